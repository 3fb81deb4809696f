/*
 * Asks for a path and writes the module configuration report of the current chip as doc, PDF or
 * xls, chosen by how the path ends.
 */
package org.cysatra.cosmart.handlers;

import org.cysatra.cosmart.project.actions.OutputModuleReportDocOrPdfAction;
import org.cysatra.cosmart.project.actions.OutputModuleReportExcelAction;
import org.cysatra.cosmart.schematic.IC;
import org.cysatra.cosmart.schematic.Schematic;
import org.cysatra.mcu.ui.widget.MCUWidget;
import org.cysatra.pin.config.controller.Controller;
import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.FileDialog;

public class OutputModulelReportHandler extends AbstractHandler {

	@Override
	public Object execute(ExecutionEvent event) {
		Schematic schematic = Controller.getDefault().getSchematic();
		// The first chip's name seeds the default file name; a chip named X gives
		// X_Module_Configuration_Report.
		IC ic = schematic.getChips().get(0);
		String chipName = ic.getName();
		String fullFilePath = null;
		FileDialog saveFileDlg = new FileDialog(Display.getDefault()
				.getActiveShell(), SWT.SAVE);
		saveFileDlg.setText("Output Module Configuration Report");
		final String[] filterExtensions = new String[] {  "*.doc", "*.pdf", "*.xls" };
		saveFileDlg.setFilterExtensions(filterExtensions);
		saveFileDlg.setFileName(chipName + "_Module_Configuration_Report");
		// With overwrite on, the dialog asks before replacing an existing file.
		saveFileDlg.setOverwrite(true);
		fullFilePath = saveFileDlg.open();
		MCUWidget widget = Controller.getDefault().getMcuWidget();
		// Nothing is written when the Controller holds no MCU widget or the dialog was cancelled.
		if (widget == null || fullFilePath == null) {
			return null;
		}
		// The suffix test checks only the trailing letters, with no dot and with case kept. doc
		// and pdf share one action, which receives the full path, and a path with any other ending
		// writes nothing.
		if (fullFilePath.endsWith("doc")) {
			new OutputModuleReportDocOrPdfAction(fullFilePath).run();
		} else if (fullFilePath.endsWith("pdf")) {
			new OutputModuleReportDocOrPdfAction(fullFilePath).run();
		} else if (fullFilePath.endsWith("xls")) {
			new OutputModuleReportExcelAction(fullFilePath).run();
		}
		return null;

	}

}
