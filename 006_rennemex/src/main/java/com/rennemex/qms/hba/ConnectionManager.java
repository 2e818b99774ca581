/*
 * ConnectionManager keeps one shared instance holding a list of connected hosts, a separate list
 * of deleted hosts, and two lists of callbacks. Connected hosts are added with a case-insensitive
 * raw-name check and removed by object or by address, and each change is reported to
 * ConnectionListeners through fireConnectionChange, with 0 for connected and 1 for disconnected.
 * Lookups match by raw name, by address bytes, by name substring, or by comparing DNS-resolved
 * addresses. Every read or write of a host list locks on that list, while listener callbacks run
 * after the lock is released.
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

/**
 * ConnectionManager manages the hostVector
 */ 
public class ConnectionManager
{
    /**************************************************************************
     * Class Type Specific Member Variables
     * ***********************************************************************/
    private static final ConnectionManager INSTANCE = new ConnectionManager();

    // the Vector of connected hosts
    private Vector m_HostVector = null;
    
    // the Vector of deleted hosts
    private Vector m_DeletedHostVector = null;
    
    // Connection Listeners...
    Vector m_connectionListeners = null;

    // Connection Rejected Trackers...
    Vector m_connectionRejectedTrackers = null;

    
    /**************************************************************************
     * private constructors for singleton
     * ***********************************************************************/
    private ConnectionManager()
    {
        // Runs once, while the class is initialised for the static INSTANCE field; the four
        // vectors created here are the objects the other methods lock on, so they must exist
        // before any method is called.
        Trace.traceAt(Trace.LEVEL_MEM, "in ConnectionManager");
        m_HostVector = new Vector();
        m_DeletedHostVector = new Vector();
        m_connectionListeners = new Vector();
        m_connectionRejectedTrackers = new Vector();
		Trace.traceAt(Trace.LEVEL_MEM, "out ConnectionManager created");
	}

    
    /**************************************************************************
     * Clean up on finalize
     * ***********************************************************************/
    protected void finalize() throws Throwable
    {
        Trace.traceAt(Trace.LEVEL_MEM, "in ConnectionManager.finalize()");
        // Emptying and then nulling the vectors means any method called on this object afterwards
        // would throw NullPointerException when it locks or reads a vector.
        m_HostVector.removeAllElements();
        m_DeletedHostVector.removeAllElements();
        
        // Connection Listeners...
        m_connectionListeners.removeAllElements();

        // Connection Rejected Trackers...
        m_connectionRejectedTrackers.removeAllElements();

        m_HostVector = null;
        m_DeletedHostVector = null;
        
        // Connection Listeners...
        m_connectionListeners = null;

        // Connection Rejected Trackers...
        m_connectionRejectedTrackers = null;
        
        super.finalize();
        Trace.traceAt(Trace.LEVEL_MEM, "out ConnectionManager.finalize()");        
    }

    
    /**************************************************************************
     * Connection Listeners
     **************************************************************************/
	public void addConnectionListener(ConnectionListener listener)
	{
        // No duplicate check here, so a listener added twice receives every event twice;
        // removeElement drops only the first occurrence, so it would need removing twice.
        m_connectionListeners.addElement(listener);
    }

	public void removeConnectionListener(ConnectionListener listener)
	{
        m_connectionListeners.removeElement(listener);
    }

    
    /**************************************************************************
     * Connection Rejection Trackers
     **************************************************************************/
	public void addConnectionRejectionTracker(ConnectionRejectedTracker tracker)
	{
        // Unlike listeners, trackers are kept unique, judged by equals through contains, so adding
        // the same tracker again has no effect.
        if (!m_connectionRejectedTrackers.contains(tracker)) 
        {        
            m_connectionRejectedTrackers.addElement(tracker);
        }
    }

	public void removeConnectionRejectionTracker(ConnectionRejectedTracker tracker)
	{
        if (m_connectionRejectedTrackers.contains(tracker)) 
        {        
            m_connectionRejectedTrackers.removeElement(tracker);
        }
    }
    
	/**************************************************************************
     * fireConnectionChange - 0 is connected, 1 is disconnected
	 **************************************************************************/
    public void fireConnectionChange(int iType, Host host)
    {
        // Iterating over a toArray snapshot lets a listener add or remove listeners from inside
        // its callback without disturbing this loop.
        Object[] listeners = m_connectionListeners.toArray();
        for (int i=0; i < listeners.length; i++)
        {
            // The type is tested inside the loop, so an invalid type logs one warning per
            // registered listener, and nothing at all when there are no listeners.
            if (iType == 0)
            {
                ((ConnectionListener)listeners[i]).hostConnected(host);
            }
            else if (iType == 1)
            {
                ((ConnectionListener)listeners[i]).hostDisconnected(host);
            }
            else
            {
                Trace.warn("Invalid Connection Cange Type!");
            }
        }
    }
    
	/**************************************************************************
     * fireConnectionRejected
	 **************************************************************************/
	public void fireConnectionRejected(Host host)
    {
        // The same snapshot approach as fireConnectionChange; each tracker is called once per
        // rejected host, in registration order.
        Object[] trackers = m_connectionRejectedTrackers.toArray();
        for (int i = 0; i < trackers.length; i++)
        {
            ((ConnectionRejectedTracker)trackers[i]).hostConnectionRejected(host);
        }
    }

    
    /**************************************************************************
     * singleton lookup
     * ***********************************************************************/
	public static ConnectionManager instance()
	{
		// The instance is built at class initialisation, so every call returns the same object
		// without any lazy creation.
		return INSTANCE;
	}


    /**************************************************************************
     * Shut Down and Clean Up
     * ***********************************************************************/
    public void shutdown()
    {
        // Each host's stop is called while the list lock is held, and the hosts stay in the list
        // afterwards.
        synchronized (m_HostVector)
        {
            for (int i = 0; i < m_HostVector.size(); i++)
            {
                ((Host)m_HostVector.elementAt(i)).stop();
            }
        }
    }
    

    /**************************************************************************
     * Accessors for the Connected
     * ***********************************************************************/
    public int sizeConnected()
    {
        int iSize = 0;
        synchronized (m_HostVector)
        {
            iSize = m_HostVector.size();
        }
        return iSize;
    }
    
    public void addConnected(Host host)
    {
        Host tempHost = null;
        boolean bFound = false;;
        // Duplicates are detected by raw host name, ignoring case: if "ServerA" is present, adding
        // a host named "servera" leaves the list unchanged and fires no event.
        synchronized (m_HostVector)
        {
            for (int i = 0; i < m_HostVector.size(); i++)
            {
                tempHost = (Host)m_HostVector.elementAt(i);
                if (tempHost.getRawHostName().equalsIgnoreCase(host.getRawHostName()))
                {
                    bFound = true;
                    break;
                }
            }
            if (!bFound)
                m_HostVector.add(host);
        }
        // The connected event fires only when the host was actually added, and after the lock is
        // released, so a listener may call back into this manager.
        if (!bFound)
        {
            fireConnectionChange(0, host);
            host = null;
        }
    }
    
    public Host[] getHostList()
    {
        Host[] hostList = null;
        synchronized (m_HostVector)
        {
            // Sizing and copying under one lock keeps the array length equal to the number of
            // hosts copied.
            hostList = new Host[m_HostVector.size()];
            m_HostVector.copyInto(hostList);
        }
        return hostList;
    }

    /**
     * A copy of the vector of hosts the manager holds, for the SAN wizards to walk.
     */
    public Vector getSelectedHostVector()
    {
        synchronized (m_HostVector)
        {
            // The copy is taken under the lock; callers can walk or change it without affecting
            // the manager, though the Host objects themselves are shared.
            return new Vector(m_HostVector);
        }
    }
    
    
    /**
     * Same case-insensitive raw-name check as addConnected, but for the deleted list, and no event
     * is fired.
     */
    public void addDeleted(Host host)
    {
        Host tempHost = null;
        boolean bFound = false;;
        synchronized (m_DeletedHostVector)
        {
            for (int i = 0; i < m_DeletedHostVector.size(); i++)
            {
                tempHost = (Host)m_DeletedHostVector.elementAt(i);
                if (tempHost.getRawHostName().equalsIgnoreCase(host.getRawHostName()))
                {
                    bFound = true;
                    break;
                }
            }
            if (!bFound)
                m_DeletedHostVector.add(host);
        }

    }
    
    public void saveConnected(File file) throws IOException, FileNotFoundException
    {
        // If the file already exists createNewFile does nothing, and the FileOutputStream below
        // truncates it.
        file.createNewFile();

        FileOutputStream    fileOutput = new FileOutputStream(file);
        BufferedOutputStream    bufferedOutput = new BufferedOutputStream(fileOutput);

        try
        {
            synchronized (m_HostVector)
            {
                for (int i = 0; i < m_HostVector.size(); i++)
                {
                    Host host = (Host)m_HostVector.elementAt(i);
                    StringBuffer buffer = new StringBuffer(host.getRawHostName());
                    // Raw names are joined by newlines with none after the last one: hosts "a" and
                    // "b" give the bytes of "a\nb"; getBytes uses the platform default charset.
                    if (i != (m_HostVector.size() - 1))
                        buffer.append("\n");
                    bufferedOutput.write(buffer.toString().getBytes());
                }
            }
        }
        finally
        {
            // Closing the buffered stream flushes pending bytes; the nested finally still closes
            // the underlying file stream if that close throws.
            try
            {
                bufferedOutput.close();
            }
            finally
            {
                fileOutput.close();
            }
        }
    }
    
    
    public boolean removeConnected(Host host)
    {
        boolean bRemove = false;
        synchronized (m_HostVector)
        {
            // Removal uses equals on the Host; the return value reports whether anything was
            // removed.
            bRemove = m_HostVector.remove(host);
        }
        // The disconnected event is fired whether or not the host was in the list.
        fireConnectionChange(1, host);
        host = null;
        return bRemove;
    }
    
    
    public boolean removeConnectedByAddress(InetAddress address)
    {
        Host host = null;
        boolean bFound = false;
        boolean bRemove = false;
        synchronized (m_HostVector)
        {
            Enumeration enumer =  m_HostVector.elements();
            while (enumer.hasMoreElements())
            {
                host = (Host)enumer.nextElement();
                // Only the first host whose address equals the given one is removed, and the event
                // fires only when such a host was found.
                if (host.getAddress().equals(address))
                {
                    bFound = true;
                    break;
                }
            }
            if (bFound)
            {
                bRemove = m_HostVector.remove(host);
            }
        }
        if (bFound)
        {
            fireConnectionChange(1, host);
            host = null;
        }
        return bRemove;
    }
    
    
    public Host existsConnectedInetAddress(InetAddress address)
    {
        Host host = null;
        boolean bFound = false;

        // Addresses are compared byte by byte, so a 4-byte IPv4 address never matches a 16-byte
        // IPv6 one because the lengths differ.
        byte[] bAddress = address.getAddress();  
        synchronized (m_HostVector)
        {
            for (int i = 0; i < m_HostVector.size(); i++)
            {
                host = (Host)m_HostVector.elementAt(i);
                byte[] bCheckAddress = host.getAddress().getAddress();
                    
                if (bAddress.length == bCheckAddress.length)
                {
                    bFound = true;    
                    for (int j = 0; j < bAddress.length; j++)
                    {
                        if (bAddress[j] != bCheckAddress[j])
                        {
                            bFound = false;
                            break;
                        }
                    }
                    // The loop variable host holds the last host examined, so bFound, not host,
                    // decides whether a match was found.
                    if (bFound)
                    {
                        break;
                    }
                }
            }
        }
        if (bFound)
        {
            return host;
        }
        
        return null;
    }


    public Host existsConnectedHost(String hostNameString)
    {
        Host host = null;
        boolean bFound = false;
        synchronized (m_HostVector)
        {
            for (int i = 0; i < m_HostVector.size(); i++)
            {
                host = (Host)m_HostVector.elementAt(i);
                // Queries of 15 or more characters match as substrings, tried in all-lowercase and
                // all-uppercase form against both names; shorter queries need a full
                // case-insensitive match. For example, "myhost" matches "MYHOST" but not
                // "myhost.lab", while "MyLongHostName1" matches only names containing
                // "mylonghostname1" or "MYLONGHOSTNAME1".
                if (hostNameString.length() >= 15)
                {
                    if (host.getHostName().indexOf(hostNameString.toLowerCase())  != -1 || 
                        host.getRawHostName().indexOf(hostNameString.toLowerCase()) != -1 ||
                        host.getHostName().indexOf(hostNameString.toUpperCase())  != -1 || 
                        host.getRawHostName().indexOf(hostNameString.toUpperCase()) != -1)
                    {
                        bFound = true;    
                        break;
                    }
                }
                else if (host.getHostName().equalsIgnoreCase(hostNameString) || 
                         host.getRawHostName().equalsIgnoreCase(hostNameString))
                {
                    bFound = true;    
                    break;
                }
            }
        }
        if (bFound)
        {
            return host;
        }
        return null;
    }


    public ShareMap createConnectedShareMap(Host excludeHost, boolean doLive, boolean doStale)
    {
        ShareMap map = new ShareMap();
        Host host = null;
        synchronized (m_HostVector)
        {
            for (int i = 0; i < m_HostVector.size(); i++)
            {
                host = (Host)m_HostVector.elementAt(i);
                // The excluded host is skipped by identity, not by equals.
                if (host != excludeHost)
                {
                    // A ProtoHost with doStale false falls through to the doLive branch: doStale
                    // false and doLive true adds every host including ProtoHosts, while doStale
                    // true and doLive false adds only ProtoHosts.
                    if (host instanceof ProtoHost && doStale)
                    {
                        map.addHost(host);
                    }
                    else if (doLive)
                    {
                        map.addHost(host);
                    }
                }
            }
       }
       return map;
    }
    
    
    public boolean existsConnected(String hostNameString) 
    {
        boolean bFound = false; 
        synchronized (m_HostVector)
        {
            for (int i = 0; i < m_HostVector.size(); i++)
            {
                Host host = (Host)m_HostVector.elementAt(i);
                // Long queries are handled as in existsConnectedHost, but short ones match as
                // case-sensitive substrings, so "web" matches "webserver1" yet not "WEBSERVER1".
                if (hostNameString.length() >= 15)
                {
                    if (host.getHostName().indexOf(hostNameString.toLowerCase())  != -1 || 
                        host.getRawHostName().indexOf(hostNameString.toLowerCase()) != -1 ||
                        host.getHostName().indexOf(hostNameString.toUpperCase())  != -1 || 
                        host.getRawHostName().indexOf(hostNameString.toUpperCase()) != -1)
                    
                    {
                        bFound = true;
                        break;
                    }
                }
                else if (host.getHostName().indexOf(hostNameString) != -1 || 
                        host.getRawHostName().indexOf(hostNameString) != -1) 
                {
                    bFound = true;
                    break;
                }
            }
        }
        return bFound;
    }
        
    
    public boolean existsDeleted(String hostNameString) 
    {
        boolean bFound = false; 
        synchronized (m_DeletedHostVector)
        {
            for (int i = 0; i < m_DeletedHostVector.size(); i++)
            {
                Host host = (Host)m_DeletedHostVector.elementAt(i);
                // Deleted hosts are matched only by case-sensitive substring, whatever the query
                // length.
                if (host.getHostName().indexOf(hostNameString)  != -1 || 
                    host.getRawHostName().indexOf(hostNameString) != -1) 
                {
                    bFound = true;
                    break;
                }
            }
        }
        return bFound;
    }
    
    /**
     * Locks this object first and then the deleted list, so the array length and its names come
     * from one consistent state.
     */
    public synchronized String[] getDeletedHostNames()
    {
        String[] hostNames = null;
        synchronized (m_DeletedHostVector)
        {
            hostNames = new String[m_DeletedHostVector.size()];
            for (int i = 0; i < m_DeletedHostVector.size(); i++)
            {
                hostNames[i] = ((Host)m_DeletedHostVector.elementAt(i)).getRawHostName();
            }    
            return hostNames;        
        }        
    }

    
    public synchronized void clearDeletedHostNames()
    {
        // This method takes only the object lock, not the list lock, and relies on Vector's own
        // synchronisation of removeAllElements.
        m_DeletedHostVector.removeAllElements();
    }
    
    
    public synchronized String[] getConnectedHostNames()
    {
        String[] hostNames = null;
        synchronized (m_HostVector)
        {
            // Array length and names are read under one lock on the connected list, as in
            // getDeletedHostNames.
            hostNames = new String[m_HostVector.size()];
            for (int i = 0; i < m_HostVector.size(); i++)
            {
                hostNames[i] = ((Host)m_HostVector.elementAt(i)).getRawHostName();
            }    
            return hostNames;        
        }        
    }

    
	/**************************************************************************
     * isHostAlreadyConnected
	 **************************************************************************/
    public boolean isHostAlreadyConnected (String strHostNameToFind)
    {
        boolean bFound = false;
        InetAddress hostNameInListInetAddr = null;
        InetAddress hostNameToFindInetAddr = null;
        InetAddress[] aHostNameInListInetAddrList = null;
        InetAddress[] aHostNameToFindAddrList = null;

        // Get all InetAddress items of the host we are seeking...
        try
        {
            //First, strip off everything after the '/' character...
            String delims = new String("/");
		    StringTokenizer tokenizer = new StringTokenizer(strHostNameToFind, delims);
		    strHostNameToFind = tokenizer.nextToken();
		    
            //Get an array list of InetAddresses for the host we are seeking...
            aHostNameToFindAddrList = InetAddress.getAllByName(strHostNameToFind);
            // Works on an array snapshot, so the slow DNS lookups below run without holding the
            // connected-list lock.
            Host[] aHostList = getHostList();
            for (int i = 0; i < aHostList.length; i++)
            {
                //Get an array list of InetAddresses for each host in the connected
                //host Vector...
                try
                {
                    // A connected host whose raw name fails to resolve is skipped and the search
                    // goes on with the next host.
                    aHostNameInListInetAddrList = InetAddress.getAllByName(aHostList[i].getRawHostName());
                }
                catch (UnknownHostException e)
                {
                    Trace.traceAt(Trace.LEVEL_LOW, "In MainFrame.isHostAlreadyAdded: Unknown host - " + e);
                    continue;
                }
                for (int j = 0; j < aHostNameInListInetAddrList.length; j++)
                {
                    hostNameInListInetAddr = aHostNameInListInetAddrList[j];
                    for (int k = 0; k < aHostNameToFindAddrList.length; k++)
                    {
                        hostNameToFindInetAddr = aHostNameToFindAddrList[k];
                        // Two hosts count as the same when any resolved address of one equals any
                        // resolved address of the other; the break leaves only the innermost loop,
                        // so the outer loops keep running but bFound stays true.
                        if (hostNameToFindInetAddr.equals(hostNameInListInetAddr))
                        {
                            bFound = true;
                            break;
                        }
                    }
                }
            }
        }
        catch (UnknownHostException e)
        {
            // If the name sought fails to resolve, the result is false. A connected host's name
            // that fails to resolve is skipped.
            Trace.traceAt(Trace.LEVEL_LOW, "In MainFrame.isHostAlreadyAdded: Unknown host - " + e);
        }

        return bFound;
    }

}
