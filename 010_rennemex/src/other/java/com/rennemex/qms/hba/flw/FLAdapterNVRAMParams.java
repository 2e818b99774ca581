/*
 * Public field holder for an adapter number, boot and logging settings, and two fixed eight-char
 * name buffers.
 */
package com.rennemex.qms.hba.flw;

public class FLAdapterNVRAMParams
{
    public int iAdapterNumber;
    
    public int iDisableBios;
    
    public char[] acBootNodeName = new char[8];
    public char[] acBootPortName = new char[8];
    
    public int iBootLunNumber;
    
    public int iEnableExtendedLogging;

}
