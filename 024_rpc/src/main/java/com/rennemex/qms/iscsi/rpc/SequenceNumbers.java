/*
 * Carries two sequence numbers with a Status and reserved fields through XDR: the stored number,
 * then the operation number, then status, 64 reserved chars and a reserved int.
 */
package com.rennemex.qms.iscsi.rpc;

import JRPC.RPCError;
import JRPC.XDRStream;
import JRPC.XDRType;

public class SequenceNumbers implements XDRType
{
    /**
     * Seeds the two numbers with 220 and 1001 for a new object; decoding overwrites both.
     */
    public SequenceNumbers()
    {
        iStoredSeqNum = 220;
        iOpSeqNum = 1001;
    }

    public int iStoredSeqNum;
    public int iOpSeqNum;
    public Status status = new Status();
    public char[] acReserved = new char[64];
    public int iReserved;

    public void xdr_encode( XDRStream xdrs )
    {
        xdrs.xdr_encode_int(iStoredSeqNum);
        xdrs.xdr_encode_int(iOpSeqNum);
        status.xdr_encode(xdrs);
        for (int iii = 0; iii < 64; iii++)
        {
            xdrs.xdr_encode_char(acReserved[iii]);
        }
        xdrs.xdr_encode_int(iReserved);
    }

    /**
     * Replaces status with a new Status before decoding into it, so a Status obtained earlier from
     * this object keeps its old contents.
     */
    public void xdr_decode( XDRStream xdrs ) throws RPCError
    {
        iStoredSeqNum = xdrs.xdr_decode_int();
        iOpSeqNum = xdrs.xdr_decode_int();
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
