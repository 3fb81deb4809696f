/*
 * Editor input identified by its name alone: equals and hashCode both use the name, so the
 * workbench treats two inputs with the same name as one editor and brings the existing tab
 * forward.
 */
package org.cysatra.cosmart.multipages.ui;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IPersistableElement;

/**
 * The input of the program's editors: only a name, the tab's text. Equal names make one editor.
 */
public class PageInput implements IEditorInput
{
    private final String name;

    public PageInput(String name)
    {
        this.name = name;
    }

    /**
     * Returning false here, with no persistable below, keeps these inputs out of the recent-files
     * list and out of restored workbench state.
     */
    public boolean exists()
    {
        return false;
    }

    public ImageDescriptor getImageDescriptor()
    {
        return null;
    }

    public String getName()
    {
        return name;
    }

    public IPersistableElement getPersistable()
    {
        return null;
    }

    public String getToolTipText()
    {
        return name;
    }

    @SuppressWarnings("rawtypes")
    public Object getAdapter(Class adapter)
    {
        return null;
    }

    public boolean equals(Object other)
    {
        return other instanceof PageInput && ((PageInput) other).name.equals(name);
    }

    public int hashCode()
    {
        return name.hashCode();
    }
}
