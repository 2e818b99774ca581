/*
 * Builds Host objects three ways. createHost handles a name or IP literal typed or discovered by
 * the caller, createLocalHost handles the local-mode machine, and createProtoHost handles a host
 * saved in a serialized file. The first two reduce the name to a short lowercase host name, start
 * the host's communication thread, and queue a GetAdapters request on it. createHost passes
 * localhost on Windows or 32-bit Linux straight to createLocalHost. createProtoHost can also
 * register the loaded host with ConnectionManager and HostManager. Each method catches its
 * exceptions and returns null, so every caller must check the result.
 */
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
import java.net.InetAddress;
import java.util.StringTokenizer;

import javax.swing.JOptionPane;

public class HostFactory 
{
  /**
   * Method to create a Host object based upon the hostname. After a
   * host is created its RPCThread is started and a GetAdapters request
   * is posted to retrieve the host information.
   * 
   * @return  a Host object that has a connected RPCThread
   */
  static public Host createHost(String hostname)
  {
    RPCThread thread=null;
    Com com = null;
    Host host=null;
    try
    {
      // An unknown name throws UnknownHostException here, and the outer catch returns null before
      // any Host is built. The address is resolved from the name as passed in, before the
      // localhost renaming below.
      InetAddress address=InetAddress.getByName(hostname);
      Trace.warn("The Host name is:  "+hostname+".");
      
      // Only the exact localhost constant, ignoring case, takes this branch; other names and IP
      // strings go straight to the address check.
      if ( hostname.equalsIgnoreCase(HBAConstants.getString("localhost")) )
      {
        Trace.warn("The OS name is:  "+System.getProperty("os.name")+".");
        Trace.warn("The OS arch is:  "+System.getProperty("os.arch")+".");
        if ( System.getProperty(HBAConstants.getString("os_name")).startsWith(HBAConstants.getString("Windows_Name")) 
           ||((System.getProperty(HBAConstants.getString("os_name")).startsWith(HBAConstants.getString("Linux_Name"))) &&
           (System.getProperty(HBAConstants.getString("os_arch")).startsWith(HBAConstants.getString("i386_Name")))) )
        {
          boolean bx86_64=false;
          if (System.getProperty(HBAConstants.getString("os_name")).startsWith(HBAConstants.getString("Linux_Name")))
          {
            // The os.arch test alone does not exclude a 64-bit kernel, so the uname -m output is
            // scanned. A null result or no line containing x86_64 leaves bx86_64 false.
            String[] runOutputArray=Utilities.runOutput("uname -m");
            if (runOutputArray!=null)
            {
              for (int i=0; i<runOutputArray.length;i++)
              {
                if (runOutputArray[i]!=null)
                {
                  if (runOutputArray[i].indexOf("x86_64")!=-1)
                  {
                    bx86_64=true;
                    break;
                  }
                }
              }
            }
          }
          if ( !bx86_64 )
          {
            // For these systems the whole job passes to createLocalHost, so nothing below runs.
            return createLocalHost();
          }
        }
        String newHostname=null;
        try
        {
          // If the local name cannot be resolved, the localhost constant is used, and the token
          // check below keeps hostname as it was.
          newHostname=InetAddress.getLocalHost().getHostName();
        }
        catch (Exception e)
        {
          Trace.warn("Unable to resolve localhost, cable disconnected...");
          newHostname=HBAConstants.getString("localhost");
        }

        String delims=HBAConstants.getString("tab_delims");
        StringTokenizer st=new StringTokenizer(newHostname,delims);
        // Splits on the delimiters named by the tab_delims constant and keeps the first token,
        // lowercased. A first token that parses as an Integer, such as 10, leaves hostname
        // unchanged, while Build7 becomes build7.
        if (st.hasMoreTokens())
        {
          newHostname=st.nextToken(delims);
          newHostname=newHostname.toLowerCase();
          // Only take the first token as hostname when it is not numeric
          try
          {
            new Integer(newHostname);
          }
          catch (Exception e)
          {
            hostname=newHostname;
          }
        }
        Trace.traceAt(500,"Change localhost to:  "+hostname+".");
      }
      
      if ( address != null )
      {
        // True when the caller passed an IP literal. The reverse lookup's short name replaces it,
        // unless that name's first token is numeric too.
        if ( hostname.equalsIgnoreCase(address.getHostAddress()) )
        {
          Trace.traceAt(500,"Host IP specified trying to resolve hostname!");
          String newHostname=address.getHostName();
          String delims=HBAConstants.getString("tab_delims");
          StringTokenizer st=new StringTokenizer(newHostname,delims);
          if (st.hasMoreTokens())
          {
            newHostname=st.nextToken(delims);
            newHostname=newHostname.toLowerCase();
            try
            {
              new Integer(newHostname);
            }
            catch (Exception e)
            {
              hostname=newHostname;
            }
          }
          Trace.traceAt(500,"Got hostname:  "+hostname+"!");
        }
        host=new Host(hostname);
        // The cast means a COM object of another type throws ClassCastException, which ends in a
        // null return.
        thread=(RPCThread) host.getCOM();
        if ( thread != null )
        {
          Trace.warn("Starting RPCThread for new Host:  "+host.getHostName()+".");
          thread.start();
        }
        else
        {
          // A null thread on the plain name causes one retry with .local appended, and the
          // returned Host then carries the suffixed name.
          host=new Host(hostname+".local");
          thread=(RPCThread) host.getCOM();
          if ( thread != null )
          {
            Trace.warn("Starting RPCThread for new Host:  "+host.getHostName()+".");
            thread.start();
          }
          else
          {
            // Neither name produced a thread, so nothing is posted.
            return null;
          }
        }
        // GetAdapters request
        com = new Com(host, 6, 2, host);
        // The thread is started before the request is posted, so the caller gets a Host whose
        // adapter query is already queued.
        thread.postRequest(com);
        Trace.warn("Posted GetAdapters request for new Host:  "+host.getHostName()+".");
        thread=null;
      }
    }
    catch (Exception e)
    {
      Trace.warn("Unable to get the hostname from the IP address!");
      Trace.warn("Exception:  "+e.toString()+".");
      e.printStackTrace();
      return null;
    }
    return host;
  }
  
  /**
   * Method to create a local host.
   * 
   * @return  a Host object that has a connected ComThread
   */
  static public Host createLocalHost()
  {
    String hostname = HBAConstants.getString("localhost");
    ComThread thread = null;
    Com com = null;
    Host host=null;
    try
    {
      InetAddress address=InetAddress.getByName(hostname);
      
      // hostname was just set to the localhost constant, so this block always runs. It replaces
      // the name with the machine's short name when that name is non-numeric.
      if ( hostname.equalsIgnoreCase(HBAConstants.getString("localhost")) )
      {
        String newHostname=null;
        try
        {
          newHostname=InetAddress.getLocalHost().getHostName();
        }
        catch (Exception e)
        {
          Trace.warn("Unable to resolve localhost, cable disconnected...");
          newHostname=HBAConstants.getString("localhost");
        }

        String delims=HBAConstants.getString("tab_delims");
        StringTokenizer st=new StringTokenizer(newHostname,delims);
        if (st.hasMoreTokens())
        {
          newHostname=st.nextToken(delims);
          newHostname=newHostname.toLowerCase();
          try
          {
            new Integer(newHostname);
          }
          catch (Exception e)
          {
            hostname=newHostname;
          }
        }
        Trace.traceAt(500,"Change localhost to:  "+hostname+".");
      }
      
      if ( address != null )
      {
        if ( hostname.equalsIgnoreCase(address.getHostAddress()) )
        {
          Trace.traceAt(500,"Host IP specified trying to resolve hostname!");
          String newHostname=address.getHostName();
          String delims=HBAConstants.getString("tab_delims");
          StringTokenizer st=new StringTokenizer(newHostname,delims);
          if (st.hasMoreTokens())
          {
            newHostname=st.nextToken(delims);
            newHostname=newHostname.toLowerCase();
            try
            {
              new Integer(newHostname);
            }
            catch (Exception e)
            {
              hostname=newHostname;
            }
          }
          Trace.traceAt(500,"Got hostname:  "+hostname+"!");
        }
        boolean isLocal = true;
        if (ClassLoaderUtilities.checkWebstartPlatform())
        { //disable local host mode when running under WebStart.
          Trace.warn("Localhost mode is not supported with WebStart.");
          isLocal = false;
        }

        // Under WebStart isLocal is false, so the Host is built non-local even on this local path.
        host=new Host(hostname, isLocal);
        thread=host.getCOM();

        // Unlike createHost, there is no .local retry here: a null thread returns null at once.
        if ( thread != null )
        {
          Trace.warn("Starting JNIThread for new Host:  "+host.getHostName()+".");
          thread.start();
        }
        else
        {
          return null;
        }
        // GetAdapters request
        com = new Com(host, 6, 2, host);
        thread.postRequest(com);
        Trace.warn("Posted GetAdapters request for new Host:  "+host.getHostName()+".");
        thread=null;
      }
    }
    catch (Exception e)
    {
      Trace.warn("Unable to get the hostname from the IP address!");
      Trace.warn("Exception:  "+e.toString()+".");
      e.printStackTrace();
      return null;
    }
    return host;
  }

  static public ProtoHost createProtoHost( File f, boolean bAdd )
  {
    String hostID;
    try ( FileInputStream inFile = new FileInputStream(f);
          ObjectInputStream inObj = new ObjectInputStream( inFile ) )
    {
      // A host file holds the project's classes and the JDK types they keep (the
      // Configure dialog's controls among them); any other class is refused.
      inObj.setObjectInputFilter( ObjectInputFilter.Config.createFilter( "com.rennemex.**;java.lang.*;java.util.*;java.net.InetAddress;java.net.Inet4Address;java.net.Inet6Address;java.awt.**;java.beans.*;javax.swing.**;!*" ) );
      // The file must hold a String first and a Host second. Another order or type throws
      // ClassCastException, which the catch turns into null.
      hostID = (String) inObj.readObject();
      ProtoHost p = new ProtoHost( (Host) inObj.readObject() );
      if ( p == null )
      {
        JOptionPane.showMessageDialog( 
            MainFrame.instance(),
            HBAConstants.getString("proto_host_load_no_conn") + 
            f.getName() + 
            HBAConstants.getString("period"),
            HBAConstants.getString("proto_host_load_no_conn_title"),
            JOptionPane.ERROR_MESSAGE );
        return null;
      }

      // With bAdd false the ProtoHost is returned with no duplicate check and no registration.
      if ( ! bAdd )
      {
        return p;
      }

      // Duplicates are matched by raw host name. An existing ProtoHost and a live host get
      // different warnings, but both cases return null and leave the existing entry untouched.
      if ( ConnectionManager.instance().isHostAlreadyConnected( p.getRawHostName() ) )
      {
        if ( ConnectionManager.instance().existsConnectedHost( 
            p.getRawHostName() ) instanceof ProtoHost )
        {
          JOptionPane.showMessageDialog( 
              MainFrame.instance(), 
              HBAConstants.getString("Host1") + 
              p.getHostName() + 
              HBAConstants.getString("host_previously_loaded") ,
              HBAConstants.getString("host_already_loaded_title"),
              JOptionPane.WARNING_MESSAGE );
        }
        else // live host connected
        {
          JOptionPane.showMessageDialog( 
              MainFrame.instance(),
              HBAConstants.getString("cannot_recreate_host1") +
              p.getHostName() +
              HBAConstants.getString("cannot_recreate_host2") ,
              HBAConstants.getString("cannot_recreate_title"),
              JOptionPane.WARNING_MESSAGE );
        }
        return null;
      }

      // The host is registered only after the duplicate check passes: the object goes to
      // ConnectionManager and its raw name to HostManager.
      ConnectionManager.instance().addConnected( p );
      HostManager.instance().addEntry( p.getRawHostName() );
      return p;
    }
    catch(Exception e)
    {
      // Open, read, filter-rejection and cast failures all land here, and try-with-resources has
      // already closed both streams.
      Trace.warn("Unable to open input file for reading.\n");
      System.out.println( e );
      e.printStackTrace();
    }
    return null;
  }
}
