package org.cysatra.cosmart.handlers;

import org.cysatra.pin.config.persistence.UserConfigFile;
import org.cysatra.pin.config.persistence.UserConfigFile.ConfigFileStateType;
import org.cysatra.pin.config.controller.Controller;
import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.ui.PlatformUI;

/**
 * Our sample handler extends AbstractHandler, an IHandler base class.
 * @see org.eclipse.core.commands.IHandler
 * @see org.eclipse.core.commands.AbstractHandler
 */
public class NewConfigurationHandler extends AbstractHandler {
	/**
	 * The constructor.
	 */
	public NewConfigurationHandler() {
	}

	/**
	 * Starts a new, empty configuration, first offering to save unsaved changes.
	 */
	public Object execute(ExecutionEvent event) throws ExecutionException {
		// Only a dirty configuration asks first; an unmodified one is replaced without a prompt.
		if (UserConfigFile.getDefault().getConfigFileState() == ConfigFileStateType.dirty) {
			MessageDialog dlg = new MessageDialog(PlatformUI.getWorkbench()
					.getActiveWorkbenchWindow().getShell(), "CoSmart", null,
					"The document has been modified. Do you want to save your changes?",
					MessageDialog.WARNING, new String[] {
					IDialogConstants.YES_LABEL, IDialogConstants.NO_LABEL,
					IDialogConstants.CANCEL_LABEL }, 0);

			// open() returns the index of the pressed button in the label array, so Yes is 0 and
			// No is 1. Closing the dialog gives any other value, which is treated as Cancel.
			int result = dlg.open();
			if (result == 0) { // 0 -> Yes, 1 -> No
				SaveConfigHandler saveConfigHandler = new SaveConfigHandler();
				// The save handler is called directly with no event. The new configuration then
				// starts right after it returns, unless the save did not happen.
				saveConfigHandler.execute(null);
				if (UserConfigFile.getDefault().getConfigFileState() == ConfigFileStateType.dirty) {
					return null;
				}
			} else if(result == 1) { // 0 -> Yes, 1 -> No
				// Choosing No discards the edits. Marking the file saved and dropping the modified
				// mark from the window title keep the title in step with the state.
				UserConfigFile.getDefault().updateConfigFileState(ConfigFileStateType.saved);
				String fileName = UserConfigFile.getDefault().getConfigFileName();
				String titleName = "CysaTra CoSmart 1.0 - " + fileName;
				PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell().setText(titleName);
			} else { // Cancel or dialog closed: keep the current configuration
				return null;
			}
		}

		// Clearing the file name comes before the state reset, so the new configuration has no
		// file bound to it.
		UserConfigFile.getDefault().setConfigFileName(null);
		UserConfigFile.getDefault().updateConfigFileState(ConfigFileStateType.initial);

		// An empty array leaves no peripherals selected in the schematic.
		Controller.getDefault().initSchematicSelectedPeripherals(new String[] {});

		// refresh the view for the empty configuration
		Controller.getDefault().updateConfigView();

		return null;
	}
}
