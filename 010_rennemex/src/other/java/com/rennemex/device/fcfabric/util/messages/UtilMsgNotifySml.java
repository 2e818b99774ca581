/*
 * Builds the acknowledgement sent back for an SML notify. setTag stores the received tag. pack
 * then takes the text between the tag's parentheses, finds the entry in notifySmlCommands whose
 * period-free form equals it, and adds a reply command built from that name and the tag. It then
 * addresses the message to the response FC address through an inner destination object. set405Ack
 * changes the outgoing command number before the superclass packs. The index constants and
 * isReceivedAlarm read the same name table, so an index only has meaning as a position in that
 * array.
 */
package com.rennemex.device.fcfabric.util.messages;

public class UtilMsgNotifySml extends UtilMsgSml
{

    /**
     * ACK405, NOACK and ACK tags.
     */
    public static final String ackTag = "(ACK)";
    public static final String ack405Tag = "(405ACK)";
    public static final String noAckTag = "(NOACK)";

    /**
     * Each entry's position is its notify index: every constant below equals the position of its
     * name here, and pack and isReceivedAlarm both search or index this array. Reordering or
     * removing entries would therefore shift every later constant's meaning; a new name fits only
     * at the end, with a matching constant.
     */
    public static final String[] notifySmlCommands =
    {
              "Notify.Fabric.OperChange",                   /*  0     */
              "Notify.Topology.OperChange",                 /*  1     */
              "Notify.Zoning.Change",                       /*  2     */
              "Notify.NameServer.OperChange",               /*  3     */
              "Notify.Eport.OperChange",                    /*  4     */
              "Notify.Switch.ConfigChange",                 /*  5     */
              "Notify.Switch.OperChange",                   /*  6     */
              "Notify.Chassis.OperChange",                  /*  7     */
              "Notify.Blade.OperChange",                    /*  8     */
              "Notify.UserPort.OperChange",                 /*  9     */
              "Notify.UserPort.ConfigChange",               /*  10    */
              "Notify.System.ConfigChange",                 /*  11    */
              "Notify.Snmp.ConfigChange",                   /*  12    */
              "Notify.Zoning.MergeAlarm",                   /*  13    */
              "Notify.Eport.ConvergeAlarm",                 /*  14    */
              "Notify.Switch.AccessAlarm",                  /*  15    */
              "Notify.Switch.ResetAlarm",                   /*  16    */
              "Notify.Switch.AdminAlarm",                   /*  17    */
              "Notify.Chassis.PsBadAlarm",                  /*  18    */ 
              "Notify.Chassis.PsOkAlarm",                   /*  19    */
              "Notify.Chassis.FanBadAlarm",                 /*  20    */
              "Notify.Chassis.FanOkAlarm",                  /*  21    */
              "Notify.Blade.OverheatAlarm",                 /*  22    */
              "Notify.Blade.OverwarmAlarm",                 /*  23    */
              "Notify.Blade.TempOkAlarm",                   /*  24    */
              "Notify.Threshold.LoginSetAlarm",             /*  25    */
              "Notify.Threshold.LogoutSetAlarm",            /*  26    */
              "Notify.Threshold.CRCSetAlarm",               /*  27    */
              "Notify.Threshold.LOSSetAlarm",               /*  28    */
              "Notify.Threshold.DecodeSetAlarm",            /*  29    */
              "Notify.Switch.GenericAlarm",                 /*  30    */
              "Notify.Switch.StateChange",                  /*  31    */
              "Notify.UserPort.StateChange",                /*  32    */
              "Notify.UserPort.LoopbackDone",               /*  33    */
              "Notify.Zoning.ConfigChange",                 /*  34    */
              "Notify.Zoning.MergedAuto",                   /*  35    */
              "Notify.Zoning.MergedManual",                 /*  36    */
              "Notify.Switch.DownloadComplete",             /*  37    */
              "Notify.System.IPAddressChange",              /*  38    */
              "Notify.Blade.TestDone",                      /*  39    */
              "Notify.Blade.StateChange",                   /*  40    */
              "Notify.UserPort.BytePerf",                   /*  41    */
              "Notify.UserPort.TxBytePerf",                 /*  42    */
              "Notify.UserPort.RxBytePerf",                 /*  43    */
              "Notify.UserPort.FramePerf",                  /*  44    */
              "Notify.UserPort.TxFramePerf",                /*  45    */
              "Notify.UserPort.RxFramePerf",                /*  46    */
              "Notify.UserPort.Errors",                     /*  47    */
              "Notify.UserPort.CounterClear",               /*  48    */
              "Notify.Threshold.ConfigChange",              /*  49    */
              "Notify.Switch.UnpackComplete",               /*  50    */
              "Notify.Switch.Ping",                         /*  51    */
              "Notify.Switch.AccountChange",                /*  52    */
              "Notify.NameServerAll.OperChange",            /*  53    */
              "Notify.Fdmi.Hba.EntryAdded",                 /*  54    */
              "Notify.Fdmi.Hba.EntryDeleted",               /*  55    */
              "Notify.Fdmi.Hba.EntryChanged",               /*  56    */
              "Notify.Fdmi.Hba.EntriesCleared",             /*  57    */
              "Notify.Fdmi.Hba.Alarm",                      /*  58    */
              "Notify.Security.Change",                     /*  59    */
              "Notify.Security.ErrorAlarm",                 /*  60    */
              "Notify.Security.ConfigChange",               /*  61    */
              "Notify.Security.MergedAuto",                 /*  62    */
              "Notify.Security.MergedManual",               /*  63    */
              "Notify.Radius.ConfigChange",                 /*  64    */
              "Notify.NameServerAll.EntryAdded",            /*  65    */
              "Notify.NameServerAll.EntryDeleted",          /*  66    */
              "Notify.Switch.DomainIDChange",               /*  67    */
              "Notify.NameServer.ZoningAlarm",              /*  68    */
              "Notify.Blade.IsolatedAlarm",                 /*  69    */
              "Notify.Blade.InsertedAlarm",                 /*  70    */
              "Notify.Blade.RemovedAlarm",                  /*  71    */
              "Notify.Blade.VoltageHighAlarm",              /*  72    */
              "Notify.Blade.VoltageLowAlarm",               /*  73    */
              "Notify.Blade.VoltageNormalAlarm",            /*  74    */
              "Notify.UserPort.MediaSpeedAlarm",            /*  75    */
              "Notify.AuxPort.InitFailureAlarm",            /*  76    */
              "Notify.AuxPort.ExcessErrorAlarm",            /*  77    */
              "Notify.Threshold.LoginClrAlarm",             /*  78    */
              "Notify.Threshold.LogoutClrAlarm",            /*  79    */
              "Notify.Threshold.CRCClrAlarm",               /*  80    */
              "Notify.Threshold.LOSClrAlarm",               /*  81    */
              "Notify.Threshold.DecodeClrAlarm",            /*  82    */
              "Notify.Threshold.ISLClrAlarm",               /*  83    */
              "Notify.Switch.SupportComplete",              /*  84    */
              "Notify.Switch.UserLogUpdate",                /*  85    */
              "Notify.Switch.UserLogCleared",               /*  86    */
              "Notify.Switch.LicenseUpdate",                /*  87    */
              "Notify.Services.ConfigChange",               /*  88    */
              "Notify.Switch.TimezoneChanged"               /*  89    */

    };

    /**
     * The values run from 0 to 89 without gaps, one per array entry. For example,
     * SML_NOTIFY_TAG_ZONING_CHANGE = 2 selects Notify.Zoning.Change.
     */
    public static final int SML_NOTIFY_TAG_FABRIC_CHANGE                        = 0;
    public static final int SML_NOTIFY_TAG_TOPOLOGY_CHANGE                      = 1;
    public static final int SML_NOTIFY_TAG_ZONING_CHANGE                        = 2;
    public static final int SML_NOTIFY_TAG_NAME_SERVER_CHANGE                   = 3;
    public static final int SML_NOTIFY_TAG_EPORT_TOPO_CHANGE                    = 4;
    public static final int SML_NOTIFY_TAG_SWITCH_CONFIG_CHANGE                 = 5;
    public static final int SML_NOTIFY_TAG_SWITCH_OPER_CHANGE                   = 6;
    public static final int SML_NOTIFY_TAG_CHASSIS_OPER_CHANGE                  = 7;
    public static final int SML_NOTIFY_TAG_BLADE_OPER_CHANGE                    = 8;
    public static final int SML_NOTIFY_TAG_PORT_OPER_CHANGE                     = 9;
    public static final int SML_NOTIFY_TAG_PORT_CONFIG_CHANGE                   = 10;
    public static final int SML_NOTIFY_TAG_SYSTEM_CONFIG_CHANGE                 = 11;
    public static final int SML_NOTIFY_TAG_SNMP_CONFIG_CHANGE                   = 12;
    public static final int SML_NOTIFY_TAG_ALARM_ZONING_MERGE                   = 13;
    public static final int SML_NOTIFY_TAG_ALARM_EPORT_CONVERGE                 = 14;
    public static final int SML_NOTIFY_TAG_ALARM_UNAUTH_ACCESS                  = 15;
    public static final int SML_NOTIFY_TAG_ALARM_SWITCH_RESET                   = 16;
    public static final int SML_NOTIFY_TAG_ALARM_ADMIN_TIMEOUT                  = 17;
    public static final int SML_NOTIFY_TAG_ALARM_POWER_SUPPLY_BAD               = 18;
    public static final int SML_NOTIFY_TAG_ALARM_POWER_SUPPLY_OK                = 19;
    public static final int SML_NOTIFY_TAG_ALARM_FAN_BAD                        = 20;
    public static final int SML_NOTIFY_TAG_ALARM_FAN_OK                         = 21;
    public static final int SML_NOTIFY_TAG_ALARM_OVERHEAT                       = 22;
    public static final int SML_NOTIFY_TAG_ALARM_OVERWARM                       = 23;
    public static final int SML_NOTIFY_TAG_ALARM_NORMAL_TEMP                    = 24;
    public static final int SML_NOTIFY_TAG_ALARM_PORT_LOGIN_SET                 = 25;
    public static final int SML_NOTIFY_TAG_ALARM_PORT_LOGOUT_SET                = 26;
    public static final int SML_NOTIFY_TAG_ALARM_PORT_CRC_ERROR_SET             = 27;
    public static final int SML_NOTIFY_TAG_ALARM_PORT_LOSS_OF_SYNC_SET          = 28;
    public static final int SML_NOTIFY_TAG_ALARM_PORT_DECODE_ERROR_SET          = 29;
    public static final int SML_NOTIFY_TAG_ALARM_GENERAL_ALARM                  = 30;
    public static final int SML_NOTIFY_TAG_SWITCH_STATE_CHANGE                  = 31;
    public static final int SML_NOTIFY_TAG_PORT_STATE_CHANGE                    = 32;
    public static final int SML_NOTIFY_TAG_PORT_LOOPBACK_DONE                   = 33;
    public static final int SML_NOTIFY_TAG_ZONING_CONFIG_CHANGE                 = 34;
    public static final int SML_NOTIFY_TAG_ZONING_MERGE_AUTO                    = 35;
    public static final int SML_NOTIFY_TAG_ZONING_MERGE_MANUAL                  = 36;
    public static final int SML_NOTIFY_TAG_DOWNLOAD_COMPLETE                    = 37;
    public static final int SML_NOTIFY_TAG_IP_ADDR_CHANGE                       = 38;
    public static final int SML_NOTIFY_TAG_TEST_BLADE_DONE                      = 39;
    public static final int SML_NOTIFY_TAG_BLADE_STATE_CHANGE                   = 40;
    public static final int SML_NOTIFY_TAG_TOTAL_BYTE_PERF                      = 41;
    public static final int SML_NOTIFY_TAG_TX_BYTE_PERF                         = 42;
    public static final int SML_NOTIFY_TAG_RX_BYTE_PERF                         = 43;
    public static final int SML_NOTIFY_TAG_TOTAL_FRAME_PERF                     = 44;
    public static final int SML_NOTIFY_TAG_TX_FRAME_PERF                        = 45;
    public static final int SML_NOTIFY_TAG_RX_FRAME_PERF                        = 46;
    public static final int SML_NOTIFY_TAG_TOTAL_ERRORS_PERF                    = 47;
    public static final int SML_NOTIFY_TAG_PORT_STATS_CLEARED                   = 48;
    public static final int SML_NOTIFY_TAG_THRESHOLDS_CHANGED                   = 49;
    public static final int SML_NOTIFY_TAG_IMAGE_UNPACK_COMPLETE                = 50;
    public static final int SML_NOTIFY_TAG_PING                                 = 51;
    public static final int SML_NOTIFY_TAG_ACCOUNT_CHANGE                       = 52;
    public static final int SML_NOTIFY_TAG_NAME_SERVER_ALL_CHANGE               = 53;
    
    public static final int SML_NOTIFY_TAG_FDMI_ENTRY_ADDED                     = 54;
    public static final int SML_NOTIFY_TAG_FDMI_ENTRY_DELETED                   = 55;
    public static final int SML_NOTIFY_TAG_FDMI_ENTRY_CHANGED                   = 56;
    public static final int SML_NOTIFY_TAG_FDMI_ENTRIES_CLEARED                 = 57;
    public static final int SML_NOTIFY_TAG_ALARM_FDMI_HBA                       = 58;
    public static final int SML_NOTIFY_TAG_SECURITY_CHANGE                      = 59;
    public static final int SML_NOTIFY_TAG_SECURITY_ERROR_ALARM                 = 60;
    public static final int SML_NOTIFY_TAG_SECURITY_CONFIG_CHANGE               = 61;
    public static final int SML_NOTIFY_TAG_SECURITY_MERGE_AUTO                  = 62;
    public static final int SML_NOTIFY_TAG_SECURITY_MERGE_MANUAL                = 63;
    public static final int SML_NOTIFY_TAG_RADIUS_CHANGE                        = 64;
    public static final int SML_NOTIFY_TAG_NAME_SERVER_ENTRY_ADDED              = 65;
    public static final int SML_NOTIFY_TAG_NAME_SERVER_ENTRY_DELETED            = 66;
    public static final int SML_NOTIFY_TAG_DOMAIN_ID_CHANGE                     = 67;
    /**
     * Several constants from 68 on drop the TAG_ part, but the values still track the array.
     * SML_NOTIFY_THRESHOLD_CRC_ALARM = 80 selects Notify.Threshold.CRCClrAlarm, and
     * SML_NOTIFY_INIT_FAILURE_ALARM = 76 selects Notify.AuxPort.InitFailureAlarm.
     */
    public static final int SML_NOTIFY_NAME_SERVER_ZONING_ALARM                     = 68;
    public static final int SML_NOTIFY_BLADE_ISOLATED_ALARM                     = 69;  
    public static final int SML_NOTIFY_BLADE_INSERTED_ALARM                     = 70;
    public static final int SML_NOTIFY_BLADE_REMOVED_ALARM                     = 71;
    public static final int SML_NOTIFY_BLADE_VOLTAGE_HIGH_ALARM                     = 72;
    public static final int SML_NOTIFY_BLADE_VOLTAGE_LOW_ALARM                     = 73;
    public static final int SML_NOTIFY_BLADE_VOLTAGE_NORMAL_ALARM                     = 74;
    public static final int SML_NOTIFY_USER_PORT_MEDIA_SPEED_ALARM                     = 75;
    public static final int SML_NOTIFY_INIT_FAILURE_ALARM                     = 76;
    public static final int SML_NOTIFY_AUX_PORT_EXCESS_ERROR_ALARM                     = 77;
    public static final int SML_NOTIFY_THRESHOLD_LOGIN_CLR_ALARM                     = 78;
    public static final int SML_NOTIFY_THRESHOLD_LOGOUT_CLR_ALARM                     = 79;
    public static final int SML_NOTIFY_THRESHOLD_CRC_ALARM                     = 80;
    public static final int SML_NOTIFY_THRESHOLD_LOS_CLR_ALARM                     = 81;
    public static final int SML_NOTIFY_THRESHOLD_DECODE_CLR_ALARM                     = 82;
    public static final int SML_NOTIFY_THRESHOLD_ISL_CLR_ALARM                     = 83;
    public static final int SML_NOTIFY_TAG_SUPPORT_FILE_CREATED                     = 84;
    public static final int SML_NOTIFY_TAG_USER_LOG_UPDATE                     = 85;
    public static final int SML_NOTIFY_TAG_USER_LOG_CLEARED                     = 86;
    public static final int SML_NOTIFY_TAG_LICENSE_UPDATE                     = 87;
    public static final int SML_NOTIFY_SERVICES_CONFIG_CHANGE                     = 88;
    public static final int SML_NOTIFY_TIME_ZONE_CHANGE                     = 89;

  
    /**
     * The received notify tag. It is null until setTag runs, and pack dereferences it at once, so
     * setTag must be called before pack.
     */
    String tag;

    // when set, the reply is sent with the 405 acknowledge command
    boolean ack405 = false;
    
    /**
     * Passes only the destination and listener on; tag stays null and ack405 stays false until
     * their setters run.
     */
    public UtilMsgNotifySml(UtilDestination dest, UtilEventListener ael)
    {
        //tag is null initially
        super (dest,ael);

    }

    /**
     * Tells whether the notify at the given index is an alarm.
     *
     * @param indexInCommands is the index for the received notify in
     *        <CODE>notifySmlCommands</CODE>.
     * @return true if the notify name contains "Alarm".
     */        
    public boolean isReceivedAlarm(int indexInCommands)
    {
        // An index outside 0 to 89 throws ArrayIndexOutOfBoundsException instead of returning
        // false.
        String command = notifySmlCommands[indexInCommands];
        

        // A case-sensitive substring test on the name. Index 13, Notify.Zoning.MergeAlarm, gives
        // true; index 2, Notify.Zoning.Change, gives false.
        if(command.indexOf("Alarm") >= 0)
        {
            return true;
        }
        else
            return false;
    }

    /**
     * Adds the SML reply command built from the notify matching the tag and
     * sends it back to the response address.
     *
     * @return false if no notify matches the tag, otherwise the result of packing.
     */
    public boolean pack()
    {                           
        // Finds the SML base command matching the "(any tag)" substring.
        String command = null;
        // indexOf returns -1 when the tag has no '(', so sidx + 1 is 0 and the extracted text
        // starts at the beginning of the tag.
        int sidx = tag.indexOf("(");
        // Be careful with the index in the substring.
        int eidx = tag.indexOf(")");
        // With no ')', eidx is -1. A ')' before the first '(' makes the end fall below the start.
        // In both cases substring throws StringIndexOutOfBoundsException. Example: the tag
        // x(NotifyZoningChange) gives sidx 1 and eidx 20, so ctag is NotifyZoningChange. An empty
        // pair () gives an empty ctag, which matches nothing.
        String ctag = tag.substring(sidx+1,eidx);
        // A linear search in array order. The first name whose period-free form equals ctag
        // exactly, case included, wins. For the example above, command becomes
        // Notify.Zoning.Change.
        for (int j = 0; j<notifySmlCommands.length; j++)
        {
            if (ctag.equals(removePeriods(notifySmlCommands[j])))
            {                                                           
                command = notifySmlCommands[j];
                break;
            }
        }
        // When nothing matches, pack returns false before adding a command or changing the
        // destination, so the message stays as it was.
        if (command == null)
        {
            return false;
        }                

        // The reply command joins the dotted name, the full tag as received (parentheses included)
        // and a fixed suffix. For the tag x(NotifyZoningChange) it reads
        // Notify.Zoning.Change.x(NotifyZoningChange).Ack.True.Reg.True.
        String retsmlTag =
            command + "." + tag +".Ack" + ".True" + ".Reg" + ".True";  // RETURN ADDRESS
        addSmlCommand(retsmlTag);

        // The reply goes to whatever getResponseFcAddress returns at pack time, replacing the
        // destination given to the constructor.
        NotifyDestination dest = new NotifyDestination(getResponseFcAddress()); 
        setDestination(dest);
        // Marks the reply as a set command before the optional 405 override below; the boolean it
        // returns is not checked.
        setSetCommand();
        // This assignment comes after setSetCommand, so when ack405 is true the command field
        // holds 1029 when super.pack runs, whatever that call stored. When ack405 is false, the
        // command stays as the earlier steps left it.
        if (ack405)
            this.command = 1029;
            
        // Returns the superclass result, so false can also come from packing itself, not only from
        // a failed name lookup.
        return super.pack();
    }

    /**
     * Takes effect on later pack calls only, because pack reads the flag once, after
     * setSetCommand.
     */
    public void set405Ack(boolean value)
    {
        ack405 = value;
    }

    /**
     * Inner destination built by pack for replies. It has a fixed FC address, always reports
     * itself reachable, answers false to useVersion_0, and measures its timeout from each
     * message's own send time.
     */
    class NotifyDestination implements UtilDestination
        {
            int retAddr;

            NotifyDestination(int address)
            {
                this.retAddr = address;
            }
            public boolean isTimedOut(UtilMessage m) {
                // The test is strictly greater than. With a 500 ms timeout, a message sent at 1000
                // is timed out at 1501 but not at 1500.
                return (System.currentTimeMillis() - m.getTimeSent()) > m.getTimeoutValue();
            }
            /**
             * Returns the address captured at construction, so a later change to the message's
             * response address does not move this destination.
             */
            public int getFcAddress() { return retAddr; }
            public boolean isReachable() { return true; }
            public boolean useVersion_0() { return false; }
        }


    /**
     * Set the notify tag.
     *
     * @param tg is the notify tag
     */
    public void setTag(String tg)
    {
        // Stored as given, without checks; a tag that lacks parentheses fails only later, in pack.
        tag = tg;
    }    //setTag()
    
    /**
     * Removes all periods from the given notify name.
     */
     
     public static String removePeriods(String notify) {
          
          // Walks from the end, so deleting a character never shifts the positions still to be
          // visited. For example, Notify.Zoning.Change becomes NotifyZoningChange; a name without
          // periods comes back unchanged.
          StringBuffer blah = new StringBuffer(notify);          
          for (int j = blah.length()-1; j>=0; j--) {
               if (blah.charAt(j) == '.') {
                    blah.deleteCharAt(j);
               }                    
          }

          return blah.toString();         
     }
}
