/*
 * Holds an FCode option ROM image for one adapter and keeps the ISP chip type stored in the image
 * in step with the adapter's subsystem IDs. The constructors record the network flag and locate
 * the two ISP bytes: on PCI images their offsets follow from a length field in the image header,
 * while SBus images use a fixed offset. updateImage writes the chip type looked up in the
 * AdapterSubSystemIDs table into the PCI ISP bytes, and validate reads the bytes back and compares
 * them with the table. Both return 100 when the adapter is not in the table.
 */
package com.rennemex.qms.hba.ui;

import com.rennemex.qms.hba.Adapter;
import com.rennemex.qms.hba.AdapterSubSystemID;
import com.rennemex.qms.hba.AdapterSubSystemIDs;
import com.rennemex.qms.hba.FibreAdapter;
import com.rennemex.util.Trace;

public class FCode 
	extends OptionRom
{
	public static final int PCI_TYPE_OFFSET 	= 9;
	public static final int PCI_TYPE_LENGTH 	= 4;	// 4 bytes
	
	/*
	* Offset of the Subsystem Vendor ID ( LSB first, and MSB next ).
	*/
	public static final int ADAPTER_SUBSYSTEM_VENDOR_ID_OFFSET = 0x20;

	/* 
	** Set up file characteristics
	*/
	public static final int	PCI_FCODE_SIZE		  = 128*1024;
	public static final int	SBUS_FCODE_SIZE		  = 384*512;
	
	public static final byte SBUS_FIRST_BYTE_VALUE = (byte)0xF1;

	/**
	 * Instance fields, not constants: preinit moves them for each PCI image, and 0x22/0x23 remain
	 * only when the image is SBus or has no data.
	 */
	public int ISP_FCODE_PCI_MOST_SIG_OFFSET = 0x23;
	public int ISP_FCODE_PCI_LEAST_SIG_OFFSET = 0x22;
	public static final int ISP_FCODE_SBUS_OFFSET		  = 0x18038;
		
	public static final int ISP_STARTING_OFFSET 	= 9;		// starting offset for FCode version
	public static final int ISP_DEFAULT_VALUE 	= 0x30;		// each byte of fcode should have 0x30 as default value.
	public static final int ISP_LENGTH 	= 4;			// 4 ISP values are present.



	/**
	 * True only for a FibreAdapter that reports SBus. It selects the fixed SBus offset in validate
	 * and skips the PCI offset calculation.
	 */
	boolean m_bIsSBus = false;
	/**
	 * Shared subsystem ID table used by updateImage, validate and isCommonFcodeImage.
	 */
	private AdapterSubSystemIDs	m_AdapterSubSystemIDs = AdapterSubSystemIDs.instance();
	private Adapter m_Adapter = null;
	
	/**
	 * Set only by the three-argument constructor. It changes the low ISP byte written for ISP8001
	 * and forces the last compared digit to '0' in validate.
	 */
	private boolean m_bNetwork = false;
	
	public FCode(Adapter adapter, byte[] data, boolean bNetwork) {
		super(adapter, data);
		m_bNetwork = bNetwork;
		preinit(adapter);
	}
	
	public FCode(Adapter adapter, byte[] data) {
		super(adapter, data);
		preinit(adapter);
	}
	
	/**
	 * Must run after the superclass constructor has stored the image, because it reads m_Data.
	 */
	private void preinit(Adapter adapter) {
		
		m_Adapter = adapter;
		if ( m_Adapter instanceof FibreAdapter ){
			m_bIsSBus = ((FibreAdapter)m_Adapter).isSBus();
			
		}
		
		if ( ! m_bIsSBus ){
			if (m_Data != null) {
				// the ISP offsets are relative to the length stored at bytes 24/25 ( LSB first )
				int iLength = (((m_Data[25] & 0xFF) << 8) | (m_Data[24] & 0xFF));
				// Example: byte 24 = 0x1C and byte 25 = 0x00 give a length of 28, so the low ISP
				// byte is at 34 (0x22) and the high one at 35 (0x23). A non-null image must hold
				// at least 26 bytes for this read.
				ISP_FCODE_PCI_LEAST_SIG_OFFSET = iLength + 6;
				ISP_FCODE_PCI_MOST_SIG_OFFSET = iLength + 7;
			}
			
		}
			
		Trace.traceAt(Trace.LEVEL_MEM, "in FCode()");
		try
		{
			jbInit();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		Trace.traceAt(Trace.LEVEL_MEM, "out FCode()");
	}					
	
	
	/*
	** Initialization
	*/
	private void jbInit() throws Exception
	{
	}
	
	/*
	** finalize()
	*/
	protected void finalize() throws Throwable
	{
		Trace.traceAt(Trace.LEVEL_MEM, "in FCode.finalize()");
		super.finalize();
		Trace.traceAt(Trace.LEVEL_MEM, "out FCode.finalize()");
	}
	/*
	** updateImage() - this updates the array with the new fcode based on the adapter type
	*/
	public int updateImage()
	{
		// Returns 100 when the subsystem IDs are not in the table and 0 otherwise. That includes
		// an ISP name not listed below, in which case nothing is written.
		int																																	iChecked	= 0;

		// look up the adapter type
		AdapterSubSystemID adapterSubSystemID = m_AdapterSubSystemIDs.findAdapterSubSystemID(m_subsystemDeviceId, m_subsystemVendorId);
		if (adapterSubSystemID != null) {
			String ispString = adapterSubSystemID.getISP();
			ispString.substring(3, ispString.length()).toCharArray();
			// Each name's four digits are stored as two bytes that read as hex digit pairs; for
			// example ISP2432 writes 0x24 to the high byte and 0x32 to the low byte.
			if ( ispString.equalsIgnoreCase("ISP2422") ){
		        m_Data[ISP_FCODE_PCI_MOST_SIG_OFFSET] = 0x24;
		        m_Data[ISP_FCODE_PCI_LEAST_SIG_OFFSET] = 0x22;
			}
			else if ( ispString.equalsIgnoreCase("ISP2432") ){
		        m_Data[ISP_FCODE_PCI_MOST_SIG_OFFSET] = 0x24;
		        m_Data[ISP_FCODE_PCI_LEAST_SIG_OFFSET] = 0x32;
			}
			else if ( ispString.equalsIgnoreCase("ISP2322") ){
		        m_Data[ISP_FCODE_PCI_MOST_SIG_OFFSET] = 0x23;
		        m_Data[ISP_FCODE_PCI_LEAST_SIG_OFFSET] = 0x22;
			}
			else if ( ispString.equalsIgnoreCase("ISP5432") ){
		        m_Data[ISP_FCODE_PCI_MOST_SIG_OFFSET] = 0x54;
		        m_Data[ISP_FCODE_PCI_LEAST_SIG_OFFSET] = 0x32;
			}
			else if ( ispString.equalsIgnoreCase("ISP2532") ){
		        m_Data[ISP_FCODE_PCI_MOST_SIG_OFFSET] = 0x25;
		        m_Data[ISP_FCODE_PCI_LEAST_SIG_OFFSET] = 0x32;
			}
			else if ( ispString.equalsIgnoreCase("ISP8432") ){
		        m_Data[ISP_FCODE_PCI_MOST_SIG_OFFSET] = (byte) 0x84;
		        m_Data[ISP_FCODE_PCI_LEAST_SIG_OFFSET] = 0x32;
			}		
			else if ( ispString.equalsIgnoreCase("ISP8001") ){
		        m_Data[ISP_FCODE_PCI_MOST_SIG_OFFSET] = (byte) 0x80;
		        
		        // For ISP8001 the low byte depends on the image: 0x01 for the ordinary image and
		        // 0x00 when m_bNetwork is set, matching the '0' last digit that validate expects
		        // for network images.
		        if (m_bNetwork == false) {
		        	m_Data[ISP_FCODE_PCI_LEAST_SIG_OFFSET] = 0x01;
		        }
		        else {
		        	m_Data[ISP_FCODE_PCI_LEAST_SIG_OFFSET] = 0x00;
		        }
			}		
			else{
				Trace.warn( "Adapter Type not Found");
			}
		}
		else {
			iChecked = 100;
		}
				
		return iChecked;
	}
	
	/**
	 * Looks up the adapter's own subsystem IDs rather than the m_subsystemDeviceId and
	 * m_subsystemVendorId fields the other methods use. It is true only when the table entry is
	 * found and marks an 8G, 4G or 2G1MB-supported adapter.
	 */
	public boolean isCommonFcodeImage() {
		boolean bNewFormat = false;
		
		AdapterSubSystemID adapterSubSystemID = m_AdapterSubSystemIDs.findAdapterSubSystemID(m_Adapter.getSubSystemDeviceID(), m_Adapter.getSubSystemVendorID());
		if (adapterSubSystemID != null && 
				(adapterSubSystemID.is8GHBA()||adapterSubSystemID.is4GHBA()||adapterSubSystemID.is2G1MBSupported()))
		{
			bNewFormat = true;
		}
		return bNewFormat;
	}
	
	/*********************************************************************
	** validate() - checks that the adapter type in the image matches
	** the adapter type of the adapter.
	*********************************************************************/
	public int validate()
	{
		// Returns 0 when the digits match, 101 on a mismatch and 100 when the subsystem IDs are
		// not in the table.
		int						iChecked   = 0;
		int						iArrayBoundToCheck = 0;

		byte[] currentISP = new byte[4];
		byte[] biosISP = new byte[4];
		
		AdapterSubSystemID adapterSubSystemID = m_AdapterSubSystemIDs.findAdapterSubSystemID(m_subsystemDeviceId, m_subsystemVendorId);
		if (adapterSubSystemID != null)
		{
			// construct the ISP value from the subsystem id table
			String hwTypeString = adapterSubSystemID.getISP();
			// Drops the three-character prefix, so ISP2432 leaves 2432, which is taken below as
			// the ASCII bytes '2','4','3','2'.
			if (hwTypeString != null && hwTypeString.length() >= 3)
				hwTypeString = hwTypeString.substring(3, hwTypeString.length() );
			
			if (hwTypeString != null)
			{
				for (int i = 0; i < 4; i++)
				{
					currentISP[i]  = (byte)hwTypeString.charAt(i);
					if (i == 3 && m_bNetwork) {
						currentISP[i] = 0x30; // network images use '0' as the last digit
					}
				}
			}

			// construct the ISP value from the bios image
			if (m_bIsSBus)
			{
				// SBus images hold the ISP value as two raw bytes at a fixed offset, and only
				// these two positions are compared.
				biosISP[0] = m_Data[ISP_FCODE_SBUS_OFFSET];
				biosISP[1] = m_Data[ISP_FCODE_SBUS_OFFSET + 1];
				iArrayBoundToCheck = 2;
			}
			else
			{
				byte biosMByte  = 0x30;  // the default is character 0
				byte biosLByte  = 0x30;
				biosMByte = m_Data[ISP_FCODE_PCI_MOST_SIG_OFFSET];
				biosLByte = m_Data[ISP_FCODE_PCI_LEAST_SIG_OFFSET];
			
				// Each PCI byte is turned back into hex text: 0x24 gives "24", which fills two
				// positions, while 0x01 gives "1" and is padded to "01".
				String mString = Integer.toHexString((biosMByte & 0xff));
				String lString = Integer.toHexString((biosLByte & 0xff));
				byte[] biosMByteArray = mString.getBytes();
				byte[] biosLByteArray = lString.getBytes();
				
				// a single hex digit is padded with a leading '0'
				try {
					if ( biosMByteArray.length == 2 ) {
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
					if ( biosLByteArray.length == 2 ) {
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
			}
			

			// OK, now do the compare...these arrays should be the same size
			// from '4' on in the second digit only that digit is compared
			if(currentISP[1]< 0x34)
			{
				// Below '4' every filled position must match: four for PCI and two for SBus.
				// Example: network ISP8001 gives 8000 from the table, whose second digit '0' is
				// below '4', and the bytes 0x80 0x00 written by updateImage read as 8000, so all
				// four positions match.
				for (int i = 0; i < iArrayBoundToCheck; i++)
				{
					if (biosISP[i] != currentISP[i])
					{
						iChecked = 101;
						break;
					}
				}
			}
			else
			{
				// Example: table value 2432 has second digit '4', so an image holding 0x25 0x32
				// reads 2532 and fails on '5' against '4', whatever its other digits.
				if (biosISP[1] != currentISP[1])
				{
					iChecked = 101;
				}
			}

			// Both arrays are turned into text only for the trace message.
			char[] cBios = new char[4];
			char[] cCurrent = new char[4];

			for (int i = 0; i < 4; i++) {
				cBios[i] = (char)(biosISP[i] & 0xff);
				cCurrent[i] = (char)(currentISP[i] & 0xff);
			}

			Trace.traceAt(Trace.LEVEL_TRACE, "validate() compared bios: " + new String(cBios) + "to Current: " + new String(cCurrent) + "Success: " + iChecked);
		}
		else
		{
			iChecked = 100;
		}
		return iChecked;
	}
}
