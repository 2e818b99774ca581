/*
 * Static helpers that look up a detected Adapter's entry in the shared AdapterSubSystemIDs table
 * by its subsystem device and vendor IDs, then ask that entry one capability question. An adapter
 * with no matching entry gets false from every helper instead of an error.
 */
package com.rennemex.qms.hba;

public class AdapterSubSystemIDUtils 
{
	/**
	 * Fetched once by the static initializer below and shared by all helpers; the class keeps no
	 * other state.
	 */
	private static AdapterSubSystemIDs m_AdapterSubSystemIDs = null;
	
	static 
	{
		m_AdapterSubSystemIDs = AdapterSubSystemIDs.instance();
	}
	
    public AdapterSubSystemIDUtils()
    {
    }

	// to determine if 4g or 8g adapter
    public static boolean is4GAdapter(Adapter adapter)
    {
    	boolean b4G = false;
    	// A null result means no table entry holds this ID pair, and the guard below turns that
    	// case into false.
    	AdapterSubSystemID adapterSubSystemID = 
    		m_AdapterSubSystemIDs.findAdapterSubSystemID(adapter.getSubSystemDeviceID(), adapter.getSubSystemVendorID());
    	
    	if (adapterSubSystemID != null)
    	{
    		if (adapterSubSystemID.is4GHBA())
    			b4G = true;
    	}
    	
    	return b4G;
    }
    
    // A Schultz CNA counts as 8G: the data rate lists add its 10 Gbps after the 8G entries.
    public static boolean is8GAdapter(Adapter adapter)
    {
    	boolean b8G = false;
    	AdapterSubSystemID adapterSubSystemID = 
    		m_AdapterSubSystemIDs.findAdapterSubSystemID(adapter.getSubSystemDeviceID(), adapter.getSubSystemVendorID());
    	
    	if (adapterSubSystemID != null)
    	{
    		// An ISP containing 2532, 5532 or 8001 gives true, so a CNA with 8001 in its ISP
    		// counts as 8G even though is8GHBA is false for it.
    		if (adapterSubSystemID.is8GHBA() || adapterSubSystemID.isSchultzFcOEHBA())
    			b8G = true;
    	}
    	
    	return b8G;
    }
    
    // Returns true if we have a Schultz CNA adapter.
    public static boolean isSchultzCNAAdapter(Adapter adapter)
    {
        AdapterSubSystemID adapterSubSystemID =
            m_AdapterSubSystemIDs.findAdapterSubSystemID(adapter.getSubSystemDeviceID(), adapter.getSubSystemVendorID());
        // The && short-circuits, so the 8001 test runs only on an entry that was found.
        return adapterSubSystemID != null && adapterSubSystemID.isSchultzFcOEHBA();
    }

    /* Check for Selectable Adapters */
    public static boolean isFibreLiteSelectableDataRateAdapter(Adapter adapter)
    {
    	boolean bFibreLiteSelectableDataRate = false;
    	AdapterSubSystemID adapterSubSystemID = 
			m_AdapterSubSystemIDs.findAdapterSubSystemID(adapter.getSubSystemDeviceID(), adapter.getSubSystemVendorID());
    	
    	if (adapterSubSystemID != null)
    	{
    		// This gives false even for a found entry, because the entry's own test returns false
    		// unconditionally.
    		if (adapterSubSystemID.isFibreLiteSelectableDataRateAdapter())
    			bFibreLiteSelectableDataRate = true;
    	}
    	
    	return bFibreLiteSelectableDataRate;
    }
    
        /* check for DellQEMNonSelectableDataRateAdapter */
        public static boolean isDellQEM4GNonSelectableDataRateAdapter(Adapter adapter)
        {
        	boolean bDellQEM4GNonSelectableDataRate = false; 
        	AdapterSubSystemID adapterSubSystemID = 
    			m_AdapterSubSystemIDs.findAdapterSubSystemID(adapter.getSubSystemDeviceID(), adapter.getSubSystemVendorID());
        	
        	if (adapterSubSystemID != null)
        	{
        		// True exactly for an adapter whose IDs are (0x139, 0x1077); the result passes
        		// isDellQEM4G through unchanged.
        		if (adapterSubSystemID.isDellQEM4G())
        			bDellQEM4GNonSelectableDataRate = true;
        	}
        	
        	return bDellQEM4GNonSelectableDataRate;
        }
}
