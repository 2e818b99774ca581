package com.rennemex.qms.bridge.rpc;

import JRPC.RPCError;
import JRPC.XDRStream;
import JRPC.XDRType;

/*
 * A 64-bit time value carried as its high and low 32-bit words.
 */
public class QAPI_TIME implements XDRType {
    public int iTimeHigh;

    public int iTimeLow;

    /**
     * High word goes before low word, and decode reads them in the same order.
     */
    public void xdr_encode(XDRStream stream) {
        stream.xdr_encode_int(iTimeHigh);
        stream.xdr_encode_int(iTimeLow);
    }

    public void xdr_decode(XDRStream stream) throws RPCError  {
        iTimeHigh = stream.xdr_decode_int();
        iTimeLow = stream.xdr_decode_int();
    }
}
