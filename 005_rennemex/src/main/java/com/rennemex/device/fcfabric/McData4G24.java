package com.rennemex.device.fcfabric;

import com.rennemex.device.fcfabric.util.UtilAgent;
import com.rennemex.device.fcfabric.util.UtilMsgVersionReq;

/**
 * Only the port count and the port-type split differ from McData4G. Both constructors pass
 * straight through to the parent.
 */
public class McData4G24 extends McData4G {

	public McData4G24(UtilMsgVersionReq req, UtilAgent utilAgent, int portNumberOffset) {
		super(req, utilAgent, portNumberOffset);
	}
	
	public McData4G24(String ip, WorldWideName name, int zeroBasedOffset, UtilAgent agent, int timeoutMsec) {
		super(ip,name,zeroBasedOffset,agent, timeoutMsec);
	}
	
	public int getPhysicalPortCount() {
		return 24;
	}	

	/**
	 * The bound 17 is independent of the parent's bound 9, so each class must be edited on its
	 * own. Port 0 gets type 1 here as well.
	 */
	protected FCPort createPort(int portNum) {
		//On a 24-port McData 4G, ports 1 to 16 are created with port type 3, all others with port type 1
		if (portNum > 0 && portNum < 17) {
			return new FCPort(portNum, this, 3);
		} else {
			return new FCPort(portNum, this, 1);
		}
	}	
	
}
