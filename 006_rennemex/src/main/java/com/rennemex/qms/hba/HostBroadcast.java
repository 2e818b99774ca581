package com.rennemex.qms.hba;

import JRPC.XDRvoid;
import JRPC.clnt_broadcast;

import com.rennemex.util.HostManager;
import com.rennemex.util.Trace;
import com.rennemex.util.Utilities;

import java.net.InetAddress;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Thread that periodically sends an RPC broadcast and reports the
 * hosts that reply to the registered host listeners.
 */
public class HostBroadcast extends Thread
{
	// Vector to listen to node broadcast.
	transient Vector m_HostListeners = null;

	// Host broadcast timing.
	volatile int iBroadcastSleep = 90000;

	public HostBroadcastImpl hostBroadcastImpl = null;

	public static final String BROADCAST_KEY = HBAConstants.getString( "node_broadcast" );

	/**
	 * Default Constructor.
	 */
	public HostBroadcast()
	{
		Trace.traceAt( Trace.LEVEL_MEM, "In HostBroadcast." );

		// Get the timing to wait between broadcasts.
		String broadcastSleepTimingString = Utilities.getProperty( Broadcast.BROADCAST_SLEEP_KEY );
		iBroadcastSleep = new Integer( broadcastSleepTimingString ).intValue();

		// New Vector of listeners... for HostBroadcast.
		m_HostListeners = new Vector();

		Trace.traceAt( Trace.LEVEL_MEM, "HostBroadcast created." );
		Trace.traceAt( Trace.LEVEL_MEM, "Out HostBroadcast." );
	}

	// Add a new listener to the list of known listeners.
	public void addHostListener(HostListener listener)
	{
		m_HostListeners.addElement( listener );
	}

	// Remove a listener from the list of known listeners.
	public void removeHostListener( HostListener listener )
	{
		m_HostListeners.removeElement( listener );
	}

	// Fire a new event.
	public void fireHostChange(String hostName)
	{
		// Snapshot the Vector so we don't get an Enumeration change
		// exception
		Object[] listeners = m_HostListeners.toArray();

		for (int i=0; i<listeners.length; i++)
		{
			((HostListener)listeners[i]).hostFound( hostName );
		}
	}

	// Method to set the amount of time to wait between sending the next broadcast request.
	public synchronized void setBroadcastSleep( int iNewBroadcastSleep )
	{
        // In the setBroadcastSleep method.
		Trace.traceAt( Trace.LEVEL_LOW, "In HostBroadcast.setBroadcastSleep" );

		// Set the new sleep time.
		iBroadcastSleep = iNewBroadcastSleep;

		// Out the setBroadcastSleep routine.
		Trace.traceAt( Trace.LEVEL_LOW, "Out HostBroadcast.setBroadcastSleep" );
	}

	// Method to get the time between broadcast calls.
	public synchronized int getBroadcastSleep()
	{
        // In the getBroadcastSleep method.
		Trace.traceAt( Trace.LEVEL_LOW, "In HostBroadcast.getBroadcastSleep" );

		// Trace and return the new timing.
		// Out the getBroadcastSleep routine.
		Trace.traceAt( Trace.LEVEL_LOW, "Out HostBroadcast.getBroadcastSleep.  Return:  " + iBroadcastSleep + "." );

		return iBroadcastSleep;
  	}

	/**
	 * Main processing method for the Broadcast object
	 */
	public void run()
	{
		Trace.traceAt(Trace.LEVEL_LOW, "In RaidArrayBroadcast.run." );

		// Create a new broadcast implementation object.
		hostBroadcastImpl = new HostBroadcastImpl();

		// Values specific to the broadcast sending operation.
		XDRvoid In		= new XDRvoid();
		XDRvoid Out	= new XDRvoid();

		// Flag to indicate broadcast has been sent.
		boolean bsent = false;

		Trace.traceAt( Trace.LEVEL_LOW, "Starting Broadcast Thread!" );

		while( true )
		{
		    // First the see if there is any garbage to collect.
		    System.gc();

		    // Loop to call broadcast functionality.
		    try
		    {
                // First make sure there is an implementation to call broadcast on.
                if (hostBroadcastImpl != null)
                {
					bsent = false;

                    // First just clear the vector of addresses
                    hostBroadcastImpl.clearAddresses();
                    
					// OK... there is one... so
					// first... send the broadcast request.
					new clnt_broadcast().broadcast( 4397, 1, 0, In, Out, hostBroadcastImpl );

                    // Now get a cloned Vector of the addresses so they are NOT
                    // written to by the broadcast thread object.
                    Vector addresses = (Vector)hostBroadcastImpl.getAddresses().clone();

                    // Create a convenient HostManager instance
                    HostManager hostManager = HostManager.instance();

                    // If any broadcast replies are recived in the implementation method
                    // then process the hosts.
                    for( int i = 0; i < addresses.size(); i++ )
                    {
                      try
                      {
                         // Retrieve the hostname.
                         String delims = HBAConstants.getString( "Period" );

                         String hostName = ((InetAddress)addresses.elementAt(i)).getHostName();

                         StringTokenizer tokenizer = new StringTokenizer( hostName, delims );

                         Trace.traceAt( Trace.LEVEL_COM, "The original hostname is:  " + hostName + "." );

                         if ( tokenizer.hasMoreTokens() )
                         {
                            String newHostNameString = tokenizer.nextToken( delims ).toLowerCase();

                            // Don't use the returned hostname if it is only the IP address...
                            try
                            {
                               new Integer( newHostNameString );
                            }
                            catch(Exception ex)
                            {
                               hostName = newHostNameString;
                            }
                         }

             		 // If this host name is not in the HostManager, then add
             		 // it to the HostManager and fire a HostChange event to
             		 // the listeners.
						 boolean bFired = false; 
						 
             		    if ( hostManager.exists( hostName ) == false )
             		    {
             		        hostManager.addEntry( hostName );

			     fireHostChange( hostName );
				 bFired = true; 
             		    }

				// Fire a change for every found host when configured to do so.
			  if (!bFired && Utilities.getProperty( Broadcast.BROADCAST_NODE_FIRE_ALL_HOSTS_KEY ).equalsIgnoreCase( HBAConstants.getString( "true" ) ))
			  {
			  		fireHostChange( hostName ); 
			  }

             		 // If the autoconnect flag is set, then connect the host.
             		    if ( Utilities.getProperty( Broadcast.BROADCAST_NODE_AUTO_CONNECT_KEY ).equalsIgnoreCase( HBAConstants.getString( "true" ) ) )
             		    {
             		        boolean bFound = false;
             		        boolean bDeleted = false;

             		        ConnectionManager.instance().getConnectedHostNames();

           		 // Make sure the HostName was not already connected.
          			 bFound = ConnectionManager.instance().existsConnected( hostName );

          			 // First make sure the HostName is not on the DeletedHostList.
	                     bDeleted = ConnectionManager.instance().existsDeleted( hostName );

	                    // Finaly if we have no Connected HostName and we are
	                    // not on the Deleted List then create the host.
	                    if ( (bFound == false) && (bDeleted == false) )
	                    {
	                         HostFactory.createHost( hostName, true );
	                    }
             		    } //  end of.  if ( Utilities.getProperty( Broadcast.BROADCAST_NODE_AUTO_CONNECT_KEY ).equalsIgnoreCase( HBAConstants.getString( "true" ) ) )
                      } // end of.  try
                      catch( Exception ex )
                      {
                         // Log the failure and continue with the next host.
                         Trace.warn( "HostBroadcast: failed to process a broadcast reply:  " + ex );
                      }
                    } // end of.    for( int i = 0; i < addresses.size(); i++ )
		    } //end of.  if (hostBroadcastImpl != null)
		    else
		    {
                // Well if it was NULL then let's just shutdown this thread.
                this.interrupt();
		    }
		}// end of.     try
        	catch( Exception ex )
        	{
        		ex.printStackTrace();
        		Trace.warn( ex.getMessage() );
        	}

		// At this point wait for a specified time before sending out another broadcast.
		try
		{
			Thread.sleep( iBroadcastSleep );
		}
		catch ( InterruptedException e )
		{
			return;
		}
		}
	}

	/**
	 * Releases the broadcast implementation.
	 */
	protected void finalize() throws Throwable
	{
		Trace.traceAt( Trace.LEVEL_MEM, "HostBroadcast freed." );
		hostBroadcastImpl = null;
		super.finalize();
	}
}



// End of file HostBroadcast.java
