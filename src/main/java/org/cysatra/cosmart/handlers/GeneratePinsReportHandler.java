/*
 * Runs a new PinReportAction when the command executes, taking nothing from the event, and returns
 * null as the handler result.
 */
package org.cysatra.cosmart.handlers;

import org.cysatra.cosmart.multipages.actions.PinReportAction;
import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;

public class GeneratePinsReportHandler extends AbstractHandler {

	@Override
	public Object execute(ExecutionEvent event) throws ExecutionException {
		new PinReportAction().run();
		return null;
	}

}
