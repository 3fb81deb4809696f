package org.cysatra.cosmart.multipages.ui;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.jface.resource.JFaceResources;

/**
 * The read-only code editor that shows the generated C code.
 */
public class CodePage extends Page
{
    public static final String ID = "org.cysatra.cosmart.multipages.codeEditor";

    private StyledText text;

    public void createPartControl(Composite parent)
    {
        text = new StyledText(parent, SWT.MULTI | SWT.READ_ONLY | SWT.H_SCROLL | SWT.V_SCROLL);
        Font font = JFaceResources.getTextFont();
        text.setFont(font);
    }

    public void setText(String code)
    {
        text.setText(code);
    }

    public String getText()
    {
        return text.getText();
    }

    public void setFocus()
    {
        text.setFocus();
    }
}
