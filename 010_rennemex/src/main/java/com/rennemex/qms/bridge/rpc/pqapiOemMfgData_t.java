/*
 * Sends an optional QAPI_OEM_MFG_DATA as a presence flag followed, only when it is not null, by
 * the record; decode mirrors that layout.
 */
package com.rennemex.qms.bridge.rpc;

import JRPC.RPCError;
import JRPC.XDRStream;
import JRPC.XDRType;

public class pqapiOemMfgData_t implements XDRType {
    public QAPI_OEM_MFG_DATA value;

    public void xdr_encode(XDRStream stream) {
        stream.xdr_encode_boolean(value != null);
        if (value != null) {
            value.xdr_encode(stream);
        }
    }

    public void xdr_decode(XDRStream stream) throws RPCError  {
        // A false flag leaves value null, even on a reused object.
        value = null;
        if (stream.xdr_decode_boolean()) {
            value = new QAPI_OEM_MFG_DATA();
            value.xdr_decode(stream);
        }
    }
}
