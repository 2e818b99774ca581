package com.rennemex.qms.hba.ui;

import com.rennemex.qms.hba.Adapter;
import com.rennemex.qms.hba.HBAConstants;
import com.rennemex.util.Trace;
import com.rennemex.util.Utilities;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.LineNumberReader;

/**
 * Turns an NVRAM definition text file into a byte image of MAX_BUFFER_EX bytes. Each data line
 * adds one field in file order. Numeric fields can share a byte across lines at bit level. The
 * serial number and checksum positions are noted while reading and filled in after the last line.
 */
public class NVRAMFileToByte {
	public final static int MAX_BUFFER = 256;
	public final static int MAX_BUFFER_EX = 512;
	private final static String CLASS_NAME = "NVRAMFileToBuffer";
	/**
	 * Type flags combine one name bit (serial, checksum, vendor ID, device ID) with one format bit
	 * (char or num). TYPE_ERROR is the same -1 that the parse helpers return on failure.
	 */
	private final static short ERROR_CODE = -1;
	private final static short TYPE_ERROR = ERROR_CODE;
	private final static short TYPE_UNKNOWN = 0x0001;
	private final static short TYPE_CHAR = 0x0002;
	private final static short TYPE_NUM = 0x0004;
	private final static short TYPE_SERIAL = 0x0010;
	private final static short TYPE_CHECKSUM = 0x0020;
	private final static short TYPE_VENDOR_ID = 0x0040;
	private final static short TYPE_DEVICE_ID = (short) 0x0080;

	// to compute how many bytes are needed to store number of bits given
	private final static int BYTE_TO_BIT = 3;
	private final static int BITS_IN_BYTE = 8;
	private final static int MIN_LINE_LEN = 9;
	private final static int MIN_TYPE_LEN = 3;
	private final static int MIN_DATA_LEN = 1;

	// Line syntax markers and field names that need special handling
	private final static char STR_COMMENT = ';';
	private final static char STR_TYPE_START = '[';
	private final static char STR_TYPE_END = ']';
	private final static char STR_DATA_START = '=';
	private final static char DATA_FLAG_CHAR = '\"';
	private final static char DATA_FLAG_NUM = '-';
	static final private String STR_SERIAL = HBAConstants
			.getString("NVRAM_DEF_File_Byte_Serial_Number");
	static final private String STR_PORT = HBAConstants
			.getString("NVRAM_DEF_File_Byte_Port_Name");
	static final private String STR_VENDOR_ID = HBAConstants
	.getString("NVRAM_DEF_File_Byte_Sub_System_Vendor_ID");
	static final private String STR_DEVICE_ID = HBAConstants
	.getString("NVRAM_DEF_File_Byte_Sub_System_Device_ID");
	static final private String STR_CHECKSUM = HBAConstants
			.getString("NVRAM_DEF_File_Byte_Checksum");
	private final static char STR_OPEN_PAREN = '(';
	private final static char STR_CLOSE_PAREN = ')';

	/**
	 * Per-line parse state is kept in fields (strDataType, bBuf, sizeBBufUsed, sizeResBuf), so one
	 * instance must parse only one file at a time.
	 */
	private short strDataType;
	/**
	 * Holds one numeric field of at most 8 bytes. GetDataNum hands out this same array, and the
	 * next numeric line overwrites it.
	 */
	private byte[] bBuf = new byte[BITS_IN_BYTE];
	private int sizeBBufUsed;
	private int sizeResBuf;
	private String errMsg;
	private Adapter m_Adapter = null;
	
	/**
	 * Creates new NVRAMFileToByte, setting the necessary error message
	 * should anything fail.
	 */
	public NVRAMFileToByte(Adapter adapter) {
		// The adapter is only queried when bCompareAdapter is true.
		m_Adapter = adapter;
		errMsg = "UNHANDLED ERROR DETECTED";
	}

	/**
	 * Provides an error message on any failure of GetByteBuffer
	 */
	public String GetErrMsg() {
		return (errMsg);
	}

	/**
	 * Sets the error message GetErrMsg returns, for a check made by the caller.
	 */
	public void SetErrMsg(String msg) {
		errMsg = msg;
	}

	/**
	 * Scan given buffer to skip all white spaces and return first real char
	 */
	private int SkipWhiteSpace(String strLine, int curPos, int lineLen,
			int minRem) {
		// Returns the index of the first non-whitespace character, or ERROR_CODE when fewer than
		// minRem characters remain before lineLen.
		while ((curPos < lineLen)
				&& (Character.isWhitespace(strLine.charAt(curPos))))
			curPos++;
		if (((lineLen - curPos) < minRem)
				|| (Character.isWhitespace(strLine.charAt(curPos))))
			return (ERROR_CODE);
		else
			return (curPos);
	}

	private int SkipWhiteSpace(String strLine, int curPos, int lineLen) {
		return (SkipWhiteSpace(strLine, curPos, lineLen, 0));
	}

	/**
	 * Get data type for the parameter line
	 */
	private short ParseDataType(String strLine) {
		String strName = CLASS_NAME + ".ParseDataType";
		int lineLen;
		int startIdx = 0;
		int endIdx = 0;

		Trace.traceAt(Trace.LEVEL_LOW, "IN " + strName + ".");

		// initialize
		strDataType = 0;
		lineLen = strLine.length();

		// skip empty and comment lines
		if ((strLine.startsWith(String.valueOf(STR_COMMENT)))
				|| (lineLen < MIN_LINE_LEN)
				|| (strLine.trim().startsWith(String.valueOf(STR_COMMENT)))) {
			strDataType = TYPE_UNKNOWN;
			return ((short) endIdx);
		}

		// is it checksum or serial number type?
		Trace.traceAt(Trace.LEVEL_LOW, strName + ": looking for checksum/serial");
		// The first matching name prefix wins, so the checks run in this order. A port-name line
		// counts as serial only when the text after '(' begins with the serial name.
		if (strLine.startsWith(STR_CHECKSUM))
			strDataType = TYPE_CHECKSUM;
		else if (strLine.startsWith(STR_SERIAL))
			strDataType = TYPE_SERIAL;
		else if (strLine.startsWith(STR_VENDOR_ID))
			strDataType = TYPE_VENDOR_ID;
		else if (strLine.startsWith(STR_DEVICE_ID))
			strDataType = TYPE_DEVICE_ID;
		else if (strLine.startsWith(STR_PORT)) {
			startIdx = strLine.indexOf(STR_OPEN_PAREN) + 1;
			endIdx = strLine.length();

			if (startIdx > 0) {
				startIdx = SkipWhiteSpace(strLine, startIdx, endIdx);
				if (strLine.substring(startIdx, endIdx).startsWith(STR_SERIAL))
					strDataType = TYPE_SERIAL;
			}
		}

		// find data type
		Trace.traceAt(Trace.LEVEL_LOW, strName + ": looking for data type.");
		// Without '[' this returns 0 and leaves only a name bit in strDataType. The caller then
		// handles the line as numeric.
		startIdx = strLine.indexOf(STR_TYPE_START) + 1;
		endIdx = strLine.indexOf(STR_TYPE_END);
		if (startIdx < 1)
			return ((short) startIdx);
		// The type field needs at least MIN_TYPE_LEN (3) non-blank characters before ']'.
		// Otherwise the result is -1 and the caller rejects the line.
		startIdx = SkipWhiteSpace(strLine, startIdx, endIdx, MIN_TYPE_LEN);
		if (startIdx < 0)
			return ((short) startIdx);
		// A quote right after '[' marks character data. Anything else is numeric. The format bit
		// is ORed onto the name bit.
		if (strLine.startsWith(String.valueOf(DATA_FLAG_CHAR), startIdx))
			strDataType |= TYPE_CHAR;
		else
			strDataType |= TYPE_NUM;

		Trace.traceAt(Trace.LEVEL_LOW, "OUT " + strName + ".");
		// return index of the start of the data type field
		return ((short) startIdx);
	}

	/**
	 * Valid only right after ParseDataType has run on the same line.
	 */
	private short GetDataType() {
		return (strDataType);
	}

	/**
	 * Get data size for the given line
	 */
	private int GetDataCharSize(String strLine, int startIdx) {
		int sizeData;
		int endIdx = strLine.indexOf(STR_TYPE_END);

		// skip up to the start of the size field and get it
		startIdx++;
		startIdx = SkipWhiteSpace(strLine, startIdx, endIdx, MIN_TYPE_LEN);
		if (startIdx < 0)
			return (startIdx);
		sizeData = startIdx;
		while ((sizeData < endIdx)
				&& (Character.isDigit(strLine.charAt(sizeData))))
			sizeData++;

		return (Integer.parseInt(strLine.substring(startIdx, sizeData), 10));
	}

	/**
	 * Get char data for the parameter line
	 */
	private byte[] GetDataChar(String strLine, int lenData) {
		int startIdx;
		int endIdx;

		// find the data
		// skip past the 3rd quote
		startIdx = strLine.indexOf(DATA_FLAG_CHAR) + 1;
		for (int jj = 0; jj < 2; jj++)
			startIdx = (strLine.indexOf(DATA_FLAG_CHAR, startIdx)) + 1;
		if (startIdx < 0) {
			// we have an invalid index
			Trace.warn("invalid index!");
			return null;
		}

		endIdx = strLine.indexOf(DATA_FLAG_CHAR, startIdx);
		if (endIdx - startIdx != lenData) {
			Trace.warn("char data ends 1 char before the 4th quote");
			return null;
		}

		lenData = (short) (endIdx - startIdx);
		byte[] resBuf = new byte[lenData];
		for (int jj = 0; jj < lenData; jj++)
			resBuf[jj] = (byte) strLine.charAt(startIdx + jj);

		return resBuf;
	}

	/**
	 * Get numeral data size for the parameter line in bits. The number after
	 * the '-' in the type field gives the maximum value; its bit length is
	 * returned.
	 */
	private long GetDataNumSize(String strLine, int startIdx) {
		int endIdx = strLine.indexOf(STR_TYPE_END);
		long tmp = 0;

		// find the data size
		startIdx = strLine.indexOf(DATA_FLAG_NUM, startIdx) + 1;
		if (startIdx < 1)
			return (startIdx);
		startIdx = SkipWhiteSpace(strLine, startIdx, endIdx);
		if (startIdx < 0)
			return (startIdx);

		tmp = Long.parseLong(strLine.substring(startIdx, endIdx), 10);
		endIdx = 0;
		while (tmp > 0) {
			tmp = tmp >>> 1;
			endIdx++;
		}
		return (endIdx);
	}

	/**
	 * Get numeral data buffer size for the parameter line, where the byte at
	 * fileBuf2 holds bitsInBuf2 bits of data. Convert them into byte-size field.
	 * The value is read after the '=' of the line.
	 */
	private int GetDataNumBufSize(String strLine, long sizeData,
			byte fileBuf2, int bitsInBuf2) {
		// Splits the bit count into whole bytes and leftover bits. For example, 13 bits give
		// sizeBByte 1 and sizeBBit 5.
		long sizeBByte = sizeData >>> BYTE_TO_BIT;
		long sizeBBit = sizeData - (sizeBByte << BYTE_TO_BIT);
		int lineLen = strLine.length();
		String strName = CLASS_NAME + ".GetDataNumBufSize", prnStr = null;
		Trace.traceAt(Trace.LEVEL_LOW, "IN " + strName + ".");

		// initialize
		sizeBBufUsed = bitsInBuf2;
		sizeResBuf = 0;
		int startIdx = strLine.indexOf(STR_DATA_START) + 1;
		if (startIdx < 1)
			return (ERROR_CODE);
		startIdx = SkipWhiteSpace(strLine, startIdx, lineLen, MIN_DATA_LEN);
		if (startIdx < 0)
			return (startIdx);
		// Trailing non-digit characters are dropped before the value is parsed in decimal.
		while ((startIdx < lineLen)
				&& (!Character.isDigit(strLine.charAt(lineLen - 1))))
			lineLen--;
		if (startIdx == lineLen) {
			return (ERROR_CODE);
		}

		// get the data
		long tmp = Long.parseLong(strLine.substring(startIdx, lineLen));
		prnStr = "Data is *" + tmp + "* size (" + sizeBByte + "." + sizeBBit
				+ "), buffer filled - " + bitsInBuf2;

		// add previous bits stored
		if (bitsInBuf2 > 0) {
			short fb2 = (short) fileBuf2;
			tmp <<= bitsInBuf2;
			tmp |= (fb2 & 0x00ff);
			sizeBBit += bitsInBuf2;
			if (sizeBBit >= BITS_IN_BYTE) {
				sizeBBit -= BITS_IN_BYTE;
				sizeBByte++;
			}
		}

		// see how many buffer bytes we need after adding all the bytes and bits
		if (sizeBBit > 0)
			sizeBByte++;
		sizeBBufUsed = (int) sizeBBit;
		if ((sizeBByte > 1) || ((sizeBByte == 1) && (sizeBBit == 0)))
			prnStr += ". Storing ";
		// A field may not need more than bBuf.length (8) bytes.
		if (sizeBByte > bBuf.length)
			return (ERROR_CODE);

		// store the data
		while (sizeBByte > 0) {
			// Bytes are stored low byte first.
			bBuf[sizeResBuf++] = (byte) (tmp & 0x00ff);
			tmp >>>= BITS_IN_BYTE;
			sizeBByte--;

			if ((sizeBByte > 0) || ((sizeBByte == 0) && (sizeBBit == 0))) {
				String strByte = Integer.toString(bBuf[sizeResBuf - 1] & 0x00ff,
						16);
				if (strByte.length() < 2)
					prnStr += "0" + strByte + " ";
				else
					prnStr += strByte + " ";
			}
		}
		Trace.traceAt(Trace.LEVEL_LOW, strName + ": " + prnStr);
		Trace.traceAt(Trace.LEVEL_LOW, "OUT " + strName + ".");
		// Return size of the buffer for the data set at bBuf.
		return (sizeResBuf);
	}

	private int GetDataNumBufUsed() {
		return (sizeBBufUsed);
	}

	private byte[] GetDataNum() {
		return (bBuf);
	}

	/**
	 * A method that takes a byte array, and a size value, and formats the byte
	 * array into hex for tracing.
	 * 
	 * @param buffer
	 *            The byte array to print.
	 * @param resSize
	 *            The size of the byte array to print.
	 */
	public void DumpByteBuffer(byte[] buffer, int resSize) {
		String strName = "DumpByteBuffer";
		int TRACE_LEVEL = 600;
		// Rows are always 16 bytes wide, so buffer must hold resSize rounded up to a multiple of
		// 16. A row label is num>>4 in hex plus "0", e.g. num 32 prints "20".
		if (resSize != 0) {
			Trace.traceAt(TRACE_LEVEL, "NVRAMFileToBuffer." + strName
					+ ": Resulting Buffer:");
			String msgStr = "     | ";

			// Header Column
			for (int ii = 0; ii < 16; ii++) {
				msgStr += " 0" + Integer.toString(ii, 16);
			}
			Trace.traceAt(TRACE_LEVEL, "   " + msgStr);

			// Header underline
			msgStr = "  -----";
			for (int ii = 0; ii < 16; ii++)
				msgStr += "---";
			Trace.traceAt(TRACE_LEVEL, "   " + msgStr);

			// Body
			for (int num = 0; num < resSize; num += 16) {
				msgStr = "  " + Integer.toString((num >> 4), 16)
						+ "0 | ";
				for (int jj = 0; jj < 16; jj++) {
					int res = buffer[num + jj];
					res &= 0xff;
					String resStr = Integer
							.toString(res, 16);
					if (resStr.length() < 2)
						msgStr += " 0" + resStr;
					else
						msgStr += " " + resStr;
				}
				Trace.traceAt(TRACE_LEVEL, "   " + msgStr);
			}
		} else
			Trace.traceAt(Trace.LEVEL_LOW, "NVRAMFileToBuffer." + strName
					+ " WARNING: Buffer has size of 0");
	}


	/**
	 * Returns the filled image or null. On null, GetErrMsg explains why, except when the serial
	 * bit total is not a whole number of bytes.
	 */
	public byte[] GetByteBuffer(File nvramFile, String sysSerialNum, boolean bCompareAdapter) {
		String curLine = null;
		String strName = CLASS_NAME + ".GetByteBuffer", prnStr = null;
		byte[] fileBuf1 = new byte[MAX_BUFFER_EX];
		int fb1Used = 0;
		long sizeData = 0;
		long sizeBBit;
		int startIdx, endIdx;
		int tmp = 0;
		short dataType = 0;
		int chkSumPos = 0;
		int serialNumPos = 0;
		int serialNumBSize = 0;
		byte fileBuf2 = 0;
		int fb2Used = 0;
		boolean bVendorOK = false;
		boolean bDeviceOK = false;
		int iVendorId = 0;
		int iDeviceId = 0;

		Trace.traceAt(Trace.LEVEL_LOW, "IN " + strName + ".");

		// reject an empty file
		if (nvramFile.length() > 0) {
			BufferedReader inFile1 = null;
			try {
				// open the file
				inFile1 = new BufferedReader(new FileReader(
						nvramFile));

				// process all lines in buffer and fill the byte array
				while ((curLine = inFile1.readLine()) != null) {
					Trace.traceAt(Trace.LEVEL_LOW, strName + ": Processing line:  *"
							+ curLine + "*");
					// get data type
					startIdx = ParseDataType(curLine);
					dataType = GetDataType();
					if ((startIdx == TYPE_ERROR) || (dataType == ERROR_CODE)) {
						errMsg = "NVRAM file has line error - " + curLine;
						return (null);
					}
					// skip processing comment and unknown type lines lines
					if ((dataType & TYPE_UNKNOWN) > 0) {
						Trace.traceAt(Trace.LEVEL_LOW, strName
								+ ": comment/blank line ignored");
						curLine = null;
						continue;
					}

					// get data size
					if ((dataType & TYPE_CHAR) > 0) {
						sizeData = GetDataCharSize(curLine, startIdx);
						// char size is given in number of bytes
						System.out.println("fix invalid line:  " + curLine + ".");
						byte[] res = GetDataChar(curLine, (int) sizeData);
						// Char data is always appended as whole bytes and leaves any pending
						// numeric bits in fileBuf2 untouched.
						if ((res == null) || (fb1Used + sizeData > fileBuf1.length)) {
							errMsg = "NVRAM file has line error - " + curLine;
							return (null);
						}
						// use byte array to store the data
						prnStr = "Data is a string. Storing *";
						for (startIdx = 0; startIdx < sizeData; startIdx++) {
							fileBuf1[fb1Used++] = res[startIdx];
							prnStr += (char) res[startIdx];
						}
						Trace.traceAt(Trace.LEVEL_LOW, prnStr + "* -- " + fb1Used);
						res = null;
					} else {
						sizeData = GetDataNumSize(curLine, startIdx);
						if (sizeData == ERROR_CODE) {
							errMsg = "Cannot retrieve numerical data size.";
							return (null);
						}
						// convert data size into general byte buffer size
						tmp = GetDataNumBufSize(curLine, sizeData, fileBuf2,
								fb2Used);
						if (tmp == ERROR_CODE) {
							errMsg = "Failed numerical data buffer size retrieval.";
							return (null);
						}
						// use buffer to store the data
						byte[] res = new byte[tmp];
						res = GetDataNum();
						fb2Used = GetDataNumBufUsed();
						// A partly filled last byte is held back in fileBuf2 and left out of tmp,
						// so the next numeric field merges into it before it reaches fileBuf1.
						if (fb2Used > 0) {
							// used part of last buffer byte is bits not bytes
							// here
							fileBuf2 = res[--tmp];
						}
						/* Mark the vendor ID as seen; unless the bypass property
						 * is enabled, a vendor ID that differs from the adapter's
						 * fails right away.
						 */
						if(((dataType & TYPE_VENDOR_ID) > 0) && (bCompareAdapter)) {
								//should be the vendor id
							bVendorOK = true;
								Trace.warn("The parsed Vendor ID is:  "+new String(res)+".");
								Trace.warn("The parsed Vendor ID is byte 0:  "+res[0]+".");
								Trace.warn("The parsed Vendor ID is byte 1:  "+res[1]+".");
								try {
									// The ID is read low byte first from the first two bytes. For
									// example, bytes 0x34, 0x12 give 0x1234.
									iVendorId = ((res[1] & 0xFF) << 8) + (res[0] & 0xFF);
									// The mismatch check is enforced only when the bypass property
									// reads "false", which is also the default when it is unset.
									if (Utilities.getProperty(HBAConstants.getString("node_config_allow_bypass_enabled"), "false").equalsIgnoreCase("false")) {
										if (iVendorId != m_Adapter.getSubSystemVendorID()) {
											Trace.warn("Subsystem vendor IDs do not match.  Got "+(iVendorId)+", Expected "+(m_Adapter.getSubSystemVendorID())+".");
											errMsg = "Incorrect file detected.  Please use the correct NVRAM file for the specific HBA.";
											return (null);
										}
									}
								} catch (Exception e) {
									Trace.warn("Unable to parse the subsystem vendor ID.  Got "+res+".");
									errMsg = "Incorrect file detected.  Please use the correct NVRAM file for the specific HBA.";
									return (null);
								}
							} else if (((dataType & TYPE_DEVICE_ID) > 0) && (bCompareAdapter)) {
								//should be the device id
								bDeviceOK = true;
								Trace.warn("The parsed Device ID is:  "+new String(res)+".");
								Trace.warn("The parsed Device ID is byte 0:  "+res[0]+".");
								Trace.warn("The parsed Device ID is byte 1:  "+res[1]+".");
								try {
									iDeviceId = ((res[1] & 0xFF) << 8) + (res[0] & 0xFF);
									if (Utilities.getProperty(HBAConstants.getString("node_config_allow_bypass_enabled"), "false").equalsIgnoreCase("false")) {
										if (iDeviceId != m_Adapter.getSubSystemDeviceID()) {
											Trace.warn("Subsystem device IDs do not match.  Got "+(iDeviceId)+", Expected "+(m_Adapter.getSubSystemDeviceID())+".");
											errMsg = "Incorrect file detected.  Please use the correct NVRAM file for the specific HBA.";
											return (null);
										}
									}
								} catch (Exception e) {
									Trace.warn("Unable to parse the subsystem device ID.  Got "+res+".");
									errMsg = "Incorrect file detected.  Please use the correct NVRAM file for the specific HBA.";
									return (null);
								}
							}
						if (fb1Used + tmp > fileBuf1.length) {
							errMsg = "NVRAM file has line error - " + curLine;
							return (null);
						}
						for (startIdx = 0; startIdx < tmp; fb1Used++, startIdx++)
							fileBuf1[fb1Used] = res[startIdx];
						res = null;
					}

					// is it serial number?
					if ((dataType & TYPE_SERIAL) > 0) {
						if (serialNumPos > 0) {
							// is it because we got multiple pieces?
							serialNumBSize += sizeData;
						} else {
							// The first serial line records the index of the first byte it stored.
							// Later serial lines only add their bit counts.
							serialNumPos = fb1Used - (((dataType & TYPE_CHAR) > 0) ? (int) sizeData : tmp);
							// size given in bits
							serialNumBSize = (int) sizeData;
						}
					} else { // is it checksum?
						if ((dataType & TYPE_CHECKSUM) > 0) {
							// If several checksum lines appear, the last one wins.
							chkSumPos = fb1Used - 1;
						}
					}
				}

				// COMPLETE REMAINING CONVERSIONS

				// see how many bytes we need to use to store serial number
				sizeData = serialNumBSize >>> BYTE_TO_BIT;
				sizeBBit = serialNumBSize - (sizeData << BYTE_TO_BIT);
				// With bCompareAdapter, both a vendor ID line and a device ID line must have
				// appeared.
				if (!bVendorOK && (bCompareAdapter)) {
					Trace.warn("Subsystem vendor IDs do not match.  Got "+(iVendorId)+", Expected "+(m_Adapter.getSubSystemVendorID())+".");
					errMsg = "Incorrect file detected.  Please use the correct NVRAM file for the specific HBA.";
					return (null);
				} else if (!bDeviceOK && (bCompareAdapter)) {
					Trace.warn("Subsystem device IDs do not match.  Got "+(iDeviceId)+", Expected "+(m_Adapter.getSubSystemDeviceID())+".");
					errMsg = "Incorrect file detected.  Please use the correct NVRAM file for the specific HBA.";
					return (null);
				} else if (sizeBBit > 0) {
					// something wrong with name field if it cannot fit in the
					// buffer
					return (null);
				} else if ((serialNumPos < 0) || (serialNumPos + sizeData > fileBuf1.length)
						|| (chkSumPos < ((fb1Used > MAX_BUFFER) ? 3 : 0))) {
					errMsg = "NVRAM file has an invalid serial number or checksum field.";
					return (null);
				}
				
				// insert serial number
				startIdx = sysSerialNum.length();
				int startNumIdx = 0;

				// trim trailing non-digits
				while (startNumIdx < startIdx) {
					if (!Character
							.isDigit(sysSerialNum.charAt(startIdx - 1)))
						startIdx--;
					// skip leading non-digits and zeros
					else if (!Character.isDigit(sysSerialNum
							.charAt(startNumIdx))) {
						startNumIdx++;
					} else if (sysSerialNum.charAt(startNumIdx) == '0') {
						startNumIdx++;
					} else
						break;
				}

				try {
					// Leading zeros are gone, so decode does not read the digits as octal. Empty
					// or out-of-range text throws, and 0 is used instead.
					tmp = Integer.decode(sysSerialNum.substring(
							startNumIdx, startIdx));
				} catch (Exception ioe) {
					Trace.warn("Unable to parse serial number "+sysSerialNum.substring(
							startNumIdx, startIdx)+".");
					tmp = 0;
				}

				sysSerialNum = Integer.toHexString(tmp);
				// Counts the bytes the value needs. For example, 123 is "7b", one byte, while
				// 0x123 has 3 hex digits and needs 2 bytes.
				endIdx = (sysSerialNum.length() + 1) / 2;

				// The field is padded with zero bytes first, then the value follows low byte
				// first. For example, a 4-byte field holding 0x7b gets three zero bytes and then
				// 0x7b.
				while (sizeData > endIdx) {
					// fill in required number of zero bytes
					fileBuf1[serialNumPos++] = 0;
					sizeData--;
				}
				// fill in real serial number
				for (sizeBBit = 0; sizeBBit < sizeData; sizeBBit++) {
					fileBuf1[serialNumPos++] = (byte) (tmp & 0x00ff);
					tmp >>>= BITS_IN_BYTE;
				}
				
				// Calculate the checksum that makes the image sum to 0: its bytes, or the
				// little-endian 32-bit words of an image over MAX_BUFFER bytes. The checksum's own
				// bytes count as 0.
				endIdx = (fb1Used > MAX_BUFFER) ? 4 : 1;
				tmp = 0;
				for (startIdx = 0; startIdx < fb1Used; startIdx++) {
					if ((startIdx <= chkSumPos - endIdx) || (startIdx > chkSumPos))
						tmp += (fileBuf1[startIdx] & 0xff) << ((endIdx == 4) ? ((startIdx & 3) << 3) : 0);
				}
				tmp = -tmp;
				// An image over MAX_BUFFER bytes gets a 4-byte checksum ending at chkSumPos. Otherwise it
				// gets a single byte.
				if (fb1Used > MAX_BUFFER) {
					fileBuf1[chkSumPos - 3] = (byte) (tmp & 0x000000ff);
					fileBuf1[chkSumPos - 2] = (byte) ((tmp & 0x0000ff00) >>> 8);
					fileBuf1[chkSumPos - 1] = (byte) ((tmp & 0x00ff0000) >>> 16);
					fileBuf1[chkSumPos] = (byte) ((tmp & 0xff000000) >>> 24);
				} else {
					fileBuf1[chkSumPos] = (byte) (tmp & 0x000000ff);
				}
				
				// close the file
				inFile1.close();
			} catch (IOException e) {
				DumpByteBuffer(fileBuf1, fb1Used);
				errMsg = "ERROR Exception <" + e + ">";
				return (null);
			} catch (ArrayIndexOutOfBoundsException e) {
				errMsg = "NVRAM file has an invalid size.";
				return (null);
			} finally {
				if (inFile1 != null)
					try { inFile1.close(); } catch (IOException e) { }
			}
		} else {
			errMsg = "NVRAM file has an invalid size.";
			return (null);
		}
		Trace.traceAt(Trace.LEVEL_LOW, "OUT " + strName + ".");
		return (fileBuf1);
	}

	/**
	 * Same parsing as GetByteBuffer, with these differences: the input is decoded as ISO-8859-1 so
	 * every byte maps to one char, there is no empty-input check, and the bypass property is not
	 * consulted.
	 */
	public byte[] GetByteBufferFromStream(InputStream myInputStream, String sysSerialNum,
			boolean bCompareAdapter) {
		String curLine = null;
		String strName = CLASS_NAME + ".GetByteBuffer", prnStr = null;
		byte[] fileBuf1 = new byte[MAX_BUFFER_EX];
		int fb1Used = 0;
		long sizeData = 0;
		long sizeBBit;
		int startIdx, endIdx, tmp = 0;
		short dataType = 0;
		int chkSumPos = 0;
		int serialNumPos = 0;
		int serialNumBSize = 0;
		byte fileBuf2 = 0;
		int fb2Used = 0;
		boolean bVendorOK = false;
		boolean bDeviceOK = false;
		int iVendorId = 0;
		int iDeviceId = 0;

		Trace.traceAt(Trace.LEVEL_LOW, "IN " + strName + ".");
		try {
			// open the stream
			BufferedReader inFile = new BufferedReader(new LineNumberReader(
					new InputStreamReader(myInputStream, "ISO-8859-1")));

			// process all lines in buffer and fill the byte array
			while ((curLine = inFile.readLine()) != null) {
				Trace.traceAt(Trace.LEVEL_LOW, strName + ": Processing line:  *" + curLine
						+ "*");
				// get data type
				startIdx = ParseDataType(curLine);
				dataType = GetDataType();
				if ((startIdx == TYPE_ERROR) || (dataType == ERROR_CODE)) {
					errMsg = "NVRAM file has line error - " + curLine;
					return (null);
				}
				// skip processing comment and unknown type lines lines
				if ((dataType & TYPE_UNKNOWN) > 0) {
					Trace.traceAt(Trace.LEVEL_LOW, strName
							+ ": comment/blank line ignored");
					curLine = null;
				} else {
					// get data size
					if ((dataType & TYPE_CHAR) > 0) {
						sizeData = GetDataCharSize(curLine, startIdx);
						// char size is given in number of bytes
						System.out.println("fix invalid line:  " + curLine + ".");
						byte[] res = GetDataChar(curLine, (int) sizeData);
						if ((res == null) || (fb1Used + sizeData > fileBuf1.length)) {
							errMsg = "NVRAM file has line error - " + curLine;
							return (null);
						}
						// use byte array to store the data
						prnStr = "Data is a string. Storing *";
						for (startIdx = 0; startIdx < sizeData; startIdx++) {
							fileBuf1[fb1Used++] = res[startIdx];
							prnStr += (char) res[startIdx];
						}
						Trace.traceAt(Trace.LEVEL_LOW, prnStr + "* -- " + fb1Used);
						res = null;
					} else {
						sizeData = GetDataNumSize(curLine, startIdx);
						if (sizeData == ERROR_CODE) {
							errMsg = "Cannot retrieve numerical data size.";
							return (null);
						}
						// convert data size into general byte buffer size
						tmp = GetDataNumBufSize(curLine, sizeData, fileBuf2,
								fb2Used);
						if (tmp == ERROR_CODE) {
							errMsg = "Failed numerical data buffer size retrieval.";
							return (null);
						}
						// use buffer to store the data
						byte[] res = new byte[tmp];
						res = GetDataNum();
						fb2Used = GetDataNumBufUsed();
						if (fb2Used > 0) {
							// used part of last buffer byte is bits not bytes
							// here
							fileBuf2 = res[--tmp];
						}
			

						if (((dataType & TYPE_VENDOR_ID) > 0)
								&& (bCompareAdapter)) {
							// should be the vendor id//if it fails, then it has
							// the
							// wrong NVRAM file for the system.
							bVendorOK = true;

							Trace.warn("The parsed Vendor ID is:  "+new String(res)+".");
							Trace.warn("The parsed Vendor ID is byte 0:  "+res[0]+".");
							Trace.warn("The parsed Vendor ID is byte 1:  "+res[1]+".");

							try {
								iVendorId = ((res[1] & 0xFF) << 8) + (res[0] & 0xFF);

								// Here a mismatch always fails when bCompareAdapter is set.
								if (bCompareAdapter) {
									if (iVendorId != m_Adapter.getSubSystemVendorID()) {
										Trace.warn("Subsystem vendor IDs do not match.  Got "+(iVendorId)+", Expected "+(m_Adapter.getSubSystemVendorID())+".");
										errMsg = "Incorrect file detected.  Please use the correct NVRAM file for the specific HBA.";
										return (null);
									}
								}
							} catch (Exception e) {
								Trace.warn("Unable to parse the subsystem vendor ID.  Got "+res+".");
								errMsg = "Incorrect file detected.  Please use the correct NVRAM file for the specific HBA.";
								return (null);
							}
						} else if (((dataType & TYPE_DEVICE_ID) > 0)
								&& (bCompareAdapter)) {
							bDeviceOK = true;

							Trace.warn("The parsed Device ID is:  "+new String(res)+".");
							Trace.warn("The parsed Device ID is byte 0:  "+res[0]+".");
							Trace.warn("The parsed Device ID is byte 1:  "+res[1]+".");

							try {
								iDeviceId = ((res[1] & 0xFF) << 8) + (res[0] & 0xFF);

								if (bCompareAdapter) {
									if (iDeviceId != m_Adapter.getSubSystemDeviceID()) {
										Trace.warn("Subsystem device IDs do not match.  Got "+(iDeviceId)+", Expected "+(m_Adapter.getSubSystemDeviceID())+".");
										errMsg = "Incorrect file detected.  Please use the correct NVRAM file for the specific HBA.";
										return (null);
									}
								}
							} catch (Exception e) {
								Trace.warn("Unable to parse the subsystem device ID.  Got "+res+".");
								errMsg = "Incorrect file detected.  Please use the correct NVRAM file for the specific HBA.";
								return (null);
							}
						}
						if (fb1Used + tmp > fileBuf1.length) {
							errMsg = "NVRAM file has line error - " + curLine;
							return (null);
						}
						for (startIdx = 0; startIdx < tmp; fb1Used++, startIdx++)
							fileBuf1[fb1Used] = res[startIdx];
						res = null;
					}
	
					// is it serial number?
					if ((dataType & TYPE_SERIAL) > 0) {
						if (serialNumPos > 0) {
							// is it because we got multiple pieces?
							serialNumBSize += sizeData;
						} else {
							serialNumPos = fb1Used - (((dataType & TYPE_CHAR) > 0) ? (int) sizeData : tmp);
							// size given in bits
							serialNumBSize = (int) sizeData;
						}
					} else { // is it checksum?
						if ((dataType & TYPE_CHECKSUM) > 0) {
							chkSumPos = fb1Used - 1;
						}
					}
				}
			}
			// COMPLETE REMAINING CONVERSIONS

			// see how many bytes we need to use to store serial number
			sizeData = serialNumBSize >>> BYTE_TO_BIT;
			sizeBBit = serialNumBSize - (sizeData << BYTE_TO_BIT);
			if (!bVendorOK && (bCompareAdapter)) {
				Trace.warn("Subsystem vendor IDs do not match.  Got "+(iVendorId)+", Expected "+(m_Adapter.getSubSystemVendorID())+".");
				errMsg = "Incorrect file detected.  Please use the correct NVRAM file for the specific HBA.";
				return (null);
			} else if (!bDeviceOK && (bCompareAdapter)) {
				Trace.warn("Subsystem device IDs do not match.  Got "+(iDeviceId)+", Expected "+(m_Adapter.getSubSystemDeviceID())+".");
				errMsg = "Incorrect file detected.  Please use the correct NVRAM file for the specific HBA.";
				return (null);
			} else if (sizeBBit > 0) {
				// something wrong with name field if it cannot fit in the
				// buffer
				return (null);
			} else if ((serialNumPos < 0) || (serialNumPos + sizeData > fileBuf1.length)
					|| (chkSumPos < ((fb1Used > MAX_BUFFER) ? 3 : 0))) {
				errMsg = "NVRAM file has an invalid serial number or checksum field.";
				return (null);
			}

			// insert serial number
			startIdx = sysSerialNum.length();
			int startNumIdx = 0;
			// trim trailing non-digits
			while (startNumIdx < startIdx) {
				if (!Character.isDigit(sysSerialNum.charAt(startIdx - 1)))
					startIdx--;
				// skip leading non-digits and zeros
				else if (!Character.isDigit(sysSerialNum.charAt(startNumIdx))) {
					startNumIdx++;
				} else if (sysSerialNum.charAt(startNumIdx) == '0') {
					startNumIdx++;
				} else
					break;
			}

			try {
				tmp = Integer.decode(sysSerialNum.substring(startNumIdx,
						startIdx));
			} catch (Exception ioe) {
				Trace.warn("Unable to parse serial number "+sysSerialNum.substring(startNumIdx,
						startIdx)+".");
				tmp = 0;
			}

			sysSerialNum = Integer.toHexString(tmp);
			endIdx = (sysSerialNum.length() + 1) / 2;

			while (sizeData > endIdx) {
				// fill in required number of zero bytes
				fileBuf1[serialNumPos++] = 0;
				sizeData--;
			}
			// fill in real serial number
			for (sizeBBit = 0; sizeBBit < sizeData; sizeBBit++) {
				fileBuf1[serialNumPos++] = (byte) (tmp & 0x00ff);
				tmp >>>= BITS_IN_BYTE;
			}

			endIdx = (fb1Used > MAX_BUFFER) ? 4 : 1;
			tmp = 0;
			for (startIdx = 0; startIdx < fb1Used; startIdx++) {
				if ((startIdx <= chkSumPos - endIdx) || (startIdx > chkSumPos))
					tmp += (fileBuf1[startIdx] & 0xff) << ((endIdx == 4) ? ((startIdx & 3) << 3) : 0);
			}
			tmp = -tmp;
			if (fb1Used > MAX_BUFFER) {
				fileBuf1[chkSumPos - 3] = (byte) (tmp & 0x000000ff);
				fileBuf1[chkSumPos - 2] = (byte) ((tmp & 0x0000ff00) >>> 8);
				fileBuf1[chkSumPos - 1] = (byte) ((tmp & 0x00ff0000) >>> 16);
				fileBuf1[chkSumPos] = (byte) ((tmp & 0xff000000) >>> 24);
			} else {
				fileBuf1[chkSumPos] = (byte) (tmp & 0x000000ff);
			}
			// close the reader
			inFile.close();
		} catch (IOException e) {
			DumpByteBuffer(fileBuf1, fb1Used);
			errMsg = "ERROR Exception <" + e + ">";
			return (null);
		}
		Trace.traceAt(Trace.LEVEL_LOW, "OUT " + strName + ".");

		return (fileBuf1);
	}
	
	
}
