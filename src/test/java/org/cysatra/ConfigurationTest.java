/*
 * Exercises saving a .cos file and reading it back, a save that fails, a file with no chip data,
 * and starting a new configuration from a list of peripheral names. Reading back works by pointing
 * UserConfigFile at a file and calling resetModel. The Controller's persistence getters then
 * answer from that file. The tests share these singletons and the session fields, so each one sets
 * the name and state it relies on.
 */
package org.cysatra;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.cysatra.cosmart.database.platform.CoSmartPlatform;
import org.cysatra.cosmart.database.platform.DeviceSession;
import org.cysatra.cosmart.handlers.SaveConfigHandler;
import org.cysatra.pin.config.controller.Controller;
import org.cysatra.pin.config.persistence.UserConfigFile;
import org.cysatra.pin.config.persistence.UserConfigFile.ConfigFileStateType;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.junit.Test;

/** Save and reopen a .cos file, and New Configuration. */
public class ConfigurationTest
{
    @Test
    public void aSavedConfigurationReadsBackWithItsChipAndPeripherals() throws Exception
    {
        Chips.load(Chips.NUC140);
        // The session's vendor, family and series beans are what the saved chip attributes are
        // checked against below. Series is null here.
        DeviceSession.ProjectMfrBean = CoSmartPlatform.getDeviceDatabaseReadHandler().getMfrBeanByName("Nuvoton");
        DeviceSession.ProjectFamilyBean = CoSmartPlatform.getDeviceDatabaseReadHandler().getFamilyBeanByChipId("NUC140VE3AN");
        DeviceSession.ProjectSeriesBean = null;
        Chips.peripheral("UART1").setSelected(true);
        Chips.peripheral("SPI0").setSelected(true);
        File file = File.createTempFile("config", ".cos");
        UserConfigFile.getDefault().setConfigFileName(file.getPath());
        Controller.getDefault().persistConfig();
        // A successful persist marks the state saved.
        assertEquals(ConfigFileStateType.saved, UserConfigFile.getDefault().getConfigFileState());

        // Loading another chip clears the file name, so the persistence getters find no
        // peripherals.
        Chips.load(Chips.STM32);
        assertEquals(0, Controller.getDefault().getConfiguredPeripheralsFromPersistence().length);
        UserConfigFile.getDefault().setConfigFileName(file.getPath());
        // Pointing back at the saved file and resetting the model makes the getters read it.
        Controller.getDefault().resetModel();
        assertEquals(Chips.NUC140, Controller.getDefault().getConfiguredChipAttributeFormPersistence("Name"));
        assertEquals("Nuvoton", Controller.getDefault().getConfiguredChipAttributeFormPersistence("Vendor"));
        assertEquals("NUC140", Controller.getDefault().getConfiguredChipAttributeFormPersistence("Family"));
        // The null series reads back as an empty string, not null.
        assertEquals("", Controller.getDefault().getConfiguredChipAttributeFormPersistence("Series"));
        assertArrayEquals(new String[] {"UART1", "SPI0"}, Controller.getDefault().getConfiguredPeripheralsFromPersistence());
        file.delete();
    }

    @Test
    public void aSaveThatFailsIsReportedAndLeavesTheConfigurationModified() throws Exception
    {
        Chips.load(Chips.STM32);
        Chips.peripheral("SWD").setSelected(true);
        // A path inside a folder that does not exist, so writing the file cannot succeed.
        String fileName = new File(System.getProperty("java.io.tmpdir"), "no-such-folder/config.cos").getPath();
        UserConfigFile.getDefault().setConfigFileName(fileName);
        final List<String> shown = new ArrayList<String>();
        // After a second this timer records the title of each visible shell and closes it, so a
        // failure dialog opened during execute does not keep the test waiting.
        Display.getDefault().timerExec(1000, new Runnable() {
            public void run()
            {
                for (Shell shell : Display.getDefault().getShells())
                    if (shell.isVisible())
                    {
                        shown.add(shell.getText());
                        shell.close();
                    }
            }
        });
        new SaveConfigHandler().execute(null);
        // Exactly one visible shell, titled "Error", must have been shown.
        assertEquals(Arrays.asList("Error"), shown);
        // A failed save leaves the state dirty and keeps the file name.
        assertEquals(ConfigFileStateType.dirty, UserConfigFile.getDefault().getConfigFileState());
        assertEquals(fileName, UserConfigFile.getDefault().getConfigFileName());
    }

    @Test
    public void aFileWithoutChipOrPeripheralsReadsAsEmpty() throws Exception
    {
        File file = File.createTempFile("config", ".cos");
        // A file whose chip element has no attributes and which lists no peripherals.
        java.nio.file.Files.write(file.toPath(), "<configuration><chip/></configuration>".getBytes("UTF-8"));
        UserConfigFile.getDefault().setConfigFileName(file.getPath());
        Controller.getDefault().resetModel();
        // A missing Name attribute reads as null, unlike the empty Series of the first test.
        assertNull(Controller.getDefault().getConfiguredChipAttributeFormPersistence("Name"));
        assertEquals(0, Controller.getDefault().getConfiguredPeripheralsFromPersistence().length);
        file.delete();
    }

    @Test
    public void aNewConfigurationSelectsExactlyTheNamedPeripheralsWithoutModifyingIt()
    {
        Chips.load(Chips.NUC140);
        Chips.peripheral("UART0").setSelected(true);
        // Setting the state to initial first lets the last assertions show that this call does not
        // mark the configuration modified.
        UserConfigFile.getDefault().updateConfigFileState(ConfigFileStateType.initial);
        // The selection is replaced rather than added to: UART0, selected before, ends up
        // unselected.
        Controller.getDefault().initSchematicSelectedPeripherals(new String[] {"CAN0"});
        assertFalse(Chips.peripheral("UART0").isSelected());
        assertTrue(Chips.peripheral("CAN0").isSelected());
        assertEquals(ConfigFileStateType.initial, UserConfigFile.getDefault().getConfigFileState());
        // Deselecting UART0 also leaves its first function unconnected.
        assertFalse(Chips.peripheral("UART0").getFunctions().get(0).isConnected());
    }
}
