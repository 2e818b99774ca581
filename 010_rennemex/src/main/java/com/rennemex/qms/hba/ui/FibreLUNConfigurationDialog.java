/*
 * Shows a Swing dialog for configuring LUN paths. Column 0 holds a LUN label, column 1 an enable
 * check box and column 2 a WWN, and each column from 3 onward holds the LUN object seen through
 * one entry of the adapter list; adjacent rows with the same label are merged. The constructor
 * stores the host, device and flags and registers listeners, then jbInit builds the table,
 * renderers, spans, sizes, menus and a snapshot of multipath values. Popup items change LUN
 * objects in place and refresh the model. cancel() puts the snapshot back, and close() unregisters
 * listeners and disposes the dialog.
 */
package com.rennemex.qms.hba.ui;

import com.rennemex.SkinConstants;
import com.rennemex.qms.hba.Adapter;
import com.rennemex.qms.hba.ConfigurationListener;
import com.rennemex.qms.hba.ConnectionListener;
import com.rennemex.qms.hba.ConnectionManager;
import com.rennemex.qms.hba.CurrentPathListener;
import com.rennemex.qms.hba.Device;
import com.rennemex.qms.hba.FibreAdapter;
import com.rennemex.qms.hba.HBAConstants;
import com.rennemex.qms.hba.HBATreeControl;
import com.rennemex.qms.hba.Host;
import com.rennemex.qms.hba.LUN;
import com.rennemex.qms.hba.LoadBalancedList;
import com.rennemex.qms.hba.com.Com;
import com.rennemex.qms.hba.com.ComResponse;
import com.rennemex.qms.hba.com.ComUtil;
import com.rennemex.qms.hba.rpc.CurrentPath;
import com.rennemex.qms.hba.rpc.PStatus;
import com.rennemex.ui.MainFrame;
import com.rennemex.util.AppProperties;
import com.rennemex.util.QMSJHelp;
import com.rennemex.util.Trace;
import com.rennemex.util.Utilities;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingUtilities;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * Dialog box representing a table configuration for LUN view to display and
 * configure connectivity to LUNs for Managed Adaptors.
 */
@SuppressWarnings("serial")
public class FibreLUNConfigurationDialog extends JDialog implements ComResponse,
        CurrentPathListener, ConfigurationListener, ConnectionListener, UpdatedFeatures {

    /**
     * The Maximum number of Rows displayed.  More rows will cause a scrollbar.
     */
    public static final int MAX_ROWS_DISPLAYED = 13;

    /**
     * The Maximum number of Columns displayed.  More columns will cause a scrollbar.
     */
    public static final int MAX_COLUMNS_DISPLAYED = 2;

    /**
     * The main table containing all of the Adapters.
     */
    MultiSpanCellTable jTable1 = null;

    /**
     * The layout used for the number of entries in the adapter display table.
     */
    GridLayout gridLayout1 = new GridLayout();

    /**
     * The scrollpane which holds the entire display table for resizing.
     */
    JScrollPane jScrollPane1 = null;

    /**
     * The layout used for the dialog (main frame).
     */
    BorderLayout borderLayout1 = new BorderLayout();

    /**
     * The base panel to hold the bitmap and buttons.
     */
    JPanel mainjPanel = new JPanel();

    /**
     * The panel holding the Ok/Cancel buttons.
     */
    JPanel buttonjPanel = new JPanel();

    /**
     * The panel holding the bitmap to display.
     */
    JPanel imagejPanel = new JPanel();

    /**
     * The actual bitmap which is displayed to the user.
     */
    JLabel imagejLabel = new JLabel();

    /**
     * The "Cancel" button.
     */
    JButton canceljButton = new JButton();

    /**
     * The "OK" button.
     */
    JButton okjButton = new JButton();

    /**
     * A pointer to the QMS main frame.
     */
    Frame m_Frame = null;

    /**
     * The menu bar which holds all of the jMenus.
     */
    JMenuBar jMenuBar1 = new JMenuBar();

    /**
     * The main File menu.
     */
    JMenu filejMenu = new JMenu();

    /**
     * The secondary File menu.
     */
    JMenu jMenu3 = new JMenu();

    /**
     * An item in the secondary File menu.
     */
    JMenuItem jMenuItem3 = new JMenuItem();

    /**
     * The entire help menu.
     */
    JMenu jMenu1 = new JMenu();

    /**
     * The contents help menu.
     */
    JMenuItem contentsjMenuItem = new JMenuItem();

    /**
     * The "Exit" menu.
     */
    JMenuItem exitjMenuItem = new JMenuItem();

    /**
     * The vector containing the list of the adapters.
     */
    Vector m_AdapterList = null;

    /**
     * The selected host.
     */
    Host m_Host = null;

    /**
     * The selected device.
     */
    Device m_Device = null;

    /**
     * The selected LUN.
     */
    LUN selectedLun = null;

    /**
     * The displayed LUN.
     */
    LUN displayedLun = null;

    /**
     * The selected device.
     */
    Device selectedDevice = null;

    /**
     * The selected adapter.
     */
    Adapter selectedAdapter = null;

    /**
     * The selected row.
     */
    int iSelectedRow = 0;

    /**
     * The selected column
     */
    int iSelectedColumn = 0;

    /**
     * Multipath control value of every cell, indexed [row][column] and taken once in jbInit;
     * cancel() writes it back. Only columns 3 and up are filled, so the table must keep its shape
     * from jbInit until cancel runs.
     */
    private char [] [] savedMultiPathControl = null;

    /**
     * Model behind jTable1, built in jbInit from the adapter list, device and HA properties; every
     * edit in this dialog ends with fireTableDataChanged on it.
     */
    private FibreLUNConfigurationTableModel tableModel = null;

    /**
     * The popup menu for right clicks within the table.
     */
    JPopupMenu popup = null;

    /**
     * The system's High Availablity properties.
     */
    private AppProperties m_HA;

    /**
     * Indicates if LunMasking is disabled.
     * This is the case when the properties ask for HA without LUN masking
     * or the host binds by port ID.
     */
    private boolean m_DisableLunMask;

    /**
     * Indicates if QLDirect exists on the system.
     */
    private boolean m_NoQLDirect;

    /**
     * Indicates if the system is in a single path or invalid configuration.
     */
    private boolean invalid = false;

    /**
     * The Tools Menu
     */
    JMenu jTools = new JMenu();

    /**
     * The default configuration menu.
     */
    JMenu jLoadBalance = new JMenu();

    /**
     * The all LUNs menu item.
     */
    JMenuItem jAllLuns = new JMenuItem();

    /**
     * The auto level configuration menu.
     */
    JMenuItem jAutoConfig = new JMenuItem();

    /**
     * The enabled LUNs menu item.
     */
    JMenuItem jEnabledLUNs = new JMenuItem();

    /**
     * The forced display popup menu item.
     */
    JMenuItem jDisplayPopups = new JMenuItem();

    /**
     * Copied from the protoHost constructor argument; when false, the OK button, the Tools menu
     * and the configuring popup items are disabled.
     */
    private boolean m_HostIsLive = true;

    /**
     * Copied from the constructor argument; it gates the Tools and load balance menus, the invalid
     * SAN message, adapter and LUN level configuration, and what configureRow treats as the first
     * path.
     */
    private boolean m_bFailoverConfigEnabled = true;

    /**
     * Shared connection manager; jbInit adds this dialog as a connection listener and close()
     * removes it, so hostDisconnected can close the dialog.
     */
    private ConnectionManager m_Connections = ConnectionManager.instance();

    /**
     * A separate properties object from m_HA, read for the HA-without-LUN-masking setting and the
     * vendor build flag.
     */
    private AppProperties appProperties = new AppProperties();

    /**
     * Class objects for the renderer keys, filled lazily through classForName the first time
     * jbInit runs and shared by every instance afterwards.
     */
    static Class labelClass;

    static Class checkBoxClass;

    static Class textFieldClass;

    static Class objectClass;

    /**
     * The default constructor for creating the dialog.  Once this is
     * constructed, the dialog must be shown using the setVisible(true) call.
     * otherwise it is not shown and exists in the background.  To close or dispose
     * this dialog, call the close() method.
     * @param frame The calling Frame.
     * @param modal The dialog has focus if true, does not respond to other QMS
     * commands, including close.
     * @param host The selected Host.
     * @param adapterList The total list of Adapters in the system (normally live).
     * @param device The selected Device.
     * @param HA The HA Properties object holding the requested HA settings by the
     * user.
     * @param protoHost A boolean indicating if the host is live.
     * @param bFailoverConfigEnabled A boolean indicating if control failover configuration is
     * enabled
     */
    public FibreLUNConfigurationDialog(Frame frame, boolean modal, Host host,
                Vector adapterList, Device device, AppProperties HA, boolean protoHost,
                boolean bFailoverConfigEnabled) {
        // Modality is decided by the caller; a modal dialog blocks the caller's setVisible(true)
        // until close() disposes it.
        super(frame, modal);

        // Save who called us.
        m_Frame = frame;

        // Save the current host interaction
        m_Host = host;

        // Save the devices on this host
        m_AdapterList = adapterList;

        // Save the current device interaction
        m_Device = device;

        // Save the high availability list from the properties file.
        m_HA = HA;

        // Despite its name, protoHost is read as "host is live": true shows the node title suffix
        // and allows configuration.
        m_HostIsLive = protoHost;

        // If the Host has BindByPortID set, disable LunMasking.
        m_DisableLunMask = appProperties.isHAsansLunMasking()
                || m_Host.isBindByPortIDInHost();

        // Get the QL Direct Present value.
        m_NoQLDirect = !m_Host.isQLDirectPresent();

        // Save set failover configuration enabled value
        m_bFailoverConfigEnabled = bFailoverConfigEnabled;

        // The title is the resource prefix plus the host name, then a node or file suffix plus the
        // device node name, depending on whether the host is live.
        String title = HBAConstants.getString("fibre_lun_cfg_title")
                + m_Host.getHostName();
        if (m_HostIsLive) {
            title += HBAConstants.getString("fibre_lun_cfg_title_node")
                    + m_Device.getNodeName();
        } else {
            title += HBAConstants.getString("fibre_lun_cfg_title_file")
                    + m_Device.getNodeName();
        }
        setTitle(title);

        // The host listeners are registered before jbInit so that path and configuration changes
        // reach the dialog while it is being built. An exception from jbInit only prints its
        // trace, so pack() still runs on whatever was built.
        try {
            // We are listening for path changes now.
            m_Host.addCurrentPathListener(this);
            m_Host.addConfigurationListener(this);
            jbInit();
        } catch (Exception e) {
            e.printStackTrace();
        }
        pack();
    }

    /**
     * Call close.
     */
    public void configurationChanged() {
        // Closes without calling cancel(), so values already changed in the dialog stay on the LUN
        // objects.
        close();
    }

    /**
     * Returns true at once when the vendor build flag is off. With the flag on, it returns true
     * only if some device on some adapter has a vendor id equal, ignoring case, to one resource
     * string and a product id containing any of four other resource strings.
     */
    public boolean dellShouldDisplayQLdirectWarning() {
    	boolean bShow = false;

    	if (appProperties.isDellVersion()) {
    		// Get the Vector of adapters
    		Adapter adapter = null;

    		for (int i = 0; i < m_AdapterList.size(); i++) {
    			adapter = (Adapter) m_AdapterList.elementAt(i);

    			// Only the real device list of each adapter is scanned.
    			Vector deviceList = adapter.getRealDeviceList();

    			Device device = null;
    			for (int j = 0; j < deviceList.size(); j++) {
    				device = (Device) deviceList.elementAt(j);


    				if (device.getVendorId().equalsIgnoreCase(HBAConstants.getString("dell"))) {

    					if (device.getProductId().indexOf(HBAConstants.getString("pv660f")) != -1
    							|| device.getProductId().indexOf(HBAConstants.getString("pv530f")) != -1
    							|| device.getProductId().indexOf(HBAConstants.getString("PV660F")) != -1
    							|| device.getProductId().indexOf(HBAConstants.getString("PV530F")) != -1) {
    						bShow = true;
    						// Leaves only the device loop; the check below then returns from the
    						// adapter loop.
    						break;
    					}
    				}
    			}


    			if (bShow) {
    				return bShow;
    			}
    		}

    	} else {
    		bShow = true;
    	}

    	return bShow;
    }

    /**
     * Builds the whole dialog in order: an optional warning, the table and its renderers, column
     * widths, the snapshot, row spans, validity checks, sizing, menus and layout, then listener
     * registration. Later steps read the table built by earlier ones, so the order must be kept.
     */
    private void jbInit() throws Exception {

		// The warning needs all three conditions: the host lacks the multipath driver, the
		// property named by the resource key reads "true" ignoring case, and
		// dellShouldDisplayQLdirectWarning agrees.
		if (!m_Host.isQLDirectPresent() && 
				Utilities.getProperty(HBAConstants.getString("node_config_show_qldirect_warning")).equalsIgnoreCase("true") && 
				dellShouldDisplayQLdirectWarning()) {
			JOptionPane.showMessageDialog(
					this,
					HBAConstants.getString("qldirect_lun_not_run_part1")
							+ HBAConstants.getString("qldirect_lun_not_run_part2")
							+ HBAConstants.getString("qldirect_lun_not_run_part3")
							+ HBAConstants.getString("qldirect_lun_not_run_part4"),
					HBAConstants.getString("QLdirect_Not_Install"),
					JOptionPane.WARNING_MESSAGE);
		}


        imagejLabel.setIcon(SkinConstants.FIBRE_LUN_CONFIG_IMAGE);
        mainjPanel.setLayout(borderLayout1);
        // Hide any open popup when the panel is clicked.
        mainjPanel.addMouseListener(new MouseAdapter() {
            public void mouseReleased(MouseEvent e) {
                if (popup != null) {
                    popup.setVisible(false);
                }
            }
        });
        canceljButton.setText(HBAConstants.getString("Cancel"));
        // Cancel restores the saved multipath values first, then close() unregisters the listeners
        // and disposes the dialog.
        canceljButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                cancel();
                close();
            }
        });
        okjButton.setText(HBAConstants.getString("OK"));
        okjButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                okjButton_actionPerformed(e);
            }
        });

        //  Can't configure a protohost!
        okjButton.setEnabled(m_HostIsLive);
        // The model receives the same adapter list that the column indices map to: path column c
        // shows adapter c - 3.
        tableModel =
                new FibreLUNConfigurationTableModel(
                        m_AdapterList,
                        m_Device,
                        m_HA);
        jTable1 = new MultiSpanCellTable(tableModel);

        // Following code is used to color edit and set uneditable backgrounds...
        jTable1.
            setDefaultRenderer(
                (labelClass == null) ? (labelClass = classForName("javax.swing.JLabel")) : labelClass,
                new FibreLUNConfigurationCellRenderer(m_bFailoverConfigEnabled));

        jTable1.
            setDefaultRenderer(
                (checkBoxClass == null) ? (checkBoxClass = classForName("javax.swing.JCheckBox")) : checkBoxClass,
                new FibreLUNConfigurationEnableCellRenderer());

        jTable1.
            setDefaultRenderer(
                (textFieldClass == null) ? (textFieldClass = classForName("javax.swing.JTextField")) : textFieldClass,
                new FibreConfigurationWWUNCellRenderer(false));

        // Get the CellAttribute Model used on the table.
        // This cellAtt is tied to the columns/rows and is used for setting the
        // attributes (combining, color, rendering, etc);
        CellAttribute cellAtt =
            ((FibreLUNConfigurationTableModel) jTable1.getModel()).getCellAttribute();

        // Cell selection lets the popup code below select one single cell by setting the row and
        // column intervals to the same index.
        jTable1.setCellSelectionEnabled(true);
        jTable1.setSelectionMode(ListSelectionModel.SINGLE_INTERVAL_SELECTION);

        jTable1.
            setDefaultRenderer(
                (objectClass == null) ? (objectClass = classForName("java.lang.Object")) : objectClass,
                new AttributiveCellRenderer());

        // Get the current table header.
        JTableHeader header = jTable1.getTableHeader();
        header.setBackground(Color.lightGray);
        header.setForeground(Color.black);
        // Header clicks open the adapter or Enable column menus handled in header_mouseReleased.
        header.addMouseListener(new MouseAdapter() {
            public void mouseReleased(MouseEvent e) {
                header_mouseReleased(e);
            }
        });

        jScrollPane1 = new JScrollPane(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED,
                ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        jScrollPane1.setAutoscrolls(true);

        TableColumnModel tcm = jTable1.getColumnModel();
        TableColumn tc;
        int columnWidth;

        // The following section of code computes the column widths for the
        // table based on the font characteristics.
        FontMetrics metrics = this.getFontMetrics(this.getFont());
        // The WWN column width is the pixel width of a sample resource string in the dialog font
        // plus 10, so it follows the font rather than a constant.
        int iWWNColumnWidth = metrics.
            stringWidth(HBAConstants.getString("fibre_lun_cfg_wwn_metric"));
        int col=0;
        // Only the three fixed columns are sized here. Column 2 is locked to the WWN width, column
        // 1 is squeezed to one pixel when LUN masking is disabled, and the others take their width
        // from COLUMNS_WIDTH.
        for (col = 0; col < 3; col++) {
            if (col == 2) {
                // Fixed width for the WWN column
                jTable1.getColumnModel().getColumn(col).setWidth(iWWNColumnWidth + 10);
                jTable1.getColumnModel().getColumn(col).setMinWidth(iWWNColumnWidth + 10);
                jTable1.getColumnModel().getColumn(col).setMaxWidth(iWWNColumnWidth + 10);
                jTable1.getColumnModel().getColumn(col).setPreferredWidth(iWWNColumnWidth + 10);
                jTable1.getColumnModel().getColumn(col).setResizable(false);

            } else if ((col == 1) && (m_DisableLunMask))
            {
                // Hide the Enable column
                jTable1.getColumnModel().getColumn(col).setWidth(1);
                jTable1.getColumnModel().getColumn(col).setMinWidth(1);
                jTable1.getColumnModel().getColumn(col).setMaxWidth(1);
                jTable1.getColumnModel().getColumn(col).setPreferredWidth(1);
                jTable1.getColumnModel().getColumn(col).setResizable(false);

            } else {
                tc = tcm.getColumn(col);
                columnWidth = FibreLUNConfigurationTableModel.COLUMNS_WIDTH[col];
                tc.setMinWidth(columnWidth);
                tc.setWidth(columnWidth);
                tc.setPreferredWidth(columnWidth);
            }
        }
        int iNumberColumns = jTable1.getColumnCount();
        jTable1.setIntercellSpacing(new Dimension(1, 1));

        // Never show the path columns if QLdirect is absent in system.
        if (m_NoQLDirect) {
            for (col = 3; col < iNumberColumns; col++) {
                jTable1.getColumnModel().getColumn(col).setWidth(0);
                jTable1.getColumnModel().getColumn(col).setMinWidth(0);
                jTable1.getColumnModel().getColumn(col).setMaxWidth(0);
                jTable1.getColumnModel().getColumn(col).setPreferredWidth(0);
                jTable1.getColumnModel().getColumn(col).setResizable(false);
            }
        } else {
            for (col = 3; col < iNumberColumns; col++) {
                tc = tcm.getColumn(col);
                columnWidth = FibreLUNConfigurationTableModel.COLUMNS_WIDTH[3];
                tc.setWidth(columnWidth);
                tc.setMinWidth(columnWidth);
                tc.setPreferredWidth(columnWidth);
            }
        }

        int iRow = 0;
        int iNumberRows = jTable1.getRowCount();
        // The snapshot must be taken before the startup auto configuration below changes any LUN,
        // so that cancel() returns to the values the dialog opened with.
        savedMultiPathControl = new char[iNumberRows][iNumberColumns];

        for (iRow = 0; iRow < iNumberRows; iRow++) {
            for (col = 3; col < iNumberColumns; col++) {
                selectedLun = (LUN)jTable1.getValueAt(iRow, col);
                if (selectedLun == null) {
                    // Empty cells get a marker value; cancel() skips null cells, so the marker is
                    // never written to a LUN.
                    savedMultiPathControl[iRow][col] = (char) 0xFF;

                } else {
                    savedMultiPathControl[iRow][col] = selectedLun.getRawNewMultiPath();
                }
            }
        }

        // Combine the rows...
        // The following section of code will combine the LUN column so that
        // we do not display a LUN on each row.
        Trace.warn("We have a total of " + iNumberRows + " row(s) in the table.");
        // Merges runs of adjacent rows whose column 0 text is equal, ignoring case. For labels 0,
        // 0, 0, 1, row 0 starts a run of 3, so rows 0 to 2 span columns 0 and 1 and the loop jumps
        // to row 3, which has no match and keeps a count of 1.
        int iCombineCount = 1;
        boolean doCellCombine = false;
        for (iRow = 0; iRow < iNumberRows; iRow += iCombineCount) {

            // A row that is last or whose next row has a different label is a run of one; the
            // count is reset so the loop steps by 1.
            if (!(((iRow + 1) < iNumberRows) &&
                ((String) jTable1.getValueAt(iRow, 0)).equalsIgnoreCase(
                    (String) jTable1.getValueAt(iRow + 1, 0)))) {
                iCombineCount = 1;
                continue;
            }

            // Get a count of each row where we need to combine.
            for (iCombineCount = 1, col = 1;
                (
                    ((iRow + col) < iNumberRows) &&
                    ((String) jTable1.getValueAt(iRow, 0)).equalsIgnoreCase(
                        (String) jTable1.getValueAt(iRow + col, 0)));
                iCombineCount++, col++) {
                // Combine the LUN fields in each combination of rows...
                doCellCombine = true;
            }

            Trace.warn(
                "We have:  " +
                iCombineCount +
                " rows to combine starting at row:  " +
                iRow +
                ".");
            if (doCellCombine == true) {
                // How many cells are in a span?
                int[] columns = new int[1];
                columns[0] = 0;

                // Lists the absolute row indices of the run, for example rows 4, 5 and 6 for a run
                // of 3 starting at row 4.
                int[] rows = new int[iCombineCount];
                for (col = 0; col < iCombineCount; col++) {
                    Trace.warn("Combining row[" + col + "]:  " + (iRow + col) + ".");
                    rows[col] = iRow + col;
                }
                // Combine the LUN column
                ((CellSpan)cellAtt).combine(rows,columns);

                // The Enable column gets the same span, so one check box covers all rows of the
                // LUN.
                columns[0] = 1;
                // Combine the Enable column
                ((CellSpan)cellAtt).combine(rows,columns);

                jTable1.revalidate();
                jTable1.repaint();
            }
        }

        // Only reported when failover configuration is enabled; the model decides whether the
        // hardware is invalid.
        if (m_bFailoverConfigEnabled && tableModel.isHardwareInvalid()) {
            JOptionPane.showMessageDialog(this,
                    HBAConstants.getString("fibre_lun_cfg_invalid_san_msg"),
                    (HBAConstants.getString("fibre_lun_cfg_invalid_san_title")
                        + m_Host.getHostName()),
                    JOptionPane.ERROR_MESSAGE);
        }

        // A third argument of true means the same as ignoreEnabledState in loadBalancing, so this
        // check considers disabled LUNs too.
        LoadBalancedList m_LoadBalancedList =
        new LoadBalancedList(m_AdapterList,
                             m_Device,
                             true,
                             false);
        // An invalid load balance marks the dialog invalid, reports it, and reconfigures every LUN
        // group from column 3 ignoring the enable state. Because this runs after the snapshot,
        // Cancel still restores the original values.
        if (m_LoadBalancedList.isInvalid (m_NoQLDirect, m_bFailoverConfigEnabled)) {
            invalid = true;
            JOptionPane.showMessageDialog(this,
                    HBAConstants.getString("fibre_lun_cfg_auto_invalid_msg"),
                    (HBAConstants.getString("fibre_lun_cfg_invalid_title")
                        + m_Host.getHostName()),
                    JOptionPane.ERROR_MESSAGE);
            configureAllRows(3, true);
        }

        //  Size the table appropriately...
        final int staticCols = 3;
        boolean bAddRow = false;
        boolean bResize = false;
        int iRealNumberColumns = jTable1.getColumnCount();
        if (iNumberColumns > (staticCols + MAX_COLUMNS_DISPLAYED)) {
            iNumberColumns = staticCols + MAX_COLUMNS_DISPLAYED;
            bAddRow = true;
            bResize = true;
        }
        int iRows = iNumberRows;
        int iRowMargin = jTable1.getRowMargin();
        // Each row's height includes the row margin, and every path column is given the width of
        // column 3. With 7 columns and column 3 at W pixels, the viewport is 2W wide and the table
        // 4W wide, plus the widths of columns 0 to 2 in both.
        int iRowHeight       = jTable1.getRowHeight() + iRowMargin;
        int iRowViewportHeight       = jTable1.getRowHeight() + iRowMargin;

        int iColumnMargin = jTable1.getColumnModel().getColumnMargin();

        int iColumnWidth     = jTable1.getColumnModel().getColumn(staticCols).getWidth();
        int iRealColumnWidth = jTable1.getColumnModel().getColumn(staticCols).getWidth();

        iColumnWidth *= (iNumberColumns - staticCols);
        iRealColumnWidth *= (iRealNumberColumns - staticCols);

        for (int i = 0; i < staticCols; ++i) {
            iColumnWidth    += jTable1.getColumnModel().getColumn(i).getWidth();
            iRealColumnWidth += jTable1.getColumnModel().getColumn(i).getWidth();
        }
        iColumnMargin *= iNumberColumns;

        // With a row height of 16 and margin 1, 20 rows give a viewport of 13 × 17 = 221 pixels
        // and a table of 20 × 17 = 340 pixels; 5 rows give 85 for both.
        if (iRows > MAX_ROWS_DISPLAYED) {
        	iRowViewportHeight *= MAX_ROWS_DISPLAYED;
            iRowHeight *= iRows;
            bResize       = true;
        } else {
        	iRowViewportHeight *= iRows;
            iRowHeight *= iRows;
        }

        Trace.warn("The Row count is:  " + iRows + ".");
        Trace.warn("The Real column count is:  " + iRealNumberColumns + ".");
        Trace.warn("The column count is:  " + iNumberColumns + ".");
        Trace.warn("The Real column width is:  " + iRealColumnWidth + ".");
        Trace.warn("The column width is:  " + iColumnWidth + ".");
        Trace.warn("The total row height is:  " + iRowViewportHeight + ".");

        // The preferred size covers every column and row, so the scroll pane's bars reach all of
        // them while the viewport stays at the capped size.
        jTable1.setPreferredSize(
            new Dimension(
            		iRealColumnWidth,
                iRowHeight));
        jTable1.setPreferredScrollableViewportSize(
            new Dimension(
            		iColumnWidth,
                iRowViewportHeight));


        jTable1.setBackground(Color.white);
        jTable1.addMouseListener(new MouseAdapter() {
            public void mouseReleased(MouseEvent e) {
                jTable1_mouseReleased(e);
            }
        });
        gridLayout1.setColumns(1);
        // Mnemonics come from resource KeyStroke objects; only their key character is used.
        KeyStroke mnemonic = (KeyStroke) HBAConstants.getObject("fibre_lun_cfg_file_mnemonic");
        filejMenu.setMnemonic(mnemonic.getKeyChar());
        filejMenu.setText(HBAConstants.getString("File"));
        exitjMenuItem.setText(HBAConstants.getString("Exit"));
        // Exit behaves like Cancel: the snapshot is restored before closing.
        exitjMenuItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                cancel();
                close();
            }
        });
        mnemonic = (KeyStroke) HBAConstants.getObject("fibre_lun_cfg_help_mnemonic");
        jMenu1.setMnemonic(mnemonic.getKeyChar());
        jMenu1.setText(HBAConstants.getString("Help"));
        jMenuItem3.setText(HBAConstants.getString("Contents_"));
        contentsjMenuItem.setText(HBAConstants.getString("Contents_"));
        contentsjMenuItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                uiRequestHelp();
            }
        });

        // Don't allow Menu Changes on "Live" Protohosts...
        jTools.setEnabled(m_HostIsLive);

        // Hide the Tools menu unless failover configuration is enabled
        // both here and on the device.
        if (!m_bFailoverConfigEnabled || !m_Device.isEnableFailoverConfig()) {
            jTools.setVisible(false);
        }
        mnemonic = (KeyStroke) HBAConstants.getObject("fibre_lun_cfg_tool_mnemonic");
        jTools.setMnemonic(mnemonic.getKeyChar());
        jTools.setText(HBAConstants.getString("fibre_lun_cfg_tool_menu"));
        mnemonic = (KeyStroke) HBAConstants.getObject("fibre_lun_cfg_load_mnemonic");
        jLoadBalance.setMnemonic(mnemonic.getKeyChar());
        jLoadBalance.setText(HBAConstants.getString("fibre_lun_cfg_load_balance"));
        // Load balancing needs high availability requested in m_HA and the multipath driver
        // present.
        jLoadBalance.setEnabled(m_HA.isHighAvailability() && !m_NoQLDirect);
        if (!m_bFailoverConfigEnabled) {
            jLoadBalance.setVisible(false);
        }
        mnemonic = (KeyStroke) HBAConstants.getObject("fibre_lun_cfg_auto_mnemonic");
        jAutoConfig.setMnemonic(mnemonic.getKeyChar());
        jAutoConfig.setText(HBAConstants.getString("fibre_lun_cfg_auto_config"));
        jAutoConfig.setEnabled(true);
        jAutoConfig.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                jAutoConfig_actionPerformed(e);
            }
        });
        mnemonic = (KeyStroke) HBAConstants.getObject("fibre_lun_cfg_enabled_mnemonic");
        jEnabledLUNs.setMnemonic(mnemonic.getKeyChar());
        jEnabledLUNs.setText(HBAConstants.getString("fibre_lun_cfg_enabled_luns_only"));
        jEnabledLUNs.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                jEnabledLUNs_actionPerformed(e);
            }
        });
        mnemonic = (KeyStroke) HBAConstants.getObject("fibre_lun_cfg_all_luns_mnemonic");
        jAllLuns.setMnemonic(mnemonic.getKeyChar());
        jAllLuns.setText(HBAConstants.getString("fibre_lun_cfg_all_luns"));
        jAllLuns.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                jAllLuns_actionPerformed(e);
            }
        });
        mnemonic = (KeyStroke) HBAConstants.getObject("fibre_lun_cfg_display_pops_mnemonic");
        jDisplayPopups.setMnemonic(mnemonic.getKeyChar());
        jDisplayPopups.setText(HBAConstants.getString("fibre_lun_cfg_display_pops"));
        jDisplayPopups.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                jDisplayPopups_actionPerformed(e);
            }
        });

        mainjPanel.add(buttonjPanel, BorderLayout.SOUTH);
        buttonjPanel.add(okjButton, null);
        buttonjPanel.add(canceljButton, null);
        mainjPanel.add(imagejPanel, BorderLayout.NORTH);
        imagejPanel.add(imagejLabel, null);
        imagejPanel.setBackground(Color.white);

        mainjPanel.add(jScrollPane1, BorderLayout.CENTER);
        jScrollPane1.getViewport().add(jTable1, null);
        // The header is wrapped in a panel and set as the column header view, so it stays fixed
        // while the table scrolls vertically.
        JPanel hdr = new JPanel(new BorderLayout());
        hdr.add(jTable1.getTableHeader());
        jScrollPane1.setColumnHeaderView(hdr);

        getContentPane().setLayout(new BorderLayout());

        getContentPane().add(mainjPanel, BorderLayout.CENTER);
        jMenuBar1.add(filejMenu);
        jMenuBar1.add(jTools);
        jMenuBar1.add(jMenu1);
        setJMenuBar(jMenuBar1);
        jMenu3.add(jMenuItem3);
        jMenu1.add(contentsjMenuItem);
        filejMenu.add(exitjMenuItem);
        jTools.add(jAutoConfig);
        jTools.add(jLoadBalance);
        // The enabled-LUNs-only balancing choice is offered only when LUN masking is in use, since
        // with masking disabled the Enable column is hidden.
        if (!m_DisableLunMask) {
            jLoadBalance.add(jEnabledLUNs);
        }
        jLoadBalance.add(jAllLuns);

        // Don't let the user reorder the columns.
        jTable1.getTableHeader().setReorderingAllowed(false);

        // Closing the window by its frame control also restores the snapshot before close().
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                cancel();
                close();
            }
        });
        m_Connections.addConnectionListener(this);

        // We need to keep track of the traversal of the adapter/port to detect
        // SCSI configuration (HW) changes...
        Vector adapterVector = m_Host.getRealAdapterList();
        Adapter adapter = null;
        for (int iPort = 0; iPort < adapterVector.size(); ++iPort) {
            adapter = (Adapter) adapterVector.elementAt(iPort);

            if (adapter instanceof FibreAdapter) {
                ((FibreAdapter)adapter).registerForFeatureUpdates(this);
            }
        }
    }

    /**
     * Notify the Swing thread that a new current path has been selected/changed.
     * @param iAdapter The new Adapter Number
     * @param NodeName The new Node Name
     * @param PortName The new Port Name
     * @param iLUN The new LUN
     */
    public void currentPathChanged(
        int iAdapter,
        String NodeName,
        String PortName,
        int iLUN) {
        // Path changes may arrive on a thread other than Swing's, so the refresh is queued with
        // invokeLater. Only the node and port names are passed, and run() itself only fires a data
        // change.
        UpdatePathRunnable update = new UpdatePathRunnable(
            NodeName, PortName);
        SwingUtilities.invokeLater(update);

    }

    /**
     * Callback for the Ok button.
     * @param e
     */
    void okjButton_actionPerformed(ActionEvent e) {
        if (!invalid) {
            dispose();
        }
        LoadBalancedList m_LoadBalancedList =
        new LoadBalancedList(m_AdapterList,
                             m_Device,
                             true, false);

        if (m_LoadBalancedList.isInvalid (m_NoQLDirect, m_bFailoverConfigEnabled)) {
            int result =               JOptionPane.showConfirmDialog(this,
                    HBAConstants.getString("fibre_lun_cfg_invalid_auto_fix_question"),
                    (HBAConstants.getString("fibre_lun_cfg_invalid_auto_fix_title")
                        + m_Host.getHostName()),
                    JOptionPane.YES_NO_OPTION,
                    JOptionPane.ERROR_MESSAGE);

            // 1 equals JOptionPane.NO_OPTION; a closed question returns -1 and continues to the
            // fix like Yes.
            if (result == 1) {
                // Pressed "No", Go back to dialog!
                return;
            }
            // Only LUN groups whose preferred or enable counts break the rules are reconfigured,
            // ignoring their enable state.
            configureInvalidRows();
            tableModel.fireTableDataChanged();
            validate();
            tableModel.fireTableDataChanged();
            validate();
            JOptionPane.showMessageDialog(this,
                    HBAConstants.getString("fibre_lun_cfg_invalid_default"),
                    (HBAConstants.getString("fibre_lun_cfg_invalid_default_title_part1")
                        + m_Host.getHostName() +
                    HBAConstants.getString("fibre_lun_cfg_invalid_default_title_part2")),
                    JOptionPane.INFORMATION_MESSAGE);
            tableModel.fireTableDataChanged();
            validate();
        }
        close();
    }

    /**
     * Close out this dialog.
     */
    public void close() {
        m_Host.removeCurrentPathListener(this);
        m_Connections.removeConnectionListener(this);

        // Stop listening for feature updates on the host's adapters.
        Vector adapterList = m_Host.getRealAdapterList();

        Adapter adapter = null;
        for (int iAdapter = 0; iAdapter < adapterList.size(); ++iAdapter) {
            adapter = (Adapter)adapterList.elementAt(iAdapter);

            if (adapter instanceof FibreAdapter) {
                ((FibreAdapter)adapter).deregisterForFeatureUpdates(this);
            }
        }

        dispose();
    }

    /**
     * Notify the system that a host has been connected somehow.
     * @param host The host that was connected.
     */
    public void hostConnected(Host host) {
    }

    /**
     * Notify the system that a host has been disconnected somehow.
     * @param host The host that was disconnected.
     */
    public void hostDisconnected(Host host) {
        // Host names are compared ignoring case; a disconnect of any other host is ignored.
        if (host.getHostName().equalsIgnoreCase(m_Host.getHostName()))
            close();
    }


    /**
     * Restore the saved multipath control values.
     */
    final void cancel() {
        int iNumberRows = jTable1.getRowCount();
        int iNumberCols = jTable1.getColumnCount();

        for (int iRow = 0; iRow < iNumberRows; iRow++) {
            for (int col = 3; col < iNumberCols; col++) {
                selectedLun = (LUN)jTable1.getValueAt(iRow, col);
                if (selectedLun != null) {
                    selectedLun.setRawNewMultiPathControl(savedMultiPathControl[iRow][col]);
                }
            }
        }
    }

    /**
     * Callback for the mouse release event on the table.
     * @param e
     */
    void jTable1_mouseReleased(MouseEvent e) {
        // Both indices are -1 when the point lies outside any row or column, which the check below
        // filters out.
        iSelectedRow = jTable1.rowAtPoint(e.getPoint());
        iSelectedColumn = jTable1.columnAtPoint(e.getPoint());

        // On Mac OS X, Control + Left Click also opens the popup.
        int iModifier = MouseEvent.BUTTON3_MASK;
        if (System.getProperty("os.name").startsWith("Mac OS X")) {
        	iModifier = InputEvent.BUTTON1_MASK | InputEvent.CTRL_MASK;
        }

        // A popup left open from a previous click is hidden before anything new happens.
        if (popup != null) {
            popup.setVisible(false);
        }
        if ((iSelectedRow >= 0) && (iSelectedColumn >= 0)) {
            // Get an array of LUN objects for this cell.
            int lunListSize = tableModel.getLunObjectsSize(jTable1,
                                   iSelectedRow, iSelectedColumn);
            LUN lunList [] = new LUN [lunListSize];
            lunList = tableModel.getLunObjects(jTable1,
                                                iSelectedRow, iSelectedColumn);
            // The first entry of the cell's LUN array is treated as the clicked LUN.
            LUN lunObj = lunList [0];
            if (lunObj != null) {
                selectedDevice = lunObj.getDevice();
                selectedLun = lunObj;
                displayedLun = lunObj;
            } else {
                // A path cell without a LUN does nothing. For columns 0 to 2 the row's LUN comes
                // from getLUNAt, so the popup can still show device information.
                if (iSelectedColumn >= 3) {
                    return;
                }
                displayedLun = tableModel.getLUNAt(iSelectedRow);
                lunObj = tableModel.getLUNAt(iSelectedRow);
                selectedDevice = lunObj.getDevice();
            }

            // Modifiers must equal BUTTON1_MASK exactly, so a left click with Shift or Control
            // held is not treated as a toggle.
            if (e.getModifiers() == InputEvent.BUTTON1_MASK) {

                if (iSelectedColumn != 1) {
                    return;
                }
                // Every LUN in the cell's list flips its own enable state, so mixed states stay
                // mixed, just inverted.
                for (int i=0; i<lunListSize; i++) {
                    if (lunList[i] != null) {
                        lunList [i].setEnabled(
                            !lunList[i].isEnabled());
                    }
                }
                tableModel.fireTableDataChanged();
                validate();
                return;
            }

            if ((e.getModifiers() == iModifier) ||
                (e.getModifiers() == InputEvent.BUTTON3_MASK)) {

                // Counts the LUNs in the cell's list whose device is hidden or visible; these are
                // the usable paths for the menu rules below.
                int iPathCount = 0;
                for (int i=0; i<lunListSize; i++) {
                    if (lunList [i] != null) {
                        if (lunList [i].getDevice().isHidden() ||
                            lunList [i].getDevice().isVisible()) {
                            iPathCount++;
                        }
                    }
                }

                popup = new JPopupMenu();

                // Columns 0 to 2 get device information and, for an enabled LUN with high
                // availability, usable paths and failover configuration, a LUN level configure
                // item that is disabled unless the host is live.
                if (iSelectedColumn < 3) {
                    JMenuItem info = new JMenuItem(HBAConstants.getString("Device_Information_"));

                    info.addMouseListener(new MouseAdapter() {
                        public void mousePressed(MouseEvent e) {
                            deviceInfojButton_mousePressed(e);
                        }
                    });
                    popup.add(info);

                    // Offer LUN level path configuration for enabled LUNs with paths.
                    if (lunObj != null &&
                        m_HA.isHighAvailability() &&
                        (iPathCount > 0) &&
                        m_bFailoverConfigEnabled &&
                        lunObj.isEnabled()) {

                        JMenuItem configureRow =
                            new JMenuItem(HBAConstants.getString("Configure_Path_Using"));

                        // Disable unless the host is live.
                        configureRow.setEnabled(m_HostIsLive);

                        configureRow.addMouseListener(new MouseAdapter() {
                            public void mousePressed(MouseEvent e) {
                                configureRowjButton_mousePressed(e);
                            }
                        });
                        popup.add(configureRow);
                    }
                }
                else {
                    JMenuItem path = new JMenuItem(HBAConstants.getString("Path_Information_"));
                    path.addMouseListener(new MouseAdapter() {
                        public void mousePressed(MouseEvent e) {
                            pathInfojButton_mousePressed(e);
                        }
                    });
                    popup.add(path);

                    // Path cells add state items only for an enabled LUN on a hidden or visible
                    // device, with high availability and at least one path. A path that is not
                    // preferred offers Preferred; a preferred one offers Alternate only if at
                    // least two paths exist and failover configuration is on. Current is offered
                    // whenever the LUN has no current path.
                    if ((selectedDevice.isVisible() || selectedDevice.isHidden()) &&
                          lunObj.isEnabled() && m_HA.isHighAvailability() && (iPathCount > 0)) {
                        if (!lunObj.isPreferred()) {
                            JMenuItem preferred = new JMenuItem(
                                    HBAConstants.getString("fibre_lun_cfg_set_lun_preferred"));

                            // Can't configure Hosts from protohost or if LUN's device isManaged
                            // in real (linked) host.
                            preferred.setEnabled(m_HostIsLive && !lunObj.isManaged());

                            preferred.addMouseListener(new MouseAdapter() {
                                public void mousePressed(final MouseEvent e) {
                                    preferredjButton_mousePressed(e);
                                }
                            });
                            popup.add(preferred);

                            if (!lunObj.hasCurrentPath()) {
                                JMenuItem current = new JMenuItem(
                                        HBAConstants.getString("fibre_lun_cfg_set_path_current"));

                                // Can't configure Hosts from protohost or if LUN's device isManaged
                                // in real (linked) host.
                                current.setEnabled(m_HostIsLive &&
                                                   !lunObj.isManaged());

                                current.addMouseListener(new MouseAdapter() {
                                    public void mousePressed(final MouseEvent e) {
                                        currentjButton_mousePressed(e);
                                    }
                                });
                                popup.add(current);
                            }
                        } else if ((iPathCount > 1) && m_bFailoverConfigEnabled) {
                            JMenuItem alternate = new JMenuItem(
                                    HBAConstants.getString("fibre_lun_cfg_set_lun_alternate"));

                            // Can't configure Hosts from protohost or if LUN's device isManaged
                            // in real (linked) host.
                            alternate.setEnabled(m_HostIsLive &&
                                                 !lunObj.isManaged());

                            alternate.addMouseListener(new MouseAdapter() {
                                public void mousePressed(final MouseEvent e) {
                                    alternatejButton_mousePressed(e);
                                }
                            });
                            popup.add(alternate);

                            if (!lunObj.hasCurrentPath()) {
                                JMenuItem current = new JMenuItem(
                                        HBAConstants.getString("fibre_lun_cfg_set_path_current"));

                                // Can't configure Hosts from protohost or if LUN's device isManaged
                                // in real (linked) host.
                                current.setEnabled(m_HostIsLive && !lunObj.isManaged());

                                current.addMouseListener(new MouseAdapter() {
                                    public void mousePressed(final MouseEvent e) {
                                        currentjButton_mousePressed(e);
                                    }
                                });
                                popup.add(current);
                            }
                        }
                    }
                }
                // The clicked cell alone is selected; currentjButton_mousePressed later reads this
                // selection back from the table.
                jTable1.clearSelection();
                jTable1.getSelectionModel().setSelectionInterval(iSelectedRow, iSelectedRow);
                jTable1.getColumnModel().getSelectionModel().setSelectionInterval(
                        iSelectedColumn, iSelectedColumn);

                // The popup opens 20 pixels right of the cell's left edge, at the cell's vertical
                // center.
                popup.show(
                    e.getComponent(),
                    (int) jTable1.getCellRect(iSelectedRow, iSelectedColumn, true).getX() + 20,
                    (int) jTable1.getCellRect(iSelectedRow, iSelectedColumn, true).getCenterY());
            }
        }
    }

    /**
     * Handles releases on the table header. A right click, or Control and left click on Mac OS X,
     * on a path column header opens adapter items; on the Enable header of a live host it opens
     * bulk enable items.
     */
    void header_mouseReleased(MouseEvent e) {
        iSelectedColumn = jTable1.columnAtPoint(e.getPoint());
        iSelectedRow = jTable1.rowAtPoint(e.getPoint());

        if (popup != null) {
            popup.setVisible(false);
        }

        int iColumn = 3;

        // On Mac OS X, Control + Left Click also opens the popup.
        int iModifier = MouseEvent.BUTTON3_MASK;
        if (System.getProperty("os.name").startsWith("Mac OS X")) {
        	iModifier = InputEvent.BUTTON1_MASK | InputEvent.CTRL_MASK;
        }

        if ((e.getModifiers() == iModifier) ||
            (e.getModifiers() == InputEvent.BUTTON3_MASK)) {

            // Scans every path cell of the table. bEnableAll is set if any LUN is disabled,
            // bDisableAll if any is enabled, and iPathCount counts enabled LUNs whose device is
            // not unconfigured.
            int iPathCount = 0;
            boolean bEnableAll = false;
            boolean bDisableAll = false;
            Device device = null;
            int colCount = jTable1.getColumnCount();
            int rowCount = jTable1.getRowCount();
            LUN luns [][] = new LUN [rowCount][colCount];
            for (int i=0; i<rowCount; i++) {
                for (int j=iColumn; j<colCount; j++) {
                    luns [i][j] = (LUN) jTable1.getValueAt(i, j);
                    if (luns [i][j] != null) {
                        device = luns [i][j].getDevice();
                        if (!luns [i][j].isEnabled()) {
                            bEnableAll = true;
                        } else {
                            bDisableAll = true;
                            if (!device.isUnconfigured()) {
                                iPathCount++;
                            }
                        }
                    }
                }
            }

            if (iSelectedColumn >= iColumn ||
                (m_HostIsLive && iSelectedColumn == 1)) {
                popup = new JPopupMenu();

                // obtain Adapter index...
                if (iSelectedColumn >= iColumn) {
                    // Path column c maps to adapter c - 3 in m_AdapterList, the same mapping used
                    // by infojButton_mousePressed.
                    selectedAdapter = (Adapter) m_AdapterList.elementAt(iSelectedColumn - iColumn);
                    JMenuItem info = new JMenuItem(HBAConstants.getString("Adapter_Port_Information"));
                    info.addMouseListener(new MouseAdapter() {
                        public void mousePressed(MouseEvent e) {
                            infojButton_mousePressed(e);
                        }
                    });
                    popup.add(info);

                    // Allow adapter level configuration only if host is live and
                    // there are multiple enabled paths
                    if ((iPathCount > 1) &&
                         m_HA.isHighAvailability() &&
                         m_HostIsLive &&
                         m_bFailoverConfigEnabled) {
                        JMenuItem configureColumn =
                            new JMenuItem(HBAConstants.getString("fibre_lun_cfg_cfg_adapter_default"));
                        configureColumn.addMouseListener(new MouseAdapter() {
                            public void mousePressed(MouseEvent e) {
                                configureColumnjButton_mousePressed(e);
                            }
                        });
                        popup.add(configureColumn);
                    }
                }

                else if (iSelectedColumn == 1) {
                    // Enable All appears only if some LUN is disabled and Disable All only if some
                    // LUN is enabled; Invert is always offered.
                    if (bEnableAll) {
                        JMenuItem enableAll =
                            new JMenuItem(HBAConstants.getString("fibre_lun_cfg_enable_all_luns"));

                        enableAll.addMouseListener(new MouseAdapter() {
                            public void mousePressed(MouseEvent e) {
                                enableAlljButton_mousePressed(e);
                            }
                        });
                        popup.add(enableAll);
                    }

                    if (bDisableAll) {
                        JMenuItem disableAll =
                            new JMenuItem(HBAConstants.getString("fibre_lun_cfg_disable_all_luns"));

                        disableAll.addMouseListener(new MouseAdapter() {
                            public void mousePressed(MouseEvent e) {
                                disableAlljButton_mousePressed(e);
                            }
                        });
                        popup.add(disableAll);
                    }

                    JMenuItem invertState =
                        new JMenuItem(HBAConstants.getString("fibre_lun_cfg_invert_state"));

                    invertState.addMouseListener(new MouseAdapter() {
                        public void mousePressed(MouseEvent e) {
                            invertStatejButton_mousePressed(e);
                        }
                    });
                    popup.add(invertState);
                }
                jTable1.clearSelection();
                popup.show(
                    e.getComponent(),
                    (int) jTable1.getCellRect(iSelectedRow, iSelectedColumn, true).getX() + 20,
                    (int) jTable1.getCellRect(iSelectedRow, iSelectedColumn, true).getCenterY());
            }
        }
    }

    /**
     * Popup items use mouse listeners, so each handler acts only on an exact left button press
     * over the item.
     */
    void infojButton_mousePressed(MouseEvent e) {
        if (e.getModifiers() == InputEvent.BUTTON1_MASK) {
            popup.setVisible(false);
            // The adapter information dialog is modal and owned by the main frame but placed over
            // this dialog.
            AdapterInformationDialog dlg =
                new AdapterInformationDialog(
                    MainFrame.instance(),
                    HBAConstants.getString("Adapter_Information"),
                    true,
                    m_Host,
                    (Adapter) m_AdapterList.elementAt(iSelectedColumn - 3));

            dlg.setLocationRelativeTo(this);
            validate();
            dlg.setVisible(true);
            return;
        }
    }

    void deviceInfojButton_mousePressed(MouseEvent e) {
        if (e.getModifiers() == InputEvent.BUTTON1_MASK) {
            popup.setVisible(false);
            // displayedLun was set by the cell click that opened the popup, so the device shown is
            // that LUN's device.
            DeviceInformationDialog dlg = new DeviceInformationDialog(
                    MainFrame.instance(),
                    HBAConstants.getString("Device_Information"),
                    true,
                    displayedLun.getDevice(),
                    displayedLun);
            dlg.setLocationRelativeTo(this);
            validate();
            dlg.setVisible(true);
            return;
        }
    }

    /**
     * Implement UpdatedFeatures callback to determine if we should close the
     * dialog.
     * @param host The host that was updated.
     * @param adapter The adapter that was updated.
     */
    public void updatedFeature(Host host, Adapter adapter) {
        // The update is acted on only for this dialog's host, matched by name ignoring case, and
        // only once the host binds by port ID, the same condition that hides LUN masking in the
        // constructor.
        if (m_Host.getHostName().equalsIgnoreCase(host.getHostName()) &&
            m_Host.isBindByPortIDInHost()) {
            // The host now binds by port ID; this dialog will not allow
            // path configuration then.
            close();
        }
    }

    void pathInfojButton_mousePressed(MouseEvent e) {
        // Only one of the stored indices needs to be non-negative for the dialog to open.
        if ((e.getModifiers() == InputEvent.BUTTON1_MASK) &&
            ((iSelectedRow >= 0) || (iSelectedColumn >= 0))) {

            popup.setVisible(false);
            // PathDialog gets the clicked device and row, 3 as the first path column, and the
            // table and adapter list.
            PathDialog dlg = new PathDialog(
                MainFrame.instance(), HBAConstants.getString("Path_Information"), true,
                selectedDevice, iSelectedRow, 3, jTable1, m_AdapterList);

            dlg.setLocationRelativeTo(this);
            validate();
            dlg.setVisible(true);
            return;
        }
    }

    void alternatejButton_mousePressed(MouseEvent e) {
        if (e.getModifiers() != InputEvent.BUTTON1_MASK) {
            return;
        }
        // Makes the clicked path alternate and another path preferred; if no other path qualifies,
        // an error is shown and nothing changes.
        changeMultiPathStateTo(false);
        tableModel.fireTableDataChanged();
        validate();
    }

    void currentjButton_mousePressed(MouseEvent e) {
        if (e.getModifiers() != InputEvent.BUTTON1_MASK) {
            return;
        }
        // Reads the cell selected by jTable1_mouseReleased just before the popup was shown.
        int iRow = jTable1.getSelectedRow();
        int iColumn = jTable1.getSelectedColumn();
        LUN lun = (LUN) tableModel.getValueAt(iRow, iColumn);
        Device device = lun.getDevice();
        Adapter adapter = device.getAdapter();
        // The request carries the adapter number, the device's raw node and port names copied into
        // the request's own arrays, and the LUN number.
        CurrentPath path = new CurrentPath();
        path.iAdapterNumber = adapter.getAdapterNumber();
        System.arraycopy(device.getRawNodeName(),
                         0,
                         path.acNodeName,
                         0,
                         device.getRawNodeName().length);
        System.arraycopy(device.getRawPortName(),
                         0,
                         path.acPortName,
                         0,
                         device.getRawPortName().length);
        path.iLUN = lun.getLun();
        // Request to set the current path
        // for the real adapter associated with this node.
        Com comRequest = new Com(this, 24, 1, path, 1);
        // add the request to the queue
        m_Host.getCOM().postRequest(comRequest);
    }

    void preferredjButton_mousePressed(MouseEvent e) {
        if (e.getModifiers() != InputEvent.BUTTON1_MASK) {
            return;
        }
        // Makes the clicked path preferred and clears the preferred flag on the first other path
        // that has it.
        changeMultiPathStateTo(true);
        tableModel.fireTableDataChanged();
        validate();
    }

    /**
     * Treats luns[0] as the clicked path and changes it only if its state differs from the one
     * asked for; otherwise it shows an error and returns false. It then searches the other paths,
     * which must be hidden or visible and not unconfigured, for the first one in the opposite role
     * and swaps it. Example: paths A preferred and B alternate, asking for A alternate makes B
     * preferred and A alternate.
     */
    private boolean changeMultiPathStateTo(
        boolean preferred) {

        boolean result = true;
        String state = null;
        // The state text is used only in error titles and messages.
        if (preferred) {
            state = HBAConstants.getString("fibre_lun_cfg_preferred");
        } else {
            state = HBAConstants.getString("fibre_lun_cfg_alternate");
        }
        int lunListSize = tableModel.getLunObjectsSize(jTable1,
                               iSelectedRow, iSelectedColumn);
        LUN luns [] = new LUN [lunListSize];
        luns = tableModel.getLunObjects(jTable1,
                                        iSelectedRow, iSelectedColumn);
        Device device = null;

        if ((preferred && !luns [0].isPreferred()) ||
            (!preferred && luns [0].isPreferred())) {

            boolean notFound = true;
            // The search starts at index 1 so the clicked path is never picked as its own partner,
            // and it stops at the first match.
            for (int i=1; i<lunListSize; i++) {
                if (luns [i] != null) {
                    device = luns [i].getDevice();
                    if ((device.isVisible() || device.isHidden()) &&
                        ((!preferred && !luns [i].isPreferred()) ||
                         (preferred && luns [i].isPreferred())) &&
                        !(luns [i].getDevice().isUnconfigured())) {
                        luns [i].setNewMultiPathControl((char) 0x40,
                                                        !preferred);
                        notFound = false;
                        break;
                    }
                }
            }
            // For alternate a partner is required, since otherwise no path would remain preferred.
            // For preferred, the clicked path is set preferred even if no other path was
            // preferred.
            if (notFound && !preferred) {
                JOptionPane.showMessageDialog(this,
                        HBAConstants.getString("fibre_lun_cfg_no_path_msg"),
                        (state + HBAConstants.getString("fibre_lun_cfg_no_path_title")
                            + m_Host.getHostName()),
                        JOptionPane.ERROR_MESSAGE);
                result = false;
            } else {
                // Apply the requested state to the selected path.
                luns [0].setNewMultiPathControl((char) 0x40, preferred);
            }
        } else {
            JOptionPane.showMessageDialog(this,
                (HBAConstants.getString("fibre_lun_cfg_state_msg1")
                    + state
                    + HBAConstants.getString("fibre_lun_cfg_state_msg2")),
                (state + HBAConstants.getString("fibre_lun_cfg_state_title")
                    + m_Host.getHostName()),
                JOptionPane.ERROR_MESSAGE);
            result = false;
        }

        return result;
    }

    /**
     * Rebuilds a balanced path list for the device from the adapter list. When ignoreEnabledState
     * is true, disabled LUNs are balanced too; the All LUNs menu passes true and the enabled-only
     * menu false.
     */
    void loadBalancing(boolean ignoreEnabledState) {
        LoadBalancedList m_LoadBalancedList =
        new LoadBalancedList(m_AdapterList,
                             m_Device,
                             ignoreEnabledState, false);

        m_LoadBalancedList.balanceList(m_NoQLDirect, m_bFailoverConfigEnabled);
    }

    void configureColumnjButton_mousePressed(MouseEvent e) {
        if (e.getModifiers() == InputEvent.BUTTON1_MASK) {
            // Reconfigures every LUN group starting from the clicked column, respecting each LUN's
            // enable state.
            configureAllRows(iSelectedColumn, false);
            tableModel.fireTableDataChanged();
            validate();
        }
    }

    void configureRowjButton_mousePressed(MouseEvent e) {
        if (e.getModifiers() == InputEvent.BUTTON1_MASK) {
            // Reconfigures only the clicked cell's LUN paths, and does nothing if its first usable
            // path is disabled.
            configureRow(iSelectedRow, iSelectedColumn, false);
            tableModel.fireTableDataChanged();
            validate();
        }
    }

    /**
     * Calls configureRow once for each group of rows that share a LUN number, at the first row of
     * the group and its first non-null cell from col onward.
     */
    void configureAllRows(int col, boolean ignoreEnable) {
        LUN tmpLun = null;
        int curLun = 0;
        int maxRow = jTable1.getRowCount();
        int maxCol = jTable1.getColumnCount();

        // Sets curLun to one more than the LUN found in the last row that has one, so it differs
        // from that value. For rows with LUNs 0, 0, 1, 1 this gives 2; the next pass then
        // configures rows 0 and 2 and skips rows 1 and 3.
        for (int i=0; i<maxRow; i++) {
            for (int j=col; j<maxCol; j++) {
                tmpLun = (LUN) jTable1.getValueAt(i, j);
                if (tmpLun != null) {
                    curLun = tmpLun.getLun() + 1;
                    break;
                }
            }
        }
        for (int i=0; i<maxRow; i++) {
            for (int j=col; j<maxCol; j++) {
                tmpLun = (LUN) jTable1.getValueAt(i, j);
                if (tmpLun != null) {
                    if (curLun != tmpLun.getLun()) {
                        curLun = tmpLun.getLun();
                        configureRow(i, j, ignoreEnable);
                    }
                    // Only the first non-null cell of each row is compared; setting j to maxCol
                    // ends the column loop for this row.
                    j = maxCol;
                }
            }
        }
    }

    /**
     * Groups the path cells by LUN number the same way as configureAllRows, counting paths,
     * enabled paths and preferred paths per group. A group is reconfigured, ignoring its enable
     * state, when it has not exactly one preferred path or has some but not all paths enabled.
     */
    void configureInvalidRows() {
        int col = 3;
        int maxRow = jTable1.getRowCount();
        int maxCol = jTable1.getColumnCount();
        LUN tmpLun = null;
        int curLun = 0;
        int index = 0;
        int pathCnt = 0;
        int prefCnt = 0;
        int enableCnt = 0;

        for (int i=0; i<maxRow; i++) {
            for (int j=col; j<maxCol; j++) {
                tmpLun = (LUN) jTable1.getValueAt(i, j);
                if (tmpLun != null) {
                    curLun = tmpLun.getLun() + 1;
                    break;
                }
            }
        }
        for (int i=0; i<maxRow; i++) {
            for (int j=col; j<maxCol; j++) {
                tmpLun = (LUN) jTable1.getValueAt(i, j);
                if (tmpLun != null) {
                    // A new LUN number closes the previous group: its counts are judged, index
                    // moves to this row and the counters restart.
                    if (curLun != tmpLun.getLun()) {
                        // Example: two paths with one enabled gives enableCnt 1 against pathCnt 2,
                        // so the group is reconfigured; two preferred paths also fail because
                        // prefCnt must be exactly 1.
                        if ((prefCnt != 1) ||
                            ((enableCnt > 0) && (enableCnt != pathCnt))) {
                            configureRow(index, col, true);
                        }
                        index = i;
                        pathCnt = 0;
                        prefCnt = 0;
                        enableCnt = 0;
                        curLun = tmpLun.getLun();
                    }
                    pathCnt++;
                    if (tmpLun.isEnabled()) {
                        enableCnt++;
                    }
                    if (tmpLun.isPreferred()) {
                        prefCnt++;
                    }
                }
            }
        }
        // The last group has no following LUN to close it, so it is judged here after the loop.
        if ((prefCnt != 1) ||
            ((enableCnt > 0) && (enableCnt != pathCnt))) {
            configureRow(index, col, true);
        }
    }

    /**
     * Makes the first hidden or visible path of the cell's LUN list preferred and the following
     * paths of the same LUN alternate, each taking the first path's enable state. Example: paths A
     * enabled, B and C gives A preferred and B and C alternate and enabled. Multipath values
     * change only when the driver is present.
     */
    void configureRow(int iRow, int iCol, boolean ignoreEnable) {
        int lunListSize = tableModel.getLunObjectsSize(jTable1,
                               iRow, iCol);
        int curLun = 0;
        boolean enabled = false;
        boolean firstPath = false;
        LUN lunList [] = new LUN [lunListSize];
        Device devObj = null;
        char prefMask = (char) 0x40;

        lunList = tableModel.getLunObjects(jTable1,
                                        iRow, iCol);
        for (int i=0; i<lunListSize; i++) {
            if (lunList [i] == null) {
                continue;
            }
            devObj = lunList [i].getDevice();
            if (devObj.isVisible() || devObj.isHidden()) {
                if (!firstPath) {
                    enabled = lunList [i].isEnabled();
                    // A disabled first path stops the method with nothing changed, unless
                    // ignoreEnable is true.
                    if (!enabled && !ignoreEnable) {
                        return;
                    }
                    // firstPath becomes true only when failover configuration is enabled both here
                    // and on the device; otherwise each hidden or visible path goes through this
                    // branch and is made preferred on its own.
                    if (m_bFailoverConfigEnabled &&
                        devObj.isEnableFailoverConfig()) {
                        firstPath = true;
                    }
                    if (!m_NoQLDirect) {
                        // Make first the preferred.
                        lunList [i].setNewMultiPathControl(prefMask, true);
                    }
                    curLun = lunList [i].getLun();
                } else {
                    // A different LUN number ends the group; the rest of the list belongs to
                    // another LUN.
                    if (curLun != lunList [i].getLun()) {
                        break;
                    }
                    if (!m_NoQLDirect) {
                        lunList [i].setNewMultiPathControl(prefMask, false);
                    }
                    lunList [i].setEnabled(enabled);
                }
            }
        }
    }

    /**
     * Enables every LUN in the path cells. The loop walks the first (columns - 3) × rows entries
     * of the model's array; for example, 4 path columns and 5 rows give 20 entries, and empty
     * cells are skipped.
     */
    void enableAlljButton_mousePressed(MouseEvent e) {

        int iColCount   = jTable1.getColumnCount();
        int iRowCount   = jTable1.getRowCount();

        int col = 3;
        int iCount    = (iColCount - col) * iRowCount;
        LUN luns [] = new LUN [iCount];

        luns = tableModel.getAllLunsObjects(jTable1);

        for (int i=0; i<iCount; i++) {
            if (luns [i] != null) {
                luns [i].setEnabled(true);
            }
        }
        tableModel.fireTableDataChanged();
        validate();
    }

    /**
     * Disables every LUN, walking the same (columns - 3) × rows entries as Enable All.
     */
    void disableAlljButton_mousePressed(MouseEvent e) {
        int iColCount = jTable1.getColumnCount();
        int iRowCount = jTable1.getRowCount();

        int col = 3;
        int iCount    = (iColCount - col) * iRowCount;
        LUN luns [] = new LUN [iCount];

        luns = tableModel.getAllLunsObjects(jTable1);

        for (int i=0; i<iCount; i++) {
            if (luns [i] != null) {
                luns [i].setEnabled(false);
            }
        }
        tableModel.fireTableDataChanged();
        validate();
    }

    /**
     * Flips each LUN's enable state on its own, so enabled LUNs become disabled and the reverse.
     */
    void invertStatejButton_mousePressed(MouseEvent e) {
        int iColCount = jTable1.getColumnCount();
        int iRowCount = jTable1.getRowCount();

        int col = 3;
        int iCount    = (iColCount - col) * iRowCount;
        LUN luns [] = new LUN [iCount];

        luns = tableModel.getAllLunsObjects(jTable1);

        for (int i=0; i<iCount; i++) {
            if (luns [i] != null) {
                luns [i].setEnabled(!luns [i].isEnabled());
            }
        }
        tableModel.fireTableDataChanged();
        validate();
    }

    /**
     * Response implementation for Com requests (like Current Path changes).
     * @param com
     */
    public void response(Com com) {
        if ((com.getErrorCode() != 0) ||
            (com.getOutputObject() == null)) {

            JOptionPane.
                showMessageDialog(
                    this,
                    HBAConstants.getString("Configuration_Error"),
                    HBAConstants.getString("Configure_Change"),
                    JOptionPane.ERROR_MESSAGE);

            if (com.getErrorCode() != 0) {
                Trace.warn("Com request " + com.getRequest() + " Failed with error code:  "
                    + com.getErrorCode() + ".");
            }

            if (com.getOutputObject() == null) {
                Trace.warn("Com request " + com.getRequest() + " Failed with no data returned.");
            }

            return;
        }

        switch (com.getRequest()) {
            // Set current path
            case 24:

                // The current path reply carries a status whose value must pass
                // ComUtil.isGoodStatus; a null value is only traced, with no dialog.
                PStatus status = (PStatus) com.getOutputObject();

            	if (status.value != null) {

                	if (!ComUtil.isGoodStatus(status.value)) {

	            		JOptionPane.showMessageDialog(
	            				this,
	            				HBAConstants.getString("fibre_lun_cfg_path_chg_failed_msg"),
	            				HBAConstants.getString("fibre_lun_cfg_path_chg_failed_title"),
	            				JOptionPane.ERROR_MESSAGE);

	            		Trace.warn("Com request " + com.getRequest() + " Failed.");

            		}

            	} else {

            		Trace.warn("Com request " + com.getRequest() + " Failed with no data returned.");

            	}

                break;

            default:
                Trace.warn("Unhandled Com Response!");
                break;
        }
    }

    /**
     * Shows the LUN configuration help topic when the help system is ready, otherwise does
     * nothing. The topic comes from a property whose key is a resource string, falling back to a
     * resource topic name if that property is null.
     */
    protected void uiRequestHelp() {
        QMSJHelp help = new QMSJHelp();
        Trace.traceAt(Trace.LEVEL_LOW, "IN FibreLUNConfigurationDialog.uiRequestHelp.");
        if (help.isReady()) {
            String lunConfig = null;
            if ((lunConfig = Utilities.getProperty(HBAConstants.getString("node_config_help_lun_config"))) == null) {
                lunConfig = HBAConstants.getString("QMSJ_HELP_LUN_LEVEL_CONFIGURATION");
            }
            // A failed display is both traced and reported to the user.
            if (!help.displayTopic(HBATreeControl.instance().getTreeName(), lunConfig)) {
                Trace.warn("Unable to display topic:  " + lunConfig + ".");
                JOptionPane.showMessageDialog(this,
                                              HBAConstants.getString("Topic_Not_Displayed"),
                                              HBAConstants.getString("Online_Help_Topic"),
                                              JOptionPane.ERROR_MESSAGE);
            }
        }
        Trace.traceAt(Trace.LEVEL_LOW, "OUT FibreLUNConfigurationDialog.uiRequestHelp.");
    }

    void jAllLuns_actionPerformed(ActionEvent e) {
        // Balances all LUNs, disabled ones included.
        loadBalancing(true);
        tableModel.fireTableDataChanged();
        validate();
    }

    /**
     * Balances only when at least one LUN in the path columns is enabled; otherwise it reports
     * that none is. The model is refreshed either way.
     */
    void jEnabledLUNs_actionPerformed(ActionEvent e) {
        boolean enabled = false;

        // Verify LUNS are enabled in at least one adapter.
        for (int i = 3; i < jTable1.getColumnCount(); i++) {
            for (int j = 0; j < jTable1.getRowCount(); j++) {
                LUN tmpLun = (LUN) jTable1.getValueAt(j, i);
                if ((tmpLun != null) && tmpLun.isEnabled()) {
                    enabled = true;
                    // This break leaves only the row loop; the column loop runs on with enabled
                    // already true.
                    break;
                }
            }
        }
        if (enabled) {
            loadBalancing(false);
        } else {
            JOptionPane.showMessageDialog(this,
                                          HBAConstants.getString("fibre_lun_cfg_fnc_not_enabled_msg"),
                                          (HBAConstants.getString("fibre_lun_cfg_fnc_not_enabled_title")
                                              + m_Host.getHostName()),
                                          JOptionPane.ERROR_MESSAGE);
        }
        tableModel.fireTableDataChanged();
        validate();
    }

    void jAutoConfig_actionPerformed(ActionEvent e) {
        // Same reconfiguration as the one run at startup for an invalid load balance: every LUN
        // group from column 3, ignoring enable state.
        configureAllRows(3, true);
        tableModel.fireTableDataChanged();
        validate();
    }

    /**
     * Shows in turn each error, question and information message this dialog can raise, with a
     * fixed state word in place of Preferred or Alternate. The answer to the question is ignored
     * and nothing is changed.
     */
    void jDisplayPopups_actionPerformed(ActionEvent e) {
        JOptionPane.showMessageDialog(this,
                HBAConstants.getString("fibre_lun_cfg_invalid_san_msg"),
                (HBAConstants.getString("fibre_lun_cfg_invalid_san_title")
                    + m_Host.getHostName()),
                JOptionPane.ERROR_MESSAGE);
        JOptionPane.showMessageDialog(this,
                HBAConstants.getString("fibre_lun_cfg_invalid_msg"),
                (HBAConstants.getString("fibre_lun_cfg_invalid_title")
                    + m_Host.getHostName()),
                JOptionPane.ERROR_MESSAGE);
        JOptionPane.showConfirmDialog(this,
                HBAConstants.getString("fibre_lun_cfg_invalid_auto_fix_question"),
                (HBAConstants.getString("fibre_lun_cfg_invalid_auto_fix_title")
                    + m_Host.getHostName()),
                JOptionPane.YES_NO_OPTION,
                JOptionPane.ERROR_MESSAGE);
        JOptionPane.showMessageDialog(this,
                HBAConstants.getString("fibre_lun_cfg_invalid_default"),
                (HBAConstants.getString("fibre_lun_cfg_invalid_default_title_part1")
                    + m_Host.getHostName() +
                HBAConstants.getString("fibre_lun_cfg_invalid_default_title_part2")),
                JOptionPane.INFORMATION_MESSAGE);
        JOptionPane.showMessageDialog(this,
                (HBAConstants.getString("fibre_lun_cfg_state_msg1")
                    + HBAConstants.getString("fibre_lun_cfg_disp_pop_state")
                    + HBAConstants.getString("fibre_lun_cfg_state_msg2")),
                (HBAConstants.getString("fibre_lun_cfg_disp_pop_state")
                    + HBAConstants.getString("fibre_lun_cfg_state_title")
                    + m_Host.getHostName()),
                JOptionPane.ERROR_MESSAGE);
        JOptionPane.showMessageDialog(this,
                                      HBAConstants.getString("fibre_lun_cfg_no_path_msg"),
                                      (HBAConstants.getString("fibre_lun_cfg_disp_pop_state") +
                                      HBAConstants.getString("fibre_lun_cfg_no_path_title")
                                          + m_Host.getHostName()),
                                      JOptionPane.ERROR_MESSAGE);
        JOptionPane.showMessageDialog(this,
                                      HBAConstants.getString("fibre_lun_cfg_fnc_not_enabled_msg"),
                                      (HBAConstants.getString("fibre_lun_cfg_fnc_not_enabled_title")
                                          + m_Host.getHostName()),
                                      JOptionPane.ERROR_MESSAGE);
    }

    /**
     * Looks up a class by name; a missing class becomes a NoClassDefFoundError.
     */
    static Class classForName(final String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException ex) {
            throw new NoClassDefFoundError(ex.getMessage());
        }
    }

    /**
     * Refreshes the table after a current path change.
     */
    private class UpdatePathRunnable implements Runnable {
        String m_NodeName;
        String m_PortName;

        /**
         * Constructor for new current path()
         * @param NodeName
         * @param PortName
         */
        public UpdatePathRunnable(
            String NodeName,
            String PortName) {
            m_NodeName = NodeName;
            m_PortName = PortName;
        }

        /**
         * Runs on the Swing event thread through invokeLater and only fires a full data change, so
         * the renderers can redraw the path states.
         */
        public void run() {
            // Redraw the screen (to show the new preferred path selection)
            tableModel.fireTableDataChanged();
        }
    }
}
