/*
 * Sends a request to unbind a virtual port from its bound VF on a remote host, then applies the
 * result to the local model and UI. actionPerformed fills a RemoteHBAVSANVPort with the adapter
 * number, the virtual port and the bound vSAN's fabric handle. It attaches the host's security
 * context or prompts for a password, then posts request 2005 with the vPort as context object.
 * response later checks the error code and output. On status 0 it unbinds both sides and refreshes
 * the vPort panel on the Swing event thread; other statuses produce error dialogs.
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
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * <p>
 * This action represents an unbind action for the input vPort.
 *
 */
public class vPortUnbindAction extends AbstractAction implements ComResponse
{
    /**
     * Only printed to standard output in actionPerformed.
     */
    Object                 m_Obj = null;
    String                 portName;
    Host m_Host = null;
    Adapter m_Adapter = null;
    VirtualTopology m_VirtualTopology = null;
    /**
     * The vPort to unbind; it must already be bound, since actionPerformed reads its bound vSAN's
     * fabric handle.
     */
    vPort     m_vPort = null;

    public vPortUnbindAction(VirtualTopology vtopology, Host host, Adapter adapter, vPort vPort, Object obj)
    {
        super("UnBind vPort");

        m_VirtualTopology = vtopology;
        m_Obj  = obj;
        m_Host = host;
        m_Adapter = adapter;
        m_vPort = vPort;


        return;
    }

    /**
     * Invoked when an action occurs.
     */
    public void actionPerformed(ActionEvent e)
    {
        Object obj = null;
        System.out.println("Got object:  " + m_Obj + ".");
        RemoteHBAVSANVPort remotePort = new RemoteHBAVSANVPort();
        remotePort.iAdapterNumber = m_Adapter.getAdapterNumber();
        remotePort.iVirtualPort = m_vPort.getVirtualPort();
        remotePort.iVirtualSAN = m_vPort.getBoundvSAN().getFabricHandle();

        // Get the secret security string.
        if (m_Host.getSecurityContext() == null)
        {
            PasswordDialog dlg = new PasswordDialog(m_Host,
                                                    MainFrame.instance(),
                                                    HBAConstants.getString(
                "secure_check_title_") + m_Host.getHostName(),
                true,
                remotePort.security);
            dlg.setLocationRelativeTo(MainFrame.instance());
            dlg.setVisible(true);
        }
        else
        {
            remotePort.security = m_Host.getSecurityContext();
        }
        // Request code 2005 is the only case response handles. The vPort travels as the context
        // object so the reply can find its port without shared fields.
        Com com = new Com(this, 2005, 1, remotePort);
        com.setContextObject(m_vPort);
        m_Host.getCOM().postRequest(com);

    }

    /**
     * Synchronized so replies to this action are handled one at a time; every model and dialog
     * change below is passed to invokeLater so it runs on the Swing event thread.
     */
    public synchronized void response(Com com1)
    {
        final Com HostCom = com1;

        // Needs both a zero error code and a non-null output; otherwise only trace warnings are
        // written and the UI is left unchanged.
        if (HostCom.getErrorCode() == 0 &&
            HostCom.getOutputObject() != null)
        {
            switch (HostCom.getRequest())
            {
                case 2005:
                {
                    // The input object is the request built in actionPerformed, so its iVirtualSAN
                    // is the fabric handle that was sent.
                    final RemoteHBAVSANVPort vsanStatus = (RemoteHBAVSANVPort) HostCom.
                        getInputObject();
                    final PStatus status = (PStatus) HostCom.getOutputObject();
                    final vPort vport = (vPort) HostCom.getContextObject();
                    // The vSAN is read before the deferred block runs, so both unbind calls get
                    // the same instance even though vport.unbindvSAN runs first.
                    final vSAN vsan = vport.getBoundvSAN();

                    if (status.value != null)
                    {
                        if (status.value.iStatus == 0)
                        {
                            SwingUtilities.invokeLater(new Runnable()
                            {
                                public void run()
                                {
                                    // Unbinds on both sides so the vPort and the vSAN stop
                                    // referring to each other; the null check guards only the
                                    // reverse step.
                                    vport.unbindvSAN(vsan);
                                    if (vsan != null)
                                    {
                                        vsan.unbindvPort(vport);
                                    }
                                    // Looks up the port's panel by virtual port number, passing a
                                    // new plain label naming the port.
                                    m_VirtualTopology.findvPortPanel(
                                        vport.getVirtualPort(),
                                        new JLabel("Virtual Port " +
                                                   vport.m_iVirtualPort +
                                                   ""));
                                    JOptionPane.showMessageDialog(MainFrame.
                                        instance(),
                                        "Unbind completed from VF:  " +
                                        vsanStatus.iVirtualSAN +
                                        " to\n" + "vPort:  " +
                                        vport.getVirtualPort() +
                                        ".", "vPort Unbind",
                                        JOptionPane.INFORMATION_MESSAGE);
                                    Trace.warn("vPort unbind completed with good status for vPort:  " +
                                               vsanStatus.iVirtualPort + ".");
                                }

                            });
                        }
                        else
                        {
                            // Status -3 clears the host's cached security context, so the next
                            // actionPerformed prompts for the password again.
                            if (status.value.iStatus == -3)
                            {
                                m_Host.setSecurityContext(null);
                            }
                            SwingUtilities.invokeLater(new Runnable()
                            {
                                public void run()
                                {
                                    if (status.value.iStatus == -3)
                                    {
                                        JOptionPane.showMessageDialog(
                                            MainFrame.instance(),
                                            HBAConstants.getString(
                                            "vsan_unbind_to_save"),
                                            "vPort Unbind",
                                            JOptionPane.ERROR_MESSAGE);
                                    }
                                    else
                                    {
                                        JOptionPane.showMessageDialog(
                                            MainFrame.instance(),
                                            "Unable to Unbind vPort:  " +
                                            m_vPort.getVirtualPort() + ".\n" +
                                            "Error:  " + status.value.iStatus +
                                            ".", "vPort Unbind",
                                            JOptionPane.ERROR_MESSAGE);
                                    }
                                    Trace.warn(
                                        "vPort unbind invalid status:  " +
                                        status.value.iStatus + ".");
                                }

                            });
                        }
                    }
                    else
                    {
                        // A reply with no status value gets a generic failure message.
                        SwingUtilities.invokeLater(new Runnable()
                        {
                            public void run()
                            {
                                JOptionPane.showMessageDialog(MainFrame.
                                    instance(),
                                    "Unable to Unbind vPort:  " +
                                    m_vPort.getVirtualPort() + ".\n",
                                    "vPort Unbind",
                                    JOptionPane.ERROR_MESSAGE);
                                Trace.warn("vPort unbind no value returned");
                            }

                        });
                    }
                }
                break;

                // Any other request code is only traced.
                default:
                Trace.warn("Unhandled Com Response!");
            }
        }
        else
        {
            if (HostCom.getErrorCode() != 0)
            {
                Trace.warn("Com request " + HostCom.getRequest() +
                           " Failed with error code:  " +
                           HostCom.getErrorCode() + ".");
            }
            if (HostCom.getOutputObject() == null)
            {
                Trace.warn("Com request " + HostCom.getRequest() +
                           " Failed with no data returned.");
            }
        }

        return;
    }
}
