package com.rennemex.device.fcfabric;
import com.rennemex.device.fcfabric.event.ChassisEventHandler;
import com.rennemex.device.fcfabric.event.ChassisEventListener;
import com.rennemex.device.fcfabric.event.ComAgentEventListener;
import com.rennemex.device.fcfabric.switchAttributes.AlarmThresholdsAttr;
import com.rennemex.device.fcfabric.switchAttributes.AutoPerformanceTuningAttr;
import com.rennemex.device.fcfabric.switchAttributes.BBCreditsAttr;
import com.rennemex.device.fcfabric.switchAttributes.BeaconAttr;
import com.rennemex.device.fcfabric.switchAttributes.BroadcastSupportAttr;
import com.rennemex.device.fcfabric.switchAttributes.CallHomeAttr;
import com.rennemex.device.fcfabric.switchAttributes.CallHomeProfileAttr;
import com.rennemex.device.fcfabric.switchAttributes.ChassisComponentCountAttr;
import com.rennemex.device.fcfabric.switchAttributes.ChassisInfoAttr;
import com.rennemex.device.fcfabric.switchAttributes.ChassisNameAttr;
import com.rennemex.device.fcfabric.switchAttributes.CreditPoolAttr;
import com.rennemex.device.fcfabric.switchAttributes.DateTimeAttr;
import com.rennemex.device.fcfabric.switchAttributes.DeviceScanAttr;
import com.rennemex.device.fcfabric.switchAttributes.DomainID239Attr;
import com.rennemex.device.fcfabric.switchAttributes.DomainIdLockAttr;
import com.rennemex.device.fcfabric.switchAttributes.ExtCreditAttr;
import com.rennemex.device.fcfabric.switchAttributes.FDMIEnableAttr;
import com.rennemex.device.fcfabric.switchAttributes.FDMIHbaEntryLimitAttr;
import com.rennemex.device.fcfabric.switchAttributes.FDMIHbaListAttr;
import com.rennemex.device.fcfabric.switchAttributes.FeatureLogAttr;
import com.rennemex.device.fcfabric.switchAttributes.FeatureSetAttr;
import com.rennemex.device.fcfabric.switchAttributes.FlashVersionAttr;
import com.rennemex.device.fcfabric.switchAttributes.InactivityTimerAttr;
import com.rennemex.device.fcfabric.switchAttributes.InbandEnableAttr;
import com.rennemex.device.fcfabric.switchAttributes.IpInfoAttr;
import com.rennemex.device.fcfabric.switchAttributes.IpsecAttr;
import com.rennemex.device.fcfabric.switchAttributes.LoopbackTestAttr;
import com.rennemex.device.fcfabric.switchAttributes.LsdbAttr;
import com.rennemex.device.fcfabric.switchAttributes.MediaInfoAttr;
import com.rennemex.device.fcfabric.switchAttributes.NTPAttr;
import com.rennemex.device.fcfabric.switchAttributes.NameServerAttr;
import com.rennemex.device.fcfabric.switchAttributes.NicknamesAttr;
import com.rennemex.device.fcfabric.switchAttributes.OBSecurityAttr;
import com.rennemex.device.fcfabric.switchAttributes.PortBindingAttr;
import com.rennemex.device.fcfabric.switchAttributes.PortInfoAttr;
import com.rennemex.device.fcfabric.switchAttributes.PortNameAttr;
import com.rennemex.device.fcfabric.switchAttributes.PortSpeedAttr;
import com.rennemex.device.fcfabric.switchAttributes.PortStatisticsAttr;
import com.rennemex.device.fcfabric.switchAttributes.PortTapAttr;
import com.rennemex.device.fcfabric.switchAttributes.PrincipalSwitchAttr;
import com.rennemex.device.fcfabric.switchAttributes.RadiusServerAttr;
import com.rennemex.device.fcfabric.switchAttributes.RscnAttr;
import com.rennemex.device.fcfabric.switchAttributes.ScratchAttr;
import com.rennemex.device.fcfabric.switchAttributes.SecurityActiveAttr;
import com.rennemex.device.fcfabric.switchAttributes.SecurityConfiguredAttr;
import com.rennemex.device.fcfabric.switchAttributes.SecurityParametersAttr;
import com.rennemex.device.fcfabric.switchAttributes.SerialNumberAttr;
import com.rennemex.device.fcfabric.switchAttributes.ServicesAttr;
import com.rennemex.device.fcfabric.switchAttributes.SessionTimerAttr;
import com.rennemex.device.fcfabric.switchAttributes.SnmpInfoAttr;
import com.rennemex.device.fcfabric.switchAttributes.Snmpv3Attr;
import com.rennemex.device.fcfabric.switchAttributes.SwitchBindingAttr;
import com.rennemex.device.fcfabric.switchAttributes.SwitchConfigAttr;
import com.rennemex.device.fcfabric.switchAttributes.SwitchLogAttr;
import com.rennemex.device.fcfabric.switchAttributes.SysDescAttr;
import com.rennemex.device.fcfabric.switchAttributes.SyslogInfoAttr;
import com.rennemex.device.fcfabric.switchAttributes.TRoutingAttr;
import com.rennemex.device.fcfabric.switchAttributes.TempMonitoringAttr;
import com.rennemex.device.fcfabric.switchAttributes.TimeZoneAttr;
import com.rennemex.device.fcfabric.switchAttributes.TransparentModeAttr;
import com.rennemex.device.fcfabric.switchAttributes.TransparentPortMapAttr;
import com.rennemex.device.fcfabric.switchAttributes.UserAccountsAttr;
import com.rennemex.device.fcfabric.switchAttributes.ZoningActiveAttr;
import com.rennemex.device.fcfabric.switchAttributes.ZoningConfiguredAttr;
import com.rennemex.device.fcfabric.switchAttributes.ZoningParametersAttr;
import com.rennemex.device.fcfabric.util.UtilAgent;
import com.rennemex.device.fcfabric.util.UtilDestination;
import com.rennemex.device.fcfabric.util.UtilEventListener;
import com.rennemex.device.fcfabric.util.UtilMsgSml;
import com.rennemex.device.fcfabric.util.UtilMsgVersionReq;
import java.util.Collections;
import java.util.List;
import java.util.Vector;

public class Sanbox2 implements Chassis, IPHost, Pollable, UtilDestination, UtilEventListener, ComAgentEventListener {

   protected boolean failoverImminent;
   protected Vector attributes;
   protected final List requiredUpdaters = new Vector();

   protected int overallStatus = 4;
   protected AlertList alertList = new AlertList();
   UtilAgent utilAgent;

   /**
    * -1 means unknown; only 1 and 0 map to locked and unlocked.
    */
   protected int domainIdLock = -1;
   protected WorldWideName WWName = null;
   protected String chassisName = null;
   protected int temperatureStatus = 4;
   protected IPInfo ipInfo = null;
   /**
    * -1 means the count has not been reported yet. getFanCount shows it as 0 and the status
    * getters return 4.
    */
   protected int fanCount = -1;
   protected int powerSupplyCount = 0;
   protected int tempSensorCount = 0;
   protected int[] fanStatus = new int[0];
   protected int[] fanDirection = new int[0];
   protected int[] powerSupplyStatus = new int[0];
   protected boolean inOrderDelivery = false; // true if in-order delivery set
                                              // else false
   protected int beaconStatus = 0;
   private int status = 2;
   public ChassisEventHandler eventHandler;
   protected EPortEntryList lsdb = new EPortEntryList();
   /**
    * This zero-length array is used only as the monitor that guards lsdb.
    */
   protected byte[] lsdbLock = new byte[0];
   private boolean registeredForNotifications = false;
   /**
    * Reset by setChassisStatus whenever the status is anything other than 1.
    */
   private Vector callHomeProfileLevelOptions = new Vector();

   public CallHomeSetup getCallHomeSetup() {
      return ((CallHomeAttr) (getAttr(517))).getCallHomeSetup();
   }

   public boolean applyCallHomeSetup(CallHomeSetup newCallHomeSetup) {
      // Defaults to sending the setup immediately.
      return applyCallHomeSetup(newCallHomeSetup, true);
   }

   public boolean applyCallHomeSetup(CallHomeSetup newCallHomeSetup, boolean sendImmediately) {
      CallHomeAttr callHome = (CallHomeAttr) (getAttr(517));
      return callHome.apply(newCallHomeSetup, sendImmediately);
   }

   public boolean applyCallHomeTest(CallHomeProfile profile) {
      CallHomeAttr callHome = (CallHomeAttr) (getAttr(517));
      return callHome.applyCallHomeTest(profile);
   }

   public void clearCallHomeTesting() {
      CallHomeAttr callHome = (CallHomeAttr) (getAttr(517));
      callHome.clearCallHomeTesting();
   }

   /**
    * Throws UnsupportedOperationException when the chassis lacks the call-home feature. The
    * changeover is wrapped between ReqAdmin and RelAdmin in one message, so admin rights are taken
    * and released around it in order.
    */
   public boolean callHomeChangeOver() {
      if (!getFeatureSet().getCallHomeFeature())
         throw new UnsupportedOperationException();

      UtilMsgSml tmpMsg = new UtilMsgSml(this, this);
      tmpMsg.setGroupKey(154);

      tmpMsg.addSmlCommand("Cmd.Switch.ReqAdmin");
      tmpMsg.addSmlCommand("Cmd.Callhome.Changeover");
      tmpMsg.addSmlCommand("Cmd.Switch.RelAdmin");
      tmpMsg.setSetCommand();
      return utilAgent.sendSml(tmpMsg);
   }

   public boolean applyClearQueue() {
      // Same feature check and the same ReqAdmin/RelAdmin wrapping as callHomeChangeOver.
      if (!getFeatureSet().getCallHomeFeature())
         throw new UnsupportedOperationException();

      UtilMsgSml tmpMsg = new UtilMsgSml(this, this);
      tmpMsg.setGroupKey(153);

      tmpMsg.addSmlCommand("Cmd.Switch.ReqAdmin");
      tmpMsg.addSmlCommand("Cmd.Callhome.ClearQueue");
      tmpMsg.addSmlCommand("Cmd.Switch.RelAdmin");
      tmpMsg.setSetCommand();
      return utilAgent.sendSml(tmpMsg);
   }

   public boolean applyCallHomeProfiles(Vector profVect) {
      CallHomeProfileAttr callHomeProfile = (CallHomeProfileAttr) getAttr(519);
      return callHomeProfile.apply(profVect);
   }

   public void setCallHomeProfileLevelOptions(Vector inOptions) {
      // Keeps the caller's Vector itself; a null here makes isFaultLevelSupported throw
      // NullPointerException.
      this.callHomeProfileLevelOptions = inOptions;
   }

   public Vector getCallHomeProfileLevelOptions() {
      return this.callHomeProfileLevelOptions;
   }

   public boolean isFaultLevelSupported() {
      callHomeProfileLevelOptions.size();
      for (int i = 0; i < callHomeProfileLevelOptions.size(); i++) {
         // Matches only the exact, case-sensitive string "Fault". Every element must be a String,
         // or the cast throws ClassCastException.
         if (( (String) callHomeProfileLevelOptions.elementAt(i)).equals("Fault")) {
            return true;
         }
      }
      return false;
   }

   protected void createAttrs() {
		attributes = new Vector();

		attributes.add(new FeatureSetAttr(this.utilAgent, this, this.eventHandler));
		attributes.add(new FlashVersionAttr(this));
		attributes.add(new FeatureLogAttr(this));
		attributes.add(new ChassisComponentCountAttr(this));
		attributes.add(new NicknamesAttr(this));
		attributes.add(new PortSpeedAttr(this));
		attributes.add(new PortInfoAttr(this));
		// Updater for the switch version, kept in the list like an attribute.
		attributes.add(new Updater() {
			public boolean update() {
				return updateVersion();
			}

			public int getEvent() {
				return 212;
			}
		});
		attributes.add(new SwitchConfigAttr(this));
		attributes.add(new SnmpInfoAttr(this));
		attributes.add(new OBSecurityAttr(this));
		attributes.add(new UserAccountsAttr(this));
		attributes.add(new ChassisNameAttr(this));
		attributes.add(new InbandEnableAttr(this));
		attributes.add(new FDMIEnableAttr(this));
		attributes.add(new FDMIHbaEntryLimitAttr(this));
		attributes.add(new FDMIHbaListAttr(this));
		attributes.add(new TempMonitoringAttr(this));
		attributes.add(new DateTimeAttr(this));
		attributes.add(new DomainIdLockAttr(this));
		attributes.add(new BroadcastSupportAttr(this));
		attributes.add(new RscnAttr(this));
		attributes.add(new DeviceScanAttr(this));
		attributes.add(new BBCreditsAttr(this));
		attributes.add(new PortNameAttr(this));
		attributes.add(new ChassisInfoAttr(this));
		attributes.add(new SerialNumberAttr(this));
		attributes.add(new IpInfoAttr(this));
		attributes.add(new SwitchLogAttr(this));
		attributes.add(new CreditPoolAttr(this));
		attributes.add(new ExtCreditAttr(this));
		attributes.add(new ZoningActiveAttr(this.utilAgent, this, this.eventHandler));
		attributes.add(new ZoningConfiguredAttr(this.utilAgent, this, this.eventHandler));	
		attributes.add(new ZoningParametersAttr(this.utilAgent, this, this.eventHandler));
		attributes.add(new NameServerAttr(this));
		attributes.add(new PortStatisticsAttr(this));
		attributes.add(new BeaconAttr(this));
		attributes.add(new SyslogInfoAttr(this));
		attributes.add(new NTPAttr(this));
		attributes.add(new SessionTimerAttr(this));
		attributes.add(new SysDescAttr(this));
		attributes.add(new AlarmThresholdsAttr(this));
		attributes.add(new LsdbAttr(this));
		attributes.add(new LoopbackTestAttr(this));
		attributes.add(new AutoPerformanceTuningAttr(this));
		attributes.add(new InactivityTimerAttr(this));
		attributes.add(new ServicesAttr(this));
		attributes.add(new TimeZoneAttr(this));
		attributes.add(new RadiusServerAttr(this));
		attributes.add(new SecurityParametersAttr(this.utilAgent, this, this.eventHandler));
		attributes.add(new SecurityConfiguredAttr(this.utilAgent, this, this.eventHandler));
		attributes.add(new SecurityActiveAttr(this.utilAgent, this, this.eventHandler));
		attributes.add(new PrincipalSwitchAttr(this));
		attributes.add(new MediaInfoAttr(this));
		attributes.add(new DomainID239Attr(this));
		attributes.add(new PortBindingAttr(this));
		attributes.add(new SwitchBindingAttr(this));
		attributes.add(new ScratchAttr(this));
		attributes.add(new TransparentModeAttr(this));
		attributes.add(new TransparentPortMapAttr(this));
		attributes.add(new CallHomeProfileAttr(this));
		attributes.add(new CallHomeAttr(this));
		attributes.add(new PortTapAttr(this));
		attributes.add(new IpsecAttr(this));
		attributes.add(new Snmpv3Attr(this));
		attributes.add(new TRoutingAttr(this));

		// Collections.sort needs every element to be mutually comparable, including the anonymous
		// Updater above; otherwise it throws ClassCastException. After this call the list order is
		// the sort order, not the order of insertion.
		Collections.sort(attributes);

		// Set the list of updaters that need to be run before any of the
		// other updaters are run.
		initRequiredUpdaters();
	}

	/**
	 * Sets up the list of updaters that must be run before any other
	 * updaters get run.
	 */
	private void initRequiredUpdaters() {
		int[] updaterIds = {
				403,
				240,
				253,
				488,
				489,
				491,
		};

		// Add them to the list.
		for (int i = 0; i < updaterIds.length; i++) {
			// requiredUpdaters is final and is never cleared here, so calling createAttrs again
			// appends these entries a second time. Each id must name an entry built above, so this
			// must run after the list is filled.
			requiredUpdaters.add(getUpdater(updaterIds[i]));
		}
	}
	
		/** Returns the value of the stackPriority field of ScratchAttr.
		@return A long value
		*/
	public long getStackPriority() {
		return ((ScratchAttr) getAttr(489)).getStackPriority();
	}
	
	/** Returns command result of the applyStackPriority() command of ScratchAttr.
	@return A boolean, the return of the applyStackPriority() command
	 **/
	public boolean applyStackPriority(long stackPriority, boolean checkError) {
		return ((ScratchAttr) getAttr(489)).applyStackPriority(stackPriority, checkError);
	}

	/** Returns command result of setStackPriority().
	@return A boolean, the return of setStackPriority() command
	 **/
	public boolean setStackPriority(long stackPriority) {
		return ((ScratchAttr) getAttr(489)).setStackPriority(stackPriority);
	}

	/**
	 * Returns a copy of the link state database.
	 */
	public EPortEntryList getLsdb() {
		// The copy is made while holding the same monitor that setLsdb takes, so a reader never
		// clones a list that is halfway through being replaced.
		synchronized (lsdbLock) {
			return (EPortEntryList) lsdb.clone();
		}
	}
	
	/**
	 * The caller's list is stored by reference, not copied, so later changes the caller makes show
	 * up in later copies from getLsdb.
	 */
	public void setLsdb(EPortEntryList lsdb) {
		synchronized (lsdbLock) {
			this.lsdb = lsdb;
		}
	}

	public void checkForRelogin(UtilMsgVersionReq msg) {
		// Only status 104 combined with error code 14 triggers a new login; every other result is
		// left unchanged.
		if (msg.getStatus() == 104) {
			if (msg.getErrorCode() == 14) {
				login();
			}
		}
	}

	/**
	 * Returns false without sending anything when there is no user name. Status 8 is set before
	 * the request goes out, so listeners get a 203 event even if sending fails.
	 */
	public boolean login() {
		String userName = utilAgent.getLoginInfo().getUserName();
		String password = utilAgent.getLoginInfo().getPassword();
		if (userName != null) {
			int timeout = 2000;
			if (getDiscoveredByIpAddress()) {
				// Hosts discovered by IP address wait 1260000 instead of 2000, that is 630 times
				// longer.
				timeout = 1260000;
			}
			setChassisStatus(8);
			return utilAgent.sendLoginRequest(this, this, userName, password,
					getSessionNumber(), timeout);
		} else {
			return false;
		}
	}

	public ChassisEventHandler getEventHandler() {

		return eventHandler;
	}

	public void addChassisEventListener(ChassisEventListener listener) {
		getEventHandler().addChassisEventListener(listener);
	}

	public void removeChassisEventListener(ChassisEventListener listener) {
		getEventHandler().removeChassisEventListener(listener);
	}

	public int getTemperatureStatus() {
		return temperatureStatus;
	}

	public void setTemperatureStatus(int newTemperatureStatus) {
		temperatureStatus = newTemperatureStatus;
	}

	public int getFanCount() {
		// A negative (unknown) count is reported as 0.
		return (fanCount < 0) ? 0 : fanCount;
	}

	public int getTempSensorCount() {
		return (tempSensorCount < 0) ? 0 : tempSensorCount;
	}

	public int getPowerSupplyCount() {
		return powerSupplyCount;
	}

	/**
	 * Without the two-direction fan feature every fan reports 6. While the fan count is unknown
	 * (negative) every fan reports 4. An index out of range reports 6.
	 */
	public int getFanDirection(int fanNumber) {
		if (!getFeatureSet().getTwoDirFanFeature())
			return 6;

		if (fanCount < 0)
			return 4;
		else if ((fanNumber < 0) || (fanNumber >= fanCount))
			return 6;
		else
			return fanDirection[fanNumber];
	}

	/**
	 * Returns 4 while the fan count is unknown and 6 for an index out of range.
	 */
	public int getFanStatus(int fanNumber) {
		if (fanCount < 0)
			return 4;
		else if ((fanNumber < 0) || (fanNumber >= fanCount))
			return 6;
		else
			return fanStatus[fanNumber];
	}

	public int getPowerSupplyStatus(int supplyNumber) {
		// With the initial count of 0, every index reports 6.
		if ((supplyNumber < 0) || (supplyNumber >= powerSupplyCount))
			return 6;
		else
			return powerSupplyStatus[supplyNumber];
	}

	public int getSwitchBeaconStatus() {
		return beaconStatus;
	}

	public void setSwitchBeaconStatus(int beaconStatus) {
		this.beaconStatus = beaconStatus;
	}

	/**
	 * Arrays only grow and are reallocated rather than copied, so earlier entries are lost on
	 * growth and the new slots are zero. For example, going from 2 to 4 fans gives two zero-filled
	 * arrays of length 4. Going back to 2 keeps the length-4 arrays, with slots 2 and 3 out of
	 * reach of the getters. A negative count leaves the arrays alone and marks the count as
	 * unknown.
	 */
	public void setFanCount(int newFanCount) {
		if (fanStatus.length < newFanCount) {
			int[] newFanStatus = new int[newFanCount];
			fanStatus = newFanStatus;
		}
		if (fanDirection.length < newFanCount) {
			int[] newFanDirecton = new int[newFanCount];
			fanDirection = newFanDirecton;
		}
		fanCount = newFanCount;
	}

	public void setTempSensorCount(int newTempSensorCount) {
		tempSensorCount = newTempSensorCount;
	}

	public void setPowerSupplyCount(int newPowerSupplyCount) {
		// Unlike the fan arrays, a grown power-supply array is filled with 4, not left at zero.
		if (powerSupplyStatus.length < newPowerSupplyCount) {
			int[] newPowerSupplyStatus = new int[newPowerSupplyCount];
			powerSupplyStatus = newPowerSupplyStatus;
			for (int i = 0; i < newPowerSupplyCount; i++)
				powerSupplyStatus[i] = 4;
		}
		powerSupplyCount = newPowerSupplyCount;
	}

	public int getOverallStatus() {
		return overallStatus;
	}

	public String getReasonForStatus() {
		return alertList.getReasonString();
	}

	public AlertList getAlertList() {
		return alertList;
	}

	public boolean isInOrderDeliverySet() {
		return inOrderDelivery;
	}

	protected void setInOrderDelivery(boolean inOrderDelivery) {
		this.inOrderDelivery = inOrderDelivery;
	}

	public int getChassisStatus() { return status;}

	/**
	 * The 203 event fires only on a real change and carries {old, new}. It fires after the field
	 * is updated, so listeners already see the new value. Clearing the notification flag and
	 * resetting the switch log happen on every call whose status is not 1, even when the status is
	 * unchanged.
	 */
	public void setChassisStatus(int inStatus) {
		if (status != inStatus) {
			int oldStatus = status;
			status = inStatus;

			// failoverImminent can only stay set while the status remains 1.
			if (status != 1)
				failoverImminent = false;

			int[] values = new int[2];
			values[0] = oldStatus;
			values[1] = status;
			eventHandler.fireChassisEvent(203, values, true);
		}

		if (status != 1) {
			registeredForNotifications = false;
			SwitchLogAttr logAttr = ((SwitchLogAttr) getAttr(424));
			logAttr.resetSwitchLog();
		}
	}

	public FCPort getPortByAddr(int fcAddr) {
		// The top byte of the 24-bit FC address (bits 16-23) must match this switch's, or no port
		// is searched. For example, with switch 0x0A0000, address 0x0A0300 passes.
		if ((getFcAddress() & 0xff0000) != (fcAddr & 0xff0000))
			return null;
		for (FCPort port = getFirstPort(); port != null; port = getNextPort(port)) {
			if (port.getFcAddress() != 0) {
				if (port.getFcAddress() == fcAddr) {
					return port;
				}
			} else {
				// A port with no address of its own matches on the middle byte instead, so
				// 0x0A0300 selects port number 3. The first match in port order wins.
				if (((fcAddr & 0xff00) >> 8) == port.getPortNumber()) {
					return port;
				}
			}
		}
		return null;
	}

	public FCPort getPortByWwn(WorldWideName wwn) {
		for (FCPort port = getFirstPort(); port != null; port = getNextPort(port)) {
			// A null wwn throws NullPointerException on the first port.
			if (wwn.equals(port.getWwn()))
				return port;
		}
		return null;
	}

	/**
	 * Equality rests on the WWN alone, so any Chassis with the same WWN is equal. WWName must be
	 * set before this is called, or it throws NullPointerException.
	 */
	public boolean equals(Object obj) {
		if (obj == this)
			return true;
		if (!(obj instanceof Chassis))
			return false;
		Chassis lc = (Chassis) obj;
		return WWName.equals(lc.getWWName());
	}

	/*
	 * compare between this and param object
	 * 
	 * @return 0 if the WWNs are equal, otherwise the order by stack priority
	 * and then by WWN
	 */
	public int compareTo(Object obj) {
		// Equal WWNs give 0 whatever the priorities. Otherwise two Sanbox2 instances sort by
		// ascending stack priority, then by WWN. For example, this priority 5 against another's 3
		// returns 1, so this one sorts after. Other Chassis types sort by WWN only. A non-Chassis
		// argument throws ClassCastException.
		Chassis lc = (Chassis) obj;
		WorldWideName paramWWN = lc.getWWName();
		if (paramWWN.equals(getWWName()))
			return 0;

		/*
		 * Sort by stack priority if the other chassis is a Sanbox2
		 */
		if (obj instanceof Sanbox2) {
			Sanbox2 swStack = (Sanbox2) obj;
			// Reading the priority goes through getAttr(489), so both instances need their
			// attributes built before they can be compared.
			long thisPriority = getStackPriority();
			long objPriority = swStack.getStackPriority();

			if (objPriority < thisPriority)
				return 1;
			else if (objPriority > thisPriority)
				return -1;
		}

		return getWWName().compareTo(paramWWN);
	}

	/**
	 * return chassis name, else the delimited WWN, else the FC address
	 */
	public String toString() {
		// Falls back from the name to the delimited WWN, then to the FC address, so the result is
		// never based on a null field.
		if (chassisName != null)
			return chassisName;
		else if (WWName != null)
			return WWName.delimit();
		else
			return delimitFCAddress();
	}

	public WorldWideName getWWName() {
		return WWName;
	}

	public String getChassisName() {
		if (chassisName != null)
			return chassisName;
		// An unset name shows the localized "unknown" text instead of null.
		return DeviceUtilities.getResource("Sanbox2.unknownLC");
	}

	public void setChassisName(String newChassisName) {
		chassisName = newChassisName;
	}

	public int getDomainIdLock() {
		return domainIdLock;
	}

	public void setDomainIdLock(int domainIdLock) {

		this.domainIdLock = domainIdLock;

	}

	public String getDomainIdLockString() {
		if (domainIdLock == 1) {
			return DeviceUtilities.getResource("Sanbox2.locked");
		} else if (domainIdLock == 0) {
			return DeviceUtilities.getResource("Sanbox2.unlocked");
		} else {
			return DeviceUtilities.getResource("Sanbox2.unknown");
		}
	}

	/**
	 * helper functions for ip
	 */
	public int getCapableIpFeature() {
		// 3 means IPv6 only, not a count of versions; 2 means both.
		FeatureSet fs = getFeatureSet();
		if (fs.getIpv4Feature()) {
			if (fs.getIpv6Feature()) {
				// ipv4 and ipv6 supported
				return 2;
			} else {
				// ipv4 supported
				return 1;
			}
		} else if (fs.getIpv6Feature()) {
			// ipv6 supported
			return 3;
		} else {
			// none
			return 0;
		}
	}

	public int getEnabledIpFeature() {
		// With no IP info yet, reports 0 (none). Only the value 1 counts as enabled. The codes
		// match getCapableIpFeature, so the two results can be compared directly.
		IPInfo ip = getIpInfo();
		if (ip == null)
			return 0;

		if (ip.getIpv4Enabled() == 1) {
			if (ip.getIpv6Enabled() == 1) {
				// ipv4 and ipv6 enabled
				return 2;
			} else {
				// ipv4 enabled
				return 1;
			}
		} else if (ip.getIpv6Enabled() == 1) {
			// ipv6 enabled
			return 3;
		} else {
			// none
			return 0;
		}
	}

	public IPInfo getIpInfo() {
		return ipInfo;
	}
}
