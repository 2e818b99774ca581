/*
 * Relays each key release, unchanged, to the panel's interruptDelayjTextField handler, while other
 * key callbacks keep KeyAdapter's empty defaults.
 */
package com.rennemex.qms.hba.ui;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class FibreNVRAMTabPanel$23 extends KeyAdapter {
    final FibreNVRAMTabPanel panel;

    public void keyReleased(KeyEvent e) {
        panel.interruptDelayjTextField_keyReleased(e);
    }

    FibreNVRAMTabPanel$23(FibreNVRAMTabPanel panel) {
        this.panel = panel;
    }
}
