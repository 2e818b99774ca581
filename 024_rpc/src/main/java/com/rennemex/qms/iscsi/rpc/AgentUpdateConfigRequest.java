package com.rennemex.qms.iscsi.rpc;

/**
 * Record of the iqlremote program (351502 v1).
 */
public class AgentUpdateConfigRequest extends XDRRecord
{
    public AgentConfig AgentConfig = new AgentConfig();
    public int iSequenceNumber;
    public Security security = new Security();
}
