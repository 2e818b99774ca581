/*
 * Keeps a process-wide list of connected hosts and a separate list of deleted hosts, and each list
 * is guarded by synchronizing on the Vector itself. Adding a new host or removing one notifies the
 * registered ConnectionListeners, and this happens outside the list lock. Removal also starts a
 * StopHostThread for the host. The other methods look hosts up by name, raw address or resolved
 * DNS addresses, and return array snapshots. Other methods build a ShareMap from the connected
 * hosts or write their names to a file.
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
import java.util.Vector;

/**
 *
 * This is the connection manager that handles the list of Connected hosts
 *
 */

public class ConnectionManager
{
	/**
	 * Created eagerly when the class loads; every caller shares it through instance().
	 */
	private static final ConnectionManager INSTANCE = new ConnectionManager();

	private Vector m_HostVector = null;
	private Vector m_DeletedHostVector = null;
	
	/**
	 * Listeners are called in registration order. A listener added twice is called twice, because
	 * addElement does not check for duplicates.
	 */
	Vector m_connectionListeners = null;

	/** Creates new connection manager object */
	private ConnectionManager()
	{
		Trace.traceAt( 600, "in ConnectionManager" );
		
		m_HostVector = new Vector();
		m_DeletedHostVector = new Vector();

		m_connectionListeners = new Vector();
		
		Trace.traceAt( 600, "out ConnectionManager created" );
	}
	
	protected void finalize() throws Throwable
	{
		Trace.traceAt( 600, "in ConnectionManager.finalize()" );

		m_HostVector.removeAllElements();
		m_DeletedHostVector.removeAllElements();

		m_connectionListeners.removeAllElements();

		m_HostVector = null;
		m_DeletedHostVector = null;

		m_connectionListeners = null;
		
		super.finalize();
		
		Trace.traceAt( 600, "out ConnectionManager.finalize()" );
	}

	public void addConnectionListener(ConnectionListener connectionListener) 
	{
		m_connectionListeners.addElement(connectionListener);
	}

	public void removeConnectionListener(ConnectionListener connectionListener) 
	{
		m_connectionListeners.removeElement(connectionListener);
	}

	public void fireConnectionChange(int iType,Host host) 
	{
		// Listeners are copied to an array first, so a listener may add or remove listeners during
		// dispatch without disturbing this loop.
		Object [] listeners = m_connectionListeners.toArray();

		for(int i = 0;i < listeners.length;i++)
		{
			// Type 0 means connected and type 1 means disconnected. Any other value only logs a
			// warning for each listener.
			if(iType == 0)
				((ConnectionListener)listeners[i]).hostConnected(host);
			else if(iType == 1)
				((ConnectionListener)listeners[i]).hostDisconnected(host);
			else
				Trace.warn("Invalid Connection Cange Type!");
		}

		/* Stop the host thread when the host is disconnected. */
		if ( iType == 1 )
		{
			Trace.traceAt( 400, "Trying to stop the Host Thread in Connection change listener." );
			// Stopping runs on its own thread, so the caller is not blocked by the host shutting
			// down.
			if ( host != null && host.getCOM() != null )
				( new StopHostThread(host) ).start();
		}
	}

	
	/**
	 *	Returns the Connection Manager instance
	 */
	public static ConnectionManager instance()
	{
		return INSTANCE;
	}

	
	public void shutdown()
	{
	    // Calls stop on every host while holding the list lock. Hosts stay in the list afterwards.
	    synchronized( m_HostVector )
	    {
			for( int i = 0; i < m_HostVector.size(); i++ )
			{
		    	Host host = (Host)m_HostVector.elementAt(i);
		    	host.stop();

			}
	    }
	}

	public int sizeConnected()
	{
	    synchronized( m_HostVector )
	    {
			return(m_HostVector.size());
	    }
	}

	public void addConnected(Host host)
	{
		Host checkHost = null;
		boolean bFound = false;

	    synchronized( m_HostVector )
	    {
			for( int i = 0; i < m_HostVector.size(); i++ )
			{
		    	checkHost = (Host)m_HostVector.elementAt(i);
		    	
		    	// A host counts as a duplicate when its name matches a listed name ignoring case.
		    	// The first one added is kept, and the new object is not stored.
		    	if(checkHost.getHostName().equalsIgnoreCase(host.getHostName()) )
		    	{
					bFound = true;
					break;
		    	}
			}
			
			if(!bFound)
				m_HostVector.add(host);

	    }
	    
		// Listeners hear only about hosts that were actually added, and they are called after the
		// lock is released.
		if(!bFound){
			fireConnectionChange(0,host);
			host = null;
		}
	}

	public Host[] getHostList() {
		Host [] hostList = null;
		
	    synchronized( m_HostVector )
	    {
	    	hostList = new Host[m_HostVector.size()];
	    	// Returns a copy, so callers can iterate or block, for example on DNS, without holding
	    	// the list lock.
	    	m_HostVector.copyInto(hostList);
			return hostList;
	    }
	}

	/**
	 * Applies the same case-insensitive name check as addConnected, but it notifies no listeners.
	 */
	public void addDeleted(Host host)
	{
		Host checkHost = null;
		boolean bFound = false;

	    synchronized( m_DeletedHostVector )
	    {
			for( int i = 0; i < m_DeletedHostVector.size(); i++ )
			{
				checkHost = (Host)m_DeletedHostVector.elementAt(i);
		    	
		    	if(checkHost.getHostName().equalsIgnoreCase(host.getHostName()) )
		    	{
					bFound = true;
					break;
		    	}
			}
			
			if(!bFound)
				m_DeletedHostVector.add(host);

	    }
	}

	public void saveConnected(File file) throws IOException, FileNotFoundException
	{	
		// createNewFile does nothing if the file exists; opening the FileOutputStream then
		// truncates it.
		file.createNewFile();
		FileOutputStream fileOutput = new FileOutputStream(file);
		BufferedOutputStream bufferedOutput = new BufferedOutputStream(fileOutput);
			
		Host host = null;
		StringBuffer buffer = null;

		try {
		synchronized( m_HostVector )
		{
		for(int i = 0;i < m_HostVector.size();i++)
		{
			host = (Host)m_HostVector.elementAt(i);
			buffer = new StringBuffer(host.getHostName());
			
			// Names are separated by newlines with no trailing newline. For hosts a, b and c the
			// file holds "a\nb\nc", and an empty list gives an empty file.
			if(i != m_HostVector.size() - 1)
			{
				buffer.append("\n");
			}
			
			// getBytes uses the platform default character set.
			bufferedOutput.write(buffer.toString().getBytes());
		}
		}
		} finally {
		
		// Closing the buffered stream flushes it and closes the file stream under it. Both closes
		// run even if a write fails.
		bufferedOutput.close();
		fileOutput.close();
		}
	}

	public boolean removeConnected(Host host)
	{
		boolean bRemove = false;

	    synchronized( m_HostVector )
	    {
			// Vector.remove matches by equals. A host that is not in the list leaves it unchanged
			// and returns false.
			bRemove = m_HostVector.remove(host);
	    }

		// Listeners are notified and the host thread is stopped even when nothing was removed.
		fireConnectionChange(1,host);
		host = null;
		
		return(bRemove);
	}

	public boolean removeConnectedByAddress(java.net.InetAddress address)
	{
		Host host = null;
		boolean bFound = false;
		boolean bRemove = false;

	    synchronized( m_HostVector )
	    {
			for(final Enumeration enumer = m_HostVector.elements();enumer.hasMoreElements();)
		    {
		    	host = (Host) enumer.nextElement();
	
		    	// The first host whose InetAddress equals the given one is removed. With no match,
		    	// no listener is called and false is returned.
		    	if(host.getAddress().equals(address))
		    	{
		    		bFound= true;
		    		break;
		    	}
		    }
	    
		    if(bFound)
				bRemove = m_HostVector.remove(host);
	    }
		

	    if(bFound){
			fireConnectionChange(1,host);
			host = null;
	    }
	    
		return(bRemove);
	}

	/**
	 * Compares raw address bytes rather than InetAddress objects. Addresses of different lengths,
	 * such as a 4-byte and a 16-byte form, never match.
	 */
	public Host existsConnectedInetAddess( java.net.InetAddress address )
	{
		Host host = null;
		boolean bFound = false;
	
		byte[] bAddress = address.getAddress();

	    synchronized( m_HostVector )
	    {
			for(int i = 0;i < m_HostVector.size();i++)
		    {
		    	host = (Host) m_HostVector.elementAt(i);
	
		    	byte[] bCheckAddress = host.getAddress().getAddress();

		    	if(bAddress.length == bCheckAddress.length)
		    	{
			    	bFound = true;
		    	
			    	for( int j = 0; j < bAddress.length; j++ )
			    	{
			    		if(bAddress[j] != bCheckAddress[j])
			    		{
    						bFound = false;
    						break;
			    		}
			    	}
			    	
			    	// Returns the first host in list order whose bytes all agree.
			    	if(bFound)
    				{
    	    			break;
    				}
		    	}
		    }
	    }

	    if(bFound)
			return(host);
	    else
	    	return null;
	}

	public Host existsConnectedHost(String hostNameString)
	{
		Host host = null;
		boolean bFound = false;
	
	    synchronized( m_HostVector )
	    {
			for(int i = 0; i < m_HostVector.size(); i++)
		    {
		    	host = (Host) m_HostVector.elementAt(i);
	
		    	// Names of 15 or more characters match any host name that contains them, and this
		    	// test is case-sensitive. Shorter names must equal the host name ignoring case.
		    	// The same rule is used in existsConnected.
		    	if(hostNameString.length() >= 15)
		    	{
		    		if(host.getHostName().indexOf(hostNameString) != -1 )
		    		{
	    				bFound = true;
	    				break;
		    		}
		    	}
		    	else if(host.getHostName().equalsIgnoreCase(hostNameString))
		    	{
	    			bFound = true;
	    			break;
		    	}
		    }
	    }

		if(bFound)
			return(host);
		else
			return null;
	}

	public ShareMap createConnectedShareMap(Host excludeHost, boolean doLive, boolean doStale)
	{
		ShareMap map = new ShareMap();
		Host host = null;

		synchronized(m_HostVector)
		{
			for(int i = 0;i < m_HostVector.size();i++)
			{
				host = (Host) m_HostVector.elementAt(i);

				if(host != excludeHost)
				{
					// A ProtoHost is added when doStale is set, and otherwise falls through to the
					// doLive test. Any other host is added only when doLive is set. excludeHost is
					// skipped by reference identity.
					if((host instanceof ProtoHost) && doStale)
						map.addHost(host);
					else if(doLive)
						map.addHost(host);
				}
			}
		}

		return map;
	}

	public boolean existsConnected(String hostNameString)
	{
		Host host = null;
		boolean bFound = false;

	    synchronized( m_HostVector )
	    {
			for(int i = 0; i < m_HostVector.size(); i++)
		    {
		    	host = (Host) m_HostVector.elementAt(i);

		    	if(hostNameString.length() >= 15)
		    	{
		    		if(host.getHostName().indexOf(hostNameString) != -1 )
		    		{
	    				bFound = true;
	    				break;
		    		}
		    	}
		    	else if(host.getHostName().equalsIgnoreCase(hostNameString))
		    	{
	    			bFound = true;
	    			break;
		    	}
		    }
	    }

		return(bFound);
	}

	/**
	 * Uses plain case-insensitive equality, with no substring rule for long names.
	 */
	public boolean existsDeleted(String hostNameString)
   	{
		Host host = null;
		boolean bFound = false;

	    synchronized( m_DeletedHostVector )
	    {
			for(int i = 0; i < m_DeletedHostVector.size(); i++)
		    {
		    	host = (Host) m_DeletedHostVector.elementAt(i);
		    
		    	if(host.getHostName().equalsIgnoreCase(hostNameString) )
		    	{
					bFound = true;
					break;
		    	}
		    }
	    }

		return(bFound);
	}

	/**
	 * Locks the instance and then the deleted list. clearDeletedHostNames locks only the instance,
	 * so the two clearing and reading paths stay mutually exclusive.
	 */
	public synchronized String[] getDeletedHostNames()
   	{
		String[] hostNames = null;

		synchronized( m_DeletedHostVector )
	    {
			hostNames = new String[m_DeletedHostVector.size()];

			for(int i = 0; i < m_DeletedHostVector.size(); i++)
		    {
		    	hostNames[i] = ((Host) m_DeletedHostVector.elementAt(i)).getHostName();
		    }

			return(hostNames);
	    }
	}

	public synchronized void clearDeletedHostNames()
   	{
		m_DeletedHostVector.removeAllElements();
	}

	public synchronized String[] getConnectedHostNames()
   	{
		String[] hostNames = null;

		synchronized( m_HostVector )
	    {
			hostNames = new String[m_HostVector.size()];

			for(int i = 0; i < m_HostVector.size(); i++)
		    {
		    	hostNames[i] = ((Host) m_HostVector.elementAt(i)).getHostName();
		    }

			return(hostNames);
	    }
	}
	
    /**
     * Check if the host name is already added.
     * @param strHostNameToFind - Host name to be searched
     * @return boolean - true if same host name already added else false.
     */
    public boolean isHostAlreadyConnected( String strHostNameToFind )
    {
        // Two names count as the same host when any address of one resolves equal to any address
        // of the other. This catches aliases and differently written names.
        boolean            bFound=false;
        InetAddress        hostNameInListInetAddr=null;
        InetAddress        hostNameToFindInetAddr=null;
        InetAddress []     aHostNameInListInetAddrList=null;
        InetAddress []     aHostNameToFindAddrList=null;
     
        try
        {
            // Resolves through DNS and may block. The host list is a snapshot, so the list lock is
            // not held during lookups.
            aHostNameToFindAddrList = InetAddress.getAllByName( strHostNameToFind );

            Host [] aHostList = getHostList();
            for( int i=0; i<aHostList.length; i++ )
            {
                aHostNameInListInetAddrList = 
                    		InetAddress.getAllByName( 
                                       aHostList[i]
											.getHostName() 
												);

                for( int j=0; j<aHostNameInListInetAddrList.length; j++ )
                {
                    hostNameInListInetAddr = 
							aHostNameInListInetAddrList[j];
                    
                    for( int k=0; k<aHostNameToFindAddrList.length; 
							k++)
                    {
                        hostNameToFindInetAddr = 
								aHostNameToFindAddrList[k];

                        // A match only ends the innermost loop. bFound stays true for the rest of
                        // the search, because nothing resets it.
                        if( hostNameToFindInetAddr.equals( 
                        		hostNameInListInetAddr ) )
    					{
    						bFound=true;
    						break;
                        }
                    }
                }
    		}
        }
	    catch( UnknownHostException e )
        {
	    	// A name that fails to resolve ends the whole search, and the result found so far is
	    	// returned.
	    	Trace.traceAt( 900, "In MainFrame.isHostAlreadyAdded: Unknown host - "+e );
        }
        return( bFound );
    }
}
