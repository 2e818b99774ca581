package com.rennemex.qms.hba.gwt.client.ui;

import com.google.gwt.user.client.rpc.AsyncCallback;
import com.rennemex.qms.hba.gwt.client.Adapter;
import com.rennemex.qms.hba.gwt.client.FlashValidator;
import com.rennemex.qms.hba.gwt.client.HBAConstants;
import com.rennemex.qms.hba.gwt.client.util.GeneralUtils;

/*****************************************************************************/
/**
 * The <code>NVRAMFileToByte</code> class contains methods to parse 
 * a NVRAM file into a byte buffer.
 *
 */
public class NVRAMFileToByte{
		/*
	 * Char Source File Class Global Definitions.
	 * maximum buffer size required for internal analysis.
	 */
	public static final int I_CHAR         = 'I';
	public static final int S_CHAR         = 'S';
	public static final int P_CHAR         = 'P';
	public static final int SP_CHAR        = ' ';
	
	/**
	 * MAX_BUFFER (256) picks the checksum width in getByteBuffer. MAX_BUFFER_EX (512) sizes both a
	 * line's char buffer and the returned image.
	 */
	public static final int MAX_BUFFER     = 0x100;
    public static final int MAX_BUFFER_EX  = 0x200;
	/*
	 * Private constants for use by this class.
	 */
	private static final String CLASS_NAME = "NVRAMFileToBuffer";	
	private static final short ERROR_CODE  = -1;
	/*
	 * Data type flags.
	 */
	private static final short TYPE_ERROR  = -1;
	/**
	 * Flags are ORed together. parseDataType sets at most one field flag (serial, checksum, vendor
	 * or device) and then adds TYPE_CHAR or TYPE_NUM; TYPE_UNKNOWN marks a line to skip.
	 */
	private static final short TYPE_UNKNOWN = 1;
	private static final short TYPE_CHAR   = 2;
	private static final short TYPE_NUM    = 4;
	private static final short TYPE_SERIAL = 0x10;
	private static final short TYPE_CHECKSUM   = 0x20;
	private static final short TYPE_VENDOR_ID  = 0x40;
	private static final short TYPE_DEVICE_ID  = 0x80;
	
	/**
	 * Shift count for dividing or multiplying by 8, e.g. 20 bits >>> 3 gives 2 whole bytes.
	 */
	private static final int BYTE_TO_BIT   = 3;
	private static final int BITS_IN_BYTE  = 8;
	/*
	 * Minimum data field length define.
	 */
	private static final int MIN_LINE_LEN  = 9;
	private static final int MIN_TYPE_LEN  = 3;
	private static final int MIN_DATA_LEN  = 1;
	
	private static final char STR_COMMENT     = ';';
	private static final char STR_TYPE_START  = '[';
	private static final char STR_TYPE_END    = ']';
	private static final char STR_DATA_START  = '=';
	
	private static final char DATA_FLAG_CHAR  = '"';
	private static final char DATA_FLAG_NUM   = '-';
	/*
	 * Type Fields constants
	 */
	private static final String STR_SERIAL = HBAConstants.getString("NVRAM_DEF_File_Byte_Serial_Number");
	private static final String STR_PORT   = HBAConstants.getString("NVRAM_DEF_File_Byte_Port_Name");
	private static final String STR_VENDOR_ID = HBAConstants.getString("NVRAM_DEF_File_Byte_Sub_System_Vendor_ID");
	private static final String STR_DEVICE_ID = HBAConstants.getString("NVRAM_DEF_File_Byte_Sub_System_Device_ID");
	private static final String STR_CHECKSUM  = HBAConstants.getString("NVRAM_DEF_File_Byte_Checksum");
    private static final char STR_OPEN_PAREN  = '(';
    private static final char STR_CLOSE_PAREN = ')';
	/*
	 * Instance Variables
	 */
	private byte[] resBuf = new byte[8]; // Intermediate buffer for the TYPE_NUM data types (up to 64 bits).
	private short  strDataType;           // Current string type (char , number or serial)
	private int    sizeBBufUsed;          // Number of bits from the last byte in the buffer that were used.
	private int    sizeResBuf;            // The Number of bytes in the resBuf buffer.
    
    // The reason the error occurred.
    private String errMsg;
    
	private Adapter m_Adapter = null;

	/**
	 * Instantiates an NVRAMFileToByte object using the Adapter.
	 * @param adapter Adapter adapter
	 */    
	public NVRAMFileToByte(Adapter adapter){
        m_Adapter = adapter;
        // set default value so that if nothing is set somewhere, the
        // error message will be clear.
        errMsg = "UNHANDLED ERROR DETECTED";
    }
    
    /*
     * Holds an error callback.
     */
    final AsyncCallback callBackTrace = new AsyncCallback()
    {
        public void onSuccess(Object result)
        {
        }

        // Warnings sent to the service are fire-and-forget; a failed call is only printed and
        // never changes the parse result.
        public void onFailure(Throwable caught)
        {
            caught.printStackTrace();
        }
    };
    
    /**
 	 * Gets the error message.
	 * @return the error message.
     */
    public String getErrMsg() {
        return errMsg;
    }
    
    /**
     * This sets the error message.
     * @param newErrMsg The error message.
     */
    public void setErrMsg(String newErrMsg) {
        errMsg = newErrMsg;
    }

	/**
	 * Checks to see if the value is whitespace or not.
	 * @param c The char to check.
	 * @return boolean True if it is a whitespace value.
	 * <pre>
	 * ==========================================================
     * The current characters treated as spaces:
     * SPACE     ' ' = 0x20.
     * TAB       '\t' = 0x09.
     * NEWLINE   '\n' = 0x0a.
     * ==========================================================
	 * </pre>
	 */
	private boolean isWhitespace(char c)
    {
        // Notice that both the Space, Tab, and new line are ORed in this
        // comparison.
		if ((c == (char)SP_CHAR) || (c == '\n') || (c == '\t')) {
			return true;
		}
        return false;
    }
	
	/**
	 * Skip all whitespace characters from the data line.
	 * @param data
	 * @param iStart
	 * @param iEnd
	 * @param minLen Minimum length
	 * @return int index of next char on line
	 */
	private int skipWhiteSpace(String data , int iStart , int iEnd , int minLen){
		// Only space, tab and '\n' count as whitespace here, so '\r' ends the skip.
		while ((iStart < iEnd) && isWhitespace(data.charAt(iStart))) {
			iStart++;
		}
		// Fewer than minLen characters left before iEnd gives ERROR_CODE (-1); callers test for a
		// negative result.
		if ((iEnd - iStart) < minLen) {
			// Error; the data field does not exist.
			return ERROR_CODE;
		} 
		if (isWhitespace(data.charAt(iStart))) {
			return ERROR_CODE;
		}
		return iStart;
	}
	
	/**
	 * skip all whitespace characters from the data line.
	 * @param data String data to check.
	 * @param iStart int starting index.
	 * @param iEnd int ending index.
	 * @return int index of next char on line
	 */
	private int skipWhiteSpace(String data , int iStart , int iEnd){
		return skipWhiteSpace(data , iStart , iEnd , 0);
	}
	
	/**
	 * Parse the line and extract the
	 * data type of this line (number, character or others)
	 * @param data String data to check.
	 * @return short If format is valid; return the start index of the data section,
	 *         if  the format is invalid, return  ERROR_CODE.
	 */
	private short parseDataType(String data){
		// Returns the index of the first non-space after '[', or 0 for a skipped line or one with
		// no '[', or ERROR_CODE. The line's type flags are left in strDataType for getDataType.
		short i = 0;
		strDataType = i;
		// Such lines return 0 with TYPE_UNKNOWN, which the caller skips without raising an error.
		if ((data.startsWith(String.valueOf(STR_COMMENT))) || (data.length() < MIN_LINE_LEN)) {
			// Either it is a comment line or too short a line
			strDataType = TYPE_UNKNOWN;
			return i;
		}
		
		// test to see if there is an extra space, since trims are sometimes done in the gwt
		// library.
		String intermediate = data.trim();
		if (intermediate.startsWith(String.valueOf(STR_COMMENT)))
		{
			// Either it is a comment line or too short a line
			strDataType = TYPE_UNKNOWN;
			return i;
		}
			
		// The prefix tests run in this order and stop at the first match. A port-name line counts
		// as serial only when the text after its '(' starts with the serial label.
		if (data.startsWith(STR_CHECKSUM)) {
			strDataType = TYPE_CHECKSUM;
		} else if (data.startsWith(STR_SERIAL)) {
			strDataType = TYPE_SERIAL;
		} else if (data.startsWith(STR_VENDOR_ID)) {
			strDataType = TYPE_VENDOR_ID;
		} else if (data.startsWith(STR_DEVICE_ID)) {
			strDataType = TYPE_DEVICE_ID;
		} else if (data.startsWith(STR_PORT)) {
			i = (short) (data.indexOf(STR_OPEN_PAREN) + 1);
			int j = data.length();
			if (i > 0) {
			    // skip any spaces
			    i = (short) skipWhiteSpace(data , i , j);
			    if (data.substring(i , j).startsWith(STR_SERIAL)) {
				    strDataType = TYPE_SERIAL;
			    }
			}
		}
		i = (short) (data.indexOf(STR_TYPE_START) + 1);
		int j = data.indexOf(STR_TYPE_END);
		if (i < 1) {
			/*
			 * The "[" is not located.
			 */
			return i;
		}
		// At least MIN_TYPE_LEN (3) characters must remain before ']' once leading whitespace is
		// skipped, else ERROR_CODE.
		i = (short) skipWhiteSpace(data , i , j , MIN_TYPE_LEN);
		if (i < 0) {
			return i;
		}
		// A '"' right after '[' marks a character field; anything else is numeric. ORing keeps any
		// field flag set above.
		if (data.startsWith(String.valueOf(DATA_FLAG_CHAR) , i)) {
			strDataType |= TYPE_CHAR;
		} else {
			strDataType |= TYPE_NUM;
		}
		return i;
	}
	
	/**
	 * Get the data type of this current line; either number , char or
	 * serial number.
	 * Note : will return previously determined result. Need to run
	 *        parseDataType() again to get the new result.
	 * @return short data Type.
	 */
	private short getDataType(){
		return strDataType;
	}
	
	/**
	 * Get the number of characters in a character string. The length is
	 * given with the type field description. e.g. DisplayName[10] = "value"
	 * @param data String data to check.
	 * @param iStart int start index.
	 * @return int If the format of the line is valid; 
     * return the number of characters constituting this
     * value, else return ERROR_CODE.
	 */
	private int getDataCharSize(String data , int iStart){
		// iStart is on the opening '"' and is stepped over; the decimal digits up to ']' then give
		// the count, e.g. digits 10 give 10. No digits makes parseInt throw, which getByteBuffer's
		// catch turns into an invalid-file error.
		int j = data.indexOf(STR_TYPE_END);
		iStart++;
		// Skip the whitespace chars if present
		iStart = skipWhiteSpace(data , iStart , j , MIN_DATA_LEN);
		if (iStart < 0) {
			// Error ;; unexpected end of type field 
			return iStart;
		}
		int k = iStart ;
		while ((k < j) && Character.isDigit(data.charAt(k)) ) {
			k++;
		}
		return Integer.parseInt( data.substring(iStart , k) , 10);
	}
	
	/**
	 * Get the char string description.
	 * <pre>
     * The value is taken from between the third and the fourth
     * double quotation marks of the line.
     * </pre>
	 * @param data String data to check.
	 * @param dataLen int char length.
	 * @return Returns an array of the values read. null = error.
	 */
	private byte[] getDataChar(String data , int dataLen){
        // Start off by looking for the first quotation.
		int i = data.indexOf(DATA_FLAG_CHAR) + 1;
        // Move to the character after the third quotation.
        for (int j = 0; j < 2; j++)
        {
            i = data.indexOf(DATA_FLAG_CHAR, i) + 1;
        }
		if (i < 0) {
            return null;
		}

        // Find the closing quote position.
        int j = data.indexOf(DATA_FLAG_CHAR, i);

        // calculate the length of the string, without the quotation 
        // marks, and check it against the declared size.
        if (j - i != dataLen)
        {
            return null;
        }

        // set the new data length
        dataLen = (short)(j - i);
		// The value is the text after the third '"' up to the fourth and must have exactly dataLen
		// characters. Each char keeps only its low 8 bits, e.g. abc with size 3 gives 0x61 0x62
		// 0x63.
		byte[] result = new byte[dataLen];
		for (int k = 0; k < dataLen; k++) {
			result[k] = (byte) data.charAt(i++);
		}
		return result;
	}
	
	/**
	 * Get the maximum bit number of a number. The length is given according to
     * the maximum bit number. E.g. DisplayNumber[10] = 1024  D[15:0]
	 * @param data String data to check.
	 * @param iStart int starting index.
	 * @return long if the line has a valid format, return the maximum bit number, 
     * else return ERROR_CODE.
	 */
	private long getDataNumSize(String data , int iStart){
		// Returns the number of significant bits in the decimal value after '-' up to ']', which
		// sizes the field: 255 gives 8, 65535 gives 16, 0 gives 0. A line with no '-' returns 0.
		long datalen;
		int j = data.indexOf(STR_TYPE_END);
		iStart = data.indexOf(DATA_FLAG_NUM , iStart) + 1;
		if (iStart < 1) {
			// string my be possible to go past the index search.
			return  iStart;
		}
		iStart = skipWhiteSpace(data , iStart, j);
		if (iStart < 0) {
			// string my be possible to go past the index search.
			return  iStart;
		}
		String tmpStr = data.substring(iStart, j);
		datalen = Long.parseLong(tmpStr, 10);
		// determine the size of the bit block.
		long tmpLong = datalen;
		j = 0;
		while (tmpLong > 0) {
			tmpLong >>>= 1;
			j++;
		}
		return j;
	}
	
	/**
	 * Create a byte buffer from the current line (number data type).
     * Can adjust this routine to handle larger values, but the java
	 * language does not contain an unsigned number type, this can cause
	 * issues if unsigned numbers are included in definition files that the
	 * utility is meant to access.
	 * @param data String data to check.
	 * @param dataLen long number of bits of the value.
	 * @param lastBuf byte the buffer to add the new bit buffer to.
	 * @param leftOverBits in the current buffer.
	 * @return the number of bytes allocated.
	 */
	private int getDataNumBufSize(String data , long dataLen , byte lastBuf , int leftOverBits){
        // Packs one numeric field into resBuf, low byte first, and returns the byte count
        // including any partial last byte. sizeBBufUsed records how many bits of that last byte
        // are filled.
        long shiftArgL = dataLen;

		// (dataLen >>> 3) = dataLen/8;
		long numByte = (shiftArgL >>> BYTE_TO_BIT);
		// XOR with the whole-byte bits leaves dataLen mod 8. E.g. 12 bits gives numByte 1 and
		// numBit 4.
		long numBit = shiftArgL ^ (numByte << BYTE_TO_BIT);
		int tmpInt = data.length();
		sizeBBufUsed = leftOverBits;
		sizeResBuf = 0;
		int i = data.indexOf(STR_DATA_START) + 1;
		if (i < 0) {
			return i;
		}
		i = skipWhiteSpace(data, i, tmpInt, 1);
		if (i < 0) {
			return i;
		}
        
        // Drop any non-digit characters at the end of the value.
		while ((i < tmpInt) && !Character.isDigit(data.charAt(tmpInt - 1))) {
            tmpInt--;
		}
        // No digits left; return an error.
		if (i == tmpInt) {
			return ERROR_CODE;
		}
		// Parse the value as a decimal number.
        long tmpLong = Long.parseLong( data.substring(i , tmpInt));
		byte tmpByte = lastBuf;
		// Bits left over from the previous field sit in lastBuf, and the new value is shifted
		// above them so fields narrower than a byte share one byte. E.g. a pending 4-bit 0xA plus
		// a 4-bit value 3 gives one full byte 0x3A with nothing left over.
		if (leftOverBits > 0) {
			tmpLong <<= leftOverBits;
			tmpLong |= ((short)tmpByte & 0xff);
			numBit += leftOverBits;
			if (numBit >= BITS_IN_BYTE) {
				numBit -= BITS_IN_BYTE;
				numByte++;
			}
		}
		// A partial final byte is still written to resBuf; the caller withholds it from the image
		// until a later field fills it.
		if (numBit > 0) {
			numByte++;
		}
		sizeBBufUsed = (int)numBit;
		while (numByte > 0) {
			resBuf[sizeResBuf++] = (byte) (tmpLong & 0xff);
			tmpLong >>>= 8;
			numByte--;
		}
		return sizeResBuf;
	}
	
	private int getDataNumBufUsed(){
		return sizeBBufUsed;
	}
	
	/**
	 * Returns the shared resBuf itself, so its bytes must be copied out before the next numeric
	 * field is parsed.
	 */
	private byte[] getDataNum(){
		return resBuf;
	}
	
	public void dumpByteBuffer(byte[] buffer , int size)
    {
    }
    
	/**
	 * Check to ensure that the buffer has the correct signature field "ISP ".
	 * Returns: 0 - identical signature;  -1; otherwise
	 * @param buffer The byte buffer to validate.
	 * @return int 0 if valid signature else -1.
	 */
	public int validateSignature(byte[] buffer){
		// Compares the first four bytes with 'I', 'S', 'P', ' '. A null buffer or one shorter than
		// four bytes fails with -1.
		int	result = -1;
		if (buffer == null) {
			return result;
		}
		if (buffer.length < 4) {
			return result;
		}
		
		if ( (buffer[0] == I_CHAR) && (buffer[1] == S_CHAR) 
				&& (buffer[2] == P_CHAR) && (buffer[3] == SP_CHAR)) {
			result = 0;
		}
		return result;
	}
		
	int iOffset = 0;

	/**
	 * Read a string until the new line or EOF.  Here the data buffer
	 * is treated as if it were a single text line.
	 * @param data byte[] byte array to extract from.
	 * @param offset int offset to current line.
	 * @return String return the string buffer.
	 */		
	private String readLine(byte [] data, int offset) {
		// Copies bytes up to the next '\n', consuming the newline without keeping it. A '\n' at
		// the very start is copied into the line rather than ending it. inline stays null only
		// when offset is already at the end of data. A line longer than MAX_BUFFER_EX (512) chars
		// throws, and getByteBuffer's catch reports it as an invalid file.
		int i = offset, j = 0;
		char[] lineChars = new char[MAX_BUFFER_EX];
		while (i < data.length) {
			// if we run into a row delimeter and it isn't the first character
			// then strip it out
			if (((char)data[i] == '\n') && (i != offset))
			{
				i++;
				break;
			}
			lineChars[j] = (char)data[i];
			j++;
			i++;
		}		
		// Equivalent to iOffset = i: the shared cursor moves past the consumed newline for the
		// next call.
		iOffset += i - iOffset;		
		String inline = null;
		if (j != 0)
			inline = new String(lineChars, 0, j);
		return GeneralUtils.stripChars(inline);
	}
		
	/**
	 * Builds the binary NVRAM image from the text definition in data. Each field is appended in
	 * file order into a 512-byte buffer, then serialNum is written into the serial field and a
	 * checksum into the checksum field. Returns null on failure, with errMsg holding the reason
	 * where one is set. With bCheckAdapter, the vendor and device ID lines must both be present
	 * and match m_Adapter. data must not be null.
	 */
	public byte[] getByteBuffer(byte[] data, String serialNum, boolean bCheckAdapter) {
		byte[] saveBuf = new byte[MAX_BUFFER_EX];
		int    byteBufLen = 0;
        boolean bVendor = false;
        boolean bDevice = false;
		// if no data exists, then return error
		if (data.length <= 0)  {
			errMsg = "NVRAM file has an invalid size.";
			return null;
		}
		try {
			// ensure all variables are initailized to a valid value
			int iChecksum = 0;
			int iSerial = 0, sizeSerial = 0;
			byte tmpByte = 0;
			int tmpByteSize = 0;
            int iVendorId = 0;
            int iDeviceId = 0;
			// readLine advances this instance field, so it is reset before each parse and one
			// object handles one conversion at a time.
			iOffset = 0;
			String inLine = "";
	
			while ((inLine = readLine(data, iOffset)) != null) {
				int i = parseDataType(inLine);
				short tmpShort = getDataType();
				if ((i == ERROR_CODE) || (tmpShort == TYPE_ERROR))	{
					errMsg = "NVRAM file has line error - " + inLine;
					return null;
				}
				if ((tmpShort & TYPE_UNKNOWN) > 0){
					// ignore this valid line
					continue;
				}
				// Get the data as a byte array.
				long dataLen;
				int iLineStart = byteBufLen;
		        byte[] tmpByteStr;              // Here store the intermediate buffer for data from different sources.
				if ((tmpShort & TYPE_CHAR) > 0) {

					/**
					* This is for Strings
		 			*/
					// Get the length of the data.
					dataLen = getDataCharSize(inLine, i);

                    System.out.println("fix invalid line:  " + inLine + ".");
					// Get the data as a byte array.
					tmpByteStr = getDataChar(inLine, (int)dataLen);	
					for (i = 0; i < dataLen; i++) {
						saveBuf[byteBufLen++] = tmpByteStr[i];
					}
				} else {
                	/**
					* This is for Numbers
		 			*/
					// Get the length of the data.
					dataLen = getDataNumSize(inLine, i);
					if (dataLen == ERROR_CODE) {
						errMsg = "Cannot retrieve numerical data size.";
						return null;
					}
					int bufSize= getDataNumBufSize( inLine, dataLen, tmpByte, tmpByteSize);
					if (bufSize == ERROR_CODE) {
						errMsg="Failed numerical data buffer size retrieval.";
						return null;
					}
					// Get the data as a byte array.
					tmpByteStr = getDataNum();
                    
					// Obtain the last buffer length.
					tmpByteSize = getDataNumBufUsed();
                    
					// When a numeric field ends in a partial byte, that byte is held back in
					// tmpByte and left out of the copy below. The next numeric field ORs its bits
					// in and emits it.
					if (tmpByteSize > 0) {
						// save the last used byte.
						bufSize--;
						tmpByte = tmpByteStr[bufSize];	
					}

                    // Check the subsystem IDs against the adapter.
                    if ((tmpShort & TYPE_VENDOR_ID) > 0 && bCheckAdapter) { 
						bVendor = true;
                        try {
                            // The ID is the field's first two bytes read low byte first, e.g. 0x34
                            // then 0x12 gives 0x1234. A mismatch, or failure to read the bytes,
                            // aborts the whole conversion.
                            iVendorId = (((tmpByteStr[1] & 0xff) << 8) |
                                (tmpByteStr[0] & 0xff));
                            if (iVendorId != m_Adapter.getSubSystemVendorID())
                            {
    						    FlashValidator.getService().warn("Subsystem vendor IDs do not match.  Got " + iVendorId + ", Expected " + m_Adapter.getSubSystemVendorID() + ".", callBackTrace);
                                errMsg = "Incorrect file detected.  Please use the correct NVRAM file for the specific HBA.";
                                return null;
                            }
                        } catch(Exception ex) {
    						FlashValidator.getService().warn("Unable to parse the subsystem vendor ID.  Got " + tmpByteStr + ".", callBackTrace);
                            errMsg = "Incorrect file detected.  Please use the correct NVRAM file for the specific HBA.";
                            return null;
                        }
					} else if ((tmpShort & TYPE_DEVICE_ID) > 0 && bCheckAdapter) {
						bDevice = true;
                        try {
                            iDeviceId = (((tmpByteStr[1] & 0xff) << 8) |
                                (tmpByteStr[0] & 0xff));
                            if (iDeviceId != m_Adapter.getSubSystemDeviceID())
                            {
    						    FlashValidator.getService().warn("Subsystem device IDs do not match.  Got " + iDeviceId + ", Expected " + m_Adapter.getSubSystemDeviceID() + ".", callBackTrace);
                                errMsg = "Incorrect file detected.  Please use the correct NVRAM file for the specific HBA.";
                                return null;
                            }
                        } catch(Exception ex) {
    						FlashValidator.getService().warn("Unable to parse the subsystem device ID.  Got " + tmpByteStr + ".", callBackTrace);
                            errMsg = "Incorrect file detected.  Please use the correct NVRAM file for the specific HBA.";
                            return null;
                        }
					}
					for (i = 0; i < bufSize; i++) {
						saveBuf[byteBufLen++] = tmpByteStr[i];
					}
				}
                    
                // remember where the serial number is.
				if ((tmpShort & TYPE_SERIAL) > 0) {
					if (iSerial > 0) {
						sizeSerial += dataLen;
					} else {
						// Only the first serial line sets the start position; later serial lines
						// just add their size.
						iSerial = iLineStart;
						sizeSerial = (int)dataLen;	// save the index of serial number
                                        // for later loading.
					}
				} else if ((tmpShort & TYPE_CHECKSUM) > 0) {
                	iChecksum = byteBufLen - 1;	// save the pointer to the check word.
                }
			}

			// From here byteBufLen no longer counts bytes in saveBuf: it is the serial field
			// length in whole bytes, and tmpByteSize holds its leftover bits. E.g. 32 bits gives 4
			// bytes with 0 left over.
			int iImageLen = byteBufLen;
			byteBufLen = (sizeSerial >>> BYTE_TO_BIT);
			tmpByteSize = sizeSerial ^ (byteBufLen << BYTE_TO_BIT);

            // The file must define the subsystem vendor ID.
			if (!bVendor && bCheckAdapter)
			{
				FlashValidator.getService().warn("Subsystem vendor IDs do not match.  Got " + iVendorId + ", Expected " + m_Adapter.getSubSystemVendorID() + ".", callBackTrace);
                errMsg = "Incorrect file detected.  Please use the correct NVRAM file for the specific HBA.";
                return null;
			}

            // The file must define the subsystem device ID.
			if (!bDevice && bCheckAdapter)
			{
				FlashValidator.getService().warn("Subsystem device IDs do not match.  Got " + iDeviceId + ", Expected " + m_Adapter.getSubSystemDeviceID() + ".", callBackTrace);
                errMsg = "Incorrect file detected.  Please use the correct NVRAM file for the specific HBA.";
                return null;
			}
            
	        // A serial field that is not a whole number of bytes ends the conversion with null.
	        if (tmpByteSize > 0) { 
				return null;
            }
            
            /*
             * Insert the given serial number into the serial number
             * field of the buffer.
             */  
            String serNumStr = serialNum;
            int bufIndex = serNumStr.length();

            // Remove the extra characters from the front
            // and then back of the string, as well as
            // leading zeros.
			int i = 0;
			// Trailing non-digits, leading non-digits and leading zeros are dropped, e.g. SN00123X
			// becomes 123. Dropping the zeros also keeps Integer.decode from reading the digits as
			// octal.
			while (i < bufIndex) {
                // remove all extra characters at the back of string.
				if (!Character.isDigit(serNumStr.charAt(bufIndex - 1)))
                {
			 		bufIndex--;
                }
                else
                {

                    // remove all extra characters 
                    // at the front of string
                    if (!Character.isDigit(serNumStr.charAt(i)))
                    {
                        i++;
                    }
                    else
                    {
                        // break on the first digit found
                        if (serNumStr.charAt(i) == '0'){
                            // get to the next character if returned digit is
                            // zero
                            i++;
                        }
                        else{
                            break;
                        }
                    }
               	}				
			}
           	// end get/remove all extra characters at the front of string
            
            // determine the serial number as a numeric
			int j = 0;
			try
			{
				// An empty result, as from 000 or a serial with no digits, makes decode throw, and
				// the serial becomes 0.
				j = Integer.decode(serNumStr.substring(i , bufIndex));
			}
			catch (Exception ex)
			{
                FlashValidator.getService().warn("Unable to parse serial number " + serNumStr.substring(i , bufIndex) + ".", callBackTrace);
				j = 0;
			}
            
            // convert serial number into a string to determine the
            // length of the value in bytes.
            serNumStr = Integer.toHexString(j);
            // Bytes the value needs are the hex digits divided by 2, rounded up. E.g. 123 is 7b
            // and needs 1 byte; 0x12345 needs 3.
            i = (serNumStr.length() + 1) / 2;
            
            // pad the unused part of the serial number field with zeros.
			while (i < byteBufLen) {
				saveBuf[iSerial + byteBufLen - 1] = 0;
				byteBufLen--;
			}
            
            // here we parse the serial number into the 
            // save buffer in the proper format one byte at a time.
			for (tmpByteSize = 0; tmpByteSize < byteBufLen; tmpByteSize++) {
				saveBuf[iSerial++] = (byte)(j & 0xff);
				j >>>= 8;
			}
            // END: parse serial number into buffer in proper format.
            
            // calculate length of data without the checksum field
            if (iImageLen > MAX_BUFFER)
            {
                i = 4;
            }
            else
            {
                i = 1;
            }

            // Sum the bytes preceding the checksum field, as 32-bit little-endian words when it
            // takes 4 bytes.
            int checksum = 0;
            for (int k = 0; k < (iImageLen - i); k++) {
                checksum += (saveBuf[k] & 0xff) << ((i == 4) ? ((k & 3) << 3) : 0);
            }
            
            long realchecksum = (long)checksum & 0xffffffffL;

            // Get the two's complement of the checksum.
            realchecksum = realchecksum * -1;
            realchecksum = realchecksum & 0xffffffffL;

            // Display the calculated checksum
            FlashValidator.getService().warn("The calculated checksum is:  0x" + Long.toHexString(realchecksum) + ".", callBackTrace);

            if (iImageLen > MAX_BUFFER)
            {
                saveBuf[iChecksum - 3] = (byte)(realchecksum & 0xff);
                saveBuf[iChecksum - 2] = (byte)((realchecksum & 0xff00) >> 8);
                saveBuf[iChecksum - 1] = (byte)((realchecksum & 0xff0000) >> 16);
                saveBuf[iChecksum - 0] = (byte)((realchecksum & 0xff000000L) >> 24);
            }
            else
            {
                // Storing the low byte of the negated sum makes the summed bytes plus this byte
                // end in 0x00. E.g. a sum of 0x1F0 stores 0x10.
                saveBuf[iChecksum - 0] = (byte)(realchecksum & 0xff);
            }
		}
		catch (Exception e) {
        	dumpByteBuffer(saveBuf, byteBufLen);
			e.getStackTrace();
            errMsg = "NVRAMFileToByte/Invalid file or file was corrupted.";
			return null;
		}
		
		// Validate the signature field.
	    if (validateSignature(saveBuf) != 0) {
			FlashValidator.getService().warn("NVRAM Signature does not match \"ISP \".", callBackTrace);
            errMsg = "Incorrect file detected.  Please use the correct NVRAM file for the specific HBA.";
        	return null;
		}
		
		return saveBuf;
	}
}
