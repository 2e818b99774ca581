/*
 * Encodes a Status behind a presence flag, so a null value sends only false. Decoding rebuilds a
 * new Status only when the flag is true.
 */
package com.rennemex.qms.iscsi.rpc;

import JRPC.RPCError;
import JRPC.XDRStream;
import JRPC.XDRType;

public class PStatus implements XDRType
{
    public Status value = new Status();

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
            value = new Status();
            value.xdr_decode(xdrs);
        }
    }
}
