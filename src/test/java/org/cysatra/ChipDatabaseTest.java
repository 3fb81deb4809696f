/*
 * Tests lookups in the chips data against a data file with two chips. It covers the chip-select
 * dialog's rows and the vendor, series and family found both from a saved name with its package
 * suffix and from that name after handleChipName. It also covers null results for unknown names
 * and whether a chip counts as present in the IDE for a given vendor. Every test goes through
 * shared singletons, so results depend on the data files on the test path.
 */
package org.cysatra;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.cysatra.cosmart.database.ChipsDataOption;
import org.cysatra.cosmart.database.platform.CoSmartPlatform;
import org.cysatra.cosmart.database.platform.CoSmartPlatform.DeviceDatabaseReadHandler;
import org.cysatra.cosmart.datahandler.ChipSelectUIDataHandler;
import org.cysatra.cosmart.datahandler.DatabaseCommonHandler;
import org.cysatra.cosmart.handlers.HandlerUtil;
import org.junit.Test;

/** The chips data as New Chip and Open look a chip up: by the name as saved, and stripped. */
public class ChipDatabaseTest
{
    /**
     * A saved chip name: the part number followed by its package in parentheses.
     */
    private static final String SUFFIXED = "NUC140VE3AN (LQFP100)";

    @Test
    public void theDialogListsEveryChipOfTheDataFile()
    {
        Object[] rows = ChipSelectUIDataHandler.getDefault().getData();
        assertEquals(2, rows.length);
        // Column 3 of a dialog row holds the chip name as saved, suffix included.
        assertEquals(SUFFIXED, ((String[]) rows[0])[3]);
    }

    @Test
    public void aChipIsFoundByItsSavedNameAndByItsStrippedName()
    {
        // The saved name resolves directly to vendor, series and family, in that order.
        assertArrayEquals(new String[] {"Nuvoton", "NuMicro NUC100", "NUC140"},
                ChipsDataOption.getManufNameSeriesNameAndFamilyNameByChipName(SUFFIXED));
        // handleChipName keeps the space before "(": the lookups must still find the chip
        String stripped = HandlerUtil.handleChipName(SUFFIXED);
        DeviceDatabaseReadHandler handler = CoSmartPlatform.getDeviceDatabaseReadHandler();
        // The bean is found by the stripped name, and its ID then keys the family and series
        // lookups.
        String id = handler.getChipBeanByName(stripped).getID();
        assertEquals("NUC140", handler.getFamilyBeanByChipId(id).getName());
        assertEquals("NuMicro NUC100", handler.getSeriesOfChip(id).getName());
        assertEquals("Nuvoton", handler.getMfrBeanByName("Nuvoton").getName());
    }

    @Test
    public void anUnknownChipHasNoBeansAndNoNames()
    {
        assertNull(CoSmartPlatform.getDeviceDatabaseReadHandler().getChipBeanByName("NOCHIP"));
        assertNull(CoSmartPlatform.getDeviceDatabaseReadHandler().getMfrBeanByName("Nobody"));
        // A null chip name gives an array of three nulls rather than null.
        assertArrayEquals(new String[3], ChipsDataOption.getManufNameSeriesNameAndFamilyNameByChipName(null));
    }

    @Test
    public void theTemplateStrategyFollowsTheCoveredColumnAndTheVendor()
    {
        DatabaseCommonHandler handler = DatabaseCommonHandler.getDefault();
        assertTrue(handler.isChipExistInCoIDE("Nuvoton", HandlerUtil.handleChipName(SUFFIXED)));
        // A listed vendor with a chip it lacks, and the known chip under another vendor, both
        // report false.
        assertFalse(handler.isChipExistInCoIDE("STMicroelectronics", "STM32F030C8T6"));
        assertFalse(handler.isChipExistInCoIDE("STMicroelectronics", HandlerUtil.handleChipName(SUFFIXED)));
    }
}
