package com.rennemex.qms.launch;

import java.util.HashMap;

/**
 * Stores the local and remote adapter data.
 *
 */
public class Adapter
{
    // maximum number of adapter ports in one single adapter
    public  static final      int MAX_ADAPTER_PORT_NUM      = 68;

    // adapter data
    String                      m_AdapterName;
    /**
     * Kept apart from portArray: setAdapterPort never updates it, so callers must keep it in step
     * with the slots they fill.
     */
    int                         m_NumberOfAdapterPort;
    /* indicates whether the adapter (and all its ports) are locally connected to the current node */
    boolean                     m_Local                       = true;
    // this is needed to enforce beacon control across multi-ported HBAs, since each port has to consult
    // the "pooled" beacon states stored here for each port
    HashMap                     m_PortBeaconControlFlagHashMap;

    // Need Serial Number for each System / Adapter
    String                      m_SerialNumber;
    String                      m_AdapterHardwareType;

    // Ports of this adapter; index 0 holds the port created for the adapter name.
    AdapterPort[]               portArray;

    /**
     * Constructor.
     */
    public Adapter( String adapterName, String serialNumber, int iBeaconControlFlag, String adapterHardwareType )
    {

        m_AdapterName = adapterName;
        m_NumberOfAdapterPort = 1; // each adapter needs at least 1 AdapterPort

        // Need Serial Number for each System / Adapter
        m_SerialNumber = serialNumber;

        // 68 is only the starting capacity; the map itself sets no limit on how many ports can be
        // registered.
        m_PortBeaconControlFlagHashMap = new HashMap( MAX_ADAPTER_PORT_NUM );
        // save the adapter hardware type
        m_AdapterHardwareType = adapterHardwareType;

        // initialize for maximum 68 ports carrying this adapter hardware
        portArray = new AdapterPort[MAX_ADAPTER_PORT_NUM];

        portArray[0] = new AdapterPort( adapterName );
        portArray[0].setPortBeaconStatusFlag( iBeaconControlFlag );

        // Port 0 is keyed by the adapter name, so on a single-port HBA a lookup by WWPN finds it
        // when the WWPN equals the adapter name.
        m_PortBeaconControlFlagHashMap.put( adapterName, portArray[0] );
    }

    /**
     * Constructor.
     */
    public Adapter( String adapterName, String serialNumber, int iBeaconControlFlag, String adapterHardwareType, boolean bLocal )
    {

        m_AdapterName = adapterName;
        m_NumberOfAdapterPort = 1; // each adapter needs at least 1 AdapterPort

        // Need Serial Number for each System / Adapter
        m_SerialNumber = serialNumber;

        m_PortBeaconControlFlagHashMap = new HashMap( MAX_ADAPTER_PORT_NUM );
        // save the adapter hardware type
        m_AdapterHardwareType = adapterHardwareType;

        // initialize for maximum 68 ports carrying this adapter hardware
        portArray = new AdapterPort[MAX_ADAPTER_PORT_NUM];

        portArray[0] = new AdapterPort( adapterName );
        portArray[0].setPortBeaconStatusFlag( iBeaconControlFlag );

        m_PortBeaconControlFlagHashMap.put( adapterName, portArray[0] );

        // Only this assignment differs from the other constructor; that one leaves m_Local at
        // true.
        m_Local = bLocal;
    }

    /**
     * Gets adapter name/WWNN.
     */
    public String getAdapterName()
    {
        return m_AdapterName;
    }
    
    /**
     * Gets whether the adapter (and all its ports) are locally connected to the current node.
     */
    public boolean isLocal()
    {
        return m_Local;
    }

    /**
     * Gets adapter serial number.
     */
    public String getSerialNumber()
    {
        return m_SerialNumber;
    }

    /**
     * Gets type of adapter hardware.
     */
    public String getAdapterHardwareType()
    {
        return m_AdapterHardwareType;
    }

    /**
     * Gets the AdapterPort stored at the given index.
     */
    public AdapterPort getAdapterPort( int adapterPortIndex )
    {
        // Valid indexes are 0 to 67; slots never set return null, and other indexes throw
        // ArrayIndexOutOfBoundsException.
        return portArray[adapterPortIndex];
    }

    /**
     * Gets the beacon status flag of the port with this WWPN name, or 0 if the port is unknown.
     */
    public int getPortBeaconControlFlags( String portWWPN )
    {
        // An unknown WWPN and a known port whose flag is 0 both return 0.
        int portBeaconStatus = 0;
        AdapterPort adapterPort = (AdapterPort) m_PortBeaconControlFlagHashMap.get( portWWPN );
        if ( adapterPort != null )
        	portBeaconStatus = adapterPort.getPortBeaconStatusFlag();
        return portBeaconStatus;
    }
    
    /**
     * Gets adapter NumberOfAdapterPort.
     */
    public int getNumberOfAdapterPort()
    {
        return m_NumberOfAdapterPort;
    }

    /**
     * Sets adapter serial number.
     */
    public void setSerialNumber( String serialNumber )
    {
        m_SerialNumber = serialNumber;
    }

    /**
     * Sets type of adapter hardware.
     */
    public void setAdapterHardwareType( String adapterHardwareType )
    {
        m_AdapterHardwareType = adapterHardwareType;
    }

    /**
     * Sets adapter NumberOfAdapterPort.
     */
    public void setNumberOfAdapterPort( int iNewNumberOfAdapterPort )
    {
        // Neither checked against MAX_ADAPTER_PORT_NUM nor used to size portArray.
        m_NumberOfAdapterPort = iNewNumberOfAdapterPort;
    }

    /**
     * Stores the adapter port at the given index and registers it under its WWPN name,
     * so that its beacon flag can be looked up by port.
     */
    public void setAdapterPort( int adapterPortIndex, AdapterPort newAdapterPort )
    {
        // A null port is stored here before the next line throws NullPointerException. A replaced
        // port keeps its old map entry.
        portArray[adapterPortIndex] = newAdapterPort;

        // A duplicate WWPN replaces the earlier entry, so beacon calls for that name reach only
        // the newest port.
        m_PortBeaconControlFlagHashMap.put( newAdapterPort.getWWPortName(), newAdapterPort );
    }

    /**
     * Sets adapter beacon flag corresponding to this port's WWPN name.
     *
     * One adapter can have more than one adapter port, so a map[portWWPN, AdapterPort] is used
     * to enforce beacon control across the multi-ported HBAs.
     * For a single port HBA, the portWWPN maps to the same value as the adapter name.
     * Unknown ports are ignored.
     */
    public void setPortBeaconControlFlags( String portWWPN, int iNewBeaconControl )
    {
        AdapterPort adapterPort = (AdapterPort) m_PortBeaconControlFlagHashMap.get( portWWPN );

        if ( adapterPort != null )
            adapterPort.setPortBeaconStatusFlag( iNewBeaconControl );

    }

}
