package org.cysatra.cosmart.handlers;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.jface.dialogs.MessageDialog;

/**
 * Our sample handler extends AbstractHandler, an IHandler base class.
 * @see org.eclipse.core.commands.IHandler
 * @see org.eclipse.core.commands.AbstractHandler
 */
public class OpenFileHandler extends AbstractHandler {
	/**
	 * The constructor.
	 */
	public OpenFileHandler() {
	}

	/**
	 * Shows that the action is not implemented yet.
	 */
	public Object execute(ExecutionEvent event) throws ExecutionException {
		// A null parent shell still shows the message box.
		MessageDialog.openInformation(
				null,
				"Not implemented",
				"The action is not implemented.");
		// Commands that only show a dialog return null as their result.
		return null;
	}
}
