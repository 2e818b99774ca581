/*
 * Turns a text NVRAM definition file into a 512-byte image. GetByteBuffer reads lines in order,
 * and ParseDataType classifies each one by its name prefix and bracketed type field, leaving flags
 * in strDataType. Quoted string values are copied byte for byte. Numeric values are sized in bits
 * and packed low byte first through the shared resBuf, with a trailing partial byte carried into
 * the next numeric value. After the last line the serial field is overwritten from serialNum and a
 * sum is stored at the checksum line's place; failures return null, mostly with a reason for
 * GetErrMsg.
 */
package com.rennemex.qms.hba.ui;

import com.rennemex.qms.hba.Adapter;
import com.rennemex.qms.hba.HBAConstants;
import com.rennemex.util.Trace;
import com.rennemex.util.Utilities;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

public class NVRAMFileToByte {
	public static final int MAX_BUFFER = 256;
	public static final int MAX_BUFFER_EX = (MAX_BUFFER * 2);

	private static final String CLASS_NAME = "NVRAMFileToBuffer";

	/**
	 * -1 is the failure return of the index helpers; the type values below are separate bits OR'd
	 * together, so a serial numeric line carries 16|4 = 20.
	 */
	private static final short ERROR_CODE = -1;
	private static final short TYPE_ERROR = ERROR_CODE;
	private static final short TYPE_UNKNOWN = 1;
	private static final short TYPE_CHAR = 2;
	private static final short TYPE_NUM = 4;
	private static final short TYPE_SERIAL = 16;
	private static final short TYPE_CHECKSUM = 32;
	private static final short TYPE_VENDOR_ID = 64;
	private static final short TYPE_DEVICE_ID = 128;

	/**
	 * Shift between bits and bytes: 20 bits >>> 3 gives 2 whole bytes.
	 */
	private static final int BYTE_TO_BIT = 3;
	private static final int BITS_IN_BYTE = (1 << BYTE_TO_BIT);

	/**
	 * Lines shorter than MIN_LINE_LEN are ignored like comments; a type field needs MIN_TYPE_LEN
	 * chars from its first non-blank char to ']'.
	 */
	private static final int MIN_LINE_LEN = 9;
	private static final int MIN_TYPE_LEN = 3;
	private static final int MIN_DATA_LEN = 1;

	private static final char STR_COMMENT = ';';
	private static final char STR_TYPE_START = '[';
	private static final char STR_TYPE_END = ']';
	private static final char STR_DATA_START = '=';
	private static final char DATA_FLAG_CHAR = '"';
	private static final char DATA_FLAG_NUM = '-';

	private static final String STR_SERIAL =
		HBAConstants.getString("NVRAM_DEF_File_Byte_Serial_Number");
	private static final String STR_PORT =
		HBAConstants.getString("NVRAM_DEF_File_Byte_Port_Name");
	private static final String STR_VENDOR_ID =
		HBAConstants.getString("NVRAM_DEF_File_Byte_Sub_System_Vendor_ID");
	private static final String STR_DEVICE_ID =
		HBAConstants.getString("NVRAM_DEF_File_Byte_Sub_System_Device_ID");
	private static final String STR_CHECKSUM =
		HBAConstants.getString("NVRAM_DEF_File_Byte_Checksum");

	private static final char STR_OPEN_PAREN = '(';
	private static final char STR_CLOSE_PAREN = ')';

	/**
	 * Scratch bytes of the last numeric value, low byte first; GetDataNum hands out this same
	 * array, so each numeric line overwrites it.
	 */
	private byte[] resBuf;

	/**
	 * Set only by ParseDataType, so GetDataType is valid only after that call.
	 */
	private short strDataType;
	private int sizeBBufUsed;
	private int sizeResBuf;
	private String errMsg;
	private Adapter m_Adapter = null;
	public NVRAMFileToByte(Adapter adapter) {
		resBuf = new byte[8];
		m_Adapter = adapter;
		errMsg = "UNHANDLED ERROR DETECTED";
	}

	public String GetErrMsg()
	{
		return errMsg;
	}

	/**
	 * Returns the first non-whitespace index from iStart, or ERROR_CODE when fewer than minLen
	 * chars remain before iEnd: in "=  42" from 1 with end 5 it returns 3.
	 */
	private int SkipWhiteSpace(String str, int iStart, int iEnd, int minLen)
	{
		while ((iStart < iEnd) && Character.isWhitespace(str.charAt(iStart)))
			iStart++;
		if ((iEnd - iStart) < minLen) {
			return ERROR_CODE;
		}

		//the char found must not be whitespace
		if (Character.isWhitespace(str.charAt(iStart))) {
			return ERROR_CODE;
		}
		return iStart;
	}
	
	private int SkipWhiteSpace(String str, int iStart, int iEnd)
	{
		return SkipWhiteSpace (str, iStart, iEnd, 0);
	}
	
	/**
	 * Returns the index of the first non-blank char after '[', 0 for comment, short or bracketless
	 * lines, or ERROR_CODE for a too-short field.
	 */
	private short ParseDataType(String str)
	{
		String strTrace = CLASS_NAME + ".ParseDataType";
		int i, iEnd;

		Trace.traceAt(900, "IN " + strTrace + ".");
		strDataType = 0;
		if (str.startsWith(String.valueOf(STR_COMMENT))
			|| (str.length() < MIN_LINE_LEN)) {
			strDataType = TYPE_UNKNOWN;
			return 0;
		}

		Trace.traceAt(900, strTrace + ": looking for checksum/serial");
		if (str.startsWith(STR_CHECKSUM)) {
			strDataType |= TYPE_CHECKSUM;
		} else if (str.startsWith(STR_SERIAL)) {
			strDataType |= TYPE_SERIAL;
		} else if (str.startsWith(STR_VENDOR_ID)) {
			strDataType |= TYPE_VENDOR_ID;
		} else if (str.startsWith(STR_DEVICE_ID)) {
			strDataType |= TYPE_DEVICE_ID;
		} else if (str.startsWith(STR_PORT)) {
			// The + 1 makes 0 mean no '('; a port line counts as serial when the text after '('
			// starts with the serial name.
			i = str.indexOf(STR_OPEN_PAREN) + 1;
			iEnd = str.length();

			if (i > 0) {
				i = SkipWhiteSpace(str, i, iEnd);

				if (str.substring(i, iEnd).startsWith(STR_SERIAL)) {
					strDataType |= TYPE_SERIAL;
				}
			}
		}

		Trace.traceAt(900, strTrace + ": looking for data type.");
		i = (str.indexOf(STR_TYPE_START) + 1);
		iEnd = str.indexOf(STR_TYPE_END);

		// Without '[' the line gets no CHAR or NUM flag, so GetByteBuffer handles it as numeric.
		if (i < 1)
			return (short) i;

		// A missing ']' makes iEnd -1, which always fails the length test.
		i = SkipWhiteSpace(str, i, iEnd, MIN_TYPE_LEN);
		if (i < 0) {
			return (short) i;
		}

		if (str.startsWith(String.valueOf(DATA_FLAG_CHAR), i)) {
			strDataType |= TYPE_CHAR;
		} else {
			strDataType |= TYPE_NUM;
		}

		Trace.traceAt(900, "OUT " + strTrace + ".");
		return (short) i;
	}

	private short GetDataType()
	{
		return strDataType;
	}

	/**
	 * iStart points at the field's opening quote; the decimal digits after it, past whitespace,
	 * give the string length in characters.
	 */
	private int GetDataCharSize(String str, int iStart)
	{
		int i, iEnd;

		iEnd = str.indexOf(STR_TYPE_END);
		//move past the char at the start index
		iStart++;

		//skip all initial white space (incuding tabs)
		iStart = SkipWhiteSpace(str, iStart, iEnd, MIN_TYPE_LEN);
		if (iStart < 0)
			return iStart;

		//collect the digits of the length
		for (i = iStart; (i < iEnd) && Character.isDigit(str.charAt(i));)
			i++;
		//found type length!
		return Integer.parseInt(str.substring(iStart, i), 10);
	}

	private byte[] GetDataChar(String str, int dataLen)
	{
		int i, iEnd;

		// Starts after the first quote, then steps past the second and third, so i is the first
		// data char.
		i = str.indexOf(DATA_FLAG_CHAR) + 1;
		for (iEnd = 0; iEnd < 2; iEnd++) {
			i = str.indexOf(DATA_FLAG_CHAR, i) + 1;
		}

		if (i < 0) {
			Trace.warn("invalid index!");
			return null;
		}

		iEnd = str.indexOf(DATA_FLAG_CHAR, i);
		// Declared and actual lengths must match: a declared 5 with "abc" gives null.
		if ((iEnd - i) != dataLen) {
			Trace.warn("char data ends 1 char before the 4th quote");
			return null;
		}

		//the data lies between the 3rd and 4th '"'
		dataLen = (short) (iEnd - i);
		byte[] result = new byte[dataLen];
		for(int k=0; k<dataLen; k++) {
		  result[k] = (byte)str.charAt(i+k);
		}  
		return result;
	}

	/**
	 * Returns the bit length of the number after '-', not the number: "16" is 0b10000, so 5. A
	 * line with no '-' returns 0, not ERROR_CODE.
	 */
	private int GetDataNumSize(String str, int iStart)
	{
		int iEnd, tmpInt;

		tmpInt = 0;
		iEnd = str.indexOf(STR_TYPE_END);
		//find the '-' in the line
		iStart = str.indexOf(DATA_FLAG_NUM, iStart) + 1;

		//make sure the '-' was found
		if (iStart < 1)
			return iStart;

		//find the first char that isn't whitespace
		iStart = SkipWhiteSpace(str, iStart, iEnd);

		if (iStart < 0)
			return iStart;

		tmpInt = Integer.parseInt(str.substring(iStart, iEnd), 10);

		iEnd = 0;
		while (tmpInt > 0) {
			//count the bits needed for the number
			tmpInt = tmpInt >>> 1;
			iEnd++;
		}

		return iEnd;
	}

	/**
	 * Packs the value after '=' into resBuf in dataLen bits above bBufUsed carried bits from bBuf,
	 * returning bytes written. Example: dataLen 12, value 0xABC, carry 4 bits 0x05: 0xABC0 | 0x05
	 * = 0xABC5; 4 + 4 bits complete a byte, so it writes C5 AB, returns 2 and sets sizeBBufUsed 0.
	 */
	private int GetDataNumBufSize(
		String str,
		int dataLen,
		byte bBuf,
		int bBufUsed)
	{
		short tmpShort;
		int i, tmpInt;
		int numByte, numBit, iEnd;
		String strTrace = CLASS_NAME + ".GetDataNumBufSize";
		String tmpBuf = null;

		Trace.traceAt(900, "IN " + strTrace + ".");

		numByte = (dataLen >>> BYTE_TO_BIT);
		// XOR with the whole-byte bits leaves dataLen mod 8: 13 gives numByte 1 and numBit 13^8 =
		// 5.
		numBit = (dataLen ^ (numByte << BYTE_TO_BIT));

		iEnd = str.length();

		sizeBBufUsed = bBufUsed;
		sizeResBuf = 0;

		i = (str.indexOf(STR_DATA_START) + 1);
		if (i < 1)
			return ERROR_CODE;

		//skip all initial white space (incuding tabs)
		i = SkipWhiteSpace(str, i, iEnd, 1);
		if (i < 0)
			return i;

		//drop trailing chars that aren't digits
		for (; (i < iEnd) && !Character.isDigit(str.charAt(iEnd - 1));) {
			iEnd--;
		}
		if (i == iEnd)
			return ERROR_CODE; //trailing numbers must be valid

		//found valid end to data
		tmpInt = Integer.parseInt(str.substring(i, iEnd));

		tmpBuf =
			("Data is *"
				+ tmpInt
				+ "* size ("
				+ numByte
				+ "."
				+ numBit
				+ "), buffer filled - "
				+ bBufUsed);
		if (bBufUsed > 0) {
			//need to fill the buffer before adding to result
			tmpShort = (short) (bBuf);

			tmpInt <<= bBufUsed;
			tmpInt |= ((short) tmpShort & 0xFF);

			numBit += bBufUsed;
			// Carried bits plus the remainder can fill one more byte, as 4 + 4 does.
			if (numBit >= 8) {
				numBit -= 8;
				numByte++;
			}
		}

		// A partial byte is still written to resBuf; sizeBBufUsed tells the caller to hold it
		// back.
		if (numBit > 0)
			numByte++;

		//bits used in the last, partly filled byte
		sizeBBufUsed = numBit;

		if ((numByte > 1) || (numByte == 1 && numBit == 0)) {
			tmpBuf += ". Storing ";
		}

		while (numByte > 0) {
			resBuf[sizeResBuf++] = (byte) (tmpInt & 0xFF);
			tmpInt = tmpInt >>> 8;
			numByte--;

			if ((numByte > 0) || (numByte == 0 && numBit == 0)) {
				String s = Integer.toString(resBuf[sizeResBuf - 1] & 0xff, 16);
				if (s.length() < 2)
					tmpBuf += ("0" + s + " ");
				else
					tmpBuf += (s + " ");
			}
		}

		Trace.traceAt(900, strTrace + ": " + tmpBuf);

		Trace.traceAt(900, "OUT " + strTrace + ".");
		return sizeResBuf;
	}

	private int GetDataNumBufUsed()
	{
		return sizeBBufUsed;
	}

	private byte[] GetDataNum() {
		return resBuf;
	}
	
	/**
	 * Traces a hex dump, 16 bytes per row under a column header, each row labelled by offset
	 * (offset 32 shows as "20"). Rows always print 16 bytes, so a size of 20 prints bytes 0 to 31.
	 */
	public void DumpByteBuffer(byte[] buffer, int size) {
		String tmpBuf;
		String strTrace = "DumpByteBuffer";
		final int level = 600;

		if (size != 0) {
			Trace.traceAt(level, CLASS_NAME + "."+strTrace+": Resulting Buffer:");

			tmpBuf="     | ";
			for (int i=0; i<16; i++)
				tmpBuf += " 0" + Integer.toString(i, 16);
			
			Trace.traceAt(level, "   "+tmpBuf);
			
			tmpBuf = "  -----";
			for (int i=0; i<16; i++)
				tmpBuf+="---";

			Trace.traceAt(level, "   "+tmpBuf);

			for (int i=0; i<size; i+=MAX_BUFFER/16) {
				String s = Integer.toString(i>>4, 16);
				
				tmpBuf="  "+s+"0 | ";
				
				for (int j=0; j<16; j++) {
					int tmpInt = buffer[i+j];
					tmpInt &= 0x00FF;
					s = Integer.toString(tmpInt, 16);
					if (s.length() < 2)
						tmpBuf+=(" 0"+s);
					else
						tmpBuf+=(" "+s);
				}
				
				Trace.traceAt(level, "   "+tmpBuf);
			}
		} else
			Trace.traceAt(900, CLASS_NAME
				+ "."
				+ strTrace
				+ " WARNING: Buffer has size of 0");
	}

	/**
	 * Returns the 512-byte image or null; serialNum supplies the serial value and bCheckAdapter
	 * turns on the ID checks against m_Adapter.
	 */
	public byte[] GetByteBuffer(File file, String serialNum, boolean bCheckAdapter)
	{
		short tmpShort;
		byte tmpByte;
		int i, k, dataLen;
		boolean bVendor = false;
		boolean bDevice = false;
		int index = 0;

		BufferedReader inFile;
		String inLine;
		String strTrace = CLASS_NAME + ".GetByteBuffer";

		String tmpBuf = null;
		byte[] saveBuf = new byte[MAX_BUFFER_EX];
		dataLen = index = 0;

		// iCh and iSerial mark the checksum and serial fields and sizeSerial sums serial widths;
		// tmpByte and tmpByteSize carry a partial byte and its used bits between numeric lines.
		int iCh = 0, iSerial = 0, sizeSerial = 0, tmpByteSize = 0;
		int iVendorId = 0;
		int iDeviceId = 0;
		tmpByte = 0;

		Trace.traceAt(900, "IN " + strTrace + ".");
		// File.length() is 0 for a missing file as well as an empty one.
		if (file.length() <= 0L) {
			errMsg = "NVRAM file has an invalid size.";
			return null;
		}
		try {
			inFile = new BufferedReader(new FileReader(file));

			inLine = null;
			i = 0;
			tmpShort = 0;
			while ((inLine = inFile.readLine()) != null) {
				Trace.traceAt(900, strTrace + ": Processing line: " + " *" + inLine + "*");
				i = ParseDataType(inLine);
				tmpShort = GetDataType();
				if (i == ERROR_CODE || tmpShort == TYPE_ERROR) {
					errMsg = "NVRAM file has line error - "+inLine;
					return null; //throw error on index
				} else if ((tmpShort & TYPE_UNKNOWN) > 0) {
					Trace.traceAt(900, strTrace + ": comment/blank line ignored");
					continue; //next line if comment detected
				} else if ((tmpShort & TYPE_CHAR) > 0) {
					dataLen = GetDataCharSize(inLine, i);

					System.out.println("fix invalid line:  "+inLine+".");
					byte tmpByteStr[] = GetDataChar(inLine, dataLen);
					tmpBuf = "Data is a string. Storing *";
					// String bytes go in at index without touching the pending partial byte, which
					// is merged into the next numeric value.
					for (k = i = 0; i < dataLen; i++) {
						saveBuf[index++] = tmpByteStr[k++];
						tmpBuf += (char)(tmpByteStr[i]);
					}

					Trace.traceAt(900, tmpBuf + "* -- " + index);
					tmpByteStr = null;
					
				} else { //tmpShort & TYPE_NUM is true
					dataLen = GetDataNumSize(inLine, i);
					if (dataLen == ERROR_CODE) {
						errMsg = "Cannot retrieve numerical data size.";
						return null;
					}

					int bufSize = GetDataNumBufSize(inLine, dataLen, tmpByte, tmpByteSize);
					if (bufSize == ERROR_CODE) {
						errMsg = "Failed numerical data buffer size retrieval.";
						return null;
					}

					byte[] tmpByteStr = new byte[bufSize];
					// tmpByteStr now is resBuf, so it stays valid only until the next numeric
					// line.
					tmpByteStr = GetDataNum();
					tmpByteSize = GetDataNumBufUsed();

					// The partial last byte is held back: with 12 bits and no carry, resBuf holds
					// 2 bytes, 1 is copied now and the low 4 bits of the other go to the next
					// value.
					if (tmpByteSize > 0) {
						//the partly filled last byte is carried into the next value
						bufSize--;
						tmpByte = (byte) (tmpByteStr[bufSize]);
					}
					
					// The ID is read little-endian from the first two bytes (34 12 gives 0x1234);
					// a bypass property value other than "false", its default, skips the
					// comparison.
					if (((tmpShort & TYPE_VENDOR_ID) > 0) && bCheckAdapter) {
						//check/set vendor id
						bVendor = true;
						Trace.warn("The parsed Vendor ID is:  "+new String(tmpByteStr)+".");
						Trace.warn("The parsed Vendor ID is byte 0:  "+tmpByteStr[0]+".");
						Trace.warn("The parsed Vendor ID is byte 1:  "+tmpByteStr[1]+".");
						
						try {
							String s = Utilities.getProperty(HBAConstants.getString("node_config_allow_bypass_enabled"),"false");
			    			iVendorId=(tmpByteStr[1] & 0xFF)<<8 | (tmpByteStr[0] & 0xFF);
			    			if (s.equalsIgnoreCase("false") && iVendorId != m_Adapter.getSubSystemVendorID())
			    			{
			    				Trace.warn("Subsystem vendor IDs do not match.  Got "+iVendorId+", Expected "+m_Adapter.getSubSystemVendorID()+".");
			    				errMsg = "Incorrect file detected.  Please use the correct NVRAM file for the specific HBA.";
			    				return null;
			    			}
						}
						catch (Exception e) {
							// Any failure in the property lookup or adapter query is reported as a
							// wrong file.
							Trace.warn("Unable to parse the subsystem vendor ID.  Got "+tmpByteStr+".");
							errMsg = "Incorrect file detected.  Please use the correct NVRAM file for the specific HBA.";
							return null;
						}
						
					}
					else if (((tmpShort & TYPE_DEVICE_ID) > 0) && bCheckAdapter) {
						//check/set device id
						bDevice = true;
						Trace.warn("The parsed Device ID is:  "+new String(tmpByteStr)+".");
						Trace.warn("The parsed Device ID is byte 0:  "+tmpByteStr[0]+".");
						Trace.warn("The parsed Device ID is byte 1:  "+tmpByteStr[1]+".");

						try {
							String s = Utilities.getProperty(HBAConstants.getString("node_config_allow_bypass_enabled"),"false");
							iDeviceId=(tmpByteStr[1] & 0xFF)<<8 | (tmpByteStr[0] & 0xFF);
		    				if (s.equalsIgnoreCase("false") && iDeviceId != m_Adapter.getSubSystemDeviceID())
		    				{
		    					Trace.warn("Subsystem device IDs do not match.  Got "+iDeviceId+", Expected "+m_Adapter.getSubSystemDeviceID()+".");
		    					errMsg = "Incorrect file detected.  Please use the correct NVRAM file for the specific HBA.";
		    					return null;
		    				}
						}
						catch (Exception e) {
							Trace.warn("Unable to parse the subsystem device ID.  Got "+tmpByteStr+".");
							errMsg = "Incorrect file detected.  Please use the correct NVRAM file for the specific HBA.";
							return null;
						}
						
					}

					//add byte to buffer
					for (i=0; i<bufSize; i++)
						saveBuf[index++] = tmpByteStr[i];

					tmpByteStr = null;
				}

				//keep data of note (serial num and checksum)
				if ((tmpShort & TYPE_SERIAL) > 0) {
					// The first serial line records index - 1, its last byte written, and its
					// width; later serial lines only add their widths.
					if (iSerial > 0)
						//more than 1 serial # needs length of serial number string
						sizeSerial += dataLen;
					else {
						//store result location and serial size
						iSerial = index - 1;
						sizeSerial = dataLen;
					}
					continue;
				}

				if ((tmpShort & TYPE_CHECKSUM) > 0) {
					//need to hold checksum place for finalize function
					iCh = index - 1;
					continue;
				}
			}

			//serial size in whole bytes
			tmpByteSize = sizeSerial >>> BYTE_TO_BIT;

			//cnt remainder
			tmpByte = (byte) (sizeSerial ^ (tmpByteSize << BYTE_TO_BIT));

			//did we find that we need a vendor ID?
			if (!bVendor) {
				// bVendor and bDevice are set only in the bCheckAdapter branches, so both ID lines
				// must have been read with checking on to get past here.
				Trace.warn("Subsystem vendor IDs do not match.  Got "+iVendorId+", Expected "+m_Adapter.getSubSystemVendorID()+".");
				errMsg = "Incorrect file detected.  Please use the correct NVRAM file for the specific HBA.";
				return null;
			}
			//did we find that we need a device ID?
			if (!bDevice) {
				Trace.warn("Subsystem device IDs do not match.  Got "+iDeviceId+", Expected "+m_Adapter.getSubSystemDeviceID()+".");
				errMsg = "Incorrect file detected.  Please use the correct NVRAM file for the specific HBA.";
				return null;
			}
			
			//serial size must be a whole number of bytes
			if (tmpByte > 0) {
				return null;
			}

			//check to find the correct serial #
			int serialInt = serialNum.length();
			i = 0;

			// Trims trailing non-digits and skips leading non-digits and zeros: "SN-00412A"
			// narrows to "412"; an all-zero serial narrows to nothing and becomes 0 below.
			while (i < serialInt) {
				//find a valid char to start
				if (!Character.isDigit(serialNum.charAt(serialInt - 1))) {
					serialInt--;
				} else if (!Character.isDigit(serialNum.charAt(i))) {
					i++;
				} else if (serialNum.charAt(i) == '0') {
					//trailing zeros count, not leading
					i++;
				} else {
					break; //found a starting location
				}
			}

			//generate int for program to process
			try {
				// Leading zeros are gone, so decode reads decimal rather than octal; a non-digit
				// inside, such as "4A2", falls to 0.
				serialInt = Integer.decode(serialNum.substring(i, serialInt));
			} catch (Exception e) {
				Trace.warn("Unable to parse serial number "+serialNum.substring(i,serialInt)+".");
				serialInt = 0;
			}
			serialNum = Integer.toHexString(serialInt);
			// Bytes the value needs: 412 is 0x19c, 3 hex digits, so 2 bytes.
			i = ((serialNum.length() + 1) / 2);

			// A field wider than the value gets the value low byte first, then zeros: 4
			// bytes for 0x1234 give 34 12 00 00.
			while (tmpByteSize > i) {
				saveBuf[iSerial + tmpByteSize - 1] = 0;
				tmpByteSize--; //pad addresses
			}

			tmpShort = 0;
			// Writes tmpByteSize bytes low first from iSerial; a value wider than the field loses
			// its high bytes.
			for (i = 0; tmpShort < tmpByteSize; tmpShort++) {
				saveBuf[iSerial++] = (byte) (serialInt & 0xFF);
				serialInt = serialInt >>> 8;
			}

			//calculate checksum
			tmpShort = 0;
			// Sums the first tmpByteSize bytes of saveBuf as signed values, so 0xFF adds -1.
			for (i = 0; i < tmpByteSize; i++)
				tmpShort += saveBuf[i];

			if (tmpByteSize > MAX_BUFFER) {
				saveBuf[iCh-3] = (byte)(tmpShort & 0xFF);
				saveBuf[iCh-2] = (byte)(tmpShort & 0xFF00);
				saveBuf[iCh-1] = (byte)(tmpShort & 0xFF0000);
				saveBuf[iCh] = (byte)(tmpShort & 0xFF000000);
			} else {
				// Only the low byte of the sum is stored.
				saveBuf[iCh] = (byte) (tmpShort & 0xFF);
			}
			
			inFile.close();
			
		} catch (IOException e) {
			// Traces whatever was collected before the read failed.
			DumpByteBuffer(saveBuf, index);

			errMsg = "ERROR Exception <"+e+">";
			return null;
		}

		Trace.traceAt(900, "OUT " + strTrace + ".");
		return saveBuf;
	}
}
