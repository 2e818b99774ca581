package com.rennemex.qms.bridge;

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
 * A BridgeConnectionManager object is responsible for managing the bridges
 * a user talks to.
 * 
 * 
 * @see Bridge
 */
public class BridgeConnectionManager
{
    /**
     * A Vector with the connected bridges 
     */
    private Vector m_BridgeVector = null;
    
    /**
     * A Vector with the deleted bridges
     */
    private Vector m_DeletedBridgeVector = null;
    
    /** 
     * Single instance to be used.
     */
    private static final BridgeConnectionManager INSTANCE 
        = new BridgeConnectionManager(); 
    
    /** The connection listeners
     */
    Vector m_connectionListeners = null;
    
    /**
     * The constructor
     */
    private BridgeConnectionManager()
    {
        Trace.traceAt( Trace.LEVEL_MEM, "in BridgeConnectionManager" );

        // create the connected list
        m_BridgeVector = new Vector();
        // create the delete list
        m_DeletedBridgeVector = new Vector();

        m_connectionListeners = new Vector();

        Trace.traceAt( Trace.LEVEL_MEM, "out BridgeConnectionManager created" );
    }

    /** 
     * The finalize method for removing the connections.
     * 
     * @see java.lang.Object#finalize()
     */
    protected void finalize() throws Throwable
    {
        Trace.traceAt( Trace.LEVEL_MEM, "in BridgeConnectionManager.finalize()" );

        m_BridgeVector.removeAllElements();
        m_DeletedBridgeVector.removeAllElements();
        m_connectionListeners.removeAllElements(); 
        
        m_BridgeVector = null;
        m_DeletedBridgeVector = null;
        m_connectionListeners = null;

        super.finalize();
        Trace.traceAt( Trace.LEVEL_MEM, "out BridgeConnectionManager.finalize()" );
    }
    
    /**
     *  addConnectionListener
     * 
     * @param listener
     */
    public void addConnectionListener(BridgeConnectionListener listener)
    {
        m_connectionListeners.addElement(listener);
    }

    /**
     *  removeConnectionListener
     * 
     * @param listener
     */
    public void removeConnectionListener(BridgeConnectionListener listener)
    {
        m_connectionListeners.removeElement(listener);
    }

    /**
     *  fireConnectionChange
     *
     * @param iType An integer value that indicated what type of connection action to fire
     *              (0 = connected, 1 = disconnected).
     * @param bridge The bridge that this action relates to.
     */
    public void fireConnectionChange(int iType, Bridge bridge)
    {
        // Listeners are copied to an array first, so a listener that adds or removes listeners
        // during its callback does not disturb this loop.
        Object[] listeners =  m_connectionListeners.toArray();

        for (int i = 0; i < listeners.length; i++)
        {
            // Only 0 fires bridgeConnected and only 1 fires bridgeDisconnected; any other code
            // just traces a warning, once per listener, and nothing at all when there are no
            // listeners.
            if (iType == 0)
            {
                ((BridgeConnectionListener)listeners[i]).bridgeConnected(bridge);
            } 
            else if (iType == 1)
            {
                ((BridgeConnectionListener)listeners[i]).bridgeDisconnected(bridge);
            } else {
                
                // should not get here!
                Trace.warn("Invalid Connection Cange Type!");
            }
            
        }

    }

    
    /**
     *  Gives the calling code the Single Instance To Be Used.
     * @return BridgeConnectionManager
     */
    public static BridgeConnectionManager instance()
    {
        // The instance is created when the class loads, and the private constructor keeps it the
        // only one.
        return INSTANCE;
    }

    
    
    /**
     * Stops all connected bridges.
     */
    public void shutdown()
    {
        // The list lock is held while every stop() runs, so adds and removes on other threads wait
        // until all bridges are stopped. Stopped bridges stay in the list.
        synchronized( m_BridgeVector ) 
        {
            for( int i = 0; i < m_BridgeVector.size(); i++)
            {
                ((Bridge)m_BridgeVector.elementAt(i)).stop();
            }  
        }
    }
    
    /**
     * Gives the size if the ACtive list.
     * 
     * @return The size of the connected list
     */
    public int sizeConnected()
    {
        int iSize = 0;
        
        synchronized( m_BridgeVector ) 
        {
            iSize = m_BridgeVector.size();
        }
        
        return iSize;
    }    
    
    /**
     * Adds a bridge to the connected list if it doesn't already exist.
     * 
     * @param bridge The bridge the user wants to add to the connected list
     */
    public void addConnected( Bridge bridge )
    {
        Bridge tempBridge = null;
        boolean bFound = false;
        
        synchronized( m_BridgeVector ) 
        {
            // Names compare ignoring case, so "Bridge1" and "bridge1" are the same bridge. A
            // duplicate is dropped silently and no connected event fires.
            for( int i = 0; i < m_BridgeVector.size(); i++)
            {
                tempBridge = (Bridge)m_BridgeVector.elementAt(i);
                
                if ( tempBridge.getBridgeName().equalsIgnoreCase( bridge.getBridgeName() ) )
                {
                    bFound = true;
                    break;
                }
            }
            if ( !bFound )
            {
                // push the new bridge onto the last
                m_BridgeVector.add( bridge );
                // The event fires while the lock is still held and after the add, so listeners
                // already see the bridge in the list. Listener calls back into this manager on the
                // same thread re-enter the reentrant lock.
                fireConnectionChange(0 , bridge);
            }
        }
    }
    
    public Bridge[] getBridgeList()
    {
        Bridge[] bridgeList = null;
        
        synchronized( m_BridgeVector ) 
        {
            // The array is sized and filled under one lock, so its length matches its contents.
            // Later adds and removes do not change the returned array.
            bridgeList = new Bridge[m_BridgeVector.size()];
            
            m_BridgeVector.copyInto(bridgeList);
        }
        
        return bridgeList; 
    }
    /**
     * Adds a bridge object to the deleted list if it doesn't already exsist.
     * 
     * @param bridge - The bridge object to delete
     */
    public void addDeleted( Bridge bridge )
    {
        Bridge tempBridge = null;
        boolean bFound = false;
        
        synchronized( m_DeletedBridgeVector ) 
        {
            // The deleted list uses the same case-insensitive duplicate rule, but fires no event.
            for( int i = 0; i < m_DeletedBridgeVector.size(); i++)
            {
                tempBridge = (Bridge)m_DeletedBridgeVector.elementAt(i);
                
                if ( tempBridge.getBridgeName().equalsIgnoreCase( bridge.getBridgeName() ) )
                {
                    bFound = true;
                    break;
                }
            }
            if ( !bFound )
            {
                // push the new bridge onto the last
                m_DeletedBridgeVector.add( bridge );
            }
        }
    }

    /**
     * Saves the contents of the connected list to the disk for host
     * persistence. It reads the vector and writes each host name to the
     * specified file.
     * 
     * @param file A File object wrapping the path of the file
     * @throws IOException Thrown if the an I/O error has occurred.
     * @throws FileNotFoundException Thrown if the file does not exist
     */
    public void saveConnected( File file ) throws IOException, FileNotFoundException
    {
        // create the empty file. If it already exists, it is truncated when opened
        file.createNewFile();
        
        FileOutputStream fileOutput = new FileOutputStream( file );
        BufferedOutputStream bufferedOutput = new BufferedOutputStream( fileOutput );
        try
        {
        synchronized( m_BridgeVector )
        {
        
        // Names are separated by "\n" with none after the last, so "a" and "b" are written as
        // "a\nb" (3 bytes). An empty list leaves a zero-length file. Bytes use the platform
        // default charset.
        for ( int i = 0; i < m_BridgeVector.size(); i++ )
        {
            Bridge bridge = (Bridge)m_BridgeVector.elementAt( i );
            
            StringBuffer buffer = new StringBuffer( bridge.getBridgeName() );
            
            // add a line break between bridges only, not after each one
            
            // if not last element
            if ( i != (m_BridgeVector.size() -1) )
                buffer.append( "\n" );
            
            bufferedOutput.write( buffer.toString().getBytes() );
        }
        }
        }
        finally
        {
        // Closing the buffered stream flushes any pending bytes into fileOutput.
        bufferedOutput.close();
        fileOutput.close();
        }
    }
    
    /**
     * Removes a connected bridge from the list of available connections to
     * the user.
     * 
     * @param bridge - The bridge the user wishes to remove.
     * @return boolean
     * 
     * @see Vector
     * @see Vector#remove(Object)
     */
    public boolean removeConnected(Bridge bridge)
    {
        boolean bRemove = false;
        
        synchronized( m_BridgeVector ) 
        {
            // Vector.remove matches with Bridge.equals. The disconnected event fires even when the
            // bridge was not in the list and false is returned.
            bRemove = m_BridgeVector.remove(bridge);
            
            fireConnectionChange(1 , bridge);
            
            bridge = null;
        }
        return bRemove;
    }
    
    /**
     * Removes a connected bridge from the vector using the IP address.
     * 
     * @param address
     * @return boolean
     */
    public boolean removeConnectedByAddress(InetAddress address)
    {
        boolean bRemove = false;
        
        synchronized( m_BridgeVector ) 
        {
            Enumeration enumer = m_BridgeVector.elements();
            Bridge bridge = null;
            boolean bFound = false;
            
            while( enumer.hasMoreElements() )
            {
                bridge = (Bridge)enumer.nextElement();
                
                // Only the first bridge with an equal address is removed. The event fires only
                // when one was found.
                if ( bridge.getAddress().equals(address) )
                {
                    bFound = true;
                    break;
                }
            }
            
            if ( bFound )
            {
                bRemove = m_BridgeVector.remove(bridge);
                
                fireConnectionChange(1 , bridge);
                
                bridge = null;
            }
        }
        return bRemove;
    }
    
    /**
     * Determines whether a host previously exsists in the connected list by
     * matching the InetAddresses.
     * 
     * @param address - InetAddress of system to lookup
     * @return Bridge - The Bridge object if found, null if it isn't in the connected list
     */
    public Bridge existsConnectedInetAddress( InetAddress address )
    {
        Bridge bridge = null;
        boolean bFound = false;
        
        // Raw address bytes are compared, so a 4-byte IPv4 address never matches a 16-byte IPv6
        // one.
        byte[] bAddress = address.getAddress();
        
        synchronized( m_BridgeVector )
        {
            for ( int i = 0; i < m_BridgeVector.size(); i++ )
            {
                bridge = (Bridge)m_BridgeVector.elementAt( i );
    
                byte[] bCheckAddress = bridge.getAddress().getAddress();
                
                if ( bAddress.length == bCheckAddress.length )
                {
                // bFound is set before the byte loop and cleared on the first mismatch. bridge
                // holds the last element examined, so it is returned only when bFound is true.
                bFound = true;
                    for ( int j = 0; j < bAddress.length; j++ )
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
            return bridge;
        
        return null;
    }
    
    /**
     * Determines whether a host previously exsists in the connected list.
     * 
     * @param bridgeNameString - The host's name to lookup
     * @return Bridge - The Bridge object if found, null if it isn't in the connected list
     */
    public Bridge existsConnectedHost( String bridgeNameString )
    {
        Bridge bridge = null;
        boolean bFound = false;
        
        synchronized( m_BridgeVector )
        {
            for ( int i = 0; i < m_BridgeVector.size(); i++ )
            {
                bridge = (Bridge)m_BridgeVector.elementAt( i );
    
                // A query of 15 or more characters matches as a case-sensitive substring of a
                // bridge name. Shorter queries must equal a whole name, ignoring case. For
                // example, "abcdefghijklmno" finds "abcdefghijklmno2", but "ABCDEFGHIJKLMNO" does
                // not.
                if ( bridgeNameString.length() >= 15 )
                {
                    if ( bridge.getBridgeName().indexOf( bridgeNameString ) != -1 )
                    {
                        bFound = true;
                        break;
                    }
                }    
                else if ( bridge.getBridgeName().equalsIgnoreCase( bridgeNameString ) )
                {
                    bFound = true;
                    break;
                }
            }
        }
        
        if ( bFound )
            return bridge;
        
        return null;
    }    

    /**
     * Determines whether a host previously exsists in the connected list.
     * 
     * @param bridgeNameString - The host's name to lookup
     * @return boolean - True if it exists, false if it doesn't exist
     */
    public boolean existsConnected( String bridgeNameString )
    {
        boolean bFound = false;
        
        Bridge bridge = null;
        
        synchronized( m_BridgeVector )
        {
            for ( int i = 0; i < m_BridgeVector.size(); i++ )
            {
                bridge = (Bridge)m_BridgeVector.elementAt( i );
    
                // This uses the same matching rule as existsConnectedHost, so both lookups agree.
                if ( bridgeNameString.length() >= 15 )
                {
                    if ( bridge.getBridgeName().indexOf( bridgeNameString ) != -1 )
                    {
                        bFound = true;
                        break;
                    }
                }    
                else if ( bridge.getBridgeName().equalsIgnoreCase( bridgeNameString ) )
                {
                    bFound = true;
                    break;
                }
            }
        }
        
        return bFound;
    }

    /**
     * Determines whether a host previously exsists in the deleted list.
     * 
     * @param bridgeNameString - The host's name to lookup
     * @return boolean - True if it exists, false if it doesn't exist
     */
    public boolean existsDeleted( String bridgeNameString )
    {
        boolean bFound = false;
        
        Bridge bridge = null;
        
        synchronized( m_DeletedBridgeVector )
        {
            for ( int i = 0; i < m_DeletedBridgeVector.size(); i++ )
            {
                bridge = (Bridge)m_DeletedBridgeVector.elementAt( i );
            
                // The deleted list matches only whole names ignoring case, with no substring rule
                // for long names.
                if ( bridge.getBridgeName().equalsIgnoreCase( bridgeNameString ) )
                {
                    bFound = true;
                    break;
                }
            }
        }
        return bFound;
    }
    
    /**
     * Gives a list of all the names of the bridges in the deleted list.
     * 
     * @return An array of all the host names for the deleted elements. If there are no deleted elements, an empty array is returned. 
     */
    public synchronized String[] getDeletedHostNames()
    {
        String bridgeNames[] = null;
        
        synchronized( m_DeletedBridgeVector )
        {
            // An empty deleted list gives a zero-length array, never null.
            bridgeNames = new String[m_DeletedBridgeVector.size()];

            for ( int i = 0; i < m_DeletedBridgeVector.size(); i++ )
                bridgeNames[i] = ((Bridge)m_DeletedBridgeVector.elementAt( i )).getBridgeName();
        }
        
        return bridgeNames;
    }

    /**
     * Clears the list of deleted bridges.
     */
    public synchronized void clearDeletedHostNames()
    {
        m_DeletedBridgeVector.removeAllElements();
    }

    /**
     * Gives a list of all the names of the bridges that has been added to the
     * list of connected bridges by a user.
     * 
     * @return The name of all of the hosts in the connected list.
     */
    public synchronized String[] getConnectedHostNames()
    {
        String bridgeNames[] = null;
        
        synchronized( m_BridgeVector )
        {
            bridgeNames = new String[m_BridgeVector.size()];
            
            for ( int i = 0; i < m_BridgeVector.size(); i++ )
                bridgeNames[i] = ((Bridge)m_BridgeVector.elementAt( i )).getBridgeName();
        }
        
        return bridgeNames;
    }    

    /**
     * Checks the network inetaddresses of the host to see if it is already 
     * connected to the application.
     * 
     * @param strBridgeNameToFind
     * @return boolean
     */
    public boolean isBridgeAlreadyConnected( String strBridgeNameToFind )
    {
        boolean bFound = false;
        InetAddress hostNameInListInetAddr = null;
        InetAddress hostNameToFindInetAddr = null;
        InetAddress[] aHostNameInListInetAddrList = null;
        InetAddress[] aHostNameToFindAddrList = null;

        try 
        {
            // Every address of the name sought is compared with every address of each connected
            // bridge's name. So two different names resolving to a shared address count as the
            // same bridge. Each connected name is resolved again on every call.
            aHostNameToFindAddrList = InetAddress.getAllByName(strBridgeNameToFind);
            
            Bridge[] bridges = getBridgeList();
            for (int i = 0; i < bridges.length; i++) 
            {
                try
                {
                    aHostNameInListInetAddrList = InetAddress.getAllByName(bridges[i].getBridgeName());
                }
                catch (UnknownHostException e)
                {
                    Trace.traceAt( Trace.LEVEL_LOW, "In MainFrame.isHostAlreadyAdded: Unknown bridge - " + e);
                    continue;
                }
                
                for (int j = 0; j < aHostNameInListInetAddrList.length; j++)
                {
                    hostNameInListInetAddr = aHostNameInListInetAddrList[j];

                    for (int k = 0; k < aHostNameToFindAddrList.length; k++)
                    {
                        hostNameToFindInetAddr = aHostNameToFindAddrList[k];

                        if (hostNameToFindInetAddr.equals(hostNameInListInetAddr)) 
                        {
                            bFound = true;
                            // bFound stays true once set. This break leaves only the innermost
                            // loop.
                            break;
                        }
                    }                    
                }      
            }
        } 
        catch (UnknownHostException e) 
        {
            // A name sought that fails to resolve ends the search with false. A connected
            // bridge's name that fails to resolve is skipped.
            Trace.traceAt( Trace.LEVEL_LOW, "In MainFrame.isHostAlreadyAdded: Unknown bridge - " + e);
        }
        
        return bFound;
    }
}
