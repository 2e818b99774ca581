/*
 * Holds per-connection iSCSI, TCP and IP settings: timers, burst and segment sizes, port numbers,
 * window scaling, retry values and option words for both IPv4 and IPv6. It contains only
 * primitives and arrays and has no next link or status. It is embedded as DeviceInfo in both
 * HBAParametersV3 and DeviceEntryV3.
 */
package com.rennemex.qms.iscsi.rpc;

/**
 * Record of the iqlremote program (351502 v1).
 */
public class ISCSIDeviceV3 extends XDRRecord
{
    /**
     * Has only three elements, the smallest array in the record.
     */
    public char[] acIPv6FlowLabel = new char[3];
    public char[] acTargetAddr = new char[256];
    public int iDefaultTime2Retain;
    public int iDefaultTime2Wait;
    public int iDeviceType;
    public int iExeThrottle;
    public int iFirstBurstSize;
    public int iIPOptions;
    public int iIPv4PortNumber;
    public int iIPv6IPOptions;
    public int iIPv6PortNumber;
    public int iIPv6TCPOptions;
    public int iKeepAliveTimeout;
    public int iMaxOutstandingR2T;
    public int iMaxRxDataSegmentLen;
    public int iMaxSegmentSize;
    public int iTCPOptions;
    public short wCacheID;
    public short wIPv4TTL;
    public short wIPv4TypeOfService;
    public short wIPv6TC;
    public short wIPv6TCPRxWindowScale;
    public short wIPv6TCPTxWindowScale;
    public short wISCSIOptions;
    public short wMaxBurstSize;
    public short wReserved;
    public short wRetryCount;
    public short wRetryDelay;
    public short wTCPRxWindowScaleFactor;
    public short wTCPTxWindowScaleFactor;
    public short wTaskMngmntTimeout;
    public short wZIOCount;
}
