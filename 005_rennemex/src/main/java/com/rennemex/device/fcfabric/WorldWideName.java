package com.rennemex.device.fcfabric;

import com.rennemex.util.StringUtilities;

import java.io.Serializable;
import java.util.ListResourceBundle;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Class to hold and parse the contents of a 64-bit world wide name
 * for a switch, port, adapter or platform.
 */
public final class WorldWideName implements Comparable, Serializable {

	/**
	 * Shared by all instances and set by the first constructor if still unset. NULL_WWN is built during class
	 * initialization, so this is set before any static name lookup runs.
	 */
	private static ResourceBundle companyNames;

	private final long WWName;
	private String wwnStr;
	private String delimitedWwnStr;

	/**
	 * A high nibble of 0 means isValid() is false and the company name is "Invalid".
	 */
	public static final WorldWideName NULL_WWN = new WorldWideName(0);

	/**
	 * Unknown WWN for RenneMex switch.
	 * Keys off the RenneMex company id, and leaves rest of WWN blank.
	 */
	private static final WorldWideName UNKNOWN_RENNEMEX_SWITCH_WWN = new WorldWideName(0x100000C0DD000000L);

	private static final String UNKNOWN = "Unknown";


	/**
	* Create a <code>WorldWideName</code> instance that holds the input value.
	* @param name Long value to initialize a <code>WorldWideName</code> type.
	*/
	public WorldWideName(long name) {
		synchronized (WorldWideName.class) {
			if (companyNames == null) {
				try {
					// Falls back to the built-in vendor list when no "companyId" bundle is found.
					companyNames = ResourceBundle.getBundle("companyId");
				} catch (MissingResourceException e) {
					companyNames = new DefVendorBundle();
				}
			}
		}
		WWName = name;
	}

	/**
	* Create a <code>WorldWideName</code> instance that holds the String value.
	* @param name String value to initialize a <code>WorldWideName</code> type.
	* @see #delimitedWwnToLong
	*/
	public WorldWideName(String name) {
		synchronized (WorldWideName.class) {
			if (companyNames == null) {
				try {
					companyNames = ResourceBundle.getBundle("companyId");
				} catch (MissingResourceException e) {
					companyNames = new DefVendorBundle();
				}
			}
		}
		// Three input forms are accepted: colon-delimited (exactly 23 characters), the literal
		// "Unknown", or plain hex.
		if (name.indexOf(':') >= 0) {
			WWName = delimitedWwnToLong(name);
		}
		else if (name.equals(UNKNOWN)) {
			// This equals UNKNOWN_RENNEMEX_SWITCH_WWN but is a separate object, so toString and
			// delimit print its hex instead of "Unknown".
			WWName = UNKNOWN_RENNEMEX_SWITCH_WWN.getWWName();
		}
		else {
			WWName = StringUtilities.parseLongHexString(name,16);
  		}
	}
  
	/** 
	 * Get the unknown WWN for a RenneMex switch.
	 * @see #UNKNOWN_RENNEMEX_SWITCH_WWN
	 */
	public static WorldWideName getUnknownRennemexWwn() {
		return UNKNOWN_RENNEMEX_SWITCH_WWN;
	}

	/** Sets the company names bundle; null keeps the current one. */
	public static synchronized void setVendors(ResourceBundle vendors) { if (vendors != null) companyNames = vendors; }

	/**
	 * 23 characters is 16 hex digits plus 7 colons. Colons are removed from the end backwards, so
	 * earlier indices stay valid. For example, "10:00:00:c0:dd:00:00:00" becomes
	 * "100000c0dd000000".
	 */
	public static long delimitedWwnToLong(String delimitedWwn) {
		if (delimitedWwn.length() != 23) {
			throw new IllegalArgumentException(delimitedWwn);
		}
		StringBuffer sb = new StringBuffer(delimitedWwn);
		for (int i = sb.length() - 3; i > 0; i -= 3) {
			if (sb.charAt(i) != ':') {
				throw new IllegalArgumentException(delimitedWwn);
			}
			sb.deleteCharAt(i);
		}
		return StringUtilities.parseLongHexString(sb.toString());
	}

	/**
	 * Padded to 16 digits first. Each insert shifts later characters, so the step is 3.
	 * 0x100000C0DD000000L gives "10:00:00:c0:dd:00:00:00".
	 */
	public static String longToDelimited(long wwn) {
		StringBuffer sb = new StringBuffer(Long.toHexString(wwn));
		while (sb.length() < 16) {
			sb.insert(0, "0");
		}
		for (int i = 2; i < sb.length(); i += 3) {
			sb.insert(i, ":");
		}
		return sb.toString();
	}

	private static String longToString(long wwn) {
		return StringUtilities.padHex(wwn, 16);
	}

	public final String nicknameOrDelimit() {
		String nickname = getNickname();
		if (nickname != null) return nickname;
		return delimit();
	}

	public final String delimit() {
		// This is an identity check, so only the shared instance prints "Unknown". The result is
		// cached and interned, and racing threads compute the same string.
		if (this == UNKNOWN_RENNEMEX_SWITCH_WWN) return UNKNOWN;
		if (delimitedWwnStr != null) return delimitedWwnStr;
		return (delimitedWwnStr = longToDelimited(WWName).intern());
	}

	/** 
	 * @return The <code> WorldWideName </code> type. 
	 */
	public final long getWWName() {
		return WWName;
	}

	public boolean hasCompanyId() {
	  return hasCompanyId(WWName);
	}

	public static boolean hasCompanyId(long wwn) {
		// The shift is arithmetic, so high nibbles 8 to F give -8 to -1 and fall to the default.
		switch ((int)(wwn >> 60)) {
		case 1:
		case 2:
		case 5:
		case 6:
			return true;

		case 3:
		case 4:
		default:
			return false;
		}
	}

	public boolean isValid() {
		return isFcWwn(WWName);
	}

	public static boolean isFcWwn(long wwn) {
		int type = (int)(wwn >> 60);

		// Maps -8..-1 back to 8..15. Only types 1 to 6 count as FC WWNs.
		if (type < 0) {
			type += 16;
		}

		switch (type) {
		case 1:
		case 2:
		case 3:
		case 4:
		case 5:
		case 6:
			return true;

		default:
			return false;
		}
	}

	public final synchronized int getCompanyId() {
		return getCompanyId(WWName);
	}

	public static final synchronized int getCompanyId(long wwn) {

		// Types 1 and 2 take bits 24 to 47: 0x100000C0DD000000L gives 0x00C0DD. Types 5, 6 and
		// others take bits 36 to 59. Types 3 and 4 return -1.
		switch ((int)(wwn >> 60)) {
		case 1:
		case 2:
			return 0xffffff & (int)(wwn >> 24);
		case 3:
		case 4:
			return -1;
		case 5:
		case 6:
			return 0xffffff & (int)(wwn >> 36);
		default:
			return 0xffffff & (int)(wwn >> 36);
		}
	}


	public synchronized String getCompanyName() {
		return getCompanyName(WWName);
	}

	/**
	 * A static method that returns the company name for a WWN.
	 * <p>
	 * The company names are looked up in the "companyId" resource bundle,
	 * keyed by the company id taken from the WWN.
	 * <p>
	 *
	 * @param wwn the WWN value.
	 *
	 * @return "Invalid" for a value that is not an FC WWN, an empty string
	 * if the WWN carries no company id, otherwise the company name.
	 */
	public synchronized static String getCompanyName(long wwn) {

		// Checking validity and company id first means -1 is never looked up.
		if (!isFcWwn(wwn)) {
			return "Invalid";
		}
	    
		if (!hasCompanyId(wwn)) {
			return "";
		}

        return getCompanyName(getCompanyId(wwn));
	}

	public static synchronized String getCompanyName(int hexID) {
        
		// The key is six hex digits, e.g. 0xC0DD becomes "00C0DD", uppercased to match the bundle
		// keys.
		String id = StringUtilities.padHex(hexID, 6);

        try {
            return companyNames.getString(id.toUpperCase());
        }
        catch (MissingResourceException e) {
            // Unknown ids are shown as hex.
            return "0x" + id;
        }
	}

	/**
	* Compare this WWN with the specified object.
	* @param	obj object to compare with the current one.
	*/
	public boolean equals(Object obj)
	{
		// 1. check for self-ness.
		if(obj == this) return true;
		// 2. if it doesn't match remotes class, assume not.
		if(!(obj instanceof WorldWideName)) return false;
		// 3. compare uniqueIds.
		WorldWideName remote = (WorldWideName)obj;
		if(WWName == remote.getWWName()) return true;
		return false;
	}

	/**
	* Return an arbitrary int representation of this object.
	*/
	public int hashCode()
	{
		// Folds both halves of the value, consistent with equals comparing only WWName.
		return (int)(37 * (WWName ^ (WWName >>> 32)));
	}

	/**
	* This compares two WorldWideName.
	* @return a value representing if this is less than other.
	*/
	public int compareTo(Object obj)
	{
		// This is a signed comparison, so names with high nibble 8 to F sort before those with 0
		// to 7.
		WorldWideName other = (WorldWideName)obj;
		return (WWName < other.getWWName()) ? -1 : (WWName > other.getWWName()) ? 1 : 0;
	}

	/**
	* Is this WWN reserved for McData??
	*/
	public boolean isMcDataWWN() {
		return (getCompanyId() == 0x080088);
	}

	public boolean isBrocadeWWN() {
		// An id missing from the bundle yields a "0x" name, so this is false for it.
		return getCompanyName().toLowerCase().indexOf("brocade") != -1;
	}

	/**
	* This displays the WWName.
	* @return new String instance of object.
	*/
	public String toString()
	{
		if (this == UNKNOWN_RENNEMEX_SWITCH_WWN) return UNKNOWN;
		if (wwnStr != null) return wwnStr;
		return (wwnStr = longToString(WWName).intern());
	}


	public String getNickname() {
		return Nicknames.getCurrentNickname(this);
	}

	/**
	 * Keys are six uppercase hex digits, matching the key built in getCompanyName(int).
	 */
	private static class DefVendorBundle extends ListResourceBundle {
		public Object[][] getContents() {
			return contents;
		}

		private Object[][] contents = {
			{"00C0DD", "RenneMex Corporation"},
			{"00E08B", "RenneMex Corp."},
			{"080088", "MCDATA CORPORATION"},
			{"00010F", "McDATA Corporation"},
			{"006048", "EMC CORPORATION"},
			{"000144", "EMC Corporation"},
			{"006069", "BROCADE COMMUNICATIONS SYSTEMS, Inc."},
			{"00B0D0", "Dell Computer Corp."},
			{"00C04F", "DELL COMPUTER CORPORATION"},
			{"00065B", "Dell Computer Corp"},
			{"000874", "Dell Computer Corp"},
			{"00123F", "Dell Inc"},
			{"001372", "Dell Inc."},
			{"001422", "Dell Inc."},
			{"001143", "DELL INC."},
			{"080020", "SUN MICROSYSTEMS INC."},
			{"00007D", "SUN MICROSYSTEMS, INC."},
			{"0020F2", "SUN MICROSYSTEMS, INC."},
			{"0004CF", "Seagate Technology"},
			{"002037", "SEAGATE TECHNOLOGY"},
			{"000C50", "Seagate Technology"},
			{"00109B", "Emulex Corporation"},
			{"0000C9", "EMULEX CORPORATION"},
			{"000629", "IBM CORPORATION"},
			{"002035", "IBM CORPORATION"},
			{"08005A", "IBM CORPORATION"},
			{"10005A", "IBM CORPORATION"},
			{"000255", "IBM Corporation"},
			{"005076", "IBM"},
			{"0004AC", "IBM CORP."},
			{"006094", "IBM CORP."},
			{"0060E8", "HITACHI COMPUTER PRODUCTS (AMERICA), INC."},
		};
	}
}
