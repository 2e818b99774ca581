/*
 * Carries one LUN's description as a node of a singly linked list and moves it to and from a JRPC
 * XDR stream through the XDRType contract. xdr_encode writes a presence flag for pNext, then the
 * rest of the chain, then this node's own integers and fixed-width char arrays. xdr_decode reads
 * the same sequence and rebuilds the chain node by node. Both methods must list the fields in the
 * same order and with the same counts, because the stream carries no field names.
 */
package com.rennemex.qms.bridge.rpc;

import JRPC.RPCError;
import JRPC.XDRStream;
import JRPC.XDRType;

/**
 * With two nodes A then B, the stream holds A's flag, B's flag, B's fields and then A's fields, so
 * the last node's data comes first.
 */
public class QAPI_LUN_INFO implements XDRType
{
    /* Next node */
    public QAPI_LUN_INFO
            pNext;
    public int iBridgeTargetId;
    /* Portal id */
    public int iPortal;
    /* LUN Index */
    public int iLogicalUnitNumber;
    /** Target LUN type */
    public int iTargetType;
    /* Vendor id reported by the target */
    public char[] acVendorId = new char[8];
    /* Product id reported by the target */
    public char[] acProductId = new char[16];
    /* Revision level id reported by the target */
    public char[] acRevisionLevel = new char[4];
    /* Serial number of the target */
    public char[] acSerialNumber = new char[32];
    /* World Wide Unique LUN Number (WWULN) of the target */
    public char[] acWwuln = new char[32];
    /* LUN size (number of sectors) */
    public int lLunSize;
    public int iLuidSize;
    /* LUN State */
    public int iLunState;
    /* Reserved for future use */
    public char[] acReserved = new char[32];
    public int iReserved;

    /**
     * A fresh instance can be encoded as it is: the initializers pre-size every array, and pNext
     * starts null, so a single node writes a false flag.
     */
    public QAPI_LUN_INFO()
    {
    }

    public void xdr_encode(XDRStream xdrs)
    {

        // Encode Next
        xdrs.xdr_encode_boolean(pNext != null);
        if (pNext != null)
            pNext.xdr_encode(xdrs);

        xdrs.xdr_encode_int(iBridgeTargetId);
        xdrs.xdr_encode_int(iPortal);
        xdrs.xdr_encode_int(iLogicalUnitNumber);
        xdrs.xdr_encode_int(iTargetType);

        // Arrays are sent at fixed widths of 8, 16, 4, 32 and 32. An array shorter than its width
        // throws ArrayIndexOutOfBoundsException, and entries past the width are not sent.
        for (int i=0; i < 8; i++)
            xdrs.xdr_encode_char(acVendorId[i]);    // 8
        for (int i=0; i < 16; i++)
            xdrs.xdr_encode_char(acProductId[i]);    // 16
        for (int i=0; i < 4; i++)
            xdrs.xdr_encode_char(acRevisionLevel[i]);    // 4
        for (int i=0; i < 32; i++)
            xdrs.xdr_encode_char(acSerialNumber[i]);    // 32
        for (int i=0; i < 32; i++)
            xdrs.xdr_encode_char(acWwuln[i]);    // 32
        xdrs.xdr_encode_int(lLunSize);                // 4
        xdrs.xdr_encode_int(iLuidSize);            // 4
        xdrs.xdr_encode_int(iLunState);        // 4

        for (int i=0; i < 32; i++)
            xdrs.xdr_encode_char(acReserved[i]);    // 32
        xdrs.xdr_encode_int(iReserved);    // 4
    }

    public void xdr_decode(XDRStream xdrs)
            throws RPCError
    {

        // Decode Next
        pNext = null;
        if (xdrs.xdr_decode_boolean())
        {
            pNext = new QAPI_LUN_INFO();
            // The rest of the list is decoded before this node's own fields, matching the encode
            // order, so call depth grows by one per node.
            pNext.xdr_decode(xdrs);
        }

        iBridgeTargetId = xdrs.xdr_decode_int();
        iPortal = xdrs.xdr_decode_int();
        iLogicalUnitNumber = xdrs.xdr_decode_int();
        iTargetType = xdrs.xdr_decode_int();

        // New arrays replace the old ones, so arrays a caller kept from before are left unchanged.
        // If RPCError is thrown partway, fields read before it already hold new values.
        acVendorId = new char[8];
        for (int i=0; i < 8; i++)
            acVendorId[i] = xdrs.xdr_decode_char();    // 8
        acProductId = new char[16];
        for (int i=0; i < 16; i++)
            acProductId[i] = xdrs.xdr_decode_char();    // 16
        acRevisionLevel = new char[4];
        for (int i=0; i < 4; i++)
            acRevisionLevel[i] = xdrs.xdr_decode_char();    // 4
        acSerialNumber = new char[32];
        for (int i=0; i < 32; i++)
            acSerialNumber[i] = xdrs.xdr_decode_char();    // 32
        acWwuln = new char[32];
        for (int i=0; i < 32; i++)
            acWwuln[i] = xdrs.xdr_decode_char();    // 32
        lLunSize = xdrs.xdr_decode_int();                    // 4
        iLuidSize = xdrs.xdr_decode_int();                // 4
        iLunState = xdrs.xdr_decode_int();                // 4

        acReserved = new char[32];
        for (int i=0; i < 32; i++)
            acReserved[i] = xdrs.xdr_decode_char();    // 32
        iReserved = xdrs.xdr_decode_int();            // 4

    }


}
