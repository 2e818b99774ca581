/*
 * Carries one IKE security-association record, and any records chained after it, in XDR form for
 * an RPC exchange. xdr_encode writes every field in a fixed order and then a boolean flag telling
 * whether a next element follows, recursing into it; xdr_decode reads the same sequence back, so
 * both methods must keep the exact same field order and widths. The eight-byte arrays travel as
 * raw opaque data and are never turned into numbers here.
 */
package com.rennemex.qms.iscsi.rpc;

import JRPC.RPCError;
import JRPC.XDRStream;
import JRPC.XDRType;

public class SAInfoIKE implements XDRType
{
	public IPAddr RemoteIPAddr = new IPAddr();				/* peer IP address */
	public byte InitiatorCookie[] = new byte[8];	/* IKE Cookie */
	public byte ResponderCookie[] = new byte[8];
	public int iLocalPort;
	public int iRemotePort;
	public short wPeerMajorVersion; 		/* IKE maj version */
	public short wPeerMinorVersion; 		/* IKE min version */
	public byte lSADOI[] = new byte[8]; 				/* SA Domain of Interp */
	public int iStatus; 					/* SA status */
	public short wLocallyInitiated;
	public int iExchangeType;
	public byte lTime[] = new byte[8];
	public byte lOutPkts[] = new byte[8];
	public byte lInPkts[] = new byte[8];
	public byte lOutBytes[] = new byte[8];
	public byte lInBytes[] = new byte[8];
	public int iPriority;			//SA Priority
	public SAInfoIKE next;			//IKE-SAs are linked; next element of the list, or null

	/**
	 * Each list element adds one level of recursion, so encoding a chain of n records nests n
	 * calls.
	 */
	public void xdr_encode(XDRStream xdrs)
	{
		RemoteIPAddr.xdr_encode(xdrs);
		xdrs.xdr_encode_opaque(InitiatorCookie,8);
		xdrs.xdr_encode_opaque(ResponderCookie,8);
		
		xdrs.xdr_encode_int(iLocalPort);
		xdrs.xdr_encode_int(iRemotePort);
		xdrs.xdr_encode_short(wPeerMajorVersion);
		xdrs.xdr_encode_short(wPeerMinorVersion);
		xdrs.xdr_encode_opaque(lSADOI,8);
		xdrs.xdr_encode_int(iStatus);
		xdrs.xdr_encode_short(wLocallyInitiated);
		xdrs.xdr_encode_int(iExchangeType);
		xdrs.xdr_encode_opaque(lTime,8);
		xdrs.xdr_encode_opaque(lOutPkts,8);
		xdrs.xdr_encode_opaque(lInPkts,8);
		xdrs.xdr_encode_opaque(lOutBytes,8);
		xdrs.xdr_encode_opaque(lInBytes,8);
		
		xdrs.xdr_encode_int(iPriority);
		
		// For a chain of three records the flags written are true, true, false, which tells the
		// decoder where the list stops.
		xdrs.xdr_encode_boolean(next != null);
		if(next != null) next.xdr_encode(xdrs);
	}

	public void xdr_decode(XDRStream xdrs) throws RPCError
	{
		// A new object replaces the old one rather than being filled in, so any other reference to
		// the previous address is left as it was.
		RemoteIPAddr = new IPAddr();
		
		RemoteIPAddr.xdr_decode(xdrs);
		InitiatorCookie = xdrs.xdr_decode_opaque(8);
		ResponderCookie = xdrs.xdr_decode_opaque(8);
		
		iLocalPort = xdrs.xdr_decode_int();
		iRemotePort = xdrs.xdr_decode_int();
		wPeerMajorVersion = xdrs.xdr_decode_short();
		wPeerMinorVersion = xdrs.xdr_decode_short();
		lSADOI = xdrs.xdr_decode_opaque(8);
		iStatus = xdrs.xdr_decode_int();
		wLocallyInitiated = xdrs.xdr_decode_short();
		iExchangeType = xdrs.xdr_decode_int();
		lTime = xdrs.xdr_decode_opaque(8);
		lOutPkts = xdrs.xdr_decode_opaque(8);
		lInPkts = xdrs.xdr_decode_opaque(8);
		lOutBytes = xdrs.xdr_decode_opaque(8);
		lInBytes = xdrs.xdr_decode_opaque(8);	

		iPriority = xdrs.xdr_decode_int();
		
		// Cleared first so an object being reused never keeps an earlier chain when the flag read
		// next is false.
		next = null;
		if(xdrs.xdr_decode_boolean())
		{
			next = new SAInfoIKE();
			next.xdr_decode(xdrs);
		}
	}
	
}
