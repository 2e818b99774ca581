package com.rennemex.qms.iscsi;

import com.rennemex.qms.iscsi.host.FullHost;
import com.rennemex.util.Trace;

/**
 * Stops the RPC host of the given host on a separate thread.
 *
 */
class iStopHostThread
extends Thread {
	FullHost m_Host = null;

    public iStopHostThread( FullHost host ) {
        super( );
        m_Host = host;
    }

    public void run( ) {
        try {
            // only a host using interface 1 has an RPC host to stop
            if ( ( m_Host != null ) && ( m_Host.getActiveInterface( ) == 1 ) ) {
				m_Host.getRpcHost( ).stop( );
				// Clearing the host makes a repeated call of run do nothing.
				m_Host = null;
            }
        } catch (Exception e) {
            // Failures are only logged, and the thread then ends.
            Trace.warn( "Error Stopping Host Thread - " + e.getMessage( ) );
            e.printStackTrace( );
        }
    } // end of run
}
