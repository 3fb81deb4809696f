/*
 * Builds editor stacks on an UnCloseableEditorFolder, with tab position, minimum characters and
 * tab styles taken from preferences. It then replaces the stack's own tab-folder listener with a
 * wrapper. The wrapper finds the original listener by reflection and forwards every event to it,
 * except close events. A close event is forwarded only if handleClose agrees, and the
 * open-chip-config-editor command is run after every close event. Closing the tab titled "Chip"
 * asks for confirmation, offers to save a dirty config, reopens the new-chip shell and resets the
 * project views.
 */
package org.cysatra.cosmart.editorPesentation;

import java.lang.reflect.Field;

import org.cysatra.cosmart.Activator;
import org.cysatra.cosmart.ApplicationWorkbenchWindowAdvisor;
import org.cysatra.cosmart.handlers.OpenNewChipShellHandler;
import org.cysatra.cosmart.multipages.util.CommandUtil;
import org.cysatra.pin.config.controller.Controller;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.internal.presentations.defaultpresentation.DefaultMultiTabListener;
import org.eclipse.ui.internal.presentations.defaultpresentation.DefaultSimpleTabListener;
import org.eclipse.ui.internal.presentations.defaultpresentation.DefaultTabFolder;
import org.eclipse.ui.internal.presentations.defaultpresentation.DefaultTabItem;
import org.eclipse.ui.internal.presentations.defaultpresentation.DefaultThemeListener;
import org.eclipse.ui.internal.presentations.util.AbstractTabFolder;
import org.eclipse.ui.internal.presentations.util.PresentablePartFolder;
import org.eclipse.ui.internal.presentations.util.TabFolderEvent;
import org.eclipse.ui.internal.presentations.util.TabFolderListener;
import org.eclipse.ui.internal.presentations.util.TabbedStackPresentation;
import org.eclipse.ui.presentations.IPresentablePart;
import org.eclipse.ui.presentations.IStackPresentationSite;
import org.eclipse.ui.presentations.StackPresentation;
import org.eclipse.ui.presentations.WorkbenchPresentationFactory;

public class UnCloseableEditorPresentationFactory extends WorkbenchPresentationFactory
{

    public UnCloseableEditorPresentationFactory() {
        super();
    }
    
    /**
     * Read once, when the class loads. The value is ORed into the folder style to place the tabs;
     * if the key is absent, getInt yields the store's default of 0.
     */
    private static int editorTabPosition = PlatformUI.getPreferenceStore().getInt("EDITOR_TAB_POSITION");
    

    @Override
    @SuppressWarnings("restriction")
    public StackPresentation createEditorPresentation(Composite parent, final IStackPresentationSite site)
    {
        // The minimize and maximize buttons are allowed only when the site supports those states.
        // The border and close styles are always added to the folder style.
        final DefaultTabFolder folder = new UnCloseableEditorFolder(parent,
                editorTabPosition | SWT.BORDER | SWT.CLOSE,
                site.supportsState(IStackPresentationSite.STATE_MINIMIZED),
                site.supportsState(IStackPresentationSite.STATE_MAXIMIZED));

        final IPreferenceStore store = PlatformUI.getPreferenceStore();
        // The contains check leaves the folder's own default in place when the key is absent, and
        // negative values are ignored.
        if (store.contains("EDITOR_MINIMUM_CHARACTERS")) {
            final int minimumCharacters = store.getInt("EDITOR_MINIMUM_CHARACTERS");
            if (minimumCharacters >= 0) {
                folder.setMinimumCharacters(minimumCharacters);
            }
        }

        PresentablePartFolder partFolder = new PresentablePartFolder(
                folder);
        final TabbedStackPresentation result = new TabbedStackPresentation(
                site, partFolder, new MyStandardEditorSystemMenu(site));
        
        final DefaultThemeListener themeListener = new DefaultThemeListener(
                folder, result.getTheme());
        result.getTheme().addListener(themeListener);
        
        // Both tab listeners are created only for what their constructors do with the folder and
        // preferences; no reference to them is kept.
        new DefaultMultiTabListener(result.getApiPreferences(),
                "SHOW_MULTIPLE_EDITOR_TABS", folder);

        new DefaultSimpleTabListener(result.getApiPreferences(),
                "SHOW_TRADITIONAL_STYLE_TABS", folder);
        
        // This must follow the construction of result, because it reads the listener that result
        // installed on its tab folder.
        hookTabFolder(site, result);

        return result;

    }

    @SuppressWarnings("unchecked")
    private static void hookTabFolder(final IStackPresentationSite site,
            final TabbedStackPresentation result) {
        final AbstractTabFolder tabFolder = result.getTabFolder();
        
        // Searches only the fields declared by the runtime class of result, for one named
        // tabFolderListener. If no such field is found, or reading it throws
        // IllegalAccessException, the old listener stays null.
        Field[] fields = result.getClass().getDeclaredFields();
        Object objOldTabFolderListener = null;
        try {
            
            for(int i = 0; i < fields.length; i++){
                if (fields[i].getName().equals("tabFolderListener")) {
                    fields[i].setAccessible(true);
                    objOldTabFolderListener = fields[i].get(result);
                    break;
                }
            }
        } catch (IllegalAccessException e1) {
        }
        
        final TabFolderListener oldTabFolderListener = (TabFolderListener) objOldTabFolderListener;
        
        TabFolderListener tabFolderListener = new TabFolderListener() {
            public void handleEvent(TabFolderEvent e) {
                switch (e.type) {
                // The tab's data is cast to the presentable part. The original listener, which
                // carries out the actual close, is called only when handleClose returns true and
                // the listener was found.
                case TabFolderEvent.EVENT_CLOSE: {
                    IPresentablePart part = (IPresentablePart) e.tab.getData();

                    DefaultTabItem tabItem = (DefaultTabItem) e.tab;
                    boolean confirm = handleClose(site, part, tabItem);
                    
                    if (confirm && (oldTabFolderListener != null)) {
                        oldTabFolderListener.handleEvent(e);
                    }
                    
                    // always a editor tab should be selected.
                    CommandUtil.OPEN_CHIP_CONFIG_EDITOR.execute(); 
                    
                    break;
                }
                // Every other event type goes unchanged to the original listener. If that listener
                // is null, the event is dropped.
                default: {
                    if (oldTabFolderListener != null) {
                        oldTabFolderListener.handleEvent(e);
                    }
                    break;
                }
                }
            }

            // Only a tab whose visible text is exactly "Chip" triggers a prompt; every other tab
            // closes without one. On OK, the dirty-config prompt runs, then the new-chip shell
            // opens, then the project views are cleared, and true is returned even when
            // handleDirtyEdit threw and its trace was printed. Cancel returns false and keeps the
            // tab open.
            @SuppressWarnings("restriction")
            private boolean handleClose(IStackPresentationSite site,
                    IPresentablePart part, DefaultTabItem tabItem) {
                
                String tabItemName = tabItem.getItem().getText();
                
                if (tabItemName.equals("Chip")) {
                    boolean isOk = MessageDialog.openConfirm(part.getControl().getShell(), "Close", "To close the \"Chip\" page will also close the project. Would you like to continue?");
                    if (isOk) {
                        try {
                            
                            ApplicationWorkbenchWindowAdvisor.handleDirtyEdit();
                            
                            try
                            {
                                new OpenNewChipShellHandler().execute(null);
                            }
                            catch (ExecutionException ex)
                            {
                                Activator.getDefault().getLogger().logError("open new chip shell failed.", ex);
                            }
                            
                        } catch (ExecutionException e) {
                            e.printStackTrace();
                        }
                        
                        clearProjectUI();
                        
                        return true;
                    } else {
                        
                        return false;
                    }
                }
                return true;
            }

            // Resets the outline and configuration views through the controller, then uses
            // commands to close the source editor and the pin and module information views.
            private void clearProjectUI() {
                Controller.getDefault().resetOutlineView();
                Controller.getDefault().resetConfigView();
                CommandUtil.CLOSE_SOURCE_EDITOR.execute();
                CommandUtil.CLOSE_PINSINFORMATION_OPERATION.execute();
                CommandUtil.CLOSE_MODULESINFORMATION_OPERATION.execute();
            }
        };
        
        // The original listener is removed before the wrapper is added, because the wrapper
        // already forwards events to it; keeping both would deliver each event to the original
        // twice.
        tabFolder.removeListener(oldTabFolderListener);
        tabFolder.addListener(tabFolderListener);
    }

}
