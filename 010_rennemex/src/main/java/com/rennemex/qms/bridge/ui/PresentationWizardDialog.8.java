package com.rennemex.qms.bridge.ui;
import com.rennemex.qms.bridge.Bridge;
import com.rennemex.qms.bridge.BridgeConnectionListener;
import com.rennemex.qms.bridge.BridgeConstants;
import com.rennemex.qms.bridge.BridgeLUN;
import com.rennemex.qms.bridge.BridgePort;
import com.rennemex.qms.bridge.BridgeTarget;
import com.rennemex.qms.bridge.FCBridgeTarget;
import com.rennemex.qms.bridge.IscsiTarget;
import com.rennemex.qms.hba.Device;
import com.rennemex.qms.hba.HBAConstants;
import com.rennemex.qms.hba.ui.ConfigWizardEnableCellRenderer;
import com.rennemex.qms.hba.ui.ConfigWizardSelectCellRenderer;
import com.rennemex.qms.hba.ui.ConfigWizardUtilities;
import com.rennemex.qms.hba.ui.wizard.WizardPanel;
import com.rennemex.ui.tools.SortControl;
import com.rennemex.ui.tools.SortModelAdapter;
import com.rennemex.util.Trace;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Vector;
import javax.swing.DefaultCellEditor;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.border.BevelBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.JTableHeader;

/**
 * Dialog-level state shared by the wizard panels. The panels read m_Target and m_Port when they
 * are shown. The port panel writes m_Target and the LUN panel writes m_LUN, so a later panel sees
 * what an earlier one chose.
 */
public class PresentationWizardDialog extends JDialog implements BridgeConnectionListener {
    static Class class$javax$swing$JCheckBox;
    static Class class$javax$swing$JLabel;
    Bridge m_Bridge = null;
    BridgePort m_Port = null;
    BridgeTarget m_Target = null;
    BridgeLUN m_LUN = null;

    ConfigWizardUtilities utilities;

    /**
     * Combo box cell editor built from the given items. Editing starts only on a double click, so
     * a single click just selects the row.
     */
    public static class TargetIdComboBoxEditor extends DefaultCellEditor {
        public JComboBox m_Box = null;
        public Device m_Device = null;
        private final PresentationWizardDialog dialog;

        public TargetIdComboBoxEditor(PresentationWizardDialog dialogVal, String[] items) {
            super(new JComboBox(items));
            dialog = dialogVal;
            // getComponent returns the component passed to the super constructor, so m_Box is the
            // combo box built from items.
            m_Box = (JComboBox) super.getComponent();
            setClickCountToStart(2);
        }
    }

    /**
     * Lists the LUNs of dialog.m_Target. Column 0 is an enable checkbox and column 3 holds the
     * BridgeLUN object. Picking a row sets dialog.m_LUN and flags config.wizard.DoesLunExist in
     * the wizard data model.
     */
    public static class ConfigWizardLUNSelectionPanel 
        extends WizardPanel 
        implements ComponentListener {

        private final String CLASS_NAME = "ConfigWizardLUNSelectionPanel";

        public JTable m_LUNSelectionTable = null;
        public LUNListTableModel m_LUNSelectionModel = null;
        public TargetIdComboBoxEditor m_TargetIdComboBoxEditor = null;
        private JPanel m_HeaderPanel = null;
        private JPanel m_North = new JPanel();
        boolean m_bInit = false;
        private JTextArea m_Area = new JTextArea();
        private JPanel combinePanel = new JPanel();
        final PresentationWizardDialog dialog;

        String[] Items = null;

        public SortModelAdapter m_sma = null;

        public ConfigWizardLUNSelectionPanel(PresentationWizardDialog dialogVal) {
            super(BridgeConstants.getString("ConfigWizardLUNSelectionPanel"), null);
            dialog = dialogVal;

            m_Area = new JTextArea(BridgeConstants.getString(
                "ConfigWizardLUNSelectionPanelText"));
            m_Area.setEditable(false);
            m_Area.setBorder(null);
            m_Area.setBackground(getBackground());
            m_Area.setRows(4);

            m_HeaderPanel = new JPanel();
            m_HeaderPanel.setLayout(new BorderLayout());

            m_North = new JPanel();
            m_North.setBorder(new BevelBorder(
                BevelBorder.RAISED, Color.darkGray, Color.lightGray,
                Color.white, Color.white));
            m_North.add(m_HeaderPanel);

            m_LUNSelectionTable = new JTable();
            m_LUNSelectionModel = new LUNListTableModel(dialog, m_LUNSelectionTable);
            // The table's model is the sorting adapter, so table row numbers are sorted view rows.
            // Values are read back through the table's getValueAt, never the inner model, so a row
            // number and its LUN stay matched after a sort.
            m_sma = new SortModelAdapter(m_LUNSelectionModel);
            SortControl sc = new SortControl();
            sc.setSortableModel(m_sma);
            m_LUNSelectionTable.setModel(m_sma);
            sc.install(m_LUNSelectionTable, 1);

            JTableHeader header = m_LUNSelectionTable.getTableHeader();
            header.setReorderingAllowed(false);
            // Every row becomes 5 pixels taller than the table's default height, e.g. 16 becomes
            // 21.
            int iHeight = m_LUNSelectionTable.getRowHeight(0);
            iHeight += 5;
            m_LUNSelectionTable.setRowHeight(iHeight);

            // class objects are looked up once and cached in the static fields
            m_LUNSelectionTable.setDefaultRenderer(
                (class$javax$swing$JCheckBox == null) ? 
                   (class$javax$swing$JCheckBox = class$("javax.swing.JCheckBox")) : 
                       class$javax$swing$JCheckBox, new ConfigWizardEnableCellRenderer());
            m_LUNSelectionTable.setDefaultRenderer(
                (class$javax$swing$JLabel == null) ? 
                   (class$javax$swing$JLabel = class$("javax.swing.JLabel")) : 
                       class$javax$swing$JLabel, new BridgeConfigWizardConfiguredCellRenderer());
            m_LUNSelectionTable.setBackground(Color.white);
            m_LUNSelectionTable.setPreferredScrollableViewportSize(new Dimension(500, 300));
            m_LUNSelectionTable.setSelectionMode(
                ListSelectionModel.SINGLE_SELECTION);
            ListSelectionModel rowSM = m_LUNSelectionTable.getSelectionModel();
            rowSM.addListSelectionListener(new ListSelectionListener() {
                public void valueChanged(ListSelectionEvent e) {
                    // Adjusting events are skipped so a click or drag is handled once, on its
                    // final selection.
                    if (e.getValueIsAdjusting() == true) {
                        //ignore
                    } 
                    else {
                        //selection changed. 
                        if (m_bInit) {
                            //since the selection mode is SINGLE this is ok

                            int rowno = m_LUNSelectionTable.getSelectedRow();

                            // getSelectedRow gives -1 when the selection was cleared; nothing is
                            // changed then.
                            if (rowno == -1) {
                            }
                            else {

                                // Column 3 holds the BridgeLUN; rowno is a view index into the
                                // sorted table.
                                BridgeLUN lun = 
                                    (BridgeLUN)m_LUNSelectionTable.getValueAt(rowno, 3);
                                dialog.m_LUN = lun;

                                getDataModel().setValue("config.wizard.DoesLunExist", new Boolean(true));
                            }
                        } else {
                            //the table is still initializing
                        }
                    }
                }
            });
            // Columns 0 and 1 get min, max and preferred width all equal, so they stay fixed at
            // their header text width plus 40 pixels. For example, a 50-pixel label gives a
            // 90-pixel column.
            FontMetrics metrics = getFontMetrics(getFont());
            int iEnableWidth = metrics.stringWidth(
                HBAConstants.getString("Enable"));
            int iLUNNumberWidth = metrics.stringWidth(
                HBAConstants.getString("lun_"));
            m_LUNSelectionTable.
                getColumnModel().getColumn(0).setWidth((iEnableWidth) + 40);
            m_LUNSelectionTable.getColumnModel().getColumn(0).setMinWidth(
                (iEnableWidth) + 40);
            m_LUNSelectionTable.getColumnModel().getColumn(0).setMaxWidth(
                (iEnableWidth) + 40);
            m_LUNSelectionTable.getColumnModel().getColumn(0).setPreferredWidth(
                (iEnableWidth) + 40);

            m_LUNSelectionTable.getColumnModel().getColumn(1).setWidth(
                (iLUNNumberWidth) + 40);
            m_LUNSelectionTable.getColumnModel().getColumn(1).setMinWidth(
                (iLUNNumberWidth) + 40);
            m_LUNSelectionTable.getColumnModel().getColumn(1).setMaxWidth(
                (iLUNNumberWidth) + 40);
            m_LUNSelectionTable.getColumnModel().getColumn(1).setPreferredWidth(
                (iLUNNumberWidth) + 40);

            JScrollPane scrollPane = new JScrollPane(m_LUNSelectionTable);
            m_LUNSelectionTable.getColumnModel().getColumn(0).setCellEditor(
                new DefaultCellEditor(new JCheckBox()));

            combinePanel.setLayout(new BorderLayout());
            combinePanel.add(m_North, "North");
            combinePanel.add(m_Area, "Center");

            JPanel center = new JPanel();
            center.setBackground(Color.white);
            scrollPane.setBackground(Color.white);
            center.setLayout(new BorderLayout());
            // The constraint strings come from HBAConstants and must resolve to BorderLayout's
            // exact names. BorderLayout throws IllegalArgumentException for any other string.
            center.add(HBAConstants.getString("North"), combinePanel);
            center.add(HBAConstants.getString("Center"), scrollPane);
            center.addComponentListener(this);
            setBackground(Color.white);
            add(HBAConstants.getString("Center"), center);
            center.addComponentListener(this);
            enableMoveForward(true);
            // First fill uses whatever target and port the dialog holds at construction.
            // componentShown refills it each time the panel appears.
            m_LUNSelectionModel.updateLUNList(dialog.m_Target);

            m_LUNSelectionModel.updatePresentedPort(dialog.m_Port);
            // Set only after the first fill, so the selection listener ignores events raised by
            // it.
            m_bInit = true;

        }

        public void componentHidden(ComponentEvent e) {}

        public void componentMoved(ComponentEvent e) {}

        /**
         * The target or port may have changed on an earlier panel, so the list, port and header
         * are rebuilt on every show. The old row is restored first. findAndSelectNextUnconfig then
         * moves the selection to the first unconfigured LUN when one exists.
         */
        public void componentShown(ComponentEvent e) {
            Trace.warn("Got the following Target selected:  " + dialog.m_Target + ".");
            Trace.warn("Got the following Port selected:  " + dialog.m_Port + ".");
            int iSelectedRow = m_LUNSelectionTable.getSelectedRow();
            m_LUNSelectionModel.updateLUNList(dialog.m_Target);
            m_LUNSelectionModel.updatePresentedPort(dialog.m_Port);
            m_LUNSelectionTable.getSelectionModel().
                setSelectionInterval(iSelectedRow, iSelectedRow);
            findAndSelectNextUnconfig();


            // The header panel is swapped out rather than updated; the validate at the end lays
            // out the new one.
            m_North.remove(m_HeaderPanel);
            m_HeaderPanel = dialog.createDeviceInfo(dialog.m_Target,
                                                    dialog.m_Port,                                                    
                                                    null);
            m_North.add(m_HeaderPanel);
            // Same data model key the port panel writes, kept in step with dialog.m_Target.
            getDataModel().
                setValue("deviceReplacement.info.CurrentAdapter", dialog.m_Target);
            validate();
        }

        /**
         * Lays the panel out again on every resize of the centre panel, traced at level 900.
         */
        public void componentResized(ComponentEvent e) {
            final String strTrace =
                CLASS_NAME + ".componentResized";
            Trace.traceAt(900,
                          "IN " + strTrace + ".");
            validate();
            Trace.traceAt(900,
                          "OUT " + strTrace + ".");
        }

        // Selects the first LUN of the current target that is not yet marked configured.
        public BridgeLUN findAndSelectNextUnconfig() {

            int iIndex = 0;
            boolean bFound = false;
            BridgeLUN [] lunList = null;
            BridgeLUN lun = null;
            Vector lunVector = new Vector();

            // A null LUN list leaves the vector empty, so no LUN is chosen and nothing is
            // selected.
            lunList = dialog.m_Target.getLUNList();
            if (lunList != null) {
                for (int i = 0; i < lunList.length; i++) {
                    lunVector.add(lunList[i]);
                }
            }
            for (int i = 0; i < lunVector.size(); i++) {
                lun = (BridgeLUN)lunVector.elementAt(i);
                String searchString = null;
                String valueString = null;
                // The property key is the device key, then the target's identity, then the port
                // text, the LUN number and the configured key. The identity is the node WWN for a
                // Fibre LUN or the iSCSI name for an iSCSI LUN. The target must be an
                // FCBridgeTarget for a Fibre LUN and an IscsiTarget for an iSCSI LUN, or the cast
                // throws ClassCastException.
                if (lun.isFibreLun()) {
                    searchString = BridgeConstants.getString(
                        "Device_Configured_Device_Key") + 
                            ((FCBridgeTarget)dialog.m_Target).getNodeWWN() +
                        BridgeConstants.getString(
                        "presented_port_lower") + lun.getLunNumber() + BridgeConstants.getString("Device_Configured_Key");
                } else if (lun.isISCSILun()) {
                    searchString = BridgeConstants.getString(
                        "Device_Configured_Device_Key") + 
                        ((IscsiTarget)dialog.m_Target).getIscsiName() +
                        BridgeConstants.getString(
                        "presented_port_lower") + lun.getLunNumber() + BridgeConstants.getString(
                        "Device_Configured_Key");

                }

                valueString = ConfigWizardUtilities.getProperty(searchString);
                Trace.warn("Got the value of:  " + valueString + ".");
                // A LUN counts as unconfigured when its property is absent or equals the "false"
                // text, ignoring case. The first such LUN in target order wins and becomes
                // dialog.m_LUN.
                if ((valueString == null) || (
                    valueString.equalsIgnoreCase(
                    HBAConstants.getString("false")) == true)) {
                    bFound = true;
                    iIndex = i;
                    dialog.m_LUN = lun;
                    enableMoveForward(true);
                    break;

                }
            }
            // iIndex from the search is a position in the target's list, not a table row, since
            // the table may be sorted. The row is found again by comparing column 3 with
            // basicEquals.
            if (bFound) {
                bFound = false;

                for (int i = 0; i < m_LUNSelectionTable.getRowCount(); i++) {
                    BridgeLUN lunVal = (BridgeLUN)m_LUNSelectionTable.getValueAt(i, 3);

                    if (lunVal.basicEquals(dialog.m_LUN) == true) {
                        iIndex = i;
                        bFound = true;
                        break;
                    }
                }
                if (bFound) {
                    // changeSelection also scrolls the row into view while the table's autoscroll
                    // is on.
                    m_LUNSelectionTable.getSelectionModel().
                        setSelectionInterval(iIndex, iIndex);
                    Trace.warn("****Should be selecting Index:  " + iIndex + ".");
                    m_LUNSelectionTable.changeSelection(iIndex, 0, false, false);
                    m_LUNSelectionTable.validate();
                }

            }
            // When a match was found this is the same LUN stored in dialog.m_LUN; with an empty
            // list it is null.
            return lun;
        }
    }

    /**
     * Lists the bridge targets. Column 0 is a select checkbox and column 1 holds the BridgeTarget
     * object. Picking a row sets dialog.m_Target and the deviceReplacement.info.CurrentAdapter
     * data model value.
     */
    public static class ConfigWizardPortSelectionPanel 
        extends WizardPanel 
        implements ComponentListener {

        private final String CLASS_NAME = "ConfigWizardPortSelectionPanel";

        public JTable m_PortListTable = null;
        public PortListTableModel m_PortListModel = null;
        public SortModelAdapter m_sma = null;
        boolean m_bInit = false;
        private JPanel m_HeaderPanel = null;
        private JPanel m_North = new JPanel();
        private JTextArea m_Area = new JTextArea();
        private JPanel combinePanel = new JPanel();

        final PresentationWizardDialog dialog;

        public ConfigWizardPortSelectionPanel(PresentationWizardDialog dialogVal) {
            super(BridgeConstants.getString(
                "ConfigWizardPortSelectionPanelHeader"), null);
            dialog = dialogVal;

            m_HeaderPanel = new JPanel();
            m_HeaderPanel.setLayout(new BorderLayout());

            // Replaces the empty panel just made with a header for the target and port the dialog
            // holds at construction.
            m_HeaderPanel = dialog.createDeviceInfo(dialog.m_Target, 
                                       dialog.m_Port,                                        
                                       null);

            m_North = new JPanel();
            m_North.setBorder(new BevelBorder(
                BevelBorder.RAISED, Color.darkGray, Color.lightGray,
                Color.white, Color.white));
            m_North.add(m_HeaderPanel);

            m_Area = new JTextArea(BridgeConstants.getString(
                "ConfigWizardPortSelectionPanelText"));
            m_Area.setEditable(false);
            m_Area.setBorder(null);
            m_Area.setBackground(getBackground());
            m_Area.setRows(4);
            m_PortListTable = new JTable();
            m_PortListModel = new PortListTableModel(dialog,m_PortListTable);
            m_sma = new SortModelAdapter(m_PortListModel);
            SortControl sc = new SortControl();
            sc.setSortableModel(m_sma);
            m_PortListTable.setModel(m_sma);
            sc.install(m_PortListTable, 1);

            JTableHeader header = m_PortListTable.getTableHeader();
            header.setReorderingAllowed(false);
            // Unlike the LUN table, column resizing is off too, so the fixed widths below cannot
            // be dragged.
            header.setResizingAllowed(false);

            m_PortListTable.setDefaultRenderer(
                (class$javax$swing$JCheckBox == null) ? 
                   (class$javax$swing$JCheckBox = class$("javax.swing.JCheckBox")) : 
                       class$javax$swing$JCheckBox, new ConfigWizardSelectCellRenderer());
            m_PortListTable.setDefaultRenderer(
                (class$javax$swing$JLabel == null) ? 
                   (class$javax$swing$JLabel = class$("javax.swing.JLabel")) : 
                       class$javax$swing$JLabel, new BridgeConfigWizardConfiguredCellRenderer());

            m_PortListTable.setBackground(Color.white);
            m_PortListTable.setPreferredScrollableViewportSize(new Dimension(500, 300));
            m_PortListTable.setSelectionMode(
                ListSelectionModel.SINGLE_SELECTION);
            m_PortListTable.addMouseListener(
                new TableMouseHandler(this, dialog.m_Bridge));
            int iHeight = m_PortListTable.getRowHeight(0);
            iHeight += 5;
            m_PortListTable.setRowHeight(iHeight);
            ListSelectionModel rowSM = m_PortListTable.getSelectionModel();
            rowSM.addListSelectionListener(new ListSelectionListener() {
                public void valueChanged(ListSelectionEvent e) {
                    if (e.getValueIsAdjusting() == true) {
                        //ignore
                    } 
                    else {
                        //selection changed. 
                        if (m_bInit) {
                            //since the selection mode is SINGLE this is ok

                            int rowno = m_PortListTable.getSelectedRow();

                            if (rowno == -1) {
                            }
                            else {
                                // Column 1 holds the BridgeTarget; rowno is a view index into the
                                // sorted table.
                                dialog.m_Target = 
                                    (BridgeTarget)m_PortListTable.getValueAt(rowno, 
                                                             1);
                                Trace.warn(
                                    "Got the following Target selected from TABLE:  " +
                                    dialog.m_Target + ".");
                                getDataModel().
                                    setValue("deviceReplacement.info.CurrentAdapter", 
                                             dialog.m_Target);
                            }
                        } else {
                            //the table is still initializing
                        }
                    }
                }
            });

            FontMetrics metrics = getFontMetrics(getFont());
            int iSelectWidth = metrics.stringWidth(
                HBAConstants.getString("Device_Select"));

            // Columns 0 and 1 are both fixed to the Device_Select text width plus 25 pixels. For
            // example, a 40-pixel label gives 65-pixel columns.
            m_PortListTable.getColumnModel().getColumn(0).setWidth(
                (iSelectWidth) + 25);
            m_PortListTable.getColumnModel().getColumn(0).setMinWidth(
                (iSelectWidth) + 25);
            m_PortListTable.getColumnModel().getColumn(0).setMaxWidth(
                (iSelectWidth) + 25);
            m_PortListTable.getColumnModel().getColumn(0).setPreferredWidth(
                (iSelectWidth) + 25);

            m_PortListTable.getColumnModel().getColumn(1).setWidth(
                (iSelectWidth) + 25);
            m_PortListTable.getColumnModel().getColumn(1).setMinWidth(
                (iSelectWidth) + 25);
            m_PortListTable.getColumnModel().getColumn(1).setMaxWidth(
                (iSelectWidth) + 25);
            m_PortListTable.getColumnModel().getColumn(1).setPreferredWidth(
                (iSelectWidth) + 25);

            JScrollPane scrollPane = new JScrollPane(m_PortListTable);

            combinePanel.setLayout(new BorderLayout());
            combinePanel.add(m_North, "North");
            combinePanel.add(m_Area, "Center");
        
            JPanel center = new JPanel();
            center.setLayout(new BorderLayout());
            center.add(HBAConstants.getString("North"), combinePanel);
            center.add(HBAConstants.getString("Center"), scrollPane);
            center.addComponentListener(this);
            add(HBAConstants.getString("Center"), center);
            setBackground(Color.white);
            scrollPane.setBackground(Color.white);
            center.setBackground(Color.white);
            m_bInit = true;

        }

        public void componentHidden(ComponentEvent e) {}

        public void componentMoved(ComponentEvent e) {}

        /**
         * The header is rebuilt first because the target may have changed since the last show. The
         * model is then told the current target and the previous row is selected again.
         */
        public void componentShown(ComponentEvent e) {
            m_North.remove(m_HeaderPanel);
            m_HeaderPanel = dialog.createDeviceInfo(dialog.m_Target,
                                                    dialog.m_Port,                                                    
                                                    null);
            m_North.add(m_HeaderPanel);
            int iSelectedRow = m_PortListTable.getSelectedRow();
            m_PortListModel.setSelectedTarget(dialog.m_Target);
            m_PortListTable.getSelectionModel().
                setSelectionInterval(iSelectedRow, iSelectedRow);
            getDataModel().
                setValue("deviceReplacement.info.CurrentAdapter", dialog.m_Target);
            validate();
        }

        public void componentResized(ComponentEvent e) {
            final String strTrace =
                CLASS_NAME + ".componentResized";
            Trace.traceAt(900,
                          "IN " + strTrace + ".");
            validate();
            Trace.traceAt(900,
                          "OUT " + strTrace + ".");
        }

        private static class TableMouseHandler extends MouseAdapter {
            private Bridge m_BridgeRef = null;
            private final ConfigWizardPortSelectionPanel panel;

            public TableMouseHandler(ConfigWizardPortSelectionPanel panelIn, Bridge bridgeIn) {
                panel = panelIn;
                m_BridgeRef = bridgeIn;
            }

            public void mouseReleased(MouseEvent e) {
                int col = panel.m_PortListTable.columnAtPoint(e.getPoint());
                int row = panel.m_PortListTable.rowAtPoint(e.getPoint());
                if (SwingUtilities.isLeftMouseButton(e) && e.getClickCount() > 1) {
                }
            }
        }


    }

}
