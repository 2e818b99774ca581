/*
 * Swing action that asks a host to unbind a virtual port from its vSAN and, when the reply
 * arrives, updates the local model and tells the user. actionPerformed builds a RemoteHBAVSANVPort
 * from the adapter number, the virtual port and the bound vSAN's fabric handle, then attaches a
 * security context, prompting for a password when the host has none. It posts this as request 2005
 * through the host's Com queue, with the vPort as context object. response later receives that
 * Com, checks its error code and output, and hands every dialog and model change to the Swing
 * event thread.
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

public class vPortUnbindAction  extends AbstractAction implements ComResponse
{
  /**
   * Only printed by actionPerformed.
   */
  Object m_Obj = null;
  String portName;
  Host m_Host = null;
  Adapter m_Adapter = null;
  VirtualTopology m_VirtualTopology = null;
  vPort m_vPort = null;
  
  public vPortUnbindAction( VirtualTopology virtualTopology, Host host, Adapter adapter, vPort vport, Object obj)
  { super( "UnBind vPort" );
    m_VirtualTopology = virtualTopology;
    m_Obj = obj;
    m_Host = host;
    m_Adapter = adapter;
    m_vPort = vport;
  }

  public void actionPerformed(ActionEvent e)
  { PasswordDialog dlg;
    Object obj = null;
    System.out.println( "Got object:  "+m_Obj+"." );

    RemoteHBAVSANVPort  remotePort = new RemoteHBAVSANVPort();

    remotePort.iAdapterNumber = m_Adapter.getAdapterNumber();
    remotePort.iVirtualPort = m_vPort.getVirtualPort();
    // The vSAN is identified by the fabric handle of the port's current binding.
    remotePort.iVirtualSAN = m_vPort.getBoundvSAN().getFabricHandle();
    // With no stored context, a modal password dialog is shown and given remotePort.security;
    // because it is modal, the request below is posted only after the dialog closes.
    if(m_Host.getSecurityContext() == null)
    {
        dlg = new PasswordDialog(m_Host,MainFrame.instance(),HBAConstants.getString("secure_check_title_")+m_Host.getHostName(),true,remotePort.security);
        dlg.setLocationRelativeTo(MainFrame.instance());
        dlg.setVisible(true);
    }
    else
    {
        remotePort.security = m_Host.getSecurityContext();
    }
    
    Com com = new Com( this, 2005, 
                            1,     // this is a version
                            remotePort );   // this is what we are sending up in the com class 
    
    // The vPort travels with the request so response reads it from the Com instead of from this
    // action's fields.
    com.setContextObject( m_vPort );
    
    m_Host.getCOM().postRequest( com );  
	return;
  }

  /**
   * Called with the completed Com; synchronized, so responses delivered to this action run one at
   * a time.
   */
  public synchronized void response( Com com )
  { Com HostCom;
    HostCom = (Com)com;

    // here we do our validation..
    if( com.getErrorCode() == 0 && com.getOutputObject() != null )
    {
      switch( com.getRequest() )
      { 
        // 2005 is the code posted by actionPerformed; any other code falls to the default branch
        // and is only logged.
        case 2005 :

          final RemoteHBAVSANVPort vsanStatus = (RemoteHBAVSANVPort)com.getInputObject();
          final PStatus status = (PStatus)com.getOutputObject();
          final vPort vport = (vPort)com.getContextObject();
          final vSAN  vsan  = vport.getBoundvSAN();
          if( status.value != null )
          { // the status carries a value field
            
            // iStatus 0 means success, and both sides of the link are removed, the vSAN from the
            // vPort and the vPort from the vSAN, on the event thread where the dialog is also
            // shown.
            if( status.value.iStatus == 0 )
            {
                
                SwingUtilities.invokeLater( new Runnable()
                { public void run()
                  {
                      vport.unbindvSAN( vsan );
                      ((vSAN)vsan).unbindvPort( vport );
                      JOptionPane.showMessageDialog( MainFrame.instance(), "Unbind completed from vSAN:  "+vsan.getFabricHandle()+" to\n"
                        +"vPort:  "+vport.getVirtualPort()+".", "vPort Unbind", JOptionPane.INFORMATION_MESSAGE );
                      Trace.warn( "vPort unbind completed with good status for vPort:  "+vsanStatus.iVirtualPort+"." );
                  }
                });                
            }
            else
            { // here we will trigger a dialog window on the gui of the caller
            // A nonzero status shows its numeric code to the user and leaves the local binding
            // unchanged.
            SwingUtilities.invokeLater( new Runnable()
            { public void run()
              {
                JOptionPane.showMessageDialog( MainFrame.instance(), "Unable to Unbind vPort:  "+m_vPort.getVirtualPort()+".\n"
                  +"Error:  "+status.value.iStatus+".", "vPort Unbind", JOptionPane.ERROR_MESSAGE );
                Trace.warn( "vPort unbind invalid status:  "+status.value.iStatus+"." );
              }
            });
              
            }
          }
          else
          {
            // A status with no value is reported to the user as a failure as well.
            SwingUtilities.invokeLater( new Runnable()
            { public void run()
              {
                JOptionPane.showMessageDialog( MainFrame.instance(), "Unable to Unbind vPort:  "+m_vPort.getVirtualPort()+".\n", "vPort Unbind", JOptionPane.ERROR_MESSAGE );
                Trace.warn( "vPort unbind no value returned" );
              }
            });
          }
          break;

        default:
          Trace.warn( "Unhandled Com Response!" );
          break;
      }
    }
    else
    { // print the error for the record
      if( com.getErrorCode() != 0 )
      { Trace.warn( "Com request "+com.getRequest()+" Failed with error code:  "+com.getErrorCode()+"." );
      }
      if( com.getOutputObject() == null )
      { Trace.warn( "Com request "+com.getRequest()+" Failed with no data returned." );
      }
    }
    
  }
    
}
