package org.cysatra.cosmart.multipages.util;

import java.util.Collections;

import org.cysatra.cosmart.multipages.ui.ChipConfigPage;
import org.cysatra.cosmart.multipages.ui.CodePage;
import org.cysatra.cosmart.multipages.ui.PageInput;
import org.cysatra.cosmart.multipages.ui.ReportPage;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IEditorReference;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;

/**
 * Finds, opens, empties and closes the program's editors in the active page.
 */
public class EditorUtil
{
    /** The Chip editor, activated; null when it is not open. */
    public static IEditorPart getAndActiveChipConfigEditor()
    {
        IEditorPart editor = findEditor(ChipConfigPage.ID);
        // Activated only when found; the result may be null.
        if (editor != null)
            getPage().activate(editor);
        return editor;
    }

    public static void clearCodeInCodeEditorWithoutActivate()
    {
        CodePage page = (CodePage) findEditor(CodePage.ID);
        if (page != null)
            page.setText("");
    }

    public static void cleanPinReportEditorWithoutActivate()
    {
        cleanReport(ReportPage.PINS_ID);
    }

    public static void cleanModuleReportEidorWithoutActivator()
    {
        cleanReport(ReportPage.MODULES_ID);
    }

    private static void cleanReport(String id)
    {
        ReportPage page = (ReportPage) findEditor(id);
        if (page != null)
            page.setRows(new String[0], Collections.<String[]> emptyList());
    }

    /** The open editor of this id, or null; it is not activated. */
    public static IEditorPart findEditor(String id)
    {
        IWorkbenchPage page = getPage();
        // With no active window there is no page, and nothing is found.
        if (page == null)
            return null;
        // A null input with MATCH_ID matches by editor ID alone. When several editors match, the
        // first is used.
        IEditorReference[] references = page.findEditors(null, id, IWorkbenchPage.MATCH_ID);
        // true restores an editor that is only a reference, so callers get a created part they can
        // cast and use.
        return references.length == 0 ? null : references[0].getEditor(true);
    }

    /** Opens the editor of this id with the tab text name, or activates it when it is open. */
    public static IEditorPart openEditor(String id, String name)
    {
        try
        {
            // An open editor with an equal PageInput is activated instead of a new one being
            // opened.
            return getPage().openEditor(new PageInput(name), id);
        }
        catch (PartInitException e)
        {
            // Rethrown unchecked, so callers need no throws clause.
            throw new IllegalStateException(e);
        }
    }

    public static void closeEditor(String id)
    {
        IEditorPart editor = findEditor(id);
        if (editor != null)
            getPage().closeEditor(editor, false);
    }

    private static IWorkbenchPage getPage()
    {
        IWorkbenchWindow window = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
        return window == null ? null : window.getActivePage();
    }
}
