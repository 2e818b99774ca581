/*
 * Forwards each action event from the save button it is registered on to the panel's
 * savejButton_actionPerformed, passing the event through unchanged.
 */
package com.rennemex.qms.hba.ui;

import java.awt.event.ActionEvent;

class CNADCBXParametersTabPanel_m_SavejButton_actionAdapter implements java.awt.event.ActionListener {
  CNADCBXParametersTabPanel adaptee;

  CNADCBXParametersTabPanel_m_SavejButton_actionAdapter(CNADCBXParametersTabPanel adaptee) {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e) {
    adaptee.savejButton_actionPerformed(e);
  }
}
