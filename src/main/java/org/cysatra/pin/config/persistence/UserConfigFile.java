/*
 * Keeps one shared record of the configuration file's path and save state. Each call to
 * setConfigFileName or updateConfigFileState rewrites the active window's title from both fields,
 * so callers never set the title themselves.
 */
package org.cysatra.pin.config.persistence;

import org.cysatra.cosmart.database.platform.DeviceSession;
import org.cysatra.cosmart.translate.Messages;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;

/**
 * The .cos file of the current configuration and whether it holds unsaved changes. The window's
 * title follows both: the file name after " - ", and a leading "*" while the state is dirty.
 */
public class UserConfigFile
{
    public enum ConfigFileStateType
    {
        initial, saved, dirty
    }

    /**
     * Created eagerly, so getDefault never returns null and every caller shares one name and one
     * state.
     */
    private static final UserConfigFile instance = new UserConfigFile();

    private String configFileName;

    private ConfigFileStateType configFileState = ConfigFileStateType.initial;

    public static UserConfigFile getDefault()
    {
        return instance;
    }

    public String getConfigFileName()
    {
        return configFileName;
    }

    public void setConfigFileName(String configFileName)
    {
        this.configFileName = configFileName;
        updateTitle();
    }

    public ConfigFileStateType getConfigFileState()
    {
        return configFileState;
    }

    public void updateConfigFileState(ConfigFileStateType state)
    {
        configFileState = state;
        updateTitle();
    }

    private void updateTitle()
    {
        // With no workbench running, as in headless tests, the title is skipped but the setters
        // still store their values.
        if (!PlatformUI.isWorkbenchRunning())
            return;
        IWorkbenchWindow window = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
        if (window == null || window.getShell().isDisposed())
            return;
        // Example: with name "a.cos" and state dirty, the title becomes "*" + prefix + version + "
        // - a.cos". With a null name the " - " part is left out.
        String title = Messages.windowTitlePrefix + DeviceSession.COSMART_VERSION;
        if (configFileName != null)
            title += " - " + configFileName;
        window.getShell().setText(configFileState == ConfigFileStateType.dirty ? "*" + title : title);
    }
}
