/*
 * Wizard page that gives a switch a temporary address and then logs in to it. doAutoConnect starts
 * a BOOTP server (IPv4) or a DHCPv6 server for the temporary address. Its qBootpResult callback
 * either reports failure or queues a ConnectSwitch task, which polls the switch with admin
 * credentials until discovery returns a chassis, then saves the switch in the wizard and starts
 * the wizard's update; showProgress and updatesComplete follow that update, and savePanel copies
 * the results back into the wizard. The state field is shared by the address-server thread, the
 * connect task and the UI thread, and gates each stage; fillPanel resets it and the display before
 * doAutoConnect.
 */
package com.rennemex.qms.fabric.wizards.config;

import com.rennemex.device.fcfabric.Chassis;
import com.rennemex.device.fcfabric.DNSInfo;
import com.rennemex.device.fcfabric.FCDiscoverer;
import com.rennemex.device.fcfabric.FCDiscovery;
import com.rennemex.device.fcfabric.FabricList;
import com.rennemex.device.fcfabric.IPInfo;
import com.rennemex.device.fcfabric.Sanbox2;
import com.rennemex.device.fcfabric.util.UtilAgent;
import com.rennemex.qms.fabric.FabricTreeControl;
import com.rennemex.qms.fabric.wizards.Page;
import com.rennemex.qms.fabric.wizards.WizardPanel;
import com.rennemex.util.CertificateChecker;
import com.rennemex.util.IpAddress;
import com.rennemex.util.QAddressServer;
import com.rennemex.util.QBootpListener;
import com.rennemex.util.QBootpServer;
import com.rennemex.util.QDhcpV6Server;
import com.rennemex.util.StringUtilities;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.net.InetAddress;
import java.net.UnknownHostException;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;
import javax.swing.plaf.metal.MetalProgressBarUI;

public class AutoConnectPanel extends WizardPanel implements QBootpListener {

    /**
     * Page title, also used as the key to find this panel's Page in the wizard so its Next and
     * Back buttons can be toggled.
     */
    private String title = FabricTreeControl.getResource( "CfgWiz.autoConnect");
    protected ConfigWizard cfgWiz;
    private static final String ADMIN_USER = "admin";
    private JProgressBar progress = new JProgressBar();
    /**
     * Default bar colour captured in buildPanel and restored by fillPanel after a red or green
     * result.
     */
    private Color progressFgColor;
    private JLabel tmpIpValLbl;
    private JLabel maskLbl;
    private JLabel tmpMaskValLbl;
    private JTextArea messageArea;
    /**
     * Holds one of the constants below; written from the address-server callback, the connect task
     * and the UI thread.
     */
    private int state;
    private boolean addrAssigned;

    public static final int IDLE = 0, LISTENING = 1, CONNECTING = 2,
	    			CONNECTED = 3, CONNECT_FAILED = 4, CANCELED = 5;

    /**
     * Switch settings read in updatesComplete after a successful update; savePanel pushes them
     * into the wizard.
     */
    private IPInfo newIpInfo;
    private DNSInfo newDnsInfo;
    private int domainId, domainIdLock;
    private String switchName;

    private QAddressServer addrServer;

	private CertificateChecker certChecker;

    public AutoConnectPanel(ConfigWizard cfgWiz, Sanbox2 theSwitch, CertificateChecker cc) {
	super(cfgWiz, theSwitch);

	this.certChecker = cc;
	this.cfgWiz = cfgWiz;

	buildPanel();
    }

    /**
     * Lays out a title, two label/value rows for address and netmask, the progress bar, a
     * read-only wrapped message area, and a glue panel that takes the spare height so everything
     * sits at the top. Label wording depends on express mode.
     */
    public void buildPanel() {
	String str;
	GridBagConstraints gbc = new GridBagConstraints();
	setLayout(new GridBagLayout());

	JLabel titleLbl = new JLabel(title);
	gbc.anchor = GridBagConstraints.NORTHWEST;
	gbc.gridwidth = GridBagConstraints.REMAINDER;
	add(titleLbl, gbc);

	if (cfgWiz.inExpressMode()) {
	    str = FabricTreeControl.getResource("CfgWiz.ipAddrLbl");
	} else {
	    str = FabricTreeControl.getResource("CfgWiz.tmpIpAddrLbl");
	}
	JLabel ipLbl = new JLabel(str);
	gbc.insets = new Insets(16, 32, 0, 20);
	gbc.weightx = 0;
	gbc.gridwidth = 1;
	add(ipLbl, gbc);
        tmpIpValLbl = new JLabel();
	gbc.insets = new Insets(16, 0, 0, 32);
	gbc.weightx = 1;
	gbc.gridwidth = GridBagConstraints.REMAINDER;
	add(tmpIpValLbl, gbc);

	if (cfgWiz.inExpressMode()) {
	    str = FabricTreeControl.getResource("CfgWiz.netmaskLbl");
	} else {
	    str = FabricTreeControl.getResource("CfgWiz.tmpNetmaskLbl");
	}
	maskLbl = new JLabel(str);
	gbc.insets = new Insets(4, 32, 0, 20);
	gbc.weightx = 0;
	gbc.gridwidth = 1;
	add(maskLbl, gbc);
	tmpMaskValLbl = new JLabel();
	gbc.insets = new Insets(4, 0, 0, 32);
	gbc.weightx = 1;
	gbc.gridwidth = GridBagConstraints.REMAINDER;
	add(tmpMaskValLbl,gbc);

	gbc.fill = GridBagConstraints.HORIZONTAL;
	gbc.insets = new Insets(20, 0, 0, 20);
	gbc.weightx = 1;
	gbc.gridwidth = GridBagConstraints.REMAINDER;
	str = FabricTreeControl.getResource("CfgWiz.listening");

	// Custom UI that keeps the progress string readable on a red bar; see ProgressUI.
	progress.setUI(new ProgressUI(progress));

	progress.setString(str);
	progressFgColor = progress.getForeground();
	add(progress, gbc);

	gbc.weighty = 1;
	gbc.weightx = 0;

	gbc.insets = new Insets(8, 0, 0, 0);
	gbc.anchor = GridBagConstraints.NORTHWEST;
	gbc.fill = GridBagConstraints.HORIZONTAL;
	messageArea = new JTextArea();
	str = FabricTreeControl.getResource("CfgWiz.autoConnectStatusMsg");
	messageArea.setText(str);
	// Giving the read-only text area the panel background makes it look like a label.
	messageArea.setBackground(getBackground());
	messageArea.setLineWrap(true);
	messageArea.setWrapStyleWord(true);
	messageArea.setEditable(false);
	messageArea.setBorder(BorderFactory.createEmptyBorder(4, 8, 4, 8));
	add(messageArea, gbc);
	gbc.weightx = 0;

	JPanel glue = new JPanel();
	gbc.gridheight = GridBagConstraints.REMAINDER;
	gbc.gridwidth = GridBagConstraints.REMAINDER;
	gbc.fill = GridBagConstraints.BOTH;
	gbc.weighty = 1;
	add(glue, gbc);
    }

    /**
     * Resetting to IDLE makes qBootpResult ignore any late server result until doAutoConnect runs.
     * For IPv6 the netmask row is hidden. Next and Back stay disabled until a result handler
     * re-enables them.
     */
    public void fillPanel() {
	state = IDLE;
	IPInfo ipInfo = cfgWiz.getTmpIpInfo();

	if (cfgWiz.isTmpIpv6()) {
	    tmpIpValLbl.setText(ipInfo.getIpv6Address());
	    maskLbl.setVisible(false);
	    tmpMaskValLbl.setVisible(false);
	} else {
	    tmpIpValLbl.setText(ipInfo.getIpV4Address());
	    tmpMaskValLbl.setText(ipInfo.getNetMask());
	    maskLbl.setVisible(true);
	    tmpMaskValLbl.setVisible(true);
	}

	String str = FabricTreeControl.getResource("CfgWiz.listening");
	progress.setString(str);
	progress.setIndeterminate(true);
	progress.setStringPainted(true);
	progress.setForeground(progressFgColor);
	str = FabricTreeControl.getResource("CfgWiz.autoConnectStatusMsg");
	messageArea.setText(str);

	Page cfgPage = cfgWiz.getPage(cfgWiz.getPageIndex(title));
	cfgPage.getButtonPanel().nextButton.setEnabled(false);
	cfgPage.getButtonPanel().backButton.setEnabled(false);
    }

    /**
     * Does nothing unless the connect succeeded, so the wizard keeps its earlier settings after a
     * failure.
     */
    public void savePanel() {
	if (connected()) {
	    cfgWiz.setMergeMode(theSwitch.getZoningConfig().getMergeMode());
	    // Merge mode 2 sets the domain ID info to 1 and keeps the wizard's current lock.
	    if (cfgWiz.getMergeMode() == 2) {
		cfgWiz.setDomainIdInfo(1, cfgWiz.getDomainLock());
	    }

	    // The front-port flag read from the switch is also copied into the temporary address info.
	    cfgWiz.getTmpIpInfo().setUseFrontPort(newIpInfo.getUseFrontPort());

	    cfgWiz.setIpInfo(newIpInfo);
	    cfgWiz.setDnsInfo(newDnsInfo);

	    // Switch name and domain ID are copied only when the config option is 3.
	    if (cfgWiz.getConfigOption() == 3) {
		cfgWiz.setSwitchName(switchName);
		cfgWiz.setDomainIdInfo(domainId, domainIdLock);
	    }
	}
    }

    /**
     * Kicks off the auto-connect by starting the address server for the
     * temporary address. This is separate from initializing the UI.
     */
    public void doAutoConnect() {
	IPInfo ipInfo = cfgWiz.getTmpIpInfo();
	try {
	    InetAddress.getLocalHost();
	} catch (UnknownHostException e) {
	    qBootpResult(false, e.getMessage());
	}

	// A server left from an earlier attempt is cancelled before the new one replaces it.
	if (addrServer != null) {
	    addrServer.cancel();
	}

	// IPv6 gets a DHCPv6 server; IPv4 gets a BOOTP server built from the address and netmask
	// bytes.
	if (cfgWiz.isTmpIpv6()) {
	    addrServer = new QDhcpV6Server(this,
				   IpAddress.ipv6ToByteArray(ipInfo.getIpv6Address()), 8);
	} else {
	    addrServer = new QBootpServer(this,
				   IpAddress.ipv4ToByteArray(ipInfo.getIpV4Address()),
				   IpAddress.ipv4ToByteArray(ipInfo.getNetMask()));
	}

	// State is set before start so that a result from the new server passes the LISTENING check in
	// qBootpResult.
	state = LISTENING;
	addrAssigned = false;
	addrServer.start();
    }

    /**
     * Tries to connect to the switch. This method loops and polls the
     * switch until it responds, with a few retries.
     */

    class ConnectSwitch implements Runnable {
	public ConnectSwitch() {
	}

	/**
	 * Polls every 10 s. The retry count is checked after each attempt and then decremented, so
	 * attempts run with counts 12 down to 0, which is 13 tries or about 130 s before giving up.
	 */
	public void run() {
	    if (state == CANCELED) { // If we cancelled during the BOOTP wait
		return;
	    }
	    FabricList fl = FabricList.getInstance();
	    int sessionNum = fl.nextSessionNumber();
	    String errorMsg;
	    FCDiscovery fcDiscovery = null;
	    int pollInterval = 10000;
	    int maxRetries = 12;
	    Page cfgPage =
		    cfgWiz.getPage(cfgWiz.getPageIndex(title));

	    InetAddress addr = null;

	    try {
		if (cfgWiz.isTmpIpv6()) {
		    addr = IpAddress.getInetAddress(cfgWiz.getTmpIpInfo()
						    .getIpv6Address());
		} else {
		    addr = IpAddress.getInetAddress(cfgWiz.getTmpIpInfo()
						    .getIpV4Address());
		}
	    } catch (UnknownHostException e) {
		e.printStackTrace();
	    }

	    // Logs in as admin with the password entered in the wizard; addr stays null if the
	    // temporary address cannot be resolved.
	    UtilAgent agent = new UtilAgent(addr, null, certChecker);
	    agent.getLoginInfo().setUsername(ADMIN_USER);
	    agent.getLoginInfo().setPassword(cfgWiz.getLoginPassword());
	    agent.startMessageThread();

	    FCDiscoverer disc = new FCDiscoverer();

	    errorMsg = "CfgWiz.autoConnectStatusBad";
	    Chassis theSwitch = null;
	    while (true) {
		try {
		    Thread.sleep(pollInterval);
		} catch (java.lang.InterruptedException exc) {
		}

		if (cfgWiz.wasCanceled()) {
		    // A zero count makes the check below end the loop on this pass without another
		    // discovery attempt.
		    maxRetries = 0;
		} else {
		    fcDiscovery = disc.DiscoverSwitch(agent, sessionNum);
		    theSwitch = fcDiscovery.getChassis();

		    if (theSwitch != null) {
			break;
		    }
		}

		if (maxRetries-- <= 0) {
		    break;
		}
	    }
	    // If a cancel came before any attempt, fcDiscovery is still null and the task only shuts
	    // down the agent, leaving the UI as cancel set it.
	    stopRunning();
	    if (fcDiscovery == null) {
		agent.die();
		return;
	    }
	    progress.setIndeterminate(false);

	    //
	    // Detect errors
	    //
	    int error = fcDiscovery.getErrorCode();
	    // Success needs both a chassis and error code 0.
	    if (theSwitch != null && (error == 0)) {
		agent.setConnectionWwnAndFcAddress(theSwitch.getWWName(), theSwitch.getFcAddress());

		Sanbox2 sw = (Sanbox2) theSwitch;
		// The bar runs from 2 up to updaters+3, and showProgress adds one per call. For example, 4
		// updaters give a maximum of 7 starting at 2, and updatesComplete fills it.
		progress.setMaximum(sw.getUpdaters().size() + 3);
		progress.setValue(2);

		// The switch is stored in the wizard first; updatesComplete reads it back through
		// getTheSwitch.
		cfgWiz.saveSwitch(sw);

		try {
		    Thread.sleep(3000);
		} catch( InterruptedException exc ) {}


		cfgWiz.updateSwitch();
	    } else {
		// Also reached when retries run out or a cancel comes after an attempt. Codes 1 and 2
		// share one message, and any code not listed, 6 for example, gets the unknown-error text.
		agent.die();
		switch (error) {
		case 1:
		case 2:
		    errorMsg = "CfgWiz.autoConnectLoginFail";
		    break;
		case 3:
		    errorMsg = "CfgWiz.autoConnectMaxSessions";
		    break;
		case 4:
		    errorMsg = "CfgWiz.autoConnectNoResp";
		    break;
		case 5:
		    errorMsg = "CfgWiz.autoConnectBadSwitch";
		    break;
		case 7:
		    errorMsg = "CfgWiz.autoConnectConnFail";
		    break;
		case 8:
		    errorMsg = "CfgWiz.autoConnectSSLConnFail";
		    break;
		case 9:
		    errorMsg = "CfgWiz.autoConnectSSLConnFailInvalidCert";
		    break;
		case 12:
		    errorMsg = "CfgWiz.autoConnectNonDemoSwitch";
		    break;
		default:
		    errorMsg = "CfgWiz.autoConnectUnknownError";
		    break;
		}
		String messagePattern = FabricTreeControl.getResource("CfgWiz.autoConnectStatusBadMsgWithErr");
		String message = StringUtilities.formatString(messagePattern, new Object[]{FabricTreeControl.getResource(errorMsg)});
		messageArea.setText(message);
		progress.setString(FabricTreeControl.getResource("CfgWiz.autoConnectStatusBad"));
		progress.setValue(progress.getMaximum());
		progress.setForeground(Color.red);

		// Both buttons are re-enabled so the user can go back or go on after a failure.
		cfgPage.getButtonPanel().backButton.setEnabled(true);
		cfgPage.getButtonPanel().nextButton.setEnabled(true);
	    }
	}
    }

    /**
     * This callback is invoked from this object's <code>addrServer</code>
     * thread. On success the connection attempt is handed to the wizard's
     * <code>invokeLater</code>.
     */
    public void qBootpResult(final boolean assigned, final String errorMsg) {
	// Final so both queued runnables below can read the chosen message key.
	final String str;

	// Only handle results while listening
	if (state != LISTENING) {
	    return;
	}

	// The first result ends listening: the server is cancelled and state leaves LISTENING, so
	// later callbacks return at the check above.
	addrServer.cancel();

	if (assigned) {
	    state = CONNECTING;
	    addrAssigned = true;
	    str = "CfgWiz.autoConnecting";
	    // ConnectSwitch sleeps 10 s per poll; it is queued through the wizard's invokeLater, not
	    // SwingUtilities.
	    cfgWiz.invokeLater(new ConnectSwitch());
	} else {
	    state = CONNECT_FAILED;
	    str = "CfgWiz.autoConnectStatusBad";
	    // Label and button changes are posted to the Swing thread because this callback runs on
	    // the address-server thread.
	    SwingUtilities.invokeLater(new Runnable() {
		    public void run() {
			// A server error text is formatted into the pattern; without one, a fixed failure
			// message is shown.
			if (errorMsg != null) {
			    String messagePattern = FabricTreeControl.getResource("CfgWiz.autoConnectStatusBadMsgWithErr");
			    messageArea.setText(StringUtilities.formatString(messagePattern, new Object[]{errorMsg}));
			} else {
			    messageArea.setText(FabricTreeControl.getResource("CfgWiz.autoConnectStatusBadMsg"));
			}

			Page cfgPage =
			       cfgWiz.getPage(cfgWiz.getPageIndex(title));
			cfgPage.getButtonPanel().backButton.setEnabled(true);
			cfgPage.getButtonPanel().nextButton.setEnabled(true);
		    }
		});
	}

	// Runs for both outcomes; only a failure stops the indeterminate animation and fills the bar
	// red.
	SwingUtilities.invokeLater(new Runnable() {
		public void run() {
		    progress.setString(FabricTreeControl.getResource(str));
		    if (!assigned) {
			progress.setIndeterminate(false);
			progress.setValue(progress.getMaximum());
			progress.setForeground(Color.red);
		    }
		}
	    });
    }


    /**
     * Done updating the switch information.
     */
    public void updatesComplete(boolean success) {
	// A cancel makes this return with no changes. Success records the switch settings for
	// savePanel, enables only Next, and shows connection details or, in express mode, a fixed
	// message. Failure shuts down the switch's agent and enables both buttons.
	String str = "";
	// Get the page so its buttons can be enabled
	Page cfgPage =
	    cfgWiz.getPage(cfgWiz.getPageIndex(title));
	str = "CfgWiz.autoConnectStatusBad";
	StringBuffer buf = new StringBuffer(64);

	if (state == CANCELED) {
	    return;
	}

	if (success) {
	    theSwitch = cfgWiz.getTheSwitch();
	    newIpInfo = theSwitch.getIpInfo();
	    newDnsInfo = theSwitch.getDnsInfo();
	    domainIdLock = theSwitch.getDomainIdLock();
	    domainId = theSwitch.getDomainId();
	    switchName = theSwitch.getChassisName();

	    cfgPage.getButtonPanel().nextButton.setEnabled(true);
	    str = "CfgWiz.autoConnectStatusGood";
	    buf.append("\n\n");

	    if (!cfgWiz.inExpressMode()) {
		String messagePattern = FabricTreeControl.getResource("CfgWiz.autoConnectGoodMsg.connectedToInfo");
		String message = StringUtilities.formatString(messagePattern, new Object[]{ theSwitch.getChassisName(),
										theSwitch.getWWName().delimit(),
										theSwitch.delimitMacAddress(),
										theSwitch.getSerialNumber()});
		buf.append(message);
	    } else {
		// With the pair appended above, four newlines precede the fixed express-mode text.
		buf.append("\n\n" +  FabricTreeControl.getResource("CfgWiz.autoConnectStatusGoodMsg"));
	    }

	} else {
	    String messagePattern = FabricTreeControl.getResource("CfgWiz.autoConnectStatusBadMsgWithErr");
	    buf.append(StringUtilities.formatString(messagePattern, new Object[]{FabricTreeControl.getResource("CfgWiz.autoConnectUpdateFail")}));

	    cfgWiz.getTheSwitch().getComAgent().die();
	    cfgPage.getButtonPanel().backButton.setEnabled(true);
	    cfgPage.getButtonPanel().nextButton.setEnabled(true);
	}

	// The bar is filled in both cases; colour and final state follow success.
	messageArea.setText(buf.toString());
	progress.setString(FabricTreeControl.getResource(str));
	progress.setValue(progress.getMaximum());

	if (success) {
	    state = CONNECTED;
	    progress.setForeground(Color.green);
	} else {
	    state = CONNECT_FAILED;
	    progress.setForeground(Color.red);
	}
    }

    /**
     * After this, ConnectSwitch returns at its first check and updatesComplete makes no changes;
     * the address server is stopped as well.
     */
    public void cancel() {
	state = CANCELED;
	if (addrServer != null) {
	    addrServer.cancel();
	}
	String str = FabricTreeControl.getResource("CfgWizard.cancelled");
	progress.setIndeterminate(false);
	progress.setString(str);
    }

    /**
     * Unlike cancel, leaves state unchanged; ConnectSwitch calls it once polling ends.
     */
    public void stopRunning() {
	if (addrServer != null) {
	    addrServer.stopRunning();
	}
    }

    /**
     * Same flag as addrAssigned(): set when a result reports an assigned address, cleared by
     * doAutoConnect.
     */
    public boolean addressAssigned() {
	return addrAssigned;
    }

    public boolean connected() {
	return state == CONNECTED;
    }

    /**
     * Only while CONNECTING, advances the bar one step per call by posting the increment to the
     * Swing thread.
     */
    public void showProgress() {
	if (state != CONNECTING) {
	    return;
	}

	SwingUtilities.invokeLater(new Runnable() {
		public void run() {
		    progress.setValue(progress.getValue() + 1);
		}
	    });
    }

    public int getState() {
	return state;
    }

    /**
     * Progress bar UI that keeps the progress string readable, using white
     * text on a red bar.
     */
    static public class ProgressUI extends MetalProgressBarUI {
    	/**
    	 * Bar whose foreground colour decides the text colour.
    	 */
    	JProgressBar bar;

    	public ProgressUI(JProgressBar bar) {
		this.bar = bar;
    	}

    	/**
    	 * Text drawn over the unfilled part of the bar is black.
    	 */
    	protected Color getSelectionBackground() {
    		return Color.black;
    	}

    	protected Color getSelectionForeground() {
    		// Compares against the Color.red constant itself, the object the panel sets on
    		// failure, so text turns white only on a red bar.
    		boolean red = bar.getForeground() == Color.red;
    		return red ? Color.white : Color.black;
    	}
    }

    /**
     * Looks the page up by title rather than by index, and gives Next the focus.
     */
    public void setInitialFocus() {
	Page cfgPage =
	    cfgWiz.getPage(title);
	cfgPage.getButtonPanel().nextButton.requestFocusInWindow();
    }

	public boolean addrAssigned() {
		return addrAssigned;
	}
}
