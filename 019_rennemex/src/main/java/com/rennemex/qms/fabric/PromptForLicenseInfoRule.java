package com.rennemex.qms.fabric;

import com.rennemex.util.QLicenseKey;
import com.zerog.ia.api.pub.CustomCodeRule;

/**
 * A true result means the serial number and key must be entered again.
 */
public class PromptForLicenseInfoRule extends CustomCodeRule
{
	/**
	 * Verify that license information is correct and can provide desired featureMask.
	 * @return true if license information needs to be reentered
	 */
	public boolean evaluateRule() {
		// Gather license information
		String serialNumber = ruleProxy.substitute("$USER_SN_INFO_1$").trim();
		String licenseKeyString = ruleProxy.substitute("$USER_SN_INFO_2$").trim();

		// Try to use serial number info, return false if found OK
		if (!LicenseChecker.isBadLicenseInfo(serialNumber, licenseKeyString)) {
			// If no (zero) feature mask specified, then just use this serial number
			// and do not prompt for it.
			QLicenseKey key = QLicenseKey.makeKeyFromString(licenseKeyString);
			// A valid entry skips the prompt when it has no key (registration only) or its key has
			// a zero feature mask. A non-zero mask still asks again.
			return key != null && key.getFeatureMask() != 0;
		} else {
			// Not OK prompt for info
			return true;
		}
	}
}
