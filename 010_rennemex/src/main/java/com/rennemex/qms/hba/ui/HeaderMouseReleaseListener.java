/*
 * Forwards each mouse release on the component it is attached to, the header by its name, into the
 * panel's header_mouseReleased, passing the event unchanged.
 */
package com.rennemex.qms.hba.ui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class HeaderMouseReleaseListener extends MouseAdapter {
       private final FOWizardDialog.ConfigWizardFOPanel panel;

       HeaderMouseReleaseListener(FOWizardDialog.ConfigWizardFOPanel panel) {
         this.panel = panel;
       }

       public void mouseReleased(MouseEvent e) {
         panel.header_mouseReleased(e);
       }
    }
