/*
 * Base for wizard content panels: it keeps the wizard and switch passed in, makes subclasses build
 * their components, and offers empty hooks for saving, filling and initial focus.
 */
package com.rennemex.qms.fabric.wizards;

import com.rennemex.device.fcfabric.Sanbox2;

import javax.swing.JPanel;

public abstract class WizardPanel extends JPanel {
    protected QWizard wizard;
    protected Sanbox2 theSwitch;
    
    public WizardPanel(QWizard wizard, Sanbox2 theSwitch) {
        this.wizard = wizard;
        this.theSwitch = theSwitch;
    }
    
    public void savePanel() {};
    public void fillPanel() {};
    
    public abstract void buildPanel();
    
    public void setInitialFocus() {};
    
}
