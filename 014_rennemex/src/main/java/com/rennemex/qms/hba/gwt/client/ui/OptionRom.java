/*
 * Abstract base for one option ROM part. It holds the adapter's hardware type, its subsystem
 * vendor and device IDs and the part's bytes, and each subclass reports one of the status codes
 * defined here through validate().
 */
package com.rennemex.qms.hba.gwt.client.ui;

import com.rennemex.qms.hba.gwt.client.Adapter;
import com.rennemex.qms.hba.gwt.client.AdapterSubSystemIDs;

/**
 * 
 * <p>
 * Title: OptionRom.java
 * </p>
 * <p>
 * Description: option rom instance class.
 * </p>
 * 
 */

public abstract class OptionRom {
    // Option ROM Status
    public static final int STATUS_GOOD = 0;

    /**
     * Failure results of validate(); callers treat any value other than STATUS_GOOD as a failure.
     */
    public static final int INVALID_SUB_SYSTEM_ID = 100;

    public static final int MISMATCH_SUB_SYSTEM_ID = 101;

    public static final int MISMATCH_CHECKSUM = 102;

    public static final int MISMATCH_SIGNATURE = 103;

    public static final int INVALID_OPTION_ROM = 999;

    // Option ROM Types
    public static final int OPTION_ROM_TYPE_FLASH = 0;

    /**
     * Type codes returned by getPermittedOptionROMTypes().
     */
    public static final int OPTION_ROM_TYPE_FCODE = 1;

    public static final int OPTION_ROM_TYPE_EFI = 2;

    public static final int OPTION_ROM_TYPE_FW = 3;

    protected int m_subsystemVendorId;

    protected int m_subsystemDeviceId;

    protected String m_hwtypeString;

    protected byte[] m_Data = null;

    protected static final int P3P = 1;

    protected static final int HILDA = 2;

    protected static final int HELGA = 3;

    private AdapterSubSystemIDs m_AdapterSubSystemIDs = AdapterSubSystemIDs
            .instance();

    /**
     * Takes the vendor ID before the device ID, while subsystem ID lookups take the device ID
     * first; data is stored as given.
     */
    public OptionRom(String hardwareType, int subsystemVendorId,
            int subsystemDeviceId, byte[] data) {
        m_hwtypeString = hardwareType;
        m_subsystemVendorId = subsystemVendorId;
        m_subsystemDeviceId = subsystemDeviceId;
        m_Data = data;
        try {
            jbInit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public OptionRom(Adapter adapter, byte[] data) {
        this(adapter.getHardwareType(), adapter.getSubSystemVendorID(), adapter
                .getSubSystemDeviceID(), data);
    }

    private void jbInit() {
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
    }

    /**
     * Returns STATUS_GOOD or one of the failure codes above.
     */
    public abstract int validate();

    /*
     * This method returns the different types of option ROM flavours applicable
     * to given card (adapter). All types are currently permitted.
     */
    public static int[] getPermittedOptionROMTypes(Adapter adapter, String osType) {
        // Ignores both arguments and returns all four types in the order flash, FCode, EFI,
        // firmware.
        int[] retVal = new int[4];
        retVal[0] = OPTION_ROM_TYPE_FLASH;
        retVal[1] = OPTION_ROM_TYPE_FCODE;
        retVal[2] = OPTION_ROM_TYPE_EFI;
        retVal[3] = OPTION_ROM_TYPE_FW;
        return retVal;
    }
}
