package com.rennemex.device.fcfabric;

import com.rennemex.device.fcfabric.archiver.SanboxChassisArchiver;
import com.rennemex.device.fcfabric.event.ChassisEventHandler;
import com.rennemex.device.fcfabric.event.ChassisEventListener;
import com.rennemex.device.fcfabric.util.AmazonSml;
import com.rennemex.device.fcfabric.util.AmberSml;
import com.rennemex.device.fcfabric.util.GlacierSml;
import com.rennemex.device.fcfabric.util.JupiterSml;
import com.rennemex.device.fcfabric.util.Sanbox2Sml;
import com.rennemex.device.fcfabric.util.SwitchBlade20Sml;
import com.rennemex.device.fcfabric.util.SwitchBlade20_4GbSml;
import com.rennemex.device.fcfabric.util.SwitchBladeSml;
import com.rennemex.device.fcfabric.util.SwitchBladeT20Sml;
import com.rennemex.device.fcfabric.util.SwitchBladeT20_4GbSml;
import com.rennemex.device.fcfabric.util.SwitchBladeTSml;
import com.rennemex.device.fcfabric.util.messages.UtilAgent;
import com.rennemex.device.fcfabric.util.messages.UtilDestination;
import com.rennemex.device.fcfabric.util.messages.UtilEventListener;
import com.rennemex.device.fcfabric.util.messages.UtilMsgVersionReq;
import com.rennemex.device.fcfabric.zoning.ZoneSet;
import com.rennemex.device.fcfabric.zoning.Zones;
import com.rennemex.device.fcfabric.zoning.ZoningConfig;
import com.rennemex.util.StringUtilities;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Vector;

/**
 * Abstract class representing one SanBox. Subclasses should implement
 * specialized classes to represent each possible chassis type.
 */
public abstract class SanboxChassis
    implements Chassis, IPHost, Pollable {

    // login timeout used when the chassis was discovered by IP address.
    public static final int LOGIN_TIMEOUT_ENTRY_SWITCH = 210 * 6 * 1000;

    /**
     * In milliseconds, as is LOGIN_TIMEOUT_ENTRY_SWITCH above: 210 * 6 * 1000 = 1,260,000 ms, or
     * 21 minutes.
     */
    public static final int LOGIN_TIMEOUT_IN_BAND = 2 * 1000; // 2 seconds

    public static final int DEFAULT_FC_ADDR = 0xfffffd;

    /**
     * Locale.US keeps day and month names in English whatever the default locale. SimpleDateFormat
     * is not thread-safe, so this shared instance must not be used from several threads at once.
     */
    public static final SimpleDateFormat FW_BUILD_DATE_FORMAT = new SimpleDateFormat("EEE MMM d HH:mm:ss yyyy",
            Locale.US);

    public static final int UNDEFINED = -1;
    public static final int UNKNOWN = 0;
    public static final int TRUE = 1;
    public static final int FALSE = 2;

    public static final int ENABLED = 1;
    public static final int DISABLED = 2;
    public static final int AUTO = 3;

    public static final int ON = 1;
    public static final int OFF = 2;

    /**
     * 3 matches NOT_FUNCTIONAL below, the state until a status is known.
     */
    protected int overallStatus = 3;
    protected List reasonForStatus = new ArrayList();

    public static final int ONLINE = 1;
    public static final int OFFLINE = 2;
    public static final int TEST = 3;
    public static final int DOWNED = 4;

    public static final int REACHABLE = 1;
    public static final int UNREACHABLE = 2;
    public static final int TIMED_OUT = 3;
    public static final int NOT_LOGGED_IN = 4;
    public static final int TOO_MANY_SESSIONS = 5;
    public static final int NO_ENTRY_SWITCH_SESSION = 6;
    public static final int LOGIN_FAILURE = 7;
    public static final int LOGGING_IN = 8;

    public static final int NORMAL_MODE = 1;
    public static final int HUB_MODE = 2;

    public static final int IOT_STAGE = 0;
    public static final int CROSS_CONNECT_STAGE = 1;
    public static final int HUB_STAGE = 2;

    public static final int ZONE_BY_PORT = 0;
    public static final int ZONE_BY_WWN = 1;
    public static final int ZONE_BY_ALPA = 2;

    public static final int INTERNAL_LOOPBACK_TEST = 1;
    public static final int EXTERNAL_LOOPBACK_TEST = 2;
    public static final int ONLINE_LOOPBACK_TEST = 3;

    public static final int LOOPBACK_TEST_START = 3;
    public static final int LOOPBACK_TEST_STOP = 4;
    public static final int LOOPBACK_TEST_RESET = 5;

    public static final int TOTAL_BYTES_PERF_MON = 1;
    public static final int TX_BYTES_PERF_MON = 2;
    public static final int RX_BYTES_PERF_MON = 3;
    public static final int TOTAL_FRAMES_PERF_MON = 4;
    public static final int TX_FRAMES_PERF_MON = 5;
    public static final int RX_FRAMES_PERF_MON = 6;
    public static final int TOTAL_ERRORS_PERF_MON = 7;

    public static final int DOMAIN_ID_LOCK_UNKNOWN  = -1;
    public static final int DOMAIN_ID_UNLOCKED      =  0;
    public static final int DOMAIN_ID_LOCKED        =  1;

    public static final int USER_AUTHENTICATION_UNKNOWN = 0;
    public static final int USER_AUTHENTICATION_OFF     = 1;
    public static final int USER_AUTHENTICATION_ON      = 2;

    public static final int RESET_DELAY = 3;

    // reset type values
    public static final int WARM_RESET = 0;
    public static final int HOT_RESET = 1;
    public static final int HARD_RESET = 2;

    // overall status values
    public static final int OPERATIONAL = 1;
    public static final int COMPROMISED = 2;
    public static final int NOT_FUNCTIONAL = 3;

    protected int domainIdLock = DOMAIN_ID_LOCK_UNKNOWN;

    /**
     * This is a list of the Name Server Entries shown in the NS of the
     * chassis that has the IP address.
     */
    private Vector entrySwitchNs = null;

    protected WorldWideName WWName = null;
    protected String chassisName = null;
    protected int fcAddress = 0;

    protected int domainId = UNDEFINED;

    // This lock prevents any change to the chassis.fcAddress until it is
    // released through unlockAddress.
    private boolean lockAddress = false;

    protected int fabricId = 0;

    protected int chassisType = UNDEFINED; // see above constants
    protected int chassisMode = NORMAL_MODE;
    /**
     * Takes chassisMode's initial value because fields initialize in declaration order. Later
     * changes to chassisMode do not affect it.
     */
    protected int adminMode = chassisMode;
    protected int stageType = IOT_STAGE;
    protected byte[] macAddress = new byte[6];
    protected int temperature = UNDEFINED;
    protected int temperatureStatus = 3;

    protected IPInfo ipInfo = null;

    protected int fanCount = UNDEFINED;
    protected int powerSupplyCount = 0;
    protected int[] fanStatus = new int[0];
    protected int[] fanDirection = new int[0];
    protected int[] powerSupplyStatus = new int[0];

    protected boolean inOrderDelivery = false;

    protected int beaconStatus = 0;

    private int status = UNREACHABLE;

    protected FwVersion firmwareVersion = FwVersion.UNKNOWN;
    protected Date firmwareTimestamp;


    protected FwVersion pendingFwVersion = FwVersion.UNKNOWN;
    protected Date pendingFwTimestamp;

    protected String promSwVersionString = DeviceUtilities.getResource("SanboxChassis.unknownLC");

    protected int sysConfigRegister = -1;
    protected int moduleAddr;

    protected int raTimeout = 0;
    protected int rtTimeout = 0;
    protected int edTimeout = 0;
    protected int mfsTimeout = 0;

    protected SnmpInfo snmpInfo = null;

    protected FCStatistics stats = null;

    protected int configuredDomainId = -1;

    protected int userAuthenticationEnabled = USER_AUTHENTICATION_UNKNOWN;

    protected boolean acquiringNameServerInfo = false;

    //fire events to those listening
    public ChassisEventHandler eventHandler;

    //the list of commands to send out for a given chassisParam
    protected Vector chassisParamMsgList = new Vector();

    //the list of commands to send out for a given portParam
    protected Vector portParamMsgList = new Vector();

    //the list of commands to send out for a given timeoutParam
    protected Vector timeoutParamMsgList = new Vector();

    // maps port WWN and FC address to NameServerEntry
    protected HashMap nameServerMap = null;

    // principalSwitch indicator
    private int principalSwitch = 0;

    protected String sysDesc;


    private static final String[] chassisModeStr = {
        DeviceUtilities.getResource("SanboxChassis.unknown"),
        DeviceUtilities.getResource("SanboxChassis.online"),
        DeviceUtilities.getResource("SanboxChassis.offline"),
        DeviceUtilities.getResource("SanboxChassis.test"),
    };

    private static final String[] adminModeStr = {
        DeviceUtilities.getResource("SanboxChassis.unknown"),
        DeviceUtilities.getResource("SanboxChassis.online"),
        DeviceUtilities.getResource("SanboxChassis.offline"),
        DeviceUtilities.getResource("SanboxChassis.test"),
    };

    private static final String[] stageTypeStr = {
        DeviceUtilities.getResource("SanboxChassis.unknown"),
        DeviceUtilities.getResource("SanboxChassis.slPrivateLoop"),
        DeviceUtilities.getResource("SanboxChassis.iot"),
        DeviceUtilities.getResource("SanboxChassis.cc"),
    };

    protected EPortEntryList lsdb = new EPortEntryList(); // Link Services Database
    /**
     * An empty array serves only as the monitor for lsdb accesses.
     */
    protected byte[] lsdbLock = new byte[0]; // serialize accesses to lsdb

    private ZoningConfig zoningConfig = new ZoningConfig();

    public ComAgent comAgent = null;

    public SanboxChassis() {
        reasonForStatus.add("Status.unknown");
        eventHandler = new ChassisEventHandler(this);
    }

    /**
     * Public constructor for all subclasses of <CODE>SanboxChassis</CODE>.
     *
     * @param comAgent the communication agent discovering this chassis
     */
    public SanboxChassis(ComAgent comAgent) {
        this.comAgent = comAgent;
        reasonForStatus.add("Status.unknown");
        eventHandler = new ChassisEventHandler(this);
    }

    /**
     * comAgent is assigned before setFcAddress because setFcAddress consults it to update the
     * entry key. Unlike the other constructors, this one does not add the initial unknown status
     * reason.
     */
    protected SanboxChassis(final int fcAddress, final ComAgent comAgent) {
        this.comAgent = comAgent;
        setFcAddress(fcAddress);
        eventHandler = new ChassisEventHandler(this);
    }

    public abstract SanboxChassisArchiver getArchiver();

    /**
     * Returns a copy of the link service database for this chassis.
     * @return a copy of lsdb
     */
    public EPortEntryList getLsdb() {
        synchronized (lsdbLock) {
            // Callers get a clone, so they can iterate without holding the lock.
            return (EPortEntryList)lsdb.clone();
        }
    }

    /**
     * Sets the LSDB contained within the chassis.
     * @param lsdb the <CODE>EPortEntryList</CODE>
     */
    public void setLsdb(EPortEntryList lsdb) {
        synchronized (lsdbLock) {
            // Stores the caller's list itself, not a copy, so the caller should not change it
            // afterwards.
            this.lsdb = lsdb;
        }
    }

    /**
     * Returns true if the chassis supports the Brocade merging mode.
     * @return true if the chassis supports setting Brocade E-port merge mode, false otherwise
     */
    public abstract boolean supportsBrocadeMergeMode();

    /**
     * Returns true if the chassis supports the McData merging mode.
     * @return true if the chassis supports setting McData E-port merge mode, false otherwise
     */
    public abstract boolean supportsMcDataMergeMode();

    /**
     * Clears cached time stamps; does nothing by default.
     */
    public void clearTimeStamps() {

    }

    /**
     * Re-log-in the connection if the given reply indicates an invalid session.
     * @param message the reply returned from the request
     */
    public void checkForRelogin(UtilMsgVersionReq message) {
        // Only this exact status and error code pair triggers a new login; any other reply is
        // ignored.
        if ((message.getStatus() == 104) &&
            (message.getErrorCode() == 14)) {
            login();
        }
    }

    /**
     * Simple method to login, if a user name is found, with the last known
     * session id.
     * @return true if the login message was successfully sent off.
     */

    public boolean login() {
        // comAgent must be set; a chassis built with the no-argument constructor has none.
        String userName = comAgent.getLoginInfo().getUserName();
        String password = comAgent.getLoginInfo().getPassword();

        if (userName != null) {
            int loginTimeout = LOGIN_TIMEOUT_IN_BAND;
            if (getDiscoveredByIpAddress()) {
                loginTimeout = LOGIN_TIMEOUT_ENTRY_SWITCH;
            }
            // Status becomes LOGGING_IN, firing a status event, before the request is sent. It is
            // not reset here if sending fails.
            setChassisStatus(LOGGING_IN);
            // comAgent must be a UtilAgent and this chassis a UtilDestination and
            // UtilEventListener, or the casts throw ClassCastException.
            return ((UtilAgent) comAgent).sendLoginRequest((UtilDestination) this,
                    (UtilEventListener) this, userName, password,
                    getSessionNumber(), loginTimeout);
        }

        return false;
    }

    public abstract boolean verifyFwChecksum(final File file) throws IOException;

    public abstract int getSessionNumber();

    public ChassisEventHandler getEventHandler() {
        return eventHandler;
    }

    public void addChassisEventListener(final ChassisEventListener listener) {
        getEventHandler().addChassisEventListener(listener);
    }

    public void removeChassisEventListener(final ChassisEventListener listener) {
        getEventHandler().removeChassisEventListener(listener);
    }

    public boolean isReachable() {
        return (status == REACHABLE);
    }

    public int getTemperatureStatus() {
        return temperatureStatus;
    }

    public void setTemperatureStatus(int value) {
        temperatureStatus = value;
    }

    public int getFanCount() {
        // A negative fanCount means unknown and is reported as zero.
        return (fanCount < 0) ? 0 : fanCount;
    }

    public int getPowerSupplyCount() {
        return powerSupplyCount;
    }

    public int getFanDirection(final int index) {
        // The feature check comes first, so a chassis without two-direction fans returns 5 even
        // when the fan count is unknown. 3 means the count is unknown (negative). 5 also covers an
        // index outside 0..fanCount-1.
        if (!this.getFeatureSet().getTwoDirFanFeature()) {
            return 5;
        }

        if (fanCount < 0) {
            return 3;
        }

        if ((index >= 0) && (index < fanCount)) {
            return fanDirection[index];
        } else {
            return 5;
        }
    }

    /**
     * 3 while the fan count is unknown, 5 for an index outside 0..fanCount-1.
     */
    public int getFanStatus(final int index) {
        if (fanCount < 0) {
            return 3;
        }

        if ((index >= 0) && (index < fanCount)) {
            return fanStatus[index];
        } else {
            return 5;
        }
    }

    public int getPowerSupplyStatus(final int index) {
        if ((index >= 0) && (index < powerSupplyCount)) {
            return powerSupplyStatus[index];
        } else {
            return 5;
        }
    }

    public int getSwitchBeaconStatus() {
        return beaconStatus;
    }

    public void setSwitchBeaconStatus(final int value) {
        beaconStatus = value;
    }

    /**
     * Arrays only grow, never shrink. A grown array is new and zero-filled, so statuses and
     * directions set before are lost. A smaller count keeps the old array and its values. A
     * negative count marks the count as unknown.
     */
    public void setFanCount(final int numFans) {
        if (fanStatus.length < numFans) {
            fanStatus = new int[numFans];
        }
        if (fanDirection.length < numFans) {
            fanDirection = new int[numFans];
        }

        fanCount = numFans;
    }

    /**
     * Unlike fans, a grown array is filled with 3 for every supply; a smaller count keeps the old
     * array.
     */
    public void setPowerSupplyCount(final int numSupplies) {
        if (powerSupplyStatus.length < numSupplies) {
            powerSupplyStatus = new int[numSupplies];

            for (int i = 0; i < numSupplies; i++) {
                powerSupplyStatus[i] = 3;
            }
        }

        powerSupplyCount = numSupplies;
    }


    /**
     * Return the chassis overall status.
     * @return the chassis overall status int value
     */
    public int getOverallStatus() {
            return overallStatus;
    }

    public List getReasonForStatus() {
        return reasonForStatus;
    }

    public boolean isInOrderDeliverySet() {
        return inOrderDelivery;
    }

    protected void setInOrderDelivery(final boolean newVal) {
        inOrderDelivery = newVal;
    }

    public int getChassisStatus() {
        return status;
    }

    /**
     * Sets chassisStatus with a new value and fires off an event, if needed.
     *
     * @param newVal is the new value to set chassisStatus to
     */
    public void setChassisStatus(final int newVal) {
        // Fires event 203 with {old, new} only when the value actually changes.
        if (status != newVal) {
            int oldVal = status;

            status = newVal;

            int[] params = {
                oldVal,
                newVal
            };

            eventHandler.fireChassisEvent(203,
                    params, true);
        }
    }

    public abstract FCPort getPort(int portNum);

    /**
     * Matches only within this chassis' domain (bits 16-23). A port with a non-zero address must
     * match all 24 bits. A port without one matches when the area byte (bits 8-15) equals its port
     * number. Example: on domain 0x0a, 0x0a0500 finds port 5 if port 5 has no address.
     */
    public FCPort getPortByAddr(int alpa) {
        if ((getFcAddress() & 0xff0000) !=
                (alpa & 0xff0000)) {
            // the address belongs to another domain
            return null;
        }
        for (FCPort port = getFirstPort(); port != null; port = getNextPort(port)) {
            // ports without an FC address are matched by port number
            if (port.getFcAddress() != 0) {
                if (port.getFcAddress() == alpa) {
                    return port;
                }
            } else {
                if (((alpa & 0xff00) >> 8) == port.getPortNumber()) {
                    return port;
                }
            }

        }
        return null;
    }

    /**
     * Equality is by WWName alone; a chassis without a WWName equals only itself. compareTo also
     * orders by WWName, consistent with this.
     */
    public boolean equals(final java.lang.Object object) {
        if (object == this) {
            return true;
        }

        if (!(object instanceof Chassis)) {
            return false;
        }

        Chassis t = (Chassis)object;

        return WWName != null && WWName.equals(t.getWWName());
    }

    public int hashCode() {
        return (WWName == null) ? 0 : WWName.hashCode();
    }


    /**
     * Throws ClassCastException if the argument is not a Chassis.
     */
    public int compareTo(java.lang.Object object) {
        Chassis chassis = (Chassis)object;
        WorldWideName t = chassis.getWWName();
        return getWWName().compareTo(t);
    }

    /**
     * Falls back from the name, to the delimited WWN, to the zero-padded FC address.
     */
    public String toString() {
        if (chassisName != null) {
            return chassisName;
        } else if (WWName != null) {
            return WWName.delimit();
        } else {
            return delimitFCAddress();
        }
    }

    public WorldWideName getWWName() {
        return WWName;
    }

    /**
     * Returns the chassis name, or an unknown marker if none is set.
     *
     * @return the chassis name
     */
    public String getChassisName() {
        if (chassisName != null) {
            return chassisName;
        } else {
            return DeviceUtilities.getResource("SanboxChassis.unknownLC");
        }
    }

    public void setChassisName(final String newValue) {
        chassisName = newValue;
    }

    /**
     * return the configured lock state of the domain id as int.
     *
     * @return the configured domain id lock state
     */
    public int getDomainIdLock() {
        return domainIdLock;
    }

    /**
     * @param lockState the domain id lock value to set
     */
    public void setDomainIdLock(int lockState) {
        domainIdLock = lockState;
    }

    /**
     * return the configured lock state of the domain id as String.
     *
     * @return the configured domain id lock state as String
     */
    public String getDomainIdLockString() {
        if (this.domainIdLock == DOMAIN_ID_LOCKED) {
            return DeviceUtilities.getResource("SanboxChassis.locked");
        } else if (this.domainIdLock == DOMAIN_ID_UNLOCKED) {
            return DeviceUtilities.getResource("SanboxChassis.unlocked");
        } else {
            return DeviceUtilities.getResource("SanboxChassis.unknown");
        }
    }

    public IPInfo getIpInfo() {
        return ipInfo;
    }

    public void setIpInfo(final IPInfo ipInfo) {
        this.ipInfo = ipInfo;
    }

    /**
     * Returns E_Port security mode or <CODE>UNDEFINED</CODE> if there are no ports
     * or not all E_Ports have the same security mode.
     * @return the current E_Port security mode.
     */
    public int getEPortSecurity() {
        int security;

        FCPort port = getFirstPort();

        if (port == null) {
            return UNDEFINED;
        }

        // The first port's mode is the reference; any port that differs yields UNDEFINED.
        security = port.getEPortSecurity();

        for (port = getNextPort(port); port != null; port = getNextPort(port)) {
            // Check for mismatch
            if (port.getEPortSecurity() != security) {
                return UNDEFINED;
            }
        }

        return security;
    }

    public int getTemperature() {
        return (temperature);
    }

    public void setTemperature(final int newValue) {
        temperature = newValue;
    }

    /**
     * return the negotiated domainId as int.
     *
     * @return the negotiated domain id
     */
    public int getDomainId() {
        return domainId;
    }

    /**
     * @param domainId the domainId to set
     */
    public void setDomainId(int domainId) {
        this.domainId = domainId;
    }

    /**
     * @return the domainId as a String
     */
    public String getDomainIdString() {
        return Integer.toString(getDomainId());
    }

    /**
     * return the configured domainId as int.
     *
     * @return the cached configured domain id
     */
    public abstract int getConfiguredDomainId();

    /**
     * return a cached configured version of the domainId as String, or a UNKNOWN-string.
     *
     * @return the configured domain id as String
     */
    public abstract String getConfiguredDomainIdString();

    /**
     * Pads the hex address to six digits, e.g. 0x10200 becomes "010200". Longer strings, such as
     * from a negative address, are left as they are.
     */
    public String delimitFCAddress() {
        int kNumDigits = 6;
        String addrStr = Integer.toHexString(fcAddress);
        final int addrLen = addrStr.length();
        final StringBuffer addrBuf = new StringBuffer(addrStr);
        if (addrLen < kNumDigits) {
            for (int i = kNumDigits; i > addrLen; --i) {
                addrBuf.insert(0, "0");
            }
        }
        return addrBuf.toString();
    }

    public int getChassisType() {
        return chassisType;
    }

    protected void setChassisType(final int type) {
        chassisType = type;
    }

    public int getChassisMode() {
        return chassisMode;
    }

    protected void setChassisMode(final int newMode) {
        chassisMode = newMode;
    }

    public int getAdminMode() {
        return adminMode;
    }

    public void setAdminMode(final int newMode) {
        adminMode = newMode;
    }

    /**
     * Current user authentication that is enabled, compare to
     * <code>USER_AUTHENTICATION_xxx</code> constants.
     * @return the current user authentication setting
     */
    public int getUserAuthenticationEnabled() {
        return userAuthenticationEnabled;
    }

    /**
     * @param mode <code>USER_AUTHENTICATION_xxx</code> value
     */
    public void setUserAuthenticationEnabled(int mode) {
        this.userAuthenticationEnabled = mode;
    }

    /**
     * @return rataov value obtained
     * from the switch.
     */
    public int getRaTimeout() {
        return raTimeout;
    }

    /**
     * @param raTimeout the rataov value
     */
    public void setRaTimeout(int raTimeout) {
        this.raTimeout = raTimeout;
    }

    /**
     * @return rtatov value obtained
     * from the switch.
     */
    public int getRtTimeout() {
        return rtTimeout;
    }

    /**
     * @param rtTimeout the rtatov value
     */
    public void setRtTimeout(int rtTimeout) {
        this.rtTimeout = rtTimeout;
    }

    /**
     * @return edtov value obtained
     * from the switch.
     */
    public int getEdTimeout() {
        return edTimeout;
    }

    /**
     * @param edTimeout the edtov value
     */
    public void setEdTimeout(int edTimeout) {
        this.edTimeout = edTimeout;
    }

    /**
     * @return msfsvalue obtained from the
     * switch.
     */
    public int getMfsTimeout() {
        return mfsTimeout;
    }

    protected void setMfsTimeout(int msfTimeout) {
        this.mfsTimeout = msfTimeout;
    }

    public String delimitMacAddress() {
        int offset = 0;
        String addrStr = StringUtilities.byteArrayToString(macAddress, offset, macAddress.length, null);
        final int addrLen = addrStr.length();
        final StringBuffer addrBuf = new StringBuffer(addrStr);

        // Each insert lengthens the buffer, so len grows with it while i skips two characters and
        // the new colon. A 12-character string gets colons at 2, 5, 8, 11 and 14, giving 17
        // characters.
        for (int i = 2, len = addrLen; i < len; ++len, i += 3) {
            addrBuf.insert(i, ":");
        }

        return addrBuf.toString();
    }

    public byte[] getMacAddress() {
        return macAddress;
    }

    protected void setMacAddress(final byte[] address) {
        macAddress = address;
    }

    public int getStageType() {
        return stageType;
    }

    protected void setStageType(final int type) {
        stageType = type;
    }

    public String getSysDesc() {
        return (sysDesc);
    }

    public void setSysDesc(final String desc) {
        sysDesc = desc;
    }

    /**
     * Indexes the table directly, so chassisMode must be 0 to 3; anything else throws
     * ArrayIndexOutOfBoundsException.
     */
    public String getChassisModeString() {
        return chassisModeStr[chassisMode];
    }

    /**
     * adminMode must likewise be 0 to 3.
     */
    public String getAdminModeString() {
        return adminModeStr[adminMode];
    }

    public String getStageTypeString() {
        // Values at or past the table end print as plain numbers.
        if (stageType < stageTypeStr.length) {
            return stageTypeStr[stageType];
        } else {
            return Integer.toString(stageType);
        }
    }

    public String getFwVersionString() {
        return getFirmwareVersion().toString();
    }

    public String getFwTimestampString() {
        // Empty string, not null, when no build timestamp is known.
        if (firmwareTimestamp != null) {
            synchronized (FW_BUILD_DATE_FORMAT) {
                return FW_BUILD_DATE_FORMAT.format(firmwareTimestamp);
            }
        } else {
            return "";
        }
    }

    public Date getFirmwareTimestamp() {
        return firmwareTimestamp;
    }

    public void setFirmwareTimestamp(Date firmwareTimestamp)  {
        this.firmwareTimestamp = firmwareTimestamp;
    }

    public String getSwPromVersionString() {
        return promSwVersionString;
    }

    public void setSwPromVersionString(String version) {
            promSwVersionString = version;
        }


    private String convertVersion(int ver) {
        return new StringBuffer().append("V ").
            append( (( ver >> 16 ) & 0xff) ).
            append( "." ).
            append( (( ver >> 8 )  & 0xff) ).
            append( "." ).
            append( ver & 0xff).toString();
    }

    /**
     * @return FCStatistics
     */
    public FCStatistics getStats() {
        return stats;
    }

    /**
     * @param stats the statistics to set
     */
    protected void setStats(FCStatistics stats) {
        this.stats = stats;
    }

    // FW DEPENDENT METHODS
    /**
     * Gets the chassis' Donor Group Count,
     * which is used for Advanced Features capability.
     * @return The donor group count on this switch (SDG Enable).
     */
    public int getDonorGroupCount() {
        return -1;
    }

    /**
     * Gets the embedded GUI enable/disable state.
     * @return enable/disable.
     */
    public int getEmbeddedGuiEnabled() {
        return 0;
    }

    /**
     * Gets the FDMI enable/disable.
     * @return enable/disable.
     */
    public int getFdmiEnable() {
        return 0;
    }

    /**
     * Gets the FDMI HBA entry limitenable/disable value.
     * @return FDMI HBA entry limit enable/disable state.
     */
    public int getFdmiHbaEntryLimit() {
        return -1;
    }

    /**
     * Gets the firmware version.
     * @return firmware version.
     */
    public FwVersion getFirmwareVersion() {
        // Returns UNKNOWN regardless of the firmwareVersion field. Subclasses supply the real
        // value, and getFwVersionString goes through this method.
        return FwVersion.UNKNOWN;
    }

    /**
     * Gets the inactive time out.
     * @return inactive time out.
     */
    public int getInactivityTimeout() {
        return -1;
    }

    /**
     * Gets the In band enable/disable.
     * @return enable/disable.
     */
    public int getInbandEnable() {
        return 0;
    }

    public String getInactiveFwVersionString() {
        return DeviceUtilities.getResource("Status.notApplicableToSwitch");
    }

    public String getInactiveFwTimestampString() {
        return DeviceUtilities.getResource("Status.notApplicableToSwitch");
    }

    public String getPendingFwVersionString() {
        return DeviceUtilities.getResource("Status.notApplicableToSwitch");
    }

    public String getPendingFwTimestampString() {
        return DeviceUtilities.getResource("Status.notApplicableToSwitch");
    }

    public String getMfgVendorName() {
        return null;
    }

    /**
     * Gets the NTP server address.
     * @return The NTP address.
     */
    public InetAddress getNTPServerAddr() {
        return null;
    }

    public String getOperationalStateString() {
        return getChassisModeString();
    }

    public String getOperAdminStateString() {
        return getAdminModeString();
    }

    public String getSerialNumber() {
        return DeviceUtilities.getResource("Status.notApplicableToSwitch");
    }

    public int getTempMonEnable() {
        return -1;
    }

    public int isBroadcastSupportEnabled() {
        return -1;
    }

    public int getNTPClientEnabled() {
        return -1;
    }


    public int isSuperUser() {
        return -1;
    }

    public SnmpInfo getSnmpInfo() {
        return snmpInfo;
    }

    public void setSnmpInfo(final SnmpInfo newInfo) {
        snmpInfo = newInfo;
    }

    /**
     * This resets the chassis to its original factory defaults.
     * @return true if completed.
     */
    public abstract boolean resetToFactoryDefaults();

    /**
     * The default zoning config used when the chassis is in a new fabric.
     * @return true if completed.
     */
    public abstract boolean resetDefaultZoning();

    public abstract int getPortCount();

    /**
     * @param port
     * @return the port number
     */
    public int getPortIndex(final FCPort port) {
        return port.getPortNumber();
    }

    public ComAgent getComAgent() {
        return comAgent;
    }

    protected void setComAgent(ComAgent comAgent) {
        this.comAgent = comAgent;
    }

    public boolean getDiscoveredByIpAddress() {
        // True only for the chassis the agent connected to, whose WWN equals the connection WWN.
        // False when there is no agent or no connection WWN.
        if (getComAgent() == null) {
            return false;
        }

        if (getComAgent().getConnectionWwn() == null) {
            return false;
        }

        return getComAgent().getConnectionWwn().equals(getWWName());
    }

    /**
     * The order of the iterator is required to be in accordance with the order of ports
     * returned by getPort and getPortIndex methods.
     * @return the first port in the chassis
     */
    public FCPort getFirstPort() {
        // Iteration is by port number. getPort(i) must return the port numbered i, and getNextPort
        // asks for number + 1 until getPortCount is reached.
        return getPortCount() > 0 ? getPort(0) : null;
    }

    /**
     * @param prevPort
     * @return the next port after prevPort
     */
    public FCPort getNextPort(final FCPort prevPort) {
        final int prevPortNum = prevPort.getPortNumber();
        if ((prevPortNum + 1) >= getPortCount()) {
            return null;
        }
        return getPort(prevPortNum + 1);
    }

    /**
     * @return the first node in the chassis
     */
    public FCNode getFirstNode() {
        for (FCPort p = getFirstPort(); p != null; p = getNextPort(p)) {
            if (p.getNodeCount() > 0) {
                return p.getNode(0);
            }
        }
        return null;
    }

    /**
     * @param prevNode
     * @return the next node after prevNode
     */
    public FCNode getNextNode(final FCNode prevNode) {
        // A linear scan from the first port, so walking all nodes with getNextNode costs quadratic
        // time. Nodes are compared by identity. Example: for ports holding [a, b], [] and [c],
        // after b the flag is set, the empty port is skipped and c is returned. Returns null after
        // the last node or when prevNode is not found.
        boolean lastNodeFound = false;

        for (FCPort p = getFirstPort(); p != null; p = getNextPort(p)) {
            for (int i = 0; i < p.getNodeCount(); ++i) {
                final FCNode curNode = p.getNode(i);
                if (lastNodeFound) {
                    return curNode;
                }
                if (curNode == prevNode) {
                    // we still need to bump up the index and check if the index is valid
                    if ((i + 1) < p.getNodeCount()) {
                        return p.getNode(i + 1);
                    }

                    lastNodeFound = true;
                }
            }
        }
        return null;
    }

    public void setNotInFabric() {
        // Clears address and domain, then reports UNREACHABLE. A locked address stays as it is.
        setFcAddress(0);
        setDomainId(0);

        setChassisStatus(UNREACHABLE);
    }

    /**
     * Locks the address so that setFcAddress cannot change it.
     * Any object that locks the address MUST unlock it when it is done.
     *
     * @param address the new FC address to be locked to
     */
    public void setFcAddressAndLock(final int address) {
        // The address is set before the lock is taken. If another holder already locked it, this
        // call leaves the address unchanged but it stays locked. The lock is a single flag, not a
        // count: one unlockAddress releases it for every holder.
        setFcAddress(address);
        lockAddress = true;
    }

    /**
     * Unlocks the address so that it can be changed.
     * This MUST be called by whatever code called setFcAddressAndLock.
     */
    public void unlockAddress() {
        lockAddress = false;
    }

    /**
     * While locked, every call is ignored, including those from setNotInFabric and the
     * constructors.
     */
    public void setFcAddress(final int newAddress) {
        // only change the address if nothing is currently locking it
        if (!lockAddress) {
            fcAddress = newAddress;

            // must set the key after fcAddress so that new address is used
            if (getDiscoveredByIpAddress()) {
                comAgent.setEntryKey(Integer.valueOf(newAddress));
            }
        }
    }

    public int getFcAddress() {
        return fcAddress;
    }

    public boolean pingChassis() {
        return updateVersion();
    }

    public void finishedNameSeverScan(final Vector nameServerList,
                                      final boolean success) {
        // Delegates with the name server list event enabled.
        finishedNameSeverScan(nameServerList, success, true);
    }

    /**
     * Check if wwn is in name server.
     * @param wwn wwn to check
     * @return true if wwn is in name server
     */
    public boolean isWwnInNameServer(long wwn) {
        if (nameServerMap != null) {
            return null != nameServerMap.get(Long.valueOf(wwn));
        }

        return false;
    }

    /**
     * Check if address is in name server.
     * @param address fc address to check
     * @return true if address is in name server
     */
    public boolean isFcAddressInNameServer(int address) {
        if (nameServerMap != null) {
            return null != nameServerMap.get(Integer.valueOf(address));
        }

        return false;
    }

    /**
     * @return the raw name server entries from the entry switch
     */
    public Vector getEntryNsList() {
        return entrySwitchNs;
    }

    /**
     * Distributes the list of NameServerEntry objects to the node lists of this chassis'
     * ports and fires the update events. The raw list and the lookup map are only kept
     * for the chassis discovered by IP address.
     *
     * @param nameServerList the list of name server entries
     * @param success indicating the scan's success or failure
     * @param fireChassisEvent whether to pass the list on to listeners
     */
    public synchronized void finishedNameSeverScan(final Vector nameServerList,
                                                   final boolean success, final boolean fireChassisEvent) {
        // ignore all if failure
        if (success) {
            // Only the chassis the agent connected to keeps the raw list and rebuilds the lookup
            // map. Other chassis keep whatever map they had, possibly null, and the name server
            // lookups answer from that.
            if (getDiscoveredByIpAddress()) {
                entrySwitchNs = nameServerList;
                nameServerMap = new HashMap();
            }

            int portAddr;
            int lastClearedPortIndex = -1;

            final int n = nameServerList.size();
            final ArrayList portNodes = new ArrayList();
            FCPort port = getFirstPort();

            if (port != null) {
                // Seeded with the first port's address, so leading entries for that port extend
                // the initial group instead of switching ports.
                portAddr = port.getFcAddress();

                for (int i = 0; i < n; ++i) {
                    final NameServerEntry ns = (NameServerEntry) nameServerList.get(i);
                    // Masking off the low byte groups all nodes behind one port, e.g. 0x010300 and
                    // 0x0103e8 both map to 0x010300.
                    final int nsPortAddr = ns.getFcAddress() & 0xffff00;


                    if (getDiscoveredByIpAddress()) {
                        // Both key kinds share one map: WWNs as Long and FC addresses as Integer.
                        // Lookups must box the same way, since a Long never equals an Integer.
                        nameServerMap.put(Long.valueOf(ns.getPortWWName().getWWName()), ns);
                        nameServerMap.put(Integer.valueOf(ns.getFcAddress()), ns);
                    }

                    // Entries are grouped by masked port address. Nodes collect until the address
                    // changes, then go to the port found for the previous address. So entries for
                    // one port must be contiguous. Skipped ports are only cleared when addresses
                    // arrive in ascending port order; otherwise the clear range below is empty.
                    if (nsPortAddr != portAddr) {
                        // finish the last port's node list:
                        if (portNodes.size() != 0) {
                            // clear out the NodeLists for all of the ports we passed by:

                            if (port != null) {
                                final int portNum = port.getPortNumber();
                                // Clears every port between the last filled port and this one, so
                                // a port with no entries in this scan loses its old nodes.
                                // Example: last filled port 2 and current port 5 clears ports 3
                                // and 4.
                                clearPortsNodeList(lastClearedPortIndex + 1, portNum - 1);
                                lastClearedPortIndex = port.getPortNumber();
                                port.setNodeList(portNodes);
                            }
                            // The same list object is cleared and reused for the next port right
                            // after setNodeList.
                            portNodes.clear();
                        }

                        // now get the port to work on and make its node list
                        portAddr = nsPortAddr;
                        port = getPortByAddr(portAddr);
                    }

                    if (port != null) {
                        portNodes.add(new FCNode(ns, port));
                    }
                    // else nothing to do since if we can't find the port nsList is not for this chassis
                }

                // also clear the extra ports at the end:
                clearPortsNodeList(lastClearedPortIndex + 1, this.getPortCount() - 1);

                // finish the last port's node list:
                if (portNodes.size() != 0) {
                    // port is non-null here. Nodes are only added while port is non-null, and an
                    // address change empties portNodes before port is reassigned.
                    port.setNodeList(portNodes);
                }
            }

            if (fireChassisEvent) {
                // this pass the entryNSlist to those listening
                eventHandler.fireChassisEvent(296, nameServerList, true);
            }

            eventHandler.fireChassisEvent(219, this, true);
        } else {
            // A failed scan leaves node lists, the raw list and the lookup map untouched.
            eventHandler.fireChassisEvent(219, null, false);
        }

        // Runs on both success and failure, so the acquiring flag is always cleared when a scan
        // ends.
        setAcquiringNameServerInfo(false);
    }

    public boolean getAcquiringNameServerInfo() {
        return acquiringNameServerInfo;
    }

    public void setAcquiringNameServerInfo(boolean acquiringNameServerInfo) {
        this.acquiringNameServerInfo = acquiringNameServerInfo;
    }

    /**
     * Stores a fabric list without firing the list event, but still fires 219 and clears the
     * acquiring flag.
     */
    public void saveFabricNameServerList(final Vector nameServerList) {
        finishedNameSeverScan(nameServerList, true, false);
    }

    /**
     * Clears the node lists of the ports from firstPortNum through lastPortNum.
     * @param firstPortNum
     * @param lastPortNum
     */
    protected void clearPortsNodeList(final int firstPortNum, final int lastPortNum) {
        // Bounded by getPortCount. Nothing is cleared when firstPortNum is past lastPortNum.
        if (firstPortNum < getPortCount()) {
            FCPort p = getPort(firstPortNum);
            for (int portNum = firstPortNum;
                 (portNum <= lastPortNum) && (portNum < getPortCount());
                 ++portNum) {
                p.clearNodeList();
                p = getNextPort(p);
            }
        }
    }

    public abstract User getLoginInfo();

    public abstract boolean updateChassisInfo();

    public abstract boolean updateIpInfo();

    public abstract boolean applyIpInfo(IPInfo newInfo);

    public abstract boolean applyIpInfo(IPInfo newInfo, boolean sendCommandOnly);

    public abstract boolean applyLoopbackTest(int testType, int portNum);

    public abstract boolean applyOnlineLoopbackTest(int portNum, long length,
                                                    int pattern, long iteration, boolean full);

    public abstract boolean applyChassisMode(int desChassisMode);

    public abstract boolean updateAll();

    public abstract boolean updateVersion();

    public abstract boolean updateBeacon();

    public abstract boolean updateSnmpInfo();

    public abstract boolean updatePortStates();

    public abstract boolean updateChassisStatistics();

    public abstract void cancelEPortZoningLoad();

    public abstract boolean applyEPortZoning(final Zones eportZoningDb);

    public abstract void cancelEPortZoningSave();

    public abstract boolean applyActivateZoneSet(final ZoneSet zoneSet);

    public abstract boolean applyDeactivateZoneSet();

    public abstract boolean applyBeaconToggle(boolean blinkingMode);

    public abstract boolean reset();

    /**
     * Unsupported by default; subclasses that support hot or hard resets override these.
     */
    public boolean hotReset() {
        throw new UnsupportedOperationException();
    }

    public boolean hardReset() {

        throw new UnsupportedOperationException();
    }

    public boolean canNdcla() {
        return false;
    }

    public abstract boolean startPerformanceMonitoring();

    public abstract boolean stopPerformanceMonitoring();

    public abstract boolean isPerformanceMonitoringActive();

    public abstract boolean updateNameServerInfo();

    public abstract boolean updateSwitchConfig();

    public abstract boolean updateLsdb();

    public abstract boolean applySnmpInfo(final SnmpInfo snmpInfo);

    public abstract boolean applySnmpInfo(final SnmpInfo newInfo, boolean sendCommandOnly);

    public ZoningConfig getZoningConfig() {
        return zoningConfig;
    }

    public abstract boolean isAutoSaveSettable();

    /**
     * Applies the zoning configuration.
     */
    public abstract boolean applyZoningConfig(ZoningConfig info, boolean sendCommandOnly);

    /**
     * Applies a minimal zone configuration to a switch --- only sets zoning and active zones.
     */
    public abstract boolean applyZoningConfigZoningOnly(ZoningConfig info);

    public abstract boolean applyZoningConfig(ZoningConfig info);

    public abstract Zones getEportZoningDb();

    /**
     * @return zone set stored in the eport zoning db.
     */
    public abstract Zones getActiveEportZoning();

    /**
     * Check if switch is in PROM mode.
     * @return true - in PROM mode, false - in active mode.
     */
    public boolean isInPromMode() {
        // All four must hold: reachable, a non-zero WWN, module address 0, and bit 22 (0x400000)
        // of the system config register clear. WWName must be non-null here.
        return this.getChassisStatus() == REACHABLE
                && WWName.getWWName() != 0 && moduleAddr == 0
                && (this.sysConfigRegister & 0x400000) == 0;
    }

    /**
     * Returns a pattern of the firmware image file.
     */
    public abstract String getFwImageFilePattern();

    /**
     * Returns the firmware image file type for a particular product.
     */
    public abstract int getFwFileType();

    /**
     * Returns a list of {@link Updater}s for the switch, sorted by event.
     */
    public abstract List getUpdaters();

    /**
     * Finds the updater for the given event by a binary search over getUpdaters().
     * @param event the event to look up
     * @return the matching updater, or null if there is none
     */
    public Updater getUpdater(int event) {
        // getUpdaters must be sorted ascending by event or lookups miss. An empty list gives high
        // = -1 and returns null at once. With duplicate events, any one of them may be returned.
        List updaters = getUpdaters();
        int low = 0, high = updaters.size() - 1;
        while (low <= high) {
            int mid = (low + high) / 2;
            Updater updater = (Updater) updaters.get(mid);
            int ev = updater.getEvent();
            if (event == ev) {
                return updater;
            } else if (event < ev) {
                high = mid - 1;
            } else {
                low = mid + 1;
            }
        }
        return null;
    }

    /**
     * Returns which switch model the given chassis type denotes.
     * @param message
     * @return the chassis if it is a known type, null otherwise.
     */
    public static Chassis createChassis(UtilMsgVersionReq message,
            UtilAgent comAgent, int moduleAddr) {
        Chassis chassis = null;

        // Each type accepted by isKnownChassisType needs a case in both createChassis methods. A
        // missing case prints a stack trace and leaves chassis null. This version returns null for
        // types that are not accepted.
        if (isKnownChassisType(message.getChassisType())) {
            switch (message.getChassisType()) {

            case 3:
            case 4:
            case 5:
            case 6:
                chassis = new Director(message, comAgent);
                break;

            case 8:
            case 16:
            case 25:
            case 30:
                chassis = new Sanbox2Sml(message, comAgent, moduleAddr);
                break;

            case 43:
            case 62:
                chassis = new AmberSml(message, comAgent, moduleAddr);
                break;

            case 26:
                chassis = new JupiterSml(message, comAgent, moduleAddr);
                break;

            case 33:
            case 38:
                chassis = new SwitchBladeSml(message, comAgent, moduleAddr);
                break;

            case 48:
                chassis = new GlacierSml(message, comAgent, moduleAddr);
                break;

            case 44:
                chassis = new SwitchBlade20Sml(message, comAgent, moduleAddr);
                break;

            case 58:
                chassis = new SwitchBlade20_4GbSml(message, comAgent, moduleAddr);
                break;

            case 41:
            case 42:
                chassis = new SwitchBladeTSml(message, comAgent, moduleAddr);
                break;

            case 46:
                chassis = new SwitchBladeT20Sml(message, comAgent, moduleAddr);
                break;

            case 60:
                chassis = new SwitchBladeT20_4GbSml(message, comAgent, moduleAddr);
                break;

            case 35:
            case 36:
            case 39:
            case 40:
            case 49:
            case 51:
            case 53:
                chassis = new AmazonSml(message, comAgent, moduleAddr);
                break;

            default:
                // This should never be called unless there is a bug in isKnownChassisType.
                Exception ex = new Exception(
                        "Chassis type is in isKnownChassisType but not handled by createChassis. type="
                                + message.getChassisType());
                ex.printStackTrace();
                break;
            }
        }

        return chassis;
    }

    /**
     * Returns whether the given chassis type denotes a new candidate for creating a chassis.
     * @param chassisType the chassis type
     * @return true iff a new chassis should be constructed for chassisType.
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
        case 51:
        case 53:
        case 58:
        case 60:
        case 62:
            return true;
        default:
            return false;
        }
    }

    /**
     * Returns which switch model the given chassis type denotes.
     * @param chassisType the chassis type
     * @return the chassis if it is a known type, a ForeignSwitch otherwise.
     */
    public static Chassis createChassis(String swName,
                                        WorldWideName wwn,
                                        int chassisType,
                                        int portCount,
                                        UtilAgent comAgent,
                                        int moduleAddr) {
        Chassis chassis = null;

        if (isKnownChassisType(chassisType)) {
            switch (chassisType) {
            case 8:
            case 16:
            case 25:
            case 30:
                chassis = new Sanbox2Sml(swName, wwn, chassisType, comAgent, moduleAddr);
                break;

            case 43:
            case 62:
                chassis = new AmberSml(swName, wwn, chassisType, comAgent, moduleAddr);
                break;

            case 26:
                chassis = new JupiterSml(swName, wwn, chassisType, comAgent, moduleAddr);
                break;

            case 33:
            case 38:
                chassis = new SwitchBladeSml(swName, wwn, chassisType, comAgent, moduleAddr);
                break;

            case 48:
                chassis = new GlacierSml(swName, wwn, chassisType, comAgent, moduleAddr);
                break;

            case 44:
                chassis = new SwitchBlade20Sml(swName, wwn, chassisType, comAgent, moduleAddr);
                break;

            case 58:
                chassis = new SwitchBlade20_4GbSml(swName, wwn, chassisType, comAgent, moduleAddr);
                break;

            case 41:
            case 42:
                chassis = new SwitchBladeTSml(swName, wwn, chassisType, comAgent, moduleAddr);
                // Types 41 and 42 get 6 added to the reported port count, e.g. 14 becomes 20. The
                // count is only applied below, and only to a Sanbox2.
                portCount += 6;
                break;

            case 46:
                chassis = new SwitchBladeT20Sml(swName, wwn, chassisType, comAgent, moduleAddr);
                break;

            case 60:
                chassis = new SwitchBladeT20_4GbSml(swName, wwn, chassisType, comAgent, moduleAddr);
                break;

            case 35:
            case 39:
            case 40:
            case 49:
            case 51:
            case 53:
                chassis = new AmazonSml(swName, wwn, chassisType, comAgent, moduleAddr);
                break;

            default:
                // This should never be called unless there is a bug in isKnownChassisType.
                Exception ex = new Exception(
                        "Chassis type is in isKnownChassisType but not handled by createChassis. type="
                                + chassisType);
                ex.printStackTrace();
                break;
            }
        }

        // Unlike the message-based factory, this one never returns null: types that are not
        // handled become a ForeignSwitch at DEFAULT_FC_ADDR.
        if (chassis == null) {
            chassis = new ForeignSwitch(DEFAULT_FC_ADDR, wwn, comAgent, 5);
        }

        if (chassis instanceof Sanbox2) {
            ((Sanbox2) chassis).setPortCount(portCount);
        }

        return chassis;

    }

    /**
     * Returns the principal switch indicator.
     * @return int
     */
    public int getPrincipalSwitch() {
        return principalSwitch;
    }

    /**
     * Sets the principalSwitch.
     * @param principalSwitch The principalSwitch to set
     */
    public void setPrincipalSwitch(int principalSwitch) {
        this.principalSwitch = principalSwitch;
    }

    /**
     * Returns whether the chassis supports security.
     * return true - security supported.
     */
    public boolean allowSecurity() {
        // Order matters here. getDiscoveredByIpAddress is false when there is no agent, so
        // getComAgent() is non-null by the time isSslConnection is called.
        return this.getFeatureSet().getSecurityFeature()
                && getDiscoveredByIpAddress() && this.getComAgent().isSslConnection();
    }

    /**
     * True if chassis allows radius configurations.
     * @return true - radius configuration is supported
     */
    public boolean allowRadius() {
        // Same short-circuit order as allowSecurity keeps getComAgent() non-null.
        return this.getFeatureSet().getRadiusFeature()
                && getDiscoveredByIpAddress() && this.getComAgent().isSslConnection();
    }

    public boolean isStackable(Chassis chassis) {
        // Decides on the argument's type, not this chassis' own.
        switch (chassis.getChassisType()) {
        // those switch models support and use stacking
        case 35:
        case 49:
        case 50:
        case 51:
            return true;
        default:
            return false;
        }
    }
}
