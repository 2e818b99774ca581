/*
 * Describes the host: its name, type, version and agent version in 64-character buffers, two int
 * fields and a Status. The constructor sizes all six character buffers and creates the Status, and
 * the int fields start at zero.
 */
package com.rennemex.qms.hba.gwt.client.rpc.fc;

import com.google.gwt.user.client.rpc.IsSerializable;

/** Browser-side copy of com.rennemex.qms.hba.rpc.HostInfo: the server copies the fields by name. */
public class HostInfo implements IsSerializable
{
	public char [] acName;
	public char [] acType;
	public char [] acVersion;
	public char [] acAgentVer;
	public int iQLdirectPresent;
	public char [] acQLdirectVersion;
	public int iViewByPortName;
	public Status status;
	public char [] acReserved;
	public int iReserved;

	public HostInfo() {
		acName = new char[64];
		acType = new char[64];
		acVersion = new char[64];
		acAgentVer = new char[64];
		acQLdirectVersion = new char[64];
		status = new Status();
		acReserved = new char[64];
	}
}
