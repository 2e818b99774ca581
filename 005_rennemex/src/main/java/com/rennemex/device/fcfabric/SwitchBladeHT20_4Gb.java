package com.rennemex.device.fcfabric;

import com.rennemex.device.fcfabric.util.UtilAgent;
import com.rennemex.device.fcfabric.util.UtilMsgSml;
import com.rennemex.device.fcfabric.util.UtilMsgVersionReq;

/**
 * Represents a 20-port telco switch blade with 4Gb/s bandwidth.
 */
public class SwitchBladeHT20_4Gb extends SwitchBlade20
    implements Telco {
    public SwitchBladeHT20_4Gb(UtilMsgVersionReq vResp, UtilAgent agent, int numAppPorts) {
        super(vResp, agent, numAppPorts);
    }
    public SwitchBladeHT20_4Gb(String name, WorldWideName wwn, int nPorts, UtilAgent a, int model) {
        super(name, wwn, nPorts, a, model);
    }

    protected FCPort createPort(int portNumber) {
        // The base sets the port state (3 for ports 1 to 14). This override only adds the
        // manageable flag.
        FCPort port = super.createPort(portNumber);
        
        // Ports 13 and 14 are not manageable.
        port.setManageable(! (portNumber >= 13 && portNumber <= 14));
        
        return port;
    }

    /**
     * Return number of manageable ports for this switch based
     * off of the physical number.
     */
    public int getPortCount() {
        // 20 - 2 = 18, which is every physical port except 13 and 14.
        return getPhysicalPortCount() - 2;
    }

    public long[] extractPerfMonValues(UtilMsgSml response) {
        long perfData[] = new long[getPortCount()];
        int index = 0;

        // Port i is read from response field i + 5. Skipping 13 and 14 packs 18 values into
        // perfData in port order.
        for (int i = 0; i < 20; i++) {
            try {
                if (! (i >= 13 && i <= 14)) {
                    index++;
                    perfData[index - 1] = Long.valueOf(response.getResponse(i+5).getResponse(), 16).longValue();
                }
            } 
            catch(Exception e) {
                // A field that fails to parse leaves its slot at 0. Index has already advanced,
                // so later ports keep their own slots.
                System.err.println("Exception parsing perf mon notification:" + e);
            }    
        } 

        return perfData;
    }
}
