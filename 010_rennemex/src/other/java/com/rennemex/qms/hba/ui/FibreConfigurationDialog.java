/*
 * Shows one host's fibre devices as a table and lets the user edit, for each device, which path is
 * visible, hidden or unconfigured, along with its target ID and LUN masks, and then save or apply
 * the result to the host. Columns 0 to 2 hold node name, port name and port ID strings, and each
 * later column holds the Device seen through one adapter of m_AdapterList. Every edit changes
 * those shared Device objects in place. The mouse handlers and updateDeviceSelection record the
 * chosen cell in selectedDevice, selectedAdapter, iSelectedRow and iSelectedColumn, and the menu
 * and popup actions read those fields. Construction checks the loaded configuration and may
 * auto-configure it. Save and Apply first check devices and LUNs shared with other connected
 * hosts, then post a Com request whose reply arrives in response, while Cancel, a configuration
 * change or a lost connection rolls every pending edit back and closes the dialog.
 */
package com.rennemex.qms.hba.ui;

import com.rennemex.SkinConstants;
import com.rennemex.qms.hba.Adapter;
import com.rennemex.qms.hba.ConfigPolicy;
import com.rennemex.qms.hba.ConfigurationListener;
import com.rennemex.qms.hba.ConnectionListener;
import com.rennemex.qms.hba.ConnectionManager;
import com.rennemex.qms.hba.Device;
import com.rennemex.qms.hba.HBAConstants;
import com.rennemex.qms.hba.Host;
import com.rennemex.qms.hba.LUN;
import com.rennemex.qms.hba.LoadBalancedList;
import com.rennemex.qms.hba.ProtoHost;
import com.rennemex.qms.hba.ShareMap;
import com.rennemex.qms.hba.SupportedPlatforms;
import com.rennemex.qms.hba.SupportedVersions;
import com.rennemex.qms.hba.com.Com;
import com.rennemex.qms.hba.com.ComResponse;
import com.rennemex.qms.hba.com.ComUtil;
import com.rennemex.qms.hba.rpc.AdapterList;
import com.rennemex.qms.hba.rpc.PStatus;
import com.rennemex.qms.hba.rpc.RefreshConfigurationParams;
import com.rennemex.ui.MainFrame;
import com.rennemex.ui.tools.BlockingPane;
import com.rennemex.ui.tools.TableTabAction;
import com.rennemex.util.AppProperties;
import com.rennemex.util.Options;
import com.rennemex.util.QMSJHelp;
import com.rennemex.util.Trace;
import com.rennemex.util.Utilities;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.print.Book;
import java.awt.print.PageFormat;
import java.awt.print.Paper;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.ActionMap;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.JTableHeader;

public class FibreConfigurationDialog extends JDialog implements ComResponse, ConfigurationListener, ConnectionListener {
    /**
     * Row cap for the viewport height worked out in jbInit: a table with more than this many rows
     * shows this many and scrolls. jbInit tests the row count against the literal 13, so that
     * literal and this constant have to change together.
     */
    public static final int MAX_ROWS_DISPLAYED = 13;
    /**
     * At most this many adapter columns count toward the viewport width computed in jbInit; any
     * further adapter columns are reached through the horizontal scroll bar.
     */
    public static final int MAX_COLUMNS_DISPLAYED = 2;
    JPanel mainjPanel = new JPanel(new BorderLayout());
    JPanel buttonjPanel = new JPanel();
    JScrollPane jScrollPane1 = null;
    /**
     * Built in jbInit over tableModel. Cells in columns 0 to 2 are read as String, and a cell in
     * column j of 3 or more is read as a Device, possibly null, from adapter j - 3 of
     * m_AdapterList.
     */
    CustomMultiSpanCellTable jTable1 = null;
    JButton canceljButton = new JButton();
    JButton applyjButton = new JButton();
    JButton savejButton = new JButton();
    /**
     * Adapters whose Device objects every action here edits directly; table column k (k of 3 or
     * more) maps to element k - 3, as infoPressed and the mouse handlers index it.
     */
    Vector m_AdapterList = null;
    Host m_Host = null;
    JPanel imagejPanel = new JPanel();
    JLabel imagejLabel = new JLabel();
    /**
     * Row and column of the last clicked or tabbed-to cell, written by the mouse handlers and by
     * autoConfigNonSpiffi and read by toggleSeparateDevice, infoPressed and the reselect calls.
     */
    int iSelectedRow = 0;
    int iSelectedColumn = 0;
    /**
     * Device the actions work on. It is set by the mouse handlers, by updateDeviceSelection (which
     * may leave it null when no device matches the row) and by autoConfigNonSpiffi before it
     * toggles separation.
     */
    Device selectedDevice = null;
    /**
     * Adapter of the last right-clicked adapter cell or header, used by getNextPathTarget when a
     * path has no bus yet.
     */
    Adapter selectedAdapter = null;
    Frame m_Frame = null;
    JMenuBar jMenuBar1 = new JMenuBar();
    JMenu jFileMenu = new JMenu();
    JMenuItem jSaveConfigjMenuItem = new JMenuItem();
    JMenuItem jPrintjMenuItem = new JMenuItem();
    JMenuItem jExitMenuItem = new JMenuItem();
    JMenu jAdapterMenu = new JMenu();
    JMenuItem jAdapterPersistenceMenuItem = new JMenuItem();
    JMenu jDeviceMenu = new JMenu();
    JMenuItem jDevicePersistenceMenuItem = new JMenuItem();
    JMenuItem jAutoConfigMenuItem = new JMenuItem();
    private CombineDeviceAction m_CombineDeviceAction = null;
    private SeparateDeviceAction m_SeparateDeviceAction = null;
    private ConfigureMaskAction m_ConfigMaskAction = new ConfigureMaskAction(this);
    JMenuItem jEnableForceDeviceMenuItem = new JMenuItem();
    JMenu jLunsMenu = new JMenu();
    JMenu jEnableLunsSubMenu = new JMenu();
    JMenuItem jEnableAllSubMenuItem = new JMenuItem();
    JMenuItem jDisableAllSubMenuItem = new JMenuItem();
    JMenuItem jInvertStateSubMenuItem = new JMenuItem();
    JMenu jLoadBalanceSubMenu = new JMenu();
    JMenuItem jEnabledLunsSubMenuItem = new JMenuItem();
    JMenuItem jAllLunsSubMenuItem = new JMenuItem();
    JMenu jHelpMenu = new JMenu();
    JMenuItem jDisplayPopups = new JMenuItem();
    JMenuItem jBrowseMenuItem = new JMenuItem();
    /**
     * Read once in jbInit from appProperties. It makes 0x80 rather than 0x40 the control value
     * written to non-visible paths, and it gates the load-balance submenu, the LUN default prompt
     * and the hidden, combine and separate actions.
     */
    boolean m_HA = false;
    private FibreConfigurationTableModel tableModel = null;
    private boolean lunsExist = true;
    /**
     * Set by the checks in jbInit. isConfigValid runs fixInvalidConfig only while devIsInvalid is
     * still true, and both fix methods clear it. lunConfigInvalid refreshes lunIsInvalid on every
     * call.
     */
    private boolean devIsInvalid = false;
    private boolean lunIsInvalid = false;
    /**
     * LoadBalancedList over all adapters, rebuilt on every LUN check or default, so the enable,
     * disable and invert menu items act on whichever instance was built last.
     */
    private LoadBalancedList m_LoadBalancedListAll = null;
    /**
     * False for a ProtoHost restored from file. In that case Save, Apply, the save-to-file item
     * and the Adapter, Device and LUNs menus are disabled, and a right click in an adapter column
     * opens no popup.
     */
    private boolean m_HostIsLive = true;
    AdapterPersistAction adapterPersistAction = null;
    DevicePersistAction devicePersistAction = null;
    /**
     * Glass pane switched on just before a save or apply request is posted and off again in
     * response or configurationChanged, so the dialog takes no input while a request is
     * outstanding.
     */
    private BlockingPane m_Blocker = null;
    private SharedObjectsDialog m_SharesDialog = null;
    private DeviceInfoAction m_DeviceInfoAction = new DeviceInfoAction(this);
    private SetUnconfiguredAction m_SetUnconfiguredAction = new SetUnconfiguredAction(this);
    private SetPrimaryAction m_SetPrimaryAction = new SetPrimaryAction(this);
    private SetHiddenAction m_SetHiddenAction = new SetHiddenAction(this);
    private JPopupMenu m_DevicePopup = new JPopupMenu();
    private JPopupMenu m_AdapterPopup = new JPopupMenu();
    private JPopupMenu m_HeaderPopup = new JPopupMenu();
    /**
     * Lets the first successful save or apply relabel the Cancel button, and only once.
     */
    private boolean m_FirstUpdate = true;
    /**
     * Stays true for a ProtoHost and otherwise is the negation of isQLDirectPresent(). It is
     * passed to every LoadBalancedList check or default, decides which warning applyPressed shows,
     * and disables the load-balance submenu.
     */
    private boolean m_NoQLDirect = true;
    private AppProperties appProperties = new AppProperties();
    /**
     * Set true in jbInit and flipped only by toggleSeparateActionPressed after the user confirms.
     * updateDeviceSelection enables combine and separate only while it is true.
     */
    private boolean m_SeparationEnabled = false;
    /**
     * Cleared by checkApplyMessage in single-button mode when a changed path has raw control 0x40.
     * ApplyCompleteRunnable then shows its save-only or reboot message instead of the plain
     * applied message.
     */
    private boolean m_bApplyWithoutReboot = true;
    private ConnectionManager m_Connections = ConnectionManager.instance();
    /**
     * Viewport height in pixels from jbInit. bResize records that more than 13 rows exist, so the
     * scroll pane gets a fixed preferred size.
     */
    private int iRowViewportHeight = 0;
    private boolean bResize = false;
    /**
     * Target-ID chooser popup. It is non-null while one is open or kept, so the next click on the
     * chooser closes it instead of opening a second one.
     */
    private JPopupMenu persistPopup = null;
    /**
     * Starts from the platform and current-setting properties in jbInit and later follows the File
     * menu check box. It switches the validity rules, the fix rules and which menu entries exist.
     */
    boolean m_bFailoverConfigEnabled = true;
    private JCheckBoxMenuItem m_FailoverConfigCheckBoxMenuItem = new JCheckBoxMenuItem();
    /**
     * The set-hidden item, taken from index 1 of m_AdapterPopup in jbInit so the right-click
     * handler can remove it and later put it back at the same index as the failover setting
     * changes.
     */
    private Component m_HiddenComponent = null;

    /**
     * Builds the complete dialog, including the validity check and any auto-configure that jbInit
     * runs. The caller only positions it and shows it.
     */
    public FibreConfigurationDialog(Frame frame, boolean modal, Host host, Vector adapterList) {
      super(frame, modal);
      String title;

      m_Frame = frame;
      m_Host = host;
      m_AdapterList = adapterList;
      // The title is the localized prefix followed by the host name; a restored host gets a
      // further suffix below.
      title = new StringBuffer().append(HBAConstants.getString("Fibre_Channel_")).append(m_Host.getHostName()).toString();
      m_Blocker = new BlockingPane(this);
      setGlassPane(m_Blocker);
      // A ProtoHost is configuration read from a file rather than a connected host, so editing and
      // sending controls are turned off through m_HostIsLive.
      if(m_Host instanceof ProtoHost) {
          title = new StringBuffer().append(title).append(HBAConstants.getString("_restored_from_file")).toString();
          m_HostIsLive = false;
      }
      else
         m_NoQLDirect = ! m_Host.isQLDirectPresent();
         // Runs for both kinds of host; only the m_NoQLDirect assignment above belongs to the
         // else.
         setTitle(title);
         try {
         jbInit();
         }
         catch(Exception ex) {
            ex.printStackTrace();
         }
         pack();
         // Closing the window goes through cancelPressed(true), so pending edits are rolled back
         // and the managed-LUN question can keep the dialog open.
         setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
      addWindowListener(new WindowAdapter() {
         public void windowClosing(WindowEvent e) {
            cancelPressed(true);
         }
      });
      // One shared-objects dialog is reused by both displayHosts methods, which clear it before
      // each fill.
      m_SharesDialog = new SharedObjectsDialog(this);
      m_Host.addConfigurationListener(this);
    }

   /**
    * Builds everything in a fixed order. Failover settings come first, then the table with its
    * column sizes and spans, then the menus, buttons and popups, then the configuration checks
    * that may run auto-configure, and finally the key bindings and listener registration. The
    * checks walk table rows and adapter cells, so they need the table and its spans in place.
    * autoConfigPressed and checkApplyMessage, in turn, touch menu items, actions and buttons
    * created earlier in the method.
    */
   private void jbInit() throws Exception {
      // Failover editing is on when the host's OS type passes the platform list in the first
      // property. A current-setting value of "false" can then switch it off again; the File menu
      // check box writes that value.
      m_bFailoverConfigEnabled = SupportedPlatforms.checkPlatform(Utilities.getProperty(HBAConstants.getString("node_config_failover_config_enable")), m_Host.getOSType());
      if(m_bFailoverConfigEnabled && Utilities.getProperty(HBAConstants.getString("node_config_failover_config_enable_current")).equalsIgnoreCase("false")) {
    	  m_bFailoverConfigEnabled = false;
      }
      m_FailoverConfigCheckBoxMenuItem.setText(HBAConstants.getString("failover_config_enable_title"));
      if(m_bFailoverConfigEnabled) {
    	  m_FailoverConfigCheckBoxMenuItem.setSelected(true);
      }
      else {
    	  m_FailoverConfigCheckBoxMenuItem.setSelected(false);
      }
      // The check box is shown only for OS types in a separate platform list; its checked state
      // still follows m_bFailoverConfigEnabled either way.
      m_FailoverConfigCheckBoxMenuItem.setVisible(SupportedPlatforms.checkPlatform(Utilities.getProperty(HBAConstants.getString("node_config_failover_config_menuitem_visible")), m_Host.getOSType()));
      m_FailoverConfigCheckBoxMenuItem.addActionListener(new EnableFailoverConfigListener());
      m_HA = appProperties.isHighAvailability();
      // When neither the high-availability nor the standard-edition flag is set, an InvalidType is
      // created with code 100 against the main frame and this dialog.
      if((!m_HA) && (!appProperties.isStandardEdition())) {
          new InvalidType(100, MainFrame.instance(), this);
      }
      tableModel = new FibreConfigurationTableModel(m_Host, m_AdapterList);
      jTable1 = new CustomMultiSpanCellTable(tableModel);
      // Renderers are registered per cell class, and the Class objects are fetched once through
      // classForName and cached in static fields.
      jTable1.setDefaultRenderer((jLabelClass == null) ? (jLabelClass = classForName("javax.swing.JLabel")) : jLabelClass, new FibreConfigurationCellRenderer(m_Host));
      jTable1.setDefaultRenderer((jTextFieldClass == null) ? (jTextFieldClass = classForName("javax.swing.JTextField")) : jTextFieldClass, new FibreConfigurationWWUNCellRenderer(true));
      CellAttribute cellAtt = ((FibreConfigurationTableModel) jTable1.getModel()).getCellAttribute();
      jTable1.setCellSelectionEnabled(true);
      jTable1.setSelectionMode(ListSelectionModel.SINGLE_INTERVAL_SELECTION);
      jTable1.setDefaultRenderer((objectClass == null) ? (objectClass = classForName("java.lang.Object"))
                          : objectClass, new AttributiveCellRenderer());
      JTableHeader header = jTable1.getTableHeader();
    header.setReorderingAllowed(false);
    	header.addMouseListener(new HeaderMouseHandler(this));
      FontMetrics metrics = this.getFontMetrics(this.getFont());
      // Column widths come from the dialog font's width for sample strings stored as resources, so
      // they follow the font in use.
      int iWWNColumnWidth = metrics.stringWidth(HBAConstants.getString("config_wwn_metric_string"));
      int iPortIDColumnWidth = metrics.stringWidth(HBAConstants.getString("config_port_id_metric_string"));
      // Columns 0 and 1 get the node and port name width plus 15 pixels, and column 2 the port ID
      // width plus 10. Minimum and maximum are set equal and resizing is off, so these three
      // widths stay fixed.
      for(int i = 0; i < 3; i++) {
         if(i < 2) {
            jTable1.getColumnModel().getColumn(i).setWidth(iWWNColumnWidth + 15);
            jTable1.getColumnModel().getColumn(i).setMinWidth(iWWNColumnWidth + 15);
            jTable1.getColumnModel().getColumn(i).setMaxWidth(iWWNColumnWidth + 15);
            jTable1.getColumnModel().getColumn(i).setPreferredWidth(iWWNColumnWidth + 15);
         }
         else {
            jTable1.getColumnModel().getColumn(i).setWidth(iPortIDColumnWidth + 10);
            jTable1.getColumnModel().getColumn(i).setMinWidth(iPortIDColumnWidth + 10);
            jTable1.getColumnModel().getColumn(i).setMaxWidth(iPortIDColumnWidth + 10);
            jTable1.getColumnModel().getColumn(i).setPreferredWidth(iPortIDColumnWidth + 10);
         }
         jTable1.getColumnModel().getColumn(i).setResizable(false);
      }
      int iNumberColumns = jTable1.getColumnModel().getColumnCount();
      jTable1.setIntercellSpacing(new Dimension(1, 1));
      // Adapter columns start at 220 pixels and may not shrink below that; they get no maximum.
      for(int i = 3; i < iNumberColumns; i++) {
         jTable1.getColumnModel().getColumn(i).setWidth(220);
         jTable1.getColumnModel().getColumn(i).setMinWidth(220);
         jTable1.getColumnModel().getColumn(i).setPreferredWidth(220);
      }
      /***
       * The following loop figures out how many consecutive rows share the same device WWUN
       * (node name) and, unless the target is separated, spans them into one cell of the
       * node name column.
       ***/
      int iNumberRows = jTable1.getRowCount();
      int iCombineCount = 1;
      // i jumps by the run length, so each run of equal node names is handled once. With node
      // names A, A, A, B the first pass counts 3 and the next starts at row 3; a row that matches
      // nothing steps by 1 because the count is reset at the top.
      for(int i = 0; i < iNumberRows; i+= iCombineCount) {
         iCombineCount = 1;
         if((i + 1 < iNumberRows) && ((((String)jTable1.getValueAt(i, 0))
               .equalsIgnoreCase(((String)jTable1.getValueAt(i+1, 0))))) ) {
            boolean doCellCombine = false;
            iCombineCount = 1;
            // Only the first row of a run is asked whether its target is separate, and that answer
            // decides whether the whole run is spanned. The run length is counted either way, so
            // separated runs are still skipped as a block.
            if(! tableModel.hasSeparateTarget(i)) {
               doCellCombine = true;
            }
            // Counts rows from i onward whose node name matches row i, ignoring case; the count
            // starts at 1 for row i itself.
            for(int m = 1; (i+m) < iNumberRows && ((((String)jTable1.getValueAt(i, 0))
                  .equalsIgnoreCase(((String)jTable1.getValueAt(i+m, 0))))); m++) {
               iCombineCount++;
            }
            Trace.warn("We have:  " + iCombineCount + " rows to combine starting at row:  " + i + ".");
            if(doCellCombine) {
               int[] columns = new int[1];
               columns[0] = 0;
               int[] rows = new int[iCombineCount];

               /* Combine the rows. */
               for(int n = 0; n < iCombineCount; n++) {
                  rows[n] = i+n;
               }
               int k = jTable1.getColumnCount();
               /* Collect the first device of each row. */
               Device[] devices = new Device[iCombineCount];
               // For each row in the run, adapter columns are scanned left to right and the first
               // non-null Device is kept, so every row is represented by one of its paths.
               for(int j = 3; j < k; j++) {
                  for(int n = 0; n < iCombineCount; n++) {
                     if(devices[n] == null) {
                        devices[n] = (Device) jTable1.getValueAt(i+n, j);
                     }
                  }
               }
               boolean bValid = true;
               for(int n = 0; n < iCombineCount; n++) {
                  Device device = devices[n];
                  // A row with no device in any adapter column stops the port-name cross-linking
                  // below, but the rows are still spanned afterwards.
                  if(device == null) {
                     Trace.warn("FibreConfigurationDialog Error: Joining cells w/ dissimilar info.");
                     bValid = false;
                     break;
                  }
               }
               if(bValid) {
                  /* Record the other port names of the combined rows on each device. */
                  for(int n = 0; n < iCombineCount; n++) {
                     Device device = devices[n];
                     // Each device records the raw port names of the other rows in the run at
                     // indexes 2, 3 and so on. With rows on ports P1, P2 and P3, the device of P1
                     // stores P2 at 2 and P3 at 3; its own port is skipped by the inequality test.
                     int p = 2;
                     for(int o = 0; o < iCombineCount; o++) {
                        Device tempDevice = devices[o];
                        if(! tempDevice.getPortName().equalsIgnoreCase(device.getPortName())) {
                           device.setPortName(p, tempDevice.getRawPortName());
                           Trace.warn(new StringBuffer().append("Setting Portname ").append(device.getPortName())
                                                        .append(" index ").append(p).append(" to ")
                                                        .append(tempDevice.getPortName()).append(".").toString());
                           p++;
                        }
                     }
                     // Marks every device of a spanned run as separable; updateDeviceSelection and
                     // toggleSeparateActionPressed only offer combine or separate for such
                     // devices.
                     device.setSeparable(true);
                  }
               }
               ((CellSpan) cellAtt).combine(rows, columns);
               // The span is applied on the model's cell attribute, so the table is revalidated
               // and repainted to show the merged node-name cell.
               jTable1.revalidate();
               jTable1.repaint();
            }
         }
      }
      // The row height is taken from row 0 plus 3 pixels and applied to all rows.
      jTable1.setRowHeight(jTable1.getRowHeight(0) + 3);
      int iStaticColumns = 3; /* 0:  WWUN, 1:  WWPN, 2:  ID */
      // Estimates the full table width as the first adapter column width times the total column
      // count, with the static widths added in the loop below. Five columns at 220 pixels give
      // 1100 pixels plus the static widths.
      int iTotalColumnWidth = jTable1.getColumnModel().getColumn(iStaticColumns).getWidth();
      iTotalColumnWidth = iNumberColumns * iTotalColumnWidth;
      // From here iNumberColumns means the number of columns shown in the viewport, at most three
      // static columns plus two adapter columns.
      if(iNumberColumns > (iStaticColumns + MAX_COLUMNS_DISPLAYED)) {
         iNumberColumns = iStaticColumns + MAX_COLUMNS_DISPLAYED;
      }
      int iRows = jTable1.getRowCount();
      int iRowHeight = jTable1.getRowHeight();
      int iRowMargin = jTable1.getRowMargin();
      int iColumnMargin = jTable1.getColumnModel().getColumnMargin();
      int iColumnWidth = jTable1.getColumnModel().getColumn(iStaticColumns).getWidth();
      // i is the number of adapter columns counted into the viewport (0 to 2). The viewport width
      // is that many adapter widths plus the three static widths added in the loop.
      int i = iNumberColumns - iStaticColumns;
      System.out.println(new StringBuffer().append("the non static column count is:  ").append(i).append(".").toString());
      iColumnWidth *= i;
      for(i = 0; i < iStaticColumns; i++) {
         iColumnWidth += jTable1.getColumnModel().getColumn(i).getWidth();
         iTotalColumnWidth += jTable1.getColumnModel().getColumn(i).getWidth();
      }
      // Each row's height includes the row margin. With a 16-pixel row plus 3 and a margin of 1, a
      // row is 20 pixels, so 20 rows give a 260-pixel viewport because the cap of 13 rows applies.
      iRowHeight += iRowMargin;
      iColumnMargin *= iNumberColumns;
      iRowViewportHeight = iRowHeight;
      if(iRows > 13) {
         iRowViewportHeight *= MAX_ROWS_DISPLAYED;
         iRowHeight *= iRows;
         bResize = true;
      }
      else {
         iRowViewportHeight *= iRows;
         iRowHeight *= iRows;
      }
      // The viewport is asked for the capped width and height. With more than 13 rows the scroll
      // pane also asks for the full estimated width.
      jTable1.setPreferredScrollableViewportSize(new Dimension(iColumnWidth, iRowViewportHeight));
      jScrollPane1 = new JScrollPane(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED, ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
      jScrollPane1.getViewport().add(jTable1);
      if(bResize) {
         jScrollPane1.setPreferredSize(new Dimension(iTotalColumnWidth, iRowViewportHeight));
      }
      // All cell clicks go through TableMouseHandler, which updates the selection fields and opens
      // the bind toggle, the target chooser and the popups.
      jTable1.addMouseListener(new TableMouseHandler(this, m_Host));
      // Every mnemonic is stored as a KeyStroke resource; only its key character is used.
      KeyStroke mnemonic = (KeyStroke) HBAConstants.getObject("config_file_mnemonic");
      jFileMenu.setMnemonic(mnemonic.getKeyChar());
      jFileMenu.setText(HBAConstants.getString("File"));
      jSaveConfigjMenuItem.setText(HBAConstants.getString("save_config_to_file"));
      jSaveConfigjMenuItem.setEnabled(m_HostIsLive);
      jSaveConfigjMenuItem.addActionListener(new ActionListener() {
         public void actionPerformed(ActionEvent e) {
            saveConfigPressed();
         }
      });
      jSaveConfigjMenuItem.setEnabled(m_HostIsLive);
      jPrintjMenuItem.setText(HBAConstants.getString("print_"));
      jPrintjMenuItem.addActionListener(new ActionListener() {
         public void actionPerformed(ActionEvent e) {
            printMenuItemPressed();
         }
      });
      jExitMenuItem.setText(HBAConstants.getString("Exit"));
      jExitMenuItem.addActionListener(new ActionListener() {
         public void actionPerformed(ActionEvent e) {
            cancelPressed(true);
         }
      });
      jFileMenu.add(m_FailoverConfigCheckBoxMenuItem);
      jFileMenu.add(jSaveConfigjMenuItem);
      jFileMenu.add(jPrintjMenuItem);
      jFileMenu.add(jExitMenuItem);
      mnemonic = (KeyStroke) HBAConstants.getObject("config_adapter_mnemonic");
      jAdapterMenu.setMnemonic(mnemonic.getKeyChar());
      jAdapterMenu.setText(HBAConstants.getString("Adapter"));
      // The Adapter, Device and LUNs menus stay disabled for a restored host, so none of their
      // actions can change it.
      jAdapterMenu.setEnabled(m_HostIsLive);
      mnemonic = (KeyStroke) HBAConstants.getObject("config_edit_persistent_mnemonic");
      adapterPersistAction = new AdapterMenuPersistAction(m_Host, this);
      jAdapterPersistenceMenuItem.setMnemonic(mnemonic.getKeyChar());
      jAdapterPersistenceMenuItem.setAction(adapterPersistAction);
      // The combine and separate actions need the table, so they are created here rather than with
      // the other actions. They start disabled near the end of jbInit until a selection enables
      // them.
      m_CombineDeviceAction = new CombineDeviceAction(this, jTable1);
      m_SeparateDeviceAction = new SeparateDeviceAction(this, jTable1);
      jAdapterMenu.add(jAdapterPersistenceMenuItem);
      mnemonic = (KeyStroke) HBAConstants.getObject("config_device_mnemonic");
      jDeviceMenu.setMnemonic(mnemonic.getKeyChar());
      jDeviceMenu.setText(HBAConstants.getString("Device"));
      jDeviceMenu.setEnabled(m_HostIsLive);
      mnemonic = (KeyStroke) HBAConstants.getObject("config_auto_config_mnemonic");
      jAutoConfigMenuItem.setMnemonic(mnemonic.getKeyChar());
      jAutoConfigMenuItem.setText(HBAConstants.getString("auto_config"));
      jAutoConfigMenuItem.addActionListener(new ActionListener() {
         public void actionPerformed(ActionEvent e) {
            autoConfigPressed(true);
         }
      });
      mnemonic = (KeyStroke) HBAConstants.getObject("config_enable_separate_mnemonic");
      jEnableForceDeviceMenuItem.setMnemonic(mnemonic.getKeyChar());
      jEnableForceDeviceMenuItem.setText(HBAConstants.getString("enable_separation"));
      jEnableForceDeviceMenuItem.addActionListener(new ActionListener() {
         public void actionPerformed(ActionEvent e) {
            toggleSeparateActionPressed(jTable1);
         }
      });
      mnemonic = (KeyStroke) HBAConstants.getObject("config_edit_persistent_mnemonic");
      devicePersistAction = new DeviceMenuPersistAction(m_Host, this);
      jDevicePersistenceMenuItem.setMnemonic(mnemonic.getKeyChar());
      jDevicePersistenceMenuItem.setAction(devicePersistAction);
      jDeviceMenu.add(jDevicePersistenceMenuItem);
      jDeviceMenu.addSeparator();
      jDeviceMenu.add(jAutoConfigMenuItem);
      m_SeparationEnabled = true;
      jDeviceMenu.add(m_ConfigMaskAction);
      // Combine and separate are offered only when failover is on and the OS type contains
      // Windows. The same test repeats for the device popup, in EnableFailoverConfigListener and
      // in TableMouseHandler, and those copies must stay in step.
      if(m_bFailoverConfigEnabled && (m_Host.getOSType().indexOf("Windows") != -1)) {
        jDeviceMenu.addSeparator();
        jDeviceMenu.add(m_CombineDeviceAction);
        jDeviceMenu.add(m_SeparateDeviceAction);
      }
      mnemonic = (KeyStroke) HBAConstants.getObject("config_luns_mnemonic");
      jLunsMenu.setMnemonic(mnemonic.getKeyChar());
      jLunsMenu.setText(HBAConstants.getString("luns"));
      jLunsMenu.setEnabled(m_HostIsLive);
      mnemonic = (KeyStroke) HBAConstants.getObject("config_enable_luns_mnemonic");
      jEnableLunsSubMenu.setMnemonic(mnemonic.getKeyChar());
      jEnableLunsSubMenu.setText(HBAConstants.getString("enable_luns"));
      mnemonic = (KeyStroke) HBAConstants.getObject("config_enable_all_mnemonic");
      jEnableAllSubMenuItem.setMnemonic(mnemonic.getKeyChar());
      jEnableAllSubMenuItem.setText(HBAConstants.getString("enable_all"));
      jEnableAllSubMenuItem.addActionListener(new ActionListener() {
         public void actionPerformed(ActionEvent e) {
            enableAllPressed();
         }
      });
      mnemonic = (KeyStroke) HBAConstants.getObject("config_disable_all_mnemonic");
      jDisableAllSubMenuItem.setMnemonic(mnemonic.getKeyChar());
      jDisableAllSubMenuItem.setText(HBAConstants.getString("disable_all"));
      jDisableAllSubMenuItem.addActionListener(new ActionListener() {
         public void actionPerformed(ActionEvent e) {
            disableAllPressed();
         }
      });
      mnemonic = (KeyStroke) HBAConstants.getObject("config_inverse_mnemonic");
      jInvertStateSubMenuItem.setMnemonic(mnemonic.getKeyChar());
      jInvertStateSubMenuItem.setText(HBAConstants.getString("inverse_state"));
      jInvertStateSubMenuItem.addActionListener(new ActionListener() {
         public void actionPerformed(ActionEvent e) {
            invertStatePressed();
         }
      });
      jEnableLunsSubMenu.add(jEnableAllSubMenuItem);
      jEnableLunsSubMenu.add(jDisableAllSubMenuItem);
      jEnableLunsSubMenu.add(jInvertStateSubMenuItem);
      mnemonic = (KeyStroke) HBAConstants.getObject("config_load_balance_mnemonic");
      jLoadBalanceSubMenu.setMnemonic(mnemonic.getKeyChar());
      jLoadBalanceSubMenu.setText(HBAConstants.getString("load_balance"));
      // Load balancing is usable only on high-availability installs whose host reports
      // isQLDirectPresent, and the submenu is hidden entirely while failover is off.
      jLoadBalanceSubMenu.setEnabled(m_HA && (! m_NoQLDirect));
      if(! m_bFailoverConfigEnabled) {
          jLoadBalanceSubMenu.setVisible(false);
      }
      mnemonic = (KeyStroke) HBAConstants.getObject("config_enabled_luns_mnemonic");
      jEnabledLunsSubMenuItem.setMnemonic(mnemonic.getKeyChar());
      jEnabledLunsSubMenuItem.setText(HBAConstants.getString("enabled_luns_only"));
      jEnabledLunsSubMenuItem.addActionListener(new ActionListener() {
         public void actionPerformed(ActionEvent e) {
            enabledLunsPressed();
         }
      });
      mnemonic = (KeyStroke) HBAConstants.getObject("config_all_luns_mnemonic");
      jAllLunsSubMenuItem.setMnemonic(mnemonic.getKeyChar());
      jAllLunsSubMenuItem.setText(HBAConstants.getString("all_luns"));
      jAllLunsSubMenuItem.addActionListener(new ActionListener() {
         public void actionPerformed(ActionEvent e) {
            allLunsPressed();
         }
      });
      // When isHAsansLunMasking is true, the enabled-LUNs-only balance item and the whole enable,
      // disable and invert submenu are left out, so only all-LUN balancing remains.
      if( ! appProperties.isHAsansLunMasking())
        jLoadBalanceSubMenu.add(jEnabledLunsSubMenuItem);
      jLoadBalanceSubMenu.add(jAllLunsSubMenuItem);
      if( ! appProperties.isHAsansLunMasking())
         jLunsMenu.add(jEnableLunsSubMenu);
      jLunsMenu.add(jLoadBalanceSubMenu);
      mnemonic = (KeyStroke) HBAConstants.getObject("config_help_mnemonic");
      jHelpMenu.setMnemonic(mnemonic.getKeyChar());
      jHelpMenu.setText(HBAConstants.getString("Help"));
      jBrowseMenuItem.setText(HBAConstants.getString("Contents_"));
      jBrowseMenuItem.addActionListener(new ActionListener() {
         public void actionPerformed(ActionEvent e) {
            uiRequestHelp();
         }
      });
      mnemonic = (KeyStroke) HBAConstants.getObject("config_display_pops_mnemonic");
      jDisplayPopups.setMnemonic(mnemonic.getKeyChar());
      jDisplayPopups.setText(HBAConstants.getString("display_popups"));
      jDisplayPopups.addActionListener(new ActionListener() {
         public void actionPerformed(ActionEvent e) {
            displayPopups();
         }
      });
      jHelpMenu.add(jBrowseMenuItem);
      jMenuBar1.add(jFileMenu);
      jMenuBar1.add(jAdapterMenu);
      jMenuBar1.add(jDeviceMenu);
      jMenuBar1.add(jLunsMenu);
      jMenuBar1.add(jHelpMenu);
      applyjButton.setToolTipText(HBAConstants.getString("Apply_Save"));
      applyjButton.setText(HBAConstants.getString("Apply"));
      applyjButton.addActionListener(new ActionListener() {
         public void actionPerformed(ActionEvent e) {
            applyPressed();
         }
      });
      applyjButton.setEnabled(m_HostIsLive);
      savejButton.setToolTipText(HBAConstants.getString("Save_Only"));
      savejButton.setText(HBAConstants.getString("Save"));
      savejButton.addActionListener(new ActionListener() {
         public void actionPerformed(ActionEvent e) {
            savePressed();
         }
      });
      savejButton.setEnabled(m_HostIsLive);
      canceljButton.setText(HBAConstants.getString("Cancel"));
      canceljButton.addActionListener(new ActionListener() {
         public void actionPerformed(ActionEvent e) {
            cancelPressed(true);
         }
      });
      //If true, show only the apply button, labelled as apply and save.
      if(Utilities.getProperty(HBAConstants.getString("node_config_single_button")).equalsIgnoreCase("true")) {
        applyjButton.setText(HBAConstants.getString("Apply_Save"));
        buttonjPanel.add(applyjButton, null);
      }
      else {
        buttonjPanel.add(applyjButton, null);
        buttonjPanel.add(savejButton, null);
      }
      buttonjPanel.add(canceljButton, null);
      mainjPanel.add(buttonjPanel, BorderLayout.SOUTH);
      // Layout: banner image on top, the table in the centre, and the button row at the bottom.
      imagejLabel.setIcon(SkinConstants.FIBRE_CONFIG_IMAGE);
      imagejPanel.add(imagejLabel, null);
      imagejPanel.setBackground(Color.white);
      mainjPanel.add(imagejPanel, BorderLayout.NORTH);
      mainjPanel.add(jScrollPane1, BorderLayout.CENTER);
      getContentPane().add(mainjPanel, BorderLayout.CENTER);
      setJMenuBar(jMenuBar1);
      // This first device popup is rebuilt on every right click on a static column, so that later
      // build is what the user sees.
      m_DevicePopup.add(m_DeviceInfoAction);
      if(m_bFailoverConfigEnabled && (m_Host.getOSType().indexOf("Windows") != -1)) {
        m_DevicePopup.add(m_CombineDeviceAction);
        m_DevicePopup.add(m_SeparateDeviceAction);
      }
      m_DevicePopup.add(m_ConfigMaskAction);
      m_AdapterPopup.add(m_SetPrimaryAction);
      m_AdapterPopup.add(m_SetHiddenAction);
      m_AdapterPopup.add(m_SetUnconfiguredAction);
      m_HeaderPopup.add(new AdapterInfoAction(this));
      // Index 1 holds the set-hidden item because the adapter popup was filled with primary,
      // hidden, unconfigured in that order.
      m_HiddenComponent = m_AdapterPopup.getComponent(1);
      // A resource key is built in pieces. It starts as "invalid_" and may gain "nonspiffi_" or
      // "nonspiffi_no_seperation_", then "device_" and "lun_", and always ends in "config". If
      // only the device check fails the key is "invalid_device_config"; the bare "invalid_config"
      // means every check passed.
      String key = "invalid_";
      // The differing-path check runs only when its property is "true" and failover is on.
      // autoConfigNonSpiffi may already separate devices here, before the device check below sees
      // the table.
      if(Utilities.getProperty(HBAConstants.getString("node_option_config_spiffi_check_enable")).equalsIgnoreCase("true") && m_bFailoverConfigEnabled) {
         if(autoConfigNonSpiffi(jTable1)) {
            if(Utilities.getProperty(HBAConstants.getString("node_config_auto_split_non_spiffi")).equalsIgnoreCase("true") && (m_Host.getOSType().indexOf("Windows") != -1)) {
               key = new StringBuffer().append(key).append("nonspiffi_").toString();
            }
            else {
               key = new StringBuffer().append(key).append("nonspiffi_no_seperation_").toString();
            }
         }
      }
     // The device check runs after the separation above, so rows split by it are judged on their
     // own.
     devIsInvalid = isConfigurationInvalid(jTable1, m_bFailoverConfigEnabled);
     m_LoadBalancedListAll = new LoadBalancedList(m_AdapterList, null, true, true);
      // The LUN check stores its list in m_LoadBalancedListAll, which the enable, disable and
      // invert items use until a later check replaces it.
      lunIsInvalid = m_LoadBalancedListAll.isInvalid(m_NoQLDirect, m_bFailoverConfigEnabled);
      if(devIsInvalid) {
         key = new StringBuffer().append(key).append("device_").toString();
      }
      if(lunIsInvalid) {
         key = new StringBuffer().append(key).append("lun_").toString();
      }
      key = new StringBuffer().append(key).append("config").toString();
      // When any check failed, the auto-confirm property chooses between asking first and just
      // informing the user, and either way auto-configure can run. When the key contains "lun_",
      // autoConfigPressed(false) skips the separate LUN default question.
      if( ! key.equalsIgnoreCase("invalid_config")) {
            //Show invalid configuration message.
            if(Utilities.getProperty(HBAConstants.getString("node_config_auto_confirm")).equalsIgnoreCase("true")) {
               int iStatus = JOptionPane.showConfirmDialog(this, new StringBuffer().append(HBAConstants.getString(key)).append("\n\n Would you like to run auto configure now to fix the current\nconfiguration issues?").toString(), new StringBuffer().append(HBAConstants.getString("invalid_config_title")).append(m_Host.getHostName()).toString(), JOptionPane.YES_NO_OPTION, JOptionPane.ERROR_MESSAGE);
               if(iStatus == JOptionPane.YES_OPTION) { /** YES **/
                  if(key.indexOf("lun_") != -1)
                    autoConfigPressed(false); /** We don't need to confirm default LUN load balance with the user. **/
                  else
                    autoConfigPressed(true);
               }
            }
            else {
               JOptionPane.showMessageDialog(this, new StringBuffer().append(HBAConstants.getString(key)).append("\nAuto configure run automatically.").toString(), new StringBuffer().append(HBAConstants.getString("invalid_config_title")).append(m_Host.getHostName()).toString(), JOptionPane.ERROR_MESSAGE);
               if(key.indexOf("lun_") != -1)
                 autoConfigPressed(false); /** We don't need to confirm default LUN load balance with the user. **/
               else
                 autoConfigPressed(true);
            }
         }
      else {
        // For a valid configuration, a standard-edition install that is not high-availability
        // still gets auto-configure without any question.
        if (! m_HA) {
          if (appProperties.isStandardEdition()) {
            autoConfigPressed(false);
          }
        }
      }
      // Tab and Shift-Tab go through FibreTableTabAction, which moves the cell and then recomputes
      // the selected device and its actions.
      ActionMap map = jTable1.getActionMap();
      map.put("selectNextColumnCell", new FibreTableTabAction(this, true));
      map.put("selectPreviousColumnCell", new FibreTableTabAction(this, false));
      // Selecting and then clearing the first cell leaves the dialog open with no selection and
      // with the mask, combine and separate actions disabled.
      jTable1.changeSelection(0, 0, false, false);
      m_ConfigMaskAction.setEnabled(false);
      m_CombineDeviceAction.setEnabled(false);
      m_SeparateDeviceAction.setEnabled(false);
      jTable1.getSelectionModel().removeSelectionInterval(0, jTable1.getRowCount());
      // Sets the Apply state, or the reboot flag, from any pending path changes, including those
      // just made by auto-configure.
      checkApplyMessage();
      m_Connections.addConnectionListener(this);
     // The Apply button stays hidden unless appProperties.isDellVersion() is true, whatever layout
     // the single-button property chose.
     if(! appProperties.isDellVersion()) {
       applyjButton.setVisible(false);
     }
   }

  /**
   * Decides whether the warning before save or apply should appear. When isDellVersion() is false
   * it always returns true. Otherwise it returns true only if some real device on any adapter has
   * the vendor id and one of the product ids tested below: the vendor is compared ignoring case,
   * and the product id is searched for each model in both lower and upper case. The inner break
   * leaves the device loop, and the bShow test then leaves the adapter loop at the first match.
   */
  public boolean dellShouldDisplayQLdirectWarning() {
    Adapter adapter = null;
    Device device = null;
    boolean bShow = false;
    if(appProperties.isDellVersion()) {
    for (int i = 0; i < m_AdapterList.size(); i++) {
      adapter = (Adapter)m_AdapterList.elementAt(i);
      Vector deviceList = adapter.getRealDeviceList();
      for(int j = 0; j < deviceList.size(); j++){
        device = (Device) deviceList.elementAt(j);
        //Only show the warning when a Dell PV660F or PV530F device is found.
        if(device.getVendorId().equalsIgnoreCase("dell") &&
            (device.getProductId().indexOf("pv660f") != -1 ||
             device.getProductId().indexOf("pv530f") != -1 ||
             device.getProductId().indexOf("PV660F") != -1 ||
             device.getProductId().indexOf("PV530F") != -1)) {
          bShow = true;
          break;
        }
      }
      if(bShow)
        break;
    }
    }
    else {
      bShow = true;
    }
    return bShow;
  }

   /**
    * Reconnections need no action here; only a lost connection matters.
    */
   public void hostConnected(Host host) { }

   /**
    * Host names are compared ignoring case. The dialog closes with pending edits rolled back and
    * without the managed-LUN question.
    */
   public void hostDisconnected(Host host) {
      if(host.getHostName().equalsIgnoreCase(m_Host.getHostName())) {
         cancelPressed(false);
      }
   }

   /*************************************************************************************
    *  Name:        autoConfigNonSpiffi
    *  Description: Compares configured paths that share a node name.  If their LUN lists
    *                differ, the paths do not lead to the same device; with auto-split
    *                enabled on Windows the first row's device is separated.
    *  Parameters:  CustomMultiSpanCellTable table
    *  Returns:     boolean - Specifies if such differing paths were found.
    *************************************************************************************/
   private boolean autoConfigNonSpiffi(CustomMultiSpanCellTable table) {
      int iRowSize = table.getRowCount();
      int iColSize = table.getColumnCount();
      int iColFirst = 3; /* Static Report values don't count. */
      int curNode = 0;
      boolean bBitSet = false;

      // curNode is the first row of the current node run. Each later row is compared with it
      // through the table's isSameDeviceInRows, and a row that differs starts a new run.
      for(int i = 1; i < iRowSize; i++) {
         if(! table.isSameDeviceInRows(curNode, i)) {
            curNode = i;
         }
         else {
            if(i != curNode) {
               Device dev1 = null;
               Device dev2 = null;
               // The first non-null Device across the adapter columns represents each of the two
               // rows being compared.
               for(int j = iColFirst; j < iColSize; j++) {
                  if(dev1 == null) {
                     dev1 = (Device) table.getValueAt(curNode, j);
                  }
                  if(dev2 == null) {
                     dev2 = (Device) table.getValueAt(i, j);
                  }
               }
               if((dev1 != null) && (dev2 != null)) {
                  boolean bDoConfig = false;
                  /* If either is unconfigured, it will have no LUNs and give us a false negative report. */
                  if((! dev1.isUnconfigured()) && (! dev2.isUnconfigured())) {
                     // Equal LUN counts lead to a LUN-by-LUN comparison. Different counts mark the
                     // paths as leading to different storage straight away.
                     if(dev1.getNumberLUN() == dev2.getNumberLUN()) {
                        Object[] luns1 = dev1.getLUNList();
                        Object[] luns2 = dev2.getLUNList();
                        // Each LUN of dev1 is looked up by number in dev2's list. The first entry
                        // with the same number is compared on size, RAID level, product id, unique
                        // name and revision, and any difference sets bDoConfig. If no number
                        // matches, l reaches the end and bDoConfig is set too: dev1 with LUNs 0
                        // and 1 against dev2 with 0 and 2 fails on LUN 1.
                        for(int k = 0; k < luns1.length; k++) {
                           LUN lun1 = (LUN) luns1[k];
                           int l;
                           for(l = 0; l < luns1.length; l++) {
                              LUN lun2 = (LUN) luns2[l];
                              if(lun1.getLun() != lun2.getLun()) {
                                 continue;
                              }
                              else {
                                 if(lun1.getSize() != lun2.getSize())
                                    bDoConfig = true;
                                 else if(lun1.getRaidLevel() != lun2.getRaidLevel())
                                    bDoConfig = true;
                                 else if(! lun1.getProductId().equalsIgnoreCase(lun2.getProductId()))
                                    bDoConfig = true;
                                 else if(! lun1.getWorldWideUniqueLUNName().equalsIgnoreCase(lun2.getWorldWideUniqueLUNName()))
                                    bDoConfig = true;
                                 else if(! lun1.getProductRevision().equalsIgnoreCase(lun2.getProductRevision()))
                                    bDoConfig = true;
                                 break;
                              }
                           }
                           if(l == luns1.length)
                              bDoConfig = true;
                           if(bDoConfig)
                              break;
                        }
                     }
                     else {
                        bDoConfig = true;
                     }
                  }
                  // With the auto-split property set and a Windows host, the run's first device
                  // becomes the selection and is toggled into its own row. Either way the method
                  // reports true, so jbInit picks a nonspiffi key.
                  if(bDoConfig) {
                     if(Utilities.getProperty(HBAConstants.getString("node_config_auto_split_non_spiffi")).equalsIgnoreCase("true") && (m_Host.getOSType().indexOf("Windows") != -1)) {
                        selectedDevice = dev1;
                        iSelectedRow = curNode;
                        toggleSeparateDevice(table);
                     }
                     bBitSet = true;
                  }
               }
            }

         }
      }
      return bBitSet;
   }

   /**
    * Groups consecutive rows into devices with isSameDeviceInRows and counts their paths across
    * all adapter columns. With failover on, a group fails if it has more than one visible path, or
    * hidden paths but no visible one. With failover off, any hidden path fails. The first failing
    * group is logged and ends the scan with true, so one group with two visible paths or with one
    * hidden and no visible path is enough.
    */
   private boolean isConfigurationInvalid(CustomMultiSpanCellTable table, boolean bFailoverConfigEnabled) {
      int iRowSize = table.getRowCount();
      int iColSize = table.getColumnCount();
      int curNode = 0;
      int cntVis = 0;
      int cntHid = 0;

      /** Make sure that only one device visible path exists per device. **/
      /** If greater than one visible device per device exists then error. **/
      /** Also, if one or more hidden devices per node exists with no visible devices then error. **/
      if(bFailoverConfigEnabled)
      {
         // When a row starts a new group, the finished group is judged before the counters are
         // reset, and the row is then read again with curNode equal to i.
         for(int i = 0; i < iRowSize; i++) {
            if(! table.isSameDeviceInRows(curNode, i)) {
               //Check for more than 1 visible path.
               if((cntVis > 1) || ((cntVis == 0) && (cntHid > 0))) {
                  Trace.warn("Invalid Port Configuration due to more than one visible path or a hidden paths with no visible path");
                  Trace.warn(new StringBuffer().append("The current visible path count is:  ").append(cntVis).append(".").toString());
                  Trace.warn(new StringBuffer().append("The current hidden path count is:  ").append(cntHid).append(".").toString());
                  return true;
               }
               /* We're done validating device so initialize and do check next device. */
               curNode = i;
               cntVis = 0;
               cntHid = 0;
               /* Decrement i so the current row can be reviewed. */
               i--;
            }
            else {
               for(int j = 3; j < iColSize; j++) {
                  Device device = (Device) table.getValueAt(i, j);
                  if(device != null) {
                     if(device.isVisible())
                        cntVis++;
                     else if(device.isHidden())
                        cntHid++;
                  }
               }
            }
         }

         // The last group never meets a differing row, so it is judged after the loop.
         if((cntVis > 1) || ((cntVis == 0) && (cntHid > 0))) {
            Trace.warn("Invalid Port Configuration due to more than one visible path or a hidden paths with no visible path");
            Trace.warn(new StringBuffer().append("The current visible path count is:  ").append(cntVis).append(".").toString());
            Trace.warn(new StringBuffer().append("The current hidden path count is:  ").append(cntHid).append(".").toString());
            return true; /** Invalid for visible and hidden check. **/
         }
         else {
            return false;
         }
       }
      /** No failover, any hidden path is an error. **/
      else {
        // Same grouping as above, counting only hidden paths.
        for(int i = 0; i < iRowSize; i++) {
            if(! table.isSameDeviceInRows(curNode, i)) {
               //Check for any hidden path.
               if(cntHid > 0) {
                  Trace.warn("Invalid Port Configuration due to more than one hidden path in a non failover configuration");
                  Trace.warn(new StringBuffer().append("The current hidden path count is:  ").append(cntHid).append(".").toString());
                  return true;
               }
               /* We're done validating device so initialize and do check next device. */
               curNode = i;
               cntHid = 0;
               /* Decrement i so the current row can be reviewed. */
               i--;
            }
            else {
                for(int j = 3; j < iColSize; j++) {
                  Device device = (Device) table.getValueAt(i, j);
                  if(device != null) {
                     if(device.isHidden())
                        cntHid++;
                  }
               }
            }
         }

         if(cntHid > 0) {
            Trace.warn("Invalid Port Configuration due to more than one hidden path in a non failover configuration");
            Trace.warn(new StringBuffer().append("The current hidden path count is:  ").append(cntHid).append(".").toString());
            return true; /** Invalid for hidden check. **/
         }
         else {
            return false; /** No more checking to do, return no errors. **/
         }
      }
   }

   /**
    * Sets the 0x10 bit in the new multipath control of every real device on every adapter and
    * keeps the bits already set, so 0x40 becomes 0x50.
    */
   private void defaultDeviceToHBAFO() {
      Adapter adapter = null;
      for (int i = 0; i < m_AdapterList.size(); i++) {
         adapter = (Adapter)m_AdapterList.elementAt(i);
         Vector deviceList = adapter.getRealDeviceList();
         Device device = null;
         for(int j = 0; j < deviceList.size(); j++){
            device = (Device) deviceList.elementAt(j);
            char pathControl = (char) (device.getRawNewMultiPathControl() | (char)0x10);
            device.setNewMultiPathControl(pathControl);
         }
      }
   }

   /**
    * Two devices count as the same when their node names match ignoring case and, if d1 is
    * separated, their port names match too. Only d1's separated flag is read, so callers pass the
    * selected device first.
    */
   private boolean isSameDevice(Device d1, Device d2) {
      if(!d1.getNodeName().equalsIgnoreCase(d2.getNodeName())) {
         return false;
      }
      if(d1.isSeparated() && !d1.getPortName().equalsIgnoreCase(d2.getPortName())) {
         return false;
      }
      return true;
   }

   /**
    * Rebuilds the list from the current Device state each time, so the answer reflects the latest
    * edits.
    */
   private boolean lunConfigInvalid() {
      m_LoadBalancedListAll = new LoadBalancedList(m_AdapterList, null, true, true);
      lunIsInvalid = m_LoadBalancedListAll.isInvalid(m_NoQLDirect, m_bFailoverConfigEnabled);
      return lunIsInvalid;
   }

   /**
    * Groups rows as isConfigurationInvalid does and writes a new multipath control to each
    * configured path. With failover on, the first configured path met in a group, in row order and
    * then adapter column order, gets 0 and every later one gets the non-visible mask. With
    * failover off every configured path gets 0. Unconfigured paths and empty cells are left alone.
    * A group with paths under adapters 0 and 1 therefore ends with 0 and 0x40, or 0 and 0x80 when
    * m_HA is set.
    */
   private void fixInvalidConfig(CustomMultiSpanCellTable table, boolean bFailoverConfigEnabled) {
      int iRowSize = table.getRowCount();
      int iColSize = table.getColumnCount();
      int col = 0;
      int curNode = 0;
      int cntVis = 0;
      // Non-visible paths get 0x40, or 0x80 on high-availability installs; the same choice appears
      // in fixInvalidDeviceConfig, visiblePressed and hiddenPressed.
      char nonVisibleMask = 0x40;
      if(m_HA)
         nonVisibleMask = (char) 0x80;

      for(int i = 0; i < iRowSize; i++) {
         // The curNode == i test lets the first row of each group in without a comparison.
         if((curNode == i) || table.isSameDeviceInRows(curNode, i)) {
            for(int j = 3; j < iColSize; j++) {
               Device device = (Device) table.getValueAt(i, j);
               if(device != null) {
                  if(! device.isUnconfigured()) {
                     if(bFailoverConfigEnabled) {
                        if(cntVis > 0) {
                           device.setNewMultiPathControl(nonVisibleMask);
                        }
                        else {
                           cntVis++;
                           device.setNewMultiPathControl((char)0);
                        }
                     }
                     else {
                        device.setNewMultiPathControl((char)0);
                     }
                  }
               }
            }
         }
         else {
            curNode = i;
            //Decrement i so the current row can be reviewed.
            i--;
            cntVis = 0;
         }
      }
      devIsInvalid = false;
   }

   /**
    * Like fixInvalidConfig with failover on, but it touches only paths whose node name matches the
    * given device. The parameter shadows the selectedDevice field. The visible counter resets at
    * every new row group, so each group containing the node ends with one path at 0.
    */
   private void fixInvalidDeviceConfig(CustomMultiSpanCellTable table, Device selectedDevice) {
      int iRowSize = table.getRowCount();
      int iColSize = table.getColumnCount();
      int col = 0;
      int curNode = 0;
      int cntVis = 0;
      char nonVisibleMask = 0x40;
      if(m_HA)
         nonVisibleMask = (char) 0x80;

      for(int i = 0; i < iRowSize; i++) {
         if((curNode == i) || table.isSameDeviceInRows(curNode, i)) {
            for(int j = 3; j < iColSize; j++) {
               Device device = (Device) table.getValueAt(i, j);
               if((device != null) && device.getNodeName().equalsIgnoreCase(selectedDevice.getNodeName())) {
                  if(! device.isUnconfigured()) {
                     if(cntVis > 0) {
                        device.setNewMultiPathControl(nonVisibleMask);
                     }
                     else {
                        cntVis++;
                        device.setNewMultiPathControl((char)0);
                     }
                  }
               }
            }
         }
         else {
            curNode = i;
            //Decrement i so the current row can be reviewed.
            i--;
            cntVis = 0;
         }
      }
      devIsInvalid = false;
   }

   /**
    * Rolls back every pending change on every device: path configuration, target ID (reset to the
    * target) and LUN mask. When checkManaged is true and new managed LUNs exist, the user is asked
    * first; answering No returns false before anything is rolled back.
    */
   private boolean cancel(boolean checkManaged) {
      // The question is asked only when the caller wants it and the host reports new managed LUNs.
      // Any answer other than Yes, including closing the question, keeps every edit and the
      // dialog.
      if(checkManaged && m_Host.hasNewManagedLUNs()) {
         int result = JOptionPane.showConfirmDialog(this, "Managed LUNs detected, if you continue they will not be saved.\nDo you wish to continue?", "Managed LUNS Found", JOptionPane.YES_NO_OPTION);

         if(result != JOptionPane.YES_OPTION) {
            return false;
         }
      }
      Adapter adapter = null;
      for (int i = 0; i < m_AdapterList.size(); i++) {
         adapter = (Adapter)m_AdapterList.elementAt(i);
         Vector deviceList = adapter.getRealDeviceList();
         Device device = null;
         for(int j = 0; j < deviceList.size(); j++){
            device = (Device) deviceList.elementAt(j);
            // Each real device drops its pending path change, takes its target back as target ID
            // and drops its pending LUN mask, in that order.
            device.cancelDeviceConfiguration();
            device.setTargetID(device.getTarget());
            device.cancelLUNMask();
         }
      }
      return true;
   }

   /**
    * Closing happens only after the rollback succeeded. Both listeners are removed before dispose
    * so a disposed dialog gets no further host or connection events.
    */
   final void cancelPressed(boolean checkManaged) {
      if(!cancel(checkManaged))
         return;
      m_Host.removeConfigurationListener(this);
      m_Connections.removeConnectionListener(this);
      this.dispose();
   }

   /**
    * The adapter comes from the column the header handler stored, shifted by the three static
    * columns.
    */
   private void infoPressed() {
      AdapterInformationDialog dlg = new AdapterInformationDialog(MainFrame.instance(), HBAConstants.getString("Adapter_Information"), true, m_Host, (Adapter) m_AdapterList.elementAt(iSelectedColumn - 3));
      dlg.setLocationRelativeTo(this);
      repaint();
      dlg.setVisible(true);
   }

   private void deviceInfoPressed() {
      DeviceInformationDialog dlg = new DeviceInformationDialog(MainFrame.instance(), HBAConstants.getString("Device_Information"), true, selectedDevice);
      dlg.setLocationRelativeTo(this);
      repaint();
      dlg.setVisible(true);
   }

   /**
    * Makes selectedDevice the visible path of its device. A path with bus -1 first gets a free bus
    * and target. With failover on, every visible path that isSameDevice matches on any adapter is
    * given the non-visible mask; that includes the selected path itself, which the assignment of 0
    * below then overrides. On Windows the path also gets the lowest target ID that no other
    * visible device on its adapter holds.
    */
   private void visiblePressed() {
    char nonVisibleMask = 0x40;
    if(m_HA)
      nonVisibleMask = (char) 0x80;
    if(selectedDevice.getBus() == -1) {
      getNextPathTarget(selectedAdapter, selectedDevice);
    }
    if(m_bFailoverConfigEnabled)
    {
    for(int i = 0; i < m_AdapterList.size(); i++) {
      Device[] devices = ((Adapter) m_AdapterList.elementAt(i)).getDeviceList();
      Device device = null;
      for(int j = 0; j < devices.length; j++){
        device = devices[j];
        if(device != null && device.isVisible() && isSameDevice(selectedDevice, device)) {
          device.setNewMultiPathControl(nonVisibleMask);
        }
      }
    }
    }
    // The bound flag is what processBind reads to decide whether the next click on the check box
    // unconfigures or re-enables the path.
    selectedDevice.setBound(true);
    selectedDevice.setNewMultiPathControl((char)0);
    /** Change multipath id after setting device to visible when on Windows platform. **/
    if(m_Host.getOSType().indexOf("Windows") != -1){
        Adapter adapter = (Adapter)selectedDevice.getAdapter();
        Vector devices = adapter.getRealDeviceList();
        Device device = null;
        boolean bFound = false;
        int iAvailID = 0;
        // Tries IDs from 0 upward, bounded by the adapter's device count. With other visible
        // devices at 0, 1 and 3 the result is 2. If every ID below the count is taken, iAvailID
        // keeps its starting value of 0.
        for(int i = 0; i < devices.size(); i++) {
          bFound = false;
          for(int j = 0; j < devices.size(); j++) {
            device = (Device) devices.elementAt(j);
            Trace.warn(new StringBuffer().append("Visible:  checking device WWPN:  ").append(device.getPortName(0)).append(" with id:  ").append(device.getTargetID()).append(" against:  ").append(i).append(".").toString());
            if((device.isVisible()) && (! device.basicEquals(selectedDevice)) && (device.getTargetID() == i)){
              Trace.warn(new StringBuffer().append("Visible:  Found used target id:  ").append(i).append(".").toString());
              bFound = true;
              break;
            }
          }
          if(! bFound) {
            iAvailID = i;
            break;
          }
        }
        Trace.warn(new StringBuffer().append("Visible:  Using avail target id:  ").append(iAvailID).append(".").toString());
        selectedDevice.setTargetID(iAvailID);
        Trace.warn(new StringBuffer().append("Visible:  Setting the selected device target ID to (set visible):  ").append(iAvailID).append(".").toString());
    }
    ((FibreConfigurationTableModel) jTable1.getModel()).fireTableDataChanged();
    // The LUN settings are rechecked against the new paths; a problem is only reported here and is
    // left for isConfigValid or auto-configure to handle.
    if(lunConfigInvalid()) {
         JOptionPane.showMessageDialog(this, HBAConstants.getString("action_invalid_config"), new StringBuffer().append(HBAConstants.getString("modified_config")).append(m_Host.getHostName()).toString(), JOptionPane.INFORMATION_MESSAGE);
    }
    //Determine if Apply/(Save) button must be greyed out.
    checkApplyMessage();
   }

   /**
    * Hides selectedDevice, always with control 0x80 whatever m_HA says, and then makes sure its
    * device keeps exactly one visible path. Other configured paths that isSameDevice matches are
    * scanned: the first becomes the candidate, a later visible one replaces a non-visible
    * candidate, and any further visible paths get the non-visible mask. With selected A, hidden B
    * and visible C and D, C ends visible and D is masked.
    */
   private void hiddenPressed() {
      char nonVisibleMask = 0x40;
      if(m_HA)
         nonVisibleMask = (char) 0x80;
      if(selectedDevice.getBus() == -1) {
         getNextPathTarget(selectedAdapter, selectedDevice);
      }
      selectedDevice.setBound(true);
      selectedDevice.setNewMultiPathControl((char)0x80);
      Device visibleDevice = null;
      for (int i = 0; i < m_AdapterList.size(); i++) {
         Device[] devices = ((Adapter)m_AdapterList.elementAt(i)).getDeviceList();
         Device device = null;
         for(int j = 0; j < devices.length; j++){
            device = devices[j];

            if(device != null && !device.isUnconfigured() && device != selectedDevice && isSameDevice(selectedDevice, device)) {
               // The candidate is checked after the loop; if it is not yet visible it is bound,
               // set to 0 and, on Windows, given a free target ID as in visiblePressed.
               if(visibleDevice == null) {
                  visibleDevice = device;
               }
               else {
                  if(device.isVisible()) {
                     if(! visibleDevice.isVisible())
                        visibleDevice = device;
                     else {
                        device.setNewMultiPathControl(nonVisibleMask);
                     }
                  }
               }
            }
         }
      }
      //If no other path is visible, make one visible.
      if(! visibleDevice.isVisible()) {
         visibleDevice.setBound(true);
         visibleDevice.setNewMultiPathControl((char)0);
         /** Change multipath id after setting device to visible when on Windows platform. **/
         if(m_Host.getOSType().indexOf("Windows") != -1){
            Adapter adapter = visibleDevice.getAdapter();
            Vector devices = adapter.getRealDeviceList();
            Device device = null;
            boolean bFound = false;
            int iAvailID = 0;
            for(int i = 0; i < devices.size(); i++) {
              bFound = false;
              for(int j = 0; j < devices.size(); j++) {
                device = (Device) devices.elementAt(j);
                Trace.warn(new StringBuffer().append("Hidden:  checking device WWPN:  ").append(device.getPortName(0)).append(" with id:  ").append(device.getTargetID()).append(" against:  ").append(i).append(".").toString());
                if((device.isVisible()) && (! device.basicEquals(visibleDevice)) && (device.getTargetID() == i)){
                  Trace.warn(new StringBuffer().append("Hidden:  Found used target id:  ").append(i).append(".").toString());
                  bFound = true;
                  break;
                }
              }
              if(! bFound) {
                iAvailID = i;
                break;
              }
            }
            Trace.warn(new StringBuffer().append("Hidden:  Using avail target id:  ").append(iAvailID).append(".").toString());
            visibleDevice.setTargetID(iAvailID);
            Trace.warn(new StringBuffer().append("Hidden:  Setting the selected device target ID to (set visible):  ").append(iAvailID).append(".").toString());
        }
      }
      ((FibreConfigurationTableModel) jTable1.getModel()).fireTableDataChanged();
      validate();
      if(lunConfigInvalid()) {
         JOptionPane.showMessageDialog(this, HBAConstants.getString("action_invalid_config"), new StringBuffer().append(HBAConstants.getString("modified_config")).append(m_Host.getHostName()).toString(), JOptionPane.INFORMATION_MESSAGE);
      }
      checkApplyMessage();
   }

   /**
    * Finds a bus and target pair that no device on the adapter uses, trying buses in order and
    * targets within each bus. The first free pair goes to the device, whose product, vendor and
    * revision strings are cleared. If targets 0 and 1 of bus 0 are taken, the result is bus 0,
    * target 2. Returns false, leaving the device unchanged, when every pair is taken.
    */
   private boolean getNextPathTarget(Adapter selectedAdapter, Device selectedDevice) {
      int iMaxPath = 0;
      int iMaxTarget = 0;
      Device[] devices = selectedAdapter.getDeviceList();
      Device device = null;
      boolean bFound = false;
      // The OS version is compared with the strings stored under keys 40 and 50. They allow 8
      // buses by 32 targets and 2 by 128 respectively, and any other version gets 1 bus by 256
      // targets.
      if(m_Host.getOSVersion().equalsIgnoreCase(HBAConstants.getString("40"))) {
         iMaxPath = 8;
         iMaxTarget = 32;
      }
      else if(m_Host.getOSVersion().equalsIgnoreCase(HBAConstants.getString("50"))) {
         iMaxPath = 2;
         iMaxTarget = 128;
      }
      else {
         iMaxPath = 1;
         iMaxTarget = 256;
      }
      for(int i = 0; i < iMaxPath; i++) {
         for(int j = 0; j < iMaxTarget; j++) {
            for(int k = 0;k < devices.length; k++) {
               device = devices[k];
               if((device.getBus() == i) && (device.getTarget() == j)){
                  bFound = true;
                  break;
               }
            }
            if(! bFound) {
               selectedDevice.setBus(i);
               selectedDevice.setTarget(j);
               selectedDevice.setProductId("");
               selectedDevice.setVendorId("");
               selectedDevice.setProductRevision("");
               return true;
            }
            else {
               bFound = false;
            }
         }
      }
      return false;
   }

   /**
    * Unconfigures selectedDevice: it is unbound and given 0x40, whatever m_HA says. If the path
    * was visible, the first hidden path of the same device, in adapter order, is promoted to
    * visible and bound first; on Windows that path also gets the lowest target ID no other visible
    * device on its adapter holds. A path with bus -1 first gets a free bus and target.
    */
   private void unconfigurePressed() {
      char nonVisibleMask = 0x40;
      if(selectedDevice.getBus() == -1) {
         getNextPathTarget(selectedAdapter, selectedDevice);
      }
      // The selected path's own state changes only after this scan, so isVisible inside it still
      // reports whether the path was visible before the click.
      boolean bFoundVisible = false;
      for (int i = 0; i < m_AdapterList.size(); i++) {
         Device[] devices = ((Adapter)m_AdapterList.elementAt(i)).getDeviceList();
         Device device = null;
         for(int j = 0; j < devices.length; j++){
            device = devices[j];
            /** Make the first hidden path of a visible selected device visible instead. **/
            if(device != null && selectedDevice.isVisible() && device.isHidden() && !bFoundVisible && isSameDevice(selectedDevice, device)) {
               device.setNewMultiPathControl((char)0);
               device.setBound(true);
               bFoundVisible = true;

                /** Change multipath id after setting device to visible when on Windows platform. **/
                if(m_Host.getOSType().indexOf("Windows") != -1){
                    Adapter adapter = device.getAdapter();
                    Vector checkDevices = adapter.getRealDeviceList();
                    Device checkDevice = null;
                    boolean bFound = false;
                    int iAvailID = 0;
                    for(int k = 0; k < checkDevices.size(); k++) {
                      bFound = false;
                      for(int l = 0; l < checkDevices.size(); l++) {
                        checkDevice = (Device) checkDevices.elementAt(l);
                        Trace.warn(new StringBuffer().append("Unconfigured:  checking device WWPN:  ").append(checkDevice.getPortName(0)).append(" with id:  ").append(device.getTargetID()).append(" against:  ").append(k).append(".").toString());
                        if((checkDevice.isVisible()) && (! checkDevice.basicEquals(device)) && (checkDevice.getTargetID() == k)){
                          Trace.warn(new StringBuffer().append("Unconfigured:  Found used target id:  ").append(k).append(".").toString());
                          bFound = true;
                          break;
                        }
                      }
                      if(! bFound) {
                        Trace.warn(new StringBuffer().append("Unconfigured:  Using avail target id:  ").append(iAvailID).append(".").toString());
                        iAvailID = k;
                        break;
                      }
                    }
                    device.setTargetID(iAvailID);
                    Trace.warn(new StringBuffer().append("Unconfigured:  Setting the selected device target ID to (set visible):  ").append(iAvailID).append(".").toString());
                }
                }
         }
      }
      // Only now is the selected path unconfigured, after a replacement visible path has been
      // picked above.
      selectedDevice.setBound(false);
      selectedDevice.setNewMultiPathControl(nonVisibleMask);
      ((FibreConfigurationTableModel) jTable1.getModel()).fireTableDataChanged();
      validate();
      if(lunConfigInvalid()) {
         JOptionPane.showMessageDialog(this, HBAConstants.getString("action_invalid_config"), new StringBuffer().append(HBAConstants.getString("modified_config")).append(m_Host.getHostName()).toString(), JOptionPane.INFORMATION_MESSAGE);
      }
      checkApplyMessage();
   }

   /**
    * The LUN dialog is modal unless the multiple-LUN-dialogs property is "true"; it gets the live
    * and failover flags so it can apply the same rules.
    */
   private void configureMaskPressed() {
      boolean bModal = true;
      if(Utilities.getProperty(HBAConstants.getString("node_config_allow_multiple_lun_dialogs")).equalsIgnoreCase("true")) {
         bModal = false;
      }
      FibreLUNConfigurationDialog dlg = new FibreLUNConfigurationDialog(m_Frame, bModal, m_Host, m_AdapterList, selectedDevice, appProperties, m_HostIsLive, m_bFailoverConfigEnabled);
      dlg.setLocationRelativeTo(this);
      dlg.show();
   }

   /**
    * Decides whether a save or apply may go ahead, given devices and LUNs shared with other
    * connected hosts. ConfigPolicy chooses how devices and then LUNs are checked, and the LUN
    * check runs only if the device check left config true. If the user chose to disable shared
    * items on the other hosts, disableSharedConfigurations sends those changes before the method
    * returns. sharedDevices or sharedLuns can stay null when their check did not run, but their
    * disable flag is then false as well.
    */
   private boolean shouldConfigure(boolean shouldSave) {
      boolean config = true;
      boolean disableSharedLuns = false;
      boolean disableSharedDevices = false;
      // Three maps are built with different flag pairs, and the policy cases below choose which
      // one to consult.
      ShareMap totalMap = ConnectionManager.instance().createConnectedShareMap(m_Host, true, true);
      ShareMap liveMap = ConnectionManager.instance().createConnectedShareMap(m_Host, true, false);
      ShareMap loadedMap = ConnectionManager.instance().createConnectedShareMap(m_Host, false, true);
      Device[] sharedDevices = null;
      LUN[] sharedLuns = null;
      if(ConfigPolicy.instance().isCheckingSharedDevices() && config) {
         switch(ConfigPolicy.instance().getDeviceCheckType()) {
         // Case 0 refuses outright when anything is shared, offering only OK and a More button.
         case 0:
            sharedDevices = getSharedDevices(totalMap);
            if(sharedDevices.length > 0) {
               config = false;
               JButton button = createDeviceInfoButton(sharedDevices, totalMap);
               Object[] options = { HBAConstants.getString("OK"), button };
               JOptionPane.showOptionDialog(this, HBAConstants.getString("shared_device_no_config_msg"), HBAConstants.getString("Warning"), JOptionPane.YES_NO_OPTION,
                                            JOptionPane.WARNING_MESSAGE, null, options, options[0]);
            }
            break;
         // Case 1 refuses when the loaded map shows shared items. Otherwise OK (option 0) means
         // the shared items will be disabled on the other hosts, and any other answer refuses.
         case 1:
            Device[] staleDevices = getSharedDevices(loadedMap);
            sharedDevices = getSharedDevices(liveMap);
            if(staleDevices.length > 0) {
               JOptionPane.showMessageDialog(this, HBAConstants.getString("stale_device_msg"), HBAConstants.getString("Error"), JOptionPane.ERROR_MESSAGE);
               config = false;
            }
            else if(sharedDevices.length > 0) {
               JButton button = createDeviceInfoButton(sharedDevices, liveMap);
               Object[] options = { HBAConstants.getString("OK"), HBAConstants.getString("Cancel"), button };
               int result = JOptionPane.showOptionDialog(this, HBAConstants.getString("shared_device_unconfig_msg"), HBAConstants.getString("Warning"), JOptionPane.OK_CANCEL_OPTION,
                                                         JOptionPane.WARNING_MESSAGE, null, options, options[0]);
               if(result == 0) {
                  disableSharedDevices = true;
               }
               else {
                  config = false;
               }
            }
            break;
         // Case 2 only warns: OK continues unchanged and any other answer refuses.
         case 2:
            sharedDevices = getSharedDevices(totalMap);
            if(sharedDevices.length > 0) {
               JButton button = createDeviceInfoButton(sharedDevices, totalMap);
               Object[] options = { HBAConstants.getString("OK"), HBAConstants.getString("Cancel"), button };
               int result = JOptionPane.showOptionDialog(this, HBAConstants.getString("shared_device_config_warn_msg"), HBAConstants.getString("Warning"), JOptionPane.OK_CANCEL_OPTION,
                                                         JOptionPane.WARNING_MESSAGE, null, options, options[0]);
               if( result != 0) {
                  config = false;
               }
            }
            break;
         // Any other policy asks PolicyQuestionDialog, with 1 for devices and 0 for LUNs, the same
         // values MoreInfoListener uses. Answer 0 refuses, 1 disables on the other hosts, 10
         // continues, and anything else refuses.
         default:
            sharedDevices = getSharedDevices(liveMap);
            Device[] existingSharedDevices = getSharedDevices(loadedMap);
            if((sharedDevices.length > 0) || (existingSharedDevices.length > 0)) {
               int result = PolicyQuestionDialog.showPolicyQuestionDialog(this, 1, liveMap, sharedDevices, (existingSharedDevices.length > 0));
               switch(result) {
               case 0:
                  config = false;
                  break;
               case 1:
                  disableSharedDevices = true;
                  break;
               case 10:
                  break;
               default:
                  config = false;
               }
            }
         }
      }
      // The LUN checks mirror the device checks above, using the LUN lists and messages.
      if(ConfigPolicy.instance().isCheckingSharedLuns() && config) {
         switch(ConfigPolicy.instance().getLunCheckType()) {
         case 0:
            sharedLuns = getSharedLuns(totalMap);
            if(sharedLuns.length > 0) {
               config = false;
               JButton button = createLunInfoButton(sharedLuns, totalMap);
               Object[] options = { HBAConstants.getString("OK"), button };
               JOptionPane.showOptionDialog(this, HBAConstants.getString("shared_lun_no_config_msg"), HBAConstants.getString("Warning"), JOptionPane.YES_NO_OPTION,
                                            JOptionPane.WARNING_MESSAGE, null, options, options[0]);
            }
            break;
         case 1:
            LUN[] staleLuns = getSharedLuns(loadedMap);
            sharedLuns = getSharedLuns(liveMap);
            if(staleLuns.length > 0) {
               JOptionPane.showMessageDialog(this, HBAConstants.getString("stale_lun_msg"), HBAConstants.getString("Error"), JOptionPane.ERROR_MESSAGE);
               config = false;
            }
            else if(sharedLuns.length > 0) {
               JButton button = createLunInfoButton(sharedLuns, liveMap);
               Object[] options = { HBAConstants.getString("OK"), HBAConstants.getString("Cancel"), button };
               int result = JOptionPane.showOptionDialog(this, HBAConstants.getString("shared_lun_unconfig_msg"), HBAConstants.getString("Warning"), JOptionPane.OK_CANCEL_OPTION,
                                                         JOptionPane.WARNING_MESSAGE, null, options, options[0]);
               if(result == 0) {
                  disableSharedLuns = true;
               }
               else {
                  config = false;
               }
            }
            break;
         case 2:
            sharedLuns = getSharedLuns(totalMap);
            if(sharedLuns.length > 0) {
               JButton button = createLunInfoButton(sharedLuns, totalMap);
               Object[] options = { HBAConstants.getString("OK"), HBAConstants.getString("Cancel"), button };
               int result = JOptionPane.showOptionDialog(this, HBAConstants.getString("shared_lun_config_warn_msg"), HBAConstants.getString("Warning"), JOptionPane.OK_CANCEL_OPTION,
                                                         JOptionPane.WARNING_MESSAGE, null, options, options[0]);
               if( result != 0) {
                  config = false;
               }
            }
            break;
         default:
            sharedLuns = getSharedLuns(liveMap);
            LUN[] existingSharedLuns = getSharedLuns(loadedMap);
            if((sharedLuns.length > 0) || (existingSharedLuns.length > 0)) {
               int result = PolicyQuestionDialog.showPolicyQuestionDialog(this, 0, liveMap, sharedLuns, (existingSharedLuns.length > 0));
               switch(result) {
               case 0:
                  // On a refusal here, each shared LUN's own pending change is also cancelled; the
                  // matching device branch has no such step.
                  for(int i = 0; i < sharedLuns.length; i++) {
                     sharedLuns[i].cancelLunConfiguration();
                  }
                  config = false;
                  break;
               case 1:
                  disableSharedLuns = true;
                  break;
               case 10:
                  break;
               default:
                  config = false;
               }
            }
         }
      }
      // Disabling happens only when configuration is still allowed and the user chose it;
      // otherwise the table is just repainted.
      if(config && (disableSharedDevices || disableSharedLuns)) {
         disableSharedConfigurations(sharedDevices, sharedLuns, disableSharedDevices, disableSharedLuns, liveMap, shouldSave);
      }
      else {
         jTable1.repaint();
      }
      return config;
   }

   /**
    * Builds the More button for an option dialog; pressing it lists, in m_SharesDialog, each
    * shared device with the hosts that share it.
    */
   private JButton createDeviceInfoButton(Device[] devices, ShareMap map) {
      JButton button = new JButton(HBAConstants.getString("More_"));
      ActionListener listener = new MoreInfoListener(devices, MoreInfoListener.DEVICES, map);
      button.addActionListener(listener);
      return button;
   }

   private JButton createLunInfoButton(LUN[] luns, ShareMap map) {
      JButton button = new JButton(HBAConstants.getString("More_"));
      ActionListener listener = new MoreInfoListener(luns, MoreInfoListener.LUNS, map);
      button.addActionListener(listener);
      return button;
   }

   /**
    * Collects configured devices from every adapter that the map reports as shared. The result is
    * an empty array rather than null when none are found, so callers can test its length directly.
    */
   private Device[] getSharedDevices(ShareMap map) {
      Adapter adapter = null;
      Device[] devices = null;
      Device device = null;
      Vector shared = new Vector();
      for(int i = 0; i < m_AdapterList.size(); i++) {
         adapter = (Adapter) m_AdapterList.elementAt(i);
         devices = adapter.getDeviceList();
         for(int j = 0; j < devices.length; j++) {
            device = devices[j];
            if(! device.isUnconfigured() && map.isDeviceShared(device)) {
               shared.addElement(device);
            }
         }
      }
      Device[] sharedDevices = new Device[shared.size()];
      shared.copyInto(sharedDevices);
      return sharedDevices;
   }

   /**
    * Collects enabled LUNs on every device of every adapter that the map reports as shared; the
    * result is an empty array when none are.
    */
   private LUN[] getSharedLuns(ShareMap map) {
      Vector luns = new Vector();
      Vector vecSharedLuns = new Vector();
      Adapter adapter = null;
      Device[] devices = null;
      Object[] luns1 = null;
      for(int i = 0; i < m_AdapterList.size(); i++) {
         adapter = (Adapter) m_AdapterList.elementAt(i);
         devices = adapter.getDeviceList();
         for(int j = 0; j < devices.length; j++) {
            luns1 = devices[j].getLUNList();
            for(int k = 0; k < luns1.length; k++) {
               LUN lun = (LUN) luns1[k];
               if(lun.isEnabled() && map.isLunShared(lun)) {
                  vecSharedLuns.addElement((Object) lun);
               }
            }
         }
      }
      LUN[] sharedLuns = new LUN[vecSharedLuns.size()];
      vecSharedLuns.copyInto(sharedLuns);
      return sharedLuns;
   }

   /**
    * For each shared device, every other instance in the map (all but the object passed in) is set
    * unconfigured. For each shared LUN, every other instance is disabled on its own device. Each
    * host involved is collected once, and each then gets a Com request carrying its whole adapter
    * list, which goes to a ComTracker for that host rather than to response.
    */
   private void disableSharedConfigurations(Device[] devices, LUN[] luns, boolean disableDevices, boolean disableLuns, ShareMap map, boolean shouldSave) {
      Vector otherHosts = new Vector();
      Host host;
      Host[] hosts = null;
      Device[] deviceInstances = null;
      if(disableDevices) {
         for(int i = 0; i < devices.length; i++) {
            Device device = devices[i];
            // unconfigure all its instances but device itself
            deviceInstances = map.getInstancesForDevice(device);
            // The identity test skips the instance belonging to this dialog's host, so only copies
            // on other hosts change.
            for(int j = 0;j < deviceInstances.length; j++) {
               if(deviceInstances[j] == device) {
                  continue;
               }
               deviceInstances[j].setUnconfigured();
            }
            hosts = map.getHostsForDevice(device);
            for(int j = 0; j < hosts.length; j++) { // add each host sharing this device to otherHosts
               if(!otherHosts.contains(hosts[j])) {
                  otherHosts.addElement((Object) hosts[j]);
               }
            }
         }
      }
      if(disableLuns) {
         for(int i = 0; i < luns.length; i++) {
            LUN lun = luns[i];
            LUN[] lunInstances = map.getInstancesForLun(lun);
            for(int j = 0; j < lunInstances.length; j++) {
               if(lun == lunInstances[j]) {
                  continue;
               }
               // The LUN is disabled through its owning device by LUN number, not on the LUN
               // object itself.
               lunInstances[j].getDevice().setLUNEnabled(lunInstances[j].getLun(), false);
            }
            hosts = map.getHostsForLun(luns[i]);
            for(int j = 0; j < hosts.length; j++) {
               if(!otherHosts.contains(hosts[j])) {
                  otherHosts.addElement((Object) hosts[j]);
               }
            }
         }
      }
      Adapter[] adapters = null;
      host = null;
      Vector tempVec = null;
      for(int i = 0; i < otherHosts.size(); i++) {
         host = (Host) otherHosts.elementAt(i);
         adapters = host.getAdapterList();
         tempVec = new Vector();
         for(int j = 0; j < adapters.length; j++) {
            tempVec.addElement((Object) adapters[j]);
         }
         AdapterList remoteAdapters = Adapter.convertAdapterList(tempVec);
         // Operation 9 is used when the caller is saving and 10 when applying, the same codes
         // savePressed and applyPressed post for this host.
         int operation;
         if(shouldSave)
            operation = 9;
         else
            operation = 10;
         Com com = new Com(new ComTracker(host), operation, 1, remoteAdapters);
         // A modal password dialog, given the adapter list's security value, is shown before each
         // host's request is posted.
         PasswordDialog dlg = new PasswordDialog(this, new StringBuffer().append(HBAConstants.getString("secure_check_title_")).append(host.getHostName()).toString(), true, remoteAdapters.value.security);
         dlg.setLocationRelativeTo(this);
         dlg.setVisible(true);
         // The same version warnings as for this host are shown per remote host; they only inform
         // and never stop the request.
         if(host.isQLDirectPresent()){
           if(! SupportedVersions.checkQLdirectVersion(host)){
             JOptionPane.showMessageDialog(this,
                   new StringBuffer().append(HBAConstants.getString("qldirect_not_supported_part1")).
                                      append(host.getHostName()).
                                      append(HBAConstants.getString("qldirect_not_supported_part2")).toString(),
                   HBAConstants.getString("Apply_Changes"), JOptionPane.WARNING_MESSAGE);
           }
           else
           if(SupportedVersions.isMixedMiniportQlDirectVersions(host)){
             JOptionPane.showMessageDialog(this,
                   new StringBuffer().append(HBAConstants.getString("qldirect_mixed_part1")).
                                      append(host.getHostName()).
                                      append(HBAConstants.getString("qldirect_mixed_part2")).toString(),
                   HBAConstants.getString("Apply_Changes"), JOptionPane.WARNING_MESSAGE);
           }
         }
         else
         if(Utilities.getProperty(HBAConstants.getString("node_config_show_qldirect_warning")).equalsIgnoreCase("true") && dellShouldDisplayQLdirectWarning()){
           JOptionPane.showMessageDialog(this,
                 new StringBuffer().append(HBAConstants.getString("qldirect_not_run_part1")).
                                    append(host.getHostName()).
                                    append(HBAConstants.getString("qldirect_not_run_part2")).toString(),
                 HBAConstants.getString("Apply_Changes"), JOptionPane.WARNING_MESSAGE);
         }
         host.getCOM().postRequest(com);
      }
   }

   /**
    * Fills the shared-objects dialog with one line per device: the label, then the node name, the
    * separator, and bus, target and loop id joined by the slash string, followed by the host
    * names.
    */
   private void displayHostsSharingDevices(Device[] sharedDevices, ShareMap map) {
      Host[] hosts = null;
      String[] hostNames = null;
      m_SharesDialog.clearContents();
      m_SharesDialog.setSharesType(1);
      String separator = HBAConstants.getString("config_separator");
      String slash = HBAConstants.getString("config_slash");
      for(int i = 0; i < sharedDevices.length; i++) {
         hosts = map.getHostsForDevice(sharedDevices[i]);
         hostNames = new String[hosts.length];
         for(int j = 0; j < hosts.length; j++) {
            hostNames[j] = hosts[j].getHostName();
         }
         Device device = sharedDevices[i];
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
    * Same as the device listing, with the LUN number in front of its device's identification.
    */
   private void displayHostsSharingLuns(LUN[] sharedLuns, ShareMap map) {
      Host[] hosts = null;
      String[] hostNames = null;
      LUN lun = null;
      m_SharesDialog.clearContents();
      m_SharesDialog.setSharesType(0);
      String separator = HBAConstants.getString("config_separator");
      String slash = HBAConstants.getString("config_slash");
      for(int i = 0; i < sharedLuns.length; i++) {
         lun = sharedLuns[i];
         hosts = map.getHostsForLun(lun);
         hostNames = new String[hosts.length];
         for(int j = 0; j < hosts.length; j++) {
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
    * Runs before save, apply and save-to-file. Device-path problems flagged when the dialog opened
    * are fixed silently. LUN problems trigger a question: No returns false and stops the caller,
    * while Yes resets the invalid LUN settings to defaults through defaultInvalids and tells the
    * user. Any other outcome returns true.
    */
   private boolean isConfigValid() {
      int result;

      // devIsInvalid is set only by jbInit and cleared by the fix methods, so this silent fix runs
      // at most once unless auto-configure ran first.
      if(devIsInvalid) {
         fixInvalidConfig(jTable1, m_bFailoverConfigEnabled);
         ((FibreConfigurationTableModel) jTable1.getModel()).fireTableDataChanged();
         validate();
      }
      // The LUN check is redone here on every call, since user edits since opening may have made
      // the settings invalid.
      if(lunConfigInvalid()) {
         result = JOptionPane.showConfirmDialog(this, HBAConstants.getString("invalid_config_auto_fix"), new StringBuffer().append(HBAConstants.getString("invalid_config_auto_fix_title")).append(m_Host.getHostName()).toString(), JOptionPane.YES_NO_OPTION, JOptionPane.ERROR_MESSAGE);
         if(result == JOptionPane.NO_OPTION)
            return false;
         m_LoadBalancedListAll = new LoadBalancedList(m_AdapterList, null, true, true);
         m_LoadBalancedListAll.defaultInvalids(m_NoQLDirect, m_bFailoverConfigEnabled);
         tableModel.fireTableDataChanged();
         validate();
         JOptionPane.showMessageDialog(this, HBAConstants.getString("invalid_config_to_default"), new StringBuffer().append(HBAConstants.getString("invalid_config_title")).append(m_Host.getHostName()).toString(), JOptionPane.INFORMATION_MESSAGE);
      }
      return true;
   }

   /**
    * Returns true as soon as any real device has a changed LUN mask or multipath control; both
    * loop conditions stop there.
    */
   private boolean hasChanged() {
      Adapter adapter = null;
      boolean hasChanged = false;
      for (int i = 0; (i < m_AdapterList.size()) && !hasChanged; i++) {
         adapter = (Adapter)m_AdapterList.elementAt(i);
         Vector deviceList = adapter.getRealDeviceList();
         Device device = null;
         for(int j = 0; (j < deviceList.size()) && !hasChanged; j++){
            device = (Device) deviceList.elementAt(j);
            if(device.isLUNMaskChanged())
               hasChanged = true;
            if(device.isMultiPathChanged())
               hasChanged = true;
         }
      }
      return hasChanged;
   }

    /**
     * Apply path. After validation an unchanged configuration only produces a message. Otherwise
     * the shared-resource policy runs, the adapters are converted, and request 10 is posted with
     * its reply going to response. The password dialog, at most one version warning and the input
     * block all come before the post.
     */
    final void applyPressed() {
      if( ! isConfigValid()) { /** Should be careful changing this as part of the expression gets executed inside the method. **/
        return;
      }
      if(hasChanged()) {
         if( ! shouldConfigure(false)) {
            return;
         }
         // The adapter list is converted after shouldConfigure, so changes it made to shared
         // devices and LUNs are included.
         AdapterList remoteAdapterList = Adapter.convertAdapterList(m_AdapterList);
         Com com = new Com(this, 10, 1, remoteAdapterList);
         PasswordDialog dlg = new PasswordDialog(this, new StringBuffer().append(HBAConstants.getString("secure_check_title_")).append(m_Host.getHostName()).toString(), true, remoteAdapterList.value.security);
         dlg.setLocationRelativeTo(this);
         dlg.setVisible(true);
         // Which warning appears depends on m_NoQLDirect. When set, a warning appears only if the
         // warning property is "true" and dellShouldDisplayQLdirectWarning agrees. When clear, it
         // is either the unsupported-version or the mixed-version warning. Neither stops the
         // request.
         if(m_NoQLDirect) {
           if(Utilities.getProperty(HBAConstants.getString("node_config_show_qldirect_warning")).equalsIgnoreCase("true") && dellShouldDisplayQLdirectWarning())
              JOptionPane.showMessageDialog(this,
                 new StringBuffer().append(HBAConstants.getString("qldirect_not_run_part1")).
                                    append(m_Host.getHostName()).
                                    append(HBAConstants.getString("qldirect_not_run_part2")).toString(),
                 HBAConstants.getString("Apply_Changes"), JOptionPane.WARNING_MESSAGE);
            }
            else
            if(! SupportedVersions.checkQLdirectVersion(m_Host)){
              JOptionPane.showMessageDialog(this,
                    new StringBuffer().append(HBAConstants.getString("qldirect_not_supported_part1")).
                                       append(m_Host.getHostName()).
                                       append(HBAConstants.getString("qldirect_not_supported_part2")).toString(),
                    HBAConstants.getString("Apply_Changes"), JOptionPane.WARNING_MESSAGE);
            }
            else
            if(SupportedVersions.isMixedMiniportQlDirectVersions(m_Host)){
              JOptionPane.showMessageDialog(this,
                    new StringBuffer().append(HBAConstants.getString("qldirect_mixed_part1")).
                                       append(m_Host.getHostName()).
                                       append(HBAConstants.getString("qldirect_mixed_part2")).toString(),
                    HBAConstants.getString("Apply_Changes"), JOptionPane.WARNING_MESSAGE);
            }
            // Input stays blocked until response unblocks it.
            m_Blocker.updateDisplay(true);
         m_Host.getCOM().postRequest(com);
      }
      else {
         JOptionPane.showMessageDialog(this, HBAConstants.getString("No_Changes_Apply"), HBAConstants.getString("Apply_Changes"), JOptionPane.INFORMATION_MESSAGE);
      }
   }

    /**
     * Save path. Unlike Apply, it checks nothing for changes, so request 9 is posted even when
     * nothing changed. The warning only appears when failover is on and m_NoQLDirect is set.
     */
    final void savePressed() {
      if( ! isConfigValid()) { /** Should be careful changing this as part of the expression gets executed inside the method. **/
         return;
      }
      if( ! shouldConfigure(true)) {
          return;
      }
      if(m_bFailoverConfigEnabled && m_NoQLDirect) {
        if(Utilities.getProperty(HBAConstants.getString("node_config_show_qldirect_warning")).equalsIgnoreCase("true") && dellShouldDisplayQLdirectWarning())
              JOptionPane.showMessageDialog(this,
                    new StringBuffer().append(HBAConstants.getString("qldirect_not_run_part1")).
                                       append(m_Host.getHostName()).
                                       append(HBAConstants.getString("qldirect_not_run_part_save")).toString(),
                    HBAConstants.getString("Save_Changes"), JOptionPane.WARNING_MESSAGE);
            }
         // Runs on every SunOS or Solaris save, after the warning test. Each unconfigured real
         // device gets the lowest ID from 0 to 254 that no visible or unconfigured device on its
         // adapter holds, its own current ID included. An unconfigured device at 0 with a visible
         // one at 1 moves to 2, and 255 is used when none is free.
         if((m_Host.getOSType().indexOf("SunOS") != -1) || (m_Host.getOSType().indexOf("Solaris") != -1)) {
            for (int h = 0; h < m_AdapterList.size(); h++) {
               Adapter adapter = (Adapter)m_AdapterList.elementAt(h);
               Vector devices = adapter.getRealDeviceList();
               Device device = null;
               Device availDevice = null;
               Device availTempDevice = null;
               int iAvailID = 255;
               for(int i = 0; i < devices.size(); i++){
                  device = (Device) devices.elementAt(i);
                  if(device.isUnconfigured()) {
                     for(int j = 0; j < 255; j++) {
                        boolean bFound = false;
                        for(int k = 0; k < devices.size(); k++) {
                           availDevice = (Device) devices.elementAt(k);
                           if((availDevice.isVisible() || availDevice.isUnconfigured()) && (availDevice.getTargetID() == j)){
                              Trace.warn(new StringBuffer().append("Visible/Unconfigured:  Found used target id:  ").append(j).append(".").toString());
                              bFound = true;
                              break;
                           }
                        }
                        if(! bFound) {
                           iAvailID = j;
                           break;
                        }
                     }
                     Trace.warn(new StringBuffer().append("Unconfigured:  Using avail target id:  ").append(iAvailID).append(".").toString());
                     // Later devices in the same pass see this new ID as taken.
                     device.setTargetID(iAvailID);
                     Trace.warn(new StringBuffer().append("Unconfigured:  Setting the Device target ID to (set Unconfigured):  ").append(iAvailID).append(".").toString());
                  }
               }
            }
         }
      // The request carries every adapter, not just changed ones, and its reply arrives as case 9
      // of response.
      AdapterList remoteAdapterList = Adapter.convertAdapterList(m_AdapterList);
      Com com = new Com(this, 9, 1, remoteAdapterList);
      PasswordDialog dlg = new PasswordDialog(this, new StringBuffer().append(HBAConstants.getString("secure_check_title_")).append(m_Host.getHostName()).toString(), true, remoteAdapterList.value.security);
      dlg.setLocationRelativeTo(this);
      dlg.setVisible(true);
      m_Blocker.updateDisplay(true);
      m_Host.getCOM().postRequest(com);
   }

  /**
   * Receives the reply to each Com this dialog posted: 9 from save, 10 from apply and 25 from the
   * reboot request. A non-zero error code or a missing output object shows one generic error and
   * logs whichever applied. A status of -3 is answered with the bad-password message for its
   * request.
   */
  public void response(Com com) {
     // Input is unblocked on every reply, including the reboot reply, whose request never blocked
     // it.
     m_Blocker.updateDisplay(false);
      if(com.getErrorCode() == 0 && com.getOutputObject() != null) {
         switch(com.getRequest()) {
            case 9:
               PStatus status = (PStatus) com.getOutputObject();
               if(status.value != null) {
                  if(ComUtil.isGoodStatus(status.value)) {
                     JOptionPane.showMessageDialog(this, HBAConstants.getString("saved_config_msg"), HBAConstants.getString("saved_config_title"), JOptionPane.INFORMATION_MESSAGE);
                     // A successful save relabels Cancel once. Each real device then has its new
                     // multipath control set to 0xFF, its pending mask cancelled and its target ID
                     // reset to its target.
                     if(m_FirstUpdate) {
                        m_FirstUpdate = false;
                        canceljButton.setText(HBAConstants.getString("close_text"));
                     }
					 Adapter adapter = null;
						for (int i = 0; i < m_AdapterList.size(); i++) {
							adapter = (Adapter)m_AdapterList.elementAt(i);
							Vector deviceList = adapter.getRealDeviceList();
							Device device = null;
							for(int j = 0; j < deviceList.size(); j++){
								device = (Device) deviceList.elementAt(j);
								device.setNewMultiPathControl((char)0xFF); //0xFF, reset after save
								device.cancelLUNMask();
								device.setTargetID(device.getTarget());
							}
						}
                     ((FibreConfigurationTableModel) jTable1.getModel()).fireTableDataChanged();
                     validate();
                     // The dialog is hidden, not disposed, so its host and connection listeners
                     // stay registered.
                     this.setVisible(false);
                  }
                  else if(status.value.iStatus == -3) {
                     JOptionPane.showMessageDialog(this, HBAConstants.getString("save_failed_bad_pwd"), HBAConstants.getString("save_config_cancelled"), JOptionPane.ERROR_MESSAGE);
                     Trace.warn(new StringBuffer().append("Com request ").append(com.getRequest()).append(" Failed.").toString());
                  }
                  else {
                     JOptionPane.showMessageDialog(this, HBAConstants.getString("save_config_failed_msg"), HBAConstants.getString("save_config_failed_title"), JOptionPane.ERROR_MESSAGE);
                     Trace.warn(new StringBuffer().append("Com request ").append(com.getRequest()).append(" Failed.").toString());
                  }
               }
               else {
                  Trace.warn(new StringBuffer().append("Com request ").append(com.getRequest()).append(" Failed with no data returned.").toString());
               }
               break;
            case 10:
              // A successful apply resets every real device's target ID: -1 when the host's OS
              // type contains the vendor string tested here, otherwise its target.
              PStatus status1 = (PStatus) com.getOutputObject();
              if(status1.value != null) {
                  if(ComUtil.isGoodStatus(status1.value)) {
                	  Adapter adapter = null;
                	  for (int i = 0; i < m_AdapterList.size(); i++) {
                		  adapter = (Adapter)m_AdapterList.elementAt(i);
                		  Vector deviceList = adapter.getRealDeviceList();
                		  Device device = null;
                		  for(int j = 0; j < deviceList.size(); j++){
                			  device = (Device) deviceList.elementAt(j);
                			  if(m_Host.getOSType().indexOf("Microsoft") != -1) {
                				  device.setTargetID(-1);
                			  }
                			  else {
                				  device.setTargetID(device.getTarget());
                			  }
                		  }
                	  }
                	  // The outcome message and the commit of the new controls and masks run later
                	  // on the event thread through ApplyCompleteRunnable.
                	  SwingUtilities.invokeLater(new ApplyCompleteRunnable(this));

                  }
                  else if(status1.value.iStatus == -3) {
                     JOptionPane.showMessageDialog(this, HBAConstants.getString("applied_config_failed_bad_pwd_msg"), HBAConstants.getString("applied_config_failed_bad_pwd_title"), JOptionPane.ERROR_MESSAGE);
                     Trace.warn(new StringBuffer().append("Com request ").append(com.getRequest()).append(" Failed.").toString());
                  }
                  else {
                     JOptionPane.showMessageDialog(this, HBAConstants.getString("applied_config_failed_msg"), HBAConstants.getString("applied_config_failed_title"), JOptionPane.ERROR_MESSAGE);
                     Trace.warn(new StringBuffer().append("Com request ").append(com.getRequest()).append(" Failed.").toString());
                  }
               }
               else {
                  Trace.warn(new StringBuffer().append("Com request ").append(com.getRequest()).append(" Failed with no data returned.").toString());
               }
               break;
          // The reboot reply only logs on success or reports failure against the main frame; the
          // dialog's state is left as it is.
          case 25:
               PStatus statusReboot = (PStatus) com.getOutputObject();
               if(statusReboot.value != null) {
                  if(ComUtil.isGoodStatus(statusReboot.value)) {
                    System.out.println("***Reboot Complete");
                    Trace.traceAt(500, "Reboot Complete");
                  }
               else {
                  JOptionPane.showMessageDialog(MainFrame.instance(), "Unable to reboot Host:  " + m_Host.getHostName(), "Reboot", JOptionPane.ERROR_MESSAGE);
                  Trace.warn(new StringBuffer().append("Com request ").append(com.getRequest()).append(" Failed.").toString());
                }
               }
               else {
                  Trace.warn(new StringBuffer().append("Com request ").append(com.getRequest()).append(" Failed with no data returned.").toString());
               }
               break;
          default:
               Trace.warn("Unhandled Com Response!");
               break;
           }
      }
      else {
         JOptionPane.showMessageDialog(this, HBAConstants.getString("Configuration_Error"), HBAConstants.getString("Configure_Change"), JOptionPane.ERROR_MESSAGE);
         if(com.getErrorCode() != 0) {
            Trace.warn(new StringBuffer().append("Com request ").append(com.getRequest()).append(" Failed with error code:  ").append(com.getErrorCode()).append(".").toString());
         }
         if(com.getOutputObject() == null) {
            Trace.warn(new StringBuffer().append("Com request ").append(com.getRequest()).append(" Failed with no data returned.").toString());
         }
      }
   }

     protected void uiRequestHelp() {

       QMSJHelp help = new QMSJHelp();

       /* make sure the help system is running & accessible */
       if (help.isReady()) {
          // Nothing is shown when the help system is not ready; a message appears only when the
          // topic cannot be displayed.
          if (!help.displayTopic(HBAConstants.getString("QMSJ_HELP_LUN_DEVICE_CONFIGURATION"))) {
             Trace.warn("Unable to display topic:  " + SkinConstants.getString("html.root.file") + ".");
             JOptionPane.showMessageDialog(this, HBAConstants.getString("Online_Help_Topic"), HBAConstants.getString("Topic_Not_Displayed"), JOptionPane.ERROR_MESSAGE);
          }
       }
    }

  /**
   * Prints the host's configuration through FibreConfigurationPrintable on a default Paper with
   * 16-point margins on every side, as a one-page Book. The job runs only if the user confirms the
   * print dialog, and printer errors are reported in a message box.
   */
  final void printMenuItemPressed(){
    PrinterJob pj = PrinterJob.getPrinterJob();
		PageFormat pf = pj.defaultPage();
		Paper paper = new Paper();
		double margin = 16;
		paper.setImageableArea(margin,margin,
		                       paper.getWidth()- (margin * 2), paper.getHeight() - (margin * 2));
		pf.setPaper(paper);
		Book book = new Book();
		Printable printable = new FibreConfigurationPrintable(m_Host, m_AdapterList);
		book.append(printable, pf);
		pj.setPageable(book);
		if (pj.printDialog()) {
			try {
				pj.print();

			} catch (PrinterException ex) {
				System.out.println(ex);
				JOptionPane.showMessageDialog(this, ex.toString(),
						HBAConstants.getString("Error"), JOptionPane.ERROR_MESSAGE);
			}
		}
  }

  /**
   * Writes the host's configuration to a file after the same validation as save and apply.
   * saveToFile returns the file name, which is shown to the user.
   */
  final void saveConfigPressed() {
    if( ! isConfigValid()) { /** Should be careful changing this as part of the expression gets executed inside the method. **/
      return;
    }
    try {
      String fileNameString = m_Host.saveToFile();
      JOptionPane.showMessageDialog(this,
          new StringBuffer().append(HBAConstants.getString("host_config_saved_file_part1")).append(fileNameString).append(HBAConstants.getString("host_config_saved_file_part2")).toString(),
          new StringBuffer().append(HBAConstants.getString("host_config_saved_file_title")).append(m_Host.getHostName()).toString(),
          JOptionPane.INFORMATION_MESSAGE);
    }
    catch(Exception exception) {
       // A failed write is only logged and printed; the user sees no message.
       Trace.warn("Unable to write to file.\n");
       System.out.println(exception);
       exception.printStackTrace();
    }
  }

  /**
   * Rebuilds the Device menu for the new failover setting, then runs autoConfigPressed(false) so
   * paths and LUN defaults follow it. The choice is stored in the current-setting property that
   * jbInit reads the next time the dialog opens.
   */
  private class EnableFailoverConfigListener implements ActionListener {
    public void actionPerformed(ActionEvent e) {
      if(m_FailoverConfigCheckBoxMenuItem.isSelected()) {
        m_FailoverConfigCheckBoxMenuItem.setSelected(true);
        m_bFailoverConfigEnabled = true;
        jLoadBalanceSubMenu.setVisible(true);
        jEnableForceDeviceMenuItem.setVisible(true);
        // The menu is emptied and refilled in the same order jbInit used, which adds the combine
        // and separate entries only on Windows.
        jDeviceMenu.removeAll();
          jDeviceMenu.add(jDevicePersistenceMenuItem);
          jDeviceMenu.addSeparator();
          jDeviceMenu.add(jAutoConfigMenuItem);
          jDeviceMenu.add(m_ConfigMaskAction);
        jDeviceMenu.addSeparator();
        if(m_bFailoverConfigEnabled && (m_Host.getOSType().indexOf("Windows") != -1)) {
          jDeviceMenu.add(m_CombineDeviceAction);
          jDeviceMenu.add(m_SeparateDeviceAction);
        }
        // Turning failover on reduces every device to one visible path with the rest masked;
        // turning it off sets every configured path to 0.
        autoConfigPressed(false);
        Utilities.setProperty(HBAConstants.getString("node_config_failover_config_enable_current"), HBAConstants.getString("true"));
      }
      else {
        m_FailoverConfigCheckBoxMenuItem.setSelected(false);
        m_bFailoverConfigEnabled = false;
        jLoadBalanceSubMenu.setVisible(false);
        jDeviceMenu.removeAll();
          jDeviceMenu.add(jDevicePersistenceMenuItem);
          jDeviceMenu.addSeparator();
          jDeviceMenu.add(jAutoConfigMenuItem);
          jDeviceMenu.add(m_ConfigMaskAction);
        jEnableForceDeviceMenuItem.setVisible(false);
        autoConfigPressed(false);
        Utilities.setProperty(HBAConstants.getString("node_config_failover_config_enable_current"), HBAConstants.getString("false"));
      }
    }
  }

  /**
   * Asks for confirmation when the warnings option is on or bDisplay is set; otherwise toggles at
   * once. The action objects clear bDisplay after their first use, so from then on only the option
   * decides.
   */
  private void combineDeviceAction(boolean bDisplay, CustomMultiSpanCellTable table) {
    if(Options.isDisplayWarningsEnabled() || bDisplay) {
      if(JOptionPane.showConfirmDialog(this,
          HBAConstants.getString("device_combining_confirm"),
          new StringBuffer().append(HBAConstants.getString("device_combining_title")).append(m_Host.getHostName()).toString(),
          JOptionPane.YES_NO_OPTION,
          JOptionPane.WARNING_MESSAGE) == JOptionPane.YES_OPTION) {
        toggleSeparateDevice(table);
      }
    }
    else {
     toggleSeparateDevice(table);
   }
 }

  private void separateDeviceAction(boolean bDisplay, CustomMultiSpanCellTable table) {
    if(Options.isDisplayWarningsEnabled() || bDisplay) {
      if(JOptionPane.showConfirmDialog(this,
          HBAConstants.getString("device_separation_confirm"),
          new StringBuffer().append(HBAConstants.getString("device_separation_title")).append(m_Host.getHostName()).toString(),
          JOptionPane.YES_NO_OPTION,
          JOptionPane.WARNING_MESSAGE) == JOptionPane.YES_OPTION) {
        toggleSeparateDevice(table);
      }
    }
    else {
      toggleSeparateDevice(table);
    }
  }

   /**
    * Holds the table and a one-shot flag: the first activation always confirms, and later ones
    * confirm only if the warnings option is on.
    */
   private static class CombineDeviceAction extends AbstractAction {
      private CustomMultiSpanCellTable jTable1;
      private boolean bDisplay;
      final FibreConfigurationDialog dialog;
      public CombineDeviceAction(FibreConfigurationDialog dialog, CustomMultiSpanCellTable table) {
         super("Combine Separated Devices");
         this.dialog = dialog;
         jTable1 = null;
        bDisplay = true;
        jTable1 = table;
      }

      /**
       * The flag is cleared whether or not the user confirmed.
       */
      public void actionPerformed(ActionEvent e) {
         dialog.combineDeviceAction(bDisplay, jTable1);
         bDisplay = false;
      }
   }

   /**
    * Same one-shot confirmation as CombineDeviceAction, for splitting a device into rows.
    */
   private static class SeparateDeviceAction extends AbstractAction {
      private CustomMultiSpanCellTable jTable1;
      private boolean bDisplay;
      final FibreConfigurationDialog dialog;
      public SeparateDeviceAction(FibreConfigurationDialog dialog, CustomMultiSpanCellTable table) {
         super("Force Separate Devices");
         this.dialog = dialog;
         jTable1 = null;
         bDisplay = true;
         jTable1 = table;
      }

      public void actionPerformed(ActionEvent e) {
         dialog.separateDeviceAction(bDisplay, jTable1);
         bDisplay = false;
      }
   }

   /***
    * Description:  Handles separation into individual devices for rows which represent multiple ports for the
    *                same device, and converts such instances back into their spanned rows.
    ***/
   private void toggleSeparateDevice(CustomMultiSpanCellTable table) {
      // Works on selectedDevice at iSelectedRow, so callers set both first; autoConfigNonSpiffi
      // and the combine and separate actions do so.
      int iRowSize = table.getRowCount();
      int iColSize = table.getColumnCount();
      int iFirstCol = 3;
      String name = selectedDevice.getNodeName();
      int[] rows = null;
      int[] cols = new int[1];
      boolean flag;
      // flag is the new separated state: true splits the node's rows and false merges them back.
      flag = ! selectedDevice.isSeparated();
      CellAttribute cellAtt = ((FibreConfigurationTableModel) table.getModel()).getCellAttribute();
      selectedDevice.setSeparateTargetBit(flag);
      cols[0] = 0; //Only the node name column is spanned.

      //Determine row span for node name and device.
      int iSameCount = 1; //Starts with this one.
      // Counts rows whose node-name cell equals the device's node name, other than the selected
      // row; the count starts at 1 for that row. With matches at rows 2, 3 and 4 and row 3
      // selected, the count is 3.
      for(int i = 0; i < iRowSize; i++) {
         int j = 0;
         String deviceString = (String) table.getValueAt(i, j);
         if(deviceString != null) {
            if(name.equalsIgnoreCase(deviceString) && (i != iSelectedRow)) {
               iSameCount++;
            }
         }
      }
      rows = new int[iSameCount];
      /* Insert the current selected device row first, followed by the device which match this one. */
      rows[0] = iSelectedRow;
      int iCurrentIndex = 1;
      // Every device of the node in any adapter column gets the new separate-target bit, so all
      // paths agree.
      for(int i = 0; i < iRowSize; i++) {
         for(int j = iFirstCol; j < iColSize; j++) {
            Device device = (Device) table.getValueAt(i, j);
            if(device != null) {
               if(name.equalsIgnoreCase(device.getNodeName())) {
                  /* Set every device along the device path to flag. */
                  device.setSeparateTargetBit(flag);
                  // When separating, the span at the selected row's node-name cell is split.
                  if(flag) {
                     ((CellSpan) cellAtt).split(iSelectedRow, 0);
                  }
                  else if(i != iSelectedRow) /* Current already included. */ {
                     /** Make sure a row is not added twice. **/
                     boolean bFound = false;
                     // When merging, each matching row is recorded once after the selected row; a
                     // row with devices under several adapters is found more than once.
                     for(int k = 0; k < iCurrentIndex; k++) {
                        if(rows[k] == i) {
                           bFound = true;
                           break;
                        }
                     }
                     if(! bFound) {
                        rows[iCurrentIndex] = i;
                        iCurrentIndex++;
                     }
                  }
               }
            }
         }
      }

      // The rows are sorted into ascending order, for example {3, 2, 4} becomes {2, 3, 4}, and
      // node-name column 0 is spanned over them.
      if(! flag) {
         Trace.warn("Combining Rows:  " + iSameCount + "!");
         sortRows(rows);
         for(int i = 0; i < iSameCount; i++) {
            Trace.warn("Row Index [" + i + "]:  row" + rows[i] + ".");
         }
         ((CellSpan) cellAtt).combine(rows, cols);
      }
      else {
         Trace.warn("Not Combining Rows!");
      }
      // Combine and separate availability swaps on high-availability installs, so only the
      // opposite operation stays offered.
      m_ConfigMaskAction.setEnabled(shouldEnableLunConfig());
      if(m_HA) {
        m_CombineDeviceAction.setEnabled(flag);
        m_SeparateDeviceAction.setEnabled(!flag);
      }
      // Reapplies one visible path per row group for this node and refreshes its LUN defaults,
      // then reselects the cell, which re-enters the selection logic.
      autoConfigDevice(selectedDevice);
      table.changeSelection(iSelectedRow, iSelectedColumn, false, false);
      repaint();
   }

   /**
    * Decides whether the LUN mask action applies to selectedDevice, which must not be null. When
    * the show-disabled-LUNs property is "false" the device needs at least one enabled LUN;
    * otherwise any LUN at all will do.
    */
   private boolean shouldEnableLunConfig() {
     boolean bShowDisabledLUNS = true;

     /** If the show disabled LUNs property is false, only enable when the device has an enabled LUN. **/
     if(Utilities.getProperty(HBAConstants.getString("node_config_show_disabled_luns")).equalsIgnoreCase("false")) {
        bShowDisabledLUNS = false;
     }
     if(! bShowDisabledLUNS) {
       boolean bEnabled = false;
       Object[] luns = selectedDevice.getLUNList();
       LUN lun = null;
       for(int i = 0; i < luns.length; i++) {
         lun = (LUN) luns[i];
         if(lun.isEnabled()) {
           bEnabled = true;
           break;
         }
       }
       return bEnabled;
     }
     return (selectedDevice.getNumberLUN() > 0);
   }
   /***
    * Description:  Bubble sorts the device index from [0] to [max]
    * Parameters:   int[] rows - The array index to sort from [0] to [max].
    * Return:       void
    * Side Effect:  Organizes row indexes into array.
    * Algorithm:    Bubble Sort
    ***/
   private void sortRows(int[] rows) {
      boolean bSwapped = true;
      int iTemp = 0;
      // Repeats full passes until a pass makes no swap; the i + 1 test keeps the last index from
      // reading past the end.
      while(bSwapped) {
         bSwapped = false;
         for(int i = 0; i < rows.length; i++) {
            if(((i + 1) < rows.length) && (rows[i+1] < rows[i])) {
               iTemp = rows[i];
               rows[i] = rows[i+1];
               rows[i+1] = iTemp;
               bSwapped = true;
            }
         }
      }
   }

   /**
    * Reduces every device to one visible path, balances all LUNs across the paths with a fresh
    * list kept in m_LoadBalancedListAll, then tells the user and refreshes the table.
    */
   final void allLunsPressed() {
      fixInvalidConfig(jTable1, m_bFailoverConfigEnabled);
      m_LoadBalancedListAll = new LoadBalancedList(m_AdapterList, null, true, true);
      m_LoadBalancedListAll.balanceList(m_NoQLDirect, m_bFailoverConfigEnabled);
      JOptionPane.showMessageDialog(this, HBAConstants.getString("auto_static_load_bal_all"), new StringBuffer().append(HBAConstants.getString("invalid_config_title")).append(m_Host.getHostName()).toString(), JOptionPane.INFORMATION_MESSAGE);
      ((FibreConfigurationTableModel) jTable1.getModel()).fireTableDataChanged();
      validate();
  }

  /**
   * Same as allLunsPressed except that the list is built with its third argument false and stays
   * local, so m_LoadBalancedListAll keeps its previous instance.
   */
  final void enabledLunsPressed() {
      fixInvalidConfig(jTable1, m_bFailoverConfigEnabled);
      LoadBalancedList m_LoadBalancedList = new LoadBalancedList(m_AdapterList, null, false, true);
      m_LoadBalancedList.balanceList(m_NoQLDirect, m_bFailoverConfigEnabled);
      JOptionPane.showMessageDialog(this, HBAConstants.getString("auto_static_load_bal_enabled"), new StringBuffer().append(HBAConstants.getString("invalid_config_title")).append(m_Host.getHostName()).toString(), JOptionPane.INFORMATION_MESSAGE);
      ((FibreConfigurationTableModel) jTable1.getModel()).fireTableDataChanged();
      validate();
  }

   /**
    * Asks before flipping m_SeparationEnabled and then relabels the menu item to offer the
    * opposite change. When separation is on, the question has only an OK button; JOptionPane's
    * OK_OPTION and YES_OPTION share the value 0, so pressing OK passes the check below.
    */
   final void toggleSeparateActionPressed(CustomMultiSpanCellTable table) {
      String msg = null;
      String title = null;
      String menuText = null;
      int optionType;
      int msgType;
      KeyStroke mnemonic;

      if(m_SeparationEnabled) {
         msg = HBAConstants.getString("disable_separation_confirm");
         title = new StringBuffer().append(HBAConstants.getString("separation_confirm_title")).append(m_Host.getHostName()).toString();
         optionType = JOptionPane.DEFAULT_OPTION;
         msgType = JOptionPane.INFORMATION_MESSAGE;
         mnemonic = (KeyStroke) HBAConstants.getObject("config_enable_separate_mnemonic");
         menuText = HBAConstants.getString("enable_separation");
      }
      else {
         msg = HBAConstants.getString("enable_separation_confirm");
         title = new StringBuffer().append(HBAConstants.getString("separation_confirm_title")).append(m_Host.getHostName()).toString();
         optionType = JOptionPane.YES_NO_OPTION;
         msgType = JOptionPane.WARNING_MESSAGE;
         mnemonic = (KeyStroke) HBAConstants.getObject("config_disable_separate_mnemonic");
         menuText = HBAConstants.getString("disable_separation");
      }

      if(JOptionPane.showConfirmDialog(this, msg, title, optionType, msgType) == JOptionPane.YES_OPTION) {
         m_SeparationEnabled = !m_SeparationEnabled;
         jEnableForceDeviceMenuItem.setMnemonic(mnemonic.getKeyChar());
         jEnableForceDeviceMenuItem.setText(menuText);

         // With a selection, the mask action is re-evaluated. On high-availability installs
         // combine or separate is enabled only when separation is now on and the device is
         // separable, and the cell is reselected.
         if(selectedDevice != null) {
           m_ConfigMaskAction.setEnabled(shouldEnableLunConfig());
           if(m_HA) {
             if(m_SeparationEnabled && selectedDevice.isSeparable()) {
               boolean bIsSeparated = selectedDevice.isSeparated();
               m_CombineDeviceAction.setEnabled(bIsSeparated);
               m_SeparateDeviceAction.setEnabled(! bIsSeparated);
             }
           }
           table.changeSelection(iSelectedRow, iSelectedColumn, false, false);
           Trace.warn(new StringBuffer().append("Selecting row:  ").append(iSelectedRow).append(", column:  ").append(iSelectedColumn).append(".").toString());
         }
      }
   }

   /**
    * Reduces every device to one visible path first, then counts LUNs over all devices. Without
    * high availability the LUN defaults are always applied. With high availability they are
    * applied only when at least one LUN exists, and after a Yes when the caller asked for
    * confirmation. With no LUNs on a high-availability install, only the path fix happens.
    */
   final void autoConfigPressed(boolean bDispayLUNconfirm) {
      fixInvalidConfig(jTable1, m_bFailoverConfigEnabled);
      ((FibreConfigurationTableModel) jTable1.getModel()).fireTableDataChanged();
      validate();
      Adapter adapter = null;
      int iLUNs = 0;
      for(int i = 0; i < m_AdapterList.size(); i++) {
         adapter = (Adapter) m_AdapterList.elementAt(i);
         Device[] devices = adapter.getDeviceList();
         for(int j = 0; j < devices.length; j++) {
            Device device = devices[j];
            iLUNs += device.getNumberLUN();
         }
      }

      if(! m_HA) {
         m_LoadBalancedListAll = new LoadBalancedList(m_AdapterList, null, true, true);
         m_LoadBalancedListAll.setDefault(m_NoQLDirect, m_bFailoverConfigEnabled);
      }
      else if(iLUNs > 0) {
         // The parameter name only selects whether the default-LUN question is asked.
         if(bDispayLUNconfirm) {
            if(JOptionPane.showConfirmDialog(this,
                           HBAConstants.getString("default_luns_confirm"),
                           new StringBuffer().append(HBAConstants.getString("default_luns_confirm_title")).append(m_Host.getHostName()).toString(),
                           JOptionPane.YES_NO_OPTION, JOptionPane.INFORMATION_MESSAGE) == JOptionPane.YES_OPTION)
            {
               m_LoadBalancedListAll = new LoadBalancedList(m_AdapterList, null, true, true);
               m_LoadBalancedListAll.setDefault(m_NoQLDirect, m_bFailoverConfigEnabled);
            }
         }
         else {
            m_LoadBalancedListAll = new LoadBalancedList(m_AdapterList, null, true, true);
            m_LoadBalancedListAll.setDefault(m_NoQLDirect, m_bFailoverConfigEnabled);
         }
      }
   }

   /**
    * Per-device form of autoConfigPressed: it fixes paths only for the given node and counts only
    * that node's LUNs, and it never asks before applying the defaults.
    */
   private void autoConfigDevice(Device selectedDevice) {
      fixInvalidDeviceConfig(jTable1, selectedDevice);
      ((FibreConfigurationTableModel) jTable1.getModel()).fireTableDataChanged();
      validate();
      Adapter adapter = null;
      int iLUNs = 0;
      for(int i = 0; i < m_AdapterList.size(); i++) {
         adapter = (Adapter) m_AdapterList.elementAt(i);
         Device[] devices = adapter.getDeviceList();
         for(int j = 0; j < devices.length; j++) {
            Device device = devices[j];
            if(device.getNodeName().equalsIgnoreCase(selectedDevice.getNodeName())) {
               iLUNs += device.getNumberLUN();
            }
         }
      }

      if(! m_HA) {
         m_LoadBalancedListAll = new LoadBalancedList(m_AdapterList, null, true, true);
         m_LoadBalancedListAll.setDefault(m_NoQLDirect, m_bFailoverConfigEnabled);
      }
      else if(iLUNs > 0) {
         m_LoadBalancedListAll = new LoadBalancedList(m_AdapterList, null, true, true);
         m_LoadBalancedListAll.setDefault(m_NoQLDirect, m_bFailoverConfigEnabled);
      }
   }

   /**
    * Looks for a changed path whose old or new raw control is 0x40. In two-button mode a match
    * disables Apply; in single-button mode it clears m_bApplyWithoutReboot instead. The break
    * leaves only the inner loop, but bFound stays true for the rest of the scan.
    */
   public void checkApplyMessage(){
     int iAdapterSize = m_AdapterList.size();
     Adapter adapter = null;
     boolean bFound = false;
     for(int i = 0; i < iAdapterSize; i++) {
       adapter = (Adapter) m_AdapterList.elementAt(i);
       Device[] devices = adapter.getDeviceList();
       int iDeviceSize = devices.length;
       Device device = null;
       for(int j = 0; j < iDeviceSize; j++) {
         device = devices[j];
         if(device.isMultiPathChanged() && ((device.getRawMultiPathControl() == 0x40) || (device.getRawNewMultiPathControl() == 0x40))) {
           bFound = true;
           break;
         }
       }
     }
     // The mode test here is for "false", while jbInit chose the layout by testing for "true". A
     // property value that is neither shows two buttons but still updates the reboot flag.
     if(bFound) {
       if(Utilities.getProperty(HBAConstants.getString("node_config_single_button")).equalsIgnoreCase("false"))
         applyjButton.setEnabled(false);
       else
         m_bApplyWithoutReboot = false;
     }
     else {
       if(Utilities.getProperty(HBAConstants.getString("node_config_single_button")).equalsIgnoreCase("false"))
         applyjButton.setEnabled(true);
       else
         m_bApplyWithoutReboot = true;
     }
   }

   /**
    * Shows every message text this dialog can raise, one after another, with placeholder host and
    * file names. The answers to the two questions are ignored and nothing is changed.
    */
   final void displayPopups(){
     JOptionPane.showMessageDialog(this, HBAConstants.getString("standard_ed_app"), HBAConstants.getString("standard_ed_app_title"), JOptionPane.INFORMATION_MESSAGE);
    JOptionPane.showMessageDialog(this, HBAConstants.getString("invalid_lun_config"), new StringBuffer().append(HBAConstants.getString("invalid_config_title")).append(" <hostname>").toString(), JOptionPane.ERROR_MESSAGE);
    JOptionPane.showMessageDialog(this, HBAConstants.getString("invalid_device_lun_config"), new StringBuffer().append(HBAConstants.getString("invalid_config_title")).append(" <hostname>").toString(), JOptionPane.ERROR_MESSAGE);
    JOptionPane.showMessageDialog(this, HBAConstants.getString("invalid_config"), new StringBuffer().append(HBAConstants.getString("invalid_config_title")).append(" <hostname>").toString(), JOptionPane.ERROR_MESSAGE);
    JOptionPane.showMessageDialog(this, HBAConstants.getString("action_invalid_config"), new StringBuffer().append(HBAConstants.getString("modified_config")).append(" <hostname>").toString(), JOptionPane.INFORMATION_MESSAGE);
    JOptionPane.showConfirmDialog(this, HBAConstants.getString("invalid_config_auto_fix"), new StringBuffer().append(HBAConstants.getString("invalid_config_auto_fix_title")).append(" <hostname>").toString(), JOptionPane.YES_NO_OPTION, JOptionPane.ERROR_MESSAGE);
    JOptionPane.showMessageDialog(this, HBAConstants.getString("invalid_config_to_default"), new StringBuffer().append(HBAConstants.getString("invalid_config_title")).append(" <hostname>").toString(), JOptionPane.INFORMATION_MESSAGE);
    JOptionPane.showMessageDialog(this,
        new StringBuffer().append(HBAConstants.getString("qldirect_not_run_part1")).append(" <hostname>").append(HBAConstants.getString("qldirect_not_run_part2")).toString(),
        new StringBuffer().append(HBAConstants.getString("Apply_Changes")).append(" without QLdirect").toString(), JOptionPane.WARNING_MESSAGE);
    JOptionPane.showMessageDialog(this, HBAConstants.getString("No_Changes_Apply"), new StringBuffer().append(HBAConstants.getString("Apply_Changes")).append(" without any changes").toString(), JOptionPane.INFORMATION_MESSAGE);
    JOptionPane.showMessageDialog(this, HBAConstants.getString("No_Changes_Save"), HBAConstants.getString("Save_Changes"), JOptionPane.INFORMATION_MESSAGE);
    JOptionPane.showMessageDialog(this, HBAConstants.getString("Saved_Configuration"), HBAConstants.getString("saved_config_title"), JOptionPane.INFORMATION_MESSAGE);
    JOptionPane.showMessageDialog(this, HBAConstants.getString("save_failed_bad_pwd"), HBAConstants.getString("save_config_cancelled"), JOptionPane.ERROR_MESSAGE);
    JOptionPane.showMessageDialog(this, HBAConstants.getString("save_config_failed_msg"), HBAConstants.getString("save_config_failed_title"), JOptionPane.ERROR_MESSAGE);
    JOptionPane.showMessageDialog(this, HBAConstants.getString("Applied_Configuration"), HBAConstants.getString("config_applied_title"), JOptionPane.INFORMATION_MESSAGE);
    JOptionPane.showMessageDialog(this, HBAConstants.getString("applied_config_failed_bad_pwd_msg"), HBAConstants.getString("applied_config_failed_bad_pwd_title"), JOptionPane.ERROR_MESSAGE);
    JOptionPane.showMessageDialog(this, HBAConstants.getString("applied_config_failed_msg"), HBAConstants.getString("applied_config_failed_title"), JOptionPane.ERROR_MESSAGE);
    JOptionPane.showMessageDialog(this, HBAConstants.getString("Configuration_Error"), HBAConstants.getString("Configure_Change"), JOptionPane.ERROR_MESSAGE);
    JOptionPane.showMessageDialog(this, HBAConstants.getString("No_Persistent_Adapter"), HBAConstants.getString("No_Configuration"), JOptionPane.INFORMATION_MESSAGE);
    JOptionPane.showMessageDialog(this,
        new StringBuffer().append(HBAConstants.getString("host_config_saved_file_part1")).append("<filename>").append(HBAConstants.getString("host_config_saved_file_part2")).toString(),
        new StringBuffer().append(HBAConstants.getString("host_config_saved_file_title")).append(" <hostname>").toString(), JOptionPane.INFORMATION_MESSAGE);
    JOptionPane.showMessageDialog(this, HBAConstants.getString("auto_static_load_bal_all"), new StringBuffer().append(HBAConstants.getString("invalid_config_title")).append("<hostname>").toString(), JOptionPane.INFORMATION_MESSAGE);
    JOptionPane.showMessageDialog(this, HBAConstants.getString("auto_static_load_bal_enabled"), new StringBuffer().append(HBAConstants.getString("invalid_config_title")).append("<hostname>").toString(), JOptionPane.INFORMATION_MESSAGE);
    if(JOptionPane.showConfirmDialog(this,
       HBAConstants.getString("default_luns_confirm"),
       new StringBuffer().append(HBAConstants.getString("default_luns_confirm_title")).append("<hostname>").toString(),
       JOptionPane.YES_NO_OPTION, JOptionPane.INFORMATION_MESSAGE) == JOptionPane.YES_OPTION) {}
   }

   /**
    * These three act on the last list stored in m_LoadBalancedListAll and do not refresh the table
    * themselves.
    */
   final void enableAllPressed() {
      m_LoadBalancedListAll.enableAllLuns();
   }

   final void disableAllPressed() {
      m_LoadBalancedListAll.disableAllLuns();
   }

   final void invertStatePressed() {
      m_LoadBalancedListAll.invertLunsState();
   }

   /** ConfigurationListener Interface **/

   public void configurationChanged() {
      // Any configuration change on the host closes the dialog with input unblocked and pending
      // edits rolled back, without the managed-LUN question.
      m_Blocker.updateDisplay(false);
      cancelPressed(false);
   }

   /** END ConfigurationListener Interface **/

   private static class AdapterInfoAction extends AbstractAction {
      final FibreConfigurationDialog dialog;
      public AdapterInfoAction(FibreConfigurationDialog dialog) {
         super(HBAConstants.getString("Adapter_Information_"));
         this.dialog = dialog;
      }

      /**
       * Uses the column the header handler stored to choose the adapter.
       */
      public void actionPerformed(ActionEvent e) {
         dialog.infoPressed();
      }
   }

   private static class ConfigureMaskAction extends AbstractAction {
      final FibreConfigurationDialog dialog;
      public ConfigureMaskAction(FibreConfigurationDialog dialog) {
         super(HBAConstants.getString("config_lun_mask"));
         this.dialog = dialog;
      }

      /**
       * Runs configureMaskPressed, which opens the LUN dialog for selectedDevice.
       */
      public void actionPerformed(ActionEvent e) {
          dialog.configureMaskPressed();
      }
   }

   private static class DeviceInfoAction extends AbstractAction {
      final FibreConfigurationDialog dialog;
      public DeviceInfoAction(FibreConfigurationDialog dialog) {
        super(HBAConstants.getString("Device_Information_"));
        this.dialog = dialog;
      }

      public void actionPerformed(ActionEvent e) {
        dialog.deviceInfoPressed();
      }
   }

   private static class SetPrimaryAction extends AbstractAction {
      final FibreConfigurationDialog dialog;
      public SetPrimaryAction(FibreConfigurationDialog dialog) {
         super(HBAConstants.getString("set_visible"));
         this.dialog = dialog;
      }

      /**
       * Labelled set visible; runs visiblePressed on the device the right click stored.
       */
      public void actionPerformed(ActionEvent e) {
         dialog.visiblePressed();
      }
   }

   private static class SetUnconfiguredAction extends AbstractAction {
      final FibreConfigurationDialog dialog;
      public SetUnconfiguredAction(FibreConfigurationDialog dialog) {
         super(HBAConstants.getString("set_Unconfigured"));
         this.dialog = dialog;
      }

      /**
       * Runs unconfigurePressed on the device the right click stored.
       */
      public void actionPerformed(ActionEvent e) {
         dialog.unconfigurePressed();
      }
   }

   private static class SetHiddenAction extends AbstractAction {
      final FibreConfigurationDialog dialog;
      public SetHiddenAction(FibreConfigurationDialog dialog) {
         super(HBAConstants.getString("set_hidden"));
         this.dialog = dialog;
      }

      /**
       * Runs hiddenPressed, which also picks a replacement visible path.
       */
      public void actionPerformed(ActionEvent e) {
         dialog.hiddenPressed();
      }
   }

  private static class FibreTableTabAction extends TableTabAction {
    final FibreConfigurationDialog dialog;

    public FibreTableTabAction(FibreConfigurationDialog dialog, boolean moveRight) {
      super(moveRight);
      this.dialog = dialog;
    }

    /**
     * The base class moves the cell first, so the selection read afterwards is the new cell; the
     * dialog then updates its selected device and action states.
     */
    protected void doRight(int anchorRow, int anchorCol, JTable table) {
      super.doRight(anchorRow, anchorCol, table);
      dialog.updateDeviceSelection(table.getSelectedRow(), table.getSelectedColumn());
    }

    protected void doLeft(int anchorRow, int anchorCol, JTable table) {
      super.doLeft(anchorRow, anchorCol, table);
      dialog.updateDeviceSelection(table.getSelectedRow(), table.getSelectedColumn());
    }
  };

   private class MoreInfoListener implements ActionListener {
      public static final int LUNS =    0;
      public static final int DEVICES = 1;
      private int m_ShareType;
      private Object[] m_SharedObjects;
      private ShareMap m_Map;

      /**
       * Keeps the shared objects, their kind and the map used to list the hosts that share them.
       */
      public MoreInfoListener(Object[] sharedObjects, int type, ShareMap map) {
         m_SharedObjects = sharedObjects;
         m_ShareType = type;
         m_Map = map;
      }

      /**
       * The kind decides which cast and listing method apply; DEVICES uses the device form and
       * every other value uses the LUN form.
       */
      public void actionPerformed(ActionEvent e) {
         if(m_ShareType == DEVICES) {
            displayHostsSharingDevices((Device[])m_SharedObjects, m_Map);
         }
         else {
            displayHostsSharingLuns((LUN[])m_SharedObjects, m_Map);
         }
      }
   }

    private static class HeaderMouseHandler extends MouseAdapter {
        final FibreConfigurationDialog dialog;

        private HeaderMouseHandler(FibreConfigurationDialog dialog) {
            this.dialog = dialog;
        }

        /**
         * Records the header click's column, and the row under the same point, as the current
         * selection.
         */
        public void mouseReleased(MouseEvent e) {
            int iColumn = dialog.jTable1.columnAtPoint(e.getPoint());
            dialog.iSelectedColumn = iColumn;
            int iRow = dialog.jTable1.rowAtPoint(e.getPoint());
            dialog.iSelectedRow = iRow;
            // Only adapter columns open the popup, and only when getModifiers() equals 4 exactly.
            // The table selection is cleared, and the popup is placed 20 pixels right of the
            // cell's left edge at the cell's vertical centre.
            if ((iColumn >= 3)
                    && (e.getModifiers() == 4)) {
                dialog.selectedAdapter =
                    (Adapter) dialog.m_AdapterList.elementAt(dialog.iSelectedColumn - 3);
                dialog.jTable1.clearSelection();
                dialog.m_HeaderPopup.show(
                    e.getComponent(),
                    (int) (dialog.jTable1.getCellRect(iRow, iColumn, true).getX() + 20),
                    (int) dialog.jTable1.getCellRect(iRow, iColumn, true).getCenterY());
            }
        }
    }

   private static class TableMouseHandler extends MouseAdapter {
      private Host m_HostRef;
      final FibreConfigurationDialog dialog;
      public TableMouseHandler(FibreConfigurationDialog dialog, Host host) {
         this.dialog = dialog;
         m_HostRef = null;
         m_HostRef = host;
      }

        /**
         * Routes each release on the table by button and column: left clicks update the selection
         * and hit-test the cell's check box and target chooser, and right clicks open the device
         * or adapter popup.
         */
        public void mouseReleased(MouseEvent e) {
            int iColumn = dialog.jTable1.columnAtPoint(e.getPoint());
            int iRow = dialog.jTable1.rowAtPoint(e.getPoint());
            dialog.iSelectedRow = iRow;
            dialog.iSelectedColumn = iColumn;
            Trace.warn("Got Mouse Released Event.");

            // updateDeviceSelection runs first, so a static-column click has selectedDevice set
            // before the double-click test below.
            if (SwingUtilities.isLeftMouseButton(e)) {
                dialog.updateDeviceSelection(iRow, iColumn);
                // In an adapter column the clicked cell's Device becomes the selection, possibly
                // null. A non-null device then gets the bind and target-chooser hit tests.
                if(iColumn >= 3) {
                    JTextField persistTextField = null;
	                JComboBox persistComboBox = null;
	                Device device = (Device)dialog.jTable1.getValueAt(iRow, iColumn);
	                dialog.selectedDevice = device;
	                if(device != null) {
	                    dialog.processBind(device, e, iRow, iColumn);
	                    dialog.processTargetUI(device, e, iRow, iColumn);
	                }
                }
                // A double click on a static column opens the LUN dialog when the selected device
                // has LUNs and the mask rule allows it.
                if((e.getClickCount() > 1) && (iColumn < 3) && (dialog.selectedDevice.getLUNList().length > 0) && dialog.shouldEnableLunConfig()) {
                    dialog.configureMaskPressed();
                }
            }
            else if(SwingUtilities.isRightMouseButton(e)) {
                dialog.updateDeviceSelection(iRow, iColumn);
                // A right click on a static column reselects the cell and shows the device popup,
                // rebuilt each time so its entries follow the current failover setting.
                if(iColumn < 3) {
                    Device device = null;
                    boolean bExistsConfiguredDevice = false;
                    for(int i = 3; i < dialog.jTable1.getColumnCount(); i++) {
                       device = (Device)dialog.jTable1.getValueAt(dialog.iSelectedRow, i);
                       if((device != null) && (! device.isUnconfigured())) {
                          bExistsConfiguredDevice = true;
                          break;
                       }
                    }

                    dialog.jTable1.changeSelection(dialog.iSelectedRow, dialog.iSelectedColumn, e.isControlDown(),
                        e.isShiftDown());
                    Trace.warn(
                        new StringBuffer()
                            .append("Selecting row:  ")
                            .append(dialog.iSelectedRow)
                            .append(", column:  ")
                            .append(dialog.iSelectedColumn)
                            .append(".")
                            .toString());
                    dialog.m_DevicePopup.removeAll();
                    dialog.m_DevicePopup.add(dialog.m_DeviceInfoAction);
                    if(dialog.m_bFailoverConfigEnabled && (dialog.m_Host.getOSType().indexOf("Windows") != -1)) {
                      dialog.m_DevicePopup.add(dialog.m_CombineDeviceAction);
                      dialog.m_DevicePopup.add(dialog.m_SeparateDeviceAction);
                    }
                    dialog.m_DevicePopup.add(dialog.m_ConfigMaskAction);
                    dialog.m_DevicePopup.show(
                        e.getComponent(),
                        (int) (dialog.jTable1.getCellRect(iRow, iColumn, true).getX() + 20),
                        (int) dialog.jTable1.getCellRect(iRow, iColumn, true).getCenterY());
                    return;
                }
                else if(dialog.m_HostIsLive) {
                    // A right click on an adapter cell of a live host stores the device and
                    // adapter, then works out which adapter actions apply.
                    Adapter adapter = null;
                    Device device =
                        (Device)dialog.jTable1.getValueAt(iRow, iColumn);
                    dialog.selectedDevice = device;
                    dialog.selectedAdapter =
                        (Adapter)dialog.m_AdapterList.elementAt(
                            dialog.iSelectedColumn - 3);
                    if(device != null) {
                        int iPathCount = 0;
                        boolean bHasVisible = false;
                        boolean bHasHidden = false;
                        // Scans every adapter for paths of the row's node; a separated path counts
                        // only when its port also matches the row's port. The scan records whether
                        // such a visible path and such a hidden path exist.
                        for (int i = 0; i < dialog.m_AdapterList.size(); i++) {
                            adapter =
                                (Adapter)dialog.m_AdapterList.elementAt(i);
                            Device compareDevice = null;
                            Device[] devices = adapter.getDeviceList();
                            String WWUN =
                                (String)dialog.jTable1.getValueAt(iRow, 0);
                            String WWPN =
                                (String)dialog.jTable1.getValueAt(iRow, 1);
                            for(int j = 0; j < devices.length; j++) {
                                compareDevice = devices[j];
                                if (compareDevice
                                    .getNodeName()
                                    .equalsIgnoreCase(WWUN)) {
                                    boolean bFound = false;
                                    if(! compareDevice.isSeparated()) {
                                        bFound = true;
                                    }
                                    else if (
                                        compareDevice.getPortName().equalsIgnoreCase(
                                            WWPN)) {
                                        bFound = true;
                                    }
                                    if(bFound)
                                    {
                                        if(compareDevice.isVisible())
                                            bHasVisible = true;
                                        else if(compareDevice.isHidden())
                                            bHasHidden = true;
                                    }

                                    iPathCount++;
                                }
                            }
                        }
                        // Set visible applies to any path that isn't visible yet, and unconfigure
                        // to any configured path, as long as the host is live.
                        dialog.m_SetPrimaryAction.setEnabled(
                            (!device.isVisible()
                                && dialog.m_HostIsLive));
                        // Hiding has two meanings. An unconfigured path can become hidden only if
                        // a visible path exists, and a visible path can be hidden only if a hidden
                        // one exists to take its place. Both also need high availability, a live
                        // host and failover on, and a hidden path cannot be hidden again.
                        dialog.m_SetUnconfiguredAction.setEnabled(
                            (!device.isUnconfigured() && dialog.m_HostIsLive));
                        //Different meaning for hidden when talking about the device which is not visible, i.e., not a failover
                        //device.
                        if(device.isUnconfigured())
                            dialog.m_SetHiddenAction.setEnabled(dialog.m_HA && bHasVisible && dialog.m_HostIsLive && dialog.m_bFailoverConfigEnabled);
                        else if(device.isVisible())
                            dialog.m_SetHiddenAction.setEnabled((dialog.m_HA && bHasHidden && dialog.m_HostIsLive && dialog.m_bFailoverConfigEnabled));
                        else
                            dialog.m_SetHiddenAction.setEnabled(false);
                        /* Determine if hidden entry should be shown or removed based upon OS failover configuration.  */
                        if(! dialog.m_bFailoverConfigEnabled && (dialog.m_AdapterPopup.getComponentIndex(dialog.m_HiddenComponent) >= 0)) {
                           // The hidden item is removed while failover is off and put back at
                           // index 1 once it is on again.
                           dialog.m_AdapterPopup.remove(dialog.m_HiddenComponent);
                        }
                        else if(dialog.m_bFailoverConfigEnabled && (dialog.m_AdapterPopup.getComponentIndex(dialog.m_HiddenComponent) < 0)) {
                           dialog.m_AdapterPopup.add(dialog.m_HiddenComponent, 1);
                        }

                        // The control and shift states are passed on, so modifier clicks extend or
                        // toggle the table selection.
                        dialog.jTable1.changeSelection(dialog.iSelectedRow,
                            dialog.iSelectedColumn, e.isControlDown(),
				                e.isShiftDown());
			            Trace.warn(
			                new StringBuffer()
			                    .append("Selecting row:  ")
			                    .append(dialog.iSelectedRow)
			                    .append(", column:  ")
			                    .append(dialog.iSelectedColumn)
			                    .append(".")
			                    .toString());
                        dialog.m_AdapterPopup.show(
                            e.getComponent(),
                            (int) (dialog.jTable1
                                .getCellRect(iRow, iColumn, true)
                                .getX()
                                + 20),
                            (int) dialog.jTable1
                                .getCellRect(iRow, iColumn, true)
                                .getCenterY());
                    }
                }
            }
        }
    }

   /**
    * Adapter columns (3 and up) only get the mask, combine and separate actions disabled, because
    * callers set selectedDevice for those cells themselves. For static columns the row's device is
    * looked up across every adapter and the three actions are enabled to match it.
    */
   private void updateDeviceSelection(int iRow, int iColumn) {
     if(iColumn >= 3) { //Static column is between 0 and 2, any other device column is > 2.
       m_ConfigMaskAction.setEnabled(false);
       m_CombineDeviceAction.setEnabled(false);
       m_SeparateDeviceAction.setEnabled(false);
       return;
     }
                   Adapter adapter = null;
                    String WWNN = (String) jTable1.getValueAt(iRow, 0);
                    String WWPN = (String) jTable1.getValueAt(iRow, 1);
                    String PortID = (String) jTable1.getValueAt(iRow, 2);
                    boolean bSeparateTarget = tableModel.hasSeparateTarget(iRow);
                    selectedDevice = null;
                    // Column 1 takes the first device whose port name equals the row's; once
                    // found, the null test skips all later adapters. Columns 0 and 2 take devices
                    // with the row's node name, and the row's port too when the row has its own
                    // target.
                    for (int i = 0; i < m_AdapterList.size(); i++) {
                        adapter = (Adapter) m_AdapterList.elementAt(i);
                        Device compareDevice = null;
                        Device[] devices = adapter.getDeviceList();
                        for(int j = 0; j < devices.length; j++) {
                            compareDevice = devices[j];
                            // Among several matches the path reporting the most LUNs wins, and the
                            // first one found wins on ties. Paths with 2 and 5 LUNs give the 5-LUN
                            // path.
                            if(iColumn == 1) {
                              if(selectedDevice == null && WWPN.equalsIgnoreCase(compareDevice.getPortName())) {
                                selectedDevice = compareDevice;
                                break;
                              }
                            }
                            else if(WWNN.equalsIgnoreCase(compareDevice.getNodeName())) {
                              boolean found = false;
                              if(! bSeparateTarget) /** No separate target, any path of the node matches. **/
                              {
                                found = true;
                              }
                              else if(WWPN.equalsIgnoreCase(compareDevice.getPortName())) {
                                found = true;
                              }
                              if(found) {
                                if(selectedDevice == null) {
                                  selectedDevice = compareDevice;
                                }
                                /** Prefer the path reporting the most LUNs. **/
                                else if(compareDevice.getNumberLUN() > selectedDevice.getNumberLUN()) {
                                  selectedDevice = compareDevice;
                                }
                              }
                            }
                        }
                    }

        // Combine needs a separated device and separate an unseparated one. Both also need high
        // availability, separation switched on and a separable device.
        if(selectedDevice != null)
        {
          m_ConfigMaskAction.setEnabled(shouldEnableLunConfig());
          boolean bIsSeparated = selectedDevice.isSeparated();
          m_CombineDeviceAction.setEnabled(m_HA && bIsSeparated && m_SeparationEnabled && selectedDevice.isSeparable());
          m_SeparateDeviceAction.setEnabled(m_HA && (! bIsSeparated) && m_SeparationEnabled && selectedDevice.isSeparable());
        }
        else {
          m_ConfigMaskAction.setEnabled(false);
          m_CombineDeviceAction.setEnabled(false);
          m_SeparateDeviceAction.setEnabled(false);
        }
   }

  /**
   * Turns the bind check box drawn inside the cell into a click target. Its bounds are moved into
   * table coordinates by adding the cell origin and the parent panel's offset. A click inside
   * toggles the path: a bound path is unconfigured and an unbound one made visible, both acting on
   * the selectedDevice the mouse handler just set.
   */
  private void processBind(Device device, MouseEvent e, int iRow, int iColumn) {
    JCheckBox bindCheckBox = null;
        CustomMultiSpanCellTable ct = null;
        Component c = e.getComponent();
        Point oriPoint = e.getPoint();

        bindCheckBox = device.getBindUI();
      if (bindCheckBox != null) {
        Component parent = bindCheckBox.getParent();
        if(c instanceof CustomMultiSpanCellTable) {
          ct = (CustomMultiSpanCellTable) c;
          Rectangle cellRect = ct.getCellRect(iRow, iColumn, true);
          Rectangle parentRect = parent.getBounds();
          Rectangle bindRect = bindCheckBox.getBounds();
          // A cell at (440, 40), a panel at (2, 1) and a box at (5, 3) put the box's corner at
          // (447, 44).
          Point newPoint = new Point(cellRect.x + parentRect.x + bindRect.x, cellRect.y + parentRect.y + bindRect.y);
          Rectangle locRect = new Rectangle(newPoint.x, newPoint.y, (int) bindRect.getWidth(), (int) bindRect.getHeight());

          if(locRect.contains(oriPoint)) {
            if(device.isBound())
              unconfigurePressed();
            else
              visiblePressed();
          }
        }
      }
  }

    /**
     * Applies a pick from the target-ID list. On Linux and Solaris hosts, the non-visible paths of
     * the same node follow the new ID, matched by port when separated. A visible device on the
     * same adapter that already held the new ID gets the old one, so going from 3 to 5 moves the
     * other device from 5 to 3, and on those hosts its non-visible paths follow as well.
     */
    void jl_valueChanged(ListSelectionEvent e) {
        JList jl = (JList)e.getSource();
        Integer item = (Integer)jl.getSelectedValue();
        if(persistPopup != null) {
          // The old ID is read first because the swap below hands it to whichever device held the
          // new ID.
          int iPreviousTarget = selectedDevice.getTargetID(); //Cache the old value before setting the new one.

          selectedDevice.setTargetID(item.intValue()); //This is the target id of the selected device.
		      // Non-visible paths of the node on every real adapter of the host take the same ID;
		      // a separated path changes only when its port matches the selected device's.
		      if(m_Host.getOSType().indexOf("Linux") != -1 || m_Host.getOSType().indexOf("SunOS") != -1 || m_Host.getOSType().indexOf("Solaris") != -1){
		      	String selectedDeviceNodeName = selectedDevice.getNodeName();
				    //Get adapter list
			    	Vector adapters = m_Host.getRealAdapterList();
				    //Get all the devices on the adapter.
			    	Adapter tempAdapter = null;
		      	for(int j = 0; j < adapters.size(); j++) {
			      	tempAdapter = (Adapter)adapters.elementAt(j);
				      Device[] compareDevices = tempAdapter.getDeviceList();
				      Device compareDevice = null;
		    	  	for(int k = 0; k < compareDevices.length; k++) {
		      			compareDevice = compareDevices[k];
				      	if (compareDevice.getNodeName().equalsIgnoreCase(selectedDeviceNodeName)){
			        		//Maintain invisible devices only, set their target based upon this selection.
				        	if(! compareDevice.isVisible()) {
				          		if(compareDevice.isSeparated() && selectedDevice.getPortName().equalsIgnoreCase(compareDevice.getPortName())) {
            						compareDevice.setTargetID(item.intValue());
	            					System.out.println("Set Device Node:  " + compareDevice.getNodeName() + " Port:  " + compareDevice.getPortName() + "to target id:  " + compareDevice.getTargetID() + ".");
		        	    		}
		            			else if(! compareDevice.isSeparated()) {
				            		compareDevice.setTargetID(item.intValue());
		    	        				System.out.println("Set Device Node:  " + compareDevice.getNodeName() + " Port:  " + compareDevice.getPortName() + "to target id:  " + compareDevice.getTargetID() + ".");
		        		    	}
				          }
			          }
		      	}
      		}
		    }
          // Only the selected device's own adapter is searched for a holder of the new ID, and
          // only when both devices are visible.
          Adapter adapter = selectedDevice.getAdapter();
          Device[] devices = adapter.getDeviceList();
          Device tempDevice = null;
          for(int i = 0; i < devices.length; i++) {
            tempDevice = devices[i]; //This is target id of an older device.

            //Swap device target id's if they are both visible and one matches before swapping id's
            if(! tempDevice.basicEquals(selectedDevice) && selectedDevice.isVisible() && tempDevice.isVisible() && tempDevice.getTargetID() == item.intValue()) {
              tempDevice.setTargetID(iPreviousTarget); //This is the target id of the old device.
              if(m_Host.getOSType().indexOf("Linux") != -1 || m_Host.getOSType().indexOf("SunOS") != -1 || m_Host.getOSType().indexOf("Solaris") != -1){
	            	String tempDeviceNodeName = tempDevice.getNodeName();
		            //Get adapter list
		            Vector adapters = m_Host.getRealAdapterList();
		            //Get all the devices on the adapter.
		            Adapter tempAdapter = null;
		            for(int j = 0; j < adapters.size(); j++) {
	    	        	tempAdapter = (Adapter)adapters.elementAt(j);
			            Device[] compareDevices = tempAdapter.getDeviceList();
			            Device compareDevice = null;
		  	          for(int k = 0; k < compareDevices.length; k++) {
	      	  	      compareDevice = compareDevices[k];
	          	    	if (compareDevice.getNodeName().equalsIgnoreCase(tempDeviceNodeName)){
			                //Maintain invisible devices only, set their target based upon this selection.
			                if(! compareDevice.isVisible()) {
			                  if(compareDevice.isSeparated() && tempDevice.getPortName().equalsIgnoreCase(compareDevice.getPortName())) {
		              	        compareDevice.setTargetID(iPreviousTarget);
		        	                System.out.println("Set Device Node:  " + compareDevice.getNodeName() + " Port:  " + compareDevice.getPortName() + "to target id:  " + compareDevice.getTargetID() + ".");
		                        }
                      else if(! compareDevice.isSeparated()) {
			                    compareDevice.setTargetID(iPreviousTarget);
	        			          System.out.println("Set Device Node:  " + compareDevice.getNodeName() + " Port:  " + compareDevice.getPortName() + "to target id:  " + compareDevice.getTargetID() + ".");
	                      }
			                }
	  	    	    }
              }
	          }
	        }
		    }
          }
          // The popup is hidden either way but forgotten only when the ID really changed. After an
          // unchanged pick the reference stays, and the next click on the chooser just clears it.
          persistPopup.setVisible(false);
          if(iPreviousTarget != selectedDevice.getTargetID())
            persistPopup = null;
        }
        ((FibreConfigurationTableModel) jTable1.getModel()).fireTableDataChanged();
    }

    /**
     * Opens the target-ID chooser when the click falls inside the device's target box, placed with
     * the same coordinate sum processBind uses. A click while a chooser is still referenced closes
     * it instead. The list offers IDs from 0 up to the ID count, with the device's current ID
     * preselected.
     */
    private void processTargetUI(Device device, MouseEvent e,
				int iRow, int iColumn) {
		JComboBox persistComboBox = null;
		CustomMultiSpanCellTable ct = null;
		Component c = e.getComponent();
		Point oriPoint = e.getPoint();

		persistComboBox = device.getTargetOrderUI(device.getPortName());
		if (persistComboBox != null) {
			Component parent = persistComboBox.getParent();
			if(c instanceof CustomMultiSpanCellTable) {
          ct = (CustomMultiSpanCellTable)c;
			    Rectangle cellRect = ct.getCellRect(iRow, iColumn, true);
          Rectangle parentRect = parent.getBounds();
          Rectangle targetRect = persistComboBox.getBounds();
          Point newPoint = new Point(cellRect.x + parentRect.x + targetRect.x, cellRect.y + parentRect.y + targetRect.y);
          Rectangle locRect = new Rectangle(newPoint.x, newPoint.y, (int)targetRect.getWidth(),  (int)targetRect.getHeight());
          if(locRect.contains(oriPoint)) {
            Adapter adapter = device.getAdapter();
            Device visibleDevice = null;
            Device[] devices = adapter.getDeviceList();
            // Hosts whose OS type lacks the vendor string get a fixed ID range, 255 IDs on Linux
            // and 256 otherwise. Other hosts get one ID per visible device on the adapter, so 3
            // visible devices give 0 to 2.
            int iVisibleCount = 0;
            //Non-Microsoft hosts offer a fixed range of target ids, Microsoft hosts one per visible device.
				    if(m_Host.getOSType().indexOf("Microsoft") == -1) {
  					  if(m_Host.getOSType().indexOf("Linux") != -1){
		              iVisibleCount = 255;
                }
		            else {
                  iVisibleCount = 256;
                }
          }
		      else {
            for(int i = 0; i < devices.length; i++) {
              visibleDevice = devices[i];
              if(visibleDevice != null) {
                if(visibleDevice.isVisible()) {
                  iVisibleCount++;
                }
              }
            }
          }
           // A second click on the chooser while one is referenced only closes it and returns
           // without opening a new one.
           if(persistPopup != null) {
              persistPopup.setVisible(false);
              persistPopup = null;
              return;
           }
           persistPopup = new JPopupMenu();
           JScrollPane jsp = new JScrollPane();
           JList jl = new JList();
           jl.addListSelectionListener(new ListSelectionListener() {
                                 public void valueChanged(ListSelectionEvent e) {
                                         jl_valueChanged(e);
                                     }
                         });
           jsp.getViewport().add(jl, null);
           Integer selectedItem = null;
            Vector v;
            // The Vector size given here is only an initial capacity; every ID is still added
            // below.
            if(iVisibleCount > 10)
          v = new Vector(10);
            else
          v = new Vector(iVisibleCount);

	          for(int i = 0; i < iVisibleCount; i++) {
              Integer item = new Integer(i);
              if(i == device.getTargetID())
                selectedItem = item;
              v.addElement(item);
            }

            jl.setListData(v);
            persistPopup.add(jsp);
            // Setting the initial selection fires jl_valueChanged with the current ID. The ID does
            // not change there, so the popup reference survives and the popup is shown below.
            jl.setSelectedValue(selectedItem, true);

            //SET POPUP LOCATION INFORMATION
            Dimension d = jsp.getViewport().getPreferredSize();
            // The list's width follows the target box minus 5 pixels, and minus the scroll bar's
            // width as well when 10 or more IDs are listed.
            if(iVisibleCount >= 10)
              d.width = persistComboBox.getPreferredSize().width - jsp.getVerticalScrollBar().getPreferredSize().width - 5;
            else
          d.width = persistComboBox.getPreferredSize().width - 5;
            jsp.getViewport().setPreferredSize(d);
            if(persistPopup != null) {
              persistPopup.validate();
              persistPopup.show(c, newPoint.x, newPoint.y + (int)targetRect.getHeight());
            }
       	}
   			}
		}
	}

    /**
     * Class objects for the renderer registrations in jbInit, looked up once and kept.
     */
    static Class jTextFieldClass;
    static Class objectClass;
    static Class jLabelClass;

    /**
     * A missing class is reported as NoClassDefFoundError carrying the original message, since the
     * lookups above expect these classes always to be present.
     */
    static Class classForName(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

   /**
    * Runs on the event thread after a successful apply. It shows the outcome message, commits
    * every device's new path control and LUN mask, and, with the user's consent on Windows, asks
    * the host to reboot.
    */
   private class ApplyCompleteRunnable implements Runnable {

  private JDialog m_Dialog = null;

   public ApplyCompleteRunnable(JDialog d) {
    m_Dialog = d;
   }
   /**
    * m_bApplyWithoutReboot picks the message. When it is false, Windows hosts get a reboot
    * question and other hosts a save-only notice.
    */
   public void run() {
        if(m_bApplyWithoutReboot)
          JOptionPane.showMessageDialog(MainFrame.instance(), HBAConstants.getString("config_applied_msg"), HBAConstants.getString("config_applied_title"), JOptionPane.INFORMATION_MESSAGE);
        else {
          if(m_Host.getOSType().indexOf("Windows") != -1) {
            if( JOptionPane.showConfirmDialog(MainFrame.instance(), HBAConstants.getString("config_applied_save_only_msg_reboot"), HBAConstants.getString("saved_config_title"), JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE) == JOptionPane.YES_OPTION) {
	   /***
	    * Description:  If yes pressed, send the reboot request to the connected host.
	    ***/
		  String rebootString = new String("REBOOT\0");
  		// The reboot request carries the characters of "REBOOT" plus its terminating NUL, 7 in
  		// all, in acReserved, which must be at least 7 long or arraycopy throws.
  		RefreshConfigurationParams params = new RefreshConfigurationParams();
	  	System.arraycopy(rebootString.toCharArray(), 0, params.acReserved, 0, rebootString.length());
		  Com rebootCom = new Com((FibreConfigurationDialog) m_Dialog, 25, 2, params);
		  // The request goes to the connected host with this host's name, ignoring case, and is
		  // dropped when none is connected. Its reply arrives in response as case 25.
		  Host[] hosts = m_Connections.getHostList();
		  boolean bFound = false;
		  Host host = null;
		  for(int i = 0; i < hosts.length; i++) {
		    host = hosts[i];
		    if(host.getHostName().equalsIgnoreCase(m_Host.getHostName())) {
		      bFound = true;
		      break;
		    }
		  }
		  if(bFound) {
    	    host.getCOM().postRequest(rebootCom);
		  }
			}
      }
    else
	   JOptionPane.showMessageDialog(MainFrame.instance(), HBAConstants.getString("config_applied_save_only_msg"), HBAConstants.getString("saved_config_title"), JOptionPane.INFORMATION_MESSAGE);
        }

      // Same one-time relabelling of Cancel as after a successful save.
      if(m_FirstUpdate) {
        m_FirstUpdate = false;
        canceljButton.setText(HBAConstants.getString("close_text"));
      }
      // Every real device's new path control and LUN mask are applied here, after the message or
      // reboot question has been answered.
      Adapter adapter = null;
      for(int i = 0; i < m_AdapterList.size(); i++) {
        adapter = (Adapter) m_AdapterList.elementAt(i);
        Vector deviceList = adapter.getRealDeviceList();
        Device device = null;
        for(int j = 0; j < deviceList.size(); j++) {
          device = (Device) deviceList.elementAt(j);
          device.applyNewMultiPathControl();
          device.applyLUNMask();
        }
      }
   }
  }
}
