package com.rennemex.qms.iscsi.host;

import JRPC.BroadcastHandler;
import JRPC.XDRType;

import com.rennemex.util.Trace;

import java.net.InetAddress;
import java.util.Vector;

/**
 * Gathers the distinct addresses that answer a broadcast. A repeated reply is taken as the end of
 * the broadcast, so onReply asks to stop as soon as any address arrives a second time.
 */
class HostBroadcastImpl implements BroadcastHandler
{
	Vector m_HostListeners = null;
	
	Vector addressesVector = null;
	
	/**
	 * Constructor
	 */
	public HostBroadcastImpl() {
		Trace.traceAt( Trace.LEVEL_MEM, "In HostBroadcastImpl.");
		
		addressesVector = new Vector();
		
		Trace.traceAt(Trace.LEVEL_MEM, "HostBroadcastImpl created.");
		Trace.traceAt( Trace.LEVEL_MEM, "Out HostBroadcastImpl.");
	}
	
	/**
	 * Get all the addresses found while broadcasting.
	 * 
	 * @return	java.util.Vector - Vector with the addresses found while broadcasting.
	 */
	public synchronized Vector getAddresses() {
		Trace.traceAt( Trace.LEVEL_LOW, "In HostBroadcastImpl.getAddresses.");
		Trace.traceAt( Trace.LEVEL_LOW, "Out HostBroadcastImpl.getAddresses.  Return " + addressesVector + "." );
		return addressesVector;	
	}
	
	/**
	 * Clear the vector containing the host addresses, so it can be used
	 * again.
	 * 
	 */
	public synchronized void clearAddresses() {
		Trace.traceAt( Trace.LEVEL_LOW, "In HostBroadcastImpl.clearAddresses.");
		addressesVector.removeAllElements();
		Trace.traceAt( Trace.LEVEL_LOW, "Out HostBroadcastImpl.clearAddresses.");
	}
	
	/* (non-Javadoc)
	 * @see JRPC.BroadcastHandler#onReply(JRPC.XDRType, java.net.InetAddress)
	 */
	public synchronized boolean onReply(XDRType retval, InetAddress addr)
	{
		boolean continueBroadcast = false;
		//Returning true will stop the broadcast, so we will set it to
		// false to ensure that the broadcast continues.

		Trace.traceAt( Trace.LEVEL_LOW, "In HostBroadcastImpl.onReply.");

		int iSame = 0;
		
		// A null address or vector ends the broadcast without recording anything.
		if ( addr == null )
		{
			Trace.traceAt( Trace.LEVEL_LOW, "Out HostBroadcastImpl.onReply.  Return:  true");
			return true;
		}
		
		if ( addressesVector == null )
		{
			Trace.traceAt( Trace.LEVEL_LOW, "Out HostBroadcastImpl.onReply.  Return:  true");
			return true;
		}
		
		if ( addressesVector.size() == 0 )
		{
			Trace.traceAt( Trace.LEVEL_LOW, "Found Host with IP address:  " + addr.getHostAddress() );

			if ( addressesVector == null )
			{
				Trace.traceAt( Trace.LEVEL_LOW, "Address Vector NULL.");
				Trace.traceAt( Trace.LEVEL_LOW, "Out HostBroadcastImpl.onReply.  Return:  true");
				return true;
			}
			
			// add this address to the vector used
			addressesVector.addElement( addr );
		}
		else
		{
			int iSize = addressesVector.size();
			
			// Check to see if the address has already been found.
			for ( int ii = 0; ii < iSize; ii++ )
			{
				if ( addr.equals( addressesVector.elementAt( ii ) ) == true )
				{		
					Trace.traceAt( Trace.LEVEL_LOW, "Found Duplicate Host with IP address:  "  + addr.getHostAddress() + " During Broadcasting."  );	
					iSame++;
					break;
				}
			}
			
			if ( iSame == 0 )
			{
				Trace.traceAt( Trace.LEVEL_LOW, "Found Host with IP address:  "  + addr.getHostAddress() );	

				if ( addressesVector == null )
				{
					Trace.traceAt( Trace.LEVEL_LOW, "Address Vector NULL.");
					Trace.traceAt( Trace.LEVEL_LOW, "Out HostBroadcastImpl.onReply.  Return:  true");
					return true;
				}
				
				// add this address to the vector used
				addressesVector.addElement( addr );
			}
		}
		// iSame is only 0 or 1, because the scan breaks on the first match.
		if ( iSame >= 1 )
		{
			Trace.traceAt( Trace.LEVEL_LOW, "Finished Broadcast.");
			continueBroadcast = true;
			Trace.traceAt( Trace.LEVEL_LOW, "Out HostBroadcastImpl.onReply.  Return:  " + continueBroadcast);
			return continueBroadcast;
		}
		
		Trace.traceAt( Trace.LEVEL_LOW, "Out HostBroadcastImpl.onReply.  Return:  " + continueBroadcast);
		return continueBroadcast;
	}
	
	
	/**
	 * Finalize method
	 */
	protected void finalize() throws Throwable
	{
		Trace.traceAt( Trace.LEVEL_MEM, "HostBroadcastImpl freed.");
		addressesVector = null;
		super.finalize();
	}
}
