/*
 * Carries the agent's logging, alarm, AEN and software-initiator option words, two trace file
 * names with their size limits, and the status reported with them.
 */
package com.rennemex.qms.iscsi.rpc;

/**
 * Record of the iqlremote program (351502 v1).
 */
public class AgentConfig extends XDRRecord
{
    /**
     * Both trace file name arrays have 512 elements, unlike the 64-element strings elsewhere in
     * these records.
     */
    public char[] acAgentTraceFilename = new char[512];
    public char[] acIsdmapiTraceFilename = new char[512];
    public int iAENOptions;
    public int iAgentLoggingLevel;
    public int iAgentLoggingOptions;
    public int iAlarmOptions;
    public int iIsdmapiLoggingOptions;
    public int iMaxAgentFileSizeKB;
    public int iMaxIsdmapiFileSizeKB;
    public int iSWInitiatorOptions;
    public Status status = new Status();
}
