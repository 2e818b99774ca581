/*
 * Serialises a possibly null QAPI_LIST_OF_TARGETS as an XDR boolean flag, followed by the target
 * list only when that flag is true.
 */
package com.rennemex.qms.bridge.rpc;

import JRPC.RPCError;
import JRPC.XDRStream;
import JRPC.XDRType;

public class pqapiTargetList_t implements XDRType
{
	public QAPI_LIST_OF_TARGETS value;

	public pqapiTargetList_t()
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
		// Starting from null means the list is replaced, never merged, on each decode.
		value = null;
		if ( xdrs.xdr_decode_boolean() )
		{
			value = new QAPI_LIST_OF_TARGETS();
			value.xdr_decode( xdrs );
		}
	}
}
