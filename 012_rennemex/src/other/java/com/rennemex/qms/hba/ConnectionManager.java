/*
 * Keeps one shared list of connected hosts and a separate list of hosts marked deleted, each
 * guarded by synchronizing on that Vector itself. Hosts enter the connected list through
 * addConnected, which skips raw host names already present (ignoring case) and notifies registered
 * ConnectionListeners with a connected event. removeConnected and removeConnectedByAddress take
 * hosts out and send a disconnected event, with listeners called after the host lock is released.
 * Lookups match hosts by name, by address bytes or by resolving names through DNS, and the list
 * can be copied to an array, a ShareMap or a newline-separated file.
 */
package com.rennemex.qms.hba;

import com.rennemex.util.Trace;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Enumeration;
import java.util.StringTokenizer;
import java.util.Vector;

public class ConnectionManager 
{
  /**
   * Created when the class loads; the constructor is private, so instance() hands this one object
   * to every caller.
   */
  private static final ConnectionManager INSTANCE = new ConnectionManager ();

  /**
   * Connected hosts; every access locks on this Vector, and addConnected keeps raw host names
   * unique ignoring case.
   */
  private Vector m_HostVector = null;
  /**
   * Hosts marked deleted, searched by existsDeleted so auto-connect logic can skip them;
   * addDeleted keeps raw names unique ignoring case.
   */
  private Vector m_DeletedHostVector = null;
  Vector m_connectionListeners = null;

  private ConnectionManager ()
  {
    Trace.traceAt(600, "in ConnectionManager" );
    m_HostVector = new Vector ();
    m_DeletedHostVector = new Vector ();
    m_connectionListeners = new Vector();
    Trace.traceAt(600, "out ConnectionManager created" );
  }

  protected void finalize()
    throws Throwable
  {
    Trace.traceAt(600, "in ConnectionManager.finalize()" );
    m_HostVector.removeAllElements();
    m_DeletedHostVector.removeAllElements();
    m_connectionListeners.removeAllElements();
    m_HostVector = null;
    m_DeletedHostVector = null;
    m_connectionListeners = null;
    super.finalize();
    Trace.traceAt(600, "out ConnectionManager.finalize()" );
  }

  public void addConnectionListener( ConnectionListener listener )
  {
    m_connectionListeners.addElement( listener );
  }

  public void removeConnectionListener( ConnectionListener listener )
  {
    m_connectionListeners.removeElement( listener );
  }

  // iType: 0 = connected, 1 = disconnected
  public void fireConnectionChange( int iType, Host host )
  {
    Object[] listeners = m_connectionListeners.toArray();

    for( int i = 0; i < listeners.length; i++ )
    {
      if( iType == 0 )
        ((ConnectionListener)listeners[i]).hostConnected( host );
      else if( iType == 1 )
        ((ConnectionListener)listeners[i]).hostDisconnected( host );
      else
        Trace.warn("Invalid Connection Cange Type!");
    }
  }

  public static ConnectionManager instance()
  {
    return( INSTANCE );
  }

  /**
   * Calls stop on each connected host while holding the host lock, but leaves every host in the
   * list.
   */
  public void shutdown ()
  {
    synchronized( m_HostVector )
    {
      for ( int i=0; i<m_HostVector.size(); i++ )
      {
        ((Host)m_HostVector.elementAt(i)).stop();
      }
    }
  }

  public int sizeConnected ()
  {
    int iSize = 0;
    synchronized( m_HostVector )
    {
      iSize = m_HostVector.size();
    }//end synchronized
    return( iSize );
  }

  /**
   * Compares raw host names ignoring case, so adding "NodeA" while "nodea" is connected leaves the
   * list unchanged and fires nothing. Only a newly added host triggers the connected event, and
   * that event is sent after the lock is released.
   */
  public void addConnected ( Host host )
  {

    Host tempHost = null;
    boolean bFound = false;
    synchronized( m_HostVector )
    {
      for ( int i=0; i<m_HostVector.size(); i++)
      {
        tempHost = (Host)m_HostVector.elementAt(i);
        if ( tempHost.getRawHostName().equalsIgnoreCase( 
            host.getRawHostName() ) )
        {
          bFound = true;
          break;
        }
      }
      if ( !bFound )
        m_HostVector.add( host );
    }
    if ( !bFound )
    {
      fireConnectionChange( 0, host );
      host = null;
    }
  }

  /**
   * The copy is made under the lock, so callers can walk the returned array while other threads
   * change the list; an empty list gives a zero-length array.
   */
  public Host[] getHostList()
  {
    Host[] hostList = null;

    synchronized( m_HostVector )
    {
      hostList = new Host[ m_HostVector.size() ];
      m_HostVector.copyInto(hostList);
    }
    return( hostList );
  }  
  
  /**
   * Uses the same case-insensitive duplicate check as addConnected but fires no event.
   */
  public void addDeleted ( Host host )
  {

    Host tempHost = null;
    boolean bFound = false;
    synchronized( m_DeletedHostVector )
    {
      for ( int i=0; i<m_DeletedHostVector.size(); i++)
      {
        tempHost = (Host)m_DeletedHostVector.elementAt(i);
        if ( tempHost.getRawHostName().equalsIgnoreCase( 
                                                   host.getRawHostName() ) )
        {
          bFound = true;
          break;
        }
      }
      if ( !bFound )
        m_DeletedHostVector.add( host );
    }
  }

  /**
   * Writes raw host names in list order, separated by "\n" with no trailing newline, so hosts a
   * and b give "a\nb". The bytes use the platform default charset, and FileOutputStream truncates
   * any content already in the file.
   */
  public void saveConnected ( File file )
    throws IOException, FileNotFoundException
  {
    file.createNewFile();
    FileOutputStream fileOutput = new FileOutputStream( file );
    BufferedOutputStream bufferedOutput = new BufferedOutputStream( fileOutput );

    try {
    synchronized( m_HostVector )
    {
    for (int i = 0; i < m_HostVector.size(); i++)
    {
      Host host = ( Host )m_HostVector.elementAt( i );
      StringBuffer buffer = new StringBuffer( host.getRawHostName() );
      if (i != m_HostVector.size() - 1)
      {
        buffer.append( "\n" );
      }//end if i != end of the array...then append a new line
      bufferedOutput.write( buffer.toString().getBytes() );
    }//end for traversing the list of connected hosts
    }
    } finally {
    // Closing the buffered stream flushes the pending bytes and also closes the underlying file
    // stream.
    bufferedOutput.close();
    fileOutput.close();
    }
  }
  
  /**
   * Removes by Host object equality, not by name, and returns whether that object was in the list.
   */
  public boolean removeConnected ( Host host )
  {
    boolean bRemove = false;
    synchronized ( m_HostVector )
    {
      bRemove = m_HostVector.remove( host );
    }
    fireConnectionChange( 1, host );
    host = null;
    return( bRemove );
  }

  /**
   * Finds the first host whose InetAddress equals the given one and removes it under the lock. The
   * disconnected event fires only when a host was found; otherwise the method returns false and
   * notifies no one.
   */
  public boolean removeConnectedByAddress ( InetAddress address )
  {
    Host host = null;
    boolean bFound = false;
    boolean bRemove = false;
    synchronized ( m_HostVector )
    {
      Enumeration enumer = m_HostVector.elements();
      while( enumer.hasMoreElements() )
      {
        host = (Host)enumer.nextElement();
        if ( host.getAddress().equals( address ) )
        {
          bFound = true;
          break;
        }
      }//end while traversing the list of connected hosts
      if ( bFound ) 
        bRemove = m_HostVector.remove( host );
    }
    if ( bFound )
    {
      fireConnectionChange( 1, host );
      host = null;
    }
    return( bRemove );
  }
  
  /**
   * Compares raw address bytes rather than InetAddress objects. Lengths must agree first, so a
   * 4-byte IPv4 address never matches a host with a 16-byte IPv6 address. Returns the first
   * matching host or null.
   */
  public Host existsConnectedInetAddess( InetAddress address )
  {
    Host host = null;
    boolean bFound = false;
    
    //first check address length
    byte[] bAddress = address.getAddress();
    synchronized( m_HostVector )
    {
      for ( int i=0; i<m_HostVector.size(); i++)
      {
        host = (Host)m_HostVector.elementAt(i);
        byte[] bCheckAddress = host.getAddress().getAddress();
        if ( bAddress.length == bCheckAddress.length )
        {
          bFound = true;
          for ( int j=0; j<bAddress.length; j++)
          {
            if ( bAddress[j] != bCheckAddress[j] )
            {
              bFound = false;
              break;
            }
          }
          if ( bFound )
            break;
        }
      }
    }
    if ( bFound )
      return( host );
    else
      return( null );
  }
  
  /**
   * A name of 15 or more characters matches as a case-sensitive substring of either host name; a
   * shorter one needs an exact match ignoring case. For example, "node" finds a host named "NODE"
   * but not one named "node7".
   */
  public Host existsConnectedHost(String hostNameString)
  {
    Host host = null;
    boolean bFound = false;
    synchronized( m_HostVector )
    {
      for ( int i=0; i<m_HostVector.size(); i++)
      {
        host = (Host)m_HostVector.elementAt(i);
        if ( hostNameString.length() >= 15 )
        {
          if ( ( host.getHostName().indexOf( hostNameString ) != -1 ) ||
               ( host.getRawHostName().indexOf( hostNameString ) != -1 ) )
          {
            bFound = true;
            break;
          }
        }
        else
        {
          if ( ( host.getHostName().equalsIgnoreCase(hostNameString) ) ||
               ( host.getRawHostName().equalsIgnoreCase(hostNameString) ) )
          {
            bFound = true;
            break;
          }
        }
      }//end for traversing the list of connected hosts
    }
    if ( bFound )
      return( host );
    else
      return( null );
  }
  
  /**
   * Skips excludeHost by reference identity. A ProtoHost is added when doStale is true; otherwise
   * it falls through to the doLive test like any other host. Any other host is added only when
   * doLive is true.
   */
  public ShareMap createConnectedShareMap(Host excludeHost, boolean doLive, boolean doStale)
  {
    ShareMap map = new ShareMap();
    
    Host host = null;
    synchronized( m_HostVector )
    {
      for ( int i=0; i<m_HostVector.size(); i++)
      {
        host = (Host)m_HostVector.elementAt(i);
        if ( host != excludeHost )
        {
          if ((host instanceof ProtoHost) && (doStale))
            map.addHost( host );
          else if (doLive)
            map.addHost(host);
        }//end if host not the exclude host
      }//end for looping through the host list
    }

    return( map );
  }
  
  //Complete lowercase name is just name to check.
  public boolean existsConnected( String hostNameString )
  {
    Host host = null;
    boolean bFound = false;
    synchronized( m_HostVector )
    {
      for ( int i=0; i<m_HostVector.size(); i++)
      {
        host = (Host)m_HostVector.elementAt(i);
        if ( hostNameString.length() >= 15 )
        {
          if ( ( host.getHostName().indexOf( hostNameString ) != -1 ) ||
               ( host.getRawHostName().indexOf( hostNameString ) != -1 ) )
          {
            bFound = true;
            break;
          }
        }
        else
        {
          if ( ( host.getHostName().indexOf( hostNameString ) != -1 ) ||
               ( host.getRawHostName().indexOf( hostNameString ) != -1 ) )
          {
            bFound = true;
            break;
          }
        }
      }//end for traversing the list of connected hosts
    }
    return( bFound );
  }

  //Complete lowercase name is just name to check.
  public boolean existsDeleted( String hostNameString )
  {
    boolean bFound = false;
    synchronized( m_DeletedHostVector )
    {
      for ( int i=0; i<m_DeletedHostVector.size(); i++)
      {
        Host host = (Host)m_DeletedHostVector.elementAt(i);
        if ( ( host.getHostName().indexOf( hostNameString ) != -1 ) ||
             ( host.getRawHostName().indexOf( hostNameString ) != -1 ) )
        {
          bFound = true;
          break;
        }
      }//end for traversing the list of deleted hosts
    }
    return( bFound );
  }

  /**
   * Holds the manager's monitor and the deleted-list lock together, and returns raw names in
   * insertion order.
   */
  public synchronized String[] getDeletedHostNames()
  {
    String[] hostNames = null;
    synchronized( m_DeletedHostVector )
    {
      hostNames = new String[ m_DeletedHostVector.size() ];
      for (int i=0; i<m_DeletedHostVector.size(); i++)
      {
        hostNames[i] = ( (Host)m_DeletedHostVector.elementAt(i) ).
            getRawHostName();
      }//end for traversing the existing entries in list of deleted hosts
    }//end synchornized
    return( hostNames );
  }

  /**
   * removeAllElements is itself synchronized on the Vector, so clearing stays consistent with the
   * blocks that lock m_DeletedHostVector.
   */
  public synchronized void clearDeletedHostNames()
  {
    //clear the list of deleted hosts.
    m_DeletedHostVector.removeAllElements();
  }

  public synchronized String[] getConnectedHostNames()
  {
    String[] hostNames = null;
    synchronized( m_HostVector )
    {
      hostNames = new String[ m_HostVector.size() ];
      for (int i=0; i<m_HostVector.size(); i++)
      {
        hostNames[i] = ( (Host)m_HostVector.elementAt(i) ).
            getRawHostName();
      }//end for traversing the existing entries in list of Hosts
    }//end synchornized
    return( hostNames );
  }//end getConnectedHostNames

  /**
   * Keeps only the text before the first "/", so "name/suffix" becomes "name". It then resolves
   * that name and each connected host's raw name through DNS, and reports true when the two share
   * any address. An unresolvable name, whether the searched one or a listed one, ends the whole
   * search and returns the result found so far.
   */
  public boolean isHostAlreadyConnected(String strHostNameToFind)
  {
    boolean bFound = false;

    InetAddress   hostNameInListInetAddr = null;
    InetAddress   hostNameToFindInetAddr = null;

    InetAddress   aHostNameInListInetAddrList[] = null;
    InetAddress   aHostNameToFindAddrList[]     = null;

    try
    {
      String delims = new String("/");
      StringTokenizer tokenizer = new StringTokenizer(strHostNameToFind, delims);
      strHostNameToFind = tokenizer.nextToken();
      aHostNameToFindAddrList = InetAddress.getAllByName(strHostNameToFind);
      // Works from a snapshot, so the blocking DNS lookups run without holding the host lock.
      Host[] hostList = getHostList();
      for( int i=0;i<hostList.length;i++ )
      {
        aHostNameInListInetAddrList = InetAddress.getAllByName(hostList[i].getRawHostName());
        for( int j=0;j<aHostNameInListInetAddrList.length;j++ )
        {
          hostNameInListInetAddr = aHostNameInListInetAddrList[j];
          for( int k=0;k<aHostNameToFindAddrList.length;k++ )
          {
            hostNameToFindInetAddr = aHostNameToFindAddrList[k];
            if( hostNameToFindInetAddr.equals(hostNameInListInetAddr) )
            {
              bFound = true;
              break;
            }//if
          }//for
        }//end for
      }//end for
    }
    catch (UnknownHostException e)
    {
      Trace.traceAt(900,
                       "In MainFrame.isHostAlreadyAdded: Unknown host - " + e);
    }

    return(bFound);
  }
}//end class ConnectionManager
