/*
 * Supplies the about image to GraphicArea together with a table of six text lines and their
 * positions. The table is built once per instance from vendor strings, localized edition text and
 * skin points. Row 0 holds the strings and row 1 holds the Point for the string at the same index.
 * The background is a fixed blue and the foreground comes from the skin; paint only delegates to
 * the superclass. getStringTable returns the table, and getValues returns null.
 */
package com.rennemex.qms.hba.ui;

import com.rennemex.QConstants;
import com.rennemex.SkinConstants;
import com.rennemex.qms.hba.HBAConstants;
import com.rennemex.util.AppProperties;
import com.rennemex.util.Trace;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Point;
import java.util.MissingResourceException;

import javax.swing.Icon;

public class WorldGraphicArea extends GraphicArea {

	/*******************************************************************
	 ** Localized string keys.
	 *******************************************************************/
	public static final String APP_NAME_KEY = "world.app.name";
	/**
	 * These text keys are looked up with QConstants.getVendorString in getTable; the version line
	 * uses HBAConstants keys instead.
	 */
	public static final String COPYRIGHT_KEY = "world.copyright";
	public static final String DESCRIPTION_1_KEY = "world.description.1";
	public static final String DESCRIPTION_2_KEY = "world.description.2";
	public static final String DESCRIPTION_3_KEY = "world.description.3";

	/*******************************************************************
	 ** Location and color keys.
	 *******************************************************************/
	public static final String APP_NAME_LOC_X_KEY = "world.app.name.location.x";
	/**
	 * Each x and y key pair is read together by SkinConstants.getPoint to build one Point in row 1
	 * of the table.
	 */
	public static final String APP_NAME_LOC_Y_KEY = "world.app.name.location.y";
	public static final String COPYRIGHT_LOC_X_KEY = "world.copyright.location.x";
	public static final String COPYRIGHT_LOC_Y_KEY = "world.copyright.location.y";
	public static final String VERSION_LOC_X_KEY = "world.version.location.x";
	public static final String VERSION_LOC_Y_KEY = "world.version.location.y";
	public static final String DESCRIPTION_1_LOC_X_KEY = "world.description.1.location.x";
	public static final String DESCRIPTION_1_LOC_Y_KEY = "world.description.1.location.y";
	public static final String DESCRIPTION_2_LOC_X_KEY = "world.description.2.location.x";
	public static final String DESCRIPTION_2_LOC_Y_KEY = "world.description.2.location.y";
	public static final String DESCRIPTION_3_LOC_X_KEY = "world.description.3.location.x";
	public static final String DESCRIPTION_3_LOC_Y_KEY = "world.description.3.location.y";
	/**
	 * Both color keys are resolved through SkinConstants.getColor, which falls back to
	 * SkinConstants.DEFAULT_COLOR.
	 */
	public static final String BACKGROUND_COLOR_KEY = "world.background.color";
	public static final String FOREGROUND_COLOR_KEY = "world.text.color";

	/*******************************************************************
	 ** Value keys
	 *******************************************************************/
	public static final String VERSION_KEY = "version_number";

	/*******************************************************************
	 ** Number of strings in the string table
	 *******************************************************************/
	private static final int STRING_COUNT = 6;

	/*******************************************************************
	 ** Data members
	 *******************************************************************/
	private Object[][] STRING_TABLE = null;

	/**
	 * These colors are static, so they are looked up once when the class loads and are shared by
	 * every instance.
	 */
	private static final Color BACKGROUND_COLOR = SkinConstants.getColor(BACKGROUND_COLOR_KEY,
			SkinConstants.DEFAULT_COLOR);
	private static final Color FOREGROUND_COLOR = SkinConstants.getColor(FOREGROUND_COLOR_KEY,
			SkinConstants.DEFAULT_COLOR);

	/**
	 * Holds the same icon passed to the superclass; finalize clears it.
	 */
	Icon m_GraphicImage = null;

	/*******************************************************************
 ** Constructs a new WorldGraphicArea.
 *******************************************************************/
	public WorldGraphicArea(Icon graphicImage) {
		super(graphicImage);

		Trace.traceAt(600, "in WorldGraphicArea");
		this.m_GraphicImage = graphicImage;

		// WorldInfoTabPanel copies this background and ends its gradient on the same color, so the
		// two areas line up visually.
		Color color_rgb2 = (new Color(117, 130, 182));

		this.setBackground(color_rgb2);

		this.setForeground(FOREGROUND_COLOR);

		// The table is built per instance and is null if any resource lookup failed, so callers of
		// getStringTable must handle null.
		STRING_TABLE = getTable();

		Trace.traceAt(600, "out WorldGraphicArea Created");
	} // end constructor

	protected void finalize() throws Throwable {
		Trace.traceAt(600, "in WorldGraphicArea.finalize()");

		// Dropping the table and icon references before calling the superclass's finalize releases
		// them even while the finalizer chain is still running.
		this.STRING_TABLE = null;
		this.m_GraphicImage = null;

		super.finalize();
		Trace.traceAt(600, "out WorldGraphicArea.finalize()");
	}

	/*******************************************************************
 ** Gets the text and locations from the resource file.
 *******************************************************************/
	private static Object[][] getTable() {
		// The local starts as null so that the catch branch and a successful build both end on the
		// same return.
		Object[][] table = null;
		String string = null;
		Point point = null;
		AppProperties appProperties = new AppProperties();

		try {
			// Two rows by six columns, matching STRING_COUNT: each column pairs a string in row 0
			// with its position in row 1.
			table = new Object[2][6];

			/**************************************************************
			 ** Set up the text strings to place in graphic.
			 **************************************************************/
			table[0][0] = QConstants.getVendorString(APP_NAME_KEY);

			// Standard edition is checked first, so if the edition flags disagree it wins. Either
			// of the two HA flags produces the HA label followed by a space and the version;
			// otherwise the version text appears alone.
			if (appProperties.isStandardEdition()) {
				table[0][1] = HBAConstants.getString("standard_ed") + " " + HBAConstants.getString("version_number");
			} else if (appProperties.isHAsansLunMasking() || appProperties.isHighAvailability()) {
				table[0][1] = HBAConstants.getString("ha_ed") + " " + HBAConstants.getString("version_number");
			} else {
				table[0][1] = HBAConstants.getString(VERSION_KEY);
			}
			table[0][2] = QConstants.getVendorString(COPYRIGHT_KEY);
			table[0][3] = QConstants.getVendorString(DESCRIPTION_1_KEY);
			table[0][4] = QConstants.getVendorString(DESCRIPTION_2_KEY);
			table[0][5] = QConstants.getVendorString(DESCRIPTION_3_KEY);

			/**************************************************************
			 ** Set up locations of text strings to place in graphic.
			 **************************************************************/

			table[1][0] = SkinConstants.getPoint(APP_NAME_LOC_X_KEY, APP_NAME_LOC_Y_KEY, 0, 20);

			table[1][1] = SkinConstants.getPoint(VERSION_LOC_X_KEY, VERSION_LOC_Y_KEY, 0, 40);

			table[1][2] = SkinConstants.getPoint(COPYRIGHT_LOC_X_KEY, COPYRIGHT_LOC_Y_KEY, 0, 60);

			table[1][3] = SkinConstants.getPoint(DESCRIPTION_1_LOC_X_KEY, DESCRIPTION_1_LOC_Y_KEY, 0, 80);

			table[1][4] = SkinConstants.getPoint(DESCRIPTION_2_LOC_X_KEY, DESCRIPTION_2_LOC_Y_KEY, 0, 100);

			table[1][5] = SkinConstants.getPoint(DESCRIPTION_3_LOC_X_KEY, DESCRIPTION_3_LOC_Y_KEY, 0, 120);

		} // end try
		catch (MissingResourceException mre) {
			table = null;
			Trace.warn("Failed to load strings for World graphic--missing resource!");
		} // end catch

		return table;
	} // end getTable

	/**************************************************************************
	 ** Paints the WorldGraphic object with background and foreground text
	 **
	 *************************************************************************/
	public void paint(Graphics g) {
		// No drawing of its own: the image, colors and table are all used by the superclass's
		// paint.
		super.paint(g);
	}

	/**************************************************************************
	 ** String table accessor
	 *************************************************************************/
	protected Object[][] getStringTable() {
		// Returns the array itself, so a caller that changes it also changes what this instance
		// later returns.
		return STRING_TABLE;

	}

	protected String[] getValues() {
		// Always returns null.
		return null;
	}

} // end class WorldGraphicArea
