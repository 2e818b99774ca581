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
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * This dialog is used to display and change the properties of the selected
 * ports of a SANbox2 chassis.
 */
public class PortPropertiesDialogSanbox2 extends QDialog
{
    // reference to the blade of the calling tree node    
	protected Sanbox2 blade = null;

    // event adapter for the blade
    protected ChassisEventAdapter eventAdapter = null;
            
	// list of selected ports
	protected Vector portList = null;
    
    // reference to the parent frame
    protected JFrame frame = null;  
    
	// panels which hold different dialog components
	protected JPanel propertyPanel = null;
	protected JPanel buttonPanel = null;
    protected JPanel idPanel = null;
    protected JPanel portStatePanel = null;
    protected JPanel portSpeedPanel = null;
    protected JPanel portModePanel = null;
    protected JPanel tlModePanel = null;
    protected JPanel rscnPanel = null;
    protected JPanel deviceScanPanel = null;
    
	// control flags
	protected boolean waitingOnPortStateChange = false;
	protected boolean waitingOnPortSpeedChange = false;
	protected boolean waitingOnPortModeChange = false;
	protected boolean waitingOnRequestAdmin = false;
	protected boolean waitingOnReleaseAdmin = false;
	protected boolean waitingOnTLMode = false;
    protected boolean waitingOnRscn = false;
    protected boolean waitingOnDeviceScan = false;
    
    // default instance of the PortProperties object
    protected PortProperties properties = new PortProperties();

    // device scan label
    protected JLabel enableDeviceScanLabel = new JLabel(FabricTreeControl.getResource("PortPropertiesDialog.deviceScan"));
    
    // device scan radio buttons
    JRadioButton deviceScanEnableButton = new JRadioButton(FabricTreeControl.getResource("PortPropertiesDialog.deviceScanEnableButton"));
    JRadioButton deviceScanDisableButton = new JRadioButton(FabricTreeControl.getResource("PortPropertiesDialog.deviceScanDisableButton"));

    // group used to ensure that only one of the device scan radio buttons is selected
    ButtonGroup deviceScanButtonGroup = new ButtonGroup();
        
	/**
	 * Ctor for a new PortPropertiesDialogSanbox2 object.
	 */
	public PortPropertiesDialogSanbox2(JFrame frame, boolean modal,
		Sanbox2 blade, Vector selectedPorts)
	{
		super(frame, modal);
        setTitle(FabricTreeControl.getResource("PortPropertiesDialog.title") + " - " + VendorProperties.getFrameTitle());

		// blade is later cast to both Sanbox2 and Sanbox2, and portList elements to FCPort and
		// FCPort. Values that are not those types throw ClassCastException.
		this.blade = blade;
        this.frame = frame;
		this.portList = selectedPorts;
        eventAdapter = new ChassisEventAdapter(this, this.blade);            
        
		// create subpanels
		propertyPanel = this.createPropertyPanel();
        buttonPanel = properties.createButtonPanel(new ApplyButtonListener(this), new CancelButtonListener(this));
        buttonPanel.add(this.helpContextButton, null);
        
        setContextHelpFile(QHelpUtilities.getResource("QDialog.portPropertiesDialogHelp"));
       
		this.getContentPane().setLayout(new GridBagLayout());
		
		GridBagConstraints gbc = new GridBagConstraints();

		// set up property panel
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.gridwidth = 1;
		// The property panel spans rows 0 to 6, so the button panel at gridy 7 always sits below
		// it.
		gbc.gridheight = 7;
		gbc.weightx = 2.0;
		gbc.weighty = 1.0;
        gbc.anchor = GridBagConstraints.WEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = new Insets(2, 2, 2, 2);
		this.getContentPane().setLayout(new GridBagLayout());
		this.getContentPane().add(propertyPanel, gbc);
		
		// set up button panel
		gbc.gridy = 7;
		gbc.gridwidth = 1;
		gbc.gridheight = 1;
		gbc.fill = GridBagConstraints.NONE;
		gbc.anchor = GridBagConstraints.CENTER;
		getContentPane().add(buttonPanel, gbc);

		// set default button
		this.getRootPane().setDefaultButton(properties.applyButton);
		
		// pack and center the dialog
		pack();
		validate();
		Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
		setLocation((d.width - this.getWidth()) / 2, (d.height - this.getHeight()) / 2);
        
		// Done last so the radio buttons reflect the ports only after every panel exists.
		updateRadioButtons();		
	}        
    
    /**
     * Reset the dialog to use new ports.
     */
    public void resetDialog(Sanbox2 blade, Vector portList)
    {
        // Must run before eventAdapter is replaced, because it acts on the current adapter and its
        // blade.
        unregisterForEvents();        
        // Re-enables controls that may have been left disabled from the last use of this dialog.
        setEnabled(true);
        this.blade = blade;
        this.portList = portList;
        this.eventAdapter = new ChassisEventAdapter(this, this.blade);            
		properties.resetIdPanel(blade, portList);
		updateRadioButtons();
    }

	
	/**
	 * Create the panel containing the properties for the selected ports and
	 * populate it with the appropriate controls.
	 * 
	 * @return the newly created properties panel
	 */
	protected JPanel createPropertyPanel()
	{
		JPanel panel = new JPanel();
		panel.setLayout(new GridBagLayout());
		
		// create subpanels
        idPanel = properties.createIdPanel(blade, portList);                        
        portStatePanel = properties.createPortStatesPanel();
        portSpeedPanel = properties.createPortSpeedPanel();
        portModePanel = properties.createPortModesPanel(blade.getChassisType());
		tlModePanel = properties.createTLModePanel();                
        rscnPanel = properties.createRscnPanel();          
        deviceScanPanel = createDeviceScanPanel();
		
		GridBagConstraints gbc = new GridBagConstraints();

		// place id panel
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.gridwidth = 1;
		gbc.gridheight = 1;
        gbc.anchor = GridBagConstraints.CENTER;
		gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.weightx = 2.0;
        gbc.weighty = 1.0;
		gbc.insets = new Insets(2, 2, 2, 2);
		panel.add(idPanel, gbc);
		
		// place port state panel
		gbc.gridy = 1;
		panel.add(portStatePanel, gbc);
		
		// place port speed panel
		gbc.gridy = 2;
		panel.add(portSpeedPanel, gbc);
	
		// place port mode panel
		gbc.gridy = 3;
		panel.add(portModePanel, gbc);
        
        // place rscn mode panel
        gbc.gridy = 4;
        panel.add(rscnPanel, gbc);
        
        // place device scan mode panel
        gbc.gridy = 5;
        panel.add(deviceScanPanel, gbc);
        
		// return newly created property panel
		return panel;
	}
    
    public JPanel createDeviceScanPanel()
    {
        JPanel panel = new JPanel();
        panel.setLayout(new GridBagLayout());        
 
        // place the device scan components        
        deviceScanButtonGroup.add(deviceScanEnableButton);
        deviceScanButtonGroup.add(deviceScanDisableButton);
    
        GridBagConstraints gbc = new GridBagConstraints();
        
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.gridwidth = 1;
        gbc.gridheight = 1;
        gbc.anchor = GridBagConstraints.WEST;
         gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.weightx = 0.0;
        gbc.weighty = 0.0;
        gbc.insets = new Insets(2, 2, 2, 40);
        panel.add(enableDeviceScanLabel, gbc);
        
        gbc.gridx = 1;
        gbc.gridy = 0;
        gbc.weightx = 1.0;
        gbc.weighty = 0.0;
        gbc.insets = new Insets(2, 20, 2, 10);
        panel.add(deviceScanEnableButton, gbc);
    
        gbc.gridx = 2;
        gbc.insets = new Insets(2, 10, 2, 10);
        panel.add(deviceScanDisableButton, gbc);
        
        panel.setBorder(BorderFactory.createEtchedBorder());
        
        return panel;
    }
	
	/**
	 * Updates the property panel according to the selected ports.  If multiple ports
	 * are selected and they all have the same properties, the panel will reflect those
	 * properties.  If the ports do not have the same properties, none of the radio 
	 * buttons will be selected.
	 */
	protected void updateRadioButtons()
	{
		// With a null or empty port list, the buttons keep whatever selection they already had.
		if (this.portList != null && this.portList.size() >= 1)
        {
		    properties.updatePortStateButtons(portList);
		    properties.updatePortModeButtons(portList);
		    properties.updatePortSpeedButtons(portList);
		    properties.updateTLModeButtons(portList);
		    properties.updateRscnButtons(portList);
            updateDeviceScanButtons(portList);
        }
	}   

    public void updateDeviceScanButtons(Vector ports)
    {
        if (ports != null && ports.size() >= 1)
        {
            // Example: scan states {true, true} select Enable; {true, false} clear both buttons.
            boolean allSame = true;
            
            Object o[] = ports.toArray();
            
            // determine if all the ports have the same device scan state
            boolean scan = ((FCPort)o[0]).getDeviceScanEnable();
            for (int i = 1;i < o.length;i++)
            {
                if (scan != ((FCPort)o[i]).getDeviceScanEnable())
                    allSame = false;
            }
            
            if (allSame)
            {
                if (scan)
                {
                    deviceScanEnableButton.setSelected(true);
                    deviceScanDisableButton.setSelected(false);
                }
                else
                {
                    deviceScanEnableButton.setSelected(false);
                    deviceScanDisableButton.setSelected(true);
                }
            }
            else
            {
                // A selected button inside a ButtonGroup cannot be cleared with
                // setSelected(false), so both buttons leave the group, are cleared, and rejoin it.
                // This is the only way to show neither choice when the ports disagree.
                deviceScanButtonGroup.remove(deviceScanEnableButton);
                deviceScanButtonGroup.remove(deviceScanDisableButton);
                deviceScanEnableButton.setSelected(false);
                deviceScanDisableButton.setSelected(false);
                deviceScanButtonGroup.add(deviceScanEnableButton);
                deviceScanButtonGroup.add(deviceScanDisableButton);
            }
            
        }
    }
    
    /**
	 * Enable or disable all of the controls on the dialog.
	 * 
     * @param isEnabled if true, all controls will be enabled
	 */
	public void setEnabled(boolean isEnabled)
	{
		super.setEnabled(isEnabled);
        properties.setPortModeButtonsEnabled(isEnabled);
        properties.setPortStateButtonsEnabled(isEnabled);
        properties.setPortSpeedButtonsEnabled(isEnabled);
        properties.setTLModeButtonsEnabled(isEnabled);
	}
    
    /**
     * These codes are handed to WaitForUpdateDialog only. They are not registered on eventAdapter.
     */
    protected Vector getEventList()
    {
        Vector events = new Vector();
        
        events.add(new Integer(354));
        events.add(new Integer(297));
        events.add(new Integer(257));
        events.add(new Integer(225));
        events.add(new Integer(269));
        return events;
    }
    
    protected void registerForEvents()
    {
        eventAdapter.registerEventHandler(355, "receiveChassisEvent");
        eventAdapter.registerEventHandler(298, "receiveChassisEvent");        
        eventAdapter.registerEventHandler(258, "receiveChassisEvent");        
        eventAdapter.registerEventHandler(256, "receiveChassisEvent");
        eventAdapter.registerEventHandler(227, "receiveChassisEvent");
		eventAdapter.registerEventHandler(376, "receiveChassisEvent");		                
        eventAdapter.registerEventHandler(238, "receiveChassisEvent");
        eventAdapter.registerEventHandler(239, "receiveChassisEvent");
        eventAdapter.registerEventHandler(237, "receiveChassisEvent");		
        eventAdapter.registerEventHandler(235, "receiveChassisEvent");
        eventAdapter.registerEventHandler(236, "receiveChassisEvent");
        eventAdapter.registerEventHandler(264, "receiveChassisEvent");
    }
    
    /**
     * Method called when a registered chassis event is received.
     * Failed events cause the dialog to unregister; the response is handled later.
     */    
    public void receiveChassisEvent(ChassisEvent event)
    {
        // On failure the handlers come off at once, so later events from the same attempt are not
        // delivered. The popup is still shown by ApplyResponseHandler.
        if (!event.isSuccessful())
            unregisterForEvents();
        
        // Events may arrive off the Swing thread, so all dialog and flag updates are moved onto
        // the event queue.
        javax.swing.SwingUtilities.invokeLater(new ApplyResponseHandler(this, event));
    }
	
	/**
	 * Closes the dialog when the window is closed, if the cancel button is enabled.
	 */
	protected void processWindowEvent(WindowEvent we)
	{
		// While the cancel button is disabled, closing the window is ignored, so the dialog stays
		// up until the pending responses arrive.
		if (we.getID() == WindowEvent.WINDOW_CLOSING && properties.cancelButton.isEnabled())
        {
            // Handlers are removed before hiding so a reused dialog does not receive events from
            // this blade.
            unregisterForEvents();
            setVisible(false);
        }		
	}
    
    /**
     * Cleans up the event adapter by unregistering all previously
     * registered events. 
     */
    protected void unregisterForEvents()
    {
        eventAdapter.unregisterEventHandler(355);
        eventAdapter.unregisterEventHandler(258);		
        eventAdapter.unregisterEventHandler(298);
        eventAdapter.unregisterEventHandler(256);
        eventAdapter.unregisterEventHandler(227);
        eventAdapter.unregisterEventHandler(376);
        eventAdapter.unregisterEventHandler(238);
        eventAdapter.unregisterEventHandler(239);
        eventAdapter.unregisterEventHandler(237);
        eventAdapter.unregisterEventHandler(235);
        eventAdapter.unregisterEventHandler(236);
        eventAdapter.unregisterEventHandler(264);
        eventAdapter.unregisterEventHandler(273);
        eventAdapter.unregisterEventHandler(317);
    }
    
    /**
     * Method used to generate consistent error message for failed commands.
     */
    public String getFailedString(ErrorType error)
    {
        return ("[Reason: " + FabricTreeControl.translateErrorType(error) + "]");
    }
	/**
     * Method used to apply the changes to the current fabric transaction
     * according to the properties displayed on the dialog.
     *
     * @return  -1 signifies that there was a concern and the transaction 
     * was cancelled, 1 specifies that all goes well.
	 */
	protected int applyPortProperties()
	{
		// initialize flags
		waitingOnPortStateChange = false;
		waitingOnPortModeChange = false;
		waitingOnPortSpeedChange = false;
		waitingOnRequestAdmin = false;
		waitingOnReleaseAdmin = false;
		waitingOnTLMode = false;
        waitingOnRscn = false;
        waitingOnDeviceScan = false;
            
        // init control values
        int portMode = 0;
        int portState = 0;
        int portSpeed = -1;
        int tlMode = 0;
        int rscnMode = 0;
        boolean deviceScan = true;

        // check port state
        waitingOnPortStateChange = false;
        if (properties.onlineButton.isSelected())
        {
            waitingOnPortStateChange = true;
            portState = 1;
        }
        else if (properties.offlineButton.isSelected())
        {
            waitingOnPortStateChange = true;
            portState = 2;
        }
        else if (properties.testButton.isSelected())
        {
            waitingOnPortStateChange = true;
            portState = 3;
        }
        else if (properties.downButton.isSelected())
        {
            waitingOnPortStateChange = true;
            portState = 4;
        }
		
		// check port mode
		waitingOnPortModeChange = false;
		if (properties.fPortButton.isSelected())
        {
			waitingOnPortModeChange = true;
        	portMode = 1;
        }
		else if (properties.flPortButton.isSelected())
        {
            waitingOnPortModeChange = true;
        	portMode = 2;
        }
		else if (properties.gPortButton.isSelected())
        {
            waitingOnPortModeChange = true;
        	portMode = 8;
        }
        else if (properties.glPortButton.isSelected())
        {
            waitingOnPortModeChange = true;
        	portMode = 9;
        }
        else if (properties.donorPortButton.isSelected())
        {
            waitingOnPortModeChange = true;
        	portMode = 6;
        }
		
		// check port speed
		waitingOnPortSpeedChange = true;
		if (properties.autoSenseButton.isSelected())
        {
			portSpeed = 3;
        }
		else if (properties.oneGigButton.isSelected())
        {
            portSpeed = 1;
        }
		else if (properties.twoGigButton.isSelected())
        {
            portSpeed = 2;
        }
        else
        {
            waitingOnPortSpeedChange = false;
        }
         
        // check RSCN 
        waitingOnRscn = true;
        if (properties.rscnEnableButton.isSelected())
        {
            rscnMode = 1;
        }
        else if (properties.rscnDisableButton.isSelected())
        {
            rscnMode = 0;
        }
        else
        {
            waitingOnRscn = false;
        }
        
        // check device scan 
        waitingOnDeviceScan = true;
        if (deviceScanEnableButton.isSelected())
        {
            deviceScan = true;
        }
        else if (deviceScanDisableButton.isSelected())
        {
            deviceScan = false;
        }
        else
        {
            waitingOnDeviceScan = false;
        }
            
		if (waitingOnPortStateChange || waitingOnPortModeChange)
		{
            // warn if an active linked port is taken out of the online state
            Fabric fabric = FabricList.getFabric(blade);
            int portCount = portList.size();
            FCPort port;
            FabricLink link;
            boolean verified = false;
            for (int i = 0;i < portCount;i++)
            {
                port = (FCPort)portList.elementAt(i);
                link = fabric.getLinkByEnd(blade, port);
                // The warning is needed only when a linked port is currently in admin state 1 and
                // the chosen state differs from 1.
                if (link != null && port.getAdminState() == 1 && portState != 0 && portState != 1)
                    verified = true;
            }             
            
            // Declining the warning returns -1, and ApplyLater then leaves the dialog open with
            // the buttons unchanged.
            if (verified)
                if (!PopupDialog.showDialog(this, 1, 
                        FabricTreeControl.getResource("PortPropertiesDialog.applyOfflineWarning")))
                    return -1;
		}
		
		if (waitingOnPortSpeedChange)
		{
			// check port speed            
            int portCount = portList.size();
            boolean incompatPortSpeedFound = false;
            String warning = "";
            Sanbox2 local = blade;
            Chassis s = null;
            int port = 0;
            Fabric fabric = FabricList.getFabric(local);
            FabricLink link;
            FCPort linkPort = null;
            for (int i = 0;i < portCount;i++)
            {
                FCPort currentPort = (FCPort)portList.elementAt(i);
                
                // get the link to the port
                link = fabric.getLinkByEnd(blade, currentPort);
                
                // get link port number
                if (link != null)
                {
                    // The link can list this blade at either end. The end whose switch and port
                    // number match the current port tells which side is remote.
                    if (link.getSwitch1().equals(blade) && link.getPortNumber1() == currentPort.getPortNumber())
                    {
                        s = link.getSwitch2();
                        port = link.getPortNumber2();
                    }
                    else if (link.getSwitch2().equals(blade) && link.getPortNumber2() == currentPort.getPortNumber())                
                    {
                        s = link.getSwitch1();
                        port = link.getPortNumber1();
                    }
                }
                
                if (s instanceof Sanbox2)
                {
                    linkPort = ((Sanbox2)s).getPort(port);
                    if (linkPort.getAdminPortSpeed() != portSpeed)
                    {
                        // Only a oneGig/twoGig mismatch with a remote Sanbox2 port raises a
                        // warning. Auto-sense on either side is never flagged.
                        if (linkPort.getAdminPortSpeed() == 2 && portSpeed == 1)
                        {
                            incompatPortSpeedFound = true;
                            warning = warning + link.toString() + "\n ";
                        }
                        else if (linkPort.getAdminPortSpeed() == 1 && portSpeed == 2)
                        {
                            incompatPortSpeedFound = true;
                            warning = warning + link.toString() + "\n ";
                        }
                    }
                }
                else if (s instanceof Sanbox2)
                {
                    // check the port speed
                    if (portSpeed == 2)
                        incompatPortSpeedFound = true;
                }
                
                // Reset on every pass so an unlinked port does not reuse the remote switch found
                // for an earlier port.
                s = null;
                port = 0;
            }    
            
            if (incompatPortSpeedFound)
                if (!PopupDialog.showDialog(this, 1, 
                    FabricTreeControl.getResource("PortPropertiesDialog.applyIncompatPortSpeedWarning") + 
                    FabricTreeControl.getResource("PortPropertiesDialog.unreachableIncompatPortSpeedWarning")))
                {
                    return -1;
                }
		}
		
		// if anything needs to be changed, request admin
		if (waitingOnPortModeChange || waitingOnPortStateChange ||
			waitingOnPortSpeedChange || waitingOnTLMode || waitingOnRscn || waitingOnDeviceScan)
		{            
            // Handlers are registered before requestAdmin so the admin and config responses are
            // not missed.
            registerForEvents();
			waitingOnRequestAdmin = true;
			blade.requestAdmin();
	        blade.editConfig();
		}
		
		if (waitingOnPortStateChange || waitingOnPortModeChange)
		{
			// register for port mode and port state events
			eventAdapter.registerEventHandler(273, "receiveChassisEvent");
			eventAdapter.registerEventHandler(317, "receiveChassisEvent");
		
			// change admin state and mode of ports
			int x = portList.size();
			FCPort fcport;
			for (int i = 0; i < x; i++)
			{
				fcport = (FCPort) portList.elementAt(i); 
                PortStates state = fcport.getPortStates();
				if (portState != 0 && state != null)
                {
                    // A state command is sent only when it differs from the active admin state.
                    // Ports with no PortStates are skipped.
                    if (state.getOperAdminState() != portState)
						blade.applyPortState(fcport.getPortNumber(), portState);
                }
                if (portMode != 0 && state != null)
                {
                    if (state.getConfigPortType() != portMode)
                        blade.applyPortMode(fcport.getPortNumber(), portMode);
                }
			}
		}
		
		if (waitingOnPortSpeedChange)
		{
            int portCount = portList.size();
            Sanbox2 local = blade;
            // Speed is sent to every selected port, even ones already at that speed, unlike state
            // and device scan.
            for (int i = 0;i < portCount;i++)
                local.applyPortSpeed(((FCPort)portList.elementAt(i)).getPortNumber(), portSpeed);
		}
		
        if (waitingOnRscn)
        {
            int portCount = portList.size();            
            for (int i = 0;i < portCount;i++)
            {
                FCPort sPort = (FCPort)portList.elementAt(i);
                blade.applyRscn(sPort.getPortNumber(), rscnMode == 0 ? 1 : 2);
            }
        }
        
        if (waitingOnDeviceScan)
        {
            int portCount = portList.size();            
            for (int i = 0;i < portCount;i++)
            {
                FCPort sPort = (FCPort)portList.elementAt(i);
                // A command is sent only for ports whose device scan setting differs from the
                // chosen one.
                if (sPort.getDeviceScanEnable() != deviceScan)
                    blade.applyDeviceScan(sPort.getPortNumber(), deviceScan);
            }
        }
        
		// if anything needs to be changed, tell switch to save and activate config and release admin
		if (waitingOnPortModeChange || waitingOnPortStateChange ||
			waitingOnPortSpeedChange || waitingOnTLMode || waitingOnRscn || waitingOnDeviceScan)
		{
			waitingOnReleaseAdmin = true;
			blade.saveConfig();
	        blade.activateConfigAndReleaseAdmin();
		}        
        
		return 1;
	}
	
	/**
	 * Inner class implementing the ActionListener interface for the apply button
     * on the dialog.  When the apply button is pressed, the changes are queued
     * with <code>invokeLater</code>.
	 */
	class ApplyButtonListener implements ActionListener
	{
		PortPropertiesDialogSanbox2 theDialog = null;
        
		/**
		 * Ctor for an ApplyButtonListener.  
		 */
		public ApplyButtonListener(PortPropertiesDialogSanbox2 theDialog)
		{
			this.theDialog = theDialog;
		}

		/**
		 * Method called when the Apply button is pressed.  This method 
         * queues the application of the changes on the event queue.
		 */
		public void actionPerformed(ActionEvent ae)
		{
            // Deferred so the apply runs after the current button event finishes dispatching.
            javax.swing.SwingUtilities.invokeLater(new ApplyLater(theDialog));
		}
        
	}
    
    /**
     * Runnable used by ApplyButtonListener to apply the changes on the event queue.
     */
    private class ApplyLater implements Runnable
    {
        PortPropertiesDialogSanbox2 theDialog;
        public ApplyLater(PortPropertiesDialogSanbox2 theDialog) 
        {
            this.theDialog = theDialog;
        }
        
        public void run() 
        {
            // A result of -1 means the user declined a warning. The dialog stays open with its
            // buttons enabled.
            if (theDialog.applyPortProperties() == 1)
            {
                // If any change is pending, the buttons stay disabled until ApplyResponseHandler
                // receives the final response and closes the dialog.
                if (waitingOnPortStateChange || waitingOnPortModeChange || waitingOnPortSpeedChange || waitingOnTLMode || waitingOnRscn ||
                    waitingOnDeviceScan)
                    properties.disableButtons();
                else
                {
                    // Nothing was selected to change, so the dialog closes at once.
                    unregisterForEvents();            
                    properties.enableButtons();                    
                    theDialog.setVisible(false);
                }                
            }
        }
    }	
	
	/**
	 * Inner class implementing the ActionListener interface for the cancel button
	 * on the dialog.  When the cancel button is pressed, the dialog is set to invisible
     * without applying any changes.
	 */
	class CancelButtonListener implements ActionListener
	{
		PortPropertiesDialogSanbox2 theDialog = null;
		
		/**
		 * Ctor for a CancelButtonListener.
		 */
		public CancelButtonListener(PortPropertiesDialogSanbox2 theDialog)
		{
			this.theDialog = theDialog;
		}
		
		/**
		 * Method called when the Cancel button is hit.  This method unregisters
		 * the events, enables the buttons and sets the dialog invisible.
		 */
		public void actionPerformed(ActionEvent ae)
		{
            unregisterForEvents();            
            properties.enableButtons();
			theDialog.setVisible(false);
		}
	}
	
	/**
	 * Inner class implementing the ChangeListener interface for the TL mode radio buttons.
	 * It does not react to state changes.
	 */
	class TLModeButtonListener implements ChangeListener
	{
		PortPropertiesDialogSanbox2 theDialog = null;
        
		/**
		 * Ctor for a TLModeButtonListener.
		 */
		public TLModeButtonListener(PortPropertiesDialogSanbox2 theDialog)
		{
			this.theDialog = theDialog;
		}
        
		/**
		 * Does nothing.
		 */
        public void stateChanged(ChangeEvent e) 
        {
            
        }
    }
    
    /**
     * Handles the responses to the applied changes on the event queue.
     */
    class ApplyResponseHandler implements Runnable
    {
        ChassisEvent evt = null;
        PortPropertiesDialogSanbox2 dialog = null;
        
        public ApplyResponseHandler(PortPropertiesDialogSanbox2 dialog, ChassisEvent evt)
        {
            this.dialog = dialog;
            this.evt = evt;
        }
        
        public void run()
        {
			// check for errors
			switch (evt.getEventType())
			{
				case 317 :
					waitingOnPortStateChange = false;
					if (!evt.isSuccessful())
					{
						PopupDialog.showDialog(dialog, 3,
							FabricTreeControl.getResource("PortPropertiesDialog.portStateError") + "\n" +
                            getFailedString(evt.getErrorType()));
						properties.enableButtons();
                        dialog.setVisible(false);
					}
					break;
                case 355 :
                    waitingOnDeviceScan = false;
                    if (!evt.isSuccessful())
                    {
                        PopupDialog.showDialog(dialog, 3,
                            FabricTreeControl.getResource("PortPropertiesDialog.deviceScanFailed") + "\n" +
                            getFailedString(evt.getErrorType()));
                        properties.enableButtons();
                        dialog.setVisible(false);
                    }
                    break;
				case 256 :
					waitingOnTLMode = false;
					if (!evt.isSuccessful())
					{
						PopupDialog.showDialog(dialog, 3,
							FabricTreeControl.getResource("PortPropertiesDialog.tlModeFailed") + "\n" +
                            getFailedString(evt.getErrorType()));
						properties.enableButtons();
                        dialog.setVisible(false);
					}
					break;
				case 298 :
					waitingOnRscn = false;
					if (!evt.isSuccessful())
					{
						PopupDialog.showDialog(dialog, 3,
							FabricTreeControl.getResource("PortPropertiesDialog.rscnFailed") + "\n" +
                            getFailedString(evt.getErrorType()));
						properties.enableButtons();
                        dialog.setVisible(false);
					}
					break;
				case 227 :
					waitingOnPortSpeedChange = false;
					if (!evt.isSuccessful())
					{
						PopupDialog.showDialog(dialog, 3,
							FabricTreeControl.getResource("PortPropertiesDialog.portSpeedError") + "\n" +
                            getFailedString(evt.getErrorType()));
						properties.enableButtons();
                        dialog.setVisible(false);
					}
					break;
				// A failed admin request returns early, so no other handling runs for this
				// response.
				case 238 :
					waitingOnRequestAdmin = false;
					if (!evt.isSuccessful())
					{
                        unregisterForEvents();                        
						PopupDialog.showDialog(dialog, 3,
							FabricTreeControl.getResource("PortPropertiesDialog.adminFailed") + "\n" +
                            getFailedString(evt.getErrorType()));
						properties.enableButtons();                        
                        dialog.setVisible(false);
						return;
					}
					break;
				case 273 :
					waitingOnPortModeChange = false;
					if (!evt.isSuccessful())
					{
						PopupDialog.showDialog(dialog, 3,
							FabricTreeControl.getResource("PortPropertiesDialog.portModeError") + "\n" +
                            getFailedString(evt.getErrorType()));
						properties.enableButtons();
                        dialog.setVisible(false);
					}
					break;
				// This case and the 235 and 237 cases act only on failure. A success simply falls
				// through.
				case 236 :
					if (!evt.isSuccessful())
					{
						unregisterForEvents();	
						PopupDialog.showDialog(dialog, 3,
							FabricTreeControl.getResource("PortPropertiesDialog.activateSwitchConfigFailed") + "\n" +
                            getFailedString(evt.getErrorType()));
						properties.enableButtons();
                        dialog.setVisible(false);
						return;
					}
					break;
				// Handlers are removed and the dialog is closed on both success and failure.
				case 239 :
					waitingOnReleaseAdmin = false;
					if (!evt.isSuccessful())
					{
                        unregisterForEvents();                        
						PopupDialog.showDialog(dialog, 3,
							FabricTreeControl.getResource("PortPropertiesDialog.relAdminFailed") + "\n" +
                            getFailedString(evt.getErrorType()));
						properties.enableButtons();
                        dialog.setVisible(false);
					}
                    else
                    {              
                        unregisterForEvents();                                                           
						properties.enableButtons();						
						dialog.setVisible(false);
                    }
					break;
				case 264 :
					waitingOnReleaseAdmin = false;
					if (!evt.isSuccessful())
					{
                        unregisterForEvents();
						PopupDialog.showDialog(dialog, 3,
							FabricTreeControl.getResource("PortPropertiesDialog.saveAndActivateSwitchConfigFailed") + "\n" +
                            getFailedString(evt.getErrorType()));
						properties.enableButtons();
                        dialog.setVisible(false);
						return;
					}
                    // On success the handlers are removed and the dialog hides before
                    // WaitForUpdateDialog is shown with the getEventList codes.
                    unregisterForEvents();
					properties.enableButtons();
					dialog.setVisible(false);
                    // wait until the switch reports the updated port settings
                    WaitForUpdateDialog.getInstance(frame, blade, getEventList(),
                        FabricTreeControl.getResource("PortPropertiesDialog.updating")).setVisible(true);
					break;
				case 235 :
					if (!evt.isSuccessful())
					{
                        unregisterForEvents();                    
						PopupDialog.showDialog(dialog, 3,
							FabricTreeControl.getResource("PortPropertiesDialog.saveSwitchConfigFailed") + "\n" +
                            getFailedString(evt.getErrorType()));
						properties.enableButtons();
                        dialog.setVisible(false);
						return;
					}
					break;
                case 237 :
					if (!evt.isSuccessful())
					{
                        unregisterForEvents();
                        PopupDialog.showDialog(dialog, 3,
                            FabricTreeControl.getResource("PortPropertiesDialog.editSwitchConfigFailed") + "\n" +
                            getFailedString(evt.getErrorType()));
						properties.enableButtons();
                        dialog.setVisible(false);
						return;
					}
					break;
				default :
					break;
			}
        }        
    }
}
