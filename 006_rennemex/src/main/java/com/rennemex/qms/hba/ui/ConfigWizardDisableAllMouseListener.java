package com.rennemex.qms.hba.ui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * This class is a listener for the disableAll button being pressed. When the 
 * button is pressed, it will call the proper method within the 
 * ConfigWizardTargetPersistentBindingPanel to change all visible devices to 
 * unselected.
 */
class ConfigWizardDisableAllMouseListener extends MouseAdapter {
	
	/**
	 * This field is a reference to the panel from which this listener has been
	 * created.
	 */
    private final ConfigWizardDialog.ConfigWizardTargetPersistentBindingPanel  panel;
    
    /**
     * This construcor stores a reference to the panel from which this listener
     * has been created.
     * 
     * @param panel = a ConfigWizardTargetPersistentBindingPanel
     */
    ConfigWizardDisableAllMouseListener(ConfigWizardDialog.ConfigWizardTargetPersistentBindingPanel panel) {
        // The listener has no state of its own. Every press goes to this panel.
        this.panel = panel;
    }
	/**
	 * Once the mousePressed event is processed, this method will call the correct
	 * method within the ConfigWizardTargetPersistentBindingPanel to disable all
	 * visible devices.
	 */
    @Override
    public void mousePressed(MouseEvent e) {
        // This reacts on press, not click. Visible devices are deselected even if the mouse is
        // released outside the button.
        panel.disableAlljButton_mousePressed(e);
    }
}
