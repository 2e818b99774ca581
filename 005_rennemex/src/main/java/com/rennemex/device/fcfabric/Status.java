/*
 * Defines the integer codes and string keys this package uses to report the state of switches,
 * blades, ports, tests, LEDs, CPUs and fabrics, plus static helpers that turn them into something
 * displayable. getColor maps the main status codes to a display color. toString(int) and
 * toString(String) look text up through DeviceUtilities.getResource and fall back to a raw form
 * when no text comes back. getBlinkCodeReason turns an LED blink count into one of the blinkCode
 * keys. The class is abstract and every member is static, so it holds no instance state.
 */
package com.rennemex.device.fcfabric;

import java.awt.Color;

/**
 * List of possible states and associated values.
 */
public abstract class Status {
    /**
     * Dark gray (RGB 64,64,64), distinct from the Color.gray that getColor returns for NOT_PRESENT
     * and NOT_APPLICABLE.
     */
    public static final Color UNLICENSED_PORT_COLOR = new Color (0x404040);

    /**
     * NONE (-1) lies outside the 0-6 range that statusPropertyString covers, so it has no text of
     * its own; getColor draws it blue through its default branch.
     */
    public static final int NONE = -1;
    /**
     * NORMAL through NOT_APPLICABLE are consecutive 0-6 and double as indexes into
     * statusPropertyString, so these values and that array must stay in the same order.
     */
    public static final int NORMAL = 0;
    public static final int WARNING = 1;
    public static final int CRITICAL = 2;
    public static final int FAULT = 3;
    public static final int UNKNOWN = 4;
    public static final int NOT_PRESENT = 5;
    public static final int NOT_APPLICABLE = 6;

    /**
     * Resource keys indexed by status code: entry 0 is NORMAL's key and entry 6 is
     * NOT_APPLICABLE's. toString(int) reads it directly, so a new status code needs its key at the
     * matching position.
     */
    static String[] statusPropertyString = {
        "Status.normal", "Status.warning", "Status.critical", "Status.fault",
        "Status.unknown", "Status.notPresent", "Status.notApplicable" };


    // Diagnostic States
    public static final int DIAG_FAILED = 0;
    /**
     * As with every int group here, values overlap across groups (DIAG_COMPROMISED and WARNING are
     * both 1), so a bare code only has meaning once its group is known.
     */
    public static final int DIAG_COMPROMISED = 1;
    public static final int DIAG_PASSED = 2;
    public static final int DIAG_NOT_INSTALLED = 3;
    public static final int DIAG_NOT_APPLICABLE = 4;
    public static final int DIAG_UNKNOWN = 5;
    public static final int DIAG_PENDING = 6;

    /** Initial value of all tests. */
    public static final int TEST_UNKNOWN = 0;
    /** Test has never been run. */
    public static final int TEST_NEVER_RUN = 1;
    /** Next iteration of this test scheduled to begin soon. */
    public static final int TEST_PENDING = 2;
    /** Test is currently in progress. */
    public static final int TEST_RUNNING = 3;
    /** Last iteration of this test succeeded. */
    public static final int TEST_PASSED = 4;
    /** Last iteration of this test failed. */
    public static final int TEST_FAILED = 5;
    /** Last iteration of this test finished early because of an error. */
    public static final int TEST_STOPPED_ON_ERROR = 6;
    /** Test is in the process of aborting. */
    public static final int TEST_CANCELLING = 7;
    /** A Cancellation request has successfully stopped the test. */
    public static final int TEST_CANCELLED = 8;
    /** Test has been aborted. */
    public static final int TEST_ABORTED = 9;

    /** Logging enabled. */
    public static final int LOGGING_ON = 0;
    /** Logging disabled. */
    public static final int LOGGING_OFF = 1;

    /**
     * Latch codes run 0-3 with LATCH_UNKNOWN at 0, unlike the status group where UNKNOWN is 4.
     */
    public static final int LATCH_UNKNOWN = 0;
    public static final int LATCH_OPEN = 1;
    public static final int LATCH_CLOSED = 2;
    public static final int LATCH_NOT_APPLICABLE = 3;

    /**
     * Secondary CPU codes run 0-5; the SECONDARY_CPU_*_STR keys further down exist for codes 1
     * through 5, with none for SECONDARY_CPU_UNKNOWN.
     */
    public final static int SECONDARY_CPU_UNKNOWN = 0;
    public final static int SECONDARY_CPU_COLD_STANDBY = 1;
    public final static int SECONDARY_CPU_HOT_STANDBY = 2;
    public final static int SECONDARY_CPU_INACTIVE = 3;
    public final static int SECONDARY_CPU_FAULTED = 4;
    public final static int SECONDARY_CPU_NOT_APPLICABLE = 5;

    /**
     * FAILOVER_REASON_NONE (1) and FAILOVER_REASON_UNKNOWN (0) are separate values, so no failover
     * and an unknown reason can be told apart.
     */
    public final static int FAILOVER_REASON_UNKNOWN = 0;
    public final static int FAILOVER_REASON_NONE = 1;
    public final static int FAILOVER_REASON_ADMINISTRATIVE = 2;
    public final static int FAILOVER_REASON_FAULTED = 3;
    public final static int FAILOVER_REASON_CPU_REMOVAL = 4;
    public final static int FAILOVER_REASON_LATCH_OPEN = 5;

    /**
     * LED_OFF, LED_ON and LED_BLINK form one group; the LED_BLINK_COUNT_* values below are a
     * separate group and are what getBlinkCodeReason accepts.
     */
    public static final int LED_OFF         = 0;
    public static final int LED_ON          = 1;
    public static final int LED_BLINK       = 2;
    public static final int LED_BLINK_NONE  = -1;
    /**
     * Counts 0-5 are consecutive, each paired with one BLINK_CODE_* key in getBlinkCodeReason;
     * LED_BLINK_NONE has no key of its own.
     */
    public static final int LED_BLINK_COUNT_NORMAL = 0;
    public static final int LED_BLINK_COUNT_1 = 1;
    public static final int LED_BLINK_COUNT_2 = 2;
    public static final int LED_BLINK_COUNT_3 = 3;
    public static final int LED_BLINK_COUNT_4 = 4;
    public static final int LED_BLINK_COUNT_5 = 5;


   public static final int NOT_LOGGED_IN = 0;
   public static final int LOGGED_IN = 1;

   public static final int FRONT_TO_BACK = 0;

   public static final int BACK_TO_FRONT = 1;

   /**
    * The *_STR values are short keys; passed to toString(String) they get a "Status." prefix, so
    * "overheat" is looked up as "Status.overheat".
    */
   public final static String  NONE_STR = "none";
   public final static String  NORMAL_STR = "normal";
   public final static String  UNKNOWN_STR = "unknown";
   public final static String  NOT_INSTALLED_STR = "notInstalled";
   public final static String  FAULT_STR = "fault";
   public final static String  WRONG_IP_ADDR_STR = "wrongIpAddr";
   public final static String  OFFLINE_STR = "offline";
   public final static String  PORT_OFFLINE_STR = "portOffline";
   public final static String  BLADE_OFFLINE_STR = "bladeOffline";
   public final static String  BLADE_DOWNED_STR = "bladeDowned";
   public final static String  BLADE_DIAG_STR = "bladeDiagState";
   public final static String  BLADE_DIAG_ERROR_STR = "bladeDiagError";
   public final static String  BLADE_POWERED_OFF_STR = "bladePoweredOff";
   public final static String  BLADE_CONFIG_FAILED_STR = "bladeConfigFailed";
   public final static String  TEST_STR = "test";
   public final static String  BLADE_TEST_STR = "bladeTest";

   /**
    * The entry switch cannot be reached.
    */
   public static final String UNREACHABLE_STR = "unreachable";

   /**
    * The switch cannot be managed.
    */
   public final static String  UNMANAGEABLE_STR = "unmanageable";

   /**
    * The entry switch that we can reach does not respond. 
    */
   public final static String  NO_RESPONSE_STR = "noResponse";

   /**
    * An okay alternative entry switch could not be found. 
    */
   public final static String ENTRY_SWITCH_COMM_PROBLEM_STR = "entrySwitchCommProblem";

   public static final String BUSY_STR = "busy";
   public static final String WAITING_STR = "waiting";
   /**
    * An attempt to login has failed.
    */
   public static final String LOGIN_FAILURE_STR = "loginFailure";
   public static final String NOT_LOGGED_IN_STR = "notLoggedIn";
   public static final String INVALID_LOGIN_DATA_STR = "invalidLoginData";
   public static final String MAX_SESSIONS_STR = "maxSessions";

   public static final String UNSUPPORTED_TRANSPARENT_MODE_STR = "unsupportedTransparentMode";
   public static final String UNSUPPORTED_FC_MODE_STR = "unsupportedFCMode";

   public final static String  OVERWARM_STR = "overwarm";
   public final static String  OVERHEAT_STR = "overheat";
   public final static String  PORTS_FAILED_STR = "portsFailed";
   public final static String  PORTS_DOWN_STR = "portsDown";

   public final static String  MISSING_MEDIA_STR = "missingMedia";
   public final static String  UNSUPPORTED_FW_STR = "unsupportedFw";

   public final static String  DOWNED_STR = "downed";
   public final static String  PS_MISSING_STR = "psMissing";
   public final static String  PS_FAIL_STR = "psFailed";
   public final static String  FAN_FAIL_STR = "fanFailed";
   public final static String  NO_FANS_STR = "noFans";
   public final static String  MISSING_FANS_STR = "missingFans";
   public final static String  FAN_DIR_STR = "directionMismatch";

   public final static String  EPORTS_ISOLATED_STR = "ePortsIsolated";
   public final static String  PORTS_ISOLATED_STR = "portsIsolated";
   public final static String  IN_PROM_MODE_STR = "isInPromMode";

   public final static String  LOST_SESSION_STR = "noEntrySession";
   public final static String  LOGGING_IN_STR = "loggingIn";
   public final static String  NON_RENNEMEX_SW_STR = "nonRennemexSwitch";
   public final static String  NON_RENNEMEX_MCDATA_SW_STR = "nonRennemexMcDATA";

   /**
    * Results of getBlinkCodeReason; BLINK_CODE_UNKNOWN covers every count outside 0-5,
    * LED_BLINK_NONE included.
    */
   public final static String  BLINK_CODE_UNKNOWN = "blinkCodeUnknown";
   public final static String  BLINK_CODE_NORMAL = "blinkCodeNormal";
   public final static String  BLINK_CODE_1 = "blinkCode1";
   public final static String  BLINK_CODE_2 = "blinkCode2";
   public final static String  BLINK_CODE_3 = "blinkCode3";
   public final static String  BLINK_CODE_4 = "blinkCode4";
   public final static String  BLINK_CODE_5 = "blinkCode5";

   public static final String BEACON_ON_STR = "beaconOn";

    /**
     * Unlike the bare keys above, these already carry a prefix; toString(String) would still
     * prepend "Status.", giving for example "Status.Fabric.hasBadLink".
     */
    public static final String UNRESPONSIVE_ENTRY_STR = "Fabric.unresponsiveEntrySwitch";
    public static final String INCONSISTENT_AUTH_STR = "Fabric.inconsistentSecurity";
    public static final String INCONSISTENT_ZONING_STR = "Fabric.inconsistentZoningConfig";
    public static final String HAS_BLUE_SWITCH_STR = "Fabric.hasBlueSwitch";
    public static final String HAS_CRITICAL_SW_STR = "Fabric.hasCriticalSwitch";
    public static final String HAS_BAD_LINK_STR = "Fabric.hasBadLink";

   public static final String SW_NOT_IN_STACK_STR = "Stack.swNotStacked";
   public static final String MISCONFIGURED_HYPERSTACK_STR = "Stack.misconfiguredHyperStack";
   public static final String MISSING_HYPERSTACK_LINK_STR = "Stack.missingHyperStackLinks";
   public static final String IP_INCONSISTENT_STR = "Stack.ipInconsistent";
   public static final String NICKNAMES_OUT_OF_SYNC_STR = "Fabric.nicknamesOutOfSync";

   /**
    * Port warning keys and the alarm keys below form parallel sets of four: temperature, voltage,
    * transmit bias and transmit power.
    */
   public final static String  PORT_TEMP_WARNING_STR = "portTempWarning";
   public final static String  PORT_VOLTAGE_WARNING_STR = "portVoltageWarning";
   public final static String  PORT_TX_BIAS_WARNING_STR = "portTxBiasWarning";
   public final static String  PORT_TX_POWER_WARNING_STR = "portTxPowerWarning";

   public final static String  PORT_TEMP_ALARM_STR = "portTempAlarm";
   public final static String  PORT_VOLTAGE_ALARM_STR = "portVoltageAlarm";
   public final static String  PORT_TX_BIAS_ALARM_STR = "portTxBiasAlarm";
   public final static String  PORT_TX_POWER_ALARM_STR = "portTxPowerAlarm";

   public final static String  BLADE_STATE_BAD_STR = "bladeStateBad";
   public final static String  BLADE_CFG_STATE_UNKNOWN_STR = "bladeCfgStateUnknown";

   /**
    * Slot codes run from -1 to 4 with SLOT_SEATED_UNKNOWN at -1 and SLOT_NOT_INSTALLED at 0, so
    * here zero does not mean unknown as it does for latch and CPU codes.
    */
   public static final int SLOT_SEATED_UNKNOWN = -1;
   public static final int SLOT_NOT_INSTALLED = 0;
   public static final int SLOT_FULLY_SEATED = 1;
   public static final int SLOT_PARTIALLY_SEATED_RUNNING = 2;
   public static final int SLOT_PARTIALLY_SEATED_NOT_RUNNING = 3;
   public static final int SLOT_NOT_APPLICABLE = 4;
   
   public static final String SECONDARY_CPU_COLD_STANDBY_STR = "secondaryCpu.ColdStandby";
   public static final String SECONDARY_CPU_HOT_STANDBY_STR = "secondaryCpu.HotStandby";
   public static final String SECONDARY_CPU_INACTIVE_STR = "secondaryCpu.Inactive";
   public static final String SECONDARY_CPU_FAULTED_STR = "secondaryCpu.Faulted";
   public static final String SECONDARY_CPU_NOT_APPLICABLE_STR = "secondaryCpu.NotApplicable";
   public static final String FAILOVER_IMMINENT_STR = "failoverImminent";
   public static final String ICC_COMPROMISED_STR = "iccCompromised";
   public static final String ICC_OFFLINE_STR = "iccOffline";
   public static final String ICC_ISOLATED_STR = "iccIsolated";
   public static final String NOT_FULLY_INSERTED_STR = "notFullyInserted";
   public static final String NOT_OPERATIONAL_STR = "notOperational";

   public static final String FAULT_LED_ON_STR = "faultLedOn";
    public static final String FAN_FRONT_TO_BACK_STR = "fanFrontToBack";
    public static final String FAN_BACK_TO_FRONT_STR = "fanBackToFront";
    public static final String STATUS_LED_ON_STR = "statusLedOn";
    public static final String STATUS_LED_OFF_STR = "statusLedOff";

    /**
    * Get the color to use for representing the status.
    */
   public static Color getColor(int state) {
      // Several codes share a color: CRITICAL and FAULT are red, NOT_PRESENT and NOT_APPLICABLE
      // gray, and UNKNOWN shares blue with every unlisted code.
      switch (state) {
            case Status.NORMAL:
               return Color.green;
            case Status.WARNING:
               return Color.yellow;
            case Status.CRITICAL:
            case Status.FAULT:
               return Color.red;
            case Status.UNKNOWN:
               return Color.blue;
            case Status.NOT_PRESENT:
            case Status.NOT_APPLICABLE:
               return Color.gray;
            default:
               return Color.blue;
      }
   }
   public static String toString(int state){
      // state indexes statusPropertyString with no bounds check, so it must be 0-6; NONE or any
      // larger value throws ArrayIndexOutOfBoundsException before any lookup.
      String enumStr = DeviceUtilities.getResource(statusPropertyString[state]);
      if (enumStr == null){
         // With no text for the key the code is shown in hex, e.g. WARNING (1) becomes "0x1".
         return "0x" + Integer.toHexString(state);
      }
      return enumStr;
  }
   public static String toString(String status) {
       String enumStr = DeviceUtilities.getResource("Status." + status);
       // Missing text falls back to the bare key, so a non-null key always yields a non-null
       // string.
       return (enumStr == null ? status : enumStr);
   }

   public static String getBlinkCodeReason(int code)
   {
      // Maps counts 0-5 to their keys, e.g. LED_BLINK_COUNT_3 gives "blinkCode3"; the result is a
      // key, not display text.
      switch(code)
      {
         case LED_BLINK_COUNT_NORMAL:
            return BLINK_CODE_NORMAL;
         case LED_BLINK_COUNT_1:
            return BLINK_CODE_1;
         case LED_BLINK_COUNT_2:
            return BLINK_CODE_2;
         case LED_BLINK_COUNT_3:
            return BLINK_CODE_3;
         case LED_BLINK_COUNT_4:
            return BLINK_CODE_4;
         case LED_BLINK_COUNT_5:
            return BLINK_CODE_5;
         default:
            return BLINK_CODE_UNKNOWN;
      }
   }  
}
