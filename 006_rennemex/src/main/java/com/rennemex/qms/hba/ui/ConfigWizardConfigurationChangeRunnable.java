package com.rennemex.qms.hba.ui;

/**
 * This class is a Runnable created to fire a configuration change on the
 * host of the wizard.
 * 
 */
class ConfigWizardConfigurationChangeRunnable implements Runnable {
    
    /**
     * This is a reference to the ConfigWizardConfigurationStatusPanel that
     * created this runnable instance.
     */
    private final ConfigWizardDialog.ConfigWizardConfigurationStatusPanel panel;
	
	/**
	 * This constructor stores a reference to the panel that created this instance
	 * of the runnable, and saves it here.
	 * 
	 * @param panel = a ConfigWizardConfigurationStatusPanel
	 */
    ConfigWizardConfigurationChangeRunnable(ConfigWizardDialog.ConfigWizardConfigurationStatusPanel panel) {
        // The runnable holds only the panel. The host is read from panel.dialog when run executes,
        // not when the runnable is built.
        this.panel = panel;
    }
    
    /**
     * This method will be invoked when ths runnable is invoked.  It will
     * fire the change in configuration event.
     */
    @Override
    public void run() {
        // The event fires on whatever thread runs this runnable. The caller that schedules it
        // chooses that thread.
        panel.dialog.m_Host.fireConfigurationChange();
    }
}
