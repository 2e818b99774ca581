/*
 * Passes each key-release event to responseTimerjTextField_keyReleased on the
 * MultiFibreNVRAMTabPanel given to the constructor; other key, focus or mouse events do nothing.
 */
package com.rennemex.qms.hba.ui;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class MultiFibreNVRAMTabPanel$21 extends KeyAdapter {
			private final MultiFibreNVRAMTabPanel   outer;
			
			MultiFibreNVRAMTabPanel$21(MultiFibreNVRAMTabPanel arg_) { outer = arg_;  }
			
			public void keyReleased(KeyEvent e) {
					outer.responseTimerjTextField_keyReleased(e);
			}
}
