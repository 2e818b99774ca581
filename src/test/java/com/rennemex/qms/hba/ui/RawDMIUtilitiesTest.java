/*
 * Checks that named SFP fields are found in a 512-byte buffer whatever the case of the name, come
 * back with their trailing space padding trimmed, and are read as an empty string when they lie
 * past the size passed in.
 */
package com.rennemex.qms.hba.ui;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * The SFP (DMI) data of a port, decoded through the field index table the DMI tab reads.
 */
public class RawDMIUtilitiesTest
{
    /**
     * Builds a 512-byte buffer that is zero except for byte 0, a vendor name at 0x14 and a part
     * number at 0x28, each padded with spaces to 16 bytes.
     */
    static byte[] sfp()
    {
        byte[] buf = new byte[512];
        buf[0x00] = 0x03;
        byte[] vendor = "ACME OPTICS     ".getBytes();
        System.arraycopy(vendor, 0, buf, 0x14, vendor.length);
        byte[] pn = "AFBR-57D7APZ    ".getBytes();
        System.arraycopy(pn, 0, buf, 0x28, pn.length);
        return buf;
    }

    @Test
    public void fieldsAreFoundByNameInOffsetOrder()
    {
        assertEquals("ACME OPTICS", RawDMIUtilities.GetFieldString(sfp(), 256, "Vendor name"));
        assertEquals("AFBR-57D7APZ", RawDMIUtilities.GetFieldString(sfp(), 256, "vendor pn"));
        assertEquals(0x28, RawDMIUtilities.GetFieldEntry(sfp(), 256, "Vendor PN").m_iOffset);
    }

    @Test
    public void fieldsPastTheBufferSizeAreNotRead()
    {
        // With a size of 0x10, the vendor name starting at 0x14 falls outside the readable range.
        assertEquals("", RawDMIUtilities.GetFieldString(sfp(), 0x10, "Vendor name"));
        // The buffer holds 512 bytes, but only the first 256 count, so this field is not read.
        assertEquals("", RawDMIUtilities.GetFieldString(sfp(), 256, "Temp High Alarm"));
    }
}
