/*
 * Saves the current configuration under a .cos file name the user picks. Unlike the save handler,
 * it always asks and ignores the dirty state.
 */
package org.cysatra.cosmart.handlers;

import org.cysatra.cosmart.translate.Messages;
import org.cysatra.pin.config.controller.Controller;
import org.cysatra.pin.config.persistence.UserConfigFile;
import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.FileDialog;

public class SaveAsHandler extends AbstractHandler {
    
    @Override
    public Object execute(ExecutionEvent event) throws ExecutionException {
        String fileName = null;
        FileDialog saveFileDlg =
                new FileDialog(Display.getDefault().getActiveShell(), SWT.SAVE);
        saveFileDlg.setText(Messages.SaveAsHandler_SaveChipConfigDialogMessage);
        String[] filterExtensions = new String[] {"*.cos"};
        saveFileDlg.setFilterExtensions(filterExtensions);
        fileName = saveFileDlg.open();
        // A cancelled dialog leaves the file name and state unchanged.
        if(fileName != null){
            // If persisting fails, the old name comes back and the error is reported.
            String oldFileName = UserConfigFile.getDefault().getConfigFileName();
            // Only the file name is swapped in before persistConfig runs; the state is not changed
            // here.
            UserConfigFile.getDefault().setConfigFileName(fileName);
            try {           		
                Controller.getDefault().persistConfig();
            } catch (Exception e) {
                // Any exception counts as a failure; its message is appended to the error text and
                // execute does not rethrow it.
                e.printStackTrace();
                UserConfigFile.getDefault().setConfigFileName(oldFileName);
                MessageDialog.openError(null, Messages.NewChipHandler_InitFailedDialogTitle,
                        Messages.SaveConfigHandler_SaveFailedMessage + e.getMessage());
            }
        }
        return null;
    }



}
