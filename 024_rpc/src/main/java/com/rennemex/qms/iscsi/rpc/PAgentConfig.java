package com.rennemex.qms.iscsi.rpc;

/**
 * Optional AgentConfig: a presence flag, then the value.
 */
public class PAgentConfig extends XDRRecord
{
    public AgentConfig value = new AgentConfig();
}
