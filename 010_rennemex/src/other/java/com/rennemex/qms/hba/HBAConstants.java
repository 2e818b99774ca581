package com.rennemex.qms.hba;

import com.rennemex.Application;

import java.awt.Color;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;

// Class/Interface Declaration
public class HBAConstants
{
	//	Constants
	private static ResourceBundle BUNDLE = ResourceBundle.getBundle( "com.rennemex.qms.hba.Res", Locale.getDefault() );

	/**
	 *  This is the key string to get the name of the last connected to host.
	 */
	public static final String LAST_CONNECTED_HOST = getString( "node_last_host_connected" );

	/**
	 *  This is the minimum polling interval used in the PollingTimerManager.
	 */
	public final static int MIN_POLLING_INTERVAL = 1;

	/**
	 *  This is the maximum polling interval used in the PollingTimerManager.
	 */
	public final static int MAX_POLLING_INTERVAL = 3600;

	/**
	 *  This is the name length for unique LUNS.
	 */
	public final static int UNIQUE_LUN_NAME_LENGTH = 8;

	/**
	 *  These are the borders for table cells with and without focus.
	 */
	public static final Border TABLE_FOCUS_BORDER     = new LineBorder( Color.blue, 1 );
	/**
	 * A 1-pixel empty inset matches the 1-pixel focus line, so cell content does not shift when
	 * focus moves.
	 */
	public static final Border TABLE_NO_FOCUS_BORDER  = new EmptyBorder( 1, 1, 1, 1 );

	//	Methods
	/**
		This loads the Resource Bundle for the given locale.  Null or "en"
		uses the default locale.
		@param localeString <CODE>String</CODE> - The locale to use.
	*/
	static public void setLocale( String localeString )
	{
		// BUNDLE is assigned only after getBundle returns, so on any failure the previous bundle
		// stays in use.
		try
		{
			// Null and "en" both map to the default locale, not to English in particular.
			if( ( localeString == null ) || localeString.equals( "en" ) )
			{
				BUNDLE = ResourceBundle.getBundle( "com.rennemex.qms.hba.Res", Locale.getDefault() );
			}
			else
			{
				Locale newLocale = Application.calculateLocale( localeString );

				System.out.println( "Attempting to use Locale: " + localeString + "Local display String is: " + newLocale.getDisplayName() + ".\n" );
				// Only later lookups see the new bundle. Static fields filled at class load, such
				// as LAST_CONNECTED_HOST, and BROADCAST_KEY in HostBroadcast, keep their load-time
				// values.
				BUNDLE = ResourceBundle.getBundle( "com.rennemex.qms.hba.Res", newLocale );
			}
		}
		catch( Exception e )
		{
			e.printStackTrace();
			System.out.println( "Failed to get localized bundle, sticking to the default" );
		}
	}


	/**
		This gets a string from the Resource Bundle.
		@param key <CODE>String</CODE> - The code to use when looking up the
						 string.
		@return <CODE>String</CODE> - The corresponding value from the Resource
					      Bundle.
	*/
	static public String getString( String key )
	{
		// An absent key throws MissingResourceException; nothing falls back to a default string.
		return ( BUNDLE.getString( key ) );
	}


	/**
		This gets an object from the Resource Bundle.
		@param key <CODE>String</CODE> - The code to use when looking up the
						 object.
		@return <CODE>Object</CODE> - The corresponding value from the Resource
					      Bundle.
	*/
	static public Object getObject( String key )
	{
		return ( BUNDLE.getObject( key ) );
	}


}// end HBAConstants
