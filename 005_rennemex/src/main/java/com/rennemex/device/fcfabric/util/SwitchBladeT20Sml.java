package com.rennemex.device.fcfabric.util;

import com.rennemex.device.fcfabric.FCPort;
import com.rennemex.device.fcfabric.FCStatistics;
import com.rennemex.device.fcfabric.SwitchBladePort;
import com.rennemex.device.fcfabric.WorldWideName;
import com.rennemex.device.fcfabric.util.messages.UtilAgent;
import com.rennemex.device.fcfabric.util.messages.UtilMsgVersionReq;

/**
 * Switch blade with ports 0-8 and 15-19;
 * port numbers 9-14 have no port.
 * Ports 15-19 are stored at list indices 9-13.
 */


public class SwitchBladeT20Sml extends SwitchBlade20Sml {

	public SwitchBladeT20Sml(UtilMsgVersionReq versionMsg, UtilAgent utilAgent, String version){
        super(versionMsg, utilAgent,version);
	}

    public SwitchBladeT20Sml(String address, WorldWideName ww, int port, UtilAgent utilAgent, String version){
        super(address, ww,port, utilAgent, version);
	}

    /**
     * The layout is fixed at 14 entries whatever numPorts says. numPorts below 14 throws, and any
     * entries beyond 13 stay null.
     */
    protected void createS16Ports(int numPorts) {
        SwitchBladePort[] portList = new SwitchBladePort[numPorts];

        int j;
        for (j = 0; j < 9; j++) // the regular 9 data ports
            portList[j] = createSwitchBladePort(j, this, new FCStatistics());

        for ( ; j < 14; j++) // indices 9-13 hold ports 15-19
            portList[j] = createSwitchBladePort(j + 6, this, new FCStatistics());

        // Remember the port list
        s16PortList = portList;
    }
    
    public FCPort getPort(int num){
        // For example, port 17 is stored at index 11.
        if ( (14 < num) && (num < 20)) // ports 15-19 are stored at indices 9-13
           return s16PortList[num - 6];
        else if((9 <= num) && (num <= 14)) //no port at that number
            return null;
        else
           return s16PortList[num];       
    }
    
    public int getPortIndex(FCPort port){
        //ports 0-8 map to indices 0-8, ports 15-19 map to indices 9-13
        if(port.getPortNumber() < 9)
            return port.getPortNumber();
        else if(port.getPortNumber() > 14)
            return (port.getPortNumber() -6);
        else
            throw new java.lang.IllegalArgumentException("Asking for non-exsiting port=" + port.getPortNumber());
    }
    
    /**
     * Walk order is 0-8, then 15-19. Ports 9-14, and anything from 19 on, give null.
     */
    public FCPort getNextPort(FCPort port){
        if(port == null)
            return null;
        int portNum = port.getPortNumber();
        if(portNum >= 19) // last port, no next one
            return null;
        else if(portNum < 8 || portNum > 14) // regular slots
            return getPort(portNum+1);
        else { // slots 8-14
            if(portNum == 8)
                return getPort(15);
            return null;
        }
    }
}
