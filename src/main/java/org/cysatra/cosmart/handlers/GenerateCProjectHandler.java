/*
 * Runs a new GenerateCProjectAction when the command executes, with no arguments, and returns null
 * as the handler result.
 */
package org.cysatra.cosmart.handlers;

import org.cysatra.cosmart.project.actions.GenerateCProjectAction;
import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;

public class GenerateCProjectHandler extends AbstractHandler {

	@Override
	public Object execute(ExecutionEvent event) throws ExecutionException {
		new GenerateCProjectAction().run();
		return null;
	}

}
