/*
 * Creates and checks license keys made of dash-separated fields: a 'Q' or 'H' prefix, entitlement,
 * business unit and feature mask in hex, a hashed key part, and optional data. The six-argument
 * constructor builds a string from the fields, the serial number and a suffix chosen by the
 * prefix, then hashes it through repeated Md5Crypt calls to get the key part. The private
 * constructor, reached through makeKeyFromString, only parses an existing key. isValid rebuilds a
 * key from the parsed prefix, feature mask and optional data plus a given serial number, then
 * compares the printed forms of the two keys.
 */
package com.rennemex.util;

import java.util.Calendar;

public class QLicenseKey {
    /**
     * Checksum suffix for a key with the "Q" prefix
     */
    private static final String CHKSUM_RENNEMEX = "a9$j#";
    /**
     * Checksum suffix for a key with the "H" prefix
     */
    private static final String CHKSUM_HP = "b9$j#";
    /**
     * Prefix "H" of a license key
     */
    public static final String KPREF_HP = "H";
    /**
     * Prefix "Q" of a license key
     */
    public static final String KPREF_RENNEMEX = "Q";

    public static final int ENT_PERMANENT = 0x0000;

    public static final int ENT_T_RELATIVE = 0x0001;
    public static final int ENT_T_ABSOLUTE = 0x0002;
    public static final int ENT_REV_LIMIT = 0x0004;
    public static final int ENT_REV_ABSOLUTE = 0x0008;
    public static final int ENT_SN_AGNOSTIC = 0x0010;

    public static final int BU_SPG_EP_GUI = 0x0001;

    /**
     * Use is unlimited
     */
    public static final int FM_UNLIMITED_USE = 0;
    /**
     * Use is limited by system time
     */
    public static final int FM_TIME_LIMITED = 1;

    private static final int KF_PREFIX = 0;
    private static final int KF_ENTITLEMENT = 1;
    private static final int KF_BUSINESS_UNIT = 2;
    private static final int KF_FEATURE_MASK = 3;
    private static final int KF_KEY = 4;
    private static final int KF_OPTIONAL_DATA = 5;

    private static final int KF_MIN_FIELD_COUNT = 5;
    private static final int KF_OPT_FIELD_COUNT = 6;

    private final String prefix;
    private final int entitlement;
    private final int businessUnit;
    private final int featureMask;
    private String licenseKey;
    private String optionalData;

    /**
     * Accepts 5 or 6 fields and a 'Q' or 'H' prefix in either case; anything else throws
     * IllegalArgumentException. split drops trailing empty strings, so "Q-0-1-0-K-" counts as 5
     * fields. A non-hex numeric field throws NumberFormatException, which is also an
     * IllegalArgumentException.
     */
    private QLicenseKey(String key) {
        String[] fields = key.split("-");

        if (KF_OPT_FIELD_COUNT < fields.length ||
                fields.length < KF_MIN_FIELD_COUNT ||
                !isValidPrefix(fields[KF_PREFIX]))
            throw new IllegalArgumentException();

        prefix = fields[KF_PREFIX];
        entitlement = Integer.parseInt(fields[KF_ENTITLEMENT], 16);
        businessUnit = Integer.parseInt(fields[KF_BUSINESS_UNIT], 16);
        featureMask = Integer.parseInt(fields[KF_FEATURE_MASK], 16);

        licenseKey = fields[KF_KEY];
        optionalData = (fields.length == KF_OPT_FIELD_COUNT) ?
                fields[KF_OPTIONAL_DATA] :
                "";
    }

    public QLicenseKey(String prefix, int entitlement, int fmask, int bUnit,
            String serialNumber, String optionalStr) {

        // The subkey is the upper-cased field string with the serial number in the key slot, then
        // a fixed string and the prefix's checksum suffix; for genPermanentKey("Q", sn) it starts
        // "Q-0-0-1-" followed by sn in upper case. An unknown prefix throws here.
        String subkey = makeLicenseString(prefix,
                                          entitlement,
                                          bUnit,
                                          fmask,
                                          serialNumber,
                                          optionalStr) +
                        "&12f6t*" +
                        getChksum(prefix);

        String encrypted = new String(Md5Crypt.crypt(subkey, "CL"));
        int length = subkey.length();
        // Re-hash once per character, salted with a two-character window of the subkey
        for (int i0 = 0; i0 < length; i0++) {
            // The salt is the two characters starting at i0, or only one at the last position; a
            // subkey of length n costs n+2 crypt calls in all.
            int j = Math.min(i0 + 2, length);
            encrypted = new String(Md5Crypt.crypt(encrypted,
                                                  subkey.substring(i0, j)));
        }
        encrypted = new String(Md5Crypt.crypt(encrypted, "LC"));
        // The final crypt with salt "LC" gives "LC$" plus 22 characters from the crypt alphabet,
        // so the key part never holds '-' and a printed key still splits into the right fields.
        // '.' and the other listed characters become 'x'; the key rebuilt in isValid goes through
        // the same step.
        encrypted = encrypted.replaceAll("[;,.#]", "x");

        this.prefix = prefix;
        this.entitlement = entitlement;
        this.featureMask = fmask;
        this.businessUnit = bUnit;
        licenseKey = encrypted;
        // optionalData is null when it comes from genPermanentKey and "" from the parser when
        // absent; makeLicenseString leaves the part out in both cases, so the printed forms match.
        optionalData = optionalStr;
    }

    private String getChksum(String prefix) {
        String chkSum = "";
        if (KPREF_RENNEMEX.equalsIgnoreCase(prefix))
            chkSum = CHKSUM_RENNEMEX;
        else if (KPREF_HP.equalsIgnoreCase(prefix))
            chkSum = CHKSUM_HP;
        else
            throw new IllegalArgumentException();

        return chkSum;
    }

    private boolean isValidPrefix(String prefix) {
        try {
            getChksum(prefix);
        } catch (IllegalArgumentException ex) {
            return false;
        }
        return true;
    }

    /**
     * Emit a string of the form 'prefix-entitlement-fmask-bUnit-licenseKey',
     * followed by '-optionalData' if present, in upper case.
     * The numeric fields are written in hex.
     *
     * @param prefix one of 'Q', 'H'
     * @param entitlement entitlement flags
     * @param bUnit business unit
     * @param fmask feature mask
     * @param licenseKey
     * @return String
     */
    private String makeLicenseString(String prefix,
            int entitlement,
            int bUnit,
            int fmask,
            String licenseKey,
            String optionalData) {
        StringBuffer printable = new StringBuffer(prefix + "-");

        printable.append(Integer.toHexString(entitlement) + "-");
        printable.append(Integer.toHexString(fmask) + "-");
        printable.append(Integer.toHexString(bUnit) + "-");
        printable.append(licenseKey);

        if (optionalData != null && !optionalData.equals(""))
            printable.append("-" + optionalData);

        // Upper-casing covers the serial number and the hex digits, so serial numbers that differ
        // only in case give the same hash.
        return printable.toString().toUpperCase();
    }

    public static QLicenseKey makeKeyFromString(String key) {
        try {
            return new QLicenseKey(key);
        } catch (IllegalArgumentException ex) {
            return null;
        }
    }

    /**
     * Produce a hexified string for comparison
     */
    @Override
    public String toString() {
        // featureMask goes into the bUnit parameter and businessUnit into fmask, so the printed
        // order is prefix, entitlement, business unit, feature mask, key, optional data, which is
        // the order the parsing constructor reads. A permanent key prints as "Q-0-1-0-" plus the
        // key part.
        return makeLicenseString(prefix,
                                 entitlement,
                                 featureMask,
                                 businessUnit,
                                 licenseKey,
                                 optionalData);
    }

    /**
     * Check the given license against the serial number. Here's how it works:
     * <ol>
     * <li>determine validity by type
     * <li>if expiring, reject an expired key, else regenerate it with the same expiry
     * <li>otherwise, regenerate the permanent key
     * <li>compare the regenerated key with this one
     * </ol>
     *
     * @param serialNumber
     * @return true, if the key is valid
     */
    public boolean isValid(String serialNumber) {
        QLicenseKey newKey;
        // The rebuilt key takes its entitlement and business unit from fixed values, so a key
        // whose entitlement or business unit differs from those never validates, even with a
        // matching hash.
        switch (featureMask) {
        case FM_UNLIMITED_USE:
            newKey = genPermanentKey(prefix, serialNumber);
            break;
        case FM_TIME_LIMITED:
            // optionalData holds the expiry in epoch milliseconds as hex. An empty or non-hex
            // value makes parseLong throw NumberFormatException out of isValid, and an expired key
            // returns false before any hashing.
            long expireTimeMillis = Long.parseLong(optionalData, 16);

            if (System.currentTimeMillis() > expireTimeMillis) return false;

            Calendar expireCal = Calendar.getInstance();
            expireCal.setTimeInMillis(Long.parseLong(optionalData, 16));

            newKey = genTimeLimitedKey(prefix, serialNumber, expireCal);
            break;
        default:
            return false;
        }

        return toString().equalsIgnoreCase(newKey.toString());
    }

    public static QLicenseKey genPermanentKey(String prefix,
            String serialNumber) {
        QLicenseKey newKey = new QLicenseKey(prefix,
                                             ENT_PERMANENT,
                                             FM_UNLIMITED_USE,
                                             BU_SPG_EP_GUI,
                                             serialNumber,
                                             null);
        return newKey;
    }

    public static QLicenseKey genTimeLimitedKey(String prefix,
            String serialNumber,
            Calendar expiration) {
        QLicenseKey newKey = new QLicenseKey(prefix,
                                             ENT_T_RELATIVE,
                                             FM_TIME_LIMITED,
                                             BU_SPG_EP_GUI,
                                             serialNumber,
                                             Long.toHexString(expiration.getTimeInMillis()));

        return newKey;
    }

    /**
     * 'H' serial numbers need 10 to 20 characters, letters and digits only. 'Q' serial numbers
     * need four digits, one word character and five digits, and the digits at positions 2 and 3
     * must be below 52: "1234A56789" passes with 34, while "1299A56789" fails with 99. With either
     * prefix, a null serial number throws NullPointerException.
     */
    public static boolean isValidSerialNumber(String prefix,
            String serialNumber) {
        if (KPREF_HP.equalsIgnoreCase(prefix))
            return (serialNumber.length() >= HPEFS_MIN_SN_LEN) &&
                    (serialNumber.length() <= HPEFS_MAX_SN_LEN) &&
                    !serialNumber.matches(".*[^a-zA-Z0-9].*"); // Alphanumerics only
        else if (KPREF_RENNEMEX.equalsIgnoreCase(prefix))
            return serialNumber.matches("\\d{4}\\w{1}\\d{5}") && // Look
                    // right?
                    (Integer.parseInt(serialNumber.substring(2, 4)) < 52); // Third and fourth digits below 52
        else
            return false;
    }

    public static final int HPEFS_MAX_SN_LEN = 20;
    public static final int HPEFS_MIN_SN_LEN = 10;

    public String getPrefix() {
        return prefix;
    }

    public int getBusinessUnit() {
        return businessUnit;
    }

    public int getEntitlement() {
        return entitlement;
    }

    public int getFeatureMask() {
        return featureMask;
    }

    public String getLicenseKey() {
        return licenseKey;
    }

    public String getOptionalData() {
        return optionalData;
    }
}
