/*
 * Turns a raw NVRAM byte image into text, one line per field. setDefFileAttributes records the
 * adapter's subsystem vendor and device IDs and may set the flag for the 512-byte layout.
 * setBuffer supplies the bytes. convertnowrite rebuilds the field template in m_LineVector, checks
 * its total size and fills each entry's suffix from the buffer at a running offset.
 * validateAdapterToVectorStrings can then compare the ID fields with the stored IDs, and
 * writeVectorStringsToStringBuffer joins the lines and clears the vector, so it must follow a
 * successful convertnowrite.
 */
package com.rennemex.qms.hba.gwt.client.ui;

import com.google.gwt.user.client.rpc.AsyncCallback;
import com.rennemex.qms.hba.gwt.client.Adapter;
import com.rennemex.qms.hba.gwt.client.AdapterSubSystemID;
import com.rennemex.qms.hba.gwt.client.AdapterSubSystemIDs;
import com.rennemex.qms.hba.gwt.client.FlashValidator;
import com.rennemex.qms.hba.gwt.client.HBAConstants;

import java.util.Vector;

public class NVRAMByteToFile {

	/**
	 * Success code; all the error codes below are negative, so callers can test against zero.
	 */
	public static final int NVRAM_TO_FILE_NO_ERROR = 0;
	
	final static int NVRAM_TO_FILE_GENERAL_ERROR = -1;
	final static int NVRAM_TO_FILE_DAT_FILE_ERROR = -2;
	final static int NVRAM_TO_FILE_DEF_FILE_TOO_SHORT = -3;
	final static int NVRAM_TO_FILE_DEF_FILE_TOO_LONG = -4;
	final static int NVRAM_TO_FILE_ZIP_FILE_ERROR = -5;
	final static int NVRAM_TO_FILE_INVALID_DEF_FILE = -6;
	final static int NVRAM_TO_FILE_NO_DEF_FILE = -7;
	/**
	 * Fills all four fields of the SubSystemSet that getCompatibleSubSystemID returns when no
	 * table row matches.
	 */
	final static int INVALID_SUBSYSTEM_ID = -1;
	
	String m_DefFileNameString = null; 
	
	/**
	 * Raw NVRAM bytes that buildVectorStrings hands to each entry; it must be set before
	 * convertnowrite.
	 */
	byte[] m_Buffer = null;
	
	/**
	 * Compared with the decoded ID lines in examineFileContents and with the built suffixes in
	 * validateAdapterToVectorStrings.
	 */
	int m_SubsystemVendorID = 0;
	int m_SubsystemDeviceID = 0;
	
	final static String DEF_FILE_ZIP = HBAConstants.getString("NVRAM_DEF_File_Name");
	
	/**
	 * Holds NVRAMDatFileEntry objects in NVRAM byte order; it is null before a build and again
	 * after a successful write.
	 */
	Vector m_LineVector;
	
	final static int INPUT_FILE_PADDING = 256;
	
	final static int QL_VENDOR_ID = 0x1077;
	
	/**
	 * In the 256-byte layout, vendor ID occupies bytes 250-251, device ID 252-253 and the checksum
	 * byte 255; in the 512-byte layout, the IDs start at 504 and 506.
	 */
	final static int DEFAULT_VENDOR_ID_LOC = 0xFA;
	final static int DEFAULT_4G_VENDOR_ID_LOC = 0x01F8;
	final static int DEFAULT_DEVICE_ID_LOC = 0xFC;
	final static int DEFAULT_4G_DEVICE_ID_LOC = 0x01FA;
	final static int NVRAM_FILE_4G_SIZE_BYTES = 512;
	final static int NVRAM_FILE_SIZE_BYTES = 256;
	
	final static int DEFAULT_CHECKSUM_LOC = 0xFF;
	/**
	 * In the 512-byte layout, two-byte checksum fields start at 508 and 510.
	 */
	final static int DEFAULT_4G_CHECKSUM_LOC_0 = 0x01FC;
	final static int DEFAULT_4G_CHECKSUM_LOC_1 = 0x01FE;
	final static int DEFAULT_4G_END_CHECKSUM_LOC = 0x01FF;
	
	/**
	 * Port name bytes run from the start value up to, but not including, the serial start: 18-22
	 * in the small layout and 20-24 in the large one; serial bytes run inclusively to the LAST
	 * value (23-25 and 25-27).
	 */
	final static int DEFAULT_PORT_NAME_START = 0x12;
	final static int DEFAULT_4G_PORT_NAME_START = 0x14;
	final static int DEFAULT_SERIAL_NUMBER_START = 0x17;
	final static int DEFAULT_4G_SERIAL_NUMBER_START = 0x19;
	final static int DEFAULT_SERIAL_NAMBER_LAST = 0x19;
	final static int DEFAULT_4G_SERIAL_NAMBER_LAST = 0x1B;
	
	final static String PORT_NAME = HBAConstants.getString("NVRAM_DEF_File_Port_Name");
	final static String SERIAL_NUMBER = HBAConstants.getString("NVRAM_DEF_File_Serial_Number");
	final static String ONE_BYTE = HBAConstants.getString("NVRAM_DEF_File_One_Byte");
	
	/**
	 * Lookup table scanned by getCompatibleSubSystemID, matching on each row's first two values.
	 */
	final static SubSystemSet arraySubSystemSet[] = new SubSystemSet[]
	                          {
		                           new SubSystemSet(0x0E11, 0x2302, QL_VENDOR_ID, 0x0009 ),
		                           new SubSystemSet(0x0E11, 0x2352, QL_VENDOR_ID, 0x010D ),					  
		                           new SubSystemSet(0x0E11, 0x0100, QL_VENDOR_ID, 0x0100 ),
	                               new SubSystemSet(0x1028, 0x011a, QL_VENDOR_ID, 0x010C ),
		                           new SubSystemSet(0x0E11, 0x0101, QL_VENDOR_ID, 0x0101 ),
		                           new SubSystemSet(0x0E11, 0x0102, QL_VENDOR_ID, 0x0102 )
	                               
	                              };
	
	/**
	 * Chooses create4GDefaultDefFile over createDefaultDefFile in initDefArray; only
	 * setDefFileAttributes sets it.
	 */
	boolean m_b4G = false;
	private AdapterSubSystemIDs m_AdapterSubSystemIDs = AdapterSubSystemIDs.instance();

	
    public void setBuffer(byte[] bBuffer){
    	m_Buffer = bBuffer;
    }

	
    /**
     * Shared callback for the warn calls below; a successful result is ignored and a failure only
     * prints its stack trace.
     */
    final AsyncCallback callBackTrace = new AsyncCallback() {
        public void onSuccess(Object result) {
        }
        public void onFailure(Throwable caught) {
            caught.printStackTrace();
        }
    };
	
	
    /**
     * Each step runs only if the previous one left the code at NVRAM_TO_FILE_NO_ERROR, so the
     * first failing code is the one returned. The old vector is dropped first so that no stale
     * entries survive into the new build.
     */
    public int convertnowrite(){  
		if(m_LineVector != null)
		{
			m_LineVector.removeAllElements();
			m_LineVector = null;
		}

		int nRetVal= NVRAM_TO_FILE_NO_ERROR;		

		if( nRetVal == NVRAM_TO_FILE_NO_ERROR ){
			nRetVal = initDefArray();
		}

		if( nRetVal == NVRAM_TO_FILE_NO_ERROR ){
					 
			// The template must describe between 256 and 4096 bytes; calculateTemplateSize returns
			// 0 for a malformed vector, which lands here as DEF_FILE_TOO_SHORT.
			int templateSize = calculateTemplateSize();
			if(templateSize > 4096)
			{
				nRetVal = NVRAM_TO_FILE_DEF_FILE_TOO_LONG;
			}
			else if(templateSize < NVRAM_FILE_SIZE_BYTES)
			{
				nRetVal = NVRAM_TO_FILE_DEF_FILE_TOO_SHORT;
			}
			
		}
		
		if( nRetVal == NVRAM_TO_FILE_NO_ERROR ){
			nRetVal= buildVectorStrings( ); 
		}
	

        return nRetVal;
    }
    

	/**
	 * Must run before convertnowrite, because the layout choice and the IDs that validation
	 * compares both come from here.
	 */
	public void setDefFileAttributes(Adapter tAdapter) {
		
		m_SubsystemVendorID = tAdapter.getSubSystemVendorID();
		m_SubsystemDeviceID = tAdapter.getSubSystemDeviceID();
		
		AdapterSubSystemID adapterSubSystemID = m_AdapterSubSystemIDs.findAdapterSubSystemID( tAdapter.getSubSystemDeviceID(),
		                                                                                      tAdapter.getSubSystemVendorID());
		
		// The ID pair is looked up device first, then vendor; an unknown pair leaves m_b4G
		// unchanged.
		if(adapterSubSystemID != null && (adapterSubSystemID.is4GHBA() || adapterSubSystemID.is8GHBA() || adapterSubSystemID.is16GHBA() || adapterSubSystemID.is32GHBA() || adapterSubSystemID.isHelgaFCoEHBA()))
		{
			m_b4G = true;
		}
		
	}

	/**
	 * bFileFound starts false, so the built-in template for the current layout is always created
	 * and the result is always no error.
	 */
	int initDefArray( ){

		boolean bFileFound = false;

        if(bFileFound == false){
			/*
			 * Process application default array here
			 */
        	if(!m_b4G)
        		createDefaultDefFile();
        	else
        		create4GDefaultDefFile();

		}

		return NVRAM_TO_FILE_NO_ERROR;
	}
	
	/**
	 * Returns its argument unchanged.
	 */
	String decryptData(String encryptedDataString) {

		// data is returned unchanged

		return encryptedDataString;
	}

	/**
	 * Splits text on '\n' after cutting it at the first NUL, strips a trailing CR and decodes each
	 * line into an entry. A syntax error, or an ID line that differs from the stored ID, rejects
	 * the whole text. Both ID lines must appear. m_LineVector is replaced only on success. For
	 * example, "A\r\nB" yields the lines "A" and "B".
	 */
	boolean examineFileContents(String fileDataString) {

		NVRAMDatFileEntry tNVRAMDatFileEntry;

		Vector tLocalVector = new Vector();

		String currLine = "Dummy Value";
		int nextNewLine, thisNewLine = 0; 
		char newLinechar = '\n';
		char nullchar = '\0';

		if( fileDataString.indexOf(nullchar) != -1 ){
			fileDataString = fileDataString.substring(0,fileDataString.indexOf(nullchar));
		}

		int stringLength = fileDataString.length();

		boolean bDevIdMatch = false;
		boolean bVendorIdMatch = false;

		while( thisNewLine < stringLength ){

			nextNewLine = fileDataString.indexOf(newLinechar,thisNewLine);


			if( nextNewLine == -1 ){
				currLine = fileDataString.substring(thisNewLine);
				// Pushing the index past the length ends the loop after a final line that has no
				// newline.
				thisNewLine = stringLength + 1;
			} else {
				currLine = fileDataString.substring(thisNewLine,nextNewLine);
				thisNewLine = nextNewLine + 1;
			}


			currLine = trimCR(currLine);

			tNVRAMDatFileEntry = new NVRAMDatFileEntry();
			tNVRAMDatFileEntry.m_sampleLineString = currLine;
			tNVRAMDatFileEntry.decodeSampleLine();

			// -1: syntax error in the line
			if (tNVRAMDatFileEntry.m_nLineType == -1) {
				return false;
			}

			// 2: sub system vendor id line
			if(tNVRAMDatFileEntry.m_nLineType == 2)
			{
				if(m_SubsystemVendorID != tNVRAMDatFileEntry.m_nIntegerValue)
				{
					return false;
				}
				bVendorIdMatch = true;
			}

			// 3: sub system device id line
			if(tNVRAMDatFileEntry.m_nLineType == 3)
			{
				if(m_SubsystemDeviceID != tNVRAMDatFileEntry.m_nIntegerValue)
				{
					return false;
				}
				bDevIdMatch = true;
			}
			
			tLocalVector.add(tNVRAMDatFileEntry);

		}

		
		if(!bDevIdMatch || !bVendorIdMatch)
		{
			return false;
		}
		
		m_LineVector = tLocalVector;

		return true;
	}


	/**
	 * Builds one title entry of zero length, then one entry per NVRAM byte for 256 bytes. The
	 * two-byte ID fields advance idx an extra step, so they become single entries: 252 one-byte
	 * entries plus 2 two-byte entries sum to 256 bytes.
	 */
	void createDefaultDefFile(){

		Vector lVector = new Vector();

		NVRAMDatFileEntry tNVRAMDatFileEntry = new NVRAMDatFileEntry();

		tNVRAMDatFileEntry.m_linePrefixString = HBAConstants.getString("NVRAM_DEF_File_Sample_Def_File_Title");
		tNVRAMDatFileEntry.m_nLineType = 0;
		tNVRAMDatFileEntry.m_nDataLenBytes = 0;
		tNVRAMDatFileEntry.m_nDataLenBits = 0;

		lVector.add(tNVRAMDatFileEntry);

		for(int idx = 0, lastLoc = NVRAM_FILE_SIZE_BYTES; idx < lastLoc; idx++){

			tNVRAMDatFileEntry = new NVRAMDatFileEntry();

			tNVRAMDatFileEntry.m_nLineType = 1;
			tNVRAMDatFileEntry.m_nDataLenBytes = 1;
			tNVRAMDatFileEntry.m_nDataLenBits = 0;

			// The prefix numbers bytes from the port name start, e.g. byte 0x14 gives PORT_NAME +
			// "2" + ONE_BYTE, and serial byte 0x17 continues the count as 5 with SERIAL_NUMBER
			// added.
			if( idx >= DEFAULT_PORT_NAME_START && idx < DEFAULT_SERIAL_NUMBER_START ){

				tNVRAMDatFileEntry.m_linePrefixString = PORT_NAME + (idx-DEFAULT_PORT_NAME_START) + ONE_BYTE;

			} else if( idx >= DEFAULT_SERIAL_NUMBER_START && idx <= DEFAULT_SERIAL_NAMBER_LAST ){

				tNVRAMDatFileEntry.m_linePrefixString = PORT_NAME + (idx-DEFAULT_PORT_NAME_START) + SERIAL_NUMBER + ONE_BYTE;

			} else if( idx == DEFAULT_VENDOR_ID_LOC ) {

				tNVRAMDatFileEntry.m_linePrefixString = HBAConstants.getString("NVRAM_DEF_File_Sample_Sub_System_Vendor_ID");
				tNVRAMDatFileEntry.m_nLineType = 2;
				tNVRAMDatFileEntry.m_nDataLenBytes = 2;
                // Skips the second ID byte, which this two-byte entry already covers.
                idx++;

			} else if( idx == DEFAULT_DEVICE_ID_LOC ) {

				tNVRAMDatFileEntry.m_linePrefixString = HBAConstants.getString("NVRAM_DEF_File_Sample_Sub_System_Device_ID");
				tNVRAMDatFileEntry.m_nLineType = 3;
				tNVRAMDatFileEntry.m_nDataLenBytes = 2;
                idx++;

			} else if( idx == DEFAULT_CHECKSUM_LOC ) {

				tNVRAMDatFileEntry.m_linePrefixString = HBAConstants.getString("NVRAM_DEF_File_Sample_Checksum");

			} else {			

				tNVRAMDatFileEntry.m_linePrefixString = HBAConstants.getString("NVRAM_DEF_File_Sample_Def_Line") + idx +  
				HBAConstants.getString("NVRAM_DEF_File_Sample_Def_Line_Size");
			}

			lVector.add(tNVRAMDatFileEntry);

		}

		m_LineVector = lVector;
	}
	
	/**
	 * Same scheme for 512 bytes. The vendor ID, device ID and both checksum fields are two bytes
	 * each, and each advances idx an extra step, so the entries sum to 512 bytes.
	 */
	void create4GDefaultDefFile(){

		Vector lVector = new Vector();

		NVRAMDatFileEntry tNVRAMDatFileEntry = new NVRAMDatFileEntry();

		tNVRAMDatFileEntry.m_linePrefixString = HBAConstants.getString("NVRAM_DEF_File_Sample_Def_File_Title");
		tNVRAMDatFileEntry.m_nLineType = 0;
		tNVRAMDatFileEntry.m_nDataLenBytes = 0;
		tNVRAMDatFileEntry.m_nDataLenBits = 0;

		lVector.add(tNVRAMDatFileEntry);

		for(int idx = 0, lastLoc = NVRAM_FILE_4G_SIZE_BYTES; idx < lastLoc; idx++){

			tNVRAMDatFileEntry = new NVRAMDatFileEntry();

			tNVRAMDatFileEntry.m_nLineType = 1;
			tNVRAMDatFileEntry.m_nDataLenBytes = 1;
			tNVRAMDatFileEntry.m_nDataLenBits = 0;

			if( idx >= DEFAULT_4G_PORT_NAME_START && idx < DEFAULT_4G_SERIAL_NUMBER_START ){

				tNVRAMDatFileEntry.m_linePrefixString = PORT_NAME + (idx-DEFAULT_4G_PORT_NAME_START) + ONE_BYTE;

			} else if( idx >= DEFAULT_4G_SERIAL_NUMBER_START && idx <= DEFAULT_4G_SERIAL_NAMBER_LAST ){

				tNVRAMDatFileEntry.m_linePrefixString = PORT_NAME + (idx-DEFAULT_4G_PORT_NAME_START) + SERIAL_NUMBER + ONE_BYTE;

			} else if( idx == DEFAULT_4G_VENDOR_ID_LOC ) {

				tNVRAMDatFileEntry.m_linePrefixString = HBAConstants.getString("NVRAM_DEF_File_Sample_Sub_System_Vendor_ID");
				tNVRAMDatFileEntry.m_nLineType = 2;
				tNVRAMDatFileEntry.m_nDataLenBytes = 2;
                idx++;

			} else if( idx == DEFAULT_4G_DEVICE_ID_LOC ) {

				tNVRAMDatFileEntry.m_linePrefixString = HBAConstants.getString("NVRAM_DEF_File_Sample_Sub_System_Device_ID");
				tNVRAMDatFileEntry.m_nLineType = 3;
				tNVRAMDatFileEntry.m_nDataLenBytes = 2;
                idx++;

			} else if( idx == DEFAULT_4G_CHECKSUM_LOC_0 ) {

				tNVRAMDatFileEntry.m_linePrefixString = HBAConstants.getString("NVRAM_DEF_File_Sample_Checksum_0");
				tNVRAMDatFileEntry.m_nDataLenBytes = 2;
                idx++;

			}  else if( idx == DEFAULT_4G_CHECKSUM_LOC_1 ) {

				tNVRAMDatFileEntry.m_linePrefixString = HBAConstants.getString("NVRAM_DEF_File_Sample_Checksum_1");
				tNVRAMDatFileEntry.m_nDataLenBytes = 2;
                idx++;

			} else if( idx >= DEFAULT_4G_CHECKSUM_LOC_1 ) {
				
				tNVRAMDatFileEntry.m_linePrefixString = HBAConstants.getString("NVRAM_DEF_File_Sample_Checksum_0");
				tNVRAMDatFileEntry.m_nDataLenBytes = 2;
                idx++;

			} else {

				tNVRAMDatFileEntry.m_linePrefixString = HBAConstants.getString("NVRAM_DEF_File_Sample_Def_Line") + idx +  
				HBAConstants.getString("NVRAM_DEF_File_Sample_Def_Line_Size");
			}

			lVector.add(tNVRAMDatFileEntry);

		}

		m_LineVector = lVector;
	}

    /**
     * Removes a CR only when the first CR in the line is its last character. For example, "ab\r"
     * becomes "ab", while "a\rb\r" is returned unchanged. Null and empty strings are returned as
     * given.
     */
    String trimCR(String lineString){
    	
		if( (lineString == null) || (lineString.length() == 0) ){
			return lineString;
		}
    	
		final char CR = (char)0x0D;

		if( lineString.indexOf(CR) == lineString.length() - 1 ){

			return lineString.substring(0, lineString.length() - 1);

		} else {

			return lineString;
		}

    }

	/**
	 * Adds up every entry's byte and bit lengths through NVRAMOffset and stops at the first null
	 * element. It returns 0 if an element is not an entry or if the total leaves a partial byte,
	 * which signals a malformed template to convertnowrite.
	 */
	int calculateTemplateSize(){

		NVRAMOffset tNVRAMOffset = new NVRAMOffset();
		NVRAMDatFileEntry tLine;

		if(m_LineVector != null)
		{
			for(int idx = 0, len = m_LineVector.size(); idx < len && m_LineVector.elementAt(idx) != null ; idx++)
			{							
				if (m_LineVector.elementAt(idx) instanceof NVRAMDatFileEntry) {
					tLine = (NVRAMDatFileEntry) m_LineVector.elementAt(idx);
				} else {
					return 0;
				}

				tNVRAMOffset.inc( tLine.m_nDataLenBytes, tLine.m_nDataLenBits );
			}
		}

		if( tNVRAMOffset.nBit != 0 ){
			return 0;
		}

		return tNVRAMOffset.nByte;
	}


	/**
	 * Each entry builds its suffix from m_Buffer at the current offset before the offset advances
	 * by that entry's length. An entry therefore reads at the sum of the lengths before it; the
	 * small layout's vendor ID, for example, reads at 250 after the zero-length title and 250
	 * one-byte entries.
	 */
	int buildVectorStrings( ){

        NVRAMOffset tNVRAMOffset = new NVRAMOffset();
		NVRAMDatFileEntry tLine;


		if(m_LineVector == null)
		{
			return NVRAM_TO_FILE_GENERAL_ERROR;
		}

		for(int idx = 0, len = m_LineVector.size(); idx < len && m_LineVector.elementAt(idx) != null ; idx++)
		{
			if (m_LineVector.elementAt(idx) instanceof NVRAMDatFileEntry) {
			    tLine = (NVRAMDatFileEntry) m_LineVector.elementAt(idx);
			}	else {
				return NVRAM_TO_FILE_GENERAL_ERROR;
			}


			if(! tLine.buildSuffixString(m_Buffer, tNVRAMOffset)){
				return NVRAM_TO_FILE_GENERAL_ERROR;
			}

			tNVRAMOffset.inc( tLine.m_nDataLenBytes , tLine.m_nDataLenBits );
			
		}

		return NVRAM_TO_FILE_NO_ERROR;
	}

    /**
     * Parses the suffixes of ID lines as decimal integers and returns -1 on the first mismatch.
     * Any exception, such as an unparsable or null suffix, is reported to the service and also
     * yields -1. Returns 0 when no ID line disagrees, including when there are none.
     */
    public int validateAdapterToVectorStrings()
    {
        NVRAMDatFileEntry tLine;

        int isuffix;
        if (m_LineVector == null)
            return -1;

        try
        {
            for (int idx = 0, len = m_LineVector.size(); idx < len && m_LineVector.elementAt(idx) != null; idx++)
            {
                tLine = (NVRAMDatFileEntry) m_LineVector.elementAt(idx);
                if (tLine.m_nLineType == 2)
                {
                    isuffix = Integer.parseInt(tLine.m_lineSuffixString.trim());
                    if(isuffix != m_SubsystemVendorID)
                    {
                    	return -1;	//error could not validate vendor id
                    }
                }
                if (tLine.m_nLineType == 3)
                {
                    isuffix = Integer.parseInt(tLine.m_lineSuffixString.trim());
                    if(isuffix != m_SubsystemDeviceID)
                    {
                    	return -1;	//error could not validate device id
                    }
                }
            }
        }
        catch (Exception e)
        {
        	FlashValidator.getService().warn("writeVectorStringsToFile(): Exception:" + e + e.toString() + ".", callBackTrace);
            e.printStackTrace();
            return -1;
        }

        return 0;
    }
	/**
	 * Concatenates each entry's prefix and suffix with no separator added here. It returns null if
	 * no vector has been built or an exception occurs. On success it clears the vector, so a
	 * second call returns null until convertnowrite runs again.
	 */
	public StringBuffer writeVectorStringsToStringBuffer(){

		//
		//  This function writes out the contents of the vector to a string buffer.
		//

		NVRAMDatFileEntry tLine;
	
		StringBuffer buffer = new StringBuffer();

		if (m_LineVector == null) {
			return null;
		}

		try {
			for (int idx = 0, len = m_LineVector.size(); idx < len && m_LineVector.elementAt(idx) != null ; idx++)
			{

				tLine = (NVRAMDatFileEntry) m_LineVector.elementAt(idx);


				buffer.append(tLine.m_linePrefixString);
				buffer.append(tLine.m_lineSuffixString);

			}

        } catch (Exception e){
			FlashValidator.getService().warn("writeVectorStringsToStringBuffer(): Exception:" + e +  e.toString() + ".", callBackTrace);
            e.printStackTrace();
            return null;
		}

		// The vector is released only after a complete write; the failure path above keeps it.
		if(m_LineVector != null)
		{
			m_LineVector.removeAllElements();
			m_LineVector = null;
		}

		return buffer;
	}

    /**
     * Returns true for every adapter argument.
     */
    static boolean saveNVRAMSupported(Adapter adapter) {

		return true;

	}
	
    /**
     * Linear scan returning the table's own row whose vendor and device equal the arguments, e.g.
     * (0x1028, 0x011a) returns the row paired with device 0x010C. Otherwise it returns a new set
     * of four INVALID_SUBSYSTEM_ID values, never null.
     */
    static SubSystemSet getCompatibleSubSystemID(int SubSystemVendorId, int SubSystemDeviceId) {

		for(int idx=0;idx<arraySubSystemSet.length;idx++) {
            if( (arraySubSystemSet[idx].vendor == SubSystemVendorId )
                    && (arraySubSystemSet[idx].device == SubSystemDeviceId )) {
                return arraySubSystemSet[idx];
            }
        }

        return new SubSystemSet(INVALID_SUBSYSTEM_ID, INVALID_SUBSYSTEM_ID, INVALID_SUBSYSTEM_ID, INVALID_SUBSYSTEM_ID);

	}

}
