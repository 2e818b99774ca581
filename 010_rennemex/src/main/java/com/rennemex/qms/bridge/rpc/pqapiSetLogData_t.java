/*
 * Carries an optional QAPI_SET_LOG_DATA over XDR as a presence flag followed by its body when
 * present.
 */
package com.rennemex.qms.bridge.rpc;

import JRPC.RPCError;
import JRPC.XDRStream;
import JRPC.XDRType;

public class pqapiSetLogData_t implements XDRType
{
	public QAPI_SET_LOG_DATA value;

	public pqapiSetLogData_t()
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
		// Reset to null so a false flag decodes as absent, not as the previous value.
		value = null;
		if ( xdrs.xdr_decode_boolean() )
		{
			value = new QAPI_SET_LOG_DATA();
			value.xdr_decode( xdrs );
		}
	}
}
