/*
 * Wraps an optional QAPI_FLASH_DATA for XDR, in the same wire form as pqapiFruImage_t: a boolean
 * flag first, then the data only when the flag is true.
 */
package com.rennemex.qms.bridge.rpc;

import JRPC.RPCError;
import JRPC.XDRStream;
import JRPC.XDRType;

public class pqapiFirmwareImage_t implements XDRType {
    public QAPI_FLASH_DATA value;

    public void xdr_encode(XDRStream stream) {
        stream.xdr_encode_boolean(value != null);
        if (value != null) {
            value.xdr_encode(stream);
        }
    }

    public void xdr_decode(XDRStream stream) throws RPCError  {
        // Cleared first so a false flag yields null.
        value = null;
        if (stream.xdr_decode_boolean()) {
            value = new QAPI_FLASH_DATA();
            value.xdr_decode(stream);
        }
    }
}
