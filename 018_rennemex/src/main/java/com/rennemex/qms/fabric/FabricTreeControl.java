/*
 * Builds and drives the main window content of the fabric manager: a JTree of fabrics, stacks and
 * switches, a card panel that shows the topology, faceplate or stack view for the selected node,
 * and the menu bar, tool bar and status bar that follow that selection. The single instance comes
 * from instance(), and startup() must run after it to attach the frame, create the fabric file and
 * register with the fabric list; shutdown() detaches everything and clears the instance. Fabric
 * list, fabric, stack, chassis and ComAgent events arrive through the receiveEvent overloads.
 * These register or drop listeners at once and queue Runnable objects on the Swing event thread
 * that change the tree model. Each selection change goes through valueChanged, which shows the
 * matching card and rebuilds the menus and tool bar from the default items plus the shown panel's
 * extensions. checkSelected then sets which items are enabled.
 */
package com.rennemex.qms.fabric;

import com.rennemex.Application;
import com.rennemex.device.fcfabric.Chassis;
import com.rennemex.device.fcfabric.DeviceUtilities;
import com.rennemex.device.fcfabric.Fabric;
import com.rennemex.device.fcfabric.FabricList;
import com.rennemex.device.fcfabric.FabricUtilities;
import com.rennemex.device.fcfabric.Nicknames;
import com.rennemex.device.fcfabric.Sanbox2;
import com.rennemex.device.fcfabric.Stack;
import com.rennemex.device.fcfabric.event.ChassisEvent;
import com.rennemex.device.fcfabric.event.ChassisEventListener;
import com.rennemex.device.fcfabric.event.ComAgentEvent;
import com.rennemex.device.fcfabric.event.ComAgentEventListener;
import com.rennemex.device.fcfabric.event.FabricEvent;
import com.rennemex.device.fcfabric.event.FabricEventListener;
import com.rennemex.device.fcfabric.event.FabricListEvent;
import com.rennemex.device.fcfabric.event.FabricListEventListener;
import com.rennemex.device.fcfabric.event.StackEvent;
import com.rennemex.device.fcfabric.event.StackEventListener;
import com.rennemex.device.fcfabric.fabricVersionSnapshot.FabricVersionSnapshot;
import com.rennemex.qms.fabric.nicknames.NicknamesDialog;
import com.rennemex.qms.fabric.propertyDialogs.InitialStartupDialog;
import com.rennemex.qms.fabric.propertyDialogs.SecurityConsistencyChecklistDialog;
import com.rennemex.qms.fabric.propertyDialogs.TRMappings.CheckForTrCandiatesDialog;
import com.rennemex.qms.fabric.propertyDialogs.TRMappings.TRMappingManagerDialog;
import com.rennemex.qms.fabric.propertyDialogs.UserPreferencesDialog;
import com.rennemex.qms.fabric.ui.ChassisUI;
import com.rennemex.qms.fabric.ui.StackUI;
import com.rennemex.qms.fabric.wizards.config.ConfigWizard;
import com.rennemex.ui.MainFrame;
import com.rennemex.ui.QFileChooser;
import com.rennemex.ui.QMenu;
import com.rennemex.ui.QMenuItem;
import com.rennemex.ui.QUIUtils;
import com.rennemex.ui.Topology;
import com.rennemex.ui.actions.LogoAction;
import com.rennemex.ui.tools.RenneMexLogo;
import com.rennemex.ui.tools.TreeControl;
import com.rennemex.ui.topology.TopologySelectionEvent;
import com.rennemex.ui.topology.TopologySelectionListener;
import com.rennemex.util.CommandInterpreter;
import com.rennemex.util.FinalizerPriority;
import com.rennemex.util.ImageLoader;
import com.rennemex.util.InactivityTimeoutClient;
import com.rennemex.util.OperMode;
import com.rennemex.util.QFileUtils;
import com.rennemex.util.QHelpUtilities;
import com.rennemex.util.StringUtilities;
import com.rennemex.util.UserPreferences;
import com.rennemex.util.Utilities;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.Vector;
import java.util.logging.Level;

import javax.swing.AbstractAction;
import javax.swing.Box;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JSplitPane;
import javax.swing.JToolBar;
import javax.swing.JTree;
import javax.swing.KeyStroke;
import javax.swing.MenuSelectionManager;
import javax.swing.SwingUtilities;
import javax.swing.ToolTipManager;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

import org.jdom.Document;
import org.jdom.output.XMLOutputter;

/**
 * SANsurfer main user interface: the fabric tree together with its
 * topology, faceplate and stack panels, menu bar, tool bar and status bar.
 */
public class FabricTreeControl extends GuiTreeControl implements
        TreeControl,
        FabricEventListener, FabricListEventListener,
        ChassisEventListener, ComAgentEventListener,
        TreeSelectionListener,
        InactivityTimeoutClient,
        StackEventListener {

    /**
     * Set from the DEBUG resource by setDebug, which the constructor calls before it builds the
     * tool bar; when true, a Debug button is added to the left-hand tool bar items.
     */
    static public boolean DEBUG;

    // Set the look and feel before any of the Swing components below are created.
    {
        // Instance initializers run before the constructor body, so the look and feel is in place
        // before the tree, buttons and menus are made there. In element manager mode the look and
        // feel already set is kept, and a failure to set it is ignored.
        if (!DeviceUtilities.isElementManager()) {
            try {
                UIManager.setLookAndFeel("javax.swing.plaf.metal.MetalLookAndFeel");
            } catch (Exception e) {
                // keep the current look and feel
            }
        }
    }

    public boolean fireOffTrMappingsWhenRelAdminComesIn = false;

    /**
     * Cached watermark icon: getTreeImage loads it on the first paint of the tree and returns the
     * same icon on every later paint.
     */
    private ImageIcon TREE_IMG = null; // For watermarking

    /**
     * File name of the watermark image used by the tree's paint override; when it is null, the
     * tree is painted without tiling.
     */
    private static String WATERMARK = VendorProperties.getWatermark();

    private ImageIcon logoSmall = new ImageIcon(ImageLoader.getImage("logo_small.gif"));

    /** Main help file of the embedded applet */
    public static String EMBEDDED_QT_HELP_MAIN_FILE = "frame_qt.htm";

    /** Main help file of the transparent applet */
    public static String EMBEDDED_QTTE_HELP_MAIN_FILE = "frame_te.htm";
    
    /** Application resource bundle */
    private static final ResourceBundle resources;

    /** Vendor resource file */
    private static ResourceBundle vendors;

    static {
        // ResourceBundle.getBundle throws MissingResourceException when the bundle cannot be
        // found, which makes class initialization fail; every getResource call depends on this
        // field being set.
        resources = ResourceBundle.getBundle("SANsurfer2");
    }
    /**
     * addFabric refuses another fabric in an applet once the list holds this many, and
     * AddFabricRunnable and RemoveFabricRunnable disable and re-enable the add controls around the
     * same count of one.
     */
    private static final int MAX_EMBEDDED_FABRICS = 1;
    /* set when this application is running stand-alone, affects the startup behaviour */
    private boolean isStandAlone = false;
    /** String appended to the application name to display the current fabric/view. */
    private static final String titleSeparator = " - ";
    /** Current (fabric) view name */
    private String viewName = "";
    /**
     * The static initializer has already loaded the bundle when this field initializer runs; the
     * text becomes the name of the hidden root node made in the constructor.
     */
    private String treeName = getResource("tree.rootName");
    private JSplitPane splitPane;
    private JPanel statusBar;
    private JLabel statusBarLabel;
    private JMenuBar menuBar;

    /**
     * Menu action that asks MainFrame to shut down; createDefaultMenuBarItems adds it to the File
     * menu only outside an applet.
     */
    class ExitAction extends AbstractAction {

        public ExitAction() {
            super(getResource("menu.file.exit"));
        }

        public void actionPerformed(ActionEvent e) {
            MainFrame.instance().requestShutdown();
        }
    }
    
    /**
     * Opens a dialog over the main frame that works on the shared fabricFile; fabricFile is
     * assigned only in startup(), so this action relies on startup() having run.
     */
    class SaveDefaultFabricFileAction extends AbstractAction {

        public SaveDefaultFabricFileAction() {
            super(getResource("menu.file.password"));
        }

        // Creates the action with an icon only.
        public SaveDefaultFabricFileAction(String iconFile) {
            // The icon-only constructor gives the action no name, so a button built from it shows
            // only the icon.
            Image icon = ImageLoader.getImage(iconFile);
            putValue(SMALL_ICON, new ImageIcon(icon));
        }

        public void actionPerformed(ActionEvent e) {
            SaveDefaultFabricViewFileDialog defaultFabricFileDialog = new SaveDefaultFabricViewFileDialog(
                    treeControlFrame,
                    VendorProperties.getFrameTitle(),
                    fabricFile);
            defaultFabricFileDialog.setVisible(true);
        }
    }
    
    class UserPreferencesAction extends AbstractAction {

        public UserPreferencesAction() {
            super(getResource("menu.file.preferences"));
        }

        // Creates the action with an icon only.
        public UserPreferencesAction(String iconFile) {
            Image icon = ImageLoader.getImage(iconFile);
            putValue(SMALL_ICON, new ImageIcon(icon));
        }

        public void actionPerformed(ActionEvent e) {
            // A new preferences dialog is built on every invocation, with the main frame as owner
            // and true as its second argument.
            UserPreferencesDialog userPreferencesDialog = new UserPreferencesDialog(treeControlFrame, true);
            userPreferencesDialog.setVisible(true);
        }
    }
    
    class OpenFabricsAction extends AbstractAction {

        public OpenFabricsAction() {
            super(getResource("menu.file.openView"));
        }

        // This method handles toolbar components.
        public OpenFabricsAction(String name, String iconFile) {
            super(name, new ImageIcon(ImageLoader.getImage(iconFile)));
        }

        public void actionPerformed(ActionEvent e) {
            // Hands the certificate checker and the main frame to fabricFile.openFabrics, which
            // does the actual opening.
            fabricFile.openFabrics(certChecker, treeControlFrame);
        }

        /**
         * Returns the accelerator key for the Open item, which depends on the
         * current locale.
         * @return "A" for Spanish, "O" otherwise
         */
        public int getLocaleSpecificAccelerator() {
            // Example: with a default locale of es_ES the language is "es" and the result is VK_A;
            // for en_US, or a locale with an empty language, it stays VK_O.
            // createDefaultMenuBarItems combines the value with CTRL_MASK.
            int accelerator = KeyEvent.VK_O;
            String lang = Locale.getDefault().getLanguage();
            if (!lang.equals("") && lang.equalsIgnoreCase("es")) {
                accelerator = KeyEvent.VK_A;
            }
            return accelerator;
        }
    }

    class SaveFabricsAction extends AbstractAction {

        public SaveFabricsAction() {
            super(getResource("menu.file.saveView"));
        }

        // This method handles toolbar components.
        public SaveFabricsAction(String name, String iconFile) {
            super(name, new ImageIcon(ImageLoader.getImage(iconFile)));
        }

        public void actionPerformed(ActionEvent e) {
            fabricFile.saveFabrics(treeControlFrame);
        }
    }

    class SaveFabricsAsAction extends AbstractAction {

        public SaveFabricsAsAction() {
            super(getResource("menu.file.saveViewAs"));
        }

        // This method handles toolbar components.
        public SaveFabricsAsAction(String name, String iconFile) {
            super(name, new ImageIcon(ImageLoader.getImage(iconFile)));
        }

        public void actionPerformed(ActionEvent e) {
            fabricFile.saveFabricsAs(treeControlFrame);
        }
    }

    class NicknamesAction extends AbstractAction {

        public NicknamesAction() {
            super(getResource("menu.file.nicknames"));
        }

        public void actionPerformed(ActionEvent e) {
            // Stays null when nothing suitable is selected, and in that case the action returns
            // without opening the dialog.
            Fabric currentFabric = null;

            // Determine which fabric we are in
            SanSurferTreeNode selectedNode = getSelectedNode();
            if (selectedNode != null) {
                int nodeType = selectedNode.getNodeType();
                // Node type 1 is the type given to fabric nodes in AddFabricRunnable, and 29 the
                // type given to stack nodes in AddStackRunnable; any other node that holds a
                // Chassis is resolved to its fabric through FabricList.
                switch (nodeType) {
                    case 1:
                        currentFabric = (Fabric) selectedNode.getUserObject();
                        break;
                    case 29:
                        currentFabric = FabricList.getFabric((Stack) selectedNode.getUserObject());
                        break;
                    default:
                        // Handle case where switches are selected
                        Object nodeData = selectedNode.getUserObject();
                        if (nodeData instanceof Chassis) {
                            currentFabric = FabricList.getFabric((Chassis) selectedNode.getUserObject());
                        }
                        break;
                }
            }
            if (currentFabric == null) {
                return;
            }

            // Now create dialog and display it
            NicknamesDialog dialog = new NicknamesDialog(treeControlFrame);
            // A new dialog is made on each invocation, and show(currentFabric) fills it for that
            // fabric.
            dialog.show(currentFabric);
            return;
        }
    }

    class AddFabricAction extends AbstractAction {

        public AddFabricAction() {
            super(getResource("menu.fabric.add"));
        }

        // This method handles toolbar components.
        public AddFabricAction(String name, String iconFile) {
            super(name, new ImageIcon(ImageLoader.getImage(iconFile)));
        }

        // Creates the action with an icon only.
        public AddFabricAction(Image icon) {
            putValue(SMALL_ICON, new ImageIcon(icon));
        }

        public void actionPerformed(ActionEvent e) {
            addFabric();
        }
    }

    private void addFabric() {
        // An applet may only hold a limited number of fabrics
        if (Utilities.isApplet() && fabricList.size() >= MAX_EMBEDDED_FABRICS) {
            // Example: in an applet that already holds one fabric, 1 >= 1, so this error message
            // appears instead of the add dialog.
            JOptionPane.showMessageDialog(treeControlFrame,
                    getResource("FabricTreeControl.tooManyFabrics"),
                    getResource("menu.file.openView"),
                    JOptionPane.ERROR_MESSAGE);
            return;
        }

        // The dialog is built once, made modal and reused, so setVisible blocks until it is
        // closed; startup() shares the same instance for the command-line and applet cases.
        if (newFabricDialog == null) {
            newFabricDialog = new NewFabricDialog(treeControlFrame, fabricList, certChecker,
                    VendorProperties.getFrameTitle());
            newFabricDialog.setModal(true);
        }
        newFabricDialog.setVisible(true);
    }

    class PerfmonAction extends AbstractAction {

        public PerfmonAction() {
            super(getResource(perfmonItemStr));
        }

        // This method handles toolbar components.
        public PerfmonAction(String name, String iconFile) {
            super(name, new ImageIcon(ImageLoader.getImage(iconFile)));
        }

        public void actionPerformed(ActionEvent e) {
            invokePerfmon();
        }
    }

    /**
     * Resolves the fabric of the selected node and starts the external viewer for it; with no
     * selection, or the root selected, the viewer starts without connection arguments.
     * checkSelected enables the viewer menu item only when a fabric node is selected.
     */
    private void invokePerfmon() {
        SanSurferTreeNode selectedNode = getSelectedNode();
        Fabric sanbox2 = null;
        if (selectedNode != null) {
            Object nodeData = null;
            int nodeType = selectedNode.getNodeType();
            switch (nodeType) {
                case -1:
                case 0:
                    break;
                case 1:
                    sanbox2 = (Fabric) selectedNode.getUserObject();
                    break;
                default:
                    // Handle case where switches or stacks are selected
                    nodeData = selectedNode.getUserObject();
                    if (nodeData instanceof Chassis) {
                        selectedNode = (SanSurferTreeNode) selectedNode.getParent();
                    }
                    nodeData = selectedNode.getUserObject();
                    if (nodeData instanceof Stack) {
                        selectedNode = (SanSurferTreeNode) selectedNode.getParent();
                    }
                    sanbox2 = FabricList.getFabric((Chassis) selectedNode.getUserObject());
                    break;
            }
        }
        invokePerfmon(sanbox2, treeControlFrame);
    }

    /** Actually execute the Perfmon item */
    public static void invokePerfmon(Fabric sanbox2, Frame frame) {
        String dashIpAddr = "";
        String ipAddrStr = "";
        String dashLogin = "";
        String loginStr = "";
        String dashPasswd = "";
        String passwordStr = "";
        String dashEM = "";

        // Connection arguments come from the fabric's ComAgent current address and the user name
        // and password stored on the fabric; the -EM flag is set only in element manager mode,
        // otherwise dashEM stays an empty string.
        if (sanbox2 != null) {
            dashIpAddr = "-ipaddr";
            ipAddrStr = sanbox2.getComAgent().getCurrentIpAddress().getHostAddress();
            dashLogin = "-login";
            loginStr = sanbox2.getUserName();
            dashPasswd = "-passwd";
            passwordStr = sanbox2.getPassword();
            if (DeviceUtilities.isElementManager()) {
                dashEM = "-EM";
            }
        }
        String perfmon = getPerfmonPath();
        File perfExec = new File(perfmon);
        // The executable must exist at the computed path; otherwise an error popup names the
        // viewer application and no process is started.
        if (!perfExec.exists()) {
            PopupDialog.showDialog(frame, 3,
                    StringUtilities.formatString1(getResource("menu.fabric.perfmon.notFound"),
                    VendorProperties.getSFVApplicationName()));
            return;
        }
        // Example outside OS X for a fabric at <ip> with user admin: [path, -ipaddr, <ip>, -login,
        // admin, -passwd, <password>, ""], where the last element is the empty dashEM outside
        // element manager mode. Without a fabric the command is only the path.
        List<String> cmdsList = new ArrayList<String>(7);
        cmdsList.add(perfmon);
        // Add the strings onto the command
        if (sanbox2 != null) {
            if (QUIUtils.isOSX()) {
                // Two extra leading arguments on OS X
                cmdsList.add("dummy1");
                cmdsList.add("dummy2");
            }
            cmdsList.add(dashIpAddr);
            cmdsList.add(ipAddrStr);
            cmdsList.add(dashLogin);
            cmdsList.add(loginStr);
            cmdsList.add(dashPasswd);
            cmdsList.add(passwordStr);
            cmdsList.add(dashEM);
        }
        Runtime r = Runtime.getRuntime();
        String[] cmds = new String[cmdsList.size()];
        cmds = cmdsList.toArray(cmds);
        try {
            // Runtime.exec with a string array passes each element as its own argument without
            // shell parsing. Only an IOException while starting the process is reported, and the
            // started process is not waited on.
            Process p = r.exec(cmds);
        } catch (IOException ioe) {
            PopupDialog.showDialog(frame, 3,
                    StringUtilities.formatString1(getResource("menu.fabric.perfmon.failed"),
                    VendorProperties.getSFVApplicationName()));
        }
    }

    /**
     * Retrieves the perfmon installation path, appends it the perfmon executable,
     * and returns this string. If the executable property cannot be found,
     * the default Perfmon executable name is used.
     */
    private static String getPerfmonPath() {
        String installDir;
        // When OperMode.getOperMode() is true the directory comes from the perfmon.installDir
        // property, otherwise from the working directory in user.dir; either one may be null.
        if (OperMode.getOperMode()) {
            installDir = Utilities.getProperty("perfmon.installDir");
        } else {
            installDir = Utilities.getProperty("user.dir");
        }
        String executable = Utilities.getProperty("perfmon.executable");
        // If either installDir or executable are null, set default values.
        if (installDir == null) {
            installDir = "";
        }
        if (executable == null) {
            executable = "SANsurferPerformanceViewer";  // default
        }
        // Example: installDir "/opt/pv" and executable "viewer" give "/opt/pv/viewer" where the
        // separator is "/", and "/opt/pv/" gets no second separator. An empty installDir yields
        // the separator directly followed by the executable name.
        StringBuffer buf = new StringBuffer(installDir);
        if (!installDir.endsWith(File.separator)) {
            buf.append(File.separator);
        }
        buf.append(executable);
        return buf.toString();
    }

    /**
     * Removes the selected fabric.
     */
    class RemoveFabricAction extends AbstractAction {

        public RemoveFabricAction() {
            super(getResource("menu.fabric.remove"));
        }
        /**
         * Uses the resource text of the given key as the action name,
         * for example for the popup menu on the tree.
         */
        public RemoveFabricAction(String title) {
            // The argument is a resource key, not display text; buildFabricPopupMenu passes one
            // such key for the tree's popup menu.
            super(getResource(title));
        }

        // This method handles toolbar components.
        public RemoveFabricAction(String name, String iconFile) {
            super(name, new ImageIcon(ImageLoader.getImage(iconFile)));
        }

        // Creates the action with a name and an icon.
        public RemoveFabricAction(String title, Image icon) {
            super(title);
            putValue(SMALL_ICON, new ImageIcon(icon));
        }

        public void actionPerformed(ActionEvent e) {
            // Passes false as closeSessionsOnly; inactivityTimeout is the caller that passes true.
            removeFabric(false);
        }

    }

    class SecurityChecklistAction extends AbstractAction {

        public SecurityChecklistAction() {
            super(getResource("menu.fabric.securityChecklist"));
        }

        public void actionPerformed(ActionEvent e) {
            SanSurferTreeNode selectedNode = getSelectedNode();
            // Type 1 is the fabric node type. The checklist item is placed in the menu only for a
            // fabric node outside isQuickTools mode, and checkSelected enables it only then.
            if (selectedNode.getNodeType() != 1) {
                // this action only works with a Fabric node
                return;
            }
            Fabric f = (Fabric) selectedNode.getUserObject();
            // One dialog serves every fabric: it is built for the first fabric and afterwards
            // reset with resetDialog to the fabric selected now.
            if (securityChecklistDialog == null) {
                securityChecklistDialog = new SecurityConsistencyChecklistDialog(treeControlFrame, true, f);
            } else {
                securityChecklistDialog.resetDialog(f);
            }
            securityChecklistDialog.setVisible(true);
        }
    }

    class RediscoverTopologyAction extends AbstractAction {

        public RediscoverTopologyAction() {
            super(getResource("menu.fabric.rediscoverTopo"));
        }

        // Creates the action with an icon only.
        public RediscoverTopologyAction(String iconFile) {
            Image icon = ImageLoader.getImage(iconFile);
            putValue(SMALL_ICON, new ImageIcon(icon));
        }

        // Creates the action with an icon only.
        public RediscoverTopologyAction(Image icon) {
            putValue(SMALL_ICON, new ImageIcon(icon));
        }

        public void actionPerformed(ActionEvent e) {
            rediscover();
        }
    }

    private void rediscover() {
        SanSurferTreeNode selectedNode = getSelectedNode();
        Fabric fabric = null;
        if (selectedNode != null) {
            Object nodeData = null;
            int nodeType = selectedNode.getNodeType();
            // Types -1 and 0 leave fabric null; 0 is the type of the hidden root made in the
            // constructor. Other nodes climb from a switch to its parent and then from a stack to
            // its parent. Example: a switch inside a stack climbs switch, stack, fabric, while a
            // switch directly under a fabric climbs one level and the stack check changes nothing.
            switch (nodeType) {
                case -1:
                case 0:
                    break;
                default:
                    // Handle case where switches or stacks are selected
                    nodeData = selectedNode.getUserObject();
                    if (nodeData instanceof Chassis) {
                        // Move up to the parent node
                        selectedNode = (SanSurferTreeNode) selectedNode.getParent();
                    }
                    nodeData = selectedNode.getUserObject();
                    if (nodeData instanceof Stack) {
                        // Move up to the fabric node
                        selectedNode = (SanSurferTreeNode) selectedNode.getParent();
                    }
                    nodeData = selectedNode.getUserObject();
                    fabric = (Fabric) nodeData;
                    break;
            }
        }
        if (fabric != null) {
            fabric.rediscover();
        }
    }

    /**
     * Removes the selected fabric from the fabric list, closing its sessions first.
     *
     * @param  closeSessionsOnly  passed on to closeSessions
     */
    private void removeFabric(boolean closeSessionsOnly) {
        // checkSelected enables the Remove item for fabric, switch and stack nodes, and this
        // method works on whatever getSelectedFabric returns; with no fabric it returns without
        // changes.
        Fabric curFabric = getSelectedFabric();
        
        if (curFabric == null) {
            return;
        }

        // Sessions are closed only when the fabric reports hasSanbox2, and this happens before the
        // fabric leaves the list.
        if (curFabric.hasSanbox2()) {
            closeSessions(curFabric, closeSessionsOnly);
        }

        fabricList.removeFabric(curFabric);
        // Recorded so isShutdownReady still offers to save the default view after fabrics were
        // removed, even when the list size has dropped to zero.
        fabricRemoved = true;
        // With the last fabric gone the blank card is shown and the status text cleared; in an
        // applet MainFrame is also sent a state change.
        if (fabricList.size() == 0) {
            if (Utilities.isApplet()) {
                MainFrame.instance().stateChanged(new ChangeEvent(this));
            }
            setStatusBarText("");
            sansurferLayout.show(sansurferPanel, BLANK_PANEL);
        }
    }

    class RefreshAction extends AbstractAction {

        public RefreshAction() {
            super(getResource("menu.view.refresh"));
        }

        // This method handles toolbar components.
        public RefreshAction(String name, String iconFile) {
            super(name, new ImageIcon(ImageLoader.getImage(iconFile)));
        }

        // Creates the action with an icon only.
        public RefreshAction(Image icon) {
            putValue(SMALL_ICON, new ImageIcon(icon));
        }

        public void actionPerformed(ActionEvent e) {
            refresh();
        }
    }

    public void refresh() {
        SanSurferTreeNode selectedNode = getSelectedNode();
        if (selectedNode == null) {
            return;
        }

        // Only the view for the selected node is refreshed: a fabric node refreshes the topology,
        // a Chassis node the faceplate, a Stack node the stack panel, and the root or no selection
        // does nothing.
        int nodeType = selectedNode.getNodeType();
        switch (nodeType) {
            case 1:
                topologyPanel.refresh();
                break;
            default:
                // Handle case where switches are selected
                Object nodeData = selectedNode.getUserObject();
                if (nodeData instanceof Chassis) {
                    faceplatePanel.refresh();
                } else if (nodeData instanceof Stack) {
                    stackPanel.refresh();
                }
                break;
        }
    }

    class DebugAction extends AbstractAction {

        public DebugAction() {
            super("Debug");
        }

        // This method handles toolbar components.
        public DebugAction(String name, String iconFile) {
            super(name, new ImageIcon(ImageLoader.getImage(iconFile)));
        }

        // Creates the action with an icon only.
        public DebugAction(Image icon) {
            putValue(SMALL_ICON, new ImageIcon(icon));
        }


        public void actionPerformed(ActionEvent e) {
            debugMethod();
        }
    }

    private void debugMethod() {
    }

    class HelpAboutAction extends AbstractAction {

        public HelpAboutAction() {
            super(getResource("menu.help.about"));
        }

        // Creates the action with an icon only.
        public HelpAboutAction(String iconFile) {
            Image icon = ImageLoader.getImage(iconFile);
            putValue(SMALL_ICON, new ImageIcon(icon));
        }

        // Creates the action with an icon only.
        public HelpAboutAction(Image icon) {
            putValue(SMALL_ICON, new ImageIcon(icon));
        }

        public void actionPerformed(ActionEvent e) {
            showHelpAbout();
        }
    }

    private void showHelpAbout() {
        // The about dialog is made on first use and shown again on each later call.
        if (helpAboutDialog == null) {
            helpAboutDialog =
                    new HelpAboutDialog(treeControlFrame, VendorProperties.getFrameTitle());
        }
        helpAboutDialog.show();
    }

    class HelpAction extends AbstractAction {

        public HelpAction() {
            super(getResource("menu.help.helpTopics"));
        }

        // This method handles toolbar components.
        public HelpAction(String name, String iconFile) {
            super(name, new ImageIcon(ImageLoader.getImage(iconFile)));
        }

        // Creates the action with an icon only.
        public HelpAction(Image icon) {
            putValue(SMALL_ICON, new ImageIcon(icon));
        }

        public void actionPerformed(ActionEvent e) {
            showHelp(treeControlFrame);
        }
    }

    public static void showHelp(Frame frame) {
        // An empty browser path in the user preferences means no help can be opened, so an
        // information message is shown instead.
        if (UserPreferences.getInstance().getBrowserPath().length() == 0) {
            JOptionPane.showMessageDialog(frame,
                    QHelpUtilities.getResource("QDialog.noBrowserPath"),
                    QHelpUtilities.getResource("QDialog.noBrowserPathTitle"),
                    JOptionPane.INFORMATION_MESSAGE);
        } else {
            boolean status = false;
            try {
                // An applet uses one of the two embedded help files, chosen by
                // isTransparentApplet, and a stand-alone run uses the vendor help file. Any
                // exception leaves status false, which leads to the failure popup below; OS X gets
                // its own message text.
                if (Utilities.isApplet()){
                    if (DeviceUtilities.isTransparentApplet()){
                        status = QHelpUtilities.displayTopic(EMBEDDED_QTTE_HELP_MAIN_FILE);
                    }else{
                        status = QHelpUtilities.displayTopic(EMBEDDED_QT_HELP_MAIN_FILE);
                    }
                } else {
                    status = QHelpUtilities.displayTopic(VendorProperties.getHelpFile());
                }
            } catch (Exception e) {
                // well, we tried... don't do anything else here
            }
            if (!status) {
                String helpFailedString = null;
                if (QUIUtils.isOSX()) {
                    helpFailedString =
                            FabricTreeControl.getResource("FabricTreeControl.macHelpFailed");
                } else {
                    helpFailedString =
                            FabricTreeControl.getResource("FabricTreeControl.helpFailed");
                }
                PopupDialog.showDialog(frame, 3, helpFailedString);
            }
        }
    }

    public JTree getTree() {
        return tree;
    }

    public String getTreeName() {
        return treeName;
    }

    /** Returns the application name and the current view name as the main Window Title. */
    public String getApplicationTitle() {
        // Example: applicationName "Manager" and viewName "Fabric A" give "Manager - Fabric A",
        // while a null or empty viewName gives just "Manager".
        if (viewName == null || viewName.length() <= 0) {
            return applicationName;
        }
        return applicationName + titleSeparator + viewName;
    }

    /**
     * Replaces whatever follows the application name in the frame title
     * with the given string.
     */
    public void resetTitleBarString(String subsequentTitleBarString) {
        if (treeControlFrame == null) {
            return;
        }
        String titleBarString = treeControlFrame.getTitle();
        // Example: a title "Manager - Fabric A" with the argument "Stack" becomes "Manager -
        // Stack", and with "" becomes "Manager". Everything from the first separator on is cut
        // off, so the cut happens at the first " - " found in the title.
        int foundPos = titleBarString.indexOf(titleSeparator);
        if (foundPos >= 0) {
            // strip off everything after the application name
            titleBarString = titleBarString.substring(0, foundPos);
        }

        if (subsequentTitleBarString == null || subsequentTitleBarString.length() <= 0) {
            treeControlFrame.setTitle(titleBarString);
        } else {
            treeControlFrame.setTitle(titleBarString + titleSeparator + subsequentTitleBarString);
        }
    }

    public JToolBar getToolBar() {
        return toolBar;
    }

    /*
     * Default tool bar items: the left-side items and the right-side items.
     */
    private Vector defaultToolBarItems = new Vector();
    /**
     * Both vectors are filled once in the constructor and replayed by every rebuildToolBar call;
     * the second list is placed after any panel extension items and is followed by the vendor
     * logo.
     */
    private Vector defaultToolBarItems2 = new Vector();

    /*
     * Default menu bar items: the left-side menus and the right-side menus.
     */
    private Vector defaultMenuBarItems = new Vector();
    /**
     * Refilled by createDefaultMenuBarItems and createDefaultMenuBarItems2 on every
     * rebuildMenuBar; the first list goes on the bar before any panel extension menus and the
     * second after them.
     */
    private Vector defaultMenuBarItems2 = new Vector();

    private JToolBar toolBar = new JToolBar();
    private JButton eventBrowserButton;
    private JButton addFabricButton;
    /**
     * These item fields are made once and reused: each rebuildMenuBar places the same item objects
     * into newly built menus, so enabled and visible states set on them carry over between
     * rebuilds.
     */
    private QMenuItem addFabricItem = new QMenuItem(new AddFabricAction());
    private QMenuItem removeFabricItem = new QMenuItem(getResource("menu.fabric.remove"));
    private QMenuItem nicknamesMenuItem;
    private QMenuItem rediscoverTopologyItem = new QMenuItem(getResource("menu.fabric.rediscoverTopo"));
    private QMenuItem perfmonItem;
    /**
     * Formatted in the constructor from the menu.fabric.perfmon resource with the viewer
     * application name, and used as the text of perfmonItem.
     */
    private String perfmonItemStr;
    private QMenuItem securityChecklistItem = new QMenuItem(getResource("menu.fabric.securityChecklist"));
    private QMenuItem cfgWizItem = new QMenuItem(new ConfigWizardAction());
    private QMenuItem showEventsItem = new QMenuItem(new ShowEventsAction());
    private QMenuItem trMappingMenuItem = new QMenuItem(new TRMappingAction());
    /**
     * Replaced by a titled menu on every createDefaultMenuBarItems call outside isQuickTools mode;
     * this first, untitled menu is never added there.
     */
    private QMenu fabTrackerMenu = new QMenu();
    private QMenuItem versionSnapshotItem = new QMenuItem(getResource("menu.fabric.fabTracker.snapshot"));
    private QMenuItem analyzeSnapshotsItem = new QMenuItem(getResource("menu.fabric.fabTracker.analyze"));
    private QMenuItem fcTraceRouteItem = new QMenuItem(new FcTraceRouteAction());

    // Constants for sansurferPanel
    private static final String TOPOLOGY_PANEL = "Topology Panel";
    /**
     * These names are the CardLayout keys of sansurferPanel; only the blank card is added in the
     * constructor, and each other card is added when showFabric, showSwitch or showStack first
     * creates its panel.
     */
    private static final String FACEPLATE_PANEL = "Faceplate Panel";
    private static final String STACK_PANEL = "Stack Panel";
    private static final String BLANK_PANEL = "Blank Panel";
    private JPanel sansurferPanel = new JPanel();
    private CardLayout sansurferLayout = new CardLayout();
    /**
     * Each panel is created lazily on first use and then reused for every later fabric, switch or
     * stack, so each can be null until then; shutdown in an applet cleans up and clears the
     * topology and faceplate panels.
     */
    private TopologyPanel topologyPanel;
    private FaceplatePanel faceplatePanel;
    private StackPanel stackPanel;
    private JPanel blankPanel = new JPanel();

    private FabricList fabricList;
    /**
     * Singleton managed by instance(); shutdown() sets it back to null.
     */
    private static FabricTreeControl fabricTreeControl = null;
    /**
     * These dialogs and the analyzer are created on first use and reused by later invocations.
     */
    private NewFabricDialog newFabricDialog;
    private HelpAboutDialog helpAboutDialog;
    private SnapshotAnalyzer snapAnalyzer;
    private SecurityConsistencyChecklistDialog securityChecklistDialog = null;
    protected FcTraceRouteDialog fcTraceRouteDialog;
    private TRMappingManagerDialog trMappingMgrDialog;

    // Fabric file used for saving/opening multiple fabrics
    private FcFabricsFile fabricFile;

    /* Name of the fabric dft file */
    public static final String FAB_FILE_NAME = "fc_view.dft";
    private QFileChooser snapFileChooser;
    private boolean fabricRemoved;
    /**
     * Set by startup() when an IP address came from the command line; isShutdownReady then skips
     * saving the default view.
     */
    private boolean loadCmdLine = false;
    private ConfigWizard configWizard;

    private FabricTreeControl() {
        // The constructor is private, so instance() is the only way to obtain the control.
        applicationName = VendorProperties.getFrameTitle();

        // Optional finalizer thread priority from the resource file
        String outFinalizerPriority = getResource("Finalizer.Priority");
        // Integer.parseInt throws NumberFormatException for a non-numeric value. It leaves the
        // constructor, and instance() prints it and returns null.
        if (outFinalizerPriority != null) {
            int finalizerPriority = Integer.parseInt(outFinalizerPriority);
            FinalizerPriority.set(finalizerPriority);
        }
        /*
         * The DEBUG variable adds the Debug button to the tool bar.
         */
        setDebug();
        // perfmonItemStr must exist before perfmonItem is built, and both before
        // createDefaultMenuBarItems places the item in the Fabric menu.
        perfmonItemStr = StringUtilities.formatString1(getResource("menu.fabric.perfmon"), VendorProperties.getSFVApplicationName());
        perfmonItem = new QMenuItem(perfmonItemStr);

        SanSurferTreeNode rootNode;
        // The root gets node type 0 and is hidden by setRootVisible(false), so fabrics appear as
        // the top-level rows.
        rootNode = new SanSurferTreeNode(treeName, 0);
        treeModel = new SansurferTreeModel(rootNode);
        tree = new JTree(treeModel) {

            /**
            Draw the watermark (if any) by tiling it over the panel.
             */
            public void paint(Graphics g) {
                if (WATERMARK != null) {
                    // getTreeImage loads the image only once; an image that fails to load reports
                    // a width or height that is not positive, and then no tiling is done.
                    TREE_IMG = getTreeImage(WATERMARK);
                    if (TREE_IMG != null) {
                        int imageHeight = TREE_IMG.getIconHeight();
                        int imageWidth = TREE_IMG.getIconWidth();
                        if (imageHeight > 0 && imageWidth > 0) {
                            // Example: a 250-pixel-wide tree with a 100-pixel-wide image draws
                            // columns at x = 0, 100 and 200, the last one clipped, and rows repeat
                            // the same way down the height. setOpaque(false) keeps super.paint
                            // from filling the background over the tiles.
                            this.setOpaque(false);
                            // tile the panel with the image.
                            Dimension d = this.getSize();
                            for (int i = 0; i < d.width; i += imageWidth) {
                                for (int j = 0; j < d.height; j += imageHeight) {
                                    g.drawImage(TREE_IMG.getImage(), i, j, null, null);
                                }
                            }
                        }
                    }
                }
                super.paint(g);
            }
        };

        tree.setCellRenderer(new SanSurferTreeNodeRenderer(null));
        // With single selection valueChanged only ever has to deal with at most one selected node.
        tree.getSelectionModel().setSelectionMode(
                TreeSelectionModel.SINGLE_TREE_SELECTION);
        tree.addTreeSelectionListener(this);
        tree.setShowsRootHandles(true);
        tree.setRootVisible(false);
        // Registering the tree with the shared ToolTipManager is what lets the cell renderer's
        // tool tips appear.
        ToolTipManager.sharedInstance().registerComponent(tree);

        // to be able to respond to mouse clicks
        tree.addMouseListener(this);

        toolBar.setFloatable(false);

        // Each tool bar button gets the ...Disabled.gif image as its normal icon and the other
        // image of the pair as its rollover icon.
        addFabricButton = new JButton(new AddFabricAction(
                getResource("toolbar.addFabric"), "NewFabric24Disabled.gif"));
        addFabricButton.setToolTipText(getResource("toolbar.addFabricToolTip"));
        addFabricButton.setRolloverIcon(new ImageIcon(ImageLoader.getImage("NewFabric24.gif")));
        SbmUtilities.setButtonParameters(addFabricButton);
        defaultToolBarItems.add(addFabricButton);

        // Open and Save As are not offered in an applet
        if (!Utilities.isApplet()) {
            JButton openButton = new JButton(new OpenFabricsAction(
                    getResource("toolbar.openView"), "Open24Disabled.gif"));
            openButton.setToolTipText(getResource("toolbar.openViewToolTip"));
            openButton.setRolloverIcon(new ImageIcon(ImageLoader.getImage("Open24.gif")));
            SbmUtilities.setButtonParameters(openButton);
            defaultToolBarItems.add(openButton);
            JButton saveAsButton = new JButton(new SaveFabricsAsAction(
                    getResource("toolbar.saveViewAs"), "SaveAs24Disabled.gif"));
            saveAsButton.setToolTipText(getResource("toolbar.saveFabricsAsToolTip"));
            saveAsButton.setRolloverIcon(new ImageIcon(ImageLoader.getImage("SaveAs24.gif")));
            SbmUtilities.setButtonParameters(saveAsButton);
            defaultToolBarItems.add(saveAsButton);
        }

        JButton refreshButton = new JButton(new RefreshAction(
                getResource("toolbar.refresh"), "Refresh24Disabled.gif"));
        refreshButton.setToolTipText(getResource("toolbar.refreshFabricToolTip"));
        refreshButton.setRolloverIcon(new ImageIcon(ImageLoader.getImage("Refresh24.gif")));
        SbmUtilities.setButtonParameters(refreshButton);
        defaultToolBarItems.add(refreshButton);

        eventBrowserButton = new JButton(new ShowEventsAction(
                getResource("toolbar.showEvents"), "Events24Disabled.gif"));
        eventBrowserButton.setToolTipText(getResource("toolbar.showEventsToolTip"));
        eventBrowserButton.setRolloverIcon(new ImageIcon(ImageLoader.getImage("Events24.gif")));
        // The event browser button starts in the state held by SANsurferEventListener, and
        // setEventBrowserEnabled keeps it in step later.
        eventBrowserButton.setEnabled(SANsurferEventListener.getEventBrowserEnabled());
        SbmUtilities.setButtonParameters(eventBrowserButton);
        defaultToolBarItems.add(eventBrowserButton);

        if (DEBUG) {
            JButton debugButton = new JButton(new DebugAction("Debug", "Debug24.gif"));
            debugButton.setToolTipText("Debug");
            debugButton.setRolloverIcon(new ImageIcon(ImageLoader.getImage("Debug24.gif")));
            SbmUtilities.setButtonParameters(debugButton);
            defaultToolBarItems.add(debugButton);
        }

        // Right-hand tool bar items
        JButton helpButton = new JButton(new HelpAction(getResource("toolbar.help"), "Help24Disabled.gif"));
        helpButton.setToolTipText(getResource("toolbar.helpFabricToolTip"));
        helpButton.setRolloverIcon(new ImageIcon(ImageLoader.getImage("Help24.gif")));
        SbmUtilities.setButtonParameters(helpButton);
        defaultToolBarItems2.add(helpButton);

        if (!DeviceUtilities.isQuickTools()) {  // no toolbar in QuickTools
            Dimension buttonSize = null;
            // The first call clears the tool bar and adds the left items; the second appends the
            // right items, then glue and the vendor logo. buttonSize carries the largest size
            // found in the first call into the second, so right-hand buttons are at least as large
            // as left-hand ones.
            buttonSize = rebuildToolBar(false, defaultToolBarItems, true, false, buttonSize);
            buttonSize = rebuildToolBar(true, defaultToolBarItems2, false, true, buttonSize);
        }

        // These items were built with text only, so their actions are attached as listeners here
        // instead of through the QMenuItem constructor.
        removeFabricItem.addActionListener(new RemoveFabricAction());
        rediscoverTopologyItem.addActionListener(new RediscoverTopologyAction());
        versionSnapshotItem.addActionListener(new VersionSnapshotAction());
        analyzeSnapshotsItem.addActionListener(new AnalyzeSnapshotAction());
        perfmonItem.addActionListener(new PerfmonAction());
        securityChecklistItem.addActionListener(new SecurityChecklistAction());

        menuBar = new JMenuBar();
        // For this vendor setting the menu bar gets a white background.
        if (VendorProperties.getVendor().equals("sun")) {
            menuBar.setBackground(Color.WHITE);
        }

        // The basic menu elements
        createDefaultMenuBarItems();
        // rebuildMenuBar calls both creators again, so this first pair only fills the vectors
        // ahead of that call.
        createDefaultMenuBarItems2();
        // Next, rebuild the MenuBar defaults and any extensions we have
        rebuildMenuBar(null);

        // Build the status bar
        statusBar = new JPanel();
        statusBarLabel = new JLabel();
        statusBar.setLayout(new BorderLayout());
        statusBar.add(statusBarLabel, BorderLayout.WEST);

        // The fabric list singleton is stored here, but this control registers as its listener
        // only in startup().
        fabricList = FabricList.getInstance();
        sansurferPanel.setLayout(sansurferLayout);
        sansurferPanel.add(blankPanel, BLANK_PANEL);

        // showFabric attaches both listeners to the current topology and detaches them from it
        // before the topology panel switches to another fabric.
        switchActivationListener = new SwitchActivationListener();
        switchSelectionListener = new SwitchSelectionListener();

        // Nothing is selected yet
        removeFabricItem.setEnabled(false);
        rediscoverTopologyItem.setEnabled(false);
        securityChecklistItem.setEnabled(false);
        perfmonItem.setEnabled(false);
    }

    private ImageIcon getTreeImage(String fileName) {
        // Loads the icon on the first call only; once TREE_IMG is set the argument is ignored, so
        // a later change to WATERMARK does not change the image.
        if (TREE_IMG == null) {
            TREE_IMG = new ImageIcon(ImageLoader.getImage(fileName));
        }
        return TREE_IMG;
    }
    
    /**
     * Get an application localized resource.
     *
     * @param key  the key to pass to the resource bundle, used to look up
     * the resource.
     * @return the String value of the resource or null if not found.
     */
    public static String getResource(String key) {
        // A missing key yields null rather than an exception, which lets the constructor test the
        // optional Finalizer.Priority and DEBUG entries for null.
        String result = null;
        try {
            result = resources.getString(key);
        } catch (MissingResourceException mre) {
            // It is Ok, we want to return null if not found
        }
        return result;
    }

    public static FabricTreeControl instance() {
        // Built lazily on the first call; callers get null when construction throws or when the
        // licence check fails.
        if (fabricTreeControl == null) {
            try {
                fabricTreeControl = new FabricTreeControl();
            } catch (Exception exc) {
                exc.printStackTrace();
                return null;
            }

            // initialize help resources
            if (DeviceUtilities.isQuickTools()) {
                QHelpUtilities.initHelpResources("SsaCSHelp");
            } else if (DeviceUtilities.isTransparentApplet()) {
                QHelpUtilities.initHelpResources("QtTECSHelp");
            } else {
                QHelpUtilities.initHelpResources("SbmCSHelp");
            }

            // The licence is checked only in a stand-alone run outside element manager mode with
            // getOperMode() true; on success LicenseChecker runs every 60000 ms (one minute),
            // first one minute after startup.
            if (!Utilities.isApplet() && (!DeviceUtilities.isElementManager()
                    && OperMode.getOperMode())) {
                // check license on startup
                if (!fabricTreeControl.isLicenseValid(SHOW_INFO_DIALOG)) {
                    return null;
                } else {
                    // start timer to repeatedly check license status
                    fabricTreeControl.licenseTimer.scheduleAtFixedRate(
                            new LicenseChecker(fabricTreeControl), 60000L, 60000L);
                }
            }

            // Sets the icon of the main frame and of the option panes
            String icon = VendorProperties.getTitleBarIconFile();
            if (icon != null) {
                MainFrame.instance().setIconImage(ImageLoader.getImage(icon));
                JOptionPane.getRootFrame().setIconImage(ImageLoader.getImage(icon));
            }

            // The start and the user name are logged once, on the call that builds the instance.
            FabricUtilities.logMessage(VendorProperties.getApplicationName() + " was started.",
                    Level.INFO, fabricTreeControl.getClass().getName(),
                    "instance()");
            // log the user name that is running the application
            FabricUtilities.logMessage("User is: " + System.getProperty("user.name"), Level.INFO,
                    fabricTreeControl.getClass().getName(), "instance()");
        }
        return fabricTreeControl;
    }

    private void createDefaultMenuBarItems() {
        QMenu fileMenu = new QMenu(getResource("menu.file"));
        QMenu fabricMenu = new QMenu(getResource("menu.fabric"));

        // Called on every rebuildMenuBar: new File and Fabric menus are made each time while the
        // item fields are reused, and removeAllElements drops the previous menus from the vector.
        defaultMenuBarItems.removeAllElements();
        defaultMenuBarItems.add(fileMenu);
        // Open, Save As and the default-view item are offered only outside an applet, matching the
        // tool bar buttons.
        if (!Utilities.isApplet()) {
            OpenFabricsAction openFabricsAction = new OpenFabricsAction();
            QMenuItem openFabricsItem = new QMenuItem(openFabricsAction);
            // Ctrl accelerator for the Open item
            openFabricsItem.setAccelerator(
                    KeyStroke.getKeyStroke(openFabricsAction.getLocaleSpecificAccelerator(),
                            InputEvent.CTRL_MASK));
            fileMenu.add(openFabricsItem);
            fileMenu.add(new QMenuItem(new SaveFabricsAsAction()));
            fileMenu.add(new QMenuItem(new SaveDefaultFabricFileAction()));
        }
        
        fileMenu.add(new QMenuItem(new UserPreferencesAction()));
        if (!Utilities.isApplet()) {
            fileMenu.addSeparator();
            fileMenu.add(new QMenuItem(new ExitAction()));
        }

        defaultMenuBarItems.add(fabricMenu);
        if (!DeviceUtilities.isQuickTools()) {  // no adds or removes in QuickTools
            fabricMenu.add(addFabricItem);
            fabricMenu.add(removeFabricItem);
        }

        nicknamesMenuItem = new QMenuItem(new NicknamesAction());

        // Show the nicknames menu item only where nicknames are supported
        Fabric curFabric = getSelectedFabric();
        // Visibility follows allowNicknames for the selected fabric, so with no fabric selected
        // the item is hidden.
        nicknamesMenuItem.setVisible(allowNicknames(curFabric));
        fabricMenu.add(nicknamesMenuItem);
        if (!DeviceUtilities.isQuickTools()) {
            fabTrackerMenu = new QMenu(getResource("menu.fabric.fabTracker"));
            QMenuItem versionSnapshotMenuItem =
                    (QMenuItem) fabTrackerMenu.add(versionSnapshotItem);
            // checkSelected, which rebuildMenuBar calls after this method, sets the snapshot
            // item's enabled state again from the selection.
            versionSnapshotMenuItem.setEnabled(false);
            QMenuItem analyzeSnapshotsMenuItem =
                    (QMenuItem) fabTrackerMenu.add(analyzeSnapshotsItem);
            fabricMenu.add(fabTrackerMenu);
        }

        // The viewer item needs a stand-alone run and the perfmon.option property equal to exactly
        // "true"; "TRUE" does not match.
        boolean includePerfmon = false;
        if (!Utilities.isApplet()) {
            String perfmonOption = Utilities.getProperty("perfmon.option");
            if (perfmonOption != null && perfmonOption.equals("true")) {
                includePerfmon = true;
            }
        }
        // -1 stands for no selection and matches neither branch below, so the fabric-only items
        // are left out.
        int nodeType = -1;
        SanSurferTreeNode selectedNode = getSelectedNode();
        if (selectedNode != null) {
            nodeType = selectedNode.getNodeType();
        }
        // For a fabric node the rediscover and viewer items are added, plus the checklist outside
        // isQuickTools mode; in isQuickTools mode rediscover is also added for every other
        // selection, and checkSelected keeps it enabled there.
        if (nodeType == 1) {
            fabricMenu.addSeparator();
            if (!DeviceUtilities.isQuickTools()) {
                fabricMenu.add(securityChecklistItem);
            }
            fabricMenu.add(rediscoverTopologyItem);
            if (includePerfmon) {
                fabricMenu.add(perfmonItem);
            }
        } else if (DeviceUtilities.isQuickTools()) {
            fabricMenu.addSeparator();
            fabricMenu.add(rediscoverTopologyItem);
        }

        if (!DeviceUtilities.isElementManager()) {
            // Outside element manager mode the trace route item is added, hidden in isQuickTools
            // mode and enabled only when SbmUtilities allows trace route for the selected fabric.
            fcTraceRouteItem.setVisible(!DeviceUtilities.isQuickTools());
            fcTraceRouteItem.setEnabled(SbmUtilities.allowFcTraceRoute(curFabric));
            fabricMenu.add(fcTraceRouteItem);
        }
        // trMappingMenuItem enable after TR capable check
        trMappingMenuItem.setEnabled(allowTRMapping(curFabric));
        fabricMenu.add(trMappingMenuItem);

        fabricMenu.add(showEventsItem);
    }

    public static boolean allowTRMapping(Fabric currentFabric) {
        // Example: a fabric whose getTRLicensedSwitch() returns a switch gives true, while a null
        // fabric or a null switch gives false; the result drives the TR mapping menu item.
        if (currentFabric == null) {
            return false;
        }
        if (currentFabric.getTRLicensedSwitch() == null) {
            return false;
        }
        return true;
    }

    private boolean allowNicknames(Fabric currentFabric) {
        // Check progressively for a null or unsupported condition
        // at any point during the getting of the connection switch
        // and its access rights
        if (currentFabric == null) {
            return false;
        }
        if (!currentFabric.isNicknamesSupported()) {
            return false;
        }
        Sanbox2 sbox2 = currentFabric.getConnectionSwitch();
        if (sbox2 == null) {
            return false;
        }
        if (sbox2.isReadOnly()) {
            return false;
        }
        return true;
    }

    private void createDefaultMenuBarItems2() {
        QMenu viewMenu = new QMenu(getResource("menu.view"));
        QMenu helpMenu = new QMenu(getResource("menu.help"));

        // Called on every rebuildMenuBar; the right-hand menus are built in the order Wizard,
        // View, Help, while cfgWizItem is a reused field.
        defaultMenuBarItems2.removeAllElements();

        // Wizard menu, and add in the configuration wizard
        QMenu wizardMenu = new QMenu(getResource("menu.wizard"));
        defaultMenuBarItems2.add(wizardMenu);
        wizardMenu.add(cfgWizItem);
        // For this vendor setting the wizard item stays in the menu but is disabled.
        if (VendorProperties.isVendorIBM()) {
            cfgWizItem.setEnabled(false);
        }

        defaultMenuBarItems2.add(viewMenu);
        // Only add in the refresh at this level
        QMenuItem refreshItem = new QMenuItem(new RefreshAction());
        viewMenu.add(refreshItem);
        // F5 without modifiers triggers refresh, and F1 below triggers help.
        refreshItem.setAccelerator(
                KeyStroke.getKeyStroke(KeyEvent.VK_F5, 0));

        defaultMenuBarItems2.add(helpMenu);
        QMenuItem helpItem = new QMenuItem(new HelpAction());
        helpItem.setAccelerator(
                KeyStroke.getKeyStroke(KeyEvent.VK_F1, 0));
        helpMenu.add(helpItem);
        // The licence information item is added only when getOperMode() is true outside
        // isQuickTools mode.
        if (!DeviceUtilities.isQuickTools() && OperMode.getOperMode()) {
            helpMenu.add(new QMenuItem(new LicenseInfoAction()));
        }

        helpMenu.add(new QMenuItem(new HelpAboutAction()));
    }

    /**
     * This control has no command interpreter.
     * @return always null
     */
    public CommandInterpreter getCommandInterpreter() {
        return null;
    }

    /**
     * Enables the menu items according to the type of the selected node.
     */
    private void checkSelected() {
        SanSurferTreeNode selectedNode = getSelectedNode();
        boolean isFabricSelected = false;
        boolean isSwitchSelected = false;
        boolean isStackSelected = false;

        if (selectedNode != null) {
            int nodeType = selectedNode.getNodeType();
            // Example: a switch node, directly under a fabric or inside a stack, enables Remove
            // and snapshot but not rediscover, viewer or checklist. A fabric node in isQuickTools
            // mode sets no flag, yet rediscover stays enabled there.
            switch (nodeType) {
                case 1:
                    if (!DeviceUtilities.isQuickTools()) {
                        isFabricSelected = true;
                    }
                    break;
                case 29:
                    isStackSelected = true;
                    break;
                default:
                    // Handle case where switches are selected
                    Object nodeData = selectedNode.getUserObject();
                    if (nodeData instanceof Chassis) {
                        isSwitchSelected = true;
                    }
                    break;
            }
        }

        removeFabricItem.setEnabled(isFabricSelected || isSwitchSelected || isStackSelected);
        if (DeviceUtilities.isQuickTools()) {
            rediscoverTopologyItem.setEnabled(true);
        } else {
            rediscoverTopologyItem.setEnabled(isFabricSelected);
        }
        versionSnapshotItem.setEnabled(isFabricSelected || isSwitchSelected || isStackSelected);
        versionSnapshotItem.repaint();

        perfmonItem.setEnabled(isFabricSelected);

        securityChecklistItem.setEnabled(isFabricSelected);
    }

    private void setDebug() {
        DEBUG = false;
        String debugFlag = getResource("DEBUG");
        if (debugFlag != null) {
            // Example: "TRUE" or "True" gives true and "yes" gives false; a missing key leaves
            // DEBUG false.
            DEBUG = "true".equals(debugFlag.toLowerCase());
        }
    }

    /*
     * Adds the given elements to the tool bar and sizes the default buttons
     * to the largest button size. glueUp puts glue before the vendor logo,
     * doToolBarClear clears the tool bar first and addImage adds the vendor logo.
     */
    private Dimension rebuildToolBar(boolean glueUp, Vector elements,
            boolean doToolBarClear, boolean addImage, Dimension buttonSize) {

        // Only the first batch of buttons clears the tool bar, so later batches are appended after
        // it.
        if (doToolBarClear) {
            toolBar.removeAll();
        }
        // Add in the individual buttons but not the glue
        for (int i = 0; i < elements.size(); i++) {
            Component bt = (Component) elements.elementAt(i);
            if (bt instanceof JButton) {
                // Example: buttons with preferred sizes 30x24 and 40x20 give 40x24. Components
                // that are not JButtons, such as glue, are added but not measured.
                if (buttonSize == null) {
                    // The current button is the default
                    buttonSize = bt.getPreferredSize();
                } else {
                    // Take the maximum size of the new versus the old
                    buttonSize.width = Math.max(buttonSize.width, bt.getPreferredSize().width);
                    buttonSize.height = Math.max(buttonSize.height, bt.getPreferredSize().height);
                }
            }
            toolBar.add(bt);
        }
        // now go back and reset the button size
        for (int i = 0; i < elements.size(); i++) {
            Component bt = (Component) elements.elementAt(i);
            if (bt instanceof JButton) {
                JButton button = (JButton) bt;
                button.setPreferredSize(buttonSize);
                button.setBorder(new EmptyBorder(button.getInsets()));
            }
        }

        // Now add in the vendor logo
        if (addImage) {
            if (!DeviceUtilities.isQuickTools()) {
                String companyUrl = VendorProperties.getVendorURL();
                String imageToDrop = VendorProperties.getVendorSmallLogo();
                String vendorName = VendorProperties.getVendor();

                // A missing vendor URL gets a default only for this vendor name; with no URL at
                // all, no logo is added.
                if (vendorName.equals("rennemex") && companyUrl == null) {
                    companyUrl = "http://www.rennemex.com";
                }

                if (companyUrl != null) {
                    ImageIcon img = new ImageIcon(ImageLoader.getImage(imageToDrop));
                    RenneMexLogo logoButton = new RenneMexLogo(img);
                    // The browser command is built once, when the tool bar is rebuilt; a null
                    // command makes clicks on the logo do nothing, and a failure to start it is
                    // ignored.
                    final String cmd = getURLcmdLine(companyUrl);
                    logoButton.addActionListener(
                            new LogoAction(companyUrl) {

                                public void actionPerformed(ActionEvent e) {
                                    try {
                                        if (cmd != null) {
                                            // opens the vendor URL in the browser
                                            Runtime.getRuntime().exec(cmd);
                                        }
                                    } catch (Exception ex) {
                                        // the browser could not be started
                                    }
                                }
                            });
                    logoButton.setAlignmentY(Component.CENTER_ALIGNMENT);
                    // The glue takes up the free width, so the logo sits at the right end of the
                    // tool bar after the right-hand items.
                    if (glueUp) {
                        toolBar.add(Box.createGlue());
                    }
                    toolBar.add(logoButton);
                }
            }
        }
        toolBar.repaint();
        return buttonSize;
    }

    /**
     * Rebuilds the tool bar from the default items and the given extension items.
     *
     * @param elements <code>Vector</code> of extended toolbar components
     */
    private void rebuildToolBar(final Vector elements) {
        // clear the toolbar and add in the defaults, which always show up on every page on the left
        Dimension size = rebuildToolBar(false, defaultToolBarItems, true, false, null);

        // Add in the extended tool bar items
        if (elements != null) {
            // Extension items are measured like the defaults and appended between the left and
            // right default items.
            for (int i = 0; i < elements.size(); i++) {
                Component bt = (Component) elements.elementAt(i);
                if (bt instanceof JButton) {
                    if (size == null) {
                        // The current button is the default
                        size = bt.getPreferredSize();
                    } else {
                        // Take the maximum size of the new versus the old
                        size.width = Math.max(size.width, bt.getPreferredSize().width);
                        size.height = Math.max(size.height, bt.getPreferredSize().height);
                    }
                }
                toolBar.add(bt);
            }
        }
        // The right-hand defaults and the logo come last, and the returned size includes every
        // button measured so far.
        size = rebuildToolBar(true, defaultToolBarItems2, false, true, size);

        // A final pass over all tool bar components gives every JButton, defaults and extensions
        // alike, the overall maximum. Example: left 30x24, extension 50x22 and help 30x24 all end
        // at 50x24.
        if (size != null) {
            for (int i = 0; i < toolBar.getComponentCount(); ++i) {
                Component c = toolBar.getComponentAtIndex(i);
                if (c instanceof JButton) {
                    JButton b = (JButton) c;
                    b.setPreferredSize(size);
                    b.setBorder(new EmptyBorder(b.getInsets()));
                }
            }
        }


        toolBar.validate();
        toolBar.repaint();
    }

    /**
     * Adds the default menus to the menu bar, merging them into existing menus of the same name.
     *
     * @param elements the default menus
     */
    private void addDefaultMenuBarItems(Vector elements) {
        for (int i = 0; i < elements.size(); i++) {
            QMenu menu = (QMenu) elements.elementAt(i);
            // Menus are matched by their displayed text, so an extension menu with the same
            // localized title as a right-hand default menu receives that default's items at its
            // top.
            QMenu currentMenu = getMenuByName(menu.getText());
            if (currentMenu != null) {
                insertMenuItems(currentMenu, menu);
            } else {
                menuBar.add(menu);
            }
        }
    }

    /**
     * Adds the extended menus to the menu bar, appending them to existing menus of the same name.
     *
     * @param elements the extended menus
     */
    private void addExtendedMenuBarItems(Vector elements) {
        for (int i = 0, n = elements.size(); i < n; i++) {
            QMenu menu = (QMenu) elements.elementAt(i);
            // An extension menu titled like a menu already on the bar, such as File, has its items
            // appended below a separator; any other title becomes a new menu after those already
            // present.
            QMenu currentMenu = getMenuByName(menu.getText());
            if (currentMenu != null) {
                addMenuItems(currentMenu, menu);
            } else {
                menuBar.add(menu);
            }
        }
    }

    /**
     * Finds a menu of the menu bar by its text.
     */
    private QMenu getMenuByName(String menuName) {
        int count = menuBar.getMenuCount();
        for (int i = 0; i < count; i++) {
            // The first menu whose text matches is returned and cast to QMenu, so the menus on
            // this bar are QMenu objects.
            if (menuBar.getMenu(i).getText().equals(menuName)) {
                return (QMenu) menuBar.getMenu(i);
            }
        }
        return null;
    }

    /**
     * Appends the items of the new menu to the main menu after a separator.
     * Adding an item moves it out of the new menu, so the loop index and count
     * are adjusted.
     *
     * @param mainMenu  the menu to add to
     * @param newMenu  the menu items to add
     */
    private void addMenuItems(QMenu mainMenu, QMenu newMenu) {
        int menuItems = newMenu.getItemCount();
        if (menuItems > 0) {
            mainMenu.addSeparator();
            for (int i = 0; i < menuItems; i++) {
                if (newMenu.getItem(i) instanceof JMenuItem) {
                    mainMenu.add(newMenu.getItem(i));
                    // Example: with three items, adding item 0 moves it out of newMenu, so i goes
                    // back to 0 and the count drops to 2 for the next pass. A separator comes back
                    // from getItem as null, is not a JMenuItem, is reported, stays in place, and
                    // the loop moves past it.
                    i--;
                    menuItems--;
                } else {
                    System.err.println("Invalid menu item =" + newMenu.getItem(i));
                    if (newMenu.getItem(i) != null) {
                        System.err.println("class =" + newMenu.getItem(i).getClass());
                    }
                }
            }
        }
    }

    /**
     * Inserts the items of the new menu at the top of the main menu, followed
     * by a separator.
     *
     * @param mainMenu  the menu to insert to
     * @param newMenu  the menu items to insert
     */
    private void insertMenuItems(QMenu mainMenu, QMenu newMenu) {
        int menuItems = newMenu.getItemCount();
        if (menuItems > 0) {
            int i = 0;
            int j = 0;
            // i is the insert position in mainMenu and rises on every pass, while j only moves
            // past separators, because inserting an item takes it out of newMenu. Example: [A,
            // separator, B] gives A at 0, a separator at 1, B at 2 and a closing separator at 3
            // above the menu's earlier items.
            for (; j < menuItems; i++) {
                if (newMenu.getItem(j) == null) { // separator
                    mainMenu.insertSeparator(i);
                    j++;
                } else {
                    mainMenu.insert(newMenu.getItem(j), i);
                    menuItems--;
                }
            }
            mainMenu.insertSeparator(i);
        }
    }

    /**
     * Rebuilds the menu bar from the default menus and the given extension menus.
     *
     * @param elements are the extended menu bar items, while the defaults are always present
     */
    private void rebuildMenuBar(final Vector elements) {
        QUIUtils.popDownMenus(menuBar);
        menuBar.removeAll();
        menuBar.getSelectionModel().clearSelection();

        // The bar is rebuilt from scratch in a fixed order: left defaults, then extensions, then
        // right defaults; checkSelected runs last so the enabled states match the current
        // selection.
        createDefaultMenuBarItems();
        addDefaultMenuBarItems(defaultMenuBarItems);
        if (elements != null) {
            addExtendedMenuBarItems(elements);
        }
        // Right-hand menus: Wizard, View and Help
        createDefaultMenuBarItems2();
        addDefaultMenuBarItems(defaultMenuBarItems2);

        checkSelected();

        menuBar.validate();
        menuBar.repaint();
    }


    public void startup() {
        // The frame must be set first, because the fabric file and every dialog created below use
        // treeControlFrame as their owner.
        if (Utilities.isApplet()) {
            setFrame(SbmUtilities.getFrame(null));
        } else {
            setFrame(MainFrame.instance());
        }

        // fabricFile is created here and not in the constructor, so every action that uses it
        // needs startup() to have run.
        fabricFile = new FcFabricsFile(FAB_FILE_NAME, FabricTreeControl.instance(),
                VendorProperties.getApplicationName(), treeControlFrame);

        // Sets the UI class that menu items created after this point will use.
        UIManager.getDefaults().put("MenuItemUI",
                "com.rennemex.ui.WorkaroundMenuItemUI");

        // isStandAlone is true only when the control.count property is exactly "1"; it gates the
        // startup dialog below.
        if ("1".equals(Utilities.getProperty("control.count"))) {
            isStandAlone = true;
        } else {
            isStandAlone = false;
        }

        // handle command-line parameters
        CommandLineData cmdData = null;
        if (!Utilities.isApplet()) {
            String[] cmdLine = Application.getCommandLine();
            cmdData = processCommandLineParameters(cmdLine);
        }

        // Now read our user preferences
        UserPreferences prefs = UserPreferences.getInstance();
        String openStartupDialog = prefs.getUserProperties().getProperty("startUpDialog");
        // Example: an eventBrowser preference of "false" disables the event browser, "true"
        // enables it, and a missing entry keeps the current state.
        String eventBrowser = prefs.getUserProperties().getProperty("eventBrowser");
        // handle the possibility of a null entry
        if (eventBrowser != null) {
            if (eventBrowser.equals("true")) {
                setEventBrowserEnabled(true);
            } else {
                setEventBrowserEnabled(false);
            }
        }

        showEventsItem.setEnabled(SANsurferEventListener.getEventBrowserEnabled());

        // Registering before any fabric is loaded lets fabric list events raised while loading
        // below reach receiveEvent and build the tree.
        fabricList.addEventListener(this);

        // A non-empty IP address from the command line takes over startup: no default view is
        // opened, and loadCmdLine later stops isShutdownReady from saving one.
        if (cmdData != null && cmdData.ipAddrString != null && cmdData.ipAddrString.length() > 0) {
            loadCmdLine = true;
            // get the InetAddress from the command line
            InetAddress ipAddr = null;
            try {
                // A host that cannot be resolved ends startup with an error popup, and no fabric
                // is added.
                ipAddr = InetAddress.getByName(cmdData.ipAddrString);
            } catch (UnknownHostException uhe) {
                PopupDialog.showDialog(treeControlFrame, 3,
                        getResource("FabricTreeControl.badIpAddr"));
                return;
            }

            String ipAddrXfer = "";
            if (ipAddr != null) {
                ipAddrXfer = ipAddr.getHostAddress();
            }

            // Now pass this info off to the dialog
            try {
                if (newFabricDialog == null) {
                    newFabricDialog = new NewFabricDialog(treeControlFrame, fabricList,
                            certChecker, VendorProperties.getFrameTitle());
                    newFabricDialog.setModal(true);
                }
                // QuickTools uses the IP address as fabric name
                if (DeviceUtilities.isQuickTools()) {
                    newFabricDialog.setFabricNameField(cmdData.ipAddrString);
                }
                newFabricDialog.setIpAddressField(cmdData.ipAddrString);
                newFabricDialog.setUserNameField(cmdData.loginString);
                newFabricDialog.setPasswordField(cmdData.passwdString);
                // With a login but no password the dialog opens with focus on the password field;
                // otherwise the Add button is clicked programmatically with the supplied values
                // before the dialog is shown.
                if (!cmdData.loginString.equals("") && cmdData.passwdString.equals("")) {
                    newFabricDialog.passwordTextField.requestFocus();
                    newFabricDialog.validate();
                    newFabricDialog.setVisible(true);
                } else {
                    newFabricDialog.addFabricButton.requestFocus();
                    newFabricDialog.addFabricButton.doClick();
                    newFabricDialog.setVisible(true);
                }

            } catch (IllegalArgumentException iae) {
                PopupDialog.showDialog(treeControlFrame, 3,
                        getResource("FabricTreeControl.fabricOpenFailed"));
                return;
            }

        } else {
            if (Utilities.isApplet()) {

                if (newFabricDialog == null) {
                    newFabricDialog = new NewFabricDialog(treeControlFrame,
                            fabricList, certChecker,
                            VendorProperties.getFrameTitle());
                }

                // Default to the host the applet was loaded from
                String desiredIpAddress = new String();
                if (Utilities.getApplet() != null && Utilities.getApplet().getCodeBase() != null) {
                    desiredIpAddress = Utilities.getApplet().getCodeBase().getHost();
                }
                newFabricDialog.ipAddressTextField.setText(desiredIpAddress);
                newFabricDialog.loginTextField.requestFocus();

                newFabricDialog.show();
            } else {
                // The default view is read only once, since readOnStartComplete is set after this
                // branch. A stand-alone run with no default file and the startUpDialog preference
                // "true" shows the startup dialog instead.
                if (!fabricFile.readOnStartComplete) {
                    if (isStandAlone && !fabricFile.defaultFileExists() &&
                            "true".equals(openStartupDialog)) {
                        showStartupDialog();
                    } else if (!Utilities.isApplet()) {
                        // If the default view cannot be opened the application shuts down; the
                        // request is queued with invokeLater, so it runs after startup() returns.
                        if (!fabricFile.openDefault(certChecker, tree)) {
                            final Runnable doAction = new Runnable() {

                                public void run() {
                                    MainFrame.instance().requestShutdown();
                                }
                            };
                            SwingUtilities.invokeLater(doAction);
                        }
                    }
                }
            }
            fabricFile.readOnStartComplete = true;
        }
    }

    protected void showStartupDialog() {
        InitialStartupDialog initialStartupDialog =
                new InitialStartupDialog(treeControlFrame, true);
        initialStartupDialog.setVisible(true);
        // Selection 0 adds a fabric, 2 opens a saved view, 3 focuses the main frame, 4 starts the
        // configuration wizard and 5 shuts down; 1 only shows a message, and any other value does
        // nothing.
        switch (initialStartupDialog.getStartupSelection()) {
            case 0:
                addFabric();
                break;
            case 1:
                PopupDialog.showDialog(treeControlFrame, 3,
                        getResource("FabricTreeControl.featureUnderConstruction"));
                break;
            case 2:
                fabricFile.openFabrics(certChecker, treeControlFrame);
                break;
            case 3:
                MainFrame.instance().requestFocus();
                break;
            case 4:
                showConfigWizard();
                break;
            case 5:
                MainFrame.instance().requestShutdown();
            break;
            default:
                break;
        }
    }

    public JMenuBar getMenuBar() {
        return menuBar;
    }

    public void setStatusBarLabel(JLabel statusBarLabel) {
        // Replaces only the label that setStatusBarText writes to; the new label is not added to
        // statusBar.
        this.statusBarLabel = statusBarLabel;
    }

    public void setStatusBarText(String textString) {
        statusBarLabel.setText(textString);
    }

    // Sets the sansurferPanel as right component of the split pane, keeping the divider location.
    public void setTarget(JSplitPane splitPane) {
        // The card panel is removed from a previous split pane first, since a component has only
        // one parent. The divider location is read before setRightComponent and restored after it.
        if (this.splitPane != null) {
            this.splitPane.remove(sansurferPanel);
        }
        this.splitPane = splitPane;
        int right = this.splitPane.getDividerLocation();
        this.splitPane.setRightComponent(sansurferPanel);
        this.splitPane.setDividerLocation(right);
    }

    public JComponent getStatusBar() {
        return statusBar;
    }

    public void updateTarget() {
        // Requires setTarget to have been called; puts the card panel back, keeps the divider
        // where it was and refreshes the frame title.
        int right = splitPane.getDividerLocation();
        splitPane.setRightComponent(sansurferPanel);
        splitPane.setDividerLocation(right);
        treeControlFrame.setTitle(getApplicationTitle());
    }

    public void shutdown() {
        tree.removeTreeSelectionListener(this);
        tree.removeMouseListener(this);

        // The fabric list listener is still registered while removeAllFabrics runs and is removed
        // only afterwards.
        fabricList.removeAllFabrics();

        // Remove listeners
        fabricList.removeEventListener(this);

        // The topology and faceplate panels are cleaned up and cleared only in an applet.
        if (Utilities.isApplet()) {
            if (faceplatePanel != null) {
                faceplatePanel.cleanup();
                faceplatePanel = null;
            }
            if (topologyPanel != null) {
                topologyPanel.cleanup();
                topologyPanel = null;
            }
        }

        FabricUtilities.shutdownInvoker();
        // Clearing the singleton lets a later instance() call build a new control.
        fabricTreeControl = null;
    }

    /** Saves the default fabric view on exit if needed and closes open sessions.
    Returns false if the shutdown was cancelled. */
    public boolean isShutdownReady() {
        if (!loadCmdLine) {
            int result = 0;
            // Example: with fabrics loaded, or after one was removed, and no earlier save on exit,
            // the default view is offered for saving. A negative result cancels the shutdown and
            // leaves saveOnExitComplete unset, so the next attempt asks again; exceptions while
            // saving are ignored and leave result 0.
            if ((this.fabricList.size() != 0 || fabricRemoved) && !fabricFile.saveOnExitComplete) {
                try {
                    Frame treeControlFrame = this.treeControlFrame;
                    if (treeControlFrame != null) {
                        treeControlFrame.setState(Frame.NORMAL);//I want to *see* the dialog. It can be hidden, e.g. when application is minimized
                    }
                    if (!Utilities.isApplet()) {
                        result = fabricFile.saveDefaultOnExit(this.treeControlFrame, "autoSaveLoad");
                    }
                } catch (Exception ex) {
                }
            }

            if (result < 0) {
                return false;
            }
            fabricFile.saveOnExitComplete = true; // flag so we don't save again
        }

        // Sessions are closed when the list holds at least one Sanbox2, even when loadCmdLine
        // skipped the save.
        if (fabricList.size() > 0) {
            if (fabricList.hasSanbox2()) {
                closeSessions(fabricList);
            }
        }

        return true;
    }

    /**
     * Enables or disables the event browser and its button and menu item.
     */
    public void setEventBrowserEnabled(boolean enabled) {
        SANsurferEventListener.setEventBrowserEnabled(enabled);
        // Both controls take the value read back from SANsurferEventListener rather than the
        // argument, so they follow the state it holds.
        eventBrowserButton.setEnabled(SANsurferEventListener.getEventBrowserEnabled());
        showEventsItem.setEnabled(SANsurferEventListener.getEventBrowserEnabled());
    }

    /**
    Shows the event browser.
     */
    class ShowEventsAction extends AbstractAction {

        public ShowEventsAction() {
            super(getResource("menu.view.showEvents"));
        }

        // This method handles toolbar components.
        public ShowEventsAction(String name, String iconFile) {
            super(name, new ImageIcon(ImageLoader.getImage(iconFile)));
        }

        public void actionPerformed(ActionEvent e) {
            SANsurferEventListener.setEventBrowserVisible(true);
        }
    }

    class TRMappingAction extends AbstractAction {

        public TRMappingAction() {
            super(getResource("menu.fabric.trMappingManager"));
        }

        public void actionPerformed(ActionEvent e) {
            // The checks run in order, and each failure shows an information message and returns:
            // zoning data not yet current with the switch, an error while reading it, and zoning
            // auto-save off on any Sanbox2 of the fabric. Only after all of them pass is the
            // manager dialog shown.
            Fabric sbox2 = getSelectedFabric();

            // Both E_port zoning objects must be current with the switch
            if (!sbox2.getConnectionSwitch().getEportZoningDb().getCurrentWithSwitch() ||
                !sbox2.getConnectionSwitch().getActiveEportZoning().getCurrentWithSwitch()) {
                JOptionPane.showMessageDialog(treeControlFrame,
                        getResource("FabricTreeControl.zoningNotReadInYet"),
                        getResource("FabricTreeControl.trPortCantTitle"),
                        JOptionPane.INFORMATION_MESSAGE);
                return;
            }

            if (sbox2.getConnectionSwitch().getEportZoningDb().getErrorReading() ||
                    sbox2.getConnectionSwitch().getActiveEportZoning().getErrorReading()) {
                JOptionPane.showMessageDialog(treeControlFrame,
                        getResource("FabricTreeControl.zoningReadingError"),
                        getResource("FabricTreeControl.trPortCantTitle"),
                        JOptionPane.INFORMATION_MESSAGE);
                return;

            }

            // Zoning auto-save must be on for every switch
            boolean autosaveIsOn = true;
            Chassis curSwitch = sbox2.getFirstSwitch();
            // Walks the fabric's switches with getFirstSwitch and getNextSwitch until null;
            // chassis that are not Sanbox2 are skipped, and the first one with auto-save off ends
            // the walk.
            while (curSwitch != null) {
                if (curSwitch instanceof Sanbox2) {
                    Sanbox2 scan = (Sanbox2) curSwitch;
                    if (!scan.getZoningConfig().getAutoSave()) {
                        autosaveIsOn = false;
                        break;
                    }
                }
                curSwitch = sbox2.getNextSwitch(curSwitch);
            }
            if (!autosaveIsOn) {
                JOptionPane.showMessageDialog(treeControlFrame,
                        getResource("FabricTreeControl.zoningAutoSaveShouldBeOn"),
                        getResource("FabricTreeControl.trPortCantTitle"),
                        JOptionPane.INFORMATION_MESSAGE);
                return;

            }

            // Offer to check the TR port candidates first (only if any exist)
            if (sbox2.hasTRPortCandidates()) {
                String titleBar = getResource("FabricTreeControl.trPortInFabricTitle");
                String message = getResource("FabricTreeControl.trPortInFabric");
                int q = JOptionPane.showConfirmDialog(treeControlFrame,
                        message,
                        titleBar,
                        JOptionPane.YES_NO_OPTION);
                // Answering No skips the candidate dialog but still opens the manager dialog.
                if (q == JOptionPane.YES_OPTION) {
                    CheckForTrCandiatesDialog trDlg = new CheckForTrCandiatesDialog(treeControlFrame,
                            sbox2);
                    trDlg.setVisible(true);
                }
            }

            Sanbox2 connectSwitch = sbox2.getConnectionSwitch();
            // One manager dialog is reused and reset to the current connection switch;
            // clearReferences runs once setVisible returns.
            if (trMappingMgrDialog == null) {
                trMappingMgrDialog = new TRMappingManagerDialog(
                        treeControlFrame, true, connectSwitch);
            } else {
                trMappingMgrDialog.resetDialog(connectSwitch);
            }
            trMappingMgrDialog.setVisible(true);
            trMappingMgrDialog.clearReferences();
        }
    }

    class FcTraceRouteAction extends AbstractAction {

        public FcTraceRouteAction() {
            super(getResource("menu.fabric.fcTraceRoute"));
        }

        public void actionPerformed(ActionEvent e) {
            // The dialog is built once and shown for the fabric selected at each invocation.
            if (fcTraceRouteDialog == null) {
                fcTraceRouteDialog = new FcTraceRouteDialog(treeControlFrame);
            }
            fcTraceRouteDialog.show(getSelectedFabric());
        }
    }

    public void valueChanged(TreeSelectionEvent e) {
        Object nodeData = null;
        SanSurferTreeNode selectedNode = getSelectedNode();

        // if they deleted the last fabric then drop back to root
        if (selectedNode == null) {
            // With nothing selected the nickname item is hidden and trace route is disabled. An
            // empty tree clears every view and the view name; a tree that still holds fabrics
            // selects the root outside isQuickTools mode, which calls valueChanged again with node
            // type 0.
            SanSurferTreeNode rootNode = findRootTreeNode();
            Nicknames.setCurrentNicknames(null);
            nicknamesMenuItem.setVisible(false);
            fcTraceRouteItem.setEnabled(false);
            if (rootNode.getChildCount() == 0) {
                sansurferLayout.show(sansurferPanel, BLANK_PANEL);
                viewName = "";
                rebuildMenuBar(null);
                if (!DeviceUtilities.isQuickTools()) {
                    rebuildToolBar(null);
                }

                if (topologyPanel != null){
                    topologyPanel.setFabric(null);
                }
                if (faceplatePanel != null) {
                    faceplatePanel.setSelectedSwitch(null);
                }

                if (stackPanel != null) {
                    stackPanel.setSelectedStack(null);
                }

            } else {
                if (!DeviceUtilities.isQuickTools()) {
                    TreePath path = new TreePath(new Object[]{rootNode});
                    tree.setSelectionPath(path);
                } else {    // QuickTools: select the first switch of the first fabric
                    // In isQuickTools mode the first switch of the first fabric is selected when
                    // that fabric has children; when it has none, nothing is selected.
                    SanSurferTreeNode fabricNode = (SanSurferTreeNode) rootNode.getChildAt(0);
                    if (fabricNode.getChildCount() > 0) {
                        SanSurferTreeNode switchNode = (SanSurferTreeNode) fabricNode.getChildAt(0);
                        TreePath path = new TreePath(new Object[]{rootNode, fabricNode, switchNode});
                        tree.setSelectionPath(path);
                    }
                }
            }
        } else {
            // make sure if we are in a fabric which allows nicknames
            Fabric currentFabric = getSelectedFabric();
            fcTraceRouteItem.setVisible(SbmUtilities.allowFcTraceRoute(currentFabric));
            nicknamesMenuItem.setVisible(allowNicknames(currentFabric));

            // Both panels stop DDM notifications on every change of selection, before the view of
            // the new node is shown.
            if (faceplatePanel != null ) {
                faceplatePanel.unregisterForDDMNotifications();
            }

            if (stackPanel != null) {
                stackPanel.unregisterForDDMNotifications();
            }

            nodeData = selectedNode.getUserObject();
            int nodeType = selectedNode.getNodeType();

            switch (nodeType) {
                // For the root in isQuickTools mode, when it has children, the tree is expanded
                // and the previous selection restored, so the root does not stay selected there.
                // Otherwise the blank card is shown with the default menus and the view name is
                // removed from the title.
                case 0:
                    if (DeviceUtilities.isQuickTools() && selectedNode.getChildCount() > 0) {

                        expandAll();
                        // keep the previous selection
                        TreePath oldPath = e.getOldLeadSelectionPath();
                        tree.setSelectionPath(oldPath);
                        tree.setSelectionRow(tree.getRowForPath(oldPath));
                    } else {
                        // put up the blank frame
                        sansurferLayout.show(sansurferPanel, BLANK_PANEL);
                        rebuildMenuBar(null);
                        if (!DeviceUtilities.isQuickTools()) {
                            rebuildToolBar(null);
                        }
                        resetTitleBarString("");
                    }
                    break;
                case 1:
                    // A fabric node in isQuickTools mode only expands the tree and restores the
                    // previous selection when it has children; elsewhere its topology is shown.
                    if (DeviceUtilities.isQuickTools()) {
                        if (selectedNode.getChildCount() > 0) {
                            expandAll();
                            // keep the previous selection
                            TreePath oldPath = e.getOldLeadSelectionPath();
                            tree.setSelectionPath(oldPath);
                            tree.setSelectionRow(tree.getRowForPath(oldPath));
                        }
                    } else {
                        showFabric((Fabric) nodeData);
                    }
                    break;
                case 29:
                    showStack((Stack) nodeData);
                    break;
                default:
                    if (nodeData instanceof Chassis) {
                        showSwitch((Chassis) nodeData);
                    }
                    break;
            }

            // Nicknames follow the fabric of the new selection and are cleared when that selection
            // has no fabric.
            if (currentFabric != null) {
                Nicknames.setCurrentNicknames(currentFabric.getNicknames());
            } else {
                Nicknames.setCurrentNicknames(null);
            }
        }
        checkSelected();
    }

    private void expandAll() {
        // getRowCount grows as rows expand, so the loop also reaches rows revealed by earlier
        // expansions and ends with every node expanded.
        for (int i = 0; i < tree.getRowCount(); i++) {
            tree.expandRow(i);
        }
    }

    /**
    Show the topology panel for the selected fabric
     */
    public void showFabric(Fabric fabric) {
        if (topologyPanel == null) {
            topologyPanel = new TopologyPanel(fabric);

            sansurferPanel.add(topologyPanel, TOPOLOGY_PANEL);
            sansurferPanel.validate();
        } else {
            // Listeners are taken off the old topology before setFabric, so they are not left on a
            // topology that is no longer shown and are not added twice.
            Topology topo = topologyPanel.getCurrentTopology();
            if (topo != null) {
                topo.removeTopologyActionListener(switchActivationListener);
                topo.getSelectionModel().removeSelectionListener(switchSelectionListener);
            }
        }

        topologyPanel.setFabric(fabric);
        Topology topo = topologyPanel.getCurrentTopology();
        topo.addTopologyActionListener(switchActivationListener);
        topo.getSelectionModel().addSelectionListener(switchSelectionListener);

        CardLayout cl = (CardLayout) (sansurferPanel.getLayout());

        // Set the divider to the middle if it has not been placed yet
        if (topologyPanel.getSplitPaneDividerLocation() < 0) {
            topologyPanel.setSplitPaneDividerLocation(0.5);
        }
        cl.show(sansurferPanel, TOPOLOGY_PANEL);
        // The tool bar, outside isQuickTools mode, and the menus are rebuilt with the topology
        // panel's extensions, and the status text is cleared.
        if (!DeviceUtilities.isQuickTools()) {
            rebuildToolBar(topologyPanel.getToolBarExtension());
        }
        rebuildMenuBar(topologyPanel.getMenuBarExtension());
        setStatusBarText("");

    }

    /**
     * Show the faceplate panel for the selected switch
     */
    public void showSwitch(Chassis chassis) {
        // The first switch creates the faceplate panel and its card; later switches reuse the
        // panel through setSelectedSwitch.
        if (faceplatePanel == null) {
            faceplatePanel = new FaceplatePanel(chassis);
            sansurferPanel.add(faceplatePanel, FACEPLATE_PANEL);
            sansurferPanel.validate();
        } else {
            faceplatePanel.setSelectedSwitch(chassis);
        }

        CardLayout cl = (CardLayout) (sansurferPanel.getLayout());
        cl.show(sansurferPanel, FACEPLATE_PANEL);
        if (!DeviceUtilities.isQuickTools()) {
            rebuildToolBar(faceplatePanel.getToolBarExtension());
        }

        rebuildMenuBar(faceplatePanel.getMenuBarExtension());

        setStatusBarText("");
    }

    /**
     * Show the stack panel for the selected stack.
     */
    public void showStack(Stack stack) {
        // The first stack creates the stack panel and its card; later stacks reuse the panel
        // through setSelectedStack.
        if (stackPanel == null) {
            stackPanel = new StackPanel(stack);
            sansurferPanel.add(stackPanel, STACK_PANEL);
            sansurferPanel.validate();
        } else {
            stackPanel.setSelectedStack(stack);
        }

        // The title shows the hyper stack or stack resource text in place of the view name,
        // through resetTitleBarString on the singleton.
        if (stack.isHyperStack()) {
            instance().resetTitleBarString(FabricTreeControl.getResource(
                    "FabricTreeControl.hyperStack"));
        } else {
            instance().resetTitleBarString(FabricTreeControl.getResource(
                    "FabricTreeControl.stack"));
        }

        CardLayout cl = (CardLayout) (sansurferPanel.getLayout());
        cl.show(sansurferPanel, STACK_PANEL);
        if (!DeviceUtilities.isQuickTools()) {
            rebuildToolBar(stackPanel.getToolBarExtension());
        }

        rebuildMenuBar(stackPanel.getMenuBarExtension());

        setStatusBarText("");
    }
    // switchActivationListener listens for activation of switches/stacks in the topology view
    private SwitchActivationListener switchActivationListener;
    private SwitchSelectionListener switchSelectionListener;

    class SwitchSelectionListener implements TopologySelectionListener {

        public void selectionChanged(TopologySelectionEvent e) {
            // A selection change inside the topology only triggers a rebuild of the bars, which
            // fetches the panels' extensions again.
            rebuildMenuAndToolbars();
        }
    }

    class SwitchActivationListener implements ActionListener {

        public void actionPerformed(ActionEvent e) {
            // Activating a chassis or a stack in the topology moves the tree focus to it within
            // the topology's current fabric, through focusSwitch or focusStack.
            Object source = e.getSource();
            if (source instanceof Chassis) {
                Chassis chassis = (Chassis) source;
                Fabric fabric = topologyPanel.getCurrentFabric(); 
                focusSwitch(fabric, chassis);
            }
            if (source instanceof Stack) {
                Stack stack = (Stack) source;
                Fabric fabric = topologyPanel.getCurrentFabric(); 
                focusStack(fabric, stack);
            }
        }
    }

    public void buildFabricPopupMenu(JPopupMenu menu, Object object) {
        // Nothing is added in isQuickTools mode; the string passed is the resource key of the item
        // text.
        if (!DeviceUtilities.isQuickTools()) {
            menu.add(new RemoveFabricAction("FabricTreeControl.removeFabric"));
        }
    }

    /*
     * Event listeners
     */
    public void receiveEvent(FabricListEvent evt) {
        FabricList fabricList = evt.getFabricList();

        // Every event type, including ones not handled below, marks the fabric file as changed.
        switch (evt.getEventType()) {
            case 5001:
                // fabric added
                Fabric sbox2 = (Fabric) evt.getValue();
                // Listeners and the certificate checker are set at once on the calling thread, so
                // events from the new fabric can arrive before its tree node exists; the node is
                // added later on the event thread.
                sbox2.getComAgent().addComAgentListener(this);
                sbox2.getComAgent().setCertificateChecker(certChecker);
                sbox2.addEventListener(this);

                Runnable addAction = new AddFabricRunnable(fabricList, sbox2);
                SwingUtilities.invokeLater(addAction);
                break;
            case 5002:
                // fabric removed
                Fabric rmSbox2 = (Fabric) evt.getValue();
                // The fabric's listeners are removed at once, and its tree node is removed later
                // on the event thread.
                rmSbox2.removeEventListener(this);
                rmSbox2.getComAgent().removeComAgentListener(this);
                Runnable doAction = new RemoveFabricRunnable(fabricList, rmSbox2);
                SwingUtilities.invokeLater(doAction);
                break;
            default:
                break;
        }

        // All fabric adds and removes come through this method
        fabricFile.fabricsHaveChanged = true;
    }

    class AddFabricRunnable implements Runnable {

        FabricList fabricList;
        Fabric fabric;

        public AddFabricRunnable(FabricList fabricList, Fabric fabric) {
            this.fabricList = fabricList;
            this.fabric = fabric;
        }

        public void run() {
            // An applet holds only one fabric, so disable adding more
            if (Utilities.isApplet()) {
                // Example: once the first fabric arrives in an applet, the size 1 is above 0 and
                // both add controls are disabled.
                if (fabricList.size() > 0) {
                    addFabricButton.setEnabled(false);
                    addFabricItem.setEnabled(false);
                }
            }

            SanSurferTreeNode rootNode = findRootTreeNode();

            // The fabric node gets type 1, is appended as the last child of the root and handed to
            // focusFabric, and checkSelected then updates the menu states.
            SanSurferTreeNode sndLvlNode = new SanSurferTreeNode(fabric, 1);
            treeModel.insertNodeInto(sndLvlNode, rootNode, rootNode.getChildCount());
            // select the fabric just added
            focusFabric(fabric);

            checkSelected();
        }
    }

    class RemoveFabricRunnable implements Runnable {

        FabricList fabricList;
        Fabric fabric;

        public RemoveFabricRunnable(FabricList fabricList, Fabric fabric) {
            this.fabricList = fabricList;
            this.fabric = fabric;
        }

        public void run() {
            // Re-enable adding a fabric in an applet once none is left
            if (Utilities.isApplet()) {
                if (fabricList.size() == 0) {
                    addFabricButton.setEnabled(true);
                    addFabricItem.setEnabled(true);
                }
            }

            SanSurferTreeNode node = findFabricTreeNode(fabric);
            if (node != null) {
                // The previous sibling is read before the removal, since a node that has left its
                // parent no longer has siblings.
                SanSurferTreeNode previousNode = (SanSurferTreeNode) node.getPreviousSibling();
                treeModel.removeNodeFromParent(node);

                // Select another node after the removal
                TreePath selectPath = getRemoveFabricNodePath();
                // Selection falls back in order: the path from getRemoveFabricNodePath, then the
                // fabric before the removed one, then row 0.
                if (selectPath != null) {
                    tree.setSelectionPath(selectPath);
                } else {
                    if (previousNode != null) {
                        Fabric previousFabric = (Fabric) previousNode.getUserObject();
                        focusFabric(previousFabric);
                    } else {
                        tree.setSelectionRow(0);
                    }
                }
            }
        }
    }

    public void receiveEvent(StackEvent evt) {
        Chassis chassis = null;
        final Stack stack = evt.getStack();
        // The fabric is read from the stack when the event arrives and used by the add runnable;
        // the rename runnable calls stack.getFabric() again when it runs.
        final Fabric fabric = stack.getFabric();

        switch (evt.getEventType()) {
            case 3004:
                // stack renamed
                Runnable doAction = new Runnable() {
                    public void run() {
                        SanSurferTreeNode fabricNode = findFabricTreeNode(stack.getFabric());
                        SanSurferTreeNode stackNode = findStackTreeNode(fabricNode, stack);
                        SansurferTreeModel tm = (SansurferTreeModel) tree.getModel();
                        tm.nodeChanged(stackNode);
                        tree.repaint();
                    }
                };
                SwingUtilities.invokeLater(doAction);
                break;
            case 3000:
                // switch added to the stack
                chassis = (Chassis) evt.getValue();
                // A switch gets this control as chassis listener when it joins a stack and loses
                // it when it leaves; the tree moves themselves run later on the event thread.
                chassis.getEventHandler().addChassisEventListener(this);
                Runnable runAction = new AddSwitchToStackRunnable(fabric, stack, chassis);
                SwingUtilities.invokeLater(runAction);
            break;
            case 3001:
                // switch removed from the stack
                chassis = (Chassis) evt.getValue();

                chassis.getEventHandler().removeChassisEventListener(this);

                Runnable remAction = new RemoveSwitchFromStackRunnable(stack, chassis);
                SwingUtilities.invokeLater(remAction);
            break;
            default:
                break;
        }
    }

    public void receiveEvent(FabricEvent evt) {
        Chassis chassis;
        Fabric fabric = evt.getFabric();

        switch (evt.getEventType()) {
            case 2001:
                // fabric renamed
                Runnable doAction = new FabricEventRunnable(evt);
                SwingUtilities.invokeLater(doAction);
                break;
            case 2002:
                // switch added
                chassis = (Chassis) evt.getValue();
                // New switches get this control as chassis listener right away; their tree nodes
                // are added later on the event thread.
                chassis.getEventHandler().addChassisEventListener(this);
                Runnable runAction = new AddSwitchRunnable(fabric, chassis);
                SwingUtilities.invokeLater(runAction);
                break;
            case 2003:
                // switch removed
                chassis = (Chassis) evt.getValue();
                chassis.getEventHandler().removeChassisEventListener(this);
                Runnable remAction = new RemoveSwitchRunnable(fabric, chassis);
                SwingUtilities.invokeLater(remAction);
                break;
            case 2025:
                // stack added
                Stack stack = (Stack) evt.getValue();
                stack.addEventListener(this);
                Runnable addStackAction = new AddStackRunnable(fabric, stack);
                SwingUtilities.invokeLater(addStackAction);
                break;
            case 2026:
                // stack removed
                Stack rmStack = (Stack) evt.getValue();
                rmStack.removeEventListener(this);
                Runnable rmStackAction = new RemoveStackRunnable(fabric, rmStack);
                SwingUtilities.invokeLater(rmStackAction);
                break;
            default:
                // Other event types return here, so no repaint is queued for them.
                return;
        }

        // Repaint the tree after the queued updates
        Runnable doPaint = new Runnable() {
            public void run() {
                tree.repaint();
            }
        };
        // Queued after the update runnable of the same event, so invokeLater's order runs it once
        // that update is done.
        SwingUtilities.invokeLater(doPaint);
    }

    class AddSwitchToStackRunnable implements Runnable {

        Fabric fabric;
        Stack stack;
        Chassis chassis;

        public AddSwitchToStackRunnable(Fabric fabric, Stack stack, Chassis chassis) {
            this.fabric = fabric;
            this.stack = stack;
            this.chassis = chassis;
        }

        public void run() {
            SanSurferTreeNode switchNode = null;
            SanSurferTreeNode stackNode = null;
            boolean assignNode = false;
            SanSurferTreeNode fabNode = findFabricTreeNode(fabric);
            stackNode = findStackTreeNode(fabNode, stack);
            ChassisUI csui = ChassisUI.factoryChassisUI(chassis);
            switchNode = findSwitchTreeNode(fabNode, chassis);
            // The switch node currently sits under the fabric and is moved under the stack.
            // Whether it was selected is recorded first, because removing a node from the model
            // also drops it from the tree's selection.
            if (switchNode.equals(getSelectedNode())) {
                assignNode = true;
            }
            treeModel.removeNodeFromParent(switchNode);
            // keep the switches of the stack sorted
            int insertIndex = 0;
            // The stack's children are expected in compareTo order: insertIndex ends just after
            // the last child that compares less than or equal. Example: children comparing to the
            // new switch as less, equal and greater give index 2, between the second and third.
            for (int i = 0; i < stackNode.getChildCount(); i++) {
                SanSurferTreeNode curChild = (SanSurferTreeNode) stackNode.getChildAt(i);
                if (((Chassis) curChild.getUserObject()).compareTo(chassis) <= 0) {
                    insertIndex = i + 1;
                } else {
                    break;
                }
            }
            treeModel.insertNodeInto(switchNode, stackNode, insertIndex);

            // if we removed the selected node, reset the selected node
            if (assignNode) {
                resetSelectedNode(switchNode);
            }


            fabricFile.fabricsHaveChanged = true;
            SansurferTreeModel tm = (SansurferTreeModel) tree.getModel();
            tm.nodeChanged(stackNode);
        }
    }

    class AddSwitchRunnable implements Runnable {

        Fabric fabric;
        Chassis chassis;

        public AddSwitchRunnable(Fabric fabric, Chassis chassis) {
            this.fabric = fabric;
            this.chassis = chassis;
        }

        public void run() {
            SanSurferTreeNode switchNode = null;
            SanSurferTreeNode fabricNode = findFabricTreeNode(fabric);
            ChassisUI csui =
                    ChassisUI.factoryChassisUI(
                    chassis);
            // The node type comes from the ChassisUI made for this chassis, and the node is
            // appended as the last child of the fabric.
            int nodeType = csui.getSansurferNodeType();

            switchNode = new SanSurferTreeNode(chassis, nodeType);
            int childCount = fabricNode.getChildCount();
            treeModel.insertNodeInto(
                    switchNode,
                    fabricNode,
                    childCount);
            // force the selection to the switch to set the proper menu items.
            if (DeviceUtilities.isQuickTools() && childCount == 0) {
                TreePath path = new TreePath(new Object[]{fabricNode, switchNode});
                expandAll();  // expand the tree to show node
                tree.setSelectionPath(path);
                tree.setSelectionRow(1);   // ensures selected node is visible
            }


            fabricFile.fabricsHaveChanged = true;

            checkForPasswordChange(chassis, treeControlFrame);

            // Update the menu items that depend on the switches of the fabric
            Fabric curFabric = getSelectedFabric();
            // Nickname and trace route availability depend on the fabric's switches, so both are
            // recomputed after each added switch.
            nicknamesMenuItem.setVisible(allowNicknames(curFabric));
            fcTraceRouteItem.setEnabled(SbmUtilities.allowFcTraceRoute(curFabric));

        }
    }

    private void resetSelectedNode(SanSurferTreeNode treeNode) {
        // The selection is restored on a later event-thread pass, after the model changes of the
        // running runnable are finished.
        Runnable run = new SetSelectedNodeRunnable(treeNode);
        SwingUtilities.invokeLater(run);
    }

    class SetSelectedNodeRunnable implements Runnable {

        SanSurferTreeNode treeNode;

        public SetSelectedNodeRunnable(SanSurferTreeNode treeNode) {
            this.treeNode = treeNode;
        }

        public void run() {
            TreePath path;
            // The path is built from the node's user object: a Fabric gets its fabric path and a
            // Chassis the path under its fabric. Other objects, such as stacks, and a chassis
            // whose fabric is no longer listed leave the selection unchanged.
            Object data = treeNode.getUserObject();
            if (data instanceof Fabric) {
                path = createFabricTreePath((Fabric) data);
                tree.setSelectionPath(path);
            } else if (data instanceof Chassis) {
                Fabric fabric = FabricList.getFabric((Chassis) data);
                if (fabric != null) {
                    SanSurferTreeNode fabNode = findFabricTreeNode(fabric);
                    path = createSwitchTreePath(fabNode, (Chassis) data);
                    tree.setSelectionPath(path);
                }
            }
        }
    }

    class RemoveSwitchRunnable implements Runnable {

        Fabric fabric;
        Chassis chassis;

        public RemoveSwitchRunnable(Fabric fabric, Chassis chassis) {
            this.fabric = fabric;
            this.chassis = chassis;
        }

        public void run() {
            SanSurferTreeNode switchNode = null;
            SanSurferTreeNode fabricNode = findFabricTreeNode(fabric);
            switchNode = findSwitchTreeNode(fabricNode, chassis);

            // Model and tree removal
            treeModel.removeNodeFromParent(switchNode);
            // The switch's ChassisUI is dropped after its node has left the model.
            ChassisUI.removeSwitch(chassis);


            // Update the menu items that depend on the switches of the fabric
            Fabric curFabric = getSelectedFabric();
            nicknamesMenuItem.setVisible(allowNicknames(curFabric));
            fcTraceRouteItem.setEnabled(SbmUtilities.allowFcTraceRoute(curFabric));

            fabricFile.fabricsHaveChanged = true;
        }
    }

    class RemoveSwitchFromStackRunnable implements Runnable {

        Stack stack;
        Chassis chassis;

        public RemoveSwitchFromStackRunnable(Stack stack, Chassis chassis) {
            this.chassis = chassis;
            this.stack = stack;
        }

        public void run() {
            SanSurferTreeNode switchNode = null;
            boolean assignNode = false;
            // Move the switch node from the stack back to the fabric
            SanSurferTreeNode fabNode = findFabricTreeNode(stack.getFabric());
            SanSurferTreeNode stackNode = findStackTreeNode(fabNode, stack);
            switchNode = findSwitchTreeNode(stackNode, chassis);
            if (switchNode.equals(getSelectedNode())) {
                assignNode = true;
            }
            treeModel.removeNodeFromParent(switchNode);
            // The switch goes back as the last child of the fabric, not at a former position, and
            // the selection is restored as when it joined the stack.
            treeModel.insertNodeInto(switchNode, fabNode, fabNode.getChildCount());

            // if we removed the selected node, reset the selected node
            if (assignNode) {
                resetSelectedNode(switchNode);
            }


            fabricFile.fabricsHaveChanged = true;
            SansurferTreeModel tm = (SansurferTreeModel) tree.getModel();
            tm.nodeChanged(stackNode);
        }
    }

    class AddStackRunnable implements Runnable {

        Fabric fabric;
        Stack stack;

        public AddStackRunnable(Fabric fabric, Stack stack) {
            this.fabric = fabric;
            this.stack = stack;
        }

        public void run() {
            SanSurferTreeNode stackNode = null;
            SanSurferTreeNode fabricNode = findFabricTreeNode(fabric);

            // Stack nodes use type 29, which valueChanged, checkSelected and the menu code test
            // for.
            stackNode = new SanSurferTreeNode(stack, 29);
            treeModel.insertNodeInto(stackNode, fabricNode, fabricNode.getChildCount());
            stack.addEventListener(FabricTreeControl.this);

            fabricFile.fabricsHaveChanged = true;
        }
    }

    class RemoveStackRunnable implements Runnable {

        Fabric fabric;
        Stack stack;

        public RemoveStackRunnable(Fabric fabric, Stack stack) {
            this.fabric = fabric;
            this.stack = stack;
        }

        public void run() {
            SanSurferTreeNode fabricNode = findFabricTreeNode(fabric);
            SanSurferTreeNode stackNode = findStackTreeNode(fabricNode, stack);

            // find the position of the stack node in the fabric
            int index = fabricNode.getChildCount();
            for (int i = 0; i < fabricNode.getChildCount(); i++) {
                if (stackNode == fabricNode.getChildAt(i)) {
                    index = i;
                    break;
                }
            }

            // move switch nodes back over, updating status of selected switch if need be
            boolean assignNode = false;
            // Each child is inserted at the stack's old position plus one per earlier child, which
            // pushes the stack node right and keeps the switches in stack order. Example: a stack
            // at index 2 with switches S1 and S2 ends with S1 at 2, S2 at 3 and the stack at 4
            // before it is removed.
            while (stackNode.getChildCount() > 0) {
                SanSurferTreeNode childNode = (SanSurferTreeNode) stackNode.getChildAt(0);
                if (childNode.equals(getSelectedNode())) {
                    assignNode = true;
                }
                treeModel.removeNodeFromParent(childNode);
                treeModel.insertNodeInto(childNode, fabricNode, index++);
                // if we removed the selected node, reset the selected node
                if (assignNode) {
                    resetSelectedNode(childNode);
                }
            }


            // Model and tree removal
            if (stackNode.equals(getSelectedNode())) {
                assignNode = true;
            }
            treeModel.removeNodeFromParent(stackNode);

            // When the stack or one of its switches was selected and the fabric is still listed,
            // the fabric node is selected at once by calling run() directly instead of through
            // invokeLater.
            if (assignNode) {
                Fabric fab = (Fabric) fabricNode.getUserObject();
                if (FabricList.getInstance().exists(fab)) {
                    Runnable runnable = new SetSelectedNodeRunnable(fabricNode);
                    runnable.run();
                }
            }

            fabricFile.fabricsHaveChanged = true;
            // The stack's listener is removed and its StackUI dropped last, after the tree no
            // longer holds the node.
            stack.removeEventListener(FabricTreeControl.this);
            StackUI.removeStack(stack);
        }
    }

    /*
     * The ComAgent event listener hands the event to a Runnable on the event
     * dispatch thread, which rebuilds the menu and tool bars.
     */
    class ComAgentEventRunnable implements Runnable {

        ComAgentEvent evt;

        public ComAgentEventRunnable() {
        }

        public void setEvent(ComAgentEvent evt) {
            this.evt = evt;
        }

        public void run() {
            // Only type 604, the one receiveEvent queues, triggers a rebuild of the menus and tool
            // bar.
            if (evt.getEventType() == 604) {
                rebuildMenuAndToolbars();
            }
        }
    }

    public void receiveEvent(ComAgentEvent evt) {
        switch (evt.getEventType()) {
            case 604:
                // this event may change the menu and tool bar items
                ComAgentEventRunnable newEvent = new ComAgentEventRunnable();
                newEvent.setEvent(evt);
                SwingUtilities.invokeLater(newEvent);
                break;
            default:
                break;
        }
    }

    public void receiveEvent(ChassisEvent evt) {
        Chassis chassis = evt.getChassis();
        switch (evt.getEventType()) {
            // Type 203 rechecks nickname and trace route availability for the selected fabric on
            // the event thread.
            case 203:
                Runnable doAction = new Runnable() {
                    public void run() {
                        Fabric curFabric = getSelectedFabric();
                        nicknamesMenuItem.setVisible(allowNicknames(curFabric));
                        fcTraceRouteItem.setEnabled(SbmUtilities.allowFcTraceRoute(curFabric));
                    }
                };
                SwingUtilities.invokeLater(doAction);
                break;
            // These types need no work of their own and only fall through to the tree node update
            // below; types not listed return without it.
            case 208:
            case 213:
            case 252:
            case 253:
            case 262:
            case 299:
            case 496:
                break;
            // Types 403 and 412 queue a password check for the switch ahead of the tree node
            // update.
            case 403:
            case 412:
                SwingUtilities.invokeLater(new GuiTreeControl.CheckPasswordRunnable(chassis, treeControlFrame));
                break;
            case 418:
                // The chassis is cast to Sanbox2 for this type; MainFrame is told of a state
                // change only in an applet and when the switch was discovered by IP address.
                if (((Sanbox2) chassis).getDiscoveredByIpAddress() && Utilities.isApplet()) {
                    MainFrame.instance().stateChanged(new ChangeEvent(this));
                }
                break;
            case 446:
                // The current nicknames are reset only when the switch belongs to the selected
                // fabric, and they are cleared when no fabric is selected.
                Fabric curFabric = getSelectedFabric();
                if (curFabric != null) {
                    if (curFabric.exists(evt.getChassis())) {
                        Nicknames.setCurrentNicknames(curFabric.getNicknames());
                    }
                } else {
                    Nicknames.setCurrentNicknames(null);
                }
                break;
            default:
                return;
        }
        // Update the tree node of the switch
        ChassisEventRunnable newEvent = new ChassisEventRunnable();
        newEvent.setEvent(evt);
        SwingUtilities.invokeLater(newEvent);
    }

    /**
     * Rebuilds the menu bar and tool bar for the selected node on the event dispatch thread.
     */
    private void rebuildMenuAndToolbars() {
        // Always deferred with invokeLater, even from the event thread, so it reads the selection
        // as it is when it runs. Fabric nodes rebuild nothing in isQuickTools mode, stack and
        // switch nodes rebuild the menus there but not the tool bar, and any other node gets the
        // default bars.
        Runnable doAction = new Runnable() {
            public void run() {
                SanSurferTreeNode selectedNode = getSelectedNode();
                if (selectedNode != null) {
                    switch (selectedNode.getNodeType()) {
                        case 1:
                            if (!DeviceUtilities.isQuickTools()) {
                                rebuildToolBar(topologyPanel.getToolBarExtension());
                                rebuildMenuBar(topologyPanel.getMenuBarExtension());
                            }
                            break;
                        case 29:
                            if (!DeviceUtilities.isQuickTools()) {
                                rebuildToolBar(stackPanel.getToolBarExtension());
                            }
                            rebuildMenuBar(stackPanel.getMenuBarExtension());
                            break;
                        default:
                            if (selectedNode.getUserObject() instanceof Chassis) {
                                if (!DeviceUtilities.isQuickTools()) {
                                    rebuildToolBar(faceplatePanel.getToolBarExtension());
                                }
                                rebuildMenuBar(faceplatePanel.getMenuBarExtension());
                                break;
                            }
                            if (!DeviceUtilities.isQuickTools()) {
                                rebuildToolBar(null);
                            }
                            rebuildMenuBar(null);
                            break;
                    }
                    checkSelected();
                }
            }
        };
        SwingUtilities.invokeLater(doAction);
    }

    /*
     * Updates the faceplate, the menus and the tree node of the switch
     * after a switch event.
     */
    class ChassisEventRunnable implements Runnable {

        ChassisEvent evt;

        public void setEvent(ChassisEvent evt) {
            this.evt = evt;
        }

        public void run() {
            Chassis chassis = evt.getChassis();
            int type = evt.getEventType();
            // Types 412 and 496 also reset the faceplate when it is visible and queue a rebuild of
            // the menus and tool bar.
            if (type == 412 || type == 496) {
                if (faceplatePanel != null && faceplatePanel.isVisible()) {
                    faceplatePanel.resetSwitch();
                }
                rebuildMenuAndToolbars();
            }
            // A chassis with no fabric in the list skips the node update, but the tree is
            // repainted in every case.
            Fabric currentFabric = FabricList.getFabric(chassis);
            // if you can find the fabric where the switch resides, then keep going
            if (currentFabric != null) {
                SanSurferTreeNode fabNode = findFabricTreeNode(currentFabric);
                SanSurferTreeNode switchNode = findSwitchTreeNode(fabNode, chassis);
                SansurferTreeModel tm = (SansurferTreeModel) tree.getModel();
                tm.nodeChanged(switchNode);

            }
            tree.repaint();
        }
    }

    /** Updates the tree node of a renamed fabric */
    class FabricEventRunnable implements Runnable {

        FabricEvent evt;

        public FabricEventRunnable(FabricEvent evt) {
            this.evt = evt;
        }

        public void run() {
            Fabric fabric = evt.getFabric();
            // nodeChanged makes the tree read the renamed fabric's text and size again.
            SanSurferTreeNode fabNode = findFabricTreeNode(fabric);
            SansurferTreeModel tm = (SansurferTreeModel) tree.getModel();
            tm.nodeChanged(fabNode);
            tree.repaint();
        }
    }

    class ConfigWizardAction extends AbstractAction {

        public ConfigWizardAction() {
            super(getResource("menu.wizard.config"));
        }

        public void actionPerformed(ActionEvent e) {
            showConfigWizard();
        }
    }

    public void showConfigWizard() {
        // The wizard is built once with the frame and certificate checker, and start() is called
        // on every request.
        if (configWizard == null) {
            configWizard = new ConfigWizard(treeControlFrame, certChecker);
        }
        configWizard.start();
    }

    class VersionSnapshotAction extends AbstractAction {

        public VersionSnapshotAction() {
            super(getResource("menu.fabric.fabTracker.snapshot"));
        }

        public void actionPerformed(ActionEvent e) {
            saveVersionSnapshot();
        }
    }

    /**
     * Saves a version snapshot of the selected fabric to an XML file chosen by the user.
     */
    private void saveVersionSnapshot() {
        Fabric curFabric = getSelectedFabric();
        if (curFabric == null) {
            return;
        }
        // The chooser is made on first use, starting in the user's working directory, and reused
        // for later saves.
        if (snapFileChooser == null) {
            String workingDirectory = UserPreferences.getInstance().getWorkingDirectory();
            snapFileChooser = new QFileChooser(workingDirectory);
        }
        String title = getResource("menu.fabric.fabTracker.saveSnapshotTtl");
        File saveFile = QFileUtils.getSaveFile(treeControlFrame, title, snapFileChooser, ".xml");
        // A null file ends the method without writing anything.
        if (saveFile == null) {
            return;
        }
        // The snapshot XML is built before the file is opened. Try-with-resources closes the
        // stream on both paths; on an IOException the message names the file and the error, and
        // the partly written file is deleted.
        Document doc = new FabricVersionSnapshot(curFabric).asXml();
        try (FileOutputStream out = new FileOutputStream(saveFile)) {
            // The output is indented with four spaces and given newlines.
            XMLOutputter outputter = new XMLOutputter("    ");
            outputter.setNewlines(true);
            outputter.output(doc, out);
        } catch (IOException ioe) {
            String message = StringUtilities.formatString2(getResource("menu.fabric.fabTracker.snapshot.fail"),
                    saveFile.getName(), ioe.getMessage());
            String errorTitle = getResource("menu.fabric.fabTracker.saveSnapshotTtl");
            JOptionPane.showMessageDialog(treeControlFrame, message, errorTitle, JOptionPane.ERROR_MESSAGE);
            saveFile.delete();
        }
    }

    class AnalyzeSnapshotAction extends AbstractAction {

        public AnalyzeSnapshotAction() {
            super(getResource("menu.fabric.fabTracker.analyze"));
        }

        public void actionPerformed(ActionEvent e) {
            // The analyzer window is built once and shown again on later uses.
            if (snapAnalyzer == null) {
                snapAnalyzer = new SnapshotAnalyzer(treeControlFrame);
            }
            snapAnalyzer.show();
        }
    }

    public void inactivityTimeout() {
        // Acts only while a fabric is loaded: open menus are closed, the selected fabric is
        // removed with true passed to closeSessions, the user is told, and the add-fabric dialog
        // is offered again.
        if (fabricList.size() > 0) {
            MenuSelectionManager.defaultManager().clearSelectedPath();
            removeFabric(true);
            JOptionPane.showMessageDialog(MainFrame.instance(),
                    getResource("FabricTreeControl.inactivityTimeout"),
                    getResource("FabricTreeControl.inactivityTimeoutTtl"),
                    JOptionPane.INFORMATION_MESSAGE);
            addFabric();
        }
    }

    public long getInactivityTimeout() {
        // Outside an applet the result is -1; in an applet it is the first fabric's timeout, or 0
        // when no fabric is loaded.
        if (Utilities.isApplet()) {
            Fabric firstFabric = FabricList.getFirstFabric();
            if (firstFabric != null) {
                return firstFabric.getInactivityTimeout();
            }
            return 0L;
        }
        return -1L;
    }

    /**
     * Passes the singleton to MainFrame, unlike ExitAction, which calls requestShutdown without an
     * argument.
     */
    @Override
    protected void requestShutdown() {
        MainFrame.instance().requestShutdown(instance());
    }
}
