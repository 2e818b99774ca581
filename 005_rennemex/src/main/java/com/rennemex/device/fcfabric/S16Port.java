/*
 * Holds the settings of one fabric switch port on top of FCPort: topology-loop update mode,
 * speeds, buffer credits, credit donation, naming and media details. Almost every member is a
 * plain field with a getter and setter that stores what it is given without checks. The only logic
 * is two linear membership scans, one over the supported speed array and one over the valid donor
 * group Vector. isStackingPort builds on the speed scan. Each constructor hands its arguments to
 * the matching FCPort constructor and then sets ePortSecurity to 2.
 */
package com.rennemex.device.fcfabric;

import java.util.Vector;

public class S16Port extends FCPort
{
  // TopoLoop update book modes
  public static final int TL_MODE_AUTO_LEARN = 1;
  public static final int TL_MODE_AUTO_BRIDGE = 2;

  //TL Update Book
  protected int tlMode = TL_MODE_AUTO_LEARN;

  protected int operationalPortSpeed = 0;
  /**
   * Defaults to an empty array so isPortSpeedSupported and isStackingPort return false until
   * speeds are set; a null array would make the scan throw NullPointerException.
   */
  protected int[] portSpeedsSupported = {};
  protected int adminPortSpeed = 0;
  protected boolean inbandMgmtEnabled = true;

  /**
   * The bbCredits and rscn defaults of 12 and 3 hold until a setter replaces them.
   */
  protected int bbCredits = 12;
  protected int rscn = 3;
  protected boolean deviceScanEnable = true;

  protected String portName = "unknown";
  protected String defaultPortName = "unknown";

  protected String gbicTypeStr;

  protected int autoPerformanceTuning = 0;
  protected String performanceTuningMode = "Unknown";

  protected int al_fairness = 0;
  /**
   * Has no initializer, so it reads 0 until setMaxCredits is called, as do the donation fields
   * below.
   */
  protected int maxCredits;
  
  // Credit donation settings
  protected int portDonatedTo;
  protected int maxExtCredits;
  protected int minExtCredits;
  protected int extCredits;
  protected int creditsToDonate;
  protected int donorGroup;

  protected String mediaVendor;
  protected String mediaVendorId;
  protected String mediaPartNumber;
  protected String mediaRev;

  public S16Port(FCStatistics devPort, boolean tracing) {
    super(devPort, tracing);
    // The assignment runs after the FCPort constructor finishes, so it overrides whatever that
    // constructor put in the inherited ePortSecurity field; the other two constructors repeat it.
    ePortSecurity = 2;
  }

  public S16Port(int portNumber, SanboxChassis chassis,
                   FCStatistics devPort, boolean tracing) {
    super(portNumber, chassis, devPort, tracing);
    ePortSecurity = 2;
  }

  public S16Port(SanboxChassis chassis, int portNumber,
                   FCStatistics devPort, boolean tracing) {
    super(chassis, portNumber, devPort, tracing);
    ePortSecurity = 2;
  }

  public int getMaxCredits() {
    return maxCredits;
  }

  public void setMaxCredits(int maxCredits) {
    this.maxCredits = maxCredits;
  }

  /*
   * Sparrow Port Parametrics
   */
    public int getRscn() {
      return rscn;
    }
    public void setRscn(int rscn) {
      this.rscn = rscn;
    }
    public int getAutoPerformanceTuning() {
      return autoPerformanceTuning;
    }
    public void setAutoPerformanceTuning(int autoPerformanceTuning){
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
  /*
   * Glacier Port Parametrics
   */
  public int getPortDonatedTo() {
    return portDonatedTo;
  }

  public String getGBICTypeStr() {
    return gbicTypeStr;
  }
  public void setGBICTypeStr(String gbicTypeStr) {
    this.gbicTypeStr = gbicTypeStr;
  }

  public void setPortDonatedTo(int portDonatedTo) {
    this.portDonatedTo = portDonatedTo;
  }
  public int getMaxExtCredits() {
    return maxExtCredits;
  }
  public void setMaxExtCredits(int maxExtCredits) {
    this.maxExtCredits = maxExtCredits;
  }
  public int getMinExtCredits() {
    return minExtCredits;
  }
  public void setMinExtCredits(int minExtCredits) {
    this.minExtCredits = minExtCredits;
  }
  public int getExtCredits() {
    return extCredits;
  }
  public void setExtCredits(int extCredits) {
    this.extCredits = extCredits;
  }
  public int getCreditsToDonate() {
    return creditsToDonate;
  }
  public void setCreditsToDonate(int creditsToDonate) {
    this.creditsToDonate = creditsToDonate;
  }
  public int getDonorGroup() {
    return donorGroup;
  }
  public void setDonorGroup(int donorGroup) {
    this.donorGroup = donorGroup;
  }
  public Vector getValidDonorGroups() {
    return validDonorGroups;
  }
  /**
   * Keeps the caller's Vector reference, so later changes the caller makes to it show up in
   * isValidDonorGroup.
   */
  public void setValidDonorGroups(Vector validDonorGroups) {
    this.validDonorGroups = validDonorGroups;
  }
  /**
   * Returns true on the first element whose int value equals portGroup; a null Vector or no match
   * gives false. For example, with groups [1, 3], portGroup 3 matches at index 1, while portGroup
   * 2 scans both and returns false.
   */
  public boolean isValidDonorGroup(int portGroup) {
    if(validDonorGroups != null) {
      int count = validDonorGroups.size();
      for (int i=0; i<count; i++) {
        // Every element must be an Integer, or the cast throws ClassCastException.
        if(((Integer)validDonorGroups.elementAt(i)).intValue() == portGroup) {
          return true;
        }
      }
    }
    return false;
  }
  /**
   * Declared after the methods that use it, but as a field it is null from construction, so donor
   * checks fail until setValidDonorGroups supplies a list.
   */
  protected Vector validDonorGroups = null;

  // Begin setter/getters:

  public int getBBCredits() {
    return bbCredits;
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

  public int getOperationalPortSpeed(){
    return operationalPortSpeed;
  }
  public int[] getPortSpeedsSupported() {
    return portSpeedsSupported;
  }
  /**
   * Scans the supported array in order and stops at the first equal entry; for {1, 2, 4}, asking
   * for 4 returns true on the third element and asking for 3 returns false.
   */
  public boolean isPortSpeedSupported(int portspeed) {
    for(int i = 0; i < portSpeedsSupported.length; i++) {
      if(portSpeedsSupported[i] == portspeed) {
        return true;
      }
    }
    return false;
  }
  public void setOperationalPortSpeed(int operationalPortSpeed) {
    this.operationalPortSpeed = operationalPortSpeed;
  }
  public void setPortSpeedsSupported(int[] portSpeedsSupported) {
    // Stores the array reference itself, so callers changing its contents later change what
    // isPortSpeedSupported sees.
    this.portSpeedsSupported = portSpeedsSupported;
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

  /* ---------------------------------
   * Media attributes
   * --------------------------------- */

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

  /* 
   * Helper method
   */
  public boolean isStackingPort(){
    // Depends only on the supported-speed list, not on the operational or admin speed, so a port
    // reports stacking as soon as that code appears in its supported array.
    return isPortSpeedSupported(5); // speed code 5 marks a stacking port
  }
}
