/*
 * Shows a modal dialog that saves a SecurityModel to a Sanbox2 chassis and reports progress in a
 * text log and status line. Pressing save may first ask which security set to activate, then
 * startSaving registers this dialog as a chassis event listener and calls applySecurity for each
 * entry in sb2s, counting the accepted calls. Replies come back through receiveEvent, which counts
 * them down under applyLock. When all have answered, it either fails, activates the chosen set,
 * deactivates in element manager mode, or finishes. doneSaving restores fabric pinging, refreshes
 * each chassis and re-enables the buttons on the Swing event thread.
 */
package com.rennemex.qms.fabric.security;

import com.rennemex.device.fcfabric.DeviceUtilities;
import com.rennemex.device.fcfabric.Fabric;
import com.rennemex.device.fcfabric.FabricList;
import com.rennemex.device.fcfabric.Sanbox2;
import com.rennemex.device.fcfabric.event.ChassisEvent;
import com.rennemex.device.fcfabric.event.ChassisEventListener;
import com.rennemex.device.fcfabric.event.SmlError;
import com.rennemex.device.fcfabric.security.SecurityModel;
import com.rennemex.device.fcfabric.security.SecuritySet;
import com.rennemex.qms.fabric.FabricTreeControl;
import com.rennemex.qms.fabric.propertyDialogs.SelectSetDialog;
import com.rennemex.util.Invoker;
import com.rennemex.util.StringUtilities;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;
import javax.swing.border.BevelBorder;

/**
 * Receives ChassisEvent callbacks from the event handler of each Sanbox2 it was added to in
 * startSaving, so receiveEvent may run on whatever thread delivers those events.
 */
public class SecuritySaveDialog extends JDialog implements ChassisEventListener
{   
    /**
     * Shared by all instances; in this class only CloseAction uses it, disposing it and setting it
     * back to null.
     */
    static Invoker invoker;
    
    JButton saveButton;
    JButton closeButton; 
    JTextArea resultsArea;
    JLabel statusMessage;
    
    SecurityModel securityModel;
    /**
     * Declared as Object[] and cast back to Sanbox2 at each use; the constructor always makes it
     * one entry long, and the fabric lookup and activation calls use index 0.
     */
    Object[] sb2s;
    long startSaving;
    /**
     * Null means nothing is activated after the save; outside element manager mode the save button
     * replaces this with the user's choice.
     */
    SecuritySet setToActivate = null;
    
    /**
     * Number of accepted applySecurity calls still waiting for an event of type 387; read and
     * changed only while holding applyLock, together with errors.
     */
    int applysToWaitFor = 0;
    Object applyLock = new Object();
    int errors = 0;
    
    public SecuritySaveDialog(JDialog parent, SecurityModel securityModel, Sanbox2 sb2,  
    		SecuritySet setToActivate)
    {
        super(parent, true);
        this.setToActivate = setToActivate;
        
        this.securityModel = securityModel;
        sb2s = new Sanbox2[1];
        sb2s[0] = sb2;   
            
        // A failure while building the controls is only printed, so the dialog is still
        // constructed.
        try {
            jbinit();
        } catch(Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * Call only once saving is over, since startSaving and doneSaving index sb2s; receiveEvent
     * checks for null before unregistering.
     */
    public void clearReferences() {
        this.securityModel = null;
        sb2s = null;
    }
    
    private void jbinit() {
        setTitle(FabricTreeControl.getResource("SecuritySaveDialog.errorCheck"));
        
        saveButton = new JButton(new StartSaveAction());
        closeButton = new JButton(new CloseAction());
        resultsArea = new JTextArea();
        resultsArea.setEditable(false);
        statusMessage = new JLabel(" ");
        statusMessage.setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED));
        Dimension d = statusMessage.getPreferredSize();
        // The single-space text gives the label a real line height; the width is pinned to 600 to
        // match the scroll pane below.
        statusMessage.setPreferredSize(new Dimension(600, (int)d.getHeight()));
        JScrollPane scrollPane = new JScrollPane(resultsArea);
        scrollPane.setPreferredSize(new Dimension(600, 200));
        
        JPanel buttonPanel = new JPanel();
        buttonPanel.setLayout(new GridLayout(1, 3, 8, 12));
        
        getContentPane().setLayout(new GridBagLayout());
        getContentPane().add(scrollPane, new GridBagConstraints(0, 0, 3, 1, 1.0, 0.0, 
            GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(1, 1, 1, 1), 0, 0));
        getContentPane().add(statusMessage, new GridBagConstraints(0, 1, 3, 1, 1.0, 0.0, 
            GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(1, 1, 1, 1), 0, 0));
        
        buttonPanel.add(saveButton, null);         
        buttonPanel.add(closeButton, null);
        getContentPane().add(buttonPanel, new GridBagConstraints(0 ,2, 3, 1, 1.0, 0.0, 
            GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(1, 1, 1, 1), 0, 0));
            
        pack();
        validate();

        setResizable(false);

        Toolkit toolkit = Toolkit.getDefaultToolkit();
        Dimension screenSize = toolkit.getScreenSize();
        // Centers the dialog, e.g. a 1920x1080 screen and a 610x300 dialog give a location of
        // (655, 390).
        setLocation((screenSize.width - getWidth()) / 2, (screenSize.height - getHeight()) / 2);
    }


         
    class StartSaveAction extends AbstractAction
    {
        public StartSaveAction()
        {
            super(FabricTreeControl.getResource("SecuritySaveDialog.startSaveButton"));
        }
        
        public void actionPerformed(ActionEvent e) {
        	// In element manager mode the set passed to the constructor is kept and the user is
        	// not asked.
        	if (!DeviceUtilities.isElementManager()) {
        		setToActivate = checkToActivate();
        	}
        	startSaving();
        }
    }
    
    class CloseAction extends AbstractAction
    {
        public CloseAction()
        {
            super(FabricTreeControl.getResource("SecuritySaveDialog.closeButton"));
        }
        
        public void actionPerformed(ActionEvent e) {
            // The field is static, so this disposes any invoker left by another instance of this
            // dialog as well.
            if (invoker != null)
            {
                invoker.dispose(false);
                invoker = null;
            }
            setVisible(false);
        }
    }  
    
    private void startSaving() {
        errors = 0;
        startSaving = System.currentTimeMillis();
        Fabric ff = FabricList.getFabric((Sanbox2)sb2s[0]);
        if (ff != null) {
            // Switched back with pingOnly(false) in doneSaving on both the success and failure
            // paths.
            ff.pingOnly(true);
        }

        // Holding the lock for the whole loop makes receiveEvent wait, so a fast reply cannot
        // drive the counter to zero before every apply has been counted.
        synchronized (applyLock) {
            for (int i=0; i<sb2s.length; i++) {
                ((Sanbox2)sb2s[i]).getEventHandler().addChassisEventListener(this);
                // On a refused apply, saves already started on earlier entries are cancelled; with
                // the usual single entry, i is 0 and nothing is cancelled.
                if (!((Sanbox2)sb2s[i]).applySecurity(securityModel)) {
                    for (int j=0; j<i; j++)
                        ((Sanbox2)sb2s[j]).cancelSecuritySave();
                    doneSaving(false);
                    JOptionPane.showMessageDialog(
                        this, 
                        FabricTreeControl.getResource("SecurityDialog.savingFailedToStart"), 
                        FabricTreeControl.getResource("SecurityDialog.securityData"), 
                        JOptionPane.ERROR_MESSAGE);
                    return;
                }
                applysToWaitFor++;
            }
            setStatus(FabricTreeControl.getResource("SecuritySaveDialog.saving"));
            addMessage(FabricTreeControl.getResource("SecuritySaveDialog.sendingChanges"));
            // Both buttons stay disabled until doneSaving queues EnableButtons(true).
            saveButton.setEnabled(false);
            closeButton.setEnabled(false);
        }
    }
    
    private void doneSaving(boolean success) {
        if (success) {
            long end = System.currentTimeMillis();
            // Duration is whole seconds by integer division, e.g. 2500 ms is reported as 1.
            addMessage(StringUtilities.formatString(FabricTreeControl.getResource("SecuritySaveDialog.durationSeconds"), new Object[] {Long.toString((end - startSaving) / 1000)}));
        }
        Fabric ff = FabricList.getFabric((Sanbox2)sb2s[0]);
        if (ff != null) {
            ff.pingOnly(false);
        }
        for (int i=0; i<sb2s.length; i++) {
            ((Sanbox2)sb2s[i]).updateAll();
        }
        // Queued on the Swing thread because doneSaving can be reached from receiveEvent as well
        // as from the save action.
        SwingUtilities.invokeLater(new EnableButtons(true));
    }
    
    public void receiveEvent(ChassisEvent event) {  
        // Events arriving after the window is hidden unregister the listener and are otherwise
        // ignored.
        if (!isVisible()) {
        	// take us off if they closed the window.
            if (sb2s != null) {
                for (int i=0; i<sb2s.length; i++) {
                    ((Sanbox2)sb2s[0]).getEventHandler().removeChassisEventListener(this);
                }
            }
            return;
        }
        
        // Event types are compared as literal codes; codes not listed here are ignored.
        switch (event.getEventType()) {
            case 387 :
                synchronized (applyLock) {
                    // Each reply counts down once whether it succeeded or failed; failures are
                    // tallied in errors for the decision below.
                    applysToWaitFor--;
                    if (event.isSuccessful()) {
                        addMessage(StringUtilities.formatString(FabricTreeControl.getResource("SecuritySaveDialog.saveComplete"), new Object[] {event.getChassis().toString()}));
                        securityModel.resetDirtyFlag();
                    } else {
                        addMessage(StringUtilities.formatString(FabricTreeControl.getResource("SecuritySaveDialog.errorSaving"), new Object[] {event.getChassis(), FabricTreeControl.translateErrorType(event.getErrorType())}));
                        errors++;
                    }
                    // In the activate and deactivate branches doneSaving is not called here, so
                    // the dialog stays busy until a later event of type 395 or 396 calls it.
                    if (applysToWaitFor <= 0) {
                        if (errors > 0) {
                            setStatus(FabricTreeControl.getResource("SecuritySaveDialog.savingFailed"));
                            doneSaving(false);
                        } else {
                            setStatus(FabricTreeControl.getResource("SecuritySaveDialog.saveCompleteStatus"));
                            if (setToActivate != null) {
                                String msg = FabricTreeControl.getResource("SecuritySaveDialog.activatingSecurity");
                                addMessage(msg);
                                setStatus(msg);
                                ((Sanbox2)sb2s[0]).applyActivateSecuritySet(setToActivate);
                            } else if (DeviceUtilities.isElementManager()) {
                                String msg = FabricTreeControl.getResource("SecuritySaveDialog.deactivingSecurity");
                                addMessage(msg);
                                setStatus(msg);
                                ((Sanbox2)sb2s[0]).applyDeactivateSecuritySet();
                            } else {
                                doneSaving(true);
                            }
                        }
                    }
                }
                break;
            case 393 :
                addMessage(StringUtilities.formatString(FabricTreeControl.getResource("SecuritySaveDialog.changesSaved"), new Object[] {event.getChassis().toString()}));
                // Only the close button is disabled here; it becomes usable again when doneSaving
                // queues EnableButtons.
                closeButton.setEnabled(false);
                break;
            case 397 :
                // Only logs the translated error between asterisks; counters, status and buttons
                // are left unchanged.
                addMessage("******" + FabricTreeControl.translateErrorType(event.getErrorType()) + "******");
                break;
            case 395 :
                // Both outcomes end the save, so buttons come back either way.
                if (event.isSuccessful()) {
                    String msg = FabricTreeControl.getResource("SecuritySaveDialog.setActivated");
                    addMessage(msg);
                    setStatus(msg);
                    doneSaving(true);
                } else {
                    setStatus(FabricTreeControl.getResource("SecuritySaveDialog.activationFailed"));
                    addMessage( StringUtilities.formatString(FabricTreeControl.getResource("SecuritySaveDialog.errorActivating"), new Object[] {FabricTreeControl.translateErrorType(event.getErrorType())}));
                    doneSaving(false);
                }
                break;
            case 396 :
        		boolean set_deactivated = false;
        		if (event.isSuccessful()) {
        			set_deactivated = true;
        		} else {
        			Object object = event.getErrorType();
        			if (object instanceof SmlError) {
        				// this error code is also treated as deactivated
            			if (((SmlError)object).getError() == 192) {
            				set_deactivated = true;
            			}
        			}
        		}
        		if (set_deactivated) {
            		String msg = FabricTreeControl.getResource("SecuritySaveDialog.setDeactivated");
            		addMessage(msg);
            		setStatus(msg);
            		doneSaving(true);
        		} else {
            		String msg = StringUtilities.formatString(FabricTreeControl.getResource("SecuritySaveDialog.errorDeactivating"), new Object[] {FabricTreeControl.translateErrorType(event.getErrorType())});
            		addMessage(msg);
        			setStatus(msg);
        			doneSaving(false);
        		}
        		// Runs after either outcome, then control falls into default, which only breaks.
        		setToActivate = null;
        	default :
                break;
        }
    }
    
    /**
     * Closing from the title bar is ignored while the close button is disabled, and is allowed
     * only when its text equals the close resource; all other window events pass through.
     */
    protected void processWindowEvent(WindowEvent e) {
        if (e.getID() != WindowEvent.WINDOW_CLOSING) {
            super.processWindowEvent(e);
        } else if (closeButton.isEnabled()) {
            if (closeButton.getText().equals(FabricTreeControl.getResource("SecuritySaveDialog.closeButton"))) {
                super.processWindowEvent(e);
            }
        }
    }

    /**
     * Runnable so the enabled state of both buttons is changed on the Swing event thread.
     */
    private class EnableButtons implements Runnable {
        boolean flag;
        public EnableButtons(boolean f) {
            this.flag = f;
        }
        public void run() {
            saveButton.setEnabled(flag);
            closeButton.setEnabled(flag);
        }
    }
        
    /**
     * invokeLater keeps messages in call order even when they come from the event delivery thread.
     */
    private void addMessage(String msg) {
        SwingUtilities.invokeLater(new AddMessage(msg));
    }

    class AddMessage implements Runnable {
        String message;
        AddMessage(String msg) {
            this.message = msg;
        }
        public void run() {
            // Rebuilds the whole text each time, ending every message with a newline.
            resultsArea.setText(resultsArea.getText() + message + "\n");
        }
    }

    private void setStatus(String msg) {
        SwingUtilities.invokeLater(new SetStatus(msg));
    }

    class SetStatus implements Runnable {
        String status;
        SetStatus(String msg) {
            this.status = msg;
        }
        public void run() {
            // The raw status is placed into the status resource pattern as its first argument
            // before display.
            String message = StringUtilities.formatString(FabricTreeControl.getResource("SecuritySaveDialog.status"), new Object[] {status});
            statusMessage.setText(message);
        }
    }
    
    /**
     * Returns null when the model has no sets, when the user does not answer yes
     * (showConfirmDialog returns 0 for YES_OPTION), or when the selection dialog's option is not
     * 1; otherwise it looks the chosen name up in the model.
     */
    private SecuritySet checkToActivate() {
        Vector zsets = getSetNames();
        if (zsets.size() == 0) {
            return null;
        }
        if (JOptionPane.showConfirmDialog(this, FabricTreeControl.getResource("SecuritySaveDialog.doYouWantToActivateASet"), FabricTreeControl.getResource("SecuritySaveDialog.askToActivate"), JOptionPane.YES_NO_OPTION) == 0) {
            SelectSetDialog dlg = new SelectSetDialog(this, zsets);
            dlg.setVisible(true);
            if (dlg.getOption() == 1) {
                return securityModel.findSecuritySet(dlg.getZoneSet());
            }
        }
        return null;
    }
    
    /**
     * Walks the model with getFirstSecuritySet and getNextSecuritySet until null, keeping model
     * order and any repeated names; an empty result makes checkToActivate skip the prompt.
     */
    private Vector getSetNames() {
        Vector names = new Vector();
        
        for(SecuritySet as = securityModel.getFirstSecuritySet(); as != null; as = securityModel.getNextSecuritySet(as)) {
            names.add(as.getName());
        }
        return names;
    }
}
