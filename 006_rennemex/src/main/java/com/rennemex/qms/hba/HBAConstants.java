package com.rennemex.qms.hba;

import com.rennemex.Application;

import java.awt.Color;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;

/**
 * Class containing constant variables for HBA project.
 */
public class HBAConstants 
{
	private static ResourceBundle BUNDLE = ResourceBundle.getBundle("com.rennemex.qms.hba.Res",Locale.getDefault());

	/** 
	 * Reloads the Resource Bundle for the specified locale.
	 * @param localeString Locale to use, null or "en" selects the default Locale.
	 */
	public static void setLocale(String localeString)
	{
		try
		{
			// If the passed in local string is NULL or is English, then use the Default Locale.
			if ( (localeString == null) || (localeString.equals("en")) )
			{
				BUNDLE = ResourceBundle.getBundle("com.rennemex.qms.hba.Res",Locale.getDefault());
			}
			else
			{
				// Otherwise attempt to use the passed in Locale.
				Locale newLocale = Application.calculateLocale(localeString);
				System.out.println( "Attempting to use Locale: " + localeString + "" + 
									"Local display String is: " + newLocale.getDisplayName() + ".\n" );
				BUNDLE = ResourceBundle.getBundle("com.rennemex.qms.hba.Res",newLocale);
			}
		}
		catch ( Exception e )
		{
			e.printStackTrace();
			System.out.println( "Failed to get localized bundle, sticking to the default" );
		}
	}

	/** 
	 * Gets the String by the specific key in the Resource Bundle
	 * @param key Key to the String value desired.
	 */
	public static String getString( String key )
	{
		String value = BUNDLE.getString( key );

		if( value == null )
			value = "";

		return value;
	}

	/** 
	 * Gets the String by the specific key in the Resource Bundle
	 * @param key Key to the String value desired.
	 * @param defaultString Default string to return if the key does not exist in the resource bundle.
	 */
	public static String getString( String key, String defaultString )
	{
		String value = null;

		try
		{
			value = BUNDLE.getString( key );
		}
		catch ( MissingResourceException e )
		{
			value = null;
		}

		if( value == null )
			value = defaultString;

		return value;
	}


	/** 
	 * Gets the Object by the specific key in the Resource Bundle
	 * @param key Key to the String value desired.
	 */
	public static Object getObject( String key )
	{
		return BUNDLE.getObject( key );
	}

        /**
    	 Last connected Host String.
    	 */
        public static final String LAST_CONNECTED_HOST = getString( "node_last_host_connected" );


	/**
    	 Minimum polling interval
    	 */
    	/** Subsystem vendor ID of the adapters this application manages. */
    	public static final int QLOGICVENDORID = AdapterSubSystemID.ISP_RENNEMEX_VENDOR_ID;

    	public static final int MIN_POLLING_INTERVAL = 1;

    	/**
    	 Maximum polling interval.
    	 */
    	public static final int MAX_POLLING_INTERVAL = 3600;
    	
    	public static final int UNIQUE_LUN_NAME_LENGTH = 8;

    	public static final Border TABLE_FOCUS_BORDER = new LineBorder(Color.blue, 1);
    	public static final Border TABLE_NO_FOCUS_BORDER = new EmptyBorder(1, 1, 1, 1);
}
