/*
 * Models a device identified by a WWNN and a WWPN, keeping its ports both in a fixed array indexed
 * by port number and in a map keyed by WWPN. Each constructor creates port 0 from the given WWPN
 * and WWNN, and addPort appends more ports that share the device's WWNN. Lookups by WWPN go
 * through the map only.
 */
package com.rennemex.qms.launch;

import java.util.HashMap;

public class Device
{
	String m_DeviceName = null; 
	String m_DeviceWWNN = null;
	String m_DeviceWWPN = null;
	
	/**
	 * Count of ports created so far, and also the next free index in portArray; it starts at 1
	 * because the constructors fill slot 0.
	 */
	int m_NumberOfDevicePort;
	//redundant
	DevicePort[] portArray; 
	public static final int   MAX_DEVICE_PORT_NUM = 4;
	HashMap m_devicePortHashMap;

	
	
	public Device(String devicename , String deviceWWNN, String deviceWWPN)
	{
		m_DeviceName = devicename;
		m_DeviceWWNN = deviceWWNN;
		m_DeviceWWPN  = deviceWWPN;
		m_NumberOfDevicePort = 1;
		portArray = new DevicePort[MAX_DEVICE_PORT_NUM];
		m_devicePortHashMap = new HashMap();
		portArray[0] = new DevicePort(deviceWWPN,deviceWWNN,0);	
		m_devicePortHashMap.put(deviceWWPN, portArray[0]);
	}
	

	public Device(String deviceWWNN, String deviceWWPN)
	{
		m_DeviceName = "none";
		m_DeviceWWNN = deviceWWNN;
		m_DeviceWWPN  = deviceWWPN;
		m_NumberOfDevicePort = 1;
		portArray = new DevicePort[MAX_DEVICE_PORT_NUM];
		m_devicePortHashMap = new HashMap();
		portArray[0] = new DevicePort(deviceWWPN,deviceWWNN,0);
		m_devicePortHashMap.put(deviceWWPN,portArray[0]);
	}
	
	
	public String getDeviceName()
	{
		return m_DeviceName;
	}
	
	
	public void setDeviceName(String deviceName)
	{
		m_DeviceName = deviceName;
	}
	public String getDeviceWWNN()
	{
		return m_DeviceWWNN;
	}
	
	public String getDeviceWWPN()
	{
		return m_DeviceWWPN;
	}
	
	
	public int getNumberOfDevicePort()
	{
		return m_NumberOfDevicePort;
	}


	public boolean isWWPNExist(String deviceWWPN)
	{
		DevicePort devicePort = (DevicePort)m_devicePortHashMap.get(deviceWWPN);
		return (devicePort != null);
	}
	
	
	public  DevicePort getDevicePort(String deviceWWPN)
	{
		return (DevicePort)m_devicePortHashMap.get(deviceWWPN);
	}


	public void addPort(String deviceWWPN)
	{
		// Slots run from 0 to MAX_DEVICE_PORT_NUM - 1, so callers must keep the total at four or
		// fewer. A WWPN added twice replaces its map entry but still takes a new slot.
		portArray[m_NumberOfDevicePort] = new DevicePort(deviceWWPN,m_DeviceWWNN,m_NumberOfDevicePort);
		m_devicePortHashMap.put(deviceWWPN,portArray[m_NumberOfDevicePort]);
		m_NumberOfDevicePort++;
		
	}


}
