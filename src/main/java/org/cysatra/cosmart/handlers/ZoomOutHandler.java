/*
 * Lowers the MCU widget's zoom level by one step and refits it, or does nothing when no widget is
 * available.
 */
package org.cysatra.cosmart.handlers;

import org.cysatra.mcu.ui.widget.MCUWidget;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;

public class ZoomOutHandler extends ZoomHandler {

	@Override
	public Object execute(ExecutionEvent event) throws ExecutionException {
		MCUWidget widget = getMCUWidget();
		
		if( widget != null ){
			int currZoom = widget.getZoomLevel();
			// Level 3 becomes 2, which goes to zoom before fit redraws the widget.
			currZoom  -= 1;
			
			widget.zoom(currZoom);
			widget.fit();
		}
		
		return null;
	}
	
	

}
