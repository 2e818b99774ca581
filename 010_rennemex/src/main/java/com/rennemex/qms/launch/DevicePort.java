package com.rennemex.qms.launch;

/**
 * Class DevicePort used to create a port object, which holds the appropriate
 * attributes/methods to generate a port type object.
 */
public class DevicePort extends Port {

    /**
     * WorldWide port name of this port.
     */
    String WWPortName;
    
    /**
     * WorldWide node name of this port.
     */
    String WWNodeName;

    /**
     * The port type of this port.
     */
    int portType;

    /**
     * The attached port index of this port.
     */
    int portIndex;

    /**
     * The beacon status flag of the port.
     */
    int beaconStatusFlag;

    /**
     * DevicePort class constructor. Creates a Port instance.
     * @param portName
     *            Name string of this port.
     * @param nodeName
     *            Node name string of this port.
     * @param index
     *            Atached port index of this port.
     */
    public DevicePort(String portName, String nodeName, int index) {
        // The constructor sets only names and index; portType and beaconStatusFlag stay zero until
        // assigned.
        WWPortName = portName;
        WWNodeName = nodeName;
        portIndex = index;
    }

    /**
     * Gets the port name of this port object.
     * @return a String representing the port name of this port.
     */
    String getWWPortName() {
        return WWPortName;
    }

    /**
     * Sets the port name of this port object.
     * @param portName
     *            New String representing the port name of this port.
     */
    void setWWPortName(String portName) {
        WWPortName = portName;
    }

    /**
     * Gets the node name of this port object.
     * @return a String representing the node name of this port.
     */
    String getWWNodeName() {
        return WWNodeName;
    }

	/**
	 * Sets the node name of this port object.
	 * @param WWNName
	 *            New String representing the node name of this port.
	 */
	void setWWNodeName(String WWNName) {
		WWNodeName = WWNName;
	}

	/**
     * Gets the attached index of this port object.
     * @return an int representing the attached index of this port.
     */
    int getPortIndex() {
        // The index is fixed at construction; this class gives it no setter.
        return portIndex;
    }
    
    /**
     * Returns the last flag stored, or zero if none was ever set.
     */
    int getPortBeaconStatusFlag() {
    	return beaconStatusFlag;
    }
    
    /**
     * Stores the value as given, with no range check.
     */
    void setPortBeaconStatusFlag(int portBeaconStatus) {
    	beaconStatusFlag = portBeaconStatus;
    }
    
}
