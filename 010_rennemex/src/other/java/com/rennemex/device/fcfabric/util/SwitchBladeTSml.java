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
 *     A SwitchBlade T class wrapper
 *
 *     Ports 0..8 and 15 exist.
 *           9..14 are non existing ports.
 *
 *     Therefore implements its own getPort()/getPortIndex(), getNextPort()
 *     and extractPerfMonValues().
 * </pre>
 */
public class SwitchBladeTSml extends SwitchBladeSml implements Telco {

	/**
	 * Constructor for instantiating from notification.
	 * @param vercmd
	 * @param agent
	 * @param portcount
	 */
	public SwitchBladeTSml(UtilMsgVersionReq vercmd, UtilAgent agent, int portcount) {
		super(vercmd, agent, portcount);
	}
	/** Constructor for instantiating by application.
	 * @param partNumber
	 * @param wwname
	 * @param portcount
	 * @param agent
	 * @param slotid
	 */
	public SwitchBladeTSml(String partNumber, WorldWideName wwname,
			int portcount, UtilAgent agent, int slotid) {
		super(partNumber, wwname, portcount, agent, slotid);
	}

	public void setPortCount(int portcount) {
		// Drops the six missing ports 9..14, so 16 becomes 10; counts below 6 become 0 rather than
		// negative.
		if (portcount < 6)   super.setPortCount(0);
		else 				 super.setPortCount(portcount-6);
	}

	protected void createS16Ports(int portcount){
		SwitchBladePort[] sbport = new SwitchBladePort[portcount];
		int i;
		// Entries before the last take their index as port number; the last gets portcount+5,
		// which is 15 only when portcount is 10. A portcount of 0 fails on the last entry.
		for (i=0; i < portcount-1; i++){
			sbport[i] = this.createSwitchBladePort(i, this, new FCStatistics());
		}
		// the last entry is port 15
		sbport[i] = this.createSwitchBladePort(i+6, this, new FCStatistics());
		this.s16PortList = sbport;
	}


	/** Get port given the port number.
	 * @param portnum
	 * @return FCPort
	 */
	public FCPort getPort(int portnum){
		// Port 15 is always read from slot 9, so the array needs at least ten entries.
		if (portnum == 15)					return this.s16PortList[9];
		if (9 <= portnum && portnum <= 14)	return null;
		return this.s16PortList[portnum];
	}

	/** Get port index for port.
	 * @param port
	 * @return int
	 */
	public int getPortIndex(FCPort port) {
		if (port.getPortNumber() < 9) return port.getPortNumber();
		// Inverse of getPort: port 15 maps to slot 9.
		if (port.getPortNumber() == 15) return 9;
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
		// Order is 0..8 then 15; port 15 and the missing ports 9..14 have no next port.
		if (portnum < 8)	return getPort(portnum+1);
		if (portnum == 8)	return getPort(15);
		return null;
	}

	/** Extract perf mon statistic values.
	 * @param respmsg
	 * @return long[]
	 */
	public long[] extractPerfMonValues(UtilMsgSml respmsg) {
		long[] vals = new long[this.getPortCount()];
		int idx = 0;
		// Ports 0..8 and 15 come from responses 5..13 and 20, giving ten values in getPortIndex
		// order.
		for (int i = 0; i < 16; i++) {
			try {
				if (i < 9 || i > 14) {
					vals[idx++] = Long.valueOf(
							respmsg.getResponse(i+5).getResponse(), 16).longValue();
				}
			} catch (Exception e) {
				System.err.println("Exception parsing perf mon notification:" + e);
			}
		}
		return vals;
	}

}
