/*
 * Models a SwitchBlade on top of Sanbox2Sml. Its constructors only pass their arguments up, its
 * port list is built from SwitchBladePort objects through an overridable factory, and it flags any
 * nonzero firmware version below the minimum of 6.
 */
package com.rennemex.device.fcfabric.util;

import com.rennemex.device.fcfabric.FCStatistics;
import com.rennemex.device.fcfabric.SanboxChassis;
import com.rennemex.device.fcfabric.SwitchBlade;
import com.rennemex.device.fcfabric.SwitchBladePort;
import com.rennemex.device.fcfabric.WorldWideName;
import com.rennemex.device.fcfabric.util.messages.UtilAgent;
import com.rennemex.device.fcfabric.util.messages.UtilMsgVersionReq;

public class SwitchBladeSml extends Sanbox2Sml implements SwitchBlade {
    public static final int MIN_SWITCHBLADE_FW_VER_SUPPORTED = 6;

    public SwitchBladeSml(UtilMsgVersionReq versionMsg, UtilAgent utilAgent, String version){
        super(versionMsg, utilAgent,version);
	}

    public SwitchBladeSml(String address, WorldWideName ww, int port, UtilAgent utilAgent, String version){
        super(address, ww,port, utilAgent, version);
	}

    /**
     * Builds ports 0 to numPorts-1, each with a fresh FCStatistics, and assigns the inherited
     * s16PortList only after the array is full.
     */
    protected void createS16Ports(int numPorts) {
        SwitchBladePort[] portList = new SwitchBladePort[numPorts];

        for (int i = 0; i < numPorts; i++)
        portList[i] = createSwitchBladePort(i, this, new FCStatistics());

        // Remember the port list
        s16PortList = portList;
    }

    protected SwitchBladePort createSwitchBladePort(int portNum, SanboxChassis chassis, FCStatistics stat) {
        return new SwitchBladePort(portNum, chassis, stat,false);
    }

    /**
     * Versions at or above the minimum supported version pass. Version 0 is never flagged, and any lower version is.
     */
    public boolean hasUnsupportedFw(){
        int fwVersion = getFirmwareVersion();
        // For example, 5 gives true, while 6 and 0 both give false.
        if(fwVersion !=0 && fwVersion < MIN_SWITCHBLADE_FW_VER_SUPPORTED){
            return true;
        }
        return false;
    }
}
