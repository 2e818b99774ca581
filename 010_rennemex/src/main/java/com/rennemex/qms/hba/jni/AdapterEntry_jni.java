/*
 * Mirrors one native adapter record field by field so native code can fill it, and links adapters
 * and their devices through raw pointers. The two cache fields are not registered with init, so
 * they take no native memory and only hold Java objects a caller attaches while walking those
 * lists.
 */
package com.rennemex.qms.hba.jni;

import com.jniwrapper.AnsiString;
import com.jniwrapper.Char;
import com.jniwrapper.Int;
import com.jniwrapper.Parameter;
import com.jniwrapper.Pointer;
import com.jniwrapper.PrimitiveArray;
import com.jniwrapper.Structure;

public class AdapterEntry_jni extends Structure {
	public Int iHANDLE = new Int();
	public Int iPortNumber = new Int();
	public Int iAdapterNumber = new Int();
	public Int InterruptLevel = new Int();
	public Int iBusCount = new Int();
	public Int iDeviceCount = new Int();
	public Int iTarget = new Int();
	public Int iBusMode = new Int();
	public Int iControl = new Int();
	public AnsiString acHardwareType = new AnsiString(64);
	public PrimitiveArray acSerialnumber = new PrimitiveArray(Char.class, 64);
	public AnsiString acFirmwareVersion = new AnsiString(64);
	public AnsiString acBIOSVersion = new AnsiString(64);
	public AnsiString acDeviceDriverVersion = new AnsiString(64);
	public PrimitiveArray acNodeName = new PrimitiveArray(Char.class, 8);
	public PrimitiveArray acPortName = new PrimitiveArray(Char.class, 8);
	public Security_jni security = new Security_jni();
	public Status_jni status = new Status_jni();
	public PrimitiveArray acReserved = new PrimitiveArray(Char.class, 64);
	public Int iReserved = new Int();
	// Pointer to the first device entry and to the next adapter entry.
	public Pointer.Void DeviceList = new Pointer.Void(0);
	public Pointer.Void next = new Pointer.Void(0);
	
	/**
	 * Java-side slot only: it starts null and is never read or written by native code.
	 */
	public DeviceEntry_jni pNextDeviceCache = null;
	public AdapterEntry_jni pNextCache = null;
	
	public AdapterEntry_jni() {
		// Registration order fixes the native byte layout and must match the native declaration;
		// reordering or dropping a member shifts every later offset. The short value 4 is the
		// member alignment passed to the structure.
		init(new Parameter[]{ iHANDLE, iPortNumber, iAdapterNumber, InterruptLevel, 
							  iBusCount, iDeviceCount, iTarget, iBusMode, 
							  iControl, acHardwareType, acSerialnumber, acFirmwareVersion, 
							  acBIOSVersion, acDeviceDriverVersion, acNodeName, acPortName, 
							  security, status, acReserved, iReserved, DeviceList, next }, (short) 4);
	}
}
