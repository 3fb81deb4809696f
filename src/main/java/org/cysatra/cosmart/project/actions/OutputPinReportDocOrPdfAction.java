package org.cysatra.cosmart.project.actions;

/**
 * Writes the pin report into a .doc or a .pdf file, by the path's ending.
 */
public class OutputPinReportDocOrPdfAction extends OutputReportAction
{
    public OutputPinReportDocOrPdfAction(String path)
    {
        // Pin rows, written as a document rather than a workbook.
        super(path, true, false);
    }
}
