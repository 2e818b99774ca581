/*
 * Runnable that checks the panel's file table after version retrieval and updates the dialog flags
 * and panel controls from column 4 of each row. A non-empty value there lets the wizard move
 * forward and rebuilds the confirmation text, while a missing one enables the retrieve button;
 * data-model listeners are notified last.
 */
package com.rennemex.qms.hba.ui;

import com.rennemex.qms.hba.ui.wizard.PropertyDataModel;

class SANAgentUpdateWizardDialog$5
implements Runnable {
    private final SANAgentUpdateWizardDialog.ConfigWizardNewAgentVersionRetrievalPanel panel;

    SANAgentUpdateWizardDialog$5(SANAgentUpdateWizardDialog.ConfigWizardNewAgentVersionRetrievalPanel configWizardNewAgentVersionRetrievalPanel) {
        this.panel = configWizardNewAgentVersionRetrievalPanel;
    }

    public void run() {
        int i;
        // Stops at the first row with a non-empty version; flags are only ever set true here,
        // never cleared.
        for (i = 0; i < this.panel.m_FileTable.getRowCount(); ++i) {
            String newVersion = (String)this.panel.m_FileTable.getModel().getValueAt(i, 4);
            if (newVersion == null || newVersion.length() == 0) continue;
            this.panel.dialog.m_bCanMoveForward = true;
            break;
        }
        // For example, with rows "2.1" and empty, both loops set their flag.
        for (i = 0; i < this.panel.m_FileTable.getRowCount(); ++i) {
            String newVersion = (String)this.panel.m_FileTable.getModel().getValueAt(i, 4);
            if (newVersion != null && newVersion.length() != 0) continue;
            this.panel.dialog.m_bEnableRetrieveButton = true;
            break;
        }
        if (this.panel.dialog.m_bCanMoveForward) {
            this.panel.enableMoveForward(true);
            this.panel.dialog.m_ConfigWizardConfirmationPanel.buildConfirmText();
        }
        this.panel.m_NewAgentVersionRetrievaljButton.setEnabled(this.panel.dialog.m_bEnableRetrieveButton);
        // Copies the same decision into the dialog's other retrieve-button field.
        this.panel.dialog.m_ShouldEnableRetrieveButton = this.panel.dialog.m_bEnableRetrieveButton;
        ((PropertyDataModel)this.panel.getDataModel()).fireChangeEvent();
    }
}
