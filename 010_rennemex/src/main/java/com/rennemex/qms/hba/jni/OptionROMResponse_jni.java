package com.rennemex.qms.hba.jni;

import com.jniwrapper.AnsiString;
import com.jniwrapper.Int;
import com.jniwrapper.Parameter;
import com.jniwrapper.Pointer;
import com.jniwrapper.Structure;

/**
 * JNI peer of a native Option ROM response, laid out by the init array with 4-byte alignment.
 * Returned data is reached through the OptionROMData pointer.
 */
public class OptionROMResponse_jni extends Structure {

	/**
	 * The Option ROM information control mode
	 */
	public Int iControl;

	/**
	 * The option ROM size
	 */
	public Int iSize;

	/**
	 * The HBASA status
	 */
	public Status_jni status;

	/**
	 * Reserved area
	 */
	public AnsiString acReserved;

	/** Reserved area
	 */
	public Int iReserved;

	/**
	 * Pointer to the list of OptionROMData
	 */
	public Pointer.Void OptionROMData;

	/**
	 * Pointer to the cache of the Option ROM data list entry
	 */
	public OptionROMData_jni pNextOptionROMDataCache;

	/**
	 * Create a new OptionROMResponse object.
	 * 
	 */
	public OptionROMResponse_jni() {
		iControl = new Int();
		iSize = new Int();
		status = new Status_jni();
		acReserved = new AnsiString(64);
		iReserved = new Int();
		OptionROMData = new Pointer.Void(0L);
		// Java-side cache of the first returned entry. It is not in the native layout and starts
		// null.
		pNextOptionROMDataCache = null;

		/* Add to structure list */
		init(new Parameter[] { iControl, iSize, status, acReserved, iReserved, OptionROMData},
                (short) 4);
	}
}
