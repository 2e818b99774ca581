package com.rennemex.qms.bridge;

import com.rennemex.qms.bridge.util.FormatUtils;
import com.rennemex.util.Trace;

/** FCBridgePort maintains the information and methods relevant
 * to a fibre channel port.
 */
public class FCBridgePort extends BridgePort {

	/** used to store the true connection mode */
	private int m_iTrueConnectionMode;

	/** used to store the true port speed */
	private int m_iTruePortSpeed;

	/** used to store the frame size */
	private int m_iFrameSize;

	/** used to store the execution throttle */
	private int m_iExecutionThrottle;

	/** used to store the connection mode */
	private int m_iConnectionMode;

	/** used to store the port speed */
	private int m_iPortSpeed;

	/** used to store node name */
	private char[] m_NodeName = null;

	/** used to store port name */
	private char[] m_PortName = null;

	/** used to store port id */
	private char[] m_PortID = null;

	/** used to store the link status */
	private int m_LinkStatus = 0;

	/**
	 * @param iAdapterNumber - the adapter number
	 * @param iPortNumber - the port number on the adapter
	 * @param iDeviceCount - number of targets and initiators on this port.
	 * @param HardwareType - the hardware type.
	 * @param SerialNumber - the adapter's serial number
	 * @param FirmwareVersion - the adapter firmware string.
	 * @param DeviceDriverVersion - the version of the driver.
	 * @param iBeaconControl - the state of the port beacon.
	 * @param acWWNN - node name
	 * @param acWWPN - port name
	 * @param acPID - port id
	 */
	public FCBridgePort(int iAdapterNumber,
						   int iPortNumber,
						   int iDeviceCount,
						   String HardwareType,
						   String SerialNumber,
						   String FirmwareVersion,
						   String DeviceDriverVersion,
						   int iBeaconControl,
							char[] acWWNN,
							char[] acWWPN,
							char[] acPID){

		// The name and ID arrays are kept by reference, so later writes to the caller's arrays
		// show through this port.
		super(iAdapterNumber, iPortNumber, iDeviceCount, HardwareType, SerialNumber, FirmwareVersion, DeviceDriverVersion, iBeaconControl);
		Trace.traceAt(Trace.LEVEL_MEM, "In FCBridgePort");
		m_NodeName = acWWNN;
		m_PortName = acWWPN;
		m_PortID = acPID;
		Trace.traceAt(Trace.LEVEL_MEM, "out FCBridgePort Created");
	}


	/**
	 * @return the NodeName in char[] format.
	 */
	public char[] getRawNodeName(){
		// Returns the stored array itself; writing into it changes this port.
		return m_NodeName;
	}

	/**
	 * @return the NodeName
	 */
    public String getNodeName()  {

	    String formattedString = null;
	    String index0 = null;
	    String index1 = null;
	    String index2 = null;
	    String index3 = null;
	    String index4 = null;
	    String index5 = null;
	    String index6 = null;
	    String index7 = null;


	    // Only the low byte of each char is formatted, and m_NodeName must hold at least eight
	    // elements. For example {0x20, 0x0, 0x0, 0xe0, 0x8b, 0x1, 0x2, 0x3} gives
	    // "20-00-00-E0-8B-01-02-03".
	    index0 = Integer.toHexString(m_NodeName[0] & 0xFF);
	    index1 = Integer.toHexString(m_NodeName[1] & 0xFF);
	    index2 = Integer.toHexString(m_NodeName[2] & 0xFF);
	    index3 = Integer.toHexString(m_NodeName[3] & 0xFF);
	    index4 = Integer.toHexString(m_NodeName[4] & 0xFF);
	    index5 = Integer.toHexString(m_NodeName[5] & 0xFF);
	    index6 = Integer.toHexString(m_NodeName[6] & 0xFF);
	    index7 = Integer.toHexString(m_NodeName[7] & 0xFF);

	    // Pads a single hex digit, e.g. 0x5 becomes "5" and then "05", so every field is two
	    // characters wide.
	    if (index0.length() == 1){
	        index0 = BridgeConstants.getString("Zero") + index0;
	    }

	    if (index1.length() == 1){
	        index1 = BridgeConstants.getString("Zero") + index1;
	    }

	    if (index2.length() == 1){
	        index2 = BridgeConstants.getString("Zero") + index2;
	    }

	    if (index3.length() == 1){
	        index3 = BridgeConstants.getString("Zero") + index3;
	    }

	    if (index4.length() == 1){
	        index4 = BridgeConstants.getString("Zero") + index4;
	    }

	    if (index5.length() == 1){
	        index5 = BridgeConstants.getString("Zero") + index5;
	    }

	    if (index6.length() == 1){
	        index6 = BridgeConstants.getString("Zero") + index6;
	    }

	    if (index7.length() == 1){
	        index7 = BridgeConstants.getString("Zero") + index7;
	    }

	    formattedString = index0 + BridgeConstants.getString("Dash") +
	                        index1 + BridgeConstants.getString("Dash") +
	                        index2 + BridgeConstants.getString("Dash") +
	                        index3 + BridgeConstants.getString("Dash") +
	                        index4 + BridgeConstants.getString("Dash") +
	                        index5 + BridgeConstants.getString("Dash") +
	                        index6 + BridgeConstants.getString("Dash") +
	                        index7;
	   	// Upper-casing happens after the join, so it covers the hex digits along with the pad and
	   	// delimiter strings.
	   	formattedString = formattedString.toUpperCase();
	    return formattedString;

    }

	/**
	 * @param m_LinkStatus the LinkStatus to set
	 */
	public void setLinkStatus(int m_LinkStatus) {
		this.m_LinkStatus = m_LinkStatus;
	}


	/**
	 * @return the LinkStatus
	 */
	public int getLinkStatus() {
		return m_LinkStatus;
	}


    /** Returns the port name in char[] format
    */
	public char[] getRawPortName(){

		// Returns the stored array itself; writing into it changes this port.
		return m_PortName;
    }


	 /** Returns the port name in formatted String format
	 */
    public String getPortName(){

	    String formattedString = null;
	    String index0 = null;
	    String index1 = null;
	    String index2 = null;
	    String index3 = null;
	    String index4 = null;
	    String index5 = null;
	    String index6 = null;
	    String index7 = null;


	    // Formatting matches getNodeName: the low byte of each of the first eight chars is printed
	    // as two upper-case hex digits joined by the Dash delimiter.
	    index0 = Integer.toHexString(m_PortName[0] & 0xFF);
	    index1 = Integer.toHexString(m_PortName[1] & 0xFF);
	    index2 = Integer.toHexString(m_PortName[2] & 0xFF);
	    index3 = Integer.toHexString(m_PortName[3] & 0xFF);
	    index4 = Integer.toHexString(m_PortName[4] & 0xFF);
	    index5 = Integer.toHexString(m_PortName[5] & 0xFF);
	    index6 = Integer.toHexString(m_PortName[6] & 0xFF);
	    index7 = Integer.toHexString(m_PortName[7] & 0xFF);

	    if (index0.length() == 1){
	        index0 = BridgeConstants.getString("Zero") + index0;
	    }

	    if (index1.length() == 1){
	        index1 = BridgeConstants.getString("Zero") + index1;
	    }

	    if (index2.length() == 1){
	        index2 = BridgeConstants.getString("Zero") + index2;
	    }

	    if (index3.length() == 1){
	        index3 = BridgeConstants.getString("Zero") + index3;
	    }

	    if (index4.length() == 1){
	        index4 = BridgeConstants.getString("Zero") + index4;
	    }

	    if (index5.length() == 1){
	        index5 = BridgeConstants.getString("Zero") + index5;
	    }

	    if (index6.length() == 1){
	        index6 = BridgeConstants.getString("Zero") + index6;
	    }

	    if (index7.length() == 1){
	        index7 = BridgeConstants.getString("Zero") + index7;
	    }

	    formattedString = index0 + BridgeConstants.getString("Dash") +
	                        index1 + BridgeConstants.getString("Dash") +
	                        index2 + BridgeConstants.getString("Dash") +
	                        index3 + BridgeConstants.getString("Dash") +
	                        index4 + BridgeConstants.getString("Dash") +
	                        index5 + BridgeConstants.getString("Dash") +
	                        index6 + BridgeConstants.getString("Dash") +
	                        index7;
	   formattedString = formattedString.toUpperCase();
	    return formattedString;

    }

    /** Returns the PortID in char[] format
    */
	public char[] getRawPortID(){
		// Returns the stored array itself; writing into it changes this port.
		return m_PortID;
    }


	/**
	 * @return the PortID
	 */
	public String getPortID(){
		// The display form of the port ID comes from FormatUtils rather than the hex formatting
		// used for the names.
		return FormatUtils.getPortID(m_PortID);
    }


	/**
	 * Trace output brackets the superclass finalizer so the collection of a port shows up at trace
	 * level 600.
	 */
	protected void finalize() throws Throwable {
		Trace.traceAt(Trace.LEVEL_MEM, "in FCBridgePort.finalize()");
		super.finalize();
		Trace.traceAt(Trace.LEVEL_MEM, "out FCBridgePort.finalize()");
	}

	/**
	 * @return
	 * @see com.rennemex.qms.bridge.BridgePort#getTrueConnectionMode()
	 */
	public int getTrueConnectionMode() {
		return m_iTrueConnectionMode;
	}

	/**
	 * @param port
	 * @see com.rennemex.qms.bridge.BridgePort#setTrueConnectionMode(int)
	 */
	public void setTrueConnectionMode(int port) {
		m_iTrueConnectionMode = port;
	}

	/**
	 * @return
	 * @see com.rennemex.qms.bridge.BridgePort#getTruePortSpeed()
	 */
	public int getTruePortSpeed() {
		return m_iTruePortSpeed;
	}

	/**
	 * @param port
	 * @see com.rennemex.qms.bridge.BridgePort#setTruePortSpeed(int)
	 */
	public void setTruePortSpeed(int port) {
		m_iTruePortSpeed = port;
	}

	/**
	 * @return
	 * @see com.rennemex.qms.bridge.BridgePort#getFrameSize()
	 */
	public int getFrameSize() {
		return m_iFrameSize;
	}

	/**
	 * @param port
	 * @see com.rennemex.qms.bridge.BridgePort#setFrameSize(int)
	 */
	public void setFrameSize(int port) {
		m_iFrameSize = port;
	}

	/**
	 * @return
	 * @see com.rennemex.qms.bridge.BridgePort#getExecutionThrottle()
	 */
	public int getExecutionThrottle() {
		return m_iExecutionThrottle;
	}

	/**
	 * @param port
	 * @see com.rennemex.qms.bridge.BridgePort#setExecutionThrottle(int)
	 */
	public void setExecutionThrottle(int port) {
		m_iExecutionThrottle = port;
	}

	/**
	 * @return
	 * @see com.rennemex.qms.bridge.BridgePort#getConnectionMode()
	 */
	public int getConnectionMode() {
		return m_iConnectionMode;
	}

	/**
	 * @param port
	 * @see com.rennemex.qms.bridge.BridgePort#setConnectionMode(int)
	 */
	public void setConnectionMode(int port) {
		m_iConnectionMode = port;
	}

	/**
	 * @return
	 * @see com.rennemex.qms.bridge.BridgePort#getPortSpeed()
	 */
	public int getPortSpeed() {
		return m_iPortSpeed;
	}

	/**
	 * @param port
	 * @see com.rennemex.qms.bridge.BridgePort#setPortSpeed(int)
	 */
	public void setPortSpeed(int port) {
		m_iPortSpeed = port;
	}

	/* (non-Javadoc)
	 * @see com.rennemex.qms.bridge.BridgePort#basicEquals(com.rennemex.qms.bridge.BridgePort)
	 */
	public boolean basicEquals(BridgePort port) {
		return false;
	}



	/* (non-Javadoc)
	 * @see com.rennemex.qms.bridge.BridgePort#translateStatus(int)
	 */
	public int translateStatus(int iStatus) {
		return 0;
	}


	/* (non-Javadoc)
	 * @see com.rennemex.qms.bridge.BridgePort#isFibreAdapter()
	 */
	public boolean isFibreAdapter() {
		return true;
	}

	/* (non-Javadoc)
	 * @see com.rennemex.qms.bridge.BridgePort#isISCSIAdapter()
	 */
	public boolean isISCSIAdapter() {
		return false;
	}

	/* (non-Javadoc)
	 * @see com.rennemex.qms.bridge.BridgePort#translateStatusString(int)
	 */
	public String translateStatusString(int iStatus) {
		return null;
	}

	/* (non-Javadoc)
	 * @see com.rennemex.qms.bridge.BridgePort#equals(java.lang.Object)
	 */
	public boolean equals(Object obj) {
		return this == obj;
	}

	/**
	 * Copies only the FC-specific fields; nothing from BridgePort is copied. This port's arrays
	 * must be non-null, and each of the other port's arrays must be at least as long as this
	 * port's, since the copy length comes from this side.
	 */
	public void copy(FCBridgePort other){
		m_iTrueConnectionMode = other.getTrueConnectionMode();
		m_iTruePortSpeed = other.getTruePortSpeed();
		m_iFrameSize = other.getFrameSize();
		m_iExecutionThrottle = other.getExecutionThrottle();
		m_iConnectionMode = other.getConnectionMode();
		m_iPortSpeed = other.getPortSpeed();
		// Writes into the existing arrays instead of replacing them, so callers already holding
		// them from getRaw* methods see the new values.
		System.arraycopy(other.getRawNodeName(), 0, m_NodeName, 0, m_NodeName.length);
		System.arraycopy(other.getRawPortName(), 0, m_PortName, 0, m_PortName.length);
		System.arraycopy(other.getRawPortID(), 0, m_PortID, 0, m_PortID.length);

	}
}
