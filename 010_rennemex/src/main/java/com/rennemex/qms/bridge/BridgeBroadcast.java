package com.rennemex.qms.bridge;

import JRPC.XDRvoid;
import JRPC.clnt_broadcast;

import com.rennemex.qms.hba.Broadcast;
import com.rennemex.util.BridgeManager;
import com.rennemex.util.Trace;
import com.rennemex.util.Utilities;

import java.net.InetAddress;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Thread that repeatedly broadcasts, records the bridges that reply, notifies listeners and may
 * auto-connect. It sleeps iBroadcastSleep milliseconds between rounds.
 */
public class BridgeBroadcast extends java.lang.Thread {

	transient java.util.Vector m_BridgeListeners =  null;
	volatile int iBroadcastSleep =  90000;
	public BridgeBroadcastImpl bridgeBroadcastImpl =  null;
	public static final String BROADCAST_KEY = BridgeConstants.getString("node_broadcast");

	public BridgeBroadcast() {

	   Trace.traceAt( Trace.LEVEL_MEM, "In BridgeBroadcast." );

		// get broadcast sleep from properties file
		String broadcastSleepTimingString =  Utilities.getProperty(Broadcast.BROADCAST_SLEEP_KEY);

		// The property must hold an integer string. A missing or non-numeric value throws
		// NumberFormatException and the constructor fails.
		iBroadcastSleep = new Integer(broadcastSleepTimingString).intValue();

	 	m_BridgeListeners = new Vector();

      Trace.traceAt( Trace.LEVEL_MEM, "BridgeBroadcast created." );
	   Trace.traceAt( Trace.LEVEL_MEM, "Out BridgeBroadcast." );
	}

	public void addBridgeListener( BridgeListener listener ) {
		m_BridgeListeners.addElement( listener );
	}

	public void removeBridgeListener( BridgeListener listener ) {
		m_BridgeListeners.removeElement( listener );
	}

   // notifies all listeners that the passed bridge was found
	public void fireBridgeChange( String bridgeName ) {
		// Iterate over a snapshot so listeners may add or remove themselves during notification.
		Object listeners[] = m_BridgeListeners.toArray();

		for( int i = 0; i < listeners.length; i++ ) {
			( (BridgeListener)listeners[i] ).bridgeFound( bridgeName );
		}
	}

	/**
	 * The new value takes effect at the next sleep in run.
	 */
	public synchronized void setBroadcastSleep( int iNewBroadcastSleep ) {
	   Trace.traceAt( Trace.LEVEL_LOW, "In BridgeBroadcast.setBroadcastSleep" );

		// set broadcast sleep
		iBroadcastSleep = iNewBroadcastSleep;

	   Trace.traceAt( Trace.LEVEL_LOW, "Out BridgeBroadcast.setBroadcastSleep" );
	}

	public synchronized int getBroadcastSleep() {
	   Trace.traceAt( Trace.LEVEL_LOW, "In BridgeBroadcast.getBroadcastSleep" );
	   Trace.traceAt( Trace.LEVEL_LOW, "Out BridgeBroadcast.getBroadcastSleep.  Return:  " + iBroadcastSleep + "." );

		return iBroadcastSleep;
	}

	public void run() {

		Trace.traceAt( Trace.LEVEL_LOW, "In BridgeBroadcast.run." );

		bridgeBroadcastImpl  =  new BridgeBroadcastImpl();

		XDRvoid In = new XDRvoid();
		XDRvoid Out = new XDRvoid();

		Trace.traceAt( Trace.LEVEL_LOW, "Starting Bridge Broadcast Thread!" );

		for (;;) {

			System.gc();
			boolean bsent = false;

			try {
				if( bridgeBroadcastImpl != null ) {

					bsent = false;

         		// clear the vector before the broadcast
					bridgeBroadcastImpl.clearAddresses();

					// The address list was cleared just above, so after this call it holds only
					// this round's replies. It is cloned below so the loop works on a fixed copy.
					clnt_broadcast.clnt_broadcast(351514,1,0,In,Out, bridgeBroadcastImpl);

					// get the addresses vector
					Vector addresses = (Vector)bridgeBroadcastImpl.getAddresses().clone();

					BridgeManager bridgeManager =  BridgeManager.instance();

					// look for all bridges found
					for( int i =  0; i < addresses.size(); ++i ) {
               // An exception for one address skips only that address, not the rest of the round.
               try {
						String delims  =  BridgeConstants.getString("Period");

						String bridgeName = ( (InetAddress)addresses.elementAt( i ) ).getHostName();
						StringTokenizer tokenizer = new StringTokenizer( bridgeName, delims );
						Trace.traceAt( Trace.LEVEL_COM, "The original hostname is:  " + bridgeName + "." );

						// try to split hostname if fully qualified
						if( tokenizer.hasMoreTokens() ) {
							String newBridgeNameString = tokenizer.nextToken( delims ).toLowerCase();
							try {

								// test to see if we got an IP address
								Integer test = new Integer( newBridgeNameString );	
							} catch( Exception ex ) {

								// if not set bridgeName to newBridgeNameString
								bridgeName = newBridgeNameString;
							}
								
						}

						// New bridges are fired once here. Known ones are fired only if the
						// fire-all-hosts property is "true", and bFired prevents a second
						// notification.
						boolean bFired = false;
						// bridge does not exist so add it and fire a change
						if( !bridgeManager.exists( bridgeName ) ) {

							// add the entry to the bridge manager
							bridgeManager.addEntry( bridgeName );

							// fire change
							fireBridgeChange( bridgeName );

							bFired = true;
						}

						// we are instructed to fire all hosts regardless of new or old
						if( !bFired && Utilities.getProperty(Broadcast.BROADCAST_NODE_FIRE_ALL_HOSTS_KEY).equalsIgnoreCase(BridgeConstants.getString("true")) ) {

							// fire change
							fireBridgeChange( bridgeName );
						}

						// if we are to auto-connect
						if( Utilities.getProperty(Broadcast.BROADCAST_NODE_AUTO_CONNECT_KEY).equalsIgnoreCase(BridgeConstants.getString("true")) ) {

							// A Bridge is created only if the name matches no connected host and
							// no deleted host, ignoring case. Deleted hosts are never
							// auto-connected.
							boolean bFound = false;
							boolean bDeleted =  false;

							// get all connected bridges
							String bridgeNames[] = BridgeConnectionManager.instance().getConnectedHostNames();

							// see if we are already connected to this bridge
							for( int j =  0; j < bridgeNames.length; ++j ) {

								// we are already connected to this bridge
								if( bridgeNames[j].equalsIgnoreCase( bridgeName ) ) {
									bFound = true;
								}
							}

							// get all the deleted bridges
							bridgeNames = BridgeConnectionManager.instance().getDeletedHostNames();

							// see if this bridge was deleted
							for( int j =  0; j < bridgeNames.length; ++j ) {

								// this bridge was deleted
								if( bridgeNames[j].equalsIgnoreCase( bridgeName ) ) {
									bDeleted = true;
								}
							}

							// we are not connected to this bridge yet
							if( !bFound && !bDeleted ) {

								// make a bridge for it
								Bridge aBridge = BridgeFactory.createBridge( bridgeName );
							}
						}

               } catch( Exception ex ) {
               	// skip this address and continue with the next one
               	Trace.warn( ex.toString() );
               }
					}
				} else {

					// no broadcast handler, so interrupt this thread
					this.interrupt();
				}

			} catch( Exception ex ) {
				ex.printStackTrace();
				Trace.warn( ex.getMessage() );
			}

			// sleep the current thread
			try {
				// An interrupt, including the one set when there is no handler, makes sleep throw
				// and ends the thread. This is the only way out of the loop.
				sleep( iBroadcastSleep );
			} catch( java.lang.InterruptedException iex ) {
				return;
			}
		}
	}

	protected void finalize() throws java.lang.Throwable {
		Trace.traceAt( Trace.LEVEL_MEM, "BridgeBroadcast freed." );
		bridgeBroadcastImpl =  null;
		super.finalize();
	}
}
