/*
 * Deletes one virtual port. actionPerformed builds a RemoteHBAVSANVPort from the adapter number
 * and the vPort's virtual port number. It then attaches the host's cached security context or
 * shows a password dialog, and posts request 2001 with this action as the callback. response
 * checks the Com for success, then on the Swing event thread either removes the same vPort from
 * the VirtualTopology or shows an error dialog. A status of -3 clears the host's security context,
 * so the next request on that host goes through the password dialog again.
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

/**
 * Tied to a single vPort at construction; on success it is that stored object that is removed from
 * the topology, not one looked up from the reply.
 */
public class vPortDeleteAction extends AbstractAction implements ComResponse {

    Object m_Obj = null;
    String portName;
    Host m_Host = null;
    Adapter m_Adapter = null;
    VirtualTopology m_VirtualTopology = null;
    vPort   m_vPort = null;

    public vPortDeleteAction(VirtualTopology virtualTopology,Host host, Adapter adapter, vPort vport, Object obj) {
        super("Delete vPort");
        m_VirtualTopology = virtualTopology;
        m_Obj = obj;
        m_Host = host;
        m_Adapter = adapter;
        m_vPort = vport;
    }

    // Posts the delete request for the vPort.
    public void actionPerformed(ActionEvent e) {
        Object obj = null;

        System.out.println("Got object:  "+m_Obj+".");
        RemoteHBAVSANVPort remotePort = new RemoteHBAVSANVPort();
        remotePort.iAdapterNumber = m_Adapter.getAdapterNumber();
        // The adapter number and this virtual port number are the only identifying fields set on
        // the request.
        remotePort.iVirtualPort = m_vPort.getVirtualPort();

        // Check if there is already security info stored.
        //
        if (m_Host.getSecurityContext()==null) {
            // Before continuing, do a secure check first
           PasswordDialog dlg =
               new PasswordDialog(m_Host,
                               MainFrame.instance(),
                               HBAConstants.getString("secure_check_title_") + m_Host.getHostName(),
                               true,
                               remotePort.security);

           dlg.setLocationRelativeTo(MainFrame.instance());
           dlg.setVisible(true);
        }
        else {
           // Already have the password.
           remotePort.security = m_Host.getSecurityContext();
        }

        // 2001 is the code response switches on, and passing this makes the action the ComResponse
        // that receives the result.
        Com com = new Com(this, 2001, 1, remotePort);
        m_Host.getCOM().postRequest(com);
    }

    /**
     * Nothing changes unless the Com reports error code 0 and carries an output object; otherwise
     * only trace warnings are written and the vPort stays in the topology.
     */
    public synchronized void response(Com com) {

        final Com HostCom = com;

        if (com.getErrorCode() == 0 &&
            com.getOutputObject() != null) {
           switch (com.getRequest()) {
              case 2001: {
                  // The input object is the request posted in actionPerformed. Its iVirtualPort is
                  // used only for logging.
                  final RemoteHBAVSANVPort vsanStatus = (RemoteHBAVSANVPort)com.getInputObject();
                  final PStatus status               = (PStatus)com.getOutputObject();

                  if (status.value != null) {
                      if (status.value.iStatus == 0) {

                          // Remove the vPort from the topology.
                          SwingUtilities.invokeLater(new Runnable() {
                              // invokeLater keeps the topology change on the Swing event thread,
                              // whichever thread delivers the response.
                              public void run() {
                                m_VirtualTopology.deletevPort(m_vPort);
                                Trace.warn("vPort delete completed with good status for vPort:  "+vsanStatus.iVirtualPort+".");
                              }
                          });
                      }
                      else {
                        // A security failure clears the cached security context,
                        // so the password is asked for again next time.
                        if (status.value.iStatus == -3) {
                          // Done on the responding thread, before the error dialog is queued.
                          m_Host.setSecurityContext(null);
                        }

                        // Unable to delete the vPort (for some reason), hence display this error.
                        SwingUtilities.invokeLater(new Runnable() {
                            public void run() {
                              // -3 shows the localized message; any other non-zero status shows
                              // the port number and the raw status, so port 3 with status -1 reads
                              // "Unable to Delete vPort:  3." then "Error:  -1.".
                              if (status.value.iStatus == -3) {
                                JOptionPane.showMessageDialog(MainFrame.instance(),
                                                              HBAConstants.getString("vport_delete_unable_to_save"),
                                                              "vPort Delete",  JOptionPane.ERROR_MESSAGE);
                              }
                              else {
                                JOptionPane.showMessageDialog(MainFrame.instance(),
                                                              "Unable to Delete vPort:  "+m_vPort.getVirtualPort()+".\n"+
                                                              "Error:  "+status.value.iStatus+".",
                                                              "vPort Delete",  JOptionPane.ERROR_MESSAGE);
                              }
                              Trace.warn("vPort delete invalid status:  "+status.value.iStatus+".");
                            }
                          });
                      }
                  }
                  else {
                      // Unable to delete the vPort (for some reason).
                      SwingUtilities.invokeLater(new Runnable() {
                          public void run() {
                           // A reply without a value is reported with the port number but no
                           // status.
                           JOptionPane.showMessageDialog(MainFrame.instance(),
                                                         "Unable to Delete vPort:  "+m_vPort.getVirtualPort()+".\n",
                                                         "vPort Delete",  JOptionPane.ERROR_MESSAGE);
                           Trace.warn("vPort delete no value returned");
                          }
                      });
                  }
                  break;
              }
              // This class posts only request 2001, so any other code just leaves a trace.
              default: {
                  Trace.warn("Unhandled Com Response!");
                  break;
              }
          }
       }
       else {
           if (com.getErrorCode() != 0) {
               Trace.warn("Com request "+com.getRequest()+" Failed with error code:  "+com.getErrorCode()+".");
           }
           if (com.getOutputObject() == null) {
               Trace.warn("Com request "+com.getRequest()+" Failed with no data returned.");
           }
       }
    }

}
