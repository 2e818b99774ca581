/*
 * Carries a management network interface's settings (DHCP flag, IPv4 and IPv6 addresses, subnet
 * mask, gateway, MAC, link status and address type) behind a header and a status, and converts
 * them to and from a JRPC XDR stream. xdr_encode and xdr_decode walk the fields in one fixed
 * order, and no part is optional, so every message has the same shape.
 */
package com.rennemex.qms.bridge.rpc;

import JRPC.RPCError;
import JRPC.XDRStream;
import JRPC.XDRType;

public class QAPI_MANAGEMENT_INTERFACE_PARAMS implements XDRType
{

    public QAPI_HEADER	sHeader = new QAPI_HEADER();
    public QAPI_STATUS	sStatus = new QAPI_STATUS();
    public int		iDhcpEnabled;
    /**
     * Addresses are held as raw char arrays, not strings. Encode writes exactly 4, 16, 4, 4 and 6
     * elements from these arrays, so each must be at least that long.
     */
    public char []	acIpAddr = new char[4];		   /* IPv4 address */
    public char []	acIpV6Addr = new char[16];	   /* IPv6 address */
    public char []	acSubNetMask = new char[4];    /* Subnet mask */
    public char []	acGatewayIpAddr = new char[4]; /* Gateway address */
    public char [] 	acMac = new char[6];		   /* MAC address */
    /** Link status */
    public int		iLinkStatus;
    public int		iIpAddrType;
    public char []	acReserved = new char[32];
    public int		iReserved;

    public QAPI_MANAGEMENT_INTERFACE_PARAMS ()
    {
    }

    public void xdr_encode(XDRStream xdrs)
    {
        sHeader.xdr_encode (xdrs);

        sStatus.xdr_encode (xdrs);

        xdrs.xdr_encode_int (iDhcpEnabled);					            // 4

        // The IPv4 and IPv6 arrays are both always written; encode never looks at iIpAddrType to
        // pick one of them.
        for (int i=0; i < 4; i++)
            xdrs.xdr_encode_char (acIpAddr[i]);			                            // 4
        for (int i=0; i < 16; i++)
            xdrs.xdr_encode_char (acIpV6Addr[i]);		                        // 16
        for (int i=0; i < 4; i++)
            xdrs.xdr_encode_char (acSubNetMask[i]);		                        // 4
        for (int i=0; i < 4; i++)
            xdrs.xdr_encode_char (acGatewayIpAddr[i]);	                        // 4
        for (int i=0; i < 6; i++)
            xdrs.xdr_encode_char (acMac[i]);			                                    // 6

        xdrs.xdr_encode_int (iLinkStatus);					            // 4
        xdrs.xdr_encode_int (iIpAddrType);					            // 4

        for (int i=0; i < 32; i++)
            xdrs.xdr_encode_char (acReserved[i]);		                            // 32
        xdrs.xdr_encode_int (iReserved);

    }

    public void xdr_decode(XDRStream xdrs)
            throws RPCError
    {
        // Header and status are decoded into new objects, so references a caller kept to the
        // previous ones are not changed by this decode.
        sHeader = new QAPI_HEADER();
        sHeader.xdr_decode (xdrs);

        sStatus = new QAPI_STATUS();
        sStatus.xdr_decode (xdrs);

        iDhcpEnabled = xdrs.xdr_decode_int ();

        acIpAddr = new char[4];
        for (int i=0; i < 4; i++)
            acIpAddr[i] = xdrs.xdr_decode_char ();

        acIpV6Addr = new char[16];
        for (int i=0; i < 16; i++)
            acIpV6Addr[i] = xdrs.xdr_decode_char ();

        acSubNetMask = new char[4];
        for (int i=0; i < 4; i++)
            acSubNetMask[i] = xdrs.xdr_decode_char ();

        acGatewayIpAddr = new char[4];
        for (int i=0; i < 4; i++)
            acGatewayIpAddr[i] = xdrs.xdr_decode_char ();

        acMac = new char[6];
        for (int i=0; i < 6; i++)
            acMac[i] = xdrs.xdr_decode_char ();

        iLinkStatus = xdrs.xdr_decode_int ();

        iIpAddrType = xdrs.xdr_decode_int ();

        acReserved = new char[32];
        for (int i=0; i < 32; i++)
            acReserved[i] = xdrs.xdr_decode_char ();
        iReserved = xdrs.xdr_decode_int();

    }


}
