package com.rennemex.qms.hba;

/**
 * Broadcast interval limits and property keys. All intervals are in milliseconds.
 */
public class Broadcast {

    //////////////////////////////////////////////////////////////////////////
    // Global constants.
    //////////////////////////////////////////////////////////////////////////
    public static final int DEFAULT_BROADCAST_SLEEP =   90000;  // Identifies the defaut sleep time for Broadcasting.
    /**
     * Lies outside the 30000–600000 range, so it never passes as a valid interval.
     */
    public static final int INVALID_BROADCAST_SLEEP =   -1;
    public static final int MIN_BROADCAST_SLEEP =       30000;  // Identifies the min sleep time for Broadcasting.
    public static final int MAX_BROADCAST_SLEEP =       600000; // Identifies the max sleep time for Broadcasting.
    /**
     * For example, 90000 / 1000 gives a 90 s default. The limits come out as 30 s and 600 s, that
     * is, 10 minutes.
     */
    public static final int SECONDS_DIVISOR =           1000;   // Helps convert from milliseconds to seconds.
    
    /**
     * Key strings are read from HBAConstants when this class initializes.
     */
    public static final String BROADCAST_ENABLE_KEY = 
        new String(HBAConstants.getString("node_broadcast_enable"));
    public static final String BROADCAST_SLEEP_KEY =     
        new String(HBAConstants.getString("node_broadcast_sleep"));
    public static final String BROADCAST_NODE_AUTO_CONNECT_KEY = 
        new String(HBAConstants.getString("node_auto_connect"));
    public static final String BROADCAST_NODE_FIRE_ALL_HOSTS_KEY = 
        new String(HBAConstants.getString("node_broadcast_fire_all_hosts"));
}
