package org.cysatra.cosmart.multipages.ui;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorSite;
import org.eclipse.ui.part.EditorPart;

/**
 * An editor of the program that shows, and saves nothing; its tab shows the input's name.
 */
public abstract class Page extends EditorPart
{
    public void init(IEditorSite site, IEditorInput input)
    {
        setSite(site);
        setInput(input);
        // The tab shows the input's name, so a PageInput name is the tab text.
        setPartName(input.getName());
    }

    /**
     * Nothing to save. Because isDirty is always false, closing never asks to save.
     */
    public void doSave(IProgressMonitor monitor)
    {
    }

    public void doSaveAs()
    {
    }

    public boolean isDirty()
    {
        return false;
    }

    public boolean isSaveAsAllowed()
    {
        return false;
    }
}
