/*
 * Maps this vendor's interface text keys to strings through ListResourceBundle, with getContents
 * handing the table to the base class.
 */
package com.rennemex.qms.hba.vendor.hp;

import java.util.ListResourceBundle;

/**
 * This is the VendorResource class.  It provides static String values that are
 * specific to this vendor.
 * 
 */

public class VendorResource extends ListResourceBundle {

    /**
     * Three keys name the application, and only HBAAppName leaves out the suffix that
     * world.app.name and aboutbox.app.name add, so screens reading different keys show different
     * names.
     */
    private Object[][] m_Contents = {
        
        // HBA Application name.
        {"HBAAppName", "SANsurfer FC HBA Manager"},

       // World Panel.
        {"about_box_title", "About SANsurfer FC HBA Manager"},
        {"vendor_home", "http://www.acme.example"},
        {"world.app.name", "SANsurfer FC HBA Manager Globex Version"},
        {"world.copyright", "Copyright \u00a9 2002-2007 Acme Ltd."},
        {"world.description.1", "Remote command and control"},
        {"world.description.2", "of Acme"},
        {"world.description.3", "Host Bus Adapters"},       
        
        // About box
        {"aboutbox.app.name",         "SANsurfer FC HBA Manager Globex version"},
        {"aboutbox.copyright",        "Copyright \u00a9 2002-2007 Acme Ltd."},
        {"aboutbox.description.1",    "Remote command and control"},
        {"aboutbox.description.2",    "of Acme"},
        {"aboutbox.description.3",    "Host Bus Adapters"},        
    };

    /**
     * Read when the bundle first loads; later lookups use the map built from it.
     */
    public Object[][] getContents() {
        return m_Contents;
    }
}
