package com.rennemex.qms.iscsi.host;

import com.rennemex.qms.iscsi.IscsiTreeControl;
import com.rennemex.qms.iscsi.com.Com;
import com.rennemex.qms.iscsi.com.ixRPCThread;
import com.rennemex.qms.iscsi.iConnectionManager;
import com.rennemex.qms.iscsi.iSCSIConstants;
import com.rennemex.util.HostManager;
import com.rennemex.util.Trace;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.StringTokenizer;

import javax.swing.JOptionPane;

public class iHostFactory
{

	private static volatile boolean m_localHostMode = false;
	private static volatile String m_ConnectErrorMessage = "";

    public static synchronized FullHost createHost(String hostNameString,
    	boolean localHostMode)
    {
        InetAddress hostSpecified;
        ixRPCThread rpcThread = null;
        Com com = null;
        FullHost host = null;
        boolean errorStatus = false;
        boolean isClientReady = false;
        boolean isConnReady = false;
        boolean isHostInfoProcessed = false;
        RpcHost rpcHost = null;

        m_localHostMode = localHostMode;

        try
        {
        	if(hostNameString.equalsIgnoreCase(iSCSIConstants.getExtString("iscsi.hostfactory.localhost")))
        	{
        		m_localHostMode = true;

        		//Now it will try to resolve the name of the local
        		//Machine for better usability info available.
    			// parse the fqdn to get just the server name
    			String fullHostNameString = InetAddress.getLocalHost().getHostName();
    			String delims = iSCSIConstants.getExtString("iscsi.hostfactory.tab_delims");
    			StringTokenizer tokenizer = new StringTokenizer(fullHostNameString, delims);
   				if (tokenizer.hasMoreTokens())
   				{
   					String newHostNameString = tokenizer.nextToken(delims).toLowerCase();
   					//check to see if the first token is a number (part of an IP)
   					try
                    {
                    	//If this is a number keep it!
   						Integer i = new Integer(newHostNameString);
   					}
   					catch (Exception ex)
   					{
   					    //Not a number: use the short name, which gives the
   					    //user better information than the IP.
   					    hostNameString = newHostNameString;
   					}
   				}
        		Trace.traceAt(Trace.LEVEL_COM, "Change localhost to:  " + hostNameString +
        			".");
        	}
        	//Try to check it's valid as IP.
        	hostSpecified = InetAddress.getByName(hostNameString);
        	String localHostname = HostInfoAPI.getInstance().determineLocalHostName();
        	if(m_localHostMode ||
        		hostNameString.equalsIgnoreCase(localHostname))
        	{
        		m_localHostMode = true;
        	}

     		//Check to see if the agent is running if localhostmode is true!
        	if(m_localHostMode)
        	{
        		//Check to see if the agent is running.  If the
        		//   agent is running, we will behave as if we are
        		//   in remote host mode.  If the agent is not running,
        		//   we will behave normally.

        		long agentRunningTOLC = FullHost.checkLocalAgentRunningIndicator();
        		if(agentRunningTOLC >= 0)
        		{
        			//Agent is running, so talk to it remotely
        			m_localHostMode = false;
        		}
        	}

        	if (m_localHostMode &&
        		!iSCSIConstants.isSupportedLocalOS())
			{
				m_ConnectErrorMessage = iSCSIConstants.getMsgString(
					"iscsi.host.connection.error.local_host_not_supported")
					+ ": " + hostNameString;
				return null;
			}

        	if(hostSpecified == null)
        	{
        		return null;
        	}

        	//IF the hostname parameter was an IP.. test the normal way for a response.
            if (hostNameString.equalsIgnoreCase(hostSpecified.getHostAddress()))
            {
        		Trace.traceAt(Trace.LEVEL_COM, "Host IP specified trying to resolve hostname!");
            	//Now it will try to resolve the hostname from the ip
            	//to pass around in the UI...
            	String fullHostNameString = hostSpecified.getHostName();
            	String delims = iSCSIConstants.getExtString("iscsi.hostfactory.tab_delims");
            	StringTokenizer tokenizer = new StringTokenizer(fullHostNameString, delims);
            	if (tokenizer.hasMoreTokens())
            	{
            		String newHostNameString = tokenizer.nextToken(delims).toLowerCase();
            		//check to see if the first token is a number (part of an IP)
            		try
            		{
            			//If this is a number keep it!
            			Integer i = new Integer(newHostNameString);
            		}
            		catch (Exception ex)
            		{
            			//Not a number: use the short name, which gives the
            			//user better information than the IP.
            			hostNameString = newHostNameString;
            		}
            	}
        		Trace.traceAt(Trace.LEVEL_COM, "Got hostname:  " + hostNameString +	"!");
            }
			host = new FullHost(hostNameString, m_localHostMode);

     		if (!m_localHostMode)
            {
                //We will be looking for a set ixRPCThread, to make
                //    sure that we not only are using Remote Access...
                //    but that the Agent is running and talking back
                //    to give iSCSI info.
                rpcThread = host.getCOM();
                if (rpcThread == null)
                {
    				m_ConnectErrorMessage = iSCSIConstants.getMsgString(
    					"iscsi.host.connection.error.rpc_connect_error") +
    					": " + hostNameString;
                	return null;
                }

    			Trace.traceAt(Trace.LEVEL_COM, "Starting ixRPCThread for new Host:  " + 
    				host.getHost().getHostName() + ".");
				rpcThread.start();

				// now this thread is sleeping for 100 milliseconds
		        // or until the thread is ready...
		        // break out when the client is available
				errorStatus = true;
				for (int waitCount = 0; waitCount <= 250; waitCount++)
				{
					isClientReady = rpcThread.isClientAvailable();
					rpcHost = host.getRpcHost();
					if (rpcHost != null)
					{
						isConnReady = host.getRpcHost().isRpcConnectionActive();
						isHostInfoProcessed = host.isHostInfoProcessed();
					}
					if (isClientReady && isConnReady && isHostInfoProcessed)
					{
						errorStatus = false;
						break;
					}
					Thread.sleep(100);
				}          // for the number of times to check
            }   // not local host mode...

            if (!errorStatus)
			{
            	errorStatus = HostInfoAPI.getInstance().getAllISCSIData(host, -1);
			}

			if (!errorStatus)
			{
				host.addConnectedHost();
				host.resetGUIRefreshNeeded();
			}
			else
			{
				if (m_localHostMode)
				{
					Trace.warn("Error Connecting to Local Host, Are the iSCSI HBA " +
						"and iSCSI Driver loaded Properly?");
	  				m_ConnectErrorMessage = iSCSIConstants.getMsgString(
    					"iscsi.host.connection.error.jni_connect_error") +
    					": " + hostNameString;
				}
				else
				{
					Trace.warn("Error Connecting to Host, Host exists but no RPC, is "+
						"Agent Running Properly?");
					m_ConnectErrorMessage = iSCSIConstants.getMsgString(
    					"iscsi.host.connection.error.rpc_connect_error") +
    					": " + hostNameString;
				}
				host.stopOperThread();
				host.stopPollThread();

				// close the RPC channel
				if (rpcHost != null)
				{
					rpcHost.stop();
				}
                host = null;
			}

        }// try
        catch(UnknownHostException ex_nohost)
        {
            Trace.warn("Unknown Host, Unable to get the hostname from the IP " +
                "address!");
            Trace.warn("Exception:  " + ex_nohost.toString() + ".");
            m_ConnectErrorMessage = iSCSIConstants.getMsgString(
            	"iscsi.host.connection.error.unknown_host_error") + ": " + hostNameString;
            return null;
        }
        catch(Exception ex)
        {
            Trace.warn("Connect to host unknown");
            Trace.warn("Exception:  " + ex.toString() + ".");
    		m_ConnectErrorMessage = iSCSIConstants.getMsgString(
    			"iscsi.host.connection.error.unknown_connect_error") +
    			": " + hostNameString;
            return null;
        }

        rpcThread = null;

        return host;
    }

    public static synchronized iProtoHost createProtoHost(File file,
    	boolean bAdd)
    {
    	FileInputStream inFile = null;
    	try
    	{
    		inFile = new FileInputStream(file);
    		ObjectInputStream inObj = new ObjectInputStream( inFile )
    		{
    			protected Class<?> resolveClass(ObjectStreamClass desc)
    				throws IOException, ClassNotFoundException
    			{
    				if (!isProtoHostClassName(desc.getName()))
    				{
    					throw new InvalidClassException(desc.getName(),
    						"Unexpected class in proto host file");
    				}
    				return super.resolveClass(desc);
    			}
    		};
    		String header = (String)inObj.readObject();
    		iProtoHost host;
    		// read in the proto host
    		try
    		{
    			host = new iProtoHost((FullHost)inObj.readObject());
    		}
    		catch(Exception exc)
    		{
    			IscsiTreeControl.instance().showMessageDialogWithSyncLater(
        			IscsiTreeControl.instance().getMainWindow(),
        			iSCSIConstants.getMsgString(
        				"iscsi.hostfactory.proto_host_format_invalid_1") +
	        			file.getName() +
	        			iSCSIConstants.getMsgString(
	        				"iscsi.hostfactory.proto_host_format_invalid_2"),
        			iSCSIConstants.getMsgString(
        				"iscsi.hostfactory.proto_host_format_invalid_title"),
                    JOptionPane.ERROR_MESSAGE);
    			exc.printStackTrace();
    			return null;
    		}
       		if(host == null)
    		{
       			IscsiTreeControl.instance().showMessageDialogWithSyncLater(
       				IscsiTreeControl.instance().getMainWindow(),
       				iSCSIConstants.getMsgString(
       					"iscsi.hostfactory.proto_host_load_no_conn") +
       					file.getName() + iSCSIConstants.getMsgString(
       						"iscsi.hostfactory.period"),
       				iSCSIConstants.getMsgString(
       					"iscsi.hostfactory.proto_host_load_no_conn_title"),
                    JOptionPane.ERROR_MESSAGE);
       			return null;
    		}
    		// now try to add it to the tree
    		if(bAdd)
    		{
    			if(!iConnectionManager.instance().isHostAlreadyConnected(
    				host.getHost().getHostName()))
    			{
	    			iConnectionManager.instance().addConnected(host);
	    			HostManager.instance().addEntry(
	    					host.getHost().getHostName());
    			}
    			else
    			{
    				if(iConnectionManager.instance().existsConnectedHost(
    					host.getHost().getHostName()) instanceof iProtoHost)
    				{
		    			IscsiTreeControl.instance().showMessageDialogWithSyncLater(
		    				IscsiTreeControl.instance().getMainWindow(),
		    				iSCSIConstants.getMsgString(
		    					"iscsi.hostfactory.host1") + host.getHost().getHostName()
		                    + iSCSIConstants.getMsgString(
		                    	"iscsi.hostfactory.host_previously_loaded"),
			                iSCSIConstants.getMsgString(
			                	"iscsi.hostfactory.host_already_loaded_title"),
			                JOptionPane.WARNING_MESSAGE);
    				}
    				else
    				{
		    			IscsiTreeControl.instance().showMessageDialogWithSyncLater(
		    				IscsiTreeControl.instance().getMainWindow(),
		    				iSCSIConstants.getMsgString(
		    					"iscsi.hostfactory.cannot_recreate_host1") +
		    					host.getHost().getHostName() +
		    					iSCSIConstants.getMsgString(
		    						"iscsi.hostfactory.cannot_recreate_host2"),
			                iSCSIConstants.getMsgString(
			                	"iscsi.hostfactory.cannot_recreate_title"),
			                JOptionPane.WARNING_MESSAGE);
    				}
    				// get out if the host was already loaded
    				return null;
    			}
    		}
    		return host;
    	}
    	// also handles FileNotFound exception and subclasses
    	catch(Exception ex)
    	{
    		Trace.warn("Unable to open input file for reading.\n  Exception: " +
    			ex.getMessage());
    		ex.printStackTrace();
    		return null;
    	}
    	finally
    	{
    		if (inFile != null)
    		{
    			try
    			{
    				inFile.close();
    			}
    			catch (IOException e)
    			{
    			}
    		}
    	}
    }


	public static String getConnectErrorMessage()
	{
		return m_ConnectErrorMessage;
	}

	private static boolean isProtoHostClassName(String name)
	{
		int dims = 0;
		while (dims < name.length() && name.charAt(dims) == '[')
		{
			dims++;
		}
		if (dims > 0)
		{
			if (dims >= name.length() || name.charAt(dims) != 'L')
			{
				// primitive array
				return dims < name.length();
			}
			name = name.substring(dims + 1, name.length() - 1);
		}
		return name.startsWith("java.") || name.startsWith("com.rennemex.");
	}

}
