/*
 * Carries file contents in fixed 512-char chunks linked through pNextChunk. Each chunk writes its
 * serial number, its status and the full 512 chars, then a flag, then the next chunk recursively.
 */
package com.rennemex.qms.hba.rpc;

import JRPC.RPCError;
import JRPC.XDRStream;
import JRPC.XDRType;

public class HostFile implements XDRType
{
	public int nSerialNum;
	public int nStatus;
	public char [] acFile;
	public HostFile pNextChunk;

	public HostFile() {
		acFile = new char[512];
	}

	public void xdr_encode(XDRStream xdrs) {
		int i;

		xdrs.xdr_encode_int(nSerialNum);
		xdrs.xdr_encode_int(nStatus);
		// Each chunk costs 512 chars on the wire. A 1200-char file needs three chunks; the last
		// holds 176 chars followed by 336 zeros from the array's default fill.
		for (i = 0; i < 512; i++)
			xdrs.xdr_encode_char(i < acFile.length ? acFile[i] : 0);
		xdrs.xdr_encode_boolean(pNextChunk != null);
		if (pNextChunk != null)
			pNextChunk.xdr_encode(xdrs);
	}

	public void xdr_decode(XDRStream xdrs) throws RPCError {
		int i;

		nSerialNum = xdrs.xdr_decode_int();
		nStatus = xdrs.xdr_decode_int();
		acFile = new char[512];
		for (i = 0; i < 512; i++)
			acFile[i] = xdrs.xdr_decode_char();
		pNextChunk = null;
		if (xdrs.xdr_decode_boolean()) {
			pNextChunk = new HostFile();
			pNextChunk.xdr_decode(xdrs);
		}
	}

}

// ********************************************************** End HostFile
