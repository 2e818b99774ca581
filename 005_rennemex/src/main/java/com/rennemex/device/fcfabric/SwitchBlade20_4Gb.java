/*
 * Adds only constructors that pass through to SwitchBlade20, so its 20-port count, firmware
 * checksum check, image filter and file type carry over unchanged.
 */
package com.rennemex.device.fcfabric;

import com.rennemex.device.fcfabric.util.UtilAgent;
import com.rennemex.device.fcfabric.util.UtilMsgVersionReq;

/**
 * Represents a SwitchBlade20 with 4Gb/s bandwidth.
 */
public class SwitchBlade20_4Gb extends SwitchBlade20 {
    public SwitchBlade20_4Gb(UtilMsgVersionReq vResp, UtilAgent agent, int numAppPorts) {
        super(vResp, agent, numAppPorts);
    }

    public SwitchBlade20_4Gb(String name, WorldWideName wwn, int nPorts, UtilAgent a, int model) {
        super(name, wwn, nPorts, a, model);
    }
}
