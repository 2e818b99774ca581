/*
 * Swing action that creates a virtual port on the given host adapter. It asks the user for a WWN
 * and options, settles the security credentials, and posts a Com request with code 2000 through
 * the host's COM object. The reply arrives through response: on a zero status it adds a new vPort
 * to the VirtualTopology on the Swing event thread, and otherwise it shows an error dialog. The
 * request's input object carries the WWN and options from actionPerformed to response, so the new
 * vPort is built from what was requested plus the port number the host returned.
 */
package com.rennemex.qms.hba.vsan;

import com.rennemex.qms.hba.Adapter;
import com.rennemex.qms.hba.HBAConstants;
import com.rennemex.qms.hba.Host;
import com.rennemex.qms.hba.com.Com;
import com.rennemex.qms.hba.com.ComResponse;
import com.rennemex.qms.hba.rpc.PRemoteHBAVirtualPortNumber;
import com.rennemex.qms.hba.rpc.RemoteHBAVirtualPortInfo;
import com.rennemex.qms.hba.ui.PasswordDialog;
import com.rennemex.ui.MainFrame;
import com.rennemex.util.Trace;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

public class vPortCreateAction extends AbstractAction implements ComResponse {
    Object m_Obj = null;
    String portName;

    Host m_Host = null;
    Adapter m_Adapter = null;
    VirtualTopology m_VirtualTopology = null;

    public vPortCreateAction(VirtualTopology virtualTopology, Host host, Adapter adapter, Object obj) {
        super("Create vPort");

        m_VirtualTopology = virtualTopology;
        m_Obj = obj;

        m_Host = host;
        m_Adapter = adapter;
    }

    public void actionPerformed(ActionEvent e) {
        Object obj = null;
        System.out.println("Got object:  " + m_Obj + ".");
        RemoteHBAVirtualPortInfo remotePort = new RemoteHBAVirtualPortInfo();
        remotePort.iAdapterNumber = m_Adapter.getAdapterNumber();//Get adapter HBA #

        // The dialog's results are read as soon as setVisible returns, so this flow depends on the
        // dialog blocking until the user closes it.
        vPortSetWWNDialog vPortDlg = new vPortSetWWNDialog(MainFrame.instance(), "vPort WWN Generation", true, m_Host, m_Adapter);
        vPortDlg.setLocationRelativeTo(MainFrame.instance());
        vPortDlg.setVisible(true);

        if (!vPortDlg.isCanceled()) {
            // The first eight elements of the chosen WWN are copied into both the node name and
            // the port name; getWWN must supply at least eight elements or arraycopy throws.
            System.arraycopy(vPortDlg.getWWN(), 0, remotePort.acNodeName, 0, 8);
            System.arraycopy(vPortDlg.getWWN(), 0, remotePort.acPortName, 0, 8);
            if (vPortDlg.isvSANEnabled()) {
                // The options keep the request object's initial value unless vSAN support was
                // chosen in the dialog.
                remotePort.iOptions = 3;
            }

            // With no cached security context, the password dialog is shown with the request's
            // security object; otherwise the host's cached context is reused without a prompt.
            if (m_Host.getSecurityContext() == null) {
                PasswordDialog dlg = new PasswordDialog(m_Host, MainFrame.instance(), HBAConstants.getString("secure_check_title_") + m_Host.getHostName(), true, remotePort.security);
                dlg.setLocationRelativeTo(MainFrame.instance());
                dlg.setVisible(true);
            } else {
                remotePort.security = m_Host.getSecurityContext();
            }

            // Request code 2000 is the value that response switches on to recognise a create
            // reply.
            Com com = new Com(this, 2000, 1, remotePort);
            m_Host.getCOM().postRequest(com);
        }
    }


    public synchronized void response(Com com) {
        final Com HostCom = com;

        if (com.getErrorCode() == 0 && com.getOutputObject() != null) {
            switch (com.getRequest()) {
                case 2000: // vPort create
                    final PRemoteHBAVirtualPortNumber vportStatus = (PRemoteHBAVirtualPortNumber) com.getOutputObject();
                    final RemoteHBAVirtualPortInfo vportReq = (RemoteHBAVirtualPortInfo) com.getInputObject();
                    if (vportStatus.value != null) {
                        if (vportStatus.value.iStatus == 0) {
                            // UI changes go through invokeLater so they run on the Swing event
                            // thread, whatever thread delivers the response.
                            SwingUtilities.invokeLater(new Runnable() {
                                public void run() {
                                    //Update vPort list
                                    Trace.warn("vPort create completed:  " + vportStatus.value.iVirtualPort + ".");
                                    // The vPort is built from the node and port names sent in the
                                    // request and the virtual port number returned, with 128
                                    // passed for both the available and used counts.
                                    m_VirtualTopology.addvPort(new vPort(m_Adapter, vportReq.acNodeName, vportReq.acPortName, vportStatus.value.iVirtualPort, vportReq.iOptions, 128, 128));
                                }
                            });
                        } else {
                            //update security context if it failed cause of security
                            if (vportStatus.value.iStatus == -3) {
                                // Clearing the cached context makes the next create or delete
                                // action show the password dialog again.
                                m_Host.setSecurityContext(null);
                            }

                            SwingUtilities.invokeLater(new Runnable() {
                                public void run() {
                                    JOptionPane.showMessageDialog(MainFrame.instance(), "Unable to Create vPort:  " + vportStatus.value.iVirtualPort + ".\n" + "Error:  " + vportStatus.value.iStatus + ".", "vPort Create", JOptionPane.ERROR_MESSAGE);
                                    Trace.warn("vPort create invalid status:  " + vportStatus.value.iStatus + ".");
                                }
                            });
                        }
                    } else {
                        // A reply whose value is null gets a generic error, because there is no
                        // status or port number to report.
                        SwingUtilities.invokeLater(new Runnable() {
                            public void run() {
                                JOptionPane.showMessageDialog(MainFrame.instance(), "Unable to Create vPort.\n", "vPort Create", JOptionPane.ERROR_MESSAGE);
                                Trace.warn("vPort create no value returned");
                            }
                        });

                    }
                    break;
                default:
                    Trace.warn("Unhandled Com Response!");
                    break;
            }
        } else {
            if (com.getErrorCode() != 0) {
                Trace.warn("Com request " + com.getRequest() + " Failed with error code:  " + com.getErrorCode() + ".");
            }
            if (com.getOutputObject() == null) {
                Trace.warn("Com request " + com.getRequest() + " Failed with no data returned.");
            }
        }
    }
}
