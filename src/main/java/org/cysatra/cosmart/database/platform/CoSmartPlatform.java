/*
 * Answers device lookups by rereading the chips data file through ChipsDataOption on every call,
 * then wrapping the asked value in a DeviceBean whose ID and name are the same string. The static
 * getter hands out one shared read handler, which keeps no state of its own, so lookups do not
 * depend on call order. Each lookup returns null when no row matches.
 */
package org.cysatra.cosmart.database.platform;

import org.cysatra.cosmart.database.ChipsDataOption;

/**
 * Reads the device database, the chips data file.
 */
public class CoSmartPlatform
{
    private static final DeviceDatabaseReadHandler readHandler = new DeviceDatabaseReadHandler();

    public static DeviceDatabaseReadHandler getDeviceDatabaseReadHandler()
    {
        return readHandler;
    }

    public static class DeviceDatabaseReadHandler
    {
        /** null when no chip has this manufacturer. */
        public DeviceBean getMfrBeanByName(String name)
        {
            // The first row with this manufacturer yields the bean, so several chips of one
            // manufacturer still give a single answer.
            for (String[] row : ChipsDataOption.readChips())
                if (row[ChipsDataOption.MANUFACTURER].equals(name))
                    return new DeviceBean(name, name);
            return null;
        }

        /** The chip named without its package suffix; null when it is not listed. */
        public DeviceBean getChipBeanByName(String name)
        {
            String[] row = ChipsDataOption.findChip(name);
            // findChip matches only a non-null name, so trim runs on a real string; the bean is
            // built from the asked name, trimmed, not from the row's chip column.
            return row == null ? null : new DeviceBean(name.trim(), name.trim());
        }

        public DeviceBean getFamilyBeanByChipId(String chipId)
        {
            return columnOfChip(chipId, ChipsDataOption.FAMILY);
        }

        public DeviceBean getSeriesOfChip(String chipId)
        {
            return columnOfChip(chipId, ChipsDataOption.SERIES);
        }

        private DeviceBean columnOfChip(String chipId, int column)
        {
            String[] row = ChipsDataOption.findChip(chipId);
            // The column index picks the field: FAMILY is 2, the third field of
            // "manufacturer;series;family;chip;covered".
            return row == null ? null : new DeviceBean(row[column], row[column]);
        }
    }
}
