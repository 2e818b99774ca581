/*
 * Lets the user reboot the bridge that owns the node selected in the bridge tree. performReboot
 * checks the selected node and then its ancestors for a bridge node type, keeps the matching
 * bridge in m_Bridge, and asks for a password through a modal dialog that is given a
 * security-update header. If a password was entered, it posts a request on the bridge's Com
 * channel with this action passed as the ComResponse. response then reads the returned status and
 * reports either success or a rejected password in a message box.
 */
package com.rennemex.qms.bridge.ui;

import com.rennemex.qms.bridge.Bridge;
import com.rennemex.qms.bridge.BridgeConstants;
import com.rennemex.qms.bridge.BridgeTreeControl;
import com.rennemex.qms.bridge.rpc.QAPI_SECURITY_UPDATE;
import com.rennemex.qms.bridge.rpc.pqapiStatus_t;
import com.rennemex.qms.hba.com.Com;
import com.rennemex.qms.hba.com.ComResponse;
import com.rennemex.ui.MainFrame;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JOptionPane;
import javax.swing.JTree;
import javax.swing.tree.TreePath;

public class RebootBridgeAction extends AbstractAction implements ComResponse {

    /**
     * Set by performReboot only when a bridge node is found, and not reset between calls.
     */
    Bridge m_Bridge = null;

    public RebootBridgeAction() {
        super(BridgeConstants.getString("", "Reboot Bridge"));
        putValue(SHORT_DESCRIPTION, BridgeConstants.getString("", "Reboot Bridge"));
    }//RebootBridgeAction

    public void actionPerformed(ActionEvent event) {
        performReboot();
    }//actionPerformed

    public void performReboot() {
        JTree tree = BridgeTreeControl.instance().getTree();
        TreePath selectionPath = tree.getSelectionPath();
        BridgeTreeNode node = null;
        if (selectionPath != null) {
            node = (BridgeTreeNode) selectionPath.getLastPathComponent();
        }//if
        if (node != null) {
            int type = node.getType();
            boolean found = false;
            // A node of type 0 is ignored outright, with no error message.
            if (type != 0) {
                // node types 1 and 9 denote a bridge
                found = type == 1 ||
                        type == 9;
                if (found) {
                    m_Bridge = (Bridge) BridgeTreeControl.instance().getNodeToObjectHash(node);
                } else {
                    // walk up to the owning bridge node
                    for (; node != null && !found;) {
                        // At the root getParent yields null, the type falls back to 0, and the
                        // loop ends without a bridge.
                        node = (BridgeTreeNode) node.getParent();
                        type = node != null ? node.getType() : 0;
                        found = type == 1 ||
                                type == 9;
                    }//for

                    if (node != null)
                        m_Bridge = (Bridge) BridgeTreeControl.instance().getNodeToObjectHash(node);
                }//else

                if (m_Bridge != null) {

                    QAPI_SECURITY_UPDATE info = new QAPI_SECURITY_UPDATE();
                        // The dialog is given info.sHeader, whose password field is checked once
                        // the modal dialog closes.
                        BridgePasswordDialog dlg = new BridgePasswordDialog(MainFrame.instance(),
                                BridgeConstants.getString("secure_check_title"), true, info.sHeader);
                        dlg.setLocationRelativeTo(MainFrame.instance());
                        dlg.setVisible(true);

                        // an empty password means the dialog was cancelled
                        if (info.sHeader.acPassWord[0] != 0) {
                            // The bridge's current sequence number is stamped into the header just
                            // before the request is built.
                            info.sHeader.iSequenceNumber = m_Bridge.getBridgeSeqNumber();

                            Com com = new Com(this,
                                    40,
                                    2,
                                    info);
                            m_Bridge.getCOM().postRequest(com);
                            com.setContextObject(new Object());
                        }
                } else {
                    JOptionPane.showMessageDialog(MainFrame.instance(),
                            BridgeConstants.getString("must_have_connected_bridge"),
                            BridgeConstants.getString("Configure_Error"),
                            JOptionPane.ERROR_MESSAGE);
                }//else

            }//if

        }//if
    }//performReboot


    public void response(Com com) {
        // A nonzero error code or a missing output object produces no message at all.
        if (com.getErrorCode() == 0 && com.getOutputObject() != null) {
            pqapiStatus_t status = (pqapiStatus_t) com.getOutputObject();

            if (status.value != null) {
                if (status.value.iStatus == 0) {
                    JOptionPane.showMessageDialog(MainFrame.instance(),
                            BridgeConstants.getString("reboot_success"),
                            BridgeConstants.getString("Reboot_success_title"),
                            JOptionPane.INFORMATION_MESSAGE);
                } else if (status.value.iStatus == 13) {
                    JOptionPane.showMessageDialog(MainFrame.instance(),
                            BridgeConstants.getString("invalid_sys_pwd"),
                            BridgeConstants.getString("Configure_Error"),
                            JOptionPane.ERROR_MESSAGE);
                }//if
            }//if
        }//if

    }//response()

}//RebootBridgeAction
