/*
 * Defines the int and String constants shared by code in this package: buffer and file size
 * limits, status and result codes, command codes grouped by numeric range, bit flags for features
 * and firmware updates, and port, state and speed codes. Each instance also holds two
 * driver-update request references of the _jni and _V2_jni types, which start as null, and two
 * boolean flags, which start false. Every int here is a compile-time constant, so classes that use
 * one keep the value they were built with until they are rebuilt.
 */
package com.rennemex.qms.hba.smis;

import com.rennemex.qms.hba.jni.DriverUpdateRequest_V2_jni;
import com.rennemex.qms.hba.jni.DriverUpdateRequest_jni;

/**
 * The constants are static and reached through the class name; only the four fields declared
 * before the first constant belong to each instance.
 */
public class qlremote_smis
{		
	/**
	 * Starts as null on each instance, so any code that reads it must handle null until it is set.
	 */
	DriverUpdateRequest_jni duparam = null;
	/**
	 * Has the same null start as duparam but holds the V2 request type; the two are separate
	 * fields, so setting one leaves the other null.
	 */
	DriverUpdateRequest_V2_jni duparam_v2 = null;
	
	/* Lib Status */
	boolean bInit = false;
	/**
	 * Both flags start false on each new instance and are package-private, so only classes in this
	 * package can read or change them.
	 */
	boolean bCleanup = false;
	
	/**
	 * Size limits from here on are plain int values, and each is independent of the others even
	 * where two share a number.
	 */
	public static final int REMOTE_DEFAULT_SIZE = 64;
	public static final int REMOTE_STATUS_SIZE = 512;
	public static final int REMOTE_MAX_DRIVE_LETTER = 32;	
	public static final int REMOTE_IOCTL_PORT_ID_SIZE = 4;
	public static final int REMOTE_IOCTL_WWULN_SIZE = 32;		
	public static final int REMOTE_IOCTL_NODE_NAME_SIZE = 8;
	public static final int REMOTE_IOCTL_PORT_NAME_SIZE = 8;		
	public static final int REMOTE_MAX_LUNS_SUPPORTED = 256;
	public static final int REMOTE_LUN_ARRAY_BYTE_SIZE = 1;	
	public static final int REMOTE_ADAPTER_REGISTRY_WWN_SIZE = 8;
	/**
	 * 2048*1024 evaluates to 2,097,152, well inside int range.
	 */
	public static final int REMOTE_DRIVER_FILE_SIZE = 2048*1024;
	/**
	 * 5*1024 evaluates to 5,120.
	 */
	public static final int REMOTE_INF_FILE_SIZE = 5*1024;

	/**
	 * A two-value choice, INITIAL at 0 and CURRENT at 1, declared among the sizes but not itself a
	 * size.
	 */
	public static final int REMOTE_MODE_INITIAL = 0;
	public static final int REMOTE_MODE_CURRENT = 1;	
	/**
	 * 128*1024 is 131,072, and FCODE below, 192*1024, is 196,608.
	 */
	public static final int REMOTE_BIOS_FILE_SIZE = 128*1024;
	public static final int REMOTE_FCODE_FILE_SIZE = 192*1024;
	/**
	 * The plain NVRAM limit is 256 and the Ex limit, 4096, is sixteen times larger.
	 */
	public static final int REMOTE_NVRAM_FILE_SIZE = 256;
	public static final int REMOTE_NVRAM_EX_FILE_SIZE = 4096;
	public static final int REMOTE_MAX_PASSWORD_SIZE = 128;
	public static final int DIAGNOSTICS_TEST_PATTERN_SIZE = 8;
	public static final int DIAGNOSTICS_RESULT_MESSAGE_SIZE = 64;
	/**
	 * Diagnostic modes run from 0 to 3 with STOP at 0, so an int field left at Java's default of 0
	 * reads as STOP.
	 */
	public static final int DIAGNOSTICS_MODE_STOP = 0;	
	public static final int DIAGNOSTICS_MODE_START = 1;	
	public static final int DIAGNOSTICS_MODE_CONTINUE = 2;
	public static final int DIAGNOSTICS_MODE_ONCE = 3;
	/**
	 * This is positive 1, unlike the zero-or-negative STATUS_ codes further down, so a result < 0
	 * test does not count it as a failure.
	 */
	public static final int STATUS_HOST_ALREADY_REGISTERED = 1;
	
	/**
	 * OFF and ON are 0 and 1, while UNSUPPORTED is 100, outside that pair.
	 */
	public static final int REMOTE_BEACON_OFF = 0;
	public static final int REMOTE_BEACON_ON = 1;	
	public static final int REMOTE_BEACON_UNSUPPORTED = 100;	
	
	/**
	 * Only two wait values are named: 0 for the default wait and 100 for the one named as
	 * infinite.
	 */
	public static final int UPDATE_DRIVER_INFINTE_WAIT = 100;
	public static final int UPDATE_DRIVER_DEFAULT_WAIT = 0;	
		
	/**
	 * 0 is success and failures count down from -1 to -14 without gaps, so any negative result is
	 * an error; a new code at -15 keeps the run contiguous.
	 */
	public static final int STATUS_GOOD = 0;
	public static final int STATUS_BAD = -1;
	public static final int STATUS_INVALID_SEQUENCE = -2;
	public static final int STATUS_CONFIG_INVALID_PASSWORD = -3;
	public static final int STATUS_SYSTEM_INVALID_PASSWORD = -4;
	public static final int STATUS_DIAGNOSTICS_MODE = -5;
	public static final int STATUS_ADAPTER_NOT_FOUND = -6;
	public static final int STATUS_TARGET_NOT_FOUND = -7;
	public static final int STATUS_LUN_NOT_FOUND = -8;
	public static final int STATUS_HOST_NOT_FOUND = -9;
	public static final int STATUS_PATH_NOT_FOUND = -10;
	public static final int STATUS_NO_PERSIST_ENTRIES_FOUND = -11;
	public static final int STATUS_NOT_IMPLEMENTED = -12;
	public static final int STATUS_OLD_TARGET_NOT_FOUND = -13;
	public static final int STATUS_NEW_TARGET_NOT_FOUND = -14;	
	
	public static final int MAX_REGISTRY_STRING_SIZE = 256;
	/**
	 * DEFAULT_CHUNK_SIZE (512) equals REMOTE_STATUS_SIZE and MAX_SYS_FILE_SIZE, but they are
	 * separate constants, so changing one leaves the others as they are.
	 */
	public static final int DEFAULT_CHUNK_SIZE = 512;
	public static final int VI_TEST_STR_SIZE=256;		
	/**
	 * PERSISTENT_ONLY 0x1, PERSISTENT_NEW 0x2, BIND_BY_WWPN 0x4, BIND_BY_PID 0x8 and NEW_ONLY 0x10
	 * are five distinct bits that can be OR-ed into one mask; source order is not value order. For
	 * example, PERSISTENT_ONLY|BIND_BY_WWPN gives 0x5.
	 */
	public static final int REMOTE_FEAT_PERSISTENT_ONLY = 0x1;
	public static final int REMOTE_FEAT_PERSISTENT_NEW = 0x2;
	public static final int REMOTE_FEAT_NEW_ONLY = 0x10;
	public static final int REMOTE_FEAT_BIND_BY_WWPN = 0x4;
	public static final int REMOTE_FEAT_BIND_BY_PID = 0x8;
	/**
	 * Group values reuse bits already taken by the feature flags above (GROUP_BIND is 0x1, like
	 * PERSISTENT_ONLY), so keep a group value and a feature mask in separate variables.
	 */
	public static final int REMOTE_FEAT_GROUP_NONE = 0;
	public static final int REMOTE_FEAT_GROUP_BIND = 0x1;
	public static final int REMOTE_FEAT_GROUP_PERSIST = 0x2;
	/**
	 * Attribute values 1, 2, 16, 32 and 64 are single bits and can also be combined; for example,
	 * SRC_DRIVER|EXIST gives 18.
	 */
	public static final int REMOTE_FEAT_ATTR_SRC_SYSTEM = 1;
	public static final int REMOTE_FEAT_ATTR_SRC_DRIVER = 2;
	public static final int REMOTE_FEAT_ATTR_EXIST = 16;
	public static final int REMOTE_FEAT_ATTR_ALL = 32;
	public static final int REMOTE_FEAT_ATTR_REBOOT = 64;
	/**
	 * Operation codes 0 and 1 are compared by equality, and REMOTE_FEAT_VALUE_NON_EXIST (-1) lies
	 * outside every bit value above, which keeps an absent value apart from any real one.
	 */
	public static final int REMOTE_FEAT_OP_NOOP = 0;
	public static final int REMOTE_FEAT_OP_REMOVE = 1;
	public static final int REMOTE_FEAT_VALUE_NON_EXIST = -1;
	public static final int REMOTE_FEAT_DESCRIPTION_SIZE= 16;	
	
	/**
	 * 1024/2 is integer division and gives exactly 512, while the V2 limit, 1024*64, is 65,536, or
	 * 128 times larger.
	 */
	public static final int MAX_SYS_FILE_SIZE = 1024/2;
	public static final int MAX_SYS_FILE_SIZE_V2 = 1024*64;
	
	/**
	 * The option ROM size follows the V2 limit (65,536) and the VPD size follows the smaller one
	 * (512), so editing either base constant changes these as well.
	 */
	public static final int REMOTE_OPTIONROM_FILE_SIZE = MAX_SYS_FILE_SIZE_V2;
	public static final int REMOTE_VPD_FILE_SIZE = MAX_SYS_FILE_SIZE;
	public static final int REMOTE_DMI_A0_FILE_SIZE  = 256;
	public static final int REMOTE_DMI_A2_FILE_SIZE = 256;
	public static final int REMOTE_STRING_SIZE = 256;
	
	/**
	 * Sub-command codes run from 1 to 4 and are matched by equality; their values overlap the flag
	 * words below, so keep the two kinds apart.
	 */
	public static final int REMOTE_INT_SC_MENLO_RESET                = 0x01;
	public static final int REMOTE_INT_SC_MENLO_GET_FW_VERSION       = 0x02;
	public static final int REMOTE_INT_SC_MENLO_UPDATE_FW            = 0x03;
	public static final int REMOTE_INT_SC_MENLO_MANAGE_INFO          = 0x04;

	/**
	 * A flag word with a single bit, 0x1.
	 */
	public static final int REMOTE_MENLO_RESET_FLAG_ENABLE_DIAG_FW = 0x00000001;
	
	/**
	 * The update flags are single bits that can be OR-ed: 0x1, 0x2, 0x4, 0x8 and 0x4000 (16,384).
	 * For example, FORCE_UPDATE|END_OF_DATA gives 0x4002.
	 */
	public static final int REMOTE_MENLO_UPDATE_FW_FLAG_DO_NOT_UPDATE  = 0x00000001;
	public static final int REMOTE_MENLO_UPDATE_FW_FLAG_FORCE_UPDATE   = 0x00000002;
	public static final int REMOTE_MENLO_UPDATE_FW_FLAG_DO_NOT_RESET   = 0x00000004;
	public static final int REMOTE_MENLO_UPDATE_FW_FLAG_DIAG_FW        = 0x00000008;
	public static final int REMOTE_MENLO_UPDATE_FW_FLAG_END_OF_DATA    = 0x00004000;
	
	/**
	 * 384*1024 is 393,216, exactly three times REMOTE_BIOS_FILE_SIZE.
	 */
	public static final int REMOTE_MENLO_FW_IMAGE_SIZE         = (384 * 1024);	
	
	/**
	 * Config parameter IDs run from 1 to 5 and are plain IDs, not bits: 3 equals 1|2, so compare
	 * them with ==.
	 */
	public static final int REMOTE_CONFIG_PARAM_ID_RESERVED           = 0x00000001;
	public static final int REMOTE_CONFIG_PARAM_ID_UIF                = 0x00000002;
	public static final int REMOTE_CONFIG_PARAM_ID_FCOE_COS           = 0x00000003;
	public static final int REMOTE_CONFIG_PARAM_ID_PAUSE_TYPE         = 0x00000004;
	public static final int REMOTE_CONFIG_PARAM_ID_TIMEOUTS           = 0x00000005;
	 
	/**
	 * Info data types are numbered 1 to 7 and are likewise compared by value.
	 */
	public static final int REMOTE_INFO_DATA_TYPE_CONFIG_LOG_DATA     = (0x00000001);
	public static final int REMOTE_INFO_DATA_TYPE_LOG_DATA            = (0x00000002);
	public static final int REMOTE_INFO_DATA_TYPE_PORT_STATISTICS     = (0x00000003);
	public static final int REMOTE_INFO_DATA_TYPE_LIF_STATISTICS      = (0x00000004);
	public static final int REMOTE_INFO_DATA_TYPE_ASIC_STATISTICS     = (0x00000005);
	public static final int REMOTE_INFO_DATA_TYPE_CONFIG_PARAMETERS   = (0x00000006);
	public static final int REMOTE_INFO_DATA_TYPE_PANIC_LOG     = (0x00000007);
	
	/**
	 * Log IDs start at 0, unlike the info data types, and run up to 8.
	 */
	public static final int REMOTE_IC_LOG_DATA_LOG_ID_DEBUG_LOG                             = (0x00000000);
	public static final int REMOTE_IC_LOG_DATA_LOG_ID_LEARN_LOG                             = (0x00000001);
	public static final int REMOTE_IC_LOG_DATA_LOG_ID_FC_ACL_INGRESS_LOG                    = (0x00000002);
	public static final int REMOTE_IC_LOG_DATA_LOG_ID_FC_ACL_EGRESS_LOG                     = (0x00000003);
	public static final int REMOTE_IC_LOG_DATA_LOG_ID_ETHERNET_ACL_INGRESS_LOG              = (0x00000004);
	public static final int REMOTE_IC_LOG_DATA_LOG_ID_ETHERNET_ACL_EGRESS_LOG               = (0x00000005);
	public static final int REMOTE_IC_LOG_DATA_LOG_ID_MESSAGE_TRANSMIT_LOG                  = (0x00000006);
	public static final int REMOTE_IC_LOG_DATA_LOG_ID_MESSAGE_RECEIVE_LOG                   = (0x00000007);
	public static final int REMOTE_IC_LOG_DATA_LOG_ID_LINK_EVENT_LOG                        = (0x00000008);
	
	/**
	 * Port numbers come in pairs, port 0 then port 1, for each of three port kinds, which gives 0
	 * through 5.
	 */
	public static final int REMOTE_IC_PORT_STATISTICS_PORT_NUMBER_ETHERNET_PORT0            = (0x00000000);
	public static final int REMOTE_IC_PORT_STATISTICS_PORT_NUMBER_ETHERNET_PORT1            = (0x00000001);
	public static final int REMOTE_IC_PORT_STATISTICS_PORT_NUMBER_NSL_PORT0                 = (0x00000002);
	public static final int REMOTE_IC_PORT_STATISTICS_PORT_NUMBER_NSL_PORT1                 = (0x00000003);
	public static final int REMOTE_IC_PORT_STATISTICS_PORT_NUMBER_FC_PORT0                  = (0x00000004);
	public static final int REMOTE_IC_PORT_STATISTICS_PORT_NUMBER_FC_PORT1                  = (0x00000005);
	
	/**
	 * Lif numbers 0 to 3 cover two Ethernet and two FC entries, and CPU is 6; they do not line up
	 * with the port numbers above, where FC_PORT0 is 4, so the two sets are not interchangeable.
	 */
	public static final int REMOTE_IC_LIF_STATISTICS_LIF_NUMBER_ETHERNET_PORT0              = (0x00000000);
	public static final int REMOTE_IC_LIF_STATISTICS_LIF_NUMBER_ETHERNET_PORT1              = (0x00000001);
	public static final int REMOTE_IC_LIF_STATISTICS_LIF_NUMBER_FC_PORT0                    = (0x00000002);
	public static final int REMOTE_IC_LIF_STATISTICS_LIF_NUMBER_FC_PORT1                    = (0x00000003);
	public static final int REMOTE_IC_LIF_STATISTICS_LIF_NUMBER_CPU                        = (0x00000006);
	
	/**
	 * Four operations, numbered 0 to 3.
	 */
	public static final int REMOTE_MENLO_OP_READ_MEM                  = (0x00000000);
	public static final int REMOTE_MENLO_OP_WRITE_MEM                 = (0x00000001);
	public static final int REMOTE_MENLO_OP_CHANGE_CONFIG             = (0x00000002);
	public static final int REMOTE_MENLO_OP_GET_INFO                  = (0x00000003);
	
	//Total Byte Count
	public static final int REMOTE_INFO_DATA_TYPE_LOG_CONFIG_TBC      = (0x100);
	/**
	 * In decimal, these counts are 256 for log config, 404 for Ethernet port statistics, 192 for
	 * FC port statistics, 64 for lif statistics, 1,528 for ASIC statistics and 320 for config.
	 */
	public static final int REMOTE_INFO_DATA_TYPE_PORT_STAT_ETH_TBC   = (0x194);
	public static final int REMOTE_INFO_DATA_TYPE_PORT_STAT_FC_TBC    = (0x0C0);
	public static final int REMOTE_INFO_DATA_TYPE_LIF_STAT_TBC        = (0x040);
	public static final int REMOTE_INFO_DATA_TYPE_ASIC_STAT_TBC       = (0x5F8);
	public static final int REMOTE_INFO_DATA_TYPE_CONFIG_TBC          = (0x140);
	
	
	public static final int REMOTE_SCS_MENLO_REJECTED_ERROR = 3; 
	
	/**
	 * Failure codes 1, 2, 4, 5, 6 and 7 are plain codes, not bits: 5, 6 and 7 overlap 1, 2 and 4
	 * bitwise, so test them with ==.
	 */
	public static final int REMOTE_MENLO_FC_CHECKSUM_FAILURE         = 1;
	public static final int REMOTE_MENLO_FC_INVALID_LENGTH           = 2;
	public static final int REMOTE_MENLO_FC_INVALID_ADDRESS          = 4;
	public static final int REMOTE_MENLO_FC_INVALID_CONFIG_ID_TYPE   = 5;
	public static final int REMOTE_MENLO_FC_INVALID_CONFIG_DATA      = 6;
	public static final int REMOTE_MENLO_FC_INVALID_INFO_CONTEXT     = 7;
	
	/**
	 * 0xFF is 255, one less than MAX_REGISTRY_STRING_SIZE.
	 */
	public static final int LUN_PERSISTENT_NAME_MAX_LENGTH = 0xFF;
	
	/**
	 * This block of command codes runs from 1 to 75 and every value in it is distinct, so a new
	 * code must take a number not already used here.
	 */
	public static final int registerHost = 1;
	public static final int deregisterHost = 2;
	public static final int getPollingInterval = 3 ;
	public static final int setPollingInterval = 4 ;
	public static final int getHostInfo = 5 ;
	public static final int getAdapters = 6 ;
	public static final int getStatData = 7 ;	
	public static final int resetStatData = 8 ;
	public static final int saveConfiguration = 9;
	public static final int applyConfiguration = 10;
	public static final int getAdapterPersistenanceList = 11 ;
	public static final int deleteAdapterFromPersistenanceList = 12;
	public static final int getLinkStatus = 13 ;
	public static final int getFibreNVRAM = 14 ;
	public static final int setFibreNVRAM = 15 ;
	public static final int setRawFibreNVRAM = 16 ;
	public static final int setRawFlash = 17 ;
	public static final int getFlashSequence = 18 ;
	public static final int replaceDevice = 19 ;
	public static final int setPassword = 20 ;
	public static final int getFOStatData = 21 ;
	public static final int diagnosticsLoopbackTest = 22 ;
	public static final int diagnosticsReadWriteBufferTest = 23;
	public static final int FOSetCurrentPath = 24;
	public static final int refreshConfiguration = 25;
	public static final int getDevicePersistenanceList = 26 ;
	public static final int deleteDeviceFromPersistenanceList = 27;	
	public static final int setRawFCode = 28 ;
	public static final int getHostVI = 29 ;
	public static final int setHostVI = 30;
	public static final int getHostFile = 31 ;
	public static final int setHostFile = 32 ;	
	public static final int getHbaVI = 33 ;	
	public static final int setHbaVI = 34 ;		
	public static final int setControlBeacon = 35 ;		
	public static final int startVITest = 36;	
	public static final int getRawFCode = 37 ;	
	public static final int getRawFlash = 38 ;	
	public static final int getRawFibreNVRAM =39;
	public static final int updateDriver=40 ;
	public static final int  updateAgent=41 ;
	public static final int  getFeatures=42 ;
	public static final int  setFeatures=43 ;
	public static final int  getDriverVersion=44;
	public static final int  getOptionROMEx=45;
	public static final int  setOptionROMEx=46;
	public static final int  getOptionROMVersions=47;
	public static final int  setTargetControlBeacon=48;
	public static final int  validateTargetPath=49;
	public static final int setRawFibreNVRAMEx = 50;
	public static final int getRawFibreNVRAMEx = 51;
	public static final int getVPDData = 52;
	public static final int setVPDData = 53;
	
	
	/**
	 * Numbering resumes at 56 after setVPDData at 53.
	 */
	public static final int getAgentVersion = 56	;
	public static final int getDMIData = 57 ;	
	public static final int getStringFromPropertiesFile = 58 ;	
	public static final int setStringIntoPropertiesFile = 59 ;
	
	/**
	 * V2 variants get their own numbers; for example, updateDriver is 40 and updateDriver_V2 is
	 * 63, so the two versions stay distinguishable.
	 */
	public static final int getDriverVersion_V2=60;
	public static final int getTargetLinkSpeed=61;
	public static final int setTargetLinkSpeed=62;
	public static final int updateDriver_V2=63 ;
	public static final int getPCIInfo=64 ;	
	public static final int getFWTable=65 ;	
	public static final int setFWTable=66 ;
	public static final int getSerdesTable=67 ;	
	public static final int setOptionROMEx2=68;
	

	/**
	 * Lun persistent-name commands take 71 to 73.
	 */
	public static final int getLunPersistentNames=71;
	public static final int addLunPersistentName=72;
	public static final int removeLunPersistentName=73;
	
	public static final int getDCBXParameters=74;
	public static final int getFCoEParameters=75;
	 
	//switch
	public static final int getTopology = 1000;
	/**
	 * Switch commands occupy 1000 to 1009, which keeps them clear of the 1-to-75 block;
	 * ControlBeacon (1001) is a different code from setControlBeacon (35).
	 */
	public static final int ControlBeacon = 1001 ;
	public static final int loadFirmwareImage = 1002;
	public static final int switchGetAttributes = 1003;
	public static final int switchSetIPAddress = 1004;
	public static final int switchAddNewUser = 1005;
	public static final int switchChangePassword = 1006;
	public static final int switchSetSymbolicName = 1007;
	public static final int switchVerifyDomainID = 1008;
	public static final int switchSetDomainID = 1009;
	
    //VirtualPort
	public static final int createHBAVirtualPort = 2000;
	/**
	 * Virtual port and virtual SAN commands run from 2000 to 2007.
	 */
	public static final int deleteHBAVirtualPort = 2001;
	public static final int createVirtualSAN = 2002;
	public static final int deleteVirtualSAN = 2003;
	public static final int bindHBAVPortToVSAN = 2004;
	public static final int unbindHBAVPortFromVSAN = 2005;
	public static final int getVirtualSANInfo = 2006;
	public static final int updateQoS = 2007;
	
	/**
	 * Menlo commands run from 3000 to 3003; since each block has its own thousand, a value alone
	 * shows its block, so 2004, for example, falls in the virtual port range.
	 */
	public static final int resetMenlo				= 3000;
	public static final int getMenloFWVersion		= 3001;
	public static final int updateMenloFW			= 3002;
	public static final int mgtMenlo				= 3003;
		
	/**
	 * AGENT_SKIP_AEN holds a lower-case string while PRINT_PROCESS_MODULES holds its own name, so
	 * lookups must use these exact spellings and cases.
	 */
	public static final String AGENT_SKIP_AEN = "agent_skip_aen";
	public static final String PRINT_PROCESS_MODULES = "PRINT_PROCESS_MODULES";
	 
	/**
	 * All five maxima are 32 and independent of one another, so raising one does not raise the
	 * rest.
	 */
	public static final int MAX_PORT                                                 	=32;
	public static final int	MAX_ATTACHED_PORT                                        	=32;
	public static final int	MAX_INFORMATION_DESCRIPTOR                               	=32;
	public static final int	MAX_INTERCONNECT_ELEMENT                                 	=32;
	public static final int	MAX_MANAGEMENT_ADDRESSES                                 	=32;
	
	/* Port Type */                                       
	public static final int HBA_PORTTYPE_UNKNOWN                                         =1;   	   
	/**
	 * Port type codes are plain codes, not bits, and are not contiguous: 1 to 3, 5 to 8, then 20
	 * and 21.
	 */
	public static final int HBA_PORTTYPE_OTHER                                           =2;   	   
	public static final int HBA_PORTTYPE_NOTPRESENT                                      =3;   	   
	public static final int HBA_PORTTYPE_NPORT                                           =5;   	   
	public static final int HBA_PORTTYPE_NLPORT                                          =6;   	   
	public static final int HBA_PORTTYPE_FLPORT                                          =7;   	   
	public static final int HBA_PORTTYPE_FPORT                                           =8;   	   
	public static final int HBA_PORTTYPE_LPORT                                           =20;  	   
	public static final int HBA_PORTTYPE_PTP                                             =21;  	   
	
	/* Port State */
	public static final int	HBA_PORTSTATE_UNKNOWN  									=1;
	/**
	 * HBA port states run from 1 to 8 with UNKNOWN at 1, whereas the interconnect states below put
	 * UNKNOWN at 0 and ONLINE at 1, so never read a value against the other table.
	 */
	public static final int	HBA_PORTSTATE_ONLINE									=2;
	public static final int	HBA_PORTSTATE_OFFLINE									=3;
	public static final int	HBA_PORTSTATE_BYPASSED									=4;
	public static final int	HBA_PORTSTATE_DIAGNOSTICS								=5;
	public static final int	HBA_PORTSTATE_LINKDOWN									=6;
	public static final int	HBA_PORTSTATE_ERROR										=7;
	public static final int	HBA_PORTSTATE_LOOPBACK									=8;
	
	/* Interconnet Speed Capability */
	public static final int INTERCONNECT_ELEMENT_TYPE_PORT_SPEED_CAP_1GBS                =(0x00008000);
	/**
	 * Each speed capability is one bit, with faster speeds on lower bits; because they are bits
	 * they can be OR-ed, so 1 and 2 Gb/s together give 0xC000.
	 */
	public static final int	INTERCONNECT_ELEMENT_TYPE_PORT_SPEED_CAP_2GBS                =(0x00004000);
	public static final int	INTERCONNECT_ELEMENT_TYPE_PORT_SPEED_CAP_4GBS                =(0x00002000);
	public static final int	INTERCONNECT_ELEMENT_TYPE_PORT_SPEED_CAP_10GBS               =(0x00001000);
	
	/* Interconnet Operational Speed */                                                                                                                                
	public static final int	INTERCONNECT_ELEMENT_TYPE_PORT_OP_SPEED_1GBS                 =(0x00008000);
	/**
	 * Operational speeds use the same bit values as the capability constants, so one mask test
	 * works for both.
	 */
	public static final int	INTERCONNECT_ELEMENT_TYPE_PORT_OP_SPEED_2GBS                 =(0x00004000);
	public static final int	INTERCONNECT_ELEMENT_TYPE_PORT_OP_SPEED_4GBS                 =(0x00002000);
	public static final int	INTERCONNECT_ELEMENT_TYPE_PORT_OP_SPEED_10GBS                =(0x00001000);
	
	/* Interconnet Elements */
	public static final int	INTERCONNECT_ELEMENT_TYPE_UNKNOWN                            =(0);
	/**
	 * Element types run from 0 to 3, with HBA set apart at 0x63 (99).
	 */
	public static final int	INTERCONNECT_ELEMENT_TYPE_SWITCH                             =(1);
	public static final int	INTERCONNECT_ELEMENT_TYPE_HUB                                =(2);
	public static final int	INTERCONNECT_ELEMENT_TYPE_BRIDGE                             =(3);
	public static final int	INTERCONNECT_ELEMENT_TYPE_HBA                                =(0x63);
	
	/* Port Module Type */
	public static final int	INTERCONNECT_ELEMENT_PORT_MODULE_TYPE_UNKNOWN                =(1);
	/**
	 * Port module types run from 1 to 9 with UNKNOWN at 1.
	 */
	public static final int	INTERCONNECT_ELEMENT_PORT_MODULE_TYPE_OTHER                  =(2);
	public static final int	INTERCONNECT_ELEMENT_PORT_MODULE_TYPE_GBIC                   =(3);
	public static final int	INTERCONNECT_ELEMENT_PORT_MODULE_TYPE_EMBEDDED               =(4);
	public static final int	INTERCONNECT_ELEMENT_PORT_MODULE_TYPE_GLM                    =(5);
	public static final int	INTERCONNECT_ELEMENT_PORT_MODULE_TYPE_GBIC_WITH_SERIAL       =(6);
	public static final int	INTERCONNECT_ELEMENT_PORT_MODULE_TYPE_GBIC_WITHOUT_SERIAL    =(7);
	public static final int	INTERCONNECT_ELEMENT_PORT_MODULE_TYPE_SFP_WITH_SERIAL        =(8);
	public static final int	INTERCONNECT_ELEMENT_PORT_MODULE_TYPE_SFP_WITHOUT_SERIAL     =(9);
	
	/* TX Port Type */
	public static final int	INTERCONNECT_ELEMENT_TX_PORT_TYPE_UNKNOWN                    =(1);
	/**
	 * Transmitter port types run from 1 to 5.
	 */
	public static final int	INTERCONNECT_ELEMENT_TX_PORT_TYPE_LWL                        =(2);
	public static final int	INTERCONNECT_ELEMENT_TX_PORT_TYPE_SWL                        =(3);
	public static final int	INTERCONNECT_ELEMENT_TX_PORT_TYPE_LC                         =(4);
	public static final int	INTERCONNECT_ELEMENT_TX_PORT_TYPE_EL                         =(5);
	
	
	/**
	 * These port types are codes, not bits: 3 equals 1|2, and 129 to 133 share the 0x80 bit, so
	 * compare them with ==.
	 */
	public static final int	INTERCONNECT_ELEMENT_PORT_TYPE_UNKNOWN                       =(0);     
	public static final int	INTERCONNECT_ELEMENT_PORT_TYPE_N_PORT                        =(1);     
	public static final int	INTERCONNECT_ELEMENT_PORT_TYPE_NL_PORT                       =(2);     
	public static final int	INTERCONNECT_ELEMENT_PORT_TYPE_F_NL_PORT                     =(3);     
	public static final int	INTERCONNECT_ELEMENT_PORT_TYPE_TL_PORT                       =(33);    
	public static final int	INTERCONNECT_ELEMENT_PORT_TYPE_NX_PORT                       =(127);   
	public static final int	INTERCONNECT_ELEMENT_PORT_TYPE_F_PORT                        =(129);   
	public static final int	INTERCONNECT_ELEMENT_PORT_TYPE_FL_PORT                       =(130);   
	public static final int	INTERCONNECT_ELEMENT_PORT_TYPE_E_PORT                        =(132);   
	public static final int	INTERCONNECT_ELEMENT_PORT_TYPE_B_PORT                        =(133);   
	
	/* Port State */                                    
	public static final int	INTERCONNECT_ELEMENT_PORT_STATE_UNKNOWN                      =(0);
	/**
	 * Interconnect port states run from 0 to 4 with UNKNOWN at 0.
	 */
	public static final int	INTERCONNECT_ELEMENT_PORT_STATE_ONLINE                       =(1);
	public static final int	INTERCONNECT_ELEMENT_PORT_STATE_OFFLINE                      =(2);
	public static final int	INTERCONNECT_ELEMENT_PORT_STATE_TESTING                      =(3);
	public static final int	INTERCONNECT_ELEMENT_PORT_STATE_FAULT                        =(4);		
	
	/**
	 * These result codes use 0 for success and positive 1 to 5 for failures, the opposite sign
	 * from the STATUS_ codes, so a result < 0 check misses every failure here.
	 */
	public static final int REMOTE_QFL_SUCCESS								= 0;
    public static final int REMOTE_QFL_UNKNOWN_ERROR  						= 1;
    public static final int REMOTE_QFL_SWITCH_ATTRIBUTES_RETRIEVAL_FAILED 	= 2;
    public static final int REMOTE_QFL_ERR_INVALID_FIRMWARE_IMAGE         	= 3;
    public static final int REMOTE_QFL_SWITCH_HOT_RESET_FAILED            	= 4;
    public static final int REMOTE_QFL_SWITCH_MANUAL_RESET_REQUIRED       	= 5;
    	
}
