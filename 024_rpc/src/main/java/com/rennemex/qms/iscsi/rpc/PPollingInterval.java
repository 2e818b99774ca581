/*
 * Sends a PollingInterval as an optional value, a presence flag followed by the record only when
 * value is non-null. On decode a false flag leaves value null.
 */
package com.rennemex.qms.iscsi.rpc;

import JRPC.RPCError;
import JRPC.XDRStream;
import JRPC.XDRType;

public class PPollingInterval implements XDRType
{
    public PollingInterval value = new PollingInterval();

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
            value = new PollingInterval();
            value.xdr_decode(xdrs);
        }
    }
}
