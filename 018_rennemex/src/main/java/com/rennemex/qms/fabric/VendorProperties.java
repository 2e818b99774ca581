/*
 * Looks up display strings and settings such as names, titles, colours, logos and help files in
 * the QConstants vendor string table, trying a vendor-prefixed key before the plain key. The
 * vendor comes from VendorNameProperties, or else from the table's own "vendor" entry. Many
 * getters pick their key from the runtime mode reported by DeviceUtilities and Utilities.isApplet.
 * The remaining methods check the vendor name against fixed values. Every value is returned as an
 * unparsed string, or null when neither key is found.
 */
package com.rennemex.qms.fabric;

import com.rennemex.QConstants;
import com.rennemex.device.fcfabric.DeviceUtilities;
import com.rennemex.util.Utilities;

public class VendorProperties
{
    /*
     * Separates the vendor prefix from the property name when building
     * the vendor-specific key, if the VENDOR property is a non-empty string.
     */
    public static final String VENDOR_PROP_DELIMITER = ">";

    /**
     * Re-resolves the vendor on every call, so each lookup follows the current vendor. For
     * example, with vendor "ibm" and key "vendor.url", it first tries "ibm>vendor.url" and falls
     * back to "vendor.url" only if that lookup returns null.
     */
    static String getResource(String key)
    {
        String vendor_spec_key = key;
        String vendor = getVendor();
        boolean hasVendor = false;
        String s = null;
        // A null or empty vendor counts as no vendor, so only the plain key is queried.
        if ((vendor != null) && (vendor.length() > 0))
            {
                /*
                 * There is a VENDOR property and it is not simply the empty
                 * string.  Construct the vendor-specific key for retrieving
                 * it.
                 */
                vendor_spec_key = vendor + VENDOR_PROP_DELIMITER + key;
                hasVendor = true;

                s = QConstants.getVendorString(vendor_spec_key);
            }
	
        // When hasVendor is false, s is still null, so this condition amounts to s being null.
        if (((s == null) && (hasVendor))
            || (!hasVendor))
            {
                /*
                 * No vendor-specific property was found, or there is no
                 * vendor property.  Get the default property.
                 */
                s = QConstants.getVendorString(key);
            }
        return s;
    }
    
    /**
     * The branches are checked in order, so a transparent applet wins even if the element-manager
     * or QuickTools checks would also be true.
     */
    public static String getApplicationName()
    {
        String appName = null;
	    
        if (DeviceUtilities.isTransparentApplet())
            {
                appName = getResource("TMapplet.name");
            }
        else if (DeviceUtilities.isElementManager())
            {
                // The applet-specific name is tried first. The application name is the fallback
                // when the applet key is missing and also whenever the code is not running as an
                // applet.
                if (Utilities.isApplet())
                    {
                        appName = getResource("EMapplet.name");
                    }

                if (appName == null)
                    appName = getResource("EMapplication.name");
            }
        else if (DeviceUtilities.isQuickTools())
            {
                // Unlike the element-manager and default branches, this branch has no fallback key
                // and can return null.
                appName = getResource("QTapplet.name");
            }
        else
            {
                if (Utilities.isApplet())
                    {
                        appName = getResource("SSMapplet.name");
                    }

                if (appName == null)
                    appName = getResource("SBMapplication.name");
            }
	    
        return appName;
    }
    
    public static String getApplicationImageName()
    {
        return getResource("SBMapplication.image.name");
    }
    
    /**
     * Follows the same order and fallback scheme as getApplicationName, with an extra
     * performance-viewer branch that is tested before the default case.
     */
    public static String getFrameTitle()
    {
        String appTitle = null;
	    
        if (DeviceUtilities.isTransparentApplet())
            {
                appTitle = getResource("TMapplet.title");
            }
        else if (DeviceUtilities.isElementManager())
            {
                if (Utilities.isApplet())
                    {
                        appTitle = getResource("EMapplet.title");
                    }

                if (appTitle == null)
                    appTitle = getResource("EMapplication.title");
            }
        else if (DeviceUtilities.isQuickTools())
            {
                appTitle = getResource("QTapplet.title");
            }
        else if (DeviceUtilities.isPerformanceViewer())
            {
                appTitle = getResource("SFVapplication.title");
            }
        else
            {
                if (Utilities.isApplet())
                    {
                        appTitle = getResource("SSMapplet.title");
                    }
		    
                if (appTitle == null)
                    appTitle = getResource("SBMapplication.title");
            }
	    
        return appTitle;
    }
    
    public static String getVersion()
    {
        return getResource("application.version");
    }
    
    public static boolean isTransparentApp()
    {
        String s = getResource("transparent.mode");
        // Only the exact, case-sensitive string "true" enables the mode, so a missing value or
        // "TRUE" yields false.
        if (s == null || !s.equals("true"))
            return false;
        else
            return true;
    }
    
    public static String getCopyright()
    {
        if (DeviceUtilities.isElementManager())
            return getResource("EMapplication.copyright");
        else
            return getResource("application.copyright");
    }
    
    public static String getAppBackgroundColor()
    {
        return getResource("app.backgroundColor");
    }
    
    public static String getAppForegroundColor()
    {
        return getResource("app.foregroundColor");
    }

    public static String getHelpAboutBackground()
    {
        if (DeviceUtilities.isElementManager())
            return  getResource("EMabout.background");
        else
            return  getResource("about.background");
    }
    
    public static String getHelpAboutBackgroundColor()
    {
        return getResource("about.backgroundColor");
    }
    
    public static String getHelpAboutForegroundColor()
    {
        if (DeviceUtilities.isElementManager())
            return  getResource("EMabout.foregroundColor");
        else
            return  getResource("about.foregroundColor");
    }

    /**
     * The size comes back as text and is not parsed into a number here. Callers must convert it
     * themselves.
     */
    public static String getHelpAboutHeight()
    {
        return getResource("about.height");
    }

    public static String getHelpAboutWidth()
    {
        return getResource("about.width");
    }
    
    public static String getHelpAboutVendorLogoFile()
    {
        return getResource("about.vendorLogo");
    }

    public static String getApplicationDescription()
    {
        if (DeviceUtilities.isElementManager())
            return getResource("EMapplication.description");
        else
            return getResource("SBMapplication.description");
    }
        
    public static String getHelpFile()
    {
        return getResource("help.html");
    }
    
    /**
     * Appends ".x" to the caller's prefix, so a prefix "p" looks up "p.x", with the
     * vendor-prefixed form "vendor>p.x" tried first.
     */
    public static String getPointX(String point)
    {
        return getResource(point + ".x");
    }
    
    /**
     * Same scheme as getPointX but with the ".y" suffix.
     */
    public static String getPointY(String point)
    {
        return getResource(point + ".y");
    }
    
    public static String getPortBasedZoningAllowed()
    {
        return getResource("zoning.portBasedZoningAllowed");
    }
    
    public static String getTitleBarIconFile()
    {
        if (DeviceUtilities.isElementManager())
            return getResource("EMapplication.titleBarIcon");
        else
            return getResource("application.titleBarIcon");
    }
    
    public static String getUpdate()
    {
        return getResource("SBMapplication.update");
    }
    
    /**
     * VendorNameProperties takes precedence. The "vendor" entry is read directly from QConstants,
     * not through getResource, because getResource itself calls getVendor and would recurse.
     */
    public static String getVendor()
    {
        String vendor = null;
        vendor = VendorNameProperties.getVendor();   
        // The fallback runs only when VendorNameProperties gives null. An empty string from it is
        // returned as is, and getResource then treats it as no vendor.
        if(vendor == null)
        	vendor =  QConstants.getVendorString("vendor");                
            
        return vendor;            
    }
    
    /**
     * Retrieves the vendor URL property.
     * @return String containing vendor URL
     */
    public static String getVendorURL()
    {
        return getResource("vendor.url");
    }
    
    public static String getWatermark()
    {
        return getResource("SBMapplication.watermark");
    }
    
    public static String getVendorSmallLogo()
    {
        return getResource("vendor.smallLogo");
    }
    
    public static String getSFVApplicationName()
    {
        return getResource("SFVapplication.name");
    }
        
    public static String getSFVApplicationImageName()
    {
        return getResource("SFVapplication.image.name");
    }

    public static String getSFVFrameTitle()
    {
        return getResource("SFVapplication.title");
    }
    
    public static String getSFVApplicationDescription()
    {
        return getResource("SFVapplication.description");	    
    }
    
    public static String getSFVHelpFile()
    {
        return getResource("FabricViewhelp.html");
    }
    
    public static String getSFVWatermark()
    {
        return getResource("SFVapplication.watermark");
    }
	
    /**
     * The match is case-sensitive and accepts either the short name or the properties file name.
     */
    public static boolean isVendorIBM()
    {
        boolean isIBM = false;	
        String vendor = getVendor();

        // The literals sit on the left of equals, so a null vendor simply yields false.
        if("ibm".equals(vendor) || "ibm_vendor.properties".equals(vendor))
        {
            isIBM = true;	
        }
        return isIBM;
	
    }

    public static boolean isVendorSun()
    {
        boolean isSun = false;
        String vendor = getVendor();

        // Matches either the short name "sun" or the properties file name, case-sensitively. A
        // null vendor gives false because equals is called on the literal.
        if("sun".equals(vendor) || "sun_vendor.properties".equals(vendor))
            {
                isSun = true;
            }
        else
            {
                isSun = false;
            }
        return isSun;
    }
                
    public static boolean isVendorHp()
    {
        boolean isHp = false;
        String vendor = getVendor();

        // Unlike the IBM and Sun checks, the short name compared here is the upper-case "HP", and
        // equals is called on the vendor value rather than on the literal.
        if(vendor.equals("HP") || vendor.equals("hp_vendor.properties"))
            {
                isHp = true;
            }
        else
            {
                isHp = false;
            }
        return isHp;
    }
                
	
}
