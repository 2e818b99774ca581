/*
 * Encodes an optional QAPI_STATUS: true plus the status when set, false alone when null; decoding
 * reverses this and allocates a fresh status.
 */
package com.rennemex.qms.bridge.rpc;

import JRPC.RPCError;
import JRPC.XDRStream;
import JRPC.XDRType;

public class pqapiStatus_t implements XDRType
{
	public QAPI_STATUS value;

	public pqapiStatus_t()
	{
	}

	public void xdr_encode( XDRStream xdrs )
	{
		xdrs.xdr_encode_boolean( value != null );
		if ( value != null )
		{
			value.xdr_encode( xdrs );
		}
	}

	public void xdr_decode( XDRStream xdrs )
		throws RPCError
	{
		value = null;
		if ( xdrs.xdr_decode_boolean() )
		{
			value = new QAPI_STATUS();
			value.xdr_decode( xdrs );
		}
	}
}
