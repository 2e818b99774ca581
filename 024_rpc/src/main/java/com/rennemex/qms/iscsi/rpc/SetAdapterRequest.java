package com.rennemex.qms.iscsi.rpc;

/**
 * Record of the iqlremote program (351502 v1).
 */
public class SetAdapterRequest extends XDRRecord
{
    public AdapterEntry adapterEntryData;
    public int iCommitValue;
    public int iSequenceNumber;
    public Security security = new Security();
}
