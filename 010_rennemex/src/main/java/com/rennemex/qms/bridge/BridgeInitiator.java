package com.rennemex.qms.bridge;

import com.rennemex.util.Trace;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.io.Serializable;
import java.util.Arrays;

/**
 * A Bridge Initaitor is an abstract class that defines the interfaces for
 * a bridge initiator object.
 * 
 * @see Bridge
 */
public abstract class BridgeInitiator implements Serializable, Transferable
{    
    /**
     * Also the values stored in m_iMapped and m_iNewMapped. MAP_NOTHING must differ from both
     * MAPPED and NOT_MAPPED because it means "no pending change".
     */
    public final static int MAPPED = 1;
    public final static int NOT_MAPPED = 0;
    public final static int MAP_NOTHING = 0xff;   

    protected boolean m_isDiscovered = true;
    protected int m_iDiscoveredMethod;
    protected int m_iPort;
    protected int m_iOperationalStatus;
    protected int m_iMapped;
    protected int m_iOSType;
    /**
     * m_iMapped starts at 0 (NOT_MAPPED), and no change is pending.
     */
    protected int m_iNewMapped = MAP_NOTHING;

    public static final DataFlavor INITIATOR_FLAVOR = 
        new DataFlavor(DataFlavor.javaJVMLocalObjectMimeType, "Initiator");
    /**
     * getTransferDataFlavors returns this array itself, so all callers share it.
     */
    private DataFlavor[] flavors = { INITIATOR_FLAVOR };

    
    /**
     * Bridge initiator constructor
     * 
     * @param iPort The port number
     * @param iDiscoveredMethod The discovery method that was used...
     * @param iOperationalStatus The operational status of the objet
     * @param isDiscovered
     */
    public BridgeInitiator( int iPort, int iDiscoveredMethod, int iOperationalStatus, boolean isDiscovered )
    {
        Trace.traceAt( Trace.LEVEL_TRACE, "In BridgeInitiator" );

        m_iPort = iPort;
        m_iDiscoveredMethod = iDiscoveredMethod;
        m_iOperationalStatus = iOperationalStatus;
        m_isDiscovered = isDiscovered;
        
        Trace.traceAt( Trace.LEVEL_TRACE, "Out BridgeInitiator - Created" );
    }    

    // initiator type checks and comparisons with another initiator
    public abstract boolean isFibreInitiator();
    public abstract boolean isISCSIInitiator();    
    public abstract boolean basicEquals(BridgeInitiator other);
    public abstract boolean equals(Object other);

    /**
    * Copies the relevant fields from another instance of BridgeInitiator
    * into this one.
    * 
    * @param other The instance to copy from
    */
    public void copy(BridgeInitiator other)
    {   	
        // Discovery, port, OS type and status are copied. The mapped and pending-mapped fields are
        // left as they were.
        m_isDiscovered = other.isDiscoveredInitiator();
        m_iDiscoveredMethod = other.getDiscoveredMethod();
        m_iPort = other.getPort();
        m_iOSType = other.getOSType();
        m_iOperationalStatus = other.getOperationalStatus();     
    }

    public int getOSType()
    {
        return m_iOSType;
    }


    public void setOSType( int iOSType )
    {
        m_iOSType = iOSType;
    }


    /**
     * This checks whether the initiator is mapped; a pending change takes
     * precedence over the current mapped field.
     * @return True if mapped, else false
     */
    public boolean isMapped()
    {
        boolean bMapped = false;
        // A pending value overrides the current one. For example, m_iMapped = MAPPED with a
        // pending NOT_MAPPED reports false.
        if ( m_iNewMapped != MAP_NOTHING )
        {
            if ( m_iNewMapped == MAPPED )
            {
                bMapped = true;
            }
        }
        else if ( m_iMapped == MAPPED )
            bMapped = true;
        return bMapped;
    }

    public void setMapped( boolean bMapped )
    {
        if ( bMapped )
            m_iMapped = MAPPED;
        else
            m_iMapped = NOT_MAPPED;
    }

    /**
     * This sets that this initiator is candidate to change its mapped status
     * @param bNewMapped
     */
    public void setNewMapped( boolean bNewMapped )
    {
        if ( bNewMapped )
            m_iNewMapped = MAPPED;
        else
            m_iNewMapped = NOT_MAPPED;
    }

    /**
     * This returns if the mapped field has been changed
     * @return True if a mapped change is pending
     */
    public boolean isMappedChanged()
    {
        if ( m_iNewMapped != MAP_NOTHING )
            return true;
        else
            return false;
    }

    /**
     * This applies the pending change to the mapped field.
     */
    public void applyMapChanges()
    {
        // Called with no pending change, this leaves m_iMapped as it was.
        if ( m_iNewMapped != MAP_NOTHING )
            m_iMapped = m_iNewMapped;
        m_iNewMapped = MAP_NOTHING;
    }

    /**
     * THis clears the new mapped field without changing the mapped field
     */
    public void cancelMapChanges()
    {
        m_iNewMapped = MAP_NOTHING;
    }

    /**
     * Returns whether the node was discovered or persisted
     *
     * @return Boolean True if discovered, false if persisted
     */
    public boolean isDiscoveredInitiator()
    {
        return m_isDiscovered;
    }


    /**
     * Returns the automatic or manual discovery method that was 
     * used to discover the node.
     *
     * @return Discovery method 
     */
    public int getDiscoveredMethod()
    {
        return m_iDiscoveredMethod;
    }


    /**
     * Returns the port object id
     *
     * @return Object ID
     */
    public int getPort()
    {
        return m_iPort;
    }


    /**
     * Returns the operational status of the device
     *
     * @return Operational status
     */
    public int getOperationalStatus()
    {
        return m_iOperationalStatus;
    }


    /**
     * Returns the name of the initiator
     *
     * @return String The name of the initiator
     */
    public abstract String getName();


    /**
     * Returns an array containing the flavors the data can be transferred in
     *
     * @return Array of DataFlavor objects
     */
    public DataFlavor[] getTransferDataFlavors()
    {
        return flavors;
    }


    /**
     * Tests if the passed in data flavor is supported by this object
     *
     * @param df DataFlavor object to query for support
     * @return Boolean True if supported, false if not
     */
    public boolean isDataFlavorSupported( DataFlavor df )
    {
        // This uses DataFlavor.equals, so a different instance with the same MIME type is
        // supported.
        return Arrays.asList( flavors ).contains( df );
    }


    /**
     * Returns the data in the passed in data flavor format
     *
     * @param df DataFlavor object to query the transfer data's types
     * @return Returns the data
     */
    public Object getTransferData (DataFlavor df)
    {
        Object obj = null;

        // This uses DataFlavor.equals, so an equal but distinct flavor also returns the
        // object.
        if ( INITIATOR_FLAVOR.equals( df ) )
        {
            obj = this;
        }

        return obj;
    }

}
