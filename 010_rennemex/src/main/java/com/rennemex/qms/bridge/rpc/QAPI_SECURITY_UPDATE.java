/*
 * Carries four 128-char buffers, named for the old, new and verify passwords and a user name,
 * behind a header, and serializes them over a JRPC XDR stream. There is no status block, and
 * decode reads the four buffers in the exact order encode writes them.
 */
package com.rennemex.qms.bridge.rpc;

import JRPC.RPCError;
import JRPC.XDRStream;
import JRPC.XDRType;

public class QAPI_SECURITY_UPDATE implements XDRType
{

    public QAPI_HEADER  sHeader = new QAPI_HEADER();
    public char[] acOldPassword = new char[128];     // 128
    public char[] acNewPAssword = new char[128];     // 128
    public char[] acVerifyPassword = new char[128];  // 128
    public char[] acUserName = new char[128];        // 128
    public char[] acReserved = new char[32];         // 32
    public int    iReserved;

    public QAPI_SECURITY_UPDATE ()
    {
    }

    /**
     * Nothing here compares acNewPAssword with acVerifyPassword; both are sent as given. Each
     * buffer must hold at least 128 chars, or its loop throws ArrayIndexOutOfBoundsException.
     */
    public void xdr_encode(XDRStream xdrs)
    {
        sHeader.xdr_encode (xdrs);
        for (int i=0; i<128; i++)
            xdrs.xdr_encode_char(acOldPassword[i]);
        for (int i=0; i<128; i++)
            xdrs.xdr_encode_char(acNewPAssword[i]);
        for (int i=0; i<128; i++)
            xdrs.xdr_encode_char(acVerifyPassword[i]);
        for (int i=0; i<128; i++)
            xdrs.xdr_encode_char(acUserName[i]);
        for (int i=0; i<32; i++)
            xdrs.xdr_encode_char(acReserved[i]);
        xdrs.xdr_encode_int(iReserved);					// 4

    }

    public void xdr_decode(XDRStream xdrs)
            throws RPCError
    {
        // New arrays replace the old ones on decode, so arrays a caller kept are not overwritten.
        // If RPCError is thrown partway, the buffers read before it already hold new data.
        sHeader = new QAPI_HEADER();
        sHeader.xdr_decode (xdrs);

        acOldPassword = new char[128];
        for (int i=0; i<128; i++)
            acOldPassword[i] = xdrs.xdr_decode_char();
        acNewPAssword = new char[128];
        for (int i=0; i<128; i++)
            acNewPAssword[i] = xdrs.xdr_decode_char();
        acVerifyPassword = new char[128];
        for (int i=0; i<128; i++)
            acVerifyPassword[i] = xdrs.xdr_decode_char();
        acUserName = new char[128];
        for (int i=0; i<128; i++)
            acUserName[i] = xdrs.xdr_decode_char();
        acReserved = new char[32];
        for (int i=0; i<32; i++)
            acReserved[i] = xdrs.xdr_decode_char();
        iReserved = xdrs.xdr_decode_int();

    }


}
