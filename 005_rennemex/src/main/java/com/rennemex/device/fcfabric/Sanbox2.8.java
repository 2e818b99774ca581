package com.rennemex.device.fcfabric;
import com.rennemex.device.fcfabric.event.ChassisEventHandler;
import com.rennemex.device.fcfabric.event.ComAgentEventListener;
import com.rennemex.device.fcfabric.util.UtilAgent;
import com.rennemex.device.fcfabric.util.UtilDestination;
import com.rennemex.device.fcfabric.util.UtilEventListener;
import com.rennemex.device.fcfabric.util.UtilMsgVersionReq;
import com.rennemex.device.fcfabric.zoning.ZoningConfig;
import com.rennemex.util.StringUtilities;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Vector;

public class Sanbox2 implements Chassis, IPHost, Pollable, UtilDestination, UtilEventListener, ComAgentEventListener {

    /**
     * -1 means not yet known. Only 1 counts as enabled.
     */
    protected int ntpClientEnabled = -1;

    protected boolean superUser = true;
    
    /**
     * The user's session to the chassis.
     */
    UtilAgent utilAgent;
    
    /**
     * Firmware timestamp (date) format.
     */
    final public static SimpleDateFormat FW_BUILD_DATE_FORMAT = new SimpleDateFormat("EEE MMM d HH:mm:ss yyyy", Locale.US);

    /**
     * Set only for the entry switch, and read through a synchronized getter to match the writer.
     */
    private Vector entrySwitchNs = null;
    protected WorldWideName WWName = null;
    protected int fcAddress = 0;
    protected int firstPortAddr;
    protected String firstPortAddrStr = "";
    protected int domainId = -1;
    private boolean lockAddress = false;

    protected int chassisType = -1;
    /**
     * Values index chassisModeStr, where 0 is unknown.
     */
    protected int chassisMode = 1; // (1) online, (2) offline, (3) test
    protected int adminMode = 1;
    protected int stageType = 0;
    /**
     * The chassis's MAC address, kept as a byte array of the correct length.
     */
    protected byte macAddress[] = new byte[6];
    protected String macAddrStr = "";
    protected int temperature = -1;

    protected IPInfo ipInfo = null;
    protected DNSInfo dnsInfo = null;
    protected Date firmwareTimestamp;
    protected String promSwVersionString =
            DeviceUtilities.getResource("Sanbox2.unknownLC");
    protected int sysConfigRegister = -1;
    protected int moduleAddr;

    protected int raTimeout = 0;
    protected int rtTimeout = 0;
    protected int edTimeout = 0;
    protected int mfsTimeout = 0;

    protected SnmpInfo snmpInfo = null;
    protected Snmpv3Info snmpv3Info = new Snmpv3Info();

    protected FCStatistics stats = null;

    protected int userAuthenticationEnabled = 0;
    protected boolean acquiringNameServerInfo;

    public ChassisEventHandler eventHandler;

    // name server entries keyed by port WWN and by FC address
    protected HashMap nameServerMap = null;

    protected String sysDesc;

    private static final String[] chassisModeStr = {
            DeviceUtilities.getResource("Sanbox2.unknown"),
            DeviceUtilities.getResource("Sanbox2.online"),
            DeviceUtilities.getResource("Sanbox2.offline"),
            DeviceUtilities.getResource("Sanbox2.test")
    };

    private static final String[] adminModeStr = {
            DeviceUtilities.getResource("Sanbox2.unknown"),
            DeviceUtilities.getResource("Sanbox2.online"),
            DeviceUtilities.getResource("Sanbox2.offline"),
            DeviceUtilities.getResource("Sanbox2.test")
    };

    private static final String[] stageTypeStr = {
            DeviceUtilities.getResource("Sanbox2.unknown"),
            DeviceUtilities.getResource("Sanbox2.slPrivateLoop"),
            DeviceUtilities.getResource("Sanbox2.iot"),
            DeviceUtilities.getResource("Sanbox2.cc")
    };

    private ZoningConfig zoningConfig = new ZoningConfig();

    
    public void setIpInfo(IPInfo ipInfo) {
        this.ipInfo = ipInfo;
    }

    public DNSInfo getDnsInfo() {
        return dnsInfo;
    }
    
    public void setDnsInfo(DNSInfo dnsInfo) {
        this.dnsInfo = dnsInfo;
    }
    
    /**
     * Returns the value shared by all manageable ports. Returns -1 when there are none or when any
     * two differ.
     */
    public int getEPortSecurity() {
        FCPort p = getFirstPort();
        if (p == null) 
            return -1;
        int security = p.getEPortSecurity();
        p = getNextPort(p);
        while (p != null) {
            if (p.getEPortSecurity() != security)
                return -1;
            p = getNextPort(p);
        }
        return security;
    }

    public int getTemperature() {
        return temperature;
    }

    public void setTemperature(int temp) {
        temperature = temp;
    }

    
    public int getDomainId() {
        return this.domainId;
    }    

    public void setDomainId(int domainId) {
        this.domainId = domainId;
    }
    
    public String getDomainIdString() {
        return Integer.toString(getDomainId());
    }
    
    public String delimitFCAddress() {
        return StringUtilities.padHex(fcAddress, 6);
    }

    public void setFirstPortAddr(int addr) {
        this.firstPortAddr = addr;
        // Zero is shown as unknown instead of as an address.
        if(firstPortAddr == 0){
            firstPortAddrStr = DeviceUtilities.getResource("FirstPortAddr.unknown");
        }else{
            firstPortAddrStr = StringUtilities.padHex(firstPortAddr, 6);
        }
    }

    public String delimitFirstPortAddr() {
        return firstPortAddrStr;
    }

    public int getChassisType() {
        return this.chassisType;
    }

    protected void setChassisType(int newType) {
        this.chassisType = newType;
    }

    public int getChassisMode() {
        return this.chassisMode;
    }

    protected void setChassisMode(int newMode) {
        this.chassisMode = newMode;
    }

    public int getAdminMode() {
        return adminMode;
    }

    public void setAdminMode(int adminMode) {
        this.adminMode = adminMode;
    }

    public int getUserAuthenticationEnabled() {
        return userAuthenticationEnabled;
    }

    public void setUserAuthenticationEnabled(int userAuthenticationEnabled) {
        this.userAuthenticationEnabled = userAuthenticationEnabled;
    }

    public int getRaTimeout() {
        return raTimeout;
    }

    public void setRaTimeout(int timeout) {
        this.raTimeout = timeout;
    }

    public int getRtTimeout() {
        return rtTimeout;
    }

    public void setRtTimeout(int timeout) {
        this.rtTimeout = timeout;
    }

    public int getEdTimeout() {
        return edTimeout;
    }

    public void setEdTimeout(int timeout) {
        this.edTimeout = timeout;
    }

    public int getMfsTimeout() {
        return mfsTimeout;
    }

    protected void setMfsTimeout(int timeout) {
        this.mfsTimeout = timeout;
    }

    public String delimitMacAddress() {
        return macAddrStr;
    }

    /**
     * Inserts a colon after every two characters. strlen grows with each insertion so the loop
     * still reaches the end. For example, "001122334455" becomes "00:11:22:33:44:55", an
     * odd-length "12345" becomes "12:34:5", and an empty string is returned unchanged.
     */
    public String delimitMacAddress(String macAddrStr) {
        int strlen = macAddrStr.length();

        StringBuffer tmp = new StringBuffer(macAddrStr);
        int idx = 2;
        while (idx < strlen) {
            tmp.insert(idx, ":");
            strlen++;
            idx += 3;
        }
        return tmp.toString();
    }

    public byte[] getMacAddress() {
        return this.macAddress;
    }

    /**
     * The array is stored, not copied, and macAddrStr is computed only here. Changing the array
     * afterwards leaves the string out of step.
     */
    protected void setMacAddress(byte[] mac) {
        this.macAddress = mac;
        this.macAddrStr = delimitMacAddress(StringUtilities.byteArrayToString(this.macAddress, 0, this.macAddress.length, null));
    }
    

    /**
     * Maps agent status 1→0, 2→2, 3→1 and anything else to 4. Chassis not reached by IP always
     * report 5.
     */
    public int getEthernetStatus(int ethIndex) {
        if (!getDiscoveredByIpAddress()) return 5;
        switch (getComAgent().getComAgentStatus()) {
            case 1:
                return 0;
            case 2:
                return 2;
            case 3:
                return 1;
            default:
                return 4;
        }
    }    

    public int getStageType() {
        return this.stageType;
    }

    protected void setStageType(int newType) {
        this.stageType = newType;
    }

    public String getSysDesc() {
        return sysDesc;
    }

    public void setSysDesc(String s) {
        sysDesc = s;
    }

    public String getChassisModeString() {
        // Indexes the table directly, so chassisMode must be 0–3. The setter does not check this.
        return chassisModeStr[this.chassisMode];
    }

    public String getAdminModeString() {
        // adminMode must be 0–3 for the same reason.
        return adminModeStr[this.adminMode];
    }

    public String getStageTypeString() {
        // Values past the table fall back to the number itself. Negative values are not caught.
        if (this.stageType < stageTypeStr.length) return stageTypeStr[this.stageType];
        return Integer.toString(this.stageType);
    }

    public String getFwVersionString() {
        FwVersion fwv = getFirmwareVersion();
        if (fwv == FwVersion.UNKNOWN) return DeviceUtilities.getResource("Status.unknown");
        return fwv.toString();
    }

    public String getFwTimestampString() {
        if (firmwareTimestamp != null) {
            return FW_BUILD_DATE_FORMAT.format(firmwareTimestamp);
        } else {
            return "";
        }
    }

    public Date getFirmwareTimestamp() {
        return firmwareTimestamp;
    }

    public void setFirmwareTimestamp(Date t) {
        firmwareTimestamp = t;
    }

    public String getSwPromVersionString() {
        return promSwVersionString;
    }

    public void setSwPromVersionString(String s) {
        promSwVersionString = s;
    }

    public FCStatistics getStats() {
        return this.stats;
    }

    protected void setStats(FCStatistics stats) {
        this.stats = stats;
    }

    public void setNTPClientEnabled(int b) {
        ntpClientEnabled = b;
    }

    public int getNTPClientEnabled() {
        return ntpClientEnabled;
    }

    public boolean isNTPClientEnabled() {
        return ntpClientEnabled == 1;
    }
    
    /**
     * Requires a connection. Outside the element manager, only login levels 2 and 3 may write.
     * Inside it, level 1 or element manager role 1 forces read-only.
     */
    public boolean isReadOnly() {
        //If not EM, then readOnly is decided by login level
        if(!DeviceUtilities.isElementManager()){
            return (getComAgent().getLoginInfo().getLevel() == 2 ||
                    getComAgent().getLoginInfo().getLevel() == 3)?false:true;
        }

        //If EM, then the EM user role is checked as well
        int emUserRole = DeviceUtilities.getElementManagerUserRole();
        return (getComAgent().getLoginInfo().getLevel() == 1 || emUserRole == 1)?true:false;
    }

    /**
     * 
     * @return 1 = true, 2 = false
     */
    public int isSuperUser(){
        // Inside the element manager, role 3 is also required. Otherwise the result is always 2.
        if (!DeviceUtilities.isElementManager()) {
                return superUser?1:2;
        }
        
        return (DeviceUtilities.getElementManagerUserRole() == 3) ? (superUser?1:2) : 2;
    }

    public SnmpInfo getSnmpInfo() {
        return snmpInfo;
    }

    public void setSnmpInfo(SnmpInfo snmpInfo) {
        this.snmpInfo = snmpInfo;
    }

    public Snmpv3Info getSnmpv3Info() {
        return snmpv3Info;
    }

    public void setSnmpv3Info(Snmpv3Info snmpv3) {
        this.snmpv3Info = snmpv3;
    }

    public boolean showSnmpv3Menu() {
        return getFeatureSet().getSNMPv3Feature();
    }
    
    /**
     * Order matters: getDiscoveredByIpAddress() guarantees a connection before isSslConnection()
     * is called.
     */
    public boolean enableSnmpv3Menu() {
        return getFeatureSet().getSNMPv3Feature() && 
                getDiscoveredByIpAddress() && 
                getComAgent().isSslConnection();
    }
    
    public int getPortIndex(FCPort p) {
        return p.getPortNumber();
    }

    /**
     * The connection to this chassis; may be null.
     */
    public ComAgent getComAgent() {
        return utilAgent;
    }

    /**
     * Any agent that is not a UtilAgent throws ClassCastException. Null is accepted.
     */
    protected void setComAgent(ComAgent newComAgent) {
        this.utilAgent = (UtilAgent) newComAgent;
    }

    /**
     * True only when the session's connection WWN equals this chassis's WWN. A null agent or a
     * null WWN gives false, so callers that check this first may then call getComAgent() without a
     * null check.
     */
    public boolean getDiscoveredByIpAddress() {
        return (getComAgent() != null && getComAgent().getConnectionWwn() != null) ? getComAgent().getConnectionWwn().equals(getWWName()) : false;
    }

    /**
     * Stops at the first null slot rather than skipping it. Only manageable ports are returned.
     */
    public FCPort getFirstPort() {
        if (getPortCount() == 0) {
            return null;
        }
        for (int i = 0; i < getPhysicalPortCount(); i++) {
            FCPort p = getPort(i);
            if (p == null) {
                return null;
            } else if (p.isManageable()) {
                return getPort(i);
            }
        }
        return null;
    }

    /**
     * Looks ports up by port number, so a port's number must equal its index in getPort().
     */
    public FCPort getNextPort(FCPort p) {
        if (p == null) return null;
        int portNum = p.getPortNumber() + 1;
        while (portNum < getPhysicalPortCount()) {
            FCPort tmp = getPort(portNum);
            if (tmp.isManageable()) {
                return tmp;
            } else {
                portNum++;
            }
        }
        return null;
    }

    /**
     * Walks manageable ports only. The viewable and licensed variants below follow the same
     * pattern.
     */
    public FCPort getFirstConfigurablePort() {
        FCPort p = getFirstPort();
        if (p == null) {
            return null;
        }
        if (p.isConfigurable()) {
            return p;
        }
        return getNextConfigurablePort(p);
    }

    public FCPort getNextConfigurablePort(FCPort p) {
        while (true) {
            p = getNextPort(p);
            if (p == null) {
                return null;
            }
            if (p.isConfigurable()) {
                return p;
            }
        }
    }

    public FCPort getFirstViewablePort() {
        FCPort p = getFirstPort();
        if (p == null) {
            return null;
        }
        if (p.isViewable()) {
            return p;
        }
        return getNextViewablePort(p);
    }

    public FCPort getNextViewablePort(FCPort p) {
        while (true) {
            p = getNextPort(p);
            if (p == null) {
                return null;
            }
            if (p.isViewable()) {
                return p;
            }
        }
    }

    public FCPort getFirstLicensedPort() {
        FCPort p = getFirstPort();
        if (p == null) {
            return null;
        }
        if (p.isLicensed()) {
            return p;
        }
        return getNextLicensedPort(p);
    }

    public FCPort getNextLicensedPort(FCPort p) {
        while (true) {
            p = getNextPort(p);
            if (p == null) {
                return null;
            }
            if (p.isLicensed()) {
                return p;
            }

        }
    }

    public FCNode getFirstNode() {
        FCPort p = getFirstPort();
        while (p != null) {
            if (p.getNodeCount() > 0) {
                return p.getNode(0);
            }
            p = getNextPort(p);
        }
        return null;
    }

    /**
     * Compares by identity and walks every manageable port from the start. When n is the last node
     * on its port, the first node of the next port that has nodes is returned. Returns null when n
     * is absent or last.
     */
    public FCNode getNextNode(FCNode n) {
        boolean retNext = false;
        FCPort p = getFirstPort();
        while (p != null) {
            for (int i = 0; i < p.getNodeCount(); i++) {
                FCNode cur = p.getNode(i);
                if (retNext) {
                    return cur;
                }
                if (cur == n) {
                    if (i + 1 < p.getNodeCount()) {
                        return p.getNode(i + 1);
                    }
                    retNext = true;
                }
            }
            p = getNextPort(p);
        }
        return null;
    }

    /**
     * The address reset has no effect while it is locked, but the domain ID and status still
     * change.
     */
    public void setNotInFabric() {
        setFcAddress(0);
        setDomainId(0);
        setChassisStatus(2);
    }

    public void setFcAddressAndLock(int newFcAddress) {
        setFcAddress(newFcAddress);
        lockAddress = true;
    }

    public void unlockAddress() {
        lockAddress = false;
    }

    /**
     * While the address is locked, calls are ignored. For the entry switch, the agent's entry key
     * follows the new address.
     */
    public void setFcAddress(int newFcAddress) {
        if (!lockAddress) {
            fcAddress = newFcAddress;
            if (getDiscoveredByIpAddress()) {
                utilAgent.setEntryKey(new Integer(newFcAddress));
            }
        }
    }

    public int getFcAddress() {
        return fcAddress;
    }

    public boolean pingChassis() {
        return updateVersion();
    }

    public void finishedNameSeverScan(Vector nameServerList, boolean success) {
        finishedNameSeverScan(nameServerList, success, true);
    }

    public boolean isWwnInNameServer(long wwn) {
        if (nameServerMap != null) {
            return nameServerMap.get(new Long(wwn)) != null;
        }
        return false;
    }

    public boolean isFcAddressInNameServer(int fcAddr) {
        if (nameServerMap != null) {
            return nameServerMap.get(new Integer(fcAddr)) != null;
        }
        return false;
    }

    synchronized public Vector getEntryNsList() {
        return entrySwitchNs;
    }

    /**
     * Entry point for a finished name server query. On success, each entry becomes an FCNode on
     * the port whose address matches. The rebuilt lookup map and the cached list are kept only for
     * the entry switch. Event 219 fires on both success and failure.
     */
    synchronized public void finishedNameSeverScan(Vector nameServerList, boolean success, boolean notifyEntries) {
        if (success) {
            if (getDiscoveredByIpAddress()) {
                // Only cache the name server list for the entry switch
                this.entrySwitchNs = nameServerList;
                // The map is replaced rather than cleared, so a scan for another chassis leaves it
                // untouched. It also stays null until the first successful scan on the entry
                // switch.
                nameServerMap = new HashMap();
            }

            int portAddr;
            NameServerEntry tmp;
            int size = nameServerList.size();
            // add NameServers to nodes to ports
            List nodeList = new ArrayList();
            int prevLocatedPortNumber = -1;
            FCPort entryPort = getFirstPort();
            if (entryPort != null) {
                portAddr = entryPort.getFcAddress();
                for (int i = 0; i < size; i++) {
                    tmp = (NameServerEntry) nameServerList.get(i);
                    // Masking with 0x00ffff00 drops the lowest byte, so all entries on one port
                    // share a key. For example, 0x0A14EF and 0x0A1401 both become 0x0A1400.
                    // Entries are grouped only while consecutive, so the list must arrive ordered
                    // by address. Otherwise a port's nodes are split and the later group replaces
                    // the earlier one.
                    int nextPortAddr = tmp.getFcAddress() & 0x00ffff00;
                    if (getDiscoveredByIpAddress()) {
                        // Both key types share one map. Long keys are WWNs and Integer keys are FC
                        // addresses, so lookups must box with the same type to hit.
                        nameServerMap.put(new Long(tmp.getPortWWName().getWWName()), tmp);
                        nameServerMap.put(new Integer(tmp.getFcAddress()), tmp);
                    }
                    if (nextPortAddr != portAddr) {
                        //this means I've moved to the next fcAddr
                        if (nodeList.size() != 0) {
                            //I've already found nodes for the previous
                            //port fcAddr
                            if (entryPort != null) {
                                //I found the port
                                clearPortsNodeList(prevLocatedPortNumber + 1, entryPort.getPortNumber() - 1);
                                prevLocatedPortNumber = entryPort.getPortNumber();
                                entryPort.setNodeList(nodeList);
                            }
                            nodeList.clear();
                        }
                        portAddr = nextPortAddr;
                        entryPort = getPortByAddr(portAddr);
                    }
                    if (entryPort != null) {
                        nodeList.add(new FCNode(tmp, entryPort));
                    }
                }
                // This runs before the final setNodeList, because the range includes the port that
                // owns the last pending group. Reversing the two calls would wipe that group.
                clearPortsNodeList(prevLocatedPortNumber + 1, getPhysicalPortCount() - 1);
                // Nodes are only added while entryPort is non-null, and the list is cleared
                // whenever entryPort changes. So a non-empty list means entryPort is not null
                // here.
                if (nodeList.size() != 0) {
                    entryPort.setNodeList(nodeList);
                }
            }
            // saveFabricNameServerList passes false here, so 296 fires only for scans started as a
            // name server client.
            if (notifyEntries) {
                eventHandler.fireChassisEvent(296, nameServerList, true);
            }
            eventHandler.fireChassisEvent(219, this, true);
        } else {
            eventHandler.fireChassisEvent(219, null, false);
        }
        // The flag is reset after the events on both paths, so a failed scan never leaves it set.
        setAcquiringNameServerInfo(false);
    }

    public boolean getAcquiringNameServerInfo() {
        return acquiringNameServerInfo;
    }

    public void setAcquiringNameServerInfo(boolean s) {
        acquiringNameServerInfo = s;
    }
    /**
     * This method is to be called when the name
     * server list for the chassis is received i.e. not
     * for the entry switch in the role of a name server client
     */
    public void saveFabricNameServerList(Vector nameServerList) {
        finishedNameSeverScan(nameServerList, true, false);
    }

    /**
     * The start port is cleared even if it is not manageable. After that, only manageable ports up
     * to endPort are visited.
     */
    protected void clearPortsNodeList(int startPort, int endPort) {
        FCPort p = getPort(startPort);
        while (p != null && p.getPortNumber() <= endPort) {
            p.clearNodeList();
            p = getNextPort(p);
        }
    }

    public ZoningConfig getZoningConfig() {
        return this.zoningConfig;
    }

    /**
     * Determines if the chassis is in PROM mode (not booted).
     * 
     * @return true if the chassis has not booted its firmware yet.
     */
    public boolean isInPromMode() {
        // WWName must be set, or this throws. All four conditions must hold, including that the
        // 0x400000 bit of sysConfigRegister is clear.
        return getChassisStatus() == 1 &&
        this.WWName.getWWName() != 0 &&
        this.moduleAddr == 0 && // the module address must be 0
        (this.sysConfigRegister & 0x400000) == 0;
    }

    /**
     * Binary search, so getUpdaters() must be sorted ascending by event. For events [3, 7, 9],
     * looking up 7 gives lo=0, hi=2, idx=1, which is a hit. With duplicate events, any one of them
     * may be returned.
     */
    public Updater getUpdater(int event) {
        List l = getUpdaters();
        int lo = 0;
        int hi = l.size() - 1;
        while (lo <= hi) {
            int idx = (lo + hi) / 2;
            Updater u = (Updater) l.get(idx);
            int nextEvent = u.getEvent();
            if (event == nextEvent) {
                return u;
            } else if (event < nextEvent) {
                hi = idx - 1;
            } else {
                lo = idx + 1;
            }
        }
        return null;
    }

    /**
     * Returns null for unknown types. Every case here must also appear in isKnownChassisType, and
     * the reverse. A type known there but missing here prints a stack trace and still returns
     * null.
     */
    public static Chassis createChassis(UtilMsgVersionReq reply, UtilAgent utilAgent, int sessionNumber) {
        Sanbox2 chassis = null;
        if (isKnownChassisType(reply.getChassisType())) {
            switch (reply.getChassisType()) {
                case 8:
                case 16:
                case 25:
                case 30:
                    chassis = new Sanbox2(reply, utilAgent, sessionNumber);
                    break;
                case 26:
                    chassis = new Jupiter(reply, utilAgent, sessionNumber);
                    break;
                case 33:
                case 38:
                    chassis = new SwitchBlade(reply, utilAgent, sessionNumber);
                    break;
                case 35:
                case 36:
                case 39:
                case 40:
                case 49:
                case 50:
                case 51:
                case 53:
                    chassis = new Amazon(reply, utilAgent, sessionNumber);
                    break;
                case 41:
                case 42:
                    chassis = new SwitchBladeT(reply, utilAgent, sessionNumber);
                    break;
                case 43:
                    chassis = new Amber(reply, utilAgent, sessionNumber);
                    break;
                case 44:
                    chassis = new SwitchBlade20(reply, utilAgent, sessionNumber);
                    break;
                case 46:
                    chassis = new SwitchBladeT20(reply, utilAgent, sessionNumber);
                    break;
                case 48:
                    chassis = new Glacier(reply, utilAgent, sessionNumber);
                    break;
                case 55:
                    chassis = new Vermillion(reply, utilAgent, sessionNumber);
                    break;
                case 56:
                    chassis = new Thunder(reply, utilAgent, sessionNumber);
                    break;
                case 58:
                    chassis = new SwitchBlade20_4Gb(reply, utilAgent, sessionNumber);
                    break;
                case 60:
                    chassis = new SwitchBladeT20_4Gb(reply, utilAgent, sessionNumber);
                    break;
                case 62:
                    chassis = new Cube(reply, utilAgent, sessionNumber);
                    break;
                case 64:
                    chassis = new Mystic(reply, utilAgent, sessionNumber);
                    break;
                case 65:
                    chassis = new Voldemort(reply, utilAgent, sessionNumber);
                    break;
                case 66:
                    chassis = new Phantom(reply, utilAgent, sessionNumber);
                    break;
                case 68:
                    chassis = new Mustang(reply, utilAgent, sessionNumber);
                    break;
                case 69:
                    chassis = new MustangTelco(reply, utilAgent, sessionNumber);
                    break;
                case 70:
                    chassis = new MustangHT(reply, utilAgent, sessionNumber);
                    break;
                case 71:
                case 73:
                case 81:
                case 82:
                    chassis = new Arrowhead(reply, utilAgent, sessionNumber);
                    break;
                case 72:
                    chassis = new MustangE(reply, utilAgent, sessionNumber);
                    break;
                case 74: 
                case 77:
                    chassis = new Cobra(reply, utilAgent, sessionNumber);
                    break;
                case 75: 
                    chassis = new CobraTelco(reply, utilAgent, sessionNumber);
                    break;
                case 76: 
                    chassis = new CobraHT(reply, utilAgent, sessionNumber);
                    break;
                case 78: 
                    chassis = new CobraBCS(reply, utilAgent, sessionNumber);
                    break;
                default:
                    // This is a programming error. We should always handle this type because we have it in
                    // the list of known chassis types.
                    new Exception("Chassis type is in isKnownChassisType but not handled by createChassis. type=" + reply.getChassisType()).printStackTrace();
            }
        }
        return chassis;

    }

    /**
     * Must list exactly the types handled in createChassis.
     */
    public static boolean isKnownChassisType(int chassisType) {
        switch (chassisType) {
            case 8:
            case 16:
            case 25:
            case 26:
            case 30:
            case 33:
            case 35:
            case 38:
            case 39:
            case 40:
            case 41:
            case 42:
            case 43:
            case 44:
            case 46:
            case 48:
            case 49:
            case 50:
            case 51:
            case 53:
            case 55:
            case 56:
            case 58:
            case 60:
            case 62:
            case 64:
            case 65:
            case 66:
            case 68:
            case 69:
            case 70:
            case 71:
            case 72:
            case 73:
            case 74:
            case 75:
            case 76:
            case 77:
            case 78:
            case 81:
            case 82:
                return true;
        }
        return false;
    }
}
