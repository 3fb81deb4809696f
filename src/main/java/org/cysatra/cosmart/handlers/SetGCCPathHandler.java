/*
 * Runs SetGccPathAction for the command; the event is ignored and the result is always null.
 */
package org.cysatra.cosmart.handlers;

import org.cysatra.cosmart.project.actions.SetGccPathAction;
import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;

public class SetGCCPathHandler extends AbstractHandler {

	@Override
	public Object execute(ExecutionEvent event) throws ExecutionException {
		new SetGccPathAction().run();
		return null;
	}
}
