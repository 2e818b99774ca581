/*
 * Defines an RPC server for alarm notifications and leaves the handling itself to a subclass. Each
 * constructor registers the program and version: it first unregisters, then registers a UDP and a
 * TCP listener on the given port. DoCall then dispatches each incoming procedure number, decoding
 * an ALARM for procedure 1 and passing it to the abstract alarmNotify.
 */
package com.rennemex.qms.iscsi.rpc;

import JRPC.JRPCServer;
import JRPC.RPCError;
import JRPC.XDRStream;

public abstract class iqlalarm extends JRPCServer 
{
	public static final int ALARM_TYPE_ADAPTER_STATUS                            = 0;
	public static final int ALARM_TYPE_ADAPTER_CONFIGURATION_CHANGE              = 1;
	public static final int ALARM_TYPE_ADAPTER_OP_CONFIG_CHANGE                  = 2;
	public static final int ALARM_TYPE_ADAPTER_STORED_CONFIG_CHANGE              = 3;
	public static final int ALARM_TYPE_HOST_SHUTDOWN                             = 4;
	public static final int ALARM_TYPE_CURRENT_PATH_CHANGE                       = 5;
	public static final int ALARM_TYPE_DIAGNOSTICS_MODE                          = 6;
	public static final int ALARM_TYPE_TARGET_CHANGE                             = 7;
	public static final int ALARM_TYPE_BIOS_CHANGE								 = 8;

	public final static int REMOTE_IP_ADDR_SIZE = 16;
	public final static int MAX_HOSTNAME_LENGTH = 64;
	public final static int MAX_PARAM_LENGTH = 256;
	public final static int alarmNotify = 1;
	public final static int IQLALARM = 351503;
	public final static int IQLALARMVERS = 1;

	public iqlalarm() throws RPCError
	{
		super(IQLALARM,IQLALARMVERS,true);
		UnregisterServer();
		RegisterServer(StartUDP(0), 17);	// UDP
		RegisterServer(StartTCP(0), 6);	// TCP
	}
	
	public iqlalarm(int port) throws RPCError
	{
		super(IQLALARM,IQLALARMVERS,true);
		UnregisterServer();
		RegisterServer(StartUDP(port), 17);	// UDP
		RegisterServer(StartTCP(port), 6);	// TCP
	}

	/**
	 * Synchronized, so calls on one instance are handled one at a time. Returns false for an
	 * unknown procedure or if decoding, the handler or encoding throws, and true otherwise;
	 * procedure 0 writes no reply data.
	 */
	public synchronized boolean DoCall(int proc, XDRStream XDRin, XDRStream XDRout)
	{
		try
		{
			switch (proc)
			{
				case 0:
				{ //  null
					break;
				}
				// Matches the alarmNotify constant; the handler's int result is the only reply
				// value.
				case 1:
				{ //  alarmNotify 
					ALARM arg = new ALARM();
					arg.xdr_decode(XDRin);
					int result = alarmNotify(arg);
					XDRout.xdr_encode_int(result);
					break;
				}
				default:
					return false;
			}
		}
		catch (Exception E) {return false;}

		return true;
	}
	/*alarmNotify Client handler */
	public abstract int alarmNotify(ALARM arg);

	
}
