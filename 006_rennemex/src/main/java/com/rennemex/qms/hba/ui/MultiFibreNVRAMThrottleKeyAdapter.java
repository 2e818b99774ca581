/*
 * Sends key-released events from the throttle field to the NVRAM panel's handler. Other key events
 * use the adapter's empty defaults.
 */
package com.rennemex.qms.hba.ui;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/*package*/ class MultiFibreNVRAMThrottleKeyAdapter extends KeyAdapter {
      private final MultiFibreNVRAMTabPanel adaptee;

      MultiFibreNVRAMThrottleKeyAdapter(MultiFibreNVRAMTabPanel adaptee) {
        this.adaptee = adaptee;
      }
      public void keyReleased(KeyEvent e) {
        adaptee.throttlejTextField_keyReleased(e);
      }
    }
