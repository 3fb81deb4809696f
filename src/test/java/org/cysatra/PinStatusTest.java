/*
 * Checks how selecting and deselecting peripherals on a loaded chip changes pin status, peripheral
 * status, the config file state and the Controller's stored selection. Each test starts with
 * Chips.load and then sets selection through Chips.peripheral(...).setSelected. It then reads the
 * results from the MCUWidget and from the Controller and UserConfigFile singletons. Those
 * singletons are shared between tests.
 */
package org.cysatra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.cysatra.cosmart.handlers.HandlerUtil;
import org.cysatra.mcu.ui.views.MCUViewer;
import org.cysatra.mcu.ui.widget.MCUWidget;
import org.cysatra.pin.config.controller.Controller;
import org.cysatra.pin.config.persistence.UserConfigFile;
import org.cysatra.pin.config.persistence.UserConfigFile.ConfigFileStateType;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Event;
import org.junit.Test;

/** Selecting peripherals on the chip: the pins they take, conflicts, and the modified mark. */
public class PinStatusTest
{
    @Test
    public void aSelectedPeripheralTakesItsPinsAndMarksTheConfigurationModified()
    {
        MCUWidget widget = Chips.load(Chips.NUC140);
        Chips.peripheral("UART0").setSelected(true);
        // Pin 21 is one of UART0's pins. In the report test it carries UART0_RXD, so selecting
        // UART0 alone turns it CONFIGURED.
        assertEquals(MCUWidget.CONFIGURED, widget.getPinStatus(21));
        assertEquals(1, widget.getPeripheralStatus("UART0"));
        assertEquals(ConfigFileStateType.dirty, UserConfigFile.getDefault().getConfigFileState());
        assertEquals("UART0", Controller.getDefault().getConfiguredPeripheralsFromPersistence()[0]);
        assertEquals(1, Controller.getDefault().getSelectedPeripherals().size());
    }

    @Test
    public void twoPeripheralsOnOnePinConflictUntilOneIsDeselected()
    {
        MCUWidget widget = Chips.load(Chips.NUC140);
        Chips.peripheral("UART0").setSelected(true);
        Chips.peripheral("TMR2").setSelected(true);
        // Pin 23 carries both UART0_nRTS and TMR2_EXT, so selecting both peripherals makes it a
        // CONFLICT.
        assertEquals(MCUWidget.CONFLICT, widget.getPinStatus(23));
        assertEquals(2, widget.getPeripheralStatus("UART0"));
        assertEquals(2, widget.getPeripheralStatus("TMR2"));

        // After TMR2 is deselected, pin 23 stays CONFIGURED because UART0 still uses it. Pin 33,
        // which only TMR2 used, goes back to ORIGINAL.
        Chips.peripheral("TMR2").setSelected(false);
        assertEquals(MCUWidget.CONFIGURED, widget.getPinStatus(23));
        assertEquals(MCUWidget.ORIGINAL, widget.getPinStatus(33));
        assertEquals(1, widget.getPeripheralStatus("UART0"));
        assertEquals(0, widget.getPeripheralStatus("TMR2"));
        assertEquals(1, Controller.getDefault().getConfiguredPeripheralsFromPersistence().length);
    }

    @Test
    public void updatePinsStatusShowsTheConnectedPinsOnAFreshDrawing()
    {
        MCUWidget widget = Chips.load(Chips.STM32);
        Chips.peripheral("I2C1").setSelected(true);
        // setChip gives the widget a fresh drawing, so pin 42 reads ORIGINAL even though I2C1 is
        // selected. It turns CONFIGURED only after updatePinsStatus applies the schematic again.
        widget.setChip(Controller.getDefault().getSchematic().getChips().get(0));
        assertEquals(MCUWidget.ORIGINAL, widget.getPinStatus(42));
        HandlerUtil.updatePinsStatus(Controller.getDefault().getSchematic());
        assertEquals(MCUWidget.CONFIGURED, widget.getPinStatus(42));
    }

    @Test
    public void aClickOnAPeripheralTogglesItsSelectionOnce()
    {
        Chips.load(Chips.STM32);
        MCUViewer viewer = new MCUViewer(Chips.shell);
        viewer.getWidget().setSize(600, 600);
        viewer.setInput(Controller.getDefault().getSchematic());
        // Calling initListeners twice matches what happens across chip loads. If each call added
        // its own listener, one click would toggle SWD twice and the first assertTrue would fail.
        viewer.initListeners();
        // every chip load calls it again
        viewer.initListeners();
        Event click = new Event();
        click.button = 1;
        // Scans the 600 by 600 widget in 4-pixel steps for a point on SWD. The labelled break
        // leaves click.x and click.y at that point for both clicks.
        search: for (click.x = 0; click.x < 600; click.x += 4)
            for (click.y = 0; click.y < 600; click.y += 4)
                if ("SWD".equals(viewer.getWidget().getPeripheralAt(click.x, click.y)))
                    break search;
        viewer.getWidget().notifyListeners(SWT.MouseUp, click);
        assertTrue(Chips.peripheral("SWD").isSelected());
        viewer.getWidget().notifyListeners(SWT.MouseUp, click);
        assertFalse(Chips.peripheral("SWD").isSelected());
    }

    @Test
    public void zoomStaysWithinItsLevels()
    {
        MCUWidget widget = Chips.load(Chips.STM32);
        // Zooming far past either end clamps the level, here to a top of 10 and a bottom of -5.
        widget.zoom(99);
        assertEquals(10, widget.getZoomLevel());
        widget.zoom(-99);
        assertEquals(-5, widget.getZoomLevel());
    }
}
