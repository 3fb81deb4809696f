/*
 * Reads one chip's section of the pin data file and turns each pin line into Pin, Peripheral and
 * Function objects, grouping peripherals into catalogs by the category file. It then sorts
 * catalogs and peripherals by name and wraps the chip in a new Schematic. getSchematicModel drives
 * the file reading, and readPin builds the objects for one line on the shared IC and its index.
 * Each call builds a fresh model, so the single instance keeps no state between calls.
 */
package org.cysatra.mcu.core.pin;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Collections;
import java.util.Comparator;
import java.util.Properties;

import org.cysatra.cosmart.schematic.Catalog;
import org.cysatra.cosmart.schematic.Function;
import org.cysatra.cosmart.schematic.IC;
import org.cysatra.cosmart.schematic.Peripheral;
import org.cysatra.cosmart.schematic.Pin;
import org.cysatra.cosmart.schematic.Schematic;

/**
 * Builds a chip's pin model from the pins data file and the peripherals category file.
 */
public class MCUPinDataReader
{
    private static final MCUPinDataReader instance = new MCUPinDataReader();

    public static MCUPinDataReader getInstance()
    {
        return instance;
    }

    /**
     * The chip's schematic, its name as the chips data lists it (package suffix included); null
     * when the chip has no pin data.
     */
    public Schematic getSchematicModel(String chipName)
    {
        Properties categories = new Properties();
        IC ic = new IC(chipName);
        try
        {
            // The categories are loaded before the pins because readPin looks up each new
            // peripheral's catalog in them.
            FileInputStream in = new FileInputStream(DataFileOption.peripheralsCategroyDataFilePath);
            categories.load(in);
            in.close();
            BufferedReader reader = new BufferedReader(new InputStreamReader(
                    new FileInputStream(DataFileOption.pinsDataFilePath), "UTF-8"));
            try
            {
                boolean inChip = false;
                for (String line = reader.readLine(); line != null; line = reader.readLine())
                {
                    // Each "[...]" header opens a section; only the exact chip name, package
                    // suffix included, switches reading on, and the next header switches it off.
                    // Lines starting with "#" and empty lines are skipped, and split with limit -1
                    // keeps a trailing empty functions field.
                    if (line.startsWith("["))
                        inChip = line.equals("[" + chipName + "]");
                    else if (inChip && !line.startsWith("#") && line.length() > 0)
                        readPin(line.split(";", -1), ic, categories);
                }
            }
            finally
            {
                reader.close();
            }
        }
        catch (IOException e)
        {
            // A read failure gives null, the same answer as a chip without pin data.
            e.printStackTrace();
            return null;
        }
        if (ic.getPins().isEmpty())
            return null;
        // Catalogs and peripherals stay in file order while reading and are sorted by name only
        // here, e.g. "Analog" before "Communication".
        Collections.sort(ic.getCatalogs(), new Comparator<Catalog>() {
            public int compare(Catalog first, Catalog second)
            {
                return first.getName().compareTo(second.getName());
            }
        });
        for (Catalog catalog : ic.getCatalogs())
        {
            Collections.sort(catalog.getPeripherals(), new Comparator<Peripheral>() {
                public int compare(Peripheral first, Peripheral second)
                {
                    return first.getName().compareTo(second.getName());
                }
            });
        }
        Schematic schematic = new Schematic();
        schematic.getChips().add(ic);
        return schematic;
    }

    /** fields: number, pin name, functions; a function's peripheral is its name up to "_". */
    private void readPin(String[] fields, IC ic, Properties categories)
    {
        // A pin number that is not an integer throws NumberFormatException, which
        // getSchematicModel does not catch.
        Pin pin = new Pin(Integer.parseInt(fields[0].trim()), fields[1].trim());
        ic.getPins().add(pin);
        for (String functionName : fields[2].split(","))
        {
            functionName = functionName.trim();
            if (functionName.length() == 0)
                continue;
            // The peripheral is the part before the first underscore: "UART0_RXD" gives "UART0".
            String peripheralName = functionName.substring(0, Math.max(functionName.indexOf('_'), 0));
            // A peripheral seen on an earlier pin is reused, so its functions gather across pins.
            Peripheral peripheral = ic.getIndex().getPeripheral(peripheralName);
            if (peripheral == null)
            {
                // Peripherals missing from the category file go to the "Other" catalog, which is
                // created once, on first need.
                String catalogName = categories.getProperty(peripheralName, "Other");
                Catalog catalog = null;
                for (Catalog each : ic.getCatalogs())
                    if (each.getName().equals(catalogName))
                        catalog = each;
                if (catalog == null)
                {
                    catalog = new Catalog(catalogName);
                    ic.getCatalogs().add(catalog);
                }
                peripheral = new Peripheral(peripheralName);
                catalog.getPeripherals().add(peripheral);
            }
            Function function = new Function(functionName, pin, peripheral);
            pin.getFunctions().add(function);
            peripheral.getFunctions().add(function);
            // The map is keyed by function name; a name listed twice keeps only the later Function
            // in the map, though both stay on their pins and peripherals.
            ic.getIndex().getFunctionMap().put(functionName, function);
        }
    }
}
