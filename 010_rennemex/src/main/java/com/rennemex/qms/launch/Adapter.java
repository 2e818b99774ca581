package com.rennemex.qms.launch;

import java.util.HashMap;

/**
 * One HBA with up to four port slots. Each port is also kept in a map so beacon flags can be read
 * and set by port name.
 */
public class Adapter
{
    public static final int MAX_ADAPTER_PORT_NUM = 4;
    // Instance variables
    String m_AdapterName;
    boolean m_Local = true;
    String m_SerialNumber;
    String m_AdapterHardwareType;
    HashMap m_PortBeaconControlFlagHashMap;
    /**
     * Starts at 1 and is only changed by the setter. It is never checked against how many slots in
     * portArray are filled.
     */
    int m_NumberOfAdapterPort;

    AdapterPort[] portArray;

    /**
     * Port 0 is keyed by the adapter name rather than a WWPN until setAdapterPort replaces it.
     * This overload leaves the adapter local.
     */
    public Adapter( String adapterName, String serialNumber, int iBeaconControlFlag, String adapterHardwareType )
    {
        m_AdapterName = adapterName;
        m_NumberOfAdapterPort = 1;
        m_SerialNumber = serialNumber;
        m_PortBeaconControlFlagHashMap = new HashMap(MAX_ADAPTER_PORT_NUM);
        m_AdapterHardwareType = adapterHardwareType;

        portArray = new AdapterPort[ MAX_ADAPTER_PORT_NUM ];
        portArray[ 0 ] = new AdapterPort( adapterName );
        portArray[ 0 ].setPortBeaconStatusFlag( iBeaconControlFlag );
        m_PortBeaconControlFlagHashMap.put( adapterName, portArray[ 0 ] );
    }

    /**
     * Constructor
     * @param adapterName
     * @param serialNumber
     * @param iBeaconControlFlag
     * @param adapterHardwareType
     * @param bLocal
     */
    public Adapter( String adapterName, String serialNumber, int iBeaconControlFlag, String adapterHardwareType, boolean bLocal )
    {
        m_AdapterName = adapterName;
        m_NumberOfAdapterPort = 1;
        m_SerialNumber = serialNumber;
        m_PortBeaconControlFlagHashMap = new HashMap(MAX_ADAPTER_PORT_NUM);
        m_AdapterHardwareType = adapterHardwareType;

        portArray = new AdapterPort[MAX_ADAPTER_PORT_NUM];
        portArray[ 0 ] = new AdapterPort( adapterName );
        portArray[ 0 ].setPortBeaconStatusFlag( iBeaconControlFlag );
        m_PortBeaconControlFlagHashMap.put( adapterName, portArray[0] );

        m_Local = bLocal;
    }

    /**
    *    Returns the name of this adapter
    *    @return String adapter name
    */
    public String getAdapterName()
    {
        return m_AdapterName;
    }

    /**
    *    Returns whether the adapter is local
    *    @return boolean local status of adapter
    */
    public boolean isLocal()
    {
        return m_Local;
    }

    /**
    *    Returns the adapter's serial number
    *    @return String Serial Number
    */
    public String getSerialNumber()
    {
        return m_SerialNumber;
    }

    /**
    *    Returns the adapter's hardware type
    *    @return String hardware type
    */
    public String getAdapterHardwareType()
    {
        return m_AdapterHardwareType;
    }

    /**
     * The index must be 0 to 3 or ArrayIndexOutOfBoundsException is thrown. Slots never assigned
     * return null.
     */
    public AdapterPort getAdapterPort( int adapterPortIndex )
    {
        return portArray[ adapterPortIndex ];
    }

    /**
     * An unknown port name yields 0, which cannot be told apart from a port whose flag is 0.
     */
    public int getPortBeaconControlFlags( String portWWPN )
    {
        int portBeaconStatus = 0;
        AdapterPort adapterPort = (AdapterPort) m_PortBeaconControlFlagHashMap.get( portWWPN );

        if ( adapterPort != null )
        {
            portBeaconStatus = adapterPort.getPortBeaconStatusFlag();
        }

        return portBeaconStatus;
    }

    /**
    *    Returns the number of ports on the adapter
    *    @return int Number of adapter ports
    */
    public int getNumberOfAdapterPort()
    {
        return m_NumberOfAdapterPort;
    }

    /**
    *    Set the serial number for this adapter
    *    @param serialNumber new Serial number for adapter
    */
    public void setSerialNumber( String serialNumber )
    {
        m_SerialNumber = serialNumber;
    }

    /**
    *    Set the adapter hardware type
    *    @param adapterHardwareType new adapter hardware type
    */
    public void setAdapterHardwareType( String adapterHardwareType )
    {
        this.m_AdapterHardwareType = adapterHardwareType;
    }

    /**
    *    Set the number of ports on the adapter
    *    @param iNewNumberOfAdapterPort new number of adapter ports
    */
    public void setNumberOfAdapterPort( int iNewNumberOfAdapterPort )
    {
        m_NumberOfAdapterPort = iNewNumberOfAdapterPort;
    }

    /**
    *    Set the beacon control status of an adapter port
    *    @param portWWPN port world wide port name
    *    @param iNewBeaconControl new beacon control
    */
    public void setPortBeaconControlFlags( String portWWPN, int iNewBeaconControl )
    {
        // An unknown port name is silently ignored.
        AdapterPort adapterPort = (AdapterPort) m_PortBeaconControlFlagHashMap.get( portWWPN );

        if ( adapterPort != null )
        {
            adapterPort.setPortBeaconStatusFlag( iNewBeaconControl );
        }
    }

    /**
     * The slot is written before the map put, so a null port fills the slot and then throws on
     * getWWPortName. An entry already in the map for this slot under another key stays there.
     */
    public void setAdapterPort( int adapterPortIndex, AdapterPort newAdapterPort )
    {
        portArray[ adapterPortIndex ] = newAdapterPort;
        m_PortBeaconControlFlagHashMap.put( newAdapterPort.getWWPortName(), newAdapterPort );
    }
}
