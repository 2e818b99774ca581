package com.rennemex.qms.fabric;

import com.rennemex.device.fcfabric.Blade;
import com.rennemex.device.fcfabric.Chassis;
import com.rennemex.device.fcfabric.FCPort;
import com.rennemex.device.fcfabric.Fabric;
import com.rennemex.device.fcfabric.FabricList;
import com.rennemex.device.fcfabric.Sanbox2;
import com.rennemex.device.fcfabric.Stack;
import com.rennemex.device.fcfabric.event.ErrorType;
import com.rennemex.device.fcfabric.event.FwLoadError;
import com.rennemex.device.fcfabric.event.GuiError;
import com.rennemex.device.fcfabric.event.SmlError;
import com.rennemex.device.fcfabric.event.UtilError;
import com.rennemex.qms.fabric.propertyDialogs.FMLicenseDialog;
import com.rennemex.ui.QUIUtils;
import com.rennemex.util.CertificateChecker;
import com.rennemex.util.FirstRunTimestamp;
import com.rennemex.util.OperMode;
import com.rennemex.util.QLicenseKey;
import com.rennemex.util.QPropertiesUtils;
import com.rennemex.util.StringUtilities;
import com.rennemex.util.UserPreferences;
import com.rennemex.util.Utilities;

import java.awt.Component;
import java.awt.Font;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.IOException;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.Properties;
import java.util.ResourceBundle;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JTree;
import javax.swing.tree.TreePath;

/**
 * Abstract base for the fabric tree controller. It shows context menus on right-release, finds and
 * focuses fabric, stack and switch nodes, turns error types into resource strings, and runs the
 * license check. Subclasses supply requestShutdown and may override the popup builders.
 */
public abstract class GuiTreeControl
    implements MouseListener
{
    protected JTree tree;

    /**
     * The bundle is loaded at class initialization; if "Gui" is missing, the class fails to
     * initialize with MissingResourceException.
     */
    private static final ResourceBundle guiResource = ResourceBundle.getBundle("Gui");

    protected SansurferTreeModel treeModel;

    public static Font titleFont;

    // These are used for removing fabric objects
    protected TreePath removeFabricNodePath = null;

    private CloseSessionsDialog closeSessionsDialog;

    protected Frame treeControlFrame;

    /** Used to do certificate stuff */
    protected CertificateChecker certChecker;

    /** The name of the application, used as the title of alert dialogs */
    protected String applicationName;
    
    /**
     * new Timer() starts a non-daemon thread, which keeps the JVM running until the timer is
     * cancelled.
     */
    protected Timer licenseTimer = new Timer();

    /**
     * Only SHOW_INFO_DIALOG is compared in handleTimeLimitedKey, so any other value suppresses the
     * info dialog.
     */
    public static int SHOW_INFO_DIALOG = 1;

    public static int NO_INFO_DIALOG = 2;
    
    /**
     * Static, so every instance shares one lock and one expiry state.
     */
    private static Object licenseCheckLock = new Object();
    
    private static boolean licenseExpired = false;

    public GuiTreeControl()
    {
    	// Only code that reads log.file.path after this point sees the temporary directory.
    	if (!OperMode.getOperMode()) {
    	    String tmpLogPath = System.getProperty("java.io.tmpdir");
    	    System.setProperty("log.file.path", tmpLogPath);
    	}
    	
        // titleFont is static, so each construction replaces it. An InternalError is written to
        // stderr and leaves the earlier value in place, which is null on first use.
        try {
            titleFont = new Font("Dialog", Font.BOLD, 14);
        } catch (InternalError ie) {
            String m = ie.getMessage();
            if (ie != null) {
                System.err.println(m);
            }
        }
    }
    
    /**
     * Only the first non-null frame is kept; later calls are ignored, and certChecker stays bound
     * to that frame.
     */
    public void setFrame(Frame treeControlFrame) {
        if (this.treeControlFrame == null) {
            this.treeControlFrame = treeControlFrame;
            certChecker = CertChecker.getInstance(treeControlFrame);
        }
    }

    //-----------------------------------------------------------------
    /**
     * Retrieves the GUI resource string from the list of SANbox Manager
     * GUI resource strings.  If the resource string is not found, null
     * is returned.
     * @param resourceName The name of the resource string to retrieve
     * @return         The resource string
     */
    public static String getGuiResource(final String resourceName)
    {
        // A missing key yields null instead of an exception. Callers pass the result straight into
        // formatString or dialogs.
        try {
            return guiResource.getString(resourceName);
        } catch (MissingResourceException e) {
            return null;
        }
    }

    /**
     * Wraps checkForPasswordChange so it can be handed to anything that takes a Runnable.
     */
    public static class CheckPasswordRunnable
        implements Runnable
    {
        Chassis ch;
        Frame frame;

        public CheckPasswordRunnable(Chassis ch, Frame frame) {
            this.ch = ch;
            this.frame = frame;
        }

        public void run() {
            checkForPasswordChange(ch, frame);
        }
    }

    public static void checkForPasswordChange(Chassis ch, Component parent)
    {
        // Tell the user if the password needs changing.
        if (ch instanceof Sanbox2 &&
            ch.getDiscoveredByIpAddress() &&
            ch.getComAgent().getLoginInfo().getPasswordNeedsChange() &&
            !ch.getComAgent().getLoginInfo().getWarnedAboutPassword()) {
            Sanbox2 sbox2 = (Sanbox2)ch;
            // The flag is set before the dialog opens, so the warning is given once per login
            // info.
            ch.getComAgent().getLoginInfo().setWarnedAboutPassword(true);
            JOptionPane.showMessageDialog(parent,
                StringUtilities.formatString(getGuiResource("GuiTreeControl.passwordNeedsToChange"),
                                             new Object[] { ch.getComAgent().getLoginInfo().getUserName(), sbox2.toString() }),
                getGuiResource("GuiTreeControl.passwordNeedsToChangeTitle"),
                JOptionPane.WARNING_MESSAGE);
        }
    }

    //------------------------------------------------------------
    // Mouse listener methods -- the button click determines what popup menu we display on the tree.
    //------------------------------------------------------------
    public void mouseClicked(MouseEvent e)
    {
    }


    public void mouseEntered(MouseEvent e)
    {
    }


    public void mouseExited(MouseEvent e)
    {
    }


    public void mousePressed(MouseEvent e)
    {
    }


    public void mouseReleased(MouseEvent e)
    {
        // determine if we're on the JTree
        int x = e.getX();
        int y = e.getY();
        // Only context-menu clicks over a node open a popup; clicks on empty tree space do
        // nothing.
        if (QUIUtils.isContextMenuClick(e)) {
            TreePath path = tree.getPathForLocation(x, y);
            if (path != null) {
                // check if we pushed on one of the node types we need the popup to work for
                SanSurferTreeNode _currentNode = (SanSurferTreeNode)path.getLastPathComponent();
                // show the appropriate context popup menu for the Chassis or Blades
                final JPopupMenu popup = new JPopupMenu();

                Object o = _currentNode.getUserObject();
                if (o instanceof Chassis) {
                    buildChassisPopupMenu(popup, o);
                } else if (o instanceof Stack) {
                    buildStackPopupMenu(popup, o);
                } else if (o instanceof Fabric) {
                    // If any actions executed get selected fabric from the
                    // tree, need to select the fabric that is right clicked.
                    // Otherwise an incorrect selected fabric is grabbed
                    tree.setSelectionPath(path);

                    buildFabricPopupMenu(popup, o);
                } else if (o instanceof FCPort) {
                    buildPortPopupMenu(popup, o);
                } else if (o instanceof Blade) {
                    buildBladePopupMenu(popup, o);
                }
                // The popup is shown even if no builder added items, for example for another
                // user-object type or with the empty default builders.
                popup.show(tree, x, y);
            }
        }
    }     // end mouseReleased


    /**
     * These are no-op hooks for subclasses. o is the clicked node's user object, already tested to
     * be of the type in the method name.
     */
    public void buildChassisPopupMenu(JPopupMenu popup, Object o) {
    }
    public void buildStackPopupMenu(JPopupMenu popup, Object o) {
    }
    public void buildFabricPopupMenu(JPopupMenu popup, Object o) {
    }
    public void buildPortPopupMenu(JPopupMenu popup, Object o) {
    }
    public void buildBladePopupMenu(JPopupMenu popup, Object o) {
    }

    //-----------------------------------------------------------------
    /**
     * Searches the current tree model for the root tree node, and returns
     * it if it is found.  If it can't be found, null is returned (i.e.: this
     * would happen if the root node has been removed).
     * @return   The root tree node, or null
     */
    protected SanSurferTreeNode findRootTreeNode()
    {
        // Returns whatever the model holds as its root. treeModel must be set before any find,
        // create or focus call.
        return (SanSurferTreeNode)treeModel.getRoot();
    }

    //-----------------------------------------------------------------
    /**
     * Searches the root tree node for a tree node which represents
     * the given fabric.  If such a tree node is found, it
     * is returned; if not, an IllegalArgumentException is thrown.
     * @param fabric The fabric
     * @return       The fabric tree node
     * @throws       IllegalArgumentException
     *               If the specified fabric was not found under the root tree
     *               node
     */
    protected SanSurferTreeNode findFabricTreeNode(Fabric fabric)
    {
        // Only the root's direct children are compared. A child with a null user object throws
        // NullPointerException before the remaining children are checked.
        SanSurferTreeNode root = findRootTreeNode();
        for (int i = 0; i < root.getChildCount(); ++i) {
            SanSurferTreeNode fabricTreeNode = (SanSurferTreeNode)root.getChildAt(i);
            if (fabricTreeNode.getUserObject().equals(fabric)) {
                return fabricTreeNode;
            }
        }
        Object[] o = new Object[]{ fabric.getFabricName() };
        String fmt = getGuiResource("GuiTreeControl.noSuchFabric");
        throw new IllegalArgumentException(StringUtilities.formatString(fmt, o));
    }     // end findFabricTreeNode


    //-----------------------------------------------------------------
    /**
     * Searches the passed fabric tree node for a tree node which represents
     * the given stack.  If such a tree node is found, it
     * is returned; if not, an IllegalArgumentException is thrown.
     * @param fabricNode The fabric tree node
     * @param stack      The Stack object for which to search
     * @return           The stack tree node
     * @throws           IllegalArgumentException
     *                   If the specified stack was not found in tree
     */
    protected SanSurferTreeNode findStackTreeNode(SanSurferTreeNode fabricNode, Stack stack)
    {
        for (int i = 0; i < fabricNode.getChildCount(); ++i) {
            SanSurferTreeNode stackTreeNode = (SanSurferTreeNode)fabricNode.getChildAt(i);
            if (stackTreeNode.getUserObject() instanceof Stack) {
                // Stacks are matched by identity, whereas fabrics are matched with equals; an
                // equal but distinct Stack instance is not found.
                if (stackTreeNode.getUserObject() == stack) {
                    return stackTreeNode;
                }
            }
        }
        Object[] o = new Object[]{ stack.toString() };
        String fmt = getGuiResource("GuiTreeControl.noSuchStack");
        throw new IllegalArgumentException(StringUtilities.formatString(fmt, o));
    }     // end findStackTreeNode


    //-----------------------------------------------------------------
    /**
     * Searches the passed fabric tree node for a tree node which represents
     * a switch with specified chassis.  If such a tree node is found, it
     * is returned; if not, an IllegalArgumentException is thrown.
     * @param fabricNode The fabric tree node
     * @param chassis    The Chassis to search for
     * @return           The switch tree node
     * @throws           IllegalArgumentException
     *                   if the specified switch was not found in tree
     */
    protected SanSurferTreeNode findSwitchTreeNode(SanSurferTreeNode fabricNode, Chassis chassis)
    {
        // need to look in stacks for the chassis children too
        for (int i = 0; i < fabricNode.getChildCount(); ++i) {
            SanSurferTreeNode chassisTreeNode = (SanSurferTreeNode)fabricNode.getChildAt(i);
            // Only one level of stack nesting is searched, and switches are matched by identity.
            if (chassisTreeNode.getUserObject() instanceof Chassis) {
                if (chassisTreeNode.getUserObject() == chassis) {
                    return chassisTreeNode;
                }
            } else if (chassisTreeNode.getUserObject() instanceof Stack) {
                // search all children of this stack node and look for the chassis being passed...
                for (int j = 0; j < chassisTreeNode.getChildCount(); ++j) {
                    SanSurferTreeNode chassisNode = (SanSurferTreeNode)chassisTreeNode.getChildAt(j);
                    if (chassisNode.getUserObject() == chassis) {
                        return chassisNode;
                    }
                }
            }
        }
        Object[] o = new Object[]{ chassis.toString() };
        String fmt = getGuiResource("GuiTreeControl.noSuchFcSwitch");
        throw new IllegalArgumentException(StringUtilities.formatString(fmt, o));
    }     // end findSwitchTreeNode

    /**
     * Searches only direct children, matched with equals. It returns null instead of throwing like
     * the fabric, stack and switch lookups do.
     */
    protected SanSurferTreeNode findFCPortTreeNode(SanSurferTreeNode bTreeNode, FCPort p)
    {
        SanSurferTreeNode fCPortTreeNode;
        for (int i = 0; i < bTreeNode.getChildCount(); ++i) {
            fCPortTreeNode = (SanSurferTreeNode)bTreeNode.getChildAt(i);
            if (fCPortTreeNode.getUserObject().equals(p)) {
                return fCPortTreeNode;
            }
        }
        return null;
    }     // end findFCPortTreeNode

    /**
     * Searches only direct children, matched with equals, and returns null when no blade matches.
     */
    protected SanSurferTreeNode findBladeTreeNode(SanSurferTreeNode sTreeNode, Blade b)
    {
        SanSurferTreeNode bladeTreeNode;
        for (int i = 0; i < sTreeNode.getChildCount(); ++i) {
            bladeTreeNode = (SanSurferTreeNode)sTreeNode.getChildAt(i);
            if (bladeTreeNode.getUserObject().equals(b)) {
                return bladeTreeNode;
            }
        }
        return null;

    }


    //-----------------------------------------------------------------
    /**
     * Creates a TreePath to the tree node representing the given fabric.
     * @param  fabric The fabric
     * @return        A TreePath from the root tree node to the fabric node
     * @throws        IllegalArgumentException
     *                If the specified fabric was not found under the root tree
     *                node
     */
    protected TreePath createFabricTreePath(Fabric fabric)
    {
        // Throws IllegalArgumentException, through findFabricTreeNode, when the fabric has no
        // node.
        return new TreePath(new Object[] { findRootTreeNode(),
                                           findFabricTreeNode(fabric) });
    }

    /**
     * TreePath to a switch; includes the stack node when the switch is in a stack.
     * @param parent Fabric node in tree.
     * @param chassis The switch
     * @return TreePath
     */
    protected TreePath createSwitchTreePath(SanSurferTreeNode parent, Chassis chassis)
    {
        SanSurferTreeNode root = findRootTreeNode();
        SanSurferTreeNode child = findSwitchTreeNode(parent,
                                                     chassis);
        // A switch found inside a stack has the stack node as its parent, so its path has four
        // elements: root, fabric, stack, switch. A switch directly under the fabric has three.
        if (child.getParent() != parent) {
            Object[] stagehand2 = new Object[4];
            stagehand2[0] = root;
            stagehand2[1] = parent;
            stagehand2[2] = (SanSurferTreeNode)child.getParent();
            stagehand2[3] = child;
            return new TreePath(stagehand2);
        } else {
            Object[] stagehand = new Object[3];
            stagehand[0] = root;
            stagehand[1] = parent;
            stagehand[2] = child;
            return new TreePath(stagehand);
        }
    }

    /**
     * TreePath to a stack of switches.
     * @param parent Parent node in tree (usually Fabric node).
     * @param stack Object representing stack in tree
     * @return TreePath
     */
    protected TreePath createStackTreePath(SanSurferTreeNode parent, Stack stack)
    {
        // The parent is assumed to be a direct child of the root; the path is built without
        // checking this.
        Object[] stagehand = new Object[3];
        stagehand[0] = this.findRootTreeNode();
        stagehand[1] = parent;
        stagehand[2] = this.findStackTreeNode(parent,
                                              stack);
        return new TreePath(stagehand);
    }

    //-----------------------------------------------------------------
    /**
     * Notes the location (treepath) of the current tree selection.  This
     * simplifies the process of removing the selected node in a callback.
     * SanSurferTreeNodes are not the same when referenced in the tree model and
     * the hot plug vector so you must keep track of that the tree selection
     * is when you need to do an action (e.g.: finding the fabric node to
     * set the status in fabric to deleting). resetRemoveFabricNodePath
     * will reset the current node to null so every call to setRemoveFabricNodePath
     * should also call resetRemoveFabricNodePath before any other node
     * selection is made.
     */

    public TreePath getRemoveFabricNodePath()
    {
        return removeFabricNodePath;
    }

    public void setRemoveFabricNodePath()
    {
        // Records the selection at this moment; this is null if nothing is selected.
        removeFabricNodePath = tree.getSelectionPath();
    }

    public void resetRemoveFabricNodePath()
    {
        removeFabricNodePath = null;
    }

    //-----------------------------------------------------------------
    /**
     * Expands and selects the tree node of the given fabric.
     * @param fabric  The fabric to focus.
     */
    protected void focusFabric(Fabric fabric)
    {
        TreePath singleFabric = createFabricTreePath(fabric);
        // The path is expanded before it is selected.
        tree.expandPath(singleFabric);
        tree.setSelectionPath(singleFabric);
    }

    protected void focusSwitch(Fabric fabric, Chassis chassis)
    {
        TreePath singleswitch = createSwitchTreePath(findFabricTreeNode(fabric),
                                                     chassis);

        tree.expandPath(singleswitch);
        tree.setSelectionPath(singleswitch);
    }

    protected void focusStack(Fabric f, Stack _fcStack)
    {
        TreePath singlestack = createStackTreePath(findFabricTreeNode(f),
                                                   _fcStack);

        tree.expandPath(singlestack);
        tree.setSelectionPath(singlestack);
    }

    //-----------------------------------------------------------------
    /**
     * Returns an empty Vector; no graph frames are collected.
     */
    protected Vector getAllGraphFrames()
    {
        Vector graphFrameVec = new Vector();
        
        graphFrameVec.clear();

        return graphFrameVec;
    }     // end getAllGraphFrames

    
    /** 
     * Close the sessions of all devs in the given FabricList
     * 
     * @param fl FabricList whose sessions are to be closed. 
     */
    public void closeSessions(FabricList fl) 
    {
        // The dialog is created once and reused with the frame present at its creation, so a frame
        // set afterwards is not used by it.
        if (closeSessionsDialog == null) {
            closeSessionsDialog = new CloseSessionsDialog(treeControlFrame);
        }
        closeSessionsDialog.closeSessions(fl);
    }

    public void closeSessions(Fabric f, boolean suppressComAgentMsgDlgs) 
    {
        if (closeSessionsDialog == null) {
            closeSessionsDialog = new CloseSessionsDialog(treeControlFrame);
        }
        closeSessionsDialog.closeSessions(f, suppressComAgentMsgDlgs);
    }
    
    /**
     * A null error maps to "ErrorType.none". Each subtype uses its own resource prefix and falls
     * back to an unknown message carrying the code. The result is null if the chosen key is
     * missing from the bundle.
     */
    public static String translateErrorType(ErrorType error) {
        String result = null;
        String prefix = null;

        if (error == null) {
            result = getGuiResource("ErrorType.none");
        } else if (error instanceof UtilError) {
            prefix = "UtilErrorType";
            // Codes 0-17 and 100-109 have their own keys; any other value, e.g. 42, is formatted
            // into "UtilErrorType.unknown" as "42".
            switch (error.getError()) {
                case 0 :
                    result = getGuiResource(prefix + ".EC_NO_ERRORS");
                    break;
                case 1 :
                    result = getGuiResource(prefix + ".EC_UNKNOWN_MESSAGE_ERROR");
                    break;
                case 2 :
                    result = getGuiResource(prefix + ".EC_BAD_DATA_ERROR");
                    break;
                case 3 :
                    result = getGuiResource(prefix + ".EC_FLASH_LOAD_FAIL");
                    break;
                case 4 :
                    result = getGuiResource(prefix + ".EC_MKII_INTERNAL_ERROR");
                    break;
                case 5 :
                    result = getGuiResource(prefix + ".EC_LOGIN_BUSY");
                    break;
                case 6 :
                    result = getGuiResource(prefix + ".EC_REJECTED_NOT_ONLINE");
                    break;
                case 7 :
                    result = getGuiResource(prefix + ".EC_REJECTED_PORT_INCORRECT_STATE");
                    break;
                case 8 :
                    result = getGuiResource(prefix + ".EC_REJECTED_ANOTHER_TEST_ACTIVE");
                    break;
                case 9 :
                    result = getGuiResource(prefix + ".EC_CPU_NOT_ABLE_TO_PERFORM");
                    break;
                case 10 :
                    result = getGuiResource(prefix + ".EC_SAVED_DATA_INVALID");
                    break;
                case 11 :
                    result = getGuiResource(prefix + ".EC_ZONING_DATA_INVALID");
                    break;
                case 12 :
                    result = getGuiResource(prefix + ".EC_UNABLE_TO_ROUTE");
                    break;
                case 13 :
                    result = getGuiResource(prefix + ".EC_VERSION_NOT_SUPPORTED");
                    break;
                case 14 :
                    result = getGuiResource(prefix + ".EC_LOGIN_REQUIRED");
                    break;
                case 15 :
                    result = getGuiResource(prefix + ".EC_NO_ENTRY_SWITCH_SESSION");
                    break;
                case 16 :
                    result = getGuiResource(prefix + ".EC_NON_RENNEMEX_QWITCH");
                    break;
                case 17 :
                    result = getGuiResource(prefix + ".EC_UNABLE_TO_OPEN_SESSION");
                    break;
                case 100 :
                    result = getGuiResource(prefix + ".MS_RAW");
                    break;
                case 101 :
                    result = getGuiResource(prefix + ".MS_READY_TO_SEND");
                    break;
                case 102 :
                    result = getGuiResource(prefix + ".MS_SENT_READ_TO_RECIEVE");
                    break;
                case 103 :
                    result = getGuiResource(prefix + ".MS_RECEIVED_OK");
                    break;
                case 104 :
                    result = getGuiResource(prefix + ".MS_RECEIVED_ERROR_CODE");
                    break;
                case 105 :
                    result = getGuiResource(prefix + ".MS_RECEIVED_BAD_DATA");
                    break;
                case 106 :
                    result = getGuiResource(prefix + ".MS_RECEIVED_WRONG_SEQUENCE_NUMBER");
                    break;
                case 107 :
                    result = getGuiResource(prefix + ".MS_TIMED_OUT");
                    break;
                case 108 :
                    result = getGuiResource(prefix + ".MS_UNABLE_TO_SEND");
                    break;
                case 109 :
                    result = getGuiResource(prefix + ".MS_NO_CONNECTION");
                    break;
                default :
                    Object[] o = new Object[] { Integer.toString(error.getError()) };
                    prefix = "UtilErrorType.unknown";
                    result = StringUtilities.formatString(getGuiResource(prefix), o);
                    break;
            }
        } else if (error instanceof GuiError) {
            GuiError gerror = (GuiError)error;

            prefix = "GuiErrorType";
            // Code 103 has no case and is reported through the unknown message like any other
            // unmapped code.
            switch (error.getError()) {
                case 100 :
                    result = getGuiResource(prefix + ".userCanceled");
                    break;
                case 101 :
                    result = getGuiResource(prefix + ".outOfMemory");
                    break;
                case 102 :
                    result = getGuiResource(prefix + ".timedOutPollingActiveZoneSet");
                    break;
                case 104 :
                    Object[] o = new Object[] { gerror.getDesc() };
                    result = StringUtilities.formatString(getGuiResource(prefix + ".receivedAlarm"), o);
                    break;
                case 105 :
                    result = getGuiResource(prefix + ".noEventReceived");
                    break;
                case 106 :
                    result = getGuiResource(prefix + ".errorInFile");
                    break;
                case 107 :
                    result = getGuiResource(prefix + ".errorParsingResponse");
                    break;
                case 108 :
                    result = getGuiResource(prefix + ".timedOutPollingActiveSecuritySet");
                    break;
                case 109 :
                    result = getGuiResource(prefix + ".needsPassword");
                    break;
                case 110 :
                    result = getGuiResource(prefix + ".noRespAfterHotReset");
                    break;
                case 111 :
                    result = getGuiResource(prefix + ".missingData");
                    break;
                default :
                    // o is the variable declared in case 104; all cases of a switch share one
                    // scope, so it is assigned here instead of being declared again.
                    o = new Object[] { Integer.toString(error.getError()) };
                    result = StringUtilities.formatString(getGuiResource(prefix + ".unknown"), o);
            }
        } else if (error instanceof SmlError) {
            SmlError serror = (SmlError)error;
            prefix = "SmlErrorType";

            String unknownMsg = null;
            // Integer.toString with radix 16 gives lowercase hex with no leading zeros, so code 26
            // looks up "SmlErrorType.0x1a"; resource keys must be spelled the same way to match.
            String hexErrorNum = Integer.toString(error.getError(), 16);

            // look up the message keyed by the hex error code; fall back to
            // the generic unknown-error message if there is none
            if (getGuiResource(prefix + ".0x" + hexErrorNum) != null) {
                unknownMsg = getGuiResource(prefix + ".0x" + hexErrorNum);
            } else {
                Object[] o = new Object[] { hexErrorNum };
                unknownMsg = StringUtilities.formatString(getGuiResource(prefix + ".unknown"), o);
            }

            result = unknownMsg;
        } else if (error instanceof FwLoadError) {
            FwLoadError ferror = (FwLoadError)error;

            prefix = "FwLoadError";
            // The key uses the decimal code, e.g. 99 becomes "FwLoadError.99". Only code 99 has a
            // cause formatted into its message.
            result = getGuiResource(prefix + "." + error.getError());
            if (ferror.getError() == 99) {
                String cause = ferror.getCause();
                Object[] o = new Object[] {cause};

                result = StringUtilities.formatString(result, o);
            }
        } else {
            prefix = "ErrorType.unknown";
            Object[] o = new Object[] { Integer.toString(error.getError()) };
            result = StringUtilities.formatString(getGuiResource(prefix), o);
        }
        return result;
    }

    
    
    /**
     * All instances share one lock and one expiry flag, so the check runs one at a time. It
     * returns false at once after an expiry until a new key is stored. A missing serial number
     * prompts the user and is written back to fmsn.jar. A missing key gets a trial key.
     */
    protected boolean isLicenseValid(int dialogStatus) {
        
        synchronized (licenseCheckLock) {
            String QLOGICORHP = VendorProperties.isVendorHp() ?  "H" : "Q";
            if (licenseExpired) {
                return false;
            }
            
            try {
                Properties p = QPropertiesUtils.loadFromJarInClasspath("fmsn.jar", "serialNumber.properties");
                
                String serialNum = p.getProperty("serialNumber");
                
                // check for a null/empty serial number -- if there is one, prompt user for a serial number
                if (serialNum == null || serialNum.equals("")) {
                    serialNum = FMLicenseDialog.askForSerialNum(tree);
                    // Cancelling the serial prompt returns false and writes nothing.
                    if (serialNum == null) {
                        return false;
                    }
                    p.setProperty("serialNumber", serialNum);
                    QPropertiesUtils.updateInJarInClasspath("fmsn.jar", "serialNumber.properties", p);
                }
                
                // The first-run timestamp is read before key generation because the trial expiry
                // is counted from it.
                Calendar firstRun = (new FirstRunTimestamp(this.getClass())).readAndTouch();
    
                String keyString = p.getProperty("key");
                
                // generate new key on null or empty string.
                if (keyString == null || keyString.equals("")) {
                    // A trial key only expires 31 days after the recorded first run, at the same
                    // time of day. The key is generated only when none is stored, so later runs
                    // keep the first expiry.
                    Calendar expiry = Calendar.getInstance();
                    expiry.setTime(firstRun.getTime());
                    expiry.add(Calendar.DATE, 31);
                    keyString = QLicenseKey.genTimeLimitedKey(QLOGICORHP, serialNum, expiry).toString();
                    p.setProperty("key", keyString);
                    QPropertiesUtils.updateInJarInClasspath("fmsn.jar", "serialNumber.properties", p);
                }
                QLicenseKey key = QLicenseKey.makeKeyFromString(keyString);
                // feature mask 1 marks a time-limited key
                if (key.getFeatureMask() == 1) {
                    return handleTimeLimitedKey(key, firstRun, serialNum, dialogStatus);
                } else {
                    return handleLicenseKey(key.toString(), serialNum, false);
                }     
            } catch (Exception e) {
                // Any failure ends here, including I/O errors, a malformed key, or a key string
                // for which makeKeyFromString yields null (the getFeatureMask call then throws
                // NullPointerException).
                showCurruptInstallAlert();
                return false;
            }
        }
    }
    
    /**
     * This stores the same trial key that isLicenseValid builds inline, with expiry at first run
     * plus 31 days.
     */
    private String genNew30DayTrialKey(String serialNum, 
                                       Properties p, 
                                       Calendar firstRun) throws IOException {
        String QLOGICORHP = VendorProperties.isVendorHp() ?  "H" : "Q";

        Calendar expiry = Calendar.getInstance();
        expiry.setTime(firstRun.getTime());
        expiry.add(Calendar.DATE, 31);
        String keyString = QLicenseKey.genTimeLimitedKey(QLOGICORHP, serialNum, expiry).toString();
        p.setProperty("key", keyString);
        QPropertiesUtils.updateInJarInClasspath("fmsn.jar", "serialNumber.properties", p);
        return keyString;
    } 
    
    protected void showCurruptInstallAlert() {
        String msg = GuiTreeControl.getGuiResource("GuiTreeControl.corruptedInstall");
        // now put up a dialog which tells the user the install is corrupted.
        Object[] options = { FMLicenseDialog.OK_BTN_TXT } ;
        // The options array replaces the YES/NO buttons with a single OK button. The override
        // wraps message lines at 64 characters.
        JOptionPane jop = new JOptionPane(msg, JOptionPane.ERROR_MESSAGE, 
                JOptionPane.YES_NO_OPTION, null, options) {
            @Override
            public int getMaxCharactersPerLineCount() {
                return 64;
            }
        };
        
        JDialog alert = jop.createDialog(SbmUtilities.getFrame(tree), applicationName);
        QUIUtils.center(alert);
        alert.setVisible(true);
    }
    
    /**
     * Handles license handling of a valid timelimited key.
     * 
     * @param key The valid key.
     * @param firstRun The first time the install was run (or when it was most recently updated).
     * @param serialNum The serial number of this installation.
     * @param dialogStatus Indication of whether to display license info or not.
     * @return true if valid, false otherwise.
     */
    protected boolean handleTimeLimitedKey(QLicenseKey key,
                                           Calendar firstRun,
                                           String serialNum,
                                           int dialogStatus) {
        // is this timelimited still valid?
        
        long keyExp = Long.parseLong(key.getOptionalData(), 16) / ( 1000 * 60 );
        // Both sides are reduced to whole minutes; the key's optional data is read as hex
        // milliseconds since the epoch, so "1D4C0" (120000 ms) becomes minute 2. Optional data
        // that is not hex throws NumberFormatException, which isLicenseValid reports as a corrupt
        // install.
        long now    = System.currentTimeMillis() / ( 1000 * 60 );
        
        // The comparison is strict, so a key stops working at the start of its expiry minute.
        if (now < keyExp) {
            if (dialogStatus == SHOW_INFO_DIALOG) {
                if (FMLicenseDialog.showLicenseInfo(tree, key, serialNum)) {
                    // let the user enter a new key.
                    String keyString = key.toString();
                    // The result of handleLicenseKey is not used; a still-valid trial key returns
                    // true whether or not the user enters a new key.
                    handleLicenseKey(keyString, serialNum, true);
                }
            }
            return true;
        } else {
            // tell the user they cannot use this application anymore.
            licenseExpired = true;
            // licenseExpired is already set, so if the user declines here, every later check
            // returns false at once without opening this alert again, until handleLicenseKey
            // stores a valid key.
            String [] answer = FMLicenseDialog.showExpiryAlert(tree, serialNum, key.toString());
            if (answer == null) {
            	return false;
            } else {
                // The dialog returns the serial number in answer[0] and the key in answer[1], the
                // reverse of handleLicenseKey's parameter order.
                return handleLicenseKey(answer[1], answer[0], false);
            }
        }
    }
    
    /**
     * Validates a key, prompting the user for a new one until it is valid, and installs it.
     * 
     * @param keyString The key to check.
     * @param sn SN of this install.
     * @param showInfo Whether to ask the user for license info first.
     * @return success or failure.
     */
    protected boolean handleLicenseKey(String keyString,
                                       String sn,
                                       boolean showInfo) {
        String [] answer = null;
        String serialNum = sn;
        
        QLicenseKey key = QLicenseKey.makeKeyFromString(keyString);
        
        if (showInfo){
            answer = FMLicenseDialog.askForLicenseInfo(SbmUtilities.getDialogParent(tree),
                    serialNum, keyString, false);
        }
        // With showInfo false, answer stays null and the key passed in is validated as it is. With
        // showInfo true, cancelling the info dialog returns false.
        if (answer == null) {
            if (showInfo)
            	return false;
        } else { 
        	key = QLicenseKey.makeKeyFromString(answer[1]);
            // A string that yields no key is shown to the user as an empty key for re-entry.
            keyString = ((key != null) ? key.toString(): "");
        	serialNum = answer[0];
        }
        
        /* non-null key and correct serial number check.
         */
        while (key == null || 
                !FMLicenseDialog.isCorrectPrefix(key) || 
                !key.isValid(serialNum)) {
            // This loop only exits once the key is non-null, has an accepted prefix and validates
            // against the serial number, or when the user cancels, which returns false.
            FMLicenseDialog.showInvalidKeyAlert(tree);
            answer = FMLicenseDialog.askForLicenseInfo(SbmUtilities.getDialogParent(tree),
                                                       serialNum, keyString, !showInfo);
        	if (answer == null) {
        		return false;
        	}
            key = QLicenseKey.makeKeyFromString(answer[1]);
            keyString = ((key != null) ? key.toString(): "");
        	serialNum = answer[0];
        }
        // write the keyString and sn to file.
        Map m = new HashMap(1);
        // The key and serial number are written together, so a changed serial number is stored
        // with the key it was checked against.
        m.put("key", key.toString());
        m.put("serialNumber", serialNum);
        try {
            QPropertiesUtils.updateInJarInClasspath("fmsn.jar", "serialNumber.properties", m);
        } catch (IOException ioe) {
        	// On a write failure licenseExpired is left as it was, so an expired install stays
        	// expired.
        	return false;
        }
        // Clearing the flag lets the next isLicenseValid call read and check the stored key again.
        licenseExpired = false;
        return true;
    }    
    
    /**
     * Runs on the Timer thread. After a failed check it cancels itself, so shutdown is requested
     * only once.
     */
    protected static class LicenseChecker extends TimerTask {
        
        GuiTreeControl treeControl; 
        
        public LicenseChecker(GuiTreeControl treeControl) {
            this.treeControl = treeControl;
        }

        public void run() {
            // NO_INFO_DIALOG keeps the periodic check from opening the info dialog. The expiry
            // alert can still appear from handleTimeLimitedKey.
            if (!treeControl.isLicenseValid(GuiTreeControl.NO_INFO_DIALOG)) {
                this.cancel();
                treeControl.requestShutdown();
            }
        }
    }    
    
    protected abstract void requestShutdown();
    
    /**
     * Any failure, including a stored key string for which makeKeyFromString yields null, is
     * reported as a corrupt install.
     */
    protected class LicenseInfoAction extends AbstractAction {
        
        public LicenseInfoAction() {
            super(GuiTreeControl.getGuiResource("menu.help.licenseInfo"));
        }
        
        public void actionPerformed(ActionEvent e) {
            try {
                Properties p = QPropertiesUtils.loadFromJarInClasspath("fmsn.jar", 
                                                                       "serialNumber.properties");
                String serialNum = p.getProperty("serialNumber");
                
                QLicenseKey key = QLicenseKey.makeKeyFromString(p.getProperty("key"));
                if (FMLicenseDialog.showLicenseInfo(tree, key, serialNum)) {
                	handleLicenseKey(key.toString(), serialNum, true);
                }
            } catch (Exception ioe) {
            	// uncorrectable error, just show an alert.
                showCurruptInstallAlert();
            }
        }
    }
    
    public Fabric getSelectedFabric()
    {
        Fabric fabric = null;
        SanSurferTreeNode node = getSelectedNode();
        // Returns null when nothing is selected, or when the selected node is of another type and
        // does not hold a Chassis.
        if (node != null) {
            switch (node.getNodeType()) {
                // fabric node
                case 1 : {
                    fabric = (Fabric)node.getUserObject();
                    break;
                }
                
                // fabric management node
                case 29 : {
                    // the parent node's object is the parent fabric
                    fabric = (Fabric)((SanSurferTreeNode)node.getParent()).getUserObject();
                    break;
                }
                
                default : {
                    // blades are not tree nodes,
                    // so if the selected node object is a Chassis, we need to
                    // figure out from the parent object path what the parent
                    // fabric is
                    if (node.getUserObject() instanceof Chassis) {
                        // The parent must be a fabric node or a type 29 node under one, because
                        // the final user object is cast to Fabric.
                        node = (SanSurferTreeNode)node.getParent();
                        if (node.getNodeType() == 29)
                        {
                            node = (SanSurferTreeNode)node.getParent();
                        }
                        fabric = (Fabric)node.getUserObject();
                    }
                    break;
                }
            }
        }
        return fabric;
    }
    
    protected SanSurferTreeNode getSelectedNode()
    {
        SanSurferTreeNode rtn = null;
        TreePath path = tree.getSelectionPath();
        if (path != null) {
            rtn = (SanSurferTreeNode)path.getLastPathComponent();
        }
        return rtn;
    }
    
    /**
     * Get command line data; ip address string, login string
     */
    protected CommandLineData processCommandLineParameters(String args[])
    {
        final CommandLineData cmdLineData = new CommandLineData();
        
        if (args.length > 0) {
            for (int i = 0; i < args.length; i++) {
                if (args[i].indexOf("-ipaddr") > -1) {
                    if ((i+1) < args.length) {
                        cmdLineData.ipAddrString = args[i+1]; 
                    }                
                } else if (args[i].indexOf("-login") > -1) {
                    if ((i+1) < args.length) {
                        cmdLineData.loginString = args[i+1];
                    }
                } else if (args[i].indexOf("-passwd") > -1) {
                    if ((i+1) < args.length) {
                        cmdLineData.passwdString = args[i+1];
                    }
                } else if (args[i].indexOf("-EM") > -1) {
                    cmdLineData.elementMgr = true;
                }
            }
        }
        // The ipaddr and login system properties are used only when the command line gave no
        // value; passwd has no such fallback.
        if (cmdLineData.ipAddrString.equals("")) {
            String addr = System.getProperty("ipaddr");
            if (addr != null) {
                cmdLineData.ipAddrString = addr;
            }
        }
        if (cmdLineData.loginString.equals("")) {
            String login = System.getProperty("login");
            if (login != null) {
                cmdLineData.loginString = login;
            }
        }
        return cmdLineData;
    }
    
    public static class CommandLineData
    {
        public String ipAddrString = "";
        public String loginString = "";
        public String passwdString = "";
        public boolean elementMgr  = false;
    }
    
    /**
     * On OSX the result is "open <url>". Elsewhere it starts with the browser path from user
     * preferences. Returns null if no browser path is configured.
     */
    protected String getURLcmdLine(String urlPath)
	{
        StringBuffer cmdLine;
		UserPreferences userPref = UserPreferences.getInstance();
		if( QUIUtils.isOSX() ) {
			cmdLine = new StringBuffer("open");
		} else {
			String browser = userPref.getBrowserPath();
			if (browser == null) {
			    return null;
			}
			cmdLine = new StringBuffer(Utilities.addPathSeperator(userPref.getBrowserPath()));
		}
		cmdLine.append(" ");
		cmdLine.append(urlPath);

		return cmdLine.toString();
	}
}
