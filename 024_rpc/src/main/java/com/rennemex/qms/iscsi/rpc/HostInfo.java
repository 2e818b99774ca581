/*
 * Describes one host as fixed-width character fields, a nested Status and two ints, and converts
 * it to and from an XDR stream. The constructor fills some fields with default text. xdr_encode
 * writes the fields in a fixed order, and xdr_decode reads them back in that same order, so the
 * two methods must be changed together. Decoding replaces each array and the Status with a newly
 * allocated one.
 */
package com.rennemex.qms.iscsi.rpc;

import JRPC.RPCError;
import JRPC.XDRStream;
import JRPC.XDRType;

public class HostInfo implements XDRType
{
    public HostInfo()
    {
        char acNameDefault[] = "stubbedouthost.example".toCharArray();
        char acTypeDefault[] = "Microsoft Windows 2000 Advanced Server".toCharArray();
        char acVersionDefault[] = "Service Pack 4 (Build 2195)".toCharArray();
        char acAgentVerDefault[] = "1.00.000 (Stubbed Out)".toCharArray();
        char acSDMVerDefault[] = "00.04.00.33 QLSDM.DLL".toCharArray();
        char acIOCTLVerDefault[] = "06IOCTL".toCharArray();
        char acReservedDefault[] = "  ".toCharArray();
        int iReservedDefault = -10;

        for (int ii = 0; ii < 64; ii++)
        {
            if (ii < acNameDefault.length)
                acName[ii] = acNameDefault[ii];
            if (ii < acTypeDefault.length)
                acType[ii] = acTypeDefault[ii];
            if (ii < acVersionDefault.length)
                acVersion[ii] = acVersionDefault[ii];
            if (ii < acAgentVerDefault.length)
                acAgentVer[ii] = acAgentVerDefault[ii];
            if (ii < acSDMVerDefault.length)
                acSDMVer[ii] = acSDMVerDefault[ii];
            if (ii < acIOCTLVerDefault.length)
                acIOCTLVer[ii] = acIOCTLVerDefault[ii];
            if (ii < acReservedDefault.length)
                acReserved[ii] = acReservedDefault[ii];
        }
    }
    /**
     * Each array must hold at least 64 chars, because xdr_encode reads indices 0 to 63. Assigning
     * a shorter array would make encoding throw ArrayIndexOutOfBoundsException.
     */
    public char[] acName = new char[64];
    public char[] acHostID = new char[64];
    public char[] acType = new char[64];
    public char[] acVersion = new char[64];
    public char[] acAgentVer = new char[64];
    public char[] acSDMVer = new char[64];
    public Status status = new Status();
    public char[] acIOCTLVer = new char[64];
    public char[] acReserved = new char[64];
    public int iFeaturesSupported;
    public int iReserved;

    /**
     * Writes 8 arrays of 64 chars (512 chars in all), then the Status, then two ints. This
     * sequence is the wire layout.
     */
    public void xdr_encode( XDRStream xdrs )
    {
        for (int iii = 0; iii < 64; iii++)
        {
            xdrs.xdr_encode_char(acName[iii]);
        }
        for (int iii = 0; iii < 64; iii++)
        {
            xdrs.xdr_encode_char(acHostID[iii]);
        }
        for (int iii = 0; iii < 64; iii++)
        {
            xdrs.xdr_encode_char(acType[iii]);
        }
        for (int iii = 0; iii < 64; iii++)
        {
            xdrs.xdr_encode_char(acVersion[iii]);
        }
        for (int iii = 0; iii < 64; iii++)
        {
            xdrs.xdr_encode_char(acAgentVer[iii]);
        }
        for (int iii = 0; iii < 64; iii++)
        {
            xdrs.xdr_encode_char(acSDMVer[iii]);
        }
        // The Status is written between acSDMVer and acIOCTLVer, not at the end.
        status.xdr_encode(xdrs);
        for (int iii = 0; iii < 64; iii++)
        {
            xdrs.xdr_encode_char(acIOCTLVer[iii]);
        }
        for (int iii = 0; iii < 64; iii++)
        {
            xdrs.xdr_encode_char(acReserved[iii]);
        }
        xdrs.xdr_encode_int(iFeaturesSupported);
        xdrs.xdr_encode_int(iReserved);
    }

    /**
     * If a read throws partway through, the fields already read hold new values and the later
     * fields keep their old ones.
     */
    public void xdr_decode( XDRStream xdrs ) throws RPCError
    {
        acName = new char[64];
        for (int iii = 0; iii < 64; iii++)
        {
            acName[iii] = xdrs.xdr_decode_char();
        }
        acHostID = new char[64];
        for (int iii = 0; iii < 64; iii++)
        {
            acHostID[iii] = xdrs.xdr_decode_char();
        }
        acType = new char[64];
        for (int iii = 0; iii < 64; iii++)
        {
            acType[iii] = xdrs.xdr_decode_char();
        }
        acVersion = new char[64];
        for (int iii = 0; iii < 64; iii++)
        {
            acVersion[iii] = xdrs.xdr_decode_char();
        }
        acAgentVer = new char[64];
        for (int iii = 0; iii < 64; iii++)
        {
            acAgentVer[iii] = xdrs.xdr_decode_char();
        }
        acSDMVer = new char[64];
        for (int iii = 0; iii < 64; iii++)
        {
            acSDMVer[iii] = xdrs.xdr_decode_char();
        }
        // A fresh Status is created before decoding, so a Status object a caller obtained earlier
        // is left untouched.
        status = new Status();
        status.xdr_decode(xdrs);
        acIOCTLVer = new char[64];
        for (int iii = 0; iii < 64; iii++)
        {
            acIOCTLVer[iii] = xdrs.xdr_decode_char();
        }
        acReserved = new char[64];
        for (int iii = 0; iii < 64; iii++)
        {
            acReserved[iii] = xdrs.xdr_decode_char();
        }
        // The two ints come last, after acReserved, matching xdr_encode.
        iFeaturesSupported = xdrs.xdr_decode_int();
        iReserved = xdrs.xdr_decode_int();
    }
}
