package com.rennemex.qms.hba.vendor.dell;

import java.util.ListResourceBundle;

public class VendorResource extends ListResourceBundle
{
	//Begin Data area
	//
	//All the internationalized strings are stored here.
	private Object[][]	m_Contents = {
		{"HBAAppName",				"Example Management Suite Java - HBA View" },
		{"about_box_title",		"About Example Management Suite Java - HBA View" },
		{"vendor_home",				"http://www.vendor.example" },
		{"vendor_support",			"http://solutions.vendor.example" },
		{"world.app.name",			"Example Management Suite Java"},
		{"world.copyright",			"Copyright © 2001-2010 Example Corp."},
		{"world.description.1",		"Remote command and control"},
		{"world.description.2",		"of Example"},
		{"world.description.3",		"Host Bus Adapters"},
		{"aboutbox.app.name",		"Example Management Suite Java"},
		{"aboutbox.copyright",		"Copyright © 2001-2010 Example Corp."},
		{"aboutbox.description.1",	"Remote command and control"},
		{"aboutbox.description.2",	"of Example"},
		{"aboutbox.description.3",	"Host Bus Adapters"}
	};

	//Overriden method
	public Object[][] getContents()
	{
		// Each row is key then value. A key not in this table is searched for in any parent
		// bundle, and getString throws MissingResourceException if none has it.
		return m_Contents;
	}
}
