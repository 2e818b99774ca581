package com.rennemex.qms.hba.vendor.dell;

import java.util.ListResourceBundle;

public class VendorResource extends ListResourceBundle
{
    /**
     * Each row is a key/value pair. The "world" and "aboutbox" groups use parallel key sets with
     * identical text here.
     */
    private Object m_Contents[][] =
    {
        {"HBAAppName", "Acme Management Suite Java - HBA View"},

		// about dialog
        {"about_box_title", "About Acme Management Suite Java - HBA View"},

		// vendor home page
        {"vendor_home", "http://www.acme.example"},

        // copyright information
        {"world.app.name", "Acme Management Suite Java"},
        {"world.copyright", "Copyright \u00a9 2001-2009 Acme Inc."},
        {"world.description.1", "Remote command and control"},
        {"world.description.2", "of Acme"},
        {"world.description.3", "Host Bus Adapters"},

        // aboutbox information
        {"aboutbox.app.name", "Acme Management Suite Java"},
        {"aboutbox.copyright", "Copyright \u00a9 2001-2009 Acme Inc."},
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
