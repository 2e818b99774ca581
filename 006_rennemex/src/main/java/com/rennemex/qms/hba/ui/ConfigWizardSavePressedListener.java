package com.rennemex.qms.hba.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * This class is a listener for the save button being pressed.  It will call
 * the correct method within the ConfigWizardConfirmationPanel class to store
 * the configuration.
 * 
 */
class ConfigWizardSavePressedListener implements ActionListener {
    
	/**
	 * This is a reference to the panel that created this listener
	 */
    private final ConfigWizardDialog.ConfigWizardConfirmationPanel panel;
	
	/**
	 * This constructor stores the reference to the panel that created this 
	 * listener.
	 * 
	 * @param panel = a ConfigWizardConfirmationPanel
	 */
    ConfigWizardSavePressedListener(ConfigWizardDialog.ConfigWizardConfirmationPanel panel) {
        // The listener has no state of its own. Every save action goes to this panel.
        this.panel = panel;
    }
    /**
     * Once the button has been pressed, this method will call the method 
     * savePressed within the ConfigWizardConfirmationPanel
     */
    @Override
    public void actionPerformed(ActionEvent e) {
        // This fires on any ActionEvent, whether from a mouse click or keyboard activation of the
        // button.
        panel.savePressed();
    }
}
