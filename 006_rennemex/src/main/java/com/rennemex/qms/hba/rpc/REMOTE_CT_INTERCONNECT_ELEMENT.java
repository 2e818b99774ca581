/*
 * Serializes one interconnect element: fixed-width name, fabric name and serial fields plus ints,
 * then three optional links each behind a presence flag (a chain of management addresses, a port
 * descriptor, and the next element), then reserved fields. Decode mirrors the encode order
 * exactly.
 */
package com.rennemex.qms.hba.rpc;

import JRPC.RPCError;
import JRPC.XDRStream;
import JRPC.XDRType;

public class REMOTE_CT_INTERCONNECT_ELEMENT implements XDRType
{
	public char [] Name;
	public int iType;
	public int iDomainID;
	public int iManagementID;
	public char [] FabricName;
	public int NumberPorts;
	public char [] Serial;
	public int iBeaconControlFlags;
	public REMOTE_CT_INTERCONNECT_ELEMENT_MANAGEMENT_ADDRESS ManagementAddressNames;
	public REMOTE_CT_PORT_DESCRIPTOR Ports;
	public REMOTE_CT_INTERCONNECT_ELEMENT next;
	public char [] acReserved;
	public int iReserved;

	public REMOTE_CT_INTERCONNECT_ELEMENT() {
		Name = new char[8];
		FabricName = new char[8];
		Serial = new char[64];
		acReserved = new char[64];
	}

	public void xdr_encode(XDRStream xdrs) {
		int i;

		for (i = 0; i < 8; i++)
			xdrs.xdr_encode_char(i < Name.length ? Name[i] : 0);
		xdrs.xdr_encode_int(iType);
		xdrs.xdr_encode_int(iDomainID);
		xdrs.xdr_encode_int(iManagementID);
		for (i = 0; i < 8; i++)
			xdrs.xdr_encode_char(i < FabricName.length ? FabricName[i] : 0);
		// NumberPorts is sent as a plain int; nothing here ties it to the length of the Ports
		// chain.
		xdrs.xdr_encode_int(NumberPorts);
		for (i = 0; i < 64; i++)
			xdrs.xdr_encode_char(i < Serial.length ? Serial[i] : 0);
		xdrs.xdr_encode_int(iBeaconControlFlags);
		// Optional members go out in the order addresses, ports, next; decode must test the flags
		// in that same order or every later field misaligns.
		xdrs.xdr_encode_boolean(ManagementAddressNames != null);
		if (ManagementAddressNames != null)
			ManagementAddressNames.xdr_encode(xdrs);
		xdrs.xdr_encode_boolean(Ports != null);
		if (Ports != null)
			Ports.xdr_encode(xdrs);
		// Because next is encoded here, before acReserved and iReserved, a node's trailing
		// reserved fields land on the wire after the whole rest of the chain: with elements A and
		// B the order is A's head fields, all of B, then A's reserved fields.
		xdrs.xdr_encode_boolean(next != null);
		if (next != null)
			next.xdr_encode(xdrs);
		for (i = 0; i < 64; i++)
			xdrs.xdr_encode_char(i < acReserved.length ? acReserved[i] : 0);
		xdrs.xdr_encode_int(iReserved);
	}

	public void xdr_decode(XDRStream xdrs) throws RPCError {
		int i;

		Name = new char[8];
		for (i = 0; i < 8; i++)
			Name[i] = xdrs.xdr_decode_char();
		iType = xdrs.xdr_decode_int();
		iDomainID = xdrs.xdr_decode_int();
		iManagementID = xdrs.xdr_decode_int();
		FabricName = new char[8];
		for (i = 0; i < 8; i++)
			FabricName[i] = xdrs.xdr_decode_char();
		NumberPorts = xdrs.xdr_decode_int();
		Serial = new char[64];
		for (i = 0; i < 64; i++)
			Serial[i] = xdrs.xdr_decode_char();
		iBeaconControlFlags = xdrs.xdr_decode_int();
		// Each optional reference is reset to null before its flag is read, so an absent member
		// never keeps an earlier value.
		ManagementAddressNames = null;
		if (xdrs.xdr_decode_boolean()) {
			ManagementAddressNames = new REMOTE_CT_INTERCONNECT_ELEMENT_MANAGEMENT_ADDRESS();
			ManagementAddressNames.xdr_decode(xdrs);
		}
		Ports = null;
		if (xdrs.xdr_decode_boolean()) {
			Ports = new REMOTE_CT_PORT_DESCRIPTOR();
			Ports.xdr_decode(xdrs);
		}
		next = null;
		if (xdrs.xdr_decode_boolean()) {
			next = new REMOTE_CT_INTERCONNECT_ELEMENT();
			next.xdr_decode(xdrs);
		}
		acReserved = new char[64];
		for (i = 0; i < 64; i++)
			acReserved[i] = xdrs.xdr_decode_char();
		iReserved = xdrs.xdr_decode_int();
	}

}

// ********************************************************** End REMOTE_CT_INTERCONNECT_ELEMENT
