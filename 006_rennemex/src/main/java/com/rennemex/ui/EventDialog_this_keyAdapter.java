/*
 * Forwards every key release to the given EventDialog, which clears its table selection when the
 * key is space.
 */
package com.rennemex.ui;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class EventDialog_this_keyAdapter extends KeyAdapter {
  EventDialog adaptee;

  EventDialog_this_keyAdapter(EventDialog adaptee) {
	this.adaptee = adaptee;
  }

  public void keyReleased(KeyEvent e) {
	adaptee.this_keyReleased(e);
  }

}
