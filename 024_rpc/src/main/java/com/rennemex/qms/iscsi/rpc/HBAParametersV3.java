/*
 * Holds the configurable parameters of one adapter: iSCSI name and alias, IPv4 and IPv6 addresses
 * with state words, iSNS and SLP servers, TCP, VLAN and neighbour-discovery settings, firmware
 * option words and flags. It embeds the same ISCSIDeviceV3 block that each DeviceEntryV3 carries.
 * AdapterEntryV3 and AdapterEntryV4 embed this record as initFW. Every IPAddr field is allocated
 * up front, so none is null on a fresh instance.
 */
package com.rennemex.qms.iscsi.rpc;

/**
 * Record of the iqlremote program (351502 v1).
 */
public class HBAParametersV3 extends XDRRecord
{
    public ISCSIDeviceV3 DeviceInfo = new ISCSIDeviceV3();
    public IPAddr Gateway = new IPAddr();
    public IPAddr IPv4Addr = new IPAddr();
    /**
     * Each IPv6 address field is followed by its own short state field, and IPv4Addr has
     * IPv4AddrState. Gateway, SubnetMask and SLPDaAddress have no state field.
     */
    public short IPv4AddrState;
    public IPAddr IPv6DefaultRouter = new IPAddr();
    public short IPv6DefaultRouterState;
    public IPAddr IPv6LinkLocal = new IPAddr();
    public short IPv6LinkLocalState;
    public IPAddr IPv6RoutableAddress1 = new IPAddr();
    public short IPv6RoutableAddress1State;
    public IPAddr IPv6RoutableAddress2 = new IPAddr();
    public short IPv6RoutableAddress2State;
    public int IPv6RouterAdverMTU;
    public IPAddr SLPDaAddress = new IPAddr();
    public IPAddr SubnetMask = new IPAddr();
    public char[] acAlias = new char[32];
    public char[] aciSCSIName = new char[256];
    public boolean bACBSupported;
    public boolean bAutomaticiSNSDiscovery;
    public boolean bPerformiSNSDiscovery;
    public boolean bSetDefaults;
    public boolean bisIPv4ISNSActive;
    public boolean bisSWInitiator;
    public char cIPv4RxTCPWinScaleFactor;
    public char cIPv6RxTCPWinScaleFactor;
    public char cVersion;
    public int iAdapterNumber;
    public int iEphemeralPortMax;
    public int iEphemeralPortMin;
    public int iIPv6CacheID;
    public int iIPv6NDReXmitTime;
    public int iIPv6NDReachableTime;
    public int iIPv6NDStaleTimeout;
    public int iJumboSize;
    public int iOptions;
    public int iPortNVCFGOptions;
    public IPAddr iSNSIPv4Server = new IPAddr();
    public IPAddr iSNSIPv6Server = new IPAddr();
    public int iTargPortalGroup;
    public int iiSNSPort;
    public Status status = new Status();
    public short wACBVersion;
    public short wAbortTimer;
    public short wAddFWOptions;
    public short wControl;
    public short wFWOptions;
    public short wHeartBeat;
    public short wIPv4VLAN_TCI;
    public short wIPv6AddFWOptions;
    public short wIPv6DADCount;
    public short wIPv6HopLimit;
    public short wIPv6VLAN_TCI;
    public short wInstance;
    public short wWakeupThreshold;
    public int wiSNSIsNotSupported; // ??
    public short wVPDInfoExists;
    public short wiSNSFeatures;
    public int iiSNSStatus;
    public char[] acReserved1 = new char[64];
}
