package com.rennemex.qms.hba.ui;

import com.rennemex.qms.hba.HBAConstants;
import com.rennemex.util.Trace;

/**
 * This class describes a single entry in the serdes table.dat file
 */
class SerdesTableDatFileEntry {
	// Tokens to describe the line types we may come across
	static final int LINE_TYPE_ERROR = -1; // Invalid or unsupported line encountered
	static final int LINE_TYPE_COMMENT = 0; // Comment or empty line
	static final int LINE_TYPE_DATA = 1; // Unsigned int - consumes nBytes*8 + nBits bits
	static final int LINE_TYPE_SS_VENDOR_ID = 2; // Unsigned int - consumes nBytes*8 + nBits bits
	static final int LINE_TYPE_SS_DEVICE_ID = 3; // Unsigned int - consumes nBytes*8 + nBits bits
	static final int LINE_TYPE_STRING = 4; // char[nBytes] - consumes nBytes*8 bits

	static final int BITS_IN_BYTE = 8;

	// Any line containing this character is treated as a comment
	static final char commentchar = ';';

	// For identifying subsystem id lines
	static final String VENDOR_ID_STRING = HBAConstants.getString("NVRAM_DEF_File_Parse_SubSystem_Vendor_ID");
	static final String VENDOR_ID_STRING_OLD = HBAConstants.getString("NVRAM_DEF_File_Parse_SubSystem_ID_msw");
	static final String DEV_ID_STRING = HBAConstants.getString("NVRAM_DEF_File_Parse_SubSystem_Device_ID");
	static final String DEV_ID_STRING_OLD = HBAConstants.getString("NVRAM_DEF_File_Parse_SubSystem_ID_lsw");

	// For identifying empty lines
	static final String EMPTY_LINE_MATCH_STRING = HBAConstants.getString("NVRAM_DEF_File_Parse_Empty_Line");
	static final RegexIf EMPTY_LINE_MATCH_RegexIf[] = {
			new RegexIf(4, null, 0, -1) };

	// For identifying 16-bit integer types
	static final RegexIf INT_16_MATCH_RegexIf[] = {
			new RegexIf(0, null, 0, -1), // Start of line
			new RegexIf(1, HBAConstants.getString("Open_Backet"), 1, 1), // Mandatory open parenthesis
			new RegexIf(4, null, 0, -1), // Optional whitespace
			new RegexIf(2, null, 1, -1), // Mandatory start offset
			new RegexIf(4, null, 0, -1), // Optional whitespace
			new RegexIf(1, HBAConstants.getString("Dash"), 1, 1), // Mandatory dash
			new RegexIf(4, null, 0, -1), // Optional whitespace
			new RegexIf(1, "FFFFh", 1, 1), // Mandatory "FFFFh"
			new RegexIf(1, HBAConstants.getString("Close_Backet"), 1, 1), // Mandatory close parenthesis
			new RegexIf(4, null, 0, -1), // Optional whitespace
			new RegexIf(1, HBAConstants.getString("Equals_Sign"), 1, 1), // Mandatory equal sign
			new RegexIf(4, null, 0, -1), // Optional whitespace
			new RegexIf(0, null, 0, -1), // Rest of the line
			new RegexIf(4, null, 0, -1), // Optional whitespace
	};

	// For identifying 32-bit integer types
	static final RegexIf INT_32_MATCH_RegexIf[] = {
			new RegexIf(0, null, 0, -1), // Start of line
			new RegexIf(1, HBAConstants.getString("Open_Backet"), 1, 1), // Mandatory open parenthesis
			new RegexIf(4, null, 0, -1), // Optional whitespace
			new RegexIf(2, null, 1, -1), // Mandatory start offset
			new RegexIf(4, null, 0, -1), // Optional whitespace
			new RegexIf(1, HBAConstants.getString("Dash"), 1, 1), // Mandatory dash
			new RegexIf(4, null, 0, -1), // Optional whitespace
			new RegexIf(1, "FFFFFFFFh", 1, 1), // Mandatory "FFFFFFFFh"
			new RegexIf(1, HBAConstants.getString("Close_Backet"), 1, 1), // Mandatory close parenthesis
			new RegexIf(4, null, 0, -1), // Optional whitespace
			new RegexIf(1, HBAConstants.getString("Equals_Sign"), 1, 1), // Mandatory equal sign
			new RegexIf(4, null, 0, -1), // Optional whitespace
			new RegexIf(0, null, 0, -1), // Rest of the line
			new RegexIf(4, null, 0, -1), // Optional whitespace
	};

	// For matching 24-bit integer types
	static final RegexIf INT_24_MATCH_RegexIf[] = {
			new RegexIf(0, null, 0, -1), // Start of line
			new RegexIf(1, HBAConstants.getString("Open_Backet"), 1, 1), // Mandatory open parenthesis
			new RegexIf(4, null, 0, -1), // Optional whitespace
			new RegexIf(2, null, 1, -1), // Mandatory start offset
			new RegexIf(4, null, 0, -1), // Optional whitespace
			new RegexIf(1, HBAConstants.getString("Dash"), 1, 1), // Mandatory dash
			new RegexIf(4, null, 0, -1), // Optional whitespace
			new RegexIf(1, "FFFFFFh", 1, 1), // Mandatory "FFFFFFh"
			new RegexIf(1, HBAConstants.getString("Close_Backet"), 1, 1), // Mandatory close parenthesis
			new RegexIf(4, null, 0, -1), // Optional whitespace
			new RegexIf(1, HBAConstants.getString("Equals_Sign"), 1, 1), // Mandatory equal sign
			new RegexIf(4, null, 0, -1), // Optional whitespace
			new RegexIf(0, null, 0, -1), // Rest of the line
			new RegexIf(4, null, 0, -1), // Optional whitespace
	};

	// For identifying 8-bit integer types
	static final RegexIf INT_8_MATCH_RegexIf[] = {
			new RegexIf(0, null, 0, -1), // Start of line
			new RegexIf(1, HBAConstants.getString("Open_Backet"), 1, 1), // Mandatory open parenthesis
			new RegexIf(4, null, 0, -1), // Optional whitespace
			new RegexIf(2, null, 1, -1), // Mandatory start offset
			new RegexIf(4, null, 0, -1), // Optional whitespace
			new RegexIf(1, HBAConstants.getString("Dash"), 1, 1), // Mandatory dash
			new RegexIf(4, null, 0, -1), // Optional whitespace
			new RegexIf(1, "FFh", 1, 1), // Mandatory "FFh"
			new RegexIf(1, HBAConstants.getString("Close_Backet"), 1, 1), // Mandatory close parenthesis
			new RegexIf(4, null, 0, -1), // Optional whitespace
			new RegexIf(1, HBAConstants.getString("Equals_Sign"), 1, 1), // Mandatory equal sign
			new RegexIf(4, null, 0, -1), // Optional whitespace
			new RegexIf(0, null, 0, -1), // Rest of the line
			new RegexIf(4, null, 0, -1), // Optional whitespace
	};
	static final String INT_MATCH_STRING = HBAConstants.getString("NVRAM_DEF_File_Parse_Int_Match");

	// For identifying strings
	static final RegexIf STRING_MATCH_RegexIf[] = {
			new RegexIf(0, null, 0, -1), // Start of line
			new RegexIf(1, HBAConstants.getString("Open_Backet"), 1, 1), // Mandatory open parenthesis
			new RegexIf(4, null, 0, -1), // Optional whitespace
			new RegexIf(1, HBAConstants.getString("Quote"), 1, 1), // Mandatory start quote
			new RegexIf(4, null, 0, -1), // Optional whitespace
			new RegexIf(2, null, 1, -1), // Mandatory string length
			new RegexIf(4, null, 0, -1), // Optional whitespace
			new RegexIf(1, HBAConstants.getString("NVRAM_DEF_File_Parse_Characters"), 1, 1), // Mandatory characters keyword
			new RegexIf(4, null, 0, -1), // Optional whitespace
			new RegexIf(1, HBAConstants.getString("Quote"), 1, 1), // Mandatory end quote
			new RegexIf(4, null, 0, -1), // Optional whitespace
			new RegexIf(1, HBAConstants.getString("Close_Backet"), 1, 1), // Mandatory close parenthesis
			new RegexIf(4, null, 0, -1), // Optional whitespace
			new RegexIf(1, HBAConstants.getString("Equals_Sign"), 1, 1), // Mandatory equal sign
			new RegexIf(0, null, 0, -1), // Rest of the line
	};
	static final String STR_MATCH_STRING = HBAConstants.getString("NVRAM_DEF_File_Parse_String_Match");

	// Raw sample line
	String m_sampleLineString = null;

	// Text from the start of the line up to the data
	String m_linePrefixString = null;

	String m_lineSuffixString = null; // Reconstructed data text for the line

	/**
	 * Stays LINE_TYPE_ERROR until decodeSampleLine recognises the line.
	 */
	int m_nLineType = LINE_TYPE_ERROR; // Type of data: comment, uint or string of chars

	// Element count and/or string length, depending on the type. Ignored for an
	// empty field.
	int m_nDataLenBytes = 0;

	// Extra bits, used only for uint. Ignored for other lines.
	int m_nDataLenBits = 0;

	int m_nIntegerValue = 0; // Data value

	/**
	 * Parses the raw sample line to resolve the line prefix, the line type
	 * (LINE_TYPE_COMMENT, LINE_TYPE_DATA, LINE_TYPE_STRING or LINE_TYPE_ERROR)
	 * and the data length (bytes and bits for uint, number of characters for a
	 * string).
	 */
	void decodeSampleLine() {
		// Try to parse the lines as strings etc
		SmallRegex tSmallRegex = new SmallRegex();

		// Blank lines
		tSmallRegex.setRegexToCheck(EMPTY_LINE_MATCH_RegexIf);
		// A comment character anywhere, even after data, makes the whole line a comment. This test
		// runs first, so such lines never reach the data patterns.
		if ((m_sampleLineString.indexOf(commentchar) != -1) || tSmallRegex.match(m_sampleLineString)) {
			m_nLineType = LINE_TYPE_COMMENT;
			// The raw line is kept whole as the prefix, so comment text is reproduced unchanged.
			m_linePrefixString = m_sampleLineString; // We just need to print the string... do it later
			m_nDataLenBytes = 0;
			m_nDataLenBits = 0;
			return; // This is a comment or empty line, no more processing
		}

		// Strings
		tSmallRegex.setRegexToCheck(STRING_MATCH_RegexIf);
		// Matching runs on a lowercased copy, so mixed-case input still matches. String lines are
		// tried before any integer pattern.
		if (tSmallRegex.match(m_sampleLineString.toLowerCase())) {
			// Indices found on the lowercased copy cut the original line, which relies on
			// lowercasing keeping the length. The prefix runs up to element 14, so it keeps
			// everything through the equals sign, and it stays set even if the length fails to
			// parse.
			m_linePrefixString = m_sampleLineString.substring(0, tSmallRegex.getStartIndex(14));

			// Element 5 is the character count between the opening quote and the characters
			// keyword.
			String stringLengthString = tSmallRegex.getString(5);
			try {
				m_nDataLenBytes = Integer.parseInt(stringLengthString);
			} catch (Exception e) {
				Trace.warn("decodeSampleLine(): Exception decoding string" + stringLengthString + e +
						e.toString() + ".");
				e.printStackTrace();
				m_nLineType = LINE_TYPE_ERROR;
				return;
			}

			// buildSuffixString sizes its string buffer from the byte count alone, which holds
			// only while this stays 0.
			m_nDataLenBits = 0;
			m_nLineType = LINE_TYPE_STRING;
			return; // This is a list of characters, no more processing
		}

		// 8-bit Integers
		tSmallRegex.setRegexToCheck(INT_8_MATCH_RegexIf);
		if (tSmallRegex.match(m_sampleLineString)) {
			// Element 11 follows the equals sign, so the prefix ends just after it. Element 3 is
			// the start offset and element 7 is the fixed FFh literal.
			m_linePrefixString = m_sampleLineString.substring(0, tSmallRegex.getStartIndex(11));

			// Output depends on the range of allowable input
			String lowBoundaryString = tSmallRegex.getString(3);
			// The high boundary is the pattern's own literal, so after its trailing h is stripped
			// it parses as hexadecimal. The start offset is always parsed as decimal.
			String highBoundaryString = tSmallRegex.getString(7);
			boolean bHex = false; // Assume it's not hex
			if (highBoundaryString.endsWith("h")) { // If hex
				bHex = true;
				highBoundaryString = highBoundaryString.substring(0, highBoundaryString.length() - 1);
			}

			long lowRange = 0, highRange = 0; // Decode the low and high range
			try {
				lowRange = Long.parseLong(lowBoundaryString);
				if (bHex)
					highRange = Long.parseLong(highBoundaryString, 16);
				else
					highRange = Long.parseLong(highBoundaryString);
			} catch (Exception e) {
				Trace.warn("decodeSampleLine(): Exception decoding string" + lowBoundaryString +
						highBoundaryString + e + e.toString() + ".");
				e.printStackTrace();
				m_nLineType = LINE_TYPE_ERROR;
				return;
			}

			// The start offset must be non-negative and below the field's maximum value. Otherwise
			// the line becomes an error and keeps its earlier data length.
			if ((lowRange >= highRange) || (lowRange < 0)) {
				m_nLineType = LINE_TYPE_ERROR;
				return;
			}

			// The high range determines the number of bits the value needs
			int nSizeInBits = (int) ((Math.log(highRange) / Math.log(2)) + 1);
			// The width is floor(log2(highRange)) + 1 bits, split into whole bytes and leftover
			// bits. Example: FFh = 255 gives 7.99 + 1 = 8 bits, so 1 byte and 0 bits.
			m_nDataLenBytes = nSizeInBits / BITS_IN_BYTE;
			m_nDataLenBits = nSizeInBits % BITS_IN_BYTE;
			m_nLineType = LINE_TYPE_DATA; // Unsigned integer of (bytes)(bits)
			return;
		}

		// 24-bit Integers
		tSmallRegex.setRegexToCheck(INT_24_MATCH_RegexIf);
		if (tSmallRegex.match(m_sampleLineString)) {
			m_linePrefixString = m_sampleLineString.substring(0, tSmallRegex.getStartIndex(11));

			// Output depends on the range of allowable input
			String lowBoundaryString = tSmallRegex.getString(3);
			String highBoundaryString = tSmallRegex.getString(7);
			boolean bHex = false; // Assume it's not hex
			if (highBoundaryString.endsWith("h")) { // If hex
				bHex = true;
				highBoundaryString = highBoundaryString.substring(0, highBoundaryString.length() - 1);
			}

			long lowRange = 0, highRange = 0; // Decode the low and high range
			try {
				lowRange = Long.parseLong(lowBoundaryString);
				if (bHex)
					highRange = Long.parseLong(highBoundaryString, 16);
				else
					highRange = Long.parseLong(highBoundaryString);
			} catch (Exception e) {
				Trace.warn("decodeSampleLine(): Exception decoding string" + lowBoundaryString +
						highBoundaryString + e + e.toString() + ".");
				e.printStackTrace();
				m_nLineType = LINE_TYPE_ERROR;
				return;
			}

			if ((lowRange >= highRange) || (lowRange < 0)) {
				m_nLineType = LINE_TYPE_ERROR;
				return;
			}

			// The high range determines the number of bits the value needs
			int nSizeInBits = (int) ((Math.log(highRange) / Math.log(2)) + 1);
			// Same decoding as the 8-bit case. FFFFFFh gives 24 bits, so 3 bytes and 0 bits.
			m_nDataLenBytes = nSizeInBits / BITS_IN_BYTE;
			m_nDataLenBits = nSizeInBits % BITS_IN_BYTE;
			m_nLineType = LINE_TYPE_DATA; // Unsigned integer of (bytes)(bits)
			return;
		}

		// 16-bit Integers
		tSmallRegex.setRegexToCheck(INT_16_MATCH_RegexIf);
		if (tSmallRegex.match(m_sampleLineString)) {
			m_linePrefixString = m_sampleLineString.substring(0, tSmallRegex.getStartIndex(11));

			// Output depends on the range of allowable input
			String lowBoundaryString = tSmallRegex.getString(3);
			String highBoundaryString = tSmallRegex.getString(7);
			boolean bHex = false; // Assume it's not hex
			if (highBoundaryString.endsWith("h")) { // If hex
				bHex = true;
				highBoundaryString = highBoundaryString.substring(0, highBoundaryString.length() - 1);
			}

			long lowRange = 0, highRange = 0; // Decode the low and high range
			try {
				lowRange = Long.parseLong(lowBoundaryString);
				if (bHex)
					highRange = Long.parseLong(highBoundaryString, 16);
				else
					highRange = Long.parseLong(highBoundaryString);
			} catch (Exception e) {
				Trace.warn("decodeSampleLine(): Exception decoding string" + lowBoundaryString +
						highBoundaryString + e + e.toString() + ".");
				e.printStackTrace();
				m_nLineType = LINE_TYPE_ERROR;
				return;
			}

			if ((lowRange >= highRange) || (lowRange < 0)) {
				m_nLineType = LINE_TYPE_ERROR;
				return;
			}

			// The high range determines the number of bits the value needs
			int nSizeInBits = (int) ((Math.log(highRange) / Math.log(2)) + 1);
			// FFFFh gives 16 bits, so 2 bytes and 0 bits.
			m_nDataLenBytes = nSizeInBits / BITS_IN_BYTE;
			m_nDataLenBits = nSizeInBits % BITS_IN_BYTE;
			m_nLineType = LINE_TYPE_DATA; // Unsigned integer of (bytes)(bits)
			return;
		}

		// 32-bit Integers
		tSmallRegex.setRegexToCheck(INT_32_MATCH_RegexIf);
		if (tSmallRegex.match(m_sampleLineString)) {
			m_linePrefixString = m_sampleLineString.substring(0, tSmallRegex.getStartIndex(11));

			// Output depends on the range of allowable input
			String lowBoundaryString = tSmallRegex.getString(3);
			String highBoundaryString = tSmallRegex.getString(7);
			boolean bHex = false; // Assume it's not hex
			if (highBoundaryString.endsWith("h")) { // If hex
				bHex = true;
				highBoundaryString = highBoundaryString.substring(0, highBoundaryString.length() - 1);
			}

			// Longs are needed because FFFFFFFFh = 4294967295 exceeds Integer.MAX_VALUE.
			long lowRange = 0, highRange = 0; // Decode the low and high range
			try {
				lowRange = Long.parseLong(lowBoundaryString);
				if (bHex)
					highRange = Long.parseLong(highBoundaryString, 16);
				else
					highRange = Long.parseLong(highBoundaryString);
			} catch (Exception e) {
				Trace.warn("decodeSampleLine(): Exception decoding string" + lowBoundaryString +
						highBoundaryString + e + e.toString() + ".");
				e.printStackTrace();
				m_nLineType = LINE_TYPE_ERROR;
				return;
			}

			if ((lowRange >= highRange) || (lowRange < 0)) {
				m_nLineType = LINE_TYPE_ERROR;
				return;
			}

			// The high range determines the number of bits the value needs
			int nSizeInBits = (int) ((Math.log(highRange) / Math.log(2)) + 1);
			// FFFFFFFFh gives 32 bits, so 4 bytes and 0 bits.
			m_nDataLenBytes = nSizeInBits / BITS_IN_BYTE;
			m_nDataLenBits = nSizeInBits % BITS_IN_BYTE;
			m_nLineType = LINE_TYPE_DATA; // Unsigned integer of (bytes)(bits)
			return;
		}

		// Any other line is not supported
		m_nLineType = LINE_TYPE_ERROR;
		return;
	}

	/**
	 * Given the serdes table and the data offset, figure the data out.
	 * @param buffer byte array for nvram
	 * @param tNVRAMOffset nvram offset
	 * @return false if the line type is not supported
	 */
	boolean buildSuffixString(byte[] buffer, NVRAMOffset tNVRAMOffset) {
		// Every supported line, comments included, ends with this space plus the end-of-line text.
		// An unsupported line keeps only the space.
		m_lineSuffixString = HBAConstants.getString("Space"); // Put a space between the line# and the data/comment

		// Builds, if required, the suffix string for any line which has one. Then return true;
		// The only failure condition is an unsupported line type
		int i;
		if (m_nLineType == LINE_TYPE_COMMENT) {
			// do nothing... the line has already been stored as the prefix string
		} else if ((m_nLineType == LINE_TYPE_DATA) || (m_nLineType == LINE_TYPE_SS_DEVICE_ID) ||
				(m_nLineType == LINE_TYPE_SS_VENDOR_ID)) {
			long nValue = 0;

			// Assemble the data from the primary source, the serdes table data
			if (m_nDataLenBits > 0) { // We're consuming a few bits and then only full bytes
				// With leftover bits the field is read as one run from its highest bit index down
				// to 0, counting from the least significant end of each byte. Example: 1 byte and
				// 3 bits reads i = 10 down to 0.
				for (i = BITS_IN_BYTE * m_nDataLenBytes + m_nDataLenBits - 1; i >= 0; i--) {
					nValue *= 2;
					nValue += get(buffer, tNVRAMOffset, i, true);
				}
			} else { // We are consuming all full byte lengths
				int nValBuf[] = new int[m_nDataLenBytes];
				for (i = 0; i < BITS_IN_BYTE * m_nDataLenBytes; i++) {
					// Bits within each byte are read most significant first, but byte k of the
					// field lands in nValBuf[n-1-k], so the first stored byte becomes the least
					// significant. Example: bytes 34h 12h give nValBuf {12h, 34h} and the value
					// 1234h.
					nValBuf[m_nDataLenBytes - (i / BITS_IN_BYTE) - 1] *= 2;
					nValBuf[m_nDataLenBytes - (i / BITS_IN_BYTE) - 1] += get(buffer, tNVRAMOffset, i, false);
				}
				for (i = 0; i < m_nDataLenBytes; i++) {
					nValue *= 256;
					nValue += nValBuf[i];
				}
			}

			// Lowercase hex without leading zeros or an h suffix. Example: 00FFh prints as "ff".
			m_lineSuffixString = m_lineSuffixString.concat(Long.toHexString(nValue));
		} else if (m_nLineType == LINE_TYPE_STRING) {
			// Build a buffer
			byte[] byteArray = new byte[m_nDataLenBytes];
			// Strings always have zero extra bits, so this loop fills exactly m_nDataLenBytes
			// bytes, each most significant bit first.
			for (i = 0; i < (BITS_IN_BYTE * m_nDataLenBytes + m_nDataLenBits); i++) { // Transfer all
				byteArray[i / BITS_IN_BYTE] *= 2;
				byteArray[i / BITS_IN_BYTE] += get(buffer, tNVRAMOffset, i, false);
			}

			// Check out the data and process
			for (i = 0; i < m_nDataLenBytes; i++) {
				// Java bytes are signed, so 80h to FFh are negative here and also become spaces.
				if (byteArray[i] < 32) // Non-printable characters are shown as spaces
				{
					byteArray[i] = (byte) 32; // 32 is a space
				}
			}

			// new String(byte[]) decodes with the platform default charset.
			m_lineSuffixString = m_lineSuffixString.concat(HBAConstants.getString("Quote") + new String(byteArray) +
					HBAConstants.getString("Quote")); // Add the quotes around string data
		} else {
			// Reached by LINE_TYPE_ERROR, which is also the type before decodeSampleLine runs.
			return false;
		}

		m_lineSuffixString = m_lineSuffixString.concat(HBAConstants.getString("NVRAM_DEF_End_Of_File")); // The line
																										// terminator
																										// is the
																										// same for any
																										// line which ends
																										// in a suffix
																										// string
		return true;
	}

	/**
	 * Reads a single bit from the buffer.
	 * @param byteArr source buffer
	 * @param tNVRAMOffset base offset
	 * @param nBitOffset bit offset from the base offset
	 * @param bReverse true to count bits from the least significant bit
	 * @return 1 if the bit is set, 0 if not
	 */
	static byte get(byte[] byteArr, NVRAMOffset tNVRAMOffset, int nBitOffset, boolean bReverse) {
		// Base bit and requested offset are added before splitting, so bits carry into later
		// bytes. Example: byte 10 bit 6 plus offset 5 reads byte 11 bit 3. The offset object is
		// only read, never advanced.
		int nMyByteOffset = tNVRAMOffset.nByte + (tNVRAMOffset.nBit + nBitOffset) / BITS_IN_BYTE;
		int nMyBitOffset = (tNVRAMOffset.nBit + nBitOffset) % BITS_IN_BYTE;
		int nMask = 1;
		// A clear reverse flag numbers bits from the most significant end. Casting to byte turns
		// bit 7 into -128; sign extension in the & still leaves only bit 7 able to give a nonzero
		// result.
		byte bMask = (byte) (nMask << (BITS_IN_BYTE - nMyBitOffset - 1));
		if (bReverse) {
			bMask = (byte) (nMask << nMyBitOffset);
		}
		if ((byteArr[nMyByteOffset] & bMask) == 0) {
			return (0);
		} else {
			return (1);
		}
	}
}
