package com.rennemex.qms.hba.ui;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/**
 * Forwards response timer key releases to the panel. The handler sees the field text after the
 * keystroke.
 */
class FibreNVRAMTabPanel$20 extends KeyAdapter {
    final FibreNVRAMTabPanel panel;


    /**
     * Constructor for the FibreNVRAMTabPanel listener
     */
     FibreNVRAMTabPanel$20(FibreNVRAMTabPanel p) {
        super();
        panel=p;
    }

    /**
     * Validate entrance of values into field responseTimerjTextField
     *
     * @param e KeyEvent
    */
    public void keyReleased(KeyEvent e) {
        panel.responseTimerjTextField_keyReleased(e);
    }

}
