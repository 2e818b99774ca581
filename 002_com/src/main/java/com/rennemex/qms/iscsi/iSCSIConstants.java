package com.rennemex.qms.iscsi;

import com.rennemex.util.Trace;
import com.rennemex.util.Utilities;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.StringTokenizer;

import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;

/**
 * <code>iSCSIConstants</code> defines constants used for the iSCSI Host Manager
 *
 */

public class iSCSIConstants {
  
  // Set up resource bundle 
  private static ResourceBundle BUNDLE;

  static {
      try {
	     // ResourceClassName is declared further down, but it is a compile-time constant, so its
	     // value is already inlined here. If it stopped being a final string literal, this block
	     // would read null. Only MissingResourceException is caught, and that path leaves BUNDLE
	     // null.
	     BUNDLE = ResourceBundle.getBundle(iSCSIConstants.ResourceClassName);
      } catch (MissingResourceException mre) {
          Trace.warn("Unable to load Resource Class: " + iSCSIConstants.ResourceClassName);
      }
  }

  // Resource Class Name   
  private static final String ResourceClassName = "com.rennemex.qms.iscsi.Res";
  private static String language = "";
  private static String country = "";
  /**
   * Static initializers run in textual order, so this locale must stay above the EXT_BUNDLE and
   * MSG_BUNDLE blocks. Moved below them, getBundle would get a null locale and throw
   * NullPointerException, which those blocks do not catch, and class initialization would fail.
   */
  private static Locale m_locale = new Locale(language, country);
   
  
  //property file name
  private static final String externalResourceFileName = "com.rennemex.qms.iscsi.resources.iSCSIResources";
  
  //resource bundle for property file
  //If the bundle cannot be found, this object should be set to null
  private static ResourceBundle EXT_BUNDLE;
  static {
      try {      
	  EXT_BUNDLE = ResourceBundle.getBundle(externalResourceFileName, m_locale);
      } catch (MissingResourceException mre) {
          Trace.warn("Unable to load Resource File: " + externalResourceFileName);
  }
  }
  
  // Resource file for messages.
  // This file contains the strings that may be displayed as error messages
  // in the GUI.
  private static final String errorMsgResourceFileName = "com.rennemex.qms.iscsi.resources.iSCSIMessages";
  
  private static ResourceBundle MSG_BUNDLE;  
  static {
      try {
	  MSG_BUNDLE = ResourceBundle.getBundle(errorMsgResourceFileName, m_locale);
      } catch (MissingResourceException mre) {
	  Trace.warn("Unable to load Resource File: " + errorMsgResourceFileName);
      }
  }
 /**
   * Host Log File Name/path
   */
  public static final String HOST_LOG_FILENAME_PATH = getExtString("iscsi.host_manager.hosts.filename");

  /**
   * Last Connected Host Preference Key
   */
  public static final String LAST_CONNECTED_HOST = "iscsi.last.host.connected";

  /**
   * Minimum Polling Interval (millisecs)
   */
  public static final int MIN_POLLING_INTERVAL  = 0;

  /**
   * Maximum Polling Interval (millisecs)
   */
  public static final int MAX_POLLING_INTERVAL  = 30 * 60 * 1000;     // 30 minutes

  /**
   * Maximum HBA Polling Interval
   */
  public static final int MAX_HBA_POLLING_INTERVAL  = 60 * 60;        // 60 minutes

  /**
   * Unique LUN Name Length
   */
  public static final int UNIQUE_LUN_NAME_LENGTH = 8;

  /**
   * Table Focus Border
   */
  public static final Border TABLE_FOCUS_BORDER =
    new LineBorder(java.awt.Color.blue, 1);

  /**
   * Table No Focus Border
   */
  public static final Border TABLE_NO_FOCUS_BORDER =
    new EmptyBorder(1, 1, 1, 1);

  /** 
   * total nr of supported HBAs 
   */
  public static final int MAX_HBA_COUNT = 32;

  // Reset timeout value in minutes
  private static final String TIMEOUT = "iscsi.option.reset.timeout.in.minute";  
  private static String resetTO = null;
  
  static {
      try {
	  resetTO = Utilities.getProperty(TIMEOUT, "5");  
      } catch(Exception ex) {
	  System.out.println("Reading Reset Timeout value failed!");
      }
  }

  /**
   * resetTO is trimmed and parsed as a decimal integer. A value that cannot be parsed, or a null
   * left by a failed read above, falls back to 5.
   */
  static Integer timeout = parseResetTimeout(resetTO);

  private static Integer parseResetTimeout(String value) {
      try {
	  return new Integer(value.trim());
      } catch(Exception ex) {
	  System.out.println("Reading Reset Timeout value failed!");
	  return new Integer(5);
      }
  }
  
  /**
   * Takes the reset timeout value read above, which is "5" when the property is not set.
   */
  public static int CHECK_RETRY_STATUS_COUNT = timeout.intValue();

  // port type (Copper/Optical)
  public static final int PORT_TYPE_COPPER = 1;
  public static final int PORT_TYPE_OPTICAL = 2;

/* Chip Version Strings */
public static String[] HBAChipVersionStringMap;

/* Get the list of supported Cards from the properties file */
private static ArrayList m_HBASupportedCards; 

static {
    // Each comma-separated token fills one array slot, in property order and untrimmed. The
    // default gives ten entries, so HBAChipVersionStringMap[4] is "3A" and [5] is "4". An empty
    // property yields a zero-length array.
    String chipVersionList = Utilities.getProperty("iscsi.4010.chipversionstringmap", "0,1,2,3,3A,4,5,6,7,8");
    StringTokenizer st = new StringTokenizer(chipVersionList, ",");
    int num_chip_versions = st.countTokens();
    HBAChipVersionStringMap = new String[num_chip_versions];
    for (int i = 0; i < num_chip_versions; i++) {
        HBAChipVersionStringMap[i] = st.nextToken();
    }

    m_HBASupportedCards = new ArrayList();
    // Tokens are trimmed, so "QLA4010, ALL" stores "QLA4010" and "ALL". isHBAModelSupported and
    // getSupportedHBAModels read these entries.
    String HBASupportedCardList = Utilities.getProperty("iscsi.supported.hbas", "QLA4010");
    StringTokenizer st1 = new StringTokenizer(HBASupportedCardList, ",");
    st1.countTokens();
    while (st1.hasMoreTokens()) {
        m_HBASupportedCards.add(st1.nextToken().trim());
    }
}

/*
 *  Definitions for Additional FW Options
 */

public static final int    ADD_FW_OPTION_SUSPEND_ON_FW_ERROR   = 0x01 ;
/**
 * These use the same bit values as the AddFWOpts constants further down; for example, both this
 * and AddFWOptsAutoConn are 0x02.
 */
public static final int    ADD_FW_OPTION_AUTOCONNECT           = 0x02 ;
public static final int    ADD_FW_OPTION_VERBOSE_AUTO_DBG      = 0x04 ;
public static final int    ADD_FW_OPTION_DEVICE_TO      	       = 0x08 ;
public static final int    ADD_FW_OPTION_AUTO_NEGOTIATE        = 0x10 ;




  /**
   * Interface Type
   */
   public static final int SDMGT_INTERFACETYPE_FC = 1; //(FC Interface)
   public static final int SDMGT_INTERFACETYPE_SCSI = 2; //(SCSI Interface)
   public static final int SDMGT_INTERFACETYPE_ISCSI = 3; //(iSCSI Interface)

   //Connection Mode
   public static final int SDMGT_CONNECTIONMODE_P2P = 1;  //Point to Point mode (FC)
   public static final int SDMGT_CONNECTIONMODE_LOOP =2; //FC-AL (fibre channel arbitrated loop)(p2p mode only for scsi)
   public static final int SDMGT_CONNECTIONMODE_ETH =3; //Ethernet (for iSCSI Interface Type) 

   //Port Type
   public static final int SDMGT_PORTTYPE_INITIATOR =1; //Initiator
   public static final int SDMGT_PORTTYPE_TARGET =2; //Target (unused for FC, used for SCSI)
   
   //Port State
   public static final int SDMGT_PORTSTATE_OK =1; //HBA port normal state
   public static final int SDMGT_PORTSTATE_SUSPENDED =2; //HBA port suspended state (cable pulled)
   public static final int SDMGT_PORTSTATE_LOOP_DOWN =3; //HBA port loop down state (No signal)

   //Get Device Type
   public static final int SDMGT_GETTYPE_DISKTARGET = 0;  //disk

   // iSCSI

   // iSCSI net addr type
   public static final int SDMGT_IPV4_TYPE = 0;
   public static final int SDMGT_IPV6_TYPE = 1;

   // iSCSI net addr size
   public static final int SDMGT_MAC_ADDR_SIZE = 6;
   public static final int SDMGT_ISID_SIZE = 6;
   public static final int SDMGT_IP_ADDR_SIZE = 16;

   // iSCSI flash size
   public static final int SDMGT_FLASH_BLK_SIZE    = 0x00020000;  // 128Kb

   // iSCSI alias names size
   public static final int SDMGT_ISCSI_ALIAS_LEN  = 32;
   public static final int SDMGT_ISCSI_TADDR_SIZE  = 32;
   public static final int SDMGT_ISCSI_NAME_LEN  = 223;
   public static final int SDMGT_ISCSI_USER_ID_SIZE        = 32;
   public static final int SDMGT_ISCSI_PASSWORD_SIZE       = 32;
   /**
    * Firmware Download Command Types definition
    */
   public static final int RPC_FILE_TYPE_FW_IMAGE = 0;
   public static final int RPC_FILE_TYPE_FW_ROM = 1;
   public static final int RPC_FILE_TYPE_BIOS_IMAGE = 2;

   // iSCSI Area/Region Type definition
   public static final int SDMGT_AREA_TYPE_FW_IMAGE1 = 0x1 ;
   public static final int SDMGT_AREA_TYPE_DRIVER = 0x2 ;
   public static final int SDMGT_AREA_TYPE_DDB = 0x3 ;
   public static final int SDMGT_AREA_TYPE_INIT_FW= 0x4 ;
   public static final int SDMGT_AREA_TYPE_FW_IMAGE2 = 0x5 ;
   public static final int SDMGT_AREA_TYPE_BIOS_IMAGE = 0x6 ;
   public static final int SDMGT_AREA_TYPE_FW_ROM = 0x1f ;

   // iSCSI UI Sepcific Constant
   public static final int SDMGT_DEF_MAX_STR_SIZE          = 128;     
   public static final int NEW_ENTRY                       = -1 ;  
   /**
    * Connection options are single bits and can be combined, e.g. LOGOUT | RECONNECT is 6.
    */
   public static final int RPC_CONN_OPTS_LOGIN             = 1 ;
   public static final int RPC_CONN_OPTS_LOGOUT            = 2 ;
   public static final int RPC_CONN_OPTS_RECONNECT         = 4;
   public static final int RPC_CONN_OPTS_SAVE              = 8;


   //DDB Connection States
   public static final int SDMGT_ENTRY_UNASSIGNED = 0; // Means no DDB entry is assigned
   public static final int SDMGT_NO_CONNECTION_ACTIVE = 1; //This int is probably not used
   public static final int SDMGT_DISCOVERY = 2; //DDB entry is in SendTargets
   public static final int SDMGT_NO_SESSION_ACTIVE = 3; //DDB entry has tcp connection, but not logged in iscsi
   public static final int SDMGT_SESSION_ACTIVE = 4; //DDB entry is logged in iscsi
   public static final int SDMGT_LOGING_OUT = 5; //DDB entry is logging out of iscsi
   public static final int SDMGT_SESSION_FAILED = 6; //DDB entry has failed to login iscsi
   /**
    * 4103 is the decimal form of 0x1007, as the trailing comment gives.
    */
   public static final int SDMGT_OFFLINE_STATE = 4103 ; // MAILBOX_STS_OFFLINE_STATE 0x1007


   //iSCSI type definition for addtarget => 0 for automatic 1 for local 2 for remote
   public static final int SDMGT_DEF_ISCSI_REMOTE = 2;
   public static final int SDMGT_DEF_ISCSI_LOCAL = 1;

   //iSCSI SDM Firmware Connection States
   public static final int SDMGT_FW_READY = 0;
   public static final int SDMGT_FW_CONFIG_WAIT = 1;
   public static final int SDMGT_FW_WAITING_FOR_LOGIN = 2;
   public static final int SDMGT_FW_ERROR = 4;
   public static final int SDMGT_FW_DHCP_IN_PROGRESS = 8;
   public static final int SDMGT_OFFLINE = 0x0010;


   //  NVRAM_DATA->globals.BootOpt
   public static final int SDMGT_BIOS_SPINUP_DELAY    = 1;
   public static final int SDMGT_BIOS_DISABLED    =      2;
   public static final int SDMGT_BIOS_ENABLE_MEMMAP    = 4;
   public static final int SDMGT_BIOS_BOOT_ENABLED = 0x8;
   public static final int SDMGT_BIOS_TGT_ID_VALID   =   0x80;
   public static final int SDMGT_BIOS_CODE_VALID   =    0x0001;
   public static final int SDMGT_BIOS_CODE_INVALID   =  0x0000;
   /**
    * 0xFF00 covers bits 8 to 15, and SDMGT_BOOT_DHCP_BITS (0x700, bits 8 to 10) falls inside it.
    */
   public static final int SDMGT_BIOS_MODE_BITS    = 0xFF00;
   public static final int SDMGT_BOOT_DHCP_BITS    = 0x700;
   public static final int SDMGT_ENHANCED_BIOS_VERSION   = 2;
   public static final int SDMGT_BOOTCODE_INVALID   =0x0000;
   public static final int SDMGT_BIOSCODE_VALID =   0x0001;
   public static final int SDMGT_FCODE_VALID  =     0x0002;


   /**
    * Restore-region values are single bits that can be combined with |.
    */
   public static final int SDMGT_RESTORE_REGION_INITFW  =   0x01;
   public static final int SDMGT_RESTORE_REGION_DDB    =   0x02;
   public static final int SDMGT_RESTORE_REGION_CHAP   =   0x04;
   public static final int SDMGT_RESTORE_REGION_IPSEC  =   0x08;
   public static final int SDMGT_RESTORE_REGION_NVRAM  =   0x10;
   public static final int SDMGT_RESTORE_REGION_INVERSE_INITFW   =   0x2000000;
	
   // SDMGT_HCS_RESTORE_SETTINGS
   public static final int SDMGT_RESTORE_FW_OPTIONS       =  0x01;
   public static final int SDMGT_RESTORE_MTU             =   0x02;
   public static final int SDMGT_RESTORE_ADDITIONAL_FW  =    0x04;
   public static final int SDMGT_RESTORE_HEARBEAT       =    0x08;
   public static final int SDMGT_RESTORE_ISCSI_OPTIONS  =    0x10;
   public static final int SDMGT_RESTORE_TCP_OPTIONS     =   0x20;
   public static final int SDMGT_RESTORE_IP_OPTIONS     =    0x40;
   public static final int SDMGT_RESTORE_MAX_RECV_SEG    =  0x80;
   public static final int SDMGT_RESTORE_FIRST_BURST          = 0x100;
   public static final int SDMGT_RESTORE_MAX_OUT_R2T         = 0x200;
   public static final int SDMGT_RESTORE_PORT_NUM             = 0x400;
   public static final int SDMGT_RESTORE_MAX_BURST           = 0x800;
   public static final int SDMGT_RESTORE_IP                 =  0x1000;
   public static final int SDMGT_RESTORE_SUBNET              = 0x2000;
   public static final int SDMGT_RESTORE_GATEWAY            = 0x4000;
   public static final int SDMGT_RESTORE_PRI_DNS           =                               0x8000;
   public static final int SDMGT_RESTORE_SEC_DNS           =                               0x10000;
   public static final int SDMGT_RESTORE_MIN_EPHEM_PORT  =                             0x20000;
   public static final int SDMGT_RESTORE_MAX_EPHEM_PORT =                               0x40000;
   public static final int SDMGT_RESTORE_ABORT_TIMER      =                   0x80000;
   public static final int SDMGT_RESTORE_ISCSI_ALIAS      =                            0x100000;
   public static final int SDMGT_RESTORE_TCPWIN_SCALE =                          0x200000;
   public static final int SDMGT_RESTORE_SEC_IP  =                                      0x400000;
   public static final int SDMGT_RESTORE_ISNS_IP  =                                    0x800000;
   public static final int SDMGT_RESTORE_ISNS_PORT   =                                 0x1000000;
   public static final int SDMGT_RESTORE_ISCSI_NAME    =                         0x2000000;




   public static final int SDMGT_FW_DHCP_ENABLED =                                       0x02;
   public static final int SDMGT_FW_DHCP_ACQUIRED  =                                     0x04;
   public static final int SDMGT_FW_DHCP_EXPIRED =                                   0x08;
   public static final int SDMGT_FW_LINK_UP =                       0x10;

   /*TARGET EVENT MESSAGES*/
   public static final int SDMGT_DEF_LINK_UP =  0x8011;
   public static final int SDMGT_DEF_LINK_DOWN = 0x8012;
   public static final int SDMGT_DEF_DEVICE_UPDATE = 0x8014;
   public static final int SDMGT_DEF_STATS_ALARM = 0x8020;
   
   
   //HBA UI Status indicators
   public static final int HBA_STATUS_READY               =  0x0001;
   public static final int HBA_STATUS_LINK_UP               = 0x0002;
   public static final int HBA_STATUS_LINK_DOWN              =0x0004;
   public static final int HBA_STATUS_BUSY          =         0x0008;
   public static final int HBA_STATUS_DOWN                    =0x0010;
   public static final int	HBA_STATUS_COMMIT_NEEDED		 =  0x0020;
   public static final int	HBA_STATUS_REBOOT_NEEDED		 = 0x0040;
   public static final int	HBA_STATUS_DIAGS_MODE			= 0x0080;
   public static final int	HBA_STATUS_RESETTING			= 0x0100;
   public static final int	HBA_STATUS_LOGIN_WAIT		     = 0X0200;
   public static final int	HBA_STATUS_FW_ERROR              = 0X0400;

   /**
    * Zero means no operation. The other values are single bits that can be combined with |.
    */
   public static final int HBA_NO_OPERATIONS_IN_PROGRESS     = 0x0000;
   public static final int HBA_SAVE_IN_PROGRESS                = 0x0001;
   public static final int HBA_REFRESH_IN_PROGRESS           = 0x0002;
   public static final int HBA_FW_UPDATE_IN_PROGRESS = 0x0004;
   public static final int HBA_PING_DIAG_IN_PROGRESS = 0x0010;
   public static final int HBA_GET_CRASH_RECORD_IN_PROGRESS = 0x0020;
   public static final int HBA_RESTORE_FACTORY_IN_PROGRESS = 0x0040;
   public static final int HBA_DRIVER_UPDATE_IN_PROGRESS = 0x0080;
   public static final int HBA_LOGOUT_RECONNECT_IN_PROGRESS = 0x0100;
   public static final int HBA_BOOTCODE_UPDATE_IN_PROGRESS    =  0x0200;
   public static final int HBA_RW_BUFFER_DIAG_IN_PROGRESS = 0x0400;
   public static final int HBA_LOOPBACK_DIAG_IN_PROGRESS = 0x0800;
   public static final int HBA_OFFLINE = 0x1000;
   public static final int HBA_RESET_IN_PROGRESS = 0x2000;

   /*Def Constants from QlSi_OS.h*/
   public static final int SDMGT_DEF_MAX_AEN_PAYLOAD = 7;
   	
   // 0 = Reset Only, 1 = Reset after logout
   public static final int HBA_RESET_ONLY = 0;
   public static final int HBA_RESET_AFTER_LOGOUT = 1;
   
   /**
    * RPC Commands
   */
   public static final int SDMGT_DEF_LOGOUT_RECONNECT  = 0x8000;
   /**
    * As an int this is 65535, not -1, so a value sign-extended from 16 bits will not equal it.
    */
   public static final int SDMGT_DEF_DDB_NO_LINK = 0xFFFF;
   public static final int SDMGT_DEF_DDB_SET = 0xFFEE;
   public static final int SDMGT_DEF_iSNS_LINK = 0xFFFD;
   public static final int SDMGT_DEF_LOGOUT_REINDEX = 0x0008;    

   // iSCSI DDB options
   public static final int SDMGT_DEF_DEFAULT_TARGETID = 0xffffffff;// default target ID

   /**
    * Upper-nibble field: (opts & 0xF0) >> DDBOptsReservedShift gives 0 to 15.
    */
   public static final int   DDBOptsReserved              =       0xF0;
   public static final int   DDBOptsReservedShift         =       4;
   public static final int   DDBOptsNotActive             =       0x08;
   public static final int   DDBOptsAccess                =       0x04;
   public static final int   DDBOptsTarget                =       0x02;
   public static final int   DDBOptsInitiator             =       0x01;

   // DDB IP Options
   public static final int   DDBIPOptsReserved            =       0xFFFB;
   public static final int   DDBIPOptsFragmentation       =       0x10;
   public static final int   DDBIPOptsReservedShift       =       2;
   public static final int   DDBIPOptsIPv6                =       0x02;
   public static final int   DDBIPOptsValid               =       0x01;

/******* Addl iSCSI SDM definition  **********/

   // DDB iSCSI Options
   public static final int   DDBiSCSIOptsReceiveMarkers           =      0x8000;
   public static final int   DDBiSCSIOptsSendMarkers      =      0x4000;

   // Digests
   public static final int   DDBiSCSIOptsHeaderDigests    =      0x2000;
   public static final int   DDBiSCSIOptsDataDigests      =      0x1000;

   // format
   public static final int   DDBiSCSIOptsImmediateData    =      0x0800;
   public static final int   DDBiSCSIOptsInitialR2T       =      0x0400;
   public static final int   DDBiSCSIOptsDataSequenceInOrder      =       0x0200;
   public static final int   DDBiSCSIOptsDataPDUInOrder   =      0x0100;

   public static final int   DDBiSCSIOptsBiDiAuthentication       =       0x0010;
   public static final int   DDBiSCSIOptsAuthentication   =      0x0080;
   public static final int	 DDBiSCSIOptsReserved = 0x007F;

   public static final int   DDBiSCSIOptsSnack                    =       0x0040;
   public static final int   DDBiSCSIOptsEnableLogoutOnDiscovery  =       0x0020;
   /**
    * This is a two-bit field, not a single flag, holding 0 to 3. isBitSet with this mask is true
    * only when both bits are set.
    */
   public static final int   DDBiSCSIOptsErrorRecoveryLevel       =       0x0003;
   public static final int   DDBiSCSIOptsStrictLogin              =       0x0004;

   // DDB TCP Options
   public static final int   DDBTCPOptsReserved           =       0xFF80;
   public static final int   DDBTCPOptsReservedShift      =       7;
   public static final int   DDBTCPOptsNagle              =       0x0020;
   /**
    * A three-bit field, read as (opts & 0x000E) >> DDBTCPOptsTimerScaleShift, with range 0 to 7.
    * For example, 0x000A gives 5.
    */
   public static final int   DDBTCPOptsTimerScale         =       0x000E;
   public static final int   DDBTCPOptsTimerScaleShift    =       1;
   public static final int   DDBTCPOptsTimeStamp          =       0x0001;
   public static final int   DDBTCPOptsDelayedAck                 =       0x8000;

   // FW Options
   public static final int   FWOptsZIOEnable                      =              0x4000;
   public static final int   FWOptsMarker                         =              0x0400;
   public static final int   FWOptsProtoStatAlarmEnable   =      0x0200;
   public static final int   FWOptsTargetAENEnable                =              0x0100;
   public static final int   FWOptsAccessCtrlEnable               =              0x0080;
   public static final int   FWOptsSessionMode                    =              0x0040;
   public static final int   FWOptsInitiatorMode          =      0x0020; 
   public static final int   FWOptsTargetMode             =      0x0010;
   public static final int   FWOptsFastPosting            =      0x0008;
   public static final int   FWOptsDMAIntStatusEnable     =      0x0004;
   public static final int   FWOptsSenseBufDescEnable         =      0x0002;

   /**
    * The ZIO count range is 2 to 16 inclusive, with 8 as the default.
    */
   public static final int   ZIOCountMin                  =       2;
   public static final int   ZIOCountDefault      =       8;
   public static final int   ZIOCountMax                  =       16;

   /******** Addl fw options *******/
   public static final int   AddFWOptsDelayedACK =       0x0400;
   public static final int   AddFWOptsAutoNeg             =       0x0010;
   public static final int   AddFWOptsDevTO           =           0x0008;
   public static final int   AddFWOptsEnableVerboseAutoMsg=   0x0004;
   public static final int   AddFWOptsAutoConn            =       0x0002;
   public static final int   AddFWOptsSuspendTaskOnError   =     0x0001;
    

   public static final int   InitFWTCPOptsSlpUseDA                = 0x2000;
   public static final int   InitFWTCPOptsAutoDiscoveryEnable     = 0x1000;
   public static final int   InitFWTCPOptsSlpUAEnable             = 0x0800;
   public static final int   InitFWTCPOptsSlpSAEnable             = 0x0400;
   public static final int   InitFWTCPOptsDhcpEnable              = 0x0200;
   public static final int   InitFWTCPOptsDnsViaDhcp              = 0x0100;
   public static final int   InitFWTCPOptsSlpDaViaDhcp            = 0x0080;

   public static final int   InitFWIPOptsArpRedirect              = 0x0004;
   public static final int   InitFWIPOptsVlanEnabled              = 0x2000;


   /**
    * The VLAN priority fits in 3 bits (0 to 7) and the VLAN ID in 12 bits (0 to 4095).
    */
   public static final int  MAX_VLAN_PRIORITY                         = 7               ;              
   public static final int  MAX_VLAN_ID                                  = 4095            ;             
            

		/*
		 * Definitions for Persistent Event Log Filtering
		 */
		public static final int SDMGT_DEF_CONN_CLOSE_CAUSE         = 0x01;
		public static final int SDMGT_DEF_CONN_CLOSE_INFO          = 0x02;
		// Filter field that disables per-connection state change info.
		public static final int SDMGT_DEF_INFO_ONLY                = 0x03;
		// Filter field that disables per-command sense data info.
		public static final int SDMGT_DEF_SENSE_DATA               = 0x04;
	




		/* ISCSI EVENT CODES from QLGLOBAL.INC*/

		public static final int SDMGT_DEF_CONN_FREE                  = 33;
		public static final int SDMGT_DEF_CONN_XPT_WAIT			 = 34;
		public static final int SDMGT_DEF_CONN_XPT_UP		 	 = 35;
		public static final int SDMGT_DEF_CONN_IN_LOGIN			     = 36;
		public static final int SDMGT_DEF_CONN_LOGGED_IN			   = 37;
		public static final int SDMGT_DEF_CONN_IN_LOGOUT			   = 38;
		public static final int SDMGT_DEF_CONN_LOGOUT_RQSTD		  = 39;
		public static final int SDMGT_DEF_CONN_CLEANUP_WAIT 	 = 40;
		public static final int SDMGT_DEF_CONN_IN_CLEANUP 		= 41;


		/* 
		 * Sense Data Error Code Definitions
		 */ 

		/* No sense key. */
		public static final int SDMGT_DEF_SENSE_NO_SENSE = 0x0000;
		/* Recovered Error */
		public static final int SDMGT_DEF_SENSE_RECOVERED_ERROR = 0x0001;

		/* Not Ready */
		public static final int SDMGT_DEF_SENSE_NOT_READY = 0x0002;

		/* Medium Error */
		public static final int SDMGT_DEF_SENSE_MEDIUM_ERROR = 0x0003;

		/* Hardware Error */
		public static final int SDMGT_DEF_SENSE_HARDWARE_ERROR = 0x0004;

		/* Illegal Request */
		public static final int SDMGT_DEF_SENSE_ILLEGAL_REQUEST = 0x0005;

		/* Unit Attention */
		public static final int SDMGT_DEF_SENSE_UNIT_ATTENTION = 0x0006;

		/* Data Protect */
		public static final int SDMGT_DEF_SENSE_DATA_PROTECT = 0x0007;

		/* Blank Check */
		public static final int SDMGT_DEF_SENSE_BLANK_CHECK = 0x0008;

		/* VENDOR (Unique) */
		public static final int SDMGT_DEF_SENSE_VENDOR_SPECIFIC = 0x0009;

		/* Copy Aborted */
		public static final int SDMGT_DEF_SENSE_COPY_ABORTED = 0x000a;

		/* Aborted Command */
		public static final int SDMGT_DEF_SENSE_ABORTED_COMMAND = 0x000b;

		/* Volume Overflow */
		public static final int SDMGT_DEF_SENSE_VOLUME_OVERFLOW = 0x000d;

		/* Miscompare */
		public static final int SDMGT_DEF_SENSE_MISCOMPARE = 0x000e;








/*
 * Connection Error Codes
 */

/* Software Detected Errors */

public final static int SDMGT_DEF_CERR_CONFIG_ERROR                   =0x01;
/**
 * Connection error values are codes, not flags, so compare them with ==. For example, 0x03 equals
 * 0x01 | 0x02. The values are not in numeric order, and some are skipped.
 */
public final static int SDMGT_DEF_CERR_DUPLICATE_CONFIG               =0x02;
public final static int SDMGT_DEF_CERR_UNABLE_TO_CONNECT              =0x04;
public final static int SDMGT_DEF_CERR_SOCKET_RESOURCE_ERROR          =0x03;
public final static int SDMGT_DEF_CERR_CONN_LOST_BEFORE_LOGIN         =0x05;
public final static int SDMGT_DEF_CERR_LOGIN_FORMAT_ERROR             =0x06;
public final static int SDMGT_DEF_CERR_LOGIN_NEGOTIATION_ERROR        =0x07;
public final static int SDMGT_DEF_CERR_UNSUCCESSFUL_LOGIN_RESP        =0x08;
public final static int SDMGT_DEF_CERR_REJECT_DURING_LOGIN            =0x09;
public final static int SDMGT_DEF_CERR_CONN_LOST_DURING_LOGIN         =0x0A;
public final static int SDMGT_DEF_CERR_LOGIN_TIMEOUT                  =0x0B;
public final static int SDMGT_DEF_CERR_DISCOVERY_FAILURE              =0x0C;
public final static int SDMGT_DEF_CERR_CONN_ABORTED                   =0x0E;
public final static int SDMGT_DEF_CERR_CONN_LOST_WHILE_LOGGED_IN      =0x0F;
public final static int SDMGT_DEF_CERR_CONN_LOST_DURING_LOGOUT        =0x12;
public final static int SDMGT_DEF_CERR_LOGOUT_TIMEOUT                 =0x13;
public final static int SDMGT_DEF_CERR_RECEIVED_REJECT_PDU            =0x14;
public final static int SDMGT_DEF_CERR_MBX_CMD_TIMEOUT                =0x15;
public final static int SDMGT_DEF_CERR_TASKMGMT_CMD_TIMEOUT           =0x16;
public final static int SDMGT_DEF_CERR_QLA_TIMEOUT                    =0x17;
public final static int SDMGT_DEF_CERR_ASYNC_MSG_RCVD                 =0x18;
public final static int SDMGT_DEF_CERR_OTHER_CONN_LOGOUT              =0x19;
public final static int SDMGT_DEF_CERR_HOST_REQUESTED_CLOSE           =0x1A;
public final static int SDMGT_DEF_CERR_CMD_TIMEOUT                    =0x1B;
public final static int SDMGT_DEF_CERR_DISCOVERY_COMPLETE             =0x1C;
public final static int SDMGT_DEF_CERR_NO_RESOURCES                   =0x1D;
public final static int SDMGT_DEF_CERR_SENDTARGETS_RSP_ERROR          =0x1E;
public final static int SDMGT_DEF_CERR_TXT_PDU_ERROR                  =0x1F;
public final static int SDMGT_DEF_CERR_LOGOUT_FAILURE                 =0x20;
public final static int SDMGT_DEF_CERR_CONNECT_RETRY                  =0x21;
public final static int SDMGT_DEF_CERR_TEXT_TIMEOUT                   =0x22;
public final static int SDMGT_DEF_CERR_UNEXPECTED_PDU                 =0x23;
public final static int SDMGT_DEF_CERR_KEEPALIVE_TIMEOUT              =0x24;
public final static int SDMGT_DEF_CERR_ASYNC_MSG_SENT                 =0x25;
public final static int SDMGT_DEF_CERR_UNEXPECTED_EVENT               =0x26;
public final static int SDMGT_DEF_CERR_UNEXPECTED_TERM_EVENT          =0x27;
public final static int SDMGT_DEF_CERR_PDU_SEND_ERROR                 =0x28;
public final static int SDMGT_DEF_CERR_TASKMGMT_CMD_SENT              =0x29;
public final static int SDMGT_DEF_CERR_IMPLICIT_LOGOUT                =0x2A;
public final static int SDMGT_DEF_CERR_PDU_RECEIVE_ERROR              =0x2B;
public final static int SDMGT_DEF_CERR_HDR_DIGEST_ERROR               =0x2C;
public final static int SDMGT_DEF_CERR_DATA_DIGEST_ERROR              =0x2D;
public final static int SDMGT_DEF_CERR_UNABLE_TO_SEND_SNACK           =0x2E;
public final static int SDMGT_DEF_CERR_CHAP_AUTHENTICATION_ERROR      =0x2F;

public final static int SDMGT_DEF_CERR_TARGET_RCVD_RELOGIN            =0x30;
public final static int SDMGT_DEF_CERR_OLD_STATUS_SN                  =0x31;
public final static int SDMGT_DEF_CERR_CMD_SN_ERROR                   =0x32;
public final static int SDMGT_DEF_CERR_CONN_REFUSED                   =0x33;
public final static int SDMGT_DEF_CERR_HOST_LOGIN_RESP                =0x34;
public final static int SDMGT_DEF_CERR_NPF_ERROR                      =0x35;
public final static int SDMGT_DEF_CERR_DMA_ERROR                      =0x36;

public final static int SDMGT_DEF_CERR_KEY_ALREADY_NEGOTIATED         =0x37;
public final static int SDMGT_DEF_CERR_KEY_VALUE_ERROR                =0x38;
public final static int SDMGT_DEF_CERR_KEY_NOT_ALLOWED                =0x39;
public final static int SDMGT_DEF_CERR_INCONSIST_LOGIN_NEGOT          =0x3A;
public final static int SDMGT_DEF_CERR_MAX_LOGIN_PDU_SIZE_EXCEED      =0x3B;

/* Errors reported back to target per iSCSI spec */

/* RFC 3720 Errors defined for Data message */
public final static int SDMGT_DEF_CERR_DATA_SN_ERROR                  =0x40;
/* RFC 3720 Errors defined for Text message */
public final static int SDMGT_DEF_CERR_TEXT_FORMAT_ERROR              =0x41;
public final static int SDMGT_DEF_CERR_TEXT_NEGOTIATION_ERROR         =0x42;

public final static int CHAP_DELETE_FLAG                              =0x44;

	// persistant password defines.
	public final static int CHAP_TABLE_PACKED = 0;
	public final static int CHAP_TABLE_SPARSE = 1;

	// SDM demo mode
	private static boolean demoState;
	static {
	    // Only the text "true", in any letter case, enables demo mode. Any other value, or a
	    // failed read, leaves it off.
	    demoState = false;
	    try{
		String isDemoTrue = Utilities.getProperty("iscsi.application.demomode.enable", "false");
		if(isDemoTrue.equalsIgnoreCase("true"))
		    demoState = true;
	    } catch(Exception ex) {
		ex.printStackTrace();
	    }
	    
	}

	/**
	 * Must follow the static block above. Initializers run in textual order, and placed earlier
	 * this would capture false whatever the property says.
	 */
	public static final boolean IS_DEMO_MODE = demoState;

	public static final String DEMO_TEXT =
	iSCSIConstants.getExtString("iscsi.main.application.demomode", "DEMO MODE ONLY");

	
	// Main Application Name
	private static String applicationName = SkinConstants.getString("iscsi.main.application.name", "SANsurfer iSCSI HBA Manager ");
	
	static {
		if (IS_DEMO_MODE) {
			// Runs after applicationName and DEMO_TEXT are set and before ISCSI_APP_NAME copies
			// the result. The default name ends in a space, so the combined text has two spaces
			// before the dash.
			applicationName += " - " + DEMO_TEXT;
		}
	}
	
	// Main Application Name constant
	public static final String ISCSI_APP_NAME = applicationName;

	// SDM dll
	public static final String ISCSI_LOCAL_MODE_LIBRARY = "SSMixLocal";
	public static final String ISCSI_UX_SDM_LIBRARY = "iqlsdm";
	public static final String ISCSI_WIN_SDM_LIBRARY = "SDMiSCSId";
	public static final String ISCSI_DEMO_SDM_LIBRARY = "stub_SDMiSCSId";
	
    
    // QLA 1 HBA
    public static final String ISCSI_HBA_4000_NAME = "QLA-4000";
    public static final String ISCSI_HBA_4010_NAME = "QLA4010";
    
    // CHAP INFO
    public static final int SDMGT_ISCSI_CHAP_NAME_SIZE = 256;
    public static final int	SDMGT_ISCSI_CHAP_SECRET_SIZE = 100;
    public static final int SDMGT_ISCSI_CHAP_MAX_NUMBER = 128;




    public static final int BOARD_PROTOTYPE = 0x07;
    


    public static final int BOARDER_INSET = 10;


    /**
     * Default RPC timeout.
     */
    public static final long DEFAULT_RPC_TIMEOUT = 25000; //milliseconds


	/*
	     Password Type values
	*/
		public static final int PASSWORD_TYPE_CONFIG = 0;
		public static final int PASSWORD_TYPE_ROM = 1;
		public static final int PASSWORD_TYPE_DIAGS = 2;
		public static final int PASSWORD_TYPE_SAVE_HOST = 3;
		public static final int PASSWORD_MAX_SIZE = 128;	// arbitrary

    /**
     * LIGHT_BLUE_COLOR Light blue color
     */
    //Colors
    public static final int LIGHT_BLUE_RGB = 0xAAAAFF;
    /**
     * 0xAAAAFF gives red 170, green 170 and blue 255, fully opaque.
     */
    public static final Color LIGHT_BLUE_COLOR = new Color(LIGHT_BLUE_RGB);

	public static final String	OS_NAME;

	private static boolean m_isLocalWindows = false ;
	private static boolean m_isLocalLinux = false ;
	private static boolean m_isLocalLinux2_4 = false ;
	private static boolean m_isLocalLinux2_6 = false ;
	private static boolean m_IsLocalPPCSystem	= false;
	private static boolean m_isLocalSolaris = false ;
	private static boolean m_isSupportedOS = false ;

  	public static final String WIN_BROWSER_LOCATION_KEY = "iscsi.windows.browser.location";
  	public static final String LINUX_BROWSER_LOCATION_KEY = "iscsi.linux.browser.location";
        public static final String SOLARIS_BROWSER_LOCATION_KEY = "iscsi.solaris.browser.location";
	public static final String BROWSER_LOCATION_KEY ;
	private static String TEMP_OS_NAME;
	private static String OS_VERSION;
	private static String TEMP_BROWSER ;
	static {

	    try {
		// System.getProperty can throw SecurityException. On any failure the name becomes
		// "UnKnown", which matches none of the branches below, so OS_VERSION, possibly still null,
		// is never dereferenced.
		TEMP_OS_NAME = System.getProperty("os.name");
		OS_VERSION = System.getProperty("os.version");
	    } catch(Exception ex) {
		System.out.println("Determining OS Type failed!");
		TEMP_OS_NAME = "UnKnown";
	    }
	    // A static final field cannot be assigned in both the try and the catch. The value is
	    // therefore built in TEMP_OS_NAME and assigned once here; BROWSER_LOCATION_KEY follows the
	    // same pattern through TEMP_BROWSER.
	    OS_NAME = TEMP_OS_NAME;

		try {
		    // Any unrecognized OS keeps the Windows browser key, and m_isSupportedOS stays false.
		    TEMP_BROWSER = WIN_BROWSER_LOCATION_KEY;
		    			if ( OS_NAME.startsWith("Windows") ) {
						TEMP_BROWSER = WIN_BROWSER_LOCATION_KEY;
						m_isLocalWindows = true ;
						m_isSupportedOS  = true ;
					}
					else if ( OS_NAME.startsWith("Linux") ) {
						TEMP_BROWSER = LINUX_BROWSER_LOCATION_KEY;
						m_isLocalLinux = true ;
						m_isSupportedOS  = true ;
						// PPC is detected from the architecture property, and only "ppc" or
						// "PPC" match.
						String osArch = System.getProperty("os.arch", "");
						if ( osArch.indexOf("ppc") != -1 || osArch.indexOf("PPC") != -1 ) m_IsLocalPPCSystem = true ;

						// These are plain substring tests on the version string, e.g. "2.6.9" sets
						// m_isLocalLinux2_6. A version containing neither text sets neither flag.
						if(OS_VERSION.indexOf("2.6") != -1) m_isLocalLinux2_6 = true ;
						if(OS_VERSION.indexOf("2.4") != -1) m_isLocalLinux2_4 = true ;

						//if we are running on PPC powered machine, it MUST be 2.6, not support 2.4
						if( m_IsLocalPPCSystem && m_isLocalLinux2_4 ) m_isSupportedOS  = false ; 
					}
					else if ( OS_NAME.startsWith("SunOS") || OS_NAME.startsWith("Solaris")) {
						TEMP_BROWSER = SOLARIS_BROWSER_LOCATION_KEY;
						m_isLocalSolaris = true ;
						m_isSupportedOS  = true ;
					}
		} catch(Exception ex) {
		    System.out.println("Determining OS Browser Location failed!");
		    TEMP_BROWSER = WIN_BROWSER_LOCATION_KEY;
		}
		BROWSER_LOCATION_KEY = TEMP_BROWSER;
	}
	
    /*
	    the password key name
	*/
    public static final String PASSWORD_PROPERTIES_KEY = "iscsi.application_configure.password";
    public static final String PASSWORD_AGENT_PROP_KEY = "node.agent.security.password";
        
    /**
     * Returns whether the given iSCSI HBA model is supported
     * @param thisModelHBA HBA model string
     */
    public synchronized static boolean isHBAModelSupported( String thisModelHBA )
	{
	    // compare the last four characters of the model against the supported list
	
	    int modelLength = thisModelHBA.length();
	    // The model string must be non-null and at least four characters long, or substring
	    // throws. Only the last four characters are compared, e.g. "QLA4010" gives "4010", so a
	    // list entry matches only if it equals that suffix exactly.
	    String modelNumberOnly = thisModelHBA.substring( modelLength - 4, modelLength );
	    // The wildcard test is case-sensitive: "ALL" and "all" accept every model, but "All" does
	    // not.
	    boolean isSupported = ( m_HBASupportedCards.contains( modelNumberOnly ) 
				|| m_HBASupportedCards.contains( "ALL" )
				|| m_HBASupportedCards.contains( "all" ) );
	    return isSupported;
	}
        
    /**
     * Return the list of supported iSCSI HBA models
     */
    public synchronized static String[] getSupportedHBAModels(){

		Object[] objectArray = m_HBASupportedCards.toArray();
		String [] modelList = new String [ objectArray.length ];
		for (int ii=0;ii<objectArray.length;++ii){
			modelList[ii] = (String)objectArray[ii];
		}
		return modelList;
	}
        
    
    /**
     * Return an object found in the iSCSI resource class
     * @param key key string
     */
    public synchronized static Object getObject(String key) {
        // Unlike the string getters, there is no fallback here. A missing key throws
        // MissingResourceException, and if the class bundle failed to load, BUNDLE is null and
        // this throws NullPointerException.
        return BUNDLE.getObject(key);
    }
    /**
     * Return External String 
     * @param key external resource key string
     */
    public synchronized static String getExtString(String key) {
        // The catch below takes any Exception, which also covers EXT_BUNDLE being null. Callers
        // always get a string, and "String Not Available" means the lookup failed.
        String externalString = "String Not Available";
		try {   
		    externalString = EXT_BUNDLE.getString(key);
		} catch (Exception mre) {
		    Trace.warn("getExtString failed to locate \"" + key + "\" in resource file " + externalResourceFileName);
		}
		return externalString;
	}

    /**
     * Return External String 
     * @param key external resource key string
     */
    public synchronized static String getExtString(String key, String defaultValue)
    {
        // A missing bundle or key silently returns defaultValue. Unlike the one-argument form, no
        // warning is traced.
        String externalString = defaultValue;
		try {
		    externalString = EXT_BUNDLE.getString(key);
		} catch (Exception mre) {
	    	//we know the property does not exist, we'll use what was passed in
		}		
		return externalString;
	}

    /**
     * Get an integer property, default if not found
     * @param key property key string
     */
    public synchronized static int getPropertyInt(String key, int defaultValue)
    {
		int externalInt = defaultValue;
		try {
		    // Reads through Utilities.getProperty, not the resource bundle. The default is passed
		    // in as text, so it parses back unchanged when the key is absent.
		    externalInt = Integer.parseInt(Utilities.getProperty(key, Integer.toString(defaultValue)));
		} catch (NumberFormatException ne) {
		    Trace.warn("iSCSIConstants.getExtInt() with key \"" + key + "\" \n"
			       + "  found integer number with invalid format \"" + Utilities.getProperty(key, Integer.toString(defaultValue)) + "\", \n"
			       + "  Resource File: " + externalResourceFileName);
		}
		catch (Exception e) {
		    Trace.warn("iSCSIConstants.getExtInt() failed to locate \"" + key + "\" in resource file " + externalResourceFileName + ", Exception=" + e.getMessage());
		}
		return externalInt;
	}

	/**
     * Return External Int
     * @param key external resource key string
     */
    public synchronized static int getExtInt(String key, int defaultValue)
    {
	int externalInt = defaultValue;
	try {
	    // Integer.parseInt does not trim, so a value such as " 5" counts as malformed and
	    // defaultValue is returned.
	    externalInt = Integer.parseInt(EXT_BUNDLE.getString(key));
	} catch (NumberFormatException ne) {
	    Trace.warn("iSCSIConstants.getExtInt() with key \"" + key + "\" \n"
		       + "  found integer number with invalid format \"" + EXT_BUNDLE.getString(key) + "\", \n"
		       + "  Resource File: " + externalResourceFileName);
	}
	catch (Exception e) {
	    Trace.warn("iSCSIConstants.getExtInt() failed to locate \"" + key + "\" in resource file " + externalResourceFileName + ", Exception=" + e.getMessage());
	}
	
	return externalInt;

	}

        /**
         * Return External Int
         * @param key external resource key string
         */
        public synchronized static int getExtInt(String key)
        {
        	// Returns -1 for a missing or malformed value, so a stored -1 cannot be told apart
        	// from a failure.
        	int externalInt = -1;
        	try {
            	externalInt = Integer.parseInt(EXT_BUNDLE.getString(key));
        	} catch (NumberFormatException ne) {
            	Trace.warn("iSCSIConstants.getExtInt() with key \"" + key + "\" \n"
                    	+ "  found integer number with invalid format \"" + EXT_BUNDLE.getString(key) + "\", \n"
                    	+ "  Resource File: " + externalResourceFileName);
        	}
        	catch (Exception e) {
            	Trace.warn("iSCSIConstants.getExtInt() failed to locate \"" + key + "\" in resource file " + externalResourceFileName);
        	}

        	return externalInt;
    }
    // static with defaults for non otherwise configured value
    public synchronized static int getIntProperty(String key, int defaultValue)
    {
	int IntProperty = defaultValue;
	
	try {
	    // Any failure to read or parse leaves defaultValue in place.
	    IntProperty = Integer.parseInt(Utilities.getProperty(key));
	} catch (NumberFormatException ne) {
	    Trace.warn("iSCSIConstants.getExtInt() with key \"" + key + "\" \n"
		       + "  found integer number with invalid format \"");
	}
	catch (Exception e) {
	    Trace.warn("iSCSIConstants.getExtInt() failed to locate \"" + key + "\" in resource file " + externalResourceFileName + ", Exception=" + e.getMessage());
	}
	
	return IntProperty;
    }
    public synchronized static int getIntProperty(String key)
    {
	// -1 serves as the not-found result here as well.
	int IntProperty = -1;
	IntProperty = getIntProperty(key, IntProperty);
	return IntProperty;
    }

	
	/**
     * Return External Object key
     * @param key
     * @return
     */
	public synchronized static Object getExtObject(String key) {
		// Returns null when the key or the bundle is missing, so callers must check the result.
		Object outputObject = null;
		try {
		     outputObject = EXT_BUNDLE.getObject(key);
		} catch (Exception e) {
			Trace.warn("getExtObject failed to locate \"" + key + "\" in resource file "
			+ errorMsgResourceFileName + "\nError= "+e.getMessage());
			e.printStackTrace();
		}
		return outputObject;
	}
	
    /**
     * Return Message String with key
     * @param key
     * @return
     */
    public synchronized static String getMsgString(String key) {
        // Same contract as getExtString: any failure, including a null MSG_BUNDLE, returns "String
        // Not Available" with a warning.
        String msgString = "String Not Available";
		try {
		    msgString = MSG_BUNDLE.getString(key);
		} catch (Exception e) {
		    Trace.warn("getMsgString failed to locate \"" + key + "\" in resource file "
			       + errorMsgResourceFileName);
		}

		return msgString;
	}
	
    /**
     * Return Message String with key, default if not found
     * @param key
     * @return
     */
    public synchronized static String getMsgString(String key, String defaultValue) {
        // A missing bundle or key silently returns defaultValue, with no warning.
        String msgString = defaultValue;
		try {
		    msgString = MSG_BUNDLE.getString(key);
		} catch (Exception e) {
			//we know the property does not exist, we'll use what was passed in
		}

		return msgString;
	}

    public synchronized static Object getMsgObject(String key) {
        // Same as getObject: there is no fallback for a missing key or for a bundle that failed to
        // load.
        return MSG_BUNDLE.getObject(key);
    }
	
	/**
     * Returns true if all bits of mask are on in data
     * @param int data,the int to be checked, and the bitMask.
     * @return boolean
     */  
    public synchronized static boolean isBitSet(int data, int mask) 
	{ 
		boolean bitSet = false; 
		
		// True only when every mask bit is set: data 0x06 with mask 0x0C gives 0x04, so the result
		// is false. A zero mask is always true, so zero-valued constants such as
		// HBA_NO_OPERATIONS_IN_PROGRESS or SDMGT_FW_READY must be tested with == instead.
		if( (data & mask) == mask)
			bitSet = true;
			
		return bitSet; 
	} 
	
	/**
     * setBitsOn accepts the current data and a bitmask to turn on.
     * @param int (input data to change), int bitMask 
     * @return int
     */  
    public synchronized static int setBitsOn(int inputData, int bitMask)
	{
		int returnValue;
		
		// Example: setBitsOn(0x01, 0x0A) returns 0x0B. Bits that are already on stay on.
		returnValue = inputData | bitMask;	// turn on the bits in bitMask
		return returnValue;
	}
	/**
     * setBitsOff accepts the current data and a bitmask to turn off.
     * @param int (input data to change), int bitMask 
     * @return int
     */  
    public synchronized static int setBitsOff(int inputData, int bitMask)
	{
		int returnValue;		
		// Example: setBitsOff(0x1F, 0x0A) returns 0x15. Bits outside the mask are left untouched.
		returnValue = inputData & ~bitMask;	// turn off the bits in bitMask
		return returnValue;
	}

	/**
	 * These flags are fixed during class initialization and never change afterwards.
	 */
	public static boolean isLocalWindows(){
		return m_isLocalWindows ;
	}

	public static boolean isSupportedLocalOS(){
		return m_isSupportedOS ;
	}

        public static boolean isLocalLinux(){
		return m_isLocalLinux;
	}

	public static boolean isLocalSolaris(){
		return m_isLocalSolaris;
	}
	
	/*
	 * Location of Agent Property file for Fullhost
	 */
	public static final String AGENT_PROPERTY_FILENAME = getExtString(
			"iscsi.fullhost.agent.property.filename", "iscsiAgent.properties");
	
	public static final String AGENT_PROPERTY_UX_DIR = getExtString(
			"iscsi.fullhost.agent.property.ux_dir", "/etc/");

  /**
   * Back-ends a FullHost talks through: the local JNI library or the agent over RPC; the values
   * are HostInfoAPI's JNI_API_INTERFACE and RPC_API_INTERFACE.
   */
  public static final int USE_JNI = 0;
  public static final int USE_RPC = 1;
  public static final int USE_AGENT = 2;

  public static String getProperty(String key, String defaultValue) {
      return System.getProperty(key, defaultValue);
  }

  /** The settings key that holds this machine's browser location. */
  public static String getLocalHostBrowserKey() {
      return BROWSER_LOCATION_KEY;
  }

  /** Returns value with the mask bits set when turnOn, else cleared. */
  public static int setBitsOnOrOff(boolean turnOn, int value, int mask) {
      return turnOn ? (value | mask) : (value & ~mask);
  }

  public static short setBitsOnOrOff(boolean turnOn, short value, short mask) {
      return (short) setBitsOnOrOff(turnOn, (int) value, (int) mask);
  }


  public static short setBitsOn(short inputData, short bitMask) {
      return (short) setBitsOn((int) inputData, (int) bitMask);
  }

  public static short setBitsOff(short inputData, short bitMask) {
      return (short) setBitsOff((int) inputData, (int) bitMask);
  }

  public static long setBitsOff(long inputData, long bitMask) {
      return inputData & ~bitMask;
  }
}
