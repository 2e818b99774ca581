package com.rennemex.device.fcfabric;

import com.rennemex.device.fcfabric.event.ChassisEventHandler;
import com.rennemex.device.fcfabric.event.ComAgentEventListener;
import com.rennemex.device.fcfabric.switchAttributes.TRDevicesAttr;
import com.rennemex.device.fcfabric.switchAttributes.TRoutingAttr;
import com.rennemex.device.fcfabric.util.UtilDestination;
import com.rennemex.device.fcfabric.util.UtilEventListener;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Vector;

public class Sanbox2 implements Chassis,IPHost,Pollable, UtilDestination,
UtilEventListener, ComAgentEventListener {

    protected boolean needsFeatureSetUpdate = true;


    protected String serialNumber;
    protected String partNum;
    protected String sessionTs;
    protected long upTime = -1L;
    protected int resetCount = 0;

    protected int unusedCreditPool;
    protected boolean broadcastSupportEnabled = false;


    protected int tempMonEnable = 0;
    protected int warningTemp = 65;
    protected int failureTemp = 70;

    /**
     * Service flags stay -1 until set. The matching is...Enabled methods report true only for 1,
     * so -1 and every other value read as disabled.
     */
    protected int externalGuiEnabled = -1;
    protected int telnetEnabled = -1;
    protected int sshEnabled = -1;
    protected int cimEnabled = -1;
    protected int ftpEnabled = -1;
    protected int mgmtServerEnabled = -1;
    protected int callHomeEnabled = -1;

    protected String dateTime =DeviceUtilities.getResource("Sanbox2.unknown");

    protected Date inactiveFwTimestamp;
    protected FwVersion inactiveFwVersion = FwVersion.UNKNOWN;
    /**
     * Holds exactly two images, so imageNum must be 0 or 1 in the setters below.
     */
    protected FwVersion[] fwImageVersion = {FwVersion.UNKNOWN, FwVersion.UNKNOWN};
    protected Date[] fwImageTimestamp = new Date[2];

    protected String syslogAddr;
    protected boolean syslogEnabled;

    protected String ntpServerAddr;
    protected int ntpDiscovery = -1;

    protected boolean trapsEnabled;

    protected int[] sampleIntervals = new int[6];
    protected int[] risingThresholds = new int[6];
    protected int[] fallingThresholds = new int[6];
    protected boolean[] enableArray = new boolean[6];

    protected int perfMonInterval = 1;

    protected int blinkCode = -1;


    protected Vector userAccountList = new Vector();
    protected String oemAccount = null;

    protected Vector fdmiList  = new Vector();

    protected int donorGroupCount = 0;
    protected int[] donorGroupCredits = null;
    protected int[] internalDonorGroupCredits = null;
    protected int[] donorGroupBlade = null;

    protected Vector attributes;

    protected final List requiredUpdaters  = new Vector();
    protected final List requiredUpdatersToUpdate = new Vector();

    protected String timeZone;
    protected TimeZoneItem[] timeZoneArray;

    /**
     * Locale.US keeps the weekday and month abbreviations in English whatever the default locale
     * is.
     */
    public static final SimpleDateFormat FW_BUILD_DATE_FORMAT = new SimpleDateFormat("EEE MMM d HH:mm:ss yyyy", Locale.US);

    protected int chassisType = -1;
    protected FwVersion firmwareVersion = FwVersion.UNKNOWN;

    protected FwVersion pendingFwVersion = FwVersion.UNKNOWN;
    protected Date pendingFwTimestamp;

    protected RadiusServerInfo radiusInfo = new RadiusServerInfo();

    public ChassisEventHandler eventHandler;


    private int portBindingMemberLimit = 0;

    private int callHomeQueueCount = 0;
    private long queueDiskUsage = 0;

    private boolean useNewIpAddrFormat;

    private TRDevicesAttr trDevicesAttr;

    public void setOemAccount(String acct) {
        oemAccount = acct;
    }

    /**
     * Updates every account whose login matches, not just the first one. An unknown userid changes
     * nothing.
     */
    public void setUserAccountExpiration(String userid, int expiration) {
        for( int i = 0; i < userAccountList.size(); i++) {
            UserAccount userAcct = (UserAccount)userAccountList.elementAt(i);
            if ( userAcct.getLogin().equals(userid) ) {
                userAcct.setExpiration (expiration);
            }
        }
    }

    public Vector getUserAccountList() {
        return userAccountList;
    }

    public void setUserAccountList(Vector accountList) {
        userAccountList = accountList;
    }

    public int getDonorGroupCount() {
        return donorGroupCount;
    }

    /**
     * Replaces all three arrays with new zero-filled ones, so every credit and blade value set
     * before is lost. A count of 0 gives empty arrays, not null, and a negative count throws
     * NegativeArraySizeException.
     */
    public void setDonorGroupCount (int count) {
        donorGroupCount = count;
        donorGroupCredits = new int[donorGroupCount];
        internalDonorGroupCredits = new int[donorGroupCount];
        donorGroupBlade = new int[donorGroupCount];
    }

    /**
     * Returns 0 until setDonorGroupCount has allocated the arrays.
     */
    public int getDonorGroupCredits(int groupID) {
        if ((donorGroupCredits == null) || (groupID <= 0 && groupID >donorGroupCount))
            return 0;
        else
            return donorGroupCredits[groupID];
    }

    /**
     * Does nothing until setDonorGroupCount has allocated the arrays.
     */
    public void setDonorGroupCredits(int groupID, int credits) {
        if ((donorGroupCredits == null) || (groupID <= 0 && groupID > donorGroupCount))
            return;
        else
            donorGroupCredits[groupID] = credits;
    }

    public void setInternalDonorGroupCredits(int groupID, int credits) {
        if ((internalDonorGroupCredits == null) || (groupID <= 0 && groupID >donorGroupCount))
            return;
        else
            internalDonorGroupCredits[groupID] = credits;
    }

    public int getInternalDonorGroupCredits(int groupID) {
        if ((internalDonorGroupCredits == null) || (groupID <= 0 && groupID >donorGroupCount))
            return 0;
        else
            return internalDonorGroupCredits[groupID];
    }


    public int getDonorGroupBlade(int groupID) {
        if ((donorGroupBlade == null) || (groupID <= 0 && groupID >donorGroupCount))
            return 0;
        else
            return donorGroupBlade[groupID];
    }

    public void setDonorGroupBlade(int groupID, int bladeID) {
        if ((donorGroupBlade == null) || (groupID <= 0 && groupID >donorGroupCount))
            return;
        else
            donorGroupBlade[groupID] = bladeID;
    }

    public Vector getFdmiList() {
        return fdmiList;
    }

    public void setFdmiList(Vector  rules) {
        fdmiList = rules;
    }



    public int getTempMonEnable() {
        return tempMonEnable;
    }

    public void setTempMonEnable(int enable) {
        tempMonEnable = enable;
    }

    public int getWarningTemp() {
        return warningTemp;
    }

    public void setWarningTemp(int w) {
        warningTemp = w;
    }

    public int getFailureTemp() {
        return failureTemp;
    }

    public void setFailureTemp(int f) {
        failureTemp = f;
    }

    public String getDateTime() {
        return dateTime;
    }

    public void setDateTime(String ts) {
        dateTime = ts;
    }

    /**
     * Returns 1 for enabled and 2 for disabled, not 0 and 1.
     */
    public int isBroadcastSupportEnabled() {
        if (broadcastSupportEnabled) {
            return 1;
        } else {
            return 2;
        }
    }

    public void setBroadcastSupportEnabled(boolean enabled) {
        broadcastSupportEnabled = enabled;
    }

    public int getPerfMonInterval() {
        return perfMonInterval;
    }

    public void setPerfMonInterval(int interval) {
        perfMonInterval = interval;
    }

    public int getUnusedCreditPool() {
        return unusedCreditPool;
    }

    public void setUnusedCreditPool(int pool) {
        unusedCreditPool = pool;
    }

    public void setSyslogEnable(boolean enable) {
        syslogEnabled = enable;
    }

    public boolean isSyslogEnabled() {
        return syslogEnabled;
    }

    public String getSyslogAddr() {
        return syslogAddr;
    }

    public void setSyslogAddr(String addr) {
        syslogAddr = addr;
    }

    public void setTimeZoneArray(TimeZoneItem[] timeZoneArray) {
        this.timeZoneArray = timeZoneArray;
    }

    public TimeZoneItem[] getTimeZoneArray() {
        return this.timeZoneArray;
    }

    public void setTimeZone(String timeZone) {
        this.timeZone = timeZone;
    }

    public String getTimeZone() {
        return timeZone;
    }

    public void setExternalGuiEnabled(int enable) {
        externalGuiEnabled = enable;
    }

    public int getExternalGuiEnabled() {
        return externalGuiEnabled;
    }

    public boolean isExternalGuiEnabled(){
        return externalGuiEnabled==1;
    }

    public void setTelnetEnabled(int enable) {
        this.telnetEnabled = enable;
    }

    public int getTelnetEnabled() {
        return this.telnetEnabled;
    }

    public boolean isTelnetEnabled(){
        return this.telnetEnabled==1;
    }

    public void setSSHEnabled(int enable) {
        this.sshEnabled = enable;
    }

    public int getSSHEnabled() {
        return this.sshEnabled;
    }

    public boolean isSSHEnabled(){
        return this.sshEnabled==1;
    }

    public void setCIMEnabled(int enable) {
        this.cimEnabled = enable;
    }

    public int getCIMEnabled() {
        return this.cimEnabled;
    }

    public boolean isCIMEnabled(){
        return this.cimEnabled==1;
    }

    public void setFTPEnabled(int enable) {
        this.ftpEnabled = enable;
    }

    public int getFTPEnabled() {
        return this.ftpEnabled;
    }

    public boolean isFTPEnabled(){
        return this.ftpEnabled==1;
    }

    public void setMgmtServerEnabled(int enable) {
        this.mgmtServerEnabled = enable;
    }

    public int getMgmtServerEnabled() {
        return this.mgmtServerEnabled;
    }

    public boolean isMgmtServerEnabled(){
        return this.mgmtServerEnabled==1;
    }

    public boolean setBOFMBackupPort(int portIndex, Sanbox2 backupSwitch, int backupPort){
        // Always returns true; getPort must return a port for portIndex.
        getPort(portIndex).setBOFMBackupPort(backupSwitch, backupPort);
        return true;
    }

    public void updateBOFMProperties(){
        FCPort port=getFirstConfigurablePort();

        // Walks only the configurable ports; the loop ends when getNextConfigurablePort returns
        // null.
        while(port!=null){
            port.updateBOFMProperties();
            port = getNextConfigurablePort(port);
        }
    }

    public void setCallHomeEnabled(int callHomeEnabled) {
        this.callHomeEnabled = callHomeEnabled;
    }

    public int getCallHomeEnabled() {
        return this.callHomeEnabled;
    }

    public boolean isCallHomeEnabled(){
        return this.callHomeEnabled==1;
    }


    public void setCallHomeQueueCount(int callHomeQueueCount){
        this.callHomeQueueCount=callHomeQueueCount;
    }

    public int getCallHomeQueueCount(){
        return this.callHomeQueueCount;
    }

    public void setQueueDiskUsage(long queueDiskUsage){
        this.queueDiskUsage=queueDiskUsage;
    }

    public long getQueueDiskUsage(){
        return this.queueDiskUsage;
    }

    public String getNTPServerAddr() {
        return ntpServerAddr;
    }

    public void setNTPServerAddr(String addr) {
        ntpServerAddr = addr;
    }

    public int getNTPDiscovery() {
        return ntpDiscovery;
    }

    public void setNTPDiscovery(int discType) {
        ntpDiscovery = discType;
    }

    /**
     * imageNum outside 0..1 throws ArrayIndexOutOfBoundsException.
     */
    public void setFwImageVersion(int imageNum, FwVersion ver) {
        fwImageVersion[imageNum] = ver;
    }

    public void setFwImageTimestamp(int imageNum, Date ts) {
        fwImageTimestamp[imageNum] = ts;
    }

    public String getFallbackFwVersionString() {
        FeatureSet set = getFeatureSet();
        if (!set.getTwoImageFeature())
            return DeviceUtilities.getResource("Status.notApplicableToSwitch");
        else if ((pendingFwVersion == FwVersion.UNKNOWN) ||
                (fwImageVersion[0]  == FwVersion.UNKNOWN) ||
                (fwImageVersion[1] == FwVersion.UNKNOWN)) {
            return DeviceUtilities.getResource("Status.unknown");

        } else if (pendingFwVersion.equals(fwImageVersion[0]))
            return fwImageVersion[1].toString();
        else
            return fwImageVersion[0].toString();
    }

    public String getFallbackFwTimestampString() {
        FeatureSet set = getFeatureSet();
        if (!set.getTwoImageFeature())
            return DeviceUtilities.getResource("Status.notApplicableToSwitch");
        else if ((pendingFwTimestamp == null) ||
                (fwImageTimestamp[0] == null) ||
                (fwImageTimestamp[1] == null)) {
            return DeviceUtilities.getResource("Status.unknown");
        } else if (pendingFwTimestamp.equals (fwImageTimestamp[0]))
            return FW_BUILD_DATE_FORMAT.format(fwImageTimestamp[1]);
        else
            return FW_BUILD_DATE_FORMAT.format(fwImageTimestamp[0]);
    }

    public void setFirmwareVersion(FwVersion ver) {
        // The first version set from UNKNOWN is only recorded. A later, different version also
        // triggers updateAll, and setting the same version again does nothing.
        if (firmwareVersion == FwVersion.UNKNOWN) {
            // first time
            firmwareVersion = ver;
        } else if (!firmwareVersion.equals(ver)) {
            // dynamic changes to switch firmware version
            firmwareVersion = ver;
            updateAll();
        }
    }

    public void setPendingFwVersion(FwVersion ver) {
        pendingFwVersion = ver;
    }

    public FwVersion getPendingFwVersion() {
        return pendingFwVersion;
    }

    public String getPendingFwVersionString() {
        // Firmware for which compareTo against V2_0 yields -1 reports not applicable instead of
        // the pending version.
        if (firmwareVersion.compareTo(FwVersion.V2_0) == -1)
            return DeviceUtilities.getResource("Status.notApplicableToSwitch");
        else
            return pendingFwVersion.toString();
    }

    public String getPendingFwTimestampString() {
        // With no pending timestamp this returns an empty string rather than null.
        if (pendingFwTimestamp != null)
            return FW_BUILD_DATE_FORMAT.format(pendingFwTimestamp);
        else
            return "";
    }

    public Date getPendingFwTimestamp() {
        return pendingFwTimestamp;
    }

    public void setPendingFwTimestamp(Date ts) {
        pendingFwTimestamp = ts;
    }

    public FwVersion getInactiveFwVersion() {
        return inactiveFwVersion;
    }

    public String getInactiveFwVersionString() {
        FeatureSet set = getFeatureSet();
        if (set.getTwoImageFeature())
            return inactiveFwVersion.toString();
        else
            return DeviceUtilities.getResource("Status.notApplicableToSwitch");
    }

    public void setInactiveFwVersion(FwVersion ver) {
        inactiveFwVersion = ver;
    }

    public String getInactiveFwTimestampString() {
        // With no inactive timestamp this returns an empty string rather than null.
        if (inactiveFwTimestamp != null)
            return FW_BUILD_DATE_FORMAT.format(inactiveFwTimestamp);
        else
            return "";
    }

    public void setInactiveFwTimeStamp(Date ts) {
        inactiveFwTimestamp = ts;
    }

    public Date getInactiveFwTimestamp() {
        return inactiveFwTimestamp;
    }

    public FwVersion getFirmwareVersion() {
        return firmwareVersion;
    }

    public boolean hasUnsupportedFw() {
        return !(firmwareVersion.isSupported());
    }

    public int getBlinkCode() {
        return blinkCode;
    }

    public void setBlinkCode(int code) {
        blinkCode = code;
    }

    public void setTrapsEnabled(boolean enable) {
        trapsEnabled = enable;
    }

    public void setTrapConfig(int index, int rThreshold, int fThreshold, int sInterval, boolean enabled) {
        // Indexes of 6 or more are dropped. A negative index still reaches the arrays and throws
        // ArrayIndexOutOfBoundsException.
        if (index < 6) {
            sampleIntervals[index] = sInterval;
            risingThresholds[index] = rThreshold;
            fallingThresholds[index] = fThreshold;
            enableArray[index] = enabled;
        }
    }

    /**
     * Matches the fixed length of the four trap arrays.
     */
    public int getNumberOfTraps() {
        return 6;
    }

    public boolean getTrapsEnabled() {
        return trapsEnabled;
    }

    /**
     * There is no bounds check here; the index must be 0 to 5.
     */
    public int getTrapSampleInterval(int index) {
        return sampleIntervals[index];
    }

    public int getTrapRisingThreadhold(int index) {
        return risingThresholds[index];
    }

    public int getTrapFallingThreadhold(int index) {
        return fallingThresholds[index];
    }

    public boolean getTrapEnable(int index) {
        return enableArray[index];
    }

    public void setSessionTs(String ts) {
        sessionTs = ts;
    }

    public String getSessionTs() {
        return sessionTs;
    }

    public void setSerialNumber(String num) {
        serialNumber = num;
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    public void setChassisPartNum(String num) {
        partNum = num;
    }

    public String getChassisPartNum() {
        return partNum;
    }

    public void setUpTime(long time) {
        upTime = time;
    }

    public long getUpTime() {
        return upTime;
    }

    public void setResetCount(int time) {
        resetCount = time;
    }

    public int getResetCount() {
        return resetCount;
    }

    /**
     * Returns the live attributes vector, which is null until something assigns it.
     */
    public List getUpdaters() {
        return attributes;
    }

    public boolean canNdcla() {
        FeatureSet set = getFeatureSet();
        if (set != null && set.getNDCLAFeature()) {
            // An unknown pending version always means no activation, even when the feature is
            // present.
            if (pendingFwVersion == FwVersion.UNKNOWN) {
                return false;
            } else {
                // Requires current <= pending and both at or above V2_0. For example, current 2.1
                // with pending 3.0 gives true, while current 3.0 with pending 2.1 gives false.
                return (firmwareVersion.le (pendingFwVersion) &&
                        firmwareVersion.ge (FwVersion.V2_0) &&
                        pendingFwVersion.ge (FwVersion.V2_0));
            }
        }
        return false;
    }

    public boolean couldNdcla (FwVersion pendingVersion) {
        FeatureSet set = getFeatureSet();
        if (set != null && set.getNDCLAFeature()) {
            // Unlike canNdcla, this checks a candidate version passed in by the caller and does
            // not test it for UNKNOWN.
            if (pendingVersion.ge (FwVersion.V5_0)) {
                // these chassis types cannot activate 5.0 or later non-disruptively
                switch (chassisType) {
                case 8:
                case 16:
                case 30:
                    return false;
                default:
                    break;
                }
            }
            // Same version rule as canNdcla: no downgrade, and neither side below V2_0.
            return (firmwareVersion.le (pendingVersion) &&
                    firmwareVersion.ge (FwVersion.V2_0) &&
                    pendingVersion.ge (FwVersion.V2_0));
        }
        return false;
    }


    public boolean needsFeatureSetUpdate () {
        return needsFeatureSetUpdate;
    }

    public List getRequiredUpdaters() {
        // Returns a copy, so callers can modify the result without touching the stored list.
        return new Vector(requiredUpdaters);
    }

    public void updateRequiredUpdaters() {
        // Rebuilds the queue from a fresh copy of requiredUpdaters, dropping any run still in
        // progress. An empty list fires no event.
        synchronized (requiredUpdatersToUpdate) {
            requiredUpdatersToUpdate.clear();
            requiredUpdatersToUpdate.addAll (getRequiredUpdaters());
            if (!requiredUpdatersToUpdate.isEmpty()) {
                Updater updater = (Updater) requiredUpdatersToUpdate.get(0);
                // Only the head of the queue is announced; each following updater is announced
                // from requiredUpdaterComplete, so the required updaters run one at a time in list
                // order.
                eventHandler.fireChassisEvent(379, updater, true);
            }
        }
    }

    public void requiredUpdaterComplete (Updater updater) {
        synchronized (requiredUpdatersToUpdate) {
            // A completion from any updater other than the current head is ignored, so a stale or
            // repeated completion cannot advance the queue.
            if (isNextRequiredUpdater(updater)) {
                // Removing the head before reading index 0 is what moves the queue to the next
                // updater; on the last one the queue becomes empty and
                // needsRequiredUpdatersUpdated turns false.
                requiredUpdatersToUpdate.remove(0);
                if (!requiredUpdatersToUpdate.isEmpty()) {
                    Updater nextRequiredUpdater = (Updater)
                    requiredUpdatersToUpdate.get(0);
                    eventHandler.fireChassisEvent(379, nextRequiredUpdater, true);
                }
            }
        }
    }

    public boolean isNextRequiredUpdater(int updaterId) {
        return isNextRequiredUpdater (getUpdater(updaterId));
    }

    public boolean isNextRequiredUpdater(Updater updater) {
        // True only when the updater sits at index 0 of the pending queue; an updater that is not
        // queued gives -1 and so false.
        return requiredUpdatersToUpdate.indexOf(updater) == 0;
    }

    public boolean isRequiredUpdater(int updaterId) {
        return requiredUpdaters.contains(getUpdater(updaterId));
    }

    public boolean needsRequiredUpdatersUpdated() {
        return !requiredUpdatersToUpdate.isEmpty();
    }

    public void needsFeatureSetUpdate (boolean flag) {
        needsFeatureSetUpdate = flag;
    }

    public String getPortString (FCPort port) {
        return null;
    }

    public int getPortBindingMemberLimit () {
        return portBindingMemberLimit;
    }

    public void setPortBindingMemberLimit (int limit) {
        portBindingMemberLimit = limit;
    }

    /**
     * Match is exact and case-sensitive. Unrecognised text maps to 5, and a null argument throws
     * NullPointerException.
     */
    public static  int translateDiagStatus( String str ){
        if (str.equals("Passed")) {
            return 2;
        } else if (str.equals("Failed")) {
            return 0;
        } else if (str.equals("Compromised")) {
            return 1;
        } else if (str.equals("NotApplicable")) {
            return 4;
        } else if (str.equals("NotInstalled")) {
            return 3;
        } else if (str.equals("Pending")) {
            return 6;
        } else {
            return 5;
        }
    }

    /**
     * Match is exact and case-sensitive. Unrecognised text maps to 0, and a null argument throws
     * NullPointerException.
     */
    public static int translateTestStatus(String str) {
        if (str.equals("NeverRun")) {
            return 1;
        } else if (str.equals("Pending")) {
            return 2;
        } else if (str.equals("Running")) {
            return 3;
        } else if (str.equals("Passed")) {
            return 4;
        } else if (str.equals("Failed")) {
            return 5;
        } else if (str.equals("StoppedOnError")) {
            return 6;
        } else if (str.equals("Canceling")) {
            return 7;
        } else if (str.equals("Cancelled")) {
            return 8;
        } else if (str.equals("Aborted")) {
            return 9;
        } else {
            return 0;
        }
    }

    public long getMaxRadiusTimeout(){
        // Returns 0 when no RADIUS info object is held.
        return this.radiusInfo != null ? radiusInfo.getMaxAuthTimeout() : 0;
    }

    public boolean useNewIpAddrFormat() {
        return useNewIpAddrFormat;
    }

    public boolean isTRDeviceUpdateInProgress() {
        // With no attribute created yet there is nothing to run, so this reports false.
        if(this.trDevicesAttr!=null)
            return trDevicesAttr.isUpdateInProgress();
        else
            return false;
    }
    /**
     * The attribute is created on first use and reused afterwards, so all TR device calls share
     * one instance.
     */
    public boolean updateTRDevices() {
        if(this.trDevicesAttr==null)
            this.trDevicesAttr=new TRDevicesAttr(this);
        return this.trDevicesAttr.update();
    }

    public List getTRDevices() {
        if(this.trDevicesAttr==null)
            this.trDevicesAttr=new TRDevicesAttr(this);
        return this.trDevicesAttr.getEntries();
    }

    public List getTransparentRoutes() {
        return ((TRoutingAttr)getAttr(548)).getEntries();

    }

}
