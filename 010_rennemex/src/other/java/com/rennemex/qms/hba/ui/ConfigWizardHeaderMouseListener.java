/*
 * Forwards each mouse release to header_mouseReleased on the persistent-binding panel; presses and
 * clicks do nothing because only mouseReleased is overridden.
 */
package com.rennemex.qms.hba.ui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class ConfigWizardHeaderMouseListener extends MouseAdapter
{
    private final ConfigWizardDialog.ConfigWizardTargetPersistentBindingPanel panel;
    ConfigWizardHeaderMouseListener(ConfigWizardDialog.ConfigWizardTargetPersistentBindingPanel panel){
        this.panel = panel;
    }

    public void mouseReleased(MouseEvent e)
    {
       panel.header_mouseReleased(e);
    }
}
