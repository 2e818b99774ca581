package com.rennemex.qms.iscsi.rpc;

/**
 * Registration of a GUI host with the agent: where the agent sends its alarms.
 */
public class RegEntry extends XDRRecord
{
    public char[] acHost = new char[256];
    public int iCall;
    public int iVersion;
    public int lProgram;
}
