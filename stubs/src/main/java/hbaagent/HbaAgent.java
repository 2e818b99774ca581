// Stand-in for the FC HBA agent that runs on each managed host (no agent and no adapters exist here).
// It serves ONC RPC program 4397 version 1 on the project's JRPC, registered with the JRPC
// portmapper, and keeps one host's adapters, targets and LUNs in memory, seeded from a data file
// (stubs/hbaagent.dat). Get calls answer from that state, set calls change it, and after a GUI
// registers (procedure 1) each change is sent to its alarm server (program 4398, alarmNotify).
// Start: java -cp <classes> hbaagent.HbaAgent [data file]   (after JRPC.Portmapper, from the
// directory that holds qrpc.cfg).
package hbaagent;

import JRPC.JRPCServer;
import JRPC.RPCError;
import JRPC.XDRStream;
import JRPC.XDRType;
import JRPC.XDRint;
import JRPC.XDRvoid;

import com.rennemex.qms.hba.rpc.*;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

public class HbaAgent extends JRPCServer
{
    /** The client stub's *_1 methods, by procedure number: they give each call's argument and result types. */
    private final Map<Integer, Method> m_Procedures = new HashMap<Integer, Method>();

    private String m_HostName = "fchost";
    private String m_OSType = "Linux";
    private String m_OSVersion = "";
    private String m_AgentVersion = "";
    /** The failover driver's version where the host runs it (QLdirect), else empty. */
    private String m_QLdirectVersion = "";
    private int m_iPollingInterval = 5;
    private final Vector<AdapterEntry> m_Adapters = new Vector<AdapterEntry>();
    private final Map<Integer, FibreNVRAM> m_NVRAM = new HashMap<Integer, FibreNVRAM>();
    /** Each adapter's settings as it came, which Restore Defaults puts back. */
    private final Map<Integer, FibreNVRAM> m_DefaultNVRAM = new HashMap<Integer, FibreNVRAM>();
    private final Map<Integer, STATEntry> m_Stats = new HashMap<Integer, STATEntry>();
    private final Map<Integer, Integer> m_Beacon = new HashMap<Integer, Integer>();
    private final Map<Integer, FeatureGetEntry> m_Features = new HashMap<Integer, FeatureGetEntry>();
    private final Vector<WWNEntry> m_AdapterPersistence = new Vector<WWNEntry>();
    private final Vector<WWNEntry> m_DevicePersistence = new Vector<WWNEntry>();
    private final Map<String, String> m_Properties = new HashMap<String, String>();
    private final Vector<RegEntry> m_Registered = new Vector<RegEntry>();
    private int m_iSequence = 1;
    /** The fabric switches the adapters are cabled to. */
    private final Vector<SwitchEntry> m_Switches = new Vector<SwitchEntry>();

    /** A fabric switch: its attributes, admin password, beacon flag and ports (number, port wwn, attached port wwn). */
    private static class SwitchEntry
    {
        String nodeWWN, ipAddress, networkMask = "255.255.255.0", gateway = "", model, serialNo, symbolicName, firmware, password;
        int domainID, portCount, beacon;
        final Vector<String[]> ports = new Vector<String[]>();
    }

    public HbaAgent(String dataFile) throws IOException, RPCError
    {
        super(qlremote.QLREMOTE, qlremote.QLREMOTEVERS, true);
        for (Method method : qlremote.class.getDeclaredMethods())
        {
            String name = method.getName();
            if (!name.endsWith("_1") && !name.endsWith("_2"))
                continue;
            try
            {
                String constant = name.endsWith("_1") ? name.substring(0, name.length() - 2) : name;
                m_Procedures.put(qlremote.class.getField(constant).getInt(null), method);
            }
            catch (Exception e)
            {
                throw new IllegalStateException("No procedure number for " + name);
            }
        }
        load(dataFile);
    }

    /** Listens on free TCP and UDP ports and registers both with the portmapper. */
    public void start() throws RPCError
    {
        UnregisterServer();
        RegisterServer(StartUDP(0), 17);
        RegisterServer(StartTCP(0), 6);
    }

    public static void main(String[] args) throws Exception
    {
        HbaAgent agent = new HbaAgent(args.length > 0 ? args[0] : "stubs/hbaagent.dat");
        agent.start();
        System.out.println("FC HBA agent stand-in for host " + agent.m_HostName + " serving program "
                           + qlremote.QLREMOTE + " version " + qlremote.QLREMOTEVERS);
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
            Object result;
            try
            {
                Method handler = getClass().getMethod(stub.getName(), params);
                result = params.length == 1 ? handler.invoke(this, arg) : handler.invoke(this);
            }
            catch (NoSuchMethodException e)
            {
                System.out.println("Procedure " + proc + " (" + stub.getName() + ") is not carried out by this agent");
                result = notSupported(stub.getReturnType());
            }
            ((XDRType) result).xdr_encode(xdrsout);
            return true;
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

    /** The reply to a procedure this stand-in does not carry out: its result type, with status STATUS_NOT_IMPLEMENTED. */
    private Object notSupported(Class<?> resultType) throws Exception
    {
        Object result = resultType.newInstance();
        Field value = resultType.getField("value");
        if (value.getType() == Status.class)
        {
            value.set(result, status(-12, "Not implemented by this agent"));
        }
        else if (!resultType.getSimpleName().endsWith("List"))
        {
            Object record = value.getType().newInstance();
            try
            {
                record.getClass().getField("status").set(record, status(-12, "Not implemented by this agent"));
            }
            catch (NoSuchFieldException e)
            {
                // records without a status carry only their default fields
            }
            value.set(result, record);
        }
        return result;
    }

    // ------------------------------------------------------------------ registration and alarms

    public PStatus registerHost_1(RegEntry entry)
    {
        for (RegEntry known : m_Registered)
            if (text(known.acHost).equals(text(entry.acHost)) && known.lProgram == entry.lProgram)
                return pstatus(1, "Host already registered");
        m_Registered.addElement(entry);
        return pstatus(0, "");
    }

    public PStatus deregisterHost_1(RegEntry entry)
    {
        for (RegEntry known : m_Registered)
            if (text(known.acHost).equals(text(entry.acHost)) && known.lProgram == entry.lProgram)
            {
                m_Registered.removeElement(known);
                return pstatus(0, "");
            }
        return pstatus(-9, "Host not registered");
    }

    /** Tells every registered GUI about a change, on a thread of its own so the reply is not held up. */
    void sendAlarm(final int iAdapter, final int iType, final int iParam, final String param)
    {
        final RegEntry[] targets = m_Registered.toArray(new RegEntry[0]);
        new Thread("alarm")
        {
            public void run()
            {
                for (RegEntry target : targets)
                {
                    try
                    {
                        ALARM alarm = new ALARM();
                        byte[] ip = InetAddress.getByName(text(target.acHost)).getAddress();
                        String host = ",";
                        for (int i = 0; i < ip.length && i < 4; i++)
                            alarm.host[i] = (char) (ip[i] & 0xFF);
                        host += m_HostName;
                        host.getChars(0, Math.min(host.length(), alarm.host.length - 4), alarm.host, 4);
                        alarm.iAdapterNumber = iAdapter;
                        alarm.iType = iType;
                        alarm.iParam = iParam;
                        param.getChars(0, Math.min(param.length(), alarm.param.length), alarm.param, 0);
                        qlalarm client = new qlalarm(InetAddress.getByName(text(target.acHost)), "tcp");
                        client.alarmNotify_1(alarm);
                        client.CloseClient();
                    }
                    catch (Exception e)
                    {
                        System.out.println("Alarm to " + text(target.acHost) + " failed: " + e);
                    }
                }
            }
        }.start();
    }

    // ------------------------------------------------------------------ host

    public PHostInfo getHostInfo_1()
    {
        PHostInfo result = new PHostInfo();
        result.value = new HostInfo();
        result.value.acName = m_HostName.toCharArray();
        result.value.acType = m_OSType.toCharArray();
        result.value.acVersion = m_OSVersion.toCharArray();
        result.value.acAgentVer = m_AgentVersion.toCharArray();
        result.value.iViewByPortName = 1; // targets are configured by port name (the Configure dialog)
        result.value.iQLdirectPresent = m_QLdirectVersion.length() > 0 ? 1 : 0;
        m_QLdirectVersion.getChars(0, m_QLdirectVersion.length(), result.value.acQLdirectVersion, 0);
        result.value.status = status(0, "");
        return result;
    }

    public PPollingInterval getPollingInterval_1()
    {
        PPollingInterval result = new PPollingInterval();
        result.value = new PollingInterval();
        result.value.iPollingInterval = m_iPollingInterval;
        return result;
    }

    public PStatus setPollingInterval_1(int iInterval)
    {
        if (iInterval <= 0)
            return pstatus(-1, "Invalid polling interval");
        m_iPollingInterval = iInterval;
        return pstatus(0, "");
    }

    /** A password as typed: the GUI sends passwords encrypted with the project's Encryption. */
    static String plain(char[] password)
    {
        String decrypted = new com.rennemex.util.Encryption().decrypt(text(password));
        return decrypted != null ? decrypted.trim() : text(password);
    }

    public PStatus setPassword_1(SecurityUpdate update)
    {
        String current = m_Properties.containsKey("password") ? m_Properties.get("password") : "config";
        if (!plain(update.acOldPassword).equals(current))
            return pstatus(-3, "Invalid configuration password");
        if (!plain(update.acNewPassword).equals(plain(update.acVerifyPassword)))
            return pstatus(-1, "The new passwords differ");
        m_Properties.put("password", plain(update.acNewPassword));
        return pstatus(0, "");
    }

    public PRPCString getStringFromPropertiesFile_1(RPCString key)
    {
        PRPCString result = new PRPCString();
        result.value = new RPCString();
        String value = m_Properties.get(text(key.Name));
        result.value.Name = (value == null ? "" : value).toCharArray();
        result.value.status = status(0, ""); // a key never stored reads as an empty value
        return result;
    }

    /** The name holds "key=value". */
    public PStatus setStringIntoPropertiesFile_1(RPCString entry)
    {
        String text = text(entry.Name);
        int i = text.indexOf('=');
        if (i <= 0)
            return pstatus(-1, "Expected key=value");
        m_Properties.put(text.substring(0, i), text.substring(i + 1));
        // Alias keys name the adapter by node name: adapter.wwnn.<node>[.wwpn.<port>].name
        for (AdapterEntry adapter : m_Adapters)
            if (text.startsWith("adapter.wwnn." + wwnText(adapter.acNodeName)) && text.substring(0, i).endsWith(".name"))
                sendAlarm(adapter.iAdapterNumber, text.indexOf(".wwpn.") != -1 ? qlalarm.ALARM_TYPE_PORT_ALIAS_CHANGE
                          : qlalarm.ALARM_TYPE_ADAPTER_ALIAS_CHANGE, 0, "");
        return pstatus(0, "");
    }

    // ------------------------------------------------------------------ adapters, devices, LUNs

    public AdapterList getAdapters_1()
    {
        AdapterList result = new AdapterList();
        result.value = chain();
        // each physical port is followed by its virtual ports (acReserved[63]: the virtual port's number)
        for (AdapterEntry physical = result.value; physical != null; physical = physical.next)
            if (m_VPorts.containsKey(physical.iAdapterNumber))
                for (RemoteHBAVirtualPortInfo port : m_VPorts.get(physical.iAdapterNumber).values())
                {
                    AdapterEntry virtual = new AdapterEntry();
                    virtual.iAdapterNumber = virtual.iHANDLE = physical.iAdapterNumber;
                    virtual.iPortNumber = physical.iPortNumber;
                    virtual.acHardwareType = physical.acHardwareType;
                    virtual.acSerialnumber = physical.acSerialnumber;
                    virtual.acFirmwareVersion = physical.acFirmwareVersion;
                    virtual.acBIOSVersion = physical.acBIOSVersion;
                    virtual.acDeviceDriverVersion = physical.acDeviceDriverVersion;
                    virtual.acNodeName = port.acNodeName;
                    virtual.acPortName = port.acPortName;
                    virtual.status = physical.status;
                    virtual.acReserved = port.acReserved.clone();
                    virtual.acReserved[63] = (char) port.iVirtualPort;
                    virtual.acReserved[20] = physical.acReserved[20];
                    virtual.next = physical.next;
                    physical.next = virtual;
                    physical = virtual;
                }
        return result;
    }

    private AdapterEntry chain()
    {
        for (int i = 0; i < m_Adapters.size(); i++)
            m_Adapters.get(i).next = i + 1 < m_Adapters.size() ? m_Adapters.get(i + 1) : null;
        return m_Adapters.isEmpty() ? null : m_Adapters.get(0);
    }

    private AdapterEntry adapter(int iAdapter)
    {
        for (AdapterEntry entry : m_Adapters)
            if (entry.iAdapterNumber == iAdapter)
                return entry;
        return null;
    }

    /** Keeps the multipath, binding, target ID and LUN settings of the list handed in as the new configuration. */
    public PStatus saveConfiguration_1(AdapterList adapters)
    {
        // the GUI puts the configuration password into the first entry of the list
        if (adapters.value != null && !allowed(adapters.value.security))
            return pstatus(-3, "Invalid configuration password");
        for (AdapterEntry in = adapters.value; in != null; in = in.next)
        {
            AdapterEntry mine = adapter(in.iAdapterNumber);
            if (mine == null)
                return pstatus(-6, "Adapter not found");
            for (DeviceEntry device = in.DeviceList; device != null; device = device.next)
                for (DeviceEntry own = mine.DeviceList; own != null; own = own.next)
                    if (text(own.acPortName).equals(text(device.acPortName)))
                    {
                        own.cMultipathControl = device.cNewMultipathControl != 0xff ? device.cNewMultipathControl : device.cMultipathControl; // 0xff: no change
                        own.iReserved = device.iReserved; // 1: bound to its target ID (persistent binding)
                        own.iTarget = device.iTarget;
                        for (LUNEntry lun = device.LUNList; lun != null; lun = lun.next)
                            for (LUNEntry ownLun = own.LUNList; ownLun != null; ownLun = ownLun.next)
                                if (ownLun.iLun == lun.iLun)
                                    ownLun.cMultipathControl = lun.cNewMultipathControl != 0xff ? lun.cNewMultipathControl : lun.cMultipathControl;
                    }
        }
        // one notice for the whole configuration: the GUI reconnects the host on it
        if (adapters.value != null)
            sendAlarm(adapters.value.iAdapterNumber, qlalarm.ALARM_TYPE_ADAPTER_CONFIGURATION_CHANGE, 0, "");
        return pstatus(0, "");
    }

    public PStatus applyConfiguration_1(AdapterList adapters)
    {
        return saveConfiguration_1(adapters);
    }

    public PStatus refreshConfiguration_1(RefreshConfigurationParams params)
    {
        sendAlarm(-1, qlalarm.ALARM_TYPE_ADAPTER_CONFIGURATION_CHANGE, 0, "");
        return pstatus(0, "");
    }

    public PStatus setControlBeacon_1(BeaconRequest request)
    {
        if (adapter(request.iAdapterNumber) == null)
            return pstatus(-6, "Adapter not found");
        m_Beacon.put(request.iAdapterNumber, request.iControl);
        sendAlarm(request.iAdapterNumber, qlalarm.ALARM_TYPE_ADAPTER_BEACON_CHANGE, request.iControl, "");
        return pstatus(0, "");
    }

    public PStatus FOSetCurrentPath_1(CurrentPath path)
    {
        AdapterEntry entry = adapter(path.iAdapterNumber);
        if (entry == null)
            return pstatus(-6, "Adapter not found");
        for (DeviceEntry device = entry.DeviceList; device != null; device = device.next)
            if (text(device.acPortName).equals(text(path.acPortName)))
                for (LUNEntry lun = device.LUNList; lun != null; lun = lun.next)
                    if (lun.iLun == path.iLUN)
                    {
                        for (LUNEntry other : paths(device, path.iLUN))
                            other.iCurrentPath = 0;
                        lun.iCurrentPath = 1;
                        sendAlarm(path.iAdapterNumber, qlalarm.ALARM_TYPE_CURRENT_PATH_CHANGE, path.iLUN,
                                  wwnText(device.acNodeName) + "," + wwnText(device.acPortName) + "," + path.iLUN);
                        return pstatus(0, "");
                    }
        return pstatus(-10, "Path not found");
    }

    /** The LUN of that number on every path (every adapter's device of the same node) to the device. */
    private Vector<LUNEntry> paths(DeviceEntry device, int iLun)
    {
        Vector<LUNEntry> paths = new Vector<LUNEntry>();
        for (AdapterEntry adapter : m_Adapters)
            for (DeviceEntry each = adapter.DeviceList; each != null; each = each.next)
                if (text(each.acNodeName).equals(text(device.acNodeName)))
                    for (LUNEntry lun = each.LUNList; lun != null; lun = lun.next)
                        if (lun.iLun == iLun)
                            paths.add(lun);
        return paths;
    }

    // ------------------------------------------------------------------ statistics and link status

    public PSTATEntry getStatData_1(StatisticsRequest request)
    {
        PSTATEntry result = new PSTATEntry();
        STATEntry stats = m_Stats.get(request.iAdapterNumber);
        if (stats == null)
        {
            result.value = new STATEntry();
            result.value.status = status(-6, "Adapter not found");
            return result;
        }
        // The adapter carries a steady load between two reads.
        stats.lIOPerSec = 1000 + 10 * request.iAdapterNumber;
        stats.lBytesPerSec = stats.lIOPerSec * 4096;
        stats.lIOCount += stats.lIOPerSec * m_iPollingInterval;
        stats.lInterrupt += stats.lIOPerSec * m_iPollingInterval / 2;
        result.value = stats;
        return result;
    }

    public PStatus resetStatData_1(StatisticsRequest request)
    {
        if (!m_Stats.containsKey(request.iAdapterNumber))
            return pstatus(-6, "Adapter not found");
        m_Stats.put(request.iAdapterNumber, newStats());
        return pstatus(0, "");
    }

    public LinkStatusList getLinkStatus_1(int iAdapter)
    {
        LinkStatusList result = new LinkStatusList();
        AdapterEntry entry = adapter(iAdapter);
        LinkStatusEntry last = null;
        for (DeviceEntry device = entry == null ? null : entry.DeviceList; device != null; device = device.next)
        {
            LinkStatusEntry link = new LinkStatusEntry();
            link.wLoopID = (short) device.iLoopId;
            link.status = status(0, "");
            if (last == null)
                result.value = link;
            else
                last.next = link;
            last = link;
        }
        return result;
    }

    // ------------------------------------------------------------------ diagnostics

    /** The loopback test passes on a port whose link is up (status 0) and fails on any other. */
    public LoopbackTestResultList diagnosticsLoopbackTest_1(DiagnosticsParameter param)
    {
        LoopbackTestResultList result = new LoopbackTestResultList();
        AdapterEntry entry = adapter(param.iAdapterNumber);
        result.value = new LoopbackTestResult();
        if (entry == null)
        {
            result.value.status = status(-6, "Adapter not found");
            return result;
        }
        boolean bUp = entry.status.iStatus == 0;
        result.value.iLoopbackTestStatus = bUp ? 0 : 1;
        result.value.acLoopbackTestMessage = (bUp ? "Success" : "Link down").toCharArray();
        result.value.status = status(0, "");
        return result;
    }

    /** One result per target of the port, each writing and reading back the test pattern. */
    public ReadWriteBufferTestResultList diagnosticsReadWriteBufferTest_1(DiagnosticsParameter param)
    {
        ReadWriteBufferTestResultList result = new ReadWriteBufferTestResultList();
        AdapterEntry entry = adapter(param.iAdapterNumber);
        ReadWriteBufferTestResult last = null;
        for (DeviceEntry device = entry == null ? null : entry.DeviceList; device != null; device = device.next)
        {
            ReadWriteBufferTestResult test = new ReadWriteBufferTestResult();
            test.iLoopID = device.iLoopId;
            test.iReadWriteBufferTestStatus = entry.status.iStatus == 0 ? 0 : 1;
            test.acReadWriteBufferTestMessage = (entry.status.iStatus == 0 ? "Success" : "Link down").toCharArray();
            test.status = status(0, "");
            if (last == null)
                result.value = test;
            else
                last.next = test;
            last = test;
        }
        return result;
    }

    // ------------------------------------------------------------------ VPD and target link speed

    private final Map<Integer, VPDData> m_VPD = new HashMap<Integer, VPDData>();
    private final Map<String, Integer> m_TargetLinkSpeed = new HashMap<String, Integer>();

    public PRawVPDReply getVPDData_1(int iAdapter)
    {
        PRawVPDReply result = new PRawVPDReply();
        result.value = new RawVPDReply();
        result.value.iAdapterNumber = iAdapter;
        if (adapter(iAdapter) == null)
        {
            result.value.status = status(-6, "Adapter not found");
            return result;
        }
        if (m_VPD.containsKey(iAdapter))
        {
            result.value.VPDData = m_VPD.get(iAdapter);
            result.value.iSize = result.value.VPDData.iSize;
        }
        return result;
    }

    public PVPDSequence setVPDData_1(RawVPDRequest request)
    {
        PVPDSequence result = new PVPDSequence();
        result.value = new VPDSequence();
        if (adapter(request.iAdapterNumber) == null || request.VPDData == null)
        {
            result.value.status = status(-6, "Adapter not found");
            return result;
        }
        if (!allowed(request.security))
        {
            result.value.status = status(-3, "Invalid configuration password");
            return result;
        }
        m_VPD.put(request.iAdapterNumber, request.VPDData);
        result.value.iSequenceNumber = ++m_iSequence;
        return result;
    }

    /** The load balance type of each target an adapter's Linux driver balances, as last set. */
    private final Map<Integer, LBData> m_LB = new HashMap<Integer, LBData>();

    public PRawLBReply getLBInfo_1(int iAdapter)
    {
        PRawLBReply result = new PRawLBReply();
        result.value = new RawLBReply();
        result.value.iAdapterNumber = iAdapter;
        result.value.iSequenceNumber = m_iSequence;
        if (adapter(iAdapter) == null)
            result.value.status = status(-6, "Adapter not found");
        result.value.lbList = m_LB.get(iAdapter);
        return result;
    }

    public PLBSequence setLBInfo_1(RawLBRequest request)
    {
        PLBSequence result = new PLBSequence();
        result.value = new LBSequence();
        if (adapter(request.iAdapterNumber) == null)
            result.value.status = status(-6, "Adapter not found");
        else if (!allowed(request.security))
            result.value.status = status(-3, "Invalid configuration password");
        else
        {
            m_LB.put(request.iAdapterNumber, request.lbList);
            result.value.iSequenceNumber = ++m_iSequence;
        }
        return result;
    }

    public PREMOTE_TARGET_PORT_LINK_SPEED getTargetLinkSpeed_1(REMOTE_TARGET_PORT_LINK_SPEED request)
    {
        PREMOTE_TARGET_PORT_LINK_SPEED result = new PREMOTE_TARGET_PORT_LINK_SPEED();
        result.value = request;
        Integer link = m_TargetLinkSpeed.get(request.iAdapter + ":" + text(request.acPortName));
        request.iLink = link == null ? 0 : link.intValue();
        request.status = status(0, "");
        return result;
    }

    public PREMOTE_TARGET_PORT_LINK_SPEED setTargetLinkSpeed_1(REMOTE_TARGET_PORT_LINK_SPEED request)
    {
        if (!allowed(request.security))
        {
            PREMOTE_TARGET_PORT_LINK_SPEED result = getTargetLinkSpeed_1(request);
            request.status = status(-3, "Invalid configuration password");
            return result;
        }
        m_TargetLinkSpeed.put(request.iAdapter + ":" + text(request.acPortName), Integer.valueOf(request.iLink));
        sendAlarm(request.iAdapter, qlalarm.ALARM_TYPE_IIDMA_CHANGE, request.iLink,
                  wwnText(request.acPortName) + "," + wwnText(request.acNodeName) + "," + request.iLink);
        return getTargetLinkSpeed_1(request);
    }

    // ------------------------------------------------------------------ NVRAM and features

    /** Each adapter's raw NVRAM image (the 256-byte and the extended one), empty until set. */
    private final Map<String, byte[]> m_RawNVRAM = new HashMap<String, byte[]>();

    private byte[] rawNVRAM(int iAdapter, int iSize)
    {
        byte[] data = m_RawNVRAM.get(iAdapter + ":" + iSize);
        return data != null ? data : defaultNVRAM(iAdapter, iSize);
    }

    /** The NVRAM image the adapter came with, its defaults: the flash's NVRAM region, else a blank one. */
    private byte[] defaultNVRAM(int iAdapter, int iSize)
    {
        byte[] data = null;
        if (m_Images.get("region21:" + iAdapter) != null)
            data = java.util.Arrays.copyOf(m_Images.get("region21:" + iAdapter), iSize); // the flash's NVRAM region until one is written
        if (data == null && m_NVRAM.get(iAdapter) != null)
        {
            // a blank image with its signature, holding the card's subsystem vendor and device IDs (low byte first) where the NVRAM layouts read them
            data = new byte[iSize];
            System.arraycopy("ISP ".getBytes(), 0, data, 0, 4);
            int at = iSize == 256 ? 250 : 504, vendor = m_NVRAM.get(iAdapter).host.iReserved, device = m_NVRAM.get(iAdapter).risc.iReserved;
            data[at] = (byte) vendor; data[at + 1] = (byte) (vendor >> 8); data[at + 2] = (byte) device; data[at + 3] = (byte) (device >> 8);
        }
        return data != null ? data : new byte[iSize];
    }

    public PRawFibreNVRAMReply getRawFibreNVRAM_1(RawAdapterRequest request)
    {
        PRawFibreNVRAMReply result = new PRawFibreNVRAMReply();
        result.value = new RawFibreNVRAMReply();
        result.value.iAdapterNumber = request.iAdapterNumber;
        result.value.status = adapter(request.iAdapterNumber) == null ? status(-6, "Adapter not found") : status(0, "");
        result.value.data = rawNVRAM(request.iAdapterNumber, 256).clone();
        result.value.iSequenceNumber = m_iSequence;
        return result;
    }

    public PRawFibreNVRAMExReply getRawFibreNVRAMEx_1(RawAdapterRequest request)
    {
        PRawFibreNVRAMExReply result = new PRawFibreNVRAMExReply();
        result.value = new RawFibreNVRAMExReply();
        result.value.iAdapterNumber = request.iAdapterNumber;
        result.value.status = adapter(request.iAdapterNumber) == null ? status(-6, "Adapter not found") : status(0, "");
        result.value.data = rawNVRAM(request.iAdapterNumber, 4096).clone();
        result.value.iSize = result.value.data.length;
        result.value.iSequenceNumber = m_iSequence;
        return result;
    }

    private PNVRAMSequence setRawNVRAM(Security security, int iAdapter, byte[] data, int iSize)
    {
        PNVRAMSequence result = new PNVRAMSequence();
        result.value = new NVRAMSequence();
        if (adapter(iAdapter) == null || data == null)
        {
            result.value.status = status(-6, "Adapter not found");
            return result;
        }
        if (!allowed(security))
        {
            result.value.status = status(-3, "Invalid configuration password");
            return result;
        }
        byte[] image = new byte[iSize];
        System.arraycopy(data, 0, image, 0, Math.min(iSize, data.length));
        m_RawNVRAM.put(iAdapter + ":" + iSize, image);
        result.value.status = status(0, "");
        result.value.iSequenceNumber = ++m_iSequence;
        sendAlarm(iAdapter, qlalarm.ALARM_TYPE_ADAPTER_NVRAM_CHANGE, 0, "");
        return result;
    }

    public PNVRAMSequence setRawFibreNVRAM_1(RawFibreNVRAM nvram)
    {
        return setRawNVRAM(nvram.security, nvram.iAdapterNumber, nvram.data, 256);
    }

    /** iReserved 1: the image is the adapter's defaults (Restore Defaults), so its settings go back to those it came with. */
    public PNVRAMSequence setRawFibreNVRAMEx_1(RawFibreNVRAMEx nvram)
    {
        PNVRAMSequence result = setRawNVRAM(nvram.security, nvram.iAdapterNumber, nvram.data, 4096);
        if (result.value.status.iStatus == 0 && nvram.iReserved == 1)
            m_NVRAM.put(nvram.iAdapterNumber, (FibreNVRAM) m_DefaultNVRAM.get(nvram.iAdapterNumber).clone());
        return result;
    }

    public PFibreNVRAM getFibreNVRAM_1(NVRAMRequest request)
    {
        PFibreNVRAM result = new PFibreNVRAM();
        FibreNVRAM nvram = m_NVRAM.get(request.iAdapterNumber);
        if (nvram == null)
        {
            result.value = new FibreNVRAM();
            result.value.status = status(-6, "Adapter not found");
        }
        else
        {
            result.value = (FibreNVRAM) nvram.clone();
            result.value.iSequenceNumber = m_iSequence;
        }
        return result;
    }

    public PNVRAMSequence setFibreNVRAM_1(FibreNVRAM nvram)
    {
        PNVRAMSequence result = new PNVRAMSequence();
        result.value = new NVRAMSequence();
        if (!m_NVRAM.containsKey(nvram.iAdapterNumber))
        {
            result.value.status = status(-6, "Adapter not found");
            return result;
        }
        if (!allowed(nvram.security))
        {
            result.value.status = status(-3, "Invalid configuration password");
            return result;
        }
        FibreNVRAM stored = (FibreNVRAM) nvram.clone();
        stored.status = status(0, "");
        // The subsystem device and vendor IDs are the card's own: a settings write keeps them.
        stored.risc.iReserved = m_NVRAM.get(nvram.iAdapterNumber).risc.iReserved;
        stored.host.iReserved = m_NVRAM.get(nvram.iAdapterNumber).host.iReserved;
        m_NVRAM.put(nvram.iAdapterNumber, stored);
        result.value.iSequenceNumber = ++m_iSequence;
        sendAlarm(nvram.iAdapterNumber, qlalarm.ALARM_TYPE_ADAPTER_NVRAM_CHANGE, 0, "");
        return result;
    }

    public FeatureGetList getFeatures_1(FeatureGetRequest request)
    {
        FeatureGetList result = new FeatureGetList();
        result.value = m_Features.get(request.iAdapter);
        return result;
    }

    public PStatus setFeatures_1(FeatureSetRequest request)
    {
        if (!allowed(request.security))
            return pstatus(-3, "Invalid configuration password");
        for (FeatureSetEntry set = request.pNextEntry; set != null; set = set.pNextEntry)
            for (FeatureGetEntry feature = m_Features.get(request.iAdapter); feature != null; feature = feature.pNextEntry)
                if (feature.iFeature == set.iFeature)
                {
                    if (set.iCurrent < feature.iMinimum || set.iCurrent > feature.iMaximum)
                        return pstatus(-1, "Value out of range");
                    feature.iCurrent = set.iCurrent;
                }
        sendAlarm(request.iAdapter, qlalarm.ALARM_TYPE_ADAPTER_FEATURE_CHANGE, 0, "");
        return pstatus(0, "");
    }

    public POptionROMVersionData getOptionROMVersions_1(int iAdapter)
    {
        POptionROMVersionData result = new POptionROMVersionData();
        result.value = new OptionROMVersionData();
        AdapterEntry entry = adapter(iAdapter);
        if (entry == null)
        {
            result.value.status = status(-6, "Adapter not found");
            return result;
        }
        result.value.acFirmwareVersion = entry.acFirmwareVersion;
        result.value.acBIOSVersion = entry.acBIOSVersion;
        return result;
    }

    // ------------------------------------------------------------------ flash, FCode, PCI link and transceiver

    /** Each adapter's flash and FCode images, blank until set. */
    private final Map<String, byte[]> m_Images = new HashMap<String, byte[]>();

    private byte[] image(String kind, int iAdapter, int iSize)
    {
        byte[] data = m_Images.get(kind + iAdapter);
        return data != null ? data.clone() : new byte[iSize];
    }

    private PFlashSequence setImage(Security security, String kind, int iAdapter, byte[] data)
    {
        PFlashSequence result = new PFlashSequence();
        result.value = new FlashSequence();
        result.value.status = adapter(iAdapter) == null || data == null ? status(-6, "Adapter not found")
                              : !allowed(security) ? status(-3, "Invalid configuration password") : status(0, "");
        if (result.value.status.iStatus == 0)
        {
            m_Images.put(kind + iAdapter, data.clone());
            result.value.iSequenceNumber = ++m_iSequence;
            sendAlarm(iAdapter, qlalarm.ALARM_TYPE_ADAPTER_FLASH_CHANGE, 0, "");
        }
        return result;
    }

    public PFlashSequence getFlashSequence_1(int iAdapter)
    {
        PFlashSequence result = new PFlashSequence();
        result.value = new FlashSequence();
        result.value.status = adapter(iAdapter) == null ? status(-6, "Adapter not found") : status(0, "");
        result.value.iSequenceNumber = m_iSequence;
        return result;
    }

    public PRawFlashReply getRawFlash_1(RawAdapterRequest request)
    {
        PRawFlashReply result = new PRawFlashReply();
        result.value = new RawFlashReply();
        result.value.iAdapterNumber = request.iAdapterNumber;
        result.value.status = adapter(request.iAdapterNumber) == null ? status(-6, "Adapter not found") : status(0, "");
        // until the BIOS is written, the one the adapter's boot code starts with
        result.value.data = m_Images.containsKey("flash" + request.iAdapterNumber) ? image("flash", request.iAdapterNumber, 0)
                            : bootCode(request.iAdapterNumber, result.value.data.length);
        result.value.iSequenceNumber = m_iSequence;
        return result;
    }

    public PFlashSequence setRawFlash_1(RawFlash flash)
    {
        return setImage(flash.security, "flash", flash.iAdapterNumber, flash.data);
    }

    public PRawFCodeReply getRawFCode_1(RawAdapterRequest request)
    {
        PRawFCodeReply result = new PRawFCodeReply();
        result.value = new RawFCodeReply();
        result.value.iAdapterNumber = request.iAdapterNumber;
        result.value.status = adapter(request.iAdapterNumber) == null ? status(-6, "Adapter not found") : status(0, "");
        result.value.data = image("fcode", request.iAdapterNumber, result.value.data.length);
        result.value.iSequenceNumber = m_iSequence;
        return result;
    }

    public PFlashSequence setRawFCode_1(RawFCode fcode)
    {
        return setImage(fcode.security, "fcode", fcode.iAdapterNumber, fcode.data);
    }

    /**
     * A region of the adapter's flash (getOptionROMEx: region in iReserved, size in iSize, 0 for all
     * of it), in blocks of 64 KiB as the GUI writes them. The flash layout table (region 28) lists the
     * regions held; an adapter whose whole flash (region 0) or boot code (7) was never written has its own.
     */
    public POptionROMResponse getOptionROMEx_1(OptionROMRequest request)
    {
        POptionROMResponse result = new POptionROMResponse();
        result.value = new OptionROMResponse();
        byte[] data = request.iReserved == 28 ? layout(request.iAdapter) : m_Images.get("region" + request.iReserved + ":" + request.iAdapter);
        if (data == null && (request.iReserved == 0 || request.iReserved == 7) && adapter(request.iAdapter) != null)
            data = bootCode(request.iAdapter, request.iReserved == 0 ? 0x100000 : 0x80000);
        result.value.status = adapter(request.iAdapter) == null || data == null ? status(-6, "Region not found") : status(0, "");
        if (data == null)
            return result;
        result.value.iSize = request.iSize > 0 ? Math.min(request.iSize, data.length) : data.length;
        OptionROMData last = null;
        for (int iOffset = 0; iOffset < result.value.iSize; iOffset += 65536)
        {
            OptionROMData block = new OptionROMData();
            block.iType = request.iReserved;
            block.iSize = Math.min(65536, result.value.iSize - iOffset);
            System.arraycopy(data, iOffset, block.data, 0, block.iSize);
            if (last == null)
                result.value.OptionROMData = block;
            else
                last.next = block;
            last = block;
        }
        return result;
    }

    /**
     * A flash of that size that starts with the adapter's boot code: flash region 7 where the data
     * file gives it, else a BIOS image (55 AA) that holds the adapter's NVRAM defaults behind "ME",
     * where Restore Defaults looks for them.
     */
    private byte[] bootCode(int iAdapter, int iSize)
    {
        if (m_Images.containsKey("region7:" + iAdapter))
            return java.util.Arrays.copyOf(m_Images.get("region7:" + iAdapter), iSize);
        byte[] image = new byte[iSize];
        image[0] = 0x55;
        image[1] = (byte) 0xaa;
        image[0x200] = 'M';
        image[0x201] = 'E';
        System.arraycopy(defaultNVRAM(iAdapter, 512), 0, image, 0x202, 512);
        return image;
    }

    /**
     * Writes the flash image from the chain of blocks, read back as region 0: type 255 the whole image, 7 the boot
     * code images at its start, 1 the firmware at 512 KiB; any other type is that flash region.
     */
    public PFlashSequence setOptionROMEx_1(OptionROMRequest request)
    {
        if (request.OptionROMData != null && request.OptionROMData.iType != 255 && request.OptionROMData.iType != 7 && request.OptionROMData.iType != 1)
            return setOptionROMEx_2(request);
        java.io.ByteArrayOutputStream data = new java.io.ByteArrayOutputStream();
        for (OptionROMData block = request.OptionROMData; block != null; block = block.next)
            data.write(block.data, 0, block.iSize);
        byte[] flash = data.toByteArray();
        if (request.OptionROMData != null && request.OptionROMData.iType != 255)
        {
            int at = request.OptionROMData.iType == 1 ? 0x80000 : 0;
            byte[] old = m_Images.containsKey("region0:" + request.iAdapter) ? m_Images.get("region0:" + request.iAdapter) : bootCode(request.iAdapter, 0x100000);
            byte[] image = java.util.Arrays.copyOf(old, Math.max(old.length, at + flash.length));
            System.arraycopy(flash, 0, image, at, flash.length);
            flash = image;
        }
        return setImage(request.security, "region0:", request.iAdapter, request.OptionROMData != null ? flash : null);
    }

    /** Writes a region (its number in the first block's iType) from the chain of blocks, iSize bytes in all. */
    public PFlashSequence setOptionROMEx_2(OptionROMRequest request)
    {
        byte[] data = new byte[Math.max(request.iSize, 0)];
        int iOffset = 0;
        for (OptionROMData block = request.OptionROMData; block != null && iOffset < data.length; block = block.next)
        {
            int iLength = Math.min(block.iSize, data.length - iOffset);
            System.arraycopy(block.data, 0, data, iOffset, iLength);
            iOffset += iLength;
        }
        return setImage(request.security, "region" + (request.OptionROMData != null ? request.OptionROMData.iType : -1) + ":",
                        request.iAdapter, request.OptionROMData != null ? data : null);
    }

    /**
     * The flash layout table: an 8-byte header (version, length, checksum) and a 16-byte entry per
     * region held (number, size, start, end), the regions laid out one after the other in order.
     */
    private byte[] layout(int iAdapter)
    {
        java.util.TreeMap<Integer, byte[]> regions = new java.util.TreeMap<Integer, byte[]>();
        for (Map.Entry<String, byte[]> image : m_Images.entrySet())
            if (image.getKey().startsWith("region") && image.getKey().endsWith(":" + iAdapter))
                regions.put(Integer.valueOf(image.getKey().substring(6, image.getKey().indexOf(':'))), image.getValue());
        if (regions.isEmpty())
            return null;
        java.nio.ByteBuffer table = java.nio.ByteBuffer.allocate(8 + 16 * regions.size()).order(java.nio.ByteOrder.LITTLE_ENDIAN);
        table.putShort(0, (short) 1).putShort(2, (short) (16 * regions.size()));
        int iEntry = 8, iStart = 0;
        for (Map.Entry<Integer, byte[]> region : regions.entrySet())
        {
            int iLength = region.getValue().length;
            table.put(iEntry, region.getKey().byteValue()).putInt(iEntry + 4, iLength).putInt(iEntry + 8, iStart).putInt(iEntry + 12, iStart + iLength - 1);
            iStart += iLength;
            iEntry += 16;
        }
        int iSum = 0;
        for (int i = 0; i < table.capacity(); i += 2)
            iSum += table.getShort(i) & 0xffff;
        table.putShort(4, (short) -iSum);
        return table.array();
    }

    /** The firmware preload table: flash region 19, in one block. */
    public P_REMOTE_FW_TABLE getFWTable_1(int iAdapter)
    {
        P_REMOTE_FW_TABLE result = new P_REMOTE_FW_TABLE();
        result.value = new REMOTE_FW_TABLE();
        result.value.iAdapter = iAdapter;
        result.value.OptionROMData = table(19, iAdapter);
        result.value.status = result.value.OptionROMData == null ? status(-6, "Region not found") : status(0, "");
        result.value.iSize = result.value.OptionROMData == null ? 0 : result.value.OptionROMData.iSize;
        return result;
    }

    /** The serdes table: flash region 43, in one block. */
    public P_REMOTE_SERDES_TABLE getSerdesTable_1(int iAdapter)
    {
        P_REMOTE_SERDES_TABLE result = new P_REMOTE_SERDES_TABLE();
        result.value = new REMOTE_SERDES_TABLE();
        result.value.iAdapter = iAdapter;
        result.value.OptionROMData = table(43, iAdapter);
        result.value.status = result.value.OptionROMData == null ? status(-6, "Region not found") : status(0, "");
        result.value.iSize = result.value.OptionROMData == null ? 0 : result.value.OptionROMData.iSize;
        return result;
    }

    private OptionROMData table(int iRegion, int iAdapter)
    {
        byte[] data = m_Images.get("region" + iRegion + ":" + iAdapter);
        if (data == null)
            return null;
        OptionROMData block = new OptionROMData();
        block.iType = iRegion;
        block.iSize = Math.min(data.length, block.data.length);
        System.arraycopy(data, 0, block.data, 0, block.iSize);
        return block;
    }

    /** The adapters sit in PCIe 2.5 GT/s x4 slots: speed in the low 4 bits, width above them. */
    public P_REMOTE_PCI_INFO getPCIInfo_1(int iAdapter)
    {
        P_REMOTE_PCI_INFO result = new P_REMOTE_PCI_INFO();
        result.value = new REMOTE_PCI_INFO();
        result.value.iAdapter = iAdapter;
        result.value.status = adapter(iAdapter) == null ? status(-6, "Adapter not found") : status(0, "");
        result.value.iLinkCap = result.value.iLinkStat = 0x41;
        return result;
    }

    /**
     * The port's SFP transceiver pages (SFF-8472): A0 names it (type 3, vendor, part, the adapter's
     * serial number with the port), A2 holds its readings (35 C, 3.3 V, 6 mA bias, 0.5 mW out, 0.4 mW in)
     * and their limits.
     */
    public PRawDMIReply getDMIData_1(int iAdapter)
    {
        PRawDMIReply result = new PRawDMIReply();
        result.value = new RawDMIReply();
        result.value.iAdapterNumber = iAdapter;
        AdapterEntry entry = adapter(iAdapter);
        result.value.status = entry == null ? status(-6, "Adapter not found") : status(0, "");
        if (entry == null)
            return result;
        DMIData dmi = result.value.DMIData = new DMIData();
        dmi.iSize = 512;
        dmi.dataA0[0] = 3;
        String[] texts = { "ACME", "SFP-4G-SW", text(entry.acSerialnumber) + "-" + iAdapter };
        int[] offsets = { 20, 40, 68 };
        for (int i = 0; i < texts.length; i++)
            for (int j = 0; j < 16; j++)
                dmi.dataA0[offsets[i] + j] = (byte) (j < texts[i].length() ? texts[i].charAt(j) : ' ');
        int[] readings = { 35 << 8, 33000, 3000, 5000, 4000 };
        for (int i = 0; i < readings.length; i++)
        {
            dmi.dataA2[96 + 2 * i] = (byte) (readings[i] >> 8);
            dmi.dataA2[97 + 2 * i] = (byte) readings[i];
            // its thresholds: high and low alarm, high and low warning
            int[] limits = { readings[i] * 3 / 2, readings[i] / 2, readings[i] * 5 / 4, readings[i] * 3 / 4 };
            for (int k = 0; k < limits.length; k++)
            {
                // the temperature limits in whole degrees, low byte first, as the transceiver tab reads them
                int iLimit = i == 0 ? limits[k] >> 8 : limits[k];
                dmi.dataA2[8 * i + 2 * k] = (byte) (i == 0 ? iLimit : iLimit >> 8);
                dmi.dataA2[8 * i + 2 * k + 1] = (byte) (i == 0 ? iLimit >> 8 : iLimit);
            }
        }
        result.value.iSize = dmi.iSize;
        return result;
    }

    // ------------------------------------------------------------------ VI (Windows): registry values and the hosts file

    private final Map<String, String> m_VIRegistry = new HashMap<String, String>();
    private final Map<String, AdapterVIRegEntry> m_AdapterVI = new HashMap<String, AdapterVIRegEntry>();
    private String m_HostsFile = "127.0.0.1       localhost\n";
    private int m_iHostsFileSerial = 1;

    /** Fills each asked key with its value; a key never set comes back empty (its default). */
    public PWindowsVIRegistry getHostVI_1(PWindowsVIRegistry query)
    {
        for (WindowsRegistryEntry entry = query.value; entry != null; entry = entry.pNextEntry)
        {
            String value = m_VIRegistry.get(text(entry.acHKEY));
            entry.bValid = true;
            entry.acValue = java.util.Arrays.copyOf((value == null ? "" : value).toCharArray(), 256);
        }
        return query;
    }

    public PStatus setHostVI_1(PWindowsVIRegistry update)
    {
        for (WindowsRegistryEntry entry = update.value; entry != null; entry = entry.pNextEntry)
            if (entry.bValid)
                m_VIRegistry.put(text(entry.acHKEY), text(entry.acValue));
        return pstatus(0, "");
    }

    public PAdapterVIRegEntry getHbaVI_1(PAdapterVIRegEntry query)
    {
        AdapterVIRegEntry kept = m_AdapterVI.get(hex(query.value.acPortName));
        if (kept != null)
            query.value = kept;
        return query;
    }

    public PStatus setHbaVI_1(PAdapterVIRegEntry update)
    {
        m_AdapterVI.put(hex(update.value.acPortName), update.value);
        return pstatus(0, "");
    }

    /** The hosts file in chunks of 512 characters. */
    public PHostFile getHostFile_1()
    {
        PHostFile result = new PHostFile();
        HostFile last = null;
        for (int at = 0; at == 0 || at < m_HostsFile.length(); at += 512)
        {
            HostFile chunk = new HostFile();
            chunk.nSerialNum = m_iHostsFileSerial;
            m_HostsFile.getChars(at, Math.min(at + 512, m_HostsFile.length()), chunk.acFile, 0);
            if (last == null)
                result.value = chunk;
            else
                last.pNextChunk = chunk;
            last = chunk;
        }
        return result;
    }

    /** Refused when the file was changed since the copy it was edited from. */
    public PStatus setHostFile_1(HostFile file)
    {
        if (file.nSerialNum != m_iHostsFileSerial)
            return pstatus(-1, "The hosts file changed meanwhile");
        StringBuilder text = new StringBuilder();
        for (HostFile chunk = file; chunk != null; chunk = chunk.pNextChunk)
            text.append(new String(chunk.acFile).split("\0", 2)[0]);
        m_HostsFile = text.toString();
        m_iHostsFileSerial++;
        return pstatus(0, "");
    }

    // ------------------------------------------------------------------ persistence lists

    public WWNList getAdapterPersistenanceList_1()
    {
        return list(m_AdapterPersistence);
    }

    public WWNList getDevicePersistenanceList_1()
    {
        return list(m_DevicePersistence);
    }

    public PStatus deleteAdapterFromPersistenanceList_1(WWNEntry entry)
    {
        return delete(m_AdapterPersistence, entry);
    }

    public PStatus deleteDeviceFromPersistenanceList_1(WWNEntry entry)
    {
        return delete(m_DevicePersistence, entry);
    }

    private WWNList list(Vector<WWNEntry> entries)
    {
        WWNList result = new WWNList();
        for (int i = 0; i < entries.size(); i++)
            entries.get(i).next = i + 1 < entries.size() ? entries.get(i + 1) : null;
        result.value = entries.isEmpty() ? null : entries.get(0);
        return result;
    }

    private PStatus delete(Vector<WWNEntry> entries, WWNEntry entry)
    {
        if (!allowed(entry.security))
            return pstatus(-3, "Invalid configuration password");
        for (WWNEntry known : entries)
            if (hex(java.util.Arrays.copyOf(known.acWWN, 8)).equals(hex(java.util.Arrays.copyOf(entry.acWWN, 8))))
            {
                entries.removeElement(known);
                return pstatus(0, "");
            }
        return pstatus(-11, "No persistent entry found");
    }

    // ------------------------------------------------------------------ LUN persistent names

    /** The persistent names of each LUN, by "adapter:target:lun", in the order they were added. */
    private final Map<String, java.util.LinkedHashSet<String>> m_LunNames = new HashMap<String, java.util.LinkedHashSet<String>>();

    private java.util.LinkedHashSet<String> lunNames(LUN_PERSISTENT_NAME_REQUEST request)
    {
        String key = request.iAdapter + ":" + request.iTargetID + ":" + request.iLUN;
        if (!m_LunNames.containsKey(key))
            m_LunNames.put(key, new java.util.LinkedHashSet<String>());
        return m_LunNames.get(key);
    }

    /** All the LUN's names in one space-separated string. */
    public P_LUN_PERSISTENT_NAME_LIST getLunPersistentNames_1(LUN_PERSISTENT_NAME_REQUEST request)
    {
        P_LUN_PERSISTENT_NAME_LIST result = new P_LUN_PERSISTENT_NAME_LIST();
        result.value = new LUN_PERSISTENT_NAME_LIST();
        String names = String.join(" ", lunNames(request));
        names.getChars(0, names.length(), result.value.acLunName, 0);
        return result;
    }

    /** Adds the space-separated names given; all of a LUN's names together stay within 255 characters. */
    public PStatus addLunPersistentName_1(LUN_PERSISTENT_NAME_REQUEST request)
    {
        if (!allowed(request.security))
            return pstatus(-3, "Invalid configuration password");
        java.util.LinkedHashSet<String> names = new java.util.LinkedHashSet<String>(lunNames(request));
        for (String name : text(request.acLunName).split(" +"))
            if (name.length() > 0)
                names.add(name);
        if (String.join(" ", names).length() > request.acLunName.length)
            return pstatus(-1, "The names are too long");
        lunNames(request).addAll(names);
        return lunNamesChanged(request, 20);
    }

    public PStatus removeLunPersistentName_1(LUN_PERSISTENT_NAME_REQUEST request)
    {
        if (!allowed(request.security))
            return pstatus(-3, "Invalid configuration password");
        if (!lunNames(request).remove(text(request.acLunName)))
            return pstatus(-11, "No such persistent name");
        return lunNamesChanged(request, 21);
    }

    /** Tells the GUIs which LUN's names changed (alarm 20 an add, 21 a removal: "adapter,target,lun"). */
    private PStatus lunNamesChanged(LUN_PERSISTENT_NAME_REQUEST request, int iType)
    {
        sendAlarm(request.iAdapter, iType, 0, request.iAdapter + "," + request.iTargetID + "," + request.iLUN);
        return pstatus(0, "");
    }

    // ------------------------------------------------------------------ data file

    /**
     * Lines: "host|name|os type|os version|agent version[|failover driver (QLdirect) version]",
     * "adapter|number|hardware type|serial|firmware|bios|driver|node wwn|port wwn|status|data rate|
     * subsystem device id|subsystem vendor id",
     * "device|adapter|target|loop id|vendor|product|revision|node wwn|port wwn|port id",
     * "lun|adapter|target|lun|size|wwuln[|multipath control]"; '#' starts a comment.
     */
    private void load(String dataFile) throws IOException
    {
        BufferedReader in = new BufferedReader(new FileReader(dataFile));
        try
        {
            DeviceEntry lastDevice = null;
            String line;
            while ((line = in.readLine()) != null)
            {
                line = line.trim();
                if (line.length() == 0 || line.startsWith("#"))
                    continue;
                String[] f = line.split("\\|", -1);
                if (f[0].equals("host"))
                {
                    m_HostName = f[1];
                    m_OSType = f[2];
                    m_OSVersion = f[3];
                    m_AgentVersion = f[4];
                    m_QLdirectVersion = f.length > 5 ? f[5] : "";
                }
                else if (f[0].equals("adapter"))
                {
                    addAdapter(f);
                }
                else if (f[0].equals("device"))
                {
                    lastDevice = addDevice(f);
                }
                else if (f[0].equals("lun"))
                {
                    addLun(f, lastDevice);
                }
                else if (f[0].equals("switch"))
                {
                    SwitchEntry sw = new SwitchEntry();
                    sw.nodeWWN = f[1];
                    sw.domainID = Integer.parseInt(f[2]);
                    sw.ipAddress = f[3];
                    sw.model = f[4];
                    sw.serialNo = f[5];
                    sw.symbolicName = f[6];
                    sw.firmware = f[7];
                    sw.portCount = Integer.parseInt(f[8]);
                    sw.password = f[9];
                    m_Switches.addElement(sw);
                }
                else if (f[0].equals("region"))
                {
                    // region|adapter|region number|size|its first bytes in hex (the rest is zero)
                    byte[] data = new byte[Integer.decode(f[3])];
                    for (int i = 0; i < f[4].length() / 2; i++)
                        data[i] = (byte) Integer.parseInt(f[4].substring(2 * i, 2 * i + 2), 16);
                    m_Images.put("region" + f[2] + ":" + f[1], data);
                }
                else if (f[0].equals("registry"))
                {
                    // registry|key|value: a VI setting in the Windows host's registry
                    m_VIRegistry.put(f[1], f[2]);
                }
                else if (f[0].equals("switchport"))
                {
                    for (SwitchEntry sw : m_Switches)
                        if (sw.nodeWWN.equals(f[1]))
                            sw.ports.addElement(new String[] { f[2], f[3], f[4] });
                }
                else
                {
                    throw new IOException("Unknown line in " + dataFile + ": " + line);
                }
            }
        }
        finally
        {
            in.close();
        }
    }

    private void addAdapter(String[] f)
    {
        AdapterEntry entry = new AdapterEntry();
        entry.iAdapterNumber = Integer.parseInt(f[1]);
        entry.iPortNumber = entry.iAdapterNumber;
        entry.iHANDLE = entry.iAdapterNumber;
        entry.acHardwareType = f[2].toCharArray();
        entry.acSerialnumber = f[3].toCharArray();
        entry.acFirmwareVersion = f[4].toCharArray();
        entry.acBIOSVersion = f[5].toCharArray();
        entry.acDeviceDriverVersion = f[6].toCharArray();
        entry.acNodeName = wwn(f[7]);
        entry.acPortName = wwn(f[8]);
        entry.status = status(Integer.decode(f[9]), "");
        entry.acReserved[63] = 0xff; // a physical port, no virtual port ID
        entry.acReserved[20] = 1; // chip version 1 (the converged adapters' preload check)
        entry.acReserved[16] = 1; // QoS priority 1, the lowest of the priority scale (1 to 5)
        m_Adapters.addElement(entry);

        FibreNVRAM nvram = new FibreNVRAM();
        nvram.iAdapterNumber = entry.iAdapterNumber;
        nvram.risc.acNodeName = wwn(f[7]);
        nvram.risc.iMaxFrameLength = 2048;
        nvram.risc.iExecutionThrottle = 16;
        nvram.risc.iLoginTimeout = 4;
        nvram.risc.iRetryCount = 8;
        nvram.host.iPortDownRetryCount = 30;
        nvram.host.iMaxLunsPerTarget = 128;
        nvram.host.iResetDelay = 5;
        nvram.ext.iDataRate = Integer.parseInt(f[10]);
        nvram.ext.iP2P = 2;
        nvram.risc.iReserved = Integer.decode(f[11]);
        nvram.host.iReserved = Integer.decode(f[12]);
        m_NVRAM.put(entry.iAdapterNumber, nvram);
        m_DefaultNVRAM.put(entry.iAdapterNumber, (FibreNVRAM) nvram.clone());
        m_Stats.put(entry.iAdapterNumber, newStats());
        // Its VPD: the identifier string (0x82), the read-only section (0x90) with the serial number and the flash
        // version (RM, six digits from the firmware version), the end tag (0x78).
        String[] version = f[4].split("\\.");
        String flash = String.format("RM\u0006%02d%02d%02d", Integer.parseInt(version[0]), Integer.parseInt(version[1]), Integer.parseInt(version[2]));
        byte[] raw = ("\u0082" + (char) f[2].length() + "\0" + f[2] + "\u0090\0\0SN" + (char) f[3].length() + f[3] + flash + "\u0078")
                     .getBytes(java.nio.charset.StandardCharsets.ISO_8859_1);
        VPDData vpd = new VPDData();
        System.arraycopy(raw, 0, vpd.data, 0, raw.length);
        vpd.iSize = raw.length;
        m_VPD.put(entry.iAdapterNumber, vpd);

        // the driver settings (the adapter's Settings tab): targets persistent plus new ones (2),
        // persistent only (1) or new only (16, Linux), bound by WWN (4) or by port ID (8)
        FeatureGetEntry last = null;
        for (String[] each : new String[][] {{"2", "0", "Persistent plus new targets"}, {"1", "1", "Persistent binding"},
                                             {"16", "0", "New targets only"}, {"4", "1", "Bind by WWN"}, {"8", "0", "Bind by port ID"}})
        {
            FeatureGetEntry feature = new FeatureGetEntry();
            feature.iFeature = Integer.parseInt(each[0]);
            feature.iMaximum = 1;
            feature.iCurrent = Integer.parseInt(each[1]);
            feature.iDefault = feature.iCurrent;
            feature.acBriefDesc = each[2].toCharArray();
            if (last == null)
                m_Features.put(entry.iAdapterNumber, feature);
            else
                last.pNextEntry = feature;
            last = feature;
        }

        WWNEntry persistent = new WWNEntry();
        persistent.acWWN = wwn(f[8]);
        persistent.iNumber = entry.iAdapterNumber;
        m_AdapterPersistence.addElement(persistent);
    }

    private DeviceEntry addDevice(String[] f)
    {
        AdapterEntry entry = adapter(Integer.parseInt(f[1]));
        DeviceEntry device = new DeviceEntry();
        device.iTarget = Integer.parseInt(f[2]);
        device.iLoopId = Integer.parseInt(f[3]);
        device.acVendorId = f[4].toCharArray();
        device.acProductId = f[5].toCharArray();
        device.acProductRevision = f[6].toCharArray();
        device.acNodeName = wwn(f[7]);
        device.acPortName = wwn(f[8]);
        device.acPortId = wwn(f[9]);
        device.lDeviceFlags = (short) 0x0001; // present on the fabric
        // The SCSI peripheral device type, which the GUI gives the device's LUNs: 1 a tape, 0 a disk.
        device.iType = text(device.acProductId).toLowerCase().indexOf("tape") >= 0 ? 1 : 0;
        if (entry.DeviceList == null)
        {
            entry.DeviceList = device;
        }
        else
        {
            DeviceEntry last = entry.DeviceList;
            while (last.next != null)
                last = last.next;
            last.next = device;
        }
        entry.iDeviceCount++;

        WWNEntry persistent = new WWNEntry();
        persistent.acWWN = wwn(f[8]);
        persistent.iNumber = device.iTarget;
        m_DevicePersistence.addElement(persistent);
        return device;
    }

    private void addLun(String[] f, DeviceEntry device)
    {
        LUNEntry lun = new LUNEntry();
        lun.iLun = Integer.parseInt(f[3]);
        lun.iSize = Integer.parseInt(f[4]);
        lun.acWWLUNName = wwn(f[5]);
        lun.cMultipathControl = f.length > 6 ? (char) Integer.decode(f[6]).intValue() : 0; // 0x80: enabled
        lun.acVendorId = device.acVendorId;
        lun.acProductId = device.acProductId;
        lun.acProductRevision = device.acProductRevision;
        lun.bHasPhysicalPath = true;
        // the first path to a LUN is its current path
        lun.iCurrentPath = paths(device, lun.iLun).isEmpty() ? 1 : 0;
        if (device.LUNList == null)
        {
            device.LUNList = lun;
        }
        else
        {
            LUNEntry last = device.LUNList;
            while (last.next != null)
                last = last.next;
            last.next = lun;
        }
        device.iNumberLUNs++;
    }

    // ------------------------------------------------------------------ fabric topology and switches

    /**
     * The switches the adapter's port is cabled to, each with all its ports (the adapter shows as
     * an attached port of type 99). An adapter cabled to no switch is a lone HBA element whose
     * N port has nothing attached.
     */
    public P_REMOTE_CT_INTERCONNECT_ELEMENT_LIST getTopology_1(int iAdapter)
    {
        P_REMOTE_CT_INTERCONNECT_ELEMENT_LIST result = new P_REMOTE_CT_INTERCONNECT_ELEMENT_LIST();
        result.value = new REMOTE_CT_INTERCONNECT_ELEMENT_LIST();
        AdapterEntry entry = adapter(iAdapter);
        if (entry == null)
            return result;
        String portWWN = hex(entry.acPortName);
        REMOTE_CT_INTERCONNECT_ELEMENT last = null;
        for (SwitchEntry sw : m_Switches)
        {
            for (String[] port : sw.ports)
                if (port[2].equalsIgnoreCase(portWWN))
                {
                    REMOTE_CT_INTERCONNECT_ELEMENT element = switchElement(sw);
                    if (last == null)
                        result.value.Elements = element;
                    else
                        last.next = element;
                    last = element;
                    break;
                }
        }
        if (last != null)
            return result;
        REMOTE_CT_INTERCONNECT_ELEMENT hba = new REMOTE_CT_INTERCONNECT_ELEMENT();
        hba.Name = entry.acNodeName;
        hba.iType = 99;
        hba.NumberPorts = 1;
        hba.Serial = entry.acSerialnumber;
        hba.iBeaconControlFlags = m_Beacon.containsKey(iAdapter) ? m_Beacon.get(iAdapter) : 0;
        hba.Ports = new REMOTE_CT_PORT_DESCRIPTOR();
        hba.Ports.acNodeName = entry.acNodeName;
        hba.Ports.acPortName = entry.acPortName;
        hba.Ports.iPortType = 5;
        hba.Ports.iBeaconControlFlags = hba.iBeaconControlFlags;
        result.value.Elements = hba;
        return result;
    }

    private REMOTE_CT_INTERCONNECT_ELEMENT switchElement(SwitchEntry sw)
    {
        REMOTE_CT_INTERCONNECT_ELEMENT element = new REMOTE_CT_INTERCONNECT_ELEMENT();
        element.Name = wwn(sw.nodeWWN);
        element.iType = 2;
        element.iDomainID = sw.domainID;
        element.NumberPorts = sw.portCount;
        element.Serial = sw.serialNo.toCharArray();
        element.iBeaconControlFlags = sw.beacon;
        element.ManagementAddressNames = new REMOTE_CT_INTERCONNECT_ELEMENT_MANAGEMENT_ADDRESS();
        element.ManagementAddressNames.acName = ("http://" + sw.ipAddress).toCharArray();
        element.ManagementAddressNames.iLength = element.ManagementAddressNames.acName.length;
        // Every port in number order; a port the data file cables to nothing is type 0, offline,
        // named from the node name with the port number in its second byte.
        REMOTE_CT_PORT_DESCRIPTOR last = null;
        for (int number = 0; number < sw.portCount; number++)
        {
            REMOTE_CT_PORT_DESCRIPTOR pd = new REMOTE_CT_PORT_DESCRIPTOR();
            pd.acNodeName = wwn(sw.nodeWWN);
            pd.acPortName = wwn(String.format("20%02x", number) + sw.nodeWWN.substring(4));
            pd.iPhyscalPortNumber = number;
            pd.iPortState = 2;
            for (String[] port : sw.ports)
                if (Integer.parseInt(port[0]) == number)
                {
                    pd.acPortName = wwn(port[1]);
                    pd.iPortType = 129;
                    pd.iPortState = 1;
                    pd.AttachedPorts = attachedPort(port[2]);
                }
            if (last == null)
                element.Ports = pd;
            else
                last.next = pd;
            last = pd;
        }
        return element;
    }

    /** What a switch port is cabled to: one of this host's adapters (type 99), a tape (1), a RAID array (12) or a disk (8). */
    private REMOTE_CT_ATTACHED_PORT_DESCRIPTOR attachedPort(String portWWN)
    {
        REMOTE_CT_ATTACHED_PORT_DESCRIPTOR apd = new REMOTE_CT_ATTACHED_PORT_DESCRIPTOR();
        apd.acPortName = wwn(portWWN);
        for (AdapterEntry a = chain(); a != null; a = a.next)
        {
            if (hex(a.acPortName).equalsIgnoreCase(portWWN))
            {
                apd.acNodeName = a.acNodeName;
                apd.iType = 99;
                apd.iBeaconControlFlags = m_Beacon.containsKey(a.iAdapterNumber) ? m_Beacon.get(a.iAdapterNumber) : 0;
                apd.Product = a.acHardwareType;
                apd.Serial = a.acSerialnumber;
                return apd;
            }
            for (DeviceEntry d = a.DeviceList; d != null; d = d.next)
            {
                if (hex(d.acPortName).equalsIgnoreCase(portWWN))
                {
                    apd.acNodeName = d.acNodeName;
                    String product = text(d.acProductId).toLowerCase();
                    apd.iType = product.indexOf("tape") >= 0 ? 1 : product.indexOf("raid") >= 0 ? 12 : 8;
                    apd.Vendor = d.acVendorId;
                    apd.Product = d.acProductId;
                    apd.Version = d.acProductRevision;
                    return apd;
                }
            }
        }
        return null;
    }

    /** Beacon on (flags 1) or off for an adapter port (type 99, by port name) or a switch (by node name). */
    public PStatus ControlBeacon_1(REMOTE_CT_INTERCONNECT_ELEMENT element)
    {
        for (AdapterEntry a = chain(); a != null; a = a.next)
            if (element.iType == 99 && hex(a.acPortName).equalsIgnoreCase(hex(element.Name)))
            {
                m_Beacon.put(a.iAdapterNumber, element.iBeaconControlFlags);
                return pstatus(0, "");
            }
        for (SwitchEntry sw : m_Switches)
            if (sw.nodeWWN.equalsIgnoreCase(hex(element.Name)))
            {
                sw.beacon = element.iBeaconControlFlags;
                return pstatus(0, "");
            }
        return pstatus(-2, "No such switch");
    }

    /** The switch a request names by address, once its admin password checks out; null otherwise. */
    private SwitchEntry switchFor(Remote_SwitchCommonInput input)
    {
        for (SwitchEntry sw : m_Switches)
            if (sw.ipAddress.equals(text(input.ipAddress)) && sw.password.equals(text(input.userPassword)))
                return sw;
        return null;
    }

    private static final String NO_SWITCH = "No switch at that address, or a wrong password";

    public P_Remote_SwitchAttributes switchGetAttributes_1(Remote_SwitchCommonInput input)
    {
        P_Remote_SwitchAttributes result = new P_Remote_SwitchAttributes();
        result.value = new Remote_SwitchAttributes();
        SwitchEntry sw = switchFor(input);
        if (sw == null)
        {
            result.value.status = status(-3, NO_SWITCH);
            return result;
        }
        result.value.model = sw.model.toCharArray();
        result.value.worldWideName = wwn(sw.nodeWWN);
        result.value.switchState = 1;
        result.value.switchStatus = 1;
        result.value.domainID = sw.domainID;
        result.value.ipAddress = sw.ipAddress.toCharArray();
        result.value.networkMask = sw.networkMask.toCharArray();
        result.value.gatewayAddress = sw.gateway.toCharArray();
        result.value.firmwareVersion = sw.firmware.toCharArray();
        result.value.serialNo = sw.serialNo.toCharArray();
        result.value.symbolicName = sw.symbolicName.toCharArray();
        result.value.portCount = sw.portCount;
        result.value.status = status(0, "");
        return result;
    }

    /** The request names the switch by its packed node name, since the address is the new one. */
    public PStatus switchSetIPAddress_1(Remote_SwitchCommonInput input)
    {
        SwitchEntry sw = null;
        for (SwitchEntry each : m_Switches)
            if (each.nodeWWN.equalsIgnoreCase(hex(input.worldWideName)) && each.password.equals(text(input.userPassword)))
                sw = each;
        if (sw == null)
            return pstatus(-3, NO_SWITCH);
        sw.ipAddress = text(input.ipAddress);
        sw.networkMask = text(input.subnetmask);
        sw.gateway = text(input.gateway);
        return pstatus(0, "");
    }

    public PStatus switchChangePassword_1(Remote_SwitchCommonInput input)
    {
        SwitchEntry sw = switchFor(input);
        if (sw == null)
            return pstatus(-3, NO_SWITCH);
        sw.password = text(input.userInfo.userNewPassword);
        return pstatus(0, "");
    }

    public PStatus switchSetSymbolicName_1(Remote_SwitchCommonInput input)
    {
        SwitchEntry sw = switchFor(input);
        if (sw == null)
            return pstatus(-3, NO_SWITCH);
        sw.symbolicName = text(input.symbolicName);
        return pstatus(0, "");
    }

    /** A domain ID is 1 to 239 and not held by another switch of the fabric. */
    public PStatus switchVerifyDomainID_1(Remote_SwitchCommonInput input)
    {
        SwitchEntry sw = switchFor(input);
        if (sw == null)
            return pstatus(-3, NO_SWITCH);
        if (input.domainid < 1 || input.domainid > 239)
            return pstatus(-1, "Domain ID out of range 1-239");
        for (SwitchEntry other : m_Switches)
            if (other != sw && other.domainID == input.domainid)
                return pstatus(-1, "Domain ID in use");
        return pstatus(0, "");
    }

    public PStatus switchSetDomainID_1(Remote_SwitchCommonInput input)
    {
        PStatus verified = switchVerifyDomainID_1(input);
        if (verified.value.iStatus == 0)
            switchFor(input).domainID = input.domainid;
        return verified;
    }

    // ------------------------------------------------------------------ virtual ports, VSANs and QoS

    /** Each adapter's virtual ports (by number) and the VSAN each is bound to (999: none). */
    private final Map<Integer, java.util.TreeMap<Integer, RemoteHBAVirtualPortInfo>> m_VPorts = new HashMap<Integer, java.util.TreeMap<Integer, RemoteHBAVirtualPortInfo>>();
    private final Map<Integer, java.util.TreeSet<Integer>> m_VSANs = new HashMap<Integer, java.util.TreeSet<Integer>>();
    private static final int MAX_VPORTS = 15, MAX_VSANS = 8, UNBOUND = 999;

    /** False when the request's password is not the host's configuration password. */
    private boolean allowed(Security security)
    {
        String current = m_Properties.containsKey("password") ? m_Properties.get("password") : "config";
        return security != null && plain(security.acPassword).equals(current);
    }

    private java.util.TreeMap<Integer, RemoteHBAVirtualPortInfo> vports(int iAdapter)
    {
        if (!m_VPorts.containsKey(iAdapter))
        {
            m_VPorts.put(iAdapter, new java.util.TreeMap<Integer, RemoteHBAVirtualPortInfo>());
            m_VSANs.put(iAdapter, new java.util.TreeSet<Integer>());
        }
        return m_VPorts.get(iAdapter);
    }

    public PRemoteHBAVirtualPortNumber createHBAVirtualPort_1(RemoteHBAVirtualPortInfo info)
    {
        PRemoteHBAVirtualPortNumber result = new PRemoteHBAVirtualPortNumber();
        result.value = new RemoteHBAVirtualPortNumber();
        java.util.TreeMap<Integer, RemoteHBAVirtualPortInfo> ports = vports(info.iAdapterNumber);
        boolean bDuplicate = false;
        for (RemoteHBAVirtualPortInfo port : ports.values())
            bDuplicate |= hex(port.acPortName).equals(hex(info.acPortName));
        if (adapter(info.iAdapterNumber) == null || ports.size() >= MAX_VPORTS || bDuplicate)
            result.value.iStatus = -1;
        else if (!allowed(info.security))
            result.value.iStatus = -3;
        else
        {
            int iNumber = 1;
            while (ports.containsKey(iNumber))
                iNumber++;
            info.iVirtualPort = iNumber;
            info.isBound = UNBOUND;
            info.pNextEntry = null;
            info.acReserved[16] = 1; // QoS priority 1, where a physical port starts (the request's reserved bytes are zeros)
            ports.put(iNumber, info);
            result.value.iVirtualPort = iNumber;
            sendAlarm(info.iAdapterNumber, qlalarm.ALARM_TYPE_ADAPTER_CONFIGURATION_CHANGE, iNumber, "");
        }
        result.value.iUsedVPorts = ports.size();
        result.value.iAvailableVPorts = MAX_VPORTS - ports.size();
        return result;
    }

    public PStatus deleteHBAVirtualPort_1(RemoteHBAVSANVPort request)
    {
        if (!vports(request.iAdapterNumber).containsKey(request.iVirtualPort))
            return pstatus(-1, "No such virtual port");
        if (!allowed(request.security))
            return pstatus(-3, "Invalid configuration password");
        vports(request.iAdapterNumber).remove(request.iVirtualPort);
        sendAlarm(request.iAdapterNumber, qlalarm.ALARM_TYPE_ADAPTER_CONFIGURATION_CHANGE, request.iVirtualPort, "");
        return pstatus(0, "");
    }

    public PRemoteVirtualSANNumber createVirtualSAN_1(RemoteHBAVSANVPort request)
    {
        PRemoteVirtualSANNumber result = new PRemoteVirtualSANNumber();
        result.value = new RemoteVirtualSANNumber();
        vports(request.iAdapterNumber);
        java.util.TreeSet<Integer> vsans = m_VSANs.get(request.iAdapterNumber);
        // VSAN 0 asks for the next free number
        for (int iNumber = 1; request.iVirtualSAN == 0; iNumber++)
            if (!vsans.contains(iNumber))
                request.iVirtualSAN = iNumber;
        if (vsans.size() >= MAX_VSANS || request.iVirtualSAN <= 0 || vsans.contains(request.iVirtualSAN))
            result.value.iStatus = -1;
        else if (!allowed(request.security))
            result.value.iStatus = -3;
        else
        {
            vsans.add(request.iVirtualSAN);
            result.value.iVirtualSAN = request.iVirtualSAN;
        }
        result.value.iUsedVSANs = vsans.size();
        result.value.iAvailableVSANs = MAX_VSANS - vsans.size();
        return result;
    }

    public PStatus deleteVirtualSAN_1(RemoteHBAVSANVPort request)
    {
        vports(request.iAdapterNumber);
        if (!m_VSANs.get(request.iAdapterNumber).contains(request.iVirtualSAN))
            return pstatus(-1, "No such VSAN");
        if (!allowed(request.security))
            return pstatus(-3, "Invalid configuration password");
        m_VSANs.get(request.iAdapterNumber).remove(request.iVirtualSAN);
        for (RemoteHBAVirtualPortInfo port : vports(request.iAdapterNumber).values())
            if (port.isBound == request.iVirtualSAN)
                port.isBound = UNBOUND;
        return pstatus(0, "");
    }

    private PStatus bind(RemoteHBAVSANVPort request, int iVSAN)
    {
        RemoteHBAVirtualPortInfo port = vports(request.iAdapterNumber).get(request.iVirtualPort);
        if (port == null || !m_VSANs.get(request.iAdapterNumber).contains(request.iVirtualSAN))
            return pstatus(-1, "No such virtual port or VSAN");
        if (!allowed(request.security))
            return pstatus(-3, "Invalid configuration password");
        port.isBound = iVSAN;
        return pstatus(0, "");
    }

    public PStatus bindHBAVPortToVSAN_1(RemoteHBAVSANVPort request)
    {
        return bind(request, request.iVirtualSAN);
    }

    public PStatus unbindHBAVPortFromVSAN_1(RemoteHBAVSANVPort request)
    {
        return bind(request, UNBOUND);
    }

    /** One entry per VSAN with the ports bound to it, then entry 999 with the unbound ports. */
    public PRemoteVSANInfoList getVirtualSANInfo_1(RemoteHBAVSANVPort request)
    {
        PRemoteVSANInfoList result = new PRemoteVSANInfoList();
        result.value = new RemoteVSANInfoList();
        result.value.status = adapter(request.iAdapterNumber) == null ? status(-6, "Adapter not found") : status(0, "");
        java.util.TreeMap<Integer, RemoteHBAVirtualPortInfo> ports = vports(request.iAdapterNumber);
        java.util.Vector<Integer> ids = new java.util.Vector<Integer>(m_VSANs.get(request.iAdapterNumber));
        ids.add(UNBOUND);
        RemoteVirtualSANInfo last = null;
        for (int iVSAN : ids)
        {
            RemoteVirtualSANInfo info = new RemoteVirtualSANInfo();
            info.iAdapterNumber = request.iAdapterNumber;
            info.iVirtualSAN = iVSAN;
            info.iUsedVSANs = ids.size() - 1;
            info.iAvailableVSANs = MAX_VSANS - info.iUsedVSANs;
            info.iUsedVPorts = ports.size();
            info.iAvailableVPorts = MAX_VPORTS - ports.size();
            info.status = status(0, "");
            RemoteHBAVirtualPortInfo lastPort = null;
            for (RemoteHBAVirtualPortInfo port : ports.values())
                if (port.isBound == iVSAN)
                {
                    RemoteHBAVirtualPortInfo copy = copyOf(port);
                    copy.pNextEntry = null;
                    copy.iUsedVPorts = info.iUsedVPorts;
                    copy.iAvailableVPorts = info.iAvailableVPorts;
                    if (lastPort == null)
                        info.pVirtualPort = copy;
                    else
                        lastPort.pNextEntry = copy;
                    lastPort = copy;
                }
            if (last == null)
                result.value.pNextEntry = info;
            else
                last.pNextEntry = info;
            last = info;
        }
        return result;
    }

    private static RemoteHBAVirtualPortInfo copyOf(RemoteHBAVirtualPortInfo port)
    {
        RemoteHBAVirtualPortInfo copy = new RemoteHBAVirtualPortInfo();
        copy.iAdapterNumber = port.iAdapterNumber;
        copy.iVirtualPort = port.iVirtualPort;
        copy.acNodeName = port.acNodeName;
        copy.acPortName = port.acPortName;
        copy.iOptions = port.iOptions;
        copy.isBound = port.isBound;
        copy.acReserved = port.acReserved;
        copy.status = status(0, "");
        return copy;
    }

    /** The QoS of each port of the chain: a physical port's value and type go into the adapter entry the GUI reads them from, a virtual port's into that port. */
    public PStatus updateQoS_1(RemoteQoS qos)
    {
        if (!allowed(qos.security))
            return pstatus(-3, "Invalid configuration password");
        for (RemoteQoS each = qos; each != null; each = each.pQoS)
        {
            AdapterEntry entry = adapter(each.iAdapterNumber);
            if (entry == null)
                return pstatus(-6, "Adapter not found");
            // iTypeValue -1 (or 0) is the physical port, else the number of one of its virtual ports (from 1)
            char[] reserved = each.iTypeValue <= 0 ? entry.acReserved : vports(each.iAdapterNumber).containsKey(each.iTypeValue)
                              ? vports(each.iAdapterNumber).get(each.iTypeValue).acReserved : null;
            if (reserved == null)
                return pstatus(-1, "No such virtual port");
            reserved[16] = (char) (each.iQoSValue & 0xff);
            reserved[17] = (char) (each.iQoSTypeValue & 0xff);
        }
        sendAlarm(qos.iAdapterNumber, qlalarm.ALARM_TYPE_ADAPTER_CONFIGURATION_CHANGE, 0, "");
        return pstatus(0, "");
    }

    // ------------------------------------------------------------------ Menlo (the FCoE engine of a CNA)

    /** Each Menlo's memory, its information blocks by type, and its firmware version (major.minor.sub in bytes 2-0). */
    private final Map<String, byte[]> m_Menlo = new HashMap<String, byte[]>();
    private final Map<String, Integer> m_MenloFW = new HashMap<String, Integer>();
    /** The Menlo's memory: 1 MiB from this address (the diagnostics tab's first address). */
    private static final long MENLO_MEMORY_BASE = 0x80000000L;

    /** The Menlo of an adapter port is the card's: ports of one serial number share it. */
    private String menlo(int iAdapter)
    {
        AdapterEntry entry = adapter(iAdapter);
        return entry == null ? null : text(entry.acSerialnumber);
    }

    private byte[] menloBlock(String menlo, String kind, int iSize)
    {
        if (!m_Menlo.containsKey(menlo + kind))
            m_Menlo.put(menlo + kind, new byte[iSize]);
        return m_Menlo.get(menlo + kind);
    }

    public PStatus resetMenlo_1(REMOTE_MENLO_MGT request)
    {
        if (menlo(request.iAdapter) == null)
            return pstatus(-6, "Adapter not found");
        return allowed(request.security) ? pstatus(0, "") : pstatus(-3, "Invalid configuration password");
    }

    /** The version in iReserved; acReserved[0] 0 for the operational image. */
    public PStatus getMenloFWVersion_1(REMOTE_MENLO_MGT request)
    {
        String menlo = menlo(request.iAdapter);
        if (menlo == null)
            return pstatus(-6, "Adapter not found");
        PStatus result = pstatus(0, "");
        result.value.iReserved = m_MenloFW.containsKey(menlo) ? m_MenloFW.get(menlo) : 0x010000;
        return result;
    }

    public PStatus updateMenloFW_1(REMOTE_MENLO_MGT request)
    {
        String menlo = menlo(request.iAdapter);
        if (menlo == null)
            return pstatus(-6, "Adapter not found");
        if (!allowed(request.security))
            return pstatus(-3, "Invalid configuration password");
        REMOTE_MENLO_UPDATE_FW update = request.MenloUpdateFw;
        if (update == null || update.TotalSize <= 0)
            return pstatus(-1, "Empty firmware image");
        // the image's version, when the request names one
        if (update.FwVersion != 0)
            m_MenloFW.put(menlo, update.FwVersion);
        m_Images.put("menlo" + menlo, update.FwImage != null ? update.FwImage.data.clone() : new byte[0]);
        sendAlarm(request.iAdapter, qlalarm.ALARM_TYPE_ADAPTER_FLASH_CHANGE, 0, "");
        return pstatus(0, "");
    }

    /**
     * Operation 0 reads and 1 writes the Menlo's memory (from MENLO_MEMORY_BASE); 2 sets the configuration of the port (its
     * fields into the configuration block, information type 6, where the parameters tab reads
     * them: the second port of the card at the *_NEXT offsets); 3 reads an information block.
     * The status goes back in iReserved.
     */
    public P_REMOTE_MENLO_MGT mgtMenlo_1(REMOTE_MENLO_MGT request)
    {
        P_REMOTE_MENLO_MGT result = new P_REMOTE_MENLO_MGT();
        result.value = request;
        REMOTE_MENLO_MANAGE_INFO info = request.MenloManageInfo;
        String menlo = menlo(request.iAdapter);
        request.iReserved = menlo == null || info == null ? -6 : 0;
        if (request.iReserved != 0)
            return result;
        byte[] memory = menloBlock(menlo, "memory", 1 << 20);
        switch (info.Operation)
        {
            case 0:
            case 1:
                long iAddress = (info.Parameters.memory_param.StartingAddr & 0xffffffffL) - MENLO_MEMORY_BASE;
                int iCount = Math.min(info.TotalByteCount, info.DataBytes.length);
                if (iAddress < 0 || iCount < 0 || iAddress + iCount > memory.length)
                    request.iReserved = -1;
                else if (info.Operation == 1 && !allowed(request.security))
                    request.iReserved = -3;
                else if (info.Operation == 0)
                    System.arraycopy(memory, (int) iAddress, info.DataBytes, 0, iCount);
                else
                    System.arraycopy(info.DataBytes, 0, memory, (int) iAddress, iCount);
                break;
            case 2:
                if (!allowed(request.security))
                {
                    request.iReserved = -3;
                    break;
                }
                byte[] config = menloBlock(menlo, "info6", 168);
                boolean bSecond = false;
                for (AdapterEntry a : m_Adapters)
                    bSecond |= text(a.acSerialnumber).equals(menlo) && a.iAdapterNumber < request.iAdapter;
                REMOTE_MENLO_CONFIG c = info.Parameters.config_param;
                int[] offsets = bSecond ? new int[] { 16, 7, 9, 5, 156, 152, 148 } : new int[] { 0xc, 0x6, 0x8, 0x4, 0x9c, 0x98, 0x94 };
                config[offsets[0]] = (byte) c.ConfigParamData0;
                config[offsets[1]] = (byte) (c.ConfigParamData0 >> 8);
                config[offsets[2]] = (byte) c.iReserved;
                config[offsets[3]] = (byte) (c.ConfigParamData0 >> 16);
                config[offsets[4]] = (byte) (c.ConfigParamData0 >> 24);
                config[offsets[5]] = (byte) c.ConfigParamData1;
                config[offsets[5] + 1] = (byte) (c.ConfigParamData1 >> 8);
                config[offsets[6]] = (byte) (c.ConfigParamData1 >> 16);
                config[offsets[6] + 1] = (byte) (c.ConfigParamData1 >> 24);
                sendAlarm(request.iAdapter, qlalarm.ALARM_TYPE_ADAPTER_CONFIGURATION_CHANGE, 0, "");
                break;
            case 3:
                int iType = info.Parameters.info_param.InfoDataType;
                byte[] block = iType == 1 ? MENLO_LOG_TABLE : iType == 2 ? menloLog(info.Parameters.info_param.InfoContext)
                               : menloBlock(menlo, "info" + iType, iType == 6 ? 168 : 512);
                System.arraycopy(block, 0, info.DataBytes, 0, block.length);
                info.TotalByteCount = block.length;
                break;
            default:
                request.iReserved = -12;
        }
        return result;
    }

    /**
     * The Menlo's log table (information type 1): the number of logs (2 bytes, low byte first),
     * then from offset 4 a 28-byte entry per log: ID, number of entries, entry size (2 bytes each),
     * name from offset 8. Its one log, the link events, holds three 32-byte text entries.
     */
    private static final byte[] MENLO_LOG_TABLE = new byte[4 + 28];
    static
    {
        MENLO_LOG_TABLE[0] = 1;
        MENLO_LOG_TABLE[4] = 1;
        MENLO_LOG_TABLE[4 + 2] = 3;
        MENLO_LOG_TABLE[4 + 4] = 32;
        byte[] name = "Link Events".getBytes();
        System.arraycopy(name, 0, MENLO_LOG_TABLE, 4 + 8, name.length);
    }

    /** A log's data (information type 2): its head (2 bytes) and from offset 4 its entries. */
    private static byte[] menloLog(int iLogID)
    {
        byte[] log = new byte[4 + 3 * 32];
        String[] entries = { "Ethernet link up", "FCoE link up", "FC link up" };
        for (int i = 0; iLogID == 1 && i < entries.length; i++)
            System.arraycopy(entries[i].getBytes(), 0, log, 4 + 32 * i, entries[i].length());
        return log;
    }

    // ------------------------------------------------------------------ FCoE and DCBX

    /** The port's FCoE addressing: VLAN 1002 and the VN port MAC (0E-FC-00 and the port ID's three bytes). */
    public PFCoEResponse getFCoEParameters_1(FCoERequest request)
    {
        PFCoEResponse result = new PFCoEResponse();
        result.value = new FCoEResponse();
        AdapterEntry entry = adapter(request.iAdapter);
        result.value.status = entry == null ? status(-6, "Adapter not found") : status(0, "");
        if (entry == null)
            return result;
        result.value.fcoeData.iVLANID = 1002;
        char[] mac = { (char) (request.iAdapter & 0xff), 0x02, 0x01, 0x00, 0xfc, 0x0e }; // last byte first
        result.value.fcoeData.acVNPortMAC = mac;
        result.value.iSize = 1;
        return result;
    }

    /** The DCBX TLVs the port's link partner last sent: kept per port, empty until the data file or a set fills them. */
    public PDCBXResponse getDCBXParameters_1(DCBXRequest request)
    {
        PDCBXResponse result = new PDCBXResponse();
        result.value = new DCBXResponse();
        result.value.status = adapter(request.iAdapter) == null ? status(-6, "Adapter not found") : status(0, "");
        result.value.DCBXData = new DCBXData();
        byte[] data = m_Images.get("dcbx" + request.iAdapter);
        if (data != null)
            System.arraycopy(data, 0, result.value.DCBXData.data, 0, data.length);
        result.value.DCBXData.iSize = result.value.iSize = data == null ? 0 : data.length;
        return result;
    }

    // ------------------------------------------------------------------ driver and agent packages

    /**
     * The version a driver or agent package carries, as the binaries in it state it: a Windows
     * file's version resource (its UTF-16 "FileVersion" string) or a Linux module's "version=" entry
     * (its .modinfo section). A zip archive or gzip file is searched entry by entry; null without one.
     */
    static String packageVersion(byte[] data)
    {
        try
        {
            if (data.length > 4 && data[0] == 'P' && data[1] == 'K')
            {
                java.util.zip.ZipInputStream zip = new java.util.zip.ZipInputStream(new java.io.ByteArrayInputStream(data));
                for (java.util.zip.ZipEntry entry; (entry = zip.getNextEntry()) != null; )
                {
                    String version = entry.isDirectory() ? null : packageVersion(zip.readAllBytes());
                    if (version != null)
                        return version;
                }
                return null;
            }
            if (data.length > 2 && (data[0] & 0xff) == 0x1f && (data[1] & 0xff) == 0x8b)
                return packageVersion(new java.util.zip.GZIPInputStream(new java.io.ByteArrayInputStream(data)).readAllBytes());
        }
        catch (IOException e)
        {
            return null;
        }
        String text = new String(data, java.nio.charset.StandardCharsets.ISO_8859_1);
        for (int iShift = 0; iShift < Math.min(2, data.length); iShift++)
        {
            String chars = new String(data, iShift, data.length - iShift, java.nio.charset.StandardCharsets.UTF_16LE);
            int i = chars.indexOf("FileVersion\0");
            if (i >= 0)
            {
                i += 12;
                while (i < chars.length() && chars.charAt(i) == 0)
                    i++;
                int iEnd = chars.indexOf('\0', i);
                if (iEnd > i)
                    return chars.substring(i, iEnd).trim();
            }
        }
        int i = text.indexOf("\0version=");
        int iEnd = i < 0 ? -1 : text.indexOf('\0', i + 9);
        return iEnd > i + 9 ? text.substring(i + 9, iEnd) : null;
    }

    /** The bytes of a chain of package buffers (data, iSize, next), iSize in all when it is given. */
    private static byte[] join(int iSize, Object chain)
    {
        iSize = iSize > 0 ? iSize : Integer.MAX_VALUE;
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        for (Object part = chain; part != null && out.size() < iSize; )
            try
            {
                byte[] data = (byte[]) part.getClass().getField("data").get(part);
                int iPart = part.getClass().getField("iSize").getInt(part);
                out.write(data, 0, Math.min(Math.min(iPart, data.length), iSize - out.size()));
                part = part.getClass().getField("next").get(part);
            }
            catch (Exception e)
            {
                throw new IllegalStateException(e);
            }
        return out.toByteArray();
    }

    /** The version (in the status text) of the package handed in, or status -1 when it names none. */
    private static PStatus versionOf(byte[] data)
    {
        String version = packageVersion(data);
        return version == null ? pstatus(-1, "The package names no version") : pstatus(0, version);
    }

    public PStatus getAgentVersion_1(AgentUpdateRequest request)
    {
        return versionOf(join(request.iSize, request.agentData));
    }

    /** Installs the agent package: the host then reports its version. */
    public PStatus updateAgent_1(AgentUpdateRequest request)
    {
        if (!allowed(request.security))
            return pstatus(-3, "Invalid configuration password");
        PStatus result = getAgentVersion_1(request);
        if (result.value.iStatus == 0)
            m_AgentVersion = text(result.value.acStatus);
        return result;
    }

    public PStatus getDriverVersion_1(DriverVersionRequest request)
    {
        return versionOf(join(request.iSize, request.DriverData));
    }

    public PStatus getDriverVersion_V2_1(DriverVersionRequest_V2 request)
    {
        return versionOf(join(request.iSize, request.DriverData));
    }

    /** Installs the driver package: every adapter port then reports its version. */
    private PStatus installDriver(Security security, byte[] data)
    {
        if (!allowed(security))
            return pstatus(-3, "Invalid configuration password");
        PStatus result = versionOf(data);
        if (result.value.iStatus == 0)
            for (AdapterEntry entry : m_Adapters)
            {
                entry.acDeviceDriverVersion = text(result.value.acStatus).toCharArray();
                sendAlarm(entry.iAdapterNumber, qlalarm.ALARM_TYPE_ADAPTER_CONFIGURATION_CHANGE, 0, "");
            }
        return result;
    }

    public PStatus updateDriver_1(DriverUpdateRequest request)
    {
        return installDriver(request.security, java.util.Arrays.copyOf(request.driverData, Math.min(request.iSize, request.driverData.length)));
    }

    public PStatus updateDriver_V2_1(DriverUpdateRequest_V2 request)
    {
        return installDriver(request.security, join(request.iSize, request.DriverData));
    }

    // ------------------------------------------------------------------ helpers

    private static STATEntry newStats()
    {
        STATEntry stats = new STATEntry();
        stats.status = status(0, "");
        return stats;
    }

    /** A hex world wide name ("21000024ff000001") as the raw bytes the records carry in chars. */
    private static char[] wwn(String hex)
    {
        char[] raw = new char[hex.length() / 2];
        for (int i = 0; i < raw.length; i++)
            raw[i] = (char) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        return raw;
    }

    /** Raw world wide name bytes as hex text ("21000024ff000001"). */
    private static String hex(char[] raw)
    {
        StringBuffer text = new StringBuffer();
        for (int i = 0; i < raw.length; i++)
            text.append(String.format("%02x", raw[i] & 0xFF));
        return text.toString();
    }

    /** A world wide name as the GUI prints it: "50-06-0E-80-00-C0-00-11". */
    static String wwnText(char[] raw)
    {
        StringBuffer text = new StringBuffer();
        for (int i = 0; i < 8; i++)
            text.append(i == 0 ? "" : "-").append(String.format("%02X", i < raw.length ? raw[i] & 0xFF : 0));
        return text.toString();
    }

    static String text(char[] chars)
    {
        return new String(chars).trim();
    }

    static Status status(int iStatus, String message)
    {
        Status status = new Status();
        status.iStatus = iStatus;
        status.acStatus = message.toCharArray();
        return status;
    }

    static PStatus pstatus(int iStatus, String message)
    {
        PStatus result = new PStatus();
        result.value = status(iStatus, message);
        return result;
    }
}
