/*
 * Server base for the alarm RPC program: constructing it clears any earlier registration, then
 * starts a UDP and a TCP listener and registers each. Calls reach DoCall, which dispatches by
 * procedure number, decodes an ALARM, hands it to the subclass's alarmNotify and writes the
 * returned int as the reply.
 */
package com.rennemex.qms.hba.rpc;

import JRPC.JRPCServer;
import JRPC.RPCError;
import JRPC.XDRStream;

public abstract class qlalarmServer extends JRPCServer
{
    static public final int QLALARM = 4398;
    static public final int QLALARMVERS = 1;

    static public final int alarmNotify = 1;

    static public final int MAX_HOSTNAME_LENGTH = 64;
    static public final int MAX_PARAM_LENGTH = 256;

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

    // Registers on UDP (protocol 17) and TCP (protocol 6)
    public qlalarmServer() throws RPCError
    {
        super(QLALARM, QLALARMVERS, true);
        // Unregistering first means the two RegisterServer calls start with no prior entry for
        // this program and version.
        UnregisterServer();
        RegisterServer(StartUDP(0), 17);
        RegisterServer(StartTCP(0), 6);
    }

    /**
     * Same as the default constructor, except that both listeners get the given port in place of
     * 0.
     */
    public qlalarmServer(int Port) throws RPCError
    {
        super(QLALARM, QLALARMVERS, true);
        UnregisterServer();
        RegisterServer(StartUDP(Port), 17);
        RegisterServer(StartTCP(Port), 6);
    }

    abstract public int alarmNotify(ALARM arg_ref);

    /**
     * synchronized, so at most one call runs alarmNotify at a time on this object. Returns false
     * for an unknown procedure or for any exception during decode, handling or reply encoding, and
     * true otherwise.
     */
    public synchronized boolean DoCall(int procnum, XDRStream XDRin, XDRStream XDRout) {
        int retval_int;

        try {
            switch(procnum) {
            case 0: // NULLPROC
                return(true);
            case alarmNotify:
		ALARM arg_0 = new ALARM();
                arg_0.xdr_decode(XDRin);
                retval_int = alarmNotify(arg_0);
                XDRout.xdr_encode_int(retval_int);
                break;

            default:
                // Not in this version
                return(false);
            }
        } catch(Exception e) {
            return(false);
        }

        return(true);
    }

}

// ********************************************************** End qlalarmServer
