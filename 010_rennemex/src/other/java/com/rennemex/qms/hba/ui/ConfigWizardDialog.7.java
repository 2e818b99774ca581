/*
 * Builds the wizard page on which the user chooses which devices behind one host adapter get
 * persistent target bindings. The outer dialog holds the host, the adapter, a default device and
 * the shared binding table. The nested panel fills those in when it is constructed and builds a
 * sortable table over a PersistentBindingTableModel. A right-click (or Ctrl-click on Mac OS X) on
 * the Bind column header opens a bind-all, unbind-all or invert menu, and a double-click on a row
 * opens a device information dialog. Each time the page is shown it refreshes the header, the
 * sizes, the sort order and the view from the current adapter state.
 */
package com.rennemex.qms.hba.ui;

import com.rennemex.qms.hba.Adapter;
import com.rennemex.qms.hba.ConnectionListener;
import com.rennemex.qms.hba.Device;
import com.rennemex.qms.hba.FibreAdapter;
import com.rennemex.qms.hba.HBAConstants;
import com.rennemex.qms.hba.Host;
import com.rennemex.qms.hba.ProtoHost;
import com.rennemex.qms.hba.ui.wizard.WizardPanel;
import com.rennemex.ui.MainFrame;
import com.rennemex.ui.tools.SortControl;
import com.rennemex.ui.tools.SortModelAdapter;
import com.rennemex.util.Trace;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.InputEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Vector;

import javax.swing.DefaultCellEditor;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.border.BevelBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.JTableHeader;

/**
 * Receives connection events as a ConnectionListener and carries the state that the nested wizard
 * panel and its handlers read and write through their dialog reference.
 */
public class ConfigWizardDialog extends JDialog implements ConnectionListener{
    
    /**
     * Read with no null check by the panel constructor and by componentShown, so it must be set
     * before the panel is built.
     */
    private Host m_Host = null;
    /**
     * Read with no null check, like the host. An adapter that is not SCSI is cast to FibreAdapter
     * to fill the port, node and port ID header fields.
     */
    Adapter m_Adapter = null;
    /**
     * The panel constructor reads this array right after calling buildItems and hands it to the
     * Target ID combo-box editor, so buildItems must run first.
     */
    String[] Items = null;
    /**
     * Created and configured by the panel constructor; the header handler, the menu actions,
     * componentShown and the row mouse handler all reach the table through this field.
     */
    JTable m_PersistListTable = null;
    /**
     * Set by the panel constructor to the adapter's first real device, or to null when the adapter
     * has none.
     */
    Device m_Device = null;
    
    /**
     * Wizard page whose constructor must run before any of its handlers, because they all use the
     * table it creates on the dialog. The panel registers itself as a component listener so that
     * showing the page refreshes it.
     */
    public static class ConfigWizardTargetPersistentBindingPanel extends WizardPanel implements ComponentListener {
        private final String CLASS_NAME = "ConfigWizardTargetPersistentBindingPanel";
        private AdapterInfoTopPanel m_HeaderPanel = null;
        public TargetIdComboBoxEditor m_TargetIdComboBoxEditor = null;
        private Vector m_AdapterList;
        private JLabel m_FailoverLabel = null;
        JScrollPane m_ScrollPane = null;
        PersistentBindingTableModel m_PersistentBindingTableModel = null;
        JPopupMenu popup = null;
        public SortModelAdapter m_sma = null;

        /**
         * Back-reference used by every handler here, including the static TableMouseHandler, to
         * reach the shared table, host and adapter.
         */
        final ConfigWizardDialog dialog;
        
        public ConfigWizardTargetPersistentBindingPanel(final ConfigWizardDialog dialog){
            super(HBAConstants.getString("ConfigWizardHBATargetPersistentBindingPanelHeader"), null);

            this.dialog = dialog;
            // Taken from the host, but the table rows come from the model built on the dialog
            // further down.
            this.m_AdapterList = dialog.m_Host.getRealAdapterList();
            
            // Picks the first real device as the dialog's default; an empty list leaves m_Device
            // null instead of failing on elementAt(0).
            if(dialog.m_Adapter.getRealDeviceList().size() > 0)
                dialog.m_Device = (Device)dialog.m_Adapter.getRealDeviceList().elementAt(0);
            else
                dialog.m_Device = null;

            // Shown in place of the table when the adapter has no real devices. componentShown
            // picks between the two again each time the page appears.
            this.m_FailoverLabel = new JLabel("  No devices found skipping target persistent binding configuration.");

            this.m_HeaderPanel = new AdapterInfoTopPanel(dialog.m_Adapter.isSCSIAdapter(), true);
            this.m_HeaderPanel.setHostName(dialog.m_Host.getHostName());
            // SCSI adapters fill only the port and adapter name. Other adapters also get port
            // name, node name and port ID, and the FibreAdapter cast throws ClassCastException for
            // any other adapter type.
            if (dialog.m_Adapter.isSCSIAdapter()){
                this.m_HeaderPanel.setPort((new StringBuffer().append(dialog.m_Adapter.getAdapterNumber())).append("").toString());
                this.m_HeaderPanel.setAdapterName(dialog.m_Adapter.getHardwareType());
            } else {
                this.m_HeaderPanel.setAdapterName(dialog.m_Adapter.getHardwareType());
                this.m_HeaderPanel.setPort((new StringBuffer().append(dialog.m_Adapter.getAdapterNumber())).append("").toString());
                this.m_HeaderPanel.setPortName(((FibreAdapter)dialog.m_Adapter).getPortName());
                this.m_HeaderPanel.setNodeName(((FibreAdapter)dialog.m_Adapter).getNodeName());
                this.m_HeaderPanel.setPortID(((FibreAdapter)dialog.m_Adapter).getPortID());
            }

            final JPanel north = new JPanel();
            // A bevel type of 0 is BevelBorder.RAISED.
            north.setBorder(new BevelBorder(0, Color.darkGray, Color.lightGray, Color.white, Color.white));
            north.add(this.m_HeaderPanel);

            // The table never sees this model directly; further down it is wrapped by a
            // SortModelAdapter, and the wrapper is what gets installed on the table.
            this.m_PersistentBindingTableModel = new PersistentBindingTableModel(dialog);

            //Create a new table which displays device information.
            dialog.m_PersistListTable = new JTable();

            JTableHeader header = dialog.m_PersistListTable.getTableHeader();
            // Only the release event is handled, so the context menu opens after the button comes
            // up.
            header.addMouseListener(new MouseAdapter() {
                    public void mouseReleased(MouseEvent e) {
                        header_mouseReleased(e);
                    }
                });

            //Add a sort-control too.
            m_sma= new SortModelAdapter(m_PersistentBindingTableModel);
            // The sort control works on the adapter wrapper, so sorting reorders what the table
            // sees while the underlying model keeps its own row order.
            final SortControl sc = new SortControl();
            sc.setSortableModel(m_sma);
            sc.install(dialog.m_PersistListTable, 3, false);
            dialog.m_PersistListTable.setModel(m_sma);
            // Columns can be neither dragged nor resized, which keeps column 0 as Bind for the
            // header menu test and keeps the fixed widths set below.
            header.setReorderingAllowed(false);
            header.setResizingAllowed(false);
            dialog.m_PersistListTable.setVisible(true);
            //Set the height of each of the rows for the device_list.
            int iHeight = dialog.m_PersistListTable.getRowHeight(0);
            // Adds five pixels of padding to the default row height. For example, 16 becomes 21.
            // componentShown later reads this padded height back and does not add the padding
            // again.
            iHeight += 5;

            dialog.m_PersistListTable.setRowHeight(iHeight);

            //Sets the rendering classes for each of the items in the list.
            dialog.m_PersistListTable.setDefaultRenderer(JCheckBox.class, new ConfigWizardBindCellRenderer());
            // Renderers are chosen by column class, so these apply only to columns whose model
            // class is JCheckBox or JComboBox.
            dialog.m_PersistListTable.setDefaultRenderer(JComboBox.class, new ConfigWizardTargetIDCellRenderer(dialog.m_Host));

            dialog.m_PersistListTable.setBackground(Color.white);
            // Single selection only. The row mouse handler works on the one row under the pointer,
            // not on a selection set.
            dialog.m_PersistListTable.setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);

            // Handles double-clicks on table rows to open device details; the panel reference
            // gives it access to the shared table.
            TableMouseHandler m_handler= new TableMouseHandler(this, dialog.m_Host);
            dialog.m_PersistListTable.addMouseListener(m_handler);

            ListSelectionModel rowSM = dialog.m_PersistListTable.getSelectionModel();
            rowSM.addListSelectionListener(new ListSelectionListener() {
                    public void valueChanged(ListSelectionEvent e) {
                    }
                });

            FontMetrics metrics = this.getFontMetrics(this.getFont());

            // The WWN and port ID widths come from sample strings in the resource bundle, so a
            // change to those strings resizes the columns.
            int iWWNColumnWidth = metrics.stringWidth(HBAConstants.getString("config_wwn_metric_string"));
            int iPortIDColumnWidth = metrics.stringWidth(HBAConstants.getString("config_port_id_metric_string"));

            int iBindWidth = metrics.stringWidth("Bind");
            int iTypeWidth = metrics.stringWidth("Type");
            int iTargetIDWidth = metrics.stringWidth("Target ID");
            int iDataRateWidth = metrics.stringWidth("Data Rate");

            // Setting min, max and preferred to the same value locks each column. For example, if
            // "Bind" measures 24 px, column 0 is fixed at 59 px.
            dialog.m_PersistListTable.getColumnModel().getColumn(0).setWidth(iBindWidth + 35);//Bind
            dialog.m_PersistListTable.getColumnModel().getColumn(0).setMinWidth(iBindWidth + 35);
            dialog.m_PersistListTable.getColumnModel().getColumn(0).setMaxWidth(iBindWidth + 35);
            dialog.m_PersistListTable.getColumnModel().getColumn(0).setPreferredWidth(iBindWidth + 35);

            dialog.m_PersistListTable.getColumnModel().getColumn(1).setWidth(iTypeWidth + 40);//Type
            dialog.m_PersistListTable.getColumnModel().getColumn(1).setMinWidth(iTypeWidth + 40);
            dialog.m_PersistListTable.getColumnModel().getColumn(1).setMaxWidth(iTypeWidth + 40);
            dialog.m_PersistListTable.getColumnModel().getColumn(1).setPreferredWidth(iTypeWidth + 40);

            // Columns 2 and 3 both take the WWN width, with column 3 given 15 px more; column 4
            // takes the port ID sample width plus 10.
            dialog.m_PersistListTable.getColumnModel().getColumn(2).setWidth(iWWNColumnWidth);//Target WWN
            dialog.m_PersistListTable.getColumnModel().getColumn(2).setMinWidth(iWWNColumnWidth);
            dialog.m_PersistListTable.getColumnModel().getColumn(2).setMaxWidth(iWWNColumnWidth);
            dialog.m_PersistListTable.getColumnModel().getColumn(2).setPreferredWidth(iWWNColumnWidth);

            dialog.m_PersistListTable.getColumnModel().getColumn(3).setWidth(iWWNColumnWidth + 15);
            dialog.m_PersistListTable.getColumnModel().getColumn(3).setMinWidth(iWWNColumnWidth + 15);
            dialog.m_PersistListTable.getColumnModel().getColumn(3).setMaxWidth(iWWNColumnWidth + 15);
            dialog.m_PersistListTable.getColumnModel().getColumn(3).setPreferredWidth(iWWNColumnWidth + 15);

            dialog.m_PersistListTable.getColumnModel().getColumn(4).setWidth(iPortIDColumnWidth + 10);
            dialog.m_PersistListTable.getColumnModel().getColumn(4).setMinWidth(iPortIDColumnWidth + 10);
            dialog.m_PersistListTable.getColumnModel().getColumn(4).setMaxWidth(iPortIDColumnWidth + 10);
            dialog.m_PersistListTable.getColumnModel().getColumn(4).setPreferredWidth(iPortIDColumnWidth + 10);

            // The total adds small margins to each measured width plus 250 px for the rest of the
            // table. For example, widths of 24, 26, 120, 120 and 60 give
            // 24+5+26+5+120+10+120+10+60+5+250 = 625.
            int iTotalWidth = iBindWidth + 5 + iTypeWidth + 5 + iWWNColumnWidth + 10 + iWWNColumnWidth + 10 + iPortIDColumnWidth + 5 + 250;

            Trace.warn("The total width is:  " + iTotalWidth + ".");
            System.out.println("The Row Count from the table is:  " + dialog.m_PersistListTable.getRowCount() + ".");

            // Preferred height is rows times the padded row height. For example, 10 rows at 21 px
            // gives 210; with no rows the height is 0.
            int iTotalHeight = dialog.m_PersistListTable.getRowCount() * iHeight;

            Dimension dim = new Dimension();
            dim.setSize(iTotalWidth, iTotalHeight);

            dialog.m_PersistListTable.setPreferredSize(dim);
            // Using the same size for the viewport makes the scroll pane open large enough to show
            // every row without scrolling, when space allows.
            dialog.m_PersistListTable.setPreferredScrollableViewportSize(dim);

            //Build the list of items that will be allowed to sit in the combo-box.
            dialog.buildItems();
            // The editor gets the dialog and the items array built just above; column 5 is the
            // Target ID combo-box column.
            this.m_TargetIdComboBoxEditor = new TargetIdComboBoxEditor(dialog, dialog.Items);
            // Bind cells are edited with a plain check box, and the check box renderer set above
            // draws them.
            dialog.m_PersistListTable.getColumnModel().getColumn(0).setCellEditor(new DefaultCellEditor(new JCheckBox()));
            dialog.m_PersistListTable.getColumnModel().getColumn(5).setCellEditor(this.m_TargetIdComboBoxEditor);

            //Add the header panel and the aforementioned JTable to the JPanel
            final JPanel center = new JPanel();

            // Both branches create the same scroll pane; 20 and 30 are the Swing as-needed
            // policies for the vertical and horizontal bars. Only the viewport content differs,
            // either the table or the no-devices label.
            m_ScrollPane = null;
            if(dialog.m_Adapter.getRealDeviceList().size() > 0){
                m_ScrollPane = new JScrollPane(20, 30);
                m_ScrollPane.getViewport().add(dialog.m_PersistListTable);
            }
            else{
                m_ScrollPane = new JScrollPane(20, 30);
                m_ScrollPane.getViewport().add(this.m_FailoverLabel);
            }

            center.setBackground(Color.white);
            m_ScrollPane.setBackground(Color.white);
            center.setLayout(new BorderLayout());
            // BorderLayout keeps the adapter header fixed at the top while the scroll pane takes
            // the remaining space.
            center.add("North", north);
            center.add("Center", m_ScrollPane);
            // Being registered on the center panel lets componentShown and componentResized run
            // when that panel is shown or resized.
            center.addComponentListener(this);

            setBackground(Color.white);
            this.add("Center", center);

            center.addComponentListener(this);

            // Forward navigation is enabled whatever the device count, so the user can leave the
            // page even when only the no-devices label is shown.
            this.enableMoveForward(true);
        }
        
        /**
         * Decides whether a header release should open the bulk bind menu, then builds and shows
         * it near the clicked header cell.
         */
        void header_mouseReleased(MouseEvent e) {
            // columnAtPoint returns -1 when the point is past the last column; that value is
            // filtered out further down.
            final int iSelectedColumn= dialog.m_PersistListTable.columnAtPoint(e.getPoint());
            final int iSelectedRow = dialog.m_PersistListTable.rowAtPoint(e.getPoint());
            // Any menu left over from an earlier click is hidden before a new one is built.
            if (popup != null) {
                popup.setVisible(false);
            }
            final int iColumn = 0;
            // The trigger is the right button, or Ctrl plus the left button on Mac OS X. Any other
            // modifier mask leaves the handler before any menu is built.
            int iModifier = InputEvent.BUTTON3_MASK;
            if (System.getProperty("os.name").startsWith("Mac OS X")) {
                iModifier= InputEvent.BUTTON1_MASK | InputEvent.CTRL_MASK;
            }
            if (e.getModifiers()!= iModifier && e.getModifiers()!= InputEvent.BUTTON3_MASK) {
                return;
            }
            //Determine if the enable/disable controls should be displayed,
            //depending on the number of devices visible and their state. If it is found
            //that a device is visible in each case where those choices are available, that 
            //choice is available, otherwise not.
            boolean bEnableAll = false;
            boolean bDisableAll = false;
            // Scans every model row. A single unbound device enables "bind all" and a single bound
            // device enables "unbind all", so both can be offered at once.
            final int rowCount = this.m_PersistentBindingTableModel.getRowCount();
            Device checkDevice = null;
            for(int i = 0; i < rowCount; i++){
                checkDevice = this.m_PersistentBindingTableModel.getDevice(i);
                if(checkDevice != null){
                    if(checkDevice != null && !checkDevice.isBound())
                        bEnableAll = true;
                    else if(checkDevice != null && checkDevice.isBound())
                        bDisableAll = true;
                }
            }
            // Traced for column -1: a non-ProtoHost returns in the first branch, and a ProtoHost
            // returns in the second because -1 is not 0. No negative column reaches the menu.
            if (iSelectedColumn<iColumn) {
                if (!(dialog.m_Host instanceof ProtoHost)) {
                    return;
                } else if(iSelectedColumn != 0) {
                    return;
                }
            }
            popup = new JPopupMenu();
            boolean bDisplay = false;
            // Only the Bind column gets menu entries. For any other column, bDisplay stays false
            // and nothing is shown.
            if (iSelectedColumn == 0) {
                if (bEnableAll) {
                    JMenuItem enableAll = new JMenuItem(HBAConstants.getString("bind_all"));
                    // The action runs on mouse press over the menu item rather than through an
                    // action listener.
                    enableAll.addMouseListener(new MouseAdapter() {
                            @Override
                            public void mousePressed(MouseEvent e) {
                                enableAlljButton_mousePressed(e);
                            }

                        });
                    popup.add(enableAll);
                    bDisplay=true;
                }
                if (bDisableAll) {
                    JMenuItem disableAll = new JMenuItem(HBAConstants.getString("unbind_all"));
                    disableAll.addMouseListener(new MouseAdapter() {
                            @Override
                            public void mousePressed(MouseEvent e) {
                                disableAlljButton_mousePressed(e);
                            }

                        });
                    popup.add(disableAll);
                    bDisplay=true;
                }

                // Invert is always offered for the Bind column, whatever states the devices are
                // in.
                JMenuItem invertState = new JMenuItem(HBAConstants.getString("fibre_lun_cfg_invert_state"));
                invertState.addMouseListener(new MouseAdapter() {
                        @Override
                        public void mousePressed(MouseEvent e) {
                            invertStatejButton_mousePressed(e);
                        }

                    });
                popup.add(invertState);
                bDisplay=true;
            }
            // The selection is cleared whether or not a menu is shown.
            dialog.m_PersistListTable.clearSelection();
            // The menu opens 20 px right of the clicked cell's left edge, at its vertical center.
            if (bDisplay) {
                //Show context menu
                popup.show(e.getComponent(), 
                    (int)dialog.m_PersistListTable.getCellRect( 
                        iSelectedRow, iSelectedColumn, true).getX() + 20 , 
                    (int)dialog.m_PersistListTable.getCellRect( 
                        iSelectedRow, iSelectedColumn, true).getCenterY()); 
            }
        }
        
        /**
         * Binds every device that qualifies and then refreshes both the sorted view and the model.
         */
        void enableAlljButton_mousePressed(MouseEvent e) {
            final int col = 3;
            final int colCount = dialog.m_PersistListTable.getColumnCount();
            final int rowCount = dialog.m_PersistListTable.getRowCount();
            Device[] devices = null;
            // Works on every device object in the model, not just the visible rows of the sorted
            // view.
            devices = m_PersistentBindingTableModel.getAllDeviceObjects();
            for(int i = 0; i < devices.length; i++){
                if(devices[i] != null){
                    // A visible device with no failover data is bound and given a default ID from
                    // the dialog. Failing that, an unconfigured device first has its multipath
                    // control reset to 0 and is then bound. Devices that meet neither test keep
                    // their current state.
                    if(devices[i] != null && devices[i].isVisible() && !dialog.hasFailoverData(devices[i])){
                        devices[i].setBound(true);
                        dialog.setDefaultBindID(devices[i].getAdapter(), devices[i]);
                    }
                    else if(devices[i].isUnconfigured()){
                        devices[i].setNewMultiPathControl((char)0);
                        devices[i].setBound(true);
                        dialog.setDefaultBindID(devices[i].getAdapter(), devices[i]);
                    }
                }
            }

            // Both the sort adapter and the underlying model fire a change, so the sorted view and
            // the model both redraw the new bound states.
            m_sma.fireTableDataChanged();
            m_PersistentBindingTableModel.fireTableDataChanged();
            this.validate();
        }
        
        /**
         * Unbinds every non-null device in the model and resets its ID through setDefaultUnBindID;
         * there is no visibility or failover test here.
         */
        void disableAlljButton_mousePressed(MouseEvent e) {
            final int col = 3;
            final int colCount = dialog.m_PersistListTable.getColumnCount();
            final int rowCount = dialog.m_PersistListTable.getRowCount();
            Device[] devices = null;
            devices = m_PersistentBindingTableModel.getAllDeviceObjects();
            for(int i = 0; i < devices.length; i++){
                if(devices[i] != null){
                    devices[i].setBound(false);
                    dialog.setDefaultUnBindID(devices[i].getAdapter(), devices[i]);
                }
            }

            m_sma.fireTableDataChanged();
            m_PersistentBindingTableModel.fireTableDataChanged();
            this.validate();
        }
        
        
        /**
         * Flips the bound flag of each device and then runs the matching bind or unbind step for
         * the new state.
         */
        void invertStatejButton_mousePressed(MouseEvent e) {
            final int col = 3;
            final int colCount = dialog.m_PersistListTable.getColumnCount();
            final int rowCount = dialog.m_PersistListTable.getRowCount();
            Device[] devices = null;
            devices = m_PersistentBindingTableModel.getAllDeviceObjects();
            for(int i = 0; i < devices.length; i++){
                if(devices[i] != null){
                    // The flag is flipped before the tests, so a device that was unbound is now
                    // bound. If it fails both bind tests below, it stays bound with no default ID
                    // assigned.
                    boolean bBound = !devices[i].isBound();
                    devices[i].setBound(bBound);
                    // The bind tests are the same as in enableAlljButton_mousePressed, and a
                    // device that becomes unbound gets setDefaultUnBindID.
                    if (bBound) {
                        if(devices[i] != null && devices[i].isVisible() && !dialog.hasFailoverData(devices[i])){
                            devices[i].setBound(true);
                            dialog.setDefaultBindID(devices[i].getAdapter(), devices[i]);
                        }
                        else if(devices[i].isUnconfigured()){
                            devices[i].setNewMultiPathControl((char)0);
                            devices[i].setBound(true);
                            dialog.setDefaultBindID(devices[i].getAdapter(), devices[i]);
                        }
                    } else {
                        dialog.setDefaultUnBindID(devices[i].getAdapter(), devices[i]);            
                    }
                }
            }
            // Same double refresh as the other bulk actions, so the sorted view reflects the
            // inverted states.
            m_sma.fireTableDataChanged();
            m_PersistentBindingTableModel.fireTableDataChanged();
            this.validate();
        }
        
		
	    /**
	     * Hide and move events need no handling; only shown and resized events do work.
	     */
	    public void componentHidden(ComponentEvent pEvent){}
		
	    public void componentMoved(ComponentEvent pEvent){}
		
	    /**
	     * Runs each time the page appears and reloads the header from the current host and
	     * adapter, since they may have changed since construction.
	     */
	    public void componentShown(ComponentEvent pEvent){
	        this.m_HeaderPanel.setHostName((dialog.m_Host).getHostName());
            if (dialog.m_Adapter.isSCSIAdapter()){
                this.m_HeaderPanel.setPort((new StringBuffer().append(dialog.m_Adapter.getAdapterNumber())).append("").toString());
                this.m_HeaderPanel.setAdapterName(dialog.m_Adapter.getHardwareType());
            } else {
                this.m_HeaderPanel.setAdapterName(dialog.m_Adapter.getHardwareType());
                this.m_HeaderPanel.setPort((new StringBuffer().append(dialog.m_Adapter.getAdapterNumber())).append("").toString());
                this.m_HeaderPanel.setPortName(((FibreAdapter)dialog.m_Adapter).getPortName());
                this.m_HeaderPanel.setNodeName(((FibreAdapter)dialog.m_Adapter).getNodeName());
                this.m_HeaderPanel.setPortID(((FibreAdapter)dialog.m_Adapter).getPortID());
            }
            // Width is recomputed from the same sample strings as in the constructor, so the two
            // sizing paths must be changed together.
            FontMetrics metrics = this.getFontMetrics(this.getFont());
            
            int iWWNColumnWidth = metrics.stringWidth(HBAConstants.getString("config_wwn_metric_string"));
            int iPortIDColumnWidth = metrics.stringWidth(HBAConstants.getString("config_port_id_metric_string"));
            
            int iBindWidth = metrics.stringWidth("Bind");
            int iTypeWidth = metrics.stringWidth("Type");
            int iTargetIDWidth = metrics.stringWidth("Target ID");
            int iDataRateWidth = metrics.stringWidth("Data Rate");
            
            int iTotalWidth = iBindWidth + 5 + iTypeWidth + 5 + iWWNColumnWidth + 10 + iWWNColumnWidth + 10 + iPortIDColumnWidth + 5 + 250;
            
            Trace.warn("The total width is:  " + iTotalWidth + ".");
            System.out.println("The Row Count from the table is:  " + dialog.m_PersistListTable.getRowCount() + ".");
            
            // The padding is not added again here, because the stored row height already includes
            // the five pixels added in the constructor.
            int iHeight = dialog.m_PersistListTable.getRowHeight(0);
            int iTotalHeight = dialog.m_PersistListTable.getRowCount() * iHeight;
            
            Dimension dim = new Dimension();
            dim.setSize(iTotalWidth, iTotalHeight);
            
            dialog.m_PersistListTable.setPreferredSize(dim);
            dialog.m_PersistListTable.setPreferredScrollableViewportSize(dim);

			// Sorts again on column 3 in the current direction, so rows added or changed since the
			// last showing are put in order.
			m_sma.sort(3, m_sma.isSortAscend());

            // The dialog re-checks the bind configuration before the view is chosen and refreshed.
            dialog.validateBindConfiguration();
            // The view is chosen again from the current device count, so the page switches between
            // the table and the no-devices label if the adapter's device list has changed.
            if(dialog.m_Adapter.getRealDeviceList().size() > 0)
                m_ScrollPane.setViewportView(dialog.m_PersistListTable);
            else
                this.m_ScrollPane.setViewportView(this.m_FailoverLabel);
            dialog.m_PersistListTable.setVisible(true);
            // Fires on both the sort adapter and the model, as the bulk actions do, so the table
            // shows the re-sorted, re-validated data.
            m_sma.fireTableDataChanged();
	        this.m_PersistentBindingTableModel.fireTableDataChanged();
	        dialog.m_PersistListTable.validate();
	    }
	
	    /**
	     * Only revalidates the layout; the table sizes are recomputed in componentShown, not on
	     * resize. Entry and exit are traced at level 900.
	     */
	    public void componentResized(ComponentEvent pEvent){
	        final String strTrace = "ConfigWizardTargetPersistentBindingPanel.componentResized";
	        Trace.traceAt(900, "IN " + strTrace + ".");
	        this.validate();
	        Trace.traceAt(900, "OUT " + strTrace + ".");
	    }
        
        /**
         * Static, so it holds the panel explicitly and reaches the table and dialog through
         * panel.dialog.
         */
        private static class TableMouseHandler extends MouseAdapter {
            private Host m_HostRef = null;
            private final ConfigWizardTargetPersistentBindingPanel panel;

            /**
             * The host is stored, but mouseReleased reads only the panel.
             */
            public TableMouseHandler (final ConfigWizardTargetPersistentBindingPanel panel, Host host) {
                this.panel = panel;
                this.m_HostRef = null;
                m_HostRef = host;
            }
        
            /**
             * On a double left-click, opens a device information dialog for the device in the
             * clicked row.
             */
            public void mouseReleased(MouseEvent pEvent) {

                int iColumn = panel.dialog.m_PersistListTable.columnAtPoint(pEvent.getPoint());
                int iRow = panel.dialog.m_PersistListTable.rowAtPoint(pEvent.getPoint());

                // Column 5 holds the Device object itself, the same column the Target ID editor
                // edits, so the value is cast straight to Device. It is read on every release,
                // before the click checks.
                Device selectedDevice = (Device)panel.dialog.m_PersistListTable.getValueAt(iRow, 5);

                // A single click or another button does nothing here, which leaves single clicks
                // to the cell editors.
                if (SwingUtilities.isLeftMouseButton(pEvent)
                    && pEvent.getClickCount() > 1) {
                    // Columns 0 and 5 are skipped because their cells are edited in place by the
                    // check box and the combo box.
                    if (iColumn != 0 && iColumn != 5) {
                        // The details dialog is parented to and centered on the main frame instead
                        // of the wizard dialog.
                        DeviceInformationDialog dlg = new DeviceInformationDialog(
                                MainFrame.instance(),
                                HBAConstants.getString("Device_Information"), true, selectedDevice);
                        dlg.setLocationRelativeTo(MainFrame.instance());
                        panel.repaint();
                        // The panel is asked to repaint before the details dialog is made visible.
                        dlg.setVisible(true);
                    }
                }
            }
        }
    }
}
