/*
 * Holds shared constants and lookups into the Res resource bundle, which is loaded once when the
 * class is first used. getString and getObject throw MissingResourceException for an unknown key.
 */
package com.rennemex.acme.flw;

import java.awt.Color;
import java.util.ResourceBundle;

import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;

class OldHBAConstants
{
	private final static ResourceBundle BUNDLE =
		ResourceBundle.getBundle("com.rennemex.acme.flw.Res");

	public static String getString(String key)
	{
		return BUNDLE.getString(key);
	}

	public static Object getObject(String key)
	{
		return BUNDLE.getObject(key);
	}

	public static final String LAST_CONNECTED_HOST = "node.last.host.connected";

	public static final int MIN_POLLING_INTERVAL = 1;
	public static final int MAX_POLLING_INTERVAL = 3600;

	public static final int UNIQUE_LUN_NAME_LENGTH = 8;
	
	/**
	 * The focused cell gets a 1-pixel blue line, and other cells get a 1-pixel empty border of the
	 * same size, so content does not shift when focus moves.
	 */
	public static final Border TABLE_FOCUS_BORDER =
		new LineBorder( Color.blue, 1 );
	public static final Border TABLE_NO_FOCUS_BORDER =
		new EmptyBorder( 1, 1, 1, 1 );
}
