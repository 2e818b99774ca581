package com.rennemex.qms.hba.ui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * This class is a listener for the invertState button being pressed.  When
 * the button is pressed, it will call the correct method within the 
 * ConfigWizardTargetPersistentBindingPanel to invert that state of all visible
 * devices.
 * 
 */
class  ConfigWizardInvertStateMouseListener extends MouseAdapter {
    
    /**
     * This is a reference to the panel that created this listener.
     */
    private final ConfigWizardDialog.ConfigWizardTargetPersistentBindingPanel panel;
	
	/**
	 * This constructor stores a reference to the panel that created this listener.
	 * 
	 * @param panel = a ConfigWizardTargetPersistentBindingPanel
	 */
    ConfigWizardInvertStateMouseListener(ConfigWizardDialog.ConfigWizardTargetPersistentBindingPanel panel) {
        // The listener has no state of its own. Every press goes to this panel.
        this.panel = panel;
    }
    /**
     * When the mouse has been pressed, this method will call the correct method
     * within the ConfigWizardTargetPersistentBindingPanel to invert the state of
     * all visisble devices.
     */
    @Override
    public void mousePressed(MouseEvent e) {
        // This reacts on press, not click. Each visible device's state flips even if the mouse is
        // released outside the button.
        panel.invertStatejButton_mousePressed(e);
    }
}
