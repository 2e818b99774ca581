package com.rennemex.qms.hba.ui;

import com.rennemex.qms.hba.ConnectionManager;
import com.rennemex.qms.hba.HBAConstants;
import com.rennemex.qms.hba.Host;
import com.rennemex.qms.hba.com.Com;
import com.rennemex.qms.hba.rpc.RefreshConfigurationParams;
import com.rennemex.ui.MainFrame;

import javax.swing.JDialog;
import javax.swing.JOptionPane;

/**
 * Reports the outcome of applying a configuration. If the configuration was only saved on a
 * Windows host, it also offers to reboot that host remotely.
 */
class ApplyCompleteRunnable implements Runnable 
{
	// Private members
	private Host m_Host = null;
	private boolean m_bApplyWithoutReboot = false;
   private JDialog m_Dialog = null;

    
   /**
    * Instantiates a new ApplyCompleteRunnable.
    *
    * @param jdialog the parent dialog
    * @param host the host on which the config got applied
    * @param bApplyWithoutReboot true if the config was loaded without reboot or false otherwise
	  */
   public ApplyCompleteRunnable( JDialog jdialog, Host host, boolean bApplyWithoutReboot) 
   {
		super();

		m_Host = host;
		m_bApplyWithoutReboot = bApplyWithoutReboot;
      m_Dialog = jdialog;
	}

	/**
    * @see java.lang.Runnable#run()
    */
	public void run() 
	{
		if ( m_bApplyWithoutReboot == true ) 
      {
         JOptionPane.showMessageDialog( MainFrame.instance(), 
            HBAConstants.getString( "config_applied_msg" ),
            HBAConstants.getString( "config_applied_title" ),
            JOptionPane.INFORMATION_MESSAGE );   
		}
		else
		{
         String title = HBAConstants.getString( "saved_config_title" );
         String msg;

         // Windows hosts can be rebooted remotely
         if ( m_Host.getOSType().indexOf( "Windows" ) != -1 ) 
         {
            msg = 
               HBAConstants.getString( "config_applied_save_only_msg_reboot" );

            int result = JOptionPane.showConfirmDialog( MainFrame.instance(),
                  msg, title, JOptionPane.YES_NO_OPTION, 
                  JOptionPane.WARNING_MESSAGE );

            // Did the user agree to reboot?
            if ( result == JOptionPane.YES_OPTION ) 
            {
               // Build the message to send to the server to reboot
					String rebootString = new String("REBOOT\0");
				   RefreshConfigurationParams refreshCfgParams;
		         refreshCfgParams = new RefreshConfigurationParams();
					// length() counts the trailing NUL, so 7 chars are copied ("REBOOT" plus NUL).
					// acReserved must hold at least 7 elements, or arraycopy throws.
					System.arraycopy( rebootString.toCharArray(), 0, //source
						refreshCfgParams.acReserved, 0, rebootString.length());
				   
      			// m_Dialog must be a FibreConfigurationDialog, or this cast throws
      			// ClassCastException once the user agrees to reboot.
      			Com shutdownCom = new Com( (FibreConfigurationDialog)m_Dialog, 25, 
               2, refreshCfgParams );
         
      			// Send the reboot command to the connected host with the same name
      			ConnectionManager manager = ConnectionManager.instance();
					Host[] host_list = manager.getHostList();
					Host host = null;
					boolean bFound = false;
		         // Host names are compared case-insensitively. When nothing matches, host still
		         // holds the last list entry, so bFound alone decides whether to send. An empty
		         // list sends nothing.
		         for( int i = 0; i < host_list.length; i++)
        	   	{
         	      host = host_list[i];
						if ( host.getHostName().equalsIgnoreCase(m_Host.getHostName()) ) 
						{
							bFound = true;
							break;
						}
					}
					if ( bFound )
					{
      	   		host.getCOM().postRequest(shutdownCom);
					}
				}
         }
         else 
         {
            msg = HBAConstants.getString("config_applied_save_only_msg");
            title = HBAConstants.getString("saved_config_title");

            JOptionPane.showMessageDialog( MainFrame.instance(), 
               msg, title, JOptionPane.INFORMATION_MESSAGE);
			}
		}
	}

}
