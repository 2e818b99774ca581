package com.rennemex.qms.fabric.propertyDialogs;

import com.rennemex.device.fcfabric.FCPort;
import com.rennemex.device.fcfabric.PortStates;
import com.rennemex.device.fcfabric.S16Port;
import com.rennemex.device.fcfabric.Sanbox2;
import com.rennemex.device.fcfabric.SanboxChassis;
import com.rennemex.device.fcfabric.event.ChassisEvent;
import com.rennemex.device.fcfabric.event.ChassisEventAdapter;
import com.rennemex.device.fcfabric.event.ErrorType;
import com.rennemex.device.fcfabric.util.Sanbox2Sml;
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

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Dialog for editing and viewing properties of ports of a switch
 * The dialog will be opened with the details of the chosen ports and the user can then view and edit
 * the settings. When the apply button is pressed the changes are applied.
 *
 */
public class PortPropertiesDialogSanbox2 extends QDialog
{

    // the dialog's info variables
    protected SanboxChassis blade = null;
    protected ChassisEventAdapter eventAdapter = null;
    protected java.util.Vector portList = null;
    protected JFrame frame = null;

    // the dialog's ui controls
    protected JPanel propertyPanel = null;
    protected JPanel buttonPanel = null;
    protected JPanel idPanel = null;
    protected JPanel portStatePanel = null;
    protected JPanel portSpeedPanel = null;
    protected JPanel portModePanel = null;
    protected JPanel tlModePanel = null;
    protected JPanel bbCreditsPanel = null;
    protected JPanel rscnPanel = null;

    // attributes controlling this dialog's processing
    protected boolean waitingOnPortStateChange = false;
    protected boolean waitingOnPortSpeedChange = false;
    protected boolean waitingOnPortModeChange = false;
    protected boolean waitingOnRequestAdmin = false;
    protected boolean waitingOnReleaseAdmin = false;
    protected boolean waitingOnTLMode = false;
    protected boolean waitingOnRscn = false;
    protected boolean waitingOnBBCredits = false;
    protected int initialBBCredits = -1;

    protected PortProperties properties = new PortProperties();

    /**
     * Constructor for a standard switch port dialog
     * @param frame     the parent of this JDialog
     * @param modal     the flag specifying whether the dialog is modal
     * @param blade     the switch that the port dialog is for
     * @param portList  the ports of the switch chosen to be edited
     */
    public PortPropertiesDialogSanbox2(JFrame frame, boolean modal, SanboxChassis blade,
                                       java.util.Vector portList)
    {
        super(frame,modal);
        setTitle( FabricTreeControl.getResource("PortPropertiesDialog.title") + " - " +
                  VendorProperties.getFrameTitle() );
        this.blade = blade;
        this.frame = frame;
        this.portList = portList;

        this.eventAdapter = new ChassisEventAdapter(this,this.blade);

        propertyPanel = createPropertyPanel();
        // Attached before updateRadioButtons runs at the end of the constructor, so selection
        // changes made there also reach this listener.
        properties.tlPortButton.addChangeListener(new TLModeButtonListener(this));
        buttonPanel = properties.createButtonPanel(new ApplyButtonListener(this), new CancelButtonListener(this));
        getContentPane().setLayout(new GridBagLayout());
        GridBagConstraints c = new GridBagConstraints();

        c.gridx = 0;
        c.gridy = 0;
        c.gridwidth  = 1;
        // Spans the seven rows of the property panel, so the button panel goes at row 7 below it.
        c.gridheight = 7;
        c.weightx = 2;
        c.weighty = 1;
        c.anchor = GridBagConstraints.WEST;
        c.fill   = GridBagConstraints.HORIZONTAL;
        c.insets = new Insets(2,2,2,2);

        getContentPane().setLayout(new GridBagLayout());
        getContentPane().add(propertyPanel,c);
        c.gridy      = 7;
        c.gridwidth  = 1;
        c.gridheight = 1;
        getContentPane().add(buttonPanel,c);

        getRootPane().setDefaultButton(properties.applyButton);

        // pack() sets the size that the centering below reads; before it, getWidth() and
        // getHeight() would be 0.
        pack();

        //Make the dialog appear in the center of the screen
        validate();
        Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
        // For a 1280 by 1024 screen and a 400 by 300 dialog this gives (440, 362).
        this.setLocation((dim.width-this.getWidth())/2,(dim.height-this.getHeight())/2);

        // Runs after the panels exist, since it sets their buttons from the ports' current values.
        updateRadioButtons();
    }

    /**
     * Set up the dialog to perform an edit operation on the given switch and its ports
     * @param blade     the switch being edited
     * @param portList  the ports of the switch chosen to be edited
     */
    public void resetDialog(SanboxChassis blade, java.util.Vector portList)
    {
        // make sure event handlers are unregistered
        // and that the edit fields are enabled
        unregisterForEvents();
        // Re-enables controls a previous apply may have left disabled.
        this.setEnabled(true);
        // update the dialog's info variables
        this.blade = blade;
        this.portList = portList;
        this.eventAdapter = new ChassisEventAdapter(this,this.blade);
        // update the id panel
        properties.resetIdPanel(this.blade,this.portList);
        // update provisioning ui controls based on true config
        updateRadioButtons();
    }

    protected JPanel createPropertyPanel()
    {
        JPanel panel = new JPanel();
        panel.setLayout(new GridBagLayout());
        idPanel = properties.createIdPanel(blade, portList);
        portStatePanel = properties.createPortStatesPanel();
        portSpeedPanel = properties.createPortSpeedPanel();
        portModePanel = properties.createPortModesPanel(blade.getChassisType());
        tlModePanel = properties.createTLModePanel();        
        bbCreditsPanel = properties.createBBCreditsPanel();
        rscnPanel = properties.createRscnPanel();
        GridBagConstraints c = new GridBagConstraints();

        c.gridx      = 0;
        c.gridy      = 0;

        c.gridwidth  = 1;
        c.gridheight = 1;
        c.anchor     = GridBagConstraints.CENTER;
        c.fill   = GridBagConstraints.HORIZONTAL;
        c.weightx    = 2;
        c.weighty    = 1;
        c.insets = new Insets(2,2,2,2);
        panel.add(idPanel,c);
        c.gridy      = 1;
        panel.add(portStatePanel,c);
        c.gridy      = 2;
        panel.add(portSpeedPanel,c);
        c.gridy      = 3;
        panel.add(portModePanel,c);
        c.gridy      = 4;
        panel.add(tlModePanel,c);
        c.gridy      = 5;
        panel.add(bbCreditsPanel,c);
        c.gridy      = 6;
        panel.add(rscnPanel,c);

        return panel;
    }

    /**
     * Update the configuration ui controls for this dialog
     * based on the current true configuration settings for the ports
     * Nothing is updated when there are no ports in portList.
     */
    protected void updateRadioButtons()
    {
        // With a null or empty port list the controls keep whatever selections they had.
        if((portList == null) || (portList.size() < 1))
        {
            return;
        }

        properties.updatePortStateButtons(portList);
        properties.updatePortModeButtons(portList);
        properties.updatePortSpeedButtons(portList);
        properties.updateBBCreditButtons(portList);
        properties.updateTLModeButtons(portList);
        properties.updateRscnButtons(portList);
    }

    /**
     * Update the BBCredit value for the Credits field
     * when all chosen ports share the same BBCredit value
     */
    protected void updateBBCredits()
    {
        if((portList == null) || (portList.size() < 1))
        {
            return;
        }

        Object[] ports = portList.toArray();
        boolean sameValues = true;
        // Every element must be an S16Port. The first port's credits are the reference the rest
        // are compared with.
        S16Port port = (S16Port)ports[0];
        int bbCredits = port.getBBCredits();

        for(int i=1;i<ports.length;i++)
        {
            if(bbCredits != ((S16Port)ports[i]).getBBCredits())
                sameValues = false;
        }

        // When the ports differ, the field and initialBBCredits keep their earlier values.
        if(sameValues)
        {
            initialBBCredits = bbCredits;
            properties.bbCreditsText.setText(Integer.toString(bbCredits));
        }
    }

    /**
     * Set the overall enabled state of this dialog
     * and of its port mode, state, speed, BB credits
     * and TL mode controls.
     * @param enabled  true if this dialog is to be displayed with
     *                 its controls active, false if controls are to
     *                 be displayed in a disabled state
     */
    public void setEnabled(boolean enabled)
    {
        super.setEnabled(enabled);
        properties.setPortModeButtonsEnabled(enabled);
        properties.setPortStateButtonsEnabled(enabled);
        properties.setPortSpeedButtonsEnabled(enabled);
        properties.setBBCreditsEnabled(enabled);
        properties.setTLModeButtonsEnabled(enabled);
    }

    protected java.util.Vector getEventList()
    {
        // A new Vector is built on each call. These codes are handed to the wait dialog and are
        // not the ones registered in registerForEvents.
        java.util.Vector eventList = new java.util.Vector();
        // add in the list of events to wait for
        // when the update chassis function is run
        eventList.add(new Integer(300));
        eventList.add(new Integer(257));
        eventList.add(new Integer(255));
        eventList.add(new Integer(225));
        eventList.add(new Integer(265));
        eventList.add(new Integer(230));
        return eventList;
    }


    /**
     * Each code here needs a matching case in ApplyResponseHandler and a matching unregister call;
     * an unregistered code never reaches this dialog.
     */
    protected void registerForEvents()
    {
        // register for all events that might be fired
        // by portstate/mode/speed changes/applies
        eventAdapter.registerEventHandler(301, "receiveChassisEvent"); // rscn
        eventAdapter.registerEventHandler(258, "receiveChassisEvent"); // bb credits
        eventAdapter.registerEventHandler(256, "receiveChassisEvent"); // tl mode
        eventAdapter.registerEventHandler(227, "receiveChassisEvent"); // port speed
        eventAdapter.registerEventHandler(231, "receiveChassisEvent"); // port state
        eventAdapter.registerEventHandler(238, "receiveChassisEvent"); // request admin
        eventAdapter.registerEventHandler(239, "receiveChassisEvent"); // release admin
        eventAdapter.registerEventHandler(237, "receiveChassisEvent"); // edit config
        eventAdapter.registerEventHandler(235, "receiveChassisEvent"); // save config
        eventAdapter.registerEventHandler(236, "receiveChassisEvent"); // activate config
        eventAdapter.registerEventHandler(264, "receiveChassisEvent"); // save and activate config
    }


    /**
     * Receives the chassis events registered for
     * in registerForEvents()
     */
    public void receiveChassisEvent(ChassisEvent evt)
    {
        // Handlers are dropped at once on a failed admin, edit, save or activate event, before the
        // deferred handler runs, so no later event of the same apply sequence reaches this dialog.
        // A failed per-port setting leaves them, so the sequence still ends and closes the dialog.
        if(! evt.isSuccessful() && ((evt.getEventType() == 238) || (evt.getEventType() == 239) ||
           (evt.getEventType() == 237) || (evt.getEventType() == 235) || (evt.getEventType() == 236) ||
           (evt.getEventType() == 264)))
        {
            unregisterForEvents();
        }

        // since each event may be fired at any time, and
        // each event sequence involves a case where an
        // event handler can dismiss this dialog and possibly
        // even fire a new dialog (ApplyResponseHandler branch),
        // this needs to be delayed until all of the currently
        // processing event handlers complete
        Runnable doUpdateWork = new ApplyResponseHandler(this,evt);
        // Deferred to the Swing event thread so the dialog is hidden, or a new dialog shown, only
        // after the current event handlers have returned.
        SwingUtilities.invokeLater(doUpdateWork);
    }
    /**
     * Runs on the Swing event thread. Each case clears the waiting flag of its own step before
     * acting on success or failure.
     */
    class ApplyResponseHandler implements Runnable
    {
        ChassisEvent evt = null;
        PortPropertiesDialogSanbox2 dialog = null;
        public ApplyResponseHandler(PortPropertiesDialogSanbox2 dialog,ChassisEvent evt)
        {
            this.dialog = dialog;
            this.evt = evt;
        }
        public void run()
        {
            switch(evt.getEventType())
            {
                // Failures of the admin and config steps re-enable the buttons before hiding, so a
                // reopened dialog starts active.
                case 237: // edit config
                    if(! evt.isSuccessful())
                    {
                        unregisterForEvents();
                        PopupDialog.showDialog(dialog,3,
                          FabricTreeControl.getResource("PortPropertiesDialog.editSwitchConfigFailed") +
                          "\n" + getFailedString(evt.getErrorType()));
                        properties.enableButtons();
                        dialog.setVisible(false);
                    }
                    break;
                case 238: // request admin
                    waitingOnRequestAdmin = false;
                    if(! evt.isSuccessful())
                    {
                        unregisterForEvents();
                        PopupDialog.showDialog(dialog,3,
                          FabricTreeControl.getResource("PortPropertiesDialog.adminFailed") +
                          "\n" + getFailedString(evt.getErrorType()));
                        properties.enableButtons();
                        dialog.setVisible(false);
                    }
                    break;
                // Failures of per-port settings only show a message and leave the dialog open.
                case 227: // port speed
                    waitingOnPortSpeedChange = false;
                    if(! evt.isSuccessful())
                    {
                        PopupDialog.showDialog(dialog,3,
                          FabricTreeControl.getResource("PortPropertiesDialog.portSpeedError") +
                          "\n" + getFailedString(evt.getErrorType()));
                    }
                    break;
                case 231: // port state
                    waitingOnPortStateChange = false;
                    if(! evt.isSuccessful())
                    {
                        PopupDialog.showDialog(dialog,3,
                          FabricTreeControl.getResource("PortPropertiesDialog.portStateError") +
                          "\n" + getFailedString(evt.getErrorType()));
                    }
                    break;
                case 235: // save config
                    if(! evt.isSuccessful())
                    {
                        unregisterForEvents();
                        PopupDialog.showDialog(dialog,3,
                          FabricTreeControl.getResource("PortPropertiesDialog.saveSwitchConfigFailed") +
                          "\n" + getFailedString(evt.getErrorType()));
                        properties.enableButtons();
                        dialog.setVisible(false);
                    }
                    break;
                // Both outcomes drop handlers and close the dialog; only a failure shows a
                // message.
                case 239: // release admin
                    waitingOnReleaseAdmin = false;
                    if(! evt.isSuccessful())
                    {
                        unregisterForEvents();
                        PopupDialog.showDialog(dialog,3,
                          FabricTreeControl.getResource("PortPropertiesDialog.relAdminFailed") +
                          "\n" + getFailedString(evt.getErrorType()));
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
                case 256: // tl mode
                    waitingOnTLMode = false;
                    if(! evt.isSuccessful())
                    {
                        PopupDialog.showDialog(dialog,3,
                          FabricTreeControl.getResource("PortPropertiesDialog.tlModeFailed") +
                          "\n" + getFailedString(evt.getErrorType()));
                    }
                    break;
                case 301: // rscn
                    waitingOnRscn = false;
                    if(! evt.isSuccessful())
                    {
                        PopupDialog.showDialog(dialog,3,
                          FabricTreeControl.getResource("PortPropertiesDialog.rscnFailed") +
                          "\n" + getFailedString(evt.getErrorType()));
                    }
                    break;
                case 258: // bb credits
                    waitingOnBBCredits = false;
                    if(! evt.isSuccessful())
                    {
                        PopupDialog.showDialog(dialog,3,
                          FabricTreeControl.getResource("PortPropertiesDialog.bbCreditsFailed") +
                          "\n" + getFailedString(evt.getErrorType()));
                    }
                    break;
                case 236: // activate config
                    if(! evt.isSuccessful())
                    {
                        unregisterForEvents();
                        PopupDialog.showDialog(dialog,3,
                          FabricTreeControl.getResource("PortPropertiesDialog.activateSwitchConfigFailed") +
                          "\n" + getFailedString(evt.getErrorType()));
                        properties.enableButtons();
                        dialog.setVisible(false);
                    }
                    break;
                // Success here ends an apply: handlers are dropped, the dialog closes, and a wait
                // dialog opens for the events in getEventList().
                case 264: // save and activate config
                    waitingOnReleaseAdmin = false;
                    if(! evt.isSuccessful())
                    {
                        unregisterForEvents();
                        PopupDialog.showDialog(dialog,3,
                          FabricTreeControl.getResource("PortPropertiesDialog.saveAndActivateSwitchConfigFailed") +
                          "\n" + getFailedString(evt.getErrorType()));
                        properties.enableButtons();
                        dialog.setVisible(false);
                    }
                    else
                    {
                        unregisterForEvents();
                        properties.enableButtons();
                        dialog.setVisible(false);

                        WaitForUpdateDialog.getInstance(frame,blade,getEventList(),FabricTreeControl.getResource("PortPropertiesDialog.updating")).setVisible(true);
                    }
                    break;
            }

        }
    }


    protected void processWindowEvent(WindowEvent e)
    {
        switch (e.getID())
        {
            case WindowEvent.WINDOW_CLOSING:
                // Handlers are dropped before hiding, so chassis events stop reaching a closed
                // dialog.
                unregisterForEvents();
                this.setVisible(false);
        }
    }

    protected void unregisterForEvents()
    {
        // unregister for all events that registered
        // for similar to the register function
        eventAdapter.unregisterEventHandler(258);
        eventAdapter.unregisterEventHandler(301);
        eventAdapter.unregisterEventHandler(256);
        eventAdapter.unregisterEventHandler(227);
        eventAdapter.unregisterEventHandler(231);
        eventAdapter.unregisterEventHandler(238);
        eventAdapter.unregisterEventHandler(239);
        eventAdapter.unregisterEventHandler(237);
        eventAdapter.unregisterEventHandler(235);
        eventAdapter.unregisterEventHandler(236);
        eventAdapter.unregisterEventHandler(264);
    }

    public String getFailedString(ErrorType type)
    {
        return "[Reason: " + FabricTreeControl.translateErrorType(type) + "]";
    }

    /**
     * Apply the changes to the switch and each of its ports
     * @return int whether a validated dialog was submitted
     */
    protected int applyPortProperties( )
    {
        // make sure that all waits are in the off-state
        // figure out whether we will have port state/
        // mode/speed events
        waitingOnPortStateChange = false;
        waitingOnPortSpeedChange = false;

        waitingOnRequestAdmin = false;
        waitingOnReleaseAdmin = false;
        waitingOnTLMode = false;
        waitingOnBBCredits = false;

        waitingOnRscn = false;

        int portType = 0;
        int state    = 0;
        // -1 is never sent: with no speed button selected the speed flag is cleared below.
        int speed = -1;
        int tlMode = 0;
        int rscn = 0;
        int bbCredits = 0;
        String bbCredstr = properties.bbCreditsText.getText().trim();
        // An empty field skips validation and leaves BB credits unchanged.
        if(bbCredstr.length()>0)
        {
            try
            {
                // Integer.decode also takes hex and octal forms: "0x10" gives 16, "#FF" gives 255
                // and "010" gives 8, not 10. Anything it rejects, such as "12a", shows the error
                // and returns -1 with nothing sent to the switch.
                bbCredits = Integer.decode(bbCredstr).intValue();
            }
            catch(Exception e)
            {
                PopupDialog.showDialog(this,3,FabricTreeControl.getResource("PortPropertiesDialog.invalidBBCreditsValue"));
                return -1;
            }
            // The accepted range is 0 to 255 inclusive, so "255" passes and "256" or "-1" is
            // refused before anything is sent.
            if(bbCredits < 0 || bbCredits > 255)
            {
                PopupDialog.showDialog(this,3,FabricTreeControl.getResource("PortPropertiesDialog.invalidBBCreditsValue"));
                return -1;
            }
            // now ready for comparisons
            if(bbCredits != initialBBCredits)
            {
        	    waitingOnBBCredits = true;
            }
        }

        // Set before any button is read and never cleared, so every validated apply requests
        // admin, sends a full switch config and ends with save, activate and release admin, even
        // when no state or type button changed.
        waitingOnPortStateChange = true;
        if(properties.onlineButton.isSelected())
        {
            state = 1;
        }
        else if(properties.offlineButton.isSelected())
        {
            state = 2;
        }
        else if(properties.testButton.isSelected())
        {
            state = 3;
        }

	// Port type 0 means no type button is selected, and the types array then keeps the live
	// values.
	if(properties.fPortButton.isSelected())
	{
	    portType = 1;
	}
	else if(properties.flPortButton.isSelected())
	{
	    portType = 2;
	}
	else if(properties.gPortButton.isSelected())
	{
	    portType = 8;
	}
	else if(properties.glPortButton.isSelected())
	{
	    portType = 9;
	}
        else if(properties.donorPortButton.isSelected())
        {
    	    portType = 6;
        }
	else if(properties.tlPortButton.isSelected())
	{
	    portType = 5;
	    // With TL chosen but neither auto button selected, tlMode stays 0 and no TL mode is
	    // applied.
	    if(properties.autoLearnButton.isSelected())
	    {
		waitingOnTLMode = true;
		tlMode = 1;
	    }
	    else if(properties.autoBridgeButton.isSelected())
	    {
		waitingOnTLMode = true;
		tlMode = 2;
	    }
	}

        waitingOnPortSpeedChange = true;
        if(properties.autoSenseButton.isSelected())
        {
            speed = 3;
        }
        else if(properties.oneGigButton.isSelected())
        {
            speed = 1;
        }
        else if(properties.twoGigButton.isSelected())
        {
            speed = 2;
        }
	else
	{
	    waitingOnPortSpeedChange = false;
	}

        waitingOnRscn = true;
        if(properties.rscnEnableButton.isSelected())
        {
            rscn = 1;
        }
        else if(properties.rscnDisableButton.isSelected())
        {
            rscn = 0;
        }
	else
	{
	    // With neither RSCN button selected nothing is sent for RSCN.
	    waitingOnRscn = false;
	}

        // now go ahead and apply the actions:
        // request admin, edit config, apply the switch
        // config built from the current port values plus
        // the chosen changes, apply the per port settings,
        // then save, activate and release admin
        if(waitingOnPortStateChange || waitingOnPortSpeedChange ||
	   waitingOnTLMode || waitingOnBBCredits || waitingOnRscn)
        {
            // register for port state/mode/speed events
            registerForEvents();

            // The casts through Object compile for any SanboxChassis, but blade must also be a
            // Sanbox2Sml and a Sanbox2 at run time, or a ClassCastException is thrown here.
            // Handlers are registered first so no event of this sequence is missed.
            waitingOnRequestAdmin = true;
            ((Sanbox2Sml)(Object)blade).requestAdmin();
            ((Sanbox2Sml)(Object)blade).editConfig();
        }

        if(waitingOnPortStateChange)
        {
            // The switch config call takes every port of the switch, so the arrays are sized by
            // the switch's port count and seeded from live values. Only entries of ports in
            // portList are then changed.
            int size = blade.getPortCount();
            int alDisabled[] = new int[size];
            int mode[] = new int[size];
            int state2[] = new int[size];
            int types[] = new int[size];

            // for each of these arrays, we first wish
            // to initialize them to correspond to the
	    // true port configurations for this chassis
            for(int i=0;i<size;i++)
            {
                PortStates states = blade.getPort(i).getPortStates();
                // A port without PortStates keeps zero in all four arrays, and those zeros are
                // sent as its config.
                if(states == null)
                {
	            continue;
                }
                alDisabled[i] = states.getAlDisabled();
                mode[i] = states.getMfsMode();
                state2[i] = states.getActiveAdminState();
                types[i] = states.getConfigPortType();
            }

            // when a port type was chosen, set the
            // types of all ports in portList to it
            if(portType != 0)
            {
	            properties.setPortTypes(portList, types, portType);
            }

            if(state != 0)
            {
                // portList is the subset of ports from the switch
                // presently chosen for edit; each of them gets
                // the chosen port state
                int count = portList.size();
                for(int i=0;i<count;i++)
                {
                    FCPort port = (FCPort)portList.elementAt(i);
                    int portId = port.getPortNumber();
                    // Port numbers index the whole-switch arrays directly, so each chosen port's
                    // number must lie in 0 to getPortCount()-1 or this throws
                    // ArrayIndexOutOfBoundsException.
                    state2[portId] = state;
                }
            }

            eventAdapter.registerEventHandler(231, "receiveChassisEvent");

            ((Sanbox2)blade).applySwitchConfig
                 (blade.getDomainId(),
                  blade.getStageType(),
                  blade.getAdminMode(),
                  state2,
                  mode,
                  alDisabled,
                  types,
                  blade.getRtTimeout(),
                  blade.getRaTimeout(),
                  blade.getEdTimeout());
        }

        if(waitingOnPortSpeedChange)
        {
            int count = portList.size();
            for(int i=0;i<count;i++)
            {
                // apply the setting to each chosen port
                FCPort port = (FCPort)portList.elementAt(i);
		((Sanbox2)blade).applyPortSpeed(port.getPortNumber(),speed);
            }
        }

	if(waitingOnTLMode)
        {
            int count = portList.size();
            for(int i=0;i<count;i++)
            {
                // apply the setting to each chosen port
                S16Port port = (S16Port)portList.elementAt(i);
		((Sanbox2)blade).applyTLMode(port.getPortNumber(),tlMode);
            }
        }

	if(waitingOnRscn)
        {
            int count = portList.size();
            for(int i=0;i<count;i++)
            {
                // apply the setting to each chosen port
                S16Port port = (S16Port)portList.elementAt(i);
		((Sanbox2)blade).applyRscn(port.getPortNumber(),rscn==0);
            }
        }

	if(waitingOnBBCredits)
        {
            int count = portList.size();
            for(int i=0;i<count;i++)
            {
                // apply the setting to each chosen port
                S16Port port = (S16Port)portList.elementAt(i);
		((Sanbox2)blade).applyBBCredits(port.getPortNumber(),bbCredits);
            }
        }

        if(waitingOnPortStateChange || waitingOnPortSpeedChange ||
	   waitingOnTLMode || waitingOnBBCredits || waitingOnRscn)
        {
            // Save, then activate and release admin, are called only after every per-port setting
            // above.
            waitingOnReleaseAdmin = true;
            ((Sanbox2)blade).saveConfig();
            ((Sanbox2Sml)(Object)blade).activateConfigAndReleaseAdmin();
        }

        return 1;
    }

 
   /**
    * inner class to act as the local button handler for the
    * apply button for this dialog
    */
    class ApplyButtonListener implements ActionListener
    {
        PortPropertiesDialogSanbox2 theDialog = null;

        public ApplyButtonListener(PortPropertiesDialogSanbox2 theDialog)
        {
            this.theDialog = theDialog;
        }

        public void actionPerformed(ActionEvent event)
        {
            // apply the changes and keep the dialog open
            // while any of them is still in progress
            if(theDialog.applyPortProperties() == 1)
            {
                // The flags still hold what applyPortProperties set. Controls stay disabled until
                // an event handler closes the dialog and re-enables them.
                if(waitingOnPortStateChange || waitingOnPortSpeedChange || waitingOnTLMode ||
		   waitingOnBBCredits || waitingOnRscn)
                {
                    // rather than just leaving the dialog visible,
                    // keep it on but disable all controls
                    properties.disableButtons();
                }
                else
                {
                    unregisterForEvents();
                    properties.enableButtons();
                    theDialog.setVisible(false);
                }
            }
        }
    }

   /**
    * inner class to act as the local button handler for the
    * cancel button for this dialog
    */
    class CancelButtonListener implements ActionListener
    {
        PortPropertiesDialogSanbox2 theDialog = null;

        public CancelButtonListener(PortPropertiesDialogSanbox2 theDialog)
        {
            this.theDialog = theDialog;
        }

        public void actionPerformed(ActionEvent event)
        {
            // Same order as closing: drop handlers, restore buttons, then hide.
            unregisterForEvents();
            properties.enableButtons();
            theDialog.setVisible(false);
        }
    }

    /**
     * ChangeListener for TLMode radio button
     * This listens for any state changes to the TLModeButton
     * and accordingly sets the two auto radio buttons to
     * enabled or disabled
     */
    class TLModeButtonListener implements ChangeListener
    {
        PortPropertiesDialogSanbox2 theDialog = null;

        public TLModeButtonListener(PortPropertiesDialogSanbox2 theDialog)
        {
            this.theDialog = theDialog;
        }

        public void stateChanged(ChangeEvent e)
        {
            // Only the TL button's changes matter. Its auto buttons and label are usable only
            // while TL is selected.
            if (e.getSource() == properties.tlPortButton)
            {
                if (properties.tlPortButton.isSelected())
                {
                    properties.autoLearnButton.setEnabled(true);
                    properties.autoBridgeButton.setEnabled(true);
                    properties.tlModeLabel.setEnabled(true);
                }
                else
                {
                    properties.autoLearnButton.setEnabled(false);
                    properties.autoBridgeButton.setEnabled(false);
                    properties.tlModeLabel.setEnabled(false);
                }
            }
        }
    }
}
