/*
 * Turns the new-fabric dialog into a login form for one fixed address: the IP field is filled with
 * defaultAddress and made read-only, the fabric label and name row are hidden, and the window is
 * packed and centered. Node-path removal is switched off, and shutdown runs only the base shutdown
 * step.
 */
package com.rennemex.qms.fabric;

import com.rennemex.device.fcfabric.FabricList;
import com.rennemex.ui.QUIUtils;
import com.rennemex.util.CertificateChecker;

import java.awt.Frame;

public class NewElementDialog extends NewFabricDialog
{
    /**
     * Built once when the class loads, from a resource title and the vendor frame title joined by
     * a dash.
     */
    private static final String titleTxt =
            FabricTreeControl.getResource("NewElementDialog.title")
            + " - " + VendorProperties.getFrameTitle();

    public NewElementDialog(Frame frame,
                            FabricList loadedModels,
                            CertificateChecker certChecker,
                            String defaultAddress)
    {
        super(frame, loadedModels, certChecker);
        setTitle(titleTxt);
        String loginBtnText = FabricTreeControl.getResource("NewElementDialog.loginBtn");
        addFabricButton.setText(loginBtnText);
        newFabricLabel.setVisible(false);
        // Prefilled and read-only, so the user can only enter login details for this address.
        ipAddressTextField.setText(defaultAddress);
        ipAddressTextField.setEditable(false);
        fabricNameLabel.setVisible(false);
        fabricNameTextField.setVisible(false);
        loginTextField.requestFocus();
        pack();
        QUIUtils.center(this);
    }

    @Override
    protected void removeNodePath() {
        //don't do anything
    }

    @Override
    protected void shutdownDialog() {
        shutdownDialogBase();
    }
}
