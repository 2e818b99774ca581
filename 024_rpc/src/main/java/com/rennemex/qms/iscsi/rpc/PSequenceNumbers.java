/*
 * Treats a SequenceNumbers record as optional on the wire: the boolean comes first, and the record
 * follows only if value is set. A false flag decodes to a null value.
 */
package com.rennemex.qms.iscsi.rpc;

import JRPC.RPCError;
import JRPC.XDRStream;
import JRPC.XDRType;

public class PSequenceNumbers implements XDRType
{
    public SequenceNumbers value =new SequenceNumbers();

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
            value = new SequenceNumbers();
            value.xdr_decode(xdrs);
        }
    }
}
