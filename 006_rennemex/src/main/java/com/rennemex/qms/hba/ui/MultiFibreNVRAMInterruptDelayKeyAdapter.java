/*
 * Sends key-released events from the interrupt-delay field to the NVRAM panel's handler.
 * Key-pressed and key-typed events are ignored by the inherited defaults.
 */
package com.rennemex.qms.hba.ui;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/*package*/ class MultiFibreNVRAMInterruptDelayKeyAdapter extends KeyAdapter {
      private final MultiFibreNVRAMTabPanel adaptee;

      MultiFibreNVRAMInterruptDelayKeyAdapter(MultiFibreNVRAMTabPanel adaptee) {
        this.adaptee = adaptee;
      }
      public void keyReleased(KeyEvent e) {
        adaptee.interruptDelayjTextField_keyReleased(e);
      }
    }
