/*
 * Carries one device record that is written to and read from an XDR stream, in a fixed field order
 * shared by xdr_encode and xdr_decode. The constructor fills sample defaults. xdr_encode writes
 * every field, including the nested ISCSIDevice, IPAddr and Status values, and xdr_decode replaces
 * every field with freshly allocated objects read in that same order. Records form a singly linked
 * chain through next, and each record may hold a LUNEntry. Both are sent as a presence flag
 * followed by the body, so a whole chain travels in one call.
 */
package com.rennemex.qms.iscsi.rpc;

import JRPC.RPCError;
import JRPC.XDRStream;
import JRPC.XDRType;

public class DeviceEntry implements XDRType {

    /**
     * Fills sample defaults. Field initializers run before this body, so DeviceInfo, TargetPortalIPAddr,
     * status and the arrays already exist when they are written here.
     */
    public DeviceEntry() {
        iBus = 2;
        iTarget = 0;
        iNumberLUNs = 2;
        wBaseLunNumber = 0;
        cOptions = 2;
        cControl = 0;
        iExeCount = 0;
        iTargetSessID = 9;
        // Six values, one per element of wInitiatorSessID; the loop below copies them while ii is
        // below this array's length, so they land at indexes 0 to 5.
        short[] wInitiatorSessIDDefault = {5, 92, 34, 77, 1, 7};
        // Four values copied into TargetPortalIPAddr.wIPAddress at indexes 0 to 3, so that array
        // must have at least four elements.
        short[] wIPAddressDefault = {10, 14, 64, 65};
        wPortalCount = 2;
        iTargetID = 0;
        iDeviceState = 1;
        iReservedFlags = 0;
        iNextValid = 0;
        // 0xFFFF is 65535 in decimal; it is stored and encoded as a full int, not as a short.
        iDDBLink = 0xFFFF;
        iCHAPTableIndex = 0;
        iMaxTxDataSegmentLen = 255;
        iTargetPortalGroupID = 0;
        // A non-null LUNList makes xdr_encode emit a true presence flag and one LUNEntry body;
        // next starts null, so a fresh entry ends the chain.
        LUNList = new LUNEntry();
        next = null;

        // "Target One Alias" has 16 chars, so acAlias[0..15] get the text and acAlias[16..31] keep
        // the zero char from array creation; the 35-char iSCSI name fills aciSCSIName[0..34] of
        // 256.
        char[] acAliasDefault = "Target One Alias".toCharArray();
        char[] aciSCSINameDefault =
                "Vendor.example.TARGET001.SN00392843".toCharArray();
        DeviceInfo.iDeviceType = 0;
        DeviceInfo.iExeThrottle = 0;
        DeviceInfo.wReserved = 0;
        DeviceInfo.wRetryCount = 3;
        DeviceInfo.wRetryDelay = 40;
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

        // All three product strings are 13 chars, filling indexes 0 to 12 of their 64-char arrays
        // and leaving the rest as zero chars.
        char[] acProductIDDefault = "Not Available".toCharArray();
        char[] acVenderIDDefault = "Not Available".toCharArray();
        char[] acProductRevisionDefault = "Not Available".toCharArray();

        status.iStatus = 0;

        // The loop runs to 64 and each copy is guarded only by its source length, so a default
        // must also fit its target array (32 for acAlias), or the copy throws
        // ArrayIndexOutOfBoundsException; anything past index 63 would not be copied.
        for (int ii = 0; ii < 64; ii++) {
            if (ii < acAliasDefault.length)
                acAlias[ii] = acAliasDefault[ii];
            if (ii < aciSCSINameDefault.length)
                aciSCSIName[ii] = aciSCSINameDefault[ii];

            if (ii < wIPAddressDefault.length)
                TargetPortalIPAddr.wIPAddress[ii] = wIPAddressDefault[ii];
            if (ii < wInitiatorSessIDDefault.length)
                wInitiatorSessID[ii] = wInitiatorSessIDDefault[ii];

            if (ii < acProductIDDefault.length)
                acProductId[ii] = acProductIDDefault[ii];
            if (ii < acVenderIDDefault.length)
                acVendorId[ii] = acVenderIDDefault[ii];
            if (ii < acProductRevisionDefault.length)
                acProductRevision[ii] = acProductRevisionDefault[ii];
        }


    }

    /**
     * Fields go out in a fixed order that xdr_decode must read back identically, and the three
     * fields declared last go first. Array loops use literal counts, so each array must be at
     * least that long or the write throws.
     */
    public void xdr_encode(XDRStream xdrs) {
        xdrs.xdr_encode_char(cRxTCPWinScaleFactor);
        xdrs.xdr_encode_char(cTxTCPWinScaleFactor);
        xdrs.xdr_encode_int(iMiscOptions);

        for (int i = 0; i < 64; i++)
            xdrs.xdr_encode_char(acProductId[i]);

        for (int i = 0; i < 64; i++)
            xdrs.xdr_encode_char(acVendorId[i]);

        for (int i = 0; i < 64; i++)
            xdrs.xdr_encode_char(acProductRevision[i]);

        xdrs.xdr_encode_int(iBus);
        xdrs.xdr_encode_int(iTarget);
        xdrs.xdr_encode_int(iLun);
        xdrs.xdr_encode_int(iNumberLUNs);

        xdrs.xdr_encode_char(cMultipathControl);
        xdrs.xdr_encode_char(cNewMultipathControl);
        xdrs.xdr_encode_short(wBaseLunNumber);
        xdrs.xdr_encode_char(cOptions);
        xdrs.xdr_encode_char(cControl);

        xdrs.xdr_encode_int(iExeCount);
        xdrs.xdr_encode_int(iTargetSessID);

        // Exactly six shorts, the count xdr_decode reads back.
        for (int i = 0; i < 6; i++)
            xdrs.xdr_encode_short(wInitiatorSessID[i]);

        // Nested values encode themselves in place, at the same position where xdr_decode reads
        // them.
        DeviceInfo.xdr_encode(xdrs);
        TargetPortalIPAddr.xdr_encode(xdrs);

        for (int i = 0; i < 256; i++)
            xdrs.xdr_encode_char(aciSCSIName[i]);

        for (int i = 0; i < 32; i++)
            xdrs.xdr_encode_char(acAlias[i]);

        xdrs.xdr_encode_short(wPortalCount);

        xdrs.xdr_encode_int(iTargetID);
        xdrs.xdr_encode_int(iLogicalIndex);
        xdrs.xdr_encode_int(iDeviceState);
        xdrs.xdr_encode_int(iReservedFlags);
        xdrs.xdr_encode_int(iNextValid);
        xdrs.xdr_encode_int(iDDBLink);
        xdrs.xdr_encode_int(iCHAPTableIndex);
        xdrs.xdr_encode_int(iMaxTxDataSegmentLen);
        xdrs.xdr_encode_int(iTargetPortalGroupID);
        xdrs.xdr_encode_int(iConnectionOpts);
        xdrs.xdr_encode_int(iNewTargetID);

        for (int i = 0; i < 64; i++)
            xdrs.xdr_encode_char(acReserved[i]);

        xdrs.xdr_encode_int(iReserved);

        status.xdr_encode(xdrs);

        // A boolean flag tells the reader whether a LUNEntry body follows; without it the reader
        // could not tell a missing list from the next field.
        xdrs.xdr_encode_boolean(LUNList != null);
        if (LUNList != null) LUNList.xdr_encode(xdrs);

        // The chain is encoded recursively, one stack frame per linked entry, so it must end in
        // null; a cycle would recurse until the stack overflows.
        xdrs.xdr_encode_boolean(next != null);
        if (next != null) next.xdr_encode(xdrs);

    }

    /**
     * Reads every field in encode order, allocating new arrays and nested objects first so the
     * decoded record shares nothing with what it held before. If an RPCError propagates from the
     * stream, fields read before the failure keep their new values and later ones keep the old.
     */
    public void xdr_decode(XDRStream xdrs) throws RPCError {
        cRxTCPWinScaleFactor = xdrs.xdr_decode_char();
        cTxTCPWinScaleFactor = xdrs.xdr_decode_char();
        iMiscOptions = xdrs.xdr_decode_int();

        acProductId = new char[64];
        for (int i = 0; i < 64; i++)
            acProductId[i] = xdrs.xdr_decode_char();

        acVendorId = new char[64];
        for (int i = 0; i < 64; i++)
            acVendorId[i] = xdrs.xdr_decode_char();

        acProductRevision = new char[64];
        for (int i = 0; i < 64; i++)
            acProductRevision[i] = xdrs.xdr_decode_char();

        iBus = xdrs.xdr_decode_int();
        iTarget = xdrs.xdr_decode_int();
        iLun = xdrs.xdr_decode_int();
        iNumberLUNs = xdrs.xdr_decode_int();
        cMultipathControl = xdrs.xdr_decode_char();
        cNewMultipathControl = xdrs.xdr_decode_char();
        wBaseLunNumber = xdrs.xdr_decode_short();
        cOptions = xdrs.xdr_decode_char();
        cControl = xdrs.xdr_decode_char();
        iExeCount = xdrs.xdr_decode_int();
        iTargetSessID = xdrs.xdr_decode_int();

        wInitiatorSessID = new short[6];
        for (int i = 0; i < 6; i++)
            wInitiatorSessID[i] = xdrs.xdr_decode_short();

        DeviceInfo = new ISCSIDevice();
        DeviceInfo.xdr_decode(xdrs);
        TargetPortalIPAddr = new IPAddr();
        TargetPortalIPAddr.xdr_decode(xdrs);

        aciSCSIName = new char[256];
        for (int i = 0; i < 256; i++)
            aciSCSIName[i] = xdrs.xdr_decode_char();

        acAlias = new char[32];
        for (int i = 0; i < 32; i++)
            acAlias[i] = xdrs.xdr_decode_char();

        wPortalCount = xdrs.xdr_decode_short();
        iTargetID = xdrs.xdr_decode_int();
        iLogicalIndex = xdrs.xdr_decode_int();
        iDeviceState = xdrs.xdr_decode_int();
        iReservedFlags = xdrs.xdr_decode_int();
        iNextValid = xdrs.xdr_decode_int();
        iDDBLink = xdrs.xdr_decode_int();
        iCHAPTableIndex = xdrs.xdr_decode_int();
        iMaxTxDataSegmentLen = xdrs.xdr_decode_int();
        iTargetPortalGroupID = xdrs.xdr_decode_int();
        iConnectionOpts = xdrs.xdr_decode_int();
        iNewTargetID = xdrs.xdr_decode_int();

        acReserved = new char[64];
        for (int i = 0; i < 64; i++)
            acReserved[i] = xdrs.xdr_decode_char();

        iReserved = xdrs.xdr_decode_int();
        status = new Status();
        status.xdr_decode(xdrs);

        // Reset to null before reading the flag, so a false flag clears the LUNEntry the
        // constructor created.
        LUNList = null;
        if (xdrs.xdr_decode_boolean()) {
            LUNList = new LUNEntry();
            LUNList.xdr_decode(xdrs);
        }

        next = null;
        if (xdrs.xdr_decode_boolean()) {
            // The constructor's defaults for the new entry are all overwritten, since its
            // xdr_decode assigns every field.
            next = new DeviceEntry();
            next.xdr_decode(xdrs);
        }

    }

    /**
     * These array sizes must match the literal counts in xdr_encode and xdr_decode: 64 for
     * product, vendor, revision and reserved chars, 6 for session IDs, 256 for the iSCSI name and
     * 32 for the alias.
     */
    public char[] acProductId = new char[64];
    public char[] acVendorId = new char[64];
    public char[] acProductRevision = new char[64];
    public int iBus;
    public int iTarget;
    public int iLun;
    public int iNumberLUNs;
    public char cMultipathControl;
    public char cNewMultipathControl;
    public short wBaseLunNumber;
    public char cOptions;
    public char cControl;
    public int iExeCount;
    public int iTargetSessID;
    public short[] wInitiatorSessID = new short[6];
    public ISCSIDevice DeviceInfo = new ISCSIDevice();
    public IPAddr TargetPortalIPAddr = new IPAddr();
    public char[] aciSCSIName = new char[256];
    public char[] acAlias = new char[32];
    public short wPortalCount;
    public int iTargetID;
    public int iLogicalIndex;
    public int iDeviceState;
    public int iReservedFlags;
    public int iNextValid;
    public int iDDBLink;
    public int iCHAPTableIndex;
    public int iMaxTxDataSegmentLen;
    public int iTargetPortalGroupID;
    public int iConnectionOpts;
    public int iNewTargetID;
    public char[] acReserved = new char[64];
    public int iReserved;
    public Status status = new Status();
    public LUNEntry LUNList;
    /**
     * Link to the following record; null ends the chain both in memory and on the wire.
     */
    public DeviceEntry next;
    /**
     * Declared last but encoded and decoded first, ahead of acProductId.
     */
    public char cRxTCPWinScaleFactor;
    public char cTxTCPWinScaleFactor;
    public int iMiscOptions;
}
