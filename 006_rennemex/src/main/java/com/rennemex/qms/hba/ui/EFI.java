/*
 * Option-ROM handler for EFI images that locates, patches and checks the two bytes identifying the
 * ISP chip. preinit() reads a 16-bit little-endian length from bytes 0x18-0x19 and places the two
 * ISP offsets just past it. updateImage() writes chip-specific values at those offsets, chosen by
 * the ISP string from the subsystem-ID table. validate() renders the same two bytes as hex digits
 * and compares one digit with the adapter's ISP number. Both methods return 100 when the subsystem
 * IDs have no table entry, and validate() returns 101 on a digit mismatch.
 */
package com.rennemex.qms.hba.ui;

import com.rennemex.qms.hba.Adapter;
import com.rennemex.qms.hba.AdapterSubSystemID;
import com.rennemex.qms.hba.AdapterSubSystemIDs;
import com.rennemex.util.Trace;

public class EFI extends OptionRom {

	/**
	 * These offsets are instance fields because preinit() recomputes them per image. They stay at
	 * 35 and 34 only when the data array is null.
	 */
	public int ISP_FCODE_PCI_MOST_SIG_OFFSET = 35;

	public int ISP_FCODE_PCI_LEAST_SIG_OFFSET = 34;

	private Adapter m_Adapter = null;

	public final static int ISP_DEFAULT_VALUE = 0x30;

	public final static int ISP_LENGTH = 4;

	public final static int ISP_STARTING_OFFSET = 0x09;

	private AdapterSubSystemIDs m_AdapterSubSystemIDs;

	/**
	 * Set only by the three-argument constructor. It selects the ISP8001 low byte in updateImage()
	 * and forces the last ISP digit to '0' in validate().
	 */
	private boolean m_bNetwork = false;

	public EFI(Adapter adapter, byte[] data, boolean bNetwork) {
		super(adapter, data);
		m_AdapterSubSystemIDs = AdapterSubSystemIDs.instance();
		m_bNetwork = bNetwork;
		preinit(adapter);
	}

	public EFI(Adapter adapter, byte[] data) {
		super(adapter, data);
		m_AdapterSubSystemIDs = AdapterSubSystemIDs.instance();
		preinit(adapter);
	}

	private void jbInit() throws Exception {
	}

	private void preinit(Adapter adapter) {
		m_Adapter = adapter;
		if (m_Data != null) {
			// Example: bytes 0x18=0x10 and 0x19=0x02 give length 0x0210 = 528, so the least and
			// most significant offsets become 534 and 535.
			int iLength = ((m_Data[0x19] & 0xFF) << 8) | (m_Data[0x18] & 0xFF);
			ISP_FCODE_PCI_LEAST_SIG_OFFSET = iLength + 6;
			ISP_FCODE_PCI_MOST_SIG_OFFSET = iLength + 7;
		}
		Trace.traceAt(Trace.LEVEL_MEM, "in EFI()");
		m_Adapter = adapter;
		try {
			jbInit();
		} catch (Exception e) {
			e.printStackTrace();
		}
		Trace.traceAt(Trace.LEVEL_MEM, "out EFI()");
	}

	protected void finalize() throws Throwable {
		Trace.traceAt(Trace.LEVEL_MEM, "in EFI.finalize()");
		super.finalize();
		Trace.traceAt(Trace.LEVEL_MEM, "out EFI.finalize()");
	}

	public int updateImage() {
		int iChecked = 0;

		// The lookup uses the subsystem IDs held by the OptionRom base, not the adapter's own IDs.
		AdapterSubSystemID adapterSubSystemID = m_AdapterSubSystemIDs.findAdapterSubSystemID(m_subsystemDeviceId,
				m_subsystemVendorId);
		if (adapterSubSystemID != null) {
			String ispString = adapterSubSystemID.getISP();
			ispString.substring(3, ispString.length()).toCharArray();

			// The full ISP string is matched ignoring case. An unlisted ISP only logs a warning
			// and leaves the data unchanged with a return of 0.
			if (ispString.equalsIgnoreCase("ISP2422")) {
				m_Data[ISP_FCODE_PCI_MOST_SIG_OFFSET] = 36;
				m_Data[ISP_FCODE_PCI_LEAST_SIG_OFFSET] = '"';
			} else if (ispString.equalsIgnoreCase("ISP2432")) {
				m_Data[ISP_FCODE_PCI_MOST_SIG_OFFSET] = 36;
				m_Data[ISP_FCODE_PCI_LEAST_SIG_OFFSET] = '2';
			} else if (ispString.equalsIgnoreCase("ISP2322")) {
				m_Data[ISP_FCODE_PCI_MOST_SIG_OFFSET] = 35;
				m_Data[ISP_FCODE_PCI_LEAST_SIG_OFFSET] = '"';
			} else if (ispString.equalsIgnoreCase("ISP5432")) {
				m_Data[ISP_FCODE_PCI_MOST_SIG_OFFSET] = 84;
				m_Data[ISP_FCODE_PCI_LEAST_SIG_OFFSET] = '2';
			} else if (ispString.equalsIgnoreCase("ISP2532")) {
				m_Data[ISP_FCODE_PCI_MOST_SIG_OFFSET] = 37;
				m_Data[ISP_FCODE_PCI_LEAST_SIG_OFFSET] = '2';
			} else if (ispString.equalsIgnoreCase("ISP8432")) {
				m_Data[ISP_FCODE_PCI_MOST_SIG_OFFSET] = -124;
				m_Data[ISP_FCODE_PCI_LEAST_SIG_OFFSET] = '2';				
			} else if (ispString.equalsIgnoreCase("ISP8001")) {
				m_Data[ISP_FCODE_PCI_MOST_SIG_OFFSET] = (byte) 0x80;
				// For ISP8001 the low byte is 1 for a non-network image and 0 for a network image.
				if (m_bNetwork == false) {
					m_Data[ISP_FCODE_PCI_LEAST_SIG_OFFSET] = (byte) 1;
				} else {
					m_Data[ISP_FCODE_PCI_LEAST_SIG_OFFSET] = (byte) 0;
				}
			} else {
				Trace.warn("Adapter Type not Found");
			}
		} else {
			iChecked = 100;
		}

		return iChecked;
	}

	/**
	 * Return true if the adapter is an 8G, 4G or 2G 1MB capable HBA and so
	 * uses the common EFI image format.
	 */
	public boolean isCommonEFIImage() {
		boolean bNewFormat = false;

		// Unlike updateImage() and validate(), this looks up the adapter's own subsystem IDs.
		AdapterSubSystemID adapterSubSystemID = m_AdapterSubSystemIDs.findAdapterSubSystemID(m_Adapter
				.getSubSystemDeviceID(), m_Adapter.getSubSystemVendorID());
		if (adapterSubSystemID != null) {
			if (adapterSubSystemID.is8GHBA() || adapterSubSystemID.is4GHBA() || adapterSubSystemID.is2G1MBSupported()) {
				bNewFormat = true;
			}
		}

		return bNewFormat;
	}

	public int validate() {
		int iChecked = 0;
		int iArrayBoundToCheck = 0;
		byte[] currentISP = new byte[ISP_LENGTH];
		byte[] biosISP = new byte[ISP_LENGTH];
		AdapterSubSystemID adapterSubSystemID = m_AdapterSubSystemIDs.findAdapterSubSystemID(m_subsystemDeviceId,
				m_subsystemVendorId);
		if (adapterSubSystemID != null) {
			String hwTypeString = adapterSubSystemID.getISP();
			// Make sure string format is good.
			if ((hwTypeString != null) && (hwTypeString.length() >= 3)) {
				// Drops the three-character prefix, so "ISP2432" becomes "2432".
				hwTypeString = hwTypeString.substring(3, hwTypeString.length());
			}

			if (hwTypeString != null) {
				// Expects at least four characters after the prefix. For a network image the last
				// digit is forced to '0', so "2432" becomes "2430".
				for (int i = 0; i < ISP_LENGTH; i++) {
					currentISP[i] = (byte) hwTypeString.charAt(i);
					if ((i == (ISP_LENGTH - 1)) && (m_bNetwork)) {
						currentISP[i] = 0x30;
					}
				}
			}
			byte biosMByte = ISP_DEFAULT_VALUE;
			byte biosLByte = ISP_DEFAULT_VALUE;
			biosMByte = m_Data[ISP_FCODE_PCI_MOST_SIG_OFFSET];
			biosLByte = m_Data[ISP_FCODE_PCI_LEAST_SIG_OFFSET];

			// construct our 4 byte array
			String mString = Integer.toHexString(biosMByte & 0xFF);
			String lString = Integer.toHexString(biosLByte & 0xFF);
			byte[] biosMByteArray = mString.getBytes();
			byte[] biosLByteArray = lString.getBytes();
			try {
				if (biosMByteArray.length == 2) {
					biosISP[0] = biosMByteArray[0];
					biosISP[1] = biosMByteArray[1];
				} else {
					biosISP[0] = 0x30;
					biosISP[1] = biosMByteArray[0];
				}
			} catch (Exception exc) {
				biosISP[0] = 0x30;
				biosISP[1] = 0x30;
			}

			try {
				if (biosLByteArray.length == 2) {
					biosISP[2] = biosLByteArray[0];
					biosISP[3] = biosLByteArray[1];
				} else {
					biosISP[2] = 0x30;
					biosISP[3] = biosLByteArray[0];
				}
			} catch (Exception exc) {
				biosISP[2] = 0x30;
				biosISP[3] = 0x30;
			}

			iArrayBoundToCheck = 4;

			/*
			 * Only the ISP digit at offset 1 is compared.
			 */
			char[] cBios;
			char[] cCurrent;
			// Example: an image reading "2322" against an adapter "2432" compares '3' with '4' and
			// returns 101, but an image digit '5' passes whatever the adapter digit.
			if (biosISP[1] != currentISP[1]) {
				if (biosISP[1] == (byte) 0x35) {
					// an image digit of '5' is accepted as a match
				} else {
					iChecked = 101;
				}
			}

			cBios = new char[iArrayBoundToCheck];
			cCurrent = new char[iArrayBoundToCheck];
			for (int i = 0; i < iArrayBoundToCheck; i++) {
				cBios[i] = (char)(biosISP[i] & 0xff);
				cCurrent[i] = (char)(currentISP[i] & 0xff);
			}
			// The trace shows both four-character ISP strings and the result code.
			Trace.traceAt(Trace.LEVEL_TRACE, "validate() compared bios: " + (new String(cBios)) + "to Current: "
					+ (new String(cCurrent)) + "Success: " + iChecked);
		} else {
			iChecked = 100;
		}

		return iChecked;
	}
}
