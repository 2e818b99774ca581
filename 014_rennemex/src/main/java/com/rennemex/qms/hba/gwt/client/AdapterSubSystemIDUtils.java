/*
 * Answers yes/no questions about an adapter's model. Each check looks up the adapter's subsystem
 * device and vendor IDs in the shared AdapterSubSystemIDs table and reads one or more flags from
 * the matching entry; with no matching entry the answer is false. The table fills only after its
 * properties file has been fetched and parsed, so until then every check returns false.
 * isEnvironmentInfoSupported builds on two of the other checks plus fixed ID values.
 */
package com.rennemex.qms.hba.gwt.client;

/// <summary>
/// This class is used to provide extended attributes that relate the the "type"
/// of RenneMex HBA Adapter.
/// </summary>
public class AdapterSubSystemIDUtils {
		
	/**
	 * The same singleton every caller gets from instance(); reading it here starts the table load
	 * when this class is first used, if nothing else has started it.
	 */
	private static AdapterSubSystemIDs m_AdapterSubSystemIDs = AdapterSubSystemIDs.instance();

	/// <summary>
	/// Determine if the HBA Adapter is a 4G Adapter.
	/// </summary>
	public static boolean is4GAdapter(Adapter adapter)
	{
		// Stays false when the lookup finds no entry, so an unknown adapter is treated as not 4G.
		boolean b4G = false;

		AdapterSubSystemID adapterSubSystemID = m_AdapterSubSystemIDs.findAdapterSubSystemID(adapter.getSubSystemDeviceID(), adapter.getSubSystemVendorID());
		if((adapterSubSystemID != null) && (adapterSubSystemID.is4GHBA()))
		{
			b4G = true;
		}

		return b4G;
	}
	
	/**
	 * Same lookup as is4GAdapter, reading the 8G flag instead; an adapter maps to only one entry,
	 * the first whose IDs fit.
	 */
	public static boolean is8GAdapter(Adapter adapter)
	{
		boolean b8G = false;

		AdapterSubSystemID adapterSubSystemID = m_AdapterSubSystemIDs.findAdapterSubSystemID(adapter.getSubSystemDeviceID(), adapter.getSubSystemVendorID());
		if((adapterSubSystemID != null) && (adapterSubSystemID.is8GHBA()))
		{
			b8G = true;
		}

		return b8G;
	}
	
	
	/// <summary>
	/// Determine if the HBA Adapter is a 16G Adapter.
	/// </summary>
	public static boolean is16GAdapter(Adapter adapter)
	{
		
		boolean b16G = false;
		// A null adapter throws NullPointerException here, as in every check in this class.
		AdapterSubSystemID adapterSubSystemID = m_AdapterSubSystemIDs.findAdapterSubSystemID(adapter.getSubSystemDeviceID(), adapter.getSubSystemVendorID());
		if((adapterSubSystemID != null) && (adapterSubSystemID.is16GHBA()))
		{
			b16G = true;
		}
		

		return b16G;
	}

	/// <summary>
	/// Determine if the HBA Adapter is a 16G P2P-only adapter.
	/// </summary>
	public static boolean is16GP2POnlyHBA(Adapter adapter)
	{
		boolean b16GP2POnlySupport = false;
		AdapterSubSystemID adapterSubSystemID = m_AdapterSubSystemIDs.findAdapterSubSystemID(adapter.getSubSystemDeviceID(), adapter.getSubSystemVendorID());
		if((adapterSubSystemID != null) && (adapterSubSystemID.is16GP2POnlyHBA()))
		{
			b16GP2POnlySupport = true;
		}
		return b16GP2POnlySupport;
	}
	
	// Check for 16G N4 FC-only adapters
	public static boolean is16GN4FCOnlyHBA(Adapter adapter)
	{
		boolean b16GFCN4Support = false;
		AdapterSubSystemID adapterSubSystemID = m_AdapterSubSystemIDs.findAdapterSubSystemID(adapter.getSubSystemDeviceID(), adapter.getSubSystemVendorID());
		if((adapterSubSystemID != null) && (adapterSubSystemID.is16GN4FCOnlyHBA()))
		{
			b16GFCN4Support = true;
		}
		return b16GFCN4Support;
	}	
	

    /// <summary>
    /// Determine if the HBA Adapter supports selectable data rate in Fiber Lite adapters.
    /// </summary>
	public static boolean isFibreLiteSelectableDataRateAdapter(Adapter adapter)
	{
		boolean bFibreLiteSelectableDataRate = false;

		AdapterSubSystemID adapterSubSystemID = m_AdapterSubSystemIDs.findAdapterSubSystemID(adapter.getSubSystemDeviceID(), adapter.getSubSystemVendorID());
		// Reads the entry's own selectable-data-rate flag; the adapter's speed is not consulted.
		if((adapterSubSystemID != null) && (adapterSubSystemID.isFibreLiteSelectableDataRateAdapter())) 
		{
			bFibreLiteSelectableDataRate = true;
		}

		return bFibreLiteSelectableDataRate;
	}
	
	public static boolean isDellQEM4GNonSelectableDataRateAdapter(Adapter adapter)
	{
		boolean bDellQEM4GNonSelectableDataRate = false;

		AdapterSubSystemID adapterSubSystemID = m_AdapterSubSystemIDs.findAdapterSubSystemID(adapter.getSubSystemDeviceID(), adapter.getSubSystemVendorID());
		// The result comes solely from the entry's isDellQEM4G flag.
		if((adapterSubSystemID != null) && (adapterSubSystemID.isDellQEM4G())) 
		{
			bDellQEM4GNonSelectableDataRate = true;
		}

		return bDellQEM4GNonSelectableDataRate;
	}
	
    /// <summary>
	/// Determine if the adapter is an FCoE HBA.
	/// </summary>
	public static boolean isFCoEAdapter(Adapter adapter)
	{
		boolean bFCoE = false;

		AdapterSubSystemID adapterSubSystemID = m_AdapterSubSystemIDs.findAdapterSubSystemID(adapter.getSubSystemDeviceID(), adapter.getSubSystemVendorID());
		// Any of four flags counts as FCoE, so this is true for every adapter for which
		// isSchultzCNAAdapter or isHildaCNAAdapter is true, plus those with the plain FcOE flag.
		if ((adapterSubSystemID != null) && (adapterSubSystemID.isFcOEHBA() || adapterSubSystemID.isSchultzFcOEHBA() || adapterSubSystemID.isP3PFcOEHBA() || adapterSubSystemID.is16GCNAOnlyHBA())) {
			bFCoE = true;
			return bFCoE;
		}

		return bFCoE;
	}
	
	public static boolean isSchultzCNAAdapter(Adapter adapter)
	{
		boolean bSchultzFCoE = false;

		AdapterSubSystemID adapterSubSystemID = m_AdapterSubSystemIDs.findAdapterSubSystemID(adapter.getSubSystemDeviceID(), adapter.getSubSystemVendorID());
		// The P3P FcOE flag also counts here, matching the FCoE test AdapterSort uses to choose
		// its port-ID matching rule.
		if ((adapterSubSystemID != null) && (adapterSubSystemID.isSchultzFcOEHBA() || adapterSubSystemID.isP3PFcOEHBA())) {
			bSchultzFCoE = true;
			return bSchultzFCoE;
		}

		return bSchultzFCoE;
	}
	
	public static boolean isHildaCNAAdapter(Adapter adapter)
	{
		boolean bHildaFCoE = false;

		AdapterSubSystemID adapterSubSystemID = m_AdapterSubSystemIDs.findAdapterSubSystemID(adapter.getSubSystemDeviceID(), adapter.getSubSystemVendorID());
		// Uses the 16G CNA-only flag, which isFCoEAdapter also accepts.
		if ((adapterSubSystemID != null) && (adapterSubSystemID.is16GCNAOnlyHBA())) {
			bHildaFCoE = true;
			return bHildaFCoE;
		}

		return bHildaFCoE;
	}
	
	public static boolean isHelgaCNAAdapter(Adapter adapter)
	{
		boolean bHelgaFCoE = false;

		AdapterSubSystemID adapterSubSystemID = m_AdapterSubSystemIDs.findAdapterSubSystemID(adapter.getSubSystemDeviceID(), adapter.getSubSystemVendorID());
		// isFCoEAdapter does not read the Helga flag.
		if ((adapterSubSystemID != null) && (adapterSubSystemID.isHelgaFCoEHBA())) {
			bHelgaFCoE = true;
			return bHelgaFCoE;
		}

		return bHelgaFCoE;
	}
		
	public static boolean isHildaFCAdapter(Adapter adapter)
	{
		boolean bHildaFC = false;

		AdapterSubSystemID adapterSubSystemID = m_AdapterSubSystemIDs.findAdapterSubSystemID(adapter.getSubSystemDeviceID(), adapter.getSubSystemVendorID());
		// Uses the 16G FC-only flag; isEnvironmentInfoSupported relies on this check.
		if ((adapterSubSystemID != null) && (adapterSubSystemID.is16GFCOnlyHBA())) {
			bHildaFC = true;
			return bHildaFC;
		}

		return bHildaFC;
	}
	
	public static boolean isBakerFCAdapter(Adapter adapter)
	{
		boolean bBakerFC = false;

		AdapterSubSystemID adapterSubSystemID = m_AdapterSubSystemIDs.findAdapterSubSystemID(adapter.getSubSystemDeviceID(), adapter.getSubSystemVendorID());
		if ((adapterSubSystemID != null) && (adapterSubSystemID.is32GFCOnlyHBA())) {
			bBakerFC = true;
			return bBakerFC;
		}

		return bBakerFC;
	}

	public static boolean isEnvironmentInfoSupported(Adapter adapter){
		boolean isSupported = false;
		AdapterSubSystemID adapterSubSystemID = m_AdapterSubSystemIDs.findAdapterSubSystemID(adapter.getSubSystemDeviceID(), adapter.getSubSystemVendorID());
		// The entry is checked first because getISP is read from it below; the two Hilda checks
		// repeat the same lookup on their own.
		if (adapterSubSystemID != null){
			if (isHildaFCAdapter(adapter) || isHildaCNAAdapter(adapter)){
				isSupported = true;
				return isSupported;
			}
			else if (adapterSubSystemID.getISP().indexOf("2532") != -1 && 
					(adapter.getSubSystemDeviceID() == 373 ||
					adapter.getSubSystemDeviceID() == 374) && adapter.getSubSystemVendorID() == 4215){
				// Otherwise the entry's ISP text must contain "2532" and the adapter's own IDs
				// must be device 373 or 374 with vendor 4215, compared as plain int values.
				isSupported = true;
				return isSupported;
			}
		}
		// Unknown adapters and adapters failing both tests fall through to false.
		return isSupported;
	}
}
