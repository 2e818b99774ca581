package com.rennemex.qms.hba;

/**
 * The application property that holds the license key entered in the
 * license dialog.
 */
public class License
{
	public static final String LICENSE_KEY = "license.key";
}
