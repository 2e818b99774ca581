/*
 * Java client stub for one remote procedure call (RPC) program: the constructors bind a client to
 * program QLALARM, version QLALARMVERS, over a chosen transport, and alarmNotify_1 sends an ALARM
 * argument and returns the integer reply. The ALARM_TYPE codes and the length limits are shared
 * constants.
 */
package com.rennemex.qms.hba.rpc;

import JRPC.RPCError;
import JRPC.XDRint;
import JRPC.clnt_create;
import JRPC.clnt_generic;

import java.io.IOException;
import java.net.InetAddress;

public class qlalarm extends clnt_create
{
    /**
     * The program number and version are passed to the superclass by the first two constructors,
     * so they select which remote program the client talks to.
     */
    static public final int QLALARM = 4398;
    static public final int QLALARMVERS = 1;

    static public final int alarmNotify = 1;

    static public final int MAX_HOSTNAME_LENGTH = 64;
    static public final int MAX_PARAM_LENGTH = 256;

    /**
     * Alarm type codes, numbered consecutively from 0 to 12.
     */
    static public final int ALARM_TYPE_ADAPTER_STATUS = 0;
    static public final int ALARM_TYPE_ADAPTER_CONFIGURATION_CHANGE = 1;
    static public final int ALARM_TYPE_ADAPTER_NVRAM_CHANGE = 2;
    static public final int ALARM_TYPE_ADAPTER_FLASH_CHANGE = 3;
    static public final int ALARM_TYPE_HOST_SHUTDOWN = 4;
    static public final int ALARM_TYPE_CURRENT_PATH_CHANGE = 5;
    static public final int ALARM_TYPE_DIAGNOSTICS_MODE = 6;
    static public final int ALARM_TYPE_ADAPTER_BEACON_CHANGE = 7;
    static public final int ALARM_TYPE_HOST_VI_REGISTRY_CHANGE = 8;
    static public final int ALARM_TYPE_ADAPTER_VI_REGISTRY_CHANGE = 9;
    static public final int ALARM_TYPE_VI_TEST_UPDATE = 10;
    static public final int ALARM_TYPE_ADAPTER_FEATURE_CHANGE = 11;
    static public final int ALARM_TYPE_TARGET_BEACON_CHANGE = 12;

    public qlalarm(InetAddress host, String Protocol) throws RPCError
    {
        super(host, QLALARM, QLALARMVERS, Protocol);
    }

    /**
     * Takes an explicit port, used instead of asking the portmapper.
     */
    public qlalarm(InetAddress host, int Port, String Protocol) throws RPCError
    {
        // The superclass gets true only when Protocol equals "tcp", ignoring case, and false for
        // any other string; a null Protocol throws NullPointerException here.
        super(host, QLALARM, QLALARMVERS, Port, Protocol.equalsIgnoreCase("tcp"));
    }

    public qlalarm(clnt_generic lowerProtocol) {
        super(lowerProtocol);
    }

    public int alarmNotify_1(ALARM arg_ref) throws RPCError, IOException {
        XDRint retval = new XDRint();

        // Sends arg_ref as procedure number alarmNotify and decodes the reply into retval, whose
        // int value is then returned.
        GetClient().Call(alarmNotify, arg_ref, retval);
        return (retval.value);
    }

}

// ********************************************************** End qlalarm
