/*
 * Reacts to row selection in the file-selection panel's table. Once a selection settles, it reads
 * the selected row's column 4 string and column 5 adapter. A row whose string is "Unsupported" or
 * "Disabled" gets a warning dialog and a cleared selection; any other non-null string stores that
 * row's adapter on the panel's dialog.
 */
package com.rennemex.qms.hba.ui;

import com.rennemex.ui.MainFrame;

import javax.swing.JOptionPane;

class FileSelectionListener implements javax.swing.event.ListSelectionListener
{
    /**
     * Panel whose table, table model, m_sma and dialog are read and written on each selection
     * change.
     */
    private final SANDriverUpdateWizardDialog.ConfigWizardFileSelectionPanel panel;

    FileSelectionListener(SANDriverUpdateWizardDialog.ConfigWizardFileSelectionPanel panel)
    {
        this.panel = panel;
    }

    public void valueChanged(javax.swing.event.ListSelectionEvent e)
    {

        // Events fired while the user is still dragging are skipped, so the checks and any warning
        // dialog run once per finished selection.
        if (e.getValueIsAdjusting())
        {
            return;
        }

        String strTrace = "ConfigWizardFileSelectionPanel.ListSelectionListener.valueChanged";

        com.rennemex.util.Trace.traceAt(com.rennemex.util.Trace.LEVEL_LOW, "IN " + strTrace + ".");

        javax.swing.ListSelectionModel lsm = (javax.swing.ListSelectionModel) e.getSource();

        String imageFileString;

        com.rennemex.qms.hba.Adapter curAdapter;

        //if selection not empty
        if (!lsm.isSelectionEmpty())
        {
            // The selected row passes through panel.m_sma.mapRow before it indexes the model, so
            // the Adapter from column 5 and the string from column 4 come from the same model row.
            curAdapter = (com.rennemex.qms.hba.Adapter) panel.m_FileTableModel.getValueAt(
                    panel.m_sma.mapRow(panel.m_FileTable.getSelectedRow()), 5);

            imageFileString = (String) panel.m_FileTableModel.getValueAt(panel.m_sma.mapRow(panel.m_FileTable.getSelectedRow()), 4);

            // A null string, or an empty selection, leaves dialog.m_Adapter unchanged.
            if (imageFileString != null)
            {
                //Parse the TableValue. If "Unsupported" then display error and clear Selection.
                if (imageFileString.equalsIgnoreCase("Unsupported"))
                {

                    JOptionPane.showMessageDialog(MainFrame.instance(),
                            com.rennemex.qms.hba.HBAConstants.getString("selected_unsupported_hba_port"), com.rennemex.qms.hba.HBAConstants
                            .getString("Select_Image_File"), JOptionPane.WARNING_MESSAGE);
                    // Clearing the selection fires another event, which takes the empty-selection
                    // path. dialog.m_Adapter keeps whatever value it held before.
                    lsm.clearSelection();
                } else if (imageFileString.equalsIgnoreCase("Disabled")) {
                    JOptionPane.showMessageDialog(MainFrame.instance(),
                            com.rennemex.qms.hba.HBAConstants.getString("selected_disabled_hba_port"), com.rennemex.qms.hba.HBAConstants
                            .getString("Select_Image_File"), JOptionPane.WARNING_MESSAGE);
                    lsm.clearSelection();
                } else {
                    panel.dialog.m_Adapter = curAdapter;
                }
            }
        }

        com.rennemex.util.Trace.traceAt(com.rennemex.util.Trace.LEVEL_LOW, "OUT " + strTrace + ".");
    }
}
