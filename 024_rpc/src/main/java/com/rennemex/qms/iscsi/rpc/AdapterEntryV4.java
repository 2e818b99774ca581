/*
 * Holds the same adapter description as AdapterEntryV3, field for field, except that the iSNS
 * chain is built from ISNSEntryV2 nodes and next links to further AdapterEntryV4 nodes. Nested
 * records are allocated up front. The CHAP, device and iSNS chain heads start null, meaning empty.
 */
package com.rennemex.qms.iscsi.rpc;

/**
 * Record of the iqlremote program (351502 v1).
 */
public class AdapterEntryV4 extends XDRRecord
{
    public CHAPEntry CHAPList;
    public int InterruptLevel;
    public DeviceEntryV3 OperationalDeviceList;
    public DeviceEntryV3 StoredDeviceList;
    public char[] acBIOSVersion = new char[64];
    public char[] acBoardType = new char[64];
    public char[] acDeviceDriverVersion = new char[64];
    public char[] acFirmwareVersion = new char[64];
    public char[] acHBALevelAlias = new char[64];
    public char[] acHardwareType = new char[64];
    public char[] acISCSIVersion = new char[64];
    public char[] acOptRomVersion = new char[64];
    public char[] acSerialnumber = new char[64];
    public BIOSEntry biosData = new BIOSEntry();
    public int iAdapterNumber;
    public int iBootTimeLower;
    public int iBootTimeUpper;
    public int iDeviceCount;
    public int iHANDLE;
    public int iHBATCPMaxWinSize;
    public int iMediaType;
    public int iMiscFlags;
    public int iReservedTCPConfigLower;
    public int iReservedTCPConfigUpper;
    /**
     * This is the only field whose element type differs from AdapterEntryV3, so a V3 entry's iSNS
     * chain cannot be assigned here directly.
     */
    public ISNSEntryV2 iSNSDeviceList;
    public int iTimeOfLastChange;
    public HBAParametersV3 initFW = new HBAParametersV3();
    public AdapterEntryV4 next;
    public Status status = new Status();
    public short wChipVersion;
    public short wFragReassemblyTO;
    public short wInterSendTargetSupport;
    public short[] wMacAddress = new short[6];
    public short wState;
}
