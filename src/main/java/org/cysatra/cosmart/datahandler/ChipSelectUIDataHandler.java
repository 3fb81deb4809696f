package org.cysatra.cosmart.datahandler;

import org.cysatra.cosmart.database.ChipsDataOption;

/**
 * What the chip selection dialog lists: a row {manufacturer, series, family, chip} a chip.
 */
public class ChipSelectUIDataHandler
{
    private static final ChipSelectUIDataHandler instance = new ChipSelectUIDataHandler();

    public static ChipSelectUIDataHandler getDefault()
    {
        return instance;
    }

    public Object[] getData()
    {
        // Rereads the file on each call. Every element is a String[] of at least five fields.
        return ChipsDataOption.readChips().toArray();
    }
}
