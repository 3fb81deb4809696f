/*
 * A named group of peripherals in the chip model that can notify adapters like the other model
 * elements; its list is handed out live, so the pin data reader fills and sorts it in place.
 */
package org.cysatra.cosmart.schematic;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.emf.common.notify.impl.NotifierImpl;

/**
 * A group of peripherals, such as "Communication".
 */
public class Catalog extends NotifierImpl
{
    private final String name;
    private final List<Peripheral> peripherals = new ArrayList<Peripheral>();

    public Catalog(String name)
    {
        this.name = name;
    }

    public String getName()
    {
        return name;
    }

    public List<Peripheral> getPeripherals()
    {
        return peripherals;
    }
}
