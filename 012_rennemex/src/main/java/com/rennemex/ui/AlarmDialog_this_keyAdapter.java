package com.rennemex.ui;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/**
 * Sends key releases from the dialog and its table to AlarmDialog.this_keyReleased.
 */
class AlarmDialog_this_keyAdapter extends KeyAdapter {
  AlarmDialog adaptee;

  AlarmDialog_this_keyAdapter(AlarmDialog adaptee) {
	this.adaptee = adaptee;
  }

  public void keyReleased(KeyEvent e) {
	adaptee.this_keyReleased(e);
  }

}
