/*
 * One pin function of a peripheral, fixed to its pin and peripheral when built; only its connected
 * flag changes, and each change is announced to attached adapters.
 */
package org.cysatra.cosmart.schematic;

import org.eclipse.emf.common.notify.impl.NotifierImpl;

/**
 * One function of a pin, such as "UART0_RXD", which belongs to a peripheral. A connected function
 * takes its pin.
 */
public class Function extends NotifierImpl
{
    /**
     * Feature id of the connected change; Peripheral.SELECTED uses 1.
     */
    public static final int CONNECTED = 2;

    private final String name;
    private final Pin pin;
    private final Peripheral peripheral;
    private boolean connected;

    public Function(String name, Pin pin, Peripheral peripheral)
    {
        this.name = name;
        this.pin = pin;
        this.peripheral = peripheral;
    }

    public String getName()
    {
        return name;
    }

    public Pin getPin()
    {
        return pin;
    }

    public Peripheral getPeripheral()
    {
        return peripheral;
    }

    public boolean isConnected()
    {
        return connected;
    }

    public void setConnected(boolean newConnected)
    {
        boolean oldConnected = connected;
        connected = newConnected;
        // A notification goes out only when an adapter is attached, and it goes out even when the
        // value did not change.
        if (eNotificationRequired())
            eNotify(new SchematicNotification(this, CONNECTED, oldConnected, newConnected));
    }
}
