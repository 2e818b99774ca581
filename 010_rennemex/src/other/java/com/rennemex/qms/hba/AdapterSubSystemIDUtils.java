package com.rennemex.qms.hba;

/**
 * Static helpers that answer feature questions for an Adapter by looking up its ID pair in the
 * shared table. When no entry matches, every helper returns false. That covers an unknown adapter
 * and also an empty table left by a failed file load.
 */
public class AdapterSubSystemIDUtils {
    static private AdapterSubSystemIDs m_AdapterSubSystemIDs = null;

    ////////////////////////////////////////////////////////////////////////////////
    // Class Initialization
    ////////////////////////////////////////////////////////////////////////////////

    static {
        // Runs once, at class initialization. The adapters file is therefore read the first time
        // this class is used, unless the table was already built.
        m_AdapterSubSystemIDs = AdapterSubSystemIDs.instance();
    }


    ////////////////////////////////////////////////////////////////////////////////
    //
    // Function:    static public boolean is4GAdapter(Adapter adapter)
    // Scope:       Public
    // Description: Determines if the adapter is a 4G HBA.
    //
    ////////////////////////////////////////////////////////////////////////////////
    static public boolean is4GAdapter(Adapter adapter) {
        boolean b4G = false;
        
        // adapter must be non-null. The lookup ignores the entry's enable flag.
        AdapterSubSystemID adapterSubSystemID = m_AdapterSubSystemIDs.findAdapterSubSystemID(adapter.getSubSystemDeviceID(), adapter.getSubSystemVendorID());
        if (adapterSubSystemID != null) {
            if (adapterSubSystemID.is4GHBA() == true) {
                b4G = true;
            }
        }
        
        return b4G;
    }

    
    ////////////////////////////////////////////////////////////////////////////////
    //
    // Function:    static public boolean isFibreLiteSelectableDataRateAdapter(Adapter adapter)
    // Scope:       Public
    // Description: Determines if the adapter is Fibre Lite adapter with selectable
    //              data rates.
    //
    ////////////////////////////////////////////////////////////////////////////////    
    static public boolean isFibreLiteSelectableDataRateAdapter(Adapter adapter) {
        boolean bFibreLiteSelectableDataRate = false;
        
        AdapterSubSystemID adapterSubSystemID = m_AdapterSubSystemIDs.findAdapterSubSystemID(adapter.getSubSystemDeviceID(), adapter.getSubSystemVendorID());
        if (adapterSubSystemID != null) {
            if (adapterSubSystemID.isFibreLiteSelectableDataRateAdapter() == true) {
                bFibreLiteSelectableDataRate = true;
            }
        }
        
        return bFibreLiteSelectableDataRate;
    }
    
    ////////////////////////////////////////////////////////////////////////////////
    //
    // Function:    static public boolean isDellQEM4GNonSelecableDataRateAdapter(Adapter adapter)
    // Scope:       Public
    // Description: Determines if the adapter is the Dell 'QEM4G' adapter.
    //
    ////////////////////////////////////////////////////////////////////////////////
    static public boolean isDellQEM4GNonSelecableDataRateAdapter(Adapter adapter) {
        boolean bDellQEM4GNonSelectableDataRate = false;
        
        AdapterSubSystemID adapterSubSystemID = m_AdapterSubSystemIDs.findAdapterSubSystemID(adapter.getSubSystemDeviceID(), adapter.getSubSystemVendorID());
        if (adapterSubSystemID != null) {
            if (adapterSubSystemID.isDellQEM4G() == true) {
                bDellQEM4GNonSelectableDataRate = true;
            }
        }
        
        return bDellQEM4GNonSelectableDataRate;
    }   
}
