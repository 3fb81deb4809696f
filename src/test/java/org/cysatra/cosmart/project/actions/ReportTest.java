/*
 * Checks the pin and module report rows that Report builds from a configured schematic, and the
 * .xls, .pdf and .doc files that OutputReportAction writes from those rows. configure() loads the
 * NUC140 with UART0 and TMR2 selected, and every test starts from it. Each file is read back with
 * the library matching its format: jxl for Excel, PdfTextExtractor for PDF, and raw bytes for the
 * RTF written as .doc.
 */
package org.cysatra.cosmart.project.actions;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import jxl.Sheet;
import jxl.Workbook;

import org.cysatra.Chips;
import org.cysatra.cosmart.multipages.actions.Report;
import org.cysatra.cosmart.schematic.Schematic;
import org.cysatra.pin.config.controller.Controller;
import org.junit.Test;

import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.parser.PdfTextExtractor;

/** The pin and module reports: their rows, and the same rows in .pdf, .doc and .xls files. */
public class ReportTest
{
    /**
     * UART0 and TMR2 share pin 23, so this configuration also contains a conflict.
     */
    private static Schematic configure()
    {
        Chips.load(Chips.NUC140);
        Chips.peripheral("UART0").setSelected(true);
        Chips.peripheral("TMR2").setSelected(true);
        return Controller.getDefault().getSchematic();
    }

    @Test
    public void thePinReportListsEveryPinWithWhatIsConnectedToIt()
    {
        List<String[]> rows = Report.pinRows(configure());
        // There is one row per pin, ordered so that pin n is at index n-1. For example, pin 21 is
        // at index 20. A pin used by several signals lists them joined with ", ", and an unused
        // pin has empty text.
        assertEquals(100, rows.size());
        assertArrayEquals(new String[] {"21", "PB.0", "UART0_RXD", "UART0"}, rows.get(20));
        assertArrayEquals(new String[] {"23", "PB.2", "UART0_nRTS, TMR2_EXT", "UART0, TMR2"}, rows.get(22));
        assertArrayEquals(new String[] {"1", "PA.0", "", ""}, rows.get(0));
    }

    @Test
    public void theModuleReportListsTheSelectedPeripheralsByCatalog()
    {
        List<String[]> rows = Report.moduleRows(configure());
        // The six rows put UART0's signals first and end with TMR2_TM. The last column has the
        // form "pin (name)", for example "33 (PB.10)".
        assertEquals(6, rows.size());
        assertArrayEquals(new String[] {"UART0", "Communication", "UART0_RXD", "21 (PB.0)"}, rows.get(0));
        assertArrayEquals(new String[] {"TMR2", "Timer", "TMR2_TM", "33 (PB.10)"}, rows.get(5));
    }

    @Test
    public void theFilesHoldTheRowsTheEditorShows() throws Exception
    {
        List<String[]> rows = Report.moduleRows(configure());
        File folder = Files.createTempDirectory("reports").toFile();

        File xls = new File(folder, "report.xls");
        OutputReportAction.writeExcel(xls.getPath(), "Title", Report.MODULE_COLUMNS, rows);
        Sheet sheet = Workbook.getWorkbook(xls).getSheet(0);
        // jxl's getCell takes column then row. The header row sits at sheet row 1, so the data row
        // at index 5 lands at sheet row 7.
        assertEquals("Peripheral", sheet.getCell(0, 1).getContents());
        assertEquals("33 (PB.10)", sheet.getCell(3, 7).getContents());

        File pdf = new File(folder, "report.pdf");
        OutputReportAction.writeDocOrPdf(pdf.getPath(), "Title", Report.MODULE_COLUMNS, rows);
        String text = new PdfTextExtractor(new PdfReader(pdf.getPath())).getTextFromPage(1);
        assertTrue(text, text.contains("TMR2_TM") && text.contains("Communication"));

        File doc = new File(folder, "report.doc");
        OutputReportAction.writeDocOrPdf(doc.getPath(), "Title", Report.MODULE_COLUMNS, rows);
        // The .doc output is RTF text. It is read as ISO-8859-1 so each byte maps to one character
        // before the "{\rtf1" prefix is checked.
        String rtf = new String(Files.readAllBytes(doc.toPath()), "ISO-8859-1");
        assertTrue(rtf.startsWith("{\\rtf1") && rtf.contains("UART0_nCTS"));
    }
}
