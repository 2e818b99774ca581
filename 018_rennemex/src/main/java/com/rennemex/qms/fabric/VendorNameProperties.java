/*
 * Reads the "vendor" key from the vendorName resource bundle, loading the bundle on first use. It
 * returns null when either the bundle or the key is missing.
 */
package com.rennemex.qms.fabric;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Get property values from the bundle vendorName.
 **/
public class VendorNameProperties
{
	public static final String VENDOR_NAME_BUNDLE = "vendorName";
	
    private static ResourceBundle resources = null;
    
    private static String getResource(String key)
    {
    	// The bundle is cached in a static field; a failed load leaves it null, so each later call
    	// tries to load it again.
    	if (resources == null) 
    	{
    		try {
                resources = ResourceBundle.getBundle(VENDOR_NAME_BUNDLE);
			} catch (MissingResourceException e) {
				return null;
			}
    	}
    	try {
			return resources.getString(key);
		} catch (MissingResourceException e) {
			return null;
		}

    }
    
    public static String getVendor()
    {
        return getResource("vendor");
    }
}
