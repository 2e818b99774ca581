/*
 * Request to set features on one adapter. It holds header ints, a Security block written inline
 * with no presence flag, and then an optional chain of FeatureSetEntry nodes introduced by a
 * boolean.
 */
package com.rennemex.qms.hba.rpc;

import JRPC.RPCError;
import JRPC.XDRStream;
import JRPC.XDRType;

public class FeatureSetRequest implements XDRType
{
	public int iAdapter;
	public char [] acReserved;
	public int iReserved;
	public Security security;
	public FeatureSetEntry pNextEntry;

	public FeatureSetRequest() {
		acReserved = new char[64];
		// Allocated here because encode calls security.xdr_encode unconditionally; a null security
		// makes encode throw NullPointerException.
		security = new Security();
	}

	public void xdr_encode(XDRStream xdrs) {
		int i;

		xdrs.xdr_encode_int(iAdapter);
		for (i = 0; i < 64; i++)
			xdrs.xdr_encode_char(i < acReserved.length ? acReserved[i] : 0);
		xdrs.xdr_encode_int(iReserved);
		security.xdr_encode(xdrs);
		xdrs.xdr_encode_boolean(pNextEntry != null);
		if (pNextEntry != null)
			pNextEntry.xdr_encode(xdrs);
	}

	public void xdr_decode(XDRStream xdrs) throws RPCError {
		int i;

		iAdapter = xdrs.xdr_decode_int();
		acReserved = new char[64];
		for (i = 0; i < 64; i++)
			acReserved[i] = xdrs.xdr_decode_char();
		iReserved = xdrs.xdr_decode_int();
		security = new Security();
		security.xdr_decode(xdrs);
		// Reset before the flag is read, so decoding into a reused request drops any previous
		// chain.
		pNextEntry = null;
		if (xdrs.xdr_decode_boolean()) {
			pNextEntry = new FeatureSetEntry();
			pNextEntry.xdr_decode(xdrs);
		}
	}

}

// ********************************************************** End FeatureSetRequest
