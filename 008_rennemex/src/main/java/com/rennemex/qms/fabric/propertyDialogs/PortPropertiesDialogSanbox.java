/*
 * Swing dialog that shows and changes the online state, port mode, TL sub-mode and RSCN setting of
 * a selection of ports on one switch blade. When it opens or is reset, the update*Buttons methods
 * compare the selected ports and select a radio button only when all of them agree; otherwise they
 * clear that group. Apply copies every port's current values from the blade into arrays and
 * overwrites only the entries of the selected ports. It then registers reply handlers and sends
 * the TL, RSCN, pending and active configuration requests. Replies come back through
 * receiveChassisEvent, run on the Swing event thread and clear the waitingOn flags, and the dialog
 * closes according to which flags remain set.
 */
package com.rennemex.qms.fabric.propertyDialogs;

import com.rennemex.device.fcfabric.FCPort;
import com.rennemex.device.fcfabric.PortStates;
import com.rennemex.device.fcfabric.S43Port;
import com.rennemex.device.fcfabric.Sanbox;
import com.rennemex.device.fcfabric.Sanbox2;
import com.rennemex.device.fcfabric.event.ChassisEvent;
import com.rennemex.device.fcfabric.event.ChassisEventAdapter;
import com.rennemex.device.fcfabric.event.ErrorType;
import com.rennemex.device.fcfabric.util.SanboxUtil;
import com.rennemex.qms.fabric.FabricTreeControl;
import com.rennemex.qms.fabric.PopupDialog;
import com.rennemex.qms.fabric.VendorProperties;
import com.rennemex.ui.QDialog;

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
 * Holds the blade, the selected ports and the event adapter, which the panel builders, the apply
 * logic and the reply handler all share; the mode, TL and RSCN buttons belong to the
 * PortProperties helper.
 */
public class PortPropertiesDialogSanbox extends QDialog {
	/**
	 * The apply step reads every port's current values from this blade and casts it to Sanbox and
	 * SanboxUtil to send requests.
	 */
	protected Sanbox2 blade = null;
	/**
	 * Recreated whenever the blade changes; unregisterForEvents removes through it the handlers
	 * that apply registered.
	 */
	protected ChassisEventAdapter eventAdapter = null;
	/**
	 * Selected ports. The update methods cast elements to FCPort, several paths also cast them to
	 * S43Port, and apply uses each port number as an index into arrays sized by the blade's port
	 * count.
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
	 * Reply flags: applyPortProperties sets them before sending requests, and ApplyResponseHandler
	 * clears each one as its event arrives.
	 */
	protected boolean waitingOnPortStateChange = false;
	protected boolean waitingOnPortModeChange = false;
	protected boolean waitingOnSaveActive = false;
	protected boolean waitingOnSavePending = false;
	protected boolean waitingOnTLConfigChange = false;
	protected boolean waitingOnTLMode = false;
	protected boolean waitingOnRscn = false;

	JLabel portStatesLabel = new JLabel(FabricTreeControl
			.getResource("PortPropertiesDialog.portStatesLabel"));
	/**
	 * The online and offline buttons are owned here rather than by properties; stateButtonGroup
	 * keeps them mutually exclusive.
	 */
	ButtonGroup stateButtonGroup = new ButtonGroup();
	JRadioButton onlineButton = new JRadioButton(FabricTreeControl
			.getResource("PortPropertiesDialog.onlineButton"));
	JRadioButton offlineButton = new JRadioButton(FabricTreeControl
			.getResource("PortPropertiesDialog.offlineButton"));
	
	/**
	 * Created at field initialisation so the constructor can build its panels and button panel
	 * before anything else.
	 */
	protected PortProperties properties = new PortProperties();

	/**
	 * Builds the panels, wires the TL, apply and cancel listeners, centres the dialog and finally
	 * selects buttons from the ports' current values.
	 */
	public PortPropertiesDialogSanbox(JFrame f, boolean modal,
			Sanbox2 blade, Vector l) {
		super(f, modal);
		this.setTitle(FabricTreeControl
				.getResource("PortPropertiesDialog.title")
				+ " - "
				+ VendorProperties.getFrameTitle());
		this.blade = blade;
		this.frame = f;
		this.portList = l;
		// Adapter bound to this dialog and blade; apply later registers reply handlers on it.
		eventAdapter = new ChassisEventAdapter(this, this.blade);
		this.propertyPanel = createPropertyPanel();
		// Switching the TL mode button enables or disables the auto-learn and auto-bridge choices.
		properties.tlPortButton.addChangeListener(new TLModeButtonListener(
				this));
		this.buttonPanel = properties.createButtonPanel(
				new ApplyButtonListener(this), new CancelButtonListener(this));

		this.getContentPane().setLayout(new GridBagLayout());

		GridBagConstraints c = new GridBagConstraints();
		c.gridx = 0;
		c.gridy = 0;
		c.gridwidth = 1;
		// The property panel spans grid rows 0 to 6, and the button panel goes in row 7 below it.
		c.gridheight = 7;
		c.weightx = 2;
		c.weighty = 1;
		c.anchor = GridBagConstraints.WEST;
		c.fill = GridBagConstraints.HORIZONTAL;
		c.insets = new Insets(2, 2, 2, 2);

		this.getContentPane().setLayout(new GridBagLayout());
		this.getContentPane().add(propertyPanel, c);

		c.gridy = 7;
		c.gridwidth = 1;
		c.gridheight = 1;
		this.getContentPane().add(buttonPanel, c);

		// Pressing Enter in the dialog triggers Apply.
		this.getRootPane().setDefaultButton(properties.applyButton);

		this.pack();
		this.validate();

		// Centres on screen: for example, a 1920-pixel-wide screen and a 400-pixel-wide dialog
		// give x = (1920 - 400) / 2 = 760.
		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		this.setLocation((screenSize.width - this.getWidth()) / 2,
				(screenSize.height - this.getHeight()) / 2);

		// Runs after pack, so the buttons show the values of the ports the dialog was opened for.
		updateRadioButtons();
	}

	/**
	 * Reuses the dialog for another blade or selection. Handlers are removed before the adapter is
	 * replaced, because afterwards the old registrations can no longer be reached through the
	 * field.
	 */
	public void resetDialog(Sanbox2 blade, Vector l) {
		unregisterForEvents();
		// Re-enables the buttons, which may still be disabled by an earlier apply that was waiting
		// for replies.
		this.setEnabled(true);
		this.blade = blade;
		this.portList = l;
		eventAdapter = new ChassisEventAdapter(this, this.blade);
		properties.resetIdPanel(this.blade, this.portList);
		updateRadioButtons();
	}

	/**
	 * Copies the window's enabled flag to the mode, state and TL buttons held in properties; the
	 * RSCN buttons are left as they are.
	 */
	public void setEnabled(boolean b) {
		super.setEnabled(b);
		properties.setPortModeButtonsEnabled(b);
		properties.setPortStateButtonsEnabled(b);
		properties.setTLModeButtonsEnabled(b);
	}

	/**
	 * Stacks the ID, state, mode, TL and RSCN panels in rows 0 to 4 of a single column. blade and
	 * portList must already be set, because the ID and mode panels are built from them.
	 */
	protected JPanel createPropertyPanel() {
		JPanel panel = new JPanel();
		panel.setLayout(new GridBagLayout());

		// first we create the sub-panels for this dialog
		idPanel = properties.createIdPanel(blade, this.portList);
		portStatePanel = createPortStatesPanel();
		// Which mode buttons appear depends on the blade's chassis type.
		portModePanel = properties
				.createPortModesPanel(this.blade.getChassisType());
		tlModePanel = properties.createTLModePanel();
		rscnPanel = properties.createRscnPanel();

		// now insert the sub-panels into this panel
		GridBagConstraints c = new GridBagConstraints();
		c.gridx = 0;
		c.gridy = 0;
		c.gridwidth = 1;
		c.gridheight = 1;
		c.anchor = GridBagConstraints.CENTER;
		c.fill = GridBagConstraints.HORIZONTAL;
		c.weightx = 2;
		c.weighty = 1;
		c.insets = new Insets(2, 2, 2, 2);
		panel.add(idPanel, c);

		c.gridy = 1;
		panel.add(portStatePanel, c);

		c.gridy = 2;
		panel.add(portModePanel, c);

		c.gridy = 3;
		panel.add(tlModePanel, c);

		c.gridy = 4;
		panel.add(rscnPanel, c);

		return panel;
	}

	/**
	 * The label sits in column 0 with no horizontal weight, so any extra width goes to the two
	 * buttons in columns 1 and 2.
	 */
	public JPanel createPortStatesPanel() {
		JPanel panel = new JPanel();
		panel.setLayout(new GridBagLayout());

		stateButtonGroup.add(onlineButton);
		stateButtonGroup.add(offlineButton);

		GridBagConstraints c = new GridBagConstraints();
		c.gridx = 0;
		c.gridy = 0;
		c.gridwidth = 1;
		c.gridheight = 1;
		c.anchor = GridBagConstraints.WEST;
		c.fill = GridBagConstraints.HORIZONTAL;
		c.weightx = 0;
		c.weighty = 0;
		c.insets = new Insets(2, 2, 2, 2);
		panel.add(portStatesLabel, c);

		c.gridx = 1;
		c.gridy = 0;
		c.weightx = 1;
		c.weighty = 0;
		// The wider right inset leaves space after each radio button.
		c.insets = new Insets(2, 2, 2, 7);
		panel.add(onlineButton, c);

		c.gridx = 2;
		panel.add(offlineButton, c);

		panel.setBorder(BorderFactory.createEtchedBorder());

		return panel;
	}

	/**
	 * Unlike resetDialog, this does not unregister handlers on the previous adapter, rebuild the
	 * ID panel or refresh the buttons.
	 */
	public void setPorts(Sanbox2 blade, Vector l) {
		this.blade = blade;
		portList = l;
		eventAdapter = new ChassisEventAdapter(this, blade);
	}

	/**
	 * loops through the ports list of this slot and sets the radiobuttons
	 * correctly depending on the state of the ports
	 */
	protected void updateRadioButtons() {
		// A null or empty list leaves every button as it was.
		if ((portList != null) && (portList.size() >= 1)) {
			updatePortStateButtons(portList);
			updatePortModeButtons(portList);
			properties.updateS43TLModeButtons(portList);
			updateRscnButtons(portList);
		}
	}

	/**
	 * Compares each port's RSCN-suppressed flag with the first port's. If all are true the enable
	 * button is selected; if all are false the disable button is selected; if they differ, neither
	 * is selected. Every element is cast to S43Port.
	 */
	public void updateRscnButtons(Vector p) {
		if (p != null && p.size() >= 1) {
			// at least one port is in the vector
			Object[] ports = p.toArray();
			boolean same = true;
			S43Port currentPort = null;
			boolean suppressed = ((S43Port)ports[0]).isRscnSuppressed();

			// The loop does not stop at the first mismatch, but once same becomes false no later
			// port can set it back to true.
			for (int i = 1; i < ports.length; i++) {
				currentPort = (S43Port)ports[i];
				if (suppressed != currentPort.isRscnSuppressed()) {
					same = false;
				}
			}
			
			if (same) {
				if (suppressed) {
					properties.rscnEnableButton
							.setSelected(true);
					properties.rscnDisableButton
							.setSelected(false);
				} else {
					properties.rscnEnableButton
							.setSelected(false);
					properties.rscnDisableButton
							.setSelected(true);
				}
			} else {
				// if selection rendered no common value
				properties.rscnButtonGroup
						.remove(properties.rscnEnableButton);
				properties.rscnButtonGroup
						.remove(properties.rscnDisableButton);
				// A ButtonGroup ignores setSelected(false) on its selected button. The buttons are
				// therefore taken out of the group, cleared and put back, which leaves the group
				// with nothing selected.
				properties.rscnEnableButton.setSelected(false);
				properties.rscnDisableButton
						.setSelected(false);
				properties.rscnButtonGroup
						.add(properties.rscnEnableButton);
				properties.rscnButtonGroup
						.add(properties.rscnDisableButton);
			}
		}
	}

	/**
	 * Selects online when every port reports oper/admin state 1 and offline when every port
	 * reports 2. Example: states 1, 1, 2 make same false and both buttons end up unselected. If
	 * the first port has no states object, nothing changes, and a shared value other than 1 or 2
	 * also leaves the buttons untouched.
	 */
	public void updatePortStateButtons(Vector p) {
		if (p != null && p.size() >= 1) {
			// at least one port is in the vector
			Object[] ports = p.toArray();
			boolean same = true;
			PortStates refState = null;
			PortStates currentState = null;
			FCPort currentPort = null;

			refState = ((FCPort) ports[0]).getPortStates();
			if (refState == null) {
				return;
			}

			for (int i = 1; i < ports.length; i++) {
				currentPort = (FCPort) ports[i];
				currentState = currentPort.getPortStates();
				// A later port with no states object counts as a mismatch.
				if (currentState == null
						|| refState.getOperAdminState() != currentState
								.getOperAdminState()) {
					same = false;
				}
			}

			if (same && refState != null) {
				switch (refState.getOperAdminState()) {
				case 1:
					onlineButton.setSelected(true);
					break;
				case 2:
					offlineButton.setSelected(true);
					break;
				}
			} else {
				// if selection rendered no common value
				stateButtonGroup.remove(onlineButton);
				stateButtonGroup.remove(offlineButton);
				onlineButton.setSelected(false);
				offlineButton.setSelected(false);
				stateButtonGroup.add(onlineButton);
				stateButtonGroup.add(offlineButton);
			}
		}
	}

	/**
	 * sets the radiobuttons on the port mode panel so that the mode of the
	 * porst in the portlist is correctly represented
	 */
	public void updatePortModeButtons(Vector p) {
		if (p != null && p.size() >= 1) {
			// at least one port is in the vector
			Object[] ports = p.toArray();
			// There are three outcomes. TL is selected when the first port has type 5 and every
			// other port also has type 5. G or GL is selected when all ports share one al-disabled
			// value and none has type 5 or lacks states. In every other case the group is cleared.
			boolean same = true;
			boolean tlPorts = false;
			FCPort refPort = null;
			FCPort currentPort = null;
			PortStates refState = null;

			refPort = (FCPort) ports[0];
			refState = refPort.getPortStates();

			// A missing states object on either port counts both as a mismatch and as tlPorts, so
			// the G/GL outcome is ruled out.
			for (int i = 1; i < ports.length; i++) {
				currentPort = (FCPort) ports[i];

				if ((refPort.getPortStates() == null)
						|| (currentPort.getPortStates() == null)) {
					same = false;
					tlPorts = true;
				} else {
					if (refPort.getPortStates().getAlDisabled() != currentPort
							.getPortStates().getAlDisabled()) {
						same = false;
					}
					if (currentPort.getPortStates().getPortType() == 5) {
						tlPorts = true;
					}
				}

			}
			if ((refState != null)
					&& (refState.getPortType() == 5)) {
				tlPorts = true;
			}

			// Second pass: checks that every port matches the first port's type 5, casting each
			// element to S43Port. With only one port the loop does not run, so the test below
			// depends on the first port's type alone.
			boolean allTLports = true;
			S43Port currentS43Port = null;
			S43Port refS43Port = (S43Port) refPort;

			for (int i = 1; i < ports.length; i++) {
				currentS43Port = (S43Port) ports[i];
				if (refS43Port.getPortStates() == null) {
					allTLports = false;
					break;
				} else {
					if (refS43Port.getPortStates().getPortType() == 5) {
						if (currentS43Port.getPortStates() == null
								|| refS43Port.getPortStates().getPortType() != currentS43Port
										.getPortStates().getPortType()) {
							allTLports = false;
						}
					} else {
						allTLports = false;
						break;
					}
				}

			}

			if ((allTLports) && (refS43Port.getPortStates() != null)
					&& (refS43Port.getPortStates().getPortType() == 5)) {
				properties.tlPortButton.setSelected(true);
			} else if (same && refPort.getPortStates() != null && !tlPorts) {
				// Example: two ports both with al-disabled 1 and type 2 select G, and both with 0
				// select GL; any other shared value selects nothing.
				switch (refPort.getPortStates().getAlDisabled()) {
				case 0:
					properties.glPortButton.setSelected(true);
					break;
				case 1:
					properties.gPortButton.setSelected(true);
					break;
				}
			} else {
				// the selection returned no common value
				properties.modeButtonGroup.remove(properties.gPortButton);
				properties.modeButtonGroup.remove(properties.glPortButton);
				properties.modeButtonGroup.remove(properties.tlPortButton);
				properties.gPortButton.setSelected(false);
				properties.glPortButton.setSelected(false);
				properties.tlPortButton.setSelected(false);
				properties.modeButtonGroup.add(properties.gPortButton);
				properties.modeButtonGroup.add(properties.glPortButton);
				properties.modeButtonGroup.add(properties.tlPortButton);
			}
		}
	}

	/**
	 * Closing from the window frame removes the handlers and hides the dialog. The event is not
	 * passed on to the superclass, so window listeners do not receive it.
	 */
	protected void processWindowEvent(WindowEvent e) {

		if (e.getID() == WindowEvent.WINDOW_CLOSING) {
			unregisterForEvents();
			setVisible(false);
		}
	}

	/**
	 * Removes each handler that apply can register, including the pair registered only for TL, so
	 * it can be called whichever path apply took.
	 */
	protected void unregisterForEvents() {
		eventAdapter.unregisterEventHandler(227);
		eventAdapter.unregisterEventHandler(231);
		eventAdapter.unregisterEventHandler(273);
		eventAdapter.unregisterEventHandler(267);
		eventAdapter.unregisterEventHandler(266);
		eventAdapter.unregisterEventHandler(307);
		eventAdapter.unregisterEventHandler(308);
		eventAdapter.unregisterEventHandler(301);
	}

	/**
	 * Event types handed to the wait-for-update dialog opened after the reply that clears
	 * waitingOnSaveActive; a new list is built on each call.
	 */
	protected Vector getEventList() {
		Vector list = new Vector();
		list.add(new Integer(300));
		list.add(new Integer(306));
		list.add(new Integer(303));
		list.add(new Integer(269));
		list.add(new Integer(230));

		return list;
	}

	/**
	 * Produces text such as "[Reason: <translated error>]", which is appended under the resource
	 * message in the error popups.
	 */
	public String getFailedString(ErrorType e) {
		StringBuffer buff = new StringBuffer();
		buff.append("[Reason: ").append(
				FabricTreeControl.translateErrorType(e)).append("]");
		return buff.toString();
	}

	/**
	 * Turns the selected buttons into request values, builds full per-port arrays from the blade,
	 * overwrites only the selected ports' entries, then sends the TL, RSCN, pending and active
	 * requests in that order. Both exits return 1; the waiting flags tell the caller whether
	 * replies are still expected.
	 */
	protected int applyPortProperties() {
		this.waitingOnPortStateChange = false;
		this.waitingOnPortModeChange = false;
		this.waitingOnSaveActive = false;
		this.waitingOnSavePending = false;
		this.waitingOnTLConfigChange = false;
		this.waitingOnTLMode = false;
		this.waitingOnRscn = false;

		// 0 means no button is chosen in that group, and later steps skip the related array
		// changes when the value is 0.
		int newPortMode = 0;
		int newPortState = 0;
		boolean tlAutoLearnMode = false;
		boolean rscnEnabled = false;

		// Set before the buttons are read, so a request goes out even when neither state button is
		// selected; in that case newPortState stays 0 and the admin states are sent as they were
		// read.
		this.waitingOnPortStateChange = true;
		if (onlineButton.isSelected()) {
			newPortState = 1;
		} else if (offlineButton.isSelected()) {
			newPortState = 2;
		}

		this.waitingOnPortModeChange = true;
		this.waitingOnTLConfigChange = true;
		// Mode codes used below: G gives 8, GL gives 9 and TL gives 5.
		if (properties.gPortButton.isSelected()) {
			newPortMode = 8;
		} else if (properties.glPortButton.isSelected()) {
			newPortMode = 9;
		} else if (properties.tlPortButton.isSelected()) {
			newPortMode = 5;
			// If neither TL sub-mode is selected, waitingOnTLMode stays false and each port's own
			// auto-learn setting is sent unchanged.
			if (properties.autoLearnButton.isSelected()) {
				this.waitingOnTLMode = true;
				tlAutoLearnMode = true;
			} else if (properties.autoBridgeButton.isSelected()) {
				this.waitingOnTLMode = true;
				tlAutoLearnMode = false;
			} else {
				this.waitingOnTLMode = false;
			}
		}

		this.waitingOnRscn = true;
		if (properties.rscnEnableButton.isSelected()) {
			rscnEnabled = true;
		} else if (properties.rscnDisableButton.isSelected()) {
			rscnEnabled = false;
		} else {
			// nothing selected
			this.waitingOnRscn = false;
		}

		if (waitingOnPortStateChange || waitingOnPortModeChange
				|| waitingOnRscn) {
			int portCount = blade.getPortCount();
			int mfsTimeout = blade.getMfsTimeout();

			/**
			 * Only the values of the ports in the port list are changed; all
			 * other ports keep the values currently set on the switch.
			 */
			int[] alDisabled = new int[portCount];
			int[] mfsModes = new int[portCount];
			int[] adminStates = new int[portCount];
			int[] portTypes = new int[portCount];
			byte[] donorModes = new byte[portCount];
			boolean[] rscn = new boolean[portCount];
			// Copies every port on the blade; ports without a states object keep port type 0. The
			// donor-mode and RSCN reads cast each port to S43Port.
			for (int i = 0; i < portCount; i++) {
				alDisabled[i] = blade.getPort(i).getAlDisabled();
				mfsModes[i] = blade.getPort(i).getMfsMode();
				adminStates[i] = blade.getPort(i).getAdminState();
				if (blade.getPort(i).getPortStates() != null) {
					portTypes[i] = blade.getPort(i).getPortStates().getPortType();
				}
				donorModes[i] = (byte) ((S43Port) blade.getPort(i))
						.getDonorMode();
				rscn[i] = ((S43Port) blade.getPort(i)).isRscnSuppressed();
			}

			// check to see if we're setting TL ports.
			if (newPortMode == 5) {
				// set the donor modes of the ports in port list to their
				// appropriate values.
				int ports = portList.size();
				for (int i = 0; i < ports; i++) {
					int portNum = ((FCPort) portList.elementAt(i))
							.getPortNumber();
					donorModes[portNum] = (byte) newPortMode;
					alDisabled[portNum] = 0;
					portTypes[portNum] = newPortMode;
					
				}
			} else {
				// set the alDisabled modes of the ports in the port list to
				// their
				// appropriate values. but only if we're actually changing their
				// al_disabled status
				this.waitingOnTLConfigChange = false;
				if (newPortMode != 0) {
					// When the mode is 8 or 9, the loop below overwrites the portTypes entries of
					// the listed ports after this call.
					properties.setPortTypes(portList, portTypes, newPortMode);
				}
				int ports = portList.size();
				for (int i = 0; i < ports; i++) {
					int portNum = ((FCPort) portList.elementAt(i))
							.getPortNumber();
					// Example: mode 8 on port 3 gives donor 1, type 1, alDisabled 1; mode 9 gives
					// donor 1, type 2, alDisabled 0; mode 0 changes nothing here.
					if (newPortMode!=0) {
						donorModes[portNum] = 1;
						portTypes[portNum] = 1;
					}
					if (newPortMode == 9) {
						alDisabled[portNum] = 0;
						portTypes[portNum] = 2;
					} else if (newPortMode == 8) {
						alDisabled[portNum] = 1;
						portTypes[portNum] = 1;
					}
				}
			}

			// set the port states, if they have been changed
			int ports = portList.size();
			// The RSCN entry of every listed port is written even when no RSCN button is selected;
			// in that case applyRscn is not called, so the array is not sent.
			for (int i = 0; i < ports; i++) {
				int portNum = ((FCPort) portList.elementAt(i)).getPortNumber();
				if (newPortState != 0) {
					adminStates[portNum] = newPortState;
				}
				rscn[portNum] = rscnEnabled;
			}

			// register for events
			eventAdapter.registerEventHandler(231, "receiveChassisEvent");
			eventAdapter.registerEventHandler(273, "receiveChassisEvent");
			eventAdapter.registerEventHandler(267, "receiveChassisEvent");
			eventAdapter.registerEventHandler(266, "receiveChassisEvent");
			this.waitingOnSaveActive = true;

			// The TL reply pair is registered only when a TL config will actually be sent.
			if (this.waitingOnTLConfigChange) {
				eventAdapter.registerEventHandler(307, "receiveChassisEvent");
				eventAdapter.registerEventHandler(308, "receiveChassisEvent");
			}

			eventAdapter.registerEventHandler(301, "receiveChassisEvent");

			// The same domain ID is passed to both the pending and the active configuration calls.
			int domainId = blade.getDomainId();

			this.waitingOnSavePending = true;

			// Sends one TL config per listed port, then a single save for the chassis.
			if (this.waitingOnTLConfigChange) {
				boolean autoLearn = false;
				if (newPortMode == 5) {
					autoLearn = tlAutoLearnMode;
				}
				int tlPorts = portList.size();
				for (int i = 0; i < tlPorts; i++) {
					int portNum = ((FCPort) portList.elementAt(i))
							.getPortNumber();
					if (this.waitingOnTLMode) {
						((Sanbox) blade).applyTLPortConfig(portNum, autoLearn);
					} else {
						// no tl mode selected, keep the saved mode of the port
						((Sanbox) blade)
								.applyTLPortConfig(
										portNum,
										((S43Port) portList.elementAt(i))
												.isAutoLearnEnabled());
					}
				}
				// save the tl port config of the chassis
				((Sanbox) blade).applyTLPortConfigSave();
			}
			if (this.waitingOnRscn) {
				((Sanbox) blade).applyRscn(rscn);
			}
			((Sanbox) this.blade).applySwitchConfig(domainId, blade
					.getDomainIdLock(), blade.getStageType(), blade
					.getAdminMode(), mfsTimeout, adminStates,
					mfsModes, alDisabled, portTypes, blade.getRtTimeout(),
					blade.getRaTimeout(), blade.getEdTimeout());
			((SanboxUtil) this.blade).applySavePendingSwitchConfig();

			((Sanbox) this.blade).applyActiveSwitchConfig(domainId, blade
					.getDomainIdLock(), blade.getStageType(), blade
					.getAdminMode(), mfsTimeout, adminStates,
					mfsModes, alDisabled, portTypes, blade.getRtTimeout(),
					blade.getRaTimeout(), blade.getEdTimeout());
			((Sanbox) this.blade).applySaveActiveSwitchConfig();
			// The requests have been issued; replies are handled asynchronously through
			// receiveChassisEvent.
			return 1;
		}
		return 1;
	}

	/**
	 * Its name matches the string passed to registerEventHandler in apply. invokeLater moves each
	 * reply onto the Swing event thread, so flag changes and UI updates happen there.
	 */
	public void receiveChassisEvent(ChassisEvent evt) {
		SwingUtilities.invokeLater(new ApplyResponseHandler(this, evt));
	}

	class ApplyButtonListener implements ActionListener {
		PortPropertiesDialogSanbox theDialog = null;

		public ApplyButtonListener(PortPropertiesDialogSanbox dialog) {
			this.theDialog = dialog;
		}

		// this method executes when the apply button is pressed
		public void actionPerformed(ActionEvent evt) {
			// Replies are queued with invokeLater on this same event thread, so none can clear a
			// flag before this check runs. While any of these flags is set, the buttons stay
			// disabled until the reply handler enables them.
			int rc = theDialog.applyPortProperties();
			if (rc == 1) {
				/**
				 * if saving completed by the time the apply code returns, we
				 * may not get an event otherwise we're waiting for the change
				 * on the chassis to complete before continuing.
				 */
				if (waitingOnPortStateChange || waitingOnPortModeChange
						|| waitingOnSavePending) {
					properties.disableButtons();
					return;
				} else {
					properties.enableButtons();
					unregisterForEvents();
					theDialog.setVisible(false);
				}
			}
		}
	}

	/**
	 * This class is a listener for the cancel button on the port properties
	 * dialog. If this button is clicked it closes the dialog.
	 * 
	 */
	class CancelButtonListener implements ActionListener {
		PortPropertiesDialogSanbox theDialog = null;

		public CancelButtonListener(PortPropertiesDialogSanbox dialog) {
			this.theDialog = dialog;
		}

		// this method executes when the cancel button is pressed
		public void actionPerformed(ActionEvent evt) {
			// Handlers are removed first, so replies that arrive after closing are not handled by
			// this dialog.
			unregisterForEvents();
			properties.enableButtons();
			theDialog.setVisible(false);
		}
	}

	class TLModeButtonListener implements ChangeListener {
		PortPropertiesDialogSanbox theDialog = null;

		public TLModeButtonListener(PortPropertiesDialogSanbox dialog) {
			this.theDialog = dialog;
		}

		/**
		 * A ChangeListener also fires on rollover and press, so the selected state is read each
		 * time instead of being inferred from the event.
		 */
		public void stateChanged(ChangeEvent e) {
			if (e.getSource() == properties.tlPortButton) {
				if (properties.tlPortButton.isSelected()) {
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

	/**
	 * This class is an inner class that is used when processing replies from
	 * the chassis after a request has been made to change the port properties.
	 * 
	 * 
	 */
	class ApplyResponseHandler implements Runnable {
		ChassisEvent evt = null;
		PortPropertiesDialogSanbox dialog = null;

		public ApplyResponseHandler(PortPropertiesDialogSanbox dialog,
				ChassisEvent evt) {
			this.dialog = dialog;
			this.evt = evt;
		}

		/**
		 * Each reply clears its own flag and, on failure, shows an error popup with the translated
		 * reason. It closes the dialog only when the other flags tested in its case are all clear.
		 */
		public void run() {
			switch (evt.getEventType()) {
			case 273:
				waitingOnPortModeChange = false;
				if (!evt.isSuccessful()) {
					PopupDialog
							.showDialog(
									dialog,
									3,
									FabricTreeControl
											.getResource("PortPropertiesDialog.portModeError")
											+ "\n"
											+ getFailedString(evt
													.getErrorType()));
				}
				if (!waitingOnSaveActive && !waitingOnPortStateChange
						&& !waitingOnSavePending && !waitingOnTLConfigChange
						&& !waitingOnRscn) {
					properties.enableButtons();
					unregisterForEvents();
					dialog.setVisible(false);
				}
				break;
			// Both TL replies are handled the same way and clear the single TL flag.
			case 307:
			case 308:
				waitingOnTLConfigChange = false;
				if (!evt.isSuccessful()) {
					PopupDialog
							.showDialog(
									dialog,
									3,
									FabricTreeControl
											.getResource("PortPropertiesDialog.tlConfigError")
											+ "\n"
											+ getFailedString(evt
													.getErrorType()));
				}
				if (!waitingOnSaveActive && !waitingOnPortModeChange
						&& !waitingOnSavePending && !waitingOnPortStateChange
						&& !waitingOnRscn) {
					properties.enableButtons();
					unregisterForEvents();
					dialog.setVisible(false);
				}
				break;
			case 231:
				waitingOnPortStateChange = false;
				if (!evt.isSuccessful()) {
					PopupDialog
							.showDialog(
									dialog,
									3,
									FabricTreeControl
											.getResource("PortPropertiesDialog.switchConfigError")
											+ "\n"
											+ getFailedString(evt
													.getErrorType()));
				}
				if (!waitingOnSaveActive && !waitingOnPortModeChange
						&& !waitingOnSavePending && !waitingOnTLConfigChange
						&& !waitingOnRscn) {
					properties.enableButtons();
					unregisterForEvents();
					dialog.setVisible(false);
				}
				break;
			case 301:
				waitingOnRscn = false;
				if (!evt.isSuccessful()) {
					PopupDialog
							.showDialog(
									dialog,
									3,
									FabricTreeControl
											.getResource("PortPropertiesDialog.rscnFailed")
											+ "\n"
											+ getFailedString(evt
													.getErrorType()));
				}
				if (!waitingOnSaveActive && !waitingOnPortModeChange
						&& !waitingOnSavePending && !waitingOnPortStateChange
						&& !waitingOnTLConfigChange) {
					properties.enableButtons();
					unregisterForEvents();
					dialog.setVisible(false);
				}
				break;
			// Closes straight away whatever the other flags are, removes the handlers, and opens
			// the shared wait dialog for the getEventList events.
			case 267:
				waitingOnSaveActive = false;
				properties.enableButtons();
				unregisterForEvents();
				dialog.setVisible(false);
				WaitForUpdateDialog dlg = WaitForUpdateDialog.getInstance(
						frame, blade, getEventList(), FabricTreeControl
								.getResource("PortPropertiesDialog.updating"));
				/**
				 * the wait for update dialog listens for the remaining events
				 * once this dialog has closed itself.
				 */
				dlg.setVisible(true);
				break;
			// Closes the dialog only when the reply that clears waitingOnSaveActive has already
			// arrived.
			case 266:
				waitingOnSavePending = false;
				if (!waitingOnSaveActive) {
					properties.enableButtons();
					unregisterForEvents();
					dialog.setVisible(false);
				}
				break;
			default:
				break;
			}
		}
	}

}
