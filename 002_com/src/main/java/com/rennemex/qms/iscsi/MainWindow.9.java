package com.rennemex.qms.iscsi;

import com.rennemex.qms.iscsi.host.FullHost;
import com.rennemex.qms.iscsi.host.HostBroadcast;
import com.rennemex.qms.iscsi.model.HBA;
import com.rennemex.qms.iscsi.ui.BroadcastConfigDialog;
import com.rennemex.qms.iscsi.ui.BrowserLocationDialog;
import com.rennemex.qms.iscsi.ui.ExtensionFilter;
import com.rennemex.qms.iscsi.util.iSCSIHelp;
import com.rennemex.ui.ChooseApplicationUpdateDialog;
import com.rennemex.ui.MainFrame;
import com.rennemex.ui.WebUpdateSelectionFrame;
import com.rennemex.util.Trace;
import com.rennemex.util.Utilities;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowListener;
import java.io.File;
import java.net.URL;
import java.util.Hashtable;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JTree;
import javax.swing.event.ChangeListener;
import javax.swing.event.TreeSelectionListener;
import javax.swing.filechooser.FileFilter;
import javax.swing.tree.TreePath;

/**
 * Main panel of the iSCSI manager: the host tree with its popup menu, plus the menu actions that
 * save, disconnect, check for updates and open dialogs. m_NodeToObjectHash and m_ObjectToNodeHash
 * map tree nodes to host and HBA objects and back.
 */
public class MainWindow
    extends JPanel
    implements WindowListener, ActionListener, TreeSelectionListener, ChangeListener
{

    /**
     * Boxed key codes, since MNEMONIC_KEY expects an Integer value.
     */
    protected static final Integer ActionKey_A = new Integer(KeyEvent.VK_A);

    protected static final Integer ActionKey_N = new Integer(KeyEvent.VK_N);

    private static final String NETWORK_SAVE_BUTTON_TITLE = iSCSIConstants.getExtString("iscsi.main.menu.action.savenetwork");

    private static final String TARGET_SAVE_BUTTON_TITLE = iSCSIConstants.getExtString("iscsi.main.menu.action.savetarget");

    private JTree m_HostTree;

    private JPopupMenu m_TreePopup = new JPopupMenu();

    private iSCSITreeNode m_LastNode = null;

    private boolean m_bDisplayedOnce = false;

    private HostBroadcast m_Broadcast = null;

    private Hashtable m_NodeToObjectHash = null;

    private Hashtable m_ObjectToNodeHash = null;

    /**
     * Saves the network settings of the selected HBA port. With no port selected it only logs a
     * warning.
     */
    private class SavePortNetworkAction
        extends AbstractAction {
        public SavePortNetworkAction() {
            super(NETWORK_SAVE_BUTTON_TITLE);
            this.putValue(AbstractAction.MNEMONIC_KEY, ActionKey_N);
        }

        public SavePortNetworkAction(String name) {
            super(name);
            this.putValue(AbstractAction.MNEMONIC_KEY, ActionKey_N);
        }

        public void actionPerformed(ActionEvent e) {
            HBA hba = MainWindow.this.getSelectedHBAPortInPath();
            if (hba != null) {
                int result = JOptionPane.YES_OPTION;
                FullHost fhost = MainWindow.this.getSelectedFullHost();
                iSCSITreeNode node = (iSCSITreeNode) MainWindow.this.m_ObjectToNodeHash.get(hba);
                iSCSITreeNode hostNode = (iSCSITreeNode) MainWindow.this.m_ObjectToNodeHash.get(fhost);

                // Verify if the other port has any unsaved changes
                boolean unSavedChanges = hba.getSuperHBA().isOtherPortUnsavedChanges(hba);
                {
                    if (unSavedChanges) {
                        result = IscsiTreeControl.instance().showOtherPortUnsavedWarning(hba, fhost);
                    }
                }

                // Saves only when the other port has no unsaved changes or the user answered YES
                // to the warning. Both HBA and target settings are forced, and the ACB is saved
                // too.
                if ((!unSavedChanges) || (result == JOptionPane.YES_OPTION)) {
                    boolean hbaForceSave = true;
                    boolean targetForceSave = true;
                    boolean refreshFlag = true;
                    boolean waitForSave = false;
                    boolean targetOnly = false;
                    boolean saveACB = true;
                    HBA[] hbaList = new HBA[1];
                    hbaList[0] = hba;
                    MainWindow.this.confirmSaveChangesToHBA(hbaList, hostNode, refreshFlag, hbaForceSave,
                        targetForceSave, waitForSave, targetOnly, saveACB);
                }
                // Re-registers the port and its node in both maps, in both directions, whether or
                // not the save went ahead, so lookups by node and by object stay paired.
                MainWindow.this.m_NodeToObjectHash.put(node, hba);
                MainWindow.this.m_ObjectToNodeHash.put(hba, node);
            } else {
                Trace.warn("An HBA Port Must be Selected To Save");
            }
        }
    }

    /**
     * Saves only the target settings of the selected HBA.
     */
    private class SaveTargetSettingsAction
        extends AbstractAction {
        public SaveTargetSettingsAction() {
            super(TARGET_SAVE_BUTTON_TITLE);
            this.putValue(AbstractAction.MNEMONIC_KEY, ActionKey_A);
        }

        public void actionPerformed(ActionEvent e) {
            HBA hba = MainWindow.this.getSelectedHBA();

            FullHost rhost = MainWindow.this.getSelectedFullHost();
            iSCSITreeNode hostNode = (iSCSITreeNode) MainWindow.this.m_ObjectToNodeHash.get(rhost);
            // Target-only save: HBA settings are not forced and the ACB is not saved, unlike the
            // port network save.
            boolean hbaForceSave = false;
            boolean targetForceSave = true;
            boolean refreshFlag = true;
            boolean waitForSave = false;
            boolean targetOnly = true;
            boolean saveACB = false;
            HBA[] hbaList = new HBA[1];
            hbaList[0] = hba;
            MainWindow.this.confirmSaveChangesToHBA(hbaList, hostNode, refreshFlag, hbaForceSave, targetForceSave,
                waitForSave, targetOnly, saveACB);
        }
    }

    private class AboutAction
        extends AbstractAction {

        public AboutAction() {
            super(iSCSIConstants.getExtString("iscsi.main.menu.action.about"));
            this.putValue(AbstractAction.MNEMONIC_KEY, ActionKey_A);
        }

        public void actionPerformed(ActionEvent e) {
            IscsiTreeControl.instance().about(true);
        }
    }

    private class ContentsListener
        implements ActionListener {

        public void actionPerformed(ActionEvent e) {
            iSCSIHelp help = new iSCSIHelp();
            // Two failure paths with separate messages: help not ready reports a missing file,
            // while a failed topic display reports the topic as not shown.
            if (help.isReady()) {
                if (!help.displayTopic(iSCSIConstants.getExtString("iscsi.help.html.root.file"))) {
                    Trace.warn("Unable to display topic:  "
                        + iSCSIConstants.getExtString("iscsi.help.html.root.file") + ".");
                    JOptionPane.showMessageDialog(IscsiTreeControl.instance().getMainWindow(), iSCSIConstants
                        .getMsgString("iscsi.help.Topic_Not_Displayed"), iSCSIConstants
                        .getMsgString("iscsi.help.Online_Help_Topic"), JOptionPane.ERROR_MESSAGE);
                }
            } else {
                Trace.warn("Unable to display topic:  "
                    + iSCSIConstants.getExtString("iscsi.help.html.root.file") + ".");
                JOptionPane.showMessageDialog(IscsiTreeControl.instance().getMainWindow(), iSCSIConstants
                    .getMsgString("iscsi.help.File_Not_Found"), iSCSIConstants
                    .getMsgString("iscsi.help.Online_Help_Topic"), JOptionPane.ERROR_MESSAGE);
            }

        }
    }

    private class BrowseListener
        implements ActionListener {

        public void actionPerformed(ActionEvent e) {
            BrowserLocationDialog dlg =
                new BrowserLocationDialog(IscsiTreeControl.instance().getMainWindow(), iSCSIConstants
                    .getExtString("iscsi.browserlocation.dialog.label.browse_loc"), true);
            dlg.setLocationRelativeTo(IscsiTreeControl.instance().getMainWindow());
            dlg.setVisible(true);
        }
    }

    /**
     * Startup update check. It compares the given version against the latest one found and offers
     * the update window if a newer version exists.
     */
    private class CheckForUpdatesAvailableFirstTime
        implements Runnable {

        String m_CurrentVersion;

        public CheckForUpdatesAvailableFirstTime(String currentVersionString) {
            m_CurrentVersion = currentVersionString;
        }

        public void run() {
            try {
                String absolutePathString = null;
                MainWindow thisWindow = IscsiTreeControl.instance().getIscsiWindow();
                String latestVersionString = "";
                String[] versions = thisWindow.checkForUpdates(m_CurrentVersion);
                if (versions != null && versions.length > 0) latestVersionString = versions[0];

                // compareVersion returning 1 is taken to mean the latest listed version is newer
                // than the current one. With no versions, or none newer, the update prompt is
                // skipped.
                if ((versions != null) && (versions.length > 0)
                    && (thisWindow.compareVersion(m_CurrentVersion, latestVersionString) == 1)) {
                    // Asks the user through the control's synchronous confirm dialog, and this
                    // code waits for the answer before going on.
                    int response = IscsiTreeControl.instance().showConfirmDialogWithSyncWait(
                        IscsiTreeControl.instance().getMainWindow(),
                        "Updates to SANsurfer iSCSI HBA Manager are available.\n\n"
                        + "Do you wish to get and install these updates?\n", "Application Update",
                        JOptionPane.YES_NO_OPTION);
                    if (response == JOptionPane.YES_OPTION) {
                        Utilities.getProperty("iscsi.web.supported.application.file.url");
                        JFrame frame =
                            new WebUpdateSelectionFrame("Update", IscsiTreeControl.instance(), m_CurrentVersion, null);
                        frame.setSize(new Dimension(650, 475));
                        frame.setResizable(false);
                        frame.setLocationRelativeTo(MainFrame.instance());
                        frame.setVisible(true);
                    } else {
                        // Declining the update, or having none, resets the displayed-once flag and
                        // refreshes the target display without forcing it.
                        m_bDisplayedOnce = false;
                        MainWindow.this.updateDisplayTarget(false);
                    }
                } else {
                    m_bDisplayedOnce = false;
                    MainWindow.this.updateDisplayTarget(false);
                }

            } catch (Exception e) {
                Trace.warn("Error checking for updates: " + e.getMessage());
                e.printStackTrace();
            }

        }
    }

    private class AppUpdatesListener
        implements ActionListener {

        IscsiTreeControl m_Control = null;

        public AppUpdatesListener(IscsiTreeControl control) {
            m_Control = control;
        }

        public void actionPerformed(ActionEvent e) {
            ChooseApplicationUpdateDialog dlg =
                new ChooseApplicationUpdateDialog(IscsiTreeControl.instance(), IscsiTreeControl
                    .getiSCSIApplicationVersion());
            dlg.setLocationRelativeTo(MainFrame.instance());
            dlg.setVisible(true);
        }
    }

    private class WebUpdatesListener
        implements ActionListener {

        IscsiTreeControl m_Control = null;

        public WebUpdatesListener(IscsiTreeControl control) {
            m_Control = control;
        }

        public void actionPerformed(ActionEvent e) {
            // A hidden button as the only option makes the JOptionPane show no buttons, so this
            // acts as a plain "checking" notice.
            JButton button = new JButton("");
            Object option[] = { button };
            button.setVisible(false);
            JOptionPane messageBox =
                new JOptionPane("Checking for updates...", JOptionPane.INFORMATION_MESSAGE, -1, null, option,
                    option[0]);
            JDialog dialogBox = messageBox.createDialog(MainFrame.instance(), "Update");
            // Non-modal so setVisible returns at once and the check below runs.
            // DO_NOTHING_ON_CLOSE stops the user closing the notice; both branches hide it
            // afterwards.
            dialogBox.setModal(false);
            dialogBox.setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
            dialogBox.setLocationRelativeTo(MainFrame.instance());
            dialogBox.setVisible(true);

            String currentVersionString = iSCSIConstants.getExtString("version_number");
            String absolutePathString = null;
            // Checks against the current version taken from the external strings; only the first
            // returned entry is compared.
            String[] versions = MainWindow.this.checkForUpdates(currentVersionString);
            String latestVersionString = versions[0];
            if (MainWindow.this.compareVersion(currentVersionString, latestVersionString) == 1) {
                dialogBox.setVisible(false);
                File file = new File("temp.txt");
                JFrame frame = new WebUpdateSelectionFrame("Update", m_Control, currentVersionString, file);
                frame.setSize(new Dimension(650, 475));
                frame.setResizable(false);
                frame.setLocationRelativeTo(MainFrame.instance());
                frame.setVisible(true);
            } else {
                dialogBox.setVisible(false);
                JOptionPane.showMessageDialog(MainFrame.instance(), "No updates are available at this time",
                    "Update Complete", JOptionPane.INFORMATION_MESSAGE);
            }
        }
    }

    private class BrowseUpdatesListener
        implements ActionListener {

        IscsiTreeControl m_Control = null;

        public BrowseUpdatesListener(IscsiTreeControl control) {
            m_Control = control;
        }

        public void actionPerformed(ActionEvent e) {
            // The start directory is the system property whose key comes from the external
            // strings.
            JFileChooser chooser = new JFileChooser(System.getProperty(iSCSIConstants.getExtString("user_home")));
            {
                String[] exts = {
                    iSCSIConstants.getExtString("_txt"), iSCSIConstants.getExtString("upper_txt")
                };

                // Only one filter is offered, and it is made the active one, so the chooser opens
                // filtered to lower- and upper-case text extensions.
                FileFilter[] fileFilters = {
                new ExtensionFilter(iSCSIConstants.getExtString("rennemex_update_lookup_file"), exts) };

                chooser.resetChoosableFileFilters();
                for (int i = 0; i < fileFilters.length; i++) {
                    chooser.addChoosableFileFilter(fileFilters[i]);
                }
                chooser.setFileFilter(fileFilters[0]);
                chooser.setMultiSelectionEnabled(false);
                int result = chooser.showOpenDialog(MainFrame.instance());
                if (result == JFileChooser.APPROVE_OPTION) {
                    File file = chooser.getSelectedFile();
                    Trace.traceAt(900, "getSelectedFile returns " + file);
                    try {
                        Trace.traceAt(400, "The File Name is: " + file.getName());
                        // The chosen file must exist, be a regular file and be readable. Otherwise
                        // the user gets the same "no updates" message as when nothing newer is
                        // found.
                        if (file.exists() && file.isFile() && file.canRead()) {
                            JButton button = new JButton("");
                            Object option[] = { button };
                            button.setVisible(false);
                            // Same hidden-button, non-closable notice as the web update check,
                            // shown while the chosen file is checked.
                            JOptionPane messageBox =
                                new JOptionPane("Checking for updates...", JOptionPane.INFORMATION_MESSAGE, -1, null,
                                    option, option[0]);
                            JDialog dialogBox = messageBox.createDialog(MainFrame.instance(), "Update");
                            dialogBox.setModal(false);
                            dialogBox.setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
                            dialogBox.setLocationRelativeTo(MainFrame.instance());
                            dialogBox.setVisible(true);

                            String currentVersionString = iSCSIConstants.getExtString("version_number");
                            String absolutePathString = null;
                            // The local file is passed as a URL string, so the same update check
                            // can read from a file instead of the default location.
                            URL fileURL = file.toURI().toURL();
                            String[] versions = MainWindow.this.checkForUpdates(fileURL.toString(), currentVersionString);
                            String latestVersionString = versions[0];
                            if (MainWindow.this.compareVersion(currentVersionString, latestVersionString) == 1) {
                                dialogBox.setVisible(false);
                                JFrame frame = new WebUpdateSelectionFrame("Update", m_Control, currentVersionString, file);
                                frame.setSize(new Dimension(650, 475));
                                frame.setResizable(false);
                                frame.setLocationRelativeTo(MainFrame.instance());
                                frame.setVisible(true);
                            } else {
                                dialogBox.setVisible(false);
                                JOptionPane.showMessageDialog(MainFrame.instance(), "No updates are available at this time",
                                    "Update Complete", JOptionPane.INFORMATION_MESSAGE);
                            }
                        } else {
                            Trace.warn(" Error: Invalid file " + file.getName());
                            JOptionPane.showMessageDialog(MainFrame.instance(), "No updates are available at this time",
                                "Update Complete", JOptionPane.INFORMATION_MESSAGE);
                        }
                    } catch (Exception ex) {
                        Trace.warn(" Error: Invalid file " + file.getName() + " Exception:  " + ex + ".");
                        JOptionPane.showMessageDialog(MainFrame.instance(),
                            "Invalid file selected, check the file and try again.", "Update Complete",
                            JOptionPane.INFORMATION_MESSAGE);
                    }
                }
            }
        }
    }

    private class PreferenceAction
        extends AbstractAction {
        public PreferenceAction() {
            super(iSCSIConstants.getExtString("iscsi.main.menu.action.preferences"));
        }

        public void actionPerformed(ActionEvent e) {
            IscsiTreeControl app = IscsiTreeControl.instance();
            PreferenceWindow pref = new PreferenceWindow(app.getMainWindow());
            pref.setLocationRelativeTo(app.getMainWindow());
            pref.showPreferences();
        }
    }

    private class DiagnosticsAction
        extends AbstractAction {
        public DiagnosticsAction() {
            super(iSCSIConstants.getExtString("iscsi.main.menu.action.diag_options"));
        }

        public void actionPerformed(ActionEvent e) {
            IscsiTreeControl app = IscsiTreeControl.instance();
            DiagPreferenceWindow pref = new DiagPreferenceWindow(app.getMainWindow());
            pref.setLocationRelativeTo(app.getMainWindow());
            pref.showPreferences();
        }
    }

    private class BroadcastConfigAction
        extends AbstractAction {
        public BroadcastConfigAction() {
            super(iSCSIConstants.getExtString("iscsi.main.menu.action.broadcast"));
        }

        public void actionPerformed(ActionEvent e) {
            BroadcastConfigDialog dlg =
                new BroadcastConfigDialog(MainFrame.instance(), iSCSIConstants
                    .getExtString("iscsi.broadcastconfig.dialog.title"), true, m_Broadcast);
            dlg.setLocationRelativeTo(MainFrame.instance());
            dlg.setVisible(true);
        }
    }

    /**
     * Tree whose selection changes can be held back by the save-changes prompt.
     */
    private class CheckedTree
        extends JTree {
        public CheckedTree(iSCSITreeNode root) {
            super(root);
        }

        /**
         * Vetoes the selection change when leaving a node of type 2 or 3: the user is asked about
         * saving that node's HBA first, and the new path is selected only if the save prompt
         * returns 1. A null path, or no previous node, skips the prompt and keeps the default of
         * 1, so the selection proceeds.
         */
        public void setSelectionPath(TreePath path) {
            int result = 1;
            // Leaving an HBA or port node: ask whether to save its changes first
            if ((path != null) && (m_LastNode != null)
                && ((m_LastNode.getType() == 2) || (m_LastNode.getType() == 3))) {
                Object data = m_LastNode.getUserObject();
                FullHost rhost = MainWindow.this.getSelectedFullHost();
                iSCSITreeNode hostNode = (iSCSITreeNode) m_ObjectToNodeHash.get(rhost);
                boolean hbaForceSave = false;
                boolean targetForceSave = false;
                boolean refreshFlag = true;
                boolean waitForSave = false;
                boolean targetOnly = false;
                boolean saveACB = false;
                HBA[] hbaList = new HBA[1];
                // Assumes every node of type 2 or 3 carries an HBA as its user object; any other
                // object here throws ClassCastException.
                hbaList[0] = (HBA) data;
                result =
                    MainWindow.this.confirmSaveChangesToHBA(hbaList, hostNode, refreshFlag, hbaForceSave,
                        targetForceSave, waitForSave, targetOnly, saveACB);
            }
            if (result == 1) {
                super.setSelectionPath(path);
            }
        }
    }

    private class TreePopupListener
        extends MouseAdapter {

        public void mouseReleased(MouseEvent e) {
            // Requires the modifiers to equal BUTTON3_MASK exactly, so a right-click with Shift or
            // Ctrl held shows no popup.
            if (e.getModifiers() == MouseEvent.BUTTON3_MASK) {
                // Selects the row nearest the click before showing the menu, so menu actions work
                // on the row that was right-clicked.
                TreePath path = m_HostTree.getClosestPathForLocation(e.getX(), e.getY());
                m_HostTree.setSelectionPath(path);
                Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
                Dimension popupSize = m_TreePopup.getSize();
                int X = e.getX();
                int Y = e.getY();
                int iFudge = 50; //pixels
                Point treePoint = m_HostTree.getLocationOnScreen();
                //Ensure PopUp does not get cut off.
                if (X + (int) treePoint.getX() + popupSize.getWidth() + iFudge > screenSize.getWidth())
                    X -= (int) popupSize.getWidth();
                if (Y + (int) treePoint.getY() + popupSize.getHeight() + iFudge > screenSize.getHeight())
                    Y -= (int) popupSize.getHeight();
                m_TreePopup.show(m_HostTree, X, Y);
            }
        }
    }

    private class DisconnectAction
        extends AbstractAction {
        public DisconnectAction() {
            super(iSCSIConstants.getExtString("iscsi.main.menu.action.disconnectone"));
        }

        public void actionPerformed(ActionEvent e) {
            iSCSITreeNode node = MainWindow.this.getSelectedNode();
            FullHost host = null;
            if (node != null) {
                // Walk up to the host node that holds the selection
                while ((node.getType() != 1) && (node.getType() != 10)
                    && (node.getType() != 0)) {
                    node = (iSCSITreeNode) node.getParent();
                    if (node == null) {
                        break;
                    }
                }
                // The selected host is disconnected through the event-thread helper.
                if ((node != null) && ((node.getType() == 1) || (node.getType() == 10))) {
                    host = (FullHost) m_NodeToObjectHash.get(node);
                    MainWindow.this.hostDisconnectOnEventThread(host);
                } else {
                    JOptionPane.showMessageDialog(MainFrame.instance(), iSCSIConstants
                        .getMsgString("iscsi.mainwindow.must_have_host"), iSCSIConstants
                        .getMsgString("iscsi.mainwindow.disconnect_error"), JOptionPane.ERROR_MESSAGE);
                }
            } else {
                JOptionPane.showMessageDialog(MainFrame.instance(), iSCSIConstants
                    .getMsgString("iscsi.mainwindow.invalid_selection_node"), iSCSIConstants
                    .getMsgString("iscsi.mainwindow.disconnect_error"), JOptionPane.ERROR_MESSAGE);
            }
        }
    }

    private class DisconnectAllAction
        extends AbstractAction {

        public DisconnectAllAction() {
            super(iSCSIConstants.getExtString("iscsi.main.menu.action.disconnectall"));
        }

        public void actionPerformed(ActionEvent e) {
            // Disconnects every connected host, whatever is selected.
            MainWindow.this.disconnectFromAllHosts();
        }
    }
}
