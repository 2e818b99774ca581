/*
 * Reads and edits a byte array of adapter Vital Product Data laid out as tagged records. A tag
 * byte of 0x90, 0x91 or 0x78 is passed over as a three-byte header, and 0x82 carries a two-byte
 * little-endian length. Any other position is read as a two-character keyword, a one-byte length
 * and that many value bytes. Each public lookup or update walks the records from index 0 with this
 * same stepping and stops at the first SN, RM or RV keyword it is after, writing edits into the
 * held array in place. The checksum methods use the RV value offset to make and test a sum over
 * every byte up to it, and PrintVpd renders known records as labelled, tab-indented text in m_sb.
 */
package com.rennemex.qms.hba.ui;

import com.rennemex.qms.hba.HBAConstants;
import com.rennemex.util.Trace;

/**
 * This class parses out the various fields of the Vital Product Data returned
 * from the hba adapter.
 */
public class VPD {

    /**
     * Output buffer for PrintField; it stays null until PrintVpd creates a new one, and PrintField
     * is only called from inside PrintVpd's walk.
     */
    StringBuffer m_sb = null;

    /**
     * The record bytes that every parse, update and print method walks; the update methods write
     * into this same array, and getRealData hands it back.
     */
    byte[] m_Data = null;

    /**
     * Tab count from the second constructor; it is only used to build m_TabString.
     */
    int m_iTabs = 0;

    /**
     * Prefix placed before every line PrintVpd emits; it stays empty unless the second constructor
     * ran with a positive count.
     */
    String m_TabString = new String("");

    /**
     * Holds the array with no tab indentation; a null array makes every walking method throw a
     * NullPointerException at m_Data.length.
     */
    public VPD(byte[] data) {
        m_Data = data;
    }

    /**
     * Returns the held array itself, so it includes any checksum or version bytes written by the
     * update methods.
     */
    public byte[] getRealData() {
        return m_Data;
    }

    /**
     * A count of zero or less leaves the prefix empty; 2 builds two tab characters before each
     * printed line.
     */
    public VPD(byte[] data, int iTabs) {
        m_Data = data;
        m_iTabs = iTabs;

        for (int i = 0; i < m_iTabs; i++) {
            m_TabString += "\t";
        }
    }

    /**
     * Masking with 0xFF lets a sign-extended byte still match, e.g. (byte) 0x82 is -126 as an int
     * and masks back to 0x82. The end and RO/RW tags give an empty label and any other tag gives
     * UNKNOWN, and PrintField prints neither.
     */
    private String parseResourceFieldName(int id) {
        String name = null;

        switch (id & 0xFF) {
        case 0x78:
            name = ""; //end of resource
            break;
        case 0x82:
            name = "  Product Identifier:\t\t";
            break;
        case 0x90:
            name = ""; //read-only resource
            break;
        case 0x91:
            name = ""; //read-write resource
            break;
        default:
            name = "UNKNOWN";
            break;
        }
        return name;
    }

    /**
     * Keywords match in any letter case and labels carry tabs for column alignment; YA gives an
     * empty label and an unlisted keyword gives UNKNOWN, both of which PrintField leaves out. code
     * must not be null.
     */
    private String parseVPDKeywordName(String code) {
        String name = null;
        if (code.equalsIgnoreCase("PN")) {
            name = "  Part Number:\t\t\t";
        } else if (code.equalsIgnoreCase("EC")) {
            name = "  Engineering Date Code:\t\t";
        } else if (code.equalsIgnoreCase("SN")) {
            name = "  Serial Number:\t\t";
        } else if (code.equalsIgnoreCase("V0")) {
            name = "  Misc. Information:\t\t";
        } else if (code.equalsIgnoreCase("V2")) {
            name = "  Manufacturing Date Code:\t\t";
        } else if (code.equalsIgnoreCase("MN")) {
            name = "  Manufacturing Id:\t\t";
        } else if (code.equalsIgnoreCase("RV")) {
            name = "  Checksum & Reserved:\t\t\t";
        } else if (code.equalsIgnoreCase("V1")) {
            name = "  EFI Driver Version:\t\t";
        } else if (code.equalsIgnoreCase("V3")) {
            name = "  Firmware Version:\t\t";
        } else if (code.equalsIgnoreCase("V4")) {
            name = "  BIOS Version:   \t\t";
        } else if (code.equalsIgnoreCase("V5")) {
            name = "  FCode Version:\t\t";
        } else if (code.equalsIgnoreCase("YA")) {
            name = "";
        } else if (code.equalsIgnoreCase("RW")) {
            name = "  Remaining RW Data:\t\t\t";
        } else if (code.equalsIgnoreCase("RM")) {
            name = "  Flash Image Version:\t\t";
        } else if (code.equalsIgnoreCase("FN")) {
            name = "  FRU Number:\t\t\t";
        } else if (code.equalsIgnoreCase("FC")) {
            name = "  FC Code:\t\t\t";
        } else
            name = "UNKNOWN";

        return name;
    }

    /*------------------------------------------------------------------
     * Method:    isSerialNumber 
     */
    private boolean isSerialNumber(String code) {
        // Case is ignored, so sn and Sn also count as the serial number keyword.
        boolean isSerialNumber = false;

        if (code.equalsIgnoreCase("SN")) {
            isSerialNumber = true;
        }
        return isSerialNumber;
    }

    /*______________________________________________________________________________
     |
     |  FindSerialNumberField
     |  Finds the Serial Number field from a 
     |  VPD information and returns a String with the information.
     |  --------------------------------------------------------------------------
     */

    /*------------------------------------------------------------------
     * Method:    FindSerialNumberField 
     */
    private String FindSerialNumberField(byte[] vpd, int opcodeoffset,
            int offset, int len_value) {
        String serialNumber = null;
        // The two record bytes are decoded with the platform default charset as the keyword; the
        // value then runs len_value bytes from offset and must lie inside the array, or the String
        // constructor throws IndexOutOfBoundsException.
        String rwvalue = new String(vpd, opcodeoffset, 2);

        if (isSerialNumber(rwvalue)) {
            serialNumber = new String(vpd, offset, len_value);
        }
        return serialNumber;
    }

    public String ParseVpdSerialNumber(byte[] vpd) {
        int index = 0;
        int len_value = 0;
        String serialNumber = null;
        // Each pass needs the tag byte and two more, hence index + 2 < length. Example: 0x90 at
        // index 0 moves to 3; keyword PN at 3 with length byte 8 at index 5 has value bytes 6 to
        // 13, and the next record starts at 14. A 0x78 tag does not end this walk; it is stepped
        // over like 0x90.
        for (index = 0; index + 2 < vpd.length; index += (3 + len_value)) {
            len_value = 0;

            if ((vpd[index] & 0xFF) == 0x78) {
                /* end of resource */
                len_value = 0;
            } else if (((vpd[index] & 0xFF) == 0x90)
                    || ((vpd[index] & 0xFF) == 0x91)) {
                /* RO / RW VPD resource */
                len_value = 0;
            } else if ((vpd[index] & 0xFF) == 0x82) {
                // The 0x82 length is two bytes, low byte first, read from the two bytes after the
                // tag. For example, 0x20 then 0x01 give 32 + 256 = 288, and the identifier text
                // is stepped over.
                len_value = ((vpd[index + 1] & 0xFF) + (vpd[index + 2] & 0xFF) * 256);
            } else {
                // For keyword records the third byte is the length, masked so 0xC8 reads as 200
                // rather than -56.
                len_value = vpd[index + 2] & 0xFF;
                // Designate the serial number field.
                serialNumber = FindSerialNumberField(vpd, index, index + 3,
                        len_value);
            }
            // Stops at the first SN field; when none is found the whole array is walked and null
            // is returned.
            if (serialNumber != null) {
                break;
            }
        }
        return serialNumber;
    }

    /*------------------------------------------------------------------
     * Method:    isFlashVersion 
     */
    private boolean isFlashVersion(String code) {
        boolean isFlashVersion = false;

        // Matches RM in any letter case.
        if (code.equalsIgnoreCase("RM")) {
            isFlashVersion = true;
        }

        return isFlashVersion;
    }

    /*------------------------------------------------------------------
     * Method:    isChecksum 
     */
    private boolean isChecksum(String code) {
        boolean isChecksum = false;

        // Matches RV in any letter case.
        if (code.equalsIgnoreCase("RV")) {
            isChecksum = true;
        }
        return isChecksum;
    }

    /*______________________________________________________________________________
     |
     |  FindFlashChecksumField
     |  Finds the Remaining Read/Write Flash Checksum Field from a
     |  VPD information and returns a String.
     |  --------------------------------------------------------------------------
     */

    /*------------------------------------------------------------------
     * Method:    FindFlashChecksumField 
     */
    private String FindFlashChecksumField(byte[] vpd, int opcodeoffset,
            int offset, int len_value) {
        String checksum = null;

        // Returns the whole RV value as text; ParseVpdChecksum keeps only its first character as
        // the checksum.
        String rwvalue = new String(vpd, opcodeoffset, 2);

        if (isChecksum(rwvalue)) {
            checksum = new String(vpd, offset, len_value);
        }
        return checksum;
    }

    /*______________________________________________________________________________
     |
     |  FindFlashChecksumOffset
     |  Finds the Remaining Read/Write Flash Checksum Field from a
     |  VPD information and returns the offset into the VPD byte array.
     |  --------------------------------------------------------------------------
     */

    /*------------------------------------------------------------------
     * Method:    FindFlashChecksumOffset 
     */
    private int FindFlashChecksumOffset(byte[] vpd, int opcodeoffset,
            int offset, int len_value) {
        // Zero means not found; a real value offset is index + 3, so it is at least 3 and never
        // collides with that.
        int checksum = 0;

        String rwvalue = new String(vpd, opcodeoffset, 2);

        if (isChecksum(rwvalue)) {
            checksum = offset;
        }
        return checksum;
    }

    /*______________________________________________________________________________
     |
     |  FindFlashVersionField
     |  Finds the Remaining Read/Write Flash Version Field from a 
     |  VPD information and returns a String with the information.
     |  --------------------------------------------------------------------------
     */

    /*------------------------------------------------------------------
     * Method:    FindFlashVersionField 
     */
    private String FindFlashVersionField(byte[] vpd, int opcodeoffset,
            int offset, int len_value) {
        String flashVersion = null;
        String rwvalue = new String(vpd, opcodeoffset, 2);

        if (isFlashVersion(rwvalue)) {
            flashVersion = new String(vpd, offset, len_value);
        }
        return flashVersion;
    }

    /*______________________________________________________________________________
     |
     |  UpdateChecksumField
     |  Finds the Remaining Read/Write Flash Checksum Field from a
     |  VPD information and sets the checksum to newChecksum.
     |  --------------------------------------------------------------------------
     */

    /*------------------------------------------------------------------
     * Method:    UpdateChecksumField 
     */
    public String UpdateChecksumField(byte[] vpd, int opcodeoffset, int offset,
            int len_value, byte newChecksum) {
        String checksum = null;
        // For an RV record only the first value byte is overwritten, in place; the keyword text
        // returned, not the value, is what tells UpdateVpdChecksum to stop walking.
        String rwvalue = new String(vpd, opcodeoffset, 2);
        int iStatus = 0;

        if (isChecksum(rwvalue)) {
            vpd[offset] = newChecksum;
            return rwvalue;
        }
        return null;
    }

    /*______________________________________________________________________________
     |
     |  UpdateFlashVersionField
     |  Finds the Remaining Read/Write Flash Version field from a
     |  VPD information and updates it to the newVersion.
     |  --------------------------------------------------------------------------
     */

    /*------------------------------------------------------------------
     * Method:    UpdateFlashVersionField 
     */
    public String UpdateFlashVersionField(byte[] vpd, int opcodeoffset,
            int offset, int len_value, byte[] newVersion) {
        String flashVersion = null;
        String rwvalue = new String(vpd, opcodeoffset, 2);

        if (isFlashVersion(rwvalue)) {
            int iMajor = 0;
            int iMinor = 0;
            int iSubMinor = 0;

            // Each part is read as a signed byte, so 200 arrives as -56 and fails the range check;
            // newVersion needs at least three elements.
            iMajor = (int) newVersion[0];
            iMinor = (int) newVersion[1];
            iSubMinor = (int) newVersion[2];
            boolean bValid = true;

            // Do some checking here to make sure that the version numbers
            // are in valid ranges.
            if ((iMajor < 0) || (iMajor > 99)) {
                Trace.warn("Invalid Major version #:  " + iMajor + ".");
                bValid = false;
            }
            if ((iMinor < 0) || (iMinor > 99)) {
                Trace.warn("Invalid Minor version #:  " + iMinor + ".");
                bValid = false;
            }
            if ((iSubMinor < 0) || (iSubMinor > 99)) {
                Trace.warn("Invalid Sub Minor version #:  " + iSubMinor + ".");
                bValid = false;
            }

            // When any part is outside 0 to 99 nothing is written and null is returned, so
            // UpdateVpdFlashVersionNumber keeps walking as though this RM field had not matched.
            if (bValid) {
                // Write out the new version.
                String majorString = "" + iMajor;
                String minorString = "" + iMinor;
                String subMinorString = "" + iSubMinor;

                int iTempOffset = 0;
                // The parts go into six ASCII digits from offset, two per part with a leading zero
                // when needed: {4, 12, 7} is written as 041207. The writes cover offset through
                // offset + 5 whatever len_value is, so the field needs six bytes.
                iTempOffset = offset;
                if (majorString.length() < 2) {
                    vpd[iTempOffset] = (byte) '0';
                    vpd[iTempOffset + 1] = (byte) majorString.charAt(0);
                } else if (majorString.length() == 2) {
                    vpd[iTempOffset] = (byte) majorString.charAt(0);
                    vpd[iTempOffset + 1] = (byte) majorString.charAt(1);
                } else {
                    bValid = false;
                }
                iTempOffset += 2;
                if (minorString.length() < 2) {
                    vpd[iTempOffset] = (byte) '0';
                    vpd[iTempOffset + 1] = (byte) minorString.charAt(0);
                } else if (minorString.length() == 2) {
                    vpd[iTempOffset] = (byte) minorString.charAt(0);
                    vpd[iTempOffset + 1] = (byte) minorString.charAt(1);
                } else {
                    bValid = false;
                }
                iTempOffset += 2;
                if (subMinorString.length() < 2) {
                    vpd[iTempOffset] = (byte) '0';
                    vpd[iTempOffset + 1] = (byte) subMinorString.charAt(0);
                } else if (subMinorString.length() == 2) {
                    vpd[iTempOffset] = (byte) subMinorString.charAt(0);
                    vpd[iTempOffset + 1] = (byte) subMinorString.charAt(1);
                } else {
                    bValid = false;
                }

                if (bValid) {
                    // Returns the whole value field after the write, so any bytes after the six
                    // digits are included in the text.
                    flashVersion = new String(vpd, offset, len_value);
                }
            }
        }
        return flashVersion;
    }

    /*------------------------------------------------------------------
     * Method:    CompareVpdFlashVersionNumber
     */
    public int CompareVpdFlashVersionNumber(byte[] newVersion) {
        // Starts at 1, which is also the result when no RM field exists or a number cannot be
        // parsed.
        int index = 0;
        String flashVersion = null;
        int len_value = 0;
        int iValue = 1;

        // Locate the version within the vpd data.
        for (index = 0; index + 2 < m_Data.length; index += (3 + len_value)) {
            len_value = 0;

            if ((m_Data[index] & 0xFF) == 0x78) {
                /* end of resource */
                len_value = 0;
            } else if (((m_Data[index] & 0xFF) == 0x90)
                    || ((m_Data[index] & 0xFF) == 0x91)) {
                /* RO / RW VPD resource */
                len_value = 0;
            } else if ((m_Data[index] & 0xFF) == 0x82) {
                // Same two-byte little-endian length as the serial number walk, so the identifier
                // text is stepped over.
                len_value = ((m_Data[index + 1] & 0xFF) + (m_Data[index + 2] & 0xFF) * 256);
            } else {
                len_value = m_Data[index + 2] & 0xFF;
                // Only an RM keyword gives a non-null result and ends the walk.
                flashVersion = FindFlashVersionField(m_Data, index, index + 3,
                        len_value);
            }
            if (flashVersion != null) {
                break;
            }
        }

        if (flashVersion != null) {
            // Now compare the newVersion with the latest version found in the data.
            String newVersionString = buildVersionString(newVersion);

            try {
                // Both sides are six zero-padded digits, so integer order matches major, then
                // minor, then sub-minor order: stored 041207 is 41207 and {4, 13, 0} builds
                // 041300, 41300, giving 1. A stored value with spaces or other characters, or an
                // empty string from an out-of-range newVersion, makes parseInt throw, and the
                // catch leaves 1.
                int iCurrentVersion = Integer.parseInt(flashVersion);
                int iNewVersion = Integer.parseInt(newVersionString);

                if (iNewVersion > iCurrentVersion) {
                    iValue = 1;
                } else if (iNewVersion < iCurrentVersion) {
                    iValue = -1;
                } else {
                    iValue = 0;
                }
            } catch (Exception ex) {
                Trace.warn("Unable to compare versions.");
            }
        }

        return iValue;
    }

    /*------------------------------------------------------------------
     * Method:    buildVersionString
     */
    public String buildVersionString(byte[] newVersion) {
        // Extract only the major minor and sub minor version numbers from the
        // parameter newVersion.
        int iMajor = 0;
        int iMinor = 0;
        int iSubMinor = 0;

        // Six bytes, two ASCII digits for each of the three parts.
        byte[] version = new byte[6];

        iMajor = newVersion[0];
        iMinor = newVersion[1];
        iSubMinor = newVersion[2];
        boolean bValid = true;

        // Stays empty when any part lies outside 0 to 99.
        String versionString = "";
        // Do some checking here to make sure that the version numbers
        // are in valid ranges.
        if ((iMajor < 0) || (iMajor > 99)) {
            Trace.warn("Invalid Major version #:  " + iMajor + ".");
            bValid = false;
        }
        if ((iMinor < 0) || (iMinor > 99)) {
            Trace.warn("Invalid Minor version #:  " + iMinor + ".");
            bValid = false;
        }
        if ((iSubMinor < 0) || (iSubMinor > 99)) {
            Trace.warn("Invalid Sub Minor version #:  " + iSubMinor + ".");
            bValid = false;
        }

        if (bValid) {
            // Write out the new version as three zero-padded 2 digit numbers.
            String majorString = "" + iMajor;
            String minorString = "" + iMinor;
            String subMinorString = "" + iSubMinor;

            int iTempOffset = 0;
            if (majorString.length() < 2) {
                version[iTempOffset] = (byte) '0';
                version[iTempOffset + 1] = (byte) majorString.charAt(0);
            } else if (majorString.length() == 2) {
                version[iTempOffset] = (byte) majorString.charAt(0);
                version[iTempOffset + 1] = (byte) majorString.charAt(1);
            } else {
                bValid = false;
            }
            iTempOffset += 2;
            if (minorString.length() < 2) {
                version[iTempOffset] = (byte) '0';
                version[iTempOffset + 1] = (byte) minorString.charAt(0);
            } else if (minorString.length() == 2) {
                version[iTempOffset] = (byte) minorString.charAt(0);
                version[iTempOffset + 1] = (byte) minorString.charAt(1);
            } else {
                bValid = false;
            }
            iTempOffset += 2;
            if (subMinorString.length() < 2) {
                version[iTempOffset] = (byte) '0';
                version[iTempOffset + 1] = (byte) subMinorString.charAt(0);
            } else if (subMinorString.length() == 2) {
                version[iTempOffset] = (byte) subMinorString.charAt(0);
                version[iTempOffset + 1] = (byte) subMinorString.charAt(1);
            } else {
                bValid = false;
            }
            if (bValid) {
                // Example: {0, 5, 10} gives 000510.
                versionString = new String(version, 0, 6);
            }
        }

        return versionString;
    }

    /*------------------------------------------------------------------
     * Method:    VerifyVpdChecksum
     */
    public int VerifyVpdChecksum() {
        // Returns 0 when the bytes from index 0 through the checksum byte add up to a multiple of
        // 256, otherwise the low byte of that sum; returns 1 when no RV field is found.
        int sum = 0;
        byte cursum = 0;
        int offset = 0;

        // The stored checksum is read only to show in the warning.
        cursum = ParseVpdChecksum();
        offset = ParseVpdChecksumOffset();
        if (offset != 0) {
            // Sum all bytes up to and including the checksum byte.
            for (int i = 0; i <= offset; i++) {
                // Bytes are added as signed values, but after masking the low byte matches the
                // unsigned sum, since -1 and 255 agree mod 256.
                sum += m_Data[i];
            }

            sum &= 0xFF;

            if (sum != 0) {
                Trace.warn(" Checksum error, calculated: " + sum
                        + "  checksum: " + cursum + ".");
            }
        } else {
            Trace.warn(" No checksum field found in vpd\n");
            return 1;
        }
        return sum;
    }

    /*------------------------------------------------------------------
     * Method:    CalculateVpdChecksum
     */
    public int CalculateVpdChecksum() {
        // Writes a checksum byte that makes the bytes from index 0 through the RV value byte sum
        // to zero mod 256, the rule VerifyVpdChecksum tests. Returns 0 once written and 1 when no
        // RV field exists or the write finds none.
        int sum = 0;
        byte cursum = 0;
        int offset = 0;

        cursum = ParseVpdChecksum();
        offset = ParseVpdChecksumOffset();
        if (offset != 0) {
            // Zeroes the stored checksum byte before the new value is worked out.
            String valueString = UpdateVpdChecksum((byte) 0);

            // Sums only the bytes before the checksum byte, as signed values.
            for (int i = 0; i < offset; i++) {
                sum += m_Data[i];
            }
            // Two's complement so that all bytes including the checksum sum to zero.
            sum = ~sum + 1;
            // Example: if those bytes sum to 0x2D3, ~0x2D3 + 1 is -0x2D3 and masking gives 0x2D;
            // then 0xD3 + 0x2D = 0x100, so a later verify sees 0.
            sum &= 0xFF;

            // This second walk finds the same RV field and stores the new checksum in m_Data.
            valueString = UpdateVpdChecksum((byte) sum);
            if (valueString == null) {
                Trace
                        .warn(" CalculateVpdChecksum: Failed to update checksum.\n");
                return 1;
            } else {
                return 0;
            }
        } else {
            Trace
                    .warn(" CalculateVpdChecksum: No checksum field found in vpd\n");
            return 1;
        }
    }

    /*------------------------------------------------------------------
     * Method:    ParseVpdChecksum 
     */
    public byte ParseVpdChecksum() {
        // Finds the first RV field and returns its first value character narrowed to a byte, or -1
        // when there is none.
        int index = 0;
        int len_value = 0;
        String checksum = null;

        for (index = 0; index + 2 < m_Data.length; index += (3 + len_value)) {
            len_value = 0;

            if ((m_Data[index] & 0xFF) == 0x78) {
                /* end of resource */
                len_value = 0;
            } else if (((m_Data[index] & 0xFF) == 0x90)
                    || ((m_Data[index] & 0xFF) == 0x91)) {
                /* RO / RW VPD resource */
                len_value = 0;
            } else if ((m_Data[index] & 0xFF) == 0x82) {
                len_value = ((m_Data[index + 1] & 0xFF) + (m_Data[index + 2] & 0xFF) * 256);
            } else {
                len_value = m_Data[index + 2] & 0xFF;
                checksum = FindFlashChecksumField(m_Data, index, index + 3,
                        len_value);
            }
            if (checksum != null) {
                break;
            }
        }
        byte bValue = -1;

        if (checksum != null) {
            char[] cValue = checksum.toCharArray();

            // The character came from default-charset decoding, and only its low eight bits are
            // kept.
            bValue = (byte) (cValue[0] & 0xFF);
        }
        return bValue;
    }

    /*------------------------------------------------------------------
     * Method:    ParseVpdChecksumOffset
     */
    public int ParseVpdChecksumOffset() {
        // Returns the array index of the first RV value byte, or 0 when no RV field exists;
        // VerifyVpdChecksum and CalculateVpdChecksum sum up to this index.
        int index = 0;
        int len_value = 0;
        int checksum = 0;

        for (index = 0; index + 2 < m_Data.length; index += (3 + len_value)) {
            len_value = 0;

            if ((m_Data[index] & 0xFF) == 0x78) {
                /* end of resource */
                len_value = 0;
            } else if (((m_Data[index] & 0xFF) == 0x90)
                    || ((m_Data[index] & 0xFF) == 0x91)) {
                /* RO / RW VPD resource */
                len_value = 0;
            } else if ((m_Data[index] & 0xFF) == 0x82) {
                len_value = ((m_Data[index + 1] & 0xFF) + (m_Data[index + 2] & 0xFF) * 256);
            } else {
                len_value = m_Data[index + 2] & 0xFF;
                checksum = FindFlashChecksumOffset(m_Data, index, index + 3,
                        len_value);
            }
            if (checksum != 0) {
                break;
            }
        }
        return checksum;
    }

    /*------------------------------------------------------------------
     * Method:    ParseVpdFlashVersionNumber
     */
    public String ParseVpdFlashVersionNumber() {
        // Returns the first RM value exactly as stored, with no trimming or range check, or null
        // when there is none.
        int index = 0;
        String flashVersion = null;
        int len_value = 0;

        // Locate the version within the vpd data.
        for (index = 0; index + 2 < m_Data.length; index += (3 + len_value)) {
            len_value = 0;

            if ((m_Data[index] & 0xFF) == 0x78) {
                /* end of resource */
                len_value = 0;
            } else if (((m_Data[index] & 0xFF) == 0x90)
                    || ((m_Data[index] & 0xFF) == 0x91)) {
                /* RO / RW VPD resource */
                len_value = 0;
            } else if ((m_Data[index] & 0xFF) == 0x82) {
                len_value = ((m_Data[index + 1] & 0xFF) + (m_Data[index + 2] & 0xFF) * 256);
            } else {
                len_value = m_Data[index + 2] & 0xFF;
                flashVersion = FindFlashVersionField(m_Data, index, index + 3,
                        len_value);
            }
            if (flashVersion != null) {
                break;
            }
        }
        return flashVersion;
    }

    /*------------------------------------------------------------------
     * Method:    UpdateVpdChecksum
     */
    public String UpdateVpdChecksum(byte newChecksum) {
        // Writes newChecksum over the first RV value byte in m_Data and returns the keyword text,
        // or null when no RV record exists; it does not compute a sum itself.
        int index = 0;
        String checksum = null;
        int len_value = 0;

        for (index = 0; index + 2 < m_Data.length; index += (3 + len_value)) {
            len_value = 0;

            if ((m_Data[index] & 0xFF) == 0x78) {
                /* end of resource */
                len_value = 0;
            } else if (((m_Data[index] & 0xFF) == 0x90)
                    || ((m_Data[index] & 0xFF) == 0x91)) {
                /* RO / RW VPD resource */
                len_value = 0;
            } else if ((m_Data[index] & 0xFF) == 0x82) {
                len_value = ((m_Data[index + 1] & 0xFF) + (m_Data[index + 2] & 0xFF) * 256);
            } else {
                len_value = m_Data[index + 2] & 0xFF;
                checksum = UpdateChecksumField(m_Data, index, index + 3,
                        len_value, newChecksum);
            }
            if (checksum != null) {
                break;
            }
        }
        return checksum;
    }

    /*------------------------------------------------------------------
     * Method:    UpdateVpdFlashVersionNumber
     */
    public String UpdateVpdFlashVersionNumber(byte[] newVersion) {
        // Writes the three version parts into the first RM field of m_Data as six digits and
        // returns that field's text. It returns null when no RM field exists or any part lies
        // outside 0 to 99.
        int index = 0;
        String flashVersion = null;
        int len_value = 0;

        // Locate the version within the vpd data.
        for (index = 0; index + 2 < m_Data.length; index += (3 + len_value)) {
            len_value = 0;

            if ((m_Data[index] & 0xFF) == 0x78) {
                /* end of resource */
                len_value = 0;
            } else if (((m_Data[index] & 0xFF) == 0x90)
                    || ((m_Data[index] & 0xFF) == 0x91)) {
                /* RO / RW VPD resource */
                len_value = 0;
            } else if ((m_Data[index] & 0xFF) == 0x82) {
                len_value = ((m_Data[index + 1] & 0xFF) + (m_Data[index + 2] & 0xFF) * 256);
            } else {
                len_value = m_Data[index + 2] & 0xFF;
                flashVersion = UpdateFlashVersionField(m_Data, index,
                        index + 3, len_value, newVersion);
            }
            if (flashVersion != null) {
                break;
            }
        }

        return flashVersion;
    }

    /*------------------------------------------------------------------
     * Method:    PrintField 
     */
    private void PrintField(byte[] vpd, int opcodeoffset, int offset,
            int len_value) {
        // The first two record bytes are decoded as a keyword even for tag records; only the
        // keyword branch uses them.
        String rwvalue = new String(vpd, opcodeoffset, 2);

        if ((vpd[opcodeoffset] & 0xFF) == 0x82) {
            String Name = parseResourceFieldName(vpd[opcodeoffset & 0xFF]);
            // For tag 0x82 the value is len_value bytes of identifier text, printed untrimmed.
            String value = new String(vpd, offset, len_value);
            String line = Name + " " + value;

            line = line
                    + System.getProperty(HBAConstants.getString("line_separator"));
            // Only lines with a real label reach the buffer, each preceded by the tab prefix.
            if (!Name.equalsIgnoreCase("UNKNOWN") && (Name.length() > 0)) {
                m_sb.append(m_TabString + line);
            }
        } else if (((vpd[opcodeoffset] & 0xFF) == 0x90)
                || ((vpd[opcodeoffset] & 0xFF) == 0x91)
                || ((vpd[opcodeoffset] & 0xFF) == 0x78)) {
            String Name = parseResourceFieldName(vpd[opcodeoffset] & 0xFF);
            String line = Name;

            line = line
                    + System.getProperty(HBAConstants.getString("line_separator"));
            if (!Name.equalsIgnoreCase("UNKNOWN") && (Name.length() > 0)) {
                m_sb.append(m_TabString + line);
            }
        } else {
            if (rwvalue.equalsIgnoreCase("RV")
                    || rwvalue.equalsIgnoreCase("RW")) {
                // The checksum and RW fields are formatted but not added to the output.
                String line = parseVPDKeywordName(rwvalue);

                // Shows only the first value byte in hex, without a leading zero: 0x2D prints as
                // 0x2d and 5 as 0x5.
                line = line + " 0x"
                        + Integer.toHexString(vpd[offset] & 0xFF);
                line = line
                        + System.getProperty(HBAConstants.getString("line_separator"));
            } else {
                String Name = parseVPDKeywordName(rwvalue);
                // The value is trimmed of leading and trailing characters at or below a space
                // before printing; YA and unknown keywords produce no output.
                String value = new String(vpd, offset, len_value);
                String line = Name + " " + value.trim();

                line = line
                        + System.getProperty(HBAConstants.getString("line_separator"));
                if (!Name.equalsIgnoreCase("UNKNOWN") && (Name.length() > 0)) {
                    m_sb.append(m_TabString + line);
                }
            }
        }
    }

    /*------------------------------------------------------------------
     * Method:    PrintVpd 
     */
    public StringBuffer PrintVpd() {
        int index = 0;
        int len_value = 0;
        // Each call starts a fresh buffer that begins with one line separator.
        m_sb = new StringBuffer();

        m_sb.append(System.getProperty(HBAConstants.getString("line_separator")));

        while ((index + 2) < m_Data.length) {
            len_value = 0;

            // Unlike the lookups, printing stops at the first 0x78 tag, so records after it are
            // never shown.
            if ((m_Data[index] & 0xFF) == 0x78) {
                len_value = 0;
                PrintField(m_Data, index, index + 3, len_value);
                /* end of resource */
                break;
            } else if (((m_Data[index] & 0xFF) == 0x90)
                    || ((m_Data[index] & 0xFF) == 0x91)) {
                len_value = 0;
                /* RO / RW VPD resource */
                PrintField(m_Data, index, index + 3, len_value);
            } else if ((m_Data[index] & 0xFF) == 0x82) {
                len_value = ((m_Data[index + 1] & 0xFF) + (m_Data[index + 2] & 0xFF) * 256);
                PrintField(m_Data, index, index + 3, len_value);
            } else {
                len_value = m_Data[index + 2] & 0xFF;
                PrintField(m_Data, index, index + 3, len_value);
            }
            // Moves past the three header bytes and the value; for 0x90 and 0x91 this lands on the
            // first keyword record.
            index += (3 + len_value);
        }

        // Returns the same buffer held in m_sb; the next call replaces it with a new one.
        return m_sb;
    }
}
