/*
 * Carries PCI link information for one adapter in the iLinkCap and iLinkStat ints. It also has
 * five numbered reserved ints, a reserved buffer and a Status, which the constructor creates.
 */
package com.rennemex.qms.hba.gwt.client.rpc.fc;

import com.google.gwt.user.client.rpc.IsSerializable;

/** Browser-side copy of com.rennemex.qms.hba.rpc.REMOTE_PCI_INFO: the server copies the fields by name. */
public class REMOTE_PCI_INFO implements IsSerializable
{
	public int iAdapter;
	public int iLinkCap;
	public int iLinkStat;
	public int iReserved1;
	public int iReserved2;
	public int iReserved3;
	public int iReserved4;
	public int iReserved5;
	public char [] acReserved;
	public int iReserved;
	public Status status;

	public REMOTE_PCI_INFO() {
		acReserved = new char[64];
		status = new Status();
	}
}
