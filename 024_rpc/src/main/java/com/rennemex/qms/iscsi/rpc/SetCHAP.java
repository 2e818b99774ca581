/*
 * Packs request fields for XDR in a fixed order: sequence number, adapter number, a Security
 * block, commit value, an optional CHAPEntry preceded by a presence flag, 64 reserved chars and a
 * reserved int. Decoding reads them back in the same order.
 */
package com.rennemex.qms.iscsi.rpc;

import JRPC.RPCError;
import JRPC.XDRStream;
import JRPC.XDRType;

public class SetCHAP implements XDRType
{
    public int iSequenceNumber;
    public int iAdapterNumber;
    public Security security = new Security();
    public int iCommitValue;
    public CHAPEntry chapData;
    public char[] acReserved = new char[64];
    public int iReserved;

    public void xdr_encode( XDRStream xdrs )
    {
        xdrs.xdr_encode_int(iSequenceNumber);
        xdrs.xdr_encode_int(iAdapterNumber);
        // Security has no flag and must be non-null; chapData may be null, which sends only a
        // false flag.
        security.xdr_encode(xdrs);
        xdrs.xdr_encode_int(iCommitValue);
        xdrs.xdr_encode_boolean(chapData != null);
        if (chapData != null)
            chapData.xdr_encode(xdrs);
        for (int iii = 0; iii < 64; iii++)
        {
            xdrs.xdr_encode_char(acReserved[iii]);
        }
        xdrs.xdr_encode_int(iReserved);
    }

    public void xdr_decode( XDRStream xdrs ) throws RPCError
    {
        iSequenceNumber = xdrs.xdr_decode_int();
        iAdapterNumber = xdrs.xdr_decode_int();
        security = new Security();
        security.xdr_decode(xdrs);
        iCommitValue = xdrs.xdr_decode_int();
        // Cleared first, so a false flag leaves no CHAPEntry from an earlier decode.
        chapData = null;
        if (xdrs.xdr_decode_boolean())
        {
            chapData = new CHAPEntry();
            chapData.xdr_decode(xdrs);
        }
        acReserved = new char[64];
        for (int iii = 0; iii < 64; iii++)
        {
            acReserved[iii] = xdrs.xdr_decode_char();
        }
        iReserved = xdrs.xdr_decode_int();
    }
}
