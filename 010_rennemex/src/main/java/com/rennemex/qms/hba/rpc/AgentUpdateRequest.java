package com.rennemex.qms.hba.rpc;

import JRPC.RPCError;
import JRPC.XDRStream;
import JRPC.XDRType;

/**
 * Fields are encoded and decoded in the same fixed order, so a change to one method must be
 * mirrored in the other.
 */
public class AgentUpdateRequest implements XDRType {

	public int iControl;
	public int iSize;
	public char[] acAgentName = new char[64];
	public byte[] agentData = new byte[2097152];
	public Security security = new Security();
	public char[] acReserved = new char[64];
	public int iReserved;

	public void xdr_encode(XDRStream xdrs) {
		xdrs.xdr_encode_int(this.iControl);
		xdrs.xdr_encode_int(this.iSize);
		// Always writes exactly 64 chars; a shorter array throws ArrayIndexOutOfBoundsException.
		for (int i = 0; i < 64; i++) {
			xdrs.xdr_encode_char(this.acAgentName[i]);
		}
		// Always sends the full 2097152-byte (2 MiB) buffer, whatever iSize holds.
		xdrs.xdr_encode_opaque(this.agentData, 2097152);
		this.security.xdr_encode(xdrs);
		for (int i = 0; i < 64; i++) {
			xdrs.xdr_encode_char(this.acReserved[i]);
		}
		xdrs.xdr_encode_int(this.iReserved);
	}

	public void xdr_decode(XDRStream xdrs) throws RPCError {
		this.iControl = xdrs.xdr_decode_int();
		this.iSize = xdrs.xdr_decode_int();
		this.acAgentName = new char[64];
		for (int i = 0; i < 64; i++) {
			this.acAgentName[i] = xdrs.xdr_decode_char();
		}
		this.agentData = xdrs.xdr_decode_opaque(2097152);
		this.security = new Security();
		this.security.xdr_decode(xdrs);
		this.acReserved = new char[64];
		for (int i = 0; i < 64; i++) {
			this.acReserved[i] = xdrs.xdr_decode_char();
		}
		this.iReserved = xdrs.xdr_decode_int();
	}

}
