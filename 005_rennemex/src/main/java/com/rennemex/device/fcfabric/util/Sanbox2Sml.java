/*
 * Drives one switch by exchanging SML messages through a UtilAgent. Most apply and update methods
 * look up a SwitchAttribute by number in the sorted list that createAttrs builds and pass the call
 * on. The rest build a UtilMsgSml tagged with a group key and send it. Replies come back through
 * receiveMessage, which first updates chassis status and login level and then fires a chassis
 * event chosen by group key. Unsolicited notifications arrive through receiveEvent, which matches
 * them against notifyTag and maps them to an index into UtilMsgNotifySml.notifySmlCommands. The
 * ping timestamp, busy status and performance registration list are shared between these paths and
 * the timeout checks.
 */
package com.rennemex.device.fcfabric.util;

import com.rennemex.device.fcfabric.DeviceUtilities;
import com.rennemex.device.fcfabric.FCStatistics;
import com.rennemex.device.fcfabric.Fabric;
import com.rennemex.device.fcfabric.FabricList;
import com.rennemex.device.fcfabric.FabricUtilities;
import com.rennemex.device.fcfabric.FeatureLog;
import com.rennemex.device.fcfabric.FeatureSet;
import com.rennemex.device.fcfabric.FwVersion;
import com.rennemex.device.fcfabric.IPInfo;
import com.rennemex.device.fcfabric.Jupiter;
import com.rennemex.device.fcfabric.LoopbackPortTestResult;
import com.rennemex.device.fcfabric.RadiusServerInfo;
import com.rennemex.device.fcfabric.S16Port;
import com.rennemex.device.fcfabric.Sanbox2;
import com.rennemex.device.fcfabric.SnmpInfo;
import com.rennemex.device.fcfabric.Updater;
import com.rennemex.device.fcfabric.User;
import com.rennemex.device.fcfabric.WorldWideName;
import com.rennemex.device.fcfabric.archiver.Sanbox2Archiver;
import com.rennemex.device.fcfabric.archiver.SanboxChassisArchiver;
import com.rennemex.device.fcfabric.event.ComAgentEvent;
import com.rennemex.device.fcfabric.event.ComAgentEventListener;
import com.rennemex.device.fcfabric.event.ErrorType;
import com.rennemex.device.fcfabric.event.FwLoadError;
import com.rennemex.device.fcfabric.event.GuiError;
import com.rennemex.device.fcfabric.security.SecurityConfig;
import com.rennemex.device.fcfabric.security.SecurityModel;
import com.rennemex.device.fcfabric.security.SecuritySet;
import com.rennemex.device.fcfabric.switchAttributes.AlarmLogAttr;
import com.rennemex.device.fcfabric.switchAttributes.AlarmThresholdsAttr;
import com.rennemex.device.fcfabric.switchAttributes.AutoPerformanceTuningAttr;
import com.rennemex.device.fcfabric.switchAttributes.BBCreditsAttr;
import com.rennemex.device.fcfabric.switchAttributes.BeaconAttr;
import com.rennemex.device.fcfabric.switchAttributes.BroadcastSupportAttr;
import com.rennemex.device.fcfabric.switchAttributes.ChassisInfoAttr;
import com.rennemex.device.fcfabric.switchAttributes.ChassisNameAttr;
import com.rennemex.device.fcfabric.switchAttributes.CreditPoolAttr;
import com.rennemex.device.fcfabric.switchAttributes.DateTimeAttr;
import com.rennemex.device.fcfabric.switchAttributes.DeviceScanAttr;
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
import com.rennemex.device.fcfabric.switchAttributes.LoopbackTestAttr;
import com.rennemex.device.fcfabric.switchAttributes.LsdbAttr;
import com.rennemex.device.fcfabric.switchAttributes.NTPAttr;
import com.rennemex.device.fcfabric.switchAttributes.NameServerAttr;
import com.rennemex.device.fcfabric.switchAttributes.OBSecurityAttr;
import com.rennemex.device.fcfabric.switchAttributes.PortInfoAttr;
import com.rennemex.device.fcfabric.switchAttributes.PortNameAttr;
import com.rennemex.device.fcfabric.switchAttributes.PortSpeedAttr;
import com.rennemex.device.fcfabric.switchAttributes.PortStatisticsAttr;
import com.rennemex.device.fcfabric.switchAttributes.PrincipalSwitchAttr;
import com.rennemex.device.fcfabric.switchAttributes.RadiusServerAttr;
import com.rennemex.device.fcfabric.switchAttributes.RscnAttr;
import com.rennemex.device.fcfabric.switchAttributes.SecurityActiveAttr;
import com.rennemex.device.fcfabric.switchAttributes.SecurityConfiguredAttr;
import com.rennemex.device.fcfabric.switchAttributes.SecurityParametersAttr;
import com.rennemex.device.fcfabric.switchAttributes.SerialNumberAttr;
import com.rennemex.device.fcfabric.switchAttributes.ServicesAttr;
import com.rennemex.device.fcfabric.switchAttributes.SessionTimerAttr;
import com.rennemex.device.fcfabric.switchAttributes.SnmpInfoAttr;
import com.rennemex.device.fcfabric.switchAttributes.SwitchAttribute;
import com.rennemex.device.fcfabric.switchAttributes.SwitchConfigAttr;
import com.rennemex.device.fcfabric.switchAttributes.SwitchLogAttr;
import com.rennemex.device.fcfabric.switchAttributes.SysDescAttr;
import com.rennemex.device.fcfabric.switchAttributes.SyslogInfoAttr;
import com.rennemex.device.fcfabric.switchAttributes.TempMonitoringAttr;
import com.rennemex.device.fcfabric.switchAttributes.TimeZoneAttr;
import com.rennemex.device.fcfabric.switchAttributes.UserAccountsAttr;
import com.rennemex.device.fcfabric.switchAttributes.ZoningActiveAttr;
import com.rennemex.device.fcfabric.switchAttributes.ZoningConfiguredAttr;
import com.rennemex.device.fcfabric.switchAttributes.ZoningParametersAttr;
import com.rennemex.device.fcfabric.util.messages.UtilAgent;
import com.rennemex.device.fcfabric.util.messages.UtilDestination;
import com.rennemex.device.fcfabric.util.messages.UtilEventListener;
import com.rennemex.device.fcfabric.util.messages.UtilMessage;
import com.rennemex.device.fcfabric.util.messages.UtilMsgLoginRequest;
import com.rennemex.device.fcfabric.util.messages.UtilMsgNotifySml;
import com.rennemex.device.fcfabric.util.messages.UtilMsgSml;
import com.rennemex.device.fcfabric.util.messages.UtilMsgVersionReq;
import com.rennemex.device.fcfabric.zoning.ZoneSet;
import com.rennemex.device.fcfabric.zoning.Zones;
import com.rennemex.device.fcfabric.zoning.ZoningConfig;

import java.net.InetAddress;
import java.util.Collections;
import java.util.Vector;

/**
 * Every UtilMsgSml built here gets this object in both constructor slots. receiveMessage then
 * sorts the replies by the group key each message was given, and receiveEvent handles the agent
 * events this object subscribes to in its constructors.
 */
public class Sanbox2Sml extends Sanbox2  implements  UtilDestination, 
	UtilEventListener, ComAgentEventListener{


	/**
	 * Agent that every outgoing message is sent through. Login level and login events are also
	 * read and fired through it, and the same agent is handed to the superclass constructor.
	 */
	protected UtilAgent utilAgent;
	/**
	 * Holds the world wide name as text. getRegString embeds it in each registration command, and
	 * receiveEvent drops any notification whose leading tag is not exactly this string.
	 */
	private String 			notifyTag;			//  For registration for notification
	/**
	 * Set and read only through setLsdbTs and getLsdbTs in this class.
	 */
	protected String lsdbTs;
	protected Vector updatedUserAccountList;
	/**
	 * Changed and read only through its two accessors here; nothing in this class acts on it.
	 */
	protected boolean userAccountListUpdateInProgress = false;
	/**
	 * Sent first in every notification registration as Cmd.Switch.SessionMagic.<n>.
	 */
	private int sessionNumber;

	/**
	 * Group keys stamped on outgoing messages with setGroupKey. receiveMessage switches on the
	 * reply's key; a reply whose key has no case there is printed as unhandled. Several keys
	 * declared here are neither sent nor handled by this class.
	 */
	static final int 		SML_RESET					= 0;
	static final int 		SML_GET_ADMIN_PORT_SPEEDS 	= 1;
	static final int 		SML_GET_OPER_PORT_SPEEDS 	= 2;
	static final int 		SML_SET_OPER_PORT_SPEEDS 	= 3;
	static final int 		SML_GET_PORT_STATES			= 4;
	static final int 		SML_GET_SWITCH_CONFIG		= 5;
	static final int 		SML_SAVE_CONFIG 			= 6;
	static final int 		SML_ACTIVATE_CONFIG 		= 7;
	static final int 		SML_EDIT_CONFIG 			= 8;
	static final int 		SML_REQ_ADMIN 				= 9;
	static final int 		SML_REL_ADMIN				= 10;
	static final int		SML_GET_ADMIN_PORT_SPEED 	= 32;
	static final int		SML_GET_OPER_PORT_SPEED 	= 33;
	static final int		SML_REGISTER_FOR_NOTIFICATIONS = 34;
	static final int		SML_RESET_FACTORY_DEFAULTS  = 35;
	static final int 		SML_ISL_SECURITY	        = 37;
	static final int		SML_INBAND_MGMT				= 38;
	static final int		SML_DOMAIN_OFFSET			= 39;
	static final int		SML_SERIAL_NUMBER			= 40;
	static final int		SML_TL_MODE					= 42;
	static final int		SML_BB_CREDITS				= 43;
	static final int		SML_PORT_RESET				= 44;
	static final int		SML_OPERATIONAL_STATE		= 46;
	static final int		SML_ACTIVATE_CONFIG_AND_REL_ADMIN = 47;
	static final int		SML_GET_IP_CONFIG_INFO		= 48;
	static final int		SML_RESET_DEFAULT_ZONING	= 52;
	static final int		SML_LOOPBACK_TEST			= 54;
	static final int		SML_CREDIT_POOL				= 62;
	static final int		SML_EXT_CREDIT_INFO			= 63;
	static final int		SML_ADMIN_MODE				= 64;
	static final int		SML_DELAYED_RESET			= 65;
	static final int		SML_RSCN					= 67;
	static final int		SML_BROADCAST_SUPPORT		= 70;
	static final int		SML_STOP_LOOPBACK_TEST		= 76;
	static final int		SML_LOOPBACK_TEST_STATUS	= 77;
	static final int		SML_ONLINE_LOOPBACK_TEST	= 78;
	static final int		SML_PORT_MODE				= 79;
	static final int		SML_PORT_STATE				= 80;
	static final int		SML_GET_ALL_PORT_STATES		= 82;
    static final int		SML_REGISTER_FOR_PERF_NOTIFICATIONS = 83;
    static final int		SML_UNREGISTER_FOR_PERF_NOTIFICATIONS = 84;
    static final int		SML_SET_PERF_TIMER			= 85;
    static final int		SML_GET_PERF_TIMER			= 86;
    static final int		SML_REQ_IO_MODULES_STATES	= 87;
    static final int		SML_REQ_IO_MODULES_INFO		= 88;
    static final int		SML_DOMAIN_ID_LOCK			= 89;
    static final int		SML_TEMP_PORT_MODE			= 90;
    static final int		SML_TEMP_PORT_STATE			= 91;
    static final int        SML_RESET_BLADES            = 96;
    static final int        SML_TEST_BLADES             = 97;
    static final int        SML_APPLY_BLADES_ADMIN      = 98;
    static final int        SML_APPLY_BLADES_CONFIG_ADMIN      = 99;
    static final int        SML_REGISTER_FOR_UPLOAD_NOTIFICATION = 102;
    static final int		SML_REQ_FW_IMAGE_UNPACK		= 103;
    static final int		SML_REGISTER_FOR_UNPACK_NOTIFICATION 	= 104;
    static final int		SML_FIRMWARE_FALLBACK		= 105;
    static final int         SML_INBAND_ENABLE           = 106;
    static final int         SML_DATE_TIME              = 107;
    static final int        SML_CLOSE_SESSION            = 108;
    static final int       SML_SHUTDOWN_SWITCH           = 109;
    static final int       SML_NOP               = 110;
    static final int       SML_TEMP_MONITORING   = 113;
    static final int       SML_USER_ACCOUNT_LIST = 114;
    static final int       SML_USER_ACCOUNT_ADMIN_AUTHORITY = 115;
    static final int       SML_USER_ACCOUNT_EXPIRATION = 116;
    static final int       SML_ADD_USER_ACCOUNT  = 117;
    static final int       SML_REMOVE_USER_ACCOUNT  = 118;
    static final int       SML_APPLY_BLADE_REMOVE  = 119;
    static final int       SML_APPLY_BLADE_REMOVED  = 120;
    static final int       SML_APPLY_BLADE_INSERT  = 121;
    static final int       SML_APPLY_BLADE_INSERTED  = 122;
    static final int       SML_UPDATE_BLADE_DIAGNOSTIC_STATUS  = 123;
    static final int       SML_CHANGE_PASSWORD  = 124;
    static final int       SML_SET_PORT_CONFIG  = 125;
    static final int       SML_HOT_RESET  = 126;
    static final int       SML_FW_IMAGE_CLEANUP  = 127;
    static final int       SML_HARD_RESET  = 128;
    static final int       SML_CANCEL_CONFIG = 129;
    static final int       SML_APPLY_CANCEL_BLADE_REMOVE  = 130;
    static final int       SML_APPLY_CANCEL_BLADE_INSERT  = 131;
    static final int       SML_CREATE_SUPPORT  = 132;
    static final int       SML_CFG_WIZ_DONE  = 133;
    static final int       SML_START_SERVICES_SETUP  = 134;
    static final int       SML_SAVE_SERVICES_SETUP  = 135;
    static final int       SML_ACTIVATE_SERVICES_SETUP  = 136;
    static final int       SML_TEMP_SWITCH_ADMIN_STATE  = 137;
    static final int       SML_APPLY_ACTIVATE_DELAY  = 138;
    
    
   	/**
   	 * Integer indices into UtilMsgNotifySml.notifySmlCommands. Only 41 to 47 become commands.
   	 * startPerformanceMonitoring replaces the list, and an all-OK unregister reply empties it.
   	 * While it is non-empty, registerForNotifications also registers the performance notifications
   	 * again.
   	 */
   	Vector perfMonRegistrationList = new Vector();
   	/**
   	 * Set from the register and unregister replies in receiveMessage, not when the request is
   	 * sent, so it lags the request until the reply arrives.
   	 */
   	boolean performanceMonitoringActive = false;
	
	Sanbox2Archiver archiver = new Sanbox2Archiver();
	/**
	 * Starts at construction time, so a new object has 20 seconds before isReachable calls it
	 * unreachable. Refreshed by ping notifications (alarm 51) and by every status 103 reply that
	 * is not a login reply.
	 */
	private long lastPing = System.currentTimeMillis();
    
	static FwVersion verBottomBrocade = null;
	static FwVersion verTopBrocade = null;
	static FwVersion verNonSwLegacy = null;
 	/**
 	 * Eight hex digits cover a 32-bit value; both padIPAddr overloads left-pad to this width.
 	 */
 	public static final int MAX_IP_LENGTH = 8; //HEX
    /**
     * Largest delay applyActivateDelay accepts; anything above it, or below zero, throws.
     */
    public static final int MAX_ACT_DELAY = 30;
  
	public SanboxChassisArchiver getArchiver() { return archiver; }
	
	/* 
	  Builds the switch from stored data rather than from a version response.
	  */
	  
	public Sanbox2Sml(String chassis, WorldWideName name, int chassisType, UtilAgent utilAgent, int sessionNumber)
	{
		super(utilAgent);
		this.sessionNumber = sessionNumber;
		// This constructor derives the tag from name.toString(), while the version-reply
		// constructor uses Long.toHexString of the raw name. Notification matching depends on
		// whichever string is stored here.
		notifyTag = name.toString();
		this.utilAgent = utilAgent;

		// A null chassis name falls back to the localized unknown-name resource instead of staying
		// null.
		chassisName = ((chassis==null) ? DeviceUtilities.getResource("SanboxChassis.unknownLC")
							: chassis);
		WWName = name;
		this.chassisType = chassisType;
		// Attributes are created after the identity fields are set; createAttrs always starts a
		// fresh list.
		createAttrs();
		
		// Subscribes to agent events so receiveEvent gets notifications; dispose is the only
		// method here that undoes this.
		utilAgent.addComAgentListener(this);

	}

	/**
	 * Builds the switch from a version reply instead of stored data. notifyTag is taken from the
	 * message before saveVersionRequest runs.
	 */
	public Sanbox2Sml(UtilMsgVersionReq msg, UtilAgent utilAgent, int sessionNumber)
	{
		super(utilAgent);
		this.sessionNumber = sessionNumber;
		notifyTag = Long.toHexString(msg.getWWName());
		this.utilAgent = utilAgent;

		chassisName = DeviceUtilities.getResource("SanboxChassis.unknownLC");
		// If the reply's status is not 103, saveVersionRequest returns early, so WWName and the
		// hardware fields stay unset even though notifyTag was already filled in.
		saveVersionRequest(msg);
		createAttrs();
		
		utilAgent.addComAgentListener(this);


	}
	
	public int getSessionNumber() { return sessionNumber; }

	/**
	 * Only removes the event subscription; it sends nothing to the switch, unlike
	 * closeMgmtSession.
	 */
	public void dispose() {
		utilAgent.removeComAgentListener(this);
	}

	public boolean useVersion_0() { return false; }

    /**
     * Returns the interop 1 flag of the FeatureSet held by the FeatureSetAttr registered under
     * 403.
     */
    public boolean supportsBrocadeMergeMode() {

    	if (getFeatureSet().getInterop_1Feature() ) {
				return true;
			}
			else
				return false;

    };

    /**
     * Right now, Brocade merge mode support == non-switch-2-legacy support, so we're
     * Just delegating to the other method.
     */
    public boolean supportsNonSw2Legacy() {
	return supportsBrocadeMergeMode();
    }


	/**
	 * Returns the interop 2 flag of the same FeatureSet.
	 */
	public boolean supportsMcDataMergeMode()  {
		if (getFeatureSet().getInterop_2Feature() ) {
    		return true;
		}
		else
			return false;
	};

	/**
	 * <p>Set <code>ChassisMode</code>; always returns true for this switch.</p>
	 * @param mode Chassis mode to apply.
	 * @return true.
	 */
	public boolean applyChassisMode(int mode) {
		return true;
	};

	/**
	 * All loopback overloads pass their arguments to the LoopbackTestAttr under 285 and return its
	 * result unchanged. Stop and status requests go to that same attribute object.
	 */
	public boolean applyLoopbackTest(int port, int testType) {
		return ((LoopbackTestAttr)getAttr(285)).applyLoopbackTest(port, testType);
	};

	public boolean applyLoopbackTest(int portId, long testFrameCount, int testMethod, long frameSize, 
														boolean errorCancels, int testType) {
		return ((LoopbackTestAttr)getAttr(285)).applyLoopbackTest(portId, testFrameCount,
		testMethod, frameSize, errorCancels, testType);
	};

	public boolean applyLoopbackTest(int portId, long testFrameCount, int testMethod, 
											boolean errorCancels, int testType)  {
		return ((LoopbackTestAttr)getAttr(285)).applyLoopbackTest(portId, testFrameCount,
		testMethod, errorCancels, testType);
	};

	public boolean applyOnlineLoopbackTest(int portId, long testFrameCount, int testMethod, 
								long frameSize, boolean errorCancels) {
		// An online test is the general test with test type 3; this overload keeps the frame size.
		return applyLoopbackTest(portId, testFrameCount, testMethod, frameSize, errorCancels, 3);
	};

	public boolean applyOnlineLoopbackTest(int portId, long testFrameCount, int testMethod, 
									boolean errorCancels) {
		// Same as the overload above but without a frame size, again fixing test type 3.
		return applyLoopbackTest(portId, testFrameCount, testMethod, errorCancels, 3);
	};

	public boolean applyStopLoopbackTest(int portNumber)
	{
		return ((LoopbackTestAttr)getAttr(285)).applyStopLoopbackTest(portNumber);
	};
	
	public boolean	updateChassisInfo() {
		// ChassisInfoAttr under 200 is the same attribute receiveEvent refreshes for alarms 18 to
		// 24.
		return ((ChassisInfoAttr)getAttr(200)).update();	}

	public boolean updateSerialNumber()
	{
		return ((SerialNumberAttr)getAttr(206)).update();
	}

	public boolean updateIpInfo()
	{
		return ((IpInfoAttr)getAttr(201)).update();
	}

	public boolean applyIpInfo(IPInfo info) {
		// The one-argument form always asks the attribute to refresh afterwards.
		return applyIpInfo(info, true);
	}

	public boolean applyIpInfo(IPInfo ip, boolean refresh)
	{
		return ((IpInfoAttr)getAttr(201)).apply(ip, refresh);
	}
    
    public static String padIPAddr(InetAddress ipAddr) {
        if (ipAddr != null) {
			StringBuffer buf = new StringBuffer(Integer.toHexString(ipAddr.hashCode()));
			
			if (buf.length() < MAX_IP_LENGTH) {
				int spaces = MAX_IP_LENGTH - buf.length();
				
				for (int spaceCount = 0; spaceCount < spaces; spaceCount++) {
					// Each pass prepends one zero; the count is fixed before the loop, so the
					// result is exactly MAX_IP_LENGTH long.
					buf.insert(0,"0");
				};
			};
			        	        
	        return buf.toString();
        }
        else
        	return "";
    }

    /**
     * Pads any shorter string to eight characters, for example "a01" becomes "00000a01". Longer
     * strings come back unchanged, and a null argument throws from the StringBuffer constructor.
     */
    public static String padIPAddr(String ipAddr) {
		StringBuffer buf = new StringBuffer(ipAddr);

		if (buf.length() < MAX_IP_LENGTH) {
			int spaces = MAX_IP_LENGTH - buf.length();

			for (int spaceCount = 0; spaceCount < spaces; spaceCount++) {
				buf.insert(0,"0");
			};
		}
		return buf.toString();
    }	

	/**
	 * The four database getters read from the zoning and security attributes: 378 configured
	 * zoning, 386 configured security, 389 active security and 377 active zoning. receiveEvent
	 * fires refreshes for these same numbers.
	 */
	public Zones getEportZoningDb() 
	{
		return ((ZoningConfiguredAttr)getAttr(378)).getZones();
	}

	public SecurityModel getSecurityDb()
	{
		return  ((SecurityConfiguredAttr)getAttr(386)).getSecurityDb();
	}

	public SecurityModel getActiveSecurityDb()
	{
		return ((SecurityActiveAttr)getAttr(389)).getActiveSecurityDb();
	}

	public Zones getActiveEportZoning()
	{
		return ((ZoningActiveAttr)getAttr(377)).getZones();
	}

	public boolean applyPerfMonInterval(int seconds) {
		// Only 1 to 60 is sent; any other value returns false and sends nothing. The value travels
		// as the last word of Cmd.Switch.PerfTimer.<n>. The SML_SET_PERF_TIMER reply handler
		// parses it back and stores it with setPerfMonInterval only when every response is OK, so
		// the local interval changes only after the switch accepts it.
		if ((seconds >= 1 && seconds <= 60)) {
			UtilMsgSml sml = new UtilMsgSml(this, this);
			sml.setGroupKey(SML_SET_PERF_TIMER);
			sml.setSetCommand();
			sml.addSmlCommand("Cmd.Switch.PerfTimer." + Integer.toString (seconds));


			return utilAgent.sendSml(sml);
		}
		else
			return false;
	}

	public boolean updateAll()
	{
		// Sends nothing to the switch; it fires chassis event 291 with no value and always reports
		// success.
		eventHandler.fireChassisEvent(291, null, true);
		return true;
	}

	/**
	 * Builds one registration command. For element E, tag T and R =
	 * UtilMsgNotifySml.removePeriods(E), an acknowledged registration gives
	 * E.T(R)(ACK).Ack.True.Reg.True. receiveEvent later splits incoming tags at the same
	 * parentheses.
	 */
	private String getRegString(String elementString, boolean is_ack, boolean is_reg) {
	    String ackStr = "(ACK)";
	    
	    // Three ack markers: (NOACK) whenever is_ack is false; otherwise (405ACK) if the feature
	    // set has the 405 ack feature, else (ACK). The feature lookup happens only when is_ack is
	    // true.
	    if (is_ack == false)
	    	ackStr = "(NOACK)";
	    else if (getFeatureSet().get405AckFeature())
	    	ackStr = "(405ACK)";
	    
	    return (elementString + "." + notifyTag + "(" + 
						UtilMsgNotifySml.removePeriods(elementString)     +
						")" + ackStr +
						".Ack." + ((is_ack) ? "True" : "False") +
						".Reg." + ((is_reg) ? "True" : "False"));
	}	
	
	public boolean stopPerformanceMonitoring()
	{
    	// Unregistering uses Ack True and Reg False. The list is not cleared here; receiveMessage
    	// empties it only when every response is OK, so after a failed unregister the next
    	// registerForNotifications registers the same indices again.
    	UtilMsgSml sml = new UtilMsgSml(this, this);
	    sml.setGroupKey(SML_UNREGISTER_FOR_PERF_NOTIFICATIONS);
    	sml.setSetCommand();

		int perfRegSize = perfMonRegistrationList.size();
	    
		for (int commandCount = 0; commandCount < perfRegSize; commandCount++) {
			int notificationType = ((Integer)perfMonRegistrationList.elementAt(commandCount)).intValue();
			
			switch (notificationType) {
				// Only indices 41 to 47 produce commands; any other stored index is skipped with
				// continue. With an empty list the message carries no commands.
				case 41:
				case 42:
				case 43:
				case 44:
				case 45:
				case 46:
				case 47:
					sml.addSmlCommand(getRegString(UtilMsgNotifySml.notifySmlCommands[notificationType], true, false));
					break;
				default:
					continue;
			};
		};
		
		return utilAgent.sendSml(sml);
	}
	
	/**
	 * Start performance monitoring on the switch by registering
	 * for the performance notifications.
	 */
	public boolean startPerformanceMonitoring() {
		// Discards whatever was registered before and starts from the seven fixed indices 41 to
		// 47.
		perfMonRegistrationList = new Vector();
		
		perfMonRegistrationList.add(new Integer(41));
		perfMonRegistrationList.add(new Integer(42));
		perfMonRegistrationList.add(new Integer(43));
		perfMonRegistrationList.add(new Integer(44));
		perfMonRegistrationList.add(new Integer(45));
		perfMonRegistrationList.add(new Integer(46));
		perfMonRegistrationList.add(new Integer(47));
	    
		return registerForPerformanceNotifications();
	}

	public boolean isPerformanceMonitoringActive() {
		return performanceMonitoringActive;
	}

	protected boolean registerForPerformanceNotifications()
	{
		// The interval goes out first, as its own message, and its result is ignored. An interval
		// outside 1 to 60 sends no timer message at all, but registration still proceeds.
		applyPerfMonInterval(getPerfMonInterval());
		
    	UtilMsgSml sml = new UtilMsgSml(this, this);
	    sml.setGroupKey(SML_REGISTER_FOR_PERF_NOTIFICATIONS);
    	sml.setSetCommand();

		
		int perfRegSize = perfMonRegistrationList.size();
	    
		for (int commandCount = 0; commandCount < perfRegSize; commandCount++) {
			int notificationType = ((Integer)perfMonRegistrationList.elementAt(commandCount)).intValue();
			
			switch (notificationType) {
				case 41:
				case 42:
				case 43:
				case 44:
				case 45:
				case 46:
				case 47:
					// Registration uses Reg True with no ack, the opposite pairing to
					// stopPerformanceMonitoring.
					sml.addSmlCommand(getRegString(UtilMsgNotifySml.notifySmlCommands[notificationType], false, true));
					break;
				default:
					continue;
			}
		};
		
		return utilAgent.sendSml(sml);
	};		
	
	/**
	 * Sends one message holding the session number followed by a registration for each
	 * notification index whose case allows it. It then registers performance notifications
	 * separately if any are listed. Both sends happen even when the first fails, and the result is
	 * true only if both succeed.
	 */
	public boolean registerForNotifications() {
    	UtilMsgSml sml = new UtilMsgSml(this, this);
    	// Marked to go out even when unreachable; isTimedOut then times this message by its own
    	// timeout instead of by ping age.
    	sml.sendEvenIfUnreachable(true);
	    sml.setGroupKey(SML_REGISTER_FOR_NOTIFICATIONS);
    	sml.setSetCommand();
    	sml.addSmlCommand("Cmd.Switch.SessionMagic." + sessionNumber);
	    
		// Every index of notifySmlCommands must have a case below; an index without one reaches
		// the default branch, which prints diagnostics and lets the loop go on. Indices 0, 1, 37
		// and 75 are never registered by this method.
		for (int commandCount = 0; commandCount < UtilMsgNotifySml.notifySmlCommands.length; commandCount++) {

			switch(commandCount) {
				case 0:
				case 1:
				case 37:
				case 41:
				case 42:
				case 43:
				case 44:
				case 45:
				case 46:
				case 47:
				case 75:
					// performance notifications are registered separately
					break;
				case 8:
				case 39:
				case 40:
					// Objects that are not Jupiter skip 8, 39 and 40; a Jupiter instance falls
					// through into the common registration.
					if (!(this instanceof Jupiter)) {
						break;
					}
					// Jupiter registers these like the rest
				case 2:
				case 4:
				case 5:
				case 6:
				case 7:
				case 9:
				case 10:
				case 11:
				case 12:
				case 13:
				case 14:
				case 15:
				case 16:
				case 17:
				case 18:
				case 19:
				case 20:
				case 21:
				case 22:
				case 23:
				case 24:
				case 25:
				case 26:
				case 27:
				case 28:
				case 29:
				case 30:
				case 31:
				case 32:
				case 33:
				case 34:
				case 35:
				case 36:
				case 38:
				case 48:
				case 49:
				case 50:
				case 59:
				case 60:
				case 61:
				case 62:
				case 63:
				case 64:
				case 67:
				case 68:
				case 69:
				case 70:
				case 71:
				case 72:
				case 73:
				case 74:
				case 76:
				case 77:
				case 78:
				case 79:
				case 80:
				case 81:
				case 82:
				case 83:
				case 84:
				case 85:
				case 86:
				case 87:
				case 88:
				case 89:
					sml.addSmlCommand(getRegString(UtilMsgNotifySml.notifySmlCommands[commandCount], 
					true, true));
					break;
				
				case 3:
				case 53:
				case 65:
				case 66:
					// These four indices are registered only when the switch was discovered by IP
					// address; receiveEvent clears name-server timestamps when any of them
					// arrives.
					if (getDiscoveredByIpAddress() == true) {
				    	sml.addSmlCommand(getRegString(UtilMsgNotifySml.notifySmlCommands[commandCount], 
						true, true));
					}
					break;
				
				// The ping notification is registered without ack; its arrivals refresh lastPing
				// and busyStatus in receiveEvent.
				case 51:
			    	sml.addSmlCommand(getRegString(UtilMsgNotifySml.notifySmlCommands[commandCount], 
					false, true));
					break;
				
				case 52:
				 	sml.addSmlCommand(getRegString(UtilMsgNotifySml.notifySmlCommands[commandCount], 
					true, true));
					break;
				
				case 54:
				case 55:
				case 56:
				case 57:
				case 58:
					{
						// only the connection switch registers these
						Fabric fabric = FabricList.getFabric(this);
						// A switch outside any fabric, or one that is not the fabric's connection
						// switch, skips these five indices.
						if (fabric != null && fabric.getConnectionSwitch().equals(this)) {
				    		sml.addSmlCommand(getRegString(UtilMsgNotifySml.notifySmlCommands[commandCount], true, true));
				    	}
				    	break;
					}
			
				default:
					// The exception is thrown and caught at once only to print a stack trace
					// showing how this point was reached; registration of the remaining indices
					// continues.
					System.err.println(("Unknown sml notification index (" + commandCount + ")"));
					System.err.println("notification=" + sml);
					try {
					    throw (new Exception());
					} catch (Exception e) {
					    e.printStackTrace();
					}
					break;
			}
		};
		
		// The general registration is sent first; the performance registration follows only when
		// the list is non-empty, otherwise result2 stays true.
		boolean result1 = utilAgent.sendSml(sml);
		boolean result2 = true;
		
		if (perfMonRegistrationList.isEmpty() == false)
			result2 = registerForPerformanceNotifications();

		return result1 && result2;
	}

	public void receiveEvent(ComAgentEvent ev) {

		// Only event type 601 is handled; every other agent event is ignored.
		if (ev.getEventType() == 601) {
			UtilMsgNotifySml notification = (UtilMsgNotifySml) ev.getValue();
			
			// Response 0 must read tag(alarm). For T(X), tag is "T" and the alarm text is "X".
			String responseString = notification.getResponse(0).getResponse();
			
			
			// check that syntax is msg_id(msg_id_tag) and matches this registration
			int startTag = responseString.indexOf("(");
			int stopTag = responseString.indexOf(")");
			
			// A missing "(" or a ")" that does not follow it marks the notification as malformed;
			// it is logged and dropped.
			if (startTag < 0 || stopTag <= startTag) {
				FabricUtilities.logMessage("Bad Notification:" + notification.getDataTransfered());
				return;
			}
			
			String tag = responseString.substring(0, startTag); 
			String responseAlarmId = responseString.substring(startTag+1, stopTag);
			
			// Notifications whose tag differs from notifyTag are ignored without logging.
			if (notifyTag.equals(tag) == false)
				return;
				
			// Stays -1 when no table entry matches; such a notification passes the checks below
			// and ends in the default branch with no event.
			int alarmId = -1;
			
			// Linear search of the whole table after removing periods from each entry; the first
			// match wins.
			for (int searchLoop = 0; searchLoop < UtilMsgNotifySml.notifySmlCommands.length; searchLoop++) {
				String compStr = UtilMsgNotifySml.removePeriods(UtilMsgNotifySml.notifySmlCommands[searchLoop]);
				
				if (responseAlarmId.equals(compStr)) {
					alarmId = searchLoop;
					break;
				}
			};
			
			String responseStr = notification.getResponseStr();
			int colon1 = responseStr.indexOf(';');
			int colon2 = responseStr.indexOf(';', colon1+1);
			
			// Notifications with fewer than two semicolons are logged as bad. For "a;b;c;d" the
			// trap passed on is "a;c;d".
			if (colon1 >= 0 && colon2 > colon1) {
				// drop the field between the first two semicolons
				String trap = responseStr.substring(0, colon1+1) + responseStr.substring(colon2+1);
				
				// While notifications are ignored, only pings and received alarms get through
				if (ignoreNotifications == true && alarmId != 51 &&
					 notification.isReceivedAlarm(alarmId) == false) {
					 return;
				 }
					
				int fcAddr = notification.getResponseFcAddress();
								
				// The address is replaced whenever the incoming address is non-zero, the same
				// test receiveMessage uses.
				if (fcAddr != getFcAddress() && fcAddr != 0) {
					setFcAddress(fcAddr);
				}
				
				// Cases that return fire their own events and stop. Cases 2, 35 and 36 break
				// instead and so also reach the trailing refresh, and an unmatched id (including
				// -1) returns with no event.
				switch (alarmId) {
										
					case 2:
						{
							// Alarm 2 yields two refresh events: active zoning (377) here, then
							// configured zoning (378) after the break.
							SwitchAttribute attr = getAttr(377);
							eventHandler.fireChassisEvent(379, attr, true);
							break;
						}
					case 3:
					case 53:
					case 65:
					case 66:
						{
							// Name-server timestamps are cleared before the NameServerAttr under
							// 219 is refreshed; this case returns, so no zoning refresh follows.
							clearTimeStamps();
							SwitchAttribute attr = getAttr(219);
							eventHandler.fireChassisEvent(379, attr, true);
							return;
						}
					case 4:
						eventHandler.fireChassisEvent(244, null, true);
						return;
					case 5:
					case 6:
					case 7:
					case 11:
					case 31:
					case 67:
						updateAll();
						return;
                    // Only Jupiter instances refresh attribute 330 for these alarms; for others
                    // they are consumed silently.
                    case 8:
                    case 40:
						if ((this instanceof Jupiter)) {
							SwitchAttribute attr = getAttr(330);
							eventHandler.fireChassisEvent(379, attr, true);
						};
						return;
					case 9:
					case 10:
						{
							// Port speed (225) is refreshed before port info (269).
							SwitchAttribute attr = getAttr(225);
							eventHandler.fireChassisEvent(379, attr, true);
							SwitchAttribute portAttr = getAttr(269);
							eventHandler.fireChassisEvent(379, portAttr, true);
							return;
						}
					case 12:
						{
							SwitchAttribute attr = getAttr(213);
							eventHandler.fireChassisEvent(379, attr, true);
							return;
						}
					// The trap goes to the active zoning and active security attributes before it
					// is fired as an alarm event.
					case 13:
						((ZoningActiveAttr) getAttr(377)).receivedZoningMergeAlarm(trap);
						((SecurityActiveAttr) getAttr(389)).receivedSecurityAlarm(trap);
						eventHandler.fireChassisEvent(262, trap, true);
						return;
					case 18:
					case 19:
					case 20:
					case 21:
					case 22:
					case 23:
					case 24:
						{
							// These chassis alarms produce two events: the refresh of attribute
							// 200, then event 262 with the trap from the fall-through below.
							SwitchAttribute attr = getAttr(200);
							eventHandler.fireChassisEvent(379, attr, true);
						}
						// chassis changes are also reported as alarms
					case 14:
					case 15:
					case 17:
					case 25:
					case 26:
					case 27:
					case 28:
					case 29:
					case 30:
					case 58:
					case 68:
					case 69:
					case 70:
					case 71:
					case 72:
					case 73:
					case 74:
					case 76:
					case 77:
					case 78:
					case 79:
					case 80:
					case 81:
					case 82:
					case 83:
						// Alarm-only cases pass the trimmed trap, not the raw response text.
						eventHandler.fireChassisEvent(262, trap, true);
						return;
					case 16:
						// Alarm 16 fires event 437 before the general alarm event, both with the
						// same trap.
						eventHandler.fireChassisEvent(437, trap, true);
						eventHandler.fireChassisEvent(262, trap, true);
						return;
					case 32:
						{
							// Response 4 holds the port number; Integer.valueOf throws
							// NumberFormatException out of this method when that text is not a
							// decimal integer. The port event is followed by a port info refresh.
							String portString = notification.getResponse(4).getResponse();
							eventHandler.fireChassisEvent(336, Integer.valueOf(portString), true);
							SwitchAttribute attr = getAttr(269);
							eventHandler.fireChassisEvent(379, attr, true);
							return;
						}
					case 33:
						{
							// Response 4 is the port and response 5 the status; passed is true
							// only for the exact text "Passed". The event carries the
							// notification's error type instead of true.
							int port = Integer.parseInt(notification.getResponse(4).getResponse());
							String testStatus = notification.getResponse(5).getResponse();
							boolean passed = testStatus.equals("Passed");
							LoopbackPortTestResult loopTestResult = new LoopbackPortTestResult(port, passed);
							loopTestResult.setTestDone(true);
							loopTestResult.setTestStatus(testStatus);
							loopTestResult.setTestCompleteNotification(true);
							eventHandler.fireChassisEvent(279, loopTestResult, notification.getErrorType());
							return;
						}
					case 34:
						{
							SwitchAttribute attr = getAttr(333);
							eventHandler.fireChassisEvent(379, attr, true);
							return;
						}
					case 35:
					case 36:
						break;
					case 37:
						{
							// Error code 1 refreshes the flash version attribute (240) and
							// replaces the error with null, so event 281 then carries no error;
							// any other code passes the FwLoadError on.
							FwLoadError loadError = new FwLoadError(notification.getResponse(5).getResponse());
							if (loadError.getError() == 1) {
								SwitchAttribute attr = getAttr(240);
								eventHandler.fireChassisEvent(379, attr, true);
								loadError = null;
							}
							eventHandler.fireChassisEvent(281, null, loadError);
							return;
						}
					case 38:
						try {
							// Response 5 is read as hex, converted with UtilMessage.ipConvert and
							// resolved. changedIpAddress is set before event 299 fires. Any
							// failure, such as bad hex or a resolution error, only prints a
							// message and fires nothing.
							changedIpAddress = InetAddress.getByName(UtilMessage.ipConvert(
									Long.parseLong(notification.getResponse(5).getResponse(), 16)));
							eventHandler.fireChassisEvent(299, null, notification.getErrorType());
						} catch (Exception e) {
							System.err.println(("switch=" + getChassisName() + ": exception thrown handling notification"));
						}
						return;
					case 39:
						// Passed to an overridable hook that does nothing in this class.
						bladeTestDone(notification);
						return;
					case 41:
						{
							// Alarms 41 to 47 map one-to-one onto events 321 to 327, each carrying
							// one value per port from extractPerfMonValues.
							long [] perfMonData = extractPerfMonValues(notification);
							eventHandler.fireChassisEvent(321, perfMonData, true);
							return;
						}
					case 42:
						{
							long [] perfMonData = extractPerfMonValues(notification);
							eventHandler.fireChassisEvent(322, perfMonData, true);
							return;
						}
					case 43:
						{
							long [] perfMonData = extractPerfMonValues(notification);
							eventHandler.fireChassisEvent(323, perfMonData, true);
							return;
						}
					case 44:
						{
							long [] perfMonData = extractPerfMonValues(notification);
							eventHandler.fireChassisEvent(324, perfMonData, true);
							return;
						}
					case 45:
						{
							long [] perfMonData = extractPerfMonValues(notification);
							eventHandler.fireChassisEvent(325, perfMonData, true);
							return;
						}
					case 46:
						{
							long [] perfMonData = extractPerfMonValues(notification);
							eventHandler.fireChassisEvent(326, perfMonData, true);
							return;
						}
					case 47:
						{
							long [] perfMonData = extractPerfMonValues(notification);
							eventHandler.fireChassisEvent(327, perfMonData, true);
							return;
						}
					case 48:
						{
							// Refreshes statistics for only the single port named in response 4.
							String portString = notification.getResponse(4).getResponse();
							int [] selectedPorts = new int[1];
							selectedPorts[0] = Integer.parseInt(portString);
							updatePortStatistics(selectedPorts);
							return;
						}
					case 49:
						{
							SwitchAttribute attr = getAttr(343);
							eventHandler.fireChassisEvent(379, attr, true);
							return;
						}
					case 50:
						{
							FwLoadError loadError;
							// Unlike alarm 37, any code other than 1 becomes a new FwLoadError
							// with code 99 built from the same response text.
							if (new FwLoadError(notification.getResponse(5).getResponse()).getError() == 1) {
								SwitchAttribute attr = getAttr(240);
								eventHandler.fireChassisEvent(379, attr, true);
								loadError = null;
							} else {
								loadError = new FwLoadError(99, notification.getResponse(5).getResponse());
							}
							eventHandler.fireChassisEvent(281, null, loadError);
							return;
						}
					case 51:
						// Every ping refreshes lastPing, even one with too few responses to carry
						// a state.
						lastPing = System.currentTimeMillis();
						
						// The busy state is read only when there are more than five responses,
						// since it sits in response 5.
						if (notification.getNumberOfResponses() > 5) {
							int previousBusy = busyStatus;
							String pingInfo = notification.getResponse(5).getResponse();
							
							// "None" sets busyStatus 1 and resets the counter, "Waiting" sets 3
							// and "Busy" sets 2, both counting up. Any other text leaves status
							// and counter unchanged but still fires event 434.
							if (pingInfo.equals("None")) {
								busyStatus = 1;
								pingStatusNotNone = 0;
							}
							else if (pingInfo.equals("Waiting")) {
								pingStatusNotNone++;
								busyStatus = 3;
							}
							else if (pingInfo.equals("Busy")) {
								pingStatusNotNone++;			
								busyStatus = 2;
							}
							
							eventHandler.fireChassisEvent(434, new Integer(busyStatus), true);
							
							// Recalculates when the state changes or after more than three
							// non-None pings in a row. Pings None, Busy, Busy, Busy, Busy give
							// counter values 1, 2, 3, 4: the first Busy recalculates because of
							// the change, the next two do not, and the fourth and every later one
							// do until a None resets the counter.
							if (pingStatusNotNone > 3 || busyStatus != previousBusy)
							    calculateOverallStatus();
						}						
						return;
					case 52:
						{
							SwitchAttribute attr = getAttr(367);
							eventHandler.fireChassisEvent(379, attr, true);
							return;
						}
					case 54:
					case 55:
					case 56:
						{
							Fabric fabric = FabricList.getFabric(this);
 							// The FDMI HBA list (388) is refreshed only on the connection switch
 							// at firmware 3.0 or later, the same switch that registers 54 to 58.
 							if (fabric != null && fabric.getConnectionSwitch().equals(this)
 									&& firmwareVersion.compareTo(FwVersion.V3_0) >= 0) {
								SwitchAttribute attr = getAttr(388);
								eventHandler.fireChassisEvent(379, attr, true);
							}
							return;
						}
					case 59:
						{
							SwitchAttribute attr = getAttr(389);
							eventHandler.fireChassisEvent(379, attr, true);
						}
						// the configured security is refreshed as well
					case 62:
					case 63:
						{
							SwitchAttribute attr = getAttr(386);
							eventHandler.fireChassisEvent(379, attr, true);
							return;
						}
					// Alarm 60 passes the trap to active security only, then fires it as an alarm.
					case 60:
						((SecurityActiveAttr) getAttr(389)).receivedSecurityAlarm(trap);
						eventHandler.fireChassisEvent(262, trap, true);
						return;
					case 61:
						{
							SwitchAttribute attr = getAttr(391);
							eventHandler.fireChassisEvent(379, attr, true);
							return;
						}
					case 64:
						{
							SwitchAttribute attr = getAttr(401);
							eventHandler.fireChassisEvent(379, attr, true);
							return;
						}
					case 84:
						// Event 420 carries whether response 5 is exactly "Passed".
						eventHandler.fireChassisEvent(420, null,
								notification.getResponse(5).getResponse().equals("Passed"));
						return;
					case 85:
						{
							SwitchAttribute attr = getAttr(424);
							eventHandler.fireChassisEvent(379, attr, true);
							return;
						}
					// Alarm 86 resets the switch log before firing the refresh; alarm 85 refreshes
					// the same attribute without a reset.
					case 86:
						{
							SwitchAttribute attr = getAttr(424);
							((SwitchLogAttr) attr).resetSwitchLog();
							eventHandler.fireChassisEvent(379, attr, true);
							return;
						}
					case 87:
						// Alarm 87 fires the 291 event from updateAll before event 425.
						updateAll();
						eventHandler.fireChassisEvent(425, null, true);
						return;
					case 88:
						{
							SwitchAttribute attr = getAttr(426);
							eventHandler.fireChassisEvent(379, attr, true);
							return;
						}
					case 89:
						{
							SwitchAttribute attr = getAttr(432);
							eventHandler.fireChassisEvent(379, attr, true);
							return;
						}
					default:
						return;
				}
				
				// cases that break out of the switch also refresh the configured zoning
				SwitchAttribute zoningAttr = getAttr(378);
				eventHandler.fireChassisEvent(379, zoningAttr, true);
				
			} else
				FabricUtilities.logMessage("Bad Notification:" + notification.getDataTransfered());
		}
	}
	
	/**
	 * The parent's check comes first. After that, 20 seconds without a ping sets chassis status 3
	 * and reports false; for example, a last ping 25 seconds ago fails even when the parent says
	 * reachable.
	 */
	public boolean isReachable() {
		if (!super.isReachable())
			return false;
	
		if ((System.currentTimeMillis() - lastPing) > 20000L) {
			setChassisStatus(3);

			return false;
		}
		
		return true;
	}

	/**
	 * Messages marked send-even-if-unreachable time out by their own timeout value. All others
	 * time out once pings have been silent for 20 seconds, which also sets chassis status 3.
	 */
	public boolean isTimedOut(UtilMessage msg) {
		if (msg.sendEvenIfUnreachable()) {
			if ((System.currentTimeMillis() - msg.getTimeSent()) > msg.getTimeoutValue()) {
				return true;
			}
		}
		else if ((System.currentTimeMillis() - lastPing) > 20000L) {
			setChassisStatus(3);

			return true;
		}
		
		// A further rule for both kinds: if a ping arrived more than 6 seconds after the message
		// was sent while busyStatus is 1, the value a None ping or an OK reply sets, the reply is
		// treated as lost. Example: sent at 0 and pinged at 7000 with None, the message has timed
		// out.
		if ((lastPing - msg.getTimeSent()) > 6000 && busyStatus == 1) {
			return true;
		}
		
		return false;
	}
	
	/**
	 * Hook for alarm 39; subclasses that run blade tests override it.
	 */
	public void bladeTestDone(UtilMsgNotifySml notification) {
		//  Nothing to do by default.
	}	
	
	/**
	 * Produces one value per port, taken from responses 5 onward and parsed as hex; "1f" in
	 * response 5 gives 31 for port 0. A value that fails to parse, or a missing response, prints a
	 * message and leaves that slot at 0.
	 */
	public long [] extractPerfMonValues(UtilMsgSml data)
	{
		long [] perfMonData = new long[(getPortCount())];
				
		for (int perfMonTraverse = 0; perfMonTraverse < getPortCount(); perfMonTraverse++) {
			try {
				perfMonData[perfMonTraverse] = Long.valueOf (data.getResponse(perfMonTraverse + 5).getResponse(), 16).longValue();										
			} catch (Exception e) {
				System.err.println("Exception parsing perf mon notification:" + e);
			}
		};

		return perfMonData;
	}

	/**
	 * Returns the dot-separated word at the given zero-based index. For "Cmd.Switch.PerfTimer.10",
	 * index 3 gives "10", index 0 gives "Cmd", and index 5 gives null because the dots run out.
	 */
	public String getSmlWord(String pathWord, int index) {
		int startIndex = 0;
		int stopIndex = 0;
		
		for (int x = 0; x < index; x++) {
			stopIndex = pathWord.indexOf('.', startIndex);
						
			if (stopIndex < 0)
				return null;

			startIndex = stopIndex + 1;
		}
				
		stopIndex = pathWord.indexOf('.', startIndex);
						
		// The last word has no trailing dot, so the string end closes it.
		if (stopIndex < 0)
			stopIndex = pathWord.length();
	
        return pathWord.substring(startIndex, stopIndex);
	}	
	
	/**
	 * A smaller count keeps the existing ports and only fires event 404 with the new count. A
	 * larger count, or no port list yet, rebuilds the ports and fires updateAll. An equal count
	 * does nothing.
	 */
	public void setPortCount(int portCount) {	
		if (s16PortList != null && portCount < getPortCount()) {
			eventHandler.fireChassisEvent(404, new Integer(portCount), true);
		}
		else if (s16PortList == null || portCount > getPortCount()){
				createS16Ports(portCount);
			updateAll();
		}
	}

	/**
	 * Builds a new array with fresh ports and fresh FCStatistics, so earlier per-port statistics
	 * are not carried over.
	 */
	protected void createS16Ports(int portCount) {
		S16Port workPorts [] = new S16Port[portCount];
		
		for (int portLoop = 0; portLoop < portCount; portLoop++)
			workPorts[portLoop] = createS16Port(portLoop, this,	 new FCStatistics());
		
		s16PortList = workPorts;
	}

    protected void saveVersionRequest(UtilMsgVersionReq msg)
    {
		long wwName = msg.getWWName();
		
		// Any status other than 103 triggers the relogin check and reports event 212 with the
		// reply's error, leaving every identity field untouched.
		if (msg.getStatus() != 103)
		{
			checkForRelogin(msg);
			eventHandler.fireChassisEvent(212, null, msg.getErrorType());
			return;
		}

		// A reply whose world wide name differs from the one already held fires 261 and then 212
		// with the error and keeps the old identity; only a first reply or a matching name
		// proceeds.
		if (WWName != null)
		{
			if (WWName.getWWName() != wwName)
			{
				eventHandler.fireChassisEvent(261, null, msg.getErrorType());
				eventHandler.fireChassisEvent(212, null, msg.getErrorType());
				return;
			}
	
		}

		WWName = new WorldWideName(wwName);
		
		setFcAddress(msg.getResponseFcAddress());
		
		chassisType = msg.getChassisType();
		macAddress = msg.getMacAddress();
		moduleAddr = msg.getModuleAddress();
		sysConfigRegister = msg.getSystemConfigRegister();

		int newStatType = msg.getStageType();

		// In chassis mode 1 only stage types 0 and 1 are copied and any other value leaves
		// stageType unchanged; in every other mode stageType becomes 2.
		if (chassisMode == 1)
		{
			switch (newStatType) 
			{
				case 0:
				stageType = 0;
				break;

				case 1:
				stageType = 1;
				break;

				default:
				break;
			}
		}
		else
			stageType = 2;

		// Success uses the same event 212 that the version Updater in createAttrs reports.
		eventHandler.fireChassisEvent(212, null, true);
	}

    /* Updates the chassis status and login level from the
     * status and error code of a response.
     */
    public void updateStatusWithMsgResponse(UtilMessage msg) {
		// Maps a reply's status and error code onto chassis status and, for the fabric's
		// connection switch, onto the agent's login level. Only the first matching branch applies.
		int status = msg.getStatus();
		int errorCode = msg.getErrorCode();

		// Status 103 counts as OK except for login replies, whose levels receiveMessage handles
		// itself. An OK reply refreshes lastPing and sets busyStatus to 1.
		if (status == 103 && 
 				!(msg instanceof  UtilMsgLoginRequest)) {
			lastPing = System.currentTimeMillis();
			busyStatus = 1;

			// A connection switch logged in at level -2 or -1 is promoted to level 3 on any OK
			// reply, and event 604 is fired through the fabric's agent.
			if (utilAgent.getLoginInfo().getLevel() == -2  ||
				utilAgent.getLoginInfo().getLevel() == -1 ) {
				Fabric fabric = FabricList.getFabric(this);

				if (fabric != null && 
					fabric.getConnectionSwitch().equals(this)) {
					utilAgent.getLoginInfo().setLoginLevel(3);
					fabric.getComAgent().fireComAgentEvent(
							604, null);
				}
			}

			// The status is set only if it changed.
			if (getChassisStatus() != 1)
				setChassisStatus(1);
            return;
		}

		else if (errorCode == 12 && 
			(getChassisStatus() != 2) &&
			(getChassisStatus() != 4)) {
			// Error 12 sets status 2 unless the status is already 2 or 4.
			setChassisStatus(2);
		}
		else if (((errorCode == 5) || (errorCode == 9)) && getChassisStatus() != 5) {
			// Errors 5 and 9 set status 5 once. The connection switch's login drops to -1 unless
			// it is already -2.
			setChassisStatus(5);

			if (utilAgent.getLoginInfo().getLevel() != -2	) {
				Fabric fabric = FabricList.getFabric(this);

				if (fabric != null && 
					fabric.getConnectionSwitch().equals(this)) {
					utilAgent.getLoginInfo().setLoginLevel(-1);
					utilAgent.fireComAgentEvent(604, null);
				}
			}
		}
		else if (errorCode == 17) {
			// Error 17 sets status 7 each time it arrives, with the same login demotion.
			setChassisStatus(7);

			if (utilAgent.getLoginInfo().getLevel() !=
			    -2) {
				Fabric fabric = FabricList.getFabric(this);

				if (fabric != null &&
					 fabric.getConnectionSwitch().equals(this)) {
					utilAgent.getLoginInfo().setLoginLevel(-1);
					utilAgent.fireComAgentEvent(
							604, null);
				}
			}
		}
		else if ((errorCode == 14)  &&
			(getChassisStatus() !=
				4 &&
				getChassisStatus() != 7 &&
				getChassisStatus() != 5)) {
			// Error 14 sets status 4 but never replaces status 7 or 5, and demotes the login as
			// above.
			setChassisStatus(4);

			if (utilAgent.getLoginInfo().getLevel() !=
			    -2	) {
				Fabric fabric = FabricList.getFabric(this);

				if (fabric != null &&
					fabric.getConnectionSwitch().equals(this)) {
					utilAgent.getLoginInfo().setLoginLevel(
							-1);
					utilAgent.fireComAgentEvent(
							604, null);
				}
			}
		}
		else if (errorCode == 15) {
			// Error 15 sets status 6; other error codes change nothing.
			if (getChassisStatus() != 6)
				setChassisStatus(6);
		}
    
	}

	/**
	 * Status and login handling run for every reply before any dispatch, and a non-zero FC address
	 * in the reply replaces the stored one.
	 */
	public void receiveMessage(UtilMessage msg) {
		boolean recognized = false;

		updateStatusWithMsgResponse(msg);

		int fcAddr = msg.getResponseFcAddress();
		
		if (fcAddr != getFcAddress() && fcAddr != 0)
			setFcAddress(fcAddr);
	
		if (msg instanceof UtilMsgSml) {
			UtilMsgSml sml = (UtilMsgSml) msg;
			recognized = true;
			switch(sml.getGroupKey()) {	
				case SML_GET_SWITCH_CONFIG:
				case SML_USER_ACCOUNT_LIST:
				case SML_USER_ACCOUNT_ADMIN_AUTHORITY:
				case SML_USER_ACCOUNT_EXPIRATION:
				case SML_ADD_USER_ACCOUNT:
				case SML_REMOVE_USER_ACCOUNT:
				case SML_CHANGE_PASSWORD:
					// These keys end the method with no event and without reaching the
					// unhandled-message print.
					return;
					
				case SML_RESET:
				case SML_DELAYED_RESET:
				case SML_HARD_RESET: 
					// All three reset keys fire 252 with FALSE; the hot reset key fires the same
					// event with TRUE.
					eventHandler.fireChassisEvent(252, Boolean.FALSE, sml.getErrorType());
					break;
					
				case SML_SAVE_CONFIG:
					eventHandler.fireChassisEvent(235, null, msg.getErrorType());
					break;
					
				case SML_ACTIVATE_CONFIG:
					// Status 107 on a switch not discovered by IP address counts as success;
					// otherwise the message's error type is passed.
					if (sml.getStatus() == 107 && getDiscoveredByIpAddress() == false )
						eventHandler.fireChassisEvent(236,  null, true);
					else
						eventHandler.fireChassisEvent(236, null, msg.getErrorType());
					break;
					
				case SML_EDIT_CONFIG:
					eventHandler.fireChassisEvent(237, null, msg.getErrorType());
					break;
					
				case SML_REQ_ADMIN:
					eventHandler.fireChassisEvent(238, null, msg.getErrorType());
					break;
					
				case SML_REL_ADMIN:
					eventHandler.fireChassisEvent(239, null, msg.getErrorType());
					break;
					
				case SML_REGISTER_FOR_NOTIFICATIONS:
					eventHandler.fireChassisEvent(245, null, msg.getErrorType());
					break;
					
				case SML_RESET_FACTORY_DEFAULTS:
					eventHandler.fireChassisEvent(246, null, msg.getErrorType());
					break;
					
				case SML_PORT_RESET:
					eventHandler.fireChassisEvent(259, null, sml.getErrorType());
					break;
					
				case SML_ACTIVATE_CONFIG_AND_REL_ADMIN:
					if (sml.getStatus() == 107 && getDiscoveredByIpAddress() == false )
						eventHandler.fireChassisEvent(264,  null, true);
					else
						eventHandler.fireChassisEvent(264, null, sml.getErrorType());
					break;
					
				case SML_RESET_DEFAULT_ZONING:
					eventHandler.fireChassisEvent(276, null, sml.getErrorType());
					break;
					
				case SML_REGISTER_FOR_PERF_NOTIFICATIONS:
					// A partly failed registration clears sessionTs and marks monitoring inactive.
					if (!sml.AllResponsesOk()) {
						performanceMonitoringActive = false;
						sessionTs = "";										
					}
					else
						performanceMonitoringActive = true;
						
					eventHandler.fireChassisEvent(319, null, msg.getErrorType());
					break;
					
				case SML_UNREGISTER_FOR_PERF_NOTIFICATIONS:
					// The list is emptied only when every response is OK, keeping it for
					// re-registration otherwise.
					if (sml.AllResponsesOk()) {
						perfMonRegistrationList.removeAllElements();
						performanceMonitoringActive = false;
					}
			
					eventHandler.fireChassisEvent(320, null, msg.getErrorType());
					break;
									
				case SML_SET_PERF_TIMER:
					if (sml.AllResponsesOk()) {
						// Reads the seconds back from the request applyPerfMonInterval built.
						setPerfMonInterval(Integer.parseInt(sml.getRequest(0).getRequestWord(3)));
					}
								
					eventHandler.fireChassisEvent(328, null, msg.getErrorType());
					break;
					
				case SML_RESET_BLADES:
				case SML_TEST_BLADES:
				case SML_APPLY_BLADES_ADMIN:
				case SML_APPLY_BLADES_CONFIG_ADMIN:
				case SML_APPLY_BLADE_REMOVE:
				case SML_APPLY_BLADE_REMOVED:
				case SML_APPLY_BLADE_INSERT:
				case SML_APPLY_BLADE_INSERTED:
				case SML_UPDATE_BLADE_DIAGNOSTIC_STATUS:
					// Blade keys are accepted here with no action.
					break;
					
				case SML_REGISTER_FOR_UPLOAD_NOTIFICATION:
					eventHandler.fireChassisEvent(344, null, sml.getErrorType());
					break;
					
				case SML_REQ_FW_IMAGE_UNPACK:
					eventHandler.fireChassisEvent(345, null, sml.getErrorType());
					break;
					
				case SML_REGISTER_FOR_UNPACK_NOTIFICATION:
					eventHandler.fireChassisEvent(346, null, sml.getErrorType());
					break;
					
				case SML_FIRMWARE_FALLBACK:
					// A null error type means success, and the flash version attribute (240) is
					// refreshed before event 347.
					if (sml.getErrorType() == null)
					{
						SwitchAttribute attr = getAttr(240);
						eventHandler.fireChassisEvent(379, attr, true);
					}

					eventHandler.fireChassisEvent(347, null, sml.getErrorType());
					break;
					
				case SML_CLOSE_SESSION:
					eventHandler.fireChassisEvent(352, null, sml.getErrorType());
					break;
					
				case SML_SHUTDOWN_SWITCH:
					// On failure the event carries the error type; on success it carries true.
					if (!sml.AllResponsesOk())
					{
						eventHandler.fireChassisEvent(353, null, sml.getErrorType());				
						return;
					}
					else
					{
						eventHandler.fireChassisEvent(353, null, true);				
					}
					break;
					
				case SML_SET_PORT_CONFIG:
					// A successful port configuration passes this switch as the event value; a
					// failed one passes null with the error.
					if (sml.AllResponsesOk())
						eventHandler.fireChassisEvent(376, this, true);
					else
						eventHandler.fireChassisEvent(376, null, msg.getErrorType());
					break;
					
				case SML_HOT_RESET:
					eventHandler.fireChassisEvent(252, Boolean.TRUE, sml.getErrorType());
					break;
					
				case SML_FW_IMAGE_CLEANUP:
					eventHandler.fireChassisEvent(381, null, sml.getErrorType());
					break;
					
				case SML_CANCEL_CONFIG:
					eventHandler.fireChassisEvent(440, null, sml.getErrorType());
					break;
					
				case SML_CREATE_SUPPORT:
					if (!sml.AllResponsesOk()) {
						eventHandler.fireChassisEvent(421, null, sml.getErrorType());
						return;
					}
					else
						eventHandler.fireChassisEvent(421, null, true);
					break;					
					
				case SML_CFG_WIZ_DONE:
					eventHandler.fireChassisEvent(422, null, sml.getErrorType());
					break;
					
				case SML_START_SERVICES_SETUP:
					eventHandler.fireChassisEvent(428, null, msg.getErrorType());
					break;
					
				case SML_SAVE_SERVICES_SETUP:
					eventHandler.fireChassisEvent(429, null, msg.getErrorType());
					break;
				
				case SML_ACTIVATE_SERVICES_SETUP:
					eventHandler.fireChassisEvent(430, null, msg.getErrorType());
					break;
					
				case SML_TEMP_SWITCH_ADMIN_STATE:
					eventHandler.fireChassisEvent(431, null, sml.getErrorType());
					break;
					
				case SML_APPLY_ACTIVATE_DELAY:
					eventHandler.fireChassisEvent(435, null, sml.getErrorType());
					break;

				default:
					recognized = false;
					break;
				}
		}
		else if (msg instanceof UtilMsgVersionReq) {
			saveVersionRequest((UtilMsgVersionReq) msg);
			recognized = true;
		}
		else if (msg instanceof UtilMsgLoginRequest) {
			// Login replies change login state only for the fabric's connection switch, but are
			// marked recognized either way.
			Fabric fabric = FabricList.getFabric(this);

			if (fabric != null && 
				fabric.getConnectionSwitch() != null && 
				fabric.getConnectionSwitch().equals(this)) {
				UtilMsgLoginRequest ulr = (UtilMsgLoginRequest) msg;
				User loginInfo2 = utilAgent.getLoginInfo();

				int loginLevel = loginInfo2.getLevel();

				// With status 103, login status 0 takes the level from the reply and 6 sets -2;
				// other login statuses keep the level. Any status other than 103 sets -2.
				if (ulr.getStatus() == 103) {
					if (ulr.getLoginStatus() == 0)
						loginInfo2.setLoginLevel(ulr.getLoginLevel());
					if (ulr.getLoginStatus() == 6)
						loginInfo2.setLoginLevel(
								-2);
				}
				else
					loginInfo2.setLoginLevel(-2);

				// Level -2 moves the chassis to status 7 unless it is already 7 or 5.
				if ((loginInfo2.getLevel() ==
				     -2) &&
				    (getChassisStatus() != 7) &&
				    (getChassisStatus() != 5))
					setChassisStatus(7);

				// Event 604 fires only when the level actually changed.
				if (loginLevel != loginInfo2.getLevel()) {
					utilAgent.fireComAgentEvent(604, null);
				}
			}
			recognized = true;
		}
		
		if (recognized == false) {
			System.err.println("unhandled response!!!! msg:  " + msg + ".");
		}
	}

    public User getLoginInfo() {
		return utilAgent.getLoginInfo();
	}

	/**
	 * Parses word 3 of the request at the given offset as an integer. In commands shaped like
	 * resetPort's Cmd.UserPort.0.<port>.Reset, that word is the port when words count from Cmd as
	 * 0.
	 */
	int getPort(UtilMsgSml msg, int offset)
	{
		return Integer.parseInt(msg.getRequest(offset).getRequestWord(3));
	}

	public int getConfiguredDomainId() {
		return configuredDomainId;
	}
	public void setConfiguredDomainId(int configuredDomainId) {
		this.configuredDomainId = configuredDomainId;
	}

	public String getConfiguredDomainIdString() {
		return Integer.toString(configuredDomainId);
	}

	public boolean 	updatePortSpeeds() {
		return ((PortSpeedAttr) getAttr(225)).update();
	}
			
	public boolean 	updateConfiguredZoning() {
		return ((ZoningConfiguredAttr)getAttr(378)).update();
	}
	
	/**
	 * An unreachable switch is logged in before the version request; the reply reaches
	 * saveVersionRequest through receiveMessage.
	 */
	public boolean 	updateVersion() {
		if (!isReachable())
			login();
		
		return utilAgent.getVersion(this, this);		
	}
			
	public boolean 	applyBeaconToggle(boolean makeOn) {
		return ((BeaconAttr)getAttr(309)).apply(makeOn);	
	}
	
	public boolean 	updateBeacon() {
		return ((BeaconAttr)getAttr(309)).update();		
	}
	
	
	public boolean updatePortStates() {
		return ((PortInfoAttr) getAttr(269)).update();	}

	public boolean updateCreditPool() {
		return ((CreditPoolAttr) getAttr(286)).update();
	}

	public boolean updateExtCreditInfo() {
		return ((ExtCreditAttr) getAttr(288)).update();
	}

	public boolean applyExtCredit(int port, int credit) {
		return ((ExtCreditAttr) getAttr(288)).apply(port, credit);
	}

	
	public boolean updateUserAccountList() {	
   		return ((UserAccountsAttr)getAttr(367))
		.update();
	}

	public void setUserAccountListUpdateInProgress(boolean val) {
		userAccountListUpdateInProgress = val;
	}

	public boolean getUserAccountListUpdateInProgress() {
		return userAccountListUpdateInProgress;
	}

	public boolean applyUserAccountExpiration(int expiration) {	
   		return ((UserAccountsAttr)getAttr(367))
		.applyUserAccountExpiration(expiration);
	}

	public boolean applyAddUserAccount(String name, boolean adminLevel, String password, int expiration) {	
   		return ((UserAccountsAttr)getAttr(367))
		.applyAddUserAccount(name, adminLevel, password, expiration);
	}

	public boolean applyRemoveUserAccount(String name) {
   		return ((UserAccountsAttr)getAttr(367))
		.applyRemoveUserAccount(name);
	}

	public boolean applyChangePassword(String name, String oldPass, String newPass) {
   		return ((UserAccountsAttr)getAttr(367))
		.applyChangePassword(name,oldPass,newPass);
	}

	public boolean applyChangeExpiration(String name, int newVal){
   		return ((UserAccountsAttr)getAttr(367))
		.applyChangeExpiration(name, newVal);
	}

	public boolean applyChangeAdminAuthority(String name, boolean val){
   		return ((UserAccountsAttr)getAttr(367))
		.applyChangeAdminAuthority(name, val);
	}

	/**
	 * Only the length is checked here: anything other than 12 characters returns false with
	 * nothing sent.
	 */
	public boolean applyDateTime(String dateTime) {
		if (dateTime.length() != 12)
			return false;
		
		return ((DateTimeAttr)getAttr(350)).apply(dateTime);
	}

	/**
	 * Apply port configuration info.
	 * @param adminModes Integer array of port admin modes.
	 * @param adminStates Integer array of port admin states.
	 * @return Result of the port info attribute.
	 */
	public boolean applyPortConfig(int [] adminModes, int [] adminStates)
	{
		return ((PortInfoAttr) getAttr(269)).applyPortConfig(adminModes, adminStates);
	}

	public boolean applyDomainId(int newDomainId) {
		return ((SwitchConfigAttr)getAttr(230)).applyDomainId(newDomainId);
	}

	public boolean applySwitchConfig(int domainID, int strictFL, int hla, int rd)
	{
		return applySwitchConfig(domainID, strictFL, hla, rd, true);
	}

	public boolean applySwitchConfig(int domainID, int strictFL, int hla, int rd, boolean refresh)
	{
		return ((SwitchConfigAttr)getAttr(230)).apply(strictFL, domainID, hla, rd);
	}	

	public boolean applyPortMode(int port, int portMode)
	{
		return ((PortInfoAttr) getAttr(269)).applyPortMode(port, portMode);
	}

	public boolean applyPortState(int port, int portState)
	{
		return ((PortInfoAttr) getAttr(269)).applyPortState(port, portState);
	}
		
	public boolean applyTempPortMode(int port, int portMode)
	{
		return ((PortInfoAttr) getAttr(269)).applyTempPortMode(port, portMode);
	}

	public boolean applyTempPortState(int port, int portState)
	{
		return ((PortInfoAttr) getAttr(269)).applyTempPortState(port, portState);
	}

	

	public boolean updateObSecurity() {
		return ((OBSecurityAttr) getAttr(410)).update();
	}

	public boolean applyObSecurity(int state) {
		return applyObSecurity(state, true);
	}

	public boolean applyObSecurity(int state, boolean refresh) {
		return ((OBSecurityAttr) getAttr(410)).apply(state, refresh);
	}

	public boolean updateFirmwareVersion() {
		return ((FlashVersionAttr) getAttr(240)).update();
	}

	/**
	 * Sends three separate messages (request admin, reset zoning, release admin) and returns true
	 * whatever each send returned.
	 */
	public boolean resetDefaultZoning() {
		requestAdmin();
					
		UtilMsgSml sml = new UtilMsgSml(this,this); 
		sml.setGroupKey(SML_RESET_DEFAULT_ZONING);
		sml.addSmlCommand("Cmd.Zoning.ResetConfig"); 
		sml.setSetCommand();
		utilAgent.sendSml(sml);
		
		releaseAdmin();
		return true;
	}

	public boolean resetToFactoryDefaults() {
		return resetToFactoryDefaults(true);
	}

	/**
	 * Builds one message that takes admin, resets setup and switch configuration, adds a reset for
	 * each optional feature the feature set reports, optionally activates, and releases admin
	 * last.
	 */
	public boolean resetToFactoryDefaults(boolean activate) {
		UtilMsgSml sml = new UtilMsgSml(this,this); 
		sml.setGroupKey(SML_RESET_FACTORY_DEFAULTS);
		sml.setSetCommand();
		// The agent waits three seconds after sending this message.
		sml.setWaitAfterSend(3000);
		sml.addSmlCommand("Cmd.Switch.ReqAdmin");
		sml.addSmlCommand("Cmd.System.ResetSetup");
		sml.addSmlCommand("Cmd.Switch.ResetConfig");
		
		if (getFeatureSet().getZoningFeature() ) {
			sml.addSmlCommand("Cmd.Zoning.ResetConfig");
		};
								   
		if (getFeatureSet().getSNMPFeature() ) {
			sml.addSmlCommand("Cmd.Snmp.ResetSetup");
		};
		if (getFeatureSet().getSecurityFeature()) {
			sml.addSmlCommand("Cmd.Security.ResetConfig");
		};
		if (getFeatureSet().getRadiusFeature()) {
			sml.addSmlCommand("Cmd.Radius.ResetSetup");
		};
		if (getFeatureSet().getCIMFeature()) {
			// CIM settings are cleared with three commands in order: edit, clear, save.
			sml.addSmlCommand("Cmd.Cim.EditConfig");
			sml.addSmlCommand("Cmd.Cim.ClearConfig");
			sml.addSmlCommand("Cmd.Cim.SaveConfig");
		};

		if (getFeatureSet().getServicesFeature()) {
			sml.addSmlCommand("Cmd.Services.ResetSetup");
		};

		// When activate is false, ActConfig is left out and the message goes straight on to
		// releasing admin.
		if (activate) {
			sml.addSmlCommand("Cmd.Switch.ActConfig");
		};

		sml.addSmlCommand("Cmd.Switch.RelAdmin");
		
		
		return utilAgent.sendSml(sml);
	}

	public boolean applyFirmwareFallback() {
		UtilMsgSml sml = new UtilMsgSml(this,this);	
		sml.setGroupKey(SML_FIRMWARE_FALLBACK);
		sml.setSetCommand();
		sml.addSmlCommand("Cmd.Switch.Fallback");
		return utilAgent.sendSml(sml);
	}
	
	public boolean applyCreateSupportFile()
	{
		UtilMsgSml sml = new UtilMsgSml(this,this);	
		sml.setGroupKey(SML_CREATE_SUPPORT);
		sml.setSetCommand();
		sml.addSmlCommand("Cmd.Switch.DumpSupport");
		return utilAgent.sendSml(sml);
	}
	
	public boolean applyName(String name) {
		return ((ChassisNameAttr)getAttr(253)).apply(name);
	}

	public boolean updateName() {
		return ((ChassisNameAttr)getAttr(253)).update();
	}

	public boolean updateInbandEnable() {
		return ((InbandEnableAttr)getAttr(348)).update();
	}

	public boolean updateFdmiEnable() {
		return ((FDMIEnableAttr)getAttr(382)).update();
	}
	
	public boolean updateFdmiHbaEntryLimit() {
		return ((FDMIHbaEntryLimitAttr)getAttr(384)).update();
	}
	public boolean updateFdmiHbaList() {
		return ((FDMIHbaListAttr)getAttr(388)).update();
	}
	
	public boolean updateDateTime() {
		return ((DateTimeAttr)getAttr(350)).update();
	}

	public boolean applyInbandEnable(int enable) {
		return ((InbandEnableAttr) getAttr(348)).apply(enable);
	}

	public boolean applyFdmiEnable(int enable) {
		return ((FDMIEnableAttr) getAttr(382)).apply(enable);
	}
	
	public boolean applyFdmiHbaEntryLimit(int hbaLimit) {
		return ((FDMIHbaEntryLimitAttr) getAttr(384)).apply(hbaLimit);
	}

	public boolean updateTempMonitoring() {
		return ((TempMonitoringAttr) getAttr(358)).update();
	}

	public boolean applyTempMonitoring(int highWarning, int highFault, int channel) {
		return applyTempMonitoring(highWarning, highFault, channel, true);
	}

	public boolean applyTempMonitoring(int highWarning, int highFault, int channel, boolean refresh) {
		return ((TempMonitoringAttr) getAttr(358)).apply(highWarning, highFault, channel, refresh);
	}

	public boolean applyDomainIdLock(int domainId) {
		return ((DomainIdLockAttr)getAttr(332)).apply(domainId);
	}

	public boolean updateDomainIdLock() {
		return ((DomainIdLockAttr)getAttr(332)).update();
	}

	public boolean updateSwitchConfig() {
		return ((SwitchConfigAttr)getAttr(230)).update();
	}

	public boolean updateSyslogServerInfo() {
		return ((SyslogInfoAttr)getAttr(314)).update();
	}

	public boolean updateSysDesc() {
		return ((SysDescAttr)getAttr(337)).update();
	}
	
	public boolean applySnmpInfo(SnmpInfo snmpInfo) {
		return applySnmpInfo(snmpInfo, true);
	}

	public boolean applySnmpInfo(SnmpInfo snmpInfo, boolean refresh) {
		return ((SnmpInfoAttr)getAttr(213)).apply(snmpInfo, refresh);
	}

	public boolean applyTempSwitchAdminState(int state) {
		UtilMsgSml sml = new UtilMsgSml(this,this);	
		sml.setGroupKey(SML_TEMP_SWITCH_ADMIN_STATE);
		String stateString = null;
		
		// Only 1 (Online), 2 (Offline) and 3 (Diagnostics) are accepted; any other state returns
		// false and sends nothing.
		switch (state) {
			case 1:
				stateString = "Online";
				break;
				
			case 2:
				stateString = "Offline";
				break;
				
			case 3:
				stateString = "Diagnostics";
				break;
				
			default:
				return false;
		};

		sml.addSmlCommand("Cmd.Switch.AdminState." + stateString);
		sml.setSetCommand();
		return utilAgent.sendSml(sml);
	}

	public boolean reset() {
		return reset(3);
	}

	/**
	 * Types outside 0 to 255 throw IllegalArgumentException before anything is sent; the
	 * no-argument form uses 3.
	 */
	public boolean reset(int resetType) {
		if (resetType < 0 || resetType > 255)
			throw new IllegalArgumentException(resetType + " < 0 || > " + 255);

		UtilMsgSml sml = new UtilMsgSml(this,this);																							
		sml.setGroupKey(SML_DELAYED_RESET);
		sml.addSmlCommand("Cmd.Switch.ReqAdmin");
		sml.addSmlCommand("Cmd.Switch.Reset." + resetType);
		sml.addSmlCommand("Cmd.Switch.RelAdmin");
		sml.setSetCommand();
		// The reset, hard reset and hot reset messages all ask the agent to wait six seconds after
		// sending.
		sml.setWaitAfterSend(6000);
		return utilAgent.sendSml(sml);
	}
	
	public boolean hardReset()
	{
		return hardReset(3);
	}
	
	/**
	 * Same admin bracketing as reset but with PostReset; its reply handling matches reset's, with
	 * event 252 and FALSE.
	 */
	public boolean hardReset(int resetType)
	{
		UtilMsgSml sml = new UtilMsgSml(this,this);																							
		sml.setGroupKey(SML_HARD_RESET);
		sml.addSmlCommand("Cmd.Switch.ReqAdmin");
		sml.addSmlCommand("Cmd.Switch.PostReset."+resetType);
		sml.addSmlCommand("Cmd.Switch.RelAdmin");
		sml.setSetCommand();
		sml.setWaitAfterSend(6000);
		return utilAgent.sendSml(sml);
	}

	public boolean hotReset() {
		return hotReset(3);
	}

	/**
	 * HotStart variant; its reply fires event 252 with TRUE, which tells it apart from the other
	 * resets.
	 */
	public boolean hotReset(int resetType) {
		UtilMsgSml sml = new UtilMsgSml(this,this);																							
		sml.setGroupKey(SML_HOT_RESET);
		sml.addSmlCommand("Cmd.Switch.ReqAdmin");
		sml.addSmlCommand("Cmd.Switch.HotStart." + resetType);
		sml.addSmlCommand("Cmd.Switch.RelAdmin");
		sml.setSetCommand();
		sml.setWaitAfterSend(6000);
		return utilAgent.sendSml(sml);
	}

	public boolean shutdownSwitch() {										
		UtilMsgSml sml = new UtilMsgSml(this,this);																							
		sml.setGroupKey(SML_SHUTDOWN_SWITCH);
		sml.addSmlCommand("Cmd.Switch.ReqAdmin");
		sml.addSmlCommand("Cmd.Switch.Shutdown");
		sml.addSmlCommand("Cmd.Switch.RelAdmin");
		sml.setSetCommand();
		return utilAgent.sendSml(sml);
	}

	/**
	 * The port number is inserted into the command unchecked, inside the same admin bracketing the
	 * resets use.
	 */
	public boolean resetPort(int portNumber) {
		UtilMsgSml sml = new UtilMsgSml(this, this);
		
		sml.setGroupKey(SML_PORT_RESET);
		sml.addSmlCommand("Cmd.Switch.ReqAdmin");
		sml.addSmlCommand("Cmd.UserPort.0." + (portNumber) + ".Reset");
		sml.addSmlCommand("Cmd.Switch.RelAdmin");
		sml.setSetCommand();
		return utilAgent.sendSml(sml);
	}	

	public void clearTimeStamps() {
		((NameServerAttr)getAttr(219)).clearTimeStamps();
	}

	public boolean updateNameServerInfo() {
		return ((NameServerAttr)getAttr(219)).update();
	}

	public Vector getAlarmLog() {
		return ((AlarmLogAttr)getAttr(277)).getAlarmLog();
	}
	
	public String getLsdbTs() {
		return lsdbTs;
	}

	public void 	setLsdbTs(String timestamp) {
		lsdbTs = timestamp;
	}	

	public boolean updateLsdb() {
		return ((LsdbAttr)getAttr(232)).update();
	}

	/**
	 * Update chassis-level statistics. Default implementation returns true without doing anything.
	 */
	public boolean updateChassisStatistics() {
		return true;
	}
	
	/**
	 * Update selected port statistics.
	 * @param selectedPorts Array of selected port numbers.
	 * @return True.
	 */
	public boolean updatePortStatistics(int [] selectedPorts) {
		// Sends nothing directly: it records the ports on the attribute under 221 and fires a
		// refresh event for it, always returning true.
		PortStatisticsAttr portStatisticsAttr = 
		((PortStatisticsAttr)getAttr(221)); 
		
		portStatisticsAttr.setPortsToBeUpdated(selectedPorts);
		
		eventHandler.fireChassisEvent(379, portStatisticsAttr, true);

		return true;		
	}	

	public boolean	updateSnmpInfo() {
		return ((SnmpInfoAttr)getAttr(213)).update();
	}

	public boolean applyRscn(int hwLogic, int rscnDelivery) {
		return ((RscnAttr)getAttr(297)).apply(hwLogic, rscnDelivery);
	}

	public boolean applyDeviceScan(int deviceDiscovery, boolean addNewDevices) {
		return ((DeviceScanAttr)getAttr(354)).apply(deviceDiscovery, addNewDevices);
	}

	public boolean applyTimeZone(String timezone)
	{
		return ((TimeZoneAttr)getAttr(432)).apply(timezone);
	}
	
	public boolean updateRscn() {
		return ((RscnAttr)getAttr(297)).update();
	}

	public boolean updateTimeZone() {
		return ((TimeZoneAttr)getAttr(432)).update();
	}
	public boolean updateDeviceScan() {
		return ((DeviceScanAttr)getAttr(354)).update();
	}

	public boolean updateLoopbackTestStatus() {
		return ((LoopbackTestAttr)getAttr(285)).update();
	}

	public boolean applyBBCredits(int port, int credits) {
		// Credits must be 0 to 255; other values return false without calling the attribute.
		if (credits >= 0 && credits <= 255) 
			return ((BBCreditsAttr)getAttr(257)).apply(port, credits);
		else
			return false;
	}

	public boolean updateBBCredits() {
		return ((BBCreditsAttr)getAttr(257)).update();
	}

	public boolean applyAutoPerfTuning(int timePeriod, int performanceTuningThreshold, int percentFrameLatency) {
		return ((AutoPerformanceTuningAttr)getAttr(419)).apply(timePeriod, performanceTuningThreshold, percentFrameLatency);
	}

	public boolean updateAutoPerfTuning() {
		return ((AutoPerformanceTuningAttr)getAttr(419)).update();
	}

	public boolean applyPortName(int port, String name) {
		return ((PortNameAttr)getAttr(356)).apply(port, name);
	}
	
	public boolean updatePortNames() {
		return ((PortNameAttr)getAttr(356)).update();
	}

	public boolean applyBroadcastSupport(boolean t) {
		return ((BroadcastSupportAttr)getAttr(307)).apply(t);
	}
	
	public boolean updateBroadcastSupport() {
		return ((BroadcastSupportAttr)getAttr(307)).update();
	}
	
	/** Apply port speed
	 * 
	 * @param port 		Port number
	 * @param portSpeed	Desired port speed
	 */
	public boolean applyPortSpeed(int port, int portSpeed) {
		return((PortSpeedAttr)getAttr(225)).apply(port, portSpeed);
	}

	/**
	 * Send command to cancel config edits
	 */
	public boolean cancelConfig() {
		UtilMsgSml sml = new UtilMsgSml(this,this); 
		
		sml.setGroupKey(SML_CANCEL_CONFIG);
		sml.addSmlCommand("Cmd.Switch.CancelConfig");
		sml.setSetCommand();
		
		return utilAgent.sendSml(sml);
	}
	

	public boolean editConfig() {
		UtilMsgSml sml = new UtilMsgSml(this,this);																							
		sml.setGroupKey(SML_EDIT_CONFIG);
		sml.addSmlCommand("Cmd.Switch.EditConfig");
		sml.setSetCommand();
		
		return utilAgent.sendSml(sml);
	}

	public boolean requestAdmin() {
		UtilMsgSml sml = new UtilMsgSml(this,this);	
		
		sml.setGroupKey(SML_REQ_ADMIN);
		sml.addSmlCommand("Cmd.Switch.ReqAdmin");
		sml.setSetCommand();

		return utilAgent.sendSml(sml);
	}

	public boolean releaseAdmin() {
		UtilMsgSml sml = new UtilMsgSml(this,this);	

		sml.setGroupKey(SML_REL_ADMIN);
		sml.addSmlCommand("Cmd.Switch.RelAdmin");
		sml.setSetCommand();

		return utilAgent.sendSml(sml);
	}
	
	public boolean saveConfig() {
		UtilMsgSml sml = new UtilMsgSml(this,this);	

		sml.setGroupKey(SML_SAVE_CONFIG);
		sml.addSmlCommand("Cmd.Switch.SaveConfig");
		sml.setSetCommand();
		
		return utilAgent.sendSml(sml);
	}

	public boolean startServicesSetup() {
		UtilMsgSml sml = new UtilMsgSml(this,this);	

		sml.setGroupKey(SML_START_SERVICES_SETUP);
		sml.addSmlCommand("Cmd.Services.StartSetup");
		sml.setSetCommand();

		return utilAgent.sendSml(sml);
	}	
	
	public boolean saveServicesSetup() {
		UtilMsgSml sml = new UtilMsgSml(this,this);	

		sml.setGroupKey(SML_SAVE_SERVICES_SETUP);
		sml.addSmlCommand("Cmd.Services.SaveSetup");
		sml.setSetCommand();

		return utilAgent.sendSml(sml);
	}
	
	public boolean activateServicesSetup() {
		UtilMsgSml sml = new UtilMsgSml(this,this);	

		sml.setGroupKey(SML_ACTIVATE_SERVICES_SETUP);
		sml.addSmlCommand("Cmd.Services.ActSetup");
		sml.setSetCommand();

		return utilAgent.sendSml(sml);
	}
	
	
	public boolean applySyslogInfo(boolean logUp, InetAddress serverIp) {
		return applySyslogInfo(logUp, serverIp, true);
	}

	public boolean applySyslogInfo(boolean logUp, InetAddress serverIp, boolean refresh)
	{
		return ((SyslogInfoAttr)getAttr(314)).apply(logUp, serverIp, refresh);
	}

	public boolean applyServices(boolean ftp, boolean telnet, boolean http, boolean https,
		boolean snmp, boolean cim, boolean sntp, boolean autoCfg, boolean autoSave, boolean dhcp)
	{
		return ((ServicesAttr)getAttr(426)).apply(ftp, telnet, http,https,
		snmp, cim, sntp, autoCfg, autoSave, dhcp);
	}

	public boolean updateServices()
	{
		return ((ServicesAttr)getAttr(426)).update();
	}

	public boolean updatePrincipalSwitch()
	{
		return ((PrincipalSwitchAttr)getAttr(438)).update();
	}

	public boolean applyNTP(boolean sntpOn, InetAddress sntpServer)
	{
		return applyNTP(sntpOn, sntpServer, true);
	}
	
	public boolean applyNTP(boolean sntpOn, InetAddress sntpServer, boolean refresh)
	{
		return ((NTPAttr)getAttr(413)).apply(sntpOn, sntpServer, refresh);
	}

	public boolean updateNTP() {
		return ((NTPAttr)getAttr(413)).update();
	}

    public boolean applyActivateDelay(int sec) {
        // Unlike most validated setters here, an out-of-range delay throws instead of returning
        // false.
        if (sec >= 0 && sec <= MAX_ACT_DELAY){
            UtilMsgSml sml = new UtilMsgSml(this,this);	

            sml.setGroupKey(SML_APPLY_ACTIVATE_DELAY);
            sml.setSetCommand();
 
            sml.addSmlCommand("Cmd.Switch.ActDelay." + sec);
            
            return utilAgent.sendSml(sml);
        }
        else
			throw new IllegalArgumentException(sec + " < 0 || > "
					+ MAX_ACT_DELAY);
    }

	public boolean activateConfig() {
		return activateConfig(false);
	}

	/**
	 * With addAdminCmds the activation is wrapped in request and release admin inside the same
	 * message; the no-argument form leaves the wrapper out.
	 */
	public boolean activateConfig(boolean addAdminCmds) {										
		UtilMsgSml sml = new UtilMsgSml(this,this);																							
		sml.setGroupKey(SML_ACTIVATE_CONFIG);

		if (addAdminCmds)
			sml.addSmlCommand("Cmd.Switch.ReqAdmin");
			
		sml.addSmlCommand("Cmd.Switch.ActConfig");
		
		if (addAdminCmds)
			sml.addSmlCommand("Cmd.Switch.RelAdmin");
		
		// The agent waits four seconds after sending an activation.
		sml.setWaitAfterSend(4000);
		sml.setSetCommand();
		
		return utilAgent.sendSml(sml);
	}

	public boolean activateConfigAndReleaseAdmin()
	{
		return activateConfigAndReleaseAdmin(10000, 3000);
	}

	public boolean activateConfigAndReleaseAdmin(int waitBeforeSend, int waitAfterSend)
	{
		UtilMsgSml sml = new UtilMsgSml(this,this);																							
		sml.setGroupKey(SML_ACTIVATE_CONFIG_AND_REL_ADMIN);
		// Activation and admin release travel in one message, so one
		// SML_ACTIVATE_CONFIG_AND_REL_ADMIN reply reports both, with status 107 treated like a
		// plain activation.
		sml.addSmlCommand("Cmd.Switch.ActConfig");
		sml.addSmlCommand("Cmd.Switch.RelAdmin");
		sml.setWaitAfterSend(waitAfterSend);
		sml.setSetCommand();
		
		return utilAgent.sendSml(sml);
	}

	public void 	cancelEPortZoningLoad() {
		((ZoningConfiguredAttr)getAttr(378)).cancelEPortZoningLoad();
	}		
	
	public void cancelSecurityLoad() {	
		((SecurityConfiguredAttr)getAttr(386)).cancelSecurityLoad();
	}

	public void cancelActiveSecurityLoad() {	
		((SecurityActiveAttr)getAttr(389)).cancelSecurityLoad();
	}

	public boolean applySecurity(SecurityModel securityDb) {
		return ((SecurityConfiguredAttr)getAttr(386)).applySecurity(securityDb);
	}
	
	public boolean applyEPortZoning(Zones eportZoningDb) {	
		return ((ZoningConfiguredAttr)getAttr(378)).applyEPortZoning(eportZoningDb);
	}

	public SecurityConfig getSecurityConfig()
	{
		return ((SecurityParametersAttr)getAttr(391)).getSecurityConfig();
	}
	
	public FeatureSet getFeatureSet() {
		return ((FeatureSetAttr)getAttr(403)).getFeatureSet();
	}

	public boolean applySecurityConfig(SecurityConfig securityConfig, boolean refresh)
	{
		return ((SecurityParametersAttr)getAttr(391)).applySecurityConfig(securityConfig, refresh);
	}
	
	public boolean updateSecurityConfig()
	{
		return ((SecurityParametersAttr)getAttr(391)).update();
	}		

	public boolean updateFeatureSet() {
		return ((FeatureSetAttr)getAttr(403)).update();
	}			

	public boolean applySecurityConfigWithoutGettingAdmin(
			SecurityConfig securityConfig) {
		return ((SecurityParametersAttr)getAttr(391)).applySecurityConfigWithoutGettingAdmin(securityConfig);
	}

	public boolean applyZoningConfig(ZoningConfig zoningConfig) {
		return applyZoningConfig(zoningConfig, true);
	}

	public boolean applyZoningConfigZoningOnly(ZoningConfig zoningConfig) {
		return ((ZoningParametersAttr) getAttr(333)).applyZoningConfigZoningOnly(
				zoningConfig);
	}
	
	public boolean applyZoningConfig(ZoningConfig zoningConfig, boolean refresh) {
		return ((ZoningParametersAttr) getAttr(333)).applyZoningConfig(
				zoningConfig, refresh, true);
	}

	public boolean applyZoningConfigWithoutGettingAdmin(ZoningConfig zoningConfig)
	{
		return ((ZoningParametersAttr) getAttr(333)).applyZoningConfigWithoutGettingAdmin(
				zoningConfig);
	}

	public boolean applyRadiusInfo(RadiusServerInfo radiusInfo, boolean refresh)
	{
		return ((RadiusServerAttr)getAttr(401)).applyRadiusServerInfo(radiusInfo, refresh);
	}

	/* Marks the configured security apply as failed and cancels the save. */
	public void 	cancelSecuritySave() {
		SecurityConfiguredAttr scAttr = 
		((SecurityConfiguredAttr)getAttr(386));
		
		scAttr.setApplyError(new GuiError(100));
		scAttr.cancelSecuritySave();
	}		

	/* Marks the configured zoning apply as failed and cancels the save. */
	public void 	cancelEPortZoningSave() {
		ZoningConfiguredAttr zcAttr = 
		((ZoningConfiguredAttr)getAttr(378));
		
		zcAttr.setApplyError(new GuiError(100));		
		zcAttr.cancelEPortZoningSave();
	}		

	public boolean applyActivateZoneSet(ZoneSet zoneSet)
	{
		return ((ZoningActiveAttr)getAttr(377)).applyActivateZoneSet(zoneSet);
	};

	public boolean applyActivateSecuritySet(SecuritySet securitySet)
	{
		return ((SecurityActiveAttr)getAttr(389)).applyActivateSecuritySet(securitySet);
	};

	public boolean applyDeactivateZoneSet()
	{
		return ((ZoningActiveAttr)getAttr(377)).applyDeactivateZoneSet();
	};

	public boolean applyDeactivateSecuritySet() {
		return ((SecurityActiveAttr)getAttr(389)).applyDeactivateSecuritySet();
	};

	public boolean	updateSessionTs() {
		return ((SessionTimerAttr)getAttr(318)).update();					
	};

	public boolean applySessionTimer(boolean enable) {
		// The attribute receives a one-element array holding "True" or "False".
		return ((SessionTimerAttr)getAttr(318)).apply(new String[]{(enable) ? "True" : "False"});					
	};

	public boolean applyTrapConfig()
	{
		return applyTrapConfig(true);
	}

	public boolean applyTrapConfig(boolean refresh)
	{
		return ((AlarmThresholdsAttr) getAttr(343)).apply(refresh);
	}
	
	public void setEditingTrapConfig(boolean t)
	{
		((AlarmThresholdsAttr) getAttr(343)).setEditingTrapConfig(t);
	}
	
	public boolean updateTrapInfo()
	{
		return ((AlarmThresholdsAttr) getAttr(343)).update();
	}
	
	public boolean unpackFwImage(String fwname) 												
	{
		UtilMsgSml sml = new UtilMsgSml(this,this); 
		sml.setGroupKey(SML_REQ_FW_IMAGE_UNPACK);
		sml.addSmlCommand("Cmd.Switch.ReqAdmin");		
		// The image name becomes the last part of the command, inside the admin bracketing.
		sml.addSmlCommand("Cmd.Switch.UnpackImage." + fwname);
		sml.addSmlCommand("Cmd.Switch.RelAdmin");
		sml.setSetCommand();
		return utilAgent.sendSml(sml);				
	}
	
	public boolean cleanupFwImage()												
	{
		UtilMsgSml sml = new UtilMsgSml(this,this);																							
		sml.setGroupKey(SML_FW_IMAGE_CLEANUP);
		sml.addSmlCommand("Cmd.Switch.ReqAdmin");
		sml.addSmlCommand("Cmd.Switch.CleanupImage");
		sml.addSmlCommand("Cmd.Switch.RelAdmin");
		sml.setSetCommand();
		return utilAgent.sendSml(sml);	
	}
	
	public boolean closeMgmtSession() {
		UtilMsgSml sml = new UtilMsgSml(this, this);	

		sml.setSetCommand();
		sml.setGroupKey(SML_CLOSE_SESSION);
		sml.addSmlCommand("Cmd.Switch.CloseSession");
		// Marked to go out even when the switch is unreachable, so isTimedOut applies the
		// message's own timeout.
		sml.sendEvenIfUnreachable(true);
		return utilAgent.sendSml(sml);
	}
			
	public boolean cfgWizDone() {
		UtilMsgSml sml = new UtilMsgSml(this, this);

		sml.setSetCommand();
		sml.setGroupKey(SML_CFG_WIZ_DONE);
		sml.addSmlCommand("Cmd.Switch.ReqAdmin");
		sml.addSmlCommand("Cmd.Switch.CfgWizardDone");
		sml.addSmlCommand("Cmd.Switch.RelAdmin");
		return utilAgent.sendSml(sml);
	}
	
	public FeatureLog	getFeatureLog() {
		return ((FeatureLogAttr)getAttr(405)).getFeatureLog();	}
		
	public boolean	addFeatureKey(String newFeatureKey) {
		return ((FeatureLogAttr)getAttr(405))
		.applyAddFeatureKey(newFeatureKey);
	}	
	
	public boolean	updateFeatureDesc(String newFeatureKey) {
		return ((FeatureLogAttr)getAttr(405))
		.updateFeatureDesc(newFeatureKey);
	}

	public String	getFeatureDesc() {
		return ((FeatureLogAttr)getAttr(405))
		.getFeatureDesc();
	}	
	
	public ErrorType	getFeatureDescError() {
		return ((FeatureLogAttr)getAttr(405))
		.getFeatureDescError();
	}	
	
	public boolean	getFeatureResetRequired() {
		return ((FeatureLogAttr)getAttr(405))
		.getFeatureResetRequired();
	}	
	


	public int getFwFileType()
	{
		return 15;
	}

	public UtilAgent getUtilAgent() {
		return (UtilAgent) comAgent;
	}
	
	/**
	 * Looks up the updater registered under the number and casts it; callers cast again to the
	 * concrete attribute type, so a wrong number shows up as a ClassCastException.
	 */
	public SwitchAttribute getAttr(int searchNumber) {
		return (SwitchAttribute)getUpdater(searchNumber);
	}
	
	/**
	 * Replaces any previous attribute list with a fresh one, then sorts it, so the order of the
	 * add calls below does not fix the final order.
	 */
	protected void createAttrs() {
		attributes = new Vector();
		
		attributes.add(new FeatureSetAttr(utilAgent, this, eventHandler));
		attributes.add(new FeatureLogAttr(this));
		attributes.add(new PortSpeedAttr(this));
		attributes.add(new PortInfoAttr(this));
		// The version request is wrapped as an Updater so it sits in the same list as the
		// attributes; it reports event 212, the event saveVersionRequest fires.
		attributes.add(new Updater() {
			public boolean update() {
				return Sanbox2Sml.this.updateVersion();
			}
			
			public int getEvent() {
				return 212;
			}
		});
		
		attributes.add(new SwitchConfigAttr(this));
		attributes.add(new SnmpInfoAttr(this));
		attributes.add(new FlashVersionAttr(this));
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
		attributes.add(new ZoningActiveAttr(utilAgent, this, eventHandler));
		attributes.add(new ZoningConfiguredAttr(utilAgent, this, eventHandler));
		attributes.add(new ZoningParametersAttr(utilAgent, this, eventHandler));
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
		attributes.add(new SecurityParametersAttr(utilAgent, this, eventHandler));
		attributes.add(new SecurityConfiguredAttr(utilAgent, this, eventHandler));
		attributes.add(new SecurityActiveAttr(utilAgent, this, eventHandler));
		attributes.add(new PrincipalSwitchAttr(this));
				
		// Collections.sort needs every element, including the anonymous Updater, to be mutually
		// Comparable; otherwise it throws ClassCastException.
		Collections.sort(attributes);
	}
}
