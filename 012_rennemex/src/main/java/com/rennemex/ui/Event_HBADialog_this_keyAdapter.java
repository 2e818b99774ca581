package com.rennemex.ui;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/**
 * Sends key releases from the dialog and its table to Event_HBADialog.this_keyReleased.
 */
class Event_HBADialog_this_keyAdapter extends KeyAdapter {
  Event_HBADialog adaptee;

  Event_HBADialog_this_keyAdapter(Event_HBADialog adaptee) {
	this.adaptee = adaptee;
  }

  public void keyReleased(KeyEvent e) {
	adaptee.this_keyReleased(e);
  }

}
