/*
 * Central controller for the iSCSI adapter management window: a lazily created singleton that
 * checks the display, loads preferences, builds the main window and host tree, and starts a shared
 * operation thread plus three Swing timers for alarm blinking, status-bar flashing and host
 * polling. User actions such as firmware, ROM and boot-code downloads, saves, resets and CHAP
 * conversion pass through warning dialogs and validation, then become Operation objects queued on
 * the owning host's queue or, with no host, on the shared thread. Their results come back through
 * operationComplete, which dispatches on the operation's class to chain resets, refreshes and
 * error dialogs. Host connect and disconnect callbacks add and remove tree nodes and keep the main
 * window's node/object maps in step. Dialog helpers move work onto the Swing event thread, either
 * waiting for it or not, and the warning-suppression flag used by the warning dialogs is kept
 * here.
 */
package com.rennemex.qms.iscsi;

import JRPC.RPCError;

import com.rennemex.qms.iscsi.alarms.AlarmServer;
import com.rennemex.qms.iscsi.alarms.iAlarmManager;
import com.rennemex.qms.iscsi.host.FullHost;
import com.rennemex.qms.iscsi.host.FullHostRepository;
import com.rennemex.qms.iscsi.host.iConnectionListener;
import com.rennemex.qms.iscsi.host.iHostFactory;
import com.rennemex.qms.iscsi.host.iHostManager;
import com.rennemex.qms.iscsi.host.iProtoHost;
import com.rennemex.qms.iscsi.model.BootInfo;
import com.rennemex.qms.iscsi.model.CHAPTableEntry;
import com.rennemex.qms.iscsi.model.DevDBEntry;
import com.rennemex.qms.iscsi.model.HBA;
import com.rennemex.qms.iscsi.model.Host;
import com.rennemex.qms.iscsi.model.SuperHBA;
import com.rennemex.qms.iscsi.ops.CommThread;
import com.rennemex.qms.iscsi.ops.CreateLocalHostOperation;
import com.rennemex.qms.iscsi.ops.DownloadOperation;
import com.rennemex.qms.iscsi.ops.GetBootInfoOperation;
import com.rennemex.qms.iscsi.ops.GetLocalHostInfoOperation;
import com.rennemex.qms.iscsi.ops.Operation;
import com.rennemex.qms.iscsi.ops.OperationEvent;
import com.rennemex.qms.iscsi.ops.OperationListener;
import com.rennemex.qms.iscsi.ops.ResetHBAOperation;
import com.rennemex.qms.iscsi.ops.SaveBIOSOnlyOperation;
import com.rennemex.qms.iscsi.ops.SaveHBAAllOperation;
import com.rennemex.qms.iscsi.ops.SaveHBAOptionsOperation;
import com.rennemex.qms.iscsi.ops.SaveTargetSettingsOperation;
import com.rennemex.qms.iscsi.ui.ExtendedErrorDialog;
import com.rennemex.qms.iscsi.ui.IscsiManagerApplicationUpdate;
import com.rennemex.qms.iscsi.ui.WorldInfoTabPanel;
import com.rennemex.qms.iscsi.util.VersionNumber;
import com.rennemex.qms.hba.CommandLine;
import com.rennemex.ui.MainFrame;
import com.rennemex.ui.tools.TreeControl;
import com.rennemex.ui.tools.WebUpdatable;
import com.rennemex.ui.tools.WebUpdatesPatchInfo;
import com.rennemex.util.CommandInterpreter;
import com.rennemex.util.Trace;
import com.rennemex.util.Utilities;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JMenuBar;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JToolBar;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.UIManager;
import javax.swing.border.LineBorder;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

/**
 * One object plays every listener and interpreter role, so the same instance receives operation
 * results, connection events, command strings, tree-control requests and update queries;
 * getCommandInterpreter simply returns it.
 */
public class IscsiTreeControl implements OperationListener, CommandInterpreter, TreeControl, iConnectionListener, WebUpdatable {

    /**
     * Set to true by setCommandLine whenever a host name or a host-list file was given on the
     * command line; it is never reset to false afterwards.
     */
    private boolean m_bCommandlineSpecified = false;

    /**
     * Volatile so that a value written through set_waitForSave on one thread is seen by
     * hostDisconnected on another; hostDisconnected passes it to checkAllHBASaved as its wait
     * flag.
     */
    private volatile boolean m_waitForSave = false;


    public static final String ABOUT_TITLE = SkinConstants.getString("iscsi.main.application.about.title", "About SANsurfer iSCSI HBA Manager");
    private static String ISCSI_APPLICATION_VERSION_ID = SkinConstants.getString("iscsi.main.application.version", "XX.XX.XX");
    /**
     * The shown version text is the prefix string followed directly by the version ID, both read
     * from skin settings with built-in fallbacks; getiSCSIApplicationVersion returns only the ID
     * part.
     */
    private static String ISCSI_APPLICATION_VERSION = SkinConstants.getString("iscsi.main.application.ver_prefix", "Version") + IscsiTreeControl.ISCSI_APPLICATION_VERSION_ID;
    private static final String ISCSI_HOST_TREE_PREFIX = iSCSIConstants.getExtString("iscsi.tree.prefix.host", "HOST");

    /**
     * Fires every DELAY milliseconds on the Swing event thread to drive NodeAnimator; it is
     * created with the field but only started at the end of the constructor, after init has set
     * m_HostTree, which the animator reads on every tick.
     */
    private Timer m_BlinkTimer = new Timer(DELAY, new NodeAnimator());
    /**
     * Fires every 750 ms to drive StatusFlash, which alternates the operation text in the status
     * bar for the selected adapter.
     */
    private Timer m_StatusBlinkTimer = new Timer(DEFAULT_STATUS_FLASH_SLEEP, new StatusFlash());
    /**
     * Shared connection registry; init registers this object as its connection listener,
     * setCommandLine asks it whether a host is already connected, hostDisconnected moves hosts
     * from its connected to its deleted list, and shutdown shuts it down.
     */
    private iConnectionManager m_Connections = iConnectionManager.instance();
    /**
     * Tree obtained from the main window in init; besides being the displayed tree, its monitor is
     * the lock held while hostConnected, hostDisconnected and getTree touch tree state.
     */
    private volatile JTree m_HostTree;
    /**
     * Public and static so other code can reach the polling timer; it is only created and started
     * in the constructor, so it stays null until instance() has run once.
     */
    public static Timer m_PingTimer = null;

    private MainWindow m_MainWindow;
    private static final String APP_TREE_TAB_NAME = iSCSIConstants.getExtString("iscsi.main.application.tree.tabname", "ISCSI");
    /**
     * Stays null until StartAlarmServerThread has finished constructing the server on its own
     * thread, and stays null if that construction throws RPCError; alarmMgrDisconnectHost
     * dereferences it without a check.
     */
    private AlarmServer m_AlarmServer = null;
    /**
     * Starts true; changed only through setShutdownReady and read through isShutdownReady.
     */
    private boolean m_ShutDownReady = true;
    public static final int COMM_SHUTDOWN_DELAY = 500;
    public static final int COMM_CHECK_COUNT = 10;
    public static final int WATCH_DOG_DELAY = 15000;

    /**
     * Bit flags returned by configAuthentication and combined with OR: 1 for general
     * authentication changes, 2 for CHAP changes, so 3 means both; 0 means the window was
     * cancelled, the conversion was declined or nothing changed.
     */
    public static final int NO_CONFIG_AUTH_CHANGES = 0;
    public static final int CONFIG_AUTH_CHANGES = 1;
    public static final int CHAP_CONFIG_AUTH_CHANGES = 2;

    /**
     * The single instance, created on the first call to instance() and never replaced.
     */
    private static IscsiTreeControl m_Instance = null;
    /**
     * Daemon thread that runs operations queued without an owning host; because it is a daemon, it
     * does not keep the JVM alive at exit.
     */
    private CommThread m_CommThread;
    /**
     * Host produced by the last completed CreateLocalHostOperation, stored in operationComplete.
     */
    private Host m_Host;
    private Preferences m_Prefs;
    private DiagnosticPreferences m_DiagPrefs;
    /**
     * Blink period for NodeAnimator, so a node with new alarms switches state once every two
     * seconds.
     */
    private static final int DELAY = 2000;  //Milliseconds
    /**
     * Minimum display: the constructor exits with status 1 below 800 by 600 pixels and with status
     * 2 below 8 bits per pixel.
     */
    private static final int MIN_SCREEN_WIDTH = 800;
    private static final int MIN_SCREEN_HEIGHT = 600;
    private static final int MIN_COLOR_DEPTH = 8;
    /**
     * True until the first GetLocalHostInfoOperation result is accepted; only while it is true can
     * an adapter-less interface-0 host trigger the no-HBA error and About dialog.
     */
    private boolean m_IsFirstPoll = true;
    /**
     * Seconds between host-ping ticks: the ping timer period is 1000 times this value in
     * milliseconds, and HostPing adds this value to its elapsed count on each tick, so polling
     * intervals are compared in seconds.
     */
    private static final int DEFAULT_PING_SLEEP = iSCSIConstants.getExtInt("iscsi.rpchost.host.polling.ping.sleep");
    /**
     * Status-flash period in milliseconds; each tick swaps between showing and hiding the
     * operation text.
     */
    private static final int DEFAULT_STATUS_FLASH_SLEEP = 750;
    public String m_DriverVersion;
    /**
     * When true, the firmware, ROM, driver, boot-code, save, restore and three-argument reset
     * warnings return 0 without showing anything; the save, restore and reset variants let
     * forceMessage override it. Its start value comes from a property in init, the warning
     * dialogs' checkbox toggles it, setDisableHBASaveWarnings sets it and shutdown clears it.
     */
    private boolean m_disableSave_FW_Warnings = false;
    /**
     * Replaced by a new checkbox each time a warning dialog is built; the dialog's listener
     * compares the event source with this field, so the field always refers to the checkbox of the
     * most recently built warning.
     */
    private JCheckBox m_disableMessageCheckBox;
    /**
     * Two separate locks: m_syncLaterObject serialises showMessageDialogWithSyncLater and
     * updateHBATabsInvokeLater, while m_syncWaitObject serialises showMessageDialogWithSyncWait,
     * so a thread blocked waiting for a dialog never holds the lock the non-blocking helpers need.
     */
    private Object m_syncLaterObject = new Object();
    private Object m_syncWaitObject = new Object();

    /**
     * Each validation message is assembled once at class load from localized parts; the validation
     * methods append the offending value and two line breaks before showing it in a warning.
     */
    private static final String ISNS_INVALID_CONFIG_MESSAGE =
            iSCSIConstants.getMsgString("iscsi.hba_save.invalid.isns_config.message1")
            + iSCSIConstants.getMsgString("iscsi.hba_save.invalid.isns_config.message2")
            + iSCSIConstants.getMsgString("iscsi.hba_save.invalid.isns_config.message3");

    private static final String ISNS_INVALID_CONFIG_TITLE =
            iSCSIConstants.getMsgString("iscsi.hba_save.invalid.isns_config.title");

    private static final String INVALID_HBA_IPADDR_MESSAGE =
            iSCSIConstants.getMsgString("iscsi.hba_save.invalid.hba_ip_config.message1")
            + iSCSIConstants.getMsgString("iscsi.hba_save.invalid.hba_ip_config.message2")
            + iSCSIConstants.getMsgString("iscsi.hba_save.invalid.hba_ip_config.message3");

    private static final String INVALID_HBA_IPADDR_TITLE =
            iSCSIConstants.getMsgString("iscsi.hba_save.invalid.hba_ip_config.title");

    private static final String INVALID_HBA_DHCP_CONFIG_MESSAGE =
            iSCSIConstants.getMsgString("iscsi.hba_save.invalid.dhcp_config.message1")
            + iSCSIConstants.getMsgString("iscsi.hba_save.invalid.dhcp_config.message2")
            + iSCSIConstants.getMsgString("iscsi.hba_save.invalid.dhcp_config.message3");

    private static final String INVALID_HBA_DHCP_CONFIG_TITLE =
            iSCSIConstants.getMsgString("iscsi.hba_save.invalid.dhcp_config.title");

    private static final String SLPDA_INVALID_CONFIG_MESSAGE =
            iSCSIConstants.getMsgString("iscsi.hba_save.invalid.slp_da_config.message1")
            + iSCSIConstants.getMsgString("iscsi.hba_save.invalid.slp_da_config.message2")
            + iSCSIConstants.getMsgString("iscsi.hba_save.invalid.slp_da_config.message3");

    private static final String SLPDA_INVALID_CONFIG_TITLE =
            iSCSIConstants.getMsgString("iscsi.hba_save.invalid.slp_da_config.title");

    private static final String PRIME_DNS_INVALID_CONFIG_MESSAGE =
            iSCSIConstants.getMsgString("iscsi.hba_save.invalid.prime_dns_config.message1")
            + iSCSIConstants.getMsgString("iscsi.hba_save.invalid.prime_dns_config.message2")
            + iSCSIConstants.getMsgString("iscsi.hba_save.invalid.prime_dns_config.message3");

    private static final String PRIME_DNS_INVALID_CONFIG_TITLE =
            iSCSIConstants.getMsgString("iscsi.hba_save.invalid.prime_dns_config.title");

    private static final String SUBNET_INVALID_CONFIG_MESSAGE =
            iSCSIConstants.getMsgString("iscsi.hba_save.invalid.subnet_config.message1")
            + iSCSIConstants.getMsgString("iscsi.hba_save.invalid.subnet_config.message2")
            + iSCSIConstants.getMsgString("iscsi.hba_save.invalid.subnet_config.message3");

    private static final String SUBNET_INVALID_CONFIG_TITLE =
            iSCSIConstants.getMsgString("iscsi.hba_save.invalid.subnet_config.title");


    /**
     * The gateway message is split in two so that the confirm dialog can place the offending
     * gateway address between the parts; the plain warning uses only the first part followed by
     * the address.
     */
    private static final String GATEWAY_INVALID_CONFIG_MESSAGE1 =
            iSCSIConstants.getMsgString("iscsi.hba_save.invalid.gateway_config.message1")
            + iSCSIConstants.getMsgString("iscsi.hba_save.invalid.gateway_config.message2");

    private static final String GATEWAY_INVALID_CONFIG_MESSAGE2 =
            iSCSIConstants.getMsgString("iscsi.hba_save.invalid.gateway_config.message3");

    private static final String GATEWAY_INVALID_CONFIG_TITLE =
            iSCSIConstants.getMsgString("iscsi.hba_save.invalid.gateway_config.title");

    private static final String DRIVER_INVALID_CONFIG_MESSAGE =
            iSCSIConstants.getMsgString("iscsi.hba_save.invalid.driver.message1")
            + iSCSIConstants.getMsgString("iscsi.hba_save.invalid.driver.message2")
            + iSCSIConstants.getMsgString("iscsi.hba_save.invalid.driver.message3");

    private static final String DRIVER_INVALID_CONFIG_TITLE =
            iSCSIConstants.getMsgString("iscsi.hba_save.invalid.driver.title");

    private static final String MODEL_INVALID_CONFIG_MESSAGE =
            iSCSIConstants.getMsgString("iscsi.hba_save.invalid.model.message1")
            + iSCSIConstants.getMsgString("iscsi.hba_save.invalid.model.message2")
            + iSCSIConstants.getMsgString("iscsi.hba_save.invalid.model.message3");

    private static final String MODEL_INVALID_CONFIG_TITLE =
            iSCSIConstants.getMsgString("iscsi.hba_save.invalid.model.title");



    /**
     * Read once at class load with a default of "true"; any other value, compared
     * case-insensitively, turns off the driver check in isValidHBAConfig. CHECK_MODEL_SUPPORT
     * below works the same way for the board-model check.
     */
    private static final boolean CHECK_DRIVER_SUPPORT =
            Utilities.getProperty("iscsi.driver.support_check_enabled", "true").equalsIgnoreCase("true");

    private static final boolean CHECK_MODEL_SUPPORT =
            Utilities.getProperty("iscsi.model.support_check_enabled", "true").equalsIgnoreCase("true");


    /**
     * Update helper singleton; each WebUpdatable method near the end of the class delegates to it
     * and converts its exceptions into trace output and a default return value.
     */
    IscsiManagerApplicationUpdate m_Update = IscsiManagerApplicationUpdate.getInstance();

    /**
     * Private, so instance() is the only way to create the controller; the display checks come
     * first so the process exits before any window or thread is made when the screen is too small
     * or has too few colours.
     */
    private IscsiTreeControl() {

        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();

        int iColors = Toolkit.getDefaultToolkit().getColorModel().getPixelSize();


        // Both width and height are checked, e.g. a 1024x576 screen fails on height alone and
        // exits with status 1 after the error dialog is dismissed.
        if (screenSize.width < MIN_SCREEN_WIDTH || screenSize.height < MIN_SCREEN_HEIGHT) {
            showMessageDialog(MainFrame.instance(), iSCSIConstants.getMsgString("iscsi.application.invalid_screen_res"), iSCSIConstants.getMsgString("iscsi.application.system_reqs"), JOptionPane.ERROR_MESSAGE);
            System.exit(1);
        }
        // Colour depth is the default colour model's bits per pixel; a value below 8 exits with
        // status 2.
        if (iColors < MIN_COLOR_DEPTH) {
            showMessageDialog(MainFrame.instance(), iSCSIConstants.getMsgString("iscsi.application.invalid_color_depth"), iSCSIConstants.getMsgString("iscsi.application.system_reqs"), JOptionPane.ERROR_MESSAGE);
            System.exit(2);
        }

        // The cross-platform look and feel is set as a baseline; init may later replace it with
        // the one named in the preferences. If it cannot be set, the failure is only traced and
        // startup continues.
        try {
            UIManager.setLookAndFeel(UIManager.getCrossPlatformLookAndFeelClassName());
        }
        catch (Exception e) {
            Trace.warn("Unable to setup look and feel manager, exiting!");
        }

        // Both preference objects must exist before init, which reads the look-and-feel name and
        // the four download folders from m_Prefs.
        m_Prefs = new Preferences();
        m_DiagPrefs = new DiagnosticPreferences();

        init();

        // Timers are started only after init, because NodeAnimator and HostPing read the tree
        // model from m_HostTree on every tick.
        m_BlinkTimer.start();
        m_StatusBlinkTimer.start();
        // The ping timer period converts DEFAULT_PING_SLEEP seconds to milliseconds, e.g. a
        // setting of 5 gives a 5000 ms period.
        m_PingTimer = new Timer((1000 * DEFAULT_PING_SLEEP), new HostPing());
        m_PingTimer.start();
    }

    public String getDriverVersion() {
        return m_DriverVersion;
    }

    /**
     * Sets the same flag that the warning dialogs' "no more warnings" checkbox toggles.
     */
    public void setDisableHBASaveWarnings(boolean value) {
        m_disableSave_FW_Warnings = value;
    }

    public void setDriverVersion(String driverVersion) {
        m_DriverVersion = driverVersion;
    }

    public Preferences getPreferences() {
        return m_Prefs;
    }

    public DiagnosticPreferences getDiagnosticPreferences() {
        return m_DiagPrefs;
    }

    /**
     * Builds the main window around this controller, applies the preferred look and feel, fills in
     * unset download folders, reads the warning-suppression property, starts the shared operation
     * thread and opens the host and alarm logs; each call creates a new main window and a new
     * operation thread.
     */
    public void init() {
        Trace.traceAt(Trace.LEVEL_WARN, "\n\n" + iSCSIConstants.ISCSI_APP_NAME + "  " + ISCSI_APPLICATION_VERSION + "\n\n");

        // The main window takes this controller, and it must exist before getTree is read further
        // down.
        m_MainWindow = new MainWindow(this);

        //Set the look and feel to the chosen one.
        String lnfClassName = null;
        // The preferred look and feel is matched by display name against the installed ones; with
        // no match lnfClassName stays null and the cross-platform choice from the constructor
        // remains in force.
        String lnfName = m_Prefs.getLookAndFeelName();
        UIManager.LookAndFeelInfo[] lnfs = UIManager.getInstalledLookAndFeels();

        for (int i = 0; i < lnfs.length; i++) {
            if (lnfs[i].getName().equals(lnfName)) {
                lnfClassName = lnfs[i].getClassName();

                break;
            }
        }

        // A failure to apply the preferred look and feel is swallowed without any trace output.
        if (lnfClassName != null) {
            try {
                UIManager.setLookAndFeel(lnfClassName);
            }
            catch (Exception ex) {
            }
        }

        // From this point on, new and dropped connections reach hostConnected and
        // hostDisconnected.
        m_Connections.addConnectionListener(this);

        m_HostTree = m_MainWindow.getTree();

        // If download path is not set initialize with the working directory

        String dir = getPreferences().getFwDownloadDir();

        // Each of the four download folders that has no stored value is set to the working
        // directory, so the download dialogs always have a starting folder.
        if (dir == null) {
            m_Prefs.setFwDownloadDir(System.getProperty("user.dir"));
        }

        dir = getPreferences().getRomDownloadDir();

        if (dir == null) {
            m_Prefs.setRomDownloadDir(System.getProperty("user.dir"));
        }

        dir = getPreferences().getBiosDownloadDir();

        if (dir == null) {
            m_Prefs.setBiosDownloadDir(System.getProperty("user.dir"));
        }

        dir = getPreferences().getDriverDownloadDir();

        if (dir == null) {
            m_Prefs.setDriverDownloadDir(System.getProperty("user.dir"));
        }

        // The property value is trimmed and compared without case, so " TRUE " also suppresses the
        // warning dialogs from startup; any other value, including an absent one, leaves them
        // enabled.
        if ((Utilities.getProperty("iscsi.disable.warning.messages.future_sessions", "false").trim()).equalsIgnoreCase("true")) {
            m_disableSave_FW_Warnings = true;
        }
        else {
            m_disableSave_FW_Warnings = false;
        }

        // Named so it can be told apart in thread dumps and traces; it serves addOperation calls
        // that pass no host.
        m_CommThread = new CommThread();
        m_CommThread.setName("OperationThread_main");
        m_CommThread.setDaemon(true);
        m_CommThread.start();

        // With no configured path the log names stay relative to the working directory; a
        // configured path gets a trailing slash if it lacks one, e.g. "logs" becomes "logs/".
        String logPath = Utilities.getProperty("log.file.path");

        if (logPath == null) {
            logPath = "";
        }
        else if (!logPath.endsWith("/")) {
            logPath += "/";
        }

        // Failure to open either log shows an error dialog but does not stop startup; both logs
        // are attempted independently.
        if (!iHostManager.instance().open(logPath + iSCSIConstants.HOST_LOG_FILENAME_PATH)) {
            showMessageDialog(getMainWindow(), "Unable to open Host file.  Check\nfile or directory permissions.", "Host Log", JOptionPane.ERROR_MESSAGE);
        }

        if (!iAlarmManager.instance().open(logPath + iSCSIConstants.getExtString("iscsi.alarms.alarms_txt"))) {
            showMessageDialog(getMainWindow(), "Unable to open iSCSI Alarm log.  Check\nfile or directory permissions.", "Alarm Log", JOptionPane.ERROR_MESSAGE);
        }
    }

    public MainFrame getMainWindow() {
        return MainFrame.instance();
    }

    public MainWindow getIscsiWindow() {
        return m_MainWindow;
    }

    /**
     * The body is empty, so the setBusy(true) calls on the save, reset and boot-code paths leave
     * the cursor unchanged; setBusy_non_sync is the variant that actually switches it.
     */
    public void setBusy(boolean busy) {
    }

    /**
     * Switches the main window cursor between the wait cursor and the default one; setBusyRunnable
     * wraps this call for running on the event thread.
     */
    public void setBusy_non_sync(boolean busy) {
        if (busy) {
            m_MainWindow.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        }
        else {
            m_MainWindow.setCursor(Cursor.getDefaultCursor());
        }
    }

    /**
     * Builds a modal About dialog centred on the main frame with an OK button bound to
     * CloseAction; because the dialog is modal, the call returns only after OK or the window close
     * disposes it.
     */
    public void about(boolean apiExists) {
        JDialog dialog = new JDialog(MainFrame.instance(), ABOUT_TITLE, true);
        dialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        WorldInfoTabPanel worldPanel = new WorldInfoTabPanel();
        LineBorder border = new LineBorder(Color.black, 1);
        worldPanel.setBorder(border);

        dialog.getContentPane().setLayout(new BorderLayout());
        dialog.getContentPane().add(worldPanel, BorderLayout.CENTER);

        JButton okButton = new JButton();
        okButton.setAction(new CloseAction(dialog));
        okButton.setText("OK");

        JPanel buttonPanel = new JPanel();
        buttonPanel.setLayout(new FlowLayout());
        buttonPanel.add(okButton);

        dialog.getContentPane().add(buttonPanel, BorderLayout.SOUTH);

        dialog.pack();
        dialog.setResizable(false);
        dialog.setLocationRelativeTo(MainFrame.instance());

        dialog.setVisible(true);
    }

    /**
     * Opens the firmware diagnostic-file dialog with type code 4 and maps its result: 0 shows the
     * retrieved message, 3 the not-available message, 1 shows nothing, and any other value shows
     * the failure message.
     */
    public void showCrashRecord() {
        String title = iSCSIConstants.getExtString("iscsi.hba.fwdiagfile.title.crashrec");

        SaveFWDiagFileDialog crashRec = new SaveFWDiagFileDialog(MainFrame.instance(),
                title,
                4);

        crashRec.setLocationRelativeTo(MainFrame.instance());

        int result = crashRec.showFWDiagFileDialog();

        if (result == 0) {
            showMessageDialog(MainFrame.instance(),
                    iSCSIConstants.getExtString("iscsi.hba.fwdiagfile.msg.retrieved.crashrec"),
                    iSCSIConstants.ISCSI_APP_NAME,
                    JOptionPane.INFORMATION_MESSAGE);
        }
        else if (result == 3) {
            showMessageDialog(getMainWindow(),
                    iSCSIConstants.getExtString("iscsi.hba.fwdiagfile.msg.notavailable.crashrec"),
                    iSCSIConstants.ISCSI_APP_NAME,
                    JOptionPane.ERROR_MESSAGE);
        }
        else if (result != 1) {
            showMessageDialog(getMainWindow(),
                    iSCSIConstants.getExtString("iscsi.hba.fwdiagfile.msg.retrievefailed.crashrec"),
                    iSCSIConstants.ISCSI_APP_NAME,
                    JOptionPane.ERROR_MESSAGE);
        }
    }

    /**
     * Same result handling as showCrashRecord, with diagnostic type code 5 and its own message
     * keys.
     */
    public void showFWNVRAMRecord() {
        String title = iSCSIConstants.getExtString("iscsi.hba.fwdiagfile.title.fwflashnvram");

        SaveFWDiagFileDialog crashRec = new SaveFWDiagFileDialog(MainFrame.instance(),
                title,
                5);

        crashRec.setLocationRelativeTo(MainFrame.instance());

        int result = crashRec.showFWDiagFileDialog();

        if (result == 0) {
            showMessageDialog(MainFrame.instance(),
                    iSCSIConstants.getExtString("iscsi.hba.fwdiagfile.msg.retrieved.fwflashnvram"),
                    iSCSIConstants.ISCSI_APP_NAME,
                    JOptionPane.INFORMATION_MESSAGE);
        }
        else if (result == 3) {
            showMessageDialog(getMainWindow(),
                    iSCSIConstants.getExtString("iscsi.hba.fwdiagfile.msg.notavailable.fwflashnvram"),
                    iSCSIConstants.ISCSI_APP_NAME,
                    JOptionPane.ERROR_MESSAGE);
        }
        else if (result != 1) {
            showMessageDialog(getMainWindow(),
                    iSCSIConstants.getExtString("iscsi.hba.fwdiagfile.msg.retrievefailed.fwflashnvram"),
                    iSCSIConstants.ISCSI_APP_NAME,
                    JOptionPane.ERROR_MESSAGE);
        }
    }

    /**
     * Same result handling as showCrashRecord, with diagnostic type code 6 and its own message
     * keys.
     */
    public void showFWCoredumpRecord() {

        String title = iSCSIConstants.getExtString("iscsi.hba.fwdiagfile.title.fwcoredump");

        SaveFWDiagFileDialog crashRec = new SaveFWDiagFileDialog(MainFrame.instance(),
                title,
                6);

        crashRec.setLocationRelativeTo(MainFrame.instance());

        int result = crashRec.showFWDiagFileDialog();

        if (result == 0) {
            showMessageDialog(MainFrame.instance(),
                    iSCSIConstants.getExtString("iscsi.hba.fwdiagfile.msg.retrieved.fwcoredump"),
                    iSCSIConstants.ISCSI_APP_NAME,
                    JOptionPane.INFORMATION_MESSAGE);
        }
        else if (result == 3) {
            showMessageDialog(getMainWindow(),
                    iSCSIConstants.getExtString("iscsi.hba.fwdiagfile.msg.notavailable.fwcoredump"),
                    iSCSIConstants.ISCSI_APP_NAME,
                    JOptionPane.ERROR_MESSAGE);
        }
        else if (result != 1) {
            showMessageDialog(getMainWindow(),
                    iSCSIConstants.getExtString("iscsi.hba.fwdiagfile.msg.retrievefailed.fwcoredump"),
                    iSCSIConstants.ISCSI_APP_NAME,
                    JOptionPane.ERROR_MESSAGE);
        }
    }

    /**
     * Delegates to the main window; saveBIOSOnly treats a true result as a cancelled or rejected
     * password and aborts the save.
     */
    public boolean setSecurityPrompting(FullHost rhost, int type) {
        return m_MainWindow.setSecurityPrompting(rhost, type);
    }


    /**
     * Variant without a prompting type, again delegating the whole decision to the main window.
     */
    public boolean setSecurityPrompting(FullHost rhost) {
        return m_MainWindow.setSecurityPrompting(rhost);
    }

    /**
     * Flow: the ROM warning must return 0, then the update dialog runs for the selected adapter
     * group; after success on interface 0, unless the group requires reset protection, the adapter
     * is marked as needing a reset and either a reset with refresh is queued or the user is told
     * to reboot.
     */
    public void showROMDownload() {
        int result;

        //Warning based on HBA type selected

        result = showROMDownloadWarning(m_MainWindow.getSelectedFullHost());

        // Any answer other than YES (0), including a closed dialog (-1), aborts here; a suppressed
        // warning also returns 0 and continues.
        if (result != 0) {
            return;
        }

        // The adapter group comes from the current tree selection path; its primary adapter
        // supplies the host and the reset target.
        SuperHBA thisSuperHBA = m_MainWindow.getSelectedSuperHBAinPath();
        if (thisSuperHBA != null) {
            HBA thisSelectedHBA = thisSuperHBA.getPrimaryHBA();
            FullHost thisFullHost = thisSelectedHBA.getHost().getFullHost();

            UpdateFirmwareDialog update = new UpdateFirmwareDialog(MainFrame.instance(),
                    UpdateFirmwareDialog.ROM_DOWNLOAD_STRING,
                    thisSuperHBA);

            update.setLocationRelativeTo(MainFrame.instance());

            result = update.showDownload();

            // The update dialog's 0 is handled as success and 1 as a cancellation shown in the
            // status bar; any other value ends the method without further action.
            if (result == 0) {

                //Now, need a reset if connected local
                if (thisFullHost.getActiveInterface() == 0) {
                    // do a reset
                    if (!thisSelectedHBA.getSuperHBA().getResetProtectBiosRequired()) {

                        // The reset-needed flag is set before checking reset support, so it stays
                        // set even when only the reboot notice is shown.
                        thisSelectedHBA.setResetNeeded(true);
                        if (iSCSIUtil.supportsReset()) {
                            boolean refreshAfter = true;
                            boolean exitAfter = false;
                            resetHBA(thisFullHost, thisSelectedHBA, refreshAfter, exitAfter);  // does refresh after
                            // Change flags are cleared as soon as the reset is queued, before the
                            // reset itself has run on the host's queue.
                            thisSelectedHBA.setGuiSettingsChanged(false);  // need to reset to false
                            thisSelectedHBA.setTargetSettingsChanged(false); // need to reset to false
                        }
                        else {
                            showMessageDialog(getMainWindow(), "The system must be rebooted for the ROM image to be fully recognized by the OS.", iSCSIConstants.ISCSI_APP_NAME, JOptionPane.INFORMATION_MESSAGE);
                        }
                    }
                }
            }
            else if (result == 1) {
                getIscsiWindow().setStatusBarText("Download Cancelled", 0);
            }
        }
        else {
            showMessageDialog(getMainWindow(),
                    iSCSIConstants.getMsgString("iscsi.download.no_hba.error_msg"),
                    iSCSIConstants.ISCSI_APP_NAME,
                    JOptionPane.WARNING_MESSAGE);
        }
    }

    /**
     * Firmware counterpart of showROMDownload; showDownloadWarning returns 0 when nothing is
     * selected, so execution reaches the no-HBA message below instead of returning early. Unlike
     * the ROM path, a result of 1 sets no status text.
     */
    public void showDownload() {
        int result;

        //Warning based on HBA type selected

        result = showDownloadWarning();

        if (result != 0) {
            return;
        }

        SuperHBA thisSuperHBA = m_MainWindow.getSelectedSuperHBAinPath();
        if (thisSuperHBA != null) {
            HBA thisSelectedHBA = thisSuperHBA.getPrimaryHBA();
            FullHost thisFullHost = thisSelectedHBA.getHost().getFullHost();

            UpdateFirmwareDialog update = new UpdateFirmwareDialog(MainFrame.instance(),
                    UpdateFirmwareDialog.FW_DOWNLOAD_STRING,
                    thisSuperHBA);

            update.setLocationRelativeTo(MainFrame.instance());

            result = update.showDownload();

            if (result == 0) {

                //Now, need a reset if connected local
                if (thisFullHost.getActiveInterface() == 0) {

                    // As in the ROM path, an adapter group requiring reset protection gets neither
                    // a reset nor the reboot notice.
                    if (!thisSelectedHBA.getSuperHBA().getResetProtectBiosRequired()) {
                        // do a reset
                        thisSelectedHBA.setResetNeeded(true);
                        if (iSCSIUtil.supportsReset()) {
                            boolean refreshAfter = true;
                            boolean exitAfter = false;
                            resetHBA(thisFullHost, thisSelectedHBA, refreshAfter, exitAfter);  // does refresh after
                            thisSelectedHBA.setGuiSettingsChanged(false);  // need to reset to false
                            thisSelectedHBA.setTargetSettingsChanged(false); // need to reset to false
                        }
                        else {

                            showMessageDialog(getMainWindow(), "The system must be rebooted for the firmware image to be fully recognized by the OS.", iSCSIConstants.ISCSI_APP_NAME, JOptionPane.INFORMATION_MESSAGE);
                        }
                    }
                }
            }
        }
        else {
            showMessageDialog(getMainWindow(), iSCSIConstants.getMsgString("iscsi.download.no_hba.error_msg"), iSCSIConstants.ISCSI_APP_NAME, JOptionPane.WARNING_MESSAGE);
        }
    }

    /**
     * Shows the driver-update warning for the selected adapter and returns early unless the answer
     * is 0; showDriverUpdateWarning needs an adapter to be selected.
     */
    public void showDriverUpdate() {

        int result;
        //Warning based on HBA type selected
        result = showDriverUpdateWarning();

        if (result != 0) {
            return;
        }
    }


    /**
     * Boot-code download with no warning dialog in front; the dialog title switches to the FCode
     * wording when the primary adapter's boot info reports FCode.
     */
    public void showBIOSDownload() {
        SuperHBA thisSuperHBA = m_MainWindow.getSelectedSuperHBAinPath();
        if (thisSuperHBA != null) {
            HBA thisSelectedHBA = thisSuperHBA.getPrimaryHBA();
            FullHost thisFullHost = thisSelectedHBA.getHost().getFullHost();

            String messageBoxTitle =
                    thisSelectedHBA.getBootInfo().isFCode() ?
                    UpdateFirmwareDialog.FCODE_DOWNLOAD_STRING :
                    UpdateFirmwareDialog.BIOS_DOWNLOAD_STRING;

            UpdateFirmwareDialog update = new UpdateFirmwareDialog(MainFrame.instance(),
                    messageBoxTitle,
                    thisSuperHBA
                   );

            update.setLocationRelativeTo(m_MainWindow);
            int result = update.showDownload();


            // Success forces a poll of the host on any interface instead of a reset; 1 is shown as
            // a cancellation and other values do nothing.
            if (result == 0) {

                // Always do a refresh if FullHost connected local or remote
                thisFullHost.triggerHostPoll(true);
            }
            else if (result == 1) {
                getIscsiWindow().setStatusBarText("Download Cancelled", 0);
            }
        }
        else {
            showMessageDialog(getMainWindow(),
                    iSCSIConstants.getMsgString("iscsi.download.no_hba.error_msg"),
                    iSCSIConstants.ISCSI_APP_NAME,
                    JOptionPane.WARNING_MESSAGE);
        }
    }

    /**
     * Synchronized on this controller, the same monitor as showConfirmDialogWithSyncWait. On the
     * event thread the dialog is shown at once and blocks there until dismissed; on any other
     * thread it is handed to invokeLater and the caller returns immediately.
     */
    public synchronized void showRefreshError(String errors) {
        try {
            String threadName = Thread.currentThread().getName();

            Trace.warn("\n\nshowRefreshError, Errors=" + errors + "\nThread=\"" + threadName + "\"\n\n");

            if (SwingUtilities.isEventDispatchThread()) {
                Trace.traceAt(Trace.LEVEL_COM, "Start showRefreshError ON EVENT THREAD");
                showRefreshError_non_sync(errors);
                Trace.traceAt(Trace.LEVEL_COM, "Finished with showRefreshError ON EVENT THREAD");
            }
            else {
                SwingUtilities.invokeLater(new ShowRefreshErrorRunnable(errors));
            }
        }
        catch (Exception e) {
            Trace.warn("Error in IscsiTreeControl.showRefreshError - " + e.getMessage());
        }
        return;
    }

    /**
     * Shows the extended error dialog parented on and centred over the main frame; it must run on
     * the event thread, which showRefreshError ensures.
     */
    public void showRefreshError_non_sync(String errors) {
        ExtendedErrorDialog error = new ExtendedErrorDialog(getMainWindow(), iSCSIConstants.ISCSI_APP_NAME, errors);

        error.setLocationRelativeTo(getMainWindow());
        error.setVisible(true);
    }

    /**
     * Goes through the non-blocking helper, so it can be called from operationComplete on any
     * thread without waiting for the user.
     */
    public void showSaveHBAAllError() {
        showMessageDialogWithSyncLater(getMainWindow(), "Saving the HBA changes has failed.", iSCSIConstants.ISCSI_APP_NAME, JOptionPane.ERROR_MESSAGE);
    }

    public void showSaveHBAOptionsError() {
        showMessageDialogWithSyncLater(getMainWindow(), "Saving the HBA Options has failed.", iSCSIConstants.ISCSI_APP_NAME, JOptionPane.ERROR_MESSAGE);
    }


    public void showSaveTargetSettingsError() {
        showMessageDialogWithSyncLater(getMainWindow(), "Saving the Target Settings has failed.", iSCSIConstants.ISCSI_APP_NAME, JOptionPane.ERROR_MESSAGE);
    }


    /**
     * The SDM return code is shown in lowercase hex after the localized text, e.g. 26 is shown as
     * "1a" and -1 as "ffffffff".
     */
    public void showRestoreDefaultsError(int sdmReturnCode) {
        String returnCode = Integer.toHexString(sdmReturnCode).trim();
        showMessageDialogWithSyncLater(getMainWindow(),
                iSCSIConstants.getMsgString("iscsi.restore.fw.factory_defaults") + returnCode,
                iSCSIConstants.ISCSI_APP_NAME,
                JOptionPane.ERROR_MESSAGE);
    }


    /**
     * Quotes the rejected value ahead of the localized message and shows the dialog directly, so
     * the caller must be on the event thread.
     */
    public void showIPV6EntryError(String value) {
        StringBuffer msg = new StringBuffer();

        msg.append("\"");
        msg.append(value);
        msg.append("\"" + iSCSIConstants.getMsgString("iscsi.ipv6.address.error.message"));

        showMessageDialog(getMainWindow(), msg.toString(), iSCSIConstants.ISCSI_APP_NAME, JOptionPane.ERROR_MESSAGE);
    }


    /**
     * IPv4 counterpart of showIPV6EntryError with the same quoting and direct display.
     */
    public void showIPEntryError(String value) {
        StringBuffer msg = new StringBuffer();

        msg.append("\"");
        msg.append(value);
        msg.append("\"" + iSCSIConstants.getMsgString("iscsi.ipv4.address.error.message"));

        showMessageDialog(getMainWindow(), msg.toString(), iSCSIConstants.ISCSI_APP_NAME, JOptionPane.ERROR_MESSAGE);
    }

    /**
     * Reports the limit and the already shortened value; this method does not truncate anything
     * itself.
     */
    public void showStringLengthError(String value, String fieldName, int maxLength) {
        StringBuffer msg = new StringBuffer();

        msg.append("Maximum length of \"" + fieldName + "\" is " + maxLength + " characters.\n");
        msg.append("Truncated to:\n");
        msg.append(value);

        showMessageDialog(getMainWindow(), msg.toString(), iSCSIConstants.ISCSI_APP_NAME, JOptionPane.ERROR_MESSAGE);
    }

    /**
     * Puts the localized hex-mode error before the quoted value; shown directly on the calling
     * thread.
     */
    public void showNonHexCharError(String value) {
        StringBuffer msg = new StringBuffer();

        msg.append(iSCSIConstants.getMsgString("iscsi.chap.secrets.hexmode.error") + "\"" + value + "\"   \n");

        showMessageDialog(getMainWindow(), msg.toString(), iSCSIConstants.ISCSI_APP_NAME, JOptionPane.ERROR_MESSAGE);
    }

    /**
     * Only shows the message; the operationComplete branch that calls it then opens the About
     * dialog and returns.
     */
    public void showNoHBAsError() {
        showMessageDialogWithSyncLater(MainFrame.instance(), "Unable to find HBA(s).  Will show version information and exit application.", iSCSIConstants.ISCSI_APP_NAME, JOptionPane.ERROR_MESSAGE);
    }

    public void showNoAPIError(String fileName, String userDir) {
        StringBuffer errorText = new StringBuffer();

        errorText.append("File Not Found: ");
        errorText.append(fileName);
        errorText.append("\n");
        errorText.append("Current Path: ");
        errorText.append(userDir);
        errorText.append("\n");
        errorText.append("No SDMAPI Library found\n\n");
        // The parent is null so the dialog needs no main window; the StringBuffer is passed as the
        // message object, which the option pane renders as its text.
        errorText.append("Showing versions and then exiting application.");

        // No Parent, Cannot go to main screen
        showMessageDialog(null, errorText, iSCSIConstants.ISCSI_APP_NAME, JOptionPane.ERROR_MESSAGE);
    }


    /**
     * Not governed by the suppression flag. After YES a reboot notice follows; the raw option-pane
     * value is returned: 0 for YES, 1 for NO, 2 for CANCEL and -1 when the dialog is closed.
     */
    public int showResetWarning(HBA hba, FullHost rhost) {
        String hostNameInfo = "";

        // The host line appears only for a host with a non-null, non-empty name; the same test is
        // used in every warning below.
        if ((rhost != null) && (rhost.getHost().getHostName() != null && !rhost.getHost().getHostName().equals(""))) {
            hostNameInfo = "Host:       " + rhost.getHost().getHostName() + "\n";
        }

        int result = JOptionPane.showConfirmDialog(getMainWindow(),
                hostNameInfo + "HBA Alias:  " + hba.getHBA_Level_Alias() + "\n" +
                "HBA Serial Number:  " + hba.getSerialNumberStr() + "\n" +
                "iSCSI Names for all HBA Ports:   " + hba.getSuperHBA().getiSCSINameAllHBAPorts("\n        ", "") + "\n\n" +
                "A save is about to be performed that currently requires the " + hba.getBoardModel() + " to be reset.\n" +
                "This will require the following:\n" +
                "     -all applications accessing impacted LUNs must be shut down\n" +
                "     -any impacted filesystems must be unmounted\n\n" +
                "Do you want to continue saving changes?",
                iSCSIConstants.ISCSI_APP_NAME,
                JOptionPane.YES_NO_CANCEL_OPTION);

        if (result == JOptionPane.YES_OPTION) {
            showMessageDialog(getMainWindow(), "You MUST reboot the system before changes will be fully recognized by the OS.", iSCSIConstants.ISCSI_APP_NAME, JOptionPane.INFORMATION_MESSAGE);
        }

        return result;
    }

    /**
     * Returns 0 at once when warnings are suppressed, so callers treat suppression like YES.
     * Otherwise the option pane receives an array of text, red boot-code label and checkbox, which
     * it shows stacked; ticking the box changes the suppression flag immediately, even if the
     * answer is then NO.
     */
    public int showROMDownloadWarning(FullHost rhost) {
        int result = 0;
        String hostNameInfo = "";

        if (m_disableSave_FW_Warnings) {
            return (0);
        }

        m_disableMessageCheckBox = new JCheckBox(iSCSIConstants.getMsgString("iscsi.fwupdate_hbasave.nomore_warnings"));

        ActionListener disableMessagesListener = new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                if (e.getSource() == m_disableMessageCheckBox) {
                    if (m_disableMessageCheckBox.isSelected()) {
                        m_disableSave_FW_Warnings = true;
                    }
                    else {
                        m_disableSave_FW_Warnings = false;
                    }
                }
            }
        };

        m_disableMessageCheckBox.addActionListener(disableMessagesListener);
        JLabel biosLabel = new JLabel(iSCSIConstants.getMsgString("iscsi.bootcodewarning"));
        biosLabel.setForeground(Color.RED);
        biosLabel.setBackground(Color.BLACK);
        biosLabel.setFont(biosLabel.getFont().deriveFont(17.0f));

        // Requires a selected adapter group: its primary adapter supplies the alias, serial
        // number, board model and the iSCSI names of all ports.
        HBA hba = getIscsiWindow().getSelectedSuperHBAinPath().getPrimaryHBA();

        if ((rhost != null) && (rhost.getHost().getHostName() != null && !rhost.getHost().getHostName().equals(""))) {
            hostNameInfo = iSCSIConstants.getMsgString("iscsi.fwupdate.hostprefix") + rhost.getHost().getHostName() + "\n";;
        }

        result = JOptionPane.showConfirmDialog(getMainWindow(),
                new Object[]{
                hostNameInfo +
                iSCSIConstants.getMsgString("iscsi.rom_update.aliasprefix") + hba.getHBA_Level_Alias() + "\n" +
                iSCSIConstants.getMsgString("iscsi.rom_update.snprefix") + hba.getSerialNumberStr() + "\n" +
                iSCSIConstants.getMsgString("iscsi.rom_update.nameprefix") +
                hba.getSuperHBA().getiSCSINameAllHBAPorts("\n        ", "") + "\n\n" +
                iSCSIConstants.getMsgString("iscsi.rom_update.info_line1") +
                iSCSIConstants.getMsgString("iscsi.rom_update.info_line2") +
                iSCSIConstants.getMsgString("iscsi.rom_update.info_line3") + hba.getBoardModel() + "\n" +
                iSCSIConstants.getMsgString("iscsi.rom_update.info_line4") +
                iSCSIConstants.getMsgString("iscsi.rom_update.info_line5") +
                iSCSIConstants.getMsgString("iscsi.rom_update.wanttocontinue"),
                biosLabel, m_disableMessageCheckBox},
                iSCSIConstants.getMsgString("iscsi.rom_update.messageboxname"), JOptionPane.YES_NO_CANCEL_OPTION);

        return result;
    }

    public int showDownloadWarning() {
        int result = 0;
        // With no SuperHBA selected, 0 is returned at once so that the caller can report the
        // missing HBA itself.
        SuperHBA selectedSuperHBA = m_MainWindow.getSelectedSuperHBAinPath();
        if (selectedSuperHBA == null) {
            return (0);
        }
        HBA hba = selectedSuperHBA.getPrimaryHBA();
        FullHost rhost = m_MainWindow.getSelectedFullHost();
        String hostNameInfo = "";

        // Suppression is checked only after the selection lookup, so both "nothing selected" and
        // "suppressed" return 0 and the caller moves on to its own null check.
        if (m_disableSave_FW_Warnings) {
            return (0);
        }

        m_disableMessageCheckBox = new JCheckBox(iSCSIConstants.getMsgString("iscsi.fwupdate_hbasave.nomore_warnings"));


        ActionListener disableMessagesListener = new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                if (e.getSource() == m_disableMessageCheckBox) {
                    if (m_disableMessageCheckBox.isSelected()) {
                        m_disableSave_FW_Warnings = true;
                    }
                    else {
                        m_disableSave_FW_Warnings = false;
                    }
                }
            }
        };

        JLabel biosLabel = new JLabel(iSCSIConstants.getMsgString("iscsi.bootcodewarning"));
        biosLabel.setForeground(Color.RED);
        biosLabel.setBackground(Color.BLACK);
        biosLabel.setFont(biosLabel.getFont().deriveFont(17.0f));
        String delayText = "";

        m_disableMessageCheckBox.addActionListener(disableMessagesListener);

        // Extra delay text is included only when the board model string contains "4010"; for every
        // other model the delay part is empty.
        if (hba.getBoardModel().indexOf("4010") >= 0) {
            delayText = iSCSIConstants.getMsgString("iscsi.fwupdate.4010delay");
        }
        if ((rhost != null) && (rhost.getHost().getHostName() != null && !rhost.getHost().getHostName().equals(""))) {
            hostNameInfo = iSCSIConstants.getMsgString("iscsi.fwupdate.hostprefix") + rhost.getHost().getHostName() + "\n";;
        }

        result = JOptionPane.showConfirmDialog(getMainWindow(),
                new Object[]{
                hostNameInfo +
                iSCSIConstants.getMsgString("iscsi.fwupdate.aliasprefix") + hba.getHBA_Level_Alias() + "\n" +
                iSCSIConstants.getMsgString("iscsi.fwupdate.snprefix") + hba.getSerialNumberStr() + "\n" +
                iSCSIConstants.getMsgString("iscsi.fwupdate.nameprefix") +
                hba.getSuperHBA().getiSCSINameAllHBAPorts("\n        ", "") + "\n\n" +
                iSCSIConstants.getMsgString("iscsi.fwupdate.info_line1") +
                iSCSIConstants.getMsgString("iscsi.fwupdate.info_line2") + delayText +
                iSCSIConstants.getMsgString("iscsi.fwupdate.info_line3") + hba.getBoardModel() + "\n" +
                iSCSIConstants.getMsgString("iscsi.fwupdate.info_line4") +
                iSCSIConstants.getMsgString("iscsi.fwupdate.info_line5") +
                iSCSIConstants.getMsgString("iscsi.fwupdate.wanttocontinue"),
                biosLabel, m_disableMessageCheckBox},
                iSCSIConstants.getMsgString("iscsi.fwupdate.messageboxname"), JOptionPane.YES_NO_CANCEL_OPTION);

        return result;
    }

    /**
     * Same layout as showDownloadWarning but always includes the driver-update delay text; the
     * selection is dereferenced directly, so an adapter must be selected before calling.
     */
    public int showDriverUpdateWarning() {
        int result = 0;
        HBA hba = (m_MainWindow.getSelectedSuperHBAinPath()).getPrimaryHBA();
        FullHost rhost = m_MainWindow.getSelectedFullHost();
        String hostNameInfo = "";

        if (m_disableSave_FW_Warnings) {
            return (0);
        }

        m_disableMessageCheckBox = new JCheckBox(iSCSIConstants.getMsgString("iscsi.fwupdate_hbasave.nomore_warnings"));


        ActionListener disableMessagesListener = new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                if (e.getSource() == m_disableMessageCheckBox) {
                    if (m_disableMessageCheckBox.isSelected()) {
                        m_disableSave_FW_Warnings = true;
                    }
                    else {
                        m_disableSave_FW_Warnings = false;
                    }
                }
            }
        };

        JLabel biosLabel = new JLabel(iSCSIConstants.getMsgString("iscsi.bootcodewarning"));
        biosLabel.setForeground(Color.RED);
        biosLabel.setBackground(Color.BLACK);
        biosLabel.setFont(biosLabel.getFont().deriveFont(17.0f));
        String delayText = "";

        m_disableMessageCheckBox.addActionListener(disableMessagesListener);

        delayText = iSCSIConstants.getMsgString("iscsi.driverupdate.delay");
        if ((rhost != null) && (rhost.getHost().getHostName() != null && !rhost.getHost().getHostName().equals(""))) {
            hostNameInfo = iSCSIConstants.getMsgString("iscsi.driverupdate.hostprefix") + rhost.getHost().getHostName() + "\n";;
        }

        result = JOptionPane.showConfirmDialog(getMainWindow(),
                new Object[]{
                hostNameInfo +
                iSCSIConstants.getMsgString("iscsi.driverupdate.aliasprefix") + hba.getHBA_Level_Alias() + "\n" +
                iSCSIConstants.getMsgString("iscsi.driverupdate.snprefix") + hba.getSerialNumberStr() + "\n" +
                iSCSIConstants.getMsgString("iscsi.driverupdate.nameprefix") +
                hba.getSuperHBA().getiSCSINameAllHBAPorts("\n        ", "") + "\n\n" +
                iSCSIConstants.getMsgString("iscsi.driverupdate.info_line1") +
                iSCSIConstants.getMsgString("iscsi.driverupdate.info_line2") + delayText +
                iSCSIConstants.getMsgString("iscsi.driverupdate.info_line3") + hba.getBoardModel() + "\n" +
                iSCSIConstants.getMsgString("iscsi.driverupdate.info_line4") +
                iSCSIConstants.getMsgString("iscsi.driverupdate.info_line5") +
                iSCSIConstants.getMsgString("iscsi.driverupdate.wanttocontinue"),
                biosLabel, m_disableMessageCheckBox},
                iSCSIConstants.getMsgString("iscsi.driverupdate.messageboxname"), JOptionPane.YES_NO_CANCEL_OPTION);

        return result;
    }

    /**
     * Not governed by the suppression flag; YES_NO only, so the result is 0, 1 or -1 when the
     * window is closed.
     */
    public int showRebootWarning() {
        int result = JOptionPane.showConfirmDialog(getMainWindow(),
                "Currently, any changes require the shutdown of this application and a reboot of the system.\n" +
                "Do you want to continue saving your changes?",
                iSCSIConstants.ISCSI_APP_NAME,
                JOptionPane.YES_NO_OPTION);

        return result;
    }

    /**
     * Warning-icon YES/NO question about unsaved settings on another port; it ignores the
     * suppression flag and has no checkbox.
     */
    public int showOtherPortUnsavedWarning(HBA hba, FullHost rhost) {
        int result;
        String hostNameInfo = "";

        if ((rhost != null) && (rhost.getHost().getHostName() != null && !rhost.getHost().getHostName().equals(""))) {
            hostNameInfo = iSCSIConstants.getMsgString("iscsi.hbasave.hostprefix") + rhost.getHost().getHostName() + "\n";;

        }
        String tempString;

        tempString =
                hostNameInfo +
                iSCSIConstants.getMsgString("iscsi.otherportunsaved.modelprefix") + hba.getBoardModel() + "\n" +
                iSCSIConstants.getMsgString("iscsi.otherportunsaved.aliasprefix") + hba.getHBA_Level_Alias() + "\n" +
                iSCSIConstants.getMsgString("iscsi.otherportunsaved.snprefix") + hba.getSerialNumberStr() + "\n" +
                iSCSIConstants.getMsgString("iscsi.otherportunsaved.nameprefix") +
                hba.getSuperHBA().getiSCSINameAllHBAPorts("\n        ", "") + "\n\n" +
                iSCSIConstants.getMsgString("iscsi.otherportunsaved.info_line1") +
                iSCSIConstants.getMsgString("iscsi.otherportunsaved.info_line2") +
                iSCSIConstants.getMsgString("iscsi.otherportunsaved.info_line3") +
                iSCSIConstants.getMsgString("iscsi.otherportunsaved.info_line4") +
                iSCSIConstants.getMsgString("iscsi.otherportunsaved.info_line5") +
                iSCSIConstants.getMsgString("iscsi.otherportunsaved.info_line6") +
                iSCSIConstants.getMsgString("iscsi.otherportunsaved.wanttocontinue");
        ;

        result = JOptionPane.showConfirmDialog(getMainWindow(),
                tempString,
                iSCSIConstants.getMsgString("iscsi.otherportunsaved.messageboxname"), JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE);

        return result;
    }

    /**
     * forceMessage overrides suppression. saveWithNoReset picks between two text sets: the
     * no-reset one names only this port's iSCSI name, the reset one lists the names of all ports
     * in the adapter group.
     */
    public int showSaveWarning(HBA hba, FullHost rhost, boolean saveWithNoReset, boolean forceMessage) {
        int result;
        String hostNameInfo = "";
        boolean doNotShowMessage = m_disableSave_FW_Warnings;

        if (forceMessage) {
            doNotShowMessage = false;
        }

        if (doNotShowMessage) {
            return (0);
        }

        m_disableMessageCheckBox = new JCheckBox(iSCSIConstants.getMsgString("iscsi.fwupdate_hbasave.nomore_warnings"));

        ActionListener disableMessagesListener = new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                if (e.getSource() == m_disableMessageCheckBox) {
                    if (m_disableMessageCheckBox.isSelected()) {
                        m_disableSave_FW_Warnings = true;
                    }
                    else {
                        m_disableSave_FW_Warnings = false;
                    }
                }
            }
        };
        JLabel biosLabel = new JLabel(iSCSIConstants.getMsgString("iscsi.bootcodewarning"));
        biosLabel.setForeground(Color.RED);
        biosLabel.setBackground(Color.BLACK);
        biosLabel.setFont(biosLabel.getFont().deriveFont(17.0f));
        m_disableMessageCheckBox.addActionListener(disableMessagesListener);

        if ((rhost != null) && (rhost.getHost().getHostName() != null && !rhost.getHost().getHostName().equals(""))) {
            hostNameInfo = iSCSIConstants.getMsgString("iscsi.hbasave.hostprefix") + rhost.getHost().getHostName() + "\n";;

        }
        String tempString;

        // Both texts end with the board model on its own line; only the key prefix and the naming
        // line differ between them.
        if (saveWithNoReset) {
            tempString =
                    hostNameInfo +
                    iSCSIConstants.getMsgString("iscsi.hbasave.aliasprefix") + hba.getHBA_Level_Alias() + "\n" +
                    iSCSIConstants.getMsgString("iscsi.hbasave.snprefix") + hba.getSerialNumberStr() + "\n" +
                    iSCSIConstants.getMsgString("iscsi.hbasave.nameprefix") + hba.getNodeInfo().getiSCSIName() + "\n\n" +
                    iSCSIConstants.getMsgString("iscsi.hbasave.info_line1") +
                    iSCSIConstants.getMsgString("iscsi.hbasave.info_line2") +
                    iSCSIConstants.getMsgString("iscsi.hbasave.info_line3") + hba.getBoardModel() + "\n" +
                    iSCSIConstants.getMsgString("iscsi.hbasave.info_line4") +
                    iSCSIConstants.getMsgString("iscsi.hbasave.info_line5") +
                    iSCSIConstants.getMsgString("iscsi.hbasave.wanttocontinue");
        }
        else {
            tempString =
                    hostNameInfo +
                    iSCSIConstants.getMsgString("iscsi.hbasave_reset.aliasprefix") + hba.getHBA_Level_Alias() + "\n" +
                    iSCSIConstants.getMsgString("iscsi.hbasave_reset.snprefix") + hba.getSerialNumberStr() + "\n" +
                    iSCSIConstants.getMsgString("iscsi.hbasave_reset.nameprefix") +
                    hba.getSuperHBA().getiSCSINameAllHBAPorts("\n        ", "") + "\n\n" +
                    iSCSIConstants.getMsgString("iscsi.hbasave_reset.info_line1") +
                    iSCSIConstants.getMsgString("iscsi.hbasave_reset.info_line2") +
                    iSCSIConstants.getMsgString("iscsi.hbasave_reset.info_line3") + hba.getBoardModel() + "\n" +
                    iSCSIConstants.getMsgString("iscsi.hbasave_reset.info_line4") +
                    iSCSIConstants.getMsgString("iscsi.hbasave_reset.info_line5") +
                    iSCSIConstants.getMsgString("iscsi.hbasave_reset.wanttocontinue");
        }
        result = JOptionPane.showConfirmDialog(getMainWindow(),
                new Object[]{tempString, biosLabel, m_disableMessageCheckBox},
                iSCSIConstants.getMsgString("iscsi.hbasave.messageboxname"), JOptionPane.YES_NO_CANCEL_OPTION);

        return result;
    }

    /**
     * Returns 0 when suppressed unless forceMessage is set; otherwise returns the YES/NO choice,
     * or -1 when the dialog is closed.
     */
    public int showRestoreWarning(HBA hba, FullHost rhost, boolean forceMessage) {
        String hostNameInfo = "";
        boolean doNotShowMessage = m_disableSave_FW_Warnings;

        if (forceMessage) {
            doNotShowMessage = false;
        }

        if (doNotShowMessage) {
            return (0);
        }

        m_disableMessageCheckBox = new JCheckBox(iSCSIConstants.getMsgString("iscsi.fwupdate_hbasave.nomore_warnings"));


        ActionListener disableMessagesListener = new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                if (e.getSource() == m_disableMessageCheckBox) {
                    if (m_disableMessageCheckBox.isSelected()) {
                        m_disableSave_FW_Warnings = true;
                    }
                    else {
                        m_disableSave_FW_Warnings = false;
                    }
                }
            }
        };
        JLabel biosLabel = new JLabel(iSCSIConstants.getMsgString("iscsi.bootcodewarning"));
        biosLabel.setForeground(Color.RED);
        biosLabel.setBackground(Color.BLACK);
        biosLabel.setFont(biosLabel.getFont().deriveFont(17.0f));
        m_disableMessageCheckBox.addActionListener(disableMessagesListener);

        if ((rhost != null) && (rhost.getHost().getHostName() != null && !rhost.getHost().getHostName().equals(""))) {
            hostNameInfo = iSCSIConstants.getMsgString("iscsi.hbarestore.hostprefix") + rhost.getHost().getHostName() + "\n";;

        }
        String tempString;

        int selection;

        tempString =
                hostNameInfo +
                iSCSIConstants.getMsgString("iscsi.hbarestore.aliasprefix") + hba.getHBA_Level_Alias() + "\n" +
                iSCSIConstants.getMsgString("iscsi.hbarestore.snprefix") + hba.getSerialNumberStr() + "\n" +
                iSCSIConstants.getMsgString("iscsi.hbarestore.nameprefix") +
                hba.getSuperHBA().getiSCSINameAllHBAPorts("\n        ", "") + "\n\n" +
                iSCSIConstants.getMsgString("iscsi.hbarestore.info_line1") +
                iSCSIConstants.getMsgString("iscsi.hbarestore.info_line2") +
                iSCSIConstants.getMsgString("iscsi.hbarestore.info_line3") + hba.getBoardModel() + " \n" +
                iSCSIConstants.getMsgString("iscsi.hbarestore.info_line4") +
                iSCSIConstants.getMsgString("iscsi.hbarestore.info_line5") +
                iSCSIConstants.getMsgString("iscsi.hbarestore.info_line6") +
                iSCSIConstants.getMsgString("iscsi.hbarestore.wanttocontinue");

        selection = JOptionPane.showConfirmDialog(getMainWindow(),
                new Object[]{tempString, biosLabel, m_disableMessageCheckBox},
                iSCSIConstants.getMsgString("iscsi.hbarestore.messageboxname"), JOptionPane.YES_NO_OPTION);

        return selection;
    }

    /**
     * Overload with suppression support, unlike the two-argument showResetWarning; returns 0 when
     * suppressed and not forced, otherwise the YES/NO choice.
     */
    public int showResetWarning(HBA hba, FullHost rhost, boolean forceMessage) {
        String hostNameInfo = "";
        boolean doNotShowMessage = m_disableSave_FW_Warnings;

        if (forceMessage) {
            doNotShowMessage = false;
        }

        if (doNotShowMessage) {
            return (0);
        }

        m_disableMessageCheckBox = new JCheckBox(iSCSIConstants.getMsgString("iscsi.fwupdate_hbasave.nomore_warnings"));


        ActionListener disableMessagesListener = new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                if (e.getSource() == m_disableMessageCheckBox) {
                    if (m_disableMessageCheckBox.isSelected()) {
                        m_disableSave_FW_Warnings = true;
                    }
                    else {
                        m_disableSave_FW_Warnings = false;
                    }
                }
            }
        };
        JLabel biosLabel = new JLabel(iSCSIConstants.getMsgString("iscsi.bootcodewarning"));
        biosLabel.setForeground(Color.RED);
        biosLabel.setBackground(Color.BLACK);
        biosLabel.setFont(biosLabel.getFont().deriveFont(17.0f));
        m_disableMessageCheckBox.addActionListener(disableMessagesListener);

        if ((rhost != null) && (rhost.getHost().getHostName() != null && !rhost.getHost().getHostName().equals(""))) {
            hostNameInfo = iSCSIConstants.getMsgString("iscsi.hba_reset.hostprefix") + rhost.getHost().getHostName() + "\n";;

        }
        String tempString;

        int selection;

        tempString =
                hostNameInfo +
                iSCSIConstants.getMsgString("iscsi.hba_reset.aliasprefix") + hba.getHBA_Level_Alias() + "\n" +
                iSCSIConstants.getMsgString("iscsi.hba_reset.snprefix") + hba.getSerialNumberStr() + "\n" +
                iSCSIConstants.getMsgString("iscsi.hba_reset.nameprefix") +
                hba.getSuperHBA().getiSCSINameAllHBAPorts("\n        ", "") + "\n\n" +
                iSCSIConstants.getMsgString("iscsi.hba_reset.info_line1") + hba.getBoardModel() + "\n" +
                iSCSIConstants.getMsgString("iscsi.hba_reset.info_line2") +
                iSCSIConstants.getMsgString("iscsi.hba_reset.info_line3") +
                iSCSIConstants.getMsgString("iscsi.hba_reset.wanttocontinue");

        selection = JOptionPane.showConfirmDialog(getMainWindow(),
                new Object[]{tempString, biosLabel, m_disableMessageCheckBox},
                iSCSIConstants.getMsgString("iscsi.hba_reset.messageboxname"), JOptionPane.YES_NO_OPTION);

        return selection;
    }

    // Bios download Version

    public int showBiosDownLoadWarning() {
        // Boot-code counterpart of the firmware warning; the selection is dereferenced directly,
        // so an adapter must be selected.
        int result = 0;
        HBA hba = (getIscsiWindow().getSelectedSuperHBAinPath()).getPrimaryHBA();
        FullHost rhost = m_MainWindow.getSelectedFullHost();
        String hostNameInfo = "";

        if (m_disableSave_FW_Warnings) {
            return (0);
        }

        m_disableMessageCheckBox = new JCheckBox(iSCSIConstants.getMsgString("iscsi.fwupdate_hbasave.nomore_warnings"));

        ActionListener disableMessagesListener = new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                if (e.getSource() == m_disableMessageCheckBox) {
                    if (m_disableMessageCheckBox.isSelected()) {
                        m_disableSave_FW_Warnings = true;
                    }
                    else {
                        m_disableSave_FW_Warnings = false;
                    }
                }
            }
        };
        m_disableMessageCheckBox.addActionListener(disableMessagesListener);
        JLabel biosLabel = new JLabel(iSCSIConstants.getMsgString("iscsi.bootcodewarning"));
        biosLabel.setForeground(Color.RED);
        biosLabel.setBackground(Color.BLACK);
        biosLabel.setFont(biosLabel.getFont().deriveFont(17.0f));

        if ((rhost != null) && (rhost.getHost().getHostName() != null && !rhost.getHost().getHostName().equals(""))) {
            hostNameInfo = (iSCSIConstants.getMsgString("iscsi.fwupdate.hostprefix") + rhost.getHost().getHostName() + "\n");
        }

        result = JOptionPane.showConfirmDialog(getMainWindow(),
                new Object[]{
                hostNameInfo +
                iSCSIConstants.getMsgString("iscsi.bootcodeupdate.aliasprefix") + hba.getHBA_Level_Alias() + "\n" +
                iSCSIConstants.getMsgString("iscsi.bootcodeupdate.snprefix") + hba.getSerialNumberStr() + "\n" +
                iSCSIConstants.getMsgString("iscsi.bootcodeupdate.nameprefix") +
                hba.getSuperHBA().getiSCSINameAllHBAPorts("\n        ", "") + "\n\n" +
                iSCSIConstants.getMsgString("iscsi.bootcodeupdate.info_line1") +
                iSCSIConstants.getMsgString("iscsi.bootcodeupdate.info_line2") +
                iSCSIConstants.getMsgString("iscsi.bootcodeupdate.info_line3") + hba.getBoardModel() + "\n" +
                iSCSIConstants.getMsgString("iscsi.bootcodeupdate.info_line4") +
                iSCSIConstants.getMsgString("iscsi.bootcodeupdate.info_line5") +
                iSCSIConstants.getMsgString("iscsi.bootcodeupdate.wanttocontinue"),
                biosLabel, m_disableMessageCheckBox},
                iSCSIConstants.getMsgString("iscsi.bootcodeupdate.messageboxname"), JOptionPane.YES_NO_CANCEL_OPTION);

        return result;
    }

    // First time FW init changed HBA ... show message

    public void showInitFWChangeMessage() {
        // Purely informational; it changes no state and does not depend on the suppression flag.
        showMessageDialog(getMainWindow(),
                "Changes will take affect when the HBA Port Options are saved.\n" +
                "The new settings will not apply to currently configured Targets,\n" +
                "unless they are first deleted and then configured again after\n" +
                "the Adapter is reset.",
                iSCSIConstants.ISCSI_APP_NAME,
                JOptionPane.INFORMATION_MESSAGE);
    }

    public boolean isValidHBASLPConfig(HBA hba) {
        boolean isValid = true;

        if (!hba.getNodeInfo().isACBSupported()
        && !hba.is_SW_INITIATOR()) {

            try {

                if (((iSCSIConstants.isBitSet((hba.getInitFW().getDevEntry().getTCPOptions()), 8192))
                        && (iSCSIConstants.isBitSet(hba.getInitFW().getDevEntry().getTCPOptions(), 2048)))
                        && (iSCSIConstants.isBitSet((hba.getInitFW().getDevEntry().getTCPOptions()), 128) == false)
                        && ((hba.getSlpDa().toString().equals("0.0.0.0")) || (hba.getSlpDa().toString().equals("255.255.255.255")))) {

                    Trace.warn(SLPDA_INVALID_CONFIG_MESSAGE + hba.getSlpDa().toString());

                    showMessageDialog(getMainWindow(), SLPDA_INVALID_CONFIG_MESSAGE + hba.getSlpDa().toString() + "\n\n", SLPDA_INVALID_CONFIG_TITLE, JOptionPane.WARNING_MESSAGE);
                    isValid = false;
                }
            }
            catch (Exception e) {
                Trace.warn("Error validating HBA DNS configuration - " + e.getMessage());
                e.printStackTrace();
            }
        }

        return isValid;
    }

    public boolean isValidHBAiSNSConfig(HBA hba) {
        boolean isValid = true;

        if (hba.is_SW_INITIATOR()) {
            return isValid = true;
        }

        try {

            if ((hba.is_iSNSEnabledForCard())
                    && (hba.getiSNSDiscoveryConfig().getEnableiSNSDiscoveryFlag())
                    && ((hba.getiSNSDiscoveryConfig().getServerIPAddress().isUninitialized()) ||
                        ((hba.getiSNSDiscoveryConfig().getServerIPAddress().toString().equals("255.255.255.255"))
                         && (hba.getiSNSDiscoveryConfig().getServerIPAddress().getType() == 0)))) {

                Trace.warn(ISNS_INVALID_CONFIG_MESSAGE + hba.getiSNSDiscoveryConfig().getServerIPAddress().toString());

                showMessageDialog(getMainWindow(), ISNS_INVALID_CONFIG_MESSAGE + hba.getiSNSDiscoveryConfig().getServerIPAddress().toString() + "\n\n", ISNS_INVALID_CONFIG_TITLE, JOptionPane.WARNING_MESSAGE);
                isValid = false;
            }
        }
        catch (Exception e) {
            Trace.warn("Error validating HBA DNS configuration - " + e.getMessage());
            e.printStackTrace();
        }

        return isValid;
    }


    /**
     * Checks only hardware adapters without ACB support; fails when TCP option bit 256 is clear
     * and the primary DNS address reads 255.255.255.255.
     */
    public boolean isValidHBADNSConfig(HBA hba) {
        boolean isValid = true;

        if (!hba.getNodeInfo().isACBSupported()
        && !hba.is_SW_INITIATOR()) {

            try {

                if ((iSCSIConstants.isBitSet((hba.getInitFW().getDevEntry().getTCPOptions()), 256) == false)
                        && (hba.getPrimaryDNS().toString().equals("255.255.255.255"))) {

                    Trace.warn(PRIME_DNS_INVALID_CONFIG_MESSAGE + hba.getPrimaryDNS().toString());

                    showMessageDialog(getMainWindow(), PRIME_DNS_INVALID_CONFIG_MESSAGE + hba.getPrimaryDNS().toString() + "\n\n", PRIME_DNS_INVALID_CONFIG_TITLE, JOptionPane.WARNING_MESSAGE);
                    isValid = false;
                }
            }
            catch (Exception e) {
                Trace.warn("Error validating HBA DNS configuration - " + e.getMessage());
                e.printStackTrace();
            }


        }

        return isValid;
    }


    /**
     * Software initiators pass at once. Otherwise at least one protocol must be enabled, then IPv4
     * subnet, address and gateway are checked while TCP option bit 512 is clear, and finally IPv6
     * needs a configured address or an automatic option; the subnet, address, protocol and IPv6
     * failures return immediately.
     */
    public boolean isValidHBANetworkConfig(HBA hba, boolean confirmDialog) {
        boolean isValid = true;

        if (hba.is_SW_INITIATOR()) {
            return isValid = true;
        }


        if (!HBA.isIPv4ProtocolEnabled(hba) && !HBA.isIPv6ProtocolEnabled(hba)) {

            Trace.warn("** At least one HBA network protocol must be enabled and configured");
            showMessageDialog(getMainWindow(), "At least one HBA network protocol & Address must be enabled and configured\n\n", "Invalid Network Configuration", JOptionPane.WARNING_MESSAGE);

            isValid = false;

            return isValid;
        }

        try {

            if (HBA.isIPv4ProtocolEnabled(hba)) {
                long mask = hba.getSubnetMask().getIp4PackedLongAddress();
                // Inverting and clearing the upper 32 bits gives the host-part mask: a packed mask
                // of 0xFFFFFF00 inverts to 0xFFFFFFFF000000FF in a long, and the shift pair leaves
                // 0xFF, i.e. 255.
                long inverseMask = (~mask << 32) >>> 32;
                long ipaddr = hba.getNodeInfo().getIPAddress().getIp4PackedLongAddress();
                long gateway = hba.getGateway().getIp4PackedLongAddress();

                // With inverse mask 255, an address whose last octet is 10 gives ipMasked 10,
                // valid since 0 < 10 < 255; host parts 0 and 255 fail.
                long ipMasked = ipaddr & inverseMask;
                long gatewayMasked = gateway & inverseMask;
                // A gateway whose last octet is 1 on the same subnet XORs with that address to 11,
                // at most 255, and masks to 1, so it passes; with the third octets 1 and 2 and
                // last octets 10 and 1 the XOR is 0x30B (779) and it fails. A gateway of 0 always
                // passes.
                long gatewayXorIP = gateway ^ ipaddr;

                boolean validGatewayExtra = ((gateway == 0) ||
                                             ((gatewayXorIP <= inverseMask) && (gatewayMasked > 0) && (gatewayMasked < inverseMask)));

                boolean validIPaddrExtra = ((ipMasked > 0) && (ipMasked < inverseMask));


                // Verify SubnetMask is not set to all 1's or all 0's

                if (!iSCSIConstants.isBitSet(hba.getInitFW().getDevEntry().getTCPOptions(), 512)) {

                    // An all-ones or all-zeros mask fails; the derived values above were already
                    // computed from it but are only used in the later checks.
                    if (hba.getSubnetMask().toString().equals("255.255.255.255") || hba.getSubnetMask().toString().equals("0.0.0.0")) {
                        Trace.warn(SUBNET_INVALID_CONFIG_MESSAGE + hba.getSubnetMask().toString());

                        showMessageDialog(getMainWindow(), SUBNET_INVALID_CONFIG_MESSAGE + hba.getSubnetMask().toString() + "\n\n", SUBNET_INVALID_CONFIG_TITLE, JOptionPane.WARNING_MESSAGE);
                        isValid = false;
                    }
                }

                if (!isValid)
                   {
                   return isValid;
                }

                // Verify IP address is not 255.255.255.255 or 0.0.0.0
                if (!iSCSIConstants.isBitSet(hba.getInitFW().getDevEntry().getTCPOptions(), 512)) {
                    // validIPaddrExtra already rejects host parts of all zeros or all ones; the
                    // two string tests add the whole-address cases.
                    if ((validIPaddrExtra == false)
                            || (hba.getNodeInfo().getIPAddress().toString().equals("0.0.0.0"))
                            || (hba.getNodeInfo().getIPAddress().toString().equals("255.255.255.255"))) {

                        Trace.warn(INVALID_HBA_IPADDR_MESSAGE + hba.getNodeInfo().getIPAddress().toString());

                        showMessageDialog(getMainWindow(), INVALID_HBA_IPADDR_MESSAGE + hba.getNodeInfo().getIPAddress().toString() + "\n\n", INVALID_HBA_IPADDR_TITLE, JOptionPane.WARNING_MESSAGE);
                        isValid = false;
                    }
                }

                if (!isValid) {
                    return isValid;
                }

                // Verify IP address of gateway is not 255.255.255.255
                if (!iSCSIConstants.isBitSet(hba.getInitFW().getDevEntry().getTCPOptions(), 512)) {
                    // verify gateway is not 255.255.255.255
                    if ((validGatewayExtra == false) || hba.getGateway().toString().equals("255.255.255.255")) {
                        // A gateway failure is traced in every case; the user sees either a
                        // question or a plain warning depending on confirmDialog.
                        Trace.warn(GATEWAY_INVALID_CONFIG_MESSAGE1 + hba.getGateway().toString());

                        if (confirmDialog) {
                            int selection = JOptionPane.showConfirmDialog(getMainWindow(), GATEWAY_INVALID_CONFIG_MESSAGE1 +
                                                                                    hba.getGateway().toString() +
                                                                                    GATEWAY_INVALID_CONFIG_MESSAGE2, GATEWAY_INVALID_CONFIG_TITLE, JOptionPane.YES_NO_OPTION);

                            // Answering YES marks the configuration invalid and stops the save; NO
                            // or closing keeps it valid and the IPv6 check still runs. Without
                            // confirmDialog the warning is shown and the result stays valid.
                            if (selection == JOptionPane.YES_OPTION) {
                                isValid = false;
                            }
                        }
                        else {
                            showMessageDialog(getMainWindow(), GATEWAY_INVALID_CONFIG_MESSAGE1 + hba.getGateway().toString(), GATEWAY_INVALID_CONFIG_TITLE, JOptionPane.WARNING_MESSAGE);
                        }
                    }
                }
            }

            // Verify that at least one IPv6 address is configured on Adapter if IPv6 is enabled
            if (HBA.isIPv6ProtocolEnabled(hba)) {
                // Bits 1 and 2 of the IPv6 add options are read here; either one being set is
                // accepted in place of a configured address.
                int ipv6AddOption = hba.getInitFW().getIPv6AddFWOptions();
                boolean autoLinkLocalAddress = iSCSIConstants.isBitSet(ipv6AddOption, 1);
                boolean autoRoutableAddresses = iSCSIConstants.isBitSet(ipv6AddOption, 2);


                // Fails only when all three IPv6 addresses are uninitialized and both option bits
                // are clear.
                if (hba.getNodeInfo().getIPV6LinkLocalAddr().isUninitialized()
                        && hba.getNodeInfo().getIPV6RoutableAddr1().isUninitialized()
                        && hba.getNodeInfo().getIPV6RoutableAddr2().isUninitialized()
                        && (autoLinkLocalAddress == false)
                        && (autoRoutableAddresses == false)) {

                    Trace.warn("** If IPv6 Protocol is enabled, then at least one IPv6 address must be configured");
                    showMessageDialog(getMainWindow(), "If IPv6 Protocol is enabled, then at least one IPv6 address must be configured\n\n", "Invalid IPv6 Network Configuration", JOptionPane.WARNING_MESSAGE);

                    isValid = false;

                    return isValid;
                }
            }
        }
        catch (Exception e) {
            Trace.warn("Error validating HBA Network configuration - " + e.getMessage());
            e.printStackTrace();
        }


        return isValid;
    }

    /**
     * Every check runs even after an earlier one fails, so a single call can show several
     * warnings; the driver and model checks are skipped for software initiators and when turned
     * off by property.
     */
    public boolean isValidHBAConfig(HBA hba) {
        boolean isValid = true;


        try {
            // The ternary keeps an earlier false: a later passing check can never turn the result
            // back to true.
            isValid = isValidHBANetworkConfig(hba, true) ? isValid : false;
            isValid = isValidHBAiSNSConfig(hba) ? isValid : false;

            // Driver support is computed right before isDriverSupported is read below.
            hba.determineBasicDriverSupport();


            if (!hba.is_SW_INITIATOR()
                    && CHECK_DRIVER_SUPPORT
                    && (hba.isDriverSupported() == false)) {
                Trace.warn(DRIVER_INVALID_CONFIG_MESSAGE + hba.getDriverVersion());

                showMessageDialog(getMainWindow(),
                        DRIVER_INVALID_CONFIG_MESSAGE + hba.getDriverVersion()
                        + "\nRequire: " + hba.getMinBasicDriverRqmt()
                        + "\n\n",
                        DRIVER_INVALID_CONFIG_TITLE, JOptionPane.WARNING_MESSAGE);
                isValid = false;
            }

            if (!hba.is_SW_INITIATOR()
                    && CHECK_MODEL_SUPPORT
                    && iSCSIConstants.isHBAModelSupported(hba.getBoardModelID()) == false) {
                Trace.warn(MODEL_INVALID_CONFIG_MESSAGE + hba.getBoardModel().toString());

                showMessageDialog(getMainWindow(), MODEL_INVALID_CONFIG_MESSAGE + hba.getBoardModel() + "\n\n", MODEL_INVALID_CONFIG_TITLE, JOptionPane.WARNING_MESSAGE);
                isValid = false;
            }
        }
        catch (Exception e) {
            Trace.warn("Error validating HBA configuration - " + e.getMessage());
            e.printStackTrace();
        }

        return isValid;
    }

    /**
     * Validates every adapter first and returns on the first invalid one, so nothing is saved when
     * any adapter fails. With waitForSave the save and any resets run synchronously on the calling
     * thread; otherwise the save is queued on the host with this object listening, and resets are
     * chained later in operationComplete.
     */
    public void saveHBAAll(HBA[] hbaList, FullHost rhost, boolean waitForSave, boolean overrideSameQueueLimit, boolean saveACB) {

        if (hbaList == null || hbaList.length == 0) {
            // No HBA List To Save
            return;
        }

        // Do this FIRST, before we reset, if needed ....
        for (int ii = 0; ii < hbaList.length; ii++) {
            if (!isValidHBAConfig(hbaList[ii])) {
                return;
            }
        }

        if (waitForSave) {
            boolean doResetAfter = false;
            boolean refreshAfterReset = true;
            boolean exitAfter = true;
            // On this path the operation is built without doResetAfter because the resets are
            // issued right here after the save returns.
            SaveHBAAllOperation op = new SaveHBAAllOperation(hbaList, rhost, doResetAfter, refreshAfterReset, exitAfter, saveACB);
            op.setNonOperationWaitMode(true);
            op.execute();
            int result = op.getStatus();

            if (op.getStatus() == 0) {
                HBA[] hbaResetList = op.getHBAResetList();

                for (int ii = 0; ii < hbaList.length; ii++) {

                    // The reset list is read in step with hbaList: an index past its end or a null
                    // entry means no reset for that adapter, and groups requiring reset protection
                    // are skipped. These resets use retry count 0.
                    if (((ii < hbaResetList.length) && (hbaResetList[ii] != null))
                    && !hbaResetList[ii].getSuperHBA().getResetProtectBiosRequired()) {
                        ResetHBAOperation resetop = new ResetHBAOperation(rhost, hbaResetList[ii], 0, refreshAfterReset, exitAfter);
                        resetop.setNonOperationWaitMode(true);
                        resetop.execute();
                    }
                }
            }

            // Change flags are cleared only when the save status is 0; on failure each adapter
            // gets a trace line and keeps its flags, so its changes still show as unsaved.
            for (int ii = 0; ii < hbaList.length; ii++) {

                if (result == 0) {
                    hbaList[ii].setGuiSettingsChanged(false);
                    hbaList[ii].setTargetSettingsChanged(false);
                }
                else {
                    Trace.warn("setFWData failed: " + result);
                }
            }
        }
        else {
            boolean doResetAfter = true;
            boolean refreshAfterReset = true;
            boolean exitAfter = false;
            SaveHBAAllOperation op = new SaveHBAAllOperation(hbaList, rhost, doResetAfter, refreshAfterReset, exitAfter, saveACB);
            // The same-queue-limit override is passed on only on the queued path; the synchronous
            // path runs the operation directly.
            op.setOverrideSameQueueLimit(overrideSameQueueLimit);
            op.addListener(this);
            setBusy(true);
            addOperation(op, rhost);
        }
    }

    /**
     * Prompts for security first and queues a boot-code save on the adapter's host only when the
     * prompt was not cancelled; failures are shown later by operationComplete.
     */
    public void saveBIOSOnly(HBA hba, BootInfo binfo) {
        FullHost rhost = hba.getHost().getFullHost();

        boolean passwordCancel = setSecurityPrompting(rhost);

        Trace.warn("Save BIOS Only HBA = " + hba.getHBA_Level_Alias());

        if (!passwordCancel) {
            SaveBIOSOnlyOperation op = new SaveBIOSOnlyOperation(hba, binfo);
            op.addListener(this);
            setBusy(true);
            addOperation(op, rhost);
        }
        else {
            // Error Bad Password
            instance().getIscsiWindow().displayPasswordCancelOrLocalBadMessage(rhost);
        }
    }

    /**
     * Queues an options-only save on the given host; operationComplete follows a successful save
     * with a reset on interface 0 hosts unless the operation reports BIOS_ENABLED_NO_RESET.
     */
    public void saveHBAOptionsOld(HBA hba, FullHost rhost) {
        SaveHBAOptionsOperation op = new SaveHBAOptionsOperation(hba, rhost);
        op.addListener(this);
        setBusy(true);
        addOperation(op, rhost);
    }

    /**
     * Validation comes first and may show dialogs. With waitForSave the save runs on the calling
     * thread without this object as listener, so no failure dialog follows from here; otherwise it
     * is queued on the adapter's host and failures show through operationComplete.
     */
    public void saveTargetSettings(HBA hba, boolean waitForSave, boolean doRefreshAfter, boolean exitAfter) {

        if (!isValidHBAConfig(hba)) {
            return;
        }

        SaveTargetSettingsOperation op = new SaveTargetSettingsOperation(hba, waitForSave, doRefreshAfter, exitAfter);

        if (waitForSave) {
            op.setNonOperationWaitMode(true);
            op.execute();
        }
        else {
            op.addListener(this);

            FullHost rhost = hba.getHost().getFullHost();
            addOperation(op, rhost);
        }
    }

    /**
     * Returns true only when the user confirms the window (state 0) and settings changed; with no
     * selected port it returns false without a window. The host object is locked while entries are
     * read into and out of the window but not while it is displayed.
     */
    public boolean configTargetParameters(DevDBEntry[] entries) {
        TargetParametersWindow tpw = null;
        HBA hba = m_MainWindow.getSelectedHBAPortInPath();

        if (hba == null) {
            return false;
        }

        synchronized (hba.getHost()) {
            StringBuffer buffer = new StringBuffer(hba.getNodeInfo().getiSCSIName());

            buffer.append(" Target Parameters");

            tpw = new TargetParametersWindow(getMainWindow(), buffer.toString(), hba);

            tpw.setData(entries);
        }

        tpw.setLocationRelativeTo(getMainWindow());

        tpw.show();

        if (tpw.getState() == 0) {
            synchronized (hba.getHost()) {
                tpw.getData(entries);

                if (tpw.haveSettingsChanged()) {
                    return true;
                }
            }
        }

        return false;
    }

    public boolean configSecurity(DevDBEntry[] entries, ArrayList securityPolicies) {
        return false;
    }

    /**
     * When the adapter needs CHAP conversion the user is asked first, and a confirmed conversion
     * rewrites the lists in place before the window opens. Cancelling the window afterwards
     * returns 0 although the lists were already converted and the adapter's conversion flag
     * cleared.
     */
    public int configAuthentication(DevDBEntry[] entries, Vector chapEntries, ArrayList removedChaps, HBA hba) {
        if (hba == null) {
            return NO_CONFIG_AUTH_CHANGES;
        }

        // Prompt to Convert CHAP if user is ok with it.
        boolean conversionDone = false;

        if (hba.getChapConversionNeeded()) {
            int result = JOptionPane.showConfirmDialog(getIscsiWindow(),
                    iSCSIConstants.getMsgString("iscsi.hba.chap.confirmconvert"), "CHAP Conversion confirmation", JOptionPane.YES_NO_OPTION);

            // Only an explicit NO stops here; closing the confirm dialog returns -1, so it goes on
            // to convert.
            if (result == JOptionPane.NO_OPTION) {
                return NO_CONFIG_AUTH_CHANGES;
            }

            convertChaps(entries, chapEntries, removedChaps, hba);
            conversionDone = true;
        }

        StringBuffer buffer = new StringBuffer(hba.getNodeInfo().getiSCSIName());

        buffer.append(" Authentication Configuration");

        AuthenticationConfigWindow acw = new AuthenticationConfigWindow(getMainWindow(), buffer.toString());
        acw.setData(entries, chapEntries, removedChaps);

        acw.setLocationRelativeTo(getMainWindow());
        acw.setVisible(true);

        // State 0 is treated as confirmation; the returned bits combine, e.g. a conversion plus
        // general changes gives CONFIG_AUTH_CHANGES | CHAP_CONFIG_AUTH_CHANGES = 3.
        if (acw.getState() == 0) {
            int returnVal;

            synchronized (hba.getHost()) {
                acw.getData(entries, chapEntries, removedChaps);

                returnVal = NO_CONFIG_AUTH_CHANGES;
                if (acw.haveSettingsChanged()) {
                    returnVal |= CONFIG_AUTH_CHANGES;
                }
                if (acw.haveChapSettingsChanged() || conversionDone) {
                    returnVal |= CHAP_CONFIG_AUTH_CHANGES;
                }
            }
            return returnVal;
        }

        return NO_CONFIG_AUTH_CHANGES;
    }

    /**
     * Rewrites the CHAP list and the target entries in place and fills removedEntries with records
     * for indexes to be removed. Steps: queue two fixed removals, move entries at indexes 1 to 4
     * that meet the flag rules to new indexes, merge equal entries at index 5 and above, make sure
     * the entries at 1 and 2 have a matching entry elsewhere, and repoint non-bootable targets to
     * those copies.
     */
    private void convertChaps(DevDBEntry[] ddbEntries, Vector chapEntries, ArrayList removedEntries, HBA hba) {
        boolean primaryBidi = false;
        boolean secondaryBidi = false;
        CHAPTableEntry movePrimaryBidi = null;
        CHAPTableEntry moveSecondaryBidi = null;
        int bidiCount = 0;

        // Add Dummy at begining to remove
        CHAPTableEntry dummyChap = new CHAPTableEntry();

        // The first two removal records are fresh entries: one at flash index 127 and one at
        // whatever index setFlashIndexNext picks from the current list.
        dummyChap.setFlashIndex(127);
        removedEntries.add(dummyChap);

        CHAPTableEntry dummyChap1 = new CHAPTableEntry();

        dummyChap1.setFlashIndexNext(chapEntries, null);
        removedEntries.add(dummyChap1);

        // 0A - "Clean Up" ChapNames.
        for (int i = 0; i < chapEntries.size(); i++) {
            // Entries with flag 0x80 at index 3 or 4 are only remembered here and moved in the
            // next step; entries without the flag at index 1 or 2 get a removal record for their
            // old index, take a new index and are marked changed.
            CHAPTableEntry thisChapEntry = (CHAPTableEntry)chapEntries.get(i);

            if ((thisChapEntry.getFlags() & 0x80) != 0) {
                if (thisChapEntry.getFlashIndex() == 3) {
                    movePrimaryBidi = thisChapEntry;
                }
                else if (thisChapEntry.getFlashIndex() == 4) {
                    moveSecondaryBidi = thisChapEntry;
                }
            }
            else {
                if ((thisChapEntry.getFlashIndex() == 1)
                        || (thisChapEntry.getFlashIndex() == 2)) {
                    // remove the chap, in place nothing should use the entry

                    CHAPTableEntry newChapEntry = new CHAPTableEntry();

                    newChapEntry.setFlashIndex(thisChapEntry.getFlashIndex());
                    removedEntries.add(newChapEntry);

                    thisChapEntry.setFlashIndexNext(chapEntries, null);
                    thisChapEntry.setHasChanged(true);
                }
            }
        }


        // 0B - Handle Bidirectional Chaps ----------------------------------------------------------

        // Move Reserved Bidi
        if (movePrimaryBidi != null) {
            // The old index is queued for removal, the entry takes a new index, and each target
            // pointing at the old index is repointed with change bit 2 set so the save path knows
            // that target changed.
            CHAPTableEntry newChapEntry = new CHAPTableEntry();
            int chapIndex = movePrimaryBidi.getFlashIndex();

            newChapEntry.setFlashIndex(chapIndex);
            removedEntries.add(newChapEntry);

            movePrimaryBidi.setFlashIndexNext(chapEntries, null);
            movePrimaryBidi.setHasChanged(true);

            // find any who are using the entry and change to moved entry

            for (int i = 0; i < ddbEntries.length; i++) {
                if (ddbEntries[i].getChapIndex() == chapIndex) {
                    ddbEntries[i].setChapIndex(movePrimaryBidi.getFlashIndex());
                    ddbEntries[i].setChangeBitMap(2, true);
                }
            }
        }

        if (moveSecondaryBidi != null) {
            // Same move as above for the entry remembered at index 4.
            CHAPTableEntry newChapEntry = new CHAPTableEntry();
            int chapIndex = moveSecondaryBidi.getFlashIndex();

            newChapEntry.setFlashIndex(chapIndex);
            removedEntries.add(newChapEntry);

            moveSecondaryBidi.setFlashIndexNext(chapEntries, null);
            moveSecondaryBidi.setHasChanged(true);

            // find any who are using the entry and change to moved entry

            for (int i = 0; i < ddbEntries.length; i++) {
                if (ddbEntries[i].getChapIndex() == chapIndex) {
                    ddbEntries[i].setChapIndex(moveSecondaryBidi.getFlashIndex());
                    ddbEntries[i].setChangeBitMap(2, true);
                }
            }
        }

        // 0C - Clean up duplicate chaps ------------------------------------------------------------------
        Vector<Integer> duplicatesFound = new Vector<Integer>();

        for (int i = 0; i < chapEntries.size(); i++) {
            // Pairs among entries at index 5 or above are compared with equals; for a match the
            // later entry is dropped, its targets repointed to the earlier one, and it is added to
            // removedEntries. j is decremented so the element that shifts into slot j is not
            // skipped.
            CHAPTableEntry thisChapEntry = (CHAPTableEntry)chapEntries.get(i);

            if (thisChapEntry.getFlashIndex() >= 5) {
                for (int j = i + 1; j < chapEntries.size(); j++) {
                    CHAPTableEntry otherChapEntry = (CHAPTableEntry)chapEntries.get(j);

                    if (otherChapEntry.getFlashIndex() >= 5) {
                        if (thisChapEntry.equals(otherChapEntry)) {
                            for (int k = 0; k < ddbEntries.length; k++) {
                                if (ddbEntries[k].getChapIndex() == otherChapEntry.getFlashIndex()) {
                                    ddbEntries[k].setChapIndex(thisChapEntry.getFlashIndex());
                                    ddbEntries[k].setChangeBitMap(2, true);
                                }
                            }

                            chapEntries.remove(j);
                            j--;
                            removedEntries.add(otherChapEntry);
                        }
                    }
                }
            }
        }

        // 1 - Handle Ordinary Chaps ----------------------------------------------------------------
        // Reserved one will be added to user one or deleted.

        CHAPTableEntry reservedChap = CHAPTableEntry.getChapWithIndex(chapEntries, 1);
        // -1 means no matching entry for index 1 has been found or created; the target loop at the
        // end repoints only when the value is positive.
        int duplicatePrimaryIndex = -1;
        int duplicateSecondaryIndex = -1;
        boolean foundIt = false;

        // If another entry equals the one at index 1, that entry's index is reused; otherwise a
        // copy is added at the next free index, or, when setFlashIndexNext reports no room, the
        // table-full warning appears and the index stays -1.
        if (reservedChap != null) {
            for (int i = 0; i < chapEntries.size(); i++) {
                CHAPTableEntry thisChapEntry = (CHAPTableEntry)chapEntries.get(i);

                if (reservedChap != thisChapEntry) {
                    if (reservedChap.equals(thisChapEntry)) {
                        duplicatePrimaryIndex = thisChapEntry.getFlashIndex();

                        break;
                    }
                }
            }


            if (duplicatePrimaryIndex < 0) {
                CHAPTableEntry newChapEntry = new CHAPTableEntry();

                newChapEntry.copy(reservedChap);

                if (newChapEntry.setFlashIndexNext(chapEntries, null)) {
                    chapEntries.add(newChapEntry);
                    duplicatePrimaryIndex = newChapEntry.getFlashIndex();
                }
                else {
                    // no room in table, tell user they have to figure out which chap to change and then
                    // change it and then run conversion
                    displayChapFull();
                }
            }
        }

        // Handle Secondary same as First

        reservedChap = CHAPTableEntry.getChapWithIndex(chapEntries, 2);

        // Index 2 gets the same treatment as index 1, using duplicateSecondaryIndex.
        foundIt = false;
        if (reservedChap != null) {
            for (int i = 0; i < chapEntries.size(); i++) {
                CHAPTableEntry thisChapEntry = (CHAPTableEntry)chapEntries.get(i);

                if (reservedChap != thisChapEntry) {
                    if (reservedChap.equals(thisChapEntry)) {
                        duplicateSecondaryIndex = thisChapEntry.getFlashIndex();

                        break;
                    }
                }
            }


            if (duplicateSecondaryIndex < 0) {
                CHAPTableEntry newChapEntry = new CHAPTableEntry();

                newChapEntry.copy(reservedChap);


                if (newChapEntry.setFlashIndexNext(chapEntries, null)) {
                    chapEntries.add(newChapEntry);
                    duplicateSecondaryIndex = newChapEntry.getFlashIndex();
                }
                else {
                    // no room in table, tell user they have to figure out which chap to change and then
                    // change it and then run conversion
                    displayChapFull();
                }
            }
        }

        // now - if Reserved deleted or existed in one of chaps,
        // change all other chap entries to the chap associated with the wizard

        for (int i = 0; i < ddbEntries.length;i++){
            // Only non-bootable targets are repointed; bootable ones keep index 1 or 2. A target
            // on index 1 is tested against the index-2 rule only when the index-1 rule did not
            // apply.
            if (duplicatePrimaryIndex > 0
                    && ddbEntries[i].getChapIndex() == 1) {

                if (ddbEntries[i].isBootableDevice() == DevDBEntry.NOT_BOOTABLE) {
                    ddbEntries[i].setChapIndex(duplicatePrimaryIndex);
                    ddbEntries[i].setChangeBitMap(2, true);
                }
            }
            else if (duplicateSecondaryIndex > 0
                       && (ddbEntries[i].getChapIndex() == 2)) {
                if (ddbEntries[i].isBootableDevice() == DevDBEntry.NOT_BOOTABLE) {
                    ddbEntries[i].setChapIndex(duplicateSecondaryIndex);
                    ddbEntries[i].setChangeBitMap(2, true);
                }
            }
        }

        // conversion finished

        if (hba != null) {
            // The conversion flag is cleared at the end whichever branches ran above, including
            // the table-full cases.
            hba.setChapConversionNeeded(false);
        }
    }

    /**
     * Reached only from convertChaps; tells the user there is no free slot for the copy, and the
     * conversion then carries on without it.
     */
    private void displayChapFull() {
        JOptionPane.showMessageDialog(getMainWindow(),
                iSCSIConstants.getMsgString("iscsi.hba.chaptable.full"),
                "Chap Table Full",
                JOptionPane.WARNING_MESSAGE);
    }

    public void resetHBA(FullHost rhost, HBA hba, boolean refreshAfter, boolean exitAfter) {
        // Convenience overload that queues the reset without the completion message.
        resetHBA(rhost, hba, refreshAfter, exitAfter, false);
    }

    /**
     * Queues a reset with the configured retry count and the same-queue-limit override set, on the
     * given host's queue; a null host or adapter is only traced and nothing is queued.
     */
    public void resetHBA(FullHost rhost, HBA hba, boolean refreshAfter, boolean exitAfter, boolean message) {
        if ((rhost != null) && (hba != null)) {
            ResetHBAOperation op = new ResetHBAOperation(rhost, hba, iSCSIConstants.CHECK_RETRY_STATUS_COUNT, refreshAfter, exitAfter, message);
            op.setOverrideSameQueueLimit(true);
            op.addListener(this);
            setBusy(true);
            addOperation(op, rhost);
        }
        else
        {
            Trace.warn("Warning null value in IscsiTreeControl.resetHBA " +
                    "of either HostID or HBA specified");
        }
    }


    /**
     * Needs the alarm server to exist; before StartAlarmServerThread has assigned it,
     * m_AlarmServer is null.
     */
    public void alarmMgrDisconnectHost(FullHost fhost) {
        m_AlarmServer.alarmMgrDisconnectHost(fhost);
    }

    public void HBAStateChanged(HBA hba) {
        m_MainWindow.HBAStateChanged(hba);
    }

    /**
     * Acts on the currently selected host; operationComplete calls this after every reset, so the
     * selected host is refreshed, which need not be the host that was reset.
     */
    public void refresh() {
        FullHost rhost = m_MainWindow.getSelectedFullHost();

        refresh(rhost);
    }

    /**
     * Redraws the host's view from its current model without queueing a poll; with no selected
     * host, or a host without a model, it only traces.
     */
    public void refresh(FullHost rhost) {
        Host host = null;

        if ((rhost != null) && (rhost.getHost() != null)) {
            host = rhost.getHost();

            if (host != null) {
                m_MainWindow.updateHost(host, false);
            }
            else {
                Trace.warn("IscsiTreeControl.refresh, host=null");
            }
        }
        else {
            Trace.traceAt(Trace.LEVEL_WARN, "Unable to Refresh, no host selected");
            Trace.warn("Unable to Refresh, no host selected");
        }
    }

    /**
     * Operations for a known host go to that host's own queue; only operations with a null host
     * use the shared daemon thread, which also writes a trace line each time.
     */
    public void addOperation(Operation op, FullHost rhost) {
        if (rhost == null) {
            Trace.warn("/n/n/n ****/nUsing General Thread ..." + op.getClass().getName() + "/n****/n/n/n");
            m_CommThread.enqueue(op);
        }
        else {
            rhost.addOperation(op);
        }
    }

    //--------------------------------------------------------
    // OperationListener interface implementation

    public void operationStarted(OperationEvent e) {
        //not used for host operation completions
    }

    /**
     * Returns null for a null adapter; otherwise follows the adapter's host to its full host.
     */
    public FullHost getFullHost(HBA hba) {
        FullHost rhost = null;

        if (hba != null) {
            rhost = hba.getHost().getFullHost();
        }
        return (rhost);
    }

    public void operationUpdate(OperationEvent e) {
        // Forwards each progress message and its severity to the status bar.
        getIscsiWindow().setStatusBarText(e.getMessage(), e.getSeverity());
    }

    /**
     * Detaches this listener first, then dispatches on the exact runtime class of the source, so a
     * subclass of any listed operation matches no branch. Each branch handles one operation type
     * and returns.
     */
    public void operationComplete(OperationEvent e) {
        Object src = e.getSource();

        ((Operation)src).removeListener(this);
        setBusy(false);

        if (src.getClass() == GetLocalHostInfoOperation.class) {
            GetLocalHostInfoOperation op = (GetLocalHostInfoOperation)src;
            Host host = op.getHost();

            // On the first poll only, an interface-0 host with no adapters shows the error and
            // About dialog and returns, leaving m_IsFirstPoll true so the same test applies to the
            // next result.
            if (m_IsFirstPoll && (host.getHBACount() == 0)
            && (host.getFullHost().getActiveInterface() == 0)) {
                showNoHBAsError();
                about(true);

                return;
            }

            m_IsFirstPoll = false;

            // The host view is updated even when the poll status is nonzero; the error details are
            // shown after it.
            m_MainWindow.updateHost(op.getHost(), false);

            if (op.getStatus() != 0) {
                showRefreshError(op.getDetails());
            }

            // The statistics tab is enabled only when the statistics part of the poll returned 0.
            if (op.getStatStatus() == 0) {
                m_MainWindow.enableStatisticsTab(true);
            }
            else {
                m_MainWindow.enableStatisticsTab(false);
            }

            return;
        }

        if (src.getClass() == SaveHBAOptionsOperation.class) {
            SaveHBAOptionsOperation op = (SaveHBAOptionsOperation)src;

            if (op.getStatus() == 0) {
                // After a successful options save a reset follows only on interface 0 and only
                // when the operation did not report BIOS_ENABLED_NO_RESET; without reset support
                // the user is told to reboot instead.
                if (op.getHBA().getHost().getFullHost().getActiveInterface() == 0
                        && (op.getInProcessStatus() != Operation.BIOS_ENABLED_NO_RESET)) {
                    if (iSCSIUtil.supportsReset()) {
                        boolean refreshAfter = true;
                        boolean exitAfter = false;

                        resetHBA(getFullHost(op.getHBA()), op.getHBA(), refreshAfter, exitAfter);  // does refresh after
                    }
                    else {
                        showMessageDialogWithSyncLater(getMainWindow(), "Please close all applications and reboot the system to finalize changes, unable to reset HBA.", iSCSIConstants.ISCSI_APP_NAME, JOptionPane.WARNING_MESSAGE);
                    }
                }
            }
            else {
                showSaveHBAOptionsError();
            }

            return;

        }

        if (src.getClass() == SaveTargetSettingsOperation.class) {
            SaveTargetSettingsOperation op = (SaveTargetSettingsOperation)src;

            if (op.getStatus() != 0) {
                showSaveTargetSettingsError();
            }

            return;
        }

        if (src.getClass() == SaveHBAAllOperation.class) {
            SaveHBAAllOperation op = (SaveHBAAllOperation)src;

            if (op.getStatus() == 0) {

                // Check here, if need reset only send reset
                if (op.getFullHost().getActiveInterface() == 0
                    && op.getInProcessStatus() != Operation.BIOS_ENABLED_NO_RESET
                    && iSCSIUtil.supportsReset() && (!op.isSaveACB())) {
                    // Resets are chained only on interface 0, without BIOS_ENABLED_NO_RESET, with
                    // reset support, for a non-ACB save and when the operation was built with
                    // doResetAfter, which the queued path of saveHBAAll sets.
                    boolean refreshAfter = false;
                    boolean exitAfter = false;
                    HBA[] hbaList = op.getHBAResetList();
                    boolean doResetAfter = op.getDoResetAfter();

                    if ((hbaList != null) && (hbaList.length > 0) && (doResetAfter == true)) {
                        for (int ii = 0; ii < hbaList.length; ii++) {
                            // Only the last queued reset asks for a refresh: with three adapters
                            // in the list the first two pass false and the third passes true.
                            if ((ii + 1) == hbaList.length) {
                                refreshAfter = true;
                            }

                            resetHBA(op.getFullHost(), hbaList[ii], refreshAfter, exitAfter);
                        }
                    }

                }
            }
            else {
                showSaveHBAAllError();
            }

            return;
        }

        if (src.getClass() == GetBootInfoOperation.class) {
            GetBootInfoOperation op = (GetBootInfoOperation)src;
            // Boot-info results mark the host's GUI as needing a refresh and then redraw it.
            op.getFullHost().setGUIRefreshNeeded();
            op.getFullHost().refreshGuiforHost();
            return;
        }

        if (src.getClass() == ResetHBAOperation.class) {
            // refresh regardless of the reset status
            refresh();
            return;
        }

        if (src.getClass() == DownloadOperation.class) {
            Trace.traceAt(Trace.LEVEL_TRACE, "DownLoad Operation Complete");
            DownloadOperation op = (DownloadOperation)src;
            HBA thisHba = op.getHBA();
            FullHost thisHost = op.getFullHost();

            // Both outcomes name the host, the adapter's iSCSI name and its alias and go through
            // the non-blocking dialog helper.
            if (op.getStatus() != 0) {
                showMessageDialogWithSyncLater(getMainWindow(),
                        op.getErrorMessage() +
                        "\nHost:          " + thisHost.getHost().getHostName() +
                        "\nAdapter Name:  " + thisHba.getNodeInfo().getiSCSIName() +
                        "\nAdapter Alias: " + thisHba.getHBA_Level_Alias(),
                        iSCSIConstants.getMsgString("iscsi.fwdownload_error"),
                        JOptionPane.ERROR_MESSAGE);
            }
            else {
                showMessageDialogWithSyncLater(getMainWindow(),
                        "Download Successful\n" +
                        "Host:          " + thisHost.getHost().getHostName() +
                        "\nAdapter Name:  " + thisHba.getNodeInfo().getiSCSIName() +
                        "\nAdapter Alias: " + thisHba.getHBA_Level_Alias(),
                        "Download Status",
                        JOptionPane.INFORMATION_MESSAGE);
            }

            op.removeListener(this);
            return;
        }

        if (src.getClass() == CreateLocalHostOperation.class) {
            CreateLocalHostOperation op = (CreateLocalHostOperation)src;

            // The created host is only stored; nothing else reacts to it here.
            m_Host = op.getHost();
            return;
        }

        if (src.getClass() == SaveBIOSOnlyOperation.class) {
            SaveBIOSOnlyOperation op = (SaveBIOSOnlyOperation)src;
            HBA thisHba = op.getHBA();
            FullHost thisHost = thisHba.getHost().getFullHost();

            // Only failures are reported; the wording switches to FCode when the adapter's boot
            // info reports FCode.
            if (op.getStatus() != 0) {
                String thisMessage = (thisHba.getBootInfo().isFCode() ?
                        iSCSIConstants.getMsgString("iscsi.FCODEsave_error_msg") :
                        iSCSIConstants.getMsgString("iscsi.BIOSsave_error_msg"));
                showMessageDialogWithSyncLater(getMainWindow(),
                        thisMessage + "\nHost:          " + thisHost.getHost().getHostName() +
                        "\nAdapter Name:  " + thisHba.getNodeInfo().getiSCSIName() +
                        "\nAdapter Alias: " + thisHba.getHBA_Level_Alias(),
                        iSCSIConstants.getMsgString("iscsi.BootCodeSave_error"),
                        JOptionPane.ERROR_MESSAGE);
            }
            return;
        }

    }

    //--------------------------------------------------------

    public static IscsiTreeControl instance() {
        // The first call runs the constructor, which performs the display checks that can exit the
        // process and starts the timers; later calls return the same object.
        if (m_Instance == null) {
            m_Instance = new IscsiTreeControl();
        }

        return (m_Instance);
    }


    public static boolean isInstanceAvailable() {
        // Lets callers test for the controller without triggering its construction and the display
        // checks.
        boolean returnValue = false;


        if (m_Instance != null) {
            returnValue = true;
        }

        return (returnValue);
    }

    public int showConfirmDialogWithSyncWait(Component windowComponent, Object messageObject, String title) {
        // Defaults to a YES/NO question.
        return showConfirmDialogWithSyncWait(windowComponent, messageObject, title, JOptionPane.YES_NO_OPTION);
    }


    /**
     * Synchronized on this controller. On the event thread the dialog is shown directly; elsewhere
     * the caller blocks in invokeAndWait until the user answers and the selection is copied back.
     * A type equal to WARNING_MESSAGE shows a plain message and returns OK_OPTION; -1 comes back
     * if anything throws, including an interrupted wait.
     */
    public synchronized int showConfirmDialogWithSyncWait(Component windowComponent, Object messageObject, String title, int optionPaneType) {
        int selection = -1;

        try {
            if (SwingUtilities.isEventDispatchThread()) {

                if (optionPaneType == JOptionPane.WARNING_MESSAGE) {
                    JOptionPane.showMessageDialog(windowComponent, messageObject, title, optionPaneType);
                    // no selection is possible, report OK
                    selection = JOptionPane.OK_OPTION;
                }
                else if (optionPaneType == JOptionPane.YES_NO_CANCEL_OPTION) {
                    selection = JOptionPane.showConfirmDialog(windowComponent, messageObject, title, optionPaneType);
                }
                else if (optionPaneType == JOptionPane.YES_NO_OPTION) {
                    selection = JOptionPane.showConfirmDialog(windowComponent, messageObject, title, optionPaneType);
                }
                else {
                    selection = JOptionPane.showConfirmDialog(windowComponent, messageObject, title, optionPaneType);
                }
            }
            else {
                ShowConfirmDialogRunnable confirm = new ShowConfirmDialogRunnable(windowComponent, messageObject, title, optionPaneType);
                SwingUtilities.invokeAndWait(confirm);
                selection = confirm.getSelection();
            }
        }

        catch (Exception e) {
            Trace.warn("Error in FullHost.showMessageDialogWithSync - " + e.getMessage());
        }
        return selection;
    }


    public void showMessageDialogWithSyncWait(Component windowComponent, Object messageObject, String title, int typeMessage) {
        // Off the event thread the caller blocks until the dialog is dismissed. The message object
        // must be a String, because the trace line casts it before showing; a failed cast goes to
        // the catch and no dialog appears.
        synchronized (m_syncWaitObject) {
            try {
                String threadName = Thread.currentThread().getName();
                Trace.warn("\n\nshowMessageDialogWithSyncLater, Message=" + ((String)messageObject) + "\nThread=\"" + threadName + "\"\n\n");

                if (SwingUtilities.isEventDispatchThread()) {
                    Trace.traceAt(Trace.LEVEL_COM, "Start Show Message ON EVENT THREAD");
                    showMessageDialog(windowComponent, messageObject, title, typeMessage);
                    Trace.traceAt(Trace.LEVEL_COM, "Finished with Show Message ON EVENT THREAD");
                }
                else {
                    SwingUtilities.invokeAndWait(new ShowMessageDialogRunnable(windowComponent, messageObject, title, typeMessage));
                }

            }

            catch (Exception e) {
                Trace.warn("Error in FullHost.showMessageDialogWithSync - " + e.getMessage());
            }
        }
    }

    public void showMessageDialogWithSyncLater(Component windowComponent, Object messageObject, String title, int typeMessage) {
        // Non-blocking counterpart: off the event thread the dialog is queued and the caller
        // returns at once, so the lock only orders the queuing, not the dialogs. Any message
        // object works, as it is traced through toString.
        synchronized (m_syncLaterObject) {
            try {
                String threadName = Thread.currentThread().getName();
                Trace.warn("\n\nshowMessageDialogWithSyncLater, Message=" + messageObject.toString() + "\nThread=\"" + threadName + "\"\n\n");

                if (SwingUtilities.isEventDispatchThread()) {
                    Trace.traceAt(Trace.LEVEL_COM, "Start Show Message ON EVENT THREAD");
                    showMessageDialog(windowComponent, messageObject, title, typeMessage);
                    Trace.traceAt(Trace.LEVEL_COM, "Finished with Show Message ON EVENT THREAD");
                }
                else {
                    SwingUtilities.invokeLater(new ShowMessageDialogRunnable(windowComponent, messageObject, title, typeMessage));
                }
            }

            catch (Exception e) {
                Trace.warn("Error in IscsiTreeControl.showMessageDialogWithSyncLater - " + e.getMessage());
            }
        }
    }


    public void updateHBATabsInvokeLater(FullHost rhost) {
        // Shares the lock with showMessageDialogWithSyncLater; a null host does nothing, and
        // whether the tabs change is decided by the main window's current-host test.
        synchronized (m_syncLaterObject) {
            try {

                if (rhost != null) {
                    String threadName = Thread.currentThread().getName();

                    Trace.warn("\n\nupdateHBATabsInvokeLater, Host=" + rhost.getHost().getHostName() + "\nThread=\"" + threadName + "\"\n\n");

                    if (SwingUtilities.isEventDispatchThread()) {
                        Trace.traceAt(Trace.LEVEL_COM, "Start update tabs ON EVENT THREAD");
                        m_MainWindow.updateHBATabsIfCurrentHost(rhost);
                        Trace.traceAt(Trace.LEVEL_COM, "Finished with update tabs  ON EVENT THREAD");
                    }
                    else {
                        SwingUtilities.invokeLater(new updateHBATabsRunnable(rhost));
                    }
                }
            }

            catch (Exception e) {
                Trace.warn("Error in IscsiTreeControl.showMessageDialogWithSyncLater - " + e.getMessage());
            }
        }
    }


    private void showMessageDialog(Component windowComponent, Object messageObject, String title, int typeMessage) {
        // Shows the dialog immediately on the calling thread and blocks until dismissed, so
        // callers must already be on the event thread.
        JOptionPane.showMessageDialog(windowComponent, messageObject, title, typeMessage);
    }

    public String[] checkForUpdates(String currentVersionString) {
        // Queries update information from the default location (null path) and returns the patch
        // version list; returns null if the query or the list lookup throws.
        String[] versions = null;

        try {
            m_Update.queryApplicationUpdateWebInformation(null);
            versions = m_Update.getPatchVersions();
        }


        catch (Exception e) {
            Trace.warn("Error in IscsiTreeControl.checkForUpdates(): " + e.getMessage());
            e.printStackTrace();
        }
        return versions;
    }

    public String[] checkForUpdates(String pathToLookup, String currentVersionString) {
        // Same as the one-argument form but with an explicit lookup path passed to the update
        // helper.
        String[] versions = null;

        try {
            m_Update.queryApplicationUpdateWebInformation(pathToLookup);
            versions = m_Update.getPatchVersions();
        }
        catch (Exception e) {
            Trace.warn("Error in [] IscsiTreeControl.checkForUpdates(): " + e.getMessage());
            e.printStackTrace();
        }
        return versions;
    }


    public int compareVersion(String currentVersionString, String latestAvailableVersionString) {
        // Compares the latest available version against the current one and returns that
        // comparison; if either string cannot be parsed, 0 is returned, the same value as for
        // equal versions.
        int compareValue = 0;

        try {
            VersionNumber currentVersion = new VersionNumber(currentVersionString);
            VersionNumber latestAvailableVersion = new VersionNumber(latestAvailableVersionString);

            compareValue = latestAvailableVersion.compareVersionNumber(currentVersion);
        }
        catch (Exception e) {
            Trace.warn("Error in IscsiTreeControl.compareVersion(): " + e.getMessage());
            e.printStackTrace();
        }

        return compareValue;
    }

    public String downloadPatch(String VersionString) {
        // Returns the empty string when the download throws, so callers cannot tell that from an
        // empty result.
        String patch = "";

        try {
            patch = m_Update.downloadPatch(VersionString);
        }

        catch (Exception e) {
            Trace.warn("Error in IscsiTreeControl.downloadPatch(): " + e.getMessage());
            e.printStackTrace();
        }
        return patch;
    }


    public boolean update(String absolutePatchPathString) {
        // Returns false when applying the patch throws, as well as when the helper itself reports
        // failure.
        boolean status = false;

        try {
            status = m_Update.updatePatch(absolutePatchPathString);
        }
        catch (Exception e) {
            Trace.warn("Error in IscsiTreeControl.update(): " + e.getMessage());
            e.printStackTrace();
        }

        return status;
    }


    public WebUpdatesPatchInfo getPatchInfo(String thisVersion) {
        // Returns null when the lookup throws.
        WebUpdatesPatchInfo thisPatchInfo = null;

        try {
            thisPatchInfo = m_Update.getPatchInfo(thisVersion);
        }
        catch (Exception e) {
            Trace.warn("Error in IscsiTreeControl.getPatchInfo(): " + e.getMessage());
            e.printStackTrace();
        }

        return thisPatchInfo;
    }

    public void startup() {
        // Only starts the alarm server thread and returns before the server exists.
        startAlarmServer();
    }

    public void startAlarmServer() {
        // The server is built on its own thread; this catch covers only failures in creating or
        // starting that thread, while construction errors are reported inside
        // StartAlarmServerThread.
        try {
            Trace.traceAt(Trace.LEVEL_TRACE, "Starting iSCSI Alarm Server Start Thread ...");
            StartAlarmServerThread alarmSvr = new StartAlarmServerThread();
            alarmSvr.start();
        }
        catch (Exception alarmSvcError) {
            Trace.warn("Unable to register Alarm Server");
            alarmSvcError.printStackTrace();
            showMessageDialogWithSyncLater(MainFrame.instance(),
                    "Initialization of the Alarm Server Failed", "Initialization Failure", JOptionPane.ERROR_MESSAGE);
        }
    }

    public AlarmServer getAlarmServer() {
        return m_AlarmServer;
    }


    public JTree getTree() {
        // Re-reads the tree from the main window while holding the current tree's monitor, then
        // returns the field.
        synchronized (m_HostTree) {
            m_HostTree = m_MainWindow.getTree();
        }

        return (m_HostTree);
    }

    public String getTreeName() {
        return (APP_TREE_TAB_NAME);
    }

    public String getApplicationTitle() {
        return (m_MainWindow.getAppTitle());
    }

    public JToolBar getToolBar() {
        return (m_MainWindow.getToolBar());
    }

    public JMenuBar getMenuBar() {
        return (m_MainWindow.getAppMenuBar());
    }

    public JComponent getStatusBar() {
        return (m_MainWindow.getStatusBar());
    }

    public void setTarget(JSplitPane jsp) {
        m_MainWindow.setTarget(jsp);
    }

    public void updateTarget() {
        // Asks the main window to redisplay the target with its flag set to true.
        m_MainWindow.updateDisplayTarget(true);
    }


    public void shutdown() {
        // Clears warning suppression, lets the main window exit, stops the blink and status-flash
        // timers and shuts down the connection registry.
        m_disableSave_FW_Warnings = false;

        m_MainWindow.exitApp();

        m_BlinkTimer.stop();
        m_StatusBlinkTimer.stop();

        m_Connections.shutdown();
    }

    public void setShutdownReady(boolean isReady) {
        m_ShutDownReady = isReady;
    }

    public boolean isShutdownReady() {
        return m_ShutDownReady;
    }

    public CommandInterpreter getCommandInterpreter() {
        return this;
    }

    public boolean processCommand(String command) {
        // Splits on spaces with empty tokens dropped, e.g. "-h  name" gives two arguments, so no
        // argument can contain a space; the result is always true.
        StringTokenizer st = new StringTokenizer(command, " ", false);
        String[] args = new String[st.countTokens()];

        int index = 0;

        while (st.hasMoreTokens()) {
            args[index++] = st.nextToken();
        }

        setCommandLine(new CommandLine(args));

        return true;
    }

    public void setCommandLine(CommandLine cmd) {
        // A group parameter names a file listing one host per line and a host parameter names a
        // single host; each host not already connected is created through the host factory, and
        // the main frame is brought to the front.
        boolean bFound = false;

        if (cmd.isGroupSpecified()) {
            m_bCommandlineSpecified = true;

            File file = new File(cmd.getParam());

            try {
                Trace.traceAt(Trace.LEVEL_TRACE, "The File Name is: " + file.getName());
                // A missing, non-regular or unreadable file is only traced; the user sees no
                // dialog.
                if (file.exists() && file.isFile() && file.canRead()) {
                    // Attempt to open file resource for reading
                    try {
                        RandomAccessFile randFile = new RandomAccessFile(file, "r");
                        randFile.seek(0);
                        String data = randFile.readLine();
                        StringBuffer buffer = null;

                        if (data != null) {
                            buffer = new StringBuffer(data.trim());
                        }
                        else {
                            buffer = new StringBuffer("");
                        }
                        // Reading stops at end of file or at the first line that is empty after
                        // trimming, so hosts listed after a blank line are never read.
                        while (buffer.length() != 0) {
                            bFound = m_Connections.existsConnected(buffer.toString());
                            if (!bFound) {
                                iHostFactory.createHost(buffer.toString(), false);
                            }
                            data = randFile.readLine();
                            if (data != null) {
                                buffer = new StringBuffer(data.trim());
                            }
                            else {
                                buffer = new StringBuffer("");
                            }
                        }

                        randFile.close();
                        MainFrame.instance().toFront();
                    }
                    catch (Exception ex) {
                        // A read error shows a generic dialog; hosts created from earlier lines
                        // stay created.
                        Trace.warn("File I/O exception:  " + ex.toString() + ".");
                        // The exception message is not meaninful to the user
                        // Output something indicating that there are problems reading the
                        // file.
                        showMessageDialog(MainFrame.instance(),
                                iSCSIConstants.getMsgString("iscsi.application.cmd_line.file_io_error"),
                                iSCSIConstants.getMsgString("iscsi.application.cmd_line.commandline_error"),
                                JOptionPane.ERROR_MESSAGE);
                    }
                }
                else {
                    Trace.warn(" Error: Invalid file " + file.getName());
                }
            }
            catch (Exception ex) {
                Trace.warn("Unable to open selected file '" + file.getName() + "'.");
            }
        }
        else if (cmd.isHostSpecified()) {
            m_bCommandlineSpecified = true;
            bFound = m_Connections.existsConnected(cmd.getParam());
            if (!bFound) {
                iHostFactory.createHost(cmd.getParam(), false);
            }
            // Restore the window and bring it to the front
            if (MainFrame.instance().getState() == Frame.ICONIFIED) {
                // Only the single-host path restores an iconified frame before bringing it to the
                // front.
                MainFrame.instance().setState(Frame.NORMAL);
            }

            MainFrame.instance().toFront();
        }
        else {
            Trace.traceAt(Trace.LEVEL_LOW, "No command line parameters specified.");
        }
    }

    /**
     * Marks the host for pinging, builds its tree node (flagged when the host is an iProtoHost),
     * registers node and host in both lookup maps, updates the host display and inserts the node
     * through AddHostRunnable on the event thread. When called off the event thread, the tree lock
     * is released before the queued insert runs.
     */
    public void hostConnected(FullHost rhost) {
        iSCSITreeNode m_HostNode = null;
        Host host = rhost.getHost();
        rhost.setPing(true);

        Trace.traceAt(Trace.LEVEL_LOW, "In MainFrame.hostConnected");
        Trace.traceAt(Trace.LEVEL_COM, "New Host connected:  " + host.getHostName() + ".");

        boolean protoHost = false; // Not Proto

        synchronized (m_HostTree) {
            int iscsiTreeNodeTypeOffset = 0;
            if (rhost instanceof iProtoHost) {
                protoHost = true;
            }

            m_HostNode = new iSCSITreeNode(host.getHostName(), rhost, 1, protoHost);

            // The maps are filled before the node is inserted, so hostDisconnected can find the
            // node through get_ObjectToNodeHash even while the insert is still queued.
            m_MainWindow.put_NodeToObjectHash(m_HostNode, rhost);
            m_MainWindow.put_ObjectToNodeHash(rhost, m_HostNode);

            // Update the Host Display
            m_MainWindow.updateHost(host, true);
            Runnable addHost = new AddHostRunnable(m_HostNode);

            if (SwingUtilities.isEventDispatchThread()) {
                addHost.run();
            }
            else {
                try {
                    SwingUtilities.invokeLater(addHost);
                }
                catch (Exception ex) {
                    Trace.warn("Skipped Host Add for Host:  " + host.getHostName() + ".  Exception:  " + ex.toString() + ".");
                }
            }
        }
        host = null;
        Trace.traceAt(Trace.LEVEL_LOW, "Out MainFrame.hostConnected");
    }

    // if set wait for save to true, then you will wait for save
    public boolean get_waitForSave() {
        return (m_waitForSave);
    }

    // call this function if you want to wait for a save to complete
    public void set_waitForSave(boolean wait) {
        m_waitForSave = wait;
    }

    /**
     * Teardown order: check for unsaved settings, remove the node under the tree lock, close an
     * interface-0 host, clear tabs and maps, stop the poll and operation threads and the RPC host,
     * then move the host from the connected to the deleted list and drop it from the repository.
     * With no mapped node nothing is done; an exception is traced and the remaining steps are
     * skipped.
     */
    public void hostDisconnected(FullHost rhost) {
        try {
            Host host = rhost.getHost();

            System.out.println("Trying to disconnect Host:  " + host + ".");
            iSCSITreeNode node = (iSCSITreeNode)m_MainWindow.get_ObjectToNodeHash(rhost);

            Trace.traceAt(Trace.LEVEL_COM, "Found Host Node:  " + node + ".");
            if (node != null) {
                // prompt/confirm for "unsaved" settings
                boolean waitForSave = get_waitForSave();

                // Runs first, while the node and everything below it are still in the tree and the
                // maps.
                m_MainWindow.checkAllHBASaved(node, waitForSave);

                synchronized (m_HostTree) {
                    DefaultTreeModel treeModel = (DefaultTreeModel)m_MainWindow.getTree().getModel();
                    FullHost selectedFHost = getIscsiWindow().getSelectedFullHost();

                    if (rhost == selectedFHost && node != null) {
                        m_HostTree.collapsePath(new TreePath(node.getPath()));
                    }

                    // The node is removed only if it has a parent; a node whose insert is still
                    // queued has none.
                    if (node.getParent() != null) {
                        treeModel.removeNodeFromParent(node);
                    }

                    m_HostTree.scrollPathToVisible(new TreePath(((iSCSITreeNode)treeModel.getRoot()).getPath()));
                    m_HostTree.updateUI();
                }

                if ((rhost != null) && (rhost.getActiveInterface() == 0)) {
                    rhost.closeLocalHost();
                }

                // Clearing the node's tab set empties all its panels before the maps forget the
                // node.
                JTabbedPane panelSet = (JTabbedPane)m_MainWindow.remove_NodeToTabHash(node);

                if (panelSet != null) {
                    panelSet.removeAll();
                }

                m_MainWindow.clearHostNode(host, node, true);
                m_MainWindow.remove_NodeToObjectHash(node);
                node.removeAllChildren();
                node.setObject(null);
                m_MainWindow.remove_ObjectToNodeHash(rhost);
                node = null;

                // Polling and operation threads stop before the RPC host, so no new request starts
                // after the connection is stopped.
                rhost.stopPollThread();

                rhost.stopOperThread();

                if ((rhost != null) && (rhost.getRpcHost() != null)) {
                    rhost.getRpcHost().stop();
                }

                if (rhost != null) {
                    Trace.traceAt(Trace.LEVEL_COM, "Removing Connection.");
                    m_Connections.removeConnected(rhost);
                    Trace.traceAt(Trace.LEVEL_COM, "Added To The Deleted Host.");
                    m_Connections.addDeleted(rhost);
                }

                FullHostRepository.getInstance().removeFullHost(rhost);
            }
            rhost = null;
            host = null;
            node = null;
            System.gc();
        }
        catch (Exception ex) {
            Trace.warn("Error in IscsiTreeControl.disconnectHost() - " + ex.getMessage());
            ex.printStackTrace();
        }
    }

    public static String getiSCSIApplicationVersion() {
        return ISCSI_APPLICATION_VERSION_ID;
    }


    /**
     * Inserts a host node while keeping siblings sorted by name: the index is that of the first
     * child whose name is not less than the new one, or the child count when none is. E.g. with
     * "alpha" and "gamma", "beta" goes to index 1 and "zeta" to index 2; String.compareTo is
     * case-sensitive, so "Zeta" sorts before "alpha".
     */
    private class AddHostRunnable implements Runnable {
        private iSCSITreeNode m_HostNode = null;

        public AddHostRunnable(iSCSITreeNode hostNode) {
            m_HostNode = hostNode;
        }

        public void run() {
            Trace.traceAt(Trace.LEVEL_TRACE, "in AddHostRunnable.run");

            if (m_HostNode != null) {
                DefaultMutableTreeNode root = (DefaultMutableTreeNode)getTree().getModel().getRoot();
                int iIndex = 0;
                iSCSITreeNode hostNode = null;
                // keep host nodes sorted by name
                for (int i = 0; i < root.getChildCount(); i++) {
                    hostNode = (iSCSITreeNode)root.getChildAt(i);
                    String hostName = hostNode.toString();
                    String newHostName = m_HostNode.toString();
                    if (newHostName.compareTo(hostName) <= 0) {
                        iIndex = i;
                        break;
                    }
                    iIndex++;
                }

                DefaultTreeModel treeModel = (DefaultTreeModel)m_MainWindow.getTree().getModel();

                treeModel.insertNodeInto(m_HostNode, root, iIndex);

                TreePath path = new TreePath(m_HostNode.getPath());

                // The new node is always expanded, whether or not it is selected below.
                m_HostTree.expandPath(path);

                // The node is selected and its tab panel shown only when the main frame title
                // contains one of several fixed application names; otherwise it is just inserted
                // and expanded.
                if ((MainFrame.instance().getTitle().indexOf(SkinConstants.getString("iscsi.main.application.name", "SANsurfer iSCSI HBA Manager ")) != -1)
                    || (MainFrame.instance().getTitle().indexOf("SANblade") != -1)
                    || (MainFrame.instance().getTitle().indexOf("RenneMex Management Suite") != -1)
                    || (MainFrame.instance().getTitle().indexOf("SANsurfer HBA Manager iX") != -1)
                    || (MainFrame.instance().getTitle().indexOf("SANsurfer Control iX") != -1)
                    || (MainFrame.instance().getTitle().indexOf("IBM FAStT") != -1)) {
                    // Show New ISCSI tab Panel -
                    m_MainWindow.setTabPanel(m_HostNode, false);
                    m_HostTree.setSelectionPath(path);
                    m_HostTree.scrollPathToVisible(path);
                }
            }
            else {
                Trace.warn("Trying to add an Invalid Host Tree Node!");
            }

            Trace.traceAt(Trace.LEVEL_TRACE, "out AddHostRunnable.run");
        }
    }


    /**
     * On each tick walks every node depth-first: host nodes always take the current toggle,
     * adapter-group and port nodes take it only while their adapter (the first in the group's
     * list) has new alarms and are switched off otherwise; then the tree repaints and the toggle
     * flips, so flagged nodes alternate each tick.
     */
    private class NodeAnimator implements ActionListener {
        private boolean m_Toggle = false;

        public void actionPerformed(ActionEvent e) {
            iSCSITreeNode root = (iSCSITreeNode)m_HostTree.getModel().getRoot();

            if (root != null) {
                for (Enumeration enumer = root.depthFirstEnumeration(); enumer.hasMoreElements();) {
                    iSCSITreeNode node = (iSCSITreeNode)enumer.nextElement();

                    if (node.getType() == iSCSITreeNode.HBA_NODE) {
                        SuperHBA superHBA = (SuperHBA)node.getObject();

                        HBA adap = null;
                        if (superHBA != null) {
                            HBA[] hbaList = superHBA.getHBAList();

                            if ((hbaList != null) && (hbaList.length > 0)) {
                                adap = hbaList[0];
                            }
                            if (adap != null && adap.newAlarmsExist()) {
                                node.setToggle(m_Toggle);
                            }
                            else if (node.isToggle()) {
                                node.setToggle(false);
                            }
                        }
                    }
                    if (node.getType() == iSCSITreeNode.PORT_NODE) {
                        HBA adap = (HBA)node.getObject();
                        if (adap.newAlarmsExist()) {
                            node.setToggle(m_Toggle);
                        }
                        else if (node.isToggle()) {
                            node.setToggle(false);
                        }
                    }
                    if (node.getType() == iSCSITreeNode.HOST_NODE) {
                        // Host
                        node.setToggle(m_Toggle);
                    }
                }
                m_HostTree.repaint();
                m_Toggle = !m_Toggle;
            }
        }
    }

    // We Need a Timed Status Bar Update
    private class StatusFlash implements ActionListener {
        /**
         * Every 750 ms, for a selected adapter group or port whose adapter has operation text or
         * is resetting, alternates between the status text followed by separator and operation
         * text and an empty status bar; otherwise it rewrites the plain status text. The toggle
         * flips on every tick that has a selected node.
         */
        private boolean m_StatusToggle = false;
        private String m_DisplaySeparator = iSCSIConstants.getExtString("iscsi.main.status.text_oper_separator");

        public void actionPerformed(ActionEvent e) {
            try {
                iSCSITreeNode currentNode = m_MainWindow.getSelectedNode();

                if (currentNode == null) {
                    return;
                }

                if ((currentNode.getType() == iSCSITreeNode.HBA_NODE) || (currentNode.getType() == iSCSITreeNode.PORT_NODE)) {
                    HBA adap = null;
                    if (currentNode.getType() == iSCSITreeNode.HBA_NODE) {
                        SuperHBA superHBA = (SuperHBA)currentNode.getObject();

                        if (superHBA != null) {
                            adap = superHBA.getPrimaryHBA(); // OK to use Primary
                        }

                    }
                    else {
                        adap = (HBA)currentNode.getObject();  // Main Card
                    }

                    if (adap != null) {
                        String operationState = null;
                        // While the group is resetting, the adapter's state string is shown
                        // instead of its operation text.
                        boolean resetting = (adap.getSuperHBA().isResetting());
                        if ((adap.getOperationStateStr().length() > 0)
                        || resetting) {
                            if (m_StatusToggle) {

                                if (resetting) {
                                    operationState = adap.getStateString();
                                }
                                else {
                                    operationState = adap.getOperationStateStr();
                                }

                                m_MainWindow.setStatusBarText(m_MainWindow.getStatusBarText(), m_DisplaySeparator + operationState);
                            }
                            else {
                                m_MainWindow.setStatusBarText("");
                            }
                        }
                        else {
                            m_MainWindow.setStatusBarText(m_MainWindow.getStatusBarText());
                        }
                    }
                }
                m_StatusToggle = !m_StatusToggle;
            }
            catch (Exception ex) {
                Trace.warn("Error in IscsiTreeControl.StatusFlash.actionPerformed() - " + ex.getMessage());
                ex.printStackTrace();
            }
        }
    }

    /*
     * Triggers a poll of each host whose polling interval has elapsed.
     */
    private class HostPing implements ActionListener {
        /**
         * Elapsed seconds, advanced by DEFAULT_PING_SLEEP on each tick and wrapped to 0 at
         * MAX_COUNT so it stays inside int range.
         */
        public int m_pingCount = 0;
        public final int MAX_COUNT = 2000000000;

        public HostPing() {
        }

        public void actionPerformed(ActionEvent e) {
            m_pingCount += DEFAULT_PING_SLEEP;
            if (m_pingCount >= MAX_COUNT) {
                m_pingCount = 0;
            }

            iSCSITreeNode root = (iSCSITreeNode)m_HostTree.getModel().getRoot();

            if (root != null) {
                for (Enumeration enumer = root.depthFirstEnumeration(); enumer.hasMoreElements();) {
                    iSCSITreeNode node = (iSCSITreeNode)enumer.nextElement();

                    if (node.getType() == iSCSITreeNode.HOST_NODE) {
                        FullHost rhost = (FullHost)node.getObject();
                        int interval = rhost.getHostPollingInterval();
                        // A host polls on ticks where the count is a multiple of its interval:
                        // with a 5-second tick and a 15-second interval it polls at 15, 30 and 45;
                        // with a 7-second interval only at 35 and 70. Intervals of 0 or less
                        // disable polling, and after the wrap to 0 the schedule starts over.
                        if (interval > 0 && m_pingCount % rhost.getHostPollingInterval() == 0) {
                            // Skipped are hosts already refreshing, hosts off interface 0 whose
                            // RPC connection is inactive, and hosts busy with an operation.
                            if (!rhost.getHostRefreshInProgress()) {
                                if ((rhost.getActiveInterface() == 0)
                                    || rhost.getRpcHost().isRpcConnectionActive()){
                                    if (!rhost.getHost().isHostBusyWithOperation()) {
                                        rhost.triggerHostPoll();
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    // Starts the alarm server off the calling thread
    private class StartAlarmServerThread extends Thread {
        /**
         * Runs the alarm server construction on its own thread so startup does not wait for it.
         */
        public StartAlarmServerThread() {
        }

        public void run() {
            // Only RPCError is caught: on that the user gets a queued error dialog and
            // m_AlarmServer stays null.
            try {
                Trace.traceAt(Trace.LEVEL_TRACE, "Starting iSCSI Alarm Server...");
                m_AlarmServer = new AlarmServer();
                Trace.traceAt(Trace.LEVEL_TRACE, "Done Attempting to Start iSCSI Alarm Server...");
            }
            catch (RPCError rpc) {
                Trace.warn("Unable to register Alarm Server, exiting!");
                rpc.printStackTrace();
                showMessageDialogWithSyncLater(MainFrame.instance(),
                        "Initialization of the Alarm Server Failed", "Initialization Failure",  JOptionPane.ERROR_MESSAGE);
            }
        }
    }

    // action event for handling about button action event
    public class CloseAction extends AbstractAction {
        /**
         * Hides and disposes the dialog it was built with; about() binds it to the OK button.
         */
        private JDialog m_Dialog;

        public CloseAction(JDialog dialog) {
            m_Dialog = dialog;
        }

        public void actionPerformed(ActionEvent e) {
            m_Dialog.setVisible(false);
            m_Dialog.dispose();
        }
    }

    // for setting busy without synchronization

    private class setBusyRunnable implements Runnable {
        /**
         * Carries the busy flag so that setBusy_non_sync can be handed to the event thread.
         */
        private boolean m_busy;

        public setBusyRunnable(boolean busy) {
            m_busy = busy;
        }

        public void run() {
            Trace.traceAt(Trace.LEVEL_COM, "Start set Busy with Thread Sync");
            setBusy_non_sync(m_busy);
            Trace.traceAt(Trace.LEVEL_COM, "Finished with set Busy with Thread Sync");
        }
    }

    // show Message dialog without synchronization

    private class ShowMessageDialogRunnable implements Runnable {
        /**
         * Carries the dialog arguments so a non-event thread can hand the dialog to invokeLater or
         * invokeAndWait.
         */
        private Component m_WindowComponent = null;
        private Object m_MessageObject = null;
        private String m_Title = null;
        private int m_TypeMessage;

        public ShowMessageDialogRunnable(Component windowComponent, Object messageObject, String title, int typeMessage) {
            m_WindowComponent = windowComponent;
            m_MessageObject = messageObject;
            m_Title = title;
            m_TypeMessage = typeMessage;
        }

        public void run() {
            Trace.traceAt(Trace.LEVEL_COM, "Start Show Message with Thread Sync");
            showMessageDialog(m_WindowComponent, m_MessageObject, m_Title, m_TypeMessage);
            Trace.traceAt(Trace.LEVEL_COM, "Finished with Show Message with Thread Sync");
        }
    }


    // showRefreshError - show RefreshError without synchronization

    private class ShowRefreshErrorRunnable implements Runnable {
        /**
         * Carries the error text so showRefreshError can queue the dialog with invokeLater.
         */
        private String m_errorMessage = "";

        public ShowRefreshErrorRunnable(String errorMessage) {
            m_errorMessage = errorMessage;
        }

        public void run() {
            Trace.traceAt(Trace.LEVEL_COM, "Start Show Refresh Error with Thread Sync");
            showRefreshError_non_sync(m_errorMessage);
            Trace.traceAt(Trace.LEVEL_COM, "Finished with Refresh Error with Thread Sync");
        }
    }

    // show Confirm dialog without synchronization

    private class ShowConfirmDialogRunnable implements Runnable {
        /**
         * Written on the event thread, starting at -1; showConfirmDialogWithSyncWait reads the
         * selection only after invokeAndWait has returned.
         */
        private Component m_WindowComponent = null;
        private Object m_MessageObject = null;
        private String m_Title = null;
        private int m_selection = -1;
        private int m_OptionPaneType = JOptionPane.YES_NO_OPTION;

        public ShowConfirmDialogRunnable(Component windowComponent, Object messageObject, String title, int optionPaneType) {
            m_WindowComponent = windowComponent;
            m_MessageObject = messageObject;
            m_Title = title;
            m_OptionPaneType = optionPaneType;
        }

        public void run() {
            Trace.traceAt(Trace.LEVEL_COM, "Start show Confirm Dialog with Thread Sync");
            if (m_OptionPaneType == JOptionPane.WARNING_MESSAGE) {
                JOptionPane.showMessageDialog(m_WindowComponent, m_MessageObject, m_Title, m_OptionPaneType);
                // no selection is possible, report OK
                m_selection = JOptionPane.OK_OPTION;
            }
            else {
                m_selection = JOptionPane.showConfirmDialog(m_WindowComponent, m_MessageObject, m_Title, m_OptionPaneType);
            }
            Trace.traceAt(Trace.LEVEL_COM, "Finished with show Confirm Dialog with Thread Sync");
        }

        public int getSelection() {
            return m_selection;
        }
    }

    // Update HBA Tabs

    private class updateHBATabsRunnable implements Runnable {
        /**
         * Carries the host so updateHBATabsInvokeLater can queue the tab update with invokeLater.
         */
        private FullHost m_RHost;

        public updateHBATabsRunnable(FullHost rhost) {
            m_RHost = rhost;
        }

        public void run() {
            Trace.traceAt(Trace.LEVEL_COM, "Start Update HBA Tabs with Thread Sync");
            m_MainWindow.updateHBATabsIfCurrentHost(m_RHost);
            Trace.traceAt(Trace.LEVEL_COM, "Finished Update HBA Tabs with Thread Sync");
        }
    }
}
