/*
 * Serializes one node of a linked list of feature records to and from an XDR stream; each record
 * holds ten ints, a 16-char description, reserved space and a Status block. Each node is followed
 * by a flag and, when the flag is set, the next node through pNextEntry, so decode rebuilds the
 * whole list by recursion.
 */
package com.rennemex.qms.hba.rpc;

import JRPC.RPCError;
import JRPC.XDRStream;
import JRPC.XDRType;

public class FeatureGetEntry implements XDRType
{
	public int iVersion;
	public int iSize;
	public int iFeature;
	public int iGroup;
	/**
	 * The minimum, maximum, default and current values are encoded as plain ints with no range
	 * check here; nothing keeps iCurrent between iMinimum and iMaximum.
	 */
	public int iMinimum;
	public int iMaximum;
	public int iDefault;
	public int iCurrent;
	public int iAttribute;
	public int iOperation;
	public char [] acBriefDesc;
	public char [] acReserved;
	public int iReserved;
	public Status status;
	public FeatureGetEntry pNextEntry;

	public FeatureGetEntry() {
		acBriefDesc = new char[16];
		acReserved = new char[64];
		status = new Status();
	}

	public void xdr_encode(XDRStream xdrs) {
		int i;

		xdrs.xdr_encode_int(iVersion);
		xdrs.xdr_encode_int(iSize);
		xdrs.xdr_encode_int(iFeature);
		xdrs.xdr_encode_int(iGroup);
		xdrs.xdr_encode_int(iMinimum);
		xdrs.xdr_encode_int(iMaximum);
		xdrs.xdr_encode_int(iDefault);
		xdrs.xdr_encode_int(iCurrent);
		xdrs.xdr_encode_int(iAttribute);
		xdrs.xdr_encode_int(iOperation);
		// acBriefDesc always takes 16 chars on the wire: shorter text is zero-padded and longer
		// text is cut at 16.
		for (i = 0; i < 16; i++)
			xdrs.xdr_encode_char(i < acBriefDesc.length ? acBriefDesc[i] : 0);
		for (i = 0; i < 64; i++)
			xdrs.xdr_encode_char(i < acReserved.length ? acReserved[i] : 0);
		xdrs.xdr_encode_int(iReserved);
		status.xdr_encode(xdrs);
		xdrs.xdr_encode_boolean(pNextEntry != null);
		if (pNextEntry != null)
			pNextEntry.xdr_encode(xdrs);
	}

	public void xdr_decode(XDRStream xdrs) throws RPCError {
		int i;

		iVersion = xdrs.xdr_decode_int();
		iSize = xdrs.xdr_decode_int();
		iFeature = xdrs.xdr_decode_int();
		iGroup = xdrs.xdr_decode_int();
		iMinimum = xdrs.xdr_decode_int();
		iMaximum = xdrs.xdr_decode_int();
		iDefault = xdrs.xdr_decode_int();
		iCurrent = xdrs.xdr_decode_int();
		iAttribute = xdrs.xdr_decode_int();
		iOperation = xdrs.xdr_decode_int();
		acBriefDesc = new char[16];
		for (i = 0; i < 16; i++)
			acBriefDesc[i] = xdrs.xdr_decode_char();
		acReserved = new char[64];
		for (i = 0; i < 64; i++)
			acReserved[i] = xdrs.xdr_decode_char();
		iReserved = xdrs.xdr_decode_int();
		status = new Status();
		status.xdr_decode(xdrs);
		// Cleared before the flag is read, so a reused entry does not keep a stale tail.
		pNextEntry = null;
		if (xdrs.xdr_decode_boolean()) {
			pNextEntry = new FeatureGetEntry();
			pNextEntry.xdr_decode(xdrs);
		}
	}

}

// ********************************************************** End FeatureGetEntry
