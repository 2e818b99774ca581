/*
 * Serves vendor branding text through ListResourceBundle: getContents supplies fourteen key/value
 * pairs that the base class turns into its key lookup. Here the application name is the same plain
 * text in HBAAppName, world.app.name and aboutbox.app.name, with no OEM suffix.
 */
package com.rennemex.qms.hba.vendor.fibrelite;

import java.util.ListResourceBundle;

public class VendorResource extends ListResourceBundle
{
	//Begin Data area
	//
	//All the internationalized strings are stored here.
	private Object[][]	m_Contents = {
		{"HBAAppName",				"SANsurfer FC HBA Manager" },
		{"about_box_title",		"About SANsurfer FC HBA Manager" },
		{"vendor_home",				"http://www.vendor.example" },
		{"vendor_support",			"http://solutions.vendor.example" },
		{"world.app.name",			"SANsurfer FC HBA Manager"},
		{"world.copyright",			"Copyright © 2002-2010 Example Corp."},
		{"world.description.1",		"Remote command and control"},
		{"world.description.2",		"of Example"},
		{"world.description.3",		"Host Bus Adapters"},
		{"aboutbox.app.name",		"SANsurfer FC HBA Manager"},
		{"aboutbox.copyright",		"Copyright © 2002-2010 Example Corp."},
		{"aboutbox.description.1",	"Remote command and control"},
		{"aboutbox.description.2",	"of Example"},
		{"aboutbox.description.3",	"Host Bus Adapters"}
	};

	//Overriden method
	public Object[][] getContents()
	{
		// Values are all Strings, so getString can read every key without a ClassCastException.
		return m_Contents;
	}
}
