/*
 * Provides a dialog that edits the SNMP settings of every switch in a stack from one form, loading
 * the values of whichever switch is selected in a combo box. The constructor checks that each
 * switch already has its SnmpInfo, picks a trap community model from the stack's features, and
 * builds the layout from that model, so the model must be known before buildPanel runs. On OK,
 * applyNetworkProperties validates every field, merges the edits into a copy of the selected
 * switch's SnmpInfo and sends it to each switch whose settings differ. Result events come back
 * through receiveEvent and are handled on the Swing event thread: passed switches are activated,
 * then failures are listed and the dialog closes.
 */
package com.rennemex.qms.fabric.propertyDialogs;

import com.rennemex.device.fcfabric.Fabric;
import com.rennemex.device.fcfabric.FwVersion;
import com.rennemex.device.fcfabric.MultiResult;
import com.rennemex.device.fcfabric.Sanbox2;
import com.rennemex.device.fcfabric.SnmpInfo;
import com.rennemex.device.fcfabric.SnmpTrapConfig;
import com.rennemex.device.fcfabric.Stack;
import com.rennemex.device.fcfabric.event.ChassisEvent;
import com.rennemex.device.fcfabric.event.ErrorType;
import com.rennemex.device.fcfabric.event.FabricEvent;
import com.rennemex.device.fcfabric.event.FabricEventListener;
import com.rennemex.device.fcfabric.switchAttributes.SnmpInfoAttr;
import com.rennemex.qms.fabric.FabricTreeControl;
import com.rennemex.qms.fabric.PopupDialog;
import com.rennemex.ui.FixedLengthPasswordField;
import com.rennemex.ui.FixedLengthTextField;
import com.rennemex.ui.QButton;
import com.rennemex.ui.QDialog;
import com.rennemex.ui.QUIUtils;
import com.rennemex.util.IpAddress;
import com.rennemex.util.QHelpUtilities;
import com.rennemex.util.StringUtilities;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.text.MessageFormat;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

/**
 * The dialog holds one form for the whole stack. The waitingOnSnmpChange flag and the fabric
 * listener registration together track whether an apply is in flight. The five trap tabs are built
 * from five parallel sets of fields, numbered 1 to 5, which map to trap slots 0 to 4 of SnmpInfo.
 */
public class SnmpDialogStack extends QDialog implements FabricEventListener {

	/**
	 * Inclusive upper bound for trap ports in applyNetworkProperties; the accepted range is 1 to
	 * 65535, so 0 and 65536 are both rejected.
	 */
	public static final int		MAX_TRAP_PORT_NUMBER	= 65535;

	/**
	 * Switches shown in stackCombo and compared against on apply; resetPanel iterates it, so it
	 * must be non-null whenever the panel is refreshed.
	 */
	protected Stack				stack					= null;
	/**
	 * Source of event registration and of the applyMulti and activateMulti calls; clearReferences
	 * and closeItDown detach this dialog from it.
	 */
	protected Fabric			fabric					= null;

	/**
	 * Owner frame, kept so the wait dialog shown after activation has a parent.
	 */
	protected Frame				frame					= null;

	protected JPanel			networkPanel			= null;
	protected JPanel			buttonPanel				= null;

	/**
	 * When false, trap address fields stay disabled in fillPanel, setEnabledTrapComponents and
	 * TrapEnabledListener, and the per-switch address support check in applyNetworkProperties is
	 * skipped; the flag is also passed into SnmpInfoAttr.MultiVal.
	 */
	private boolean				allowIpAddresses;		// indicates whether we are
	// checking for just
	// syntactically correct
	// (v. xxx.xxx.xxx.xxx)
	// trap IP addresses or also
	// requiring that switch
	// supports those addresses

	protected boolean			waitingOnSnmpChange		= false;

	GridBagLayout				baseLayout				= new GridBagLayout();

	// SNMP setup stuff
	JPanel						snmpPanel				= new JPanel();
	GridBagLayout				snmpLayout				= new GridBagLayout();
	JLabel						snmpLabel				= new JLabel(
																	FabricTreeControl.getResource("NetworkPropertiesDialog.snmpLabel"));
	JCheckBox					snmpProxyEnable			= new JCheckBox(
																	FabricTreeControl.getResource("NetworkPropertiesDialog.snmpProxyEnable"));
	JCheckBox					snmpEnabledChBox		= new JCheckBox(
																	FabricTreeControl.getResource("NetworkPropertiesDialog.snmpEnabled"));
	JLabel						contactLabel			= new JLabel(
																	FabricTreeControl.getResource("NetworkPropertiesDialog.contactLabel"));
	JLabel						locationLabel			= new JLabel(
																	FabricTreeControl.getResource("NetworkPropertiesDialog.locationLabel"));
	JLabel						readCommLabel			= new JLabel(
																	FabricTreeControl.getResource("NetworkPropertiesDialog.readCommLabel"));
	JLabel						writeCommLabel			= new JLabel(
																	FabricTreeControl.getResource("NetworkPropertiesDialog.writeCommLabel"));
	JLabel						trapCommLabel			= new JLabel(
																	FabricTreeControl.getResource("NetworkPropertiesDialog.trapCommLabel"));
	JLabel						trapAuthLabel			= new JLabel(
																	FabricTreeControl.getResource("NetworkPropertiesDialog.trapAuthLabel"));
	/**
	 * Index 0 means trap authentication on and index 1 off; fillPanel maps getDoAuthTrap() of 1 to
	 * index 0, and applyNetworkProperties maps index 0 back to 1.
	 */
	String []					trapAuthChoices			= {
			FabricTreeControl.getResource("NetworkPropertiesDialog.trapAuthEnabled"),
			FabricTreeControl.getResource("NetworkPropertiesDialog.trapAuthDisabled") };

	// trap stuff (too choppy for a simple array)
	JTabbedPane					trapTabPane				= new JTabbedPane(JTabbedPane.BOTTOM);
	GridBagLayout				trapLayout				= new GridBagLayout();
	JLabel						trap1Label				= new JLabel(
																	FabricTreeControl.getResource("NetworkPropertiesDialog.trap1"));
	JLabel						trap2Label				= new JLabel(
																	FabricTreeControl.getResource("NetworkPropertiesDialog.trap2"));
	JLabel						trap3Label				= new JLabel(
																	FabricTreeControl.getResource("NetworkPropertiesDialog.trap3"));
	JLabel						trap4Label				= new JLabel(
																	FabricTreeControl.getResource("NetworkPropertiesDialog.trap4"));
	JLabel						trap5Label				= new JLabel(
																	FabricTreeControl.getResource("NetworkPropertiesDialog.trap5"));
	/**
	 * Combo indexes, not labels, are what reach SnmpTrapConfig: fillPanel selects by
	 * getSeverityIndex and apply writes setSeverityByIndex, so the labels line up with the stored
	 * severity only if this order matches that index scheme.
	 */
	String []					trapSeverityChoices		= {
			FabricTreeControl.getResource("NetworkPropertiesDialog.unknown"),
			FabricTreeControl.getResource("NetworkPropertiesDialog.emergency"),
			FabricTreeControl.getResource("NetworkPropertiesDialog.alert"),
			FabricTreeControl.getResource("NetworkPropertiesDialog.critical"),
			FabricTreeControl.getResource("NetworkPropertiesDialog.error"),
			FabricTreeControl.getResource("NetworkPropertiesDialog.warning"),
			FabricTreeControl.getResource("NetworkPropertiesDialog.notify"),
			FabricTreeControl.getResource("NetworkPropertiesDialog.info"),
			FabricTreeControl.getResource("NetworkPropertiesDialog.debug"),
			FabricTreeControl.getResource("NetworkPropertiesDialog.mark")					};

	/**
	 * Combo index is trap version minus one: version 1 selects index 0 and version 2 selects index
	 * 1, and apply adds one back.
	 */
	String []					trapVersionChoices		= {
			FabricTreeControl.getResource("NetworkPropertiesDialog.trapVersion.v1"),
			FabricTreeControl.getResource("NetworkPropertiesDialog.trapVersion.v2")			};

	// trap1
	JPanel						trap1Panel				= new JPanel();
	JCheckBox					trap1EnabledChBox		= new JCheckBox(
																	FabricTreeControl.getResource("NetworkPropertiesDialog.trap1Enabled"));
	JTextField					trap1AddressText		= new JTextField();
	JTextField					trap1PortText			= new JTextField();
	JComboBox					trap1SeverityCombo		= new JComboBox(trapSeverityChoices);
	/**
	 * Per-trap community, limited to 32 characters like the other community fields; it is only
	 * placed in the tab when the model is TRAP_COMM_PER_TRAP.
	 */
	FixedLengthPasswordField	trap1TrapCommText		= new FixedLengthPasswordField(32);
	JLabel						trap1TrapCommLabel		= new JLabel(
																	FabricTreeControl.getResource("NetworkPropertiesDialog.trapCommLabel"));
	JLabel						trap1EnabledLabel		= new JLabel(
																	FabricTreeControl.getResource("NetworkPropertiesDialog.trapEnabled"));
	JLabel						trap1AddressLabel		= new JLabel(
																	FabricTreeControl.getResource("NetworkPropertiesDialog.trapAddress"));
	JLabel						trap1PortLabel			= new JLabel(
																	FabricTreeControl.getResource("NetworkPropertiesDialog.trapPort"));
	JLabel						trap1SeverityLabel		= new JLabel(
																	FabricTreeControl.getResource("NetworkPropertiesDialog.trapSeverity"));
	JLabel						snmpTrap1Label			= new JLabel(
																	FabricTreeControl.getResource("NetworkPropertiesDialog.snmpTraps"));
	JLabel						trap1VersionLabel		= new JLabel(
																	FabricTreeControl.getResource("NetworkPropertiesDialog.trapVersion"));

	JComboBox					trap1VersionCombo		= new JComboBox(trapVersionChoices);

	// trap2
	JPanel						trap2Panel				= new JPanel();
	JCheckBox					trap2EnabledChBox		= new JCheckBox(
																	FabricTreeControl.getResource("NetworkPropertiesDialog.trap2Enabled"));
	JTextField					trap2AddressText		= new JTextField();
	JTextField					trap2PortText			= new JTextField();
	JComboBox					trap2SeverityCombo		= new JComboBox(trapSeverityChoices);
	FixedLengthPasswordField	trap2TrapCommText		= new FixedLengthPasswordField(32);
	JLabel						trap2TrapCommLabel		= new JLabel(
																	FabricTreeControl.getResource("NetworkPropertiesDialog.trapCommLabel"));
	JLabel						trap2EnabledLabel		= new JLabel(
																	FabricTreeControl.getResource("NetworkPropertiesDialog.trapEnabled"));
	JLabel						trap2AddressLabel		= new JLabel(
																	FabricTreeControl.getResource("NetworkPropertiesDialog.trapAddress"));
	JLabel						trap2PortLabel			= new JLabel(
																	FabricTreeControl.getResource("NetworkPropertiesDialog.trapPort"));
	JLabel						trap2SeverityLabel		= new JLabel(
																	FabricTreeControl.getResource("NetworkPropertiesDialog.trapSeverity"));
	JLabel						snmpTrap2Label			= new JLabel(
																	FabricTreeControl.getResource("NetworkPropertiesDialog.snmpTraps"));
	JLabel						trap2VersionLabel		= new JLabel(
																	FabricTreeControl.getResource("NetworkPropertiesDialog.trapVersion"));

	JComboBox					trap2VersionCombo		= new JComboBox(trapVersionChoices);

	// trap3
	JPanel						trap3Panel				= new JPanel();
	JCheckBox					trap3EnabledChBox		= new JCheckBox(
																	FabricTreeControl.getResource("NetworkPropertiesDialog.trap3Enabled"));
	JTextField					trap3AddressText		= new JTextField();
	JTextField					trap3PortText			= new JTextField();
	JComboBox					trap3SeverityCombo		= new JComboBox(trapSeverityChoices);
	FixedLengthPasswordField	trap3TrapCommText		= new FixedLengthPasswordField(32);
	JLabel						trap3TrapCommLabel		= new JLabel(
																	FabricTreeControl.getResource("NetworkPropertiesDialog.trapCommLabel"));
	JLabel						trap3EnabledLabel		= new JLabel(
																	FabricTreeControl.getResource("NetworkPropertiesDialog.trapEnabled"));
	JLabel						trap3AddressLabel		= new JLabel(
																	FabricTreeControl.getResource("NetworkPropertiesDialog.trapAddress"));
	JLabel						trap3PortLabel			= new JLabel(
																	FabricTreeControl.getResource("NetworkPropertiesDialog.trapPort"));
	JLabel						trap3SeverityLabel		= new JLabel(
																	FabricTreeControl.getResource("NetworkPropertiesDialog.trapSeverity"));
	JLabel						snmpTrap3Label			= new JLabel(
																	FabricTreeControl.getResource("NetworkPropertiesDialog.snmpTraps"));
	JLabel						trap3VersionLabel		= new JLabel(
																	FabricTreeControl.getResource("NetworkPropertiesDialog.trapVersion"));

	JComboBox					trap3VersionCombo		= new JComboBox(trapVersionChoices);

	// trap4
	JPanel						trap4Panel				= new JPanel();
	JCheckBox					trap4EnabledChBox		= new JCheckBox(
																	FabricTreeControl.getResource("NetworkPropertiesDialog.trap4Enabled"));
	JTextField					trap4AddressText		= new JTextField();
	JTextField					trap4PortText			= new JTextField();
	JComboBox					trap4SeverityCombo		= new JComboBox(trapSeverityChoices);
	FixedLengthPasswordField	trap4TrapCommText		= new FixedLengthPasswordField(32);
	JLabel						trap4TrapCommLabel		= new JLabel(
																	FabricTreeControl.getResource("NetworkPropertiesDialog.trapCommLabel"));
	JLabel						trap4EnabledLabel		= new JLabel(
																	FabricTreeControl.getResource("NetworkPropertiesDialog.trapEnabled"));
	JLabel						trap4AddressLabel		= new JLabel(
																	FabricTreeControl.getResource("NetworkPropertiesDialog.trapAddress"));
	JLabel						trap4PortLabel			= new JLabel(
																	FabricTreeControl.getResource("NetworkPropertiesDialog.trapPort"));
	JLabel						trap4SeverityLabel		= new JLabel(
																	FabricTreeControl.getResource("NetworkPropertiesDialog.trapSeverity"));
	JLabel						snmpTrap4Label			= new JLabel(
																	FabricTreeControl.getResource("NetworkPropertiesDialog.snmpTraps"));
	JLabel						trap4VersionLabel		= new JLabel(
																	FabricTreeControl.getResource("NetworkPropertiesDialog.trapVersion"));

	JComboBox					trap4VersionCombo		= new JComboBox(trapVersionChoices);

	// trap5
	JPanel						trap5Panel				= new JPanel();
	JCheckBox					trap5EnabledChBox		= new JCheckBox(
																	FabricTreeControl.getResource("NetworkPropertiesDialog.trap5Enabled"));
	JTextField					trap5AddressText		= new JTextField();
	JTextField					trap5PortText			= new JTextField();
	JComboBox					trap5SeverityCombo		= new JComboBox(trapSeverityChoices);
	FixedLengthPasswordField	trap5TrapCommText		= new FixedLengthPasswordField(32);
	JLabel						trap5TrapCommLabel		= new JLabel(
																	FabricTreeControl.getResource("NetworkPropertiesDialog.trapCommLabel"));
	JLabel						trap5EnabledLabel		= new JLabel(
																	FabricTreeControl.getResource("NetworkPropertiesDialog.trapEnabled"));
	JLabel						trap5AddressLabel		= new JLabel(
																	FabricTreeControl.getResource("NetworkPropertiesDialog.trapAddress"));
	JLabel						trap5PortLabel			= new JLabel(
																	FabricTreeControl.getResource("NetworkPropertiesDialog.trapPort"));
	JLabel						trap5SeverityLabel		= new JLabel(
																	FabricTreeControl.getResource("NetworkPropertiesDialog.trapSeverity"));
	JLabel						snmpTrap5Label			= new JLabel(
																	FabricTreeControl.getResource("NetworkPropertiesDialog.snmpTraps"));
	JLabel						trap5VersionLabel		= new JLabel(
																	FabricTreeControl.getResource("NetworkPropertiesDialog.trapVersion"));

	JComboBox					trap5VersionCombo		= new JComboBox(trapVersionChoices);

	JPanel						stackPanel				= new JPanel();
	/**
	 * Items are the Sanbox2 objects themselves; the selection drives fillPanel through
	 * StackComboListener and is the switch whose SnmpInfo is copied as the base for an apply.
	 */
	JComboBox					stackCombo				= new JComboBox();
	JLabel						stackLabel				= new JLabel(
																	FabricTreeControl.getResource("SnmpDialog.selectLabel"));
	/**
	 * Contact and location allow 64 characters, matching the length checks in
	 * applyNetworkProperties.
	 */
	FixedLengthTextField		contactText				= new FixedLengthTextField(64);
	FixedLengthTextField		locationText			= new FixedLengthTextField(64);
	/**
	 * Read, write and shared trap community fields allow 32 characters, matching the community
	 * length checks on apply.
	 */
	FixedLengthPasswordField	readCommText			= new FixedLengthPasswordField(32);
	FixedLengthPasswordField	writeCommText			= new FixedLengthPasswordField(32);
	FixedLengthPasswordField	trapCommText			= new FixedLengthPasswordField(32);
	/**
	 * Read by fillPanel and apply through the index mapping described at trapAuthChoices.
	 */
	protected JComboBox			trapAuthCombo			= new JComboBox(trapAuthChoices);
	/**
	 * These user and pass phrase fields are switched on and off with the rest in setEnabled; their
	 * values travel to the switch only through copySnmpInfo of the selected switch.
	 */
	protected FixedLengthTextField		roUserText				= new FixedLengthTextField(32);
	protected FixedLengthTextField		rwUserText				= new FixedLengthTextField(32);
	protected FixedLengthTextField		roPassPhraseText		= new FixedLengthTextField(32);
	protected FixedLengthTextField		rwPassPhraseText		= new FixedLengthTextField(32);

	/**
	 * Maps each failed Sanbox2 to its ChassisEvent, as getFailedSwitchString reads it; reset to
	 * null on each apply and filled from the apply result and then from the activation result.
	 */
	protected Map				applyFailedList			= null;
	/**
	 * Switches whose current SnmpInfo differs from the merged one; rebuilt on every apply and sent
	 * to applyMulti.
	 */
	protected List				applySwitchList			= null;

	QButton						applyButton				= new QButton(
																	FabricTreeControl.getResource("NetworkPropertiesDialog.ok"));
	QButton						cancelButton			= new QButton(
																	FabricTreeControl.getResource("NetworkPropertiesDialog.cancel"));
	/**
	 * Order of buttons as handed to createCmdBtnPanel; helpContextButton is inherited and shows
	 * the file set by setContextHelpFile.
	 */
	QButton []					buttons					= { applyButton, cancelButton,
			helpContextButton								};

	/**
	 * Chosen once in the constructor from the stack's features and then read by layout, enabling
	 * and validation code; UNKNOWN is only the value before that choice.
	 */
	protected int				trapCommSupportModel	= TRAP_COMM_UNKNOWN;

	/**
	 * Initial value only; the constructor always replaces it with one of the other three.
	 */
	public static final int		TRAP_COMM_UNKNOWN		= 0;
	/**
	 * Each trap has its own community field, laid out as a fourth row in its tab and validated per
	 * trap.
	 */
	public static final int		TRAP_COMM_PER_TRAP		= 1;
	/**
	 * One shared trap community field in the SNMP panel; the per-trap fields are not laid out.
	 */
	public static final int		TRAP_COMM_SINGLE		= 2;
	/**
	 * Stack mixes SNMP feature sets: every trap control is shown unchecked and disabled, and the
	 * trap checkbox listener does nothing.
	 */
	public static final int		TRAP_COMM_MIXED			= 3;

	/**
	 * Throws DialogCreateException before any listener is registered if any switch lacks SnmpInfo,
	 * so a failed construction leaves nothing attached to the fabric. After that it selects the
	 * trap community model, builds and fills the panel, wires the buttons and combo, packs, and
	 * centers on screen.
	 */
	public SnmpDialogStack(Frame theFrame, boolean modal, Stack theStack, Fabric theFabric, boolean allowIpAddresses) throws DialogCreateException {
		super(theFrame, modal);

		this.stack = theStack;
		this.fabric = theFabric;
		frame = theFrame;
		this.allowIpAddresses = allowIpAddresses;

		// make sure all switches are loaded
		for (Iterator it = stack.iterator(); it.hasNext();) {
			Sanbox2 sb = (Sanbox2) it.next();
			// One switch with unloaded SnmpInfo is enough to refuse the dialog, because fillPanel
			// and apply read that info without null checks.
			if (sb.getSnmpInfo() == null) {
				throw new DialogCreateException();
			}
		}

		registerForEvents();

		setTitle(FabricTreeControl.getResource("SnmpDialog.title"));

		// if the stack mixes SNMP feature sets we're not going to let you set
		// the trap community string.
		if (stack.areSNMPFeaturesMixed()) {
			// Mixed features are tested first, so a stack that reports mixed sets becomes MIXED
			// even if it would also report per-trap support.
			trapCommSupportModel = TRAP_COMM_MIXED;
		} else if (stack.getTrapCommPerTrapFeature()) {
			trapCommSupportModel = TRAP_COMM_PER_TRAP;
		} else {
			trapCommSupportModel = TRAP_COMM_SINGLE;
		}

		// Must follow the model choice, since buildPanel and createTrapPanel decide which
		// community fields to lay out from trapCommSupportModel; resetPanel then fills the fields
		// from the first switch.
		networkPanel = buildPanel();
		resetPanel();

		// add button listener
		applyButton.addActionListener(new ApplyButtonListener(this));
		// The combo listener is added after resetPanel, so the first fill during construction runs
		// only through resetPanel's direct call.
		cancelButton.addActionListener(new CancelButtonListener(this));

		// build button panel
		buttonPanel = QUIUtils.createCmdBtnPanel(buttons);

		// set help context file
		setContextHelpFile(QHelpUtilities.getResource("QDialog.SnmpDialogStackHelp"));

		// set combo listener
		stackCombo.addActionListener(new StackComboListener(this));

		// set up layout for this dialog
		getContentPane().setLayout(new GridBagLayout());
		GridBagConstraints constraints = new GridBagConstraints();
		constraints.gridx = 0;
		constraints.gridy = 0;
		constraints.gridwidth = 1;
		// The network panel spans rows 0 to 10 of the content pane and the button panel takes row
		// 11 below it.
		constraints.gridheight = 11;
		constraints.weightx = 2;
		constraints.weighty = 1;
		constraints.anchor = GridBagConstraints.NORTH;
		constraints.fill = GridBagConstraints.HORIZONTAL;
		constraints.insets = new Insets(2, 12, 0, 11);
		getContentPane().add(networkPanel, constraints);

		constraints.gridy = 11;
		constraints.gridheight = 1;
		constraints.gridwidth = 1;
		constraints.fill = GridBagConstraints.HORIZONTAL;
		constraints.anchor = GridBagConstraints.EAST;
		getContentPane().add(buttonPanel, constraints);

		// Pressing Enter in the dialog triggers the OK button and so runs applyNetworkProperties.
		getRootPane().setDefaultButton(applyButton);
		pack();
		validate();

		// Enable the buttons
		enableButtons();

		// Center the window
		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		// Centers the packed dialog; for example a 1920 by 1080 screen and an 800 by 600 dialog
		// give a location of 560, 240.
		setLocation((screenSize.width - getWidth()) / 2, (screenSize.height - getHeight()) / 2);
	}

	/**
	 * Lets callers see which of the four TRAP_COMM values the constructor chose.
	 */
	public int getTrapCommSupportModel() {
		return trapCommSupportModel;
	}

	/**
	 * Detaches from the fabric and drops the stack; afterwards resetPanel would fail on the null
	 * stack, so setStack or the three-argument resetDialog must run before the dialog is refreshed
	 * again.
	 */
	public void clearReferences() {

		this.stack = null;
		stackCombo.removeAllItems();

		if (this.fabric != null) {
			this.fabric.removeEventListener(this);
		}

		this.fabric = null;

	}

	/**
	 * Swaps in a new stack and fabric and refreshes the form; unlike the three-argument
	 * resetDialog it neither checks that SnmpInfo is loaded nor moves the event registration.
	 */
	public void setStack(Stack theStack, Fabric theFabric) {
		this.stack = theStack;
		this.fabric = theFabric;
		resetDialog();
	}

	/**
	 * Refills the form from the first switch, then re-enables fields and buttons, so any unsaved
	 * edits are discarded.
	 */
	public void resetDialog() {
		resetPanel();
		setEnabled(true);
		enableButtons();

		QUIUtils.twiddle(this);
	}

	/**
	 * Unregisters from the current fabric before anything else and clears the in-flight flag. The
	 * new stack is checked before any field is assigned, so on a throw the old stack and fabric
	 * stay in the fields but the dialog is no longer registered. The trap community model and
	 * layout are not recomputed.
	 */
	public void resetDialog(Stack theStack, Fabric theFabric, boolean allowIpAddresses) throws DialogCreateException {

		unregisterForEvents();

		waitingOnSnmpChange = false;

		// make sure all switches are loaded
		for (Iterator it = theStack.iterator(); it.hasNext();) {
			Sanbox2 sb = (Sanbox2) it.next();
			if (sb.getSnmpInfo() == null) {
				throw new DialogCreateException();
			}
		}

		this.stack = theStack;
		this.fabric = theFabric;
		this.allowIpAddresses = allowIpAddresses;

		registerForEvents();

		resetDialog();
	}

	/**
	 * Covers the stack combo and the SNMP panel fields only; trap controls are handled by
	 * setEnabledTrapComponents, which enableButtons and disableButtons call right after this.
	 */
	public void setEnabled(boolean enabled) {
		stackCombo.setEnabled(enabled);
		// The SNMP enable box stays greyed out for a selected switch below firmware 3.0.
		Sanbox2 selSb = (Sanbox2) stackCombo.getSelectedItem();
		// The SNMP enable box follows the requested state only for firmware 3.0 and later; with an
		// empty combo the selection is null and it follows the requested state too.
		snmpEnabledChBox.setEnabled(enabled && (selSb == null || selSb.getFirmwareVersion().ge(FwVersion.V3_0)));
		snmpProxyEnable.setEnabled(enabled);
		contactText.setEnabled(enabled);
		locationText.setEnabled(enabled);
		readCommText.setEnabled(enabled);
		writeCommText.setEnabled(enabled);
		trapCommText.setEnabled(enabled);
		trapAuthCombo.setEnabled(enabled);
		roUserText.setEnabled(enabled);
		rwUserText.setEnabled(enabled);
		roPassPhraseText.setEnabled(enabled);
		rwPassPhraseText.setEnabled(enabled);

		trapTabPane.setEnabled(enabled);

	}

	/**
	 * Labels are not touched here, only the input controls. MIXED forces both flags off, the trap
	 * community field can be on only under TRAP_COMM_PER_TRAP, and the address field also needs
	 * allowIpAddresses; for example values on, PER_TRAP and allowIpAddresses false enables
	 * everything except the address.
	 */
	public void setEnabledTrapComponents(boolean valsEnabled, boolean checkEnabled, JCheckBox trapChBox, JComboBox verCombo, JComboBox sevCombo,
			JTextField portText, JTextField addressText, FixedLengthPasswordField trapCommText) {
		if (trapCommSupportModel == TRAP_COMM_MIXED) {
			valsEnabled = false;
			checkEnabled = false;
		}
		trapChBox.setEnabled(checkEnabled);
		verCombo.setEnabled(valsEnabled);
		sevCombo.setEnabled(valsEnabled);
		portText.setEnabled(valsEnabled);
		if (trapCommSupportModel == TRAP_COMM_PER_TRAP) {
			trapCommText.setEnabled(valsEnabled);
		} else {
			trapCommText.setEnabled(false);
		}
		addressText.setEnabled(allowIpAddresses && valsEnabled);
	}

	/**
	 * Repopulates the combo from the stack and fills the form from whichever switch ends up
	 * selected, normally the first one added. An empty stack leaves the selection null and
	 * fillPanel then fails on it, so the stack must hold at least one switch.
	 */
	public void resetPanel() {
		// initialize the stack combo
		stackCombo.removeAllItems();

		for (Iterator it = stack.iterator(); it.hasNext();) {
			Sanbox2 sb = (Sanbox2) it.next();
			stackCombo.addItem(sb);
		}

		// Changing the combo contents above can also reach StackComboListener, which ignores a
		// null selection; this direct call makes sure the form is filled either way.
		Sanbox2 sb = (Sanbox2) stackCombo.getSelectedItem();

		this.fillPanel(sb);
	}

	/**
	 * Copies one switch's SnmpInfo into every field and sets each trap tab's enabled state from
	 * that trap's enabled flag. Firmware version gates the proxy and SNMP enable boxes. The sb
	 * argument must be non-null and have loaded SnmpInfo.
	 */
	public void fillPanel(Sanbox2 sb) {

		SnmpInfo snmpInfo = sb.getSnmpInfo();

		boolean hasSnmpProxySupport = sb.getFirmwareVersion().ge(FwVersion.V1_5_1);
		// Below firmware 1.5.1 the proxy checkbox is left as it was, so it keeps whatever the
		// previously shown switch set.
		if (hasSnmpProxySupport) {
			// proxy setting is only read from firmware 1.5.1 on
			snmpProxyEnable.setSelected(snmpInfo.getProxyEnabled());
		}

		if (sb.getFirmwareVersion().ge(FwVersion.V3_0)) {
			// Enable 'Enable SNMP' only for 3.x
			snmpEnabledChBox.setSelected(snmpInfo.isSnmpEnabled());
			// With firmware 3.0 or later the box reflects the switch; older switches show it
			// checked and locked because they cannot turn SNMP off.
			snmpEnabledChBox.setEnabled(true);
		} else {
			// if 'Enable SNMP' not supported then it (SNMP) always is enabled
			snmpEnabledChBox.setSelected(true);
			// if 'Enable SNMP' not supported then don't enable
			snmpEnabledChBox.setEnabled(false);
		}

		contactText.setText(snmpInfo.getContact());
		contactText.setCaretPosition(0);
		locationText.setText(snmpInfo.getLocation());
		locationText.setCaretPosition(0);
		readCommText.setText(snmpInfo.getReadComm());
		writeCommText.setText(snmpInfo.getWriteComm());

		trapCommText.setText(snmpInfo.getTrapComm());
		// snmpInfo.getDoAuthTrap() == 1 for Enabled, 0 for Disabled
		trapAuthCombo.setSelectedIndex(snmpInfo.getDoAuthTrap() == 1 ? 0 : 1);

		// Slots 0 to 4 of SnmpInfo feed tabs 1 to 5; each slot must return a non-null config,
		// since its fields are read at once.
		SnmpTrapConfig trap1 = snmpInfo.getSnmpTrapConfig(0);
		trap1AddressText.setText(trap1.getAddress());
		// The numeric port is shown as text, for example 162 becomes "162", and is parsed back on
		// apply.
		trap1PortText.setText((new Integer(trap1.getPort())).toString());
		String trapSeverity = trap1.getSeverity();
		trap1SeverityCombo.setSelectedIndex(trap1.getSeverityIndex(trapSeverity));
		// Only six of the ten severity choices are shown before the list scrolls.
		trap1SeverityCombo.setMaximumRowCount(6);
		// Version 1 selects index 0 and version 2 index 1; version 0 would give index -1, which
		// clears the selection.
		trap1VersionCombo.setSelectedIndex(trap1.getVersion() - 1);
		trap1TrapCommText.setText(trap1.getTrapComm());

		// allow for mixed mode switches
		if (trap1.isEnabled() && trapCommSupportModel != TRAP_COMM_MIXED) {
			// Under MIXED every trap is shown unchecked and disabled whatever the switch reports;
			// otherwise an enabled trap unlocks all its fields.
			trap1EnabledChBox.setSelected(true);
			// The address field and label are unlocked only when editing addresses is allowed for
			// this dialog.
			trap1AddressLabel.setEnabled(allowIpAddresses);
			trap1AddressText.setEnabled(allowIpAddresses);
			trap1PortLabel.setEnabled(true);
			trap1PortText.setEnabled(true);
			trap1SeverityLabel.setEnabled(true);
			trap1SeverityCombo.setEnabled(true);
			trap1VersionLabel.setEnabled(true);
			trap1VersionCombo.setEnabled(true);
			trap1TrapCommText.setEnabled(true);
			trap1TrapCommLabel.setEnabled(true);

		} else {
			trap1EnabledChBox.setSelected(false);
			trap1AddressLabel.setEnabled(false);
			trap1AddressText.setEnabled(false);
			trap1PortLabel.setEnabled(false);
			trap1PortText.setEnabled(false);
			trap1SeverityLabel.setEnabled(false);
			trap1SeverityCombo.setEnabled(false);
			trap1VersionLabel.setEnabled(false);
			trap1VersionCombo.setEnabled(false);
			trap1TrapCommText.setEnabled(false);
			trap1TrapCommLabel.setEnabled(false);

		}

		// Trap 2 repeats the trap 1 steps for slot 1.
		SnmpTrapConfig trap2 = snmpInfo.getSnmpTrapConfig(1);
		trap2AddressText.setText(trap2.getAddress());
		trap2PortText.setText((new Integer(trap2.getPort())).toString());
		trapSeverity = trap2.getSeverity();
		trap2SeverityCombo.setSelectedIndex(trap2.getSeverityIndex(trapSeverity));
		trap2SeverityCombo.setMaximumRowCount(6);
		trap2VersionCombo.setSelectedIndex(trap2.getVersion() - 1);
		trap2TrapCommText.setText(trap2.getTrapComm());

		// allow for mixed mode switches
		if (trap2.isEnabled() && trapCommSupportModel != TRAP_COMM_MIXED) {
			trap2EnabledChBox.setSelected(true);
			trap2AddressLabel.setEnabled(allowIpAddresses);
			trap2AddressText.setEnabled(allowIpAddresses);
			trap2PortLabel.setEnabled(true);
			trap2PortText.setEnabled(true);
			trap2SeverityLabel.setEnabled(true);
			trap2SeverityCombo.setEnabled(true);
			trap2VersionLabel.setEnabled(true);
			trap2VersionCombo.setEnabled(true);
			trap2TrapCommText.setEnabled(true);
			trap2TrapCommLabel.setEnabled(true);

		} else {
			trap2EnabledChBox.setSelected(false);
			trap2AddressLabel.setEnabled(false);
			trap2AddressText.setEnabled(false);
			trap2PortLabel.setEnabled(false);
			trap2PortText.setEnabled(false);
			trap2SeverityLabel.setEnabled(false);
			trap2SeverityCombo.setEnabled(false);
			trap2VersionLabel.setEnabled(false);
			trap2VersionCombo.setEnabled(false);
			trap2TrapCommText.setEnabled(false);
			trap2TrapCommLabel.setEnabled(false);

		}

		// Trap 3 repeats the same steps for slot 2.
		SnmpTrapConfig trap3 = snmpInfo.getSnmpTrapConfig(2);
		trap3AddressText.setText(trap3.getAddress());
		trap3PortText.setText((new Integer(trap3.getPort())).toString());
		trapSeverity = trap3.getSeverity();
		trap3SeverityCombo.setSelectedIndex(trap3.getSeverityIndex(trapSeverity));
		trap3SeverityCombo.setMaximumRowCount(6);
		trap3VersionCombo.setSelectedIndex(trap3.getVersion() - 1);
		trap3TrapCommText.setText(trap3.getTrapComm());

		// allow for mixed mode switches
		if (trap3.isEnabled() && trapCommSupportModel != TRAP_COMM_MIXED) {
			trap3EnabledChBox.setSelected(true);
			trap3AddressLabel.setEnabled(allowIpAddresses);
			trap3AddressText.setEnabled(allowIpAddresses);
			trap3PortLabel.setEnabled(true);
			trap3PortText.setEnabled(true);
			trap3SeverityLabel.setEnabled(true);
			trap3SeverityCombo.setEnabled(true);
			trap3VersionLabel.setEnabled(true);
			trap3VersionCombo.setEnabled(true);
			trap3TrapCommText.setEnabled(true);
			trap3TrapCommLabel.setEnabled(true);

		} else {
			trap3EnabledChBox.setSelected(false);
			trap3AddressLabel.setEnabled(false);
			trap3AddressText.setEnabled(false);
			trap3PortLabel.setEnabled(false);
			trap3PortText.setEnabled(false);
			trap3SeverityLabel.setEnabled(false);
			trap3SeverityCombo.setEnabled(false);
			trap3VersionLabel.setEnabled(false);
			trap3VersionCombo.setEnabled(false);
			trap3TrapCommText.setEnabled(false);
			trap3TrapCommLabel.setEnabled(false);

		}

		// Trap 4 repeats the same steps for slot 3.
		SnmpTrapConfig trap4 = snmpInfo.getSnmpTrapConfig(3);
		trap4AddressText.setText(trap4.getAddress());
		trap4PortText.setText((new Integer(trap4.getPort())).toString());
		trapSeverity = trap4.getSeverity();
		trap4SeverityCombo.setSelectedIndex(trap4.getSeverityIndex(trapSeverity));
		trap4SeverityCombo.setMaximumRowCount(6);
		trap4VersionCombo.setSelectedIndex(trap4.getVersion() - 1);
		trap4TrapCommText.setText(trap4.getTrapComm());

		// allow for mixed mode switches
		if (trap4.isEnabled() && trapCommSupportModel != TRAP_COMM_MIXED) {
			trap4EnabledChBox.setSelected(true);
			trap4AddressLabel.setEnabled(allowIpAddresses);
			trap4AddressText.setEnabled(allowIpAddresses);
			trap4PortLabel.setEnabled(true);
			trap4PortText.setEnabled(true);
			trap4SeverityLabel.setEnabled(true);
			trap4SeverityCombo.setEnabled(true);
			trap4VersionLabel.setEnabled(true);
			trap4VersionCombo.setEnabled(true);
			trap4TrapCommText.setEnabled(true);
			trap4TrapCommLabel.setEnabled(true);

		} else {
			trap4EnabledChBox.setSelected(false);
			trap4AddressLabel.setEnabled(false);
			trap4AddressText.setEnabled(false);
			trap4PortLabel.setEnabled(false);
			trap4PortText.setEnabled(false);
			trap4SeverityLabel.setEnabled(false);
			trap4SeverityCombo.setEnabled(false);
			trap4VersionLabel.setEnabled(false);
			trap4VersionCombo.setEnabled(false);
			trap4TrapCommText.setEnabled(false);
			trap4TrapCommLabel.setEnabled(false);

		}

		// Trap 5 repeats the same steps for slot 4, the last one.
		SnmpTrapConfig trap5 = snmpInfo.getSnmpTrapConfig(4);
		trap5AddressText.setText(trap5.getAddress());
		trap5PortText.setText((new Integer(trap5.getPort())).toString());
		trapSeverity = trap5.getSeverity();
		trap5SeverityCombo.setSelectedIndex(trap5.getSeverityIndex(trapSeverity));
		trap5SeverityCombo.setMaximumRowCount(6);
		trap5VersionCombo.setSelectedIndex(trap5.getVersion() - 1);
		trap5TrapCommText.setText(trap5.getTrapComm());

		// allow for mixed mode switches
		if (trap5.isEnabled() && trapCommSupportModel != TRAP_COMM_MIXED) {
			trap5EnabledChBox.setSelected(true);
			trap5AddressLabel.setEnabled(allowIpAddresses);
			trap5AddressText.setEnabled(allowIpAddresses);
			trap5PortLabel.setEnabled(true);
			trap5PortText.setEnabled(true);
			trap5SeverityLabel.setEnabled(true);
			trap5SeverityCombo.setEnabled(true);
			trap5VersionLabel.setEnabled(true);
			trap5VersionCombo.setEnabled(true);
			trap5TrapCommText.setEnabled(true);
			trap5TrapCommLabel.setEnabled(true);

		} else {
			trap5EnabledChBox.setSelected(false);
			trap5AddressLabel.setEnabled(false);
			trap5AddressText.setEnabled(false);
			trap5PortLabel.setEnabled(false);
			trap5PortText.setEnabled(false);
			trap5SeverityLabel.setEnabled(false);
			trap5SeverityCombo.setEnabled(false);
			trap5VersionLabel.setEnabled(false);
			trap5VersionCombo.setEnabled(false);
			trap5TrapCommText.setEnabled(false);
			trap5TrapCommLabel.setEnabled(false);

		}

		// Revalidates so layout picks up the changed texts and enabled states.
		validate();

	}

	/**
	 * Matches a severity name against the displayed labels ignoring case and returns its combo
	 * index; a null argument throws, and no match gives 0, the first label. For example a string
	 * equal, ignoring case, to the sixth label returns 5.
	 */
	public int translateSeverityStringToIndex(String severity) {
		String normalizedString = severity.toLowerCase();
		// Fallback index returned when no label matches.
		int index = 0;
		for (int i = 0, max = trapSeverityChoices.length; i < max; i++) {
			if (normalizedString.equals(trapSeverityChoices[i].toLowerCase())) {
				return i;
			}
		}

		return index;
	}

	/**
	 * Stacks three areas in one column: the switch selector in row 0, the SNMP panel over rows 1
	 * to 5 and the trap tabs over rows 6 to 9. Because the trap community field placement depends
	 * on trapCommSupportModel, this must run after that model is set.
	 */
	protected JPanel buildPanel() {
		JPanel basePanel = new JPanel();
		basePanel.setLayout(baseLayout);

		stackPanel = createStackPanel();

		GridBagConstraints constraints = new GridBagConstraints();
		constraints.gridx = 0;
		constraints.gridy = 0;
		constraints.gridwidth = 1;
		constraints.gridheight = 1;
		constraints.weightx = 1;
		constraints.weighty = 0;
		constraints.anchor = GridBagConstraints.CENTER;
		constraints.fill = GridBagConstraints.BOTH;
		constraints.insets = new Insets(2, 0, 2, 0);
		basePanel.add(stackPanel, constraints);

		constraints.gridx = 0;
		constraints.gridy = 1;
		constraints.gridwidth = 1;
		constraints.gridheight = 5;
		basePanel.add(snmpPanel, constraints);

		constraints.gridx = 0;
		constraints.gridy = 6;
		constraints.gridheight = 4;
		basePanel.add(trapTabPane, constraints);

		// SNMP panel set up
		snmpPanel.setLayout(snmpLayout);

		// snmpEnab
		GridBagConstraints snmpConst = new GridBagConstraints();
		// Row 0 holds the SNMP enable and proxy checkboxes, each spanning two columns.
		snmpConst.gridy = 0;
		snmpConst.gridx = 0;
		snmpConst.gridwidth = 2;
		snmpConst.gridheight = 1;
		snmpConst.weightx = 1.0;
		snmpConst.weighty = 0.0;
		snmpConst.insets = new Insets(4, 20, 4, 20);
		snmpConst.fill = GridBagConstraints.NONE;
		snmpConst.anchor = GridBagConstraints.WEST;
		snmpPanel.add(snmpEnabledChBox, snmpConst);

		// snmpProxyEnable
		snmpConst.gridy = 0;
		snmpConst.gridx = 2;
		snmpConst.weightx = 1.0;
		snmpConst.weighty = 0.0;
		snmpConst.gridwidth = 2;
		snmpConst.gridheight = 1;
		snmpConst.insets = new Insets(4, 20, 4, 20);

		snmpPanel.add(snmpProxyEnable, snmpConst);

		// Contact label
		snmpConst.insets = new Insets(4, 20, 4, 2);
		snmpConst.gridy = 1;
		snmpConst.gridx = 0;
		snmpConst.gridwidth = 1;
		snmpConst.weightx = 0.0;
		snmpConst.weighty = 0.0;
		snmpConst.fill = GridBagConstraints.HORIZONTAL;
		snmpConst.anchor = GridBagConstraints.WEST;
		snmpPanel.add(contactLabel, snmpConst);

		// Contact text
		snmpConst.gridx = 1;
		snmpConst.insets = new Insets(4, 0, 4, 20);
		contactText.setColumns(12);
		snmpConst.weightx = 1.0;
		snmpConst.weighty = 0.0;
		snmpPanel.add(contactText, snmpConst);

		// Location label
		snmpConst.gridx = 2;
		snmpConst.insets = new Insets(4, 20, 4, 2);
		snmpConst.weightx = 0.0;
		snmpConst.weighty = 0.0;
		snmpPanel.add(locationLabel, snmpConst);

		// Location text
		snmpConst.gridx = 3;
		snmpConst.insets = new Insets(4, 0, 4, 20);
		locationText.setColumns(12);
		snmpConst.weightx = 1.0;
		snmpConst.weighty = 0.0;
		snmpPanel.add(locationText, snmpConst);

		// readCommLabel
		snmpConst.gridy = 2;
		snmpConst.gridx = 0;
		snmpConst.insets = new Insets(4, 20, 4, 2);
		snmpConst.weightx = 0.0;
		snmpConst.weighty = 0.0;
		snmpPanel.add(readCommLabel, snmpConst);

		// readCommText
		snmpConst.gridx = 1;
		snmpConst.insets = new Insets(4, 0, 4, 20);
		readCommText.setColumns(12);
		snmpConst.weightx = 1.0;
		snmpConst.weighty = 0.0;
		snmpPanel.add(readCommText, snmpConst);

		// trapAuthLabel
		snmpConst.gridx = 2;
		snmpConst.insets = new Insets(4, 20, 4, 2);
		snmpConst.weightx = 0.0;
		snmpConst.weighty = 0.0;
		snmpPanel.add(trapAuthLabel, snmpConst);

		// trapAuthCombo
		snmpConst.gridx = 3;
		snmpConst.insets = new Insets(4, 0, 4, 20);
		snmpConst.weightx = 1.0;
		snmpConst.weighty = 0.0;
		snmpPanel.add(trapAuthCombo, snmpConst);

		snmpConst.gridy = 3;
		// Despite its name this is a column counter for the write community pair, not a row.
		int snmpY = 0;
		if (this.trapCommSupportModel == TRAP_COMM_SINGLE) {
			// trapCommLabel
			snmpConst.gridx = 0;
			snmpConst.insets = new Insets(4, 20, 4, 2);
			snmpConst.weightx = 0.0;
			snmpConst.weighty = 0.0;
			snmpPanel.add(trapCommLabel, snmpConst);

			// trapCommText
			snmpConst.gridx = 1;
			snmpConst.insets = new Insets(4, 0, 4, 20);
			trapCommText.setColumns(12);
			snmpConst.weightx = 1.0;
			snmpConst.weighty = 0.0;
			snmpPanel.add(trapCommText, snmpConst);

			// Under TRAP_COMM_SINGLE the shared trap community pair takes columns 0 and 1 of row
			// 3, so the write community pair moves to columns 2 and 3; in the other models it
			// starts at column 0.
			snmpY = 2;

		}
		// writeCommLabel
		snmpConst.gridx = snmpY++;
		snmpConst.insets = new Insets(4, 20, 4, 2);
		snmpConst.weightx = 0.0;
		snmpConst.weighty = 0.0;
		snmpPanel.add(writeCommLabel, snmpConst);

		// writeCommText
		snmpConst.gridx = snmpY++;
		snmpConst.insets = new Insets(4, 0, 4, 20);
		writeCommText.setColumns(12);
		snmpConst.weightx = 1.0;
		snmpConst.weighty = 0.0;
		snmpPanel.add(writeCommText, snmpConst);

		// Titled border around the SNMP panel, using the same resource as snmpLabel.
		snmpPanel.setBorder(BorderFactory.createTitledBorder(FabricTreeControl.getResource("NetworkPropertiesDialog.snmpLabel")));

		createTrapPanel();

		return basePanel;
	}

	/**
	 * Builds the selector row: the label takes column 0 and the combo column 1, with a wide right
	 * inset keeping the combo from stretching to the panel edge.
	 */
	protected JPanel createStackPanel() {
		JPanel panel = new JPanel();
		panel.setLayout(new GridBagLayout());

		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.gridwidth = 1;
		gbc.gridheight = 1;
		gbc.anchor = GridBagConstraints.WEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.weightx = 1.0;
		gbc.weighty = 0.0;
		gbc.insets = new Insets(5, 20, 5, 4);
		panel.add(stackLabel, gbc);

		gbc.gridx = 1;
		gbc.insets = new Insets(5, 4, 5, 100);
		panel.add(stackCombo, gbc);

		panel.setBorder(BorderFactory.createEtchedBorder());
		return panel;
	}

	/**
	 * Fills the five trap tabs with the same grid: enable checkbox in row 0, version and severity
	 * in row 1, address and port in row 2, and under TRAP_COMM_PER_TRAP the trap community in row
	 * 3. One GridBagConstraints object is reused across all panels, so each panel resets the
	 * fields it relies on before adding.
	 */
	protected void createTrapPanel() {

		// add enabled listener
		trap1EnabledChBox.addActionListener(new TrapEnabledListener(1));
		// Each checkbox gets its own number, which selects the matching case in
		// TrapEnabledListener; a wrong number would toggle another tab's fields.
		trap2EnabledChBox.addActionListener(new TrapEnabledListener(2));
		trap3EnabledChBox.addActionListener(new TrapEnabledListener(3));
		trap4EnabledChBox.addActionListener(new TrapEnabledListener(4));
		trap5EnabledChBox.addActionListener(new TrapEnabledListener(5));

		// give the check boxes the same color as the labels
		Color foreground = trap1SeverityLabel.getForeground();

		// The checkboxes take the label foreground so the tab text looks uniform.
		trap1EnabledChBox.setForeground(foreground);
		trap2EnabledChBox.setForeground(foreground);
		trap3EnabledChBox.setForeground(foreground);
		trap4EnabledChBox.setForeground(foreground);
		trap5EnabledChBox.setForeground(foreground);

		// trap1
		trap1Panel.setLayout(new GridBagLayout());
		// Reused for all five panels; settings left from the previous panel, such as gridy 3 and
		// weightx 1.0, carry over unless reset.
		GridBagConstraints trapConst = new GridBagConstraints();

		trapConst.gridx = 0;
		trapConst.gridy = 0;
		trapConst.weightx = 1.0;
		trapConst.weighty = 0.0;
		trapConst.gridwidth = 2;
		trapConst.gridheight = 1;
		trapConst.fill = GridBagConstraints.NONE;
		trapConst.anchor = GridBagConstraints.WEST;
		trapConst.insets = new Insets(4, 20, 4, 20);
		trap1Panel.add(trap1EnabledChBox, trapConst);

		// versions
		trapConst.gridx = 0;
		trapConst.gridy = 1;
		trapConst.gridwidth = 1;
		trapConst.fill = GridBagConstraints.HORIZONTAL;
		trapConst.insets = new Insets(4, 20, 4, 20);
		trap1Panel.add(trap1VersionLabel, trapConst);

		trapConst.gridx = 1;
		trapConst.insets = new Insets(4, 0, 4, 20);
		trap1Panel.add(trap1VersionCombo, trapConst);

		trapConst.gridx = 2;
		trapConst.weightx = 0.0;
		trapConst.weighty = 0.0;
		trapConst.insets = new Insets(4, 20, 4, 2);
		trap1Panel.add(trap1SeverityLabel, trapConst);

		trapConst.gridx = 3;
		trapConst.weightx = 1.0;
		trapConst.weighty = 0.0;
		trapConst.insets = new Insets(4, 0, 4, 20);
		trap1Panel.add(trap1SeverityCombo, trapConst);

		trapConst.gridx = 0;
		trapConst.gridy = 2;
		trapConst.weightx = 0.0;
		trapConst.weighty = 0.0;
		trapConst.insets = new Insets(4, 20, 4, 2);
		trap1Panel.add(trap1AddressLabel, trapConst);

		trapConst.gridx = 1;
		trap1AddressText.setColumns(10);
		trapConst.weightx = 1.0;
		trapConst.weighty = 0.0;
		trapConst.insets = new Insets(4, 0, 4, 20);
		trap1Panel.add(trap1AddressText, trapConst);

		trapConst.gridx = 2;
		trapConst.gridy = 2;
		trapConst.gridwidth = 1;
		trapConst.weightx = 1.0;
		trapConst.weighty = 0.0;
		trapConst.insets = new Insets(4, 20, 4, 2);
		trap1Panel.add(trap1PortLabel, trapConst);

		trapConst.gridx = 3;
		trapConst.weightx = 1.0;
		trapConst.weighty = 0.0;
		trapConst.insets = new Insets(4, 0, 4, 20);
		trap1PortText.setColumns(10);
		trap1Panel.add(trap1PortText, trapConst);
		// The border can be set before or after the optional row; the other tabs set it after.
		trap1Panel.setBorder(BorderFactory.createTitledBorder(FabricTreeControl.getResource("NetworkPropertiesDialog.snmpTraps")));

		// The per-trap community row is added only under TRAP_COMM_PER_TRAP, so in other models
		// the field exists but is never shown.
		if (trapCommSupportModel == TRAP_COMM_PER_TRAP) {
			trapConst.gridx = 0;
			trapConst.gridy = 3;
			trapConst.weightx = 0.0;
			trapConst.weighty = 0.0;
			trapConst.insets = new Insets(4, 20, 4, 2);
			trap1Panel.add(trap1TrapCommLabel, trapConst);

			trapConst.gridx = 1;
			trapConst.weightx = 1.0;
			trapConst.weighty = 0.0;
			trapConst.insets = new Insets(4, 0, 4, 20);
			trap1Panel.add(trap1TrapCommText, trapConst);
		}

		// trap2
		trap2Panel.setLayout(new GridBagLayout());

		// Reset first because the trap 1 layout left gridy, gridwidth, weightx and insets at its
		// last values.
		trapConst.gridx = 0;
		trapConst.gridy = 0;
		trapConst.weightx = 1.0;
		trapConst.weighty = 0.0;
		trapConst.gridwidth = 2;
		trapConst.gridheight = 1;
		trapConst.fill = GridBagConstraints.NONE;
		trapConst.anchor = GridBagConstraints.WEST;
		trapConst.insets = new Insets(4, 20, 4, 20);
		trap2Panel.add(trap2EnabledChBox, trapConst);

		// versions
		trapConst.gridx = 0;
		trapConst.gridy = 1;
		trapConst.gridwidth = 1;
		trapConst.fill = GridBagConstraints.HORIZONTAL;
		trapConst.insets = new Insets(4, 20, 4, 20);
		trap2Panel.add(trap2VersionLabel, trapConst);

		trapConst.gridx = 1;
		trapConst.insets = new Insets(4, 0, 4, 20);
		trap2Panel.add(trap2VersionCombo, trapConst);

		trapConst.gridx = 2;
		trapConst.weightx = 0.0;
		trapConst.weighty = 0.0;
		trapConst.insets = new Insets(4, 20, 4, 2);
		trap2Panel.add(trap2SeverityLabel, trapConst);

		trapConst.gridx = 3;
		trapConst.weightx = 1.0;
		trapConst.weighty = 0.0;
		trapConst.insets = new Insets(4, 0, 4, 20);
		trap2Panel.add(trap2SeverityCombo, trapConst);

		trapConst.gridx = 0;
		trapConst.gridy = 2;
		trapConst.weightx = 0.0;
		trapConst.weighty = 0.0;
		trapConst.insets = new Insets(4, 20, 4, 2);
		trap2Panel.add(trap2AddressLabel, trapConst);

		trapConst.gridx = 1;
		trap2AddressText.setColumns(10);
		trapConst.weightx = 1.0;
		trapConst.weighty = 0.0;
		trapConst.insets = new Insets(4, 0, 4, 20);
		trap2Panel.add(trap2AddressText, trapConst);

		trapConst.gridx = 2;
		trapConst.gridy = 2;
		trapConst.gridwidth = 1;
		trapConst.weightx = 1.0;
		trapConst.weighty = 0.0;
		trapConst.insets = new Insets(4, 20, 4, 2);
		trap2Panel.add(trap2PortLabel, trapConst);

		trapConst.gridx = 3;
		trapConst.weightx = 1.0;
		trapConst.weighty = 0.0;
		trapConst.insets = new Insets(4, 0, 4, 20);
		trap2PortText.setColumns(10);
		trap2Panel.add(trap2PortText, trapConst);

		// Same optional community row as trap 1.
		if (trapCommSupportModel == TRAP_COMM_PER_TRAP) {
			trapConst.gridx = 0;
			trapConst.gridy = 3;
			trapConst.weightx = 0.0;
			trapConst.weighty = 0.0;
			trapConst.insets = new Insets(4, 20, 4, 2);
			trap2Panel.add(trap2TrapCommLabel, trapConst);

			trapConst.gridx = 1;
			trapConst.weightx = 1.0;
			trapConst.weighty = 0.0;
			trapConst.insets = new Insets(4, 0, 4, 20);
			trap2Panel.add(trap2TrapCommText, trapConst);
		}

		trap2Panel.setBorder(BorderFactory.createTitledBorder(FabricTreeControl.getResource("NetworkPropertiesDialog.snmpTraps")));

		// trap3
		trap3Panel.setLayout(new GridBagLayout());

		// Reset for the third panel, as for trap 2.
		trapConst.gridx = 0;
		trapConst.gridy = 0;
		trapConst.weightx = 1.0;
		trapConst.weighty = 0.0;
		trapConst.gridwidth = 2;
		trapConst.gridheight = 1;
		trapConst.fill = GridBagConstraints.NONE;
		trapConst.anchor = GridBagConstraints.WEST;
		trapConst.insets = new Insets(4, 20, 4, 20);
		trap3Panel.add(trap3EnabledChBox, trapConst);

		trapConst.gridx = 0;
		trapConst.gridy = 1;
		trapConst.gridwidth = 1;
		trapConst.gridheight = 1;
		trapConst.fill = GridBagConstraints.HORIZONTAL;
		trapConst.insets = new Insets(4, 20, 4, 20);
		trap3Panel.add(trap3VersionLabel, trapConst);

		trapConst.gridx = 1;
		trapConst.insets = new Insets(4, 0, 4, 20);
		trap3Panel.add(trap3VersionCombo, trapConst);

		trapConst.gridx = 2;
		trapConst.weightx = 0.0;
		trapConst.weighty = 0.0;
		trapConst.insets = new Insets(4, 20, 4, 2);
		trap3Panel.add(trap3SeverityLabel, trapConst);

		trapConst.gridx = 3;
		trapConst.weightx = 1.0;
		trapConst.weighty = 0.0;
		trapConst.insets = new Insets(4, 0, 4, 20);
		trap3Panel.add(trap3SeverityCombo, trapConst);

		trapConst.gridx = 0;
		trapConst.gridy = 2;
		trapConst.weightx = 0.0;
		trapConst.weighty = 0.0;
		trapConst.insets = new Insets(4, 20, 4, 2);
		trap3Panel.add(trap3AddressLabel, trapConst);

		trapConst.gridx = 1;
		trap3AddressText.setColumns(10);
		trapConst.weightx = 1.0;
		trapConst.weighty = 0.0;
		trapConst.insets = new Insets(4, 0, 4, 20);
		trap3Panel.add(trap3AddressText, trapConst);

		// gridy is still 2 from the address row, so the port pair stays on the address row.
		trapConst.gridx = 2;
		trapConst.gridwidth = 1;
		trapConst.weightx = 1.0;
		trapConst.weighty = 0.0;
		trapConst.insets = new Insets(4, 20, 4, 2);
		trap3Panel.add(trap3PortLabel, trapConst);

		trapConst.gridx = 3;
		trapConst.weightx = 1.0;
		trapConst.weighty = 0.0;
		trapConst.insets = new Insets(4, 0, 4, 20);
		trap3PortText.setColumns(10);
		trap3Panel.add(trap3PortText, trapConst);

		if (trapCommSupportModel == TRAP_COMM_PER_TRAP) {
			trapConst.gridx = 0;
			trapConst.gridy = 3;
			trapConst.weightx = 0.0;
			trapConst.weighty = 0.0;
			trapConst.insets = new Insets(4, 20, 4, 2);
			trap3Panel.add(trap3TrapCommLabel, trapConst);

			trapConst.gridx = 1;
			trapConst.weightx = 1.0;
			trapConst.weighty = 0.0;
			trapConst.insets = new Insets(4, 0, 4, 20);
			trap3Panel.add(trap3TrapCommText, trapConst);
		}

		trap3Panel.setBorder(BorderFactory.createTitledBorder(FabricTreeControl.getResource("NetworkPropertiesDialog.snmpTraps")));

		// trap4
		trap4Panel.setLayout(new GridBagLayout());

		// Reset for the fourth panel, as for trap 2.
		trapConst.gridx = 0;
		trapConst.gridy = 0;
		trapConst.weightx = 1.0;
		trapConst.weighty = 0.0;
		trapConst.gridwidth = 2;
		trapConst.gridheight = 1;
		trapConst.fill = GridBagConstraints.NONE;
		trapConst.anchor = GridBagConstraints.WEST;
		trapConst.insets = new Insets(4, 20, 4, 20);
		trap4Panel.add(trap4EnabledChBox, trapConst);

		trapConst.gridx = 0;
		trapConst.gridy = 1;
		trapConst.gridwidth = 1;
		trapConst.gridheight = 1;
		trapConst.fill = GridBagConstraints.HORIZONTAL;
		trapConst.insets = new Insets(4, 20, 4, 20);
		trap4Panel.add(trap4VersionLabel, trapConst);

		trapConst.gridx = 1;
		trapConst.insets = new Insets(4, 0, 4, 20);
		trap4Panel.add(trap4VersionCombo, trapConst);

		trapConst.gridx = 2;
		trapConst.weightx = 0.0;
		trapConst.weighty = 0.0;
		trapConst.insets = new Insets(4, 20, 4, 2);
		trap4Panel.add(trap4SeverityLabel, trapConst);

		trapConst.gridx = 3;
		trapConst.weightx = 1.0;
		trapConst.weighty = 0.0;
		trapConst.insets = new Insets(4, 0, 4, 20);
		trap4Panel.add(trap4SeverityCombo, trapConst);

		trapConst.gridx = 0;
		trapConst.gridy = 2;
		trapConst.weightx = 0.0;
		trapConst.weighty = 0.0;
		trapConst.insets = new Insets(4, 20, 4, 2);
		trap4Panel.add(trap4AddressLabel, trapConst);

		trapConst.gridx = 1;
		trap4AddressText.setColumns(10);
		trapConst.weightx = 1.0;
		trapConst.weighty = 0.0;
		trapConst.insets = new Insets(4, 0, 4, 20);
		trap4Panel.add(trap4AddressText, trapConst);

		// gridy remains 2 from the address row here too.
		trapConst.gridx = 2;
		trapConst.gridwidth = 1;
		trapConst.weightx = 1.0;
		trapConst.weighty = 0.0;
		trapConst.insets = new Insets(4, 20, 4, 2);
		trap4Panel.add(trap4PortLabel, trapConst);

		trapConst.gridx = 3;
		trapConst.weightx = 1.0;
		trapConst.weighty = 0.0;
		trapConst.insets = new Insets(4, 0, 4, 20);
		trap4PortText.setColumns(10);
		trap4Panel.add(trap4PortText, trapConst);

		if (trapCommSupportModel == TRAP_COMM_PER_TRAP) {
			trapConst.gridx = 0;
			trapConst.gridy = 3;
			trapConst.weightx = 0.0;
			trapConst.weighty = 0.0;
			trapConst.insets = new Insets(4, 20, 4, 2);
			trap4Panel.add(trap4TrapCommLabel, trapConst);

			trapConst.gridx = 1;
			trapConst.weightx = 1.0;
			trapConst.weighty = 0.0;
			trapConst.insets = new Insets(4, 0, 4, 20);
			trap4Panel.add(trap4TrapCommText, trapConst);
		}

		trap4Panel.setBorder(BorderFactory.createTitledBorder(FabricTreeControl.getResource("NetworkPropertiesDialog.snmpTraps")));

		// trap5
		trap5Panel.setLayout(new GridBagLayout());

		// Reset for the fifth panel, as for trap 2.
		trapConst.gridx = 0;
		trapConst.gridy = 0;
		trapConst.weightx = 1.0;
		trapConst.weighty = 0.0;
		trapConst.gridwidth = 2;
		trapConst.gridheight = 1;
		trapConst.fill = GridBagConstraints.NONE;
		trapConst.anchor = GridBagConstraints.WEST;
		trapConst.insets = new Insets(4, 20, 4, 20);
		trap5Panel.add(trap5EnabledChBox, trapConst);

		trapConst.gridx = 0;
		trapConst.gridy = 1;
		trapConst.gridwidth = 1;
		trapConst.gridheight = 1;
		trapConst.fill = GridBagConstraints.HORIZONTAL;
		trapConst.insets = new Insets(4, 20, 4, 20);
		trap5Panel.add(trap5VersionLabel, trapConst);

		trapConst.gridx = 1;
		trapConst.insets = new Insets(4, 0, 4, 20);
		trap5Panel.add(trap5VersionCombo, trapConst);

		trapConst.gridx = 2;
		trapConst.weightx = 0.0;
		trapConst.weighty = 0.0;
		trapConst.insets = new Insets(4, 20, 4, 2);
		trap5Panel.add(trap5SeverityLabel, trapConst);

		trapConst.gridx = 3;
		trapConst.weightx = 1.0;
		trapConst.weighty = 0.0;
		trapConst.insets = new Insets(4, 0, 4, 20);
		trap5Panel.add(trap5SeverityCombo, trapConst);

		trapConst.gridx = 0;
		trapConst.gridy = 2;
		trapConst.weightx = 0.0;
		trapConst.weighty = 0.0;
		trapConst.insets = new Insets(4, 20, 4, 2);
		trap5Panel.add(trap5AddressLabel, trapConst);

		trapConst.gridx = 1;
		trap5AddressText.setColumns(10);
		trapConst.weightx = 1.0;
		trapConst.weighty = 0.0;
		trapConst.insets = new Insets(4, 0, 4, 20);
		trap5Panel.add(trap5AddressText, trapConst);

		// gridy remains 2 from the address row, as in the trap 3 and 4 panels.
		trapConst.gridx = 2;
		trapConst.gridwidth = 1;
		trapConst.weightx = 1.0;
		trapConst.weighty = 0.0;
		trapConst.insets = new Insets(4, 20, 4, 2);
		trap5Panel.add(trap5PortLabel, trapConst);

		trapConst.gridx = 3;
		trapConst.weightx = 1.0;
		trapConst.weighty = 0.0;
		trapConst.insets = new Insets(4, 0, 4, 20);
		trap5PortText.setColumns(10);
		trap5Panel.add(trap5PortText, trapConst);

		if (trapCommSupportModel == TRAP_COMM_PER_TRAP) {
			trapConst.gridx = 0;
			trapConst.gridy = 3;
			trapConst.weightx = 0.0;
			trapConst.weighty = 0.0;
			trapConst.insets = new Insets(4, 20, 4, 2);
			trap5Panel.add(trap5TrapCommLabel, trapConst);

			trapConst.gridx = 1;
			trapConst.weightx = 1.0;
			trapConst.weighty = 0.0;
			trapConst.insets = new Insets(4, 0, 4, 20);
			trap5Panel.add(trap5TrapCommText, trapConst);
		}

		trap5Panel.setBorder(BorderFactory.createTitledBorder(FabricTreeControl.getResource("NetworkPropertiesDialog.snmpTraps")));

		// Tabs are added in slot order, so tab index 0 to 4 matches trap slots 0 to 4.
		trapTabPane.add(FabricTreeControl.getResource("NetworkPropertiesDialog.trap1"), trap1Panel);
		trapTabPane.add(FabricTreeControl.getResource("NetworkPropertiesDialog.trap2"), trap2Panel);
		trapTabPane.add(FabricTreeControl.getResource("NetworkPropertiesDialog.trap3"), trap3Panel);
		trapTabPane.add(FabricTreeControl.getResource("NetworkPropertiesDialog.trap4"), trap4Panel);
		trapTabPane.add(FabricTreeControl.getResource("NetworkPropertiesDialog.trap5"), trap5Panel);
	}

	/**
	 * Requires a non-null fabric; called by the constructor and by the three-argument resetDialog
	 * after their checks pass.
	 */
	protected void registerForEvents() {
		fabric.addEventListener(this);
	}

	/**
	 * Only window closing is acted on here, and only while Cancel is enabled; since disableButtons
	 * turns Cancel off while an apply is in flight, the window cannot be closed until the result
	 * arrives.
	 */
	protected void processWindowEvent(WindowEvent we) {
		if ((we.getID() == WindowEvent.WINDOW_CLOSING) && (cancelButton.isEnabled())) {
			unregisterForEvents();
			setVisible(false);
		}
	}

	/**
	 * Null-safe so it can run after clearReferences has dropped the fabric.
	 */
	protected void unregisterForEvents() {
		if (fabric != null) {
			fabric.removeEventListener(this);
		}
	}

	/**
	 * Event code handed to the wait dialog; it is the same code that applyNetworkProperties passes
	 * to applyMulti.
	 */
	protected Vector getEventList() {
		Vector evtList = new Vector();

		evtList.add(new Integer(213));
		return evtList;
	}

	/**
	 * Locks the whole form while input is validated or an apply is pending; trap controls get both
	 * flags false, so even the enable checkboxes lock.
	 */
	public void disableButtons() {
		applyButton.setEnabled(false);
		cancelButton.setEnabled(false);
		networkPanel.setEnabled(false);

		setEnabled(false);
		setEnabledTrapComponents(false, false, trap1EnabledChBox, trap1VersionCombo, trap1SeverityCombo, trap1PortText, trap1AddressText,
				trap1TrapCommText);
		setEnabledTrapComponents(false, false, trap2EnabledChBox, trap2VersionCombo, trap2SeverityCombo, trap2PortText, trap2AddressText,
				trap2TrapCommText);
		setEnabledTrapComponents(false, false, trap3EnabledChBox, trap3VersionCombo, trap3SeverityCombo, trap3PortText, trap3AddressText,
				trap3TrapCommText);
		setEnabledTrapComponents(false, false, trap4EnabledChBox, trap4VersionCombo, trap4SeverityCombo, trap4PortText, trap4AddressText,
				trap4TrapCommText);
		setEnabledTrapComponents(false, false, trap5EnabledChBox, trap5VersionCombo, trap5SeverityCombo, trap5PortText, trap5AddressText,
				trap5TrapCommText);
	}

	/**
	 * Unlocks the form; each trap's value fields follow its own checkbox, and under MIXED
	 * setEnabledTrapComponents keeps them all off.
	 */
	public void enableButtons() {
		applyButton.setEnabled(true);
		cancelButton.setEnabled(true);
		networkPanel.setEnabled(true);

		setEnabled(true);

		setEnabledTrapComponents(trap1EnabledChBox.isSelected(), true, trap1EnabledChBox, trap1VersionCombo, trap1SeverityCombo, trap1PortText,
				trap1AddressText, trap1TrapCommText);
		setEnabledTrapComponents(trap2EnabledChBox.isSelected(), true, trap2EnabledChBox, trap2VersionCombo, trap2SeverityCombo, trap2PortText,
				trap2AddressText, trap2TrapCommText);
		setEnabledTrapComponents(trap3EnabledChBox.isSelected(), true, trap3EnabledChBox, trap3VersionCombo, trap3SeverityCombo, trap3PortText,
				trap3AddressText, trap3TrapCommText);
		setEnabledTrapComponents(trap4EnabledChBox.isSelected(), true, trap4EnabledChBox, trap4VersionCombo, trap4SeverityCombo, trap4PortText,
				trap4AddressText, trap4TrapCommText);
		setEnabledTrapComponents(trap5EnabledChBox.isSelected(), true, trap5EnabledChBox, trap5VersionCombo, trap5SeverityCombo, trap5PortText,
				trap5AddressText, trap5TrapCommText);

	}

	/**
	 * Builds a new SnmpInfo from location, contact, auth trap flag, trap address, the three
	 * communities, users and pass phrases, then copies address, port, severity and enabled flag
	 * for each of the five traps. Proxy and SNMP enable flags are not copied here;
	 * applyNetworkProperties sets them and also replaces all five trap slots afterwards.
	 */
	public SnmpInfo copySnmpInfo(SnmpInfo snmpInfo) {

		SnmpInfo info = new SnmpInfo();

		String strVal;

		strVal = snmpInfo.getLocation();
		info.setLocation(strVal);

		strVal = snmpInfo.getContact();
		info.setContact(strVal);

		info.setDoAuthTrap(snmpInfo.getDoAuthTrap());
		info.setTrapAddress(snmpInfo.getTrapAddress());
		strVal = snmpInfo.getReadComm();
		info.setReadComm(strVal);

		strVal = snmpInfo.getWriteComm();
		info.setWriteComm(strVal);

		strVal = snmpInfo.getTrapComm();
		info.setTrapComm(strVal);

		info.setDoAuthTrap(snmpInfo.getDoAuthTrap());

		info.setReadOnlyUser(snmpInfo.getReadOnlyUser());
		info.setReadWriteUser(snmpInfo.getReadWriteUser());

		info.setReadOnlyPassPhrase(snmpInfo.getReadOnlyPassPhrase());
		info.setReadWritePassPhrase(snmpInfo.getReadWritePassPhrase());

		// Fixed at five slots to match the five tabs; each source slot must be non-null.
		for (int i = 0; i < 5; i++) {
			SnmpTrapConfig trapPt = new SnmpTrapConfig();
			SnmpTrapConfig srcTrap = snmpInfo.getSnmpTrapConfig(i);
			trapPt.setAddress(srcTrap.getAddress());
			trapPt.setPort(srcTrap.getPort());
			trapPt.setSeverity(srcTrap.getSeverity());
			trapPt.setEnabled(srcTrap.isEnabled());
			info.setSnmpTrapConfig(i, trapPt);
		}

		return info;

	}

	/**
	 * Starts activation on the switches that passed the apply; always returns 1 and the outcome
	 * comes back later as an event.
	 */
	public int activateChanges(List switches) {
		fabric.activateMulti(switches);

		return 1;
	}

	/**
	 * Translates an error type into display text through FabricTreeControl.
	 */
	public String getFailedString(ErrorType errorType) {
		return FabricTreeControl.translateErrorType(errorType);
	}

	/**
	 * Validates the form in a fixed order: contact, location, read and write communities, the
	 * shared trap community, inner spaces, five addresses, five ports, address and port
	 * uniqueness, per-trap communities and trap authentication. The first failure shows a popup,
	 * re-enables the form and returns -1. Otherwise it merges the form into a copy of the selected
	 * switch's SnmpInfo and sends it to each switch that differs. It returns 1 both when nothing
	 * was sent and when an apply is pending; callers tell the two apart by waitingOnSnmpChange.
	 */
	protected int applyNetworkProperties() {

		// Cleared first so that any early return leaves the flag meaning "not waiting".
		waitingOnSnmpChange = false;

		// Fields are locked while checking, and each failure path calls enableButtons before
		// returning.
		disableButtons();

		String strVal;
		String readCommStr;
		String writeCommStr;
		String trapCommStr;

		// Validate input fields
		int retVal = -1;

		boolean proxyEnabled;
		boolean snmpEnabled;

		proxyEnabled = snmpProxyEnable.isSelected();
		snmpEnabled = snmpEnabledChBox.isSelected();

		// Message argument listing the symbols rejected in SNMP text fields.
		Object [] invalidSym = new Object [] {", ; #"};

		strVal = contactText.getText().trim();
		// The check is passed ",;#", the same symbols named in the error message; the value is
		// trimmed first, so outer spaces never count.
		if (!verifyI18NName(strVal, null, ",;#")) {
			PopupDialog.showDialog(this, 3, StringUtilities.formatString(
					FabricTreeControl.getResource("NetworkPropertiesDialog.snmp.invalidString.invalidSym"), invalidSym));
			enableButtons();
			return retVal;
		}
		// Length is checked after trimming: 64 characters pass, 65 fail.
		if (strVal.length() > 64) {
			PopupDialog.showDialog(this, 3, FabricTreeControl.getResource("NetworkPropertiesDialog.contactOver64"));
			enableButtons();
			return retVal;
		}
		String contactStr = strVal;

		strVal = locationText.getText().trim();
		if (!verifyI18NName(strVal, null, ",;#")) {
			PopupDialog.showDialog(this, 3, StringUtilities.formatString(
					FabricTreeControl.getResource("NetworkPropertiesDialog.snmp.invalidString.invalidSym"), invalidSym));
			enableButtons();
			return retVal;
		}
		if (strVal.length() > 64) {
			PopupDialog.showDialog(this, 3, FabricTreeControl.getResource("NetworkPropertiesDialog.locationOver64"));
			enableButtons();
			return retVal;
		}
		String locationStr = strVal;

		// readCommText
		char [] passwordChars = readCommText.getPassword();
		// The password field's characters become a string so the same checks as plain text can
		// run.
		strVal = new String(passwordChars).trim();
		if (!verifyI18NName(strVal, null, ",;#")) {
			PopupDialog.showDialog(this, 3, StringUtilities.formatString(
					FabricTreeControl.getResource("NetworkPropertiesDialog.snmp.invalidString.invalidSym"), invalidSym));
			enableButtons();
			return retVal;
		}
		// Communities are limited to 32 characters after trimming.
		if (strVal.length() > 32) {
			PopupDialog.showDialog(this, 3, FabricTreeControl.getResource("NetworkPropertiesDialog.communityOver32"));
			enableButtons();
			return retVal;
		}
		readCommStr = strVal;

		// writeCommText
		passwordChars = writeCommText.getPassword();
		strVal = new String(passwordChars).trim();
		if (!verifyI18NName(strVal, null, ",;#")) {
			PopupDialog.showDialog(this, 3, StringUtilities.formatString(
					FabricTreeControl.getResource("NetworkPropertiesDialog.snmp.invalidString.invalidSym"), invalidSym));
			enableButtons();
			return retVal;
		}
		if (strVal.length() > 32) {
			PopupDialog.showDialog(this, 3, FabricTreeControl.getResource("NetworkPropertiesDialog.communityOver32"));
			enableButtons();
			return retVal;
		}
		writeCommStr = strVal;

		// Read in every model, but only validated under TRAP_COMM_SINGLE; the other models never
		// use trapCommStr.
		passwordChars = trapCommText.getPassword();
		strVal = new String(passwordChars).trim();
		if (this.trapCommSupportModel == TRAP_COMM_SINGLE)

		{
			if (!verifyI18NName(strVal, null, ",;#")) {
				PopupDialog.showDialog(this, 3, StringUtilities.formatString(
						FabricTreeControl.getResource("NetworkPropertiesDialog.snmp.invalidString.invalidSym"), invalidSym));
				enableButtons();
				return retVal;
			}
			if (strVal.length() > 32) {
				PopupDialog.showDialog(this, 3, FabricTreeControl.getResource("NetworkPropertiesDialog.communityOver32"));
				enableButtons();
				return retVal;
			}
		}

		trapCommStr = strVal;

		// make sure we don't have any spaces in the community strings
		if (readCommStr.indexOf(' ') != -1) {
			// Trimming already removed outer spaces, so only inner ones fail here: " abc " is kept
			// as "abc", while "ab c" is rejected.
			PopupDialog.showDialog(this, 3, FabricTreeControl.getResource("NetworkPropertiesDialog.invalidReadCommString"));
			enableButtons();
			return retVal;
		}

		if (writeCommStr.indexOf(' ') != -1) {
			PopupDialog.showDialog(this, 3, FabricTreeControl.getResource("NetworkPropertiesDialog.invalidWriteCommString"));
			enableButtons();
			return retVal;
		}

		// The shared trap community is only space-checked when it is actually used.
		if (this.trapCommSupportModel == TRAP_COMM_SINGLE && trapCommStr.indexOf(' ') != -1) {
			PopupDialog.showDialog(this, 3, FabricTreeControl.getResource("NetworkPropertiesDialog.invalidTrapCommString"));
			enableButtons();
			return retVal;
		}

		// Fresh configs are filled from the form; severity, enabled flag, version and community
		// are set after the address and port checks.
		SnmpTrapConfig trap1 = new SnmpTrapConfig();
		SnmpTrapConfig trap2 = new SnmpTrapConfig();
		SnmpTrapConfig trap3 = new SnmpTrapConfig();
		SnmpTrapConfig trap4 = new SnmpTrapConfig();
		SnmpTrapConfig trap5 = new SnmpTrapConfig();

		// trap1Addr
		strVal = trap1AddressText.getText().trim();
		// All five addresses are checked, including those of disabled traps, so an invalid address
		// in an unchecked tab still blocks the apply.
		if (!IpAddress.isValidHostAddr(strVal, true)) {
			PopupDialog.showDialog(this, 3,
					FabricTreeControl.getResource("SwitchPropertiesDialog.error.invalidTrap1Addr"));
			enableButtons();
			return retVal;
		}
		trap1.setAddress(strVal);

		// trap2Addr
		strVal = trap2AddressText.getText().trim();
		if (!IpAddress.isValidHostAddr(strVal, true)) {
			PopupDialog.showDialog(this, 3,
					FabricTreeControl.getResource("SwitchPropertiesDialog.error.invalidTrap2Addr"));
			enableButtons();
			return retVal;
		}
		trap2.setAddress(strVal);

		// trap3Addr
		strVal = trap3AddressText.getText().trim();
		if (!IpAddress.isValidHostAddr(strVal, true)) {
			PopupDialog.showDialog(this, 3,
					FabricTreeControl.getResource("SwitchPropertiesDialog.error.invalidTrap3Addr"));
			enableButtons();
			return retVal;
		}
		trap3.setAddress(strVal);

		// trap4Addr
		strVal = trap4AddressText.getText().trim();
		if (!IpAddress.isValidHostAddr(strVal, true)) {
			PopupDialog.showDialog(this, 3,
					FabricTreeControl.getResource("SwitchPropertiesDialog.error.invalidTrap4Addr"));
			enableButtons();
			return retVal;
		}
		trap4.setAddress(strVal);

		// trap5Addr
		strVal = trap5AddressText.getText().trim();
		if (!IpAddress.isValidHostAddr(strVal, true)) {
			PopupDialog.showDialog(this, 3,
					FabricTreeControl.getResource("SwitchPropertiesDialog.error.invalidTrap5Addr"));
			enableButtons();
			return retVal;
		}
		trap5.setAddress(strVal);

		// trap1Port
		int port;
		try {
			// Empty or non-numeric text throws and reports the trap's port as invalid.
			port = Integer.parseInt(trap1PortText.getText().trim());
		} catch (Exception e) {
			PopupDialog.showDialog(this, 3,
					FabricTreeControl.getResource("SwitchPropertiesDialog.error.invalidTrap1Port"));
			enableButtons();
			return retVal;
		}

		// For example 0 and 70000 are rejected while 162 is accepted.
		if ((port <= 0) || (port > MAX_TRAP_PORT_NUMBER)) {
			PopupDialog.showDialog(this, 3,
					FabricTreeControl.getResource("SwitchPropertiesDialog.error.invalidTrap1Port"));
			enableButtons();
			return retVal;
		}
		trap1.setPort(port);

		// trap2Port

		try {
			port = Integer.parseInt(trap2PortText.getText().trim());
		} catch (Exception e) {
			PopupDialog.showDialog(this, 3,
					FabricTreeControl.getResource("SwitchPropertiesDialog.error.invalidTrap2Port"));
			enableButtons();
			return retVal;
		}

		if ((port <= 0) || (port > MAX_TRAP_PORT_NUMBER)) {
			PopupDialog.showDialog(this, 3,
					FabricTreeControl.getResource("SwitchPropertiesDialog.error.invalidTrap2Port"));
			enableButtons();
			return retVal;
		}
		trap2.setPort(port);

		// trap3Port

		try {
			port = Integer.parseInt(trap3PortText.getText().trim());
		} catch (Exception e) {
			PopupDialog.showDialog(this, 3,
					FabricTreeControl.getResource("SwitchPropertiesDialog.error.invalidTrap3Port"));
			enableButtons();
			return retVal;
		}

		if ((port <= 0) || (port > MAX_TRAP_PORT_NUMBER)) {
			PopupDialog.showDialog(this, 3,
					FabricTreeControl.getResource("SwitchPropertiesDialog.error.invalidTrap3Port"));
			enableButtons();
			return retVal;
		}
		trap3.setPort(port);

		// trap4Port

		try {
			port = Integer.parseInt(trap4PortText.getText().trim());
		} catch (Exception e) {
			PopupDialog.showDialog(this, 3,
					FabricTreeControl.getResource("SwitchPropertiesDialog.error.invalidTrap4Port"));
			enableButtons();
			return retVal;
		}

		if ((port <= 0) || (port > MAX_TRAP_PORT_NUMBER)) {
			PopupDialog.showDialog(this, 3,
					FabricTreeControl.getResource("SwitchPropertiesDialog.error.invalidTrap4Port"));
			enableButtons();
			return retVal;
		}
		trap4.setPort(port);

		// trap5Port

		try {
			port = Integer.parseInt(trap5PortText.getText().trim());
		} catch (Exception e) {
			PopupDialog.showDialog(this, 3,
					FabricTreeControl.getResource("SwitchPropertiesDialog.error.invalidTrap5Port"));
			enableButtons();
			return retVal;
		}

		if ((port <= 0) || (port > MAX_TRAP_PORT_NUMBER)) {
			PopupDialog.showDialog(this, 3,
					FabricTreeControl.getResource("SwitchPropertiesDialog.error.invalidTrap5Port"));
			enableButtons();
			return retVal;
		}
		trap5.setPort(port);

		// Collected into an array only for the uniqueness check below.
		SnmpTrapConfig[] newTraps = new SnmpTrapConfig[5];

		newTraps[0] = trap1;
		newTraps[1] = trap2;
		newTraps[2] = trap3;
		newTraps[3] = trap4;
		newTraps[4] = trap5;

		// Two traps with the same defined address and the same port are refused, whether or not
		// they are enabled.
		if (!isTrapAddressAndTrapPortComboUnique(newTraps)) {
			PopupDialog
					.showDialog(this, 3, FabricTreeControl.getResource("NetworkPropertiesDialog.trapConfig.notUnique"));
			enableButtons();
			return retVal;
		}

		// Severity is stored by combo index, relying on the order of trapSeverityChoices.
		trap1.setSeverityByIndex(trap1SeverityCombo.getSelectedIndex());
		trap2.setSeverityByIndex(trap2SeverityCombo.getSelectedIndex());
		trap3.setSeverityByIndex(trap3SeverityCombo.getSelectedIndex());
		trap4.setSeverityByIndex(trap4SeverityCombo.getSelectedIndex());
		trap5.setSeverityByIndex(trap5SeverityCombo.getSelectedIndex());

		// Each trap's enabled flag comes straight from its checkbox, whatever state fillPanel left
		// it in.
		trap1.setEnabled(this.trap1EnabledChBox.isSelected());
		trap2.setEnabled(this.trap2EnabledChBox.isSelected());
		trap3.setEnabled(this.trap3EnabledChBox.isSelected());
		trap4.setEnabled(this.trap4EnabledChBox.isSelected());
		trap5.setEnabled(this.trap5EnabledChBox.isSelected());

		// Adds one back to the combo index: index 0 gives version 1, index 1 gives version 2.
		trap1.setVersion(this.trap1VersionCombo.getSelectedIndex() + 1);
		trap2.setVersion(this.trap2VersionCombo.getSelectedIndex() + 1);
		trap3.setVersion(this.trap3VersionCombo.getSelectedIndex() + 1);
		trap4.setVersion(this.trap4VersionCombo.getSelectedIndex() + 1);
		trap5.setVersion(this.trap5VersionCombo.getSelectedIndex() + 1);

		// Empty defaults stand for "not entered"; below, an empty community is never written into
		// a trap.
		String trap1comm = "";
		String trap2comm = "";
		String trap3comm = "";
		String trap4comm = "";
		String trap5comm = "";

		// Per-trap communities get the same symbol, length and inner space rules as the shared
		// one, checked in trap order.
		if (this.trapCommSupportModel == TRAP_COMM_PER_TRAP) {
			char [] chrs = trap1TrapCommText.getPassword();
			strVal = new String(chrs).trim();
			if (!verifyI18NName(strVal, null, ",;#")) {
				PopupDialog.showDialog(this, 3, StringUtilities.formatString(
						FabricTreeControl.getResource("NetworkPropertiesDialog.snmp.invalidString.invalidSym"), invalidSym));
				enableButtons();
				return retVal;
			}
			if (strVal.length() > 32) {
				PopupDialog.showDialog(this, 3, FabricTreeControl.getResource("NetworkPropertiesDialog.communityOver32"));
				enableButtons();
				return retVal;
			}
			trap1comm = strVal;

			chrs = trap2TrapCommText.getPassword();
			strVal = new String(chrs).trim();
			if (!verifyI18NName(strVal, null, ",;#")) {
				PopupDialog.showDialog(this, 3, StringUtilities.formatString(
						FabricTreeControl.getResource("NetworkPropertiesDialog.snmp.invalidString.invalidSym"), invalidSym));
				enableButtons();
				return retVal;
			}
			if (strVal.length() > 32) {
				PopupDialog.showDialog(this, 3, FabricTreeControl.getResource("NetworkPropertiesDialog.communityOver32"));
				enableButtons();
				return retVal;
			}
			trap2comm = strVal;

			chrs = trap3TrapCommText.getPassword();
			strVal = new String(chrs).trim();
			if (!verifyI18NName(strVal, null, ",;#")) {
				PopupDialog.showDialog(this, 3, StringUtilities.formatString(
						FabricTreeControl.getResource("NetworkPropertiesDialog.snmp.invalidString.invalidSym"), invalidSym));
				enableButtons();
				return retVal;
			}
			if (strVal.length() > 32) {
				PopupDialog.showDialog(this, 3, FabricTreeControl.getResource("NetworkPropertiesDialog.communityOver32"));
				enableButtons();
				return retVal;
			}
			trap3comm = strVal;

			chrs = trap4TrapCommText.getPassword();
			strVal = new String(chrs).trim();
			if (!verifyI18NName(strVal, null, ",;#")) {
				PopupDialog.showDialog(this, 3, StringUtilities.formatString(
						FabricTreeControl.getResource("NetworkPropertiesDialog.snmp.invalidString.invalidSym"), invalidSym));
				enableButtons();
				return retVal;
			}
			if (strVal.length() > 32) {
				PopupDialog.showDialog(this, 3, FabricTreeControl.getResource("NetworkPropertiesDialog.communityOver32"));
				enableButtons();
				return retVal;
			}
			trap4comm = strVal;

			chrs = trap5TrapCommText.getPassword();
			strVal = new String(chrs).trim();
			if (!verifyI18NName(strVal, null, ",;#")) {
				PopupDialog.showDialog(this, 3, StringUtilities.formatString(
						FabricTreeControl.getResource("NetworkPropertiesDialog.snmp.invalidString.invalidSym"), invalidSym));
				enableButtons();
				return retVal;
			}
			if (strVal.length() > 32) {
				PopupDialog.showDialog(this, 3, FabricTreeControl.getResource("NetworkPropertiesDialog.communityOver32"));
				enableButtons();
				return retVal;
			}
			trap5comm = strVal;

			// make sure we don't have any spaces in the community strings
			if (trap1comm.indexOf(' ') != -1) {
				PopupDialog.showDialog(this, 3,
						FabricTreeControl.getResource("NetworkPropertiesDialog.invalidTrapCommString"));
				enableButtons();
				return retVal;
			}

			if (trap2comm.indexOf(' ') != -1) {
				PopupDialog.showDialog(this, 3,
						FabricTreeControl.getResource("NetworkPropertiesDialog.invalidTrapCommString"));
				enableButtons();
				return retVal;
			}

			if (trap3comm.indexOf(' ') != -1) {
				PopupDialog.showDialog(this, 3,
						FabricTreeControl.getResource("NetworkPropertiesDialog.invalidTrapCommString"));
				enableButtons();
				return retVal;
			}

			if (trap4comm.indexOf(' ') != -1) {
				PopupDialog.showDialog(this, 3,
						FabricTreeControl.getResource("NetworkPropertiesDialog.invalidTrapCommString"));
				enableButtons();
				return retVal;
			}

			if (trap5comm.indexOf(' ') != -1) {
				PopupDialog.showDialog(this, 3,
						FabricTreeControl.getResource("NetworkPropertiesDialog.invalidTrapCommString"));
				enableButtons();
				return retVal;
			}
		}

		// indexes of selections map from SnmpInfo values:
		int indexOfSetting = this.trapAuthCombo.getSelectedIndex();
		// A negative index means nothing is selected in the auth combo.
		if (indexOfSetting < 0) {
			PopupDialog.showDialog(this, 3, FabricTreeControl.getResource("NetworkPropertiesDialog.invalidTrapAuthentication"));
			enableButtons();
			return retVal;
		}
		// Index 0 maps to 1 (on) and index 1 to 0 (off).
		int trapAuth = indexOfSetting == 0 ? 1 : 0; // 1 == trapAuth on

		Object selItem = stackCombo.getSelectedItem();
		Sanbox2 sb = (Sanbox2) selItem;
		// The merged settings start from the selected switch's values, so anything the form does
		// not set, such as users, pass phrases and the trap address, is taken from that one switch
		// and then applied to every differing switch.
		SnmpInfo info = copySnmpInfo(sb.getSnmpInfo());

		info.setProxyEnabled(proxyEnabled);
		info.setSnmpEnabled(snmpEnabled);
		info.setContact(contactStr);
		info.setLocation(locationStr);
		info.setDoAuthTrap(trapAuth);

		// A blank community leaves the copied value in place, so clearing the field never clears
		// the switch's community.
		if (readCommStr.length() > 0) {
			info.setReadComm(readCommStr);
		}

		if (writeCommStr.length() > 0) {
			info.setWriteComm(writeCommStr);
		}

		// Under TRAP_COMM_SINGLE only the shared field is used; under TRAP_COMM_MIXED no community
		// is written from the form.
		if (this.trapCommSupportModel == TRAP_COMM_SINGLE) {
			if (trapCommStr.length() > 0) {
				info.setTrapComm(trapCommStr);
			}
		} else if (this.trapCommSupportModel == TRAP_COMM_PER_TRAP) {
			if (trap1comm.length() > 0) {
				trap1.setTrapComm(trap1comm);
				// The first trap's community also becomes the info-level trap community under the
				// per-trap model.
				info.setTrapComm(trap1comm);
			}
			if (trap2comm.length() > 0) {
				trap2.setTrapComm(trap2comm);
			}
			if (trap3comm.length() > 0) {
				trap3.setTrapComm(trap3comm);
			}
			if (trap4comm.length() > 0) {
				trap4.setTrapComm(trap4comm);
			}
			if (trap5comm.length() > 0) {
				trap5.setTrapComm(trap5comm);
			}
		}

		// All five slots are replaced by the form's configs, overriding whatever copySnmpInfo put
		// there.
		info.setSnmpTrapConfig(0, trap1);
		info.setSnmpTrapConfig(1, trap2);
		info.setSnmpTrapConfig(2, trap3);
		info.setSnmpTrapConfig(3, trap4);
		info.setSnmpTrapConfig(4, trap5);

		// A new list each time, so switches from an earlier attempt never carry over.
		applySwitchList = new Vector();
		for (Iterator it = stack.iterator(); it.hasNext();) {
			Sanbox2 sbTmp = (Sanbox2) it.next();

			// Switches whose settings would not change are skipped entirely.
			if (doesSNMPInfoDiffer(info, sbTmp.getSnmpInfo())) {
				// When addresses are editable, every trap address must be supported by each target
				// switch; the first unsupported one aborts the whole apply, so no switch is sent
				// anything.
				if (allowIpAddresses) {
					// at least make sure all traps to be applied to this switch
					// are valid for this switch
					if (isTrapAddressSupported(trap1, sbTmp) == false) {
						PopupDialog.showDialog(this, 3,
								FabricTreeControl.getResource("SnmpDialogStack.warning.trap1AddrUnsupported"));
						enableButtons();
						return retVal;
					}
					if (isTrapAddressSupported(trap2, sbTmp) == false) {
						PopupDialog.showDialog(this, 3,
								FabricTreeControl.getResource("SnmpDialogStack.warning.trap2AddrUnsupported"));
						enableButtons();
						return retVal;
					}
					if (isTrapAddressSupported(trap3, sbTmp) == false) {
						PopupDialog.showDialog(this, 3,
								FabricTreeControl.getResource("SnmpDialogStack.warning.trap3AddrUnsupported"));
						enableButtons();
						return retVal;
					}
					if (isTrapAddressSupported(trap4, sbTmp) == false) {
						PopupDialog.showDialog(this, 3,
								FabricTreeControl.getResource("SnmpDialogStack.warning.trap4AddrUnsupported"));
						enableButtons();
						return retVal;
					}
					if (isTrapAddressSupported(trap5, sbTmp) == false) {
						PopupDialog.showDialog(this, 3,
								FabricTreeControl.getResource("SnmpDialogStack.warning.trap5AddrUnsupported"));
						enableButtons();
						return retVal;
					}
					applySwitchList.add(sbTmp);
					this.waitingOnSnmpChange = true;
				} else {
					applySwitchList.add(sbTmp);
					this.waitingOnSnmpChange = true;
				}
			}
		}

		// Cleared so failures from a previous apply are not reported again.
		applyFailedList = null;

		// Nothing differs: return 1 with the flag false, and the OK listener closes the dialog.
		if (!waitingOnSnmpChange || applySwitchList.isEmpty()) {
			return 1;

		} else {

			fabric.addEventListener(this);
			SnmpInfoAttr.MultiVal mSnmpInfo = new SnmpInfoAttr.MultiVal(info, allowIpAddresses);
			// Sends the merged info to every switch in the list; the result comes back as an event
			// to receiveEvent.
			fabric.applyMulti(applySwitchList, 213, mSnmpInfo);

			return 1;
		}
	}

	/**
	 * Returns false only when proxy flag, SNMP flag, contact, location, auth trap flag and all
	 * five trap configs match and the new read and write communities are blank, plus the shared
	 * trap community under TRAP_COMM_SINGLE. So a non-blank community always counts as a
	 * difference: typing the current read community makes every switch receive the apply. Trap
	 * config equality depends on SnmpTrapConfig.equals.
	 */
	protected boolean doesSNMPInfoDiffer(SnmpInfo first, SnmpInfo second) {
		if (first.getProxyEnabled() == second.getProxyEnabled() && first.isSnmpEnabled() == second.isSnmpEnabled()
				&& first.getContact().equals(second.getContact()) && first.getLocation().equals(second.getLocation())
				// a non-blank read or write community is always applied
				&& ((first.getReadComm().length() <= 0)) && ((first.getWriteComm().length() <= 0)) &&
				// a non-blank single trap community is always applied
				((this.trapCommSupportModel != TRAP_COMM_SINGLE) || ((first.getTrapComm().length() <= 0))) &&
				!(first.getDoAuthTrap() != (int) second.getDoAuthTrap()) && // trapAuth
				first.getSnmpTrapConfig(0).equals(second.getSnmpTrapConfig(0)) // trap1
				&& first.getSnmpTrapConfig(1).equals(second.getSnmpTrapConfig(1)) // trap2
				&& first.getSnmpTrapConfig(2).equals(second.getSnmpTrapConfig(2)) // trap3
				&& first.getSnmpTrapConfig(3).equals(second.getSnmpTrapConfig(3)) // trap4
				&& first.getSnmpTrapConfig(4).equals(second.getSnmpTrapConfig(4))) {
			return false;
		}

		return true;
	}

	/**
	 * Compares each pair i<j once; traps whose address is undefined are skipped as the first of a
	 * pair. For example two traps at the same address, both on port 162, return false, while the
	 * same address on ports 162 and 163 passes.
	 */
	private boolean isTrapAddressAndTrapPortComboUnique(SnmpTrapConfig[] traps) {

		for (int i = 0; i < traps.length; i++) {
			SnmpTrapConfig curTrap = traps[i];

			if (!IpAddress.isUndefinedAddress(curTrap.getAddress())) {
				for (int j = i + 1; j < traps.length; j++) {
					if ((curTrap.getAddress().equals(traps[j].getAddress())) && (curTrap.getPort() == traps[j].getPort())) {
						return false;
					}

				}
			}
		}

		return true;

	}

	/**
	 * Checks the address against this switch's IPv4, IPv6 and DNS feature flags, so an address
	 * valid in general can still be refused for a particular switch.
	 */
	private boolean isTrapAddressSupported(SnmpTrapConfig trapConfig, Sanbox2 sb) {

		if (!IpAddress.isValidHostAddr(trapConfig.getAddress(), true, sb.getFeatureSet().getIpv4Feature(), sb.getFeatureSet().getIpv6Feature(),
				sb.getFeatureSet().getDnsFeature())) {
			return false;
		}

		return true;

	}

	// FabricEventListener interface-------------------------------------------
	public void receiveEvent(FabricEvent evt) {
		// The handler touches Swing components, so it is queued onto the Swing event thread
		// instead of running on the caller's thread.
		ApplyResponseHandler handler = new ApplyResponseHandler(this, evt);
		SwingUtilities.invokeLater(handler);
	}

	// Inner class ------------------------------------------------------------
	class StackComboListener implements ActionListener {
		/**
		 * Dialog whose form is refilled when the selection changes.
		 */
		SnmpDialogStack dialog;

		public StackComboListener(SnmpDialogStack dialog) {
			this.dialog = dialog;
		}

		/**
		 * Refills the form from the newly selected switch; the selection is null while the combo
		 * is being cleared or rebuilt, and then nothing happens.
		 */
		public void actionPerformed(ActionEvent ae) {
			Object selItem = stackCombo.getSelectedItem();
			Sanbox2 sb = (Sanbox2) selItem;
			if (sb == null) {
				return;
			}

			dialog.fillPanel(sb);

		}
	}

	// Returns a list of the failed switches and their failure reasons.
	// Returned string has line feeds
	public String getFailedSwitchString(Map failedList) {
		// Builds a header line and then one formatted entry per failed switch, with the chassis
		// name as argument 0 and the translated error as argument 1; entries follow the map's
		// iteration order and each key must be a Sanbox2 mapped to a ChassisEvent.
		MessageFormat msgFmt = new MessageFormat(FabricTreeControl.getResource("SnmpDialog.failedList"));
		StringBuffer strBuf = new StringBuffer(FabricTreeControl.getResource("SnmpDialog.failedListLbl") + "\n");
		Object [] arguments = new Object [2];

		for (Iterator it = failedList.keySet().iterator(); it.hasNext();) {
			Sanbox2 sb = (Sanbox2) it.next();
			ChassisEvent evt = (ChassisEvent) failedList.get(sb);
			String reason = FabricTreeControl.translateErrorType(evt.getErrorType());
			arguments[0] = sb.getChassisName();
			arguments[1] = reason;
			// format appends into strBuf, so entries accumulate in the one buffer.
			msgFmt.format(arguments, strBuf, null);
		}

		return strBuf.toString();
	}

	// Inner class ------------------------------------------------------------
	class ApplyButtonListener implements ActionListener {
		/**
		 * Dialog whose apply runs when the button fires.
		 */
		SnmpDialogStack theDialog = null;

		public ApplyButtonListener(SnmpDialogStack theDialog) {
			this.theDialog = theDialog;
		}

		/**
		 * Three outcomes: 1 with an apply pending keeps the form locked until the result event; 1
		 * with nothing sent closes the dialog; -1 leaves the form unlocked for correction.
		 */
		public void actionPerformed(ActionEvent ae) {
			int retval = theDialog.applyNetworkProperties();
			if (retval == 1) {
				if (waitingOnSnmpChange)
				// wait for event
				{
					disableButtons();
				} else {
					// close window
					enableButtons();
					// Nothing is pending, so the listener can be dropped before hiding.
					unregisterForEvents();
					theDialog.setVisible(false);
				}
			} else {
				enableButtons();
			}
		}
	}

	// Inner class ------------------------------------------------------------
	class CancelButtonListener implements ActionListener {
		SnmpDialogStack theDialog = null;

		public CancelButtonListener(SnmpDialogStack theDialog) {
			this.theDialog = theDialog;
		}

		/**
		 * Unlocks the form, detaches from the fabric and hides without applying anything.
		 */
		public void actionPerformed(ActionEvent ae) {
			enableButtons();
			unregisterForEvents();
			theDialog.setVisible(false);
		}
	}

	// Inner class ------------------------------------------------------------
	class ApplyResponseHandler implements Runnable {
		/**
		 * Event being handled; its value is read as a MultiResult.
		 */
		FabricEvent evt = null;
		SnmpDialogStack dialog = null;

		public ApplyResponseHandler(SnmpDialogStack dialog, FabricEvent evt) {
			this.dialog = dialog;
			this.evt = evt;
		}

		/**
		 * Handles only event types 2027 and 2028; any other event passes through without effect.
		 * Runs on the Swing event thread via receiveEvent.
		 */
		public void run() {
			MultiResult resVal;

			switch (evt.getEventType()) {

			// Ends the wait, records any failed switches, and either activates the switches that
			// passed or, when none passed, shows the failures and closes. In the activation case
			// the form stays locked until event 2028 arrives.
			case 2027: {
				// assert waitingOnSnmpChange == true

				waitingOnSnmpChange = false;

				resVal = (MultiResult) evt.getValue();
				if (resVal.anyFailed()) {
					applyFailedList = resVal.getFailed();
				}
				if (!resVal.anyPassed()) {
					// close dialog and view failed reasons
					showErrors(applyFailedList);
					closeItDown();
				} else {
					activateChanges(resVal.getPassed());
					// let activate complete and re-enable UI comps
				}

				break;
			}

			// Merges failures from this event with any from event 2027, shows them if there are
			// any, and closes. If any switch passed, a wait dialog is opened for those switches
			// with the event code from getEventList.
			case 2028: {
				// assert waitingOnSnmpChange == false

				resVal = (MultiResult) evt.getValue();
				if (resVal.anyFailed()) {
					if (applyFailedList == null) {
						applyFailedList = resVal.getFailed();
					} else {
						// A switch failing in both steps keeps the later event, since putAll
						// replaces existing keys.
						applyFailedList.putAll(resVal.getFailed());
					}
				}
				if ((applyFailedList != null) && (!applyFailedList.isEmpty())) {
					showErrors(applyFailedList);
				}

				closeItDown();
				if (resVal.anyPassed()) {
					WaitForStackUpdateDialog waitDialog = WaitForStackUpdateDialog.getInstance(frame, resVal.getPassed(), getEventList(),
							FabricTreeControl.getResource("SnmpDialog.updating"), stack.isHyperStack());
					waitDialog.setVisible(true);
				}

				break;
			}
			}
		}

		/**
		 * Unlocks the form before hiding so that the dialog is usable when shown again, and
		 * detaches from the fabric if it is still set.
		 */
		private void closeItDown() {

			enableButtons();
			if (fabric != null) {
				fabric.removeEventListener(dialog);
			}

			dialog.setVisible(false);

		}

		/**
		 * Wraps the failed-switch list in the failure message and shows it as a popup owned by the
		 * dialog.
		 */
		private void showErrors(Map failedList) {
			String errorStr = getFailedSwitchString(failedList);
			String dispStr = StringUtilities.formatString(FabricTreeControl.getResource("SnmpDialog.snmpChangesFailed"), new Object [] {errorStr});

			PopupDialog.showDialog(dialog, 3, dispStr);
		}
	}

	class TrapEnabledListener implements ActionListener {

		/**
		 * Selects which tab's fields the listener toggles; only 1 to 5 match a case.
		 */
		int trapNum = 1;

		public TrapEnabledListener(int trapNum) {
			this.trapNum = trapNum;
		}

		/**
		 * Does nothing under MIXED, where trap controls stay off. Otherwise it unlocks or locks
		 * the numbered trap's labels and fields to match its checkbox, with the address also
		 * needing allowIpAddresses.
		 */
		public void actionPerformed(ActionEvent ae) {
			if (trapCommSupportModel == TRAP_COMM_MIXED) {
				return; // this is a noop
			}
			switch (trapNum) {
			case 1: {

				boolean enabled = trap1EnabledChBox.isSelected();

				trap1AddressLabel.setEnabled(allowIpAddresses && enabled);
				trap1AddressText.setEnabled(allowIpAddresses && enabled);
				trap1PortLabel.setEnabled(enabled);
				trap1PortText.setEnabled(enabled);
				trap1SeverityLabel.setEnabled(enabled);
				trap1SeverityCombo.setEnabled(enabled);
				trap1VersionLabel.setEnabled(enabled);
				trap1VersionCombo.setEnabled(enabled);
				// The community field is toggled here in every other model too, but outside
				// TRAP_COMM_PER_TRAP it is not in the layout.
				trap1TrapCommText.setEnabled(enabled);
				trap1TrapCommLabel.setEnabled(enabled);

				break;
			}

			case 2: {
				boolean enabled = trap2EnabledChBox.isSelected();

				trap2AddressLabel.setEnabled(allowIpAddresses && enabled);
				trap2AddressText.setEnabled(allowIpAddresses && enabled);
				trap2PortLabel.setEnabled(enabled);
				trap2PortText.setEnabled(enabled);
				trap2SeverityLabel.setEnabled(enabled);
				trap2SeverityCombo.setEnabled(enabled);
				trap2VersionLabel.setEnabled(enabled);
				trap2VersionCombo.setEnabled(enabled);
				trap2TrapCommText.setEnabled(enabled);
				trap2TrapCommLabel.setEnabled(enabled);

				break;
			}

			case 3: {
				boolean enabled = trap3EnabledChBox.isSelected();

				trap3AddressLabel.setEnabled(allowIpAddresses && enabled);
				trap3AddressText.setEnabled(allowIpAddresses && enabled);
				trap3PortLabel.setEnabled(enabled);
				trap3PortText.setEnabled(enabled);
				trap3SeverityLabel.setEnabled(enabled);
				trap3SeverityCombo.setEnabled(enabled);
				trap3VersionLabel.setEnabled(enabled);
				trap3VersionCombo.setEnabled(enabled);
				trap3TrapCommText.setEnabled(enabled);
				trap3TrapCommLabel.setEnabled(enabled);

				break;
			}

			case 4: {
				boolean enabled = trap4EnabledChBox.isSelected();

				trap4AddressLabel.setEnabled(allowIpAddresses && enabled);
				trap4AddressText.setEnabled(allowIpAddresses && enabled);
				trap4PortLabel.setEnabled(enabled);
				trap4PortText.setEnabled(enabled);
				trap4SeverityLabel.setEnabled(enabled);
				trap4SeverityCombo.setEnabled(enabled);
				trap4VersionLabel.setEnabled(enabled);
				trap4VersionCombo.setEnabled(enabled);
				trap4TrapCommText.setEnabled(enabled);
				trap4TrapCommLabel.setEnabled(enabled);

				break;
			}

			case 5: {
				boolean enabled = trap5EnabledChBox.isSelected();

				trap5AddressLabel.setEnabled(allowIpAddresses && enabled);
				trap5AddressText.setEnabled(allowIpAddresses && enabled);
				trap5PortLabel.setEnabled(enabled);
				trap5PortText.setEnabled(enabled);
				trap5SeverityLabel.setEnabled(enabled);
				trap5SeverityCombo.setEnabled(enabled);
				trap5VersionLabel.setEnabled(enabled);
				trap5VersionCombo.setEnabled(enabled);
				trap5TrapCommText.setEnabled(enabled);
				trap5TrapCommLabel.setEnabled(enabled);

				break;
			}

			}

		}
	}

}
