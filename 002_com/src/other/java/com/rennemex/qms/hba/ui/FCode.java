/*
 * Wraps an FCode option-ROM image held in the inherited m_Data buffer, and writes or checks the
 * ISP chip identifier stored in it. Construction works out whether the parent adapter is SBus. For
 * PCI images it also finds where the two ISP bytes sit, using a length word in the header.
 * updateImage looks up the adapter's subsystem IDs in the AdapterSubSystemIDs catalogue and writes
 * the two PCI ISP bytes for the matching chip. validate reads those bytes back (or two SBus
 * bytes), turns them into ASCII hex digits and compares them with the digits of the catalogue's
 * ISP name; both methods return 0 on success and 100 when the subsystem IDs are not in the
 * catalogue.
 */
package com.rennemex.qms.hba.ui;

import com.rennemex.qms.hba.Adapter;
import com.rennemex.qms.hba.AdapterSubSystemID;
import com.rennemex.qms.hba.AdapterSubSystemIDs;
import com.rennemex.qms.hba.FibreAdapter;
import com.rennemex.util.Trace;

public class FCode extends OptionRom {
	
	public static final int PCI_TYPE_OFFSET = 0x09;
	
	public static final int PCI_TYPE_LENGTH = 0x04;
	
	public static final int ADAPTER_SUBSYSTEM_VENDOR_ID_OFFSET = 0x20;
	
	public static final int PCI_FCODE_SIZE = 0x020000;
        
	public static final int SBUS_FCODE_SIZE = 0x030000;
	
	public static final byte SBUS_FIRST_BYTE_VALUE = (byte)0xf1;
	
	// PCI
	public int ISP_FCODE_PCI_MOST_SIG_OFFSET = 0x23;
	/**
	 * These offsets are instance fields rather than constants because preinit overwrites them for
	 * PCI images; the defaults stay in force only for SBus adapters or a null buffer.
	 */
	public int ISP_FCODE_PCI_LEAST_SIG_OFFSET = 0x22;
	
	// SBUS	
	public static final int ISP_FCODE_SBUS_OFFSET		= 0x18038;

	public static final int ISP_DEFAULT_VALUE			= 0x30;

	// length of the ISP
	public static final int ISP_LENGTH					= 0x04;
	
	// starting offset of the ISP
	public static final int ISP_STARTING_OFFSET			= 0x09;

	/**
	 * True only when the parent is a FibreAdapter that reports SBus; it selects the SBus branch in
	 * validate.
	 */
	boolean m_bIsSBus = false;
	
	private AdapterSubSystemIDs m_AdapterSubSystemIDs = AdapterSubSystemIDs.instance();
	
	private Adapter m_Adapter = null;
	
	/**
	 * The network and iSCSI flags pick a function variant: they change the low ISP byte written
	 * for ISP8001, ISP8021 and ISP8020, and the last expected digit in validate.
	 */
	private boolean m_bNetwork = false;
	private boolean m_biSCSI = false;

	public FCode(Adapter parent, byte[] buffer, boolean bNetwork, boolean biSCSI) {
		super(parent, buffer);
		m_bNetwork = bNetwork;
		m_biSCSI = biSCSI;
		preinit(parent);
	}

	public FCode(Adapter parent, byte[] buffer, boolean bNetwork) {
		super(parent, buffer);
		m_bNetwork = bNetwork;
		preinit(parent);
	}

	public FCode(Adapter parent, byte[] buffer) {
		super(parent, buffer);
		preinit(parent);
	}

	/**
	 * Shared by all three constructors, and runs after super so that m_Data is already set.
	 */
	private void preinit(Adapter parent) {
		m_Adapter = parent;

		if (m_Adapter instanceof FibreAdapter) {
			m_bIsSBus = ((FibreAdapter) m_Adapter).isSBus();
		}
		
                // PCI: the ISP offsets follow a length word stored in the header
                if(!m_bIsSBus && m_Data != null)
                {
                    // Reads a little-endian 16-bit word from header offsets 0x18 (low) and 0x19
                    // (high), so the buffer must hold at least 0x1A bytes; e.g. bytes 0x1C,0x00
                    // give 28, which places the low ISP byte at 0x22 and the high one at 0x23.
                    int iLength = ((m_Data[0x09+0x10] & 0xff) << 8) | (m_Data[0x08+0x10] & 0xff);
                    this.ISP_FCODE_PCI_LEAST_SIG_OFFSET =  0x06 + iLength;
                    this.ISP_FCODE_PCI_MOST_SIG_OFFSET =  0x07 + iLength;
                }

		Trace.traceAt(600, "in FCode()");
		try {
			// Any exception is printed and swallowed, so construction still completes.
			jbInit();
		} catch (Exception e) {
			e.printStackTrace();
		}
		Trace.traceAt(600, "out FCode()");
	}

	private void jbInit() throws Exception {

	}

	protected void finalize() throws Throwable {
		Trace.traceAt(600,"in FCode.finalize()");
		super.finalize();
		Trace.traceAt(600,"out FCode.finalize()");
	}
	
	/**
	 * Returns 0 after patching, and also 0 when the ISP name matches no branch (only a warning is
	 * traced); returns 100 when the subsystem IDs have no catalogue entry.
	 */
	public  int updateImage() {	
		int iChecked = 0;
		
		AdapterSubSystemID adapterSubSystemID = m_AdapterSubSystemIDs.findAdapterSubSystemID(m_subsystemDeviceId, m_subsystemVendorId);

		if (adapterSubSystemID != null) {
			
			String ispString = adapterSubSystemID.getISP();
			char ispChar[] = ispString.substring(3,ispString.length()).toCharArray();
			
			if(ispString.equalsIgnoreCase("ISP2422")) {
				// Each chip writes the first two model digits as one hex-coded byte and the last
				// two as another, e.g. ISP2432 gives 0x24 then 0x32.
				m_Data[ISP_FCODE_PCI_MOST_SIG_OFFSET ] =  (byte)0x24;
				m_Data[ISP_FCODE_PCI_LEAST_SIG_OFFSET] =  (byte)0x22;
			} else if(ispString.equalsIgnoreCase("ISP2432")) {
				m_Data[ISP_FCODE_PCI_MOST_SIG_OFFSET ] =  (byte)0x24;
				m_Data[ISP_FCODE_PCI_LEAST_SIG_OFFSET] =  (byte)0x32;
			} else if(ispString.equalsIgnoreCase("ISP2322")){
				m_Data[ISP_FCODE_PCI_MOST_SIG_OFFSET ] =  (byte)0x23;
				m_Data[ISP_FCODE_PCI_LEAST_SIG_OFFSET] =  (byte)0x22;
			} else if(ispString.equalsIgnoreCase("ISP5432")) {			
				m_Data[ISP_FCODE_PCI_MOST_SIG_OFFSET ] =  (byte)0x54;
				m_Data[ISP_FCODE_PCI_LEAST_SIG_OFFSET] =  (byte)0x32;
			} 
			else if(ispString.equalsIgnoreCase("ISP2532")) {
				m_Data[ISP_FCODE_PCI_MOST_SIG_OFFSET ] =  (byte)0x25;
				m_Data[ISP_FCODE_PCI_LEAST_SIG_OFFSET] =  (byte)0x32;
			}
			else if(ispString.equalsIgnoreCase("ISP8432")) {
				m_Data[ISP_FCODE_PCI_MOST_SIG_OFFSET ] =  (byte)0x84;
				m_Data[ISP_FCODE_PCI_LEAST_SIG_OFFSET] =  (byte)0x32;
			}
			else if(ispString.equalsIgnoreCase("ISP8001")) {
				m_Data[ISP_FCODE_PCI_MOST_SIG_OFFSET ] =  (byte)0x80;
				// For ISP8001 the network function gets low byte 0x00; every other function gets
				// 0x01.
				if(!m_bNetwork)
					m_Data[ISP_FCODE_PCI_LEAST_SIG_OFFSET] =  (byte)0x01;
				else
					m_Data[ISP_FCODE_PCI_LEAST_SIG_OFFSET] =  (byte)0x00;			
			} else if (ispString.equalsIgnoreCase("ISP8021")) {
				m_Data[ISP_FCODE_PCI_MOST_SIG_OFFSET] = (byte) 0x80;
				// The network flag is tested first, so it wins over iSCSI when both are set.
				if (m_bNetwork) {
					m_Data[ISP_FCODE_PCI_LEAST_SIG_OFFSET] = (byte) 0x20;
				} else if(m_biSCSI) {
					m_Data[ISP_FCODE_PCI_LEAST_SIG_OFFSET] = (byte) 0x22;
                } else {
                    m_Data[ISP_FCODE_PCI_LEAST_SIG_OFFSET] = (byte) 0x21;
                }
			} else if (ispString.equalsIgnoreCase("ISP8020")) {
				m_Data[ISP_FCODE_PCI_MOST_SIG_OFFSET] = (byte) 0x80;
				if (m_bNetwork) {
					m_Data[ISP_FCODE_PCI_LEAST_SIG_OFFSET] = (byte) 0x20;
				} else if(m_biSCSI) {
					m_Data[ISP_FCODE_PCI_LEAST_SIG_OFFSET] = (byte) 0x22;
                } else {
                    m_Data[ISP_FCODE_PCI_LEAST_SIG_OFFSET] = (byte) 0x20;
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
	 * Looks up the subsystem IDs read from m_Adapter rather than the inherited fields; it is true
	 * only when an entry exists and is8GHBA, is4GHBA or is2G1MBSupported is set.
	 */
	public boolean isCommonFcodeImage()
	{
		boolean bNewFormat = false;
		AdapterSubSystemID adapterSubSystemID = m_AdapterSubSystemIDs.findAdapterSubSystemID(this.m_Adapter.getSubSystemDeviceID(),this.m_Adapter.getSubSystemVendorID());
		
		if(adapterSubSystemID != null && (adapterSubSystemID.is8GHBA() || adapterSubSystemID.is4GHBA() || adapterSubSystemID.is2G1MBSupported()))
		{
			bNewFormat = true;
		}
		
		return bNewFormat;
	
	}

	public int validate() {
		
		int iChecked = 0;
		
		int iArrayBoundToCheck = 0;
		
		byte[] currentISP = new byte[ISP_LENGTH];
		byte[] biosISP = new byte[ISP_LENGTH];
		
		AdapterSubSystemID adapterSubSystemID = m_AdapterSubSystemIDs.findAdapterSubSystemID(m_subsystemDeviceId, m_subsystemVendorId);

		if (adapterSubSystemID != null) {
			
			// strip the "ISP" prefix
			java.lang.String strCurrentISP = adapterSubSystemID.getISP();
			
			// E.g. "ISP2432" becomes "2432"; the loop below reads four characters, so a name
			// shorter than seven characters throws StringIndexOutOfBoundsException.
			if(strCurrentISP != null && strCurrentISP.length() >=3 ) {
				strCurrentISP = strCurrentISP.substring(3,strCurrentISP.length());
			} 
			
			if(strCurrentISP != null) {
				for(int i=0; i < ISP_LENGTH; i++) {
					currentISP[i] = (byte)strCurrentISP.charAt(i);
					if(i ==3 && m_bNetwork) {
						currentISP[i] = (byte)0x30;// set the last byte to ascii of '0'
					}

					// This check runs after the network one, so iSCSI's '2' overrides a network
					// '0' when both flags are set.
					if(i ==3 && m_biSCSI) {
						currentISP[i] = (byte)0x32;// set the last byte to ascii of '2'
					}
				}
			}

			// SBus compares only two bytes, read raw from the image against the first two ASCII
			// digits.
			if (m_bIsSBus) {
				biosISP[0] = m_Data[ISP_FCODE_SBUS_OFFSET];	
				biosISP[1] = m_Data[ISP_FCODE_SBUS_OFFSET+1];
				
				iArrayBoundToCheck=2;
			} else 	{
				byte mByte = 0x30;
				byte lByte = 0x30;
				mByte = m_Data[ISP_FCODE_PCI_MOST_SIG_OFFSET];
				lByte = m_Data[ISP_FCODE_PCI_LEAST_SIG_OFFSET];

				// The bytes become lowercase hex text, e.g. 0x24 gives "24" ('2','4'), and 0x01
				// gives "1", which is padded below to "01".
				String mString = Integer.toHexString((int)(mByte&0x00ff));
				String lString = Integer.toHexString((int)(lByte&0x00ff));
				
				byte[] mabyte = mString.getBytes();
				byte[] labyte = lString.getBytes();

				try {
					if(mabyte.length == 2 ) {
						biosISP[0] = mabyte[0];
						biosISP[1] = mabyte[1];
					} else {
						biosISP[0] = 0x30;  // single hex digit, pad with '0'
						biosISP[1] = mabyte[0];	
					}
				} catch (Exception exc) {
					biosISP[0] = 0x30;
					biosISP[1] = 0x30;
				}

				try {
					if(labyte.length == 2 ) {
						biosISP[2] = labyte[0];
						biosISP[3] = labyte[1];					
					} else {
						biosISP[2] = 0x30;
						biosISP[3] = labyte[0];
					}
				} catch (Exception exc) {
					biosISP[2] = 0x30;
					biosISP[3] = 0x30;
				}
				
				iArrayBoundToCheck=4;
			} 

			// When the second model digit is below '4' (e.g. ISP2322), every compared position
			// must match. Otherwise (e.g. ISP2432, ISP2532) only the second digit is compared.
			if(currentISP[1] < 0x34 ) {
				for (int i=0; i < iArrayBoundToCheck ; i++) {
					if(biosISP[i] != currentISP[i]) {
						iChecked = 101;
						break;
					}
				}
			}else{
				if(biosISP[1]!=currentISP[1])
					iChecked = 101;
			}
			
			// Converted to chars only for the trace message.
			char[] cBios = new char[4];
			char[] cCurrent = new char[4];
			for (int i=0; i < ISP_LENGTH ; i++) {
				cBios[i] = (char)(biosISP[i] & 0xff);
				cCurrent[i] = (char)(currentISP[i] & 0xff);
			}
			Trace.traceAt(400,
						  "validate() compared bios: " + new String(cBios) + "to Current: " + new String(cCurrent) + "Success: " + iChecked);		
		}	else {
			iChecked = 100;
		}
		
		return iChecked;
	}

}
