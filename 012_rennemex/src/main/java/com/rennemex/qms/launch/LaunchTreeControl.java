/*
 * Builds and runs a launcher window that finds hosts running a supported agent, asks each
 * connected host for its fabric topology one adapter index at a time, and hands the collected
 * element lists to a Topology view, which draws or updates the picture. A lazily created singleton
 * owns the menu bar, tool bar, status bar, the docked and floating overview panels and a debug
 * text area, and the hosting main frame takes these through the TreeControl methods. Discovery
 * flows from a broadcast thread into hostFound, connection events into hostConnected and
 * hostDisconnected, and per-adapter results into response. Per-host scan progress is kept in
 * HostFlags records, and a hashtable maps each request to its host. Menu items and tool bar
 * actions change view settings, run layouts, zoom, refresh hosts, toggle broadcasting and start
 * external manager programs found under configured install folders; setTarget must be called
 * before updateTarget.
 */
package com.rennemex.qms.launch;

import com.ice.jni.registry.RegStringValue;
import com.ice.jni.registry.Registry;
import com.ice.jni.registry.RegistryException;
import com.ice.jni.registry.RegistryKey;
import com.loox.jloox.LxGraph;
import com.loox.jloox.LxLayoutManager;
import com.loox.jloox.LxView;
import com.rennemex.Application;
import com.rennemex.QConstants;
import com.rennemex.SkinConstants;
import com.rennemex.qms.hba.Broadcast;
import com.rennemex.qms.hba.CommandLine;
import com.rennemex.qms.hba.ConnectionListener;
import com.rennemex.qms.hba.ConnectionManager;
import com.rennemex.qms.hba.HBAConstants;
import com.rennemex.qms.hba.HBATreeControl;
import com.rennemex.qms.hba.Host;
import com.rennemex.qms.hba.HostBroadcast;
import com.rennemex.qms.hba.HostFactory;
import com.rennemex.qms.hba.HostListener;
import com.rennemex.qms.hba.SupportedAgentVersions;
import com.rennemex.qms.hba.com.Com;
import com.rennemex.qms.hba.com.ComResponse;
import com.rennemex.qms.hba.com.ComThread;
import com.rennemex.qms.hba.rpc.AlarmServer;
import com.rennemex.qms.hba.rpc.P_REMOTE_CT_INTERCONNECT_ELEMENT_LIST;
import com.rennemex.qms.hba.rpc.REMOTE_CT_ATTACHED_PORT_DESCRIPTOR;
import com.rennemex.qms.hba.rpc.REMOTE_CT_INTERCONNECT_ELEMENT;
import com.rennemex.qms.hba.rpc.REMOTE_CT_INTERCONNECT_ELEMENT_LIST;
import com.rennemex.qms.hba.rpc.REMOTE_CT_INTERCONNECT_ELEMENT_MANAGEMENT_ADDRESS;
import com.rennemex.qms.hba.rpc.REMOTE_CT_PORT_DESCRIPTOR;
import com.rennemex.qms.hba.rpc.RefreshConfigurationParams;
import com.rennemex.qms.hba.ui.BrowserLocationDialog;
import com.rennemex.qms.hba.ui.HBAConnectionDialog;
import com.rennemex.qms.hba.ui.WorldInfoTabPanel;
import com.rennemex.qms.launch.demo.HostBroadcastTest;
import com.rennemex.qms.launch.demo.HostFactoryDemo;
import com.rennemex.qms.launch.demo.SupportedAgentVersionsDemo;
import com.rennemex.ui.MainFrame;
import com.rennemex.ui.SplashWindow;
import com.rennemex.ui.actions.LogoAction;
import com.rennemex.ui.tools.RenneMexLogo;
import com.rennemex.ui.tools.RolloverListener;
import com.rennemex.ui.tools.TreeControl;
import com.rennemex.util.CommandInterpreter;
import com.rennemex.util.QMSJHelp;
import com.rennemex.util.Trace;
import com.rennemex.util.Utilities;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.net.InetAddress;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.JToolBar;
import javax.swing.JTree;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.UIManager;
import javax.swing.WindowConstants;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.border.LineBorder;

/**
 * Acts as the launcher's tree control for the main frame, as the interpreter for its sub commands,
 * and as the receiver of communication results, discovery events and connection events. The
 * instance methods that change per-host scan state (hostConnected, hostDisconnected and response)
 * are synchronized on this object, so a response cannot interleave with a connect or disconnect
 * that is updating the same HostFlags record.
 */
public class LaunchTreeControl implements TreeControl, 
  ActionListener, CommandInterpreter, ComResponse, HostListener,
  ConnectionListener
                                          

    {
        private static final int DELAY = 2000;
        /**
         * Smallest screen size accepted at start-up. The constructor exits with status 1 when
         * either dimension is below these values, and with status 2 when the colour depth in bits
         * per pixel is below MIN_COLOR_DEPTH.
         */
        private static final int MIN_SCREEN_WIDTH = 800;
        private static final int MIN_SCREEN_HEIGHT = 600;
        private static final int MIN_COLOR_DEPTH = 8;
    
        
        private JMenuBar	m_MenuBar = null;
        
    	private JToolBar	m_ToolBar = null;

    	private JLabel	m_StatusBar = null;
                                           
        public static Dimension DEFAULT_SIZE = new Dimension(450, 300);

        /**
         * Created empty in the constructor; of these two tables only the object-to-node table is
         * handed out, through getObjectToNodeHash.
         */
        private Hashtable m_NodeToObjectHash = null;

        private Hashtable m_ObjectToNodeHash = null;
        
        /**
         * Maps each posted topology Com request to the Host it was sent to, because the result
         * carries only the adapter index. An entry is removed only by the event-thread task that
         * draws or updates the topology for that particular response; entries for the other
         * requests of the scan stay in the table.
         */
        private Hashtable m_RequestHostHash = null;
        
        /**
         * Holds one HostFlags record per host, found by a linear isSameHost search. Records are
         * created on the first connection and reused on reconnection, so the draw and refresh
         * flags survive a disconnect.
         */
        private Vector m_HostFlagsVector = null;
                
        private boolean m_bCommandlineSpecified = false;

        /**
         * The shared instance, created by instance() on its first call.
         */
        private static LaunchTreeControl m_instance = null;

        
        /**
         * The tool bar actions keep a back reference to this control and read its topology and
         * main view only when fired, so they can be built before _view is assigned.
         */
        private RefreshAction m_RefreshAction = null;

    	private AlignVAction m_AlignVAction = null;
        
    	private AlignHAction m_AlignHAction = null;
        
    	private SpringAction m_SpringAction = null;
        
    	private ZoomInAction m_ZoomInAction = null;
        
    	private ZoomOutAction m_ZoomOutAction = null;

    	/**
    	 * Set from a configuration property in createMenuBar; only when it is set does the Exit
    	 * item get its accelerator.
    	 */
    	private boolean m_bShowAccelerator = false;

    	/**
    	 * The target split pane supplied by setTarget. updateTarget puts the topology layout in
    	 * its right side, so setTarget must run first.
    	 */
    	private JSplitPane m_SplitPane = null;
    	
    	/**
    	 * Static and public; the constructor replaces it with a timer that has a 5000 ms delay and
    	 * a DialogPing listener.
    	 */
    	public static Timer m_DialogTimer = null;

    	JScrollPane m_ScrollPane = new JScrollPane();

    	JScrollPane m_ScrollSubPaneTopology = new JScrollPane();

    	JTabbedPane m_TabbedPaneMainTopology = new JTabbedPane(JTabbedPane.TOP);

    	/**
    	 * Receives a text dump of every topology answer from response. updateTarget wraps it in a
    	 * new scroll pane inside m_DebugDialog.
    	 */
    	JTextArea m_Area = new JTextArea();

    	JDialog m_DebugDialog = new JDialog();
    	
    	/**
    	 * Vertical split with the tabbed topology view on top and m_SplitPaneSubTopology below it.
    	 * The lower split holds the information panel on the left and the docked overview panel on
    	 * the right.
    	 */
    	JSplitPane m_SplitPaneTopology = new JSplitPane(JSplitPane.VERTICAL_SPLIT);
    	
    	JSplitPane m_SplitPaneSubTopology = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT);
    	
    	/**
    	 * Number of adapter indexes probed per host: each connection posts this many topology
    	 * requests and sizes HostFlags.listArray to it. The static block lowers it to 6 when the
    	 * demo property matches the configured true string. If that check throws, for instance
    	 * because getProperty returns null and equalsIgnoreCase then throws, the value stays 32.
    	 */
    	public static int NUMBER_OF_HBA = 32;

    	static {
    	    // The demo version scans fewer adapters.
    	    try {
        		if(Utilities.getProperty(
        		  HBAConstants.getString("node_demo_enable")).
        		  equalsIgnoreCase(HBAConstants.getString("true")))
                {
    			    NUMBER_OF_HBA = 6;
                }
    	    }
    	    catch(Exception e) {
    	        Trace.warn("Unable to create demo version : " + e.getMessage());
    	    }
        }

    	/**
    	 * Zoom limits that the zoom actions check after scaling. A zoom-in result must stay
    	 * strictly below 10; a zoom-out result must be at or above 0.2.
    	 */
    	public static final int MAX_ZOOM_IN_FACTOR = 10;
    	public static final double MAX_ZOOM_OUT_FACTOR = 0.2;
    	/**
    	 * Install folders that the launch listeners read at click time. Both start null, and while
    	 * a folder is null its menu item only shows a not-found warning.
    	 */
    	public static String HBApathValue = null;
    	public static String VDSpathValue = null;
    	/**
    	 * Supplies the graph and the three views. Topology is built on it, and the constructor
    	 * takes the main, overview and inner views from it.
    	 */
    	GraphicComponents _graphicComps = new GraphicComponents();
    	public Topology topology = null;
        /**
         * Final fields, each assigned exactly once in the constructor from _graphicComps. _view is
         * the main view that the zoom actions scale, _viewSub sits in the floating overview
         * window, and _viewInner sits in the docked panelSubInner2.
         */
        private final LxGraph _graph;
        private final ExtLxView _view;
        private final LxView _viewSub;
        final LxView _viewInner;
        /**
         * The floating overview window. It starts hidden and Undock shows it; both its Dock button
         * and its close box pass it to topology.integrateDialog.
         */
        JDialog dialog = new JDialog();
        final JPanel panelSub = new JPanel();
        final JScrollPane scrollerSub = new JScrollPane();
        final JPanel panelSubInner2 = new JPanel();
        JScrollPane scrollerSubInner2 = new JScrollPane();
        /**
         * Settings check boxes. createMenuBar creates them and the end of the constructor gives
         * them their initial state; their listeners read isSelected on each click.
         */
        JCheckBoxMenuItem menuSettingsToolTipItem = null;
    	JCheckBoxMenuItem menuSettingsAutoRefreshItem = null;
    	JCheckBoxMenuItem menuSettingsClickCenterItem = null;
    	JCheckBoxMenuItem menuSettingsBroadcastItem = null;
    	
    	
        /**
         * Construction order matters. Instance field initializers, including m_Connections,
         * m_Broadcast and bIsDemoVersion declared further down, run before this body, so
         * m_Connections can be used at once and the demo flag set here is not reset. The actions
         * must exist before createToolBar wires them to buttons, and createMenuBar must run before
         * the check boxes are selected near the end. The body blocks its caller for the 15 second
         * wait before broadcasting starts.
         */
        private LaunchTreeControl() {
            
            m_DialogTimer = new Timer(5000, new DialogPing());
            // Registers this control for connection events, which arrive at hostConnected and
            // hostDisconnected.
            m_Connections.addConnectionListener(this);
            topology = new Topology(_graphicComps, null);
            
    		try {
    			// Same demo test as the static block. If the property lookup returns null,
    			// equalsIgnoreCase throws, and the catch keeps the full version.
    			if (Utilities.getProperty(HBAConstants
    			  .getString("node_demo_enable"))
    			  .equalsIgnoreCase(HBAConstants.getString("true")))
    			{
    				bIsDemoVersion = true;
    			}
    		}
    		catch (Exception e) {
    			Trace.warn("Unable to create demo version : " + e.getMessage());
                bIsDemoVersion = false;
    		}
    		
    		// Create Host Object for Localhost.
    		Host host = null;
    		// Creates the localhost Host through the factory that matches the mode; demo mode uses
    		// the demo factory.
    		if(bIsDemoVersion) {
    		    host = HostFactoryDemo.createHostDemo("localhost");
    		}
    		else {
                host = HostFactory.createHost("localhost");
            }
    		
    		// Broadcast code.
    		m_Broadcast = new HostBroadcast();
    		// This control receives hostFound callbacks from the broadcaster. The broadcast flag
    		// is read once here, both for the initial check box state and for the start decision
    		// at the end.
    		m_Broadcast.addHostListener(this);
    	    boolean broadcast = Utilities.getProperty(
              Broadcast.BROADCAST_ENABLE_KEY).equalsIgnoreCase(
              HBAConstants.getString("true"));
    	    		
    	    Dimension screenSize = 
              Toolkit.getDefaultToolkit().getScreenSize();
            
            int iColors = 
              Toolkit.getDefaultToolkit().getColorModel().getPixelSize();
            
            // Start-up refuses small screens. For example, a 1024 by 600 screen passes, but 1024
            // by 576 fails the height test, and the process exits with status 1 once the modal
            // message is closed.
            if( (screenSize.width < MIN_SCREEN_WIDTH) || 
               (screenSize.height < MIN_SCREEN_HEIGHT)) {
                
               JOptionPane.showMessageDialog(MainFrame.instance(),
                 HBAConstants.getString("invalid_screen_res"),
                 HBAConstants.getString("system_reqs"),
                 JOptionPane.ERROR_MESSAGE);
               
                System.exit(1);
            }
            
            // Colour depth is the default colour model's bits per pixel; a 4-bit display ends the
            // process with status 2 after the message.
            if(iColors < MIN_COLOR_DEPTH) {
                
                JOptionPane.showMessageDialog(MainFrame.instance(),
                  HBAConstants.getString("invalid_color_depth"),
                  HBAConstants.getString("system_reqs"),
                  JOptionPane.ERROR_MESSAGE);
                
                System.exit(2);
            }
            
            try {
                // A failure here only logs a warning; construction goes on with the current look
                // and feel.
                UIManager.setLookAndFeel(
                    UIManager.getCrossPlatformLookAndFeelClassName());
            }
            catch(Exception e) {
                
                Trace.warn("Unable to setup look and feel manager, exiting!");
            }
            
            m_NodeToObjectHash = new Hashtable();
            m_ObjectToNodeHash = new Hashtable();
            m_RequestHostHash = new Hashtable();
            m_HostFlagsVector = new Vector();
            
            Border border = new EtchedBorder();

            border = new EmptyBorder(1, 1, 1, 1);
            // The actions are built before the tool bar because createToolBar attaches the zoom,
            // align, spring and refresh actions to its buttons.
            m_RefreshAction = new RefreshAction(this);
            m_AlignHAction = new AlignHAction(this);
            m_AlignVAction = new AlignVAction(this);
            m_SpringAction = new SpringAction(this);

            // The main view is taken from the shared components here; both zoom actions read it as
            // owner._view when clicked.
            _view = _graphicComps.getView();

            m_ZoomInAction = new ZoomInAction(this);
            m_ZoomOutAction = new ZoomOutAction(this);           
            
            // createMenuBar also creates and stores the four settings check boxes that the end of
            // this constructor uses.
            m_ToolBar = createToolBar();            
            m_MenuBar = createMenuBar();            
            m_StatusBar = createStatusBar();
            _graph = _graphicComps.getGraph();
            _viewSub = _graphicComps.getViewSub();
            _viewInner = _graphicComps.getViewInner();
            // Both overview views are fitted to the graph and then set to a zoom factor of 0.3.
            _viewInner.fitToGraph(20, 20);
            _viewInner.setZoomFactor(0.3);
            _viewSub.fitToGraph(20, 20);
            _viewSub.setZoomFactor(0.3);
            
            scrollerSub.setViewportView (_viewSub);
            panelSub.setLayout(new BorderLayout());
            panelSub.add("Center", scrollerSub);
            // The floating overview window is 300 by 200 and its title marks demo mode. It holds
            // panelSub, with the overview view in the centre and a Dock button at the bottom.
            dialog.setSize(300, 200);
            if(bIsDemoVersion) {
                dialog.setTitle(
                  "Launcher Overview Window: DEMO Version (w/Dummy data)");
            } else {
            dialog.setTitle("Launcher Overview Window");
            }
            dialog.getContentPane().setLayout(new BorderLayout());
            final JButton integrateDialogButton = new JButton("Dock");
            dialog.getContentPane().add(integrateDialogButton, "South");
            dialog.getContentPane().add(panelSub, "Center");
            dialog.hide();
            
            // The docked overview lives in panelSubInner2 with an Undock button below it;
            // updateTarget puts this panel on the right of the lower split.
            final JButton detachJButton = new JButton("Undock");
            scrollerSubInner2.setViewportView(_viewInner);
            panelSubInner2.setLayout(new BorderLayout());
            panelSubInner2.add("Center", scrollerSubInner2);
            panelSubInner2.add(detachJButton, "South");
            panelSubInner2.setSize(300,200);
            panelSubInner2.setVisible(true);
            
            dialog.addWindowListener(new WindowAdapter(){
               
                public void windowClosing(WindowEvent e) {
                   // Closing the overview window docks it again.
                   LaunchTreeControl.this.topology.integrateDialog(
                     LaunchTreeControl.this.dialog);
                }
            });
            
            // Final local copy so the anonymous listeners below can reach the dialog.
            final JDialog dg = dialog;
            
            integrateDialogButton.addMouseListener(
              new MouseAdapter() {
                  public void mouseClicked ( MouseEvent e ) {
                      LaunchTreeControl.this.topology.integrateDialog(dg);
                  }
              }
            );



            final JPanel jp = panelSubInner2;
            // Undocking hides the docked panel, empties the right side of the lower split, shows
            // the floating window at 400 by 200 and shifts the main viewport. Let P be the
            // viewport point, D the dialog node position and B the origin of the dropped node
            // bounds; the viewport becomes 2(P - D) - B. For P = (300, 200), D = (50, 40) and B =
            // (100, 80): P - D = (250, 160), B becomes (150, 80) after subtracting and negating,
            // and the viewport ends at (400, 240). The window is then moved to D.
            detachJButton.addMouseListener(
              new MouseAdapter() {
               
                 // Scratch values for one click. All three are recomputed on every click, so
                 // nothing carries over between clicks.
                 Point previousViewPoints;

                 Point dialogPoint;
                 
                 Rectangle droppedPlace;
                 
                 public void mouseClicked ( MouseEvent e ) {

                     jp.setVisible ( false );
                     m_SplitPaneSubTopology.setRightComponent(null);
                     dg.setSize(400, 200);
                     // Adding with no constraint to a BorderLayout content pane places panelSub in
                     // the centre.
                     dg.getContentPane().add(panelSub);
                     dg.setVisible(true);
                     
                     // The point returned here is changed in place below and then passed back to
                     // setMainViewportPoint.
                     previousViewPoints = 
                       topology.getMainViewportPoint();
                     
                     dialogPoint = 
                       topology.getDialogNodePosition();
                     
                     previousViewPoints.x -= dialogPoint.x;
                     previousViewPoints.y -= dialogPoint.y;

                     droppedPlace = 
                       topology.getDroppedNodeBounds();
                     
                     droppedPlace.x -= previousViewPoints.x;
                     droppedPlace.y -= previousViewPoints.y;
                     droppedPlace.x *= -1;
                     droppedPlace.y *= -1;
                     previousViewPoints.x += droppedPlace.x;
                     previousViewPoints.y += droppedPlace.y;

                     topology.setMainViewportPoint(previousViewPoints);
           
                     dialog.setLocation(dialogPoint.x, 
                       dialogPoint.y);
                 }
              }
            );
                    
    		// Now give some meaningful values to the command line.
    		setCommandLine(new CommandLine(Application.getCommandLine()));
            
    		//// Update the DLL Location in the registry.
    		RegistryKey snaDLLLoc = null;
    		Trace.warn("Updating HBAAPI2 DLL location.");
    		
    		try {
    			// Opens or creates the adapter library key under HKEY_LOCAL_MACHINE in the Windows
    			// registry. A RegistryException leaves snaDLLLoc null, and only the not-found
    			// message is logged.
    			snaDLLLoc = Registry.HKEY_LOCAL_MACHINE.createSubKey(
    			  "Software\\SNIA\\HBA\\QL2X00", "Key", 
                  4);
    		}
    		catch(RegistryException ex) {
    			Trace.warn("HBAAPI2 DLL location not found Exception:  " +
    			  ex.toString() + ".");
    		}
    
    		if(snaDLLLoc != null) {
                
    			String path = null;
            
    			try {
    				// Reads LibraryFile and logs it, then overwrites it with the absolute path of
    				// the library file name resolved against the current working directory;
    				// getAbsolutePath does not need the file to exist. If the read or the write
    				// throws, the catch below tries the same write once more on its own.
    				RegStringValue val = 
                      (RegStringValue)snaDLLLoc.getValue("LibraryFile");
                    
    				path = val.getData();
    				Trace.warn("Read LibraryFile from Registry:  " + path + ".");
                    
    				File dllFile = new File("ql2xhai2.dll");
                    
    				if(dllFile.exists()) {
                    }
                    
    				path = dllFile.getAbsolutePath();
    				snaDLLLoc.setValue(new RegStringValue(snaDLLLoc, 
                      "LibraryFile", path));
                    
    			}
    			catch(RegistryException ex) {
    				Trace.warn("Could not get/set LibraryFile value.  Exception:  " +
    				  ex.toString() + ".");

    				try {

    					File dllFile = new File("ql2xhai2.dll");
                    
    					if(dllFile.exists()) {
                       }
                    
    					path = dllFile.getAbsolutePath();
    					snaDLLLoc.setValue(new RegStringValue(snaDLLLoc,
                          "LibraryFile", path));
    				}
    				catch(RegistryException exc) {
    					Trace.warn("Could not set LibraryFile value.  Exception:  " +
    					  exc.toString() + ".");
    				}
    			}
    		}
    		else {
    			Trace.warn("HBAAPI2 DLL location not found.");
    		}
    		
    		//Sets the initial state of Tooltip, Auto Refresh,
    		//Click Center and Broadcast.
    		menuSettingsToolTipItem.setSelected(true);
    		menuSettingsAutoRefreshItem.setSelected(true);
    		menuSettingsClickCenterItem.setSelected(true);
    		// setSelected does not fire ActionEvents, so none of the settings listeners run for
    		// these initial states. Broadcasting is started separately below from the same
    		// broadcast value.
    		menuSettingsBroadcastItem.setSelected(broadcast);
    	     	
    		// Initial wait before broadcasting starts.
    		try {
    		    // Sleeps on the calling thread for 15000 ms before the broadcast decision. An
    		    // interruption only logs, and the code carries on.
    		    Thread.sleep(15000);
    		}
    		catch(Exception ex) {
    		    Trace.warn("Initial wait was interrupted.  " + ex + ".");
    		}
    		// Broadcasting starts only if the property was true at construction. Demo mode runs a
    		// new HostBroadcastTest thread, which is not given this control as a listener here;
    		// full mode starts the HostBroadcast created above, which already has this control
    		// registered.
    		if(broadcast) {
    		    if(bIsDemoVersion) {
    		        m_BroadcastTest = new HostBroadcastTest();
    		        m_BroadcastTest.start();
    		    }
    		    else {
        		    m_Broadcast.start();
    		    }
		    }    
        }
        
        /**
         * The live broadcaster; BroadcastListener swaps in a new one each time broadcasting is
         * switched on in full mode.
         */
        private HostBroadcast m_Broadcast = null;
        /**
         * Opens the modal browser location dialog, centred on the main frame.
         */
        private class BrowseListener implements ActionListener {
	        
            public void actionPerformed( final ActionEvent e) {
	        	
	        	final BrowserLocationDialog dlg = new BrowserLocationDialog(
                  MainFrame.instance(),
	        	  HBAConstants.getString("browser_location"),  true );

	        	dlg.setLocationRelativeTo(MainFrame.instance());
	        	dlg.setVisible(true);
	        }
        }
        
        /**
         * Handles a host name reported by the broadcaster. Work is done only while the broadcast
         * property is true, so switching it off in the menu stops processing even if the thread
         * still reports. The name must resolve to an address and be neither connected nor deleted,
         * and its address must not belong to a connected host; only then is a Host created through
         * the factory. A null factory result is recorded as a deleted Host, so the existsDeleted
         * test skips that name on later broadcasts.
         */
        public void hostFound(String hostName) {

    		Trace.warn("Got Broadcasting response host ip:  " + hostName + ".");
    
    		InetAddress hostSpecified = null;

    		Trace.warn("The Host name is:  " + hostName + ".");
    
    		boolean broadcast = Utilities.getProperty(
              Broadcast.BROADCAST_ENABLE_KEY).equalsIgnoreCase(
              HBAConstants.getString("true"));
    		
    		if(broadcast) {    
                
    			try {
    				// Any failure to resolve leaves hostSpecified null, which skips everything
    				// below except the connected and deleted checks.
    				hostSpecified = InetAddress.getByName(hostName);
                    
    				Trace.warn("The Host InetAddress name is:  " + 
                      hostSpecified.getHostName() + ".");
    			}
    			catch(Exception ex) {
    				hostSpecified = null;
    			}
    			
    			if(m_Connections.existsConnected(hostName) == false && 
    			  m_Connections.existsDeleted(hostName) == false)
    			{
                    
    				if(hostSpecified != null) {
                        
    					if(m_Connections.existsConnectedInetAddress(
                          hostSpecified) == null) {
                        
    						// The factory gets the resolved host name, while a rejected host is
    						// recorded under the reported string, which is the string the
    						// existsDeleted check above tests.
    						Host host = HostFactory.createHost(
                              hostSpecified.getHostName());
                            
                            if(host == null) {
                                
                    			Host newHost = new Host(hostName, 
                                  false, false);
                                
    							Trace.warn("Found non valid host:  " + hostName + ".");
    							m_Connections.addDeleted(newHost);
    						}
    					}
    				}
    			}
    		}
    	}

        /**
         * Shared connection registry. As a field initializer it is set before the constructor body
         * registers this control with it.
         */
        private ConnectionManager m_Connections = ConnectionManager.instance();
        
        private class DialogPing implements ActionListener {
            public void actionPerformed(ActionEvent e) {
            }
             
        }
        
        /**
         * Starts a topology scan for a newly connected host; demo and full modes differ only in
         * which version checker accepts the host. An accepted host with a ComThread gets its
         * HostFlags found or created, a fresh result array with one slot per adapter index, and
         * listIndex 0. It then gets one request of type 1000 for each index from 0 to
         * NUMBER_OF_HBA - 1, each remembered in m_RequestHostHash. A rejected host, or one without
         * a ComThread, is removed from the connected list, stopped and recorded as deleted, so
         * hostFound ignores it afterwards.
         */
        public synchronized void hostConnected(
          final Host host) 
        {
            Trace.warn("Connected host:  " + host.getHostName() + 
              ", Agent Version:  " + host.getAgentVersion() + ".");
    		
            if(bIsDemoVersion) {
                
        		if(host != null &&
        	      host.getAgentVersion() != null && 
        	      SupportedAgentVersionsDemo.checkFabricVersion(host))
    			{
        			Trace.warn("Got valid connected host:  " + 
        			  host.getHostName() + ", OS Type:  " + host.getOSType() +
                	  ", Agent version:  " + host.getAgentVersion() + ".");
        		
        			// Do a HostTopology Call.
        
        			ComThread thread = host.getCOM();
                    
        			if(thread != null) {
                        
        				boolean bFound = false;
        
        				HostFlags flags = null;
        
        				// Reusing the existing record keeps m_bDrawn and isRefreshCalled from an
        				// earlier connection, and response uses them to decide between drawing and
        				// updating.
        				for(int i = 0; i < m_HostFlagsVector.size(); i++) {
                            
        					flags = (HostFlags)m_HostFlagsVector.elementAt(i);
                            
        					if(flags.isSameHost(host)) {
        						bFound = true;
        						break;
        					}
        				}
        
    					if(bFound == false) {
    						flags = new HostFlags(host);
    						m_HostFlagsVector.add(flags);
    					}
        
    					// One topology request per possible adapter.
    					flags.listArray = 
                          new REMOTE_CT_INTERCONNECT_ELEMENT_LIST[NUMBER_OF_HBA];
    					flags.listIndex = 0;
        
    					for(int i = 0; i < NUMBER_OF_HBA; i++) {
    						Trace.warn("Got issuing host TopologyRequest:  " + 
                              host.getHostName() + ", Request:  " + i + 
                              ", Agent version:  " + host.getAgentVersion() + ".");
    						// The adapter index i is the request's input object; response only
    						// prints it back through getInputObject in the debug text.
    						Com com1 = new Com(this, 
                              1000, 
                              2, new Integer(i));
    						m_RequestHostHash.put(com1, host);
    						host.getCOM().postRequest(com1);
    					}
    				}
    				else {
                      
                      Trace.warn("Got invalid ComThread on host:  " + 
                        host.getHostName() + ", OS Type:  " + host.getOSType() +
                        ", Agent version:  " + host.getAgentVersion() + ".");
                      
    		          m_Connections.removeConnected(host);
                      
                      host.stop();
    		          m_Connections.addDeleted(host);
    		        }
        		}
        		else {
            		Trace.warn("Got non valid connected host:  " + 
            		  host.getHostName() + ":" + host.getOSType() + ".");
            		
        		    m_Connections.removeConnected(host);
            		
            		host.stop();
        		    m_Connections.addDeleted(host);
        		}
        	}
        	else {
        		// Same flow as the demo branch above, with the full version checker; a change to
        		// either branch needs the matching change in the other.
        		if(host != null &&
                  host.getAgentVersion() != null && 
                  SupportedAgentVersions.checkFabricVersion(host))
    			{
        			Trace.warn("Got valid connected host:  " + 
        			  host.getHostName() + ", OS Type:  " + host.getOSType() + 
                	  ", Agent version:  " + host.getAgentVersion() + ".");
        		
        			// Do a HostTopology Call.
        
        			ComThread thread = host.getCOM();
                    
        			if(thread != null) {
                        
        				boolean bFound = false;
        
        				HostFlags flags = null;
        
        				for(int i = 0; i < m_HostFlagsVector.size(); i++) {
                            
        					flags = (HostFlags)m_HostFlagsVector.elementAt(i);
                            
        					if(flags.isSameHost(host)) {
        						bFound = true;
        						break;
        					}
        				}
        
    					if(bFound == false) {
    						flags = new HostFlags(host);
    						m_HostFlagsVector.add(flags);
    					}
        
    					// One topology request per possible adapter.
    					flags.listArray = 
                          new REMOTE_CT_INTERCONNECT_ELEMENT_LIST[NUMBER_OF_HBA];
    					flags.listIndex = 0;
        
    					for(int i = 0; i < NUMBER_OF_HBA; i++) {
    						Trace.warn("Got issuing host TopologyRequest:  " + 
                              host.getHostName() + ", Request:  " + i + 
                              ", Agent version:  " + host.getAgentVersion() + ".");
    						Com com1 = new Com(this, 
                              1000, 
                              2, new Integer(i));
    						m_RequestHostHash.put(com1, host);
    						host.getCOM().postRequest(com1);
    					}
    				}
    				else {
                      
                      Trace.warn("Got invalid ComThread on host:  " + 
                        host.getHostName() + ", OS Type:  " + host.getOSType() +
                        ", Agent version:  " + host.getAgentVersion() + ".");
                      
    		          m_Connections.removeConnected(host);
                      
                      host.stop();
    		          m_Connections.addDeleted(host);
    		        }
        		}
        		else {
            		Trace.warn("Got non valid connected host:  " + 
            		  host.getHostName() + ":" + host.getOSType() + ".");
            		
        		    m_Connections.removeConnected(host);
            		
            		host.stop();
        		    m_Connections.addDeleted(host);
        		}
        	}
        }

    	/**
    	 * Marks a known host for refresh. Once its flags show isRefreshCalled true and m_bInitial
    	 * false, the next scan after reconnection takes the update path in response instead of
    	 * drawing afresh, provided the topology was drawn before. A host with no record, or one
    	 * already marked, is left unchanged.
    	 */
    	public synchronized void hostDisconnected(final Host host) 
        {
    		Trace.warn("Disconnected host:  " + host.getHostName() + ".");
    
    		HostFlags flags = null;
            
    		for(int i = 0; i < m_HostFlagsVector.size(); i++) {
                
    			HostFlags checkFlags = (HostFlags)m_HostFlagsVector.elementAt(i);
    
    			if(checkFlags.isSameHost(host)) {
    				flags = checkFlags;
    				break;
    			}
    		}
    
    		if(flags != null &&
    		  flags.isRefreshCalled == false)
    		{
                flags.isRefreshCalled = true;
                flags.m_bInitial = false;
    		}
    	}
    	
        /**
         * Selects the demo factories, version checkers and broadcaster, caps demo scans at two
         * stored adapters in response, and changes the window titles.
         */
        boolean bIsDemoVersion = false;
    
        private HostBroadcastTest m_BroadcastTest = null;
        
    	/**
    	 * Set by startAlarmServer from AlarmServer.instance().
    	 */
    	AlarmServer m_Server = null;
        
        
        /**
         * Called from startup. If the alarm server is not registered, this logs a warning and
         * shows an error dialog, and start-up continues either way.
         */
        public void startAlarmServer() {
            
            m_Server = AlarmServer.instance();
            
            if(m_Server.isRegistered() == false) {
                
                Trace.warn("Unable to register Alarm Server, check to make "+
                  "sure the portmapper is running!");
                
                JOptionPane.showMessageDialog(MainFrame.instance(),
                  HBAConstants.getString("init_alarm_server_failed"),
                  HBAConstants.getString("init_failed"),
                  JOptionPane.ERROR_MESSAGE);
            }
            
           
        }

    	/**
    	 * Formats the first eight chars as two-digit upper-case hex bytes joined by dashes. Only
    	 * the low 8 bits of each char are used, and chars after the eighth are ignored. For
    	 * example, {0x20, 0x0, 0x0, 0xE0, 0x8B, 0x1, 0x2, 0x3} gives 20-00-00-E0-8B-01-02-03, and
    	 * a char of 0x1A5 contributes A5. An array shorter than eight throws
    	 * ArrayIndexOutOfBoundsException.
    	 */
    	public static String getWWNString(char[] packedWWN)
        {
    		String formattedString = null;
            
    		String index0 = null;
    		String index1 = null;
    		String index2 = null;
    		String index3 = null;
    		String index4 = null;
    		String index5 = null;
    		String index6 = null;
    		String index7 = null;
    
    		index0 = Integer.toHexString((int)packedWWN[0] & 0x00ff); 
    		index1 = Integer.toHexString((int)packedWWN[1] & 0x00ff); 
    		index2 = Integer.toHexString((int)packedWWN[2] & 0x00ff); 
    		index3 = Integer.toHexString((int)packedWWN[3] & 0x00ff); 
    		index4 = Integer.toHexString((int)packedWWN[4] & 0x00ff); 
    		index5 = Integer.toHexString((int)packedWWN[5] & 0x00ff); 
    		index6 = Integer.toHexString((int)packedWWN[6] & 0x00ff); 
    		index7 = Integer.toHexString((int)packedWWN[7] & 0x00ff); 
    
    		// toHexString writes no leading zeros, so a one-digit result such as 5 is padded to
    		// 05, keeping every group two characters wide.
    		if(index0.length() == 1)
    			index0 = "0" + index0;
    		if(index1.length() == 1)
    			index1 = "0" + index1;
    		if(index2.length() == 1)
    			index2 = "0" + index2;
    		if(index3.length() == 1)
    			index3 = "0" + index3;
    		if(index4.length() == 1)
    			index4 = "0" + index4;
    		if(index5.length() == 1)
    			index5 = "0" + index5;
    		if(index6.length() == 1)
    			index6 = "0" + index6;
    		if(index7.length() == 1)
    			index7 = "0" + index7;
    
    		formattedString = new String(index0 + "-" + index1 + "-" + index2 + 
              "-" + index3 + "-" + index4 + "-" + index5 + "-" + 
              index6 + "-" + index7);
    
    		// toHexString returns lower case; this step turns e0 into E0.
    		formattedString = formattedString.toUpperCase();
    
    		return formattedString;
    	}

        /**
         * Handles topology results for request type 1000; any other type logs and returns, as does
         * a result with a non-zero error code or no output object. For each answer it finds the
         * host through m_RequestHostHash and its HostFlags, then shows or updates a modal progress
         * dialog on the event thread and stores a non-empty element list in the next listArray
         * slot. A small state machine follows: a non-empty answer sets m_bInitial, and the first
         * empty answer after that draws the topology once, or updates it when a refresh is
         * pending. Last, it appends a text dump to m_Area.
         */
        public synchronized void response(
          Com com1) 
        {
    		Com HostCom = com1;
            
    		if(com1.getErrorCode() == 0 && com1.getOutputObject() != null) {
                
    			switch(com1.getRequest()) {
                    
    				case  1000:
                        
    					P_REMOTE_CT_INTERCONNECT_ELEMENT_LIST ctl = 
                          (P_REMOTE_CT_INTERCONNECT_ELEMENT_LIST)
                          com1.getOutputObject();
                        
    					// Looks up the host this request was posted to; the entry stays until the
    					// draw or update task for this scan removes it.
    					final Host host = 
                          (Host)m_RequestHostHash.get(HostCom);
                        
    					HostFlags tempflags = null;
                        
    					for(int i = 0; i < this.m_HostFlagsVector.size(); i++) {
                            
    						HostFlags checkFlags = 
                              (HostFlags)this.m_HostFlagsVector.elementAt(i);
    		
    						if(checkFlags.isSameHost(host)) {
    							tempflags = checkFlags;
    							break;
    						}
    					}
    					
    					// Final copy so the event-thread runnables below can use the record.
    					final HostFlags flags = tempflags;
                        
    					REMOTE_CT_INTERCONNECT_ELEMENT ie = null;
    					REMOTE_CT_INTERCONNECT_ELEMENT_MANAGEMENT_ADDRESS ma = null;
    					REMOTE_CT_PORT_DESCRIPTOR pd = null;
    					REMOTE_CT_ATTACHED_PORT_DESCRIPTOR apd = null;
    		
    					if(flags != null) {
                            
    						System.out.println(
                              "The value for ctl.value is:  " + 
                              ctl.value + ".");
                            
    						System.out.println(
                              "The value for ctl.value.Elements is:  " + 
                              (ctl.value == null ? null : ctl.value.Elements) + ".");
                            
                            //// DEMO CODE.
                            if(bIsDemoVersion) {
        	                    // In demo mode only the first two non-empty answers count. Once
        	                    // two lists are stored, further answers are emptied, so the next
        	                    // one ends the scan.
        	                    if(flags.listIndex >= 2 && ctl.value != null) {
            						ctl.value.Elements = null;
            		            }
    	                    }
                            
    						if(ctl.value != null &&
    						  ctl.value.Elements != null)
    						{
    							ie = ctl.value.Elements;
    						}
                            
    						// Beginning of debug string.
    						Trace.warn("---Getting output object for Host:  " + 
                              flags.m_Host.getHostName() + 
                              " for Adapter:  " + com1.getInputObject() + "---.\n");
    						m_Area.append("---Getting output object for Host:  " + 
                              flags.m_Host.getHostName() + 
                              " for Adapter:  " + com1.getInputObject() + "---.\n");
                            
    						// The progress dialog is created only for the first found adapter,
    						// while listIndex is still 0, and only when the scan has not been
    						// drawn yet or has a refresh pending and no message box exists yet.
    						// Any other non-empty answer just updates the existing message.
    						if(((ie != null && 
                              flags.listIndex == 0 && 
                              flags.m_bDrawn == false) ||
    						  (ie != null && 
                              flags.listIndex == 0 && 
                              flags.isRefreshCalled)) && 
                              flags.m_MessageBox == null)	{
                                  
                          		// The runnable runs later on the event thread and reads
                          		// flags.listIndex when it runs, which can be after this response
                          		// has already stored and counted the adapter.
                          		SwingUtilities.invokeLater(new Runnable() {
                            
                                public void run() {

                                      
                            		// A hidden button is the dialog's only option, so the box
                            		// shows no usable button and stays up until the draw or update
                            		// task hides it.
                            		final JButton button = new JButton("");
                            		Object option[] = { button };
                            		
                                  button.setVisible(false);
    						      
                                Trace.warn("Displaying the initial Dialog with Index");
    		                      
    				              flags.m_MessageBox = 
                                new JOptionPane("Scanning Topology on host:  \n" + 
                                  host.getHostName() + ".\nFound HBA:  " + 
                                  flags.listIndex + ".",
    			                      JOptionPane.INFORMATION_MESSAGE,
    			                      JOptionPane.DEFAULT_OPTION,
    			                      null,
    			                      option,
    			                      option[0]);
    				              flags.m_DialogBox =
                                flags.m_MessageBox.createDialog(MainFrame.instance(),"Scanning" );
    				              // setVisible on a modal dialog blocks this runnable until the
    				              // dialog is hidden, while the event thread keeps dispatching
    				              // later runnables, including the one that hides it.
    				              flags.m_DialogBox.setModal(true);
    				              flags.m_DialogBox.setVisible(true);
                          }
                        });
                      }
                      else if(ie != null) {
                            
    						  SwingUtilities.invokeLater(new Runnable() {
                          
    						    public void run() {
                        
    						      // The message box stays null until the first dialog runnable has
    						      // run; an update that arrives before then is skipped.
    						      if (flags.m_MessageBox != null) {
                                
    						            flags.m_MessageBox.setMessage(
                                  "Scanning Topology on host:  \n" + 
                                  host.getHostName() + ".\nFound HBA:  " + 
                                  flags.listIndex + ".");
                              }
                        }
                      });
    					 }
                        
                        
    					 // Finish.
    					 System.out.println(
                         "The value for ctl.value is:  " + 
                         ctl.value + ".");
                          
    					 System.out.println(
                         "The value for ctl.value.Elements is:  " + 
                         (ctl.value == null ? null : ctl.value.Elements) + ".");
                          
    					 // Each non-empty list takes the next slot; if three adapters answer,
    					 // slots 0, 1 and 2 are filled and listIndex ends at 3. Each connection
    					 // posts NUMBER_OF_HBA requests and resets listIndex, so one non-empty
    					 // answer per request fits the array.
    					 if(ctl.value != null && 
                        ctl.value.Elements != null) 
    					{	 
    							 flags.listArray[flags.listIndex++] = ctl.value;
    							 System.out.println(
                           "**********in response: listArray is set. listIndex is: "+ 
    					       flags.listIndex);		
    		       }
                        
                    boolean bFirst = true;

                    Trace.warn("The value of IE is:  " + ie + ".");
                    Trace.warn("The value of Drawn is:  " + flags.m_bDrawn + ".");
                    Trace.warn("The value of Refresh is:  " + flags.isRefreshCalled + ".");
                    Trace.warn("The value of Initial is:  " + flags.m_bInitial + ".");

                    // An empty answer after adapters were found ends the scan.
                    if(ie != null) {
                        flags.m_bInitial = true;
                    }
              		else if(flags.m_bInitial && flags.m_bDrawn == false && 
                      ie == null) 
    					   {
                          Trace.warn("Drawing Initial Topology");
                            
    							   // m_bDrawn is set before scheduling, so later empty answers of
    							   // the same scan fall through both branches and do not draw
    							   // again.
    							   flags.m_bDrawn = true;
                         
    							   try {
                            
                             // Hiding the dialog, handing over listArray, dropping this request's
                             // host mapping and drawing all happen on the event thread. The
                             // surrounding try catches only errors raised while scheduling, not
                             // errors thrown inside run().
                             SwingUtilities.invokeLater(new Runnable() {
                               
    							         public void run() {
                               
    									       flags.m_DialogBox.setVisible(false);
    									       topology.setListArray(flags.listArray);
    									       m_RequestHostHash.remove(HostCom);
                                    
    			                   Trace.warn("Calling Draw Topo for Host:  " + 
                                     host.getHostName() + ".");
    									       topology.drawTopology(host);
    		                   }
    		   				    });
    			       }
    				     catch(Exception exc) {
                    exc.printStackTrace();
                    
                    Trace.warn("Unable to finish drawing the initial topology." + 
                      "  Exception:  " + exc + ".");
                  }
    				 }
    				 else if((flags.m_bInitial && flags.isRefreshCalled && ie == null&&
                     flags.m_bDrawn))
    				  {
                  Trace.warn("Refresh1ing Topology");
                  
    					    // Cleared before scheduling so the remaining empty answers of this
    					    // scan do not start another update; a later disconnect sets it again.
    					    flags.isRefreshCalled = false;
                    
    					    try {
                      
                    	SwingUtilities.invokeLater(new Runnable() {
                      
    							  public void run() {
                        
    			           	flags.m_DialogBox.setVisible(false);
    				           topology.setListArray(flags.listArray);
    				           Host host = (Host)m_RequestHostHash.get(HostCom);
    				           m_RequestHostHash.remove(HostCom);
                                
    			          Trace.warn("Calling Update Topo for Host:  " + 
                            host.getHostName() + ".");
    			          topology.updateTopology(host);
                      
    							}
    							});
                    }
    											catch(Exception exc) {
                      exc.printStackTrace();

                      Trace.warn("Unable to finish drawing the update topology." + 
                        "  Exception:  " + exc + ".");
                  }
    				}
                        
    					// Walks the linked list of interconnect elements through next. For each
    					// element it lists the management addresses and the ports, and for each
    					// port the attached ports. Char arrays become strings and are trimmed. The
    					// loop uses up ie, so it has to stay after the state decisions above.
    					for( ; ie != null; ie = ie.next) {
                            
    						m_Area.append("** Interconnect Element Name:  " + 
                          getWWNString(ie.Name) + "**.\n");
    						m_Area.append("** Interconnect Element Type:  " + 
                          ie.iType + "**.\n");
    						m_Area.append("** Interconnect Element Domain ID:  " + 
                          ie.iDomainID + "**.\n");
    						m_Area.append("** Interconnect Element Number of Ports:  " + 
                          ie.NumberPorts + "**.\n");
    						m_Area.append("** Interconnect Element Serial Number:  " + 
                          (new String(ie.Serial)).trim() + "**.\n");
    						m_Area.append("** Interconnect Element BeaconControl (HBA/SWITCH only):  " + 
                          ie.iBeaconControlFlags + "**.\n");
                            
    						for(ma = ie.ManagementAddressNames;ma != null; ma = ma.next) {
                                
    							m_Area.append("**** Interconnect Element Management Address Length:  " + 
    	                        ma.iLength + "**.\n");
    							m_Area.append("**** Interconnect Element Management Address Name:  " + 
                              (new String(ma.acName)).trim() + "**.\n");
    						}
                            
    						for(pd = ie.Ports; pd != null; pd = pd.next) {
                                
    							m_Area.append("****** Port WWNN:  " + 
                              getWWNString(pd.acNodeName) + "**.\n");
    							m_Area.append("****** Port WWPN:  " + 
                              getWWNString(pd.acPortName) + "**.\n");
    							m_Area.append("****** Port Physcal Port Number:  " + 
                              pd.iPhyscalPortNumber + "**.\n");
    							m_Area.append("****** Port Port Module:  " + 
                              pd.iPortModuleType + "**.\n");
    							m_Area.append("****** Port Port State:  " + 
                              pd.iPortState + "**.\n");
    							m_Area.append("****** Port Port TX Type:  " + 
                              pd.iPortTXType + "**.\n");
    							m_Area.append("****** Port Port Type:  " + 
                              pd.iPortType + "**.\n");
                                
    							for(apd = pd.AttachedPorts; 
                                  apd != null; apd = apd.next) 
    							{
                                    
    								m_Area.append("******** Attached Port WWNN:  " + 
                                  getWWNString(apd.acNodeName) + "**.\n");
    								m_Area.append("******** Attached Port WWPN:  " + 
                                  getWWNString(apd.acPortName) + "**.\n");
    								m_Area.append("******** Attached Serial:  " + 
                                  (new String(apd.Serial)).trim() + "**.\n");
    								m_Area.append("******** Attached Port Type:  " + 
                                  apd.iType + "**.\n");
    								m_Area.append("******** Attached Port Type Modifier:  " + 
                                  apd.iTypeMod + "**.\n");
    								m_Area.append("******** Attached Port Type Qual:  " + 
                                  apd.iTypeQual + "**.\n");
    								m_Area.append("******** Attached Port Product:  " + 
                                  (new String(apd.Product)).trim() + "**.\n");
    								m_Area.append("******** Attached Vendor Product:  " + 
                                  (new String(apd.Vendor)).trim() + "**.\n");
    								m_Area.append("******** Attached Version Product:  " + 
                                  (new String(apd.Version)).trim() + "**.\n");
    								m_Area.append("******** Attached BeaconControl (HBA Only):  " + 
                                  apd.iBeaconControlFlags + "**.\n");
    							}
    						}
                            
                            bFirst = false;
                        }
    						
    					    // The closing marker is written whether or not any element was listed,
    					    // so an empty answer shows as a begin and end pair with nothing
    					    // between.
    					    Trace.warn("---End Getting output object for Host:  " + 
                         flags.m_Host.getHostName() + 
                         " for Adapter:  " + com1.getInputObject() + "---.\n");
    						
                        m_Area.append("---End Getting output object for Host:  " + 
                          flags.m_Host.getHostName() + 
                          " for Adapter:  " + com1.getInputObject() + "---.\n");
    						
    						// End of debug string.
    				}
                    
    				break;
                    
    				default:
                    
    					Trace.warn("Unhandled Com Response!");
    					return;
    			}
    		}
            else {
                
    			// Both checks run, so a failed request that also returned no data logs two lines.
    			if(com1.getErrorCode() != 0) {
    				Trace.warn("Com request " + com1.getRequest() + 
                      " Failed with error code:  " + 
                      com1.getErrorCode() + ".");
    			}
    
    			if(com1.getOutputObject() == null) {
    				Trace.warn("Com request " + com1.getRequest() + 
                      " Failed with no data returned.");
    			}
                
    			return;
    		}
    	}

        /**
         * Lazily creates the shared control. The first call runs the whole constructor before
         * returning, including the screen checks, the registry update and the 15 second wait.
         */
        public static LaunchTreeControl instance() {
            
            if(m_instance == null) {
                
                m_instance = new LaunchTreeControl();
            }
            
            return(m_instance);
        }
        
        /**
         * Builds the File, Update, Applications, Settings and Help menus, stores the four settings
         * check boxes in fields, and wires each item to its listener; Exit goes to this control's
         * actionPerformed. Must run before the constructor sets the check boxes' initial state.
         */
        private JMenuBar createMenuBar() {
            
            JMenuBar menuBar= new JMenuBar();
            
            JMenu menuFile = new JMenu(HBAConstants.getString("File"));
            JMenu menuWizards = new JMenu( "Applications" );
            JMenu menuUpdates = new JMenu( "Update" );
            JMenu menuSettings = new JMenu("Settings");
            JMenu menuHelp = new JMenu(HBAConstants.getString("Help"));

            JMenuItem menuFileExit  = new JMenuItem(HBAConstants.getString("Exit"));
            JMenuItem menuWizardsHBAMgr  = new JMenuItem( "SANsurfer FC HBA Manager" );
            JMenuItem menuWizardsBoxMgr  = new JMenuItem( "SANsurfer Switch Manager" );
            JMenuItem menuWizardsVDSMgr  = new JMenuItem( "SANsurfer Express" );
            JMenuItem menuUpdatesPlaceHldr  = new JMenuItem( "(switch firmware, driver, & flash update...)" );
            menuSettingsToolTipItem = new JCheckBoxMenuItem("ToolTip");
            menuSettingsAutoRefreshItem = new JCheckBoxMenuItem("Auto Refresh");
            menuSettingsClickCenterItem = new JCheckBoxMenuItem("Click-Center");
            menuSettingsBroadcastItem = new JCheckBoxMenuItem("Broadcast");
            JMenuItem menuHelpAbout = new JMenuItem(HBAConstants.getString("About_"));
        
            KeyStroke mnemonic = null;

        
            // The Exit accelerator is added only when the shortcut property matches the configured
            // true string. The mnemonics for File and Help are always set, from the key characters
            // of the stored KeyStroke objects.
            if(Utilities.getProperty(
              HBAConstants.getString("node_shortcut_enable")).
              equalsIgnoreCase(HBAConstants.getString("true")))
            {
                m_bShowAccelerator = true;
            }
        
            if (m_bShowAccelerator) {
                
                menuFileExit.setAccelerator(
                  (KeyStroke)HBAConstants.getObject("exit_accel"));
            }

            mnemonic = (KeyStroke)HBAConstants.getObject("file_mnemonic");
            menuFile.setMnemonic(mnemonic.getKeyChar());
            mnemonic = (KeyStroke)HBAConstants.getObject("help_mnemonic");
            menuHelp.setMnemonic(mnemonic.getKeyChar());

            final JMenuItem browserMenuItem = 
                new JMenuItem(HBAConstants.getString("set_browser_"));

            final JMenuItem contentsMenuItem = 
                new JMenuItem(HBAConstants.getString("Contents_"));
        
            menuFile.add(menuFileExit);
            menuUpdates.add(menuUpdatesPlaceHldr);
            menuWizards.add(menuWizardsHBAMgr);
            menuWizards.add(menuWizardsBoxMgr);
            menuWizards.add(menuWizardsVDSMgr);
            menuSettings.add(menuSettingsToolTipItem);
            menuSettings.add(menuSettingsAutoRefreshItem);
            menuSettings.add(menuSettingsClickCenterItem);
            menuSettings.add(menuSettingsBroadcastItem);
            menuHelp.add(browserMenuItem);
            menuHelp.add(contentsMenuItem);
            menuHelp.add(menuHelpAbout);
        
            menuBar.add(menuFile);
            menuBar.add(menuUpdates);
            menuBar.add(menuWizards);
            menuBar.add(menuSettings);
            menuBar.add(menuHelp);
        
    	    menuFileExit.addActionListener(this);
    	    menuWizardsHBAMgr.addActionListener(new LaunchHBAMgrListener());
    	    menuWizardsBoxMgr.addActionListener(new LaunchBoxMgrListener());
    	    menuWizardsVDSMgr.addActionListener(new LaunchVDSMgrListener());
    	    menuSettingsToolTipItem.addActionListener(new ToolTipListener());
    	    menuSettingsAutoRefreshItem.addActionListener(new AutoRefreshListener());
    	    menuSettingsClickCenterItem.addActionListener(new ClickCenterListener());
            menuSettingsBroadcastItem.addActionListener(new BroadcastListener(this));
        
    	    contentsMenuItem.addActionListener(new ContentsListener());
    	    
    	    browserMenuItem.addActionListener(new BrowseListener());            
    	    
    	    menuHelpAbout.addActionListener(new HelpAboutListener());     
        
            return(menuBar);
        }

        /**
         * Lays out, left to right: a separator, the zoom in and zoom out buttons, a separator, the
         * three layout actions, a separator, an optional refresh button, a separator, glue and the
         * vendor logo, which the glue pushes to the far end. The zoom buttons and the refresh
         * button all get one preferred size, equal to the largest width and the largest height
         * among them.
         */
        private JToolBar createToolBar() {
            
            JToolBar toolBar = new JToolBar();
            
            JButton refreshButton = null;
            new JButton();
            new JButton();
            new JButton();
            JButton zoomInButton = new JButton();
            JButton zoomOutButton = new JButton();
            Border buttonBorder = null;
            
            toolBar.addSeparator();
            
            // Zoom in button.
            toolBar.add(zoomInButton);
            // setAction copies the action's text and icon onto the button, so only the icon and
            // text set after it stay in effect; the label ends as Zoom In, shown below the icon.
            zoomInButton.setAction(m_ZoomInAction);
            zoomInButton.setRequestFocusEnabled(false);
            Insets zoomInButtonInsets = new Insets(2, 2, 2, 2);
            zoomInButton.setMargin(zoomInButtonInsets);
            // ImageIcon with a file name loads the image by relative path from the current working
            // directory.
            zoomInButton.setIcon(new ImageIcon("zoomIn_disabled.gif"));
            zoomInButton.setRolloverIcon(new ImageIcon("zoomIn.gif"));
            zoomInButton.setText("");
            
            if(buttonBorder == null) {
                buttonBorder = BorderFactory.createEtchedBorder();
            }
            
            zoomInButton.setBorder(buttonBorder);
            RolloverListener zoomInRoll = new RolloverListener(zoomInButton);
            zoomInButton.addMouseListener(zoomInRoll);
            zoomInButton.setAlignmentY(0.5f);
            zoomInButton.setToolTipText("Zoom In");
            zoomInButton.setText("Zoom In");
            zoomInButton.setVerticalTextPosition(JButton.BOTTOM);
            zoomInButton.setHorizontalTextPosition(JButton.CENTER);
            
            Dimension dim = zoomInButton.getPreferredSize();
            
            // Zoom out button.
            toolBar.add(zoomOutButton);
            zoomOutButton.setAction(m_ZoomOutAction);
            zoomOutButton.setRequestFocusEnabled(false);
            Insets zoomOutButtonInsets = new Insets(2, 2, 2, 2);
            zoomOutButton.setMargin(zoomOutButtonInsets);
            zoomOutButton.setIcon(new ImageIcon("zoomOut_disabled.gif"));
            zoomOutButton.setRolloverIcon(new ImageIcon("zoomOut.gif"));
            zoomOutButton.setText("");
            
            if(buttonBorder == null) {
                buttonBorder = BorderFactory.createEtchedBorder();
            }
            
            zoomOutButton.setBorder(buttonBorder);
            RolloverListener zoomOutRoll = new RolloverListener(zoomOutButton);
            zoomOutButton.addMouseListener(zoomOutRoll);
            zoomOutButton.setAlignmentY(0.5f);
            zoomOutButton.setToolTipText("Zoom Out");
            zoomOutButton.setText("Zoom Out");
            zoomOutButton.setVerticalTextPosition(JButton.BOTTOM);
            zoomOutButton.setHorizontalTextPosition(JButton.CENTER);
            
            // All buttons get the size of the largest one.
            double lHeight = Math.max(dim.getHeight(), 
              zoomOutButton.getPreferredSize().getHeight());
            double lWidth = Math.max(dim.getWidth(), 
              zoomOutButton.getPreferredSize().getWidth());
            // Worked example: preferred sizes of 60 by 40 and 70 by 38 give 70 by 40. The refresh
            // button, when present, can widen this further below.
            dim.setSize(lWidth, lHeight);
            
            toolBar.addSeparator();
            // The layout actions run the topology's align and spring layouts.
            toolBar.add(m_AlignHAction).setText("Align Horizontally");
            toolBar.add(m_AlignVAction).setText("Align Vertically");
            toolBar.add(m_SpringAction).setText("Spring Layout");
            toolBar.addSeparator();
            
            // This property is compared with the literal true, whereas the other flags are
            // compared with the HBAConstants true string; the refresh button appears only when it
            // matches.
            if(Utilities.getProperty(
              HBAConstants.getString("node_refresh_button_enable")).
              equalsIgnoreCase("true"))
            {
                refreshButton = toolBar.add(m_RefreshAction);
                buttonBorder = refreshButton.getBorder();
                refreshButton.setRequestFocusEnabled(false);
                refreshButton.setMargin(new Insets(2, 2, 2, 2));
                refreshButton.setIcon(SkinConstants.REFRESH_DISABLE_IMAGE);
                refreshButton.setRolloverIcon(SkinConstants.REFRESH_IMAGE);
                RolloverListener refreshRoll = new RolloverListener(refreshButton);
                refreshButton.addMouseListener(refreshRoll);
                refreshButton.setAlignmentY(0.5f);
                refreshButton.setText(HBAConstants.getString("refresh"));
            }
            
            if(refreshButton != null) {
                lHeight = Math.max(dim.getHeight(), 
                  refreshButton.getPreferredSize().getHeight());
                lWidth = Math.max(dim.getWidth(), 
                  refreshButton.getPreferredSize().getWidth());
                dim.setSize(lWidth, lHeight);
            }
            
            if(zoomInButton != null) {
                zoomInButton.setPreferredSize(dim);
            }
            
            if(zoomOutButton != null) {
                zoomOutButton.setPreferredSize(dim);
            }
            
            if(refreshButton != null) {
                refreshButton.setPreferredSize(dim);
            }
            
            toolBar.addSeparator();
            toolBar.add(Box.createGlue());
            
            // Clicking the logo runs a LogoAction built with the vendor home string from
            // QConstants.
            RenneMexLogo logo = new RenneMexLogo(SkinConstants.LOGO_SMALL_IMAGE);
            logo.addActionListener(
              new LogoAction(QConstants.getVendorString("vendor_home")));
            logo.setAlignmentY(0.5f);
            toolBar.add(logo);
            
            return(toolBar);
        }
        
        private class ExitListener implements ActionListener
        {
            /**
             * Requests shutdown from the main frame, the same as this control's own
             * actionPerformed.
             */
            public void actionPerformed(ActionEvent e)
            {	
        		MainFrame.instance().requestShutdown();
            }
               
        }            
        

        
        /**
         * Opens the online help only when QMSJHelp reports ready; otherwise the click does
         * nothing. The root topic comes from the configured property, or from the skin default
         * when that property is null, and is shown under the HBA tree control's tree name. A
         * failure logs and shows an error dialog.
         */
        private class ContentsListener implements ActionListener
        {
            public void actionPerformed(ActionEvent e)
            {	
                // Open html help file from the root dir node key.
                 QMSJHelp help = new QMSJHelp();
            
                if(help.isReady()) {
                
                    String root = null;

                    if((root = Utilities.getProperty(
                      HBAConstants.getString("node_config_html_root_file"))) 
                      == null) 
                    {
                        root = SkinConstants.getString(
                          HBAConstants.getString("html_root_file"));
                    }
                    
                    if(help.displayTopic(HBATreeControl.instance().getTreeName(), 
                      root)) 
                    {
                        // Launched Successfully
                    }
                    else {
                        
                        // Didn't get launched
                        Trace.warn("Unable to display topic:  " + root + ".");
                        
                        JOptionPane.showMessageDialog(MainFrame.instance(),
                          HBAConstants.getString("Topic_Not_Displayed"),
                          HBAConstants.getString("Online_Help_Topic"),
                          JOptionPane.ERROR_MESSAGE);
                        
                    }
                }
            }
        }
        
        
        /**
         * Runs topology layout 1, labelled Align Horizontally on the tool bar; AlignVAction and
         * SpringAction below do the same with layouts 2 and 3. Each action reads owner.topology
         * when it fires.
         */
        private static class AlignHAction extends AbstractAction {
            private final LaunchTreeControl owner;

            private AlignHAction(final LaunchTreeControl owner) {
                this.owner = owner;
            }
            
            public void actionPerformed(final ActionEvent e) {
          	LxLayoutManager topoLayout;
          	Topology topology = owner.topology;
          	topoLayout = topology.getTopologyLayout(1);
          	topoLayout.run();
            }
            };
            
        private static class AlignVAction extends AbstractAction {
            private final LaunchTreeControl owner;

            private AlignVAction(final LaunchTreeControl owner) {
                this.owner = owner;
            }

            public void actionPerformed(final ActionEvent e) {
          	LxLayoutManager topoLayout;
          	Topology topology = owner.topology;
          	topoLayout = topology.getTopologyLayout(2);
          	topoLayout.run();
            }
            };
                    
        private static class SpringAction extends AbstractAction {
            private final LaunchTreeControl owner;

            private SpringAction(final LaunchTreeControl owner) {
                this.owner = owner;
            }

            public void actionPerformed(final ActionEvent e) {
          	LxLayoutManager topoLayout;
          	Topology topology = owner.topology;
          	topoLayout = topology.getTopologyLayout(3);
          	topoLayout.run();
            }
        };            
            
        /**
         * Multiplies the main view's zoom by 1.5 and scales the viewport origin by the same
         * factor, keeping the top-left corner over the same graph point. The change applies only
         * while the new factor is below MAX_ZOOM_IN_FACTOR. From 1.0 the steps are 1.5, 2.25,
         * 3.375, 5.06 and 7.59; the next, 11.39, is refused, and the view stays at 7.59.
         */
        private static class ZoomInAction extends AbstractAction {
            private final LaunchTreeControl owner;

            private ZoomInAction(final LaunchTreeControl owner) {
                this.owner = owner;
            }

            public void actionPerformed(final ActionEvent e) {
                double zoomFactor = owner._view.getZoomFactor();
            	zoomFactor *= 1.5;
            	Point previousViewPoints = owner.topology.getMainViewportPoint();
            	// An int compound assignment truncates, so x = 101 becomes 151, not 151.5.
            	previousViewPoints.x *= 1.5;
            	previousViewPoints.y *= 1.5;
            	if (zoomFactor < MAX_ZOOM_IN_FACTOR) 
                {
                    owner._view.setZoomFactor(zoomFactor);
                    owner.topology.setMainViewportPoint(previousViewPoints);
                }
            }
        };
            
        /**
         * Halves the zoom and the viewport origin together; a new factor below MAX_ZOOM_OUT_FACTOR
         * is refused. From 1.0, the steps 0.5 and 0.25 are accepted and 0.125 is refused, so the
         * view stops at 0.25.
         */
        private static class ZoomOutAction extends AbstractAction {
            private final LaunchTreeControl owner;

            private ZoomOutAction(final LaunchTreeControl owner) {
                this.owner = owner;
            }

            public void actionPerformed(final ActionEvent e) {
                double zoomFactor = owner._view.getZoomFactor();
            	zoomFactor *= 0.5;
            	Point previousViewPoints = owner.topology.getMainViewportPoint();
            	previousViewPoints.x *= 0.5;
            	previousViewPoints.y *= 0.5;
            	if (zoomFactor >= MAX_ZOOM_OUT_FACTOR) {
                    owner._view.setZoomFactor(zoomFactor);
                    owner.topology.setMainViewportPoint(previousViewPoints);
                }
            }
        };
            
        /**
         * Shows a modal about box with the vendor title, a WorldInfoTabPanel inside a one-pixel
         * black border, and an OK button. show() blocks until the box is closed, either by OK
         * through CloseAction or by the close box, which disposes it.
         */
        private class HelpAboutListener implements ActionListener
        {
            public void actionPerformed(ActionEvent e)
            {
                JDialog dialog = new JDialog(MainFrame.instance(),
                  QConstants.getVendorString("about_box_title"),
                  true);
            
                dialog.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
                
                WorldInfoTabPanel worldPanel = new WorldInfoTabPanel();
            
                LineBorder border = new LineBorder(Color.black,1);
                worldPanel.setBorder(border);
            
                dialog.getContentPane().setLayout (new BorderLayout());
                dialog.getContentPane().add(worldPanel, BorderLayout.CENTER);
                
                JButton okButton = new JButton();
            
                okButton.setAction(new CloseAction(LaunchTreeControl.this, dialog));
                okButton.setText("OK");
            
                JPanel buttonPanel = new JPanel();
                buttonPanel.setLayout(new FlowLayout());
                buttonPanel.add(okButton);
                    
                dialog.getContentPane().add(buttonPanel, BorderLayout.SOUTH);
            
                dialog.pack();
                dialog.setResizable (false);
                dialog.setLocationRelativeTo(MainFrame.instance());
                dialog.show();
            }
        }
            
        /**
         * Hides and disposes the dialog it was built for; each about box gets its own instance.
         */
        public static class CloseAction extends AbstractAction
        {
            private JDialog m_Dialog;
                
            private final LaunchTreeControl owner;
            
            public CloseAction(final LaunchTreeControl owner, JDialog dialog)
            {
                this.owner = owner;
                m_Dialog = dialog;
            }
                
            public void actionPerformed(ActionEvent e)
            {
                m_Dialog.setVisible(false);
                m_Dialog.dispose();
            }
        }	
        
        /**
         * Starts with a single space so the label keeps the height of one text line while it has
         * nothing to show.
         */
        private JLabel createStatusBar()
        {
        	JLabel statusBar = new JLabel(" ");
        	Border border = new EtchedBorder();
        	statusBar.setBorder( border );

        	return( statusBar );
        }

        /**
         * Returns a handle to the tree used by the tree control. Your application will 
         * be responsible for fleshing out this functionality.
         * 
         * @return	           a handle to the tree used by the tree control.
         */
         public JTree getTree()
         {
    		return (JTree)null;
         }

         /**
          * Returns the name of the tree.
          * 
          * @return	           a string representing the tree name.
          */
	   	 public String getTreeName()
	   	 {
	   	    return (HBAConstants.getString("HBATreeName"));
	   	 }

		/**
         * Returns a string holding the applications name.
         * 
         * @return	           a string holding the applications name.
         */
	   	 public String getApplicationTitle()
	   	 {
            
          // The title is the common application title followed by either the demo name or the full
          // launcher name from the vendor strings.
          if(bIsDemoVersion) {
            
             return new String(QConstants.getString("Application_Title_SANsurfer") +
               QConstants.getVendorString("LauncherAppNameDemo")); 
		  } else {
	   	      return new String(QConstants.getString("Application_Title_SANsurfer") +
                QConstants.getVendorString("HBAAppName")); 
    }
         }
        
        /**
         * Returns a tool bar component to be inserted into the appropriate position
         * of the main window tool bar. Use of the <code>getToolBar</code> method 
         * implies that the tree control application has some tool bar options that 
         * the used wants to have quick access to.
         * 
         * @return	           a tool bar component to be inserted into the appropriate 
         * 	                   position of the main window tool bar.
         */
	   	 public JToolBar getToolBar()
	   	 {
	   	    return(m_ToolBar);
	   	 }

         /**
          * Returns a menu bar (not a menu) to be inserted into the appropriate position
          * of the main window menu bar. Use of the <code>getMenuBar</code> method 
          * implies that the tree control application has some menu options that the used 
          * wants to have quick access to.
          * 
          * @return	           a menu bar (not a menu) to be inserted into the appropriate 
          * 	                   position of the main window menu bar.
          */
	   	 public JMenuBar getMenuBar()
	   	 {
	   	    return(m_MenuBar);
	   	 }

		/**
         * Returns a label component to be added to the status bar for the control. 
         * Implements the feature of having a status bar specific to the control.
         * 
         * @return	           a label component to be added to the status bar for the control.
        */
        public JComponent getStatusBar()
		{
            return(m_StatusBar);
		}

        /**
         * Must be called before updateTarget, which places the topology panes in the right side of
         * this split pane.
         */
        public void setTarget(JSplitPane jsp) {
            
            m_SplitPane = jsp;
        }
        
	    /**
	     * When a topology exists, builds the main layout into the target split pane: a Physical
	     * View tab on top, and below it the information panel beside the docked overview, with
	     * dividers at 350 and 450 pixels. Whatever the topology state, it then puts m_Area, the
	     * response dump, into a fresh scroll pane in the 400 by 600 debug dialog and shows it.
	     */
	    public void updateTarget() {
	        
	        m_ScrollPane = new JScrollPane(m_Area);

	        if(topology != null) {
	            System.out.println("LaunchTreeControl: updateTarget() called.");

	            m_TabbedPaneMainTopology.add("Physical View", topology);

				m_SplitPaneTopology.setTopComponent(m_TabbedPaneMainTopology);
				m_SplitPaneSubTopology.setLeftComponent(topology.getInformationPanel());
				m_SplitPaneSubTopology.setRightComponent(panelSubInner2);
				m_SplitPaneTopology.setBottomComponent(m_SplitPaneSubTopology);
				m_SplitPaneTopology.setOneTouchExpandable(true);
				m_SplitPaneSubTopology.setOneTouchExpandable(true);
				m_SplitPaneTopology.setDividerLocation(350);
				m_SplitPaneSubTopology.setDividerLocation(450);
				m_SplitPane.setRightComponent(m_SplitPaneTopology);
            }
            
    	    // The same m_Area is shown each time, and its text grows across all hosts and scans.
    	    m_DebugDialog.getContentPane().add(m_ScrollPane);
    	    m_DebugDialog.setSize(400, 600);
    	    if(bIsDemoVersion) {
    	         m_DebugDialog.setTitle("SANsurfer Launcher Struct Information: DEMO Version (w/Dummy data)");
    	    } else {
    	    m_DebugDialog.setTitle("SANsurfer Launcher Struct Information");
	        }
    	    m_DebugDialog.show();
        }

        public void shutdown()
        {
        }
        
        /**
         * Always reports ready, so this control never delays shutdown.
         */
        public boolean isShutdownReady() {
            
            return(true);
        }
        
        public CommandInterpreter getCommandInterpreter() {

     		return this;
        }
 
        /**
         * Splits the command on spaces, passes the words to setCommandLine and always returns
         * true. StringTokenizer skips runs of delimiters, so a with two spaces then b gives the
         * two arguments a and b, and an empty command gives an empty array.
         */
        public boolean processCommand(String command) 
        {
            // Parse and process commands.
            // Take 1-n arguments and pass to setCommandLine() method
            StringTokenizer st = new StringTokenizer( command," ",false);
            // countTokens is taken before the loop, so the array exactly fits the tokens read.
            String[] args = new String[st.countTokens()];

            int index = 0;
            while (st.hasMoreTokens()) {
                args[index++] = st.nextToken();
            }
 			setCommandLine( new CommandLine(args) );

            return true;
	     }
 
         /**
          * The constructor and processCommand both end here, so neither start-up arguments nor sub
          * commands change any state.
          */
         public void setCommandLine(CommandLine cmd) 
         {
            // The launcher takes no command line arguments; only log that.
            Trace.traceAt(Trace.LEVEL_LOW,
              "No command line parameters specified.");
        }
        
        /**
         * Returns the live table itself, so changes made by the caller are seen by this control.
         */
        public Hashtable getObjectToNodeHash() {
        
            return(m_ObjectToNodeHash);
        }
        /**
         * Serves the File menu's Exit item, the only menu item that uses this control as its
         * listener.
         */
        public void actionPerformed(ActionEvent e) {

            // Event for sub command to exit.
            MainFrame.instance().requestShutdown();
        }
        
        /**
         * For this control, start-up consists only of starting the alarm server.
         */
        public void startup() {
            startAlarmServer();
        }
        /**
         * Toggles broadcasting from the Settings check box and stores the choice in the broadcast
         * property, which hostFound reads on every discovery. Switching on detaches this control
         * from the current broadcaster, then starts either a new HostBroadcast with this control
         * as listener in full mode, or a new HostBroadcastTest in demo mode. Switching off
         * interrupts the mode's thread object if it is alive. Setting the property to false also
         * makes hostFound ignore any later reports.
         */
        private class BroadcastListener implements ActionListener {
            
            LaunchTreeControl m_Control = null;
            public BroadcastListener(LaunchTreeControl control) {
                    m_Control = control;
                 
                }
            public void actionPerformed(final ActionEvent e) {
                
                if(menuSettingsBroadcastItem.isSelected()) {
                    // Start Broadcasting.
                    if(m_Broadcast != null) {
                        // Detaching first means the previous broadcaster, even if still running,
                        // no longer reaches hostFound.
                        m_Broadcast.removeHostListener(m_Control);
                    } 
                    if(bIsDemoVersion) {
                        m_BroadcastTest = new HostBroadcastTest();
            		    m_BroadcastTest.start();
            		} else {
            		    m_Broadcast = new HostBroadcast();
            		    m_Broadcast.addHostListener(m_Control);
            		    m_Broadcast.start();
                    }
                    Utilities.setProperty(Broadcast.BROADCAST_ENABLE_KEY, 
                      HBAConstants.getString("true"));
                    
                }
                else {
                    // Stop Broadcasting.
                    if(bIsDemoVersion) {
                        // interrupt only sets the thread's interrupt status; how the thread stops
                        // is up to its own code. The object is kept until the next switch-on
                        // replaces it.
                        if(m_BroadcastTest.isAlive()) {
                            m_BroadcastTest.interrupt();
                        }
                    } else {
        		        if(m_Broadcast.isAlive()) {
        			        m_Broadcast.interrupt();
    			        }
                    }
                    Utilities.setProperty(Broadcast.BROADCAST_ENABLE_KEY, 
                      HBAConstants.getString("false"));
                }    
            }
        }

        /**
         * Shows the given connection dialog only after the main frame is visible and the splash
         * window is gone, polling every 500 ms. The dialog is centred on the main frame and
         * brought to the front. Interruptions during the wait are ignored, and polling goes on.
         */
        private class ConnectRunnable implements Runnable {

            HBAConnectionDialog m_HbaConnect = null;

            public ConnectRunnable(HBAConnectionDialog hbaConnect) {
                m_HbaConnect = hbaConnect;
            }

            public void run() {

                m_HbaConnect.setLocationRelativeTo(MainFrame.instance());

                // Wait until the main frame is up and the splash is gone.
                while(!MainFrame.instance().isVisible() || 
                  SplashWindow.instance().isVisible()) 
                {
                    try {
                        Thread.sleep(500);
                    }
                    catch(Exception ex) {
                    }
                }

                m_HbaConnect.setVisible(true);
                m_HbaConnect.toFront();
            }
        }

        /**
         * Starts the manager program found in HBApathValue. The static path is read again on each
         * click, so a value set after this listener was built is still used. A backslash is added
         * only when missing, so both C:\Tools and C:\Tools\ give C:\Tools\ followed by the program
         * name. A missing folder or program shows a warning; otherwise the path is normalised with
         * the Utilities separator helpers, quoted and run.
         */
        private class LaunchHBAMgrListener implements ActionListener{

    	    String installedPath =  HBApathValue ;
    	    final String HBAManagerFileName = "SANsurfer.exe";
    	    String originalPath = null;
    	
            public void actionPerformed(final ActionEvent e)
            {	
		installedPath =  HBApathValue ;
		System.out.println( "HBA Manager: installedPath is: "+installedPath);
    	    	
    		if ( installedPath != null )
    		{
    			installedPath += (installedPath.endsWith( "\\" )) ? HBAManagerFileName : "\\"+HBAManagerFileName;
    			if ( !(new File( installedPath ).exists()) )
    			{
    				installedPath = null;
    			}
    		}
    		originalPath = installedPath;
    	    if ( originalPath == null )
    	    {
    			JOptionPane.showMessageDialog(MainFrame.instance(),
    				  "SANsurfer FC HBA Manager could not be found.", "Application Not Found",
    				  JOptionPane.WARNING_MESSAGE);
    	    }
    	    else
    	    {
    			String cmdPath = Utilities.removePathSeperator( originalPath );
    			cmdPath = "\"" + Utilities.addPathSeperator( cmdPath ) + "\" ";
    		    Utilities.run( cmdPath );
    		}
            }
        }
    
        /**
         * Same lookup as the previous listener, in the same install folder but for a second
         * program; its command line gets an extra login argument after the quoted path.
         */
        private class LaunchBoxMgrListener implements ActionListener{

    	    String installedPath =  HBApathValue ;
    	    final String SwitchManagerFileName = "SANsurfer_Performance_Viewer.exe";
    	    String originalPath = null;
    	
            public void actionPerformed(final ActionEvent e)
            {	
    	    	installedPath =  HBApathValue ;
    	    	System.out.println("Switch Manager: installedPath is: "+installedPath);
    	    	
    			if ( installedPath != null )
    			{
    				installedPath += (installedPath.endsWith( "\\" )) ? SwitchManagerFileName : "\\"+SwitchManagerFileName;
    				if ( !(new File( installedPath ).exists()) )
    				{
    					installedPath = null;
    				}
    			}
    			originalPath = installedPath;
    		    if ( originalPath == null )
    		    {
    	    		JOptionPane.showMessageDialog(MainFrame.instance(),
    	    				  "SANsurfer Switch Manager could not be found.", "Application Not Found",
    	    				  JOptionPane.WARNING_MESSAGE);
    			}
    	        else
    			{
    				String cmdPath = Utilities.removePathSeperator( originalPath );
    				cmdPath = "\"" + Utilities.addPathSeperator( cmdPath ) + "\" -Dlogin=admin";
    			    Utilities.run( cmdPath );
    	    	}
            }
        }

        /**
         * Same lookup again, with VDSpathValue as the folder and no extra argument.
         */
        private class LaunchVDSMgrListener implements ActionListener{

        	String installedPath =  VDSpathValue;
        	final String VDSManagerFileName = "RenneMexVDSApp.exe";			  	
        	String originalPath = null;
        	
                public void actionPerformed(final ActionEvent e)
                {
					installedPath =  VDSpathValue;
        	    							
					if ( installedPath != null )
					{
						installedPath += (installedPath.endsWith( "\\" )) ? VDSManagerFileName : "\\"+VDSManagerFileName;
						
						if ( !(new File( installedPath ).exists()) )
						{
							installedPath = null;
						}
					}
					originalPath = installedPath;
        	    							
					if ( originalPath == null )
					{
						JOptionPane.showMessageDialog(MainFrame.instance(),
							  "SANsurfer Express could not be found.", "Application Not Found",
							  JOptionPane.WARNING_MESSAGE);
					}
        	    	else
        			{
						String cmdPath = Utilities.removePathSeperator( originalPath );
						cmdPath = "\"" + Utilities.addPathSeperator( cmdPath ) + "\" ";
        	            Utilities.run( cmdPath );
        					}
        		    } 
                }

        /**
         * Turns tooltips on the topology's main view on or off to match the check box, each time
         * it is clicked.
         */
        private class ToolTipListener implements ActionListener
        {
            
            public void actionPerformed(final ActionEvent e)
            {
                        ExtLxView _mainView = topology.getMainView();
                        
                        if(menuSettingsToolTipItem.isSelected())
                        {
                          _mainView.setToolTip(true);
                        }else
                        {
                          _mainView.setToolTip(false);
                        }
            }
        }
    
        private class AutoRefreshListener implements ActionListener
        {
            public void actionPerformed(final ActionEvent e)
            {
                if(menuSettingsAutoRefreshItem.isSelected())
                {
                }
            }    
        }
    
        /**
         * Passes the check box state to the topology as its click-center setting.
         */
        private class ClickCenterListener implements ActionListener
        {
                public void actionPerformed(final ActionEvent e)
                {
                  if(menuSettingsClickCenterItem.isSelected()){
                      topology.setClickCenter(true);
                  }else
                  {
                      topology.setClickCenter(false);
                  }
    		    }
        }
        
        
        /**
         * Posts a request of type 25 with a new RefreshConfigurationParams to every host in the
         * connection list through that host's ComThread, and receives the results itself rather
         * than through the control. Success here needs only a zero error code; otherwise the error
         * code and any missing output object are logged. An empty host list posts nothing, and the
         * response path only logs.
         */
        private static class RefreshAction extends AbstractAction implements ComResponse {

            private final LaunchTreeControl owner;          
            
            public RefreshAction(final LaunchTreeControl owner) {
                
                // The refresh string serves as both the action name and its tooltip, so the button
                // built from this action shows that text.
                super(HBAConstants.getString("refresh"));
                this.owner = owner;
                putValue(Action.SHORT_DESCRIPTION,  HBAConstants.getString("refresh"));
            }
            
            public void actionPerformed (ActionEvent e) {
            
                RefreshConfigurationParams params = new RefreshConfigurationParams();
            
                Host[] hosts = owner.m_Connections.getHostList();

                for(int i = 0; i < hosts.length; i++) {

                    // Each host gets its own Com, because each request travels on that host's
                    // thread; all of them share one params object.
                    Com com = new Com(this, 25, 
                      2, params);

                    ComThread thread = hosts[i].getCOM();

                    thread.postRequest(com);
                }
            }
            
            public void response(Com com) {

                if(com.getErrorCode() == 0) {

                    Trace.warn("Refresh Completed.");
                }
                else {

        			if(com.getErrorCode() != 0) {
        				Trace.warn("Com request " + com.getRequest() + 
                          " Failed with error code:  " + 
                          com.getErrorCode() + ".");
        			}

        			if(com.getOutputObject() == null) {
        				Trace.warn("Com request " + com.getRequest() + 
                          " Failed with no data returned.");
        			}
                }    
            }
        }    
    
    
    }
