/*
 * Wraps the head of a DeviceEntry chain: it encodes a presence flag and then, only if the head is
 * non-null, the whole chain, which decoding either rebuilds or leaves null.
 */
package com.rennemex.qms.iscsi.rpc;

import JRPC.RPCError;
import JRPC.XDRStream;
import JRPC.XDRType;

public class DeviceList implements XDRType {

    public DeviceList() {
    }

    public void xdr_encode(XDRStream xdrs) {

        xdrs.xdr_encode_boolean(value != null);
        if (value != null) value.xdr_encode(xdrs);

    }

    public void xdr_decode(XDRStream xdrs) throws RPCError {

        value = null;
        if (xdrs.xdr_decode_boolean()) {
            value = new DeviceEntry();
            value.xdr_decode(xdrs);
        }

    }

    public DeviceEntry value = new DeviceEntry();
}
