package org.cysatra.utils.ui;

import java.io.InputStream;
import java.util.Properties;

/**
 * The edition of a customized product, read from "customize.properties" (key "edition") at the
 * root of the bundle. The product ships none, so it is not customized.
 */
public class CustomizeUtil
{
    public static String getCustomizeVersionContent()
    {
        // The leading "/" resolves from the root, not from this class's package.
        InputStream in = CustomizeUtil.class.getResourceAsStream("/customize.properties");
        // With no file, the product is not customized.
        if (in == null)
            return null;
        Properties properties = new Properties();
        try
        {
            properties.load(in);
            in.close();
        }
        catch (Exception e)
        {
            // An unreadable file also counts as not customized.
            return null;
        }
        return properties.getProperty("edition");
    }
}
