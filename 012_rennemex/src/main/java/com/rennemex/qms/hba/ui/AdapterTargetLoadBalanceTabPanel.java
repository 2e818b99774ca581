/*
 * Builds a tab that shows the load-balance setting of each target device behind one adapter, lets
 * the user change it, and sends it to the host. A LoadBalanceTableModel feeds a sortable JTable.
 * Each call to the model's getRowCount rebuilds the shared devices array, which every other method
 * indexes, so that array is current only after a row count has been taken. Edits from the row
 * check boxes, the header popup, the enable-all box and the type combo editor change only the
 * in-memory Device objects. Save then builds a linked RawLBRequest and posts it as request 55, and
 * response either applies the new settings or reverts them with cancelLB. Configuration changes
 * and show or hide events swap the scroll pane between the table and a no-devices label.
 */
package com.rennemex.qms.hba.ui;

import com.rennemex.qms.hba.Adapter;
import com.rennemex.qms.hba.AdapterSubSystemID;
import com.rennemex.qms.hba.AdapterSubSystemIDs;
import com.rennemex.qms.hba.ConfigurationListener;
import com.rennemex.qms.hba.Device;
import com.rennemex.qms.hba.FibreAdapter;
import com.rennemex.qms.hba.HBAConstants;
import com.rennemex.qms.hba.Host;
import com.rennemex.qms.hba.ProtoHost;
import com.rennemex.qms.hba.SupportedPlatforms;
import com.rennemex.qms.hba.com.Com;
import com.rennemex.qms.hba.com.ComResponse;
import com.rennemex.qms.hba.com.ComUtil;
import com.rennemex.qms.hba.rpc.LBData;
import com.rennemex.qms.hba.rpc.PLBSequence;
import com.rennemex.qms.hba.rpc.RawLBRequest;
import com.rennemex.ui.MainFrame;
import com.rennemex.ui.tools.SortControl;
import com.rennemex.ui.tools.SortModelAdapter;
import com.rennemex.util.Trace;
import com.rennemex.util.Utilities;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.InputEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Vector;

import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.BevelBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.JTableHeader;

/**
 * This implements the load balance panel in the Adapter Properties panel for
 * each point in the QMS Tree.
 */
public class AdapterTargetLoadBalanceTabPanel extends JPanel implements ComResponse, ComponentListener,
    ConfigurationListener {
    /**
     * No load balancing.
     */
    public static final int LB_NONE = 0;

    /**
     * Static load balancing.
     */
    public static final int LB_STATIC = 1;

    /**
     * Least Recently Used load balancing.
     */
    public static final int LB_LRU = 2;

    /**
     * Least Service Time load balancing.
     */
    public static final int LB_LST = 3;

    /**
     * Round Robin load balancing.
     */
    public static final int LB_RR = 4;

    /**
     * Least Recently Used Bytes load balancing.
     */
    public static final int LB_LRU_BYTES = 5;

    /**
     * Names of types of load balancing.
     */
    public static String[] LB_NAMES = { "None", "Least I/O", "Least Service Time" };

    /**
     * Rows shown by the table, rebuilt by LoadBalanceTableModel.getRowCount on every call: the
     * adapter's visible devices, without type 1 and without repeated node names. It stays null
     * until the first row count, which the constructor forces at its end through areAllEnabled.
     */
    Device[] devices = null;

    private final String CLASS_NAME = "AdapterTargetLoadBalanceTabPanel";

    public JTable m_LBListTable = null;

    private AdapterInfoTopPanel m_HeaderPanel = null;

    public TargetLBComboBoxEditor m_TargetLBComboBoxEditor = null;

    private Vector m_AdapterList = null;

    private JLabel m_FailoverLabel = null;

    public Host m_Host = null;

    public Device m_Device = null;

    public Adapter m_Adapter = null;

    JScrollPane m_ScrollPane = null;

    LoadBalanceTableModel m_LBTableModel = null;

    /**
     * Holds the last header popup so that a new right click can hide the previous one before
     * building another.
     */
    JPopupMenu popup = null;

    private AdapterSubSystemIDs m_AdapterSubSystemIDs = AdapterSubSystemIDs.instance();

    /**
     * Items for the LB type combo box; the editor maps a device's LB type to an index in this
     * array.
     */
    String[] Items = LB_NAMES;

    /**
     * The table is given this adapter, which wraps m_LBTableModel; bulk changes notify both so
     * that the sorted view and the model stay in step.
     */
    public SortModelAdapter m_sma = null;

    /**
     * Shown above the table only when there are rows; its state is recomputed from areAllEnabled
     * after every bulk change, cell edit and rebuild.
     */
    JCheckBox m_EnableAllCheckBox = new JCheckBox();

    /**
     * Container whose CENTER holds m_ScrollPane; the rebuild handlers replace the scroll pane
     * inside it.
     */
    JPanel m_TablePanel = null;

    /**
     * Constructor.
     * 
     * @param host
     * @param adapter
     */
    public AdapterTargetLoadBalanceTabPanel(Host host, Adapter adapter) {
        m_Host = host;
        m_AdapterList = m_Host.getRealAdapterList();
        m_Adapter = adapter;
        // Toggling the box applies its new state to every row through enableAll or disableAll.
        m_EnableAllCheckBox.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                enableAllPressed();
            }
        });
        m_FailoverLabel = new JLabel(HBAConstants.getString("No_Devices_Found_LB"));
        if (adapter.getDeviceCount() == 0) {
            m_Device = null;
        }
        // The cast requires the adapter to be a FibreAdapter; any other Adapter type throws
        // ClassCastException here and in the header calls below.
        m_HeaderPanel =
            new AdapterInfoTopPanel(m_Adapter.isSCSIAdapter(), true, ((FibreAdapter) m_Adapter).isVirtualAdapter());
        // display adapter infomation
        m_HeaderPanel.setHostName(m_Host.getHostName());
        // SCSI adapters show only name and port; other adapters also show port name, node name and
        // port ID.
        if (m_Adapter.isSCSIAdapter()) {
            m_HeaderPanel.setAdapterName(m_Adapter.getHardwareType());
            m_HeaderPanel.setPort(m_Adapter.getRealPortNumber() + "", ((FibreAdapter) m_Adapter).isVirtualAdapter());
        } else {
            m_HeaderPanel.setPort(m_Adapter.getRealPortNumber() + "", ((FibreAdapter) m_Adapter).isVirtualAdapter());
            m_HeaderPanel.setAdapterName(m_Adapter.getHardwareType());
            m_HeaderPanel.setPortName(((FibreAdapter) m_Adapter).getPortName());
            m_HeaderPanel.setNodeName(((FibreAdapter) m_Adapter).getNodeName());
            m_HeaderPanel.setPortID(((FibreAdapter) m_Adapter).getPortID());
        }
        JPanel north = new JPanel();
        north.setBorder(new BevelBorder(BevelBorder.RAISED, Color.darkGray, Color.lightGray, Color.white, Color.white));
        north.add(m_HeaderPanel);
        // The model reads m_Host and m_Adapter through this panel, so both must be set before this
        // line.
        m_LBTableModel = new LoadBalanceTableModel(this, m_EnableAllCheckBox);
        m_LBListTable = new JTable();
        JTableHeader header = m_LBListTable.getTableHeader();
        // Releases on the header open the enable, disable and invert popup; the check of which
        // button was used is done in header_mouseReleased.
        header.addMouseListener(new MouseAdapter() {

            @Override
            public void mouseReleased(MouseEvent e) {
                int modifiers = e.getModifiers();
                Trace.warn("Modifiers "+modifiers);
                header_mouseReleased(e);
            }
        });
        // sort capabilities
        m_sma = new SortModelAdapter(m_LBTableModel);
        // SortControl is wired to the sort adapter, and the table's model is the adapter rather
        // than LoadBalanceTableModel itself.
        SortControl sc = new SortControl();
        sc.setSortableModel(m_sma);
        sc.install(m_LBListTable, 3, false);
        // set the adapter for this
        m_LBListTable.setModel(m_sma);
        header.setReorderingAllowed(false);
        m_LBListTable.setVisible(true);
        // Columns 0 and 4 both hold the Device itself; these renderers are chosen by the column
        // classes JCheckBox and JComboBox that the model declares.
        m_LBListTable.setDefaultRenderer(JCheckBox.class, new LoadBalanceCellRenderer());
        m_LBListTable.setDefaultRenderer(JComboBox.class, new LoadBalanceTypeCellRenderer(m_Host));
        m_LBListTable.setBackground(Color.white);
        m_LBListTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        // Double clicks in the table body open the device details through TableMouseHandler.
        m_LBListTable.addMouseListener(new TableMouseHandler(this, m_Host));
        // determine the height by row
        int iHeight = m_LBListTable.getRowHeight(0);
        // Adds 5 pixels to the default row height, for example 16 becomes 21, to leave room for
        // the check box and combo box.
        iHeight += 5;
        m_LBListTable.setRowHeight(iHeight);
        ListSelectionModel rowSM = m_LBListTable.getSelectionModel();
        // Logs selection changes only; the selection has no effect on the data.
        rowSM.addListSelectionListener(new ListSelectionListener() {
            @Override
            public void valueChanged(ListSelectionEvent e) {
                System.out.println("***Event " + e.toString() + ".");
                String strTrace = "AdapterTargetLoadBalanceTabPanel.ListSelectionListener.valueChanged";
                Trace.traceAt(Trace.LEVEL_LOW, "IN " + strTrace + ".");
                ListSelectionModel lsm = (ListSelectionModel) e.getSource();
                System.out.println("***Selection Index " + lsm.getAnchorSelectionIndex() + ".");
                Trace.traceAt(Trace.LEVEL_LOW, "OUT " + strTrace + ".");
            }
        });
        // store the column padding of the first column including border, graphic, icon spacing
        FontMetrics metrics = getFontMetrics(getFont());
        // Column widths come from the rendered width of the header strings in the panel font, so
        // the columns follow the length of the localized text.
        int iWWNColumnWidth = metrics.stringWidth(HBAConstants.getString("config_wwn_metric_string"));
        metrics.stringWidth(HBAConstants.getString("config_port_id_metric_string"));
        int iBindWidth = metrics.stringWidth(HBAConstants.getString("Device_Bind"));
        int iTypeWidth = metrics.stringWidth(HBAConstants.getString("Device_Type"));
        int iLBTypeWidth = metrics.stringWidth(HBAConstants.getString("Device_LB_Type"));
        // Columns 0 and 3 are fixed, with minimum equal to maximum; columns 1 and 4 get only a
        // minimum and can grow; column 2 keeps the table's default.
        m_LBListTable.getColumnModel().getColumn(0).setWidth(iBindWidth + 35);
        m_LBListTable.getColumnModel().getColumn(0).setMinWidth(iBindWidth + 35);
        m_LBListTable.getColumnModel().getColumn(0).setMaxWidth(iBindWidth + 35);
        m_LBListTable.getColumnModel().getColumn(0).setPreferredWidth(iBindWidth + 35);
        m_LBListTable.getColumnModel().getColumn(1).setWidth(iTypeWidth + 40);
        m_LBListTable.getColumnModel().getColumn(1).setMinWidth(iTypeWidth + 40);
        m_LBListTable.getColumnModel().getColumn(1).setPreferredWidth(iTypeWidth + 40);
        m_LBListTable.getColumnModel().getColumn(3).setWidth(iWWNColumnWidth + 15);
        m_LBListTable.getColumnModel().getColumn(3).setMinWidth(iWWNColumnWidth + 15);
        m_LBListTable.getColumnModel().getColumn(3).setMaxWidth(iWWNColumnWidth + 15);
        m_LBListTable.getColumnModel().getColumn(3).setPreferredWidth(iWWNColumnWidth + 15);
        m_LBListTable.getColumnModel().getColumn(4).setWidth(iLBTypeWidth + 40);
        m_LBListTable.getColumnModel().getColumn(4).setMinWidth(iLBTypeWidth + 40);
        m_LBListTable.getColumnModel().getColumn(4).setPreferredWidth(iLBTypeWidth + 40);
        // Example: with text widths bind 30, type 40, WWN 120 and LB type 60 the total is 35 + 45
        // + 130 + 100 + 50 = 360 pixels. That total becomes the preferred width of the table and
        // of its viewport, and the height is kept.
        int iTotalWidth = (iBindWidth + 5) + (iTypeWidth + 5) + (iWWNColumnWidth + 10) + (iLBTypeWidth + 40) + 50;
        Trace.warn("The total width is:  " + iTotalWidth + ".");
        Dimension dim = m_LBListTable.getPreferredSize();
        dim.setSize(iTotalWidth, dim.getHeight());
        m_LBListTable.setPreferredSize(dim);
        m_LBListTable.setPreferredScrollableViewportSize(dim);
        // editor for the LB type column
        m_TargetLBComboBoxEditor = new TargetLBComboBoxEditor(this, Items);
        m_LBListTable.getColumnModel().getColumn(4).setCellEditor(m_TargetLBComboBoxEditor);
        // set the editor for the check box
        m_LBListTable.getColumnModel().getColumn(0).setCellEditor(new DefaultCellEditor(new JCheckBox()));
        // add buttons for save and cancel
        JPanel buttonPanel = new JPanel();
        // Save sends the current settings of all rows; Cancel reverts the Device objects and
        // rebuilds the view.
        JButton saveButton = new JButton(HBAConstants.getString("save"));
        buttonPanel.add(saveButton);
        saveButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                savejButton_actionPerformed(e);
            }
        });
        JButton cancelButton = new JButton(HBAConstants.getString("cancel"));
        buttonPanel.add(cancelButton);
        cancelButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                canceljButton_actionPerformed(e);
            }
        });
        // layout main panel
        setLayout(new BorderLayout());
        add(north, BorderLayout.NORTH);
        // for resizing
        addComponentListener(this);
        JPanel tablePanel = new JPanel();
        m_EnableAllCheckBox.setText(HBAConstants.getString("enable_all"));
        tablePanel.setLayout(new BorderLayout());
        Vector targetVector = m_Adapter.getRealDeviceList();
        Device checkDevice = null;
        int iVisiblePath = 0;
        // add the load balancing table and also the select all check box
        for (int i = 0; i < targetVector.size(); i++) {
            checkDevice = (Device) targetVector.elementAt(i);
            if (checkDevice.isVisible() == true) {
                iVisiblePath++;
            }
        }
        if (iVisiblePath > 0) {
            m_ScrollPane = new JScrollPane(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED,
                ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
            m_ScrollPane.getViewport().add(m_LBListTable);
            // The enable-all box goes above the table only when at least one device is visible.
            tablePanel.add(BorderLayout.NORTH, m_EnableAllCheckBox);
        } else {
            m_ScrollPane = new JScrollPane(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED,
                ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
            m_ScrollPane.getViewport().add(m_FailoverLabel);
        }
        tablePanel.add(BorderLayout.CENTER, m_ScrollPane);
        add(tablePanel, BorderLayout.CENTER);
        m_TablePanel = tablePanel;
        add(buttonPanel, BorderLayout.SOUTH);
        // add the this panel as a listener
        m_ScrollPane.addComponentListener(this);
        // configuration changes
        m_Host.addConfigurationListener(this);
        // This call also runs getRowCount, so devices is filled before any handler uses it.
        if (m_LBTableModel.areAllEnabled()) {
            m_EnableAllCheckBox.setSelected(true);
        } else {
            m_EnableAllCheckBox.setSelected(false);
        }
    }

    /**
     * Subclass to handle mouse clicks on cell components of the table.
     */
    private static class TableMouseHandler extends MouseAdapter {
        private Host m_HostRef;

        private AdapterTargetLoadBalanceTabPanel panel = null;

        public TableMouseHandler(AdapterTargetLoadBalanceTabPanel panel, Host host) {
            this.panel = panel;
            m_HostRef = null;
            m_HostRef = host;
        }

        /**
         * Opens the device information dialog on a left double click over columns 1 to 3; columns
         * 0 and 4 are left to their editors.
         */
        @Override
        public void mouseReleased(MouseEvent e) {
            // first get the cell by looking for it in the table
            // when the user mouse releases there is a good chance they have selected
            // something from the table
            int iColumn = panel.m_LBListTable.columnAtPoint(e.getPoint());
            int iRow = panel.m_LBListTable.rowAtPoint(e.getPoint());
            // Get the reference to the device
            Device selectedDevice = (Device) panel.m_LBListTable.getValueAt(iRow, 4);
            // -- handle for user clicks when a new device selection is made
            if ((SwingUtilities.isLeftMouseButton(e) == true) && (e.getClickCount() > 1)) {
                // skip the clicks when the first or last columns are clicked
                if (iColumn != 0 && iColumn != 4) {
                    // The dialog is modal, so setVisible blocks until the user closes it; the
                    // repaint is requested before it opens.
                    DeviceInformationDialog dlg =
                        new DeviceInformationDialog(MainFrame.instance(), HBAConstants.getString("Device_Information"),
                            true, selectedDevice);
                    // center the dialog on the main window
                    dlg.setLocationRelativeTo(MainFrame.instance());
                    // give it a repaint and show it
                    panel.repaint();
                    dlg.setVisible(true);
                }
            }
        }
    }

    /**
     * @param e
     */
    void header_mouseReleased(MouseEvent e) {
        // Header coordinates give both column and row; the column decides which menu is built, and
        // the cell rectangle places the popup.
        int iSelectedColumn = m_LBListTable.columnAtPoint(e.getPoint());
        int iSelectedRow = m_LBListTable.rowAtPoint(e.getPoint());
        if (popup != null) {
            popup.setVisible(false);
        }
        // Determine if the User released the correct mouse button
        int iColumn = 0;
        // on Mac, a control-click also counts as a right click
        int iModifier = InputEvent.BUTTON3_MASK;
        if (System.getProperty("os.name").startsWith("Mac OS X")) {
        	iModifier = InputEvent.BUTTON1_MASK | InputEvent.CTRL_MASK; 
        }
        // Modifiers must match exactly, so for example shift plus the right button opens nothing;
        // the right button alone is accepted on every platform.
        if ((e.getModifiers() == iModifier) || (e.getModifiers() == InputEvent.BUTTON3_MASK)) {
            // Display the popup menu
            boolean bEnableAll = false;
            boolean bDisableAll = false;
            int rowCount = m_LBTableModel.getRowCount();
            Device checkDevice = null;
            for (int i = 0; i < rowCount; ++i) {
                checkDevice = m_LBTableModel.getDevice(i);
                if (checkDevice != null) {
                    if (!(checkDevice.isLBEnabled())) {
                        bEnableAll = true;
                    } else {
                        bDisableAll = true;
                    }
                }
            }
            // Resyncs the enable-all box with the rows before the menu is offered.
            if (m_LBTableModel.areAllEnabled()) {
                m_EnableAllCheckBox.setSelected(true);
            } else {
                m_EnableAllCheckBox.setSelected(false);
            }
            if ((iSelectedColumn >= iColumn) || ((m_Host instanceof ProtoHost) && (iSelectedColumn == 0))) {
                popup = new JPopupMenu();
                boolean bDisplay = false;
                // Only column 0 gets menu items; for any other column the popup stays empty,
                // bDisplay stays false and nothing is shown.
                if (iSelectedColumn == 0) {
                    if (bEnableAll == true) {
                        JMenuItem enableAll = new JMenuItem(HBAConstants.getString("lb_all"));
                        // These items act on mouse press rather than on an action event.
                        enableAll.addMouseListener(new MouseAdapter() {
                            @Override
                            public void mousePressed(MouseEvent e) {
                                enableAlljButton_mousePressed(e);
                            }
                        });
                        popup.add(enableAll);
                        bDisplay = true;
                    }
                    if (bDisableAll == true) {
                        JMenuItem disableAll = new JMenuItem(HBAConstants.getString("unlb_all"));
                        disableAll.addMouseListener(new MouseAdapter() {
                            @Override
                            public void mousePressed(MouseEvent e) {
                                disableAlljButton_mousePressed(e);
                            }
                        });
                        popup.add(disableAll);
                        bDisplay = true;
                    }
                    // Invert is offered whenever column 0 was clicked, even when there are no
                    // rows.
                    JMenuItem invertState = new JMenuItem(HBAConstants.getString("fibre_lun_cfg_invert_state"));
                    invertState.addMouseListener(new MouseAdapter() {
                        @Override
                        public void mousePressed(MouseEvent e) {
                            invertStatejButton_mousePressed(e);
                        }
                    });
                    popup.add(invertState);
                    bDisplay = true;
                }
                // undo the false hilight issue
                m_LBListTable.clearSelection();
                // The popup is placed 20 pixels right of the cell's left edge and at its vertical
                // centre.
                if (bDisplay) {
                    // show the menu
                    popup.show(e.getComponent(), (int) m_LBListTable.getCellRect(iSelectedRow, iSelectedColumn, true)
                        .getX()
                        + 20, (int) m_LBListTable.getCellRect(iSelectedRow, iSelectedColumn, true).getCenterY());
                }
            }
        }
    }

    /**
     * Select or deselect all adapters depending on whether the check box is selected or not.
     */
    private void enableAllPressed() {
        // Reads the box after the click has toggled it, so checking the box turns every row on and
        // unchecking turns every row off.
        if (m_EnableAllCheckBox.isSelected()) {
            enableAll();
        } else {
            disableAll();
        }
    }

    /**
     * Sets every current row to LB_LRU, the type this panel uses for enabling, in memory only;
     * nothing reaches the host until Save. Both the sort adapter and the base model are notified
     * so that the sorted view refreshes.
     */
    private void enableAll() {
        m_LBListTable.getColumnCount();
        m_LBListTable.getRowCount();
        int col = 3;
        Device changedDevice = null;
        // just change the attributes of the Device objects
        for (int i = 0; i < devices.length; i++) {
            changedDevice = devices[i];
            if (changedDevice != null) {
                changedDevice.setLBType(LB_LRU);
            }
        }
        m_sma.fireTableDataChanged();
        m_LBTableModel.fireTableDataChanged();
        validate();
    }
    
    /**
     * Popup entry: enables all rows, then syncs the enable-all box, which enableAll alone leaves
     * unchanged.
     */
    void enableAlljButton_mousePressed(MouseEvent e) {
        enableAll();
        m_EnableAllCheckBox.setSelected(m_LBTableModel.areAllEnabled());
    }
    /**
     * Counterpart of enableAll: sets every current row to LB_NONE, in memory only.
     */
    private void disableAll() {

        m_LBListTable.getColumnCount();
        m_LBListTable.getRowCount();
        int col = 3;
        Device changedDevice = null;
        for (int i = 0; i < devices.length; i++) {
            changedDevice = devices[i];
            if (changedDevice != null) {
                changedDevice.setLBType(LB_NONE);
            }
        }
        m_sma.fireTableDataChanged();
        m_LBTableModel.fireTableDataChanged();
        validate();
    }
    
    void disableAlljButton_mousePressed(MouseEvent e) {
        disableAll();
        m_EnableAllCheckBox.setSelected(m_LBTableModel.areAllEnabled());
    }
    /**
     * Flips each row on its own: enabled rows go to LB_NONE and disabled rows to LB_LRU. A row's
     * earlier type is not kept, so a disabled row always comes back as LB_LRU. The enable-all box
     * is then resynced.
     */
    void invertStatejButton_mousePressed(MouseEvent e) {
        m_LBListTable.getColumnCount();
        m_LBListTable.getRowCount();
        int col = 3;
        Device changedDevice = null;
        // just change the attributes of the Device objects
        for (int i = 0; i < devices.length; i++) {
            changedDevice = devices[i];
            if (changedDevice != null) {
                if (changedDevice.isLBEnabled()) {
                    changedDevice.setLBType(LB_NONE);
                } else {
                    changedDevice.setLBType(LB_LRU);
                }
            }
        }
        m_sma.fireTableDataChanged();
        m_LBTableModel.fireTableDataChanged();
        if (m_LBTableModel.areAllEnabled()) {
            m_EnableAllCheckBox.setSelected(true);
        } else {
            m_EnableAllCheckBox.setSelected(false);
        }
        validate();
    }
    
    /**
     * Table model over the panel's devices array. It reads the adapter through the panel each time
     * and rebuilds devices inside getRowCount, so row indexes are valid only against the array
     * from the latest row count.
     */
    public static class LoadBalanceTableModel extends AbstractTableModel {
        Vector m_AdapterList;

        /**
         * Five columns: columns 0 and 4 return the Device itself, and columns 1 to 3 return
         * strings.
         */
        private String[] columnNames =
            { HBAConstants.getString("Device_LB"), HBAConstants.getString("Device_Type"),
                    HBAConstants.getString("Device_Info_"), HBAConstants.getString("Device_Node_Name"),
                    HBAConstants.getString("Device_LB_Type") };

        JCheckBox m_EnableAllCheckBox = null;

        private Class[] columnClasses =
            { JCheckBox.class, String.class, String.class, String.class, JComboBox.class };

        private AdapterTargetLoadBalanceTabPanel panel = null;

        public LoadBalanceTableModel(AdapterTargetLoadBalanceTabPanel panel, JCheckBox enableAll) {
            super();
            this.panel = panel;
            m_AdapterList = this.panel.m_Host.getRealAdapterList();
            m_EnableAllCheckBox = enableAll;
        }

        @Override
        public int getColumnCount() {
            return columnNames.length;
        }

        @Override
        public int getRowCount() {
            // Filters the adapter's device list into tempDevices. A device is skipped when its
            // type is 1, when it is not visible, or when an earlier kept device has the same node
            // name ignoring case. Example: nodes A (visible), a (visible) and B (type 1) give one
            // row, A. The kept devices are copied into a new panel.devices, which replaces the
            // array any earlier caller held.
            int iRow = 0;
            Device[] tempDevices = new Device[panel.m_Adapter.getRealDeviceList().size()];
            Device device = null;
            for (int i = 0; i < panel.m_Adapter.getRealDeviceList().size(); i++) {
                boolean bFound = false;
                device = (Device) panel.m_Adapter.getRealDeviceList().elementAt(i);
                Device checkDevice = null;
                // The type and visibility tests sit inside this loop and still apply, because
                // tempDevices is as long as the list, so the loop runs at least once whenever the
                // list is not empty.
                for (int j = 0; j < tempDevices.length; j++) {
                    checkDevice = tempDevices[j];
                    if (device.getType() == 1) {
                        bFound = true;
                        break;
                    } else if (device.isVisible() == false) {
                        bFound = true;
                        break;
                    } else if (checkDevice != null) {
                        if (device.getNodeName().equalsIgnoreCase(checkDevice.getNodeName())) {
                            bFound = true;
                            break;
                        }
                    }
                }
                if (bFound == false) {
                    // add the object to its own new array
                    tempDevices[iRow] = (Device) panel.m_Adapter.getRealDeviceList().elementAt(i);
                    iRow++;
                }
            }

            panel.devices = new Device[iRow];
            for (int i = 0; i < iRow; i++) {
                panel.devices[i] = tempDevices[i];
            }
            return iRow;
        }

        @Override
        public String getColumnName(int col) {
            return columnNames[col];
        }

        @Override
        public Class getColumnClass(int col) {
            return columnClasses[col];
        }

        public Device[] getAllDeviceObjects() {
            return panel.devices;
        }

        /**
         * Takes a model row index into devices, with no bounds check, so a row beyond the latest
         * count throws.
         */
        public Device getDevice(int iRow) {
            return panel.devices[iRow];
        }

        @Override
        public Object getValueAt(int row, int col) {
            // rowAtPoint returns -1 when the point lies below the last row; null is returned for
            // that case.
            if (row == -1) {
                return null;
            }
            Device device = panel.devices[row];
            switch (col) {
                case 0: {
                    return device;
                }
                case 1: { // device type
                    return device.getTypeString();
                }
                case 2: { // vendor and product
                    // Vendor and product are joined with a single space.
                    return device.getVendorId() + " " + device.getProductId();
                }
                case 3: { // Node Name
                    return device.getNodeName();
                }
                case 4: { // LB Type
                    return device;
                }
            }
            return null;
        }

        /**
         * True when no row has load balancing off, so an empty table counts as all enabled. It
         * calls getRowCount and therefore also rebuilds devices.
         */
        public boolean areAllEnabled() {
            boolean bALLEnabled = true;
            int rowCount = getRowCount();
            Device checkDevice = null;
            for (int i = 0; i < rowCount; ++i) {
                checkDevice = getDevice(i);
                if (checkDevice != null) {
                    if (!(checkDevice.isLBEnabled())) {
                        bALLEnabled = false;
                    }
                }
            }
            return bALLEnabled;
        }

        /**
         * determines column editability, if column is 4 (the last) then we don't want to edit the LB type unless load
         * balancing is enabled for the device.
         */
        @Override
        public boolean isCellEditable(int row, int column) {
            Device device = panel.devices[row];
            if (column == 0) {
                return true;
            }
            if (column == 4) {
                if (device.isLBEnabled()) {
                    return true;
                } else {
                    return false;
                }
            }
            return false;
        }

        @Override
        public void setValueAt(Object value, int row, int col) {
            // Column 0 ignores the editor's value and toggles: a disabled row becomes LB_LRU, an
            // enabled row LB_NONE, and the enable-all box is then resynced. Column 4 is applied
            // only while the row is enabled and only for String values, converted by
            // getLBTypeFromString.
            Device device = panel.devices[row];
            switch (col) {
                case 0: {
                    if (!(device.isLBEnabled())) {
                        device.setLBType(AdapterTargetLoadBalanceTabPanel.LB_LRU);
                        fireTableDataChanged();
                    } else {
                        device.setLBType(AdapterTargetLoadBalanceTabPanel.LB_NONE);
                        fireTableDataChanged();
                    }
                    if (areAllEnabled()) {
                        m_EnableAllCheckBox.setSelected(true);
                    } else {
                        m_EnableAllCheckBox.setSelected(false);
                    }
                    break;
                }
                case 4: {
                    if (!device.isLBEnabled()) {
                        return;
                    }
                    if (value instanceof String) {
                        device.setLBType(device.getLBTypeFromString((String) value));
                        fireTableDataChanged();
                    }
                    break;
                }
            }
        }
    }

    /**
     * Reverts every row with cancelLB and rebuilds the layout at once; the table refresh queued by
     * CancelConfiguration runs later on the event thread.
     */
    void canceljButton_actionPerformed(ActionEvent e) {
        CancelConfiguration();
        configurationChanged();

    }
    /**
     * Sends the LB type and the 8-byte raw node name of every visible row in one request; the
     * number of visible rows sets the length of the linked list.
     */
    void savejButton_actionPerformed(ActionEvent e) {
        boolean bLBNeedUpdate = false;
        Device checkDevice = null;
        int iChangedCount = 0;
        // Rows were visible when getRowCount built devices, so with any row the request is sent
        // unless visibility has changed since; the no-changes message appears when devices is
        // empty.
        for (int i = 0; i < devices.length; i++) {
            checkDevice = devices[i];
            if (checkDevice.isVisible()) {
                bLBNeedUpdate = true;
                // count the number of devices that need to be updated
                // since we are going to send the whole list
                iChangedCount++;
            }

        }

        if (bLBNeedUpdate) {
            RawLBRequest request = new RawLBRequest();
            request.iAdapterNumber = m_Adapter.getAdapterNumber();
            // The adapter's current LB sequence number goes with the request; response stores the
            // number returned after a good save.
            request.iSequenceNumber = ((FibreAdapter) m_Adapter).getLBSequenceNumber();
            Device changedDevice = null;
            // use the next field for the linked list in
            // which no arrays are permitted
            request.lbList = new LBData();
            LBData lbData = request.lbList;
            lbData.next = null;
            // now build the list of all the devices to be updated
            for (int k = 0; k < devices.length; k++) {
                changedDevice = devices[k];
                if (changedDevice.isVisible()) {
                    lbData.iType = changedDevice.getLBType();
                    // Exactly 8 bytes are copied, so getRawNodeName must return at least 8 bytes
                    // and acNodeName must hold 8.
                    System.arraycopy(changedDevice.getRawNodeName(), 0, lbData.acNodeName, 0, 8);
                    if (--iChangedCount > 0) {
                        lbData.next = new LBData();
                        lbData = lbData.next;
                        lbData.next = null;
                    }
                }
            }
            // setup the load balance request
            Com com = new Com(this, 55, 1, request);

            // With no stored security context, the modal PasswordDialog is shown with
            // request.security before the request is posted; otherwise the host's context is
            // attached to the request.
            if (m_Host.getSecurityContext() == null) {
                PasswordDialog dlg =
                    new PasswordDialog(m_Host, MainFrame.instance(), HBAConstants.getString("secure_check_title"),
                        true, request.security);
                dlg.setLocationRelativeTo(this);
                dlg.setVisible(true);
            } else {
                request.security = m_Host.getSecurityContext();
            }
            m_Host.getCOM().postRequest(com);
        } else {
            JOptionPane.showMessageDialog(this, HBAConstants.getString("No_Changes_Save"), HBAConstants
                .getString("Save_Changes"), JOptionPane.INFORMATION_MESSAGE);
        }
    }

    /**
     * Determines if this device supports fail over. DOES NOT check if the device has fail over set properly, just if
     * it is able to.
     * 
     * @return boolean - If false then the device does not support fail over otherwise it does.
     * @param checkDevice
     *            Device
     */
    public boolean hasFailoverData(Device checkDevice) {
        boolean bFailoverData = false;
        // Works in two stages: a platform and property check, then a search of every adapter for a
        // matching device path.
        Vector adapterList = m_Host.getRealAdapterList();
        // first: check if it is a platform that supports fail over
        bFailoverData =
            SupportedPlatforms.checkPlatform(Utilities
                .getProperty(HBAConstants.getString("node_config_failover_config_enable")), m_Host.getOSType());
        // fail over is treated as unavailable when it is not currently enabled, except on Novell
        if (bFailoverData
            && (Utilities.getProperty(HBAConstants.getString("node_config_failover_config_enable_current")))
                .equalsIgnoreCase("false")) {
            if (m_Host.getOSType().indexOf(HBAConstants.getString("Novell_Name")) != -1) {
                bFailoverData = true;
            } else {
                bFailoverData = false;
            }
        }
        if (bFailoverData == false) {
            return bFailoverData;
        }
        // second: check the matching device on all adapters for hidden or unconfigured paths
        bFailoverData = false;
        for (int i = 0; i < adapterList.size(); i++) {
            Vector deviceList = ((Adapter) (adapterList.elementAt(i))).getRealDeviceList();
            Device device = null;
            for (int j = 0; j < deviceList.size(); j++) {
                device = (Device) deviceList.elementAt(j);
                if (device.basicEquals(checkDevice) && (device.isHidden() || device.isUnconfigured())) {
                    Trace.traceAt(Trace.LEVEL_TRACE, "The device multipath is:  0x" + Integer.toHexString(device.getRawMultiPathControl())
                        + ".");
                    Trace.traceAt(Trace.LEVEL_TRACE, "The device new multipath is:  0x"
                        + Integer.toHexString(device.getRawNewMultiPathControl()) + ".");
                    bFailoverData = true;
                    break;
                }
            }
        }

        return bFailoverData;
    }

    /**
     * Handles replies to posted Com requests. A non-zero error code or missing output shows one
     * error dialog and logs each cause separately.
     */
    public void response(Com com) {
        // check the com response code of the request
        if ((com.getErrorCode() != 0) || (com.getOutputObject() == null)) {
            // an error has occured and this has not saved the changes error the user
            javax.swing.JOptionPane.showMessageDialog(this, HBAConstants.getString("Configuration_Error"),
                HBAConstants.getString("Configure_Change"), javax.swing.JOptionPane.ERROR_MESSAGE);
            if (com.getErrorCode() != 0) {
                Trace.warn("Com request " + com.getRequest() + " Failed with error code:  " + com.getErrorCode() + ".");
            }
            if (com.getOutputObject() == null) {
                Trace.warn("Com request " + com.getRequest() + " Failed with no data returned.");
            }
        } else {
            switch (com.getRequest()) {
                case 55:
                    // Request 55 returns a PLBSequence. A good status stores the new sequence
                    // number on the adapter and calls applyLB on every row. Status -3 clears the
                    // host's security context so the next save asks for the password again. Any
                    // other status reverts the rows with cancelLB.
                    PLBSequence lbSequence = (PLBSequence) com.getOutputObject();
                    if (lbSequence.value != null) {
                        if (ComUtil.isGoodStatus(lbSequence.value.status)) {
                            ((FibreAdapter) m_Adapter).setLBSequenceNumber(lbSequence.value.iSequenceNumber);
                            if (ComUtil.isReservedGoodStatus(lbSequence.value.status)) {
                                JOptionPane.showMessageDialog(this, HBAConstants.getString("saved_config_msg_linux"),
                                    HBAConstants.getString("saved_config_title"), JOptionPane.INFORMATION_MESSAGE);
                            } else {
                                JOptionPane.showMessageDialog(this, HBAConstants.getString("saved_config_msg_linux"),
                                    HBAConstants.getString("saved_config_title"), JOptionPane.INFORMATION_MESSAGE);
                            }
                            Device device = null;
                            for (int j = 0; j < devices.length; j++) {
                                device = devices[j];
                                device.applyLB();
                            }
                        } else if (lbSequence.value.status.iStatus == -3) {
                            m_Host.setSecurityContext(null);
                            JOptionPane.showMessageDialog(this, HBAConstants.getString("save_failed_bad_pwd"),
                                HBAConstants.getString("save_config_failed_title"), JOptionPane.ERROR_MESSAGE);
                            Trace.warn("Com request " + com.getRequest() + " Failed.");
                        } else {
                            CancelConfiguration();
                            JOptionPane.showMessageDialog(this, HBAConstants.getString("save_config_failed_msg"),
                                HBAConstants.getString("save_config_failed_title"), JOptionPane.ERROR_MESSAGE);
                            Trace.warn("Com request " + com.getRequest() + " Failed.");
                        }

                    } else {
                        // an error has occured and this has not saved the changes error the user
                        CancelConfiguration();
                        Trace.warn("Com request " + com.getRequest() + " Failed with no data returned.");
                    }
                    break;
                default:
                    Trace.warn(HBAConstants.getString("Unhandled_Com"));
            }
        }

    }
    
    /**
     * Reverts each row's pending LB type with cancelLB, then queues the table refresh with
     * invokeLater so it runs on the event thread after the current event.
     */
    public void CancelConfiguration() {
        // cancel the changes and revert to the previous version
        Device device = null;
        for (int j = 0; j < devices.length; j++) {
            device = devices[j];
            device.cancelLB();
        }
        // refresh the UI list of devices
        Runnable fireTableData = new Runnable() {
            public void run() {
                ((AbstractTableModel) m_LBListTable.getModel()).fireTableDataChanged();
                validate();
            }
        };
        // fire the notification on the event thread
        SwingUtilities.invokeLater(fireTableData);

    }
    /**
     * Looks up the adapter's subsystem device and vendor IDs; an unknown pair gives false.
     */
    public boolean isFibreLiteAdapter(Adapter adapter) {
        boolean bFibreLite = false;
        // check the subsystems ids
        AdapterSubSystemID adapterSubSystemID =
            m_AdapterSubSystemIDs.findAdapterSubSystemID(adapter.getSubSystemDeviceID(), adapter.getSubSystemVendorID());
        if ((adapterSubSystemID != null) && (adapterSubSystemID.isFibreLiteAdapter())) {
            bFibreLite = true;
        }
        return bFibreLite;
    }

    // Handler for being hidden
    public void componentHidden(ComponentEvent e) {
        // Uses devices.length from the latest getRowCount without counting again. Both branches
        // drop the old scroll pane and check box and build a new pane; the label branch leaves the
        // check box out.
        if(devices.length==0){
            m_LBListTable.setVisible(false);
            m_TablePanel.remove(m_ScrollPane);
            m_TablePanel.remove(m_EnableAllCheckBox);
            // no devices, show the label instead of the table
            m_ScrollPane = new JScrollPane(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED, ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
            m_ScrollPane.getViewport().add(m_FailoverLabel);
            // The new pane needs this listener again so that its own resize and show events keep
            // reaching this panel.
            m_ScrollPane.addComponentListener(this);
            m_TablePanel.add(m_ScrollPane, BorderLayout.CENTER);
        }else{
            m_LBListTable.setVisible(true);
            m_TablePanel.remove(m_ScrollPane);
            m_TablePanel.remove(m_EnableAllCheckBox);
            m_ScrollPane = new JScrollPane(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED, ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
            m_ScrollPane.getViewport().add(m_LBListTable);
            m_ScrollPane.addComponentListener(this);
            m_TablePanel.add(m_EnableAllCheckBox, BorderLayout.NORTH);
            m_TablePanel.add(m_ScrollPane, BorderLayout.CENTER);
        }
        if (m_LBTableModel.areAllEnabled()) {
            m_EnableAllCheckBox.setSelected(true);
        } else {
            m_EnableAllCheckBox.setSelected(false);
        }
    }
    public void componentMoved(ComponentEvent e) {
    }

    // Handler for being shown
    public void componentShown(ComponentEvent e) {
        // Same rebuild as componentHidden, run when the panel or one of its scroll panes is shown.
        if(devices.length==0){
            m_LBListTable.setVisible(false);
            m_TablePanel.remove(m_ScrollPane);
            m_TablePanel.remove(m_EnableAllCheckBox);
            // no devices, show the label instead of the table
            m_ScrollPane = new JScrollPane(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED, ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
            m_ScrollPane.getViewport().add(m_FailoverLabel);
            m_ScrollPane.addComponentListener(this);
            m_TablePanel.add(m_ScrollPane, BorderLayout.CENTER);
        }else{
            m_LBListTable.setVisible(true);
            m_TablePanel.remove(m_ScrollPane);
            m_TablePanel.remove(m_EnableAllCheckBox);
            m_ScrollPane = new JScrollPane(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED, ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
            m_ScrollPane.getViewport().add(m_LBListTable);
            m_ScrollPane.addComponentListener(this);
            m_TablePanel.add(m_EnableAllCheckBox, BorderLayout.NORTH);
            m_TablePanel.add(m_ScrollPane, BorderLayout.CENTER);
        }
        if (m_LBTableModel.areAllEnabled()) {
            m_EnableAllCheckBox.setSelected(true);
        } else {
            m_EnableAllCheckBox.setSelected(false);
        }
    }    
    
    /**
     * Lays out the panel again on each resize of the panel or of a scroll pane.
     */
    public void componentResized(ComponentEvent e) {
        String strTrace = "AdapterTargetLoadBalanceTabPanel.componentResized";
        Trace.traceAt(Trace.LEVEL_LOW, "IN " + strTrace + ".");
        validate();
        Trace.traceAt(Trace.LEVEL_LOW, "OUT " + strTrace + ".");
    }

    /**
     * Cell editor for choosing the load balance type of a device.
     */
    public static class TargetLBComboBoxEditor extends DefaultCellEditor {
        public JComboBox m_Box;

        public Device m_Device;

        private AdapterTargetLoadBalanceTabPanel panel = null;

        /**
         * Wraps a combo box over the given names; setClickCountToStart(1) makes editing start
         * after a single click.
         */
        public TargetLBComboBoxEditor(AdapterTargetLoadBalanceTabPanel panel, String items[]) {
            super(new JComboBox(items));
            this.panel = panel;
            m_Box = null;
            m_Device = null;
            m_Box = (JComboBox) super.getComponent();
            setClickCountToStart(1);

        }

        /**
         * Overide this method all of the data structures associated with the component before passing this request to
         * the super
         * 
         * @param table
         *            the component the user selected
         * @param value
         *            the selected value
         * @param isSelected
         *            represents if the value was selected
         * @param row
         *            the row of the component in the grid
         * @param column
         *            the column of the component in the grid
         * @return Component - The component to be edited or null if undetermined
         */
        @Override
        public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
            // The combo is refilled from panel.Items each time editing starts, and the device's
            // type is mapped to an index by moving types above LB_STATIC down by one. Example:
            // LB_LST 3 becomes 2, "Least Service Time"; LB_RR 4 becomes 3, which is not below the
            // 3 items, so no item is selected.
            Component editorComponent = super.getTableCellEditorComponent(table, value, isSelected, row, column);
            // get the device by reference from the table's cell
            m_Device = (Device) panel.m_LBListTable.getValueAt(row, 4);
            Trace.traceAt(Trace.LEVEL_LOW, "Got Device:  " + m_Device.getPortName() + ".");

            int iCount = 0;
            if (editorComponent instanceof JComboBox) {
                JComboBox box = (JComboBox) editorComponent;
                box.removeAllItems();
                // add all the load balance types to the box and select the
                // type that is currently in place
                for (int i = 0; i < panel.Items.length; i++) {
                    box.addItem(panel.Items[i]);
                }
                iCount = box.getItemCount();
                if (iCount > 0) {
                    int iLBType = m_Device.getLBType();
                    if (iLBType > AdapterTargetLoadBalanceTabPanel.LB_STATIC) {
                        iLBType--;
                    }
                    if (iLBType < iCount) {
                        box.setSelectedIndex(iLBType);
                    } else {
                        box.setSelectedIndex(-1);
                    }
                }
            }
            // Returns null when there are no items to choose from.
            if (iCount > 0) {
                return editorComponent;
            } else {
                return null;
            }
        }
    }

    public void configurationChanged() {
        // Same rebuild as componentShown. The row count is taken afresh here, so devices
        // reflects the current configuration before the rebuild.
        if(m_LBTableModel.getRowCount()==0){
            m_LBListTable.setVisible(false);
            m_TablePanel.remove(m_ScrollPane);
            m_TablePanel.remove(m_EnableAllCheckBox);
            // no devices, show the label instead of the table
            m_ScrollPane = new JScrollPane(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED, ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
            m_ScrollPane.getViewport().add(m_FailoverLabel);
            m_ScrollPane.addComponentListener(this);
            m_TablePanel.add(m_ScrollPane, BorderLayout.CENTER);
        }else{
            m_LBListTable.setVisible(true);
            m_TablePanel.remove(m_ScrollPane);
            m_TablePanel.remove(m_EnableAllCheckBox);
            m_ScrollPane = new JScrollPane(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED, ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
            m_ScrollPane.getViewport().add(m_LBListTable);
            m_ScrollPane.addComponentListener(this);
            m_TablePanel.add(m_EnableAllCheckBox, BorderLayout.NORTH);
            m_TablePanel.add(m_ScrollPane, BorderLayout.CENTER);
        }
        // The box is resynced after the rebuild; areAllEnabled counts the rows again.
        if (m_LBTableModel.areAllEnabled()) {
            m_EnableAllCheckBox.setSelected(true);
        } else {
            m_EnableAllCheckBox.setSelected(false);
        }

    }
}
