/*
 * Asks for a path and writes the pin configuration report of the current chip, choosing the output
 * format from the ending of the chosen path.
 */
package org.cysatra.cosmart.handlers;

import org.cysatra.cosmart.project.actions.OutputPinReportDocOrPdfAction;
import org.cysatra.cosmart.project.actions.OutputPinReportExcelAction;
import org.cysatra.cosmart.schematic.IC;
import org.cysatra.cosmart.schematic.Schematic;
import org.cysatra.mcu.ui.widget.MCUWidget;
import org.cysatra.pin.config.controller.Controller;
import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.FileDialog;

public class OutputPinReportHandler extends AbstractHandler {

	@Override
	public Object execute(ExecutionEvent event) {
		Schematic schematic = Controller.getDefault().getSchematic();
		// The default file name comes from the first chip; a chip named X suggests
		// X_Pin_Configuration_Report.
		IC ic = schematic.getChips().get(0);
		String chipName = ic.getName();
		String fullFilePath = null;
		FileDialog saveFileDlg = new FileDialog(Display.getDefault()
				.getActiveShell(), SWT.SAVE);
		saveFileDlg.setText("Output Pin Configuration Report");
		
		final String[] filterExtensions = new String[] {  "*.doc", "*.pdf", "*.xls" };
		saveFileDlg.setFilterExtensions(filterExtensions);
		saveFileDlg.setFileName(chipName + "_Pin_Configuration_Report");
		// Overwrite is on, so the dialog confirms before an existing file is replaced.
		saveFileDlg.setOverwrite(true);
		fullFilePath = saveFileDlg.open();
		MCUWidget widget = Controller.getDefault().getMcuWidget();
		// Both a missing MCU widget and a cancelled dialog end the command without writing.
		if (widget == null || fullFilePath == null) {
			return null;
		}
	
		// Only the final letters are compared, case-sensitively. doc and pdf are handled by one
		// action given the full path, xls by the Excel action, and any other ending writes
		// nothing.
		if (fullFilePath.endsWith("doc")) {
			new OutputPinReportDocOrPdfAction(fullFilePath).run();
		} else if (fullFilePath.endsWith("pdf")) {
			new OutputPinReportDocOrPdfAction(fullFilePath).run();
		} else if (fullFilePath.endsWith("xls")) {
			new OutputPinReportExcelAction(fullFilePath).run();
		}
		return null;
	}
}
