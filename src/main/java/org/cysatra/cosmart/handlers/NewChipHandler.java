/*
 * Handles the new-chip command. It checks that the chips data file exists, resolves any unsaved
 * configuration, and then opens a chip selection dialog whose showUI override does the rest. There
 * the chosen vendor, chip, family and series go into fields and into DeviceSession beans, and the
 * chip's pin model is loaded and given adapters under a progress dialog. The model is then handed
 * to the chip config view and the Controller, the config file state and views are reset, and a
 * code template mapping is picked by whether the chip exists in the IDE database. The fields link
 * execute, the dialog callback and setProjectProperty.
 */
package org.cysatra.cosmart.handlers;

import java.io.File;
import java.lang.reflect.InvocationTargetException;

import org.cysatra.cosmart.database.ChipsDataOption;
import org.cysatra.cosmart.database.platform.CoSmartPlatform;
import org.cysatra.cosmart.database.platform.DeviceSession;
import org.cysatra.cosmart.datahandler.ChipSelectUIDataHandler;
import org.cysatra.cosmart.datahandler.DatabaseCommonHandler;
import org.cysatra.cosmart.multipages.ui.ChipConfigPage;
import org.cysatra.cosmart.multipages.util.CommandUtil;
import org.cysatra.cosmart.multipages.util.EditorUtil;
import org.cysatra.cosmart.schematic.Catalog;
import org.cysatra.cosmart.schematic.Function;
import org.cysatra.cosmart.schematic.Peripheral;
import org.cysatra.cosmart.schematic.Pin;
import org.cysatra.cosmart.schematic.Schematic;
import org.cysatra.cosmart.schematic.adapter.FunctionAdapter;
import org.cysatra.cosmart.schematic.adapter.PeripheralAdapter;
import org.cysatra.cosmart.translate.Messages;
import org.cysatra.mcu.core.pin.MCUPinDataReader;
import org.cysatra.mcu.ui.views.MCUViewer;
import org.cysatra.mcu.ui.views.SelectChipDialog;
import org.cysatra.pin.config.controller.Controller;
import org.cysatra.pin.config.persistence.UserConfigFile;
import org.cysatra.pin.config.persistence.UserConfigFile.ConfigFileStateType;
import org.cysatra.pinconfigproject.codeTemplate.CodeTemplateDataReader;
import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.dialogs.ProgressMonitorDialog;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;

public class NewChipHandler extends AbstractHandler {

	/**
	 * These fields are set in showUI before setProjectProperty runs, which reads vendorName and
	 * chipName.
	 */
	private String vendorName;
	private String chipName;
	private String seriesName;
	private String familyName;
	
	/**
	 * Set in showUI, then read by the progress runnable and by updatePinsStatus.
	 */
	private Schematic schematic;

	public Object execute(ExecutionEvent event) throws ExecutionException {
		String chipsDataFilePath = ChipsDataOption.chipsDataFilePath; 
		if(!new File(chipsDataFilePath).exists()) {
			MessageDialog.openError(null, Messages.NewChipHandler_InitFailedDialogTitle, "ChipsData file is not exist!");
			return null;
		}
		// The data is handed to the dialog as its selectable choices.
		Object[] data = ChipSelectUIDataHandler.getDefault().getData();

		final SelectChipDialog dialog = new SelectChipDialog(PlatformUI
				.getWorkbench().getActiveWorkbenchWindow(), data) {
			// Overrides the dialog's showUI hook; every step after a chip is chosen happens here,
			// using the outer handler's fields.
			public void showUI() {
				chipName = getSelectedChipName();
				vendorName = getSelectedManufactureName();
				familyName = getSelectedFamilyName();
				seriesName = getSelectedSeriesName();			
				// Without a vendor or chip nothing changes; family and series may still be null
				// past this check.
				if (vendorName == null || chipName == null) {
					return;
				}
				setProjectProperty();
				// The database check strips the name at its first "(", so "ABC123(PA16)" is looked
				// up as "ABC123", while the schematic lookup below uses the full name.
				boolean chipExistInCoIDE =
					DatabaseCommonHandler.getDefault().isChipExistInCoIDE(vendorName, HandlerUtil.handleChipName(chipName));  //去掉(PAXX)这部分 
				
				ChipConfigPage chipConfigPage = (ChipConfigPage) EditorUtil
						.getAndActiveChipConfigEditor();
				schematic = MCUPinDataReader.getInstance().getSchematicModel(
						chipName);
				// If either the config page or the model is missing, only the error dialog in the
				// else branch shows. When both exist but the view is null, the view setup is
				// skipped, yet the template strategy, editor clearing and pin update still run.
				if (chipConfigPage != null && schematic != null) {
					IWorkbenchWindow window = PlatformUI.getWorkbench()
							.getActiveWorkbenchWindow();
					final MCUViewer view = chipConfigPage.getView();
					if (view != null && chipName != null) {
						ProgressMonitorDialog prog = new ProgressMonitorDialog(window.getShell());
						IRunnableWithProgress rwp = new IRunnableWithProgress() {
							public void run(IProgressMonitor monitor) {
								// UNKNOWN gives an indeterminate progress bar.
								monitor.beginTask(Messages.NewChipHandler_NewChipProgressInfoDialogInfomation, IProgressMonitor.UNKNOWN);
								FunctionAdapter adapter = new FunctionAdapter(
										view.getWidget());
								PeripheralAdapter peripheralAdapter = new PeripheralAdapter();
								// Only the first chip is used. Every function of every pin gets
								// the same adapter bound to the view widget, and every peripheral
								// in every catalog gets one shared peripheral adapter.
								for (Pin pin : schematic
										.getChips().get(0).getPins()) {
									for (Function f : pin.getFunctions()) {
										f.eAdapters().add(adapter);
									}
								}
								for (Catalog catalog : schematic.getChips().get(0).getCatalogs()){
									for (Peripheral peripheral : catalog.getPeripherals()){
										peripheral.eAdapters().add(peripheralAdapter);
									}									
								}
								monitor.done();
							}
						};
						// create() must come before run so that buttonBar exists to be hidden.
						// run(true, false, ...) forks a non-UI thread and cannot be cancelled; on
						// an exception, the trace is printed and setup goes on.
						try {
							prog.create();
							prog.buttonBar.setVisible(false);
							prog.run(true, false, rwp);
						} catch (InvocationTargetException e) {
							e.printStackTrace();
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						// The view gets its input only after the adapters are attached, and the
						// Controller gets the same model and widget.
						view.setInput(schematic);
						view.initListeners();
						Controller.getDefault().setSchematic(schematic);
						Controller.getDefault().setMcuWidget(view.getWidget());

						// OpenNewChipShellHandler.shell must be non-null here; it is disposed only
						// if still open.
						if (!OpenNewChipShellHandler.shell
								.isDisposed()) {
							OpenNewChipShellHandler.shell.dispose();
						}
						// A new chip starts with no config file name and the initial state.
						UserConfigFile.getDefault().setConfigFileName(null);
						UserConfigFile.getDefault().updateConfigFileState(
								ConfigFileStateType.initial);
						Controller.getDefault().resetModel();
						Controller.getDefault().resetOutlineView();
						Controller.getDefault().resetConfigView();
						CommandUtil.Handle_AFTER_NEW_CHIP_OPERATION.execute();
				}
				// Strategy 2 is chosen when the chip is found in the IDE database, otherwise
				// strategy 1; DeviceSession records which case applied.
				if(chipExistInCoIDE){
					DeviceSession.isChipExistInCoIDE = true;
					CodeTemplateDataReader.getInstance().initMapStrategy2();
				}else{
					DeviceSession.isChipExistInCoIDE = false;
					CodeTemplateDataReader.getInstance().initMapStrategy1();
				}
				EditorUtil.clearCodeInCodeEditorWithoutActivate();
				// For the first chip, each connected function is set to false and then back to
				// true, while unconnected ones are left alone.
				HandlerUtil.updatePinsStatus(schematic);
			}else{
				MessageDialog.openError(null, Messages.NewChipHandler_InitFailedDialogTitle, Messages.NewChipHandler_InitFailedMessage);
			}
		}
	};
	// A dirty config prompts Yes / No / Cancel, with Yes (index 0) as the default.
	if (UserConfigFile.getDefault().getConfigFileState() == ConfigFileStateType.dirty) {
		MessageDialog messageDialog = new MessageDialog(PlatformUI
				.getWorkbench().getActiveWorkbenchWindow().getShell(), "", //$NON-NLS-1$
				null, Messages.NewChipHandler_ModifySaveDialogMessage,
				MessageDialog.WARNING, new String[] {
						IDialogConstants.YES_LABEL,
						IDialogConstants.NO_LABEL,
						IDialogConstants.CANCEL_LABEL }, 0);
		int result = messageDialog.open();
		if (result == 0) {
			SaveConfigHandler configHandler = new SaveConfigHandler();

			try {
				// Called with a null event. A save that failed or was cancelled leaves the config
				// dirty, and then the chip dialog does not open.
				configHandler.execute(null);
			} catch (ExecutionException e) {
				e.printStackTrace();
			}
			// Returning here leaves the dialog unopened while unsaved changes remain.
			if (UserConfigFile.getDefault().getConfigFileState() == ConfigFileStateType.dirty) {
				return null;
			}
		} else if (result == 1) {
			// Choosing No discards the changes: the state goes back to initial, the file name is
			// cleared, and the window title is reset to the prefix plus the version.
			UserConfigFile.getDefault().updateConfigFileState(
					ConfigFileStateType.initial);
			UserConfigFile.getDefault().setConfigFileName(null);
			String text = Messages.windowTitlePrefix+DeviceSession.COSMART_VERSION; //$NON-NLS-1$
			PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell()
					.setText(text);
		} else {
			// Cancel, or any other result, stops without opening the chip dialog.
			return null;
		}
	}

	dialog.open();

	// The dialog itself is returned as the handler result.
	return dialog;
}

/**
 * Fills the DeviceSession beans: the manufacturer by vendor name, the chip by its stripped name,
 * and the family and series by the chip's ID. The chip lookup must find a bean, since its ID feeds
 * the last two lookups.
 */
private void setProjectProperty() {
	DeviceSession.ProjectMfrBean = CoSmartPlatform
			.getDeviceDatabaseReadHandler().getMfrBeanByName(vendorName);
	DeviceSession.ProjectChipBean = CoSmartPlatform
			.getDeviceDatabaseReadHandler().getChipBeanByName(HandlerUtil.handleChipName(this.chipName));
	DeviceSession.ProjectFamilyBean = CoSmartPlatform
			.getDeviceDatabaseReadHandler().getFamilyBeanByChipId(
					DeviceSession.ProjectChipBean.getID());
	DeviceSession.ProjectSeriesBean = CoSmartPlatform
			.getDeviceDatabaseReadHandler().getSeriesOfChip(
					DeviceSession.ProjectChipBean.getID());
}

}
