package com.rennemex.qms.hba.ui;
import com.rennemex.qms.hba.Adapter;
import com.rennemex.qms.hba.ConnectionListener;
import com.rennemex.qms.hba.Device;
import com.rennemex.qms.hba.FibreAdapter;
import com.rennemex.qms.hba.HBAConstants;
import com.rennemex.qms.hba.Host;
import com.rennemex.qms.hba.ProtoHost;
import com.rennemex.qms.hba.ui.wizard.WizardPanel;
import com.rennemex.ui.tools.SortControl;
import com.rennemex.ui.tools.SortModelAdapter;
import com.rennemex.util.Trace;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Vector;

import javax.swing.DefaultCellEditor;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.ScrollPaneConstants;
import javax.swing.border.BevelBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.JTableHeader;

/**
 * The dialog holds m_Host, m_Adapter, m_Device, m_PersistListTable and Items. The nested panel
 * reads these and also writes m_Device and m_PersistListTable.
 */
public class ConfigWizardDialog extends JDialog implements ConnectionListener
{

    Host m_Host = null;
    Adapter m_Adapter = null;
    Vector m_AdapterList = null;
    String[] Items = null;

    JTable m_PersistListTable = null;

    Device m_Device = null;
    /**
     * These are filled on first use in the panel constructor and reused after that.
     */
    static Class class$javax$swing$JCheckBox;
    static Class class$javax$swing$JComboBox;

    // ConfigWizardDialog.ConfigWizardTargetPersistentBindingPanel
    public static class ConfigWizardTargetPersistentBindingPanel extends WizardPanel implements ComponentListener
    {

        private final String CLASS_NAME = "ConfigWizardTargetPersistentBindingPanel";
        private AdapterInfoTopPanel m_HeaderPanel = null;
        public TargetIdComboBoxEditor m_TargetIdComboBoxEditor = null;
        private Vector m_AdapterList = null;
        private JLabel m_FailoverLabel = null;

        JScrollPane m_ScrollPane = null;
        PersistentBindingTableModel m_PersistentBindingTableModel = null;
        JPopupMenu popup = null;
        JPanel north = null;
        JCheckBox m_EnableAllCheckBox = new JCheckBox();
        public SortModelAdapter m_sma = null;
        final ConfigWizardDialog dialog;

        /**
         * The dialog's m_Host and m_Adapter must be set before construction. m_Adapter is cast to
         * FibreAdapter for every adapter, including SCSI ones. The table and its editors are built
         * even when the adapter has no devices.
         */
        public ConfigWizardTargetPersistentBindingPanel(ConfigWizardDialog dialog)
        {
            super(HBAConstants.getString("ConfigWizardHBATargetPersistentBindingPanelHeader"), null);
            this.dialog = dialog;

            m_EnableAllCheckBox.addActionListener(new ActionListener()
            {
                public void actionPerformed(ActionEvent e)
                {
                    enableAllPressed();
                }
            });
            m_AdapterList = dialog.m_Host.getRealAdapterList();

            // This writes the owning dialog's m_Device: the first real device, or null when the
            // list is empty.
            if (dialog.m_Adapter.getRealDeviceList().size() > 0)
            {
                dialog.m_Device = (Device) dialog.m_Adapter.getRealDeviceList().elementAt(0);
            }
            else
            {
                dialog.m_Device = null;
            }

            m_FailoverLabel = new JLabel("  No devices found skipping target persistent binding configuration.");

            //
            // create components for panel
            //
            m_HeaderPanel = new AdapterInfoTopPanel(dialog.m_Adapter.isSCSIAdapter(),
                                                             true,
                                                             ((FibreAdapter) dialog.m_Adapter).isVirtualAdapter(),
                                                             ((FibreAdapter) dialog.m_Adapter).isSchultzFCoEAdapter());

            m_HeaderPanel.setHostName(dialog.m_Host.getHostName());

            if (dialog.m_Adapter.isSCSIAdapter())
            {
                m_HeaderPanel.setPort(dialog.m_Adapter.getRealPortNumber() + "",
                                      ((FibreAdapter) dialog.m_Adapter).isVirtualAdapter());
                m_HeaderPanel.setAdapterName(dialog.m_Adapter.getHardwareType());
            }
            else
            {
                // set Fibre specific data, plus the MAC for FCoE adapters
                m_HeaderPanel.setAdapterName(dialog.m_Adapter.getHardwareType());
                m_HeaderPanel.setPort(dialog.m_Adapter.getRealPortNumber() + "",
                                      ((FibreAdapter) dialog.m_Adapter).isVirtualAdapter());
                m_HeaderPanel.setPortName(((FibreAdapter) dialog.m_Adapter).getPortName());
                m_HeaderPanel.setNodeName(((FibreAdapter) dialog.m_Adapter).getNodeName());
                m_HeaderPanel.setPortID(((FibreAdapter) dialog.m_Adapter).getPortID());
                if (((FibreAdapter) dialog.m_Adapter).isSchultzFCoEAdapter())
                {
                    m_HeaderPanel.setMAC(((FibreAdapter) dialog.m_Adapter).getFCoEMAC());
                }
            }

            // bordered panel holding the header panel
            north = new JPanel();
            north.setBorder(new BevelBorder(BevelBorder.RAISED,
                                            java.awt.Color.darkGray,
                                            java.awt.Color.lightGray,
                                            java.awt.Color.white,
                                            java.awt.Color.white));
            north.add(m_HeaderPanel);

            //
            // Create the table then add it to the center panel
            //

            // create the model for the whole thing
            m_PersistentBindingTableModel = new PersistentBindingTableModel (dialog,
                m_EnableAllCheckBox);

            // The table is stored on the dialog, which shares it with this panel. Every later call
            // on dialog.m_PersistListTable refers to this instance.
            dialog.m_PersistListTable = new JTable();

            JTableHeader header = dialog.m_PersistListTable.getTableHeader();
            header.addMouseListener(new MouseAdapter()
            {
                public void mouseReleased(MouseEvent e)
                {
                    header_mouseReleased(e);
                }
            });

            // sortable view over the model
            m_sma = new SortModelAdapter(m_PersistentBindingTableModel);
            SortControl sc = new SortControl();
            sc.setSortableModel(m_sma);
            sc.install (dialog.m_PersistListTable, 3, false);
            // The table shows the sort adapter, not the raw model. Code that works with model
            // rows, such as the all/invert loops, goes through the model directly.
            dialog.m_PersistListTable.setModel(m_sma);
            header.setReorderingAllowed(false);
            dialog.m_PersistListTable.setVisible(true);

            // Rows get 5 pixels more than the default height, e.g. 16 becomes 21.
            int iHeight = dialog.m_PersistListTable.getRowHeight(0);
            iHeight += 5;
            dialog.m_PersistListTable.setRowHeight(iHeight);

            // Renderers are keyed by column class. They apply to columns whose getColumnClass
            // returns JCheckBox or JComboBox. The Class objects are looked up once and cached in
            // the static fields.
            dialog.m_PersistListTable.setDefaultRenderer ((class$javax$swing$JCheckBox == null) ?
                                    (class$javax$swing$JCheckBox = ConfigWizardDialog.class$ ("javax.swing.JCheckBox")) : class$javax$swing$JCheckBox,
                                    new ConfigWizardBindCellRenderer ());
            dialog.m_PersistListTable.setDefaultRenderer ((class$javax$swing$JComboBox == null) ?
                                    (class$javax$swing$JComboBox = ConfigWizardDialog.class$ ("javax.swing.JComboBox")) : class$javax$swing$JComboBox,
                                    new ConfigWizardTargetIDCellRenderer (dialog.m_Host));
            dialog.m_PersistListTable.setBackground(java.awt.Color.white);
            dialog.m_PersistListTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

            // Add the mouse handlers
            dialog.m_PersistListTable.addMouseListener(new TableMouseHandler(this,dialog.m_Host));

            // row selection events
            ListSelectionModel rowSM = dialog.m_PersistListTable.getSelectionModel();
            rowSM.addListSelectionListener(new ListSelectionListener()
            {
                public void valueChanged(ListSelectionEvent e)
                {
                }
            });

            FontMetrics metrics = getFontMetrics(this.getFont ());

            // Set The width for the table.
            // WWNN width
            int iWWNColumnWidth = metrics.stringWidth(HBAConstants.getString("config_wwn_metric_string"));
            // Port_ID, FCID, or LoopID column width
            int iPortIDColumnWidth = metrics.stringWidth(HBAConstants.getString("config_port_id_metric_string"));
            // Bind Width
            int iBindWidth   = metrics.stringWidth("Bind");
            // Type Width
            int iTypeWidth = metrics.stringWidth("Type");
            metrics.stringWidth("Target ID");
            metrics.stringWidth("Data Rate");

            // Bind is fixed at the label width plus 35, e.g. 24 + 35 = 59 (min = max). Type and
            // column 2 only get a minimum and can grow. Columns 3 and 4 are fixed. Column 5 keeps
            // its default width.
            dialog.m_PersistListTable.getColumnModel().getColumn(0).setWidth(iBindWidth + 35);
            dialog.m_PersistListTable.getColumnModel().getColumn(0).setMinWidth(iBindWidth + 35);
            dialog.m_PersistListTable.getColumnModel().getColumn(0).setMaxWidth(iBindWidth + 35);
            dialog.m_PersistListTable.getColumnModel().getColumn(0).setPreferredWidth(iBindWidth + 35);
            dialog.m_PersistListTable.getColumnModel().getColumn(1).setWidth(iTypeWidth + 40);
            dialog.m_PersistListTable.getColumnModel().getColumn(1).setMinWidth(iTypeWidth + 40);
            dialog.m_PersistListTable.getColumnModel().getColumn(1).setPreferredWidth(iTypeWidth + 40);
            dialog.m_PersistListTable.getColumnModel().getColumn(2).setWidth(iWWNColumnWidth);
            dialog.m_PersistListTable.getColumnModel().getColumn(2).setMinWidth(iWWNColumnWidth);
            dialog.m_PersistListTable.getColumnModel().getColumn(2).setPreferredWidth(iWWNColumnWidth);
            dialog.m_PersistListTable.getColumnModel().getColumn(3).setWidth(iWWNColumnWidth + 15);
            dialog.m_PersistListTable.getColumnModel().getColumn(3).setMinWidth(iWWNColumnWidth + 15);
            dialog.m_PersistListTable.getColumnModel().getColumn(3).setMaxWidth(iWWNColumnWidth + 15);
            dialog.m_PersistListTable.getColumnModel().getColumn(3).setPreferredWidth(iWWNColumnWidth + 15);
            dialog.m_PersistListTable.getColumnModel().getColumn(4).setWidth(iPortIDColumnWidth + 10);
            dialog.m_PersistListTable.getColumnModel().getColumn(4).setMinWidth(iPortIDColumnWidth + 10);
            dialog.m_PersistListTable.getColumnModel().getColumn(4).setMaxWidth(iPortIDColumnWidth + 10);
            dialog.m_PersistListTable.getColumnModel().getColumn(4).setPreferredWidth(iPortIDColumnWidth + 10);

            // This is an estimate of the preferred width, padded differently from the column
            // widths above, with 250 pixels left for the remaining columns. Example: Bind 24, Type
            // 26, WWN 120, Port ID 50 gives 29 + 31 + 130 + 130 + 55 + 250 = 625.
            int iTotalWidth = (iBindWidth + 5) + (iTypeWidth + 5) +
                              (iWWNColumnWidth + 10) + (iWWNColumnWidth + 10) +
                              (iPortIDColumnWidth + 5) + (250);

            Trace.warn("The total width is:  " + iTotalWidth + ".");

            System.out.println("The Row Count from the table is:  " + dialog.m_PersistListTable.getRowCount() + ".");

            // Example: a 21-pixel row height and 4 rows give 84. With no rows the preferred height
            // is 0.
            int iTotalHeight = iHeight * dialog.m_PersistListTable.getRowCount();

            Dimension dim = new Dimension();
            dim.setSize(iTotalWidth,
                        iTotalHeight);

            // The same size is used for the viewport, so the scroll pane asks for room to show
            // every row at once.
            dialog.m_PersistListTable.setPreferredSize(dim);
            dialog.m_PersistListTable.setPreferredScrollableViewportSize(dim);

            // Items must be built before the Target ID editor is created, because the editor is
            // handed dialog.Items.
            dialog.buildItems();

            // Combo box editor for the Target ID column
            m_TargetIdComboBoxEditor = new TargetIdComboBoxEditor(dialog,
                    dialog.Items);
            dialog.m_PersistListTable.getColumnModel().getColumn(0)
                    .setCellEditor(new DefaultCellEditor(new JCheckBox()));
            // Column 5 is the Target ID column. Its values are chosen from Items.
            dialog.m_PersistListTable.getColumnModel().getColumn(5).setCellEditor(m_TargetIdComboBoxEditor);

            // the basic structure of the panel
            JPanel center = new JPanel();
            m_ScrollPane = null;
            JPanel tablePanel = new JPanel();
            m_EnableAllCheckBox.setText(HBAConstants.getString("bind_all"));

            tablePanel.setLayout(new BorderLayout());
            // With no devices the label replaces the table in the scroll pane. The "bind all"
            // checkbox is still added above it.
            if (dialog.m_Adapter.getRealDeviceList().size() > 0)
            {
                m_ScrollPane = new JScrollPane(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED,
                                                  ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);

                m_ScrollPane.getViewport().add(dialog.m_PersistListTable);

            }
            else
            {
                m_ScrollPane = new JScrollPane(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED,
                                                  ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
                m_ScrollPane.getViewport().add(m_FailoverLabel);
            }

            center.setBackground(java.awt.Color.white);
            m_ScrollPane.setBackground(java.awt.Color.white);

            center.setLayout(new BorderLayout());
            tablePanel.add("Center", m_ScrollPane);
            tablePanel.add("North", m_EnableAllCheckBox);

            center.add("Center", tablePanel);
            center.add("North", north);
            center.addComponentListener(this);

            setBackground(java.awt.Color.white);

            add("Center", center);

            center.addComponentListener(this);

            // Moving forward stays enabled even with no devices, so the wizard can skip this step
            // as the label says.
            enableMoveForward(true);

            // setSelected does not fire the checkbox's ActionListener, so syncing the box here
            // never re-runs enableAll or disableAll.
            if (m_PersistentBindingTableModel.areAllEnabled())
            {
                m_EnableAllCheckBox.setSelected(true);
            }
            else
            {
                m_EnableAllCheckBox.setSelected(false);
            }
        }

        /**
         * By the time this runs, the click has already changed the checkbox, so its new state
         * decides whether to bind or unbind.
         */
        final void enableAllPressed()
        {
            if (m_EnableAllCheckBox.isSelected())
            {
                enableAll();
            }
            else
            {
                disableAll();
            }

        }

        // Popup menu for the Bind column -> Bind/Unbind
        void header_mouseReleased(MouseEvent e)
        {
            int iSelectedColumn = dialog.m_PersistListTable.columnAtPoint(e.getPoint());
            int iSelectedRow = dialog.m_PersistListTable.rowAtPoint(e.getPoint());

            // Any earlier popup is hidden first, so even a click rejected below still closes it.
            if (popup != null)
                popup.setVisible(false);

            int iColumn = 0;

            // WINDOWS IS 4
            int iModifier = 4;
            // OSX IS 18
            if (System.getProperty("os.name").startsWith("Mac OS X"))
                iModifier = 18;

            // Only an exact modifier match opens the menu: 4 is InputEvent.BUTTON3_MASK, and 18 is
            // BUTTON1_MASK (16) plus CTRL_MASK (2). A right click with Shift held gives another
            // value and is ignored. The check for 4 applies on every platform, so a right click
            // also works on Mac.
            if ((e.getModifiers() != iModifier) &&
                (e.getModifiers() != 4))
                return;

            boolean bEnableAll = false;
            boolean bDisableAll = false;
            int rowCount = m_PersistentBindingTableModel.getRowCount();
            Device checkDevice = null;
            // Offer "bind all" only if some device is unbound and "unbind all" only if some device
            // is bound. Null devices count for neither. With no rows, only "invert" is offered.
            for (int i = 0; i < rowCount; i++)
            {
                checkDevice = m_PersistentBindingTableModel.getDevice(i);
                if (checkDevice != null)
                {
                    if (checkDevice.isBound() == false)
                    {
                        bEnableAll = true;
                    }
                    else
                    {
                        bDisableAll = true;
                    }
                }
            }

            // iColumn is 0, so this branch is only reached when columnAtPoint returns -1 (click
            // past the last column). Such clicks always return.
            if (iSelectedColumn < iColumn)
            {
                if (dialog.m_Host instanceof ProtoHost)
                {
                    if (iSelectedColumn == 0)
                    {
                    }
                    else
                    {
                        return;
                    }
                }
                else
                    return;
            }

            JMenuItem enableAll, disableAll, invertState;

            popup = new JPopupMenu();
            boolean bDisplay = false;

            // Only the Bind column gets menu items. For other columns bDisplay stays false and
            // nothing is shown, but the selection is still cleared below.
            if (iSelectedColumn == 0)
            {
                if (bEnableAll)
                {
                    enableAll = new JMenuItem(HBAConstants.getString("bind_all"));
                    enableAll.addMouseListener(new MouseAdapter()
                    {
                        public void mousePressed(MouseEvent e)
                        {
                            enableAlljButton_mousePressed(e);
                        }
                    });
                    popup.add(enableAll);
                    bDisplay = true;
                }

                if (bDisableAll)
                {
                    disableAll = new JMenuItem(HBAConstants.getString("unbind_all"));
                    disableAll.addMouseListener(new MouseAdapter()
                    {
                        public void mousePressed(MouseEvent e)
                        {
                            disableAlljButton_mousePressed(e);
                        }
                    });
                    popup.add(disableAll);
                    bDisplay = true;
                }

                // The checkbox is re-synced each time the popup is built, in case cell edits
                // changed the bindings.
                if (m_PersistentBindingTableModel.areAllEnabled())
                {
                    m_EnableAllCheckBox.setSelected(true);
                }
                else
                {
                    m_EnableAllCheckBox.setSelected(false);
                }

                invertState = new JMenuItem(HBAConstants.getString("fibre_lun_cfg_invert_state"));
                invertState.addMouseListener(new MouseAdapter()
                {
                    public void mousePressed(MouseEvent e)
                    {
                        invertStatejButton_mousePressed(e);
                    }
                });
                popup.add(invertState);
                bDisplay = true;
            }

            dialog.m_PersistListTable.clearSelection();
            // The popup opens 20 pixels right of the clicked cell's left edge, at the cell's
            // vertical center.
            if (bDisplay)
                popup.show(e.getComponent(),
                           (int) dialog.m_PersistListTable.getCellRect(iSelectedRow,
                                                                            iSelectedColumn,
                                                                            true).getX() + 20,
                           (int) dialog.m_PersistListTable.getCellRect(iSelectedRow,
                                                                            iSelectedColumn,
                                                                            true).getCenterY());
        }

        private void enableAll()
        {
            int maxCols = dialog.m_PersistListTable.getColumnCount();
            int maxRows = dialog.m_PersistListTable.getRowCount();
            int col = 3;
            Device[] devices = null;
            devices = m_PersistentBindingTableModel.getAllDeviceObjects();

            for (int i = 0; i < devices.length; i++)
            {
                if (devices[i] != null)
                {
                    // Only visible devices without failover data are bound outright. Other devices
                    // are bound only while unconfigured, after their multipath control is reset to
                    // 0. Configured failover or hidden devices keep their state, so the model may
                    // still not report all enabled afterwards.
                    if (devices[i].isVisible() &&
                        !dialog.hasFailoverData(devices[i]))
                    {
                        // plain device
                        devices[i].setBound(true);

                        dialog.setDefaultBindID(devices[i].getAdapter(), devices[i]);
                    }
                    else
                    {
                        if (devices[i].isUnconfigured())
                        {
                            devices[i].setNewMultiPathControl((char) 0);

                            devices[i].setBound(true);
                            dialog.setDefaultBindID(devices[i].getAdapter(), devices[i]);
                        }
                    }
                }
            }
            // Force a redraw of both models
            m_sma.fireTableDataChanged ();
            m_PersistentBindingTableModel.fireTableDataChanged();

            // Re-sync the checkbox from the model rather than forcing it on, because the filter
            // above can leave some devices unbound.
            if (m_PersistentBindingTableModel.areAllEnabled())
            {
                m_EnableAllCheckBox.setSelected(true);
            }
            else
            {
                m_EnableAllCheckBox.setSelected(false);
            }
            validate();

        }

        void enableAlljButton_mousePressed(MouseEvent e)
        {
            enableAll();
        }

        private void disableAll()
        {
            int maxCols = dialog.m_PersistListTable.getColumnCount();
            int maxRows = dialog.m_PersistListTable.getRowCount();
            int col = 3;
            Device[] devices = null;
            // loop devices and set state

            devices = m_PersistentBindingTableModel.getAllDeviceObjects();

            for (int i = 0; i < devices.length; i++)
            {
                if (devices[i] != null)
                {
                    // Unlike enableAll, this has no visibility or failover filter: every non-null
                    // device is unbound.
                    devices[i].setBound(false);

                    dialog.setDefaultUnBindID(devices[i].getAdapter(), devices[i]);
                }
            }
            m_sma.fireTableDataChanged ();

            m_PersistentBindingTableModel.fireTableDataChanged();

            if (m_PersistentBindingTableModel.areAllEnabled())
            {
                m_EnableAllCheckBox.setSelected(true);
            }
            else
            {
                m_EnableAllCheckBox.setSelected(false);
            }
            validate();

        }

        void disableAlljButton_mousePressed(MouseEvent e)
        {
            disableAll();
        }

        void invertStatejButton_mousePressed(MouseEvent e)
        {

            int maxCols = dialog.m_PersistListTable.getColumnCount();
            int maxRows = dialog.m_PersistListTable.getRowCount();
            int col = 3;
            Device[] devices = null;
            devices = m_PersistentBindingTableModel.getAllDeviceObjects();

            for (int i = 0; i < devices.length; i++)
            {
                if (devices[i] != null)
                {
                    // The new state is stored right away, so a device that fails both tests below
                    // still ends up bound, but no default bind ID is assigned to it here.
                    boolean bBound = devices[i].isBound() ? false : true;

                    devices[i].setBound(bBound);

                    if (bBound)
                    {
                        if (devices[i].isVisible() &&
                            !dialog.hasFailoverData(devices[i]))
                        {
                            // plain device
                            devices[i].setBound(true);
                            dialog.setDefaultBindID(devices[i].getAdapter(), devices[i]);
                        }
                        else
                        {
                            if (devices[i].isUnconfigured())
                            {
                                devices[i].setNewMultiPathControl((char) 0);

                                devices[i].setBound(true);
                                dialog.setDefaultBindID(devices[i].getAdapter(), devices[i]);
                            }
                        }
                    }
                    else
                    {
                        dialog.setDefaultUnBindID(devices[i].getAdapter(), devices[i]);

                    }

                }
            }
            m_sma.fireTableDataChanged ();

            m_PersistentBindingTableModel.fireTableDataChanged();

            if (m_PersistentBindingTableModel.areAllEnabled())
            {
                m_EnableAllCheckBox.setSelected(true);
            }
            else
            {
                m_EnableAllCheckBox.setSelected(false);
            }
            validate();

        }

        public void componentHidden (ComponentEvent e)
        {
        }

        public void componentMoved (ComponentEvent e)
        {
        }

        public void componentResized (ComponentEvent e)
        {
        }

        public void componentShown (ComponentEvent e)
        {
        }

    }

}
