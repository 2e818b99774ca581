/*
 * Handles an EFI option-ROM image held in the inherited m_Data. The adapter's subsystem device and
 * vendor IDs are used to look up its definition, whose ISP string (such as "ISP2422") is tied to
 * two bytes in the image at offsets 35 and 34. updateImage writes those bytes for the four known
 * ISP types. validate reads them back as hex text and compares that text with the ISP digits. Both
 * methods return 0 on success and 100 when no definition is found; validate also returns 101 on a
 * mismatch.
 */
package com.rennemex.qms.hba.ui;

import com.rennemex.qms.hba.Adapter;
import com.rennemex.qms.hba.AdapterSubSystemID;
import com.rennemex.qms.hba.AdapterSubSystemIDs;
import com.rennemex.util.Trace;

public 
class EFI extends OptionRom {

	/**
	 * The most significant ISP byte sits at 35, just above the least significant byte at 34.
	 */
	public static final int 	ISP_FCODE_PCI_MOST_SIG_OFFSET = 35;
	public static final int 	ISP_FCODE_PCI_LEAST_SIG_OFFSET = 34;
	private Adapter		m_Adapter = null;

	/**
	 * 48 is the character '0', used when a byte gives fewer than two hex digits.
	 */
	public static final int     ISP_DEFAULT_VALUE = 48;
	public static final int 	ISP_LENGTH = 4;
	public static final int 	ISP_STARTING_OFFSET = 9;

	private AdapterSubSystemIDs m_AdapterSubSystemIDs =
		 AdapterSubSystemIDs.instance();

	public EFI(Adapter adapter,
			byte[] data) {

		super(adapter, data);

		Trace.traceAt(600, "in EFI()");

		m_Adapter = adapter;

		try {
			jbInit();
		}
		catch(Exception e) {
			e.printStackTrace();
		}
        
		Trace.traceAt(600, "out EFI()");
	}

	private void jbInit() throws Exception {
	}
	
    protected void finalize() throws Throwable {
       Trace.traceAt(600, "in EFI.finalize()");
       super.finalize();
       Trace.traceAt(600, "out EFI.finalize()");
    }
	
	/**
	 * Unknown ISP types only log a warning and return 0, leaving the image unchanged. A missing
	 * definition returns 100.
	 */
	public int updateImage() {

		int iChecked = 0;

		AdapterSubSystemID adapterSubSystemID =
			 m_AdapterSubSystemIDs.findAdapterSubSystemID(
				 m_subsystemDeviceId,
				 m_subsystemVendorId);

		if(adapterSubSystemID != null) {
			String ispString = adapterSubSystemID.getISP();
			char isp[] = ispString.substring(
					3, 
					ispString.length()).toCharArray();
			
			if (ispString.equalsIgnoreCase("ISP2422")){
				// For "ISP2422", 0x24 goes to offset 35 and 0x22 to offset 34, so the hex digits
				// read back as "2422".
				m_Data[ISP_FCODE_PCI_MOST_SIG_OFFSET] = 0x24;
				m_Data[ISP_FCODE_PCI_LEAST_SIG_OFFSET] = 0x22;
			}
			else if (ispString.equalsIgnoreCase("ISP2432")){
				m_Data[ISP_FCODE_PCI_MOST_SIG_OFFSET] = 0x24;
				m_Data[ISP_FCODE_PCI_LEAST_SIG_OFFSET] = 0x32;
			}
			else if (ispString.equalsIgnoreCase("ISP2322")){
				m_Data[ISP_FCODE_PCI_MOST_SIG_OFFSET] = 0x23;
				m_Data[ISP_FCODE_PCI_LEAST_SIG_OFFSET] = 0x22;
				
			}
			else if (ispString.equalsIgnoreCase("ISP5432")){
				m_Data[ISP_FCODE_PCI_MOST_SIG_OFFSET] = 0x54;
				m_Data[ISP_FCODE_PCI_LEAST_SIG_OFFSET] = 0x32;
			}
			else
				Trace.warn("Adapter Type not Found");
				
		}
		else
		{
			iChecked  =  100;
		}

		return iChecked;
	}
	
	/**
	 * The lookup uses the adapter's own IDs, not the inherited subsystem fields that updateImage
	 * and validate use. The result is true only when a definition exists and it is a 4G HBA or
	 * supports 2G 1MB.
	 */
	public boolean isCommonEFIImage() {
		
		boolean bNewFormat = false;
		AdapterSubSystemID adapterSubSystemID =
			m_AdapterSubSystemIDs.findAdapterSubSystemID(
				m_Adapter.getSubSystemDeviceID(),
					m_Adapter.getSubSystemVendorID());

		if((adapterSubSystemID != null) &&
			(adapterSubSystemID.is4GHBA() || 
			adapterSubSystemID.is2G1MBSupported())) {
			bNewFormat = true;
		}
		return bNewFormat;
	}
	
	public int validate() {

		int iChecked = 0;
		int iArrayBoundToCheck = 0;

		byte currentISP[] = new byte[ISP_LENGTH];
		byte biosISP[] = new byte[ISP_LENGTH];

		AdapterSubSystemID adapterSubSystemID =
			m_AdapterSubSystemIDs.findAdapterSubSystemID(
				m_subsystemDeviceId,
				m_subsystemVendorId);

		if(adapterSubSystemID != null) {
			String hwTypeString = adapterSubSystemID.getISP();

			// strip the leading "ISP"
			if(hwTypeString != null && hwTypeString.length() >=3) {
			  hwTypeString = hwTypeString.substring(
				  3, 
				  hwTypeString.length());
			}

			// After "ISP" is stripped, the string must still have at least four characters, or
			// charAt throws.
			for(int i = 0; i < ISP_LENGTH; i++) {//populating currentISP with ctrlrstring           
				currentISP[i] = (byte)hwTypeString.charAt(i);
			}

			// read the two ISP values from data and compare

			byte biosMByte = ISP_DEFAULT_VALUE;
			byte biosLByte = ISP_DEFAULT_VALUE;
			biosMByte = m_Data[ISP_FCODE_PCI_MOST_SIG_OFFSET];
			biosLByte = m_Data[ISP_FCODE_PCI_LEAST_SIG_OFFSET];

			//converting biosMByte and biosLByte to ASCII string
			String mString = Integer.toHexString(biosMByte);
			String lString = Integer.toHexString(biosLByte);

			//converting String to byte array for comparision 
			byte[] biosMByteArray = mString.getBytes();
			byte[] biosLByteArray = lString.getBytes();

			try {

				biosISP[0] = biosMByteArray[0];
				biosISP[1] = biosMByteArray[1];
			}

			catch (Exception exc) {
				// A single-digit hex string, such as "5" for 0x05, makes index 1 throw, so this
				// half falls back to '0','0'.
				biosISP[0] = ISP_DEFAULT_VALUE;
				biosISP[1] = ISP_DEFAULT_VALUE;
			}

			try {
				biosISP[2] = biosLByteArray[0];
				biosISP[3] = biosLByteArray[1];
			}

			catch (Exception exc) {
				biosISP[2] = ISP_DEFAULT_VALUE;
				biosISP[3] = ISP_DEFAULT_VALUE;
			}

			// compare the values
			iArrayBoundToCheck = ISP_LENGTH;

			// Fibre lite adapters skip the comparison, so they always return 0 when a definition
			// is found.
			if(!adapterSubSystemID.is1MBFibreLiteAdapter()) {	// no check for fibre lite adapters
				for(int i = 0; i < iArrayBoundToCheck; i++) {

					if(biosISP[i] != currentISP[i]) {
						iChecked = 101;
						break;
					}
				}
			}
			
			// debug only 
			char[] cBios = new char[ISP_LENGTH];
			char[] cCurrent = new char[ISP_LENGTH];
			for (int i = 0; i < ISP_LENGTH; i++) {
				
				// Masking with 0xff turns each byte into its character for the trace text only.
				cBios[i] = (char)(biosISP[i] & 0xff) ;
				cCurrent [i] = (char)(currentISP[i] & 0xff);
				
			}


			Trace.traceAt(
					400,
					"validateFCode() " +
					"compared bios: " + new String(cBios) +  
					"to Current: " + new String(cCurrent) +
					"Success: " + iChecked);

		}
		
		else {
			iChecked = 100;
		}

		return iChecked;
	}
}
