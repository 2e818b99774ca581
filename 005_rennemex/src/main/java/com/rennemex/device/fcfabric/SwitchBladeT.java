package com.rennemex.device.fcfabric;

import com.rennemex.device.fcfabric.util.UtilAgent;
import com.rennemex.device.fcfabric.util.UtilMsgSml;
import com.rennemex.device.fcfabric.util.UtilMsgVersionReq;

/**
 * Represents a 16-port telco switch blade.
 */
public class SwitchBladeT extends SwitchBlade 
implements Telco
{
    public SwitchBladeT(UtilMsgVersionReq vResp, UtilAgent agent, int numAppPorts) {
        super(vResp, agent, numAppPorts);
    }
    public SwitchBladeT(String name, WorldWideName wwn, int nPorts, UtilAgent a, int model) {
        super(name, wwn, nPorts, a, model);
    }

    protected FCPort createPort(int portNumber) {
        // The base sets the port state (3 for ports 1 to 14). This override only adds the
        // manageable flag.
        FCPort port = super.createPort(portNumber);
        
        // Ports 9-14 are not manageable.
        port.setManageable(portNumber <= 8 || portNumber >= 15);
        
        return port;
    }

    /** 
     * The number of manageable ports for this switch based
     * off of the physical number.
     */
    public int getPortCount() {
    	// 16 - 6 = 10, which is ports 0 to 8 plus port 15: every port outside 9 to 14.
    	return getPhysicalPortCount() - 6;
    }

    public long[] extractPerfMonValues(UtilMsgSml response) {
        long perfData[] = new long[getPortCount()];
        int index = 0;

        // Port i is read from response field i + 5. The ten kept values are packed in port order,
        // matching getPortCount.
        for (int i = 0; i < 16; i++) {
            try {
            	// Exclude ports 9-14
            	if (i < 9 || i > 14) {
            		perfData[index] = Long.valueOf(response.getResponse(i+5).getResponse(), 16).longValue();
            		index++;
            	} 
            }
            catch(Exception e) {
                // A parse failure leaves its slot at 0 and still advances index, so later values
                // stay in their own slots.
                System.err.println("Exception parsing perf mon notification:" + e);
                if (i < 9 || i > 14) {
                    index++;
                }
            }            
        } 

        return perfData;
    }
}
