package com.rennemex.qms.hba.vendor.rennemex;

import java.util.ListResourceBundle;

/**
 * This is the VendorResource class.  It provides static String values that are
 * specific to this vendor.
 * 
 */

public class VendorResource extends ListResourceBundle {

    private Object[][] m_Contents = {
        
        // HBA Application name.
        {"HBAAppName", "SANsurfer FC HBA Manager"},

       // World Panel.
        {"about_box_title", "About SANsurfer FC HBA Manager"},
        {"vendor_home", "http://www.acme.example"},
        {"world.app.name", "SANsurfer FC HBA Manager"},
        {"world.copyright", "Copyright \u00a9 2002-2007 Acme Ltd."},
        {"world.description.1", "Remote command and control"},
        {"world.description.2", "of Acme"},
        {"world.description.3", "Host Bus Adapters"},       
        
        // About box
        {"aboutbox.app.name",         "SANsurfer FC HBA Manager"},
        {"aboutbox.copyright",        "Copyright \u00a9 2002-2007 Acme Ltd."},
        {"aboutbox.description.1",    "Remote command and control"},
        {"aboutbox.description.2",    "of Acme"},
        {"aboutbox.description.3",    "Host Bus Adapters"},        
    };

    /**
     * Returns the field itself, not a copy. ListResourceBundle loads it once on first use, so
     * later changes go unseen.
     */
    public Object[][] getContents() {
        return m_Contents;
    }
}
