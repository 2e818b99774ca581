package com.rennemex.device.fcfabric;

import com.rennemex.device.fcfabric.util.UtilAgent;
import com.rennemex.device.fcfabric.util.UtilMsgSml;
import com.rennemex.device.fcfabric.util.UtilMsgVersionReq;

/**
 * A MustangTelco variant whose ports 13 and 14 are not manageable.
 */
public class MustangHT extends MustangTelco {
	
	public MustangHT(UtilMsgVersionReq msg, UtilAgent util, int port) {
		super(msg, util, port);
	}


	public MustangHT(String host, WorldWideName wwn, int nodeId, UtilAgent util, int tcpPort) {
		super(host, wwn, nodeId, util, tcpPort);
	}
	
	protected FCPort createPort(int num) {
		FCPort port = super.createPort(num);
		// Only ports 13 and 14 are marked not manageable.
		port.setManageable(num < 13 || num > 14);
		return port;
	}
	
	public int getPortCount() {
		return getPhysicalPortCount() - 2;		
	}

	/**
	 * Extracts the values from a perf mon notification.
	 */
	public long[] extractPerfMonValues(UtilMsgSml pmNot) {
		long[] ret = new long[getPortCount()];
		
		// Port i's value is a hex string in response field i + 5. Ports 13 and 14 are skipped; a
		// parse failure leaves its slot at 0, and later ports keep their own slots.
		for(int i=0, j=0; i<20; ++i) {
			try {
				if(i < 13 || i > 14) { // Excluded ports should be ignored.
					j++;
					ret[j - 1] = Long.valueOf(pmNot.getResponse(i + 5).getResponse(), 16);
				}
			} catch(Exception e) {
				System.err.println("Exception parsing perf mon notification:" + e);
			}
		}
		return ret;
	}
}
