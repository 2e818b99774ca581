/*
 * Relays each key release, unchanged, to the panel's responseTimerjTextField handler, while
 * presses and typed keys keep KeyAdapter's empty defaults.
 */
package com.rennemex.qms.hba.ui;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class FibreNVRAMTabPanel$21 extends KeyAdapter {
    final FibreNVRAMTabPanel panel;

    public void keyReleased(KeyEvent e) {
        panel.responseTimerjTextField_keyReleased(e);
    }

    FibreNVRAMTabPanel$21(FibreNVRAMTabPanel panel) {
        this.panel = panel;
    }
}
