package com.rennemex.qms.hba.ui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * This class is a listener for the enableAll button being pressed.  When the 
 * button is pressed, it will "pass" on the mousePressed parameter to the 
 * ConfigWizardTargetPersistentBindingPanel to enable all of its visible devices.
 * 
 */
class ConfigWizardEnableAllMouseListener extends MouseAdapter {
    
    /**
     * a reference to the panel from which this listener has been created
     */
    private final ConfigWizardDialog.ConfigWizardTargetPersistentBindingPanel panel;
	
	/**
	 * This constructor stores a reference to the ConfigWizardTargetPersistent
	 * BindingPanel.
	 * 
	 * @param panel = a ConfigWizardTargetPersistentBindingPanel
	 */
    ConfigWizardEnableAllMouseListener(ConfigWizardDialog.ConfigWizardTargetPersistentBindingPanel panel) {
        // The listener has no state of its own. Every press goes to this panel.
        this.panel = panel;
    }
	
	/*
	 * When the enableAllButton button is pressed, this method will call a method
	 * within the ConfigWizardTargetPersistentBindingPanel to enable all visible
	 * devices. 
	 */
    @Override
    public void mousePressed(MouseEvent e) {
        // This reacts on press, not click. The action runs even if the mouse is released outside
        // the button.
        panel.enableAlljButton_mousePressed(e);
    }
}
