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

/**
 * The graphic area of the world node window.
 */

public class WorldGraphicArea extends GraphicArea {


    /**
     * The key identifying the application name.
     */

    public static final String APP_NAME_KEY = "world.app.name";


    /**
     * The key identifying the copyright.
     */

    public static final String COPYRIGHT_KEY = "world.copyright";


    /**
     * The first key identifying the description.
     */

    public static final String DESCRIPTION_1_KEY = "world.description.1";


    /**
     * The second key identifying the description.
     */

    public static final String DESCRIPTION_2_KEY = "world.description.2";


    /**
     * The third key identifying the description.
     */

    public static final String DESCRIPTION_3_KEY = "world.description.3";


    /**
     * The key identifying the x location of the application name.
     */

    public static final String APP_NAME_LOC_X_KEY = "world.app.name.location.x";


    /**
     * The key identifying the y location of the application name.
     */

    public static final String APP_NAME_LOC_Y_KEY = "world.app.name.location.y";


    /**
     * The key identifying the x location of the copyright.
     */

    public static final String COPYRIGHT_LOC_X_KEY = "world.copyright.location.x";


    /**
     * The key identifying the y location of the copyright.
     */

    public static final String COPYRIGHT_LOC_Y_KEY = "world.copyright.location.y";


    /**
     * The key identifying the x location of the version.
     */

    public static final String VERSION_LOC_X_KEY = "world.version.location.x";


    /**
     * The key identifying the y location of the version.
     */

    public static final String VERSION_LOC_Y_KEY = "world.version.location.y";


    /**
     * The first key identifying the x location of the description.
     */

    public static final String DESCRIPTION_1_LOC_X_KEY = "world.description.1.location.x";


    /**
     * The first key identifying the y location of the description.
     */

    public static final String DESCRIPTION_1_LOC_Y_KEY = "world.description.1.location.y";


    /**
     * The second key identifying the x location of the description.
     */

    public static final String DESCRIPTION_2_LOC_X_KEY = "world.description.2.location.x";


    /**
     * The second key identifying the y location of the description.
     */

    public static final String DESCRIPTION_2_LOC_Y_KEY = "world.description.2.location.y";


    /**
     * The third key identifying the x location of the description.
     */

    public static final String DESCRIPTION_3_LOC_X_KEY = "world.description.3.location.x";


    /**
     * The third key identifying the y location of the description.
     */

    public static final String DESCRIPTION_3_LOC_Y_KEY = "world.description.3.location.y";


    /**
     * The key identifying the background color.
     */

    public static final String BACKGROUND_COLOR_KEY = "world.background.color";


    /**
     * The key identifying the foreground color.
     */

    public static final String FOREGROUND_COLOR_KEY = "world.text.color";


    /**
     * The version key.
     */

    public static final String VERSION_KEY = "version_number";


    /**
     * The number of strings in the string table.
     */

    private static final int STRING_COUNT = 6;


    /**
     * The string table.
     */

    private Object[][] STRING_TABLE = null;


    /**
     * The background color for the graphic.
     */

    private static final Color BACKGROUND_COLOR = SkinConstants.getColor(BACKGROUND_COLOR_KEY, SkinConstants.DEFAULT_COLOR);


    /**
     * The foreground color for text in the graphic.
     */

    private static final Color FOREGROUND_COLOR = SkinConstants.getColor(FOREGROUND_COLOR_KEY, SkinConstants.DEFAULT_COLOR);


    /**
     * The graphic image for this graphic area.
     */

    Icon m_GraphicImage = null;


    /**
     * Constructs a graphic area for the given image
     */

    public WorldGraphicArea(Icon graphicImage) {

        // The image is passed to the superclass and also kept in m_GraphicImage.
        super(graphicImage);

        m_GraphicImage = graphicImage;

         // The background and the foreground come from the skin keys, each with a default fallback.
         Color color = SkinConstants.getColor(BACKGROUND_COLOR_KEY, new Color(117,130,182));
        setBackground(color);
        setForeground(FOREGROUND_COLOR);

        // The table is built per instance. It is null if any resource was missing, and
        // getStringTable then returns null.
        STRING_TABLE = getTable();
    }


    /**
     * Returns the string table.
     */

    private static final Object[][] getTable() {

        // Builds the text lines and their draw positions in one step, so a failed lookup leaves no
        // half-filled table.
        Object[][] table = null;
        String string = null;
        Point point = null;
        AppProperties appProperties = new AppProperties();
        try
        {
            // Row 0 holds the six strings and row 1 the Point for the string in the same column.
            // The columns must stay aligned, and STRING_COUNT must match the number of entries.
            table = new Object[2][STRING_COUNT];

            // fill the string table
            table[0][0] = QConstants.getVendorString(APP_NAME_KEY);

            // Standard edition is checked first, so it wins if the HA flags are also set. Either
            // HA flag selects the HA label. Otherwise only the version is shown.
            if(appProperties.isStandardEdition())
            {
                table[0][1] = HBAConstants.getString("standard_ed") + " " +HBAConstants.getString(VERSION_KEY);
            }
            else if((appProperties.isHAsansLunMasking())||(appProperties.isHighAvailability()))
            {
                table[0][1] = HBAConstants.getString("ha_ed") + " " +HBAConstants.getString(VERSION_KEY);
            }
            else
            {
                table[0][1] = HBAConstants.getString(VERSION_KEY);
            }


            table[0][2] = QConstants.getVendorString(COPYRIGHT_KEY);
            table[0][3] = QConstants.getVendorString(DESCRIPTION_1_KEY);
            table[0][4] = QConstants.getVendorString(DESCRIPTION_2_KEY);
            table[0][5] = QConstants.getVendorString(DESCRIPTION_3_KEY);


            // fill the point table
            table[1][0] = SkinConstants.getPoint(APP_NAME_LOC_X_KEY,APP_NAME_LOC_Y_KEY,0,20);
            // Without skin keys, the lines sit at x=0 and step down 20 px each, from y=20 for the
            // name to y=120 for the third description.
            table[1][1] = SkinConstants.getPoint(VERSION_LOC_X_KEY,VERSION_LOC_Y_KEY,0,40);
            table[1][2] = SkinConstants.getPoint(COPYRIGHT_LOC_X_KEY,COPYRIGHT_LOC_Y_KEY,0,60);
            table[1][3] = SkinConstants.getPoint(DESCRIPTION_1_LOC_X_KEY,DESCRIPTION_1_LOC_Y_KEY,0,80);
            table[1][4] = SkinConstants.getPoint(DESCRIPTION_2_LOC_X_KEY,DESCRIPTION_2_LOC_Y_KEY,0,100);
            table[1][5] = SkinConstants.getPoint(DESCRIPTION_3_LOC_X_KEY,DESCRIPTION_3_LOC_Y_KEY,0,120);

        } catch(MissingResourceException mre) {

            // On MissingResourceException from any lookup, the whole table is dropped rather than
            // kept partly filled.
            table = null;

            Trace.warn("Failed to load strings for World graphic--missing resource!");
        }

        return table;
    }


    /**
     * Paints this graphic area on the specified graphics object.
     */

    public void paint(Graphics g) {

        super.paint(g);
    }


   /**
    * Gets string table.
    *
    * @return String table.
    */

   protected Object[][] getStringTable() {

      // May be null when the table could not be loaded in the constructor.
      return STRING_TABLE;
   }


   /**
    * Gets values.
    *
    * @return Null, as no values are needed.
    */

   protected String[] getValues() {

      return null;
   }
}
