/*
 * Hosts the chip drawing widget in an editor and ties the project's lifetime to it.
 * createPartControl must run before getView, setFocus or dispose touch the view. Disposing the
 * page clears the controller's widget and schematic, resets its model, and puts the user
 * configuration file back to no name and the initial state.
 */
package org.cysatra.cosmart.multipages.ui;

import org.cysatra.mcu.ui.views.MCUViewer;
import org.cysatra.pin.config.controller.Controller;
import org.cysatra.pin.config.persistence.UserConfigFile;
import org.cysatra.pin.config.persistence.UserConfigFile.ConfigFileStateType;
import org.eclipse.swt.widgets.Composite;

/**
 * The "Chip" editor: the drawing of the chip being configured.
 */
public class ChipConfigPage extends Page
{
    public static final String ID = "org.cysatra.cosmart.multipages.editor";

    private MCUViewer view;

    public void createPartControl(Composite parent)
    {
        view = new MCUViewer(parent);
    }

    public MCUViewer getView()
    {
        return view;
    }

    public void setFocus()
    {
        view.getWidget().setFocus();
    }

    /** Closing the Chip page closes the project: its chip, configuration and file go. */
    public void dispose()
    {
        // Only the page whose widget the controller still holds resets the project; any other Chip
        // page leaves the shared state as it is.
        if (Controller.getDefault().getMcuWidget() == view.getWidget())
        {
            Controller.getDefault().setMcuWidget(null);
            Controller.getDefault().setSchematic(null);
            UserConfigFile.getDefault().setConfigFileName(null);
            UserConfigFile.getDefault().updateConfigFileState(ConfigFileStateType.initial);
            Controller.getDefault().resetModel();
        }
        super.dispose();
    }
}
