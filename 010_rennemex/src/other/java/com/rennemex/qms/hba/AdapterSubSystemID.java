/*
 * Describes one host bus adapter model and answers capability questions about it. The model is
 * held as a subsystem device ID, a subsystem vendor ID, an ISP string, a description, and enable
 * and native VI flags. AdapterSubSystemIDs builds one instance for each valid line of the adapters
 * file and finds entries through isMatch; AdapterSubSystemIDUtils then calls the capability tests
 * on the entry found. Some tests compare the ID pair against fixed values and others search the
 * ISP string for a chip number. is1MBFlashSupported combines both kinds and also calls
 * isSUN1MBSupported. All state is set in the constructor and is only read afterwards.
 */
package com.rennemex.qms.hba;

import com.rennemex.util.Trace;

import java.util.StringTokenizer;

public class AdapterSubSystemID {
    /**
     * Fibre Lite subsystem device IDs. isFibreLiteAdapter accepts each of them only together with
     * ISP_FIBRE_LITE_VENDOR_ID, and the last two values also appear as literals in the device list
     * of is1MBFlashSupported.
     */
    public static final int ISP_2322_210_FIBRE_LITE_DEVICE_ID = 0x012F;
    public static final int ISP_2322_210_SUN_FIBRE_LITE_DEVICE_ID = 0x0132;
    public static final int ISP_5432_210_PCIE_FIBRE_LITE_DEVICE_ID = 0x013E;
    public static final int ISP_5432_220_PCIE_FIBRE_LITE_DEVICE_ID = 0x013F;

    /**
     * The 2322 and 2312 names in each pair hold the same value (0x0119, then 0x011C), so listing
     * both names in isFibreLiteAdapter tests one device ID, not two.
     */
    public static final int ISP_2322_FIBRE_LITE_DEVICE_ID = 0x0119;
    public static final int ISP_2312_FIBRE_LITE_DEVICE_ID = 0x0119;
    public static final int ISP_2322_FIBRE_LITE_P_DEVICE_ID = 0x011C;
    public static final int ISP_2312_FIBRE_LITE_P_DEVICE_ID = 0x011C;
    public static final int ISP_FIBRE_LITE_VENDOR_ID = 0x1077;

    public static final int ISP_2422_SUN_SINGLE_DEVICE_ID = 0x0140;
    public static final int ISP_2422_SUN_DUAL_DEVICE_ID = 0x0141;
    public static final int ISP_2432_SUN_SINGLE_DEVICE_ID = 0x0142;
    public static final int ISP_2432_SUN_DUAL_DEVICE_ID = 0x0143;
    /**
     * Holds 0x1077, the same value as ISP_FIBRE_LITE_VENDOR_ID, so the Fibre Lite checks and the
     * other vendor checks test for the same vendor value.
     */
    public static final int ISP_RENNEMEX_VENDOR_ID = 0x1077;

    //////////////////////////////////////////////////////////////////////////
    // ISP 2312 Blades Devices
    //////////////////////////////////////////////////////////////////////////
    public static final int ISP_2312_TYPHOON_DEVICE_ID = 0x0103;
    public static final int ISP_2312_BLADED_SERVER_DEVICE_ID = 0x0105;

    public static final int ISP_HP_VENDOR_ID = 0x0E11;

    /**
     * isBeaconSupported reports false for this device ID and for ISP_2312_JS_20_DEVICE_ID, but
     * only when the vendor is ISP_IBM_VENDOR_ID.
     */
    public static final int ISP_2312_HS_20_DEVICE_ID = 0x027D;

    public static final int ISP_2312_JS_20_DEVICE_ID = 0x02FB;
    public static final int ISP_IBM_VENDOR_ID = 0x1014;


    //////////////////////////////////////////////////////////////////////////
    // ISP 2322/2422/2432 Devices - 1MB Flash Size
    //////////////////////////////////////////////////////////////////////////
    public static final int ISP_2322_QLOGIC_1_MB_SUPPORT_QLA2360_VENDOR_ID = 0x0115;
    public static final int ISP_2322_QLOGIC_1_MB_SUPPORT_QLA2362_VENDOR_ID = 0x0116;
    public static final int ISP_2322_QLOGIC_1_MB_SUPPORT_QLE2360_VENDOR_ID = 0x0117;
    public static final int ISP_2322_QLOGIC_1_MB_SUPPORT_QLE2362_VENDOR_ID = 0x0118;
    public static final int ISP_2322_DELL_1_MB_SUPPORT_QLA2322_VENDOR_ID = 0x0170;
    public static final int ISP_2422_QLOGIC_1_MB_SUPPORT_QLE2460_VENDOR_ID = 0x0118;
    public static final int ISP_2422_QLOGIC_1_MB_SUPPORT_QLA2460_VENDOR_ID = 0x0133;
    public static final int ISP_2422_QLOGIC_1_MB_SUPPORT_QLA2462_VENDOR_ID = 0x0134;
    public static final int ISP_2432_QLOGIC_1_MB_SUPPORT_QLE2460_VENDOR_ID = 0x0137;
    public static final int ISP_2432_QLOGIC_1_MB_SUPPORT_QLE2462_VENDOR_ID = 0x0138;
    public static final int ISP_2432_IBM_1_MB_SUPPORT_QMC2460_VENDOR_ID = 0x0135;
    public static final int ISP_2432_IBM_1_MB_SUPPORT_QMC2462_VENDOR_ID = 0x0136;


    public static final int ISP_DELL_VENDOR_ID =	0x1028;
    
    public static final int INVALID_ID = -1;
    
    /**
     * Both ID fields are overwritten from the constructor arguments, so the INVALID_ID defaults
     * never survive into isMatch or the ID-based tests.
     */
    private int m_iSubSystemDeviceID = INVALID_ID;
    private int m_iSubSystemVendorID = INVALID_ID;
    private String m_ISPString = null;
    private String m_DescriptionString = null;
    private boolean m_bEnable = false;
    private boolean m_bNativeVI = false;
    
    /**
     * Stores the arguments as given, without checking them. The tests that call getISP().indexOf
     * need a non-null ispString or they throw NullPointerException. AdapterSubSystemIDs always
     * passes a trimmed token here, and a token is never null.
     */
    public AdapterSubSystemID(
        int iSubSystemDeviceID,
        int iSubSystemVendorID,
        String ispString,
        String descriptionString,
        boolean bEnable,
        boolean bNativeVI)
    {
        Trace.traceAt(600, "IN adapterSubSystemID");        
            
        this.m_iSubSystemDeviceID = iSubSystemDeviceID;
        this.m_iSubSystemVendorID = iSubSystemVendorID;
        this.m_ISPString = ispString;
        this.m_DescriptionString = descriptionString;
        this.m_bEnable = bEnable;
        this.m_bNativeVI = bNativeVI;
        Trace.traceAt(600, "OUT Adapter Created");
    }
    
    /**
     * Returns the enable flag read from the adapters file; the method only adds trace output
     * around it.
     */
    public boolean isEnabled() {
        String strTrace = "AdapterSubSystemID.isEnabled";
        Trace.trace("IN " + strTrace + ".");
        
        Trace.trace("OUT " + strTrace + " Returning " + m_bEnable + ".");
        
        return m_bEnable;
    }
    
    /**
     * True only when both IDs equal the stored pair; a matching device ID under a different vendor
     * gives false. For example, a stored pair (0x0119, 0x1077) matches (281, 4215) but not (281,
     * 0x0E11). findAdapterSubSystemID calls this for each entry in turn and stops at the first
     * true.
     */
    public boolean isMatch(int iSubSystemDeviceID, int iSubSystemVendorID) {
         boolean bMatch = false;
         String strTrace = "AdapterSubSystemID.isMatch";
         Trace.trace("IN " + strTrace + ".");
         Trace.traceAt(900, "Comparing Device ID:  " + this.m_iSubSystemDeviceID + " to Real Device ID:  " + iSubSystemDeviceID + ".");
         Trace.traceAt(900, "Comparing Vendor ID:  " + this.m_iSubSystemVendorID + " to Real Vendor ID:  " + iSubSystemVendorID + ".");
    
         if ((iSubSystemDeviceID == m_iSubSystemDeviceID) && (iSubSystemVendorID == m_iSubSystemVendorID)) {
              bMatch = true;
        }
        else {
              bMatch = false;
        }

        Trace.trace("OUT " + strTrace + " Returning " + bMatch + ".");
        return bMatch;
    }
    
    /**
     * Returns the first space-separated word of the description, or null when that word is a lone
     * "-". For example, "ABC adapter 2G" yields "ABC" and "- unused" yields null, while a word
     * such as "-X" is returned unchanged.
     */
    public String getDisplayName() {
        String strTrace = "AdapterSubSystemID.getDisplayName";
        Trace.trace("IN " + strTrace + ".");
        String delims = " ";
        String token = null;
        String returnToken = null;
        // An empty or all-space description has no token, so the nextToken call below throws
        // NoSuchElementException instead of returning null.
        StringTokenizer tokenizer = new StringTokenizer(m_DescriptionString, delims);
        
        token = tokenizer.nextToken(delims);
        if ((token != null) && (token.equalsIgnoreCase("-") != true)) {
            Trace.trace("OUT " + strTrace + " Returning " + token + ".");
            returnToken = token;
        } else {
              Trace.trace("OUT " + strTrace + " Returning null.");
        }  
        return returnToken;
    }
        
    public String getDescription() {
        String strTrace = "AdapterSubSystemID.getDescription";
        Trace.trace("IN " + strTrace + ".");

        Trace.trace("OUT " + strTrace + " Returning " + m_DescriptionString + ".");
        
        return m_DescriptionString;
    }
    
    public String getISP() {
        String strTrace = "AdapterSubSystemID.getISP";
        Trace.trace("IN " + strTrace + ".");
        
        Trace.trace("OUT " + strTrace + " Returning " + m_ISPString + ".");
        return m_ISPString;
    }
    
    /**
     * Returns the flag parsed from the sixth field of the adapters file line, without the trace
     * output the other getters write.
     */
    public boolean nativeVISupport() {
        return m_bNativeVI;
    }

    
     /**
      * The result is true by default. It is false only for device ISP_2312_HS_20_DEVICE_ID or
      * ISP_2312_JS_20_DEVICE_ID with ISP_IBM_VENDOR_ID: (0x027D, 0x1014) gives false, while
      * (0x027D, 0x1077) gives true.
      */
     public boolean isBeaconSupported() {
        boolean bBeaconSupport = true;

        if ((((m_iSubSystemDeviceID == ISP_2312_HS_20_DEVICE_ID) || (m_iSubSystemDeviceID == ISP_2312_JS_20_DEVICE_ID)) 
			&& (m_iSubSystemVendorID == ISP_IBM_VENDOR_ID))) {
                bBeaconSupport = false;
        } else {        
                bBeaconSupport = true;  // default case.
        }
        
        return bBeaconSupport;
     }
     
     /**
      * True when the device ID is 0x0104, ISP_2312_BLADED_SERVER_DEVICE_ID (0x0105) or 0x4085 and
      * the vendor is ISP_RENNEMEX_VENDOR_ID. Every other pair gives false, including
      * ISP_2312_TYPHOON_DEVICE_ID.
      */
     public boolean isSBUSHBA() {
        boolean bSbus = false;
        
        if (((m_iSubSystemDeviceID == 0x0104) || 
             (m_iSubSystemDeviceID == ISP_2312_BLADED_SERVER_DEVICE_ID) ||
             (m_iSubSystemDeviceID == 0x4085)) && 
             (m_iSubSystemVendorID == ISP_RENNEMEX_VENDOR_ID)) {
                bSbus = true;
        } else {        
                bSbus = false;  // default case.
        }
        
        return bSbus;
    }

    
    //////////////////////////////////////////////////////////////////////////
    //
    // Function:    boolean isSUN4GSupported()
    // Scope:       Public
    // Description: Determines if the HBA is a support SUN HBA that is 4G.
    //              Always reports false.
    //
    //////////////////////////////////////////////////////////////////////////     
     public boolean isSUN4GSupported() {
        boolean bSUN4GSupport = false;

        return bSUN4GSupport;
    }


   

    //////////////////////////////////////////////////////////////////////////
    //
    // Function:    boolean is2G1MBSupported()
    // Scope:       Public
    // Description: Determines if the HBA is an ISP 2322 HBA.
    //
    //////////////////////////////////////////////////////////////////////////      
     public boolean is2G1MBSupported() {
        boolean b2G1MBSupport = false;

        // indexOf finds the chip number anywhere in the ISP string, so "ISP2322" or any longer
        // text containing "2322" gives true. The IDs are not consulted.
        if (getISP().indexOf("2322") != -1) {
                b2G1MBSupport = true;
        }
        
        return b2G1MBSupport;
     }
     
    
    //////////////////////////////////////////////////////////////////////////
    //
    // Function:    boolean isSUN1MBSupported()
    // Scope:       Public
    // Description: Determines if the HBA is a support SUN HBA with 1MB Flash.
    //
    /////////////////////////////////////////////////////////////////////////        
     public boolean isSUN1MBSupported() {
        boolean bSUN4GSupport = false;
        
        // The four literals equal ISP_2422_SUN_SINGLE_DEVICE_ID through
        // ISP_2432_SUN_DUAL_DEVICE_ID (0x0140 to 0x0143). Any of them with vendor 0x1077 gives
        // true, and is1MBFlashSupported relies on this method for those IDs.
        if ((( 
             (m_iSubSystemDeviceID == 0x0140) || 
             (m_iSubSystemDeviceID == 0x0141) ||
             (m_iSubSystemDeviceID == 0x0142) ||
             (m_iSubSystemDeviceID == 0x0143) 
              ) &&
             (m_iSubSystemVendorID == ISP_RENNEMEX_VENDOR_ID))) {
                bSUN4GSupport = true;
        }
        
        return bSUN4GSupport;
    }

    //////////////////////////////////////////////////////////////////////////
    //
    // Function:    boolean is1MBFlashSupported()
    // Scope:       Public
    // Description: Determines if the HBA is a support 1MB Flash HBA.
    //
    /////////////////////////////////////////////////////////////////////////       
     public boolean is1MBFlashSupported() {
        // Any one of these conditions makes the result true: the Dell pair; a listed device ID
        // with vendor ISP_RENNEMEX_VENDOR_ID; the literal pairs (0x82BF, 0x1033) and (0x0109,
        // 0x0E11); six device IDs with vendor 0x103C; isSUN1MBSupported; or an ISP string
        // containing 2422, 2432, 2322, 5432 or 5422.
        boolean b1MBFlashSupport = false;
                
        // For those chip numbers the substring tests make the IDs irrelevant: an entry with ISP
        // "ISP2432" and IDs (0x0001, 0x0002) is still true. An ISP2312 entry is true only through
        // an ID group, such as device 0x0139 with vendor 0x1077. Everything is2G1MBSupported or
        // is4GHBA accepts is also accepted here, because their substrings are all in this list.
        if ((((m_iSubSystemDeviceID == ISP_2322_DELL_1_MB_SUPPORT_QLA2322_VENDOR_ID) && (m_iSubSystemVendorID == ISP_DELL_VENDOR_ID)) ||
            (((m_iSubSystemDeviceID == ISP_2322_QLOGIC_1_MB_SUPPORT_QLA2360_VENDOR_ID) ||
             (m_iSubSystemDeviceID == ISP_2322_QLOGIC_1_MB_SUPPORT_QLA2362_VENDOR_ID) ||
             (m_iSubSystemDeviceID == ISP_2322_QLOGIC_1_MB_SUPPORT_QLE2360_VENDOR_ID) ||
             (m_iSubSystemDeviceID == ISP_2322_QLOGIC_1_MB_SUPPORT_QLE2362_VENDOR_ID) ||
             (m_iSubSystemDeviceID == ISP_2422_QLOGIC_1_MB_SUPPORT_QLA2460_VENDOR_ID) ||
             (m_iSubSystemDeviceID == ISP_2422_QLOGIC_1_MB_SUPPORT_QLA2462_VENDOR_ID) ||
             (m_iSubSystemDeviceID == ISP_2422_QLOGIC_1_MB_SUPPORT_QLE2460_VENDOR_ID) ||
             (m_iSubSystemDeviceID == ISP_2432_QLOGIC_1_MB_SUPPORT_QLE2460_VENDOR_ID) ||
             (m_iSubSystemDeviceID == ISP_2432_QLOGIC_1_MB_SUPPORT_QLE2462_VENDOR_ID) ||
             (m_iSubSystemDeviceID == ISP_2432_IBM_1_MB_SUPPORT_QMC2460_VENDOR_ID) ||
             (m_iSubSystemDeviceID == ISP_2432_IBM_1_MB_SUPPORT_QMC2462_VENDOR_ID) ||
             (m_iSubSystemDeviceID == 0x0139) ||
             (m_iSubSystemDeviceID == 0x0144) ||
             (m_iSubSystemDeviceID == 0x0145) ||
             (m_iSubSystemDeviceID == 0x0146) ||
             (m_iSubSystemDeviceID == 0x0147) ||
             (m_iSubSystemDeviceID == 0x0148) ||
             (m_iSubSystemDeviceID == 0x013A) ||
             (m_iSubSystemDeviceID == 0x013B) ||
             (m_iSubSystemDeviceID == 0x013C) ||
             (m_iSubSystemDeviceID == 0x013D) ||
             (m_iSubSystemDeviceID == 0x013E) ||
             (m_iSubSystemDeviceID == 0x013F)) &&
            (m_iSubSystemVendorID == ISP_RENNEMEX_VENDOR_ID)) ||
            ((m_iSubSystemDeviceID == 0x82BF) && (m_iSubSystemVendorID == 0x1033)) ||
            ((m_iSubSystemDeviceID == 0x0109)  && (m_iSubSystemVendorID == 0x0E11)) ||
            (((m_iSubSystemDeviceID == 0x12D6)   ||
              (m_iSubSystemDeviceID == 0x12D7)   ||
              (m_iSubSystemDeviceID == 0x13DD)   ||
              (m_iSubSystemDeviceID == 0x7041)   ||
              (m_iSubSystemDeviceID == 0x7040)   ||
              (m_iSubSystemDeviceID == 0x1705))  &&
              (m_iSubSystemVendorID == 0x103C)) ||
             (isSUN1MBSupported()) || 
             (getISP().indexOf("2422") != -1) ||
             (getISP().indexOf("2432") != -1) ||
             (getISP().indexOf("2322") != -1) ||
             (getISP().indexOf("5432") != -1) ||
             (getISP().indexOf("5422") != -1) ||
             (getISP().indexOf("2322") != -1))) {
                b1MBFlashSupport = true;
        }
        
        return b1MBFlashSupport;
    }   

    //////////////////////////////////////////////////////////////////////////
    //
    // Function:    boolean isDellQEM4G()
    // Scope:       Public
    // Description: Determines if the HBA is the Dell QEM 4G adapter.
    // Note:        No selectable data rates.
    //
    /////////////////////////////////////////////////////////////////////////    
     public boolean isDellQEM4G() {
        boolean bDellQEM4G = false;
        
        // Accepts only device 0x0139 with vendor 0x1077. The same device ID appears in the
        // vendor-0x1077 list of is1MBFlashSupported, so every entry accepted here is also 1MB
        // flash capable.
        if ((m_iSubSystemDeviceID == 0x0139) && (m_iSubSystemVendorID == ISP_RENNEMEX_VENDOR_ID)) {
                bDellQEM4G = true;
        }
        
        return bDellQEM4G;
    }   
     
    //////////////////////////////////////////////////////////////////////////
    //
    // Function:    boolean is4GHBA()
    // Scope:       Public
    // Description: Determines if the HBA is 4G.
    //
    /////////////////////////////////////////////////////////////////////////       
     public boolean is4GHBA() {
        boolean b4GSupport = false;

        // Tests the ISP string for 2422, 2432, 5422 and 5432 in that order and stops at the first
        // hit. These four are exactly the chip numbers of is4PCIeGHBA and is4PCIxGHBA together, so
        // any entry true in either of those is true here. For example, "ISP5422" is 4G and PCIx
        // but not PCIe.
        if (getISP().indexOf("2422") != -1) {
            b4GSupport = true;
        } else if (getISP().indexOf("2432") != -1) {
            b4GSupport = true;
        }
        else if (getISP().indexOf("5422") != -1) {
            b4GSupport = true;
        }
         else if (getISP().indexOf("5432") != -1) {
            b4GSupport = true;
        }
        
        return b4GSupport;
    }    
     
    //////////////////////////////////////////////////////////////////////////
    //
    // Function:    boolean is4PCIeGHBA()
    // Scope:       Public
    // Description: Determines if the HBA is a 4G PCIe HBA.
    //
    /////////////////////////////////////////////////////////////////////////     
     public boolean is4PCIeGHBA() {
        boolean b4GPCIeSupport = false;
        
        // Only 2432 and 5432 count here; 2422 and 5422 belong to is4PCIxGHBA.
        if (getISP().indexOf("2432") != -1) {
                b4GPCIeSupport = true;
        } else if (getISP().indexOf("5432") != -1) {
                b4GPCIeSupport = true;
        }
        
        return b4GPCIeSupport;
    }     
     
    //////////////////////////////////////////////////////////////////////////
    //
    // Function:    boolean is4PCIxGHBA()
    // Scope:       Public
    // Description: Determines if the HBA is a 4G PCIx HBA.
    //
    /////////////////////////////////////////////////////////////////////////     
     public boolean is4PCIxGHBA() {
        boolean b4GPCIxSupport = false;
        
        // Only 2422 and 5422 count, so an ISP string such as "ISP2422" is 4G and PCIx but not
        // PCIe.
        if (getISP().indexOf("2422") != -1) {
                b4GPCIxSupport = true;
        } else if (getISP().indexOf("5422") != -1) {
            b4GPCIxSupport = true;
        }
        
        return b4GPCIxSupport;
     }     

    //////////////////////////////////////////////////////////////////////////
    //
    // Function:    boolean isFibreLiteAdapter()
    // Scope:       Public
    // Description: Determines if the HBA is a support Fibre Lite HBA.
    //
    /////////////////////////////////////////////////////////////////////////         
     public boolean isFibreLiteAdapter() {
        // Fibre Lite
        boolean bFibreLiteAdapter = false;    
        
        // The inner group lists four names but only two values, 0x0119 and 0x011C. With the four
        // 210/220 constants, six distinct device IDs pass, each only with vendor 0x1077.
        if ((((m_iSubSystemDeviceID == ISP_2322_FIBRE_LITE_DEVICE_ID) ||    //0x0119 (281)
             (m_iSubSystemDeviceID == ISP_2312_FIBRE_LITE_DEVICE_ID) ||    //0x0119 (281)
             (m_iSubSystemDeviceID == ISP_2322_FIBRE_LITE_P_DEVICE_ID) ||  //0x011C (284)
             (m_iSubSystemDeviceID == ISP_2312_FIBRE_LITE_P_DEVICE_ID)) || //0x011C (284)
            (m_iSubSystemDeviceID == ISP_2322_210_FIBRE_LITE_DEVICE_ID) ||
            (m_iSubSystemDeviceID == ISP_2322_210_SUN_FIBRE_LITE_DEVICE_ID) ||
            (m_iSubSystemDeviceID == ISP_5432_210_PCIE_FIBRE_LITE_DEVICE_ID) ||
            (m_iSubSystemDeviceID == ISP_5432_220_PCIE_FIBRE_LITE_DEVICE_ID)) &&
            (m_iSubSystemVendorID == ISP_FIBRE_LITE_VENDOR_ID)) {        
                bFibreLiteAdapter = true;
        } else {
             bFibreLiteAdapter = false;  // default case.
        }
        
        return bFibreLiteAdapter;
     }
     
    //////////////////////////////////////////////////////////////////////////
    //
    // Function:    boolean isFibreLiteSelectableDataRateAdapter()
    // Scope:       Public
    // Description: Determines if the HBA is a support Fibre Lite selectable
    //              data rate HBA.
    //
    /////////////////////////////////////////////////////////////////////////         
     public boolean isFibreLiteSelectableDataRateAdapter() {
        // Fibre Lite
        boolean bFibreLiteSelectableDataRateAdapter = false;    
        
         
        // Only ISP_5432_220_PCIE_FIBRE_LITE_DEVICE_ID (0x013F) with vendor 0x1077 passes, so this
        // accepts a subset of isFibreLiteAdapter. The 0x013E model is Fibre Lite but not
        // selectable here.
        if ((m_iSubSystemDeviceID == ISP_5432_220_PCIE_FIBRE_LITE_DEVICE_ID) &&
            (m_iSubSystemVendorID == ISP_FIBRE_LITE_VENDOR_ID)) {        
                bFibreLiteSelectableDataRateAdapter = true;
        } else {
             bFibreLiteSelectableDataRateAdapter = false;  // default case.
        }
        
        return bFibreLiteSelectableDataRateAdapter;
     }      
     
    //////////////////////////////////////////////////////////////////////////
    //
    // Function:    boolean is1MBFibreLiteAdapter()
    // Scope:       Public
    // Description: Determines if the HBA is a support Fibre Lite HBA.
    // Note:        Supports ISP5432 and ISP5422 series.
    //
    /////////////////////////////////////////////////////////////////////////          
    public boolean is1MBFibreLiteAdapter() {
        boolean b1MBFibreLiteAdapter = false;    
        
        // Uses only the ISP string, unlike isFibreLiteAdapter, which uses only the IDs, so the two
        // can disagree for the same entry. Any string containing 5432 or 5422 is true here,
        // whether or not the IDs are Fibre Lite IDs.
        if ((getISP().indexOf("5432") != -1) || (getISP().indexOf("5422") != -1)) {
                b1MBFibreLiteAdapter = true;
        } else {
             b1MBFibreLiteAdapter = false;  // default case.
        }
        
        return b1MBFibreLiteAdapter;
    }

    //////////////////////////////////////////////////////////////////////////
    //
    // Function:    boolean isTyphoonAdapter()
    // Scope:       Public
    // Description: Determines if the HBA is a Typhoon HBA.
    //
    /////////////////////////////////////////////////////////////////////////    
    public boolean isTyphoonAdapter() {
        boolean bTyphoonAdapter = false;    

        // Device ISP_2312_TYPHOON_DEVICE_ID (0x0103) counts only with ISP_HP_VENDOR_ID (0x0E11);
        // the same device ID under vendor 0x1077 gives false.
        if ((m_iSubSystemDeviceID == ISP_2312_TYPHOON_DEVICE_ID) &&
            (m_iSubSystemVendorID == ISP_HP_VENDOR_ID)) {        
                bTyphoonAdapter = true;
        } else {
             bTyphoonAdapter = false;  // default case.
        }
     
        return bTyphoonAdapter;
    }     
}
