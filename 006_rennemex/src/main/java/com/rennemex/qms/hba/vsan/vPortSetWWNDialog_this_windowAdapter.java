/*
 * Forwards only window-closing events to the dialog, which then records the close as a cancel.
 */
package com.rennemex.qms.hba.vsan;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class vPortSetWWNDialog_this_windowAdapter extends WindowAdapter
{
  vPortSetWWNDialog adaptee;

  vPortSetWWNDialog_this_windowAdapter(vPortSetWWNDialog adaptee)
  {
    this.adaptee = adaptee;
  }

  public void windowClosing(WindowEvent e)
  {
    adaptee.this_windowClosing(e);
  }
}
