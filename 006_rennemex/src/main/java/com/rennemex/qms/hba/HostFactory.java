package com.rennemex.qms.hba;

import com.rennemex.ClassLoaderUtilities;
import com.rennemex.qms.hba.com.Com;
import com.rennemex.qms.hba.com.ComThread;
import com.rennemex.qms.hba.com.RPCThread;
import com.rennemex.ui.MainFrame;
import com.rennemex.util.HostManager;
import com.rennemex.util.Trace;
import com.rennemex.util.Utilities;

import java.io.File;
import java.io.FileInputStream;
import java.io.ObjectInputFilter;
import java.io.ObjectInputStream;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.util.StringTokenizer;

import javax.swing.JOptionPane;

// This class is used as a HostFactory the creation of all Host objects within
// this HBA application.

public class HostFactory
{
	static boolean m_bAutoConnect = false;

	////////////////////////////////////////////////////////////////////////////////
	// method createHost
    //
    // Returns a Host derived object.  The need for this methods is to ensure the correct Host
    // object is returned.
	////////////////////////////////////////////////////////////////////////////////
    public synchronized static Host createHost( String hostNameString, boolean bAutoConnect )
    {
        m_bAutoConnect = bAutoConnect;

        try
        {
            return createHost( hostNameString );
        }
        finally
        {
            m_bAutoConnect = false;
        }
    }

	////////////////////////////////////////////////////////////////////////////////
	// method createHost
    //
    // Returns a Host derived object.  The need for this methods is to ensure the correct Host
    // object is returned.
	////////////////////////////////////////////////////////////////////////////////
    public synchronized static Host createHost( String hostNameString )
	{
        RPCThread rpcThread = null;
        Com com = null;
		Host host = null;

		try
		{
			InetAddress hostSpecified = InetAddress.getByName( hostNameString );

			// Warn that IPv6 is not supported.
			if (hostSpecified instanceof Inet6Address)
			{
				Trace.warn("IPV6 is not supported at this time...");
				Trace.warn("The host address is:  '" + hostSpecified.getHostAddress() + "'.");
			}

     		        Trace.warn("The Host name is:  " + hostNameString + ".");

			if ( hostNameString.equalsIgnoreCase( HBAConstants.getString( "localhost" ) ) )
			{
				// Use the local JNI host only on Windows or on 32-bit Linux.
	            String osName = System.getProperty("os.name");
	            String osArch = System.getProperty("os.arch");
	            
	            if (osName != null && osArch != null)
	            {
	                Trace.warn("The OS name is:  " + osName + ".");
	                Trace.warn("The OS arch is:  " + osArch + ".");
                
	                if ( osName.startsWith( HBAConstants.getString("Windows_Name") ) ||
                             ( osName.startsWith( HBAConstants.getString("Linux_Name") ) &&
                               osArch.startsWith( HBAConstants.getString("i386_Name") ) ) )
	                {
	                    // A 32-bit JVM on an x86_64 Linux kernel is not treated as local.
	                    boolean bx86_64 = false;
	                    
	                    if (osName.startsWith( HBAConstants.getString("Linux_Name") ))
	                    {
	                        String[] output = Utilities.runOutput("uname -m");
	                    
                                if (output != null)
                                {
                                    for (int i = 0; i < output.length; i++)
                                    {
                                        if (output[i] != null && 
                                            output[i].indexOf("x86_64") != -1)
                                        {
                                            bx86_64 = true;
                                            break;
                                        }
                                    }
                                }	                        
	                    }
	                    
	                    if (!bx86_64)
	                        return createLocalHost();
	                }    
	            }
				
				String fullHostNameString = null;

				try
				{
					fullHostNameString = InetAddress.getLocalHost().getHostName();
				}
				catch ( Exception ex )  
				{
					Trace.warn( "Unable to resolve localhost, cable disconnected..." );
					fullHostNameString = HBAConstants.getString( "localhost" );
				}

				String delims = HBAConstants.getString( "tab_delims" );
				StringTokenizer tokenizer = new StringTokenizer( fullHostNameString, delims );

				if ( tokenizer.hasMoreTokens() )
				{
					String newHostNameString = tokenizer.nextToken( delims ).toLowerCase();

					// Don't use the returned hostname if it is only the IP address...
					try
					{
						new Integer( newHostNameString );
					}
					catch(Exception ex)
					{
						hostNameString = newHostNameString;
					}
				}

				Trace.traceAt( Trace.LEVEL_COM, "Change localhost to:  " + hostNameString + "." );
			}

			if ( ( hostSpecified != null ) && ( hostNameString.equalsIgnoreCase( hostSpecified.getHostAddress() ) ) )
			{
				Trace.traceAt( Trace.LEVEL_COM, "Host IP specified trying to resolve hostname!" );

				// set the full hostname string here...
				String fullHostNameString = hostSpecified.getHostName();

				String delims = HBAConstants.getString( "tab_delims" );
				StringTokenizer tokenizer = new StringTokenizer( fullHostNameString, delims );

				if ( tokenizer.hasMoreTokens() )
				{
					String newHostNameString = tokenizer.nextToken( delims ).toLowerCase();

					// Don't use the returned hostname if it is only the IP address...
					try
					{
						new Integer( newHostNameString );
					}
					catch(Exception ex)
					{
						hostNameString = newHostNameString;
					}
				}

	            		Trace.traceAt( Trace.LEVEL_COM, "Got hostname:  " + hostNameString + "!" );
			}
			else if ( hostSpecified == null )
			{
				return null;
			}

			host = new Host( hostNameString );

			rpcThread = (RPCThread)host.getCOM();

          	if( rpcThread == null )
          	{
     		    // Retry with the ".local" suffix.
	      	    host = new Host( hostNameString + ".local" );

		    rpcThread = (RPCThread)host.getCOM();

			if( rpcThread == null )
			{
			   return null;
			}
		    
		    Trace.warn( "Starting RPCThread for new Host:  " + host.getHostName() + "." );
	            rpcThread.start();
          	}
			else
			{
        		Trace.warn( "Starting RPCThread for new Host:  " + host.getHostName() + "." );
		    rpcThread.start();
			}

			// Set the automatic connection flag to the currently outstanding variable state.
			rpcThread.setAutoConnect( m_bAutoConnect );

			// And then reset the variable here.
	                m_bAutoConnect = false;

			// Request the adapters of the new host.
	    		com = new Com( host,
					6,
					2,
					host );

	     	rpcThread.postRequest( com );

			Trace.warn( "Posted GetAdapters request for new Host:  " + host.getHostName() + "." );

			rpcThread = null;

		}
		catch ( Exception ex )
		{
		   	Trace.warn( "Unable to get the hostname from the IP address!" );
			Trace.warn( "Exception:  " + ex.toString() + "." );
                        ex.printStackTrace();
			return null;
		}

		return host;
	}

	///////////////////////////////////////////////////////////////////////////////
	// method createLocalHost                                                    //
    //                                                                           //
	// Returns a Host derived object which is a Local Host.                      //
	///////////////////////////////////////////////////////////////////////////////
	public static Host createLocalHost()
	{
        String hostNameString = HBAConstants.getString( "localhost" );
        ComThread comThread = null;
        Com com = null;
		Host host = null;

		try
		{
			InetAddress hostSpecified = InetAddress.getByName( hostNameString );

			// See if the host was "localhost".
			if ( hostNameString.equalsIgnoreCase( HBAConstants.getString( "localhost" ) ) )
			{
				String fullHostNameString = null;

				try
				{
					fullHostNameString = InetAddress.getLocalHost().getHostName();
				}
				catch ( Exception ex )
				{
					Trace.warn( "Unable to resolve localhost, cable disconnected..." );
					fullHostNameString = HBAConstants.getString( "localhost" );
				}

				String delims = HBAConstants.getString( "tab_delims" );
				StringTokenizer tokenizer = new StringTokenizer( fullHostNameString, delims );

				if ( tokenizer.hasMoreTokens() )
				{
					String newHostNameString = tokenizer.nextToken( delims ).toLowerCase();

					// Don't use the returned hostname if it is only the IP address...
					try
					{
						new Integer( newHostNameString );
					}
					catch(Exception ex)
					{
						hostNameString = newHostNameString;
					}
				}

				Trace.traceAt( Trace.LEVEL_COM, "Change localhost to:  " + hostNameString + "." );
			}

			if ( ( hostSpecified != null ) && ( hostNameString.equalsIgnoreCase( hostSpecified.getHostAddress() ) ) )
			{
				Trace.traceAt( Trace.LEVEL_COM, "Host IP specified trying to resolve hostname!" );

				// set the full hostname string here...
				String fullHostNameString = hostSpecified.getHostName();

				String delims = HBAConstants.getString( "tab_delims" );
				StringTokenizer tokenizer = new StringTokenizer( fullHostNameString, delims );

				if ( tokenizer.hasMoreTokens() )
				{
					String newHostNameString = tokenizer.nextToken( delims ).toLowerCase();

					// Don't use the returned hostname if it is only the IP address...
					try
					{
						new Integer( newHostNameString );
					}
					catch(Exception ex)
					{
						hostNameString = newHostNameString;
					}
				}

	            		Trace.traceAt( Trace.LEVEL_COM, "Got hostname:  " + hostNameString + "!" );
			}
			else if ( hostSpecified == null )
			{
				return null;
			}

			// Check if this is a WebStart host...
        		boolean bLocal = true;

      		if( ClassLoaderUtilities.checkWebstartPlatform() == true )
       		{
      			// WebStart does not support localhost mode.
      			Trace.warn( "Localhost mode is not supported with WebStart." );
			bLocal = false;
		}

			host = new Host( hostNameString, bLocal );

			comThread = host.getCOM();

          	if( comThread == null )
          	{
		   	return null;
          	}
			else
			{
        	Trace.warn( "Starting JNIThread for new Host:  " + host.getHostName() + "." );
		    comThread.start();
			}

			// Request the adapters of the new host.
	    		com = new Com( host,
						6,
						2,
						host );

	     	comThread.postRequest( com );

			Trace.warn( "Posted GetAdapters request for new Host:  " + host.getHostName() + "." );
			comThread = null;
		}
		catch ( Exception ex )
		{
		   	Trace.warn( "Unable to get the hostname from the IP address!" );
			Trace.warn( "Exception:  " + ex.toString() + "." );
          ex.printStackTrace();
			return null;
		}

		return host;
	}

	///////////////////////////////////////////////////////////////////////////////
	// method createProtoHost.                                                   //
    //                                                                           //
	// Returns a Host derived object which is a ProtoHost.                       //
	///////////////////////////////////////////////////////////////////////////////
	public static ProtoHost createProtoHost( File file, boolean bAdd )
  	{
		// Open the file for reading.
		ProtoHost hostResults = null;

   		try ( FileInputStream inFile =
           		new java.io.FileInputStream( file );
			ObjectInputStream inObj =
				new java.io.ObjectInputStream( inFile ) )
   		{
			// A host file holds the project's classes and the JDK types they keep (the
			// Configure dialog's controls among them); any other class is refused.
			inObj.setObjectInputFilter( ObjectInputFilter.Config.createFilter( "com.rennemex.**;java.lang.*;java.util.*;java.net.InetAddress;java.net.Inet4Address;java.net.Inet6Address;java.awt.**;java.beans.*;javax.swing.**;!*" ) );

			String header = (String)inObj.readObject();
			hostResults = new ProtoHost( (Host)inObj.readObject() );

			// Check to make sure the host was actually read.
			if ( hostResults == null )
			{
				JOptionPane.showMessageDialog( MainFrame.instance(),
											   HBAConstants.getString( "proto_host_load_no_conn") + file.getName() + HBAConstants.getString( "period" ),
											   HBAConstants.getString( "proto_host_load_no_conn_title" ),
											   JOptionPane.ERROR_MESSAGE );
				return null;
			}

			// Simply return it if they specified to NOT add them.
			if ( bAdd == false )
				return hostResults;

			// Double-check to see if the host is already in the ConnectionManager's module.
			if (	ConnectionManager.instance().isHostAlreadyConnected( hostResults.getRawHostName() ) == false )
			{
			
		      ConnectionManager.instance().addConnected( hostResults );

				// Add the host to the HostManager.
				  HostManager.instance().addEntry( hostResults.getRawHostName() );
			}
			else
		{
			// See if it is a ProtoHost?
			if ( ConnectionManager.instance().existsConnectedHost( hostResults.getRawHostName() ) instanceof ProtoHost )
			{
				JOptionPane.showMessageDialog( MainFrame.instance(),
												HBAConstants.getString( "Host1" ) + hostResults.getHostName() + HBAConstants.getString( "host_previously_loaded" ),
												HBAConstants.getString( "host_already_loaded_title" ),
												JOptionPane.WARNING_MESSAGE );
			}
			else
			{
				// Display warning here!
			    JOptionPane.showMessageDialog( MainFrame.instance(),
											   HBAConstants.getString( "cannot_recreate_host1" ) + hostResults.getHostName() + HBAConstants.getString( "cannot_recreate_host2" ),
											   HBAConstants.getString( "cannot_recreate_title" ),
											   JOptionPane.WARNING_MESSAGE );
			}
			hostResults = null;
		}

   		} catch (Exception e)
   		{
   			Trace.warn( "Unable to open input file for reading.\n" );
   			System.out.println(e);
            e.printStackTrace();
            // A file loaded from the menu (bAdd) hands the failure to its caller, which tells the user.
            if ( bAdd )
                throw new IllegalStateException( e.getMessage(), e );
            return null;
   		}

		return hostResults;
	}
}
