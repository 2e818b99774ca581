package com.rennemex.device.fcfabric.util;

import com.rennemex.device.fcfabric.FabricUtilities;

/**
 * This class is used to create SML notification messages for the Fabric Util.
 */
public class UtilMsgNotifySml extends UtilMsgSml
{
	// Append this string at the end of notification acknowledgements
    public static final String ackTag = "(ACK)";

    // Append this string at the end of acknowledgements for notifications to be
	// acknowledged with a 405 status
	public static final String ack405Tag = "(405ACK)";

	// Append this string at the end of untagged acknowledgements
    public static final String noAckTag = "(NOACK)";

	// List of SML notification commands.  Keep this list in sync with the
    // list of available SML notification tags.
    // Keep these in sync with the tags below!
    public static final String[] notifySmlCommands =
	{
		"Notify.Fabric.OperChange",							// 0
		"Notify.Topology.OperChange",						// 1
		"Notify.Zoning.Change",								// 2
		"Notify.NameServer.OperChange",						// 3
		"Notify.Eport.OperChange",							// 4
		"Notify.Switch.ConfigChange",						// 5
		"Notify.Switch.OperChange",							// 6
		"Notify.Chassis.OperChange",						// 7
		"Notify.Blade.OperChange",							// 8
		"Notify.UserPort.OperChange",						// 9
		"Notify.UserPort.ConfigChange",						// 10  
		"Notify.System.ConfigChange",						// 11
		"Notify.Snmp.ConfigChange",							// 12
		"Notify.Zoning.MergeAlarm",							// 13
		"Notify.Eport.ConvergeAlarm",						// 14
		"Notify.Switch.AccessAlarm",						// 15
		"Notify.Switch.ResetAlarm",							// 16
		"Notify.Switch.AdminAlarm",							// 17
		"Notify.Chassis.PsBadAlarm",						// 18
		"Notify.Chassis.PsOkAlarm",							// 19
		"Notify.Chassis.FanBadAlarm",						// 20
		"Notify.Chassis.FanOkAlarm",						// 21
		"Notify.Blade.OverheatAlarm",						// 22
		"Notify.Blade.OverwarmAlarm",						// 23
		"Notify.Blade.TempOkAlarm",							// 24
		"Notify.Threshold.LoginSetAlarm",					// 25
		"Notify.Threshold.LogoutSetAlarm",					// 26
		"Notify.Threshold.CRCSetAlarm",						// 27
		"Notify.Threshold.LOSSetAlarm",						// 28
		"Notify.Threshold.DecodeSetAlarm",					// 29
		"Notify.Switch.GenericAlarm",						// 30
		"Notify.Switch.StateChange",						// 31
		"Notify.UserPort.StateChange",						// 32
		"Notify.UserPort.LoopbackDone",						// 33
		"Notify.Zoning.ConfigChange",						// 34
		"Notify.Zoning.MergedAuto",							// 35	
		"Notify.Zoning.MergedManual",						// 36
		"Notify.Switch.DownloadComplete",					// 37
		"Notify.System.IPAddressChange",					// 38  
		"Notify.Blade.TestDone",							// 39
		"Notify.Blade.StateChange",							// 40
		"Notify.UserPort.BytePerf",							// 41
		"Notify.UserPort.TxBytePerf",						// 42
		"Notify.UserPort.RxBytePerf",						// 43
		"Notify.UserPort.FramePerf",						// 44
		"Notify.UserPort.TxFramePerf",						// 45
		"Notify.UserPort.RxFramePerf",						// 46
		"Notify.UserPort.Errors",							// 47
		"Notify.UserPort.CounterClear",						// 48
		"Notify.Threshold.ConfigChange",					// 49
		"Notify.Switch.UnpackComplete",						// 50
		"Notify.Switch.Ping",								// 51
		"Notify.Switch.AccountChange",						// 52
		"Notify.NameServerAll.OperChange",
		"Notify.Fdmi.Hba.EntryAdded",
		"Notify.Fdmi.Hba.EntryDeleted",
		"Notify.Fdmi.Hba.EntryChanged",
		"Notify.Fdmi.Hba.EntriesCleared",
		"Notify.Fdmi.Hba.Alarm",
		"Notify.Security.Change",
		"Notify.Security.ErrorAlarm",
		"Notify.Security.ConfigChange",
		"Notify.Security.MergedAuto",
		"Notify.Security.MergedManual",
		"Notify.Radius.ConfigChange",
		"Notify.NameServerAll.EntryAdded",
		"Notify.NameServerAll.EntryDeleted",
		"Notify.Switch.DomainIDChange",
		"Notify.NameServer.ZoningAlarm",
		"Notify.Blade.IsolatedAlarm",
		"Notify.Blade.InsertedAlarm",
		"Notify.Blade.RemovedAlarm",
		"Notify.Blade.VoltageHighAlarm",
		"Notify.Blade.VoltageLowAlarm",
		"Notify.Blade.VoltageNormalAlarm",
		"Notify.UserPort.MediaSpeedAlarm",
		"Notify.AuxPort.InitFailureAlarm",
		"Notify.AuxPort.ExcessErrorAlarm",
		"Notify.Threshold.LoginClrAlarm",
		"Notify.Threshold.LogoutClrAlarm",
		"Notify.Threshold.CRCClrAlarm",
		"Notify.Threshold.LOSClrAlarm",
		"Notify.Threshold.DecodeClrAlarm",
		"Notify.Threshold.ISLClrAlarm",
		"Notify.Switch.SupportComplete",
		"Notify.Switch.UserLogUpdate",
		"Notify.Switch.UserLogCleared",
		"Notify.Switch.LicenseUpdate",
		"Notify.Services.ConfigChange",
		"Notify.Switch.TimezoneChanged",
		"Notify.Nicknames.Change",
		"Notify.Switch.FCPing",
		"Notify.Switch.FCTrace",
		"Notify.Switch.FeatureChange", // SML_NOTIFY_FEATURE_SET_CHANGE
		"Notify.UserPort.DDMChange",			// SML_NOTIFY_DDM_CHANGE
		"Notify.UserPort.DDMRefresh",			// SML_NOTIFY_DDM_REFRESH
		"Notify.Switch.TestDone",			// SML_NOTIFY_TAG_SWITCH_TEST_DONE
		"Notify.UserPort.TestDone",			// SML_NOTIFY_TAG_PORT_TEST_DONE
		"Notify.Switch.GUIScratchChange", //SML_NOTIFY_SCRATCH_CHANGE
		"Notify.Chassis.FTFailoverAlarm", //SML_NOTIFY_FT_FAILOVER_ALARM
		"Notify.Qfs.ConfigChange", //SML_NOTIFY_TAG_QFS_CONFIG_CHANGE
		"Notify.Callhome.ConfigChange",           // SML_NOTIFY_TAG_CALLHOME_CONFIG_CHANGE
		"Notify.CallhomeDB.ConfigChange",           // SML_NOTIFY_TAG_CALLHOME_DB_CONFIG_CHANGE
		"Notify.Callhome.TestDone",           // SML_NOTIFY_TAG_CALLHOME_TEST_DONE
		"Notify.Switch.FaultChange",			// SML_NOTIFY_TAG_FAULT_CHANGE
		"Notify.UserPort.BytePerfExp",			// SML_NOTIFY_TAG_TOTAL_BYTE_PERF_EXP
		"Notify.UserPort.TxBytePerfExp",		// SML_NOTIFY_TAG_TX_BYTE_PERF_EXP
		"Notify.UserPort.RxBytePerfExp",		// SML_NOTIFY_TAG_RX_BYTE_PERF_EXP
		"Notify.UserPort.FramePerfExp",			// SML_NOTIFY_TAG_TOTAL_FRAME_PERF_EXP
		"Notify.UserPort.TxFramePerfExp",		// SML_NOTIFY_TAG_TX_FRAME_PERF_EXP
		"Notify.UserPort.RxFramePerfExp",		// SML_NOTIFY_TAG_RX_FRAME_PERF_EXP
		"Notify.UserPort.ErrorsExp",			// SML_NOTIFY_TAG_TOTAL_ERRORS_PERF_EXP
		"Notify.IPsec.ConfigChange",			// SML_NOTIFY_TAG_IPSEC_CONFIG_CHANGE
		"Notify.IPsec.OperChange",				// SML_NOTIFY_TAG_IPSEC_OPER_CHANGE
		"Notify.System.IPv4IPAddressChange",     // SML_NOTIFY_TAG_IP4_ADDR_CHANGE
		"Notify.System.IPv6IPAddressChange",     // SML_NOTIFY_TAG_IP6_ADDR_CHANGE
		"Notify.System.HostnameChange",          // SML_NOTIFY_TAG_HOSTNAME_CHANGE
		"Notify.Snmp.V3UserUpdated",			// SML_NOTIFY_TAG_SNMP_V3_USER_CHANGE
		"Notify.Trouting.OperChange"			// SML_NOTIFY_TAG_TROUTING_OPER_CHANGE
	};

    // Initialized lazily from the above notifySmlCommands variable
    private static String[] notifySmlTags = null;

    // 
    // Update this section when making changes to the above notifySmlCommands list
    // Defines the SML notification tags and their corresponding indicies
    // within the notifySmlCommands list
    //

    public static final int SML_NOTIFY_TAG_FABRIC_CHANGE				= 0;
    public static final int SML_NOTIFY_TAG_TOPOLOGY_CHANGE				= 1;
    public static final int SML_NOTIFY_TAG_ZONING_CHANGE				= 2;
    public static final int SML_NOTIFY_TAG_NAME_SERVER_CHANGE			= 3;
    public static final int SML_NOTIFY_TAG_EPORT_TOPO_CHANGE			= 4;
    public static final int SML_NOTIFY_TAG_SWITCH_CONFIG_CHANGE			= 5;
    public static final int SML_NOTIFY_TAG_SWITCH_OPER_CHANGE           = 6;
    public static final int SML_NOTIFY_TAG_CHASSIS_OPER_CHANGE          = 7;
    public static final int SML_NOTIFY_TAG_BLADE_OPER_CHANGE            = 8;
    public static final int SML_NOTIFY_TAG_PORT_OPER_CHANGE             = 9;
    public static final int SML_NOTIFY_TAG_PORT_CONFIG_CHANGE			= 10;
    public static final int SML_NOTIFY_TAG_SYSTEM_CONFIG_CHANGE         = 11;
	public static final int SML_NOTIFY_TAG_SNMP_CONFIG_CHANGE			= 12;
    public static final int SML_NOTIFY_TAG_ALARM_ZONING_MERGE           = 13;
	public static final int SML_NOTIFY_TAG_ALARM_EPORT_CONVERGE			= 14;
	public static final int SML_NOTIFY_TAG_ALARM_UNAUTH_ACCESS			= 15;
    public static final int SML_NOTIFY_TAG_ALARM_SWITCH_RESET           = 16;
    public static final int SML_NOTIFY_TAG_ALARM_ADMIN_TIMEOUT          = 17;
    public static final int SML_NOTIFY_TAG_ALARM_POWER_SUPPLY_BAD       = 18;
    public static final int SML_NOTIFY_TAG_ALARM_POWER_SUPPLY_OK        = 19;
    public static final int SML_NOTIFY_TAG_ALARM_FAN_BAD                = 20;
    public static final int SML_NOTIFY_TAG_ALARM_FAN_OK                 = 21;
    public static final int SML_NOTIFY_TAG_ALARM_OVERHEAT               = 22;
    public static final int SML_NOTIFY_TAG_ALARM_OVERWARM               = 23;
    public static final int SML_NOTIFY_TAG_ALARM_NORMAL_TEMP            = 24;
    public static final int SML_NOTIFY_TAG_ALARM_PORT_LOGIN_SET         = 25;
    public static final int SML_NOTIFY_TAG_ALARM_PORT_LOGOUT_SET        = 26;
    public static final int SML_NOTIFY_TAG_ALARM_PORT_CRC_ERROR_SET     = 27;
    public static final int SML_NOTIFY_TAG_ALARM_PORT_LOSS_OF_SYNC_SET  = 28;
    public static final int SML_NOTIFY_TAG_ALARM_PORT_DECODE_ERROR_SET  = 29;
    public static final int SML_NOTIFY_TAG_ALARM_GENERAL_ALARM          = 30;
    public static final int SML_NOTIFY_TAG_SWITCH_STATE_CHANGE          = 31;
    public static final int SML_NOTIFY_TAG_PORT_STATE_CHANGE            = 32;
    public static final int SML_NOTIFY_TAG_PORT_LOOPBACK_DONE           = 33;
	public static final int SML_NOTIFY_TAG_ZONING_CONFIG_CHANGE			= 34;
	public static final int SML_NOTIFY_TAG_ZONING_MERGE_AUTO			= 35;
	public static final int SML_NOTIFY_TAG_ZONING_MERGE_MANUAL			= 36;
	public static final int SML_NOTIFY_TAG_DOWNLOAD_COMPLETE			= 37;
	public static final int SML_NOTIFY_TAG_IP_ADDR_CHANGE               = 38;
	public static final int SML_NOTIFY_TAG_TEST_BLADE_DONE				= 39;
    public static final int SML_NOTIFY_TAG_BLADE_STATE_CHANGE           = 40;
	public static final int SML_NOTIFY_TAG_TOTAL_BYTE_PERF				= 41;
	public static final int SML_NOTIFY_TAG_TX_BYTE_PERF					= 42;
	public static final int SML_NOTIFY_TAG_RX_BYTE_PERF					= 43;
	public static final int SML_NOTIFY_TAG_TOTAL_FRAME_PERF				= 44;
	public static final int SML_NOTIFY_TAG_TX_FRAME_PERF				= 45;
	public static final int SML_NOTIFY_TAG_RX_FRAME_PERF				= 46;
	public static final int SML_NOTIFY_TAG_TOTAL_ERRORS_PERF			= 47;
	public static final int SML_NOTIFY_TAG_PORT_STATS_CLEARED			= 48;
	public static final int SML_NOTIFY_TAG_THRESHOLDS_CHANGED			= 49;
	public static final int SML_NOTIFY_TAG_IMAGE_UNPACK_COMPLETE		= 50;
	public static final int SML_NOTIFY_TAG_PING							= 51;
	public static final int SML_NOTIFY_TAG_ACCOUNT_CHANGE				= 52;
	public static final int SML_NOTIFY_TAG_NAME_SERVER_ALL_CHANGE		= 53;
	public static final int SML_NOTIFY_TAG_FDMI_ENTRY_ADDED				= 54;
	public static final int SML_NOTIFY_TAG_FDMI_ENTRY_DELETED			= 55;
	public static final int SML_NOTIFY_TAG_FDMI_ENTRY_CHANGED			= 56;
	public static final int SML_NOTIFY_TAG_FDMI_ENTRIES_CLEARED			= 57;
	public static final int SML_NOTIFY_TAG_ALARM_FDMI_HBA				= 58;
	public static final int SML_NOTIFY_TAG_SECURITY_CHANGE				= 59;
	public static final int SML_NOTIFY_TAG_SECURITY_ERROR_ALARM			= 60;
	public static final int SML_NOTIFY_TAG_SECURITY_CONFIG_CHANGE		= 61;
	public static final int SML_NOTIFY_TAG_SECURITY_MERGE_AUTO			= 62;
	public static final int SML_NOTIFY_TAG_SECURITY_MERGE_MANUAL		= 63;
	public static final int SML_NOTIFY_TAG_RADIUS_CHANGE				= 64;
	public static final int SML_NOTIFY_TAG_NAME_SERVER_ENTRY_ADDED		= 65;
	public static final int SML_NOTIFY_TAG_NAME_SERVER_ENTRY_DELETED	= 66;
	public static final int SML_NOTIFY_TAG_DOMAIN_ID_CHANGE				= 67;
	public static final int SML_NOTIFY_NAME_SERVER_ZONING_ALARM			= 68;
	public static final int SML_NOTIFY_BLADE_ISOLATED_ALARM             = 69;
	public static final int SML_NOTIFY_BLADE_INSERTED_ALARM             = 70;
	public static final int SML_NOTIFY_BLADE_REMOVED_ALARM              = 71;
	public static final int SML_NOTIFY_BLADE_VOLTAGE_HIGH_ALARM         = 72;
	public static final int SML_NOTIFY_BLADE_VOLTAGE_LOW_ALARM          = 73;
	public static final int SML_NOTIFY_BLADE_VOLTAGE_NORMAL_ALARM       = 74;
	public static final int SML_NOTIFY_USER_PORT_MEDIA_SPEED_ALARM      = 75;
	public static final int SML_NOTIFY_INIT_FAILURE_ALARM               = 76;
	public static final int SML_NOTIFY_AUX_PORT_EXCESS_ERROR_ALARM      = 77;
	public static final int SML_NOTIFY_THRESHOLD_LOGIN_CLR_ALARM        = 78;
	public static final int SML_NOTIFY_THRESHOLD_LOGOUT_CLR_ALARM       = 79;
	public static final int SML_NOTIFY_THRESHOLD_CRC_ALARM              = 80;
	public static final int SML_NOTIFY_THRESHOLD_LOS_CLR_ALARM          = 81;
	public static final int SML_NOTIFY_THRESHOLD_DECODE_CLR_ALARM       = 82;
	public static final int SML_NOTIFY_THRESHOLD_ISL_CLR_ALARM          = 83;
	public static final int SML_NOTIFY_TAG_SUPPORT_FILE_CREATED			= 84;
	public static final int SML_NOTIFY_TAG_USER_LOG_UPDATE				= 85;
	public static final int SML_NOTIFY_TAG_USER_LOG_CLEARED				= 86;
	public static final int SML_NOTIFY_TAG_LICENSE_UPDATE				= 87;
	public static final int SML_NOTIFY_SERVICES_CONFIG_CHANGE			= 88;
	public static final int SML_NOTIFY_TIME_ZONE_CHANGE					= 89;
	public static final int SML_NOTIFY_NICKNAME_CHANGE					= 90;
	public static final int SML_NOTIFY_FCPING							= 91;
	public static final int SML_NOTIFY_FCTRACE							= 92;
	public static final int SML_NOTIFY_FEATURE_SET_CHANGE				= 93;
	public static final int SML_NOTIFY_DDM_CHANGE						= 94;
	public static final int SML_NOTIFY_DDM_REFRESH						= 95;
	public static final int SML_NOTIFY_TAG_SWITCH_TEST_DONE				= 96;
	public static final int SML_NOTIFY_TAG_PORT_TEST_DONE				= 97;
	public static final int SML_NOTIFY_SCRATCH_CHANGE					= 98;
	public static final int SML_NOTIFY_FT_FAILOVER_ALARM				= 99;
	public static final int SML_NOTIFY_TAG_QFS_CONFIG_CHANGE			= 100;
	public static final int SML_NOTIFY_TAG_CALLHOME_CONFIG_CHANGE		= 101;
	public static final int SML_NOTIFY_TAG_CALLHOME_DB_CONFIG_CHANGE	= 102;
	public static final int SML_NOTIFY_TAG_CALLHOME_TEST_DONE			= 103;
	public static final int SML_NOTIFY_TAG_FAULT_CHANGE					= 104;    
	public static final int SML_NOTIFY_TAG_TOTAL_BYTE_PERF_EXP			= 105;
	public static final int SML_NOTIFY_TAG_TX_BYTE_PERF_EXP				= 106;
	public static final int SML_NOTIFY_TAG_RX_BYTE_PERF_EXP				= 107;
	public static final int SML_NOTIFY_TAG_TOTAL_FRAME_PERF_EXP			= 108;
	public static final int SML_NOTIFY_TAG_TX_FRAME_PERF_EXP			= 109;
	public static final int SML_NOTIFY_TAG_RX_FRAME_PERF_EXP			= 110;
	public static final int SML_NOTIFY_TAG_TOTAL_ERRORS_PERF_EXP		= 111;
	public static final int SML_NOTIFY_TAG_IPSEC_CONFIG_CHANGE			= 112;
	public static final int SML_NOTIFY_TAG_IPSEC_OPER_CHANGE			= 113;
	public static final int SML_NOTIFY_TAG_IP4_ADDR_CHANGE              = 114;
	public static final int SML_NOTIFY_TAG_IP6_ADDR_CHANGE              = 115;
	public static final int SML_NOTIFY_TAG_HOSTNAME_CHANGE              = 116;
	public static final int SML_NOTIFY_TAG_SNMP_V3_USER_CHANGE          = 117;
	/**
	 * Last index. It must equal notifySmlCommands.length - 1, and the array currently has 119
	 * entries. Every constant must equal the position of its command in notifySmlCommands, because
	 * getNotifySmlTag and isReceivedAlarm index that array directly.
	 */
	public static final int SML_NOTIFY_TAG_TROUTING_OPER_CHANGE			= 118;

	/**
	 * This must be set through setTag() before pack(). pack() rejects a null or empty value and
	 * any value lacking '(' or ')'.
	 */
	String tag;		 //Tag for the notification, included in request
	/**
	 * Defaults to false, so the 1029 command is used only after set405Ack(true).
	 */
	boolean ack405;  //If true, acknowledge with a 405 status.

    /**
     *	Constructor for the UtilMsgNotifySml class.
     *
	 *	@param	UtilDestination	dst	Destination object encapsulating the
	 *								address of the switch to be notified.
	 *	@param	UtilEventListener l	Event listener which will receive
	 *								notifications of other SML events and
	 *								timeouts.
     */
    public UtilMsgNotifySml(UtilDestination dst, UtilEventListener l) 
	{
        super(dst, l);   
    }

    /**
     *	Method to retrieve the String of the passed in SML Notification.
     *
     *  @param  int index   The Notification index parameter.
     *
     *	@return	String  The SML Tag of the Notification.
     */
	public static String getNotifySmlTag(int index)
	{
		// Initialize the list of notification tags if it is not already done
		if (notifySmlTags == null)
		{
			// Built into a local array and assigned only at the end, so within this thread
			// notifySmlTags is non-null only once every entry has been filled.
			String[] tags = new String[notifySmlCommands.length];

			for (int i=0; i < tags.length; i++)
			{
				// Each tag is its command with the periods removed, e.g. index 2
				// "Notify.Zoning.Change" becomes "NotifyZoningChange".
				tags[i] = removePeriods(notifySmlCommands[i]);
			}

			notifySmlTags = tags;
		}
		// The table is built on first use, so any caller may rely on it without setup. An index
		// outside 0..118 throws ArrayIndexOutOfBoundsException rather than returning null.
		return notifySmlTags[index];
	}

    /**
     *	Method to tell if the passed in index is an Alarm.
     *
     *  @param  int index   The Notification index parameter.
     *
     *	@return	boolean True if it's an Alarm, false otherwise.
     */
	public boolean isReceivedAlarm(int index)
	{
		// An index outside the array throws ArrayIndexOutOfBoundsException instead of returning
		// false.
		String command = notifySmlCommands[index];
		// The test is case-sensitive and finds "Alarm" anywhere in the command. Index 13
		// "Notify.Zoning.MergeAlarm" and index 68 "Notify.NameServer.ZoningAlarm" are both alarms,
		// while index 31 "Notify.Switch.StateChange" is not.
		int alarmIndex = command.indexOf("Alarm");

		if (alarmIndex >= 0 )
			return true;
		else
			return false;
	}

    /**
     *	Method to modify the its raw data to meet SML notification requirements.
     *  This method adds the command followed by the conditions and the tag.
     *
     *	@return	boolean True if pack was successful, false otherwise
     */
	@Override
	public boolean pack()
    {
		int start, end;
		String tagNum   = null;
		String smlCommand   = null;

		// A missing tag is logged and printed to stderr, and pack() returns false before any
		// command or destination is set on the message.
		if (tag == null || tag.length() == 0)
		{
		    String s = "Bad Notification:" + getDataTransfered();
            FabricUtilities.logMessage(s);
		    System.err.println(s);
            return false;
        }

        // Both parentheses must be present. Only the first '(' and the first ')' are used to
        // extract the name.
        if (tag.indexOf("(") < 0 || tag.indexOf(")") < 0)
		{
		    String s = "Bad Notification:" + getDataTransfered();
            FabricUtilities.logMessage(s);
		    System.err.println(s);
            return false;
        }
		
		start = tag.indexOf("(");
		end = tag.indexOf(")");
		
		// The tag name is the text between the first '(' and the first ')'. For example,
		// "(NotifyZoningChange)" gives "NotifyZoningChange", which matches index 2.
		tagNum = tag.substring(start+1,end);
		

		// Linear search over the stripped tags, where the first match wins. Two commands that
		// differ only in their periods would strip to the same tag, so only the earlier one could
		// ever be reached.
		for (int x = 0; x < notifySmlCommands.length; x++) 
		{
			if (tagNum.equals(getNotifySmlTag(x))) 
			{
				smlCommand = notifySmlCommands[x];
				break;
			}
		}

		// An unknown tag name fails the pack without the log and stderr output used for the
		// malformed-tag cases above.
		if (smlCommand == null) 
		{
			return false;
		}		

		//Add command and conditions to the request
		addSmlCommand(smlCommand + "." + tag + "."+ "Ack" + "." + "True" + "." + "Reg" + "." + "True");
		// The acknowledgement is sent through a NotifyDestination built from
		// getResponseFcAddress(). That destination always reports the switch as reachable, so the
		// ack is not held back by the normal reachability checks.
		setDestination(new NotifyDestination(getResponseFcAddress()));
		setSetCommand();

		if (ack405)
		{
			// Set after setSetCommand(), so that call cannot replace the value before super.pack()
			// reads it.
			command = 1029;	// set command acknowledged with a 405 status
		}

		// The base class does the final packing, and its result is the result of this call.
		return super.pack();
    }


	/**
	 *	For internal use only.
	 *
	 *	@param	boolean ack405 True if 405 status is desired
	 *			False otherwise.	 */
	public void set405Ack( boolean ack405 )
	{
		this.ack405 = ack405;
	}

	/**
     *	A very simple class which will assume that all switches are available.
	 *	Used to send acks out of the normal message list.
     */
    class NotifyDestination implements UtilDestination
	{
        /**
         *	Constructor for the NotifyDestination class.
		 *
		 *	@param	int fcAddr	The fibre channel address of the switch.  User
		 *						must determine this.
         */
        NotifyDestination(int fcAddr) 
		{
            super();
        
            // The address is stored as given and returned unchanged by getFcAddress(). No check is
            // made that a switch exists at that address.
            retAddr = fcAddr;
        }

        /**
         *	Returns whether or not the message timeout has elapsed.
		 *
		 *	@param	UtilMessage	msg	The message to check the timeout for.
		 *
		 *	@return	boolean	True if the timeout has elapsed, False if it has not.
         */
        public boolean isTimedOut(UtilMessage msg) 
		{
            // The timeout has elapsed only when the wait is strictly longer than the timeout
            // value. A message checked exactly at its timeout is not yet timed out.
            if (System.currentTimeMillis() - msg.getTimeSent() > msg.getTimeoutValue())
                return true;
            else
                return false;
        }

        /**
         *	Retrieves fibre channel address for this destination
		 *
		 *	@return	int	The fibre channel address representing this
		 *				destination.
         */
        public int getFcAddress() 
		{
            return retAddr;
        }

        /**
         *	Always returns true, as it assumes that the switch is always
		 *	available.
		 *
		 *	@return	boolean	True if this location is reachable.
         */
        public boolean isReachable() 
		{
            // This is unconditional, so an ack is never skipped as unreachable by this
            // destination.
            return true;
        }

        /**
         *	Returns whether or not to use version zero.
		 *
		 *	@return	boolean	True - use version 0.  False - use version 1.
         */
        public boolean useVersion_0() 
		{
            // Always false, so per the contract above, acks sent here always use version 1.
            return false;
        }

        int retAddr;
    }

	public void setTag(String tag) {
		this.tag = tag;
	}

    /**
     *	Function to remove all periods.  Used to build the notification
     *	tags from the notification commands.
     *
     *  @param      String inString The string to strip periods from.
	 *  @return     A String with periods removed.
     */
    private static String removePeriods (String inString)
    {
        StringBuffer buf = new StringBuffer(inString);

        // Walks from the end so that deleting a character never shifts the positions still to be
        // checked. For example, "Notify.Switch.Ping" becomes "NotifySwitchPing".
        for (int i = buf.length() - 1; i >= 0; i--)
        {
            if (buf.charAt(i) == '.')
                buf.deleteCharAt(i);
        }

        // A string with no periods is returned with the same content, and an empty string stays
        // empty.
        return buf.toString();
    }
}
