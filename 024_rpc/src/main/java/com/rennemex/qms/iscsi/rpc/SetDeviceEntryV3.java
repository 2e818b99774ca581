/*
 * Same request as SetDeviceEntry except for the V3 device entry and the added iSkipRefreshFlags
 * int, so both ends must use this class.
 */
package com.rennemex.qms.iscsi.rpc;

/**
 * Record of the iqlremote program (351502 v1).
 */
public class SetDeviceEntryV3 extends XDRRecord
{
    public CHAPEntry chapEntryData;
    public DeviceEntryV3 deviceEntryData;
    public int iAdapterNum;
    public int iCommitValue;
    public int iSequenceNumber;
    public int iSkipRefreshFlags;
    public Security security = new Security();
}
