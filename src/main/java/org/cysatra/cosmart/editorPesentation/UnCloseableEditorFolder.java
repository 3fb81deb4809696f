/*
 * Editor tab folder that behaves like the default folder, except that each tab it adds has the
 * close flag removed, so the tab shows no close button.
 */
package org.cysatra.cosmart.editorPesentation;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.internal.presentations.defaultpresentation.DefaultTabFolder;
import org.eclipse.ui.internal.presentations.util.AbstractTabItem;

public class UnCloseableEditorFolder extends DefaultTabFolder {

    public UnCloseableEditorFolder(Composite parent, int styles, boolean allowMin, boolean allowMax) {
        super(parent, styles, allowMin, allowMax);
    }
    
    @Override
    public AbstractTabItem add(int idx, int flags) {
        // XOR flips the SWT.CLOSE bit, so tab flags that include it reach the default folder
        // without it.
        return super.add(idx, flags ^ SWT.CLOSE);
    }
    
}
