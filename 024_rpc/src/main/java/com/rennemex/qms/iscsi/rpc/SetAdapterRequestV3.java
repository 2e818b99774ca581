/*
 * Wraps an AdapterEntryV3 for a set request, with commit, sequence, save and refresh options plus
 * credentials.
 */
package com.rennemex.qms.iscsi.rpc;

/**
 * Record of the iqlremote program (351502 v1).
 */
public class SetAdapterRequestV3 extends XDRRecord
{
    /**
     * Null until assigned, unlike security, which every new record gets.
     */
    public AdapterEntryV3 adapterEntryData;
    public int iACBInitFWSaveOption;
    public int iCommitValue;
    public int iSequenceNumber;
    public int iSkipRefreshFlags;
    public Security security = new Security();
}
