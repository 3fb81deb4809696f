/*
 * Runs GenerateCCodeAction, constructed with false, whenever the command executes, and returns
 * null as the handler result.
 */
package org.cysatra.cosmart.handlers;

import org.cysatra.cosmart.project.actions.GenerateCCodeAction;
import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;

public class GenerateCCodeHandler extends AbstractHandler {

	@Override
	public Object execute(ExecutionEvent event) throws ExecutionException {
		new GenerateCCodeAction(false).run();
		return null;
	}

}
