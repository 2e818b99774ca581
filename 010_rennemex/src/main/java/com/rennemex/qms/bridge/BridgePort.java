/*
 * Models one bridge adapter port: its adapter and port numbers, device count, trimmed identity
 * strings, a status code, a beacon control value and a list of BridgeTarget objects. Subclasses
 * supply equality, status translation and whether the port is fibre or iSCSI. Beacon changes go
 * through setBeaconFlashing, which pushes the new value to each UpdateBeacon added with register.
 * The client list and event dispatcher are transient, and readObject rebuilds only the client
 * list. copy lets one port take over another's state while sharing its target objects.
 */
package com.rennemex.qms.bridge;

import com.rennemex.qms.hba.ui.UpdateBeacon;
import com.rennemex.util.EventDispatcher;
import com.rennemex.util.Trace;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;
import java.util.Vector;

public abstract class BridgePort implements Serializable
{

	static final long serialVersionUID = 1148094938962700100L;

	public final static int MAX_RETRY_COUNT = 10;

	public final static int MAX_SLEEP_VALUE = 500;

	int m_iPortNumber = 0; // FC PortID

	int m_iAdapterNumber = 0; // board or blade number

	int m_iDeviceCount = 0; // a count of devices

	String m_HardwareType = null;

	String m_SerialNumber = null;

	String m_FirmwareVersion = null;

	String m_DeviceDriverVersion = null;

	int m_iStatus = 2;

	protected boolean m_bInit = false;

	protected int m_iBeaconControl;

	/**
	 * Transient fields are not serialized, so in a deserialized port the dispatcher is null; the
	 * client list is rebuilt empty in readObject.
	 */
	transient EventDispatcher m_eventDispatcher = new EventDispatcher();

	/**
	 * Holds the UpdateBeacon listeners that setBeaconFlashing notifies; register is the only way
	 * in and it skips entries already present.
	 */
	transient Vector clients = new Vector();

	Vector m_TargetList = null;

	/**
	 * Each string argument is trimmed, so a null for any of them throws NullPointerException; the
	 * target list is created here, and copy, addTarget and the count methods depend on it being
	 * non-null.
	 */
	public BridgePort(int iAdapterNumber, int iPortNumber, int iDeviceCount, String HardwareType, String SerialNumber, String FirmwareVersion, String DeviceDriverVersion, int iBeaconControl)
	{
		Trace.traceAt(Trace.LEVEL_MEM, "In BridgePort");
		m_iAdapterNumber = iAdapterNumber;
		m_iPortNumber = iPortNumber;
		m_iDeviceCount = iDeviceCount;
		m_iBeaconControl = iBeaconControl;
		m_HardwareType = HardwareType.trim();
		m_SerialNumber = SerialNumber.trim();
		m_FirmwareVersion = FirmwareVersion.trim();
		m_DeviceDriverVersion = DeviceDriverVersion.trim();

		m_TargetList = new Vector();

		Trace.traceAt(Trace.LEVEL_MEM, "out BridgePort Created");
	}

	/**
	 * Copies every scalar field, then replaces the target list with the other port's targets; the
	 * BridgeTarget objects themselves are shared, not duplicated, and clients and the dispatcher
	 * are left as they are.
	 */
	public void copy(BridgePort other)
	{
		m_iAdapterNumber = other.getAdapterNumber();
		m_iPortNumber = other.getPortNumber();
		m_iDeviceCount = other.getDeviceCount();
		m_iBeaconControl = other.getBeaconControl();
		m_HardwareType = other.getHardwareType();
		m_SerialNumber = other.getSerialNumber();
		m_FirmwareVersion = other.getFirmwareVersion();
		m_DeviceDriverVersion = other.getDeviceDriverVersion();
		m_bInit = other.isReady();
		m_iStatus = other.getStatus();

		BridgeTarget targets[] = other.getTargetList();
		// Clearing first keeps targets from piling up across repeated copies; if the other port
		// returns null, this port ends with an empty list.
		m_TargetList.clear();

		if (targets != null)
			for (int ii = 0; ii < targets.length; ii++)
				m_TargetList.add(targets[ii]);

	}

	public boolean isReady()
	{
		return m_bInit;
	}

	public int getStatus()
	{
		return m_iStatus;
	}

	protected void finalize() throws Throwable
	{
		Trace.traceAt(Trace.LEVEL_MEM, "in BridgePort.finalize()");
		m_TargetList.removeAllElements();
		m_HardwareType = null;
		m_SerialNumber = null;
		m_FirmwareVersion = null;
		m_DeviceDriverVersion = null;

		m_TargetList = null;

		super.finalize();
		Trace.traceAt(Trace.LEVEL_MEM, "out BridgePort.finalize()");
	}

	public void setStatus(int iNewStatus)
	{
		m_iStatus = iNewStatus;
	}

	public void setHardwareType(String newHWString)
	{
		m_HardwareType = newHWString;
	}

	/**
	 * Returns a fresh array snapshot, so resizing it does not touch the port, but its elements are
	 * the live targets; it is null only when the list itself is null.
	 */
	public BridgeTarget[] getTargetList()
	{
		BridgeTarget targets[] = null;

		if (m_TargetList != null)
		{
			targets = new BridgeTarget[m_TargetList.size()];
			m_TargetList.copyInto(targets);
		}

		return targets;
	}

	/**
	 * Returns the live vector, so callers that add or remove here change the port directly.
	 */
	public Vector getRealTargetList()
	{
		return m_TargetList;
	}

	abstract public boolean basicEquals(BridgePort port);

	abstract public boolean equals(Object obj);

	abstract public int translateStatus(int iStatus);

	abstract public String translateStatusString(int iStatus);

	abstract public boolean isFibreAdapter();

	abstract public boolean isISCSIAdapter();

	public void addTarget(BridgeTarget target)
	{
		m_TargetList.add(target);
	}

	public boolean removeTarget(BridgeTarget target)
	{
		return m_TargetList.remove(target);
	}

	public int getAdapterNumber()
	{
		return m_iAdapterNumber;
	}

	public int getPortNumber()
	{
		return m_iPortNumber;
	}

	public int getDeviceCount()
	{
		return m_iDeviceCount;
	}

	/**
	 * Counts each element once without testing it, so the result equals the list size and is
	 * unrelated to m_iDeviceCount.
	 */
	public int getConnectedDeviceCount()
	{
		int iCount = 0;

		int iSize = m_TargetList.size();
		for (int i = 0; i < iSize; i++)
		{
			BridgeTarget target = (BridgeTarget) m_TargetList.elementAt(i);
			iCount++;
		}

		return iCount;
	}

	public boolean isBeaconFlashing()
	{
		if (m_iBeaconControl == 1)
			return true;

		return false;
	}

	public boolean isBeaconSupported()
	{
		if (m_iBeaconControl == 100)
			return false;

		return true;
	}

	/**
	 * Stores the new control value first, so each listener and later getBeaconControl calls see
	 * the same value; the trace line is written once per listener, not once per call.
	 */
	public void setBeaconFlashing(int iControl)
	{
		m_iBeaconControl = iControl;
		for (int i = 0; i < clients.size(); i++)
		{
			((UpdateBeacon) clients.elementAt(i)).update(iControl);
			Trace.traceAt(Trace.LEVEL_LOW, "****Got new Beacon Control " + m_iBeaconControl + ".****");
		}

	}

	public String getHardwareType()
	{
		return m_HardwareType;
	}

	public String getBridgePortNameString()
	{
		// Shows the adapter number one-based, so adapter 0 with hardware type "X" gives "1-X".
		return new StringBuffer().append(getAdapterNumber() + 1).append("-").append(getHardwareType()).toString();
	}

	public String getSerialNumber()
	{
		return m_SerialNumber;
	}

	public String getFirmwareVersion()
	{
		return m_FirmwareVersion;
	}

	public String getDeviceDriverVersion()
	{
		return m_DeviceDriverVersion;
	}

	/**
	 * The contains check uses the listener's equals, so registering the same object twice leaves
	 * one entry.
	 */
	public void register(UpdateBeacon update)
	{
		if (!clients.contains(update))
		{
			clients.add(update);
		}
	}

	public void deregister(UpdateBeacon update)
	{
		if (clients.contains(update))
		{
			clients.remove(update);
		}
	}

	public EventDispatcher getDispatcher()
	{
		return m_eventDispatcher;
	}

	public int getBeaconControl()
	{
		return m_iBeaconControl;
	}

	/**
	 * Rebuilding the client list is needed because transient fields come back null, and register,
	 * deregister and setBeaconFlashing would otherwise throw NullPointerException.
	 */
	private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException
	{
		in.defaultReadObject();
		clients = new Vector();
	}
}
