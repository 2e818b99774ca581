package com.rennemex.qms.hba;

import com.rennemex.util.AlarmManager;

import java.util.Date;
import java.util.Vector;

// Utilities for audit log entries.
public class AuditLogUtilities
{
    /**
     * Returns the name of the first real adapter whose number matches. It falls back to "All" when
     * none does.
     */
    private static String findHBAID( Host host, int iAdapter)
    {
        String HBAIDString = "All";
        Vector adapterListVector  = host.getRealAdapterList();		// vector of Adapters
        
        for( int i = 0; i < adapterListVector.size(); i++ )		// for each adapter in list of adapters
        {
            Adapter adapter = (Adapter) adapterListVector.elementAt( i );
            if( adapter.getAdapterNumber() == iAdapter )
            {
                HBAIDString = adapter.getAdapterNameString();
                break;
            }
        }
        return HBAIDString;
    }
    
    // create an audit log entry
    public static void createEntry( Host host, int iAdapter, String description )
    {
        String newDescriptionString = "User Initiated:  " + description;
        String HBAIDString = "All";
        
		// A negative adapter number means a host-wide entry, logged as "All".
		if( iAdapter >= 0 )
		{
		    HBAIDString = findHBAID( host, iAdapter );
		}
		
        // The entry is stamped with the time of this call. Both numeric arguments are always 0.
        AlarmManager.instance().addEntry( new Date(),			// log it
                host.getHostName(), 
                HBAIDString,
                0, 
                newDescriptionString ,
                0 );
}

} // end class AuditLogUtilities
