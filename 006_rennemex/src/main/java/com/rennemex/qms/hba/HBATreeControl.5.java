package com.rennemex.qms.hba;

import com.rennemex.QConstants;
import com.rennemex.SkinConstants;
import com.rennemex.qms.hba.ui.CollectAction;
import com.rennemex.qms.hba.ui.ConfigWizardUtilities;
import com.rennemex.qms.hba.ui.DiagAction;
import com.rennemex.qms.hba.ui.HBAConnectionDialog;
import com.rennemex.qms.hba.ui.QMSTreeCellRenderer;
import com.rennemex.qms.hba.ui.QMSTreeNode;
import com.rennemex.qms.hba.ui.StatsAction;
import com.rennemex.qms.hba.ui.UpdateBeacon;
import com.rennemex.qms.hba.ui.UpdatedFeatures;
import com.rennemex.ui.MainFrame;
import com.rennemex.ui.SplashWindow;
import com.rennemex.ui.actions.ConnectAction;
import com.rennemex.ui.actions.EventAction;
import com.rennemex.ui.actions.Event_HBAAction;
import com.rennemex.ui.actions.LogoAction;
import com.rennemex.ui.tools.RenneMexLogo;
import com.rennemex.ui.tools.RolloverListener;
import com.rennemex.ui.tools.SelectListener;
import com.rennemex.ui.tools.TreeControl;
import com.rennemex.ui.tools.WebUpdatable;
import com.rennemex.util.CommandInterpreter;
import com.rennemex.util.Trace;
import com.rennemex.util.Utilities;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.RandomAccessFile;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JMenuBar;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.JToolBar;
import javax.swing.JTree;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

public class HBATreeControl
    implements TreeControl, TreeSelectionListener,
               ConnectionListener, StatusListener,
               ActionListener, CommandInterpreter,
               UpdateBeacon, UpdatedFeatures,
               WebUpdatable
{
   /**
    * Shows the connection dialog centred on the main frame once startup has finished. It is modal
    * by default; updateTarget passes false for the automatic open.
    */
   private class ConnectRunnable
      implements Runnable
   {
   HBAConnectionDialog m_HbaConnect = null;
   boolean m_bModal = true;
   public ConnectRunnable(HBAConnectionDialog hbaConnect)
   {
      m_HbaConnect = hbaConnect;
   }
   public ConnectRunnable(HBAConnectionDialog hbaConnect, boolean bModal)
   {
      m_HbaConnect = hbaConnect;
      m_bModal = bModal;
   }
   public void run()
   {
      // Until the main frame is visible and the splash window is gone, this re-queues itself about
      // every 50 ms rather than placing the dialog against a hidden frame. When it runs from
      // invokeLater, the sleep happens on the event dispatch thread.
      if(!MainFrame.instance().isVisible() ||  // If the MainFrame is not visible, then wait to show connect.
                                                     SplashWindow.instance().isVisible())
        {
            try
            {
                Thread.sleep(50);
            } catch (Exception ex){}
            // The fresh runnable carries the same dialog and modality forward.
            SwingUtilities.invokeLater(new ConnectRunnable(m_HbaConnect, m_bModal));
            return;
        }
      m_HbaConnect.setLocationRelativeTo(MainFrame.instance());
      m_HbaConnect.setModal(m_bModal);
      m_HbaConnect.setVisible(true);
      m_HbaConnect.toFront();
   }
   }

   private JMenuBar m_MenuBar = null;
   private JToolBar m_ToolBar = null;
    private JTree m_HostTree = null;
    private JPanel m_StatusPanel = null;
    private JSplitPane m_SplitPane = null;
    private QMSTreeNode m_Root = null;
    private DefaultTreeModel m_HostTreeModel = null;
    private Hashtable m_ObjectToNodeHash = null;
    private CollectAction m_CollectAction = null;
    private Event_HBAAction m_EventHBAAction = null;
    private DiagAction m_DiagAction = null;
    private StatsAction m_StatsAction = null;
    private ConnectAction m_ConnectAction = null;
    private EventAction m_EventAction = null;
    private ConfigureAction m_ConfigureAction = null;
    private RefreshAction m_RefreshAction = null;
    /**
     * Fires every 2000 ms into NodeAnimator; shutdown stops it.
     */
    private Timer m_BlinkTimer = new Timer(2000, new NodeAnimator());
    private ConnectionManager m_Connections = ConnectionManager.instance();
    private boolean m_bCommandlineSpecified = false;
    private boolean m_bDisplayedOnce = false;
    ConfigWizardUtilities utilities;

    JButton m_ConnectButton = null;
    HBAConnectionDialog hbaConnect = null;
    JButton diagButton = null;
    JButton statsButton = null;
    JButton collectButton = null;

        /** Create the application tool bar */
    private JToolBar createToolBar()
    {
        JToolBar toolBar = new JToolBar();

    JButton connectButton = m_ConnectAction.createButton();
    m_ConnectButton = connectButton;
    toolBar.add( connectButton );
    // Swaps in an empty border with the same insets, so the button keeps its size but draws no
    // outline.
    EmptyBorder ConnectBorder = new EmptyBorder( connectButton.getBorder().getBorderInsets(connectButton));
    connectButton.setBorder(ConnectBorder);

    JButton configButton = null;
    // The config button is shown when the property is absent, because it defaults to "true". Any
    // other value hides it and leaves configButton null.
    if (Utilities.getProperty(HBAConstants.getString("node_config_button_enable" ), HBAConstants.getString("true")).equalsIgnoreCase(HBAConstants.getString("true") ) )
       {
       configButton = toolBar.add(m_ConfigureAction);
       configButton.setRequestFocusEnabled(false);
       configButton.setMargin(new Insets(2, 2, 2, 2));
       configButton.setIcon(SkinConstants.CONFIG_DISABLE_IMAGE);
       configButton.setRolloverIcon(SkinConstants.CONFIG_IMAGE);

       // Register Select and Rollover listeners
       RolloverListener configRoll = new RolloverListener(configButton);

       SelectListener   configSelect = new SelectListener(configButton);

       configButton.addMouseListener(configRoll);
       configButton.addKeyListener(configSelect);
       configButton.setAlignmentY(0.5F);
                configButton.setText(HBAConstants.getString("config"));
        }

    // Add the Event Action
    //
    JButton eventButton = m_EventAction.createButton();
    toolBar.add( eventButton );
    EmptyBorder EventBorder = new EmptyBorder( eventButton.getBorder().getBorderInsets(eventButton));
    eventButton.setBorder(EventBorder);

    // Add the Event Alarm Action
    //
    JButton alarmButton = m_EventHBAAction.createButton();
    toolBar.add( alarmButton );
    EmptyBorder AlarmBorder = new EmptyBorder( alarmButton.getBorder().getBorderInsets(alarmButton));
    alarmButton.setBorder(AlarmBorder);

    // Add the Collect Diagnostic Action
    //
    collectButton = m_CollectAction.createButton();
    // Collect, stats and diag start disabled.
    collectButton.setEnabled(false);
    toolBar.add(collectButton);
    EmptyBorder collectBorder = new EmptyBorder(collectButton.getBorder().getBorderInsets(collectButton));
    collectButton.setBorder(collectBorder);

    // Add the Statistics Action
    //
    statsButton = m_StatsAction.createButton();
    statsButton.setEnabled(false);
    toolBar.add(statsButton);
    EmptyBorder StatsBorder = new EmptyBorder( alarmButton.getBorder().getBorderInsets(alarmButton));
    statsButton.setBorder(StatsBorder);

    // Add the Diag Action
    //
    String strNodeDiagEnable = Utilities.getProperty( HBAConstants.getString("node_diag_enable"), HBAConstants.getString("true"));
    // When this property is not true, diagButton stays null, so later uses must test the same
    // flag, as the sizing step does.
    if (strNodeDiagEnable.equalsIgnoreCase("true"))
        {
        diagButton = m_DiagAction.createButton();
        toolBar.add(diagButton);
        diagButton.setEnabled(false);
        EmptyBorder DiagBorder = new EmptyBorder( alarmButton.getBorder().getBorderInsets(alarmButton));
        diagButton.setBorder(DiagBorder);
        }

    JButton refreshButton = null;
    if (Utilities.getProperty(HBAConstants.getString("node_refresh_button_enable" ), HBAConstants.getString("true")).equalsIgnoreCase(HBAConstants.getString("true") ) )
       {
       refreshButton = toolBar.add(m_RefreshAction);
       refreshButton.setRequestFocusEnabled(false);
       refreshButton.setMargin(new Insets(2, 2, 2, 2));
       refreshButton.setIcon(SkinConstants.REFRESH_DISABLE_IMAGE);
       refreshButton.setRolloverIcon(SkinConstants.REFRESH_IMAGE);

       // Register Select and Rollover listeners
       RolloverListener refreshRoll = new RolloverListener(refreshButton);

       SelectListener   refreshSelect = new SelectListener(refreshButton);

       refreshButton.addMouseListener(refreshRoll);
       refreshButton.addKeyListener(refreshSelect);
       refreshButton.setAlignmentY(0.5F);
                refreshButton.setText(HBAConstants.getString("refresh"));
                }

    // Make the buttons be the same size when one of the labels changes.
            // Use the default connect button as the reference size.
    Dimension dim = connectButton.getPreferredSize();
    if (configButton != null)
       {
       dim.width = Math.max(dim.width, configButton.getPreferredSize().width);
       dim.height = Math.max(dim.height, configButton.getPreferredSize().height);
               }
    dim.width = Math.max(dim.width, alarmButton.getPreferredSize().width);
    dim.height = Math.max(dim.height, alarmButton.getPreferredSize().height);
    dim.width = Math.max(dim.width, eventButton.getPreferredSize().width);
    dim.height = Math.max(dim.height, eventButton.getPreferredSize().height);

    connectButton.setPreferredSize(dim);
    if (configButton != null)
       {
       configButton.setPreferredSize(dim);
               }
    if (refreshButton != null)
       {
       refreshButton.setPreferredSize(dim);
               }
    eventButton.setPreferredSize(dim);
    alarmButton.setPreferredSize(dim);
    statsButton.setPreferredSize(dim);
    if (strNodeDiagEnable.equalsIgnoreCase("true"))
       {
               diagButton.setPreferredSize(dim);
        }
      collectButton.setPreferredSize(dim);

    // Add a glue object to enable right justification of the logo.
    toolBar.add(Box.createGlue());

    RenneMexLogo logo = new RenneMexLogo(SkinConstants.LOGO_SMALL_IMAGE);
    logo.addActionListener(new LogoAction(QConstants.getVendorString("vendor_home")));
        logo.setAlignmentY(0.5F);
        toolBar.add(logo);

    return toolBar;
    }

        /** Create the status bar */
    private JLabel createStatusBar()
    {
        JLabel statusBar = new JLabel("");
        statusBar.setBorder(new EtchedBorder());
        return statusBar;
    }

    private JTree createTree()
    {
        // The root is labelled SAN and created with type 0.
        m_Root     = new QMSTreeNode(HBAConstants.getString("SAN"), 0, null);

        m_HostTreeModel = new DefaultTreeModel(m_Root);
        JTree tree = new JTree(m_HostTreeModel)
        {
            public String getToolTipText(MouseEvent e)
            {
                // Returns the tooltip of the node under the cursor; empty space gives null, so no
                // tooltip is shown.
                TreePath path = getPathForLocation(e.getX(), e.getY());
                QMSTreeNode node = (path == null ? null : (QMSTreeNode)path.getLastPathComponent());

                if(node != null)
                    return node.getToolTip();
                else
                    return null;
            }
        };

        // A non-null tooltip text registers the tree with the ToolTipManager. Without it, the
        // overridden getToolTipText is never consulted.
        tree.setToolTipText("");  // Turn on TooltipMode;
        // Binding a keystroke to "none" turns off the default tree binding, since the action map
        // has no entry under that name.
        tree.getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_UP, 0), "none");
        tree.getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_UP, KeyEvent.SHIFT_MASK), "none");
        tree.getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_UP, KeyEvent.CTRL_MASK), "none");
        tree.getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_V, KeyEvent.CTRL_MASK), "none");
        tree.getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_DOWN, 0), "none");
        tree.getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_F2, 0), "none");
        String connectString = "Connect";
        // Home opens the connect action instead of jumping to the first row.
        tree.getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_HOME, 0), connectString);
        tree.getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_END, 0), "none");

        tree.getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_DOWN, KeyEvent.SHIFT_MASK), "none");
        tree.getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_DOWN, KeyEvent.CTRL_MASK), "none");
        // m_ConnectButton must be non-null here, so the toolbar has to be created before the tree.
        tree.getActionMap().put(connectString, m_ConnectButton.getAction());

        // Discontiguous multi-selection is allowed here; updateTarget reduces it to one node.
        tree.getSelectionModel().setSelectionMode(TreeSelectionModel.DISCONTIGUOUS_TREE_SELECTION);
        tree.unregisterKeyboardAction(KeyStroke.getKeyStroke(KeyEvent.VK_SHIFT, KeyEvent.CTRL_MASK));
        tree.unregisterKeyboardAction(KeyStroke.getKeyStroke(KeyEvent.VK_SHIFT, KeyEvent.SHIFT_MASK));
        // setup whether root node is visible or hidden.
        if (Utilities.getProperty(HBAConstants.getString("show_root_tree_node"),"false").equalsIgnoreCase(HBAConstants.getString("true")))
            {
            tree.setRootVisible(true);
            }
        else
            tree.setRootVisible(false);

        tree.setCellRenderer(new QMSTreeCellRenderer());
        tree.putClientProperty( HBAConstants.getString("JTree_lineStyle"), HBAConstants.getString("Angled") );

        // Row 0 is selected before this object registers as a selection listener, so this initial
        // selection raises no valueChanged call here.
        tree.setSelectionRow(0);
        tree.addTreeSelectionListener(this);
        tree.addMouseListener(new TreePopupListener(this));

        return tree;
    }

    /*************************************************************************
     * TreeControl
     ************************************************************************/

     /** Return the JTree to be inserted into a scroll pane in the main frame. */
    public JTree getTree() {
           return m_HostTree;
    }

    /** Return root of this tree. */
    public QMSTreeNode getTreeRoot() {
           return m_Root;
    }

    /** Return model of this tree. */
    public DefaultTreeModel getTreeModel() {
           return m_HostTreeModel;
    }

    public String getTreeName() {
        return HBAConstants.getString("HBATreeName");
    }

    public String getApplicationTitle() {
        return QConstants.getVendorString("HBAAppName");
    }

    /** Return the ToolBar to be added to the toolbar container in the main frame.*/
    public JToolBar getToolBar() {
           return m_ToolBar;
    }

    /** Return the MenuBar to be added to the menubar container in the main frame.*/
    public JMenuBar getMenuBar() {
           return m_MenuBar;
    }

    /** Return the status bar object to be added to the bottom of the main frame. Do not put a scroll pane around it.*/
    public JComponent getStatusBar() {
           return m_StatusPanel;
    }

    /** Set target. The target is the top container to which the menu and tool bars
     *  should be applied.
     */
    public void setTarget(JSplitPane jsp) {
           m_SplitPane = jsp;
    }

    /** This is called when the tree has become the active control. */
    public void updateTarget()
           {
           // This is the only place multi-selection is collapsed. With more than one node
           // selected, the path is dropped and the root's first child is selected instead.
           TreePath path = m_HostTree.getSelectionPath();

           // Force single selection when they enter the host tree
        //
        if ( m_HostTree.getSelectionCount() > 1 )
            path = null;

        QMSTreeNode node = null;


        if (path != null)
            {
            node = (QMSTreeNode) path.getLastPathComponent();
            }
        else
            {
            // If the root has no children, the exception is swallowed and node stays null, which
            // is what setTabPanel then receives.
            try
                {
                node = (QMSTreeNode) m_Root.getChildAt(0);
                m_HostTree.setSelectionPath(new TreePath(node.getPath()));
                } catch (Exception ex) { };
                }

        boolean autoconnect = (Utilities.getProperty(Broadcast.BROADCAST_NODE_AUTO_CONNECT_KEY).equalsIgnoreCase( HBAConstants.getString("true") ) );

        // The dialog opens automatically at most once. It needs auto-connect off, the auto-open
        // property set to true, no host or group given on the command line, and an architecture
        // other than ppc64.
        if (!m_bDisplayedOnce && !autoconnect &&
                (Utilities.getProperty(HBAConstants.getString("node_connect_auto_open")).equalsIgnoreCase(HBAConstants.getString("true"))) &&
                !m_bCommandlineSpecified )// Only set one time.
            {
            // The connect dialog is not opened automatically on ppc64.
            String Arch = System.getProperty(QConstants.getString("os_arch"));
            if (!Arch.equalsIgnoreCase(QConstants.getString("ppc64")))
                {
                m_bDisplayedOnce = true;
                // Non-modal, so the main frame stays usable while the dialog is open.
                SwingUtilities.invokeLater(new ConnectRunnable(hbaConnect, false));
                }
           }

        // Add in a display for the panel that we're currently on.
        setTabPanel(node, false);
    }

    /** Called when the application is about to exit. */
    public void shutdown()
    {
       // Always hide forcefully first
       if (hbaConnect != null) hbaConnect.setVisible(false);
       if (m_BlinkTimer != null) m_BlinkTimer.stop();
       if(m_Connections != null) m_Connections.shutdown();
    }

    public boolean isShutdownReady()
    {
        return true;
    }
       /** Return the object that handles command line parameters. The
     *  responsibility of this object is to parse parameters for a single
     *  application name. Please be space delimited. */
    public CommandInterpreter getCommandInterpreter() {
           return this;
    }

    /**
     * Splits on the Space constant; runs of separators produce no empty tokens. For example, "a  b
     * c" gives three arguments. Always returns true.
     */
    public boolean processCommand(String command) {
           StringTokenizer st = new StringTokenizer(command, HBAConstants.getString("Space"), false);
           String[] args = new String[st.countTokens()];
           int index = 0;
           while(st.hasMoreTokens())
           {
               args[index++] = st.nextToken();
           }
           setCommandLine(new CommandLine(args));
           return true;
    }

    /**
     * Precedence is group first, then host, then local host. Any group or host request also stops
     * the connect dialog from opening automatically.
     */
    public void setCommandLine(CommandLine cmd)
    {
        if (cmd.isGroupSpecified())
            {
            m_bCommandlineSpecified = true;
            File file = new File(cmd.getParam());
            try
                {
                Trace.traceAt(400, new StringBuffer().append("The File Name is: ").append(file.getName()).toString());

                // The path must exist, be a regular file and be readable. Otherwise only a warning
                // is traced and no dialog is shown.
                if ((file.exists()) && (file.isFile()) && (file.canRead()))
                    {
                    try
                        {
                        RandomAccessFile randFile = new RandomAccessFile(file,
                                                      HBAConstants.getString("File_Operaton_Read_Write"));
                        randFile.seek(0);
                        String data = randFile.readLine();
                        StringBuffer buffer;
                        if (data != null)
                            buffer = new StringBuffer(data.trim());
                        else
                            buffer = new StringBuffer("");
                        // Each line is trimmed and taken as one host name. The loop ends at end of
                        // file and also at the first blank line, so lines after a blank line are
                        // not read.
                        while (buffer.length() != 0)
                            {
                            // Hosts that already have a connection are not created again.
                            boolean bFound = m_Connections.existsConnected(buffer.toString());
                            if (!bFound) HostFactory.createHost(buffer.toString());
                            data = randFile.readLine();

                            if (data != null)
                                buffer = new StringBuffer(data.trim());
                            else
                                buffer = new StringBuffer("");
                            }
                        randFile.close();
                               MainFrame.instance().toFront();
                        } catch (Exception ex)
                               {
                               Trace.warn(new StringBuffer().append("File I/O exception:  ").append(ex.toString()).append(".").toString());
                               // Only failures while reading the file show a dialog; other
                               // failures are traced.
                               JOptionPane.showMessageDialog(MainFrame.instance(),
                                                             HBAConstants.getString("file_io_error"),
                                                             HBAConstants.getString("Save"),
                                                             JOptionPane.ERROR_MESSAGE);
                               }
                    }
                else
                    Trace.warn(new StringBuffer().append(" Error: Invalid file ").append(file.getName()).toString());
                } catch (Exception ex) { Trace.warn(new StringBuffer().append("Unable to open selected file '").append(file.getName()).append("'.").toString()); };
            }
        else
        if (cmd.isHostSpecified())
            {
               m_bCommandlineSpecified = true;
               boolean bFound = m_Connections.existsConnected(cmd.getParam());
               if (!bFound) HostFactory.createHost(cmd.getParam());
               // An iconified frame is restored first, so toFront makes it visible.
               if ( MainFrame.instance().getState() == Frame.ICONIFIED )
                  MainFrame.instance().setState( Frame.NORMAL );
                   MainFrame.instance().toFront();
            }
        else
        if (cmd.isLocalHostSpecified())
            {
            Trace.warn("Should be creating localhost...");
            HostFactory.createLocalHost();
            }
        else
            Trace.traceAt(900, "No command line parameters specified.");
    } //setCommandLine()

    public Hashtable getObjectToNodeHash()
    {
        return m_ObjectToNodeHash;
    }

    public Hashtable getNodeToObjectHash()
    {
        return m_ObjectToNodeHash;
    }

    /** Relabel the port node of the adapter with its current status. */
    public void statusChanged(Adapter adapter)
    {
        // Only port nodes (type 3) are relabelled, and adapters with no node in the hash are
        // ignored.
        QMSTreeNode node = (QMSTreeNode) m_ObjectToNodeHash.get(adapter);
        QMSTreeCellRenderer renderer = (QMSTreeCellRenderer) m_HostTree.getCellRenderer();
        if (node == null)
            return;

        if (node.getType() == 3)
            {
            String portString = null;
            if (((FibreAdapter) adapter).isVirtualAdapter())
                portString = HBAConstants.getString("VirtualPort");
            else
                portString = HBAConstants.getString("Port");
            // The label is the port word, the adapter number, the separator and the rendered
            // status. For example, adapter 1 gives "Port1", then the separator, then its status
            // text. DefaultTreeModel stores this as the node's user object and fires nodeChanged.
            m_HostTree.getModel().valueForPathChanged(new TreePath(node.getPath()),
                    new String(new StringBuffer().append(portString).append(adapter.getAdapterNumber())
                            .append(HBAConstants.getString("genericcolon_sep")).append(renderer.renderPortStatusText(node)).toString()));
            }
    }

    /**
     * This is a worker task that checks for the possibility of the configuration of an unconfigured
     * fibre channel HBA.
     * @param adapterList The list of adapters to check.
     * @return boolean stating if there is a configuration needed or not.
     */
    public boolean hasUnconfigHBA(Vector adapterList)
    {

      int iIndex = 0;
      boolean bFound = false;
      FibreAdapter fAdapter;
      Device          realDev;
      Vector rDevs;

      Adapter adapter = null;
      Host host = null;
      for (int i = 0; i < adapterList.size(); i++)
        {

          adapter = (Adapter)adapterList.elementAt(i);
          boolean bBoundFound = false;

             //Loop through the devices on a fibre adapter to see if anything is set for diskbind or tapebind
             //If not, see if we should even consider this one eligible for configuration
          realDev = null;
          rDevs = adapter.getRealDeviceList();
          // One bound real device is enough to treat the adapter as already configured.
          for (int j=0; j < rDevs.size(); j++)
            {
              realDev = (Device) rDevs.elementAt(j);
              if (realDev.isBound())
                {
                  bBoundFound = true;
                  break;
                }
            }
             // Novell does not have bindings, so override bBoundFound.
             //
          if (adapter instanceof FibreAdapter)
            {
              host = ((FibreAdapter) adapter).getHost();
            }
          // Novell hosts have no bindings, so the bound flag is cleared and the decision rests on
          // the stored property.
          if ( host != null &&
               host.getOSType().indexOf(HBAConstants.getString("Novell_Name"))!=-1 )
            {
              bBoundFound = false;
            }

             //If we have checked the proper attributes, see if this adapter had been previously configured
          if ( bBoundFound == false &&
               (host == null ||
                host.getOSType().indexOf(HBAConstants.getString("Novell_Name"))==-1 ||
                (adapter.getHardwareType().indexOf(HBAConstants.getString("Adapter_Hardware_Type_200"))==-1 &&
                 adapter.getHardwareType().indexOf(HBAConstants.getString("Adapter_Hardware_Type_210"))==-1)) )
            {
                      //See if this adapter is a virtual adapter. If it is, then skip it from being dealt with.
              if (adapter instanceof FibreAdapter)
                     {
                        fAdapter = (FibreAdapter)adapter;
                        // Virtual adapters are never reported.
                        if (fAdapter.isVirtualAdapter() == true)
                           continue;
                     }
                  String searchString = null;
              String valueString = null;
              if (adapter instanceof FibreAdapter)
                {
                  fAdapter = (FibreAdapter) adapter;
                  // The key is the configured-adapter prefix, port name, period, serial number,
                  // period, adapter number, then the configured suffix. If that key has no value,
                  // the same key without the adapter number is tried.
                  searchString = HBAConstants.getString("Adapter_Configured_Adapter_Key") + fAdapter.getPortName() + HBAConstants.getString("Period_Key") + fAdapter.getSerialNumber() + HBAConstants.getString("Period_Key")  + fAdapter.getAdapterNumber() + HBAConstants.getString("Adapter_Configured_Key");

                  valueString = utilities.getProperty(searchString);
                  //If we got nothing back, try this name...
                  if (valueString == null)
                    {
                      if (adapter instanceof FibreAdapter)
                        {
                          fAdapter = (FibreAdapter) adapter;
                          searchString = HBAConstants.getString("Adapter_Configured_Adapter_Key") + fAdapter.getPortName() + HBAConstants.getString("Period_Key") + fAdapter.getSerialNumber() + HBAConstants.getString("Adapter_Configured_Key");
                          valueString = utilities.getProperty(searchString);
                        }
                    }
                  Trace.warn(new StringBuffer().append("Got the value of:  ").append(valueString).append(".").toString());
                  //If the value is set to false, then we know that it was either not set or configured before, thus it needs to be reviewed.
                  if (valueString == null || valueString.equalsIgnoreCase(HBAConstants.getString("false")))
                    {
                               //OK, we found one, return true now.
                      bFound = true;
                        iIndex = i;
                               break;
                        } else //We had an adapter of interest, just not showing a configuration need. Continue on.
                           continue;
                     }
             }
        } //For loop
      return bFound;
    } //hasUnconfigHBA()
}
