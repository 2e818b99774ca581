/*
 * Carries three integer log settings plus reserved padding over an XDR stream. Encode writes the
 * fields in a fixed order and decode reads them back in that same order, so both sides must agree
 * field for field.
 */
package com.rennemex.qms.bridge.rpc;

import JRPC.RPCError;
import JRPC.XDRStream;
import JRPC.XDRType;

public class QAPI_SET_LOG_DATA implements XDRType {
    public int iLogModuleMask;

    public int iLogLevelMask;

    public int iLogLength;

    public char acReserved[] = new char[32];

    public int iReserved;

    public void xdr_encode(XDRStream stream) {
        stream.xdr_encode_int(iLogModuleMask);
        stream.xdr_encode_int(iLogLevelMask);
        stream.xdr_encode_int(iLogLength);
        // Exactly 32 chars are sent, so acReserved must hold at least 32; any beyond that are
        // never written.
        for (int i = 0; i < 32; i++) {
            stream.xdr_encode_char(acReserved[i]);
        }
        stream.xdr_encode_int(iReserved);
    }

    public void xdr_decode(XDRStream stream) throws RPCError  {
        iLogModuleMask = stream.xdr_decode_int();
        iLogLevelMask = stream.xdr_decode_int();
        iLogLength = stream.xdr_decode_int();
        acReserved = new char[32];
        for (int i = 0; i < 32; i++) {
            acReserved[i] = stream.xdr_decode_char();
        }
        iReserved = stream.xdr_decode_int();
    }
}
