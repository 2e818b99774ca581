package com.rennemex.qms.bridge.rpc;

/**
 * Status helpers for QAPI results.
 */
public class qbrpcUtils
{
    /**
     * Determines if a QAPI status is a "good" or not.  Most methods of
     * of the QBRPC interface return this as an out parameter.
     */
    public static boolean isGoodStatus( int iStatus )
    {
        // 0x0f counts as success here and is also the only reboot code, so callers need both
        // checks.
        if ((iStatus == 0x00) || (iStatus == 0x0f)) return true;
        else return false;
    } // isGoodStatus

    /**
     * Determines if a QAPI status requires a reboot to complete the method's operation.  Most methods of
     * of the QBRPC interface return this as an out parameter.
     */
    public static boolean needReboot( int iStatus )
    {
        if (iStatus == 0x0f) return true;
        else return false;
    } // needReboot
}
