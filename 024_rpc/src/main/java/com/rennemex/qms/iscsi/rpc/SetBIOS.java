/*
 * Packs request fields for XDR. iBypassAgentRebuild goes first, though declared last. Then come
 * the sequence number, a Security block, the commit value, the adapter number, an optional
 * BIOSEntry behind a presence flag, two reserved ints and 64 reserved chars. Decoding reads the
 * same order and leaves BIOSData null when the flag is false.
 */
package com.rennemex.qms.iscsi.rpc;

import JRPC.RPCError;
import JRPC.XDRStream;
import JRPC.XDRType;

public class SetBIOS implements XDRType
{
    public int iSequenceNumber;
    public Security security = new Security();
    public int iCommitValue;
    public int iAdapterNum;
    public BIOSEntry BIOSData;
    public int iReserved1;
    public int iReserved2;
    public char[] acReserved = new char[64];

    public void xdr_encode( XDRStream xdrs )
    {
        xdrs.xdr_encode_int(iBypassAgentRebuild);
        xdrs.xdr_encode_int(iSequenceNumber);
        // security is written without a flag, so it must be non-null, while BIOSData may be null.
        security.xdr_encode(xdrs);
        xdrs.xdr_encode_int(iCommitValue);
        xdrs.xdr_encode_int(iAdapterNum);
        xdrs.xdr_encode_boolean(BIOSData != null);
        if (BIOSData != null)
            BIOSData.xdr_encode(xdrs);
        xdrs.xdr_encode_int(iReserved1);
        xdrs.xdr_encode_int(iReserved2);
        for (int iii = 0; iii < 64; iii++)
        {
            xdrs.xdr_encode_char(acReserved[iii]);
        }
    }

    public void xdr_decode( XDRStream xdrs ) throws RPCError
    {
        iBypassAgentRebuild = xdrs.xdr_decode_int();
        iSequenceNumber = xdrs.xdr_decode_int();
        security = new Security();
        security.xdr_decode(xdrs);
        iCommitValue = xdrs.xdr_decode_int();
        iAdapterNum = xdrs.xdr_decode_int();
        // Reset before the flag, so a false flag yields null rather than keeping an older entry.
        BIOSData = null;
        if (xdrs.xdr_decode_boolean())
        {
            BIOSData = new BIOSEntry();
            BIOSData.xdr_decode(xdrs);
        }
        iReserved1 = xdrs.xdr_decode_int();
        iReserved2 = xdrs.xdr_decode_int();
        acReserved = new char[64];
        for (int iii = 0; iii < 64; iii++)
        {
            acReserved[iii] = xdrs.xdr_decode_char();
        }
    }
    public int iBypassAgentRebuild;
}
