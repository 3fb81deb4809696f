/*
 * Test helper that builds a chip's schematic from the pin data and shows it in an MCUWidget on a
 * shared, unopened shell. It attaches one FunctionAdapter to every function and one
 * PeripheralAdapter to every peripheral. It then installs schematic and widget in the Controller
 * singleton with an unnamed, initial configuration. Each load replaces what the previous one set,
 * and peripheral looks names up in whichever schematic was loaded last.
 */
package org.cysatra;

import org.cysatra.cosmart.schematic.Catalog;
import org.cysatra.cosmart.schematic.Function;
import org.cysatra.cosmart.schematic.Peripheral;
import org.cysatra.cosmart.schematic.Pin;
import org.cysatra.cosmart.schematic.Schematic;
import org.cysatra.cosmart.schematic.adapter.FunctionAdapter;
import org.cysatra.cosmart.schematic.adapter.PeripheralAdapter;
import org.cysatra.mcu.core.pin.MCUPinDataReader;
import org.cysatra.mcu.ui.widget.MCUWidget;
import org.cysatra.pin.config.controller.Controller;
import org.cysatra.pin.config.persistence.UserConfigFile;
import org.cysatra.pin.config.persistence.UserConfigFile.ConfigFileStateType;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

/** Loads a chip the way NewChipHandler does: adapters on every function and peripheral. */
public class Chips
{
    public static final String NUC140 = "NUC140VE3AN (LQFP100)";
    public static final String STM32 = "STM32F030C8T6";

    static Shell shell;

    public static MCUWidget load(String chipName)
    {
        // One shell is made lazily and reused, so widgets from earlier loads stay on it.
        if (shell == null)
            shell = new Shell(Display.getDefault());
        MCUWidget widget = new MCUWidget(shell, 0);
        widget.setSize(600, 600);
        Schematic schematic = MCUPinDataReader.getInstance().getSchematicModel(chipName);
        widget.setChip(schematic.getChips().get(0));
        // A single adapter instance is shared by all functions, and another by all peripherals.
        FunctionAdapter functionAdapter = new FunctionAdapter(widget);
        PeripheralAdapter peripheralAdapter = new PeripheralAdapter();
        for (Pin pin : schematic.getChips().get(0).getPins())
            for (Function function : pin.getFunctions())
                function.eAdapters().add(functionAdapter);
        for (Catalog catalog : schematic.getChips().get(0).getCatalogs())
            for (Peripheral peripheral : catalog.getPeripherals())
                peripheral.eAdapters().add(peripheralAdapter);
        // Schematic and widget are installed before resetModel, which is called last.
        Controller.getDefault().setSchematic(schematic);
        Controller.getDefault().setMcuWidget(widget);
        // Clearing the name, then the state, leaves no file or dirty mark from an earlier test in
        // the title or in later reads.
        UserConfigFile.getDefault().setConfigFileName(null);
        UserConfigFile.getDefault().updateConfigFileState(ConfigFileStateType.initial);
        Controller.getDefault().resetModel();
        return widget;
    }

    public static Peripheral peripheral(String name)
    {
        // Returns whatever the first chip's index holds for the name.
        return Controller.getDefault().getSchematic().getChips().get(0).getIndex().getPeripheral(name);
    }
}
