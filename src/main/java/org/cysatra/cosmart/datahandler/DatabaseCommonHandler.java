package org.cysatra.cosmart.datahandler;

import org.cysatra.cosmart.database.ChipsDataOption;

/**
 * Questions on the chips data that the handlers share.
 */
public class DatabaseCommonHandler
{
    private static final DatabaseCommonHandler instance = new DatabaseCommonHandler();

    public static DatabaseCommonHandler getDefault()
    {
        return instance;
    }

    /**
     * Whether the chips data marks the vendor's chip as covered by the IDE's peripheral library.
     */
    public boolean isChipExistInCoIDE(String vendor, String chip)
    {
        String[] row = ChipsDataOption.findChip(chip);
        // The manufacturer must also match exactly. Covered counts only as the exact lowercase
        // "yes", so "Yes" counts as not covered.
        return row != null && row[ChipsDataOption.MANUFACTURER].equals(vendor)
                && "yes".equals(row[ChipsDataOption.COVERED]);
    }
}
