/*
 * Rule that is true when the trimmed serial and key fail LicenseChecker's "H" checks: 10–20
 * alphanumeric characters, plus a matching key if one is given.
 */
package com.rennemex.qms.fabric;

import com.zerog.ia.api.pub.CustomCodeRule;

public class IsBadLicenseInfoRuleHp extends CustomCodeRule
{
	public boolean evaluateRule() {
		String serialNumber = ruleProxy.substitute("$USER_SN_INFO_1$").trim();
		String licenseKeyString = ruleProxy.substitute("$USER_SN_INFO_2$").trim();
		return LicenseChecker.isBadLicenseInfo("H", serialNumber, licenseKeyString);
	}
}
