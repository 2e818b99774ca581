/*
 * Forwards mouse releases, not presses, on the panel's header to the owning
 * AdapterTargetPersistentBindingTabPanel's header handler.
 */
package com.rennemex.qms.hba.ui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class AdapterTargetPersistentBindingTabPanelHeaderMouseListener extends MouseAdapter {
  private final AdapterTargetPersistentBindingTabPanel outer;

  AdapterTargetPersistentBindingTabPanelHeaderMouseListener(AdapterTargetPersistentBindingTabPanel outer) {
  	this.outer = outer;
  }

  public void mouseReleased(MouseEvent e) {
    outer.header_mouseReleased(e);
  }
}
