/*
 * Forwards the Refresh button's action events to
 * MenloCPUMonitoringTabPanel.m_RefreshjButton_actionPerformed; the adapter only holds the panel it
 * was built with and adds no logic.
 */
package com.rennemex.qms.hba.ui.menlo;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class MenloCPUMonitoringTabPanel_m_RefreshjButton_actionAdapter
    implements ActionListener {
    MenloCPUMonitoringTabPanel adaptee;

    MenloCPUMonitoringTabPanel_m_RefreshjButton_actionAdapter(MenloCPUMonitoringTabPanel adaptee) {
        this.adaptee = adaptee;
    }


    public void actionPerformed(ActionEvent e) {
        adaptee.m_RefreshjButton_actionPerformed(e);
    }

}
