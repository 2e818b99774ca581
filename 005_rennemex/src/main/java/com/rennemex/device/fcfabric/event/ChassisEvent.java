/*
 * Defines the notification that a chassis hands to its listeners. Each event holds four things: an
 * integer code chosen from the long list of constants, the chassis that raised it, an untyped
 * result value, and a success flag paired with an optional error. Both constructors pass the
 * chassis to EventObject as the source, so getSource and getChassis return the same object. Both
 * constructors keep the flag and the error in step, so a listener can test isSuccessful before it
 * reads getValue or getErrorType. Codes are plain ints that are stored without any check, so any
 * number is accepted, whether it is listed here or not.
 */
package com.rennemex.device.fcfabric.event;

import com.rennemex.device.fcfabric.Chassis;

import java.util.EventObject;

/**
 * None of the methods shown changes an instance after it is built. The fields are protected,
 * however, so a subclass can still reassign them and break the pairing between the success flag
 * and the error that both constructors set up.
 */
public class ChassisEvent extends EventObject {
	/**
	 * The codes start at 200 and rise strictly in declaration order down to 548, so every constant
	 * has its own value and a listener can switch on getEventType without two names matching the
	 * same case. Many settings come in pairs: a read result named ..._COMPLETE and a write result
	 * named ..._APPLY_COMPLETE, as with IP_COMPLETE 201 and IP_APPLY_COMPLETE 202.
	 */
	public final static  int CHASSIS_INFO_COMPLETE = 200;
	public final static  int IP_COMPLETE = 201;
	public final static  int IP_APPLY_COMPLETE = 202;
	public final static  int SWITCH_STATUS_CHANGED = 203;
	public final static  int DOMAIN_ID_COMPLETE = 204;
	public final static  int DOMAIN_ID_APPLY_COMPLETE = 205;
	public final static  int SERIAL_NUMBER_COMPLETE = 206;
	public final static  int SERIAL_NUMBER_APPLY_COMPLETE = 207;
	public final static  int OVERALL_STATUS_CHANGED = 208;
	public final static  int SWITCH_STATUS = 209;
	public final static  int PORT_STATES_COMPLETE = 210;
	public final static  int TOPO_COMPLETE = 211;
	public final static  int VERSION_COMPLETE = 212;
	public final static  int SNMP_COMPLETE = 213;
	public final static  int SNMP_APPLY_COMPLETE = 214;
	public final static  int STAGE_TYPE_CHANGED = 215;
	public final static  int CHASSIS_MODE_COMPLETE = 216;
	public final static  int CHASSIS_MODE_APPLY_COMPLETE = 217;
	/**
	 * The numbering skips 218 here. Further values are also absent: 223, 224, 226, 229, 233, 234,
	 * 241, 274, 303 to 306, 341 and 497 to 513. A new code that takes one of these free numbers,
	 * or a value above 548, will not collide with any constant in this class.
	 */
	public final static  int NAME_SERVER_COMPLETE = 219;
	/**
	 * This is a separate failure code for the name server request, unlike most operations, which
	 * report failure through isSuccessful on their ..._COMPLETE code. A listener may therefore
	 * have to handle both 219 and 220.
	 */
	public final static  int NAME_SERVER_FAILED = 220;
	public final static  int PORT_STATS_COMPLETE = 221;
	public final static  int SWITCH_STATS_COMPLETE = 222;
	public final static  int ADMIN_PORT_SPEED_COMPLETE = 225;
	public final static  int PORT_SPEED_APPLY_COMPLETE = 227;
	public final static  int NODE_LIST_CHANGED = 228;
	public final static  int SWITCH_CONFIG_PARAMS_COMPLETE = 230;
	public final static  int SWITCH_CONFIG_PARAMS_APPLY_COMPLETE = 231;
	public final static  int LSDB_COMPLETE = 232;
	public final static  int SAVE_CONFIG_COMPLETE = 235;
	public final static  int ACTIVATE_CONFIG_COMPLETE = 236;
	public final static  int EDIT_CONFIG_COMPLETE = 237;

	public final static  int REQ_ADMIN_COMPLETE = 238;
	public final static  int REL_ADMIN_COMPLETE = 239;
	public final static  int FLASH_VERSION_COMPLETE = 240;

	public final static  int APPLY_EPORT_ZONING_COMPLETE = 242;
	public final static  int NAME_SERVER_CHANGED = 243;
	public final static  int FABRIC_CHANGED = 244;
	public final static  int NOTIFICATION_REGISTRATION_COMPLETE = 245;
	public final static  int RESET_TO_FACTORY_DEFAULTS_COMPLETE = 246;
	public final static  int APPLY_ACTIVATE_ZONE_SET_COMPLETE = 247;
	public final static  int INBAND_MGMT_COMPLETE = 248;
	public final static  int ISL_SECURITY_COMPLETE = 249;
	public final static  int INBAND_MGMT_APPLY_COMPLETE = 250;
	public final static  int ISL_SECURITY_APPLY_COMPLETE = 251;
	public final static  int RESET_COMPLETE = 252;
	public final static  int SYMBOLIC_NAME_COMPLETE = 253;
	public final static  int SYMBOLIC_NAME_APPLY_COMPLETE = 254;
	public final static  int TL_MODE_COMPLETE = 255;
	public final static  int TL_MODE_APPLY_COMPLETE = 256;

	public final static  int BB_CREDITS_COMPLETE = 257;
	public final static  int BB_CREDITS_APPLY_COMPLETE = 258;
	public final static  int PORT_RESET_COMPLETE = 259;

	public final static  int APPLY_DEACTIVATE_ZONE_SET_COMPLETE = 260;

	public final static  int RECEIVED_WRONG_WWN = 261;

	/** Represents the event type if any alarm is seen. */
	public final static  int RECEIVED_ALARM = 262;

	public final static int OPERATIONAL_STATE_COMPLETE = 263;
	/**
	 * This is its own code, 264, and not a combination of ACTIVATE_CONFIG_COMPLETE 236 and
	 * REL_ADMIN_COMPLETE 239. A listener that switches only on those two values will not match it.
	 */
	public final static int ACTIVATE_CONFIG_AND_REL_ADMIN_COMPLETE = 264;
	public final static int OP_PORT_SPEED_COMPLETE = 265;

	public final static  int SAVE_PENDING_SWITCH_CONFIG_COMPLETE = 266;
	public final static  int SAVE_ACTIVE_SWITCH_CONFIG_COMPLETE = 267;

	public final static  int RECONFIG_SWITCH_HARDWARE_COMPLETE = 268;

	public final static int ALL_PORT_STATES_COMPLETE = 269;

	public final static int SNMP_COMMUNITY_STRING_APPLY_COMPLETE = 270;

	// Commands send notifications
	public final static int FW_LOAD_COMPLETE = 271;
	/**
	 * Progress and completion use separate codes, 272 and 271. A listener can tell a partial
	 * report from the final one only by getEventType, and it finds any progress detail in
	 * getValue.
	 */
	public final static int FW_LOAD_PROGRESS = 272;

	public final static int PORT_MODE_APPLY_COMPLETE = 273;

	public final static  int APPLY_TRAP_CONFIG_COMPLETE = 275;

	public final static  int SET_DEF_ZONING_COMPLETE = 276;
	public final static int ALARM_LOG_COMPLETE = 277;

	public final static  int APPLY_EPORT_ZONING_CONFIG_COMPLETE = 278;

	public final static int LOOPBACK_PORT_TEST_COMPLETE = 279;
	public final static int LOOPBACK_PORT_TEST_REQUESTED = 280;

	public final static int FW_IMAGE_UNPACK_COMPLETE = 281;
	/**
	 * Returned to require the user to start the loopback test when the
	 * test has been "prepared" so to speak. There is a one-to-one
	 * correlation between the event returned and the session number passed.
	 */
	public final static int LOOPBACK_TEST_START_REQUESTED = 282;
	/**
	 * Returned to require user to stop a loopback test in progress.
	 * Again, this event cooresponds one-to-one to a test session
	 * number.
	 */
	public final static int LOOPBACK_TEST_STOP_REQUESTED = 283;
	/**
	 * Returned to require user to reset a test. This means that
	 * the test failed somehow and a new session must be run.
	 */
	public final static int LOOPBACK_TEST_RESET_REQUESTED = 284;
	/**
	 * Returned to leave a test status chart up and report
	 * the status of an ongoing test. At this point, the test
	 * exists and the test exes are at some stage of running.
	 * We can report back the status of this test.
	 */
	public final static int LOOPBACK_TEST_STATUS_COMPLETED = 285;
	public final static int CREDIT_POOL_COMPLETE = 286;

	public final static int EXT_CREDIT_APPLY_COMPLETE = 287;
	public final static int EXT_CREDIT_COMPLETE = 288;

	public final static int APPLY_TRACE_CTRL_FLAG_COMPLETE = 289;
	public final static int TRACE_CTRL_FLAG_COMPLETE = 290;

	public final static int NEED_UPDATE_ALL = 291;

	public final static int TRAP_INFO_COMPLETE = 292;

	public final static int ADMIN_MODE_COMPLETE = 293;

	public final static int SESSION_TIMER_SET_COMPLETE = 294;

	public final static int SENSOR_STATUS_COMPLETE = 295;

	public final static int FABRIC_NAME_SERVER_COMPLETE = 296;

	public final static int RSCN_COMPLETE = 297;
	public final static int RSCN_APPLY_COMPLETE = 298;

	/**
	 * Event type returned if the IP address of a switch changes.
	 */
	public final static int IP_ADDRESS_CHANGE = 299;
	public final static int ALL_ACTIVE_ADMIN_PORT_TYPE_COMPLETE = 300;
	public final static int ALL_ACTIVE_ADMIN_PORT_TYPE_APPLY_COMPLETE = 301;
	public final static int SAVE_ALL_ACTIVE_ADMIN_PORT_TYPE_APPLY_COMPLETE = 302;

	public final static int BROADCAST_SUPPORT_COMPLETE = 307;
	public final static int BROADCAST_SUPPORT_APPLY_COMPLETE =  308;

	public final static int BEACON_STATUS_COMPLETE = 309;
	public final static int BEACON_CHANGE_STATUS_COMPLETE = 310;

	public final static int EPORT_ISOLATION_REASON_COMPLETE = 311;

	public final static int SNMP_COMMUNITY_STRING_COMPLETE = 312;
	public final static int PORT_ADMIN_STATES_APPLY_COMPLETE = 313;
	public final static int SYSLOG_SERVER_INFO_COMPLETE = 314;
	public final static int SYSLOG_SERVER_INFO_APPLY_COMPLETE = 315;

	public final static int REQ_MODEL_TYPE_COMPLETE =  316;

	public final static int PORT_STATE_APPLY_COMPLETE = 317;
	public static final int GET_SESSION_TS_COMPLETE = 318;

	public static final int PERF_NOTIFICATION_REGISTRATION_COMPLETE = 319;
	public static final int PERF_NOTIFICATION_UNREGISTRATION_COMPLETE = 320;

	/**
	 * These seven monitoring codes, 321 to 327, have ..._EXP counterparts declared further down.
	 * The counterparts keep the same order and are exactly 208 higher: TOTAL_BYTES 321 becomes
	 * 529, and TOTAL_ERRORS 327 becomes 535.
	 */
	public static final int PERF_MON_TOTAL_BYTES = 321;
	public static final int PERF_MON_TX_BYTES = 322;
	public static final int PERF_MON_RX_BYTES = 323;
	public static final int PERF_MON_TOTAL_FRAMES = 324;
	public static final int PERF_MON_TX_FRAMES = 325;
	public static final int PERF_MON_RX_FRAMES = 326;
	public static final int PERF_MON_TOTAL_ERRORS = 327;
	public static final int PERF_TIMER_SET_COMPLETE = 328;
	public static final int PERF_TIMER_GET_COMPLETE = 329;
	
	public static final int REQ_JUPITER_BLADE_COMPLETE = 330;
	public static final int DOMAIN_ID_LOCK_APPLY_COMPLETE = 331;
	public static final int DOMAIN_ID_LOCK_COMPLETE = 332;
	public static final int REQ_EPORT_ZONING_CONFIG_COMPLETE = 333;

	public static final int TEMP_PORT_STATE_APPLY_COMPLETE = 334;
	public static final int TEMP_PORT_MODE_APPLY_COMPLETE = 335;
	public static final int PORT_STATE_CHANGE_NOTIFICATION_EVENT = 336;
	public static final int REQ_SYS_DESC_COMPLETE = 337;

	public static final int BLADES_RESET = 338;
	public static final int BLADES_TEST_START_COMPLETE = 339;

	public static final int APPLY_JUPITER_BLADES_ADMIN_COMPLETE = 340;

	public static final int APPLY_JUPITER_BLADES_ADMIN_STATE_COMPLETE = 342;
	public static final int REQ_TRAP_INFO_COMPLETE = 343;
	
	public static final int REG_FOR_UPLOAD_NOTIFICATION_COMPLETE = 344;
	public static final int REQ_FW_IMAGE_UNPACK = 345;
	public static final int REG_FOR_UNPACK_NOTIFICATION_COMPLETE = 346;
	public static final int FIRMWARE_FALLBACK_COMPLETE = 347;

	public static final int INBAND_ENABLE_COMPLETE = 348;
	public static final int INBAND_ENABLE_APPLY_COMPLETE = 349;

	public static final int DATE_COMPLETE = 350;
	public static final int DATE_APPLY_COMPLETE = 351;

	public static final int CLOSE_SESSION_COMPLETE = 352;
	public static final int SHUTDOWN_SWITCH_COMPLETE = 353;
	public static final int DEVICE_SCAN_COMPLETE = 354;
	public static final int DEVICE_SCAN_APPLY_COMPLETE = 355;

	public static final int PORT_NAME_COMPLETE = 356;
	public static final int PORT_NAME_APPLY_COMPLETE = 357;

	public static final int TEMP_MONITORING_COMPLETE = 358;
	public static final int TEMP_MONITORING_APPLY_COMPLETE = 359;
	
	public static final int FIRST_USER_ACCOUNT_COMPLETE = 360;
	public static final int NEXT_USER_ACCOUNT_COMPLETE = 361;
	public static final int USER_ACCOUNT_LIST_COMPLETE = 362;
	
	/**
	 * This alarm code, 363, is separate from APPLY_ACTIVATE_ZONE_SET_COMPLETE 247. A listener
	 * waiting for the zone set result must check both codes to see either outcome.
	 */
	public static final int APPLY_ACTIVATE_ZONE_SET_REC_ALARM = 363;
	
	public static final int USER_ACCOUNT_ADMIN_AUTHORITY_COMPLETE = 364;
	public static final int USER_ACCOUNT_EXPIRATION_COMPLETE = 365;
	public static final int USER_ACCOUNT_EXPIRATION_APPLY_COMPLETE = 366;
	public static final int ALL_USER_ACCOUNT_INFO_COMPLETE = 367;
	public static final int ADD_USER_ACCOUNT_APPLY_COMPLETE = 368;
	public static final int REMOVE_USER_ACCOUNT_APPLY_COMPLETE = 369;
	public static final int CHANGE_PASSWORD_APPLY_COMPLETE = 370;
	public static final int APPLY_BLADE_REMOVE_COMPLETE = 371;
	public static final int APPLY_BLADE_REMOVED_COMPLETE = 372;
	public static final int APPLY_BLADE_INSERT_COMPLETE = 373;
	public static final int APPLY_BLADE_INSERTED_COMPLETE = 374;
	public static final int BLADE_DIAGNOSTIC_STATUS_COMPLETE = 375;
	public static final int PORT_CONFIG_APPLY_COMPLETE = 376;
	
	public static final int REQ_ACTIVE_EPORT_ZONING_COMPLETE = 377;
	public static final int REQ_CONFIGURED_EPORT_ZONING_COMPLETE = 378;
	public static final int NEED_POLL = 379;
	public static final int APPLY_EPORT_ZONING_CONFIG_WITHOUT_ADMIN_COMPLETE = 380;

	public static final int FW_IMAGE_CLEANUP_COMPLETE = 381;
	public static final int FDMI_ENABLE_COMPLETE = 382;
	public static final int FDMI_ENABLE_APPLY_COMPLETE = 383;
	public static final int FDMI_HBA_ENTRY_LIMIT_COMPLETE = 384;
	public static final int FDMI_HBA_ENTRY_LIMIT_APPLY_COMPLETE = 385;

	public static final int REQ_CONFIGURED_SECURITY_COMPLETE = 386;
	public static final int APPLY_SECURITY_COMPLETE = 387;
	
	public static final int FDMI_HBA_LIST_COMPLETE = 388;
	
	public static final int REQ_ACTIVE_SECURITY_COMPLETE = 389;
	public static final int APPLY_SECURITY_CONFIG_COMPLETE = 390;
	public static final int REQ_SECURITY_CONFIG_COMPLETE = 391;
	public static final int APPLY_SECURITY_CONFIG_WITHOUT_ADMIN_COMPLETE = 392;
	public static final int APPLY_SECURITY_COMPLETE_BEFORE_SAVE_CONFIG = 393;
	public static final int APPLY_ZONING_COMPLETE_BEFORE_SAVE_CONFIG = 394;
	
	public static final int APPLY_ACTIVATE_SECURITY_SET_COMPLETE = 395;
	public static final int APPLY_DEACTIVATE_SECURITY_SET_COMPLETE = 396;
	public static final int APPLY_ACTIVATE_SECURITY_SET_REC_ALARM = 397;
	public static final int CHANGE_EXPIRATION_APPLY_COMPLETE = 398;
	public static final int CHANGE_ADMIN_AUTHORITY_APPLY_COMPLETE = 399;
	
	public static final int SUPER_USER_COMPLETE = 400;
	public static final int REQ_RADIUS_SERVER_INFO = 401;
	public static final int APPLY_RADIUS_SERVER_INFO = 402;

	public static final int REQ_FEATURE_SET = 403;
	public static final int PORT_COUNT_DROPPED = 404;
	public static final int REQ_FEATURE_LOG_INFO = 405;
	public final static int REQ_FEATURE_DESC = 406;
	public final static int APPLY_ADD_FEATURE = 407;
	
	public static final int VIRTUAL_LANES_ENABLE_COMPLETE = 408;
	public static final int VIRTUAL_LANES_ENABLE_APPLY_COMPLETE = 409;

	public static final int OB_SECURITY_ENABLE_COMPLETE = 410;
	public static final int OB_SECURITY_ENABLE_APPLY_COMPLETE = 411;

	public static final int REQ_FEATURE_SET_CHANGED = 412;

	public static final int NTP_COMPLETE = 413;
	public static final int NTP_APPLY_COMPLETE = 414;
	public static final int APPLY_BLADE_CANCEL_REMOVE_COMPLETE = 415;
	public static final int APPLY_BLADE_CANCEL_INSERT_COMPLETE = 416;
	public static final int NICKNAMES_CHANGED = 417;
	public static final int INACTIVITY_TIMER_COMPLETE = 418;

	public static final int AUTO_PERFORMANCE_TUNING_COMPLETE = 419;
	public static final int CREATE_SUPPORT_FILE_COMPLETE = 420;
	public static final int CREATE_SUPPORT_FILE_BEGIN = 421;
	
	public static final int CFG_WIZ_DONE_COMPLETE = 422;
	public static final int RECEIVED_LOG_MESSAGE = 423;
	public static final int SWITCH_LOG_COMPLETE = 424;
	public static final int LICENSE_UPDATE_COMPLETE = 425;
	public static final int SERVICES_COMPLETE = 426;
	public static final int SERVICES_APPLY_COMPLETE = 427;
	public static final int START_SERVICES_SETUP_COMPLETE = 428;
	public static final int SAVE_SERVICES_SETUP_COMPLETE = 429;
	public static final int ACTIVATE_SERVICES_SETUP_COMPLETE = 430;
	
	public static final int TEMP_SWITCH_ADMIN_STATE_APPLY_COMPLETE = 431;
	public static final int TIME_ZONE_COMPLETE = 432;
	public static final int TIME_ZONE_APPLY_COMPLETE = 433;
	public static final int PING_FROM_SWITCH = 434;
	public static final int APPLY_ACTIVATE_DELAY_COMPLETE = 435;
	public static final int USER_ACOUNT_APPLY_COMPLETE = 436;
	public static final int SWITCH_RESET_ALARM = 437;

	public static final int PRINCIPAL_SWITCH_COMPLETE = 438;
	public static final int AUTO_PERFORMANCE_TUNING_APPLY_COMPLETE = 439;
	public static final int CANCEL_CONFIG_COMPLETE = 440;
	
	public static final int MERGE_MODE_APPLY_COMPLETE = 441;
	public static final int SWITCH_BINDING_COMPLETE = 442;
	public static final int SWITCH_BINDING_APPLY_COMPLETE = 443;
	public static final int EMBEDDED_SLOT_NUMBER_COMPLETE = 444;
	
	public static final int PORT_LICENSE_MOVE_APPLY_COMPLETE = 445;
	public static final int REQ_NICKNAMES_COMPLETE = 446;
	public static final int APPLY_NICKNAMES_COMPLETE = 447;
	
	public static final int DOMAIN_ID_239_COMPLETE = 448;
	public static final int PORT_BINDING_COMPLETE = 449;
	public static final int PORT_BINDING_APPLY_COMPLETE = 450;
	
	public static final int MEDIA_INFO_COMPLETE = 451;
	public static final int DOMAIN_ID_239_APPLY_COMPLETE = 452;
	
	public static final int FC_PING_SENT = 453;
	public static final int FC_PING_RESULT = 454;
	public static final int FC_TRACE_SENT = 455;
	public static final int FC_TRACE_RESULT = 456;
	public static final int REG_FC_PING_NOTIFICATIONS_COMPLETE = 457;
	public static final int REG_FC_TRACE_NOTIFICATIONS_COMPLETE = 458;
	public static final int SWITCH_TEST_STATUS_COMPLETE = 459;
	public static final int SWITCH_TEST_START_REQUESTED = 460;
	public static final int SWITCH_TEST_STOP_REQUESTED = 461;
	public static final int SWITCH_TEST_COMPLETE = 462;
	public static final int BLADE_TEST_STATUS_COMPLETE = 463;
	public static final int BLADE_TEST_START_REQUESTED = 464;
	public static final int BLADE_TEST_STOP_REQUESTED = 465;
	public static final int BLADE_TEST_COMPLETE = 466;

	public static final int THUNDER_BLADE_INFO_COMPLETE = 467;
	public static final int BLADE_STATE_APPLY_COMPLETE = 468;
	public static final int FRU_TYPE_APPLY_COMPLETE = 469;
	public static final int PORT_TEST_STATUS_COMPLETE = 470;
	public static final int PORT_TEST_START_REQUESTED = 471;
	public static final int PORT_TEST_STOP_REQUESTED = 472;
	public static final int PORT_TEST_COMPLETE = 473;
	public static final int REG_DDM_NOTIFICATIONS_COMPLETE = 474;
	public static final int UNREG_DDM_NOTIFICATIONS_COMPLETE = 475;
	public static final int DDM_REFRESH_COMPLETE = 476;
	public static final int BLADE_RESET_COMPLETE = 477;
	public static final int TEMP_BLADE_STATE_APPLY_COMPLETE = 478;
	public static final int THUNDER_SLOT_INFO_COMPLETE = 479;
	public static final int THUNDER_BEACON_COMPLETE = 480;
	public static final int THUNDER_BEACON_APPLY_COMPLETE = 481;
	public static final int OVERALL_BLADE_STATUS_CHANGED = 482;
	public static final int  PORT_OPER_CHANGE_NOTIFICATION = 483;
	public static final int BLADE_OPER_CHANGE_NOTIFICATION = 484;
	public static final int SWITCH_BINDING_STATE_APPLY_COMPLETE = 485;
	public static final int SWITCH_BINDING_LIST_APPLY_COMPLETE = 486;
	
	public static final int ENHANCED_DIAG_STATUS_COMPLETE = 487;
	public static final int CHASSIS_COMPONENT_COUNT_COMPLETE = 488;
	public static final int REQ_SCRATCH_COMPLETE = 489;
	public static final int APPLY_SCRATCH_COMPLETE = 490;
	
	public static final int TRANSPARENT_MODE_COMPLETE = 491;
	public static final int TRANSPARENT_MODE_APPLY_COMPLETE = 492;
	public static final int REQ_TRANSPARENT_PORT_MAP_COMPLETE = 493;
	public static final int APPLY_TRANSPARENT_PORT_MAP_COMPLETE = 494;
	public static final int MAP_PORTS_APPLY_COMPLETE = 495;
	public static final int TRANSPARENT_MODE_CHANGE = 496;

	/**
	 * After the jump from TRANSPARENT_MODE_CHANGE 496, the numbering resumes at 514 and runs with
	 * no further gap up to 548.
	 */
	public static final int FT_FAILOVER_REQUEST_COMPLETE = 514;
	public static final int ICC_PORT_INFO_COMPLETE = 515;
	public static final int UNREGISTER_FOR_NOTIFICATIONS_COMPLETE = 516;
	public static final int REQ_CALL_HOME_SETUP = 517;
	public static final int APPLY_CALL_HOME_SETUP = 518;
	public static final int CALL_HOME_PROFILE_COMPLETE = 519;
	public static final int CALL_HOME_PROFILE_APPLY_COMPLETE = 520;
	
	public static final int APPLY_ZONING_CAPTURE_COMPLETE = 521;

	public static final int APPLY_CALL_HOME_TEST_COMPLETE = 522;
	public static final int FAULT_LIST_COMPLETE = 523;
	public static final int ALERT_LIST_CHANGED = 524;

	public static final int CLEAR_QUEUE_COMPLETE = 525;
	public static final int QUEUE_UPDATE_COMPLETE = 526;
	public static final int CALL_HOME_CHANGE_OVER_COMPLETE = 527;
	
	public static final int APPLY_ZONING_RESTORE_CONFIG_COMPLETE = 528;
	/**
	 * Each of these is 208 above the matching PERF_MON_ code declared earlier. For example,
	 * PERF_MON_RX_FRAMES 326 pairs with PERF_MON_RX_FRAMES_EXP 534. Nothing in this class computes
	 * one code from the other, so the offset is only a pattern in the values.
	 */
	public static final int PERF_MON_TOTAL_BYTES_EXP = 529;
	public static final int PERF_MON_TX_BYTES_EXP = 530;
	public static final int PERF_MON_RX_BYTES_EXP = 531;
	public static final int PERF_MON_TOTAL_FRAMES_EXP = 532;
	public static final int PERF_MON_TX_FRAMES_EXP = 533;
	public static final int PERF_MON_RX_FRAMES_EXP = 534;
	public static final int PERF_MON_TOTAL_ERRORS_EXP = 535;
	
	public static final int PORT_TAP_COMPLETE = 536;
	public static final int PORT_TAP_APPLY_COMPLETE = 537;
	public static final int BOFM_EXTENSION_APPLY_COMPLETE = 538;
	
	public static final int CONFIG_BACKUP_APPLY_COMPLETE = 539;
	public static final int CONFIG_RESTORE_APPLY_COMPLETE = 540;
	
	public static final int REQ_CONFIGURED_IPSEC = 541;
	public static final int APPLY_CONFIGURED_IPSEC = 542;
	
	public static final int APPLY_SINGLE_PORT_MAP_COMPLETE = 543;
	public static final int SNMPv3_COMPLETE = 544;
	public static final int SNMPv3_APPLY_COMPLETE = 545;

	public static final int APPLY_RESET_ALL_USER_ACCOUNTS = 546;
	public static final int TR_DEVICE_LIST_COMPLETE = 547;
	public static final int TROUTING_COMPLETE = 548;

	/**
	 * This is the same object that EventObject keeps as the source, stored again here with its
	 * Chassis type so that getChassis needs no cast.
	 */
	protected Chassis theSwitch;
	/**
	 * This holds one of the constants above, but the constructors accept any int without checking
	 * it against the list.
	 */
	protected int eventType;
	/**
	 * The result carried by the event is stored exactly as the caller passed it and may be null.
	 * Its runtime type depends on the event code, so readers cast it, and the constructors never
	 * check that it fits eventType.
	 */
	protected Object value;
	/**
	 * In both constructors this is true exactly when error is null. toString depends on that
	 * pairing to call error.getError only for failed events.
	 */
	protected boolean successful;
	/**
	 * This is null on success. On failure it is either the caller's ErrorType or, from the boolean
	 * constructor, a new UnknownErrorType.
	 */
	protected ErrorType error;
	
	/**
	 * Derives the error from the flag. A true flag leaves error null, and a false flag stores a
	 * new UnknownErrorType, so a failure reported this way carries no detail beyond being unknown.
	 * For example, new ChassisEvent(c, IP_COMPLETE, null, false) gives isSuccessful false, a
	 * non-null getErrorType and getEventType 201.
	 */
	public ChassisEvent( Chassis theSwitch, int eventType, Object value, boolean success ) {
		// This must be the first statement. EventObject throws IllegalArgumentException when the
		// source is null, so an event can never be built without a chassis.
		super( theSwitch );
		
		this.theSwitch = theSwitch;
		this.eventType = eventType;
		this.value = value;
		this.successful = success;
		// The comparison with true is the same as testing successful directly. It picks one of the
		// two branches that set up the flag and error pairing.
		if (successful == true) {
			this.error = null;
		} else {
			// A failure needs some ErrorType here, because toString and callers of getErrorType
			// read error whenever successful is false.
			error = new UnknownErrorType();
		}
	}

	/**
	 * Derives the flag from the error, the opposite way from the boolean constructor. Passing a
	 * non-null ErrorType makes the event a failure, and passing null makes it a success. For
	 * example, new ChassisEvent(c, DATE_COMPLETE, v, null) gives isSuccessful true and getValue v.
	 */
	public ChassisEvent( Chassis theSwitch, int eventType, Object value, ErrorType error ) {
		super( theSwitch );
		
		this.theSwitch = theSwitch;
		this.eventType = eventType;
		this.value = value;
		this.error = error;
		// This applies the same rule as the other constructor: successful is true exactly when
		// error is null. A caller therefore cannot build a failed event with no error through
		// either path.
		this.successful = (error == null);
	}

	/**
	 * Returns null for a successful event, so check isSuccessful first or handle null.
	 */
	public ErrorType getErrorType() { return error; }
	/**
	 * Returns the same object as getSource but typed as Chassis.
	 */
	public Chassis getChassis() { return theSwitch; }
	/**
	 * The caller must know from getEventType what type to cast this to. A null result is possible,
	 * because the constructors store whatever they are given.
	 */
	public Object getValue() { return value; }
	/**
	 * Compare this with the constants above. Because the codes are plain ints, an unknown value
	 * comes back unchanged rather than causing an error.
	 */
	public int getEventType() { return eventType; }
	/**
	 * This is true exactly when getErrorType returns null, given how both constructors set the two
	 * fields.
	 */
	public boolean isSuccessful() { return successful; }
	
	@Override
	public String toString() {
		return new String(
			"ChassisEvent[switch=" + theSwitch
			+ ", type=" + eventType
			+ (successful ? ", OK" : ", error=" + error.getError() )
			+ "]"
		);
	}
}
