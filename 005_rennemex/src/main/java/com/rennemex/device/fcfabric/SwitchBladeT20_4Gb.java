/*
 * Adds only constructors that pass through to SwitchBladeT20, so its 14 counted ports,
 * unmanageable ports 9-14 and performance parsing carry over unchanged.
 */
package com.rennemex.device.fcfabric;

import com.rennemex.device.fcfabric.util.UtilAgent;
import com.rennemex.device.fcfabric.util.UtilMsgVersionReq;

/**
 * Represents a SwitchBladeT20 with 4Gb/s bandwidth.
 */
public class SwitchBladeT20_4Gb extends SwitchBladeT20 {
    public SwitchBladeT20_4Gb(UtilMsgVersionReq vResp, UtilAgent agent, int numAppPorts) {
        super(vResp, agent, numAppPorts);
    }

    public SwitchBladeT20_4Gb(String name, WorldWideName wwn, int nPorts, UtilAgent a, int model) {
        super(name, wwn, nPorts, a, model);
    }
}
