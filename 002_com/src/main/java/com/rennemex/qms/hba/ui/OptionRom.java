package com.rennemex.qms.hba.ui;

import com.rennemex.qms.hba.Adapter;
import com.rennemex.qms.hba.AdapterSubSystemIDs;
import com.rennemex.util.Trace;

/**
 * An Option ROM (BIOS, EFI, FCODE, etc.) for an adapter
 * 
 */
public abstract class OptionRom {
	/**
	 * Status representing no errors
	 * 
	 */
	final static public int STATUS_GOOD = 0;

	/**
	 * Invalid SubSystem ID found error
	 * 
	 */
	final static public int INVALID_SUB_SYSTEM_ID = 100;

	/**
	 * SubSystem ID Mismatch Error
	 * 
	 */
	final static public int MISMATCH_SUB_SYSTEM_ID = 101;

	/**
	 * Checksum Mismatch Error
	 * 
	 */
	final static public int MISMATCH_CHECKSUM = 102;

	/**
	 * Signature Mismatch Error
	 * 
	 */
	final static public int MISMATCH_SIGNATURE = 103;

	/**
	 * Invalid Option ROM Error
	 * 
	 */
	final static public int INVALID_OPTION_ROM = 999;

	/**
	 * Option ROM type for the contents being a Flash image
	 * 
	 */
	final static public int OPTION_ROM_TYPE_FLASH = 0;

	/**
	 * Option ROM type for the contents being an FCODE BOOT
	 * 
	 */
	final static public int OPTION_ROM_TYPE_FCODE = 1;

	/**
	 * Option ROM type for the contents being an EFI BOOT
	 * 
	 */
	final static public int OPTION_ROM_TYPE_EFI = 2;

	/**
	 * Option ROM type for the contents being an firmware
	 * 
	 */
	final static public int OPTION_ROM_TYPE_FW = 3;

	/**
	 * The subsystem vendor ID reported by the adapter
	 * 
	 */
	protected int m_subsystemVendorId;

	/**
	 * The subsystem device ID reported by the adapter
	 * 
	 */
	protected int m_subsystemDeviceId;

	/**
	 * The hardware type reported by the adapter
	 * 
	 */
	protected String m_hwTypeString;

	/**
	 * The actual content from the file for the OPT
	 * 
	 */
	protected byte[] m_Data = null;

  private AdapterSubSystemIDs m_AdapterSubSystemIDs = AdapterSubSystemIDs
      .instance();
  
	/**
	 * Constructor for OptionRom class
	 * 
	 * @param hardwareType
	 *            hardware type for the adapter
	 * @param subsystemVendorId
	 *            subsystem vendor ID for the adapter
	 * @param subsystemDeviceId
	 *            subsystem device ID for the adapter
	 * @param data
	 *            raw BIOS/FW data
	 */
	public OptionRom(String hardwareType, int subsystemVendorId,
			int subsystemDeviceId, byte[] data ) {
		// Entry and exit are traced at level 600.
		Trace.traceAt(Trace.LEVEL_MEM, "in OptionRom()");

		m_hwTypeString = hardwareType;
		m_subsystemVendorId = subsystemVendorId;
		m_subsystemDeviceId = subsystemDeviceId;
		// The caller's array is kept as is, not copied, so changes made through m_Data show in the
		// caller's array.
		m_Data = data;

		// jbInit is empty, and anything it throws is only printed, so construction always
		// completes.
		try {
			jbInit();
		} catch (Exception e) {
			e.printStackTrace();
		}

		Trace.traceAt(Trace.LEVEL_MEM, "out OptionRom()");
	} // end OptionRom()

	/**
	 * Constructor for OptionRom class
	 * 
	 * @param adapter
	 *            adapter instance
	 * @param data
	 *            raw BIOS/FW data
	 */
	public OptionRom(Adapter adapter, byte[] data) {
		// adapter must be non-null. Vendor ID goes before device ID to match the other
		// constructor; both are int, so swapping them would not be caught by the compiler.
		this(adapter.getHardwareType(), 
				adapter.getSubSystemVendorID(),
        adapter.getSubSystemDeviceID(), 
        data);
	}

	/**
	 * Initialization for the Option ROM class
	 * 
	 * @throws Exception
	 */
	private void jbInit() throws Exception {
	} // end jbInit()

	/**
	 * Finalize function, traced on entry and exit
	 * 
	 */
	protected void finalize() throws Throwable {
		Trace.traceAt(Trace.LEVEL_MEM, "in OptionRom.finalize()");

		// The superclass finalize runs between the two trace lines, so both entry and exit are
		// logged.
		super.finalize();

		Trace.traceAt(Trace.LEVEL_MEM, "out OptionRom.finalize()");
	} // end finalize()

	/**
	 * Validates the Option ROM data
	 * 
	 * @return validation status 
	 */
	public abstract int validate();

	/**
	 * Returns the permitted OPT types based on the adapter
	 * 
	 * @param adapter
	 *            the adapter instance
	 * @param osType
	 *            the operating system string
	 * @return all option ROM types
	 */
	public static int[] getPermittedOptionROMTypes(Adapter adapter, String osType) {
		// Every type is returned whatever the adapter or osType, and neither parameter is read.
		// Index i holds the constant whose value is i.
		int[] retVal = new int[4];
		retVal[0] = OPTION_ROM_TYPE_FLASH;
		retVal[1] = OPTION_ROM_TYPE_FCODE;
		retVal[2] = OPTION_ROM_TYPE_EFI;
		retVal[3] = OPTION_ROM_TYPE_FW;
		return retVal;
	} // end getPermittedOptionROMTypes()
} // end public abstract class OptionRom
