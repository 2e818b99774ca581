/*
 * Supplies the launcher's display strings as a list resource bundle. getContents returns key/value
 * pairs for the application name, the demo-mode title, the about box title and a vendor home
 * entry. It also holds two matching sets of descriptive text. Lookups by key go through the
 * standard ResourceBundle methods, which read this table.
 */
package com.rennemex.qms.launch.vendor;

import java.util.ListResourceBundle;

/****************************************************************************************************

 Summary : This class provides a translation between string id's and string
           constants for the launcher application.

 Notes   : Resources are defined as text with a string identifier.

 ****************************************************************************************************/

public class VendorResource
        extends ListResourceBundle
{
    /**
     * Each row is a key followed by its string; the world.* and aboutbox.* groups hold the same
     * text under separate keys, so each screen's text can be changed on its own.
     */
    private Object[][] m_Contents =
            {
                    {"HBAAppName", "SANsurfer Launcher"},
                    {"LauncherAppNameDemo", "SANsurfer Launcher <<< DEMO Version (w/Dummy Data) >>>"},

                    {"about_box_title", "About SANsurfer Launcher"},

                    {"vendor_home", "http://www.vendor.example"},

                    {"world.app.name", "SANsurfer Launcher"},
                    {"world.copyright", "Copyright © 2002-2006 Example Corp"},
                    {"world.description.1", "Point Management"},
                    {"world.description.2", "of Example Corp"},
                    {"world.description.3", "Hardware"},

                    {"aboutbox.app.name", "SANsurfer Launcher"},
                    {"aboutbox.copyright", "Copyright © 2002-2006 Example Corp"},
                    {"aboutbox.description.1", "Point Management"},
                    {"aboutbox.description.2", "of Example Corp"},
                    {"aboutbox.description.3", "Hardware"}

            };

    /**
     * Returns the field array itself, so any change a caller makes to it changes this bundle's
     * table.
     */
    public Object[][] getContents()
    {
        return m_Contents;
    }

}
