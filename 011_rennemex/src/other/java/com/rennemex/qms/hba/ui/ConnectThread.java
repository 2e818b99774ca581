/*
 * Runs one connection attempt off the caller's thread. It first swaps the configured localhost
 * alias for this machine's own name, then asks ConnectionManager whether that name is already
 * connected. If it is not, HostFactory builds the host and the name is stored as the last
 * connected host. Otherwise the user gets a warning, with a different text when the existing host
 * is a ProtoHost. Any exception ends in one error dialog.
 */
package com.rennemex.qms.hba.ui;

import com.rennemex.qms.hba.ConnectionManager;
import com.rennemex.qms.hba.HBAConstants;
import com.rennemex.qms.hba.Host;
import com.rennemex.qms.hba.HostFactory;
import com.rennemex.qms.hba.ProtoHost;
import com.rennemex.util.Trace;
import com.rennemex.util.Utilities;

import java.net.InetAddress;
import java.util.StringTokenizer;

import javax.swing.JDialog;
import javax.swing.JOptionPane;

class ConnectThread extends Thread 
{
	// Private members
	JDialog m_Dialog = null;
	String m_HostNameString = null;

	public ConnectThread(JDialog jDialog, String hostNameString) 
	{
		super();

		m_Dialog = jDialog;
		m_HostNameString = hostNameString;
		// A daemon thread lets the application exit while a connect is still pending. This must be
		// set here, before start, because setDaemon fails on a running thread.
		this.setDaemon( true );
	}

	public void run() 
	{
		Host  host = null;
		InetAddress localhost = null;

		try 
		{
			localhost = InetAddress.getByName("");
			if ( m_HostNameString.equalsIgnoreCase( HBAConstants.getString("localhost") ) ) 
			{
				// Only the first token of the local name is used, lowercased, so "Server" becomes
				// "server". If that token parses as an integer, the alias string is kept
				// unchanged.
				String stringHostName = InetAddress.getLocalHost().getHostName();
				String delim = HBAConstants.getString("tab_delims");
				StringTokenizer tokens = null;
				tokens = new StringTokenizer( stringHostName, delim );
				if ( tokens.hasMoreTokens() ) 
				{
					String nodeName = tokens.nextToken(delim).toLowerCase();
					try 
					{
						//
						// First token is numeric, keep the original name
						Integer ipAddress = new Integer( nodeName );
					}
					catch (Exception ex) 
					{
						//
						// Host is a plain name
						m_HostNameString = nodeName;
					}
				}
				Trace.traceAt(500, "Change localhost to:  " + m_HostNameString + ".");
			}

			//	Check to see if this host is already connected...
			if ( !ConnectionManager.instance().isHostAlreadyConnected( m_HostNameString ) ) 
			{
				host = HostFactory.createHost( m_HostNameString );
				// A null host is turned into an exception so that it reaches the same error dialog
				// as other failures.
				if ( host == null ) 
				{
					throw new Exception( HBAConstants.getString("Could_not_connect_to") );
				}

				// Runs only after a host was created, so a failed attempt leaves the stored name
				// untouched.
				Utilities.setProperty("node.last.host.connected", host.getHostName());
			}
			else 
			{
				// If the connected host is a file host...
   			if ( ConnectionManager.instance().
						existsConnectedHost( m_HostNameString ) instanceof ProtoHost) 
				{
					// ...then let the user know what happened
					JOptionPane.showMessageDialog(m_Dialog,
						HBAConstants.getString("hba_connect_file_host_msg1") +
						m_HostNameString +
						HBAConstants.getString("hba_connect_file_host_msg2"),
						HBAConstants.getString("hba_connect_file_host_title1") +
						m_HostNameString +
						HBAConstants.getString("hba_connect_file_host_title2"),
						JOptionPane.WARNING_MESSAGE);
				}																 
				else 
				{
					// The host is already connected.
					JOptionPane.showMessageDialog(m_Dialog, 
						HBAConstants.getString("ALREADY_CONNECTED_TO"),
						HBAConstants.getString("CANNOT_CONNECT_TO"), 
						JOptionPane.WARNING_MESSAGE);
				}
			}
		}
		catch( Exception ex ) 
		{
			//
			// Something went wrong, the connection failed.
			ex.printStackTrace();

			JOptionPane.showMessageDialog( m_Dialog,
				HBAConstants.getString("Unable_to_Connect_to"),
				HBAConstants.getString("Connect_Error"), 
				JOptionPane.ERROR_MESSAGE);
		}
	}

}
