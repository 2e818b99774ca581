/*
 * Provides the plain product strings for this build: all application-name entries lack any OEM or
 * vendor suffix. The keys match the other vendor bundles, so callers look up the same names
 * whichever bundle is loaded.
 */
package com.rennemex.qms.hba.vendor.fibrelite;

import java.util.ListResourceBundle;

public class VendorResource extends ListResourceBundle
{
    private Object[][] m_Contents =
    {
        { "HBAAppName",            "SANsurfer FC HBA Manager" },
        {"about_box_title",       "About SANsurfer HBA Manager"},
        {"vendor_home",           "http://www.rennemex.com"},
        {"world.app.name",        "SANsurfer FC HBA Manager"},
        {"world.copyright",       "Copyright \u00A9 2002-2006 RenneMex Corp."},
        {"world.description.1",   "Remote command and control"},
        {"world.description.2",   "of RenneMex"},
        {"world.description.3",   "Host Bus Adapters"},
        {"aboutbox.app.name",       "SANsurfer FC HBA Manager"},
        {"aboutbox.copyright",      "Copyright \u00A9 2002-2006 RenneMex Corp."},
        {"aboutbox.description.1",  "Remote command and control"},
        {"aboutbox.description.2",  "of RenneMex"},
        {"aboutbox.description.3",  "Host Bus Adapters"}
    };

    /**
     * ListResourceBundle builds its key lookup from this array, using the first element of each
     * pair as the key.
     */
    public Object[][] getContents()
    {
        return m_Contents;
    }
}
