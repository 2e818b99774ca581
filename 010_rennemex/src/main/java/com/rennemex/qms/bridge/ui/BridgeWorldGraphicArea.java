package com.rennemex.qms.bridge.ui;

import com.rennemex.QConstants;
import com.rennemex.SkinConstants;
import com.rennemex.qms.bridge.BridgeConstants;
import com.rennemex.qms.hba.ui.GraphicArea;
import com.rennemex.util.AppProperties;
import com.rennemex.util.Trace;

import java.awt.Color;
import java.awt.Point;
import java.util.MissingResourceException;

import javax.swing.Icon;

/**
 * Splash-style area whose texts and positions come from a two-row table: row 0 holds the display
 * strings, row 1 the Point where each is drawn, and column i of both rows describes the same item.
 */
public class BridgeWorldGraphicArea extends GraphicArea {

    // Resource Bundle keys for the items in this screen.
    public static final String APP_NAME_KEY = "world.app.name";
    public static final String COPYRIGHT_KEY = "world.copyright";
    public static final String DESCRIPTION_1_KEY = "world.description.1";
    public static final String DESCRIPTION_2_KEY = "world.description.2";
    public static final String DESCRIPTION_3_KEY = "world.description.3";

    // Resource Bundle keys for the locations of the items in
    // this screen.
    public static final String APP_NAME_LOC_X_KEY = "world.app.name.location.x";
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

    // Resource Bundle keys for the colors of the background and
    // text in this screen.
    public static final String BACKGROUND_COLOR_KEY = "world.background.color";
    public static final String FOREGROUND_COLOR_KEY = "world.text.color";


    // Resource Bundle keys for values used in the World graphic
    public static final String VERSION_KEY = "version_number";

    // A constant for the number of strings in the table.
    private static final int STRING_COUNT = 6;

    // A list of the strings and locations displayed on the screen.
    private Object[][] STRING_TABLE = null;

    // The background color for this screen.
    private static final Color BACKGROUND_COLOR = SkinConstants.getColor(
        BACKGROUND_COLOR_KEY, SkinConstants.DEFAULT_COLOR);

    // The foreground color for this screen.
    private static final Color FOREGROUND_COLOR = SkinConstants.getColor(
        FOREGROUND_COLOR_KEY, SkinConstants.DEFAULT_COLOR);

    /**
     *  Create a new graphic panel.
     *
     *  @param  graphicImage  The graphic image to draw on the panel.
     */
    public BridgeWorldGraphicArea(Icon graphicImage) {
        super(graphicImage);
        // Set the background color.
        Color fg = SkinConstants.getColor(BACKGROUND_COLOR_KEY, new Color(62,82,153));
        setBackground(fg);
        setForeground(FOREGROUND_COLOR);
        // The table is built once per instance. getStringTable hands out this same array, and it
        // is null when any resource lookup failed.
        STRING_TABLE = getTable();
    }

    /**
     *  Return an array of the String values to display on the screen.  This
     *  array must be sorted in the same order as the labels.
     *
     *  @return  An array of the String values to display.
     */
    private static final Object[][] getTable() {
        Object[][] table = null;
        String STRING = null;
        Point POINT = null;
        new AppProperties();

    try {
      table = new Object[2][STRING_COUNT];

          // Get the value of the app name.
          table[0][0] = QConstants.getVendorString(APP_NAME_KEY);

          // Get the value of the version.
          table[0][1] = BridgeConstants.getString("ha_ed") + " " + BridgeConstants.getString("version_number");

          // Get the value of the copyright.
          table[0][2] = QConstants.getVendorString(COPYRIGHT_KEY);

      table[0][3] = QConstants.getVendorString(DESCRIPTION_1_KEY);
      table[0][4] = QConstants.getVendorString(DESCRIPTION_2_KEY);
      table[0][5] = QConstants.getVendorString(DESCRIPTION_3_KEY);

      // The locations where the values are displayed.
      table[1][0] = SkinConstants.getPoint(APP_NAME_LOC_X_KEY, APP_NAME_LOC_Y_KEY, 0, 20);
          table[1][1] = SkinConstants.getPoint(VERSION_LOC_X_KEY, VERSION_LOC_Y_KEY, 0, 40);
      table[1][2] = SkinConstants.getPoint(COPYRIGHT_LOC_X_KEY, COPYRIGHT_LOC_Y_KEY, 0, 60);
      table[1][3] = SkinConstants.getPoint(DESCRIPTION_1_LOC_X_KEY, DESCRIPTION_1_LOC_Y_KEY, 0, 80);
      table[1][4] = SkinConstants.getPoint(DESCRIPTION_2_LOC_X_KEY, DESCRIPTION_2_LOC_Y_KEY, 0, 100);
      table[1][5] = SkinConstants.getPoint(DESCRIPTION_3_LOC_X_KEY, DESCRIPTION_3_LOC_Y_KEY, 0, 120);
    } catch (MissingResourceException mre) {
      // One missing key discards the whole table, so callers get null rather than a partly filled
      // table.
      table = null;
      Trace.warn("Failed to load strings for World graphic--missing resource!");
    }
     
        return table;
    }

    /**
     *  Return an array of the String values to display on the screen.  This
     *  array must be sorted in the same order as the labels.
     *
     *  @return  An array of the String values to display.
     */
    protected Object[][] getStringTable() {
        // Returns the field itself, not a copy, and may return null (see getTable).
        return STRING_TABLE;
    }

    protected String[] getValues() {
        return null;
    }
}
