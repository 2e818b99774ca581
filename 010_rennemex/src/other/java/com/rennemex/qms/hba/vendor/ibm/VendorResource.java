package com.rennemex.qms.hba.vendor.ibm;

import java.util.ListResourceBundle;

public class VendorResource extends ListResourceBundle
{
    private Object[][] m_Contents =
    {
        { "HBAAppName",     "IBM FAStT Management Suite Java - HBA View" },
        {"about_box_title",      "About IBM FAStT Management Suite Java - HBA View"},
        {"vendor_home",          "http://www.ibm.com"},
        {"world.app.name",         "IBM FAStT Management Suite Java"},
        {"world.copyright",        "Copyright \u00A9 2001-2006 RenneMex Corp."},
        {"world.description.1",    "Remote command and control"},
        {"world.description.2",    "of IBM"},
        {"world.description.3",    "Host Bus Adapters"},
        {"aboutbox.app.name",      "IBM FAStT Management Suite Java"},
        {"aboutbox.copyright",     "Copyright \u00A9 2001-2006 RenneMex Corp."},
        {"aboutbox.description.1", "Remote command and control"},
        {"aboutbox.description.2", "of IBM"},
        {"aboutbox.description.3", "Host Bus Adapters"}
    };

    /**
     * ListResourceBundle reads this array to resolve keys; each inner array is a key followed by
     * its value.
     */
    public Object[][] getContents()
    {
        return m_Contents;
    }
}
