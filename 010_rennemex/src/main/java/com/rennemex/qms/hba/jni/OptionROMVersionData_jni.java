package com.rennemex.qms.hba.jni;

import com.jniwrapper.AnsiString;
import com.jniwrapper.Int;
import com.jniwrapper.Parameter;
import com.jniwrapper.Structure;

/**
 * The OptionROMVersionData class represents the version of the
 * firmware, BIOS, FCode, and EFI.
 * <p>
 * OptionROMVersionData_jni is just the corresponding JNI peer of
 * QMS_OPTION_ROM_VERSION_DATA, do not change name of any property in
 * this class, otherwise the structure and the memory offset will be
 * broken.
 * 
 */
public class OptionROMVersionData_jni extends Structure {

    /**
     * The version of the firmware.
     */
	public AnsiString acFirmwareVersion;

    /**
     * The version of the BIOS.
     */
	public AnsiString acBIOSVersion;

    /**
     * The version of the FCode.
     */
	public AnsiString acFCodeVersion;

    /**
     * The version of the EFI.
     */
	public AnsiString acEFIVersion;

    /**
     * Six further version buffers kept in the layout. They sit between acEFIVersion and status, so
     * removing one shifts status and everything after it.
     */
    public AnsiString acOptionROMReserved0Version;
    public AnsiString acOptionROMReserved1Version;
    public AnsiString acOptionROMReserved2Version;
    public AnsiString acOptionROMReserved3Version;
    public AnsiString acOptionROMReserved4Version;
    public AnsiString acOptionROMReserved5Version;

	/** 
	 * The HBASA status
	 */
	public Status_jni status;

	/**
	 *  Reserved area 
	 */
	public AnsiString acReserved;

	/**
	 * Reserved area
	 */
	public Int iReserved;

    /**
     * Create a new OptionROMVersionData object.
     * 
     */
    public OptionROMVersionData_jni() {
        acFirmwareVersion = new AnsiString(64);
        acBIOSVersion = new AnsiString(64);
        acFCodeVersion = new AnsiString(64);
        acEFIVersion = new AnsiString(64);
        // All ten version strings share the same 64-character size, and the native struct must use
        // that size for each.
        acOptionROMReserved0Version = new AnsiString(64);
        acOptionROMReserved1Version = new AnsiString(64);
        acOptionROMReserved2Version = new AnsiString(64);
        acOptionROMReserved3Version = new AnsiString(64);
        acOptionROMReserved4Version = new AnsiString(64);
        acOptionROMReserved5Version = new AnsiString(64);
        // Status follows the version buffers as an embedded structure, then the reserved gap and
        // Int.
        status = new Status_jni();
        acReserved = new AnsiString(64);
        iReserved = new Int();

        /* Add all parameters to the structure list */
        init(new Parameter[] { acFirmwareVersion, acBIOSVersion, acFCodeVersion, acEFIVersion,
                acOptionROMReserved0Version, acOptionROMReserved1Version, acOptionROMReserved2Version,
                acOptionROMReserved3Version, acOptionROMReserved4Version, acOptionROMReserved5Version,
				status, acReserved, iReserved}, (short) 4);
    }
}
