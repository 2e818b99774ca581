package com.rennemex.qms.iscsi.ui;

import com.rennemex.qms.iscsi.SkinConstants;
import com.rennemex.qms.iscsi.iSCSIConstants;
import com.rennemex.qms.iscsi.model.DevDBEntry;
import com.rennemex.qms.iscsi.model.HBA;
import com.rennemex.qms.iscsi.model.Target;
import com.rennemex.util.Trace;

import java.awt.Color;
import java.awt.Point;
import java.util.MissingResourceException;

import javax.swing.Icon;

/**
 * <p>Description: The Target Graphic Area</p>
 */
public class TargetGraphicArea extends GraphicArea {

    // Target info graphic string information
	private static final Object[][] STRING_TABLE = getTable();

    /**
     * Each X/Y key pair is read with SkinConstants.getPoint in getTable. When the skin lacks a
     * pair, the fallback x is 0 and the fallback y values are spaced 20 pixels apart.
     */
    private static final String HBA_SECTION_LOC_X_KEY      = "device.hba.section.location.x";
    private static final String HBA_SECTION_LOC_Y_KEY      = "device.hba.section.location.y";
    private static final String HBA_ID_LOC_X_KEY           = "device.hba.hbaid.location.x";
    private static final String HBA_ID_LOC_Y_KEY           = "device.hba.hbaid.location.y";
    private static final String HBA_STATE_LOC_X_KEY        = "device.hba.state.location.x";
    private static final String HBA_STATE_LOC_Y_KEY        = "device.hba.state.location.y";
    private static final String HBA_ISCSI_NAME_LOC_X_KEY   = "device.hba.iscsiname.location.x";
    private static final String HBA_ISCSI_NAME_LOC_Y_KEY   = "device.hba.iscsiname.location.y";
    private static final String HBA_ALIAS_NAME_LOC_X_KEY   = "device.hba.aliasname.location.x";
    private static final String HBA_ALIAS_NAME_LOC_Y_KEY   = "device.hba.aliasname.location.y";
    private static final String HBA_IP_ADDR_LOC_X_KEY      = "device.hba.ipaddr.location.x";
    private static final String HBA_IP_ADDR_LOC_Y_KEY      = "device.hba.ipaddr.location.y";
    private static final String TARGET_SECTION_LOC_X_KEY   = "device.target.section.location.x";
    private static final String TARGET_SECTION_LOC_Y_KEY   = "device.target.section.location.y";
    private static final String VENDOR_LOC_X_KEY           = "device.vendor.location.x";
    private static final String VENDOR_LOC_Y_KEY           = "device.vendor.location.y";
    private static final String PRODUCT_ID_LOC_X_KEY       = "device.product.id.location.x";
    private static final String PRODUCT_ID_LOC_Y_KEY       = "device.product.id.location.y";
    private static final String PRODUCT_REV_LOC_X_KEY      = "device.product.rev.location.x";
    private static final String PRODUCT_REV_LOC_Y_KEY      = "device.product.rev.location.y";
    private static final String ALIAS_NAME_LOC_X_KEY       = "device.alias.name.location.x";
    private static final String ALIAS_NAME_LOC_Y_KEY       = "device.alias.name.location.y";
    private static final String IP_ADDR_LOC_X_KEY          = "device.ipaddr.location.x";
    private static final String IP_ADDR_LOC_Y_KEY          = "device.ipaddr.location.y";
    private static final String TGT_STATE_LOC_X_KEY        = "device.state.value.location.x";
    private static final String TGT_STATE_LOC_Y_KEY        = "device.state.value.location.y";
    private static final String ISCSI_NAME_LOC_X_KEY       = "device.iscsi.name.location.x";
    private static final String ISCSI_NAME_ID_LOC_Y_KEY    = "device.iscsi.name.location.y";

    private static final String TEXT_GAP_KEY     = "device.result.textgap";
    private static final String COLUMNSTYLE_KEY  = "device.columnstyle";

    private static final String HBA_LABEL_KEY              = "iscsi.hbabasepanel.label.hba";
    private static final String HBA_STATE_LABEL_KEY        = "iscsi.hbabasepanel.label.state";
    private static final String HBA_ISCSI_NAME_LABEL_KEY   = "iscsi.hbaportbasepanel.label.iscsiname";
    private static final String HBA_ALIAS_NAME_LABEL_KEY   = "iscsi.hbaportbasepanel.label.alias";
    private static final String HBA_IP_ADDR_LABEL_KEY      = "iscsi.hbaportbasepanel.label.ipaddr";
    private static final String HBA_SECTION_LABEL          = "iscsi.targetinfopanel.label.hba_section";
    private static final String TARGET_SECTION_LABEL       = "iscsi.targetinfopanel.label.target_section";
    private static final String VENDOR_LABEL_KEY           = "iscsi.targetinfopanel.label.vendor";
    private static final String PRODUCT_ID_LABEL_KEY       = "iscsi.targetinfopanel.label.productid";
    private static final String PRODUCT_REV_LABEL_KEY      = "iscsi.targetinfopanel.label.productrev";
    private static final String ALIAS_LABEL_KEY            = "iscsi.targetinfopanel.label.alias";
    private static final String IP_ADDR_LABEL_KEY          = "iscsi.targetinfopanel.label.ipaddr";
    private static final String STATE_LABEL_KEY            = "iscsi.targetinfopanel.label.state";
    private static final String ISCSI_NAME_LABEL_KEY       = "iscsi.targetinfopanel.label.scsiname";

    private static final String COLOR_KEY        = "device.background.color";
    private static final String STATE_COLORED_KEY = "device.state_info.colored";

    /**
     * These skin settings are read once when the class loads, so a later skin change is not seen
     * by this class.
     */
    private static final boolean COLUMNS =
        SkinConstants.getBoolean(COLUMNSTYLE_KEY, true);

    private static final boolean STATE_COLORED =
        SkinConstants.getBoolean(STATE_COLORED_KEY, true);

    private static final int TEXT_GAP =
        SkinConstants.getInt(TEXT_GAP_KEY, 5);

    private static final Color BACKGROUND_COLOR =
        SkinConstants.getColor(COLOR_KEY, Color.white);

    /**
     * Column count shared by the string table, the value array from getValues and the color map.
     * Column i of each describes the same field, so adding a field means extending all three in
     * the same order.
     */
    private static final int STRING_COUNT = 14;

    // set the data to NULL for now and wait until construction
    Target m_Target = null;
    /**
     * Both references are dereferenced without checks in getValues, so they must be non-null by
     * the time values are requested.
     */
    HBA    m_HBA = null;

    /**
     * Constructor for this graphical information panel.
     *
     * @param hba the HBA to display
     * @param target the target to display
     * @param graphicImage image to be displayed on the panel
     */
    public TargetGraphicArea( HBA hba, Target target, Icon graphicImage ) {

        // Call "parent" constructor
        super( graphicImage);
        Trace.traceAt(Trace.LEVEL_MEM, "in DeviceGraphicArea");

        // store the data
        m_Target = target;
        m_HBA = hba;

        // The background comes from the skin and is white when device.background.color is not set.
        setBackground( BACKGROUND_COLOR );
        Trace.traceAt(Trace.LEVEL_MEM, "out DeviceGraphicArea created");
    }

    /**
     * Overridden to do cleanup
     */
    protected void finalize() throws Throwable {
       Trace.traceAt(Trace.LEVEL_MEM, "in DeviceGraphicArea.finalize()");
       m_Target = null;
       super.finalize();
       Trace.traceAt(Trace.LEVEL_MEM, "out DeviceGraphicArea.finalize()");
    }

    /**
     * Fill up the string table from the resource bundles.
     */
	private static final Object[][] getTable() {

        // Runs once during class initialization to fill STRING_TABLE, so every instance shares
        // this one table.
        Object[][] table  = null;
        String string = null;
        Point point = null;

        // Default y positions run from 20 to 120 for the HBA block, skip 140, then run from 160 to
        // 300 for the target block. All default x values are 0.
        try {
            // Create the table.
            //
            // Target info has two rows.  Row 0 contains strings and
            // row 1 contains point positions on the graphic.
            table = new Object[2][STRING_COUNT];

            // Get the label strings
            table[0][0] = iSCSIConstants.getExtString( HBA_SECTION_LABEL );
            // Column order here fixes what each index means: 0 HBA heading, 1 HBA state, 2 HBA
            // port, 3 to 5 HBA address, alias and iSCSI name, 6 target heading, 7 target state,
            // and 8 to 13 vendor, product, revision, address, alias and iSCSI name.
            table[0][1] = iSCSIConstants.getExtString( HBA_STATE_LABEL_KEY );
            table[0][2] = iSCSIConstants.getExtString( HBA_LABEL_KEY );
            table[0][3] = iSCSIConstants.getExtString( HBA_IP_ADDR_LABEL_KEY );
            table[0][4] = iSCSIConstants.getExtString( HBA_ALIAS_NAME_LABEL_KEY );
            table[0][5] = iSCSIConstants.getExtString( HBA_ISCSI_NAME_LABEL_KEY );
            table[0][6] = iSCSIConstants.getExtString( TARGET_SECTION_LABEL );
            table[0][7] = iSCSIConstants.getExtString( STATE_LABEL_KEY );
            table[0][8] = iSCSIConstants.getExtString( VENDOR_LABEL_KEY );
            table[0][9] = iSCSIConstants.getExtString( PRODUCT_ID_LABEL_KEY );
            table[0][10] = iSCSIConstants.getExtString( PRODUCT_REV_LABEL_KEY );
            table[0][11] = iSCSIConstants.getExtString( IP_ADDR_LABEL_KEY );
            table[0][12] = iSCSIConstants.getExtString( ALIAS_LABEL_KEY );
            table[0][13] = iSCSIConstants.getExtString( ISCSI_NAME_LABEL_KEY );

            // Load the x,y location of HBA section
            table[1][0] = SkinConstants.getPoint( HBA_SECTION_LOC_X_KEY,
													   HBA_SECTION_LOC_Y_KEY,
													   0, 20 );

            // Load the x,y location of HBA State value
            table[1][1] = SkinConstants.getPoint( HBA_STATE_LOC_X_KEY,
													   HBA_STATE_LOC_Y_KEY,
													   0, 40 );

            // Load the x,y location of HBA Port ID value
            table[1][2] = SkinConstants.getPoint( HBA_ID_LOC_X_KEY,
													   HBA_ID_LOC_Y_KEY,
													   0, 60 );

            // Load the x,y location of HBA IP ADDRESS value
            table[1][3] = SkinConstants.getPoint( HBA_IP_ADDR_LOC_X_KEY,
													   HBA_IP_ADDR_LOC_Y_KEY,
													   0, 80 );

            // Load the x,y location of HBA ALIAS NAME value
            table[1][4] = SkinConstants.getPoint( HBA_ALIAS_NAME_LOC_X_KEY,
													   HBA_ALIAS_NAME_LOC_Y_KEY,
													   0, 100 );

            // Load the x,y location of HBA ISCSI NAME value
            table[1][5] = SkinConstants.getPoint( HBA_ISCSI_NAME_LOC_X_KEY,
													   HBA_ISCSI_NAME_LOC_Y_KEY,
													   0, 120 );

            // Load the x,y location of TARGET section
            table[1][6] = SkinConstants.getPoint( TARGET_SECTION_LOC_X_KEY,
													   TARGET_SECTION_LOC_Y_KEY,
													   0, 160 );

            // Load the x,y location of TARGET STATE value
            table[1][7] = SkinConstants.getPoint( TGT_STATE_LOC_X_KEY,
													  TGT_STATE_LOC_Y_KEY,
													  0, 180 );

            // Load the x,y location of TARGET VENDOR value
            table[1][8] = SkinConstants.getPoint( VENDOR_LOC_X_KEY,
													  VENDOR_LOC_Y_KEY,
													  0, 200 );

            // Load the x,y location of TARGET PRODUCT ID  value
            table[1][9] = SkinConstants.getPoint( PRODUCT_ID_LOC_X_KEY,
													  PRODUCT_ID_LOC_Y_KEY,
													  0, 220 );

            // Load the x,y location of TARGET PRODUCT REV value
            table[1][10] = SkinConstants.getPoint( PRODUCT_REV_LOC_X_KEY,
													   PRODUCT_REV_LOC_Y_KEY,
													   0, 240 );

            // Load the x,y location of TARGET IP ADDRESS value
            table[1][11] = SkinConstants.getPoint( IP_ADDR_LOC_X_KEY,
													   IP_ADDR_LOC_Y_KEY,
													   0, 260 );

            // Load the x,y location of TARGET ALIAS NAME value
            table[1][12] = SkinConstants.getPoint( ALIAS_NAME_LOC_X_KEY,
													   ALIAS_NAME_LOC_Y_KEY,
													   0, 280 );

            // Load the x,y location of TARGET ISCSI NAME value
            table[1][13] = SkinConstants.getPoint( ISCSI_NAME_LOC_X_KEY,
													   ISCSI_NAME_ID_LOC_Y_KEY,
													   0, 300 );

        } catch ( MissingResourceException mre ) {
		
            //Oops.  Something bad happened.  Make sure the table is empty,
            //then issue a warning message.
            table = null;
            // A single missing key discards the whole table rather than leaving it partly filled.
            Trace.warn( "Failed to load strings for iSCSI Device/Target graphic--missing resource!" );
        }

        // This is null when any resource was missing, and getStringTable then returns null for
        // every instance.
        return table;
    }

    /**
     * Return the (constant) string table
     *
     * @return a table consisting of a String construct 0 and a Point object
     * in construct 1.
     */
    protected Object[][] getStringTable() { return STRING_TABLE; }
	
    /**
     * Override to return the appropriate data to be placed next to each of the 
     * HBA and target characteristics strings.
     *
     * @return array of strings for each value to go in the graphic about panel
     */
    protected String[] getValues(){
        String[] values = null;
        // The target's instance number is the lookup key in its HBA's device database. A null
        // result is handled below.
        DevDBEntry tmpDDB= m_HBA.findDeviceDataBaseEntry(m_Target.getInstance());
        // Fallbacks for when no entry is found: the empty state string is shown as "Not Available"
        // by checkValue, and light blue becomes the state color.
        String targetStateString = "";
        Color stateColor = iSCSIConstants.LIGHT_BLUE_COLOR;

        if (tmpDDB != null) {
           targetStateString = tmpDDB.getStateString();
           stateColor = tmpDDB.getColorState();
        } else {

           // A failed lookup is only logged, and the panel still draws with the fallback state.
           Trace.warn( "\n*** UNABLE to locate DDB with target id="+m_Target.getInstance()+", for target State display in Target Information Panel\n" );
        }

         // Entries must follow the column order of getTable. Heading columns get a single space,
         // which is not passed through checkValue. The HBA state is trimmed first so that a blank
         // state also becomes "Not Available". The port entry always has text, e.g. instance 2
         // gives "2 - " followed by the board model, so checkValue never replaces it.
         values = new String[] {
                " ",                                              // HBA Section
                checkValue( m_HBA.getStateString().trim() ),                     // iSCSI HBA State
                checkValue( Integer.toString( m_HBA.getInstanceNumber() ) +  " - " +    // iSCSI HBA Port ID
                            m_HBA.getBoardModel() ),
                checkValue( m_HBA.getNodeInfo().getIPAddress().toString()),       // iSCSI HBA IP ADDRESS
                checkValue( m_HBA.getNodeInfo().getAlias() ),                     // iSCSI HBA ALIAS NAME
                checkValue( m_HBA.getNodeInfo().getiSCSIName() ),                 // iSCSI HBA iSCSI NAME
                " ",                                              // TARGET Section
                checkValue( targetStateString ),                  // iSCSI TARGET State
                checkValue( m_Target.getSCSIInqInfo().getVendorID() ),  // iSCSI TARGET VENDOR ID
                checkValue( m_Target.getSCSIInqInfo().getProductID() ), // iSCSI TARGET PRODUCT ID
                checkValue( m_Target.getSCSIInqInfo().getRevision() ),  // iSCSI TARGET PRODUCT REVISION
                checkValue( m_Target.getNodeInfo().getTargetIPAddress().toString() ), // iSCSI TARGET IP ADDRESS
                checkValue( m_Target.getNodeInfo().getAlias() ),                // iSCSI TARGET ALIAS NAME
                checkValue( m_Target.getNodeInfo().getiSCSIName() ),            // iSCSI TARGET iSCSI NAME
            };

            // Check If we want to have the HBA State and Target State information Color coded
            if ( STATE_COLORED ) {
                // getForeground can return null, for example while the component has no parent, so
                // blue is the fallback.
                Color textDefault = getForeground();

                if ( textDefault == null ) {
                    textDefault = Color.BLUE;
                }

                // Need to reset all text to default color (from skin), and set differnt colors on
                // the  State info.
                Color[][] colorMap = new Color[2][ STRING_COUNT ];

                // Every cell starts with the default color so that only the two state values stand
                // out. Row 0 holds labels and row 1 holds values, matching the string table.
                for ( int ii=0; ii<2; ii++ ) {
                    for ( int jj=0; jj<STRING_COUNT; jj++ ) {
                        colorMap[ ii ][ jj ] = textDefault;
                    }
                }

                // Index 1 is the HBA state and index 7 is the target state. Their labels in row 0
                // keep the default color.
                colorMap[1][1] = m_HBA.getStateColor();                 // Set  Color for HBA State value
                colorMap[1][7] = stateColor;                            // Set the color for Target state

                // Colors are reapplied on every call, so a state color change shows up the next
                // time values are fetched. With colored state turned off in the skin, this method
                // never sets text colors.
                setIndividualTextColor( STRING_COUNT, colorMap );
            }

        return values;
    }


    /**
     * Returns the gap between the left end of each label and the start of
     * the corresponding value.
     *
     * @return a gap of 5 pixels, unless the skin overrides it.
     */
    protected int getTextGap() {
        return TEXT_GAP;
    }

    /**
     * Tells whether the labels and values are shown in two separate columns.
     *
     * @return true unless the skin overrides it.
     */
    protected boolean hasColumns() {
        return COLUMNS;
    }

    /**
     * Set the Data for View
     *
     * @param hba the new HBA selected (if any)
     * @param target the new target selected (if any)
     */
    protected void setData(HBA hba, Target target ) {
        // There are no null checks here. getValues dereferences both, so null arguments fail on
        // the next getValues call.
        m_HBA = hba;
        m_Target = target;
    }

    /**
     * Convenience method for checking for null or empty values
     * to display
     *
     * @param input String which can be null
     */
    private static String checkValue(String input) {
         // Null, "" and "N/A" in any letter case all become "Not Available". Whitespace-only text
         // such as " " is returned unchanged.
         if (  input == null         ||
	       input.equalsIgnoreCase("")     ||
	       input.equalsIgnoreCase("N/A")) {
           input = "Not Available";
         }

         return input;
    }

}
