/*
 * Collects the distinct addresses that answer an RPC broadcast, acting as the reply handler that
 * BridgeBroadcast passes to clnt_broadcast. BridgeBroadcast calls clearAddresses before each
 * broadcast and clones the vector from getAddresses once the broadcast returns. These methods and
 * onReply all lock the instance, so replies and those calls never touch the vector at the same
 * time.
 */
package com.rennemex.qms.bridge;

import JRPC.BroadcastHandler;
import JRPC.XDRType;

import com.rennemex.util.Trace;

import java.net.InetAddress;
import java.util.Vector;

class BridgeBroadcastImpl implements BroadcastHandler {

	java.util.Vector m_BridgeListeners = null;
	Vector addressesVector = null;

	public BridgeBroadcastImpl() {
	   Trace.traceAt( Trace.LEVEL_MEM, "In BridgeBroadcastImpl." );
  		addressesVector = new Vector();
	   Trace.traceAt( Trace.LEVEL_MEM, "BridgeBroadcastImpl created." );
	   Trace.traceAt( Trace.LEVEL_MEM, "Out BridgeBroadcastImpl." );
	}

	// gives access to the address vector from the outside
	public synchronized Vector getAddresses() {
		Trace.traceAt( Trace.LEVEL_LOW, "In BridgeBroadcastImpl.getAddresses." );
		Trace.traceAt( Trace.LEVEL_LOW, "Out BridgeBroadcastImpl.getAddresses.  Return " + addressesVector + "." );

	  	return addressesVector;
	}

	// clears the address vector
	public synchronized void clearAddresses() {
		Trace.traceAt( Trace.LEVEL_LOW, "In BridgeBroadcastImpl.clearAddresses." );

  		addressesVector.removeAllElements();

		Trace.traceAt( Trace.LEVEL_LOW, "Out BridgeBroadcastImpl.clearAddresses." );
	}

 	/**
 	 * Stores each address once per broadcast. It returns false after storing a new address and
 	 * true when addr is a duplicate or null. Example: replies A, B, A return false, false, true
 	 * and leave the vector as [A, B].
 	 */
 	public synchronized boolean onReply( XDRType retval, InetAddress addr ) {

   	int iSame =  0;

   	Trace.traceAt( Trace.LEVEL_LOW, "In BridgeBroadcastImpl.onReply." );

		if( addr != null && addressesVector != null ) {
		  	// An empty vector skips the duplicate scan and stores addr at once.
		  	if( addressesVector.size() !=  0 ) {

	    		int iSize = addressesVector.size();

				// are we going through the whole loop?
				for( int i =  0; i < iSize; ++i ) {

					// if this item exists print it out and exit the loop
					if( addr.equals( addressesVector.elementAt( i ) ) == true ) {
					  	Trace.traceAt( Trace.LEVEL_LOW, "Found Duplicate Bridge with IP address:  " + addr.getHostAddress() + " During Broadcasting." );
					  	// Because of the break, iSame is only ever 0 or 1.
					  	iSame =  iSame + 1;
						break;
					}
				}

		 		if(iSame ==  0) {
		   		Trace.traceAt( Trace.LEVEL_LOW, "Found Bridge with IP address:  " + addr.getHostAddress() );

					if( addressesVector ==  null ) {
		  				Trace.traceAt( Trace.LEVEL_LOW, "Address Vector NULL." );
					  	Trace.traceAt( Trace.LEVEL_LOW, "Out BridgeBroadcastImpl.onReply.  Return:  true" );

					  	return true;
					}

					addressesVector.addElement( addr );
		 		}
		  	} else {
		   	Trace.traceAt( Trace.LEVEL_WARN, "Found Bridge with IP address:  " + addr.getHostAddress() );

		   	if( addressesVector ==  null ) {

			  		Trace.traceAt( Trace.LEVEL_LOW, "Address Vector NULL." );
				  	Trace.traceAt( Trace.LEVEL_LOW, "Out BridgeBroadcastImpl.onReply.  Return:  true" );

			  		return true;
			  	}
			  	addressesVector.addElement( addr );
		  	}

		  	if( iSame >=  1 ) {
		   	Trace.traceAt( Trace.LEVEL_LOW, "Finished Broadcast." );
		   	Trace.traceAt( Trace.LEVEL_LOW, "Out BridgeBroadcastImpl.onReply.  Return:  true" );

			 	return true;
		  	}

		  	Trace.traceAt( Trace.LEVEL_LOW, "Out BridgeBroadcastImpl.onReply.  Return:  false" );

	     	return false;
		}

	 	Trace.traceAt( Trace.LEVEL_LOW, "Out BridgeBroadcastImpl.onReply.  Return:  true" );

		// A null address is not recorded.
		return true;
 	}

	protected void finalize() throws java.lang.Throwable {
		Trace.traceAt( Trace.LEVEL_MEM, "BridgeBroadcastImpl freed." );
		addressesVector =  null;
		super.finalize();
	}
}
