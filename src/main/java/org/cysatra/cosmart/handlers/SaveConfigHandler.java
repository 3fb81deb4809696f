/*
 * Saves the current configuration only when it is dirty, asking for a .cos file name first when
 * none is set. OpenConfigHandler calls execute with a null event and then reads the dirty state to
 * learn whether the save took place.
 */
package org.cysatra.cosmart.handlers;

import org.cysatra.cosmart.translate.Messages;
import org.cysatra.pin.config.controller.Controller;
import org.cysatra.pin.config.persistence.UserConfigFile;
import org.cysatra.pin.config.persistence.UserConfigFile.ConfigFileStateType;
import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.FileDialog;

public class SaveConfigHandler extends AbstractHandler {
    
    @Override
    public Object execute(ExecutionEvent event) throws ExecutionException {
        
        // An initial or saved configuration returns at once without writing.
        if(UserConfigFile.getDefault().getConfigFileState() == ConfigFileStateType.dirty){
        
            String oldFileName = UserConfigFile.getDefault().getConfigFileName();
            if(UserConfigFile.getDefault().getConfigFileName() == null){
                String fileName = null;
                FileDialog saveFileDlg =
                        new FileDialog(Display.getDefault().getActiveShell(), SWT.SAVE);
                saveFileDlg.setText(Messages.SaveAsHandler_SaveChipConfigDialogMessage);
                String[] filterExtensions = new String[] {"*.cos"};
                saveFileDlg.setFilterExtensions(filterExtensions);
                fileName = saveFileDlg.open();
                // Cancelling the name dialog returns before anything is written, leaving the state
                // dirty.
                if(fileName != null){
                    UserConfigFile.getDefault().setConfigFileName(fileName);
                }else{
                    return null;
                }
            }
            // A failed save is reported and leaves the configuration dirty under its old file
            // name, so a caller can tell that nothing was saved.
            try {
                // Any exception from persistConfig is caught and reported here, so execute does
                // not throw it to its caller.
                Controller.getDefault().persistConfig();
            } catch (Exception e) {
                e.printStackTrace();
                // When the name came from the dialog, oldFileName is null, so the next save asks
                // for a name again.
                UserConfigFile.getDefault().setConfigFileName(oldFileName);
                MessageDialog.openError(null, Messages.NewChipHandler_InitFailedDialogTitle,
                        Messages.SaveConfigHandler_SaveFailedMessage + e.getMessage());
            }
        }
        return null;
    }
}
