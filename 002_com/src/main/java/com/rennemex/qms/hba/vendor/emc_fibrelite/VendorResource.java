/*
 * Holds branding strings for one more vendor package as a ListResourceBundle, returned through
 * getContents for the base class to index by key. Its rows match the emc package's table entry for
 * entry, including the OEMID65 suffix on HBAAppName and world.app.name.
 */
package com.rennemex.qms.hba.vendor.emc_fibrelite;

import java.util.ListResourceBundle;

public class VendorResource extends ListResourceBundle
{
	//Begin Data area
	//
	//All the internationalized strings are stored here.
	private Object[][]	m_Contents = {
		{"HBAAppName",				"SANsurfer FC HBA Manager OEMID65 Version" },
		{"about_box_title",		"About SANsurfer FC HBA Manager" },
		{"vendor_home",				"http://www.vendor.example" },
		{"vendor_support",			"http://solutions.vendor.example" },
		{"world.app.name",			"SANsurfer FC HBA Manager OEMID65 Version"},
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
		// Keys in the first column must stay identical across the vendor bundles, because callers
		// ask for these fixed key strings whichever package is loaded.
		return m_Contents;
	}
}
