/*
 * Collects the distinct source addresses of replies to an RPC broadcast, acting as the reply
 * handler that HostBroadcast passes to clnt_broadcast. Each reply calls onReply, which records an
 * address the first time it is seen and returns true once an address repeats. HostBroadcast calls
 * clearAddresses before each broadcast and reads the result through getAddresses afterwards; these
 * three methods are synchronized on the same object.
 */
package com.rennemex.qms.hba;

import JRPC.BroadcastHandler;
import JRPC.XDRType;

import com.rennemex.util.Trace;

import java.net.InetAddress;
import java.util.Vector;

class HostBroadcastImpl implements BroadcastHandler
{
	//	Instance Variables
	Vector m_HostListeners = null;
	/**
	 * Distinct reply addresses in arrival order; created once in the constructor and reused across
	 * every round.
	 */
	Vector addressesVector = null;


	//	Constructors
	public HostBroadcastImpl()
	{
		Trace.traceAt( Trace.LEVEL_MEM, "In HostBroadcastImpl." );
		addressesVector = new Vector();
		Trace.traceAt( Trace.LEVEL_MEM, "HostBroadcastImpl created." );
		Trace.traceAt( Trace.LEVEL_MEM, "Out HostBroadcastImpl." );
	}


	//	Member Functions
	public synchronized Vector getAddresses()
	{
		Trace.traceAt( Trace.LEVEL_LOW, "In HostBroadcastImpl.getAddresses." );
		Trace.traceAt( Trace.LEVEL_LOW, "Out HostBroadcastImpl.getAddresses.  Return " + addressesVector + "." );
		// Hands out the live vector itself, so a caller that keeps it past the next clearAddresses
		// must copy it.
		return addressesVector;
	}


	public synchronized void clearAddresses()
	{
		Trace.traceAt( Trace.LEVEL_LOW, "In HostBroadcastImpl.clearAddresses." );
		addressesVector.removeAllElements();
		Trace.traceAt( Trace.LEVEL_LOW, "Out HostBroadcastImpl.clearAddresses." );
	}


	//  The input address to the onReply call
	//  is the address from where the reply came.
	public synchronized boolean onReply( XDRType retval, InetAddress addr )
	{
		int iSize;
		int iSame = 0;

		Trace.traceAt( Trace.LEVEL_LOW, "In HostBroadcastImpl.onReply." );

		// A reply with no source address is not recorded and ends the callback with true.
		if( ( addr == null ) || ( addressesVector == null ) )
		{
			Trace.traceAt( Trace.LEVEL_LOW, "Out HostBroadcastImpl.onReply.  Return:  true" );
			return true;
		}

		if( addressesVector.size() != 0 )
		{
			iSize = addressesVector.size();

			for( int i = 0; i < iSize; i++ )
			{
				if( addr.equals( addressesVector.elementAt( i ) ) )
				{
					Trace.traceAt( Trace.LEVEL_LOW, "Found Duplicate Host with IP address:  " + addr.getHostAddress() + " During Broadcasting." );
					// Only the first match matters, so iSame ends as 0 or 1.
					iSame++;
					break;
				}
			}

			if( iSame == 0 )
			{
				Trace.traceAt( Trace.LEVEL_LOW, "Found Host with IP address:  " + addr.getHostAddress() );

				if( addressesVector == null )
				{
					Trace.traceAt( Trace.LEVEL_LOW, "Address Vector NULL." );
					Trace.traceAt( Trace.LEVEL_LOW, "Out HostBroadcastImpl.onReply.  Return:  true" );
					return true;
				}

				addressesVector.addElement( addr );
			}
		}
		else
		{
			Trace.traceAt( Trace.LEVEL_LOW, "Found Host with IP address:  " + addr.getHostAddress() );

			if( addressesVector == null )
			{
				Trace.traceAt( Trace.LEVEL_LOW, "Address Vector NULL." );
				Trace.traceAt( Trace.LEVEL_LOW, "Out HostBroadcastImpl.onReply.  Return:  true" );
				return true;
			}

			addressesVector.addElement( addr );
		}

		//  See if we've looped through the Broadcasting
		//  addresses yet.
		if( iSame >= 1 )
		{
			// A repeat is taken as the broadcast having cycled round: replies from A, B, then A
			// add A and B and return false twice, then return true on the second A.
			Trace.traceAt( Trace.LEVEL_LOW, "Finished Broadcast." );
			Trace.traceAt( Trace.LEVEL_LOW, "Out HostBroadcastImpl.onReply.  Return:  true" );
			return true;
		}
		else
		{
			Trace.traceAt( Trace.LEVEL_LOW, "Out HostBroadcastImpl.onReply.  Return:  false" );
			return false;
		}
	}


	protected void finalize() throws Throwable
	{
		Trace.traceAt( Trace.LEVEL_MEM, "HostBroadcastImpl freed." );

		addressesVector = null;

		super.finalize();
	}
}
