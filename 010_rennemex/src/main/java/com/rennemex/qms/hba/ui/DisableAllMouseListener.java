/*
 * Forwards each mouse press on the component it is attached to into the wizard panel's disable-all
 * handler, passing the event unchanged.
 */
package com.rennemex.qms.hba.ui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class DisableAllMouseListener extends MouseAdapter {
       private final FOWizardDialog.ConfigWizardFOPanel panel;

       DisableAllMouseListener(FOWizardDialog.ConfigWizardFOPanel panel) {
         this.panel = panel;
       }

       public void mousePressed(MouseEvent e) {
         panel.disableAlljButton_mousePressed(e);
       }
    }
