package com.rennemex.qms.hba.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * This listener waits for the enableAllButton to be pressed within 
 * ConfigWizardTargetPersistentBindingPanel.  When the button is pressed,
 * the current visible devices in the ConfigWizardTargetPersistentBindingPanel
 * will be set to enabled.
 * 
 * This is a functor for ConfigWizardTargetPersistentBindingPanel.enableAllPressed().
 * 
 */
class ConfigWizardEnableAllListener implements ActionListener {
    
    /**
     * this is a reference to the panel that created this listener
     */
    private final ConfigWizardDialog.ConfigWizardTargetPersistentBindingPanel panel;
	
	/**
	 * This constructor stores the reference to the panel
	 * 
	 * @param panel = a ConfigWizardTargetPersistentBindingPanel
	 */
    ConfigWizardEnableAllListener(ConfigWizardDialog.ConfigWizardTargetPersistentBindingPanel panel) {
        // The listener has no state of its own. Every action goes to this panel.
        this.panel = panel;
    }
    
    /**
     * this method calls for the ConfigWizardTargetPersistentBindingPanel
     * to change all visible devices to enabled.
     */
    @Override
    public void actionPerformed(ActionEvent e) {
        // This fires on any ActionEvent, whether from a mouse click or keyboard activation of the
        // button.
        panel.enableAllPressed();
    }
}
