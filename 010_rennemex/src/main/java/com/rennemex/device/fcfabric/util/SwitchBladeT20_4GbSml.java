/*
 * Adds no behavior of its own: both constructors pass their arguments unchanged to
 * SwitchBladeT20Sml, which fixes the port count at 14 and maps port numbers 0..8 and 15..19.
 */
package com.rennemex.device.fcfabric.util;

import com.rennemex.device.fcfabric.WorldWideName;
import com.rennemex.device.fcfabric.util.messages.UtilAgent;
import com.rennemex.device.fcfabric.util.messages.UtilMsgVersionReq;

/**
 * 4 Gb SwitchBlade T20 Class wrapper.
 */
public class SwitchBladeT20_4GbSml extends SwitchBladeT20Sml {

	public SwitchBladeT20_4GbSml(UtilMsgVersionReq vercmd, UtilAgent agent, int portcount) {
		super(vercmd, agent, portcount);
	}

	public SwitchBladeT20_4GbSml(String partNumber, WorldWideName wwname,
			int portcount, UtilAgent agent, int slotid) {
		super(partNumber, wwname, portcount, agent, slotid);
	}


}
