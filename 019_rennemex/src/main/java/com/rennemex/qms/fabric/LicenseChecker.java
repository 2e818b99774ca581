package com.rennemex.qms.fabric;

import com.rennemex.util.QLicenseKey;

public final class LicenseChecker {

	public static final int HPEFS_MIN_SN_LEN = 10;
	public static final int HPEFS_MAX_SN_LEN = 20;

	private static final boolean isValidSerialNumber(String prefix, String sn) {
		if ("H".equals(prefix)) {
			if (sn.length() < HPEFS_MIN_SN_LEN || sn.length() > HPEFS_MAX_SN_LEN) {
				return false;
			} else if (!sn.matches("[a-zA-Z0-9]*")) {
				return false;
			} else {
				return true;
			}
		} else { // default == Q
			// Four digits, one word character, five digits. In "0253X12345" the third and fourth
			// digits give 53, which is rejected.
			if (sn.matches("\\d{4}\\w{1}\\d{5}")) {
				int week = Integer.parseInt(sn.substring(2,4)); // must not exceed 52
				return week <= 52;
			} else {
				return false;
			}
		}
	}

	public static final boolean isBadLicenseInfo(String registrationCode, String licenseKeyString) {
		return isBadLicenseInfo("Q", registrationCode, licenseKeyString);
	}

	public static final boolean isBadLicenseInfo(String prefix, String registrationCode, String licenseKeyString) {
		// Return error if serial number is not recognized
		if (!isValidSerialNumber(prefix, registrationCode)) {
			return true;
		}

		// If no license key, then ok (only registration info provided)
		if (licenseKeyString.length() == 0) {
			return false;
		}

		// If license key entered, check that it works with serial number
		QLicenseKey key = QLicenseKey.makeKeyFromString(licenseKeyString);
		// A key string that cannot be parsed counts as bad.
		return key == null || !key.isValid(registrationCode);
	}
}
