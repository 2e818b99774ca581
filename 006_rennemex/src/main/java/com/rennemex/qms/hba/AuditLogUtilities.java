package com.rennemex.qms.hba;

import com.rennemex.util.Event_HBAManager;

import java.util.Date;
import java.util.Vector;

/**
 * This class maps audit log entries to calls to the Event_HBAManager
 */
public class AuditLogUtilities
{
    /* *************************************************************************
     * PRIVATE static methods
     **************************************************************************/
    /**
     * Find HBAID...
     **/
    private static String findHBAID(Host host, int iAdapter)
    {
        // Returns "All" when no real adapter has this number, the same text used for host-wide
        // entries.
        String HBAIDString = "All";
        Vector adapterListVector = host.getRealAdapterList();
        for( int i = 0; i < adapterListVector.size(); i++)
        {
            Adapter adapter = (Adapter)adapterListVector.elementAt(i);
            if (adapter.getAdapterNumber() == iAdapter)
            {
                HBAIDString = adapter.getAdapterNameString();
                break;
            }
        }
        return HBAIDString;
    }
    
    /* *************************************************************************
     * PUBLIC static methods
     **************************************************************************/
    /**
     * Create an Entry - maps and calls the add entry
     **/
    public static void createEntry(Host host, int iAdapter, String description)
    {
        // The web server's RPCThread calls the agent with no host: it keeps no audit log.
        if (host == null)
            return;
        // Adds the prefix plus an extra space. For example, "reset" becomes "Audit Log:  reset"
        // with two spaces.
        String newDescriptionString = "Audit Log: " + " " + description;
        String HBAIDString = "All";
        // A negative adapter number marks a host-wide entry, which is logged against "All" without
        // searching the adapter list.
        if (iAdapter >= 0)
        {
            HBAIDString = findHBAID(host, iAdapter);
        }
        Event_HBAManager.instance().addEntry(new Date(), host.getHostName(), HBAIDString, 0, newDescriptionString, 0);
    }
    
   

}
