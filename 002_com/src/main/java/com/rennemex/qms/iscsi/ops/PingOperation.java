/*
 * Pings an address from an HBA one packet at a time, reports progress through the Operation notify
 * methods and sets a final status. While the loop runs, the HBA carries operation state 16. That
 * state is set and cleared under the host's lock, and the host is stored back into the repository
 * each time. stopPing may be called from another thread. The loop checks its flag after each
 * packet, so a stop takes effect once the current packet finishes. The sent and received counts
 * decide whether the result is success, abort or error.
 */
package com.rennemex.qms.iscsi.ops;

import com.rennemex.qms.iscsi.host.FullHost;
import com.rennemex.qms.iscsi.host.FullHostRepository;
import com.rennemex.qms.iscsi.host.HostInfoAPI;
import com.rennemex.qms.iscsi.model.HBA;
import com.rennemex.qms.iscsi.model.IPAddr;

public
class PingOperation extends Operation {

    public static final int SUCCESSFUL = 0;
    public static final int ERROR      = 1;
    public static final int ABORTED    = 2;

    private int m_Handle;
    private IPAddr m_IPAddress;
    private int m_PacketCnt;
    private int m_TxPacketCnt;
    private int m_RxPacketCnt;
    /**
     * Written by stopPing and read by the loop in execute. It is volatile so that a write from
     * another thread is seen.
     */
    private volatile boolean m_Stop;
    private FullHost m_RHost;
    private HBA m_Hba;
    private int m_srcAddrID;
    private int m_packetSize;

    public PingOperation(int handle,
                         IPAddr IPaddr,
                         int packets,
                         int srcAddrID,
                         int packetSize,
                         FullHost rhost,
                         HBA hba) {
        m_Handle = handle;
        m_IPAddress = IPaddr;
        m_PacketCnt = packets;
        m_RxPacketCnt = 0;
        m_TxPacketCnt = 0;
        m_Stop = false;
        m_RHost = rhost;
        m_Hba = hba;
        m_srcAddrID = srcAddrID;
        m_packetSize = packetSize;
    }

    public HBA getHBA() {
        return m_Hba;
    }

    public IPAddr getIpAddress() {
        return m_IPAddress;
    }

    public int getPacketCount() {
        return m_PacketCnt;
    }

    public int getRxPacketCount() {
        return m_RxPacketCnt;
    }

    public int getTxPacketCount() {
        return m_TxPacketCnt;
    }

    public void stopPing() {
        m_Stop = true;
    }

    public void execute() {
        int status;
        int i;

        notifyStarted(null, OperationEvent.NORMAL_SEVERITY);

        // Mark the HBA as being in the pinging state
        synchronized( m_RHost.getHost() )
        {
            // The state is set before any packet is sent. It is cleared after the loop even if the
            // loop throws, because the catch below only prints the trace.
            m_Hba.setOperationState( 16 );
            FullHostRepository.getInstance().addFullHost( m_RHost );
        }

        try {

            for( i = 0, status = 0; i < m_PacketCnt; i++ ) {

                notifyUpdate("Sending Packet " + (i + 1) + " out of " +
                    m_PacketCnt + " ...  " + m_RxPacketCnt + " out of " +
                    m_TxPacketCnt + " Received.", OperationEvent
                    .NORMAL_SEVERITY);
                // Each call sends exactly one packet. The returned value is used only when it is
                // positive.
                status = HostInfoAPI.getInstance().ping( m_Handle, //JNI handle
                                                         m_IPAddress,
                                                         1, //Send 1 at a time
                                                         m_RHost,
                                                         m_Hba,
                                                         m_srcAddrID,
                                                         m_packetSize);
                /*
                 * Milliseconds to Wait Between Pings
                 */
                try{ Thread.sleep( 500 ); } catch(Exception e){}

                m_TxPacketCnt++;

                //If status returns 0, packet failed
                if (status > 0) {
                    // The status is added rather than 1, so a return above 1 counts as several
                    // replies.
                    m_RxPacketCnt = m_RxPacketCnt + status;
                }

                notifyUpdate("Sending Packet " + (i + 1) + " out of " +
                    m_PacketCnt + " ...  " + m_RxPacketCnt + " out of " +
                    m_TxPacketCnt + " Received.", OperationEvent
                    .NORMAL_SEVERITY);

                if (m_Stop == true)
                {
                    break;
                }
            }

        }
        catch(Exception e) {
            e.printStackTrace();
        }

        // Success needs every requested packet answered. With 4 packets, 4 received gives
        // SUCCESSFUL, stopping after 2 of 4 gives ABORTED, and 3 of 4 without a stop gives ERROR.
        if( (m_RxPacketCnt) == m_PacketCnt ) {
            setStatus( SUCCESSFUL );
        }
        else if( m_Stop ) {
            setStatus( ABORTED );
        }
        else {
            setStatus( ERROR );
        }

        notifyComplete("Done.", OperationEvent.NORMAL_SEVERITY);

        // Clear the pinging state
        synchronized( m_RHost.getHost() )
        {
            m_Hba.clearOperationState( 16 );
            FullHostRepository.getInstance().addFullHost( m_RHost );
        }
        // The GUI refresh is requested only after the pinging state has been cleared and stored.
        m_RHost.setGUIRefreshNeeded();
        m_RHost.refreshGuiforHost();
    }

    public int getSrcAddrID() {
        return m_srcAddrID;
    }

    public int getPacketSize() {
        return m_packetSize;
    }
}
