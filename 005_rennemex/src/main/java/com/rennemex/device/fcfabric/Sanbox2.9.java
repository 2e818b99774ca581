package com.rennemex.device.fcfabric;
import com.rennemex.device.fcfabric.event.ChassisEventHandler;
import com.rennemex.device.fcfabric.event.ComAgentEventListener;
import com.rennemex.device.fcfabric.util.UtilAgent;
import com.rennemex.device.fcfabric.util.UtilDestination;
import com.rennemex.device.fcfabric.util.UtilEventListener;
import com.rennemex.util.Utilities;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;
import java.util.Vector;

/**
 Sanbox2 is the base class for SANbox2 family switches.
 */
public class Sanbox2
  implements Chassis,
    IPHost,
    Pollable,
    UtilDestination,
    UtilEventListener,
    ComAgentEventListener {

	public boolean showSecurity() {
		// Security settings are shown only for an IP-discovered switch over an SSL connection, and
		// never in the transparent applet or QuickTools.
		return getDiscoveredByIpAddress() && getComAgent().isSslConnection() && !DeviceUtilities.isTransparentApplet() && !DeviceUtilities.isQuickTools();
	}
	public boolean enableSecurity() {
		return getFeatureSet().getSecurityFeature() && showSecurity();
	}
	
	
	public boolean showIpSec() {
		return getFeatureSet().getIpsecFeature() && !DeviceUtilities.isTransparentApplet() && !DeviceUtilities.isQuickTools();
	}
	
	public boolean showNetworkDialog() {
		// Only SwitchBlade switches can hide the network dialog, through the DNS feature bit.
		if ( !(this instanceof SwitchBlade))
			return true;
		return getFeatureSet().getDnsFeature();
	}
	
	  public boolean enableIpsec() {
	    return showIpSec() && getDiscoveredByIpAddress() && getComAgent().isSslConnection();
	  }

	public boolean showRadius() {
		// RADIUS excludes any applet, a wider test than the transparent-applet check used for
		// security and IPsec.
		return getDiscoveredByIpAddress() && getComAgent().isSslConnection() && !Utilities.isApplet();
	}
	public boolean enableRadius() {
		return getFeatureSet().getRadiusFeature() && showRadius();
	}

  /**
   * Creates a chassis of appropriate type if known or returns a foreign switch
   * @param modelName The chassis model name
   * @param sysWWN The chassis WWN
   * @param chassisType Type of chassis
   * @param numberOfLicensedPorts Port count set on the created chassis
   * @param chassisBox Utility access to low level switch
   * @param rNumber Number passed on to the chassis constructor
   * @return Chassis The created chassis
   */
  public static Chassis createChassis(String modelName, WorldWideName sysWWN, int chassisType, int numberOfLicensedPorts,
                                      UtilAgent chassisBox, int rNumber)  {

    // An unknown chassis type never throws. It yields a ForeignSwitch, which also skips
    // setPortCount below.
    if( !isKnownChassisType(chassisType) ) {
      return new ForeignSwitch(16777213, sysWWN, chassisBox, 5);
    }

    Sanbox2 newChassis = null;

    // Create a properly typed switch
    switch( chassisType ) {
      case 8:
      case 16:
      case 25:
      case 30:
        newChassis = new Sanbox2(modelName, sysWWN, chassisType, chassisBox, rNumber);
        break;
      case 26:
        newChassis = new Jupiter(modelName, sysWWN, chassisType, chassisBox, rNumber);
        break;
      case 33:
      case 38:
        newChassis = new SwitchBlade(modelName, sysWWN, chassisType, chassisBox, rNumber);
        break;
      case 43:
        newChassis = new Amber(modelName, sysWWN, chassisType, chassisBox, rNumber);
        break;
      case 35:
      case 39:
      case 40:
      case 49:
      case 50:
      case 51:
      case 53:
        newChassis = new Amazon(modelName, sysWWN, chassisType, chassisBox, rNumber);
        break;
      case 41:
      case 42:
        newChassis = new SwitchBladeT(modelName, sysWWN, chassisType, chassisBox, rNumber);
        break;
      case 46:
        newChassis = new SwitchBladeT20(modelName, sysWWN, chassisType, chassisBox, rNumber);
        break;
      case 44:
        newChassis = new SwitchBlade20(modelName, sysWWN, chassisType, chassisBox, rNumber);
        break;
      case 58:
        newChassis =  new SwitchBlade20_4Gb(modelName, sysWWN, chassisType, chassisBox, rNumber);
        break;
      case 60:
        newChassis = new SwitchBladeT20_4Gb(modelName, sysWWN, chassisType, chassisBox, rNumber);
        break;
      case 48:
        newChassis = new Glacier(modelName, sysWWN, chassisType, chassisBox, rNumber);
        break;
      case 55:
        newChassis = new Vermillion(modelName, sysWWN, chassisType, chassisBox, rNumber);
        break;
      case 56:
        newChassis = new Thunder(modelName, sysWWN, chassisType, chassisBox, rNumber);
        break;
      case 62:
        newChassis = new Cube(modelName, sysWWN, chassisType, chassisBox, rNumber);
        break;
      case 64:
        newChassis = new Mystic(modelName, sysWWN, chassisType, chassisBox, rNumber);
        break;
      case 65:
        newChassis = new Voldemort(modelName, sysWWN, chassisType, chassisBox, rNumber);
        break;
      case 68:
        newChassis = new Mustang(modelName, sysWWN, chassisType, chassisBox, rNumber);
        break;
      // These all map to the same thing
      case 71:
      case 73:
      case 81:
      case 82:
        newChassis = new Arrowhead(modelName, sysWWN, chassisType, chassisBox, rNumber);
        break;
      case 74:
      case 77:
        newChassis = new Cobra(modelName, sysWWN, chassisType, chassisBox, rNumber);
        break;
      case 66:
        newChassis = new Phantom(modelName, sysWWN, chassisType, chassisBox, rNumber);
        break;
	  case 69:
	    newChassis = new MustangTelco(modelName, sysWWN, chassisType, chassisBox, rNumber);
        break;
	  case 75:
	    newChassis = new CobraTelco(modelName, sysWWN, chassisType, chassisBox, rNumber);
        break;
      case 72:
        newChassis = new MustangE(modelName, sysWWN, chassisType, chassisBox, rNumber);
        break;
      case 70:
        newChassis = new MustangHT(modelName, sysWWN, chassisType, chassisBox, rNumber);
        break;
      case 76:
        newChassis = new CobraHT(modelName, sysWWN, chassisType, chassisBox, rNumber);
        break;
      case 78:
        newChassis = new CobraBCS(modelName, sysWWN, chassisType, chassisBox, rNumber);
        break;
      default:
        // isKnownChassisType and this switch must list the same types. A type accepted there but
        // missing here is reported and rethrown, so a new model has to be added in both places.
        IllegalArgumentException iae = new IllegalArgumentException("Chassis type " + chassisType + " is in isKnownChassisType() but not handled by createChassis()");
        iae.printStackTrace();
        throw iae;
    }
    // Each new chassis gets the licensed port count from the caller, whatever its subclass.
    newChassis.setPortCount(numberOfLicensedPorts);

    return newChassis;
  }


  /**
   * Whether or not this Chassis can be stacked with another chassis.
   * @param chassis The chassis that we are trying to stack with
   * @return true if the chassis are stackable
   */
  public boolean isStackableWith(Chassis chassis) {
      // Stacking is symmetric within two groups: 35, 49, 50, 51, 71 and 81 stack with one another,
      // and 56 stacks only with 56. Any other type on either side gives false.
      switch (getChassisType() ){
          case 35:
          case 49:
          case 50:
          case 51:
          case 71:
          case 81:
                  switch (chassis.getChassisType()) {
                      case 35:
                      case 49:
                      case 50:
                      case 51:
                      case 71:
                      case 81:
                              return true;
                  }
                  break;
          case 56:
                  switch (chassis.getChassisType()) {
                      case 56:
                              return true;
                  }
                  break;
      }
      return false;
  }

  public void setIgnoreNotifications(boolean ignoreNotifications) {
    this.ignoreNotifications = ignoreNotifications;
  }

  public RadiusServerInfo getRadiusServerInfo() {
    return radiusInfo;
  }

  public void setRadiusServerInfo(RadiusServerInfo radInfo) {
    this.radiusInfo = radInfo;
  }

 /** check and update overall status
   * @return true if overallStatus was changed. {@link #checkSubClasses(java.util.Set, java.util.Date) } is
   * also invoked and any changes there are included in this result
   */
  public boolean calculateOverallStatus() {

    // Status variables
    boolean readFwId = false;
    boolean portsDown = false;
    boolean ePortsIsolated = false;
    boolean portsIsolated = false;
    boolean portsFailed = false;

    int oldOverallStatus = overallStatus;

    // Assemble list of 'to be set' states
    Set statusSet = new HashSet();
    Date date = new Date();

    // Chassis level.
    if( utilAgent.getComAgentStatus() != 1 ) {
    	setChassisStatus(9);
      // Report that communication with the switch is broken
      statusSet.add(new AlertEntry(4, date, "entrySwitchCommProblem"));
    } else {
      if( getTransparentMode() != 1 && DeviceUtilities.isTransparentApplet()) {
    	  setChassisStatus(9);
        statusSet.add(new AlertEntry(4, date, "unsupportedFCMode"));
      } else {
        switch( getChassisStatus() ) {
          case 1 :
          	// Busy and waiting alerts are raised only after pingStatusNotNone exceeds 3, so at
          	// least four such polls are needed.
          	if (busyStatus == 2 && pingStatusNotNone > 3)
                  statusSet.add( new AlertEntry(1, date,"busy"));
            if (busyStatus == 3 && pingStatusNotNone > 3)
                  statusSet.add( new AlertEntry(1, date,"waiting"));
          break;
          case 2 :
              statusSet.add(new AlertEntry(4, date, "unreachable"));
              break;
          case 3:
            statusSet.add(new AlertEntry(4, date, "noResponse"));
            break;
          case 4:
            statusSet.add(new AlertEntry(4, date, "notLoggedIn"));
            break;
          case 5:
            statusSet.add(new AlertEntry(4, date, "maxSessions"));
            break;
          case 6:
            statusSet.add(new AlertEntry(4, date, "noEntrySession"));
            break;
          case 7:
            statusSet.add(new AlertEntry(4, date, "loginFailure"));
            break;
          case 8:
            statusSet.add(new AlertEntry(4, date, "loggingIn"));
            break;
        }
      }
    }

    if( failoverImminent ) {
      statusSet.add(new AlertEntry(1, date, "failoverImminent"));
    }

    if( blinkCode > 1 ) {

      String blinkCodeReasonKey = Status.getBlinkCodeReason(blinkCode);

      //Check if OEM is Sun
      if (getMfgVendorName() != null && getMfgVendorName().toLowerCase().indexOf("sun") != -1) {
                blinkCodeReasonKey += ".sun";
      }

      statusSet.add(new AlertEntry(2, date, blinkCodeReasonKey));
    }

    // In PROM mode the unsupported-firmware alert is never raised, even if the firmware is
    // unsupported.
    if( isInPromMode() ) {
      statusSet.add(new AlertEntry(2, date, "isInPromMode"));
    } else if (firmwareVersion != FwVersion.UNKNOWN && hasUnsupportedFw() ) {
        // Don't bother with the unsupported firmware warning
        // while the firmware version is still unknown
       statusSet.add(new AlertEntry(1, date, "unsupportedFw"));
    }

    int ss = getOperAdminState();
    switch (ss) {
       case 2:
           statusSet.add(new AlertEntry(1,date,"offline"));
           break;
       case 3:
           statusSet.add(
           	new AlertEntry(1,date,"test"));
           break;
       case 4:
           statusSet.add(
           	new AlertEntry(2, date,"downed"));
           break;
    }

    int ssr = getTemperatureStatus();
    switch (ssr) {
      case 1:
      	 statusSet.add(new AlertEntry(1, date, "overwarm"));
          break;
      case 2:
      	 statusSet.add(
           	new AlertEntry(2, date,
               "overheat"));
          break;
    }

    //Check to see if the power supply is missing.  We don't want to report more
    //than one error if there are more than one power supply
    boolean psMissing = false;
    boolean psFailure = false;
    // However many supplies report missing or failed, each kind raises at most one alert.
    int powerSupplyCount = getPowerSupplyCount();
    for( int ndx = 0; ndx < powerSupplyCount; ndx++ ) {
      int powerSupplyStatus = getPowerSupplyStatus(ndx);
      if( powerSupplyStatus == 5 ) {
        psMissing = true;
      }
      if( powerSupplyStatus == 2 ) {
        psFailure = true;
      }
    }
    if( psMissing ) {
      statusSet.add(new AlertEntry(2, date, "psMissing"));
    }
    if( psFailure ) {
      statusSet.add(new AlertEntry(2, date, "psFailed"));
    }

    // Check the fans
    int fanCount = getFanCount();
    // A chassis reporting zero fans raises no fan alerts at all, not even noFans.
    if (fanCount > 0) {
      boolean foundFan = false;
      boolean missingFan = false;
      boolean fanFail = false;
      boolean directionFail = false;
      int fanDir = 4;
      for( int ndx = 0; ndx < fanCount; ndx++ ) {
        int fanStatus = getFanStatus(ndx);
        if( fanStatus == 5 ) {
          missingFan = true;
        } else {
          if( fanStatus == 2 ) {
            fanFail = true;
          }
          // The first present fan sets the reference airflow direction. Missing fans never take
          // part in the direction comparison.
          if( !foundFan ) {
            foundFan = true;
            fanDir = getFanDirection(ndx);
          } else {
            if( getFanDirection(ndx) != fanDir ) {
              directionFail = true;
            }
          }
        }
      }
      // When every fan is missing, only noFans is raised and missingFans is suppressed.
      if( !foundFan ) {
        statusSet.add(new AlertEntry(2, date, "noFans"));
      } else if( missingFan ) {
        statusSet.add(new AlertEntry(2,
                                        date,
                                        "missingFans"));
      }
      if( fanFail ) {
        statusSet.add(new AlertEntry(2, date, "fanFailed"));
      }
      if( directionFail ) {
        statusSet.add(new AlertEntry(2,
                                        date,
                                        "directionMismatch"));
      }
    }

    // call check sub classes
    checkSubClasses(statusSet, date);

    // Check each licensed port
    for( FCPort p = getFirstLicensedPort(); p != null;
         p = getNextLicensedPort(p) ) {

      //Check for ports disabled by the diagnostic.  If at least one port
      //has been disabled, report that we have a problem.  We only want
      //one report, so keep checking this value.
      if( !portsFailed && p.getPortStates() != null &&
          p.getPortStates().getDiagStatus() == 0 ) {
        portsFailed = true;
        statusSet.add(new AlertEntry(1, date, "portsFailed"));

      } else if( !portsDown && p.getPortStates() != null &&
                 p.getPortStates().getOperationalState() ==
                 4 &&
                 p.getPortStates().getDiagStatus() !=
                 0 ) {
        portsDown = true;
        statusSet.add(new AlertEntry(1, date, "portsDown"));
      } else {
        if( !ePortsIsolated && p.getEPortConnState() == 3 ) {
          ePortsIsolated = true;
          statusSet.add(new AlertEntry(1, date, "ePortsIsolated"));

        } else {
          // Shares the flag with the e-port check above
          if( !ePortsIsolated
              && p.getEPortConnState() != -1
              && !p.getIsolatedReason().equals("NotApplicable")) {
            ePortsIsolated = true;
            statusSet.add(new AlertEntry(1,
                                            date,
                                            "portsIsolated"));
          }
        }
      }
    }

    // set overall status variable
    overallStatus = alertList.getSeverity();

    // merge reasons
    boolean severityChanged = alertList.mergeAllReasons(statusSet);
    // Listeners get event 208 with the old and new overall status whenever the merge or the status
    // value reports a change.
    if( severityChanged || overallStatus != oldOverallStatus ) {
      eventHandler.fireChassisEvent(208,
                                    new int[] {oldOverallStatus, overallStatus},
                                    true);
      return true;
    }
    return false;
  }

  /** overridable function hook to check additional severity states
   * This version does nothing
   */
  public void checkSubClasses(Set statusSet, Date date) {
  }

  /**
   * @return boolean true if the embedded gui is set to on
   */
  public boolean isEmbeddedGuiEnabled(){
  	// Only 1 counts as enabled. The initial -1 and any other value read as disabled.
  	return (embeddedGuiEnabled == 1) ? true : false;
  }

  /**
   * @return int the integer representation of the embeddedGui value
   */
  public int getEmbeddedGuiEnabled(){
  	return embeddedGuiEnabled;
  }

  /**
   * @param embeddedGuiFlag The enable/disable value for the embedded gui
   */
  public void setEmbeddedGuiEnabled(int embeddedGuiFlag){
  	embeddedGuiEnabled = embeddedGuiFlag;
  }

  /**
   * Returns the inactivity period.
   */
  public int getInactivityTimeout(){
    return inactivityTimeout;
  }

  /**
   * Sets the inactivity period.
   */
  public void setInactivityTimeout(int timeout){
    inactivityTimeout=timeout;
  }

  /**
   * OEM Vendor Name
   * @return OEM VendorName (null if not known)
   */
  public String getMfgVendorName() {
    return mfgVendorName;
  }


  /**
   * OEM Vendor Name
   */
  public void setMfgVendorName(String mfgVendorName) {
  	this.mfgVendorName = mfgVendorName;
  }

  /**
   * Sets the direction of air flow.
   * @param index Index into the fanDirection array
   * @param dir New direction value
   */
  public void setFanDirection(int index, int dir) {
    // Out-of-range indexes are silently ignored. The bound is getFanCount(), not the array length,
    // so the arrays must be sized to at least that count before these setters are used.
    if( index >= 0 && index < getFanCount() ) {
	 fanDirection[index] = dir;
    }
  }

  /**
   * Sets the state of a fan.
   * @param index Index into the fanStatus array
   * @param status New status value
   */
  public void setFanStatus(int index, int status) {
    if( index >= 0 && index < getFanCount() ) {
	 fanStatus[index] = status;
    }
  }

  /**
   * Sets the power supply state.
   * @param index Index into the powerSupplyStatus array
   * @param status New status value
   */
  public void setPowerSupplyStatus(int index, int status) {
    if( index >= 0 && index < getPowerSupplyCount() ) {
	  powerSupplyStatus[index] = status;
    }
  }

  public boolean isAutoSaveSettable() {
    // autosave cannot be changed in merge mode 1
    if( getZoningConfig().getMergeMode() == 1 ) {
      return false;
    } else {
      return true;
    }
  }

  /** creates a port of the appropriate type. For Sanbox2s, this is the generic
   raw FCPort type.
   */
  protected FCPort createPort(int portInternalNumber) {
    return new FCPort(portInternalNumber, this, 1);
  }


  /** Return FCPort with the specified internal number or null if out of range. */
  public FCPort getPort(int portInternalNumber) {
    FCPort retPort = null;
    // Returns null both when no port list has been built yet and for an index outside it.
    if( portList == null ) {
      retPort = null;
    } else if( portInternalNumber >= 0 && portInternalNumber < portList.length ) {
      retPort = portList[portInternalNumber];
    }
    return retPort;
  }

  public SwitchPort getSwitchPort(int portInternalNumber) {
      SwitchPort swPort = getPort(portInternalNumber);
      // Only for Thunder, an internal number with no regular port falls back to an ICC port.
      if ((swPort == null) && (this instanceof Thunder)) {
          swPort = ((Thunder)this).getICCPort(portInternalNumber);
      }
      return swPort;
  }

  public int getOperMaxPorts() {
    return operMaxPorts;
  }

  public int getPortCount() {
      return operMaxPorts;
  }

  /**
   * Under license scheme 2 this is the licensed count, which in that scheme is operMaxPorts, so
   * both branches currently return the same value.
   */
  public int getConfigurablePortCount() {
	  if (getFeatureSet().getPortLicenseScheme() == 2) {
		  return getLicensedPortCount();
	  }
	  return getPortCount();
  }

  public int getLicensedPortCount() {
      switch (getFeatureSet().getPortLicenseScheme()) {
          case 1:
              // Scheme 1 counts licensed back and front ports separately. Every other scheme uses
              // the operational maximum.
              return getNumberOfLicensedBackPorts() + getNumberOfLicensedFrontPorts();
          case 2:
              return getOperMaxPorts();
          default:
              return getPortCount();
      }
  }

  public int getPhysicalPortCount() {
    // Only the base models are covered here. Every subclass for another chassis type must override
    // this or the call throws.
    switch(getChassisType()) {
      case 8:
      case 30:
        return 8;
      case 16:
        return 16;
      case 25:
        return 32;
      default:
        throw new UnsupportedOperationException(
          "This method needs to be overridden in a subclass of Sanbox2");
    }
  }

  public int getOperationalState() {
    return operationalState;
  }

  public void setOperationalState(int newState) {
    operationalState = newState;
  }

  public String getOperationalStateString() {
    // The state indexes operationalStateStr directly, so a state outside 0 to 4 throws
    // ArrayIndexOutOfBoundsException.
    return operationalStateStr[operationalState];
  }

  public int getOperAdminState() {
    return operAdminState;
  }

  public void setOperAdminState(int newState) {
    operAdminState = newState;
  }

  public void setDiagFaultCode( String newFaultCode ) {
    diagFaultCode = newFaultCode;
  }

  public String getDiagFaultCode() {
    return diagFaultCode;
  }

  public void setTestFaultCode( String newFaultCode ) {
    testFaultCode = newFaultCode;
  }

  public String getTestFaultCode() {
    return testFaultCode;
  }

  public void setTestStatus(int newStatus) {
    testStatus = newStatus;
  }

  public int getTestStatus() {
    return testStatus;
  }

  public int getDiagStatus() {
    return diagStatus;
  }

  public void setDiagStatus(int newStatus) {
    diagStatus = newStatus;
  }

  public String getOperAdminStateString() {
    // The admin state reuses the operational state table, so it must use the same 0 to 4 codes.
    return operationalStateStr[operAdminState];
  }

  public int getInbandEnable() {
    return inbandEnable;
  }

  public void setInbandEnable(int inbEnable) {
    inbandEnable = inbEnable;
  }

  public int getFdmiEnable() {
    return fdmiEnable;
  }

  public void setFdmiEnable(int fdmiEnable) {
    this.fdmiEnable = fdmiEnable;
  }

  public int getFdmiHbaEntryLimit() {
    return fdmiHbaEntryLimit;
  }

  public void setFdmiHbaEntryLimit(int limit) {
    this.fdmiHbaEntryLimit = limit;
  }

  /**
    * Returns true if this user has admin authority, otherwise
    * returns false.
    */
  public boolean getUserAccountAdminAuthority(String userName)
  {
    int saSize = userAccountList.size();
    for (int i=0; i < saSize; i++) {
      // The first account whose login matches decides the result. Every stored login must be
      // non-null, while a null userName simply matches nothing.
      UserAccount ux = (UserAccount) userAccountList.elementAt(i);
      if (ux.getLogin().equals(userName))
        return ux.getAdminAuthority();
    }
    // No matching user, so no admin authority.
    return false;
  }

  /**
    * Sets the admin authority for the specified user.
    */
  public void setUserAccountAdminAuthority(String userName, boolean adminAuth)
  {
    int saSize = userAccountList.size();
    for (int i=0; i < saSize; i++) {
      UserAccount ux = (UserAccount) userAccountList.elementAt(i);
      // Unlike the getters, this updates every account with a matching login, not just the first.
      if (ux.getLogin().equals(userName))
        ux.setAdminAuthority(adminAuth);
    }
  }

  /**
    * Returns the account expiration of the specified user.
    */
  public int getUserAccountExpiration(String userName)
  {
    int saSize = userAccountList.size();
    for (int i=0; i < saSize; i++) {
      UserAccount ux = (UserAccount) userAccountList.elementAt(i);
      if (ux.getLogin().equals(userName))
        return ux.getExpiration();
    }
    // No matching user.
    return 0;
  }

  /**
    * Sets whether the current user is a super user.
    */
  public void setSuperUser(boolean supUEnb)
  {
    superUser = supUEnb;
  }

  public String getOemAccount() {
    return oemAccount;
  }

  public int getPrincipalSwitch() {
  	return principalSwitch;
  }

  public void setPrincipalSwitch( int sw ) {
  	principalSwitch = sw;
  }

  public int getUpstreamPrincipal() {
  	return upstreamPrincipal;
  }

  public void setUpstreamPrincipal( int sw ) {
  	upstreamPrincipal = sw;
  }

  public int getSSLEnabled() {
    return sslEnabled;
  }

  public void setSSLEnabled(int sslEnabled) {
    this.sslEnabled = sslEnabled;
  }

  public boolean isSSLEnabled(){
    return sslEnabled == 1;
  }

  public String getFwImageFilePattern(){
    return DeviceUtilities.getResource("ImageFileFilter.itasca");
  }

  public int getFwFileType() {
    return 15;
  }

  public boolean verifyFwChecksum(File f) throws IOException {
    BufferedInputStream in = null;
    try {
      in = new BufferedInputStream( new FileInputStream(f));
      // CRC-32 over the image data, compared with the checksum stored after it
      final int POLY = 0x04c11db7;
      int skipOffset = 16;    // data length position in header
      int lengthOffset = 228; // start of the checksummed data
      int[] crcTable = new int[256];
      int value;
      // Each table entry depends only on its own index, so the fill order does not matter.
      for( int i = 255; i >= 0; i-- ) {
        value = i << 24;
        for( int j = 0; j < 8; j++ ) {
          if( (value & 0x80000000) != 0 ) {
            value = (value << 1) ^ POLY;
          } else {
            value = value << 1;
          }
        }
        crcTable[i] = value;
      }
      int crc = 0xffffffff;
      // The 4-byte little-endian data length sits at bytes 16 to 19 of the file header.
      in.skip(skipOffset);
  
      //Read the following 4 bytes as a little-endian value
      int length = (int)( (in.read() & 0x00FF) + ((in.read() & 0x00FF) << 8) +
              ((in.read() & 0x00FF) << 16) + ((in.read() & 0x00FF) << 24 ) );
      // This skips 228 - 16 - 4 = 208 bytes, so the CRC starts at byte 228, right after the
      // header.
      in.skip(lengthOffset - skipOffset - 4);
      // A length with its high bit set reads as negative, so the loop runs zero times. A file that
      // ends early stops the loop at end of stream.
      for( long j = 0; j < length; j++ ) {
        int k = in.read();
        if( k < 0 ) {
          break;
        }
        // The top byte of the register is combined with the input byte to index the table, feeding
        // the data most significant bit first.
        crc = (crc << 8) ^ crcTable[((crc >>> 24) ^ (k & 0x000000ff))&0x000000ff];
      }
  
      // the checksum follows the data
      //Read the following 4 bytes as a little-endian value
      int checksum = (int)( (in.read() & 0x00FF) + ((in.read() & 0x00FF) << 8) +
              ((in.read() & 0x00FF) << 16) + ((in.read() & 0x00FF) << 24 ) );
  
      //if the checksum does not match the value calculated, this is bad
      return( checksum == crc );
    } finally {
      if (in != null) in.close();
    }
  }

  protected int busyStatus = 1;
  protected long pingStatusNotNone = 0L;
  protected int operMaxPorts = 0;
  protected FCPort[] portList = null;
  protected int operationalState = 1;
  protected int operAdminState = 1;
  protected int inbandEnable = 0;
  protected int fdmiEnable = 0;
  protected int fdmiHbaEntryLimit = 0;
  protected int embeddedGuiEnabled = -1;
  protected int sslEnabled = -1;
  protected int inactivityTimeout = -1;
  protected String mfgVendorName = null;
  protected boolean ignoreNotifications = false;
  /**
   * The order of this table must follow the state codes 0 to 4. The initial operationalState of 1
   * maps to the online entry.
   */
  private final static String[] operationalStateStr = {
      DeviceUtilities.getResource("Sanbox2.unknown"),
      DeviceUtilities.getResource("Sanbox2.online"),
      DeviceUtilities.getResource("Sanbox2.offline"),
      DeviceUtilities.getResource("Sanbox2.test"),
      DeviceUtilities.getResource("Sanbox2.downed"),
      };
  protected int blinkCode = -1;
  protected boolean failoverImminent;
  protected Vector userAccountList = new Vector();
  protected boolean superUser = true;
  protected String oemAccount = null;
  protected int diagStatus = 5;
  private String diagFaultCode = DeviceUtilities.getResource("Status.unknown");
  private String testFaultCode = DeviceUtilities.getResource("Status.unknown");
  private int testStatus = 0;
  UtilAgent utilAgent;
  protected RadiusServerInfo radiusInfo = new RadiusServerInfo();
  protected int overallStatus = 4;
  protected AlertList alertList = new AlertList();
  protected int[] fanStatus = new int[0];
  protected int[] fanDirection = new int[0];
  protected int[] powerSupplyStatus = new int[0];
  protected FwVersion firmwareVersion = FwVersion.UNKNOWN;

  public ChassisEventHandler eventHandler;

  private int principalSwitch = 0;
  private int upstreamPrincipal = -1;

}
