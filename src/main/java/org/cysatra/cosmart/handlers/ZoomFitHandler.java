/*
 * Calls zoom(0) and then fit() on the widget from ZoomHandler's getMCUWidget, and does nothing
 * when that widget is null.
 */
package org.cysatra.cosmart.handlers;

import org.cysatra.mcu.ui.widget.MCUWidget;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;

public class ZoomFitHandler extends ZoomHandler {
    @Override
    public Object execute(ExecutionEvent event) throws ExecutionException {
        MCUWidget widget = getMCUWidget();
        if(widget != null){
            widget.zoom(0);
            widget.fit();
        }
        return null;
    }
}
