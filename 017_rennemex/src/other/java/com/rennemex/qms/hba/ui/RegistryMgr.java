package com.rennemex.qms.hba.ui;

import com.rennemex.qms.hba.Host;
import com.rennemex.qms.hba.com.Com;
import com.rennemex.qms.hba.com.ComResponse;
import com.rennemex.util.Trace;

/**
 * Abstract class from which all HBA specific registry tables are derived.
 **/
public abstract class RegistryMgr implements ComResponse, RegistryChangeListener
{

    /** Size of registry array. */
    public static final int MAX_REGISTRY_ENTRIES = 30;

    /** Index for HKEY storage */
    public static final int HKEY_INDEX = 0;

    /** Index for value corresponding to HKEY */
    public static final int VALUE_INDEX = 1;
    
    /** Size of the pair keys and value */
    public static final int HKEY_PAIR = 2;
    
    public static final boolean WRITE_DEFAULTS_TO_HOST = true;

    /**
     * A retrieval is marked as required from the start, so writeToHostPermitted() returns false
     * until m_bRetrieveRequired is cleared.
     */
    public RegistryMgr(Host host)
    {
        m_Host = host;
        m_bRetrieveRequired = true;
        m_bRetrieveInProgress = false;
        m_bUpdateAfterHostEvent = false;
        m_tRegChgMgr = new RegistryChangeMgr();
    }
    
    public abstract void RegistryChangeNotify();
    protected abstract boolean retrieveRegistryValuesFromHost();
    public abstract void response(Com tCom);
    
    /**
     * Columns pair up: m_currRegistry[HKEY_INDEX][i] is the key and m_currRegistry[VALUE_INDEX][i]
     * its value. Keys are packed from index 0, and the first null key ends the list.
     */
    protected boolean m_bWriteDefaultsToHost = false;
    /** A 2-D String array containing the various registry HKEYS and values */
    protected String[][] m_currRegistry =
    {
        new String[MAX_REGISTRY_ENTRIES], new String[MAX_REGISTRY_ENTRIES]
    };
    protected boolean m_bRetrieveRequired;
    protected boolean m_bRetrieveInProgress;
    /**
     * Not set in the constructor, so it starts false.
     */
    protected boolean m_bCurrentlyWritingToHost;
    protected boolean m_bUpdateAfterHostEvent;
    protected RegistryChangeMgr m_tRegChgMgr;
    protected Host m_Host;
    /**
     * Only setReady() changes this, and nothing in this class sets it back to false.
     */
    protected boolean m_Ready = false;


    /**
     * Searches the m_currRegistry table for the Key string. Returns the value if
     * found.
     * 
     * @return String containing the found value.
     * @exception HKEY_NotFoundException
     *                Exception thrown if the Key is not found.
     */
    String getRegistryVal(String HKey) throws HKEY_NotFoundException
    {
        HKEY_NotFoundException ex = null;
        int nIdx = 0;    

        // Stops at the first null key, so entries after a gap are never found. With duplicate keys
        // the first one wins. A null HKey throws NullPointerException once any key is present.
        for(nIdx = 0; (nIdx < RegistryMgr.MAX_REGISTRY_ENTRIES) && (m_currRegistry[RegistryMgr.HKEY_INDEX][nIdx] != null); nIdx++)
        {
            if (HKey.compareTo(m_currRegistry[RegistryMgr.HKEY_INDEX][nIdx]) == 0)
            {
                return m_currRegistry[RegistryMgr.VALUE_INDEX][nIdx];
            }
        }
        
        // FAILED to FIND.
        ex = new HKEY_NotFoundException();
        throw ex;
    }

    /**
     * Searches the m_currRegistry table for the Key string. Sets the value if
     * found.
     */
    void setRegistryVal(String HKey, String iValue)
    {
        boolean bFound = false;
        boolean bNotFound = false;
        int nIdx = 0;

        // Only existing keys are updated; this method never adds a new key.
        for(nIdx = 0; (nIdx < RegistryMgr.MAX_REGISTRY_ENTRIES) &&  (!bFound) && (!bNotFound); nIdx++)
        {
            if (m_currRegistry[RegistryMgr.HKEY_INDEX][nIdx] == null)
            {
                // EoList reached.
                bNotFound = true;
            }
            else if(HKey.compareTo(m_currRegistry[RegistryMgr.HKEY_INDEX][nIdx]) == 0)
            {
                bFound = true;
            }
        }

        if(bNotFound)
        {
            Trace.warn(new StringBuffer("In Set: Key: ").append(HKey).append(" not found.").toString());
        }
        else if (bFound)
        {
            // SET THE VALUE.
            m_currRegistry[RegistryMgr.VALUE_INDEX][nIdx - 1] = new String(iValue);
        }
        else
        {
            // Reached only when all MAX_REGISTRY_ENTRIES slots hold keys and none matches.
            Trace.warn(new StringBuffer("In Set: Key: ").append(HKey).append(" not found, Ran out of space.").toString());
        }
    }

    /**
     * Argument order is default, max, min. Bounds are inclusive. Example: min 0, max 255 and a
     * stored "300" returns nDefault. A missing key or a value that is not an integer also returns
     * nDefault.
     */
    protected int registryValWrap(String sKey, int nDefault, int nMax, int nMin)
    {
        String sRetVal = null;
        int nRetValue = nDefault;

        try
        {
             sRetVal = getRegistryVal(sKey);
             nRetValue = Integer.parseInt(sRetVal);

             if(nRetValue > nMax || nRetValue < nMin)
             {
                  // Invalid value:
                  Trace.warn(new StringBuffer("Invalid registry value. For key ").append(sKey).append("Value is:") 
                             .append(sRetVal).append(".").toString());
                  nRetValue = nDefault;
             }
        }
        catch(HKEY_NotFoundException ex)
        {
             // nRetValue already holds nDefault here, so no reassignment is needed.
             Trace.warn(new StringBuffer(" Registry entry not found for key: ").append(sKey).append(".").toString());
        }
        catch(NumberFormatException ex)
        {
             // A stored null value also ends up here, because parseInt(null) throws
             // NumberFormatException.
             Trace.warn(new StringBuffer("Invalid registry format. For key ").append(sKey).append("Value is:").append(sRetVal).append(".").toString());
             nRetValue = nDefault;
        }

        return nRetValue;
    }

    /**
     * Write Values to an Adapter on the Host.
     */
    public abstract void writeRegistryValuesToHost();    

    /** Register a listener for changes to the registry. */
    public void addRegistryChangeListener(RegistryChangeListener tNewListener)
    {
        m_tRegChgMgr.addChangeListener(tNewListener);
    }

    /** Remove a listener for changes to the registry. */
    public void remRegistryChangeListener(RegistryChangeListener tListener)
    {
        m_tRegChgMgr.removeChangeListener(tListener);
    }

    /**
     * Returns true if it is OK to write values to the Host. If we have retrieve
     * required, retrieve in progress or a write in progress, we dont want to
     * write to the host.
     */
    public boolean writeToHostPermitted()
    {
        return ((!m_bRetrieveRequired) &&
                (!m_bRetrieveInProgress) &&
                (!m_bCurrentlyWritingToHost));               
    }
    
    /**
     * Are we ready for settings changes to be made to the registry?
     * 
     * @return m_Ready
     */
    public boolean isReady()
    {
    	return m_Ready;
    }
    
    /**
     * Mark the registry as ready for settings changes.
     */
    protected void setReady()
    {
    	m_Ready = true;
    }

}
