package com.rennemex.qms.hba.jni;

import com.jniwrapper.AnsiString;
import com.jniwrapper.Int;
import com.jniwrapper.Parameter;
import com.jniwrapper.Pointer;
import com.jniwrapper.Structure;

/**
 * JNI peer of a native Option ROM request. The init array order fixes the memory layout, so
 * members must not be reordered or resized. The data list is reached through the OptionROMData
 * pointer.
 */
public class OptionROMRequest_jni extends Structure {

    /** The HBA number of the adapter for which Option ROM data should be updated */
    public Int iAdapter;

	/**
	 * The sequence number
	 */
	public Int iSequenceNumber;

	/**
	 * The option ROM size
	 */
	public Int iSize;

    /** The security information of this list */
    public Security_jni security;

	/** Reserved area */
	public AnsiString acReserved;

	/** Reserved area */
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
     * Create a new OptionROMRequest object.
     * 
     */
    public OptionROMRequest_jni() {
        this.iAdapter = new Int();
        this.iSequenceNumber = new Int();
        this.iSize = new Int();
        this.security = new Security_jni();
        this.acReserved = new AnsiString(64);
        this.iReserved = new Int();
        this.OptionROMData = new Pointer.Void(0L);
        // Java-side cache of the first data entry, left out of init. The native list pointer
        // starts at 0, meaning no data.
        this.pNextOptionROMDataCache = null;

        /* Add to structure list */
        init(new Parameter[] { iAdapter, iSequenceNumber, iSize, security, 
			acReserved, iReserved, OptionROMData}, (short) 4);
    }
}
