/*
 * One node of a device chain linked through next. It describes a target with its names, vendor and
 * product strings, portal, redirect and IPv6 source addresses, connection options, IDs and state.
 * Its DeviceInfo is the same ISCSIDeviceV3 type that HBAParametersV3 embeds, and LUNList heads a
 * separate chain of LUN entries.
 */
package com.rennemex.qms.iscsi.rpc;

/**
 * Record of the iqlremote program (351502 v1).
 */
public class DeviceEntryV3 extends XDRRecord
{
    public ISCSIDeviceV3 DeviceInfo = new ISCSIDeviceV3();
    public IPAddr IPv6SourceIPAddress = new IPAddr();
    /**
     * Starts null, while every IPAddr field here is allocated, so code walking the LUNs must check
     * for null first.
     */
    public LUNEntry LUNList;
    public IPAddr TargetPortalIPAddr = new IPAddr();
    public IPAddr TargetRedirectIPAddr = new IPAddr();
    public char[] acAlias = new char[32];
    public char[] acProductId = new char[64];
    public char[] acProductRevision = new char[64];
    public char[] acVendorId = new char[64];
    public char[] aciSCSIName = new char[256];
    public char cControl;
    public char cRxTCPWinScaleFactor;
    public char cTxTCPWinScaleFactor;
    public int iBus;
    public int iCHAPTableIndex;
    public int iConnectionOpts;
    public int iDDBLink;
    public int iDeviceState;
    public int iExeCount;
    public int iIPv6SourceTCPPortNumber;
    public int iLogicalIndex;
    public int iLun;
    public int iMaxTxDataSegmentLen;
    public int iMiscOptions;
    public int iNewTargetID;
    public int iNextValid;
    public int iNumberLUNs;
    public int iReservedFlags;
    public int iTarget;
    public int iTargetID;
    public int iTargetPortalGroupID;
    public int iTargetSessID;
    /**
     * Null ends the device chain.
     */
    public DeviceEntryV3 next;
    public Status status = new Status();
    public short[] wInitiatorSessID = new short[6];
    public short wOptions;
    public short wPortalCount;
}
