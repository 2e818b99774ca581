/*
 * Builds outgoing notification registration messages, each naming one of a fixed set of
 * notification commands and addressed back to this side's own response address. The caller first
 * stores a tag with setTag, then calls pack. pack pulls the period-free name out of the tag's
 * parentheses, looks it up in notifySmlCommands by comparing against each entry with its periods
 * stripped, and appends the registration command. It then routes the message through the inner
 * NotifyDestination and hands off to the superclass pack. The int constants index the same table,
 * and isReceivedAlarm uses them to decide whether a notification is an alarm.
 */
package com.rennemex.device.fcfabric.util.messages;

public class UtilMsgNotifySml extends UtilMsgSml
{
    /**
     * Must be set with setTag before pack is called, or pack throws a NullPointerException; its
     * text between the first "(" and the first ")" selects the command.
     */
    String tag;

    /**
     * Each constant is the index of its entry in notifySmlCommands, so the two lists must stay in
     * the same order and the same length (84 entries, 0 to 83); for example SML_NOTIFY_TAG_PING,
     * 51, selects "Notify.Switch.Ping".
     */
    public static final int SML_NOTIFY_TAG_FABRIC_CHANGE         = 0;
    public static final int SML_NOTIFY_TAG_TOPOLOGY_CHANGE       = 1;
    public static final int SML_NOTIFY_TAG_ZONING_CHANGE         = 2;
    public static final int SML_NOTIFY_TAG_NAME_SERVER_CHANGE    = 3;
    public static final int SML_NOTIFY_TAG_EPORT_TOPO_CHANGE     = 4;
    public static final int SML_NOTIFY_TAG_SWITCH_CONFIG_CHANGE  = 5;
    public static final int SML_NOTIFY_TAG_SWITCH_OPER_CHANGE    = 6;
    public static final int SML_NOTIFY_TAG_CHASSIS_OPER_CHANGE   = 7;
    public static final int SML_NOTIFY_TAG_BLADE_OPER_CHANGE     = 8;
    public static final int SML_NOTIFY_TAG_PORT_OPER_CHANGE      = 9;
    public static final int SML_NOTIFY_TAG_PORT_CONFIG_CHANGE    = 10;
    public static final int SML_NOTIFY_TAG_SYSTEM_CONFIG_CHANGE  = 11;
    public static final int SML_NOTIFY_TAG_SNMP_CONFIG_CHANGE    = 12;
    public static final int SML_NOTIFY_TAG_ALARM_ZONING_MERGE    = 13;
    public static final int SML_NOTIFY_TAG_ALARM_EPORT_CONVERGE  = 14;
    public static final int SML_NOTIFY_TAG_ALARM_UNAUTH_ACCESS   = 15;
    public static final int SML_NOTIFY_TAG_ALARM_SWITCH_RESET    = 16;
    public static final int SML_NOTIFY_TAG_ALARM_ADMIN_TIMEOUT   = 17;
    public static final int SML_NOTIFY_TAG_ALARM_POWER_SUPPLY_BAD = 18;
    public static final int SML_NOTIFY_TAG_ALARM_POWER_SUPPLY_OK = 19;
    public static final int SML_NOTIFY_TAG_ALARM_FAN_BAD         = 20;
    public static final int SML_NOTIFY_TAG_ALARM_FAN_OK          = 21;
    public static final int SML_NOTIFY_TAG_ALARM_OVERHEAT        = 22;
    public static final int SML_NOTIFY_TAG_ALARM_OVERWARM        = 23;
    public static final int SML_NOTIFY_TAG_ALARM_NORMAL_TEMP     = 24;
    public static final int SML_NOTIFY_TAG_ALARM_PORT_LOGIN_SET  = 25;
    public static final int SML_NOTIFY_TAG_ALARM_PORT_LOGOUT_SET = 26;
    public static final int SML_NOTIFY_TAG_ALARM_PORT_CRC_ERROR_SET  = 27;
    public static final int SML_NOTIFY_TAG_ALARM_PORT_LOSS_OF_SYNC_SET   = 28;
    public static final int SML_NOTIFY_TAG_ALARM_PORT_DECODE_ERROR_SET   = 29;
    public static final int SML_NOTIFY_TAG_ALARM_GENERAL_ALARM   = 30;
    public static final int SML_NOTIFY_TAG_SWITCH_STATE_CHANGE   = 31;
    public static final int SML_NOTIFY_TAG_PORT_STATE_CHANGE     = 32;
    public static final int SML_NOTIFY_TAG_PORT_LOOPBACK_DONE    = 33;
    public static final int SML_NOTIFY_TAG_ZONING_CONFIG_CHANGE  = 34;
    public static final int SML_NOTIFY_TAG_ZONING_MERGE_AUTO     = 35;
    public static final int SML_NOTIFY_TAG_ZONING_MERGE_MANUAL   = 36;
    public static final int SML_NOTIFY_TAG_DOWNLOAD_COMPLETE     = 37;
    public static final int SML_NOTIFY_TAG_IP_ADDR_CHANGE        = 38;
    public static final int SML_NOTIFY_TAG_TEST_BLADE_DONE       = 39;
    public static final int SML_NOTIFY_TAG_BLADE_STATE_CHANGE    = 40;
    public static final int SML_NOTIFY_TAG_TOTAL_BYTE_PERF       = 41;
    public static final int SML_NOTIFY_TAG_TX_BYTE_PERF          = 42;
    public static final int SML_NOTIFY_TAG_RX_BYTE_PERF          = 43;
    public static final int SML_NOTIFY_TAG_TOTAL_FRAME_PERF       = 44;
    public static final int SML_NOTIFY_TAG_TX_FRAME_PERF         = 45;
    public static final int SML_NOTIFY_TAG_RX_FRAME_PERF         = 46;
    public static final int SML_NOTIFY_TAG_TOTAL_ERRORS_PERF      = 47;
    public static final int SML_NOTIFY_TAG_PORT_STATS_CLEARED    = 48;
    public static final int SML_NOTIFY_TAG_THRESHOLDS_CHANGED    = 49;
    public static final int SML_NOTIFY_TAG_IMAGE_UNPACK_COMPLETE = 50;
    public static final int SML_NOTIFY_TAG_PING                  = 51;
    public static final int SML_NOTIFY_TAG_ACCOUNT_CHANGE        = 52;
    public static final int SML_NOTIFY_TAG_NAME_SERVER_ALL_CHANGE= 53;
    public static final int SML_NOTIFY_TAG_FDMI_ENTRY_ADDED      = 54;
    public static final int SML_NOTIFY_TAG_FDMI_ENTRY_DELETED    = 55;
    public static final int SML_NOTIFY_TAG_FDMI_ENTRY_CHANGED    = 56;
    public static final int SML_NOTIFY_TAG_FDMI_ENTRIES_CLEARED  = 57;
    public static final int SML_NOTIFY_TAG_ALARM_FDMI_HBA        = 58;
    public static final int SML_NOTIFY_TAG_SECURITY_CHANGE       = 59;
    public static final int SML_NOTIFY_TAG_SECURITY_ERROR_ALARM  = 60;
    public static final int SML_NOTIFY_TAG_SECURITY_CONFIG_CHANGE= 61;
    public static final int SML_NOTIFY_TAG_SECURITY_MERGE_AUTO   = 62;
    public static final int SML_NOTIFY_TAG_SECURITY_MERGE_MANUAL = 63;
    public static final int SML_NOTIFY_TAG_RADIUS_CHANGE         = 64;
    public static final int SML_NOTIFY_TAG_NAME_SERVER_ENTRY_ADDED = 65;
    public static final int SML_NOTIFY_TAG_NAME_SERVER_ENTRY_DELETED = 66;
    public static final int SML_NOTIFY_TAG_DOMAIN_ID_CHANGE      = 67;
    public static final int SML_NOTIFY_NAME_SERVER_ZONING_ALARM  = 68;
    public static final int SML_NOTIFY_BLADE_ISOLATED_ALARM      = 69;
    public static final int SML_NOTIFY_BLADE_INSERTED_ALARM      = 70;
    public static final int SML_NOTIFY_BLADE_REMOVED_ALARM       = 71;
    public static final int SML_NOTIFY_BLADE_VOLTAGE_HIGH_ALARM  = 72;
    public static final int SML_NOTIFY_BLADE_VOLTAGE_LOW_ALARM   = 73;
    public static final int SML_NOTIFY_BLADE_VOLTAGE_NORMAL_ALARM= 74;
    public static final int SML_NOTIFY_USER_PORT_MEDIA_SPEED_ALARM   = 75;
    public static final int SML_NOTIFY_INIT_FAILURE_ALARM        = 76;
    public static final int SML_NOTIFY_AUX_PORT_EXCESS_ERROR_ALARM   = 77;
    public static final int SML_NOTIFY_THRESHOLD_LOGIN_CLR_ALARM = 78;
    public static final int SML_NOTIFY_THRESHOLD_LOGOUT_CLR_ALARM = 79;
    public static final int SML_NOTIFY_THRESHOLD_CRC_ALARM        = 80;
    public static final int SML_NOTIFY_THRESHOLD_LOS_CLR_ALARM = 81;
    public static final int SML_NOTIFY_THRESHOLD_DECODE_CLR_ALARM = 82;
    public static final int SML_NOTIFY_THRESHOLD_ISL_CLR_ALARM = 83;
    

    /**
     * Dotted notification command names in the order of the int constants above; pack matches a
     * tag against these names with their periods removed, so two entries that differ only in their
     * periods could not be told apart.
     */
    public static final String[] notifySmlCommands =
    {
        "Notify.Fabric.OperChange",
        "Notify.Topology.OperChange",
        "Notify.Zoning.Change",
        "Notify.NameServer.OperChange",
        "Notify.Eport.OperChange",
        "Notify.Switch.ConfigChange",
        "Notify.Switch.OperChange",
        "Notify.Chassis.OperChange",
        "Notify.Blade.OperChange",
        "Notify.UserPort.OperChange",
        "Notify.UserPort.ConfigChange",
        "Notify.System.ConfigChange",
        "Notify.Snmp.ConfigChange",
        "Notify.Zoning.MergeAlarm",
        "Notify.Eport.ConvergeAlarm",
        "Notify.Switch.AccessAlarm",
        "Notify.Switch.ResetAlarm",
        "Notify.Switch.AdminAlarm",
        "Notify.Chassis.PsBadAlarm",
        "Notify.Chassis.PsOkAlarm",
        "Notify.Chassis.FanBadAlarm",
        "Notify.Chassis.FanOkAlarm",
        "Notify.Blade.OverheatAlarm",
        "Notify.Blade.OverwarmAlarm",
        "Notify.Blade.TempOkAlarm",
        "Notify.Threshold.LoginSetAlarm",
        "Notify.Threshold.LogoutSetAlarm",
        "Notify.Threshold.CRCSetAlarm",
        "Notify.Threshold.LOSSetAlarm",
        "Notify.Threshold.DecodeSetAlarm",
        "Notify.Switch.GenericAlarm",
        "Notify.Switch.StateChange",
        "Notify.UserPort.StateChange",
        "Notify.UserPort.LoopbackDone",
        "Notify.Zoning.ConfigChange",
        "Notify.Zoning.MergedAuto",
        "Notify.Zoning.MergedManual",
        "Notify.Switch.DownloadComplete",
        "Notify.System.IPAddressChange",
        "Notify.Blade.TestDone",
        "Notify.Blade.StateChange",
        "Notify.UserPort.BytePerf",
        "Notify.UserPort.TxBytePerf",
        "Notify.UserPort.RxBytePerf",
        "Notify.UserPort.FramePerf",
        "Notify.UserPort.TxFramePerf",
        "Notify.UserPort.RxFramePerf",
        "Notify.UserPort.Errors",
        "Notify.UserPort.CounterClear",
        "Notify.Threshold.ConfigChange",
        "Notify.Switch.UnpackComplete",
        "Notify.Switch.Ping",
        "Notify.Switch.AccountChange",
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
        "Notify.Threshold.ISLClrAlarm"
    };

    /**
     * Uses the same parenthesised form that pack parses, but "ACK" and "NOACK" match no command
     * name, so a tag set to either of these makes pack return false.
     */
    public static final String ackTag = "(ACK)";
    public static final String noAckTag = "(NOACK)";

    public UtilMsgNotifySml(UtilDestination dest, UtilEventListener listener)
    {
        super(dest, listener);
    }

    /**
     * An index outside 0 to 83 throws ArrayIndexOutOfBoundsException; the test is a case-sensitive
     * substring search, so index 16 ("Notify.Switch.ResetAlarm") gives true and index 51
     * ("Notify.Switch.Ping") gives false.
     */
    public boolean isReceivedAlarm(int tag)
    {
        if (notifySmlCommands[tag].indexOf("Alarm") >= 0)
            return true;
        else
            return false;
    }

    public boolean pack()
    {
        String tagName = null;

        // The tag carries the notification name without periods between parentheses
        int startPos = tag.indexOf("(");
        // If the tag has no "(", startPos is -1 and the substring starts at 0; if it has no ")",
        // endPos is -1 and substring throws StringIndexOutOfBoundsException.
        int endPos = tag.indexOf(")");
        // Example: a tag of "(NotifySwitchPing)" gives requestedTag "NotifySwitchPing".
        String requestedTag = tag.substring(startPos+1,endPos);

        // A linear scan that stops at the first match, so if two entries ever shared a period-free
        // form, the lower index would win.
        for (int i = 0; i<notifySmlCommands.length; i++)
        {
            // "Notify.Switch.Ping" becomes "NotifySwitchPing", which equals the example
            // requestedTag, so tagName becomes "Notify.Switch.Ping".
            String noPeriodCommand = removePeriods(notifySmlCommands[i]);
            if (requestedTag.equals(noPeriodCommand))
            {
                tagName = notifySmlCommands[i];
                break;
            }
        }

        // An unknown name leaves the message unbuilt: no command is added and the destination is
        // left unchanged.
        if (tagName == null)
            return false;

        // The full tag, parentheses included, is embedded after the dotted name; the example gives
        // "Notify.Switch.Ping.(NotifySwitchPing).Ack.True.Reg.True".
        String completeTag = tagName + "."+this.tag+".Ack.True.Reg.True";
        addSmlCommand(completeTag);
        // Replaces whatever destination was given to the constructor, so the packed message goes
        // to the response address, taken at this moment through getResponseFcAddress.
        setDestination(new NotifyDestination(getResponseFcAddress()));
        setSetCommand();
        // The command, destination and set flag are all in place before the superclass packs, so
        // its result becomes pack's result.
        return super.pack();
    }

    /**
     * A non-static inner class, so each instance keeps a reference to the enclosing message; it
     * reports a fixed address and always claims to be reachable.
     */
    class NotifyDestination implements UtilDestination
    {
        /**
         * Always overwritten by the constructor; -1 is only the field's initial value.
         */
        int retAddr = -1;

        NotifyDestination(int retAddr)
        {
            this.retAddr = retAddr;
        }

        public boolean isTimedOut(UtilMessage msg)
        {
            // Times out only when the elapsed time strictly exceeds the message's timeout, so an
            // elapsed time exactly equal to the timeout still counts as live; both values are in
            // milliseconds if getTimeSent is a currentTimeMillis reading.
            if (System.currentTimeMillis()-msg.getTimeSent()
                                                        > msg.getTimeoutValue())
                return true;
            else
                return false;
        }
        /**
         * Returns the response address captured when pack built this destination.
         */
        public int getFcAddress()
        {
            return retAddr;
        }
        public boolean isReachable()
        {
            return true;
        }
        /**
         * Always returns false, so any caller that checks this flag never takes its version 0 path
         * for notify messages.
         */
        public boolean useVersion_0()
        {
            return false;
        }
    }

    /**
     * Stores the tag as given, with no check; pack does the parsing later, so a malformed tag only
     * fails when pack runs.
     */
    public void setTag(String tag)
    {
        this.tag = tag;
    }

    /**
     * Static, so it is also usable without a message instance; a null argument throws
     * NullPointerException from the StringBuffer constructor.
     */
    public static String removePeriods(String s) {
        StringBuffer sBuf = new StringBuffer(s);
        // Walks from the end so that deleting a character does not shift any position still to be
        // visited; a forward walk would skip the character after each deleted period, for example
        // the second of two adjacent periods.
        for (int i=sBuf.length()-1; i>=0; i--) {
            if (sBuf.charAt(i) == '.')
                sBuf.deleteCharAt(i);
        }
        // A string with no periods comes back with the same content, and an empty string stays
        // empty.
        return sBuf.toString();
    }
}
