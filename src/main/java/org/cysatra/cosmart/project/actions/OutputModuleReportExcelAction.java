package org.cysatra.cosmart.project.actions;

/**
 * Writes the module report into an .xls workbook.
 */
public class OutputModuleReportExcelAction extends OutputReportAction
{
    public OutputModuleReportExcelAction(String path)
    {
        // Module rows, written as an .xls workbook.
        super(path, false, true);
    }
}
