/*
 * Represents one server address as a node of a singly linked list and serializes the whole chain
 * from this node over a JRPC XDR stream. Each node writes a presence flag for pNext and then the
 * rest of the chain before its own fields, so the last node's addresses appear first in the
 * stream. Decode recurses the same way.
 */
package com.rennemex.qms.bridge.rpc;

import JRPC.RPCError;
import JRPC.XDRStream;
import JRPC.XDRType;

public class QAPI_SERVER_IP_ADDRESS implements XDRType
{

    /* Next node */
    public QAPI_SERVER_IP_ADDRESS 	pNext;
    public char[]     			acIpAddr = new char[4];          /* IPv4 address */
    public char[]     			acIpV6Addr = new char[16];       /* IPv6 address */
    public int        			iIpAddrType;
    public char[]     			acReserved = new char[32];
    public int        			iReserved;

    public QAPI_SERVER_IP_ADDRESS ()
    {
    }

    /**
     * Encode needs acIpAddr, acIpV6Addr and acReserved to hold at least 4, 16 and 32 chars. Both
     * address arrays are written for every node, whatever iIpAddrType holds.
     */
    public void xdr_encode(XDRStream xdrs)
    {
        xdrs.xdr_encode_boolean(pNext != null);	    // 4
        if (pNext != null)
            pNext.xdr_encode(xdrs);	// 4 +?
        for (int i=0; i < 4; i++)
            xdrs.xdr_encode_char (acIpAddr[i]);	        // 4
        for (int i=0; i < 16; i++)
            xdrs.xdr_encode_char (acIpV6Addr[i]);		// 16
        xdrs.xdr_encode_int (iIpAddrType);				// 4
        for (int i=0; i < 32; i++)
            xdrs.xdr_encode_char (acReserved[i]);		// 32
        xdrs.xdr_encode_int (iReserved);                // 4
    }

    public void xdr_decode(XDRStream xdrs)
            throws RPCError
    {

        // pNext is cleared first, so a false flag ends the chain even on an instance reused from
        // an earlier decode. Recursion depth equals the number of nodes that follow this one.
        pNext = null;
        if (xdrs.xdr_decode_boolean())
        {
            pNext = new QAPI_SERVER_IP_ADDRESS ();
            pNext.xdr_decode (xdrs);  // 4 + ?
        }

        acIpAddr = new char[4];
        for (int i=0; i < 4; i++)
            acIpAddr[i] = xdrs.xdr_decode_char ();    // 4

        acIpV6Addr = new char[16];
        for (int i=0; i < 16; i++)
            acIpV6Addr[i] = xdrs.xdr_decode_char ();  // 16

        iIpAddrType = xdrs.xdr_decode_int ();         // 4

        acReserved = new char[32];
        for (int i=0; i < 32; i++)
            acReserved[i] = xdrs.xdr_decode_char ();   // 32
        iReserved = xdrs.xdr_decode_int();              // 4

    }


}
