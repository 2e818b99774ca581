/*
 * Passes the window-closing event to the dialog's handler, which disposes the dialog; other
 * WindowAdapter callbacks stay empty.
 */
package com.rennemex.qms.hba.ui;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class FibreOptionRomConfirmDialog_this_windowAdapter extends WindowAdapter {
 FibreOptionRomConfirmDialog adaptee;

 FibreOptionRomConfirmDialog_this_windowAdapter(FibreOptionRomConfirmDialog adaptee) {
  this.adaptee = adaptee;
 }
 public void windowClosing(WindowEvent e) {
  adaptee.this_windowClosing(e);
 }
}
