/*
 * Wraps an optional QAPI_BRIDGE_STATISTICS for XDR: a boolean flag comes first, and the statistics
 * record follows only when the flag is true.
 */
package com.rennemex.qms.bridge.rpc;

import JRPC.RPCError;
import JRPC.XDRStream;
import JRPC.XDRType;

public class pqapiBridgeStatistics_t implements XDRType {
    public QAPI_BRIDGE_STATISTICS value;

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
            value = new QAPI_BRIDGE_STATISTICS();
            value.xdr_decode(stream);
        }
    }
}
