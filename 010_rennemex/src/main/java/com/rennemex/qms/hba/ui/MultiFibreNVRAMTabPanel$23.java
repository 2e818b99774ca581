/*
 * Passes each key-release event to interruptDelayjTextField_keyReleased on the
 * MultiFibreNVRAMTabPanel given to the constructor; other key, focus or mouse events do nothing.
 */
package com.rennemex.qms.hba.ui;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class MultiFibreNVRAMTabPanel$23 extends KeyAdapter {
			private final MultiFibreNVRAMTabPanel   outer;
			
			MultiFibreNVRAMTabPanel$23(MultiFibreNVRAMTabPanel arg_) { outer = arg_;  }
			
			public void keyReleased(KeyEvent e) {
				outer.interruptDelayjTextField_keyReleased(e);
			}
}
