package com.rennemex.qms.hba.ui;

import com.rennemex.qms.hba.Host;
import com.rennemex.qms.hba.com.ComResponse;
import com.rennemex.util.Trace;

/**
 * Class RegistryMgr.java   An abstract class that takes care of managing the
 *		retrieving, editing, and writing of registry entry values. Entries are
 *		held as key/value string pairs (two dimensional strings); derived classes
 *		retrieve them from and write them to the host.
 */
public abstract class RegistryMgr implements ComResponse,
                                                                                                        RegistryChangeListener
{
        public static final int MAX_REGISTRY_ENTRIES    =       30;

        public static final int HKEY_INDEX   =       0;
        public static final int VALUE_INDEX    =       1;
        public static final int HKEY_PAIR     = 2;

        public static final boolean WRITE_DEFAULTS_TO_HOST = true;
        protected boolean m_bWriteDefaultsToHost = false;

        /**
         * Row HKEY_INDEX holds keys and row VALUE_INDEX holds values, filled from slot 0. The
         * first null key marks the end of the entries.
         */
        protected String[][] m_currRegistry = new String[HKEY_PAIR][MAX_REGISTRY_ENTRIES];

        protected boolean m_bRetrieveRequired;
        protected boolean
                        m_bRetrieveInProgress,
                        m_bCurrentlyWritingToHost,
                        m_bUpdateAfterHostEvent;           // A refresh has been requested while in limbo (processing or download).

        protected RegistryChangeMgr m_tRegChgMgr;
        protected Host                  m_Host;

        /**
         * Becomes true only through setReady; nothing in this class resets it.
         */
        protected boolean m_Ready = false;

/**
  * Binds this manager to the host; the registry values still have to be
  * retrieved before writing to the host is permitted.
  */
        public RegistryMgr(Host Host)
        {
                super();

                m_Host = Host;
                m_bRetrieveRequired = true;
                m_bRetrieveInProgress = false;
                m_bUpdateAfterHostEvent = false;

                // Each manager owns its own listener list, which addRegistryChangeListener and
                // remRegistryChangeListener maintain.
                m_tRegChgMgr = new RegistryChangeMgr();
        }

/**
  * Returns the value stored for the key, or throws HKEY_NotFoundException
  * if the key is not present.
  */
        String getRegistryVal(String HKey) throws HKEY_NotFoundException
        {
                // Matching is exact and case-sensitive. A null HKey throws NullPointerException
                // when there is at least one entry.
                for(int nIdx=0; (nIdx < MAX_REGISTRY_ENTRIES) && (m_currRegistry[HKEY_INDEX][nIdx] != null); nIdx++)
                {
                        if(HKey.compareTo(m_currRegistry[HKEY_INDEX][nIdx]) == 0)
                                return m_currRegistry[VALUE_INDEX][nIdx];
                }
                throw(new HKEY_NotFoundException());
        }

/**
  * Method retrieveRegistryValuesFromHost.  Start retrieving the configuration
  * entries from the host. Calling classes must test the results.
  */
        protected abstract boolean retrieveRegistryValuesFromHost();

/**
  * Sets the value for an existing key; warns if the key is not present.
  */
        void setRegistryVal(String HKey, String iValue)
        {
                boolean bFound = false, bNotFound = false;
                int nIdx;

                // The loop increments nIdx once more after a match, which is why the store below
                // uses nIdx - 1.
                for(nIdx = 0; (nIdx < MAX_REGISTRY_ENTRIES) && !bFound && !bNotFound; nIdx++)
                {
                        // An empty slot ends the search: this method never adds new keys, it only
                        // replaces the value of an existing one.
                        if(m_currRegistry[HKEY_INDEX][nIdx] == null)
                                bNotFound = true;
                        else
                                if(HKey.compareTo(m_currRegistry[HKEY_INDEX][nIdx]) == 0)
                                        bFound = true;
                }
                if(bNotFound)
                        Trace.warn("In Set: Key: " + HKey + " not found.");
                else
                        if(bFound)
                                m_currRegistry[VALUE_INDEX][nIdx - 1] = new String(iValue);
                        else
                                Trace.warn("In Set: Key: " + HKey + " not found, Ran out of space.");
        }

/**
  * Returns the integer value for the key, or the default with a warning if
  * the key is missing, not a number, or outside [nMin, nMax].
  */
        protected int registryValWrap(String sKey, int nDefault, int nMax, int nMin)
        {
                String                  sRetVal = null;
                int                             nRetValue = nDefault;
                try
                {
                        sRetVal = getRegistryVal( sKey);
                        nRetValue = Integer.parseInt( sRetVal);

                        if(( nRetValue > nMax) || ( nRetValue < nMin))
                        {
                                Trace.warn("Invalid registry value. For key " + sKey + "Value is:" + sRetVal + ".");
                                nRetValue = nDefault;
                        }
                }
                catch( HKEY_NotFoundException notFound)
                {
                        // nRetValue still holds nDefault because the lookup threw before
                        // assignment.
                        Trace.warn(" Registry entry not found for key: " + sKey + ".");
                }
                catch( NumberFormatException illegalFormat)
                {
                        Trace.warn("Invalid registry format. For key " + sKey + "Value is:" + sRetVal + ".");
                        nRetValue = nDefault;
                }
                return(nRetValue);
        }

/**
  * Method writeRegistryValuesToHost.  Implemented by subclasses.
  */
        public abstract void writeRegistryValuesToHost();

        public void addRegistryChangeListener(RegistryChangeListener tNewListener)
        {
                m_tRegChgMgr.addChangeListener(tNewListener);
        }

        public void remRegistryChangeListener(RegistryChangeListener tListener)
        {
                m_tRegChgMgr.removeChangeListener(tListener);
        }

        /**
         * Writing is allowed only after a completed retrieve and when no retrieve or write is in
         * progress. m_bCurrentlyWritingToHost starts false by field default.
         */
        public boolean writeToHostPermitted()
        {
                return(!m_bRetrieveRequired && !m_bRetrieveInProgress && !m_bCurrentlyWritingToHost);
        }

        public boolean isReady()
        {
                return(m_Ready);
        }

        protected void setReady()
        {
                m_Ready =  true;
        }
}
