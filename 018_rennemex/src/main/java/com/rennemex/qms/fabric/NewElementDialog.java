package com.rennemex.qms.fabric;

import com.rennemex.device.fcfabric.FabricList;
import com.rennemex.ui.QUIUtils;
import com.rennemex.util.CertificateChecker;

import java.awt.Frame;

/**
 * NewElementDialog is a simple api login dialog that varies slightly from 
 * NewFabricDialog.
 */
public class NewElementDialog extends NewFabricDialog {

    private static final String titleTxt =
        FabricTreeControl.getResource("NewElementDialog.title");

    /**
     * The given IP address is shown read-only and the fabric name fields are hidden, leaving only
     * the credentials to enter.
     */
    public NewElementDialog(Frame owner, FabricList fabricList, CertificateChecker certificateChecker, String ipAddress, String login)
    {
        super(owner, fabricList, certificateChecker, login);
        setTitle(titleTxt);
        String txt = FabricTreeControl.getResource
            ("NewElementDialog.loginBtn");
        addFabricButton.setText(txt);
        newFabricLabel.setVisible(false);
        ipAddressTextField.setText(ipAddress);
        ipAddressTextField.setEditable(false);
        fabricNameLabel.setVisible(false);
        fabricNameTextField.setVisible(false);
        loginTextField.requestFocus();
        // Pack after hiding components so the window is sized to what remains, then center using
        // that size.
        pack();
        QUIUtils.center(this);
    }


    /**
     * Perform necessary subclass-specific cleanup at shutdown time.
     */
    protected void shutdownDialog()
    {
        // Runs only the shared base cleanup from the parent dialog.
        shutdownDialogBase();
    }


    /**
     * Since this dialog is being called from the added IP node, it never
     * added it to the fabric list, so it also won't need to remove it.
     */
    protected void removeNodePath()
    {
    }


}
