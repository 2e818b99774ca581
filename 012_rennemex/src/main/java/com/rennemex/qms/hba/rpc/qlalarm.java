/*
 * Client stub for an ONC RPC alarm program. Each constructor hands the program number QLALARM and
 * version QLALARMVERS to clnt_create, along with a host, an optional port and a transport, or else
 * wraps an existing clnt_generic. alarmNotify_1 then sends an ALARM argument as procedure
 * alarmNotify and reads back one XDR integer. On the server side, qlalarmServer.DoCall decodes the
 * ALARM and encodes that integer for the same procedure number.
 */
package com.rennemex.qms.hba.rpc;

import JRPC.RPCError;
import JRPC.XDRint;
import JRPC.clnt_create;
import JRPC.clnt_generic;

import java.io.IOException;
import java.net.InetAddress;

public class qlalarm extends clnt_create {

	public qlalarm(InetAddress host, String transport) throws RPCError {
		super(host, QLALARM, QLALARMVERS, transport);
	}

	public qlalarm(InetAddress host, int port, String transport) throws RPCError {
		// Only a transport string equal to "tcp", in any letter case, selects TCP; any other
		// string passes false. A null transport throws NullPointerException before the superclass
		// constructor runs.
		super(host, QLALARM, QLALARMVERS, port, transport.equalsIgnoreCase("tcp"));
	}

	public qlalarm(clnt_generic protocol) {
		super(protocol);
	}

	public int alarmNotify_1(ALARM arg_ref) throws RPCError, java.io.IOException {
		XDRint retval = new XDRint();
		// The reply is decoded into retval, so its value is valid only after Call returns without
		// throwing.
		GetClient().Call(alarmNotify, arg_ref, retval);
		return retval.value;
	}

	/**
	 * The alarm type codes run consecutively from 0x00 to 0x0F, that is 0 to 15.
	 */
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
	public static final int ALARM_TYPE_TARGET_BEACON_CHANGE = (0x0000000C);
	public static final int ALARM_TYPE_ADAPTER_ALIAS_CHANGE = (0x0000000D);
	public static final int ALARM_TYPE_PORT_ALIAS_CHANGE = (0x0000000E);
	public static final int ALARM_TYPE_IIDMA_CHANGE = (0x0000000F);
	/**
	 * 0x40 is 64 and 0x100 is 256.
	 */
	public static final int MAX_HOSTNAME_LENGTH = (0x00000040);
	public static final int MAX_PARAM_LENGTH = (0x00000100);

	/**
	 * Program 0x112e, which is 4398, version 1, procedure 1; procedure 0 is answered as a no-op by
	 * qlalarmServer.DoCall.
	 */
	public static final int QLALARM = (0x0000112e);
	public static final int QLALARMVERS = (0x00000001);
	public static final int alarmNotify = (0x00000001);
}
