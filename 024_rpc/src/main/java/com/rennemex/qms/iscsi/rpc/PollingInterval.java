/*
 * Pairs a polling interval with a Status, 64 reserved chars and a reserved int, written and read
 * over XDR in that order.
 */
package com.rennemex.qms.iscsi.rpc;

import JRPC.RPCError;
import JRPC.XDRStream;
import JRPC.XDRType;

public class PollingInterval implements XDRType
{
    /**
     * Starts the interval at 128; xdr_decode replaces it with whatever the stream holds.
     */
    public PollingInterval()
    {
        iPollingInterval = 128;
    }

    public int iPollingInterval;
    public Status status = new Status();
    public char[] acReserved = new char[64];
    public int iReserved;

    public void xdr_encode( XDRStream xdrs )
    {
        xdrs.xdr_encode_int(iPollingInterval);
        // Status has no presence flag here, so status must be non-null when encoding.
        status.xdr_encode(xdrs);
        for (int iii = 0; iii < 64; iii++)
        {
            xdrs.xdr_encode_char(acReserved[iii]);
        }
        xdrs.xdr_encode_int(iReserved);
    }

    public void xdr_decode( XDRStream xdrs ) throws RPCError
    {
        iPollingInterval = xdrs.xdr_decode_int();
        status = new Status();
        status.xdr_decode(xdrs);
        acReserved = new char[64];
        for (int iii = 0; iii < 64; iii++)
        {
            acReserved[iii] = xdrs.xdr_decode_char();
        }
        iReserved = xdrs.xdr_decode_int();
    }
}
