/*
 * Forwards each mouse press to invertStatejButton_mousePressed on the persistent-binding panel;
 * releases and clicks do nothing because only mousePressed is overridden.
 */
package com.rennemex.qms.hba.ui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class ConfigWizardInvertStateMouseListener extends MouseAdapter{
    private final ConfigWizardDialog.ConfigWizardTargetPersistentBindingPanel panel;

    ConfigWizardInvertStateMouseListener(ConfigWizardDialog.ConfigWizardTargetPersistentBindingPanel panel){
        this.panel = panel;
    }

    public void mousePressed(MouseEvent e)
    {
       panel.invertStatejButton_mousePressed(e);
    }
}
