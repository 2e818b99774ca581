/*
 * Provides a vendor's branding strings as a ListResourceBundle whose getContents table the base
 * class indexes by key. HBAAppName has no suffix, while world.app.name and aboutbox.app.name add
 * an OEM suffix, written "Version" in one and "version" in the other.
 */
package com.rennemex.qms.hba.vendor.hp;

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
		{"world.app.name",			"SANsurfer FC HBA Manager OEM Version"},
		{"world.copyright",			"Copyright © 2002-2010 Example Corp."},
		{"world.description.1",		"Remote command and control"},
		{"world.description.2",		"of Example"},
		{"world.description.3",		"Host Bus Adapters"},
		{"aboutbox.app.name",		"SANsurfer FC HBA Manager OEM version"},
		{"aboutbox.copyright",		"Copyright © 2002-2010 Example Corp."},
		{"aboutbox.description.1",	"Remote command and control"},
		{"aboutbox.description.2",	"of Example"},
		{"aboutbox.description.3",	"Host Bus Adapters"}
	};

	//Overriden method
	public Object[][] getContents()
	{
		// A key added here but not to the other vendor bundles would only resolve when this
		// package's bundle is the one loaded.
		return m_Contents;
	}
}
