/*
 * Shows an advanced properties dialog for one switch where the user edits the R_A_TOV and E_D_TOV
 * timeouts, the interop merge mode with its legacy address option, and transparent mode, then
 * applies the changes to the switch without blocking. The constructor and resetDialog check the
 * switch, build the panels with buildPanel and buildDialog, load current values with resetPanel
 * and register as a chassis event listener. Apply queues ApplyLater, which runs
 * applyChassisProperties to validate input, set the waitingOn flags and issue the switch calls.
 * Replies come back through receiveEvent as ApplyResponseHandler runs on the Swing event thread;
 * these clear flags, report failures and hide the dialog once nothing relevant is pending.
 */
package com.rennemex.qms.fabric.propertyDialogs;

import com.rennemex.device.fcfabric.DeviceUtilities;
import com.rennemex.device.fcfabric.Fabric;
import com.rennemex.device.fcfabric.FeatureSet;
import com.rennemex.device.fcfabric.FwVersion;
import com.rennemex.device.fcfabric.Sanbox2;
import com.rennemex.device.fcfabric.event.ChassisEvent;
import com.rennemex.device.fcfabric.event.ChassisEventListener;
import com.rennemex.device.fcfabric.event.ErrorType;
import com.rennemex.device.fcfabric.zoning.ZoningConfig;
import com.rennemex.qms.fabric.FabricTreeControl;
import com.rennemex.qms.fabric.PopupDialog;
import com.rennemex.ui.QButton;
import com.rennemex.ui.QDialog;
import com.rennemex.ui.QMultiLineLabel;
import com.rennemex.ui.QUIUtils;
import com.rennemex.util.QHelpUtilities;
import com.rennemex.util.StringUtilities;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class AdvSwitchDialogWithInterop1 extends QDialog implements ChangeListener, ChassisEventListener {
	/**
	 * Switch being edited; set by the constructor and resetDialog and set to null by
	 * clearReferences.
	 */
	protected Sanbox2 blade = null;
	protected Fabric fabric = null;
	protected Frame frame = null;
	protected JPanel chassisPanel = null;
	protected JPanel buttonPanel = null;
	/**
	 * Each waitingOn flag marks a reply still expected from the switch: applyChassisProperties
	 * sets it and ApplyResponseHandler clears it. The dialog closes when the flags a given event
	 * checks are all false.
	 */
	protected boolean waitingOnRequestAdmin = false;
	protected boolean waitingOnReleaseAdmin = false;
	protected boolean waitingOnZoningConfigChange = false;
	protected boolean waitingOnSwitchConfigChange = false;
	protected boolean waitingOnTempSwitchStateChange = false;
	protected boolean waitingOnTransparentModeChange = false;
	/**
	 * changingTransparentMode is true only when applyTransparentMode was actually called.
	 * transparentModeChangeSuccessful holds the result of event 492. Together they decide how
	 * event 264 closes the dialog.
	 */
	protected boolean changingTransparentMode = false;
	protected boolean transparentModeChangeSuccessful = false;

	GridBagLayout baseLayout = new GridBagLayout();
	// Interopping items
	JPanel enablePanel = new JPanel();
	GridBagLayout enablePanelLayout = new GridBagLayout();
	// Timeout Values
	JPanel timeoutPanel = new JPanel();
	GridBagLayout timeoutLayout = new GridBagLayout();
	JLabel timeoutLabel =
		new JLabel(FabricTreeControl.getResource("SwitchPropertiesDialog.timeoutLabel"));
	JLabel raTovLabel = new JLabel(FabricTreeControl.getResource("SwitchPropertiesDialog.raTovLabel"));
	JLabel edTovLabel = new JLabel(FabricTreeControl.getResource("SwitchPropertiesDialog.edTovLabel"));
	public JTextField raTovText = new JTextField();
	public JTextField edTovText = new JTextField();

	// Transparent mode
	JPanel transparentPanel = new JPanel();
	JCheckBox transparentModeChBox =
		new JCheckBox(FabricTreeControl.getResource("AdvSwitchPropertiesDialog.transparentMode"));

	// InteropMode
	JLabel sw2CompliantEnableLabel =
		new JLabel(FabricTreeControl.getResource("SwitchPropertiesDialog.sw2CompliantEnable"));
	JRadioButton standardButton =
		new JRadioButton(FabricTreeControl.getResource("AdvSwitchPropertiesDialog.standard"));
	JRadioButton interop1Button =
		new JRadioButton(FabricTreeControl.getResource("AdvSwitchPropertiesDialog.interop1"));
	/**
	 * Makes the two merge-mode radio buttons mutually exclusive; buildPanel fills it.
	 */
	ButtonGroup sw2CompliantButtonGroup = new ButtonGroup();
	JCheckBox legacyAddrChBox =
		new JCheckBox(FabricTreeControl.getResource("SwitchPropertiesDialog.legacyAddressFormat"));
	/**
	 * Set once in the constructor from the firmware version; the if/else-if there means at most
	 * one of them is true.
	 */
	boolean firmwareVersion_1_0_3 = false;
	boolean firmwareVersion_3_0 = false;

	// Buttons
	QButton applyButton =
		new QButton(FabricTreeControl.getResource("SwitchPropertiesDialog.applyButton"));
	QButton cancelButton =
		new QButton(FabricTreeControl.getResource("SwitchPropertiesDialog.cancelButton"));

	/**
	 * helpContextButton is not declared here, so it comes from the superclass; the array order is
	 * the order handed to createCmdBtnPanel.
	 */
	QButton[] buttons = new QButton[] { applyButton, cancelButton,
	        helpContextButton };

	/**
	 * Throws DialogCreateException when the switch is null, has no zoning config, or has
	 * transparent mode 0. resetPanel and applyChassisProperties call getZoningConfig without their
	 * own null check.
	 */
	public AdvSwitchDialogWithInterop1(Frame frame, boolean modal, Sanbox2 sw, Fabric svr)
			throws DialogCreateException {
		super(frame, modal);

		if ((sw == null) || (sw.getZoningConfig() == null))
			throw new DialogCreateException();
		else if (sw.getTransparentMode() == 0) {

			// No dialog for a switch with transparent mode 0.
			throw new DialogCreateException();
		}

		blade = sw;
		this.frame = frame;
		fabric = svr;

		setTitle(FabricTreeControl.getResource("AdvSwitchPropertiesDialog.title"));
		// Version 1.3 is matched exactly, while 3.0 uses ge, so 3.0 and any later version set
		// firmwareVersion_3_0.
		if (blade.getFirmwareVersion().equals(FwVersion.V1_3)) {
			firmwareVersion_1_0_3 = true;
		} else if (blade.getFirmwareVersion().ge(FwVersion.V3_0)) {
			firmwareVersion_3_0 = true;
		}

		applyButton.addActionListener(new ApplyButtonListener(this));
		cancelButton.addActionListener(new CancelButtonListener(this));

		buttonPanel = QUIUtils.createCmdBtnPanel(buttons);
		setContextHelpFile(QHelpUtilities.getResource("QDialog.advancedSwitchPropertiesDialogSanbox2Help"));
		


		// Layout chassis panel
		chassisPanel = buildPanel();
		// setEnabled(true) must run before resetPanel, because resetPanel then re-enables the
		// merge-mode controls only when the switch supports them. In the reverse order, setEnabled
		// would turn them back on regardless.
		setEnabled(true);
		resetPanel();

		buildDialog();

		// Registered last, so events reach the dialog only after it is fully built.
		blade.addChassisEventListener(this);
	}

	/**
	 * Lays out the chassis panel above the button panel and centers the window on the screen.
	 * removeAll comes first so that resetDialog can rebuild without leaving the old chassis panel
	 * in the content pane.
	 */
	protected void buildDialog() {
		getContentPane().removeAll();
		getContentPane().setLayout(new GridBagLayout());
		GridBagConstraints gbcon = new GridBagConstraints();
		gbcon.gridx = 0;
		gbcon.gridy = 0;
		gbcon.gridwidth = 1;
		gbcon.gridheight = 10;
		gbcon.weightx = 2.0;
		gbcon.weighty = 1.0;
		gbcon.anchor = GridBagConstraints.NORTH;
		gbcon.fill = GridBagConstraints.HORIZONTAL;
		gbcon.insets = new Insets(2, 12, 0, 11);
		getContentPane().add(chassisPanel, gbcon);

		// The button row sits at gridy 10, just below the ten rows the chassis panel spans.
		gbcon.gridy = 10;
		gbcon.gridheight = 1;
		gbcon.gridwidth = 1;
		gbcon.fill = GridBagConstraints.HORIZONTAL;
		gbcon.anchor = GridBagConstraints.EAST;

		getContentPane().add(buttonPanel, gbcon);

		// Enter in the dialog triggers Apply.
		getRootPane().setDefaultButton(applyButton);
		pack();
		validate();

		Toolkit localToolKit = Toolkit.getDefaultToolkit();
		Dimension screenSize = localToolKit.getScreenSize();
		// Centers the window. For example, a 1920x1080 screen with a 400x300 dialog gives the
		// location (760, 390).
		setLocation((screenSize.width - getWidth()) / 2, (screenSize.height - getHeight()) / 2);
	}

	/**
	 * Points an existing dialog at another switch using the same checks as the constructor. The
	 * listener moves from the old switch to the new one before the panel is rebuilt. The frame
	 * field is not changed here.
	 */
	public void resetDialog(Sanbox2 sw, Fabric svr) throws DialogCreateException {
		if ((sw == null) || (sw.getZoningConfig() == null))
			throw new DialogCreateException();
		else if (sw.getTransparentMode() == 0) {

			// No dialog for a switch with transparent mode 0.
			throw new DialogCreateException();
		}

		if (blade != null) {
			blade.removeChassisEventListener(this);
		}
		blade = sw;
		fabric = svr;
		blade.addChassisEventListener(this);
		chassisPanel = buildPanel();
		buildDialog();

		setEnabled(true);
		resetPanel();
		QUIUtils.twiddle(this);
	}

	/**
	 * Unregisters and drops both references. Afterward setLegacyEnable returns early and
	 * DelayHandler skips the wait dialog.
	 */
	public void clearReferences() {
		if (blade != null) {
			blade.removeChassisEventListener(this);
		}
		blade = null;
		fabric = null;
	}

	@Override
	public void stateChanged(ChangeEvent e) {
		// Only standardButton has this listener (see buildPanel). Selecting interop1 deselects
		// standard through the group, so this one listener still sees either choice.
		if (e.getSource() == standardButton) {
			setLegacyEnable();
		}
	}
	
	private void setLegacyEnable() {
		if (null == blade) {
			return;
		}
		// For example, with interop1 selected and the switch supporting the legacy format, the box
		// is enabled. With standard selected it is disabled. When resetPanel cleared both buttons,
		// it follows support alone.
		boolean isLegacyEnabled = !standardButton.isSelected() && blade.supportsNonSw2Legacy();
		legacyAddrChBox.setEnabled(isLegacyEnabled);
	}

	/**
	 * Used while replies are pending: it disables Apply and Cancel along with all the input
	 * controls.
	 */
	public void disableButtons() {
		applyButton.setEnabled(false);
		cancelButton.setEnabled(false);
		setEnabled(false);
	}

	public void enableButtons() {
		applyButton.setEnabled(true);
		cancelButton.setEnabled(true);
		setEnabled(true);
	}

	/**
	 * Toggles only the input controls listed here and does not call the superclass version. When
	 * enabling, the legacy checkbox goes through setLegacyEnable so that it stays off where the
	 * mode or the switch rules it out.
	 */
	@Override
	public void setEnabled(boolean enabled) {
		raTovText.setEnabled(enabled);
		edTovText.setEnabled(enabled);
		timeoutLabel.setEnabled(enabled);
		raTovLabel.setEnabled(enabled);
		edTovLabel.setEnabled(enabled);

		transparentModeChBox.setEnabled(enabled);

		sw2CompliantEnableLabel.setEnabled(enabled);
		standardButton.setEnabled(enabled);
		interop1Button.setEnabled(enabled);
		if (enabled) {
			setLegacyEnable();
		} else {
			legacyAddrChBox.setEnabled(enabled);
		}
	}

	/**
	 * Copies the switch's current settings into the controls. The interop part runs only when a
	 * feature set exists and has the Interop_1 feature.
	 */
	public void resetPanel() {
		blade.getOperAdminState();
		FeatureSet featureSet = blade.getFeatureSet();
		if ((featureSet != null) && featureSet.getInterop_1Feature()) {
			ZoningConfig zoningConfig = blade.getZoningConfig();
			// Merge mode 0 selects standard and 1 selects interop1. Any other value clears the
			// group, so neither button is selected and Apply refuses until the user picks one.
			if (zoningConfig.getMergeMode() == 0) {
				standardButton.setSelected(true);
				interop1Button.setSelected(false);
			} else if (zoningConfig.getMergeMode() == 1) {
				standardButton.setSelected(false);
				interop1Button.setSelected(true);
			} else {
				sw2CompliantButtonGroup.clearSelection();
			}
			if (zoningConfig.getNonSw2Legacy()) {
				legacyAddrChBox.setSelected(true);
			} else {
				legacyAddrChBox.setSelected(false);
			}
			// Overrides the blanket enable from setEnabled, so the merge-mode label and buttons
			// stay greyed out unless the switch supports this merge mode.
			sw2CompliantEnableLabel.setEnabled(blade.supportsBrocadeMergeMode());
			standardButton.setEnabled(blade.supportsBrocadeMergeMode());
			interop1Button.setEnabled(blade.supportsBrocadeMergeMode());
			setLegacyEnable();
		}
		raTovText.setText(Integer.toString(blade.getRaTimeout()));
		edTovText.setText(Integer.toString(blade.getEdTimeout()));

		// Checked only for mode 1. Mode 0 never reaches here because the constructor and
		// resetDialog reject it, so any other mode shows unchecked.
		transparentModeChBox.setSelected((blade.getTransparentMode() == 1) ? true
				: false);
	}

	/**
	 * Builds a new chassis panel that stacks the member subpanels, each three grid rows tall, then
	 * fills those subpanels. The subpanels are fields, so each rebuild re-adds the same
	 * components.
	 */
	protected JPanel buildPanel() {

		JPanel panel = new JPanel();
		int transparentPane_gridx = 0, transparentPane_gridy = 0;
		panel.setLayout(baseLayout);

		int count = 0;

		GridBagConstraints con = new GridBagConstraints();
		transparentPane_gridy = 0;

		FeatureSet featureSet = blade.getFeatureSet();

		// Outside transparent mode 1, the timeouts go at rows 0 to 2 and the interop panel, if
		// supported, at rows 3 to 5. In mode 1 only the transparent panel can appear, at row 0.
		if (blade.getTransparentMode() != 1) {
			count = 0;
			con.anchor = GridBagConstraints.CENTER;
			con.fill = GridBagConstraints.BOTH;
			con.insets = new Insets(2, 2, 2, 2);
			con.weightx = 1.0;
			con.weighty = 0.0;

			con.gridx = 0;
			con.gridy = count;
			con.gridwidth = 1;
			con.gridheight = 3;
			panel.add(timeoutPanel, con);
			count += 3;

			if (featureSet.getInterop_1Feature()) {
				con.gridx = 0;
				con.gridy = count;
				con.gridwidth = 1;
				con.gridheight = 3;
				panel.add(enablePanel, con);
				count += 3;
			}

			// The transparent panel follows what was placed above it. For example, with interop it
			// lands at gridy 6; without interop it lands at gridy 3.
			transparentPane_gridy = count;
		}
		// The transparent panel is added only with the TM licensed feature, but its contents are
		// built below either way.
		if (featureSet.getTMLicensedFeature()) {

			con.anchor = GridBagConstraints.CENTER;
			con.fill = GridBagConstraints.BOTH;
			con.insets = new Insets(2, 2, 2, 2);
			con.weightx = 1.0;
			con.weighty = 0.0;

			con.gridx = transparentPane_gridx;
			con.gridy = transparentPane_gridy;
			con.gridwidth = 1;
			con.gridheight = 3;
			panel.add(transparentPanel, con);
		}
		transparentPanel.setLayout(new GridBagLayout());
		GridBagConstraints transparent_con = new GridBagConstraints();
		transparent_con.gridx = 0;
		transparent_con.gridy = 0;
		transparent_con.gridwidth = 1;
		transparent_con.gridheight = 1;
		transparent_con.weightx = 0.0;
		transparent_con.weighty = 0.0;
		transparent_con.fill = GridBagConstraints.HORIZONTAL;
		transparent_con.anchor = GridBagConstraints.CENTER;

		transparent_con.gridx = 0;
		transparent_con.gridy = 0;
		transparent_con.gridwidth = 1;
		transparent_con.insets = new Insets(8, 20, 8, 4);
		transparent_con.weightx = 0.0;
		transparent_con.weighty = 0.0;
		transparentPanel.add(transparentModeChBox, transparent_con);
		transparentPanel.setBorder(BorderFactory.createTitledBorder(FabricTreeControl
				.getResource("AdvSwitchPropertiesDialog.transparentMode")));

		timeoutPanel.setLayout(timeoutLayout);
		GridBagConstraints timeout_con = new GridBagConstraints();
		timeout_con.gridx = 0;
		timeout_con.gridy = 0;
		timeout_con.gridwidth = 2;
		timeout_con.gridheight = 1;
		timeout_con.weightx = 0.0;
		timeout_con.weighty = 0.0;
		timeout_con.fill = GridBagConstraints.HORIZONTAL;
		timeout_con.anchor = GridBagConstraints.CENTER;

		timeout_con.gridx = 0;
		timeout_con.gridy = 0;
		timeout_con.gridwidth = 1;
		timeout_con.insets = new Insets(8, 20, 8, 2);
		timeout_con.weightx = 0.0;
		timeout_con.weighty = 0.0;
		timeoutPanel.add(raTovLabel, timeout_con);

		timeout_con.gridx = 1;
		timeout_con.insets = new Insets(8, 30, 4, 30);
		raTovText.setColumns(7);
		timeout_con.weightx = 1.0;
		timeout_con.weighty = 0.0;
		timeoutPanel.add(raTovText, timeout_con);

		timeout_con.gridx = 0;
		timeout_con.gridy = 1;
		timeout_con.insets = new Insets(8, 20, 8, 2);
		timeout_con.weightx = 0.0;
		timeout_con.weighty = 0.0;
		timeoutPanel.add(edTovLabel, timeout_con);

		timeout_con.gridx = 1;
		timeout_con.insets = new Insets(8, 30, 4, 30);
		timeout_con.weightx = 1.0;
		timeout_con.weighty = 0.0;
		timeoutPanel.add(edTovText, timeout_con);
		timeoutPanel.setBorder(BorderFactory.createTitledBorder(FabricTreeControl
				.getResource("SwitchPropertiesDialog.timeoutLabel")));

		// The interop controls are placed only for switches with the Interop_1 feature. The
		// standard button is at column 1, interop1 at column 6, and the legacy checkbox spans six
		// columns on the next row.
		if (featureSet.getInterop_1Feature()) {
			enablePanel.setLayout(enablePanelLayout);
			timeout_con.gridx = 0;
			timeout_con.gridy = 0;

			timeout_con.insets = new Insets(8, 20, 8, 2);
			timeout_con.gridwidth = 1;
			timeout_con.weightx = 0.0;
			timeout_con.weighty = 0.0;
			enablePanel.add(sw2CompliantEnableLabel, timeout_con);

			timeout_con.gridx = 1;
			timeout_con.insets = new Insets(8, 5, 4, 4);
			timeout_con.weightx = 1.0;
			timeout_con.weighty = 0.0;
			enablePanel.add(standardButton, timeout_con);
			timeout_con.gridx = 6;
			enablePanel.add(interop1Button, timeout_con);
			// Removing the buttons and the listener before adding them again keeps buildPanel
			// repeatable. ButtonGroup and addChangeListener would otherwise hold duplicate entries
			// after resetDialog rebuilds.
			sw2CompliantButtonGroup.remove(standardButton);
			sw2CompliantButtonGroup.remove(interop1Button);
			standardButton.removeChangeListener(this);
			sw2CompliantButtonGroup.add(standardButton);
			sw2CompliantButtonGroup.add(interop1Button);
			standardButton.addChangeListener(this);

			timeout_con.gridx = 0;
			timeout_con.gridy = 1;
			timeout_con.insets = new Insets(8, 20, 8, 4);
			timeout_con.gridwidth = 6;
			timeout_con.weightx = 0.0;
			timeout_con.weighty = 0.0;
			enablePanel.add(legacyAddrChBox, timeout_con);
			enablePanel.setBorder(BorderFactory.createEtchedBorder());
			enablePanel.setBorder(BorderFactory.createTitledBorder(FabricTreeControl
					.getResource("SwitchPropertiesDialog.interopMode")));

		}
		return (panel);
	}

	/**
	 * Lists the three event codes that DelayHandler passes to WaitForUpdateDialog.getInstance.
	 */
	protected Vector getEventList() {
		Vector eventList = new Vector();
		eventList.add(new java.lang.Integer(230));
		eventList.add(new java.lang.Integer(333));
		eventList.add(new java.lang.Integer(491));
		return (eventList);
	}

	/**
	 * Allows window to be closed from window manager, but only while the cancel button is enabled.
	 */
	@Override
	protected void processWindowEvent(WindowEvent evt) {
		if (evt.getID() == WindowEvent.WINDOW_CLOSING) {
			if (cancelButton.isEnabled()) {
				// A window-manager close unregisters from the switch just as Cancel does.
				blade.removeChassisEventListener(this);
				setVisible(false);
			}
		} // eval close events
	} // processWindowEvent

	/**
	 * Returns the translated string for the failure reason.
	 * 
	 * @param errorType The type of error we are responding to.
	 * @return String The translated string of the error.
	 */
	public String getFailedString(ErrorType errorType) {
		return (FabricTreeControl.translateErrorType(errorType));
	}

	/**
	 * Handles the comparing and applying of any chassis properties modifications.
	 * 
	 * @return int (1 = Applied or nothing to apply; wait for events if any were requested, -1 = Failure)
	 */
	protected int applyChassisProperties() {
		int newraTov = 0, newedTov = 0;
		// 0 = standard, 1 = interop 1
		int mergeMode = 0;
		boolean interoperatingEnabled = true; // just a placeholder

		// Clears every flag first, so leftovers from an earlier Apply cannot keep this one
		// waiting.
		waitingOnSwitchConfigChange = false;
		waitingOnRequestAdmin = false;
		waitingOnReleaseAdmin = false;
		waitingOnZoningConfigChange = false;
		waitingOnTempSwitchStateChange = false;
		waitingOnTransparentModeChange = false;
		changingTransparentMode = false;
		transparentModeChangeSuccessful = false;

		// A transparent-mode change is pending when the checkbox differs from whether the switch
		// is in mode 1.
		boolean transparentEnable = transparentModeChBox.isSelected();
		if (transparentEnable != ((blade.getTransparentMode() == 1) ? true
				: false))
			waitingOnTransparentModeChange = true;

		FeatureSet fs = blade.getFeatureSet();
		if ((fs != null) && fs.getInterop_1Feature()) {
			// Merge mode comes from the selected radio button. With neither selected, the user
			// gets an error and nothing is sent to the switch.
			if (interop1Button.isSelected()) {
				mergeMode = 1;
			} else if (standardButton.isSelected()) {
				mergeMode = 0;
			} else { // Neither mode is selected
				PopupDialog.showDialog(this, 3, FabricTreeControl
						.getResource("AdvSwitchPropertiesDialog.mustSelectInteropMode"));
				return (-1);
			}
			interoperatingEnabled = legacyAddrChBox.isSelected();
			// A zoning change is needed if either the merge mode or the legacy address flag
			// differs from the switch's zoning config.
			if ((blade.getZoningConfig().getMergeMode() != mergeMode)
					|| (interoperatingEnabled != blade.getZoningConfig().getNonSw2Legacy()))
				waitingOnZoningConfigChange = true;
		}

		try {
			// Empty or non-numeric text makes parseInt throw, which shows the R_A_TOV error and
			// returns -1 before anything is sent.
			newraTov = Integer.parseInt(raTovText.getText());
		} catch (Exception e) {
			PopupDialog.showDialog(this, 3, FabricTreeControl
					.getResource("SwitchPropertiesDialog.error.invalid_R_A_TOV"));
			return (-1);
		}

		try {
			newedTov = Integer.parseInt(edTovText.getText());
		} catch (Exception e) {
			PopupDialog.showDialog(this, 3, FabricTreeControl
					.getResource("SwitchPropertiesDialog.error.invalid_E_D_TOV"));
			return (-1);
		}

		// Ranges are inclusive: R_A_TOV must be 100 to 100000 and E_D_TOV 10 to 20000. For
		// example, 99 fails and 100 passes. E_D_TOV range errors appear only after R_A_TOV passes.
		if ((newraTov < 100) || (newraTov > 100000)) {
			PopupDialog.showDialog(this, 3, FabricTreeControl
					.getResource("SwitchPropertiesDialog.error.invalid_R_A_TOV"));
			return (-1);
		} else if ((newedTov < 10) || (newedTov > 20000)) {
			PopupDialog.showDialog(this, 3, FabricTreeControl
					.getResource("SwitchPropertiesDialog.error.invalid_E_D_TOV"));
			return (-1);
		}

		// Check to see if transparent mode is required by a Applet and it has
		// been flipped, that is bad.
		//
		if (waitingOnTransparentModeChange) {
			// Asks for confirmation only when isTransparentApplet is true; declining returns -1
			// with nothing sent.
			if (DeviceUtilities.isTransparentApplet()) {

				if (!PopupDialog.showDialog(this, 1,
						new QMultiLineLabel(
								this,
								FabricTreeControl
										.getResource("AdvSwitchPropertiesDialog.disruptWarning3"), 30)))
					return (-1);
			}
		}

		// Picks one of three command sequences. A timeout change also carries any zoning and
		// transparent changes. Without a timeout change, a zoning change also carries any
		// transparent change. Otherwise only the transparent change is sent. The first two first
		// ask the user to accept a disruption.
		if ((newraTov != blade.getRaTimeout()) || (newedTov != blade.getEdTimeout())) {

			if (!PopupDialog.showDialog(this, 1, new QMultiLineLabel(this,
						FabricTreeControl.getResource("AdvSwitchPropertiesDialog.disruptWarning"), 30)))
				return (-1);
			else {
				// Flags are set before the calls because replies are handled later on the event
				// thread and read these flags. For example, changing only E_D_TOV from 2000 to
				// 3000 sets these four flags, and ApplyLater then disables the controls.
				waitingOnSwitchConfigChange = true;
				waitingOnTempSwitchStateChange = true;
				waitingOnRequestAdmin = true;
				waitingOnReleaseAdmin = true;

				// The order is: take admin, set the temporary switch state, start an edit, apply
				// the changes, save, then activate and release admin.
				blade.requestAdmin();
				blade.applyTempSwitchAdminState(2);
				blade.editConfig();
				// call the merge code, then the timeout code
				if (waitingOnZoningConfigChange) {
					blade.applyMergeModeWithoutGettingAdmin(mergeMode, interoperatingEnabled);
				}
				blade.applySwitchConfig(blade.getDomainId(), blade.getAdminMode(), newraTov, newedTov);
				if (waitingOnTransparentModeChange) {
					changingTransparentMode = true;
					blade.applyTransparentMode(transparentEnable);
				}
				blade.saveConfig();
				blade.activateConfigAndReleaseAdmin();
			}
		} else if (waitingOnZoningConfigChange) { // Only if edtov and raTov
			// were not updated
			if (!PopupDialog.showDialog(this, 1, new QMultiLineLabel(this,
					FabricTreeControl.getResource("AdvSwitchPropertiesDialog.disruptWarning"), 30)))
				return (-1);
			else {
				waitingOnRequestAdmin = true;
				waitingOnReleaseAdmin = true;

				blade.requestAdmin();
				blade.applyTempSwitchAdminState(2);
				blade.editConfig();
				if (waitingOnZoningConfigChange) {
					blade.applyMergeModeWithoutGettingAdmin(mergeMode, interoperatingEnabled);
				}
				if (waitingOnTransparentModeChange) {
					changingTransparentMode = true;
					blade.applyTransparentMode(transparentEnable);
				}
				blade.saveConfig();
				blade.activateConfigAndReleaseAdmin();
			}
		} else if (waitingOnTransparentModeChange) {

			// We still have a transparent mode change to process.
			// Now is the time in this case.
			waitingOnRequestAdmin = true;
			waitingOnReleaseAdmin = true;

			blade.requestAdmin();
			blade.editConfig();
			changingTransparentMode = true;
			blade.applyTransparentMode(transparentEnable);
			blade.saveConfig();
			blade.activateConfigAndReleaseAdmin();

		}

		// Also returns 1 when nothing changed. In that case every flag is false and ApplyLater
		// closes the dialog at once.
		return (1);
	}

	public void receiveEvent(ChassisEvent event) {
		// Hands the event to the Swing event thread, so the handler's flag and component updates
		// run on the same thread as applyChassisProperties.
		SwingUtilities.invokeLater(new ApplyResponseHandler(this, event));
	}

	class ApplyButtonListener implements ActionListener {
		AdvSwitchDialogWithInterop1 theDialog = null;

		public ApplyButtonListener(AdvSwitchDialogWithInterop1 inDialog) {
			theDialog = inDialog;
		}

		public void actionPerformed(ActionEvent evt) {
			// Queues the apply for a later event-queue pass instead of running it inside this
			// click handler.
			SwingUtilities.invokeLater(new ApplyLater(theDialog));
		}
	}
	
	private class ApplyLater implements Runnable{
		AdvSwitchDialogWithInterop1 theDialog;
		public ApplyLater(AdvSwitchDialogWithInterop1 inDialog){
			theDialog = inDialog;
		}
		public void run(){
			if (theDialog.applyChassisProperties() == 1) {
				// Only an apply with nothing to send leaves all three flags false. Each branch
				// that sends a change sets waitingOnRequestAdmin, so the zoning and transparent
				// flags need no separate check here. On -1 the dialog stays open as it was.
				if ((waitingOnSwitchConfigChange == false) && (waitingOnRequestAdmin == false)
						&& (waitingOnReleaseAdmin == false)) {
					enableButtons();
					blade.removeChassisEventListener(theDialog);
					theDialog.setVisible(false);
				} else {
					disableButtons();
				}
			}
		}
	}

	class CancelButtonListener implements ActionListener {
		AdvSwitchDialogWithInterop1 theDialog = null;

		public CancelButtonListener(AdvSwitchDialogWithInterop1 inDialog) {
			theDialog = inDialog;
		}

		public void actionPerformed(ActionEvent evt) {
			// Closes without applying. enableButtons restores the controls so that the same dialog
			// instance can be shown again.
			enableButtons();
			blade.removeChassisEventListener(theDialog);
			theDialog.setVisible(false);
		}
	}

	/**
	 * Background thread that waits about three seconds (30 sleeps of 100 ms) and then finishes the
	 * close on the event thread. An interrupted sleep is ignored and the loop continues.
	 */
	class DelayHandler extends Thread {
		AdvSwitchDialogWithInterop1 dialog = null;

		public DelayHandler(AdvSwitchDialogWithInterop1 inDialog) {
			dialog = inDialog;
		}

		@Override
		public void run() {
			for (int delayCount = 0; delayCount < 30; delayCount++) {
				try {
					sleep(100);
				} catch (Exception e) {
				}
			}
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					WaitForUpdateDialog update = null;

					// With no switch, for example after clearReferences, no wait dialog is shown,
					// but this dialog is still hidden and its controls restored.
					if (blade != null) {
						update = WaitForUpdateDialog.getInstance(frame, blade, getEventList(),
								FabricTreeControl.getResource("SwitchPropertiesDialog.updating"), true);
					}

					dialog.setVisible(false);
					enableButtons();

					if (update != null) {
						update.setVisible(true);
					}
				}
			});
		}
	}

	/**
	 * Maps each reply event type to the flag it clears. A failure shows an error built from the
	 * event's error type, and some cases close the dialog. Event types not listed are ignored. The
	 * constructor casts its argument to ChassisEvent.
	 */
	class ApplyResponseHandler implements Runnable {
		ChassisEvent evt = null;
		AdvSwitchDialogWithInterop1 dialog = null;

		public ApplyResponseHandler(AdvSwitchDialogWithInterop1 inDialog, Object obj) {
			dialog = inDialog;
			evt = (ChassisEvent) obj;
		}
		public void run(){
			switch (evt.getEventType()) {
			// A failure is reported but does not stop processing. The dialog closes only if the
			// release, zoning and transparent flags are also clear.
			case 231:
				waitingOnSwitchConfigChange = false;
				if (!evt.isSuccessful()) {
					PopupDialog.showDialog(
							dialog,
							3,
							StringUtilities
									.formatString(
											FabricTreeControl
													.getResource("SwitchPropertiesDialog.error.chassisConfigChangeFailed"),
											new Object[] { getFailedString(evt.getErrorType()) }));
				}
				if ((waitingOnReleaseAdmin == false) && (waitingOnZoningConfigChange == false)
						&& (waitingOnTransparentModeChange == false)) {
					enableButtons();
					blade.removeChassisEventListener(dialog);
					dialog.setVisible(false);
				}
				break;
			// On failure it unregisters, shows the editConfigFailed message and closes. Success
			// needs no action.
			case 237:
				if (!evt.isSuccessful()) {
					blade.removeChassisEventListener(dialog);
					PopupDialog.showDialog(
							dialog,
							3,
							StringUtilities
									.formatString(
											FabricTreeControl
													.getResource("SwitchPropertiesDialog.error.editConfigFailed"),
											new Object[] { getFailedString(evt.getErrorType()) }));
					enableButtons();
					dialog.setVisible(false);
					return;
				}
				break;
			// On failure it unregisters, shows the saveConfigFailed message and closes. Success
			// needs no action.
			case 235:
				if (!evt.isSuccessful()) {
					blade.removeChassisEventListener(dialog);
					PopupDialog.showDialog(
							dialog,
							3,
							StringUtilities
									.formatString(
											FabricTreeControl
													.getResource("SwitchPropertiesDialog.error.saveConfigFailed"),
											new Object[] { getFailedString(evt.getErrorType()) }));
					enableButtons();
					dialog.setVisible(false);
					return;
				}
				break;
			case 264:
				waitingOnReleaseAdmin = false;
				// After unregistering, later events from the switch no longer reach this dialog,
				// although handlers already queued still run.
				blade.removeChassisEventListener(dialog);

				// With no transparent-mode change, the dialog closes after DelayHandler's pause.
				// After a successful transparent change, the user is told the switch is resetting.
				// After a failed one the dialog just closes; the failure was already reported when
				// the 492 event arrived.
				if (!changingTransparentMode) {
					(new DelayHandler(dialog)).start();
				} else if (changingTransparentMode && transparentModeChangeSuccessful) {
					QMultiLineLabel messageLabel = new QMultiLineLabel(dialog, FabricTreeControl
							.getResource("AdvSwitchPropertiesDialog.switchResetting"), 30);
					PopupDialog.showDialog(dialog, 2, messageLabel);
					dialog.setVisible(false);
					enableButtons();
				} else {
					dialog.setVisible(false);
					enableButtons();
				}
				break;

			case 238:
				// Clears the request flag whatever the result. A failure unregisters, reports the
				// error and closes.
				waitingOnRequestAdmin = false;
				if (!evt.isSuccessful()) {
					blade.removeChassisEventListener(dialog);

					PopupDialog.showDialog(dialog, 3, StringUtilities.formatString(
							FabricTreeControl.getResource("SwitchPropertiesDialog.error.adminFailed"),
							new Object[] { getFailedString(evt.getErrorType()) }));
					enableButtons();
					dialog.setVisible(false);
					return;
				}

				break;
			case 431:
				// Clears the temporary-state flag. A failure unregisters, reports the error and
				// closes.
				waitingOnTempSwitchStateChange = false;
				if (!evt.isSuccessful()) {
					blade.removeChassisEventListener(dialog);
					PopupDialog
							.showDialog(
									dialog,
									3,
									StringUtilities
											.formatString(
													FabricTreeControl
															.getResource("SwitchPropertiesDialog.error.tempSwitchStateFailed"),
													new Object[] { getFailedString(evt.getErrorType()) }));
					enableButtons();
					dialog.setVisible(false);
					return;
				}
				break;
			case 441:
				// Acted on only while a zoning change is pending, so this event is ignored when no
				// merge change was applied. On success the dialog closes once the other four flags
				// are clear.
				if (waitingOnZoningConfigChange) {
					waitingOnZoningConfigChange = false;
					if (!evt.isSuccessful()) {
						blade.removeChassisEventListener(dialog);
						PopupDialog
								.showDialog(
										dialog,
										3,
										StringUtilities
												.formatString(
														FabricTreeControl
																.getResource("SwitchPropertiesDialog.error.applySw2CompiantFailed"),
														new Object[] { getFailedString(evt.getErrorType()) }));
						enableButtons();
						dialog.setVisible(false);
						return;
					} else if ((waitingOnSwitchConfigChange == false) && (waitingOnReleaseAdmin == false)
							&& (waitingOnZoningConfigChange == false)
							&& (waitingOnTransparentModeChange == false)) {
						enableButtons();
						blade.removeChassisEventListener(dialog);
						dialog.setVisible(false);
					}
				}
				break;
			case 492:
				// Records the outcome in transparentModeChangeSuccessful, which case 264 reads
				// later to choose how to close. A failure is shown without returning, so the close
				// check below still runs.
				waitingOnTransparentModeChange = false;
				if (!evt.isSuccessful()) {
					transparentModeChangeSuccessful = false;
					PopupDialog.showDialog(dialog, 3, StringUtilities.formatString(
							FabricTreeControl.getResource("AdvSwitchPropertiesDialog.transparentModeFailed"),
							new Object[] { getFailedString(evt.getErrorType()) }));
				} else {
					transparentModeChangeSuccessful = true;
				}

				if ((waitingOnReleaseAdmin == false) && (waitingOnZoningConfigChange == false)
						&& (waitingOnSwitchConfigChange == false)) {
					enableButtons();
					blade.removeChassisEventListener(dialog);
					dialog.setVisible(false);
				}
				break;
			}
		}
	}
}
