package com.rennemex.qms.hba.vendor.emc;

import java.util.ListResourceBundle;

public class VendorResource extends ListResourceBundle
{
    /**
     * Each row is a key/value pair. Here the "world.app.name" text differs from
     * "aboutbox.app.name", so each screen shows its own variant.
     */
    private Object m_Contents[][] =
    {
        {"HBAAppName", "SANsurfer FC HBA Manager OEMID65 Version"},

		// about dialog
		{"about_box_title", "About SANsurfer FC HBA Manager"},

		// vendor home page
        {"vendor_home", "http://www.acme.example"},

        // copyright information
        {"world.app.name", "SANsurfer FC HBA Manager OEMID65 Version"},
        {"world.copyright", "Copyright \u00a9 2002-2009 Acme Inc."},
        {"world.description.1", "Remote command and control"},
        {"world.description.2", "of Acme"},
        {"world.description.3", "Host Bus Adapters"},

        // aboutbox information
        {"aboutbox.app.name", "SANsurfer FC HBA Manager"},
        {"aboutbox.copyright", "Copyright \u00a9 2002-2009 Acme Inc."},
        {"aboutbox.description.1", "Remote command and control"},
        {"aboutbox.description.2", "of Acme"},
        {"aboutbox.description.3", "Host Bus Adapters"},
    };

    /**
     * Returns the field itself rather than a copy.
     */
    public Object[][] getContents()
    {
        return m_Contents;
    }
}
