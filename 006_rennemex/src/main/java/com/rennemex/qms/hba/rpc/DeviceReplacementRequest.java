/*
 * Carries an adapter number, two optional DeviceEntry records and a Security block across an XDR
 * stream. Each device is preceded by a presence flag, and each DeviceEntry body brings its LUN
 * list and any following devices with it.
 */
package com.rennemex.qms.hba.rpc;

import JRPC.RPCError;
import JRPC.XDRStream;
import JRPC.XDRType;

public class DeviceReplacementRequest implements XDRType
{
	public int iAdapterNumber;
	public DeviceEntry oldDevice;
	public DeviceEntry newDevice;
	public Security security;
	public char [] acReserved;
	public int iReserved;

	/**
	 * Security is created here because encode calls it without a null check; the two devices start
	 * null and each encodes as a single false flag.
	 */
	public DeviceReplacementRequest() {
		security = new Security();
		acReserved = new char[64];
	}

	public void xdr_encode(XDRStream xdrs) {
		int i;

		xdrs.xdr_encode_int(iAdapterNumber);
		xdrs.xdr_encode_boolean(oldDevice != null);
		if (oldDevice != null)
			oldDevice.xdr_encode(xdrs);
		xdrs.xdr_encode_boolean(newDevice != null);
		if (newDevice != null)
			newDevice.xdr_encode(xdrs);
		security.xdr_encode(xdrs);
		for (i = 0; i < 64; i++)
			xdrs.xdr_encode_char(i < acReserved.length ? acReserved[i] : 0);
		xdrs.xdr_encode_int(iReserved);
	}

	public void xdr_decode(XDRStream xdrs) throws RPCError {
		int i;

		iAdapterNumber = xdrs.xdr_decode_int();
		oldDevice = null;
		if (xdrs.xdr_decode_boolean()) {
			oldDevice = new DeviceEntry();
			oldDevice.xdr_decode(xdrs);
		}
		newDevice = null;
		if (xdrs.xdr_decode_boolean()) {
			newDevice = new DeviceEntry();
			newDevice.xdr_decode(xdrs);
		}
		// Decode builds a new Security each time instead of reusing the existing one.
		security = new Security();
		security.xdr_decode(xdrs);
		acReserved = new char[64];
		for (i = 0; i < 64; i++)
			acReserved[i] = xdrs.xdr_decode_char();
		iReserved = xdrs.xdr_decode_int();
	}

}

// ********************************************************** End DeviceReplacementRequest
