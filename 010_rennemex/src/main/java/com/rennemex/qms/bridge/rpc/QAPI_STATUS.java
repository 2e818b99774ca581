/*
 * Holds a status record of three integers, two 16-char arrays and a trailing integer, and moves it
 * to and from an XDR stream in one field order shared by encode and decode.
 */
package com.rennemex.qms.bridge.rpc;

import JRPC.RPCError;
import JRPC.XDRStream;
import JRPC.XDRType;

public class QAPI_STATUS implements XDRType {
    public int iValidSize;

    public int iSequenceNumber;

    public int iStatus;

    public char acStatus[] = new char[16];

    public char acReserved[] = new char[16];

    public int iReserved;

    public void xdr_encode(XDRStream stream) {
        stream.xdr_encode_int(iValidSize);
        stream.xdr_encode_int(iSequenceNumber);
        stream.xdr_encode_int(iStatus);
        // Both char arrays are written at exactly 16 entries each, so callers must keep them at
        // least that long.
        for (int i = 0; i < 16; i++) {
            stream.xdr_encode_char(acStatus[i]);
        }
        for (int i = 0; i < 16; i++) {
            stream.xdr_encode_char(acReserved[i]);
        }
        stream.xdr_encode_int(iReserved);
    }

    public void xdr_decode(XDRStream stream) throws RPCError  {
        iValidSize = stream.xdr_decode_int();
        iSequenceNumber = stream.xdr_decode_int();
        iStatus = stream.xdr_decode_int();
        // Decode allocates fresh arrays rather than filling the old ones, so an array obtained
        // before the call keeps its earlier contents.
        acStatus = new char[16];
        for (int i = 0; i < 16; i++) {
            acStatus[i] = stream.xdr_decode_char();
        }
        acReserved = new char[16];
        for (int i = 0; i < 16; i++) {
            acReserved[i] = stream.xdr_decode_char();
        }
        iReserved = stream.xdr_decode_int();
    }
}
