package com.rennemex.device.fcfabric.util;

/**
 * A destination supplies the FC entry address, reachability, the protocol choice and a per-message
 * timeout test.
 */
public interface UtilDestination
{
    /**
     * 
     * @return  Current entry point FC address or zero if none exists. Zero should mean that its using Ethernet.
     */
    public int getFcAddress();
    /**
     * 
     * @return true if fibre channel service says that this UI is reachable.
     */
    public boolean isReachable();
    /**
     * 
     * @return true if we should talk MML only
     */
    public boolean useVersion_0();
    /**
     * Test to see if the UtilMessage is timed out for this UI.
     * @return true if the for this UI and its time has expired(hence timed out).
     */
    public boolean isTimedOut(UtilMessage msg);
}
