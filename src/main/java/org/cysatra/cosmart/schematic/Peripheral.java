/*
 * A named peripheral of the chip model, holding the functions the pin data reader adds to it; its
 * selected flag is the one part that changes, and each change is announced to attached adapters.
 */
package org.cysatra.cosmart.schematic;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.emf.common.notify.impl.NotifierImpl;

/**
 * A peripheral of the chip, such as "UART0", with the functions it takes pins for.
 */
public class Peripheral extends NotifierImpl
{
    /**
     * Feature id of the selected change; Function.CONNECTED uses 2.
     */
    public static final int SELECTED = 1;

    private final String name;
    private final List<Function> functions = new ArrayList<Function>();
    private boolean selected;

    public Peripheral(String name)
    {
        this.name = name;
    }

    public String getName()
    {
        return name;
    }

    public List<Function> getFunctions()
    {
        return functions;
    }

    public boolean isSelected()
    {
        return selected;
    }

    public void setSelected(boolean newSelected)
    {
        boolean oldSelected = selected;
        selected = newSelected;
        // Sent only when an adapter listens, also when the old and new values match.
        if (eNotificationRequired())
            eNotify(new SchematicNotification(this, SELECTED, oldSelected, newSelected));
    }
}
