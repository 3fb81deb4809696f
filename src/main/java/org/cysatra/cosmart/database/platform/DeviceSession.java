package org.cysatra.cosmart.database.platform;

/**
 * The chip of the current project, as the chips data names it.
 */
public class DeviceSession
{
    public static final String COSMART_VERSION = "1.0";

    /**
     * Program-wide static state; each field is null until something sets it.
     */
    public static DeviceBean ProjectMfrBean;
    public static DeviceBean ProjectChipBean;
    public static DeviceBean ProjectFamilyBean;
    public static DeviceBean ProjectSeriesBean;

    /** Whether the IDE's peripheral library covers the chip (code template strategy 2). */
    public static boolean isChipExistInCoIDE;
}
