/*
 * Classifies one sample line of a definition file and renders a matching value read from an NVRAM
 * byte buffer. A caller sets m_sampleLineString and calls decodeSampleLine. That method tests the
 * line against the RegexIf patterns through SmallRegex and records the line type, the text before
 * the value (m_linePrefixString) and the field width as whole bytes plus leftover bits.
 * buildSuffixString must run after it: it uses those fields to pull the field's bits from the
 * buffer through get, starting at an NVRAMOffset, and stores the formatted value in
 * m_lineSuffixString. LINE_TYPE_ERROR or a false return marks a line that could not be handled.
 */
package com.rennemex.qms.hba.gwt.client.ui;

import com.rennemex.qms.hba.gwt.client.HBAConstants;

class SerdesTableDatFileEntry
	{
	// constants to define both data types and the binary field length

	static final int	LINE_TYPE_ERROR = -1;
	static final int	LINE_TYPE_COMMENT = 0;
	static final int	LINE_TYPE_DATA = 1;
	/**
	 * decodeSampleLine never sets the two subsystem ID codes; buildSuffixString reads them the
	 * same way as LINE_TYPE_DATA.
	 */
	static final int	LINE_TYPE_SS_VENDOR_ID = 2;
	static final int	LINE_TYPE_SS_DEVICE_ID = 3;
	static final int	LINE_TYPE_STRING = 4;

	static final int	BITS_IN_BYTE = 8;

	// String parsing variables

	static final char	commentchar = ';';
	static final String	VENDOR_ID_STRING = HBAConstants.getString("NVRAM_DEF_File_Parse_SubSystem_Vendor_ID");
	static final String	VENDOR_ID_STRING_OLD = HBAConstants.getString("NVRAM_DEF_File_Parse_SubSystem_ID_msw");
	static final String	DEV_ID_STRING = HBAConstants.getString("NVRAM_DEF_File_Parse_SubSystem_Device_ID");
	static final String	DEV_ID_STRING_OLD = HBAConstants.getString("NVRAM_DEF_File_Parse_SubSystem_ID_lsw");

	// Line Matching Regex

	static final String EMPTY_LINE_MATCH_STRING = HBAConstants.getString("NVRAM_DEF_File_Parse_Empty_Line");
	/**
	 * Tried first: a line that matches this pattern is treated as a comment, as is any line
	 * holding the ';' character.
	 */
	static final RegexIf[] EMPTY_LINE_MATCH_RegexIf =
		{
		new RegexIf(4, null, 0, -1)
		};

	/**
	 * The four INT_*_MATCH patterns differ only in the literal upper bound at element 7.
	 * decodeSampleLine reads element 3 as the lower bound and element 7 as the upper bound, and
	 * cuts the prefix at the start of element 11, just after the equals-sign element.
	 */
	static final RegexIf[] INT_16_MATCH_RegexIf =
		{
		new RegexIf(0, null, 0, -1),
		new RegexIf(1, HBAConstants.getString("Open_Backet"), 1, 1),
		new RegexIf(4, null, 0, -1),
		new RegexIf(2, null, 1, -1),
		new RegexIf(4, null, 0, -1),
		new RegexIf(1, HBAConstants.getString("Dash"), 1, 1),
		new RegexIf(4, null, 0, -1),
		new RegexIf(1, "FFFFh", 1, 1),
		new RegexIf(1, HBAConstants.getString("Close_Backet"), 1, 1),
		new RegexIf(4, null, 0, -1),
		new RegexIf(1, HBAConstants.getString("Equals_Sign"), 1, 1),
		new RegexIf(4, null, 0, -1),
		new RegexIf(0, null, 0, -1),
		new RegexIf(4, null, 0, -1)
		};

	static final RegexIf[] INT_32_MATCH_RegexIf =
		{
		new RegexIf(0, null, 0, -1),
		new RegexIf(1, HBAConstants.getString("Open_Backet"), 1, 1),
		new RegexIf(4, null, 0, -1),
		new RegexIf(2, null, 1, -1),
		new RegexIf(4, null, 0, -1),
		new RegexIf(1, HBAConstants.getString("Dash"), 1, 1),
		new RegexIf(4, null, 0, -1),
		new RegexIf(1, "FFFFFFFFh", 1, 1),
		new RegexIf(1, HBAConstants.getString("Close_Backet"), 1, 1),
		new RegexIf(4, null, 0, -1),
		new RegexIf(1, HBAConstants.getString("Equals_Sign"), 1, 1),
		new RegexIf(4, null, 0, -1),
		new RegexIf(0, null, 0, -1),
		new RegexIf(4, null, 0, -1)
		};

	static final RegexIf[] INT_24_MATCH_RegexIf =
		{
		new RegexIf(0, null, 0, -1),
		new RegexIf(1, HBAConstants.getString("Open_Backet"), 1, 1),
		new RegexIf(4, null, 0, -1),
		new RegexIf(2, null, 1, -1),
		new RegexIf(4, null, 0, -1),
		new RegexIf(1, HBAConstants.getString("Dash"), 1, 1),
		new RegexIf(4, null, 0, -1),
		new RegexIf(1, "FFFFFFh", 1, 1),
		new RegexIf(1, HBAConstants.getString("Close_Backet"), 1, 1),
		new RegexIf(4, null, 0, -1),
		new RegexIf(1, HBAConstants.getString("Equals_Sign"), 1, 1),
		new RegexIf(4, null, 0, -1),
		new RegexIf(0, null, 0, -1),
		new RegexIf(4, null, 0, -1)
		};

	static final RegexIf[] INT_8_MATCH_RegexIf =
		{
		new RegexIf(0, null, 0, -1),
		new RegexIf(1, HBAConstants.getString("Open_Backet"), 1, 1),
		new RegexIf(4, null, 0, -1),
		new RegexIf(2, null, 1, -1),
		new RegexIf(4, null, 0, -1),
		new RegexIf(1, HBAConstants.getString("Dash"), 1, 1),
		new RegexIf(4, null, 0, -1),
		new RegexIf(1, "FFh", 1, 1),
		new RegexIf(1, HBAConstants.getString("Close_Backet"), 1, 1),
		new RegexIf(4, null, 0, -1),
		new RegexIf(1, HBAConstants.getString("Equals_Sign"), 1, 1),
		new RegexIf(4, null, 0, -1),
		new RegexIf(0, null, 0, -1),
		new RegexIf(4, null, 0, -1)
		};

	static final String INT_MATCH_STRING = HBAConstants.getString("NVRAM_DEF_File_Parse_Int_Match");

	/**
	 * Element 5 supplies the character count, and the start of element 14, after the equals sign,
	 * marks where the prefix ends.
	 */
	static final RegexIf[] STRING_MATCH_RegexIf =
		{
		new RegexIf(0, null, 0, -1),
		new RegexIf(1, HBAConstants.getString("Open_Backet"), 1, 1),
		new RegexIf(4, null, 0, -1),
		new RegexIf(1, HBAConstants.getString("Quote"), 1, 1),
		new RegexIf(4, null, 0, -1),
		new RegexIf(2, null, 1, -1),
		new RegexIf(4, null, 0, -1),
		new RegexIf(1, HBAConstants.getString("NVRAM_DEF_File_Parse_Characters"), 1, 1),
		new RegexIf(4, null, 0, -1),
		new RegexIf(1, HBAConstants.getString("Quote"), 1, 1),
		new RegexIf(4, null, 0, -1),
		new RegexIf(1, HBAConstants.getString("Close_Backet"), 1, 1),
		new RegexIf(4, null, 0, -1),
		new RegexIf(1, HBAConstants.getString("Equals_Sign"), 1, 1),
		new RegexIf(0, null, 0, -1)
		};

	static final String STR_MATCH_STRING = HBAConstants.getString("NVRAM_DEF_File_Parse_String_Match");

	// Variables provided to the containing class

	String				m_sampleLineString = null;
	String				m_linePrefixString = null;
	String				m_lineSuffixString = null;

	/**
	 * Stays LINE_TYPE_ERROR until decodeSampleLine classifies the line; buildSuffixString returns
	 * false for that type.
	 */
	int					m_nLineType = LINE_TYPE_ERROR;
	/**
	 * For data lines the field width is m_nDataLenBytes * 8 + m_nDataLenBits bits; for string
	 * lines m_nDataLenBytes is the character count and m_nDataLenBits is 0.
	 */
	int					m_nDataLenBytes = 0;
	int					m_nDataLenBits = 0;
	int					m_nIntegerValue = 0;

	void decodeSampleLine()
		{
		// One matcher is reused, and each setRegexToCheck swaps the pattern before the next match,
		// so the first pattern that fits decides the type, in the order comment, string, then 8-,
		// 24-, 16- and 32-bit integer.
		SmallRegex tSmallRegex = new SmallRegex();

		tSmallRegex.setRegexToCheck(EMPTY_LINE_MATCH_RegexIf);

		// A ';' anywhere makes the whole line a comment, kept intact as the prefix with zero data
		// width.
		if (m_sampleLineString.indexOf(commentchar) != -1 ||
			tSmallRegex.match(m_sampleLineString))
			{

			m_nLineType = LINE_TYPE_COMMENT;
			m_linePrefixString = m_sampleLineString;
			m_nDataLenBytes = 0;
			m_nDataLenBits = 0;
			}
		else
			{
			tSmallRegex.setRegexToCheck(STRING_MATCH_RegexIf);

			// Only the string test runs on a lower-cased copy; the prefix is then cut from the
			// original line at the index found in that copy.
			if (tSmallRegex.match(m_sampleLineString.toLowerCase()))
				{
				m_linePrefixString = m_sampleLineString.substring(0, tSmallRegex.getStartIndex(14));

				String stringLengthString = tSmallRegex.getString(5);
				try
					{
					// A count that is not a decimal integer makes the line an error, leaving the
					// prefix set just above in place.
					m_nDataLenBytes = Integer.parseInt(stringLengthString);
					}
				catch(Exception e)
					{
					e.printStackTrace();
					m_nLineType = LINE_TYPE_ERROR;
					return;
					}
				m_nDataLenBits = 0;

				m_nLineType = LINE_TYPE_STRING;
				}
			else
				{
				tSmallRegex.setRegexToCheck(INT_8_MATCH_RegexIf);

				if (tSmallRegex.match(m_sampleLineString))
					{
					m_linePrefixString = m_sampleLineString.substring(0, tSmallRegex.getStartIndex(11));

					String lowBoundaryString = tSmallRegex.getString(3);
					String highBoundaryString = tSmallRegex.getString(7);

					boolean bHex = false;

					// An upper bound ending in 'h' is hexadecimal: with the 8-bit pattern the text
					// FFh becomes FF and parses as 255.
					if (highBoundaryString != null &&
						highBoundaryString.endsWith("h"))
						{
						bHex = true;
						highBoundaryString = highBoundaryString.substring(0, 
							highBoundaryString.length() - 1);
						}

					long lowRange;
					long highRange;

					try
						{
						// The lower bound is always parsed as decimal; a bound that does not parse
						// turns the line into an error.
						lowRange = Long.parseLong(lowBoundaryString);

						if (bHex)
							{
							highRange = Long.parseLong(highBoundaryString, 16);
							}
						else
							{
							highRange = Long.parseLong(highBoundaryString);
							}
						}
					catch(Exception e)
						{
						e.printStackTrace();
						m_nLineType = LINE_TYPE_ERROR;
						return;
						}
					// Bounds must satisfy 0 <= low < high; otherwise the line is an error and the
					// width fields keep their earlier values.
					if ((lowRange >= highRange) ||
						(lowRange < 0))
						{
						m_nLineType = LINE_TYPE_ERROR;
						return;
						}

					// Width is floor(log2(high)) + 1, the bit count of the upper bound: 255 gives
					// log2 of about 7.99, so 7 + 1 = 8 bits, split into 1 byte and 0 leftover
					// bits.
					int nSizeInBits = ((int)(Math.log(highRange) / Math.log(2))) + 1;

					m_nDataLenBytes = nSizeInBits / BITS_IN_BYTE;
					m_nDataLenBits = nSizeInBits % BITS_IN_BYTE;

					m_nLineType = LINE_TYPE_DATA;
					}
				else
					{
					// Same steps as the 8-bit branch with a different upper-bound literal: FFFFFFh
					// = 16777215 yields 24 bits, so 3 bytes.
					tSmallRegex.setRegexToCheck(INT_24_MATCH_RegexIf);

					if (tSmallRegex.match(m_sampleLineString))
						{
						m_linePrefixString = m_sampleLineString.substring(0, tSmallRegex.getStartIndex(11));

						String lowBoundaryString = tSmallRegex.getString(3);
						String highBoundaryString = tSmallRegex.getString(7);

						boolean bHex = false;

						if (highBoundaryString != null &&
							highBoundaryString.endsWith("h"))
							{
							bHex = true;
							highBoundaryString = highBoundaryString.substring(0, 
								highBoundaryString.length() - 1);
							}

						long lowRange;
						long highRange;

						try
							{
							lowRange = Long.parseLong(lowBoundaryString);

							if (bHex)
								{
								highRange = Long.parseLong(highBoundaryString, 16);
								}
							else
								{
								highRange = Long.parseLong(highBoundaryString);
								}
							}
						catch(Exception e)
							{
							e.printStackTrace();
							m_nLineType = LINE_TYPE_ERROR;
							return;
							}
						if ((lowRange >= highRange) ||
							(lowRange < 0))
							{
							m_nLineType = LINE_TYPE_ERROR;
							return;
							}

						int nSizeInBits = ((int)(Math.log(highRange) / Math.log(2))) + 1;

						m_nDataLenBytes = nSizeInBits / BITS_IN_BYTE;
						m_nDataLenBits = nSizeInBits % BITS_IN_BYTE;

						m_nLineType = LINE_TYPE_DATA;
						}
					else
						{
						// Same steps again: FFFFh = 65535 yields 16 bits, so 2 bytes.
						tSmallRegex.setRegexToCheck(INT_16_MATCH_RegexIf);

						if (tSmallRegex.match(m_sampleLineString))
							{
							m_linePrefixString = m_sampleLineString.substring(0, tSmallRegex.getStartIndex(11));

							String lowBoundaryString = tSmallRegex.getString(3);
							String highBoundaryString = tSmallRegex.getString(7);

							boolean bHex = false;

							if (highBoundaryString != null &&
								highBoundaryString.endsWith("h"))
								{
								bHex = true;
								highBoundaryString = highBoundaryString.substring(0,
									highBoundaryString.length() - 1);
								}

							long lowRange;
							long highRange;

							try
								{
								lowRange = Long.parseLong(lowBoundaryString);

								if (bHex)
									{
									highRange = Long.parseLong(highBoundaryString, 16);
									}
								else
									{
									highRange = Long.parseLong(highBoundaryString);
									}
								}
							catch(Exception e)
								{
								e.printStackTrace();
								m_nLineType = LINE_TYPE_ERROR;
								return;
								}
							if ((lowRange >= highRange) ||
								(lowRange < 0))
								{
								m_nLineType = LINE_TYPE_ERROR;
								return;
								}

							int nSizeInBits = ((int)(Math.log(highRange) / Math.log(2))) + 1;

							m_nDataLenBytes = nSizeInBits / BITS_IN_BYTE;
							m_nDataLenBits = nSizeInBits % BITS_IN_BYTE;

							m_nLineType = LINE_TYPE_DATA;
							}
						else
							{
							// FFFFFFFFh = 4294967295 yields 32 bits, so 4 bytes; parsing into a
							// long keeps this bound from overflowing an int.
							tSmallRegex.setRegexToCheck(INT_32_MATCH_RegexIf);

							if (tSmallRegex.match(m_sampleLineString))
								{
								m_linePrefixString = m_sampleLineString.substring(0, tSmallRegex.getStartIndex(11));

								String lowBoundaryString = tSmallRegex.getString(3);
								String highBoundaryString = tSmallRegex.getString(7);

								boolean bHex = false;

								if (highBoundaryString != null &&
									highBoundaryString.endsWith("h"))
									{
									bHex = true;
									highBoundaryString = highBoundaryString.substring(0,
										highBoundaryString.length() - 1);
									}

								long lowRange;
								long highRange;

								try
									{
									lowRange = Long.parseLong(lowBoundaryString);

									if (bHex)
										{
										highRange = Long.parseLong(highBoundaryString, 16);
										}
									else
										{
										highRange = Long.parseLong(highBoundaryString);
										}
									}
								catch(Exception e)
									{
									e.printStackTrace();
									m_nLineType = LINE_TYPE_ERROR;
									return;
									}
								if ((lowRange >= highRange) ||
									(lowRange < 0))
									{
									m_nLineType = LINE_TYPE_ERROR;
									return;
									}

								int nSizeInBits = ((int)(Math.log(highRange) / Math.log(2))) + 1;

								m_nDataLenBytes = nSizeInBits / BITS_IN_BYTE;
								m_nDataLenBits = nSizeInBits % BITS_IN_BYTE;

								m_nLineType = LINE_TYPE_DATA;
								}
							else
								{
								// A line that fits no pattern is an error.
								m_nLineType = LINE_TYPE_ERROR;
								return;
								}
							}
						}
					}
				}
			}
		}

	/**
	 * Returns true only when a suffix was produced. The suffix starts with the Space constant and,
	 * on success, ends with the NVRAM_DEF_End_Of_File constant.
	 */
	boolean buildSuffixString(byte[] buffer, NVRAMOffset tNVRAMOffset)
		{
		m_lineSuffixString = HBAConstants.getString("Space");

		// A comment line gets no value, only the leading space and the end constant.
		if (m_nLineType == LINE_TYPE_COMMENT)
			{
			}
		else
			if (m_nLineType == LINE_TYPE_DATA    ||
				m_nLineType == LINE_TYPE_SS_VENDOR_ID ||
				m_nLineType == LINE_TYPE_SS_DEVICE_ID )
				{
				long nValue = 0;
				// A width with leftover bits is read from the highest field bit down, with
				// bReverse counting bits from each byte's least significant end, so field bit n
				// carries weight 2^n. If field bits 0..2 read 1, 0, 1, the loop gives 1, then 2,
				// then 5.
				if (m_nDataLenBits > 0)
					{
					for (int idx = m_nDataLenBytes * BITS_IN_BYTE + m_nDataLenBits - 1; idx >= 0; idx--)
						{
						nValue *= 2;
						nValue += get(buffer, tNVRAMOffset, idx, true);
						}
					}
				else
					{
					// Byte-aligned fields are assembled little-endian. Each 8 bits fill one slot
					// most significant bit first, and the first buffer byte lands in the last
					// slot. The slots are then combined from slot 0, so bytes 34h, 12h give 1234h.
					int[] intArray = new int[m_nDataLenBytes];

					for (int idx = 0; idx < m_nDataLenBytes * BITS_IN_BYTE; idx++)
						{
						intArray[m_nDataLenBytes - idx / BITS_IN_BYTE - 1] *= 2;
						intArray[m_nDataLenBytes - idx / BITS_IN_BYTE - 1] += get(buffer, tNVRAMOffset, idx, false);
						}

					for (int idx = 0; idx < m_nDataLenBytes; idx++)
						{
						nValue *= 256;
						nValue += intArray[idx];
						}
					}

				if (m_lineSuffixString == null)
					{
					return false;
					}

				// Long.toHexString prints lower-case hex without leading zeros or an h suffix, so
				// the value above appears as 1234.
				m_lineSuffixString = m_lineSuffixString.concat(Long.toHexString(nValue));
				}
			else
				if (m_nLineType == LINE_TYPE_STRING)
					{
					// Each character byte is rebuilt most significant bit first; byte arithmetic
					// wraps, so a byte read as C1h is stored as -63.
					byte[] byteArray = new byte[m_nDataLenBytes];

					for (int idx = 0; idx < m_nDataLenBytes * BITS_IN_BYTE + m_nDataLenBits; idx++)
						{
						byteArray[idx / BITS_IN_BYTE] *= 2;
						byteArray[idx / BITS_IN_BYTE] += get(buffer, tNVRAMOffset, idx, false);
						}

					// Anything below 32 becomes a space, which covers control codes and, since
					// Java bytes are signed, every byte of 80h or above.
					for (int idx = 0; idx < m_nDataLenBytes; idx++)
						if (byteArray[idx] < 32) byteArray[idx] = 32;

					if (m_lineSuffixString == null)
						{
						return false;
						}

					// The text is wrapped in the Quote constant.
					m_lineSuffixString = m_lineSuffixString.concat(HBAConstants.getString("Quote") + new String(byteArray) + HBAConstants.getString("Quote"));
					}
				else
					{
					// Error and unrecognised line types produce no suffix.
					return false;
					}

		if (m_lineSuffixString != null)
			{
			m_lineSuffixString = m_lineSuffixString.concat(HBAConstants.getString("NVRAM_DEF_End_Of_File"));
			return true;
			}
		return false;
		}

	static byte get(byte[] byteArr, NVRAMOffset tNVRAMOffset, int nBitOffset, boolean bReverse)
		{
		// Bit position is counted from the offset's start. With nByte 4, nBit 6 and nBitOffset 3
		// the total is 9, so the bit is in byte 5 at bit 1. An index past the array end throws
		// ArrayIndexOutOfBoundsException.
		int nMyByteOffset = tNVRAMOffset.nByte + (tNVRAMOffset.nBit + nBitOffset) / BITS_IN_BYTE;
		int nMyBitOffset = (tNVRAMOffset.nBit + nBitOffset) % BITS_IN_BYTE;

		int nMask = 0x01;
		// Bit 1 masks 40h when counted from the most significant end, or 02h with bReverse, which
		// counts from the least significant end.
		byte bMask = (byte )(nMask << (BITS_IN_BYTE - nMyBitOffset - 1));

		if (bReverse)
			bMask = (byte )(nMask << nMyBitOffset);

		if ((byteArr[nMyByteOffset] & bMask) == 0)
			return 0;
		else
			return 1;
		}
	}
