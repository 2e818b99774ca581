/*
 * Holds FCoE addressing for an adapter: an address type, a VLAN ID and a six-character
 * acVNPortMAC, plus six reserved character buffers and six reserved ints. The constructor
 * allocates every buffer, which starts filled with zero chars, and the ints start at zero.
 * FCoEResponse carries one of these in fcoeData.
 */
package com.rennemex.qms.hba.gwt.client.rpc.fc;

import com.google.gwt.user.client.rpc.IsSerializable;

/** Browser-side copy of com.rennemex.qms.hba.rpc.FCoEData: the server copies the fields by name. */
public class FCoEData implements IsSerializable
{
	public int iAddressType;
	public int iVLANID;
	public char [] acVNPortMAC;
	public char [] acReserved;
	public char [] acReserved1;
	public char [] acReserved2;
	public char [] acReserved3;
	public char [] acReserved4;
	public char [] acReserved5;
	public int iReserved;
	public int iReserved1;
	public int iReserved2;
	public int iReserved3;
	public int iReserved4;
	public int iReserved5;

	public FCoEData() {
		acVNPortMAC = new char[6];
		acReserved = new char[64];
		acReserved1 = new char[64];
		acReserved2 = new char[64];
		acReserved3 = new char[64];
		acReserved4 = new char[64];
		acReserved5 = new char[64];
	}
}
