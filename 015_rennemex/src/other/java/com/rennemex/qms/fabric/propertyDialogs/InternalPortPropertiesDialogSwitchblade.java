/*
 * Runs a Swing dialog that sets the administrative state of selected ports on one chassis and
 * applies it through a chain of asynchronous device commands. PortProperties builds the id panel,
 * radio buttons and Apply/Cancel buttons, and this class wires them to the chassis. Apply
 * registers handlers for seven chassis event codes, then issues request admin, edit, apply port
 * config, save, and activate-and-release calls. Each reply comes back through receiveChassisEvent,
 * which passes it to ApplyResponseHandler on the Swing event thread. That handler shows failure
 * popups, re-enables the buttons and hides the dialog. The waiting flags and the event adapter are
 * the state shared between the apply path and the reply handler.
 */
package com.rennemex.qms.fabric.propertyDialogs;

import com.rennemex.device.fcfabric.FCPort;
import com.rennemex.device.fcfabric.PortStates;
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

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

public class InternalPortPropertiesDialogSwitchblade
extends QDialog
{
	/**
	 * Chassis whose ports are edited; applying casts it to Sanbox2 and Sanbox2Sml, so it must be
	 * an instance of both or the cast throws ClassCastException.
	 */
	protected SanboxChassis blade = null;
    /**
     * Bound to the current blade and replaced in resetDialog, so its handlers must be unregistered
     * before it is swapped out.
     */
    protected ChassisEventAdapter eventAdapter = null;
    /**
     * FCPort entries being edited; their port numbers index the per-port arrays built in
     * applyPortProperties.
     */
    protected Vector portList = null;
    /**
     * Owner frame, also passed to the wait dialog opened after a successful save and activate.
     */
    protected JFrame frame = null;
	protected JPanel propertyPanel = null;
    protected JPanel buttonPanel = null;
	protected JPanel idPanel = null;
    protected JPanel portStatePanel = null;

    /**
     * Set by applyPortProperties and cleared by the apply port config reply; the Apply listener
     * reads it to decide between waiting with disabled buttons and closing at once.
     */
    protected boolean waitingOnPortStateChange = false;
    /**
     * This flag and the next are set during apply and cleared by the request admin, release admin
     * and save-and-activate replies.
     */
    protected boolean waitingOnRequestAdmin = false;
    protected boolean waitingOnReleaseAdmin = false;

    /**
     * Owns the widgets this dialog lays out and reads, including the radio buttons and the Apply
     * button.
     */
    protected PortProperties properties = new PortProperties();

	public InternalPortPropertiesDialogSwitchblade(JFrame aFrame,
		boolean modal, SanboxChassis blade, Vector ports)
	{
		// Handlers are not registered here; that waits until Apply is pressed.
		super(aFrame, modal);

	    //Set dialog title
	    setTitle(FabricTreeControl.getResource("PortPropertiesDialog.title") + " - " + VendorProperties.getFrameTitle());

        this.blade = blade;
        this.frame = aFrame;
	    this.portList = ports;

        eventAdapter = new ChassisEventAdapter(this, this.blade);

		propertyPanel = createPropertyPanel();
        buttonPanel = properties.createButtonPanel(
			new ApplyButtonListener(this),
			new CancelButtonListener(this));
        buttonPanel.add(helpContextButton, null);

        setContextHelpFile(QHelpUtilities.getResource("QDialog.internalPortPropertiesDialogSwitchbladeHelp"));

        //Add the components to this dialog
		getContentPane().setLayout(new GridBagLayout());
        // The property panel spans rows 0 to 6, and the button panel sits in row 7 below it with
        // the same constraints apart from position and height.
        GridBagConstraints c = new GridBagConstraints();
        c.gridx = 0;
        c.gridy = 0;
        c.gridwidth = 1;
        c.gridheight = 7;
        c.weightx = 2.0;
        c.weighty = 1.0;
        c.anchor = GridBagConstraints.WEST;
        c.fill = GridBagConstraints.HORIZONTAL;
        c.insets = new Insets(2, 2, 2, 2);

		getContentPane().setLayout(new GridBagLayout());
		getContentPane().add(propertyPanel, c);

        c.gridy = 7;
        c.gridwidth = 1;
        c.gridheight = 1;
        getContentPane().add(buttonPanel, c);

        // Pressing Enter in the dialog triggers Apply.
        getRootPane().setDefaultButton(properties.applyButton);

        pack();
        validate();
		// pack() runs first so getWidth and getHeight return the real size used for centring; for
		// example, a 1280x1024 screen and a 400x300 dialog give a location of (440, 362).
		Dimension frameSize = Toolkit.getDefaultToolkit().getScreenSize();
		setLocation((frameSize.width - InternalPortPropertiesDialogSwitchblade.this.getWidth()) / 2, (frameSize.height - InternalPortPropertiesDialogSwitchblade.this.getHeight()) / 2);

		// Preselects the radio button that matches the given ports.
		updateRadioButtons();
	}

    /**
     * Reuses the dialog for another chassis or port selection. Handlers are dropped first because
     * the adapter is about to be replaced, and the old one would otherwise keep its registrations.
     * setEnabled(true) turns the dialog and its port state buttons back on.
     */
    public void resetDialog(SanboxChassis blade, Vector ports)
    {
        //Drop the handlers registered with the current event adapter
        unregisterForEvents();

        setEnabled(true);

        this.blade = blade;
        this.portList = ports;

        eventAdapter = new ChassisEventAdapter(this, this.blade);

        properties.resetIdPanel(blade, ports);

		updateRadioButtons();
    }

	protected JPanel createPropertyPanel()
	{
		JPanel result = new JPanel();
		result.setLayout(new GridBagLayout());

		idPanel = properties.createIdPanel(blade, portList);
		portStatePanel = properties.createPortStatesPanel();

		GridBagConstraints c = new GridBagConstraints();
		c.gridx = 0;
		c.gridy = 0;
		c.gridwidth = 1;
		c.gridheight = 1;
		c.anchor = GridBagConstraints.CENTER;
		c.fill = GridBagConstraints.HORIZONTAL;
		c.weightx = 2.0;
		c.weighty = 1.0;
		c.insets = new Insets(2, 2, 2, 2);
		result.add(idPanel, c);

		c.gridy = 1;
		result.add(portStatePanel, c);

		return result;
	}

	/**
	 * With a null or empty port list, the radio buttons keep whatever selection they already had.
	 */
	protected void updateRadioButtons()
	{
		if (portList != null && portList.size() >= 1)
		{
			properties.updatePortStateButtons(portList);
		}
	}

    /**
     * Keeps the port state radio buttons enabled or disabled together with the dialog itself.
     */
    public void setEnabled(boolean enabled)
    {
        super.setEnabled(enabled);

        properties.setPortStateButtonsEnabled(enabled);
	}

    /**
     * Single event code handed to the wait dialog after a successful save and activate.
     */
    protected Vector getEventList()
    {
        Vector result = new Vector();
        result.add(new Integer(210));

        return result;
    }

    /**
     * All seven codes route to receiveChassisEvent, and ApplyResponseHandler then dispatches on
     * the event type. This list must match unregisterForEvents so that no handler is left
     * registered.
     */
    protected void registerForEvents()
    {
        eventAdapter.registerEventHandler(376, "receiveChassisEvent"); //apply port config
        eventAdapter.registerEventHandler(238, "receiveChassisEvent"); //request admin
        eventAdapter.registerEventHandler(239, "receiveChassisEvent"); //release admin
        eventAdapter.registerEventHandler(237, "receiveChassisEvent"); //edit config
        eventAdapter.registerEventHandler(235, "receiveChassisEvent");
        eventAdapter.registerEventHandler(236, "receiveChassisEvent");
        eventAdapter.registerEventHandler(264, "receiveChassisEvent"); //save and activate config
    }

    /**
     * On failure, every handler is dropped at once, before any UI work, so later replies from the
     * same apply are not delivered. The UI work itself is posted to the Swing event thread with
     * invokeLater.
     */
    public void receiveChassisEvent(ChassisEvent evt)
    {
        //The event contains the success or failure information; we
        //need to unregister for the rest of the events if we are failing.
        if (!evt.isSuccessful()) unregisterForEvents();
        SwingUtilities.invokeLater(new ApplyResponseHandler(this, evt));
    }

    /**
     * Closing the window acts like Cancel: handlers are dropped, the buttons are re-enabled and
     * the dialog is hidden rather than disposed.
     */
    protected void processWindowEvent(WindowEvent e)
    {
        if (e.getID() == WindowEvent.WINDOW_CLOSING)
        {
            unregisterForEvents();
            properties.enableButtons();
            setVisible(false);
        }
    }



	protected void unregisterForEvents()
	{
        eventAdapter.unregisterEventHandler(376);
        eventAdapter.unregisterEventHandler(238);
        eventAdapter.unregisterEventHandler(239);
        eventAdapter.unregisterEventHandler(237);
        eventAdapter.unregisterEventHandler(235);
        eventAdapter.unregisterEventHandler(236);
        eventAdapter.unregisterEventHandler(264);
	}

	/**
	 * Builds the bracketed reason line appended under each failure popup message.
	 */
	public String getFailedString(ErrorType errorType)
	{
		return "[Reason: " + FabricTreeControl.translateErrorType(errorType) + "]";
	}

	/**
	 * Starts the asynchronous apply sequence and always returns 1; the outcome arrives later
	 * through the registered chassis events.
	 */
	protected int applyPortProperties()
	{
        //Reset our state variables
        waitingOnPortStateChange = false;
        waitingOnRequestAdmin = false;
        waitingOnReleaseAdmin = false;

        //0 = unchanged, 1 = online, 2 = offline, 3 = test
        int activeAdminState = 0;

        //Set the port state
        waitingOnPortStateChange = true;
        if (properties.onlineButton.isSelected())
        {
            activeAdminState = 1;
        }
        else if (properties.offlineButton.isSelected())
        {
            activeAdminState = 2;
        }
        else if (properties.testButton.isSelected())
        {
            activeAdminState = 3;
        }

        if (waitingOnPortStateChange)
        {
            // Handlers are registered before the first command so its reply can reach
            // receiveChassisEvent.
            registerForEvents();
            waitingOnRequestAdmin = true;
            ((Sanbox2Sml)(Object)blade).requestAdmin();
            ((Sanbox2Sml)(Object)blade).editConfig();
        }

        if (waitingOnPortStateChange)
        {
            int port;
            PortStates portState;
            // Starts from every port's current admin state and configured type, so ports outside
            // the selection are sent back unchanged. A port whose states are null stays 0 in both
            // arrays.
            int portCount = blade.getPortCount();
            int[] adminStates = new int[portCount];
            int[] portTypes = new int[portCount];
            for (port = 0; port < portCount; port++)
            {
                portState = blade.getPort(port).getPortStates();
                if (portState != null)
                {
                    adminStates[port] = portState.getActiveAdminState();
                    portTypes[port] = portState.getConfigPortType();
                }
            }
            // Only the admin states of the selected ports are overwritten, indexed by port number.
            // For example, current states [1,1,2,1] with ports 0 and 3 selected and Offline chosen
            // become [2,1,2,2]. Port types are sent exactly as read.
            if (activeAdminState != 0)
            {
                int listCount = portList.size();
                for (port = 0; port < listCount; port++)
                {
                    adminStates[((FCPort)portList.elementAt(port)).getPortNumber()] = activeAdminState;
                }
            }
            // Code 376 was already registered by registerForEvents above.
            eventAdapter.registerEventHandler(376, "receiveChassisEvent");
            ((Sanbox2)blade).applyPortConfig(adminStates, portTypes);
        }
        if (waitingOnPortStateChange)
        {
            // The release admin and save-and-activate replies are the ones that close the dialog
            // on success.
            waitingOnReleaseAdmin = true;

            ((Sanbox2)blade).saveConfig();
            ((Sanbox2Sml)(Object)blade).activateConfigAndReleaseAdmin();
        }

		return 1;
	}

	//---------------------------------------------------------------------
	//
	//                     Inner classes.
	//
	//---------------------------------------------------------------------

	class ApplyButtonListener
        implements ActionListener
    {
        InternalPortPropertiesDialogSwitchblade theDialog = null;

        public ApplyButtonListener(InternalPortPropertiesDialogSwitchblade aDialog)
        {
            theDialog = aDialog;
        }

        public void actionPerformed(ActionEvent e)
        {
            // The reply handler is queued with invokeLater, so it cannot run before this listener
            // returns. waitingOnPortStateChange is therefore still true here, and the buttons stay
            // disabled until replies arrive.
            if (theDialog.applyPortProperties() == 1)
            {
                if (waitingOnPortStateChange)
                {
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

	class CancelButtonListener
        implements ActionListener
    {
        InternalPortPropertiesDialogSwitchblade theDialog = null;

        public CancelButtonListener(InternalPortPropertiesDialogSwitchblade aDialog)
        {
            theDialog = aDialog;
        }

        public void actionPerformed(ActionEvent e)
        {
            // Drops pending handlers so a late reply does not act on the hidden dialog.
            unregisterForEvents();

            properties.enableButtons();
            theDialog.setVisible(false);
        }
    }

    /**
     * Carries one chassis reply onto the Swing event thread and updates the waiting flags and UI
     * from it.
     */
    class ApplyResponseHandler
        implements Runnable
    {
        ChassisEvent evt = null;
        InternalPortPropertiesDialogSwitchblade dialog = null;

        public ApplyResponseHandler(InternalPortPropertiesDialogSwitchblade aDialog, ChassisEvent anEvent)
        {
            dialog = aDialog;
            evt = anEvent;
        }

        public void run()
        {
            // A failed apply port config shows a popup, re-enables the buttons and keeps the dialog
            // open. The admin, edit, save and activate failures close it. Release admin closes it
            // whether it succeeds or fails.
            switch(evt.getEventType()) {
                // On success only the flag changes, and the dialog waits for later replies. On
                // failure, receiveChassisEvent has already unregistered every handler, so no later
                // reply of this sequence reaches here while the dialog stays open.
                case 376: //apply port config
					waitingOnPortStateChange = false;
                    if (!evt.isSuccessful())
                    {
                        PopupDialog.showDialog(dialog, 3, FabricTreeControl.getResource("PortPropertiesDialog.portStateError") + "\n" + getFailedString(evt.getErrorType()));
                        properties.enableButtons();
                    }
                    break;
                case 238: //request admin
                    waitingOnRequestAdmin = false;
                    if (!evt.isSuccessful())
                    {
                        unregisterForEvents();
                        PopupDialog.showDialog(dialog, 3, FabricTreeControl.getResource("PortPropertiesDialog.adminFailed") + "\n" + getFailedString(evt.getErrorType()));
                        properties.enableButtons();
                        dialog.setVisible(false);
                        return;
                    }
					break;
                case 239: //release admin
                    waitingOnReleaseAdmin = false;
                    if (!evt.isSuccessful())
                    {
                        unregisterForEvents();
                        PopupDialog.showDialog(dialog, 3, FabricTreeControl.getResource("PortPropertiesDialog.relAdminFailed") + "\n" + getFailedString(evt.getErrorType()));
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
                case 237: //edit config
                    if (!evt.isSuccessful())
                    {
                        unregisterForEvents();
                        PopupDialog.showDialog(dialog, 3, FabricTreeControl.getResource("PortPropertiesDialog.editSwitchConfigFailed") + "\n" + getFailedString(evt.getErrorType()));
                        properties.enableButtons();
                        dialog.setVisible(false);
                        return;
                    }
					break;
                // Codes 235 and 236 show the save and activate failure messages and do nothing on
                // success.
                case 235:
                    if (!evt.isSuccessful())
                    {
                        unregisterForEvents();
                        PopupDialog.showDialog(dialog, 3, FabricTreeControl.getResource("PortPropertiesDialog.saveSwitchConfigFailed") + "\n" + getFailedString(evt.getErrorType()));
                        properties.enableButtons();
                        dialog.setVisible(false);
                        return;
                    }
					break;
                case 236:
                    if (!evt.isSuccessful())
                    {
                        unregisterForEvents();
                        PopupDialog.showDialog(dialog, 3, FabricTreeControl.getResource("PortPropertiesDialog.activateSwitchConfigFailed") + "\n" + getFailedString(evt.getErrorType()));
                        properties.enableButtons();
                        dialog.setVisible(false);
                        return;
                    }
					break;
                case 264: //save and activate config
                    waitingOnReleaseAdmin = false;
                    if (!evt.isSuccessful())
                    {
                        unregisterForEvents();
                        PopupDialog.showDialog(dialog, 3, FabricTreeControl.getResource("PortPropertiesDialog.saveAndActivateSwitchConfigFailed") + "\n" + getFailedString(evt.getErrorType()));
                        properties.enableButtons();
                        dialog.setVisible(false);
                        return;
                    }
                    else
                    {
                        // Only this success path opens the wait dialog, passing it the owner
                        // frame, the blade and the list from getEventList.
                        unregisterForEvents();
                        properties.enableButtons();
                        dialog.setVisible(false);

						WaitForUpdateDialog.getInstance(frame, blade, getEventList(), FabricTreeControl.getResource("PortPropertiesDialog.updating")).setVisible(true);
                    }
                    break;
            }
        }
    }

}
