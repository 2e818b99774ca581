/*
 * Modal dialog that lists the model's security sets in a sorted combo box and asks the switch to
 * activate the chosen one. Activation is asynchronous: the Activate action calls
 * applyActivateSecuritySet, disables both buttons and shows a busy cursor, and the outcome arrives
 * later as a chassis event on this switch. receiveEvent wraps events 395 and 397 in an
 * ApplyCompleteDialog and runs it on the Swing event thread. That runnable either closes the
 * dialog on success or reports the error and re-enables the buttons. doClose unregisters the
 * listener and clears sb2, so an instance cannot be reused once closed.
 */
package com.rennemex.qms.fabric.security;

import com.rennemex.device.fcfabric.Sanbox2;
import com.rennemex.device.fcfabric.event.ChassisEvent;
import com.rennemex.device.fcfabric.event.ChassisEventListener;
import com.rennemex.device.fcfabric.security.SecurityModel;
import com.rennemex.device.fcfabric.security.SecuritySet;
import com.rennemex.qms.fabric.FabricTreeControl;
import com.rennemex.qms.fabric.PopupDialog;
import com.rennemex.qms.fabric.SbmUtilities;
import com.rennemex.ui.QButton;
import com.rennemex.ui.QDialog;
import com.rennemex.ui.QMultiLineLabel;
import com.rennemex.util.QHelpUtilities;
import com.rennemex.util.StringUtilities;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;

import javax.swing.AbstractAction;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * Dialog for activating a security set on a switch.
 *
 */
public class ActivateSecuritySetDialog extends QDialog implements ChassisEventListener
{
    /**
     * Non-null while a result runnable is queued or running; it is volatile so the listener thread
     * polling in receiveEvent sees the reset done on the Swing thread at the end of run.
     */
    volatile ApplyCompleteDialog applyComplete = null;
    /**
     * Serializes receiveEvent callers so that only one of them at a time waits for and then
     * replaces applyComplete.
     */
    private final Object applyLock = new Object();

    public static final int ACTIVATE_OPTION = 1;
    public static final int CLOSE_OPTION = 2;

    /**
     * Becomes CLOSE_OPTION only through the Close button or the empty-list path in the first
     * constructor; closing the window or a successful activation leaves it as ACTIVATE_OPTION.
     */
    private int option = ACTIVATE_OPTION;

    /**
     * Name captured when Activate is pressed, so the success message shows the set actually sent
     * even if the combo selection changes meanwhile.
     */
    private String activeSecuritySetStr;

    JPanel dataPanel = new JPanel();
    GridBagLayout dataLayout = new GridBagLayout();
    JLabel nameLabel = new JLabel(FabricTreeControl.getResource("ActivateSecuritySetDialog.selectSecuritySet"));
    JComboBox nameComboField = new JComboBox();

    JPanel buttonPanel = new JPanel();
    GridLayout buttonLayout = new GridLayout(1, 2, 8, 0);
    QButton activateSecuritySetButton = new QButton(new ActivateSecuritySetItemAction());
    QButton closeButton = new QButton(new CloseAction());

    GridBagLayout newFabricLayout = new GridBagLayout();

    String title;
    String nameStr;

    SecurityModel model;
    Sanbox2 sb2;

    //needed to set busy cursor
    private static Cursor busyCursor = new Cursor(Cursor.WAIT_CURSOR);
    //reset back to default
    private static Cursor defaultCursor = Cursor.getDefaultCursor();

    /**
     * Registers as a chassis listener before building the UI, so doClose must run at some point to
     * detach it again.
     */
    public ActivateSecuritySetDialog(Frame parent, Sanbox2 sb2, SecurityModel model) {
        super(parent, true);
        this.sb2 = sb2;
        this.sb2.getEventHandler().addChassisEventListener(this);
        this.model = model;

        try {
            jbInit();

            // Center the dialog boxes on the screen
            Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
            // pack in jbInit has already sized the dialog, so for example a 400 pixel wide dialog
            // on a 1280 pixel screen gets x = (1280 - 400) / 2 = 440.
            setLocation((screenSize.width - this.getWidth()) / 2,
                    (screenSize.height - this.getHeight()) / 2);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // Preselects the switch's active set, otherwise the first sorted name; with no sets at all
        // the dialog closes itself at once, and the caller can detect this because getOption
        // returns CLOSE_OPTION.
        SecuritySet activeSet = this.model.getActiveSecuritySet();
        if (activeSet != null)
            nameComboField.setSelectedItem(activeSet.getName());
        else
        if (nameComboField.getItemCount() > 0)
            nameComboField.setSelectedIndex(0);
        else
        {
            JOptionPane.showMessageDialog(parent,
                    FabricTreeControl.getResource("ActivateSecuritySetDialog.noSetToActivate"),
                    getTitle(), JOptionPane.INFORMATION_MESSAGE);
            option = CLOSE_OPTION;
            doClose();
        }
    }

    /**
     * Preselects the given set, which must be non-null because its name is read unconditionally;
     * unlike the other constructor there is no check for an empty list.
     */
    public ActivateSecuritySetDialog(Frame parent, Sanbox2 sb2, SecurityModel model, SecuritySet set) {
        super(parent, true);
        this.sb2 = sb2;
        this.sb2.getEventHandler().addChassisEventListener(this);
        this.model = model;

        try {
            jbInit();

            // Center the dialog boxes on the screen
            Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
            setLocation((screenSize.width - this.getWidth()) / 2,
                    (screenSize.height - this.getHeight()) / 2);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        nameComboField.setSelectedItem(set.getName());
    }

    /**
     * May be called off the Swing thread, so all UI work for a result is deferred through
     * SwingUtilities.invokeLater.
     */
    public void receiveEvent(ChassisEvent event)
    {
        //wrong switch, so check to make sure this.sb2 does not keep listening
        if (event.getChassis() != sb2)
        {
                // An event from another chassis means this dialog is registered there as well, so
                // it removes itself from that chassis.
                if (event.getChassis() != null)
                        event.getChassis().getEventHandler().removeChassisEventListener(this);

                return;
        }

        switch(event.getEventType())
        {
            // security set event handling
            case 395:
            case 397: // apply failed
                {
                    // Handle the case of multiple applies
                   synchronized (applyLock) {
                   // Sleeps in 100 ms steps until the previous result runnable has cleared
                   // applyComplete, so result dialogs are shown one at a time and in order of
                   // arrival.
                   while(applyComplete != null) {
                       try { Thread.sleep(100); }
                       catch (InterruptedException ex) {}
                   }

                   applyComplete = new ApplyCompleteDialog(event);
                   }
                   SwingUtilities.invokeLater(applyComplete);
                    break;
                }
        }
    }

    /**
     * Holds one completion event and, when run on the Swing thread, shows its outcome and updates
     * the dialog's buttons or closes it.
     */
    class ApplyCompleteDialog implements Runnable
    {
        ChassisEvent evt;
        ApplyCompleteDialog(ChassisEvent event)
        {
            evt = event;
        }
        public void run()
        {
            Frame topframe = SbmUtilities.getFrame(ActivateSecuritySetDialog.this);
            String message;
            //set cursor back to default
            ActivateSecuritySetDialog.this.setCursor(defaultCursor);

            //process based on the event type and
            //take some action based on the event

            switch(evt.getEventType())
            {
                //determine if successful

                case 397: // apply failed
                // Error path: the message comes from translateErrorType and is wrapped at 50
                // columns; both buttons are re-enabled so the user can retry or close.
                case 363:
                    message = FabricTreeControl.translateErrorType(evt.getErrorType());
                    JOptionPane.showMessageDialog(topframe,
                            new QMultiLineLabel(topframe, message, 50),
                            getTitle(), JOptionPane.ERROR_MESSAGE);
                    //leave the dialog open
                    activateSecuritySetButton.setEnabled(true);
                    closeButton.setEnabled(true);
                    break;

                case 395: // security set event
                    // A 395 event carries its own success flag; only success closes the dialog.
                    if (evt.isSuccessful())
                    {
                        JOptionPane.showMessageDialog(topframe,
                                StringUtilities.formatString(FabricTreeControl.getResource("ActivateSecuritySetDialog.securitySetActivated"),
                                                new Object[]{activeSecuritySetStr}),
                                getTitle(), JOptionPane.PLAIN_MESSAGE);
                        //works, so close
                        doClose();
                    }
                    else
                    {
                        // The translated error is substituted into the localized failure template
                        // and wrapped at 28 columns.
                        message = StringUtilities.formatString(FabricTreeControl.getResource("ActivateSecuritySetDialog.activateFailed"),
                                        new Object[]{FabricTreeControl.translateErrorType(evt.getErrorType())});
                            
                        JOptionPane.showMessageDialog(topframe,
                                new QMultiLineLabel(topframe, message, 28),
                                getTitle(), JOptionPane.ERROR_MESSAGE);
                        activateSecuritySetButton.setEnabled(true);
                        closeButton.setEnabled(true);
                    }

                    break;
                default:
                    // we should never be here
                    break;
            }
            // Clearing the field releases any receiveEvent call waiting in its sleep loop.
            applyComplete = null;
       }
    }

    /**
     * Fills the combo box from the model and lays out the dialog; any exception propagates to the
     * constructor, which only prints it.
     */
    private void jbInit() throws Exception {
	setTitle(FabricTreeControl.getResource("ActivateSecuritySetDialog.titleBarText"));

	// Walks the model with getFirstSecuritySet and getNextSecuritySet until null is returned.
	SecuritySet currSet = model.getFirstSecuritySet();
        while(currSet != null)
        {
            String setName = currSet.getName();
            int loc;
            // find the sorted insertion position
            for(loc = 0; loc < nameComboField.getItemCount();loc++)
            {
                String item = (String) nameComboField.getItemAt(loc);
                // Stops before the first item that is greater ignoring case, or equal ignoring
                // case but case-sensitively smaller; for example, inserting "beta" into ["alpha",
                // "Beta"] stops at index 1 because "Beta" < "beta", giving ["alpha", "beta",
                // "Beta"].
                int res = item.compareToIgnoreCase(setName);
                if(res > 0)
			break;
                else if((res == 0) && (item.compareTo(setName) < 0))
			break;                                    
            }
            nameComboField.insertItemAt(currSet.getName(), loc);
            currSet = model.getNextSecuritySet(currSet);
        }

        getContentPane().setLayout(newFabricLayout);
        // Fixed preferred size, so long names do not widen the dialog.
        nameComboField.setPreferredSize(new Dimension(160, 21));
        dataPanel.setLayout(dataLayout);
        dataPanel.add(nameLabel, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0
                ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 24, 4, 4), 0, 0));
        dataPanel.add(nameComboField, new GridBagConstraints(1, 1, 1, 1, 1.0, 0.0
                ,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 8), 0, 0));

        //add dataPanel
        this.getContentPane().add(dataPanel, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0
                ,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(8, 8, 8, 8), 0, 0));
        //build button panel
        buttonPanel.setLayout(buttonLayout);
        buttonPanel.add(this.activateSecuritySetButton, null);
        buttonPanel.add(this.closeButton, null);
        // helpContextButton is inherited from QDialog and shares the button row with the two
        // action buttons.
        buttonPanel.add(helpContextButton, null);

        // set the beginning help context topic
        setContextHelpFile(QHelpUtilities.getResource("QDialog.activateSecuritySetDialogHelp"));

        //add buttonPanel
        this.getContentPane().add(buttonPanel, new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0
                ,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(8, 8, 8, 8), 0, 0));
        //set default button
        this.getRootPane().setDefaultButton(activateSecuritySetButton);
        //pack and set focus
        pack();
        this.nameComboField.requestFocus();
    }
    public int getOption()
    {
        return option;
    }
    //Activate button
    class ActivateSecuritySetItemAction extends AbstractAction
    {
        public ActivateSecuritySetItemAction()
        {
            super(FabricTreeControl.getResource("ActivateSecuritySetDialog.activate"));
        }
        /**
         * Does nothing if getSecuritySet returns null; otherwise both buttons stay disabled until
         * ApplyCompleteDialog re-enables them or closes the dialog.
         */
        public void actionPerformed(ActionEvent e)
        {
            SecuritySet currSet = getSecuritySet();

            if (currSet != null)
            {
                activeSecuritySetStr = currSet.getName();
                // Disable buttons while activate is in progress
                closeButton.setEnabled(false);

                //Activate Security now
                sb2.applyActivateSecuritySet(currSet);
                // set busy cursor
                setCursor(busyCursor);
                //disable activate button as well
                activateSecuritySetButton.setEnabled(false);
            }
        }
    }
    //Close button
    class CloseAction extends AbstractAction
    {
        public CloseAction()
        {
            super(FabricTreeControl.getResource("ActivateSecuritySetDialog.close"));
        }
        public void actionPerformed(ActionEvent e)
        {
            option = CLOSE_OPTION;
            doClose();
        }
    }

    /**
     * Returns null after showing a popup when nothing is selected, null for a null item, and
     * otherwise whatever findSecuritySet returns for the selected name.
     */
    public SecuritySet getSecuritySet()
    {
        SecuritySet setObj;
        
        if (nameComboField.getSelectedIndex() < 0) {
            PopupDialog.showDialog(this, 3, FabricTreeControl.getResource("ActivateSecuritySetDialog.invalidSecuritySetSelection"));
            return null;
        }
        
	String name = (String)nameComboField.getSelectedItem(); 

	if (name == null)
	    return null;
	
	setObj = model.findSecuritySet(name);
	return setObj;
    }

    /**
     * Closing through the window frame also detaches the chassis listener, but it leaves option
     * unchanged.
     */
    protected void processWindowEvent( WindowEvent evt ) {
        super.processWindowEvent(evt);
        if (evt.getID() == WindowEvent.WINDOW_CLOSING)
        {
            doClose();
        }
    }

    /**
     * Expects sb2 to still be set; afterwards receiveEvent compares incoming chassis against null.
     */
    private void doClose()
    {
	setCursor(defaultCursor);
	setVisible(false);
	//REMOVE the listener!
	sb2.getEventHandler().removeChassisEventListener(this);
	//null out the reference
	sb2 = null;
    }

}
