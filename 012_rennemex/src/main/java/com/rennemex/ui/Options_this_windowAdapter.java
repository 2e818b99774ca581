/*
 * Calls windowClosing on the dialog given at construction whenever a closing event arrives,
 * without passing the event on; other window events are ignored.
 */
package com.rennemex.ui;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Routes the dialog's window-closing event to OptionsDialog.windowClosing.
 */
class Options_this_windowAdapter extends WindowAdapter {
  OptionsDialog adaptee;

  Options_this_windowAdapter(OptionsDialog adaptee) {
	this.adaptee = adaptee;
  }

  public void windowClosing(WindowEvent e) {
	adaptee.windowClosing();
  }

}
