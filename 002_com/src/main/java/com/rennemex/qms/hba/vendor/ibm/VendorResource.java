package com.rennemex.qms.hba.vendor.ibm;

import java.util.ListResourceBundle;

public class VendorResource extends ListResourceBundle
{
	private Object m_Contents[][] = {
		{ "HBAAppName"		  	, "Acme FAStT Management Suite Java - HBA View" },
        
        { "about_box_title"		, "About Acme FAStT Management Suite Java - HBA View" },
        
		{ "vendor_home"			, "http://www.acme.example" },
		
		{ "vendor_support"		, "http://solutions.example-corp.example" },

		{ "world.app.name"		, "Acme FAStT Management Suite Java" },
		
		{ "world.copyright"		, "Copyright \u00A9 2001-2010 Example Corp." },
		
		{ "world.description.1"	, "Remote command and control" },

		{ "world.description.2"	, "of Acme" },

		{ "world.description.3" 	, "Host Bus Adapters" },
		
		{ "aboutbox.app.name" 	, "Acme FAStT Management Suite Java" },

		{ "aboutbox.copyright" 	, "Copyright \u00A9 2001-2010 Example Corp." },

		{ "aboutbox.description.1" , "Remote command and control" },

		{ "aboutbox.description.2" , "of Acme" },

		{ "aboutbox.description.3" , "Host Bus Adapters" },
	};
	
	/**
	 * Each row pairs a lookup key with its display text; ListResourceBundle reads this array to
	 * answer getString calls by key.
	 */
	public Object[][] getContents()
	{
		return( m_Contents );
	}
}
