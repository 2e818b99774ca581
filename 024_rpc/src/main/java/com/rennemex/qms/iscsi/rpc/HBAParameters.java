/*
 * Holds adapter-wide settings exchanged over an XDR stream. The constructor loads sample values,
 * xdr_encode writes every field in a fixed order, and xdr_decode reads them back in that same
 * order into freshly allocated arrays and objects. Addresses are IPAddr values and per-device
 * settings are an ISCSIDevice, and both serialise themselves inside this record. setCopy transfers
 * only the alias, the iSCSI name and the five network addresses from another instance into this
 * one's existing arrays.
 */
package com.rennemex.qms.iscsi.rpc;

import JRPC.RPCError;
import JRPC.XDRStream;
import JRPC.XDRType;

public class HBAParameters implements XDRType {

    public HBAParameters() {
        iAdapterNumber = 1;
        cVersion = 'A';
        wFWOptions = 0;
        wAddFWOptions = 0;
        wWakeupThreshold = 10;


        // Four-value sample addresses, copied below into each IPAddr's wIPAddress at indexes 0 to
        // 3.
        short[] cIPAddressDefault = {10, 14, 64, 69};
        short[] SubnetMaskcIPAddressDefault = {255, 255, 255, 0};
        short[] GatewaycIPAddressDefault = {10, 14, 64, 1};
        // The loop below uses only the length of this array, so both DNS addresses get zeros in
        // their first four entries, not these values.
        short[] DNSServercIPAddressDefault = {10, 14, 64, 69};
        char[] acAliasDefault = "HBA One Alias".toCharArray();
        // This name has 33 chars, filling indexes 0 to 32 of the 256-char aciSCSIName; the 13-char
        // alias fills acAlias[0..12].
        char[] aciSCSINameDefault =
                "Vendor.example.QLA4010.SN00392843".toCharArray();


        DeviceInfo.iDeviceType = 0;
        DeviceInfo.iExeThrottle = 0;
        DeviceInfo.wReserved = 0;
        DeviceInfo.wRetryCount = 4;
        DeviceInfo.wRetryDelay = 60;
        DeviceInfo.wISCSIOptions = 0;
        DeviceInfo.iTCPOptions = 0;
        DeviceInfo.iIPOptions = 0;
        DeviceInfo.iMaxRxDataSegmentLen = 0;
        DeviceInfo.iFirstBurstSize = 0;
        DeviceInfo.iDefaultTime2Wait = 0;
        DeviceInfo.iDefaultTime2Retain = 0;
        DeviceInfo.iMaxOutstandingR2T = 0;
        DeviceInfo.iKeepAliveTimeout = 0;
        DeviceInfo.iPortNumber = 88;
        DeviceInfo.wMaxBurstSize = 1024;
        DeviceInfo.wTaskMngmntTimeout = 99;

        status.iStatus = 0;

        // Runs to 64, with each copy guarded only by its source length, so every default must also
        // fit its target: acAlias holds 32, and each wIPAddress needs at least four elements.
        for (int ii = 0; ii < 64; ii++) {
            if (ii < acAliasDefault.length)
                acAlias[ii] = acAliasDefault[ii];
            if (ii < aciSCSINameDefault.length)
                aciSCSIName[ii] = aciSCSINameDefault[ii];
            if (ii < cIPAddressDefault.length)
                IPv4Addr.wIPAddress[ii] = cIPAddressDefault[ii];
            if (ii < SubnetMaskcIPAddressDefault.length)
                SubnetMask.wIPAddress[ii] = SubnetMaskcIPAddressDefault[ii];
            if (ii < GatewaycIPAddressDefault.length)
                Gateway.wIPAddress[ii] = GatewaycIPAddressDefault[ii];
            if (ii < DNSServercIPAddressDefault.length)
                DNSServerPrimary.wIPAddress[ii] = 0;
            if (ii < DNSServercIPAddressDefault.length)
                DNSServerSecondary.wIPAddress[ii] = 0;
        }
    }

    /**
     * Copies element by element into this object's own arrays, so later changes to hbaParms do not
     * reach this one. The loop and each guarded copy are bounded by this object's array lengths,
     * so hbaParms needs arrays at least as long, and a null argument throws NullPointerException.
     * DeviceInfo, status, the flags, the iSNS and SLP addresses and all other fields stay
     * unchanged.
     */
    public void setCopy(HBAParameters hbaParms) {
        for (int ii = 0; ii < aciSCSIName.length; ii++) {
            if (ii < acAlias.length)
                this.acAlias[ii] = hbaParms.acAlias[ii];
            this.aciSCSIName[ii] = hbaParms.aciSCSIName[ii];
            if (ii < IPv4Addr.wIPAddress.length)
                this.IPv4Addr.wIPAddress[ii] = hbaParms.IPv4Addr.wIPAddress[ii];
            if (ii < SubnetMask.wIPAddress.length)
                this.SubnetMask.wIPAddress[ii] = hbaParms.SubnetMask.wIPAddress[ii];
            if (ii < Gateway.wIPAddress.length)
                this.Gateway.wIPAddress[ii] = hbaParms.Gateway.wIPAddress[ii];
            if (ii < DNSServerPrimary.wIPAddress.length)
                this.DNSServerPrimary.wIPAddress[ii] = hbaParms.DNSServerPrimary.wIPAddress[ii];
            if (ii < DNSServerSecondary.wIPAddress.length)
                this.DNSServerSecondary.wIPAddress[ii] = hbaParms.DNSServerSecondary.wIPAddress[ii];
        }
    }

    /**
     * The five addresses are encoded in the order IPv4Addr, SubnetMask, Gateway, DNSServerPrimary,
     * DNSServerSecondary. They share one type, so swapping two would raise no error and would only
     * show up as wrong addresses on the other side.
     */
    public void xdr_encode(XDRStream xdrs) {
        // These four fields are declared last but lead the wire format, and xdr_decode reads them
        // first too; each array is written as exactly two chars.
        for (int i = 0; i < 2; i++)
            xdrs.xdr_encode_char(acHBATCPMaxWinSize[i]);
        for (int i = 0; i < 2; i++)
            xdrs.xdr_encode_char(acVLAN_TCI[i]);
        xdrs.xdr_encode_char(cRxTCPWinScaleFactor);
        xdrs.xdr_encode_int(iPortControlOptions);

        xdrs.xdr_encode_int(iAdapterNumber);
        xdrs.xdr_encode_char(cVersion);
        xdrs.xdr_encode_short(wFWOptions);
        xdrs.xdr_encode_short(wAddFWOptions);
        xdrs.xdr_encode_short(wWakeupThreshold);

        IPv4Addr.xdr_encode(xdrs);
        SubnetMask.xdr_encode(xdrs);
        Gateway.xdr_encode(xdrs);
        DNSServerPrimary.xdr_encode(xdrs);
        DNSServerSecondary.xdr_encode(xdrs);

        for (int i = 0; i < 32; i++)
            xdrs.xdr_encode_char(acAlias[i]);

        for (int i = 0; i < 256; i++)
            xdrs.xdr_encode_char(aciSCSIName[i]);

        DeviceInfo.xdr_encode(xdrs);

        status.xdr_encode(xdrs);

        // Three flags written as XDR booleans, in the order xdr_decode expects them.
        xdrs.xdr_encode_boolean(bSetDefaults);
        xdrs.xdr_encode_boolean(bAutomaticiSNSDiscovery);
        xdrs.xdr_encode_boolean(bPerformiSNSDiscovery);

        // Two more addresses follow the flags, apart from the five near the top.
        iSNSSever.xdr_encode(xdrs);
        SLPDaAddress.xdr_encode(xdrs);
        xdrs.xdr_encode_int(iJumboSize);

        for (int i = 0; i < 64; i++)
            xdrs.xdr_encode_char(acReserved[i]);

        xdrs.xdr_encode_int(iOptions);

    }

    /**
     * Mirrors xdr_encode step for step, replacing every array and nested object with a new one
     * before filling it, so decoded data shares nothing with earlier contents. An RPCError partway
     * through leaves earlier fields updated and later ones as before.
     */
    public void xdr_decode(XDRStream xdrs) throws RPCError {
        acHBATCPMaxWinSize = new char[2];
        for (int i = 0; i < 2; i++)
            acHBATCPMaxWinSize[i] = xdrs.xdr_decode_char();
        acVLAN_TCI = new char[2];
        for (int i = 0; i < 2; i++)
            acVLAN_TCI[i] = xdrs.xdr_decode_char();
        cRxTCPWinScaleFactor = xdrs.xdr_decode_char();
        iPortControlOptions = xdrs.xdr_decode_int();

        iAdapterNumber = xdrs.xdr_decode_int();
        cVersion = xdrs.xdr_decode_char();
        wFWOptions = xdrs.xdr_decode_short();
        wAddFWOptions = xdrs.xdr_decode_short();
        wWakeupThreshold = xdrs.xdr_decode_short();

        IPv4Addr = new IPAddr();
        IPv4Addr.xdr_decode(xdrs);

        SubnetMask = new IPAddr();
        SubnetMask.xdr_decode(xdrs);

        Gateway = new IPAddr();
        Gateway.xdr_decode(xdrs);

        DNSServerPrimary = new IPAddr();
        DNSServerPrimary.xdr_decode(xdrs);

        DNSServerSecondary = new IPAddr();
        DNSServerSecondary.xdr_decode(xdrs);

        acAlias = new char[32];
        for (int i = 0; i < 32; i++)
            acAlias[i] = xdrs.xdr_decode_char();

        aciSCSIName = new char[256];
        for (int i = 0; i < 256; i++)
            aciSCSIName[i] = xdrs.xdr_decode_char();

        DeviceInfo = new ISCSIDevice();
        DeviceInfo.xdr_decode(xdrs);

        status = new Status();
        status.xdr_decode(xdrs);

        bSetDefaults = xdrs.xdr_decode_boolean();
        bAutomaticiSNSDiscovery = xdrs.xdr_decode_boolean();
        bPerformiSNSDiscovery = xdrs.xdr_decode_boolean();

        iSNSSever = new IPAddr();
        iSNSSever.xdr_decode(xdrs);

        SLPDaAddress = new IPAddr();
        SLPDaAddress.xdr_decode(xdrs);

        iJumboSize = xdrs.xdr_decode_int();

        acReserved = new char[64];
        for (int i = 0; i < 64; i++)
            acReserved[i] = xdrs.xdr_decode_char();

        iOptions = xdrs.xdr_decode_int();

    }

    /**
     * Array lengths must match the literal counts in xdr_encode and xdr_decode: 32 alias chars,
     * 256 name chars, 64 reserved chars, and two chars each for acHBATCPMaxWinSize and acVLAN_TCI.
     */
    public int iAdapterNumber;
    public char cVersion;
    public short wFWOptions;
    public short wAddFWOptions;
    public short wWakeupThreshold;
    public IPAddr IPv4Addr = new IPAddr();
    public IPAddr SubnetMask = new IPAddr();
    public IPAddr Gateway = new IPAddr();
    public IPAddr DNSServerPrimary = new IPAddr();
    public IPAddr DNSServerSecondary = new IPAddr();
    public char[] acAlias = new char[32];
    public char[] aciSCSIName = new char[256];
    public ISCSIDevice DeviceInfo = new ISCSIDevice();
    public Status status = new Status();
    public boolean bSetDefaults;
    public boolean bAutomaticiSNSDiscovery;
    public boolean bPerformiSNSDiscovery;
    /**
     * The constructor sets nothing in these two addresses, so they hold whatever IPAddr's own
     * construction gives them.
     */
    public IPAddr iSNSSever = new IPAddr();
    public IPAddr SLPDaAddress = new IPAddr();
    public int iJumboSize;
    public char[] acReserved = new char[64];
    public int iOptions;
    public char[] acHBATCPMaxWinSize = new char[2];
    public char[] acVLAN_TCI = new char[2];
    public char cRxTCPWinScaleFactor;
    public int iPortControlOptions;
}
