/*
 * Checks the C code generated for a loaded schematic under both template strategies, and the files
 * written for a generated project. The strategy is set on the shared CodeTemplateDataReader before
 * each generate call, so the order of calls decides which templates the output uses.
 */
package org.cysatra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.cysatra.cosmart.project.actions.GenerateCCodeAction;
import org.cysatra.cosmart.project.actions.GenerateCProjectAction;
import org.cysatra.pin.config.controller.Controller;
import org.cysatra.pinconfigproject.codeTemplate.CodeTemplateDataReader;
import org.junit.Test;

/** Generate C Code and Generate C Project, with the templates of each strategy. */
public class CodeGenerationTest
{
    @Test
    public void theCodeConfiguresExactlyTheSelectedPeripheralsPinsInTheStrategysForm()
    {
        Chips.load(Chips.NUC140);
        Chips.peripheral("CAN0").setSelected(true);
        // Strategy 2 emits library calls, one line per pin.
        CodeTemplateDataReader.getInstance().initMapStrategy2();
        String library = GenerateCCodeAction.generate(Controller.getDefault().getSchematic());
        assertTrue(library, library.contains("    PinFunction_Enable(PIN_PORT_D, 6, PIN_FUNC_CAN0_RX);    /* pin 68 */"));
        // Splitting on the call name gives one more piece than there are calls, so 3 pieces minus
        // 1 means exactly two calls.
        assertEquals(2, library.split("PinFunction_Enable").length - 1);

        // Switching back to strategy 1 on the same schematic changes only the form of the output.
        CodeTemplateDataReader.getInstance().initMapStrategy1();
        String registers = GenerateCCodeAction.generate(Controller.getDefault().getSchematic());
        assertTrue(registers, registers.contains("    PORT_MFP(3) |= (1UL << 7);    /* pin 69 PD.7: CAN0_TX */"));
        // No library call may remain in the register form.
        assertFalse(registers.contains("PinFunction_Enable"));
    }

    @Test
    public void theProjectBuildsWithTheChosenGcc() throws Exception
    {
        File folder = Files.createTempDirectory("project").toFile();
        // The third argument becomes GCC_PATH in the Makefile, and the compiler path is built from
        // it.
        GenerateCProjectAction.writeProject(folder, "void PinConfig_Init(void)\n{\n}\n", "/opt/gcc");
        String makefile = new String(Files.readAllBytes(new File(folder, "Makefile").toPath()), "UTF-8");
        assertTrue(makefile, makefile.contains("GCC_PATH = /opt/gcc\nCC = $(GCC_PATH)/bin/arm-none-eabi-gcc"));
        // The generated main must call the init function whose body was passed in.
        assertTrue(new String(Files.readAllBytes(new File(folder, "main.c").toPath()), "UTF-8").contains("PinConfig_Init();"));
        assertTrue(new File(folder, "pinconfig.h").exists());
    }
}
