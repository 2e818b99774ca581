/*
 * Forwards each mouse press on the component it is attached to into the wizard panel's
 * invert-state handler, passing the event unchanged.
 */
package com.rennemex.qms.hba.ui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class InvertStateMouseListener extends MouseAdapter {
       private final FOWizardDialog.ConfigWizardFOPanel panel;

       InvertStateMouseListener(FOWizardDialog.ConfigWizardFOPanel panel) {
         this.panel = panel;
       }

       public void mousePressed(MouseEvent e) {
         panel.invertStatejButton_mousePressed(e);
       }
    }
