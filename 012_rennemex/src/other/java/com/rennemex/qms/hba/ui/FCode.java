/*
 * Wraps an FCode boot image and ties its embedded ISP chip code to the adapter's subsystem IDs,
 * looked up in the shared AdapterSubSystemIDs registry. updateImage stamps a known ISP number into
 * the two PCI bytes at 0x23 and 0x22. validate reads that code back, from those bytes on PCI
 * images or from two bytes at 0x18038 on SBus images, and compares it with the registry's ISP
 * name. Both methods return 0 on success and 100 when the IDs are unknown, and validate returns
 * 101 on a mismatch; isCommonFcodeImage judges the image format from the adapter's speed class.
 */
package com.rennemex.qms.hba.ui;

import com.rennemex.qms.hba.Adapter;
import com.rennemex.qms.hba.AdapterSubSystemID;
import com.rennemex.qms.hba.AdapterSubSystemIDs;
import com.rennemex.qms.hba.FibreAdapter;
import com.rennemex.util.Trace;

/**
 * @see		OptionRom
 */
public class FCode extends OptionRom {

    /**
     * Offsets and sizes within the image; validate uses the ISP offsets and ISP_LENGTH, while
     * updateImage writes the same two PCI offsets as literals.
     */
    public static final int PCI_TYPE_OFFSET                 = 0x09;
    public static final int PCI_TYPE_LENGTH                 = 0x04;
    public static final int ADAPTER_SUBSYSTEM_VENDOR_ID_OFFSET = 0x20;
    public static final int PCI_FCODE_SIZE                  = 0x20000;
    public static final int SBUS_FCODE_SIZE                 = 0x30000;
    public static final byte SBUS_FIRST_BYTE_VALUE          = -15; // 0xF1
    public static final int ISP_FCODE_PCI_MOST_SIG_OFFSET   = 0x23;
    public static final int ISP_FCODE_PCI_LEAST_SIG_OFFSET  = 0x22;
    public static final int ISP_FCODE_SBUS_OFFSET           = 0x18038;
    public static final int ISP_DEFAULT_VALUE               = 0x30;
    public static final int ISP_LENGTH                      = 0x04;
    public static final int ISP_STARTING_OFFSET             = 0x09;

    /**
     * Set from FibreAdapter.isSBus in the constructor and false for any other adapter type; it
     * decides where validate reads the ISP code.
     */
    boolean m_bIsSBus;
    private AdapterSubSystemIDs m_AdapterSubSystemIDs;
    /**
     * Kept for isCommonFcodeImage, which reads the IDs from the adapter itself rather than from
     * the superclass fields.
     */
    private Adapter m_Adapter;

    /**
     * Creates and sets the FC ROM from an array of bytes
     */
    public FCode(Adapter adapter, byte[] data) {
        super(adapter, data);
        m_bIsSBus = false;
        m_AdapterSubSystemIDs = AdapterSubSystemIDs.instance();
        m_Adapter = null;
        m_Adapter = adapter;

        if(adapter instanceof FibreAdapter) {
            m_bIsSBus = ((FibreAdapter)adapter).isSBus();
        }

        Trace.traceAt(600, "in FCode()");

        try {
            jbInit();
        } catch (Exception e) {
            e.printStackTrace();
        }

        Trace.traceAt(600, "out FCode()");
    }

    private void jbInit() throws Exception {
    }

    /**
     * finalize
     */
    protected void finalize() throws Throwable {
        Trace.traceAt(600, "in FCode.finalize()");
        super.finalize();
        Trace.traceAt(600, "out FCode.finalize()");
    }

    /**
     * Overwrites the ISP code in the FCode image.
     */
    public int updateImage() {
        // Returns 0 even when the ISP name is not in the table below; only unknown subsystem IDs
        // give 100.
        int iChecked = 0;

        AdapterSubSystemID adapterSubSystemID =
        m_AdapterSubSystemIDs.findAdapterSubSystemID(m_subsystemDeviceId, m_subsystemVendorId);

        if(adapterSubSystemID != null) {

            String ispString = adapterSubSystemID.getISP();

            char ispDigits [] = ispString.substring(3, ispString.length()).toCharArray();

            // Each ISP number is written as two bytes whose hex digits spell it, most significant
            // at 0x23: ISP2432 gives 0x24 then 0x32, which validate later reads back as "2432".
            if(ispString.equalsIgnoreCase("ISP2422")) {
                m_Data[0x23] = (byte)0x24;
                m_Data[0x22] = (byte)0x22;
            } else if(ispString.equalsIgnoreCase("ISP2432")) {
                m_Data[0x23] = (byte)0x24;
                m_Data[0x22] = (byte)0x32;
            } else if(ispString.equalsIgnoreCase("ISP2322")) {
                m_Data[0x23] = (byte)0x23;
                m_Data[0x22] = (byte)0x22;
            } else if(ispString.equalsIgnoreCase("ISP5432")) {
                m_Data[0x23] = (byte)0x54;
                m_Data[0x22] = (byte)0x32;
            } else if(ispString.equalsIgnoreCase("ISP2532")) {
                m_Data[0x23] = (byte)0x25;
                m_Data[0x22] = (byte)0x32;
            } else {
                Trace.warn("Adapter Type not Found");
            }

        } else {
            iChecked = 100;
        }

        return iChecked;
    }

    /**
     * Checks if the adapter uses the common FCode image format
     * (8G, 4G or 2G 1MB capable HBAs).
     */
    public boolean isCommonFcodeImage() {
        boolean bNewFormat = false;

        AdapterSubSystemID adapterSubSystemID =
            m_AdapterSubSystemIDs.findAdapterSubSystemID(m_Adapter.getSubSystemDeviceID(), m_Adapter.getSubSystemVendorID());

        if (adapterSubSystemID != null){
           // Any one of the three speed classes counts as the common format; unknown subsystem IDs
           // give false.
           if( (adapterSubSystemID.is8GHBA()) ||
            (adapterSubSystemID.is4GHBA()) ||
            (adapterSubSystemID.is2G1MBSupported()) ) {
                bNewFormat = true;
            }
        }
        return bNewFormat;
    }
    /**
     * Checks the overwritten ISP value in the FCode image.
     */
    public int validate() {
        // 0 means a match. For example, ISP2432 with image bytes 0x24 and 0x32 gives "2432" on
        // both sides, the second characters agree, and 0 is returned.
        int iChecked = 0;
        int iArrayBoundToCheck = 0;

        byte currentISP[] = new byte[ISP_LENGTH];
        byte biosISP[] = new byte[ISP_LENGTH];

        AdapterSubSystemID adapterSubSystemID =
            m_AdapterSubSystemIDs.findAdapterSubSystemID(m_subsystemDeviceId, m_subsystemVendorId);

        if(adapterSubSystemID != null) {

            String hwTypeString = adapterSubSystemID.getISP();

            if (hwTypeString!= null && hwTypeString.length() >= 3){
                // Drops the three-character prefix so ISP2432 becomes 2432; the loop below then
                // needs at least four characters left.
                hwTypeString = hwTypeString.substring(3, hwTypeString.length());
            }

            for(int i = 0 ; i < ISP_LENGTH ; i++)
                currentISP[i] = (byte)hwTypeString.charAt(i);

            if(m_bIsSBus == true) {

                // SBus images hold the code as two raw bytes, filling only the first two slots;
                // the last two stay zero.
                biosISP[0] = m_Data[ISP_FCODE_SBUS_OFFSET];
                biosISP[1] = m_Data[ISP_FCODE_SBUS_OFFSET + 1];
                iArrayBoundToCheck = 2;

            }
            else {
                byte biosMByte = 48;
                byte biosLByte = 48;
                // We need to check the Bios file.
                biosMByte = m_Data[ISP_FCODE_PCI_MOST_SIG_OFFSET];
                biosLByte = m_Data[ISP_FCODE_PCI_LEAST_SIG_OFFSET];

                // Each ISP byte is rendered as its hex digits.
                String mString = Integer.toHexString(biosMByte);
                String lString = Integer.toHexString(biosLByte);
                byte [] biosMByteArray = mString.getBytes();
                byte [] biosLByteArray = lString.getBytes();

                // A byte below 0x10 yields a single hex digit, so index 1 throws and the pair
                // falls back to '0','0'; a negative byte sign-extends, so its string starts with
                // ff.
                try{
                    biosISP[0] = biosMByteArray[0];
                    biosISP[1] = biosMByteArray[1];
                }
                catch(Exception exc){
                    biosISP[0] = '0';
                    biosISP[1] = '0';
                }

               try{
                    biosISP[2] = biosLByteArray[0];
                    biosISP[3] = biosLByteArray[1];
               }
                catch(Exception exc){
                    biosISP[2] = '0';
                    biosISP[3] = '0';
               }

                iArrayBoundToCheck = 4;
            }

            // Only the second character of the ISP type is compared.
            if( biosISP[1] != currentISP[1] )
                iChecked = 101;

            char []cBios = new char[4];
            char []cCurrent = new char[4];

            // Converts both 4-byte arrays to text only for the trace line below.
            for(int i = 0; i < 4; i++) {
                cBios[i] = (char)(biosISP[i] & 0xff);
                cCurrent[i] = (char)(currentISP[i] & 0xff);
            }

            Trace.traceAt(400,
                "validateFCode() compared bios: " + new String(cBios)  + "to Current: " + new String(cCurrent) + "Success: " + iChecked);

        } else {
            iChecked = 100;
        }

        return iChecked;
    }

}
