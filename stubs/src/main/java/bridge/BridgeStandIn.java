// Stand-in for an FC-to-iSCSI bridge (no bridge exists here). It serves ONC RPC program 351514
// version 1 on the project's JRPC, registered with the JRPC portmapper over TCP and UDP (so that
// procedure 0 also answers the broadcast, through the portmapper's CALLIT), and keeps one
// bridge's ports, targets, LUNs, initiators, presentations, LUN masks, statistics and log in
// memory, seeded from a data file (stubs/bridge.dat). Get calls answer from that state and set
// calls, given the bridge's password, change it; reset to factory defaults reloads the data file.
// Start: java -cp <classes> bridge.BridgeStandIn [data file]   (after JRPC.Portmapper, from the
// directory that holds qrpc.cfg).
package bridge;

import JRPC.JRPCServer;
import JRPC.XDRStream;
import JRPC.XDRType;
import JRPC.XDRint;
import JRPC.XDRvoid;

import com.rennemex.qms.bridge.rpc.*;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

public class BridgeStandIn extends JRPCServer
{
    /** The client stub's *_1 methods, by procedure number: they give each call's argument and result types. */
    private final Map<Integer, Method> m_Procedures = new HashMap<Integer, Method>();
    private final String m_DataFile;

    private QAPI_BRIDGE_INFO m_Info;
    private QAPI_BRIDGE_ADVANCED_INFO m_Advanced;
    private QAPI_MANAGEMENT_INTERFACE_PARAMS m_Management;
    private QAPI_SECURITY_CONFIG m_Security;
    private QAPI_NTP_PARAMS m_Ntp;
    private QAPI_DIAG_PARAMETERS m_DiagParams;
    private String m_Password;
    private int m_iSequence;
    private final Vector<QAPI_FC_PARAMS> m_FcPorts = new Vector<QAPI_FC_PARAMS>();
    private final Vector<QAPI_FC_ADVANCED_PARAMS> m_FcAdvanced = new Vector<QAPI_FC_ADVANCED_PARAMS>();
    private final Vector<QAPI_ISCSI_PARAMS> m_IscsiPorts = new Vector<QAPI_ISCSI_PARAMS>();
    private final Vector<QAPI_ISCSI_ADVANCED_PARAMS> m_IscsiAdvanced = new Vector<QAPI_ISCSI_ADVANCED_PARAMS>();
    private final Vector<QAPI_ISNS_PARAMS> m_Isns = new Vector<QAPI_ISNS_PARAMS>();
    private final Vector<Target> m_Targets = new Vector<Target>();
    private final Vector<Object> m_Initiators = new Vector<Object>();
    private final Vector<Presented> m_Presented = new Vector<Presented>();
    /** Initiator keys allowed to each LUN, by target key and LUN number. */
    private final Map<String, Vector<String>> m_LunMasks = new HashMap<String, Vector<String>>();
    private final Vector<String> m_Log = new Vector<String>();
    private final Vector<QAPI_DIAG_LOG> m_DiagLog = new Vector<QAPI_DIAG_LOG>();
    /** Traffic rates per port (FC 0, FC 1, iSCSI 0, iSCSI 1): interrupts, target and initiator commands per second. */
    private final int[][] m_Rates = new int[4][3];
    private long m_StartTime = System.currentTimeMillis();
    private int m_iNextTargetId;
    private boolean m_bDiagActive;
    private final StringBuffer m_Firmware = new StringBuffer();
    private final StringBuffer m_Fru = new StringBuffer();
    private final StringBuffer m_ClientStorage = new StringBuffer();
    /** The calls besides qapiSet* that change the bridge and carry its password (clearing the log and starting diagnostics carry none). */
    private static final List<String> GUARDED = Arrays.asList("qapiConfigureSecurity_1", "qapiReboot_1", "qapiResetFactoryDefaults_1",
        "qapiWriteFwImage_1", "qapiRemoveTarget_1", "qapiAddModifyInitiator_1", "qapiRemoveInitiator_1", "qapiMapTargetDevice_1",
        "qapiUnMapTarget_1");

    /** A discovered target, FC (fc set) or iSCSI (is set), with its LUNs. */
    static class Target
    {
        QAPI_FC_TARGET_INFO fc;
        QAPI_IS_TARGET_INFO is;
        final Vector<QAPI_LUN_INFO> luns = new Vector<QAPI_LUN_INFO>();

        String key()
        {
            return fc != null ? hex(fc.acWwpn) : text(is.acIscsiName);
        }
    }

    /** A discovered target presented on a port of the other kind, under a new identity. */
    static class Presented
    {
        Target original;
        QAPI_FC_PRESENTED_TARGET_INFO fc;
        QAPI_IS_PRESENTED_TARGET_INFO is;
    }

    public BridgeStandIn(String dataFile) throws IOException
    {
        super(qbrpc.QLBRIDGERPCSERVER, qbrpc.QLBRIDGERPCSERVERVERS, true);
        m_DataFile = dataFile;
        for (Method method : qbrpc.class.getDeclaredMethods())
        {
            String name = method.getName();
            if (!name.endsWith("_1"))
                continue;
            try
            {
                String constant = name.substring(0, name.length() - 2);
                m_Procedures.put(qbrpc.class.getField(constant).getInt(null), method);
            }
            catch (Exception e)
            {
                throw new IllegalStateException("No procedure number for " + name);
            }
        }
        load();
    }

    /** Serves on ports the system picks, registered with the portmapper over UDP and TCP. */
    public void start() throws Exception
    {
        RegisterServer(StartUDP(0), 17);
        RegisterServer(StartTCP(0), 6);
    }

    public static void main(String[] args) throws Exception
    {
        BridgeStandIn bridge = new BridgeStandIn(args.length > 0 ? args[0] : "stubs/bridge.dat");
        bridge.start();
        System.out.println("Bridge stand-in " + text(bridge.m_Info.acSymbolicName) + " serving program "
                           + qbrpc.QLBRIDGERPCSERVER + " version " + qbrpc.QLBRIDGERPCSERVERVERS);
    }

    // ------------------------------------------------------------------ dispatch

    public synchronized boolean DoCall(int proc, XDRStream xdrsin, XDRStream xdrsout)
    {
        if (proc == 0)
            return true;
        Method stub = m_Procedures.get(proc);
        if (stub == null)
            return false;
        try
        {
            Class<?>[] params = stub.getParameterTypes();
            Object arg = null;
            if (params.length == 1)
            {
                XDRType in = params[0] == int.class ? new XDRint() : (XDRType) params[0].newInstance();
                in.xdr_decode(xdrsin);
                arg = in instanceof XDRint ? Integer.valueOf(((XDRint) in).value) : in;
            }
            else
            {
                new XDRvoid().xdr_decode(xdrsin);
            }
            // A set call's header carries the bridge's password (qapiSetPassword_1 checks the old one it is given),
            // and so does that of each other call that changes the bridge.
            if ((stub.getName().startsWith("qapiSet") && !stub.getName().equals("qapiSetPassword_1") || GUARDED.contains(stub.getName()))
                && !text(((QAPI_HEADER) arg.getClass().getField("sHeader").get(arg)).acPassWord).equals(m_Password))
            {
                status(qbrpc.QAPI_STATUS_INVALID_PASSWORD).xdr_encode(xdrsout);
                return true;
            }
            Method handler = getClass().getMethod(stub.getName(), params);
            Object result = params.length == 1 ? handler.invoke(this, arg) : handler.invoke(this);
            ((XDRType) result).xdr_encode(xdrsout);
            return true;
        }
        catch (NoSuchMethodException e)
        {
            return false;
        }
        catch (InvocationTargetException e)
        {
            e.getCause().printStackTrace();
            return false;
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return false;
        }
    }

    // ------------------------------------------------------------------ bridge

    public pqapiBridgeInfo_t qapiGetBridgeBasicInfo_1()
    {
        pqapiBridgeInfo_t r = new pqapiBridgeInfo_t();
        m_Info.iFcPortCount = m_FcPorts.size();
        m_Info.iIscsiPortCount = m_IscsiPorts.size();
        r.value = m_Info;
        stamp(m_Info.sStatus, 0);
        return r;
    }

    public pqapiStatus_t qapiSetBridgeBasicInfo_1(QAPI_BRIDGE_INFO arg)
    {
        m_Info.acSymbolicName = arg.acSymbolicName;
        m_Info.iBridgeMode = arg.iBridgeMode;
        log("System", 0, "Bridge name set to " + text(arg.acSymbolicName));
        return done();
    }

    public pqapiBridgeAdvancedInfo_t qapiGetBridgeAdvancedInfo_1()
    {
        pqapiBridgeAdvancedInfo_t r = new pqapiBridgeAdvancedInfo_t();
        long now = System.currentTimeMillis() / 1000;
        m_Advanced.sTime.iTimeHigh = (int) (now >>> 32);
        m_Advanced.sTime.iTimeLow = (int) now;
        m_Advanced.iCurrentLogLength = m_Log.size();
        stamp(m_Advanced.sStatus, 0);
        r.value = m_Advanced;
        return r;
    }

    public pqapiStatus_t qapiSetBridgeAdvancedInfo_1(QAPI_BRIDGE_ADVANCED_INFO arg)
    {
        m_Advanced.iLogLevel = arg.iLogLevel;
        return done();
    }

    /** The old password must be the bridge's and the new one must be typed the same twice. */
    public pqapiStatus_t qapiSetPassword_1(QAPI_SECURITY_UPDATE arg)
    {
        if (!text(arg.acOldPassword).equals(m_Password))
            return status(qbrpc.QAPI_STATUS_INVALID_PASSWORD);
        if (!text(arg.acNewPAssword).equals(text(arg.acVerifyPassword)))
            return status(qbrpc.QAPI_STATUS_SETPASSWORD_ERROR);
        m_Password = text(arg.acNewPAssword);
        log("Security", 0, "Password changed");
        return done();
    }

    public pqapiStatus_t qapiConfigureSecurity_1(QAPI_SECURITY_CONFIG arg)
    {
        m_Security = arg;
        return done();
    }

    public pqapiMgmtIntfcParams_t qapiGetMgmIntfcParams_1()
    {
        pqapiMgmtIntfcParams_t r = new pqapiMgmtIntfcParams_t();
        stamp(m_Management.sStatus, 0);
        r.value = m_Management;
        return r;
    }

    public pqapiStatus_t qapiSetMgmIntfcParams_1(QAPI_MANAGEMENT_INTERFACE_PARAMS arg)
    {
        arg.acMac = m_Management.acMac;
        arg.iLinkStatus = m_Management.iLinkStatus;
        arg.sStatus = m_Management.sStatus;
        m_Management = arg;
        log("System", 0, "Management port settings changed");
        return done();
    }

    public pqapiBridgeStatus_t qapiGetBridgeStatus_1(int arg)
    {
        pqapiBridgeStatus_t r = new pqapiBridgeStatus_t();
        r.value = new QAPI_BRIDGE_STATUS();
        // The reported temperature here is always 38, and the port argument is ignored, whereas a
        // real bridge reports what its sensor reads.
        r.value.iTemperature = 38;
        stamp(r.value.sStatus, 0);
        return r;
    }

    public pqapiStatus_t qapiReboot_1(QAPI_SECURITY_UPDATE arg)
    {
        m_StartTime = System.currentTimeMillis();
        log("System", 0, "Bridge rebooted");
        return done();
    }

    /** Everything goes back to the data file's state. */
    public pqapiStatus_t qapiResetFactoryDefaults_1(QAPI_FACTORY_DEFAULTS arg) throws IOException
    {
        int sequence = m_iSequence;
        load();
        m_iSequence = sequence;
        log("System", 0, "Factory defaults restored");
        return done();
    }

    /** 'd' leaves a port's beacon as it is; flashing changes no configuration, so no new sequence number. */
    public pqapiStatus_t qapiBeaconRequest_1(QAPI_BEACON_CONTROL arg)
    {
        for (int i = 0; i < m_FcPorts.size(); i++)
            if (arg.acFcBeaconEnable[i] != 'd')
                m_FcPorts.get(i).iBeaconState = arg.acFcBeaconEnable[i];
        for (int i = 0; i < m_IscsiPorts.size(); i++)
            if (arg.acIsBeaconEnable[i] != 'd')
                m_IscsiPorts.get(i).iBeaconState = arg.acIsBeaconEnable[i];
        return status(qbrpc.QAPI_STATUS_OK);
    }

    public pqapiNtpParams_t qapiGetNtpParams_1()
    {
        pqapiNtpParams_t r = new pqapiNtpParams_t();
        stamp(m_Ntp.sStatus, 0);
        r.value = m_Ntp;
        return r;
    }

    public pqapiStatus_t qapiSetNtpParams_1(QAPI_NTP_PARAMS arg)
    {
        arg.sStatus = m_Ntp.sStatus;
        m_Ntp = arg;
        return done();
    }

    // ------------------------------------------------------------------ ports

    public pqapiFcParams_t qapiGetFcInterfaceParams_1(int arg)
    {
        pqapiFcParams_t r = new pqapiFcParams_t();
        if (arg >= 0 && arg < m_FcPorts.size())
        {
            r.value = m_FcPorts.get(arg);
            stamp(r.value.sStatus, 0);
        }
        return r;
    }

    /** Keeps what the port is (names, address, versions, link) and takes what can be set. */
    public pqapiStatus_t qapiSetFcInterfaceParams_1(QAPI_FC_PARAMS arg)
    {
        if (arg.iPortNumber < 0 || arg.iPortNumber >= m_FcPorts.size())
            return status(qbrpc.QAPI_STATUS_INVALID_PORT_NUMBER);
        QAPI_FC_PARAMS port = m_FcPorts.get(arg.iPortNumber);
        port.iPrgmdLinkRate = arg.iPrgmdLinkRate;
        port.iConnectMode = arg.iConnectMode;
        log("FC", 0, "FC port " + arg.iPortNumber + " settings changed");
        return done();
    }

    public pqapiFcAdvParams_t qapiGetFcIntfcAdvParams_1(int arg)
    {
        pqapiFcAdvParams_t r = new pqapiFcAdvParams_t();
        if (arg >= 0 && arg < m_FcAdvanced.size())
        {
            r.value = m_FcAdvanced.get(arg);
            stamp(r.value.sStatus, 0);
        }
        return r;
    }

    public pqapiStatus_t qapiSetFcIntfcAdvParams_1(QAPI_FC_ADVANCED_PARAMS arg)
    {
        if (arg.iPortNumber < 0 || arg.iPortNumber >= m_FcAdvanced.size())
            return status(qbrpc.QAPI_STATUS_INVALID_PORT_NUMBER);
        arg.sStatus = m_FcAdvanced.get(arg.iPortNumber).sStatus;
        m_FcAdvanced.set(arg.iPortNumber, arg);
        return done();
    }

    public pqapiIscsiParams_t qapiGetIscsiInterfaceParameters_1(int arg)
    {
        pqapiIscsiParams_t r = new pqapiIscsiParams_t();
        if (arg >= 0 && arg < m_IscsiPorts.size())
        {
            r.value = m_IscsiPorts.get(arg);
            stamp(r.value.sStatus, 0);
        }
        return r;
    }

    /** Keeps the port's MAC, versions and link, takes its address and name. */
    public pqapiStatus_t qapiSetIscsiInterfaceParams_1(QAPI_ISCSI_PARAMS arg)
    {
        if (arg.iPortNumber < 0 || arg.iPortNumber >= m_IscsiPorts.size())
            return status(qbrpc.QAPI_STATUS_INVALID_PORT_NUMBER);
        if ((arg.acIpAddr[0] & 0xFF) == 0 || (arg.acIpAddr[0] & 0xFF) >= 224)
            return status(qbrpc.QAPI_STATUS_INVALID_IPADDRESS);
        QAPI_ISCSI_PARAMS port = m_IscsiPorts.get(arg.iPortNumber);
        port.acIpAddr = arg.acIpAddr;
        port.acSubNetMask = arg.acSubNetMask;
        port.acGatewayIpAddr = arg.acGatewayIpAddr;
        port.acIscsiBaseName = arg.acIscsiBaseName;
        port.iPrgmdLinkRate = arg.iPrgmdLinkRate;
        log("iSCSI", 0, "iSCSI port " + arg.iPortNumber + " address set to " + ip(arg.acIpAddr));
        return done();
    }

    public pqapiIscsiAdvParams_t qapiGetIscsiIntfcAdvParams_1(int arg)
    {
        pqapiIscsiAdvParams_t r = new pqapiIscsiAdvParams_t();
        if (arg >= 0 && arg < m_IscsiAdvanced.size())
        {
            r.value = m_IscsiAdvanced.get(arg);
            stamp(r.value.sStatus, 0);
        }
        return r;
    }

    public pqapiStatus_t qapiSetIscsiIntfcAdvParams_1(QAPI_ISCSI_ADVANCED_PARAMS arg)
    {
        if (arg.iPortNumber < 0 || arg.iPortNumber >= m_IscsiAdvanced.size())
            return status(qbrpc.QAPI_STATUS_INVALID_PORT_NUMBER);
        arg.sStatus = m_IscsiAdvanced.get(arg.iPortNumber).sStatus;
        m_IscsiAdvanced.set(arg.iPortNumber, arg);
        return done();
    }

    public pqapiIsnsParams_t qapiGetIsnsParams_1(int arg)
    {
        pqapiIsnsParams_t r = new pqapiIsnsParams_t();
        if (arg >= 0 && arg < m_Isns.size())
        {
            r.value = m_Isns.get(arg);
            stamp(r.value.sStatus, 0);
        }
        return r;
    }

    public pqapiStatus_t qapiSetIsnsParams_1(QAPI_ISNS_PARAMS arg)
    {
        if (arg.iIscsiPortNo < 0 || arg.iIscsiPortNo >= m_Isns.size())
            return status(qbrpc.QAPI_STATUS_INVALID_PORT_NUMBER);
        arg.sStatus = m_Isns.get(arg.iIscsiPortNo).sStatus;
        m_Isns.set(arg.iIscsiPortNo, arg);
        return done();
    }

    // ------------------------------------------------------------------ targets, LUNs, initiators

    /** 0 lists the FC targets, 1 the iSCSI targets. */
    public pqapiTargetList_t qapiGetTargetList_1(int arg)
    {
        pqapiTargetList_t r = new pqapiTargetList_t();
        r.value = new QAPI_LIST_OF_TARGETS();
        r.value.iTargetDevDomain = arg;
        QAPI_FC_TARGET_INFO lastFc = null;
        QAPI_IS_TARGET_INFO lastIs = null;
        for (Target t : m_Targets)
        {
            if (arg == 0 && t.fc != null)
            {
                t.fc.pNext = null;
                if (lastFc == null) r.value.pFcTarget = t.fc; else lastFc.pNext = t.fc;
                lastFc = t.fc;
                r.value.iTargetCount++;
            }
            else if (arg == 1 && t.is != null)
            {
                t.is.pNext = null;
                t.is.iLunCount = t.luns.size();
                if (lastIs == null) r.value.pIsTarget = t.is; else lastIs.pNext = t.is;
                lastIs = t.is;
                r.value.iTargetCount++;
            }
        }
        stamp(r.value.sStatus, 0);
        return r;
    }

    public pqapiLunList_t qapiGetLunList_1(QAPI_LIST_OF_TARGETS arg)
    {
        pqapiLunList_t r = new pqapiLunList_t();
        r.value = new QAPI_LIST_OF_LUNS();
        Target t = findTarget(arg);
        if (t == null)
        {
            stamp(r.value.sStatus, qbrpc.QAPI_STATUS_ERROR);
            return r;
        }
        QAPI_LUN_INFO last = null;
        for (QAPI_LUN_INFO lun : t.luns)
        {
            lun.pNext = null;
            if (last == null) r.value.pLun = lun; else last.pNext = lun;
            last = lun;
        }
        r.value.iLunCount = t.luns.size();
        stamp(r.value.sStatus, 0);
        return r;
    }

    public pqapiStatus_t qapiRemoveTarget_1(QAPI_LIST_OF_TARGETS arg)
    {
        Target t = findTarget(arg);
        if (t == null)
            return status(qbrpc.QAPI_STATUS_ERROR);
        m_Targets.remove(t);
        for (int i = m_Presented.size() - 1; i >= 0; i--)
            if (m_Presented.get(i).original == t)
                m_Presented.remove(i);
        return done();
    }

    /** 0 lists the FC initiators, 1 the iSCSI initiators. */
    public pqapiInitiatorList_t qapiGetInitiatorList_1(int arg)
    {
        pqapiInitiatorList_t r = new pqapiInitiatorList_t();
        r.value = initiatorList(arg, null);
        stamp(r.value.sStatus, 0);
        return r;
    }

    /** Each initiator of the list replaces the one with its name (WWPN or iSCSI name), or is added. */
    public pqapiStatus_t qapiAddModifyInitiator_1(QAPI_LIST_OF_INITIATORS arg)
    {
        for (QAPI_FC_INITIATOR_INFO fc = arg.pfcInitiator; fc != null; fc = fc.pNext)
            putInitiator(keepLogin(copy(fc)));
        for (QAPI_IS_INITIATOR_INFO is = arg.pIsInitiator; is != null; is = is.pNext)
            putInitiator(copy(is));
        return done();
    }

    public pqapiStatus_t qapiRemoveInitiator_1(QAPI_LIST_OF_INITIATORS arg)
    {
        boolean found = false;
        for (QAPI_FC_INITIATOR_INFO fc = arg.pfcInitiator; fc != null; fc = fc.pNext)
            found |= removeInitiator(hex(fc.acWwpn));
        for (QAPI_IS_INITIATOR_INFO is = arg.pIsInitiator; is != null; is = is.pNext)
            found |= removeInitiator(text(is.acIscsiName));
        return found ? done() : status(qbrpc.QAPI_STATUS_ERROR);
    }

    // ------------------------------------------------------------------ presentation and LUN masks

    /** 0 lists the FC presentations of iSCSI targets, 1 the iSCSI presentations of FC targets, each beside its original. */
    public pqapiPresentedTargetList_t qapiGetPresentedTargetList_1(int arg)
    {
        pqapiPresentedTargetList_t r = new pqapiPresentedTargetList_t();
        r.value = new QAPI_LIST_OF_PRESENTED_TARGETS();
        r.value.iTargetNodeDomain = arg;
        QAPI_FC_PRESENTED_TARGET_INFO lastFc = null;
        QAPI_IS_PRESENTED_TARGET_INFO lastIs = null;
        for (Presented p : m_Presented)
        {
            if ((arg == 0) != (p.fc != null))
                continue;
            QAPI_FC_PRESENTED_TARGET_INFO fc = p.fc;
            QAPI_IS_PRESENTED_TARGET_INFO is = p.is;
            if (arg == 0)
                is = presentedView(p.original.is, p.original.luns.size());
            else
                fc = presentedView(p.original.fc, p.original.luns.size());
            fc.pNext = null;
            is.pNext = null;
            if (lastFc == null) r.value.pFcTargetList = fc; else lastFc.pNext = fc;
            if (lastIs == null) r.value.pIsTargetList = is; else lastIs.pNext = is;
            lastFc = fc;
            lastIs = is;
            r.value.iTargetCount++;
        }
        stamp(r.value.sStatus, 0);
        return r;
    }

    /**
     * Domain 0 presents an FC target on an iSCSI port (named after the port and the target's
     * WWPN), domain 1 an iSCSI target on an FC port (under a port name made from the port's).
     */
    public pqapiStatus_t qapiMapTargetDevice_1(QAPI_TARGET_MAP_PARAMS arg)
    {
        QAPI_LIST_OF_TARGETS device = arg.pTargetDevice;
        if (device == null)
            return status(qbrpc.QAPI_STATUS_ERROR);
        QAPI_LIST_OF_TARGETS lookup = new QAPI_LIST_OF_TARGETS();
        if (device.iTargetDevDomain == 0) lookup.pFcTarget = device.pFcTarget; else lookup.pIsTarget = device.pIsTarget;
        Target t = findTarget(lookup);
        if (t == null)
            return status(qbrpc.QAPI_STATUS_ERROR);
        Presented p = new Presented();
        p.original = t;
        int id = m_iNextTargetId++;
        if (device.iTargetDevDomain == 0)
        {
            int port = device.pIsTarget.iPortal;
            if (port < 0 || port >= m_IscsiPorts.size())
                return status(qbrpc.QAPI_STATUS_INVALID_PORT_NUMBER);
            if (findPresented(t, port) != null)
                return done();
            p.is = new QAPI_IS_PRESENTED_TARGET_INFO();
            p.is.iBridgeTargetId = id;
            p.is.iPortal = port;
            p.is.acIpAddr = m_IscsiPorts.get(port).acIpAddr;
            p.is.acIscsiName = chars(text(m_IscsiPorts.get(port).acIscsiBaseName) + "." + hex(t.fc.acWwpn), 256);
            p.is.iLunCount = t.luns.size();
        }
        else
        {
            int port = device.pFcTarget.iPortal;
            if (port < 0 || port >= m_FcPorts.size())
                return status(qbrpc.QAPI_STATUS_INVALID_PORT_NUMBER);
            if (findPresented(t, port) != null)
                return done();
            p.fc = new QAPI_FC_PRESENTED_TARGET_INFO();
            p.fc.iBridgeTargetId = id;
            p.fc.iPortal = port;
            p.fc.acWwnn = m_FcPorts.get(port).acWwnn.clone();
            p.fc.acWwpn = m_FcPorts.get(port).acWwpn.clone();
            p.fc.acWwpn[0] = (char) 0x50;
            p.fc.acWwpn[7] = (char) (0x80 + id);
            p.fc.iLunCount = t.luns.size();
        }
        m_Presented.add(p);
        log("System", 0, "Target " + t.key() + " presented");
        return done();
    }

    public pqapiStatus_t qapiUnMapTarget_1(QAPI_TARGET_MAP_PARAMS arg)
    {
        QAPI_LIST_OF_TARGETS device = arg.pTargetDevice;
        QAPI_LIST_OF_TARGETS lookup = new QAPI_LIST_OF_TARGETS();
        if (device.iTargetDevDomain == 0) lookup.pFcTarget = device.pFcTarget; else lookup.pIsTarget = device.pIsTarget;
        Target t = findTarget(lookup);
        int port = device.iTargetDevDomain == 0 ? device.pIsTarget.iPortal : device.pFcTarget.iPortal;
        Presented p = t == null ? null : findPresented(t, port);
        if (p == null)
            return status(qbrpc.QAPI_STATUS_ERROR);
        m_Presented.remove(p);
        return done();
    }

    public pqapiStatus_t qapiSetPresentedTargetChapInfo_1(QAPI_LIST_OF_PRESENTED_TARGETS arg)
    {
        for (QAPI_IS_PRESENTED_TARGET_INFO is = arg.pIsTargetList; is != null; is = is.pNext)
            for (Presented p : m_Presented)
                if (p.is != null && p.is.iBridgeTargetId == is.iBridgeTargetId)
                    p.is.sChap = is.sChap;
        return done();
    }

    /** The initiators allowed to the LUN of the target named in the request. */
    public pqapiLunMask_t qapiGetLunMask_1(QAPI_LUN_MASK arg)
    {
        pqapiLunMask_t r = new pqapiLunMask_t();
        r.value = new QAPI_LUN_MASK();
        r.value.iLun = arg.iLun;
        r.value.pTargetDevice = arg.pTargetDevice;
        Target t = findTarget(arg.pTargetDevice);
        Vector<String> allowed = t == null ? null : m_LunMasks.get(t.key() + "/" + arg.iLun);
        r.value.pInitiator = new QAPI_LIST_OF_INITIATORS();
        if (allowed != null)
        {
            r.value.pInitiator = initiatorList(t.fc != null ? 1 : 0, allowed);
            r.value.pInitiator.iInitiatorCount = allowed.size();
        }
        stamp(r.value.sStatus, t == null ? qbrpc.QAPI_STATUS_ERROR : 0);
        return r;
    }

    /** Operation 1 allows the listed initiators to the LUN, 0 takes them away. */
    public pqapiStatus_t qapiSetLunMask_1(QAPI_LUN_MASK arg)
    {
        Target t = findTarget(arg.pTargetDevice);
        if (t == null || arg.pInitiator == null)
            return status(qbrpc.QAPI_STATUS_ERROR);
        String key = t.key() + "/" + arg.iLun;
        Vector<String> allowed = m_LunMasks.get(key);
        if (allowed == null)
            m_LunMasks.put(key, allowed = new Vector<String>());
        Vector<String> names = new Vector<String>();
        for (QAPI_FC_INITIATOR_INFO fc = arg.pInitiator.pfcInitiator; fc != null; fc = fc.pNext)
            names.add(hex(fc.acWwpn));
        for (QAPI_IS_INITIATOR_INFO is = arg.pInitiator.pIsInitiator; is != null; is = is.pNext)
            names.add(text(is.acIscsiName));
        for (String name : names)
        {
            allowed.remove(name);
            if (arg.iOperation == 1)
                allowed.add(name);
        }
        log("System", 0, "LUN " + arg.iLun + " of " + t.key() + (arg.iOperation == 1 ? " assigned to " : " removed from ") + names);
        return done();
    }

    // ------------------------------------------------------------------ statistics

    /** Counters grow with the time since start (or reboot) at each port's rate from the data file. */
    public pqapiBridgeStatistics_t qapiGetStatistics_1(int arg)
    {
        pqapiBridgeStatistics_t r = new pqapiBridgeStatistics_t();
        r.value = new QAPI_BRIDGE_STATISTICS();
        r.value.iPortNumber = arg;
        QAPI_FC_STATISTICS fc = r.value.sFcStats;
        QAPI_ISCSI_STATISTICS is = r.value.sIscsiStats;
        fc.ulFc0InterruptCount = count(0, 0); fc.ulFc0TgtCmdCount = count(0, 1); fc.ulFc0InitCmdCount = count(0, 2);
        fc.ulFc1InterruptCount = count(1, 0); fc.ulFc1TgtCmdCount = count(1, 1); fc.ulFc1InitCmdCount = count(1, 2);
        is.ulIs0InterruptCount = count(2, 0); is.ulIs0TgtCmdCount = count(2, 1); is.ulIs0InitCmdCount = count(2, 2);
        is.ulIs1InterruptCount = count(3, 0); is.ulIs1TgtCmdCount = count(3, 1); is.ulIs1InitCmdCount = count(3, 2);
        stamp(r.value.sStatus, 0);
        return r;
    }

    /** Frame, packet, segment and PDU counts follow the port's command count (a command of 4 KB). */
    public pqapiTcpIpStats_t qapiGetIscsiPortStats_1(int arg)
    {
        pqapiTcpIpStats_t r = new pqapiTcpIpStats_t();
        if (arg < 0 || arg >= m_IscsiPorts.size())
            return r;
        QAPI_TCP_IP_STATISTICS s = r.value = new QAPI_TCP_IP_STATISTICS();
        s.iPortNumber = arg;
        long commands = (long) count(2 + arg, 1) + count(2 + arg, 2);
        long bytes = commands * 4096;
        s.ulLowMacXmtdFrameCount = (int) (commands * 3); s.ulHighMacXmtdFrameCount = (int) ((commands * 3) >>> 32);
        s.ulLowMacXmtdByteCount = (int) bytes; s.ulHighMacXmtdByteCount = (int) (bytes >>> 32);
        s.ulLowMacRcvdFrameCount = (int) (commands * 3); s.ulHighMacRcvdFrameCount = (int) ((commands * 3) >>> 32);
        s.ulLowMacRcvdByteCount = (int) bytes; s.ulHighMacRcvdByteCount = (int) (bytes >>> 32);
        s.ulLowIpXmtdPacketCount = (int) (commands * 3); s.ulLowIpRcvdPacketCount = (int) (commands * 3);
        s.ulLowTcpXmtdSegmentCount = (int) (commands * 3); s.ulLowTcpRcvdSegmentCount = (int) (commands * 3);
        s.ulLowIscsiPduXmtdCount = (int) commands; s.ulLowIscsiPduRcvdCount = (int) commands;
        s.ulLowIscsiIOsCompletedCount = (int) commands;
        stamp(s.sStatus, 0);
        return r;
    }

    // ------------------------------------------------------------------ log and diagnostics

    /** The log as one text, entries "time,application,severity,text;", cut into chained chunks. */
    public pqapiLogData_t qapiGetLog_1(QAPI_GET_LOG_DATA arg)
    {
        pqapiLogData_t r = new pqapiLogData_t();
        r.value = new QAPI_LOG_DATA();
        StringBuffer all = new StringBuffer();
        for (String entry : m_Log)
            all.append(entry).append(';');
        r.value.iLogLength = all.length();
        r.value.iCurrentLogIndex = m_Log.size();
        r.value.pNext = chunks(all.toString());
        stamp(r.value.sStatus, 0);
        return r;
    }

    public pqapiStatus_t qapiClearLog_1(QAPI_CLEAR_LOG_DATA arg)
    {
        if (arg.iLogIndex < 0)
            m_Log.clear();
        else
            while (m_Log.size() > arg.iLogIndex)
                m_Log.remove(m_Log.size() - 1);
        return done();
    }

    public pqapiStatus_t qapiSetDiagParams_1(QAPI_DIAG_PARAMETERS arg)
    {
        m_DiagParams = arg;
        return done();
    }

    /** Starting (any non-zero iStartDiag) runs the tests at once: one passing log entry for each port. */
    public pqapiStatus_t qapiExecuteDiagCmd_1(QAPI_EXECUTE_DIAG_CMD arg)
    {
        // No test runs here. Every FC port gets an entry with test code 2 and every iSCSI port one
        // with test code 8, and all are added at once. The active flag is cleared again before the
        // call returns, so qapiGetDiagStatus_1 never reports diagnostics in progress. A real
        // bridge runs its tests over time.
        m_bDiagActive = arg.iStartDiag != 0;
        if (m_bDiagActive)
        {
            m_DiagLog.clear();
            int ports = m_FcPorts.size() + m_IscsiPorts.size();
            for (int i = 0; i < ports; i++)
            {
                QAPI_DIAG_LOG entry = new QAPI_DIAG_LOG();
                entry.iDiagTestCode = i < m_FcPorts.size() ? 2 : 8;
                entry.iPortNumber = i < m_FcPorts.size() ? i : i - m_FcPorts.size();
                entry.sTime.iTimeLow = (int) (System.currentTimeMillis() / 1000);
                m_DiagLog.add(entry);
            }
            m_bDiagActive = false;
            log("Diagnostics", 0, "Diagnostics passed on " + ports + " ports");
        }
        return done();
    }

    public pqapiDiagResults_t qapiGetDiagStatus_1()
    {
        pqapiDiagResults_t r = new pqapiDiagResults_t();
        r.value = new QAPI_DIAG_RESULTS();
        r.value.iDiagActive = m_bDiagActive ? 1 : 0;
        r.value.iNoOfLogEntries = m_DiagLog.size();
        stamp(r.value.sStatus, 0);
        return r;
    }

    /** Log entries are numbered from 1. */
    public pqapiDiagLog_t qapiGetDiagLogs_1(int arg)
    {
        pqapiDiagLog_t r = new pqapiDiagLog_t();
        if (arg >= 1 && arg <= m_DiagLog.size())
        {
            r.value = m_DiagLog.get(arg - 1);
            stamp(r.value.sStatus, 0);
        }
        else
        {
            r.value = new QAPI_DIAG_LOG();
            stamp(r.value.sStatus, qbrpc.QAPI_STATUS_ERROR);
        }
        return r;
    }

    // ------------------------------------------------------------------ images and storage

    /** Chunks are kept in order; the last one installs the image, whose name becomes the software version. */
    public pqapiStatus_t qapiWriteFwImage_1(QAPI_FLASH_DATA arg)
    {
        if (arg.iPosition == 0)
            m_Firmware.setLength(0);
        for (QAPI_DATA_CHUNK c = arg.pNext; c != null; c = c.pNext)
            m_Firmware.append(c.acData);
        if (arg.iLastDataChunk != 0)
        {
            m_Info.acSwVersionNumber = chars("2.4.2." + m_Firmware.length() % 100, m_Info.acSwVersionNumber.length);
            log("System", 0, "Firmware image of " + arg.iImageLength + " bytes installed");
        }
        return done();
    }

    public pqapiFirmwareImage_t qapiGetFwImage_1(QAPI_FLASH_DATA arg)
    {
        pqapiFirmwareImage_t r = new pqapiFirmwareImage_t();
        r.value = imagePart(m_Firmware, arg);
        return r;
    }

    public pqapiStatus_t qapiSetFruData_1(QAPI_FLASH_DATA arg)
    {
        if (arg.iPosition == 0)
            m_Fru.setLength(0);
        for (QAPI_DATA_CHUNK c = arg.pNext; c != null; c = c.pNext)
            m_Fru.append(c.acData);
        return done();
    }

    public pqapiFruImage_t qapiGetFruData_1(QAPI_FLASH_DATA arg)
    {
        pqapiFruImage_t r = new pqapiFruImage_t();
        r.value = imagePart(m_Fru, arg);
        return r;
    }

    public pqapiStatus_t qapiSetClientStorageData_1(QAPI_CLIENT_STORAGE_DATA arg)
    {
        StringBuffer data = new StringBuffer();
        for (QAPI_DATA_CHUNK c = arg.pNext; c != null; c = c.pNext)
            data.append(c.acData);
        data.setLength(Math.min(data.length(), Math.max(arg.iXferLength, 0)));
        if (m_ClientStorage.length() < arg.iPosition)
            m_ClientStorage.setLength(arg.iPosition);
        m_ClientStorage.replace(arg.iPosition, Math.min(m_ClientStorage.length(), arg.iPosition + data.length()), data.toString());
        return done();
    }

    public pqapiClientStorageData_t qapiGetClientStorageData_1(QAPI_CLIENT_STORAGE_DATA arg)
    {
        pqapiClientStorageData_t r = new pqapiClientStorageData_t();
        r.value = new QAPI_CLIENT_STORAGE_DATA();
        int from = Math.min(Math.max(arg.iPosition, 0), m_ClientStorage.length());
        int to = Math.min(m_ClientStorage.length(), from + Math.max(arg.iXferLength, 0));
        r.value.iPosition = from;
        r.value.iXferLength = to - from;
        r.value.pNext = chunks(m_ClientStorage.substring(from, to));
        stamp(r.value.sStatus, 0);
        return r;
    }

    // ------------------------------------------------------------------ state helpers

    private QAPI_FLASH_DATA imagePart(StringBuffer image, QAPI_FLASH_DATA arg)
    {
        QAPI_FLASH_DATA part = new QAPI_FLASH_DATA();
        int from = Math.min(Math.max(arg.iPosition, 0), image.length());
        int to = Math.min(image.length(), from + 1024);
        part.iImage = arg.iImage;
        part.iPosition = from;
        part.iImageLength = image.length();
        part.iLastDataChunk = to >= image.length() ? 1 : 0;
        part.pNext = chunks(image.substring(from, to));
        stamp(part.sStatus, 0);
        return part;
    }

    private int count(int port, int kind)
    {
        return (int) (m_Rates[port][kind] * (System.currentTimeMillis() - m_StartTime) / 1000);
    }

    private Target findTarget(QAPI_LIST_OF_TARGETS list)
    {
        if (list == null)
            return null;
        for (Target t : m_Targets)
        {
            if (list.pFcTarget != null && t.fc != null && hex(t.fc.acWwpn).equals(hex(list.pFcTarget.acWwpn)))
                return t;
            if (list.pIsTarget != null && t.is != null && text(t.is.acIscsiName).equals(text(list.pIsTarget.acIscsiName)))
                return t;
        }
        return null;
    }

    private Presented findPresented(Target t, int port)
    {
        for (Presented p : m_Presented)
            if (p.original == t && (p.is != null ? p.is.iPortal : p.fc.iPortal) == port)
                return p;
        return null;
    }

    private static QAPI_IS_PRESENTED_TARGET_INFO presentedView(QAPI_IS_TARGET_INFO t, int luns)
    {
        QAPI_IS_PRESENTED_TARGET_INFO v = new QAPI_IS_PRESENTED_TARGET_INFO();
        v.iPortal = t.iPortal;
        v.acIpAddr = t.acIpAddr;
        v.acIscsiName = t.acIscsiName;
        v.acIscsiAlias = t.acIscsiAlias;
        v.iLunCount = luns;
        return v;
    }

    private static QAPI_FC_PRESENTED_TARGET_INFO presentedView(QAPI_FC_TARGET_INFO t, int luns)
    {
        QAPI_FC_PRESENTED_TARGET_INFO v = new QAPI_FC_PRESENTED_TARGET_INFO();
        v.iPortal = t.iPortal;
        v.acWwnn = t.acWwnn;
        v.acWwpn = t.acWwpn;
        v.iLunCount = luns;
        return v;
    }

    /** Initiators of one kind (0 FC, 1 iSCSI), all of them or only those named, as fresh chains. */
    private QAPI_LIST_OF_INITIATORS initiatorList(int kind, Vector<String> only)
    {
        QAPI_LIST_OF_INITIATORS list = new QAPI_LIST_OF_INITIATORS();
        list.iInitiatorDomain = kind;
        QAPI_FC_INITIATOR_INFO lastFc = null;
        QAPI_IS_INITIATOR_INFO lastIs = null;
        for (Object o : m_Initiators)
        {
            if (only != null && !only.contains(initiatorKey(o)))
                continue;
            if (kind == 0 && o instanceof QAPI_FC_INITIATOR_INFO)
            {
                QAPI_FC_INITIATOR_INFO fc = copy((QAPI_FC_INITIATOR_INFO) o);
                if (lastFc == null) list.pfcInitiator = fc; else lastFc.pNext = fc;
                lastFc = fc;
                list.iInitiatorCount++;
            }
            else if (kind == 1 && o instanceof QAPI_IS_INITIATOR_INFO)
            {
                QAPI_IS_INITIATOR_INFO is = copy((QAPI_IS_INITIATOR_INFO) o);
                if (lastIs == null) list.pIsInitiator = is; else lastIs.pNext = is;
                lastIs = is;
                list.iInitiatorCount++;
            }
        }
        return list;
    }

    private static String initiatorKey(Object o)
    {
        return o instanceof QAPI_FC_INITIATOR_INFO ? hex(((QAPI_FC_INITIATOR_INFO) o).acWwpn)
                                                  : text(((QAPI_IS_INITIATOR_INFO) o).acIscsiName);
    }

    private void putInitiator(Object initiator)
    {
        String key = initiatorKey(initiator);
        for (int i = 0; i < m_Initiators.size(); i++)
            if (initiatorKey(m_Initiators.get(i)).equals(key))
            {
                m_Initiators.set(i, initiator);
                return;
            }
        m_Initiators.add(initiator);
        log("System", 0, "Initiator " + key + " added");
    }

    /** A modify of a listed FC initiator sets what it configures (the OS type); the port and login the bridge found stay. */
    private QAPI_FC_INITIATOR_INFO keepLogin(QAPI_FC_INITIATOR_INFO fc)
    {
        for (Object o : m_Initiators)
            if (o instanceof QAPI_FC_INITIATOR_INFO && initiatorKey(o).equals(initiatorKey(fc)))
            {
                QAPI_FC_INITIATOR_INFO was = (QAPI_FC_INITIATOR_INFO) o;
                fc.iPortal = was.iPortal;
                fc.acPortId = was.acPortId;
                fc.iOperationalStatus = was.iOperationalStatus;
                fc.iDiscoveryMethod = was.iDiscoveryMethod;
                fc.iInitState = was.iInitState;
            }
        return fc;
    }

    private boolean removeInitiator(String key)
    {
        for (int i = 0; i < m_Initiators.size(); i++)
            if (initiatorKey(m_Initiators.get(i)).equals(key))
            {
                m_Initiators.remove(i);
                for (Vector<String> allowed : m_LunMasks.values())
                    allowed.remove(key);
                return true;
            }
        return false;
    }

    private static QAPI_FC_INITIATOR_INFO copy(QAPI_FC_INITIATOR_INFO from)
    {
        QAPI_FC_INITIATOR_INFO to = new QAPI_FC_INITIATOR_INFO();
        to.iPortal = from.iPortal;
        to.acWwnn = from.acWwnn.clone();
        to.acWwpn = from.acWwpn.clone();
        to.acPortId = from.acPortId.clone();
        to.iOperationalStatus = from.iOperationalStatus;
        to.iDiscoveryMethod = from.iDiscoveryMethod;
        to.iInitState = from.iInitState;
        to.acOsType = from.acOsType;
        return to;
    }

    private static QAPI_IS_INITIATOR_INFO copy(QAPI_IS_INITIATOR_INFO from)
    {
        QAPI_IS_INITIATOR_INFO to = new QAPI_IS_INITIATOR_INFO();
        to.iPortal = from.iPortal;
        to.acIpAddr = from.acIpAddr.clone();
        to.acIscsiName = from.acIscsiName.clone();
        to.acIscsiAlias = from.acIscsiAlias.clone();
        to.iOperationalStatus = from.iOperationalStatus;
        to.iDiscoveryMethod = from.iDiscoveryMethod;
        to.iIpAddrType = from.iIpAddrType;
        to.iInitState = from.iInitState;
        to.sChap.iChapEnable = from.sChap.iChapEnable;
        to.sChap.acChapSecret = from.sChap.acChapSecret.clone();
        to.acOsType = from.acOsType;
        return to;
    }

    /** Adds an entry, stamped in the bridge's clock (eight hours behind, as the client reads it). */
    private void log(String application, int severity, String text)
    {
        long time = System.currentTimeMillis() / 1000 - 28800;
        m_Log.add(time + "," + application + "," + severity + "," + text.replace(',', ' ').replace(';', ' '));
    }

    private static QAPI_DATA_CHUNK chunks(String data)
    {
        QAPI_DATA_CHUNK first = null, last = null;
        for (int at = 0; at < data.length(); at += 1024)
        {
            QAPI_DATA_CHUNK c = new QAPI_DATA_CHUNK();
            data.getChars(at, Math.min(data.length(), at + 1024), c.acData, 0);
            if (last == null) first = c; else last.pNext = c;
            last = c;
        }
        return first;
    }

    /** A successful set: the bridge's sequence number moves on and is reported back. */
    private pqapiStatus_t done()
    {
        m_iSequence++;
        return status(qbrpc.QAPI_STATUS_OK);
    }

    private pqapiStatus_t status(int code)
    {
        pqapiStatus_t r = new pqapiStatus_t();
        r.value = new QAPI_STATUS();
        stamp(r.value, code);
        return r;
    }

    private void stamp(QAPI_STATUS s, int code)
    {
        s.iStatus = code;
        s.iSequenceNumber = m_iSequence;
    }

    // ------------------------------------------------------------------ data file

    private synchronized void load() throws IOException
    {
        m_Info = new QAPI_BRIDGE_INFO();
        m_Advanced = new QAPI_BRIDGE_ADVANCED_INFO();
        m_Management = new QAPI_MANAGEMENT_INTERFACE_PARAMS();
        m_Security = new QAPI_SECURITY_CONFIG();
        m_Ntp = new QAPI_NTP_PARAMS();
        m_DiagParams = new QAPI_DIAG_PARAMETERS();
        m_FcPorts.clear(); m_FcAdvanced.clear(); m_IscsiPorts.clear(); m_IscsiAdvanced.clear(); m_Isns.clear();
        m_Targets.clear(); m_Initiators.clear(); m_Presented.clear(); m_LunMasks.clear(); m_Log.clear(); m_DiagLog.clear();
        m_iNextTargetId = 0;
        Target target = null;
        BufferedReader in = new BufferedReader(new FileReader(m_DataFile));
        try
        {
            for (String line = in.readLine(); line != null; line = in.readLine())
            {
                if (line.trim().length() == 0 || line.startsWith("#"))
                    continue;
                String[] f = line.split("\\|");
                if (f[0].equals("bridge"))
                {
                    m_Info.acProductName = chars(f[1], m_Info.acProductName.length);
                    m_Info.acSymbolicName = chars(f[2], m_Info.acSymbolicName.length);
                    m_Info.acSerialNumber = chars(f[3], m_Info.acSerialNumber.length);
                    m_Info.acHwVersionNumber = chars(f[4], m_Info.acHwVersionNumber.length);
                    m_Info.acSwVersionNumber = chars(f[5], m_Info.acSwVersionNumber.length);
                    m_Info.iBridgeMode = Integer.parseInt(f[6]);
                    m_Password = f[7];
                }
                else if (f[0].equals("mgmt"))
                {
                    m_Management.iDhcpEnabled = Integer.parseInt(f[1]);
                    set(m_Management.acIpAddr, ipChars(f[2]));
                    set(m_Management.acSubNetMask, ipChars(f[3]));
                    set(m_Management.acGatewayIpAddr, ipChars(f[4]));
                    set(m_Management.acMac, hexChars(f[5]));
                    m_Management.iLinkStatus = 1;
                }
                else if (f[0].equals("fcport"))
                {
                    QAPI_FC_PARAMS p = new QAPI_FC_PARAMS();
                    p.iPortNumber = Integer.parseInt(f[1]);
                    set(p.acWwnn, hexChars(f[2]));
                    set(p.acWwpn, hexChars(f[3]));
                    set(p.acPortId, hexChars(f[4]));
                    p.iLinkStatus = Integer.parseInt(f[5]);
                    p.iCurrentLinkRate = Integer.parseInt(f[6]);
                    p.iPrgmdLinkRate = Integer.parseInt(f[7]);
                    p.iConnectMode = Integer.parseInt(f[8]);
                    p.acFirmwareRevision = chars(f[9], p.acFirmwareRevision.length);
                    p.acDriverRevision = chars(f[10], p.acDriverRevision.length);
                    m_FcPorts.add(p);
                    QAPI_FC_ADVANCED_PARAMS a = new QAPI_FC_ADVANCED_PARAMS();
                    a.iPortNumber = p.iPortNumber;
                    a.iFrameSize = Integer.parseInt(f[11]);
                    a.iConnectOptions = Integer.parseInt(f[12]);
                    a.iExecutionThrottle = Integer.parseInt(f[13]);
                    m_FcAdvanced.add(a);
                }
                else if (f[0].equals("iscsiport"))
                {
                    QAPI_ISCSI_PARAMS p = new QAPI_ISCSI_PARAMS();
                    p.iPortNumber = Integer.parseInt(f[1]);
                    set(p.acMac, hexChars(f[2]));
                    set(p.acIpAddr, ipChars(f[3]));
                    set(p.acSubNetMask, ipChars(f[4]));
                    set(p.acGatewayIpAddr, ipChars(f[5]));
                    p.acIscsiBaseName = chars(f[6], p.acIscsiBaseName.length);
                    p.iLinkStatus = Integer.parseInt(f[7]);
                    p.iCurrentLinkRate = Integer.parseInt(f[8]);
                    p.acFirmwareRevision = chars(f[9], p.acFirmwareRevision.length);
                    p.acDriverRevision = chars(f[10], p.acDriverRevision.length);
                    m_IscsiPorts.add(p);
                    QAPI_ISCSI_ADVANCED_PARAMS a = new QAPI_ISCSI_ADVANCED_PARAMS();
                    a.iPortNumber = p.iPortNumber;
                    a.iTargetTcpPortNumber = 3260;
                    a.iMtuSize = 1500;
                    a.iTcpWindowMaxSize = 65536;
                    a.iMaxBurst = 512;
                    a.iMaxFirstBurst = 256;
                    m_IscsiAdvanced.add(a);
                    QAPI_ISNS_PARAMS n = new QAPI_ISNS_PARAMS();
                    n.iIscsiPortNo = p.iPortNumber;
                    n.iPortNumber = 3205;
                    m_Isns.add(n);
                }
                else if (f[0].equals("fctarget"))
                {
                    target = new Target();
                    target.fc = new QAPI_FC_TARGET_INFO();
                    target.fc.iPortal = Integer.parseInt(f[1]);
                    target.fc.iTargetState = 1;
                    set(target.fc.acWwnn, hexChars(f[2]));
                    set(target.fc.acWwpn, hexChars(f[3]));
                    set(target.fc.acPortId, hexChars(f[4]));
                    m_Targets.add(target);
                }
                else if (f[0].equals("istarget"))
                {
                    target = new Target();
                    target.is = new QAPI_IS_TARGET_INFO();
                    target.is.iPortal = Integer.parseInt(f[1]);
                    target.is.iTargetState = 1;
                    set(target.is.acIpAddr, ipChars(f[2]));
                    target.is.acIscsiName = chars(f[3], target.is.acIscsiName.length);
                    target.is.acIscsiAlias = chars(f[4], target.is.acIscsiAlias.length);
                    m_Targets.add(target);
                }
                else if (f[0].equals("lun"))
                {
                    QAPI_LUN_INFO lun = new QAPI_LUN_INFO();
                    lun.iLogicalUnitNumber = Integer.parseInt(f[1]);
                    lun.iPortal = target.fc != null ? target.fc.iPortal : target.is.iPortal;
                    lun.iTargetType = target.fc != null ? 0 : 1;
                    lun.acVendorId = chars(f[2], lun.acVendorId.length);
                    lun.acProductId = chars(f[3], lun.acProductId.length);
                    lun.acRevisionLevel = chars(f[4], lun.acRevisionLevel.length);
                    lun.acSerialNumber = chars(f[5], lun.acSerialNumber.length);
                    lun.iLuidSize = hexChars(f[6]).length;
                    set(lun.acWwuln, hexChars(f[6]));
                    lun.lLunSize = Integer.parseInt(f[7]);
                    lun.iLunState = 1;
                    target.luns.add(lun);
                }
                else if (f[0].equals("fcinit"))
                {
                    QAPI_FC_INITIATOR_INFO i = new QAPI_FC_INITIATOR_INFO();
                    i.iPortal = Integer.parseInt(f[1]);
                    set(i.acWwnn, hexChars(f[2]));
                    set(i.acWwpn, hexChars(f[3]));
                    set(i.acPortId, hexChars(f[4]));
                    i.acOsType = (char) Integer.parseInt(f[5]);
                    i.iOperationalStatus = qbrpc.QAPI_OPERATIONAL_STATUS_LOGGED_IN;
                    m_Initiators.add(i);
                }
                else if (f[0].equals("isinit"))
                {
                    QAPI_IS_INITIATOR_INFO i = new QAPI_IS_INITIATOR_INFO();
                    i.iPortal = Integer.parseInt(f[1]);
                    set(i.acIpAddr, ipChars(f[2]));
                    i.acIscsiName = chars(f[3], i.acIscsiName.length);
                    i.acIscsiAlias = chars(f[4], i.acIscsiAlias.length);
                    i.acOsType = (char) Integer.parseInt(f[5]);
                    i.iOperationalStatus = qbrpc.QAPI_OPERATIONAL_STATUS_LOGGED_IN;
                    m_Initiators.add(i);
                }
                else if (f[0].equals("stats"))
                {
                    int port = Integer.parseInt(f[1]);
                    for (int k = 0; k < 3; k++)
                        m_Rates[port][k] = Integer.parseInt(f[2 + k]);
                }
                else if (f[0].equals("log"))
                {
                    m_Log.add(f[1] + "," + f[2] + "," + f[3] + "," + f[4]);
                }
            }
        }
        finally
        {
            in.close();
        }
    }

    // ------------------------------------------------------------------ text and byte fields

    /** A fixed-size text field, NUL padded. */
    static char[] chars(String s, int length)
    {
        char[] c = new char[length];
        s.getChars(0, Math.min(s.length(), length), c, 0);
        return c;
    }

    static String text(char[] c)
    {
        return new String(c).trim();
    }

    /** Bytes written as hex digits ("2100..." or "010100") as one char per byte. */
    static char[] hexChars(String hex)
    {
        char[] c = new char[hex.length() / 2];
        for (int i = 0; i < c.length; i++)
            c[i] = (char) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        return c;
    }

    static String hex(char[] c)
    {
        StringBuffer sb = new StringBuffer();
        for (char b : c)
            sb.append(Integer.toHexString(0x100 | (b & 0xFF)).substring(1));
        return sb.toString();
    }

    /** Copies the bytes into the start of a fixed-size field. */
    static void set(char[] field, char[] bytes)
    {
        System.arraycopy(bytes, 0, field, 0, Math.min(bytes.length, field.length));
    }

    static char[] ipChars(String dotted)
    {
        String[] parts = dotted.split("\\.");
        char[] c = new char[4];
        for (int i = 0; i < 4; i++)
            c[i] = (char) Integer.parseInt(parts[i]);
        return c;
    }

    static String ip(char[] c)
    {
        return (c[0] & 0xFF) + "." + (c[1] & 0xFF) + "." + (c[2] & 0xFF) + "." + (c[3] & 0xFF);
    }
}
