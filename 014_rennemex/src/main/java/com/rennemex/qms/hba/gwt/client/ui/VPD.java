/*
 * Reads and edits a byte array made of tagged records: the tag bytes 0x82 (followed by a 16-bit
 * length), 0x90, 0x91 and 0x78, and two-character keyword entries whose third byte holds the value
 * length. The search, update and print methods each repeat the same walk. The walk starts at index
 * 0, moves on by 3 plus the length each time, and passes every keyword entry to a private matcher.
 * Search and update walks stop at the first entry whose matcher returns a result, and update walks
 * write new ASCII digits or a checksum byte into the array in place. printVpd creates the m_sb
 * buffer that printField appends to, and the checksum and flash-version matchers also send warn
 * messages through FlashValidator.getService() with callBackTrace.
 */
package com.rennemex.qms.hba.gwt.client.ui;

import com.google.gwt.user.client.rpc.AsyncCallback;
import com.rennemex.qms.hba.gwt.client.FlashValidator;
import com.rennemex.qms.hba.gwt.client.util.CallBackUtil;

/**
 * Holds one VPD byte array by reference, so the update methods change the caller's own array and
 * getRealData hands that same array back.
 */
public class VPD {

	
	/**
	 * Output for printVpd; null until printVpd runs and replaced by a new buffer on each call.
	 */
	StringBuffer m_sb = null;
	/**
	 * Array walked by every m_Data method; it may be null, and only printVpd checks for that
	 * before reading m_Data.length.
	 */
	byte[] m_Data = null;

	
	/**
	 * Indent put before every printed line; the two-argument constructor fills m_TabString with
	 * m_iTabs tab characters, so 2 gives two tabs, and the one-argument constructor leaves it
	 * empty.
	 */
	int m_iTabs = 0;
	String m_TabString = "";
	

	public VPD(byte[] data) {
		m_Data = data;
	}

	public byte[] getRealData() {
		return m_Data;
	}
	
	public VPD(byte[] data, int iTabs) {
		m_Data = data;
		m_iTabs = iTabs;
		
		StringBuffer sb = new StringBuffer();
		for(int i = 0; i < m_iTabs; i++){
			sb.append("\t");
		}
		m_TabString += sb.toString();
	}

	
	/**
	 * Callback handed to the warn calls in this class: success is ignored and a failure only
	 * prints its stack trace.
	 */
	final AsyncCallback callBackTrace = new AsyncCallback() {
		public void onSuccess(Object result) {
			// do nothing
		}

		public void onFailure(Throwable caught) {
			caught.printStackTrace();
		}
	};
	
	/**
	 * Maps a tag byte to its print label after masking to 8 bits, so a sign-extended byte still
	 * matches. Only 0x82 has a non-empty label; 0x90, 0x91 and 0x78 map to the empty string, which
	 * printField treats as nothing to print, and any other value gives UNKNOWN.
	 */
	private String parseResourceFieldName(int id) {
		String name;
		switch (id & 0xff) {
		case 0x82: // identifier
			name = "  Product Identifier:\t\t";
			break;
		case 0x90:
			name = "";
			break;
		case 0x91:
			name = "";
			break;
		case 0x78:
			name = "";
			break;
		default:
			name = "UNKNOWN";
			break;
		}
		return name;
	}

	/**
	 * Maps a keyword, ignoring case, to a label padded with tabs for column alignment. UNKNOWN for
	 * unlisted keywords and the empty label for YA both make printField drop the line; RM, V9
	 * (through isSpecialVersionField) and FFV share the flash image label.
	 */
	private String parseVPDKeywordName(String code) {
		String name;
		if (code.equalsIgnoreCase("PN")) {
			name = "  Part Number:\t\t\t";
		} else if (code.equalsIgnoreCase("CC")) {
			name = "  Custom Card Identification:\t\t";
		} else if (code.equalsIgnoreCase("EC")) {
			name = "  Engineering Date Code:\t";
		} else if (code.equalsIgnoreCase("SN")) {
			name = "  Serial Number:   \t\t";
		} else if (code.equalsIgnoreCase("V0")) {
			name = "  Misc. Information:\t\t";
		} else if (code.equalsIgnoreCase("V2")) {
			name = "  Manufacturing Date Code:\t";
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
			name = "  FCode Version:   \t\t";
		} else if (code.equalsIgnoreCase("YA")) {
			name = "";
		} else if (code.equalsIgnoreCase("RW")) {
			name = "  Remaining RW Data:\t\t\t";
		} else if (code.equalsIgnoreCase("RM")) {
			name = "  Flash Image Version:\t\t";
		} else if (isSpecialVersionField(code)) {
			name = "  Flash Image Version:\t\t";
		} else if (code.equalsIgnoreCase("FFV")) {
			name = "  Flash Image Version:\t\t";
		} else if (code.equalsIgnoreCase("FN")) {
			name = "  FRU Number:\t\t\t";
		} else if (code.equalsIgnoreCase("FC")) {
			name = "  FC Code:\t\t\t";
		} else {
			name = "UNKNOWN";
		}

		return name;
	}

	private boolean isSerialNumber(String code) {
		boolean isSerialNumber = false;
		if (code.equalsIgnoreCase("SN")) {
			isSerialNumber = true;
		}
		return isSerialNumber;
	}

	/**
	 * Casts each byte to char one by one, so ASCII keeps its value but a byte of 0x80 or more is
	 * sign-extended, for example 0xCC becomes U+FFCC. A length running past the array end throws
	 * ArrayIndexOutOfBoundsException, since the walks guard only the tag and the two bytes after
	 * it.
	 */
	private String createString(byte[] vpd, int offset, int length) {
		char[] buffer = new char[length];
		for (int i = 0; i < length; i++) {
			buffer[i] = (char) vpd[offset + i];
		}
		return new String(buffer);
	}

	/**
	 * Returns the value only when the two characters at opcodeoffset are SN in any case; otherwise
	 * null, which keeps the caller's walk going.
	 */
	private String findSerialNumberField(byte[] vpd, int opcodeoffset,
			int offset, int len_value) {
		String serialNumber = null;
		String rwvalue = createString(vpd, opcodeoffset, 2);
		if (isSerialNumber(rwvalue)) {
			serialNumber = createString(vpd, offset, len_value);
		}
		return serialNumber;
	}

	/**
	 * Walks the array passed in rather than m_Data and returns the first SN value, or null.
	 * Example: entry bytes 'S','N',3,'A','B','C' at i give len_value 3 and return ABC; any other
	 * keyword with length 3 moves i on by 6.
	 */
	public String parseVpdSerialNumber(byte vpd[]) {
		String serialNumber = null;
		int len_value;
		for (int i = 0; (i + 2) < vpd.length; i += (3 + len_value)) {
			// These tags consume no body, so the step of 3 lands on the first keyword entry after
			// the tag and its two following bytes.
			if ((vpd[i] & 0xff) == 0x78) {
				len_value = 0;
			} else if (((vpd[i] & 0xff) == 0x90) || ((vpd[i] & 0xff) == 0x91)) {
				len_value = 0;
			} else if ((vpd[i] & 0xff) == 0x82) {
				// The 0x82 length is 16 bits, low byte first, read from the two bytes after the tag:
				// bytes 0x20, 0x01 give 0x20 + 0x01 * 256 = 288.
				len_value = (vpd[i + 1] & 0xff) + ((vpd[i + 2] & 0xff) * 256);
			} else {
				// Any other byte starts a keyword entry: two keyword characters, a one-byte length
				// at i + 2, then the value at i + 3.
				len_value = (vpd[i + 2] & 0xff);
				serialNumber = findSerialNumberField(vpd, i, (i + 3), len_value);
			}
			if (serialNumber != null) {
				break;
			}
		}
		return serialNumber;
	}

	/**
	 * Matches RM or V9 in any case and sends a warn message on every match, so each version lookup
	 * that hits also logs once.
	 */
	private boolean isFlashVersion(String code) {
		boolean isFlashVersion = false;
		if (code.equalsIgnoreCase("RM") || isSpecialVersionField(code)) {
			FlashValidator.getService().warn(
					"Found the Over All Flash Version.", callBackTrace);
			isFlashVersion = true;
		}
		return isFlashVersion;
	}

	/**
	 * These four tests pick the keyword each update method rewrites: V3 for firmware, V1 for EFI,
	 * V5 for FCode and V4 for BIOS, all ignoring case.
	 */
	private boolean isFWVersion(String code) {
		boolean isFWVersion = false;
		if (code.equalsIgnoreCase("V3")) {
			isFWVersion = true;
		}
		return isFWVersion;
	}

	private boolean isEFIVersion(String code) {
		boolean isEFIVersion = false;
		if (code.equalsIgnoreCase("V1")) {
			isEFIVersion = true;
		}
		return isEFIVersion;
	}

	private boolean isFCODEVersion(String code) {
		boolean isFCODEVersion = false;
		if (code.equalsIgnoreCase("V5")) {
			isFCODEVersion = true;
		}
		return isFCODEVersion;
	}

	private boolean isBIOSVersion(String code) {
		boolean isBIOSVersion = false;
		if (code.equalsIgnoreCase("V4")) {
			isBIOSVersion = true;
		}
		return isBIOSVersion;
	}

	/**
	 * True for the 26 keywords VA through VZ in any case; such values may start with FFV and a
	 * version, which findFlashVersionField, findSubFlashVersion and printField look for.
	 */
	private boolean isSubFlashVersion(String code) {
		boolean isSubFlashVersion = false;
		if (code.equalsIgnoreCase("VA") || code.equalsIgnoreCase("VB")
				|| code.equalsIgnoreCase("VC") || code.equalsIgnoreCase("VD")
				|| code.equalsIgnoreCase("VE") || code.equalsIgnoreCase("VF")
				|| code.equalsIgnoreCase("VG") || code.equalsIgnoreCase("VH")
				|| code.equalsIgnoreCase("VI") || code.equalsIgnoreCase("VJ")
				|| code.equalsIgnoreCase("VK") || code.equalsIgnoreCase("VL")
				|| code.equalsIgnoreCase("VM") || code.equalsIgnoreCase("VN")
				|| code.equalsIgnoreCase("VO") || code.equalsIgnoreCase("VP")
				|| code.equalsIgnoreCase("VQ") || code.equalsIgnoreCase("VR")
				|| code.equalsIgnoreCase("VS") || code.equalsIgnoreCase("VT")
				|| code.equalsIgnoreCase("VU") || code.equalsIgnoreCase("VV")
				|| code.equalsIgnoreCase("VW") || code.equalsIgnoreCase("VX")
				|| code.equalsIgnoreCase("VY") || code.equalsIgnoreCase("VZ")) {
			isSubFlashVersion = true;
		}
		return isSubFlashVersion;
	}

	/**
	 * Matches RV in any case and sends a warn message on each match, so every checksum lookup that
	 * finds the field logs it.
	 */
	private boolean isChecksum(String code) {
		boolean isChecksum = false;
		if (code.equalsIgnoreCase("RV")) {
			FlashValidator.getService().warn("Found the Checksum field.",
					callBackTrace);
			isChecksum = true;
		}
		return isChecksum;
	}

	/**
	 * Returns the RV value as text, or null for other keywords; parseVpdChecksum keeps only its
	 * first character.
	 */
	private String findFlashChecksumField(byte[] vpd, int opcodeoffset,
			int offset, int len_value) {
		String checksum = null;
		String rwvalue = createString(vpd, opcodeoffset, 2);
		if (isChecksum(rwvalue)) {
			checksum = createString(vpd, offset, len_value);
		}
		return checksum;
	}

	/**
	 * Returns the index of the RV value's first byte, or 0 when the keyword differs. 0 can mean
	 * not found because an entry at index 0 puts its value at index 3 or later.
	 */
	private int findFlashChecksumOffset(byte vpd[], int opcodeoffset,
			int offset, int len_value) {
		int checksum = 0;
		String rwvalue = createString(vpd, opcodeoffset, 2);
		if (isChecksum(rwvalue)) {
			checksum = offset;
		}
		return checksum;
	}

	/**
	 * Gives the current flash version of one entry: an RM or V9 value as stored, or, for a VA to
	 * VZ value starting with FFV in any case, the text after the prefix with every dot removed.
	 * Other entries, and VA to VZ values without the prefix, give null.
	 */
	private String findFlashVersionField(byte[] vpd, int opcodeoffset,
			int offset, int len_value) {
		String flashVersion = null;
		String rwvalue = createString(vpd, opcodeoffset, 2);
		if (isFlashVersion(rwvalue)) {
			flashVersion = createString(vpd, offset, len_value);
		} else if (isSubFlashVersion(rwvalue) && len_value >= 3) {
			String valueString = createString(vpd, offset, len_value);
			// A sub-flash value shorter than 3 characters cannot hold the prefix and is
			// skipped.
			String subKeyValueString = valueString.substring(0, 3);
			String subValueValueString = valueString.substring(3,
					valueString.length());
			if (subKeyValueString.equalsIgnoreCase("FFV")) {
				flashVersion = subValueValueString;
				// For the value FFV01.02.03 the rest is 01.02.03, which becomes 010203: the first
				// pass counts dots to size the new array and the second copies every other
				// character.
				char[] prelimArray = flashVersion.toCharArray();
				int iDots = 0;
				for (int i = 0; i < prelimArray.length; i++) {
					if (prelimArray[i] == '.') {
						iDots++;
					}
				}
				char[] finalArray = new char[prelimArray.length - iDots];
				int j = 0;
				for (int i = 0; i < prelimArray.length; i++) {
					if (prelimArray[i] != '.') {
						finalArray[j] = prelimArray[i];
						j++;
					}
				}
				flashVersion = new String(finalArray);
				return flashVersion;
			}
		}
		return flashVersion;
	}

	/**
	 * Formats three version bytes as six ASCII digits, each part zero-padded to two; a part
	 * outside 0 to 99 gives the empty string. Example: {7, 12, 3} gives 071203 and {7, 100, 3}
	 * gives an empty string. newVersion needs at least three bytes.
	 */
	public String buildVersionString(byte[] newVersion) {
		byte[] version = new byte[6];
		int iMajor = (int) newVersion[0];
		int iMinor = (int) newVersion[1];
		int iSubMinor = (int) newVersion[2];
		boolean bValid = true;
		String versionString = "";
		if (((iMajor < 0) || (iMajor > 99))) {
			bValid = false;
		}
		if (((iMinor < 0) || (iMinor > 99))) {
			bValid = false;
		}
		if (((iSubMinor < 0) || (iSubMinor > 99))) {
			bValid = false;
		}

		if (bValid == true) {
			String majorString = "" + iMajor;
			String minorString = "" + iMinor;
			String subMinorString = "" + iSubMinor;

			// Digits go into the local six-byte array here, not into m_Data.
			int iTempOffset = 0;
			// major
			if (majorString.length() < 2) {
				// pad it
				version[iTempOffset] = '0';
				version[iTempOffset + 1] = (byte) majorString.charAt(0);
			} else if (majorString.length() == 2) {
				version[iTempOffset] = (byte) majorString.charAt(0);
				version[iTempOffset + 1] = (byte) majorString.charAt(1);
			} else {
				bValid = false;
			}
			iTempOffset += 2;
			// minor
			if (minorString.length() < 2) {
				// pad it
				version[iTempOffset] = '0';
				version[iTempOffset + 1] = (byte) minorString.charAt(0);
			} else if (minorString.length() == 2) {
				version[iTempOffset] = (byte) minorString.charAt(0);
				version[iTempOffset + 1] = (byte) minorString.charAt(1);
			} else {
				bValid = false;
			}
			iTempOffset += 2;
			// subminor
			if (subMinorString.length() < 2) {
				// pad it
				version[iTempOffset] = '0';
				version[iTempOffset + 1] = (byte) subMinorString.charAt(0);
			} else if (subMinorString.length() == 2) {
				version[iTempOffset] = (byte) subMinorString.charAt(0);
				version[iTempOffset + 1] = (byte) subMinorString.charAt(1);
			} else {
				bValid = false;
			}
			if (bValid) {
				versionString = createString(version, 0, 6);
			}
		}
		return versionString;
	}

	/**
	 * Writes newChecksum into the single byte at offset when the entry is RV and returns the
	 * keyword text, or null otherwise so updateVpdChecksum keeps walking. Only the byte at offset
	 * changes, whatever len_value is.
	 */
	public String updateChecksumField(byte[] vpd, int opcodeoffset, int offset,
			int len_value, byte newChecksum) {
		String rwvalue = createString(vpd, opcodeoffset, 2);
		if (isChecksum(rwvalue)) {
			vpd[offset] = newChecksum;
			return rwvalue;
		}
		return null;
	}

	// V9 is also treated as the overall flash version
	public boolean isSpecialVersionField(String key) {
		boolean isSpecialFlashVersion = false;
		if (key.equalsIgnoreCase("V9")) {
			isSpecialFlashVersion = true;
		}
		return isSpecialFlashVersion;
	}

	/**
	 * Rewrites the flash version in place: RM or V9 entries get six plain digits through
	 * findFlashVersion, and VA to VZ entries starting with FFV get digits after the prefix through
	 * findSubFlashVersion. Returns the new text, or null for other keywords or an out-of-range
	 * part.
	 */
	public String updateFlashVersionField(byte[] vpd, int opcodeoffset,
			int offset, int len_value, byte[] newVersion) {
		String flashVersion = null;
		String rwvalue = createString(vpd, opcodeoffset, 2);
		if (isFlashVersion(rwvalue)) {
			// found the over-all flash version
			flashVersion = findFlashVersion(vpd, newVersion, offset, len_value);
		} else if (isSubFlashVersion(rwvalue) && len_value >= 3) {
			// found a sub-flash version
			flashVersion = findSubFlashVersion(vpd, offset, len_value, newVersion);
		}
		return flashVersion;
	}

	/**
	 * For a V3 entry, writes the new firmware version as MM.mm.ss, eight bytes from offset, and
	 * returns len_value bytes read back from offset. The keyword test and the result use new
	 * String with the platform charset instead of createString.
	 */
	public String updateFWVersionField(byte[] vpd, int opcodeoffset, int offset,
			int len_value, byte[] newVersion) {
		String fwVersion = null;
		String rwvalue = new String(vpd, opcodeoffset, 2);
		if (isFWVersion(rwvalue)) {
			int iMajor = (int) newVersion[0];
			int iMinor = (int) newVersion[1];
			int iSubMinor = (int) newVersion[2];
			boolean bValid = true;

			// The major part is reduced modulo 100 first, so 105 becomes 5 and is written as 05.
			// Java keeps the sign of the remainder, so a negative byte such as -3 stays -3 and
			// fails the range check below.
			iMajor = iMajor % 100;

			if (((iMajor < 0) || (iMajor > 99))) {
				bValid = false;
			}
			if (((iMinor < 0) || (iMinor > 99))) {
				bValid = false;
			}
			if (((iSubMinor < 0) || (iSubMinor > 99))) {
				bValid = false;
			}

			if (bValid == true) {
				String majorString = "" + iMajor;
				String minorString = "" + iMinor;
				String subMinorString = "" + iSubMinor;

				// These writes go straight into vpd from offset, with a dot written after the
				// major and the minor parts.
				int iTempOffset = offset;
				// major
				if (majorString.length() < 2) {
					// pad it
					vpd[iTempOffset] = '0';
					vpd[iTempOffset + 1] = (byte) majorString.charAt(0);
				} else if (majorString.length() == 2) {
					vpd[iTempOffset] = (byte) majorString.charAt(0);
					vpd[iTempOffset + 1] = (byte) majorString.charAt(1);
				} else {
					bValid = false;
				}
				vpd[iTempOffset + 2] = '.';
				iTempOffset += 3;
				// minor
				if (minorString.length() < 2) {
					// pad it
					vpd[iTempOffset] = '0';
					vpd[iTempOffset + 1] = (byte) minorString.charAt(0);
				} else if (minorString.length() == 2) {
					vpd[iTempOffset] = (byte) minorString.charAt(0);
					vpd[iTempOffset + 1] = (byte) minorString.charAt(1);
				} else {
					bValid = false;
				}
				vpd[iTempOffset + 2] = '.';
				iTempOffset += 3;
				// subminor
				if (subMinorString.length() < 2) {
					// pad it
					vpd[iTempOffset] = '0';
					vpd[iTempOffset + 1] = (byte) subMinorString.charAt(0);
				} else if (subMinorString.length() == 2) {
					vpd[iTempOffset] = (byte) subMinorString.charAt(0);
					vpd[iTempOffset + 1] = (byte) subMinorString.charAt(1);
				} else {
					bValid = false;
				}
				if (bValid) {
					// The returned text covers len_value bytes, so any stored bytes past the eight
					// written ones appear in it unchanged.
					fwVersion = new String(vpd, offset, len_value);
				}
			}
		}
		return fwVersion;
	}

	/**
	 * Same scheme as updateFWVersionField, applied to V1 with only two parts: it writes MM.mm,
	 * five bytes from offset, and reads only two bytes of newVersion. Example: {2, 7} writes
	 * 02.07.
	 */
	public String updateEFIVersionField(byte[] vpd, int opcodeoffset, int offset,
			int len_value, byte[] newVersion) {
		String efiVersion = null;
		String rwvalue = new String(vpd, opcodeoffset, 2);
		if (isEFIVersion(rwvalue)) {
			int iMajor = (int) newVersion[0];
			int iMinor = (int) newVersion[1];
			boolean bValid = true;

			if (((iMajor < 0) || (iMajor > 99))) {
				bValid = false;
			}
			if (((iMinor < 0) || (iMinor > 99))) {
				bValid = false;
			}

			if (bValid == true) {
				String majorString = "" + iMajor;
				String minorString = "" + iMinor;

				int iTempOffset = offset;
				// major
				if (majorString.length() < 2) {
					// pad it
					vpd[iTempOffset] = '0';
					vpd[iTempOffset + 1] = (byte) majorString.charAt(0);
				} else if (majorString.length() == 2) {
					vpd[iTempOffset] = (byte) majorString.charAt(0);
					vpd[iTempOffset + 1] = (byte) majorString.charAt(1);
				} else {
					bValid = false;
				}
				vpd[iTempOffset + 2] = '.';
				iTempOffset += 3;
				// minor
				if (minorString.length() < 2) {
					// pad it
					vpd[iTempOffset] = '0';
					vpd[iTempOffset + 1] = (byte) minorString.charAt(0);
				} else if (minorString.length() == 2) {
					vpd[iTempOffset] = (byte) minorString.charAt(0);
					vpd[iTempOffset + 1] = (byte) minorString.charAt(1);
				} else {
					bValid = false;
				}
				if (bValid) {
					efiVersion = new String(vpd, offset, len_value);
				}
			}
		}
		return efiVersion;
	}

	/**
	 * FCode counterpart for V5, writing MM.mm in five bytes just as updateEFIVersionField does.
	 */
	public String updateFCODEVersionField(byte[] vpd, int opcodeoffset,
			int offset, int len_value, byte[] newVersion) {
		String fcodeVersion = null;
		String rwvalue = new String(vpd, opcodeoffset, 2);
		if (isFCODEVersion(rwvalue)) {
			int iMajor = (int) newVersion[0];
			int iMinor = (int) newVersion[1];
			boolean bValid = true;

			if (((iMajor < 0) || (iMajor > 99))) {
				bValid = false;
			}
			if (((iMinor < 0) || (iMinor > 99))) {
				bValid = false;
			}

			if (bValid == true) {
				String majorString = "" + iMajor;
				String minorString = "" + iMinor;

				int iTempOffset = offset;
				// major
				if (majorString.length() < 2) {
					// pad it
					vpd[iTempOffset] = '0';
					vpd[iTempOffset + 1] = (byte) majorString.charAt(0);
				} else if (majorString.length() == 2) {
					vpd[iTempOffset] = (byte) majorString.charAt(0);
					vpd[iTempOffset + 1] = (byte) majorString.charAt(1);
				} else {
					bValid = false;
				}
				vpd[iTempOffset + 2] = '.';
				iTempOffset += 3;
				// minor
				if (minorString.length() < 2) {
					// pad it
					vpd[iTempOffset] = '0';
					vpd[iTempOffset + 1] = (byte) minorString.charAt(0);
				} else if (minorString.length() == 2) {
					vpd[iTempOffset] = (byte) minorString.charAt(0);
					vpd[iTempOffset + 1] = (byte) minorString.charAt(1);
				} else {
					bValid = false;
				}
				if (bValid) {
					fcodeVersion = new String(vpd, offset, len_value);
				}
			}
		}
		return fcodeVersion;
	}

	/**
	 * BIOS counterpart for V4, writing MM.mm in five bytes in the same way.
	 */
	public String updateBIOSVersionField(byte[] vpd, int opcodeoffset, int offset,
			int len_value, byte[] newVersion) {
		String biosVersion = null;
		String rwvalue = new String(vpd, opcodeoffset, 2);
		if (isBIOSVersion(rwvalue)) {
			int iMajor = (int) newVersion[0];
			int iMinor = (int) newVersion[1];
			boolean bValid = true;

			if (((iMajor < 0) || (iMajor > 99))) {
				bValid = false;
			}
			if (((iMinor < 0) || (iMinor > 99))) {
				bValid = false;
			}

			if (bValid == true) {
				String majorString = "" + iMajor;
				String minorString = "" + iMinor;

				int iTempOffset = offset;
				// major
				if (majorString.length() < 2) {
					// pad it
					vpd[iTempOffset] = '0';
					vpd[iTempOffset + 1] = (byte) majorString.charAt(0);
				} else if (majorString.length() == 2) {
					vpd[iTempOffset] = (byte) majorString.charAt(0);
					vpd[iTempOffset + 1] = (byte) majorString.charAt(1);
				} else {
					bValid = false;
				}
				vpd[iTempOffset + 2] = '.';
				iTempOffset += 3;
				// minor
				if (minorString.length() < 2) {
					// pad it
					vpd[iTempOffset] = '0';
					vpd[iTempOffset + 1] = (byte) minorString.charAt(0);
				} else if (minorString.length() == 2) {
					vpd[iTempOffset] = (byte) minorString.charAt(0);
					vpd[iTempOffset + 1] = (byte) minorString.charAt(1);
				} else {
					bValid = false;
				}
				if (bValid) {
					biosVersion = new String(vpd, offset, len_value);
				}
			}
		}
		return biosVersion;
	}

	/**
	 * Returns 1 when newVersion is higher than the stored flash version, -1 when lower and 0 when
	 * equal, by parsing both six-digit strings as integers. Example: stored FFV01.02.00 gives
	 * 10200 and {1, 2, 3} gives 010203, which is 10203, so the result is 1. With no version found
	 * the default 1 stands; if a string fails to parse, such as the empty result of an
	 * out-of-range part, a warning is sent and 1 is returned.
	 */
	public int compareVpdFlashVersionNumber(byte[] newVersion) {
		String flashVersion = null;
		int iValue = 1; // by default greater
		int len_value;
		for (int i = 0; (i + 2) < m_Data.length; i += (3 + len_value)) {
			if ((m_Data[i] & 0xff) == 0x78) {
				len_value = 0;
			} else if (((m_Data[i] & 0xff) == 0x90)
					|| ((m_Data[i] & 0xff) == 0x91)) {
				len_value = 0;
			} else if ((m_Data[i] & 0xff) == 0x82) {
				len_value = (m_Data[i + 1] & 0xff) + ((m_Data[i + 2] & 0xff) * 256);
			} else {
				len_value = (m_Data[i + 2] & 0xff);
				flashVersion = findFlashVersionField(m_Data, i, (i + 3), len_value);
			}
			if (flashVersion != null) {
				break;
			}
		}
		if (flashVersion != null) {
			String newVersionString = buildVersionString(newVersion);
			try {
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
				FlashValidator.getService()
						.warn("Unable to compare versions.", CallBackUtil.callBackTrace);
			}
		}

		return iValue;
	}

	/**
	 * Adds every byte from index 0 through the RV value byte and keeps the low 8 bits; 0 means the
	 * data is consistent, and any other sum is returned with a warning. Signed and unsigned bytes
	 * give the same low 8 bits, so the mask is enough. Returns 1 and warns when no RV entry
	 * exists.
	 */
	public int verifyVpdChecksum() {
		int sum = 0;
		byte cursum = parseVpdChecksum();
		int offset = parseVpdChecksumOffset();
		if (offset != 0) {
			for (int i = 0; i <= offset; i++) {
				sum += m_Data[i];
			}
			sum = sum & 0xff;
			if (sum != 0) {
				FlashValidator.getService().warn(
						"Checksum error, calculated: " + sum + "  checksum: "
								+ cursum + ".", callBackTrace);
			}
			return sum;
		} else {
			FlashValidator.getService().warn("No checksum field found in vpd",
					callBackTrace);
			return 1;
		}
	}

	/**
	 * Sets the RV value byte so that all bytes up to and including it add to 0 modulo 256, the
	 * condition verifyVpdChecksum tests. Returns 0 on success and 1 with a warning when there is
	 * no RV entry or the write finds none.
	 */
	public int calculateVpdChecksum() {
		int sum = 0;
		int offset = parseVpdChecksumOffset();
		if (offset != 0) {
			updateVpdChecksum((byte) 0);
			for (int i = 0; i < offset; i++) {
				sum += m_Data[i];
			}
			// Two's complement negation: a sum of 0x1234 has low byte 0x34, and ~sum + 1 masked to
			// 8 bits gives 0xCC, since 0x34 + 0xCC = 0x100.
			sum = ~sum + (0x00000001);
			sum = sum & 0xff;
			String valueString = updateVpdChecksum((byte) sum);
			if (valueString == null) {
				FlashValidator.getService().warn(
						"calculateVpdChecksum: Failed to update checksum.",
						callBackTrace);
				return 1;
			} else {
				return 0;
			}
		} else {
			FlashValidator.getService().warn(
					"calculateVpdChecksum: No checksum field found in vpd.",
					callBackTrace);
			return 1;
		}
	}

	/**
	 * Returns the first byte of the RV value, or -1 when there is none. createString sign-extends
	 * bytes of 0x80 or more, and the 0xff mask restores the stored byte, so char U+FFCC gives
	 * 0xCC.
	 */
	public byte parseVpdChecksum() {
		String checksum = null;
		int len_value;
		for (int i = 0; (i + 2) < m_Data.length; i += (3 + len_value)) {
			if ((m_Data[i] & 0xff) == 0x78) {
				len_value = 0;
			} else if (((m_Data[i] & 0xff) == 0x90)
					|| ((m_Data[i] & 0xff) == 0x91)) {
				len_value = 0;
			} else if ((m_Data[i] & 0xff) == 0x82) {
				len_value = (m_Data[i + 1] & 0xff) + ((m_Data[i + 2] & 0xff) * 256);
			} else {
				len_value = (m_Data[i + 2] & 0xff);
				checksum = findFlashChecksumField(m_Data, i, (i + 3), len_value);
			}
			if (checksum != null) {
				break;
			}
		}
		byte bValue = -1;
		if (checksum != null) {
			char[] cValue = checksum.toCharArray();
			bValue = (byte) (cValue[0] & 0xff);
		}
		return bValue;
	}

	/**
	 * Returns the index of the RV value byte, or 0 when none is found; verifyVpdChecksum and
	 * calculateVpdChecksum both treat 0 as not found.
	 */
	public int parseVpdChecksumOffset() {
		int checksum = 0;
		int len_value;
		for (int i = 0; (i + 2) < m_Data.length; i += (3 + len_value)) {
			if ((m_Data[i] & 0xff) == 0x78) {
				len_value = 0;
			} else if (((m_Data[i] & 0xff) == 0x90)
					|| ((m_Data[i] & 0xff) == 0x91)) {
				len_value = 0;
			} else if ((m_Data[i] & 0xff) == 0x82) {
				len_value = (m_Data[i + 1] & 0xff) + ((m_Data[i + 2] & 0xff) * 256);
			} else {
				len_value = (m_Data[i + 2] & 0xff);
				checksum = findFlashChecksumOffset(m_Data, i, (i + 3), len_value);
			}
			if (checksum != 0) {
				break;
			}
		}
		return checksum;
	}

	/**
	 * Returns the version that findFlashVersionField extracts from the first RM, V9 or
	 * FFV-prefixed VA to VZ entry, or null.
	 */
	public String parseVpdFlashVersionNumber() {
		String flashVersion = null;
		int len_value;
		for (int i = 0; (i + 2) < m_Data.length; i += (3 + len_value)) {
			if ((m_Data[i] & 0xff) == 0x78) {
				len_value = 0;
			} else if (((m_Data[i] & 0xff) == 0x90)
					|| ((m_Data[i] & 0xff) == 0x91)) {
				len_value = 0;
			} else if ((m_Data[i] & 0xff) == 0x82) {
				len_value = (m_Data[i + 1] & 0xff) + ((m_Data[i + 2] & 0xff) * 256);
			} else {
				len_value = (m_Data[i + 2] & 0xff);
				flashVersion = findFlashVersionField(m_Data, i, (i + 3), len_value);
			}
			if (flashVersion != null) {
				break;
			}
		}
		return flashVersion;
	}

	/**
	 * Writes newChecksum into the first RV value byte of m_Data and returns RV, or null when the
	 * walk finds no RV entry.
	 */
	public String updateVpdChecksum(byte newChecksum) {
		String checksum = null;
		int len_value;
		for (int i = 0; (i + 2) < m_Data.length; i += (3 + len_value)) {
			if ((m_Data[i] & 0xff) == 0x78) {
				len_value = 0;
			} else if (((m_Data[i] & 0xff) == 0x90)
					|| ((m_Data[i] & 0xff) == 0x91)) {
				len_value = 0;
			} else if ((m_Data[i] & 0xff) == 0x82) {
				len_value = (m_Data[i + 1] & 0xff) + ((m_Data[i + 2] & 0xff) * 256);
			} else {
				len_value = (m_Data[i + 2] & 0xff);
				checksum = updateChecksumField(m_Data, i, (i + 3), len_value,
						newChecksum);
			}
			if (checksum != null) {
				break;
			}
		}
		return checksum;
	}

	/**
	 * Updates the first flash-version entry in m_Data and returns the new text. A matching entry
	 * with an out-of-range part returns null, so the walk goes on and may rewrite a later entry.
	 */
	public String updateVpdFlashVersionNumber(byte[] newVersion) {
		String flashVersion = null;
		int len_value;
		for (int i = 0; (i + 2) < m_Data.length; i += (3 + len_value)) {
			if ((m_Data[i] & 0xff) == 0x78) {
				len_value = 0;
			} else if (((m_Data[i] & 0xff) == 0x90)
					|| ((m_Data[i] & 0xff) == 0x91)) {
				len_value = 0;
			} else if ((m_Data[i] & 0xff) == 0x82) {
				len_value = (m_Data[i + 1] & 0xff) + ((m_Data[i + 2] & 0xff) * 256);
			} else {
				len_value = (m_Data[i + 2] & 0xff);
				flashVersion = updateFlashVersionField(m_Data, i, (i + 3), len_value,
						newVersion);
			}
			if (flashVersion != null) {
				break;
			}
		}
		return flashVersion;
	}

	/**
	 * Rewrites the first V3 entry through updateFWVersionField; as in the other update walks, a
	 * null from a matching entry lets the search continue.
	 */
	public String updateVpdFWVersionNumber(byte[] newVersion) {
		String fwVersion = null;
		int len_value;
		for (int i = 0; (i + 2) < m_Data.length; i += (3 + len_value)) {
			if ((m_Data[i] & 0xff) == 0x78) {
				len_value = 0;
			} else if (((m_Data[i] & 0xff) == 0x90)
					|| ((m_Data[i] & 0xff) == 0x91)) {
				len_value = 0;
			} else if ((m_Data[i] & 0xff) == 0x82) {
				len_value = (m_Data[i + 1] & 0xff) + ((m_Data[i + 2] & 0xff) * 256);
			} else {
				len_value = (m_Data[i + 2] & 0xff);
				fwVersion = updateFWVersionField(m_Data, i, (i + 3), len_value,
						newVersion);
			}
			if (fwVersion != null) {
				break;
			}
		}
		return fwVersion;
	}

	/**
	 * Same walk for V5 through updateFCODEVersionField.
	 */
	public String updateVpdFCODEVersionNumber(byte[] newVersion) {
		String fcodeVersion = null;
		int len_value;
		for (int i = 0; (i + 2) < m_Data.length; i += (3 + len_value)) {
			if ((m_Data[i] & 0xff) == 0x78) {
				len_value = 0;
			} else if (((m_Data[i] & 0xff) == 0x90)
					|| ((m_Data[i] & 0xff) == 0x91)) {
				len_value = 0;
			} else if ((m_Data[i] & 0xff) == 0x82) {
				len_value = (m_Data[i + 1] & 0xff) + ((m_Data[i + 2] & 0xff) * 256);
			} else {
				len_value = (m_Data[i + 2] & 0xff);
				fcodeVersion = updateFCODEVersionField(m_Data, i, (i + 3), len_value,
						newVersion);
			}
			if (fcodeVersion != null) {
				break;
			}
		}
		return fcodeVersion;
	}

	/**
	 * Same walk for V1 through updateEFIVersionField.
	 */
	public String updateVpdEFIVersionNumber(byte[] newVersion) {
		String efiVersion = null;
		int len_value;
		for (int i = 0; (i + 2) < m_Data.length; i += (3 + len_value)) {
			if ((m_Data[i] & 0xff) == 0x78) {
				len_value = 0;
			} else if (((m_Data[i] & 0xff) == 0x90)
					|| ((m_Data[i] & 0xff) == 0x91)) {
				len_value = 0;
			} else if ((m_Data[i] & 0xff) == 0x82) {
				len_value = (m_Data[i + 1] & 0xff) + ((m_Data[i + 2] & 0xff) * 256);
			} else {
				len_value = (m_Data[i + 2] & 0xff);
				efiVersion = updateEFIVersionField(m_Data, i, (i + 3), len_value,
						newVersion);
			}
			if (efiVersion != null) {
				break;
			}
		}
		return efiVersion;
	}

	/**
	 * Same walk for V4 through updateBIOSVersionField.
	 */
	public String updateVpdBIOSVersionNumber(byte[] newVersion) {
		String biosVersion = null;
		int len_value;
		for (int i = 0; (i + 2) < m_Data.length; i += (3 + len_value)) {
			if ((m_Data[i] & 0xff) == 0x78) {
				len_value = 0;
			} else if (((m_Data[i] & 0xff) == 0x90)
					|| ((m_Data[i] & 0xff) == 0x91)) {
				len_value = 0;
			} else if ((m_Data[i] & 0xff) == 0x82) {
				len_value = (m_Data[i + 1] & 0xff) + ((m_Data[i + 2] & 0xff) * 256);
			} else {
				len_value = (m_Data[i + 2] & 0xff);
				biosVersion = updateBIOSVersionField(m_Data, i, (i + 3), len_value,
						newVersion);
			}
			if (biosVersion != null) {
				break;
			}
		}
		return biosVersion;
	}

	/**
	 * Appends one labelled line to m_sb, testing tag bytes before keywords: 0x82 prints its
	 * len_value bytes untrimmed, and 0x90, 0x91 and 0x78 print nothing because their labels are
	 * empty. FFV-prefixed VA to VZ values print under the flash image label without dots, and RV
	 * and RW are skipped. Other keywords print trimmed under their label unless it is UNKNOWN or
	 * empty.
	 */
	private void printField(byte[] vpd, int opcodeoffset, int offset,
			int len_value) {
		String rwvalue = createString(vpd, opcodeoffset, 2);
		if ((vpd[opcodeoffset] & 0xff) == 0x82) {
			String name = parseResourceFieldName(vpd[opcodeoffset & 0xff]);
			String value = createString(vpd, offset, len_value);
			String line = name + " " + value + "\n";
			if (!name.equalsIgnoreCase("UNKNOWN") && name.length() > 0) {
				m_sb.append(m_TabString + line);
			}
		} else if (((vpd[opcodeoffset] & 0xff) == 0x90)
				|| ((vpd[opcodeoffset] & 0xff) == 0x91)
				|| ((vpd[opcodeoffset] & 0xff) == 0x78)) {
			String name = parseResourceFieldName((vpd[opcodeoffset] & 0xff));
			String line = name + "\n";
			if (!name.equalsIgnoreCase("UNKNOWN") && name.length() > 0) {
				m_sb.append(m_TabString + line);
			}
		} else if (isSubFlashVersion(rwvalue) && len_value >= 3) {
			String valueString = createString(vpd, offset, len_value);
			String subKeyValueString = valueString.substring(0, 3);
			String subValueValueString = valueString.substring(3,
					valueString.length());
			if (subKeyValueString.equalsIgnoreCase("FFV")) {
				String name = parseVPDKeywordName(subKeyValueString);
				String value = subValueValueString;
				// remove the dots from the version
				char[] prelimArray = value.toCharArray();
				int iDots = 0;
				for(int i = 0; i < prelimArray.length; i++){
					if(prelimArray[i] == '.'){
						iDots++;
					}
				}
				char[] finalArray = new char[prelimArray.length - iDots];
				int j = 0;
				for (int i = 0; i < prelimArray.length; i++) {
					if(prelimArray[i] != '.'){
						finalArray[j] = prelimArray[i];
						j++;
					}
				}
				value = new String(finalArray);
				String line = name + " " + value.trim() + "\n";
				if (!name.equalsIgnoreCase("UNKNOWN") && name.length() > 0) {
					m_sb.append(m_TabString + line);
				}
			}
		} else if (rwvalue.equalsIgnoreCase("RV")
				|| rwvalue.equalsIgnoreCase("RW")) {
			// do nothing
		} else {
			String name = parseVPDKeywordName(rwvalue);
			String value = createString(vpd, offset, len_value);
			String line = name + " " + value.trim() + "\n";
			if (!name.equalsIgnoreCase("UNKNOWN") && name.length() > 0) {
				m_sb.append(m_TabString + line);
			}
		}
	}

	/**
	 * Builds a text dump of m_Data, starting with a newline and adding one line per printable
	 * entry, each after m_TabString; a null m_Data gives just No VPD Data. The walk ends at the
	 * 0x78 tag or when fewer than three bytes remain, and each call makes a new buffer, so a
	 * buffer returned earlier keeps its text.
	 */
	public StringBuffer printVpd() {
		m_sb = new StringBuffer();
		if(m_Data == null){
			m_sb.append("No VPD Data");
			return m_sb;
		}
		m_sb = new StringBuffer();
		m_sb.append("\n");
		int len_value;
		for (int i = 0; (i + 2) < m_Data.length; i += (3 + len_value)) {
			if ((m_Data[i] & 0xff) == 0x78) {// 'x' ends VPD data
				len_value = 0;
				printField(m_Data, i, (i + 3), len_value);
				break;
			} else if (((m_Data[i] & 0xff) == 0x90)
					|| ((m_Data[i] & 0xff) == 0x91)) {
				len_value = 0;
				printField(m_Data, i, (i + 3), len_value);
			} else if ((m_Data[i] & 0xff) == 0x82) {
				len_value = (m_Data[i + 1] & 0xff) + ((m_Data[i + 2] & 0xff) * 256);
				printField(m_Data, i, (i + 3), len_value);
			} else {
				len_value = (m_Data[i + 2] & 0xff);
				printField(m_Data, i, (i + 3), len_value);
			}
		}
		return m_sb;
	}

	/**
	 * Writes the three parts as six digits with no separators at offset, so {1, 2, 3} becomes
	 * 010203, and returns len_value bytes from offset. Returns null without writing anything if a
	 * part is outside 0 to 99.
	 */
	private String findFlashVersion(byte vpd[], byte[] newVersion, int offset,
			int len_value) {
		String flashVersion = null;
		int iMajor = (int) newVersion[0];
		int iMinor = (int) newVersion[1];
		int iSubMinor = (int) newVersion[2];
		boolean bValid = true;
		if (((iMajor < 0) || (iMajor > 99))) {
			bValid = false;
		}
		if (((iMinor < 0) || (iMinor > 99))) {
			bValid = false;
		}
		if (((iSubMinor < 0) || (iSubMinor > 99))) {
			bValid = false;
		}

		if (bValid == true) {
			String majorString = "" + iMajor;
			String minorString = "" + iMinor;
			String subMinorString = "" + iSubMinor;

			int iTempOffset = offset;
			// major
			if (majorString.length() < 2) {
				// pad it
				vpd[iTempOffset] = '0';
				vpd[iTempOffset + 1] = (byte) majorString.charAt(0);
			} else if (majorString.length() == 2) {
				vpd[iTempOffset] = (byte) majorString.charAt(0);
				vpd[iTempOffset + 1] = (byte) majorString.charAt(1);
			} else {
				bValid = false;
			}
			iTempOffset += 2;
			// minor
			if (minorString.length() < 2) {
				// pad it
				vpd[iTempOffset] = '0';
				vpd[iTempOffset + 1] = (byte) minorString.charAt(0);
			} else if (minorString.length() == 2) {
				vpd[iTempOffset] = (byte) minorString.charAt(0);
				vpd[iTempOffset + 1] = (byte) minorString.charAt(1);
			} else {
				bValid = false;
			}
			iTempOffset += 2;
			// subminor
			if (subMinorString.length() < 2) {
				// pad it
				vpd[iTempOffset] = '0';
				vpd[iTempOffset + 1] = (byte) subMinorString.charAt(0);
			} else if (subMinorString.length() == 2) {
				vpd[iTempOffset] = (byte) subMinorString.charAt(0);
				vpd[iTempOffset + 1] = (byte) subMinorString.charAt(1);
			} else {
				bValid = false;
			}
			if (bValid) {
				flashVersion = createString(vpd, offset, len_value);
			}
		}

		return flashVersion;
	}

	/**
	 * Rewrites an FFV-prefixed value in place, putting two digits at offset + 3, + 6 and + 9, so
	 * FFV01.02.03 with {2, 0, 5} becomes FFV02.00.05. Returns the text after the prefix with dots
	 * removed, here 020005, or null when the prefix differs or a part is out of range. The prefix
	 * read needs len_value of at least 3, and the digit writes reach offset + 10 regardless of
	 * len_value.
	 */
	public String findSubFlashVersion(byte vpd[], int offset, int len_value,
			byte[] newVersion) {
		String flashVersion = null;
		String valueString = createString(vpd, offset, len_value);
		String subKeyValueString = valueString.substring(0, 3);
		if (subKeyValueString.equalsIgnoreCase("FFV")) {

			int iMajor = (int) newVersion[0];
			int iMinor = (int) newVersion[1];
			int iSubMinor = (int) newVersion[2];
			boolean bValid = true;
			if (((iMajor < 0) || (iMajor > 99))) {
				bValid = false;
			}
			if (((iMinor < 0) || (iMinor > 99))) {
				bValid = false;
			}
			if (((iSubMinor < 0) || (iSubMinor > 99))) {
				bValid = false;
			}

			if (bValid == true) {
				String majorString = "" + iMajor;
				String minorString = "" + iMinor;
				String subMinorString = "" + iSubMinor;

				// skip the "FFV" prefix of the sub flash field
				int iTempOffset = offset + 3;
				// major
				if (majorString.length() < 2) {
					// pad it
					vpd[iTempOffset] = '0';
					vpd[iTempOffset + 1] = (byte) majorString.charAt(0);
				} else if (majorString.length() == 2) {
					vpd[iTempOffset] = (byte) majorString.charAt(0);
					vpd[iTempOffset + 1] = (byte) majorString.charAt(1);
				} else {
					bValid = false;
				}
				// Steps by 3 rather than 2, so the byte after each pair, such as a dot, is left as
				// stored.
				iTempOffset += 3;
				// minor
				if (minorString.length() < 2) {
					// pad it
					vpd[iTempOffset] = '0';
					vpd[iTempOffset + 1] = (byte) minorString.charAt(0);
				} else if (minorString.length() == 2) {
					vpd[iTempOffset] = (byte) minorString.charAt(0);
					vpd[iTempOffset + 1] = (byte) minorString.charAt(1);
				} else {
					bValid = false;
				}
				iTempOffset += 3;
				// subminor
				if (subMinorString.length() < 2) {
					// pad it
					vpd[iTempOffset] = '0';
					vpd[iTempOffset + 1] = (byte) subMinorString.charAt(0);
				} else if (subMinorString.length() == 2) {
					vpd[iTempOffset] = (byte) subMinorString.charAt(0);
					vpd[iTempOffset + 1] = (byte) subMinorString.charAt(1);
				} else {
					bValid = false;
				}
				if (bValid) {
					flashVersion = createString(vpd, offset + 3, len_value - 3);
					// remove the dots from the version
					char[] prelimArray = flashVersion.toCharArray();
					int iDots = 0;
					for(int i = 0; i < prelimArray.length; i++){
						if(prelimArray[i] == '.'){
							iDots++;
						}
					}
					char[] finalArray = new char[prelimArray.length - iDots];
					int j = 0;
					for (int i = 0; i < prelimArray.length; i++) {
						if(prelimArray[i] != '.'){
							finalArray[j] = prelimArray[i];
							j++;
						}
					}
					flashVersion = new String(finalArray);
					return flashVersion;
				}
			}
		}

		return flashVersion;
	}

}
