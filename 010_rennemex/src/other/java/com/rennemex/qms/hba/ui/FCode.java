package com.rennemex.qms.hba.ui;

import com.rennemex.qms.hba.Adapter;
import com.rennemex.qms.hba.AdapterSubSystemID;
import com.rennemex.qms.hba.AdapterSubSystemIDs;
import com.rennemex.qms.hba.FibreAdapter;
import com.rennemex.util.Trace;

/**
 * <p>Title: Fcode Class</p>
 * <p>Description: Adapter fcode image handling Class. Provides the necessary code to validate the 
 * fcode image against the ISP type of the adapter.</p>
  */
public class FCode extends OptionRom {

	public static final int PCI_TYPE_OFFSET = 9;
	public static final int PCI_TYPE_LENGTH = 4;

	//Location of Sun sub sys vendor ID
	public static final int ADAPTER_SUBSYSTEM_VENDOR_ID_OFFSET = 32;

	//Size of the fcode buffer on the PCI adapters
	public static final int PCI_FCODE_SIZE = (128 * 1024);

	//Size of the fcode buffer on the SBus adapters
	public static final int SBUS_FCODE_SIZE = (192 * 1024);

	//Value of the first byte in an sbus image
	public static final byte SBUS_FIRST_BYTE_VALUE = (byte) 0xf1;

	//Positions relative to the fcode area of the isp in the hex for PCI.
	//The most significant byte of the ISP type is at the higher address (0x23),
	//the least significant byte at the lower address (0x22).
	public static final int ISP_FCODE_PCI_MOST_SIG_OFFSET = 0x23;
	public static final int ISP_FCODE_PCI_LEAST_SIG_OFFSET = 0x22;
	public static final int ISP_FCODE_SBUS_OFFSET = 0x18038;
	public static final int ISP_DEFAULT_VALUE = 0x30;
	public static final int ISP_LENGTH = 4;
	public static final int ISP_STARTING_OFFSET = 9;

	//Class Variables
	boolean m_bIsSBus = false;
	private AdapterSubSystemIDs 	m_AdapterSubSystemIDs = AdapterSubSystemIDs.instance();

	private Adapter m_Adapter = null;
		
	/**
	Constructor for Fcode class
	*/
	public FCode(Adapter adapter, byte[] data) { 
		super(adapter, data);
		m_Adapter = adapter;

		if (adapter instanceof FibreAdapter) {
			m_bIsSBus = ((FibreAdapter) adapter).isSBus();
		}
		Trace.traceAt(600, "in FCode()");

		try {
			jbInit();
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		Trace.traceAt(600, "out FCode()"); 
	}

	private void jbInit() throws Exception {
	}

	/** Traces object finalization */
	protected void finalize() throws Throwable {
		Trace.traceAt(600, "in FCode.finalize()");
		super.finalize();
		Trace.traceAt(600, "out FCode.finalize()");
	}

	/**
	 * Writes the ISP type of the adapter into the PCI ISP bytes of the fcode image
	 * for the known ISP types.
	 * 
	 * @return iChecked  0: Success
	 *     100: Adapter definition could not be found
	 */
	public int updateImage() {

		int iChecked = 0;
		
		AdapterSubSystemID adapterSubSystemID = null;

		adapterSubSystemID = m_AdapterSubSystemIDs.findAdapterSubSystemID(m_subsystemDeviceId, m_subsystemVendorId);
		
		if(adapterSubSystemID != null) {
						
			String ispString	= adapterSubSystemID.getISP();
			
			//Strip off the ISP at the beginning
			String processorString = ispString.substring(3, ispString.length());
			char[] processorBytes = processorString.toCharArray();

			if (ispString.equalsIgnoreCase("ISP2422")) {
				//in the fcode image,
				//Most Sig offset (v1) is the first offset number (35)
				//Least Sig offset (v2) is the second offset number (34)
				m_Data[ISP_FCODE_PCI_MOST_SIG_OFFSET] = (byte) 0x24;
				m_Data[ISP_FCODE_PCI_LEAST_SIG_OFFSET] = (byte) 0x22;
			}
			else if (ispString.equalsIgnoreCase("ISP2432")) {
				m_Data[ISP_FCODE_PCI_MOST_SIG_OFFSET] = (byte) 0x24;
				m_Data[ISP_FCODE_PCI_LEAST_SIG_OFFSET] = (byte) 0x32;
			}
			else if (ispString.equalsIgnoreCase("ISP2322")) {
				//in the fcode image,
				//Most Sig offset (v1) is the first offset number (35)
				//Least Sig offset (v2) is the second offset number (34)
				m_Data[ISP_FCODE_PCI_MOST_SIG_OFFSET] = (byte) 0x23;
				m_Data[ISP_FCODE_PCI_LEAST_SIG_OFFSET] = (byte) 0x22;
			}
			else if (ispString.equalsIgnoreCase("ISP5432")) {
				//in the fcode image,
				//Most Sig offset (v1) is the first offset number (35)
				//Least Sig offset (v2) is the second offset number (34)
				m_Data[ISP_FCODE_PCI_MOST_SIG_OFFSET] = (byte) 0x54;
				m_Data[ISP_FCODE_PCI_LEAST_SIG_OFFSET] = (byte) 0x32;
			}

			else {
				// does not update
				Trace.warn("Adapter Type not Found");
			}
		}
		//Adapter type not found
		else {
			iChecked = 100;
		}
		
		return (iChecked);
	} //updateImage

		
	/**
	* This method looks up the adapter in the adapter list and determines
	* if the image is the new common image format, which is the case for
	* 4GB HBAs and HBAs with 2G 1MB support.
	*
	*/
	public boolean isCommonFcodeImage(){
		
		boolean bNewFormat = false;
		
		AdapterSubSystemID asid = m_AdapterSubSystemIDs.findAdapterSubSystemID(m_Adapter.getSubSystemDeviceID(),m_Adapter.getSubSystemVendorID());
		
		if(asid != null &&
		   (asid.is4GHBA() ||
		    asid.is2G1MBSupported())){
			
			bNewFormat = true;
		}
		
		return(bNewFormat);
	}
	
	
	/**
	 * Validates the Fcode (Bios or image file) against the ISP type of the adapter.
	 * The check is skipped for 1MB Fibre Lite adapters.
	 * @return iChecked;
		 * 0 = success
		 * 100 = Adapter definition could not be found
		 * 101 = ISP mismatch between the image and the adapter
		 * 
	 */
	public int validate() {

		int iChecked = 0;
		
		int iArrayBoundToCheck = 0;
		
		byte[] currentISP = new byte[ISP_LENGTH];
		byte[] biosISP = new byte[ISP_LENGTH];
		
		AdapterSubSystemID adapterSubSystemID = null;
		
		adapterSubSystemID = m_AdapterSubSystemIDs.findAdapterSubSystemID(m_subsystemDeviceId, m_subsystemVendorId);
		
		//Found a valid adapter definition string
		if(adapterSubSystemID != null) {
						
		    String hwTypeString	= adapterSubSystemID.getISP();

		    if (hwTypeString != null && hwTypeString.length() >= 3) {
		    	
		    	hwTypeString = hwTypeString.substring(3, hwTypeString.length());

		    }
		    
		    for (int i = 0; i < ISP_LENGTH; i++) {
		    	
				currentISP[i] = (byte) hwTypeString.charAt(i);
		    }
			
			/*
			 * The fcode area flash on an sbus is not in "hex" like it is for an
			 * x86 adapter, so the ISP bytes are compared directly instead of
			 * going through Integer.toHexString.
			 */
			if (m_bIsSBus) {

				biosISP[0] = m_Data[ISP_FCODE_SBUS_OFFSET];
				biosISP[1] = m_Data[ISP_FCODE_SBUS_OFFSET + 1];
				
				iArrayBoundToCheck = 2;
			}
			else {
				
				byte biosMByte = ISP_DEFAULT_VALUE;
				byte biosLByte = ISP_DEFAULT_VALUE;
				
				biosMByte = m_Data[ISP_FCODE_PCI_MOST_SIG_OFFSET];
				biosLByte = m_Data[ISP_FCODE_PCI_LEAST_SIG_OFFSET];
				String mString = Integer.toHexString(biosMByte);
				String lString = Integer.toHexString(biosLByte);
				
				byte [] biosMByteArray = mString.getBytes();
				byte [] biosLByteArray = lString.getBytes();
				
				/*
				 * Handle the case, if there are missing bytes in the Most Significant byte and Least significant byte
				 */
				try{
					biosISP[0] = biosMByteArray[0];
					biosISP[1] = biosMByteArray[1];

				}catch(Exception exc){
                	biosISP[0] = 0x30;
			    	biosISP[1] = 0x30;

				}
				try{

					biosISP[2] = biosLByteArray[0];
					biosISP[3] = biosLByteArray[1];
				}catch(Exception exc){
                	biosISP[2] = 0x30;
			    	biosISP[3] = 0x30;
				}
				
				iArrayBoundToCheck = 4;
			}
			
			if (adapterSubSystemID.is1MBFibreLiteAdapter() == false) {
			
				
				for (int i=0; i < iArrayBoundToCheck; i++) {
			
					if (biosISP[i] != currentISP[i]) {
					
						iChecked = 101;
						break;
					}
				}
			}

			// Log the compared fcode & ISP values
			char[] cBios = new char[4];
			char[] cCurrent = new char[4];

			for (int i = 0; i < 4; i++) {
				cBios[i] = (char)(biosISP[i] & 0xff);
				cCurrent[i] = (char)(currentISP[i] & 0xff);
			}

			Trace.traceAt(400, "validateFCode()" +
				" compared bios: " + new String(cBios) + "to Current: " +
				new String(cCurrent) + "Success: " + iChecked);
		}
		//Adapter type not found
		else {

			iChecked = 100;
		}
		return(iChecked);
	}
}
