/*
 * Keeps one shared registry of connected hosts, a separate list of hosts recorded as deleted, and
 * a set of listeners that are told when hosts connect or disconnect. Adding a connected host
 * appends it only if no host with the same case-insensitive name is present, then fires a connect
 * event. Removing a host fires a disconnect event, which can also start an iStopHostThread for
 * that host. Each host list is locked on its own Vector, and some name accessors also lock the
 * manager. Hosts can be looked up by name, by address, or by resolving names through DNS, and
 * connected names can be saved to a file.
 */
package com.rennemex.qms.iscsi;

import com.rennemex.qms.iscsi.host.FullHost;
import com.rennemex.qms.iscsi.host.iConnectionListener;
import com.rennemex.qms.iscsi.host.iProtoHost;
import com.rennemex.qms.iscsi.model.IPAddr;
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
 * Keeps track of connected and deleted hosts and notifies
 * connection listeners when hosts are connected or disconnected.
 */
public class iConnectionManager {

    /**
     * Created eagerly and returned by instance(); the private constructor keeps it the only
     * instance.
     */
    private static final iConnectionManager INSTANCE = new iConnectionManager();
	/**
	 * Connected hosts, unique by case-insensitive host name when added through addConnected. The
	 * Vector also serves as the lock for every method that reads or changes it.
	 */
	private Vector m_HostVector = null;
	/**
	 * Hosts passed to addDeleted, unique by case-insensitive host name. It is the lock object for
	 * its own accessors.
	 */
	private Vector m_DeletedHostVector = null;
	/**
	 * Listeners told by fireConnectionChange; they are added and removed only through Vector's own
	 * synchronized methods.
	 */
	Vector m_connectionListeners = null;
	
	private iConnectionManager() {
		Trace.traceAt(Trace.LEVEL_MEM, "in iConnectionManager");
		m_HostVector = new Vector<FullHost>();
		m_DeletedHostVector = new Vector<FullHost>();
		m_connectionListeners = new Vector<iConnectionListener>();
		Trace.traceAt(Trace.LEVEL_MEM, "out iConnectionManager created");
	}
	
	@Override
	protected void finalize() throws Throwable {
		Trace.traceAt(Trace.LEVEL_MEM, "in iConnectionManager.finalize()");
		m_HostVector.removeAllElements();
		m_DeletedHostVector.removeAllElements();
		m_connectionListeners.removeAllElements();
		m_HostVector = null;
		m_DeletedHostVector = null;
		m_connectionListeners = null;
		super.finalize();
		Trace.traceAt(Trace.LEVEL_MEM, "out iConnectionManager.finalize()");
	}

	public void addConnectionListener(iConnectionListener listener) {
		m_connectionListeners.addElement(listener);
	}

	public void removeConnectionListener(iConnectionListener listener) {
		m_connectionListeners.removeElement(listener);
	}

	
	/** 
	 * @param iType -- 0 for adding; 1 for removing.
	 * 
	 */
	public void fireConnectionChange(int iType, FullHost host) {
		// Copying to an array lets a listener add or remove listeners during its callback without
		// disturbing this loop.
		Object [] listeners = m_connectionListeners.toArray();
		for(int i=0; i < listeners.length; i++){
			// Any iType other than 0 or 1 logs one warning per listener, so with no listeners
			// nothing is logged.
			if(iType == 0)
				((iConnectionListener)listeners[i]).hostConnected(host);
			else if(iType == 1)
				((iConnectionListener)listeners[i]).hostDisconnected(host);
			else
				Trace.warn("Invalid Connection Cange Type!");
		}

		// Only removals go on to stop the host. Null hosts, iProtoHost instances and hosts whose
		// getCOM() is null are skipped. The stop work runs on a started iStopHostThread, so this
		// call returns without waiting for it.
		if(iType == 1)
		{
		    System.out.println("Trying to stop the Host Thread in Connection change listener.");
		    if((host != null) && (!(host instanceof iProtoHost)) && (host.getCOM() != null))
		    {
		        synchronized (host.getHost()) {
		        	iStopHostThread stopThread = new iStopHostThread(host);
		            stopThread.start();
				}
		    }	
		}
	}

    public static iConnectionManager instance() {
        return INSTANCE;
    }

    public void shutdown() {
        // Calls stop on the RPC host of each connected host while holding the list lock, skipping
        // hosts without one; the hosts stay in the list.
        synchronized (m_HostVector) {
			for (int i = 0; i <m_HostVector.size(); i++) {
				if (((FullHost)m_HostVector.elementAt(i)).getRpcHost()==null)
					continue;
				((FullHost)m_HostVector.elementAt(i)).getRpcHost().stop();
			}
		}
    }
    public int sizeConnected() {
		int iSize = 0;
    	synchronized (m_HostVector) {
			iSize = m_HostVector.size();
		}
		return iSize;
    }
    public void addConnected(FullHost host) {
    	FullHost tempHost = null;
    	boolean bFound = false;
        // The duplicate search and the insert share one lock, so two threads adding the same name
        // cannot both insert it. For example, if "Alpha" is present, adding "ALPHA" changes
        // nothing and fires no event.
        synchronized (m_HostVector) {
			for (int i = 0; i <m_HostVector.size(); i++) {
				tempHost = (FullHost)m_HostVector.elementAt(i);
				if (tempHost.getHost().getHostName().equalsIgnoreCase(host.getHost().getHostName()))
				{
					bFound = true;
					break;
				}
			}
			
			if (!bFound) {
				m_HostVector.add(host);
				// Listeners run while m_HostVector is held, so other threads that need the list
				// wait until every callback returns.
				fireConnectionChange(0, host);
			}
		}
    }

    public FullHost[] getHostList() {
        FullHost[] hostList = null;
        synchronized (m_HostVector) {
            hostList = new FullHost[m_HostVector.size()];
            // Returns a new array, so changing it does not change the registry.
            m_HostVector.copyInto(hostList);
        }
        return hostList;
    }
    /**
     * Same duplicate rule as addConnected, but no event is fired.
     */
    public void addDeleted(FullHost host) {
    	FullHost tempHost = null;
    	boolean bFound = false;
        synchronized (m_DeletedHostVector) {
			for (int i = 0; i <m_DeletedHostVector.size(); i++) {
				tempHost = (FullHost)m_DeletedHostVector.elementAt(i);
				if (tempHost.getHost().getHostName().equalsIgnoreCase(host.getHost().getHostName()))
				{
					bFound = true;
					break;
				}
			}
			
			if (!bFound) {
				m_DeletedHostVector.add(host);
			}
		}
    }
    
    public void saveConnected(File file) throws IOException, FileNotFoundException {
		// Creates the file if it is absent; FileOutputStream then truncates any existing content.
		file.createNewFile();
		FileOutputStream  fileOutput = new FileOutputStream(file);
		BufferedOutputStream bufferedOutput = new BufferedOutputStream(fileOutput);
		FullHost host = null;
		StringBuffer buffer = null;
		
		
		try {
		synchronized (m_HostVector) {
		for (int i=0; i<m_HostVector.size(); i++) {
			host = (FullHost)m_HostVector.elementAt(i);
			buffer = new StringBuffer(host.getHost().getHostName());
			// Puts a newline between names but not after the last. For hosts a and b the file
			// holds "a\nb". getBytes() uses the platform default charset.
			if (i != (m_HostVector.size()-1)) 
				buffer.append("\n");
			bufferedOutput.write(buffer.toString().getBytes());
		}
		}
		} finally {
			// Nested finally closes the file stream even if closing the buffered stream throws;
			// closing the buffered stream flushes what it holds.
			try {
				bufferedOutput.close();
			} finally {
				fileOutput.close();
			}
		}
    }

    public boolean removeConnected(FullHost host) {
    	boolean bRemove = false;
    	synchronized (m_HostVector) {
            // Vector.remove matches by equals. The disconnect event, and any stop thread, fires
            // whether or not the host was in the list; only the return value tells which case
            // happened.
            bRemove = m_HostVector.remove(host);
            fireConnectionChange(1, host);
            host = null;
        }
    	return bRemove;
	}
    public boolean removeConnectedByAddress(java.net.InetAddress address){
    	boolean bRemove = false;
    	synchronized (m_HostVector) {
    		Enumeration enumeration = m_HostVector.elements();
    		FullHost host = null;
    		boolean bFound = false;
    		while(enumeration.hasMoreElements()){
    			host = (FullHost)enumeration.nextElement();
    			// The first host whose address equals the given one is removed and reported. If
    			// none matches, no event fires and false is returned.
    			if(host.getAddress().equals(address)){
    				bFound = true;
    				break;
    			}
    		}
    		if(bFound){
    			bRemove = m_HostVector.remove(host);
    			fireConnectionChange(1, host);
    			host = null;
    		}
    		return bRemove;
    	}    	
    }
    
    public FullHost existsConnectedInetAddress(java.net.InetAddress address)
    {
    	FullHost host = null;
    	boolean bFound = false;
        synchronized (m_HostVector) {
			for (int i = 0; i <m_HostVector.size(); i++) {
				host = (FullHost)m_HostVector.elementAt(i);
				// Holds the raw bytes of the sought address so that its formatted text can be
				// compared with the host's name and address below.
				com.rennemex.qms.iscsi.model.IPAddr checkHostIPAddr = new com.rennemex.qms.iscsi.model.IPAddr();
				checkHostIPAddr.setByteAddress(address.getAddress());
				Trace.traceAt(Trace.LEVEL_COM, "\n  Host.getHostAddress() - " + host.getAddress().getHostAddress() + "\n" +
                                   "  Host.getHostName() - " + host.getAddress().getHostName() + "\n" +
                                   "  address.getHostAddress() - " + checkHostIPAddr.toString() + "\n" +
                                   "  address.getHostName() - " + address.getHostName());
				// The textual IP addresses must match first; then any one of the five name checks
				// is enough. For example, a stored name "server1.lab" matches a sought name
				// "server1" by prefix. getHostName may trigger a reverse DNS lookup.
				if (host.getAddress().getHostAddress().equals(address.getHostAddress()))
				{
				    /*
				     * Match the host name, the formatted IP address or a host name prefix.
				     */
					if(host.getAddress().getHostName().equalsIgnoreCase(address.getHostName()) ||
					   host.getAddress().getHostName().trim().equals(checkHostIPAddr.toString().trim()) ||
					   host.getAddress().getHostAddress().trim().equals(checkHostIPAddr.toString().trim()) ||
					   host.getAddress().getHostName().startsWith(address.getHostName()) ||
					   address.getHostName().startsWith(host.getAddress().getHostName())){	
						bFound = true;
						break;
					}
				}
			}
			
			// Without this reset the last host examined would be returned even though it did not
			// match.
			if (!bFound) {
				host = null;
			}
		}
        return host;
    }
    
    
    public FullHost existsConnectedHost(String hostNameString)
    {
    	FullHost host = null;
    	boolean bFound = false;
        synchronized (m_HostVector) {
			for (int i = 0; i <m_HostVector.size(); i++) {
				host = (FullHost)m_HostVector.elementAt(i);
				// Returns the first host with a case-insensitive name match, or null if there is
				// none.
				if (host.getHost().getHostName().equalsIgnoreCase(hostNameString))
				{
					bFound = true;
					break;
				}
			}
		}
		if (bFound)
			return host;
		else 
			return null;
    }
    
    public boolean existsConnected(String hostNameString)
    {
    	boolean bFound = false;
        synchronized (m_HostVector) {
			for (int i = 0; i <m_HostVector.size(); i++) {
				FullHost host = (FullHost)m_HostVector.elementAt(i);
				if (host.getHost().getHostName().equalsIgnoreCase(hostNameString))
				{
					bFound = true;
					break;
				}
			}
			// Returning inside the block is safe because the lock is released as the method exits.
			return bFound;
		}
    }
    public boolean existsDeleted(String hostNameString)
    {
    	boolean bFound = false;
        synchronized (m_DeletedHostVector) {
			for (int i = 0; i <m_DeletedHostVector.size(); i++) {
				FullHost host = (FullHost)m_DeletedHostVector.elementAt(i);
				if (host.getHost().getHostName().equalsIgnoreCase(hostNameString))
				{
					bFound = true;
					break;
				}
			}
			return bFound;
		}
    }
    
    /*
     *Retrieve an array of deleted host names
     */
    public synchronized String[] getDeletedHostNames() {
		String[] hostNames = null;
		// Locks both the manager and the vector; names come back in insertion order.
		synchronized (m_DeletedHostVector) {
			hostNames = new String[m_DeletedHostVector.size()];
			for (int i = 0; i <m_DeletedHostVector.size(); i++) {
				hostNames[i] = ((FullHost)m_DeletedHostVector.elementAt(i)).getHost().getHostName();
			}
		}
		return hostNames;

	}
    
    public synchronized void clearDeletedHostNames()
    {
    	// Vector's own synchronized method serializes this with addDeleted, which locks the same
    	// vector.
    	m_DeletedHostVector.removeAllElements();
    }

    
    
    
    /*
     *Retrieve an array of host names
     */
	public synchronized String[] getConnectedHostNames() {
		String[] hostNames = null;
		// Same pattern as getDeletedHostNames, but for connected hosts.
		synchronized (m_HostVector) {
			hostNames = new String[m_HostVector.size()];
			for (int i = 0; i <m_HostVector.size(); i++) {
				hostNames[i] = ((FullHost)m_HostVector.elementAt(i)).getHost().getHostName();
			}
		}
		return hostNames;
	}

    	public boolean isHostAlreadyConnected(String strHostNameToFind) {
				
		boolean bFound = false;
		InetAddress hostNameInListInetAddr = null;
		InetAddress hostNameToFindInetAddr = null;
		
		InetAddress[] aHostNameInListInetAddrList = null;
		InetAddress[] aHostNameToFindAddrList = null;
		
		try {
			// Names count as the same host when any resolved address of one equals any resolved
			// address of the other. A name sought that cannot be resolved gives false; a
			// connected host's name that cannot be resolved is skipped.
			aHostNameToFindAddrList = InetAddress.getAllByName(strHostNameToFind);
			// Uses a snapshot so the slow DNS lookups below run without holding the list lock.
			FullHost[] hostList = getHostList();
			for (int i = 0; i <hostList.length; i++) {
				try {
					aHostNameInListInetAddrList = InetAddress.getAllByName
						(hostList[i].getHost().getHostName());
				} catch (UnknownHostException e) {
					Trace.traceAt(Trace.LEVEL_LOW, "In MainFrame.isHostAlreadyAdded: Unknown host - " + e);
					continue;
				}
				for(int j = 0; j<aHostNameInListInetAddrList.length; j++)
				{
					hostNameInListInetAddr = aHostNameInListInetAddrList[j];
					for(int k = 0; k<aHostNameToFindAddrList.length; k++)
					{
						hostNameToFindInetAddr = aHostNameToFindAddrList[k];
						if(hostNameToFindInetAddr.equals(hostNameInListInetAddr))
						{
							bFound = true;
							// This break leaves only the innermost loop. Later addresses and hosts
							// are still resolved and compared, but bFound stays true once it has
							// been set.
							break;
						}
					}
				}
			}
		} catch (UnknownHostException e) {
			Trace.traceAt(Trace.LEVEL_LOW, "In MainFrame.isHostAlreadyAdded: Unknown host - " + e);
		}
		return bFound;
	}

}
