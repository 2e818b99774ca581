package com.rennemex.device.fcfabric.util;

import com.rennemex.device.fcfabric.FCPort;
import com.rennemex.device.fcfabric.FCStatistics;
import com.rennemex.device.fcfabric.SwitchBladePort;
import com.rennemex.device.fcfabric.WorldWideName;
import com.rennemex.device.fcfabric.util.messages.UtilAgent;
import com.rennemex.device.fcfabric.util.messages.UtilMsgVersionReq;

/**
 * Switch blade with regular ports and one extra port,
 * whose port number is 6 more than its list index;
 * port numbers 9-14 have no port.
 */


public class SwitchBladeTSml extends SwitchBladeSml {

	public SwitchBladeTSml(UtilMsgVersionReq versionMsg, UtilAgent utilAgent, String version){
        super(versionMsg, utilAgent,version);
	}

    public SwitchBladeTSml(String address, WorldWideName ww, int port, UtilAgent utilAgent, String version){
        super(address, ww,port, utilAgent, version);
	}

    /**
     * The last entry is the extra port. getPort and getPortIndex expect it at index 9 with number
     * 15, which holds when numPorts is 10. numPorts of 0 throws.
     */
    protected void createS16Ports(int numPorts) {
        SwitchBladePort[] portList = new SwitchBladePort[numPorts];

        int j; // regular ports
        for (j = 0; j < portList.length - 1; j++) {
            portList[j] = createSwitchBladePort(j, this, new FCStatistics());            
        }

        // last one will be extra port
        portList[j] = createSwitchBladePort(j + 6, this, new FCStatistics());
        
        // Remember the port list
        s16PortList = portList;
    }
    
    public FCPort getPort(int num){
        if ( num == 15) // extra port is stored at index 9
           return s16PortList[9];
        else if((9 <= num) && (num <= 14)) //no port at that number
            return null;
        else
           return s16PortList[num];       
    }
    
    public int getPortIndex(FCPort port){
        //ports 0-8 map to indices 0-8, port 15 maps to index 9
        if(port.getPortNumber() < 9)
            return port.getPortNumber();
        else if(port.getPortNumber() == 15)
            return 9;
        else
            throw new java.lang.IllegalArgumentException("Asking for non-exsiting port=" + port.getPortNumber());
    }
    
    /**
     * Walk order is 0-8, then 15, and then null. Ports 9-14 and 15 itself give null.
     */
    public FCPort getNextPort(FCPort port){
        if(port == null)
            return null;
        int portNum = port.getPortNumber();
        if(portNum < 8)
            return getPort(portNum+1);
        if(portNum == 8)
            return getPort(15);
        return null;
    }
}
