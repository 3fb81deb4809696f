/*
 * Base of the four report-output actions: the constructor fixes the target path, the pin or module
 * layout and whether an .xls is written. run builds the title, columns and rows from the current
 * schematic through Report, writes them, then asks whether to open the file. Any exception while
 * writing is shown in an error dialog and the open prompt is skipped. The static writers can be
 * used alone with any columns and rows of matching widths.
 */
package org.cysatra.cosmart.project.actions;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.List;

import jxl.Workbook;
import jxl.write.Label;
import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;

import org.cysatra.cosmart.handlers.HandlerUtil;
import org.cysatra.cosmart.multipages.actions.Report;
import org.cysatra.cosmart.schematic.Schematic;
import org.cysatra.pin.config.controller.Controller;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.ui.PlatformUI;

import com.lowagie.text.Document;
import com.lowagie.text.Paragraph;
import com.lowagie.text.Table;
import com.lowagie.text.pdf.PdfWriter;
import com.lowagie.text.rtf.RtfWriter2;

/**
 * Writes a report of the current configuration into a file: a table in a Word (.doc, as RTF) or
 * PDF document by the path's ending, or a sheet of an .xls workbook; then offers to open it.
 */
abstract class OutputReportAction extends Action
{
    private final String path;
    private final boolean pinReport;
    private final boolean excel;

    OutputReportAction(String path, boolean pinReport, boolean excel)
    {
        this.path = path;
        this.pinReport = pinReport;
        this.excel = excel;
    }

    public void run()
    {
        Schematic schematic = Controller.getDefault().getSchematic();
        // A chip named STM32F103 and a pin report give "STM32F103 Pin Configuration Report".
        String title = schematic.getChips().get(0).getName() + (pinReport ? " Pin" : " Module") + " Configuration Report";
        String[] columns = Report.columns(pinReport);
        List<String[]> rows = Report.rows(schematic, pinReport);
        try
        {
            if (excel)
                writeExcel(path, title, columns, rows);
            else
                writeDocOrPdf(path, title, columns, rows);
        }
        catch (Exception e)
        {
            MessageDialog.openError(PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell(), "Output Report", "The report could not be written: " + e.getMessage());
            return;
        }
        // the save dialog has just closed, and on GTK the window is active again only later
        PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell().forceActive();
        HandlerUtil.whetherOpenFile(path);
    }

    static void writeDocOrPdf(String path, String title, String[] columns, List<String[]> rows) throws Exception
    {
        Document document = new Document();
        OutputStream out = new FileOutputStream(path);
        try
        {
            // Only a path ending exactly in ".pdf" gets PDF; any other ending, ".doc" or ".PDF"
            // included, gets RTF.
            if (path.endsWith(".pdf"))
                PdfWriter.getInstance(document, out);
            else
                RtfWriter2.getInstance(document, out);
            // The writer must be attached before open, and content can be added only after it.
            document.open();
            document.add(new Paragraph(title));
            // The table is as wide as the column list and fills cell by cell, so each row must
            // hold exactly that many cells to stay aligned.
            Table table = new Table(columns.length);
            table.setPadding(2);
            for (String column : columns)
                table.addCell(column);
            // The cells added so far become the header, which the table repeats when it breaks
            // across pages.
            table.endHeaders();
            for (String[] row : rows)
                for (String cell : row)
                    table.addCell(cell);
            document.add(table);
            // Closing the document flushes it before the finally closes the underlying stream.
            document.close();
        }
        finally
        {
            out.close();
        }
    }

    static void writeExcel(String path, String title, String[] columns, List<String[]> rows) throws Exception
    {
        // Creates the file at path, or replaces one already there.
        WritableWorkbook workbook = Workbook.createWorkbook(new File(path));
        WritableSheet sheet = workbook.createSheet("Report", 0);
        // Row 0 holds the title, row 1 the column names and data starts at row 2; Label takes
        // column before row, so rows.get(0) lands in sheet row 2.
        sheet.addCell(new Label(0, 0, title));
        for (int column = 0; column < columns.length; column++)
            sheet.addCell(new Label(column, 1, columns[column]));
        // Cells are read by column index, so a row shorter than the column list throws
        // ArrayIndexOutOfBoundsException.
        for (int row = 0; row < rows.size(); row++)
            for (int column = 0; column < columns.length; column++)
                sheet.addCell(new Label(column, row + 2, rows.get(row)[column]));
        // write must come before close, otherwise the added cells never reach the file.
        workbook.write();
        workbook.close();
    }
}
