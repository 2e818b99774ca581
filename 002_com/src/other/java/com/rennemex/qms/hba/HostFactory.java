/*
 * Builds Host objects for a host name and starts the communication thread each one holds, or loads
 * a saved host from a file. createHost sends hosts flagged by the SMI-S property to
 * createSMISHost. It sends "localhost" to createLocalHost when the OS checks pass, and otherwise
 * builds a remote Host, retrying once with ".local" appended. Each create path first normalises
 * the name: it swaps "localhost" for the machine name or reverse-resolves a literal IP. It then
 * starts the host's thread, posts a first Com request and returns the host, or null on any
 * exception. createProtoHost deserializes a Host, wraps it in a ProtoHost and can register it with
 * ConnectionManager and HostManager.
 */
package com.rennemex.qms.hba;

import com.rennemex.ClassLoaderUtilities;
import com.rennemex.qms.hba.com.Com;
import com.rennemex.qms.hba.com.ComThread;
import com.rennemex.qms.hba.com.RPCThread;
import com.rennemex.qms.hba.com.SMISThread;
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

public class HostFactory
{
    /**
     * Carries the auto-connect flag from the two-argument createHost into the one-argument one.
     * Only the remote RPC path reads it, and it is reset there and in the finally block, so a
     * later plain createHost call does not inherit a true value. Both createHost methods are
     * synchronized on the class, so their callers do not interleave on this field.
     */
    static boolean m_bAutoConnect = false;

    /**
     * The finally block clears the flag even when the inner call returns before the remote path
     * resets it: an SMI-S host, the local shortcut, a null return or a caught exception.
     */
    public static synchronized Host createHost( String hostNameString, boolean bAutoConnect )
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

    /**
     * Returns null on every failure, so callers must check the result; the SMI-S property is
     * checked before any name resolution.
     */
    public static synchronized Host createHost( String hostNameString )
    {
        // A host flagged through the "node.smis.hostname.<host>" property is
        // an SMI-S host instead of a regular FC host.
        if ((Utilities.getProperty("node.smis.hostname." + hostNameString)) != null &&
            (Utilities.getProperty("node.smis.hostname." + hostNameString).equalsIgnoreCase(HBAConstants.getString("true"))))
            return( createSMISHost( hostNameString ) );

        RPCThread rpcThread = null;
        Com com = null;
        Host host = null;

        try
        {
            // An unresolvable name throws here, and the outer catch turns that into a null return.
            InetAddress hostSpecified = InetAddress.getByName( hostNameString );
            
            // IPv6 is only logged; creation carries on with the same name.
            if ( hostSpecified instanceof Inet6Address )
                {
                    Trace.warn( "IPV6 is not supported at this time..." );
                    
                    Trace.warn( "The host address is:  '" +
                                hostSpecified.getHostAddress() +
                                "'." );
                }
            
            Trace.warn( "The Host name is:  " + hostNameString + "." );

            if ( hostNameString.equalsIgnoreCase( HBAConstants.getString( "localhost" ) ) )
            {
                String osName = System.getProperty( "os.name" );
                String osArch = System.getProperty( "os.arch" );
                
                if ( ( osName != null ) && ( osArch != null ) )
                {
                    Trace.warn( "The OS name is:  " + osName + "." );
                    Trace.warn( "The OS arch is:  " + osArch + "." );
                    
                    // The prefixes come from the Windows_Name, Linux_Name and i386_Name constants;
                    // if os.name or os.arch is null, this shortcut is skipped and the name is
                    // rewritten below instead.
                    if ( ( osName.startsWith( HBAConstants.getString( "Windows_Name" ) ) ) ||
                         ( ( osName.startsWith( HBAConstants.getString( "Linux_Name" ) ) ) &&
                           ( osArch.startsWith( HBAConstants.getString( "i386_Name" ) ) ) ) )
                    {
                        // For "localhost", use the local version unless this is a 64-bit system.
                        boolean bx86_64 = false;
                        // Only Linux runs uname -m. Any output line containing "x86_64" cancels
                        // the local shortcut, while null output or no match keeps it, so a Windows
                        // machine always takes it.
                        if ( osName.startsWith( HBAConstants.getString( "Linux_Name" ) ) )
                        {
                            // Determine if this is really a 32-bit system (uname -m)...
                            String[] output = Utilities.runOutput( "uname -m" );
                            if( output != null )
                            {
                                for( int i = 0; i < output.length; ++i )
                                {
                                    if( output[ i ] != null )
                                    {
                                        if ( output[ i ].indexOf( "x86_64" ) != -1)
                                        {
                                            bx86_64 = true;
                                            
                                            break;
                                        }
                                    }
                                }
                            }
                        }
                        
                        // If not a 64-bit system, use the local machine.
                        if ( !( bx86_64 ) )
                        {
                            // createLocalHost resolves the name again by itself and starts a local
                            // ComThread rather than an RPCThread.
                            return( createLocalHost() );
                        }
                    }
                }

                // Reached when the local shortcut does not apply: localhost is replaced by the
                // machine's own name, so the remote RPC path below connects by that name.
                String fullHostNameString = null;

                try
                {
                    fullHostNameString = InetAddress.getLocalHost().getHostName();
                }
                catch ( Exception ex )
                {
                    // If the local name lookup fails, the "localhost" constant is kept as the
                    // name.
                    Trace.warn( "Unable to resolve localhost, cable disconnected..." );

                    fullHostNameString = HBAConstants.getString( "localhost" );
                }

                String delims = HBAConstants.getString( "tab_delims" );

                StringTokenizer tokenizer = new StringTokenizer( fullHostNameString, delims );

                if ( tokenizer.hasMoreTokens() )
                {
                    // Only the first token, split on the tab_delims characters, is kept and
                    // lowercased; for example "Server1" becomes "server1".
                    String newHostNameString = tokenizer.nextToken( delims ).toLowerCase();

                    try
                    {
                        // If the name parses as an Integer it is probably an unresolved
                        // IP address, so the original host name is kept.  Otherwise the
                        // resolved name replaces it.
                        new Integer( newHostNameString );
                    }
                    catch ( Exception ex )
                    {
                        hostNameString = newHostNameString;
                    }
                }

                Trace.traceAt( 500, "Change localhost to:  " + hostNameString + "." );
            }

            if ( hostSpecified == null )
            {
                return( null );
            }

            String fullHostNameString;
            
            if ( hostNameString.equalsIgnoreCase( hostSpecified.getHostAddress() ) )
            {
                Trace.traceAt( 500, "Host IP specified trying to resolve hostname!" );

                fullHostNameString = hostSpecified.getHostName();

                String delims = HBAConstants.getString( "tab_delims" );

                StringTokenizer tokenizer = new StringTokenizer( fullHostNameString, delims );

                if ( tokenizer.hasMoreTokens() )
                {
                    String newHostNameString = tokenizer.nextToken( delims ).toLowerCase();

                    try
                    {
                        // If the name parses as an Integer it is probably an unresolved
                        // IP address, so the original host name is kept.
                        Integer tempHostNameInteger = new Integer( newHostNameString );

                        tempHostNameInteger = null;
                    }
                    catch ( Exception ex )
                    {
                        hostNameString = newHostNameString;
                    }
                }

                Trace.traceAt( 500, "Got hostname:  " + hostNameString + "!" );
            }

            // The COM object is cast to RPCThread; an object of another type throws
            // ClassCastException, which the catch below turns into null.
            host = new Host( hostNameString );

            rpcThread = (RPCThread)host.getCOM();

            // With no thread for the bare name, one more attempt is made with ".local" appended
            // (for example "server1.local"); a second null gives up and returns null.
            if ( rpcThread == null )
            {
                host = new Host( hostNameString + ".local" );

                rpcThread = (RPCThread)host.getCOM();
                
                if ( rpcThread == null )
                {
                    return( null );
                }

                Trace.warn( "Starting RPCThread for new Host:  " + host.getHostName() + "." );

                rpcThread.start();
            }
            else
            {
                Trace.warn( "Starting RPCThread for new Host:  " + host.getHostName() + "." );

                rpcThread.start();
            }

            // The pending flag is handed to this thread and then cleared, so only this host gets
            // the caller's auto-connect choice.
            rpcThread.setAutoConnect( m_bAutoConnect );
            m_bAutoConnect = false;

            // All three create paths build the first request the same way, with arguments 6 and 2,
            // and log it as a GetAdapters request.
            com = new Com( host, 6, 2, host );

            rpcThread.postRequest( com );

            Trace.warn( "Posted GetAdapters request for new Host:  " + host.getHostName() + "." );

            rpcThread = null;

            return( host );
        }
        catch ( Exception ex )
        {
            // Any failure along the way, whether a lookup, the cast, a thread start or a post,
            // ends here and returns null.
            Trace.warn("Unable to get the hostname from the IP address!");
            Trace.warn("Exception:  " + ex.toString() + "." );

            ex.printStackTrace();

            return( null );
        }
    }
    
    /**
     * Not synchronized and never reads m_bAutoConnect, so no auto-connect flag is set on the local
     * thread. The name always starts as the "localhost" constant, so the branch below always runs.
     */
    public static Host createLocalHost()
    {
        String hostNameString = HBAConstants.getString( "localhost" );
        ComThread comThread = null;
        Com com = null;
        Host host = null;

        try
        {
            InetAddress hostSpecified = InetAddress.getByName( hostNameString );
            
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

                    try
                    {
                        // If the name parses as an Integer it is probably an unresolved
                        // IP address, so the original host name is kept.  Otherwise the
                        // resolved name replaces it.
                        new Integer( newHostNameString );
                    }
                    catch ( Exception ex )
                    {
                        hostNameString = newHostNameString;
                    }
                }

                Trace.traceAt( 500, "Change localhost to:  " + hostNameString + "." );
            }

            if ( hostSpecified == null )
            {
                return( null );
            }

            String fullHostNameString;
            
            if ( hostNameString.equalsIgnoreCase( hostSpecified.getHostAddress() ) )
            {
                Trace.traceAt( 500, "Host IP specified trying to resolve hostname!" );

                fullHostNameString = hostSpecified.getHostName();

                String delims = HBAConstants.getString( "tab_delims" );

                StringTokenizer tokenizer = new StringTokenizer( fullHostNameString, delims );

                if ( tokenizer.hasMoreTokens() )
                {
                    String newHostNameString = tokenizer.nextToken( delims ).toLowerCase();

                    try
                    {
                        // If the name parses as an Integer it is probably an unresolved
                        // IP address, so the original host name is kept.
                        Integer tempHostNameInteger = new Integer( newHostNameString );

                        tempHostNameInteger = null;
                    }
                    catch ( Exception ex )
                    {
                        hostNameString = newHostNameString;
                    }
                }

                Trace.traceAt( 500, "Got hostname:  " + hostNameString + "!" );
            }

            boolean bLocal = true;
            
            // Under Web Start the host is built with bLocal false, so the Host is not flagged
            // local even though this path was chosen.
            if ( ClassLoaderUtilities.checkWebstartPlatform() )
            {
                Trace.warn( "Localhost mode is not supported with WebStart." );
                
                bLocal = false;
            }

            host = new Host( hostNameString, bLocal );

            // No cast is applied here, unlike the RPC and SMI-S paths; the thread is logged as a
            // JNIThread.
            comThread = host.getCOM();
            
            if ( comThread == null )
            {
                return( null );
            }

            Trace.warn( "Starting JNIThread for new Host:  " + host.getHostName() + "." );

            comThread.start();

            com = new Com( host, 6, 2, host );

            comThread.postRequest( com );

            Trace.warn( "Posted GetAdapters request for new Host:  " + host.getHostName() + "." );

            comThread = null;

            return( host );
        }
        catch ( Exception ex )
        {
            Trace.warn("Unable to get the hostname from the IP address!");
            Trace.warn("Exception:  " + ex.toString() + "." );

            ex.printStackTrace();

            return( null );
        }
    }

    /**
     * Unlike createHost, there is no localhost rewrite and no ".local" retry: a null SMISThread
     * returns null at once.
     */
    public static Host createSMISHost( String hostNameString )
    {
        SMISThread smisThread = null;
        Com com = null;
        Host host = null;

        try
        {
            InetAddress hostSpecified = InetAddress.getByName( hostNameString );
            
            if ( hostSpecified instanceof Inet6Address )
                {
                    Trace.warn( "IPV6 is not supported at this time..." );
                    
                    Trace.warn( "The host address is:  '" +
                                hostSpecified.getHostAddress() +
                                "'." );
                }
            
            Trace.warn( "The Host name is:  " + hostNameString + "." );

            if ( hostSpecified == null )
            {
                return( null );
            }

            String fullHostNameString;
            
            if ( hostNameString.equalsIgnoreCase( hostSpecified.getHostAddress() ) )
            {
                Trace.traceAt( 500, "Host IP specified trying to resolve hostname!" );

                fullHostNameString = hostSpecified.getHostName();

                String delims = HBAConstants.getString( "tab_delims" );

                StringTokenizer tokenizer = new StringTokenizer( fullHostNameString, delims );

                if ( tokenizer.hasMoreTokens() )
                {
                    String newHostNameString = tokenizer.nextToken( delims ).toLowerCase();

                    try
                    {
                        // If the name parses as an Integer it is probably an unresolved
                        // IP address, so the original host name is kept.
                        new Integer( newHostNameString );
                    }
                    catch ( Exception ex )
                    {
                        hostNameString = newHostNameString;
                    }
                }

                Trace.traceAt( 500, "Got hostname:  " + hostNameString + "!" );
            }

            boolean bLocal = false;
            boolean bCreateComm = false;
            boolean bSMISHost = true;
            // Builds the host as non-local with bCreateComm false and the SMI-S flag true, then
            // expects getCOM to return an SMISThread.
            host = new Host( hostNameString, bLocal, bCreateComm, bSMISHost );

            smisThread = (SMISThread)host.getCOM();
            
            if ( smisThread == null )
            {
                return( null );
            }

            Trace.warn( "Starting SMISThread for new Host:  " + host.getHostName() + "." );

            smisThread.start();

            com = new Com( host, 6, 2, host );

            smisThread.postRequest( com );

            Trace.warn( "Posted GetAdapters request for new Host:  " + host.getHostName() + "." );

            smisThread = null;

            return( host );
        }
        catch ( Exception ex )
        {
            Trace.warn("Unable to get the hostname from the IP address!");
            Trace.warn("Exception:  " + ex.toString() + "." );

            ex.printStackTrace();

            return( null );
        }
    }

    public static ProtoHost createProtoHost( File file, boolean bAdd )
    {

        try ( FileInputStream inFile = new FileInputStream( file );
              ObjectInputStream inObj = new ObjectInputStream( inFile ) )
        {
            // A host file holds the project's classes and the JDK types they keep (the
            // Configure dialog's controls among them); any other class is refused.
            inObj.setObjectInputFilter( ObjectInputFilter.Config.createFilter( "com.rennemex.**;java.lang.*;java.util.*;java.net.InetAddress;java.net.Inet4Address;java.net.Inet6Address;java.awt.**;java.beans.*;javax.swing.**;!*" ) );
            // The stream holds a header string before the Host object, so it must be read first to
            // reach the host; its value is not used.
            String header = (String)inObj.readObject();
            ProtoHost host = new ProtoHost( ( Host )inObj.readObject() );
            if ( host == null )
            {
                JOptionPane.showMessageDialog(
                                              MainFrame.instance(),
                                              HBAConstants.getString( "proto_host_load_no_conn" ) + file.getName() + HBAConstants.getString( "period" ),
                                              HBAConstants.getString( "proto_host_load_no_conn_title" ),
                                              JOptionPane.ERROR_MESSAGE );
                return null;
            }

            // With bAdd, the host is registered with both managers only when no host with the same
            // raw name is already connected; a duplicate shows a warning and returns null.
            if ( bAdd )
            {
                if ( !ConnectionManager.instance().isHostAlreadyConnected( host.getRawHostName() ) )
                {
                    ConnectionManager.instance().addConnected( host );
                    HostManager.instance().addEntry( host.getRawHostName() );
                    return host;
                } else
                {
                    // The warning wording depends on whether the existing connection is itself a
                    // loaded ProtoHost or a live host.
                    if ( ConnectionManager.instance().existsConnectedHost( host.getRawHostName() ) instanceof ProtoHost )
                    {
                        JOptionPane.showMessageDialog(
                                                      MainFrame.instance(),
                                                      HBAConstants.getString( "Host1" ) + host.getHostName() + HBAConstants.getString( "host_previously_loaded" ),
                                                      HBAConstants.getString( "host_already_loaded_title" ),
                                                      JOptionPane.WARNING_MESSAGE );
                    } else
                    {
                        JOptionPane.showMessageDialog(
                                                      MainFrame.instance(),
                                                      HBAConstants.getString( "cannot_recreate_host1" ) + host.getHostName() + HBAConstants.getString( "cannot_recreate_host2" ),
                                                      HBAConstants.getString( "cannot_recreate_title" ),
                                                      JOptionPane.WARNING_MESSAGE );
                    }

                    return null;
                }
            }

            // Without bAdd the host is returned unregistered, leaving registration to the caller.
            return host;
        } catch ( Exception ex )
        {
            // A missing file, a class rejected by the input filter or a wrong object type all land
            // here and yield null.
            Trace.warn( "Unable to open input file for reading.\n" );
            System.out.println( ex );
            ex.printStackTrace();
        }

        return null;
    }
}
