package com.rennemex.qms.hba.ui;

import com.rennemex.qms.hba.ConnectionManager;
import com.rennemex.qms.hba.HBAConstants;
import com.rennemex.qms.hba.Host;
import com.rennemex.qms.hba.HostFactory;
import com.rennemex.qms.hba.ProtoHost;
import com.rennemex.util.Trace;

import java.net.InetAddress;
import java.util.StringTokenizer;

import javax.swing.JDialog;
import javax.swing.JOptionPane;

/**
 * This thread worker class establishes a connection to given host. 
 *<p>
 *Because establishing a connection can take several seconds, it
 *is run in its own daemon thread so the GUI is not blocked.
 */
class ConnectThread extends Thread
{ 
    /**
     * Reference to the requesting dialog.
     */
    JDialog		m_Dialog	= null;
     
    /**
     * The host to establish a connection with.
     */
    String		m_HostNameString= null;
      
    /**
     * Constructor for ConnectThread
     * @param dialog : Dialog of who made the request.
     * @param hoststr: IP Address or Full DNS of Host to establish connection.
    */
    public ConnectThread(JDialog dialog, String hoststr)
    {
        super();
        
        m_Dialog 	= dialog; 
        m_HostNameString= hoststr;
        
        // As a daemon this worker never keeps the JVM alive, so quitting the GUI is not held up by
        // a connect still in progress.
        setDaemon(true);
    }
 
    /**
     * Connect to the host. If the connect is unsuccessful an error is delivered
     * to the user.
     */
    public void run()
    {
    	// Obtain localhost address
    	InetAddress localhost = null;
    	Host host = null;
    	
    	try
    	{
		   localhost = InetAddress.getByName("");
    		
		   // The localized "localhost" name is swapped for this machine's own host name, so the
		   // connection is tracked under that name.
		   if (m_HostNameString.equalsIgnoreCase(HBAConstants.getString("localhost")))
		   {
		     String fulldnsName = InetAddress.getLocalHost().getHostName();
		     String NameStringDelims = HBAConstants.getString("tab_delims");
		     StringTokenizer tokens = new StringTokenizer(fulldnsName, NameStringDelims);
		     if (tokens.hasMoreTokens())
		     {
		       String hostname = tokens.nextToken(NameStringDelims).toLowerCase();
		       try
		       {
		         // if a successful numerical conversion occurs, we have an IP address, so use full name instead; 
		         new Integer(hostname);
		       } catch (Exception e1)
		       {
		         // The name is replaced only when the first token does not parse as an integer;
		         // otherwise the name stays as typed.
		         m_HostNameString = hostname;
		       }
		     }
		   	 Trace.traceAt(500,"Change localhost to:  "+m_HostNameString+".");
		   }
		   
		   // Only a host not already connected is created; a second connect to the same name just
		   // shows a warning.
		   if ( !ConnectionManager.instance().isHostAlreadyConnected (m_HostNameString))
		   {
		     host = HostFactory.createHost(m_HostNameString);
		     // A null host is turned into an exception so it reaches the same error dialog as any
		     // other failure.
		     if (host == null)
		       throw new Exception(HBAConstants.getString("Could_not_connect_to"));
		   }
		   else if (ConnectionManager.instance().existsConnectedHost(m_HostNameString) instanceof ProtoHost)
		   {
			 JOptionPane.showMessageDialog(m_Dialog,
						HBAConstants.getString("hba_connect_file_host_msg1")
						+ m_HostNameString
						+ HBAConstants.getString("hba_connect_file_host_msg2"),
						HBAConstants.getString("hba_connect_file_host_title1")
						+ m_HostNameString
						+ HBAConstants.getString("hba_connect_file_host_title2"),
						JOptionPane.WARNING_MESSAGE);
		   }
		   else
	       {		   
			 JOptionPane.showMessageDialog(m_Dialog, 
			   HBAConstants.getString("ALREADY_CONNECTED_TO"),
			   HBAConstants.getString("CANNOT_CONNECT_TO"),
			   JOptionPane.WARNING_MESSAGE);
	       }
    	}
    	catch (Exception e)
    	{
      		// Every failure, including name lookup, ends here with one generic error dialog.
      		e.printStackTrace();
      		JOptionPane.showMessageDialog(m_Dialog, HBAConstants.getString("Unable_to_Connect_to"),
				HBAConstants.getString("Connect_Error"), 
      			JOptionPane.ERROR_MESSAGE);
    	}
	}
}
