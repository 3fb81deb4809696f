package org.cysatra.cosmart.multipages.actions;

import org.cysatra.cosmart.multipages.ui.ReportPage;

/**
 * Shows the pins information: every pin with the function and peripheral connected to it.
 */
public class PinReportAction extends ReportAction
{
    public PinReportAction()
    {
        // true selects the pin columns and rows of Report.
        super(ReportPage.PINS_ID, "Pins Information", true);
    }
}
