/*
 * Lays out the initial perspective with the editor area visible and the layout fixed.
 */
package org.cysatra.cosmart;

import org.eclipse.ui.IPageLayout;
import org.eclipse.ui.IPerspectiveFactory;

public class Perspective implements IPerspectiveFactory
{
    public void createInitialLayout(IPageLayout layout)
    {
        layout.setEditorAreaVisible(true);
        layout.setFixed(true);

    }
}
