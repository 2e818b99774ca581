/*
 * Wraps a Status that is treated as always present: no presence flag is written, the constructor
 * supplies an instance, and decode replaces it with a freshly decoded one.
 */
package com.rennemex.qms.hba.rpc;

import JRPC.RPCError;
import JRPC.XDRStream;
import JRPC.XDRType;

public class PStatus implements XDRType
{
	public Status value;

	public PStatus() {
		value = new Status();
	}

	public void xdr_encode(XDRStream xdrs) {
		value.xdr_encode(xdrs);
	}

	public void xdr_decode(XDRStream xdrs) throws RPCError {
		value = new Status();
		value.xdr_decode(xdrs);
	}

}

// ********************************************************** End PStatus
