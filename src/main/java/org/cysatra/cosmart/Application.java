package org.cysatra.cosmart;

import org.eclipse.equinox.app.IApplication;
import org.eclipse.equinox.app.IApplicationContext;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.PlatformUI;

/**
 * The start of the program: runs the workbench until its last window closes.
 */
public class Application implements IApplication
{
    public Object start(IApplicationContext context)
    {
        Display display = PlatformUI.createDisplay();
        // On GTK no shell is active after a dialog closes until the window manager's focus event
        // comes back, while the handlers parent their next dialog on the active shell at once.
        display.addFilter(SWT.Dispose, new Listener() {
            public void handleEvent(Event event)
            {
                // Only shells owned by another shell, as dialogs are, give focus back; a top-level
                // window has no shell parent.
                if (event.widget instanceof Shell && ((Shell) event.widget).getParent() instanceof Shell)
                    ((Shell) ((Shell) event.widget).getParent()).forceActive();
            }
        });
        try
        {
            int returnCode = PlatformUI.createAndRunWorkbench(display, new ApplicationWorkbenchAdvisor());
            // A workbench restart request makes the launcher start the program again; any other
            // return code ends it.
            return returnCode == PlatformUI.RETURN_RESTART ? IApplication.EXIT_RESTART : IApplication.EXIT_OK;
        }
        finally
        {
            // In finally, so the display is released even when the workbench fails.
            display.dispose();
        }
    }

    public void stop()
    {
        if (!PlatformUI.isWorkbenchRunning())
            return;
        final IWorkbench workbench = PlatformUI.getWorkbench();
        final Display display = workbench.getDisplay();
        // stop can be called off the UI thread, and closing the workbench has to run on it.
        display.syncExec(new Runnable() {
            public void run()
            {
                // The display may be disposed by the time the runnable runs.
                if (!display.isDisposed())
                    workbench.close();
            }
        });
    }
}
