/*
 * Aggregates the whole adapter NVRAM image: sequence and adapter numbers, then RiscNVRAM,
 * HostNVRAM, ExtendedNVRAM, Security and Status, each serialized inline in that fixed order,
 * followed by the reserved fields. Decode builds fresh sub-objects instead of filling the existing
 * ones, so references taken before a decode keep the old data. The clone method reuses the encode
 * and decode pair to produce an independent copy.
 */
package com.rennemex.qms.hba.rpc;

import JRPC.RPCError;
import JRPC.XDRStream;
import JRPC.XDRType;

public class FibreNVRAM implements XDRType
{
	public int iSequenceNumber;
	public int iAdapterNumber;
	public RiscNVRAM risc;
	public HostNVRAM host;
	public ExtendedNVRAM ext;
	public Security security;
	public Status status;
	public char [] acReserved;
	public int iReserved;

	/**
	 * Every sub-record is created up front because encode calls each one without a null check.
	 */
	public FibreNVRAM() {
		risc = new RiscNVRAM();
		host = new HostNVRAM();
		ext = new ExtendedNVRAM();
		security = new Security();
		status = new Status();
		acReserved = new char[64];
	}

	/**
	 * A deep copy, made by encoding this record and decoding it into a new one.
	 */
	public Object clone() {
		FibreNVRAM copy = new FibreNVRAM();
		XDRStream xdrs = new XDRStream();
		xdr_encode(xdrs);
		try {
			// Reads back from the same stream that was just written. An RPCError here is wrapped
			// in IllegalStateException, because clone declares no checked exceptions.
			copy.xdr_decode(xdrs);
		} catch (RPCError e) {
			throw new IllegalStateException(e.toString());
		}
		return copy;
	}

	public void xdr_encode(XDRStream xdrs) {
		int i;

		xdrs.xdr_encode_int(iSequenceNumber);
		xdrs.xdr_encode_int(iAdapterNumber);
		risc.xdr_encode(xdrs);
		host.xdr_encode(xdrs);
		ext.xdr_encode(xdrs);
		security.xdr_encode(xdrs);
		status.xdr_encode(xdrs);
		for (i = 0; i < 64; i++)
			xdrs.xdr_encode_char(i < acReserved.length ? acReserved[i] : 0);
		xdrs.xdr_encode_int(iReserved);
	}

	public void xdr_decode(XDRStream xdrs) throws RPCError {
		int i;

		iSequenceNumber = xdrs.xdr_decode_int();
		iAdapterNumber = xdrs.xdr_decode_int();
		risc = new RiscNVRAM();
		risc.xdr_decode(xdrs);
		host = new HostNVRAM();
		host.xdr_decode(xdrs);
		ext = new ExtendedNVRAM();
		ext.xdr_decode(xdrs);
		security = new Security();
		security.xdr_decode(xdrs);
		status = new Status();
		status.xdr_decode(xdrs);
		acReserved = new char[64];
		for (i = 0; i < 64; i++)
			acReserved[i] = xdrs.xdr_decode_char();
		iReserved = xdrs.xdr_decode_int();
	}

}

// ********************************************************** End FibreNVRAM
