package org.cysatra.cosmart.multipages.util;

import org.cysatra.cosmart.multipages.ui.ChipConfigPage;
import org.cysatra.cosmart.multipages.ui.CodePage;
import org.cysatra.cosmart.multipages.ui.ReportPage;

/**
 * Editor operations that the handlers and the editor presentation share.
 */
public enum CommandUtil
{
    OPEN_CHIP_CONFIG_EDITOR {
        public void execute()
        {
            // Reuses the open Chip editor, since the input name "Chip" is the same.
            EditorUtil.openEditor(ChipConfigPage.ID, "Chip");
        }
    },
    /** After a new chip the old reports go, as they do after an open. */
    Handle_AFTER_NEW_CHIP_OPERATION {
        public void execute()
        {
            // Empties the open report editors without activating or closing them.
            EditorUtil.cleanPinReportEditorWithoutActivate();
            EditorUtil.cleanModuleReportEidorWithoutActivator();
        }
    },
    CLOSE_SOURCE_EDITOR {
        public void execute()
        {
            // When no such editor is open, nothing happens.
            EditorUtil.closeEditor(CodePage.ID);
        }
    },
    CLOSE_PINSINFORMATION_OPERATION {
        public void execute()
        {
            EditorUtil.closeEditor(ReportPage.PINS_ID);
        }
    },
    CLOSE_MODULESINFORMATION_OPERATION {
        public void execute()
        {
            EditorUtil.closeEditor(ReportPage.MODULES_ID);
        }
    };

    /**
     * Each constant supplies its own operation.
     */
    public abstract void execute();
}
