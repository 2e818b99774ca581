/*
 * Swing action that deletes one vPort through the host's Com channel. `actionPerformed` builds a
 * `RemoteHBAVSANVPort` carrying the adapter number and the virtual port id. It then either copies
 * the host's cached security context into the request or opens a `PasswordDialog` when there is
 * none, and posts request 2001 with this object as the callback. `response` checks the returned
 * `PStatus`. On status 0 it removes the vPort from the `VirtualTopology`; otherwise it shows an
 * error dialog, and for status -3 it also clears the host security context. All UI and topology
 * updates are deferred to the Swing event thread.
 */
package com.rennemex.qms.hba.vsan;

import com.rennemex.qms.hba.Adapter;
import com.rennemex.qms.hba.HBAConstants;
import com.rennemex.qms.hba.Host;
import com.rennemex.qms.hba.com.Com;
import com.rennemex.qms.hba.com.ComResponse;
import com.rennemex.qms.hba.rpc.PStatus;
import com.rennemex.qms.hba.rpc.RemoteHBAVSANVPort;
import com.rennemex.qms.hba.ui.PasswordDialog;
import com.rennemex.ui.MainFrame;
import com.rennemex.util.Trace;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

public class vPortDeleteAction extends AbstractAction implements ComResponse {
    /**
     * Only printed when the action fires; nothing else here reads it.
     */
    Object m_Obj = null;
    String portName;

    Host m_Host = null;
    Adapter m_Adapter = null;
    VirtualTopology m_VirtualTopology = null;
    vPort m_vPort = null;

    public vPortDeleteAction(VirtualTopology virtualTopology, Host host, Adapter adapter, vPort vport, Object obj) {
        super("Delete vPort");

        m_VirtualTopology = virtualTopology;
        m_Obj = obj;

        m_Host = host;
        m_Adapter = adapter;
        m_vPort = vport;
    }

    public void actionPerformed(ActionEvent e) {
        Object obj = null;
        System.out.println("Got object:  " + m_Obj + ".");

        RemoteHBAVSANVPort remotePort = new RemoteHBAVSANVPort();
        remotePort.iAdapterNumber = m_Adapter.getAdapterNumber();//Get adapter HBA #
        remotePort.iVirtualPort = m_vPort.getVirtualPort(); //Get vPort virtual port ID

        // In the dialog branch `remotePort.security` is handed to the dialog and not reassigned
        // here. In the other branch the host's cached context is used directly.
        if (m_Host.getSecurityContext() == null) {
            PasswordDialog dlg = new PasswordDialog(m_Host, MainFrame.instance(), HBAConstants.getString("secure_check_title_") + m_Host.getHostName(), true, remotePort.security);
            dlg.setLocationRelativeTo(MainFrame.instance());
            dlg.setVisible(true);
        } else {
            remotePort.security = m_Host.getSecurityContext();
        }

        // Passing `this` routes the reply to `response`, where request code 2001 selects the
        // delete handling.
        Com com = new Com(this, 2001, 1, remotePort);
        m_Host.getCOM().postRequest(com);
    }


    public synchronized void response(Com com) {
        final Com HostCom = com;

        if (com.getErrorCode() == 0 && com.getOutputObject() != null) {
            switch (com.getRequest()) {
                case 2001: // vPort delete
                    // The input object is the `remotePort` built in `actionPerformed`; it supplies
                    // the virtual port number for the log line.
                    final RemoteHBAVSANVPort vsanStatus = (RemoteHBAVSANVPort) com.getInputObject();
                    final PStatus status = (PStatus) com.getOutputObject();
                    if (status.value != null) {
                        if (status.value.iStatus == 0) {
                            // The topology change runs through `invokeLater` because `response` is
                            // not guaranteed to be on the Swing event thread.
                            SwingUtilities.invokeLater(new Runnable() {
                                public void run() {
                                    //Update vPort list
                                    m_VirtualTopology.deletevPort(m_vPort);

                                    Trace.warn("vPort delete completed with good status for vPort:  " + vsanStatus.iVirtualPort + ".");

                                }
                            });
                        } else {
                            //update security context if it failed cause of security
                            if (status.value.iStatus == -3) {
                                // With the cached context cleared, the next `actionPerformed`
                                // takes the `PasswordDialog` branch instead of reusing the
                                // rejected context.
                                m_Host.setSecurityContext(null);
                            }

                            SwingUtilities.invokeLater(new Runnable() {
                                public void run() {
                                    JOptionPane.showMessageDialog(MainFrame.instance(), "Unable to Delete vPort:  " + m_vPort.getVirtualPort() + ".\n" + "Error:  " + status.value.iStatus + ".", "vPort Delete", JOptionPane.ERROR_MESSAGE);
                                    Trace.warn("vPort delete invalid status:  " + status.value.iStatus + ".");
                                }
                            });
                        }
                    } else {
                        // A `PStatus` with a null value shows the error dialog without a status
                        // code.
                        SwingUtilities.invokeLater(new Runnable() {
                            public void run() {
                                JOptionPane.showMessageDialog(MainFrame.instance(), "Unable to Delete vPort:  " + m_vPort.getVirtualPort() + ".\n", "vPort Delete", JOptionPane.ERROR_MESSAGE);
                                Trace.warn("vPort delete no value returned");
                            }
                        });

                    }
                    break;

                default:
                    Trace.warn("Unhandled Com Response!");
                    break;
            }
        } else {
            // Transport-level failures are only logged; no dialog is shown and the topology is
            // left unchanged.
            if (com.getErrorCode() != 0) {
                Trace.warn("Com request " + com.getRequest() + " Failed with error code:  " + com.getErrorCode() + ".");
            }
            if (com.getOutputObject() == null) {
                Trace.warn("Com request " + com.getRequest() + " Failed with no data returned.");
            }
        }
    }
}
