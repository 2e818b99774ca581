/*
 * Forwards each mouse press on the component it is attached to into the wizard panel's enable-all
 * handler, passing the event unchanged.
 */
package com.rennemex.qms.hba.ui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class EnableAllMouseListener extends MouseAdapter {
       private final FOWizardDialog.ConfigWizardFOPanel panel;

       EnableAllMouseListener(FOWizardDialog.ConfigWizardFOPanel panel) {
         this.panel = panel;
       }

       public void mousePressed(MouseEvent e) {
         panel.enableAlljButton_mousePressed(e);
       }
    }
