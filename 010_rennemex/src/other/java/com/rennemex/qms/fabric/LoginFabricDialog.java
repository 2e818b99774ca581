/*
 * Reuses the new-fabric dialog as a login prompt: after the base constructor builds the form, it
 * retitles and relabels it from FabricTreeControl resources, hides the fabric name row and packs
 * so the window fits the remaining fields.
 */
package com.rennemex.qms.fabric;

import com.rennemex.device.fcfabric.FabricList;
import com.rennemex.util.CertificateChecker;

import java.awt.Font;
import java.awt.Frame;

public class LoginFabricDialog extends NewFabricDialog
{
    public LoginFabricDialog(Frame frame, FabricList loadedModels,
                             CertificateChecker certChecker)
    {
        super(frame, loadedModels, certChecker);
        setTitle(FabricTreeControl.getResource("LoginFabricDialog.title"));
        addFabricButton.setText(FabricTreeControl.getResource("LoginFabricDialog.addFabricButton"));
        newFabricLabel.setText(FabricTreeControl.getResource("LoginFabricDialog.newFabricLabel"));
        newFabricLabel.setFont(new Font("Dialog", 1, 14));
        fabricNameLabel.setVisible(false);
        fabricNameTextField.setVisible(false);
        // Packing after hiding the name row lets the window shrink to the fields still shown.
        pack();
        fabricNameTextField.requestFocus();
    }

    /**
     * Exposes the cancelled flag inherited from the base dialog.
     */
    public boolean getCancelled()
    {
        return cancelled;
    }

}
