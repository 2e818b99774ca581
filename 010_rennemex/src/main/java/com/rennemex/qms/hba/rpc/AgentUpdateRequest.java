/*
 * Writes and reads an agent update request in XDR, so xdr_decode must read fields in exactly the
 * order xdr_encode writes them: two ints, a 64-char name, an optional AgentData, the security
 * block, 64 reserved chars and a final int.
 */
package com.rennemex.qms.hba.rpc;

import JRPC.RPCError;
import JRPC.XDRStream;
import JRPC.XDRType;

public class AgentUpdateRequest implements XDRType {

	public int iControl;
	public int iSize;
	public char[] acAgentName = new char[64];
	public AgentData agentData;
	public Security security = new Security();
	public char[] acReserved = new char[64];
	public int iReserved;

	public void xdr_encode(XDRStream xdrs) {
		xdrs.xdr_encode_int(this.iControl);
		xdrs.xdr_encode_int(this.iSize);
		// acAgentName must hold at least 64 chars; only the first 64 are sent.
		for (int i = 0; i < 64; i++) {
			xdrs.xdr_encode_char(this.acAgentName[i]);
		}
		// The AgentData chain follows a flag that says whether it is present.
		xdrs.xdr_encode_boolean(this.agentData != null);
		if (this.agentData != null)
			this.agentData.xdr_encode(xdrs);
		this.security.xdr_encode(xdrs);
		for (int i = 0; i < 64; i++) {
			xdrs.xdr_encode_char(this.acReserved[i]);
		}
		xdrs.xdr_encode_int(this.iReserved);
	}

	public void xdr_decode(XDRStream xdrs) throws RPCError {
		this.iControl = xdrs.xdr_decode_int();
		this.iSize = xdrs.xdr_decode_int();
		// Fresh arrays and objects are created so a reused instance keeps nothing from an earlier
		// decode.
		this.acAgentName = new char[64];
		for (int i = 0; i < 64; i++) {
			this.acAgentName[i] = xdrs.xdr_decode_char();
		}
		// Cleared first so a false flag leaves agentData null.
		this.agentData = null;
		if (xdrs.xdr_decode_boolean()) {
			this.agentData = new AgentData();
			this.agentData.xdr_decode(xdrs);
		}
		this.security = new Security();
		this.security.xdr_decode(xdrs);
		this.acReserved = new char[64];
		for (int i = 0; i < 64; i++) {
			this.acReserved[i] = xdrs.xdr_decode_char();
		}
		this.iReserved = xdrs.xdr_decode_int();
	}

}
