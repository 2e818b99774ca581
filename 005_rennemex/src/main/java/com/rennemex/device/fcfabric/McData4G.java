package com.rennemex.device.fcfabric;

import com.rennemex.device.fcfabric.util.UtilAgent;
import com.rennemex.device.fcfabric.util.UtilMsgVersionReq;

public class McData4G extends Amber {

	public McData4G(UtilMsgVersionReq req, UtilAgent utilAgent, int portNumberOffset) {
		super(req, utilAgent, portNumberOffset);
	}
	
	public McData4G(String ip, WorldWideName name, int zeroBasedOffset, UtilAgent agent, int timeoutMsec) {
		super(ip,name,zeroBasedOffset,agent, timeoutMsec);
	}
	
	public int getPhysicalPortCount() {
		return 20;
	}	

	/**
	 * Port 0 also takes the type-1 branch. McData4G24 overrides this method and
	 * getPhysicalPortCount, so changes here do not carry over to it.
	 */
	protected FCPort createPort(int portNum) {
		//On a McData 4G, ports 1 to 8 are created with port type 3, all others with port type 1
		if (portNum > 0 && portNum < 9) {
			return new FCPort(portNum, this, 3);
		} else {
			return new FCPort(portNum, this, 1);
		}
	}	
	
}
