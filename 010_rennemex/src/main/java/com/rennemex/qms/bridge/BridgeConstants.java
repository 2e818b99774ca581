package com.rennemex.qms.bridge;

import com.rennemex.Application;

import java.awt.Color;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;

/**
 * This is class of constants and localized resources to be used in the
 * Bridge classes.
 */
public class BridgeConstants 
{
	/**
	 * Not final, so setLocale can replace it. It loads during class initialization, so a missing
	 * bundle makes this class unusable.
	 */
	private static ResourceBundle BUNDLE
		= ResourceBundle.getBundle("com.rennemex.qms.bridge.Res", Locale.getDefault());	
    
    /**
     * The host name that the application last attempted to connect with.
     */
    public final static String LAST_CONNECTED_HOST = getString( "node_last_host_connected" );

    /**
     * The minimal polling interval number.
     */
    public final static int MIN_POLLING_INTERVAL = 1;

    /**
     * The maximum polling interval number.
     */
    public final static int MAX_POLLING_INTERVAL = 3600;

    /**
     * The standard length for a unique LUN name.
     */
    public final static int UNIQUE_LUN_NAME_LENGTH = 8;

    /**
     * The focus select border.
     */
    public static final Border TABLE_FOCUS_BORDER =
        new LineBorder( Color.blue, 1 );

    /**
     * The no focus select border.
     */
    public static final Border TABLE_NO_FOCUS_BORDER =
        new EmptyBorder( 1, 1, 1, 1 );


	/**
	 * This is the way to set the language for the application.
	 * @param localeString
	 */
	public static void setLocale( String localeString )
	{
		try
		{
			// A null or "en" string selects the JVM default locale.
			if( localeString != null && !localeString.equals("en") )
			{
				Locale newLocale = Application.calculateLocale( localeString );

				System.out.println( 
                    "Attempting to use Locale: " + localeString +
                    "Local display String is: " + newLocale.getDisplayName() + ".\n");

				// From here on, lookups read com.rennemex.qms.bridge.Res for the new
				// locale. LAST_CONNECTED_HOST keeps its value from class
				// initialization.
				BUNDLE = ResourceBundle.getBundle(
						"com.rennemex.qms.bridge.Res", newLocale );
			}
			else
			{
				BUNDLE = ResourceBundle.getBundle(
						"com.rennemex.qms.bridge.Res", Locale.getDefault() );
			}
		}
		catch( Exception e )
		{
			// On failure BUNDLE keeps its previous value.
			e.printStackTrace();
			System.out.println( "Failed to get localized bundle, " + 
								"sticking to the default" );
		}
	}

	/**
	 * To get the string from the .properties file.
	 * @param key
	 * @return The string from the text base on the key.
	 */
	public static String getString( String key )
	{
        // An unknown key throws MissingResourceException. Use the two-argument overload where a
        // fallback is wanted.
        return BUNDLE.getString(key);		
	}

    
    /**
     * get a String value from the ResourceBundle... return a default if not found
     * 
     * @param key
     * @param defaultValue
     * @return String
     */    
    public static String getString( String key, String defaultValue)
    {
        String returnValue = null;
        
        try
        {
            // Any failure, including a missing key or a non-string value, yields defaultValue.
            returnValue = BUNDLE.getString(key);
        }
        catch (Exception ex)
        {
            returnValue = defaultValue;
        }
        
        return returnValue;
    }
    

    /**
     * To get the object from the .properties file.
     * @param key
     * @return The object from the .properties file base on the key.
     */
    public static Object getObject( String key )
    {
        return BUNDLE.getObject(key);  
    }

}
