package com.rennemex.qms.hba.ui;

import com.rennemex.qms.hba.Adapter;
import com.rennemex.qms.hba.AdapterSubSystemID;
import com.rennemex.qms.hba.AdapterSubSystemIDs;
import com.rennemex.util.Trace;

/**
 * This class represents operations on an Adapter's EFI image.<br>
 * 
 * <P>
 */
public class EFI extends OptionRom {

    /**
     * The reference to our  Adapter.
     */
    private Adapter m_Adapter = null;


    /**
     * Default value ('0') used for the model designator bytes.
     */
    public static final int ISP_DEFAULT_VALUE = 0x30;
    
    /**
     * This is the length of the model designator we stick in the BIOS.
     */
    public static final int ISP_LENGTH = 4;

    /**
     * The most significant byte sits after the least significant one: offset 35 above 34.
     */
    public static final int ISP_FCODE_PCI_MOST_SIG_OFFSET = 35;
    public static final int ISP_FCODE_PCI_LEAST_SIG_OFFSET = 34;
    
    /**
     * This offset is where we start our model designator we stick in the BIOS.
     */
    public static final int ISP_STARTING_OFFSET = 9;
    private AdapterSubSystemIDs m_AdapterSubSystemIDs = AdapterSubSystemIDs.instance();

    public EFI(Adapter adapter, byte[] data) {
        super(adapter, data);
        // Trace level 600 brackets construction, as in finalize().
        Trace.traceAt(600, "in EFI()");

        m_Adapter = adapter;

        try {
            // Exceptions from jbInit() are printed and swallowed, so construction always
            // completes.
            jbInit();
        }
        catch(Exception e) {
            e.printStackTrace();
        }
        Trace.traceAt(600, "out EFI()");
    }

    /**
     * The Graphical User Interface components.
     */
    private void jbInit() throws Exception {
    }

    /**
     * Standard finalize method for cleanup.
     */
    protected void finalize() throws Throwable {
        Trace.traceAt(600, "in EFI.finalize()");

        super.finalize();

        Trace.traceAt(600, "out EFI.finalize()");
    }

    /**
     * Writes the model number of the adapter's ISP into the image.
     * @return int  100 if didn't support
     *              0 if Success
     */
 
    public int updateImage() {

        int iChecked = 0;

        // lets change the image that we read in to be based on the HBA we are on
        // at offset 35 we get most significant byte of model number and at
        // 34 we get least significant byte of model number
        
        AdapterSubSystemID adapterSubSystemID = m_AdapterSubSystemIDs.findAdapterSubSystemID(m_subsystemDeviceId,m_subsystemVendorId);  // Find our QL Specifc  Model Number
        
        
        // An unknown subsystem leaves m_Data untouched and returns 100. A known subsystem with an
        // unlisted ISP only warns and still returns 0.
        if (adapterSubSystemID != null) {
            String ispString = adapterSubSystemID.getISP();
            
            ispString.substring(3, ispString.length()).toCharArray();
            
            // The model number digits are written as hex bytes, e.g. 2422 -> 0x24, 0x22
            if (ispString.equalsIgnoreCase("ISP2422")) {
                // 36 is 0x24 and 34 is 0x22, so the two bytes read "24" "22" as hex.
                m_Data[ISP_FCODE_PCI_MOST_SIG_OFFSET] = 36;
                m_Data[ISP_FCODE_PCI_LEAST_SIG_OFFSET] = 34;
            }
            else if (ispString.equalsIgnoreCase("ISP2432")) {
                m_Data[ISP_FCODE_PCI_MOST_SIG_OFFSET] = 36;
                m_Data[ISP_FCODE_PCI_LEAST_SIG_OFFSET] = 50;
            }
            else if (ispString.equalsIgnoreCase("ISP2322")) {
                m_Data[ISP_FCODE_PCI_MOST_SIG_OFFSET] = 35;
                m_Data[ISP_FCODE_PCI_LEAST_SIG_OFFSET] = 34;
            }
            else if (ispString.equalsIgnoreCase("ISP5432")) {
                // 'T' is 0x54 and 50 is 0x32, giving "54" "32" for ISP5432.
                m_Data[ISP_FCODE_PCI_MOST_SIG_OFFSET] = 'T';
                m_Data[ISP_FCODE_PCI_LEAST_SIG_OFFSET] = 50;
            }
            else if (ispString.equalsIgnoreCase("ISP2532")) {
                // 37 is 0x25 and 50 is 0x32, giving "25" "32".
                m_Data[ISP_FCODE_PCI_MOST_SIG_OFFSET] = 37;
                m_Data[ISP_FCODE_PCI_LEAST_SIG_OFFSET] = 50;
            }            
            else {
                Trace.warn("Adapter Type not Found");
            }
        }
        else {
            iChecked = 100; // Indicator for didn't support
        }
        return iChecked;
    }
    /**
     * Check to see if the EFI BIOS Image is in the common format.
     * This method asks the adapter if it is an 8GB or 4GB adapter or supports 2G 1MB.
     * @return true if Common EFI Image is used.
     * 
     */
    public boolean isCommonEFIImage() {
        
        boolean bNewFormat =  false;
        
        // lets see if this adapter is a 8GB or 4GB
        AdapterSubSystemID adapterSubSystemID = m_AdapterSubSystemIDs.findAdapterSubSystemID(m_Adapter.getSubSystemDeviceID(), m_Adapter.getSubSystemVendorID());  // Find our  Model Number
        
        // Looks up by the adapter's own subsystem IDs, not the inherited m_subsystem fields used
        // by updateImage() and validate().
        if (adapterSubSystemID != null) {
            if (adapterSubSystemID.is8GHBA() || adapterSubSystemID.is4GHBA() || adapterSubSystemID.is2G1MBSupported()) {
                bNewFormat = true;
            }
        }
         
        return bNewFormat;
    }
    
    /**
     * Compares the model number stored in the image with the adapter's ISP.
     * 
     * @return int   101 if the image doesn't match
     *               100 if didn't support
     *               0 if Success
     */
    public int validate() {

        int iChecked = 0;
        int iArrayBoundToCheck = 0;
        byte currentISP[] = new byte[4];
        byte biosISP[] = new byte[4];


        AdapterSubSystemID adapterSubSystemID = m_AdapterSubSystemIDs.findAdapterSubSystemID(m_subsystemDeviceId,m_subsystemVendorId);
        if (adapterSubSystemID != null) {
            String hwTypeString = adapterSubSystemID.getISP();
            // The "ISP" prefix is cut only when at least three characters exist.
            if (hwTypeString != null && hwTypeString.length() >= 3) {
                hwTypeString = hwTypeString.substring(3, hwTypeString.length()); // 3 through end
            }
            //now we have our representation of the model number to test against the image.
            //need to make into bytes
            for (int i=0; i < ISP_LENGTH; i++) {
                // The ISP string needs at least four characters after the prefix, or charAt throws
                // out of this method.
                currentISP[i] = (byte)(hwTypeString.charAt(i));
            }
      
            // get the bios image into another 4 byte array.
            byte biosMByte=ISP_DEFAULT_VALUE;
            byte biosLByte=ISP_DEFAULT_VALUE;
            
            biosMByte = m_Data[ISP_FCODE_PCI_MOST_SIG_OFFSET];
            biosLByte = m_Data[ISP_FCODE_PCI_LEAST_SIG_OFFSET];

            // A byte is sign-extended before conversion. A negative byte gives "ffffff..", so its
            // two characters read 'f' 'f'.
            String mString = Integer.toHexString(biosMByte);
            String lString = Integer.toHexString(biosLByte);
            byte[] biosMByteArray = mString.getBytes();
            byte[] biosLByteArray = lString.getBytes();
            
            try {
                // A value below 0x10 gives one hex digit. Index 1 then throws, and both characters
                // fall back to '0'.
                biosISP[0] = biosMByteArray[0];
                biosISP[1] = biosMByteArray[1];
            } catch(Exception exc) {
                biosISP[0] = '0';
                biosISP[1] = '0';
            }
            try {
                biosISP[2] = biosLByteArray[0];
                biosISP[3] = biosLByteArray[1];
            } catch(Exception exc) {
                biosISP[2] = '0';
                biosISP[3] = '0';
            }
            

            iArrayBoundToCheck = 4;
            // Only the second character decides the result. Example: ISP2422 gives "2422" and byte
            // 0x24 gives "24", and both hold '4' at index 1.
            if (biosISP[1] != currentISP[1]) {
                iChecked = 101;
            }
            char[] cBios = new char[4];
            char[] cCurrent= new char[4];

            for (int i=0; i < 4; i++) {
                cBios[i] = (char)(biosISP[i] & 0xff);
                cCurrent[i] = (char)(currentISP[i] & 0xff);
            }
            Trace.traceAt(400, new StringBuffer().append("validateFCode() compared bios: ").
                append(new String(cBios)).
                append("to Current: ").
                append(new String(cCurrent)).
                append("Success: ").
                append(iChecked).toString());
        }
        else {
            iChecked = 100; // Indicator for didn't support
        }

        return iChecked;
    }
    
}
