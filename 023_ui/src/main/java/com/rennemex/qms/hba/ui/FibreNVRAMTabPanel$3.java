package com.rennemex.qms.hba.ui;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/**
 * Forwards link down key releases to the panel. The field already contains the typed character
 * when the handler runs.
 */
class FibreNVRAMTabPanel$3 extends KeyAdapter
{
    final FibreNVRAMTabPanel panel;


    /**
     * Constructor for the FibreNVRAMTabPanel listener
     */
     FibreNVRAMTabPanel$3(FibreNVRAMTabPanel p) {
        super();
        panel=p;
    }

    /**
     * Method for the call used in order to validate the Link Down field
     * entry, here we validate that the user inputs only numbers as well as
     * the updaate for the value on the scroller
     */
    public void keyReleased(KeyEvent e) {
        panel.linkDownjTextField_keyReleased(e);
    }

}
