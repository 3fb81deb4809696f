/*
 * Base of the two report actions: each subclass fixes an editor ID, a tab name and the pin or
 * module layout, and run turns the controller's current schematic into that layout's columns and
 * rows. With no schematic loaded it only tells the user and opens nothing.
 */
package org.cysatra.cosmart.multipages.actions;

import org.cysatra.cosmart.multipages.ui.ReportPage;
import org.cysatra.cosmart.multipages.util.EditorUtil;
import org.cysatra.cosmart.schematic.Schematic;
import org.cysatra.pin.config.controller.Controller;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.ui.PlatformUI;

/**
 * Opens, or refreshes, a report's editor with the rows of the current configuration.
 */
abstract class ReportAction extends Action
{
    private final String editorId;
    private final String editorName;
    private final boolean pinReport;

    ReportAction(String editorId, String editorName, boolean pinReport)
    {
        this.editorId = editorId;
        this.editorName = editorName;
        this.pinReport = pinReport;
    }

    public void run()
    {
        Schematic schematic = Controller.getDefault().getSchematic();
        if (schematic == null)
        {
            MessageDialog.openInformation(PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell(), editorName, "No chip is loaded: choose one with New Chip or Open first.");
            return;
        }
        // An editor with the same tab name is reused, so running again refreshes the open report
        // instead of adding a tab; setRows replaces every earlier column and row.
        ReportPage page = (ReportPage) EditorUtil.openEditor(editorId, editorName);
        page.setRows(Report.columns(pinReport), Report.rows(schematic, pinReport));
    }
}
