/*
 * Holds a block of manufacturing and identity strings behind a header and a status, and moves it
 * across a JRPC XDR stream. The strings include product name, serial number, service tag, OEM user
 * name and password, and others. Every field has a fixed width and none is optional, so xdr_encode
 * and xdr_decode mirror each other, walking the arrays in the same order. Adding, removing or
 * reordering a field changes the layout for both methods and for any peer that reads the stream.
 */
package com.rennemex.qms.bridge.rpc;

import JRPC.RPCError;
import JRPC.XDRStream;
import JRPC.XDRType;

/**
 * The fifteen Vpd arrays add up to 1008 chars: eleven of 64, two of 128, one of 32 and one of 16.
 * acReserved brings the char total to 1040, each written by a separate xdr_encode_char call.
 */
public class QAPI_OEM_MFG_DATA implements XDRType
{

    public QAPI_HEADER  sHeader = new QAPI_HEADER();
    public QAPI_STATUS  sStatus = new QAPI_STATUS();

    public char [] VpdProductName     = new char[64]; //64
    public char [] VpdSymbolicName    = new char[64]; //64
    public char [] VpdSerialNumber    = new char[32]; //32
    public char [] VpdVersionNumber   = new char[16]; //16
    public char [] VpdServiceTag      = new char[64]; //64
    public char [] VpdPosId           = new char[64]; //64
    public char [] VpdHwRev           = new char[64]; //64
    public char [] VpdDateCode        = new char[64]; //64
    public char [] VpdOemFruNumber    = new char[64]; //64
    public char [] VpdOemId           = new char[64]; //64
    public char [] VpdMfgId           = new char[64]; //64
    public char [] VpdOemUserName     = new char[128];//128
    public char [] VpdOemPasswd       = new char[128];//128
    public char [] VpdBuildDate       = new char[64]; //64
    public char [] VpdPlanarPartNo    = new char[64]; //64
    public char [] acReserved	      = new char[32];//32
    public int     iReserved;                          //4

    public QAPI_OEM_MFG_DATA ()
    {
    }

    /**
     * Encode reads each array only up to its declared width, so each array must be at least that
     * long. The field initializers give each array the right size. A caller who assigns a shorter
     * array gets ArrayIndexOutOfBoundsException partway through, after the earlier fields have
     * already been written to the stream.
     */
    public void xdr_encode(XDRStream xdrs)
    {
        sHeader.xdr_encode (xdrs);

        sStatus.xdr_encode (xdrs);

        for (int i=0; i < 64; i++)
            xdrs.xdr_encode_char (VpdProductName[i]);		    // 64
        for (int i=0; i < 64; i++)
            xdrs.xdr_encode_char (VpdSymbolicName[i]);		    // 64
        for (int i=0; i < 32; i++)
            xdrs.xdr_encode_char (VpdSerialNumber[i]);		    // 32
        for (int i=0; i < 16; i++)
            xdrs.xdr_encode_char (VpdVersionNumber[i]);		    // 16
        for (int i=0; i < 64; i++)
            xdrs.xdr_encode_char (VpdServiceTag[i]);		    // 64
        for (int i=0; i < 64; i++)
            xdrs.xdr_encode_char (VpdPosId[i]);			        // 64
        for (int i=0; i < 64; i++)
            xdrs.xdr_encode_char (VpdHwRev[i]);			        // 64
        for (int i=0; i < 64; i++)
            xdrs.xdr_encode_char (VpdDateCode[i]);			    // 64
        for (int i=0; i < 64; i++)
            xdrs.xdr_encode_char (VpdOemFruNumber[i]);	        // 64
        for (int i=0; i < 64; i++)
            xdrs.xdr_encode_char (VpdOemId[i]);			        // 64
        for (int i=0; i < 64; i++)
            xdrs.xdr_encode_char (VpdMfgId[i]);		        	// 64
        for (int i=0; i < 128; i++)
            xdrs.xdr_encode_char (VpdOemUserName[i]);	        // 128
        for (int i=0; i < 128; i++)
            xdrs.xdr_encode_char (VpdOemPasswd[i]);		        // 128
        for (int i=0; i < 64; i++)
            xdrs.xdr_encode_char (VpdBuildDate[i]);		        // 64
        for (int i=0; i < 64; i++)
            xdrs.xdr_encode_char (VpdPlanarPartNo[i]);	        // 64
        for (int i=0; i < 32; i++)
            xdrs.xdr_encode_char (acReserved[i]);		        // 32
        xdrs.xdr_encode_int (iReserved);						// 4
    }

    public void xdr_decode(XDRStream xdrs)
            throws RPCError
    {
        // Decode builds new header and status objects and new arrays rather than filling the
        // existing ones, so a caller holding the old arrays sees them unchanged. If RPCError is
        // thrown partway, fields read before it already hold new values.
        sHeader = new QAPI_HEADER();
        sHeader.xdr_decode (xdrs);

        sStatus = new QAPI_STATUS();
        sStatus.xdr_decode (xdrs);

        VpdProductName = new char[64];
        for (int i=0; i < 64; i++)
            VpdProductName[i] = xdrs.xdr_decode_char ();

        VpdSymbolicName = new char[64];
        for (int i=0; i < 64; i++)
            VpdSymbolicName[i] = xdrs.xdr_decode_char ();

        VpdSerialNumber = new char[32];
        for (int i=0; i < 32; i++)
            VpdSerialNumber[i] = xdrs.xdr_decode_char ();

        VpdVersionNumber = new char[16];
        for (int i=0; i < 16; i++)
            VpdVersionNumber[i] = xdrs.xdr_decode_char ();

        VpdServiceTag = new char[64];
        for (int i=0; i < 64; i++)
            VpdServiceTag[i] = xdrs.xdr_decode_char ();

        VpdPosId = new char[64];
        for (int i=0; i < 64; i++)
            VpdPosId[i] = xdrs.xdr_decode_char ();

        VpdHwRev = new char[64];
        for (int i=0; i < 64; i++)
            VpdHwRev[i] = xdrs.xdr_decode_char ();

        VpdDateCode = new char[64];
        for (int i=0; i < 64; i++)
            VpdDateCode[i] = xdrs.xdr_decode_char ();

        VpdOemFruNumber = new char[64];
        for (int i=0; i < 64; i++)
            VpdOemFruNumber[i] = xdrs.xdr_decode_char ();

        VpdOemId = new char[64];
        for (int i=0; i < 64; i++)
            VpdOemId[i] = xdrs.xdr_decode_char ();

        VpdMfgId = new char[64];
        for (int i=0; i < 64; i++)
            VpdMfgId[i] = xdrs.xdr_decode_char ();

        // The 128-wide VpdOemUserName and VpdOemPasswd are read between VpdMfgId and VpdBuildDate.
        // That position and width must match encode exactly, or every later field shifts.
        VpdOemUserName = new char[128];
        for (int i=0; i < 128; i++)
            VpdOemUserName[i] = xdrs.xdr_decode_char ();

        VpdOemPasswd = new char[128];
        for (int i=0; i < 128; i++)
            VpdOemPasswd[i] = xdrs.xdr_decode_char ();

        VpdBuildDate = new char[64];
        for (int i=0; i < 64; i++)
            VpdBuildDate[i] = xdrs.xdr_decode_char ();

        VpdPlanarPartNo = new char[64];
        for (int i=0; i < 64; i++)
            VpdPlanarPartNo[i] = xdrs.xdr_decode_char ();

        acReserved = new char[32];
        for (int i=0; i < 32; i++)
            acReserved[i] = xdrs.xdr_decode_char ();
        iReserved = xdrs.xdr_decode_int();
    }


}
