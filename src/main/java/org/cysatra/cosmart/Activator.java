/*
 * Holds the running plug-in in a static field that start sets and stop clears, so getDefault
 * returns null before start and after stop. Its inner Logger writes error statuses tagged with the
 * plug-in ID into the plug-in's log.
 */
package org.cysatra.cosmart;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.BundleContext;

/**
 * The plug-in's life cycle and its log.
 */
public class Activator extends AbstractUIPlugin
{
    public static final String PLUGIN_ID = "org.cysatra.cosmart";

    private static Activator plugin;

    private final Logger logger = new Logger();

    public void start(BundleContext context) throws Exception
    {
        super.start(context);
        // Set only after super.start has returned; stop clears it before super.stop runs.
        plugin = this;
    }

    public void stop(BundleContext context) throws Exception
    {
        plugin = null;
        super.stop(context);
    }

    public static Activator getDefault()
    {
        return plugin;
    }

    public Logger getLogger()
    {
        return logger;
    }

    /**
     * Writes into the plug-in's log.
     */
    public class Logger
    {
        public void logError(String message, Throwable throwable)
        {
            getLog().log(new Status(IStatus.ERROR, PLUGIN_ID, message, throwable));
        }
    }
}
