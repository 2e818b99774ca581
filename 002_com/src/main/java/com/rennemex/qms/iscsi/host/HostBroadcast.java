package com.rennemex.qms.iscsi.host;

import JRPC.XDRvoid;
import JRPC.clnt_broadcast;

import com.rennemex.qms.iscsi.iConnectionManager;
import com.rennemex.qms.iscsi.iSCSIConstants;
import com.rennemex.util.HostManager;
import com.rennemex.util.Trace;
import com.rennemex.util.Utilities;

import java.net.InetAddress;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * This thread generates a broadcast message to find any potential hosts on the
 * LAN that are iSCSI hosts.  The messages are generated using the RPC
 * broadcast impl.
 * <p>
 * The broadcast uses RPC Program Number 351502.
 *
 */

public class HostBroadcast extends Thread {

    transient Vector m_HostListeners = null;
    volatile int m_BroadcastSleep = Broadcast.DEFAULT_BROADCAST_SLEEP;

    // This will handle the RPCBroadcast implementation that we will utilize to
    // find Hosts.
    public HostBroadcastImpl hostBroadcastImpl = null;

    public static final String BROADCAST_KEY = Broadcast.BROADCAST_ENABLE_KEY;

    /**
     * Used only as the monitor for wait and notify; its Boolean value is never read. It is never
     * reassigned in this class, so run() and startBroadcast() always lock the same object.
     */
    protected volatile Boolean m_continuePolling =  new Boolean( true );
    protected volatile boolean m_activeBroadcast = false;

    /**
     * The sleep property must hold an integer, or the constructor throws. The value is used as
     * read, with no clamping to MIN_BROADCAST_SLEEP or MAX_BROADCAST_SLEEP.
     */
    public HostBroadcast(){

        super();
        Trace.traceAt( Trace.LEVEL_MEM, "In HostBroadcast." );

        // Get the sleep time from the properties file.
        String broadcastSleepTimingString = Utilities.getProperty( Broadcast.BROADCAST_SLEEP_KEY );

        // Convert String to int...
        m_BroadcastSleep = ( new Integer( broadcastSleepTimingString ) ).intValue();

        // Now initialize the hostList
        m_HostListeners = new Vector();

        Trace.traceAt( Trace.LEVEL_MEM, "HostBroadcast created." );

        Trace.traceAt( Trace.LEVEL_MEM, "Out HostBroadcast." );
    }


    public void addHostListener( final HostListener listener ) {
		m_HostListeners.addElement( listener );
    }


    public void removeHostListener( final HostListener listener ) {
		m_HostListeners.removeElement( listener );
    }


    public void fireHostChange() {
	    // Works on a snapshot array, so a listener may add or remove listeners inside hostFound().
	    final Object[] listeners = m_HostListeners.toArray();

		for (int i = 0; i < listeners.length; i++) {
			((HostListener)listeners[i]).hostFound();
        }
    }

    /**
     * Sets the sleep time for the Broadcast thread in milliseconds.
     *
     * @param iNewBroadcastSleep    The new broadcast sleep time in milliseconds.
     */
    public synchronized void setBroadcastSleep( final int iNewBroadcastSleep ){
        Trace.traceAt( Trace.LEVEL_LOW, "In HostBroadcast.setBroadcastSleep" );
        // No range check here. The new value applies from the next sleep in run().
        m_BroadcastSleep = iNewBroadcastSleep;
        Trace.traceAt( Trace.LEVEL_LOW, "Out HostBroadcast.setBroadcastSleep" );
    }

    /**
     * Returns the broadcast sleep time for the Broadcast thread in
     * milliseconds.
     *
     * @return  The int broadcast sleep time in milliseconds.
     */
    public synchronized int getBroadcastSleep(){
        Trace.traceAt( Trace.LEVEL_LOW, "In HostBroadcast.getBroadcastSleep" );
        Trace.traceAt( Trace.LEVEL_LOW, "Out HostBroadcast.getBroadcastSleep.  Return:  " + m_BroadcastSleep + "." );
        return m_BroadcastSleep;
    }

    /**
     * The broadcast thread use the RPCBroadcast's RPC call which is more than
     * a bit confusing.  Most, the parameters that are passed in that may be
     * puzzling and are outlined below:
     *
     * <p>
     * progID       This is the program number.  We have created a number that
     *              we will utilize for the broadcasting.
     *
     * <p>
     * versNum      This is the Version Number.  We have made this compatible
     *              with our Certified Host's Program number 351502.  This
     *              can be incremented if we add functionality to the program
     *              we are performing.
     *
     * <p>
     * procNum      This is the Procedure Number that is sent in with the RPC
     *              call.  This value indicates which specific function on the
     *              receiving host should be executed.
     */
    public void run() {

        Trace.traceAt( Trace.LEVEL_LOW, "In RPCBroadcast.run." );

        // Loop while the thread is being run.
        // This is where most of the work will occur.
        // First, create our hostBroadcastImpl.
        hostBroadcastImpl = new HostBroadcastImpl();
        XDRvoid In        = new XDRvoid();
        XDRvoid Out       = new XDRvoid();

        Trace.traceAt( Trace.LEVEL_LOW, "Starting Broadcast Thread!" );

        this.setName("iSCSI_HostBroadCast");

        while(true){

            System.gc();
            boolean bsent = false;

            try {

                // Before executing this loop we need to check to see if we are 
                // out of our wait condition.
                if( !m_activeBroadcast ) {
                    // Blocks until startBroadcast notifies. After stopBroadcast, the current pass
                    // and its sleep still finish before the thread blocks here again.
                    synchronized ( m_continuePolling ) {
                        if( !m_activeBroadcast ) {
                            m_continuePolling.wait();
                        }
                    }
                }

                if( hostBroadcastImpl != null ) {

                    // Clear the host broadcast currently stored Addresses.
                    bsent = false;
                    // Cleared before each call so that getAddresses() holds only replies to this
                    // broadcast.
                    hostBroadcastImpl.clearAddresses();
                    // program 351502, version 1, procedure 0
                    clnt_broadcast.clnt_broadcast( 351502,
                                                   1,
                                                   0,
                                                   In,
                                                   Out,
                                                   hostBroadcastImpl );


                    // The loop works on a cloned copy, not on the impl's own Vector.
                    Vector addresses = (Vector)hostBroadcastImpl.getAddresses().clone();
                    HostManager hostManager = HostManager.instance();

                    for( int i = 0; i < addresses.size(); i++ ){
                        try{
                            // We need to take only the host name and not report
                            // the entire FQDN.
                            String delims        = ".";
                            String hostName      = ((InetAddress)addresses.elementAt( i ) ).getHostName();
                            StringTokenizer tok  = new StringTokenizer( hostName, delims );

                            // Debug the results
                            Trace.traceAt( Trace.LEVEL_COM, "The original hostname is:  " + hostName + "." );

                            if( tok.hasMoreTokens() ){
                                String newHostNameString = tok.nextToken( delims ).toLowerCase();
                                //This is for supporting IP Address to connect
                                try{
                                    new Integer( newHostNameString );
                                }catch(Exception ex){
                                    hostName = newHostNameString;
                                }
                            }

                            // Debug the results
                            Trace.traceAt( Trace.LEVEL_COM, "The updated hostname is:  \"" + hostName + "\"" );

                            // Listeners are told only about names new to HostManager, so repeated
                            // replies from one host do not fire again.
                            if( !hostManager.exists( hostName ) ){
                                hostManager.addEntry( hostName );
                                fireHostChange();
                                Trace.traceAt( Trace.LEVEL_LOW, "New HostName Found (HostBroadcast):" + hostName );
                            }
                            else{
                                Trace.traceAt( Trace.LEVEL_LOW, "HostName Exist in HostManager (HostBroadcast):" + hostName );
                            }

                            // The property is read for every reply, so a change to auto-connect
                            // takes effect without restarting the thread.
                            if ( (Utilities.getProperty(Broadcast.BROADCAST_NODE_AUTO_CONNECT_KEY)).equalsIgnoreCase(iSCSIConstants.getExtString("iscsi.stringconstant.true"))){
                                Trace.traceAt(Trace.LEVEL_LOW, "AutoConnect Enabled (HostBroadcast)" );

                                boolean bFound   = false;
                                boolean bDeleted = false;
                                String[] hostNames = iConnectionManager.instance().getConnectedHostNames();
                                for( int j = 0; j < hostNames.length; j++ ) {
                                    if( hostNames[ j ].equalsIgnoreCase(hostName) ) {
                                        bFound=true;
                                        Trace.traceAt(Trace.LEVEL_LOW, "Already Connected (HostBroadcast):" + hostName );
                                    }
                                }

                                hostNames = iConnectionManager.instance().getDeletedHostNames();
                                for( int j = 0; j < hostNames.length; j++ ) {
                                    if( hostNames[ j ].equalsIgnoreCase( hostName )) {
                                        bDeleted=true;
                                        Trace.traceAt(Trace.LEVEL_LOW, "Host Deleted (HostBroadcast):" + hostName );
                                    }
                                }

                                // Hosts already connected or deleted are skipped, with names
                                // compared case-insensitively, so a deleted host is not
                                // reconnected automatically.
                                if ( !bFound && !bDeleted) {
                                     Trace.traceAt(Trace.LEVEL_LOW, "AutoConnect to Host (HostBroadcast):" + hostName );
                                     iHostFactory.createHost( hostName, false );
                                }
                            }else{
                                Trace.traceAt(Trace.LEVEL_LOW, "AutoConnect Disabled (HostBroadcast)" );
                            }

                        }catch(Exception ex){
                            // The catch is per address, so one failing reply does not stop the
                            // rest.
                            ex.printStackTrace();
                        }
                    }
                }
                else {
                    // Sets the interrupt flag, so the sleep below throws at once and the loop
                    // simply runs again.
                    this.interrupt();
                }

            }catch (Exception ex) {
                ex.printStackTrace();
                Trace.warn(ex.getMessage());

            }

            try {
                // Sleeps after every pass, failed ones included. An interrupt only cuts one sleep
                // short; the loop never ends.
                this.sleep(m_BroadcastSleep);
            }
            catch(InterruptedException e) {
                e.printStackTrace();
                Trace.warn(e.getMessage());
            }
        }
    }

    /**
     * Starts broadcast thread. 
     */
    public void startBroadcast() {
        // If the thread is not waiting when notify is sent, the notify is lost. Setting
        // m_activeBroadcast first makes the next pass skip the wait.
        synchronized (m_continuePolling) {
            Trace.traceAt(Trace.LEVEL_TRACE, "iSCSI HostBroadcastThread - Wakeup/Start");
            m_activeBroadcast = true;
            // Don't need the thread waiting to run.
            m_continuePolling.notify();
        }
    }


    /**
     * Neither notifies nor interrupts: the loop finishes its current pass and sleep, then blocks
     * at the wait.
     */
    public void stopBroadcast() {
        Trace.traceAt(Trace.LEVEL_TRACE, "iSCSI HostBroadcastThread - Suspend iSCSI Host Broadcast Thread");
        m_activeBroadcast= false;
    }

    protected void finalize() throws Throwable {
        Trace.traceAt( Trace.LEVEL_MEM, "HostBroadcast freed." );
        hostBroadcastImpl = null;
        super.finalize();
    }
}
