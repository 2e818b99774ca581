package com.rennemex.qms.hba.jni;

import com.jniwrapper.AnsiString;
import com.jniwrapper.Char;
import com.jniwrapper.Int;
import com.jniwrapper.Parameter;
import com.jniwrapper.Pointer;
import com.jniwrapper.PrimitiveArray;
import com.jniwrapper.ShortInt;
import com.jniwrapper.Structure;

public class DeviceEntry_jni extends Structure {
	// Type of device (CD/ROM, disk drive)
	public Int iType = new Int();		
	// Device Product ID string
	public AnsiString acProductId = new AnsiString(64);	
	public AnsiString acVendorId = new AnsiString(64);  
	public AnsiString acProductRevision =  new AnsiString(64);
	// Bus number
	public Int iBus = new Int();
	// Target ID
	public Int iTarget = new Int();
	// LUN
	public Int iLun = new Int();
	// Loop ID
	public Int iLoopId = new Int();
	// Number of LUN (Bound Devices)
	public Int iNumberLUNs = new Int();
	// Device flags
	public ShortInt wFlags = new ShortInt();
	
	/**
	 * Two Char members sit between ShortInt members here, so the alignment given to init decides
	 * the padding around them and every later offset.
	 */
	public Char cMultipathControl = new Char();
	
	public Char cNewMultipathControl = new Char();
	
	// Base LUN number
	public ShortInt wBaseLunNumber = new ShortInt();
	
	//System Disk(wDeviceFlags & 0x01) 
	public ShortInt lDeviceFlags = new ShortInt();
	
	// Port ID
	public PrimitiveArray acPortId = new PrimitiveArray(Char.class, 4);
	// Node Name
	public PrimitiveArray acNodeName = new PrimitiveArray(Char.class, 8);
	// Port Name
	public PrimitiveArray acPortName = new PrimitiveArray(Char.class, 8);

	public AnsiString acReserved = new AnsiString(64);
	public Int iReserved = new Int();
	
	// Entries in a linked list of devices
	public Pointer.Void LUNList = new Pointer.Void(0);
	public Pointer.Void next = new Pointer.Void(0);
	/**
	 * These are Java-side caches. They are not passed to init, so they add nothing to the native
	 * record, and LUNList and next stay the native links.
	 */
	public LUNEntry_jni pNextLUNCache = null;
	public DeviceEntry_jni pNextCache = null;

	public DeviceEntry_jni() {
		init(new Parameter[]{ iType, acProductId, acVendorId, acProductRevision,
							  iBus, iTarget, iLun, iLoopId, 
							  iNumberLUNs, wFlags, cMultipathControl, 
							  cNewMultipathControl, wBaseLunNumber, lDeviceFlags,
							  acPortId, acNodeName, acPortName,
							  acReserved, iReserved, LUNList, next }, (short) 4);
	}
}
