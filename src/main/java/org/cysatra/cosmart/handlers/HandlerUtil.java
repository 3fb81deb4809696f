package org.cysatra.cosmart.handlers;

import java.io.File;
import java.util.Set;

import org.cysatra.cosmart.schematic.Function;
import org.cysatra.cosmart.schematic.Schematic;
import org.eclipse.swt.SWT;
import org.eclipse.swt.program.Program;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.MessageBox;

public class HandlerUtil {
	
	/**
	 * This tool function is designed to clear the suffix of chip name and get the real chip name
	 * because the chip name will have a suffix" (PAXX)" if the package type of the chip is 
	 * particular, and vice versa.
	 * 
	 * @param originChipName
	 *         name(String which is not null)
	 * @return the real chip name of the parameter
	 */
	public static String handleChipName(String originChipName){
		// Cuts at the first "(", so "ABC (PA64)" becomes "ABC " with the trailing space kept. A
		// name without "(" is returned unchanged.
		int index = originChipName.indexOf("(");
		if(index != -1){
			return originChipName.substring( 0 , index );
		}
		return originChipName;
	}
	
	/** 
	 * This function is designed to show a dialog which is used to ask whether to open the
	 * *.doc or *.xls or *.pdf file. If yes, open it, else , do nothing.
	 * 
	 */
	public static void whetherOpenFile( String filePath ){
		// A null path or a missing file returns silently, without asking the user.
		if( filePath == null || !new File(filePath).exists() )
			return;
		MessageBox mb = new MessageBox(Display.getDefault().getActiveShell(),  SWT.OK | SWT.CANCEL  |  SWT.ICON_INFORMATION );
		mb.setText( "Open File" );
		mb.setMessage( "Open the File ?" );
		int result = mb.open();
		Program program = null;
		// Only the OK answer opens the file.
		if( result == SWT.OK ){
			filePath = filePath.trim();
			// The suffix match is case-sensitive; any extension other than .doc, .xls or .pdf
			// leaves program null and shows the warning.
			if( filePath.endsWith(".doc")){
				program = Program.findProgram( "doc" );
			}
			else if( filePath.endsWith(".xls")){
				program = Program.findProgram( "xls" );
			}
			else if( filePath.endsWith(".pdf")){
				program = Program.findProgram( "pdf" );
			}
			
			if( program != null ){
				program.execute(filePath);
			}
			else{
				mb = new MessageBox( mb.getParent(), SWT.OK | SWT.ICON_WARNING );
				mb.setText( "No Program Found" );
				mb.setMessage( "find no program that can open the file" );
				mb.open();
			}		
		}
	}

	/**
	 * Sets each connected function of the first chip to false and back to true, so observers of
	 * the function see the connected state again. At least one chip must exist.
	 */
	public static void updatePinsStatus(Schematic schematic){
		Set<String> functionNameSet = schematic.getChips().get(0).getIndex().getFunctionMap().keySet();
		for(String functionName:functionNameSet){
			Function function = schematic.getChips().get(0).getIndex().getFunctionMap().get(functionName);
			boolean isConnected = function.isConnected();
			if(isConnected){
				function.setConnected(false);
				function.setConnected(true);
			}
		}
	}
	
}
