/*
 * Forwards the Refresh button's action events to
 * MenloASICMonitoringTabPanel.m_RefreshjButton_actionPerformed; the adapter only holds the panel
 * it was built with and adds no logic.
 */
package com.rennemex.qms.hba.ui.menlo;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class MenloASICMonitoringTabPanel_m_RefreshjButton_actionAdapter
    implements ActionListener {
    MenloASICMonitoringTabPanel adaptee;

    MenloASICMonitoringTabPanel_m_RefreshjButton_actionAdapter(MenloASICMonitoringTabPanel adaptee) {
        this.adaptee = adaptee;
    }


    public void actionPerformed(ActionEvent e) {
        adaptee.m_RefreshjButton_actionPerformed(e);
    }

}
