package org.cysatra.cosmart.project.actions;

/**
 * Writes the pin report into an .xls workbook.
 */
public class OutputPinReportExcelAction extends OutputReportAction
{
    public OutputPinReportExcelAction(String path)
    {
        // Pin rows, written as an .xls workbook.
        super(path, true, true);
    }
}
