/*
 * Carries NTP settings behind a header and a status: an enabled flag, an optional linked list of
 * server addresses and a status value. These are serialized over a JRPC XDR stream. The server
 * list goes out as a boolean presence flag, followed when true by the QAPI_SERVER_IP_ADDRESS
 * chain, which encodes its own further nodes.
 */
package com.rennemex.qms.bridge.rpc;

import JRPC.RPCError;
import JRPC.XDRStream;
import JRPC.XDRType;

public class QAPI_NTP_PARAMS implements XDRType
{

    public QAPI_HEADER sHeader = new QAPI_HEADER();
    public QAPI_STATUS sStatus = new QAPI_STATUS();
    public int iNtpEnabled;					   			// 4
    public QAPI_SERVER_IP_ADDRESS	pServerList;   // 4(4 + ?)
    public int	iNtpStatus;					   		    // 4
    public char []	acReserved = new char[32];  // 32
    public int	iReserved;					   		    // 4

    public QAPI_NTP_PARAMS ()
    {
    }

    public void xdr_encode(XDRStream xdrs)
    {
        sHeader.xdr_encode (xdrs);
        sStatus.xdr_encode (xdrs);

        xdrs.xdr_encode_int (iNtpEnabled);				// 4
        xdrs.xdr_encode_boolean(pServerList != null);			// 4
        if (pServerList != null)
            pServerList.xdr_encode (xdrs);
        xdrs.xdr_encode_int (iNtpStatus);				// 4

        for (int i=0; i < 32; i++)
            xdrs.xdr_encode_char (acReserved[i]);	// 32
        xdrs.xdr_encode_int (iReserved);			// 4
    }

    public void xdr_decode(XDRStream xdrs)
            throws RPCError
    {
        sHeader = new QAPI_HEADER();
        sHeader.xdr_decode (xdrs);

        sStatus = new QAPI_STATUS();
        sStatus.xdr_decode (xdrs);

        iNtpEnabled = xdrs.xdr_decode_int ();

        // Set to null first, so a false flag leaves no server list behind from a previous decode
        // of this object.
        pServerList = null;
        if (xdrs.xdr_decode_boolean())
        {
            pServerList = new QAPI_SERVER_IP_ADDRESS ();
            pServerList.xdr_decode (xdrs);
        }

        // iNtpStatus can only be read after the whole server chain, since the chain's length is
        // not known until its last false flag.
        iNtpStatus = xdrs.xdr_decode_int ();

        acReserved = new char[32];
        for (int i=0; i < 32; i++)
            acReserved[i] = xdrs.xdr_decode_char ();
        iReserved = xdrs.xdr_decode_int();

    }


}
