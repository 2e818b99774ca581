/*
 * Describes one known adapter model by its subsystem device and vendor IDs, an ISP chip string and
 * a description, and answers capability questions about that model. A caller finds the entry for a
 * detected adapter with isMatch. The is... tests then classify it, some by exact ID pairs and some
 * by substring tests on the ISP string. Some tests reuse others: is1MBFlashSupported calls
 * isSUN1MBSupported, and the FCoE and EDC tests reuse the 8001 check. All state is set once in the
 * constructor and only read after that.
 */
package com.rennemex.qms.hba;

import com.rennemex.util.Trace;

import java.util.StringTokenizer;

public class AdapterSubSystemID
{
	// Fibre Lite Device ids
	public final static int ISP_2322_210_FIBRE_LITE_DEVICE_ID      = 0x012f;
	public final static int ISP_2322_210_SUN_FIBRE_LITE_DEVICE_ID  = 0x0132;
	public final static int ISP_5432_210_PCIE_FIBRE_LITE_DEVICE_ID = 0x013e;
	public final static int ISP_5432_220_PCIE_FIBRE_LITE_DEVICE_ID = 0x013f;
	/**
	 * This device ID and the next two are not in the ID list that isFibreLiteAdapter tests, so
	 * such adapters count as Fibre Lite only when their ISP string contains 5432 or 5422.
	 */
	public final static int ISP_5432_220_PCIE_FIBRE_LITE_DEVICE_ID_SUN = 0x014e;
	public final static int ISP_5432_220_PCIE_FIBRE_LITE_DEVICE_ID_1 = 0x0155;
	public final static int ISP_5432_220_PCIE_FIBRE_LITE_DEVICE_ID_2 = 0x0156;
	/**
	 * Shares 0x0119 with the next constant, and the two P constants share 0x011c, so each paired
	 * test in isFibreLiteAdapter matches the same adapters twice.
	 */
	public final static int ISP_2322_FIBRE_LITE_DEVICE_ID           = 0x0119;
	public final static int ISP_2312_FIBRE_LITE_DEVICE_ID           = 0x0119;
	public final static int ISP_2322_FIBRE_LITE_P_DEVICE_ID         = 0x011c;
	public final static int ISP_2312_FIBRE_LITE_P_DEVICE_ID         = 0x011c;
	/**
	 * Same value as ISP_RENNEMEX_VENDOR_ID (0x1077), so Fibre Lite and RenneMex vendor checks are
	 * interchangeable.
	 */
	public final static int ISP_FIBRE_LITE_VENDOR_ID                = 0x1077;
	
	// Sun 4g hba
    public final static int ISP_2422_SUN_SINGLE_DEVICE_ID         = 0x0140;
    public final static int ISP_2422_SUN_DUAL_DEVICE_ID           = 0x0141;
    public final static int ISP_2432_SUN_SINGLE_DEVICE_ID         = 0x0142;
    public final static int ISP_2432_SUN_DUAL_DEVICE_ID           = 0x0143;
    /**
     * This is the vendor ID paired with most device-ID checks in this class; isBeaconSupported,
     * isSBUSHBA and is4GMezzCard write the same value as the literal 0x1077.
     */
    public final static int ISP_RENNEMEX_VENDOR_ID                  = 0x1077;
	// Typhoon Specific IDS
	public final static int ISP_2312_TYPHOON_DEVICE_ID          = 0x0103;
	public final static int ISP_2312_BLADED_SERVER_DEVICE_ID    = 0x0105;
	public final static int ISP_HP_VENDOR_ID                    = 0x0e11;
	
	/**
	 * This value and ISP_2312_JS_20_DEVICE_ID reappear as literals in isBeaconSupported, where,
	 * together with vendor 0x1014, they turn beacon support off.
	 */
	public final static int ISP_2312_HS_20_DEVICE_ID            = 0x027d;
	public final static int ISP_2312_JS_20_DEVICE_ID            = 0x02FB;
	public final static int ISP_IBM_VENDOR_ID                   = 0x1014;
	
	/**
	 * Despite the _VENDOR_ID suffix, is1MBFlashSupported compares every constant in this group
	 * with the subsystem device ID, and it checks the vendor separately.
	 */
	public final static int ISP_2322_QLOGIC_1_MB_SUPPORT_QLA2360_VENDOR_ID  = 0x115;
	public final static int ISP_2322_QLOGIC_1_MB_SUPPORT_QLA2362_VENDOR_ID  = 0x116;
	public final static int ISP_2322_QLOGIC_1_MB_SUPPORT_QLE2360_VENDOR_ID  = 0x117;
	public final static int ISP_2322_QLOGIC_1_MB_SUPPORT_QLE2362_VENDOR_ID  = 0x118;
	public final static int ISP_2322_DELL_1_MB_SUPPORT_QLA2322_VENDOR_ID    = 0x170;
	/**
	 * Shares 0x118 with an earlier constant of this group, and both sit in the same device-ID
	 * test, so either name selects the same adapters.
	 */
	public final static int ISP_2422_QLOGIC_1_MB_SUPPORT_QLE2460_VENDOR_ID  = 0x118;
	public final static int ISP_2422_QLOGIC_1_MB_SUPPORT_QLA2460_VENDOR_ID  = 0x133;
	public final static int ISP_2422_QLOGIC_1_MB_SUPPORT_QLA2462_VENDOR_ID  = 0x134;
	public final static int ISP_2432_QLOGIC_1_MB_SUPPORT_QLE2460_VENDOR_ID  = 0x137;
	public final static int ISP_2432_QLOGIC_1_MB_SUPPORT_QLE2462_VENDOR_ID  = 0x138;
	/**
	 * 0x135 and 0x136 also appear as literals in is4GMezzCard's device list.
	 */
	public final static int ISP_2432_IBM_1_MB_SUPPORT_QMC2460_VENDOR_ID     = 0x135;
	public final static int ISP_2432_IBM_1_MB_SUPPORT_QMC2462_VENDOR_ID     = 0x136;
    public final static int ISP_DELL_VENDOR_ID                              = 0x1028;
	/**
	 * As an int, 0xffffffff is -1; the two ID fields start with this value, but the constructor
	 * always replaces both.
	 */
	public final static int INVALID_ID                          = 0xffffffff;
	
	/**
	 * Assigned only in the constructor and read by the tests below; there are no setters, so an
	 * entry does not change after it is built.
	 */
	private int m_iSubSystemDeviceID     = INVALID_ID;
	private int m_iSubSystemVendorID     = INVALID_ID;
	private String  m_ISPString         = null;
	private String  m_DescriptionString = null;
	private boolean m_bEnable            = false;
	private boolean m_bNativeVI          = false;
	
	// ------------------------------------------------------------------------
	// Contructor
	// ------------------------------------------------------------------------
	public AdapterSubSystemID(int    iSubSystemDeviceID, 
                              int    iSubSystemVendorID, 
	                          String ispString,
	                          String descriptionString,
                              boolean bEnable,
                              boolean bNativeVI)
	{
	    // Stores the arguments as given, with no checks. A null ISP string makes the ISP-based
	    // tests throw on indexOf, and a null description makes getDisplayName throw.
	    Trace.traceAt( Trace.LEVEL_MEM, "IN adapterSubSystemID" );
        m_iSubSystemDeviceID    = iSubSystemDeviceID;
        m_iSubSystemVendorID    = iSubSystemVendorID;
        m_ISPString             = ispString;
        m_DescriptionString     = descriptionString;
        m_bEnable               = bEnable;
        m_bNativeVI             = bNativeVI;
        Trace.traceAt( Trace.LEVEL_MEM, "OUT Adapter Created" );
        
	}
	
	// ------------------------------------------------------------------------
	// isEnabled
	//////////////////////////////////////////////////////////////////////////
	// Returns boolean 
	// true : Enabled and to be displayed
	// false: disabled and should not be shown in GUI
	//////////////////////////////////////////////////////////////////////////
	public boolean isEnabled()
	{
	    String strTrace = "AdapterSubSystemID.isEnabled";
	    Trace.trace( "IN " + strTrace + "." );
        Trace.trace( "OUT " + strTrace + " Returning " + m_bEnable + "." );
		return m_bEnable;
	}
	
	// ------------------------------------------------------------------------
	// isMatch
	//////////////////////////////////////////////////////////////////////////
	// Compares Adapter's SubSystem ID & Vendor ID to target Subsystem 
	//  & Vendor ID.
	// Returns true if have a match otherwise false.
	//////////////////////////////////////////////////////////////////////////
	public boolean isMatch( int iSubSystemDeviceID, int iSubSystemVendorID )
	{
	    boolean bMatch = false;
        String strTrace = "AdapterSubSystemID.isMatch";
        Trace.trace( "IN " + strTrace + "." );
        Trace.traceAt( Trace.LEVEL_LOW, "Comparing Device ID:  " + m_iSubSystemDeviceID
                +   " to Real Device ID:  " + iSubSystemDeviceID + "." );
        Trace.traceAt( Trace.LEVEL_LOW, "Comparing Vendor ID:  " + m_iSubSystemVendorID
                + " to Real Vendor ID:  " + iSubSystemVendorID + "." );
        // Both IDs must be equal. For example, an entry built with (0x0140, 0x1077) matches
        // (0x0140, 0x1077) but not (0x0140, 0x1014), so one device ID under two vendors needs two
        // entries.
        if( ( iSubSystemDeviceID == m_iSubSystemDeviceID )
             && (iSubSystemVendorID == m_iSubSystemVendorID ) )
        {
            bMatch = true;
        }
        else
        {
            bMatch = false;
        }
        Trace.trace( "OUT " + strTrace + " Returning " + bMatch + "." );
		return( bMatch );
	}
	
	// ------------------------------------------------------------------------
	// getDisplayName
	//////////////////////////////////////////////////////////////////////////
	// Returns the display name (first word of the description).
	// 
	// null if the first word is "-"
	//////////////////////////////////////////////////////////////////////////
	public String getDisplayName()
	{		
		String strTrace = "AdapterSubSystemID.getDisplayName";
		Trace.trace( "IN " + strTrace + "." );
		String delims = " ";
		String token = null;
		
		// The description must be non-null and hold a non-space character, or the tokenizer or
		// nextToken throws. For example, "QLA2340 PCI-X" yields "QLA2340", and "- unused" yields
		// null.
		StringTokenizer tokenizer = new StringTokenizer(m_DescriptionString, delims);
		token = tokenizer.nextToken(delims);
		if( ( token != null ) && !token.equalsIgnoreCase("-") )
		{
			Trace.trace( "OUT " + strTrace + " Returning " + token + "." );
			return( token );
		}
		else
		{
		    Trace.trace( "OUT " + strTrace + " Returning null." );
			return( null );
		}
	}
	
	// ------------------------------------------------------------------------
	// getDescription
	//////////////////////////////////////////////////////////////////////////
	// Returns the Adapter Description.
	//////////////////////////////////////////////////////////////////////////
	public String getDescription()
	{
	    String strTrace = "AdapterSubSystemID.getDescription";
	    Trace.trace( "IN " + strTrace + "." );
        Trace.trace( "OUT " + strTrace + " Returning " + m_DescriptionString + "." );
		return( m_DescriptionString );
	}

	// ------------------------------------------------------------------------
	// getISP
	//////////////////////////////////////////////////////////////////////////
	// Returns the ISP String.
	//////////////////////////////////////////////////////////////////////////
	public String getISP()
	{
	    // Every ISP-based test calls this once per indexOf, so its trace lines repeat;
	    // is1MBFlashSupported can call it seven times when no ID pair matches.
	    String strTrace = "AdapterSubSystemID.getISP";
	    Trace.trace( "IN " + strTrace + "." );
        Trace.trace( "OUT " + strTrace + " Returning " + m_ISPString + "." );
		return( m_ISPString );
	}
	
	// ------------------------------------------------------------------------
	// nativeVISupport
	//////////////////////////////////////////////////////////////////////////
	// Returns true if native VI chgs supported
	//////////////////////////////////////////////////////////////////////////
	public boolean nativeVISupport()
	{
		return( m_bNativeVI );
	}

    public boolean isBeaconSupported()
    {
        // Beacon support defaults to on. It is off for device 0x027D or 0x02FB with vendor 0x1014,
        // and for 0x014C, 0x014D or 0x015B with vendor 0x1077. For example, (0x014C, 0x1077) gives
        // false, while (0x014C, 0x1014) gives true.
        boolean bBeaconSupport = true;
        
        /**
         * For the following ids beacon is not supported for the hardware
         * So by default return false for these id's
         * For all others return true
         */
        if ( ( ( m_iSubSystemDeviceID == 0x027D ) || ( m_iSubSystemDeviceID == 0x02FB ) ) &&
                ( m_iSubSystemVendorID == 0x1014 ) ) 
        	bBeaconSupport = false;    
        else if ( ( ( m_iSubSystemDeviceID == 0x014C ) || ( m_iSubSystemDeviceID == 0x014D ) 
        		|| ( m_iSubSystemDeviceID == 0x015B ) ) &&
                ( m_iSubSystemVendorID == 0x1077 ) )
        	bBeaconSupport = false;
         
        return bBeaconSupport;
    }

    /* Check for SbusHBA's */
    public boolean isSBUSHBA()
    {
    	// True only for device 0x0104, 0x0105 or 0x4085 with vendor 0x1077; 0x0105 is also the
    	// value of ISP_2312_BLADED_SERVER_DEVICE_ID.
    	boolean bSbus = false;
    	
         /* Check for Sbus HBA's */
    	if ( ((m_iSubSystemDeviceID == 0x0104) || 
    			(m_iSubSystemDeviceID == 0x0105) ||
    			(m_iSubSystemDeviceID == 0x4085) ) &&
    			( m_iSubSystemVendorID == 0x1077 ) ) {
    		bSbus = true;
    	}
    	
    	return bSbus;
    }

    public boolean isSUN4GSupported()
    {
        // Returns false for every entry and reads no field.
        boolean bSUN4GSupport = false;    
        return bSUN4GSupport;
    }
    
    /* Check for 2322 ISP */
    public boolean is2G1MBSupported()
    {
    	boolean b2G1MBSupport = false;
    	// A substring test, so any ISP string containing 2322 anywhere qualifies, for example
    	// "ISP2322"; a null ISP string throws.
    	if ( (getISP().indexOf("2322")) != -1 )
    		b2G1MBSupport = true;
    	
    	return b2G1MBSupport;
    }
    
    /* Check for Sun HBA's */
    public boolean isSUN1MBSupported()
    {	
    	// Despite the flag's name, the result is true for the four device IDs 0x0140 to 0x0143
    	// with vendor 0x1077, and is1MBFlashSupported includes this result among its own
    	// conditions.
    	boolean bSUN4GSupport = false;
    	
    	/* check for SUN HBA's */
        if ( ( ( m_iSubSystemDeviceID == ISP_2422_SUN_SINGLE_DEVICE_ID ) 
               || ( m_iSubSystemDeviceID == ISP_2422_SUN_DUAL_DEVICE_ID ) 
               || ( m_iSubSystemDeviceID == ISP_2432_SUN_SINGLE_DEVICE_ID ) 
               || ( m_iSubSystemDeviceID  == ISP_2432_SUN_DUAL_DEVICE_ID ) ) &&
             ( m_iSubSystemVendorID  == ISP_RENNEMEX_VENDOR_ID ) )
        {
        	bSUN4GSupport = true;
        }
    	
    	return bSUN4GSupport;
    }
    
    /* Check for Flash support */
    public boolean is1MBFlashSupported()
    {
    	// The conditions are ORed and evaluated left to right: exact device/vendor pairs first,
    	// then isSUN1MBSupported, then ISP substrings, so the ISP string is read only when nothing
    	// before matches. Any ISP containing 2422, 2432, 2322, 5432, 5422 or 2532 qualifies
    	// whatever its IDs. For example, device 0x0141 with vendor 0x1077 passes through
    	// isSUN1MBSupported, and an unlisted ID with ISP "ISP2532" passes through the substring
    	// test.
    	boolean b1MBFlashSupport = false;
    	
        /* check for known 1MB flash subsystem ids and ISPs */
        if ( ( ( m_iSubSystemVendorID  == ISP_DELL_VENDOR_ID ) 
                && 
               ( m_iSubSystemDeviceID == ISP_2322_DELL_1_MB_SUPPORT_QLA2322_VENDOR_ID ) )
            ||
             ( ( ( m_iSubSystemDeviceID == ISP_2322_QLOGIC_1_MB_SUPPORT_QLA2360_VENDOR_ID ) 
               || ( m_iSubSystemDeviceID == ISP_2322_QLOGIC_1_MB_SUPPORT_QLA2362_VENDOR_ID ) 
               || ( m_iSubSystemDeviceID == ISP_2322_QLOGIC_1_MB_SUPPORT_QLE2360_VENDOR_ID ) 
               || ( m_iSubSystemDeviceID == ISP_2322_QLOGIC_1_MB_SUPPORT_QLE2362_VENDOR_ID ) 
               || ( m_iSubSystemDeviceID == ISP_2422_QLOGIC_1_MB_SUPPORT_QLA2460_VENDOR_ID ) 
               || ( m_iSubSystemDeviceID == ISP_2422_QLOGIC_1_MB_SUPPORT_QLA2462_VENDOR_ID ) 
               || ( m_iSubSystemDeviceID == ISP_2432_QLOGIC_1_MB_SUPPORT_QLE2460_VENDOR_ID ) 
               || ( m_iSubSystemDeviceID == ISP_2432_QLOGIC_1_MB_SUPPORT_QLE2462_VENDOR_ID ) 
               || ( m_iSubSystemDeviceID == ISP_2432_IBM_1_MB_SUPPORT_QMC2460_VENDOR_ID ) 
               || ( m_iSubSystemDeviceID == ISP_2432_IBM_1_MB_SUPPORT_QMC2462_VENDOR_ID ) 
               || ( m_iSubSystemDeviceID == 0x139 ) 
               || ( m_iSubSystemDeviceID == 0x144 ) 
               || ( m_iSubSystemDeviceID == 0x145 ) 
               || ( m_iSubSystemDeviceID == 0x146 ) 
               || ( m_iSubSystemDeviceID == 0x147 ) 
               || ( m_iSubSystemDeviceID == 0x148 ) 
               || ( m_iSubSystemDeviceID == 0x13A ) 
               || ( m_iSubSystemDeviceID == 0x13B ) 
               || ( m_iSubSystemDeviceID == 0x13C ) 
               || ( m_iSubSystemDeviceID == 0x13D ) 
               || ( m_iSubSystemDeviceID == 0x13E ) 
               || ( m_iSubSystemDeviceID == 0x13F ) ) &&
             ( m_iSubSystemVendorID == ISP_RENNEMEX_VENDOR_ID ) )
            ||
               ( ( m_iSubSystemDeviceID == 0x82BF ) &&
                 ( m_iSubSystemVendorID == 0x1033 ) ) ||
               ( ( m_iSubSystemDeviceID == 0x0109 ) &&
                 ( m_iSubSystemVendorID == ISP_HP_VENDOR_ID ) ) ||
                 ( ( ( m_iSubSystemDeviceID == 0x12D6 ) ||
                     ( m_iSubSystemDeviceID == 0x12D7 ) ||
                     ( m_iSubSystemDeviceID == 0x13DD ) ||
                     ( m_iSubSystemDeviceID == 0x7041 ) ||
                     ( m_iSubSystemDeviceID == 0x7040 ) ||
                     ( m_iSubSystemDeviceID == 0x1705 ) ) && 
                     ( m_iSubSystemVendorID == 0x103c  ) ) ||
            isSUN1MBSupported() ||
            ( ( getISP().indexOf("2422") != -1 ) ||
              ( getISP().indexOf("2432") != -1 ) ||
              ( getISP().indexOf("2322") != -1 ) ||
              ( getISP().indexOf("5432") != -1 ) ||
              ( getISP().indexOf("5422") != -1 ) ||
              ( getISP().indexOf("2322") != -1 ) ||
              ( getISP().indexOf("2532") != -1 ) ) )
        {
        	b1MBFlashSupport = true;
        }
        
        return b1MBFlashSupport;
    }
    
    /* Check for 4G Mezz card */
    public boolean is4GMezzCard()
    {
    	boolean b4GMezzCard = false;
    	
    	// True for the listed device IDs under vendor 0x1077, for device 0x0109 under 0x0E11 (the
    	// vendor value isTyphoonAdapter checks), or for 0x1705 under 0x103C. Each of these pairs
    	// except 0x14C, 0x14D, 0x152, 0x153 and 0x15B with vendor 0x1077 also passes the ID checks
    	// of is1MBFlashSupported.
    	if ( ( ( m_iSubSystemDeviceID == 0x135 ) ||
               ( m_iSubSystemDeviceID == 0x136 ) ||
               ( m_iSubSystemDeviceID == 0x139 ) ||
               ( m_iSubSystemDeviceID == 0x144 ) ||
               ( m_iSubSystemDeviceID == 0x14C ) ||
               ( m_iSubSystemDeviceID == 0x14D ) ||
               ( m_iSubSystemDeviceID == 0x152 ) ||
               ( m_iSubSystemDeviceID == 0x153 ) ||
                     ( m_iSubSystemDeviceID == 0x15B ) ) &&
                  ( m_iSubSystemVendorID == 0x1077 ) ) 
    		
    		b4GMezzCard = true;
        
    	else if ( ( m_iSubSystemDeviceID == 0x0109 ) &&
                ( m_iSubSystemVendorID == 0x0E11 ) )
    		b4GMezzCard = true;
    	
    	else if ( ( m_iSubSystemDeviceID == 0x1705 ) &&
                ( m_iSubSystemVendorID == 0x103C ) )
    		b4GMezzCard = true;
    		
        return b4GMezzCard;
    }

    /* check for Dell QEM */
    public boolean isDellQEM4G()
    { 
        boolean bDellQEM4G = false;
        // Only the pair (0x139, 0x1077) qualifies, and such an entry also passes is4GMezzCard and
        // the ID checks of is1MBFlashSupported.
        if( (m_iSubSystemDeviceID == 0x139 ) &&
              ( m_iSubSystemVendorID == ISP_RENNEMEX_VENDOR_ID ) ) {
            bDellQEM4G = true;
        }
        
        return bDellQEM4G;
    }
    
    public boolean is4GHBA()
    {
        boolean b4GSupport = false;
        
        // Decided only by the ISP string, never by the IDs. is4PCIeGHBA and is4PCIxGHBA split
        // these four chip numbers into 2432/5432 and 2422/5422.
        if ( ( getISP().indexOf("2422") != -1 ) ||
             ( getISP().indexOf("2432") != -1 ) ||
             ( getISP().indexOf("5422") != -1 ) ||
             ( getISP().indexOf("5432") != -1 ) )
        	b4GSupport = true;
        	
        return b4GSupport;
    }
    
    public boolean is8GHBA()
    {
        boolean b8GSupport = false;
        
        // is8PCIeGHBA accepts only 2532, so an ISP containing 5532 is 8G here but not 8G PCIe.
        if ( ( getISP().indexOf("2532") != -1 ) ||
             ( getISP().indexOf("5532") != -1 ) )
            b8GSupport = true;
        
        return b8GSupport;
    }
    
    /**
     * An 8G HBA (see is8GHBA) whose description names it a mezzanine card.
     */
    public boolean is8GMezzCard()
    {
        // is8GHBA runs first, so a non-8G entry never reads the description. The null check keeps
        // a missing description from throwing, and the match ignores case, so "8Gb Mezzanine"
        // qualifies.
        return is8GHBA() && ( m_DescriptionString != null ) &&
               ( m_DescriptionString.toLowerCase().indexOf("mezz") != -1 );
    }

    /**
     * The 81xx converged network adapters (FCoE), chip ISP8001: substring test on the ISP string,
     * like is4GHBA (the image parsers read the FC function's device ID 8001 from the same string).
     */
    public boolean isSchultzFcOEHBA()
    {
        // Any ISP string containing 8001 at any position counts; isFcOEHBA and
        // isEDCUpdateSupported return this same result.
        return getISP().indexOf("8001") != -1;
    }

    public boolean isFcOEHBA()
    {
        return isSchultzFcOEHBA();
    }

    /**
     * The 82xx converged network adapters: substring test on the ISP string, like isSchultzFcOEHBA.
     */
    public boolean isP3PFcOEHBA()
    {
        // Matches "82" at any position of the ISP string, for example "8242", so this test is
        // broader than the 8001 test.
        return getISP().indexOf("82") != -1;
    }

    /**
     * The CNAs whose flash image carries an EDC (PHY) firmware region to update.
     */
    public boolean isEDCUpdateSupported()
    {
        return isSchultzFcOEHBA();
    }

    public boolean is4PCIeGHBA()
    {
        boolean b4GPCIeSupport = false;
        
        if ( ( getISP().indexOf("2432") != -1 ) ||
        	 ( getISP().indexOf("5432") != -1 ) )
            b4GPCIeSupport = true;
        
        return b4GPCIeSupport;
    }
    
    public boolean is8PCIeGHBA()
    {
        boolean b8GPCIeSupport = false;
        
        if ( getISP().indexOf("2532") != -1 )
            b8GPCIeSupport = true;
        
        return b8GPCIeSupport;
    }

    public boolean is4PCIxGHBA()
    {
        boolean b4GPCIxSupport = false;
        
        if ( ( getISP().indexOf("2422") != -1)  ||
             ( getISP().indexOf("5422") != -1 ) )
            b4GPCIxSupport = true;

        return b4GPCIxSupport;
    }

    /* Check for Fibre Lite Adapter */
    public boolean isFibreLiteAdapter()
    {
        // Passes by either of two routes: an ID from the list with vendor 0x1077, or else an ISP
        // string containing 5432 or 5422. For example, device 0x0155 with ISP "ISP5432" passes by
        // the second route, and 0x0119 with vendor 0x1077 passes by the first whatever its ISP.
        boolean bFibreLiteAdapter = false;
        
        /* check for FibreLite Adapter */
        if ( ( ( m_iSubSystemDeviceID == ISP_2322_FIBRE_LITE_DEVICE_ID ) 
               || ( m_iSubSystemDeviceID == ISP_2312_FIBRE_LITE_DEVICE_ID ) 
               || ( m_iSubSystemDeviceID == ISP_2322_FIBRE_LITE_P_DEVICE_ID ) 
               || ( m_iSubSystemDeviceID  == ISP_2312_FIBRE_LITE_P_DEVICE_ID ) 
               || ( m_iSubSystemDeviceID == ISP_2322_210_FIBRE_LITE_DEVICE_ID ) 
               || ( m_iSubSystemDeviceID  == ISP_2322_210_SUN_FIBRE_LITE_DEVICE_ID ) 
               || ( m_iSubSystemDeviceID  == ISP_5432_210_PCIE_FIBRE_LITE_DEVICE_ID ) 
               || ( m_iSubSystemDeviceID  == ISP_5432_220_PCIE_FIBRE_LITE_DEVICE_ID ) )
            && 
             ( m_iSubSystemVendorID  == ISP_FIBRE_LITE_VENDOR_ID ) )
        {
            bFibreLiteAdapter = true;
        }
        else if( (getISP().indexOf("5432") != -1 )  /* Fibre Lite FC Adapters */
                    || ( getISP().indexOf("5422") != -1 ) ) {
            bFibreLiteAdapter = true;
         }

        return bFibreLiteAdapter;
    }  
    
    /* No adapter currently supports a selectable data rate */
    public boolean isFibreLiteSelectableDataRateAdapter()
    {
    	boolean bFibreLiteSelectableDataRate = false;
        
        return bFibreLiteSelectableDataRate;
    }
    
    /* Check for 1MB Fibre Lite Adapter */
    public boolean is1MBFibreLiteAdapter()
    {
    	// Uses the same ISP test as the second route of isFibreLiteAdapter, without the ID list,
    	// so an ID-only Fibre Lite entry such as 0x0119 is not 1MB here unless its ISP also
    	// contains 5432 or 5422.
    	boolean b1MBFibreLiteAdapter = false;
    	
    	if( (getISP().indexOf("5432") != -1 )  /* Fibre Lite FC Adapters */
    		|| ( getISP().indexOf("5422") != -1 ) ) {
    		b1MBFibreLiteAdapter = true;
    	}
    	
    	return b1MBFibreLiteAdapter;
    }
    
    /* Check for Typhoon Adapter */
    public boolean isTyphoonAdapter()
    {
    	// Only the pair (0x0103, 0x0e11) qualifies; other device IDs under the same vendor do not.
    	boolean bTyphoonAdapter = false;

         /* Check for Typhoon HBA's */
    	if ( ( m_iSubSystemDeviceID == ISP_2312_TYPHOON_DEVICE_ID ) && 
             ( m_iSubSystemVendorID == ISP_HP_VENDOR_ID ) ) {
    		bTyphoonAdapter = true;
    	}
    	
    	return bTyphoonAdapter;
    }

} // end class AdapterSubSystemID
