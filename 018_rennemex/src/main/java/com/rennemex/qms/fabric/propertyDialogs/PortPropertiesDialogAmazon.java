/*
 * Swing dialog that shows and edits the state, mode, speed, RSCN and device scan settings of a
 * list of FCPort objects on one Sanbox2, then pushes the changes to the switch as a chain of
 * asynchronous chassis requests. Apply queues ApplyLater on the event thread, and
 * applyPortProperties reads the radio buttons, may ask for confirmation, registers event handlers,
 * then calls requestAdmin, editConfig, the per-port apply calls, saveConfig and
 * activateConfigAndReleaseAdmin in that order. Responses come back through receiveChassisEvent,
 * which passes each one to ApplyResponseHandler on the event thread; that handler clears the
 * matching waitingOn flag, reports a failure, and hides the dialog on a failure or on the release
 * responses. resetDialog rebinds the same dialog to another blade and port list.
 */
package com.rennemex.qms.fabric.propertyDialogs;

import com.rennemex.device.fcfabric.Chassis;
import com.rennemex.device.fcfabric.FCPort;
import com.rennemex.device.fcfabric.Fabric;
import com.rennemex.device.fcfabric.FabricLink;
import com.rennemex.device.fcfabric.FabricList;
import com.rennemex.device.fcfabric.PortStates;
import com.rennemex.device.fcfabric.Sanbox2;
import com.rennemex.device.fcfabric.event.ChassisEvent;
import com.rennemex.device.fcfabric.event.ChassisEventAdapter;
import com.rennemex.device.fcfabric.event.ErrorType;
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
 * Dialog that edits the settings of one or more ports on a Sanbox2. Apply sends a sequence
 * of chassis requests, and the waitingOn flags record which responses are still due.
 */
public class PortPropertiesDialogAmazon extends QDialog {

    // Helpers
    protected Sanbox2 blade = null;
    /**
     * Built with this dialog and the blade; handlers registered on it name receiveChassisEvent as
     * the method to call. A new adapter replaces it in resetDialog.
     */
    protected ChassisEventAdapter eventAdapter = null;
    /**
     * Holds FCPort entries, which every loop casts to FCPort; the first entry alone decides which
     * speed and mode controls are shown.
     */
    protected Vector portList = null;
    protected JFrame frame = null;

    // Panels
    protected JPanel propertyPanel = null;
    protected JPanel buttonPanel = null;
    protected JPanel idPanel = null;
    protected JPanel portStatePanel = null;
    protected JPanel portSpeedPanel = null;
    protected JPanel portModePanel = null;
    protected JPanel tlModePanel = null;
    protected JPanel rscnPanel = null;
    protected JPanel deviceScanPanel = null;

    // setup for waiting for responses to apply
    protected boolean waitingOnPortStateChange = false;
    protected boolean waitingOnPortSpeedChange = false;
    protected boolean waitingOnPortModeChange = false;
    protected boolean waitingOnRequestAdmin = false;
    protected boolean waitingOnReleaseAdmin = false;
    protected boolean waitingOnTLMode = false;
    protected boolean waitingOnRscn = false;
    protected boolean waitingOnDeviceScan = false;

    /**
     * Owns the state, mode, speed, TL mode and RSCN radio buttons plus the Apply/Cancel panel; the
     * device scan buttons are fields of this dialog instead.
     */
    protected PortProperties properties = new PortProperties();

	// Constructor
	public PortPropertiesDialogAmazon(JFrame frame, boolean modal, 
							  Sanbox2 blade, Vector portList) {
		
		super(frame, modal);
		setTitle(FabricTreeControl.getResource("PortPropertiesDialog.title")
				+ " - "
				+ VendorProperties.getFrameTitle());
		this.blade = blade;
		this.frame = frame;
		this.portList = portList;
		this.eventAdapter = new ChassisEventAdapter(this, this.blade);
		
    	// setup the layout manager and create the panels
		propertyPanel = createPropertyPanel();
		// Must run after createPropertyPanel, because portSpeedPanel and the mode buttons are null
		// until then; both update methods read portList.get(0), so an empty list throws here.
		updatePortSpeedPanel();
		updatePortModesPanel();
		// Apply queues ApplyLater and Cancel unregisters handlers and hides the dialog; both
		// listeners are inner classes that reach this dialog's fields.
		buttonPanel = properties.createButtonPanel(new ApplyButtonListener(this), new CancelButtonListener(this));
        buttonPanel.add(helpContextButton, null);
        setContextHelpFile(QHelpUtilities.getResource("QDialog.portPropertiesDialogHelp"));
		
		getContentPane().setLayout(new GridBagLayout());
		
		GridBagConstraints gbc = new GridBagConstraints();

		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.gridwidth = 1;
		// The property panel spans rows 0 to 6 so the button panel placed at gridy 7 sits under
		// it.
		gbc.gridheight = 7;
		gbc.weightx = 2;
		gbc.weighty = 1;
		gbc.anchor = GridBagConstraints.WEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = new Insets(2,2,2,2);

		getContentPane().setLayout(new GridBagLayout());
		getContentPane().add(propertyPanel, gbc);

		gbc.gridy = 7;
		gbc.gridwidth = 1;
		gbc.gridheight = 1;
		gbc.fill = GridBagConstraints.NONE;
		gbc.anchor = GridBagConstraints.CENTER;
		getContentPane().add(buttonPanel, gbc);
		
		// Pressing Enter anywhere in the dialog triggers Apply.
		getRootPane().setDefaultButton(properties.applyButton);
		
		pack();
		validate();
		
		// Centres the packed dialog: on a 1920-pixel-wide screen a 600-pixel dialog gets x = (1920
		// - 600) / 2 = 660.
		Dimension screenDimension = Toolkit.getDefaultToolkit().getScreenSize();
        setLocation(((int)screenDimension.getWidth() - getWidth()) / 2,
        		    ((int)screenDimension.getHeight() - getHeight()) / 2);

        // Radio selections are set last, once every button exists, from the current values of the
        // ports.
        updateRadioButtons();
	}
    
	/**
	 * Reuses the dialog for another selection: old handlers are removed through the old adapter
	 * before it is replaced, since afterwards they could no longer be reached. Only the id panel
	 * is rebuilt; the other panels are kept and just refreshed, and setEnabled(true) restores
	 * buttons that an earlier apply may have left disabled.
	 */
	public void resetDialog(Sanbox2 blade, Vector portList) {
		unregisterForEvents();
        setEnabled(true);
		this.blade = blade;
        this.portList = portList;
		this.eventAdapter = new ChassisEventAdapter(this, this.blade);
		properties.resetIdPanel(this.blade, this.portList);
		updatePortSpeedPanel();
		updatePortModesPanel();
		updateRadioButtons();
		pack();
		validate();
	}
	
    
    
	/**
	 * Stacks the id, state, speed, mode, RSCN and device scan panels in one column, one per row,
	 * by bumping gridy after each add.
	 */
	protected JPanel createPropertyPanel() {
		JPanel panel = new JPanel();
		
		// Instantiate each of the subsections
		panel.setLayout(new GridBagLayout());
		this.idPanel = properties.createIdPanel(this.blade, this.portList);
		this.portStatePanel = properties.createPortStatesPanel();
		this.portSpeedPanel = properties.createPortSpeedPanel();
		this.portModePanel = properties.createPortModesPanel(this.blade.getChassisType());
		this.tlModePanel = properties.createTLModePanel();
        this.rscnPanel = properties.createRscnPanel();
        this.deviceScanPanel = createDeviceScanPanel();
		// layout the components
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.gridwidth = 1;
		gbc.gridheight = 1;
		gbc.anchor = GridBagConstraints.CENTER;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.weightx = 2;
		gbc.weighty = 1;
		gbc.insets = new Insets(2,2,2,2);
        
		panel.add(this.idPanel, gbc);
		gbc.gridy++;
	
		panel.add(this.portStatePanel, gbc);
		gbc.gridy++;

		panel.add(this.portSpeedPanel, gbc);
		gbc.gridy++;
		
		panel.add(this.portModePanel, gbc);
		gbc.gridy++;
		
		panel.add(this.rscnPanel, gbc);
        gbc.gridy++;
        
        panel.add(this.deviceScanPanel, gbc);
        
		return panel;	
	}
    
    
    /**
     * Field initializers run before the constructor body, so these controls already exist when
     * createPropertyPanel calls createDeviceScanPanel.
     */
    protected JLabel enableDeviceScanLabel = new JLabel(FabricTreeControl.getResource("PortPropertiesDialog.deviceScan"));
    JRadioButton deviceScanEnableButton = new JRadioButton(FabricTreeControl.getResource("PortPropertiesDialog.deviceScanEnableButton"));
    JRadioButton deviceScanDisableButton = new JRadioButton(FabricTreeControl.getResource("PortPropertiesDialog.deviceScanDisableButton"));
    ButtonGroup deviceScanButtonGroup = new ButtonGroup();

    /**
     * Lays out the label in column 0 with no extra width and the two buttons to its right, which
     * take the spare width. The buttons start unselected, and with neither selected apply sends no
     * device scan change.
     */
    public JPanel createDeviceScanPanel() {
        JPanel panel = new JPanel();
        panel.setLayout(new GridBagLayout());
        deviceScanButtonGroup.add(deviceScanEnableButton);
        deviceScanButtonGroup.add(deviceScanDisableButton);

        GridBagConstraints gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.gridwidth = 1;
        gbc.gridheight = 1;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.weightx = 0;
        gbc.weighty = 0;
        gbc.insets = new Insets(2, 2, 2, 40);
        panel.add(enableDeviceScanLabel, gbc);

        gbc.gridx = 1;
        gbc.gridy = 0;
        gbc.weightx = 1;
        gbc.weighty = 0;
        gbc.insets = new Insets(2, 20, 2, 10);
        panel.add(deviceScanEnableButton, gbc);

        gbc.gridx = 2;
        gbc.insets = new Insets(2, 10, 2, 10);
        panel.add(deviceScanDisableButton, gbc);

        panel.setBorder(BorderFactory.createEtchedBorder());

        return panel;
    }

    protected void updatePortSpeedPanel() {
    	
        // Only the first port is checked: port 15 shows the speed panel, port 16 hides it,
        // whatever the other ports are.
        if(((FCPort)this.portList.get(0)).getPortNumber() < 16) {
            this.portSpeedPanel.setVisible(true);
            this.portSpeedPanel.setEnabled(true);
        } else {
        	this.portSpeedPanel.setVisible(false);
        	this.portSpeedPanel.setEnabled(false);
        }
    }
	
	protected void updatePortModesPanel() {
        // Uses the same first-port test as the speed panel; below 16 the FL, GL and donor buttons
        // are shown, otherwise hidden and disabled, leaving the F and G buttons.
        if(((FCPort)this.portList.get(0)).getPortNumber() < 16) {
            this.properties.flPortButton.setVisible(true);
            this.properties.flPortButton.setEnabled(true);
            this.properties.glPortButton.setVisible(true);
            this.properties.glPortButton.setEnabled(true);
            this.properties.donorPortButton.setVisible(true);
            this.properties.donorPortButton.setEnabled(true);
        } else {
            this.properties.flPortButton.setVisible(false);
            this.properties.flPortButton.setEnabled(false);
            this.properties.glPortButton.setVisible(false);
            this.properties.glPortButton.setEnabled(false);
            this.properties.donorPortButton.setVisible(false);
            this.properties.donorPortButton.setEnabled(false);
        }
    }

	protected void updateRadioButtons() {
		
		// Null or empty list leaves every button as it is.
		if(this.portList == null || this.portList.size() < 1) {
			return;
		}
		
        properties.updatePortStateButtons(this.portList);
        properties.updatePortModeButtons(this.portList);
        properties.updatePortSpeedButtons(this.portList);
        properties.updateTLModeButtons(this.portList);
        properties.updateRscnButtons(this.portList);
        updateDeviceScanButtons(this.portList);
	}
	
    /*
     * Update the buttons with the value stored in the FCPort object. 
     * @param portList The list of ports whose radio buttons should be set.
     */
    public void updateDeviceScanButtons(Vector portList) {
    	
        if(portList == null || (portList.size() < 1))
               return;

        // The first port is the reference value, so the loop starts at 1. Every entry must be an
        // FCPort or the casts throw.
        Object[] ports = portList.toArray();
        boolean allEqual = true;
        // The first port is the reference value, so the loop starts at 1. Every entry must be an
        // FCPort or the casts throw.
        boolean deviceScanState = ((FCPort)ports[0]).getDeviceScanEnable();

        for(int i=1 ; i < ports.length ; i++) {
            if(deviceScanState != ((FCPort)ports[i]).getDeviceScanEnable())
                   allEqual = false;
        }
    	
        // Selects a button only when every port agrees: for three ports with true, true, false,
        // allEqual ends false and both buttons are cleared.
        if(allEqual) {
            if(deviceScanState == true) {
                deviceScanEnableButton.setSelected(true);
                deviceScanDisableButton.setSelected(false);
            } else {
                deviceScanEnableButton.setSelected(false);
                deviceScanDisableButton.setSelected(true);
            }
        } else {
    	// reset the radio button selection
    	deviceScanButtonGroup.remove(deviceScanEnableButton);
    	deviceScanButtonGroup.remove(deviceScanDisableButton);
    		
    	// With both buttons out of the group, setSelected(false) takes effect; while grouped,
    	// ButtonGroup ignores a deselect, so a mixed state could not be shown. Putting them back
    	// keeps later clicks exclusive.
    	deviceScanEnableButton.setSelected(false);
    	deviceScanDisableButton.setSelected(false);
    	
    	deviceScanButtonGroup.add(deviceScanEnableButton);
    	deviceScanButtonGroup.add(deviceScanDisableButton);
        }
    }

	/**
	 * Forwards the enabled state to the mode, state, speed and TL mode button sets held in
	 * properties, besides the dialog itself.
	 */
	public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        this.properties.setPortModeButtonsEnabled(enabled);
        this.properties.setPortStateButtonsEnabled(enabled);
        this.properties.setPortSpeedButtonsEnabled(enabled);
        this.properties.setTLModeButtonsEnabled(enabled);
    }

    /*
     * Return a subset of the ChassisEvent events. 
     */
    protected Vector getEventList() {
    	// Event type numbers handed to WaitForUpdateDialog after a successful response 264; a new
    	// Vector is built on each call.
    	Vector eventList = new Vector();
    	eventList.add(new Integer(354));
        eventList.add(new Integer(297));
        eventList.add(new Integer(225));
        eventList.add(new Integer(269));
        return eventList;
    }
    
	/*
	 * Register for Chassis events 
	 */
	protected void registerForEvents() {
		// unregisterForEvents removes these handlers and also the port state handlers, which are
		// added separately in applyPortProperties.
		this.eventAdapter.registerEventHandler(355, "receiveChassisEvent");
        this.eventAdapter.registerEventHandler(298, "receiveChassisEvent");
		this.eventAdapter.registerEventHandler(258, "receiveChassisEvent");
        this.eventAdapter.registerEventHandler(256, "receiveChassisEvent");
		this.eventAdapter.registerEventHandler(227, "receiveChassisEvent");
		this.eventAdapter.registerEventHandler(376, "receiveChassisEvent");
		this.eventAdapter.registerEventHandler(238, "receiveChassisEvent");
		this.eventAdapter.registerEventHandler(239, "receiveChassisEvent");
		this.eventAdapter.registerEventHandler(237, "receiveChassisEvent");
		this.eventAdapter.registerEventHandler(235, "receiveChassisEvent");
		this.eventAdapter.registerEventHandler(236, "receiveChassisEvent");
		this.eventAdapter.registerEventHandler(264, "receiveChassisEvent");
	}
	
	/*
	 * This is where we get all of our Chassis events.
	 */
    public void receiveChassisEvent(ChassisEvent evt) {
    	
    	// A failed response removes every handler at once, so later responses of the same apply
    	// are not delivered; the failed event itself is still passed on below.
    	if(!evt.isSuccessful())
    		unregisterForEvents();

		// Handling is moved to the Swing event thread, so flags and popups are only touched there,
		// in the order events were received.
		SwingUtilities.invokeLater(new ApplyResponseHandler(this, evt));
    }
    
	
    /**
     * Closing is honoured only while Cancel is enabled, which lets the window stay open while an
     * apply waits. Other window events, and closing while Cancel is disabled, are dropped here
     * without reaching the superclass.
     */
    protected void processWindowEvent(WindowEvent e) {

        if ( (e.getID() == WindowEvent.WINDOW_CLOSING)&&this.properties.cancelButton.isEnabled()) {
			unregisterForEvents();
			this.setVisible(false);
			return;
		}
    }
    
    /*
     * Unregister all of the Chassis events.
     */
    protected void unregisterForEvents() {
        // Besides the handlers from registerForEvents, removes 273 and 317, which
        // applyPortProperties registers for state and mode changes.
        this.eventAdapter.unregisterEventHandler(355);
		this.eventAdapter.unregisterEventHandler(258);
        this.eventAdapter.unregisterEventHandler(298);
        this.eventAdapter.unregisterEventHandler(256);
		this.eventAdapter.unregisterEventHandler(227);
		this.eventAdapter.unregisterEventHandler(376);
		this.eventAdapter.unregisterEventHandler(238);
		this.eventAdapter.unregisterEventHandler(239);
		this.eventAdapter.unregisterEventHandler(237);
		this.eventAdapter.unregisterEventHandler(235);
		this.eventAdapter.unregisterEventHandler(236);
		this.eventAdapter.unregisterEventHandler(264);
		this.eventAdapter.unregisterEventHandler(273);
		this.eventAdapter.unregisterEventHandler(317);
	}

    /*
     * Translate an ErrorType object into a string. 
     * @param error The ErrorType object
     * @return A String describing the ErrorType
     */
    public String getFailedString(ErrorType error) {
    	// Wraps the translated error, giving a string of the form "[Reason: text]" for the error
    	// popups.
    	return "[Reason: " + FabricTreeControl.translateErrorType(error) + "]";
    }
    
    /*
     * Take the values of the radio buttons and apply them to the ports whose
     * id's we are holding.
     */
	protected int applyPortProperties() {
		
		// Clears every flag so values from an earlier apply cannot make ApplyLater wait or the
		// response handler act on a stale step.
		this.waitingOnPortStateChange = false;
		this.waitingOnPortModeChange = false;
		this.waitingOnPortSpeedChange = false;
		this.waitingOnRequestAdmin = false;
		this.waitingOnReleaseAdmin = false;
		this.waitingOnTLMode = false;
        this.waitingOnRscn = false;
        this.waitingOnDeviceScan = false;

		// Zero in portState or portMode means no change requested; the apply loops skip a zero.
		int portMode = 0;
		int portState = 0; 
		int speed = -1;
		int tlMode = 0;
        int rscn = 0;
        boolean deviceScan = true;
		
		// Populate the variables to describe the settings of the 
		// radio buttons
		this.waitingOnPortStateChange = false;

        // State codes sent to the switch: online 1, offline 2, test 3, down 4; with no button
        // selected portState stays 0 and no state change is requested.
        if(this.properties.onlineButton.isSelected()) {
			this.waitingOnPortStateChange = true;
			portState = 1;
		} else if (this.properties.offlineButton.isSelected()) {
			this.waitingOnPortStateChange = true;
			portState = 2;
        } else if (this.properties.testButton.isSelected()) {
			this.waitingOnPortStateChange = true;
			portState = 3;
        } else if (this.properties.downButton.isSelected()) {
			this.waitingOnPortStateChange = true;
			portState = 4;
		}
        
		this.waitingOnPortModeChange = false;
        
        // Mode codes: F 1, FL 2, G 8, GL 9, donor 6; the first selected button in this order wins.
        if(this.properties.fPortButton.isSelected()) {
			this.waitingOnPortModeChange = true;
			portMode = 1;
        } else if (this.properties.flPortButton.isSelected()) {
			this.waitingOnPortModeChange = true;
			portMode = 2;
		} else if (this.properties.gPortButton.isSelected()) {
			this.waitingOnPortModeChange = true;
			portMode = 8;
        } else if (this.properties.glPortButton.isSelected()) {
			this.waitingOnPortModeChange = true;
			portMode = 9;
		} else if (this.properties.donorPortButton.isSelected()) {
			this.waitingOnPortModeChange = true;
			portMode = 6;
		} 

        // The flag is set first and cleared only when neither RSCN button is selected, as after a
        // mixed selection in updateRscnButtons.
        this.waitingOnRscn = true;
        if(this.properties.rscnEnableButton.isSelected()) {
            rscn = 1;
        } else if(this.properties.rscnDisableButton.isSelected()) {
            rscn = 0;
        } else {
            this.waitingOnRscn = false;
        }

        // Same pattern as RSCN: neither device scan button selected, as after a mixed set of
        // ports, means no device scan change.
        this.waitingOnDeviceScan = true;
        if(deviceScanEnableButton.isSelected()) {
            deviceScan = true;
        } else if(deviceScanDisableButton.isSelected()) {
            deviceScan = false;
        } else {
            this.waitingOnDeviceScan = false;
        }


		// A confirm dialog has to be displayed if the ports have links
		// and they are not currently offline. It is shown before the admin request,
		// so declining leaves nothing started on the switch.
		if(this.waitingOnPortStateChange) {
			// Confirmation is needed only for a port that has a fabric link, currently has admin
			// state 1, and is being set to something other than 1; a linked port going from 1 to
			// offline (2) triggers it.
			Fabric fabric = FabricList.getFabric(this.blade);
			int size = this.portList.size();
			boolean showConfirmOffline = false;
			
			for(int i=0 ; i<size ; i++) {
				FCPort port = (FCPort)this.portList.elementAt(i);
				FabricLink link = fabric.getLinkByEnd(this.blade, port);
				if(link != null) {
					if(port.getAdminState() == 1 && portState != 1)
						showConfirmOffline = true;
				}
			}

			if(showConfirmOffline) {
                boolean response = PopupDialog.showDialog(this, 1, FabricTreeControl.getResource("PortPropertiesDialog.applyOfflineWarning"));
				
				// Declining returns -1 before any handler is registered or request sent, and
				// ApplyLater then leaves the dialog open and unchanged.
				if(!response)
					return -1;
			}
		}

		// This section is for blades or switches - a confirm dialog has to be
		// displayed if the port speed would result in some links not being
		// available in the new configuration.
		if(this.waitingOnPortSpeedChange) {
			// For each port the link is looked up and the peer switch and port number at its far
			// end are found; a peer Sanbox2 port at admin speed 2 while speed is 1, or at 1 while
			// speed is 2, adds the link text to incompLinks and asks for confirmation.
			int size = this.portList.size();
			Sanbox2 si = this.blade;
			Fabric fabric = FabricList.getFabric(si);
			
			
			FabricLink link;
			Chassis peer = null;
			int portNumber = 0;
			boolean showConfirmSpeed = false;
			String incompLinks = "";
			
			for(int i=0 ; i<size ; i++) {
				FCPort port = (FCPort)this.portList.elementAt(i);
				// get the peer info for the port
				link = fabric.getLinkByEnd(this.blade, port);
				if(link != null) {
					// A link can list this port as either end, so the end matching this blade and
					// port number decides which side is the peer.
					if(link.getSwitch1().equals(this.blade) && link.getPortNumber1() == port.getPortNumber()) {
						portNumber = link.getPortNumber2();
						peer = link.getSwitch2();
					} else if(link.getSwitch2().equals(blade) && link.getPortNumber2() == port.getPortNumber()) {
						portNumber = link.getPortNumber1();
						peer = link.getSwitch1();
					}
				}
				// get the port for the peer
				if(peer instanceof Sanbox2) {
						FCPort peerPort = ((Sanbox2)peer).getPort(portNumber);
						if(peerPort.getAdminPortSpeed() != speed) {
							if(peerPort.getAdminPortSpeed() == 2 && speed == 1) {
								showConfirmSpeed = true;
								incompLinks += link.toString() + "\n ";
							} else if(peerPort.getAdminPortSpeed() == 1 && speed == 2) {
								showConfirmSpeed = true;
								incompLinks += link.toString() + "\n ";
							}
						}
				} else if(peer instanceof Sanbox2) {
					if(speed == 2)
						showConfirmSpeed = true;
				}
				// Reset so the next port without a link does not reuse the previous peer.
				peer = null;
				portNumber = 0;
			}
			
			if(showConfirmSpeed) {

				boolean response = PopupDialog.showDialog(this, 1, 
                        FabricTreeControl.getResource("PortPropertiesDialog.applyIncompatPortSpeedWarning") + FabricTreeControl.getResource("PortPropertiesDialog.unreachableIncompatPortSpeedWarning"));

				if(!response)
					return -1;
			
			}
		}

		// if we have to change anything we need to perform the switch update process
		// first.
		if(this.waitingOnPortStateChange 
                || this.waitingOnPortModeChange 
                || this.waitingOnPortSpeedChange 
                || this.waitingOnTLMode 
                || this.waitingOnRscn
                || this.waitingOnDeviceScan) {
			// Register for chassis events
			registerForEvents();
			// request admin
			this.waitingOnRequestAdmin = true;
			// Handlers are in place before the first request goes out. The admin request and
			// config edit precede all per-port changes; their responses are 238 and 237, and a
			// failure in either closes the dialog.
			this.blade.requestAdmin();
			// perform config editing
			blade.editConfig();
		}
		
		// Loop through the ports and apply the parameters for each port
		if(this.waitingOnPortStateChange || this.waitingOnPortModeChange) {

			// Handlers for 273 and 317 are added only when state or mode changes;
			// ApplyResponseHandler maps 317 to the state flag and 273 to the mode flag.
			this.eventAdapter.registerEventHandler(273, "receiveChassisEvent");
            this.eventAdapter.registerEventHandler(317, "receiveChassisEvent");

			int size = this.portList.size();
			for(int i=0 ; i<size ; i++) {
				FCPort port = (FCPort)this.portList.elementAt(i);
                PortStates ps = port.getPortStates();

				// A port with no PortStates, or already at the target state or type, gets no
				// request; the flag stays set all the same, and the dialog then closes on the
				// release response.
				if(portState != 0) {
                    if(ps != null && ps.getOperAdminState() != portState)
                        this.blade.applyPortState(port.getPortNumber(), portState);
				}

				if(portMode != 0) {
                    if(ps != null && ps.getConfigPortType() != portMode)
                        this.blade.applyPortMode(port.getPortNumber(), portMode);
				}
			}
		}
		
		if(this.waitingOnPortSpeedChange) {
			int size = this.portList.size();
			Sanbox2 si = this.blade;
			for(int i=0 ; i<size ; i++) {
				// Sends the same speed value to every port in the list, changed or not.
				si.applyPortSpeed(((FCPort)this.portList.elementAt(i)).getPortNumber(), speed);
			}
		}

        if(this.waitingOnRscn) {
            int size = this.portList.size();
            for(int i=0 ; i < size ; i++) {
                FCPort port = (FCPort)this.portList.elementAt(i);
                // Maps the selection to the request value: disable (rscn 0) sends 1 and enable
                // (rscn 1) sends 2.
                this.blade.applyRscn(port.getPortNumber(), rscn == 0 ? 1 : 2);
            }
        }

        if(this.waitingOnDeviceScan) {
            int size = this.portList.size();
            for(int i=0 ; i < size ; i++) {
                FCPort port = (FCPort)this.portList.elementAt(i);
                // Only ports whose current device scan setting differs from the selection get a
                // request.
                if(port.getDeviceScanEnable() != deviceScan) {
                    this.blade.applyDeviceScan(port.getPortNumber(), deviceScan);
                }
            }
        }

		// Apply config changes, activate the config and release the
		// admin state (if required)
		if(this.waitingOnPortStateChange 
                || this.waitingOnPortModeChange 
                || this.waitingOnPortSpeedChange 
                || this.waitingOnTLMode
                || this.waitingOnRscn
                || this.waitingOnDeviceScan) {
			// save the switch config
			this.waitingOnReleaseAdmin = true;
			// Save and then activate-and-release close the sequence; a failed save (235) or
			// activate (236) closes the dialog, and the release response (239 or 264) closes it in
			// every case.
			this.blade.saveConfig();
			// activate the switch config
			this.blade.activateConfigAndReleaseAdmin();
		}
		
		// Returns 1 even when nothing was selected; every flag is then false and ApplyLater closes
		// the dialog at once.
		return 1;
	}
	
    /*
     * Listener for the "Apply" button. 
     */
	class ApplyButtonListener implements ActionListener {

	    PortPropertiesDialogAmazon theDialog = null;

		
		public ApplyButtonListener(PortPropertiesDialogAmazon theDialog) {
			this.theDialog = theDialog;
		}
		
		public void actionPerformed(ActionEvent e) {
            // Apply runs as a later task on the event queue, not inside the click handler, and
            // ApplyLater decides what happens next.
            SwingUtilities.invokeLater(
                    new ApplyLater(theDialog));
				
		}
	}
    /*
     * Listener for the "Cancel" button. 
     */
	class CancelButtonListener implements ActionListener {

	    PortPropertiesDialogAmazon theDialog = null;

		
		public CancelButtonListener(PortPropertiesDialogAmazon theDialog) {
			this.theDialog = theDialog;
		}
		
		public void actionPerformed(ActionEvent e) {
            // Sends nothing to the switch; it only drops the handlers, re-enables the buttons and
            // hides the dialog.
            unregisterForEvents();
            properties.enableButtons();
			theDialog.setVisible(false);					
		}
	}
    

   private class ApplyLater implements Runnable {

       PortPropertiesDialogAmazon theDialog;

       public ApplyLater(PortPropertiesDialogAmazon theDialog) {
           this.theDialog = theDialog;
       }

       public void run() {

           // A result of -1 means the user declined a confirmation, so nothing else happens.
           if(theDialog.applyPortProperties() == 1) {
               // The responses are queued with invokeLater from receiveChassisEvent, so none can
               // clear a flag before this check; with no step pending the dialog closes now,
               // otherwise the buttons stay disabled until a response closes it.
               if(!waitingOnPortStateChange 
                       && !waitingOnPortModeChange
                       && !waitingOnPortSpeedChange 
                       && !waitingOnTLMode
                       && !waitingOnRscn
                       && !waitingOnDeviceScan) {
                   unregisterForEvents();
                   properties.enableButtons();
                   theDialog.setVisible(false);
               } else {
                   properties.disableButtons();
               }
           }
       }
   }

    /*
     * Listener for the TL mode radio buttons. 
     */
	class TLModeButtonListener implements ChangeListener {

	    PortPropertiesDialogAmazon theDialog = null;
		
		public TLModeButtonListener(PortPropertiesDialogAmazon theDialog) {
			this.theDialog = theDialog;
		}
		
		public void stateChanged(ChangeEvent e) {
            
		}
	}

    /*
     * Handle the response to the apply button event. 
     */
    class ApplyResponseHandler implements Runnable {

    	ChassisEvent evt = null;
    	PortPropertiesDialogAmazon dialog = null;
    	
    	public ApplyResponseHandler(PortPropertiesDialogAmazon dialog, ChassisEvent evt) {
    		this.dialog = dialog;
    		this.evt = evt;
    	}
		public void run() {
			
			// Each case clears the flag for its step; on failure it shows an error popup naming
			// the step plus getFailedString, re-enables the buttons and hides the dialog. Unknown
			// event types fall to default and are ignored.
			switch(evt.getEventType()) {

                case 317:

					waitingOnPortStateChange = false;
					
					// receiveChassisEvent has already unregistered all handlers for a failed
					// event, so this case only reports and closes.
					if(!evt.isSuccessful()) {
		 	            PopupDialog.showDialog(dialog, 
		 	            					   3,
		 	            					   FabricTreeControl.getResource("PortPropertiesDialog.portStateError")
		 	            					   + "\n"
		 	            					   + getFailedString(evt.getErrorType()));
						properties.enableButtons();
						dialog.setVisible(false);
					}
					break;
                case 256:

                    waitingOnTLMode = false;

                    if(!evt.isSuccessful()) {
                        PopupDialog.showDialog(dialog,
                                               3,
                                               FabricTreeControl.getResource("PortPropertiesDialog.tlModeFailed")
                                               + "\n"
                                               + getFailedString(evt.getErrorType()));
                        properties.enableButtons();
                        dialog.setVisible(false);
                    }
                    break;

                case 298:
				 	waitingOnRscn = false;
				 	if(!evt.isSuccessful()) {
						PopupDialog.showDialog(dialog, 
												3,
												FabricTreeControl.getResource("PortPropertiesDialog.rscnFailed")
												+ "\n"
												+ getFailedString(evt.getErrorType()));
						properties.enableButtons();
						dialog.setVisible(false);
					}
					break;
                case 355:
				 	waitingOnDeviceScan = false;
				 	if(!evt.isSuccessful()) {
						PopupDialog.showDialog(dialog, 
												3,
												FabricTreeControl.getResource("PortPropertiesDialog.deviceScanFailed")
												+ "\n"
												+ getFailedString(evt.getErrorType()));
						properties.enableButtons();
						dialog.setVisible(false);
					}
					break;
				case 273:

					waitingOnPortModeChange = false;
					
					if(!evt.isSuccessful()) {
		  	            PopupDialog.showDialog(dialog, 
		  	            					   3,
		  	            					   FabricTreeControl.getResource("PortPropertiesDialog.portModeError")
		  	            					   + "\n"
		  	            					   + getFailedString(evt.getErrorType()));
						properties.enableButtons();
						dialog.setVisible(false);
					}
					break;

                case 227:

					waitingOnPortSpeedChange = false;
					
					if(!evt.isSuccessful()) {
		  	            PopupDialog.showDialog(dialog, 
		  	            					   3,
		  	            					   FabricTreeControl.getResource("PortPropertiesDialog.portSpeedError")
		  	            					   + "\n"
		  	            					   + getFailedString(evt.getErrorType()));
						properties.enableButtons();
						dialog.setVisible(false);
					}
					break;
					
				case 238:
					// Failure of the admin request ends the whole apply; the return skips the rest
					// of the switch.
					waitingOnRequestAdmin = false;
					if(!evt.isSuccessful()) {
						unregisterForEvents();
						PopupDialog.showDialog(dialog, 
											   3,
											    FabricTreeControl.getResource("PortPropertiesDialog.adminFailed")
												+ "\n"
											    + getFailedString(evt.getErrorType()));
						properties.enableButtons();
						dialog.setVisible(false);
						return;
					}
					break;
					
				case 239:
					// Release of admin is the last response when the chain ends here, so the
					// dialog is closed whether it succeeded or not.
					waitingOnReleaseAdmin = false;
		 	        if(!evt.isSuccessful()) {
						unregisterForEvents();
		 	            PopupDialog.showDialog(dialog, 
		 	        			3,
		 	        			FabricTreeControl.getResource("PortPropertiesDialog.relAdminFailed")
							 	+ "\n"
							 	+ getFailedString(evt.getErrorType()));
		 	        	properties.enableButtons();
		 	        	dialog.setVisible(false);
		 	        } else {
						unregisterForEvents();
				        properties.enableButtons();
						dialog.setVisible(false);
		 	        }
				 	break;
					
				case 237:
		 	        if(!evt.isSuccessful()) {
		 	        	unregisterForEvents();
		 	            PopupDialog.showDialog(dialog, 
		 	            					   3,
		 	            					   FabricTreeControl.getResource("PortPropertiesDialog.editSwitchConfigFailed")
		 	            					   + "\n"
		 	            					   + getFailedString(evt.getErrorType()));
						properties.enableButtons();
						dialog.setVisible(false);
						return;
		 	        }
		 	        break;
		 	        
				case 235:
		 	        if(!evt.isSuccessful()) {
		 	        	unregisterForEvents();
		 	            PopupDialog.showDialog(dialog, 
		 	            					   3,
		 	            					   FabricTreeControl.getResource("PortPropertiesDialog.saveSwitchConfigFailed")
		 	            					   + "\n"
		 	            					   + getFailedString(evt.getErrorType()));
						properties.enableButtons();
						dialog.setVisible(false);
						return;
		 	        }
					break;
					
				case 236:
		 	        if(!evt.isSuccessful()) {
		 	        	unregisterForEvents();
		 	            PopupDialog.showDialog(dialog, 
		 	            					   3,
		 	            					   FabricTreeControl.getResource("PortPropertiesDialog.activateSwitchConfigFailed")
		 	            					   + "\n"
		 	            					   + getFailedString(evt.getErrorType()));
						properties.enableButtons();
						dialog.setVisible(false);
						return;
		 	        }
					break;
				
				case 264:
					// Success of the combined save, activate and release step closes this dialog
					// and opens WaitForUpdateDialog for the same frame and blade, waiting on the
					// event types from getEventList.
					waitingOnReleaseAdmin = false;
		 	        if(!evt.isSuccessful()) {
		 	        	unregisterForEvents();
		 	            PopupDialog.showDialog(dialog, 
		 	            					   3,
		 	            					   FabricTreeControl.getResource("PortPropertiesDialog.saveAndActivateSwitchConfigFailed")
		 	            					   + "\n"
		 	            					   + getFailedString(evt.getErrorType()));
						properties.enableButtons();
						dialog.setVisible(false);
						return;
		 	        } else {
		 	        	unregisterForEvents();
						properties.enableButtons();
						dialog.setVisible(false);
	            		WaitForUpdateDialog waitForUpdateDialog = WaitForUpdateDialog.getInstance(frame, blade, getEventList(), FabricTreeControl.getResource("PortPropertiesDialog.updating"));
	            		waitForUpdateDialog.setVisible(true);
		 	        }
		 	        break;

				default:
					break;
			}
		}
    }
}
