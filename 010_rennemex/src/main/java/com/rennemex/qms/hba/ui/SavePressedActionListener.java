/*
 * Relays every action event from its source to savePressed on the wizard's confirmation panel; the
 * event itself is not passed on.
 */
package com.rennemex.qms.hba.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SavePressedActionListener implements ActionListener {
       private final FOWizardDialog.ConfigWizardConfirmationPanel panel;

       SavePressedActionListener(FOWizardDialog.ConfigWizardConfirmationPanel panel) {
         this.panel = panel;
       }

       public void actionPerformed(ActionEvent e) {
         panel.savePressed();
       }
    }
