/*
 * Encodes a singly linked list of entries, each with a 256-char name, a 32-char alias, an IPAddr
 * and a port, followed by a flag saying whether another entry follows.
 */
package com.rennemex.qms.iscsi.rpc;

import JRPC.RPCError;
import JRPC.XDRStream;
import JRPC.XDRType;

public class ISNSEntry implements XDRType
{
    public char[] aciSCSIName = new char[256];
    public char[] acAlias = new char[32];
    public IPAddr iSNSServerIPAddr = new IPAddr();
    public int iIPPort;
    public ISNSEntry next;

    public void xdr_encode( XDRStream xdrs )
    {
        for (int iii = 0; iii < 256; iii++)
        {
            xdrs.xdr_encode_char(aciSCSIName[iii]);
        }
        for (int iii = 0; iii < 32; iii++)
        {
            xdrs.xdr_encode_char(acAlias[iii]);
        }
        iSNSServerIPAddr.xdr_encode(xdrs);
        xdrs.xdr_encode_int(iIPPort);
        // A three-entry chain is written as entry, true, entry, true, entry, false. Each link
        // recurses, so stack depth grows with list length.
        xdrs.xdr_encode_boolean(next != null);
        if (next != null)
            next.xdr_encode(xdrs);
    }

    public void xdr_decode( XDRStream xdrs ) throws RPCError
    {
        aciSCSIName = new char[256];
        for (int iii = 0; iii < 256; iii++)
        {
            aciSCSIName[iii] = xdrs.xdr_decode_char();
        }
        acAlias = new char[32];
        for (int iii = 0; iii < 32; iii++)
        {
            acAlias[iii] = xdrs.xdr_decode_char();
        }
        iSNSServerIPAddr = new IPAddr();
        iSNSServerIPAddr.xdr_decode(xdrs);
        iIPPort = xdrs.xdr_decode_int();
        // Cleared first, so a false flag ends the list even if this object had a successor before.
        next = null;
        if (xdrs.xdr_decode_boolean())
        {
            next = new ISNSEntry();
            next.xdr_decode(xdrs);
        }
    }
}
