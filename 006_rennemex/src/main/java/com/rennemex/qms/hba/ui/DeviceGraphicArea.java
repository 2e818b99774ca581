package com.rennemex.qms.hba.ui;

import com.rennemex.SkinConstants;
import com.rennemex.qms.hba.Device;
import com.rennemex.qms.hba.HBAConstants;
import com.rennemex.util.Trace;

import java.awt.Color;
import java.awt.Point;
import java.util.MissingResourceException;

import javax.swing.Icon;

/**
 * DeviceGraphicArea is the container for a single space on the background
 * graphic in which device information goes.
 */

public class DeviceGraphicArea extends GraphicArea {

    // The 2-dimensional array which holds the strings to be displayed and
    // their locations.
    private final static Object [][] STRING_TABLE = getTable();

    // Skin keys for the locations of the field values.
    private final static String VENDOR_LOC_X_KEY = "device.vendor.location.x";
    private final static String VENDOR_LOC_Y_KEY = "device.vendor.location.y";
    private final static String PRODUCT_ID_LOC_X_KEY = "device.product.id.location.x";
    private final static String PRODUCT_ID_LOC_Y_KEY = "device.product.id.location.y";
    private final static String PRODUCT_REV_LOC_X_KEY = "device.product.rev.location.x";
    private final static String PRODUCT_REV_LOC_Y_KEY = "device.product.rev.location.y";
    private final static String NODE_NAME_LOC_X_KEY = "device.node.name.location.x";
    private final static String NODE_NAME_LOC_Y_KEY = "device.node.name.location.y";
    private final static String PORT_NAME_LOC_X_KEY = "device.port.name.location.x";
    private final static String PORT_NAME_LOC_Y_KEY = "device.port.name.location.y";
    private final static String PORT_ID_LOC_X_KEY = "device.port.id.location.x";
    private final static String PORT_ID_LOC_Y_KEY = "device.port.id.location.y";
    private final static String TEXT_GAP_KEY = "device.result.textgap";
    private final static String COLUMNSTYLE_KEY = "device.columnstyle";
    private final static String COLOR_KEY = "device.background.color";

    // The constants containing the general values for all graphic areas
    // representing devices.
    private final static boolean COLUMNS =
                SkinConstants.getBoolean(COLUMNSTYLE_KEY,true);
    /**
     * Skin values are read once when the class loads, so later skin changes reach neither existing
     * nor new areas. The gap defaults to 5 when the key is absent.
     */
    private final static int TEXT_GAP =
           SkinConstants.getInt(TEXT_GAP_KEY, 5);
    final private static Color BACKGROUND_COLOR =
    SkinConstants.getColor(COLOR_KEY,
                           Color.white);

    // Number of strings we have.
    private final static int STRING_COUNT = 6;

    // The device whose values are displayed.
    Device m_Device = null;

    /**
     * Constructor for DeviceGraphicArea.
     *
     * @param device the device to hold;
     * @param graphicImage the background image of the device
     *  (with blanks to write the fields to);
     */
    public DeviceGraphicArea(Device device,
                             Icon graphicImage) {
        super(graphicImage);

        Trace.traceAt(Trace.LEVEL_MEM,"in DeviceGraphicArea");

        m_Device = device;

        setBackground(BACKGROUND_COLOR);

        Trace.traceAt(Trace.LEVEL_MEM,"out DeviceGraphicArea created");

    } //end constructor

    /**
     * Called by garbage collector on this object when no longer referenced.
     *
     * @exception java.lang.Throwable
     */
    protected void finalize() throws java.lang.Throwable {

        Trace.traceAt(Trace.LEVEL_MEM,"in DeviceGraphicArea.finalize()");

        m_Device = null;

        super.finalize();

        Trace.traceAt(Trace.LEVEL_MEM,"out DeviceGraphicArea.finalize()");
    }

    /**
     * Function which creates and returns a 2-dimensional array containing
     * the string table for use in the drawing routine.
     *
     * @return the string table: the labels in the first row and the
     *  locations of the values in the second row, or null if a resource
     *  is missing.
     */
    private static Object[][] getTable() {
        Object[][] table = null;
        String string = null;
        Point point = null;

        try {
            // STRING_COUNT and the skin keys are compile-time constants, so their values are
            // available here even though this runs during static initialization, before their
            // declarations. A non-constant initializer would still read 0 or null at this point.
            table = new Object[2][STRING_COUNT];

            table[0][0] = HBAConstants.getString("vendor_");
            table[0][1] = HBAConstants.getString("prod_id_");
            table[0][2] = HBAConstants.getString("prod_rev_");
            table[0][3] = HBAConstants.getString("Device_Node_Name_");
            table[0][4] = HBAConstants.getString("Device_Port_Name_");
            table[0][5] = HBAConstants.getString("Device_Port_ID_");

            // Locations at which to draw the field values.
            table[1][0] =
                SkinConstants.getPoint(VENDOR_LOC_X_KEY,
                                       VENDOR_LOC_Y_KEY,
                                       0, 20);
            // Without the skin keys, values are drawn at x 0, with y stepping by 20 from 20 for
            // the vendor to 120 for the port ID.
            table[1][1] =
                SkinConstants.getPoint(PRODUCT_ID_LOC_X_KEY,
                                       PRODUCT_ID_LOC_Y_KEY,
                                       0, 40);
            table[1][2] =
                SkinConstants.getPoint(PRODUCT_REV_LOC_X_KEY,
                                       PRODUCT_REV_LOC_Y_KEY,
                                       0, 60);
            table[1][3] =
                SkinConstants.getPoint(NODE_NAME_LOC_X_KEY,
                                       NODE_NAME_LOC_Y_KEY,
                                       0, 80);
            table[1][4] =
                SkinConstants.getPoint(PORT_NAME_LOC_X_KEY,
                                       PORT_NAME_LOC_Y_KEY,
                                       0, 100);
            table[1][5] =
                SkinConstants.getPoint(PORT_ID_LOC_X_KEY,
                                       PORT_ID_LOC_Y_KEY,
                                       0, 120);

        }
        catch (MissingResourceException mre) {
            // The table is built once per class load, so a missing resource leaves every device
            // area with a null string table.
            table = null;
            Trace.warn("Failed to load strings for World graphic--missing resource!");
        }

        return table;

    } //end getTable

    /*---------------------------------------------------------------*/
    /*                       Overridden methods                      */
    /*---------------------------------------------------------------*/

    protected Object[][] getStringTable() {
        // One array is shared by all instances, so changing its contents changes every device
        // area.
        return STRING_TABLE;
    }

    protected String[] getValues() {
        // The order must match the table columns: value i is drawn at location i beside label i.
        // The device must be non-null when this runs.
        String[] values =
        {
            m_Device.getVendorId(),
            m_Device.getProductId(),
            m_Device.getProductRevision(),
            m_Device.getNodeName(),
            m_Device.getPortName(),
            m_Device.getPortID()
        };

        return values;
    }

    protected int getTextGap() {
        return TEXT_GAP;
    }

    protected boolean hasColumns() {
        return COLUMNS;
    }

} //end class DeviceGraphicArea
