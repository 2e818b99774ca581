/*
 * Forwards each mouse press to enableAlljButton_mousePressed on the persistent-binding panel;
 * releases and clicks do nothing because only mousePressed is overridden.
 */
package com.rennemex.qms.hba.ui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class ConfigWizardEnableAllMouseListener extends MouseAdapter
{
    private final ConfigWizardDialog.ConfigWizardTargetPersistentBindingPanel panel;
    ConfigWizardEnableAllMouseListener(ConfigWizardDialog.ConfigWizardTargetPersistentBindingPanel panel){
        this.panel = panel;
    }

    public void mousePressed(MouseEvent e)
    {
       panel.enableAlljButton_mousePressed(e);
    }
}
