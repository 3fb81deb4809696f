/*
 * Shows generated C code in a read-only, scrollable text widget; setText replaces the whole
 * content and needs createPartControl to have run first.
 */
package org.cysatra.cosmart.multipages.ui;

import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.widgets.Composite;

/**
 * The read-only code editor that shows the generated C code.
 */
public class CodePage extends Page
{
    public static final String ID = "org.cysatra.cosmart.multipages.codeEditor";

    private StyledText text;

    public void createPartControl(Composite parent)
    {
        // The monospace text font keeps code columns aligned, and READ_ONLY stops edits that the
        // page has no way to save.
        text = new StyledText(parent, SWT.MULTI | SWT.READ_ONLY | SWT.H_SCROLL | SWT.V_SCROLL);
        text.setFont(JFaceResources.getTextFont());
    }

    public void setText(String code)
    {
        text.setText(code);
    }

    public void setFocus()
    {
        text.setFocus();
    }
}
