/*
 * Shows a borderless, image-shaped button over the workbench window once the multipage config
 * editor is open. A left click on it runs NewChipHandler's chip selection dialog. The button shell
 * and its image data are static, so the open handler can dispose of the button through the shell
 * field and other code through shellDispose. A control listener on the workbench window keeps the
 * button placed relative to the window centre and hides it when the window is too small or
 * minimised.
 */
package org.cysatra.cosmart.handlers;

import org.cysatra.mcu.ui.views.SelectChipDialog;
import org.cysatra.pin.config.view.ConfigurationView;
import org.cysatra.utils.resource.ImageFactory;
import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.jface.util.Geometry;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ControlEvent;
import org.eclipse.swt.events.ControlListener;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.graphics.Region;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IEditorReference;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;

public class OpenNewChipShellHandler extends AbstractHandler {

	/**
	 * The button shell; it stays null until an execute finds the config editor open.
	 */
	static Shell shell;

	/**
	 * Window that carries the move and resize listener; each execute compares it with the active
	 * window's shell to decide whether a listener must still be added.
	 */
	private static Shell windowShell;

	/**
	 * Vertical space in pixels above the chip drawing, used both for placing the button and for
	 * the minimum window height.
	 */
	int heightAboveChip = 112;

	/**
	 * Image data of the button, set when the shell is built; placement and the resize check read
	 * its width and height.
	 */
	private static ImageData imageData;

	public Object execute(ExecutionEvent event) throws ExecutionException {
		IWorkbenchWindow win = PlatformUI.getWorkbench()
				.getActiveWorkbenchWindow();
		if (win != null) {
			IWorkbenchPage workbenchPage = win.getActivePage();
			boolean anchored = windowShell == win.getShell();
			windowShell = win.getShell();
			// Keeps the button anchored to the workbench window while it is moved or resized; the
			// listener is added once a window.
			if (!anchored)
			windowShell.addControlListener(new ControlListener() {

				@Override
				public void controlMoved(ControlEvent e) {
					resetShellLocation();
				}

				@Override
				public void controlResized(ControlEvent e) {
					Point windowShellPoint = windowShell.getSize();
					if (windowShell != null && !windowShell.isDisposed()
							&& shell != null && !shell.isDisposed()) {
						// With ConfigurationView.sumWidth 600 and a 100-pixel-wide image, any
						// window narrower than 700 pixels hides the button; with a 100-pixel-high
						// image, any window lower than 212 pixels does as well.
						if (ConfigurationView.sumWidth + imageData.width > windowShellPoint.x||
								heightAboveChip + imageData.height > windowShellPoint.y||
								windowShell.getMinimized()) {
							shell.setVisible(false);
						} else {
							resetShellLocation();
							shell.setVisible(true);
						}
					}

				}
			});

			if (workbenchPage != null) {
				// Editors are matched by ID only. The first match is activated and the button is
				// rebuilt, disposing any earlier one, so at most one button exists.
				IEditorReference[] references = workbenchPage.findEditors(null,
						"org.cysatra.cosmart.multipages.editor",
						IWorkbenchPage.MATCH_ID);
				if (references.length > 0) {
					IEditorPart activeEditor = references[0].getEditor(true);
					workbenchPage.activate(activeEditor);
					shellDispose();
					shell = new Shell(win.getShell(), SWT.NO_TRIM);

					final Image image = ImageFactory.getImage(
							"org.cysatra.cosmart", "icons/newchip.png");
					// The region keeps only fully opaque pixels when the image has alpha data,
					// otherwise the non-transparent pixels of its transparency mask, so the shell
					// is painted and clickable only where the image is drawn. Each pixel is added
					// as a 1x1 rectangle offset by the image's x and y.
					final Region region = new Region();
					imageData = image.getImageData();
					if (imageData.alphaData != null) {
						for (int y = 0; y < imageData.height; y++) {
							for (int x = 0; x < imageData.width; x++) {
								if (imageData.getAlpha(x, y) == 255) {
									region.add(imageData.x + x, imageData.y
											+ y, 1, 1);
								}
							}
						}
					} else {
						ImageData mask = imageData.getTransparencyMask();
						for (int y = 0; y < mask.height; y++) {
							for (int x = 0; x < mask.width; x++) {
								if (mask.getPixel(x, y) != 0) {
									region.add(imageData.x + x, imageData.y
											+ y, 1, 1);
								}
							}
						}
					}

					shell.setRegion(region);
					// The region is an SWT resource the shell does not free, so it is disposed
					// together with the shell.
					shell.addDisposeListener(new DisposeListener() {
						public void widgetDisposed(DisposeEvent e) {
							region.dispose();
						}
					});
					resetShellLocation();
					Listener listener = getShellListener(image, imageData);
					shell.addListener(SWT.MouseEnter, listener);
					shell.addListener(SWT.MouseExit, listener);
					shell.addListener(SWT.MouseDown, listener);
					shell.addListener(SWT.Paint, listener);
					shell.open();
				}
			}

		}
		return null;
	}

	/**
	 * One listener serves all four event types registered on the shell.
	 */
	private Listener getShellListener(final Image image,
			final ImageData imageData) {
		Listener listener = new Listener() {

			@Override
			public void handleEvent(Event e) {
				if (e.type == SWT.MouseDown) {
					// Button 1 is the primary mouse button. The dialog's dispose listener removes
					// the floating button once a non-empty chip name was chosen.
					if (e.button == 1) {
						try {
							final SelectChipDialog dialog = (SelectChipDialog) new NewChipHandler()
									.execute(null);
							// No dialog opens without chips data or when a save question was cancelled.
							if (dialog != null)
							dialog.getShell().addDisposeListener(
									new DisposeListener() {

										@Override
										public void widgetDisposed(
												DisposeEvent e) {
											String chipName = dialog
													.getSelectedChipName();
											if (chipName != null
													&& !chipName.equals("")) {
												shell.dispose();
											}
										}
									});

						} catch (ExecutionException e1) {
							e1.printStackTrace();
						}
					}
				}

				if (e.type == SWT.MouseEnter) {
					((Shell) e.widget).setCursor(e.display
							.getSystemCursor(SWT.CURSOR_HAND));
				}
				if (e.type == SWT.MouseExit) {
					((Shell) e.widget).setCursor(e.display
							.getSystemCursor(SWT.CURSOR_ARROW));
				}
				if (e.type == SWT.Paint) {
					// Drawn at the same offset used to build the region, so the picture and the
					// clickable shape line up.
					e.gc.drawImage(image, imageData.x, imageData.y);
				}
			}
		};
		return listener;
	}

	public static void shellDispose() {
		if (shell != null && !shell.isDisposed()) {
			shell.dispose();
		}
	}

	/**
	 * The button's top-left corner is placed so its centre sits half of ConfigurationView.sumWidth
	 * right of and half of heightAboveChip below the window centre. For example, a centre of (800,
	 * 500), sumWidth 600 and a 100x100 image give (800 + 300 - 50, 500 + 56 - 50) = (1050, 506).
	 */
	private void resetShellLocation() {
		Rectangle windowBounds = windowShell.getBounds();
		Point windowCenter = Geometry.centerPoint(windowBounds);

		if (windowShell != null && !windowShell.isDisposed() && shell != null
				&& !shell.isDisposed()) {
			shell.setLocation(
					windowCenter.x + ConfigurationView.sumWidth / 2
							- imageData.width / 2, windowCenter.y
							+ heightAboveChip / 2 - imageData.height / 2);
		}

	}
}
