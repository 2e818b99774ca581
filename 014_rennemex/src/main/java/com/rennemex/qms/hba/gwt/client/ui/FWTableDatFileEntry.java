/*
 * Decodes one sample line of an NVRAM definition file and later rebuilds that line's value text
 * from an NVRAM byte buffer. decodeSampleLine must run first: it sorts m_sampleLineString into a
 * comment, string or integer line, keeps the text up to the value as m_linePrefixString, and
 * stores the value's width in m_nDataLenBytes and m_nDataLenBits. buildSuffixString then reads
 * that many bits from the buffer at an NVRAMOffset through get() and writes m_lineSuffixString.
 * The RegexIf arrays are the patterns handed to SmallRegex.
 */
package com.rennemex.qms.hba.gwt.client.ui;

import com.google.gwt.core.client.GWT;

import com.rennemex.qms.hba.gwt.client.HBAConstants;

/**
 *  One line of a firmware .dat file: decodes the sample line into a line type and data size,
 *  and builds the value suffix of the line from an NVRAM buffer.
 */
class FWTableDatFileEntry {
   /**
    * decodeSampleLine only assigns the ERROR, COMMENT, DATA and STRING types; buildSuffixString
    * also treats the two sub-system ID types as integer data.
    */
   static final int
      LINE_TYPE_ERROR     = -1,
      LINE_TYPE_COMMENT   = 0,
      LINE_TYPE_DATA      = 1,
      LINE_TYPE_SS_VENDOR_ID = 2,
      LINE_TYPE_SS_DEVICE_ID = 3,
      LINE_TYPE_STRING    = 4,
      BITS_IN_BYTE        = 8;
   static final char commentchar = ';';

   static final String VENDOR_ID_STRING = HBAConstants.getString("NVRAM_DEF_File_Parse_SubSystem_Vendor_ID"); //$NON-NLS-1$
   static final String VENDOR_ID_STRING_OLD = HBAConstants.getString("NVRAM_DEF_File_Parse_SubSystem_ID_msw"); //$NON-NLS-1$
   static final String DEV_ID_STRING = HBAConstants.getString("NVRAM_DEF_File_Parse_SubSystem_Device_ID"); //$NON-NLS-1$
   static final String DEV_ID_STRING_OLD = HBAConstants.getString("NVRAM_DEF_File_Parse_SubSystem_ID_lsw"); //$NON-NLS-1$

   static final String EMPTY_LINE_MATCH_STRING = HBAConstants.getString("NVRAM_DEF_File_Parse_Empty_Line"); //$NON-NLS-1$
   /**
    * Tried first in decodeSampleLine; a line that matches this pattern is kept as a comment.
    */
   static final RegexIf EMPTY_LINE_MATCH_RegexIf[] = {
      new RegexIf(4, null, 0, -1),
   };

   /**
    * decodeSampleLine reads element 3 as the lower bound and element 7 as the upper bound, and
    * cuts the prefix at element 11, just after the equals element. The other three integer
    * patterns use the same positions and differ only in the upper-bound literal.
    */
   static final RegexIf INT_16_MATCH_RegexIf[] = {
      new RegexIf(0, null, 0, -1),
      new RegexIf(1, HBAConstants.getString("Open_Backet"), 1, 1), //$NON-NLS-1$
      new RegexIf(4, null, 0, -1),
      new RegexIf(2, null, 1, -1),          // Start Address value
      new RegexIf(4, null, 0, -1),
      new RegexIf(1, HBAConstants.getString("Dash"), 1, 1), //$NON-NLS-1$
      new RegexIf(4, null, 0, -1),
      new RegexIf(1, "FFFFh", 1, 1), //$NON-NLS-1$
      new RegexIf(1, HBAConstants.getString("Close_Backet"), 1, 1), //$NON-NLS-1$
      new RegexIf(4, null, 0, -1),
      new RegexIf(1, HBAConstants.getString("Equals_Sign"), 1, 1), //$NON-NLS-1$
      new RegexIf(4, null, 0, -1),
      new RegexIf(0, null, 0, -1),          // Value
      new RegexIf(4, null, 0, -1),
   };

   static final RegexIf INT_32_MATCH_RegexIf[] = {
      new RegexIf(0, null, 0, -1),
      new RegexIf(1, HBAConstants.getString("Open_Backet"), 1, 1), //$NON-NLS-1$
      new RegexIf(4, null, 0, -1),
      new RegexIf(2, null, 1, -1),          // Start Address value
      new RegexIf(4, null, 0, -1),
      new RegexIf(1, HBAConstants.getString("Dash"), 1, 1), //$NON-NLS-1$
      new RegexIf(4, null, 0, -1),
      new RegexIf(1, "FFFFFFFFh", 1, 1), //$NON-NLS-1$
      new RegexIf(1, HBAConstants.getString("Close_Backet"), 1, 1), //$NON-NLS-1$
      new RegexIf(4, null, 0, -1),
      new RegexIf(1, HBAConstants.getString("Equals_Sign"), 1, 1), //$NON-NLS-1$
      new RegexIf(4, null, 0, -1),
      new RegexIf(0, null, 0, -1),          // Value
      new RegexIf(4, null, 0, -1),
   };

   static final RegexIf INT_24_MATCH_RegexIf[] = {
      new RegexIf(0, null, 0, -1),
      new RegexIf(1, HBAConstants.getString("Open_Backet"), 1, 1), //$NON-NLS-1$
      new RegexIf(4, null, 0, -1),
      new RegexIf(2, null, 1, -1),          // Start Address value
      new RegexIf(4, null, 0, -1),
      new RegexIf(1, HBAConstants.getString("Dash"), 1, 1), //$NON-NLS-1$
      new RegexIf(4, null, 0, -1),
      new RegexIf(1, "FFFFFFh", 1, 1), //$NON-NLS-1$
      new RegexIf(1, HBAConstants.getString("Close_Backet"), 1, 1), //$NON-NLS-1$
      new RegexIf(4, null, 0, -1),
      new RegexIf(1, HBAConstants.getString("Equals_Sign"), 1, 1), //$NON-NLS-1$
      new RegexIf(4, null, 0, -1),
      new RegexIf(0, null, 0, -1),          // Value
      new RegexIf(4, null, 0, -1),
   };

   static final RegexIf INT_8_MATCH_RegexIf[] = {
      new RegexIf(0, null, 0, -1),
      new RegexIf(1, HBAConstants.getString("Open_Backet"), 1, 1), //$NON-NLS-1$
      new RegexIf(4, null, 0, -1),
      new RegexIf(2, null, 1, -1),          // Start Address value
      new RegexIf(4, null, 0, -1),
      new RegexIf(1, HBAConstants.getString("Dash"), 1, 1), //$NON-NLS-1$
      new RegexIf(4, null, 0, -1),
      new RegexIf(1, "FFh", 1, 1), //$NON-NLS-1$
      new RegexIf(1, HBAConstants.getString("Close_Backet"), 1, 1), //$NON-NLS-1$
      new RegexIf(4, null, 0, -1),
      new RegexIf(1, HBAConstants.getString("Equals_Sign"), 1, 1), //$NON-NLS-1$
      new RegexIf(4, null, 0, -1),
      new RegexIf(0, null, 0, -1),          // Value
      new RegexIf(4, null, 0, -1),
   };

   static final String INT_MATCH_STRING = HBAConstants.getString("NVRAM_DEF_File_Parse_Int_Match"); //$NON-NLS-1$
   /**
    * decodeSampleLine reads element 5 as the string length and cuts the prefix at element 14, the
    * value, so the prefix keeps the equals element.
    */
   static final RegexIf STRING_MATCH_RegexIf[] = {
      new RegexIf(0, null, 0, -1),
      new RegexIf(1, HBAConstants.getString("Open_Backet"), 1, 1), //$NON-NLS-1$
      new RegexIf(4, null, 0, -1),
      new RegexIf(1, HBAConstants.getString("Quote"), 1, 1), //$NON-NLS-1$
      new RegexIf(4, null, 0, -1),
      new RegexIf(2, null, 1, -1),          // String length
      new RegexIf(4, null, 0, -1),
      new RegexIf(1, HBAConstants.getString("NVRAM_DEF_File_Parse_Characters"), 1, 1), //$NON-NLS-1$
      new RegexIf(4, null, 0, -1),
      new RegexIf(1, HBAConstants.getString("Quote"), 1, 1), //$NON-NLS-1$
      new RegexIf(4, null, 0, -1),
      new RegexIf(1, HBAConstants.getString("Close_Backet"), 1, 1), //$NON-NLS-1$
      new RegexIf(4, null, 0, -1),
      new RegexIf(1, HBAConstants.getString("Equals_Sign"), 1, 1), //$NON-NLS-1$
      new RegexIf(0, null, 0, -1),          // Value
   };

   static final String STR_MATCH_STRING = HBAConstants.getString("NVRAM_DEF_File_Parse_String_Match"); //$NON-NLS-1$


   String m_sampleLineString = null;   // This is the sample text line.
   String m_linePrefixString = null;   // This is the descriptive first half of the sample text line.
   String m_lineSuffixString = null;   // This is the second half of this sample line that contains the data value to be set.
   /**
    * Remains ERROR until decodeSampleLine has run, so buildSuffixString returns false for an
    * undecoded entry.
    */
   int m_nLineType = LINE_TYPE_ERROR;
   /**
    * Together with m_nDataLenBits this gives the value width in bits, bytes * 8 + bits;
    * buildSuffixString reads exactly that many bits.
    */
   int m_nDataLenBytes = 0;            // decoded from the sample line
   int m_nDataLenBits = 0;             // decoded from the sample line
   int m_nIntegerValue = 0;


   /**
    * Requires m_sampleLineString to be set, because a null line throws at the first indexOf. Each
    * outcome sets m_nLineType and returns; the integer patterns are tried only after the string
    * pattern fails.
    */
   void decodeSampleLine() {
      // A fresh matcher is made on each call, so no match state carries over between lines.
      SmallRegex tSmallRegex = new SmallRegex();
      tSmallRegex.setRegexToCheck(EMPTY_LINE_MATCH_RegexIf);
      String tmpString;
      // Lines holding a ';' and empty lines are kept as comments.
      if ((m_sampleLineString.indexOf(';') == -1) && (!tSmallRegex.match(m_sampleLineString))) {
         tSmallRegex.setRegexToCheck(STRING_MATCH_RegexIf);
         // Matching runs on a lower-cased copy, but the prefix is cut from the original line, so
         // the written line keeps its case.
         if (tSmallRegex.match(m_sampleLineString.toLowerCase())) {
            m_linePrefixString = m_sampleLineString.substring(0, tSmallRegex.getStartIndex(14));
            tmpString = tSmallRegex.getString(5);
            try {
               // For example, a length text of "16" gives 16 bytes and 0 extra bits. A non-numeric
               // length lands in the catch below and marks the line as an error.
               m_nDataLenBytes = Integer.parseInt(tmpString); // at a string, the value is the string length
            } catch (Exception e) {
               GWT.log("decodeSampleLine(): Exception decoding string" + tmpString + e + e.toString() + "."); //$NON-NLS-1$
               e.printStackTrace();
               m_nLineType = LINE_TYPE_ERROR;
               return;
            }
            m_nDataLenBits = 0;
            m_nLineType = LINE_TYPE_STRING;
            return;
         } else {
            // The four integer patterns are tried in the order 8, 24, 16 and 32 bits. Each needs
            // its own upper-bound literal, so at most one of them can match.
            tSmallRegex.setRegexToCheck(INT_8_MATCH_RegexIf);
            if (tSmallRegex.match(m_sampleLineString)) {
               m_linePrefixString = m_sampleLineString.substring(0, tSmallRegex.getStartIndex(11));
               String sLower = tSmallRegex.getString(3);
               String sUpper = tSmallRegex.getString(7);
               boolean bHex = false;
               // A trailing 'h' marks the upper bound as hex. The lower bound is always parsed as
               // decimal, so a hex suffix on it ends in the catch and marks an error.
               if (sUpper.endsWith("h")) { //$NON-NLS-1$
                  bHex = true;
                  sUpper = sUpper.substring(0, sUpper.length() - 1);
               }
               // long is used so that a 32-bit upper bound such as FFFFFFFF (4294967295) fits.
               long lower, upper;
               try {
                  lower = Long.parseLong(sLower);
                  if (bHex) {
                     upper = Long.parseLong(sUpper, 16);
                  } else {
                     upper = Long.parseLong(sUpper);
                  }
               } catch (Exception e) {
                  GWT.log("decodeSampleLine(): Exception decoding string" + sLower + sUpper + e + e.toString() + "."); //$NON-NLS-1$
                  e.printStackTrace();
                  m_nLineType = LINE_TYPE_ERROR;
                  return;
               }
               // The range must start at zero or above and end above its start; otherwise the line
               // is an error.
               if ((lower >= upper) || (lower < 0)) {
                  m_nLineType = LINE_TYPE_ERROR;
                  return;
               } else {        // Determine max size.
                  // The width is the bit length of the upper bound. For 0xFF = 255, log2 is about
                  // 7.99, which truncates to 7, and adding 1 gives 8 bits: 1 byte, 0 bits. For
                  // 0xFFFF = 65535 the result is 16 bits: 2 bytes, 0 bits.
                  int nSizeInBits = (int)(Math.log(upper) / Math.log(2)) + 1;
                  m_nDataLenBytes = (nSizeInBits / BITS_IN_BYTE);
                  m_nDataLenBits = (nSizeInBits % BITS_IN_BYTE);
                  m_nLineType = LINE_TYPE_DATA;
                  return;
               }
            } else {
               // Same steps as the 8-bit branch.
               tSmallRegex.setRegexToCheck(INT_24_MATCH_RegexIf);
               if (tSmallRegex.match(m_sampleLineString)) {
                  m_linePrefixString = m_sampleLineString.substring(0, tSmallRegex.getStartIndex(11));
                  String sLower = tSmallRegex.getString(3);
                  String sUpper = tSmallRegex.getString(7);
                  boolean bHex = false;
                  if (sUpper.endsWith("h")) { //$NON-NLS-1$
                     bHex = true;
                     sUpper = sUpper.substring(0, sUpper.length() - 1);
                  }
                  long lower, upper;
                  try {
                     lower = Long.parseLong(sLower);
                     if (bHex) {
                        upper = Long.parseLong(sUpper, 16);
                     } else {
                        upper = Long.parseLong(sUpper);
                     }
                  } catch (Exception e) {
                     GWT.log("decodeSampleLine(): Exception decoding string" + sLower + sUpper + e + e.toString() + "."); //$NON-NLS-1$
                     e.printStackTrace();
                     m_nLineType = LINE_TYPE_ERROR;
                     return;
                  }
                  if ((lower >= upper) || (lower < 0)) {
                     m_nLineType = LINE_TYPE_ERROR;
                     return;
                  } else {        // Determine max size.
                     // For 0xFFFFFF = 16777215, log2 is just under 24, so this gives 24 bits: 3
                     // bytes, 0 bits.
                     int nSizeInBits = (int)(Math.log(upper) / Math.log(2)) + 1;
                     m_nDataLenBytes = (nSizeInBits / BITS_IN_BYTE);
                     m_nDataLenBits = (nSizeInBits % BITS_IN_BYTE);
                     m_nLineType = LINE_TYPE_DATA;
                     return;
                  }
               } else {
                  tSmallRegex.setRegexToCheck(INT_16_MATCH_RegexIf);
                  if (tSmallRegex.match(m_sampleLineString)) {
                     m_linePrefixString = m_sampleLineString.substring(0, tSmallRegex.getStartIndex(11));
                     String sLower = tSmallRegex.getString(3);
                     String sUpper = tSmallRegex.getString(7);
                     boolean bHex = false;
                     if (sUpper.endsWith("h")) { //$NON-NLS-1$
                        bHex = true;
                        sUpper = sUpper.substring(0, sUpper.length() - 1);
                     }
                     long lower, upper;
                     try {
                        lower = Long.parseLong(sLower);
                        if (bHex) {
                           upper = Long.parseLong(sUpper, 16);
                        } else {
                           upper = Long.parseLong(sUpper);
                        }
                     } catch (Exception e) {
                        GWT.log("decodeSampleLine(): Exception decoding string" + sLower + sUpper + e + e.toString() + "."); //$NON-NLS-1$
                        e.printStackTrace();
                        m_nLineType = LINE_TYPE_ERROR;
                        return;
                     }
                     if ((lower >= upper) || (lower < 0)) {
                        m_nLineType = LINE_TYPE_ERROR;
                        return;
                     } else {        // Determine max size.
                        // For 0xFFFF the result is 16 bits, so m_nDataLenBits is 0 and
                        // buildSuffixString takes its whole-byte path.
                        int nSizeInBits = (int)(Math.log(upper) / Math.log(2)) + 1;
                        m_nDataLenBytes = (nSizeInBits / BITS_IN_BYTE);
                        m_nDataLenBits = (nSizeInBits % BITS_IN_BYTE);
                        m_nLineType = LINE_TYPE_DATA;
                        return;
                     }
                  } else {
                      tSmallRegex.setRegexToCheck(INT_32_MATCH_RegexIf);
                      if (tSmallRegex.match(m_sampleLineString)) {
                         m_linePrefixString = m_sampleLineString.substring(0, tSmallRegex.getStartIndex(11));
                         String sLower = tSmallRegex.getString(3);
                         String sUpper = tSmallRegex.getString(7);
                         boolean bHex = false;
                         if (sUpper.endsWith("h")) { //$NON-NLS-1$
                            bHex = true;
                            sUpper = sUpper.substring(0, sUpper.length() - 1);
                         }
                         long lower, upper;
                         try {
                            lower = Long.parseLong(sLower);
                            if (bHex) {
                               upper = Long.parseLong(sUpper, 16);
                            } else {
                               upper = Long.parseLong(sUpper);
                            }
                         } catch (Exception e) {
                            GWT.log("decodeSampleLine(): Exception decoding string" + sLower + sUpper + e + e.toString() + "."); //$NON-NLS-1$
                            e.printStackTrace();
                            m_nLineType = LINE_TYPE_ERROR;
                            return;
                         }
                         if ((lower >= upper) || (lower < 0)) {
                            m_nLineType = LINE_TYPE_ERROR;
                            return;
                         } else {        // Determine max size.
                            // For 0xFFFFFFFF the result is 32 bits: 4 bytes, 0 bits.
                            int nSizeInBits = (int)(Math.log(upper) / Math.log(2)) + 1;
                            m_nDataLenBytes = (nSizeInBits / BITS_IN_BYTE);
                            m_nDataLenBits = (nSizeInBits % BITS_IN_BYTE);
                            m_nLineType = LINE_TYPE_DATA;
                            return;
                         }
                      } else {
                         // None of the patterns matched, so the line cannot be written back.
                         m_nLineType = LINE_TYPE_ERROR;
                         return;
                      }
                  }
               }
            }
         }
      } else {
         // The whole line becomes the prefix and the width is zero, so buildSuffixString adds only
         // the space text and the end text.
         m_nLineType = LINE_TYPE_COMMENT;
         m_linePrefixString = m_sampleLineString;
         m_nDataLenBytes = 0;
         m_nDataLenBits = 0;
      }
   }

   /**
    * Rebuilds m_lineSuffixString from the bits at tNVRAMOffset in buffer, using the type and width
    * set by decodeSampleLine. Returns false only for the error type or an unknown type. Indexes
    * past the end of buffer throw from get().
    */
   boolean buildSuffixString(byte[] buffer, NVRAMOffset tNVRAMOffset) {
      int i;
      // Every suffix starts with this space text, including the suffix of a comment line and of a
      // line that fails.
      m_lineSuffixString = HBAConstants.getString("Space"); //$NON-NLS-1$
      if (m_nLineType == LINE_TYPE_COMMENT) {
         // We already have a copy of the line
      } else if ((m_nLineType == LINE_TYPE_DATA ) || (m_nLineType == LINE_TYPE_SS_DEVICE_ID ) || (m_nLineType == LINE_TYPE_SS_VENDOR_ID)) {
         long nValue = 0;
         // A width with leftover bits is read as one little-endian bit run. A whole-byte width is
         // read byte by byte.
         if (m_nDataLenBits > 0) {
            // Bits are read from the highest index down, so the last one read is the least
            // significant. With 1 byte, 4 extra bits, an offset of byte 0 bit 0, and buffer bytes
            // 0x34 and 0x12, this reads the low four bits of 0x12 and then all of 0x34, giving
            // 0x234.
            for (i = (m_nDataLenBytes * BITS_IN_BYTE) + m_nDataLenBits - 1; i >= 0; i--) {
               nValue *= 2;
               nValue += get(buffer, tNVRAMOffset, i, true);
            }
         } else {
            int tmpArray[];
            tmpArray = new int[m_nDataLenBytes];
            // Each byte is read most-significant bit first, and the first byte read fills the last
            // slot of tmpArray. The loop below then treats slot 0 as most significant, so the
            // buffer holds the value low byte first. For example, 0x34 followed by 0x12 gives
            // 0x1234.
            for (i = 0; i < (m_nDataLenBytes * BITS_IN_BYTE); i++) {
               tmpArray[m_nDataLenBytes - (i / BITS_IN_BYTE) - 1] *= 2;
               tmpArray[m_nDataLenBytes - (i / BITS_IN_BYTE) - 1] += get(buffer, tNVRAMOffset, i, false);
            }
            for (i = 0; i < m_nDataLenBytes; i++) {
               nValue *= 256;
               nValue += tmpArray[i];
            }
         }
         // Long.toHexString writes lowercase digits with no leading zeros and no 'h' suffix, so
         // 0x0A becomes "a".
         m_lineSuffixString = m_lineSuffixString.concat(Long.toHexString(nValue));
      } else if (m_nLineType == LINE_TYPE_STRING) {
         byte bytearray[] = new byte[m_nDataLenBytes];
         // String lines always have 0 extra bits from decodeSampleLine, so this reads exactly
         // m_nDataLenBytes whole bytes, each most-significant bit first.
         for (i = 0; i < (m_nDataLenBytes * BITS_IN_BYTE) + m_nDataLenBits; i++) {
            bytearray[i / BITS_IN_BYTE] *= 2;
            bytearray[i / BITS_IN_BYTE] += get(buffer, tNVRAMOffset, i, false);
         }
         for (i = 0; i < m_nDataLenBytes; i++) {
            // Java bytes are signed, so bytes of 0x80 and above compare as negative here and are
            // also turned into spaces, along with control characters.
            if (bytearray[i] < 0x20) {
               bytearray[i] = 0x20;
            }
         }
         m_lineSuffixString = m_lineSuffixString.concat(HBAConstants.getString("Quote") +
                                 new String(bytearray) +
                                 HBAConstants.getString("Quote")); //$NON-NLS-1$
      } else {
         // The suffix is left as just the space text.
         return false;
      }
      // Every successful path, including the comment path, ends with this end text.
      m_lineSuffixString = m_lineSuffixString.concat(HBAConstants.getString("NVRAM_DEF_End_Of_File")); //$NON-NLS-1$
      return true;
   }

   /**
    * Returns bit number offset, counted from the bit position in tNVRAMOffset, as 0 or 1. The
    * littleEndian flag only chooses how bits are numbered within a byte.
    */
   static byte get(byte buffer[], NVRAMOffset tNVRAMOffset, int offset, boolean littleEndian) {
      // For example, nByte 4, nBit 3 and offset 10 give position 13, so the bit is in byte 5 at
      // bit 5.
      int myByteOffset = tNVRAMOffset.nByte + ((tNVRAMOffset.nBit + offset) / BITS_IN_BYTE);
      int myBitOffset = (tNVRAMOffset.nBit + offset) % BITS_IN_BYTE;
      // By default bit 0 is the most significant bit, 0x80. For bit 5 the mask is 1 << 2 = 0x04,
      // while the little-endian numbering gives 1 << 5 = 0x20.
      byte bitSet = (byte)(1 << (BITS_IN_BYTE - myBitOffset - 1));
      if (littleEndian) {
         bitSet = (byte)(1 << myBitOffset);
      }
      // Casting 1 << 7 to byte gives -128, but its bit pattern is still 0x80, so the test works
      // for every position.
      if ((buffer[myByteOffset] & bitSet) == 0) {
         return 0;
      } else {
         return 1;
      }
   }

}
