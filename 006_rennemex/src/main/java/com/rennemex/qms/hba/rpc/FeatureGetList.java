/*
 * Wraps an optional FeatureGetEntry for XDR transfer. A presence flag is written first, and the
 * entry follows only when the flag is true, so a null value costs a single boolean.
 */
package com.rennemex.qms.hba.rpc;

import JRPC.RPCError;
import JRPC.XDRStream;
import JRPC.XDRType;

public class FeatureGetList implements XDRType
{
	public FeatureGetEntry value;

	public void xdr_encode(XDRStream xdrs) {
		xdrs.xdr_encode_boolean(value != null);
		if (value != null)
			value.xdr_encode(xdrs);
	}

	public void xdr_decode(XDRStream xdrs) throws RPCError {
		value = null;
		if (xdrs.xdr_decode_boolean()) {
			value = new FeatureGetEntry();
			value.xdr_decode(xdrs);
		}
	}

}

// ********************************************************** End FeatureGetList
