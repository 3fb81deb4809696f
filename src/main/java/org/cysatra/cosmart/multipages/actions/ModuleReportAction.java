package org.cysatra.cosmart.multipages.actions;

import org.cysatra.cosmart.multipages.ui.ReportPage;

/**
 * Shows the modules information: each selected peripheral with its catalog, functions and pins.
 */
public class ModuleReportAction extends ReportAction
{
    public ModuleReportAction()
    {
        // false selects the module columns and rows of Report.
        super(ReportPage.MODULES_ID, "Modules Information", false);
    }
}
