/*
 * Opens a resizable About dialog over the active workbench window. The dialog shows a banner with
 * an optional image beside read-only, wrapping text built from the product name, version,
 * declaration message and a web address. The dialog area is built top-down: a work area, a
 * banner-coloured top container split into two columns, the image label and the scrolling text,
 * then a separator. The text gets a Copy / Select All context menu whose manager is disposed along
 * with the text. Separately, setVisitDataUrl schedules a system job that hands off to a UI job,
 * which loads a page into one static browser kept across calls.
 */
package org.cysatra.cosmart.handlers;

import org.cysatra.cosmart.database.platform.DeviceSession;
import org.cysatra.cosmart.translate.Messages;
import org.cysatra.utils.resource.ImageFactory;
import org.cysatra.utils.ui.CustomizeUtil;
import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.TrayDialog;
import org.eclipse.jface.resource.JFaceColors;
import org.eclipse.swt.SWT;
import org.eclipse.swt.browser.Browser;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.events.ControlAdapter;
import org.eclipse.swt.events.ControlEvent;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IWorkbenchCommandConstants;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.internal.about.AboutItem;
import org.eclipse.ui.internal.about.AboutTextManager;
import org.eclipse.ui.menus.CommandContributionItem;
import org.eclipse.ui.menus.CommandContributionItemParameter;
import org.eclipse.ui.progress.UIJob;

public class CosmartAboutHandle extends AbstractHandler {

	/**
	 * The one browser of setVisitDataUrl, made again only when disposed.
	 */
	private static Browser fVisitDataBrower;

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * org.eclipse.core.commands.IHandler#execute(org.eclipse.core.commands.
	 * ExecutionEvent)
	 */
	public Object execute(ExecutionEvent event) throws ExecutionException {
		// getActiveWorkbenchWindow can return null when no window is active; then no dialog opens,
		// but a non-null result is still returned.
		IWorkbenchWindow workbenchWindow = PlatformUI.getWorkbench()
				.getActiveWorkbenchWindow();
		if (workbenchWindow != null)
			new AboutDialog(workbenchWindow.getShell()).open();
		return new Object();
	}

	/**
	 * The text and aboutTextManager fields are set only when the about text scans to an item, so
	 * they stay null in a dialog without a text section.
	 */
	private class AboutDialog extends TrayDialog {
		private StyledText text;

		private AboutTextManager aboutTextManager;

		protected AboutDialog(Shell shell) {
			super(shell);
			// Adding SWT.RESIZE to the inherited style lets the user resize the dialog; the
			// scroller's resize listener then recomputes the text's minimum height.
			setShellStyle(getShellStyle() | SWT.RESIZE);
		}

		/**
		 * Order matters here. The image label is created in topContainer before handleAboutItem
		 * adds the scroller, so with two columns the image takes the left cell and the text the
		 * right. Without an image, the scroller lands in the first cell.
		 */
		protected Control createDialogArea(Composite parent) {
			final Composite workArea = new Composite(parent, SWT.NONE);
			setLayout(workArea);

			Color background = JFaceColors.getBannerBackground(parent
					.getDisplay());
			Color foreground = JFaceColors.getBannerForeground(parent
					.getDisplay());

			// super.createDialogArea builds the standard dialog area inside workArea, and
			// setLayout replaces its layout with a zero-margin grid so the banner colours reach
			// the edges.
			Composite topContain = (Composite) super.createDialogArea(workArea);
			setLayout(topContain);
			topContain.setBackground(background);
			topContain.setForeground(foreground);
			Composite topContainer = new Composite(topContain, SWT.NONE);
			topContainer.setBackground(background);
			topContainer.setForeground(foreground);

			setTwoColumnLayout(topContainer);

			setTopContainLayoutData(parent, background, foreground,
					topContainer);
			handleAboutItem(parent, background, foreground, topContainer);
			// The separator fills horizontally without grabbing space, so it spans the single
			// work-area column below the banner.
			Label bar = new Label(workArea, SWT.HORIZONTAL | SWT.SEPARATOR);
			GridData data = new GridData();
			data.horizontalAlignment = GridData.FILL;
			bar.setLayoutData(data);
			return workArea;
		}

		/**
		 * When the AboutDialog open.
		 */
		private void handleAboutItem(Composite parent, Color background,
				Color foreground, Composite topContainer) {
			// AboutTextManager.scan turns the built string into an item; when it returns null, no
			// scroller or text is created and the banner holds only the image.
			AboutItem item = AboutTextManager.scan(getAboutText());
			if (item != null) {
				final ScrolledComposite scroller = new ScrolledComposite(
						topContainer, SWT.H_SCROLL);
				GridData data = new GridData(GridData.FILL_BOTH);
				// One 200-pixel value serves as the width hint, the scroller's minimum width and
				// the width at which the wrapped text height is computed.
				final int minWidth = 200;
				data.widthHint = minWidth;
				scroller.setLayoutData(data);

				final Composite textComposite = new Composite(scroller,
						SWT.NONE);
				textComposite.setBackground(background);
				GridLayout layout = new GridLayout();
				textComposite.setLayout(layout);

				createStyledText(parent, background, foreground, item,
						textComposite);
				// The manager is given the already-filled widget and then the item; createTextMenu
				// also uses text, so createStyledText must run before both.
				aboutTextManager = new AboutTextManager(text);
				aboutTextManager.setItem(item);
				createTextMenu();

				// Each click on a horizontal scrollbar arrow moves the content 20 pixels.
				scroller.getHorizontalBar().setIncrement(20);
				// A one-element array acts as a mutable flag shared with the anonymous listener,
				// since captured locals must be final.
				final boolean[] inresize = new boolean[1];
				addCompositeListener(minWidth, scroller, textComposite, inresize);

				scroller.setExpandHorizontal(true);
				scroller.setExpandVertical(true);

				// The initial content size is computed at the 200-pixel width; for example, if the
				// text wraps to 150 pixels high at that width, the scroller's minimum height
				// becomes 150.
				Point p = textComposite.computeSize(minWidth, SWT.DEFAULT);
				textComposite.setSize(p.x, p.y);
				scroller.setMinWidth(minWidth);
				scroller.setMinHeight(p.y);
				scroller.setContent(textComposite);
			}
		}

		private void addCompositeListener(final int minWidth,
				final ScrolledComposite scroller,
				final Composite textComposite, final boolean[] inresize) {
			textComposite.addControlListener(new ControlAdapter() {
				public void controlResized(ControlEvent e) {
					// The flag blocks re-entry, because the relayout and setMinSize below can
					// resize textComposite again and fire this listener while it is still running.
					if (inresize[0])
						return;
					inresize[0] = true;

					// Read new width of scrolled composite
					textComposite.layout(true);
					// The height needed to wrap at the current client width becomes the new
					// minimum height, while the minimum width stays at minWidth, so a view
					// narrower than 200 pixels scrolls horizontally.
					int width = textComposite.getClientArea().width;
					// Compute the minimum height
					Point p = textComposite.computeSize(width, SWT.DEFAULT);
					// Set minimum size
					scroller.setMinSize(minWidth, p.y);

					inresize[0] = false;
				}
			});
		}

		private void createStyledText(Composite parent, Color background,
				Color foreground, AboutItem item,
				final Composite textComposite) {
			text = new StyledText(textComposite, SWT.MULTI | SWT.WRAP | SWT.READ_ONLY);
			// With no caret or cursor and the READ_ONLY style, the widget reads like a label, yet
			// its text can still be selected for the Copy menu.
			text.setCaret(null);
			text.setFont(parent.getFont());
			text.setText(item.getText());
			text.setCursor(null);
			text.setBackground(background);
			text.setForeground(foreground);
			GridData gd = new GridData();
			gd.verticalAlignment = GridData.BEGINNING;
			gd.horizontalAlignment = GridData.FILL;
			gd.grabExcessHorizontalSpace = true;
			text.setLayoutData(gd);
		}

		private void setTopContainLayoutData(Composite parent,
				Color background, Color foreground, Composite topContainer) {
			// The GC measures the parent's font and is disposed in finally, because it holds a
			// native resource.
			GC gc = new GC(parent);
			int topContainerHeightHint = 100;
			try {
				// The height hint is the larger of 100 and six font lines: a 15-pixel line gives
				// max(100, 90) = 100, and a 20-pixel line gives 120.
				topContainerHeightHint = Math.max(topContainerHeightHint, gc
						.getFontMetrics().getHeight() * 6);
			} finally {
				gc.dispose();
			}

			// When the bundle image is missing, no label is made and the height hint keeps the
			// font-based value.
			Image aboutImage = ImageFactory.getImage("org.cysatra.cosmart", "icons/alt_about.bmp" );
			if (aboutImage != null) {
				Label imageLabel = new Label(topContainer, SWT.NONE);
				imageLabel.setBackground(background);
				imageLabel.setForeground(foreground);
				GridData data = new GridData();
				data.horizontalAlignment = GridData.FILL;
				data.verticalAlignment = GridData.BEGINNING;
				data.grabExcessHorizontalSpace = false;
				imageLabel.setLayoutData(data);
				imageLabel.setImage(aboutImage);
				// A taller image raises the hint further, so the banner is never shorter than the
				// picture.
				topContainerHeightHint = Math.max(topContainerHeightHint,
						aboutImage.getBounds().height);
			}

			GridData data = new GridData();
			data.horizontalAlignment = GridData.FILL;
			data.verticalAlignment = GridData.FILL;
			data.grabExcessHorizontalSpace = true;
			data.grabExcessVerticalSpace = true;
			data.heightHint = topContainerHeightHint;
			topContainer.setLayoutData(data);
		}

		private void setTwoColumnLayout(Composite topContainer) {
			GridLayout layout = new GridLayout();
			layout.numColumns = 2;
			layout.marginWidth = 0;
			layout.marginHeight = 0;
			layout.verticalSpacing = 0;
			layout.horizontalSpacing = 0;
			topContainer.setLayout(layout);
		}

		private void setLayout(final Composite workArea) {
			GridLayout workLayout = new GridLayout();
			workLayout.marginHeight = 0;
			workLayout.marginWidth = 0;
			workLayout.verticalSpacing = 0;
			workLayout.horizontalSpacing = 0;
			workArea.setLayout(workLayout);
			workArea.setLayoutData(new GridData(GridData.FILL_BOTH));
		}

		protected void configureShell(Shell newShell) {
			super.configureShell(newShell);
			newShell
					.setText(Messages.CosmartAboutHandle_CosamrtAboutDialogTitle);
		}

		/**
		 * Only an OK button is made, and it is the default, so pressing Enter closes the dialog.
		 */
		protected void createButtonsForButtonBar(Composite parent) {
			// create OK button
			createButton(parent, IDialogConstants.OK_ID,
					IDialogConstants.OK_LABEL, true);

		}

		/**
		 * The dialog opens at a fixed 450 by 280 pixels; after that the user can resize it.
		 */
		protected Point getInitialSize() {
			return new Point(450, 280);
		}

		private void createTextMenu() {
			final MenuManager textManager = new MenuManager();
			textManager
					.add(new CommandContributionItem(
							new CommandContributionItemParameter(PlatformUI
									.getWorkbench(), null,
									IWorkbenchCommandConstants.EDIT_COPY,
									CommandContributionItem.STYLE_PUSH)));
			textManager.add(new CommandContributionItem(
					new CommandContributionItemParameter(PlatformUI
							.getWorkbench(), null,
							IWorkbenchCommandConstants.EDIT_SELECT_ALL,
							CommandContributionItem.STYLE_PUSH)));
			// The menu is created on the text widget, and the manager is disposed when the text is
			// disposed, so the two have the same lifetime.
			text.setMenu(textManager.createContextMenu(text));
			text.addDisposeListener(new DisposeListener() {
				public void widgetDisposed(DisposeEvent e) {
					textManager.dispose();
				}
			});
		}

		private String getAboutText() {
			StringBuffer buffer = new StringBuffer();
			// The string is: a blank line, the name, a blank line, the version line, a blank line,
			// then the title, declaration and visit label plus address joined directly; any
			// spacing between these last parts must come from the message strings.
			buffer.append("\n"); //$NON-NLS-1$
			buffer.append(getName());
			buffer.append("\n\n"); //$NON-NLS-1$
			buffer.append(Messages.CosmartAboutHandle_CosmartAboutVersionLabel
					+ getVersionInfo()); //$NON-NLS-1$
			buffer.append("\n\n"); //$NON-NLS-1$
			buffer.append(Messages.dialogTitle);
			buffer.append(Messages.CosmartAboutHandle_CosmartAboutDeclare);
			buffer.append(Messages.CosmartAboutHandle_CosamrtAboutVisit
					+ getURL());
			return buffer.toString();
		}

		private String getName() {
			String customizeVendorName = CustomizeUtil
					.getCustomizeVersionContent();
			// With no customization the name is the plain title; with a value such as "Foo" it
			// becomes the title, a space, "Foo Edition".
			if (customizeVendorName == null) {
				return Messages.dialogTitle;
			} else {
				return Messages.dialogTitle + " " + customizeVendorName //$NON-NLS-1$
						+ " Edition"; //$NON-NLS-1$
			}
		}

		private String getVersionInfo() {
			return DeviceSession.COSMART_VERSION;
		}

		private String getURL() {
			return "http://www.vendor.example/CoSmart.html"; //$NON-NLS-1$
		}

	}

	/**
	 * 统计IP用到的
	 */
	public void setVisitDataUrl() {
		// The outer system job stays out of the progress UI and only schedules the UI job, because
		// the browser must be created and used on the UI thread.
		Job job = new Job("") { //$NON-NLS-1$

			@Override
			protected IStatus run(IProgressMonitor monitor) {
				new UIJob("") { //$NON-NLS-1$

					@Override
					public IStatus runInUIThread(IProgressMonitor monitor) {
						System.out.println("IP traffic statistics"); //$NON-NLS-1$
						// With no active shell, the browser goes into a shell that is never
						// opened.
						if (fVisitDataBrower == null || fVisitDataBrower.isDisposed()) {
							// One browser is reused across calls and is rebuilt only when it is
							// null or has been disposed.
							Shell parentShell = Display.getDefault().getActiveShell();
							fVisitDataBrower = new Browser(parentShell != null ? parentShell
									: new Shell(SWT.NONE), SWT.NONE);
						}
						fVisitDataBrower
								.setUrl("www.vendor.example/cosmart/visit.html"); //$NON-NLS-1$
						return Status.OK_STATUS;
					}

				}.schedule();
				return Status.OK_STATUS;
			}

		};
		job.setSystem(true);
		job.schedule();
	}

}
