package org.cysatra.cosmart.database;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.cysatra.cosmart.handlers.HandlerUtil;
import org.cysatra.mcu.core.pin.DataFileOption;

/**
 * The chips data file: a line "manufacturer;series;family;chip;covered" a chip, where covered
 * says whether the IDE's peripheral library covers it. A chip sold in several packages carries a
 * " (PACKAGE)" suffix.
 */
public class ChipsDataOption
{
    /**
     * Not final: each readChips call opens whatever path this holds at that moment.
     */
    public static String chipsDataFilePath = DataFileOption.dataFilePath("chips.csv");

    /**
     * Column indexes of a row. A row with COVERED or fewer fields is skipped, so every returned
     * row has a covered column.
     */
    public static final int MANUFACTURER = 0, SERIES = 1, FAMILY = 2, CHIP = 3, COVERED = 4;

    /**
     * The rows of the chips data file, an empty list when it cannot be read.
     */
    public static List<String[]> readChips()
    {
        List<String[]> rows = new ArrayList<String[]>();
        try
        {
            // The file is decoded as UTF-8 whatever the platform's default encoding is.
            BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(chipsDataFilePath), "UTF-8"));
            try
            {
                for (String line = reader.readLine(); line != null; line = reader.readLine())
                {
                    // String.split drops trailing empty fields, so "a;b;c;d;" yields 4 fields and
                    // the row is skipped like "a;b;c".
                    String[] row = line.split(";");
                    // Lines starting with "#" are comments.
                    if (!line.startsWith("#") && row.length > COVERED)
                        rows.add(row);
                }
            }
            finally
            {
                // In finally, so a read error still closes the file. The rows read before the
                // error are still returned.
                reader.close();
            }
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
        return rows;
    }

    /**
     * The row of a chip, named with or without its package suffix; null when it is not listed.
     */
    public static String[] findChip(String chipName)
    {
        // Reads the whole file on every call. The first matching row in file order wins.
        for (String[] row : readChips())
        {
            // A null name matches no row. The exact name is tried first, then the name after
            // HandlerUtil.handleChipName, with both sides trimmed.
            if (chipName != null && (row[CHIP].equals(chipName)
                    || HandlerUtil.handleChipName(row[CHIP]).trim().equals(chipName.trim())))
                return row;
        }
        return null;
    }

    /**
     * {manufacturer, series, family} of the chip named as saved, suffix included; nulls when it
     * is not listed.
     */
    public static String[] getManufNameSeriesNameAndFamilyNameByChipName(String chipName)
    {
        String[] row = findChip(chipName);
        if (row == null)
            return new String[3];
        return new String[] {row[MANUFACTURER], row[SERIES], row[FAMILY]};
    }
}
