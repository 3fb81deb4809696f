/*
 * Opens a saved .cos pin configuration and rebuilds the editor state from it. execute first
 * settles unsaved work (save, discard or cancel), then picks a file, points the shared
 * UserConfigFile at it and resets the Controller model so the chip attributes and configured
 * peripherals are read from that file. initMCUView builds the chip schematic into the config
 * editor's MCU viewer. Only when it succeeds do setProjectProperty, the code-template strategy
 * choice, the view refreshes and initMCUViewPinStatus run. The four chip fields carry values from
 * execute into these parameterless helpers, so they must be set before initMCUView is called.
 */
package org.cysatra.cosmart.handlers;

import java.io.File;
import java.util.Arrays;

import org.cysatra.cosmart.database.ChipsDataOption;
import org.cysatra.cosmart.database.platform.CoSmartPlatform;
import org.cysatra.cosmart.database.platform.DeviceSession;
import org.cysatra.cosmart.datahandler.DatabaseCommonHandler;
import org.cysatra.cosmart.multipages.ui.ChipConfigPage;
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
import org.cysatra.mcu.ui.widget.MCUWidget;
import org.cysatra.pin.config.controller.Controller;
import org.cysatra.pin.config.persistence.UserConfigFile;
import org.cysatra.pin.config.persistence.UserConfigFile.ConfigFileStateType;
import org.cysatra.pinconfigproject.codeTemplate.CodeTemplateDataReader;
import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.PlatformUI;

public class OpenConfigHandler extends AbstractHandler{

    /**
     * Chip identity of the file being opened; written in execute just before initMCUView and read
     * by initMCUView, setProjectProperty and the database check.
     */
    private String vendorName;
    private String familyName;
    private String seriesName;
    private String chipName;

    @Override
    public Object execute(ExecutionEvent event) throws ExecutionException {
        // Only a dirty configuration asks the user anything; an initial or saved one goes straight
        // to the file dialog.
        if(UserConfigFile.getDefault().getConfigFileState() == ConfigFileStateType.dirty){
            MessageDialog messageDialog = new MessageDialog(PlatformUI.getWorkbench()
                    .getActiveWorkbenchWindow().getShell(), Messages.dialogTitle, null,
                    Messages.NewChipHandler_ModifySaveDialogMessage,
                    MessageDialog.WARNING, new String[]{
                    IDialogConstants.YES_LABEL, IDialogConstants.NO_LABEL,
                    IDialogConstants.CANCEL_LABEL, }, 0);
            int result = messageDialog.open();
            // Index 0 is YES_LABEL in the button array, so this saves through the same handler as
            // the Save command; a save that did not happen aborts the open.
            if(result == 0){
                SaveConfigHandler scH = new SaveConfigHandler();
                // A null event is enough because SaveConfigHandler.execute never reads its event.
                scH.execute(null);
                if(UserConfigFile.getDefault().getConfigFileState() == ConfigFileStateType.dirty){
                    return null;
                }
            }else if (result == 1){
                // No discards the edits: the state drops back to initial when the configuration
                // never had a file name and to saved otherwise, and the window title is rebuilt to
                // match. The model itself is replaced later by resetModel.
                String title;
                
                if(UserConfigFile.getDefault().getConfigFileName() == null){
                    UserConfigFile.getDefault().updateConfigFileState(ConfigFileStateType.initial); 
                    title = Messages.windowTitlePrefix + DeviceSession.COSMART_VERSION;
                }
                else{            
                    UserConfigFile.getDefault().updateConfigFileState(ConfigFileStateType.saved);
                    title = Messages.windowTitlePrefix + DeviceSession.COSMART_VERSION 
                            + " - " + UserConfigFile.getDefault().getConfigFileName();
                }
                
                PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell().setText(title);
            }else{
                // Any other result, such as Cancel, returns before the file dialog opens.
                return null;
            }
        }
        String fileName = null;
        FileDialog openFileDlg =
                new FileDialog(PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell(), SWT.OPEN);
        openFileDlg.setText(Messages.OpenConfigHandler_OpenChipConfigDialogTitle);
        // Only .cos files are offered in the dialog.
        String[] filterExtensions = new String[] {"*.cos"};
        openFileDlg.setFilterExtensions(filterExtensions);
        fileName = openFileDlg.open();
        // A dialog closed without a choice gives null, and the open ends before any shared state
        // is changed.
        if(fileName == null || "".equals(fileName)){
            return null;
        }
        File file = new File(fileName);
        // A typed path to a missing file only warns; the current configuration stays loaded.
        if(!file.exists()){
            MessageDialog.openWarning(
                    PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell(),
                    Messages.OpenConfigHandler_WarningDialogTitle, 
                    Messages.OpenConfigHandler_OpenDialogFileNotExistErrorMessage);
            return null;
        }
        if(fileName != null){
            // The file name is set before resetModel so the persistence reads below come from the
            // newly chosen file. A file that initMCUView rejects gives the old name, state and
            // model back.
            String oldFileName = UserConfigFile.getDefault().getConfigFileName();
            ConfigFileStateType oldState = UserConfigFile.getDefault().getConfigFileState();
            UserConfigFile.getDefault().setConfigFileName(fileName);
            UserConfigFile.getDefault().updateConfigFileState(ConfigFileStateType.saved);
            
            String title = Messages.windowTitlePrefix + DeviceSession.COSMART_VERSION 
                    + " - " + UserConfigFile.getDefault().getConfigFileName();
            PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell().setText(title);
            
            //if this chip shell was opened, close it.
            if (!OpenNewChipShellHandler.shell.isDisposed())
                OpenNewChipShellHandler.shell.dispose();
            Controller.getDefault().resetModel();
            Controller controller = Controller.getDefault();
            
            // If any of vendor, family or series is null or empty, all three are replaced from the
            // chip name lookup. That array is ordered vendor, series, family, so a result of [v,
            // s, f] gives vendor v, series s and family f.
            String pn2Name = controller.getConfiguredChipAttributeFormPersistence("Name");
            String vendor = controller.getConfiguredChipAttributeFormPersistence("Vendor"); 
            String family = controller.getConfiguredChipAttributeFormPersistence("Family");
            String series = controller.getConfiguredChipAttributeFormPersistence("Series");
            if(vendor == null || vendor.equals("") || family == null
                    || family.equals("") || series == null || series.equals("")){
                String[] manufNameSeriesNameAndFamilyNameForChipName = ChipsDataOption
                        .getManufNameSeriesNameAndFamilyNameByChipName(pn2Name);
                vendor = manufNameSeriesNameAndFamilyNameForChipName[0];
                series = manufNameSeriesNameAndFamilyNameForChipName[1];
                family = manufNameSeriesNameAndFamilyNameForChipName[2];
            }
            chipName = pn2Name;
            vendorName = vendor;
            familyName = family;
            seriesName = series;
            
            // initMCUView installs the schematic on the controller, so the config and outline
            // resets and the pin status updates must follow it. A file it rejects, with no chip
            // name to look up, ends the open here.
            if(!initMCUView()){
                UserConfigFile.getDefault().setConfigFileName(oldFileName);
                UserConfigFile.getDefault().updateConfigFileState(oldState);
                Controller.getDefault().resetModel();
                return null;
            }
            setProjectProperty();
            // The chip name goes through HandlerUtil.handleChipName here, as in
            // setProjectProperty. The result is stored in DeviceSession for other code and picks
            // which map strategy CodeTemplateDataReader builds.
            boolean chipExistInCoIDE = DatabaseCommonHandler.getDefault().isChipExistInCoIDE(vendorName, HandlerUtil.handleChipName(chipName));
            Controller.getDefault().resetConfigView();
            Controller.getDefault().resetOutlineView();
            
            if(chipExistInCoIDE){
                DeviceSession.isChipExistInCoIDE = true;
                CodeTemplateDataReader.getInstance().initMapStrategy2();
            }
            else{
                DeviceSession.isChipExistInCoIDE = false;
                CodeTemplateDataReader.getInstance().initMapStrategy1();
            }
            // Views are refilled only after the resets above and after initMCUView has installed
            // the schematic. initMCUViewPinStatus then updates pins for each configured
            // peripheral, and HandlerUtil.updatePinsStatus runs over the whole schematic.
            Controller.getDefault().updateConfigOutlineView();
            Controller.getDefault().updateConfigView();
            initMCUViewPinStatus();
            HandlerUtil.updatePinsStatus(controller.getSchematic());
        }
        // Reached only after a successful open, because every early return above skips it, so a
        // cancelled or rejected open keeps the old editors' contents. It clears generated code and
        // both reports without activating their editors.
        cleanAllOldEidtor();
        return null;
    }
    private void cleanAllOldEidtor(){
        EditorUtil.clearCodeInCodeEditorWithoutActivate();
        EditorUtil.cleanPinReportEditorWithoutActivate();
        EditorUtil.cleanModuleReportEidorWithoutActivator();
    }
    /**
     * Manufacturer and chip beans are looked up by name, then family and series by the chip bean's
     * ID, so the chip bean lookup has to run first.
     */
    private void setProjectProperty() {
        DeviceSession.ProjectMfrBean = CoSmartPlatform.getDeviceDatabaseReadHandler()
                .getMfrBeanByName(vendorName);
        DeviceSession.ProjectChipBean = CoSmartPlatform.getDeviceDatabaseReadHandler()
                .getChipBeanByName(HandlerUtil.handleChipName(chipName));
        DeviceSession.ProjectFamilyBean = CoSmartPlatform.getDeviceDatabaseReadHandler()
                .getFamilyBeanByChipId(DeviceSession.ProjectChipBean.getID());
        DeviceSession.ProjectSeriesBean = CoSmartPlatform.getDeviceDatabaseReadHandler()
                .getSeriesOfChip(DeviceSession.ProjectChipBean.getID());
    }

    /**
     * Returns false with a warning when the file names no chip or no peripherals, with an error
     * when the config editor or the chip's schematic cannot be obtained, and with no message when
     * the editor has no viewer. On success it attaches a FunctionAdapter to every function of
     * every pin and a PeripheralAdapter to every peripheral, sets the schematic as viewer input,
     * marks the file's peripherals configured and hands the schematic to the Controller.
     */
    private boolean initMCUView(){
        Controller controller = Controller.getDefault();
        String[] peripheralsFromPersistence = controller.getConfiguredPeripheralsFromPersistence();
        if (chipName == null || peripheralsFromPersistence.length == 0) {
            Shell shell = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell();
            MessageDialog.openWarning(shell,
                    Messages.OpenConfigHandler_WarningDialogTitle,
                    Messages.OpenConfigHandler_OpenDialogErrorMessage2);
            return false;
        }
        ChipConfigPage editor = (ChipConfigPage) EditorUtil.getAndActiveChipConfigEditor();
        Schematic schematic = MCUPinDataReader.getInstance()
                .getSchematicModel(chipName);
        if(editor == null || schematic == null){
            MessageDialog.openError(null, Messages.NewChipHandler_InitFailedDialogTitle, Messages.NewChipHandler_InitFailedMessage);
            return false;
        }
        
        MCUViewer view = editor.getView();
        if(view == null || chipName == null)
            return false;
        
        FunctionAdapter functionAdapter = new FunctionAdapter(view.getWidget());
        PeripheralAdapter peripheralAdapter = new PeripheralAdapter();
        // Only the first chip of the schematic is used, here and in the catalog loop below.
        for(Pin pin : schematic.getChips().get(0).getPins()){
            for(Function function : pin.getFunctions()){
                function.eAdapters().add(functionAdapter);
            }
        }
        // Peripheral status is set on the widget only after the widget has this schematic as input
        // and its listeners are initialised.
        view.setInput(schematic);
        view.initListeners();
        Controller.getDefault().setMcuWidget(view.getWidget());
        for(Catalog catalog : schematic.getChips().get(0).getCatalogs()){
            for(Peripheral peripheral : catalog.getPeripherals()){
                // Peripheral names in the file are matched exactly; CONFIGURED marks the
                // peripheral as enabled in the widget.
                if(Arrays.asList(peripheralsFromPersistence).contains(peripheral.getName())){
                    peripheral.setSelected(true);
                    view.getWidget().setPeripheralStatus(peripheral.getName(), MCUWidget.CONFIGURED);
                }
                // Every peripheral gets the adapter, whether or not the file lists it.
                peripheral.eAdapters().add(peripheralAdapter);
            }
        }
        // The Controller receives the schematic last, after it is fully marked and wired.
        Controller.getDefault().setSchematic(schematic);
        return true;
    }

    /**
     * Calls Controller.updatePinsStatus once for each peripheral name the file lists, so a name
     * listed twice is updated twice.
     */
    private void initMCUViewPinStatus() {
        Controller controller = Controller.getDefault();
        String[] peripheralsFromPersistence = controller.getConfiguredPeripheralsFromPersistence();
        for(String peripheralName : peripheralsFromPersistence){
            controller.updatePinsStatus(peripheralName);
        }
    }

}
