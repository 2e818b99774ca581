package com.rennemex.qms.fabric.wizards.config;

import com.rennemex.device.fcfabric.DNSInfo;
import com.rennemex.device.fcfabric.DeviceUtilities;
import com.rennemex.device.fcfabric.FCPort;
import com.rennemex.device.fcfabric.FabricUtilities;
import com.rennemex.device.fcfabric.FeatureSet;
import com.rennemex.device.fcfabric.FwVersion;
import com.rennemex.device.fcfabric.IPInfo;
import com.rennemex.device.fcfabric.Sanbox2;
import com.rennemex.device.fcfabric.Thunder;
import com.rennemex.device.fcfabric.Updater;
import com.rennemex.device.fcfabric.archiver.Sanbox2Archiver;
import com.rennemex.device.fcfabric.archiver.events.ArchiverEvent;
import com.rennemex.device.fcfabric.archiver.events.ArchiverEventListener;
import com.rennemex.device.fcfabric.event.ChassisEvent;
import com.rennemex.device.fcfabric.event.ChassisEventListener;
import com.rennemex.device.fcfabric.event.GuiError;
import com.rennemex.device.fcfabric.util.UtilMsgSml;
import com.rennemex.device.fcfabric.zoning.Sanbox2Zones;
import com.rennemex.device.fcfabric.zoning.Zone;
import com.rennemex.device.fcfabric.zoning.ZoneFileParser;
import com.rennemex.device.fcfabric.zoning.ZoneSet;
import com.rennemex.device.fcfabric.zoning.Zones;
import com.rennemex.qms.fabric.FabricTreeControl;
import com.rennemex.qms.fabric.GuiTreeControl;
import com.rennemex.qms.fabric.VendorProperties;
import com.rennemex.qms.fabric.wizards.ButtonPanel;
import com.rennemex.qms.fabric.wizards.ButtonPanelFactory;
import com.rennemex.qms.fabric.wizards.Page;
import com.rennemex.qms.fabric.wizards.QWizard;
import com.rennemex.qms.fabric.wizards.WizardPanel;
import com.rennemex.ui.FilePasswordDialog;
import com.rennemex.ui.QMultiLineLabel;
import com.rennemex.ui.QUIUtils;
import com.rennemex.util.CertificateChecker;
import com.rennemex.util.Invoker;
import com.rennemex.util.IpAddress;
import com.rennemex.util.JDocument;
import com.rennemex.util.Md5Crypt;
import com.rennemex.util.QHelpUtilities;
import com.rennemex.util.StringUtilities;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.event.WindowEvent;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.UnknownHostException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingConstants;

import org.jdom.output.XMLOutputter;
import org.w3c.dom.Document;

public class ConfigWizard extends QWizard implements ChassisEventListener
  , ArchiverEventListener
  , ZoneFileParser
{
  //########################################################
  //           WIZARD CONSTANTS
  //########################################################

  /** 
   * Wizard constants
   */

  public static final String title = 
          FabricTreeControl.getResource("CfgWiz.title") + " - " +
          VendorProperties.getFrameTitle();

  public final static int DEF_DOMAIN_ID = 97;
  public final static int DEF_DOMAIN_ID_MCDATA = 1;
  public final static int DEF_DOMAIN_LOCK = 1;
  public final static String DEF_SWITCH_NAME = "FCSwitch_" + DEF_DOMAIN_ID;
  public final static int DEF_IP4_NET_DISCOVERY = 0;
  public final static int DEF_IP6_NET_DISCOVERY = 0;

  // Text field margins
  public final static Insets TF_MARGIN = new Insets(1, 4, 1, 4);

  // Maximum number of settings changed
  public final static int MAX_CHANGE_COUNT = 17;

  // Possition of major steps
  public final static int INTRO_STEP = 0;
  public final static int SELECT_FUNCTION_STEP = 1;
  
  /**
   * These are computed once, when the class loads. In the lite or QuickTools wizard the
   * select-function step is missing, so each later step moves up by one. They must line up with
   * createWizardStepsList. For example, in lite mode the list is overview 0, auto connect 1,
   * configure 2, commit 3 and finished 4.
   */
  public final static int AUTO_CONNECT_STEP = 
          (isCfgWizLt() || DeviceUtilities.isQuickTools()) ? 1 : 2;
  
  public final static int CONFIGURE_STEP = 
          (isCfgWizLt() || DeviceUtilities.isQuickTools()) ? 2 : 3;
  
  public final static int COMMIT_CHANGES_STEP = 
          (isCfgWizLt() || DeviceUtilities.isQuickTools()) ? 3 : 4;
  
  public final static int FINISHED_STEP = 
          (isCfgWizLt() || DeviceUtilities.isQuickTools()) ? 4 : 5;

  // Possition of steps
  public final static int INTRO_IDX = 0;
  /**
   * These indexes must match the order in which createWizardPageList adds the pages.
   */
  public final static int SELECT_MODE_IDX = 1;
  public final static int SELECT_FUNCTION_IDX = 2;
  public final static int TEMP_IP_ADDR_IDX = 3;
  public final static int LOGIN_IDX = 4;
  public final static int CYCLE_POWER_IDX = 5;
  public final static int AUTO_CONNECT_IDX = 6;
  public final static int CHOOSE_ARCHIVE_IDX = 7;
  public final static int CHOOSE_ZONING_IDX = 8;
  public final static int DOMAIN_ID_IDX = 9;
  public final static int PORT_CONFIG_IDX = 10;
  public final static int SWITCH_NAME_IDX = 11;
  public final static int NETWORK_CONFIG_IDX = 12;
  public final static int DATE_TIME_IDX = 13;
  public final static int ADMIN_PASSWD_IDX = 14;
  public final static int IP_RECOVERY_IDX = 15;
  public final static int COMMIT_CHANGES_IDX = 16;
  public final static int APPLY_STATUS_IDX = 17;
  public final static int CONNECT_DEVS_IDX = 18;
  public final static int FINISHED_IDX = 19;

  /* Wizard Modes */
  public final static int FIRST_SWITCH = 0;
  public final static int ADD_SWITCH = 1;
  public final static int RESTORE_SWITCH = 2;
  public final static int IP_RECOVERY = 3;

  /* State machine */
  public final static int IDLE = 0;
  public final static int RESET_FACTORY = 1;
  public final static int REQ_ADMIN = 2;
  public final static int EDIT_CONFIG = 3;
  public final static int SET_DATE = 4;
  public final static int SET_NAME = 5;
  public final static int SWITCH_CONFIG = 6;
  public final static int DOMAIN_LOCK = 7;
  public final static int PORT_CONFIG = 8;
  public final static int SAVE_CONFIG = 9;
  public final static int OB_SEC_ENABLE = 10;
  public final static int SET_PASSWORD = 11;
  public final static int IP_CONFIG = 12;
  public final static int ACT_CHANGES = 13;
  public final static int APPLY_TEMPLATE = 14;
  public final static int CANCELING = 15;
  public final static int CANCELED_CLEAN = 16;
  public final static int FINISHED_CLEAN = 17;
  public final static int ACT_CONFIG = 18;
  public final static int CANCELED_UNCLEAN = 19;
  public final static int FINISHED_RESET = 20;
  public final static int CANCELED_RESET = 21;
  public final static int RESETTING = 22;
  public final static int FINISHED_UNCLEAN = 23;
  public final static int RELEASE_TMP_IP = 24;
  public final static int WAIT_FOR_CALM = 25;
  public final static int REREADING_INFO = 26;
  public final static int ZONING_CONFIG = 27;
  public final static int ZONESET_ACTIVATE = 28;
  public final static int SET_TIME_ZONE = 29;
  public final static int WAIT_AFTER_RESTORE = 30;
  public final static int THUNDER_BLADE_UPDATE = 31;

  //##################################################################
  //        WIZARD MEMBERS
  //##################################################################

  protected volatile int state;                      // wizard's state
  private int[] ignorelist;                 // events to ignore
  private IPInfo tmpIpInfo;                 // temp ip address info
  private DNSInfo tmpDnsInfo;                 // temp dns info
  private boolean isTmpIpv6;
  private int configOption;                 // options affecting switch config
  private boolean customMode;               // configuration modes
  private boolean changesMade;              // Were changes made?

  private boolean needArchive;              // Should we archive the switch?

  private String archiveFile;               // Archive file to read/write
  private Vector updaters = new Vector();                   // List of reset updaters
  private boolean updateGood;               // Are updates running smoothly?
  private boolean returnedToNormal;         // has the switch gone to normal?
  private int nonePings;                    // number of null pings received
  private final static int MIN_NONE_PINGS = 2;
  private final static int WAIT_FOR_CALM_TIMEOUT = 20000;
  Timer timer;
  private TimerTask waitForCalm;
  private boolean stopWaiting;              // are we supposed to break the wait?
  private Invoker invoker;                  // for queueing tasks to do

  // The switch we are working with
  private Sanbox2 theSwitch;                // which switch are we 
                                            // associated with?
  private Sanbox2Archiver archiver;

  // Switch Configuration choices
  private int mergeMode = 0;
  private String switchName = DEF_SWITCH_NAME;
  private int domainId = DEF_DOMAIN_ID;
  private int domainLock = DEF_DOMAIN_LOCK;
  private IPInfo ipInfo;
  private DNSInfo dnsInfo;
  private String password;
  private String loginPassword;
  private String dateTime;
  private String timeZone;
  private boolean wsDateTime = true; // machine's date/time used
  private int rscn = 3;
  private int rscnsToApply;
  private boolean rscnSuccess;
  private ZoningOption zoningOpt;
  private ZoneSet zoneSet;


  // Switch archive choice
  private boolean templateFlag;             // True if template applied
  private String templateFile;              // Template file to read
  private int templateDomainId;             // template's domain ID
  private Document template;               // xml document from archive file

  // Dialogs
  private MessageBox msgBox;
  private CancelDialog cancelDlg;

  // Archiving
  private volatile boolean archivingSwitch;

  // Certificate Checker
  private CertificateChecker certChecker;
  
  // Wait for port status response
  private volatile boolean waitForPortInfo = false;
  
  //#########################################################
  //                     CONSTRUCTORS
  //#########################################################

  /**
   * Constructor - builds the configuration wizard pages.<p>
   */
  public ConfigWizard(Frame frame, CertificateChecker certChecker) {

    super(frame, title, (Sanbox2)null);
    this.certChecker = certChecker;
  
      leftPanel.setFontSize(8);
      rightPanel.setPreferredSize(new Dimension(480,500));
      leftPanel.setPreferredSize(new Dimension(220,500));
    
    initWizard();
    navigator = new ConfigNavigator(this, pageList, rightPanel, bottomPanel,
                                    leftPanel);
    setContextHelpFile(QHelpUtilities.getResource("QDialog.configWizardHelp"));
    // Initialize
    pack();
    QUIUtils.center(this);
    msgBox = new MessageBox(this);
  }

  //#########################################################
  //         IMPLEMENT ABSTRACT METHODS
  //#########################################################

  /**
   * Builds the properties, steps and pages of the wizard.
   */
  public void initWizard() {

    // Create the construction elements needed for the wizard
    // Properties, panel content, wizard control buttons and steps
    properties = createWizardProperties();
    stepsList = createWizardStepsList();

    // Create the list of panels for the wizard
    // Each panel is bundled together with its related button settings
    if(pageList == null || pageList.size() == 0)
      pageList = createWizardPageList();

    // Initialize the left and the right panel with the neccessary information
    // for its content and settings.

    // Default settings for the wizard in the left panel
    leftPanel.setWizardStepsList(stepsList);

    rightPanel.setPageList(pageList);
    bottomPanel.setPageList(pageList);
    navigator.setPageList(pageList);
  }

  public Properties createWizardProperties() {
    Properties p = new Properties();
    return(p);
  }

  public Vector createWizardPageList() {

    //----------------------------------------------------
    // Use createDefaultButtonPanel() to get a default 
    // button configuration. The button constants
    // define the buttons that will be turned on and the
    // logic that governs there behavior
    //----------------------------------------------------

    Vector pageList = new Vector();

   
 // INTRODUCTION PAGE
    ButtonPanel bp = ButtonPanelFactory.createDefaultButtonPanel();
    bp.backButton.setEnabled(false);
    String title = FabricTreeControl.getResource("CfgWiz.overviewTtl");
    pageList.add(new Page(title, new IntroPanel(this,theSwitch), bp,
      3, INTRO_IDX, INTRO_STEP));

    // CHOOSE EXPRESS OR CUSTOM
    bp = ButtonPanelFactory.createDefaultButtonPanel();
    title = FabricTreeControl.getResource("CfgWiz.selectModeTtl");
    pageList.add(new Page(title, new SelectModePanel(this,theSwitch), bp,
      3, SELECT_MODE_IDX, SELECT_FUNCTION_STEP));

    // CHOOSE FIRST_SWITCH, ADD_SWITCH, RESTORE_SWITCH OR IP_RECOVERY FUNCTION
    title = FabricTreeControl.getResource("CfgWiz.selectFunction");
    pageList.add(new Page(title, new SelectFunctionPanel(this,theSwitch),  
      ButtonPanelFactory.createDefaultButtonPanel(),
      3, SELECT_FUNCTION_IDX, SELECT_FUNCTION_STEP));

    // ENTER TEMPORARY IP ADDRESS
    title = FabricTreeControl.getResource("CfgWiz.tempIpAddr");
    bp = ButtonPanelFactory.createProgressButtonPanel();
    pageList.add(new Page(title, new TempIPAddrPanel(this,theSwitch), bp,
                          3, TEMP_IP_ADDR_IDX, 
                          AUTO_CONNECT_STEP));

    // LOGIN TO OPEN SWITCH
    title = FabricTreeControl.getResource("CfgWiz.loginTtl");
    bp = ButtonPanelFactory.createProgressButtonPanel();
    bp.nextButton.setEnabled(true);
    bp.backButton.setEnabled(true);
    pageList.add(new Page(title, new LoginPanel(this,theSwitch), bp,
                          5, LOGIN_IDX, 
                          AUTO_CONNECT_STEP));

    // ASK USER TO CYCLE POWER AND ENTER VALID IP OR PRESS A
    // BUTTON ASKING US TO CONSTANTLY PING THE ADDRESS
    title = FabricTreeControl.getResource("CfgWiz.cyclePowerTtl");
    bp = ButtonPanelFactory.createProgressButtonPanel();
    bp.backButton.setEnabled(true);
    bp.nextButton.setEnabled(true);
    pageList.add(new Page(title, new CyclePowerPanel(this,theSwitch), bp,
                          5, CYCLE_POWER_IDX, 
                          AUTO_CONNECT_STEP));

    // AUTO CONNECT TO THE NETWORK
    title = FabricTreeControl.getResource("CfgWiz.autoConnect");
    bp = ButtonPanelFactory.createProgressButtonPanel();
    bp.backButton.setEnabled(true);
    pageList.add(new Page(title, new AutoConnectPanel(this,theSwitch,certChecker), bp,
                          5, AUTO_CONNECT_IDX, 
                          AUTO_CONNECT_STEP));

    // CHOOSE THE ARCHIVE FILE TO READ
    title = FabricTreeControl.getResource("CfgWiz.chooseArchiveTtl");
    bp = ButtonPanelFactory.createProgressButtonPanel();
    pageList.add(new Page(title, new ChooseArchivePanel(this,theSwitch), bp,
                          3, CHOOSE_ARCHIVE_IDX, 
                          CONFIGURE_STEP));

    // ZONING CONFIGURATION or "USE EXISTING ZONING"
    title = FabricTreeControl.getResource("CfgWiz.zoningTtl");
    bp = ButtonPanelFactory.createDefaultButtonPanel();
    pageList.add(new Page(title, new ZoningConfigPanel(this, theSwitch), bp,
                          3, CHOOSE_ZONING_IDX,
                          CONFIGURE_STEP));

    // CONFIGURE DOMAIN ID, MERGE MODE AND DOMAIN LOCK
    title = FabricTreeControl.getResource("CfgWiz.domainIdTtl");
    bp = ButtonPanelFactory.createDefaultButtonPanel();
    pageList.add(new Page(title, new DomainIdPanel(this,theSwitch), bp,
                          3, DOMAIN_ID_IDX, CONFIGURE_STEP));

    // DISABLE PORTS INCLUDING ENABLE F_PORT DEVICES TO AUTOMATICALLY LOGIN
    title = FabricTreeControl.getResource("CfgWiz.portConfigTtl");
    bp = ButtonPanelFactory.createDefaultButtonPanel();
    pageList.add(new Page(title, new PortConfigPanel(this,theSwitch), bp,
                          3, PORT_CONFIG_IDX, CONFIGURE_STEP));

    // CHANGE THE SWITCH NAME
    title = FabricTreeControl.getResource("CfgWiz.switchNameTtl");
    bp = ButtonPanelFactory.createDefaultButtonPanel();
    pageList.add(new Page(title, new SwitchNamePanel(this,theSwitch), bp,
                          3, SWITCH_NAME_IDX, CONFIGURE_STEP));

    // SET NETWORK CONFIGURATION
    title = FabricTreeControl.getResource("CfgWiz.networkCfgTtl");
    bp = ButtonPanelFactory.createDefaultButtonPanel();
    pageList.add(new Page(title, new NetworkConfigPanel(this,theSwitch), bp,
                          3, NETWORK_CONFIG_IDX, 
                          CONFIGURE_STEP));

    // SET DATE AND TIME
    title = FabricTreeControl.getResource("CfgWiz.dateTimeTtl");
    bp = ButtonPanelFactory.createDefaultButtonPanel();
    pageList.add(new Page(title, new DateTimePanel(this,theSwitch), bp,
                          3, DATE_TIME_IDX, CONFIGURE_STEP));

    // SET THE ADMIN PASSWORD
    title = FabricTreeControl.getResource("CfgWiz.adminPasswordTtl");
    bp = ButtonPanelFactory.createDefaultButtonPanel();
    pageList.add(new Page(title, new AdminPasswordPanel(this,theSwitch), bp,
                          3, ADMIN_PASSWD_IDX, 
                          CONFIGURE_STEP));

    // SET IP RECOVERY MODE
    title = FabricTreeControl.getResource("CfgWiz.ipRecoveryTitle");
    bp = ButtonPanelFactory.createProgressButtonPanel();
    pageList.add(new Page(title, new IPRecoveryPanel(this,theSwitch), bp,
                          5, IP_RECOVERY_IDX, 
                          CONFIGURE_STEP));

    // DISPLAY SUMMARY OF ALL CONFIGURATION DETAILS AND GIVE OPPORTUNITY
    // TO CANCEL OR COMMIT CHANGES
    title = FabricTreeControl.getResource("CfgWiz.commitChanges");
    bp = ButtonPanelFactory.createProgressButtonPanel();
    pageList.add(new Page(title, new CommitChangesPanel(this,theSwitch), bp,
                          4, COMMIT_CHANGES_IDX, 
                          COMMIT_CHANGES_STEP));

    // COMMITTING CHANGES
    title = FabricTreeControl.getResource("CfgWiz.applyStatusTtl");
    bp = ButtonPanelFactory.createConfirmationButtonPanel();
    bp.cancelButton.setEnabled(false);
    bp.cancelButton.setVisible(false); // cancel button doesn't make sense?
    bp.backButton.setEnabled(false);   // back button doesn't make sense?
    bp.finishButton.setText(FabricTreeControl.getResource("Wizard.next"));
    bp.finishButton.setIcon(ButtonPanelFactory.NEXT_ICON);
    bp.finishButton.setHorizontalTextPosition(SwingConstants.LEADING);
    pageList.add(new Page(title, new ApplyStatusPanel(this,theSwitch), bp,
                              5, APPLY_STATUS_IDX, 
                              COMMIT_CHANGES_STEP));

    // CONNECT DEVICES
    title = FabricTreeControl.getResource("CfgWiz.connectDevsTtl");
    bp = ButtonPanelFactory.createConfirmationButtonPanel();
    bp.cancelButton.setEnabled(false);
    bp.cancelButton.setVisible(false);
    bp.backButton.setEnabled(false);
    pageList.add(new Page(title, new ConnectDevicesPanel(this,theSwitch), bp,
                          6, CONNECT_DEVS_IDX, FINISHED_STEP));

    // FINISHED SUMMARY PANEL
    title = FabricTreeControl.getResource("CfgWiz.finishedTtl");
    bp = ButtonPanelFactory.createSummaryButtonPanel();
    pageList.add(new Page(title, new FinishedPanel(this,theSwitch), bp,
                          6, FINISHED_IDX, FINISHED_STEP));

    return(pageList);
  }

  public String[] createWizardStepsList() {
    ArrayList steps = new ArrayList();

    steps.add(FabricTreeControl.getResource("CfgWiz.overviewStep"));

    // Only this entry depends on the lite check. This keeps the list positions matching the *_STEP
    // constants.
    if(!isCfgWizLt()) {
      steps.add(FabricTreeControl.getResource("CfgWiz.selectFunctionStep"));
    }

    steps.add(FabricTreeControl.getResource("CfgWiz.autoConnectStep"));
    steps.add(FabricTreeControl.getResource("CfgWiz.configureStep"));
    steps.add(FabricTreeControl.getResource("CfgWiz.commitChangesStep"));
    steps.add(FabricTreeControl.getResource("CfgWiz.finishedStep"));

    return (String [])steps.toArray(new String[steps.size()]);
  }

  /**
   * reset wizard for new pass thru
   */
  public void resetWizard() {

    // A new Invoker and Timer are created on every pass, because exit disposes of the old ones.
    setState(IDLE);

    // Reset our variables
    theSwitch = null;
    resetIgnoreList();
    invoker = new Invoker();
    timer = new Timer();
    // The archive flag, template, zoning and date/time choices go back to their defaults for each
    // pass.
    needArchive(false); // assume no switch archiving until proven otherwise
    setTemplateFlag(false);
    setZoningOpt(null);
    wsDateTime(true);
  }

  private void resetIgnoreList() {
    // event types that are not tracked while the wizard rereads the switch
    int [] ignore = {
      309, 200, 350, 388, 405, 232, 285, 219,
      389, 424, 221, 377, 245, 286, 515,
    };

    ignorelist = ignore;
  }

  public int getConfigOption() { 
    // Express mode, and so the whole lite wizard, always configures as a first switch. This means
    // IP_RECOVERY is reachable only in custom mode.
    if(inExpressMode()) return FIRST_SWITCH;

    return configOption;
  }
  public void setConfigOption(int opt) { configOption = opt; }
  public void setCustomMode() { customMode = true; }
  public void setExpressMode() { customMode = false; }
  public boolean inExpressMode() { 
      return isCfgWizLt() ? true : !customMode; 
  }
  public boolean changesMade() { return changesMade; }
  public void changesMade(boolean f) { changesMade = f; }

  public void setTmpIpInfo(IPInfo ipInfo) { tmpIpInfo = ipInfo; }
  public IPInfo getTmpIpInfo() { return tmpIpInfo; }
  public void setSwitchName(String str) { switchName = str; }
  public String getSwitchName() { return switchName; }
  public void setRscn(int rscn) { this.rscn = rscn; }

  private void setState(int whichState) {
    this.state = whichState;
  }

  public int getRscn() { return rscn; }
  public void setDomainIdInfo(int id, int lock) { 
    domainId = id; 
    domainLock = lock;
  }
  public void setTemplateDomainId(int id) { templateDomainId = id; }
  public int getTemplateDomainId() { return templateDomainId; }
  public int getDomainId() { return domainId; }
  public int getDomainLock() { return domainLock; }
  public void setMergeMode(int mergeMode) { this.mergeMode = mergeMode; }
  public int getMergeMode() { return mergeMode; }
  public void setIpInfo(IPInfo ipInfo) { this.ipInfo = ipInfo; }
  public IPInfo getIpInfo() { return ipInfo; }
  public void setDateTime(String str) { dateTime = str; }
  public String getDateTime() { return dateTime; }
  public void setTimeZone(String str) { timeZone = str; }
  public String getTimeZone() { return timeZone; }
  public void wsDateTime(boolean wsDateTime) {this.wsDateTime = wsDateTime; }
  public boolean wsDateTime() { return wsDateTime; }
  public void setPassword(String str) { password = str; }
  public ZoningOption getZoningOpt() { return zoningOpt; }

  public void setLoginPassword(String str) { loginPassword = str; }
  public String getLoginPassword() { return loginPassword; }
  public int getState() { return state; }
  public void setZoningOpt(ZoningOption zoningOption) { 
          this.zoningOpt = zoningOption; 
  }
  
  public String getPassword() { return password; }
  public void invokeLater(Runnable r) { invoker.invokeLater(r); }

  //=========================================================
  /**
   * request to cancel wizard
   */
  public void cancel() {

    if(state == CANCELING ||
       state == CANCELED_CLEAN ||
       state == CANCELED_UNCLEAN ||
       state == CANCELED_RESET) return;  // we've already been canceled

    setState(CANCELING);

    WizardPanel cpnl = (WizardPanel)(navigator.getCurrentPage().getPanel());
    boolean alive = false;

    // On the auto-connect page, an address may already be assigned before theSwitch is set. In
    // that case the full cancel dialog is still needed.
    if(cpnl instanceof AutoConnectPanel)
      alive = ((AutoConnectPanel)cpnl).addrAssigned();

    if(theSwitch == null && alive == false) { // we haven't found a switch yet
        // there's no switch set, nothing to do
        setState(CANCELED_CLEAN);
        exit();
        return;
    }

    if(cancelDlg == null) { // cancel dialog not found
      cancelDlg = new CancelDialog(this, theSwitch);
      cancelDlg.cancel();
      
      // The outcome depends on whether the cancel dialog got the switch back to normal.
      state = cancelDlg.isSwitchReturnedToNormal() ? 
              CANCELED_CLEAN : CANCELED_UNCLEAN;
      cancelDlg = null;
      exit();
    }
  }

  //=========================================================
  /**
   * Start the wizard
   */
  public void start() {

    resetWizard();
    super.start();
  }

  //=========================================================
  /**
   * Close the wizard
   */
  public void close() {
    exit();
  }

  /**
   * This drops the switch and stops the invoker and timer and sets them to null. start must run
   * resetWizard before the wizard is used again.
   */
  private void exit() {
    // terminate communication with switch
    if(theSwitch != null) {
      theSwitch.removeChassisEventListener(this);
      if(theSwitch.getComAgent() != null)
        theSwitch.getComAgent().die();
      
      theSwitch = null;
    }
    invoker.dispose(false);
    invoker = null;
    timer.cancel();
    timer = null;
    setVisible(false);
  }

  public void saveSwitch(Sanbox2 swtch) {

      theSwitch = swtch;
    swtch.addChassisEventListener(this);
    // The session timer is turned off while the wizard works. releaseTmpIpAddr turns it back on.
    swtch.applySessionTimer(false);
    swtch.registerForSwitchPingOnly(true);

    archiver = theSwitch.getArchiver();
    archiver.addListener(this);

    // Adding unsupported feature events to be ignored
    Vector ignoreList = new Vector();
    FeatureSet fs = swtch.getFeatureSet();
    if (!fs.getSecurityFeature()) {
      ignoreList.add(new Integer(391));
      ignoreList.add(new Integer(386));
      ignoreList.add(new Integer(389));
    }         
    
    //Radius not supported
    if (!fs.getRadiusFeature()) {
      ignoreList.add(new Integer(401));
    }
    
    //FDMI not supported
    if (!fs.getFDMIFeature()) {
        ignoreList.add(new Integer(382));
        ignoreList.add(new Integer(388));
        ignoreList.add(new Integer(384));
    }
    
    if(!fs.getNTPFeature()) {
      ignoreList.add(new Integer(413));
    }
    
    //Disco/Nickname not supported
    if (!fs.getNicknameFeature()) {
      ignoreList.add(new Integer(446));     
    }
    
    //ICC not supported
    if (!fs.getICCFeature()) {
      ignoreList.add(new Integer(515));
    }
    
    //Call home not supported
    if (!fs.getCallHomeFeature()) {
      ignoreList.add(new Integer(517));
    }

    //Transparent routing not supported
    if (!fs.getTransparentRouterFeature()) {
      ignoreList.add(new Integer(548));
    }
    
    // Merge the unsupported events into the sorted ignore list
    int[] old = ignorelist;
    ignorelist = new int[old.length + ignoreList.size()];
    System.arraycopy(old, 0, ignorelist, 0, old.length);
    int counter = ignoreList.size();
    for(int i=0; i<counter; i++) {
        ignorelist[old.length + i] = 
                ((Integer)(ignoreList.get(i))).intValue();
    }
    Arrays.sort(ignorelist);
  }
  
  public Sanbox2 getTheSwitch() {
    return theSwitch;
  }
  //=========================================================
  /**
   * Implement ArchiverEventListener
   *
   * @param evt - event that occured
   */
  public void receiveEvent(ArchiverEvent evt) {

      WizardPanel cpnl = (WizardPanel)(navigator.getCurrentPage().getPanel());

    String str = null;

    if(evt.getEventType() == 9506) { // restore committed

      if(state == APPLY_TEMPLATE) {

        if(cpnl instanceof ApplyStatusPanel) {
          str = FabricTreeControl.getResource("CfgWiz.applyTemplate");
          ((ApplyStatusPanel)cpnl).updateStatus(evt.isSuccessful(), str);
          // Activation makes the switch send 236. In APPLY_TEMPLATE state that starts the wait
          // before the wizard's own settings are applied.
          theSwitch.activateConfig(true);
        }
      }
    } else if(evt.getEventType() == 9515) { // password validated

      if(state == APPLY_TEMPLATE && cpnl instanceof ApplyStatusPanel) {
        if(evt.getErrorType() != null && 
           evt.getErrorType().getError() == 109) { // invalid password

          JOptionPane.showMessageDialog(this, 
                              FabricTreeControl.getResource(
                                                  "CfgWiz.invalidPasswordMsg"),
                                FabricTreeControl.getResource(
                                                "CfgWiz.invalidPassword"), 
                                JOptionPane.ERROR_MESSAGE);
          // The template is applied again, which asks for the file password again. This repeats
          // until the password is accepted or the user cancels the dialog.
          applyTemplate();
        }
      }
    }
  }

  //=========================================================
  /**
   * Implement ChassisEventListener<p>
   * 
   * During configuration procees we come here to process events.<p>
   * Some events take more than one state to complete their task so 
   * one event may generate several other events to complete the 
   * configuration in the switch.  Its easy to get confused with what
   * state we are currently in and what we should do next,  so take your 
   * time and understand what is happenning.<p>
   *
   * @param evt - event for us to process
   */
  public void receiveEvent(ChassisEvent evt) {

      // Every chassis event comes through here, on whichever thread delivers it, including the
      // watchdog timer's thread. Each step below starts one switch request and sets the state that
      // the reply's case checks for. A reply that arrives in any other state is dropped. The
      // normal chain is 238, 237, then 351 (skipped when NTP is on), 433, then 254 and 331 in
      // custom mode, 231, then 298 once per port, 235, 411, 370, then 242 and 247 when zoning is
      // set, 202, 236, 434, optionally 467, then the reread, and finally 422.
      WizardPanel cpnl = (WizardPanel)(navigator.getCurrentPage().getPanel());
    String str = null;

    // check for updates and intercept events
    if(!updaters.isEmpty()) {

      // Check error status and ignore error if is insufficient privilege
      if (!evt.isSuccessful() &&  
          evt.getValue() instanceof UtilMsgSml) {
          
          UtilMsgSml msg = (UtilMsgSml)evt.getValue();
          int responses = msg.getNumberOfResponses();
          for (int i=0; i<responses; i++) {
            // On this error the same attribute is requested again and the method returns before
            // the event id is removed. The id therefore stays pending and is counted when the
            // retry answers.
            if (msg.getResponse(i).getErrorCode() == 365) {
                // Reissue the request
                theSwitch.getAttr(evt.getEventType()).update();
                // Do not handle any later because we're not done yet
                return;
            }
          }
        } 
      
      if(cpnl instanceof AutoConnectPanel)
        ((AutoConnectPanel)cpnl).showProgress();

      // The id is wrapped in an Integer so that Vector.remove(Object) removes it by value. Passing
      // a plain int would call remove(int) and drop an element by index instead.
      if(updaters.remove(new Integer(evt.getEventType())) && 
         Arrays.binarySearch(ignorelist, evt.getEventType()) < 0) {
        
        // Port info arrived, updateSwitch may stop waiting
        if (evt.getEventType() == 269) {
            waitForPortInfo = false;
        }
        int e;
        // Errors 2, 3 and 4 do not count as a failed reread. Any other error clears updateGood for
        // the whole pass.
        if(!evt.isSuccessful() && 
           ((e=evt.getErrorType().getError()) != 2 &&  
             e != 4 &&
             e != 3)) {
          FabricUtilities.logMessage("Update Failed - evt=" + 
            evt.getEventType() + " #" + 
            Integer.toHexString(evt.getErrorType().getError()) + " " + 
            GuiTreeControl.translateErrorType(evt.getErrorType()));
          updateGood = false;
        }
      }

      // The last reply has arrived. From here the wizard either archives the switch or releases
      // the temporary address. On the AutoConnectPanel it only reports the result.
      if(updaters.isEmpty()) {  // last update is complete

        theSwitch.unlockAddress();
        // if status panel, set change successful, else done
        if(cpnl instanceof AutoConnectPanel)
          ((AutoConnectPanel)cpnl).updatesComplete(updateGood);
        else if(cpnl instanceof ApplyStatusPanel) {
          str = FabricTreeControl.getResource("CfgWiz.rereadSwInfo");
          ((ApplyStatusPanel)cpnl).updateStatus(updateGood, str);

          if(needArchive()) { // user wants the switch archived/regd

            // The switch is archived only if there were no errors
            if(!((ApplyStatusPanel)cpnl).areErrors()) {

                doArchiveSwitch();
            } else {
              str = FabricTreeControl.getResource("CfgWiz.skipArch");
              ((ApplyStatusPanel)cpnl).updateStatus(true, str);

              // must release the temporary IP address for switch
              // that is to remain at manufacturing address
              releaseTmpIpAddr();
            }
          } else { // no archiving required
            releaseTmpIpAddr();
          }
        }
        return;
      }
    }

    // Apart from the reread above, configuration replies are handled only while the apply-status
    // page is shown.
    if(!(cpnl instanceof ApplyStatusPanel)) return;

    switch( evt.getEventType() ) {
    case 202: // IP info applied

      if(state != IP_CONFIG) return;

      str = FabricTreeControl.getResource("CfgWiz.applyIpInfo");
      ((ApplyStatusPanel)cpnl).updateStatus(evt.isSuccessful(), str);
      setState(ACT_CHANGES);
      theSwitch.activateConfig(true);
      break;

    case 231: // domain ID applied

      if(state != SWITCH_CONFIG) return;

      str = FabricTreeControl.getResource("CfgWiz.applyDomainId");
      ((ApplyStatusPanel)cpnl).updateStatus(evt.isSuccessful(), str);
      if(shouldConfigurePorts()) {
        // we need to read the ports and connect them back to 
        // F_PORT devices
        setState(PORT_CONFIG);

        // The countdown starts at the port count, and one RSCN request is sent per port. The 298
        // case moves on when the count reaches zero.
        rscnsToApply = theSwitch.getPortCount();
        rscnSuccess = true;
        FCPort p = theSwitch.getFirstPort();
        while(p != null) {
          theSwitch.applyRscn(p.getPortNumber(), rscn) ;
          p = theSwitch.getNextPort(p);
        }
      } else {
        setState(SAVE_CONFIG);
        theSwitch.saveConfig();
      }
      break;

    case 235: // configuration saved

      if(state != SAVE_CONFIG) return;

      setState(OB_SEC_ENABLE);
      theSwitch.applyObSecurity(2, false);
      break;

    case 236: // changes activated

      // After a factory reset or a restored template, the activation only starts the wait. The
      // wizard's own settings are applied after the switch goes quiet.
      if(state == APPLY_TEMPLATE || state == RESET_FACTORY) 
      {
        setState(WAIT_AFTER_RESTORE);
        
      } else { // normal application of configuration
        if(state != ACT_CHANGES) return;

        str = FabricTreeControl.getResource("CfgWiz.activateChanges");
        ((ApplyStatusPanel)cpnl).updateStatus(evt.isSuccessful(), str);
        setState(WAIT_FOR_CALM);
      }

      // Both counters are reset before a new watchdog is scheduled, so results from an earlier
      // wait cannot end this one. The timer must be the live one created in resetWizard, because a
      // cancelled java.util.Timer rejects new tasks.
      nonePings = 0;
      stopWaiting = false;
      waitForCalm = new WatchdogTask();
      timer.schedule(waitForCalm, (long)WAIT_FOR_CALM_TIMEOUT);
      break;

    case 237: // edit config

      if(state != EDIT_CONFIG) return;

      // Retry while the switch is locked
      if(!evt.isSuccessful() && 
                  evt.getErrorType().getError() == 51) {

          // While the switch reports error 51, this waits 3 seconds on the event thread and asks
          // again. The state stays EDIT_CONFIG, so the next 237 is handled here again.
          try {
              Thread.sleep(3000);
          } catch (InterruptedException e) {
              // if thread was interrupted while sleeping wake it up and go on
          }
        theSwitch.editConfig();
        return;
      }

      if(wsDateTime) { // uses workstation's date/time
        Calendar now = Calendar.getInstance();
        // Calendar months start at 0, so March gives 2 and is sent as 3.
        dateTime = StringUtilities.formatDate(now.get(Calendar.HOUR_OF_DAY), 
                                        now.get(Calendar.MINUTE), 
                                        now.get(Calendar.DATE),
                                        now.get(Calendar.MONTH) + 1, 
                                        now.get(Calendar.YEAR));
        timeZone = TimeZone.getDefault().getID();
      }

      // Both branches end in SET_TIME_ZONE, so the 433 step always follows. When the NTP client is
      // on, only the date/time part is skipped.
      if(!theSwitch.isNTPClientEnabled()) {
          setState(SET_DATE);
          theSwitch.applyDateTime(dateTime);
      } else {
        // Cannot set date/time if ntp client enabled.  Timezone only
        str = FabricTreeControl.getResource("CfgWiz.skipDateTime");
        ((ApplyStatusPanel)cpnl).updateStatus(true, str);
        setState(SET_TIME_ZONE);
        theSwitch.applyTimeZone(timeZone);
      }
      break;

    case 238: // admin session granted

      if(state != REQ_ADMIN) return;

      setState(EDIT_CONFIG);
      theSwitch.editConfig();
      break;

    case 242: // zoning applied

      if(state != ZONING_CONFIG) return;
      
      // After the zoning is applied activate the ZoneSet
      str = FabricTreeControl.getResource("CfgWiz.applyZoning");
      ((ApplyStatusPanel)cpnl).updateStatus(evt.isSuccessful(), str);

      setState(ZONESET_ACTIVATE);
      theSwitch.applyActivateZoneSet(zoneSet);
      break;

    case 246: // reset to factory defaults

      if(state != RESET_FACTORY) return;

      str = FabricTreeControl.getResource("CfgWiz.resetFactory");
      ((ApplyStatusPanel)cpnl).updateStatus(evt.isSuccessful(), str);
      // The switch keeps the temporary address and DNS through the reset so that it can still be
      // reached.
      theSwitch.setIpInfo(tmpIpInfo);
      theSwitch.setDnsInfo(getTmpDnsInfo());
      if(getTemplateFlag()) {
        applyTemplate();
      } else {
        theSwitch.activateConfig(true);
      }
      break;

    case 247: // zone set activated

      if(state != ZONESET_ACTIVATE) return;

      str = FabricTreeControl.getResource("CfgWiz.activateZoneSet");
      ((ApplyStatusPanel)cpnl).updateStatus(evt.isSuccessful(), str);

      setState(IP_CONFIG);
      prepForApplyIpInfo();
      theSwitch.applyIpInfo(ipInfo, ipInfo, ipInfo, dnsInfo, false);
      break;

    case 252: // switch reset

      if(state != RESETTING) return;

      returnedToNormal = evt.isSuccessful();
      setState(returnedToNormal ? FINISHED_RESET : FINISHED_UNCLEAN);

      str = FabricTreeControl.getResource("CfgWiz.resetSwitch");
      ((ApplyStatusPanel)cpnl).updateStatus(evt.isSuccessful(), str);
      break;

    case 254: // switch name applied

      if(state != SET_NAME) return;

      str = FabricTreeControl.getResource("CfgWiz.applySwName");
      ((ApplyStatusPanel)cpnl).updateStatus(evt.isSuccessful(), str);
      setState(DOMAIN_LOCK);
        theSwitch.applyDomainIdLock(domainLock);
      break;

    case 298: // RSCN applied to a port

      if(state != PORT_CONFIG) return;

      rscnSuccess = rscnSuccess && evt.isSuccessful();
      rscnsToApply--;
      // The state stays PORT_CONFIG until one 298 reply has arrived for every port counted at 231
      // or 433. The save starts only after the last one.
      if(rscnsToApply == 0) { // ports are done
          str = FabricTreeControl.getResource("CfgWiz.applyRscn");
          ((ApplyStatusPanel)cpnl).updateStatus(rscnSuccess, str);

          setState(SAVE_CONFIG);
          theSwitch.saveConfig();
      }
      break;

    case 331: // domain lock applied

      if(state != DOMAIN_LOCK) return;

      str = FabricTreeControl.getResource("CfgWiz.applyDomainLock");
      ((ApplyStatusPanel)cpnl).updateStatus(evt.isSuccessful(), str);
      setState(SWITCH_CONFIG);
      // Domain IDs above 31 are replaced by 1 in merge mode 2
      if(theSwitch.getZoningConfig().getMergeMode() == 2 && domainId > 0x1F) {
        setDomainIdInfo(DEF_DOMAIN_ID_MCDATA, domainLock);

      } 

      theSwitch.applyDomainId(domainId);
      break;

    case 351: // date and time applied

      if(state != SET_DATE) return;

      str = FabricTreeControl.getResource("CfgWiz.applyDateTime");
      ((ApplyStatusPanel)cpnl).updateStatus(evt.isSuccessful(), str);
      setState(SET_TIME_ZONE);
      theSwitch.applyTimeZone(timeZone);
      break;

    case 370: // password changed

      if(state != SET_PASSWORD) return;

      str = FabricTreeControl.getResource("CfgWiz.changePassword");
      ((ApplyStatusPanel)cpnl).updateStatus(evt.isSuccessful(), str);
      // Zoning, when chosen, runs before the IP step. The 247 case then starts the IP change.
      if(zoningOpt != null) { // update zoning
          setState(ZONING_CONFIG);
          applyZoning();
      }
      else { // we're ready to go ahead and reboot switch
          setState(IP_CONFIG);
          prepForApplyIpInfo();
          theSwitch.applyIpInfo(ipInfo, ipInfo, ipInfo, dnsInfo, false);
      }
      break;

    case 411: // out of band security enabled

      if(state != OB_SEC_ENABLE) return;

      setState(SET_PASSWORD);
      theSwitch.applyChangePassword("admin",
              new String(Md5Crypt.crypt(getLoginPassword())),
              new String(Md5Crypt.crypt(password)));
      break;

    case 422: // temporary IP address released

      if(state != RELEASE_TMP_IP) return;

      // Error 4 sends the switch into a reset, which finishes in the 252 case. Any other error
      // ends unclean. No error ends clean.
      if(evt.getErrorType() != null) {
        if(evt.getErrorType().getError() == 4) {

          setState(RESETTING);
          theSwitch.reset();
          return;
        } else {
          returnedToNormal = false;
        }
      } else {
        returnedToNormal = true;
      }
      
      setState(returnedToNormal ? FINISHED_CLEAN : FINISHED_UNCLEAN);

      str = FabricTreeControl.getResource("CfgWiz.releaseTmpIp");
      ((ApplyStatusPanel)cpnl).updateStatus(evt.isSuccessful(), str);
      
      // Point the connection at the configured IPv4 address, because the switch stops answering on
      // the temporary one.
      try {
        theSwitch.getComAgent().setIpAddresses(Arrays.asList(
            new Object[] {IpAddress.getInetAddress(ipInfo.getIpV4Address())}));
      } catch (UnknownHostException exc) {
        exc.printStackTrace();
      }
      break;

    case 433: // time zone applied
        if(state != SET_TIME_ZONE) return;

        str = FabricTreeControl.getResource("CfgWiz.applyTimeZone");
        ((ApplyStatusPanel)cpnl).updateStatus(evt.isSuccessful(), str);
        // Express mode has no switch-name step. With zoning it still goes through domain lock and
        // domain ID. Without zoning it goes straight to ports or to saving.
        if(inExpressMode()) {
          if(getZoningOpt() != null) {
            setState(DOMAIN_LOCK);
            theSwitch.applyDomainIdLock(domainLock);
          } else if(shouldConfigurePorts()) {
              // we need to read the ports and connect them back to 
              // F_PORT devices
              setState(PORT_CONFIG);
              rscnsToApply = theSwitch.getPortCount();
              rscnSuccess = true;
              FCPort p = theSwitch.getFirstPort();
              while(p != null) {
                  theSwitch.applyRscn(p.getPortNumber(), rscn) ;
                  p = theSwitch.getNextPort(p);
              }
          } else {
              setState(SAVE_CONFIG);
              theSwitch.saveConfig();
          }
        } else { // Custom
          setState(SET_NAME);
          theSwitch.applyName(switchName);
        }
        break;

    case 434: // switch ping result

      if(state != WAIT_FOR_CALM && state != WAIT_AFTER_RESTORE) return;

      // The watchdog sets stopWaiting before it sends a 434 event with a null value. This skips
      // the value switch, which would fail on the null cast, and the wizard carries on as though
      // the switch were quiet.
      if(!stopWaiting) {    // not timed out
        // Only two or more "1" results in a row count as the switch being quiet. Any other value
        // resets the count. For example, 1 then 1 proceeds, but 1, 0, 1 leaves the count at 1.
        switch(((Integer)evt.getValue()).intValue()) 
        {
        case 1:                               // ip address didn't answer ping
            nonePings++;
            if(nonePings < MIN_NONE_PINGS) return;
            waitForCalm.cancel();
            break;

          default:
            nonePings = 0;
            return;
        }
      }

      // On the factory-reset or restore path, the quiet switch now gets the normal configuration
      // chain, which starts from applyChanges.
      if(state == WAIT_AFTER_RESTORE) {
          applyChanges();
          break;
      }
      if(state != REREADING_INFO) {
          if(theSwitch instanceof Thunder) {
              setState(THUNDER_BLADE_UPDATE);
              ((Thunder)theSwitch).updateThunderBlades();
              break;
          }
          // Otherwise update the switch
          setState(REREADING_INFO);
          doUpdateAll();
      }
      break;

    case 467: // Thunder blades updated

      if(state != THUNDER_BLADE_UPDATE) return;

      setState(REREADING_INFO);
      doUpdateAll();
      break;
    }
  }

  //################################################
  //     PUBLIC METHODS - FOR WIZARD PANELS
  //################################################

  /**
   * Specify whether archive file should be done
   * @param arch true if yes
   */
  public void needArchive(boolean arch) { needArchive = arch; }

  /**
   * True if archive should be done
   * @returns true if archive is required
   */
  public boolean needArchive() { return needArchive; }

  /**
   * Set archive file name
   * @param file path and file name to archive
   */
  public void setArchiveFile(String file) { archiveFile = file; }

  /**
   * Get archive file name
   */
  public String getArchiveFile() { return archiveFile; }

  /**
   * Set template file name
   * @param file path and file name of the template
   */
  public void setTemplateFile(String file) { templateFile = file; }

  /**
   * Get template file name
   */
  public String getTemplateFile() { return templateFile; }

  /**
   * Set value of flag that indicates whether someone wants
   * to apply a template file
   *
   * @param tf
   */
  public void setTemplateFlag(boolean tf) { templateFlag = tf; }

  /**
   * Return value of flag that indicates whether someone wants
   * to apply a template file
   */
  public boolean getTemplateFlag() { return templateFlag; }

  public void setTemplate(Document template) { this.template = template; }
  public Document getTemplate() { return template; }

  /**
   * setArchivingFlag: it really sets and returns a flag that is 
   * updated whenever an attempt to archive the switch begins.
   * It helps to gurantee that only one archive request gets processed
   * at any time.
   * @param state whether archive is in pending mode (or not) by caller
   */
  public void setArchivingFlag(boolean state) { archivingSwitch = state; }

  /**
   * getArchiving flag:  returns the current state of the archiving flag.
   * Please see above description for a better understanding.
   */
  public boolean getArchivingFlag() { return archivingSwitch; }

  /**
   * getChangeCount
   * returns the total number of changes to be made at this time
   */
  public int getChangeCount() { 
    // The total counts the status lines ApplyStatusPanel expects. Express gives 13 with zoning,
    // otherwise 9. Custom gives 12, plus 1 for an archive, 1 for a template and 2 for zoning, so
    // archive plus zoning makes 15. One is taken off when ports are not reconfigured, so 15
    // becomes 14. The largest custom total is 16, within MAX_CHANGE_COUNT. IP recovery gives 3, or
    // 5 with an archive.
    int changeCount = 0;

    switch(getConfigOption()) {

    case IP_RECOVERY:
      changeCount = 3 + 
          (needArchive() ? 2 : 0);
      break;

    default:
      if(inExpressMode()) {
        changeCount = getZoningOpt() != null ? 13 : 9;
      } else {
          changeCount = 12 + (needArchive() ? 1 : 0) + 
                  (getTemplateFlag() ? 1 : 0) + (getZoningOpt() != null ? 2: 0);
          FabricUtilities.logMessage("NeedArchive: " + needArchive() 
                  +"\tgetTemplateFlag: " + getTemplateFlag() 
                  + "\tgetZoningOpt: "+ getZoningOpt());
      }
      // The port configuration step is skipped when the ports are not reconfigured
          changeCount = changeCount - (shouldConfigurePorts() ? 0 : 1);
      FabricUtilities.logMessage("shouldConfigurePorts: " + shouldConfigurePorts());
      FabricUtilities.logMessage("Change count: " + changeCount);      
      break;
    }

    return changeCount;
  }

  // Determine whether the switch should reconfigure its ports
  public boolean shouldConfigurePorts() {
      
      // Ports are reconfigured only on non-Thunder switches with firmware 4.2 or later and the
      // IOSG feature. theSwitch must already be set.
      return (theSwitch instanceof Thunder || 
              !theSwitch.getFirmwareVersion().ge(FwVersion.V4_2) ||
              !theSwitch.getFeatureSet().getIOSGFeature()) ? false: true;         
         
  }
  //################################################
  //           UTILITY OPERATIONS
  //################################################


  /**
   * reset switch to factory defaults
   */
  public void resetFactory() {

    // Queued on the invoker so that the reset request does not run on the caller's thread. The 246
    // case picks up the reply.
    invokeLater( 
            new Runnable() { 
                public void run() { 
              setState(RESET_FACTORY);
              theSwitch.resetToFactoryDefaults(false);
            } });
  }
  
  private void applyZoning() {
      
      // This reads the domain ID when zoning runs, after the 331 step may have replaced it. Each
      // member name is the padded domain ID followed by the padded port number.
      String domainId = StringUtilities.padHex(getDomainId(), 2);
      
      Zones zones = new Sanbox2Zones();
      // The set is kept in the field because the 242 step activates this same zoneSet once zoning
      // is applied.
      zoneSet = zones.createZoneSet("ZS1");
      
      Map zoningOptZones = zoningOpt.getZones();
      Set keys = zoningOptZones.keySet();
      for(Iterator keyIterator = keys.iterator(); keyIterator.hasNext(); ) {
          String zoneName = (String)keyIterator.next();
          Zone zone = zones.createZone(zoneName);
          zone.setZoneType(0);
          zones.addZoneToSet(zone, zoneSet);
          // Each map value must be an int[] of port numbers. Each key becomes one zone in the set.
          int[] members = (int[])zoningOptZones.get(zoneName);
          Vector zoneMembers = new Vector(members.length);
          for(int i = 0; i < members.length; i++) {
              String port = StringUtilities.padHex(members[i], 2);
              zoneMembers.add(zones.createZoneMember(domainId+port));
          }
          zones.addZoneMembersToZone(zone, zoneMembers);
      }
      theSwitch.applyEPortZoning(zones, false);
  }
  /**
   * Apply the changes - the config wizard displays the changes in a "summary" page
   * so this saves them in the online database
   */
  public void applyChanges() {
    invokeLater(
        new Runnable() { 
          public void run() { 
              // We want to collect NTP information if it is availible
              theSwitch.updateNTP();
            // IP recovery skips the admin session and goes straight to the IP step (202). The
            // other functions start the full chain at 238.
            if(getConfigOption() == IP_RECOVERY) {
              setState(IP_CONFIG);
              theSwitch.applyIpInfo(ipInfo, ipInfo, ipInfo, dnsInfo, false);
            }
            else 
            {
              setState(REQ_ADMIN);
              theSwitch.setFcAddressAndLock(16777213);
              theSwitch.requestAdmin();

            }
          } });
  }

  private void doArchiveSwitch() {

    invokeLater( 
            new Runnable() { 
                public void run() {
            archiveSwitch();
            } });
  }

  /**
   * ArchiveSwitch - Save a switch config to disk
   */
  private void archiveSwitch() {

    // If another thread is archiving the switch, don't attempt a 
    //simultaneous archive.
    if(getArchivingFlag() == true) return;

    setArchivingFlag(true);

    WizardPanel cpnl = (WizardPanel)(navigator.getCurrentPage().getPanel());
    boolean ok = false;
    JDocument xmlDoc = new JDocument();

    String password = FabricTreeControl.getResource("CfgWiz.archivePwMsg");

    password = "";
    // A file password is asked for when the switch holds security
    // or RADIUS information
      
    if((theSwitch.getFeatureSet().getSecurityFeature()|| 
        theSwitch.getFeatureSet().getRadiusFeature()) &&
            (theSwitch.getSecurityDb().needsEncryption() ||
             theSwitch.getRadiusServerInfo().getNumberOfServers() > 0)) {
         FilePasswordDialog dialog = 
             new FilePasswordDialog(frame,
                                    DeviceUtilities.getResource("FilePasswordDialog.title"),
                                    DeviceUtilities.getResource("FilePasswordDialog.archiveMessage"));
         final String helpKey = "QDialog.archiveFilePasswordDialogHelp";
         dialog.setContextHelpFile(QHelpUtilities.getResource(helpKey));
                
         dialog.setVisible(true);
         password = dialog.getPassword();
        
     }
    try {
      archiver.archiveSwitch(theSwitch, xmlDoc, password);
      XMLOutputter output = new XMLOutputter();
      output.setNewlines(true);
      output.setIndent("    ");
      FileOutputStream out = new FileOutputStream(archiveFile);
      // The stream is closed even when writing fails.
      try {
        output.output(xmlDoc, out);
      } finally {
        out.close();
      }
      ok = true;
    } catch(IllegalArgumentException e) {
      msgBox.show(FabricTreeControl.getResource("CfgWiz.missingInfo"), 
                  JOptionPane.ERROR_MESSAGE);
    } catch(IOException e) {
      
      String msg = MessageFormat.format(FabricTreeControl.getResource(
                  "CfgWiz.errorWriting"), new Object[] { e.getMessage() });
      msgBox.show(msg, JOptionPane.ERROR_MESSAGE, 32);
    } catch(Exception e) {
      String msg = MessageFormat.format(FabricTreeControl.getResource("CfgWiz.errorWriting"), new Object[] { e.getMessage() });
      msgBox.show(msg, JOptionPane.ERROR_MESSAGE, 32);
    }

    // The temporary address is released whether the archive worked or not. ok only changes the
    // status line.
    if(cpnl instanceof ApplyStatusPanel) {
      String str = FabricTreeControl.getResource("CfgWiz.savedArchive");
      ((ApplyStatusPanel)cpnl).updateStatus(ok, str);

      releaseTmpIpAddr();
    }
    // Cleared so that a later reread finishing does not start a second archive.
    needArchive(false);
    setArchivingFlag(false);

  }

  private void releaseTmpIpAddr() {

    // The state is set before the request, so that the 422 reply passes its state check. Every
    // step in this class follows the same order.
    setState(RELEASE_TMP_IP);
    theSwitch.applySessionTimer(true);
    theSwitch.cfgWizDone();
  }

  /**
   * Reread all switch attributes on the invoker thread.
   */
  public void doUpdateAll() {

    invokeLater( 
            new Runnable() { 
                public void run() {
            updateSwitch();
            }});
  }

  /**
   * Runs on the invoker thread. It blocks that thread until port info (269) arrives, so other
   * queued tasks wait behind it.
   */
  public void updateSwitch() { // update all attributes

    updateGood = true;

    // The full list of expected replies is built before any request goes out. This way a reply
    // that comes back quickly still finds its id to remove.
    Iterator it = theSwitch.getUpdaters().iterator();
    updaters = new Vector();

        // Populate the list of updates to execute
    while(it.hasNext()) {
        int id = ((Updater)it.next()).getEvent();
        if (shouldAddToUpdateList(id)) {
          updaters.add(new Integer(id));
        }
    }

        
    // Issue updates
    it = theSwitch.getUpdaters().iterator();
    // Cleared before issuing. It is set only if the 269 updater actually passes the filter, so no
    // wait happens when port info is filtered out.
    waitForPortInfo = false;
    while(it.hasNext()) {
      Updater u = (Updater)it.next();
      if (shouldAddToUpdateList(u.getEvent())) {
        
        // Statuses are gathered separately below
        if(u.getEvent() == 449) continue;

        if (u.getEvent() == 269)
          waitForPortInfo = true;
        u.update();
      }
    }
        // statuses are gathered once the port info has arrived
        while(waitForPortInfo) 
        {
            try {
                Thread.sleep(1000);
            } catch(InterruptedException exc) 
            { } // don't bother to catch this now

        }
        theSwitch.getAttr(449).update();
    

  }
  
  private boolean shouldAddToUpdateList(int id) {
      boolean addToList = true;
      switch (id) {
              
      case 401:
      case 391:
      case 386:
      case 389:
          // Security related content not requested if not an SSL connection
          if (!theSwitch.getUtilAgent().isSslConnection()) {
              addToList = false;
          }
          break;
      case 432:
          // Only requested from firmware 5.0 on
          if (theSwitch.getFirmwareVersion().lt(FwVersion.V5_0)) {
            addToList = false;
          }
          break;    
      }
      
      // The same filter is used to build the list and to issue requests, so every request sent has
      // a matching entry in updaters. binarySearch needs ignorelist to be sorted, which saveSwitch
      // ensures.
      return addToList && Arrays.binarySearch(ignorelist, id) < 0;
  }

  private void applyTemplate() {

      invokeLater( 
          new Runnable() { 
              public void run() {
            setState(APPLY_TEMPLATE);

            // Secure token if needed
            String cryptedPassword = "";
            // A file password is requested only when the switch has the security or RADIUS feature
            // and the archiver reports error 109. Any other error is treated as a parse failure.
            if((theSwitch.getFeatureSet().getSecurityFeature()|| 
             theSwitch.getFeatureSet().getRadiusFeature())) {
                // check if the archive file has security information
                GuiError error = 
                        archiver.needsPassword(theSwitch, template);
                if(error != null) {
                    // check error code
                    if(error.getError() == 109){ // invalid password
                        FilePasswordDialog dialog = 
                            new FilePasswordDialog(frame,
                                    DeviceUtilities.getResource("FilePasswordDialog.restoreTitle"),
                                    DeviceUtilities.getResource("FilePasswordDialog.restoreMessage"));
                        final String helpKey = "QDialog.restoreFilePasswordDialogHelp";
                        dialog.setContextHelpFile(QHelpUtilities.getResource(helpKey));
                        dialog.setVisible(true);
                        // Only option 1 uses the entered password. Any other choice cancels the
                        // restore and returns, leaving the state at APPLY_TEMPLATE.
                        if(dialog.getOption() == 1) {
                            cryptedPassword = dialog.getPassword();
                        }
                        else {
                            msgBox.show(FabricTreeControl.getResource(
                                    "RestoreDialog.restoreCancelled"),
                                        JOptionPane.ERROR_MESSAGE);
                            
                            // Have the archiver cleanup
                            archiver.cancelRestoreDuringCommit(theSwitch);
                            return;
                        }
                    } else {
                        // parsing failed
                        msgBox.show(StringUtilities.formatString(FabricTreeControl.getResource(
                                "RestoreDialog.failedParsing"), new Object []{templateFile}),
                                    JOptionPane.ERROR_MESSAGE);
                        
                        // Have the archiver cleanup
                        archiver.cancelRestoreDuringCommit(theSwitch);
                        return;
                    }
                        
                }
            }       
                
            // Passed to the archiver so that it can restore switches with firmware older than 4.2.
            boolean lt42Switch = 
                theSwitch.getFirmwareVersion().lt(FwVersion.V4_2);

            try {

            archiver.restoreSwitch(theSwitch, template, false, 
                          theSwitch.getFeatureSet().getIpsecFeature(), 
                          true,
                          true,
                          true,
                          true,
                          true,
                          ConfigWizard.this,
                          theSwitch.getFeatureSet().getSecurityFeature(),
               theSwitch.getFeatureSet().getRadiusFeature(),
                theSwitch.getFeatureSet().getNicknameFeature(),
                theSwitch.getFeatureSet().getCallHomeFeature(), 
                cryptedPassword, //for secure config file
                null,
                lt42Switch);
      } catch(IOException e) {
        msgBox.show(FabricTreeControl.getResource(
                "RestoreDialog.restoreCancelled"),
                    JOptionPane.ERROR_MESSAGE);
        // Have the archiver cleanup
        archiver.cancelRestoreDuringCommit(theSwitch);
      }
          }});
  }

  public boolean convertToSoft() {

    int input = JOptionPane.showConfirmDialog(
      this,
      FabricTreeControl.getResource("RestoreDialog.askToConvertVpf"),
      FabricTreeControl.getResource("RestoreDialog.parsingZoningFile"),
      JOptionPane.YES_NO_OPTION);
    // Any answer but Yes, including closing the dialog, returns false.
    if(input == JOptionPane.YES_OPTION) {
        return true;
    }
      
    return false;
  }

  public boolean isEOUSwitch() {

    String partNum = theSwitch.getChassisPartNum();
    // True for a non-Thunder switch whose part number contains "-E" in any letter case, for
    // example "xx-e1". It is false when there is no part number.
    return (!(theSwitch instanceof Thunder) && 
            partNum != null && 
            partNum.toUpperCase().indexOf("-E") != -1);
  }
  public DNSInfo getTmpDnsInfo() {
    return tmpDnsInfo;
  }
  public void setTmpDnsInfo(DNSInfo tmpDnsInfo) {
    this.tmpDnsInfo = tmpDnsInfo;
  }
  public DNSInfo getDnsInfo() {
    return dnsInfo;
  }
  public void setDnsInfo(DNSInfo dnsInfo) {
    this.dnsInfo = dnsInfo;
  }
  public boolean isTmpIpv6() {
    return isTmpIpv6;
  }
  public void setTmpIpv6(boolean isTmpIpv6) {
    this.isTmpIpv6 = isTmpIpv6;
  }
    //##################################################
    //      MESSAGE BOX
    //##################################################

    /**
     * A class to display basic messages to the user.
     */
    public static class MessageBox {

        Container parent;
        int messageType;
        JOptionPane pane = new JOptionPane();
        String ttl = VendorProperties.getFrameTitle();
        QMultiLineLabel msg;

        /**
         * Constructor
         * @param parent component that gets dialog
         */
        public MessageBox(Container parent) {
            super();
            this.parent = parent;
        }

        /**
         * Show the dialog
         * @param str message
         * @param messageType - options are supplied by JOptionPane
         */
        public void show(String str, int messageType) {

            msg = new QMultiLineLabel(parent, str);
            this.messageType = messageType;

            display();
        }

        /**
         * Show the dialog with an extra label setting
         * @param str message
         * @param messageType - options are supplied by JOptionPane
         * @param color - setting passed on to QMultiLineLabel
         */
        public void show(String str, int messageType, int color) {

            msg = new QMultiLineLabel(parent, str, color);
            this.messageType = messageType;

            display();
        }

        private void display() {

            // The dialog from JOptionPane.createDialog is modal, so show blocks until the user
            // closes it. One pane is reused, and its message and type are set for each call.
            JDialog dlg = pane.createDialog(parent, ttl);
            dlg.setResizable(false);
            pane.setMessage(msg);
            pane.setMessageType(messageType);
            QUIUtils.setSizeOfComponents(dlg.getRootPane().getLayeredPane());
            dlg.pack();
            dlg.setVisible(true);
        }
    }

  //##################################################################
  //       INNER CLASS - WATCHDOG TIMER
  //##################################################################

  class WatchdogTask extends TimerTask {

    // implement a timeout on the wait for the switch to quiet down
    // after it is rebooted
    public void run() {

      // stopWaiting must be set before receiveEvent is called. The synthetic event has a null
      // value and must bypass the ping count.
      stopWaiting = true;
      ChassisEvent evt = new ChassisEvent(theSwitch, 
                                          434, 
          null, false);
      receiveEvent(evt);
    }
  }

  /**
   * Starts from the switch's current IP and DNS settings and overwrites only the families the
   * switch supports. In express mode the temporary address, IPv4 or IPv6 as chosen, becomes the
   * final one. The merged result replaces ipInfo and dnsInfo, which the 422 step later reads.
   */
  private void prepForApplyIpInfo() {

      IPInfo newInfo = theSwitch.getIpInfo();
      DNSInfo newDnsInfo = theSwitch.getDnsInfo();
      FeatureSet fs = theSwitch.getFeatureSet();
       // associate the provisioned settings with those required
       // for addressing the switch.
      if (fs.getIpv4Feature()) {
        if(inExpressMode() && !isTmpIpv6()) {
          newInfo.setIpV4Address(tmpIpInfo.getIpV4Address());
          newInfo.setNetMask(tmpIpInfo.getNetMask());
        } else {
          newInfo.setIpV4Address(ipInfo.getIpV4Address());
          newInfo.setNetMask(ipInfo.getNetMask());
        }
        newInfo.setGateway(ipInfo.getGateway());
        newInfo.setIpBootProcess(ipInfo.getIpBootProcess());
        newInfo.setIpv4Enabled(ipInfo.getIpv4Enabled());
      }
      if (fs.getIpv6Feature()) {
        if (inExpressMode() && isTmpIpv6()) {
          newInfo.setIpv6Address(tmpIpInfo.getIpv6Address());
        } else {
          newInfo.setIpv6Address(ipInfo.getIpv6Address());
        }
        newInfo.setIpv6MaskLength(ipInfo.getIpv6MaskLength());
        newInfo.setIpv6Gateway(ipInfo.getIpv6Gateway());
        newInfo.setIpv6Discovery(ipInfo.getIpv6Discovery());
        newInfo.setIpv6Enabled(ipInfo.getIpv6Enabled());
      }
      if (theSwitch instanceof Thunder) {
          newInfo.setUseFrontPort(ipInfo.getUseFrontPort());
      }
      if (fs.getDnsFeature()) {
        newDnsInfo.setServerDiscovery(dnsInfo.getServerDiscovery());
        newDnsInfo.setServerAddress1(dnsInfo.getServerAddress1());
        newDnsInfo.setConfigLocalHostname(dnsInfo.getConfigLocalHostname());
      }
      
       // update ip address
      ipInfo = newInfo;
      dnsInfo = newDnsInfo;
    }
  
  @Override
  protected void processWindowEvent(WindowEvent evt) {
    // A window close goes through the wizard's cancel path and is not passed to the default
    // handling.
    if (evt.getID() == WindowEvent.WINDOW_CLOSING) {
        // Closing the window cancels the wizard
        navigator.cancel();
    } else {
        super.processWindowEvent(evt);
    }
  }

  /**
   * True when the lite configuration wizard is used
   */
  public static boolean isCfgWizLt() {
      return DeviceUtilities.isQuickTools() || 
             "lt".equalsIgnoreCase(System.getProperty("sbm.cfgWiz"));
  }
  /**
   * Tells the caller whether the wizard was canceled or not
   * @return true if the wizard was canceled
   */
  public boolean wasCanceled() {
    
    return (state == CANCELING ||
            state == CANCELED_CLEAN ||
            state == CANCELED_UNCLEAN);
  }
}
