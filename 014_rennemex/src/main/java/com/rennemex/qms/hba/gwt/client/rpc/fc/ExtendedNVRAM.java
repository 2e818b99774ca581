/*
 * Holds one group of adapter NVRAM settings as int and char fields, nested inside FibreNVRAM as
 * its ext member.
 */
package com.rennemex.qms.hba.gwt.client.rpc.fc;

import com.google.gwt.user.client.rpc.IsSerializable;

/** Browser-side copy of com.rennemex.qms.hba.rpc.ExtendedNVRAM: the server copies the fields by name. */
public class ExtendedNVRAM implements IsSerializable
{
	public int iTimerOperationMode;
	public int iP2P;
	public int iLIHAFailGoNonPart;
	public int iEnableClass2;
	public int iEnableACK0;
	public int iEnableFCTape;
	public int iEnableFCConfirm;
	public int iEnableCRN;
	public int iNoLogoOnLinkDwn;
	/**
	 * These two fields are single chars rather than ints, so each holds one unsigned 16-bit value.
	 */
	public char cRespAccumulationTimer;
	public char cIntrDelayTimer;
	public int iEnableReadXferRdy;
	public int iFcpRspPayload;
	public int iDataRate;
	public char [] acReserved;
	public int iReserved;

	public ExtendedNVRAM() {
		acReserved = new char[64];
	}
}
