/*
 * Shows and edits a Symmetrix's ISL security, inband management, domain offset, base IP address
 * and serial number, reading them from the Sanbox2 blades in its 16 slots and writing changes back
 * to each occupied slot. resetDialog fills the fields and records the initial values. Apply
 * validates the form and compares it against those values; for each changed setting it registers a
 * ChassisEventAdapter handler on every blade and then sends that blade the request. ISL security,
 * inband and domain offset changes are wrapped per blade in request admin and edit config, then
 * save, activate and release admin. Responses reach receiveChassisEvent and are handled on the
 * Swing thread by ApplyResponseHandler, which counts down per-setting blade counters, clears the
 * matching waitingOn flags and closes the dialog through popdownDialog on failure or once none of
 * the flags it checks is still set.
 */
package com.rennemex.qms.fabric.propertyDialogs;

import com.rennemex.device.fcfabric.IPHost;
import com.rennemex.device.fcfabric.IPInfo;
import com.rennemex.device.fcfabric.Sanbox2;
import com.rennemex.device.fcfabric.Spider;
import com.rennemex.device.fcfabric.Symmetrix;
import com.rennemex.device.fcfabric.event.ChassisEvent;
import com.rennemex.device.fcfabric.event.ChassisEventAdapter;
import com.rennemex.device.fcfabric.event.ErrorType;
import com.rennemex.device.fcfabric.event.SymmetrixEventAdapter;
import com.rennemex.qms.fabric.FabricTreeControl;
import com.rennemex.qms.fabric.PopupDialog;
import com.rennemex.qms.fabric.VendorProperties;
import com.rennemex.ui.QDialog;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.net.InetAddress;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

/**
 * State for one apply lives in the fields below: the initial* values are the baseline Apply
 * compares against, and each waitingOn flag pairs with a *BladeCount that counts outstanding blade
 * responses.
 */
public class SymmetrixPropertiesDialog extends QDialog {
	/**
	 * Must be non-null by the end of construction, because createIdPanel and resetDialog read from
	 * it.
	 */
	protected Symmetrix        symmetrix  = null;
	protected SymmetrixEventAdapter           symmEventAdapter   = null;
	/**
	 * One adapter per slot index 0 to 15, created on each Apply for occupied slots only; it is
	 * null until the first Apply, which unregisterForEvents uses to skip all work.
	 */
	protected ChassisEventAdapter[]           chassisEventAdapter  = null;
	/**
	 * Domain offset sent by the current Apply, or 0; on a successful activate config event each
	 * blade gets FC address (base + slot) << 16, so 0 also means no FC address update.
	 */
	protected int              newFcAddrBase    = 0;
	protected Vector           spiderList       = null;

	protected JFrame           frame            = null;
	protected JPanel           propertyPanel    = null;
	protected JPanel           buttonPanel      = null;
	protected JPanel           idPanel          = null;
	protected JButton          applyButton      = null;
	protected JButton          cancelButton     = null;

	// Symmetrix property dialog labels
	protected JLabel symmNameLabel      =
		new JLabel(FabricTreeControl.getResource("SymmPropertiesDialog.symmName"));
	protected JLabel symmNameContent    = new JLabel();
	protected JLabel domainOffsetLabel  =
		new JLabel(FabricTreeControl.getResource("SymmPropertiesDialog.domainOffset"));
	protected JLabel islSecurityLabel   =
		new JLabel(FabricTreeControl.getResource("SymmPropertiesDialog.islSecurity"));
	protected JLabel baseIpAddressLabel =
		new JLabel(FabricTreeControl.getResource("SymmPropertiesDialog.baseIpAddress"));
	protected JLabel inbandMgmtLabel    =
		new JLabel(FabricTreeControl.getResource("SymmPropertiesDialog.inbandMgmt"));
	protected JLabel serialNumLabel     =
		new JLabel(FabricTreeControl.getResource("SymmPropertiesDialog.serialNum"));

	protected JTextField serialNumText      = new JTextField();
	protected JTextField domainOffsetText   = new JTextField();
	protected JTextField baseIpAddressText  = new JTextField();

	/**
	 * Each flag is set by applySymmetrixProperties when that request is sent and cleared by
	 * ApplyResponseHandler when its blade counter reaches zero; the popdown checks read several of
	 * them together.
	 */
	protected boolean waitingOnIslSecurity      = false;
	protected boolean waitingOnInbandMgmt       = false;
	protected boolean waitingOnDomainOffset     = false;
	protected boolean waitingOnBaseIpAddress    = false;
	protected boolean waitingOnSerialNumber     = false;
	protected boolean waitingOnRequestAdmin     = false;
	protected boolean waitingOnReleaseAdmin     = false;
	protected boolean dismissDialog             = false;

	// ISL Security
	protected JPanel islSecurityPanel;
	protected ButtonGroup  islSecurityButtonGroup =
		new ButtonGroup();
	protected JRadioButton allButton    =
		new JRadioButton(FabricTreeControl.getResource("SymmPropertiesDialog.islSecurity.allButton"));
	protected JRadioButton symmButton   =
		new JRadioButton(FabricTreeControl.getResource("SymmPropertiesDialog.islSecurity.symmButton"));
	protected JRadioButton noneButton   =
		new JRadioButton(FabricTreeControl.getResource("SymmPropertiesDialog.islSecurity.noneButton"));

	// Inband Mgmt
	protected JPanel inbandMgmtPanel;
	protected ButtonGroup  inbandMgmtButtonGroup =
		new ButtonGroup();
	protected JRadioButton enableButton  =
		new JRadioButton(FabricTreeControl.getResource("SymmPropertiesDialog.inbandMgmt.enableButton"));
	protected JRadioButton disableButton =
		new JRadioButton(FabricTreeControl.getResource("SymmPropertiesDialog.inbandMgmt.disableButton"));


	/**
	 * Number of occupied slots found by the latest Apply; each *BladeCount below is copied from
	 * it, so one response per blade is expected. Example: blades in slots 0, 1 and 4 give 3, so
	 * three ISL security responses clear waitingOnIslSecurity.
	 */
	protected int bladeCount              = 0;
	protected int ipBladeCount            = 0;
	protected int serialNumBladeCount     = 0;
	protected int domainOffsetBladeCount  = 0;
	protected int islSecurityBladeCount   = 0;
	protected int inbandMgmtBladeCount    = 0;
	protected int requestAdminBladeCount  = 0;
	protected int releaseAdminBladeCount  = 0;

	/**
	 * Baselines set by resetDialog and updateRadioButtons. initialIslSecurity is -1 when no blade
	 * is present and keeps its previous value when blades disagree; initialDomainOffsetStr is
	 * empty when the device reports -1.
	 */
	protected int initialIslSecurity    = 0;
	protected boolean   initialInbandMgmt;
	protected String initialBaseIpStr      = null;
	protected String initialDomainOffsetStr= null;
	protected String initialSerialNumStr   = null;

	/**
	 * Constructor for the Symmetrix property dialog
	 *
	 * @param frame  - handle to main map frame
	 * @param show   - true or false
	 * @param s      - handle to symmetrix object
	 */
	public SymmetrixPropertiesDialog (JFrame frame, boolean show, Symmetrix s) {
		super(frame, show);
		setTitle (FabricTreeControl.getResource("SymmPropertiesDialog.title") +
				" - " +
				VendorProperties.getFrameTitle());

		// Assigned before createIdPanel, which reads the name, and before resetDialog, which reads
		// every setting; a null s fails there.
		symmetrix = s;
		this.frame = frame;

		idPanel = createIdPanel();

		// createPropertyPanel builds the ISL and inband sub-panels and their button groups;
		// resetDialog at the end depends on propertyPanel already existing because it validates
		// it.
		propertyPanel = createPropertyPanel();
		buttonPanel   = createButtonPanel();

		//////////////////////////////////////
		// Layout the panel.             //
		//////////////////////////////////////
		this.getContentPane().setLayout (new GridBagLayout());
		// One constraints object is reused for all three rows, so weights, fill, anchor and insets
		// set for the ID panel carry over to the property and button panels.
		GridBagConstraints con = new GridBagConstraints();

		// Add the name panel
		con.gridx = 0;
		con.gridy = 0;
		con.gridwidth = 1;
		con.gridheight = 1;
		con.weightx = 2;
		con.weighty = 1;
		con.anchor = GridBagConstraints.WEST;
		con.fill = GridBagConstraints.HORIZONTAL;
		con.insets = new Insets (2, 2, 2, 2);
		this.getContentPane().setLayout (new GridBagLayout());
		this.getContentPane().add (idPanel, con);

		// Add properties panel
		con.gridx = 0;
		con.gridy = 1;
		con.gridwidth = 1;
		// The property panel spans rows 1 to 7, which is why the buttons go in row 8.
		con.gridheight = 7;
		this.getContentPane().add (propertyPanel, con);

		// Add buttons at bottom of dialog
		con.gridy = 8;
		con.gridwidth = 1;
		con.gridheight = 1;
		this.getContentPane().add (buttonPanel, con);


		// Make the apply button the default.            //
		//////////////////////////////////////
		getRootPane().setDefaultButton (applyButton);

		// pack sizes the dialog to its contents so getWidth and getHeight are valid for the
		// centering below.
		this.pack();
		this.validate();
		//////////////////////////////////////
		// Center the dialog on the screen.  //
		//////////////////////////////////////
		Dimension size = Toolkit.getDefaultToolkit().getScreenSize();

		// Example: a 1280 by 1024 screen and a 400 by 300 dialog put the top-left corner at (440,
		// 362).
		this.setLocation ((size.width - this.getWidth()) / 2,
				(size.height - this.getHeight()) / 2);

		//////////////////////////////////////
		// Populate the fields with the      //
		// current data.                     //
		//////////////////////////////////////
		resetDialog();
	}

	/**
	 * Defines the enabled/disabled state of the Symmetrix property dialog.
	 * @param state - true=enabled,  false=disabled
	 */
	public void setEnabled (boolean state) {
		// Call the super's version.
		super.setEnabled (state);
	}


	/**
	 * Builds the button panel of the Symmetrix property dialog.
	 *
	 * @return JPanel - handle to button panel
	 */
	protected JPanel createButtonPanel () {
		// pnl keeps JPanel's default FlowLayout, which places components in add order: apply, then
		// cancel.
		JPanel pnl = new JPanel();

		// Define the Apply button.
		applyButton = new JButton
		(FabricTreeControl.getResource("SymmPropertiesDialog.applyButton"));
		// Apply validates and sends changes; its listener then disables the dialog while responses
		// are pending, or hides it when nothing was sent.
		applyButton.addActionListener (new ApplyButtonListener (this));
		applyButton.setMnemonic ('O');

		// Define the Cancel button.
		cancelButton = new JButton
		(FabricTreeControl.getResource("SymmPropertiesDialog.cancelButton"));
		cancelButton.addActionListener (new CancelButtonListener (this));
		cancelButton.setMnemonic ('C');

		// Create the manager panel.
		GridBagConstraints con = new GridBagConstraints();
		con.gridx        = 0;
		con.gridy        = 0;
		con.gridwidth    = 1;
		con.gridheight   = 1;
		con.weightx      = 2;
		con.weighty      = 1;
		con.anchor       = GridBagConstraints.WEST;
		con.fill         = GridBagConstraints.HORIZONTAL;
		con.insets       = new Insets (2, 2, 2, 2);
		pnl.add (applyButton, con);
		con.gridx = 1;
		pnl.add (cancelButton);

		return pnl;
	}



	/**
	 * Builds the property panel of the Symmetrix property dialog.
	 *
	 * @return JPanel - handle to property panel
	 */
	protected JPanel createPropertyPanel() {
		// Rows 0 and 1 hold the ISL security and inband sub-panels spanning both columns; rows 2
		// to 4 pair a label in column 0 with a text field in column 1 for domain offset, base IP
		// and serial number.
		JPanel pnl = new JPanel();

		// Set the layout for the property panel.
		pnl.setLayout (new GridBagLayout());
		GridBagConstraints con = new GridBagConstraints();

		///////////////////////////////////////
		// Create the ISL Security Panel :  //
		///////////////////////////////////////
		islSecurityPanel = createIslSecurityPanel();

		con.weightx      = 0;
		con.weighty      = 0;
		con.gridx        = 0;
		con.gridy        = 0;
		con.gridwidth    = 2;
		con.gridheight   = 1;
		con.anchor       = GridBagConstraints.WEST;
		con.fill         = GridBagConstraints.HORIZONTAL;
		con.insets       = new Insets (4, 2, 4, 2);
		pnl.add (islSecurityPanel, con);


		///////////////////////////////////////
		// Create the Inband Management Panel:
		///////////////////////////////////////
		inbandMgmtPanel = createInbandMgmtPanel();

		con.weightx      = 0;
		con.weighty      = 0;
		con.gridx        = 0;
		con.gridy        = 1;
		con.insets       = new Insets (4, 2, 4, 2);
		pnl.add (inbandMgmtPanel, con);


		///////////////////////////////////////
		// Add the Domain Offset label.      //
		///////////////////////////////////////
		con.weightx      = 0;
		con.weighty      = 0;
		con.gridx        = 0;
		con.gridy        = 2;
		// Back to single-column cells after the two-column sub-panels; every later row inherits
		// this gridwidth.
		con.gridwidth    = 1;
		con.insets       = new Insets (4, 2, 4, 2);
		pnl.add (domainOffsetLabel, con);

		///////////////////////////////////////
		// Add the Domain Offset text field. //
		///////////////////////////////////////
		con.gridx        = 1;
		con.gridy        = 2;
		con.insets       = new Insets (2, 2, 2, 4);
		// Text fields get weightx 1 and labels 0, so any extra width goes to the fields.
		con.weightx      = 1;
		con.weighty      = 0;
		pnl.add (domainOffsetText, con);

		///////////////////////////////////////
		// Add the IP Address label.         //
		///////////////////////////////////////
		con.weightx      = 0;
		con.weighty      = 0;
		con.gridx        = 0;
		con.gridy        = 3;
		con.insets       = new Insets (4, 2, 4, 2);
		pnl.add (baseIpAddressLabel, con);

		///////////////////////////////////////
		// Add the IP Address text field.    //
		///////////////////////////////////////
		con.gridx        = 1;
		con.gridy        = 3;
		con.insets       = new Insets (2, 2, 4, 4);
		con.weightx      = 1;
		con.weighty      = 0;
		pnl.add(baseIpAddressText, con);

		///////////////////////////////////////
		// Add the Serial Number label.      //
		///////////////////////////////////////
		con.weightx      = 0;
		con.weighty      = 0;
		con.gridx        = 0;
		con.gridy        = 4;
		con.insets       = new Insets (4, 2, 4, 2);
		pnl.add (serialNumLabel, con);

		///////////////////////////////////////
		// Add the Serial Number text field. //
		///////////////////////////////////////
		con.gridx        = 1;
		con.gridy        = 4;
		con.insets       = new Insets (2, 2, 4, 4);
		con.weightx      = 1;
		con.weighty      = 0;
		pnl.add (serialNumText, con);


		// Create a border for the property panel.
		pnl.setBorder (BorderFactory.createEtchedBorder());
		return pnl;
	}

	/**
	 * Lays out the ISL label and three radio buttons in one row; the button group makes the
	 * choices exclusive, and applySymmetrixProperties reads all, symm and none as 2, 1 and 0.
	 */
	protected JPanel createIslSecurityPanel() {
		JPanel pnl = new JPanel();

		// Set the layout for the property panel.
		pnl.setLayout (new GridBagLayout());

		islSecurityButtonGroup.add(allButton);
		islSecurityButtonGroup.add(symmButton);
		islSecurityButtonGroup.add(noneButton);

		GridBagConstraints con = new GridBagConstraints();

		///////////////////////////////////////
		// Add the ISL Security label.       //
		///////////////////////////////////////
		con.gridx = 0;
		con.gridy = 0;
		con.gridwidth = 1;
		con.gridheight = 1;
		con.anchor = GridBagConstraints.WEST;
		con.fill = GridBagConstraints.HORIZONTAL;
		con.weightx = 0;
		con.weighty = 0;
		con.insets = new Insets (2, 2, 2, 4);
		pnl.add(islSecurityLabel, con);

		///////////////////////////////////////
		// Add the ISL security "all" radio  //
		// button.                           //
		///////////////////////////////////////
		con.gridx = 1;
		con.gridy = 0;
		con.weightx = 1;
		con.weighty = 0;
		con.insets = new Insets (2, 2, 2, 2);
		pnl.add(allButton, con);

		///////////////////////////////////////
		// Add the ISL security "symm" radio //
		// button.                           //
		///////////////////////////////////////
		con.gridx = 2;
		pnl.add(symmButton, con);

		///////////////////////////////////////
		// Add the ISL security "none" radio //
		// button.                           //
		///////////////////////////////////////
		con.gridx = 3;
		pnl.add(noneButton, con);

		return pnl;
	}

	/**
	 * Same layout as the ISL panel with two exclusive buttons; applySymmetrixProperties treats
	 * anything other than enableButton being selected as disabled.
	 */
	protected JPanel createInbandMgmtPanel() {
		JPanel pnl = new JPanel();

		// Set the layout for the property panel.
		pnl.setLayout (new GridBagLayout());

		inbandMgmtButtonGroup.add(enableButton);
		inbandMgmtButtonGroup.add(disableButton);

		///////////////////////////////////////
		// Add the Inband Management label.   //
		///////////////////////////////////////
		GridBagConstraints con = new GridBagConstraints();
		con.gridx = 0;
		con.gridy = 0;
		con.gridwidth = 1;
		con.gridheight = 1;
		con.anchor = GridBagConstraints.WEST;
		con.fill = GridBagConstraints.HORIZONTAL;
		con.weightx = 0;
		con.weighty = 0;
		con.insets = new Insets (2, 2, 2, 6);
		pnl.add(inbandMgmtLabel, con);

		///////////////////////////////////////
		// Add the "Inband Management" enable //
		// radio button.                     //
		///////////////////////////////////////
		con.gridx = 1;
		con.gridy = 0;
		con.weightx = 1;
		con.weighty = 0;
		con.insets = new Insets (2, 4, 2, 2);
		pnl.add(enableButton, con);

		///////////////////////////////////////
		// Add the "Inband Management" disable//
		// radio button.         //
		///////////////////////////////////////
		con.gridx = 2;
		con.insets = new Insets (2, 2, 2, 2);
		pnl.add(disableButton, con);

		return pnl;
	}

	/**
	 * Sets the Symmetrix that the property dialog uses.
	 * @param symmetrix - handle to the Symmetrix
	 */
	public void setSymmetrix (Symmetrix symmetrix) {
		// Replaces the target device, creates a SymmetrixEventAdapter for it and refills the
		// editable fields and radio buttons from it.
		this.symmetrix = symmetrix;
		symmEventAdapter  = new SymmetrixEventAdapter  (this, symmetrix);
		resetDialog();
	}

	/**
	 * Resets the Symmetrix property dialog.
	 */
	public void resetDialog() {
		// Handlers left from an earlier Apply are removed first, so its responses no longer reach
		// this dialog after a reset.
		if (chassisEventAdapter  != null)
			unregisterForEvents();

		///////////////////////////////////////
		// Fill in the Base IP Address field //
		///////////////////////////////////////
		initialBaseIpStr = symmetrix.getBaseIpAddress().getHostAddress();
		baseIpAddressText.setText(initialBaseIpStr);

		///////////////////////////////////////
		// Fill in the Serial Number field.  //
		///////////////////////////////////////
		initialSerialNumStr = symmetrix.getSerialNumberString();
		// A serial reported as "unknown" shows as an empty field, which Apply treats as no serial
		// change.
		if (initialSerialNumStr.equals("unknown"))
			initialSerialNumStr = "";
		serialNumText.setText(initialSerialNumStr);

		///////////////////////////////////////
		// Fill in the Domain Offset field.  //
		///////////////////////////////////////
		int domOffset = symmetrix.getDomainOffset();
		// -1 from the device shows as an empty field; Apply skips the domain offset step when the
		// field is empty.
		if (domOffset == -1)
			initialDomainOffsetStr = "";
		else
			initialDomainOffsetStr = Integer.toString(domOffset);
		domainOffsetText.setText(initialDomainOffsetStr);

		// Radio buttons come from the blades themselves, since these settings are per blade and
		// the blades can disagree.
		updateRadioButtons();

		////////////////////////////////////////////
		// Validate the property panel so that   //
		// the initial values are shown properly.//
		////////////////////////////////////////////
		propertyPanel.validate();
	}

	/**
	 * Walks slots 0 to 15 to derive one ISL security value and one inband state for all blades,
	 * selects the matching buttons and stores the results as the baselines Apply compares against.
	 */
	private void updateRadioButtons() {
		Spider spider;
		Sanbox2 sanbox;

		boolean islConsistent    = true;
		boolean inbandConsistent = true;
		// -1 means no blade seen yet; if it stays -1 because there are no blades, the switch below
		// selects nothing and initialIslSecurity becomes -1.
		int evalue = -1;

		boolean enabled = false;

		for (int i = 0; i < 16; i++) {
			spider = symmetrix.getSpider(i);
			if (spider == null)
				continue;
			sanbox = (Sanbox2)spider;
			if (sanbox == null)
				continue;

			// The first known security setting is the reference
			// the other blades are compared against.
			if (evalue == -1) {
				evalue = sanbox.getEPortSecurity();
			}
			else if (evalue != sanbox.getEPortSecurity()) {
				islConsistent = false;
			}


			// enabled starts false and is taken from each blade while it is still false; once it
			// is true, a later blade reporting false marks the inband state inconsistent.
			if (!enabled)
				enabled = sanbox.isInbandMgmtEnabled();
			else if (enabled != sanbox.isInbandMgmtEnabled()) {
				inbandConsistent = false;
			}
		}

		// When the blades agree, that value becomes the baseline; values other than 0, 1 or 2
		// select no button. When they disagree, the baseline keeps its earlier value.
		if (islConsistent) {
			initialIslSecurity = evalue;
			switch (evalue) {
			case 2:
				allButton.setSelected(true);
				break;

			case 1:
				symmButton.setSelected(true);
				break;

			case 0:
				noneButton.setSelected(true);
				break;

			default:
				break;
			}
		}
		else {
			// Mixed settings are shown by deselecting the buttons; if none ends up selected, Apply
			// reads -1 and leaves ISL security unchanged.
			allButton.setSelected(false);
			symmButton.setSelected(false);
			noneButton.setSelected(false);
		}

		// The agreed inband state becomes the baseline that Apply compares the radio selection
		// against.
		if (inbandConsistent) {
			initialInbandMgmt = enabled;
			if (enabled)
				enableButton.setSelected(true);
			else
				disableButton.setSelected(true);
		}
		else {
			enableButton.setSelected(false);
			disableButton.setSelected(false);
		}
	}
	
	/**
	 * Builds the white header with the Symmetrix name, which is read once here while the dialog is
	 * being constructed.
	 */
	private JPanel createIdPanel() {
		JPanel pnl = new JPanel();

		/////////////////////////////////////
		// Set the layout of the ID panel. //
		/////////////////////////////////////
		pnl.setLayout(new GridBagLayout());
		GridBagConstraints con = new GridBagConstraints();

		/////////////////////////////////////
		// Add the Symmetrix name label.   //
		/////////////////////////////////////
		con.gridx = 0;
		con.gridy = 0;
		con.gridwidth = 1;
		con.gridheight = 1;
		con.anchor = GridBagConstraints.WEST;
		con.fill = GridBagConstraints.HORIZONTAL;
		con.weightx = 0;
		con.weighty = 0;
		con.insets = new Insets (2, 2, 2, 2);
		pnl.add(symmNameLabel, con);

		/////////////////////////////////////
		// Add the Symmetrix name field.   //
		/////////////////////////////////////
		symmNameContent.setText(symmetrix.getSymmetrixName());
		con.gridx = 1;
		con.gridy = 0;
		con.weightx = 1;
		con.weighty = 0;
		pnl.add(symmNameContent, con);

		pnl.setBorder (BorderFactory.createEtchedBorder());
		pnl.setBackground(Color.white);
		return pnl;
	}

	/**
	 *disable the apply button and the dialog, used when it is determined
	 *that a request must be sent that will require a response
	 */
	protected void disableButtons() {
		// Disables apply and the whole dialog while blade responses are outstanding; popdownDialog
		// and Cancel re-enable it through enableButtons.
		applyButton.setEnabled (false);
		setEnabled(false);
	}

	/**
	 *enable the apply and cancel buttons  when final response is
	 *received
	 */

	protected void enableButtons() {
		// Called from popdownDialog and Cancel so the dialog is usable the next time it is shown.
		applyButton.setEnabled (true);
		cancelButton.setEnabled (true);
		setEnabled(true);
	}

	/**
	 * Handles window events for the Symmetrix property dialog.
	 * @param event - handle to the window event
	 */
	protected void processWindowEvent (WindowEvent event) {
		///////////////////////////////////////
		// Determine window/event combination//
		///////////////////////////////////////
		if (event.getID() == WindowEvent.WINDOW_CLOSING) {
			// Closing the window drops the response handlers and only hides the dialog, so the
			// same instance can be shown again.
			unregisterForEvents();
			setVisible (false);
		}
	}

	/**
	 *unregister event handlers
	 */
	protected void unregisterForEvents() {
		// Nothing has been registered before the first apply.
		if (chassisEventAdapter == null)
			return;

		// Removes all ten response handlers that applySymmetrixProperties can register for a slot,
		// whether or not the last Apply registered each of them.
		for (int index = 0; index < 16; index++) {
			if (symmetrix.getSpider(index) != null) {
				if (chassisEventAdapter[index] != null) {
					chassisEventAdapter[index].unregisterEventHandler (238); // request admin
					chassisEventAdapter[index].unregisterEventHandler (237); // edit config
					chassisEventAdapter[index].unregisterEventHandler (251); // ISL security
					chassisEventAdapter[index].unregisterEventHandler (250); // inband management
					chassisEventAdapter[index].unregisterEventHandler (235); // save config
					chassisEventAdapter[index].unregisterEventHandler (236); // activate config
					chassisEventAdapter[index].unregisterEventHandler (239); // release admin
				}
				if (chassisEventAdapter[index] != null) {
					chassisEventAdapter[index].unregisterEventHandler (207); // serial number
					chassisEventAdapter[index].unregisterEventHandler (205); // domain offset
					chassisEventAdapter[index].unregisterEventHandler (202); // IP info
				}
			}
		}
	}


	/**
	 * Wraps the translated error text for the failure popups, giving "[Reason: " followed by that
	 * text and "]".
	 */
	public String getFailedString(ErrorType reason){
		return new StringBuffer().append("[Reason: ").append(FabricTreeControl.translateErrorType(reason)).append("]").toString();
	}

	/**
	 * Reads data from the form and applies then to the symmetrix.
	 */
	protected int applySymmetrixProperties() {
		// Returns -1 after showing an error for invalid input, otherwise 1; returning 1 with no
		// waitingOn flag set lets the Apply listener hide the dialog at once.
		bladeCount = 0;

		// A fresh adapter array replaces any earlier one; slots without a blade keep a null entry,
		// and every later loop skips them by checking getSpider first.
		chassisEventAdapter = new ChassisEventAdapter[16];

		//count the number of non null records so we know
		//how many events we will wait for
		Spider spider;
		Sanbox2 sanbox;

		for (int i=0; i < 16; i++) {
			spider = symmetrix.getSpider(i);
			if (spider != null) {
				bladeCount++;

				chassisEventAdapter[i] = new ChassisEventAdapter(this,spider);
				chassisEventAdapter[i] = new ChassisEventAdapter(this,spider);
			}

			// Cleared here so that only a domain offset accepted below sets the base used by
			// activate config events.
			newFcAddrBase = 0;
		}

		///////////////////////////////////////
		// Validate and apply serial number. //
		///////////////////////////////////////
		waitingOnSerialNumber = false;
		// -1 stands for no serial in the field, so an empty or blank field skips the serial number
		// step.
		int serialNum = -1;
		boolean serialNumPresent = false;
		try {
			if (serialNumText.getText().trim().length() > 0) {
				serialNum = Integer.parseInt(serialNumText.getText());
				serialNumPresent = true;
			}
		} catch (Exception e) {
			PopupDialog.showDialog (this, 3, FabricTreeControl.getResource("SymmPropertiesDialog.error.invalidSerialNumber"));
			return -1;
		}

		// The accepted range is 0 to 1073741823; a value outside it shows an error and returns -1
		// before any request is sent.
		if (serialNumPresent && ((serialNum < 0) ||
				(serialNum > 1073741823))) {
			PopupDialog.showDialog (this, 3, FabricTreeControl.getResource("SymmPropertiesDialog.error.invalidSerialPart1") + serialNum + FabricTreeControl.getResource("SymmPropertiesDialog.error.invalidSerialPart2"));
			return -1;
		}

		// Only a value that differs from the device's current serial number is sent.
		if (serialNum >= 0 &&
			serialNum != symmetrix.getSerialNumber()) {
			waitingOnSerialNumber = true;
			serialNumBladeCount = bladeCount;
		}

		// Process domain offset.

			waitingOnDomainOffset = false;
		// -1 means an empty field, which leaves the domain offset unchanged; a non-numeric entry
		// shows an error and returns -1 before any request is sent.
		int domainOffset = -1;
		String domainOffsetStr = domainOffsetText.getText().trim();
		try {
			if (!domainOffsetStr.equals(""))
				domainOffset = Integer.parseInt(domainOffsetStr);
		} catch (Exception e) {
			if (domainOffsetStr.length() > 0) {
				PopupDialog.showDialog (this, 3,
						FabricTreeControl.getResource("SymmPropertiesDialog.error.invalidDomainOffset"));
				return -1;
			}
		}

		// The strings are compared by reference, so a non-empty
		// domain offset is always applied.
		if (domainOffset >= 0 &&
			 domainOffsetStr != initialDomainOffsetStr) {

			waitingOnDomainOffset = true;
			domainOffsetBladeCount = bladeCount;
			// Kept for receiveChassisEvent; with an offset of 0, newFcAddrBase stays 0 and no FC
			// addresses are rewritten.
			newFcAddrBase = domainOffset;
		}

		// Process ISL security setting: 2 = all, 1 = symmetrix only, 0 = none.
		waitingOnIslSecurity = false;
		// Stays -1 when no button is selected, as after mixed blade settings, which skips the ISL
		// security step.
		int islSecurity = -1;
		if (allButton.isSelected()) {
			islSecurity = 2;
		} else if (symmButton.isSelected()) {
			islSecurity = 1;
		} else if (noneButton.isSelected()) {
			islSecurity = 0;
		}

		// Apply isl security if it's not same as initial value.
		if (islSecurity >= 0 &&
			islSecurity != initialIslSecurity) {
			waitingOnIslSecurity = true;
			islSecurityBladeCount = bladeCount;
		}

		// Process Inband Mgmt property.
		waitingOnInbandMgmt  = false;
		boolean inbandMgmt;
		if (enableButton.isSelected()) {
			inbandMgmt = true;
		} else {
			inbandMgmt = false;
		}

		// Always apply it if it's not same as initial value.
		if (inbandMgmt != initialInbandMgmt) {
			// Unlike ISL security there is no unselected value: with no inband button selected the
			// form reads as disabled.
			waitingOnInbandMgmt = true;
			inbandMgmtBladeCount  = bladeCount;
		}

		// Any of these three changes needs admin and an edit session on each blade; handlers for
		// both responses are registered before the requests are sent.
		if (waitingOnIslSecurity ||
			waitingOnDomainOffset ||
			waitingOnInbandMgmt)  {
			waitingOnRequestAdmin = true;
			requestAdminBladeCount = bladeCount;
			for (int i=0; i < 16; i++) {
				spider = symmetrix.getSpider(i);
				if (spider == null)
					continue;

				sanbox = (Sanbox2)spider;
				// The callback is named by a string here and in every registration below, matching
				// receiveChassisEvent.
				chassisEventAdapter[i].registerEventHandler(238, "receiveChassisEvent");
				chassisEventAdapter[i].registerEventHandler(237, "receiveChassisEvent");
				sanbox.requestAdmin();
				sanbox.editConfig();
			}
		}

		// Changes go to every occupied slot, each registering its response handler before sending;
		// all counters start at bladeCount, so one response per blade is expected.
		for (int i = 0; i < 16; i++) {
			spider = symmetrix.getSpider(i);
			if (spider == null)
				continue;

			sanbox = (Sanbox2) spider;
			if (waitingOnDomainOffset) {
				chassisEventAdapter[i].registerEventHandler(205,  "receiveChassisEvent");
				((Sanbox2)spider).applyDomainIdOffset(domainOffset);
			}

			if (waitingOnIslSecurity) {
				chassisEventAdapter[i].registerEventHandler(251, "receiveChassisEvent");
				sanbox.applyIslSecurity(islSecurity);
			}

			if (waitingOnInbandMgmt) {
				chassisEventAdapter[i].registerEventHandler(250, "receiveChassisEvent");
				sanbox.applyInbandMgmt(inbandMgmt);
			}
		}

		// Save, activate and release admin are sent to each blade right after the changes, without
		// waiting here for earlier responses; a successful activate is where receiveChassisEvent
		// sets the new FC addresses.
		if (waitingOnIslSecurity ||
			waitingOnDomainOffset ||
			waitingOnInbandMgmt) {
			waitingOnReleaseAdmin = true;
			releaseAdminBladeCount = bladeCount;
			for (int i=0; i < 16; i++) {
				spider = symmetrix.getSpider(i);
				if (spider == null)
					continue;

				sanbox = (Sanbox2)spider;

				chassisEventAdapter[i].registerEventHandler(235, "receiveChassisEvent");
				chassisEventAdapter[i].registerEventHandler(236, "receiveChassisEvent");
				chassisEventAdapter[i].registerEventHandler(239, "receiveChassisEvent");

				sanbox.saveConfig();
				sanbox.activateConfig();
				sanbox.releaseAdmin();
			}
		}


		// Serial number changes are sent outside the admin and edit session, after the
		// configuration steps.
		if (waitingOnSerialNumber){
			for (int i = 0; i < 16; i++) {
				spider = symmetrix.getSpider(i);
				if (spider != null) {
					chassisEventAdapter[i].registerEventHandler (207,  "receiveChassisEvent");
					// The local Symmetrix model takes the new serial before any blade confirms it;
					// the call repeats once per occupied slot with the same value.
					symmetrix.setSerialNumber(serialNum);

					spider.applySerialNumber(serialNum);
				}
			}
		}


		/////////////////////////////////
		// Validate and apply IP address. //
		/////////////////////////////////
		waitingOnBaseIpAddress = false;
		// Checked last, so every request above has already been sent when this check runs.
		String newBaseIpStr = baseIpAddressText.getText();
		InetAddress newBaseIpAddr = null;

		try {
			// Accepts a literal address or a host name that resolves; an exception with a
			// non-empty field shows an error and returns -1.
			newBaseIpAddr = InetAddress.getByName(newBaseIpStr);
		} catch (Exception e) {
			if (baseIpAddressText.getText().length() > 0) {
				PopupDialog.showDialog (this, 3,
						FabricTreeControl.getResource("SymmPropertiesDialog.error.invalidIpAddress"));
				return -1;
			}
		}

		// Nothing is sent when the parsed address equals the device's current base address.
		if (newBaseIpAddr != null && !newBaseIpAddr.equals(symmetrix.getBaseIpAddress())) {
			for (int i = 0; i < 16; i++) {
				spider = symmetrix.getSpider(i);

				if (spider != null) {
					// Only the address changes: gateway, net mask, ARP timeout and boot process
					// are copied from the blade's current settings, and every blade gets the same
					// new base address.
					IPInfo ipInfo = new IPInfo();

					IPInfo oldIpInfo = ((IPHost)spider).getIpInfo();

					// A blade without IP info ends Apply with 1 at that slot; blades in later
					// slots get no IP change, while flags already set for earlier slots remain.
					if (oldIpInfo == null) {
						return 1;
					}


					ipInfo.setIpAddress(newBaseIpAddr);
					ipInfo.setGateway(oldIpInfo.getGateway());
					ipInfo.setNetMask(oldIpInfo.getNetMask());
					ipInfo.setArpTimeout(oldIpInfo.getArpTimeout());
					ipInfo.setIpBootProcess(oldIpInfo.getIpBootProcess());

					chassisEventAdapter[i].registerEventHandler (202,  "receiveChassisEvent");
					((IPHost)spider).applyIpInfo(ipInfo);
					waitingOnBaseIpAddress = true;
					ipBladeCount = bladeCount;
				}
			}
		}

		return 1;
	}

	/**
	 * Target of every registerEventHandler call above. A successful activate config applies the
	 * new FC address to the blade's chassis here; every event, whether it succeeded or not, is
	 * then queued to the Swing thread for ApplyResponseHandler.
	 */
	public void receiveChassisEvent (ChassisEvent event) {

		if((event.getEventType() == 236)
			&& event.isSuccessful()){

			Spider chassis = (Spider)event.getChassis();

			int slotNumber = chassis.getSlotNumber();

			// if it was a domain offset change - apply the FC address to the Spider
			// objects.

			if (newFcAddrBase != 0) {
				// FC address is (newFcAddrBase + slot) shifted left by 16 bits; for example, base
				// 4 in slot 2 gives 6 << 16 = 393216 (0x060000).
				event.getChassis().setFcAddress((newFcAddrBase + slotNumber) << 16);
			}
		}


		SwingUtilities.invokeLater (new ApplyResponseHandler (this, event));

	}


	/**
	 * Wired to the apply button, which is also the dialog's default button.
	 */
	class ApplyButtonListener implements ActionListener {
		SymmetrixPropertiesDialog theDialog = null;

		public ApplyButtonListener (SymmetrixPropertiesDialog theDialog) {
			this.theDialog = theDialog;
		}

		public void actionPerformed (ActionEvent event) {
			dismissDialog = true;

			if (theDialog.applySymmetrixProperties() == 1) {
				// Any pending response keeps the dialog up but disabled until ApplyResponseHandler
				// closes it; with no changes the dialog simply hides. A result of -1 leaves it
				// open and enabled for corrections.
				if (waitingOnBaseIpAddress ||
					waitingOnIslSecurity   ||
					waitingOnDomainOffset  ||
					waitingOnSerialNumber  ||
					waitingOnInbandMgmt) {
					theDialog.disableButtons();
				} else {
					theDialog.setVisible (false);
				}
			}
		}
	}


	/**
	 * helper class
	 */
	class CancelButtonListener implements ActionListener {
		SymmetrixPropertiesDialog theDialog = null;

		public CancelButtonListener (SymmetrixPropertiesDialog theDialog) {
			this.theDialog = theDialog;
		}

		public void actionPerformed (ActionEvent event) {
			// Handlers are dropped first so responses still arriving for an earlier Apply are not
			// handled after the dialog is hidden.
			unregisterForEvents();
			theDialog.enableButtons();
			theDialog.setVisible (false);
		}
	}


	/**
	 * helper class
	 */

	class ApplyResponseHandler implements Runnable {
		ChassisEvent evt    = null;

		SymmetrixPropertiesDialog dialog = null;

		/**
		 * The event arrives as Object and is cast here.
		 */
		public ApplyResponseHandler (SymmetrixPropertiesDialog theDialog, Object myEvt) {
			this.dialog = theDialog;
			this.evt    = (ChassisEvent) myEvt;
		}

		/**
		 * Runs on the Swing thread via invokeLater, so counter and flag updates and popups run in
		 * order with other UI work.
		 */
		public void run() {
			if (evt instanceof ChassisEvent) {
				switch (evt.getEventType()) {
				// Admin is requested once per blade and the flag clears after every blade answers;
				// any failure ends the whole apply through popdownDialog and clears newFcAddrBase
				// so later activate events rewrite no FC address.
				case 238: // request admin
					requestAdminBladeCount--;
					if (requestAdminBladeCount == 0)
						waitingOnRequestAdmin = false;

					if (!evt.isSuccessful()) {
						unregisterForEvents();
						PopupDialog.showDialog (dialog, 3,
								FabricTreeControl.getResource("SymmPropertiesDialog.adminFailed") + "\n" + getFailedString(evt.getErrorType()));
						popdownDialog();
						newFcAddrBase = 0;
					}
					break;

				// Edit config has no counter; only a failure matters, and it is handled like a
				// failed admin request.
				case 237: // edit config
					if (!evt.isSuccessful()) {
						unregisterForEvents();
						PopupDialog.showDialog (dialog, 3,
								FabricTreeControl.getResource("SymmPropertiesDialog.editSwitchConfigFailed") + "\n" + getFailedString(evt.getErrorType()));
						popdownDialog();
						newFcAddrBase = 0;
					}
					break;

				// A failure is reported but the apply continues; the dialog closes only when none
				// of the other checked flags, including request admin, is still set.
				case 250: // inband management
					inbandMgmtBladeCount--;
					if (inbandMgmtBladeCount == 0)
						waitingOnInbandMgmt = false;
					if (!evt.isSuccessful()) {
						PopupDialog.showDialog (dialog, 3, FabricTreeControl.getResource("SymmPropertiesDialog.error.inbandMgmtFailed") + "\n" + getFailedString(evt.getErrorType()));
					}
					if (!waitingOnBaseIpAddress &&
						!waitingOnDomainOffset  &&
						!waitingOnSerialNumber  &&
						!waitingOnIslSecurity   &&
						!waitingOnRequestAdmin) {
						// Clear dialog.
						popdownDialog();
					}

					break;

				// Save config failures end the apply as admin failures do; successes need no
				// action here.
				case 235: // save config
					if (!evt.isSuccessful()) {
						unregisterForEvents();
						PopupDialog.showDialog (dialog, 3,
								FabricTreeControl.getResource("SymmPropertiesDialog.saveSwitchConfigFailed") + "\n" + getFailedString(evt.getErrorType()));
						popdownDialog();
						newFcAddrBase = 0;
					}
					break;
				// A failed activate ends the apply; a success was already handled in
				// receiveChassisEvent before this ran.
				case 236: // activate config
					if (!evt.isSuccessful()) {
						unregisterForEvents();
						PopupDialog.showDialog (dialog, 3,
								FabricTreeControl.getResource("SymmPropertiesDialog.activateSwitchConfigFailed") + "\n" + getFailedString(evt.getErrorType()));
						popdownDialog();

						newFcAddrBase = 0;
					}
					break;
				// Counts release admin responses; waitingOnReleaseAdmin is not among the flags the
				// popdown checks read.
				case 239: // release admin
					releaseAdminBladeCount--;
					if (releaseAdminBladeCount == 0)
						waitingOnReleaseAdmin = false;

					if (!evt.isSuccessful()) {
						unregisterForEvents();
						PopupDialog.showDialog (dialog, 3,
								FabricTreeControl.getResource("SymmPropertiesDialog.relAdminFailed") + "\n" + getFailedString(evt.getErrorType()));
						popdownDialog();
					}
					break;

				// Handled like inband management: a failure is shown, and the dialog closes once
				// the other checked flags are clear.
				case 251: // ISL security

					islSecurityBladeCount--;
					if (islSecurityBladeCount == 0)
						waitingOnIslSecurity = false;
					if (!evt.isSuccessful()) {
						PopupDialog.showDialog (dialog, 3, FabricTreeControl.getResource("SymmPropertiesDialog.error.islSecurityFailed") + "\n" + getFailedString(evt.getErrorType()));
					}

					if (!waitingOnBaseIpAddress &&
						!waitingOnDomainOffset  &&
						!waitingOnSerialNumber  &&
						!waitingOnInbandMgmt &&
						!waitingOnRequestAdmin) {
						// Clear dialog.
						popdownDialog();
					}

					break;

				default:
					break;
				}
			} else if (evt instanceof ChassisEvent) {
				switch (evt.getEventType()) {
				case 207: // serial number
					serialNumBladeCount--;
					if (serialNumBladeCount == 0) {
						waitingOnSerialNumber = false;
					}
					if (!evt.isSuccessful()) {
						PopupDialog.showDialog (dialog, 3, FabricTreeControl.getResource("SymmPropertiesDialog.error.serialNumberFailed") + "\n" + getFailedString(evt.getErrorType()));
					}

					if (!waitingOnBaseIpAddress &&
						!waitingOnInbandMgmt &&
						!waitingOnDomainOffset  &&
						!waitingOnIslSecurity   &&
						!waitingOnRequestAdmin) {
						// Clear dialog.
						popdownDialog();
					}
					break;
				case 205: // domain offset
					domainOffsetBladeCount--;
					if (domainOffsetBladeCount == 0)
						waitingOnDomainOffset = false;
					if (!evt.isSuccessful()) {
						PopupDialog.showDialog (dialog, 3, FabricTreeControl.getResource("SymmPropertiesDialog.error.domainOffsetFailed") + "\n" + getFailedString(evt.getErrorType()));
						newFcAddrBase = 0;
					}
					if (!waitingOnBaseIpAddress &&
						!waitingOnInbandMgmt &&
						!waitingOnSerialNumber &&
						!waitingOnIslSecurity  &&
						!waitingOnRequestAdmin) {
						// Clear dialog.
						popdownDialog();
					}
					break;
				case 202: // IP info
					ipBladeCount--;
					if (ipBladeCount == 0) {
						waitingOnBaseIpAddress = false;
					}
					if (!evt.isSuccessful()) {
						PopupDialog.showDialog (dialog, 3, FabricTreeControl.getResource("SymmPropertiesDialog.error.ipAddressFailed") + "\n" + getFailedString(evt.getErrorType()));
					}

					if (!waitingOnIslSecurity &&
						!waitingOnInbandMgmt &&
						!waitingOnDomainOffset &&
						!waitingOnSerialNumber &&
						!waitingOnRequestAdmin) {
						// Clear dialog.
						popdownDialog();
					}
					break;

				default:
					break;
				}

			}
		}
		/**
		 * Common exit for completion and failure: re-enables the controls so the next showing is
		 * usable, removes handlers, hides the dialog, asks the Symmetrix model to refresh and
		 * resets dismissDialog.
		 */
		void popdownDialog() {
			enableButtons();
			unregisterForEvents();
			dialog.setVisible (false);
			symmetrix.refresh();
			dismissDialog = false;
		}
	}
}
