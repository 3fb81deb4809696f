package org.cysatra.cosmart.database.platform;

/**
 * A manufacturer, series, family or chip of the chips data. A chip's ID is its name without the
 * package suffix.
 */
public class DeviceBean
{
    private final String id;
    private final String name;

    /**
     * Both are kept as given; the read handler passes the same string for each.
     */
    public DeviceBean(String id, String name)
    {
        this.id = id;
        this.name = name;
    }

    public String getID()
    {
        return id;
    }

    public String getName()
    {
        return name;
    }
}
