package com.rennemex.device.fcfabric;

import com.rennemex.device.fcfabric.util.UtilAgent;
import com.rennemex.device.fcfabric.util.UtilMsgVersionReq;

/**
 * Mystic is an Amazon derived product with a capacity of 18 ports.
 */
public class Mystic extends Amazon {

    
	public static final int MAX_TOTAL_PORTS = 18;

    /**
     * Constructs a new Mystic from a version request.
     */
    public Mystic(UtilMsgVersionReq req, UtilAgent agent, int port) {

	super(req, agent, port);

    }

    /**
     * Constructs a new Mystic from its host, world wide name and node id.
     */
    public Mystic(String host, WorldWideName wwn, int nodeId, UtilAgent a, int port) {

	super(host, wwn, nodeId, a, port);
    }

    
    // Returns the maximum amount of ports supported.
    public int getPhysicalPortCount() {
	return MAX_TOTAL_PORTS;
    }

    /**
     * Returns the number of installed ports.
     */
    public int getPortCount() {
	return getOperMaxPorts();		
    }
    
    /**
     * Sets the actual port count.
     */
    public void setPortCount(int count) {
	super.setPortCount(count);
	// Ports from count up to 17 become unmanageable; for example, a count of 10 disables ports 10
	// through 17.
	for(int i=count; i<MAX_TOTAL_PORTS; ++i)
	    getPort(i).setManageable(false);
    }

    /**
     * Creates a port; ports 0 through 9 get a different port type than the rest.
     */
    protected FCPort createPort(int portNumber) {
	FCPort port = null;
	
	// Ports 0 through 9 get port type 3; all higher numbers get type 1.
	if( (0 <= portNumber) && (portNumber <= 9) ) {
	    port = new MysticPort(portNumber, this, 3);
	} else {
	    port = new MysticPort(portNumber, this, 1);
	}
	return port;
    }    

    /**
     * Returns a string useful for displaying the port in the Device GUI.
     */
    public String getPortString(FCPort port) {
	// Every port made by createPort is a MysticPort, so this cast holds for them.
	MysticPort mport = (MysticPort) port;
	return mport.toString();
    }
}
