/*
 * Serializes a header, a nested status record, a 64-char file name and reserved fields to XDR,
 * with decode reading them in the identical order. The nested records encode themselves inline,
 * with no presence flags, so neither may be null when encoding.
 */
package com.rennemex.qms.bridge.rpc;

import JRPC.RPCError;
import JRPC.XDRStream;
import JRPC.XDRType;

public class QAPI_UNPACK_IMAGE implements XDRType {
    public QAPI_HEADER sHeader = new QAPI_HEADER();

    public QAPI_STATUS sStatus = new QAPI_STATUS();

    public char acFileName[] = new char[64];

    public char acReserved[] = new char[32];

    public int iReserved;

    public void xdr_encode(XDRStream stream) {
        sHeader.xdr_encode(stream);
        sStatus.xdr_encode(stream);
        // The name always takes 64 chars on the wire whatever its text length, so acFileName must
        // hold at least 64.
        for (int i = 0; i < 64; i++) {
            stream.xdr_encode_char(acFileName[i]);
        }
        for (int i = 0; i < 32; i++) {
            stream.xdr_encode_char(acReserved[i]);
        }
        stream.xdr_encode_int(iReserved);
    }

    public void xdr_decode(XDRStream stream) throws RPCError  {
        sHeader = new QAPI_HEADER();
        sHeader.xdr_decode(stream);
        sStatus = new QAPI_STATUS();
        sStatus.xdr_decode(stream);
        acFileName = new char[64];
        for (int i = 0; i < 64; i++) {
            acFileName[i] = stream.xdr_decode_char();
        }
        acReserved = new char[32];
        for (int i = 0; i < 32; i++) {
            acReserved[i] = stream.xdr_decode_char();
        }
        iReserved = stream.xdr_decode_int();
    }
}
