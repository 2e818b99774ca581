/*
 * Wraps an optional QAPI_LIST_OF_PRESENTED_TARGETS for XDR, writing a boolean presence flag and
 * then the list body only when the field is non-null.
 */
package com.rennemex.qms.bridge.rpc;

import JRPC.RPCError;
import JRPC.XDRStream;
import JRPC.XDRType;

public class pqapiPresentedTargetList_t implements XDRType
{
	public QAPI_LIST_OF_PRESENTED_TARGETS value;

	public pqapiPresentedTargetList_t()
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
		// Cleared first so a false flag on the stream always leaves no stale list.
		value = null;
		if ( xdrs.xdr_decode_boolean() )
		{
			value = new QAPI_LIST_OF_PRESENTED_TARGETS();
			value.xdr_decode( xdrs );
		}
	}
}
