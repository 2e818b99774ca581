/*
 * Turns one line of a sample definition file into a line type, an output prefix and a field width,
 * and later turns that field into text using bytes from an NVRAM buffer. NVRAMByteToFile sets
 * m_sampleLineString on a new entry and calls decodeSampleLine, or fills the fields directly for
 * its default template. Its buildVectorStrings then calls buildSuffixString on each entry with a
 * running NVRAMOffset, moving it on by m_nDataLenBytes and m_nDataLenBits after each call.
 * writeVectorStringsToFile writes m_linePrefixString followed by m_lineSuffixString, so both must
 * be set before that step.
 */
package com.rennemex.qms.hba.ui;

import com.rennemex.util.Trace;

class NVRAMDatFileEntry {

    // type of .dat file line
    static final int LINE_TYPE_ERROR = -1;               // This line could not be decoded
    static final int LINE_TYPE_COMMENT = 0;              // This was a comment line
    static final int LINE_TYPE_DATA = 1;                 // This is a data line
    static final int LINE_TYPE_SS_VENDOR_ID = 2;         // this line defines the subsystem vendor ID
    static final int LINE_TYPE_SS_DEVICE_ID = 3;         // this line defines the subsystem device ID
    static final int LINE_TYPE_STRING = 4;               // String

    static final int BITS_IN_BYTE = 8;                   // size of byte

    // intitialize Regex strings
    static final char commentchar = ';';
    /**
     * The prefix is lowercased and searched for these labels and their older forms. A vendor match
     * is tested first, so a prefix that holds both a vendor and a device label counts as a vendor
     * line.
     */
    static final String VENDOR_ID_STRING = new String("Subsystem Vendor ID");
    static final String VENDOR_ID_STRING_OLD = new String("Subsystem ID msw");
    static final String DEV_ID_STRING = new String("Subsystem Device ID");
    static final String DEV_ID_STRING_OLD = new String("Subsystem ID lsw");
    static final String EMPTY_LINE_MATCH_STRING = new String("^(\\s)*$");
    static final RegexIf EMPTY_LINE_MATCH_RegexIf[] = new RegexIf[]{
        new RegexIf(4, null, 0, -1),
    };

    /**
     * decodeSampleLine reads elements of this array by position: 3 and 7 are the low and high
     * digit runs, 11 is the element after "=", and 12 is the value digits. Reordering the entries
     * would change which text those reads return.
     */
    static final RegexIf INT_MATCH_RegexIf[] = new RegexIf[]{
        new RegexIf(0, null, 0, -1),
        new RegexIf(1, "[", 1, 1),                    // [
        new RegexIf(4, null, 0, -1),
        new RegexIf(2, null, 1, -1),                  // {0-9}+

        new RegexIf(4, null, 0, -1),
        new RegexIf(1, "-", 1, 1),                    // -
        new RegexIf(4, null, 0, -1),
        new RegexIf(2, null, 1, -1),                  // {0-9}+
        new RegexIf(1, "]", 1, 1),                    // ]

        new RegexIf(4, null, 0, -1),
        new RegexIf(1, "=", 1, 1),                    // =
        new RegexIf(4, null, 0, -1),
        new RegexIf(2, null, 1, -1),                  // {0-9}+
        new RegexIf(4, null, 0, -1)
    };
    static final String INT_MATCH_STRING = new String("\\[\\s*(\\d+)\\s*\\-\\s*(\\d+)\\s*\\]\\s*=");

    /**
     * Positions are read by number in decodeSampleLine: 5 is the character count and 14 is the
     * element after "=". Any edit here has to keep those indexes in step.
     */
    static final RegexIf STRING_MATCH_RegexIf[] = new RegexIf[]{
        new RegexIf(0, null, 0, -1),
        new RegexIf(1, "[", 1, 1),                    // [
        new RegexIf(4, null, 0, -1),
        new RegexIf(1, "\"", 1, 1),                   // "
        new RegexIf(4, null, 0, -1),
        new RegexIf(2, null, 1, -1),                  // {0-9}+

        new RegexIf(4, null, 0, -1),
        new RegexIf(1, "characters", 1, 1),           // characters
        new RegexIf(4, null, 0, -1),
        new RegexIf(1, "\"", 1, 1),                   // "
        new RegexIf(4, null, 0, -1),
        new RegexIf(1, "]", 1, 1),                    // ]

        new RegexIf(4, null, 0, -1),
        new RegexIf(1, "=", 1, 1),                    // =
        new RegexIf(0, null, 0, -1)
    };
    static final String STR_MATCH_STRING = new String("\\[\\s*\\\"\\s*(\\d+)\\s*characters\\s*\\\"\\s*\\]\\s*=");

    /**
     * Must be set before decodeSampleLine is called, because its first step calls indexOf on it.
     */
    String m_sampleLineString = null;
    String m_linePrefixString = null;
    String m_lineSuffixString = null;
    int m_nLineType = LINE_TYPE_ERROR;
    int m_nDataLenBytes = 0;             // length of data in bytes
    /**
     * Together with m_nDataLenBytes this gives the field width. For example, 1 byte and 3 bits is
     * an 11-bit field.
     */
    int m_nDataLenBits = 0;              // remaining length of data in bits
    int m_nIntegerValue = 0;             // only used for vendor and device ID lines

    /**
     * decode a sample line and set all it's corresponding member variables
     * 
     * @param none
     * void
     */
    void decodeSampleLine() {
        // set up the regex search
        SmallRegex tSmallRegex = new SmallRegex();
        tSmallRegex.setRegexToCheck(EMPTY_LINE_MATCH_RegexIf);

        // search for Empty lines or comments
        if ((m_sampleLineString.indexOf(commentchar) != -1) || tSmallRegex.match(m_sampleLineString)) {
            m_nLineType = LINE_TYPE_COMMENT;
            m_linePrefixString = m_sampleLineString;
            m_nDataLenBytes = 0;
            m_nDataLenBits = 0;
            return;
        }

        // search for string types
        tSmallRegex.setRegexToCheck(STRING_MATCH_RegexIf);
        // The line is lowercased so that "Characters" in any case still matches. The resulting
        // start index is then used to cut the original, un-lowercased line.
        if (tSmallRegex.match(m_sampleLineString.toLowerCase())) {
            // The prefix runs up to and including "=", so the written line is this prefix followed
            // by the suffix built later.
            m_linePrefixString = m_sampleLineString.substring(0, tSmallRegex.getStartIndex(14));
            String stringLengthString = tSmallRegex.getString(5);
            try {
                m_nDataLenBytes = Integer.parseInt(stringLengthString);
            }
            catch(Exception e) {
                Trace.warn("decodeSampleLine(): Exception decoding string" + stringLengthString + e + e.toString()
                        + ".");
                e.printStackTrace();
                m_nLineType = LINE_TYPE_ERROR;
                return;
            } // Catch.
            m_nDataLenBits = 0;
            // Set the Type
            m_nLineType = LINE_TYPE_STRING;
        } else {
            // this must be an integer type
            tSmallRegex.setRegexToCheck(INT_MATCH_RegexIf);
            if (tSmallRegex.match(m_sampleLineString)){
                // The prefix keeps everything through "=" and any space matched after it. Any
                // value written in the sample line is dropped here and replaced with the value
                // read from the buffer.
                m_linePrefixString = m_sampleLineString.substring(0, tSmallRegex.getStartIndex(11));
                String lowBoundaryString = tSmallRegex.getString(3);
                String highBoundaryString = tSmallRegex.getString(7);
                int lowRange = 0;
                int highRange = 0;
                try {
                    lowRange = Integer.parseInt(lowBoundaryString);
                    highRange = Integer.parseInt(highBoundaryString);
                }
                catch(Exception e) {
                    Trace.warn("decodeSampleLine(): Exception decoding string" + lowBoundaryString + highBoundaryString + e + e.toString()
                            + ".");
                    e.printStackTrace();
                    m_nLineType = LINE_TYPE_ERROR;
                    return;
                } // Catch.

                // A range must have a non-negative low bound below its high bound. For example,
                // [5-5] or [-1-9] makes the line an error, and examineFileContents then rejects
                // the whole file.
                if ((lowRange >= highRange) || (lowRange < 0)) {
                    m_nLineType = LINE_TYPE_ERROR;
                    return;
                }

                // find how many bytes and bits are in range
                int nSizeInBits = (int) (Math.log(highRange)/Math.log(2))+1;
                m_nDataLenBytes = nSizeInBits/BITS_IN_BYTE;
                m_nDataLenBits = nSizeInBits % BITS_IN_BYTE;

                // set the type of data
                if (m_linePrefixString.toLowerCase().indexOf(VENDOR_ID_STRING.toLowerCase()) != -1
                        || m_linePrefixString.toLowerCase().indexOf(VENDOR_ID_STRING_OLD.toLowerCase()) != -1) {
                    m_nLineType = LINE_TYPE_SS_VENDOR_ID;
                } else if (m_linePrefixString.toLowerCase().indexOf(DEV_ID_STRING.toLowerCase()) != -1
                        || m_linePrefixString.toLowerCase().indexOf(DEV_ID_STRING_OLD.toLowerCase()) != -1) {
                    m_nLineType = LINE_TYPE_SS_DEVICE_ID;
                } else {
                    m_nLineType = LINE_TYPE_DATA;
                }

                // Only ID lines parse a value. examineFileContents compares it with the adapter's
                // subsystem IDs to pick this definition file.
                if (m_nLineType == LINE_TYPE_SS_DEVICE_ID || m_nLineType == LINE_TYPE_SS_VENDOR_ID) {
                    // get the value
                    String valueString = tSmallRegex.getString(12);
                    try {
                        m_nIntegerValue = Integer.parseInt(valueString.trim());
                    }
                    catch(Exception e) {
                        Trace.warn("decodeSampleLine(): Exception decoding string" + valueString + e + e.toString()
                                + ".");
                        e.printStackTrace();
                        m_nLineType = LINE_TYPE_ERROR;
                        return;
                    } // Catch.
                }
            } else {
                m_nLineType = LINE_TYPE_ERROR;
                return;
            }
        }
        return;
    } // decodeSampleLine

    /**
     * builds the line suffix string
     * 
     * @param buffer, tNVRAMOffset
     * boolean success value
     */
    boolean buildSuffixString(byte[] buffer, NVRAMOffset tNVRAMOffset) {
        // do something different if it's a string type
        m_lineSuffixString = new String(" ");
        // A comment line gets no value, only a space and CR-LF. A line whose type is not comment,
        // data, ID or string returns false, which makes buildVectorStrings fail.
        if (m_nLineType == LINE_TYPE_COMMENT) {
        } else if ((m_nLineType != LINE_TYPE_DATA) && (m_nLineType != LINE_TYPE_SS_DEVICE_ID) && (m_nLineType != LINE_TYPE_SS_VENDOR_ID)) {
            if (m_nLineType != LINE_TYPE_STRING) {
                return false;
            }
            // Fills each byte one bit at a time, most significant bit first. For a string type
            // m_nDataLenBits is 0, so the loop covers exactly the bytes in the array.
            byte[] byteArray = new byte[m_nDataLenBytes];
            for (int idx = 0; idx < m_nDataLenBytes * BITS_IN_BYTE + m_nDataLenBits; idx++) {
                byteArray[idx/BITS_IN_BYTE] *= 2;
                byteArray[idx/BITS_IN_BYTE] += get(buffer, tNVRAMOffset, idx, false);
            }
            m_lineSuffixString = m_lineSuffixString.concat("\"" + new String(byteArray) + "\"");
        } else {
            // if data length in bits is > 0, read the bits in reverse order
            int nValue = 0;
            // Sub-byte fields use least-significant-bit-first positions and start from the highest
            // bit index, so that bit ends up as the most significant bit of nValue. For example,
            // with 3 bits at bit offset 0, the result equals the low three bits of that byte.
            if (m_nDataLenBits > 0) {
                for (int idx = m_nDataLenBytes * BITS_IN_BYTE + m_nDataLenBits - 1; idx >= 0; idx--) {
                    nValue *= 2;
                    nValue += get(buffer, tNVRAMOffset, idx, true);
                }
            } else {
                // Bytes are stored in reverse order and then combined with the first array slot as
                // most significant, so the first buffer byte becomes the low byte. For example,
                // the bytes 0x77 then 0x10 give 0x1077, which is 4215.
                int[] intArray = new int[m_nDataLenBytes];
                for (int idx = 0; idx < m_nDataLenBytes * BITS_IN_BYTE; idx++) {
                    intArray[m_nDataLenBytes - idx/BITS_IN_BYTE - 1] *= 2;
                    intArray[m_nDataLenBytes - idx/BITS_IN_BYTE - 1] += get(buffer, tNVRAMOffset, idx, false);
                }
                for (int idx = 0; idx < m_nDataLenBytes; idx++) {
                    // Warning, magic number
                    nValue *= 256;
                    nValue += intArray[idx];
                }
            }
            // copy nValue into a string
            m_lineSuffixString = m_lineSuffixString.concat(Integer.toString(nValue));
        }
        // Add CR-LF to line
        m_lineSuffixString = m_lineSuffixString.concat(new String("\r\n"));
        return true;
    } // buildSuffixString

    /**
     * get a bits storage location
     * 
     * @param byteArr, tNVRAMOffset, nBitOffset, bReverse
     * byte stored byte
     */
    static byte get(byte[] byteArr, NVRAMOffset tNVRAMOffset, int nBitOffset, boolean bReverse) {
        // Finds the bit at nBitOffset bits past the offset. For example, nByte 2, nBit 5 and
        // nBitOffset 4 give a total of 9, which is byte 3, bit 1.
        int nMyByteOffset = tNVRAMOffset.nByte + (tNVRAMOffset.nBit + nBitOffset)/BITS_IN_BYTE;
        int nMyBitOffset = (tNVRAMOffset.nBit + nBitOffset) % BITS_IN_BYTE;

        int nMask = 1;
        // odd, but do this to avoid complaints of int 0x80 not fit in byte with 1 sign and 7 magnitude
        byte bMask = (byte) (nMask << (BITS_IN_BYTE - nMyBitOffset - 1));
        if (bReverse) {
            bMask = (byte) (nMask << nMyBitOffset);
        }
        // The AND sign-extends both values to int, but a set bit still gives a nonzero result, so
        // 0x80 is tested correctly.
        if ((byteArr[nMyByteOffset] & bMask) == 0) {
            return 0;
        } else {
            return 1;
        }
    } // get
}
