/*
 * Builds the labels, screen positions and formatted values that describe one LUN and hands them,
 * with a text gap and a column-style flag, to the GraphicArea it extends through protected
 * accessors. The label and position table is loaded once per class from HBAConstants and
 * SkinConstants. The values are read fresh from the LUN on each getValues call. Column i of the
 * table lines up with index i of the values array.
 */
package com.rennemex.qms.hba.ui;

import com.rennemex.SkinConstants;
import com.rennemex.qms.hba.HBAConstants;
import com.rennemex.qms.hba.LUN;
import com.rennemex.util.Rounding;
import com.rennemex.util.Trace;

import java.awt.Color;
import java.awt.Point;
import java.util.MissingResourceException;

import javax.swing.Icon;

public class LUNGraphicArea extends GraphicArea
{
    /**
     * Shared by every instance and filled once when the class loads; null if a label resource is
     * missing.
     */
    private static final Object[][] STRING_TABLE = getTable();

    private static final String COLOR_KEY = "lun.background.color";
    private static final String COLUMNSTYLE_KEY = "lun.columnstyle";
    private static final String TEXT_GAP_KEY = "lun.result.textgap";

    private static final String
        VENDOR_KEY = "vendor_",
        PRODUCT_ID_KEY = "prod_id_",
        PRODUCT_REV_KEY = "prod_rev_",
        LUN_KEY = "lun__",
        WWULN_KEY = "wwuln_",
        SIZE_KEY = "size_";

    private static final String
        VENDOR_LOC_X_KEY = "lun.vendor.location.x",
        VENDOR_LOC_Y_KEY = "lun.vendor.location.y",
        PRODUCT_ID_LOC_X_KEY = "lun.product.id.location.x",
        PRODUCT_ID_LOC_Y_KEY = "lun.product.id.location.y",
        PRODUCT_REV_LOC_X_KEY = "lun.product.rev.location.x",
        PRODUCT_REV_LOC_Y_KEY = "lun.product.rev.location.y",
        NUMBER_LOC_X_KEY = "lun.number.location.x",
        NUMBER_LOC_Y_KEY = "lun.number.location.y",
        WWULN_LOC_X_KEY = "lun.wwuln.location.x",
        WWULN_LOC_Y_KEY = "lun.wwuln.location.y",
        SIZE_LOC_X_KEY = "lun.size.location.x",
        SIZE_LOC_Y_KEY = "lun.size.location.y";

    private static final boolean
        COLUMNS = SkinConstants.getBoolean(COLUMNSTYLE_KEY, true);
    private static final Color
        BACKGROUND_COLOR = SkinConstants.getColor(COLOR_KEY,
            SkinConstants.DEFAULT_COLOR);
    private static final int TEXT_GAP = SkinConstants.getInt(TEXT_GAP_KEY, 5);
    /**
     * Width of both table rows and length of the values array, so the three must stay in step.
     */
    private static final int STRING_COUNT = 6;  // Always the same number
    private LUN m_LUN=null;


    /**
     * Constructor
     *
     * @param lun 
     * @param graphicImage
     * 
     */
    public LUNGraphicArea(LUN lun, Icon graphicImage)
    {
        super(graphicImage);
        m_LUN = lun;
        setBackground(BACKGROUND_COLOR);
    }

    /**
     * Row 0 holds label strings and row 1 holds their Points, with x defaulting to 0 and y
     * stepping by 20 from 20 to 120 when the skin gives no location. If a label lookup throws
     * MissingResourceException, the whole table is dropped to null and a warning is traced, rather
     * than returning a partly filled table.
     */
    private static final Object[][] getTable()
    {
        Object[][] table = null;
        String string = null;
        Point point = null;

        try
        {
            table = new Object[2][STRING_COUNT];

            table[0][0] = HBAConstants.getString(VENDOR_KEY);
            table[0][1] = HBAConstants.getString(PRODUCT_ID_KEY);
            table[0][2] = HBAConstants.getString(PRODUCT_REV_KEY);
            table[0][3] = HBAConstants.getString(LUN_KEY);
            table[0][4] = HBAConstants.getString(WWULN_KEY);
            table[0][5] = HBAConstants.getString(SIZE_KEY);

            table[1][0] = SkinConstants.getPoint(VENDOR_LOC_X_KEY,
                VENDOR_LOC_Y_KEY, 0, 20);
            table[1][1] = SkinConstants.getPoint(PRODUCT_ID_LOC_X_KEY,
                PRODUCT_ID_LOC_Y_KEY, 0, 40);
            table[1][2] = SkinConstants.getPoint(PRODUCT_REV_LOC_X_KEY,
                PRODUCT_REV_LOC_Y_KEY, 0, 60);
            table[1][3] = SkinConstants.getPoint(NUMBER_LOC_X_KEY,
                NUMBER_LOC_Y_KEY, 0, 80);
            table[1][4] = SkinConstants.getPoint(WWULN_LOC_X_KEY,
                WWULN_LOC_Y_KEY, 0, 100);
            table[1][5] = SkinConstants.getPoint(SIZE_LOC_X_KEY,
                SIZE_LOC_Y_KEY, 0, 120);
        }
        catch(MissingResourceException mre)
        {
            table = null;
            Trace.warn("Failed to load strings for Lun graphic--missing " +
                "resource!");
        }

        return table;
    }


    protected Object[][] getStringTable()
    {
        return STRING_TABLE;
    }

    /**
     * Order must match getTable: vendor, product id, revision, LUN number, world wide name, size.
     */
    protected String[] getValues()
    {
        Integer value = new Integer(m_LUN.getSize());
        String valueString = "";

        int iVal = value.intValue();

        // A size of -1 is shown as the localized "Unknown" text.
        if (iVal == -1)
        {
            valueString = HBAConstants.getString("Unknown");
        }
        else if (iVal > 999)
        {
            double dvalue = (double)iVal/1024;
            valueString = Rounding.toString(dvalue, 2)+" GB";
        }
        else
        {
            valueString = Integer.toString(iVal)+" MB";
        }

        String[] values = new String[STRING_COUNT];
        
        values[0] = m_LUN.getVendorId();
        values[1] = m_LUN.getProductId();
        values[2] = m_LUN.getProductRevision();
        values[3] = Integer.toString(m_LUN.getLun());
        values[4] = m_LUN.getWorldWideUniqueLUNName();
        values[5] = valueString;
            
        return values;
    }

    protected int getTextGap()
    {
        return TEXT_GAP;
    }

    protected boolean hasColumns()
    {
        return COLUMNS;
    }   
}
