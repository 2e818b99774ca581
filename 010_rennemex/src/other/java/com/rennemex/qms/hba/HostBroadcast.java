/*
 * Runs as a background thread that repeatedly broadcasts an RPC call and turns the replying
 * machines into known hosts. Each cycle clears the reply handler, calls clnt_broadcast with it,
 * copies the collected addresses and derives a host name from each. Names new to HostManager are
 * added and reported to every registered HostListener; property settings can also re-report known
 * hosts and create hosts that are neither connected nor deleted. The thread then sleeps for the
 * configured interval and exits when interrupted.
 */
package com.rennemex.qms.hba;

import JRPC.XDRvoid;
import JRPC.clnt_broadcast;

import com.rennemex.util.HostManager;
import com.rennemex.util.Trace;
import com.rennemex.util.Utilities;

import java.net.InetAddress;
import java.util.StringTokenizer;
import java.util.Vector;

public class HostBroadcast extends Thread
{
	//	Instance Variables:
	transient Vector m_HostListeners = null;
	/**
	 * Pause between broadcasts in milliseconds, as passed to sleep; the 90000 default is replaced
	 * in the constructor by the Broadcast.BROADCAST_SLEEP_KEY property.
	 */
	int iBroadcastSleep = 90000;
	public HostBroadcastImpl hostBroadcastImpl = null;
	public final static String BROADCAST_KEY = HBAConstants.getString( "node_broadcast" );


	//	Constructors
	public HostBroadcast()
	{
		Trace.traceAt( 600, "In HostBroadcast." );

		String broadcastSleepTimingString;

		broadcastSleepTimingString = Utilities.getProperty( Broadcast.BROADCAST_SLEEP_KEY );
		iBroadcastSleep = new Integer( broadcastSleepTimingString ).intValue();

		m_HostListeners = new Vector();

		Trace.traceAt( 600, "HostBroadcast created." );
		Trace.traceAt( 600, "Out HostBroadcast." );
	}


	//	Accessor Methods
	public void addHostListener( HostListener listener )
	{
		m_HostListeners.addElement( listener );
	}


	public void removeHostListener( HostListener listener )
	{
		m_HostListeners.removeElement( listener );
	}


	public void fireHostChange( String hostName )
	{
		// Notifying from an array copy keeps the loop steady if a listener adds or removes
		// listeners while being called.
		Object listeners[] = m_HostListeners.toArray();

		for ( int i = 0; i < listeners.length; i++ )
		{
			((HostListener) listeners[i] ).hostFound( hostName );
		}
	}


	synchronized public void setBroadcastSleep( int iNewBroadcaseSleep )
	{
		Trace.traceAt( 900, "In HostBroadcast.setBroadcastSleep" );
		// Read again before each sleep, so a new value takes effect from the next pause.
		iBroadcastSleep = iNewBroadcaseSleep;
		Trace.traceAt( 900, "Out HostBroadcast.setBroadcastSleep" );
	}


	synchronized public int getBroadcastSleep()
	{
		Trace.traceAt( 900, "In HostBroadcast.getBroadcastSleep" );
		Trace.traceAt( 900, "Out HostBroadcast.getBroadcastSleep.  Return:  " + iBroadcastSleep + "." );
		return iBroadcastSleep;
	}


	//	Thread run method.
	//  Periodically broadcast for hosts and report the ones found.
	public void run()
	{
		Trace.traceAt( 900, "In RaidArrayBroadcast.run." );

		boolean bsent;
		XDRvoid In = new XDRvoid();
		XDRvoid Out = new XDRvoid();

		hostBroadcastImpl = new HostBroadcastImpl();
		Vector addresses = null;

		Trace.traceAt( 900, "Starting Broadcast Thread!" );
		while( true )
		{
			System.gc();
			bsent = false;
			try
			{
				if( hostBroadcastImpl != null )
				{
					bsent = false;
					// Emptied first so the list afterwards holds only replies to this round's
					// broadcast.
					hostBroadcastImpl.clearAddresses();
					clnt_broadcast.clnt_broadcast( 4397, 1, 0, In, Out, hostBroadcastImpl );

					// A copy is processed, since the handler's vector is the live one that the
					// next round clears.
					addresses = (Vector)hostBroadcastImpl.getAddresses().clone();
					HostManager hostManager = HostManager.instance();

					for( int i = 0; i < addresses.size(); i++ )
					{
						try
						{
							String delims = HBAConstants.getString( "Period" );
							String hostName = ((InetAddress)addresses.elementAt( i ) ).getHostName();

							StringTokenizer tokenizer = new StringTokenizer( hostName, delims );

							Trace.traceAt( 500, "The original hostname is:  " + hostName + "." );

							if( tokenizer.hasMoreTokens() )
							{
								String newHostNameString = tokenizer.nextToken( delims ).toLowerCase();

								//	A numeric first token means an IP address,
								//	which is kept whole.
								try
								{
									// If the first token parses as an integer the name is left
									// whole; otherwise it is replaced by that token in lower case,
									// so a first token Alpha gives alpha while a first token 192
									// keeps the full name.
									Integer testForHostName = new Integer( newHostNameString );
								}
								catch( Exception ex )
								{
									hostName = newHostNameString;
								}
							}

							boolean bFired = false;

							if( ! hostManager.exists( hostName ) )
							{
								hostManager.addEntry( hostName );
								fireHostChange( hostName );
								bFired = true;
							}

							// bFired stops a newly added host from being reported twice in the
							// same pass.
							if( !bFired &&
								Utilities.getProperty( Broadcast.BROADCAST_NODE_FIRE_ALL_HOSTS_KEY )
								 .equalsIgnoreCase( HBAConstants.getString( "true" ) ) )
							{
								fireHostChange( hostName );
							}

							if( Utilities.getProperty( Broadcast.BROADCAST_NODE_AUTO_CONNECT_KEY )
								 .equalsIgnoreCase( HBAConstants.getString( "true" ) ) )
							{
								String [] hostNames;
								boolean bFound = false;
								boolean bDeleted = false;

								hostNames = ConnectionManager.instance().getConnectedHostNames();

								for( int j = 0; j < hostNames.length; j++ )
								{
									if( hostNames[ j ].equalsIgnoreCase( hostName ) )
									{
										bFound = true;
									}
								}

								hostNames = ConnectionManager.instance().getDeletedHostNames();

								for( int j = 0; j < hostNames.length; j++ )
								{
									if( hostNames[ j ].equalsIgnoreCase( hostName ) )
									{
										bDeleted = true;
										break;
									}
								}

								// A host is created only when its name, compared ignoring case, is
								// neither among the connected nor the deleted host names.
								if( !bFound && !bDeleted )
								{
									HostFactory.createHost( hostName );
								}
							}
						}
						catch( Exception ex )
						{
							// Catching per address lets the remaining replies still be handled
							// after one fails.
							Trace.warn( "HostBroadcast: failed to process a broadcast reply:  " + ex );
						}
					}
				}
				else
				{
					interrupt();
				}
			}
			catch( Exception ex )
			{
				// Errors from the broadcast itself are logged and the loop still goes on to sleep
				// and retry.
				ex.printStackTrace();
				Trace.warn( ex.getMessage() );
			}

			try
			{
				sleep( getBroadcastSleep() );
			}
			catch( InterruptedException e )
			{
				// An interrupt during the pause, or one left pending from earlier in the cycle,
				// ends the thread here.
				return;
			}
		}
	}


	protected void finalize() throws Throwable
	{
		Trace.traceAt( 600, "HostBroadcast freed." );

		hostBroadcastImpl = null;

		super.finalize();
	}
}
