/*
 * Creates one shared local Host and blocks until each of its real adapters reports ready, then
 * hands that Host to callers. instance() builds the object lazily under the class lock, so the
 * first caller waits at least ten seconds plus any half-second polling, and every later caller
 * gets the same object.
 */
package com.rennemex.qms.hba.servlet;

import com.rennemex.qms.hba.Adapter;
import com.rennemex.qms.hba.Host;
import com.rennemex.qms.hba.HostFactory;

/**
 * Helper class to implement the singleton pattern.
 */
public class AgentLibrarySingleton
{
    /**
     * Static, so every servlet that calls instance().getHost() sees this one Host.
     */
    static Host m_Host      = null;
    static AgentLibrarySingleton INSTANCE = null;

    AgentLibrarySingleton()
    {
        m_Host = HostFactory.createLocalHost();

        // wait ten seconds before checking the adapters.
        try
        {
            Thread.sleep(10000);
        }
        catch(Exception ex)
        {
        }
        
        java.util.Vector adapterVector = m_Host.getRealAdapterList();
        Adapter          adapter       = null;
        
        for(int nAdapterIndex=0; nAdapterIndex < adapterVector.size(); nAdapterIndex++)
        {
            adapter = (Adapter) adapterVector.elementAt(nAdapterIndex);

			// No time limit applies, so construction, and with it the first instance() call,
			// returns only once every adapter's isReady() is true.
			while (!adapter.isReady())
			{
				try
				{
					System.out.println("Waiting for the HBA to come ready: " + " " + adapter.getAdapterNameString() + ".");
					// Wait half a second before checking again.
					Thread.sleep( 500 );
				}
				catch ( Exception ex ) {}
			}
        }            
    }

    public static synchronized AgentLibrarySingleton instance()
    {
        if(INSTANCE == null) 
        {
            try
            {
                INSTANCE = new AgentLibrarySingleton();
            }
            catch(Exception er)
            {
                // Any exception while building the singleton ends the whole JVM with status 1
                // instead of returning null.
                System.exit(1);
            }
        }
        return INSTANCE;
    }

    public Host getHost()
    {
        return m_Host;
    }
}
