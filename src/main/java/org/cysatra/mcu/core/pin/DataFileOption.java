package org.cysatra.mcu.core.pin;

import java.io.File;

/**
 * Where the data files lie: the folder data/ of the bundle, which runs as a folder so that they
 * are plain files.
 */
public class DataFileOption
{
    /** Puts each peripheral into its catalog: lines "peripheral=catalog". */
    public static String peripheralsCategroyDataFilePath = dataFilePath("peripheralsCategory.properties");

    /** The pins of each chip: a section "[chip name]" and a line "number;pin name;functions" a pin. */
    public static String pinsDataFilePath = dataFilePath("pins.txt");

    public static String dataFilePath(String name)
    {
        File root;
        try
        {
            // The location of the code. When the bundle runs as a folder this is that folder, and
            // data/ lies inside it.
            root = new File(DataFileOption.class.getProtectionDomain().getCodeSource().getLocation().toURI());
        }
        catch (Exception e)
        {
            // Any failure, including a location that is not a file URI, falls back to the working
            // directory.
            root = new File(".");
        }
        return new File(new File(root, "data"), name).getPath();
    }
}
