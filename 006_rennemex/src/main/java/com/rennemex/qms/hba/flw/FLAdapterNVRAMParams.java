/*
 * Plain data holder of adapter settings: public int fields that start at zero and two
 * eight-element char arrays for the boot node and port names.
 */
package com.rennemex.qms.hba.flw;

public class FLAdapterNVRAMParams
{
    public int iAdapterNumber = 0;
    public int iDisableBios = 0;
    public char[] acBootNodeName = new char[8];
    public char[] acBootPortName = new char[8];
    public int iBootLunNumber = 0;
    public int iEnableExtendedLogging = 0;
    public int iPortDownRetryCount = 0;
    public int iLinkDown = 0;
}
