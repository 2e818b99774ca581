package com.rennemex.device.fcfabric;

import com.rennemex.device.fcfabric.util.UtilAgent;
import com.rennemex.device.fcfabric.util.UtilMsgSml;
import com.rennemex.device.fcfabric.util.UtilMsgVersionReq;

/**
 * Represents a 20-port telco switch blade.
 */
public class SwitchBladeT20 extends SwitchBlade20
    implements Telco {
    public SwitchBladeT20(UtilMsgVersionReq vResp, UtilAgent agent, int numAppPorts) {
        super(vResp, agent, numAppPorts);
    }

    public SwitchBladeT20(String name, WorldWideName wwn, int nPorts, UtilAgent a, int model) {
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
     * Return number of manageable ports for this switch based
     * off of the physical number.
     */
    public int getPortCount() {
        // 20 - 6 = 14, which is ports 0 to 8 plus 15 to 19: every port outside 9 to 14.
        return getPhysicalPortCount() - 6;
    }

    public long[] extractPerfMonValues(UtilMsgSml response) {
        long perfData[] = new long[getPortCount()];
        int index = 0;

        // Port i is read from response field i + 5. The fourteen kept values are packed in port
        // order, matching getPortCount.
        for (int i = 0; i < 20; i++) {
            try {
                // Exclude ports 9 thru 14
                if (i < 9 || i > 14) {
                    perfData[index] = Long.valueOf(response.getResponse(i+5).getResponse(), 16).longValue();
                    index++;
                }
            }
            catch(Exception e) {
                // A parse failure leaves its slot at 0 and still advances index, so later values
                // keep their port slots.
                System.err.println("Exception parsing perf mon notification:" + e);
                index++;
            }
        }

        return perfData;
    }
}
