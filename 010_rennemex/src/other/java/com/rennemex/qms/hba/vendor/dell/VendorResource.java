package com.rennemex.qms.hba.vendor.dell;

import java.util.ListResourceBundle;

/**
 * This is the vendor customized resource which holds names that
 * are specific to the vendor customization.
 */
public class VendorResource extends ListResourceBundle {

	/**
	 * Overrides superclass method
	 */
	public Object[][] getContents() {
		// Returns the array itself, which ListResourceBundle reads as key and value pairs; the
		// world.* and aboutbox.* keys hold identical text.
		return m_Contents;
	}

	/**
	 * The content of this resource.
	 */
	private Object[][] m_Contents ={
		{"HBAAppName", "Acme Management Suite Java - HBA View"},
		{"about_box_title", "About Acme Management Suite Java - HBA View"},
		{"vendor_home", "http://vendor.example"},
		{"world.app.name", "Acme Management Suite Java"},
		{"world.copyright", "Copyright \u00a9 2001-2006 Acme Corp."},
		{"world.description.1", "Remote command and control"},
		{"world.description.2", "of Acme"},
		{"world.description.3", "Host Bus Adapters"},
		{"aboutbox.app.name", "Acme Management Suite Java"},
		{"aboutbox.copyright", "Copyright \u00a9 2001-2006 Acme Corp."},
		{"aboutbox.description.1", "Remote command and control"},
		{"aboutbox.description.2", "of Acme"},
		{"aboutbox.description.3", "Host Bus Adapters"}
	};
}
