/*
 * A modal dialog that edits two switch security settings, auto-save and fabric binding, and
 * applies them to the switch. The checkboxes start from the switch's current security config, and
 * OK applies a new config only if one differs; otherwise OK just closes. After applying, the
 * dialog listens for chassis events: a successful 390 event arms the handling of the next 391
 * event, which checks whether fabric binding was really enabled. The result dialogs run on the
 * Swing event thread and either close the dialog, with a wait-for-update dialog, or report the
 * error.
 */
package com.rennemex.qms.fabric.security;

import com.rennemex.device.fcfabric.Sanbox2;
import com.rennemex.device.fcfabric.event.ChassisEvent;
import com.rennemex.device.fcfabric.event.ChassisEventListener;
import com.rennemex.device.fcfabric.security.SecurityConfig;
import com.rennemex.qms.fabric.FabricTreeControl;
import com.rennemex.qms.fabric.propertyDialogs.WaitForUpdateDialog;
import com.rennemex.ui.QButton;
import com.rennemex.ui.QDialog;
import com.rennemex.util.ImageLoader;
import com.rennemex.util.QHelpUtilities;
import com.rennemex.util.StringUtilities;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

public class SecurityConfigDialog extends QDialog 
	implements ChassisEventListener
{
    private Sanbox2 theSwitch;
    private JLabel autoSaveLabel =
        new JLabel(FabricTreeControl.getResource("SecurityConfigDialog.autoSave"));
    private JCheckBox autoSave;
    private JLabel fabricBindingEnabledLabel =
        new JLabel(FabricTreeControl.getResource("SecurityConfigDialog.fabricBindingEnabled"));
    private JCheckBox fabricBindingEnabled;
	/**
	 * Built from the switch's security config when the dialog opens; the checkboxes start from it
	 * and changesMade compares against it.
	 */
	SecurityConfig config;
	QButton saveButton = new QButton(new SaveAndQuitAction());
	QButton cancelButton = new QButton(new CancelAction());
	Frame frame;
	/**
	 * Records whether the last save asked for fabric binding, so the 391 handling can check that
	 * the switch now reports it enabled.
	 */
	private boolean enablingFabricBinding;
	/**
	 * Set by a successful 390 event; a 391 event is acted on only while it is true.
	 */
	private boolean appliedSecurityConfig;

    public SecurityConfigDialog(Frame frame, Sanbox2 theSwitch)
    	throws IllegalArgumentException
	{
        super(frame, true);
        this.frame = frame;
        setTitle(FabricTreeControl.getResource("SecurityConfigDialog.titleBarText"));
        this.theSwitch = theSwitch;
        // The listener is registered here and removed in doClose, so each close path must go
        // through doClose.
        theSwitch.addChassisEventListener(this);
        config = new SecurityConfig(theSwitch.getSecurityConfig());
        try {
            // jbinit creates the checkboxes, so enableButtons and changesMade need it to have run.
            jbinit();
        } catch(Exception e) {
            e.printStackTrace();
        }
    }

    // Close the Dialog.
    private void doClose(boolean showWaitDialog)
    {
        theSwitch.removeChassisEventListener(this);
		setVisible(false);
		if (showWaitDialog)
		{
			// Show the waiting dialog before the Security Configuration Dialog
			// really goes away.
			Vector updateEvents = new Vector();
			// The wait dialog is given a list holding the single event type 333 to wait for.
			updateEvents.add(new Integer(333));
			WaitForUpdateDialog wfu = WaitForUpdateDialog.getInstance(
							frame,
							theSwitch,
							updateEvents,
							(FabricTreeControl.getResource(
								"SecurityConfigDialog.waitingForUpdate")));
			wfu.setVisible(true);
		}
        // Cleared only after the listener is removed and the wait dialog is built, since both use
        // the switch.
        theSwitch = null;
    }

    // Check the values in the checkboxes and apply them to the switch.
    private void saveSecurityInfo()
    {
		// Starts from the config loaded at open, so only the two flags change and every other
		// setting is sent back as it was.
		SecurityConfig newConfig = new SecurityConfig(config);
		newConfig.setAutoSave(autoSave.isSelected());
		newConfig.setFabricBindingEnabled(fabricBindingEnabled.isSelected());
		this.enablingFabricBinding = fabricBindingEnabled.isSelected();
		// Controls stay disabled until an event handler or a result dialog enables them again.
		enableButtons(false);
		// The outcome is handled in receiveEvent through the switch's chassis events.
		theSwitch.applySecurityConfig(newConfig, true);
    }
    
	// Closes the dialog if the security configuration was applied, otherwise
	// reports the failure.
	class DoneDialog implements Runnable
	{
		ChassisEvent evt;
		DoneDialog(ChassisEvent evt)
		{
			this.evt = evt;
		}
		public void run()
		{
			// On success the dialog closes with the wait dialog. On failure it stays open, with
			// its controls already enabled by the caller, so the user can retry or close.
			if (evt.isSuccessful())
			{
				doClose(true);
			}
			else
			{
				// The update failed.
				JOptionPane.showMessageDialog(
						SecurityConfigDialog.this, 
						StringUtilities.formatString(
								FabricTreeControl.getResource(
									"SecurityConfigDialog.failedToSaveTheConfiguration"),
								new Object[]{
										FabricTreeControl.translateErrorType(evt.getErrorType())
								}),
						SecurityConfigDialog.this.getTitle(),
						JOptionPane.ERROR_MESSAGE);
			}
		}
	}
    
	// The security configuration could not be verified, or the config that we got
	// back did not reflect the change that we made.  This is a failure
	class SecurityConfigFailedDialog implements Runnable
	{
		ChassisEvent evt;
		boolean applyWasSuccessful;
		SecurityConfigFailedDialog(ChassisEvent evt, boolean applyWasSuccessful)
		{
			this.evt = evt;
			this.applyWasSuccessful = applyWasSuccessful;
		}
		public void run()
		{
			// When true, the apply worked but the switch still reports fabric binding disabled.
			// When false, the 391 event itself failed.
			if (applyWasSuccessful)
			{
				// Fabric binding did not get enabled.
				JOptionPane.showMessageDialog(
						SecurityConfigDialog.this, 
						FabricTreeControl.getResource(
									"SecurityConfigDialog.failedToEnableFabricBinding"),
						SecurityConfigDialog.this.getTitle(),
						JOptionPane.ERROR_MESSAGE);
			}
			else
			{
				// The update failed.
				JOptionPane.showMessageDialog(
						SecurityConfigDialog.this, 
						StringUtilities.formatString(
								FabricTreeControl.getResource(
									"SecurityConfigDialog.unableToVerifyChanges"),
								new Object[]{
										FabricTreeControl.translateErrorType(evt.getErrorType())
								}),
						SecurityConfigDialog.this.getTitle(),
						JOptionPane.ERROR_MESSAGE);
			}
			enableButtons(true);
			// Closes without the wait dialog, because there is no confirmed change to wait for.
			doClose(false);
		}
	}


	public void receiveEvent(ChassisEvent event)
	{
		// A failed 390 leaves appliedSecurityConfig false, so any later 391 event is ignored and
		// only the error is shown.
		if (event.getEventType() == 390)
		{
			if (event.isSuccessful())
			{
				appliedSecurityConfig = true;
			}
			else
			{
				enableButtons(true);
				SwingUtilities.invokeLater(new DoneDialog(event));
			}
		}
		if (event.getEventType() == 391
			&& appliedSecurityConfig)
		{
			// Cleared first, so each successful apply is checked by just one 391 event.
			appliedSecurityConfig = false;
			if (event.isSuccessful())
			{
				// Check if we were trying to enable fabric binding and that took
				// place.
				if (this.enablingFabricBinding 
					&& !theSwitch.getSecurityConfig().getFabricBindingEnabled())
				{
					enablingFabricBinding = false;
					SwingUtilities.invokeLater(new SecurityConfigFailedDialog(event, true));
				}
				else
				{
					enableButtons(true);
					SwingUtilities.invokeLater(new DoneDialog(event));
				}
			}
			else
			{
				SwingUtilities.invokeLater(new SecurityConfigFailedDialog(event, false));
			}
		}
	}

	public void enableButtons(boolean enable)
	{
		saveButton.setEnabled(enable);
		cancelButton.setEnabled(enable);
		autoSave.setEnabled(enable);
		fabricBindingEnabled.setEnabled(enable);
	}
    
    public void jbinit()
    {
        // The layout:
		getContentPane().setLayout(new GridBagLayout());
        JPanel stuff = new JPanel();
        stuff.setLayout(new GridBagLayout());
		
		// Each label goes in column 0 and its checkbox in column 1. The post-increment on the
		// checkbox's row moves the next pair down, so auto-save sits on row 0 and fabric binding
		// on row 1.
		int lineNumber = 0;

        autoSave = new JCheckBox();
        autoSave.setSelected(config.getAutoSave());
        
        fabricBindingEnabled = new JCheckBox();
        fabricBindingEnabled.setSelected(config.getFabricBindingEnabled());
        
        stuff.add(autoSaveLabel, 
        	new GridBagConstraints(
        			0, lineNumber, 1, 1, 0.0, 0.0,
        			GridBagConstraints.WEST,
        			GridBagConstraints.NONE,
        			new Insets(4,4,4,4),0,0));

        stuff.add(autoSave, 
        	new GridBagConstraints(
        			1, lineNumber++, 1, 1, 0.0, 0.0,
        			GridBagConstraints.WEST,
        			GridBagConstraints.HORIZONTAL,
        			new Insets(4,4,4,4),0,0));

        stuff.add(fabricBindingEnabledLabel,
        	new GridBagConstraints(
        			0, lineNumber, 1, 1, 0.0, 0.0,
        			GridBagConstraints.WEST,
        			GridBagConstraints.NONE,
        			new Insets(4,4,4,4),0,0));

        stuff.add(fabricBindingEnabled,
        	new GridBagConstraints(
        			1, lineNumber++, 1, 1, 0.0, 0.0,
        			GridBagConstraints.WEST,
        			GridBagConstraints.HORIZONTAL,
        			new Insets(4,4,4,4),0,0));

		getContentPane().add(stuff, new GridBagConstraints(
				0,0,1,1,0.0,0.0,
				GridBagConstraints.WEST,
				GridBagConstraints.NONE,
				new Insets(4,4,4,4),0,0));

		JPanel buttonPanel = new JPanel();
		buttonPanel.add(saveButton);
		buttonPanel.add(cancelButton);
        buttonPanel.add(helpContextButton, null);
        setContextHelpFile(QHelpUtilities.getResource("QDialog.securityConfigDialogHelp"));
		getContentPane().add(buttonPanel, new GridBagConstraints(
				0,1,1,1,0.0,0.0,
				GridBagConstraints.CENTER,
				GridBagConstraints.NONE,
				new Insets(4,4,4,4),0,0));
		// Pressing Enter runs SaveAndQuitAction.
		getRootPane().setDefaultButton(saveButton);
		
        pack();

        // Center the dialog on the screen.
        Dimension screenDim = Toolkit.getDefaultToolkit().getScreenSize();
        // Half the leftover screen space on each axis, e.g. a 1920-pixel-wide screen and a
        // 320-pixel dialog give x = 800.
        setLocation(
            (screenDim.width - getWidth()) / 2,
            (screenDim.height - getHeight()) / 2);
    }

	class CancelAction extends AbstractAction
	{
		public CancelAction()
		{
			super(FabricTreeControl.getResource( 
											"SecurityConfigDialog.close"));
		}
		
		/**
		 * Closes the dialog.
		 */
		public void actionPerformed(ActionEvent e)
		{
			doClose(false);
		}
	}
    class SaveAndQuitAction extends AbstractAction
    {
		public SaveAndQuitAction()
		{
			super(FabricTreeControl.getResource( 
											"SecurityConfigDialog.ok"));
		}
		
        /**
         * Builds an action with only an icon from ImageLoader and no text.
         */
        public SaveAndQuitAction(String resourceString)
        {
            Image icon = ImageLoader.getImage(resourceString);
            putValue(Action.SMALL_ICON, new ImageIcon(icon));
        }

        public SaveAndQuitAction(Image icon)
        {
            putValue(Action.SMALL_ICON, new ImageIcon(icon));
        }

        /**
         * Saves the changes if any were made, otherwise closes the dialog.
         */
        public void actionPerformed(ActionEvent e)
        {
            if (changesMade())
            	saveSecurityInfo();
            else
				doClose(false);
        }
    }

    /**
     * Closing from the window frame is handled like Cancel: nothing is applied and the listener is
     * removed.
     */
    @Override
    protected void processWindowEvent(WindowEvent e)
    {
        if(e.getID() == WindowEvent.WINDOW_CLOSING)
        {
            doClose(false);
        }
    }
	/**
	 * True if either checkbox differs from the config loaded at open. Toggling a box and then
	 * toggling it back counts as no change.
	 */
	private boolean changesMade()
	{
		if (autoSave.isSelected() != config.getAutoSave()
			|| fabricBindingEnabled.isSelected() != config.getFabricBindingEnabled())
				return true;
		return false;
	}
}
