/*
 * Switch model that keeps all of Amber's behaviour except the physical port count and the port
 * type given to each created port, and it always builds CubePort objects.
 */
package com.rennemex.device.fcfabric;

import com.rennemex.device.fcfabric.util.UtilAgent;
import com.rennemex.device.fcfabric.util.UtilMsgVersionReq;

/**
 * Cube switch model.
 *
 */
public class Cube extends Amber {
	
	public Cube(UtilMsgVersionReq msgVersionReq, UtilAgent utilAgent,
		int addr) {
		super(msgVersionReq, utilAgent, addr);
	}
	
	
	public Cube(String ipAddress, WorldWideName wwName, int seqNum,
		UtilAgent agentVersion, int loginLevel) {
		super(ipAddress, wwName, seqNum, agentVersion, loginLevel);
	}
	
	public int getPhysicalPortCount() {
		return (10);
	}

	/**
	 * Port 0, any number above 8 and any negative number fall to type 1; for example, port 9 gives
	 * a type 1 CubePort.
	 */
	protected FCPort createPort(int portNumber) {
		// ports 1 through 8 get port type 3, all others port type 1
		if ((portNumber > 0) && (portNumber < 9))
			return (new CubePort(portNumber, this, 3));
		else 
			return (new CubePort(portNumber, this, 1));
	}
	
}
