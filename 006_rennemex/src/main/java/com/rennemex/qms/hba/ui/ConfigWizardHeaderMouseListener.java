package com.rennemex.qms.hba.ui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * This class is the header mouse listener.  It is used to pass on the 
 * mouseReleased event to the ConfigWizardTargetPersistentBindingPanel.
 * 
 */
class ConfigWizardHeaderMouseListener extends MouseAdapter {
    
 /**
  * this field is a reference to the panel that created this listener
  */
    private final ConfigWizardDialog.ConfigWizardTargetPersistentBindingPanel panel;
	
	/**
	 * This constructor will stored a reference to the panel
	 * 
	 * @param panel = a ConfigWizardTargetPersistentBindingPanel 
	 */
    ConfigWizardHeaderMouseListener(ConfigWizardDialog.ConfigWizardTargetPersistentBindingPanel panel) {
        // The listener has no state of its own. Every release goes to this panel.
        this.panel = panel;
    }
    
    /**
     * This method will pass on the mouseReleased event to a method within 
     * ConfigWizardTargetPersistentBindingPanel
     */
    @Override
    public void mouseReleased(MouseEvent e) {
        // Only releases are forwarded. Presses and clicks on the header fall through to the empty
        // MouseAdapter defaults.
        panel.header_mouseReleased(e);
    }
}
