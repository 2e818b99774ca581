package com.rennemex.device.fcfabric.util;

import com.rennemex.device.fcfabric.FCPort;
import com.rennemex.device.fcfabric.FCStatistics;
import com.rennemex.device.fcfabric.SwitchBladePort;
import com.rennemex.device.fcfabric.Telco;
import com.rennemex.device.fcfabric.WorldWideName;
import com.rennemex.device.fcfabric.util.messages.UtilAgent;
import com.rennemex.device.fcfabric.util.messages.UtilMsgSml;
import com.rennemex.device.fcfabric.util.messages.UtilMsgVersionReq;

/**
 * Telco Switch Class wrapper.
 * <pre>
 *     A SwitchBlade T20 class wrapper
 *
 *     Ports 0..8 and 15..19 exist (14 ports).
 *           9..14 are non existing ports.
 *
 *     Therefore implements its own getPort()/getPortIndex(), getNextPort()
 *     and extractPerfMonValues().
 * </pre>
 */
public class SwitchBladeT20Sml extends SwitchBlade20Sml implements Telco {

	/**
	 * Constructor for instantiating from notification.
	 * @param vercmd
	 * @param agent
	 * @param portcount
	 */
	public SwitchBladeT20Sml(UtilMsgVersionReq vercmd, UtilAgent agent, int portcount) {
		super(vercmd, agent, portcount);
	}
	/** Constructor for instantiating by application.
	 * @param partNumber
	 * @param wwname
	 * @param portcount
	 * @param agent
	 * @param slotid
	 */
	public SwitchBladeT20Sml(String partNumber, WorldWideName wwname,
			int portcount, UtilAgent agent, int slotid) {
		super(partNumber, wwname, portcount, agent, slotid);
	}

	public void setPortCount(int portcount) {
		// The argument is ignored; the count is always 14, for ports 0..8 plus 15..19.
		super.setPortCount(14);
	}

	protected void createS16Ports(int portcount){
		// Slots 0..8 hold ports 0..8 and slots 9..13 hold ports 15..19, so portcount must be at
		// least 14.
		SwitchBladePort[] sbport = new SwitchBladePort[portcount];
		for (int i=0; i < 9; i++){
			sbport[i] = this.createSwitchBladePort(i, this, new FCStatistics());
		}
		for (int i=9; i < 14; i++){
			sbport[i] = this.createSwitchBladePort(i+6, this, new FCStatistics());
		}
		this.s16PortList = sbport;
	}


	/** Get port given the port number.
	 * @param portnum
	 * @return FCPort
	 */
	public FCPort getPort(int portnum){
		// Ports 15..19 live at slots 9..13, for example port 17 at slot 11; other numbers are used
		// as the slot directly.
		if (14 < portnum && portnum < 20)	return this.s16PortList[portnum-6];
		if (9 <= portnum && portnum <= 14)	return null;
		return this.s16PortList[portnum];
	}

	/** Get port index for port.
	 * @param port
	 * @return int
	 */
	public int getPortIndex(FCPort port) {
		// Inverse of getPort: port 17 gives 11, port 5 gives 5.
		if (port.getPortNumber() < 9) return port.getPortNumber();
		if (port.getPortNumber() > 14) return port.getPortNumber()-6;
		// the port is not existing.  Should not even be here.  Throw runtime exception.
		throw new IllegalArgumentException("Asking for non-exsiting port="+port.getPortNumber());
	}

	/** Get next port in the port order.
	 * @param port
	 * @return FCPort
	 */
	public FCPort getNextPort(FCPort port) {
		if (port == null) return null;
		int portnum = port.getPortNumber();
		// Order is 0..8, then 15..19, and null after port 19 or from a non-existing port.
		if (portnum >= 19) 	return null;
		if (portnum >= 8 && portnum <= 14){
			if (portnum == 8) return getPort(15);
			return null;
		}
		return getPort(portnum+1);
	}

	/** Extract perf mon statistic values.
	 * @param respmsg
	 * @return long[]
	 */
	public long[] extractPerfMonValues(UtilMsgSml respmsg) {
		long[] vals = new long[this.getPortCount()];
		int idx = 0;
		// Port i is read from response i+5 as hex, skipping ports 9..14 so values land in
		// getPortIndex order; for example port 15 comes from response 20 into vals[9].
		for (int i = 0; i < 20; i++) {
			try {
				if (i < 9 || i > 14) {
					vals[idx++] = Long.valueOf(
						respmsg.getResponse(i+5).getResponse(), 16).longValue();
				}
			} catch (Exception e) {
				// A bad entry is only logged, and the loop moves on to the next port.
				System.err.println("Exception parsing perf mon notification:" + e);
			}
		}
		return vals;
	}

}
