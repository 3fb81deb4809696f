package org.cysatra.cosmart.multipages.actions;

import java.util.List;

import org.cysatra.cosmart.multipages.ui.ReportPage;
import org.cysatra.cosmart.schematic.Schematic;

/**
 * Shows the modules information: each selected peripheral with its catalog, functions and pins.
 */
public class ModuleReportAction extends ReportAction
{
    public ModuleReportAction()
    {
        super(ReportPage.MODULES_ID, "Modules Information");
    }

    String[] getColumns()
    {
        return Report.MODULE_COLUMNS;
    }

    List<String[]> getRows(Schematic schematic)
    {
        return Report.moduleRows(schematic);
    }
}
