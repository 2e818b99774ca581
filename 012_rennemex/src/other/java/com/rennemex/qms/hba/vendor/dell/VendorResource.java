/*
 * Supplies this vendor's display strings as a resource bundle: the key/value rows below reach
 * ListResourceBundle through getContents, and callers fetch each value by its key.
 */
package com.rennemex.qms.hba.vendor.dell;

import java.util.ListResourceBundle;

/**
 * This is the VendorResource class.  It provides static String values that are
 * specific to this vendor.
 */
public class VendorResource extends ListResourceBundle {
    /**
     * Rows are {key, value} pairs; each key must be a String and neither side may be null, or
     * loading the bundle fails.
     */
    private Object[][] m_Contents = {
        // HBA Application name.
        {"HBAAppName",          "Acme Management Suite Java - HBA View"},

       // World Panel.
        {"about_box_title",     "About Acme Management Suite Java - HBA View"},
        {"vendor_home",         "http://www.acme.example"},
        {"world.app.name",      "Acme Management Suite Java"},
        {"world.copyright",     "Copyright \u00a9 2001-2007 Acme Ltd."},
        {"world.description.1", "Remote command and control"},
        {"world.description.2", "of Acme"},
        {"world.description.3", "Host Bus Adapters"},

        // About box
        {"aboutbox.app.name",         "Acme Management Suite Java"},
        {"aboutbox.copyright",        "Copyright \u00a9 2001-2007 Acme Ltd."},
        {"aboutbox.description.1",    "Remote command and control"},
        {"aboutbox.description.2",    "of Acme"},
        {"aboutbox.description.3",    "Host Bus Adapters"},
    };

    /**
     * The base class reads this when it first builds its lookup map, not on every lookup.
     */
    public Object[][] getContents() {
        return m_Contents;
    }
}
