/*
 * Forwards mouse presses on the panel's invert-state control to the owning
 * AdapterTargetPersistentBindingTabPanel, which it holds for its whole lifetime.
 */
package com.rennemex.qms.hba.ui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class AdapterTargetPersistentBindingTabPanelInvertStateMouseListener extends MouseAdapter {
  private final AdapterTargetPersistentBindingTabPanel outer;

  AdapterTargetPersistentBindingTabPanelInvertStateMouseListener(AdapterTargetPersistentBindingTabPanel outer) {
  	this.outer = outer;
  }

  public void mousePressed(MouseEvent e) {
    outer.invertStatejButton_mousePressed(e);
  }
}
