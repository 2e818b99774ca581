/*
 * Lets the user create a virtual port on an adapter. actionPerformed shows a WWN dialog and fills
 * a RemoteHBAVirtualPortInfo with the adapter number, the chosen WWN and option bits. It attaches
 * the host's cached security context or shows a password dialog, then posts request 2000 through
 * the host's Com with this action as the callback. response reads the returned status and virtual
 * port number, then on the Swing event thread either adds a vPort to the VirtualTopology or shows
 * an error. A status of -3 clears the host's security context, which decides whether the next
 * request on that host shows the password dialog.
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

/**
 * Bound at construction to one topology, host and adapter; each invocation builds a fresh request,
 * so the action can be fired repeatedly.
 */
public class vPortCreateAction extends AbstractAction implements ComResponse {

    Object m_Obj = null;
    String portName;
    Host m_Host = null;
    Adapter m_Adapter = null;
    VirtualTopology m_VirtualTopology = null;

    public vPortCreateAction(VirtualTopology virtualTopology,Host host, Adapter adapter, Object obj) {
        super("Create vPort");
        m_VirtualTopology = virtualTopology;
        m_Obj = obj;
        m_Host = host;
        m_Adapter = adapter;
    }

    // Asks for the WWN of the new vPort and posts the create request.
    public void actionPerformed(ActionEvent e) {
        Object obj = null;
        System.out.println("Got object:  "+m_Obj+".");

        // Built fresh on each click; only the adapter number, both WWN arrays, iOptions and
        // security are set here, and every other field keeps the new object's initial value.
        RemoteHBAVirtualPortInfo remotePort = new RemoteHBAVirtualPortInfo();
        remotePort.iAdapterNumber = m_Adapter.getAdapterNumber();

        vPortSetWWNDialog vPortDlg =
        new vPortSetWWNDialog(m_VirtualTopology, MainFrame.instance(),"vPort WWN Generation", true, m_Host, m_Adapter);
        vPortDlg.setLocationRelativeTo(MainFrame.instance());
        // isCanceled is read as soon as setVisible returns, so this flow depends on the dialog
        // blocking until the user closes it.
        vPortDlg.setVisible(true);

        if (!vPortDlg.isCanceled()) {
            // Set the new WWN of the vPort.
            System.arraycopy(vPortDlg.getWWN(), 0, remotePort.acNodeName, 0, 8);
            System.arraycopy(vPortDlg.getWWN(), 0, remotePort.acPortName, 0, 8);

            // Check the user's vSAN indicator here, and set the option bits
            // of the iOptions field.
            if (vPortDlg.isvSANEnabled()) {
                // With vSAN off, iOptions keeps its initial value; whatever is set here is read
                // back from the Com's input object in response and handed to the vPort.
                remotePort.iOptions = 0x0003;
            }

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

            // 2000 is the request code response switches on, and passing this makes this action
            // the ComResponse that receives the result.
            Com com = new Com(this, 2000, 1, remotePort);
            m_Host.getCOM().postRequest(com);
        }

    }

    /**
     * Only a Com with error code 0 and a non-null output object reaches the switch; anything else
     * just writes trace warnings and shows the user nothing.
     */
    public synchronized void response(Com com) {

        final Com HostCom = com;

        if (com.getErrorCode() == 0 &&
            com.getOutputObject() != null) {
           switch (com.getRequest()) {
              case 2000: {
                  // The output holds the status and the assigned virtual port number, while the
                  // input is the request posted in actionPerformed, so the WWNs and options come
                  // from the user's choices rather than from the reply.
                  final PRemoteHBAVirtualPortNumber vportStatus = (PRemoteHBAVirtualPortNumber)com.getOutputObject();
                  final RemoteHBAVirtualPortInfo    vportReq    = (RemoteHBAVirtualPortInfo)com.getInputObject();

                  if (vportStatus.value != null) {
                      if (vportStatus.value.iStatus == 0) {

                          // Add the new vPort to the topology.
                          SwingUtilities.invokeLater(new Runnable() {
                              public void run() {
                                // Save for later.
                                char[] wwnn = vportReq.acNodeName;
                                char[] wwpn = vportReq.acPortName;

                                Trace.warn("vPort create completed:  "+vportStatus.value.iVirtualPort+".");
                                Trace.warn("vPort WWNN:  " + getWWNString(wwnn)+".");
                                Trace.warn("vPort WWPN:  " + getWWNString(wwpn)+".");

                                // Instantiate the vPort and insert it into the UI.
                                vPort vport = new vPort (m_Adapter, wwnn, wwpn, vportStatus.value.iVirtualPort, vportReq.iOptions, 128, 128);
                                // The vPort takes its WWNs and options from the request and its
                                // port number from the reply.
                                m_VirtualTopology.addvPort(vport);
                              }
                          });
                      }
                      else {
                        // A security failure clears the cached security context,
                        // so the password is asked for again next time.
                        if (vportStatus.value.iStatus == -3) {
                          // Runs on the responding thread rather than inside invokeLater, so the
                          // context is already cleared before the error dialog appears.
                          m_Host.setSecurityContext(null);
                        }
                        // Unable to create a vPort (for some reason), hence display this error.
                        SwingUtilities.invokeLater(new Runnable() {
                            public void run() {
                              // -3 gets the localized message; any other non-zero status gets
                              // fixed English text that differs only by whether the host is
                              // Windows.
                              if (vportStatus.value.iStatus == -3) {
                                JOptionPane.showMessageDialog(MainFrame.instance(),
                                                              HBAConstants.getString("vport_creat_unable_to_save"),
                                                              "vPort Create",  JOptionPane.ERROR_MESSAGE);
                              }
                              else {
                                // On Windows, this could also be a duplicate WWN or the vPort limit.
                                if (m_Host.isWindowsHost()) {
                                  JOptionPane.showMessageDialog(MainFrame.instance(), "Unable to Create vPort:  Make sure the physical port is attached in a\npoint to point connection.  Also as an additional check perform a manual\nrefresh to to ensure a duplicate WWN is not already created or the max\nnumber of vPorts have been created (15 for Windows).",
                                                              "vPort Create",  JOptionPane.ERROR_MESSAGE);
                                }
                                else {
                                  JOptionPane.showMessageDialog(MainFrame.instance(), "Unable to Create vPort:  Make sure the physical port is attached in a\npoint to point connection.",
                                                                "vPort Create",  JOptionPane.ERROR_MESSAGE);
                                }
                              }
                              Trace.warn("vPort create invalid status:  "+vportStatus.value.iStatus+".");
                            }
                          });
                      }
                  }
                  else {
                      // Unable to create a vPort (for some reason).
                      SwingUtilities.invokeLater(new Runnable() {
                          public void run() {
                           // A reply whose value is null is reported with a generic message and no
                           // status number.
                           JOptionPane.showMessageDialog(MainFrame.instance(),
                                                         "Unable to Create vPort.\n",
                                                         "vPort Create",  JOptionPane.ERROR_MESSAGE);
                           Trace.warn("vPort create no value returned");
                          }
                      });
                  }
                  break;
              }
              // This class posts only request 2000, so any other code only leaves a trace.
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

    /**
     * Formats the first 8 elements as two-digit uppercase hex joined by dashes, using only the low
     * 8 bits of each char, so 0x1AB prints as AB. Example: {0x20,0x0,0xa,0x1b,0xff,0x1,0x2,0x3}
     * gives 20-00-0A-1B-FF-01-02-03. A null array, or one shorter than 8, throws; elements past
     * index 7 are ignored.
     */
    public static String getWWNString(char [] packedWWN) {
        String formattedString = null;
        String _0  = null;
        String _1  = null;
        String _2  = null;
        String _3  = null;
        String _4  = null;
        String _5  = null;
        String _6  = null;
        String _7  = null;

        _0 = Integer.toHexString((packedWWN[0]&(char)0xFF));
        _1 = Integer.toHexString((packedWWN[1]&(char)0xFF));
        _2 = Integer.toHexString((packedWWN[2]&(char)0xFF));
        _3 = Integer.toHexString((packedWWN[3]&(char)0xFF));
        _4 = Integer.toHexString((packedWWN[4]&(char)0xFF));
        _5 = Integer.toHexString((packedWWN[5]&(char)0xFF));
        _6 = Integer.toHexString((packedWWN[6]&(char)0xFF));
        _7 = Integer.toHexString((packedWWN[7]&(char)0xFF));

        // Make sure these are 2 digits long before concatenating together.
        if (_0.length() == 1) {
            _0 = "0"+_0;
        }
        if (_1.length() == 1) {
            _1 = "0"+_1;
        }
        if (_2.length() == 1) {
            _2 = "0"+_2;
        }
        if (_3.length() == 1) {
            _3 = "0"+_3;
        }
        if (_4.length() == 1) {
            _4 = "0"+_4;
        }
        if (_5.length() == 1) {
            _5 = "0"+_5;
        }
        if (_6.length() == 1) {
            _6 = "0"+_6;
        }
        if (_7.length() == 1) {
            _7 = "0"+_7;
        }

        formattedString = _0+"-"+_1+"-"+_2+"-"+_3+"-"+_4+"-"+_5+"-"+_6+"-"+_7;
        // toHexString emits lowercase letters, so this turns ab into AB.
        formattedString = formattedString.toUpperCase();

        return formattedString;
    }
}
