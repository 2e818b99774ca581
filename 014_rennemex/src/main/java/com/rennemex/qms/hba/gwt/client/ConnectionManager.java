/*
 * Keeps one process-wide record of three host lists: connected hosts, hosts collected for a
 * wizard, and deleted hosts. Adds to any list skip a host whose name already matches an entry.
 * Only changes to the connected list notify the registered ConnectionListener objects, through
 * fireConnectionChange with type 0 for connect and 1 for disconnect. The lookup methods answer by
 * host name, and the getters return fresh arrays. Most methods lock on the specific Vector they
 * touch, so work on one list does not block work on another.
 */
package com.rennemex.qms.hba.gwt.client;

import java.util.Vector;

/**
 * Class which tracks the Host connections..
 */
public class ConnectionManager
  {
    /**
     * singleton instance.
     */
    private static final ConnectionManager INSTANCE = new ConnectionManager();

    /**
     * Vector representing the host list.
     */

    private Vector m_HostVector = null;

    /**
     * Vector representing the host list for wizard.
     */
    private Vector m_HostVectorForWizard = null;

    /**
     * Vector representing deleted host list.
     */
    private Vector m_DeletedHostVector = null;

    /**
     * Holds the listeners that fireConnectionChange notifies. It is package-visible and used
     * without the host-vector locks, so each add or remove relies on Vector's own per-call
     * synchronization.
     */
    Vector m_connectionListeners = null;

    /**
     * Constructor.
     */
    private ConnectionManager() 
    {
      // All four vectors are created here and stay non-null until finalize, so the synchronized
      // blocks below always have a monitor to lock.
      m_HostVector = new Vector();
      m_HostVectorForWizard = new Vector();
      m_DeletedHostVector = new Vector();
      m_connectionListeners = new Vector();
    }

    /**
     * Clean up internal data structures.
     */
    protected void finalize() throws Throwable
    {
        // Each vector is emptied under the same lock the other methods use for it before its field
        // is cleared.
        synchronized( m_HostVector )
        {
            m_HostVector.removeAllElements();
            m_HostVector = null;
        }
        synchronized( m_DeletedHostVector )
        {
            m_DeletedHostVector.removeAllElements();
            m_DeletedHostVector = null;
        }

        synchronized( m_HostVectorForWizard )
        {
            m_HostVectorForWizard.removeAllElements();
            m_HostVectorForWizard = null;
        }

        m_connectionListeners.removeAllElements();
        m_connectionListeners = null;

        super.finalize();
    }

    /**
     * Singleton instance accessor.
     * @return instance of ConnectionManager.
     */
    public static ConnectionManager instance()
    {
        // The instance is created eagerly when the class initializes, so every caller shares the
        // same lists and listeners.
        return INSTANCE;
    }

    /**
     * Shutdown all connections.
     */
    public void shutdown()
    {
        synchronized( m_HostVector )
        {
            for( int i=0; i < m_HostVector.size(); i++ )
            {
            }
        }
    }

    /**
     * Indicate how many connections active.
     * @return count
     */
    public int sizeConnected()
    {
        // This counts only the connected list, not the wizard or deleted lists.
        synchronized( m_HostVector )
        {
            return m_HostVector.size();
        }
    }

    /**
     * Adds a notification listener for connection changes (connect/disconnect).
     * @param listener
     */
    public void addConnectionListener( ConnectionListener listener )
    {
        // There is no duplicate check here, so a listener added twice receives each event twice.
        m_connectionListeners.addElement( listener );
    }

    /**
     * Removes a notification listener on connection changes.
     * @param listener
     */
    public void removeConnectionListener( ConnectionListener listener )
    {
        // Vector.removeElement drops only the first matching occurrence, so a listener added twice
        // needs two removals.
        m_connectionListeners.removeElement( listener );
    }

    /**
     * Notifies connect and disconnect events.
     * @param iType 0 for connect, 1 for disconnect.
     * @param host host
     */
    public void fireConnectionChange( int iType, Host host )
    {
        // Notifying from a snapshot lets a listener add or remove listeners during its callback
        // without disturbing this loop. A listener removed mid-loop still gets the current event.
        Object[] listeners = m_connectionListeners.toArray();

        for( int i=0; i < listeners.length; i++ )
        {
            // Any iType other than 0 or 1 is ignored: the loop runs but calls no listener.
            if( iType == 0 )
            {
                ((ConnectionListener)listeners[i]).hostConnected( host );
            }
            else if ( iType == 1 )
            {
                ((ConnectionListener)listeners[i]).hostDisconnected( host );
            }
        }
    }

    /**
     * Add a new Host connection.
     * @param host
     */
    public void addConnected( Host host )
    {
        boolean bFound = false;

        /**
         * Prevent double adds.
         */
        synchronized( m_HostVector )
        {
            // An existing entry blocks the add if either its raw name or its host name equals the
            // new host's, ignoring case. For example, an entry with raw name "Node1" blocks a new
            // host with raw name "NODE1" even if their host names differ.
            for( int i=0; i < m_HostVector.size(); i++ )
            {
                Host tempHost = (Host)m_HostVector.elementAt( i );

                if( tempHost.getRawHostName().equalsIgnoreCase( host.getRawHostName() ) )
                {
                    bFound = true;
                    break;
                }
                
                if( tempHost.getHostName().equalsIgnoreCase( host.getHostName() ) )
                {
                    bFound = true;
                    break;
                }
            }

            if( !bFound )
            {
                // Listeners run while the m_HostVector lock is still held. Because Java monitors
                // are reentrant, they can call back into this list on the same thread, while other
                // threads wait until every listener returns.
                m_HostVector.add( host );

                // 0 = connected
                fireConnectionChange( 0, host );
            }
        }
    }

    /**
     * Add a new Host connection for wizard.
     * @param host
     */
    public void addConnectedForWizard( Host host )
    {
        boolean bFound = false;

        /**
         * Prevent double adds.
         */
        synchronized( m_HostVectorForWizard )
        {
            // Uses the same duplicate rule as addConnected, but adding to the wizard list fires no
            // listener event.
            for( int i=0; i < m_HostVectorForWizard.size(); i++ )
            {
                Host tempHost = (Host)m_HostVectorForWizard.elementAt( i );

                if( tempHost.getRawHostName().equalsIgnoreCase( host.getRawHostName() ) )
                {
                    bFound = true;
                    break;
                }
                if( tempHost.getHostName().equalsIgnoreCase( host.getHostName() ) )
                {
                    bFound = true;
                    break;
                }
            }

            if( !bFound )
            {
                m_HostVectorForWizard.add( host );
            }
        }
    }


    /**
     *This removes all the host for wizard
     */
    public void removeHostsForWizard(){
      // Clearing the wizard list notifies no listeners.
      m_HostVectorForWizard.removeAllElements();
    }


    /**
     * Get the current host list.
     * @return array list of hosts
     */
    public Host[] getHostList()
    {
       Host[] hostList = null;

        synchronized( m_HostVector )
        {
            // The size is read and the copy made under one lock, so the array reflects a single
            // state. An empty list gives a zero-length array, and the elements are the same Host
            // objects the list holds.
            hostList = new Host[m_HostVector.size()];
            m_HostVector.copyInto( hostList );
        }

        return hostList;
    }

    /**
     * Get the current host list for wizard.
     * @return array list of hosts
     */
    public Host[] getHostListForWizard()
    {
       Host[] hostList = null;

        synchronized( m_HostVectorForWizard )
        {
            hostList = new Host[m_HostVectorForWizard.size()];
            m_HostVectorForWizard.copyInto( hostList );
        }

        return hostList;
    }


    /**
     * Add a deleted host.
     * @param host
     */
    public void addDeleted( Host host )
    {
        boolean bFound = false;

        /**
         * Prevent double adds.
         */
        synchronized( m_DeletedHostVector )
        {
            for( int i=0; i < m_DeletedHostVector.size(); i++ )
            {
                Host tempHost = (Host)m_DeletedHostVector.elementAt( i );

                // Deleted-host duplicates are judged only by raw name, ignoring case; the host
                // name is not compared here.
                if( tempHost.getRawHostName().equalsIgnoreCase( host.getRawHostName() ) )
                {
                    bFound = true;
                    break;
                }
            }

            if( !bFound )
            {
                m_DeletedHostVector.add( host );
            }
        }
    }


    /**
     * remove a connected host.
     * @param host
     */
  public boolean removeConnected(Host host) {
    // The disconnect event fires after the lock is released and whether or not the host was in the
    // list.
    boolean bRemove = false;

    synchronized (m_HostVector) {
      // Vector.remove uses Host.equals rather than the name comparison addConnected uses, and it
      // returns true only if an element was actually removed.
      bRemove = m_HostVector.remove(host);
    }

    // 1 = disconnected
    fireConnectionChange(1, host);

    return bRemove;
  }

    /**
     * check if host already connected.
     * @param hostNameString
     * @return Host
     */
    public Host existsConnectedHost( String hostNameString )
    {
        // host holds each inspected element in turn, so after a loop with no match it still points
        // at the last element. bFound is what decides between returning it and returning null.
        Host host = null;
        boolean bFound = false;

        synchronized( m_HostVector )
        {
            for( int i=0; i < m_HostVector.size(); i++ )
            {
                host = (Host)m_HostVector.elementAt( i );

                // Names of 15 or more characters also match as substrings.
                if( hostNameString.length() >= 15 )
                {
                    
                    // indexOf is case-sensitive, so a query of 15 or more characters matches
                    // inside a longer name only with exactly the same case; the equality tests
                    // ignore case.
                    if( (host.getHostName().indexOf( hostNameString ) != -1) ||
                        (host.getRawHostName().indexOf( hostNameString ) != -1) ||
                        (host.getHostName().equalsIgnoreCase( hostNameString )) ||
                        (host.getRawHostName().equalsIgnoreCase( hostNameString ))
                      )
                    {
                        bFound = true;
                        break;
                    }
                }
                else
                {
                    // Shorter queries must equal a whole name, ignoring case; for example, "host1"
                    // matches "HOST1" but not "host10".
                    if( (host.getHostName().equalsIgnoreCase( hostNameString )) ||
                        (host.getRawHostName().equalsIgnoreCase( hostNameString ))
                      )
                    {
                        bFound = true;
                        break;
                    }
                }
            }
        }

        if( bFound )
        {
            return host;
        }
        else
        {
            return null;
        }
    }

    /**
     * check if host already connected.
     * @param hostNameString
     * @return boolean
     */
    public boolean existsConnected( String hostNameString )
    {
        boolean bFound = false;

        synchronized( m_HostVector )
        {
            for( int i=0; i < m_HostVector.size(); i++ )
            {
                Host host = (Host)m_HostVector.elementAt( i );

                // Both branches apply the same test at any query length: a case-sensitive
                // substring check against the host name or raw name. So "host1" counts as
                // connected when "host10" is in the list, and an empty query matches any host.
                if( hostNameString.length() >= 15 )
                {
                    if( (host.getHostName().indexOf( hostNameString ) != -1) ||
                        (host.getRawHostName().indexOf( hostNameString ) != -1)
                      )
                    {
                        bFound = true;
                        break;
                    }
                }
                else
                {
                    if( (host.getHostName().indexOf( hostNameString ) != -1) ||
                        (host.getRawHostName().indexOf( hostNameString ) != -1)
                      )
                    {
                        bFound = true;
                        break;
                    }
                }
            }
        }

        return bFound;
    }

    /**
     * check if host already deleted.
     * @param hostNameString
     * @return boolean
     */
    public boolean existsDeleted( String hostNameString )
    {
        boolean bFound = false;

        synchronized( m_DeletedHostVector )
        {
            for( int i=0; i < m_DeletedHostVector.size(); i++ )
            {
                Host host = (Host)m_DeletedHostVector.elementAt( i );

                // Uses the same case-sensitive substring test as existsConnected, with no length
                // split. An empty deleted list gives false.
                if( ( host.getHostName().indexOf( hostNameString ) != -1) ||
                    ( host.getRawHostName().indexOf( hostNameString ) != -1)
                  )
                {
                    bFound = true;
                    break;
                }
            }
        }

        return bFound;
    }

    /**
     * get the collection of host names for deleted vports.
     * @return String[]
     */
    public synchronized String[] getDeletedHostNames()
    {
        synchronized( m_DeletedHostVector )
        {
            String [] hostNames = new String[m_DeletedHostVector.size()];

            for(int i =0; i< m_DeletedHostVector.size(); i++)
            {
                // Raw names, not host names, are returned, in the order the hosts were added.
                hostNames[i] = ((Host)m_DeletedHostVector.elementAt( i )).getRawHostName();
            }

            return hostNames;
        }
    }

    /**
     * clear all the deleted host names.
     */
    public synchronized void clearDeletedHostNames()
    {
        m_DeletedHostVector.removeAllElements();
    }

    /**
     * get the collection of host names for all connected hosts.
     * @return String[]
     */
    public synchronized String[] getConnectedHostNames()
    {
        synchronized( m_HostVector )
        {
            String [] hostNames = new String[m_HostVector.size()];

            for(int i =0; i< m_HostVector.size(); i++)
            {
                // Raw names are returned in insertion order, one per connected host.
                hostNames[i] = ((Host)m_HostVector.elementAt( i )).getRawHostName();
            }

            return hostNames;
        }
    }
}
