/*
 * Runs the C code generator, asks for a folder, and writes four files into it, then reports
 * success or the I/O error in a dialog. Generation comes first, so a generation that yields no
 * code ends the action before any folder is asked for. writeProject can be called on its own and
 * replaces files of the same names in the folder.
 */
package org.cysatra.cosmart.project.actions;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;

import org.cysatra.cosmart.Activator;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.ui.PlatformUI;
import org.eclipse.swt.widgets.DirectoryDialog;
import org.eclipse.swt.widgets.Display;

/**
 * Writes a C project into a chosen folder: the generated pin configuration source and header, a
 * main source that calls it, and a makefile that builds with the GCC of Set GCC Path.
 */
public class GenerateCProjectAction extends Action
{
    public void run()
    {
        GenerateCCodeAction generate = new GenerateCCodeAction(true);
        generate.run();
        // With no generated code there is nothing to write, so the action ends without a message.
        if (generate.getCode() == null)
            return;
        DirectoryDialog dialog = new DirectoryDialog(Display.getDefault().getActiveShell());
        dialog.setText("Generate C Project");
        dialog.setMessage("The folder to write the project into");
        String folder = dialog.open();
        // A null folder means the dialog was cancelled.
        if (folder == null)
            return;
        try
        {
            // An unset GCC_PATH preference reads as the empty string, which gives a makefile that
            // finds the compiler on PATH.
            writeProject(new File(folder), generate.getCode(), Activator.getDefault().getPreferenceStore().getString(SetGccPathAction.GCC_PATH));
        }
        catch (IOException e)
        {
            MessageDialog.openError(PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell(), "Generate C Project", "The project could not be written: " + e.getMessage());
            return;
        }
        MessageDialog.openInformation(PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell(), "Generate C Project", "The project was written into " + folder + ".");
    }

    public static void writeProject(File folder, String code, String gccPath) throws IOException
    {
        write(new File(folder, "pinconfig.c"), code);
        // main.c calls PinConfig_Init through this header, so the project links only when
        // pinconfig.c defines it.
        write(new File(folder, "pinconfig.h"), "#ifndef PINCONFIG_H\n#define PINCONFIG_H\n\nvoid PinConfig_Init(void);\n\n#endif\n");
        write(new File(folder, "main.c"), "#include \"pinconfig.h\"\n\nint main(void)\n{\n    PinConfig_Init();\n    for (;;)\n    {\n    }\n}\n");
        // A path of /opt/gcc gives CC = $(GCC_PATH)/bin/arm-none-eabi-gcc, which expands to
        // /opt/gcc/bin/arm-none-eabi-gcc; an empty path leaves the bare name. Every object depends
        // on pinconfig.h, so changing the header rebuilds both.
        write(new File(folder, "Makefile"), "GCC_PATH = " + gccPath + "\n"
                + "CC = " + (gccPath.length() == 0 ? "" : "$(GCC_PATH)/bin/") + "arm-none-eabi-gcc\n"
                + "CFLAGS = -mthumb -Os -Wall\n\n"
                + "pinconfig.elf: main.o pinconfig.o\n\t$(CC) $(CFLAGS) -nostartfiles -o $@ $^\n\n"
                + "%.o: %.c pinconfig.h\n\t$(CC) $(CFLAGS) -c -o $@ $<\n\n"
                + "clean:\n\trm -f *.o pinconfig.elf\n");
    }

    private static void write(File file, String text) throws IOException
    {
        // Written as UTF-8; the finally closes the stream even when writing fails, and either
        // error reaches run's dialog.
        Writer writer = new OutputStreamWriter(new FileOutputStream(file), "UTF-8");
        try
        {
            writer.write(text);
        }
        finally
        {
            writer.close();
        }
    }
}
