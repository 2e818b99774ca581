/*
 * Shows one adapter's target devices in a sortable table where the user binds or unbinds each
 * device and picks its target ID, then saves the pending changes to the host or cancels them.
 * Edits come from the bind column, the bind-all checkbox, the header popup and the target-ID combo
 * editor, and change Device objects in place. Each bind or unbind goes through setDefaultBindID or
 * setDefaultUnBindID, which end in validateBindConfiguration to settle failover binds and repair
 * clashing or out-of-range target IDs. Saving runs the shared-device and shared-LUN policy checks
 * in shouldConfigure, may post requests to other hosts that share storage, and posts request 9 for
 * this host; its asynchronous reply in response commits or discards the pending state. The option
 * list Items is shared state that buildItems rebuilds before each target-ID edit, and
 * configuration or visibility changes swap the scroll pane content between the table and a
 * no-devices label.
 */
package com.rennemex.qms.hba.ui;

import com.rennemex.qms.hba.Adapter;
import com.rennemex.qms.hba.AdapterSubSystemID;
import com.rennemex.qms.hba.AdapterSubSystemIDs;
import com.rennemex.qms.hba.ConfigPolicy;
import com.rennemex.qms.hba.ConfigurationListener;
import com.rennemex.qms.hba.ConnectionManager;
import com.rennemex.qms.hba.Device;
import com.rennemex.qms.hba.FibreAdapter;
import com.rennemex.qms.hba.HBAConstants;
import com.rennemex.qms.hba.Host;
import com.rennemex.qms.hba.LUN;
import com.rennemex.qms.hba.ProtoHost;
import com.rennemex.qms.hba.ShareMap;
import com.rennemex.qms.hba.SupportedPlatforms;
import com.rennemex.qms.hba.SupportedVersions;
import com.rennemex.qms.hba.com.Com;
import com.rennemex.qms.hba.com.ComResponse;
import com.rennemex.qms.hba.com.ComUtil;
import com.rennemex.qms.hba.rpc.AdapterList;
import com.rennemex.qms.hba.rpc.PStatus;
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
import javax.swing.SwingUtilities;
import javax.swing.border.BevelBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.JTableHeader;

/**
 * Serves as the Com responder for its own save request (response) and as a component listener on
 * itself and on every scroll pane it creates. It also listens for host configuration changes and
 * answers componentUpdated with whether unsaved bind or target-ID edits exist.
 */
public class AdapterTargetPersistentBindingTabPanel extends JPanel implements ComResponse,
                                                                              ComponentListener,
                                                                              ConfigurationListener,
                                                                              ComponentUpdated
{
    /**
     * Prefix for the IN and OUT trace messages written by the selection listener and
     * componentResized.
     */
    private final String CLASS_NAME = "AdapterTargetPersistentBindingTabPanel";

    /**
     * Public so the static nested editor and mouse handler can read rows through it. Its model is
     * the sort wrapper m_sma, so row indexes given to it are view indexes.
     */
    public JTable m_PersistListTable = null;
    private AdapterInfoTopPanel m_HeaderPanel = null;
    /**
     * Editor installed on column 5; it refills its combo box from Items each time an edit starts.
     */
    public TargetIdComboBoxEditor m_TargetIdComboBoxEditor = null;
    /**
     * Real adapter list of m_Host, taken once in the constructor. Share lookups, default ID
     * assignment and bind validation walk every adapter in it, not only m_Adapter.
     */
    private Vector m_AdapterList = null;
    private JLabel m_FailoverLabel = null;
    public Host m_Host = null;
    /**
     * Device of the row last looked up by buildItems(int) or buildItems(); null when the lookup
     * finds no row.
     */
    public Device m_Device = null;
    public Adapter m_Adapter = null;
    JScrollPane m_ScrollPane = null;
    JPanel m_TablePanel = null;
    /**
     * Base model whose rows are m_Adapter's real devices; bulk edits fire change events on it and
     * on m_sma.
     */
    PersistentBindingTableModel m_PersistentBindingTableModel = null;
    /**
     * Header popup built by the last accepted header click; it is hidden before a new one is
     * built.
     */
    JPopupMenu popup = null;
    /**
     * One shares dialog reused by both display methods; each call clears it before filling it.
     */
    private SharedObjectsDialog m_SharesDialog = null;
    private AdapterSubSystemIDs m_AdapterSubSystemIDs = AdapterSubSystemIDs.instance();
    /**
     * Target-ID choices for the row being edited. buildItems replaces the array and
     * TargetIdComboBoxEditor reorders and reads it, so its content only fits the row passed to the
     * latest buildItems call.
     */
    String[] Items = null;
    /**
     * Sorting wrapper around m_PersistentBindingTableModel and the model the table shows.
     */
    public SortModelAdapter m_sma = null;
    /**
     * Bind-all checkbox above the table. Its ticked state is recomputed from areAllEnabled after
     * every edit and on every model getValueAt call, so it always follows the devices.
     */
    JCheckBox m_EnableAllCheckBox = new JCheckBox();

    /**
     * Requires a non-null host and an adapter that is a FibreAdapter, since the header setup casts
     * it on both branches. Builds the header panel, table, renderers, editors and buttons, and
     * chooses between the table and the no-devices label by the adapter's current device count. It
     * then registers for host configuration changes and runs validateBindConfiguration once before
     * syncing the bind-all checkbox, so the first paint shows settled binds and IDs.
     */
    public AdapterTargetPersistentBindingTabPanel
    (Host host, Adapter adapter)
    {
        super();
        m_Host = host;
        m_AdapterList = m_Host.getRealAdapterList();
        m_Adapter = adapter;

        // The action fires after the checkbox has toggled, so enableAllPressed reads the new
        // ticked state and binds or unbinds everything to match it.
        m_EnableAllCheckBox.addActionListener
        (
            new ActionListener()
            {
                public void actionPerformed(ActionEvent e)
                {
                    enableAllPressed();
                }
            }
        );

        // The "no devices" label is always created, since the adapter may lose its devices later.
        m_FailoverLabel = new JLabel(HBAConstants.getString("No_Devices_Found"));
        if(adapter.getDeviceCount() == 0)
        {
            m_Device = null;
        }

        m_HeaderPanel =
            new AdapterInfoTopPanel(m_Adapter.isSCSIAdapter(),
                                    true,
                                    ((FibreAdapter)m_Adapter).isVirtualAdapter());

        m_HeaderPanel.setHostName(m_Host.getHostName());

        // SCSI adapters show only the hardware type and port; other adapters also show port name,
        // node name and port ID read through the FibreAdapter view of the same object.
        if(m_Adapter.isSCSIAdapter())
        {
            m_HeaderPanel.setAdapterName(m_Adapter.getHardwareType());
            m_HeaderPanel.setPort(m_Adapter.getRealPortNumber()+"",
                                  ((FibreAdapter)m_Adapter).isVirtualAdapter());
        }
        else
        {
            m_HeaderPanel.setPort(m_Adapter.getRealPortNumber()+"",
                                  ((FibreAdapter)m_Adapter).isVirtualAdapter());
            m_HeaderPanel.setAdapterName(m_Adapter.getHardwareType());
            m_HeaderPanel.setPortName(((FibreAdapter)m_Adapter).getPortName());
            m_HeaderPanel.setNodeName(((FibreAdapter)m_Adapter).getNodeName());
            m_HeaderPanel.setPortID(((FibreAdapter)m_Adapter).getPortID());
        }
        JPanel north = new JPanel();
        north.setBorder(
                new BevelBorder(BevelBorder.RAISED, Color.darkGray, Color.lightGray, Color.white,Color.white));
        north.add(m_HeaderPanel);

        // The model gets the checkbox so that its getValueAt and setValueAt can keep the checkbox
        // in step with the bind state.
        m_PersistentBindingTableModel = new PersistentBindingTableModel(this,m_EnableAllCheckBox);
        m_PersistListTable = new JTable();
        JTableHeader header = m_PersistListTable.getTableHeader();
        // Header releases open the bind popup; filtering by modifier and column happens in
        // header_mouseReleased.
        header.addMouseListener(new MouseAdapter()
        {
            public void mouseReleased(MouseEvent ev)
            {
                header_mouseReleased(ev);
            }
        });
        // The table shows the sort wrapper m_sma rather than the base model, so clicks and
        // selections arrive as view rows, while the bulk edit methods work on the base model's
        // device list directly.
        m_sma = new SortModelAdapter (m_PersistentBindingTableModel);
        SortControl sc = new SortControl();
        sc.setSortableModel(m_sma);
        sc.install(m_PersistListTable,3,false);
        m_PersistListTable.setModel(m_sma);
        
        // Code in this class addresses columns by fixed position (0 for bind, 5 for target ID),
        // which relies on the columns never being dragged to new places.
        header.setReorderingAllowed(false);
        m_PersistListTable.setVisible(true);
        // Renderers are keyed by column class: getColumnClass reports JCheckBox for column 0 and
        // JComboBox for column 5, so those columns paint with the bind and target-ID renderers.
        // The class objects are loaded once and cached in the static fields at the end of the
        // class.
        m_PersistListTable.setDefaultRenderer
                (checkBoxClass == null ? (checkBoxClass = classForName("javax.swing.JCheckBox")) : checkBoxClass,
                 new ConfigWizardBindCellRenderer());
        m_PersistListTable.setDefaultRenderer
                (comboBoxClass == null ? (comboBoxClass = classForName("javax.swing.JComboBox")) : comboBoxClass,
                 new ConfigWizardTargetIDCellRenderer(m_Host));
        m_PersistListTable.setBackground(Color.white);
        m_PersistListTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        // The mouse handler opens the device information dialog on double-clicks in the
        // descriptive columns.
        m_PersistListTable.addMouseListener(new TableMouseHandler(this,m_Host));

        // Takes the height of row 0 and makes every row 5 pixels taller, e.g. 16 becomes 21.
        int iHeight = m_PersistListTable.getRowHeight(0);
        iHeight = iHeight + 5;
        m_PersistListTable.setRowHeight(iHeight);

        ListSelectionModel rowSM = m_PersistListTable.getSelectionModel();
        // This selection listener only writes the event and anchor index to the console and trace;
        // it changes no state.
        rowSM.addListSelectionListener(new ListSelectionListener()
        {
            public void valueChanged(ListSelectionEvent e)
            {
                System.out.println("***Event "+e.toString()+".");
                String strTrace = CLASS_NAME+".ListSelectionListener.valueChanged";
                Trace.traceAt(Trace.LEVEL_LOW,"IN "+strTrace+".");

                ListSelectionModel lsm = (ListSelectionModel)e.getSource();
                System.out.println("***Selection Index "+lsm.getAnchorSelectionIndex()+".");
                Trace.traceAt(Trace.LEVEL_LOW,"OUT "+strTrace+".");
            }
        });

        // Column widths come from the pixel width of localized strings in the panel's font, so
        // they follow the active language and font size.
        FontMetrics metrics = this.getFontMetrics(this.getFont());

        int iWWNColumnWidth = metrics.stringWidth(
                                    HBAConstants.getString("config_wwn_metric_string"));
        int iPortIDColumnWidth = metrics.stringWidth(
                                    HBAConstants.getString("config_port_id_metric_string"));
        int iBindWidth = metrics.stringWidth(HBAConstants.getString("Device_Bind"));
        int iTypeWidth = metrics.stringWidth(HBAConstants.getString("Device_Type"));
        int iTargetIDWidth = metrics.stringWidth(HBAConstants.getString("Device_Target_ID"));
        int iDataRateWidth = metrics.stringWidth(HBAConstants.getString("Adapter_Data_Rate"));

        // Equal minimum, maximum and preferred widths fix column 0 at the bind label width plus
        // 35. Columns 3 and 4 are fixed the same way below, while columns 1 and 2 only get a
        // minimum and can grow, and column 5 gets no width setting.
        m_PersistListTable.getColumnModel().getColumn(0).setWidth((iBindWidth+35));
        m_PersistListTable.getColumnModel().getColumn(0).setMinWidth((iBindWidth+35));
        m_PersistListTable.getColumnModel().getColumn(0).setMaxWidth((iBindWidth+35));
        m_PersistListTable.getColumnModel().getColumn(0).setPreferredWidth((iBindWidth+35));

        m_PersistListTable.getColumnModel().getColumn(1).setWidth((iTypeWidth+40));
        m_PersistListTable.getColumnModel().getColumn(1).setMinWidth((iTypeWidth+40));
        m_PersistListTable.getColumnModel().getColumn(1).setPreferredWidth((iTypeWidth+40));

        m_PersistListTable.getColumnModel().getColumn(2).setWidth(iWWNColumnWidth);
        m_PersistListTable.getColumnModel().getColumn(2).setMinWidth(iWWNColumnWidth);
        m_PersistListTable.getColumnModel().getColumn(2).setPreferredWidth(iWWNColumnWidth);

        m_PersistListTable.getColumnModel().getColumn(3).setWidth((iWWNColumnWidth+15));
        m_PersistListTable.getColumnModel().getColumn(3).setMinWidth((iWWNColumnWidth+15));
        m_PersistListTable.getColumnModel().getColumn(3).setMaxWidth((iWWNColumnWidth+15));
        m_PersistListTable.getColumnModel().getColumn(3).setPreferredWidth((iWWNColumnWidth+15));

        m_PersistListTable.getColumnModel().getColumn(4).setWidth((iPortIDColumnWidth+10));
        m_PersistListTable.getColumnModel().getColumn(4).setMinWidth((iPortIDColumnWidth+10));
        m_PersistListTable.getColumnModel().getColumn(4).setMaxWidth((iPortIDColumnWidth+10));
        m_PersistListTable.getColumnModel().getColumn(4).setPreferredWidth((iPortIDColumnWidth+10));

        // The table's preferred width adds small gaps and 50 pixels of slack to the measured
        // widths, WWN counted twice. For bind 30, type 30, WWN 120 and port ID 60 it is
        // 30+5+30+5+120+10+120+10+60+5+50 = 445.
        int iTotalWidth = iBindWidth+5+iTypeWidth+5+
                                                    iWWNColumnWidth+10+iWWNColumnWidth+10+
                                                    iPortIDColumnWidth+5+50;

        Trace.warn("The total width is:  "+iTotalWidth+".");

        // Only the width is replaced; the height of the current preferred size is kept, and the
        // same size becomes the viewport preference so the scroll pane asks for this width.
        Dimension dim = m_PersistListTable.getPreferredSize();
        dim.setSize(iTotalWidth,dim.getHeight());

        m_PersistListTable.setPreferredSize(dim);
        m_PersistListTable.setPreferredScrollableViewportSize(dim);

        // Runs before any row can be selected, so getSelectedRow gives -1;
        // PersistentBindingTableModel answers null for row -1, which leads buildItems to an empty
        // Items array used as the editor's first list.
        buildItems();

        // The list passed here is only the combo box's initial content, because the editor
        // rebuilds Items for each row before showing it.
        m_TargetIdComboBoxEditor = new TargetIdComboBoxEditor(this,Items);
        m_PersistListTable.getColumnModel().getColumn(5).setCellEditor(m_TargetIdComboBoxEditor);
        // Column 0 edits through a plain checkbox editor; whatever value it commits, setValueAt
        // column 0 toggles the device's bind rather than storing the value.
        m_PersistListTable.getColumnModel().getColumn(0).setCellEditor(new DefaultCellEditor(new JCheckBox()));

        JPanel buttonPanel = new JPanel();

        JButton saveButton = new JButton(HBAConstants.getString("save"));
        buttonPanel.add(saveButton);
        saveButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                savejButton_actionPerformed(e);
            }
        });

        JButton cancelButton = new JButton(HBAConstants.getString("cancel"));
        buttonPanel.add(cancelButton);
        cancelButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                canceljButton_actionPerformed(e);
            }
        });

        // Header panel at the top, table area in the centre and the save and cancel buttons at the
        // bottom.
        this.setLayout(new BorderLayout());

        this.add(north, BorderLayout.NORTH);
        // Registering on the panel and on each scroll pane sends show, hide and resize events of
        // both to the ComponentListener methods below.
        this.addComponentListener(this);

        JPanel tablePanel = new JPanel();
        m_EnableAllCheckBox.setText(HBAConstants.getString("bind_all")); 

        tablePanel.setLayout(new BorderLayout());
        // With devices the scroll pane holds the table and the bind-all checkbox sits above it;
        // without devices the scroll pane holds the no-devices label and the checkbox is left out.
        // configurationChanged, componentShown and componentHidden redo this choice later.
        if(m_Adapter.getDeviceCount()>0)
        {
           m_ScrollPane = new JScrollPane(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
           m_ScrollPane.getViewport().add(m_PersistListTable);   
           tablePanel.add(BorderLayout.NORTH,m_EnableAllCheckBox);
        }
        else
        {
            m_ScrollPane = new JScrollPane(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
            m_ScrollPane.getViewport().add(m_FailoverLabel);

        }
        tablePanel.add(BorderLayout.CENTER,m_ScrollPane);
        this.add(tablePanel,BorderLayout.CENTER); 
        m_TablePanel = tablePanel;
        this.add(buttonPanel, BorderLayout.SOUTH);

        // The scroll pane's events reach componentShown, componentHidden and componentResized, so
        // showing it again rebuilds the table area.
        m_ScrollPane.addComponentListener(this);

        // From here on every host configuration change calls configurationChanged on this panel.
        m_Host.addConfigurationListener(this);

        // Runs before the checkbox sync so that failover-driven binds and repaired IDs are already
        // in place when areAllEnabled is evaluated.
        validateBindConfiguration();

        // The shares dialog is owned by the main frame and reused for every More button click.
        m_SharesDialog = new SharedObjectsDialog(MainFrame.instance());
        if(m_PersistentBindingTableModel.areAllEnabled())
        {
             m_EnableAllCheckBox.setSelected(true);
        }
        else
        {
             m_EnableAllCheckBox.setSelected(false);
        }
    }
   
    /**
     * Builds and shows the bind popup for a header click. The click is accepted only when its
     * modifier mask is exactly 4, or on Mac OS X also 18; anything else returns. Rows are scanned
     * to decide which items to offer, the checkbox is re-synced, and items are added only when the
     * click lands on column 0, so clicks on other columns show nothing.
     */
    void header_mouseReleased(MouseEvent e)
    {
      int iSelectedColumn = m_PersistListTable.columnAtPoint(e.getPoint());
      int iSelectedRow = m_PersistListTable.rowAtPoint(e.getPoint());

      // A fresh popup is built on every accepted click, so the previous one is hidden first.
      if(popup != null)
      {
        popup.setVisible(false);
      }

      int iColumn = 0;
     
      // Masks are compared for exact equality, so holding any extra key changes the mask and the
      // click is ignored.
      int iModifier = 4;

      if(System.getProperty("os.name").startsWith("Mac OS X"))
      {
        iModifier = 18;
      }

      if(e.getModifiers() != iModifier && e.getModifiers() != 4)
      {
        return;
      }
     
      boolean bEnableAll = false;
      boolean bDisableAll = false;
      int rowCount =  m_PersistentBindingTableModel.getRowCount();  
      Device checkDevice = null;

      // bEnableAll turns true when at least one row is unbound and bDisableAll when at least one
      // is bound. With mixed rows both items are offered; with no rows neither is.
      for(int i=0;i<rowCount;i++)
      {
        checkDevice =  m_PersistentBindingTableModel.getDevice(i);
        if(checkDevice!=null)
        {
            if(!checkDevice.isBound())
            {
               bEnableAll = true;
            }
            else
            {  
               bDisableAll = true;
            }
        }
     
      }
      if(m_PersistentBindingTableModel.areAllEnabled())
      {
        m_EnableAllCheckBox.setSelected(true);
      }
      else
      {
        m_EnableAllCheckBox.setSelected(false);
      }
 
      // iColumn is 0, so this returns only when columnAtPoint gives -1, i.e. the click is past the
      // last column.
      if(iSelectedColumn < iColumn &&
         !((m_Host instanceof ProtoHost) && iSelectedColumn == 0))
      {
         return ;
      }
      else
      {
        popup  = new JPopupMenu();
        boolean bDisplay = false;

        // Only the bind column gets a menu: invert is always present, bind all and unbind all only
        // when the scan above found a row for them.
        if(iSelectedColumn == 0)
        {

           if(bEnableAll)
           {
             final JMenuItem enableAll = new JMenuItem(HBAConstants.getString("bind_all"));

             // Repeats enableAll: visible devices without failover data are bound with a default
             // ID, other devices are bound only when unconfigured, after their new multipath
             // control is reset to 0.
             enableAll.addMouseListener(new MouseAdapter()
             {
                 public void mousePressed(MouseEvent e)
                 {        
                   m_PersistListTable.getColumnCount();
                   m_PersistListTable.getRowCount();
                   int col = 3;
                   Device[] devices = null;

                   devices = m_PersistentBindingTableModel.getAllDeviceObjects();
                   for(int i=0;i<devices.length;i++)
                   {
                      if(devices[i] == null)
                         continue;
 
                      if(devices[i].isVisible() && !hasFailoverData(devices[i]))
                      {
                         devices[i].setBound(true);
                         setDefaultBindID(devices[i].getAdapter(), devices[i]);
                      }
                      else
                      {
                         if(devices[i].isUnconfigured())
                         {
                            devices[i].setNewMultiPathControl((char)0);
                            devices[i].setBound(true);
                            setDefaultBindID(devices[i].getAdapter(), devices[i]);
                         }
                      }
                   }

                 // Both the sort wrapper and the base model fire a full data change so the view
                 // refreshes, then validate lays the panel out again.
                 m_sma.fireTableDataChanged();
                 m_PersistentBindingTableModel.fireTableDataChanged();

                 // The checkbox follows the result, so it stays unticked when some device could
                 // not be bound.
                 if(m_PersistentBindingTableModel.areAllEnabled())
                 {
                  m_EnableAllCheckBox.setSelected(true);
                 }
                 else
                 {
                  m_EnableAllCheckBox.setSelected(false);
                 }
                 validate();
                 }
             });

             popup.add(enableAll);
             bDisplay = true;
          }

          if(bDisableAll)
          {
             final JMenuItem disableAll = new JMenuItem(HBAConstants.getString("unbind_all"));
             // Same as disableAll: every device on the adapter is unbound and setDefaultUnBindID
             // renumbers the IDs.
             disableAll.addMouseListener(new MouseAdapter()
             {
                 public void mousePressed(MouseEvent e)
                 {        
                   m_PersistListTable.getColumnCount();
                   m_PersistListTable.getRowCount();
                   int col = 3;
                   Device[] devices = null;

                   devices = m_PersistentBindingTableModel.getAllDeviceObjects();
                   for(int i=0;i<devices.length;i++)
                   {
                   if(devices[i] == null)
                      continue;
                      
                   devices[i].setBound(false);
                   setDefaultUnBindID(devices[i].getAdapter(), devices[i]);
                   }
                   m_sma.fireTableDataChanged();
                   m_PersistentBindingTableModel.fireTableDataChanged();
                   if(m_PersistentBindingTableModel.areAllEnabled())
                   {
                      m_EnableAllCheckBox.setSelected(true);
                   }
                   else
                   {
                      m_EnableAllCheckBox.setSelected(false);
                   }
                   validate();
                 }
             });

             popup.add(disableAll);
             bDisplay = true;
          }
          
          JMenuItem invertState = new JMenuItem(HBAConstants.getString("fibre_lun_cfg_invert_state"));
          // Same as invertStatejButton_mousePressed: each device's bind flag is flipped, then
          // treated as a fresh bind or a fresh unbind.
          invertState.addMouseListener(new MouseAdapter()
          {
              public void mousePressed(MouseEvent e)
              {
                m_PersistListTable.getColumnCount();
                m_PersistListTable.getRowCount();
                int col = 3;
                Device[] devices = null;
                devices = m_PersistentBindingTableModel.getAllDeviceObjects();
                for(int i=0;i<devices.length;i++)
                {
                   if(devices[i] == null)
                      continue;
                   boolean bBound = !devices[i].isBound();
                   devices[i].setBound(bBound);
                   if(bBound)
                   {
                      if(devices[i].isVisible() && !hasFailoverData(devices[i]))
                      {
                         devices[i].setBound(true);
                         setDefaultBindID(devices[i].getAdapter(), devices[i]);
                      }
                      else
                      {
                         if(devices[i].isUnconfigured())
                         {
                            devices[i].setNewMultiPathControl((char)0);
                            devices[i].setBound(true);
                            setDefaultBindID(devices[i].getAdapter(), devices[i]);
                         }
                      }
                   }
                   else
                   {
                      setDefaultUnBindID(devices[i].getAdapter(), devices[i]);
                   }
                }
                m_sma.fireTableDataChanged();
                m_PersistentBindingTableModel.fireTableDataChanged();
                if(m_PersistentBindingTableModel.areAllEnabled())
                {
                 m_EnableAllCheckBox.setSelected(true);
                }
                else
                {
                 m_EnableAllCheckBox.setSelected(false);
                }
                validate();
            }  
          });
          popup.add(invertState);
          bDisplay = true;
        }
  
        // Clears the row selection before the popup is shown.
        m_PersistListTable.clearSelection();
        if(bDisplay)
        {
           // Places the popup 20 pixels right of the clicked cell's left edge, at the cell's
           // vertical centre, in the header's coordinates.
           popup.show(e.getComponent(),
                    (int)m_PersistListTable.getCellRect(iSelectedRow,iSelectedColumn,true).getX()+20,
                    (int)m_PersistListTable.getCellRect(iSelectedRow,iSelectedColumn,true).getCenterY());
        }
      }
    }

    /**
     * Called after the checkbox has toggled: ticked binds every device that can be bound, unticked
     * unbinds every device.
     */
    private void enableAllPressed()
    {
        if(m_EnableAllCheckBox.isSelected())
        {
          enableAll();
        }
        else
        {
           disableAll();
        }
    }

    /**
     * Binds every device on the adapter that can take a bind. Each setDefaultBindID call ends in
     * validateBindConfiguration, so the whole host's IDs are checked again once per device.
     */
    private void enableAll()
    {
        m_PersistListTable.getColumnCount();
        m_PersistListTable.getRowCount();
        int col = 3;
        Device[] devices = null;

        devices = m_PersistentBindingTableModel.getAllDeviceObjects();
        for(int i=0;i<devices.length;i++)
        {
           if(devices[i] == null)
              continue;

           // A visible device that hasFailoverData does not claim is bound directly. A hidden or
           // failover-claimed device is bound only when unconfigured, after its new multipath
           // control is reset to 0; any other device keeps its state.
           if(devices[i].isVisible() && !hasFailoverData(devices[i]))
           {
              devices[i].setBound(true);
              setDefaultBindID(devices[i].getAdapter(), devices[i]);
           }
           else
           {
              if(devices[i].isUnconfigured())
              {
                devices[i].setNewMultiPathControl((char)0);
                devices[i].setBound(true);
                setDefaultBindID(devices[i].getAdapter(), devices[i]);
              }
           }
        }
        // Both models fire a full change so the view shows the new binds.
        m_sma.fireTableDataChanged();
        m_PersistentBindingTableModel.fireTableDataChanged();
        // The checkbox follows the result, so it can stay unticked when a device could not be
        // bound.
        if(m_PersistentBindingTableModel.areAllEnabled())
        {
           m_EnableAllCheckBox.setSelected(true);
        }
        else
        {
           m_EnableAllCheckBox.setSelected(false);
        }

       validate();
    }

    /**
     * Mouse-press entry point with the same effect as ticking the bind-all checkbox.
     */
    void enableAlljButton_mousePressed(MouseEvent e)
    {
        enableAll();
    }

    /**
     * Unbinds every device on the adapter without exceptions, unlike enableAll, and renumbers
     * through setDefaultUnBindID. Each of those calls runs validateBindConfiguration, which binds
     * again any device that hasFailoverData reports, so such devices do not stay unbound.
     */
    private void disableAll()
    {
        m_PersistListTable.getColumnCount();
        m_PersistListTable.getRowCount();
        int col = 3;
        Device[] devices = null;

        devices = m_PersistentBindingTableModel.getAllDeviceObjects();
        for(int i=0;i<devices.length;i++)
        { 
           if(devices[i] == null)
              continue;

           devices[i].setBound(false);
           setDefaultUnBindID(devices[i].getAdapter(), devices[i]);
        }
        m_sma.fireTableDataChanged();
        m_PersistentBindingTableModel.fireTableDataChanged();
        if(m_PersistentBindingTableModel.areAllEnabled())
        {
           m_EnableAllCheckBox.setSelected(true);
        }
        else
        {
           m_EnableAllCheckBox.setSelected(false);
        }
        validate();
    }
    
    /**
     * Mouse-press entry point with the same effect as unticking the bind-all checkbox.
     */
    void disableAlljButton_mousePressed(MouseEvent e)
    {
        disableAll();
    }

    /**
     * Flips each device's bind flag and then handles it as a fresh bind or unbind. A device
     * flipped to bound that is neither visible without failover data nor unconfigured stays bound
     * with its old target ID; a device flipped to unbound always goes through setDefaultUnBindID.
     */
    void invertStatejButton_mousePressed(MouseEvent e)
    {
        m_PersistListTable.getColumnCount();
        m_PersistListTable.getRowCount();
        int col = 3;
        Device[] devices = null;

        devices = m_PersistentBindingTableModel.getAllDeviceObjects();
        for(int i=0;i<devices.length;i++)
        {
            if(devices[i] == null)
               continue;
              
            boolean bBound = !devices[i].isBound();
            devices[i].setBound(bBound);
            if(bBound)
            {
               if(devices[i].isVisible() && !hasFailoverData(devices[i]))
               {
                  devices[i].setBound(true);
                  setDefaultBindID(devices[i].getAdapter(), devices[i]);
               }
               else
               {
                  if(devices[i].isUnconfigured())
                  {
                     devices[i].setNewMultiPathControl((char)0);
                     devices[i].setBound(true);
                     setDefaultBindID(devices[i].getAdapter(), devices[i]);
                  }
               }
            }
            else
            {
               setDefaultUnBindID(devices[i].getAdapter(), devices[i]);
            }
        }
        m_sma.fireTableDataChanged();
        m_PersistentBindingTableModel.fireTableDataChanged();
        if(m_PersistentBindingTableModel.areAllEnabled())
        {
           m_EnableAllCheckBox.setSelected(true);
        }
        else
        {
           m_EnableAllCheckBox.setSelected(false);
        }
        validate();
    }
    
    /**
     * Rebuilds the table area after a host configuration change. The scroll pane is replaced by a
     * new one holding the table when the adapter has devices or the no-devices label when it has
     * none, and the bind-all checkbox is placed only with the table. Swing's remove ignores
     * components that are not children, so the same remove calls serve either previous state.
     */
    public void configurationChanged()
    {
        validateBindConfiguration();
        if(m_Adapter.getDeviceCount() == 0)
        {
          m_PersistListTable.setVisible(false);
          m_TablePanel.remove(m_EnableAllCheckBox);
          m_TablePanel.remove(m_ScrollPane);
          // The new scroll pane is registered as a component listener again because the old one is
          // dropped with its registration.
          m_ScrollPane = new JScrollPane(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
          m_ScrollPane.getViewport().add(m_FailoverLabel);
          m_ScrollPane.addComponentListener(this);
          m_TablePanel.add(m_ScrollPane,BorderLayout.CENTER);
        }
        else
        {
          m_PersistListTable.setVisible(true);  
          m_TablePanel.remove(m_EnableAllCheckBox);
          m_TablePanel.remove(m_ScrollPane);
          m_ScrollPane = new JScrollPane(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
          m_ScrollPane.getViewport().add(m_PersistListTable);
          m_ScrollPane.addComponentListener(this);
          m_TablePanel.add(m_EnableAllCheckBox,BorderLayout.NORTH);
          m_TablePanel.add(m_ScrollPane,BorderLayout.CENTER); 
        }
        // The checkbox is re-synced last, after validateBindConfiguration may have changed binds.
        if(m_PersistentBindingTableModel.areAllEnabled())
        {
          m_EnableAllCheckBox.setSelected(true);
        }
        else
        {
          m_EnableAllCheckBox.setSelected(false);
        }
    }

    /**
     * Throws away all pending edits on the host, then rebuilds the table area as after a
     * configuration change; the model refresh from CancelConfiguration is queued and runs
     * afterwards.
     */
    void canceljButton_actionPerformed(ActionEvent e)
    {
        CancelConfiguration();
        configurationChanged();
    }

    /**
     * Collects configured devices from all adapters in m_AdapterList that the map reports as
     * shared; unconfigured devices are left out. It returns an empty array, never null, so the
     * length checks in shouldConfigure can read it directly.
     */
    private Device[] getSharedDevices(ShareMap map)
    {
        Adapter adapter = null;
        Device[] devices = null;
        Device device = null;
        Vector shared = new Vector();

        for(int i=0; i<m_AdapterList.size(); i++)
        {
          adapter = (Adapter)m_AdapterList.elementAt(i);
          devices = adapter.getDeviceList();
          for(int j=0; j<devices.length; j++)
          {
               device = devices[j];
               if( !device.isUnconfigured() && map.isDeviceShared(device))
               {
                    shared.addElement(device);
               }
          }
        }

        Device[] sharedDevices = new Device[shared.size()];

        shared.copyInto(sharedDevices);
        return sharedDevices;
    }

    /**
     * Collects every enabled LUN the map reports as shared, across all devices of all host
     * adapters. Unlike getSharedDevices it does not skip LUNs that belong to unconfigured devices.
     */
    private LUN[] getSharedLuns(ShareMap map)
    {
        Vector vecLuns = new Vector();
        Vector vecSharedLuns = new Vector();
        Adapter adapter = null;
        Device[] devices = null;
        Object[] luns = null;
        LUN lun = null;

        for(int i=0; i<m_AdapterList.size(); i++)
        {
          adapter = (Adapter)m_AdapterList.elementAt(i);
          devices = adapter.getDeviceList();
          for(int j=0; j<devices.length; j++)
          {
               luns = devices[j].getLUNList();
               for(int k=0; k<luns.length; k++)
               {
                    lun = (LUN)luns[k];
                    if( lun.isEnabled() && map.isLunShared(lun) )
                    {
                         vecSharedLuns.addElement(lun);
                    }
               }
          }
        }

        LUN[] sharedLuns = new LUN[vecSharedLuns.size()];

        vecSharedLuns.copyInto(sharedLuns);
        return sharedLuns;
    }

    /**
     * Builds the More button placed in a device warning dialog; its listener opens the device
     * share list (type 1) for the same map the warning was based on.
     */
    private JButton createDeviceInfoButton(Device[] devices, ShareMap map)
    {
        JButton button = new JButton(HBAConstants.getString("More_"));
        MoreInfoListener listener = new MoreInfoListener(devices, 1, map);

        button.addActionListener(listener);
        return button;
    }

    /**
     * LUN counterpart of createDeviceInfoButton; its listener uses share type 0 and opens the LUN
     * list.
     */
    private JButton createLunInfoButton(LUN[] luns, ShareMap map)
    {
        JButton button = new JButton(HBAConstants.getString("More_"));
        MoreInfoListener listener = new MoreInfoListener(luns, 0, map);

        button.addActionListener(listener);
        return button;
    }

    /**
     * Fills the reusable shares dialog with one entry per shared device and shows it centred on
     * this panel. Each entry is labelled with the node name, then bus, target and loop ID joined
     * by the localized separator and slash, and lists the names of the hosts the map reports for
     * that device. Contents are cleared first so entries from an earlier warning do not remain.
     */
    private void displayHostsSharingDevices(Device[] sharedDevices, ShareMap map)
    {
        Host[] hosts = null;
        String[] hostNames = null;
        Device device = null;

        m_SharesDialog.clearContents();
        m_SharesDialog.setSharesType(1);

        String separator = HBAConstants.getString("config_separator");
        String slash = HBAConstants.getString("config_slash");

        for(int i=0; i<sharedDevices.length; i++)
        {
          hosts = map.getHostsForDevice(sharedDevices[i]);
          hostNames = new String[hosts.length];
          for(int j=0; j<hosts.length; j++)
          {
               hostNames[j] = hosts[j].getHostName();
          }
          device = sharedDevices[i];
          StringBuffer buff = new StringBuffer(HBAConstants.getString("device_"));
          buff.append(device.getNodeName());
          buff.append(separator);
          buff.append(device.getBus());
          buff.append(slash);
          buff.append(device.getTarget());
          buff.append(slash);
          buff.append(device.getLoopId());
          m_SharesDialog.addShare(buff.toString(), hostNames);
        }

        m_SharesDialog.pack();
        m_SharesDialog.setLocationRelativeTo(this);
        m_SharesDialog.show();
    }

    /**
     * LUN counterpart of displayHostsSharingDevices: each entry starts with the LUN number and
     * then names the owning device by node name, bus, target and loop ID, with the hosts the map
     * reports for that LUN.
     */
    private void displayHostsSharingLuns(LUN[] sharedLuns, ShareMap map)
    {
        Host[] hosts = null;
        String[] hostNames = null;
        LUN lun = null;

        m_SharesDialog.clearContents();
        m_SharesDialog.setSharesType(0);

        String separator = HBAConstants.getString("config_separator");
        String slash = HBAConstants.getString("config_slash");

        for(int i=0; i<sharedLuns.length; i++)
        {
          lun = sharedLuns[i];
          hosts = map.getHostsForLun(lun);
          hostNames = new String[hosts.length];
          for(int j=0; j<hosts.length; j++)
          {
               hostNames[j] = hosts[j].getHostName();
          }
          StringBuffer buff = new StringBuffer(HBAConstants.getString("lun_"));
          buff.append(lun.getLun());
          buff.append(HBAConstants.getString("_device"));
          buff.append(lun.getDevice().getNodeName());
          buff.append(separator);
          buff.append(lun.getDevice().getBus());
          buff.append(slash);
          buff.append(lun.getDevice().getTarget());
          buff.append(slash);
          buff.append(lun.getDevice().getLoopId());
          m_SharesDialog.addShare(buff.toString(), hostNames);
        }

        m_SharesDialog.pack();
        m_SharesDialog.setLocationRelativeTo(this);
        m_SharesDialog.show();
    }

    /**
     * Runs the configured shared-device and shared-LUN policies before a save and returns whether
     * the save may go ahead. Three share maps are built with flags (true, true) as totalMap,
     * (true, false) as liveMap and (false, true) as loadedMap. Device checks come first, and LUN
     * checks run only while config is still true. When the user agrees to disable shared items,
     * disableSharedConfigurations gets the live map and shouldSave; otherwise the panel is only
     * revalidated.
     */
    private boolean shouldConfigure(boolean shouldSave)
   {

        boolean config = true;
        boolean disableSharedLuns = false;
        boolean disableSharedDevices = false;

        ShareMap totalMap = ConnectionManager.instance().
                createConnectedShareMap(m_Host, true, true);
        ShareMap liveMap = ConnectionManager.instance().
                createConnectedShareMap(m_Host, true, false);
        ShareMap loadedMap = ConnectionManager.instance().
                createConnectedShareMap(m_Host, false, true);
        Device[] sharedDevices = null;
        LUN[] sharedLuns = null;

        // Device check types: 0 refuses the save whenever totalMap shows shared devices; 1 refuses
        // when loadedMap shows any, and otherwise asks about liveMap shares, where OK means
        // disable them on the other hosts; 2 only warns about totalMap shares and goes on if OK is
        // chosen; any other value asks through PolicyQuestionDialog.
        if( ConfigPolicy.instance().isCheckingSharedDevices() && config)
        {
            switch(ConfigPolicy.instance().getDeviceCheckType())
            {
                case 0:
                    sharedDevices = getSharedDevices(totalMap);

                    if(sharedDevices.length > 0)
                    {
                          config = false;

                          JButton button =
                            createDeviceInfoButton(sharedDevices, totalMap);
                          // The More button is passed as a dialog option so the user can open the
                          // share list; the dialog's answer is not read because config is already
                          // false.
                          Object[] options = new Object[2];
                          options[0] = HBAConstants.getString("OK");
                          options[1] = button;

                          JOptionPane.showOptionDialog(this,
                              HBAConstants.getString("shared_device_no_config_msg"),
                              HBAConstants.getString("Warning"),
                              JOptionPane.YES_NO_OPTION,
                              JOptionPane.WARNING_MESSAGE,
                              null,
                              options,
                              options[0]);
                    }
                    break;

                case 1:
                {
                    Device[] staleDevices = getSharedDevices(loadedMap);
                    sharedDevices = getSharedDevices(liveMap);

                    // Shared devices found in loadedMap are called stale here; they stop the save
                    // with an error before liveMap shares are even considered.
                    if(staleDevices.length > 0)
                    {
                          JOptionPane.showMessageDialog(this,
                                HBAConstants.getString("stale_device_msg"),
                                HBAConstants.getString("Error"),
                                JOptionPane.ERROR_MESSAGE);
                          config = false;
                    }
                    else if(sharedDevices.length > 0)
                    {
                          JButton button =
                                createDeviceInfoButton(sharedDevices, liveMap);
                          // Options are OK, Cancel and the More button. Only OK_OPTION, index 0,
                          // continues and sets disableSharedDevices; Cancel, closing the dialog or
                          // any other result stops the save.
                          Object[] options = new Object[3];
                          options[0] = HBAConstants.getString("OK");
                          options[1] = HBAConstants.getString("Cancel");
                          options[2] = button;

                          int result = JOptionPane.showOptionDialog(this,
                                HBAConstants.getString("shared_device_unconfig_msg"),
                                HBAConstants.getString("Warning"),
                                JOptionPane.OK_CANCEL_OPTION,
                                JOptionPane.WARNING_MESSAGE,
                                null,
                                options,
                                options[0]);
                          if(result == JOptionPane.OK_OPTION)
                          {
                             disableSharedDevices = true;
                          }
                          else
                          {
                             config = false;
                          }
                    }
                    break;
                }

                case 2:
                    sharedDevices = getSharedDevices(totalMap);

                    if(sharedDevices.length > 0)
                    {
                          JButton button =
                            createDeviceInfoButton(sharedDevices, totalMap);
                          Object[] options = new Object[3];
                          options[0] = HBAConstants.getString("OK");
                          options[1] = HBAConstants.getString("Cancel");
                          options[2] = button;

                          int result = JOptionPane.showOptionDialog(this,
                                HBAConstants.getString("shared_device_config_warn_msg"),
                                HBAConstants.getString("Warning"),
                                JOptionPane.OK_CANCEL_OPTION,
                                JOptionPane.WARNING_MESSAGE,
                                null,
                                options,
                                options[0]);
                          // Any answer other than OK stops the save; OK lets it continue without
                          // disabling anything.
                          if(result != JOptionPane.OK_OPTION)
                          {
                             config = false;
                          }
                    }
                    break;

                default:
                {
                    sharedDevices = getSharedDevices(liveMap);
                    Device[] staleDevices = getSharedDevices(loadedMap);
                    int result = 0;

                    // The policy dialog appears when there are live or stale shares. Answer 0
                    // stops the save, 1 continues and disables the shared devices, 10 continues
                    // without disabling, and any other answer stops it.
                    if( sharedDevices.length > 0 || staleDevices.length > 0)
                    {
                          result =  PolicyQuestionDialog.showPolicyQuestionDialog(
                                                                        MainFrame.instance(),
                                                                        1,
                                                                        liveMap,
                                                                        sharedDevices,
                                                                        (staleDevices.length > 0));
                          if(result == 0)
                          {
                             config = false;
                          }
                          else if(result == 1)
                          {
                             disableSharedDevices = true;
                          }
                          else if(result != 10)    // If not none then cancel
                          {
                             config = false;
                          }
                    }
                    break;
                }
            }
        }
        // LUN checks follow the same four check types as the device checks, with LUN messages and
        // getSharedLuns.
        if( ConfigPolicy.instance().isCheckingSharedLuns() && config )
        {
            switch(ConfigPolicy.instance().getLunCheckType())
            {
                case 0:
                    sharedLuns = getSharedLuns(totalMap);
                    if(sharedLuns.length > 0)
                    {
                        config = false;
                        JButton button = createLunInfoButton(sharedLuns, totalMap);
                        Object[] options = new Object[2];
                        options[0] = HBAConstants.getString("OK");
                        options[1] = button;

                        JOptionPane.showOptionDialog(this,
                                    HBAConstants.getString("shared_lun_no_config_msg"),
                                    HBAConstants.getString("Warning"),
                                    JOptionPane.YES_NO_OPTION,
                                    JOptionPane.WARNING_MESSAGE,
                                    null,
                                    options,
                                    options[0]);
                    }
                    break;

                case 1:
                {
                    // LUNs found shared in loadedMap stop the save with an error before liveMap
                    // shares are considered.
                    LUN[] staleLuns = getSharedLuns(loadedMap);
                    sharedLuns = getSharedLuns(liveMap);

                    if( staleLuns.length > 0)
                    {
                            JOptionPane.showMessageDialog(this,
                                HBAConstants.getString("stale_lun_msg"),
                                HBAConstants.getString("Error"),
                                JOptionPane.ERROR_MESSAGE);
                          config = false;
                    }
                    else if(sharedLuns.length > 0)
                    {
                          JButton button =
                                createLunInfoButton(sharedLuns, liveMap);
                          Object[] options = new Object[3];
                          options[0] = HBAConstants.getString("OK");
                          options[1] = HBAConstants.getString("Cancel");
                          options[2] = button;

                          // Only OK_OPTION, index 0, continues and sets disableSharedLuns; every
                          // other result stops the save.
                          int result = JOptionPane.showOptionDialog(this,
                                HBAConstants.getString("shared_lun_unconfig_msg"),
                                HBAConstants.getString("Warning"),
                                JOptionPane.OK_CANCEL_OPTION,
                                JOptionPane.WARNING_MESSAGE,
                                null,
                                options,
                                options[0]);
                          if(result == JOptionPane.OK_OPTION)
                          {
                             disableSharedLuns = true;
                          }
                          else
                          {
                             config = false;
                          }
                    }

                    break;
                }

                case 2:
                    sharedLuns = getSharedLuns(totalMap);
                    if(sharedLuns.length > 0)
                    {
                        JButton button = createLunInfoButton(sharedLuns, totalMap);
                        Object[] options = new Object[3];
                        options[0] = HBAConstants.getString("OK");
                        options[1] = HBAConstants.getString("Cancel");
                        options[2] = button;

                        int result = JOptionPane.showOptionDialog(this,
                                    HBAConstants.getString("shared_lun_config_warn_msg"),
                                    HBAConstants.getString("Warning"),
                                    JOptionPane.OK_CANCEL_OPTION,
                                    JOptionPane.WARNING_MESSAGE,
                                    null,
                                    options,
                                    options[0]);
                        if(result != JOptionPane.OK_OPTION)
                        {
                            config = false;
                        }
                    }
                    break;

                default:
                {
                    sharedLuns = getSharedLuns(liveMap);
                    LUN[] staleLuns = getSharedLuns(loadedMap);
                    int result = 0;

                    if( sharedLuns.length > 0 || staleLuns.length > 0)
                    {
                        result = PolicyQuestionDialog.showPolicyQuestionDialog(
                                                    MainFrame.instance(),
                                                    0,
                                                    liveMap,
                                                    sharedLuns,
                                                    (staleLuns.length > 0));

                        // Unlike the device branch, answer 0 here also cancels the pending
                        // configuration of each shared LUN.
                        if(result == 0)
                        {
                            config = false;
                            for(int i=0; i<sharedLuns.length; i++)
                            {
                               sharedLuns[i].cancelLunConfiguration();
                            }
                        }
                        else if(result == 1)
                        {
                            disableSharedLuns = true;
                        }
                        else if(result != 10)    // If not none then cancel
                        {
                            config = false;
                        }
                    }
                    break;
                }
            }
        }
        // Disabling happens only when every check still allows the save. sharedDevices or
        // sharedLuns may be null here, but disableSharedConfigurations reads each array only when
        // its matching flag is true, and a flag is only set where its array was filled.
        if(config && (disableSharedDevices || disableSharedLuns))
        {
           disableSharedConfigurations(sharedDevices,
                                       sharedLuns,
                                       disableSharedDevices,
                                       disableSharedLuns,
                                       liveMap,
                                       shouldSave);
        }
        else
        {
          validate();
        }
        return config;
    }

    /**
     * Turns off the shared devices or LUNs on every other host that shares them and sends each
     * such host its adapter list. Hosts are gathered from the map without duplicates into the
     * single list otherHosts, which both passes use, so hosts found in the device pass also take
     * part in the LUN pass. Each collected host then gets its own Com request, operation 9 when
     * shouldSave is true and 10 otherwise.
     */
    private void disableSharedConfigurations(Device[] devices, LUN[] luns,
            boolean disableDevices, boolean disableLuns, ShareMap map,boolean shouldSave)
    {
        Host host = null;
        Vector otherHosts = new Vector();
        Device device = null;
        Host[] hosts = null;

        // Disable Shared Devices
        if(disableDevices)
        {
            for(int i=0; i<devices.length; i++)
            {
                device = devices[i];
                hosts = map.getHostsForDevice(device);
                for(int j=0; j<hosts.length; j++)
                {
                   if(!otherHosts.contains(hosts[j]))
                   {
                        otherHosts.addElement(hosts[j]);
                   }
                }
            }

            // Matching is by node name, ignoring case, against every device on every real adapter
            // of the host, so all paths to a shared node are marked unconfigured.
            for(int j=0; j<otherHosts.size(); j++)
            {
                host = (Host)otherHosts.elementAt(j);
                Vector adaptersVector = host.getRealAdapterList();

                Device deviceDisable;
                for(int k=0; k<adaptersVector.size(); k++)
                {
                    Adapter adapter = (Adapter) adaptersVector.elementAt(k);
                    Device[] tempDevices = adapter.getDeviceList();
                    for(int i=0; i<tempDevices.length; i++)
                    {
                       device = tempDevices[i];
                       for(int l=0; l<devices.length; l++)
                       {
                          deviceDisable = devices[l];
                          if(deviceDisable.getNodeName().equalsIgnoreCase(
                                                                                                  device.getNodeName()))
                          {
                             device.setUnconfigured();
                          }
                       }
                    }
                }
            }
        }

        if(disableLuns)
        {
            for(int i=0; i<luns.length; i++)
            {
                hosts = map.getHostsForLun(luns[i]);
                for(int j=0; j<hosts.length; j++)
                {
                    if(!otherHosts.contains(hosts[j]))
                    {
                        otherHosts.addElement(hosts[j]);
                    }
                }
            }

            LUN lun = null;
            for(int j=0; j<otherHosts.size(); j++)
            {
                host = (Host)otherHosts.elementAt(j);
                Vector adaptersVector = host.getRealAdapterList();
                boolean bFoundDevice = false;
                Device checkDevice = null;
                Device compareDevice = null;

                for(int k=0; k<adaptersVector.size(); k++)
                {
                    Adapter adapter = (Adapter)adaptersVector.elementAt(k);
                    Device[] tempDevices = adapter.getDeviceList();
                    for(int i=0; i<tempDevices.length; i++)
                    {
                       bFoundDevice = false;
                       device = tempDevices[i];
                       // A device on the other host is affected when both its node name and port
                       // name match, ignoring case, the device of any shared LUN.
                       for(int f=0; f<luns.length; f++)
                       {
                          compareDevice = luns[f].getDevice();
                          if(compareDevice.getNodeName().equalsIgnoreCase(device.getNodeName()) &&
                             compareDevice.getPortName().equalsIgnoreCase(device.getPortName()))
                          {
                              bFoundDevice = true;
                              break;
                          }
                       }
                       if(bFoundDevice)
                       {
                          Object[] LunList = device.getLUNList();
                          for(int l=0; l<LunList.length; l++)
                          {
                             lun = (LUN)LunList[l];
                             // Every LUN of a matched device whose number equals that of any
                             // shared LUN is disabled; e.g. shared LUNs 1 and 4 disable LUNs 1 and
                             // 4 on each matched device.
                             for(int m=0; m<luns.length; m++)
                             {
                               if(lun.getLun() == luns[m].getLun())
                               {
                                 lun.setEnabled(false);
                               }
                             }
                          }
                       }
                    }
                }
            }
        }

        Adapter[] adapters = null;
        Vector tempVec = null;
        for(int i=0; i<otherHosts.size(); i++)
        {
            host = (Host)otherHosts.elementAt(i);

            // The request is built from getAdapterList, while the scans above walked
            // getRealAdapterList.
            adapters = host.getAdapterList();
            tempVec = new Vector();
            for(int j=0; j<adapters.length; j++)
            {
                tempVec.addElement(adapters[j]);
            }
            AdapterList remoteAdapters = Adapter.convertAdapterList(tempVec);
            int operation;
            if(shouldSave)
            {
               operation = 9;
            }
            else
            {
               operation = 10;
            }
            // ComTracker for the remote host is the responder, so replies to these requests do not
            // reach this panel's response method.
            Com com = new Com(new ComTracker(host), operation,
                                   1, remoteAdapters);

            // The password prompt depends on the remote host's own security context. When that
            // host has a context, it is assigned to its request.
            if(host.getSecurityContext() == null)
            {
               PasswordDialog dlg =
                    new PasswordDialog(host, MainFrame.instance(),
                                                        HBAConstants.getString("secure_check_title_")+
                                                        host.getHostName(), true,
                                                        remoteAdapters.value.security);
               dlg.setLocationRelativeTo(this);
               dlg.setVisible(true);
            }
            else
            {
               remoteAdapters.value.security = host.getSecurityContext();
            }

            // These checks only show warnings; the request below is posted whatever they find. The
            // first warning also depends on a property that must read "true".
            if(!host.isQLDirectPresent())
            {
                if(Utilities.getProperty(HBAConstants.getString("node_config_show_qldirect_warning")).equalsIgnoreCase("true"))
                {
                    JOptionPane.showMessageDialog(this,
                            HBAConstants.getString("qldirect_not_run_part1")+host.getHostName()+HBAConstants.getString("qldirect_not_run_part2"),
                            HBAConstants.getString("Apply_Changes"),
                            JOptionPane.WARNING_MESSAGE);
                }
            }
            else
            {
                // Version checks run only when the host reports the component as present; a failed
                // version check and a mixed-version result each produce one warning.
                boolean bQLDirectVersionFlag = SupportedVersions.checkQLdirectVersion(host);
                if(!bQLDirectVersionFlag)
                {
                    JOptionPane.showMessageDialog(this,
                            HBAConstants.getString("qldirect_not_supported_part1")+host.getHostName()+HBAConstants.getString("qldirect_not_supported_part2"),
                            HBAConstants.getString("Apply_Changes"),
                            JOptionPane.WARNING_MESSAGE);
                }
                else
                {
                    boolean bMixedMiniport = SupportedVersions.isMixedMiniportQlDirectVersions(host);
                    if(bMixedMiniport)
                    {
                        JOptionPane.showMessageDialog(this,
                            HBAConstants.getString("qldirect_mixed_part1")+host.getHostName()+HBAConstants.getString("qldirect_mixed_part2"),
                            HBAConstants.getString("Apply_Changes"),
                            JOptionPane.WARNING_MESSAGE);
                    }
                }
            }

            host.getCOM().postRequest(com);
        }
    }

    /**
     * Reports unsaved edits to whoever polls this panel through the ComponentUpdated interface.
     */
    public boolean componentUpdated()
    {
        return isChanged();
    }

    /**
     * A device counts as changed when it has a pending bind (hasNewBind) or its pending target ID
     * differs from its applied target; e.g. target 2 with target ID 3 is a change. Only
     * m_Adapter's real devices are checked, and the loop stops at the first change found.
     */
    private boolean isChanged()
    {
        boolean bPersistentNeedUpdate = false;
        Device checkDevice = null;

        for(int i=0;i<m_Adapter.getRealDeviceList().size();i++)
        {
           checkDevice = (Device)m_Adapter.getRealDeviceList().elementAt(i);
           if(checkDevice.hasNewBind())
           {
              bPersistentNeedUpdate = true;
              break;
           }
           if(checkDevice.getTargetID() != checkDevice.getTarget())
           {
              bPersistentNeedUpdate = true;
              break;
           }
        }
        return bPersistentNeedUpdate;
    }

    /**
     * With no edits found by isChanged, only an information message is shown. Otherwise
     * shouldConfigure(true) may stop the save or disable shares on other hosts; if it allows the
     * save, the whole host's real adapter list, not just this adapter, is converted and posted as
     * request 9 with this panel as responder, so the result arrives in response.
     */
    void savejButton_actionPerformed(ActionEvent evt)
    {
        boolean bPersistentNeedUpdate = isChanged();

        if(bPersistentNeedUpdate)
        {
            if(shouldConfigure(true))
            {
                Vector adapterVector = new Vector();
                adapterVector = m_Host.getRealAdapterList();
                AdapterList remoteAdapterList = Adapter.convertAdapterList(adapterVector);
                Com com = new Com(this, 9,
                            1, remoteAdapterList);

                // With no stored security context a password dialog is opened on the request's
                // security field; with one, the context is copied into the request before posting.
                if(m_Host.getSecurityContext() == null)
                {
                    PasswordDialog dlg = new PasswordDialog(m_Host,
                                                            MainFrame.instance(),
                                                            HBAConstants.getString("secure_check_title"),
                                                            true, remoteAdapterList.value.security);
                    dlg.setLocationRelativeTo(this);
                    dlg.setVisible(true);
                }
                else
                {
                    remoteAdapterList.value.security =
                        m_Host.getSecurityContext();
                }
                m_Host.getCOM().postRequest(com);
            }
        }
        else
        {
            JOptionPane.showMessageDialog(this,
                HBAConstants.getString("No_Changes_Save"),
                HBAConstants.getString("Save_Changes"),
                JOptionPane.INFORMATION_MESSAGE);
        }
    }

    /**
     * Handles the reply to request 9; other request codes are only traced. A reply is used only
     * when its error code is 0 and it carries an output object; otherwise a generic error dialog
     * is shown and each failing condition is traced. Dialogs and the configuration-change event
     * are queued with invokeLater so they run on the Swing event thread.
     */
    public void response(Com com)
    {
        Device device = null;
        Adapter adapter = null;
        PStatus status = null;
        Vector adapterList = null;
        Vector deviceList = null;

        if(com.getErrorCode() == 0 && com.getOutputObject() != null)
        {
          switch(com.getRequest())
          {
            // Request 9 is the code savejButton_actionPerformed posts with this panel as
            // responder.
            case 9:

                status = (PStatus)com.getOutputObject();

                if(status.value != null)
                {
                   // On good status every pending change on every device of every host adapter is
                   // committed in the order multipath control, LUN mask, bind, target ID. The
                   // queued fireConfigurationChange then reaches listeners, including this panel's
                   // configurationChanged.
                   if(ComUtil.isGoodStatus(status.value))
                   {
                      adapterList = m_Host.getRealAdapterList();
                      for(int j=0; j<adapterList.size(); j++)
                      {
                            adapter = (Adapter)adapterList.elementAt(j);
                            deviceList = adapter.getRealDeviceList();
                            for(int k=0; k<deviceList.size(); k++)
                            {
                                device = (Device)deviceList.elementAt(k);
                                device.applyNewMultiPathControl();
                                device.applyLUNMask();
                                device.applyBind();
                                device.applyNewTargetID();
                            }
                      }
                      SwingUtilities.invokeLater(new Runnable()
                      {
                            public void run()
                            {
                                m_Host.fireConfigurationChange();
                            }
                      });

                      // The success message depends on the host: Linux first; Solaris gets its own
                      // text only when the status is also a reserved good status; every other case
                      // gets the generic message.
                      if(m_Host.isLinuxHost())
                      {
                         SwingUtilities.invokeLater(new Runnable()
                         {
                            public void run()
                            {
                               JOptionPane.showMessageDialog(MainFrame.instance(),
                                                       HBAConstants.getString("saved_config_msg_linux"),
                                                       HBAConstants.getString("saved_config_title"),
                                                       JOptionPane.INFORMATION_MESSAGE);
                            }
                         });
                      }
                      else if(m_Host.isSolarisHost() && ComUtil.isReservedGoodStatus(status.value))
                      {
                         SwingUtilities.invokeLater(new Runnable()
                         {
                            public void run()
                            {
                               JOptionPane.showMessageDialog(MainFrame.instance(),
                                                       HBAConstants.getString("Update_Driver_Settings_Complete_Solaris_Dynamic"),
                                                       HBAConstants.getString("saved_config_title"),
                                                       JOptionPane.INFORMATION_MESSAGE);
                            }
                         });
                      }
                      else
                      {
                         SwingUtilities.invokeLater(new Runnable()
                         {
                            public void run()
                            {
                               JOptionPane.showMessageDialog(MainFrame.instance(),
                                                       HBAConstants.getString("saved_config_msg"),
                                                       HBAConstants.getString("saved_config_title"),
                                                       JOptionPane.INFORMATION_MESSAGE);
                            }
                         });
                      }
                   }
                   else
                   {
                      // Status -3 clears the stored security context so the next save opens the
                      // password dialog again; pending edits are kept, so the user can save again
                      // right away.
                      if(status.value.iStatus==-3)
                      {
                         m_Host.setSecurityContext(null);
                         SwingUtilities.invokeLater(new Runnable()
                         {
                            public void run()
                            {
                               JOptionPane.showMessageDialog(MainFrame.instance(),
                                                       HBAConstants.getString("save_failed_bad_pwd"),
                                                       HBAConstants.getString("saved_config_title"),
                                                       JOptionPane.ERROR_MESSAGE);
                            }
                         });
                         Trace.warn("Com request "+com.getRequest()+" Failed.");
                      }
                      else
                      {
                         // Any other failure throws the pending edits away through
                         // CancelConfiguration before the error dialog appears.
                         CancelConfiguration();
                         SwingUtilities.invokeLater(new Runnable()
                         {
                            public void run()
                            {
                               JOptionPane.showMessageDialog(MainFrame.instance(),
                                                             HBAConstants.getString("save_config_failed_msg"),
                                                             HBAConstants.getString("save_config_failed_title"),
                                                             JOptionPane.ERROR_MESSAGE);
                            }
                         });
                         Trace.warn("Com request "+com.getRequest()+" Failed.");
                      }
                   }
                }
                else
                {
                   // A reply with no status value is handled as a failure: pending edits are
                   // discarded and the failure is only traced, with no dialog.
                   CancelConfiguration();
                   Trace.warn("Com request "+com.getRequest()+" Failed with no data returned.");
                }
                break;
            default:
                Trace.warn(HBAConstants.getString("Unhandled_Com"));
          }
        }
        else
        {
           SwingUtilities.invokeLater(new Runnable()
           {
              public void run()
              {
                 JOptionPane.showMessageDialog(MainFrame.instance(),
                                                HBAConstants.getString("Configuration_Error"),
                                                HBAConstants.getString("Configure_Change"),
                                                JOptionPane.ERROR_MESSAGE);
              }
           });
           if(com.getErrorCode() != 0)
           {
              Trace.warn("Com request "+com.getRequest()+" Failed with error code:  "+com.getErrorCode()+".");
           }
           if(com.getOutputObject() == null)
           {
              Trace.warn("Com request "+com.getRequest()+" Failed with no data returned.");
           }
        }
    }

    /**
     * Discards pending state on every device of every real adapter of the host, not just this
     * adapter: device configuration, bind and LUN mask are cancelled, and the target ID is set
     * back to the applied target, which clears the difference isChanged looks for. The table
     * refresh is queued on the event thread and fires through the table's model, the sort wrapper
     * m_sma.
     */
    public void CancelConfiguration()
    {
        Device device = null;
        Adapter adapter = null;

        Vector adapterList = m_Host.getRealAdapterList();
        for(int j=0; j<adapterList.size(); j++)
        {
            adapter = (Adapter)adapterList.elementAt(j);
            Vector deviceList = adapter.getRealDeviceList();
            for(int k=0; k<deviceList.size(); k++)
            {
                device = (Device)deviceList.elementAt(k);
                device.cancelDeviceConfiguration();
                device.cancelBind();
                device.cancelLUNMask();
                device.setTargetID(device.getTarget());
            }
        }
        SwingUtilities.invokeLater(new Runnable()
        {
            public void run()
            {
                ((AbstractTableModel)m_PersistListTable.getModel()).fireTableDataChanged();
                validate();
            }
        });
    }

    /**
     * isFibreLiteAdapter - to determine if fibre adapter is fibre lite or not
     **/
    public boolean isFibreLiteAdapter(Adapter adapter)
    {
        // Looks the adapter up in the shared subsystem-ID table by subsystem device ID and vendor
        // ID; an adapter with no entry counts as not fibre lite.
        boolean bFibreLite = false;
        AdapterSubSystemID adapterSubSystemID = m_AdapterSubSystemIDs.
            findAdapterSubSystemID(adapter.getSubSystemDeviceID(),
                                   adapter.getSubSystemVendorID());

        if (adapterSubSystemID != null)
        {
            if (adapterSubSystemID.isFibreLiteAdapter())
            {
                bFibreLite = true;
            }
        }
        return bFibreLite;
    }

    public boolean hasFailoverData(Device checkDevice)
    {
        // Decides whether failover owns a device, in two stages: a host-level platform filter,
        // then a search for a hidden or unconfigured twin of the device.
        boolean bFailoverData = false;

        Vector adapterList = m_Host.getRealAdapterList();

        //Platform filter
        bFailoverData = SupportedPlatforms.checkPlatform(Utilities.getProperty(HBAConstants.getString("node_config_failover_config_enable")),m_Host.getOSType());
        // When the property named by node_config_failover_config_enable_current reads "false",
        // only hosts passing the isNovellHost check stay eligible; any other value leaves the
        // platform result alone.
        if(bFailoverData)
        {
           if(Utilities.getProperty(HBAConstants.getString("node_config_failover_config_enable_current")).equalsIgnoreCase("false"))
           {
              if(m_Host.isNovellHost())
              {
                 bFailoverData =true;
              }
              else
              {
                 bFailoverData =false;
              }
           }
        }
        if(!bFailoverData)
        {
            return bFailoverData;
        }
        // A device has failover data when some device on any host adapter is basicEquals to it and
        // is hidden or unconfigured; the device itself qualifies if it is hidden or unconfigured.
        bFailoverData = false;
        for(int i=0; i<adapterList.size(); i++)
        {
            Vector deviceList = ((Adapter)adapterList.elementAt(i)).getRealDeviceList();
            Device device = null;
            for(int j=0;j<deviceList.size();j++)
            {
                device = (Device)deviceList.elementAt(j);
                if ( device.basicEquals(checkDevice) &&
                     (device.isHidden() || device.isUnconfigured()))
                {
                   Trace.traceAt(Trace.LEVEL_TRACE,"The device multipath is:  0x"+Integer.toHexString(device.getRawMultiPathControl())+".");
                   Trace.traceAt(Trace.LEVEL_TRACE,"The device new multipath is:  0x"+Integer.toHexString(device.getRawNewMultiPathControl())+".");
                   bFailoverData = true;
                   break;
                }
            }
        }

        return bFailoverData;
    }

    /**
     * Callers unbind the device before calling. On Windows, bound devices on the adapter whose
     * target ID is above the freed one each move down by one, then every unbound device is
     * renumbered in list order starting at the bound count. E.g. bound IDs 0, 2, 3 after unbinding
     * the device at 1 become 0, 1, 2 and the unbound device gets 3. On every platform hidden paths
     * to the same node are unbound, and validateBindConfiguration runs last.
     */
    private void setDefaultUnBindID(Adapter adapter, Device selectedDevice)
    {
        Device device = null;
        Vector devices;
        int iAvailID = 0;
        int iBoundCount = 0;

        if(m_Host.isWindowsHost())
        {
            iAvailID =  selectedDevice.getTargetID();
            Trace.warn("We are unbinding id "+iAvailID+".");
            devices = adapter.getRealDeviceList();
            for(int j=0; j<devices.size(); j++)
            {
                boolean bFound = false;
                device = (Device)devices.elementAt(j);
                if(device.isBound())
                {
                    iBoundCount++;
                }
                if(device.isBound() && device.getTargetID() >iAvailID)
                {
                    int iSwap = device.getTargetID()-1;
                    Device swapDevice = null;
                    for(int k=0; k<devices.size(); k++)
                    {
                        swapDevice = (Device)devices.elementAt(j);
                        if(swapDevice.isBound() && swapDevice.getTargetID() == iSwap)
                        {
                            bFound = true;
                            break;
                        }
                    }


                    if(bFound && !swapDevice.basicEquals(device))
                    {
                        Trace.warn("Bind:  swap target id:  "+device.getTargetID()+".");
                        swapDevice.setTargetID(device.getTargetID());
                    }
                    Trace.warn("Bind:  target id:  "+(device.getTargetID()-1)+", was "+device.getTargetID()+".");
                    device.setTargetID(device.getTargetID()-1);
                }
            }
                
            // Unbound devices take the IDs after the bound ones, e.g. with 3 bound devices two
            // unbound ones get 3 and 4 in list order.
            for(int j=0; j<devices.size(); j++)
            {
                boolean bFound = false;
                device = (Device)devices.elementAt(j);
                if(!device.isBound())
                {
                    device.setTargetID(iBoundCount++);
                }
            }
            for(int i=0;i<devices.size();i++)
            {
                device = (Device)devices.elementAt(i);
                Trace.warn("IDS:  device:  "+device.getPortName()+", Target ID:  "+device.getTargetID()+".");
            }
        }
                
        // Hidden devices with the selected device's node name, compared exactly, are unbound on
        // every adapter of the host, so hidden paths follow the visible one.
        for(int i=0; i<m_AdapterList.size(); i++)
        {
            adapter = (Adapter)m_AdapterList.elementAt(i);
            device = null;
            devices = adapter.getRealDeviceList();
            for(int j=0; j<devices.size(); j++)
            {
                device = (Device)devices.elementAt(j);
                if(device.isHidden() && selectedDevice.getNodeName().equals(device.getNodeName()))
                {
                    device.setBound(false);
                }
            }
        }

        validateBindConfiguration();
    }

    /**
     * Callers bind the device before calling. On Windows the device gets the lowest ID not held by
     * a visible bound device on its adapter; since the device is already bound, its own old ID
     * counts as held when it is visible, e.g. others at 0 and 1 with its own 5 gives 2. Other
     * platforms keep the current ID. Hidden paths to the same node on all host adapters are then
     * bound and validateBindConfiguration resolves any clash.
     */
    private void setDefaultBindID(Adapter adapter, Device selectedDevice)
    {
        Device device = null;
        Vector devices;
        int iAvailID = 0;
        boolean bFound = false;
        boolean bCantUse = false;

        if(m_Host.isWindowsHost())
        {
            // Passing true skips the early return in getNextAvailID for Linux unsupported
            // products; on a Windows host that early return would not apply anyway.
            selectedDevice.setTargetID(getNextAvailID(adapter.getDeviceList(),
                                                      selectedDevice, true));
        }

        for(int i=0; i<m_AdapterList.size(); i++)
        {
            adapter = (Adapter)m_AdapterList.elementAt(i);
            device = null;
            devices = adapter.getRealDeviceList();
            for(int j=0; j<devices.size(); j++)
            {
                device = (Device)devices.elementAt(j);
                if(device.isHidden() && selectedDevice.getNodeName().equals(device.getNodeName()))
                {
                    device.setBound(true);
                }
            }
        }
        validateBindConfiguration();
    }

    /**
     * Normalizes bind state and target IDs in three passes. First, across all host adapters,
     * devices with failover data are forced bound; other devices have their LUNs' new multipath
     * control set to '@', and if configured their own new multipath control reset to 0. Second, on
     * Solaris, unconfigured devices and devices with an ID of 2048 or more get a free ID below
     * 2048. Third, on m_Adapter only, duplicate IDs among visible bound devices are moved, and on
     * Windows the IDs are packed into 0 to n-1.
     */
    private void validateBindConfiguration()
    {
        Device device = null;
        Adapter adapter = null;

        for(int i=0; i<m_AdapterList.size(); i++)
        {
            adapter = (Adapter)m_AdapterList.elementAt(i);
            boolean bFailover = false;
            Vector devices = adapter.getRealDeviceList();
            for(int j=0;j<devices.size();j++)
            {
                device = (Device)devices.elementAt(j);
                bFailover = hasFailoverData(device);
                if(!bFailover && !device.isUnconfigured())
                {
                    device.setNewMultiPathControl((char)0);
                }
                if(bFailover)
                {
                    device.setBound(true);
                }
                Object[] luns = device.getLUNList();
                LUN lun = null;
                for(int k=0;k<luns.length;k++)
                {
                    lun = (LUN) luns[k];
                    if(!bFailover)
                    {
                        lun.setNewMultiPathControl('@',true);
                    }
                }
            }
        }

        if(m_Host.isSolarisHost())
        {
            for(int h=0; h<m_AdapterList.size(); h++)
            {
                adapter = (Adapter)m_AdapterList.elementAt(h);
                Vector devices = adapter.getRealDeviceList();
                boolean bFound = false;
                device = null;
                Device availDevice = null;
                Device availTempDevice = null;

                // iAvailID is set once per adapter, so when no free ID is found for a device it
                // keeps the last value found, 2047 for the first such device.
                int iAvailID = 2047;
                for(int i=0; i<devices.size(); i++)
                {
                    device = (Device)devices.elementAt(i);
                    if(device.isUnconfigured() ||
                       device.getTargetID() >= 2048 ||
                       device.getTarget() >= 2048)
                    {
                        // Takes the lowest ID not held by any visible or unconfigured device on
                        // the adapter; e.g. with 0, 1 and 3 in use an unconfigured device at 5000
                        // gets 2.
                        for(int j=0; j<2048; j++)
                        {
                            bFound = false;
                            for(int k=0; k<devices.size(); k++)
                            {
                                availDevice = (Device)devices.elementAt(k);
                                if ( (availDevice.isVisible() ||
                                     availDevice.isUnconfigured()) &&
                                     availDevice.getTargetID() == j)
                                {
                                    Trace.warn("Visible/Unconfigured:  Found used target id:  "+j+".");
                                    bFound = true;
                                    break;
                                }
                            }
                            if(!bFound)
                            {
                                iAvailID = j;
                                break;
                            }
                        }

                        Trace.warn("Unconfigured:  Using avail target id:  "+iAvailID+".");
                        device.setTargetID(iAvailID);
                        // Setting both the pending ID and the applied target keeps isChanged from
                        // counting this move as an edit.
                        device.setTarget(iAvailID);
                        Trace.warn("Unconfigured:  Setting the Device target ID to (set Unconfigured):  "+iAvailID+".");
                    }
                }
            }
        }

        Device[] devices = m_Adapter.getDeviceList();
        Device visibleDevice = null;
        Device compareDevice = null;
        int iVisibleCount = 0;

        // Counts visible bound devices; the Windows pass below packs their IDs into 0 up to this
        // count minus one.
        for(int i=0; i<devices.length; i++)
        {
           visibleDevice = devices[i];
           if(visibleDevice != null && visibleDevice.isVisible() && visibleDevice.isBound())
           {
              iVisibleCount++;
           }
        }
        Trace.traceAt(Trace.LEVEL_TRACE,"****The visible count is:  "+iVisibleCount+".");
        // Every ordered pair of visible bound devices with the same ID other than -1 is checked,
        // and the second device of the pair moves to the next free ID. E.g. IDs 0, 0, 1: the
        // second device gets 2; when the pair comes round in the other order the IDs no longer
        // match, so only one device moves.
        for(int i=0; i<devices.length; i++)
        {
           visibleDevice = devices[i];
           for(int j=0; j<devices.length; j++)
           {
              compareDevice  = devices[j];
              if(visibleDevice == null || compareDevice == null)
              {
                 continue;
              }
              if(visibleDevice.isVisible() && compareDevice.isVisible() &&
                 visibleDevice.isBound() && compareDevice.isBound() &&
                 !visibleDevice.basicEquals(compareDevice) &&
                 visibleDevice.getTargetID() != -1 &&
                 compareDevice.getTargetID() != -1 &&
                 visibleDevice.getTargetID() == compareDevice.getTargetID())
              {
                 int iAvailID = getNextAvailID(devices, compareDevice, false);
                 Trace.warn("Fix Dupe Device ID from:  "+compareDevice.getTargetID()+" to:  "+iAvailID+".");
                 Trace.warn("For Dupe Device:  "+compareDevice.getPortName());
                 compareDevice.setTargetID(iAvailID);
              }
           }
        }
        // For each slot from 0 to the visible bound count minus one that no device holds, the
        // device with the highest ID seen in the scan moves into it. E.g. IDs 0, 2, 5 with count
        // 3: slot 1 is empty, so the device at 5 moves to 1, giving 0, 2, 1; slot 2 is then held.
        if(m_Host.isWindowsHost())
        {
           Device nextDevice = null;
           for(int i=0; i<iVisibleCount; i++)
           {
              boolean bFound = false;
              for(int j=0; j<devices.length; j++)
              {
                 visibleDevice = devices[j];
                 if(visibleDevice != null && visibleDevice.isBound() && visibleDevice.isVisible() &&
                    visibleDevice.getTargetID() != -1 &&
                    visibleDevice.getTargetID() == i)
                 {
                    bFound = true;
                    break;
                 }
                 if(visibleDevice == null || !visibleDevice.isVisible() || !visibleDevice.isBound())
                 {
                    continue;
                 }
                 if(nextDevice == null || nextDevice.getTargetID()  < visibleDevice.getTargetID())
                 {
                    nextDevice = visibleDevice;
                 }
              }
              if(!bFound && nextDevice!= null)
              {
                 Trace.warn("Fix Order Device ID from:  "+nextDevice.getTargetID()+" to:  "+i+".");
                 Trace.warn("For Order Device:  "+nextDevice.getPortName());
                 // Setting both the pending ID and the applied target keeps isChanged from seeing
                 // a difference for this move.
                 nextDevice.setTargetID(i);
                 nextDevice.setTarget(i);
              } 
           }
        }
    }

    /**
     * Returns the lowest ID below 255 (2048 on Solaris) not held by a visible bound device in the
     * array and, on Linux, not held by any device whose product checkUnsupportedProduct flags.
     * E.g. IDs 0, 1 and 3 in use give 2. When every candidate is taken, the loop ends without a
     * match and 0 is returned.
     */
    int getNextAvailID(Device[] devices,Device device,boolean bIgnoreUnsupported)
    {
       Device visibleDevice = null;
       int iAvailID = 0;

       // Never change a existing target ID for an unsupported product.
       if(!bIgnoreUnsupported)
       {
          if(m_Host.isLinuxHost() && device != null)
          {
             if(SupportedPlatforms.checkUnsupportedProduct(device.getProductId()))
             {
                return device.getTargetID();
             }
          }
       }
       // The candidate range matches the list sizes buildItems offers on Linux and Solaris.
       int iPossibleID = 255;
       if(m_Host.isSolarisHost())
       {
          iPossibleID = 2048;
       }
       for(int i=0; i<iPossibleID; i++)
       {
          boolean bFound = false;
          for(int j=0; j<devices.length; j++)
          {
             visibleDevice = devices[j];
             if(visibleDevice != null && visibleDevice.isVisible() && visibleDevice.isBound() &&
                visibleDevice.getTargetID() != -1 &&
                visibleDevice.getTargetID() == i)
             {
                bFound = true;
                break;
             }
          }
          int iTargetID = -1;

          // Add unsupported products to the existing list.
          if(m_Host.isLinuxHost())
          {
            for(int l=0; l<devices.length; l++)
            {
              visibleDevice = devices[l];
              if(SupportedPlatforms.checkUnsupportedProduct(visibleDevice.getProductId()))
              {
                 if(visibleDevice.getTargetID() == i)
                 {
                    iTargetID = i;

                 }
              }
            }
          }
          // A candidate is free only when no visible bound device holds it and, on Linux, no
          // unsupported product holds it either.
          if(!bFound && iTargetID == -1)
          {
             iAvailID = i;
             break;
          }
       }

       Trace.warn("Got next Available ID:  "+iAvailID+".");
       return iAvailID;
    }

    /**
     * Rebuilds Items for a view row, reading the row's Device from column 5 and keeping it in
     * m_Device. A device that is not both bound and visible gets an empty list. Windows offers 0
     * up to the visible bound count minus one; Linux offers 0 to 254 with IDs held by unsupported
     * products as empty strings; Solaris offers 2048 slots and other hosts 256, with any slot held
     * by a boot device left null.
     */
    public void buildItems(int iIndex)
    {
        m_Device = (Device)m_PersistListTable.getValueAt(iIndex,5);
        System.out.println("Got Device:  "+m_Device.getPortName()+".");
        if(m_Device != null)
        {
           Trace.warn("The device WWPN is:  "+m_Device.getPortName()+".");
           if(m_Device.isBound())
           {
              Trace.warn("The Device is Bound");
           }
           else
           {
              Trace.warn("The Device is Not Bound");
           }
        }
        if(m_Device != null && m_Device.isBound() && m_Device.isVisible())
        {
            if(m_Host.isWindowsHost())
            {
                /* Limitation only by how many devices we bound */
                int iBound = 0;
                Device device = null;

                for(int i=0;i<m_Adapter.getRealDeviceList().size();i++)
                {
                   device = (Device)m_Adapter.getRealDeviceList().elementAt(i);
                   if(device.isVisible() && device.isBound())
                   {
                     iBound++;
                   }
                }

                // E.g. 3 visible bound devices give the choices "0", "1" and "2", the same range
                // the Windows pass of validateBindConfiguration packs IDs into.
                Items = new String[iBound];

                for(int i = 0; i < iBound; i++)
                {
                    Items[i] = (new Integer(i)).toString();
                }
            }
            else if(m_Host.isLinuxHost())
            {
                /* Limitation by driver only */
                int iTargetCount = 255;
                Items = new String[iTargetCount];
                for(int i = 0; i < iTargetCount; i++)
                {
                   int iTargetID = -1;
                   Device[] devices = m_Adapter.getDeviceList();
                   Device device = null;
                   // Add unsupported products to the existing list.
                   if(m_Host.isLinuxHost())
                   {
                     for(int l=0; l<devices.length; l++)
                     {
                        device = devices[l];
                        if(SupportedPlatforms.checkUnsupportedProduct(device.getProductId()))
                        {
                           if(device.getTargetID() == i)
                           {
                              iTargetID = i;

                           }
                        }
                     }
                   }

                   // An empty entry cannot be parsed back into a number, so if the user chooses it
                   // setValueAt keeps the current ID.
                   if(iTargetID != -1 && i == iTargetID)
                   {
                     Items[i] = "";
                      continue;
                   }
                   Items[i] = (new Integer(i)).toString();
    
                }
            }
            else if(m_Host.isSolarisHost())
            {
                 /* Limitation by driver and boot devices. */
                 Items = new String[2048];
                 for(int i = 0; i < 2048; i++)
                 {
                     Device [] checkDevices = m_Adapter.getDeviceList();
                     Device checkDevice = null;
                     boolean bBoot = false;
                     for(int k = 0; k < checkDevices.length; k++)
                     {
                          checkDevice = checkDevices[k];
                          if(checkDevice.getTargetID() == i)
                          {
                               if(checkDevice.isBootDevice())
                               {
                                   bBoot = true;
                                   break;
                               }
                          }
                     }
                     // Slots held by boot devices stay null; the editor's matching loop skips null
                     // entries.
                     if(!bBoot)
                     {
                           Items[i] = (new Integer(i)).toString();
                     }
                }
            }
            else
            {
                /* Limitation by driver and boot devices.  */
                Items = new String[256];
                for(int i = 0; i < 256; i++)
                {
                     Device [] checkDevices = m_Adapter.getDeviceList();
                     Device checkDevice = null;
                     boolean bBoot = false;
                     for(int k = 0; k < checkDevices.length; k++)
                     {
                          checkDevice = checkDevices[k];
                          if(checkDevice.getTargetID() == i)
                          {
                               if(checkDevice.isBootDevice())
                               {
                                   bBoot = true;
                                   break;
                               }
                          }
                     }
                     if(!bBoot)
                     {
                           Items[i] = (new Integer(i)).toString();
                     }
                }
            }
        }
        else
        {
           Trace.warn("Returning no Items...");
           Items = new String[0];
        }
    }

    /**
     * Same list rules as buildItems(int), applied to the currently selected row; with no selection
     * the row passed on is -1.
     */
    public void buildItems()
    {
        m_Device = (Device)m_PersistListTable.getValueAt(m_PersistListTable.getSelectedRow(),5);
        if(m_Device != null)
        {
           Trace.warn("The device WWPN is:  "+m_Device.getPortName()+".");
           if(m_Device.isBound())
           {
              Trace.warn("The Device is Bound");
           }
           else
           {
              Trace.warn("The Device is Not Bound");
           }
        }
        if(m_Device != null && m_Device.isBound() && m_Device.isVisible())
        {
            if(m_Host.isWindowsHost())
            {
                /* Limitation only by how many devices we bound */
                int iBound = 0;
                Device device = null;

                for(int i=0;i<m_Adapter.getRealDeviceList().size();i++)
                {
                   device = (Device)m_Adapter.getRealDeviceList().elementAt(i);
                   if(device.isVisible() && device.isBound())
                   {
                     iBound++;
                   }
                }

                Items = new String[iBound];

                for(int i = 0; i < iBound; i++)
                {
                    Items[i] = (new Integer(i)).toString();
                }
            }
            else if(m_Host.isLinuxHost())
            {
                /* Limitation by driver only */
                int iTargetCount = 255;
                Items = new String[iTargetCount];
                for(int i = 0; i < iTargetCount; i++)
                {
                   int iTargetID = -1;
                   Device[] devices = m_Adapter.getDeviceList();
                   Device device = null;
                   // Add unsupported products to the existing list.
                   if(m_Host.isLinuxHost())
                   {
                     for(int l=0; l<devices.length; l++)
                     {
                        device = devices[l];
                        if(SupportedPlatforms.checkUnsupportedProduct(device.getProductId()))
                        {
                           if(device.getTargetID() == i)
                           {
                              iTargetID = i;

                           }
                        }
                     }
                   }

                   if(iTargetID != -1 && i == iTargetID)
                   {
                     Items[i] = "";
                      continue;
                   }
                   Items[i] = (new Integer(i)).toString();
    
                }
            }
            else if(m_Host.isSolarisHost())
            {
                 /* Limitation by driver and boot devices. */
                 Items = new String[2048];
                 for(int i = 0; i < 2048; i++)
                 {
                     Device [] checkDevices = m_Adapter.getDeviceList();
                     Device checkDevice = null;
                     boolean bBoot = false;
                     for(int k = 0; k < checkDevices.length; k++)
                     {
                          checkDevice = checkDevices[k];
                          if(checkDevice.getTargetID() == i)
                          {
                               if(checkDevice.isBootDevice())
                               {
                                   bBoot = true;
                                   break;
                               }
                          }
                     }
                     if(!bBoot)
                     {
                           Items[i] = (new Integer(i)).toString();
                     }
                }
            }
            else
            {
                /* Limitation by driver and boot devices.  */
                Items = new String[256];
                for(int i = 0; i < 256; i++)
                {
                     Device [] checkDevices = m_Adapter.getDeviceList();
                     Device checkDevice = null;
                     boolean bBoot = false;
                     for(int k = 0; k < checkDevices.length; k++)
                     {
                          checkDevice = checkDevices[k];
                          if(checkDevice.getTargetID() == i)
                          {
                               if(checkDevice.isBootDevice())
                               {
                                   bBoot = true;
                                   break;
                               }
                          }
                     }
                     if(!bBoot)
                     {
                           Items[i] = (new Integer(i)).toString();
                     }
                }
            }
        }
        else
        {
           Trace.warn("Returning no Items...");
           Items = new String[0];
        }
    }

    /**
     * Builds Items for a given device with the same per-host sizes as the other overloads, but
     * without removing IDs held by boot devices or unsupported products, and without setting
     * m_Device.
     */
    private void buildItems(Device testDevice)
    {
        Device device = testDevice;
        if(device != null)
        {
           Trace.warn("The device WWPN is:  "+device.getPortName()+".");
           if(device.isBound())
           {
              Trace.warn("The Device is Bound");
           }
           else
           {
              Trace.warn("The Device is Not Bound");
           }
        }
        if(device != null && device.isBound() && device.isVisible())
        {
            if(m_Host.isWindowsHost())
            {
                /* Limitation only by how many devices we bound */
                int iBound = 0;
                
                for(int i=0;i<m_Adapter.getRealDeviceList().size();i++)
                {
                   device = (Device)m_Adapter.getRealDeviceList().elementAt(i);
                   if(device.isVisible() && device.isBound())
                   {
                     iBound++;
                   }
                }

                Items = new String[iBound];

                for(int i = 0; i < iBound; i++)
                {
                    Items[i] = (new Integer(i)).toString();
                }
            }
            else if(m_Host.isLinuxHost())
            {
                /* Limitation by driver only */
                int iTargetCount = 255;
                Items = new String[iTargetCount];
                for(int i = 0; i < iTargetCount; i++)
                {
                    Items[i] = (new Integer(i)).toString();
                }
            }
            else if(m_Host.isSolarisHost())
            {
                 /* Limitation by driver and boot devices. */
                 Items = new String[2048];
                 for(int i = 0; i < 2048; i++)
                 {
                     Items[i] = (new Integer(i)).toString();
                }
            }
            else
            {
                /* Limitation by driver and boot devices.  */
                Items = new String[256];
                for(int i = 0; i < 256; i++)
                {
                     Items[i] = (new Integer(i)).toString();
                }
            }
        }
        else
        {
           Items = new String[0];
        }        
    }

    /**
     * Same rebuild as configurationChanged, run whenever this panel or the current scroll pane is
     * hidden.
     */
    public void componentHidden(ComponentEvent e)
    {
        validateBindConfiguration();

        if(m_Adapter.getDeviceCount() == 0)
        {
          m_PersistListTable.setVisible(false);
          m_TablePanel.remove(m_EnableAllCheckBox);
          m_TablePanel.remove(m_ScrollPane);
          m_ScrollPane = new JScrollPane(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
          m_ScrollPane.getViewport().add(m_FailoverLabel);
          m_ScrollPane.addComponentListener(this);
          m_TablePanel.add(m_ScrollPane,BorderLayout.CENTER);
        }
        else
        {
          m_PersistListTable.setVisible(true);
          m_TablePanel.remove(m_EnableAllCheckBox);
          m_TablePanel.remove(m_ScrollPane);
          m_ScrollPane = new JScrollPane(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
          m_ScrollPane.getViewport().add(m_PersistListTable);
          m_ScrollPane.addComponentListener(this);
          m_TablePanel.add(m_EnableAllCheckBox,BorderLayout.NORTH);
          m_TablePanel.add(m_ScrollPane,BorderLayout.CENTER); 
        }
        if(m_PersistentBindingTableModel.areAllEnabled())
        {
          m_EnableAllCheckBox.setSelected(true);
        }
        else
        {
          m_EnableAllCheckBox.setSelected(false);
        }
    
    }
    /**
     * Moves need no reaction; the method exists only to complete the ComponentListener interface.
     */
    public void componentMoved(ComponentEvent e)
    {
    }
    /**
     * Same rebuild as configurationChanged, run whenever this panel or the current scroll pane is
     * shown, so returning to the tab picks up device count changes.
     */
    public void componentShown(ComponentEvent e)
    {
        validateBindConfiguration();

        if(m_Adapter.getDeviceCount() == 0)
        {
          m_PersistListTable.setVisible(false);
          m_TablePanel.remove(m_EnableAllCheckBox);
          m_TablePanel.remove(m_ScrollPane);
          m_ScrollPane = new JScrollPane(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
          m_ScrollPane.getViewport().add(m_FailoverLabel);
          m_ScrollPane.addComponentListener(this);
          m_TablePanel.add(m_ScrollPane,BorderLayout.CENTER);
        }
        else
        {
          m_PersistListTable.setVisible(true);
          m_TablePanel.remove(m_EnableAllCheckBox);
          m_TablePanel.remove(m_ScrollPane);
          m_ScrollPane = new JScrollPane(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
          m_ScrollPane.getViewport().add(m_PersistListTable);
          m_ScrollPane.addComponentListener(this);
          m_TablePanel.add(m_EnableAllCheckBox,BorderLayout.NORTH);
          m_TablePanel.add(m_ScrollPane,BorderLayout.CENTER); 
        }
        if(m_PersistentBindingTableModel.areAllEnabled())
        {
          m_EnableAllCheckBox.setSelected(true);
        }
        else
        {
          m_EnableAllCheckBox.setSelected(false);
        }
        
    }
    /**
     * Relays out the panel on any resize of itself or the scroll pane.
     */
    public void componentResized(ComponentEvent e)
    {
        String strTrace = CLASS_NAME+".componentResized";
        Trace.traceAt(Trace.LEVEL_LOW,"IN "+strTrace+".");

        validate();

        Trace.traceAt(Trace.LEVEL_LOW,"OUT "+strTrace+".");
    }
    
    /**
     * Opens the share list for the objects behind one warning. Type 1 means the array holds
     * devices and any other value means LUNs; the casts succeed because getSharedDevices and
     * getSharedLuns create the arrays as Device[] and LUN[].
     */
    private class MoreInfoListener implements ActionListener
    {
        private int m_ShareType;
        private Object[] m_SharedObjects;
        private ShareMap m_Map;

        public MoreInfoListener(Object[] sharedObjects, int type, ShareMap map)
        {
              m_SharedObjects = sharedObjects;
              m_ShareType = type;
              m_Map = map;
        }
            public void actionPerformed(ActionEvent e)
        {
              if(m_ShareType == 1)
              {
                    displayHostsSharingDevices((Device[])m_SharedObjects, m_Map);
              }
              else
              {
                    displayHostsSharingLuns((LUN[])m_SharedObjects, m_Map);
              }
        }
    }
    /**
     * Static handler that reaches the table through the panel reference. A left double-click on
     * any column except bind (0) and target ID (5) opens DeviceInformationDialog for the row's
     * device, read from column 5 where the model returns the Device itself.
     */
    private static class TableMouseHandler extends MouseAdapter
    {
       private Host m_HostRef = null;

       private final AdapterTargetPersistentBindingTabPanel panel;

       public TableMouseHandler(AdapterTargetPersistentBindingTabPanel panel, Host host)
       {
          super();
          this.panel = panel;
          m_HostRef = host;
       }
        
       public void mouseReleased(MouseEvent e)
       {
          int iColumn = panel.m_PersistListTable.columnAtPoint(e.getPoint());
          int iRow = panel.m_PersistListTable.rowAtPoint(e.getPoint());

        Device selectedDevice = (Device)panel.m_PersistListTable.getValueAt(iRow,5);

        if(SwingUtilities.isLeftMouseButton(e))
        {
           if(e.getClickCount()>1)
           {
              if(iColumn != 0 && iColumn !=5)
              {
                 DeviceInformationDialog dlg =
                    new DeviceInformationDialog(MainFrame.instance(),
                                                HBAConstants.getString("Device_Information"),
                                                true,selectedDevice);

                 dlg.setLocationRelativeTo(MainFrame.instance());
                 panel.repaint();
                 dlg.setVisible(true);
              }
           }
        }
       }
    }

    /**
     * Target-ID column editor that starts on a single click and fills its combo box with the
     * options for the row being edited.
     */
    public static class TargetIdComboBoxEditor extends DefaultCellEditor
    {
       public JComboBox m_Box = null;
       public Device m_Device = null;

       private final AdapterTargetPersistentBindingTabPanel panel;

       public TargetIdComboBoxEditor(AdapterTargetPersistentBindingTabPanel panel,String[] items)
       {
          super(new JComboBox(items));
          this.panel = panel;
          m_Box = (JComboBox) super.getComponent();
          setClickCountToStart(1);
       }

    /**
     * Rebuilds panel.Items for the row, moves the entry equal to the device's current target ID to
     * the front by swapping it with entry 0, then fills the combo box and selects entry 0 so the
     * current ID is preselected. E.g. Items 0, 1, 2, 3 with current ID 2 become 2, 1, 0, 3. When
     * the list is empty null is returned, and JTable starts no edit without an editor component.
     */
    public Component getTableCellEditorComponent(JTable table, Object value,
                                                 boolean isSelected, int row, int column)
    {
       Component editorComponent = null;
       editorComponent = super.getTableCellEditorComponent(table,value,isSelected, row, column);
       m_Device = (Device)panel.m_PersistListTable.getValueAt(row,5);
       Trace.traceAt(Trace.LEVEL_LOW,"Got Device:  "+m_Device.getPortName()+".");

       synchronized(panel.Items)
       {
          // Need to get the options for the particular row.

          panel.buildItems(row);
          if(panel.Items.length > 0)
          {
             String Current = panel.Items[0];
            String Select = (new Integer(m_Device.getTargetID())).toString();

            for(int i=0;i<panel.Items.length;i++)
            {
                if(panel.Items[i] != null)
                {
                    if(panel.Items[i].equalsIgnoreCase(Select))
                    {
                      String New = panel.Items[i];
                      panel.Items[i] = Current;
                      panel.Items[0] = New;
                      break;
                    }
                }
            }

            Trace.warn("The first element is:  "+panel.Items[0]+".");
          }
          else
          {
            Trace.warn("Empty list.");
          }
       }
       // iCount stays 0 if the editor component is not a combo box, which also leads to the null
       // return.
       int iCount = 0;
       if(editorComponent instanceof JComboBox)
       {
          JComboBox box = (JComboBox) editorComponent;
          box.removeAllItems();


          for (int i = 0; i < panel.Items.length; i++)
          {
                    box.addItem(panel.Items[i]);
          }
          iCount = box.getItemCount();
          if(iCount > 0)
          {
             box.setSelectedIndex(0);
          }
       }
       if(iCount > 0)
       {
          return editorComponent;
       }

       return null;
	}

   }

    /**
     * Table model over m_Adapter's real device list, one row per device in list order. Row count
     * and cell values are read live from the Device objects on every call, so edits made elsewhere
     * appear after a change event.
     */
    public static class PersistentBindingTableModel extends AbstractTableModel
    {
       Vector m_AdapterList;
       private String[] columnNames;
       JCheckBox m_EnableAllCheckBox = null;
       private Class[] columnClasses;

       private final AdapterTargetPersistentBindingTabPanel panel;
       
       public PersistentBindingTableModel(AdapterTargetPersistentBindingTabPanel panel, JCheckBox enableAll)
       {
          this.panel = panel;
          m_AdapterList =
              this.panel.m_Host.getRealAdapterList();

         columnNames = new String[] { HBAConstants.getString("Device_Bind"),
                                       HBAConstants.getString("Device_Type"),
                                       HBAConstants.getString("Device_Info_"),
                                       HBAConstants.getString("Device_Port_Name"),
                                       HBAConstants.getString("Device_Port_ID"),
                                       HBAConstants.getString("Device_Target_ID")};
          
          m_EnableAllCheckBox = null;
                                     
         // Column classes decide the renderers: JCheckBox for bind, String for type, info, port
         // name and port ID, JComboBox for target ID.
         columnClasses =
                new Class[]{
                    checkBoxClass == null ? (checkBoxClass = classForName("javax.swing.JCheckBox")) : checkBoxClass,
                    stringClass == null ? (stringClass = classForName("java.lang.String")) : stringClass,
                    stringClass == null ? (stringClass = classForName("java.lang.String")) : stringClass, 
                    stringClass == null ? (stringClass = classForName("java.lang.String")) : stringClass,
                    stringClass == null ? (stringClass = classForName("java.lang.String")) : stringClass, 
                    comboBoxClass == null ? (comboBoxClass = classForName("javax.swing.JComboBox")) : comboBoxClass 

                };
          m_EnableAllCheckBox = enableAll;
        }

        public int getColumnCount() 
        {
            return columnNames.length;
        }

        public int getRowCount() 
        {
            int iRow = 0;
            // Read on every call, so devices added to or removed from the adapter change the row
            // count after a change event.
            iRow = panel.m_Adapter.getRealDeviceList().size();
            return iRow;
        }

        public String getColumnName(int col) 
        {
            return columnNames[col];
        }

        public Class getColumnClass(int col) 
        {
            return columnClasses[col];
        }

        /**
         * Returns a new array of the adapter's real devices in row order; bulk edits change these
         * Device objects in place.
         */
        public Device[] getAllDeviceObjects()
        {
            Device[] devices = new Device[panel.m_Adapter.getRealDeviceList().size()];
            for(int i=0;i<panel.m_Adapter.getRealDeviceList().size();i++)
            {
               devices[i] = (Device)panel.m_Adapter.getRealDeviceList().elementAt(i);
            }
            return devices;
        }

        /**
         * Takes a base-model row, so callers pass model indexes, not sorted view indexes.
         */
        public Device getDevice(int iRow)
        {
           return (Device)panel.m_Adapter.getRealDeviceList().elementAt(iRow);
        }

        /**
         * Returns the Device itself for columns 0 and 5 so the renderers and the editor can read
         * its state; column 2 joins vendor and product ID with a space, and row -1 gives null.
         * Each call also sets the bind-all checkbox from areAllEnabled, a full scan of the rows,
         * so painting keeps the checkbox in step.
         */
        public Object getValueAt(int row, int col) 
        {
           if(row == -1)
           {
              return null;
           }
           m_EnableAllCheckBox.setSelected(areAllEnabled()); 
           Device device = (Device)panel.m_Adapter.getRealDeviceList().elementAt(row);
           switch (col) 
           {
                case 0:
                    return device;
                case 1:
                    return device.getTypeString();
                case 2:
                    return device.getVendorId()+" "+device.getProductId();
                case 3:
                    return device.getPortName();
                case 4:
                    return device.getPortID();
                case 5:
                    return device;
                default:
                    return null;
            }  
        }  
        

        /**
         * Bind cells are always editable. Target-ID cells are locked for boot devices on Solaris
         * and for unsupported products on Linux, matching the IDs buildItems leaves out on those
         * hosts; all other columns are read-only.
         */
        public boolean isCellEditable(int row, int column) 
        {
           Device device = (Device)panel.m_Adapter.getRealDeviceList().elementAt
            (row);
           
           if(column == 0)
           {
               return true;
           }
           else if(column == 5)
           {
              if(panel.m_Host.isSolarisHost() && device != null && device.isBootDevice())
              {
                 return false;
              }
              if(panel.m_Host.isLinuxHost() && device != null && SupportedPlatforms.checkUnsupportedProduct(device.getProductId()))
              {
                 return false;
              }
              return true;
           }
           else
           {
              return false;
           }
        }
        
        /**
         * True when no device is unbound; null rows are skipped, and an adapter with no devices
         * also returns true.
         */
        public boolean areAllEnabled()
        {
            boolean bALLEnabled = true;
            int rowCount = getRowCount();
            Device checkDevice = null;
    
            for(int i=0;i<rowCount;i++)
            {
                checkDevice = getDevice(i);
                if(checkDevice!=null)
                {
                    if(!checkDevice.isBound())
                    {
                        bALLEnabled = false;
                    }
                }
            }
            return bALLEnabled;
        
        }

        /**
         * For column 5 a chosen ID is applied as a swap: the first device holding that ID takes
         * the edited device's current ID, then the edited device takes the new one. E.g. A at 3
         * picks 5 while B holds 5: B becomes 3 and A becomes 5. On Linux and Solaris each change
         * is copied to hidden paths of the same node, for separated paths only to the one with the
         * same port name. A non-numeric string, such as the empty Linux entry, throws and is
         * caught with both IDs unchanged.
         */
        public void setValueAt(Object value, int row, int col) 
        {
            Device device = (Device)panel.m_Adapter.getRealDeviceList().elementAt(row);
            switch(col)
            {
                case 5:
                if (value instanceof String)
                {
                   try
                   {
                      // try and get a number
                      int iID = (new Integer((String)value)).intValue();
                      int iCurrentID = device.getTargetID();
                      Device checkDevice = null;
      
                      // If the edited device already holds the chosen ID it matches itself here
                      // and gets the same value back, so nothing moves.
                      for(int i=0;i<panel.m_Adapter.getRealDeviceList().size();i++)
                      {
                          checkDevice = (Device)panel.m_Adapter.getRealDeviceList().elementAt(i);
                          if(checkDevice.getTargetID() != iID)
                          {
                              continue;
                          }
                          else
                          {
                              checkDevice.setTargetID(iCurrentID);
      
                              // Linux and Solaris: keep the target ID of the hidden paths
                              // of the same node in sync.
                              if(panel.m_Host.isLinuxHost() ||
                                 panel.m_Host.isSolarisHost())
                              {
                                  String deviceNodeName = checkDevice.getNodeName();
                                  Vector adapters = panel.m_Host.getRealAdapterList();
                                  Adapter tempAdapter = null;
                        
                                  for(int j=0; j<adapters.size(); j++)
                                  {
                                      tempAdapter = (Adapter)adapters.elementAt(j);
                                      Vector compareDevices = tempAdapter.getRealDeviceList();
                                      Device compareDevice = null;
      
                                      for(int k=0; k<compareDevices.size(); k++)
                                      {
                                          compareDevice = (Device)compareDevices.elementAt(k);
                                
                                          if(compareDevice.getNodeName().equalsIgnoreCase(deviceNodeName) &&
                                             !compareDevice.isVisible())
                                          {
                                              if(compareDevice.isSeparated())
                                              {
                                                 if(checkDevice.getPortName().equalsIgnoreCase(compareDevice.getPortName()))
                                                 {
                                                    compareDevice.setTargetID(iCurrentID);
                                                 }
                                              }
                                              else
                                              {
                                                  compareDevice.setTargetID(iCurrentID);
                                              }
                                          }
                                      }
                                  }
                              }
                              break;
                          }
                      }
      
                      device.setTargetID(iID);
      
                      // Linux and Solaris: keep the target ID of the hidden paths
                      // of the same node in sync.
                      if(panel.m_Host.isLinuxHost() ||
                         panel.m_Host.isSolarisHost())
                      {
                          String deviceNodeName = device.getNodeName();
                          Vector adapters = panel.m_Host.getRealAdapterList();
                          Adapter tempAdapter = null;
                
                          for(int j=0; j<adapters.size(); j++)
                          {
                              tempAdapter = (Adapter)adapters.elementAt(j);
                              Vector compareDevices = tempAdapter.getRealDeviceList();
                              Device compareDevice = null;
      
                              for(int k=0; k<compareDevices.size(); k++)
                              {
                                  compareDevice = (Device)compareDevices.elementAt(k);
                        
                                  if(compareDevice.getNodeName().equalsIgnoreCase(deviceNodeName) &&
                                     !compareDevice.isVisible())
                                  {
                                      if(compareDevice.isSeparated())
                                      {
                                          if(device.getPortName().equalsIgnoreCase(compareDevice.getPortName()))
                                          {
                                              compareDevice.setTargetID(iID);
                                          }
                                      }
                                      else
                                      {
                                          compareDevice.setTargetID(iID);
                                      }
                                  }
                              }
                          }
                      }
                      panel.repaint();
                   }
                   catch(Exception ex)
                   {
                      Trace.warn("Selected Unsupported ID, sticking with the current ID");
                   }
                }
                else
                {
                   Trace.warn("Got value:  "+value+".");
                }
                break;
                
                // A click on the bind cell toggles the bind of a visible device without failover
                // data and renumbers through the default ID methods, then re-syncs the bind-all
                // checkbox.
                case 0:

                    if(device.isVisible() && !panel.hasFailoverData(device))
                    {
                        if(!device.isBound())
                        {
                            /* If there is no outstanding bind then create a  new default non conflicting target ID. */
                            device.setBound(true);
                            panel.setDefaultBindID(device.getAdapter(),device);
                            fireTableDataChanged();
                        }
                        else
                        {
                            device.setBound(false);
                            panel.setDefaultUnBindID(device.getAdapter(),device);
                            fireTableDataChanged();
                        }
                        if(areAllEnabled())
                        {
                            m_EnableAllCheckBox.setSelected(true);
                        }
                        else
                        {
                            m_EnableAllCheckBox.setSelected(false);
                        }
                     }
                    else
                    {
                        /* this is the unconfigured case */
                        if(device.isUnconfigured())
                        {
                            // A hidden or failover-claimed device is bound here only when
                            // unconfigured, after its new multipath control is reset to 0; a click
                            // never unbinds it.
                            device.setNewMultiPathControl((char)0);
                            device.setBound(true);
                            panel.setDefaultBindID(device.getAdapter(),device);
                            fireTableDataChanged();
                        }
                    }
                    break;                        
    
                default:
                    break;
            }
        }
    }

    /**
     * Loads a class by name, turning a missing class into a NoClassDefFoundError.
     */
     static Class classForName(String nome) {
        try {
            return Class.forName(nome);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
     }

    /**
     * Class objects for JCheckBox, String and JComboBox, loaded on first use through classForName
     * by the panel constructor and the table model, so the renderer keys and the column classes
     * are the same objects.
     */
    static Class checkBoxClass = null;
    static Class stringClass = null;
    static Class comboBoxClass = null;

    
}
