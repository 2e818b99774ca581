/*
 * Models a switch blade with 16 physical ports on top of Sanbox2, choosing each port's initial
 * state by its number and naming ports through SwitchBladePort.
 */
package com.rennemex.device.fcfabric;

import com.rennemex.device.fcfabric.util.UtilAgent;
import com.rennemex.device.fcfabric.util.UtilMsgVersionReq;

public class SwitchBlade extends Sanbox2 {
    public SwitchBlade(UtilMsgVersionReq vResp, UtilAgent agent, int numAppPorts) {
        super(vResp, agent, numAppPorts);
    }

    public SwitchBlade(String name, WorldWideName wwn, int nPorts, UtilAgent a, int model) {
        super(name, wwn, nPorts, a, model);
    }

    protected FCPort createPort(int portNumber) {
        // Ports 1 through 14 are created with a different port state
        if (portNumber > 0 && portNumber < 15) {
            return new SwitchBladePort(portNumber, this, 3);
        }
        // Port 0 and ports 15 and up get state 1.
        return new SwitchBladePort(portNumber, this, 1);
    }

    public int getPhysicalPortCount() {
        return 16;
    }
    
    public String getPortString(FCPort port) {
        // The port must be a SwitchBladePort, which createPort always builds; any other FCPort
        // fails the cast.
        return ((SwitchBladePort)port).toString();
    }
}
