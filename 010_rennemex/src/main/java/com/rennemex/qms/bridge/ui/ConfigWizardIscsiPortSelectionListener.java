/*
 * Turns a row selection in the iSCSI port table of the configuration wizard into the dialog's
 * current port. The listener reads the panel's dialog fields, stores the chosen port, refreshes
 * the displays and enables moving forward. Once the panel is initialised, it also records the port
 * in the wizard's data model.
 */
package com.rennemex.qms.bridge.ui;

import com.rennemex.qms.bridge.IscsiPort;
import com.rennemex.qms.hba.ui.wizard.DataCollectionModel;
import com.rennemex.util.Trace;

import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class ConfigWizardIscsiPortSelectionListener implements ListSelectionListener {
  private final ConfigWizardDialogs.ConfigWizardIscsiPortSelectionPanel panel;

  ConfigWizardIscsiPortSelectionListener(ConfigWizardDialogs.ConfigWizardIscsiPortSelectionPanel panel) {
    this.panel = panel;
  }

  public void valueChanged(ListSelectionEvent e) {
    // Selection changes that are still in progress are skipped, so the port is looked up once,
    // when the selection settles.
    if (e.getValueIsAdjusting()) {
      return;
    }

    String strTrace = "ConfigWizardIscsiPortSelectionPanel.ListSelectionListener.valueChanged";
    Trace.traceAt(Trace.LEVEL_LOW, "IN " + strTrace + ".");

    ListSelectionModel lsm = (ListSelectionModel) e.getSource();

    if (!lsm.isSelectionEmpty()) {
      int selectedRow = panel.dialog.m_PortListTable.getSelectedRow();
      Trace.warn(strTrace + ": selectedRow:  *" + selectedRow + "*");
      // The view row goes through panel.m_sma.mapRow before m_PortVector is indexed, so the vector
      // index can differ from the on-screen row.
      panel.dialog.m_Port = (IscsiPort) panel.dialog.m_PortVector.get(panel.m_sma.mapRow(selectedRow));
      panel.dialog.setModelToDisplays(panel.dialog.m_Port);
      System.out.println("Selected port is:  " + panel.dialog.m_Port.getIscsiName() + ".");
      panel.enableMoveForward(true);

      if (panel.dialog.m_Port != null) {
        // The data model is written only when m_bInit is set; before that, the port is stored on
        // the dialog and shown, but not recorded under the "deviceReplacement.info.CurrentAdapter"
        // key.
        if (panel.m_bInit) {
          DataCollectionModel model = panel.getDataModel();

          if (model != null) {
            model.setValue("deviceReplacement.info.CurrentAdapter", panel.dialog.m_Port);
          }
        }
      }
    }

    Trace.traceAt(Trace.LEVEL_LOW, "OUT " + strTrace + ".");
  }
}
