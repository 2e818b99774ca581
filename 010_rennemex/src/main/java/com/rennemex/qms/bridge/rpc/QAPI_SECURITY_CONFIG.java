/*
 * Carries an encryption protocol code, a key length and a fixed 1024-char key buffer behind a
 * header, and serializes them over a JRPC XDR stream. Unlike most of these messages, it has no
 * status block.
 */
package com.rennemex.qms.bridge.rpc;

import JRPC.RPCError;
import JRPC.XDRStream;
import JRPC.XDRType;

public class QAPI_SECURITY_CONFIG implements XDRType
{

    public QAPI_HEADER sHeader = new QAPI_HEADER();
    public int  iEncryptionProtocol;                 //4
    public int  iKeyLength;                          //4
    public char[] acKey = new char[1024];    //1024
    public char[] acReserved = new char[32]; //32
    public int  iReserved;

    public QAPI_SECURITY_CONFIG ()
    {
    }

    public void xdr_encode(XDRStream xdrs)
    {
        sHeader.xdr_encode (xdrs);
        xdrs.xdr_encode_int (iEncryptionProtocol);			   // 4
        xdrs.xdr_encode_int (iKeyLength);					   // 4
        // All 1024 key chars are sent whatever iKeyLength says. With iKeyLength 16 the loop still
        // writes 1024 entries, and decode likewise reads 1024 without checking iKeyLength.
        for (int i=0; i < 1024; i++)
            xdrs.xdr_encode_char (acKey[i]);				   // 1024
        for (int i=0; i < 32; i++)
            xdrs.xdr_encode_char (acReserved[i]);			   // 32
        xdrs.xdr_encode_int (iReserved);						   // 4
    }

    public void xdr_decode(XDRStream xdrs)
            throws RPCError
    {
        sHeader = new QAPI_HEADER();
        sHeader.xdr_decode (xdrs);
        iEncryptionProtocol = xdrs.xdr_decode_int();
        iKeyLength = xdrs.xdr_decode_int();
        // A fresh array replaces the old key buffer, so an array a caller kept from before is not
        // overwritten.
        acKey = new char[1024];
        for (int i=0; i < 1024; i++)
            acKey[i] = xdrs.xdr_decode_char ();

        acReserved = new char[32];
        for (int i=0; i < 32; i++)
            acReserved[i] = xdrs.xdr_decode_char ();

        iReserved = xdrs.xdr_decode_int();

    }


}
