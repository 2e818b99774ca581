package com.rennemex.device.fcfabric.zoning;

/**
 * The caller of a zoning file import, asked to decide what the file itself cannot.
 */
public interface ZoneFileParser {

    /**
     * Asked once when the file holds zones of the unsupported type 1.
     *
     * @return true to convert them to soft zones, false to stop the import
     */
    public boolean convertToSoft();
}
