/*
 * Builds the editor stack's system menu from restore, minimize and maximize entries bound to the
 * stack's site, and pops it up as a context menu when asked. The menu manager is made once with
 * the object and keeps the menus it creates, so dispose must be called to release them.
 */
package org.cysatra.cosmart.editorPesentation;

import org.eclipse.jface.action.MenuManager;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.ui.internal.presentations.SystemMenuMaximize;
import org.eclipse.ui.internal.presentations.SystemMenuMinimize;
import org.eclipse.ui.internal.presentations.SystemMenuRestore;
import org.eclipse.ui.internal.presentations.util.ISystemMenu;
import org.eclipse.ui.presentations.IPresentablePart;
import org.eclipse.ui.presentations.IStackPresentationSite;

/**
 * The editor stack's system menu. It offers no entry that closes editors: only the tab's close
 * event closes one, and for the "Chip" tab that asks first.
 */
@SuppressWarnings("restriction")
public class MyStandardEditorSystemMenu implements ISystemMenu
{
    private final MenuManager menuManager = new MenuManager();

    public MyStandardEditorSystemMenu(IStackPresentationSite site)
    {
        menuManager.add(new SystemMenuRestore(site));
        menuManager.add(new SystemMenuMinimize(site));
        menuManager.add(new SystemMenuMaximize(site));
    }

    public void show(Control parent, Point displayCoordinates, IPresentablePart currentSelection)
    {
        Menu menu = menuManager.createContextMenu(parent);
        // Fills the newly created menu from the manager's three entries before it is made visible.
        menuManager.update(true);
        // The caller passes display coordinates, so no conversion from the parent control is
        // needed.
        menu.setLocation(displayCoordinates.x, displayCoordinates.y);
        menu.setVisible(true);
    }

    public void dispose()
    {
        menuManager.dispose();
    }
}
