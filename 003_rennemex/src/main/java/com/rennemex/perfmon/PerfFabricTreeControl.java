/*
 * Builds and drives the performance-monitoring window. The left side of a split pane holds a JTree
 * of fabrics, their switches and ports, and the right side holds a desktop of graph frames, with a
 * menu bar, toolbar and status bar around them. Fabric list, fabric and chassis events from the
 * device model become Runnables queued on the Swing event thread, and these add or remove tree
 * nodes and retitle graphs. Selecting a node rebuilds the menus, updates which actions are enabled
 * and, for switch or port nodes, opens graphs through showGraph. Open graph frames live in
 * graphList, which the tiling, cascading, closing and fabric-removal code all read and change.
 * InternalFrameManager feeds frame activation back into the tree selection, and setTarget must
 * place the desktop into a split pane before updateTarget runs.
 */
package com.rennemex.perfmon;

import com.rennemex.device.fcfabric.Chassis;
import com.rennemex.device.fcfabric.Director;
import com.rennemex.device.fcfabric.FCPort;
import com.rennemex.device.fcfabric.Fabric;
import com.rennemex.device.fcfabric.FabricList;
import com.rennemex.device.fcfabric.FabricUtilities;
import com.rennemex.device.fcfabric.Sanbox2;
import com.rennemex.device.fcfabric.WorldWideName;
import com.rennemex.device.fcfabric.event.ChassisEvent;
import com.rennemex.device.fcfabric.event.ChassisEventListener;
import com.rennemex.device.fcfabric.event.FabricEvent;
import com.rennemex.device.fcfabric.event.FabricEventListener;
import com.rennemex.device.fcfabric.event.FabricListEvent;
import com.rennemex.device.fcfabric.event.FabricListEventListener;
import com.rennemex.qms.fabric.PopupDialog;
import com.rennemex.ui.GenericFileFilter;
import com.rennemex.ui.MainFrame;
import com.rennemex.ui.QFileChooser;
import com.rennemex.ui.tools.TreeControl;
import com.rennemex.util.CertificateChecker;
import com.rennemex.util.CommandInterpreter;
import com.rennemex.util.FinalizerPriority;
import com.rennemex.util.QHelpUtilities;
import com.rennemex.util.QMSJHelp;
import com.rennemex.util.StringUtilities;
import com.rennemex.util.Trace;
import com.rennemex.util.Utilities;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.beans.PropertyVetoException;
import java.io.File;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.security.cert.X509Certificate;
import java.util.Arrays;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.Box;
import javax.swing.DefaultDesktopManager;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDesktopPane;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.JToolBar;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.ToolTipManager;
import javax.swing.border.EmptyBorder;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

/**
 * The receiveEvent overloads can be called from model threads, so apart from repaints and the 328
 * popup they only queue tree work with SwingUtilities.invokeLater. The single instance comes from
 * instance().
 */
public class PerfFabricTreeControl
    implements TreeControl,
               FabricEventListener,
               FabricListEventListener,
               ChassisEventListener,
               TreeSelectionListener,
               CertificateChecker
{
	/**
	 * Set by setDebug while the constructor runs; when true, createDefaultMenuBarItems2 adds a
	 * Debug menu ahead of Help.
	 */
	public static boolean DEBUG;

	/**
	 * The PerfTree bundle must exist when the class loads, because ResourceBundle.getBundle throws
	 * MissingResourceException for a missing bundle; a missing key is turned into null by
	 * getResource instead.
	 */
	private final static ResourceBundle resources = ResourceBundle.getBundle("PerfTree");

	/**
	 * Optional companyId bundle handed to WorldWideName.setVendors; it stays null when the bundle
	 * cannot be found.
	 */
	private static ResourceBundle vendors;

	// UI stuff
	private String applicationName = VendorProperties.getApplicationName();
	/**
	 * Appended to applicationName in getApplicationTitle; nothing in this class assigns it again,
	 * so the title equals the application name.
	 */
	private String viewName = "";
    private JTree tree;
    private DefaultTreeModel treeModel;
    /**
     * Root label from tree.rootName; the root itself is hidden by setRootVisible(false), so only
     * its children show.
     */
    private String treeName = getResource("tree.rootName");
    private JSplitPane splitPane;

	// Status bar

	private JPanel statusBar;
	/**
	 * Label on the west side of statusBar; setStatusBarText writes into whatever label this field
	 * currently refers to.
	 */
	private JLabel statusBarLabel;

	private final static int TIMER_DELAY = 5000;
    private final static int MAX_FABRICS = 8;
    private final static String BUTTON_FONT_NAME = "dialog.bold";
    /**
     * Bold 14-point Dialog font created in the constructor; it stays null until instance() first
     * runs, or if creating it raises InternalError.
     */
    public static Font titleFont;

	// Menu bar
	private JMenuBar menuBar;
    /**
     * Components that rebuildToolBar places on the toolbar, in this order, ahead of any extra
     * items.
     */
    private Vector defaultToolBarItems = new Vector();
    /**
     * Default JMenus, recreated by createDefaultMenuBarItems on every menu-bar rebuild and placed
     * before extension menus.
     */
    private Vector defaultMenuBarItems = new Vector();
    /**
     * Trailing menus (Debug when enabled, then Help), recreated by createDefaultMenuBarItems2 and
     * placed after all others.
     */
    private Vector defaultMenuBarItems2 = new Vector();
    private JToolBar toolBar = new JToolBar();
    private QMSJHelp hlp = new QMSJHelp();

    // Actions
    private AddFabricAction addFabricAction = new AddFabricAction(this);
    /**
     * The Fabric menu uses addFabricAction and removeFabricAction. The toolbar buttons wrap
     * separate action objects, so checkSelected must enable or disable each action and its button
     * separately.
     */
    private RemoveFabricAction removeFabricAction = new RemoveFabricAction(this);
    private TileVerticallyDesktopAction tileVertDesktopAction = new TileVerticallyDesktopAction(this);
    private TileHorizontallyDesktopAction tileHorzDesktopAction = new TileHorizontallyDesktopAction(this);
    private CascadeDesktopAction cascadeDesktopAction = new CascadeDesktopAction(this);
    private CloseAllGraphsAction closeAllGraphsAction = new CloseAllGraphsAction(this);
    /**
     * checkSelected enables this only while a type 1 node is selected; type 1 is the type
     * AddFabricRunnable gives fabric nodes.
     */
    private RediscoverTopologyAction rediscoverTopologyAction = new RediscoverTopologyAction(this);
    private SetPollingAction setPollingAction = new SetPollingAction(this);

    // Buttons
    private JButton addFabricButton;
    private JButton removeFabricButton;

    private static final String TOPOLOGY_PANEL = "Topology Panel";
    private static final String FACEPLATE_PANEL = "Faceplate Panel";
    private static final String PORT_GRAPH_PANEL = "Port Graph Panel";
    private static final String BLANK_PANEL = "Blank Panel";

    /**
     * Desktop manager for the graph frames. setTarget and updateTarget replace it with a fresh
     * instance installed on desktopPane, and the tile and cascade code calls its endResizingFrame
     * so each graph adapts to its new bounds.
     */
    private InternalFrameManager ifMgr = new InternalFrameManager(this);
    private GraphInternalFrame graphIntFrame;
    private JPanel blankPanel = new JPanel();
    /**
     * Holds the graph frames; it becomes the right component of whatever split pane setTarget
     * receives.
     */
    private JDesktopPane desktopPane;

    /**
     * Open GraphInternalFrame objects in creation order. showGraph appends,
     * InternalFrameManager.closeFrame removes one entry per close and removeFabric clears the
     * whole list. getDefaultGraphLocation places each new frame relative to the last element.
     */
    private Vector graphList = new Vector();
    /**
     * GraphOption entries given to each new graph. The list starts with one default option and is
     * replaced by the options dialog's vector whenever that dialog exists and a port graph opens.
     */
    private Vector graphOptions = new Vector();

    // Data
    private FabricList fabricList;

    private static PerfFabricTreeControl fabricTreeControl;

    // dialogs
    private NewFabricDialog newFabricDialog;
    private GraphOptionsDialog graphOptionsDialog;
    private PollingFreqDialog pollingFreqDialog;
    private HelpAboutDialog helpAboutDialog;

	/**
	 * Created on first use by getFileChooser.
	 */
	private QFileChooser fileChooser;
	private SwitchActivationListener switchActivationListener;
	/**
	 * Set to true by removeFabric once a fabric has been removed; nothing in this class sets it
	 * back.
	 */
	private boolean fabricRemoved;
	/**
	 * Last interval applied through setPerfMonPollingInterval; it changes only when at least one
	 * fabric is loaded.
	 */
	private int perfMonPollingInterval = 1;

	/**
	 * The constructor is private, so instance() is the only way to create the control. Order
	 * matters here: setDebug runs before createDefaultMenuBarItems2 reads DEBUG, the tree exists
	 * before createDefaultMenuBarItems calls getSelectedNode, and the fabric list listener is
	 * added only after the widgets its handlers touch have been built.
	 */
	private PerfFabricTreeControl() {

        try {
            // If creating the font raises InternalError, the message is printed and titleFont
            // stays null.
            titleFont = new Font("Dialog", Font.BOLD, 14);
        }
        catch ( InternalError intError) {
		    String strMessage = intError.getMessage();
		    if  (intError != null) {
			    System.err.println(strMessage);
		    }
        }

        setDebug();
	    // set the finalizer priority from the resources, if configured
        String priority = getResource("Finalizer.Priority");
        // Finalizer.Priority is optional. When it is present it must parse as an int, or
        // Integer.parseInt throws NumberFormatException out of the constructor.
        if (priority != null) {
            FinalizerPriority.set(Integer.parseInt(priority));
        }
    	try {
    	    // A missing companyId bundle is swallowed, so vendors keeps its previous value, which
    	    // is null on the first construction.
    	    vendors = ResourceBundle.getBundle("companyId");
    	}
    	catch (MissingResourceException mre) {
	    }
    	WorldWideName.setVendors(vendors);

        // Build the fabric tree
        SanSurferTreeNode rootNode = new SanSurferTreeNode(treeName, 0);
        treeModel = new DefaultTreeModel(rootNode);
        // The tooltip is the hovered node's getTip(). Over empty space getRowForLocation returns
        // -1, and returning null shows no tooltip.
        tree = new JTree(treeModel) {
            public String getToolTipText(MouseEvent evt) {
                if (getRowForLocation(evt.getX(), evt.getY()) == -1) {
                    return null;
                }
                TreePath curPath = getPathForLocation(evt.getX(), evt.getY());
                SanSurferTreeNode node = (SanSurferTreeNode) curPath.getLastPathComponent();
                return node.getTip();
            }
        };
        tree.setCellRenderer(new SanSurferTreeNodeRenderer());
        tree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
        tree.addTreeSelectionListener(this);
        tree.setShowsRootHandles(true);
        // With the root hidden and root handles shown, fabric nodes appear as the top level with
        // expand handles.
        tree.setRootVisible(false);
        // A JTree shows per-node tooltips only after it is registered with the shared
        // ToolTipManager.
        ToolTipManager.sharedInstance().registerComponent(tree);

        // build the graph desktop
        desktopPane = new JDesktopPane();

        // Toolbar setup
        addFabricButton = new JButton(new AddFabricAction(this, getResource("toolbar.addFabric"),
            "NewFabric24Disabled.gif"));
        // Each button wraps its own action showing the disabled-look icon, and the plain icon
        // serves as the rollover icon.
        addFabricButton.setToolTipText(getResource("toolbar.addFabricToolTip"));
        addFabricButton.setRolloverIcon(new ImageIcon(SbmUtilities.getImage("NewFabric24.gif")));
        SbmUtilities.setButtonParameters(addFabricButton);
        defaultToolBarItems.add(addFabricButton);

        removeFabricButton = new JButton(new RemoveFabricAction(this, getResource("toolbar.remove"),
            "RemoveFabric24Disabled.gif"));
	    removeFabricButton.setToolTipText(getResource("toolbar.removeFabricToolTip"));
	    removeFabricButton.setRolloverIcon(new ImageIcon(SbmUtilities.getImage("RemoveFabric24.gif")));
        SbmUtilities.setButtonParameters(removeFabricButton);
        defaultToolBarItems.add(removeFabricButton);

        // true adds trailing glue so the buttons stay at the left edge.
        rebuildToolBar(true);

        // Menu bar setup
        menuBar = new JMenuBar();
        createDefaultMenuBarItems();
        createDefaultMenuBarItems2();
        // null means no extra menus. rebuildMenuBar recreates the default menus itself, so the two
        // calls above only seed the vectors.
        rebuildMenuBar(null);

        // Status bar setup
        statusBar = new JPanel();
        statusBarLabel = new JLabel(applicationName);
        statusBar.setLayout(new BorderLayout());
        statusBar.add(statusBarLabel, BorderLayout.WEST);

        // model data and event handling code
        fabricList = FabricList.getInstance();
        // From here on, list events can arrive; their handlers queue work that uses the tree and
        // desktop built above.
        fabricList.addEventListener(this);

	    // create the switch activation listener
	    switchActivationListener = new SwitchActivationListener();

        // Nothing is loaded or selected yet, so removal and rediscovery start disabled;
        // checkSelected recomputes them after every selection change.
        removeFabricAction.setEnabled(false);
        removeFabricButton.setEnabled(false);
	    rediscoverTopologyAction.setEnabled(false);

        // Set up the default graph option
	    GraphOption graphOpt = new GraphOption(1, Color.yellow);
        // One default option lets a graph open before the options dialog has ever been used.
        graphOptions.add(graphOpt);

	} // PerfFabricTreeControl


    /**
     * Creates the single instance on the first call and logs the start message only then; later
     * calls return the same object.
     */
    public static PerfFabricTreeControl instance() {
        if (fabricTreeControl == null) {
            fabricTreeControl = new PerfFabricTreeControl();
            FabricUtilities.logMessage(VendorProperties.getApplicationName() + " was started.");
        }

        return fabricTreeControl;
    }


	/**
	 * Recreates the File, Fabric, Graph and View menus with new JMenu and action objects on each
	 * call. rebuildMenuBar calls it on every rebuild because the Fabric menu's content depends on
	 * the current tree selection.
	 */
	private void createDefaultMenuBarItems() {
		// create the menu bar components
		JMenu fileMenu = new JMenu(getResource("menu.file"));
		JMenu fabricMenu = new JMenu(getResource("menu.fabric"));
		JMenu graphMenu = new JMenu(getResource("menu.graph"));
		JMenu viewMenu = new JMenu(getResource("menu.view"));


		// Cleared first so repeated rebuilds do not pile up menus.
		defaultMenuBarItems.removeAllElements();

		defaultMenuBarItems.add(fileMenu);
		// Preferences
		fileMenu.add(new UserPreferencesAction(this)).setMnemonic('P');
		// Exit
		fileMenu.add(new ExitAction(this)).setMnemonic('x');
		fileMenu.setMnemonic('F');

		defaultMenuBarItems.add(fabricMenu);
        // Add Fabric
        fabricMenu.add(addFabricAction).setMnemonic('A');
        // Remove Fabric
        fabricMenu.add(removeFabricAction).setMnemonic('R');
        // Topology Rediscover
        SanSurferTreeNode node = getSelectedNode();
        // Rediscover appears only when the selected node has type 1, the type given to fabric
        // nodes.
        if ((node != null)&&(node.getNodeType() == 1)) {
            fabricMenu.addSeparator();
            fabricMenu.add(rediscoverTopologyAction).setMnemonic('d');
        }
		fabricMenu.setMnemonic('F');

		defaultMenuBarItems.add(graphMenu);
        // Graph Options
        graphMenu.add(new GraphOptionsAction(this)).setMnemonic('O');
	graphMenu.addSeparator();
        // Set Polling
        graphMenu.add(new SetPollingAction(this)).setMnemonic('P');


		defaultMenuBarItems.add(viewMenu);
        // Tile Vert
        viewMenu.add(new TileVerticallyDesktopAction(this)).setMnemonic('T');
        // Tile Horz
        viewMenu.add(new TileHorizontallyDesktopAction(this)).setMnemonic('H');
         // Cascade
        viewMenu.add(new CascadeDesktopAction(this)).setMnemonic('C');
	viewMenu.addSeparator();
        // Refresh
        viewMenu.add(new RefreshAction(this)).setMnemonic('R');
        // Close All Graphs
        viewMenu.add(new CloseAllGraphsAction(this)).setMnemonic('A');


		graphMenu.setMnemonic('G');
		viewMenu.setMnemonic('V');



	} // createDefaultMenuBarItems


	/**
	 * Builds the trailing menus. The Debug menu exists only when DEBUG is true, so setDebug must
	 * have run before this.
	 */
	private void createDefaultMenuBarItems2() {
		// create the menu bar components
		JMenu helpMenu = new JMenu(getResource("menu.help"));

		defaultMenuBarItems2.removeAllElements();

		if (DEBUG) {
			JMenu debugMenu = new JMenu("Debug");
			defaultMenuBarItems2.add(debugMenu);
			debugMenu.add(new DebugAction(this));
		}

		defaultMenuBarItems2.add(helpMenu);
		helpMenu.add(new HelpAction(this)).setMnemonic('H');
		helpMenu.add(new HelpAboutAction(this)).setMnemonic('A');


		helpMenu.setMnemonic('H');


	} // createDefaultMenuBarItems2



    /**
     * This control supplies no command interpreter and always returns null.
     */
    public CommandInterpreter getCommandInterpreter() {
        return null;
    }


	/**
	 * A missing key yields null rather than an exception, so menu labels, tooltips and messages
	 * built from absent keys receive null.
	 */
	public static String getResource(String key) {
		try {
			return resources.getString(key);
		} catch (MissingResourceException mre) {
			return null;
		}
	} // getResource


	/**
	 * Built once, with default.fab preselected and a filter on the fab extension whose description
	 * comes from resources.
	 */
	private QFileChooser getFileChooser() {
		if (fileChooser == null) {
			fileChooser = new QFileChooser();
			fileChooser.setSelectedFile(new File("default.fab"));

			String fabricFileDocDesc = getResource("PerfFabricTreeControl.fabricFileDescription");
			GenericFileFilter filter = new GenericFileFilter("fab", fabricFileDocDesc);
			fileChooser.addChoosableFileFilter(filter);
		}
		return fileChooser;
	} // getFileChooser


	/**
	 * Returns the last node of the selection path, or null when nothing is selected. The selection
	 * mode is single, so there is at most one node.
	 */
	private SanSurferTreeNode getSelectedNode() {
		SanSurferTreeNode node = null;
		TreePath curPath = tree.getSelectionPath();
		if (curPath != null) {
			node = (SanSurferTreeNode) curPath.getLastPathComponent();
		}
		return node;
	}


	/**
	 * Recomputes enabled states after anything that can change the fabric list or the selection.
	 * Add is on only when no fabric is loaded and Remove only when at least one is, whatever is
	 * selected; the selection decides only Rediscover, which needs a type 1 node. Example: with
	 * one fabric loaded and its node selected, Add is off and Remove and Rediscover are on;
	 * selecting a port node of that fabric turns Rediscover off.
	 */
	private void checkSelected() {
		SanSurferTreeNode node = getSelectedNode();
		boolean hasFabric = false;
		boolean hasSwitch = false;
		boolean hasPort = false;
		if (node != null) {
				switch (node.getNodeType()) {
					case 0:
						hasFabric = true;
						break;

					case 1:
						hasSwitch = true;
						break;

					case 2:
					case 3:
					case 4:
					case 13:
					case 15:
					case 16:
					case 17:
					case 18:
					case 19:
					case 20:
					case 99:
						hasPort = true;
						hasFabric = true;
						break;

					case 5:
						hasFabric = true;
						break;

					default:
						break;
				}

		} // if

        addFabricAction.setEnabled(fabricList.size() > 0 ? false : true);
        addFabricButton.setEnabled(fabricList.size() > 0 ? false : true);
        removeFabricAction.setEnabled(fabricList.size() > 0 ? true : false);
        removeFabricButton.setEnabled(fabricList.size() > 0 ? true : false);
        rediscoverTopologyAction.setEnabled(hasSwitch);
	} // checkSelected


	/**
	* resetGraphColors()
	* Sets the colors of each graph to the passed in colors.
	* This allows the user to change the color of a graph line and have
	* it match an existing graph.
	*/
	public void resetGraphColors( Vector vecColors) {
		// A null vector is ignored; otherwise every open graph's grapher receives the same vector.
		if (vecColors == null) {
			return ;
		} // if
		GraphInternalFrame grapher;
		if (graphList != null ) {
			int iTotalGrapher = graphList.size();
			for  (int i = 0; i < iTotalGrapher; i++) {
				grapher = (GraphInternalFrame)graphList.elementAt(i);
				grapher.getGrapher().resetGraphColors(vecColors);
			} // for i
		} // if
	} // resetGraphColors


	/**
	 * DEBUG becomes true only when the resource equals true ignoring case; a missing key leaves it
	 * false.
	 */
	private void setDebug() {
    	DEBUG = false;
    	String sDebug = getResource("DEBUG");
    	if (sDebug != null) {
        	sDebug = sDebug.toLowerCase();
        	DEBUG = sDebug.equals("true");
    	}
	}


    // Actions

    static class ExitAction extends AbstractAction {
    	private final PerfFabricTreeControl control;
    	 public ExitAction(PerfFabricTreeControl cp) {
            super(getResource("menu.file.exit"));
            this.control = cp;
        }

        /**
         * The action only asks MainFrame to shut down and does not stop the process itself.
         */
        public void actionPerformed(ActionEvent e) {
            MainFrame.instance().requestShutdown();
        }
    }


    static class UserPreferencesAction extends AbstractAction {
    	private final PerfFabricTreeControl control;
    	 public UserPreferencesAction(PerfFabricTreeControl cp) {
            super(getResource("menu.file.preferences"));
            this.control = cp;
        }

		/**
		 * This constructor sets an icon but no name, so a menu item built from it shows only the
		 * icon.
		 */
		public UserPreferencesAction(PerfFabricTreeControl cp, String icon) {
			this.control = cp;
			Image image = SbmUtilities.getImage(icon);
			putValue(Action.SMALL_ICON, new ImageIcon(image));
		}

        public void actionPerformed(ActionEvent e) {
			// A new modal preferences dialog is built on each use; setVisible blocks until the
			// user closes it.
			UserPreferencesDialog dialog = new UserPreferencesDialog(MainFrame.instance(), true);
			dialog.setVisible(true);
        }
    }


    static class AddFabricAction extends AbstractAction {
    	private final PerfFabricTreeControl control;
    	 public AddFabricAction(PerfFabricTreeControl cp) {
            super(getResource("menu.fabric.add"));
            this.control = cp;
        }

        /**
         * Used for the toolbar button: the text plus an icon loaded through SbmUtilities.
         */
        public AddFabricAction(PerfFabricTreeControl cp, String desc, String icon) {
            super(desc, new ImageIcon(SbmUtilities.getImage(icon)));
            this.control = cp;
        }

        public AddFabricAction(PerfFabricTreeControl cp, Image img) {
            this.control = cp;
            putValue(Action.SMALL_ICON, new ImageIcon(img));
        }

        public void actionPerformed(ActionEvent e) {
        	control.addFabric();
        }

    } // AddFabricAction


    /**
     * The dialog is built once and reused. Because it is modal, setVisible returns only after it
     * closes, and checkSelected then refreshes the enabled states.
     */
    private void addFabric() {
        if (newFabricDialog == null) {
            newFabricDialog = new NewFabricDialog(MainFrame.instance(), fabricList);
            newFabricDialog.setModal(true);
        }

        newFabricDialog.setVisible(true);
	checkSelected();
    } // addFabric


    static class RemoveFabricAction extends AbstractAction {
    	private final PerfFabricTreeControl control;
    	 public RemoveFabricAction(PerfFabricTreeControl cp) {
            super(getResource("menu.fabric.remove"));
            this.control = cp;
        }

        public RemoveFabricAction(PerfFabricTreeControl cp, String desc, String icon) {
            super(desc, new ImageIcon(SbmUtilities.getImage(icon)));
            this.control = cp;
        }

        public RemoveFabricAction(PerfFabricTreeControl cp, String desc, Image img) {
            super(desc);
            this.control = cp;
            putValue(Action.SMALL_ICON, new ImageIcon(img));
        }

        public void actionPerformed(ActionEvent e) {
            control.removeFabric();
        }
    }


    static class CloseAllGraphsAction extends AbstractAction {
    	private final PerfFabricTreeControl control;
    	 public CloseAllGraphsAction(PerfFabricTreeControl cp) {
            super(getResource("menu.view.closeAll"));
            this.control = cp;
        }

        public CloseAllGraphsAction(PerfFabricTreeControl cp, String desc, String icon) {
            super(desc, new ImageIcon(SbmUtilities.getImage(icon)));
            this.control = cp;
        }

        /**
         * Walks graphList from its last index down to 0 using a count taken before the loop,
         * disposing each frame. If closing removes a frame from graphList, as
         * InternalFrameManager.closeFrame does, the lower indexes still to visit are not shifted.
         */
        public void actionPerformed(ActionEvent e) {
            int size = control.graphList.size();
            GraphInternalFrame graphIntFrame = null;
            for ( ; size > 0; size--) {
                graphIntFrame = (GraphInternalFrame) control.graphList.get(size - 1);
                if (graphIntFrame != null) {
                    graphIntFrame.dispose();
                }
            }
        }
    } // CloseAllGraphAction


    static class GraphOptionsAction extends AbstractAction {
        private final PerfFabricTreeControl control;
        public GraphOptionsAction(PerfFabricTreeControl cp) {
            super(getResource("menu.graph.options") );
            this.control = cp;
        }

        public GraphOptionsAction(PerfFabricTreeControl cp, String label, String icon) {
            super(label, new ImageIcon(SbmUtilities.getImage(icon)));
            this.control = cp;
        }

        public void actionPerformed(ActionEvent e) {
             control.graphOptions();   
        }
    }

    static class SetPollingAction extends AbstractAction {
        private final PerfFabricTreeControl control;
        public SetPollingAction(PerfFabricTreeControl cp) {
            super(getResource("menu.graph.polling") );
            this.control = cp;
        }

        public SetPollingAction(PerfFabricTreeControl cp, String label, String icon) {
            super(label, new ImageIcon(SbmUtilities.getImage(icon)));
            this.control = cp;
        }

        public void actionPerformed(ActionEvent e) {
		// The polling dialog is built once and kept for later uses; it is modal, so setVisible
		// blocks until the user closes it.
		if (control.pollingFreqDialog == null) {
		    control.pollingFreqDialog = new PollingFreqDialog(MainFrame.instance());
		    control.pollingFreqDialog.setModal(true);
		}
		control.pollingFreqDialog.setVisible(true);
        }
    }

	static class TileVerticallyDesktopAction extends AbstractAction {
		private final PerfFabricTreeControl control;
		public TileVerticallyDesktopAction(PerfFabricTreeControl cp) {
			super(getResource("menu.graph.tileVertGraphs"));
			this.control = cp;
		} // TileVerticallyDesktopAction()


		public void actionPerformed(ActionEvent e) {
			control.tileVertical();
		} // actionPerformed
	} // TileVerticallyDesktopAction


	static class TileHorizontallyDesktopAction extends AbstractAction {
		private final PerfFabricTreeControl control;
		public TileHorizontallyDesktopAction(PerfFabricTreeControl cp) {
			super(getResource("menu.graph.tileHorzGraphs"));
            this.control = cp;
		} // TileHorizontallyDesktopAction()


		public void actionPerformed(ActionEvent e) {
			control.tileHorizontal();
		} // actionPerformed
	} // TileHorizontallyDesktopAction



	static class CascadeDesktopAction extends AbstractAction {
        private final PerfFabricTreeControl control;
		public CascadeDesktopAction(PerfFabricTreeControl cp) {
			super(getResource("menu.graph.cascadeGraphs"));
			this.control = cp;
		} // CascadeDesktopAction()

		public void actionPerformed(ActionEvent e) {
			control.cascadeGraphs();
		} // actionPerformed

     } // CascadeDesktopAction


	/**
	 * Built once and reused, so the options chosen earlier stay in the dialog, and showGraph reads
	 * them when it opens a port graph.
	 */
	private void graphOptions() {
        if (graphOptionsDialog == null) {
            graphOptionsDialog = new GraphOptionsDialog(MainFrame.instance());
            graphOptionsDialog.setModal(true);
        }
        graphOptionsDialog.setVisible(true);
    }


    /**
     * Lays every frame in graphList on a grid of equal cells covering the desktop. columns is the
     * square root of the frame count rounded up, and rows is the count divided by columns, rounded
     * up. For example, 5 graphs give a root of 2.24, so 3 columns and 2 rows; on a 900x600 desktop
     * each frame is then 300x300, placed row by row.
     */
    private void tileGraphs() {
        Dimension d = desktopPane.getSize();
        int numOpenGraphs = graphList.size();
        double rows = Math.sqrt(numOpenGraphs);
        int columns = (rows != (int) rows) ? ((int) rows) + 1 : (int) rows;
        rows = (numOpenGraphs / columns) + ((numOpenGraphs % columns != 0) ? 1 : 0);
        int column = 0, row = 0;
        int frameWidth = (int) (d.getWidth() / columns);
        int frameHeight = (int) (d.getHeight() / rows);
        GraphInternalFrame graphIntFrame = null;

        for (int i = 0; i < graphList.size(); i++) {
            graphIntFrame = (GraphInternalFrame) graphList.get(i);
            if (graphIntFrame != null) {
                graphIntFrame.setSize(frameWidth, frameHeight);
                graphIntFrame.setLocation(column * frameWidth,row * frameHeight);
                // endResizingFrame is called explicitly so the grapher's frameResize runs after
                // the size is set from code.
                ifMgr.endResizingFrame(graphIntFrame);
                ++column;
                if (column == columns) {
                    column = 0;
                    row++;
                }
            }
        }
        desktopPane.validate();
    }


    /**
     * Stacks every layer-0 frame at 300x300, each shifted diagonally from the one before. The step
     * is the spare room along the shorter desktop side divided by the frame count, capped at 30.
     * On a 1000x700 desktop with 4 frames, (700 - 300) / 4 = 100 is capped to 30, so frames sit at
     * 0, 30, 60 and 90. When neither side exceeds 300, the step is 0 and all frames overlap.
     */
    private void cascadeGraphs() {
        Dimension d = desktopPane.getSize();
        int maxWidth, maxHeight, offsetX, offsetY;
        maxHeight = (int) d.getHeight();
        maxWidth = (int) d.getWidth();
        offsetX = 0;
        offsetY = 0;

        int cascadeSizeX;
        int cascadeSizeY;
        int defaultCascadeSizeX = 300;
        int defaultCascadeSizeY = 300;

        if (maxHeight > maxWidth && maxHeight > defaultCascadeSizeY) {
            cascadeSizeX = (maxWidth - defaultCascadeSizeX)	/ Math.max(graphList.size(), 1);
            cascadeSizeY = cascadeSizeX;
        } else if (maxWidth >= maxHeight && maxWidth > defaultCascadeSizeX) {
            cascadeSizeX = (maxHeight - defaultCascadeSizeY)
                    / Math.max(graphList.size(), 1);
            cascadeSizeY = cascadeSizeX;
        } else {
            cascadeSizeX = 0;
            cascadeSizeY = 0;
        }

        if (cascadeSizeX > 30) {
            cascadeSizeX = 30;
            cascadeSizeY = 30;
        }

        // getResetFrames first restores maximized or iconified frames, so their size and position
        // can be set.
        Component components[] = getResetFrames(0);

        GraphInternalFrame graphIntFrame = null;

        // The array is visited from its end, so the last component in layer order gets the (0, 0)
        // position.
        for (int i = components.length; i > 0; i--) {
            graphIntFrame = (GraphInternalFrame) components[i - 1];
            if (graphIntFrame != null) {
                graphIntFrame.setSize(defaultCascadeSizeX, defaultCascadeSizeY);
                graphIntFrame.setLocation(offsetX, offsetY);
                ifMgr.endResizingFrame(graphIntFrame);
                offsetX += cascadeSizeX;
                offsetY += cascadeSizeY;
            }
        }

    }


    /**
     * Lays frames out column by column. numAcross starts at the floor of the square root; a row is
     * added if that is too few, then a column if still too few. Example: 5 frames give a root of
     * 2, and 2x2 is short, so numDown becomes 3 and 2x3 covers 5. On an 800x600 desktop each cell
     * is 400x200, and frames fill the first column top to bottom, then the second.
     */
    public void tileVertical() {
        Component components[] = getResetFrames(0);

        // Find out how many frames to tile across/down
        int numberFrames = components.length;
        int numAcross = (int)Math.sqrt(numberFrames);
        int numDown = numAcross;
        // Might need to add another to fit all frames
        if (numAcross * numDown < numberFrames) {
            numDown++;
        }
        if (numAcross * numDown < numberFrames) {
            numAcross++;
        }

        // With no frames, numAcross is 0, and the width division below would divide by zero.
        if (numberFrames == 0) {
            return;
        }
        // Find how big each frame will be
        int width = desktopPane.getSize().width / numAcross;
        int height = desktopPane.getSize().height / numDown;

        int frameCount = 0;
        for (int x = 0; x < numAcross; x++) {
            for (int y = 0; y < numDown; y++) {
                components[frameCount].setBounds ( x*width, y*height, width, height);
                ifMgr.endResizingFrame((GraphInternalFrame)components[frameCount]);
                frameCount++;
                if (frameCount == numberFrames) break;
            }
        }
    }


    /**
     * Uses the same sizing as tileVertical, but adds a column before a row and fills row by row.
     * Example: 5 frames give 3 across and 2 down, so on a 900x600 desktop the cells are 300x300,
     * with three frames on top and two below.
     */
    public void tileHorizontal() {
        Component components[] = getResetFrames(0);

        // Find out how many frames to tile across/down
        int numberFrames = components.length;
        int numAcross = (int)Math.sqrt(numberFrames);
        int numDown = numAcross;
        // Might need to add another to fit all frames
        if (numAcross * numDown < numberFrames) {
            numAcross++;
        }
        if (numAcross * numDown < numberFrames) {
            numDown++;
        }

        if (numberFrames == 0) {
            return;
        }
        // Find out how big each frame will be
        int width = desktopPane.getSize().width / numAcross;
        int height = desktopPane.getSize().height / numDown;

        int frameCount = 0;
        for (int y = 0; y < numDown; y++) {
            for (int x = 0; x < numAcross; x++) {
                components[frameCount].setBounds ( x*width, y*height, width, height);
                ifMgr.endResizingFrame((GraphInternalFrame)components[frameCount]);
                frameCount++;
                if (frameCount == numberFrames) break;
            }
        }
    }


    /**
     * Default cascade: 300x300 frames starting at the origin, each 10 pixels right of and below
     * the previous one.
     */
    public void cascade() {
       cascade(new Rectangle( 0, 0, 300, 300), new Dimension( 10, 10));
    }


    /**
     * Places each layer-0 frame at tmp, then moves tmp by delta. Once the next step would pass
     * getLastAcceptablePoint, tmp jumps to that point and stays there. On a 1000x700 desktop the
     * limit is (399, 399): frames sit at 0, 10, ..., 390, and every later frame sits at 399.
     * bounds is cloned so the caller's rectangle is left unchanged.
     */
    public void cascade(Rectangle bounds, Dimension delta) {
	Point acceptable = getLastAcceptablePoint();
        Rectangle tmp = (Rectangle)bounds.clone();
        Component components[] = getResetFrames(0);
        for (int i = 0; i < components.length; i++) {
            components[i].setBounds( tmp);
            if (((tmp.x + delta.width) > acceptable.getX()) ||
            ((tmp.y + delta.height) > acceptable.getY())) {
                tmp.x = (int)acceptable.getX();
                tmp.y = (int)acceptable.getY();
            }
            else {
                tmp.x += delta.width;
                tmp.y += delta.height;
            }
            ifMgr.endResizingFrame((GraphInternalFrame)components[i]);
        }
    }


    /**
     * Un-maximizes and de-iconifies every component in the layer, then reads the layer again.
     * De-iconifying swaps a JDesktopIcon in the desktop back for its frame, so the first array can
     * still hold icons.
     */
    protected Component[] getResetFrames(final int plane) {
        Component comp[] = desktopPane.getComponentsInLayer(plane);
        for (int i = 0; i < comp.length; i++) {
            resetFrame(comp[i]);
        }
        return desktopPane.getComponentsInLayer(plane);
    }


    /**
     * A vetoed change is ignored, which leaves that frame maximized or iconified.
     */
    protected void resetFrame(Component comp) {
        try {
            if (comp instanceof JInternalFrame) {
                JInternalFrame frame = (JInternalFrame) comp;
                if (frame.isMaximum()) {
                    frame.setMaximum(false);
                }
            }
        } catch (PropertyVetoException ex) {
        }
        try {
            if (comp instanceof JInternalFrame.JDesktopIcon) {
                JInternalFrame.JDesktopIcon icon = (JInternalFrame.JDesktopIcon) comp;
                JInternalFrame frame = icon.getInternalFrame();
                frame.setIcon(false);
            }
        } catch (PropertyVetoException ex) {
        }
    }


    static class RediscoverTopologyAction extends AbstractAction {
        private final PerfFabricTreeControl control;
        public RediscoverTopologyAction( PerfFabricTreeControl cp) {
            super(getResource("menu.fabric.rediscoverTopo"));
            this.control = cp;
        }

	    public RediscoverTopologyAction( PerfFabricTreeControl cp, String icon) {
			this.control = cp;
			Image image = SbmUtilities.getImage(icon);
			putValue(Action.SMALL_ICON, new ImageIcon(image));
	    }

	    public RediscoverTopologyAction( PerfFabricTreeControl cp, Image img) {
            this.control = cp;
            putValue(Action.SMALL_ICON, new ImageIcon(img));
        }

        public void actionPerformed(ActionEvent e) {
            control.rediscover();
        }
    }

	/**
	 * Finds the fabric for the selected node. A type 1 node holds the Fabric itself, and for the
	 * switch node types the fabric is the parent node's user object. Port nodes and an empty
	 * selection do nothing.
	 */
	private void rediscover() {
        SanSurferTreeNode node = getSelectedNode();
        Object obj = null;
        Fabric fabric = null;
        if (node != null) {
            switch (node.getNodeType()) {
                case 1:
                    fabric = (Fabric) node.getUserObject();
                    break;
                case 2:
                case 3:
                case 4:
                case 13:
                case 15:
                case 16:
                case 17:
                case 18:
                case 19:
                case 20:
                case 99:
                    SanSurferTreeNode parentNode = (SanSurferTreeNode) node.getParent();
                    Fabric swParentFabric = (Fabric) parentNode.getUserObject();
                    fabric = swParentFabric;
                    break;
                default:
                    break;
            }

        }
        if (fabric != null) {
            fabric.rediscover();
        }

    }


    /**
     * Resolves the fabric as rediscover does, and also from a type 5 port node through its
     * grandparent; with no selection it takes FabricList.getFirstFabric. Sessions on Sanbox2
     * switches are closed before the fabric leaves the list. The tree node itself is removed by
     * RemoveFabricRunnable, which receiveEvent queues for a 5002 list event.
     */
    private void removeFabric() {
        SanSurferTreeNode node = getSelectedNode();
	Object obj = null;
	Fabric fabric = null;
	if (node != null) {
	    switch (node.getNodeType()) {
		case 1:
		    fabric = (Fabric) node.getUserObject();
		    break;
		case 2:
		case 3:
		case 4:
		case 13:
		case 15:
		case 16:
		case 17:
		case 18:
		case 19:
		case 20:
		case 99:
		    SanSurferTreeNode parentNode = (SanSurferTreeNode) node.getParent();
		    Fabric swParentFabric = (Fabric) parentNode.getUserObject();
		    fabric = swParentFabric;
		    break;
		case 5:
		    SanSurferTreeNode fcSwNode = (SanSurferTreeNode) node.getParent();
		    SanSurferTreeNode fcSwParentNode = (SanSurferTreeNode) fcSwNode.getParent();
		    Fabric fcSwParentFabric = (Fabric) fcSwParentNode.getUserObject();
		    fabric = fcSwParentFabric;
		    break;
		default:
		    // nothing to do right now
		    break;
	    }

	} else {
		if (fabricList != null) {
			fabric = FabricList.getFirstFabric();
		} // if
	} // else

	if (fabric != null) {
		if( fabric.hasSanbox2()) {
			// The sessions dialog is built on first need and shared with isShutdownReady.
			if (closeSessionsDialog == null) {
				closeSessionsDialog = new PerfCloseSessionsDialog(MainFrame.instance()); // instantiate here.
			}
			closeSessionsDialog.closeSessions(fabric);
		}
		fabricList.removeFabric(fabric);

	    fabricRemoved = true;
	    GraphInternalFrame grapher;
	    // The status bar text is cleared only once no fabric is left.
	    if( fabricList.size() == 0 ) { // Clean out the status bar.
		    setStatusBarText( "" );
	    } // if
	    // Every graph is taken down, not only those of the removed fabric: each is restored from
	    // an icon and hidden, then the desktop is emptied and graphList cleared.
	    for (int i = 0; i < graphList.size(); i++) {
		grapher = (GraphInternalFrame) graphList.get(i);
		if( grapher.isIcon() ) {
			try {
				grapher.setIcon(false);
			}
			catch ( PropertyVetoException e) { }
		} // if
		grapher.setVisible(false);
	    } // for i
	    desktopPane.removeAll();
	    desktopPane.validate();
	    graphList.removeAllElements();
	}
	// Runs whether or not a fabric was found, so the enabled states follow the new list size.
	checkSelected();
    }


	static class RefreshAction extends AbstractAction {
		private final PerfFabricTreeControl control;
		public RefreshAction( PerfFabricTreeControl cp) {
			super(getResource("menu.view.refresh"));
			this.control = cp;
		}

	    public RefreshAction( PerfFabricTreeControl cp, String label, String icon) {
			super(label, new ImageIcon(SbmUtilities.getImage(icon)));
			this.control = cp;
	    }

	    public RefreshAction( PerfFabricTreeControl cp, Image img) {
			this.control = cp;
			putValue(Action.SMALL_ICON, new ImageIcon(img));
	    }

		public void actionPerformed(ActionEvent e) {
			control.refresh();
		}
	}


    /**
     * Only a type 1 node's Fabric is refreshed; other nodes and an empty selection do nothing.
     */
    public void refresh() {
        SanSurferTreeNode node = getSelectedNode();
        if (node == null) {
            return;
        }
        Object obj = node.getUserObject();
        switch (node.getNodeType()) {
            case 1:
                ((Fabric) obj).refresh();
                break;
            default:
                // nothing to do
        } // switch (node.getNodeType())

    } // refresh


	static class DebugAction
		extends AbstractAction {
		private final PerfFabricTreeControl control;

		 public DebugAction(PerfFabricTreeControl cp) {
		    super("Debug");
		    this.control = cp;
		}

	    public DebugAction(PerfFabricTreeControl cp, String label, String icon) {
			super(label, new ImageIcon(SbmUtilities.getImage(icon)));
			this.control = cp;
		}

		public DebugAction(PerfFabricTreeControl cp, Image img) {
			this.control = cp;
			putValue(Action.SMALL_ICON, new ImageIcon(img));
		}

		public void actionPerformed(ActionEvent e) {
			control.debugMethod();
		}
	} // DebugAction


	private void debugMethod() {

	}


    static class HelpAboutAction
        extends AbstractAction {
        private final PerfFabricTreeControl control;
        public HelpAboutAction( PerfFabricTreeControl cp) {
            super(getResource("menu.help.about"));
            this.control = cp;
        }

        public HelpAboutAction(PerfFabricTreeControl cp, String icon) {
			this.control = cp;
			Image image = SbmUtilities.getImage(icon);
			putValue(Action.SMALL_ICON, new ImageIcon(image));
		}

	 public HelpAboutAction( PerfFabricTreeControl cp, Image img) {
			this.control = cp;
			putValue(Action.SMALL_ICON, new ImageIcon(img));
		}

        public void actionPerformed(ActionEvent e) {
        	control.showHelpAbout();
        }

	}


	/**
	 * Built once and modal, so show blocks until the dialog closes.
	 */
	private void showHelpAbout() {
		if (helpAboutDialog == null) {
			helpAboutDialog = new HelpAboutDialog(MainFrame.instance());
			helpAboutDialog.setModal(true);
		}
		helpAboutDialog.show();

	} // showHelpAbout


    static class HelpAction
        extends AbstractAction {
        private final PerfFabricTreeControl control;

        public HelpAction( PerfFabricTreeControl cp) {
            super(getResource("menu.help.helpTopics"));
            this.control = cp;
        }

        public HelpAction( PerfFabricTreeControl cp, String label, String icon) {
            super(label, new ImageIcon(SbmUtilities.getImage(icon)));
            this.control = cp;
        }

        public HelpAction( PerfFabricTreeControl cp, Image img) {
            this.control = cp;
            putValue(Action.SMALL_ICON, new ImageIcon(img));
        }

        public void actionPerformed(ActionEvent e) {
        	control.showHelp();
        }
    }


	/**
	 * A new SFVHelp replaces hlp on each request, so the browser location property is read again
	 * each time. Any exception from displayTopic is swallowed and counts as failure, which shows
	 * the helpFailed message.
	 */
	private void showHelp() {
		hlp = new SFVHelp( this);

		boolean bRet = false;
		try {
			bRet = ((SFVHelp) hlp).displayTopic(VendorProperties.getResource("FabricViewhelp.html"));
		}
		catch (Exception e) { // Ignore the exception here.
		}

		if( bRet == false) {
			PopupDialog.showDialog(MainFrame.instance(),
						3,
			    getResource("PerfFabricTreeControl.helpFailed"));

		} // if
	} // showHelp


	/**
	 * A QMSJHelp variant that opens a help page by running the program at the
	 * node.browser.location property, passing it a file path under the working directory.
	 */
	static class SFVHelp extends QMSJHelp {
		private boolean m_bSFVHelpReady;
		private String m_strPath;

	    private final PerfFabricTreeControl control;

		public SFVHelp(PerfFabricTreeControl cp) {
			this.control = cp;
			m_bSFVHelpReady = false;
			m_strPath = null ;
			m_bSFVHelpReady = false;
			// Help counts as ready only when this adjusted path is non-null; otherwise
			// displayTopic runs nothing.
			m_strPath = Utilities.addPathSeperator( Utilities.getProperty("node.browser.location"));

			if( m_strPath != null) {
				m_bSFVHelpReady = true;
			}

		}

		/**
		 * Builds one command line, hands it to Utilities.run, and returns true only when run
		 * returns 0. On Windows both parts are quoted and backslashes are used: browser B, working
		 * directory W, help directory H and topic T give "B" "W\H\T". On other systems the result
		 * is B W/H/T, unquoted and separated by one space.
		 */
		public boolean displayTopic(String strTopic) {
			String strFunctionName = "QMSJHelp.displayTopic";
			int iRet;
			boolean bRet = false;
			StringBuffer strBufferCmdLine = new StringBuffer("");

			Trace.traceAt(Trace.LEVEL_LOW, "IN " + strFunctionName + ".");

			if (m_bSFVHelpReady == true)
			{
				if( (System.getProperty("os.name").startsWith("Windows"))) {
					strBufferCmdLine.append( "\"" );
				}

				strBufferCmdLine.append( m_strPath);

				if( (System.getProperty("os.name").startsWith("Windows"))) {
					strBufferCmdLine.append( "\" \"" );
				}
				else {
					strBufferCmdLine.append( " " );
				}

				if( (System.getProperty("os.name").startsWith("Windows"))) {
					strBufferCmdLine.append( System.getProperty("user.dir") + "\\" + PerfFabricTreeControl.getResource("perfmon.helpdir") + "\\");
				} // if
				else {
					strBufferCmdLine.append( System.getProperty("user.dir") + "/" + PerfFabricTreeControl.getResource("perfmon.helpdir") + "/");
				} // else

				strBufferCmdLine.append( strTopic);

				if( (System.getProperty("os.name").startsWith("Windows"))) {
					strBufferCmdLine.append( "\"" );
				} // if

				Trace.traceAt(Trace.LEVEL_LOW, strFunctionName + ": strBufferCmdLine:  *" + strBufferCmdLine.toString() + "*");
				iRet = Utilities.run(strBufferCmdLine.toString());

				if( iRet == 0)
					bRet = true;
			}

			Trace.traceAt(Trace.LEVEL_LOW, "OUT " + strFunctionName + ".");
			return( bRet);
		}
	} // SFVHelp

    // getters

    public JTree getTree() {
        return tree;
    }


	public String getTreeName() {
		return treeName;
	}


	public String getApplicationTitle() {
		return applicationName + viewName;
	}


	public JToolBar getToolBar() {
		return toolBar;
	}


    /**
     * Empties the toolbar and re-adds the default items. Every default JButton gets the largest
     * preferred width and height found among them, plus an EmptyBorder of its current insets, so
     * the spacing stays but no border is drawn. Buttons of 40x30 and 52x28 both become 52x30.
     * Returns that size, or null when there are no buttons.
     */
    private Dimension rebuildToolBar(boolean glue) {
        Dimension maximumButtonSize = null;

        toolBar.removeAll();

        // Iterate through our list of tool bar items and add the components and
        // track the largest button size found
        for (int i = 0; i < defaultToolBarItems.size(); i++) {
            Component comp = (Component) defaultToolBarItems.elementAt(i);
            if (comp instanceof JButton) {
                if (maximumButtonSize == null) {
                    maximumButtonSize = comp.getPreferredSize();
                } else {
                    maximumButtonSize.width = Math.max(
                            maximumButtonSize.width, comp
                                    .getPreferredSize().width);
                    maximumButtonSize.height = Math.max(
                            maximumButtonSize.height, comp
                                    .getPreferredSize().height);
                }
            }
            toolBar.add(comp);
        }

        // Now that we know the size of the largest button, lets resize all
        // JButtons in our tool bar to the largest size so they all line up
        // together in the tool bar
        for (int i = 0; i < defaultToolBarItems.size(); i++) {
            Object obj = defaultToolBarItems.elementAt(i);
            if (obj instanceof JButton) {
                JButton button = (JButton) obj;
                button.setPreferredSize(maximumButtonSize);
                button.setBorder(new EmptyBorder(button.getInsets()));
            }
        }

        // If the glue flag was checked, go ahead and push everything to the
        // left
        if (glue) {
            // The glue takes up the leftover space at the end, keeping the buttons at the left.
            toolBar.add(Box.createGlue());
        }

        // And make sure everything was laid out correctly and repainted
        toolBar.validate();
        toolBar.repaint();

        // Return the largest button size
        return maximumButtonSize;
    }


    /**
     * Adds the defaults first without glue, then appends toolBarItems. Every JButton now on the
     * toolbar, defaults included, is resized to the largest size across both sets. Glue goes in
     * only at the very end so it follows the extra items; null toolBarItems gives just the default
     * toolbar.
     */
    @SuppressWarnings("unchecked")
    private void rebuildToolBar(Vector toolBarItems) {

        // First process our default tool bar items
        Dimension maximumButtonSize = rebuildToolBar(false);

        // Next process this objects tool bar items
        if (toolBarItems != null) {

            // Iterate through our list of tool bar items and add the components
            // and track the largest button size found
            for (int i = 0; i < toolBarItems.size(); i++) {
                Component comp = (Component) toolBarItems.elementAt(i);
                if (comp instanceof JButton) {
                    if (maximumButtonSize == null) {
                        maximumButtonSize = comp.getPreferredSize();
                    } else {
                        maximumButtonSize.width = Math
                                .max(maximumButtonSize.width, comp
                                        .getPreferredSize().width);
                        maximumButtonSize.height = Math.max(
                                maximumButtonSize.height, comp
                                        .getPreferredSize().height);
                    }
                }
                toolBar.add(comp);
            }
        }

        // Now that we know the size of the largest button, lets resize all
        // JButtons in our tool bar to the largest size so they all line up
        // together in the tool bar
        if (maximumButtonSize != null) {
            for (int i = 0; i < toolBar.getComponentCount(); i++) {
                Component comp = toolBar.getComponentAtIndex(i);
                if (comp instanceof JButton) {
                    JButton button = (JButton) comp;
                    button.setPreferredSize(maximumButtonSize);
                    button.setBorder(new EmptyBorder(button.getInsets()));
                }
            }
        }

        // Finally, push everything to the left
        toolBar.add(Box.createGlue());

        // and make sure everything was laid out correctly and repainted
        toolBar.validate();
        toolBar.repaint();

    }


    /**
     * Adds each menu to the bar; when a menu with the same text is already there, its entries go
     * into that menu through insertMenuItems instead of adding a second menu.
     */
    @SuppressWarnings("unchecked")
    private void addDefaultMenuBarItems(Vector menuBarItems) {
        for (int i = 0; i < menuBarItems.size(); i++) {
            JMenu navigateMenu = (JMenu) menuBarItems.elementAt(i);
            JMenu mb = getMenuByName(navigateMenu.getText());
            if (mb != null) {
                insertMenuItems(mb, navigateMenu);
            } else {
                menuBar.add(navigateMenu);
            }
        }
    }


    /**
     * Merges by menu text as above, but entries go to the end of the existing menu, after a
     * separator, through addMenuItems.
     */
    @SuppressWarnings("unchecked")
    private void addExtendedMenuBarItems(Vector menuBarItems) {
        int navigateMenuCount = menuBarItems.size();
        for (int i = 0; i < navigateMenuCount; i++) {
            JMenu navigateMenu = (JMenu) menuBarItems.elementAt(i);
            JMenu mb = getMenuByName(navigateMenu.getText());
            if (mb != null) {
                addMenuItems(mb, navigateMenu);
            } else {
                menuBar.add(navigateMenu);
            }
        }
    }


    /**
     * Returns the first menu whose text equals MenuName exactly, or null.
     */
    private JMenu getMenuByName(String MenuName) {
        int menuCount = menuBar.getMenuCount();
        for (int i = 0; i < menuCount; i++) {
            if (menuBar.getMenu(i).getText().equals(MenuName)) {
                return menuBar.getMenu(i);
            }
        }
        return null;
    }


    /**
     * Moves entries from frmnavigateMenu to the end of tonavigateMenu, after a leading separator.
     * Adding a JMenuItem to another menu takes it out of its old parent, so the source shrinks; j
     * and itemCount are both decremented so the next item is read at the same index. JMenu.getItem
     * returns null for a separator, which stays in the source, so a separator is added and j moves
     * on.
     */
    private void addMenuItems(JMenu tonavigateMenu, JMenu frmnavigateMenu) {
        int itemCount = frmnavigateMenu.getItemCount();
        JMenuItem jMenuItem;
        if (itemCount > 0) {
            tonavigateMenu.addSeparator();
            for (int j = 0; j < itemCount; j++) {
                if ((jMenuItem = frmnavigateMenu.getItem(j)) == null) {
                    tonavigateMenu.addSeparator();
                } else {
                    tonavigateMenu.add(jMenuItem);
                    j--;
                    itemCount--;
                }
            }
        }
    }


    /**
     * Inserts source entries into mb at positions counted from 0, then a separator at the position
     * reached when the loop ends; a null from getItem stands for a separator in the source.
     */
    private void insertMenuItems(JMenu mb, JMenu menuitem) {
        int itemCount = menuitem.getItemCount();
        JMenuItem jMenuItem;
        if (itemCount > 0) {
            int j;
            for (j = 0; j < itemCount; j++) {
                if ((jMenuItem = menuitem.getItem(j)) == null) {
                    mb.insertSeparator(j);
                } else {
                    mb.insert(jMenuItem, j);
                    itemCount--;
                }
            }
            mb.insertSeparator(j);
        }
    }


    /**
     * Rebuilds the whole bar: the default menus first, then menuBarItems merged by text, then the
     * trailing Debug and Help menus. The defaults are recreated every time because the Fabric menu
     * offers Rediscover only for the current selection.
     */
    @SuppressWarnings("unchecked")
    private void rebuildMenuBar(Vector menuBarItems) {

        menuBar.removeAll();

        // Add our default items first
        createDefaultMenuBarItems();
        addDefaultMenuBarItems(defaultMenuBarItems);

        // Add this objects items next
        if (menuBarItems != null) {
            addExtendedMenuBarItems(menuBarItems);
        }

        // Add other default menu items that should be placed after all
        // other menu items
        createDefaultMenuBarItems2();
        addDefaultMenuBarItems(defaultMenuBarItems2);

        // and make sure everything was laid out correctly and repainted
        menuBar.validate();
        menuBar.repaint();

    }


    /**
     * Opens a fabric from the ip, login and passwd system properties. Without ip nothing happens,
     * and a missing login or password becomes an empty string. The name is resolved first, so an
     * unknown host shows badIpAddr and stops. The fabric is added with that single address and
     * this control, the CertificateChecker, as the last argument; it is then started and
     * subscribed to. An IllegalArgumentException from any of those three steps shows
     * fabricOpenFailed.
     */
    @SuppressWarnings("unused")
	public void startup() {
	// the dialogs' help buttons read the switch screens' help bundle
	QHelpUtilities.initHelpResources("SbmCSHelp");
	String ip = null;
	String user = null;
	String passwd = null;
	
	ip = System.getProperty("ip");
	user = System.getProperty("login");
	passwd = System.getProperty("passwd");
	if (user == null)
	    user = "";
	if (passwd == null)
	    passwd = "";
	
	InetAddress inet;
	String ipaddr = null;
	    
        if (ip != null) {
	    try {
		inet = InetAddress.getByName(ip);
	    }
	    catch (UnknownHostException e) {
		    PopupDialog.showDialog(MainFrame.instance(),
					   3,
			       getResource("PerfFabricTreeControl.badIpAddr"));
		return;
	    }
	    if (inet != null) {
		ipaddr = inet.getHostAddress();
	    }
	    else {
		ipaddr="";
	    }
  	    try {
		Fabric fabric = fabricList.addFabric(Arrays.asList(new InetAddress[] {inet}),ipaddr,user,passwd,this);
		fabric.start();
		fabric.addEventListener(this);
	    }
	    catch (IllegalArgumentException iae) {
		 PopupDialog.showDialog(MainFrame.instance(),
					3,
			       getResource("PerfFabricTreeControl.fabricOpenFailed"));
		return;
	    }
	}

    } // startup


    public JMenuBar getMenuBar() {
        return menuBar;
    }


    /**
     * Moves desktopPane into the right side of splitPane, detaching it from the previous pane if
     * there was one. The divider position is read before the change and restored afterwards; 175
     * is used when it is not positive, such as the -1 of a divider that was never set. A fresh
     * InternalFrameManager is installed, and MainFrame is revalidated.
     */
    public void setTarget(JSplitPane splitPane) {
        if (this.splitPane != null) {
            this.splitPane.remove(desktopPane);
        }

        this.splitPane = splitPane;
        int div = this.splitPane.getDividerLocation();
        if (div <= 0) {
            div = 175;
        }
        this.splitPane.setRightComponent(desktopPane);

		ifMgr = new InternalFrameManager(this);
	    desktopPane.setDesktopManager(ifMgr);

        this.splitPane.setDividerLocation(div);
        MainFrame.instance().validate();
    } // setTarget

    public JComponent getStatusBar() {
        return statusBar;
    }

    /**
     * Only the field changes and the panel keeps the label added in the constructor, so from now
     * on setStatusBarText writes to the passed label.
     */
    public void setStatusBarLabel( JLabel statusLabel ) {
	statusBarLabel = statusLabel;
     }

	public void setStatusBarText( String strStatusText )
	{
		statusBarLabel.setText( strStatusText );
	}



	public int getPerfMonPollingInterval() {
	    return perfMonPollingInterval;
	}


	/**
	 * Applies the interval to every Sanbox2 switch in every fabric, and only then stores it. Each
	 * such switch also gets this control as a chassis listener, whose 328 handler reports an
	 * unsuccessful event with PollingFreq.failed. With no fabric loaded it returns before storing,
	 * so getPerfMonPollingInterval keeps the old value.
	 */
	public void setPerfMonPollingInterval( int perfMonPollingInterval) {
	// Iterate through the switches and set the polling.

	    if ( FabricList.getInstance().size() == 0) {
		return;
	    }
	    Chassis chassis;
	    Fabric fabric;
	    fabric = FabricList.getFirstFabric();
	    while( fabric != null) {
		chassis = fabric.getFirstSwitch();
		while( chassis != null ) {
		    if( chassis instanceof Sanbox2) {
			chassis.addChassisEventListener(this);
			((Sanbox2)chassis).applyPerfMonInterval( perfMonPollingInterval);
		    }
		    chassis = fabric.getNextSwitch(chassis);
		}
		fabric = FabricList.getNextFabric(fabric);
	    }

	    this.perfMonPollingInterval = perfMonPollingInterval;
	} // setPerfMonPollingInterval


	/**
	 * Passes fSec to every fabric's setPollingMultiplier; with no fabric loaded nothing happens.
	 */
	public void setPollingIntervals(float fSec) {
		if( FabricList.getInstance().size() == 0 )
			return;

		Fabric fabric = FabricList.getFirstFabric();

		while( fabric != null ) {
			fabric.setPollingMultiplier( fSec);
			fabric = FabricList.getNextFabric(fabric);
		} // while
	} // setPollingIntervals


    /**
     * Puts both labels in a new panel on the east side of the status bar, opposite the text label
     * on the west.
     */
    public void addProgressBar(JLabel progressBar, JLabel progressMsg) {

        JPanel container = new JPanel();
        container.add(progressBar);
        container.add(progressMsg);
        statusBar.add(container, BorderLayout.EAST);
    } // addProgressBar


	/**
	 * Works like setTarget but neither detaches from an earlier pane nor revalidates MainFrame.
	 * setTarget must have run first, because splitPane is used directly.
	 */
	public void updateTarget() {
		int div = splitPane.getDividerLocation();
		if (div <= 0) {
			div = 175;
		}

		splitPane.setRightComponent(desktopPane);

		ifMgr = new InternalFrameManager( this);
	    desktopPane.setDesktopManager( ifMgr);

		splitPane.setDividerLocation(div);
	} // updateTarget


   public void shutdown() {
   }


	/**
	 * Built on first need by removeFabric or isShutdownReady and then reused.
	 */
	private PerfCloseSessionsDialog closeSessionsDialog;


	/**
	 * Closes the sessions of Sanbox2 switches across all loaded fabrics, then always allows
	 * shutdown by returning true.
	 */
	public boolean isShutdownReady() {
		if( fabricList.size() > 0 ) {
			if( FabricList.hasSanbox2()) {
				if( closeSessionsDialog == null) {
					closeSessionsDialog = new PerfCloseSessionsDialog(MainFrame.instance());
				}
				closeSessionsDialog.closeSessions(fabricList);
			} // if
		}
		return( true );
	} // isShutdownReady()


	private TreePath removeFabricNodePath;

	public void setRemoveFabricNodePath() {
		removeFabricNodePath = tree.getSelectionPath();
	}

	public void resetRemoveFabricNodePath() {
		removeFabricNodePath = null;
	}


	/**
	 * The port's node text is its toString, the same text showGraph puts in graph titles.
	 */
	public static String getPortNodeText(FCPort port) {
		return port.toString();
	}

	// CertificateChecker: the user answers the connection questions in the program's message boxes.

	private static boolean askUser(int type, String key, InetAddress address) {
		// The resource text is formatted with the peer's host address as its single argument and
		// shown through PopupDialog, and the boolean it returns is passed back.
		return PopupDialog.showDialog(MainFrame.instance(), type,
				StringUtilities.formatString(getResource(key), new Object[] {address.getHostAddress()}));
	}

	/**
	 * The certificate and failure type are not examined; the result depends only on the user's
	 * reply to the checkCert message, shown with type 1.
	 */
	public boolean checkCert(int sessionNumber, X509Certificate cert, String typeOfFailure, InetAddress address) {
		return askUser(1, "PerfFabricTreeControl.checkCert", address);
	}

	public boolean nonSSLConnectionOK(String typeOfFailure, InetAddress address) {
		return askUser(1, "PerfFabricTreeControl.nonSSLConnectionOK", address);
	}

	/**
	 * Shows the message with type 2 and ignores the reply.
	 */
	public void warnCertIsAboutToExpire(int sessionNumber, InetAddress address) {
		askUser(2, "PerfFabricTreeControl.certAboutToExpire", address);
	}

    // listening posts

    public void valueChanged(TreeSelectionEvent e) {
        // Runs on every selection change, including those made by focusFabric and focusPort. No
        // selection rebuilds the default menus and toolbar, and a type 1 node clears the status
        // bar and rebuilds the menus. Types 2 and 3 only show cantGraphSwitch. The other listed
        // switch types graph all logged-in ports, except a Sanbox2 with firmware major version 2,
        // which gets the oldFirmware message. A port node is graphed unless its chassis type is
        // -1, and checkSelected runs last.
        SanSurferTreeNode curr = getSelectedNode();
        if (curr == null) {
            // no node currently selected
            rebuildMenuBar(null);
            rebuildToolBar(null);
	    } else {
                Object obj = curr.getUserObject();
                switch (curr.getNodeType()) {

                    case 1:
                        setStatusBarText("");
                        // the Fabric menu offers Rediscover while a fabric is selected
                        rebuildMenuBar(null);
                        break;
                    case 0:
                        rebuildMenuBar(null);
                        rebuildToolBar(null);
                        break;

                    case 2:
                    case 3:
                        JOptionPane.showMessageDialog(desktopPane, getResource("PerfFabricTreeControl.cantGraphSwitch"));
                        break;

                    case 4:
	            case 15:
                    case 16:
	            case 17:
	            case 18:
	            case 19:
	            case 20:
		    case 99:
		    {
			Chassis chassis = (Chassis) obj;
			if (chassis instanceof com.rennemex.device.fcfabric.Sanbox2) {
			    Sanbox2 sbm2 =  (Sanbox2) chassis;
			    if (sbm2.getFirmwareVersion().getMajor() == 2) {
				JOptionPane.showMessageDialog(desktopPane, getResource("PerfFabricTreeControl.cantGraphSwitch.oldFirmware"));
			    } else {
				showGraph(chassis);        //Automatically draw all the ports availble.
			    }
			} else {
			showGraph( chassis);        //Automatically draw all the ports availble.
			}
			break;
		    }
		case 5:
		    FCPort port = (FCPort)obj;
		    // Ports on non-RenneMex switches (chassis type -1) cannot be graphed.
		    Sanbox2 chassis = port.getChassis();
		    if( chassis.getChassisType() != -1) {
			    showGraph(port);
		    } // if
		    else {
			JOptionPane.showMessageDialog(
				desktopPane,
				getResource("PerfFabricTreeControl.nonRennemexSwitch"));
		    } // else
                    break;
                default:
                    // nothing to do
                } // switch

        } // else (curr == null)
	checkSelected();
    } // valueChanged()


	/**
	 * Selects the root-to-fabric path, which fires valueChanged for that node; findFabricTreeNode
	 * throws IllegalArgumentException when the fabric has no node.
	 */
	private void focusFabric(Fabric fabric)
    {
    	// force the fabric to have focus on the tree 
        TreePath curPath = createFabricTreePath(fabric);
        tree.expandPath(curPath);
        tree.setSelectionPath(curPath);
    }


    /**
     * Selects the root, fabric and switch path the same way, which also fires valueChanged.
     */
    private void focusSwitch(Fabric fabric, Chassis chassis)
    {
    	// force the switch to have focus on the tree 
        SanSurferTreeNode node = findFabricTreeNode(fabric);
        TreePath curPath = createSwitchTreePath(node, chassis);
        tree.expandPath(curPath);
        tree.setSelectionPath(curPath);
    }


    /**
     * Selects the port's node unless it is already the selected one, so a frame activated after a
     * tree selection does not select the same node again. Each lookup throws
     * IllegalArgumentException when its node is missing.
     */
    private void focusPort(Fabric fabric, Chassis chassis, FCPort port)
    {
		SanSurferTreeNode node = findFabricTreeNode(fabric);
		SanSurferTreeNode swNode = findSwitchTreeNode(node, chassis);
		// force the port to have focus on the tree

		SanSurferTreeNode portNode = findFCPortTreeNode(swNode, port);
		if (portNode != getSelectedNode()) {
	    		TreePath curPath = createPortTreePath(node, swNode, portNode);
	    		tree.expandPath(curPath);
	    		tree.setSelectionPath(curPath);
		}
    }


	/**
	 * Opens or brings forward the graph for port, titled with the chassis text and port text. Once
	 * the options dialog exists, the options, background, grid colour and grid flag come from it;
	 * before that the defaults are a black background, a white grid, the grid on, and the current
	 * graphOptions. A frame for an equal port is reused: a closed one is added back to the desktop
	 * and an iconified one restored. Exceptions while checking a frame are ignored. A new frame
	 * goes to (0, 0) when graphList is empty, otherwise to getDefaultGraphLocation.
	 */
	public void showGraph( FCPort port) {
		GraphInternalFrame graphIntFrame = null;
		Color bkColor = Color.black;
        Color gridColor = Color.white;
    	boolean gridOn = true;

		// get the chassis the port belongs to
		Sanbox2 chassis = port.getChassis();

		String strTitle = chassis.toString() + " " + port.toString();

		Dimension d = desktopPane.getSize();

		    // Get the graph options.
		if (graphOptionsDialog != null) {
		    graphOptions = graphOptionsDialog.getGraphOptions();
		    bkColor = graphOptionsDialog.getBackgroundColor();
		    gridColor = graphOptionsDialog.getGridColor();
		    gridOn = graphOptionsDialog.getGridFlag();
		}
		if( graphList.isEmpty() == false)
			{
			boolean bFound = false;
			// Look for an existing graph of this port; reuse it if found,
			// otherwise add a new graph to the desktop.
				for( int iPortNo = 0; iPortNo < graphList.size(); iPortNo++) {
					try {
						graphIntFrame = ((GraphInternalFrame)(graphList.get( iPortNo)));
						FCPort newPort = graphIntFrame.getPort();
						if( newPort.equals(port)) {
							bFound = true;

							if( graphIntFrame.isClosed()) {
								graphIntFrame.setVisible(true);
								desktopPane.add( graphIntFrame, strTitle);
							}
							else {
								if( graphIntFrame.isIcon()) {
									graphIntFrame.setIcon( false);
									graphIntFrame.setVisible( true);
								}
							}


								break; // out of for loop.
							}
						}
					catch( Exception e ) {} // ignored
				}

					if( bFound == false ) {
						// graphList is non-empty here, which getDefaultGraphLocation requires
						// because it reads the last element.
						Point p = getDefaultGraphLocation();

						graphIntFrame = new GraphInternalFrame(strTitle, chassis, port, p, graphOptions, bkColor, gridColor, gridOn);
						graphIntFrame.setVisible( true);
						graphList.add(graphIntFrame);
						desktopPane.add(graphIntFrame, strTitle);
					}
		} // if
		else
			{
				Point p = new Point();
				graphIntFrame = new GraphInternalFrame(	strTitle, chassis, port, p, graphOptions, bkColor, gridColor, gridOn);
				graphIntFrame.setVisible( true);
				graphList.add(graphIntFrame);
				desktopPane.add(graphIntFrame, strTitle);
			}

		try {
			if( graphIntFrame.isSelected() == false) {
				graphIntFrame.setSelected(true);
				graphIntFrame.show();
			}
		}
		catch ( PropertyVetoException e) { }

		desktopPane.validate();
		setStatusBarText("");
	} // showGraph


	/**
	 * Graphs every port of the chassis whose logged-in state is non-zero. The first port comes
	 * from getFirstPort and portCount - 1 more from getNextPort, so 8 ports mean one getFirstPort
	 * and 7 getNextPort calls, which is why the loop starts at firstPort 1. An unreachable chassis
	 * graphs nothing, and chassis type -1 gets a message instead. Any exception returns before the
	 * status bar is cleared.
	 */
	public void showGraph( Chassis chassis) {
	    try {
		int portCount = 0;
		int firstPort = 1;

		portCount = chassis.getPortCount();
		if (!chassis.isReachable()) {
		    
		}
		else if (chassis.getChassisType() == -1) {
		    JOptionPane.showMessageDialog(desktopPane, getResource("PerfFabricTreeControl.nonRennemexSwitch"));
		    return;
		} else { 
		    FCPort port;
		    // show graph for all port that are logged in.
		    port = chassis.getFirstPort();
		    if ( port.getPortStates().getLoggedIn() != 0) {
			showGraph( port);        //Automatically draw all the ports availble.
		    }
		    for (int i = firstPort; i < portCount; i++) {
			port = chassis.getNextPort(port);
			if ( port.getPortStates().getLoggedIn() != 0) {
			    showGraph( port);        //Automatically draw all the ports availble.
			}
		    }
		}
	    } catch (Exception e) {
		return;
	    }
	    setStatusBarText("");
	} // showGraph


	// If on the current graph options byte graph is selected then we will need
    // to let the user know they cannot graph byte data from SBM1 chassis
	private boolean checkSB1GraphOptions()
	{
		boolean bRet = false;
		GraphOption tmpGrapher;

		for( int i = 0; i < graphOptions.size(); i++)
		{
			tmpGrapher = (GraphOption)graphOptions.get(i);
			int iGraphValueChoice = tmpGrapher.getGraphItem();
			if(iGraphValueChoice == 1 ||
			   iGraphValueChoice == 2 ||
			   iGraphValueChoice == 3)
			{
				JOptionPane.showMessageDialog( desktopPane, getResource("PerfFabricTreeControl.cantGraphBytes"));
				bRet = true;
				break;
			}
		}
		return bRet;
	}


	/**
	 * Offsets the new frame 30 pixels right and down from the last frame's default location, or
	 * uses getLastAcceptablePoint when either coordinate would pass it. On a 1000x700 desktop
	 * (limit 399, 399), a last frame at (60, 60) gives (90, 90), and one at (380, 380) gives (399,
	 * 399). graphList must not be empty, because lastElement throws NoSuchElementException
	 * otherwise.
	 */
	private Point getDefaultGraphLocation()
    {
		Point p = new Point();

		Point lastAcceptablePoint = getLastAcceptablePoint();
		GraphInternalFrame last = (GraphInternalFrame)graphList.lastElement();

		Point lastLocation = last.getDefaultLocation();

		if ((lastLocation.getX() + 30) > lastAcceptablePoint.getX() ||
		    (lastLocation.getY() + 30) > lastAcceptablePoint.getY())
		    {
			p.setLocation(lastAcceptablePoint.getX(), lastAcceptablePoint.getY());
		    }
		else
			p.setLocation(lastLocation.getX() + 30, lastLocation.getY() + 30);

		return p;
	}


	// Furthest point at which a 300x300 graph frame still fits on the desktop
	private Point getLastAcceptablePoint()
	{
		// Uses the shorter side minus 301 for both coordinates: 1000x700 gives (399, 399), and
		// 600x800 gives (299, 299). Equal sides, or a shorter side of 300 or less, give (0, 0).
		int x = 0;
		int y = 0;
		Dimension d = desktopPane.getSize();
		int height = (int) d.getHeight();
		int width = (int) d.getWidth();

		if (height > width && width > 300) {
			x = width - 301;
			y = width - 301;
		}
		else if (height < width && height > 300) {
			x = height - 301;
			y = height - 301;
		}
		return new Point(x, y);
	}

	class SwitchActivationListener implements ActionListener {

		public void actionPerformed(ActionEvent e) {
		    if (e.getSource() instanceof Chassis ) {
		    };
		}

	} // SwitchActivationListener


    private SanSurferTreeNode findRootTreeNode() {
        return (SanSurferTreeNode) treeModel.getRoot();
    }


    /**
     * Searches the root's children in order for a node whose user object equals fabric. Instead of
     * returning null, it throws IllegalArgumentException built from noSuchFabric and the fabric
     * name.
     */
    private SanSurferTreeNode findFabricTreeNode(Fabric fabric) {
        SanSurferTreeNode root = findRootTreeNode();
        SanSurferTreeNode node;
        for (int i = 0; i < root.getChildCount(); i++) {
            node = (SanSurferTreeNode) root.getChildAt(i);
            if (node.getUserObject().equals(fabric)) {
                return node;
            }
        }
        Object[] args = { fabric.getFabricName() };
        String msg = getResource("PerfFabricTreeControl.noSuchFabric");
        throw new IllegalArgumentException(StringUtilities.formatString(msg, args));
    }


    private TreePath createFabricTreePath(Fabric fabric) {
        TreePath path = new TreePath(new Object[] { findRootTreeNode(),
                findFabricTreeNode(fabric) });
        return path;
    }


    /**
     * Searches a fabric node's children the same way, throwing IllegalArgumentException with
     * noSuchFcSwitch when the switch is absent.
     */
    private SanSurferTreeNode findSwitchTreeNode(SanSurferTreeNode parent,
            Chassis chassis) {
        SanSurferTreeNode node;
        for (int i = 0; i < parent.getChildCount(); i++) {
            node = (SanSurferTreeNode) parent.getChildAt(i);
            if (node.getUserObject().equals(chassis)) {
                return node;
            }
        }
        Object[] args = { chassis.toString() };
        String msg = getResource("PerfFabricTreeControl.noSuchFcSwitch");
        throw new IllegalArgumentException(StringUtilities.formatString(msg, args));
    }


    /**
     * Searches a switch node's children for the port the same way, throwing
     * IllegalArgumentException with noSuchFcPort when it is absent.
     */
    private SanSurferTreeNode findFCPortTreeNode(SanSurferTreeNode parent, FCPort chassisPort) {
        SanSurferTreeNode node;
        for (int i = 0; i < parent.getChildCount(); i++) {
            node = (SanSurferTreeNode) parent.getChildAt(i);
            if (node.getUserObject().equals(chassisPort)) {
                return node;
            }
        }
        Object[] args = { chassisPort.toString() };
        String msg = getResource("PerfFabricTreeControl.noSuchFcPort");
        throw new IllegalArgumentException(StringUtilities.formatString(msg, args));
    }


    private TreePath createSwitchTreePath(SanSurferTreeNode fabricNode,
            Chassis chassis) {
        TreePath path = new TreePath(new Object[] { findRootTreeNode(),
                fabricNode, findSwitchTreeNode(fabricNode, chassis) });
        return path;
    }


    private TreePath createPortTreePath(SanSurferTreeNode fabricNode,
            SanSurferTreeNode switchNode, SanSurferTreeNode chassisPortNode) {
        TreePath path = new TreePath(new Object[] { findRootTreeNode(),
			    fabricNode, switchNode, chassisPortNode });
        return path;
    }


    // FabricListEventListener method
    
    public void receiveEvent(FabricListEvent fabricListEvent) {
        // Subscribes to or unsubscribes from the fabric at once, and queues the tree change on the
        // Swing event thread, so the tree model is edited only there. 5001 leads to
        // AddFabricRunnable, 5002 leads to RemoveFabricRunnable, and other types are ignored.
        FabricList fabricList = fabricListEvent.getFabricList();
        Fabric fabric;
        switch (fabricListEvent.getEventType()) {
            case 5001:
                fabric = (Fabric) fabricListEvent.getValue();
                fabric.addEventListener(this);
                if (fabric.getComAgent() != null) {
                }
                SwingUtilities.invokeLater(new AddFabricRunnable(fabricList, fabric));
                break;
            case 5002:
                fabric = (Fabric) fabricListEvent.getValue();
                fabric.removeEventListener(this);
                if (fabric.getComAgent() != null) {
                }
                SwingUtilities.invokeLater(new RemoveFabricRunnable(fabricList, fabric));
                break;
            default:
                // nothing to do
        }
    } // receiveEvent(FabricListEvent fabricListEvent)


    /**
     * Appends a type 1 node for the fabric as the root's last child and selects it through
     * focusFabric. That fires valueChanged, which rebuilds the menus so Rediscover appears, and
     * then checkSelected.
     */
    class AddFabricRunnable implements Runnable {
        FabricList fabricList;

        Fabric fabric;

        public AddFabricRunnable(FabricList fabricList, Fabric fabric) {
            this.fabricList = fabricList;
            this.fabric = fabric;
        }

        public void run() {
            SanSurferTreeNode rootNode = findRootTreeNode();
            SanSurferTreeNode fabricTreeNode = new SanSurferTreeNode(fabric,
                    1);
            treeModel.insertNodeInto(fabricTreeNode, rootNode, rootNode
                    .getChildCount());
            focusFabric(fabric);
        } // run()
    } // AddFabricRunnable


    class RemoveFabricRunnable implements Runnable {

        FabricList fabricList;

        Fabric fabric;

        public RemoveFabricRunnable(FabricList fabricList, Fabric fabric) {
            this.fabricList = fabricList;
            this.fabric = fabric;
        }

        /**
         * Removes the fabric's node and selects row 0, the first visible row since the root is
         * hidden. findFabricTreeNode throws IllegalArgumentException if the node is already gone.
         */
        public void run() {
            SanSurferTreeNode fabricNode = findFabricTreeNode(fabric);
            if (fabricNode != null) {
                treeModel.removeNodeFromParent(fabricNode);
                tree.setSelectionRow(0);
            }
        } // run()

    } // RemoveFabricRunnable


    // FabricEventListener method
    
    public void receiveEvent(final FabricEvent fabricEvent) {
        // 2001 and 2004 to 2006 only repaint the tree. 2002 and 2003 queue adding or removing a
        // switch node on the Swing event thread, 2015 to 2017 are handled as entry-switch errors
        // later on that thread, and other types are ignored.
        final Fabric fabric = fabricEvent.getFabric();
        Chassis chassis;
        switch (fabricEvent.getEventType()) {
           case 2001:
           case 2004:
           case 2005:
           case 2006:
              tree.repaint();
              break;

           case 2002:
              chassis = (Chassis) fabricEvent.getValue();
			  SwingUtilities.invokeLater(new AddSwitchRunnable(fabric, chassis));

              break;
           case 2003:
                chassis = (Chassis) fabricEvent.getValue();
			    SwingUtilities.invokeLater(new RemoveSwitchRunnable(fabric, chassis));
                break;

           case 2015:
           case 2016:
           case 2017:
	       // The event comes on the fabric's own thread, which can't remove the fabric.
	       SwingUtilities.invokeLater(new Runnable() {
		   public void run() {
		       // While the new-fabric dialog exists and is visible, the error is not handled here;
		       // in every other case handleEntrySwitchError runs.
		       if (newFabricDialog != null) {
			   if (!newFabricDialog.isVisible()) {
			       handleEntrySwitchError(fabricEvent, fabric);
			   }
		       }
		       else {
			   handleEntrySwitchError(fabricEvent, fabric);
		       }
		   }
	       });

              break;
         } // switch

    } // receiveEvent(FabricEvent fabricEvent)

	/**
	 * Picks the title and message resources by event type: 2016 uses the tooManySessions pair,
	 * 2015 unsupportedSwitchType and 2017 loginFailure. Any other type does nothing.
	 */
	private void handleEntrySwitchError(FabricEvent fabricEvent, Fabric aFabric) {
		if (fabricEvent.getEventType() == 2016) {
			String title = getResource("NewFabricDialog.tooManySessions");
			String message = getResource("PerfFabricTreeControl.tooManySessionsMsg");
			handleError(fabricEvent, aFabric, message, title);
		}
		else if (fabricEvent.getEventType() == 2015) {
			String title = getResource("NewFabricDialog.unsupportedSwitchType");
			String message = getResource("PerfFabricTreeControl.unsupportedSwitchTypeMsg");
			handleError(fabricEvent, aFabric, message, title);
		}
		else if (fabricEvent.getEventType() == 2017) {
			String title = getResource("NewFabricDialog.loginFailure");
			String message = getResource("PerfFabricTreeControl.loginFailureMsg");
			handleError(fabricEvent, aFabric, message, title);
		}
	}


	/**
	 * The first address from getComAgent is read before the fabric is removed from the list. After
	 * a one-second pause, and only while MainFrame is visible, a yes/no dialog appears: No
	 * requests shutdown, and Yes reopens the new-fabric dialog for event 2017 only. The address is
	 * put into that dialog's field only when the dialog is created here.
	 */
	private void handleError(FabricEvent fabricEvent, Fabric aFabric, String message, String reason) {
		String ipAddr = ((InetAddress) aFabric.getComAgent().getIpAddresses().get(0)).getHostAddress();

		fabricList.removeFabric(aFabric);

		String title = reason + " - " + VendorProperties.getFrameTitle();
		try {
			// wait one second before prompting
			Thread.sleep(1000);
		} catch (InterruptedException e) {

		}
		if (MainFrame.instance().isVisible()) {
			// the MainFrame is still up, pop the dialog
			int button = JOptionPane.showConfirmDialog(MainFrame.instance(), message, title, JOptionPane.YES_NO_OPTION);
			if (button == JOptionPane.NO_OPTION) {
				MainFrame.instance().requestShutdown();
			}
			else if (button == JOptionPane.YES_OPTION) {
			    if (fabricEvent.getEventType() == 2017) {
					if (newFabricDialog == null) {
						newFabricDialog = new NewFabricDialog(MainFrame.instance(), fabricList);
						newFabricDialog.setModal(true);
						newFabricDialog.ipAddressTextField.setText(ipAddr);
					}
					newFabricDialog.setVisible(true);
					checkSelected();
				}
			}
		}
	}

    class AddSwitchRunnable implements Runnable {
		
		Fabric fabric;
		Chassis fcSwitch;

        public AddSwitchRunnable(Fabric fabric, Chassis fcSwitch) {
			this.fabric = fabric;
			this.fcSwitch = fcSwitch;
        }

        /**
         * Map the chassis type to a tree node type. A Sanbox2 type not listed stays -1, a
         * Director is 17, and any other chassis is 99. Port nodes of type 5 are added except for
         * node types 2 and 3 or a Sanbox2 with firmware version 2. This control is then registered
         * for chassis events so ChassisEventRunnable can update the node.
         */
        public void run() {
			SanSurferTreeNode fabricNode = findFabricTreeNode(fabric);

			int swType = -1;
			
			// map the chassis type to a tree node type
			if ( fcSwitch instanceof Sanbox2 ) {
				switch( ((Sanbox2)fcSwitch).getChassisType() ) {
					case 0:
						swType = 3;
						break;
					case 2:
						swType = 2;
						break;
					case 7:
						swType = 16;
						break;
					case 8:
						swType = 15;
						break;
					case 16:
						swType = 4;
						break;
					case 24:
						swType = 13;
						break;
					case 26:
						swType = 19;
						break;
					case 30:
						swType = 18;
						break;
					case 33:
						swType = 20;
						break;
					default:
						break;
				}
				
			} else if ( fcSwitch instanceof Director ) {
					swType = 17;
			} else {
				swType = 99;
			}
			
			SanSurferTreeNode aSwitchNode = new SanSurferTreeNode( fcSwitch, swType);
            treeModel.insertNodeInto( aSwitchNode, fabricNode, fabricNode.getChildCount());

			boolean isOldFW = false;
			if (fcSwitch instanceof Sanbox2) {
			    isOldFW = (((Sanbox2)fcSwitch).getFirmwareVersion().getMajor() == 2);
			}

			// Port nodes are not added for these switch types or for old firmware.
			if(swType == 2 ||
			   swType == 3 ||
			   isOldFW) {
			} else {
				FCPort port = fcSwitch.getFirstPort();
				
				int portType = 5;
						
				// Ports are inserted at index i, in chassis order. Once getNextPort returns null,
				// port stays null and no further nodes are added.
				for ( int i=0; i < fcSwitch.getPortCount(); i++) {
					if( port != null) {
						SanSurferTreeNode portNode = new SanSurferTreeNode( port, portType);
						treeModel.insertNodeInto( portNode, aSwitchNode, i );
						port = fcSwitch.getNextPort(port);
					} // if
				} // for
							 
			} // else
			fcSwitch.getEventHandler().addChassisEventListener(PerfFabricTreeControl.this);
        } // run()
    } // AddSwitchRunnable


    class RemoveSwitchRunnable implements Runnable {

        Fabric fabric;

        Chassis fcSwitch;

        public RemoveSwitchRunnable(Fabric fabric, Chassis aFcSwitch) {
            this.fabric = fabric;
            this.fcSwitch = aFcSwitch;
        }

        /**
         * Both lookups throw IllegalArgumentException when the fabric or switch node is missing,
         * and then nothing is removed.
         */
        public void run() {
            SanSurferTreeNode fabricNode = findFabricTreeNode(fabric);
            SanSurferTreeNode switchNode = findSwitchTreeNode(fabricNode, fcSwitch);
            treeModel.removeNodeFromParent(switchNode);
        } // run()

    } // RemoveSwitchRunnable


    // ChassisEventListener method
    public void receiveEvent(ChassisEvent chassisEvent) {
        // 203, 208, 213, 253 and 309 are handled by a new ChassisEventRunnable on the Swing event
        // thread. 328 shows PollingFreq.failed with the chassis name when the event is not
        // successful, casting the source to Sanbox2. Other types are ignored.
        switch (chassisEvent.getEventType()) {
            // events that can occur on a running chassis
            case 203:
            case 208:
            case 213:
			case 253:
			case 309:
				ChassisEventRunnable runnable = new ChassisEventRunnable();
				runnable.setEvent(chassisEvent);
				SwingUtilities.invokeLater(runnable);
			    break;
			case 328:
			    if (!chassisEvent.isSuccessful()) {
			    	String errMsg = getResource("PollingFreq.failed");
				errMsg += " " + ((Sanbox2)chassisEvent.getSource()).getChassisName() + ".";
			    	PopupDialog.showDialog(MainFrame.instance(),
									3, errMsg);
			    }
			    break;
			 default:
            // nothing to do at the moment
        } // switch
    } // receiveEvent(ChassisEvent chassisEvent)


	private void rebuildMenuAndToolbars() {
		SanSurferTreeNode node = getSelectedNode();
		if( node != null) {
			Object obj = node.getUserObject();
			switch (node.getNodeType()) {
					default:
					break;
				}
		} // if( node != null)
	} // rebuildMenuAndToolbars


	/* This class is used to update the FabricTree and the graph titles
	 * when a chassis event arrives
	 */
    class ChassisEventRunnable
            implements Runnable {

        ChassisEvent event;

        public void setEvent(ChassisEvent chassisEvent) {
			event = chassisEvent;
        }

        /**
         * Marks the chassis's switch node as changed and re-runs the firmware check; a chassis
         * with no fabric in FabricList skips this. For 253, every graph of that chassis is
         * retitled as chassis text plus port text, matching showGraph, and the desktop is
         * revalidated only when some title was set.
         */
        public void run() {

			if ( event.getEventType() == 309) {
				rebuildMenuAndToolbars();
			}

            Chassis chassis = event.getChassis();
            Fabric fabric = FabricList.getFabric(chassis);
            if(fabric != null) {
				SanSurferTreeNode fabricNode = findFabricTreeNode(fabric);
		        SanSurferTreeNode switchNode = findSwitchTreeNode(fabricNode, chassis);
		        ((DefaultTreeModel)tree.getModel()).nodeChanged(switchNode);
				doFWChecks(chassis, switchNode);
            }

			if(event.getEventType() == 253) {
				Vector grapherVector = graphList;
				GraphInternalFrame grapher;
				boolean bDesktopValidate = false;

				for( int i = 0; i < grapherVector.size(); i++) {
					grapher = (GraphInternalFrame)grapherVector.get( i );
					if( grapher.getChassis().equals(chassis)) {
						String strTitle;
						strTitle = chassis.toString();
						FCPort port = grapher.getPort();
						strTitle += " " + port.toString();
						grapher.setTitle( strTitle);
						bDesktopValidate = true;
					}
        }
        if( bDesktopValidate == true) {
					desktopPane.validate();
				}
			}
		tree.repaint();
        } // run()

		/**
		 * Keeps port nodes in step with the firmware for node types 4, 15 to 19 and 99. With
		 * firmware major version 2, all port children are removed from the highest index down, so
		 * the lower indexes stay valid; 8 ports remove indexes 7 to 0. Without that version and
		 * with no children, port nodes are added. Other node types are left alone.
		 */
		public void doFWChecks(Chassis chassis, SanSurferTreeNode switchNode) {
		    boolean isOldFW = false;
		    if (chassis instanceof Sanbox2) {
			isOldFW = (((Sanbox2)chassis).getFirmwareVersion().getMajor() == 2);
		    }
		    switch (switchNode.getNodeType()) {
			case 4:
			case 15:
			case 16:
			case 17:
			case 18:
			case 19:
			case 99:
			    if (switchNode.hasChildren() && isOldFW) {
				for (int i = chassis.getPortCount(); i > 0 ; i--) {
				    SanSurferTreeNode chassisPort = (SanSurferTreeNode) treeModel.getChild(switchNode, i-1);
				    if (chassisPort != null) {
					treeModel.removeNodeFromParent(chassisPort);
				    }
				}
			    } else if (!switchNode.hasChildren() && !isOldFW) {
				addPortNodes(chassis, switchNode);
			    }
			default:
			    break;
		    } // switch

		} // doFWChecks


		/**
		 * Uses the same port walk as AddSwitchRunnable: type 5 nodes are inserted in chassis order
		 * until getNextPort yields null.
		 */
		public void addPortNodes(Chassis chassis, SanSurferTreeNode switchNode) {
			int portType = 5;	    
					FCPort port = chassis.getFirstPort();

					for ( int i=0; i < chassis.getPortCount(); i++) {
							if( port != null) {
									SanSurferTreeNode portNode = new SanSurferTreeNode(port, portType);
									treeModel.insertNodeInto( portNode, switchNode, i );
									port = chassis.getNextPort(port);
							} // if
					} // for			
		} // addPortNodes
    } // ChassisEventRunnable

    /**
     * Links graph frames to the tree and to their graphers. Every method casts the frame to
     * GraphInternalFrame, so only graph frames may be placed on desktopPane.
     */
    static class InternalFrameManager extends DefaultDesktopManager {
	
		private final PerfFabricTreeControl control;
		InternalFrameManager( PerfFabricTreeControl aControl) {
			control = aControl;
		}

		/**
		 * After the normal activation, selects the frame's port node in the tree through
		 * focusPort.
		 */
		public void activateFrame(JInternalFrame frame) {
			super.activateFrame(frame);
			GraphInternalFrame grapher = (GraphInternalFrame)frame;
			Fabric fabric = FabricList.getFabric(grapher.getChassis());
			control.focusPort(fabric,grapher.getChassis(), grapher.getPort());
		}
	
		/**
		 * Only asks the grapher to adapt to the frame's bounds; the tile and cascade code calls it
		 * directly after setting those bounds.
		 */
		public void endResizingFrame(JComponent frame) {
			((GraphInternalFrame)frame).getGrapher().frameResize();
	        }
	
		public void maximizeFrame( JInternalFrame frame) {
			super.maximizeFrame( frame);
			((GraphInternalFrame) frame).getGrapher().frameResize();
		}
	
		public void minimizeFrame( JInternalFrame frame) {
			 super.minimizeFrame( frame);
			((GraphInternalFrame) frame).getGrapher().frameResize();
		}
	
		/**
		 * After the normal close, stops the grapher and drops the first graphList entry whose port
		 * is equal. If no remaining graph shows the same switch, performance monitoring on it
		 * stops: with two graphs on one switch, closing the first leaves monitoring running and
		 * closing the second stops it. The tree selection is cleared when it is the closed port's
		 * node or, once no graph of the switch remains, the switch's node.
		 */
		public void closeFrame( JInternalFrame frame) {
			boolean bFound = false;
			boolean bSetFocusToRoot = false;
			Fabric tmpFabric;
			FCPort tmpPort;
	
			super.closeFrame( frame);
			GraphInternalFrame grapher = (GraphInternalFrame)frame;
	
			((GraphInternalFrame) frame).getGrapher().stopGraphing();
			tmpFabric = null;
			tmpPort = null;
			Sanbox2 tmpSwitch = (Sanbox2)grapher.getChassis();
			FCPort port = grapher.getPort();
	
			for (int i = 0; i < control.graphList.size(); i++) {
				try {
					tmpPort = ((GraphInternalFrame)(control.graphList.get(i))).getPort();
					if (tmpPort.equals(grapher.getPort())) {
						control.graphList.removeElement((GraphInternalFrame) control.graphList.get(i));
						break;
					}
				} catch (Exception e) {
				}
			}
	
			for (int i = 0; i < control.graphList.size(); i++) {
				try {
					Sanbox2 otherSwitch = (Sanbox2)((GraphInternalFrame)(control.graphList.get(i))).getChassis();
					if (tmpSwitch.equals(otherSwitch)) {
						bFound = true;
						break;
					}
				} catch (Exception e) {
				}
			}
	
			if( !bFound ) {
				tmpSwitch.stopPerformanceMonitoring();
			}
	
			SanSurferTreeNode currentNode = control.getSelectedNode();
			if( currentNode != null) {
				Object userObject = currentNode.getUserObject();
				if( userObject != null && currentNode.getNodeType() == 5) {
					if( port.equals((FCPort)userObject)) {
						control.tree.clearSelection();
					} // if
				} // if
				else {
					if( bFound == false) {
						if (userObject != null) {
							if(userObject instanceof Chassis) {
								if( tmpSwitch.equals((Chassis)userObject)) {

									control.tree.clearSelection();
								} // if
							} // if
						} // if
					} // if
				} // else
			} // if
		} // closeFrame
    } // InternalFrameManager


} // class PerfFabricTreeControl
