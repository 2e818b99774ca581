/*
 * Resolves branding and layout strings from the vendor resource bundle through static getters, and
 * returns null for any key the bundle lacks. Most getters pick between two key sets depending on
 * whether DeviceUtilities reports element-manager mode. The name and title getters also try an
 * applet-specific key first when running as an applet, falling back to the application key if it
 * is missing. Every value is returned as the raw bundle string, including colors, sizes and
 * coordinates.
 */
package com.rennemex.qms.fabric;

import com.rennemex.QConstants;
import com.rennemex.device.fcfabric.DeviceUtilities;
import com.rennemex.util.Utilities;

import java.util.MissingResourceException;

public class VendorProperties{

    /**
     * A missing key becomes null instead of a MissingResourceException, which lets the getters
     * below treat null as the signal to fall back to another key.
     */
    private static String getResource( String tag ){
        try{
            return QConstants.getVendorString(tag);  //get it from the vendor resource bundle
        }catch( MissingResourceException e ){
            return null;
        }
    }


    public static String getApplicationName(){
        String rs = null;
        // Example: an element manager running as an applet returns EMapplet.name if present,
        // otherwise EMapplication.name; outside applet mode only the application key is looked up.
        if( DeviceUtilities.isElementManager() ){
            if( Utilities.isApplet() ){
                rs = getResource("EMapplet.name");
            }
            if( rs==null )
                rs = getResource("EMapplication.name");
        }else{
            // Outside element-manager mode, the applet and application keys carry different
            // prefixes, SSM and SBM, exactly as written.
            if( Utilities.isApplet() ){
                rs = getResource("SSMapplet.name");
            }
            if( rs==null )
                rs = getResource("SBMapplication.name");
        }
        return rs;
    }

    /**
     * Uses the same mode selection and applet fallback as getApplicationName, applied to the title
     * keys.
     */
    public static String getFrameTitle(){
        String rs = null;
        if( DeviceUtilities.isElementManager() ){
            if( Utilities.isApplet() ){
                rs = getResource("EMapplet.title");
            }
            if( rs==null )
                rs = getResource("EMapplication.title");
        }else{
            if( Utilities.isApplet() ){
                rs = getResource("SSMapplet.title");
            }
            if( rs==null )
                rs = getResource("SBMapplication.title");
        }
        return rs;
    }

    public static String getVersion(){
        String rs = getResource("application.version");
        return rs;
    }

    /**
     * Only element-manager mode uses a prefixed key here; the other mode reads the unprefixed one.
     */
    public static String getCopyright(){
        if( DeviceUtilities.isElementManager() )
            return getResource("EMapplication.copyright");
        else
            return getResource("application.copyright");
    }

    public static String getAppBackgroundColor(){
            return getResource("app.backgroundColor");
    }

    public static String getAppForegroundColor(){
            return getResource("app.foregroundColor");
    }

    public static String getHelpAboutBackground(){
        if( DeviceUtilities.isElementManager() )
            return getResource("EMabout.background");
        else
            return getResource("about.background");
    }

    public static String getHelpAboutBackgroundColor(){
        return getResource("about.backgroundColor");
    }

    public static String getHelpAboutForegroundColor(){
        if( DeviceUtilities.isElementManager() )
            return getResource("EMabout.foregroundColor");
        else
            return getResource("about.foregroundColor");
    }

    public static String getHelpAboutHeight(){
        return getResource("about.height");
    }
    public static String getHelpAboutWidth(){
        return getResource("about.width");
    }
    public static String getHelpAboutVendorLogoFile(){
        return getResource("about.vendorLogo");
    }

    public static String getApplicationDescription(){
        if( DeviceUtilities.isElementManager() )
            return getResource("EMapplication.description");
        else
            return getResource("SBMapplication.description");
    }

    public static String getHelpFile(){
        return getResource("help.html");
    }

    /**
     * The tag is wrapped with a mode prefix and an axis suffix: tag "logo" becomes "EMlogo.x" in
     * element-manager mode and "SBMlogo.x" otherwise.
     */
    public static String getPointX( String tag ){
        if( DeviceUtilities.isElementManager() )
            return getResource("EM" + tag + ".x");
        else
            return getResource("SBM" + tag + ".x");
    }
    /**
     * Mirrors getPointX but looks up the ".y" key.
     */
    public static String getPointY( String tag ){
        if( DeviceUtilities.isElementManager() )
            return getResource("EM" + tag + ".y");
        else
            return getResource("SBM" + tag + ".y");
    }

    public static String getPortBasedZoningAllowed(){
        return getResource("zoning.portBasedZoningAllowed");
    }

    public static String getTitleBarIconFile(){
        if( DeviceUtilities.isElementManager() )
            return getResource("EMapplication.titleBarIcon");
        else
            return getResource("application.titleBarIcon");
    }

    public static String getVendor(){
        return getResource("vendor");
    }

    public static String getVendorURL(){
        return getResource("vendor.url");
    }

    /**
     * Reads the SBM-prefixed key regardless of mode.
     */
    public static String getWatermark(){
        return getResource("SBMapplication.watermark");
    }
}
