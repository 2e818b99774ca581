package com.rennemex.qms.hba.ui;

import com.rennemex.qms.hba.Adapter;
import com.rennemex.qms.hba.AdapterSubSystemID;
import com.rennemex.qms.hba.AdapterSubSystemIDs;
import com.rennemex.util.Trace;

/**
 * PXE firmware image of the flash update.  The validation of the selected
 * file is completed here.
 */
public class PXE extends OptionRom
{
	/**
	 * These are positions in m_Data of the two hardware-type bytes. updateImage writes them and
	 * validate reads them back.
	 */
	public final static int ISP_FCODE_PCI_MOST_SIG_OFFSET=71;
	public final static int ISP_FCODE_PCI_LEAST_SIG_OFFSET=70;
	
	private Adapter m_Adapter=null;

	/**
	 * This is ASCII '0', used to pad and fill hardware-type digits.
	 */
	public final static int ISP_DEFAULT_VALUE = 0x30;

	public final static int ISP_LENGTH=4;
	public final static int ISP_STARTING_OFFSET=9;
	
	private AdapterSubSystemIDs m_AdapterSubSystemIDs=AdapterSubSystemIDs.instance();
	
	/**
	 * Constructor to instantiate the PXE Firmware Object
	 * @param adapter The adapter the firmware is for
	 * @param data The raw firmware data for the PXE Firmware Object
	 */
	public PXE(Adapter adapter, byte[] data)
	{
		super(adapter, data);
		Trace.traceAt(Trace.LEVEL_MEM,"in PXE()");
		
		m_Adapter=adapter;
		
		try
		{
			jbInit();
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		Trace.traceAt(Trace.LEVEL_MEM,"out PXE()");
	}
	/**
	 * GUI Binding Method
	 * @throws Exception Exception
	 */
	private void jbInit() throws Exception
	{
	}
	
	protected void finalize()
		throws Throwable
	{
		Trace.traceAt(Trace.LEVEL_MEM,"in PXE.finalize()");
		super.finalize();
		Trace.traceAt(Trace.LEVEL_MEM,"out PXE.finalize()");
	}
	
	/**
	 * Writes the hardware type bytes into the image for the selected adapter
	 * @return Error Code
	 */
	public int updateImage()
	{
		int iChecked=0;
		// The adapter type comes from the subsystem ids. When no entry matches, the method returns
		// 100 and leaves m_Data unchanged.
		AdapterSubSystemID adapterSubSystemID=m_AdapterSubSystemIDs.findAdapterSubSystemID(m_subsystemDeviceId, m_subsystemVendorId);

		if(adapterSubSystemID!=null){
			String ispString=adapterSubSystemID.getISP();

			ispString.substring(3,ispString.length()).toCharArray();

			// Only ISP8001 is written, as 0x80 then 0x00. Any other type is just logged, and the
			// method still returns 0.
			if(ispString.equalsIgnoreCase("ISP8001")){
				m_Data[ISP_FCODE_PCI_MOST_SIG_OFFSET]=(byte)0x80;
				m_Data[ISP_FCODE_PCI_LEAST_SIG_OFFSET]=(byte)0x00;
			}
			else{
				Trace.warn("Adapter Type not Found");
			}

		}else{
			iChecked=100;
		}

		return iChecked;
	}
	
		/**
		 * This method compares the
		 * hardware type from the pcirx.bin with the currently selected
		 * adapter
		 * @return int status iChecked 0 if successful, 101 on mismatch, 100 if the adapter is not found
		 */
		public int validate(){
			//currentISP is a character array representing the isp number
			//of the selected adapter ie 8001 = ISP8001
			//re iChecked = error flag 0 show as success
			//re byte[] currentISP is the isp number of the currently selected adapter
			//re byte[] biosISP is the hardware type stored in the pcirx.bin file
			int iChecked=0;
			int iArrayBoundToCheck=0;
			byte []currentISP=new byte[ISP_LENGTH];
			byte []biosISP=new byte[ISP_LENGTH];
	
				AdapterSubSystemID adapterSubSystemID=m_AdapterSubSystemIDs.findAdapterSubSystemID(m_subsystemDeviceId, m_subsystemVendorId);
				if(adapterSubSystemID!=null){
					String hwTypeString=adapterSubSystemID.getISP();
					//hwTypeString returns  link example ISP2312 so 2312 is parsed out and added into byte array
					if(hwTypeString!=null&&hwTypeString.length()>=3)
						hwTypeString=hwTypeString.substring(3,hwTypeString.length());
					
					if(hwTypeString!=null){
						// At least four characters must follow the ISP prefix. The fourth digit is
						// always replaced by '0', so ISP2312 becomes 2310.
						for(int i = 0;i<ISP_LENGTH;i++){
							currentISP[i]=(byte)hwTypeString.charAt(i);
							//add zero to array
							if(i==3)
								currentISP[i]=ISP_DEFAULT_VALUE;}
					}
					byte biosMByte = ISP_DEFAULT_VALUE;
					byte biosLByte = ISP_DEFAULT_VALUE;
					biosMByte = m_Data[ISP_FCODE_PCI_MOST_SIG_OFFSET];
					biosLByte = m_Data[ISP_FCODE_PCI_LEAST_SIG_OFFSET];
	
					// Each byte becomes lowercase hex text, and a one-digit result gets a leading
					// '0'. Bytes 0x23 and 0x08 give 2308.
					String mString = Integer.toHexString(biosMByte & 0xFF);
					String lString = Integer.toHexString(biosLByte & 0xFF);
					byte[] biosMByteArray = mString.getBytes();
					byte[] biosLByteArray = lString.getBytes();
					try{
						if(biosMByteArray.length == 2){
							biosISP[0] = biosMByteArray[0];
							biosISP[1] = biosMByteArray[1];
						}else{
							biosISP[0] = ISP_DEFAULT_VALUE;
							biosISP[1] = biosMByteArray[0];
						}
					}catch(Exception exc){
						biosISP[0] = ISP_DEFAULT_VALUE;
						biosISP[1] = ISP_DEFAULT_VALUE;
					}
					try{
					if(biosLByteArray.length == 2){
						biosISP[2] = biosLByteArray[0];
						biosISP[3] = biosLByteArray[1];
						}else{
						biosISP[2] = ISP_DEFAULT_VALUE;
						biosISP[3] = biosLByteArray[0];
					}}catch(Exception exc){
				biosISP[2] = ISP_DEFAULT_VALUE;
				biosISP[3] = ISP_DEFAULT_VALUE;
			}
			
			//"iArrayBoundToCheck = 1;" if we want to check only
			//the MSB of the hardware type
			//"iArrayBoundToCheck = 4;" if we want to check the entire array
			iArrayBoundToCheck = 4;
	
			//a '5' in the second BIOS digit is accepted as a match
			if(biosISP[1] != currentISP[1]){
				// This is the only comparison made. Adapter 2312 against image 2400 fails on 3
				// versus 4, while 2512 in the image passes.
				if(biosISP[1] != 53)
				iChecked = 101;
			}
						
			char[] cBios = new char[4];
			char[] cCurrent = new char[4];
			for(int i=0; i<4; i++){
			    cBios[i]=(char)(biosISP[i] & 0xff);
			    cCurrent[i]=(char)(currentISP[i] & 0xff);
			}
			Trace.traceAt(Trace.LEVEL_TRACE, "validate() compared bios: "+new String(cBios)+"to Current: "+new String(cCurrent)+"Success: "+iChecked);
			
				
			//iChecked is return to caller with either successful status or failure status
			return iChecked;

		}else{
			// 100 means no subsystem entry matched, and the image bytes were never examined.
			iChecked=100;
		}

		return iChecked;

	}
}
