/*
 * A Swing dialog that restores a switch's configuration from an XML archive file, either in full
 * or only for the sections the user ticks. A restore button handler first checks the operational
 * state. It then resolves the file name against the working directory, parses the file, asks for
 * an archive password when the archiver requires one, and checks the chassis type and an optional
 * zone set to activate. Finally it hands a Restore runnable to a shared static Invoker. The
 * archiver's progress events come back through receiveEvent and become lines in the output text
 * area on the Swing event thread, and the completion or cancel event re-enables the buttons. The
 * dialog stays registered as a listener on the current chassis and its archiver until it is
 * closed, cancelled or pointed at another chassis through resetDialog.
 */
package com.rennemex.qms.fabric.propertyDialogs;

import com.rennemex.device.fcfabric.DeviceUtilities;
import com.rennemex.device.fcfabric.Sanbox2;
import com.rennemex.device.fcfabric.archiver.Sanbox2Archiver;
import com.rennemex.device.fcfabric.archiver.events.ArchiverEvent;
import com.rennemex.device.fcfabric.archiver.events.ArchiverEventListener;
import com.rennemex.device.fcfabric.event.ChassisEvent;
import com.rennemex.device.fcfabric.event.ChassisEventAdapter;
import com.rennemex.device.fcfabric.event.ChassisEventListener;
import com.rennemex.device.fcfabric.event.GuiError;
import com.rennemex.device.fcfabric.zoning.ZoneFileParser;
import com.rennemex.qms.fabric.FabricTreeControl;
import com.rennemex.qms.fabric.PopupDialog;
import com.rennemex.qms.fabric.SbmUtilities;
import com.rennemex.qms.fabric.VendorProperties;
import com.rennemex.ui.FilePasswordDialog;
import com.rennemex.ui.QButton;
import com.rennemex.ui.QDialog;
import com.rennemex.ui.QFileChooser;
import com.rennemex.ui.QUIUtils;
import com.rennemex.util.Invoker;
import com.rennemex.util.QFileUtils;
import com.rennemex.util.QHelpUtilities;
import com.rennemex.util.StringUtilities;
import com.rennemex.util.UserPreferences;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.IOException;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;

/**
 * RestoreDialog.java
 *
 * This dialog performs a restore..
 *
 */

public class RestoreDialog extends QDialog implements ChassisEventListener,
    ArchiverEventListener {

    // ---------------------------------------------------------------------------
    // -- Member Fields
    // ---------------------------------------------------------------------------
    protected Sanbox2 sanbox2 = null;
    protected ChassisEventAdapter eventAdapter = null;
    protected Frame frame = null;
    // main pane sections
    protected JPanel mainPanel = null;
    protected JPanel filePanel = null;
    protected JPanel outputPanel = null;
    protected JPanel restoreAllPanel = null;
    protected JPanel selectiveRestorePanel = null;
    protected JPanel buttonPanel = null;
    protected JTabbedPane tabPane = null;
    // message section
    protected JScrollPane outputScrollPane = null;
    /**
     * Read-only log of parse and restore progress; addMessage appends to it and a null message
     * clears it.
     */
    protected JTextArea outputText = new JTextArea(10, 60);
    // buttons
    private CheckCheckBoxes checkCheckBoxes = new CheckCheckBoxes();
    protected QButton restoreAllButton = new QButton(FabricTreeControl
	.getResource("RestoreDialog.restore"));
    protected QButton selectiveRestoreButton = new QButton(FabricTreeControl
	.getResource("RestoreDialog.selectiveRestore"));
    protected QButton cancelRestoreButton = new QButton(FabricTreeControl
	.getResource("RestoreDialog.close"));

    /**
     * Only close and help sit in the bottom command bar; each restore button lives inside its own
     * tab panel.
     */
    QButton[] buttons = { cancelRestoreButton, helpContextButton };

    // file selection panel
    protected JLabel archiveFileLabel = new JLabel(FabricTreeControl
	.getResource("RestoreDialog.archiveFile"));
    protected JTextField archiveFileText = new JTextField();
    protected QButton browseButton = new QButton(FabricTreeControl
	.getResource("RestoreDialog.browse"));

    // selective restore panel
    protected JLabel selectLabel = new JLabel(FabricTreeControl
	.getResource("RestoreDialog.select"));
    protected JCheckBox ipAddressChBox = new JCheckBox(FabricTreeControl
	.getResource("RestoreDialog.ipAddress"));
    protected JCheckBox ipsecChBox = new JCheckBox(FabricTreeControl
	    .getResource("RestoreDialog.ipsec"));
    protected JCheckBox networkChBox = new JCheckBox(FabricTreeControl
	.getResource("RestoreDialog.network"));
    protected JCheckBox switchChBox = new JCheckBox(FabricTreeControl
	.getResource("RestoreDialog.switch"));
    protected JCheckBox portChBox = new JCheckBox(FabricTreeControl
	.getResource("RestoreDialog.port"));
    protected JCheckBox domainIdChBox = new JCheckBox(FabricTreeControl
	.getResource("RestoreDialog.domainId"));
    protected JCheckBox zoningChBox = new JCheckBox(FabricTreeControl
	.getResource("RestoreDialog.zoning"));
    protected JCheckBox securityChBox = new JCheckBox(FabricTreeControl
	.getResource("RestoreDialog.security"));
    protected JCheckBox radiusCheckBox = new JCheckBox(FabricTreeControl
	.getResource("RestoreDialog.radiusInfo"));
    protected JCheckBox nicknamesCheckBox = new JCheckBox(FabricTreeControl
	.getResource("RestoreDialog.nicknames"));
    protected JCheckBox callhomeCheckBox = new JCheckBox(FabricTreeControl
	.getResource("RestoreDialog.callhome"));

    // restore all panel
    protected JLabel restoreAllLabel = new JLabel(FabricTreeControl
	.getResource("RestoreDialog.restoreAll"));
    protected boolean waitingOnRequestAdmin = false;
    protected boolean waitingOnReleaseAdmin = false;

    /**
     * Static, so every dialog instance shares one chooser, and each constructor replaces it with a
     * new one rooted at the current working directory.
     */
    protected static QFileChooser fileChooser;
    // the target archiver
    protected Sanbox2Archiver archiver;

    /**
     * Static executor shared by all instances. The restore methods create it lazily, and it is
     * disposed and reset to null when the dialog is closed while idle.
     */
    protected static Invoker invoker = null;

    /**
     * Starting width, replaced in the constructor by getPreferredPanelWidth before any panel is
     * built, because createOutputPanel reads it.
     */
    int prefWidth = 400;
    /**
     * Grid cursor that createSelectiveRestorePanel and incOption use to place the
     * feature-dependent checkboxes two per row.
     */
    int x, y;

    /**
     * Registers this dialog with both the archiver and the chassis before building the UI, so
     * events raised from then on reach the receiveEvent methods.
     */
    public RestoreDialog(Frame frame, boolean modal, Sanbox2 sbox2) {
	super(frame, modal);
	setTitle(FabricTreeControl.getResource("RestoreDialog.titleBarText"));
	sanbox2 = sbox2;
	archiver = sanbox2.getArchiver();
	archiver.addListener(this);
	this.frame = frame;
	sanbox2.addChassisEventListener(this);
	// Get the working directory the restore operations work
	// on from user preferences.
	String workingDir = UserPreferences.getInstance().getWorkingDirectory();
	// Overwrites the static chooser, so any other open dialog's browse button now also starts from
	// this working directory.
	fileChooser = new QFileChooser(workingDir);

	// Must run before createOutputPanel and the size settings below, which all use prefWidth.
	prefWidth = getPreferredPanelWidth();
	// create all the components of the dialog
	// the file panel
	filePanel = createFilePanel();
	filePanel.setPreferredSize(new Dimension(prefWidth, 30));
	outputPanel = createOutputPanel();
	outputPanel.setPreferredSize(new Dimension(prefWidth, 150));
	tabPane = new JTabbedPane();
	// createSelectiveRestorePanel reads sanbox2's feature set to decide which checkboxes appear,
	// so it depends on sanbox2 having been assigned above.
	selectiveRestorePanel = createSelectiveRestorePanel();
	restoreAllPanel = createRestoreAllPanel();
	cancelRestoreButton.addActionListener(new CancelRestoreButtonListener(
	    this));
	buttonPanel = QUIUtils.createCmdBtnPanel(buttons);
	setContextHelpFile(QHelpUtilities.getResource("QDialog.RestoreDialogHelp"));

	tabPane.add(FabricTreeControl.getResource("RestoreDialog.fullRestore"),
	    restoreAllPanel);
	tabPane.add(FabricTreeControl.getResource(
	    "RestoreDialog.selectiveRestoreTitle"), selectiveRestorePanel);
	tabPane.setPreferredSize(new Dimension(prefWidth, 280));

	// add the panels with GridBagLayout
	GridBagConstraints c = new GridBagConstraints();
	getContentPane().setLayout(new GridBagLayout());

	// Vertical layout in column 0: the output area spans rows 0 to 2, the file panel takes row 3,
	// the tab pane rows 4 to 8 and the command buttons row 9.
	c.gridx = 0;
	c.gridy = 0;
	c.gridwidth = 1;
	c.gridheight = 3;
	c.weightx = 2.0;
	c.weighty = 1.0;
	c.anchor = GridBagConstraints.WEST;
	c.fill = GridBagConstraints.BOTH;
	c.insets = new Insets(12, 12, 2, 11); // one inset larger to account
	// for empty space around buttons
	getContentPane().setLayout(new GridBagLayout());
	getContentPane().add(outputPanel, c);
	c.gridy = 3;
	c.gridheight = 1; // back to normal due to taking up multiple grids in
	// last section
	c.insets = new Insets(2, 12, 2, 11);
	getContentPane().add(filePanel, c);
	c.gridy = 4;
	c.gridheight = 5; // grids taken up by tabs
	c.insets = new Insets(2, 12, 0, 11);
	getContentPane().add(tabPane, c);
	tabPane.setTabPlacement(JTabbedPane.BOTTOM);
	c.gridy = 9;
	c.gridheight = 1;
	c.anchor = GridBagConstraints.EAST;
	c.fill = GridBagConstraints.HORIZONTAL;
	c.insets = new Insets(0, 0, 0, 0);
	getContentPane().add(buttonPanel, c);

	// pack sizes the dialog from the preferred sizes set above; the location is computed only
	// afterwards because it needs the packed width and height.
	this.pack();
	this.validate();
	final Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
	// Centres the dialog on the screen; for a 1920 by 1080 screen and a 600 by 500 dialog the
	// corner lands at (660, 290).
	this.setLocation((d.width - this.getWidth()) / 2, (d.height - this
	    .getHeight()) / 2);

    }	

    /**
     * Determine the preferred panel width based on the dialog. This method is
     * not smart, it works to fit all the fields on the dialog.
     *
     * @return the preferred panel width, at least 400
     */
    private int getPreferredPanelWidth() {
	// this is crude, but should accomodate most locales.
	FontMetrics fm = selectLabel.getFontMetrics(selectLabel.getFont());
	// Takes the wider of the two label texts in the select label's font and adds 82 pixels of
	// margin. For widths of 250 and 300 the sum is 382, so 400 is returned; for 350 it is 432.
	int prefWidth = fm.stringWidth(selectLabel.getText());
	if (fm.stringWidth(archiveFileLabel.getText()) > prefWidth)
	    prefWidth = fm.stringWidth(archiveFileLabel.getText());
	prefWidth += 82; // unaccounted empty space
	if (prefWidth > 400)
	    return prefWidth;
	else
	    return 400;
    }

    /**
     * Reset the dialog when a different chassis is selected.
     *
     * @param box the newly selected chassis
     */
    public void resetDialog(Sanbox2 box) {
	// Unhooks from the old chassis and archiver first so that late events from the previous switch
	// are not shown in this dialog.
	sanbox2.removeChassisEventListener(this);
	if (archiver != null)
	    archiver.removeListener(this);
	// Runs while archiver still refers to the previous archiver, so the checkbox check inside
	// enableButtons consults that archiver's restoring flag.
	enableButtons();

	sanbox2 = box;
	archiver = sanbox2.getArchiver();
	archiver.addListener(this);
	sanbox2.addChassisEventListener(this);
	// Clears the file name and reapplies the default checkbox selections. The set of checkboxes
	// placed in the selective panel stays as it was built in the constructor.
	archiveFileText.setText("");
	setCheckBoxes();
	QUIUtils.twiddle(this);
    }

    /**
     * Applies default selections. For every vendor string other than the one tested here, network,
     * switch and port are selected, the rest are cleared, and the IP address, IPsec and domain ID
     * boxes are enabled. For that vendor most sections are selected, network and IP address are
     * cleared and IPsec is disabled. The vendor is lower-cased first, so the match ignores case.
     */
    private void setCheckBoxes() {
	String ven = VendorProperties.getVendor().toLowerCase();
	if (!ven.equals("avid")) {
	    ipAddressChBox.setSelected(false);
	    ipsecChBox.setSelected(false);
	    domainIdChBox.setSelected(false);
	    networkChBox.setSelected(true);
	    switchChBox.setSelected(true);
	    portChBox.setSelected(true);
	    zoningChBox.setSelected(false);
	    securityChBox.setSelected(false);
	    radiusCheckBox.setSelected(false);
	    nicknamesCheckBox.setSelected(false);
	    callhomeCheckBox.setSelected(false);
	    ipAddressChBox.setEnabled(true);
	    ipsecChBox.setEnabled(true);
	    domainIdChBox.setEnabled(true);
	} else {
	    switchChBox.setSelected(true);
	    domainIdChBox.setEnabled(true);
	    domainIdChBox.setSelected(true);
	    portChBox.setSelected(true);
	    zoningChBox.setSelected(true);
	    // For that vendor, security starts selected unless DeviceUtilities reports element manager
	    // or quick tools mode, in which case it starts cleared.
	    securityChBox.setSelected(DeviceUtilities.isElementManager() || DeviceUtilities.isQuickTools() ? false
		    : true);
	    radiusCheckBox.setSelected(true);
	    nicknamesCheckBox.setSelected(true);
	    callhomeCheckBox.setSelected(true);
	    networkChBox.setSelected(false);
	    ipAddressChBox.setSelected(false);
	    ipsecChBox.setEnabled(false);
	}
    }

    /**
     * The scroll pane asks for prefWidth by 100 pixels, inside an output panel that the
     * constructor sizes to 150 pixels high.
     */
    public JPanel createOutputPanel() {
	JPanel panel = new JPanel();
	panel.setLayout(new BorderLayout());
	outputScrollPane = new JScrollPane(outputText);
	// Non-editable, so only addMessage and ClearMessage change the log.
	outputText.setEditable(false);
	outputScrollPane.setPreferredSize(new Dimension(prefWidth, 100));

	panel.add(outputScrollPane, BorderLayout.CENTER);
	panel.setBorder(BorderFactory.createEtchedBorder());

	return panel;
    }

    /**
     * Places the label, text field and browse button in one row; only the text field has
     * horizontal weight, so it takes all the extra width.
     */
    public JPanel createFilePanel() {
	JPanel panel = new JPanel();

	// The use of GridBagLayout is explained inline to make sure
	// we all understand it

	panel.setLayout(new GridBagLayout());
	GridBagConstraints c = new GridBagConstraints();

	c.gridx = 0;
	c.gridy = 0;
	c.gridwidth = 1;
	c.gridheight = 1;
	c.anchor = GridBagConstraints.WEST;
	c.fill = GridBagConstraints.HORIZONTAL;
	c.weightx = 0.0;
	c.weighty = 0.0;
	c.insets = new Insets(5, 10, 5, 2);
	panel.add(archiveFileLabel, c);
	c.gridx = 1;
	c.gridy = 0;
	c.weightx = 1.0;
	c.weighty = 0.0;
	c.insets = new Insets(5, 2, 5, 2);
	// A small column count keeps the field's preferred width small; the weight of 1.0 above still
	// makes it grow to fill the panel.
	archiveFileText.setColumns(10);
	panel.add(archiveFileText, c);
	// The browse listener fills archiveFileText with the file picked in the chooser.
	browseButton.addActionListener(new BrowseButtonListener(this));

	c.gridx = 2;
	c.gridy = 0;
	c.weightx = 0.0;
	c.weighty = 0.0;
	c.insets = new Insets(5, 2, 5, 2);
	panel.add(browseButton, c);

	panel.setBorder(BorderFactory.createEtchedBorder());

	return panel;

    }

    /**
     * Builds the selective tab as a two-column grid. The network group (network, IP address,
     * optional IPsec) is in column 0 and the switch group (switch, domain ID) in column 1. The
     * port box sits at row 4 of column 0, and the feature-dependent boxes fill cells from row 4 of
     * column 1 onward.
     */
    public JPanel createSelectiveRestorePanel() {
	JPanel panel = new JPanel();

	// The use of GridBagLayout is explained inline to make sure
	// we all understand it

	panel.setLayout(new GridBagLayout());
	GridBagConstraints c = new GridBagConstraints();

	// now add the Title SubPanel
	// add the label
	c.gridx = 0;
	c.gridy = 0;
	c.gridwidth = 2;
	c.gridheight = 1;
	c.anchor = GridBagConstraints.CENTER;
	c.fill = GridBagConstraints.HORIZONTAL;
	c.weightx = 1.0;
	c.weighty = 0.0;
	c.insets = new Insets(5, 20, 10, 20);

	selectLabel.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
	panel.add(selectLabel, c);
	// The order of events here is from top to bottom starting with the very
	// first components listed. subsequent checkboxes will follow
	// left-to-right indentings.
	setCheckBoxes();

	// setCheckBoxes above applies the defaults before any listener is attached. The network and
	// switch listeners enable or disable their indented child boxes before re-running the button
	// check.
	networkChBox.addActionListener(new NetworkCheckBoxListener());
	switchChBox.addActionListener(new SwitchCheckBoxListener());

	ipAddressChBox.addActionListener(checkCheckBoxes);
	ipsecChBox.addActionListener(checkCheckBoxes);
	domainIdChBox.addActionListener(checkCheckBoxes);
	networkChBox.addActionListener(checkCheckBoxes);
	switchChBox.addActionListener(checkCheckBoxes);
	portChBox.addActionListener(checkCheckBoxes);
	zoningChBox.addActionListener(checkCheckBoxes);
	securityChBox.addActionListener(checkCheckBoxes);
	radiusCheckBox.addActionListener(checkCheckBoxes);
	nicknamesCheckBox.addActionListener(checkCheckBoxes);
	callhomeCheckBox.addActionListener(checkCheckBoxes);

	// Network parameters Check box
	c.gridx = 0;
	c.gridy = 1;
	c.gridwidth = 1;
	c.gridheight = 1;
	c.anchor = GridBagConstraints.WEST;
	c.fill = GridBagConstraints.NONE; // don't follow this component's size
	c.weightx = 1.0;
	c.weighty = 0.0;
	c.insets = new Insets(5, 10, 0, 10);
	panel.add(networkChBox, c);
	// IP Address checkbox
	c.gridx = 0;
	c.gridy = 2;
	c.insets = new Insets(0, 30, 1, 10); // indent under networkChBox
	panel.add(ipAddressChBox, c);

	// The IPsec box is placed only when the chassis reports showIpSec; otherwise it still exists
	// but is not on screen, and it keeps whatever selection setCheckBoxes gave it.
	if (sanbox2.showIpSec()) {
	    //
	    // IPSec Checkbox
	    //
	    c.gridx = 0;
	    c.gridy = 3;
	    c.insets = new Insets(0, 30, 1, 10); // indent under networkChBox

	    panel.add(ipsecChBox, c);
	}

	// Port Configuration checkbox
	c.gridx = 0;
	c.gridy = 4;
	c.insets = new Insets(5, 10, 1, 10);
	panel.add(portChBox, c);
	// Switch Configuration checkbox
	c.gridx = 1;
	c.gridy = 1;
	c.insets = new Insets(1, 10, 0, 10);
	panel.add(switchChBox, c);
	// domain id checkbox
	c.gridx = 1;
	c.gridy = 2;
	c.insets = new Insets(0, 30, 1, 10); // indent under switchChBox
	panel.add(domainIdChBox, c);
	// The following checkboxes depend on the switch features and fill
	// the grid two to a row.
	x = 1;
	y = 4;
	// A box whose feature is missing is not added and is cleared, so selectiveRestore and
	// CheckCheckBoxes see it as unselected.
	if (sanbox2.getFeatureSet().getZoningFeature()) {
	    c.gridx = x;
	    c.gridy = y;
	    c.insets = new Insets(5, 10, 1, 10);
	    panel.add(zoningChBox, c);
	    incOption();
	} else
	    zoningChBox.setSelected(false);

	// Security checkbox
        if (sanbox2.getFeatureSet().getSecurityFeature() && sanbox2.getComAgent().isSslConnection()
                && !DeviceUtilities.isElementManager() && !DeviceUtilities.isQuickTools()) {
	    c.gridx = x;
	    c.gridy = y;
	    c.insets = new Insets(5, 10, 1, 10);
	    panel.add(securityChBox, c);
	    incOption();
	} else
	    securityChBox.setSelected(false);

        // Radius needs the feature and an SSL connection. Security needs the same two conditions
        // and is also hidden in element manager or quick tools mode.
        if (sanbox2.getFeatureSet().getRadiusFeature() && sanbox2.getComAgent().isSslConnection()) {
	    c.gridx = x;
	    c.gridy = y;
	    c.insets = new Insets(5, 10, 1, 10);
	    panel.add(radiusCheckBox, c);
	    incOption();
	} else
	    radiusCheckBox.setSelected(false);

	//
	// Nicknames checkbox
	//
	if (sanbox2.getFeatureSet().getNicknameFeature()) {
	    c.gridx = x;
	    c.gridy = y;
	    c.insets = new Insets(5, 10, 1, 10);
	    panel.add(nicknamesCheckBox, c);
	    incOption();
	} else
	    nicknamesCheckBox.setSelected(false);

	//
	// Callhome checkbox
	//
	if (sanbox2.getFeatureSet().getCallHomeFeature()) {
	    c.gridx = x;
	    c.gridy = y;
	    c.insets = new Insets(5, 10, 1, 10);
	    panel.add(callhomeCheckBox, c);
	    incOption();
	} else
	    callhomeCheckBox.setSelected(false);

	// Button Panel
	selectiveRestoreButton
	    .addActionListener(new SelectiveRestoreButtonListener(this));
	// The restore button sits in its own one-cell sub-panel, so the wide side insets below centre
	// it without stretching it across the tab.
	JPanel buttonPanel = new JPanel();
	buttonPanel.setLayout(new GridBagLayout());
	GridBagConstraints buttonC = new GridBagConstraints();

	buttonC.gridx = 0;
	buttonC.gridy = 0;
	buttonC.gridwidth = 1;
	buttonC.gridheight = 1;
	buttonC.weightx = 2.0;
	buttonC.weighty = 1.0;
	buttonC.anchor = GridBagConstraints.WEST;
	buttonC.fill = GridBagConstraints.HORIZONTAL;
	buttonC.insets = new Insets(2, 2, 2, 2);
	buttonPanel.add(selectiveRestoreButton, buttonC);

	// now add the button subpanel
	buttonC.gridx = 0;
	// Pre-increment puts the button row below the row the cursor is on. When incOption has already
	// moved y to an unused row, that row stays empty and GridBagLayout gives it no height.
	buttonC.gridy = ++y;
	buttonC.gridwidth = 2;
	buttonC.gridheight = 1;
	buttonC.anchor = GridBagConstraints.WEST;
	buttonC.fill = GridBagConstraints.HORIZONTAL;
	buttonC.weightx = 0.0;
	buttonC.weighty = 0.0;
	buttonC.insets = new Insets(10, 100, 12, 100);
	panel.add(buttonPanel, buttonC);

	panel.setBorder(BorderFactory.createTitledBorder(FabricTreeControl
	    .getResource("RestoreDialog.selectiveRestoreTitle")));
	return panel;
    }

    /** Advance to the next grid cell, two options per row. */
    private void incOption() {
	x++;
	// Only columns 0 and 1 are used, so reaching column 2 wraps to column 0 of the next row.
	if (x == 2) {
	    x = 0;
	    y++;
	}
    }

    /**
     * Builds the full restore tab: a centred label above a single restore button. The button
     * sub-panel's gridy of 5 only has to be below row 0.
     */
    public JPanel createRestoreAllPanel() {
	JPanel panel = new JPanel();

	// The use of GridBagLayout is explained inline to make sure
	// we all understand it

	panel.setLayout(new GridBagLayout());
	GridBagConstraints c = new GridBagConstraints();
	// now add the Title SubPanel
	// add the label
	c.gridx = 0;
	c.gridy = 0;
	c.gridwidth = 1;
	c.gridheight = 1;
	c.anchor = GridBagConstraints.CENTER;
	c.fill = GridBagConstraints.HORIZONTAL;
	c.weightx = 0.0;
	c.weighty = 0.0;
	c.insets = new Insets(5, 50, 20, 50);
	restoreAllLabel
	    .setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
	panel.add(restoreAllLabel, c);
	// now add the button subpanel
	restoreAllButton.addActionListener(new RestoreAllButtonListener(this));

	JPanel buttonPanel = new JPanel();
	buttonPanel.setLayout(new GridBagLayout());
	GridBagConstraints buttonC = new GridBagConstraints();

	buttonC.gridx = 0;
	buttonC.gridy = 0;
	buttonC.gridwidth = 1;
	buttonC.gridheight = 1;
	buttonC.weightx = 2.0;
	buttonC.weighty = 1.0;
	buttonC.anchor = GridBagConstraints.WEST;
	buttonC.fill = GridBagConstraints.HORIZONTAL;
	buttonC.insets = new Insets(2, 2, 2, 2);
	buttonPanel.add(restoreAllButton, buttonC);

	// now add the button subpanel
	buttonC.gridx = 0;
	buttonC.gridy = 5;
	buttonC.gridwidth = 1;
	buttonC.gridheight = 1;
	buttonC.anchor = GridBagConstraints.WEST;
	buttonC.fill = GridBagConstraints.HORIZONTAL;
	buttonC.weightx = 0.0;
	buttonC.weighty = 0.0;
	buttonC.insets = new Insets(20, 100, 80, 100);

	panel.add(buttonPanel, buttonC);

	// set the border of the entire panel
	panel.setBorder(BorderFactory.createTitledBorder(FabricTreeControl
	    .getResource("RestoreDialog.fullRestore")));

	return panel;
    }

    protected Vector getEventList() {
	return new Vector();
    }

    /**
     * Acts only on window closing, and only when idle: not restoring and the close button enabled.
     * The event is never passed to the superclass, so a close request during a restore, or while
     * that button is disabled, leaves the dialog open.
     */
    protected void processWindowEvent(WindowEvent e) {
	if (e.getID() == WindowEvent.WINDOW_CLOSING && sanbox2 != null
	    && !sanbox2.getArchiver().isRestoring()
	    && cancelRestoreButton.isEnabled()) {
	    // Detaches both listeners and disposes the shared invoker before hiding; clearReferences
	    // then nulls sanbox2 and archiver.
	    sanbox2.removeChassisEventListener(this);
	    if (archiver != null)
		archiver.removeListener(this);
	    if (invoker != null) {
		invoker.dispose(false);
		invoker = null;
	    }
	    setVisible(false);
	    clearReferences();
	}
    }

    /**
     * Nulls the chassis and archiver fields; CheckCheckBoxes and CancelRestoreButtonListener test
     * these fields for null before using them.
     */
    public void clearReferences() {
	sanbox2 = null;
	archiver = null;
	eventAdapter = null;
    }

    /**
     * Full restore. Returns -1 when a check before parsing fails (wrong operational state or empty
     * file name). Returns 0 when it stops after parsing (parse error, password refused or
     * cancelled, wrong chassis type) and 1 once the Restore runnable has been queued. On every 0
     * path the buttons are re-enabled first.
     */
    protected int restoreAll() {
	// Only operational state 2 is accepted; any other value shows the must-be-offline error and
	// nothing else happens.
	if (sanbox2.getOperationalState() != 2) {
	    JOptionPane.showMessageDialog(SbmUtilities.getFrame(this),
		FabricTreeControl.getResource("AbstractFaceplate.mustBeOfflineToRestore"),
		FabricTreeControl.getResource("AbstractFaceplate.noRestoreAllowed"),
		JOptionPane.ERROR_MESSAGE);
	    return -1;
	}

	outputText.setText("");

	String file = archiveFileText.getText().trim();
	if (file.length() < 1) {
	    PopupDialog.showDialog(this, 3,
		FabricTreeControl.getResource("RestoreDialog.noFile"));
	    return -1;
	}

	// Names without the .xml suffix get it appended, so "backup" becomes "backup.xml".
	if (!file.endsWith(".xml")) {
	    file += ".xml";
	}

	// Put working directory at the start if file is not absolute.
	if (!file.startsWith("/") && !file.startsWith("\\")
	    && (file.length() <= 1 || file.charAt(1) != ':')) {
	    // The name counts as relative unless it starts with a slash or backslash or has a colon as
	    // its second character, as in "C:\x.xml". A relative "backup.xml" becomes the working
	    // directory, the platform separator and "backup.xml".
	    String workingDir = UserPreferences.getInstance().getWorkingDirectory();
	    file = workingDir + File.separator + file;
	}

	getCursor();
	// Buttons are disabled before parsing so a second click cannot start another restore; every
	// early return below calls enableButtons to undo this.
	disableButtons();
	// getDocument writes its own progress and failure text to the log, so a null result only needs
	// the buttons restored.
	Document doc = getDocument(file);
	if (doc == null) {
	    enableButtons();
	    return 0;
	}

	// String for manual password entry
	String password = "";

	// The password step runs only when the switch supports at least one of IPsec, security, radius
	// or SNMPv3.
	if (sanbox2.getFeatureSet().getIpsecFeature()
	    || sanbox2.getFeatureSet().getSecurityFeature()
	    || sanbox2.getFeatureSet().getRadiusFeature()
	    || sanbox2.getFeatureSet().getSNMPv3Feature()) {
	    // A null result means no password is needed. Error code 109 leads to the password prompt;
	    // any other code is reported as a failure to parse the file.
	    GuiError error = archiver.needsPassword(sanbox2, doc);
	    if (error != null) {
		if (error.getError() != 109) {
		    PopupDialog
			.showDialog(this,
			    3,
			    StringUtilities
				.formatString(
				    FabricTreeControl
					.getResource("RestoreDialog.failedParsing"),
				    new Object[] { file }));
		    enableButtons();
		    return 0;
		}
		FilePasswordDialog fileDialog = new FilePasswordDialog(frame);
		fileDialog.setContextHelpFile(QHelpUtilities.getResource("QDialog.restoreFilePasswordDialogHelp"));
		fileDialog.setVisible(true);
		// Option 1 is the only result that accepts the entered password; any other result is
		// handled as the user cancelling.
		if (fileDialog.getOption() == 1) {
		    password = fileDialog.getPassword();

		    // The entered password is checked against the document before restoring; code 109 from
		    // checkPassword is shown as a bad password and stops the restore.
		    GuiError pwError = archiver.checkPassword(doc, password);
		    if ((pwError != null)
			&& (pwError.getError() == 109)) {
			PopupDialog
			    .showDialog(
				this,
				3,
				DeviceUtilities
				    .getResource("Md5Crypt.badPassword"));
			enableButtons();
			return 0;
		    }
		} else {
		    PopupDialog
			.showDialog(
			    this,
			    3,
			    FabricTreeControl
				.getResource("RestoreDialog.restoreCancelled"));
		    enableButtons();
		    return 0;
		}
	    }
	}

	// A chassis type mismatch stops here; checkChassisTypes has already shown the message.
	if (!checkChassisTypes(sanbox2, archiver, doc)) {
	    enableButtons();
	    return 0;
	}

	String setName = null;

	//
	// Get set name to activate at end of restore.
	//
	if (!DeviceUtilities.isElementManager()) {
	    // Asks whether to activate a zone set after the restore, with null meaning none; this
	    // question is skipped in element manager mode.
	    setName = checkToActivate(doc);
	}

	// Start the restore.
	if (invoker == null) {
	    invoker = new Invoker();
	}

	// The short Restore constructor picks the sections from the feature set itself. The buttons
	// stay disabled until HandleArchiverEvent sees a completed or cancelled event and calls
	// enableButtons.
	invoker.invokeLater(new Restore(doc, this, file, password, setName));

	archiveFileText.setEnabled(true);
	return 1;
    }

    /**
     * Returns the parsed document. When building the parser or parsing fails for any reason, it
     * logs the exception message instead and returns null.
     */
    Document getDocument(String file) {
	DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
	dbf.setIgnoringElementContentWhitespace(true);
	// Do not resolve external entities from the archive file.
	try {
	    // Turns off external general and parameter entities. A parser that does not support a
	    // feature throws ParserConfigurationException, which is ignored so parsing still goes
	    // ahead.
	    dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
	    dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
	} catch (ParserConfigurationException e) {
	}

	DocumentBuilder db;
	Document doc = null;

	try {
	    db = dbf.newDocumentBuilder();
	    addMessage(FabricTreeControl.getResource("RestoreDialog.parsingFile"));
	    // The path is turned into a file URI, with characters such as spaces escaped, so the
	    // parser resolves it as a local file.
	    doc = db.parse(new File(file).toURI().toString());
	    addMessage(FabricTreeControl.getResource("RestoreDialog.ok") + "\n");
	} catch (Exception e) {
	    addMessage(StringUtilities.formatString(
		FabricTreeControl.getResource("RestoreDialog.failed"),
		new Object[] { e.getMessage() }));
	}
	return doc;
    }

    /**
     * Selective restore, with the same return codes and early exits as restoreAll, but the
     * sections come from the checkboxes.
     */
    protected int selectiveRestore() {
	if (sanbox2.getOperationalState() != 2) {
	    JOptionPane.showMessageDialog(SbmUtilities.getFrame(this),
		FabricTreeControl.getResource("AbstractFaceplate.mustBeOfflineToRestore"),
		FabricTreeControl.getResource("AbstractFaceplate.noRestoreAllowed"),
		JOptionPane.ERROR_MESSAGE);
	    return -1;
	}

	outputText.setText("");

	String file = archiveFileText.getText().trim();
	if (file.length() < 1) {
	    PopupDialog.showDialog(this, 3,
		FabricTreeControl.getResource("RestoreDialog.noFile"));
	    return -1;
	}

	if (!file.endsWith(".xml")) {
	    file += ".xml";
	}

	// Put working directory at the start if file is not absolute.
	if (!file.startsWith("/") && !file.startsWith("\\")
	    && (file.length() <= 1 || file.charAt(1) != ':')) {
	    String workingDir = UserPreferences.getInstance().getWorkingDirectory();
	    file = workingDir + File.separator + file;
	}

	boolean ipAddress;
	boolean ipsec;
	boolean domainId;
	boolean portNumberAndName;
	boolean network;
	boolean switchId;
	boolean zoning;
	boolean security;
	boolean radius;
	boolean nicknames;
	boolean callhome;

        // The selections are read before parsing and the password dialogs, so later clicks on the
        // boxes do not change the restore that is about to start.
        ipAddress = ipAddressChBox.isSelected();
        ipsec = ipsecChBox.isSelected();
        domainId = domainIdChBox.isSelected();
        portNumberAndName = portChBox.isSelected();
        network = networkChBox.isSelected();
        switchId = switchChBox.isSelected();
	zoning = zoningChBox.isSelected();
	security = securityChBox.isSelected();
	radius = radiusCheckBox.isSelected();
	nicknames = nicknamesCheckBox.isSelected();
	callhome = callhomeCheckBox.isSelected();

	disableButtons();
	Document doc = getDocument(file);
	if (doc == null) {
	    enableButtons();
	    return 0;
	}

	// String for manual password entry
	String password = "";

	// A password is asked for only when security, radius, IPsec or network is selected. The
	// entered password goes to Restore without a separate checkPassword call.
	if (security || radius || ipsec || network) {
	    GuiError error = archiver.needsPassword(sanbox2, doc);

	    if (error != null) {
		if (error.getError() != 109) {
		    // Something bogus in the file.
		    PopupDialog
			.showDialog(this,
			    3,
			    StringUtilities
				.formatString(
				    FabricTreeControl
					.getResource("RestoreDialog.failedParsing"),
				    new Object[] { file }));
		    enableButtons();
		    return 0;
		}

		FilePasswordDialog fileDialog = new FilePasswordDialog(frame);
		fileDialog.setContextHelpFile(QHelpUtilities.getResource("QDialog.restoreFilePasswordDialogHelp"));
		fileDialog.setVisible(true);
		if (fileDialog.getOption() == 1) {
		    password = fileDialog.getPassword();
		} else {
		    PopupDialog
			.showDialog(
			    this,
			    3,
			    FabricTreeControl
				.getResource("RestoreDialog.restoreCancelled"));
		    enableButtons();
		    return 0;
		}
	    }
	}

	getCursor();

	if (!checkChassisTypes(sanbox2, archiver, doc)) {
	    enableButtons();
	    return 0;
	}

	String setName = null;

	//
	// Get set name to activate at end of restore.
	//
	if (zoning && !DeviceUtilities.isElementManager()) {
	    // The zone-set question is asked only when zoning is selected and element manager mode is
	    // off.
	    setName = checkToActivate(doc);
	}

	// Start the restore.
	if (invoker == null) {
	    invoker = new Invoker();
	}

	// Passes the snapshot of checkbox states, in the same order as the long Restore constructor's
	// parameters.
	invoker.invokeLater(new Restore(doc, this, file, ipAddress, ipsec,
	    domainId, portNumberAndName, network, switchId, zoning,
	    security, radius, nicknames, callhome, password, setName));

	archiveFileText.setEnabled(true);

	return 1;
    }

    /**
     * Returns the zone set to activate, or null in any of four cases: the archive has no set
     * names, the user answers no, the selection dialog ends with an option other than 1, or
     * reading the names throws IOException.
     */
    private String checkToActivate(Document doc) {
	try {
	    Vector v = archiver.getZoneSetNames(doc);

        if (v.size() == 0)
		return null;
	    if (JOptionPane.showConfirmDialog(this,
		FabricTreeControl
		    .getResource("RestoreDialog.doYouWantToActivateASet"),
		FabricTreeControl.getResource("RestoreDialog.askToActivate"),
		JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION) {
	    return null;
	    }
	    SelectSetDialog dlg = new SelectSetDialog(this, v);
	    dlg.setVisible(true);
	    if (dlg.getOption() != 1) {
		return null;
	    }
	    return dlg.getZoneSet();
	} catch (IOException ioe) {
	    return null;
	}
    }

    /**
     * Returns false only when the archiver rejects the archived chassis type for this switch,
     * after telling the user. An IOException while reading the type returns true, so the restore
     * still proceeds.
     */
    private boolean checkChassisTypes(Sanbox2 sbox2, Sanbox2Archiver arch,
	Document doc) {
	try {

	    int chassisType = arch.getChassisType(doc);
	    if (!arch.canRestoreChassisType(sbox2, chassisType)) {
		JOptionPane.showMessageDialog(frame,
		    FabricTreeControl.getResource("RestoreSanbox2.wrongChassisType"));
		return false;
        }
        return true;
	} catch (IOException e) {
	    return true; // Try restoring anyway
	}
    }

    /**
     * Disables this dialog's buttons by assigning the cancel button a "cancel" label.
     */
    public void disableButtons() {
	// The cancel button stays enabled and is relabelled as cancel, which
	// CancelRestoreButtonListener relies on to stop a running restore.
	selectiveRestoreButton.setEnabled(false);
	restoreAllButton.setEnabled(false);
	cancelRestoreButton.setText(FabricTreeControl.getResource("RestoreDialog.cancel"));
    }

    /**
     * Enables this dialog's buttons by assigning the cancel button a "close" label.
     */
    public void enableButtons() {
	// The close button is enabled before the check below because CheckCheckBoxes does nothing
	// unless that button is enabled.
	cancelRestoreButton.setEnabled(true);
	selectiveRestoreButton.setEnabled(true);

	// The selective button was just enabled; this call turns it off again when no checkbox is
	// selected, provided the archiver is present and idle. The null event is fine because the
	// check never reads it.
	checkCheckBoxes.actionPerformed(null);
	restoreAllButton.setEnabled(true);

	cancelRestoreButton.setText(FabricTreeControl
	    .getResource("RestoreDialog.close"));
	cancelRestoreButton.setEnabled(true);
    }

    // -----------------------------------------------------------------------
    // -- Event handling
    // -----------------------------------------------------------------------
    /** Handle archiver events */
    public void receiveEvent(ArchiverEvent e) {
	// The handler is built here and run later on the Swing event thread.
	final HandleArchiverEvent handler = new HandleArchiverEvent(e);
	// Event 9506, labelled restore completed below, runs after a one-shot three second Swing
	// timer, whose action also runs on the event thread. Every other event is queued at once with
	// invokeLater.
	if (e.getEventType() == 9506) {
	    // XXX We should have a real sync here.
	    javax.swing.Timer timer = new javax.swing.Timer(3 * 1000, new ActionListener() {
		public void actionPerformed(ActionEvent ae) {
		    handler.run();
		}
	    });
	    timer.setRepeats(false);
	    timer.start();
	} else {
	    SwingUtilities.invokeLater(handler);
	}
    }

    /** Handle ChassisEvents */
    public void receiveEvent(ChassisEvent e) {
	// Only type 252, marked as switch reset, produces output. Success or the translated error text
	// is appended through AddMessage on the event thread, and control then falls through to the
	// default branch, which just breaks.
	switch (e.getEventType()) {
	case 252: // switch reset
	    if (e.isSuccessful()) {
		SwingUtilities.invokeLater(new AddMessage(FabricTreeControl
		    .getResource("RestoreDialog.resetSwitch")));
	    } else {
		String err = FabricTreeControl
		    .translateErrorType(e.getErrorType());
		String mess = StringUtilities.formatString(FabricTreeControl
		    .getResource("RestoreDialog.failedResettingSwitch"),
		    new Object[] { err });
		SwingUtilities.invokeLater(new AddMessage(mess));
	    }
	default:
	    break;
	}
    }

    /** Add a message to the text area */
    public void addMessage(String str) {
	// A null message clears the whole log instead of appending; callers that want a line break add
	// the newline themselves.
	if (str != null) {
	    outputText.append(str);
	} else {
	    outputText.setText("");
	}

	repaint();
    }

    /**
     * Runs the selective restore and, when it returns 1 after queuing the work, disables the
     * buttons again.
     */
    class SelectiveRestoreButtonListener implements ActionListener {
	RestoreDialog theDialog = null;

	public SelectiveRestoreButtonListener(RestoreDialog theDialog) {
	    this.theDialog = theDialog;
	}

	public void actionPerformed(ActionEvent e) {
	    int rc = theDialog.selectiveRestore();
	    if (rc == 1) {
		disableButtons();
	    }
	}
    }

    class RestoreAllButtonListener implements ActionListener {
	RestoreDialog theDialog = null;

	public RestoreAllButtonListener(RestoreDialog theDialog) {
	    this.theDialog = theDialog;
	}

	/**
	 * The return code is ignored; restoreAll has already set the button state on each of its
	 * paths.
	 */
	public void actionPerformed(ActionEvent e) {
	    theDialog.restoreAll();
	}
    }

    class CancelRestoreButtonListener implements ActionListener {
	RestoreDialog theDialog = null;

	public CancelRestoreButtonListener(RestoreDialog theDialog) {
	    this.theDialog = theDialog;
	}

	/**
	 * While a restore is running, the button acts as cancel: it disables itself and asks the
	 * archiver to cancel. When idle, it acts as close: it detaches both listeners, disposes the
	 * shared invoker and hides the dialog.
	 */
	public void actionPerformed(ActionEvent ev) {
	    if (sanbox2 != null && sanbox2.getArchiver().isRestoring()) {
		cancelRestoreButton.setEnabled(false);
		sanbox2.getArchiver().cancelRestore();
	    } else {
		if (sanbox2 != null) {
		    sanbox2.removeChassisEventListener(theDialog);
		}
		if (archiver != null)
		    archiver.removeListener(theDialog);
		if (invoker != null) {
		    invoker.dispose(false);
		    invoker = null;
		}

		theDialog.setVisible(false);
	    }
	}
    }

    class BrowseButtonListener implements ActionListener {
	RestoreDialog theDialog = null;

	public BrowseButtonListener(RestoreDialog theDialog) {
	    this.theDialog = theDialog;
	}

	/**
	 * Opens the shared chooser filtered to .xml; a cancelled choice returns null and leaves the
	 * current text untouched.
	 */
	public void actionPerformed(ActionEvent evt) {
	    File file = QFileUtils.getOpenFile(RestoreDialog.this,
		RestoreDialog.this.getTitle(), fileChooser, ".xml");
	    if (file != null) {
		archiveFileText.setText(file.toString());
	    }
	}
    }

    class NetworkCheckBoxListener implements ActionListener {
	public NetworkCheckBoxListener() {
	}

	/**
	 * Selecting network enables IP address, and enables IPsec only when the chassis reports
	 * enableIpsec. Clearing network clears and disables both, so neither can be restored without
	 * network.
	 */
	public void actionPerformed(ActionEvent e) {
	    if (networkChBox.isSelected()) {
		ipAddressChBox.setEnabled(true);
		ipsecChBox.setEnabled(sanbox2.enableIpsec());
	    } else {
		ipAddressChBox.setEnabled(false);
		ipsecChBox.setEnabled(false);
		ipAddressChBox.setSelected(false);
		ipsecChBox.setSelected(false);
	    }

	    checkCheckBoxes.actionPerformed(e);
	}
    }

    class SwitchCheckBoxListener implements ActionListener {
	public SwitchCheckBoxListener() {
	}

	/**
	 * Same parent and child rule for the domain ID box under the switch box.
	 */
	public void actionPerformed(ActionEvent e) {
	    if (switchChBox.isSelected()) {
		domainIdChBox.setEnabled(true);
	    } else {
		domainIdChBox.setEnabled(false);
		domainIdChBox.setSelected(false);
	    }

	    checkCheckBoxes.actionPerformed(e);
	}
    }

    /** Enables the selective restore button only while some option is selected. */
    class CheckCheckBoxes implements ActionListener {
	public CheckCheckBoxes() {
	}

	/**
	 * Changes the button only while no restore is running and the close button is enabled, so
	 * checkbox clicks during a restore cannot re-enable it.
	 */
	public void actionPerformed(ActionEvent e) {
	    if (archiver != null && !archiver.isRestoring()
		&& cancelRestoreButton.isEnabled()) {
		if (ipAddressChBox.isSelected() || ipsecChBox.isSelected()
		    || domainIdChBox.isSelected()
		    || networkChBox.isSelected() || switchChBox.isSelected()
		    || portChBox.isSelected()
		    || zoningChBox.isSelected()
		    || securityChBox.isSelected()
		    || radiusCheckBox.isSelected()
		    || nicknamesCheckBox.isSelected()
		    || callhomeCheckBox.isSelected())
		    selectiveRestoreButton.setEnabled(true);
		else {
		    selectiveRestoreButton.setEnabled(false);
		}
	    }
	}
    }

    /**
     * Runnable wrappers that let code off the event thread post log changes and message boxes
     * through SwingUtilities.invokeLater.
     */
    public class AddMessage implements Runnable {
	String message;

	public AddMessage(String str) {
	    message = str;
	}

	public void run() {
	    addMessage(message);
	}
    }

    public class ClearMessage implements Runnable {
	public void run() {
	    outputText.setText("");
	}
    }

    public class DisplayMessage implements Runnable {
	String message;

	DisplayMessage(String s) {
	    message = s;
	}

	public void run() {
	    // Shows the text in a plain message box centred on this dialog.
	    JOptionPane.showMessageDialog(RestoreDialog.this, message);
	}
    }

    //
	// Runs the restore with per field control. The short constructor
	// selects every section the switch supports.
    //
	public class Restore implements Runnable, ZoneFileParser {
	Document doc;

	RestoreDialog theDialog;

	String fileName;

	/**
	 * One flag per restorable section, passed unchanged to restoreSwitch in run.
	 */
	boolean ipAddressRestore;

	boolean ipsecRestore;

	boolean domainIdRestore;

	boolean portNumberAndNameRestore;

	boolean networkRestore;

	boolean switchIdRestore;

	boolean zoningRestore;

	boolean securityRestore;

	boolean radiusRestore;

	boolean nicknamesRestore;

	boolean callhomeRestore;

	/**
	 * Password from the prompt, or an empty string when no prompt was shown.
	 */
	String password;

	/**
	 * Zone set to activate after the restore, or null for none.
	 */
	String setToActivate = null;

	public Restore(Document doc, RestoreDialog rdialog, String fileName,
	    String password, String setToActivate) {
	    this.doc = doc;
	    theDialog = rdialog;
	    this.fileName = fileName;
	    // IP address, domain ID, port, network and switch are forced on. The optional sections
	    // follow the feature set alone, without the SSL and mode conditions that control which
	    // selective checkboxes appear.
	    this.ipAddressRestore = true;
	    this.ipsecRestore = sanbox2.getFeatureSet().getIpsecFeature();
	    this.domainIdRestore = true;
	    this.portNumberAndNameRestore = true;
	    this.networkRestore = true;
	    this.switchIdRestore = true;
	    this.zoningRestore = sanbox2.getFeatureSet().getZoningFeature();
	    this.securityRestore = sanbox2.getFeatureSet()
		.getSecurityFeature();
	    this.radiusRestore = sanbox2.getFeatureSet().getRadiusFeature();
	    this.nicknamesRestore = sanbox2.getFeatureSet().getNicknameFeature();
	    this.callhomeRestore = sanbox2.getFeatureSet()
		.getCallHomeFeature();
	    this.password = password;
	    this.setToActivate = setToActivate;
	}

	public Restore(Document doc, RestoreDialog rdialog, String fileName,
	    boolean ipAddressRestore, boolean ipsecRestore,
	    boolean domainIdRestore, boolean portNumberAndNameRestore,
	    boolean networkRestore, boolean switchIdRestore,
	    boolean zoningRestore, boolean securityRestore,
	    boolean radiusRestore, boolean nicknamesRestore,
	    boolean callhomeRestore, String password, String setToActivate) {
	    this.doc = doc;
	    theDialog = rdialog;
	    this.fileName = fileName;
	    this.ipAddressRestore = ipAddressRestore;
	    this.ipsecRestore = ipsecRestore;
	    this.domainIdRestore = domainIdRestore;
	    this.portNumberAndNameRestore = portNumberAndNameRestore;
	    this.networkRestore = networkRestore;
	    this.switchIdRestore = switchIdRestore;
	    this.zoningRestore = zoningRestore;
	    this.securityRestore = securityRestore;
	    this.radiusRestore = radiusRestore;
	    this.nicknamesRestore = nicknamesRestore;
	    this.callhomeRestore = callhomeRestore;
	    this.password = password;
	    this.setToActivate = setToActivate;
	}

	/**
	 * Restore the data from the archive.
	 */
	public void run() {
	    // restoreSwitch receives this object as its ZoneFileParser, so convertToSoft may be called
	    // back while zoning is processed.
	    try {
		archiver.restoreSwitch(sanbox2, doc, ipAddressRestore,
		    ipsecRestore, domainIdRestore,
		    portNumberAndNameRestore, networkRestore, switchIdRestore,
		    zoningRestore, this, securityRestore, radiusRestore,
		    nicknamesRestore, callhomeRestore, password, setToActivate);

	    } catch (IOException e) {
		// On an IOException, the file name and exception text are shown in a popup on the event
		// thread and the archiver's restore is cancelled.
		final String message = StringUtilities.formatString(FabricTreeControl
		    .getResource("RestoreDialog.failedParsingWithMessage"),
		    new Object[] { fileName, e.getMessage() });
		SwingUtilities.invokeLater(new Runnable() {
		    public void run() {
			PopupDialog.showDialog(theDialog, 3, message);
		    }
		});
		sanbox2.getArchiver().cancelRestore();
	    }
	}

	/**
	 * Callback from the archiver during zoning that asks the user a yes or no question and returns
	 * true only for yes.
	 */
	public boolean convertToSoft() {
	    if (JOptionPane.showConfirmDialog(
		RestoreDialog.this,
		FabricTreeControl
		    .getResource("RestoreDialog.askToConvertVpf"),
		FabricTreeControl
		    .getResource("RestoreDialog.parsingZoningFile"),
		JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION) {
		return true;
	    }
	    return false;
	}
    }

    /**
     * Maps archiver event types to log text. The types labelled in the comments below announce a
     * step; the grouped types after them report that step's result as ok or as a translated error.
     */
    public class HandleArchiverEvent implements Runnable {
	ArchiverEvent evt;

	public HandleArchiverEvent(ArchiverEvent e) {
	    evt = e;
	}

	public void run() {
	    switch (evt.getEventType()) {
	    //
	    // Non error/success events
	    //

	    case 9500: // "Restoring port settings"
		addMessage(FabricTreeControl
		    .getResource("RestoreDialog.restoringPortSettings"));
		break;

	    case 9502: // "Restoring switch configuration"
		addMessage(FabricTreeControl
		    .getResource("RestoreDialog.restoringSwitchConfiguration"));
		break;

	    case 9504: // "Restoring zoning"
		addMessage(FabricTreeControl
		    .getResource("RestoreDialog.restoringZoning"));
		break;

	    case 9506: // "Restore completed"
		// Completion re-enables the file field and the buttons whether the restore succeeded or
		// failed.
		if (evt.isSuccessful()) {
		    addMessage(FabricTreeControl
			.getResource("RestoreDialog.restoreCompletedOK"));
		} else {
		    addMessage(FabricTreeControl
			.getResource("RestoreDialog.restoreFailed"));
		}
		archiveFileText.setEnabled(true);
		enableButtons();
		break;

	    case 9507: // "Restoring network parameters"
		addMessage(FabricTreeControl
		    .getResource("RestoreDialog.restoringNetworkParameters"));
		break;

	    case 9509: // "Restoring trap configuration"
		addMessage(FabricTreeControl
		    .getResource("RestoreDialog.restoringTrapConfiguration"));
		break;

	    case 9511: // "Restoring extended credits"
		addMessage(FabricTreeControl
		    .getResource("RestoreDialog.restoringExtendedCredits"));
		break;

	    case 9514: // "Restoring security"
		addMessage(FabricTreeControl
		    .getResource("RestoreDialog.restoringSecurity"));
		break;

            case 9534: // "Restoring IPsec"
                addMessage(FabricTreeControl.getResource("RestoreDialog.restoringIpsec"));
                break;

	    case 9516: // "Restoring alarm thresholds"
		addMessage(FabricTreeControl
		    .getResource("RestoreDialog.restoringAlarmThresholds"));
		break;

	    case 9519: // "Restoring radius"
		addMessage(FabricTreeControl
		    .getResource("RestoreDialog.restoringRadius"));
		break;

	    case 9521: // "Restore cancelled"
		addMessage(FabricTreeControl
		    .getResource("RestoreDialog.restoreCancelled")
		    + "\n");
		// Cancellation re-enables the buttons but, unlike completion, leaves the file field as it
		// is.
		enableButtons();
		break;

	    case 9522: // "Activating set"
		addMessage(FabricTreeControl
		    .getResource("RestoreDialog.activatingZoning"));
		break;

	    case 9524: // "Restoring security (no SSL)"
		addMessage(FabricTreeControl
		    .getResource("RestoreDialog.restoringSecurityNoSSL"));
		break;

	    case 9525: // "Restoring radius (no SSL)"
		addMessage(FabricTreeControl
		    .getResource("RestoreDialog.restoringRadiusNoSSL"));
		break;

	    case 9526: // "Restoring nicknames"
		addMessage(FabricTreeControl
		    .getResource("RestoreDialog.restoringNicknames"));
		break;

	    case 9532: // "Restoring callhome"
		addMessage(FabricTreeControl
		    .getResource("RestoreDialog.restoringCallHome"));
		break;

	    case 9528: // "Restoring zoning parameters"
		addMessage(FabricTreeControl
		    .getResource("RestoreDialog.restoringZoningParameters"));
		break;

	    case 9530: // "Restoring blade configuration"
		addMessage(FabricTreeControl
			.getResource("RestoreDialog.restoringBladeConfig"));
		break;

	    //
	    // success or failure of a step
	    //
	    case 9501:
	    case 9503:
	    case 9505:
	    case 9510:
	    case 9512:
	    case 9515:
	    case 9517:
	    case 9520:
	    case 9523:
	    case 9527:
	    case 9529:
	    case 9531:
	    case 9533:
	    case 9535:

		// Appends ok on success; on failure it formats the failed text with the translated error
		// type.
		if (evt.isSuccessful()) {
		    addMessage(FabricTreeControl
			.getResource("RestoreDialog.ok")
			+ "\n");
		} else {
		    String msg;
		    msg = FabricTreeControl.translateErrorType(evt
			.getErrorType());
		    addMessage(StringUtilities.formatString(FabricTreeControl
			.getResource("RestoreDialog.failed"),
			new Object[] { msg }));
		}
		break;

	    // Same as the group above, but a failure uses the network-specific failure text.
	    case 9508: // network step result
                if (evt.isSuccessful())
                {
                    addMessage(FabricTreeControl
                        .getResource("RestoreDialog.ok")
                        + "\n");
		} else {
		    String msg;
		    msg = FabricTreeControl.translateErrorType(evt
			.getErrorType());
		    addMessage(StringUtilities.formatString(FabricTreeControl
			.getResource("RestoreDialog.failedNetwork"),
			new Object[] { msg }));
		}
            break;

	    default:
		break;
	    }
	}
    }
}
