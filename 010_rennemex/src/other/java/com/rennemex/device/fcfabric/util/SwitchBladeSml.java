/*
 * Models a SwitchBlade chassis on top of Sanbox2Sml by replacing how the port array is built.
 * createS16Ports fills s16PortList with one SwitchBladePort per index, each with its own fresh
 * statistics. getPortString depends on that, casting any port it is given to SwitchBladePort.
 */
package com.rennemex.device.fcfabric.util;

import com.rennemex.device.fcfabric.FCPort;
import com.rennemex.device.fcfabric.FCStatistics;
import com.rennemex.device.fcfabric.SanboxChassis;
import com.rennemex.device.fcfabric.SwitchBlade;
import com.rennemex.device.fcfabric.SwitchBladePort;
import com.rennemex.device.fcfabric.WorldWideName;
import com.rennemex.device.fcfabric.util.messages.UtilAgent;
import com.rennemex.device.fcfabric.util.messages.UtilMsgVersionReq;

/**
 * SwitchBlade class wrapper.
 */
public class SwitchBladeSml extends Sanbox2Sml implements SwitchBlade {
	/* Constructor for instantiating from notification.
	 */
	public SwitchBladeSml(UtilMsgVersionReq vercmd, UtilAgent agent, int id) {
		super(vercmd, agent, id);
	}

	/* Constructor for instantiating by application.
	 */
	public SwitchBladeSml(
			String partNumber,
			WorldWideName wwname,
			int portcount,
			UtilAgent agent,
			int id) {
		super(partNumber, wwname, portcount, agent, id);
	}

	/*
	@see com.rennemex.device.fcfabric.util.Sanbox2Sml#createS16Ports(int)
	 */
	protected void createS16Ports(int portcount) {
		SwitchBladePort[] sbport = new SwitchBladePort[portcount];
		for (int i = 0; i < portcount; i++) {
			sbport[i] = createSwitchBladePort(i, this, new FCStatistics());
		}
		s16PortList = sbport;
	}
	protected SwitchBladePort createSwitchBladePort(
			int portid,
			SanboxChassis owner,
			FCStatistics statistics) {
		// Ports 1 through 14 get a last argument of 3, and every other index, including 0 and
		// anything from 15 up, gets 1; a 16-port array thus uses 3 for indices 1..14 and 1 for 0
		// and 15.
		if (portid > 0 && portid < 15) {
			return new SwitchBladePort(
					portid,
					owner,
					statistics,
					false,
					3);
		}
		return new SwitchBladePort(
				portid,
				owner,
				statistics,
				false,
				1);
	}

	/*
	@see com.rennemex.device.fcfabric.util.Sanbox2Sml#getPortString(com.rennemex.device.fcfabric.FCPort)
	 */
	public String getPortString(FCPort port) {
		// A port that is not a SwitchBladePort makes this cast throw ClassCastException.
		return ((SwitchBladePort) port).toString();
	}
}
