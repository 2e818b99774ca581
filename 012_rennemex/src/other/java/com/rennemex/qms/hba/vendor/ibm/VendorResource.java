/*
 * Serves this vendor's names, titles and description lines as a ListResourceBundle, so code
 * reading the same keys shows this vendor's text instead of another's.
 */
package com.rennemex.qms.hba.vendor.ibm;

import java.util.ListResourceBundle;

/**
 * This is the VendorResource class.  It provides static String values that are
 * specific to this vendor.
 * 
 */

public class VendorResource extends ListResourceBundle {

    /**
     * Unlike most vendor bundles shown, the names and descriptions here use a different vendor
     * name; a lookup of a key missing from this table falls through to any parent bundle.
     */
    private Object[][] m_Contents = {
        
        // HBA Application name.
        {"HBAAppName", "Initech FAStT Management Suite Java - HBA View"},

       // World Panel.
        {"about_box_title", "About Initech FAStT Management Suite Java - HBA View"},
        {"vendor_home", "http://www.initech.example"},
        {"world.app.name", "Initech FAStT Management Suite Java"},
        {"world.copyright", "Copyright \u00a9 2001-2007 Acme Ltd."},
        {"world.description.1", "Remote command and control"},
        {"world.description.2", "of Initech"},
        {"world.description.3", "Host Bus Adapters"},       

        // About box
        {"aboutbox.app.name",         "Initech FAStT Management Suite Java"},
        {"aboutbox.copyright",        "Copyright \u00a9 2001-2007 Acme Ltd."},
        {"aboutbox.description.1",    "Remote command and control"},
        {"aboutbox.description.2",    "of Initech"},
        {"aboutbox.description.3",    "Host Bus Adapters"},        
    };

    /**
     * The base class builds its lookup map from these rows on first use.
     */
    public Object[][] getContents() {
        return m_Contents;
    }
}
