/*
 * Sets up and tears down the main application window. Before the window opens it shows the cool
 * bar, hides the status line, sets the title from getTitle and installs the presentation factory
 * whose editor tabs have no close button. After opening it warns about missing data files, hides
 * several action sets, maximizes the shell, connects the controller to the configuration view and
 * opens the chip config editor and the new-chip shell. It then schedules a page load into a
 * Browser. A dirty user config file triggers a save-or-discard prompt, both on window close and
 * through the static handleDirtyEdit, which the Chip tab close path of the editor presentation
 * calls.
 */
package org.cysatra.cosmart;

import java.io.File;

import org.cysatra.cosmart.database.ChipsDataOption;
import org.cysatra.cosmart.database.platform.DeviceSession;
import org.cysatra.cosmart.editorPesentation.UnCloseableEditorPresentationFactory;
import org.cysatra.cosmart.handlers.OpenNewChipShellHandler;
import org.cysatra.cosmart.handlers.SaveConfigHandler;
import org.cysatra.cosmart.multipages.util.CommandUtil;
import org.cysatra.cosmart.translate.Messages;
import org.cysatra.mcu.core.pin.DataFileOption;
import org.cysatra.pin.config.controller.Controller;
import org.cysatra.pin.config.persistence.UserConfigFile;
import org.cysatra.utils.ui.CustomizeUtil;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.browser.Browser;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.application.ActionBarAdvisor;
import org.eclipse.ui.application.IActionBarConfigurer;
import org.eclipse.ui.application.IWorkbenchWindowConfigurer;
import org.eclipse.ui.application.WorkbenchWindowAdvisor;
import org.eclipse.ui.progress.UIJob;

public class ApplicationWorkbenchWindowAdvisor extends WorkbenchWindowAdvisor
{
    public ApplicationWorkbenchWindowAdvisor(IWorkbenchWindowConfigurer configurer)
    {
        super(configurer);
    }

    public ActionBarAdvisor createActionBarAdvisor(IActionBarConfigurer configurer)
    {
        return new ApplicationActionBarAdvisor(configurer);
    }

    /**
     * Everything here is set on the configurer before the window is built, so the title and the
     * presentation factory apply from the first display.
     */
    public void preWindowOpen()
    {
        IWorkbenchWindowConfigurer configurer = getWindowConfigurer();
        configurer.setShowCoolBar(true);
        configurer.setShowStatusLine(false);
        configurer.setTitle(getTitle());
        configurer.setPresentationFactory(new UnCloseableEditorPresentationFactory());
    }

    @SuppressWarnings("restriction")
    public void postWindowOpen()
    {
        // The two file checks only show an error dialog with no parent shell; startup continues
        // either way.
        String chipsDataFilePath = ChipsDataOption.chipsDataFilePath;
        File file = new File(chipsDataFilePath);
        if(file.exists() == false){
            MessageDialog.openError(null, Messages.NewChipHandler_InitFailedDialogTitle, "ChipsData file is not exist!");
        }
        String pcFilePath = DataFileOption.peripheralsCategroyDataFilePath;
        File pcFile = new File(pcFilePath);
        if(pcFile.exists() == false){
            MessageDialog.openError(null, Messages.NewChipHandler_InitFailedDialogTitle, "PeripheralsCategroyData file is not exist!");
        }
        // The active page is used without a null check, so this call belongs here, after the
        // window and its page exist.
        hideTheNoneSenseMenu();
        getWindowConfigurer().getWindow().getShell().setMaximized(true);

        Controller.getDefault().connectView("org.cysatra.pinConfig.view.ConfigurationView");
       
        // The editor command runs before the new-chip shell opens; if the shell handler throws,
        // the failure is only logged and the page load is still scheduled.
        CommandUtil.OPEN_CHIP_CONFIG_EDITOR.execute();
        try
        {
            new OpenNewChipShellHandler().execute(null);
        }
        catch (ExecutionException e)
        {
            Activator.getDefault().getLogger().logError("open new chip shell failed.", e);
        }
        setVisitDataUrl();
    }
    
    /**
     * The outer Job runs off the UI thread and only schedules a UIJob, because SWT widgets such as
     * Browser must be created on the UI thread. The outer job reports OK even if the UI job later
     * fails; a failure inside the UI job is printed and ends it with CANCEL_STATUS. Marking the
     * job as system keeps it out of the progress view.
     */
    public void setVisitDataUrl()
    {
        Job job = new Job("") {
            protected IStatus run(IProgressMonitor monitor) {
                new UIJob("") {
                    public IStatus runInUIThread(IProgressMonitor monitor) {
                        try {
                            browserURL("www.vendor.example/product/visit.html");
                        } catch (Exception e) {
                            e.printStackTrace();
                            return Status.CANCEL_STATUS;
                        }
                        return Status.OK_STATUS;
                    }
                }.schedule();
                return Status.OK_STATUS;
            }
        };
        // Hide from progress monitor
        job.setSystem(true);
        job.schedule();
    }
    
    /**
     * With no usable active shell, a new shell is created but never opened, and the Browser is
     * parented to it. No reference to the Browser or the fallback shell is kept after this method
     * returns.
     */
    private void browserURL(String urlStr) throws Exception
    {
        Browser fVisitDataBrower;
        Shell parentShell = Display.getDefault().getActiveShell();
        if(parentShell == null || parentShell.isDisposed())
        {
            parentShell = new Shell(SWT.NONE);
        }
        fVisitDataBrower = new Browser(parentShell, SWT.NONE);
        if (fVisitDataBrower != null && !fVisitDataBrower.isDisposed())
        {
            fVisitDataBrower.setUrl(urlStr);
        }
        
    }

    /**
     * Removes these four action sets from the active page, so their menu and toolbar contributions
     * do not appear.
     */
    private void hideTheNoneSenseMenu()
    {
        final IWorkbenchPage page = getWindowConfigurer().getWindow()
                .getActivePage();
        page.hideActionSet("org.eclipse.ui.WorkingSetActionSet");
        page.hideActionSet("org.eclipse.ui.edit.text.actionSet.annotationNavigation");
        page.hideActionSet("org.eclipse.ui.edit.text.actionSet.navigation");
        page.hideActionSet("org.eclipse.search.searchActionSet");
    }

    /**
     * Returning false vetoes the window close. The prompt is parented to the active window's
     * shell, and button index 0 (Yes) is the default.
     */
    public boolean preWindowShellClose()
    {
        try {
            // For a dirty config, Yes saves, No marks the file saved and rebuilds the title, and
            // Cancel or closing the dialog stops the close, as does a save that did not happen.
            if (UserConfigFile.getDefault().getConfigFileState() == UserConfigFile.ConfigFileStateType.dirty) {
                MessageDialog messageDialog = new MessageDialog(PlatformUI.getWorkbench()
                        .getActiveWorkbenchWindow().getShell(), Messages.dialogTitle,
                        null, Messages.dialogMessage, MessageDialog.WARNING, new String[] {
                                IDialogConstants.YES_LABEL, IDialogConstants.NO_LABEL, IDialogConstants.CANCEL_LABEL }, 0);
                int result = messageDialog.open();
                if (result == 0) {
                    new SaveConfigHandler().execute(null);
                    return UserConfigFile.getDefault().getConfigFileState() != UserConfigFile.ConfigFileStateType.dirty;
                } else if (result == 1) {
                    UserConfigFile.getDefault().updateConfigFileState(UserConfigFile.ConfigFileStateType.saved);
                    // Builds the title as prefix, version, " - " and the config file name; for a
                    // file named demo this yields prefix + version + " - demo". This format has no
                    // edition suffix, unlike getTitle.
                    String windowTitlePrefix = Messages.windowTitlePrefix + DeviceSession.COSMART_VERSION + " - ";
                    String text = windowTitlePrefix + UserConfigFile.getDefault().getConfigFileName();
                    PlatformUI.getWorkbench().getActiveWorkbenchWindow()
                            .getShell().setText(text);
                    return true;
                } else {
                    return false;
                }
            }
        } catch (ExecutionException e) {
            Activator.getDefault().getLogger().logError("handle dirty edit failed.", e);
        }
        
        // Reached only when the config is not dirty, or when SaveConfigHandler threw and the
        // exception was logged. The Yes and No branches return earlier, before this disconnect.
        Controller.getDefault().disconnectView();
        return true;
    }
    
    /**
     * Offers only Yes and No, so the caller cannot cancel. If the dialog is closed without a
     * button, neither branch runs and the state stays dirty. An ExecutionException from
     * SaveConfigHandler is passed to the caller.
     */
    public static void handleDirtyEdit() throws ExecutionException {
        if (UserConfigFile.getDefault().getConfigFileState() == UserConfigFile.ConfigFileStateType.dirty) {
            MessageDialog messageDialog = new MessageDialog(PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell(),Messages.dialogTitle,
                    null,Messages.dialogMessage,MessageDialog.WARNING,
                    new String[] {IDialogConstants.YES_LABEL, IDialogConstants.NO_LABEL}
            ,0);
            int result = messageDialog.open();
            if(result == 0){
                new SaveConfigHandler().execute(null);
            }else if(result==1){
                UserConfigFile.getDefault().updateConfigFileState(UserConfigFile.ConfigFileStateType.saved);
                String windowTitlePrefix = Messages.windowTitlePrefix + DeviceSession.COSMART_VERSION + " - ";
                String text = windowTitlePrefix + UserConfigFile.getDefault().getConfigFileName();
                PlatformUI.getWorkbench().getActiveWorkbenchWindow()
                    .getShell().setText(text);
            }
        }
    }

    /**
     * A null customization string gives prefix + version; any other value is appended after a
     * space and followed by " Edition", e.g. prefix + version + " Acme Edition" for the value
     * Acme.
     */
    protected String getTitle() {
        String customizeVendorName = CustomizeUtil.getCustomizeVersionContent();
        if (null == customizeVendorName) {
            return Messages.windowTitlePrefix + DeviceSession.COSMART_VERSION;
        } else {
            return Messages.windowTitlePrefix + DeviceSession.COSMART_VERSION
                    + " " + customizeVendorName + " Edition";
        }
    }
    
}
