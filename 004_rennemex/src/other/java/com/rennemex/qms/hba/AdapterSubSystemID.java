/*
 * Holds one adapter's subsystem device and vendor IDs, its ISP text, its description and two
 * flags, all fixed at construction. It answers questions about that adapter by comparing the
 * stored ID pair against the public constants. isMatch tests a reported ID pair against this
 * entry, while each predicate tests its own fixed set of ID pairs and only reads fields.
 * getDisplayName derives a short name from the first word of the description. No method changes a
 * field after the constructor, so an instance's answers stay the same for its lifetime.
 */
package com.rennemex.qms.hba;

import com.rennemex.util.Trace;

import java.util.StringTokenizer;

public class AdapterSubSystemID {

    /**
     * Subsystem device IDs for the fibre-lite group; isFibreLiteAdapter accepts them only when
     * they are paired with ISP_FIBRE_LITE_VENDOR_ID.
     */
    public static final int ISP_2322_210_FIBRE_LITE_DEVICE_ID = 0x012f;
    public static final int ISP_2322_210_SUN_FIBRE_LITE_DEVICE_ID = 0x0132;
    public static final int ISP_2432_210_PCIE_FIBRE_LITE_DEVICE_ID = 0x013e;
    public static final int ISP_2432_220_PCIE_FIBRE_LITE_DEVICE_ID = 0x013f;
    public static final int ISP_2322_FIBRE_LITE_DEVICE_ID = 0x0119;
    /**
     * Shares the value 0x0119 with ISP_2322_FIBRE_LITE_DEVICE_ID, and the two P constants both
     * hold 0x011c, so testing either name tests the same ID.
     */
    public static final int ISP_2312_FIBRE_LITE_DEVICE_ID = 0x0119;
    public static final int ISP_2322_FIBRE_LITE_P_DEVICE_ID = 0x011c;
    public static final int ISP_2312_FIBRE_LITE_P_DEVICE_ID = 0x011c;
    /**
     * Holds the same value, 0x1077, as the vendor constant that isSBUSHBA, isSUN1MBSupported and
     * is1MBFlashSupported compare against, so all of these checks test one vendor number.
     */
    public static final int ISP_FIBRE_LITE_VENDOR_ID = 0x1077;
    public static final int ISP_2422_SUN_SINGLE_DEVICE_ID = 0x140;
    public static final int ISP_2422_SUN_DUAL_DEVICE_ID = 0x141;
    public static final int ISP_2432_SUN_SINGLE_DEVICE_ID = 0x142;
    public static final int ISP_2432_SUN_DUAL_DEVICE_ID = 0x143;
    public static final int ISP_RENNEMEX_VENDOR_ID = 0x1077;
    public static final int ISP_2312_TYPHOON_DEVICE_ID = 0x0103;
    public static final int ISP_2312_BLADED_SERVER_DEVICE_ID = 0x0105;
    public static final int ISP_HP_VENDOR_ID = 0x0e11;
    public static final int ISP_2312_HS_20_DEVICE_ID = 0x027d;
    public static final int ISP_2312_JS_20_DEVICE_ID = 0x02fb;
    public static final int ISP_IBM_VENDOR_ID = 0x1014;

	/**
	 * These values are compared with the stored subsystem device ID in is1MBFlashSupported, not
	 * with the vendor ID. The 2422 QLE2460 entry shares 0x0118 with the 2322 QLE2362 entry.
	 */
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

	public static final int ISP_DELL_VENDOR_ID = 0x1028;
	
	/**
	 * Starting value of both ID fields; the constructor overwrites both, so an entry holds it only
	 * if a caller passes it.
	 */
	public static final int INVALID_ID				= -1;
	
	/**
	 * Identity of this entry, assigned once in the constructor; every predicate below compares
	 * these two IDs.
	 */
	private int m_iSubSystemDeviceID = INVALID_ID;
	private int m_iSubSystemVendorID = INVALID_ID;
	private String m_ISPString = null;
	private String m_DescriptionString = null;
	private boolean m_bEnable = false;
	private boolean m_bNativeVI = false;
	
	/**
	 * Stores the arguments as given, without checks. A null description makes getDisplayName
	 * throw, and a null ISP string makes is1MBFlashSupported throw when it reaches the ISP
	 * substring tests.
	 */
	public AdapterSubSystemID(int iSubSystemDeviceID, int iSubSystemVendorID,
	                      String ispString,
	                      String descriptionString,
						  boolean bEnable,
						  boolean bNativeVI) {
		Trace.traceAt(600, "IN adapterSubSystemID");
		m_iSubSystemDeviceID = iSubSystemDeviceID;
		m_iSubSystemVendorID = iSubSystemVendorID;
		m_ISPString = ispString;
		m_DescriptionString = descriptionString;
		m_bEnable = bEnable;
		m_bNativeVI = bNativeVI;
		Trace.traceAt(600, "OUT Adapter Created");
	}
	
	public boolean isEnabled() {
		String strTrace = "AdapterSubSystemID.isEnabled";
		Trace.trace("IN " + strTrace + ".");
		Trace.trace("OUT " + strTrace + " Returning " + m_bEnable + ".");
		return m_bEnable;
	}
	
	/**
	 * Returns true only when both IDs equal the stored pair. For example, a stored pair (0x0132,
	 * 0x1077) matches (0x0132, 0x1077) but not (0x0132, 0x1014).
	 */
	public boolean isMatch(int iSubSystemDeviceID,
	        			   int iSubSystemVendorID) {
		boolean bMatch = false;
		String strTrace = "AdapterSubSystemID.isMatch";
		Trace.trace("IN " + strTrace + ".");
		Trace.traceAt(900,"Comparing Device ID:  " + m_iSubSystemDeviceID + " to Real Device ID:  " + iSubSystemDeviceID + ".");
		Trace.traceAt(900,"Comparing Vendor ID:  " + m_iSubSystemVendorID + " to Real Vendor ID:  " + iSubSystemVendorID + ".");

		if ((iSubSystemDeviceID == m_iSubSystemDeviceID) && 
			(iSubSystemVendorID == m_iSubSystemVendorID)) {
			bMatch = true;
		}
		else {
			bMatch = false;
		}
		
		Trace.trace("OUT " + strTrace + " Returning " + bMatch + ".");
		return(bMatch);
	}

	/**
	 * Returns the first space-delimited word of the description, or null when that word is a lone
	 * "-". For example, "ABC 2-port card" gives "ABC" and "- none" gives null.
	 */
	public String getDisplayName() {
		String strTrace = "AdapterSubSystemID.getDisplayName";
        Trace.trace("IN " + strTrace + ".");

        // Just need the first token in the Description string
        String delims = " ";
        String token  = null;
        // A description that is empty or holds only spaces has no token, so nextToken throws
        // NoSuchElementException rather than returning null.
        StringTokenizer tokenizer = new StringTokenizer(m_DescriptionString,delims);
        token = tokenizer.nextToken(delims);

        if ((token != null) && (!token.equalsIgnoreCase("-"))) {
			Trace.trace("OUT " + strTrace + " Returning " + token + ".");
			return token;
		} else {
			Trace.trace("OUT " + strTrace + " Returning null.");
			return null;
		}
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

	public boolean nativeVISupport() {
		return m_bNativeVI;
	}

	/**
	 * Defaults to true. Only the two listed device IDs paired with vendor 0x1014 turn it off, so
	 * any other pair, including an unknown one, reports beacon support.
	 */
	public boolean isBeaconSupported() {
		boolean bBeaconSupport = true;
		if (((m_iSubSystemDeviceID == ISP_2312_HS_20_DEVICE_ID) ||
			 (m_iSubSystemDeviceID == ISP_2312_JS_20_DEVICE_ID)) && // IBM only
			 (m_iSubSystemVendorID == ISP_IBM_VENDOR_ID)) {
			bBeaconSupport = false;
		}

		return bBeaconSupport;
	}
                                                                                
	/**
	 * True only when the device ID is one of the three listed values and the vendor is 0x1077. For
	 * example, (0x0105, 0x1077) gives true and (0x0105, 0x0e11) gives false.
	 */
	public boolean isSBUSHBA() {
		boolean bSbus = false;
                                                                                
		if ((m_iSubSystemDeviceID == 0x0104) ||
			(m_iSubSystemDeviceID == ISP_2312_BLADED_SERVER_DEVICE_ID) ||
			(m_iSubSystemDeviceID == 0x4085)) {
			if (m_iSubSystemVendorID == ISP_RENNEMEX_VENDOR_ID) {
				bSbus = true;
			}
		}
		return bSbus;
	}

	/**
	 * Returns false whatever the stored IDs are.
	 */
	public boolean isSUN4GSupported() {
		boolean bSUN4GSupport = false;
                                                                                
		return bSUN4GSupport;
	}
                                                                                
	/**
	 * True only for device IDs 0x140 to 0x143 with vendor 0x1077. is1MBFlashSupported also calls
	 * this as one of its alternatives.
	 */
	public boolean isSUN1MBSupported() {
		boolean bSUN4GSupport = false;
                                                                                
		if ((m_iSubSystemDeviceID == ISP_2422_SUN_SINGLE_DEVICE_ID) ||
			(m_iSubSystemDeviceID == ISP_2422_SUN_DUAL_DEVICE_ID) ||
			(m_iSubSystemDeviceID == ISP_2432_SUN_SINGLE_DEVICE_ID) ||
			(m_iSubSystemDeviceID == ISP_2432_SUN_DUAL_DEVICE_ID)) {
			if (m_iSubSystemVendorID == ISP_RENNEMEX_VENDOR_ID) {
				bSUN4GSupport = true;
			}
		}
		return bSUN4GSupport;
	}

	/**
	 * Returns true as soon as any alternative in the condition holds. The first group of device
	 * IDs needs vendor 0x1077, and the later groups each carry their own vendor. The last three
	 * alternatives ignore both IDs: an ISP string containing "2422", "2432" or "2322" gives true
	 * for any pair.
	 */
	public boolean is1MBFlashSupported() {
		boolean b1MBFlashSupport = false;
                                                                                
		// Because && binds tighter than ||, each unparenthesised device/vendor pair forms its own
		// alternative. For example, 0x82BF with 0x1033 and 0x0109 with 0x0e11 are each tested as a
		// pair.
		if (((m_iSubSystemDeviceID == ISP_2322_DELL_1_MB_SUPPORT_QLA2322_VENDOR_ID)
				&& (m_iSubSystemVendorID == ISP_DELL_VENDOR_ID))
							||
			(((m_iSubSystemDeviceID == ISP_2322_QLOGIC_1_MB_SUPPORT_QLA2360_VENDOR_ID) ||
			 (m_iSubSystemDeviceID == ISP_2322_QLOGIC_1_MB_SUPPORT_QLA2362_VENDOR_ID) ||
			 (m_iSubSystemDeviceID == ISP_2322_QLOGIC_1_MB_SUPPORT_QLE2360_VENDOR_ID) ||
			 (m_iSubSystemDeviceID == ISP_2322_QLOGIC_1_MB_SUPPORT_QLE2362_VENDOR_ID) ||
			 (m_iSubSystemDeviceID == ISP_2422_QLOGIC_1_MB_SUPPORT_QLA2460_VENDOR_ID) ||
			 (m_iSubSystemDeviceID == ISP_2422_QLOGIC_1_MB_SUPPORT_QLA2462_VENDOR_ID) ||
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
            (m_iSubSystemDeviceID == 0x82BF) &&
            (m_iSubSystemVendorID == 0x1033)  || 
            (m_iSubSystemDeviceID == 0x0109) &&
            (m_iSubSystemVendorID == ISP_HP_VENDOR_ID)  || 
             (((m_iSubSystemDeviceID == 0x12D6) ||
			  (m_iSubSystemDeviceID == 0x12D7) ||
             (m_iSubSystemDeviceID == 0x13DD) ||
             (m_iSubSystemDeviceID == 0x7041) ||
             (m_iSubSystemDeviceID == 0x7040) ||
             (m_iSubSystemDeviceID == 0x1705)) &&
             (m_iSubSystemVendorID == 0x103C)) 				 ||
			 isSUN1MBSupported()												 ||
			getISP().indexOf("2422") != -1						||
			 getISP().indexOf("2432") != -1						||
			 getISP().indexOf("2322") != -1

			 ) {
			b1MBFlashSupport = true;
		}
		return b1MBFlashSupport;
	}

                                                                                
	/**
	 * True only when the device ID is one of the fibre-lite values (0x0119, 0x011c, 0x012f,
	 * 0x0132, 0x013e or 0x013f) and the vendor is 0x1077.
	 */
	public boolean isFibreLiteAdapter() {

		boolean bFibreLiteAdapter = false;
                                                                                
		if (((m_iSubSystemDeviceID == ISP_2322_FIBRE_LITE_DEVICE_ID) ||
			(m_iSubSystemDeviceID == ISP_2312_FIBRE_LITE_DEVICE_ID) || 
			(m_iSubSystemDeviceID == ISP_2322_FIBRE_LITE_P_DEVICE_ID) || 
			(m_iSubSystemDeviceID == ISP_2312_FIBRE_LITE_P_DEVICE_ID) ||
			(m_iSubSystemDeviceID == ISP_2322_210_FIBRE_LITE_DEVICE_ID) ||
			(m_iSubSystemDeviceID == ISP_2322_210_SUN_FIBRE_LITE_DEVICE_ID) ||
			(m_iSubSystemDeviceID == ISP_2432_210_PCIE_FIBRE_LITE_DEVICE_ID) ||
			(m_iSubSystemDeviceID == ISP_2432_220_PCIE_FIBRE_LITE_DEVICE_ID)) &&
			(m_iSubSystemVendorID == ISP_FIBRE_LITE_VENDOR_ID)) {
			bFibreLiteAdapter = true;
		}
		return bFibreLiteAdapter;
	}

	/**
	 * True only for device ID 0x0103 together with vendor 0x0e11.
	 */
	public boolean isTyphoonAdapter() {
		boolean bTyphoonAdapter = false;

			if ((m_iSubSystemDeviceID == ISP_2312_TYPHOON_DEVICE_ID) &&
			(m_iSubSystemVendorID == ISP_HP_VENDOR_ID)) {
			bTyphoonAdapter = true;
		}
		return bTyphoonAdapter;
	}

}
