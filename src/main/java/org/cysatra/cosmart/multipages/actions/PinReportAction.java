package org.cysatra.cosmart.multipages.actions;

import java.util.List;

import org.cysatra.cosmart.multipages.ui.ReportPage;
import org.cysatra.cosmart.schematic.Schematic;

/**
 * Shows the pins information: every pin with the function and peripheral connected to it.
 */
public class PinReportAction extends ReportAction
{
    public PinReportAction()
    {
        super(ReportPage.PINS_ID, "Pins Information");
    }

    String[] getColumns()
    {
        return Report.PIN_COLUMNS;
    }

    List<String[]> getRows(Schematic schematic)
    {
        return Report.pinRows(schematic);
    }
}
