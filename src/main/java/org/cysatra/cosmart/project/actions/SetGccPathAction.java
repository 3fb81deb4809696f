/*
 * Lets the user pick the GCC toolchain folder in a directory dialog that opens at the stored one.
 * It keeps the choice under the gccPath key of the plug-in's preference store and saves the store
 * at once.
 */
package org.cysatra.cosmart.project.actions;

import java.io.IOException;

import org.cysatra.cosmart.Activator;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.preference.IPersistentPreferenceStore;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.swt.widgets.DirectoryDialog;
import org.eclipse.swt.widgets.Display;

/**
 * Asks for the GCC toolchain folder and keeps it in the plug-in's preferences.
 */
public class SetGccPathAction extends Action
{
    public static final String GCC_PATH = "gccPath";

    public void run()
    {
        IPreferenceStore store = Activator.getDefault().getPreferenceStore();
        String current = store.getString(GCC_PATH);
        DirectoryDialog dialog = new DirectoryDialog(Display.getDefault().getActiveShell());
        dialog.setText("Set GCC Path");
        dialog.setMessage("The GCC toolchain folder, which holds bin/arm-none-eabi-gcc. Now: "
                + (current.length() == 0 ? "not set" : current));
        dialog.setFilterPath(current);
        // open() gives null on cancel, which leaves the stored path untouched.
        String path = dialog.open();
        if (path == null)
            return;
        store.setValue(GCC_PATH, path);
        // Saving writes the new value out now; if that fails it is only logged, and the store
        // still holds the value for this session.
        try
        {
            ((IPersistentPreferenceStore) store).save();
        }
        catch (IOException e)
        {
            Activator.getDefault().getLogger().logError("save gcc path failed.", e);
        }
    }
}
