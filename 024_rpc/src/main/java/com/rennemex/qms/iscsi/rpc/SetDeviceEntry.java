/*
 * Request record for one adapter's CHAP and device entries; XDRRecord codes its public fields, a
 * null entry as an absent flag.
 */
package com.rennemex.qms.iscsi.rpc;

/**
 * Record of the iqlremote program (351502 v1).
 */
public class SetDeviceEntry extends XDRRecord
{
    public CHAPEntry chapEntryData;
    public DeviceEntry deviceEntryData;
    public int iAdapterNum;
    public int iCommitValue;
    public int iSequenceNumber;
    public Security security = new Security();
}
