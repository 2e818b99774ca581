/*
 * Dialog for viewing and changing the admin state, port mode and RSCN setting of one or more
 * selected ports on a SanboxChassis. When the dialog opens or is reset, the update methods read
 * each selected port and select a radio button only when all the ports agree; otherwise they clear
 * that button group. Apply copies the chassis's current per-port settings into arrays and
 * overwrites the entries of the selected ports. It then registers for chassis events and sends the
 * RSCN, pending and active switch configurations, each followed by a save. Each response is queued
 * onto the Swing thread by receiveChassisEvent and handled by ApplyResponseHandler, which clears
 * the matching waitingOn flag and hides the dialog once the other flags it checks are clear.
 */
package com.rennemex.qms.fabric.propertyDialogs;

import com.rennemex.device.fcfabric.FCPort;
import com.rennemex.device.fcfabric.Fabric;
import com.rennemex.device.fcfabric.FabricList;
import com.rennemex.device.fcfabric.PortStates;
import com.rennemex.device.fcfabric.S43Port;
import com.rennemex.device.fcfabric.Sanbox;
import com.rennemex.device.fcfabric.SanboxChassis;
import com.rennemex.device.fcfabric.event.ChassisEvent;
import com.rennemex.device.fcfabric.event.ChassisEventAdapter;
import com.rennemex.device.fcfabric.event.ErrorType;
import com.rennemex.device.fcfabric.util.SanboxUtil;
import com.rennemex.qms.fabric.FabricTreeControl;
import com.rennemex.qms.fabric.PopupDialog;
import com.rennemex.qms.fabric.VendorProperties;
import com.rennemex.ui.QDialog;
import com.rennemex.util.QHelpUtilities;

import java.awt.Dimension;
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
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * One instance is kept and reused: hiding does not dispose it, and resetDialog points it at a new
 * chassis and port selection.
 */
public class PortPropertiesDialogSanbox extends QDialog {
	/**
	 * The chassis that owns the selected ports; every port number in portList is used as an index
	 * into arrays sized by its port count.
	 */
	protected SanboxChassis blade = null;
	/**
	 * Replaced whenever the chassis changes. The apply code registers handlers on it, and every
	 * close path removes them through unregisterForEvents.
	 */
	protected ChassisEventAdapter eventAdapter = null;
	/**
	 * Holds the selected ports; the elements are cast to FCPort, and to S43Port for the RSCN and
	 * trunking checks, so they must be of those types.
	 */
	protected Vector portList = null;

	protected JFrame frame = null;
	protected JPanel propertyPanel = null;
	protected JPanel buttonPanel = null;
	protected JPanel idPanel = null;
	protected JPanel portStatePanel = null;
	protected JPanel portModePanel = null;
	protected JPanel tlModePanel = null;
	protected JPanel rscnPanel = null;
	/**
	 * The waitingOn flags are shared by applyPortProperties, ApplyButtonListener and
	 * ApplyResponseHandler. Apply sets them, and each chassis response clears one of them; the
	 * dialog closes only when the flags a handler checks are all false.
	 */
	protected boolean waitingOnPortStateChange = false;
	protected boolean waitingOnPortModeChange = false;
	protected boolean waitingOnSaveActive = false;
	protected boolean waitingOnSavePending = false;
	protected boolean waitingOnTLConfigChange = false;
	protected boolean waitingOnTLMode = false;
	protected boolean waitingOnRscn = false;

	JLabel portStatesLabel = new JLabel(FabricTreeControl.getResource(
			"PortPropertiesDialog.portStatesLabel"));
	/**
	 * Holds the online and offline buttons so that selecting one deselects the other.
	 */
	ButtonGroup stateButtonGroup = new ButtonGroup();
	JRadioButton onlineButton = new JRadioButton(
			FabricTreeControl.getResource("PortPropertiesDialog.onlineButton"));
	JRadioButton offlineButton = new JRadioButton(FabricTreeControl
			.getResource("PortPropertiesDialog.offlineButton"));

	protected PortProperties properties = new PortProperties();

	public PortPropertiesDialogSanbox(JFrame frame, boolean modal,
			SanboxChassis blade, Vector portList) {
		super(frame, modal);
		setTitle(new StringBuffer().append(
				FabricTreeControl.getResource("PortPropertiesDialog.title"))
				.append(" - ").append(VendorProperties.getFrameTitle())
				.toString());

		this.blade = blade;
		this.frame = frame;
		this.portList = portList;

		// register port mode change listeners
		eventAdapter = new ChassisEventAdapter(this, this.blade);

		// create the panels
		propertyPanel = this.createPropertyPanel();

		// Keeps the TL sub-options enabled only while the TL port button is selected.
		properties.tlPortButton.addChangeListener(new TLModeButtonListener(
				(PortPropertiesDialogSanbox) this));

		// create button panel
		buttonPanel = properties.createButtonPanel(new ApplyButtonListener(
				(PortPropertiesDialogSanbox) this), new CancelButtonListener(
				(PortPropertiesDialogSanbox) this));

		// add context help button
		buttonPanel.add(this.helpContextButton, null);

		// set other fields
		setContextHelpFile(QHelpUtilities
				.getResource("QDialog.portPropertiesDialogSanboxHelp"));

		// build the layout
		getContentPane().setLayout(new GridBagLayout());
		// The property panel spans rows 0 to 6 and the button panel sits in row 7, so the buttons
		// always render below the properties.
		GridBagConstraints constraints = new GridBagConstraints();
		constraints.gridx = 0;
		constraints.gridy = 0;
		constraints.gridwidth = 1;
		constraints.gridheight = 7;
		constraints.weightx = 2.0;
		constraints.weighty = 1.0;
		constraints.anchor = GridBagConstraints.WEST;
		constraints.fill = GridBagConstraints.HORIZONTAL;
		constraints.insets = new Insets(2, 2, 2, 2);
		getContentPane().setLayout(new GridBagLayout());

		
		getContentPane().add(propertyPanel, constraints);
		constraints.gridy = 7;
		constraints.gridwidth = 1;
		constraints.gridheight = 1;
		getContentPane().add(buttonPanel, constraints);

		// make apply the default button
		getRootPane().setDefaultButton(properties.applyButton);

		// display the dialog
		pack();
		validate();
		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		// Centers the dialog on the screen after pack has sized it; for example, a 1920x1080
		// screen and a 400x300 dialog give (760, 390).
		setLocation((screenSize.width - getWidth()) / 2, 
				(screenSize.height - getHeight()) / 2);
		// Runs last, after every panel exists, because it sets the selection on buttons those
		// panels own.
		updateRadioButtons();
	}

	/**
	 * resetDialog
	 * 
	 * @param blade
	 *            SanboxChassis
	 * @param portList
	 *            Vector of the selected ports
	 */
	public void resetDialog(SanboxChassis blade, Vector portList) {
		// Removes the handlers from the old adapter before it is replaced, so the previous chassis
		// can no longer deliver responses into this dialog.
		unregisterForEvents();
		// Re-enables the controls, which a pending apply may have left disabled.
		this.setEnabled(true);
		this.blade = blade;
		this.portList = portList;

		// re-register for events
		eventAdapter = new ChassisEventAdapter((PortPropertiesDialogSanbox) this, this.blade);
		// update panels
		properties.resetIdPanel(this.blade, portList);
		updateRadioButtons();
	}

	/**
	 * Extends the enabled state to the port mode, port state and TL mode radio buttons held by
	 * properties.
	 */
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		properties.setPortModeButtonsEnabled(enabled);
		properties.setPortStateButtonsEnabled(enabled);
		properties.setTLModeButtonsEnabled(enabled);
	}

	/**
	 * createPropertyPanel
	 * 
	 * @return JPanel
	 */
	protected JPanel createPropertyPanel() {
		JPanel panel = new JPanel();
		panel.setLayout(new GridBagLayout());

		// The ID panel lists the current ports. The port mode panel depends on the chassis type,
		// so blade must be set before this method runs.
		idPanel = properties.createIdPanel(blade, portList);
		portStatePanel = this.createPortStatesPanel();
		portModePanel = properties.createPortModesPanel(blade.getChassisType());
		// The TL mode panel is built here and kept in its field, but it is not added to the
		// returned panel.
		tlModePanel = properties.createTLModePanel();
		rscnPanel = properties.createRscnPanel();

		GridBagConstraints constraints = new GridBagConstraints();
		constraints.gridx = 0;
		constraints.gridy = 0;
		constraints.gridwidth = 1;
		constraints.gridheight = 1;
		constraints.anchor = GridBagConstraints.CENTER;
		constraints.fill = GridBagConstraints.HORIZONTAL;
		constraints.weightx = 2.0;
		constraints.weighty = 1.0;
		constraints.insets = new Insets(2, 2, 2, 2);

		panel.add(idPanel, constraints);
		constraints.gridy = 1;
		panel.add(portStatePanel, constraints);
		constraints.gridy = 2;
		panel.add(portModePanel, constraints);
		constraints.gridy = 3;
		panel.add(rscnPanel, constraints);
		return panel;
	}

	public JPanel createPortStatesPanel() {
		// the panel
		JPanel panel = new JPanel();
		panel.setLayout(new GridBagLayout());

		// The group is filled when the panel is built; updatePortStateButtons later removes these
		// buttons and adds them back to clear a selection.
		this.stateButtonGroup.add(onlineButton);
		this.stateButtonGroup.add(offlineButton);

		GridBagConstraints constraints = new GridBagConstraints();
		constraints.gridx = 0;
		constraints.gridy = 0;
		constraints.gridwidth = 1;
		constraints.gridheight = 1;
		constraints.anchor = GridBagConstraints.WEST;
		constraints.fill = GridBagConstraints.HORIZONTAL;
		constraints.weightx = 0.0;
		constraints.weighty = 0.0;
		constraints.insets = new Insets(2, 2, 2, 2);
		panel.add(this.portStatesLabel, constraints);

		constraints.gridx = 1;
		constraints.gridy = 0;
		constraints.weightx = 1.0;
		constraints.weighty = 0.0;
		constraints.insets = new Insets(2, 2, 2, 7);
		panel.add(onlineButton, constraints);

		constraints.gridx = 2;
		panel.add(offlineButton, constraints);

		panel.setBorder(BorderFactory.createEtchedBorder());
		return panel;
	}

	/**
	 * Only swaps the chassis, the port list and the adapter. Unlike resetDialog, it does not
	 * refresh the buttons or the ID panel.
	 */
	public void setPorts(SanboxChassis blade, Vector portList) {
		this.blade = blade;
		this.portList = portList;
		this.eventAdapter = new ChassisEventAdapter(this, this.blade);
	}

	protected void updateRadioButtons() {

		// With no selected ports, every button keeps its current state.
		if ((portList == null) || (portList.size() < 1))
			return;

		// port state, port mode, tl mode and rscn buttons
		updatePortStateButtons(portList);
		updatePortModeButtons(portList);
		properties.updateS43TLModeButtons(portList);
		updateRscnButtons(portList);
	}

	public void updateRscnButtons(Vector ports) {
		if ((ports == null) || (ports.size() < 1))
			return;

		// The first port sets the reference value, and a single mismatch among the rest clears
		// check. For example, ports that report true, true, false leave both RSCN buttons
		// unselected.
		Object[] portArray = ports.toArray();
		boolean check = true;
		S43Port port1 = null;

		// all ports must share the same rscn setting to select a button
		port1 = (S43Port) portArray[0];

		boolean rscnState = port1.isRscnSuppressed();
		for (int i = 1; i < portArray.length; i++) {
			S43Port port2 = (S43Port) portArray[i];
			if (rscnState != port2.isRscnSuppressed())
				check = false;
		}

		if (check) {
			// When every port reports true from isRscnSuppressed, the enable button is the one
			// selected.
			if (rscnState) {
				properties.rscnEnableButton.setSelected(true);
				properties.rscnDisableButton.setSelected(false);
			} else {
				properties.rscnEnableButton.setSelected(false);
				properties.rscnDisableButton.setSelected(true);
			}
		} else {
			// A ButtonGroup keeps one button selected once any is. The buttons are therefore taken
			// out, deselected and put back so that neither shows as selected.
			properties.rscnButtonGroup.remove(properties.rscnEnableButton);
			properties.rscnButtonGroup.remove(properties.rscnDisableButton);
			properties.rscnEnableButton.setSelected(false);
			properties.rscnDisableButton.setSelected(false);
			properties.rscnButtonGroup.add(properties.rscnEnableButton);
			properties.rscnButtonGroup.add(properties.rscnDisableButton);
		}
	}

	public void updatePortStateButtons(Vector ports) {
		if ((ports == null) || (ports.size() < 1))
			return;

		// Admin states are compared against the first port. If the first port has no PortStates,
		// the method returns and leaves the buttons as they were.
		Object[] portArray = ports.toArray();
		boolean multi = true;
		PortStates port1States = null;
		PortStates port2States = null;

		// all ports must share the same admin state to select a button
		port1States = ((FCPort) portArray[0]).getPortStates();
		if (port1States == null)
			return;

		for (int i = 1; i < portArray.length; i++) {
			port2States = ((FCPort) portArray[i]).getPortStates();

			// if port2 is null, then it isn't connected
			if (port2States == null)
				multi = false;
			else if (port1States.getActiveAdminState() != port2States
					.getActiveAdminState())
				multi = false;
		}

		// For example, two ports that are both in admin state 1 select online. States 1 and 2 fall
		// to the else branch and clear both buttons, and any other shared value leaves the buttons
		// unchanged.
		if (multi && port1States != null) {
			// set the buttons appropriately (1 = online, 2 = offline)
			switch (port1States.getActiveAdminState()) {
			case 1:
				onlineButton.setSelected(true);
				break;
			case 2:
				offlineButton.setSelected(true);
				break;
			default:
			}
		} else {
			this.stateButtonGroup.remove(onlineButton);
			this.stateButtonGroup.remove(offlineButton);
			onlineButton.setSelected(false);
			offlineButton.setSelected(false);
			this.stateButtonGroup.add(onlineButton);
			this.stateButtonGroup.add(offlineButton);
		}
	}

	public void updatePortModeButtons(Vector ports) {
		if ((ports == null) || (ports.size() < 1))
			return;

		// Three outcomes: TL is selected when every port is a trunking port, G or GL is selected
		// when all the ports share an AL-disabled value and none is a trunking port, and otherwise
		// all three mode buttons are cleared.
		Object[] portArray = ports.toArray();
		boolean multi = true;
		boolean multiTL = false;
		PortStates port1States = null;

		// set the aldisabled mode buttons as selected
		FCPort port1 = (FCPort) portArray[0];
		port1States = port1.getPortStates();

		// A port without PortStates sets multiTL, which rules out the G/GL choice. A trunking port
		// anywhere in the list does the same.
		for (int i = 1; i < portArray.length; i++) {
			FCPort port2 = (FCPort) portArray[i];
			if ((port1.getPortStates() == null)
					|| (port2.getPortStates() == null)) {
				multi = false;
				multiTL = true;
				continue;
			}

			if (port1.getPortStates().getAlDisabled() != port2.getPortStates()
					.getAlDisabled()) {
				multi = false;
			}

			// port type 5 is a trunking port
			if (port2.getPortStates().getPortType() == 5)
				multiTL = true;

		}

		// The loop above starts at the second port, so the first port's own trunking type is
		// checked here.
		if (port1States != null) {
			if (port1States.getPortType() == 5) {
				multiTL = true;
			}
		}

		// trunkPort starts true, so with a single selected port the TL button depends only on that
		// port's type, checked in the condition below.
		boolean trunkPort = true;
		S43Port port1s = (S43Port) port1;

		// Any port without PortStates, or any port whose type differs from the first port's type
		// 5, clears trunkPort.
		for (int i = 1; i < portArray.length; i++) {
			S43Port port2 = (S43Port) portArray[i];

			// if null, not connected
			if (port1s.getPortStates() == null) {
				trunkPort = false;
				break;
			}
			// if not a trunking port
			if (port1s.getPortStates().getPortType() != 5) {
				trunkPort = false;
				break;
			}
			// must all be tl ports to be able to change tl port mode
			if (port2.getPortStates() == null
					|| port1s.getPortStates().getPortType() != port2.getPortStates()
							.getPortType())
				trunkPort = false;
		}
		// it is a trunking port - check the trunking mode
		if (trunkPort && port1s.getPortStates() != null
				&& (port1s.getPortStates().getPortType() == 5)) {
			properties.tlPortButton.setSelected(true);
		} else if (multi && port1States != null && !multiTL) {
			// set the buttons appropriately (0 = GL port, 1 = G port)
			switch (port1States.getAlDisabled()) {
			case 0:
				properties.glPortButton.setSelected(true);
				break;
			case 1:
				properties.gPortButton.setSelected(true);
				break;
			default:
			}
		} else {
			// remove the buttons from the group
			properties.modeButtonGroup.remove(properties.gPortButton);
			properties.modeButtonGroup.remove(properties.glPortButton);
			properties.modeButtonGroup.remove(properties.tlPortButton);

			// set them all to not be selected
			properties.gPortButton.setSelected(false);
			properties.glPortButton.setSelected(false);
			properties.tlPortButton.setSelected(false);

			// add the mode buttons back to the button group
			properties.modeButtonGroup.add(properties.gPortButton);
			properties.modeButtonGroup.add(properties.glPortButton);
			properties.modeButtonGroup.add(properties.tlPortButton);
		}
	}

	/**
	 * processWindowEvent
	 * 
	 * @param event
	 *            WindowEvent
	 */
	protected void processWindowEvent(WindowEvent event) {
		// Closing through the window frame removes the event handlers just as Cancel does, and
		// only hides the dialog so it can be reused.
		if (event.getID() == WindowEvent.WINDOW_CLOSING) {
			unregisterForEvents();
			setVisible(false);
		}
	}

	protected void unregisterForEvents() {
		// unregister from listening for event
		eventAdapter.unregisterEventHandler(227);
		eventAdapter.unregisterEventHandler(231);
		eventAdapter.unregisterEventHandler(273);
		eventAdapter.unregisterEventHandler(267);
		eventAdapter.unregisterEventHandler(266);
		eventAdapter.unregisterEventHandler(304);
		eventAdapter.unregisterEventHandler(305);
		eventAdapter.unregisterEventHandler(298);
	}

	/**
	 * Event types handed to WaitForUpdateDialog, which the 267 response opens after a completed
	 * save.
	 */
	protected Vector getEventList() {
		Vector list = new Vector();

		list.add(new Integer(297));
		list.add(new Integer(300));
		list.add(new Integer(269));
		list.add(new Integer(230));

		return list;
	}

	/**
	 * Produces text such as "[Reason: <translated error>]", which is appended under each error
	 * message.
	 */
	public String getFailedString(ErrorType errorType) {
		StringBuffer buffer = new StringBuffer();
		buffer.append("[Reason: ").append(
				FabricTreeControl.translateErrorType(errorType)).append("]");
		return buffer.toString();
	}

	/**
	 * Returns -1 when the user declines the offline warning, and 1 otherwise. The waitingOn flags
	 * it leaves set tell ApplyButtonListener whether to wait for chassis responses.
	 */
	protected int applyPortProperties() {

		// no events to wait on yet
		waitingOnPortStateChange = false;
		waitingOnPortModeChange = false;
		waitingOnSaveActive = false;
		waitingOnSavePending = false;
		waitingOnTLConfigChange = false;
		waitingOnTLMode = false;
		waitingOnRscn = false;

		int portMode = 0;
		int adminState = 0;
		int stageType = 0;

		boolean rscnState = false;

		// check the port state (1 = online, 2 = offline)
		waitingOnPortStateChange = true;
		// When neither button is selected, adminState stays 0 and the ports keep their current
		// admin state.
		if (onlineButton.isSelected()) {
			adminState = 1;
		} else if (offlineButton.isSelected()) {
			adminState = 2;
		}

		// check port mode (8 = G port, 9 = GL port, 5 = TL port)
		waitingOnPortModeChange = true;
		// When no mode button is selected, portMode stays 0 and the port types and AL settings are
		// left as read from the chassis.
		if (properties.gPortButton.isSelected()) {
			portMode = 8;
		} else if (properties.glPortButton.isSelected()) {
			portMode = 9;
		} else if (properties.tlPortButton.isSelected()) {
			portMode = 5;
		}

		// check rscn mode
		waitingOnRscn = true;
		if (properties.rscnEnableButton.isSelected()) {
			rscnState = true;
		} else if (properties.rscnDisableButton.isSelected()) {
			rscnState = false;
		} else {
			// With no RSCN choice, no RSCN request is sent and no RSCN response is awaited.
			waitingOnRscn = false;
		}

		if (waitingOnPortStateChange || waitingOnPortModeChange
				|| waitingOnRscn) {

			boolean attachedBlades = false;
			Fabric fabric = FabricList.getFabric(this.blade);

			// ask user before disabling ports
			int n = 0, i = 0;
			FCPort port = null;
			// For example, a port that has a fabric link and is in admin state 1 while offline (2)
			// is chosen triggers the confirmation below.
			for (n = portList.size(), i = 0; i < n; i++) {
				// A linked port that is online now and would be set offline would lose its
				// link, so these ports trigger a confirmation.
				port = (FCPort) portList.elementAt(i);
				if ((fabric.getLinkByEnd(this.blade, port) != null)
						&& (port.getAdminState() == 1)
						&& (adminState == 2)) {
					attachedBlades = true;
				}
			}

			// linked ports would be taken offline, let the user confirm
			if (attachedBlades) {
				if (!PopupDialog.showDialog(this, 1,
						FabricTreeControl
								.getResource("PortPropertiesDialog.applyOfflineWarning")))
					return -1;
			}

			// The arrays cover every port on the chassis, not just the selected ones, because the
			// switch configuration calls take a full per-port table. Unselected ports are sent
			// back with their current values.
			int portCount = blade.getPortCount();
			int mfsTimeout = blade.getMfsTimeout();
            int[] alDisableMode = new int[portCount];
			int[] mfsMode = new int[portCount];
			int[] adminModes = new int[portCount];
			int[] types = new int[portCount];
			byte[] donorModes = new byte[portCount];
			boolean[] rscnEnables = new boolean[portCount];

			for (int j = 0; j < portCount; j++) {
				alDisableMode[j] = new Integer(
						blade.getPort(j).getAlDisabled()).intValue();
				mfsMode[j] = new Integer(blade.getPort(j).getMfsMode())
						.intValue();
				adminModes[j] = new Integer(blade.getPort(j).getAdminState())
						.intValue();
				// A port without PortStates leaves its type at the array default of 0.
				if (blade.getPort(j).getPortStates() != null) {
					types[j] = new Integer(blade.getPort(j).getPortStates()
							.getPortType()).intValue();
				}
				donorModes[j] = (byte) ((S43Port) blade.getPort(j))
						.getDonorMode();
				rscnEnables[j] = ((S43Port) blade.getPort(j)).isRscnSuppressed();
			}

			// Mode 5 (TL) writes 5 as both the donor mode and the type, and clears AL-disabled.
			if (portMode == 5) {
				// apply to all of the ports in the vector
				for (i = 0, n = portList.size(); i < n; i++) {
					port = (FCPort) portList.elementAt(i);
					int num = port.getPortNumber();
					donorModes[num] = (byte) portMode;
					alDisableMode[num] = 0;
					types[num] = portMode;
				}
			} else {
				// apply to all of the ports in the vector
				waitingOnTLConfigChange = false;
				// setPortTypes runs before the loop, so any type it writes for a selected port is
				// then overwritten by the loop whenever portMode is nonzero.
				if (portMode != 0)
					this.properties.setPortTypes(portList, types, portMode);

				for (i = 0, n = portList.size(); i < n; i++) {
					port = (FCPort) portList.elementAt(i);
					int num = port.getPortNumber();

					// For example, mode 9 (GL) first sets the type to 1, then changes it to 2 with
					// AL-disabled 0; mode 8 (G) ends with type 1 and AL-disabled 1.
					if (portMode != 0) {
						donorModes[num] = 1;
						types[num] = 1;
					}
					if (portMode == 9) {
						alDisableMode[num] = 0;
						types[num] = 2;
					} else if (portMode == 8) {
						alDisableMode[num] = 1;
						types[num] = 1;
					}
				}
			}

			// apply to all of the ports in the vector
			for (int m = 0, mx = portList.size(); m < mx; m++) {
				port = (FCPort) portList.elementAt(m);
				int num = port.getPortNumber();

				if (adminState != 0) {
					// if not null, then apply new admin mode
					adminModes[num] = adminState;
				}
				// Written for every selected port, but the array is sent only when waitingOnRscn
				// is still true.
				rscnEnables[num] = rscnState;
			}

			// register to listen for events - if an error occurs or mode
			// changes successfully
			eventAdapter.registerEventHandler(231, "receiveChassisEvent");
			eventAdapter.registerEventHandler(273, "receiveChassisEvent");

			eventAdapter.registerEventHandler(267, "receiveChassisEvent");
			eventAdapter.registerEventHandler(266, "receiveChassisEvent");

			waitingOnSaveActive = true;

			// waitingOnTLConfigChange was reset at the start of this method, so the 304 and 305
			// handlers are registered only if it is set true again.
			if (waitingOnTLConfigChange) {
				eventAdapter.registerEventHandler(304, "receiveChassisEvent");
				eventAdapter.registerEventHandler(305, "receiveChassisEvent");
			}

			eventAdapter.registerEventHandler(298, "receiveChassisEvent");

			stageType = blade.getStageType();
			int aPortsMode = blade.getAdminMode();
			int rRtTimeout = blade.getRtTimeout();
			int rRaTimeout = blade.getRaTimeout();
			int rEdTimeout = blade.getEdTimeout();
			int aDomainId = blade.getDomainId();
			int aDomainIdLock = blade.getDomainIdLock();

			// wait for response
			waitingOnSavePending = true;

			// apply rscn mode
			if (waitingOnRscn) {
				((Sanbox) blade).applyRscn(rscnEnables);
			}
	         
	   	  ((Sanbox) blade).applySwitchConfig(
	                   aDomainId, aDomainIdLock, stageType, aPortsMode,
	                   mfsTimeout, adminModes, mfsMode, alDisableMode,
	                   types,rRtTimeout, rRaTimeout, rEdTimeout);
	   	  
			// save the pending switch settings
			((SanboxUtil) blade).applySavePendingSwitchConfig();

			// now apply the active switch settings
			((Sanbox) blade).applyActiveSwitchConfig(
					aDomainId, aDomainIdLock, stageType, aPortsMode, mfsTimeout,
					adminModes, mfsMode, alDisableMode, types,rRtTimeout, rRaTimeout, rEdTimeout);
					
			// save the active switch settings
			((Sanbox) blade).applySaveActiveSwitchConfig();
		}
		return 1;
	}

	public void receiveChassisEvent(ChassisEvent evt) {
		// Defers handling to the Swing event thread, so the flags and buttons are changed there in
		// the order the events arrived.
		SwingUtilities.invokeLater(new ApplyResponseHandler(
				(PortPropertiesDialogSanbox) this, evt));
	}

	class ApplyButtonListener implements ActionListener {
		PortPropertiesDialogSanbox theDialog = null;

		public ApplyButtonListener(PortPropertiesDialogSanbox theDialog) {
			super();
			this.theDialog = theDialog;
		}

		public void actionPerformed(ActionEvent e) {
			// try to apply them
			if (theDialog.applyPortProperties() == 1) {
				// After a normal apply, the waiting flags are still set, so the buttons are
				// disabled and the dialog stays open until ApplyResponseHandler sees the
				// responses.
				if (!waitingOnPortStateChange && !waitingOnPortModeChange
						&& !waitingOnSavePending) {
					properties.enableButtons();
					unregisterForEvents();
					theDialog.setVisible(false);
				} else {
					properties.disableButtons();
				}
			}
		}
	}

	class CancelButtonListener implements ActionListener {
		PortPropertiesDialogSanbox theDialog = null;

		public CancelButtonListener(PortPropertiesDialogSanbox theDialog) {
			super();
			this.theDialog = theDialog;
		}

		public void actionPerformed(ActionEvent e) {
			// Removes the handlers first, so a late response cannot close or update a dialog the
			// user has already dismissed.
			unregisterForEvents();
			properties.enableButtons();
			theDialog.setVisible(false);
		}
	}

	class TLModeButtonListener implements ChangeListener {
		PortPropertiesDialogSanbox theDialog = null;

		public TLModeButtonListener(PortPropertiesDialogSanbox theDialog) {
			super();
			this.theDialog = theDialog;
		}

		/**
		 * Events from other sources are ignored. The auto-learn and auto-bridge options and their
		 * label follow the selection of the TL port button.
		 */
		public void stateChanged(ChangeEvent e) {
			if (e.getSource() == properties.tlPortButton) {

				if (properties.tlPortButton.isSelected() == true) {
					properties.autoLearnButton.setEnabled(true);
					properties.autoBridgeButton.setEnabled(true);
					properties.tlModeLabel.setEnabled(true);
				} else {
					properties.autoLearnButton.setEnabled(false);
					properties.autoBridgeButton.setEnabled(false);
					properties.tlModeLabel.setEnabled(false);
				}
			}
		}
	}

	class ApplyResponseHandler implements Runnable {
		ChassisEvent evt = null;
		PortPropertiesDialogSanbox dialog = null;

		public ApplyResponseHandler(PortPropertiesDialogSanbox d, ChassisEvent e) {
			dialog = d;
			evt = e;
		}

		/**
		 * Each case clears its own flag and shows a popup with the reason if the chassis reported
		 * a failure. It closes the dialog only when the other flags in its check are clear.
		 */
		public void run() {
			switch (evt.getEventType()) {
			case 304:
			case 305:
				waitingOnTLConfigChange = false;
				if (!evt.isSuccessful()) {
					PopupDialog.showDialog(dialog, 3,
							new StringBuffer().append(
									FabricTreeControl
											.getResource("PortPropertiesDialog.tlConfigError"))
									.append("\n").append(
											getFailedString(evt.getErrorType()))
									.toString());
				}
				if (!waitingOnSaveActive && !waitingOnPortModeChange
						&& !waitingOnSavePending && !waitingOnPortStateChange
						&& !waitingOnRscn) {
					// enable all the stuff, we're finished
					properties.enableButtons();
					unregisterForEvents();
					dialog.setVisible(false);
				}
				break;
			case 231:
				waitingOnPortStateChange = false;
				if (!evt.isSuccessful()) {
					PopupDialog.showDialog(
							dialog,
							3,
							new StringBuffer()
									.append(
											FabricTreeControl
													.getResource("PortPropertiesDialog.switchConfigError"))
									.append("\n").append(
											getFailedString(evt.getErrorType()))
									.toString());
				}
				if (!waitingOnSaveActive && !waitingOnPortModeChange
						&& !waitingOnSavePending && !waitingOnTLConfigChange
						&& !waitingOnRscn) {
					// enable all the stuff, we're finished
					properties.enableButtons();
					unregisterForEvents();
					dialog.setVisible(false);
				}
				break;
			case 273:
				waitingOnPortModeChange = false;
				if (!evt.isSuccessful()) {
					PopupDialog.showDialog(dialog, 3,
							new StringBuffer().append(
									FabricTreeControl
											.getResource("PortPropertiesDialog.portModeError"))
									.append("\n").append(
											getFailedString(evt.getErrorType()))
									.toString());
				}
				if (!waitingOnSaveActive && !waitingOnPortStateChange
						&& !waitingOnSavePending && !waitingOnTLConfigChange
						&& !waitingOnRscn) {
					// enable all the stuff, we're finished
					properties.enableButtons();
					unregisterForEvents();
					dialog.setVisible(false);
				}
				break;
			case 267:
				// Completion of the active save closes the dialog without checking the other
				// flags. It then shows WaitForUpdateDialog, which waits for the chassis to report
				// the new port data.
				waitingOnSaveActive = false;
				// enable all the stuff, we're finished
				properties.enableButtons();
				unregisterForEvents();
				dialog.setVisible(false);
				// wait until complete, then update the list of ports
				WaitForUpdateDialog.getInstance(frame,
						PortPropertiesDialogSanbox.this.blade, getEventList(),
						FabricTreeControl.getResource("PortPropertiesDialog.updating"))
						.setVisible(true);
				break;
			case 266:
				waitingOnSavePending = false;
				// A finished pending save closes the dialog only if the active save has also
				// completed.
				if (!waitingOnSaveActive) {
					// enable all the stuff, we're finished
					properties.enableButtons();
					unregisterForEvents();
					dialog.setVisible(false);
				}
				break;
			case 298:
				waitingOnRscn = false;
				if (!evt.isSuccessful()) {
					PopupDialog.showDialog(
							dialog,
							3,
							new StringBuffer()
									.append(
											FabricTreeControl
													.getResource("PortPropertiesDialog.rscnFailed"))
									.append("\n").append(
											getFailedString(evt.getErrorType()))
									.toString());
				}
				if (!waitingOnSaveActive && !waitingOnPortModeChange
						&& !waitingOnSavePending && !waitingOnPortStateChange
						&& !waitingOnTLConfigChange) {
					// enable all the stuff, we're finished
					properties.enableButtons();
					unregisterForEvents();
					dialog.setVisible(false);
				}
				break;
			default:
			}
		}
	}
}
