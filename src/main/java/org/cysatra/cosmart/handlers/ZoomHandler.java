/*
 * Base handler for the zoom commands. It finds the active chip configuration editor through
 * EditorUtil and gives subclasses that editor's MCU widget. Its own execute does nothing.
 */
package org.cysatra.cosmart.handlers;

import org.cysatra.cosmart.multipages.ui.ChipConfigPage;
import org.cysatra.cosmart.multipages.util.EditorUtil;
import org.cysatra.mcu.ui.widget.MCUWidget;
import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;

public class ZoomHandler extends AbstractHandler{

	/**
	 * Returns null when no chip configuration editor is found, so every caller must check the
	 * result first.
	 */
	protected MCUWidget getMCUWidget(){
		ChipConfigPage editor = 
			(ChipConfigPage) EditorUtil.getAndActiveChipConfigEditor();
		if( editor != null ){
			return editor.getView().getWidget();
		}
		return null;
	}
	
	@Override
	public Object execute(ExecutionEvent event) throws ExecutionException {
		return null;
	}

	

}
