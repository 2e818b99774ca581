package com.rennemex.qms.hba.flw;

/** 
 *  Represents a subsystem identifier.
 */
public class SubsystemId
{
    /** 
     * Minimum length of a vendor,device hex string stored as an ID.
     */
    final static int requiredIdLength = 4;
    /**
     * Vendor and device ids.
     */
    public int m_vendor, m_device;

    public final static int ISP_2312_FIBRE_LITE_DEVICE_ID = 0x0119;
    public final static int ISP_2312_FIBRE_LITE_P_DEVICE_ID = 0x011c;
    public final static int ISP_FIBRE_LITE_VENDOR_ID = 0x1077;
    public final static int ISP_2312_TYPHOON_DEVICE_ID = 0x0103;
    public final static int ISP_2312_BLADED_SERVER_DEVICE_ID = 0x0105;
    public final static int ISP_2312_HS_20_DEVICE_ID = 0x027d;
    public final static int ISP_2312_JS_20_DEVICE_ID = 0x02fb;
    public final static int ISP_HP_VENDOR_ID = 0x0e11;
    public final static int ISP_IBM_VENDOR_ID = 0x1014;

    //1Mb flash support cards devices
    public final static int ISP_2322_QLOGIC_1_MB_SUPPORT_QLA2360_VENDOR_ID = 0x0115;
    /**
     * Despite the _VENDOR_ID suffix, is1MBFlashSupported compares these values against m_device,
     * not m_vendor.
     */
    public final static int ISP_2322_QLOGIC_1_MB_SUPPORT_QLA2362_VENDOR_ID = 0x0116;
    public final static int ISP_2322_QLOGIC_1_MB_SUPPORT_QLE2360_VENDOR_ID = 0x0117;
    public final static int ISP_2322_QLOGIC_1_MB_SUPPORT_QLE2362_VENDOR_ID = 0x0118;
    public final static int ISP_2322_DELL_1_MB_SUPPORT_QLA2322_VENDOR_ID = 0x0170;
    public final static int ISP_DELL_VENDOR_ID = 0x1028;

    public final static int ISP_2322_210_FIBRE_LITE_DEVICE_ID = 0x012f;
    public final static int ISP_2322_210_SUN_FIBRE_LITE_DEVICE_ID = 0x0132;

    /**
     * These two values equal the ISP_2312 fibre lite constants, so a device id alone cannot tell
     * 2312 from 2322.
     */
    public final static int ISP_2322_FIBRE_LITE_DEVICE_ID = 0x0119;
    public final static int ISP_2322_FIBRE_LITE_P_DEVICE_ID = 0x011c;
    public final static int INVALID_ID = -1;

    private int m_iSubSystemDeviceID = INVALID_ID;

    private int m_iSubSystemVendorID = INVALID_ID;

    private String m_ISPString = null;

    private java.lang.String m_DescriptionString = null;

    private boolean m_bEnable = false;

    private boolean m_bNativeVI = false;

    /** 
     * Create a new SubsystemId using integers
     * @param vendor  vendor id represented by an integer
     * @param device  device id represented by an integer
     */
    public SubsystemId(int vendor, int device)
    {
        m_vendor = vendor;
        m_device = device;
    }

    /**
     * Create a new SubsystemId using strings, each string is decoded
     * with Integer.decode (hex values need a 0x prefix)
     * @param vendorStr  a vendor id
     * @param deviceStr  a device id
     * @throws NumberFormatException if either vendorStr or deviceStr cannot be decoded
     */
    public SubsystemId(String vendorStr, String deviceStr) 
        throws NumberFormatException
    {
        // Integer.decode reads "0x" or "#" as hex, a leading 0 as octal and anything else as
        // decimal. For example, "0x1077" gives 4215 and "010" gives 8. A null string throws
        // NullPointerException, not NumberFormatException.
        this(Integer.decode(vendorStr).intValue(),
             Integer.decode(deviceStr).intValue());
    }

    /** 
     * Returns an ID suitable for use as a hash key.
     * @param device the device ID of the card to be used for key identification
     * @param vendor the vendor ID of the card to be used for key identification
     * @return a string suitable for use as a hash key
     */
    public static String getHashKey(int vendor, int device)
    {
        //sanity check ensure minimum ID length
        String sv = Integer.toHexString(vendor);
        // Ids are lowercase hex padded to at least 4 digits and never truncated. For example,
        // vendor 0x1077 and device 0x119 give "1077_0119", and INVALID_ID (-1) gives "ffffffff".
        String sd = Integer.toHexString(device);
        while (sv.length() < requiredIdLength)
            sv = "0" + sv;
        while (sd.length() < requiredIdLength)
            sd = "0" + sd;
        return sv + "_" + sd;
    }

    /** 
     * For this particular entry, returns a string suitable for use as a hash key
     * @return a string suitable for use as a hash key
     */
    public String getHashKey()
    {
        return getHashKey(m_vendor,m_device);
    }

    /** 
     * Compares this SubsystemId to the specified object
     * The result is true if and only if the argument is not null and
     * is a SubsystemId object that represents the same vendor
     * id and device id as this SubsystemId object.
     * @param e object to compare against
     * @return  true if the objects are the same; false otherwise
     */
    public boolean equals(Object e)
    {
        // Only m_vendor and m_device are compared. Non-SubsystemId arguments fall back to
        // identity. Table lookups elsewhere key on getHashKey() strings, not on this object.
        if (e instanceof SubsystemId)
            return (((SubsystemId)e).m_device == m_device &&
                    ((SubsystemId)e).m_vendor == m_vendor);
        return super.equals(e);
    }

    /**
     * Returns a hash code consistent with equals, based on the vendor and device ids.
     * @return a hash code for this SubsystemId
     */
    public int hashCode()
    {
        return 31 * m_vendor + m_device;
    }

    /** 
     * Check if this device card supports 1MB flash or not
     * @return boolean reflecting if 1M flash support is available or not
     */
    public boolean is1MBFlashSupported()
    {
        boolean b1MBFlashSupport = false;
        // A match needs both halves: vendor 0x1028 with device 0x0170, or vendor 0x1077 with a
        // device from 0x0115 to 0x0118.
        if( ( (m_device == SubsystemId.ISP_2322_DELL_1_MB_SUPPORT_QLA2322_VENDOR_ID)
            && (m_vendor == SubsystemId.ISP_DELL_VENDOR_ID)) ||
            ( ((m_device == SubsystemId.ISP_2322_QLOGIC_1_MB_SUPPORT_QLA2360_VENDOR_ID) ||
              (m_device == SubsystemId.ISP_2322_QLOGIC_1_MB_SUPPORT_QLA2362_VENDOR_ID) ||
              (m_device == SubsystemId.ISP_2322_QLOGIC_1_MB_SUPPORT_QLE2360_VENDOR_ID) ||
              (m_device == SubsystemId.ISP_2322_QLOGIC_1_MB_SUPPORT_QLE2362_VENDOR_ID)) &&
            (m_vendor == SubsystemId.ISP_FIBRE_LITE_VENDOR_ID)))
        {
            b1MBFlashSupport = true;
        }
        return b1MBFlashSupport;
    }
} // class SubsystemId
