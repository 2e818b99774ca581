package com.rennemex.qms.hba.jni;

import com.jniwrapper.AnsiString;
import com.jniwrapper.Char;
import com.jniwrapper.Int;
import com.jniwrapper.Parameter;
import com.jniwrapper.Pointer;
import com.jniwrapper.PrimitiveArray;
import com.jniwrapper.Structure;

/**
 * The OptionROMData class represents the contents, such as BIOS, FCode,
 * EFI, etc., of an Option ROM.
 * <p>
 * OptionROMData_jni is just the corresponding JNI peer of
 * QMS_OPTION_ROM_DATA, do not change name of any property in this class,
 * otherwise the structure and the memory offset will be broken.
 * 
 */
public class OptionROMData_jni extends Structure {

    /** Option ROM type */
    public Int iType;

    /** Option ROM size */
    public Int iSize;

    /**
	 * The name of the option ROM
	 */
    public AnsiString acOptionROMName;

	/** 
	 * Raw Standard Data 
	 */
    public PrimitiveArray data;

    /** Reserved area */
    public AnsiString acReserved;

    /** Reserved area */
    public Int iReserved;

    /**
     * Pointer to the next entry in the linked list
     */
    public Pointer.Void next;

    /**
     * Cache of the next object in the linked list
     */
    public OptionROMData_jni pNextOptionROMDataCache;

    /**
     * Create a new OptionROMData object.
     * 
     */
    public OptionROMData_jni() {
        iType = new Int();
        iSize = new Int();
		acOptionROMName = new AnsiString(64);
        // A fixed 65536-element buffer embedded in the structure. Every instance carries it in
        // full regardless of iSize, and a ROM image larger than this does not fit.
        data = new PrimitiveArray(Char.class, 65536);
        acReserved = new AnsiString(64);
        iReserved = new Int();
        next = new Pointer.Void(0L);
        // Java-side cache of the next entry. It is not part of init, so the native struct ends
        // with next, which starts at address 0.
        pNextOptionROMDataCache = null;

        init(new Parameter[] { iType, iSize, acOptionROMName, data, acReserved, iReserved, next}, (short) 4);
    }
}
