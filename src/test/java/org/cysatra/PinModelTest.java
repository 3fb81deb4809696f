/*
 * Checks the model the pin data reader builds for a chip: its name, pin count, a function's pin
 * and peripheral, the catalog order, and that a name without pin data gives null.
 */
package org.cysatra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import org.cysatra.cosmart.schematic.Function;
import org.cysatra.cosmart.schematic.IC;
import org.cysatra.mcu.core.pin.MCUPinDataReader;
import org.junit.Test;

/** The pin model of a chip, built from the pins data and the peripherals category file. */
public class PinModelTest
{
    @Test
    public void theChipHasItsPinsFunctionsPeripheralsAndCatalogs()
    {
        IC ic = MCUPinDataReader.getInstance().getSchematicModel(Chips.NUC140).getChips().get(0);
        assertEquals(Chips.NUC140, ic.getName());
        assertEquals(100, ic.getPins().size());
        // The function map is keyed by function name. This function sits on pin 23, named PB.2.
        Function function = ic.getIndex().getFunctionMap().get("TMR2_EXT");
        assertEquals(23, function.getPin().getId());
        assertEquals("PB.2", function.getPin().getName());
        // The function's peripheral must be the very object the index returns for that name.
        assertSame(ic.getIndex().getPeripheral("TMR2"), function.getPeripheral());
        // the pin that UART0 and TMR2 share
        assertEquals(2, function.getPin().getFunctions().size());
        assertEquals("Timer", ic.getCatalogs().get(ic.getCatalogs().size() - 1).getName());
        // The last catalog keeps its peripherals in order, with TMR0 second.
        assertSame(ic.getIndex().getPeripheral("TMR0"), ic.getCatalogs().get(ic.getCatalogs().size() - 1).getPeripherals().get(1));
        assertEquals(48, MCUPinDataReader.getInstance().getSchematicModel(Chips.STM32).getChips().get(0).getPins().size());
    }

    @Test
    public void aChipWithoutPinDataHasNoModel()
    {
        // The bare part number, without the package suffix, has no pin data, so the reader returns
        // null.
        assertNull(MCUPinDataReader.getInstance().getSchematicModel("NUC140VE3AN"));
    }
}
