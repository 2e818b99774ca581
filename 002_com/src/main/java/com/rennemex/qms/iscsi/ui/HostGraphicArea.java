/*
 * Feeds the GraphicArea base class, built around an icon, with host details: a static table whose
 * row 0 holds six localized labels and row 1 their skin-configured positions, plus a getValues
 * array of the matching host values. Column k of the table and index k of getValues describe the
 * same item, so the two must change together. The text gap, column style and background colour are
 * read once from skin settings when the class loads.
 */
package com.rennemex.qms.iscsi.ui;

import com.rennemex.qms.iscsi.SkinConstants;
import com.rennemex.qms.iscsi.iSCSIConstants;
import com.rennemex.qms.iscsi.model.Host;
import com.rennemex.util.Trace;

import java.awt.Color;
import java.awt.Point;
import java.util.MissingResourceException;

import javax.swing.Icon;

public class HostGraphicArea extends GraphicArea
  {
    public static final String BACKGROUND_COLOR_KEY = "host.background.color";

    /**
     * Each item's position comes from a pair of skin keys, one for x and one for y.
     */
    public static final String HOSTNAME_LOC_X_KEY = "host.hostname.location.x";
    public static final String HOSTNAME_LOC_Y_KEY = "host.hostname.location.y";
    public static final String OS_TYPE_LOC_X_KEY = "host.os.type.location.x";
    public static final String OS_TYPE_LOC_Y_KEY = "host.os.type.location.y";
    public static final String OS_VERSION_LOC_X_KEY = "host.os.version.location.x";
    public static final String OS_VERSION_LOC_Y_KEY = "host.os.version.location.y";
    public static final String AGENT_VERSION_LOC_X_KEY = "host.agent.version.location.x";
    public static final String AGENT_VERSION_LOC_Y_KEY = "host.agent.version.location.y";
    public static final String SDM_VERSION_LOC_X_KEY = "host.isdmapi.version.location.x";
    public static final String SDM_VERSION_LOC_Y_KEY = "host.isdmapi.version.location.y";
    public static final String IOCTL_VERSION_LOC_X_KEY = "host.ioctl.version.location.x";
    public static final String IOCTL_VERSION_LOC_Y_KEY = "host.ioctl.version.location.y";

    /**
     * Length of each STRING_TABLE row and of the array returned by getValues.
     */
    public static final int STRING_COUNT = 6;

    public static final String TEXT_GAP_KEY = "host.result.textgap";
    public static final String COLUMN_STYLE_KEY = "host.columnstyle";


    // resource keys of the labels, in display order
    private static final String HOST_KEY = "iscsi.host.infopanel.label.host";
    private static final String OS_TYPE_KEY = "iscsi.host.infopanel.label.os_type";
    private static final String OS_VER_KEY = "iscsi.host.infopanel.label.os_ver";
    private static final String AGENT_VER_KEY = "iscsi.host.infopanel.label.agent_ver";
    private static final String SDM_VER_KEY = "iscsi.host.infopanel.label.isdmapi_ver";
    private static final String IOCTL_VER_KEY = "iscsi.host.infopanel.label.ext_ioctl";

    /**
     * Built once during class initialization and shared by every instance; it is null if a label
     * resource was missing.
     */
    private static final Object[][] STRING_TABLE = getTable();


    /**
     * Defaults passed here are a gap of 5 and column style on.
     */
    private static final int TEXT_GAP = SkinConstants.getInt(TEXT_GAP_KEY, 5);
    private static final boolean COLUMNS = SkinConstants.getBoolean(COLUMN_STYLE_KEY, true);
    private static final Color BACKGROUND_COLOR = SkinConstants.getColor(BACKGROUND_COLOR_KEY, SkinConstants.DEFAULT_COLOR);

    private Host m_Host = null;

    public HostGraphicArea(Host host,
        Icon graphicImage)
      {
        super(graphicImage);

        // Read on every getValues call, so the host and its getFullHost() result must be non-null
        // by then.
        m_Host = host;

        setBackground(BACKGROUND_COLOR);
      } // HostGraphicArea()


    // get the string table: row 0 holds the labels, row 1 their locations

    private static final Object[][] getTable()
      {
        Object[][] table = (Object[][])null;
        String string = null;
        Point point = null;
        try
          {
            // If any lookup in this block throws MissingResourceException the whole table becomes
            // null instead of keeping the entries already filled.
            table = new Object[2][STRING_COUNT];
            table[0][0] = iSCSIConstants.getExtString(HOST_KEY);
            table[0][1] = iSCSIConstants.getExtString(OS_TYPE_KEY);
            table[0][2] = iSCSIConstants.getExtString(OS_VER_KEY);
            table[0][3] = iSCSIConstants.getExtString(AGENT_VER_KEY);
            table[0][4] = iSCSIConstants.getExtString(SDM_VER_KEY);
            table[0][5] = iSCSIConstants.getExtString(IOCTL_VER_KEY);
            // Default positions put every item at x 0, stacked 20 apart from y 20 to y 120.
            table[1][0] = SkinConstants.getPoint(HOSTNAME_LOC_X_KEY, HOSTNAME_LOC_Y_KEY, 0, 20);
            table[1][1] = SkinConstants.getPoint(OS_TYPE_LOC_X_KEY, OS_TYPE_LOC_Y_KEY, 0, 40);
            table[1][2] = SkinConstants.getPoint(OS_VERSION_LOC_X_KEY, OS_VERSION_LOC_Y_KEY, 0, 60);
            table[1][3] = SkinConstants.getPoint(AGENT_VERSION_LOC_X_KEY, AGENT_VERSION_LOC_Y_KEY, 0, 80);
            table[1][4] = SkinConstants.getPoint(SDM_VERSION_LOC_X_KEY, SDM_VERSION_LOC_Y_KEY, 0, 100);
            table[1][5] = SkinConstants.getPoint(IOCTL_VERSION_LOC_X_KEY, IOCTL_VERSION_LOC_Y_KEY, 0, 120);
          } // end of try block
        catch (MissingResourceException mre)
          {
            table = (Object[][])null;
            Trace.warn("Failed to load strings for World graphic--missing resource!");
          } // end of catch

        return table;
      } // getTable


    protected Object[][] getStringTable()
      {
        return STRING_TABLE;
      } // getStringTable()


    /**
     * @return An array of String values for the dynamic data in the
     *         backgroundImage.
     */
    protected String[] getValues()
      {
        // Order matches the STRING_TABLE columns: host name, OS type and OS version from the host,
        // then agent, SDM API and IOCTL versions from the full host record.
        String[] values = { m_Host.getHostName(),
            m_Host.getOSType(),
            m_Host.getOSVersion(),
            m_Host.getFullHost().getAgentVersion(),
            m_Host.getFullHost().getSDMAPIVersion(),
            m_Host.getFullHost().getIOCTLVersion()
        };
        return values;
      } // getValues()


    /**
     * @return true if drawn in individual columns.
     */
    protected boolean hasColumns()
      {
        return COLUMNS;
      } // hasColumns()


    /**
     * @return A small gap between two string which are horizontally
     *         aligned
     */
    protected int getTextGap()
      {
        return TEXT_GAP;
      } // getTextGap()

  } // HostGraphicArea
