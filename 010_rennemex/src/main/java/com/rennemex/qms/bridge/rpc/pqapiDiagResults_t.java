/*
 * Encodes an optional QAPI_DIAG_RESULTS as a presence flag plus, when not null, the record; decode
 * reads the flag and builds a record only if it is true.
 */
package com.rennemex.qms.bridge.rpc;

import JRPC.RPCError;
import JRPC.XDRStream;
import JRPC.XDRType;

public class pqapiDiagResults_t implements XDRType {
    public QAPI_DIAG_RESULTS value;

    public void xdr_encode(XDRStream stream) {
        stream.xdr_encode_boolean(value != null);
        if (value != null) {
            value.xdr_encode(stream);
        }
    }

    public void xdr_decode(XDRStream stream) throws RPCError  {
        // A false flag leaves value null here.
        value = null;
        if (stream.xdr_decode_boolean()) {
            value = new QAPI_DIAG_RESULTS();
            value.xdr_decode(stream);
        }
    }
}
