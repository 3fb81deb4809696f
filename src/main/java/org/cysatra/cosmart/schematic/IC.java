package org.cysatra.cosmart.schematic;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.emf.common.notify.impl.NotifierImpl;

/**
 * A chip in its package: its pins in number order and its peripherals by catalog.
 */
public class IC extends NotifierImpl
{
    private final String name;
    /**
     * Kept in data file order. MCUWidget places a pin by its index in this list, not by its
     * number.
     */
    private final List<Pin> pins = new ArrayList<Pin>();
    private final List<Catalog> catalogs = new ArrayList<Catalog>();
    private final Index index = new Index();

    /** @param name the chip's name, with its package suffix if it has one */
    public IC(String name)
    {
        this.name = name;
    }

    public String getName()
    {
        return name;
    }

    public List<Pin> getPins()
    {
        return pins;
    }

    public List<Catalog> getCatalogs()
    {
        return catalogs;
    }

    public Index getIndex()
    {
        return index;
    }

    /**
     * Finds the chip's functions and peripherals by name.
     */
    public class Index
    {
        /**
         * Function name to function. Putting a repeated name keeps its first place in iteration
         * but holds the last function.
         */
        private final Map<String, Function> functionMap = new LinkedHashMap<String, Function>();

        public Map<String, Function> getFunctionMap()
        {
            return functionMap;
        }

        /** null when the chip has no such peripheral. */
        public Peripheral getPeripheral(String peripheralName)
        {
            for (Catalog catalog : catalogs)
                for (Peripheral peripheral : catalog.getPeripherals())
                    if (peripheral.getName().equals(peripheralName))
                        return peripheral;
            return null;
        }
    }
}
