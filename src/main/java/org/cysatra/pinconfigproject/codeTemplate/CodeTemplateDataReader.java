package org.cysatra.pinconfigproject.codeTemplate;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.Properties;

import org.cysatra.mcu.core.pin.DataFileOption;

/**
 * Reads the code templates of one strategy from the template data file: strategy 1 writes
 * register-level statements, strategy 2 calls the IDE's peripheral library.
 */
public class CodeTemplateDataReader
{
    private static final CodeTemplateDataReader instance = new CodeTemplateDataReader();

    /**
     * The templates are loaded once, so changing this path after a successful load has no effect.
     */
    public static String codeTemplateDataFilePath = DataFileOption.dataFilePath("codeTemplate.properties");

    private final Properties templates = new Properties();

    private String strategy = "strategy1";

    public static CodeTemplateDataReader getInstance()
    {
        return instance;
    }

    public void initMapStrategy1()
    {
        strategy = "strategy1";
    }

    public void initMapStrategy2()
    {
        strategy = "strategy2";
    }

    /** The template of this strategy: "include" or "function". */
    public String getTemplate(String key)
    {
        // Loaded on first use. If the read fails, the map stays empty and every later call tries
        // again.
        if (templates.isEmpty())
        {
            try
            {
                FileInputStream in = new FileInputStream(codeTemplateDataFilePath);
                templates.load(in);
                in.close();
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }
        }
        // The key is prefixed by the strategy, e.g. "strategy2.include". A missing key gives ""
        // rather than null.
        return templates.getProperty(strategy + "." + key, "");
    }
}
