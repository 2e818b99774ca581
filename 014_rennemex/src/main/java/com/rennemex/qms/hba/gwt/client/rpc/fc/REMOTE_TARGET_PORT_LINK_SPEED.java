/*
 * Addresses one target port by adapter number and eight-character node and port names, and carries
 * an iLink value. These are the same four values that iiDMAListener.iiDMAChanged receives. The
 * constructor creates the nested REMOTE_MAILBOXDATA, Security and Status.
 */
package com.rennemex.qms.hba.gwt.client.rpc.fc;

import com.google.gwt.user.client.rpc.IsSerializable;

/** Browser-side copy of com.rennemex.qms.hba.rpc.REMOTE_TARGET_PORT_LINK_SPEED: the server copies the fields by name. */
public class REMOTE_TARGET_PORT_LINK_SPEED implements IsSerializable
{
	public int iAdapter;
	public char [] acNodeName;
	public char [] acPortName;
	public int iLink;
	public REMOTE_MAILBOXDATA mailbox;
	public Security security;
	public Status status;
	public char [] acReserved;
	public int iReserved;

	public REMOTE_TARGET_PORT_LINK_SPEED() {
		acNodeName = new char[8];
		acPortName = new char[8];
		mailbox = new REMOTE_MAILBOXDATA();
		security = new Security();
		status = new Status();
		acReserved = new char[64];
	}
}
