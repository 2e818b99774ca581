package com.rennemex.qms.hba.jni;

import com.jniwrapper.Char;
import com.jniwrapper.Int;
import com.jniwrapper.Parameter;
import com.jniwrapper.Pointer;
import com.jniwrapper.PrimitiveArray;
import com.jniwrapper.Structure;

public class FOSTATEntry_jni extends Structure {
		
	public Char cScsiPortNumber 		= new Char();		// RenneMex SCSI port number
	public Int iAdapterNumber 			= new Int();		// RenneMex HBA number
	/**
	 * Each count comes as two 32-bit halves. Read low as unsigned and combine as high * 2^32 +
	 * low, so high 1 and low 5 give 4,294,967,301.
	 */
	public Int lIosRequestedLow 		= new Int(); 		// Number of I/Os requested All HBA ports low
	public Int lIosRequestedHigh 		= new Int(); 		// Number of I/Os requested All HBA ports high
	public Int lBytesRequestedLow 		= new Int(); 		// Number of bytes requested All HBA ports low
	public Int lBytesRequestedHigh 		= new Int(); 		// Number of bytes requested All HBA ports high
	public Int lIosExecutedLow 			= new Int(); 		// Number of I/Os executed All HBA ports low
	public Int lIosExecutedHigh 		= new Int(); 		// Number of I/Os executed All HBA ports high
	public Int lBytesExecutedLow 		= new Int(); 		// Number of bytes executed All HBA ports low
	public Int lBytesExecutedHigh 		= new Int(); 		// Number of bytes executed All HBA ports high
	
	public PrimitiveArray acReserved = new PrimitiveArray(Char.class, 64);
	public Int iReserved = new Int();

	public Status_jni status 		   = new Status_jni();		// Status of the command
	
	public Pointer.Void next 			= new Pointer.Void();
	
	/**
	 * This link exists only on the Java side and is not passed to init, unlike next, which follows
	 * status in the native record.
	 */
	public FOSTATEntry_jni nextCache = null;

	
	public FOSTATEntry_jni() { 
		init(new Parameter[]{ cScsiPortNumber, iAdapterNumber, lIosRequestedLow,
							  lIosRequestedHigh, lBytesRequestedLow,lBytesRequestedHigh,
							  lIosExecutedLow, lIosExecutedHigh, lBytesExecutedLow,
							  lBytesExecutedHigh, acReserved, iReserved, 
							  status, next }, (short) 4);
	}
}
