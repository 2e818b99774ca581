/*
 * Supplies a GraphicArea with the text and text positions for a branded graphic. The constructor
 * sets colours from the skin and builds a two-row table once through getTable. Row 0 holds six
 * strings from vendor and HBA resources, with the version prefixed by an edition name where one
 * applies. Row 1 holds a Point for the string in the same column. getStringTable hands that table
 * out, while getValues supplies nothing.
 */
package com.rennemex.qms.hba.ui;

import com.rennemex.QConstants;
import com.rennemex.SkinConstants;
import com.rennemex.qms.hba.HBAConstants;
import com.rennemex.util.AppProperties;
import com.rennemex.util.Trace;

import java.awt.Color;
import java.awt.Point;
import java.util.MissingResourceException;

import javax.swing.Icon;

public class WorldGraphicArea extends GraphicArea {
    /**
     * Resource bundle lookup keys.
     */
    public static final String APP_NAME_KEY = "world.app.name";
    public static final String COPYRIGHT_KEY = "world.copyright";
    public static final String DESCRIPTION_1_KEY = "world.description.1";
    public static final String DESCRIPTION_2_KEY = "world.description.2";
    public static final String DESCRIPTION_3_KEY = "world.description.3";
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
    public static final String BACKGROUND_COLOR_KEY = "world.background.color";
    public static final String FOREGROUND_COLOR_KEY = "world.text.color";
    public static final String VERSION_KEY = "version_number";

    /**
     * Array definitions to ease programmatic population from the ResourceBundle.
     */
    private static final int STRING_COUNT = 6;
    /**
     * Built once per instance in the constructor; stays null when a resource is missing, and
     * getStringTable then returns null.
     */
    private  Object[][] STRING_TABLE = null;

    /**
     * Color definitions.
     */
    private static final Color BACKGROUND_COLOR = SkinConstants.getColor(BACKGROUND_COLOR_KEY, SkinConstants.DEFAULT_COLOR);
    /**
     * BACKGROUND_COLOR above and this constant are read once, when the class loads. The
     * constructor does its own background lookup instead of using BACKGROUND_COLOR.
     */
    private static final Color FOREGROUND_COLOR = SkinConstants.getColor(FOREGROUND_COLOR_KEY, SkinConstants.DEFAULT_COLOR);

    public WorldGraphicArea(Icon graphicImage) {
        super(graphicImage);
        // Background comes from a fresh skin lookup that passes RGB 62, 82, 153 as the second
        // argument, rather than the SkinConstants.DEFAULT_COLOR used for the static constant.
        Color color = SkinConstants.getColor(BACKGROUND_COLOR_KEY, new Color(62,82,153));
        setBackground(color);
        setForeground(FOREGROUND_COLOR);
        // getTable catches only MissingResourceException, so any other runtime exception raised
        // there propagates out of this constructor.
        STRING_TABLE = WorldGraphicArea.getTable();
    }

    /**
     * Method to produce table for use with delegation model - all Strings and
     * appropriate attributes will be pulled from the resource bundle and placed
     * in the table.
     * <p/>
     * [ 0][0] Application name [ 0][1] Version [ 0][2] Copyright line info [
     * 0][3-5] Description Strings
     * <p/>
     * [ 1][0] String location of app name [ 1][1] String location of version
     * [ 1][2] String location of copyright line [ 1][3-5] String locations for
     * descriptions
     * <p/>
     *
     * @return [ 0][] -> Strings, [ 1][] -> Points
     */
    private static final Object[][] getTable() {
        Object[][] table = null;
        String string = null;
        Point point = null;
        AppProperties appProperties = new AppProperties();
        try { // To pull all strings directly from resource bundle
            // Column i of row 0 pairs with column i of row 1, so a string's position sits at the
            // same index. All STRING_COUNT columns are filled before the table is returned.
            table = new Object[2][STRING_COUNT];

            // Set the String Array
            table[0][0] = QConstants.getVendorString(APP_NAME_KEY);
            // Prefix the edition name to the version number where applicable
            if(appProperties.isStandardEdition()) {
                table[0][1] = HBAConstants.getString("standard_ed") + " "
                + HBAConstants.getString(VERSION_KEY);
            } else if(appProperties.isHAsansLunMasking() || appProperties.isHighAvailability()) {
                table[0][1] = HBAConstants.getString("ha_ed") + " "
                + HBAConstants.getString(VERSION_KEY);
            } else {
                table[0][1] = HBAConstants.getString(VERSION_KEY);
            }
            table[0][2] = QConstants.getVendorString(COPYRIGHT_KEY);
            table[0][3] = QConstants.getVendorString(DESCRIPTION_1_KEY);
            table[0][4] = QConstants.getVendorString(DESCRIPTION_2_KEY);
            table[0][5] = QConstants.getVendorString(DESCRIPTION_3_KEY);

            // Set the Point Array
            table[1][0] = SkinConstants.getPoint(APP_NAME_LOC_X_KEY,
                                                 APP_NAME_LOC_Y_KEY, 0, 20);
            // Like the app-name point above, each point gets an x key, a y key, 0 for x and a y
            // value. The y value steps by 20, from 20 for the app name through 40 here to 120 for
            // the third description.
            table[1][1] = SkinConstants.getPoint(VERSION_LOC_X_KEY,
                                                 VERSION_LOC_Y_KEY, 0, 40);
            table[1][2] = SkinConstants.getPoint(COPYRIGHT_LOC_X_KEY,
                                                 COPYRIGHT_LOC_Y_KEY, 0, 60);
            table[1][3] = SkinConstants.getPoint(DESCRIPTION_1_LOC_X_KEY,
                                                 DESCRIPTION_1_LOC_Y_KEY, 0, 80);
            table[1][4] = SkinConstants.getPoint(DESCRIPTION_2_LOC_X_KEY,
                                                 DESCRIPTION_2_LOC_Y_KEY, 0, 100);
            table[1][5] = SkinConstants.getPoint(DESCRIPTION_3_LOC_X_KEY,
                                                 DESCRIPTION_3_LOC_Y_KEY, 0, 120);
        } catch (MissingResourceException mre) {
            // Complain as appropriate
            table = null;
            // A missing resource discards the whole table, including entries already filled, so
            // callers get null rather than a partial table.
            Trace.warn("Failed to load strings for World graphic--missing resource!");
        }
        return table;
    }

    protected Object[][] getStringTable() {
        return STRING_TABLE;
    }

    /**
     * Returns no values; this class supplies only the string table.
     */
    protected String[] getValues() {
        return null;
    }
}
