/*
 * Turns the new-fabric dialog into a login prompt: the constructor retitles it, relabels its
 * button and heading, hides the fabric-name label and field, then packs, and getCancelled exposes
 * the cancelled flag to callers.
 */
package com.rennemex.qms.fabric;

import com.rennemex.device.fcfabric.FabricList;
import com.rennemex.util.CertificateChecker;

import java.awt.Font;
import java.awt.Frame;

public class LoginFabricDialog extends NewFabricDialog
{
    public LoginFabricDialog(Frame _parent, FabricList _fabricList, CertificateChecker _certificateChecker)
    {
        super(_parent, _fabricList, _certificateChecker, VendorProperties.getFrameTitle());

        setTitle(FabricTreeControl.getResource("LoginFabricDialog.title"));
        addFabricButton.setText(FabricTreeControl.getResource("LoginFabricDialog.addFabricButton"));
        newFabricLabel.setText(FabricTreeControl.getResource("LoginFabricDialog.newFabricLabel"));
        newFabricLabel.setFont(new Font("Dialog", Font.BOLD, 14));

        fabricNameLabel.setVisible(false);
        fabricNameTextField.setVisible(false);
        // Packing after the hide calls sizes the dialog without the hidden name row.
        pack();
        fabricNameTextField.requestFocus();
    }

    public boolean getCancelled()
    {
        return cancelled;
    }
}
