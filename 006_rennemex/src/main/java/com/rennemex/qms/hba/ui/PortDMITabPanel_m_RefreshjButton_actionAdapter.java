/*
 * Forwards every action event it receives to m_RefreshjButton_actionPerformed on the
 * PortDMITabPanel given to its constructor.
 */
package com.rennemex.qms.hba.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PortDMITabPanel_m_RefreshjButton_actionAdapter implements ActionListener {
   PortDMITabPanel adaptee;


   PortDMITabPanel_m_RefreshjButton_actionAdapter(PortDMITabPanel adaptee) {
   this.adaptee = adaptee;
   }

   public void actionPerformed(ActionEvent e) {
   adaptee.m_RefreshjButton_actionPerformed(e);
   }
}
