package org.cysatra.cosmart.project.actions;

/**
 * Writes the module report into a .doc or a .pdf file, by the path's ending.
 */
public class OutputModuleReportDocOrPdfAction extends OutputReportAction
{
    public OutputModuleReportDocOrPdfAction(String path)
    {
        // Module rows, written as a document rather than a workbook.
        super(path, false, false);
    }
}
