/*
 * One node of a singly linked list of feature settings serialized for XDR. Each node writes its
 * own fields, then a boolean saying whether pNextEntry follows, then recurses into it. A whole
 * chain therefore encodes and decodes with one call on its head.
 */
package com.rennemex.qms.hba.rpc;

import JRPC.RPCError;
import JRPC.XDRStream;
import JRPC.XDRType;

public class FeatureSetEntry implements XDRType
{
	public int iFeature;
	public int iCurrent;
	public int iOperation;
	public char [] acReserved;
	public int iReserved;
	public FeatureSetEntry pNextEntry;

	public FeatureSetEntry() {
		acReserved = new char[64];
	}

	public void xdr_encode(XDRStream xdrs) {
		int i;

		xdrs.xdr_encode_int(iFeature);
		xdrs.xdr_encode_int(iCurrent);
		xdrs.xdr_encode_int(iOperation);
		for (i = 0; i < 64; i++)
			xdrs.xdr_encode_char(i < acReserved.length ? acReserved[i] : 0);
		xdrs.xdr_encode_int(iReserved);
		xdrs.xdr_encode_boolean(pNextEntry != null);
		if (pNextEntry != null)
			pNextEntry.xdr_encode(xdrs);
	}

	public void xdr_decode(XDRStream xdrs) throws RPCError {
		int i;

		iFeature = xdrs.xdr_decode_int();
		iCurrent = xdrs.xdr_decode_int();
		iOperation = xdrs.xdr_decode_int();
		acReserved = new char[64];
		for (i = 0; i < 64; i++)
			acReserved[i] = xdrs.xdr_decode_char();
		iReserved = xdrs.xdr_decode_int();
		// Cleared first so that, when the flag is false, a reused object keeps no stale successor.
		pNextEntry = null;
		if (xdrs.xdr_decode_boolean()) {
			pNextEntry = new FeatureSetEntry();
			pNextEntry.xdr_decode(xdrs);
		}
	}

}

// ********************************************************** End FeatureSetEntry
