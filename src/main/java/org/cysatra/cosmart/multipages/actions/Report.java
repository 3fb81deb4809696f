/*
 * Turns the current schematic into report rows, reading only the schematic's first chip. columns
 * and rows pick the pin or module layout by one flag, so callers pass the same flag to both and
 * get four-cell rows under four column names. Pin rows follow the chip's pin order; module rows
 * follow catalog, then peripheral, then function order.
 */
package org.cysatra.cosmart.multipages.actions;

import java.util.ArrayList;
import java.util.List;

import org.cysatra.cosmart.schematic.Catalog;
import org.cysatra.cosmart.schematic.Function;
import org.cysatra.cosmart.schematic.IC;
import org.cysatra.cosmart.schematic.Peripheral;
import org.cysatra.cosmart.schematic.Pin;
import org.cysatra.cosmart.schematic.Schematic;

/**
 * The rows of the pin and module reports, which their editors and their files show alike.
 */
public class Report
{
    public static final String[] PIN_COLUMNS = {"Pin", "Name", "Function", "Peripheral"};
    public static final String[] MODULE_COLUMNS = {"Peripheral", "Catalog", "Function", "Pin"};

    public static String[] columns(boolean pinReport)
    {
        return pinReport ? PIN_COLUMNS : MODULE_COLUMNS;
    }

    public static List<String[]> rows(Schematic schematic, boolean pinReport)
    {
        return pinReport ? pinRows(schematic) : moduleRows(schematic);
    }

    /** Every pin of the chip with the functions connected to it and their peripherals. */
    public static List<String[]> pinRows(Schematic schematic)
    {
        List<String[]> rows = new ArrayList<String[]>();
        // An empty chip list makes get(0) throw IndexOutOfBoundsException.
        for (Pin pin : schematic.getChips().get(0).getPins())
        {
            String functions = "", peripherals = "";
            for (Function function : pin.getFunctions())
            {
                // A pin whose functions are all unconnected still gets a row, with empty Function
                // and Peripheral cells.
                if (!function.isConnected())
                    continue;
                // The separator is chosen from functions alone and added to both lists, keeping
                // them aligned: connected TX of USART1 and CH1 of TIM2 give "TX, CH1" and "USART1,
                // TIM2".
                String separator = functions.length() == 0 ? "" : ", ";
                functions += separator + function.getName();
                peripherals += separator + function.getPeripheral().getName();
            }
            // The numeric ID becomes text, so every cell is a String for the table and file
            // writers.
            rows.add(new String[] {String.valueOf(pin.getId()), pin.getName(), functions, peripherals});
        }
        return rows;
    }

    /** Each selected peripheral with its catalog, a row for each of its functions and its pin. */
    public static List<String[]> moduleRows(Schematic schematic)
    {
        List<String[]> rows = new ArrayList<String[]>();
        IC ic = schematic.getChips().get(0);
        // Unselected peripherals, and selected ones without functions, add no rows; the pin cell
        // joins ID and name, so pin 12 named PA3 gives "12 (PA3)".
        for (Catalog catalog : ic.getCatalogs())
            for (Peripheral peripheral : catalog.getPeripherals())
                if (peripheral.isSelected())
                    for (Function function : peripheral.getFunctions())
                        rows.add(new String[] {peripheral.getName(), catalog.getName(), function.getName(),
                                function.getPin().getId() + " (" + function.getPin().getName() + ")"});
        return rows;
    }
}
