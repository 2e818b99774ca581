package com.rennemex.qms.iscsi.rpc;

/**
 * Alarm the agent sends to the GUI (program 351503, alarmNotify).
 */
public class ALARM extends XDRRecord
{
    public char[] host = new char[256];
    public int iAdapterNumber;
    public int iParam;
    public int iType;
    public char[] param = new char[256];
    public short[] wAgentIPAddress = new short[16];
}
