package org.cysatra.cosmart.schematic;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.impl.NotificationImpl;

/**
 * A boolean feature of a model element that changed: Function's "connected" (feature id 2) or
 * Peripheral's "selected" (feature id 1).
 */
class SchematicNotification extends NotificationImpl
{
    private final Object notifier;
    private final int featureID;

    SchematicNotification(Object notifier, int featureID, boolean oldValue, boolean newValue)
    {
        // The booleans are stored as the old and new values, read back as getOldBooleanValue and
        // getNewBooleanValue.
        super(Notification.SET, oldValue, newValue);
        this.notifier = notifier;
        this.featureID = featureID;
    }

    public Object getNotifier()
    {
        return notifier;
    }

    /**
     * Returns the id whatever class is passed. Function uses 2 and Peripheral uses 1.
     */
    public int getFeatureID(Class<?> expectedClass)
    {
        return featureID;
    }
}
