package com.rennemex.qms.hba.jni;

import com.jniwrapper.Char;
import com.jniwrapper.Int;
import com.jniwrapper.Parameter;
import com.jniwrapper.PrimitiveArray;
import com.jniwrapper.Structure;

/**
 * Adapter NVRAM settings. The init order is the native field order, so reordering members changes
 * what every later field reads.
 */
public class ExtendedNVRAM_jni extends Structure {
	public Int iTimerOperationMode = new Int();
	// Treat all programmable topology as point to point
	public Int iP2P = new Int();
	public Int iLIHAFailGoNonPart = new Int();
	public Int iEnableClass2 = new Int();
	public Int iEnableACK0 = new Int();
	// Enables the FC-Tape support
	public Int iEnableFCTape = new Int();
	public Int iEnableFCConfirm = new Int();
	// Enables the fabric response virtual target support
	public Int iEnableCRN = new Int();
	public Int iNoLogoOnLinkDwn = new Int();
	/**
	 * Two Char timers sit between Int members, so the alignment given to init decides the padding
	 * after them and the offsets from iEnableReadXferRdy onward.
	 */
	public Char cRespAccumulationTimer = new Char();
	// 0 - 100, limit from 000 to 255
	public Char cIntrDelayTimer = new Char();
	public Int iEnableReadXferRdy = new Int();
	// This param is used to set the FCP_RSP_Payload_Size for low end adapter.
	// Most of the adapters only support 24-byte FCP_RSP. To support 24 or 56 bytes, pls set this variable
	// QLAPI_24_FCP_RSP    24
	// QLAPI_56_FCP_RSP    56
	public Int iFcpRspPayload = new Int();
	// This param is used to set HBA rate.
	// NOTE:  Only loop topology allows you to force the data rate.  Adapter connected to fabric
	//   will force the rate whether this parameter is non-zero or not.
	//   A value of 255 in this field will set Auto detect rate mode.
	public Int iDataRate = new Int();
	public PrimitiveArray acReserved = new PrimitiveArray(Char.class, 64);
	public Int iReserved = new Int();
	
	public ExtendedNVRAM_jni() {
		init(new Parameter[]{ iTimerOperationMode, iP2P, iLIHAFailGoNonPart,
							  iEnableClass2, iEnableACK0, iEnableFCTape, 
							  iEnableFCConfirm, iEnableCRN, iNoLogoOnLinkDwn,
							  cRespAccumulationTimer, cIntrDelayTimer,
							  iEnableReadXferRdy, iFcpRspPayload, iDataRate,
							  acReserved, iReserved }, (short) 4);
	}
}
