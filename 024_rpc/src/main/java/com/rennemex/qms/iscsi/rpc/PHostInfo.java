/*
 * Wraps a HostInfo as an optional value: a boolean flag goes first and the HostInfo follows only
 * when value is non-null. Decoding sets value to null when the flag is false.
 */
package com.rennemex.qms.iscsi.rpc;

import JRPC.RPCError;
import JRPC.XDRStream;
import JRPC.XDRType;

public class PHostInfo implements XDRType
{
    public HostInfo value = new HostInfo();

    public void xdr_encode( XDRStream xdrs )
    {
        xdrs.xdr_encode_boolean(value != null);
        if (value != null)
            value.xdr_encode(xdrs);
    }

    public void xdr_decode( XDRStream xdrs ) throws RPCError
    {
        value = null;
        if (xdrs.xdr_decode_boolean())
        {
            value = new HostInfo();
            value.xdr_decode(xdrs);
        }
    }
}
