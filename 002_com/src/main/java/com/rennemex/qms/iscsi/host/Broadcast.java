package com.rennemex.qms.iscsi.host;

import com.rennemex.qms.iscsi.iSCSIConstants;

/**
 * Public Constants for dealing with Host Broadcasting
 */

public class Broadcast {


    // The following constants are the bounds for the broadcast thread to
    // sleep between sends.
    public static final int DEFAULT_BROADCAST_SLEEP = 90000;
    /**
     * -1 lies outside the MIN to MAX range, so it cannot be taken for a real sleep time.
     */
    public static final int INVALID_BROADCAST_SLEEP = -1;
    public static final int MIN_BROADCAST_SLEEP = 30000;  // 30sec
    public static final int MAX_BROADCAST_SLEEP = 600000; // 10min

    /**
     * Turns a millisecond value into seconds, e.g. DEFAULT_BROADCAST_SLEEP 90000 / 1000 = 90.
     */
    public static final int SECONDS_DIVISOR = 1000;

    // Constants for the Broadcast keys
    public static final String BROADCAST_ENABLE_KEY = new String(iSCSIConstants.getExtString("iscsi.host.broadcast.iscsi_broadcast_enable"));
    public static final String BROADCAST_SLEEP_KEY = new String(iSCSIConstants.getExtString("iscsi.host.broadcast.iscsi_broadcast_sleep"));
    public static final String BROADCAST_NODE_AUTO_CONNECT_KEY = new String(iSCSIConstants.getExtString("iscsi.host.broadcast.iscsi_auto_connect"));
}
