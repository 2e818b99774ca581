/*
 * Holds a device's node name and up to four ports. Each port is a DevicePort kept both in an array
 * by position and in a map keyed by its WWPN. Both constructors create port 0 from the given WWPN,
 * addPort appends further ports in order, and the WWPN lookups use the map.
 */
package com.rennemex.qms.launch;

import java.util.HashMap;

public class Device
{
	String m_DeviceName = null;	
	int m_NumberOfDevicePort;
	String m_DeviceWWNN = null;
	String m_DeviceWWPN = null;
	DevicePort[] portArray;
	HashMap m_devicePortHashMap; 
	/**
	 * Size of portArray, so a device holds at most four ports.
	 */
	public final static int MAX_DEVICE_PORT_NUM = 4;
	
		
	public Device(String devicename, String deviceWWNN, String deviceWWPN) 
    {
        this.m_DeviceName = devicename;
        this.m_DeviceWWNN = deviceWWNN;
        this.m_DeviceWWPN = deviceWWPN;
        this.m_NumberOfDevicePort = 1;
        this.portArray = new DevicePort[MAX_DEVICE_PORT_NUM];
        this.m_devicePortHashMap = new HashMap();
        // Port 0 uses the device's own WWPN and is put in the map, so isWWPNExist finds it right
        // after construction.
        this.portArray[0] = new DevicePort(deviceWWPN, deviceWWNN, 0);
        this.m_devicePortHashMap.put(deviceWWPN, this.portArray[0]);    
		 
    } 
	
	public Device(String deviceWWNN, String deviceWWPN) 
    {
        // A device created without a name is labelled "none".
        this.m_DeviceName = "none";
        this.m_DeviceWWNN = deviceWWNN;
        this.m_DeviceWWPN = deviceWWPN;
        this.m_NumberOfDevicePort = 1;
        this.portArray = new DevicePort[MAX_DEVICE_PORT_NUM];
        this.m_devicePortHashMap = new HashMap();
        this.portArray[0] = new DevicePort(deviceWWPN, deviceWWNN, 0);
        this.m_devicePortHashMap.put(deviceWWPN, portArray[0]);    
		 
    } 
	
    public String getDeviceName() 
    {
        return this.m_DeviceName;
	}
    
    public String getDeviceWWNN() 
    {
        return this.m_DeviceWWNN;
	}
    
    public String getDeviceWWPN() 
    {
        return this.m_DeviceWWPN;
	}
    
    public int getNumberOfDevicePort() 
    {
        return this.m_NumberOfDevicePort;
	}
    
    public boolean isWWPNExist(String deviceWWPN)
    {
    	return m_devicePortHashMap.get(deviceWWPN) != null;
    }
    
    public DevicePort getDevicePort(String deviceWWPN)
    {
    	return (DevicePort) m_devicePortHashMap.get(deviceWWPN);
    }
    
    /**
     * Appends at the next free index and numbers the port with that index. A fifth port goes past
     * MAX_DEVICE_PORT_NUM and throws ArrayIndexOutOfBoundsException. A WWPN that is already
     * present replaces its map entry but still takes a new slot, so checking isWWPNExist first
     * avoids a duplicate.
     */
    public void addPort(String deviceWWPN)
    {
	    this.portArray[this.m_NumberOfDevicePort] = new DevicePort(deviceWWPN, this.m_DeviceWWNN, this.m_NumberOfDevicePort);
	    this.m_devicePortHashMap.put(deviceWWPN, this.portArray[this.m_NumberOfDevicePort]);	    	    
	    this.m_NumberOfDevicePort++;
	    
    }
}
