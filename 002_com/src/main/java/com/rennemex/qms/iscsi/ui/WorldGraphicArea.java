package com.rennemex.qms.iscsi.ui;

import com.rennemex.qms.iscsi.SkinConstants;
import com.rennemex.qms.iscsi.iSCSIConstants;
import com.rennemex.util.Trace;

import java.awt.Color;
import java.awt.Font;
import java.awt.Point;
import java.util.MissingResourceException;

import javax.swing.Icon;

/**
 * <p>Description: Contains a graph and a series of lines of text about the
 * iSCSI Manager.</p>
 */
public class WorldGraphicArea extends GraphicArea {

    /**
     * These texts are read once at class load, so changing the skin later does not update them.
     */
    public static final String APP_NAME = iSCSIConstants.ISCSI_APP_NAME;

    public static final String VERSION_PREFIX =
        SkinConstants.getString("iscsi.main.application.ver_prefix");

    public static final String VERSION =
        SkinConstants.getString("iscsi.main.application.version");

    public static final String COPYRIGHT =
        SkinConstants.getString("world.copyright", "Copyright \u00a9 2001-2004 Example Corp.");

    public static final String DESCRIPTION_1 =
        SkinConstants.getString("world.description.1");

    public static final String DESCRIPTION_2 =
        SkinConstants.getString("world.description.2");

    public static final String DESCRIPTION_3 =
        SkinConstants.getString("world.description.3");


   // keys for look and feel
   public static final String ABOUT_FONT_STYLE    = "world.app.about.font.style";
   public static final String ABOUT_FONT_SIZE     = "world.app.about.font.size";
   public static final String ABOUT_FONT_COLOR    = "world.app.about.font.color";

   public static final String APP_NAME_LOC_X_KEY     = "world.app.name.location.x";
   public static final String APP_NAME_LOC_Y_KEY     = "world.app.name.location.y";
   public static final String COPYRIGHT_LOC_X_KEY    = "world.copyright.location.x";
   public static final String COPYRIGHT_LOC_Y_KEY    = "world.copyright.location.y";
   public static final String VERSION_LOC_X_KEY      = "world.version.location.x";
   public static final String VERSION_LOC_Y_KEY      = "world.version.location.y";
   public static final String DESCRIPTION_1_LOC_X_KEY = "world.description.1.location.x";
   public static final String DESCRIPTION_1_LOC_Y_KEY = "world.description.1.location.y";
   public static final String DESCRIPTION_2_LOC_X_KEY = "world.description.2.location.x";
   public static final String DESCRIPTION_2_LOC_Y_KEY = "world.description.2.location.y";
   public static final String DESCRIPTION_3_LOC_X_KEY = "world.description.3.location.x";
   public static final String DESCRIPTION_3_LOC_Y_KEY = "world.description.3.location.y";

    /**
     * Must be at least 6, since getTable fills columns 0 to 5 unconditionally. A larger value
     * leaves the extra columns null.
     */
    private static final int STRING_COUNT =
        SkinConstants.getInt("world.num_lines", 6);


    public static final String BACKGROUND_COLOR_KEY = "world.background.color";

    private static final Color BACKGROUND_COLOR =
        SkinConstants.getColor( BACKGROUND_COLOR_KEY,
                               SkinConstants.DEFAULT_COLOR);

    // .look/feel loaded string text color
    private static  Color  m_TextColor  ;
    /**
     * Static, and assigned from the skin by each getTable call: color defaults to white, size to
     * 12 and style to Font.PLAIN.
     */
    private static  float  m_TextSize;
    private static  int    m_TextStyle;
                        
    /**
     * A per-instance table rebuilt by every constructor, unlike the shared static table in
     * TargetGraphicArea.
     */
    private  Object[][] STRING_TABLE = null; 

    /**
     * Constructor.
     *
     * @param graphicImage the image to display in the graphic.
     */
    public WorldGraphicArea( Icon graphicImage ) {

        super( graphicImage );

        setBackground( BACKGROUND_COLOR );
       
        // Init Font and Color from look/Feel
        setFontStyle(m_TextStyle);
        setTextColor(m_TextColor);
        setFontSize(m_TextSize);
        
	  // Null when a skin resource was missing.
	  STRING_TABLE = getTable();
    }


            /**
         * Fill up the string table
         */
	private static final Object[][] getTable() {

        // Row 0 holds the text lines and row 1 their positions; column i of each row belongs
        // together.
        Object[][] table = null;
        String string = null;
        Point point = null;

        try {
            // Look at the property values
            table = new Object[2][STRING_COUNT];

            // Get the general information strings
            table[0][0] = APP_NAME;

            // Demo mode appends " - " and the demo text to the version line.
            if( iSCSIConstants.IS_DEMO_MODE ) {
                table[0][1] = VERSION_PREFIX + VERSION + " - " + iSCSIConstants.DEMO_TEXT;
            } else {
                table[0][1] = VERSION_PREFIX + VERSION;
            }

            table[0][2] = COPYRIGHT;
            table[0][3] = DESCRIPTION_1;
            table[0][4] = DESCRIPTION_2;
            table[0][5] = DESCRIPTION_3;

            // Default positions are x 0 and y from 20 to 120 in steps of 20, one line per column.
            table[1][0] = SkinConstants.getPoint( APP_NAME_LOC_X_KEY,
													   APP_NAME_LOC_Y_KEY,
													   0, 20 );

            table [1][1] = SkinConstants.getPoint( VERSION_LOC_X_KEY,
													   VERSION_LOC_Y_KEY,
													   0, 40 );

            table [1][2] = SkinConstants.getPoint( COPYRIGHT_LOC_X_KEY,
													   COPYRIGHT_LOC_Y_KEY,
													   0, 60 );

            table [1][3] = SkinConstants.getPoint( DESCRIPTION_1_LOC_X_KEY,
													   DESCRIPTION_1_LOC_Y_KEY,
													   0, 80 );


            table [1][4] = SkinConstants.getPoint( DESCRIPTION_2_LOC_X_KEY,
													   DESCRIPTION_2_LOC_Y_KEY,
													   0, 100 );

            table [1][5] = SkinConstants.getPoint( DESCRIPTION_3_LOC_X_KEY,
													   DESCRIPTION_3_LOC_Y_KEY,
													   0, 120 );

            // These are loaded last, so a missing resource earlier in the try leaves them at their
            // previous values.
            m_TextColor = SkinConstants.getColor(ABOUT_FONT_COLOR, Color.white);
            // The integer size is widened to float for setFontSize.
            m_TextSize  =  SkinConstants.getInt(ABOUT_FONT_SIZE, 12) ;
                        m_TextStyle = SkinConstants.getInt(ABOUT_FONT_STYLE, Font.PLAIN);

        } catch ( MissingResourceException mre ) {

            // Oops.  Something bad happened.  Make sure the table is empty,
            // then issue a warning message.
            table = null;
            Trace.warn( "Failed to load strings for World graphic--missing resource!" );

        }
        return table;
    }

    /**
     * Return the string table
     *
     * @return a table consisting of a String construct 0 and a Point object
     * in construct 1.
     */
    protected Object[][] getStringTable() { return STRING_TABLE; }


    /**
     * Overriden to return the appropriate data to be placed next to each of the categories
     * displayed here.
     *
     * There is no default data for the WorldGraphicArea, so this method returns NULL.
     */
    protected String[] getValues() { 
        // There is no value column here; all text comes from row 0 of the string table.
        return null;
    }

}
