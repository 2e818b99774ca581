/*
 * Models one Fibre Channel switch port. It holds port state supplied through its setters, keeps
 * the list of attached nodes, works out a status reason and UI text from that state, and builds a
 * table of the options each port setting may take. portStates, ePortConnState, isLicensed and the
 * credit fields feed getPortStatusReason, and getPortStatus and getPortStatusString both translate
 * its result. The capability map is seeded in the constructor and extended by updatePortCap. That
 * happens once setPortSpeedsSupported finds speeds known and a nonzero transparent mode, and the
 * update then branches on the chassis class. Node list changes run under the nodeList lock and
 * fire chassis event 228.
 */
package com.rennemex.device.fcfabric;

import com.rennemex.util.StringUtilities;

import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

/**
 * A SwitchPort subclass whose int constants are the codes stored in its fields and in portCap.
 * PUBLIC_PORT has the same value, 1, as PMODE_FPORT, so a port type set holding one cannot be told
 * apart from a set holding the other.
 */
public class FCPort extends SwitchPort {

  public static final int PMODE_UNKNOWN = 0;
  public static final int PMODE_FPORT = 1;
  public static final int PMODE_FLPORT = 2;
  public static final int PMODE_TPORT = 3;
  public static final int PMODE_SLPORT = 4;
  public static final int PMODE_TLPORT = 5;
  public static final int PMODE_DONOR_PORT = 6;
  public static final int PMODE_EPORT = 7;
  public static final int PMODE_GPORT = 8;
  public static final int PMODE_GLPORT = 9;
  public static final int PMODE_TFPORT = 10;
  public static final int PMODE_THPORT = 11;
  public static final int PMODE_TAP = 12;
  public static final int PMODE_TRPORT = 13;

  public static final int PUBLIC_PORT = 1;

  public static final int PSPEED_UNKNOWN = 0;
  public static final int PSPEED_1G = 1;
  public static final int PSPEED_2G = 2;
  public static final int PSPEED_AUTO = 3;
  public static final int PSPEED_NOT_INSTALLED = 4;
  public static final int PSPEED_10G = 5;
  public static final int PSPEED_4G = 6;
  public static final int PSPEED_8G = 7;
  public static final int PSPEED_20G = 8;

  public static final int PSTATE_UNKNOWN = 0;
  public static final int PSTATE_ONLINE = 1;
  public static final int PSTATE_OFFLINE = 2;
  public static final int PSTATE_TESTING = 3;
  public static final int PSTATE_DOWN = 4;
  public static final int PSTATE_NOT_INSTALLED = 5;
  public static final int PSTATE_ISOLATED = 6;
  public static final int PSTATE_POWERED_OFF = 7;

  public static final int EP_CONN_STATE_UNKNOWN = -1;
  public static final int EP_CONN_STATE_NONE = 0;
  public static final int EP_CONN_STATE_CONNECTING = 1;
  public static final int EP_CONN_STATE_CONNECTED = 2;
  public static final int EP_CONN_STATE_ISOLATED = 3;

  public static final int ISL_SECURITY_NONE = 0;
  public static final int ISL_SECURITY_INBOX = 1;
  public static final int ISL_SECURITY_ALL = 2;
  public static final int ISL_SECURITY_OURS = 3;

  public static final int LINK_ADDR_GOOD = 1;
  public static final int LINK_ADDR_FAILED = 2;

  public static final int GBIC_UNREAD = -1;
  public static final int GBIC_OPTICAL_SW0 = 0;
  public static final int GBIC_OPTICAL_LW0 = 1;
  public static final int GBIC_OPTICAL_SW1 = 2;
  public static final int GBIC_COPPER0 = 3;
  public static final int GBIC_OPTICAL_LW1 = 4;
  public static final int GBIC_COPPER1 = 5;
  public static final int GBIC_SERIAL = 6;
  public static final int GBIC_NONE_SB1 = 7;
  public static final int GBIC_BACK_PLANE_PORT = 8;
  public static final int GBIC_NOT_APPLICABLE = 9;
  public static final int GBIC_UNKNOWN = 98;
  public static final int GBIC_NONE = 99;

  public static final int REASON_NONE = 0;
  public static final int REASON_NOT_LICENSED = 1;
  public static final int REASON_NOT_LOGGED_IN = 2;
  public static final int REASON_ISOLATED = 3;
  public static final int REASON_NOT_INITIALIZED = 4;
  public static final int REASON_TEST_FAILED = 5;
  public static final int REASON_FAILED = 6;
  public static final int REASON_TESTING = 7;
  public static final int REASON_NOT_INSTALLED = 8;
  public static final int REASON_BAD_CREDITS = 9;
  public static final int REASON_OFFLINE = 10;
  public static final int REASON_UNKNOWN = 99;

  public static final int TAP_TYPE_UNKNOWN = -1;
  public static final int TAP_TYPE_NONE = 0;
  public static final int TAP_TYPE_TX = 1;
  public static final int TAP_TYPE_RX = 2;

  /**
   * Per-port fields start at the defaults below until a setter overwrites them; the constructor
   * changes only stats, physicalType, ePortSecurity, mediaInfo and portCap.
   */
  protected boolean isStackingPort = false;
  protected int fcAddress = 0;
  protected byte AL_PA = 0;
  protected int portMode = FCPort.PMODE_UNKNOWN;
  protected Vector nodeList = new Vector(1);
  protected int nodeCount = 0;
  /**
   * Starts at GBIC_UNREAD (-1), which lies outside the 0 to 9 and 98/99 range of the other GBIC
   * codes.
   */
  protected int gbicType = GBIC_UNREAD;
  protected int linkSwitchFcAddr = 0;
  protected int linkPortNumber = 0;
  protected int portLinkStatus = 0;
  /**
   * Replaced by the constructor with a fresh FCStatistics, so it is non-null after construction
   * unless setStats(null) is called.
   */
  protected FCStatistics stats = null;
  /**
   * Stays null until setPortStates is called; getPortMode, getAdminState and getOperationalState
   * then return 0, and getPortStatusReason reports REASON_NOT_INITIALIZED once the license and
   * E-port checks pass.
   */
  protected PortStates portStates = null;
  protected WorldWideName portWwn = null;
  protected boolean isConfigurationDisabled = false;
  protected boolean isLicensed = true;
  protected boolean portBindingEnabled = false;
  /**
   * EP_CONN_STATE_UNKNOWN (-1) makes getPortLinkStatusString return null unless an isolated reason
   * or an offline admin state applies first.
   */
  protected int ePortConnState = EP_CONN_STATE_UNKNOWN;
  /**
   * getPortLinkStatusString returns this text whenever it differs from the exact string
   * "NotApplicable".
   */
  protected String isolatedReason = "N/A";
  protected WorldWideName remoteSwitchWwn = null;
  protected int adminState = 0;
  protected int alDisabled = 0;
  protected int mfsMode = 0;
  /**
   * Re-assigned to the same ISL_SECURITY_ALL value in the constructor.
   */
  protected int ePortSecurity = ISL_SECURITY_ALL;
  /**
   * Private, but exposed as the same List object by getPortBindingList, so callers that change
   * that list change this port's list.
   */
  private List portBindingList = new Vector();
  public static final int TL_MODE_AUTO_LEARN = 1;
  public static final int TL_MODE_AUTO_BRIDGE = 2;
  protected int operationalPortSpeed;
  /**
   * Empty until setPortSpeedsSupported is called; while empty, isPortSpeedSupported returns false
   * for every speed and isPortCapInfoAcquired returns false.
   */
  protected int[] portSpeedsSupported = new int[0];
  protected int adminPortSpeed;
  protected boolean inbandMgmtEnabled = true;
  protected int tlMode = TL_MODE_AUTO_LEARN;
  /**
   * Default of 12 buffer-to-buffer credits; updateBOFMProperties passes this value to
   * setInteropCredits.
   */
  protected int bbCredits = 12;
  protected int rscn = 3;
  protected int operIOStreamGuard = -1;
  protected boolean deviceScanEnable = true;
  protected String portName = "unknown";
  protected String defaultPortName = "unknown";
  protected int autoPerformanceTuning = 0;
  protected String performanceTuningMode = "Unknown";
  protected int al_fairness = 0;
  protected int maxCredits;

  // Credit buffers.
  protected int portDonatedTo = -1;
  /**
   * getPortStatusReason compares extCredits against maxCredits, not against these extended bounds.
   */
  protected int maxExtCredits;
  protected int minExtCredits;
  protected int extCredits;
  protected int creditsToDonate = 0;
  /**
   * -1 until set; isValidDonorGroup checks candidate groups against validDonorGroups, not against
   * this value.
   */
  protected int donorGroup = -1;
  /**
   * Elements are cast to Integer by isValidDonorGroup; null means no group is valid.
   */
  protected Vector validDonorGroups = null;
  protected String gbicTypeStr;
  /**
   * Each media string starts as the localized "unknown" text looked up through DeviceUtilities
   * when the port is built.
   */
  protected String mediaVendor = DeviceUtilities.getResource("Sanbox2.unknown");
  protected String mediaVendorId = DeviceUtilities.getResource("Sanbox2.unknown");
  protected String mediaPartNumber = DeviceUtilities.getResource("Sanbox2.unknown");
  protected String mediaRev = DeviceUtilities.getResource("Sanbox2.unknown");
  protected String mediaSerialNumber = DeviceUtilities.getResource("Sanbox2.unknown");
  protected String mediaSpeedsSupported = DeviceUtilities.getResource("Sanbox2.unknown");

  protected MediaInfo mediaInfo;
  protected boolean ddmSupported = false;

  protected int tapConnectPort = -1;
  protected int tapType = TAP_TYPE_UNKNOWN;
  protected int rxTapPort = -1;
  protected int txTapPort = -1;

  /*
   * -1 means the value is unknown.
   */
  protected int forceOfflineRSCN = -1;
  /**
   * These tri-state style ints are copied unchanged into BOFMProperties by updateBOFMProperties.
   */
  protected int arb_ff = -1;
  protected int interopCredit = -1;
  protected int fanEnable = -1;
  protected int lcfEnable = -1;
  protected int viEnable = -1;
  protected int msEnable = -1;
  protected int noClose = -1;
  protected int pdiscPingEnable = -1;

  protected BOFMBackupPort bofmBackupPort = null;
  protected BOFMProperties bofmProperties = null;

  /**
   * Maps a PortSetting value to a Set of allowed option values for that setting; a setting with no
   * key is reported as unsupported by isCapabilitySupported.
   */
  protected Map portCap;

  /**
   * construct port with member variables filled with default values.
   *
   * @param portNumber
   * @param sanbox
   * @param physicalType
   */

  protected FCPort(int portNumber, Sanbox2 sanbox, int physicalType) {
    // Statistics and physical type are set before MediaInfo is built from this, and caps come
    // last. isInternalPort, used by the capability code, reads the physical type.
    super(sanbox, portNumber);
    stats = new FCStatistics();
    setPhysicalType(physicalType);
    this.ePortSecurity = ISL_SECURITY_ALL;
    this.mediaInfo = new MediaInfo(this);
    initPortCap();
  }

  public int getGbicType() {
    return gbicType;
  }

  public void setGbicType(int gbicType) {
    this.gbicType = gbicType;
  }

  public PortStates getPortStates() {
    return portStates;
  }

  public void setPortStates(PortStates portStates) {
    this.portStates = portStates;
  }

  public int getEPortSecurity() {
    return ePortSecurity;
  }

  public void setEPortSecurity(int ePortSecurity) {
    this.ePortSecurity = ePortSecurity;
  }

  public int getLinkSwitchFcAddr() {
    return linkSwitchFcAddr;
  }

  public void setLinkSwitchFcAddr(int linkSwitchFcAddr) {
    this.linkSwitchFcAddr = linkSwitchFcAddr;
  }

  public int getEPortConnState() {
    return ePortConnState;
  }

  public void setEPortConnState(int ePortConnState) {
    this.ePortConnState = ePortConnState;
  }

  public String getIsolatedReason() {
    return isolatedReason;
  }

  public void setIsolatedReason(String isolatedReason) {
    this.isolatedReason = isolatedReason;
  }

  public WorldWideName getRemoteSwitchWwn() {
    return remoteSwitchWwn;
  }

  public void setRemoteSwitchWwn(WorldWideName wwn) {
    remoteSwitchWwn = wwn;
  }

  public int getLinkPortNumber() {
    return linkPortNumber;
  }

  public void setLinkPortNumber(int linkPortNumber) {
    this.linkPortNumber = linkPortNumber;
  }

  public int getPortLinkStatus() {
    return portLinkStatus;
  }

  public void setPortLinkStatus(int portLinkStatus) {
    this.portLinkStatus = portLinkStatus;
  }

  public int getFcAddress() {
    return fcAddress;
  }

  public String delimitFCAddress() {
    int i = 0;
    int len = 0;
    // toHexString gives lowercase digits without a prefix, e.g. 0x1A2B becomes "1a2b".
    String s = Integer.toHexString(this.fcAddress);
    len = s.length();
    StringBuffer sb = new StringBuffer(s);

    // Pads to six digits: "1a2b" (length 4) gets two zeros and becomes "001a2b". A string of six
    // or more digits is returned unchanged, with no truncation.
    if (len < 6) { // pad the front of address with zeros if needed.
      for (i = 6; i > len; i--) {
        sb.insert(0, "0");
      }
    }
    return sb.toString();
  }

  public void setFcAddress(int fcAddress) {
    this.fcAddress = fcAddress;
  }

  public byte getAL_PA() {
    return AL_PA;
  }

  public void setAL_PA(byte AL_PA) {
    this.AL_PA = AL_PA;
  }

  public int getNodeCount() {
    // Reads the live size of nodeList rather than the nodeCount field.
    return nodeList.size();
  }

  public int getPortMode() {
    // Without portStates the result is 0, which equals PMODE_UNKNOWN.
    if (portStates == null) {
      return 0;
    }
    return portStates.getPortType();
  }

  public void setPortMode(int portMode) {
    // Always throws; the port type is read from portStates by getPortMode, so callers must not use
    // this setter.
    throw new UnsupportedOperationException("getPortMode() is obsoleted");
  }

  public int getAlDisabled() {
    return alDisabled;
  }

  public void setAlDisabled(int alDisabled) {
    this.alDisabled = alDisabled;
  }

  public int getMfsMode() {
    return mfsMode;
  }

  public void setMfsMode(int mfsMode) {
    this.mfsMode = mfsMode;
  }

  public int getAdminState() {
    // Returns the operational admin state from portStates, or 0 when no states have been set.
    if (portStates == null) {
      return 0;
    }
    return portStates.getOperAdminState();
  }

  public int getOperationalState() {
    if (portStates == null) {
      return 0;
    }
    return portStates.getOperationalState();
  }

  public FCStatistics getStats() {
    return this.stats;
  }

  public void setStats(FCStatistics stats) {
    this.stats = stats;
  }

  public WorldWideName getWwn() {
    return portWwn;
  }

  public void setWwn(WorldWideName portWwn) {
    this.portWwn = portWwn;
  }

  /**
   * @return true if and only if this port is eligible to be set to TRPort
   * 
   */
  public boolean isTRPortCandidate() {
    // A port qualifies only when it is operationally isolated; the answer then comes from the
    // remote switch WWN's isBrocadeWWN check.
    if (portStates != null && this.portStates.getOperationalState() == PSTATE_ISOLATED) {
      return getRemoteSwitchWwn().isBrocadeWWN();

    } else {
      return false;
    }
  }

  public boolean isPortIsolated() {
    return (portStates != null && this.portStates.getOperationalState() == PSTATE_ISOLATED);
  }

  public boolean isTRPort() {
    return (portStates != null && this.portStates.getPortType() == FCPort.PMODE_TRPORT);
  }

  public void clearNodeList() {
    // Locking on nodeList, the same object getSynchLock hands out, lets callers iterate the list
    // under the same lock these mutators use.
    synchronized(nodeList) {
      nodeList.removeAllElements();
      // Fires event 228 while still holding the lock, so listeners run before other threads can
      // change the list again.
      chassis.getEventHandler().fireChassisEvent(228, this, true);
    }
  }
  /**
   * Get the lock Object guarding this port's node list.
   */
  public Object getSynchLock() {
    return nodeList;
  }
  /**
   * Add a node to the node list.
   */
  public void addNode(NameServerEntry port) {
    // The node is built before taking the lock; whether it is a duplicate depends on FCNode
    // equality as used by Vector.contains.
    FCNode node = new FCNode(port, this);
    synchronized(nodeList) {
      if (!nodeList.contains(node)) {
        nodeList.add(node);
        // nodeCount is bumped only when the node was really added, and the event fires only in
        // that case.
        nodeCount++;
        chassis.getEventHandler().fireChassisEvent(228, this, true);
      }
    }
  }

  public void addNodes(List ports) {
    synchronized(nodeList) {
      // Each element is cast to FCNode, so a list holding any other type throws ClassCastException
      // partway through, after earlier elements have already been added.
      for (int i = 0, max = ports.size(); i < max; i++) {
        if (!nodeList.contains((FCNode) ports.get(i))) {
          nodeList.add((FCNode) ports.get(i));
          nodeCount++;
        }
      }
      // Fires once per call after the loop, even when every element was a duplicate and nothing
      // changed.
      chassis.getEventHandler().fireChassisEvent(228, this, true);
    }
  }

  public void setNodeList(List nodes) {
    synchronized(nodeList) {
      // Replaces the contents rather than the Vector itself, so the lock object returned by
      // getSynchLock stays the same.
      nodeList.clear();
      nodeList.addAll(nodes);
      // nodeCount is recomputed from the list size; duplicates in the supplied list are kept here,
      // unlike in addNode and addNodes.
      nodeCount = nodeList.size();
      chassis.getEventHandler().fireChassisEvent(228, this, true);
    }
  }

  public FCNode getNode(int index) throws InvalidIndexException {
    synchronized(nodeList) {
      // An out-of-range index, negative or past the end, yields null rather than an exception.
      if (index < 0 || index >= nodeList.size()) {
        return null;
      }
      return (FCNode) nodeList.elementAt(index);
    }
  }

  /**
   * FCPort is considered equal to another FCPort if and only if it's of the same chassis, and it has the same port
   * number.
   */
  public boolean equals(Object other) {
    if (!(other instanceof FCPort)) {
      return false;
    } else {
      FCPort that = (FCPort) other;
      // Two ports match when their chassis objects are equal and their port numbers match; the
      // physical type and other fields are ignored.
      if (chassis.equals(that.getChassis()) && portNumber == that.getPortNumber()) {
        return true;
      } else {
        return false;
      }
    }
  }

  /**
   * Get the domain ID from the upper byte of this port's FC address. In merge mode 2 the value is shifted down by 96.
   */
  protected int getDomainId() {
    // take out upper byte domain id and shift
    int address = this.fcAddress;
    // Masks bits 16 to 23 of the FC address, e.g. 0x0A1B2C gives 0x0A, which is 10.
    int domain = (((address & 0xff0000) >> 16));

    // With zoning merge mode 2, 96 is subtracted, so a domain byte of 0x6A (106) becomes 10.
    if (chassis.getZoningConfig().getMergeMode() == 2) {
      domain -= 96;
    }

    return domain;
  }

  public String getZoningStr() {
    // Each part is zero-padded to at least two hex digits: domain 5 and port 12 give "05" + "0c" =
    // "050c". Values above 255 produce more than two digits, so the string grows longer.
    String domainBasedHex = Integer.toHexString(getDomainId());
    while (domainBasedHex.length() < 2)
      domainBasedHex = "0" + domainBasedHex;
    String portBasedHex = Integer.toHexString(portNumber);
    while (portBasedHex.length() < 2)
      portBasedHex = "0" + portBasedHex;
    return domainBasedHex + portBasedHex;
  }

  /**
   * Get the description of the port.
   * 
   * @return - a string which indicates the domain ID and port number.
   */
  public String getDescription() {
    int domainId = getDomainId();
    // The domain ID and port number are passed as strings into the localized "FCPort.domain"
    // pattern.
    StringBuffer description = new StringBuffer(StringUtilities.formatString(DeviceUtilities.getResource("FCPort.domain"), new Object[] {
        Integer.toString(domainId), Integer.toString(portNumber)}));
    return new String(description);
  }

  /**
   * Set the status of the "Port is licensed" boolean
   */
  public void setLicensed(boolean isLicensed) {
    this.isLicensed = isLicensed;
  }

  /**
   * Returns true if the port corresponding to this device is licensed, false otherwise.
   */
  public boolean isLicensed() {
    return isLicensed;
  }

  /**
   * Indicates if the port is configurable. If "isViewable" from SwitchPort returns true and
   * configuration is not disabled, the port is configurable.
   * 
   * @see #setConfigurationDisabled
   * @see #isConfigurationDisabled
   */
  public boolean isConfigurable() {
    // Both conditions must hold: viewable through the SwitchPort check, and not disabled through
    // setConfigurationDisabled.
    if (this.isViewable() && !isConfigurationDisabled) {
      return true;
    } else {
      return false;
    }
  }

  public void setConfigurationDisabled(boolean isConfigurationDisabled) {
    this.isConfigurationDisabled = isConfigurationDisabled;
  }

  public boolean isConfigurationDisabled() {
    return isConfigurationDisabled;
  }

  public void setPortBindingEnabled(boolean enabled) {
    this.portBindingEnabled = enabled;
  }

  public boolean isPortBindingEnabled() {
    return this.portBindingEnabled;
  }

  public List getPortBindingList() {
    return portBindingList;
  }

  public void setPortBindingList(List portBindingList) {
    this.portBindingList = portBindingList;
  }

  /**
   * Get the string representation of the portnumber.
   */
  public String toString() {
    int portNumber = getPortNumber();
    // The port number goes through the localized "FCPort.port" pattern rather than being returned
    // as a bare number.
    return StringUtilities.formatString(DeviceUtilities.getResource("FCPort.port"), new Object[] {new Integer(
        portNumber)});
  }

  protected void initPortStateCap() {
    // The map is created lazily here because the constructor reaches this method through
    // initPortCap before anything else assigns portCap. It is wrapped as synchronized so single
    // get and put calls are thread-safe.
    if (portCap == null) {
      portCap = Collections.synchronizedMap(new HashMap());
    }
    // LinkedHashSet keeps insertion order, so options come back in the order added here: online,
    // offline, testing, down.
    Set portStatesSet = new LinkedHashSet();
    portStatesSet.add(new Integer(PSTATE_ONLINE));
    portStatesSet.add(new Integer(PSTATE_OFFLINE));
    portStatesSet.add(new Integer(PSTATE_TESTING));
    portStatesSet.add(new Integer(PSTATE_DOWN));
    portCap.put(PortSetting.PORT_STATE.getValue(), portStatesSet);
  }

  protected void initPortCap() {
    initPortStateCap();

    // Auto performance tuning and AL fairness each get options 1 and 2; these base entries exist
    // for every port, whatever the chassis.
    Set alfairnessOptions = new LinkedHashSet();
    alfairnessOptions.add(new Integer(1));
    alfairnessOptions.add(new Integer(2));
    portCap.put(PortSetting.AUTO_PERF_TUNING.getValue(), alfairnessOptions);

    Set fairness = new LinkedHashSet();
    fairness.add(new Integer(1));
    fairness.add(new Integer(2));
    portCap.put(PortSetting.AL_FAIRNESS.getValue(), fairness);
  }

  protected void clearPortCaps() {
    // Dropping every key and reseeding removes the speed, type, tap, device scan and IOSG entries
    // added by updatePortCap until it runs again.
    portCap.clear();
    initPortCap();
  }

  protected boolean isPortCapInfoAcquired() {
    // Both facts are needed: at least one supported speed and a transparent mode other than 0.
    if (portSpeedsSupported.length > 0 && getChassis().getTransparentMode() != 0) {
      return true;
    }
    return false;
  }

  /**
   * Keys are only put or replaced here, never removed, so an entry added under earlier conditions
   * stays until clearPortCaps runs.
   */
  protected void updatePortCap() {
    FeatureSet fs = chassis.getFeatureSet();
    // IO stream guard options 1 and 2 are offered when the feature exists and the transparent mode
    // is not 1; option 3 is added only with the auto variant of the feature.
    if (fs.getIOSGFeature() && getChassis().getTransparentMode() != 1) {
      Set iosgOptions = new LinkedHashSet();
      iosgOptions.add(new Integer(1));
      iosgOptions.add(new Integer(2));
      if (fs.getAutoIOSGFeature()) {
        iosgOptions.add(new Integer(3));
      }
      portCap.put(PortSetting.IO_STREAM_GUARD.getValue(), iosgOptions);
    }

    if (getChassis().getTransparentMode() != 1) {
      Set devScanOptions = new LinkedHashSet();
      devScanOptions.add(Boolean.TRUE);
      devScanOptions.add(Boolean.FALSE);
      portCap.put(PortSetting.DEVICE_SCAN.getValue(), devScanOptions);
    }

    // With the port tap feature, the tap on/off choice and the tap direction choice (none, RX, TX)
    // are added together.
    if (fs.getPortTapFeature()) {
      Set portTapOptions = new LinkedHashSet();
      portTapOptions.add(Boolean.TRUE);
      portTapOptions.add(Boolean.FALSE);
      portCap.put(PortSetting.PORT_TAP.getValue(), portTapOptions);

      Set tapTypeOptions = new LinkedHashSet();
      tapTypeOptions.add(new Integer(TAP_TYPE_NONE));
      tapTypeOptions.add(new Integer(TAP_TYPE_RX));
      tapTypeOptions.add(new Integer(TAP_TYPE_TX));
      portCap.put(PortSetting.TAP_TYPE.getValue(), tapTypeOptions);
    }

    // The chassis class decides which speed and port type tables apply; chassis classes not
    // checked here use the 1/2/4/8G rules.
    if (chassis instanceof Amazon) {
      updatePortCapForAmazon();
    } else if (chassis instanceof Thunder) {
      updatePortCapForThunder();
    } else if (chassis instanceof Arrowhead) {
      updatePortCapForArrowhead();
    } else {
      updatePortCapFor_1_2_4_8G_Ports();
    }
  }

  protected void updatePortCapFor_1_2_4_8G_Ports() {
    Set portSpeedOptions = new LinkedHashSet();
    // On these two blade chassis, internal ports lose the 1G option. Auto and 2G are always
    // offered, and 4G and 8G only when the port reports them as supported.
    if ((chassis instanceof SwitchBladeT20_4Gb) || (chassis instanceof SwitchBlade20_4Gb)) {
      portSpeedOptions.add(new Integer(PSPEED_AUTO));
      if (!isInternalPort()) {
        portSpeedOptions.add(new Integer(PSPEED_1G));
      }
      portSpeedOptions.add(new Integer(PSPEED_2G));
      if (isPortSpeedSupported(PSPEED_4G)) {
        portSpeedOptions.add(new Integer(PSPEED_4G));
      }
      if (isPortSpeedSupported(PSPEED_8G)) {
        portSpeedOptions.add(new Integer(PSPEED_8G));
      }
    } else {
      portSpeedOptions.add(new Integer(PSPEED_AUTO));
      // Inside this branch the chassis is never one of the two blade classes, so 1G is always
      // offered here.
      if (!((chassis instanceof SwitchBladeT20_4Gb) || (chassis instanceof SwitchBlade20_4Gb))) {
        portSpeedOptions.add(new Integer(PSPEED_1G));
      }
      portSpeedOptions.add(new Integer(PSPEED_2G));
      if (isPortSpeedSupported(PSPEED_4G)) {
        portSpeedOptions.add(new Integer(PSPEED_4G));
      }
      if (isPortSpeedSupported(PSPEED_8G)) {
        portSpeedOptions.add(new Integer(PSPEED_8G));
      }
    }

    portCap.put(PortSetting.PORT_SPEED.getValue(), portSpeedOptions);

    Set portTypeOptions = new LinkedHashSet();

    // Transparent mode 2 gives the FL/G/GL style choices. Any other mode limits ports to TF and
    // TH, with internal ports allowed TH only.
    if (getChassis().getTransparentMode() == 2) {
      // Internal ports on a Mustang chassis may also be donor ports; internal ports on other
      // chassis get only PUBLIC_PORT.
      if (chassis instanceof Mustang && isInternalPort()) {
        portTypeOptions.add(new Integer(PUBLIC_PORT));
        portTypeOptions.add(new Integer(PMODE_DONOR_PORT));
      } else if (isInternalPort()) {
        portTypeOptions.add(new Integer(PUBLIC_PORT));
      } else {
        FeatureSet fs = chassis.getFeatureSet();

        portTypeOptions.add(new Integer(PUBLIC_PORT));
        portTypeOptions.add(new Integer(FCPort.PMODE_FLPORT));
        portTypeOptions.add(new Integer(FCPort.PMODE_GPORT));
        portTypeOptions.add(new Integer(FCPort.PMODE_GLPORT));
        portTypeOptions.add(new Integer(FCPort.PMODE_DONOR_PORT));
        // TR port is offered only to external ports in mode 2 when the chassis has the transparent
        // router feature.
        if (fs.getTransparentRouterFeature()) {
          portTypeOptions.add(new Integer(FCPort.PMODE_TRPORT));
        }
      }
    } else {
      if (isInternalPort()) {
        portTypeOptions.add(new Integer(FCPort.PMODE_THPORT));
      } else {
        portTypeOptions.add(new Integer(FCPort.PMODE_TFPORT));
        portTypeOptions.add(new Integer(FCPort.PMODE_THPORT));
      }
    }

    // The tap port type is appended last, after every mode branch, when the chassis has the port
    // tap feature.
    if (chassis.getFeatureSet().getPortTapFeature()) {
      portTypeOptions.add(new Integer(FCPort.PMODE_TAP));
    }

    portCap.put(PortSetting.PORT_TYPE.getValue(), portTypeOptions);
  }

  protected void updatePortCapForAmazon() {
    // A port that reports 10G gets 10G as its only speed and a short type list; ports without 10G
    // fall back to the generic 1/2/4/8G rules.
    if (isPortSpeedSupported(PSPEED_10G)) {
      Set portSpeedOptions = new LinkedHashSet();
      portSpeedOptions.add(new Integer(PSPEED_10G));
      portCap.put(PortSetting.PORT_SPEED.getValue(), portSpeedOptions);

      FeatureSet fs = chassis.getFeatureSet();

      Set portTypeOptions = new LinkedHashSet();
      portTypeOptions.add(new Integer(PUBLIC_PORT));
      portTypeOptions.add(new Integer(FCPort.PMODE_GPORT));
      // The donor type on these 10G ports depends on a separate ten-gig donor feature, not on the
      // port being internal.
      if (fs.getTenGbDonorFeature()) {
        portTypeOptions.add(new Integer(PMODE_DONOR_PORT));
      }
      if (chassis.getFeatureSet().getPortTapFeature()) {
        portTypeOptions.add(new Integer(FCPort.PMODE_TAP));
      }
      portCap.put(PortSetting.PORT_TYPE.getValue(), portTypeOptions);

    } else {
      updatePortCapFor_1_2_4_8G_Ports();
    }
  }

  protected void updatePortCapForArrowhead() {
    FCPort donoredTo = null;
    // As in the 10G-only branch above, except that auto speed is also offered and 20G is added
    // when the port supports it.
    if (isPortSpeedSupported(PSPEED_10G)) {
      Set portSpeedOptions = new LinkedHashSet();
      portSpeedOptions.add(new Integer(PSPEED_AUTO));
      portSpeedOptions.add(new Integer(PSPEED_10G));

      if (isPortSpeedSupported(PSPEED_20G)) {
        portSpeedOptions.add(new Integer(PSPEED_20G));
      }
      portCap.put(PortSetting.PORT_SPEED.getValue(), portSpeedOptions);

      FeatureSet fs = chassis.getFeatureSet();

      Set portTypeOptions = new LinkedHashSet();
      portTypeOptions.add(new Integer(PUBLIC_PORT));
      portTypeOptions.add(new Integer(FCPort.PMODE_GPORT));
      if (fs.getTenGbDonorFeature()) {
        portTypeOptions.add(new Integer(PMODE_DONOR_PORT));
      }
      if (chassis.getFeatureSet().getPortTapFeature()) {
        portTypeOptions.add(new Integer(FCPort.PMODE_TAP));
      }
      portCap.put(PortSetting.PORT_TYPE.getValue(), portTypeOptions);

    } else {
      updatePortCapFor_1_2_4_8G_Ports();
    }
  }

  protected void updatePortCapForThunder() {
    // getBlade(this) may return null. In the not-installed path that leaves the caps unchanged; in
    // the installed path it returns early.
    ThunderBlade thunderBlade = (ThunderBlade) ((Thunder) chassis).getBlade(this);
    // A supported-speed list that contains PSPEED_NOT_INSTALLED means the card is absent, so the
    // configured FRU type chooses the tables instead of the reported speeds.
    if (isPortSpeedSupported(PSPEED_NOT_INSTALLED)) {
      /*
       * since card is not installed so we display the desired option to the card.
       */
      if (thunderBlade != null) {

        int desiredOption = thunderBlade.getConfigFruType();

        // FRU type 2 splits the blade: ports numbered below the first FC port plus 4 get the 10G
        // tables. With a first port of 16, port 19 gets 10G (19 < 20) and port 20 gets the 4G
        // list.
        if (desiredOption == 2) {
          FCPort first = thunderBlade.getFirstFcPort();
          if (first == null)
            return;
          int value = first.getPortNumber();
          if (getPortNumber() < (value + 4)) {
            updatePortCapForThunder10G();
          } else {
            updatePortCapForThunder_4_8G(false);
          }
        } else if (desiredOption == 1) {
          updatePortCapForThunder_4_8G(false);

        } else if (desiredOption == 11) {
          updatePortCapForThunder_4_8G(true);

        }
      }
    } else {
      if (thunderBlade == null)
        return;
      FCPort first = thunderBlade.getFirstFcPort();
      if (first == null)
        return;
      int value = first.getPortNumber();

      // When the configured and operational FRU types agree, the reported speeds decide: 10G
      // splits the blade as above, otherwise 8G beats 4G. If none of these speeds is reported,
      // nothing changes.
      if (thunderBlade.getConfigFruType() == thunderBlade.getOperFruType()) {
        if (isPortSpeedSupported(PSPEED_10G)) {
          if (getPortNumber() < (value + 4)) {
            updatePortCapForThunder10G();
          } else {
            updatePortCapForThunder_4_8G(false);
          }
        } else if (isPortSpeedSupported(PSPEED_8G)) {
          updatePortCapForThunder_4_8G(true);
        } else if (isPortSpeedSupported(PSPEED_4G)) {
          updatePortCapForThunder_4_8G(false);
        }
      } else {
        // When the configured and operational types differ, types 2, 11 and 1 map as in the
        // not-installed case; type 10 falls back to the reported speeds.
        if (thunderBlade.getConfigFruType() == 2) {
          if (getPortNumber() < (value + 4)) {
            updatePortCapForThunder10G();
          } else {
            updatePortCapForThunder_4_8G(false);
          }
        } else if (thunderBlade.getConfigFruType() == 11) {
          updatePortCapForThunder_4_8G(true);
        } else if (thunderBlade.getConfigFruType() == 1) {
          updatePortCapForThunder_4_8G(false);
        } else if (thunderBlade.getConfigFruType() == 10) {
          if (isPortSpeedSupported(PSPEED_10G)) {
            if (getPortNumber() < (value + 4)) {
              updatePortCapForThunder10G();
            } else {
              updatePortCapForThunder_4_8G(false);
            }
          } else if (isPortSpeedSupported(PSPEED_8G)) {
            updatePortCapForThunder_4_8G(true);
          } else if (isPortSpeedSupported(PSPEED_4G)) {
            updatePortCapForThunder_4_8G(false);
          }
        } else if (thunderBlade.getConfigFruType() == 10) {
          if (isPortSpeedSupported(PSPEED_10G)) {
            if (getPortNumber() < (value + 4)) {
              updatePortCapForThunder10G();
            } else {
              updatePortCapForThunder_4_8G(false);
            }
          } else if (isPortSpeedSupported(PSPEED_8G)) {
            updatePortCapForThunder_4_8G(true);
          } else if (isPortSpeedSupported(PSPEED_4G)) {
            updatePortCapForThunder_4_8G(false);
          }
        }

      }
    }
  }

  protected void updatePortCapForThunder10G() {
    // Auto and 10G only. The full type list, including donor, is offered whatever the port's
    // internal or external role.
    Set portSpeedOptions = new LinkedHashSet();
    portSpeedOptions.add(new Integer(PSPEED_AUTO));
    portSpeedOptions.add(new Integer(PSPEED_10G));
    portCap.put(PortSetting.PORT_SPEED.getValue(), portSpeedOptions);

    Set portTypeOptions = new LinkedHashSet();
    portTypeOptions.add(new Integer(FCPort.PUBLIC_PORT));
    portTypeOptions.add(new Integer(FCPort.PMODE_FLPORT));
    portTypeOptions.add(new Integer(FCPort.PMODE_GPORT));
    portTypeOptions.add(new Integer(FCPort.PMODE_GLPORT));
    portTypeOptions.add(new Integer(FCPort.PMODE_DONOR_PORT));
    if (chassis.getFeatureSet().getPortTapFeature()) {
      portTypeOptions.add(new Integer(FCPort.PMODE_TAP));
    }
    if (chassis.getFeatureSet().getTransparentRouterFeature()) {
      portTypeOptions.add(new Integer(FCPort.PMODE_TRPORT));
    }
    portCap.put(PortSetting.PORT_TYPE.getValue(), portTypeOptions);
  }

  /**
   * Auto, 1G, 2G and 4G are always offered, with 8G added when is8G is true; the port type list
   * matches the 10G variant.
   */
  protected void updatePortCapForThunder_4_8G(boolean is8G) {
    Set portSpeedOptions = new LinkedHashSet();
    portSpeedOptions.add(new Integer(PSPEED_AUTO));
    portSpeedOptions.add(new Integer(PSPEED_1G));
    portSpeedOptions.add(new Integer(PSPEED_2G));
    portSpeedOptions.add(new Integer(PSPEED_4G));
    if (is8G) {
      portSpeedOptions.add(new Integer(PSPEED_8G));
    }
    portCap.put(PortSetting.PORT_SPEED.getValue(), portSpeedOptions);

    Set portTypeOptions = new LinkedHashSet();
    portTypeOptions.add(new Integer(FCPort.PUBLIC_PORT));
    portTypeOptions.add(new Integer(FCPort.PMODE_FLPORT));
    portTypeOptions.add(new Integer(FCPort.PMODE_GPORT));
    portTypeOptions.add(new Integer(FCPort.PMODE_GLPORT));
    portTypeOptions.add(new Integer(FCPort.PMODE_DONOR_PORT));
    if (chassis.getFeatureSet().getPortTapFeature()) {
      portTypeOptions.add(new Integer(FCPort.PMODE_TAP));
    }
    if (chassis.getFeatureSet().getTransparentRouterFeature()) {
      portTypeOptions.add(new Integer(FCPort.PMODE_TRPORT));
    }
    portCap.put(PortSetting.PORT_TYPE.getValue(), portTypeOptions);
  }

  public int getMaxCredits() {
    return maxCredits;
  }

  public void setMaxCredits(int credits) {
    this.maxCredits = credits;
  }

  public int getRscn() {
    return rscn;
  }

  public void setRscn(int rscn) {
    this.rscn = rscn;
  }

  public int getOperIOStreamGuard() {
    return operIOStreamGuard;
  }

  public void setOperIOStreamGuard(int iosg) {
    this.operIOStreamGuard = iosg;
  }

  public int getAutoPerformanceTuning() {
    return autoPerformanceTuning;
  }

  public void setAutoPerformanceTuning(int autoPerformanceTuning) {
    this.autoPerformanceTuning = autoPerformanceTuning;
  }

  public String getPerformanceTuningMode() {
    return performanceTuningMode;
  }

  public void setPerformanceTuningMode(String performanceTuningMode) {
    this.performanceTuningMode = performanceTuningMode;
  }

  public void setAL_fairness(int al_fairness) {
    this.al_fairness = al_fairness;
  }

  public int getAL_fairness() {
    return al_fairness;
  }

  public boolean getDeviceScanEnable() {
    return deviceScanEnable;
  }

  public void setDeviceScanEnable(boolean deviceScanEnable) {
    this.deviceScanEnable = deviceScanEnable;
  }

  public int getPortDonatedTo() {
    return portDonatedTo;
  }

  public String getGBICTypeStr() {
    return gbicTypeStr;
  }

  public void setGBICTypeStr(String gbicTypeStr) {
    this.gbicTypeStr = gbicTypeStr;
  }

  public void setPortDonatedTo(int donatedTo) {
    portDonatedTo = donatedTo;
  }

  public int getMaxExtCredits() {
    return maxExtCredits;
  }

  public void setMaxExtCredits(int max) {
    maxExtCredits = max;
  }

  public int getMinExtCredits() {
    return minExtCredits;
  }

  public void setMinExtCredits(int min) {
    minExtCredits = min;
  }

  public int getExtCredits() {
    return extCredits;
  }

  public void setExtCredits(int value) {
    extCredits = value;
  }

  public int getCreditsToDonate() {
    return creditsToDonate;
  }

  public void setCreditsToDonate(int value) {
    creditsToDonate = value;
  }

  public int getDonorGroup() {
    return donorGroup;
  }

  public void setDonorGroup(int value) {
    donorGroup = value;
  }

  public Vector getValidDonorGroups() {
    return validDonorGroups;
  }

  public void setValidDonorGroups(Vector value) {
    validDonorGroups = value;
  }

  /**
   * Linear scan of validDonorGroups; returns false when the vector is null or empty, and throws
   * ClassCastException if an element is not an Integer.
   */
  public boolean isValidDonorGroup(int donorGroup) {
    int size = 0;
    int i = 0;
    if (validDonorGroups != null) {
      size = validDonorGroups.size();
      for (i = 0; i < size; i++) {
        if (((Integer) validDonorGroups.elementAt(i)).intValue() == donorGroup) {
          return true;
        }
      }
    }
    return false;
  }

  public int getBBCredits() {
    return this.bbCredits;
  }

  public void setBBCredits(int bbCredits) {
    this.bbCredits = bbCredits;
  }

  public String getPortName() {
    return portName;
  }

  public void setPortName(String portName) {
    this.portName = portName;
  }

  public String getDefaultPortName() {
    return defaultPortName;
  }

  public void setDefaultPortName(String defaultPortName) {
    this.defaultPortName = defaultPortName;
  }

  public int getTLMode() {
    return tlMode;
  }

  public void setTLMode(int tlMode) {
    this.tlMode = tlMode;
  }

  public int getOperationalPortSpeed() {
    return operationalPortSpeed;
  }

  public int[] getPortSpeedsSupported() {
    return portSpeedsSupported;
  }

  public boolean isPortSpeedSupported(int speed) {
    // Linear scan of the speed codes; returns false before any speeds have been set.
    for (int i = 0; i < portSpeedsSupported.length; i++) {
      if (portSpeedsSupported[i] == speed) {
        return true;
      }
    }
    return false;
  }

  public void setOperationalPortSpeed(int operationalPortSpeed) {
    this.operationalPortSpeed = operationalPortSpeed;
  }

  /**
   * Set the supported speeds and refresh the port capabilities once enough information is known.
   */
  public void setPortSpeedsSupported(int[] portSpeedsSupported) {
    // The array is kept by reference, not copied. Caps are rebuilt only when isPortCapInfoAcquired
    // holds, so setting speeds while the transparent mode is 0 leaves portCap untouched.
    this.portSpeedsSupported = portSpeedsSupported;
    if (isPortCapInfoAcquired()) {
      updatePortCap();
    }
  }

  public int getAdminPortSpeed() {
    return adminPortSpeed;
  }

  public void setAdminPortSpeed(int adminPortSpeed) {
    this.adminPortSpeed = adminPortSpeed;
  }

  public boolean isInbandMgmtEnabled() {
    return inbandMgmtEnabled;
  }

  public void setInbandMgmtEnabled(boolean inbandMgmtEnabled) {
    this.inbandMgmtEnabled = inbandMgmtEnabled;
  }

  public String getMediaVendor() {
    return mediaVendor;
  }

  public void setMediaVendor(String mediaVendor) {
    this.mediaVendor = mediaVendor;
  }

  public String getMediaVendorId() {
    return mediaVendorId;
  }

  public void setMediaVendorId(String mediaVendorId) {
    this.mediaVendorId = mediaVendorId;
  }

  public String getMediaPartNumber() {
    return mediaPartNumber;
  }

  public void setMediaPartNumber(String mediaPartNumber) {
    this.mediaPartNumber = mediaPartNumber;
  }

  public String getMediaRev() {
    return mediaRev;
  }

  public void setMediaRev(String mediaRev) {
    this.mediaRev = mediaRev;
  }

  public String getMediaSerialNumber() {
    return mediaSerialNumber;
  }

  public void setMediaSerialNumber(String mediaSerialNumber) {
    this.mediaSerialNumber = mediaSerialNumber;
  }

  public String getMediaSpeedsSupported() {
    return mediaSpeedsSupported;
  }

  public void setMediaSpeedsSupported(String mediaSpeedsSupported) {
    this.mediaSpeedsSupported = mediaSpeedsSupported;
  }

  public boolean isStackingPort() {
    return isStackingPort;
  }

  public void setStackingPort(boolean isStackingPort) {
    this.isStackingPort = isStackingPort;
  }

  public MediaInfo getMediaInfo() {
    return mediaInfo;
  }

  public boolean isDDMSupported() {
    return ddmSupported;
  }

  public void setDDMSupported(boolean ddmSupported) {
    this.ddmSupported = ddmSupported;
  }

  public boolean isInternalPort() {
    // Only physical type 3 counts as internal; this feeds the speed and port type choices in
    // updatePortCapFor_1_2_4_8G_Ports.
    return getPhysicalType() == 3;
  }
  
  /**
   * 
   * @param setting
   * @return True if the setting option is supported by this port. 
   */
  public boolean isCapabilitySupported(PortSetting setting) {
    // True whenever the key exists, even if its option set is empty.
    if (portCap.containsKey(setting.getValue())) {
      return true;
    }  
    return false;
  }

  /**
   * Provide all the capabilities of the given port setting option that can be set.
   * @param setting 
   * @return Set of options available 
   */  
  public Set getCapabilityOptions(PortSetting setting) {
    // Returns null for a setting that has no entry. The returned Set is the one held in portCap,
    // so changing it changes this port's capabilities.
    return (Set) portCap.get(setting.getValue());
  }
 
  /**
   * Create BOFMBackupPort 
   * @param chassis
   * @param portNumber
   */
  public void setBOFMBackupPort(Sanbox2 chassis, int portNumber) {
    // Each call builds a new BOFMBackupPort from the given chassis and port number, replacing any
    // earlier one.
    bofmBackupPort = new BOFMBackupPort (chassis, portNumber);
  }
  
  /**
   * Get the status of this port.
   */
  public int getPortStatus() {
    // Collapses the reason from getPortStatusReason into a status code: 0 for no problem, 2 for
    // isolated or failed, 1 for testing or bad credits, 5 for not licensed, not logged in, not
    // installed or offline, and 4 otherwise, which includes REASON_NOT_INITIALIZED and
    // REASON_UNKNOWN.
    switch (getPortStatusReason()) {
      case REASON_NONE:
        return 0;

      case REASON_ISOLATED:
      case REASON_FAILED:
      case REASON_TEST_FAILED:
        return 2;

      case REASON_TESTING:
      case REASON_BAD_CREDITS:
        return 1;

      case REASON_NOT_LICENSED:
      case REASON_NOT_LOGGED_IN:
      case REASON_NOT_INSTALLED:
      case REASON_OFFLINE:
        return 5;

      default:
        return 4;
    }
  }

  /**
   * Get the reason for this port's status.
   */
  public int getPortStatusReason() {
    // Checks run in a fixed order and the first match wins. An unlicensed port reports
    // NOT_LICENSED even when portStates is null or the E-port is isolated.
    if (!isLicensed()) {
      return REASON_NOT_LICENSED;
    } else if (ePortConnState == EP_CONN_STATE_ISOLATED) {
      return REASON_ISOLATED;
    } else if (portStates == null) {
      return REASON_NOT_INITIALIZED;
    } else if (portStates.getDiagStatus() == 0) {
      return REASON_TEST_FAILED;
    } else {
      switch (getOperationalState()) {
        case PSTATE_ONLINE:
          // An online port must be logged in (value 1) before the credit check runs. For example,
          // extCredits 20 against maxCredits 16 gives BAD_CREDITS, while 16 against 16 gives NONE.
          if (portStates.getLoggedIn() != 1) {
            return REASON_NOT_LOGGED_IN;
          } else {
            if (getExtCredits() > getMaxCredits()) {
              return REASON_BAD_CREDITS;
            } else {
              return REASON_NONE;
            }
          }
        case PSTATE_OFFLINE:
          // Offline and not-installed ports report bad credits ahead of their own reason when
          // extCredits exceeds maxCredits.
          if (getExtCredits() > getMaxCredits()) {
            return REASON_BAD_CREDITS;
          } else {
            return REASON_OFFLINE;
          }
        case PSTATE_TESTING:
          return REASON_TESTING;
        case PSTATE_DOWN:
        // Down and powered-off ports both report FAILED, so they produce the same status and text.
        case PSTATE_POWERED_OFF:
          return REASON_FAILED;
        case PSTATE_NOT_INSTALLED:
          if (getExtCredits() > getMaxCredits()) {
            return REASON_BAD_CREDITS;
          } else {
            return REASON_NOT_INSTALLED;
          }
        case PSTATE_ISOLATED:
          return REASON_ISOLATED;
        default:
          return REASON_UNKNOWN;
      }
    }
  }

  /**
   * Get a UI consumable String of this port's status.
   */
  public String getPortStatusString() {
    switch (getPortStatusReason()) {
      case REASON_NONE:
        // A port with no problem has no status text, so callers must handle null.
        return null;

      case REASON_NOT_LICENSED:
        return DeviceUtilities.getResource("FCPort.reasonNotLicensed");

      case REASON_NOT_LOGGED_IN:
        return DeviceUtilities.getResource("FCPort.reasonNotLoggedIn");

      case REASON_ISOLATED:
      case REASON_FAILED:
        String portLink = getPortLinkStatusString();
        // The generic port-failed text is used only when the link string is exactly
        // "NotApplicable"; any other value from getPortLinkStatusString is returned as is.
        return (!"NotApplicable".equals(portLink)) ? portLink : DeviceUtilities.getResource("FCPort.reasonPortFailed");

      case REASON_NOT_INITIALIZED:
        return Status.toString(4);

      case REASON_TEST_FAILED:
        return DeviceUtilities.getResource("FCPort.reasonTestFailed");

      case REASON_NOT_INSTALLED:
        return DeviceUtilities.getResource("FCPort.reasonNotInstalled");

      case REASON_BAD_CREDITS:
        return DeviceUtilities.getResource("FCPort.reasonBadCredits");

      case REASON_OFFLINE:
        // Offline gets text only when the operational admin state is 2; otherwise the result is
        // null, as for a healthy port.
        return (getAdminState() == 2) ? (DeviceUtilities.getResource("FCPort.reasonPortOffline")) : null;

      case REASON_TESTING:
        return DeviceUtilities.getResource("FCPort.reasonInDiagnostics");

      case REASON_UNKNOWN:
        return Status.toString(4);

      default:
        // The reason is computed a second time here for the message.
        System.err.println("Unrecognized port status reason: " + getPortStatusReason());
        return null;
    }
  }

  public String getPortLinkStatusString() {
    int state = getEPortConnState();
    PortStates ps = getPortStates();
    // Checks run in order: an isolated reason that is not exactly "NotApplicable" wins, then an
    // admin state of 2 in either the config or operational slot, then the E-port connection state.
    if (!"NotApplicable".equals(getIsolatedReason())) {
      return getIsolatedReason();
    } else if (ps != null && (ps.getConfigAdminState() == 2 || ps.getOperAdminState() == 2)) {
      return Status.toString("portOffline");
    } else if (state == EP_CONN_STATE_NONE) {
      return DeviceUtilities.getResource("FCPort.noLnk");
    } else if (state != EP_CONN_STATE_CONNECTED && state != EP_CONN_STATE_UNKNOWN) {
      return getEPortConnString();
    } else {
      return null;
    }
  }

  public String getEPortConnString() {
    // Any code outside the four known states, including EP_CONN_STATE_UNKNOWN, maps to the
    // "unknown" text.
    switch (getEPortConnState()) {
      case EP_CONN_STATE_NONE:
        return DeviceUtilities.getResource("FCPort.ePortNone");
      case EP_CONN_STATE_CONNECTING:
        return DeviceUtilities.getResource("FCPort.ePortConnecting");
      case EP_CONN_STATE_CONNECTED:
        return DeviceUtilities.getResource("FCPort.ePortConnected");
      case EP_CONN_STATE_ISOLATED:
        return DeviceUtilities.getResource("FCPort.ePortIsolated");
      default:
        return DeviceUtilities.getResource("FCPort.ePortUnknown");
    }
  }

  public int getTapType() {
    return tapType;
  }

  public void setTapType(int tapType) {
    this.tapType = tapType;
  }

  public int getTapConnectPort() {
    return tapConnectPort;
  }

  public void setTapConnectPort(int connectPort) {
    tapConnectPort = connectPort;
  }

  public int getRxTapPort() {
    return this.rxTapPort;
  }

  public void setRxTapPort(int rxTapPort) {
    this.rxTapPort = rxTapPort;
  }

  public int getTxTapPort() {
    return this.txTapPort;
  }

  public void setTxTapPort(int txTapPort) {
    this.txTapPort = txTapPort;
  }

  public int getForceOfflineRSCN() {
    return forceOfflineRSCN;
  }

  public void setForceOfflineRSCN(int forceOfflineRSCN) {
    this.forceOfflineRSCN = forceOfflineRSCN;
  }

  public int getArb_ff() {
    return arb_ff;
  }

  public void setArb_ff(int arb_ff) {
    this.arb_ff = arb_ff;
  }

  public int getInteropCredit() {
    return this.interopCredit;
  }

  public void setInteropCredit(int interopCredit) {
    this.interopCredit = interopCredit;
  }

  public int getFanEnable() {
    return this.fanEnable;
  }

  public void setFanEnable(int fanEnable) {
    this.fanEnable = fanEnable;
  }

  public int getLcfEnable() {
    return this.lcfEnable;
  }

  public void setLcfEnable(int lcfEnable) {
    this.lcfEnable = lcfEnable;
  }

  public int getViEnable() {
    return this.viEnable;
  }

  public void setViEnable(int viEnable) {
    this.viEnable = viEnable;
  }

  public int getMsEnable() {
    return this.msEnable;
  }

  public void setMsEnable(int msEnable) {
    this.msEnable = msEnable;
  }

  public int getNoClose() {
    return this.noClose;
  }

  public void setNoClose(int noClose) {
    this.noClose = noClose;
  }

  public int getPdiscPingEnable() {
    return this.pdiscPingEnable;
  }

  public void setPdiscPingEnable(int pdiscPingEnable) {
    this.pdiscPingEnable = pdiscPingEnable;
  }

  /**
   * Create BOFMProperties with the current values. 
   */
  public void updateBOFMProperties() {
    // A fresh object is built on each call, so it snapshots the current getter values and replaces
    // any earlier properties.
    bofmProperties = new BOFMProperties();

    bofmProperties.setAdminState(getAdminState());
    bofmProperties.setLinkSpeed(getAdminPortSpeed());
    // getPortMode reads portStates, so without port states the snapshot records port type 0.
    bofmProperties.setPortType(getPortMode());
    bofmProperties.setSymPortName(getPortName());
    bofmProperties.setALFairness(getAL_fairness());
    bofmProperties.setDeviceScanEnable(getDeviceScanEnable());
    bofmProperties.setForceOfflineRSCN (getForceOfflineRSCN());
    bofmProperties.setArb_ff (getArb_ff());
    bofmProperties.setInteropCredits (getBBCredits());
    bofmProperties.setExtCredit(getExtCredits());
    bofmProperties.setFanEnable (getFanEnable());
    bofmProperties.setAutoPerfTuning (getAutoPerformanceTuning());
    bofmProperties.setLcfEnable (getLcfEnable());
    bofmProperties.setMfsEnable (getMfsMode());
    bofmProperties.setViEnable (getViEnable());
    bofmProperties.setMsEnable (getMsEnable());
    bofmProperties.setNoClose (getNoClose());
    bofmProperties.setRscn (getRscn());
    bofmProperties.setPdiscPingEnable (getPdiscPingEnable());
    
    // Only a TH port gets primary and backup TF port maps, looked up by port number in the chassis
    // transparent port map; every other mode stores null maps.
    if (getPortMode() == FCPort.PMODE_THPORT) {
      TransparentPortMap tpMap = chassis.getTransparentPortMap();
      bofmProperties.setPrimaryTFPortMap(tpMap.getPrimaryTHMapList(getPortNumber()));
      bofmProperties.setBackupTFPortMap(tpMap.getSecondaryTHMapList(getPortNumber()));      
    } else  {
      bofmProperties.setPrimaryTFPortMap (null); 
      bofmProperties.setBackupTFPortMap (null);
    }
  }
  /**
   * Get BOFMBackupPort for this FC port.
   * @return null if no BOFMBackupPort exists. 
   */
  public BOFMBackupPort getBOFMBackupPort() {
    return bofmBackupPort;
  }
  
  /**
   * Clear the BOFMBackupPort of this FC port.
   */
  public void clearBOFMBackupPort() {
    bofmBackupPort = null;
  }
  /**
   * Get BOFMProperties for this FC port.
   * @return instance of BOFMProperties, or null if none was created.
   */
  public BOFMProperties getBOFMProperties() {
    return bofmProperties;
  }
  
  /**
   * Clear BOFM properties of this FC port.
   */
  public void clearBOFMProperties() {
    bofmProperties = null;
  }

}
