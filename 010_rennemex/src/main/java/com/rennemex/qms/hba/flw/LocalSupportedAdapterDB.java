/*
 * Builds an in-memory table of locally supported adapters, keyed by subsystem id, from
 * local_supported_adapters.properties resolved against the working directory. getInstance creates
 * the single instance and calls init. init has the file parser split the file into entry strings,
 * turns each string into an entry with parseAdapterString and keeps the valid ones. getAdapter
 * then looks entries up by the same hash key.
 */
package com.rennemex.qms.hba.flw;

import com.rennemex.util.Trace;

import java.io.File;
import java.util.Hashtable;
import java.util.StringTokenizer;

public class LocalSupportedAdapterDB {
    private static LocalSupportedAdapterDB m_instance = null;
    
    /**
     * The file is read only on the first call. If it cannot be read, the parser yields no entries
     * and the table stays empty, so every lookup returns null.
     */
    public static LocalSupportedAdapterDB getInstance()
    {
        if (m_instance == null)
        {
            m_instance = new LocalSupportedAdapterDB();
            m_instance.init();
        }
        return m_instance;
    }
    
    /**
     * Maps SubsystemId.getHashKey() to LocalSupportedAdapterEntry; an entry whose key is already
     * present replaces the earlier one, so the later entry in the file wins.
     */
    Hashtable m_adapterTable = new Hashtable();
    
    final static String ADAPTER_PROPERTIES_FILE = "local_supported_adapters.properties";
    static final String VENDOR_ID_NAME = "vendor_id";
    static final String DEV_ID_NAME = "dev_id";
    static final String ADAPTER_NAME_NAME = "adapter_name";
    static final String ADAPTER_SERIES_NAME = "adapter_series_string";
    /**
     * The driver key is the OS driver prefix plus this suffix: a prefix of w2k3_ia64 reads the key
     * w2k3_ia64_drv, so each OS picks its own driver path from the same entry.
     */
    static final String DRIVER_NAME_SUFFIX = "_drv";
    static final String DISPLAY_ADAPTER_NAME = "display_adapter";
    
    private LocalSupportedAdapterDB() {
        
    }
    
    private void init()
    {
        File adapterFile = new File(ADAPTER_PROPERTIES_FILE);
        LocalSupportedAdapterFileParser tParser = 
            new LocalSupportedAdapterFileParser(adapterFile);
        tParser.init();
        
        String nextAdapterEntry;
        while((nextAdapterEntry = tParser.getNextAdapterEntry()) != null)
        {
            LocalSupportedAdapterEntry tCurrEntry = 
                parseAdapterString(nextAdapterEntry);
            // parseAdapterString returns null for an incomplete or malformed entry, and that entry
            // is skipped.
            if (tCurrEntry != null)
                m_adapterTable.put(tCurrEntry.m_subSystemId.getHashKey(),
                        tCurrEntry);
        }
    }
    
    /**
     * Returns null when no entry has the id's hash key.
     */
    public LocalSupportedAdapterEntry getAdapter(SubsystemId adapterSubsystemId)
    {
        return (LocalSupportedAdapterEntry)m_adapterTable.get(
                adapterSubsystemId.getHashKey());
    }
    
    /*
     * Returns a LocalSupportedAdapterEntry if valid information 
     * is found in the string passed in, null otherwise
     */
    LocalSupportedAdapterEntry parseAdapterString(String stringToParse)
    {
        String vendorId = null;
        String devId = null;
        String adapterName = null;
        String adapterSeries = null;
        String driverPath = null;
        String displayAdapter = null;
        
        // first comprise sub-strings
        StringTokenizer stringParser = new StringTokenizer(stringToParse, ",");
        StringTokenizer tokenParser = null;
        String currToken;
        String currName = null;
        String currValue = null;
        while(stringParser.hasMoreTokens())
        {
            currToken = stringParser.nextToken();
            // Each comma-separated piece is split on = and both sides are trimmed. For example, "
            // dev_id = 2312 " sets devId to 2312. A piece without = gives a name but no value and
            // is ignored. In a=b=c only b is kept.
            tokenParser = new StringTokenizer(currToken, "=");
            if (tokenParser.hasMoreTokens())
            {
                currName = tokenParser.nextToken().trim();
            }
            if (tokenParser.hasMoreTokens())
            {
                currValue = tokenParser.nextToken().trim();
                // Names must match exactly, so a differently cased or unknown name is dropped. A
                // repeated name keeps its last value.
                if (currName.equals(VENDOR_ID_NAME)) 
                    vendorId = currValue;
                else
                    if (currName.equals(DEV_ID_NAME))
                        devId = currValue;
                    else
                        if (currName.equals(ADAPTER_NAME_NAME))
                            adapterName = currValue;
                        else
                            if (currName.equals(ADAPTER_SERIES_NAME))
                                adapterSeries = currValue;
                            else
                                if (currName.equals(OSServer.getInstance().getOSDriverPrefix()
                                        + DRIVER_NAME_SUFFIX))
                                    driverPath = currValue;
                                else
                                    if (currName.equals(DISPLAY_ADAPTER_NAME))
                                        displayAdapter = currValue;
            }
        }
        
        // now try creating the class with components
        try {
            
            // The id is built before the required-field checks; if its constructor throws, the
            // catch below turns that into null.
            SubsystemId subsystemId = new SubsystemId(vendorId, devId);
            // The name, series, OS driver key and display flag are required, while vendor_id and
            // dev_id are passed on as found, possibly null.
            if ((adapterName == null) || (adapterSeries == null) ||
                    (driverPath == null) || (displayAdapter == null))
                return null;
            boolean bShowAdapter;
            // Only the exact lowercase true or false is accepted; a value such as True or yes
            // rejects the whole entry.
            if (displayAdapter.equals("true"))
                bShowAdapter = true;
            else
                if (displayAdapter.equals("false"))
                    bShowAdapter = false;
                else
                    return null;
            return new LocalSupportedAdapterEntry(subsystemId, adapterName,
                    adapterSeries, driverPath, bShowAdapter);
        } catch (Exception e) {
            e.printStackTrace();
            Trace.warn("parseAdapterString() - Exception" + e.toString());
            return null;
        }
    }
    
}
