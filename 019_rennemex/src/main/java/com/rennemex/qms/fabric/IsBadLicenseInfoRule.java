package com.rennemex.qms.fabric;

import com.zerog.ia.api.pub.CustomCodeRule;

/**
 * The rule is true when the trimmed serial number or key fails the default "Q" checks.
 */
public class IsBadLicenseInfoRule extends CustomCodeRule
{
	/**
	 * Verify that license information is correct.
	 * @return true if license checker indicates that it is bad
	 */
	public boolean evaluateRule() {
		String serialNumber = ruleProxy.substitute("$USER_SN_INFO_1$").trim();
		String licenseKeyString = ruleProxy.substitute("$USER_SN_INFO_2$").trim();

		return LicenseChecker.isBadLicenseInfo(serialNumber, licenseKeyString);
	}
}
