/*
 * Wraps an optional StatusEntry for XDR by writing a presence boolean and then the entry only when
 * one exists. Decoding mirrors this and leaves value null when the flag is false.
 */
package com.rennemex.qms.iscsi.rpc;

import JRPC.RPCError;
import JRPC.XDRStream;
import JRPC.XDRType;

import java.util.Date;

public class StatusList implements XDRType
{
    // Public Methods
    public StatusList()
    {
        super();

        // The field initializer has already created value, so it is non-null here. The cast keeps
        // only the low 32 bits of the millisecond count.
        value.iTimeOfLastChange = (int) new Date().getTime();
    }

    public void xdr_encode( XDRStream xdrs )
    {
        xdrs.xdr_encode_boolean(value != null ? true : false);
        if ( value != null )
            value.xdr_encode( xdrs );
        return;
    }

    public void xdr_decode( XDRStream xdrs )  throws RPCError
    {
        value = null;
        boolean flag = xdrs.xdr_decode_boolean();
        if ( flag )
        {
            value = new StatusEntry();
            value.xdr_decode( xdrs );
        }
        return;
    }

    // Public instance data member
    public StatusEntry value = new StatusEntry();
};
