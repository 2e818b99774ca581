package com.rennemex.qms.hba.rpc;

import JRPC.JRPCServer;
import JRPC.RPCError;
import JRPC.XDRStream;

/**
 * Any failure to decode the request, run the handler or encode the reply makes the call return
 * false. A request that fails to decode never reaches alarmNotify.
 */
public abstract class qlalarmServer extends JRPCServer {

	/**
	 * qlalarmServer Constructor. Used to create a default qlalarm Server.
	 * The server registers itself with the portmapper service on a
	 * random UDP port and a random TCP port.
	 */
	public qlalarmServer() throws RPCError {
		super(qlalarm.QLALARM, qlalarm.QLALARMVERS, true);
		int port;

		// Any earlier mapping for this program and version is dropped first, so the ports started
		// below can be registered in its place.
		UnregisterServer();
		// Port 0 lets the system choose a free port, and the port actually bound is the one
		// registered.
		port = StartUDP(0);
		// 17 and 6 are the IP protocol numbers for UDP and TCP. A failed registration only clears
		// m_bRegistered; the constructor neither throws nor stops the listener.
		if (RegisterServer(port, 17) == false) // UDP
			m_bRegistered = false;
		port = StartTCP(0);
		if (RegisterServer(port, 6) == false) // TCP
			m_bRegistered = false;
	}

	/**
	 * qlalarmServer Constructor. Used to create a qlalarm Server.
	 * The server registers itself with the portmapper service on the
	 * given port for both UDP and TCP.
	 */
	public qlalarmServer(int port) throws RPCError {
		super(qlalarm.QLALARM, qlalarm.QLALARMVERS, true);
		UnregisterServer();
		// Both transports get the same port number, since UDP and TCP ports are separate spaces.
		if (RegisterServer(StartUDP(port), 17) == false) // UDP
			m_bRegistered = false;
		if (RegisterServer(StartTCP(port), 6) == false) // TCP
			m_bRegistered = false;
	}

	/* true only if both UDP and TCP were registered */
	public boolean isRegistered() {
		return m_bRegistered;
	}

	/* Implemented by subclasses - called for each alarmNotify request */
	public abstract int alarmNotify(ALARM arg_ref);

	/* process DoCall - returns false for an unknown call (proc) or on failure */
	public synchronized boolean DoCall(int proc, XDRStream XDRin, XDRStream XDRout) {
		// DoCall is synchronized, so requests from the UDP and TCP listeners run one at a time on
		// this instance. An alarmNotify implementation is never entered twice at once through this
		// path.
		try {
			switch (proc) {
			case qlalarm.alarmNotify: {
				ALARM arg_0 = new ALARM();
				arg_0.xdr_decode(XDRin);
				int returnValue = alarmNotify(arg_0);
				XDRout.xdr_encode_int(returnValue);
				break;
			}
			// Procedure 0 is the ONC RPC null procedure. It takes no arguments, writes no result
			// and succeeds, so clients can use it to probe the server.
			case 0: {
				break;
			}
			default: {
				return false;
			}
			}
		} catch (Exception e) {
			return false;
		}
		return true;
	}

	/**
	 * The flag starts true, and the constructors only ever clear it.
	 */
	boolean m_bRegistered = true;

	public static final int ALARM_TYPE_ADAPTER_STATUS = (0x00000000);
	public static final int ALARM_TYPE_ADAPTER_CONFIGURATION_CHANGE = (0x00000001);
	public static final int ALARM_TYPE_ADAPTER_NVRAM_CHANGE = (0x00000002);
	public static final int ALARM_TYPE_ADAPTER_FLASH_CHANGE = (0x00000003);
	public static final int ALARM_TYPE_HOST_SHUTDOWN = (0x00000004);
	public static final int ALARM_TYPE_CURRENT_PATH_CHANGE = (0x00000005);
	public static final int ALARM_TYPE_DIAGNOSTICS_MODE = (0x00000006);
	public static final int ALARM_TYPE_ADAPTER_BEACON_CHANGE = (0x00000007);
	public static final int ALARM_TYPE_HOST_VI_REGISTRY_CHANGE = (0x00000008);
	public static final int ALARM_TYPE_ADAPTER_VI_REGISTRY_CHANGE = (0x00000009);
	public static final int ALARM_TYPE_VI_TEST_UPDATE = (0x0000000A);
	public static final int ALARM_TYPE_ADAPTER_FEATURE_CHANGE = (0x0000000B);
	public static final int ALARM_TYPE_ADAPTER_ALIAS_CHANGE = (0x0000000D);
	public static final int ALARM_TYPE_PORT_ALIAS_CHANGE = (0x0000000E);
	public static final int ALARM_TYPE_IIDMA_CHANGE = (0x0000000F);
	public static final int MAX_HOSTNAME_LENGTH = (0x00000040);
	public static final int MAX_PARAM_LENGTH = (0x00000100);

	/**
	 * The constructors register with qlalarm.QLALARM and qlalarm.QLALARMVERS, not with these
	 * fields, so editing these does not change what is registered.
	 */
	public static final int QLALARM = (0x0000112e);
	public static final int QLALARMVERS = (0x00000001);

	public static final int alarmNotify = (0x00000001);
}
