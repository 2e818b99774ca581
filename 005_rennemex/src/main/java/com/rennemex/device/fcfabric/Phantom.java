package com.rennemex.device.fcfabric;

import com.rennemex.device.fcfabric.util.UtilAgent;
import com.rennemex.device.fcfabric.util.UtilMsgVersionReq;

/**
 * Phantom blade switch model (chassis type 66), with internal ports like the Cube.
 */
public class Phantom extends Amber {

	public Phantom(UtilMsgVersionReq msgVersionReq, UtilAgent utilAgent, int addr) {
		super(msgVersionReq, utilAgent, addr);
	}

	public Phantom(String ipAddress, WorldWideName wwName, int seqNum, UtilAgent agentVersion,
			int loginLevel) {
		super(ipAddress, wwName, seqNum, agentVersion, loginLevel);
	}
}
