/*
 * Connects Java callers to a native agent library through JNIWrapper. Each remote-operation method
 * copies a Java request object, field by field, into a matching *_jni native struct. It then looks
 * the native function up by its lower-case name, invokes it with a pointer to the request and a
 * pointer-to-pointer for the reply, and copies the reply struct back into a fresh Java result.
 * Linked lists cross in both directions: recursive helpers either allocate one native struct per
 * Java node and chain them by address, or follow native next pointers into new Java nodes.
 * Construction runs the native init under the static lock sem, and deregisterHost_1 runs the
 * native cleanup once under the same lock, after which m_Library is null and no further call can
 * reach the library.
 */
package com.rennemex.qms.hba.jni;

import com.jniwrapper.AnsiString;
import com.jniwrapper.ComplexArray;
import com.jniwrapper.Function;
import com.jniwrapper.Int;
import com.jniwrapper.Library;
import com.jniwrapper.Parameter;
import com.jniwrapper.Pointer;
import com.rennemex.qms.hba.HBAConstants;
import com.rennemex.util.Trace;
import com.rennemex.qms.hba.rpc.AdapterEntry;
import com.rennemex.qms.hba.rpc.AdapterList;
import com.rennemex.qms.hba.rpc.DeviceEntry;
import com.rennemex.qms.hba.rpc.FlashSequence;
import com.rennemex.qms.hba.rpc.HostInfo;
import com.rennemex.qms.hba.rpc.LUNEntry;
import com.rennemex.qms.hba.rpc.PFlashSequence;
import com.rennemex.qms.hba.rpc.PHostInfo;
import com.rennemex.qms.hba.rpc.PPollingInterval;
import com.rennemex.qms.hba.rpc.PSTATEntry;
import com.rennemex.qms.hba.rpc.PStatus;
import com.rennemex.qms.hba.rpc.PollingInterval;
import com.rennemex.qms.hba.rpc.RegEntry;
import com.rennemex.qms.hba.rpc.STATEntry;
import com.rennemex.qms.hba.rpc.StatisticsRequest;
import com.rennemex.qms.hba.rpc.Status;
import com.jniwrapper.Char;
import com.rennemex.qms.hba.rpc.BeaconRequest;
import com.rennemex.qms.hba.rpc.CurrentPath;
import com.rennemex.qms.hba.rpc.FOSTATEntry;
import com.rennemex.qms.hba.rpc.FOSTATEntryList;
import com.rennemex.qms.hba.rpc.LinkStatusEntry;
import com.rennemex.qms.hba.rpc.LinkStatusList;
import com.rennemex.qms.hba.rpc.RefreshConfigurationParams;
import com.rennemex.qms.hba.rpc.SecurityUpdate;
import com.rennemex.qms.hba.rpc.WWNEntry;
import com.rennemex.qms.hba.rpc.WWNList;
import java.io.IOException;
import com.jniwrapper.Int8;
import com.rennemex.qms.hba.rpc.FibreNVRAM;
import com.rennemex.qms.hba.rpc.NVRAMRequest;
import com.rennemex.qms.hba.rpc.NVRAMSequence;
import com.rennemex.qms.hba.rpc.PFibreNVRAM;
import com.rennemex.qms.hba.rpc.PNVRAMSequence;
import com.rennemex.qms.hba.rpc.PRawFibreNVRAMExReply;
import com.rennemex.qms.hba.rpc.PRawFibreNVRAMReply;
import com.rennemex.qms.hba.rpc.RawAdapterRequest;
import com.rennemex.qms.hba.rpc.RawFibreNVRAM;
import com.rennemex.qms.hba.rpc.RawFibreNVRAMEx;
import com.rennemex.qms.hba.rpc.RawFibreNVRAMExReply;
import com.rennemex.qms.hba.rpc.RawFibreNVRAMReply;
import com.rennemex.qms.hba.rpc.RawFlash;
import com.rennemex.qms.hba.rpc.DiagnosticsParameter;
import com.rennemex.qms.hba.rpc.LoopbackTestResult;
import com.rennemex.qms.hba.rpc.LoopbackTestResultList;
import com.rennemex.qms.hba.rpc.PRawFCodeReply;
import com.rennemex.qms.hba.rpc.PRawFlashReply;
import com.rennemex.qms.hba.rpc.RawFCode;
import com.rennemex.qms.hba.rpc.RawFCodeReply;
import com.rennemex.qms.hba.rpc.RawFlashReply;
import com.rennemex.qms.hba.rpc.ReadWriteBufferTestResult;
import com.rennemex.qms.hba.rpc.ReadWriteBufferTestResultList;
import com.rennemex.qms.hba.rpc.AgentData;
import com.rennemex.qms.hba.rpc.AgentUpdateRequest;
import com.rennemex.qms.hba.rpc.DeviceReplacementRequest;
import com.rennemex.qms.hba.rpc.DriverData;
import com.rennemex.qms.hba.rpc.DriverData_V2;
import com.rennemex.qms.hba.rpc.DriverUpdateRequest;
import com.rennemex.qms.hba.rpc.DriverUpdateRequest_V2;
import com.rennemex.qms.hba.rpc.DriverVersionRequest;
import com.rennemex.qms.hba.rpc.FeatureGetEntry;
import com.rennemex.qms.hba.rpc.FeatureGetList;
import com.rennemex.qms.hba.rpc.FeatureGetRequest;
import com.rennemex.qms.hba.rpc.FeatureSetEntry;
import com.rennemex.qms.hba.rpc.FeatureSetRequest;
import com.rennemex.qms.hba.rpc.DMIData;
import com.rennemex.qms.hba.rpc.DriverVersionRequest_V2;
import com.rennemex.qms.hba.rpc.OptionROMData;
import com.rennemex.qms.hba.rpc.OptionROMRequest;
import com.rennemex.qms.hba.rpc.OptionROMResponse;
import com.rennemex.qms.hba.rpc.OptionROMVersionData;
import com.rennemex.qms.hba.rpc.POptionROMResponse;
import com.rennemex.qms.hba.rpc.POptionROMVersionData;
import com.rennemex.qms.hba.rpc.PREMOTE_TARGET_PORT_LINK_SPEED;
import com.rennemex.qms.hba.rpc.PRawDMIReply;
import com.rennemex.qms.hba.rpc.PRawVPDReply;
import com.rennemex.qms.hba.rpc.REMOTE_TARGET_PORT_LINK_SPEED;
import com.rennemex.qms.hba.rpc.RawDMIReply;
import com.rennemex.qms.hba.rpc.RawVPDReply;
import com.rennemex.qms.hba.rpc.VPDData;
import com.rennemex.qms.hba.rpc.LBData;
import com.rennemex.qms.hba.rpc.LBSequence;
import com.rennemex.qms.hba.rpc.PLBSequence;
import com.rennemex.qms.hba.rpc.PRawLBReply;
import com.rennemex.qms.hba.rpc.PVPDSequence;
import com.rennemex.qms.hba.rpc.REMOTE_CT_ATTACHED_PORT_DESCRIPTOR;
import com.rennemex.qms.hba.rpc.REMOTE_CT_INTERCONNECT_ELEMENT_MANAGEMENT_ADDRESS;
import com.rennemex.qms.hba.rpc.REMOTE_CT_PORT_DESCRIPTOR;
import com.rennemex.qms.hba.rpc.RawLBReply;
import com.rennemex.qms.hba.rpc.RawLBRequest;
import com.rennemex.qms.hba.rpc.RawVPDRequest;
import com.rennemex.qms.hba.rpc.TargetBeaconRequest;
import com.rennemex.qms.hba.rpc.TargetPathRequest;
import com.rennemex.qms.hba.rpc.VPDSequence;
import com.rennemex.qms.hba.rpc.P_REMOTE_CT_INTERCONNECT_ELEMENT_LIST;
import com.rennemex.qms.hba.rpc.P_Remote_SwitchAttributes;
import com.rennemex.qms.hba.rpc.REMOTE_CT_INTERCONNECT_ELEMENT;
import com.rennemex.qms.hba.rpc.REMOTE_CT_INTERCONNECT_ELEMENT_LIST;
import com.rennemex.qms.hba.rpc.Remote_NewUserInfo;
import com.rennemex.qms.hba.rpc.Remote_SwitchAttributes;
import com.rennemex.qms.hba.rpc.Remote_SwitchCommonInput;
import com.rennemex.qms.hba.rpc.SwitchFWData;
import com.rennemex.qms.hba.rpc.PRPCString;
import com.rennemex.qms.hba.rpc.PRemoteHBAVirtualPortNumber;
import com.rennemex.qms.hba.rpc.PRemoteVSANInfoList;
import com.rennemex.qms.hba.rpc.PRemoteVirtualSANNumber;
import com.rennemex.qms.hba.rpc.RPCString;
import com.rennemex.qms.hba.rpc.RemoteHBAVSANVPort;
import com.rennemex.qms.hba.rpc.RemoteHBAVirtualPortInfo;
import com.rennemex.qms.hba.rpc.RemoteHBAVirtualPortNumber;
import com.rennemex.qms.hba.rpc.RemoteVSANInfoList;
import com.rennemex.qms.hba.rpc.RemoteVirtualSANInfo;
import com.rennemex.qms.hba.rpc.RemoteVirtualSANNumber;
import com.rennemex.qms.hba.rpc.DCBXData;
import com.rennemex.qms.hba.rpc.DCBXRequest;
import com.rennemex.qms.hba.rpc.DCBXResponse;
import com.rennemex.qms.hba.rpc.FCoERequest;
import com.rennemex.qms.hba.rpc.FCoEResponse;
import com.rennemex.qms.hba.rpc.LUN_PERSISTENT_NAME_LIST;
import com.rennemex.qms.hba.rpc.PDCBXResponse;
import com.rennemex.qms.hba.rpc.PFCoEResponse;
import com.rennemex.qms.hba.rpc.P_REMOTE_FW_TABLE;
import com.rennemex.qms.hba.rpc.P_REMOTE_MENLO_MGT;
import com.rennemex.qms.hba.rpc.P_REMOTE_PCI_INFO;
import com.rennemex.qms.hba.rpc.P_REMOTE_SERDES_TABLE;
import com.rennemex.qms.hba.rpc.REMOTE_FW_TABLE;
import com.rennemex.qms.hba.rpc.REMOTE_MENLO_FW_DATA;
import com.rennemex.qms.hba.rpc.REMOTE_MENLO_MGT;
import com.rennemex.qms.hba.rpc.REMOTE_PCI_INFO;
import com.rennemex.qms.hba.rpc.REMOTE_SERDES_TABLE;
import com.rennemex.qms.hba.rpc.RemoteQoS;
import com.rennemex.qms.hba.rpc.LUN_PERSISTENT_NAME_REQUEST;
import com.rennemex.qms.hba.rpc.P_LUN_PERSISTENT_NAME_LIST;

/**
 * JNI bridge to the native agent library. Holds the driver update request
 * holders, the flag fields and the constants for remote operations, status
 * codes and HBA port values; sets up the native agent library and adjusts
 * function names for the running operating system.
 */
public class qlremote_jni
{
    /**
     * Fixed sizes shared with the native side: buffer lengths for fields and files. A change here
     * must match the native struct layout, since the *_jni structs and the native library both
     * assume these counts.
     */
    public static final int REMOTE_DEFAULT_SIZE                  = 64;
    public static final int REMOTE_STATUS_SIZE                   = 512;
    public static final int REMOTE_MAX_DRIVE_LETTER              = 32;
    public static final int REMOTE_IOCTL_PORT_ID_SIZE            = 4;
    public static final int REMOTE_IOCTL_WWULN_SIZE              = 32;
    public static final int REMOTE_IOCTL_NODE_NAME_SIZE          = 8;
    public static final int REMOTE_IOCTL_PORT_NAME_SIZE          = 8;
    public static final int REMOTE_MAX_LUNS_SUPPORTED            = 256;
    public static final int REMOTE_LUN_ARRAY_BYTE_SIZE           = 1;
    public static final int REMOTE_ADAPTER_REGISTRY_WWN_SIZE     = 8;
    /**
     * 1024 * 1024 * 2 = 2,097,152 bytes for a driver file, and 1024 * 5 = 5,120 for an INF file.
     */
    public static final int REMOTE_DRIVER_FILE_SIZE              = 1024 * 1024 * 2;
    public static final int REMOTE_INF_FILE_SIZE                 = 1024 * 5;
    public static final int REMOTE_MODE_INITIAL                  = 0;
    public static final int REMOTE_MODE_CURRENT                  = 1;
    /**
     * 1024 * 128 = 131,072 bytes for a BIOS image, and 1024 * 192 = 196,608 for an FCode image.
     */
    public static final int REMOTE_BIOS_FILE_SIZE                = 1024 * 128;
    public static final int REMOTE_FCODE_FILE_SIZE               = 1024 * 192;
    /**
     * 256 is also the fixed element count setRawFibreNVRAM_1 copies into its data array, so the
     * two values must agree.
     */
    public static final int REMOTE_NVRAM_FILE_SIZE               = 256;              // 0x0100
    /**
     * 4096 is also the fixed loop count in setRawFibreNVRAMEx_1, so an extended NVRAM image is
     * always sent as exactly 4,096 bytes.
     */
    public static final int REMOTE_NVRAM_EX_FILE_SIZE            = 4096;            // 0x1000
    public static final int REMOTE_MAX_PASSWORD_SIZE             = 128;
    public static final int DIAGNOSTICS_TEST_PATTERN_SIZE        = 8;
    public static final int DIAGNOSTICS_RESULT_MESSAGE_SIZE      = 64; 
    /**
     * Diagnostic run modes are numbered 0 to 3 with no gaps. A switch over them covers every
     * declared value with four cases.
     */
    public static final int DIAGNOSTICS_MODE_STOP                = 0;
    public static final int DIAGNOSTICS_MODE_START               = 1;
    public static final int DIAGNOSTICS_MODE_CONTINUE            = 2;
    public static final int DIAGNOSTICS_MODE_ONCE                = 3;

    /**
     * Positive, unlike the STATUS_ codes below, which are zero or negative. A caller that treats
     * only negative iStatus values as failures will not treat this one as an error.
     */
    public static final int STATUS_HOST_ALREADY_REGISTERED       = 1;

    /**
     * Beacon values. Off and on are 0 and 1, and the unsupported marker is 100, well outside that
     * pair.
     */
    public static final int REMOTE_BEACON_OFF                    = 0;
    public static final int REMOTE_BEACON_ON                     = 1;
    public static final int REMOTE_BEACON_UNSUPPORTED            = 100;



    /**
     * 100 is also the literal that updateDriver_1, updateDriver_V2_1, getDriverVersion_1 and
     * getDriverVersion_V2_1 write into iControl, whatever the caller put there.
     * UPDATE_DRIVER_DEFAULT_WAIT is 0.
     */
    public static final int UPDATE_DRIVER_INFINTE_WAIT           = 100;
    public static final int UPDATE_DRIVER_DEFAULT_WAIT           = 0;




    /**
     * Result codes carried in Status.iStatus. Zero is success and every failure counts down from
     * -1. deregisterHost_1 produces STATUS_BAD (-1) by itself on a repeated call, without reaching
     * the native library.
     */
    public static final int STATUS_GOOD                          = 0,
                            STATUS_BAD                           = -1,
                            STATUS_INVALID_SEQUENCE              = -2,
                            STATUS_CONFIG_INVALID_PASSWORD       = -3,
                            STATUS_SYSTEM_INVALID_PASSWORD       = -4,
                            STATUS_DIAGNOSTICS_MODE              = -5,
                            STATUS_ADAPTER_NOT_FOUND             = -6,
                            STATUS_TARGET_NOT_FOUND              = -7,
                            STATUS_LUN_NOT_FOUND                 = -8,
                            STATUS_HOST_NOT_FOUND                = -9,
                            STATUS_PATH_NOT_FOUND                = -10,
                            STATUS_NO_PERSIST_ENTRIES_FOUND      = -11,
                            STATUS_NOT_IMPLEMENTED               = -12,
                            STATUS_OLD_TARGET_NOT_FOUND          = -13,
                            STATUS_NEW_TARGET_NOT_FOUND          = -14;

    /**
     * Sizes for registry strings and for transfers done in pieces, both in bytes.
     */
    public static final int MAX_REGISTRY_STRING_SIZE             = 256;
    public static final int DEFAULT_CHUNK_SIZE                   = 512;
    
    public static final int VI_TEST_STR_SIZE                    = 256;
    /**
     * Feature flags are single bits, so they can be combined. For example,
     * REMOTE_FEAT_PERSISTENT_ONLY | REMOTE_FEAT_BIND_BY_WWPN = 0x01 | 0x04 = 0x05, and the
     * combination is tested with a bitwise AND.
     */
    public static final int REMOTE_FEAT_PERSISTENT_ONLY			=  0x01;
    public static final int REMOTE_FEAT_PERSISTENT_NEW			=  0x02;
    public static final int REMOTE_FEAT_NEW_ONLY				=  0x10;
    public static final int REMOTE_FEAT_BIND_BY_WWPN			=  0x04;
    public static final int REMOTE_FEAT_BIND_BY_PID				=  0x08;
    /**
     * Group values reuse 0x01 and 0x02 from the flag set above. A value only means something next
     * to the field it belongs to, so flags from different sets must not be OR-ed together.
     */
    public static final int REMOTE_FEAT_GROUP_NONE				=  0x00;
	public static final int REMOTE_FEAT_GROUP_BIND				=  0x01;
	public static final int REMOTE_FEAT_GROUP_PERSIST			=  0x02;
	/**
	 * Attribute flags. 0x01 and 0x02 name the source, and 0x10, 0x20 and 0x40 are further
	 * independent bits. For example, an attribute from the driver that needs a reboot is 0x02 |
	 * 0x40 = 0x42.
	 */
	public static final int REMOTE_FEAT_ATTR_SRC_SYSTEM			=  0x01;
	public static final int REMOTE_FEAT_ATTR_SRC_DRIVER			=  0x02;    
	public static final int REMOTE_FEAT_ATTR_EXIST				=  0x10;
	public static final int REMOTE_FEAT_ATTR_ALL				=  0x20;    
	public static final int REMOTE_FEAT_ATTR_REBOOT				=  0x40;    
	/**
	 * Operation codes. 0 leaves a feature unchanged and 1 removes it.
	 */
	public static final int REMOTE_FEAT_OP_NOOP					=  0x00;
	public static final int REMOTE_FEAT_OP_REMOVE				=  0x01;   

	/**
	 * -1 marks a feature value that does not exist. It has every bit set as an int, so it must be
	 * compared with == rather than tested with a mask.
	 */
	public static final int REMOTE_FEAT_VALUE_NON_EXIST			=  (-1);
	public static final int REMOTE_FEAT_DESCRIPTION_SIZE		= 16;

	/**
	 * MAX_SYS_FILE_SIZE_V2 is 64 * 1024 = 65,536. REMOTE_OPTIONROM_FILE_SIZE below has the same
	 * size.
	 */
	public static final int MAX_SYS_FILE_SIZE                   = 512;
	public static final int MAX_SYS_FILE_SIZE_V2                   = 64*1024;
    public static final int REMOTE_OPTIONROM_FILE_SIZE          = 1024 * 64;
    public static final int REMOTE_VPD_FILE_SIZE                = 512;
    public static final int REMOTE_DMI_A0_FILE_SIZE             = 256;
    public static final int REMOTE_DMI_A2_FILE_SIZE             = 256;
    public static final int REMOTE_STRING_SIZE             		= 256;



    

    // Internal and external API calls ---------------------------------------------
    public static final int registerHost                         = 1;
    /**
     * Numeric identifiers for the remote operations. Their names mirror the native entry points
     * the methods below call. Each value must stay unique, so a new operation takes an unused
     * number.
     */
    public static final int deregisterHost                       = 2;
    public static final int getPollingInterval                   = 3;
    public static final int setPollingInterval                   = 4;
    public static final int getHostInfo                          = 5;
    public static final int getAdapters                          = 6;
    public static final int getStatData                          = 7;
    public static final int resetStatData                        = 8;
    public static final int saveConfiguration                    = 9;
    public static final int applyConfiguration                   = 10;
    public static final int getAdapterPersistenanceList          = 11;
    public static final int deleteAdapterFromPersistenanceList   = 12;
    public static final int getLinkStatus                        = 13;
    public static final int getFibreNVRAM                        = 14;
    public static final int setFibreNVRAM                        = 15;
    public static final int setRawFibreNVRAM                     = 16;
    public static final int setRawFlash                          = 17;
    public static final int getFlashSequence                     = 18;
    public static final int replaceDevice                        = 19;
    public static final int setPassword                          = 20;
    public static final int getFOStatData                        = 21;
    public static final int diagnosticsLoopbackTest              = 22;
    public static final int diagnosticsReadWriteBufferTest       = 23;
    public static final int FOSetCurrentPath                     = 24;
    public static final int refreshConfiguration                 = 25;
    public static final int getDevicePersistenanceList           = 26;
    public static final int deleteDeviceFromPersistenanceList    = 27;
    public static final int setRawFCode                          = 28;
    public static final int getHostVI                            = 29;
    public static final int setHostVI                            = 30;
    public static final int getHostFile                          = 31;
    public static final int setHostFile                          = 32;
    public static final int getHbaVI                             = 33;
    public static final int setHbaVI                             = 34;
    public static final int setControlBeacon                     = 35;
    public static final int startVITest                          = 36;
    public static final int getRawFCode                          = 37;
    public static final int getRawFlash                          = 38;
    public static final int getRawFibreNVRAM                     = 39;
    public static final int updateDriver                         = 40;
    public static final int updateAgent                          = 41;
    public static final int getFeatures                          = 42;
    public static final int setFeatures                          = 43;
    public static final int getDriverVersion                     = 44;
    public static final int getOptionROMEx                       = 45;
    public static final int setOptionROMEx                       = 46;
    public static final int getOptionROMVersions                 = 47;
    public static final int setTargetControlBeacon               = 48;  
    public static final int validateTargetPath                   = 49;
    public static final int setRawFibreNVRAMEx                   = 50;
    public static final int getRawFibreNVRAMEx                   = 51;
    public static final int getVPDData                           = 52;
    public static final int setVPDData                           = 53;
    public static final int getAgentVersion                      = 56;
    public static final int getDMIData                           = 57;
    public static final int getStringFromPropertiesFile 		 = 58;
    public static final int setStringIntoPropertiesFile 		 = 59;
    public static final int getDriverVersion_V2                  = 60;
    public static final int getTargetLinkSpeed                  = 61;
    public static final int setTargetLinkSpeed                  = 62;
    public static final int updateDriver_V2                         = 63;


    /**
     * Topology and switch operations get their own block starting at 1000, clear of the small
     * numbers above.
     */
    public static final int getTopology                          = 1000;
    public static final int ControlBeacon                        = 1001;
    public static final int loadFirmwareImage                    = 1002;
    public static final int switchGetAttributes                  = 1003;
    public static final int switchSetIPAddress                   = 1004;
    public static final int switchAddNewUser                     = 1005;
    public static final int switchChangePassword                 = 1006;
    public static final int switchSetSymbolicName                = 1007;
    public static final int switchVerifyDomainID                 = 1008;
    public static final int switchSetDomainID                    = 1009;


	/* QMS Agent support - NPIV */    
	public static final int createHBAVirtualPort                 = 2000;
	/**
	 * The virtual port and virtual SAN operations form a third block, from 2000 to 2006.
	 */
	public static final int deleteHBAVirtualPort                 = 2001;
	public static final int createVirtualSAN                     = 2002;
	public static final int deleteVirtualSAN                     = 2003;
	public static final int bindHBAVPortToVSAN                   = 2004;
	public static final int unbindHBAVPortFromVSAN               = 2005;
	public static final int getVirtualSANInfo                    = 2006;
        
        public static final String AGENT_SKIP_AEN          = "agent_skip_aen";
        public static final String PRINT_PROCESS_MODULES   = "PRINT_PROCESS_MODULES";

    // Port Attributes Field Defines -----------------------------------------------
    public static final int   MAX_PORT                           =  32;
    /**
     * Upper bounds of 32 for the port, attached-port, descriptor, element and address lists.
     */
    public static final int   MAX_ATTACHED_PORT                  =  32;
    public static final int   MAX_INFORMATION_DESCRIPTOR         =  32;
    public static final int   MAX_INTERCONNECT_ELEMENT           =  32;
    public static final int   MAX_MANAGEMENT_ADDRESSES           =  32;



    /**
     * Port type codes. 4 and 9 to 19 are not assigned, so code that switches over these values
     * needs a default branch.
     */
    public static final int   HBA_PORTTYPE_UNKNOWN               =  1;
    public static final int   HBA_PORTTYPE_OTHER                 =  2;
    public static final int   HBA_PORTTYPE_NOTPRESENT            =  3;

    public static final int   HBA_PORTTYPE_NPORT                 =  5;          // (fabric) 
    public static final int   HBA_PORTTYPE_NLPORT                =  6;
    public static final int   HBA_PORTTYPE_FLPORT                =  7;
    public static final int   HBA_PORTTYPE_FPORT                 =  8;
    public static final int   HBA_PORTTYPE_LPORT                 =  20;         // (Private loop direct attached) 
    public static final int   HBA_PORTTYPE_PTP                   =  21;         // (point to point) 

    /**
     * Port states run from 1 to 8 with no gaps. 1 is unknown, so a zero-filled field matches none
     * of them.
     */
    public static final int   HBA_PORTSTATE_UNKNOWN              =  1;
    public static final int   HBA_PORTSTATE_ONLINE               =  2;
    public static final int   HBA_PORTSTATE_OFFLINE              =  3;           // User has offlined port 
    public static final int   HBA_PORTSTATE_BYPASSED             =  4;           // (L-Port only) 
    public static final int   HBA_PORTSTATE_DIAGNOSTICS          =  5;
    public static final int   HBA_PORTSTATE_LINKDOWN             =  6;
    public static final int   HBA_PORTSTATE_ERROR                =  7;           // Port cannot recover 
    public static final int   HBA_PORTSTATE_LOOPBACK             =  8;           // (loopback plug) 

    // Port Speed Field Defines ----------------------------------------------------
    public static final int   INTERCONNECT_ELEMENT_TYPE_PORT_SPEED_CAP_1GBS       = (0x8000);
    /**
     * Speed capabilities use one bit each, with the highest bit for the slowest speed: 1 Gb/s is
     * 0x8000 and each faster speed moves one bit right. A port with 1 and 2 Gb/s reports 0x8000 |
     * 0x4000 = 0xC000.
     */
    public static final int   INTERCONNECT_ELEMENT_TYPE_PORT_SPEED_CAP_2GBS       = (0x4000);
    public static final int   INTERCONNECT_ELEMENT_TYPE_PORT_SPEED_CAP_4GBS       = (0x2000);
    public static final int   INTERCONNECT_ELEMENT_TYPE_PORT_SPEED_CAP_10GBS      = (0x1000);

    /**
     * Operating speeds use the same four bits as the capability set, so one mask test works for
     * both.
     */
    public static final int   INTERCONNECT_ELEMENT_TYPE_PORT_OP_SPEED_1GBS        = (0x8000);
    public static final int   INTERCONNECT_ELEMENT_TYPE_PORT_OP_SPEED_2GBS        = (0x4000);
    public static final int   INTERCONNECT_ELEMENT_TYPE_PORT_OP_SPEED_4GBS        = (0x2000);
    public static final int   INTERCONNECT_ELEMENT_TYPE_PORT_OP_SPEED_10GBS       = (0x1000);
    
    // Interconnect Element Type Field Defines -------------------------------------
    public static final int   INTERCONNECT_ELEMENT_TYPE_UNKNOWN                   = (0);
    /**
     * Element types 0 to 3, with 0 meaning unknown.
     */
    public static final int   INTERCONNECT_ELEMENT_TYPE_SWITCH                    = (1);
    public static final int   INTERCONNECT_ELEMENT_TYPE_HUB                       = (2);
    public static final int   INTERCONNECT_ELEMENT_TYPE_BRIDGE                    = (3);

    /**
     * 0x63 is 99 decimal, far from the small switch, hub and bridge codes.
     */
    public static final int   INTERCONNECT_ELEMENT_TYPE_HBA                       = (0x63);

    // Port Module Type Field Defines ----------------------------------------------
    public static final int   INTERCONNECT_ELEMENT_PORT_MODULE_TYPE_UNKNOWN                = (1);
    /**
     * Port module codes run from 1 to 9. 1 means unknown, so a zero value is not a valid module
     * type.
     */
    public static final int   INTERCONNECT_ELEMENT_PORT_MODULE_TYPE_OTHER                  = (2);
    public static final int   INTERCONNECT_ELEMENT_PORT_MODULE_TYPE_GBIC                   = (3);
    public static final int   INTERCONNECT_ELEMENT_PORT_MODULE_TYPE_EMBEDDED               = (4);
    public static final int   INTERCONNECT_ELEMENT_PORT_MODULE_TYPE_GLM                    = (5);
    public static final int   INTERCONNECT_ELEMENT_PORT_MODULE_TYPE_GBIC_WITH_SERIAL       = (6);
    public static final int   INTERCONNECT_ELEMENT_PORT_MODULE_TYPE_GBIC_WITHOUT_SERIAL    = (7);
    public static final int   INTERCONNECT_ELEMENT_PORT_MODULE_TYPE_SFP_WITH_SERIAL        = (8);
    public static final int   INTERCONNECT_ELEMENT_PORT_MODULE_TYPE_SFP_WITHOUT_SERIAL     = (9);

    // Transmitter Port Type Field Defines -----------------------------------------
    public static final int   INTERCONNECT_ELEMENT_TX_PORT_TYPE_UNKNOWN           = (1);
    /**
     * Transmitter type codes run from 1 to 5, with 1 meaning unknown.
     */
    public static final int   INTERCONNECT_ELEMENT_TX_PORT_TYPE_LWL               = (2);
    public static final int   INTERCONNECT_ELEMENT_TX_PORT_TYPE_SWL               = (3);
    public static final int   INTERCONNECT_ELEMENT_TX_PORT_TYPE_LC                = (4);
    public static final int   INTERCONNECT_ELEMENT_TX_PORT_TYPE_EL                = (5);

    // Port Type Field Defines -----------------------------------------------------
    public static final int   INTERCONNECT_ELEMENT_PORT_TYPE_UNKNOWN              = (0);
    /**
     * Port type codes are not contiguous: 0 to 3, then 33, 127, 129, 130, 132 and 133. Compare
     * them exactly rather than by range.
     */
    public static final int   INTERCONNECT_ELEMENT_PORT_TYPE_N_PORT               = (1);
    public static final int   INTERCONNECT_ELEMENT_PORT_TYPE_NL_PORT              = (2);          // NL_Port
    public static final int   INTERCONNECT_ELEMENT_PORT_TYPE_F_NL_PORT            = (3);          // F/NL_Port
    public static final int   INTERCONNECT_ELEMENT_PORT_TYPE_TL_PORT              = (33);
    public static final int   INTERCONNECT_ELEMENT_PORT_TYPE_NX_PORT              = (127);
    public static final int   INTERCONNECT_ELEMENT_PORT_TYPE_F_PORT               = (129);        // F_Port
    public static final int   INTERCONNECT_ELEMENT_PORT_TYPE_FL_PORT              = (130);        // FL_Port
    public static final int   INTERCONNECT_ELEMENT_PORT_TYPE_E_PORT               = (132);        // E_Port
    public static final int   INTERCONNECT_ELEMENT_PORT_TYPE_B_PORT               = (133);        // B_Port

    // Port State Field Defines ----------------------------------------------------
    public static final int   INTERCONNECT_ELEMENT_PORT_STATE_UNKNOWN             =  (0);
    /**
     * These element port states start at 0, while the HBA_PORTSTATE_ codes start at 1. The same
     * number means different things in the two sets: 2 is OFFLINE here but ONLINE above.
     */
    public static final int   INTERCONNECT_ELEMENT_PORT_STATE_ONLINE              =  (1);
    public static final int   INTERCONNECT_ELEMENT_PORT_STATE_OFFLINE             =  (2);
    public static final int   INTERCONNECT_ELEMENT_PORT_STATE_TESTING             =  (3);
    public static final int   INTERCONNECT_ELEMENT_PORT_STATE_FAULT               =  (4);
    
    
    // QFL Status Fields Defines -----------------------------------------------------
    public static final int   REMOTE_QFL_SUCCESS						         =  0x00;	
    /**
     * Status codes run from 0x00 to 0x1B (27) with no gaps, and 0x00 is success. They are a
     * separate code space from the negative STATUS_ values.
     */
    public static final int   REMOTE_QFL_UNKNOWN_ERROR							     =  0x01;
    public static final int   REMOTE_QFL_SWITCH_ATTRIBUTES_RETRIEVAL_FAILED			 =  0x02;
    public static final int   REMOTE_QFL_ERR_INVALID_FIRMWARE_IMAGE					 =  0x03;
    public static final int   REMOTE_QFL_SWITCH_HOT_RESET_FAILED					 =  0x04;
    public static final int   REMOTE_QFL_SWITCH_MANUAL_RESET_REQUIRED				 =  0x05;
    public static final int   REMOTE_QFL_ERR_INVALID_IPADDRESS						 =  0x06;
    public static final int   REMOTE_QFL_ERR_INVALID_WWN							 =  0x07;
    public static final int   REMOTE_QFL_ERR_INVALID_LOGIN							 =  0x08;
    public static final int   REMOTE_QFL_ERR_INVALID_TARGET							 =  0x09;
    public static final int   REMOTE_QFL_ERR_INVALID_CONNDATA						 =  0x0A;
    public static final int   REMOTE_QFL_ERR_NO_RESPONSE							 =  0x0B;
    public static final int   REMOTE_QFL_ERR_INVALID_RESPONSE						 =  0x0C;
    public static final int   REMOTE_QFL_ERR_NO_SWITCH_AT_ADDR						 =  0x0D;
    public static final int   REMOTE_QFL_ERR_CONNECTION_LOST						 =  0x0E;
    public static final int   REMOTE_QFL_CREATE_NEW_USER_FAILED						 =  0x0F;
    public static final int   REMOTE_QFL_CHANGE_PASSWORD_FAILED						 =  0x10;
    public static final int   REMOTE_QFL_GETADAPTERNAME_FAILED						 =  0x11;
    public static final int   REMOTE_QFL_OPENADAPTER_FAILED						     =  0x12;
    public static final int   REMOTE_QFL_GETADAPTERPORTATTRIBUTES_FAILED     		 =  0x13;
    public static final int   REMOTE_QFL_MEMORY_ALLOC_ERROR     				     =  0x14;
    public static final int   REMOTE_QFL_CTPASSTHRU_FAILED     				         =  0x15;
    public static final int   REMOTE_QFL_HBAAPICALL_FAILED				             =  0x16;
    public static final int   REMOTE_QFL_SWITCH_GET_CONFIG_FAILED					 =  0x17;
    public static final int   REMOTE_QFL_SWITCH_SET_CONFIG_FAILED					 =  0x18;
    public static final int   REMOTE_QFL_SWITCH_NOT_DIRECTLY_ATTACHED				 =  0x19;
    public static final int   REMOTE_QFL_SWITCH_LSDB_RETRIEVAL_FAILED				 =  0x1A;
    public static final int   REMOTE_QFL_SWITCH_DUPLICATE_DOMAINID_FOUND			 =  0x1B;
    
    
    
    // QFL_Target Status Field Defines -------------------------------------------------
    public static final int   REMOTE_QTARGET_SUCCESS						         =  0x00;	
    /**
     * Target status codes run from 0x00 to 0x07, and 0x00 is success.
     */
    public static final int   REMOTE_QTARGET_UNKNOWN_ERROR							 =  0x01;
    public static final int   REMOTE_QTARGET_HBA_DISCOVERY_FAILED					 =  0x02;
    public static final int   REMOTE_QTARGET_INVALID_FIELD_IN_CDB					 =  0x03;
    public static final int   REMOTE_QTARGET_INVALID_FIELD_IN_PARAMETER_LIST		 =  0x04;
    public static final int   REMOTE_QTARGET_INTERNAL_TARGET_FAILURE				 =  0x05;
    public static final int   REMOTE_QTARGET_MISCOMPARE_DURING_VERIFY				 =  0x06;
    public static final int   REMOTE_QTARGET_RESERVATION_CONFLICT					 =  0x07;
    
    
    // QFL Application Defines
    public static final int   REMOTE_QFL_DEFAULT_IP_ADDRESS_SIZE					 =  256;
    /**
     * Buffer sizes: 256 for the text fields, 16 for a user name, 21 for a password and 3 for a
     * port identifier.
     */
    public static final int   REMOTE_QFL_DEFAULT_MODEL_SIZE							 =  256;
    public static final int   REMOTE_QFL_DEFAULT_SERIAL_NO_SIZE						 =  256;
    public static final int   REMOTE_QFL_DEFAULT_IMAGE_PENDING_SIZE					 =  256;
    public static final int   REMOTE_QFL_DEFAULT_SYMBOLIC_NAME_SIZE					 =  256;
    public static final int   REMOTE_QFL_USER_NAME_SIZE								 =  16;
    public static final int   REMOTE_QFL_PASSWORD_SIZE								 =  21;
    public static final int   REMOTE_QFL_PORT_ID_SIZE								 =  3;

    /**
     * The native library handle. init creates it, and cleanup and finalize set it back to null.
     * Remote calls can only be made between those two points, because each one starts with
     * m_Library.getFunction.
     */
    Library m_Library = null;
    int m_Timeout = 60000;
    /**
     * Extra strings passed to the native init after the executable path. It is null when the
     * no-argument constructor is used.
     */
    String[] m_Options = null;
    /**
     * Held in fields rather than locals, so the most recent driver update request struct stays
     * referenced by this object after updateDriver_1 or updateDriver_V2_1 returns.
     */
    DriverUpdateRequest_jni duparam = null;
    DriverUpdateRequest_V2_jni duparam_v2 = null;
    boolean bInit = false;
    /**
     * Set once, under sem, by deregisterHost_1, so the native deregistration and cleanup run at
     * most once for each instance.
     */
    boolean bCleanup = false;
	
    /**
     * Static, so it serialises init and deregistration across every instance of this class in the
     * JVM, not just within one object.
     */
    static Object sem = new Object();	

    /**
     * Loads the native library and calls its init entry with a count and an array of string
     * pointers. Element 0 is the executable path and each option follows, so with two options the
     * count is 3. The Library object is created before sem is taken; only the lookup and the init
     * call are serialised.
     */
    public void init(){
        m_Library = new Library("agent_library");
        
        synchronized(sem){

        	Trace.warn("***Init Start");

	        // The init entry is looked up by its plain name. updateFunctionName is not applied
	        // here, unlike for the remote calls.
	        Function function = m_Library.getFunction("init");
	        // Every native call in this class sets this same calling-convention code before
	        // invoking.
	        function.setCallingConvention((byte) 1); 
	
	        Parameter [] parameters;
	        // first parameter is the executable path, followed by any extra options
	        int nNumberOfParams = 1;         
	        // With no options, nNumberOfParams stays 1 and the array holds only the path.
	        if(m_Options != null){
	        	nNumberOfParams += m_Options.length;
	        }        
	        parameters =new Parameter[nNumberOfParams];
	        // The path is built from two system properties, whose keys HBAConstants supplies,
	        // followed by the JNI_EXE_PATH string from the same source.
	        parameters[0] = new Pointer(new AnsiString(System.getProperty(HBAConstants.getString("user_dir"))+  System.getProperty(HBAConstants.getString("file_separator"))+ HBAConstants.getString("JNI_EXE_PATH")));
	        for(int idx = 1; idx < parameters.length; idx ++){        	
	        	// Options sit one slot later than in m_Options because slot 0 holds the path. Each
	        	// option gets an explicit "\0" appended to its text.
	        	parameters[idx] = new Pointer(new AnsiString(m_Options[idx-1]+"\0"));        	
	        }
	        
	        // ComplexArray lays the string pointers out one after another, so the native side sees
	        // a contiguous array. pp_path carries that array's address.
	        ComplexArray array = new ComplexArray(parameters);
	
	        Pointer pp_path = new Pointer(array);
	
	        Trace.warn("the passed working directory is:  " + System.getProperty(HBAConstants.getString("user_dir")) + System.getProperty(HBAConstants.getString("file_separator"))  +"qlremote.exe" + "." );
	        // The return slot is null, so the native init's result is not read. The count passed
	        // always equals the array length.
	        function.invoke(null,new Int(nNumberOfParams),pp_path);

          Trace.warn("***Init Finished");    
        }
    }

    /**
     * Constructing the object runs init immediately. Creating an instance therefore loads and
     * initialises the native library, with only the executable path as argument.
     */
    public qlremote_jni() {
        init();
    }


    /**
     * m_Options must be stored before init runs, because init reads it to size the argument array.
     */
    public qlremote_jni(String[] options_) {
        m_Options = options_;
        init();
    }

    public void SetTimeout(int iTimeout){
        m_Timeout = iTimeout;
    }

    /**
     * Returns the native entry-point name for the running system. If the system property named by
     * HBAConstants' "os_name" key starts with the "Linux_Name" string, "_svc" is appended.
     * Otherwise the name is returned unchanged. For example, "getadapters_1" becomes
     * "getadapters_1_svc" on a match.
     */
    public String updateFunctionName(String sFunctionName)
    {
        if (System.getProperty(HBAConstants.getString("os_name")).startsWith(HBAConstants.getString("Linux_Name")))
        {
            sFunctionName = sFunctionName + "_svc";
        }
           
        return sFunctionName;         
    }

   /**
    * Template for the status-only calls that follow. It fills a RegEntry_jni from the Java
    * RegEntry, passes a pointer to it and a pointer-to-pointer to a Status_jni, and then copies
    * the four Status fields into a new PStatus. The reply is read from ret itself, not by
    * following pp_ret after the call.
    */
   public PStatus registerHost_1 (RegEntry arg_ref) throws java.io.IOException 
   {

      PStatus retval = new PStatus ();
      retval.value = new Status ();
      RegEntry_jni param = new RegEntry_jni ();
      Status_jni ret = new Status_jni ();

      param.iCall.setValue (arg_ref.iCall);
      param.iReserved.setValue (arg_ref.iReserved);
      param.iVersion.setValue (arg_ref.iVersion);
      param.lProgram.setValue (arg_ref.lProgram);
      // Char arrays are sent as Strings built from the whole array, so any trailing zero
      // characters the array holds become part of the String.
      param.acHost.setValue (new String (arg_ref.acHost));
      param.acReserved.setValue (new String (arg_ref.acReserved));

      String name = "registerhost_1";

      name = updateFunctionName (name);
      Function function = m_Library.getFunction (name);
      function.setCallingConvention ((byte) 1);

      Pointer p_param = new Pointer (param);

      // A pointer to a pointer to ret. The native function receives the address of a slot that
      // holds ret's address.
      Pointer pp_ret = new Pointer (new Pointer (ret));

      // Argument order is reply slot first and request second, the same in every remote call in
      // this class.
      function.invoke (pp_ret, p_param);

      // The native values are narrowed to int when copied back.
      retval.value.iStatus = (int) ret.iStatus.getValue ();
      retval.value.iReserved = (int) ret.iReserved.getValue ();
      retval.value.acReserved = ret.acReserved.getValue ().toCharArray ();
      retval.value.acStatus = ret.acStatus.getValue ().toCharArray ();

      return retval;
   }

   /**
    * Runs only once per instance. The first call sets bCleanup under sem, calls the native
    * deregisterhost entry and then cleanup(), which calls the native cleanup and drops m_Library.
    * Any later call skips all of this and returns iStatus -1 (STATUS_BAD), with the other status
    * fields as the new Status object holds them.
    */
   public PStatus deregisterHost_1 (RegEntry arg_ref) throws java.io.IOException 
   {

      PStatus retval = new PStatus ();
      retval.value = new Status ();
      synchronized (sem) {
         // The flag is checked and set inside sem, so two threads deregistering at the same moment
         // cannot both reach cleanup.
         if (false == bCleanup) {
            bCleanup = true;
      RegEntry_jni param = new RegEntry_jni ();
      Status_jni ret = new Status_jni ();

      param.iCall.setValue (arg_ref.iCall);
      param.iReserved.setValue (arg_ref.iReserved);
      param.iVersion.setValue (arg_ref.iVersion);
      param.lProgram.setValue (arg_ref.lProgram);
      param.acHost.setValue (new String (arg_ref.acHost));
      param.acReserved.setValue (new String (arg_ref.acReserved));

      String name = "deregisterhost_1";

      name = updateFunctionName (name);
      Function function = m_Library.getFunction (name);
      function.setCallingConvention ((byte) 1);

      Pointer p_param = new Pointer (param);

      Pointer pp_ret = new Pointer (new Pointer (ret));

      function.invoke (pp_ret, p_param);

            // cleanup runs before the reply fields are copied. They are then read from ret, the
            // struct this method allocated.
            cleanup ();
      retval.value.iStatus = (int) ret.iStatus.getValue ();
      retval.value.iReserved = (int) ret.iReserved.getValue ();
      retval.value.acReserved = ret.acReserved.getValue ().toCharArray ();
      retval.value.acStatus = ret.acStatus.getValue ().toCharArray ();
         } else {
            // Repeat call: only iStatus is filled, with -1.
            retval.value.iStatus = -1;
         }
      }
      return retval;
   }

   /**
    * Takes no request, so only the reply slot is passed. The nested Status block is copied first
    * and the interval after it.
    */
   public PPollingInterval getPollingInterval_1 () throws java.io.IOException
   {

      PPollingInterval retval = new PPollingInterval ();
      retval.value = new PollingInterval ();
      PollingInterval_jni ret = new PollingInterval_jni ();

      String name = "getpollinginterval_1";

      name = updateFunctionName (name);
      Function function = m_Library.getFunction (name);
      function.setCallingConvention ((byte) 1);

      Pointer pp_ret = new Pointer (new Pointer (ret));

      function.invoke (pp_ret);

      retval.value.status.iStatus = (int) ret.status.iStatus.getValue ();
      retval.value.status.iReserved = (int) ret.status.iReserved.getValue ();
      retval.value.status.acReserved = ret.status.acReserved.getValue ().toCharArray ();
      retval.value.status.acStatus = ret.status.acStatus.getValue ().toCharArray ();
      retval.value.iPollingInterval = (int) ret.iPollingInterval.getValue ();
      retval.value.iPollingInterval = (int) ret.iPollingInterval.getValue ();
      retval.value.iReserved = (int) ret.iReserved.getValue ();
      retval.value.acReserved = ret.acReserved.getValue ().toCharArray ();
      return retval;
   }

   /**
    * The interval is wrapped in an Int and passed by address rather than by value.
    */
   public PStatus setPollingInterval_1 (int arg) throws java.io.IOException
   {

      Int param = new Int (arg);

      PStatus retval = new PStatus ();
      retval.value = new Status ();
      Status_jni ret = new Status_jni ();

      String name = "setpollinginterval_1";

      name = updateFunctionName (name);
      Function function = m_Library.getFunction (name);
      function.setCallingConvention ((byte) 1);

      Pointer p_param = new Pointer (param);

      Pointer pp_ret = new Pointer (new Pointer (ret));

      function.invoke (pp_ret, p_param);

      retval.value.iStatus = (int) ret.iStatus.getValue ();
      retval.value.iReserved = (int) ret.iReserved.getValue ();
      retval.value.acReserved = ret.acReserved.getValue ().toCharArray ();
      retval.value.acStatus = ret.acStatus.getValue ().toCharArray ();

      return retval;
   }

   /**
    * Reads the host and agent description strings from the reply. iQLdirectPresent and
    * iViewByPortName come back as plain ints, not booleans.
    */
   public PHostInfo getHostInfo_1 () throws java.io.IOException
   {

      PHostInfo retval = new PHostInfo ();
      retval.value = new HostInfo ();
      HostInfo_jni ret = new HostInfo_jni ();

      String name = "gethostinfo_1";

      name = updateFunctionName (name);
      Function function = m_Library.getFunction (name);
      function.setCallingConvention ((byte) 1);

      Pointer pp_ret = new Pointer (new Pointer (ret));

      function.invoke (pp_ret);

      retval.value.status.iStatus = (int) ret.status.iStatus.getValue ();
      retval.value.status.iReserved = (int) ret.status.iReserved.getValue ();
      retval.value.status.acReserved = ret.status.acReserved.getValue ().toCharArray ();
      retval.value.status.acStatus = ret.status.acStatus.getValue ().toCharArray ();
      retval.value.acAgentVer = ret.acAgentVer.getValue ().toCharArray ();
      retval.value.acName = ret.acName.getValue ().toCharArray ();
      retval.value.acQLdirectVersion = ret.acQLdirectVersion.getValue ().toCharArray ();
      retval.value.acReserved = ret.acReserved.getValue ().toCharArray ();
      retval.value.acType = ret.acType.getValue ().toCharArray ();
      retval.value.acVersion = ret.acVersion.getValue ().toCharArray ();
      retval.value.iQLdirectPresent = (int) ret.iQLdirectPresent.getValue ();
      retval.value.iReserved = (int) ret.iReserved.getValue ();
      retval.value.iViewByPortName = (int) ret.iViewByPortName.getValue ();
      return retval;
   }

   /**
    * Copies a native LUN list into Java nodes. Fixed fields are copied first; then, if the native
    * next pointer is set, the next struct is read through a typed pointer and copied into a new
    * LUNEntry by recursion. Each entry uses one stack frame, so a list of N LUNs nests N calls.
    */
   private void copyLUNEntry (LUNEntry_jni source, LUNEntry dest) {
      // Copied byte by byte instead of through getValue, so zero bytes inside the name are kept.
      // dest.acWWLUNName must already hold at least as many elements as the native field has
      // bytes.
      byte bWWLUNName [] = source.acWWLUNName.getBytes ();
      for (int i = 0; i < bWWLUNName.length; i++) {
         dest.acWWLUNName [i] = (char) bWWLUNName [i];
      }

      dest.acDriveLetterList = source.acDriveLetterList.getValue ().toCharArray ();

      dest.acProductId = source.acProductId.getValue ().toCharArray ();

      dest.acProductRevision = source.acProductRevision.getValue ().toCharArray ();

      dest.acReserved = source.acReserved.getValue ().toCharArray ();

      dest.acVendorId = source.acVendorId.getValue ().toCharArray ();

      // Only a native value of exactly 1 maps to true; 0, 2 or any other value maps to false.
      if (source.bHasPhysicalPath.getValue () == 1) {
         dest.bHasPhysicalPath = true;
      } else {
         dest.bHasPhysicalPath = false;
      }
      dest.cMultipathControl = source.cMultipathControl.getValue ();
      dest.cNewMultipathControl = source.cNewMultipathControl.getValue ();
      dest.iCurrentPath = (int) source.iCurrentPath.getValue ();
      dest.iDiskNumber = (int) source.iDiskNumber.getValue ();
      dest.iLun = (int) source.iLun.getValue ();
      dest.iRaidLevel = (int) source.iRaidLevel.getValue ();
      dest.iReserved = (int) source.iReserved.getValue ();
      dest.iSize = (int) source.iSize.getValue ();
      // Narrowed through int to short, which keeps the low 16 bits. For example, 0x12345 becomes
      // 0x2345.
      dest.wPhysicalPath = (short) (int) source.wPhysicalPath.getValue ();

      LUNEntry_jni lEntry = null;

      // Three checks come before dereferencing: the wrapper field exists, the pointer is not
      // flagged null, and its address is not 0. Failing any of them ends the Java list at this
      // node.
      if (source.next != null && !source.next.isNull () &&
           0 != source.next.getValue ()) {
         // A fresh LUNEntry_jni gives asTypedPointer a target of the right layout, so the next
         // native entry is read as a LUN entry.
         Pointer nextEntryPointer = new Pointer (new LUNEntry_jni ());

         // A failed read is logged and not rethrown. The null checks below then decide whether the
         // Java list ends here.
         try {
            source.next.asTypedPointer (nextEntryPointer);
         } catch (Exception ex) {
            Trace.warn ("Got Exception:  " + ex.toString () + ".");
            ex.printStackTrace ();
         }
         if (null != nextEntryPointer && !nextEntryPointer.isNull ()) {
            // getReferencedObject returns the struct the typed pointer now refers to, which holds
            // the next native entry.
            lEntry = (LUNEntry_jni) nextEntryPointer.getReferencedObject ();
            if (lEntry != null) {
               dest.next = new LUNEntry ();
               copyLUNEntry (lEntry, dest.next);
            }
            else {
               dest.next = null;
            }
         }
         else {
            dest.next = null;
         }

      } else {
         dest.next = null;
      }
   }

   /**
    * Same recursive pattern as copyLUNEntry, but each device node has two links. LUNList hangs the
    * device's LUN chain off the node, and next moves on to the following device.
    */
   private void copyDeviceEntry (DeviceEntry_jni source, DeviceEntry dest) {
      // Node name, port name and port id are copied byte by byte. The dest arrays must already be
      // allocated at least as long as the native fields.
      byte bNodeName [] = source.acNodeName.getBytes ();
      for (int i = 0; i < bNodeName.length; i++) {
         dest.acNodeName [i] = (char) bNodeName [i];
      }

      byte bPortName [] = source.acPortName.getBytes ();
      for (int i = 0; i < bPortName.length; i++) {
         dest.acPortName [i] = (char) bPortName [i];
      }

      byte bPortId [] = source.acPortId.getBytes ();
      for (int i = 0; i < bPortId.length; i++) {
         dest.acPortId [i] = (char) bPortId [i];
      }

      dest.acProductId = source.acProductId.getValue ().toCharArray ();

      dest.acProductRevision = source.acProductRevision.getValue ().toCharArray ();

      dest.acReserved = source.acReserved.getValue ().toCharArray ();

      dest.acVendorId = source.acVendorId.getValue ().toCharArray ();

      dest.cMultipathControl = source.cMultipathControl.getValue ();
      dest.cNewMultipathControl = source.cNewMultipathControl.getValue ();
      dest.iBus = (int) source.iBus.getValue ();
      dest.iLoopId = (int) source.iLoopId.getValue ();
      dest.iLun = (int) source.iLun.getValue ();
      dest.iNumberLUNs = (int) source.iNumberLUNs.getValue ();
      dest.iReserved = (int) source.iReserved.getValue ();
      dest.iTarget = (int) source.iTarget.getValue ();
      dest.iType = (int) source.iType.getValue ();
      // Short fields go through int to short, keeping the low 16 bits of each native value.
      dest.lDeviceFlags = (short) (int) source.lDeviceFlags.getValue ();
      dest.wBaseLunNumber = (short) (int) source.wBaseLunNumber.getValue ();
      dest.wFlags = (short) (int) source.wFlags.getValue ();

      DeviceEntry_jni dEntry = null;
      LUNEntry_jni lEntry = null;

      // lEntry is assigned inside the asTypedPointer argument, so the null check that follows
      // always passes. The LUN copy runs whenever the LUNList pointer is present and not flagged
      // null.
      if (source.LUNList != null && !source.LUNList.isNull ()) {
         source.LUNList.asTypedPointer (new Pointer (lEntry = new LUNEntry_jni ()));
         if (lEntry != null) {
            dest.LUNList = new LUNEntry ();
            copyLUNEntry (lEntry, dest.LUNList);
         }
      } else {
         dest.LUNList = null;
      }

      // The device chain continues only when next is present, not flagged null and non-zero.
      // Otherwise dest.next is cleared.
      if (source.next != null && !source.next.isNull () &&
           0 != source.next.getValue ()) {
         Pointer nextEntryPointer = new Pointer (new DeviceEntry_jni ());

         try {
            source.next.asTypedPointer (nextEntryPointer);
         } catch (Exception ex) {
            Trace.warn ("Got Exception:  " + ex.toString () + ".");
            ex.printStackTrace ();
         }
         if (null != nextEntryPointer && !nextEntryPointer.isNull ()) {
            dEntry = (DeviceEntry_jni) nextEntryPointer.getReferencedObject ();
            if (dEntry != null) {
               dest.next = new DeviceEntry ();
               copyDeviceEntry (dEntry, dest.next);
            }
            else {
               dest.next = null;
            }
         }
         else {
            dest.next = null;
         }
      } else {
         dest.next = null;
      }
   }

   /**
    * Copies one native adapter node and then its whole device and LUN tree, through
    * copyDeviceEntry and copyLUNEntry. It then recurses along next before copying this node's
    * status block.
    */
   private void copyAdapterEntry (AdapterEntry_jni source, AdapterEntry dest) {
      byte bNodeName [] = source.acNodeName.getBytes ();
      for (int i = 0; i < bNodeName.length; i++) {
         dest.acNodeName [i] = (char) bNodeName [i];
      }

      dest.acBIOSVersion = source.acBIOSVersion.getValue ().toCharArray ();
      dest.acDeviceDriverVersion = source.acDeviceDriverVersion.getValue ().toCharArray ();
      dest.acFirmwareVersion = source.acFirmwareVersion.getValue ().toCharArray ();
      dest.acHardwareType = source.acHardwareType.getValue ().toCharArray ();

      // Port name, reserved bytes and serial number are copied byte by byte into dest arrays that
      // must already be allocated.
      byte bPortName [] = source.acPortName.getBytes ();
      for (int i = 0; i < bPortName.length; i++) {
         dest.acPortName [i] = (char) bPortName [i];
      }

      byte bReserved [] = source.acReserved.getBytes ();
      for (int i = 0; i < bReserved.length; i++) {
         dest.acReserved [i] = (char) bReserved [i];
      }

      byte bSerialnumber [] = source.acSerialnumber.getBytes ();
      for (int i = 0; i < bSerialnumber.length; i++) {
         dest.acSerialnumber [i] = (char) bSerialnumber [i];
      }

      dest.iAdapterNumber = (int) source.iAdapterNumber.getValue ();
      dest.iBusCount = (int) source.iBusCount.getValue ();
      dest.iBusMode = (int) source.iBusMode.getValue ();
      dest.iControl = (int) source.iControl.getValue ();
      dest.iDeviceCount = (int) source.iDeviceCount.getValue ();
      dest.iHANDLE = (int) source.iHANDLE.getValue ();
      dest.InterruptLevel = (int) source.InterruptLevel.getValue ();
      dest.iPortNumber = (int) source.iPortNumber.getValue ();
      dest.iReserved = (int) source.iReserved.getValue ();
      dest.iTarget = (int) source.iTarget.getValue ();

      Trace.warn ("Processing adapter:  " + dest.iAdapterNumber + ".");

      DeviceEntry_jni dEntry = null;

      // dEntry is assigned inside the argument, so the device copy runs whenever DeviceList is
      // present and not flagged null.
      if (source.DeviceList != null && !source.DeviceList.isNull ()) {
         source.DeviceList.asTypedPointer (new Pointer (dEntry = new DeviceEntry_jni ()));
         if (dEntry != null) {
            dest.DeviceList = new DeviceEntry ();
            copyDeviceEntry (dEntry, dest.DeviceList);
         }
      } else {
         dest.DeviceList = null;
      }

      AdapterEntry_jni aEntry = null;

      // The same three-part check as the device and LUN readers guards the step to the next
      // adapter.
      if (source.next != null && !source.next.isNull () &&
          0 != source.next.getValue ()) {
         Pointer nextAdapterEntryPointer = new Pointer (new AdapterEntry_jni ());

         try {
            source.next.asTypedPointer (nextAdapterEntryPointer);
         } catch (Exception ex) {
            Trace.warn ("Got Exception:  " + ex.toString () + ".");
            ex.printStackTrace ();
         }
         if (null != nextAdapterEntryPointer && !nextAdapterEntryPointer.isNull ()) {
            aEntry = (AdapterEntry_jni) nextAdapterEntryPointer.getReferencedObject ();
            if (aEntry != null) {
               dest.next = new AdapterEntry ();
               copyAdapterEntry (aEntry, dest.next);
            }
            else {
               dest.next = null;
            }
         }
         else {
            dest.next = null;
         }
      } else {
         dest.next = null;
      }

      // Status is copied after the recursion into next. For adapters A then B, B's status is
      // therefore filled before A's.
      dest.status.iStatus = (int) source.status.iStatus.getValue ();
      dest.status.iReserved = (int) source.status.iReserved.getValue ();
      dest.status.acReserved = source.status.acReserved.getValue ().toCharArray ();
      dest.status.acStatus = source.status.acStatus.getValue ().toCharArray ();
   }
   /**
    * Calls the native getadapters entry with only the reply slot, then copies the reply into a
    * Java adapter tree. If the first adapter's node name formats to the string HBAConstants gives
    * for "undefined_wwn_metric", the result is treated as empty and retval.value is null.
    */
   public AdapterList getAdapters_1 () throws java.io.IOException
   {

      AdapterList retval = new AdapterList ();
      AdapterEntry_jni param = new AdapterEntry_jni ();
      // These three structs are created only so their native sizes can be logged below.
      DeviceEntry_jni param1 = new DeviceEntry_jni ();
      LUNEntry_jni param2 = new LUNEntry_jni ();
      AdapterEntry_jni aEntry = null;
      DeviceEntry_jni dEntry = null;
      Pointer paEntry = null;
      Pointer pdEntry = null;
      LUNEntry_jni lEntry = null;
      Pointer plEntry = null;
      AdapterEntry_jni ret = new AdapterEntry_jni ();

      String name = "getadapters_1";

      name = updateFunctionName (name);
      Function function = m_Library.getFunction (name);
      function.setCallingConvention ((byte) 1);

      Pointer pp_ret = new Pointer (new Pointer (ret));

      function.invoke (pp_ret);

      retval.value = new AdapterEntry ();

      // Eight chars, the length getWWNString reads. The native bytes are copied without a 0xff
      // mask, and more than eight bytes would not fit this array.
      char cNodeName [] = new char [8];
      byte bNodeName [] = ret.acNodeName.getBytes ();
      for (int i = 0; i < bNodeName.length; i++) {
         cNodeName [i] = (char) bNodeName [i];
      }

      Trace.warn ("The Java size for AdapterEntry_jni is:  " + param.getLength () + ".");
      Trace.warn ("The Java size for DeviceEntry_jni is:  " + param1.getLength () + ".");
      Trace.warn ("The Java size for LUNEntry_jni is:  " + param2.getLength () + ".");

      Trace.warn ("The Found adapter WWNN is:  " + getWWNString (cNodeName) + ".");
 
      // A case-insensitive match against the undefined-name string stands for "no adapter found".
      // In that case nothing is copied.
      if (getWWNString (cNodeName).equalsIgnoreCase (HBAConstants.getString ("undefined_wwn_metric"))) {
         retval.value = null;
      }
      else {
         // Otherwise the whole tree, adapters, devices and LUNs, is copied recursively into
         // retval.value.
         copyAdapterEntry (ret, retval.value);
      }

      return retval;
   }

   /**
    * The Pointers are made before the request fields are set. The native side reads param's memory
    * when invoke runs, so the values set in between are the ones it sees.
    */
   public PSTATEntry getStatData_1 (StatisticsRequest arg_ref) throws java.io.IOException
   {

      StatisticsRequest_jni param = new StatisticsRequest_jni ();

      PSTATEntry retval = new PSTATEntry ();
      retval.value = new STATEntry ();
      STATEntry_jni ret = new STATEntry_jni ();

      String name = "getstatdata_1";

      name = updateFunctionName (name);
      Function function = m_Library.getFunction (name);
      function.setCallingConvention ((byte) 1);

      Pointer p_param = new Pointer (param);

      Pointer pp_ret = new Pointer (new Pointer (ret));
      param.acName.setValue (new String (arg_ref.acName));
      param.iAdapterNumber.setValue (arg_ref.iAdapterNumber);
      param.iReserved.setValue (arg_ref.iReserved);
      param.acReserved.setValue (new String (arg_ref.acReserved));

      function.invoke (pp_ret, p_param);

      retval.value.status.iStatus = (int) ret.status.iStatus.getValue ();
      retval.value.status.iReserved = (int) ret.status.iReserved.getValue ();
      retval.value.status.acReserved = ret.status.acReserved.getValue ().toCharArray ();
      retval.value.status.acStatus = ret.status.acStatus.getValue ().toCharArray ();
      retval.value.iReserved = (int) ret.iReserved.getValue ();
      retval.value.acReserved = ret.acReserved.getValue ().toCharArray ();
      // Counters are narrowed to int. A value of 2^31 wraps to -2,147,483,648, so a caller reading
      // large counters should treat them as unsigned.
      retval.value.lBytesPerSec = (int) ret.lBytesPerSec.getValue ();
      retval.value.lControllerError = (int) ret.lControllerError.getValue ();
      retval.value.lDeviceError = (int) ret.lDeviceError.getValue ();
      retval.value.lInterrupt = (int) ret.lInterrupt.getValue ();
      retval.value.lIOCount = (int) ret.lIOCount.getValue ();
      retval.value.lIOPerSec = (int) ret.lIOPerSec.getValue ();
      retval.value.lReset = (int) ret.lReset.getValue ();
      return retval;
   }

   /**
    * Uses the same request struct as getStatData_1, but only a Status comes back.
    */
   public PStatus resetStatData_1 (StatisticsRequest arg_ref) throws java.io.IOException
   {

      StatisticsRequest_jni param = new StatisticsRequest_jni ();

      PStatus retval = new PStatus ();
      retval.value = new Status ();
      Status_jni ret = new Status_jni ();

      String name = "resetstatdata_1";

      name = updateFunctionName (name);
      Function function = m_Library.getFunction (name);
      function.setCallingConvention ((byte) 1);

      Pointer p_param = new Pointer (param);

      Pointer pp_ret = new Pointer (new Pointer (ret));
      param.acName.setValue (new String (arg_ref.acName));
      param.iAdapterNumber.setValue (arg_ref.iAdapterNumber);
      param.iReserved.setValue (arg_ref.iReserved);
      param.acReserved.setValue (new String (arg_ref.acReserved));

      function.invoke (pp_ret, p_param);

      retval.value.iStatus = (int) ret.iStatus.getValue ();
      retval.value.iReserved = (int) ret.iReserved.getValue ();
      retval.value.acReserved = ret.acReserved.getValue ().toCharArray ();
      retval.value.acStatus = ret.acStatus.getValue ().toCharArray ();

      return retval;
   }

   /**
    * The adapter number is passed by address. The FlashSequence it returns is the same type that
    * setRawFlash_1, setRawFCode_1 and setOptionROMEx_1 return.
    */
   public PFlashSequence getFlashSequence_1 (int arg) throws java.io.IOException
   {

      PFlashSequence retval = new PFlashSequence ();
      retval.value = new FlashSequence ();

      Int param = new Int (arg);
      FlashSequence_jni ret = new FlashSequence_jni ();

      String name = "getflashsequence_1";

      name = updateFunctionName (name);
      Function function = m_Library.getFunction (name);
      function.setCallingConvention ((byte) 1);

      Pointer p_param = new Pointer (param);

      Pointer pp_ret = new Pointer (new Pointer (ret));

      function.invoke (pp_ret, p_param);

      retval.value.iSequenceNumber = (int) ret.iSequenceNumber.getValue ();
      retval.value.iReserved = (int) ret.iReserved.getValue ();
      retval.value.acReserved = ret.acReserved.getValue ().toCharArray ();
      retval.value.status.iStatus = (int) ret.status.iStatus.getValue ();
      retval.value.status.iReserved = (int) ret.status.iReserved.getValue ();
      retval.value.status.acReserved = ret.status.acReserved.getValue ().toCharArray ();
      retval.value.status.acStatus = ret.status.acStatus.getValue ().toCharArray ();

      return retval;
   }
	
	/**
	 * Only the reserved fields are sent. The request carries no adapter or target selection.
	 */
	public PStatus refreshConfiguration_1(RefreshConfigurationParams arg_ref) throws IOException
	{
		PStatus retval = new PStatus();
		retval.value = new Status();
		RefreshConfigurationParams_jni param = new RefreshConfigurationParams_jni();
        Status_jni ret = new Status_jni();

        param.iReserved.setValue(arg_ref.iReserved);
        param.acReserved.setValue(new String(arg_ref.acReserved));

        String name = "refreshconfiguration_1";
        name = this.updateFunctionName(name);

        Function function = m_Library.getFunction( name );
        function.setCallingConvention( (byte) 1 );

        Pointer p_param = new Pointer(param);
        Pointer pp_ret = new Pointer( new Pointer(ret) );

        function.invoke( pp_ret, p_param );

        retval.value.iStatus = (int)ret.iStatus.getValue();
        retval.value.iReserved = (int)ret.iReserved.getValue();
		retval.value.acReserved = ret.acReserved.getValue().toCharArray();
		retval.value.acStatus = ret.acStatus.getValue().toCharArray();
        
        return retval;
	}
	
	/**
	 * iControl carries the beacon setting for the adapter named by iAdapterNumber. Fields are set
	 * after the pointers are made, which is fine because invoke reads param's memory at call time.
	 */
	public PStatus setControlBeacon_1(BeaconRequest arg_ref) throws IOException
	{
		BeaconRequest_jni param = new BeaconRequest_jni();
		PStatus retval = new PStatus();
		retval.value = new Status();
        Status_jni ret = new Status_jni();

		String name = "setcontrolbeacon_1";
		name = this.updateFunctionName(name);

        Function function = m_Library.getFunction( name );
        function.setCallingConvention( (byte) 1 );

        Pointer p_param = new Pointer(param);
        Pointer pp_ret = new Pointer( new Pointer(ret) );

        param.iControl.setValue(arg_ref.iControl);
        param.iAdapterNumber.setValue(arg_ref.iAdapterNumber);
        param.iReserved.setValue(arg_ref.iReserved);
        param.acReserved.setValue(new String(arg_ref.acReserved));

        function.invoke( pp_ret, p_param );

        retval.value.iStatus = (int)ret.iStatus.getValue();
        retval.value.iReserved = (int)ret.iReserved.getValue();
		retval.value.acReserved = ret.acReserved.getValue().toCharArray();
		retval.value.acStatus = ret.acStatus.getValue().toCharArray();

		return retval;
	}
	
	/**
	 * Node and port names are written element by element, with each char masked to its low 8 bits,
	 * so char 0x01E9 is sent as 0xE9. The loops run over the Java array length, which must not
	 * exceed the native array size.
	 */
	public PStatus FOSetCurrentPath_1(CurrentPath arg_ref) throws IOException
	{
		CurrentPath_jni param = new CurrentPath_jni();
		PStatus retval = new PStatus();
		retval.value = new Status();
        Status_jni ret = new Status_jni();

		String name = "fosetcurrentpath_1";
		name = this.updateFunctionName(name);

        Function function = m_Library.getFunction( name );
        function.setCallingConvention( (byte) 1 );

        Pointer p_param = new Pointer(param);
        Pointer pp_ret = new Pointer( new Pointer(ret) );

        param.iLUN.setValue(arg_ref.iLUN);
        param.iAdapterNumber.setValue(arg_ref.iAdapterNumber);
        for(int i=0; i<arg_ref.acNodeName.length; i++)
        	param.acNodeName.setElement(i, new Char((char)(arg_ref.acNodeName[i]&0xFF)) );
        for(int i=0; i<arg_ref.acPortName.length; i++)
        	param.acPortName.setElement(i, new Char((char)(arg_ref.acPortName[i]&0xFF)) );
        param.iReserved.setValue(arg_ref.iReserved);
        param.acReserved.setValue(new String(arg_ref.acReserved));

        function.invoke( pp_ret, p_param );

        retval.value.iStatus = (int)ret.iStatus.getValue();
        retval.value.iReserved = (int)ret.iReserved.getValue();
		retval.value.acReserved = ret.acReserved.getValue().toCharArray();
		retval.value.acStatus = ret.acStatus.getValue().toCharArray();

		return retval;
	}
	
	/**
	 * Copies one failover statistics node and recurses along next. Each 64-bit counter arrives as
	 * separate High and Low 32-bit halves and is kept split. A caller rebuilds it as ((long) high
	 * << 32) | (low & 0xFFFFFFFFL); for example, high 1 and low 0 give 4,294,967,296.
	 */
	private void copyFOStatEntry(FOSTATEntry_jni source, FOSTATEntry dest) {
		dest.iAdapterNumber = (int)source.iAdapterNumber.getValue();
		dest.cScsiPortNumber = source.cScsiPortNumber.getValue();
		dest.lBytesExecutedHigh = (int)source.lBytesExecutedHigh.getValue();
		dest.lBytesExecutedLow = (int)source.lBytesExecutedLow.getValue();
		dest.lBytesRequestedHigh = (int)source.lBytesRequestedHigh.getValue();
		dest.lBytesRequestedLow = (int)source.lBytesRequestedLow.getValue();
		dest.lIosExecutedHigh = (int)source.lIosExecutedHigh.getValue();
		dest.lIosExecutedLow = (int)source.lIosExecutedLow.getValue();
		dest.lIosRequestedHigh = (int)source.lIosRequestedHigh.getValue();
		dest.lIosRequestedLow = (int)source.lIosRequestedLow.getValue();
		// acReserved is rebuilt from raw bytes through new String(byte[]), which decodes them with
		// the platform charset.
		dest.acReserved = new String(source.acReserved.getBytes()).toCharArray();
		dest.iReserved = (int)source.iReserved.getValue();
		dest.status.acReserved = source.status.acReserved.getValue().toCharArray();
		dest.status.iReserved = (int)source.status.iReserved.getValue();
		dest.status.iStatus = (int)source.status.iStatus.getValue();
		dest.status.acStatus = source.status.acStatus.getValue().toCharArray();

		FOSTATEntry_jni aEntry=null;
		
		// The list ends at this node when next is missing, flagged null or holds address 0.
		if (source.next == null || source.next.isNull() || source.next.getValue() == 0) {
			dest.next = null;
		}
		else {
			Pointer nextEntryPointer = new Pointer(new FOSTATEntry_jni());

			// Read the next native entry through a typed pointer.
			try {
			  source.next.asTypedPointer( nextEntryPointer );
			}
			catch (Exception ex) {
				Trace.warn("Got Exception:  "+ex.toString()+".");
				ex.printStackTrace();
			}

			if (nextEntryPointer == null || nextEntryPointer.isNull()) {
				dest.next = null;
			}
			else {
				aEntry = (FOSTATEntry_jni)nextEntryPointer.getReferencedObject();

				if (aEntry != null) {
					dest.next = new FOSTATEntry();
					// The next entry's nextCache is set to the entry itself before the copy, as
					// the other list readers in this class do.
					aEntry.nextCache = aEntry;
					copyFOStatEntry(aEntry, dest.next);
				}
				else {
					dest.next = null;
				}
			}
		}
	}
	
	/**
	 * Unlike the status-only calls, the reply is read back through pp_ret. The inner pointer it
	 * refers to is dereferenced after invoke, so the list head is taken from wherever that pointer
	 * now points.
	 */
	public FOSTATEntryList getFOStatData_1() throws IOException
	{
		FOSTATEntryList retval = new FOSTATEntryList();
		FOSTATEntry_jni aEntry=null;
        FOSTATEntry_jni ret = new FOSTATEntry_jni();

		retval.value = new FOSTATEntry();
		
		String name = "getfostatdata_1";
		name = this.updateFunctionName(name);

        Function function = m_Library.getFunction( name );
        function.setCallingConvention( (byte) 1 );

        Pointer pp_ret = new Pointer( new Pointer(ret) );

        function.invoke( pp_ret );

		// The first getReferencedObject gives the inner Pointer, and the second gives the
		// FOSTATEntry_jni it refers to.
		Pointer my_ptr = (Pointer)pp_ret.getReferencedObject();
		
		aEntry = (FOSTATEntry_jni)my_ptr.getReferencedObject();

		Trace.warn("The Java structure size is:  "+aEntry.getLength()+".");

		Trace.warn("Found Entry:  "+aEntry+".");
		aEntry.nextCache = aEntry;

		copyFOStatEntry( aEntry, retval.value );
		
		return retval;
	}
	
	/**
	 * Each of the five password and login arrays is sent element by element, with chars masked to
	 * 8 bits. Each Java array must not be longer than its native field.
	 */
	public PStatus setPassword_1(SecurityUpdate arg_ref) throws IOException
	{
		SecurityUpdate_jni param = new SecurityUpdate_jni();
		PStatus retval = new PStatus();
		retval.value = new Status();
        Status_jni ret = new Status_jni();

		String name = "setpassword_1";
		name = this.updateFunctionName(name);

        Function function = m_Library.getFunction( name );
        function.setCallingConvention( (byte) 1 );

        Pointer p_param = new Pointer(param);
        Pointer pp_ret = new Pointer( new Pointer(ret) );

        for(int i=0; i<arg_ref.acNewPassword.length; i++)
        	param.acNewPassword.setElement(i, new Char((char)(arg_ref.acNewPassword[i]&0xFF)) );
        for(int i=0; i<arg_ref.acOldPassword.length; i++)
        	param.acOldPassword.setElement(i, new Char((char)(arg_ref.acOldPassword[i]&0xFF)) );
        for(int i=0; i<arg_ref.acSysLogin.length; i++)
        	param.acSysLogin.setElement(i, new Char((char)(arg_ref.acSysLogin[i]&0xFF)) );
        for(int i=0; i<arg_ref.acSysPassword.length; i++)
        	param.acSysPassword.setElement(i, new Char((char)(arg_ref.acSysPassword[i]&0xFF)) );
        for(int i=0; i<arg_ref.acVerifyPassword.length; i++)
        	param.acVerifyPassword.setElement(i, new Char((char)(arg_ref.acVerifyPassword[i]&0xFF)) );
        param.iReserved.setValue(arg_ref.iReserved);
        param.acReserved.setValue(new String(arg_ref.acReserved) );

        function.invoke( pp_ret, p_param );

        retval.value.iStatus = (int)ret.iStatus.getValue();
        retval.value.iReserved = (int)ret.iReserved.getValue();
		retval.value.acReserved = ret.acReserved.getValue().toCharArray();
		retval.value.acStatus = ret.acStatus.getValue().toCharArray();

		return retval;
	}
	
	/**
	 * Copies one link status node and recurses. The list ends when next is missing or flagged
	 * null; wLoopID keeps only the low 16 bits of the native value.
	 */
	private void copyLinkStatusEntry(LinkStatusEntry_jni source, LinkStatusEntry dest) {
		dest.lInvalidCrcCount = (int)source.lInvalidCrcCount.getValue();
		dest.lInvalidTransmissionWordCount = (int)source.lInvalidTransmissionWordCount.getValue();
		dest.lLinkFailureCount = (int)source.lLinkFailureCount.getValue();
		dest.lLossOfSignalCount = (int)source.lLossOfSignalCount.getValue();
		dest.lLossOfSyncCount = (int)source.lLossOfSyncCount.getValue();
		dest.lPrimitiveSequenceProtocolErrorCount = (int)source.lPrimitiveSequenceProtocolErrorCount.getValue();
		dest.wLoopID = (short)(int)source.wLoopID.getValue();
		dest.acReserved = source.acReserved.getValue().toCharArray();
		dest.iReserved = (int)source.iReserved.getValue();
		dest.status.acReserved = source.status.acReserved.getValue().toCharArray();
		dest.status.iReserved = (int)source.status.iReserved.getValue();
		dest.status.iStatus = (int)source.status.iStatus.getValue();
		dest.status.acStatus = source.status.acStatus.getValue().toCharArray();

		LinkStatusEntry_jni aEntry=null;

		if (source.next == null || source.next.isNull()) {
			dest.next = null;
		}
		else {
			Pointer nextEntryPointer = new Pointer(new LinkStatusEntry_jni());

			// Read the next native entry through a typed pointer.
			try {
			  source.next.asTypedPointer( nextEntryPointer );
			}
			catch (Exception ex) {
				Trace.warn("Got Exception:  "+ex.toString()+".");
				ex.printStackTrace();
			}

			if (nextEntryPointer == null || nextEntryPointer.isNull()) {
				dest.next = null;
			}
			else {
				aEntry = (LinkStatusEntry_jni)nextEntryPointer.getReferencedObject();

				if (aEntry != null) {
					dest.next = new LinkStatusEntry();
					aEntry.nextCache = aEntry;
					copyLinkStatusEntry(aEntry, dest.next);
				}
				else {
					dest.next = null;
				}
			}
		}
	}
	
	/**
	 * Like getFOStatData_1, it reads the reply by following pp_ret after invoke rather than using
	 * ret directly.
	 */
	public LinkStatusList getLinkStatus_1(int arg) throws IOException
	{
		Int param = new Int(arg);
		LinkStatusList retval = new LinkStatusList();
		retval.value = new LinkStatusEntry();
        LinkStatusEntry_jni ret = new LinkStatusEntry_jni();

		String name = "getlinkstatus_1";
		name = this.updateFunctionName(name);

        Function function = m_Library.getFunction( name );
        function.setCallingConvention( (byte) 1 );

        Pointer p_param = new Pointer(param);
        Pointer pp_ret = new Pointer( new Pointer(ret) );

        function.invoke( pp_ret, p_param );
        
		LinkStatusEntry_jni aEntry = (LinkStatusEntry_jni)( (Pointer)pp_ret.getReferencedObject() ).getReferencedObject();

        aEntry.nextCache = aEntry;
        
		copyLinkStatusEntry(aEntry, retval.value);
        
        return retval;
	}

	/**
	 * Formats an 8-byte name as eight two-character hex parts joined by HBAConstants' "Dash"
	 * string and upper-cased. Each char is masked to 0..255 and converted to hex. A single hex
	 * digit gets HBAConstants' "Zero" string in front: byte 10 gives "a", padded to two
	 * characters, then upper-cased. Only the first eight chars are read.
	 */
	public static String getWWNString(char[] packedWWN) {
		 // dashed string representation of the wwn 
		String formattedString = null;
		
		String index0 = HBAConstants.getString("Zero");
		String index1 = HBAConstants.getString("Zero");
		String index2 = HBAConstants.getString("Zero");
		String index3 = HBAConstants.getString("Zero");
		String index4 = HBAConstants.getString("Zero");
		String index5 = HBAConstants.getString("Zero");
		String index6 = HBAConstants.getString("Zero");
		String index7 = HBAConstants.getString("Zero");
		
		// An array shorter than eight leaves every part as the "Zero" string. If that string is
		// one character long, the padding step below prefixes it a second time.
		if (packedWWN.length >= 8) {
			// The mask drops any high byte of the char, so 0x01E9 formats the same as 0xE9.
			index0 = Integer.toHexString((int)packedWWN[0] & 0xFF);
			index1 = Integer.toHexString((int)packedWWN[1] & 0xFF);
			index2 = Integer.toHexString((int)packedWWN[2] & 0xFF);
			index3 = Integer.toHexString((int)packedWWN[3] & 0xFF);
			index4 = Integer.toHexString((int)packedWWN[4] & 0xFF);
			index5 = Integer.toHexString((int)packedWWN[5] & 0xFF);
			index6 = Integer.toHexString((int)packedWWN[6] & 0xFF);
			index7 = Integer.toHexString((int)packedWWN[7] & 0xFF);
		}

		// the hex representation drops the leading zero of single digit
		// bytes, so add it back
		if (index0.length() == 1)
			index0 = HBAConstants.getString("Zero") + index0;
		
		if (index1.length() == 1)
			index1 = HBAConstants.getString("Zero") + index1;
			
		if (index2.length() == 1)
			index2 = HBAConstants.getString("Zero") + index2;
		
		if (index3.length() == 1)
			index3 = HBAConstants.getString("Zero") + index3;
		
		if (index4.length() == 1)
			index4 = HBAConstants.getString("Zero") + index4;
		
		if (index5.length() == 1)
			index5 = HBAConstants.getString("Zero") + index5;
		
		if (index6.length() == 1)
			index6 = HBAConstants.getString("Zero") + index6;
		
		if (index7.length() == 1)
			index7 = HBAConstants.getString("Zero") + index7;

		// put the wwn together
		formattedString = index0 + HBAConstants.getString("Dash") +
		index1 + HBAConstants.getString("Dash") + index2 + HBAConstants.getString("Dash") +	
		index3 + HBAConstants.getString("Dash") + index4 + HBAConstants.getString("Dash") + 
		index5 + HBAConstants.getString("Dash") + index6 + HBAConstants.getString("Dash") + index7;
		
		// all hex chars in wwn should be upper case.
		formattedString = formattedString.toUpperCase();
				
		return formattedString;		
	}

	/**
	 * Copies one WWN node and recurses along next. Name bytes are masked with 0xff, so byte -23
	 * becomes char 0xE9, and dest.acWWN must already be allocated at least as long as the native
	 * field.
	 */
	private void copyWWNEntry(WWNEntry_jni source, WWNEntry dest) {
		byte[] bWWN = source.acWWN.getBytes();
		for(int i=0; i<bWWN.length; i++)
       		dest.acWWN[i] = (char)(bWWN[i] & 0xff);

		dest.iNumber = (int)source.iNumber.getValue();
		dest.acReserved = source.acReserved.getValue().toCharArray();
		dest.iReserved = (int)source.iReserved.getValue();
		dest.status.acReserved = source.status.acReserved.getValue().toCharArray();
		dest.status.iReserved = (int)source.status.iReserved.getValue();
		dest.status.iStatus = (int)source.status.iStatus.getValue();
		dest.status.acStatus = source.status.acStatus.getValue().toCharArray();

		WWNEntry_jni aEntry=null;

		// The chain stops when next is missing, flagged null or holds address 0.
		if (source.next == null || source.next.isNull() || source.next.getValue() == 0) {
			dest.next = null;
		}
		else {
			Pointer nextEntryPointer = new Pointer(new WWNEntry_jni());

			// Read the next native entry through a typed pointer.
			try {
			  source.next.asTypedPointer( nextEntryPointer );
			}
			catch (Exception ex) {
				Trace.warn("Got Exception:  "+ex.toString()+".");
				ex.printStackTrace();
			}

			if (nextEntryPointer == null || nextEntryPointer.isNull()) {
				dest.next = null;
			}
			else {
				aEntry = (WWNEntry_jni)nextEntryPointer.getReferencedObject();

				if (aEntry != null) {
					dest.next = new WWNEntry();
					aEntry.nextCache = aEntry;
					copyWWNEntry(aEntry, dest.next);
				}
				else {
					dest.next = null;
				}
			}
		}
	}
	/**
	 * Reads the adapter persistence list through pp_ret. If the first entry's name formats to the
	 * undefined-name string, the list is treated as empty and retval.value is null.
	 */
	public WWNList getAdapterPersistenanceList_1() throws IOException
	{
		WWNList retval = new WWNList();
		WWNEntry_jni aEntry=null;
		Pointer paEntry=null;
        WWNEntry_jni ret = new WWNEntry_jni();

		String name = "getadapterpersistenancelist_1";
		name = this.updateFunctionName(name);

        Function function = m_Library.getFunction( name );
        function.setCallingConvention( (byte) 1 );

        Pointer pp_ret = new Pointer( new Pointer(ret) );

        function.invoke( pp_ret );
        
		aEntry = (WWNEntry_jni)( (Pointer)pp_ret.getReferencedObject() ).getReferencedObject();

		retval.value = new WWNEntry(); 
       
		// Check it for having a proper value.
        byte[] bNodeName = aEntry.acWWN.getBytes();
        // An 8-char buffer is enough for getWWNString. Native bytes are masked before they are
        // stored in it.
        char[] cNodeName = new char[8];
        for(int i=0; i<bNodeName.length; i++)
        	cNodeName[i] = (char)(bNodeName[i] & 0xff);
        if( getWWNString(cNodeName).equalsIgnoreCase(HBAConstants.getString("undefined_wwn_metric")) ) {
        	retval.value = null;
        }
        else {
        	copyWWNEntry(aEntry, retval.value);
        }
        
		return retval;
	}
	
	/**
	 * Builds a native chain from the Java WWNEntry list. param is the head; for each further Java
	 * node a new WWNEntry_jni is allocated and its address is stored in the previous node's next
	 * field. The last node's next is set to 0. With a null argument the loop never runs, and param
	 * is sent with its fields as created.
	 */
	public PStatus deleteAdapterFromPersistenanceList_1(WWNEntry arg_ref) throws IOException
	{
		WWNEntry_jni param = new WWNEntry_jni();
		PStatus retval = new PStatus();
		retval.value = new Status();
        Status_jni ret = new Status_jni();

		String name = "deleteadapterfrompersistenancelist_1";
		name = this.updateFunctionName(name);

        Function function = m_Library.getFunction( name );
        function.setCallingConvention( (byte) 1 );

        Pointer p_param = new Pointer(param);
        Pointer pp_ret = new Pointer( new Pointer(ret) );

        WWNEntry_jni tparam = param;
        WWNEntry_jni tmpparam = null;

        // One iteration per Java node. tparam always refers to the native node being filled.
        while( arg_ref != null ) {
	        for(int i=0; i<arg_ref.acWWN.length; i++)
	        	tparam.acWWN.setElement(i, new Char((char)(arg_ref.acWWN[i]&0xFF)) );
	        tparam.iNumber.setValue(arg_ref.iNumber);
	        for(int i=0; i<arg_ref.security.acPassword.length; i++)
	        	tparam.security.acPassword.setElement(i, new Char((char)(arg_ref.security.acPassword[i]&0xFF)) );
	        tparam.security.iReserved.setValue(arg_ref.security.iReserved);
	        tparam.security.acReserved.setValue(new String(arg_ref.security.acReserved));
	        tparam.iReserved.setValue(arg_ref.iReserved);
	        tparam.acReserved.setValue(new String(arg_ref.acReserved));
	        
	        arg_ref = arg_ref.next;
	        
	        // If another Java node follows, a new native struct is allocated, its address is
	        // written into the current node's next, and filling moves on to it.
	        if( arg_ref != null ) {
	            Pointer ptr = new Pointer(tmpparam = new WWNEntry_jni() );
	            ptr.asVoidPointer( tparam.next );
	            tparam = tmpparam;
	        }
	        else {
	        	// At the tail the native next field is set to address 0, which ends the chain for
	        	// the native side.
	        	tparam.next.setValue(0L);
	        }
        }
        function.invoke( pp_ret, p_param );

        retval.value.iStatus = (int)ret.iStatus.getValue();
        retval.value.iReserved = (int)ret.iReserved.getValue();
		retval.value.acReserved = ret.acReserved.getValue().toCharArray();
		retval.value.acStatus = ret.acStatus.getValue().toCharArray();

		return retval;
	}

	public WWNList getDevicePersistenanceList_1() throws IOException
	{
		WWNList retval = new WWNList();
		WWNEntry_jni aEntry=null;
		Pointer paEntry=null;
        WWNEntry_jni ret = new WWNEntry_jni();

		String name = "getdevicepersistenancelist_1";
		name = this.updateFunctionName(name);

        Function function = m_Library.getFunction( name );
        function.setCallingConvention( (byte) 1 );

        Pointer pp_ret = new Pointer( new Pointer(ret) );

        function.invoke( pp_ret );

		aEntry = (WWNEntry_jni)( (Pointer)pp_ret.getReferencedObject() ).getReferencedObject();

		retval.value = new WWNEntry(); 

		// Check it for having a proper value.
        byte[] bNodeName = aEntry.acWWN.getBytes();
        char[] cNodeName = new char[8];
        for(int i=0; i<bNodeName.length; i++)
        	cNodeName[i] = (char)(bNodeName[i] & 0xff);
        if( getWWNString(cNodeName).equalsIgnoreCase(HBAConstants.getString("undefined_wwn_metric")) ) {
        	retval.value = null;
        }
        else {
        	aEntry.nextCache = aEntry;
        	copyWWNEntry(aEntry, retval.value);
        }
        
		return retval;
	}

    /**
     * Same chain-building as deleteAdapterFromPersistenanceList_1. Here each newly allocated
     * struct is also kept in its predecessor's nextCache, so the whole chain stays reachable from
     * param until invoke returns. Three Java entries give param plus two allocated structs, and
     * the last one's next is 0.
     */
    public PStatus deleteDeviceFromPersistenanceList_1(WWNEntry entry) throws IOException {

        WWNEntry_jni param = new WWNEntry_jni();

        Trace.warn("The Java size for WWNEntry_jni is:  " + param.getLength() + ".");

        final PStatus retval = new PStatus();

        retval.value = new Status();

        final Status_jni ret = new Status_jni();

        String name = "deletedevicefrompersistenancelist_1";
        
        name = updateFunctionName(name);

        final Function function = m_Library.getFunction(name);

        function.setCallingConvention((byte) 1);

        final Pointer pParam = new Pointer(param);

        final Pointer ppRet = new Pointer(new Pointer(ret));

        WWNEntry_jni tparam = param;

        WWNEntry_jni tmpparam = null;

        // Copy the linked list of entries into a chain of native structures
        while (entry != null) {
            for (int i = 0; i < entry.acWWN.length; i++) {
                tparam.acWWN.setElement(i, new Char((char) (entry.acWWN[i] & 0xFF)));
            }

            tparam.iNumber.setValue(entry.iNumber);

            for (int i = 0; i < entry.security.acPassword.length; i++) {
                tparam.security.acPassword.setElement(
                        i,
                        new Char((char) (entry.security.acPassword[i] & 0xFF)));
            }

            tparam.security.iReserved.setValue(entry.security.iReserved);

            tparam.security.acReserved.setValue(new String(entry.security.acReserved));

            tparam.iReserved.setValue(entry.iReserved);

            tparam.acReserved.setValue(new String(entry.acReserved));

            entry = entry.next;

            if (entry != null) {
                final Pointer ptr = new Pointer(tmpparam = new WWNEntry_jni());
                ptr.asVoidPointer(tparam.next);
                // The predecessor holds the Java reference because its native next field only
                // stores an address.
                tparam.nextCache = tmpparam;
                tparam = tmpparam;
            } else {
                tparam.next.setValue(0L);
            }
        }

        function.invoke(ppRet, pParam);

        retval.value.iStatus = (int) ret.iStatus.getValue();
        retval.value.iReserved = (int) ret.iReserved.getValue();
        retval.value.acReserved = ret.acReserved.getValue().toCharArray();
        retval.value.acStatus = ret.acStatus.getValue().toCharArray();

        return retval;
    }

    /**
     * Sends the adapter number and mode, then reads the reply through ppRet, replacing ret with
     * the struct the inner pointer refers to. The host, risc and ext blocks are then copied field
     * by field.
     */
    public PFibreNVRAM getFibreNVRAM_1(final NVRAMRequest request) throws IOException {

        final NVRAMRequest_jni param = new NVRAMRequest_jni();

        final PFibreNVRAM retval = new PFibreNVRAM();

        retval.value = new FibreNVRAM();

        FibreNVRAM_jni ret = new FibreNVRAM_jni();

        String name = "getfibrenvram_1";
        
        name = updateFunctionName(name);
        
        final Function function = m_Library.getFunction(name);

        function.setCallingConvention((byte) 1);

        final Pointer pParam = new Pointer(param);

        final Pointer ppRet = new Pointer(new Pointer(ret));

        param.iAdapterNumber.setValue(request.iAdapterNumber);
        param.iMode.setValue(request.iMode);
        param.iReserved.setValue(request.iReserved);
        param.acReserved.setValue(new String(request.acReserved));

        function.invoke(ppRet, pParam);

        // The reply is taken from the struct ppRet now leads to, not from the one allocated above.
        ret = (FibreNVRAM_jni) (((Pointer) ppRet.getReferencedObject()).getReferencedObject());

        retval.value.status.iStatus = (int) ret.status.iStatus.getValue();
        retval.value.status.iReserved = (int) ret.status.iReserved.getValue();
        retval.value.status.acReserved = ret.status.acReserved.getValue().toCharArray();
        retval.value.status.acStatus = ret.status.acStatus.getValue().toCharArray();
        retval.value.iAdapterNumber = (int) ret.iAdapterNumber.getValue();
        retval.value.iSequenceNumber = (int) ret.iSequenceNumber.getValue();
        retval.value.host.iReserved = (int) ret.host.iReserved.getValue();

        // Byte fields go through getBytes and a 0xff mask, so byte 0xE9 (-23) becomes char 0xE9
        // rather than a sign-extended value. The target arrays must already exist.
        byte[] bReserved = ret.host.acReserved.getBytes();
        for (int i = 0; i < bReserved.length; i++) {
            retval.value.host.acReserved[i] = (char) (bReserved[i] & 0xff);
        }

        byte[] bBootNodeName = ret.host.acBootNodeName.getBytes();
        for (int i = 0; i < bBootNodeName.length; i++) {
            retval.value.host.acBootNodeName[i] = (char) (bBootNodeName[i] & 0xff);
        }

        retval.value.host.iAltWWN = (int) ret.host.iAltWWN.getValue();
        retval.value.host.iBootLunNumber = (int) ret.host.iBootLunNumber.getValue();
        retval.value.host.iDisableBios = (int) ret.host.iDisableBios.getValue();
        retval.value.host.iDisableDatabaseLoad = (int) ret.host.iDisableDatabaseLoad.getValue();
        retval.value.host.iDisableLuns = (int) ret.host.iDisableLuns.getValue();
        retval.value.host.iDisableRiscCodeLoad = (int) ret.host.iDisableRiscCodeLoad.getValue();
        retval.value.host.iEnable64BitAddressing = (int) ret.host.iEnable64BitAddressing.getValue();
        retval.value.host.iEnableClearPciSysErr = (int) ret.host.iEnableClearPciSysErr.getValue();
        retval.value.host.iEnableDatabaseUpdates = (int) ret.host.iEnableDatabaseUpdates.getValue();
        retval.value.host.iEnableExtendedLogging = (int) ret.host.iEnableExtendedLogging.getValue();
        retval.value.host.iEnableLipFullLogin = (int) ret.host.iEnableLipFullLogin.getValue();
        retval.value.host.iEnableLipReset = (int) ret.host.iEnableLipReset.getValue();
        retval.value.host.iEnableReadFlushCache = (int) ret.host.iEnableReadFlushCache.getValue();
        retval.value.host.iEnableSelectableBoot = (int) ret.host.iEnableSelectableBoot.getValue();
        retval.value.host.iEnableTargetReset = (int) ret.host.iEnableTargetReset.getValue();
        retval.value.host.iMaxLunsPerTarget = (int) ret.host.iMaxLunsPerTarget.getValue();
        retval.value.host.iPortDownRetryCount = (int) ret.host.iPortDownRetryCount.getValue();
        retval.value.host.iResetDelay = (int) ret.host.iResetDelay.getValue();
        retval.value.host.iSetCacheLineSizeOne = (int) ret.host.iSetCacheLineSizeOne.getValue();
        // The risc block: acReserved is read as a String, while node name and version are copied
        // byte by byte.
        retval.value.risc.iReserved = (int) ret.risc.iReserved.getValue();
        retval.value.risc.acReserved = ret.risc.acReserved.getValue().toCharArray();

        byte[] bNodeName = ret.risc.acNodeName.getBytes();
        for (int i = 0; i < bNodeName.length; i++) {
            retval.value.risc.acNodeName[i] = (char) (bNodeName[i] & 0xff);
        }

        byte[] bVersion = ret.risc.acVersion.getBytes();
        for (int i = 0; i < bVersion.length; i++) {
            retval.value.risc.acVersion[i] = (char) (bVersion[i] & 0xff);
        }

        retval.value.risc.iAdapterHardLoopID = (int) ret.risc.iAdapterHardLoopID.getValue();
        retval.value.risc.iDisableInitiatorMode = (int) ret.risc.iDisableInitiatorMode.getValue();
        retval.value.risc.iEnableAddressDiscovery = (int) ret.risc.iEnableAddressDiscovery
                .getValue();
        retval.value.risc.iEnableFairness = (int) ret.risc.iEnableFairness.getValue();
        retval.value.risc.iEnableFastPosting = (int) ret.risc.iEnableFastPosting.getValue();
        retval.value.risc.iEnableFullDuplex = (int) ret.risc.iEnableFullDuplex.getValue();
        retval.value.risc.iEnableFullLoginOnLip = (int) ret.risc.iEnableFullLoginOnLip.getValue();
        retval.value.risc.iEnableHardLoopID = (int) ret.risc.iEnableHardLoopID.getValue();
        retval.value.risc.iEnableLunResponse = (int) ret.risc.iEnableLunResponse.getValue();
        retval.value.risc.iEnablePortUpdateEvent = (int) ret.risc.iEnablePortUpdateEvent.getValue();
        retval.value.risc.iEnableTargetMode = (int) ret.risc.iEnableTargetMode.getValue();
        retval.value.risc.iExecutionThrottle = (int) ret.risc.iExecutionThrottle.getValue();
        retval.value.risc.iExpandedIFWCB = (int) ret.risc.iExpandedIFWCB.getValue();
        retval.value.risc.iLoginTimeout = (int) ret.risc.iLoginTimeout.getValue();
        retval.value.risc.iLunNotPresentResponse = (int) ret.risc.iLunNotPresentResponse.getValue();
        retval.value.risc.iMaxFrameLength = (int) ret.risc.iMaxFrameLength.getValue();
        retval.value.risc.iMaxIocbAllocation = (int) ret.risc.iMaxIocbAllocation.getValue();
        retval.value.risc.iRetryCount = (int) ret.risc.iRetryCount.getValue();
        retval.value.risc.iRetryDelay = (int) ret.risc.iRetryDelay.getValue();
        // The ext block follows the same rules. Its two char fields are copied as char values.
        retval.value.ext.iReserved = (int) ret.ext.iReserved.getValue();

        bReserved = ret.ext.acReserved.getBytes();
        for (int i = 0; i < bReserved.length; i++) {
            retval.value.ext.acReserved[i] = (char) (bReserved[i] & 0xff);
        }

        retval.value.ext.cIntrDelayTimer = ret.ext.cIntrDelayTimer.getValue();
        retval.value.ext.cRespAccumulationTimer = ret.ext.cRespAccumulationTimer.getValue();
        retval.value.ext.iDataRate = (int) ret.ext.iDataRate.getValue();
        retval.value.ext.iEnableACK0 = (int) ret.ext.iEnableACK0.getValue();
        retval.value.ext.iEnableClass2 = (int) ret.ext.iEnableClass2.getValue();
        retval.value.ext.iEnableCRN = (int) ret.ext.iEnableCRN.getValue();
        retval.value.ext.iEnableFCConfirm = (int) ret.ext.iEnableFCConfirm.getValue();
        retval.value.ext.iEnableFCTape = (int) ret.ext.iEnableFCTape.getValue();
        retval.value.ext.iEnableReadXferRdy = (int) ret.ext.iEnableReadXferRdy.getValue();
        retval.value.ext.iFcpRspPayload = (int) ret.ext.iFcpRspPayload.getValue();
        retval.value.ext.iLIHAFailGoNonPart = (int) ret.ext.iLIHAFailGoNonPart.getValue();
        retval.value.ext.iNoLogoOnLinkDwn = (int) ret.ext.iNoLogoOnLinkDwn.getValue();
        retval.value.ext.iP2P = (int) ret.ext.iP2P.getValue();
        retval.value.ext.iTimerOperationMode = (int) ret.ext.iTimerOperationMode.getValue();

        return retval;
    }

    /**
     * Sends a whole raw NVRAM image. Exactly 256 bytes are copied, matching
     * REMOTE_NVRAM_FILE_SIZE, so nvram.data must have at least 256 elements. The sequence number
     * in the reply is copied back with the status.
     */
    public PNVRAMSequence setRawFibreNVRAM_1(final RawFibreNVRAM nvram) throws IOException {

        final RawFibreNVRAM_jni param = new RawFibreNVRAM_jni();

        final PNVRAMSequence retval = new PNVRAMSequence();

        retval.value = new NVRAMSequence();

        final NVRAMSequence_jni ret = new NVRAMSequence_jni();

        String name = "setrawfibrenvram_1";
        
        name = updateFunctionName(name);

        final Function function = m_Library.getFunction(name);

        function.setCallingConvention((byte) 1);

        final Pointer pParam = new Pointer(param);

        final Pointer ppRet = new Pointer(new Pointer(ret));

        param.iAdapterNumber.setValue(nvram.iAdapterNumber);
        param.iSequenceNumber.setValue(nvram.iSequenceNumber);
        param.iReserved.setValue(nvram.iReserved);
        param.acReserved.setValue(new String(nvram.acReserved));

        // Int8 keeps each byte signed; the native side receives the same bit pattern.
        for (int i = 0; i < 256; i++) {
            param.data.setElement(i, new Int8(nvram.data[i]));
        }

        for (int i = 0; i < nvram.security.acPassword.length; i++) {
            param.security.acPassword.setElement(i,
                    new Char((char) (nvram.security.acPassword[i] & 0xFF)));
        }

        param.security.iReserved.setValue(nvram.security.iReserved);
        param.security.acReserved.setValue(new String(nvram.security.acReserved));

        function.invoke(ppRet, pParam);

        retval.value.status.iStatus = (int) ret.status.iStatus.getValue();
        retval.value.status.iReserved = (int) ret.status.iReserved.getValue();
        retval.value.status.acReserved = ret.status.acReserved.getValue().toCharArray();
        retval.value.status.acStatus = ret.status.acStatus.getValue().toCharArray();
        retval.value.iSequenceNumber = (int) ret.iSequenceNumber.getValue();

        return retval;
    }

    /**
     * Extended version of setRawFibreNVRAM_1. It also sends iSize and always copies 4,096 data
     * bytes (REMOTE_NVRAM_EX_FILE_SIZE), so nvram.data needs at least that many elements.
     */
    public PNVRAMSequence setRawFibreNVRAMEx_1(final RawFibreNVRAMEx nvram) throws IOException {

        final RawFibreNVRAMEx_jni param = new RawFibreNVRAMEx_jni();

        final PNVRAMSequence retval = new PNVRAMSequence();

        retval.value = new NVRAMSequence();

        final NVRAMSequence_jni ret = new NVRAMSequence_jni();

        String name = "setrawfibrenvramex_1";
        
        name = updateFunctionName(name);
        
        final Function function = m_Library.getFunction(name);

        function.setCallingConvention((byte) 1);

        final Pointer pParam = new Pointer(param);

        final Pointer ppRet = new Pointer(new Pointer(ret));

        param.iAdapterNumber.setValue(nvram.iAdapterNumber);
        param.iSize.setValue(nvram.iSize);
        param.iSequenceNumber.setValue(nvram.iSequenceNumber);
        param.iReserved.setValue(nvram.iReserved);
        param.acReserved.setValue(new String(nvram.acReserved));

        for (int i = 0; i < 4096; i++) {
            param.data.setElement(i, new Int8(nvram.data[i]));
        }

        for (int i = 0; i < nvram.security.acPassword.length; i++) {
            param.security.acPassword.setElement(i,
                    new Char((char) (nvram.security.acPassword[i] & 0xFF)));
        }

        param.security.iReserved.setValue(nvram.security.iReserved);
        param.security.acReserved.setValue(new String(nvram.security.acReserved));

        function.invoke(ppRet, pParam);

        retval.value.status.iStatus = (int) ret.status.iStatus.getValue();
        retval.value.status.iReserved = (int) ret.status.iReserved.getValue();
        retval.value.status.acReserved = ret.status.acReserved.getValue().toCharArray();
        retval.value.status.acStatus = ret.status.acStatus.getValue().toCharArray();
        retval.value.iSequenceNumber = (int) ret.iSequenceNumber.getValue();

        return retval;
    }

    /**
     * Reads a raw NVRAM image. data is taken as the native field's full byte array, so its length
     * is the native buffer size rather than a count of valid bytes.
     */
    public PRawFibreNVRAMReply getRawFibreNVRAM_1(final RawAdapterRequest request) throws IOException {

        final RawAdapterRequest_jni param = new RawAdapterRequest_jni();

        final PRawFibreNVRAMReply retval = new PRawFibreNVRAMReply();

        retval.value = new RawFibreNVRAMReply();

        final RawFibreNVRAMReply_jni ret = new RawFibreNVRAMReply_jni();

        String name = "getrawfibrenvram_1";
        
        name = updateFunctionName(name);
        
        final Function function = m_Library.getFunction(name);

        function.setCallingConvention((byte) 1);

        final Pointer pParam = new Pointer(param);

        final Pointer ppRet = new Pointer(new Pointer(ret));

        param.iAdapterNumber.setValue(request.iAdapterNumber);
        param.iReserved.setValue(request.iReserved);
        param.acReserved.setValue(new String(request.acReserved));

        function.invoke(ppRet, pParam);

        retval.value.status.iStatus = (int) ret.status.iStatus.getValue();
        retval.value.status.iReserved = (int) ret.status.iReserved.getValue();
        retval.value.status.acReserved = ret.status.acReserved.getValue().toCharArray();
        retval.value.status.acStatus = ret.status.acStatus.getValue().toCharArray();

        retval.value.data = ret.data.getBytes();

        retval.value.iAdapterNumber = (int) ret.iAdapterNumber.getValue();
        retval.value.iSequenceNumber = (int) ret.iSequenceNumber.getValue();

        return retval;
    }

    /**
     * The same as getRawFibreNVRAM_1, plus iSize, which tells the caller how many of the returned
     * bytes are meaningful.
     */
    public PRawFibreNVRAMExReply getRawFibreNVRAMEx_1(final RawAdapterRequest request) throws IOException {

        final RawAdapterRequest_jni param = new RawAdapterRequest_jni();

        final PRawFibreNVRAMExReply retval = new PRawFibreNVRAMExReply();

        retval.value = new RawFibreNVRAMExReply();

        final RawFibreNVRAMExReply_jni ret = new RawFibreNVRAMExReply_jni();

        String name = "getrawfibrenvramex_1";
        
        name = updateFunctionName(name);
        
        final Function function = m_Library.getFunction(name);

        function.setCallingConvention((byte) 1);

        final Pointer pParam = new Pointer(param);

        final Pointer ppRet = new Pointer(new Pointer(ret));

        param.iAdapterNumber.setValue(request.iAdapterNumber);
        param.iReserved.setValue(request.iReserved);
        param.acReserved.setValue(new String(request.acReserved));

        function.invoke(ppRet, pParam);

        retval.value.status.iStatus = (int) ret.status.iStatus.getValue();
        retval.value.status.iReserved = (int) ret.status.iReserved.getValue();
        retval.value.status.acReserved = ret.status.acReserved.getValue().toCharArray();
        retval.value.status.acStatus = ret.status.acStatus.getValue().toCharArray();

        retval.value.data = ret.data.getBytes();

        retval.value.iAdapterNumber = (int) ret.iAdapterNumber.getValue();
        retval.value.iSequenceNumber = (int) ret.iSequenceNumber.getValue();
        retval.value.iSize = (int) ret.iSize.getValue();

        return retval;
    }

    /**
     * Writes a raw flash image. Request fields are filled before the pointers are made; either
     * order works because invoke reads param at call time. flash.data must not be longer than the
     * native data array.
     */
    public PFlashSequence setRawFlash_1(final RawFlash flash) throws IOException {

        final PFlashSequence retval = new PFlashSequence();

        retval.value = new FlashSequence();

        final RawFlash_jni param = new RawFlash_jni();

        final FlashSequence_jni ret = new FlashSequence_jni();

        String name = "setrawflash_1";
        
        name = updateFunctionName(name);
        
        final Function function = m_Library.getFunction(name);

        function.setCallingConvention((byte) 1);

        param.iAdapterNumber.setValue(flash.iAdapterNumber);
        param.iReserved.setValue(flash.iReserved);
        param.acReserved.setValue(new String(flash.acReserved));
        param.iSequenceNumber.setValue(flash.iSequenceNumber);

        for (int i = 0; i < flash.data.length; i++) {
            param.data.setElement(i, new Int8(flash.data[i]));
        }

        for (int i = 0; i < flash.security.acPassword.length; i++) {
            param.security.acPassword.setElement(i,
                    new Char((char) (flash.security.acPassword[i] & 0xFF)));
        }

        param.security.iReserved.setValue(flash.security.iReserved);
        param.security.acReserved.setValue(new String(flash.security.acReserved));

        final Pointer pParam = new Pointer(param);

        final Pointer ppRet = new Pointer(new Pointer(ret));

        function.invoke(ppRet, pParam);

        // The reply's sequence number and reserved fields come back alongside the nested status.
        retval.value.iSequenceNumber = (int) ret.iSequenceNumber.getValue();
        retval.value.iReserved = (int) ret.iReserved.getValue();
        retval.value.acReserved = ret.acReserved.getValue().toCharArray();

        retval.value.status.iStatus = (int) ret.status.iStatus.getValue();
        retval.value.status.iReserved = (int) ret.status.iReserved.getValue();
        retval.value.status.acReserved = ret.status.acReserved.getValue().toCharArray();
        retval.value.status.acStatus = ret.status.acStatus.getValue().toCharArray();

        return retval;
    }
	    
	    /**
	 * RawFCode(input), FlashSequence(output)
	 */  
public PFlashSequence setRawFCode_1(RawFCode arg_ref)     throws IOException
	    {
        // Same flow as setRawFlash_1 with the FCode struct. The whole Java data array is copied,
        // so it must fit the native array.
        PFlashSequence retval = new PFlashSequence() ;
	    retval.value = new FlashSequence() ;
	    RawFCode_jni param = new RawFCode_jni();
        FlashSequence_jni ret = new FlashSequence_jni();
	    // find our function
	    String name = "setrawfcode_1" ;
        name = updateFunctionName(name);
	  
	    Function function = m_Library.getFunction(name);
	    function.setCallingConvention((byte) 1);
	    
	    param.iAdapterNumber.setValue(arg_ref.iAdapterNumber);
	    param.iReserved.setValue(arg_ref.iReserved);
	    param.acReserved.setValue(new String(arg_ref.acReserved));
	    for (int i=0;i<arg_ref.data.length;i++) {
	        param.data.setElement(i, new Int8(arg_ref.data[i]) );
	    }	    
	    for (int i=0;i<arg_ref.security.acPassword.length;i++) {
	        param.security.acPassword.setElement(i, new Char((char)(arg_ref.security.acPassword[i] & 0xFF)) );
	    }	    
	    param.security.iReserved.setValue(arg_ref.security.iReserved);
	    param.security.acReserved.setValue(new String(arg_ref.security.acReserved));

	     Pointer p_param = new Pointer(param);
    	Pointer pp_ret = new Pointer(new Pointer(ret));
	    function.invoke(pp_ret, p_param);
		    
	      retval.value.iSequenceNumber = (int) ret.iSequenceNumber.getValue();
	      retval.value.iReserved = (int) ret.iReserved.getValue();
	      retval.value.acReserved = ret.acReserved.getValue().toCharArray() ;
	      retval.value.status.iStatus = (int) ret.status.iStatus.getValue();
	      retval.value.status.iReserved = (int) ret.status.iReserved.getValue();
	      retval.value.status.acReserved = ret.status.acReserved.getValue().toCharArray() ;
	      retval.value.status.acStatus = ret.status.acStatus.getValue().toCharArray() ;
	    return retval;
	    }
	    
	    /**
	 * RawAdapterRequest(input), RawFCodeReply(output)
	 */  
public PRawFCodeReply getRawFCode_1(RawAdapterRequest arg_ref)     throws IOException
	    {
	    // Reads an FCode image. data is taken as raw bytes from the native field.
	    RawAdapterRequest_jni param = new RawAdapterRequest_jni();
        PRawFCodeReply retval = new PRawFCodeReply() ;
	    retval.value = new RawFCodeReply() ;
        RawFCodeReply_jni ret = new RawFCodeReply_jni();
	    // find our function
	    String name = "getrawfcode_1" ;
        name = updateFunctionName(name);
	  
	    Function function = m_Library.getFunction(name);
	    function.setCallingConvention((byte) 1);
	    
        Pointer p_param = new Pointer(param);
        Pointer pp_ret = new Pointer(new Pointer(ret));
        
        param.iAdapterNumber.setValue(arg_ref.iAdapterNumber);
        param.iReserved.setValue(arg_ref.iReserved);
        param.acReserved.setValue(new String(arg_ref.acReserved));

	    function.invoke(pp_ret, p_param);

	      retval.value.status.iStatus = (int) ret.status.iStatus.getValue();
	      retval.value.status.iReserved = (int) ret.status.iReserved.getValue();
	      retval.value.status.acReserved = ret.status.acReserved.getValue().toCharArray() ;
	      retval.value.status.acStatus = ret.status.acStatus.getValue().toCharArray() ;
	      retval.value.data = ret.data.getBytes();
	      retval.value.iAdapterNumber = (int) ret.iAdapterNumber.getValue();
	      retval.value.iSequenceNumber = (int) ret.iSequenceNumber.getValue();
	    return retval;
	    }
	    
	    /**
	 * RawAdapterRequest(input), RawFlashReply(output)
	 */  
public PRawFlashReply getRawFlash_1(RawAdapterRequest arg_ref)     throws IOException
	    {
	    // Reads a raw flash image. Unlike the other raw reads, data is copied element by element
	    // as Int8 values into retval.value.data, which must already hold at least
	    // getElementCount() entries.
	    RawAdapterRequest_jni param = new RawAdapterRequest_jni();
        PRawFlashReply retval = new PRawFlashReply() ;
	    retval.value = new RawFlashReply() ;
        RawFlashReply_jni ret = new RawFlashReply_jni();
	    // find our function
	    String name = "getrawflash_1" ;
        name = updateFunctionName(name);
	  
	    Function function = m_Library.getFunction(name);
	    function.setCallingConvention((byte) 1);
	    
        Pointer p_param = new Pointer(param);
        Pointer pp_ret = new Pointer(new Pointer(ret));
        
        param.iAdapterNumber.setValue(arg_ref.iAdapterNumber);
        param.iReserved.setValue(arg_ref.iReserved);
        param.acReserved.setValue(new String(arg_ref.acReserved));

	    function.invoke(pp_ret, p_param);

	      retval.value.status.iStatus = (int) ret.status.iStatus.getValue();
	      retval.value.status.iReserved = (int) ret.status.iReserved.getValue();
	      retval.value.status.acReserved = ret.status.acReserved.getValue().toCharArray() ;
	      retval.value.status.acStatus = ret.status.acStatus.getValue().toCharArray() ;
          Int8 tI = null;
	      // getElementCount is the native array length, so the whole buffer is copied whatever
	      // size of image it holds.
	      for (int i = 0; i < ret.data.getElementCount(); i++) {
	          tI = (Int8)ret.data.getElement(i);
	          retval.value.data[i] = tI.getValue();
          }
	      retval.value.iAdapterNumber = (int) ret.iAdapterNumber.getValue();
	      retval.value.iSequenceNumber = (int) ret.iSequenceNumber.getValue();
	    return retval;
	    }
	    
	    /**
	 * DiagnosticsParameter(input), LoopbackTestResult(output)
	 */  
public LoopbackTestResultList diagnosticsLoopbackTest_1(DiagnosticsParameter arg_ref)    throws IOException
	    {
      // Runs a loopback test. Test pattern and reserved chars are sent element by element and
      // masked to 8 bits. The reply is a single result, so retval.value.next is left as the new
      // object holds it.
      DiagnosticsParameter_jni param = new DiagnosticsParameter_jni();
       LoopbackTestResultList retval = new LoopbackTestResultList() ;
	      retval.value = new LoopbackTestResult() ;
      LoopbackTestResult_jni ret = new LoopbackTestResult_jni();
	    // find our function
	    String name = "diagnosticsloopbacktest_1" ;
        name = updateFunctionName(name);
	  
	    Function function = m_Library.getFunction(name);
	    function.setCallingConvention((byte) 1);
            
        Pointer p_param = new Pointer(param);
        Pointer pp_ret = new Pointer(new Pointer(ret));
        
	    param.acHost.setValue(new String(arg_ref.acHost));
	    for (int i=0;i<arg_ref.acTestPattern.length;i++) {
	        param.acTestPattern.setElement(i, new Char((char)(arg_ref.acTestPattern[i] & 0xFF)) );
	      }	    
	    param.iAdapterNumber.setValue(arg_ref.iAdapterNumber);
	    param.iNumberOfTest.setValue(arg_ref.iNumberOfTest);
	    param.iSeconds.setValue(arg_ref.iSeconds);
	    param.iStart.setValue(arg_ref.iStart);
	    param.iStopOnError.setValue(arg_ref.iStopOnError);
	    param.iTestContinuous.setValue(arg_ref.iTestContinuous);
	    param.iReserved.setValue(arg_ref.iReserved);
	    for (int i=0;i<arg_ref.acReserved.length;i++) {
	        param.acReserved.setElement(i, new Char((char)(arg_ref.acReserved[i] & 0xFF)) );
	    }	    

	    function.invoke(pp_ret, p_param);

	      retval.value.status.iStatus = (int) ret.status.iStatus.getValue();
	      retval.value.status.iReserved = (int) ret.status.iReserved.getValue();
	      retval.value.status.acReserved = ret.status.acReserved.getValue().toCharArray() ;
	      retval.value.status.acStatus = ret.status.acStatus.getValue().toCharArray() ;
	      retval.value.acLoopbackTestMessage = (new String(ret.acLoopbackTestMessage.getBytes())).toCharArray();
	      retval.value.iLoopbackTestStatus = (int) ret.iLoopbackTestStatus.getValue();
	      retval.value.lCRCError = (int) ret.lCRCError.getValue();
	      retval.value.lDisparityError = (int) ret.lDisparityError.getValue();
	      retval.value.lFrameLengthError = (int) ret.lFrameLengthError.getValue();
                return retval;
	    }	
  /**
   * Recursive function for inline copying of the ReadWriteBufferTestResult_jni
   * linked list into the standard ReadWriteBufferTestResult linked list.
   */
  private void copyReadWriteBufferTestResult(ReadWriteBufferTestResult_jni source,
                                             ReadWriteBufferTestResult dest) {
      // acReserved is read char by char. Any exception, such as dest being shorter than the native
      // array, is swallowed: only the first char is set to 0 and any chars already copied stay in
      // place.
      Char tC = null;
      try {
          for (int i=0;i<source.acReserved.getElementCount();i++) {
              tC = (Char)source.acReserved.getElement(i);
              dest.acReserved[i] = tC.getValue();
          }
      }
      catch (Exception ex) {
          dest.acReserved[0] = 0;
      }
      dest.iReserved = (int) source.iReserved.getValue();
      dest.status.iStatus = (int) source.status.iStatus.getValue();
      dest.status.iReserved = (int) source.status.iReserved.getValue();
      dest.status.acReserved = source.status.acReserved.getValue().toCharArray();
      dest.status.acStatus = source.status.acStatus.getValue().toCharArray();
      dest.acReadWriteBufferTestMessage = (new String(source.acReadWriteBufferTestMessage.getBytes())).toCharArray();
      dest.iLoopID = (int) source.iLoopID.getValue();
      dest.iReadWriteBufferTestStatus = (int) source.iReadWriteBufferTestStatus.getValue();
      dest.lDataMiscompare = (int) source.lDataMiscompare.getValue();
      dest.lInvalidCRC = (int) source.lInvalidCRC.getValue();
      dest.lLinkFailure = (int) source.lLinkFailure.getValue();
      dest.lSignalLoss = (int) source.lSignalLoss.getValue();
      dest.lSyncLoss = (int) source.lSyncLoss.getValue();   
      ReadWriteBufferTestResult_jni aEntry = null;
      // The chain continues only when next is present, not flagged null and non-zero. Each further
      // node is copied by recursion.
      if (source.next != null && !source.next.isNull() && source.next.getValue() != 0) {
          // Get a typed pointer to the next linked entry
          Pointer nextEntryPointer = new Pointer(new ReadWriteBufferTestResult_jni());
          try {
              source.next.asTypedPointer(nextEntryPointer);
          }
          catch (Exception ex) {
              Trace.warn(new StringBuffer().append("Got Exception:  ")
                                           .append(ex.toString()).append(".").toString());
              ex.printStackTrace();
          }
          if (nextEntryPointer != null && !nextEntryPointer.isNull()) {
              aEntry = (ReadWriteBufferTestResult_jni) nextEntryPointer.getReferencedObject();
              if (aEntry != null) {
                  dest.next = new ReadWriteBufferTestResult();
                  aEntry.nextCache = aEntry;
                  copyReadWriteBufferTestResult(aEntry, dest.next);
              } else {
                  dest.next = null;
              }
          } else {
              dest.next = null;
          }        
      } else {
          dest.next = null;
      }
  }
  
  /**
   * Copies a single ReadWriteBufferTestResult_jni node into the standard
   * ReadWriteBufferTestResult node, without following the linked list.
   */
  private void copyMinReadWriteBufferTestResult(ReadWriteBufferTestResult_jni source,
      ReadWriteBufferTestResult dest) {
      // Same field copy as copyReadWriteBufferTestResult, but it ignores next and always ends the
      // Java list after this node.
      Char tC = null;
      try {
          for (int i=0;i<source.acReserved.getElementCount();i++) {
              tC = (Char)source.acReserved.getElement(i);
              dest.acReserved[i] = tC.getValue();
          }
      }
      catch (Exception ex) {
          dest.acReserved[0] = 0;
      }
      dest.iReserved = (int) source.iReserved.getValue();
      dest.status.iStatus = (int) source.status.iStatus.getValue();
      dest.status.iReserved = (int) source.status.iReserved.getValue();
      dest.status.acReserved = source.status.acReserved.getValue().toCharArray();
      dest.status.acStatus = source.status.acStatus.getValue().toCharArray();
      dest.acReadWriteBufferTestMessage = (new String(source.acReadWriteBufferTestMessage.getBytes())).toCharArray();
      dest.iLoopID = (int) source.iLoopID.getValue();
      dest.iReadWriteBufferTestStatus = (int) source.iReadWriteBufferTestStatus.getValue();
      dest.lDataMiscompare = (int) source.lDataMiscompare.getValue();
      dest.lInvalidCRC = (int) source.lInvalidCRC.getValue();
      dest.lLinkFailure = (int) source.lLinkFailure.getValue();
      dest.lSignalLoss = (int) source.lSignalLoss.getValue();
      dest.lSyncLoss = (int) source.lSyncLoss.getValue();                
      dest.next = null;
  }
	    
	    /**
	 * DiagnosticsParameter(input), ReadWriteBufferTestResult(output)
	 */  
public ReadWriteBufferTestResultList diagnosticsReadWriteBufferTest_1(DiagnosticsParameter arg_ref)    throws IOException
	    {
        // Runs a read/write buffer test. The iStart value sent also chooses how much reply is
        // read: any non-zero iStart copies the whole native result list, while 0 copies only the
        // first node. For example, iStart 1 with three native results gives three Java nodes, and
        // iStart 0 gives one.
        DiagnosticsParameter_jni param = new DiagnosticsParameter_jni();
        ReadWriteBufferTestResultList retval = new ReadWriteBufferTestResultList() ;
   	    retval.value = new ReadWriteBufferTestResult() ;
        ReadWriteBufferTestResult_jni ret = new ReadWriteBufferTestResult_jni();
	    // find our function
	    String name = "diagnosticsreadwritebuffertest_1" ;
        name = updateFunctionName(name);
	  
	    Function function = m_Library.getFunction(name);
	    function.setCallingConvention((byte) 1);
	    
        Pointer p_param = new Pointer(param);
        Pointer pp_ret = new Pointer(new Pointer(ret));
        
	    param.acHost.setValue(new String(arg_ref.acHost));
	    for (int i=0;i<arg_ref.acTestPattern.length;i++) {
	        param.acTestPattern.setElement(i, new Char((char)(arg_ref.acTestPattern[i] & 0xFF)) );
	      }	    
	    param.iAdapterNumber.setValue(arg_ref.iAdapterNumber);
	    param.iNumberOfTest.setValue(arg_ref.iNumberOfTest);
	    param.iSeconds.setValue(arg_ref.iSeconds);
	    param.iStart.setValue(arg_ref.iStart);
	    param.iStopOnError.setValue(arg_ref.iStopOnError);
	    param.iTestContinuous.setValue(arg_ref.iTestContinuous);
	    param.iReserved.setValue(arg_ref.iReserved);
	    for (int i=0;i<arg_ref.acReserved.length;i++) {
	        param.acReserved.setElement(i, new Char((char)(arg_ref.acReserved[i] & 0xFF)) );
	    }	    

	    function.invoke(pp_ret, p_param);

      if (arg_ref.iStart != 0) {
          // nextCache is set on the head before the recursive copy, as the list readers do for
          // each node they follow.
          ret.nextCache = ret;
          copyReadWriteBufferTestResult(ret, retval.value);
      } else {
          copyMinReadWriteBufferTestResult(ret, retval.value);
      }

	    return retval;
	    }
	
	// Adapter specific calls
    
	public PNVRAMSequence setFibreNVRAM_1(FibreNVRAM nvram) throws IOException
	{
		// Mirror of getFibreNVRAM_1 in the write direction. The host, risc and ext blocks are
		// copied field by field, char arrays masked to 8 bits, and only a status and sequence
		// number come back.
		FibreNVRAM_jni param = new FibreNVRAM_jni();
		
		PNVRAMSequence retval = new PNVRAMSequence();
		retval.value = new NVRAMSequence();
		NVRAMSequence_jni ret = new NVRAMSequence_jni();
        
        String name = "setfibrenvram_1";
        name = updateFunctionName(name);
        
        Function function = m_Library.getFunction(name);
        function.setCallingConvention((byte) 1);
    	
        Pointer p_param = new Pointer(param);
        Pointer pp_ret = new Pointer(new Pointer(ret));
        
        param.iAdapterNumber.setValue(nvram.iAdapterNumber);
        param.iSequenceNumber.setValue(nvram.iSequenceNumber);
        param.iReserved.setValue(nvram.iReserved);
        param.acReserved.setValue(new String(nvram.acReserved));

        for(int i = 0; i < nvram.security.acPassword.length; i++)
        {
        	param.security.acPassword.setElement(i, new Char((char)(nvram.security.acPassword[i]&0xff)));
        }
        param.security.iReserved.setValue(nvram.security.iReserved);
        param.security.acReserved.setValue(new String(nvram.security.acReserved));
        
        // Host block: reserved and boot node name chars are set element by element, so each Java
        // array must fit its native field.
        param.host.iReserved.setValue(nvram.host.iReserved);
        for(int i = 0; i < nvram.host.acReserved.length; i++)
        {
        	param.host.acReserved.setElement(i, new Char((char)(nvram.host.acReserved[i]&0xff)));
        }
        for(int i = 0; i < nvram.host.acBootNodeName.length; i++)
        {
        	param.host.acBootNodeName.setElement(i, new Char((char)(nvram.host.acBootNodeName[i]&0xff)));
        }
        param.host.iAltWWN.setValue(nvram.host.iAltWWN);
        param.host.iBootLunNumber.setValue(nvram.host.iBootLunNumber);
        param.host.iDisableBios.setValue(nvram.host.iDisableBios);
        param.host.iDisableDatabaseLoad.setValue(nvram.host.iDisableDatabaseLoad);
        param.host.iDisableLuns.setValue(nvram.host.iDisableLuns);
        param.host.iDisableLuns.setValue(nvram.host.iDisableLuns);
        param.host.iDisableRiscCodeLoad.setValue(nvram.host.iDisableRiscCodeLoad);
        param.host.iEnable64BitAddressing.setValue(nvram.host.iEnable64BitAddressing);
        param.host.iEnableClearPciSysErr.setValue(nvram.host.iEnableClearPciSysErr);
        param.host.iEnableDatabaseUpdates.setValue(nvram.host.iEnableDatabaseUpdates);
        param.host.iEnableExtendedLogging.setValue(nvram.host.iEnableExtendedLogging);
        param.host.iEnableLipFullLogin.setValue(nvram.host.iEnableLipFullLogin);
        param.host.iEnableLipReset.setValue(nvram.host.iEnableLipReset);
        param.host.iEnableReadFlushCache.setValue(nvram.host.iEnableReadFlushCache);
        param.host.iEnableSelectableBoot.setValue(nvram.host.iEnableSelectableBoot);
        param.host.iEnableTargetReset.setValue(nvram.host.iEnableTargetReset);
        param.host.iMaxLunsPerTarget.setValue(nvram.host.iMaxLunsPerTarget);
        param.host.iPortDownRetryCount.setValue(nvram.host.iPortDownRetryCount);
        param.host.iResetDelay.setValue(nvram.host.iResetDelay);
        param.host.iSetCacheLineSizeOne.setValue(nvram.host.iSetCacheLineSizeOne);
        
        // Risc block: acReserved goes in as a String, while node name and version go element by
        // element.
        param.risc.iReserved.setValue(nvram.risc.iReserved);
        param.risc.acReserved.setValue(new String(nvram.risc.acReserved));

        for(int i = 0; i < nvram.risc.acNodeName.length; i++)
        {
        	param.risc.acNodeName.setElement(i, new Char((char)(nvram.risc.acNodeName[i]&0xff)));
        }
        
        for(int i = 0; i < nvram.risc.acVersion.length; i++)
        {
        	param.risc.acVersion.setElement(i, new Char((char)(nvram.risc.acVersion[i]&0xff)));
        }
        param.risc.iAdapterHardLoopID.setValue(nvram.risc.iAdapterHardLoopID);
        param.risc.iDisableInitiatorMode.setValue(nvram.risc.iDisableInitiatorMode);
        param.risc.iEnableAddressDiscovery.setValue(nvram.risc.iEnableAddressDiscovery);
        param.risc.iEnableFairness.setValue(nvram.risc.iEnableFairness);
        param.risc.iEnableFastPosting.setValue(nvram.risc.iEnableFastPosting);
        param.risc.iEnableFullDuplex.setValue(nvram.risc.iEnableFullDuplex);
        param.risc.iEnableFullLoginOnLip.setValue(nvram.risc.iEnableFullLoginOnLip);
        param.risc.iEnableHardLoopID.setValue(nvram.risc.iEnableHardLoopID);
        param.risc.iEnableLunResponse.setValue(nvram.risc.iEnableLunResponse);
        param.risc.iEnablePortUpdateEvent.setValue(nvram.risc.iEnablePortUpdateEvent);
        param.risc.iEnableTargetMode.setValue(nvram.risc.iEnableTargetMode);
        param.risc.iExecutionThrottle.setValue(nvram.risc.iExecutionThrottle);
        param.risc.iExpandedIFWCB.setValue(nvram.risc.iExpandedIFWCB);
        param.risc.iLoginTimeout.setValue(nvram.risc.iLoginTimeout);
        param.risc.iLunNotPresentResponse.setValue(nvram.risc.iLunNotPresentResponse);
        param.risc.iMaxFrameLength.setValue(nvram.risc.iMaxFrameLength);
        param.risc.iMaxIocbAllocation.setValue(nvram.risc.iMaxIocbAllocation);
        param.risc.iRetryCount.setValue(nvram.risc.iRetryCount);
        param.risc.iRetryDelay.setValue(nvram.risc.iRetryDelay);
        
        // Ext block: reserved chars element by element, then the timer and option values.
        param.ext.iReserved.setValue(nvram.ext.iReserved);
        for(int i = 0; i < nvram.ext.acReserved.length; i++)
        {
        	param.ext.acReserved.setElement(i, new Char((char)(nvram.ext.acReserved[i]&0xff)));
        }
        param.ext.cIntrDelayTimer.setValue(nvram.ext.cIntrDelayTimer);
        param.ext.cRespAccumulationTimer.setValue(nvram.ext.cRespAccumulationTimer);
        param.ext.iDataRate.setValue(nvram.ext.iDataRate);
        param.ext.iEnableACK0.setValue(nvram.ext.iEnableACK0);
        param.ext.iEnableClass2.setValue(nvram.ext.iEnableClass2);
        param.ext.iEnableCRN.setValue(nvram.ext.iEnableCRN);
        param.ext.iEnableFCConfirm.setValue(nvram.ext.iEnableFCConfirm);
        param.ext.iEnableFCTape.setValue(nvram.ext.iEnableFCTape);
        param.ext.iEnableReadXferRdy.setValue(nvram.ext.iEnableReadXferRdy);
        param.ext.iFcpRspPayload.setValue(nvram.ext.iFcpRspPayload);
        param.ext.iLIHAFailGoNonPart.setValue(nvram.ext.iLIHAFailGoNonPart);
        param.ext.iNoLogoOnLinkDwn.setValue(nvram.ext.iNoLogoOnLinkDwn);
        param.ext.iP2P.setValue(nvram.ext.iP2P);
        param.ext.iTimerOperationMode.setValue(nvram.ext.iTimerOperationMode);
        
        
        function.invoke(pp_ret, p_param);
		
        
        retval.value.status.iStatus = (int)ret.status.iStatus.getValue();
        retval.value.status.iReserved = (int)ret.status.iReserved.getValue();
        retval.value.status.acReserved = ret.status.acReserved.getValue().toCharArray();
        retval.value.status.acStatus = ret.status.acStatus.getValue().toCharArray();
        retval.value.iSequenceNumber = (int)ret.iSequenceNumber.getValue();
            
		return retval;
	}
    
	// LUN specific calls
	
	private void copyLUNJNIEntry(LUNEntry source, LUNEntry_jni dest)
	{
	    // Java-to-native LUN copy. It fills dest, then, if source.next exists, allocates a new
	    // LUNEntry_jni, stores its address in dest.next, keeps the struct in dest.pNextCache and
	    // recurses. At the tail dest.next is set to 0.
	    Trace.warn("Copying LUN:  " + source.iLun + ".");            
	    dest.acDriveLetterList.setValue(new String(source.acDriveLetterList));
	    dest.acProductId.setValue(new String(source.acProductId));
	    dest.acProductRevision.setValue(new String(source.acProductRevision));
	    dest.acReserved.setValue(new String(source.acReserved));
	    dest.acVendorId.setValue(new String(source.acVendorId));

	    for(int i = 0; i < source.acWWLUNName.length; i++)
	    {
	       dest.acWWLUNName.setElement(i, new Char((char)(source.acWWLUNName[i]&0xff)));
	    }
	    
	    if(source.bHasPhysicalPath)
	    {
	    	// A Java boolean becomes 1 or 0 in the native field.
	    	dest.bHasPhysicalPath.setValue(1L);
	    }
	    else
	    {
	    	dest.bHasPhysicalPath.setValue(0L);
	    }
	    
	    dest.cMultipathControl.setValue(source.cMultipathControl);
	    dest.cNewMultipathControl.setValue(source.cNewMultipathControl);
	    dest.iCurrentPath.setValue(source.iCurrentPath);
	    dest.iDiskNumber.setValue(source.iDiskNumber);
	    dest.iLun.setValue(source.iLun);
	    dest.iRaidLevel.setValue(source.iRaidLevel);
	    dest.iReserved.setValue(source.iReserved);
	    dest.iSize.setValue(source.iSize);
	    dest.wPhysicalPath.setValue(source.wPhysicalPath);
	    
	    // Handle the next link.
	    LUNEntry lEntry = null;
	    LUNEntry_jni ljniEntry = null;
	    
	    if(source.next != null)
	    {
	        lEntry = source.next;
	        Pointer ptr = new Pointer(ljniEntry = new LUNEntry_jni());
	        ptr.asVoidPointer(dest.next);
	        // dest.pNextCache keeps the child struct reachable from its parent, since dest.next
	        // only stores its address.
	        dest.pNextCache = ljniEntry;
	        copyLUNJNIEntry(lEntry, ljniEntry);
	    }
	    else
	    {
	       dest.next.setValue(0L);
	    }
	}
	
	
	// Device specific calls    
	
	private void copyDeviceJNIEntry(DeviceEntry source, DeviceEntry_jni dest)
	{
	    // Both names are logged through getWWNString, which formats the first eight chars.
	    Trace.warn("Copying Device Node Name:  " + getWWNString(source.acNodeName) + ".");            
	    Trace.warn("Copying Device Port Name:  " + getWWNString(source.acPortName) + ".");
	    
	    for(int i = 0; i < source.acNodeName.length; i++)
	    {
	       dest.acNodeName.setElement(i, new Char((char)(source.acNodeName[i]&0xff)));
	    }

	    for(int i = 0; i < source.acPortName.length; i++)
	    {
	       dest.acPortName.setElement(i, new Char((char)(source.acPortName[i]&0xff)));
	    }
	    
	    for(int i = 0; i < source.acPortId.length; i++)
	    {
	       dest.acPortId.setElement(i, new Char((char)(source.acPortId[i]&0xff)));
	    }
	    
	    dest.acProductId.setValue(new String(source.acProductId));
	    dest.acProductRevision.setValue(new String(source.acProductRevision));
	    dest.acReserved.setValue(new String(source.acReserved));
	    dest.acVendorId.setValue(new String(source.acVendorId));
	    
	    dest.cMultipathControl.setValue(source.cMultipathControl);
	    dest.cNewMultipathControl.setValue(source.cNewMultipathControl);
	    dest.iBus.setValue(source.iBus);
	    dest.iLoopId.setValue(source.iLoopId);
	    dest.iLun.setValue(source.iLun);
	    dest.iNumberLUNs.setValue(source.iNumberLUNs);
	    dest.iReserved.setValue(source.iReserved);
	    dest.iTarget.setValue(source.iTarget);
	    dest.iType.setValue(source.iType);
	    dest.lDeviceFlags.setValue(source.lDeviceFlags);
	    dest.wBaseLunNumber.setValue(source.wBaseLunNumber);
	    dest.wFlags.setValue(source.wFlags);
	    
	    // Handle the next link.
	    DeviceEntry dEntry = null;
	    DeviceEntry_jni djniEntry = null;
	    
	    // The device chain is built first, then the LUN chain of this device. Both use the
	    // allocate, link by address and cache pattern.
	    if(source.next != null)
	    {
	        dEntry = source.next;
	        Pointer ptr = new Pointer(djniEntry = new DeviceEntry_jni());
	        ptr.asVoidPointer(dest.next);
	        dest.pNextCache = djniEntry;
	        copyDeviceJNIEntry(dEntry, djniEntry);
	    }
	    else
	    {
	       dest.next.setValue(0L);
	    }

	    // Handle the LUNList link.
	    LUNEntry lEntry = null;
	    LUNEntry_jni ljniEntry = null;
	    
	    if(source.LUNList != null)
	    {
	        lEntry = source.LUNList;
	        Pointer ptr = new Pointer(ljniEntry = new LUNEntry_jni());
	        ptr.asVoidPointer(dest.LUNList);
	        // pNextLUNCache holds the first LUN struct, just as pNextCache holds the next device.
	        dest.pNextLUNCache = ljniEntry;
	        copyLUNJNIEntry(lEntry, ljniEntry);
	    }
	    else
	    {
	       dest.LUNList.setValue(0L);
	    }
	}    

	/**
	 * Java-to-native adapter copy. It copies scalar fields, then builds the next-adapter chain and
	 * the device tree through copyDeviceJNIEntry, and finally copies the security and status
	 * blocks. Each allocated child is cached in its parent, so the whole tree stays reachable from
	 * the head.
	 */
	private void copyAdapterJNIEntry(AdapterEntry source, AdapterEntry_jni dest)
	{
		Trace.warn("Copying Adapter:  " + source.iAdapterNumber + ".");
		dest.acBIOSVersion.setValue(new String(source.acBIOSVersion));
		dest.acDeviceDriverVersion.setValue(new String(source.acDeviceDriverVersion));
		dest.acFirmwareVersion.setValue(new String(source.acFirmwareVersion));
		dest.acHardwareType.setValue(new String(source.acHardwareType));
			
		// Node name, port name, reserved and serial number chars are sent element by element,
		// masked to 8 bits.
		for(int i = 0; i < source.acNodeName.length; i++)
		{
			dest.acNodeName.setElement(i, new Char((char)(source.acNodeName[i]&0xff)));
		}
    
		for(int i = 0; i < source.acPortName.length; i++)
		{
			dest.acPortName.setElement(i, new Char((char)(source.acPortName[i]&0xff)));
		}
    
		for(int i = 0; i < source.acReserved.length; i++)
		{
	       dest.acReserved.setElement(i, new Char((char)(source.acReserved[i]&0xff)));
		}

	   for(int i = 0; i < source.acSerialnumber.length; i++)
	   {
          dest.acSerialnumber.setElement(i, new Char((char)(source.acSerialnumber[i]&0xff)));
	   }
	   
	   dest.iAdapterNumber.setValue(source.iAdapterNumber);
	   dest.iBusCount.setValue(source.iBusCount);
	   dest.iBusMode.setValue(source.iBusMode);
	   dest.iControl.setValue(source.iControl);
	   dest.iDeviceCount.setValue(source.iDeviceCount);
	   dest.iHANDLE.setValue(source.iHANDLE);
	   dest.InterruptLevel.setValue(source.InterruptLevel);
	   dest.iPortNumber.setValue(source.iPortNumber);
	   dest.iReserved.setValue(source.iReserved);
	   dest.iTarget.setValue(source.iTarget);
	   
		// Handle the next link.
		AdapterEntry aEntry = null;
		AdapterEntry_jni ajniEntry = null;
    
		if(source.next != null)
		{
			aEntry = source.next;
			Pointer ptr = new Pointer(ajniEntry = new AdapterEntry_jni());
			ptr.asVoidPointer(dest.next);
			// The adapter chain is cached in pNextCache and the device list in pNextDeviceCache.
			dest.pNextCache = ajniEntry;
			copyAdapterJNIEntry(aEntry, ajniEntry);
		}
		else
		{
			dest.next.setValue(0L);
		}

		// Handle the DeviceList link.
		DeviceEntry dEntry = null;
		DeviceEntry_jni djniEntry = null;
    
		if(source.DeviceList != null)
		{
			dEntry = source.DeviceList;
			Pointer ptr = new Pointer(djniEntry = new DeviceEntry_jni());
			ptr.asVoidPointer(dest.DeviceList);
			dest.pNextDeviceCache = djniEntry;
			copyDeviceJNIEntry(dEntry, djniEntry);
		}
		else
		{
			dest.DeviceList.setValue(0L);
		}
    
		for(int i = 0; i < source.security.acPassword.length; i++)
		{
			dest.security.acPassword.setElement(i, new Char((char)(source.security.acPassword[i]&0xff)));
		}
		dest.security.iReserved.setValue(source.security.iReserved);
		dest.security.acReserved.setValue(new String(source.security.acReserved));
    
		dest.status.iStatus.setValue(source.status.iStatus);
		dest.status.iReserved.setValue(source.status.iReserved);
		dest.status.acReserved.setValue(new String(source.status.acReserved));
		dest.status.acStatus.setValue(new String(source.status.acStatus));
    
	}
    
	/**
	 * Sends the whole adapter tree for saving. Unlike most calls, the request goes in as a pointer
	 * to a pointer (pp_param). The tree is copied into param after the pointers are made, which
	 * works because invoke reads param's memory at call time. adapters.value must not be null.
	 */
	public PStatus saveConfiguration_1(AdapterList adapters) throws IOException
	{
        
		AdapterEntry_jni param = new AdapterEntry_jni();
		AdapterEntry_jni param0 = new AdapterEntry_jni();
		DeviceEntry_jni param1 = new DeviceEntry_jni();
		LUNEntry_jni  param2 = new LUNEntry_jni();
		
		AdapterEntry rparam0 = null;
		DeviceEntry rparam1 = null;
		LUNEntry rparam2 = null;
	   
	   // The three struct sizes are logged; then the spare references are dropped, since only
	   // param is sent.
	   Trace.warn("The Java size for AdapterEntry_jni is:  " + param.getLength() + ".");
	   Trace.warn("The Java size for DeviceEntry_jni is:  " + param1.getLength() + ".");
	   Trace.warn("The Java size for LUNEntry_jni is:  " + param2.getLength() + ".");
	   param0 = null;
	   param1 = null;
	   param2 = null;
	   
		PStatus retval = new PStatus();
		retval.value = new Status();
		Status_jni ret = new Status_jni();
        
		String name = "saveconfiguration_1";
		name = updateFunctionName(name);
        
		Function function = m_Library.getFunction(name);
		function.setCallingConvention((byte) 1);
    	
		Pointer pp_param = new Pointer(new Pointer(param));
		Pointer pp_ret = new Pointer(new Pointer(ret));

		// The recursive copy builds the native adapter, device and LUN chains under param just
		// before the call.
		copyAdapterJNIEntry(adapters.value,param);
		function.invoke(pp_ret, pp_param);
		
		retval.value.iStatus = (int)ret.iStatus.getValue();
		retval.value.iReserved = (int)ret.iReserved.getValue();
		retval.value.acReserved = ret.acReserved.getValue().toCharArray();
		retval.value.acStatus = ret.acStatus.getValue().toCharArray();
		
		return retval;     
	}

	/**
	 * Same request shape as saveConfiguration_1: a double pointer to the copied adapter tree, with
	 * only a status in reply.
	 */
	public PStatus applyConfiguration_1(AdapterList adapters) throws IOException
	{
		AdapterEntry_jni param = new AdapterEntry_jni();

		PStatus retval = new PStatus();
		retval.value = new Status();
		Status_jni ret = new Status_jni();
    
		String name = "applyconfiguration_1";
		name = updateFunctionName(name);
        
		Function function = m_Library.getFunction(name);
		function.setCallingConvention((byte) 1);
    	
		Pointer pp_param = new Pointer(new Pointer(param));
		Pointer pp_ret = new Pointer(new Pointer(ret));

		copyAdapterJNIEntry(adapters.value,param);
		function.invoke(pp_ret, pp_param);
		
		retval.value.iStatus = (int)ret.iStatus.getValue();
		retval.value.iReserved = (int)ret.iReserved.getValue();
		retval.value.acReserved = ret.acReserved.getValue().toCharArray();
		retval.value.acStatus = ret.acStatus.getValue().toCharArray();
			
		return retval;    
	}
	
	/**
	 * Copies a single device without its lists. next and LUNList are both set to address 0, so the
	 * native side sees one isolated device.
	 */
	private void copyDeviceJNIEntryNoList(DeviceEntry source, DeviceEntry_jni dest)
	{
	    for(int i = 0; i < source.acNodeName.length; i++)
	    {
	       dest.acNodeName.setElement(i, new Char((char)(source.acNodeName[i]&0xff)));
	    }

	    for(int i = 0; i < source.acPortName.length; i++)
	    {
	       dest.acPortName.setElement(i, new Char((char)(source.acPortName[i]&0xff)));
	    }
	    
	    for(int i = 0; i < source.acPortId.length; i++)
	    {
	       dest.acPortId.setElement(i, new Char((char)(source.acPortId[i]&0xff)));
	    }
	    
	    dest.acProductId.setValue(new String(source.acProductId));
	    dest.acProductRevision.setValue(new String(source.acProductRevision));
	    dest.acReserved.setValue(new String(source.acReserved));
	    dest.acVendorId.setValue(new String(source.acVendorId));
	    
	    dest.cMultipathControl.setValue(source.cMultipathControl);
	    dest.cNewMultipathControl.setValue(source.cNewMultipathControl);
	    dest.iBus.setValue(source.iBus);
	    dest.iLoopId.setValue(source.iLoopId);
	    dest.iLun.setValue(source.iLun);
	    dest.iNumberLUNs.setValue(source.iNumberLUNs);
	    dest.iReserved.setValue(source.iReserved);
	    dest.iTarget.setValue(source.iTarget);
	    dest.iType.setValue(source.iType);
	    dest.lDeviceFlags.setValue(source.lDeviceFlags);
	    dest.wBaseLunNumber.setValue(source.wBaseLunNumber);
	    dest.wFlags.setValue(source.wFlags);
	    
	    // Leave both list links empty.
	    dest.next.setValue(0L);
	    dest.LUNList.setValue(0L);
	}
    
    /**
     * The request holds two device pointers. Each points to a freshly allocated DeviceEntry_jni
     * filled by copyDeviceJNIEntryNoList, so only the two devices themselves cross, not their LUNs
     * or neighbours. The two structs stay referenced by local variables until invoke returns.
     */
    public PStatus replaceDevice_1(DeviceReplacementRequest arg_ref) throws IOException
    {
        DeviceReplacementRequest_jni param = new DeviceReplacementRequest_jni();
        PStatus retval = new PStatus();
        retval.value = new Status();
        Status_jni ret = new Status_jni();

        String name = "replacedevice_1" ;
        name = updateFunctionName(name);
        Function function = m_Library.getFunction(name);
        function.setCallingConvention((byte) 1);
        Pointer p_param = new Pointer(param); // get the pointer to param
        Pointer pp_ret = new Pointer(new Pointer(ret)); // get the pointer to the pointer to ret
        param.iAdapterNumber.setValue(arg_ref.iAdapterNumber);
        
        DeviceEntry_jni djniEntryNew = null;
		DeviceEntry_jni djniEntryOld = null;
        Pointer ptr = new Pointer( djniEntryNew  = new DeviceEntry_jni());
		// asVoidPointer writes the new struct's address into the request's newDevice field; the
		// next two lines do the same for oldDevice.
		ptr.asVoidPointer(param.newDevice);
        ptr = new Pointer( djniEntryOld  = new DeviceEntry_jni());
        ptr.asVoidPointer( param.oldDevice);

		copyDeviceJNIEntryNoList(arg_ref.newDevice, djniEntryNew);
        copyDeviceJNIEntryNoList(arg_ref.oldDevice, djniEntryOld);

        for (int i = 0; i < arg_ref.security.acPassword.length; i++) 
        {
           param.security.acPassword.setElement(i, new com.jniwrapper.Char((char)(arg_ref.security.acPassword[i] & 0xFF)));       
        }
        param.security.iReserved.setValue(arg_ref.security.iReserved);
        param.security.acReserved.setValue(new String(arg_ref.security.acReserved));
        param.iReserved.setValue(arg_ref.iReserved);
        param.acReserved.setValue(new String(arg_ref.acReserved));
        function.invoke(pp_ret, p_param);   
        
        retval.value.iStatus = (int)((ret.iStatus.getValue()));
        retval.value.iReserved = (int)((ret.iReserved.getValue()));
        retval.value.acReserved = (ret.acReserved.getValue()).toCharArray();
        retval.value.acStatus = (ret.acStatus.getValue()).toCharArray();
        return retval;
    }

    /**
     * Sends a driver image. iControl is forced to 100 (UPDATE_DRIVER_INFINTE_WAIT), whatever the
     * caller set. The request struct is stored in duparam, so it remains referenced by this object
     * after the call.
     */
    public PStatus updateDriver_1(DriverUpdateRequest arg_ref) throws IOException
    {
		PStatus retval = new PStatus();
        retval.value = new Status();
        Status_jni ret = new Status_jni();

        duparam = new DriverUpdateRequest_jni();
		duparam.acDriverName.setValue( new String(arg_ref.acDriverName));
        // The driver data loop covers the whole Java array, which must not exceed the native
        // buffer.
        for (int i = 0; i < arg_ref.driverData.length; i++) 
        {
           duparam.driverData.setElement(i, new com.jniwrapper.Char((char)(arg_ref.driverData[i] & 0xFF)));       
        }
        duparam.iControl.setValue(100L);
        duparam.iSize.setValue(arg_ref.iSize);
        for (int i = 0; i < arg_ref.security.acPassword.length; i++) 
        {
           duparam.security.acPassword.setElement(i, new com.jniwrapper.Char((char)(arg_ref.security.acPassword[i] & 0xFF)));       
        }
        duparam.security.iReserved.setValue(arg_ref.security.iReserved);
        duparam.security.acReserved.setValue(new String(arg_ref.security.acReserved));
        duparam.iReserved.setValue(arg_ref.iReserved);
        duparam.acReserved.setValue(new String(arg_ref.acReserved));
        

        String name = "updatedriver_1" ;
        name = updateFunctionName(name);
        Function function = m_Library.getFunction(name);
        function.setCallingConvention((byte) 1);
		Pointer p_param = new Pointer(duparam); // get the pointer to param
        Pointer pp_ret = new Pointer(new Pointer(ret)); // get the pointer to the pointer to ret
		function.invoke( pp_ret, p_param);

	retval.value.iStatus = (int)((ret.iStatus.getValue()));
        retval.value.iReserved = (int)((ret.iReserved.getValue()));
        retval.value.acReserved = (ret.acReserved.getValue()).toCharArray();
        retval.value.acStatus = (ret.acStatus.getValue()).toCharArray();

        return retval;
    }

    /**
     * Version 2 of the driver update. Driver data and script data each travel as a native chain of
     * DriverData_V2_jni built by copyUpdateDriverV2JNIEntry, and each chain's head address is
     * placed in the request before the copy. arg_ref.DriverData and ScriptData must not be null;
     * iControl is forced to 100 as in updateDriver_1.
     */
    public PStatus updateDriver_V2_1(DriverUpdateRequest_V2 arg_ref) throws IOException
    {
		PStatus retval = new PStatus();
        retval.value = new Status();
        Status_jni ret = new Status_jni();
		duparam_v2 = new DriverUpdateRequest_V2_jni();
        duparam_v2.acDriverName.setValue( new String(arg_ref.acDriverName));
        duparam_v2.acScriptName.setValue( new String(arg_ref.acScriptName));
		DriverData_V2_jni aEntry = null;
		Pointer ptr = new Pointer( aEntry  = new DriverData_V2_jni() );
		ptr.asVoidPointer(duparam_v2.driverData);
		copyUpdateDriverV2JNIEntry(arg_ref.DriverData, aEntry);
		DriverData_V2_jni sEntry = null;
		Pointer sptr = new Pointer( sEntry  = new DriverData_V2_jni() );
		sptr.asVoidPointer(duparam_v2.scriptData);
		copyUpdateDriverV2JNIEntry(arg_ref.ScriptData, sEntry);
		duparam_v2.iControl.setValue(100L);
		duparam_v2.iSize.setValue(arg_ref.iSize);

        for (int i = 0; i < arg_ref.security.acPassword.length; i++) 
        {
           duparam_v2.security.acPassword.setElement(i, new com.jniwrapper.Char((char)(arg_ref.security.acPassword[i] & 0xFF)));
        }
        duparam_v2.security.iReserved.setValue(arg_ref.security.iReserved);
        duparam_v2.security.acReserved.setValue(new String(arg_ref.security.acReserved));
        duparam_v2.iReserved.setValue(arg_ref.iReserved);
        duparam_v2.acReserved.setValue(new String(arg_ref.acReserved));
        String name = "updatedriver_v2_1" ;
        name = updateFunctionName(name);
        Function function = m_Library.getFunction(name);
        function.setCallingConvention((byte) 1);
        Pointer p_param = new Pointer(duparam_v2); // get the pointer to param
        Pointer pp_ret = new Pointer(new Pointer(ret)); // get the pointer to the pointer to ret
		function.invoke(pp_ret, p_param);   
        
        retval.value.iStatus = (int)((ret.iStatus.getValue()));
        retval.value.iReserved = (int)((ret.iReserved.getValue()));
        retval.value.acReserved = (ret.acReserved.getValue()).toCharArray();
        retval.value.acStatus = (ret.acStatus.getValue()).toCharArray();
        return retval;
    }

	/**
	 * Java-to-native agent data chain. Each node's data is copied element by element, and the next
	 * node is allocated, linked by address, cached in pNextAgentDataCache and filled by recursion.
	 * The tail gets address 0.
	 */
	private void copyAgentDataJNIEntry(AgentData source, AgentData_jni dest)
	{
		dest.iType.setValue(source.iType);
		dest.iSize.setValue(source.iSize);
		for (int i = 0; i < source.data.length; i++) 
		{
			dest.data.setElement(i, new com.jniwrapper.Char((char)(source.data[i] & 0xFF)));
		}
		dest.iReserved.setValue(source.iReserved);
		dest.acReserved.setValue(new String(source.acReserved));
			
		AgentData aEntry = null;
		AgentData_jni ajniEntry = null;

		if (source.next != null)
		{
			aEntry = source.next;
			Pointer ptr = new Pointer( ajniEntry  = new AgentData_jni());
			ptr.asVoidPointer(dest.next);
			dest.pNextAgentDataCache  = ajniEntry; 
			copyAgentDataJNIEntry(aEntry, ajniEntry); 
		}
		else
		{
			dest.next.setValue(0L);
		}
	}

	/**
	 * Builds the agent request with its agentData chain and sends it to the native getagentversion
	 * entry. Only a status comes back, so any version text must arrive in acStatus or acReserved.
	 */
	public PStatus getAgentVersion_1(AgentUpdateRequest arg_ref) throws IOException
	{
		PStatus retval = new PStatus();
        retval.value = new Status();
        Status_jni ret = new Status_jni();
		AgentUpdateRequest_jni param= new AgentUpdateRequest_jni();
		String name = "getagentversion_1" ;
		name = updateFunctionName(name);

        Function function = m_Library.getFunction(name);
		function.setCallingConvention((byte) 1);

		param.iControl.setValue(arg_ref.iControl); //iControl
		param.iSize.setValue(arg_ref.iSize);
		param.iReserved.setValue(arg_ref.iReserved);
		param.acReserved.setValue(new String(arg_ref.acReserved));
		param.acAgentName.setValue( new String(arg_ref.acAgentName));
			

		AgentData_jni ajniEntry = null;
		Pointer ptr = new Pointer( ajniEntry  = new AgentData_jni());
		ptr.asVoidPointer(param.agentData);
		copyAgentDataJNIEntry(arg_ref.agentData, ajniEntry);
		// Caching the head struct keeps the agent data chain reachable from param during the call.
		param.pNextAgentDataCache  = ajniEntry; 

        for (int i = 0; i < arg_ref.security.acPassword.length; i++) 
        {
			param.security.acPassword.setElement(i, new com.jniwrapper.Char((char)(arg_ref.security.acPassword[i] & 0xFF)));
        }
        param.security.iReserved.setValue(arg_ref.security.iReserved);
        param.security.acReserved.setValue(new String(arg_ref.security.acReserved));

        Pointer p_param = new Pointer(param);
        Pointer pp_ret = new Pointer(new Pointer(ret)); 
		function.invoke(pp_ret, p_param);   

		retval.value.iStatus = (int)((ret.iStatus.getValue()));
        retval.value.iReserved = (int)((ret.iReserved.getValue()));
        retval.value.acReserved = (ret.acReserved.getValue()).toCharArray();
        retval.value.acStatus = (ret.acStatus.getValue()).toCharArray();
		return retval;
	}
	
	/**
	 * Same request build as getAgentVersion_1, sent to the native updateagent entry. The head is
	 * cached before the chain is filled rather than after; both orders hold the reference before
	 * invoke.
	 */
	public PStatus updateAgent_1( AgentUpdateRequest arg_ref) throws IOException
    {
		PStatus retval = new PStatus();
        retval.value = new Status();
        Status_jni ret = new Status_jni();

		AgentUpdateRequest_jni param= new AgentUpdateRequest_jni();
		String name = "updateagent_1" ;
		name = updateFunctionName(name);

        Function function = m_Library.getFunction(name);
		function.setCallingConvention((byte) 1);

		param.iControl.setValue(arg_ref.iControl); //iControl
		param.iSize.setValue(arg_ref.iSize);
		param.iReserved.setValue(arg_ref.iReserved);
		param.acReserved.setValue(new String(arg_ref.acReserved));
		param.acAgentName.setValue( new String(arg_ref.acAgentName));
			

		AgentData_jni ajniEntry = null;
		Pointer ptr = new Pointer( ajniEntry  = new AgentData_jni());
		ptr.asVoidPointer(param.agentData);
		param.pNextAgentDataCache  = ajniEntry; 
		copyAgentDataJNIEntry(arg_ref.agentData, ajniEntry);

		
        for (int i = 0; i < arg_ref.security.acPassword.length; i++) 
        {
			param.security.acPassword.setElement(i, new com.jniwrapper.Char((char)(arg_ref.security.acPassword[i] & 0xFF)));
        }
        param.security.iReserved.setValue(arg_ref.security.iReserved);
        param.security.acReserved.setValue(new String(arg_ref.security.acReserved));

        Pointer p_param = new Pointer(param);
        Pointer pp_ret = new Pointer(new Pointer(ret)); 
		function.invoke(pp_ret, p_param);   

		retval.value.iStatus = (int)((ret.iStatus.getValue()));
        retval.value.iReserved = (int)((ret.iReserved.getValue()));
        retval.value.acReserved = (ret.acReserved.getValue()).toCharArray();
        retval.value.acStatus = (ret.acStatus.getValue()).toCharArray();
		return retval;
	}

    /**
     * Native-to-Java feature list copy. Fields and status are copied, then pNextEntry is followed
     * to the next entry by recursion. The list ends when the pointer is missing, flagged null or
     * 0.
     */
    private void copyFeatureGetEntry(FeatureGetEntry_jni source, FeatureGetEntry dest)
    {
        dest.iAttribute = (int)(source.iAttribute.getValue());
        dest.iCurrent = (int)(source.iCurrent.getValue());
        dest.iDefault = (int)(source.iDefault.getValue());
        dest.iFeature = (int)(source.iFeature.getValue());
        dest.iGroup = (int)(source.iGroup.getValue());
        dest.iMaximum = (int)(source.iMaximum.getValue());
        dest.iMinimum = (int)(source.iMinimum.getValue());
        dest.iOperation = (int)(source.iOperation.getValue());
        dest.iSize = (int)(source.iSize.getValue());
        dest.iVersion = (int)(source.iVersion.getValue());
        dest.acReserved = (source.acReserved.getValue()).toCharArray();
        dest.iReserved = (int)(source.iReserved.getValue());
		dest.acBriefDesc = (source.acBriefDesc.getValue()).toCharArray();
		Trace.warn("Got entry:  " + new String(dest.acBriefDesc) + ", Value:  " + dest.iCurrent + ".");		

		dest.status.iStatus = (int)(source.status.iStatus.getValue());
		dest.status.iReserved = (int)(source.status.iReserved.getValue());
		dest.status.acReserved = (source.status.acReserved.getValue()).toCharArray();
		dest.status.acStatus = (source.status.acStatus.getValue()).toCharArray();
		
		FeatureGetEntry_jni aEntry = null;

		if (source.pNextEntry == null || source.pNextEntry.isNull() || source.pNextEntry.getValue() == 0L )
		{
			dest.pNextEntry = null; 

		}
		else
		{
			// Read the next entry through a typed pointer to a fresh native struct
			Pointer nextEntryPointer = new Pointer(new FeatureGetEntry_jni()) ;
			try
			{ 
				source.pNextEntry.asTypedPointer(nextEntryPointer); 
			}
			catch (Exception ex)
			{
				Trace.warn("Got Exception:  " + ex.toString() + ".");
				ex.printStackTrace();
			}

			if (nextEntryPointer == null || nextEntryPointer.isNull())
			{
				dest.pNextEntry = null; 
			} 
			else  
			{
				aEntry = (FeatureGetEntry_jni)(nextEntryPointer.getReferencedObject());
				if (aEntry != null)
				{
					dest.pNextEntry = new FeatureGetEntry();
					aEntry.pNextCache = aEntry;
					copyFeatureGetEntry(aEntry, dest.pNextEntry);
				}
				else
				{
					dest.pNextEntry = null; 
				}
			}
		}
	}

    /**
     * Asks for the feature list of one adapter. The first entry comes back in ret, and the rest of
     * the list is followed from its pNextEntry.
     */
    public FeatureGetList getFeatures_1(FeatureGetRequest arg_ref) throws IOException
    {
        FeatureGetRequest_jni param = new FeatureGetRequest_jni();
        FeatureGetList retval = new FeatureGetList();
		retval.value = new FeatureGetEntry();
        FeatureGetEntry_jni ret = new FeatureGetEntry_jni();
        param.iAdapter.setValue(arg_ref.iAdapter);
        param.iReserved.setValue(arg_ref.iReserved);
        param.acReserved.setValue(new String(arg_ref.acReserved));
        String name = "getfeatures_1" ;
        name = updateFunctionName(name);
        Function function = m_Library.getFunction(name);
        function.setCallingConvention((byte) 1);
        Pointer p_param = new Pointer(param); // get the pointer to param
        Pointer pp_ret = new Pointer(new Pointer(ret)); // get the pointer to the pointer to ret
        function.invoke(pp_ret, p_param);   
		ret.pNextCache = ret;
        copyFeatureGetEntry(ret, retval.value );

        return retval;
    }

    /**
     * Java-to-native feature-set chain. Each node carries feature, operation and current value,
     * and the next node is allocated, linked, cached and filled by recursion. source must not be
     * null.
     */
    private void copySetFeatureJNIEntry(FeatureSetEntry source, FeatureSetEntry_jni dest)
    {
        dest.iCurrent.setValue(source.iCurrent);
        dest.iFeature.setValue(source.iFeature);
        dest.iOperation.setValue(source.iOperation);
        dest.iReserved.setValue(source.iReserved);
        dest.acReserved.setValue(new String(source.acReserved));

        FeatureSetEntry aEntry = null;
        FeatureSetEntry_jni ajniEntry = null;

        if (source.pNextEntry != null)
        {
            aEntry = source.pNextEntry;
			Pointer ptr  = new Pointer( ajniEntry = new FeatureSetEntry_jni());
			ptr.asVoidPointer( dest.pNextEntry);
            dest.pNextCache = ajniEntry;
            copySetFeatureJNIEntry(aEntry, ajniEntry); 
        }
        else
        {
            dest.pNextEntry.setValue(0L);
        }
    }


    /**
     * The request's first entry struct is allocated and linked before the rest of the request is
     * filled. copySetFeatureJNIEntry then fills it from arg_ref.pNextEntry, which therefore must
     * not be null. Only a status comes back.
     */
    public PStatus setFeatures_1( FeatureSetRequest arg_ref) throws IOException
    {
        FeatureSetRequest_jni param = new FeatureSetRequest_jni();
		FeatureSetEntry_jni aEntry = null;
		Pointer ptr = new Pointer(aEntry = new FeatureSetEntry_jni());
		ptr.asVoidPointer(param.pNextEntry);
        PStatus retval = new PStatus();
        retval.value = new Status();
        Status_jni ret = new Status_jni();

        param.iAdapter.setValue(arg_ref.iAdapter); //iAdapter
	
        for (int i = 0; i < arg_ref.security.acPassword.length; i++) 
        {
          param.security.acPassword.setElement(i, new com.jniwrapper.Char((char)(arg_ref.security.acPassword[i] & 0xFF)));
        }
        param.security.iReserved.setValue(arg_ref.security.iReserved); //iReserved
        param.security.acReserved.setValue(new String(arg_ref.security.acReserved));
        param.iReserved.setValue(arg_ref.iReserved); //iReserved
        param.acReserved.setValue(new String(arg_ref.acReserved));
		param.pNextCache = aEntry;

 		copySetFeatureJNIEntry(arg_ref.pNextEntry, aEntry);

        String name = "setfeatures_1" ;
        name = updateFunctionName(name);
        Function function = m_Library.getFunction(name);
        function.setCallingConvention((byte) 1);
        Pointer p_param = new Pointer(param); // get the pointer to param
        Pointer pp_ret = new Pointer(new Pointer(ret)); 
		function.invoke(pp_ret, p_param);   
        
        retval.value.iStatus = (int)((ret.iStatus.getValue()));
        retval.value.iReserved = (int)((ret.iReserved.getValue()));
        retval.value.acReserved = (ret.acReserved.getValue()).toCharArray();
        retval.value.acStatus = (ret.acStatus.getValue()).toCharArray();
        return retval;
    }

    /**
     * Java-to-native driver data chain for version queries. Data and reserved chars are copied
     * element by element, and the next node is linked by address and cached in pNextCache.
     */
    private void copyGetDriverVersionJNIEntry(DriverData source, DriverData_jni dest)   
    {
        Trace.warn("Created DriverData.\n");
        dest.iSize.setValue(source.iSize);
        for (int i = 0; i < source.data.length; i++) 
        {
           dest.data.setElement(i, new com.jniwrapper.Char((char)(source.data[i] & 0xFF)));       
        }
        dest.iReserved.setValue(source.iReserved);
        for (int i = 0; i < source.acReserved.length; i++) 
        {
           dest.acReserved.setElement(i, new com.jniwrapper.Char((char)(source.acReserved[i] & 0xFF)));       
        }

        DriverData aEntry = null;
        DriverData_jni ajniEntry = null;
        if (source.next != null)
        {
            aEntry = source.next;
            Pointer ptr = new Pointer(ajniEntry = new DriverData_jni());
            ptr.asVoidPointer(dest.next);
            dest.pNextCache = ajniEntry;
            copyGetDriverVersionJNIEntry(aEntry, ajniEntry);
        }
        else
        {
            dest.next.setValue(0L); 
        }

    }

    /**
     * Sends the driver name and a DriverData chain built from the request. iControl is forced to
     * 100; the reply is a status only. arg_ref.DriverData must not be null, because the copy
     * dereferences it.
     */
    public PStatus getDriverVersion_1( DriverVersionRequest arg_ref ) throws IOException
    {
        DriverVersionRequest_jni param = new DriverVersionRequest_jni();
		DriverData_jni aEntry = null;
        Pointer ptr = new Pointer(aEntry = new DriverData_jni());
        ptr.asVoidPointer(param.DriverData);

        PStatus retval = new PStatus();
        retval.value = new Status();
        Status_jni ret = new Status_jni();

		param.acDriverName.setValue(new String(arg_ref.acDriverName));
		param.pNextCache = aEntry;
		copyGetDriverVersionJNIEntry(arg_ref.DriverData, aEntry);
        param.iControl.setValue(100L);
        param.iSize.setValue(arg_ref.iSize);
        param.iReserved.setValue(arg_ref.iReserved);
		param.acReserved.setValue(new String(arg_ref.acReserved));
        String name = "getdriverversion_1" ;
        name = updateFunctionName(name);
        Function function = m_Library.getFunction(name);
        function.setCallingConvention((byte) 1);

		Pointer p_param = new Pointer(param); // get the pointer to param
        Pointer pp_ret = new Pointer(new Pointer(ret)); // get the pointer to the pointer to ret
		function.invoke( pp_ret, p_param);   

        retval.value.iStatus = (int)((ret.iStatus.getValue()));
        retval.value.iReserved = (int)((ret.iReserved.getValue()));
        retval.value.acReserved = (ret.acReserved.getValue()).toCharArray();
        retval.value.acStatus = (ret.acStatus.getValue()).toCharArray();
        return retval;
    }

    /**
     * Same as copyGetDriverVersionJNIEntry, but for the version 2 struct type DriverDataV2_jni.
     */
    private void copyGetDriverVersionJNIEntry_V2(DriverData_V2 source, DriverDataV2_jni dest)   
    {
        Trace.warn("Created DriverData.\n");
        dest.iSize.setValue(source.iSize);
        for (int i = 0; i < source.data.length; i++) 
        {
           dest.data.setElement(i, new com.jniwrapper.Char((char)(source.data[i] & 0xFF)));       
        }
        dest.iReserved.setValue(source.iReserved);
        for (int i = 0; i < source.acReserved.length; i++) 
        {
           dest.acReserved.setElement(i, new com.jniwrapper.Char((char)(source.acReserved[i] & 0xFF)));       
        }

        DriverData_V2 aEntry = null;
        DriverDataV2_jni ajniEntry = null;
        if (source.next != null)
        {
            aEntry = source.next;
            Pointer ptr = new Pointer(ajniEntry = new DriverDataV2_jni());
            ptr.asVoidPointer(dest.next);
            dest.pNextCache = ajniEntry;
            copyGetDriverVersionJNIEntry_V2(aEntry, ajniEntry);
		}
        else
        {
            dest.next.setValue(0L); 
        }

    }

    /**
     * Chain copy for driver updates. It uses DriverData_V2_jni, a different native class from
     * DriverDataV2_jni above, so the two helpers cannot be swapped.
     */
    private void copyUpdateDriverV2JNIEntry(DriverData_V2 source, DriverData_V2_jni dest)   
    {
        Trace.warn("Created DriverData.\n");
        dest.iSize.setValue(source.iSize);
        for (int i = 0; i < source.data.length; i++) 
        {
           dest.data.setElement(i, new com.jniwrapper.Char((char)(source.data[i] & 0xFF)));       
        }
        dest.iReserved.setValue(source.iReserved);
        for (int i = 0; i < source.acReserved.length; i++) 
        {
           dest.acReserved.setElement(i, new com.jniwrapper.Char((char)(source.acReserved[i] & 0xFF)));       
        }

        DriverData_V2 aEntry = null;
        DriverData_V2_jni ajniEntry = null;
        if (source.next != null)
        {
            aEntry = source.next;
            Pointer ptr = new Pointer(ajniEntry = new DriverData_V2_jni());
            ptr.asVoidPointer(dest.next);
            dest.pNextCache = ajniEntry;
            copyUpdateDriverV2JNIEntry(aEntry, ajniEntry);
		}
        else
        {
            dest.next.setValue(0L); 
        }

    }

    /**
     * Version 2 of getDriverVersion_1: same flow, with the V2 request and data structs and the
     * getdriverversion_v2_1 entry.
     */
    public PStatus getDriverVersion_V2_1(DriverVersionRequest_V2 arg_ref) throws IOException {
        DriverVersionRequestV2_jni param = new DriverVersionRequestV2_jni();
        DriverDataV2_jni aEntry = null;
        Pointer ptr = new Pointer(aEntry = new DriverDataV2_jni());
        ptr.asVoidPointer(param.DriverData);
        PStatus retval = new PStatus();
        retval.value = new Status();
        Status_jni ret = new Status_jni();
        param.acDriverName.setValue(new String(arg_ref.acDriverName));
        param.pNextCache = aEntry;
        copyGetDriverVersionJNIEntry_V2(arg_ref.DriverData, aEntry);
        param.iControl.setValue(100L);
        param.iSize.setValue(arg_ref.iSize);
        param.iReserved.setValue(arg_ref.iReserved);
        param.acReserved.setValue(new String(arg_ref.acReserved));
        String name = "getdriverversion_v2_1";
        name = updateFunctionName(name);
        Function function = m_Library.getFunction(name);
        function.setCallingConvention((byte) 1);
        Pointer p_param = new Pointer(param);
        Pointer pp_ret = new Pointer(new Pointer(ret));
        function.invoke(pp_ret, p_param);
        retval.value.iStatus = (int) ret.iStatus.getValue();
        retval.value.iReserved = (int) ret.iReserved.getValue();
        retval.value.acReserved = ret.acReserved.getValue().toCharArray();
        retval.value.acStatus = ret.acStatus.getValue().toCharArray();
        return retval;
    }

    /**
     * Java-to-native option ROM data chain. Data is sent char by char, masked to 8 bits, and each
     * next node is linked by address and cached in pNextOptionROMDataCache.
     */
    private void copyOptionROMDataJNIEntry(OptionROMData source, OptionROMData_jni dest) {
        dest.iType.setValue(source.iType);
        dest.iSize.setValue(source.iSize);
        for (int i = 0; i < source.data.length; i++) {
            dest.data.setElement(i, new Char((char) (source.data[i] & 0xff)));
        }
        dest.iReserved.setValue(source.iReserved);
        dest.acReserved.setValue(new String(source.acReserved));
        OptionROMData aEntry = null;
        OptionROMData_jni ajniEntry = null;
        if (source.next != null) {
            aEntry = source.next;
            Pointer ptr = new Pointer(ajniEntry = new OptionROMData_jni());
            ptr.asVoidPointer(dest.next);
            dest.pNextOptionROMDataCache = ajniEntry;
            copyOptionROMDataJNIEntry(aEntry, ajniEntry);
        } else {
            dest.next.setValue(0L);
        }
    }

    /**
     * Native-to-Java option ROM data chain. Raw bytes go into dest.data, which must already be
     * allocated, and further nodes follow the three-part next check by recursion.
     */
    private void copyOptionROMDataEntry(OptionROMData_jni source, OptionROMData dest) {
        byte[] bData = source.data.getBytes();
        for (int i = 0; i < bData.length; i++) {
            dest.data[i] = bData[i];
        }
        dest.iSize = (int) source.iSize.getValue();
        dest.acReserved = source.acReserved.getValue().toCharArray();
        dest.iReserved = (int) source.iReserved.getValue();
        OptionROMData_jni aEntry = null;
        if (source.next != null && !source.next.isNull() && source.next.getValue() != 0L) {
            Pointer nextEntryPointer = new Pointer(new OptionROMData_jni());
            try {
                source.next.asTypedPointer(nextEntryPointer);
            } catch (Exception ex) {
                Trace.warn(new StringBuffer().append("Got Exception:  ").append(ex.toString()).append(".").toString());
                ex.printStackTrace();
            }
            if (nextEntryPointer != null && !nextEntryPointer.isNull()) {
                aEntry = (OptionROMData_jni) nextEntryPointer.getReferencedObject();
                if (aEntry != null) {
                    dest.next = new OptionROMData();
                    copyOptionROMDataEntry(aEntry, dest.next);
                } else {
                    dest.next = null;
                }
            } else {
                dest.next = null;
            }
        } else {
            dest.next = null;
        }
    }

    /**
     * Reads option ROM data for one adapter. After the status, size and control fields, the
     * OptionROMData pointer is followed: if it is set and non-zero, the chain is copied into a new
     * Java list, otherwise the result's OptionROMData is null.
     */
    public POptionROMResponse getOptionROMEx_1(OptionROMRequest arg_ref) throws IOException {
        OptionROMRequest_jni param = new OptionROMRequest_jni();
        POptionROMResponse retval = new POptionROMResponse();
        retval.value = new OptionROMResponse();
        OptionROMResponse_jni ret = new OptionROMResponse_jni();
        String name = "getoptionromex_1";
        name = updateFunctionName(name);
        Function function = m_Library.getFunction(name);
        function.setCallingConvention((byte) 1);
        Pointer p_param = new Pointer(param);
        Pointer pp_ret = new Pointer(new Pointer(ret));
        param.iAdapter.setValue(arg_ref.iAdapter);
        param.iReserved.setValue(arg_ref.iReserved);
        param.acReserved.setValue(new String(arg_ref.acReserved));
        function.invoke(pp_ret, p_param);
        retval.value.status.iStatus = (int) ret.status.iStatus.getValue();
        retval.value.status.iReserved = (int) ret.status.iReserved.getValue();
        retval.value.status.acReserved = ret.status.acReserved.getValue().toCharArray();
        retval.value.status.acStatus = ret.status.acStatus.getValue().toCharArray();
        retval.value.iSize = (int) ret.iSize.getValue();
        retval.value.iControl = (int) ret.iControl.getValue();
        if (ret.OptionROMData != null && !ret.OptionROMData.isNull() && ret.OptionROMData.getValue() != 0L) {
            Pointer initNode = new Pointer(new OptionROMData_jni());
            try {
                ret.OptionROMData.asTypedPointer(initNode);
            } catch (Exception ex) {
                retval.value.OptionROMData = null;
            }
            OptionROMData_jni aEntry = null;
            if (initNode != null && !initNode.isNull()) {
                aEntry = (OptionROMData_jni) initNode.getReferencedObject();
                if (aEntry != null) {
                    retval.value.OptionROMData = new OptionROMData();
                    copyOptionROMDataEntry(aEntry, retval.value.OptionROMData);
                }
            } else {
                retval.value.OptionROMData = null;
            }
        } else {
            retval.value.OptionROMData = null;
        }
        return retval;
    }

    /**
     * Writes option ROM data as a chain built from arg_ref.OptionROMData, which must not be null.
     * Unlike setOptionROMEx_2, iSize is not copied from the request.
     */
    public PFlashSequence setOptionROMEx_1(OptionROMRequest arg_ref) throws IOException {
        PFlashSequence retval = new PFlashSequence();
        retval.value = new FlashSequence();
        OptionROMRequest_jni param = new OptionROMRequest_jni();
        FlashSequence_jni ret = new FlashSequence_jni();
        String name = "setoptionromex_1";
        name = updateFunctionName(name);
        Function function = m_Library.getFunction(name);
        function.setCallingConvention((byte) 1);
        param.iAdapter.setValue(arg_ref.iAdapter);
        param.iReserved.setValue(arg_ref.iReserved);
        param.acReserved.setValue(new String(arg_ref.acReserved));
        param.iSequenceNumber.setValue(arg_ref.iSequenceNumber);
        OptionROMData_jni ajniEntry = null;
        Pointer ptr = new Pointer(ajniEntry = new OptionROMData_jni());
        ptr.asVoidPointer(param.OptionROMData);
        param.pNextOptionROMDataCache = ajniEntry;
        copyOptionROMDataJNIEntry(arg_ref.OptionROMData, ajniEntry);
        for (int i = 0; i < arg_ref.security.acPassword.length; i++) {
            param.security.acPassword.setElement(i, new Char((char) (arg_ref.security.acPassword[i] & 0xff)));
        }
        param.security.iReserved.setValue(arg_ref.security.iReserved);
        param.security.acReserved.setValue(new String(arg_ref.security.acReserved));
        Pointer p_param = new Pointer(param);
        Pointer pp_ret = new Pointer(new Pointer(ret));
        function.invoke(pp_ret, p_param);
        retval.value.iSequenceNumber = (int) ret.iSequenceNumber.getValue();
        retval.value.iReserved = (int) ret.iReserved.getValue();
        retval.value.acReserved = ret.acReserved.getValue().toCharArray();
        retval.value.status.iStatus = (int) ret.status.iStatus.getValue();
        retval.value.status.iReserved = (int) ret.status.iReserved.getValue();
        retval.value.status.acReserved = ret.status.acReserved.getValue().toCharArray();
        retval.value.status.acStatus = ret.status.acStatus.getValue().toCharArray();
        return retval;
    }

    /**
     * Takes an adapter number and returns the version strings of the option ROM components
     * together with a status.
     */
    public POptionROMVersionData getOptionROMVersions_1(int arg) throws IOException {
        Int param = new Int(arg);
        POptionROMVersionData retval = new POptionROMVersionData();
        retval.value = new OptionROMVersionData();
        OptionROMVersionData_jni ret = new OptionROMVersionData_jni();
        String name = "getoptionromversions_1";
        name = updateFunctionName(name);
        Function function = m_Library.getFunction(name);
        function.setCallingConvention((byte) 1);
        Pointer p_param = new Pointer(param);
        Pointer pp_ret = new Pointer(new Pointer(ret));
        function.invoke(pp_ret, p_param);
        retval.value.acBIOSVersion = ret.acBIOSVersion.getValue().toCharArray();
        retval.value.acEFIVersion = ret.acEFIVersion.getValue().toCharArray();
        retval.value.acFCodeVersion = ret.acFCodeVersion.getValue().toCharArray();
        retval.value.acFirmwareVersion = ret.acFirmwareVersion.getValue().toCharArray();
        retval.value.acOptionROMReserved0Version = ret.acOptionROMReserved0Version.getValue().toCharArray();
        retval.value.acOptionROMReserved1Version = ret.acOptionROMReserved1Version.getValue().toCharArray();
        retval.value.acOptionROMReserved2Version = ret.acOptionROMReserved2Version.getValue().toCharArray();
        retval.value.acOptionROMReserved3Version = ret.acOptionROMReserved3Version.getValue().toCharArray();
        retval.value.acOptionROMReserved4Version = ret.acOptionROMReserved4Version.getValue().toCharArray();
        retval.value.acOptionROMReserved5Version = ret.acOptionROMReserved5Version.getValue().toCharArray();
        retval.value.status.iStatus = (int) ret.status.iStatus.getValue();
        retval.value.status.iReserved = (int) ret.status.iReserved.getValue();
        retval.value.status.acReserved = ret.status.acReserved.getValue().toCharArray();
        retval.value.status.acStatus = ret.status.acStatus.getValue().toCharArray();
        return retval;
    }

    /**
     * Native-to-Java DMI data chain. Two raw byte pages, dataA0 and dataA2, are copied into
     * existing dest arrays, and further nodes follow next by recursion.
     */
    private void copyDMIDataEntry(DMIData_jni source, DMIData dest) {
        byte[] bDataA0 = source.dataA0.getBytes();
        for (int i = 0; i < bDataA0.length; i++) {
            dest.dataA0[i] = bDataA0[i];
        }
        byte[] bDataA2 = source.dataA2.getBytes();
        for (int i = 0; i < bDataA2.length; i++) {
            dest.dataA2[i] = bDataA2[i];
        }
        dest.iSize = (int) source.iSize.getValue();
        dest.acReserved = source.acReserved.getValue().toCharArray();
        dest.iReserved = (int) source.iReserved.getValue();
        DMIData_jni aEntry = null;
        if (source.next != null && !source.next.isNull() && source.next.getValue() != 0L) {
            Pointer nextEntryPointer = new Pointer(new DMIData_jni());
            try {
                source.next.asTypedPointer(nextEntryPointer);
            } catch (Exception ex) {
                Trace.warn(new StringBuffer().append("Got Exception:  ").append(ex.toString()).append(".").toString());
                ex.printStackTrace();
            }
            if (nextEntryPointer != null && !nextEntryPointer.isNull()) {
                aEntry = (DMIData_jni) nextEntryPointer.getReferencedObject();
                if (aEntry != null) {
                    dest.next = new DMIData();
                    copyDMIDataEntry(aEntry, dest.next);
                } else {
                    dest.next = null;
                }
            } else {
                dest.next = null;
            }
        } else {
            dest.next = null;
        }
    }

    /**
     * Reads DMI data for one adapter. The reply's DMIData is an embedded struct copied straight
     * into retval.value.DMIData, which the RawDMIReply object must already provide.
     */
    public PRawDMIReply getDMIData_1(int arg) throws IOException {
        Int param = new Int(arg);
        PRawDMIReply retval = new PRawDMIReply();
        retval.value = new RawDMIReply();
        RawDMIReply_jni ret = new RawDMIReply_jni();
        String name = "getdmidata_1";
        name = updateFunctionName(name);
        Function function = m_Library.getFunction(name);
        function.setCallingConvention((byte) 1);
        Pointer p_param = new Pointer(param);
        Pointer pp_ret = new Pointer(new Pointer(ret));
        function.invoke(pp_ret, p_param);
        retval.value.status.iStatus = (int) ret.status.iStatus.getValue();
        retval.value.status.iReserved = (int) ret.status.iReserved.getValue();
        retval.value.status.acReserved = ret.status.acReserved.getValue().toCharArray();
        retval.value.status.acStatus = ret.status.acStatus.getValue().toCharArray();
        retval.value.iSize = (int) ret.iSize.getValue();
        copyDMIDataEntry(ret.DMIData, retval.value.DMIData);
        return retval;
    }

    /**
     * Copies the node and port names, link and adapter values back from the reply. The two callers
     * copy the status separately.
     */
    private void copyTargetLinkSpeedDataEntry(REMOTE_TARGET_PORT_LINK_SPEED_jni source,
                                              REMOTE_TARGET_PORT_LINK_SPEED dest) {
        // Native bytes are masked with 0xff, as when sending names, so byte 0xE9 becomes char 0xE9.
        byte[] bNodeName = source.acNodeName.getBytes();
        for (int i = 0; i < bNodeName.length; i++) {
            dest.acNodeName[i] = (char) (bNodeName[i] & 0xff);
        }
        byte[] bPortName = source.acPortName.getBytes();
        for (int i = 0; i < bPortName.length; i++) {
            dest.acPortName[i] = (char) (bPortName[i] & 0xff);
        }
        dest.iLink = (int) source.iLink.getValue();
        dest.iAdapter = (int) source.iAdapter.getValue();
        dest.acReserved = source.acReserved.getValue().toCharArray();
        dest.iReserved = (int) source.iReserved.getValue();
    }

    /**
     * Exactly 8 chars of each name are sent, so arg_ref.acNodeName and acPortName need at least 8
     * elements. The request and reply share one native struct type, and the reply also echoes the
     * link value.
     */
    public PREMOTE_TARGET_PORT_LINK_SPEED getTargetLinkSpeed_1(REMOTE_TARGET_PORT_LINK_SPEED arg_ref) throws IOException {
        REMOTE_TARGET_PORT_LINK_SPEED_jni param = new REMOTE_TARGET_PORT_LINK_SPEED_jni();
        PREMOTE_TARGET_PORT_LINK_SPEED retval = new PREMOTE_TARGET_PORT_LINK_SPEED();
        retval.value = new REMOTE_TARGET_PORT_LINK_SPEED();
        REMOTE_TARGET_PORT_LINK_SPEED_jni ret = new REMOTE_TARGET_PORT_LINK_SPEED_jni();
        param.iAdapter.setValue(arg_ref.iAdapter);
        param.iLink.setValue(arg_ref.iLink);
        param.iReserved.setValue(arg_ref.iReserved);
        param.acReserved.setValue(new String(arg_ref.acReserved));
        for (int i = 0; i < 8; i++) {
            param.acNodeName.setElement(i, new Char((char) (arg_ref.acNodeName[i] & 0xff)));
        }
        for (int i = 0; i < 8; i++) {
            param.acPortName.setElement(i, new Char((char) (arg_ref.acPortName[i] & 0xff)));
        }
        for (int i = 0; i < arg_ref.security.acPassword.length; i++) {
            param.security.acPassword.setElement(i, new Char((char) (arg_ref.security.acPassword[i] & 0xff)));
        }
        param.security.iReserved.setValue(arg_ref.security.iReserved);
        param.security.acReserved.setValue(new String(arg_ref.security.acReserved));
        String name = "gettargetlinkspeed_1";
        name = updateFunctionName(name);
        Function function = m_Library.getFunction(name);
        function.setCallingConvention((byte) 1);
        Pointer p_param = new Pointer(param);
        Pointer pp_ret = new Pointer(new Pointer(ret));
        function.invoke(pp_ret, p_param);
        copyTargetLinkSpeedDataEntry(ret, retval.value);
        retval.value.status.iStatus = (int) ret.status.iStatus.getValue();
        retval.value.status.iReserved = (int) ret.status.iReserved.getValue();
        retval.value.status.acReserved = ret.status.acReserved.getValue().toCharArray();
        retval.value.status.acStatus = ret.status.acStatus.getValue().toCharArray();
        return retval;
    }

    /**
     * Same as getTargetLinkSpeed_1, but sends to the settargetlinkspeed entry, which carries iLink
     * as the value to apply. The reply is read back the same way.
     */
    public PREMOTE_TARGET_PORT_LINK_SPEED setTargetLinkSpeed_1(REMOTE_TARGET_PORT_LINK_SPEED arg_ref) throws IOException {
        REMOTE_TARGET_PORT_LINK_SPEED_jni param = new REMOTE_TARGET_PORT_LINK_SPEED_jni();
        PREMOTE_TARGET_PORT_LINK_SPEED retval = new PREMOTE_TARGET_PORT_LINK_SPEED();
        retval.value = new REMOTE_TARGET_PORT_LINK_SPEED();
        REMOTE_TARGET_PORT_LINK_SPEED_jni ret = new REMOTE_TARGET_PORT_LINK_SPEED_jni();
        param.iAdapter.setValue(arg_ref.iAdapter);
        param.iLink.setValue(arg_ref.iLink);
        param.iReserved.setValue(arg_ref.iReserved);
        param.acReserved.setValue(new String(arg_ref.acReserved));
        for (int i = 0; i < 8; i++) {
            param.acNodeName.setElement(i, new Char((char) (arg_ref.acNodeName[i] & 0xff)));
        }
        for (int i = 0; i < 8; i++) {
            param.acPortName.setElement(i, new Char((char) (arg_ref.acPortName[i] & 0xff)));
        }
        for (int i = 0; i < arg_ref.security.acPassword.length; i++) {
            param.security.acPassword.setElement(i, new Char((char) (arg_ref.security.acPassword[i] & 0xff)));
        }
        param.security.iReserved.setValue(arg_ref.security.iReserved);
        param.security.acReserved.setValue(new String(arg_ref.security.acReserved));
        String name = "settargetlinkspeed_1";
        name = updateFunctionName(name);
        Function function = m_Library.getFunction(name);
        function.setCallingConvention((byte) 1);
        Pointer p_param = new Pointer(param);
        Pointer pp_ret = new Pointer(new Pointer(ret));
        function.invoke(pp_ret, p_param);
        copyTargetLinkSpeedDataEntry(ret, retval.value);
        retval.value.status.iStatus = (int) ret.status.iStatus.getValue();
        retval.value.status.iReserved = (int) ret.status.iReserved.getValue();
        retval.value.status.acReserved = ret.status.acReserved.getValue().toCharArray();
        retval.value.status.acStatus = ret.status.acStatus.getValue().toCharArray();
        return retval;
    }

    /**
     * Native-to-Java VPD data chain. Raw bytes go into an existing dest.data array, and further
     * nodes follow the three-part next check by recursion.
     */
    private void copyVPDDataEntry(VPDData_jni source, VPDData dest) {
        byte[] bData = source.data.getBytes();
        for (int i = 0; i < bData.length; i++) {
            dest.data[i] = bData[i];
        }
        dest.iSize = (int) source.iSize.getValue();
        dest.acReserved = source.acReserved.getValue().toCharArray();
        dest.iReserved = (int) source.iReserved.getValue();
        VPDData_jni aEntry = null;
        if (source.next != null && !source.next.isNull() && source.next.getValue() != 0L) {
            Pointer nextEntryPointer = new Pointer(new VPDData_jni());
            try {
                source.next.asTypedPointer(nextEntryPointer);
            } catch (Exception ex) {
                Trace.warn(new StringBuffer().append("Got Exception:  ").append(ex.toString()).append(".").toString());
                ex.printStackTrace();
            }
            if (nextEntryPointer != null && !nextEntryPointer.isNull()) {
                aEntry = (VPDData_jni) nextEntryPointer.getReferencedObject();
                if (aEntry != null) {
                    dest.next = new VPDData();
                    copyVPDDataEntry(aEntry, dest.next);
                } else {
                    dest.next = null;
                }
            } else {
                dest.next = null;
            }
        } else {
            dest.next = null;
        }
    }

    /**
     * Reads VPD data for one adapter. The embedded reply struct is copied through copyVPDDataEntry
     * into the pre-built retval.value.VPDData.
     */
    public PRawVPDReply getVPDData_1(int arg) throws IOException {
        Int param = new Int(arg);
        PRawVPDReply retval = new PRawVPDReply();
        retval.value = new RawVPDReply();
        RawVPDReply_jni ret = new RawVPDReply_jni();
        String name = "getvpddata_1";
        name = updateFunctionName(name);
        Function function = m_Library.getFunction(name);
        function.setCallingConvention((byte) 1);
        Pointer p_param = new Pointer(param);
        Pointer pp_ret = new Pointer(new Pointer(ret));
        function.invoke(pp_ret, p_param);
        retval.value.status.iStatus = (int) ret.status.iStatus.getValue();
        retval.value.status.iReserved = (int) ret.status.iReserved.getValue();
        retval.value.status.acReserved = ret.status.acReserved.getValue().toCharArray();
        retval.value.status.acStatus = ret.status.acStatus.getValue().toCharArray();
        retval.value.iSize = (int) ret.iSize.getValue();
        copyVPDDataEntry(ret.VPDData, retval.value.VPDData);
        return retval;
    }

/**
 * Java-to-native VPD chain. It fills type, size and data chars, then links a new struct for each
 * further Java node and ends the chain with address 0.
 */
private void copyVPDDataJNIEntry(VPDData source, VPDData_jni dest)
{
  dest.iType.setValue(source.iType);
  dest.iSize.setValue(source.iSize);
  for(int i = 0; i < source.data.length; i++)
  {
    dest.data.setElement(i, new Char((char) (source.data[i] & 0xFF)));
  }
  dest.iReserved.setValue(source.iReserved);
  dest.acReserved.setValue(new String(source.acReserved));
  VPDData aEntry = null;
  VPDData_jni ajniEntry = null;


  if(source.next != null)
  {
    aEntry = source.next;
    Pointer ptr = new Pointer(ajniEntry = new VPDData_jni());
    ptr.asVoidPointer(dest.next);
    copyVPDDataJNIEntry(aEntry, ajniEntry);
  } else {
    dest.next.setValue(0L);
  }
}

/**
 * Writes VPD data. The head struct is allocated and linked into the request before
 * copyVPDDataJNIEntry fills it from arg_ref.VPDData, which must not be null. The reply carries a
 * sequence number and status.
 */
public PVPDSequence setVPDData_1(RawVPDRequest arg_ref)
       throws java.io.IOException
{
    PVPDSequence retval = new PVPDSequence();
    retval.value = new VPDSequence();
    RawVPDRequest_jni param = new RawVPDRequest_jni();
    VPDSequence_jni ret = new VPDSequence_jni();

    String name = "setvpddata_1";

    name = updateFunctionName(name);

    Function function = m_Library.getFunction(name);
    function.setCallingConvention((byte) 1);

    param.iAdapterNumber.setValue( arg_ref.iAdapterNumber );
    param.iReserved.setValue( arg_ref.iReserved );
    param.acReserved.setValue( new String(arg_ref.acReserved) );
    param.iSequenceNumber.setValue( arg_ref.iSequenceNumber );
    VPDData_jni ajniEntry = null;
    Pointer ptr = new Pointer(ajniEntry = new VPDData_jni());
    ptr.asVoidPointer(param.VPDData);
    copyVPDDataJNIEntry(arg_ref.VPDData, ajniEntry );
    for ( int i = 0; i < arg_ref.security.acPassword.length; i++ )
            param.security.acPassword.setElement(i, new Char((char) (arg_ref.security.acPassword[i] & 0xFF)));
    param.security.iReserved.setValue( arg_ref.security.iReserved );
    param.security.acReserved.setValue( new String(arg_ref.security.acReserved) );


    Pointer p_param = new Pointer(param);
    Pointer pp_ret = new Pointer(new Pointer(ret));
    function.invoke(pp_ret, p_param);

    retval.value.iSequenceNumber =  (int)ret.iSequenceNumber.getValue();

    retval.value.iReserved =  (int)ret.iReserved.getValue();

    retval.value.acReserved = ret.acReserved.getValue().toCharArray();

    retval.value.status.iStatus =  (int)ret.status.iStatus.getValue();

    retval.value.status.iReserved =  (int)ret.status.iReserved.getValue();

    retval.value.status.acReserved =
        ret.status.acReserved.getValue().toCharArray();

    retval.value.status.acStatus =
        ret.status.acStatus.getValue().toCharArray();

    return retval;
}

/**
 * Native-to-Java copy of one entry: masked node name bytes, type and reserved fields. It then
 * follows next with the three-part check, setting nextCache on each entry before recursing.
 */
private void copyLBInfoEntry(LBData_jni source, LBData dest)
{
    byte[] bWWNNData = source.acNodeName.getBytes();

    for (int i = 0; i < bWWNNData.length ; i++)  {
        dest.acNodeName[i] = (char)(bWWNNData[i] & 0xff);
    }
    dest.iType =  (int)source.iType.getValue();


    dest.acReserved =
           source.acReserved.getValue().toCharArray();
    dest.iReserved =  (int)source.iReserved.getValue();
    LBData_jni aEntry = null;

    if(  (source.next != null) && ( !source.next.isNull() ) && (source.next.getValue() != 0) )
    {
        Pointer nextEntryPointer = new Pointer(new LBData_jni());

        try{
            source.next.asTypedPointer(nextEntryPointer);
        } catch (java.lang.Exception ex) {
           Trace.warn("Got Exception:  " + ex.toString() + ".");
           ex.printStackTrace();
        }

       if(nextEntryPointer != null && ( !nextEntryPointer.isNull() ) ) {
           aEntry = (LBData_jni)nextEntryPointer.getReferencedObject();

          if(aEntry != null) {
            dest.next = new LBData();
            aEntry.nextCache = aEntry;
            Trace.warn("Copying the next Entry");
            copyLBInfoEntry(aEntry, dest.next);
          } else {
            dest.next = null;
          }
       } else {
            dest.next = null;
       }
    } else {
           dest.next = null;
    }

}

/**
 * Reads the entry list for one adapter. The Int is created empty and then set. After the status,
 * lbList is followed only when it is present, not flagged null and non-zero; otherwise the
 * result's lbList is null.
 */
public PRawLBReply getLBInfo_1(
                int arg
                )
       throws java.io.IOException
{
    Int param = new Int();
    param.setValue(arg);
    PRawLBReply retval = new PRawLBReply();
    retval.value = new RawLBReply();
    RawLBReply_jni ret = new RawLBReply_jni();

    String name = "getlbinfo_1";

    name = updateFunctionName(name);

    Function function = m_Library.getFunction(name);
    function.setCallingConvention((byte) 1);

    Pointer p_param = new Pointer(param);
    Pointer pp_ret = new Pointer(new Pointer(ret));
    function.invoke(pp_ret, p_param);

    retval.value.status.iStatus =  (int)ret.status.iStatus.getValue();

    retval.value.status.iReserved =  (int)ret.status.iReserved.getValue();

    retval.value.status.acReserved =
        ret.status.acReserved.getValue().toCharArray();

    retval.value.status.acStatus =
        ret.status.acStatus.getValue().toCharArray();

    Trace.warn("Passed Status");

    if(  (ret.lbList != null) && ( !ret.lbList.isNull() ) && (ret.lbList.getValue() != 0))
    {
        Pointer nextEntryPointer = new Pointer(new LBData_jni());

        try{
            ret.lbList.asTypedPointer(nextEntryPointer);
        } catch (java.lang.Exception ex) {
           Trace.warn("Got Exception:  " + ex.toString() + ".");
           ex.printStackTrace();
        }

       LBData_jni aEntry = null;

       if(nextEntryPointer != null && ( !nextEntryPointer.isNull() ) ) {
           aEntry = (LBData_jni)nextEntryPointer.getReferencedObject();

          if(aEntry != null) {
            retval.value.lbList = new LBData();
            aEntry.nextCache = aEntry;
            Trace.warn("Copying the first Entry");
            copyLBInfoEntry(aEntry, retval.value.lbList);
          } else {
            retval.value.lbList = null;
          }
       } else {
            retval.value.lbList = null;
       }
    } else {
           retval.value.lbList = null;
    }

    return retval;
}

/**
 * Java-to-native chain of entries. Node name chars are masked to 8 bits, and each next struct is
 * linked by address and cached in nextCache.
 */
private void copyLBDataJNIEntry(LBData source, LBData_jni dest)
{
  dest.iType.setValue(source.iType);

  for(int i = 0; i < source.acNodeName.length; i++)
  {
    dest.acNodeName.setElement(i, new Char((char) (source.acNodeName[i] & 0xFF)));
  }
  dest.iReserved.setValue(source.iReserved);
  dest.acReserved.setValue(new String(source.acReserved));
  LBData aEntry = null;
  LBData_jni ajniEntry = null;


  if(source.next != null)
  {
    aEntry = source.next;
    Pointer ptr = new Pointer(ajniEntry = new LBData_jni());
    ptr.asVoidPointer(dest.next);
    dest.nextCache = ajniEntry;
    copyLBDataJNIEntry(aEntry, ajniEntry);
  } else {
    dest.next.setValue(0L);
  }
}



/**
 * Writes the entry list. The head struct is allocated and linked before copyLBDataJNIEntry fills
 * it from arg_ref.lbList, which must not be null. The reply carries a sequence number and status.
 */
public PLBSequence setLBInfo_1(RawLBRequest arg_ref)
       throws java.io.IOException
{
    PLBSequence retval = new PLBSequence();
    retval.value = new LBSequence();
    RawLBRequest_jni param = new RawLBRequest_jni();
    LBSequence_jni ret = new LBSequence_jni();

    String name = "setlbinfo_1";

    name = updateFunctionName(name);

    Function function = m_Library.getFunction(name);

    function.setCallingConvention((byte) 1);

    param.iAdapterNumber.setValue( arg_ref.iAdapterNumber );
    param.iReserved.setValue( arg_ref.iReserved );
    param.acReserved.setValue( new String(arg_ref.acReserved) );
    param.iSequenceNumber.setValue( arg_ref.iSequenceNumber );
    LBData_jni ajniEntry = null;
    Pointer ptr = new Pointer(ajniEntry = new LBData_jni());
    ptr.asVoidPointer(param.lbList);
    copyLBDataJNIEntry(arg_ref.lbList, ajniEntry );
    for ( int i = 0; i < arg_ref.security.acPassword.length; i++ )
            param.security.acPassword.setElement(i, new Char((char) (arg_ref.security.acPassword[i] & 0xFF)));
    param.security.iReserved.setValue( arg_ref.security.iReserved );
    param.security.acReserved.setValue( new String(arg_ref.security.acReserved) );

    Pointer p_param = new Pointer(param);
    Pointer pp_ret = new Pointer(new Pointer(ret));
    function.invoke(pp_ret, p_param);

    retval.value.iSequenceNumber =  (int)ret.iSequenceNumber.getValue();

    retval.value.iReserved =  (int)ret.iReserved.getValue();

    retval.value.acReserved = ret.acReserved.getValue().toCharArray();

    retval.value.status.iStatus =  (int)ret.status.iStatus.getValue();

    retval.value.status.iReserved =  (int)ret.status.iReserved.getValue();

    retval.value.status.acReserved =
        ret.status.acReserved.getValue().toCharArray();

    retval.value.status.acStatus =
        ret.status.acStatus.getValue().toCharArray();

    return retval;
}

/**
 * Controls the beacon of one target, identified by node name, port name and LUN name, all masked
 * to 8 bits per char. iControl carries the requested setting; only a status comes back.
 */
public PStatus setTargetControlBeacon_1(
                TargetBeaconRequest arg_ref
                )
       throws java.io.IOException
{

    TargetBeaconRequest_jni param = new TargetBeaconRequest_jni();
    PStatus retval = new PStatus();
    retval.value = new Status();
    Status_jni ret = new Status_jni();

    param.iAdapter.setValue( arg_ref.iAdapter );

    for ( int i = 0; i < arg_ref.acNodeName.length; i++ )
            param.acNodeName.setElement(i, new Char((char) (arg_ref.acNodeName[i] & 0xFF)));
    for ( int i = 0; i < arg_ref.acPortName.length; i++ )
            param.acPortName.setElement(i, new Char((char) (arg_ref.acPortName[i] & 0xFF)));
    for ( int i = 0; i < arg_ref.acWWLUNName.length; i++ )
            param.acWWLUNName.setElement(i, new Char((char) (arg_ref.acWWLUNName[i] & 0xFF)));
    param.iControl.setValue( arg_ref.iControl );
    param.iReserved.setValue( arg_ref.iReserved );
    param.acReserved.setValue( new String(arg_ref.acReserved) );

    String name = "settargetcontrolbeacon_1";

    name = updateFunctionName(name);

    Function function = m_Library.getFunction(name);
    function.setCallingConvention((byte) 1);
    Pointer p_param = new Pointer(param);
    Pointer pp_ret = new Pointer(new Pointer(ret));
    function.invoke(pp_ret, p_param);

    retval.value.iStatus =  (int)ret.iStatus.getValue();

    retval.value.iReserved =  (int)ret.iReserved.getValue();

    retval.value.acReserved =
        ret.acReserved.getValue().toCharArray();

    retval.value.acStatus =
        ret.acStatus.getValue().toCharArray();

    return retval;
}

/**
 * Sends the same target identification as setTargetControlBeacon_1, without a control value, to
 * the native validatetargetpath entry. The outcome is in the returned status.
 */
public PStatus validateTargetPath_1(
                TargetPathRequest arg_ref
                )
       throws java.io.IOException
{

    TargetPathRequest_jni param = new TargetPathRequest_jni();
    PStatus retval = new PStatus();
    retval.value = new Status();
    Status_jni ret = new Status_jni();

    param.iAdapter.setValue( arg_ref.iAdapter );
    for ( int i = 0; i < arg_ref.acNodeName.length; i++ )
            param.acNodeName.setElement(i, new Char((char) (arg_ref.acNodeName[i] & 0xFF)));
    for ( int i = 0; i < arg_ref.acPortName.length; i++ )
            param.acPortName.setElement(i, new Char((char) (arg_ref.acPortName[i] & 0xFF)));
    for ( int i = 0; i < arg_ref.acWWLUNName.length; i++ )
            param.acWWLUNName.setElement(i, new Char((char) (arg_ref.acWWLUNName[i] & 0xFF)));
    param.iReserved.setValue( arg_ref.iReserved );
    param.acReserved.setValue( new String(arg_ref.acReserved) );



    String name = "validatetargetpath_1";

    name = updateFunctionName(name);

    Function function = m_Library.getFunction(name);
    function.setCallingConvention((byte) 1);
    Pointer p_param = new Pointer(param);
    Pointer pp_ret = new Pointer(new Pointer(ret));
    function.invoke(pp_ret, p_param);

    retval.value.iStatus =  (int)ret.iStatus.getValue();

    retval.value.iReserved =  (int)ret.iReserved.getValue();

    retval.value.acReserved =
        ret.acReserved.getValue().toCharArray();

    retval.value.acStatus =
        ret.acStatus.getValue().toCharArray();

    return retval;
}

/**
 * Native-to-Java attached port chain. Names and text fields are copied as masked bytes into
 * existing dest arrays, and next is followed by recursion. Progress and errors go to System.out
 * here rather than Trace.
 */
private void copyAttachedPort(REMOTE_CT_ATTACHED_PORT_DESCRIPTOR_jni source, REMOTE_CT_ATTACHED_PORT_DESCRIPTOR dest)
{
    System.out.println("Copy of AttachedPort");
    byte[] bNodeName = source.acNodeName.getBytes();
    for (int i = 0; i < bNodeName.length ; i++)  {
       dest.acNodeName[i] = (char)(bNodeName[i] & 0xff);
    }

    byte[] bPortName = source.acPortName.getBytes();
    for (int i = 0; i < bPortName.length ; i++)  {
       dest.acPortName[i] = (char)(bPortName[i] & 0xff);
    }

    dest.iType =  (int)source.iType.getValue();
    dest.iTypeMod =  (int)source.iTypeMod.getValue();
    dest.iTypeQual =  (int)source.iTypeQual.getValue();
    dest.iBeaconControlFlags = (int)source.iBeaconControlFlags.getValue();

    byte[] bProduct = source.Product.getBytes();
    for (int i = 0; i < bProduct.length ; i++)  {
       dest.Product[i] = (char)(bProduct[i] & 0xff);
    }

    byte[] bVendor = source.Vendor.getBytes();
    for (int i = 0; i < bVendor.length ; i++)  {
       dest.Vendor[i] = (char)(bVendor[i] & 0xff);
    }

    byte[] bVersion = source.Version.getBytes();
    for (int i = 0; i < bVersion.length ; i++)  {
       dest.Version[i] = (char)(bVersion[i] & 0xff);
    }

    byte[] bSerial = source.Serial.getBytes();
    for (int i = 0; i < bSerial.length ; i++)  {
       dest.Serial[i] = (char)(bSerial[i] & 0xff);
    }

    REMOTE_CT_ATTACHED_PORT_DESCRIPTOR_jni aEntry = null;

    if(  (source.next!=null) && ( !source.next.isNull() ) && (source.next.getValue() != 0L))
    {
	Pointer nextEntryPointer = new Pointer(new REMOTE_CT_ATTACHED_PORT_DESCRIPTOR_jni());

        try{
	        source.next.asTypedPointer(nextEntryPointer);
        } catch (java.lang.Exception ex) {
           System.out.println("Got Exception:  " + ex.toString() + ".");
           ex.printStackTrace();
        }

	if(nextEntryPointer != null && ( !nextEntryPointer.isNull() ) ) {
	    aEntry = (REMOTE_CT_ATTACHED_PORT_DESCRIPTOR_jni)nextEntryPointer.getReferencedObject();

	    if(aEntry != null) {
	      dest.next = new REMOTE_CT_ATTACHED_PORT_DESCRIPTOR();
              aEntry.nextCache = aEntry;
	      copyAttachedPort(aEntry, dest.next);
	    } else {
              dest.next = null;
            }
	} else {
              dest.next = null;
        }
    } else {
           dest.next = null;
    }
}

/**
 * Copies one port descriptor together with its AttachedPorts sub-list, then follows next to the
 * following port. A port list of P ports with A attached ports each produces P * (A + 1) Java
 * objects.
 */
private void copyPort(REMOTE_CT_PORT_DESCRIPTOR_jni source, REMOTE_CT_PORT_DESCRIPTOR dest)
{
    System.out.println("Copy of Port");
    byte[] bNodeName = source.acNodeName.getBytes();
    for (int i = 0; i < bNodeName.length ; i++)  {
       dest.acNodeName[i] = (char)(bNodeName[i] & 0xff);
    }

    byte[] bPortName = source.acPortName.getBytes();
    for (int i = 0; i < bPortName.length ; i++)  {
       dest.acPortName[i] = (char)(bPortName[i] & 0xff);
    }

    dest.iPhyscalPortNumber =  (int)source.iPhyscalPortNumber.getValue();
    dest.iPortState =  (int)source.iPortState.getValue();
    dest.iPortTXType =  (int)source.iPortTXType.getValue();
    dest.iPortType =  (int)source.iPortType.getValue();
    dest.iBeaconControlFlags = (int)source.iBeaconControlFlags.getValue();


    REMOTE_CT_ATTACHED_PORT_DESCRIPTOR_jni pEntry = null;

    // pEntry is assigned when nextEntryPointer is built, so the following null check always
    // passes. The sub-list is copied whenever AttachedPorts is present and not flagged null.
    if(  (source.AttachedPorts != null) && ( !source.AttachedPorts.isNull() ) )
    {
      Pointer nextEntryPointer = new Pointer(pEntry = new REMOTE_CT_ATTACHED_PORT_DESCRIPTOR_jni());

      source.AttachedPorts.asTypedPointer(nextEntryPointer);

      if(pEntry != null)
      {
        dest.AttachedPorts = new REMOTE_CT_ATTACHED_PORT_DESCRIPTOR();
        pEntry.nextCache = pEntry;
        copyAttachedPort(pEntry, dest.AttachedPorts);
      }
    } else {
        dest.AttachedPorts = null;
    }

    REMOTE_CT_PORT_DESCRIPTOR_jni aEntry = null;

    if(  (source.next!=null) && ( !source.next.isNull() ) && (source.next.getValue() != 0L))
    {
	Pointer nextEntryPointer = new Pointer(new REMOTE_CT_PORT_DESCRIPTOR_jni());

        try{
	        source.next.asTypedPointer(nextEntryPointer);
        } catch (java.lang.Exception ex) {
           System.out.println("Got Exception:  " + ex.toString() + ".");
           ex.printStackTrace();
        }

	if(nextEntryPointer != null && ( !nextEntryPointer.isNull() ) ) {
	    aEntry = (REMOTE_CT_PORT_DESCRIPTOR_jni)nextEntryPointer.getReferencedObject();

	    if(aEntry != null) {
	      dest.next = new REMOTE_CT_PORT_DESCRIPTOR();
              aEntry.nextCache = aEntry;
	      copyPort(aEntry, dest.next);
	    } else {
              dest.next = null;
            }
	} else {
              dest.next = null;
        }
    } else {
           dest.next = null;
    }
}

/**
 * Native-to-Java management address chain. The name is copied byte by byte, with the byte count
 * printed first, and next is followed by recursion.
 */
private void copyManagementAddress(REMOTE_CT_INTERCONNECT_ELEMENT_MANAGEMENT_ADDRESS_jni source,
          REMOTE_CT_INTERCONNECT_ELEMENT_MANAGEMENT_ADDRESS dest)
{
    System.out.println("Copy of ManagementAddress");
    byte[] bName = source.acName.getBytes();
    System.out.println("Copy of Name of Length " + bName.length);
    for (int i = 0; i < bName.length ; i++)  {
       dest.acName[i] = (char)(bName[i] & 0xff);
    }

    dest.iLength =  (int)source.iLength.getValue();

    REMOTE_CT_INTERCONNECT_ELEMENT_MANAGEMENT_ADDRESS_jni aEntry = null;

    if(  (source.next!=null) && ( !source.next.isNull() ) && (source.next.getValue() != 0L))
    {
	Pointer nextEntryPointer = new Pointer(new REMOTE_CT_INTERCONNECT_ELEMENT_MANAGEMENT_ADDRESS_jni());

        try{
	        source.next.asTypedPointer(nextEntryPointer);
        } catch (java.lang.Exception ex) {
           System.out.println("Got Exception:  " + ex.toString() + ".");
           ex.printStackTrace();
        }

	if(nextEntryPointer != null && ( !nextEntryPointer.isNull() ) ) {
	    aEntry = (REMOTE_CT_INTERCONNECT_ELEMENT_MANAGEMENT_ADDRESS_jni)nextEntryPointer.getReferencedObject();

	    if(aEntry != null) {
	      dest.next = new REMOTE_CT_INTERCONNECT_ELEMENT_MANAGEMENT_ADDRESS();
              aEntry.nextCache = aEntry;
	      copyManagementAddress(aEntry, dest.next);
	    } else {
              dest.next = null;
            }
	} else {
              dest.next = null;
        }
    } else {
           dest.next = null;
    }
}

    /**
     * Copies one interconnect element and its two sub-lists, management addresses and ports, each
     * port with its own attached ports. It then moves along next to the following element, so the
     * whole topology tree is copied recursively.
     */
    private void copyInterconnectElement(REMOTE_CT_INTERCONNECT_ELEMENT_jni source,
            REMOTE_CT_INTERCONNECT_ELEMENT dest) {
        System.out.println("Copy of InterconnectElement");

        byte[] bFabricName = source.FabricName.getBytes();
        for (int i = 0; i < bFabricName.length; ++i) {
            dest.FabricName[i] =  (char)(bFabricName[i] & 0xff);
        }
        dest.iDomainID = (int) source.iDomainID.getValue();
        dest.iManagementID = (int) source.iManagementID.getValue();
        dest.iType = (int) source.iType.getValue();
        byte[] bName = source.Name.getBytes();
        for (int i = 0; i < bName.length; ++i) {
            dest.Name[i] =  (char)(bName[i] & 0xff);
        }		
        dest.NumberPorts = (int) source.NumberPorts.getValue();
        byte[] bSerial = source.Serial.getBytes();
        for (int i = 0; i < bSerial.length; ++i) {
            dest.Serial[i] =  (char)(bSerial[i] & 0xff);
        }
        dest.iBeaconControlFlags = (int) source.iBeaconControlFlags.getValue();
        REMOTE_CT_INTERCONNECT_ELEMENT_MANAGEMENT_ADDRESS_jni dEntry = null;
        // dEntry and pEntry are assigned inside their asTypedPointer arguments, so each sub-list
        // copy runs whenever its pointer is present and not flagged null.
        if ((source.ManagementAddressName != null) && (!source.ManagementAddressName.isNull())) {
            source.ManagementAddressName.asTypedPointer(new Pointer(dEntry = new REMOTE_CT_INTERCONNECT_ELEMENT_MANAGEMENT_ADDRESS_jni()));
            if (dEntry != null) {
                dest.ManagementAddressNames = new REMOTE_CT_INTERCONNECT_ELEMENT_MANAGEMENT_ADDRESS();
                dEntry.nextCache = dEntry;
                copyManagementAddress(dEntry, dest.ManagementAddressNames);
            }
        } else {
            dest.ManagementAddressNames = null;
        }
        REMOTE_CT_PORT_DESCRIPTOR_jni pEntry = null;
        if ((source.Ports != null) && (!source.Ports.isNull())) {
            source.Ports.asTypedPointer(new Pointer(pEntry = new REMOTE_CT_PORT_DESCRIPTOR_jni()));
            if (pEntry != null) {
                dest.Ports = new REMOTE_CT_PORT_DESCRIPTOR();
                pEntry.nextCache = pEntry;
                copyPort(pEntry, dest.Ports);
            }
        } else {
            dest.Ports = null;
        }
        REMOTE_CT_INTERCONNECT_ELEMENT_jni aEntry = null;
        if ((source.next == null) || ((source.next.isNull()) || (source.next.getValue() == 0))) {
            dest.next = null;
        } else {
            Pointer nextEntryPointer = new Pointer(new REMOTE_CT_INTERCONNECT_ELEMENT_jni());
            try {
                source.next.asTypedPointer(nextEntryPointer);
            } catch (Exception ex) {
                System.out.println("Got Exception:  " + ex.toString() + ".");
                ex.printStackTrace();
            }
            if ((nextEntryPointer == null) || (nextEntryPointer.isNull())) {
                dest.next = null;
            } else {
                aEntry = (REMOTE_CT_INTERCONNECT_ELEMENT_jni) nextEntryPointer.getReferencedObject();
                if (aEntry != null) {
                    dest.next = new REMOTE_CT_INTERCONNECT_ELEMENT();
                    aEntry.nextCache = aEntry;
                    copyInterconnectElement(aEntry, dest.next);
                } else {
                    dest.next = null;
                }
            }
        }
    }

    /**
     * Reads the topology for the value in arg, which is unboxed and so must not be null. When the
     * reply's Elements pointer is empty, retval.value.Elements stays as the new list object holds
     * it.
     */
    public P_REMOTE_CT_INTERCONNECT_ELEMENT_LIST getTopology_1(Integer arg) throws IOException {
        Int param = new Int(arg.intValue());
        P_REMOTE_CT_INTERCONNECT_ELEMENT_LIST retval = new P_REMOTE_CT_INTERCONNECT_ELEMENT_LIST();
        retval.value = new REMOTE_CT_INTERCONNECT_ELEMENT_LIST();
        REMOTE_CT_INTERCONNECT_ELEMENT_LIST_jni ret = 
                                    new REMOTE_CT_INTERCONNECT_ELEMENT_LIST_jni();
        String name = "gettopology_1";
        name = updateFunctionName(name);
        Function function = m_Library.getFunction(name);
        function.setCallingConvention((byte) 1);
        Pointer pp_ret = new Pointer(new Pointer(ret));
        Pointer p_param = new Pointer(param);
        function.invoke(pp_ret, p_param);

        REMOTE_CT_INTERCONNECT_ELEMENT_jni aEntry = null;

        // The empty branch leaves the result without elements.
        if ((ret.Elements == null) || ((ret.Elements.isNull()) || (ret.Elements.getValue() == 0))) {
        } else {
            Pointer nextEntryPointer = new Pointer(aEntry = new REMOTE_CT_INTERCONNECT_ELEMENT_jni());
            try {
                ret.Elements.asTypedPointer(nextEntryPointer);
            } catch (Exception ex) {
                System.out.println("Got Exception:  " + ex.toString() + ".");
                ex.printStackTrace();
            }
            if ((nextEntryPointer != null) && (!nextEntryPointer.isNull())) {
                retval.value.Elements = new REMOTE_CT_INTERCONNECT_ELEMENT();
                aEntry.nextCache = aEntry;
                copyInterconnectElement(aEntry, retval.value.Elements);
            }
        }
        return retval;
    }

    /**
     * Java-to-native copy of an element chain for beacon control. Serial, name and fabric name are
     * masked to 8 bits. Domain, management id and type pass through a char cast, keeping the low
     * 16 bits, so 0x10005 becomes 5. Ports and management addresses are not copied.
     */
    private void copyIEJNIEntry(REMOTE_CT_INTERCONNECT_ELEMENT source, REMOTE_CT_INTERCONNECT_ELEMENT_jni dest) {
        for (int i=0; i < source.Serial.length; i++)
            dest.Serial.setElement(i, new Char((char)(source.Serial[i] & 0xFF)));
        for (int i=0; i < source.Name.length; i++)
            dest.Name.setElement(i, new Char((char)(source.Name[i] & 0xFF)));
        for (int i=0; i < source.FabricName.length; i++)
            dest.FabricName.setElement(i, new Char((char)(source.FabricName[i] & 0xFF)));
        System.out.println("***The Beacon Control Flags are:  " + source.iBeaconControlFlags + ".");
        dest.iBeaconControlFlags.setValue(source.iBeaconControlFlags);
        System.out.println("***Set Beacon Control Flags are:  " +
                dest.iBeaconControlFlags.getValue() + ".");
        dest.iDomainID.setValue((char)source.iDomainID);
        dest.iManagementID.setValue((char)source.iManagementID);
        dest.iType.setValue((char)source.iType);
        dest.NumberPorts.setValue(source.NumberPorts);

        REMOTE_CT_INTERCONNECT_ELEMENT aEntry = null;
        REMOTE_CT_INTERCONNECT_ELEMENT_jni ajniEntry = null;
        if (source.next != null) {
            aEntry = source.next;
            Pointer ptr = new Pointer(ajniEntry = new REMOTE_CT_INTERCONNECT_ELEMENT_jni());
            ptr.asVoidPointer(dest.next);
            copyIEJNIEntry(aEntry, ajniEntry);
        } else  {
            dest.next.setValue(0L);
        }
    }

    /**
     * Converts the element chain with copyIEJNIEntry and sends it to the native controlbeacon
     * entry. Only a status comes back.
     */
    public PStatus ControlBeacon_1(REMOTE_CT_INTERCONNECT_ELEMENT ie) throws IOException {
        REMOTE_CT_INTERCONNECT_ELEMENT_jni param = new REMOTE_CT_INTERCONNECT_ELEMENT_jni();
        PStatus retval = new PStatus();
        retval.value = new Status();
        Status_jni ret = new Status_jni();
        copyIEJNIEntry(ie, param);
        String name = "controlbeacon_1";
        name = updateFunctionName(name);
        Function function = m_Library.getFunction(name);
        function.setCallingConvention((byte) 1);
        Pointer pp_ret = new Pointer(new Pointer(ret));
        Pointer p_param = new Pointer(param);
        function.invoke(pp_ret, p_param);

        retval.value.iStatus = (int)ret.iStatus.getValue();
        retval.value.iReserved = (int)ret.iReserved.getValue();
        retval.value.acReserved=ret.acReserved.getValue().toCharArray();
        retval.value.acStatus=ret.acStatus.getValue().toCharArray();
        return retval;
    }

    /**
     * Java-to-native switch firmware data chain. Name, data and reserved chars are masked to 8
     * bits, and further nodes are linked by address and cached in nextCache.
     */
    private void copySwitchFWDataJNIEntry(SwitchFWData source, SwitchFWData_jni dest) {
        dest.iType.setValue(source.iType);
        dest.iSize.setValue(source.iSize);
        for (int i=0; i < source.acOptionROMName.length; i++)
            dest.acOptionROMName.setElement(i, new Char((char)(source.acOptionROMName[i] & 0xFF)));
        for (int i=0; i < source.data.length; i++)
            dest.data.setElement(i, new Char((char)(source.data[i] & 0xFF)));
        for (int i=0; i < source.acReserved.length; i++)
            dest.acReserved.setElement(i, new Char((char)(source.acReserved[i] & 0xFF)));

        dest.iReserved.setValue(source.iReserved);
        SwitchFWData aEntry = null;
        SwitchFWData_jni ajniEntry = null;
        if (source.next != null) {
            aEntry = source.next;
            Pointer ptr = new Pointer(ajniEntry = new SwitchFWData_jni());
            ptr.asVoidPointer(dest.next);
            dest.nextCache = ajniEntry;
            copySwitchFWDataJNIEntry(aEntry, ajniEntry);
        } else  {
            dest.next.setValue(0L);
        }
    }
    /**
     * Copies user name, password, new password and the two account settings. Each char array is
     * sent element by element and must fit its native field.
     */
    private void copyNewUserInfoJNIEntry(Remote_NewUserInfo source, 	Remote_NewUserInfo_jni dest) {
        for (int i=0; i < source.userName.length; i++)
            dest.userName.setElement(i, new Char((char)(source.userName[i] & 0xFF)));
        for (int i=0; i < source.userPassword.length; i++)
            dest.userPassword.setElement(i, new Char((char)(source.userPassword[i] & 0xFF)));
        for (int i=0; i < source.userNewPassword.length; i++)
            dest.userNewPassword.setElement(i, new Char((char)(source.userNewPassword[i] & 0xFF)));
        dest.AdminAccess.setValue(source.AdminAccess);
        dest.DaysToExpire.setValue(source.DaysToExpire);
    }

    /**
     * Fills the common switch request shared by every switch call. The address and credential
     * fields are char arrays masked to 8 bits. The embedded data and userInfo structs are filled
     * only when the Java fields are non-null; otherwise they keep the values they were created
     * with.
     */
    private void copySwitchCommonInputJNIEntry(Remote_SwitchCommonInput source,
            Remote_SwitchCommonInput_jni dest) {
        for (int i=0; i < source.ipAddress.length; i++)
            dest.ipAddress.setElement(i, new Char((char)(source.ipAddress[i] & 0xFF)));
        for (int i=0; i < source.subnetmask.length; i++)
            dest.subnetmask.setElement(i, new Char((char)(source.subnetmask[i] & 0xFF)));
        for (int i=0; i < source.gateway.length; i++)
            dest.gateway.setElement(i, new Char((char)(source.gateway[i] & 0xFF)));
        for (int i=0; i < source.userName.length; i++)
            dest.userName.setElement(i, new Char((char)(source.userName[i] & 0xFF)));
        for (int i=0; i < source.userPassword.length; i++)
            dest.userPassword.setElement(i, new Char((char)(source.userPassword[i] & 0xFF)));
        for (int i=0; i < source.worldWideName.length; i++)
            dest.worldWideName.setElement(i, new Char((char)(source.worldWideName[i] & 0xFF)));
        dest.size.setValue(source.size);
        dest.uFlag.setValue(source.uFlag);
        if (source.data != null)
            copySwitchFWDataJNIEntry(source.data, dest.data);
        if (source.userInfo != null)
            copyNewUserInfoJNIEntry(source.userInfo, dest.userInfo);
        for (int i=0; i < source.symbolicName.length; i++)
            dest.symbolicName.setElement(i, new Char((char)(source.symbolicName[i] & 0xFF)));
        dest.domainid.setValue(source.domainid);

        for (int i=0; i < source.acReserved.length; i++)
            dest.acReserved.setElement(i, new Char((char)(source.acReserved[i] & 0xFF)));
        dest.iReserved.setValue(source.iReserved);
    }

    /**
     * Copies the switch attribute reply. Each text field is read byte by byte and masked into an
     * existing char array, timers and flags are narrowed to int, and the status block is copied
     * last.
     */
    private void copySwitchAttributes(Remote_SwitchAttributes_jni source, Remote_SwitchAttributes dest) {
        byte[] bModel = source.model.getBytes();
        for (int i = 0; i < bModel.length; ++i) {
            dest.model[i] =  (char)(bModel[i] & 0xff);
        }
        byte[] bWWN = source.worldWideName.getBytes();
        for (int i = 0; i < bWWN.length; ++i) {
            dest.worldWideName[i] =  (char)(bWWN[i] & 0xff);
        }
        dest.switchState = (int)source.switchState.getValue();		
        dest.domainID = (int)source.domainID.getValue();
        byte[] bIPAddress = source.ipAddress.getBytes();
        for (int i = 0; i < bIPAddress.length; ++i) {
            dest.ipAddress[i] =  (char)(bIPAddress[i] & 0xff);
        }
        byte[] bFirstPortAddress = source.firstPortAddress.getBytes();
        for (int i = 0; i < bFirstPortAddress.length; ++i) {
            dest.firstPortAddress[i] =  (char)(bFirstPortAddress[i] & 0xff);
        }
        byte[] bFirmwareVersion = source.firmwareVersion.getBytes();
        for (int i = 0; i < bFirmwareVersion.length; ++i) {
            dest.firmwareVersion[i] =  (char)(bFirmwareVersion[i] & 0xff);
        }
        byte[] bMacAddress = source.macAddress.getBytes();
        for (int i = 0; i < bMacAddress.length; ++i) {
            dest.macAddress[i] =  (char)(bMacAddress[i] & 0xff);
        }
        byte[] bSerialNo = source.serialNo.getBytes();
        for (int i = 0; i < bSerialNo.length; ++i) {
            dest.serialNo[i] =  (char)(bSerialNo[i] & 0xff);
        }
        dest.principalSwitch = (int)source.principalSwitch.getValue();		
        dest.firmwareImageCode = (int)source.firmwareImageCode.getValue();
        byte[] bPendingImageVersion = source.pendingImageVersion.getBytes();
        for (int i = 0; i < bPendingImageVersion.length; ++i) {
            dest.pendingImageVersion[i] =  (char)(bPendingImageVersion[i] & 0xff);
        }
        dest.portCount = (int)source.portCount.getValue();
        dest.asicCount = (int)source.asicCount.getValue();
        dest.chassisCount = (int)source.chassisCount.getValue();
        dest.bladeCount = (int)source.bladeCount.getValue();
        dest.switchStatus = (int)source.switchStatus.getValue();
        dest.lastReset = (int)source.lastReset.getValue();
        byte[] bSymbolicName = source.symbolicName.getBytes();
        for (int i = 0; i < bSymbolicName.length; ++i) {
            dest.symbolicName[i] =  (char)(bSymbolicName[i] & 0xff);
        }
        dest.domainIDLocked = (int)source.domainIDLocked.getValue();
        dest.R_A_TOV = (int)source.R_A_TOV.getValue();
        dest.R_T_TOV = (int)source.R_T_TOV.getValue();
        dest.E_D_TOV = (int)source.E_D_TOV.getValue();
        dest.F_S_TOV = (int)source.F_S_TOV.getValue();
        dest.D_S_TOV = (int)source.D_S_TOV.getValue();
        dest.priPriority = source.priPriority.getValue();
        dest.broadcastSupport = (int)source.broadcastSupport.getValue();
        dest.MFSHardEnable = (int)source.MFSHardEnable.getValue();
        dest.FDMIEnable = (int)source.FDMIEnable.getValue();
        byte[] bNetworkMask = source.networkMask.getBytes();
        for (int i = 0; i < bNetworkMask.length; ++i) {
            dest.networkMask[i] =  (char)(bNetworkMask[i] & 0xff);
        }
        byte[] bGatewayAddress = source.gatewayAddress.getBytes();
        for (int i = 0; i < bGatewayAddress.length; ++i) {
            dest.gatewayAddress[i] =  (char)(bGatewayAddress[i] & 0xff);
        }
        dest.networkDiscovery = (int)source.networkDiscovery.getValue();
        dest.ARP_TOV = (int)source.ARP_TOV.getValue();
        dest.securityMode = (int)source.securityMode.getValue();
        dest.fcSW2Compliant = (int)source.fcSW2Compliant.getValue();
        dest.status.iStatus = (int)source.status.iStatus.getValue();
        dest.status.iReserved = (int)source.status.iReserved.getValue();
        dest.status.acReserved=source.status.acReserved.getValue().toCharArray();
        dest.status.acStatus=source.status.acStatus.getValue().toCharArray();
        byte[] bACReserved = source.acReserved.getBytes();
        for (int i = 0; i < bACReserved.length; ++i) {
            dest.acReserved[i] =  (char)(bACReserved[i] & 0xff);
        }
        dest.iReserved = (int)source.iReserved.getValue();

    }

    /**
     * Sends a firmware image through the common switch request, whose data chain holds the image,
     * and returns the status. The other switch setters below follow the same three steps with
     * their own entry names.
     */
    public PStatus loadFirmwareImage_1(Remote_SwitchCommonInput arg_ref) throws IOException {
        Remote_SwitchCommonInput_jni param = new Remote_SwitchCommonInput_jni();
        PStatus retval = new PStatus();
        retval.value = new Status();
        Status_jni ret = new Status_jni();
        copySwitchCommonInputJNIEntry(arg_ref, param);
        String name = "loadfirmwareimage_1";
        name = updateFunctionName(name);
        Function function = m_Library.getFunction(name);
        function.setCallingConvention((byte) 1);
        Pointer pp_ret = new Pointer(new Pointer(ret));
        Pointer p_param = new Pointer(param);
        function.invoke(pp_ret, p_param);

        retval.value.iStatus = (int)ret.iStatus.getValue();
        retval.value.iReserved = (int)ret.iReserved.getValue();
        retval.value.acReserved=ret.acReserved.getValue().toCharArray();
        retval.value.acStatus=ret.acStatus.getValue().toCharArray();
        return retval;
    }

    /**
     * Sends the common switch request and copies the whole attribute reply, including its status,
     * through copySwitchAttributes.
     */
    public P_Remote_SwitchAttributes switchGetAttributes_1(Remote_SwitchCommonInput arg_ref) throws IOException {
        Remote_SwitchCommonInput_jni param = new Remote_SwitchCommonInput_jni();
        P_Remote_SwitchAttributes retval = new P_Remote_SwitchAttributes();
        retval.value = new Remote_SwitchAttributes();
        Remote_SwitchAttributes_jni ret = new Remote_SwitchAttributes_jni();
        copySwitchCommonInputJNIEntry(arg_ref, param);
        String name = "switchgetattributes_1";
        name = updateFunctionName(name);
        Function function = m_Library.getFunction(name);
        function.setCallingConvention((byte) 1);
        Pointer pp_ret = new Pointer(new Pointer(ret));
        Pointer p_param = new Pointer(param);
        function.invoke(pp_ret, p_param);

        copySwitchAttributes(ret, retval.value);
        return retval;
    }
    public PStatus switchChangePassword_1(Remote_SwitchCommonInput arg_ref) throws IOException {
        Remote_SwitchCommonInput_jni param = new Remote_SwitchCommonInput_jni();
        PStatus retval = new PStatus();
        retval.value = new Status();
        Status_jni ret = new Status_jni();
        copySwitchCommonInputJNIEntry(arg_ref, param);
        String name = "switchchangepassword_1";
        name = updateFunctionName(name);
        Function function = m_Library.getFunction(name);
        function.setCallingConvention((byte) 1);
        Pointer pp_ret = new Pointer(new Pointer(ret));
        Pointer p_param = new Pointer(param);
        function.invoke(pp_ret, p_param);

        retval.value.iStatus = (int)ret.iStatus.getValue();
        retval.value.iReserved = (int)ret.iReserved.getValue();
        retval.value.acReserved=ret.acReserved.getValue().toCharArray();
        retval.value.acStatus=ret.acStatus.getValue().toCharArray();
        return retval;
    }

    public PStatus switchSetSymbolicName_1(Remote_SwitchCommonInput arg_ref) throws IOException {
        Remote_SwitchCommonInput_jni param = new Remote_SwitchCommonInput_jni();
        PStatus retval = new PStatus();
        retval.value = new Status();
        Status_jni ret = new Status_jni();

        copySwitchCommonInputJNIEntry(arg_ref, param);
        String name = "switchsetsymbolicname_1";
        name = updateFunctionName(name);
        Function function = m_Library.getFunction(name);
        function.setCallingConvention((byte) 1);
        Pointer pp_ret = new Pointer(new Pointer(ret));
        Pointer p_param = new Pointer(param);
        function.invoke(pp_ret, p_param);

        retval.value.iStatus = (int)ret.iStatus.getValue();
        retval.value.iReserved = (int)ret.iReserved.getValue();
        retval.value.acReserved=ret.acReserved.getValue().toCharArray();
        retval.value.acStatus=ret.acStatus.getValue().toCharArray();
        return retval;
    }

    public PStatus switchSetDomainID_1(Remote_SwitchCommonInput arg_ref) throws IOException {

        Remote_SwitchCommonInput_jni param = new Remote_SwitchCommonInput_jni();
        PStatus retval = new PStatus();
        retval.value = new Status();
        Status_jni ret = new Status_jni();

        copySwitchCommonInputJNIEntry(arg_ref, param);
        String name = "switchsetdomainid_1";
        name = updateFunctionName(name);
        Function function = m_Library.getFunction(name);
        function.setCallingConvention((byte) 1);
        Pointer pp_ret = new Pointer(new Pointer(ret));
        Pointer p_param = new Pointer(param);
        function.invoke(pp_ret, p_param);

        retval.value.iStatus = (int)ret.iStatus.getValue();
        retval.value.iReserved = (int)ret.iReserved.getValue();
        retval.value.acReserved=ret.acReserved.getValue().toCharArray();
        retval.value.acStatus=ret.acStatus.getValue().toCharArray();
        return retval;
    }

    /**
     * Checks a domain id through the common switch request. Only the four status fields come back.
     */
    public PStatus switchVerifyDomainID_1(Remote_SwitchCommonInput arg) throws IOException {
        Remote_SwitchCommonInput_jni arg_jni = new Remote_SwitchCommonInput_jni();
        PStatus return_jni = new PStatus();
        return_jni.value = new Status();
        Status_jni return_cache_jni = new Status_jni();
        copySwitchCommonInputJNIEntry(arg, arg_jni);
        String sName = "switchverifydomainid_1";
        sName = updateFunctionName(sName);
        Function function = m_Library.getFunction(sName);
        function.setCallingConvention((byte) 1);
        Pointer returnPtr = new Pointer(new Pointer(return_cache_jni));
        Pointer paramPtr = new Pointer(arg_jni);
        // Invoke the native function.
        function.invoke(returnPtr, paramPtr);
        // Return JNI entries in original Remote format
        return_jni.value.iStatus = (int) return_cache_jni.iStatus.getValue();
        return_jni.value.iReserved = (int) return_cache_jni.iReserved.getValue();
        return_jni.value.acReserved = (return_cache_jni.acReserved.getValue()).toCharArray();
        return_jni.value.acStatus = (return_cache_jni.acStatus.getValue()).toCharArray();
        return return_jni;
    }

    /**
     * Adds a switch user, taken from the request's userInfo block.
     */
    public PStatus switchAddNewUser_1(Remote_SwitchCommonInput arg) throws IOException {
        Remote_SwitchCommonInput_jni arg_jni = new Remote_SwitchCommonInput_jni();
        PStatus return_jni = new PStatus();
        return_jni.value = new Status();
        Status_jni return_cache_jni = new Status_jni();
        copySwitchCommonInputJNIEntry(arg, arg_jni);
        String sName = "switchaddnewuser_1";
        sName = updateFunctionName(sName);
        Function function = m_Library.getFunction(sName);
        function.setCallingConvention((byte) 1);
        Pointer returnPtr = new Pointer(new Pointer(return_cache_jni));
        Pointer paramPtr = new Pointer(arg_jni);
        // Invoke the native function.
        function.invoke(returnPtr, paramPtr);
        // Return JNI entries in original Remote format
        return_jni.value.iStatus = (int) return_cache_jni.iStatus.getValue();
        return_jni.value.iReserved = (int) return_cache_jni.iReserved.getValue();
        return_jni.value.acReserved = (return_cache_jni.acReserved.getValue()).toCharArray();
        return_jni.value.acStatus = (return_cache_jni.acStatus.getValue()).toCharArray();
        return return_jni;
    }

    /**
     * Sets the switch address, taken from the ipAddress, subnetmask and gateway fields of the
     * common request.
     */
    public PStatus switchSetIPAddress_1(Remote_SwitchCommonInput arg) throws IOException {
        Remote_SwitchCommonInput_jni arg_jni = new Remote_SwitchCommonInput_jni();
        PStatus return_jni = new PStatus();
        return_jni.value = new Status();
        Status_jni return_cache_jni = new Status_jni();
        copySwitchCommonInputJNIEntry(arg, arg_jni);
        String sName = "switchsetipaddress_1";
        sName = updateFunctionName(sName);
        Function function = m_Library.getFunction(sName);
        function.setCallingConvention((byte) 1);
        Pointer returnPtr = new Pointer(new Pointer(return_cache_jni));
        Pointer paramPtr = new Pointer(arg_jni);
        // Invoke the native function.
        function.invoke(returnPtr, paramPtr);
        // Return JNI entries in original Remote format
        return_jni.value.iStatus = (int) return_cache_jni.iStatus.getValue();
        return_jni.value.iReserved = (int) return_cache_jni.iReserved.getValue();
        return_jni.value.acReserved = (return_cache_jni.acReserved.getValue()).toCharArray();
        return_jni.value.acStatus = (return_cache_jni.acStatus.getValue()).toCharArray();
        return return_jni;
    }

    /**
     * Copies one virtual port request. pNextEntry is set to 0, so exactly one entry crosses even
     * if the Java object links to more.
     */
    private void copyRemoteHBAVirtualPortInfoJNIEntry(RemoteHBAVirtualPortInfo p_lEntry, RemoteHBAVirtualPortInfo_jni p_lEntry_jni) {
        p_lEntry_jni.iAdapterNumber.setValue(p_lEntry.iAdapterNumber);
        p_lEntry_jni.iAvailableVPorts.setValue(p_lEntry.iAvailableVPorts);
        p_lEntry_jni.iAvailableVSANs.setValue(p_lEntry.iAvailableVSANs);
        p_lEntry_jni.iOptions.setValue(p_lEntry.iOptions);
        p_lEntry_jni.isBound.setValue(p_lEntry.isBound);
        p_lEntry_jni.iUsedVPorts.setValue(p_lEntry.iUsedVPorts);
        p_lEntry_jni.iUsedVSANs.setValue(p_lEntry.iUsedVSANs);
        p_lEntry_jni.iVirtualPort.setValue(p_lEntry.iVirtualPort);
        for (int i = 0; i < p_lEntry.acNodeName.length; i++) {
            p_lEntry_jni.acNodeName.setElement(i, new Char((char) (p_lEntry.acNodeName[i] & 0xFF)));
        }
        for (int i = 0; i < p_lEntry.acPortName.length; i++) {
            p_lEntry_jni.acPortName.setElement(i, new Char((char) (p_lEntry.acPortName[i] & 0xFF)));
        }
        p_lEntry_jni.acReserved.setValue(new String(p_lEntry.acReserved));
        p_lEntry_jni.iReserved.setValue(p_lEntry.iReserved);
        for (int i = 0; i < p_lEntry.security.acPassword.length; i++) {
            p_lEntry_jni.security.acPassword.setElement(i, new Char((char) (p_lEntry.security.acPassword[i] & 0xFF)));
        }
        p_lEntry_jni.security.iReserved.setValue(p_lEntry.security.iReserved);
        p_lEntry_jni.security.acReserved.setValue(new String(p_lEntry.security.acReserved));
        p_lEntry_jni.pNextEntry.setValue(0L); // Sending NULL.
    }

    /**
     * Creates a virtual port and returns its number together with the available and used port
     * counts and the status.
     */
    public PRemoteHBAVirtualPortNumber createHBAVirtualPort_1(RemoteHBAVirtualPortInfo arg) throws IOException {
        RemoteHBAVirtualPortInfo_jni arg_jni = new RemoteHBAVirtualPortInfo_jni();
        PRemoteHBAVirtualPortNumber return_jni = new PRemoteHBAVirtualPortNumber();
        return_jni.value = new RemoteHBAVirtualPortNumber();
        RemoteHBAVirtualPortNumber_jni return_cache_jni = new RemoteHBAVirtualPortNumber_jni();
        copyRemoteHBAVirtualPortInfoJNIEntry(arg, arg_jni);
        String sName = "createhbavirtualport_1";
        sName = updateFunctionName(sName);
        Function function = m_Library.getFunction(sName);
        function.setCallingConvention((byte) 1);
        Pointer returnPtr = new Pointer(new Pointer(return_cache_jni));
        Pointer paramPtr = new Pointer(arg_jni);
        // Invoke the native function.
        function.invoke(returnPtr, paramPtr);
        // Return JNI entries in original Remote format
        return_jni.value.iVirtualPort = (int) return_cache_jni.iVirtualPort.getValue();
        return_jni.value.iAvailableVPorts = (int) return_cache_jni.iAvailableVPorts.getValue();
        return_jni.value.iUsedVPorts = (int) return_cache_jni.iUsedVPorts.getValue();
        return_jni.value.iStatus = (int) return_cache_jni.iStatus.getValue();
        return_jni.value.iReserved = (int) return_cache_jni.iReserved.getValue();
        return_jni.value.acReserved = (return_cache_jni.acReserved.getValue()).toCharArray();
        return return_jni;
    }

    /**
     * Copies the request used by the delete, bind, unbind and query calls below. iStatus is an
     * input field here, copied like the rest.
     */
    private void copyRemoteHBAVSANVPortJNIEntry(RemoteHBAVSANVPort p_lEntry, RemoteHBAVSANVPort_jni p_lEntry_jni) {
        p_lEntry_jni.iAdapterNumber.setValue(p_lEntry.iAdapterNumber);
        p_lEntry_jni.iVirtualPort.setValue(p_lEntry.iVirtualPort);
        p_lEntry_jni.iVirtualSAN.setValue(p_lEntry.iVirtualSAN);
        p_lEntry_jni.iStatus.setValue(p_lEntry.iStatus);
        for (int i = 0; i < p_lEntry.security.acPassword.length; i++) {
            p_lEntry_jni.security.acPassword.setElement(i, new Char((char) (p_lEntry.security.acPassword[i] & 0xFF)));
        }
        p_lEntry_jni.security.iReserved.setValue(p_lEntry.security.iReserved);
        p_lEntry_jni.security.acReserved.setValue(new String(p_lEntry.security.acReserved));
        p_lEntry_jni.acReserved.setValue(new String(p_lEntry.acReserved));
        p_lEntry_jni.iReserved.setValue(p_lEntry.iReserved);
    }

    /**
     * Deletes a virtual port; the reply is a status only.
     */
    public PStatus deleteHBAVirtualPort_1(RemoteHBAVSANVPort arg) throws IOException {
        RemoteHBAVSANVPort_jni arg_jni = new RemoteHBAVSANVPort_jni();
        PStatus return_jni = new PStatus();
        return_jni.value = new Status();
        Status_jni return_cache_jni = new Status_jni();
        copyRemoteHBAVSANVPortJNIEntry(arg, arg_jni);
        String sName = "deletehbavirtualport_1";
        sName = updateFunctionName(sName);
        Function function = m_Library.getFunction(sName);
        function.setCallingConvention((byte) 1);
        Pointer returnPtr = new Pointer(new Pointer(return_cache_jni));
        Pointer paramPtr = new Pointer(arg_jni);
        // Invoke the native function.
        function.invoke(returnPtr, paramPtr);
        // Return JNI entries in original Remote format
        return_jni.value.iStatus = (int) return_cache_jni.iStatus.getValue();
        return_jni.value.acStatus = (return_cache_jni.acStatus.getValue()).toCharArray();
        return_jni.value.iReserved = (int) return_cache_jni.iReserved.getValue();
        return_jni.value.acReserved = (return_cache_jni.acReserved.getValue()).toCharArray();
        return return_jni;
    }

    /**
     * Native-to-Java virtual port chain. Names are masked bytes, and the list continues while
     * pNextEntry is present and not flagged null. pEntry is assigned inside the argument, so its
     * null check always passes.
     */
    private void copyRemoteHBAVirtualPortInfo(RemoteHBAVirtualPortInfo_jni p_lEntry_jni, RemoteHBAVirtualPortInfo p_lEntry) {
        p_lEntry.iAdapterNumber = (int) p_lEntry_jni.iAdapterNumber.getValue();
        p_lEntry.iAvailableVPorts = (int) p_lEntry_jni.iAvailableVPorts.getValue();
        p_lEntry.iAvailableVSANs = (int) p_lEntry_jni.iAvailableVSANs.getValue();
        p_lEntry.iUsedVPorts = (int) p_lEntry_jni.iUsedVPorts.getValue();
        p_lEntry.iUsedVSANs = (int) p_lEntry_jni.iUsedVSANs.getValue();
        p_lEntry.iVirtualPort = (int) p_lEntry_jni.iVirtualPort.getValue();
        p_lEntry.iOptions = (int) p_lEntry_jni.iOptions.getValue();
        p_lEntry.isBound = (int) p_lEntry_jni.isBound.getValue();
        byte[] bNodeName = p_lEntry_jni.acNodeName.getBytes();
        for (int i = 0; i < bNodeName.length; i++) {
            p_lEntry.acNodeName[i] = (char) (bNodeName[i] & 0xff);
        }
        byte[] bPortName = p_lEntry_jni.acPortName.getBytes();
        for (int i = 0; i < bPortName.length; i++) {
            p_lEntry.acPortName[i] = (char) (bPortName[i] & 0xff);
        }
        p_lEntry.iReserved = (int) p_lEntry_jni.iReserved.getValue();
        p_lEntry.acReserved = (p_lEntry_jni.acReserved.getValue()).toCharArray();
        RemoteHBAVirtualPortInfo_jni pEntry = null;
        if ((p_lEntry_jni.pNextEntry == null) || (p_lEntry_jni.pNextEntry.isNull())) {
            p_lEntry.pNextEntry = null; // We have reached end of List.
        } else {
            // We have a valid next entry stored as Pointer; Cache it and recurse.
            p_lEntry_jni.pNextEntry.asTypedPointer(new Pointer(pEntry = (new RemoteHBAVirtualPortInfo_jni())));
            if (pEntry != null) {
                // Allocate memory and recurse.
                p_lEntry.pNextEntry = new RemoteHBAVirtualPortInfo();
                pEntry.pNextEntryCache = pEntry;
                copyRemoteHBAVirtualPortInfo(pEntry, p_lEntry.pNextEntry);
            }
        }
    }

    /**
     * Copies one virtual SAN entry and two links: pVirtualPort starts that SAN's virtual port
     * chain, and pNextEntry leads to the next SAN. Both are followed by recursion.
     */
    private void copyRemoteVirtualSANInfo(RemoteVirtualSANInfo_jni p_lEntry_jni, RemoteVirtualSANInfo p_lEntry) {
        p_lEntry.iAdapterNumber = (int) p_lEntry_jni.iAdapterNumber.getValue();
        p_lEntry.iAvailableVPorts = (int) p_lEntry_jni.iAvailableVPorts.getValue();
        p_lEntry.iAvailableVSANs = (int) p_lEntry_jni.iAvailableVSANs.getValue();
        p_lEntry.iUsedVPorts = (int) p_lEntry_jni.iUsedVPorts.getValue();
        p_lEntry.iUsedVSANs = (int) p_lEntry_jni.iUsedVSANs.getValue();
        p_lEntry.iVirtualPort = (int) p_lEntry_jni.iVirtualPort.getValue();
        p_lEntry.iVirtualSAN = (int) p_lEntry_jni.iVirtualSAN.getValue();
        p_lEntry.iReserved = (int) p_lEntry_jni.iReserved.getValue();
        p_lEntry.acReserved = (p_lEntry_jni.acReserved.getValue()).toCharArray();
        RemoteHBAVirtualPortInfo_jni pEntry = null;
        if ((p_lEntry_jni.pVirtualPort == null) || (p_lEntry_jni.pVirtualPort.isNull())) {
            p_lEntry.pVirtualPort = null; // We have reached end of List.
        } else {
            // We have a valid next entry stored as Pointer; Cache it and recurse.
            p_lEntry_jni.pVirtualPort.asTypedPointer(new Pointer(pEntry = (new RemoteHBAVirtualPortInfo_jni())));
            if (pEntry != null) {
                // Allocate memory and recurse.
                p_lEntry.pVirtualPort = new RemoteHBAVirtualPortInfo();
                pEntry.pNextEntryCache = pEntry;
                copyRemoteHBAVirtualPortInfo(pEntry, p_lEntry.pVirtualPort);
            }
        }
        RemoteVirtualSANInfo_jni lEntry = null;
        if ((p_lEntry_jni.pNextEntry == null) || (p_lEntry_jni.pNextEntry.isNull())) {
            p_lEntry.pNextEntry = null; // We have reached end of List.
        } else {
            // We have a valid next entry stored as Pointer; Cache it and recurse.
            p_lEntry_jni.pNextEntry.asTypedPointer(new Pointer(lEntry = (new RemoteVirtualSANInfo_jni())));
            if (lEntry != null) {
                // Allocate memory and recurse.
                p_lEntry.pNextEntry = new RemoteVirtualSANInfo();
                lEntry.pNextEntryCache = lEntry;
                copyRemoteVirtualSANInfo(lEntry, p_lEntry.pNextEntry);
            }
        }
    }

    /**
     * Copies the reply header and then the SAN chain from pNextEntry. Each SAN brings its own
     * virtual port chain through copyRemoteVirtualSANInfo.
     */
    private void copyRemoteVSANInfoList(RemoteVSANInfoList_jni p_lEntry_jni, RemoteVSANInfoList p_lEntry) {
        p_lEntry.status.iStatus = (int) p_lEntry_jni.status.iStatus.getValue();
        p_lEntry.status.acStatus = (p_lEntry_jni.status.acStatus.getValue()).toCharArray();
        p_lEntry.status.iReserved = (int) p_lEntry_jni.status.iReserved.getValue();
        p_lEntry.status.acReserved = (p_lEntry_jni.status.acReserved.getValue()).toCharArray();
        p_lEntry.iReserved = (int) p_lEntry_jni.iReserved.getValue();
        p_lEntry.acReserved = (p_lEntry_jni.acReserved.getValue()).toCharArray();
        RemoteVirtualSANInfo_jni lEntry = null;
        if ((p_lEntry_jni.pNextEntry == null) || (p_lEntry_jni.pNextEntry.isNull())) {
            p_lEntry.pNextEntry = null; // We have reached end of List.
        } else {
            // We have a valid next entry stored as Pointer; Cache it and recurse.
            p_lEntry_jni.pNextEntry.asTypedPointer(new Pointer(lEntry = (new RemoteVirtualSANInfo_jni())));
            if (lEntry != null) {
                // Allocate memory and recurse.
                p_lEntry.pNextEntry = new RemoteVirtualSANInfo();
                lEntry.pNextEntryCache = lEntry;
                copyRemoteVirtualSANInfo(lEntry, p_lEntry.pNextEntry);
            }
        }
    }

    /**
     * Queries virtual SAN information and copies the nested SAN and virtual port lists into the
     * Java result.
     */
    public PRemoteVSANInfoList getVirtualSANInfo_1(RemoteHBAVSANVPort arg) throws IOException {
        RemoteHBAVSANVPort_jni arg_jni = new RemoteHBAVSANVPort_jni();
        PRemoteVSANInfoList return_jni = new PRemoteVSANInfoList();
        return_jni.value = new RemoteVSANInfoList();
        RemoteVSANInfoList_jni return_cache_jni = new RemoteVSANInfoList_jni();
        copyRemoteHBAVSANVPortJNIEntry(arg, arg_jni);
        String sName = "getvirtualsaninfo_1";
        sName = updateFunctionName(sName);
        Function function = m_Library.getFunction(sName);
        function.setCallingConvention((byte) 1);
        Pointer returnPtr = new Pointer(new Pointer(return_cache_jni));
        Pointer paramPtr = new Pointer(arg_jni);
        // Invoke the native function.
        function.invoke(returnPtr, paramPtr);
        // Return JNI entries in original Remote format
        copyRemoteVSANInfoList(return_cache_jni, return_jni.value);
        return return_jni;
    }

    /**
     * Creates a virtual SAN and returns its number together with the available and used SAN counts
     * and the status.
     */
    public PRemoteVirtualSANNumber createVirtualSAN_1(RemoteHBAVSANVPort arg) throws IOException {
        RemoteHBAVSANVPort_jni arg_jni = new RemoteHBAVSANVPort_jni();
        PRemoteVirtualSANNumber return_jni = new PRemoteVirtualSANNumber();
        return_jni.value = new RemoteVirtualSANNumber();
        RemoteVirtualSANNumber_jni return_cache_jni = new RemoteVirtualSANNumber_jni();
        copyRemoteHBAVSANVPortJNIEntry(arg, arg_jni);
        String sName = "createvirtualsan_1";
        sName = updateFunctionName(sName);
        Function function = m_Library.getFunction(sName);
        function.setCallingConvention((byte) 1);
        Pointer returnPtr = new Pointer(new Pointer(return_cache_jni));
        Pointer paramPtr = new Pointer(arg_jni);
        // Invoke the native function.
        function.invoke(returnPtr, paramPtr);
        // Return JNI entries in original Remote format
        return_jni.value.iVirtualSAN = (int) return_cache_jni.iVirtualSAN.getValue();
        return_jni.value.iAvailableVSANs = (int) return_cache_jni.iAvailableVSANs.getValue();
        return_jni.value.iUsedVSANs = (int) return_cache_jni.iUsedVSANs.getValue();
        return_jni.value.iStatus = (int) return_cache_jni.iStatus.getValue();
        return_jni.value.iReserved = (int) return_cache_jni.iReserved.getValue();
        return_jni.value.acReserved = (return_cache_jni.acReserved.getValue()).toCharArray();
        return return_jni;
    }

    /**
     * Deletes a virtual SAN. The bind and unbind calls that follow use the same request and
     * status-only reply.
     */
    public PStatus deleteVirtualSAN_1(RemoteHBAVSANVPort arg) throws IOException {
        RemoteHBAVSANVPort_jni arg_jni = new RemoteHBAVSANVPort_jni();
        PStatus return_jni = new PStatus();
        return_jni.value = new Status();
        Status_jni return_cache_jni = new Status_jni();
        copyRemoteHBAVSANVPortJNIEntry(arg, arg_jni);
        String sName = "deletevirtualsan_1";
        sName = updateFunctionName(sName);
        Function function = m_Library.getFunction(sName);
        function.setCallingConvention((byte) 1);
        Pointer returnPtr = new Pointer(new Pointer(return_cache_jni));
        Pointer paramPtr = new Pointer(arg_jni);
        // Invoke the native function.
        function.invoke(returnPtr, paramPtr);
        // Return JNI entries in original Remote format
        return_jni.value.iStatus = (int) return_cache_jni.iStatus.getValue();
        return_jni.value.acStatus = (return_cache_jni.acStatus.getValue()).toCharArray();
        return_jni.value.iReserved = (int) return_cache_jni.iReserved.getValue();
        return_jni.value.acReserved = (return_cache_jni.acReserved.getValue()).toCharArray();
        return return_jni;
    }

    public PStatus bindHBAVPortToVSAN_1(RemoteHBAVSANVPort arg) throws IOException {
        RemoteHBAVSANVPort_jni arg_jni = new RemoteHBAVSANVPort_jni();
        PStatus return_jni = new PStatus();
        return_jni.value = new Status();
        Status_jni return_cache_jni = new Status_jni();
        copyRemoteHBAVSANVPortJNIEntry(arg, arg_jni);
        String sName = "bindhbavporttovsan_1";
        sName = updateFunctionName(sName);
        Function function = m_Library.getFunction(sName);
        function.setCallingConvention((byte) 1);
        Pointer returnPtr = new Pointer(new Pointer(return_cache_jni));
        Pointer paramPtr = new Pointer(arg_jni);
        // Invoke the native function.
        function.invoke(returnPtr, paramPtr);
        // Return JNI entries in original Remote format
        return_jni.value.iStatus = (int) return_cache_jni.iStatus.getValue();
        return_jni.value.acStatus = (return_cache_jni.acStatus.getValue()).toCharArray();
        return_jni.value.iReserved = (int) return_cache_jni.iReserved.getValue();
        return_jni.value.acReserved = (return_cache_jni.acReserved.getValue()).toCharArray();
        return return_jni;
    }

    public PStatus unbindHBAVPortFromVSAN_1(RemoteHBAVSANVPort arg) throws IOException {
        RemoteHBAVSANVPort_jni arg_jni = new RemoteHBAVSANVPort_jni();
        PStatus return_jni = new PStatus();
        return_jni.value = new Status();
        Status_jni return_cache_jni = new Status_jni();
        copyRemoteHBAVSANVPortJNIEntry(arg, arg_jni);
        String sName = "unbindhbavportfromvsan_1";
        sName = updateFunctionName(sName);
        Function function = m_Library.getFunction(sName);
        function.setCallingConvention((byte) 1);
        Pointer returnPtr = new Pointer(new Pointer(return_cache_jni));
        Pointer paramPtr = new Pointer(arg_jni);
        // Invoke the native function.
        function.invoke(returnPtr, paramPtr);
        // Return JNI entries in original Remote format
        return_jni.value.iStatus = (int) return_cache_jni.iStatus.getValue();
        return_jni.value.acStatus = (return_cache_jni.acStatus.getValue()).toCharArray();
        return_jni.value.iReserved = (int) return_cache_jni.iReserved.getValue();
        return_jni.value.acReserved = (return_cache_jni.acReserved.getValue()).toCharArray();
        return return_jni;
    }

    public PRPCString getStringFromPropertiesFile_1(RPCString arg) throws IOException {
        RPCString_jni arg_jni = new RPCString_jni();
        PRPCString return_jni = new PRPCString();
        return_jni.value = new RPCString();
        RPCString_jni return_cache_jni = new RPCString_jni();
        String sName = "getstringfrompropertiesfile_1";
        sName = updateFunctionName(sName);
        Function function = m_Library.getFunction(sName);
        function.setCallingConvention((byte) 1);
        Pointer paramPtr = new Pointer(arg_jni);
        Pointer returnPtr = new Pointer(new Pointer(return_cache_jni));
        arg_jni.acName.setValue((new String(arg.Name)).trim());
        arg_jni.iReserved.setValue(arg.iReserved);
        arg_jni.acReserved.setValue(new String(arg.acReserved));
        function.invoke(returnPtr, paramPtr);
        return_jni.value.Name = (return_cache_jni.acName.getValue()).toCharArray();
        return_jni.value.status.iStatus = (int) return_cache_jni.status.iStatus.getValue();
        return_jni.value.status.iReserved = (int) return_cache_jni.status.iReserved.getValue();
        return_jni.value.status.acReserved = (return_cache_jni.status.acReserved.getValue()).toCharArray();
        return_jni.value.status.acStatus = (return_cache_jni.status.acStatus.getValue()).toCharArray();
        return_jni.value.iReserved = (int) return_cache_jni.iReserved.getValue();
        return_jni.value.acReserved = (return_cache_jni.acReserved.getValue()).toCharArray();
        return return_jni;
    }

    /**
     * Writes a string into a properties file. The log line handles a null Name, but the conversion
     * below does not, so arg.Name must not be null.
     */
    public PStatus setStringIntoPropertiesFile_1(RPCString arg) throws IOException {
        System.out.println("The string passed as parameter to setter method is: "
                + (arg.Name == null ? null : new String(arg.Name)));
        RPCString_jni arg_jni = new RPCString_jni();
        PStatus return_jni = new PStatus();
        return_jni.value = new Status();
        Status_jni return_cache_jni = new Status_jni();
        String sName = "setstringintopropertiesfile_1";
        sName = updateFunctionName(sName);
        Function function = m_Library.getFunction(sName);
        function.setCallingConvention((byte) 1);
        Pointer paramPtr = new Pointer(arg_jni);
        Pointer returnPtr = new Pointer(new Pointer(return_cache_jni));
        arg_jni.acName.setValue((new String(arg.Name)).trim());
        arg_jni.iReserved.setValue(arg.iReserved);
        arg_jni.acReserved.setValue(new String(arg.acReserved));
        function.invoke(returnPtr, paramPtr);
        return_jni.value.iStatus = (int) return_cache_jni.iStatus.getValue();
        return_jni.value.iReserved = (int) return_cache_jni.iReserved.getValue();
        return_jni.value.acReserved = (return_cache_jni.acReserved.getValue()).toCharArray();
        return_jni.value.acStatus = (return_cache_jni.acStatus.getValue()).toCharArray();
        return return_jni;
    }

    /**
     * Drops the library reference when the object is collected and requests a collection. It does
     * not call the native cleanup.
     */
    protected void finalize() throws Throwable {
        Trace.traceAt(Trace.LEVEL_MEM, "In qlremote_jni.finalize");
        if (m_Library != null) {
            m_Library = null;
            System.gc();
        } // if
        super.finalize();
        Trace.traceAt(Trace.LEVEL_MEM, "Out qlremote_jni.finalize");
    }

    /**
     * Calls the native cleanup entry, by its plain name without updateFunctionName, and drops
     * m_Library. A second call finds m_Library null; the resulting exception is caught and logged,
     * so cleanup never throws.
     */
    public void cleanup() {
        try {
            Trace.warn("***Cleanup Start");
            String sName = "cleanup";
            Function function = m_Library.getFunction(sName);
            function.setCallingConvention((byte) 1);
            function.invoke(null);
            if (m_Library != null) {
                m_Library = null;
                System.gc();
            } // if
            Trace.warn("***Cleanup Finished");
        } catch (Exception ex) {
            Trace.warn("Got Exception:  " + ex.toString() + ".");
            ex.printStackTrace();
        }
    }


	/** 
	 * Retrieves the PCI information (status, link capability and link state)
	 * of the given adapter through the native library.
	 * 
	 * @param: value [IN] (int):	The adapter number
	 *
	 * @returns: The PCI information of the adapter
	 */
	public P_REMOTE_PCI_INFO getPCIInfo_1(int value) 
		throws IOException  
	{ 
		
		// The adapter number is passed by address. The reply's status, link values and reserved
		// fields are copied into the result.
		Int param = new Int( value ); 
		P_REMOTE_PCI_INFO retval = new P_REMOTE_PCI_INFO(); 
		retval.value = new REMOTE_PCI_INFO();  
		
		REMOTE_PCI_INFO_jni ret = new REMOTE_PCI_INFO_jni(); 
		
		String name = "getpciinfo_1";
		
		name = updateFunctionName(name); 
		Function function = m_Library.getFunction( name ); 
		function.setCallingConvention( (byte)1 );   
		
		Pointer p_param = new Pointer( param ); 
		Pointer pp_ret = new Pointer ( new Pointer( ret ) );

		function.invoke( pp_ret, p_param );

		retval.value.status.iStatus = (int)ret.status.iStatus.getValue();
		retval.value.status.iReserved = (int)ret.status.iReserved.getValue();
		retval.value.status.acReserved = ret.status.acReserved.getValue().toCharArray();
		retval.value.status.acStatus = ret.status.acStatus.getValue().toCharArray();
		retval.value.iLinkCap = (int)ret.iLinkCap.getValue();
		retval.value.iLinkStat = (int)ret.iLinkStat.getValue();
		retval.value.iReserved1 = (int)ret.iReserved1.getValue();
		retval.value.iReserved2 = (int)ret.iReserved2.getValue();
		retval.value.iReserved3 = (int)ret.iReserved3.getValue();
		retval.value.iReserved4 = (int)ret.iReserved4.getValue();
		retval.value.iReserved5 = (int)ret.iReserved5.getValue();
		retval.value.iReserved = (int)ret.iReserved.getValue();
		retval.value.acReserved = ret.acReserved.getValue().toCharArray();
		
		return retval;	
	}

    /**
     * Like setOptionROMEx_1, but uses the setoptionromex2_1 entry and also sends iSize. The data
     * chain comes from optionROMRequest.OptionROMData, which must not be null.
     */
    public PFlashSequence setOptionROMEx_2 ( OptionROMRequest optionROMRequest )
    throws IOException
    {
        PFlashSequence retval = new PFlashSequence();
        retval.value = new FlashSequence();

        OptionROMRequest_jni param = new OptionROMRequest_jni();
        FlashSequence_jni   ret = new FlashSequence_jni();
        
        String name = "setoptionromex2_1";
        name = updateFunctionName(name);

        Function function = m_Library.getFunction(name);
        function.setCallingConvention( (byte)1 );

        param.iAdapter.setValue(optionROMRequest.iAdapter);
        param.iReserved.setValue(optionROMRequest.iReserved);
        param.iSize.setValue(optionROMRequest.iSize);
        param.acReserved.setValue(new String(optionROMRequest.acReserved));
        param.iSequenceNumber.setValue(optionROMRequest.iSequenceNumber);

        OptionROMData_jni ajniEntry = null;
        Pointer ptr = new Pointer(ajniEntry = new OptionROMData_jni());
        ptr.asVoidPointer(param.OptionROMData);

        param.pNextOptionROMDataCache = ajniEntry;
        
        copyOptionROMDataJNIEntry(optionROMRequest.OptionROMData, ajniEntry);
        
        for (int i=0; i<optionROMRequest.security.acPassword.length; i++) {
            param.security.acPassword.setElement(i, new Char((char)(optionROMRequest.security.acPassword[i] & 0xff)));
        }
        param.security.iReserved.setValue(optionROMRequest.security.iReserved);
        param.security.acReserved.setValue(new String(optionROMRequest.security.acReserved));

        Pointer p_param = new Pointer(param);
        Pointer pp_ret = new Pointer(new Pointer(ret));
        function.invoke(pp_ret, p_param);
        
        retval.value.iSequenceNumber = (int)ret.iSequenceNumber.getValue();
        retval.value.iReserved = (int)ret.iReserved.getValue();
        retval.value.acReserved = ret.acReserved.getValue().toCharArray();
        
        retval.value.status.iStatus = (int)ret.status.iStatus.getValue();
        retval.value.status.iReserved = (int)ret.status.iReserved.getValue();
        retval.value.status.acReserved = ret.status.acReserved.getValue().toCharArray();
        retval.value.status.acStatus = ret.status.acStatus.getValue().toCharArray();
        return retval;
    }

    
    /**
     * Converts the QoS request chain with copyRemoteQoSJNIEntry and sends it. Only a status comes
     * back.
     */
    public PStatus updateQoS_1(RemoteQoS arg_ref) throws IOException {           
            RemoteQoS_jni param = new RemoteQoS_jni();
            PStatus retval  = new PStatus();
            retval.value = new Status();
            Status_jni ret = new Status_jni();
            copyRemoteQoSJNIEntry(arg_ref,param); //get the param in proper format.
            
            String name = "updateqos_1";

            name = updateFunctionName(name);

            Function function = m_Library.getFunction(name);
 	    function.setCallingConvention((byte) 1);

            Pointer pp_ret = new Pointer(new Pointer(ret));
            Pointer p_param = new Pointer(param);

            function.invoke(pp_ret, p_param);
            
            retval.value.iStatus = (int)ret.iStatus.getValue();
            retval.value.acStatus = ret.acStatus.getValue().toCharArray();
            retval.value.iReserved = (int)ret.iReserved.getValue();
            retval.value.acReserved = ret.acReserved.getValue().toCharArray();
            
            return retval;
        }
    
    /**
     * Java-to-native QoS chain linked through pQoS. Each further node is allocated, its address
     * stored, cached in pQoSCache and filled by recursion, and the tail gets 0. The security and
     * status blocks of each node are copied after its link is set.
     */
    private void copyRemoteQoSJNIEntry(RemoteQoS source_qos,RemoteQoS_jni remote_qos_jni)
    {
        RemoteQoS aEntry = null;
        RemoteQoS_jni ajniEntry = null;
        
        remote_qos_jni.iAdapterNumber.setValue(source_qos.iAdapterNumber);
        remote_qos_jni.iType.setValue(source_qos.iType);
        remote_qos_jni.iTypeValue.setValue(source_qos.iTypeValue);
        remote_qos_jni.iQoSValue.setValue(source_qos.iQoSValue);
        remote_qos_jni.iQoSTypeValue.setValue(source_qos.iQoSTypeValue);
        remote_qos_jni.iReserved.setValue(source_qos.iReserved);
        remote_qos_jni.acReserved.setValue((new String(source_qos.acReserved)));
        if(source_qos.pQoS != null)
        {
            aEntry = source_qos.pQoS;
            ajniEntry = new RemoteQoS_jni();
            Pointer ptr = new Pointer(ajniEntry);
            ptr.asVoidPointer(remote_qos_jni.pQoS);
            remote_qos_jni.pQoSCache = ajniEntry;
            copyRemoteQoSJNIEntry(aEntry , ajniEntry);            
        }
        else
        {
            remote_qos_jni.pQoS.setValue(0L);
        }
                
        // the password bytes are passed element by element through the array
        for (int i = 0; i < source_qos.security.acPassword.length; i++) 
        {
            remote_qos_jni.security.acPassword.setElement(i,new Char((char)(source_qos.security.acPassword[i]&0xff)));
        }
        remote_qos_jni.security.iReserved.setValue(source_qos.security.iReserved);
        remote_qos_jni.security.acReserved.setValue((new String(source_qos.security.acReserved)));
        
        remote_qos_jni.status.iStatus.setValue(source_qos.status.iStatus);
        remote_qos_jni.status.iReserved.setValue(source_qos.status.iReserved);
        remote_qos_jni.status.acReserved.setValue((new String(source_qos.status.acReserved)));
        remote_qos_jni.status.acStatus.setValue((new String(source_qos.status.acStatus)));        
    }

    /**
     * The Int is created empty, and the adapter value is set after the pointers are made but
     * before invoke, so the native side sees it. The firmware table comes back as an option ROM
     * data chain, copied only when its pointer is set and non-zero.
     */
    public P_REMOTE_FW_TABLE getFWTable_1(int arg) throws IOException {
            Int param = new Int();
            P_REMOTE_FW_TABLE retval  = new P_REMOTE_FW_TABLE();
            retval.value = new REMOTE_FW_TABLE();
            REMOTE_FW_TABLE_jni ret = new REMOTE_FW_TABLE_jni();
            
            String name = "getfwtable_1";

            name = updateFunctionName(name);

            Function function = m_Library.getFunction(name);

            function.setCallingConvention((byte) 1);

            Pointer p_param = new Pointer(param);
            Pointer pp_ret = new Pointer(new Pointer(ret));

            param.setValue(arg);
            
            function.invoke(pp_ret, p_param);
            
            retval.value.status.iStatus = (int)ret.status.iStatus.getValue();
            retval.value.status.iReserved = (int)ret.status.iReserved.getValue();
            retval.value.status.acReserved = ret.status.acReserved.getValue().toCharArray();
            retval.value.status.acStatus = ret.status.acStatus.getValue().toCharArray();
            
            retval.value.iSize = (int)ret.iSize.getValue();
            
            OptionROMData_jni aEntry = null;
            if(ret.OptionROMData != null && !ret.OptionROMData.isNull() && ret.OptionROMData.getValue() != 0)
            {                
                Pointer initNode = new Pointer(new OptionROMData_jni() );
                
                try
                {
                    ret.OptionROMData.asTypedPointer(initNode);                    
                }
                catch(Exception ex)
                {                
                    retval.value.OptionROMData = null;
                }
                
                if(initNode != null && !initNode.isNull())
    {
    	aEntry = (OptionROMData_jni)initNode.getReferencedObject();                
    
                    if(aEntry != null)
                    {
                        retval.value.OptionROMData = new OptionROMData();
                        copyOptionROMDataEntry(aEntry,retval.value.OptionROMData);
                    }                
                }
                else
    {
                    retval.value.OptionROMData = null;
                }
}   
            else
{
                retval.value.OptionROMData = null;                
}   

            return retval;
    }
    
    /**
     * Same flow as getFWTable_1 with the getserdestable entry. The table also arrives as an option
     * ROM data chain.
     */
    public P_REMOTE_SERDES_TABLE getSerdesTable_1(int arg) throws IOException {
            Int param = new Int();
            P_REMOTE_SERDES_TABLE retval  = new P_REMOTE_SERDES_TABLE();
            retval.value = new REMOTE_SERDES_TABLE();
            REMOTE_SERDES_TABLE_jni ret = new REMOTE_SERDES_TABLE_jni();
            
            String name = "getserdestable_1";

            name = updateFunctionName(name);

            Function function = m_Library.getFunction(name);

            function.setCallingConvention((byte) 1);

            Pointer p_param = new Pointer(param);
            Pointer pp_ret = new Pointer(new Pointer(ret));

            param.setValue(arg);
            
            function.invoke(pp_ret, p_param);
            
            retval.value.status.iStatus = (int)ret.status.iStatus.getValue();
            retval.value.status.iReserved = (int)ret.status.iReserved.getValue();
            retval.value.status.acReserved = ret.status.acReserved.getValue().toCharArray();
            retval.value.status.acStatus = ret.status.acStatus.getValue().toCharArray();
            
            retval.value.iSize = (int)ret.iSize.getValue();
            
            OptionROMData_jni aEntry = null;
            if(ret.OptionROMData != null && !ret.OptionROMData.isNull() && ret.OptionROMData.getValue() != 0)
            {                
                Pointer initNode = new Pointer(new OptionROMData_jni() );
                
                try
                {
                    ret.OptionROMData.asTypedPointer(initNode);                    
                }
                catch(Exception ex)
                {                
                    retval.value.OptionROMData = null;
                }
                
                if(initNode != null && !initNode.isNull())
    {
                    aEntry = (OptionROMData_jni)initNode.getReferencedObject();                
                    
                    if(aEntry != null)
                    {
                        retval.value.OptionROMData = new OptionROMData();
                        copyOptionROMDataEntry(aEntry,retval.value.OptionROMData);
                    }                
                }
                else
    				{
                    retval.value.OptionROMData = null;
				}
                
            }   
            else
    {
                retval.value.OptionROMData = null;                
    }   
            
            return retval;
        }            
    
    /**
     * Sends a management request through copyREMOTE_MENLO_MGTJNIEntry, where iParam chooses which
     * block is filled. The reply is a status only.
     */
    public PStatus resetMenlo_1(REMOTE_MENLO_MGT arg_ref) throws IOException {
            REMOTE_MENLO_MGT_jni param = new REMOTE_MENLO_MGT_jni();
            PStatus retval  = new PStatus();
            retval.value = new Status();
            Status_jni ret = new Status_jni();

            String name = "resetmenlo_1";

            name = updateFunctionName(name);
            
            copyREMOTE_MENLO_MGTJNIEntry(arg_ref,param);

            Function function = m_Library.getFunction(name);

            function.setCallingConvention((byte) 1);

            Pointer p_param = new Pointer(param);
            Pointer pp_ret = new Pointer(new Pointer(ret));

            function.invoke(pp_ret, p_param);
            
            retval.value.iStatus = (int)ret.iStatus.getValue();
            retval.value.iReserved = (int)ret.iReserved.getValue();
            retval.value.acReserved = ret.acReserved.getValue().toCharArray();
            retval.value.acStatus = ret.acStatus.getValue().toCharArray();
            
            return retval;
    }
    
    /**
     * Copies the common fields and security block, then only the block iParam selects: 1 reset, 2
     * version, 3 firmware update, 4 manage info. Any other iParam copies none of them. For
     * example, iParam 3 fills MenloUpdateFw and its FwImage chain.
     */
    private void copyREMOTE_MENLO_MGTJNIEntry(REMOTE_MENLO_MGT arg_ref,REMOTE_MENLO_MGT_jni remote_Menlo_Mgt_jni)
    {
        remote_Menlo_Mgt_jni.iAdapter.setValue(arg_ref.iAdapter);
        remote_Menlo_Mgt_jni.iParam.setValue(arg_ref.iParam);
        remote_Menlo_Mgt_jni.iReserved.setValue(arg_ref.iReserved);
        remote_Menlo_Mgt_jni.acReserved.setValue((new String(arg_ref.acReserved)));
        for (int i = 0; i < arg_ref.security.acPassword.length; i++) 
        {
            remote_Menlo_Mgt_jni.security.acPassword.setElement(i,new Char((char)(arg_ref.security.acPassword[i]&0xff)));
        }
        remote_Menlo_Mgt_jni.security.iReserved.setValue(arg_ref.security.iReserved);
        remote_Menlo_Mgt_jni.security.acReserved.setValue((new String(arg_ref.security.acReserved)));

        // which block is copied depends on the iParam value
        if (arg_ref.iParam == 1)
             {
                remote_Menlo_Mgt_jni.MenloReset.Flags.setValue(arg_ref.MenloReset.Flags);
                remote_Menlo_Mgt_jni.MenloReset.Reserved.setValue(arg_ref.MenloReset.Reserved);
                remote_Menlo_Mgt_jni.MenloReset.iReserved.setValue(arg_ref.MenloReset.iReserved);
                remote_Menlo_Mgt_jni.MenloReset.acReserved.setValue((new String(arg_ref.MenloReset.acReserved)));            
        }        
        else if(arg_ref.iParam == 2)
                    {                    
            remote_Menlo_Mgt_jni.MenloGetFwVer.FwVersion.setValue(arg_ref.MenloGetFwVer.FwVersion);
            remote_Menlo_Mgt_jni.MenloGetFwVer.iReserved.setValue(arg_ref.MenloGetFwVer.iReserved);
            remote_Menlo_Mgt_jni.MenloGetFwVer.acReserved.setValue((new String(arg_ref.MenloGetFwVer.acReserved)));
                    }
        else if(arg_ref.iParam == 3)
                        {                        
            remote_Menlo_Mgt_jni.MenloUpdateFw.ExchgAddr.setValue(arg_ref.MenloUpdateFw.ExchgAddr);
            remote_Menlo_Mgt_jni.MenloUpdateFw.Flags.setValue(arg_ref.MenloUpdateFw.Flags);
            remote_Menlo_Mgt_jni.MenloUpdateFw.FwVersion.setValue(arg_ref.MenloUpdateFw.FwVersion);
            remote_Menlo_Mgt_jni.MenloUpdateFw.RelOffset.setValue(arg_ref.MenloUpdateFw.RelOffset);
            remote_Menlo_Mgt_jni.MenloUpdateFw.Reserved.setValue(arg_ref.MenloUpdateFw.Reserved);
            remote_Menlo_Mgt_jni.MenloUpdateFw.SegCount.setValue(arg_ref.MenloUpdateFw.SegCount);
            remote_Menlo_Mgt_jni.MenloUpdateFw.SeqSize.setValue(arg_ref.MenloUpdateFw.SeqSize);
            remote_Menlo_Mgt_jni.MenloUpdateFw.TotalSize.setValue(arg_ref.MenloUpdateFw.TotalSize);
            // pNextCache refers to the embedded FwImage struct, which the recursive copy fills
            // next.
            remote_Menlo_Mgt_jni.MenloUpdateFw.pNextCache = remote_Menlo_Mgt_jni.MenloUpdateFw.FwImage;
            copyREMOTE_MENLO_FW_DATA_JNIEntry(arg_ref.MenloUpdateFw.FwImage, remote_Menlo_Mgt_jni.MenloUpdateFw.FwImage);
            remote_Menlo_Mgt_jni.MenloUpdateFw.iReserved.setValue(arg_ref.MenloUpdateFw.iReserved);
            remote_Menlo_Mgt_jni.MenloUpdateFw.acReserved.setValue((new String(arg_ref.MenloUpdateFw.acReserved)));            
                        }
        else if(arg_ref.iParam == 4)
                            {
            remote_Menlo_Mgt_jni.MenloManageInfo.Operation.setValue(arg_ref.MenloManageInfo.Operation);
            remote_Menlo_Mgt_jni.MenloManageInfo.Reserved.setValue(arg_ref.MenloManageInfo.Reserved);
            remote_Menlo_Mgt_jni.MenloManageInfo.TotalByteCount.setValue(arg_ref.MenloManageInfo.TotalByteCount);
            
            for (int i = 0; i < arg_ref.MenloManageInfo.DataBytes.length; i++)
            {
                remote_Menlo_Mgt_jni.MenloManageInfo.DataBytes.setElement(i, new Char((char)(arg_ref.MenloManageInfo.DataBytes[i] & 0x00FF)) );
            }
            
            remote_Menlo_Mgt_jni.MenloManageInfo.Parameters.iParam.setValue(arg_ref.MenloManageInfo.Parameters.iParam);
            remote_Menlo_Mgt_jni.MenloManageInfo.Parameters.iReserved.setValue(arg_ref.MenloManageInfo.Parameters.iReserved);
            remote_Menlo_Mgt_jni.MenloManageInfo.Parameters.acReserved.setValue((new String(arg_ref.MenloManageInfo.Parameters.acReserved)));
            
            remote_Menlo_Mgt_jni.MenloManageInfo.Parameters.config_param.ConfigParamData0.setValue(arg_ref.MenloManageInfo.Parameters.config_param.ConfigParamData0);
            remote_Menlo_Mgt_jni.MenloManageInfo.Parameters.config_param.ConfigParamData1.setValue(arg_ref.MenloManageInfo.Parameters.config_param.ConfigParamData1);
            remote_Menlo_Mgt_jni.MenloManageInfo.Parameters.config_param.ConfigParamID.setValue(arg_ref.MenloManageInfo.Parameters.config_param.ConfigParamID);
            remote_Menlo_Mgt_jni.MenloManageInfo.Parameters.config_param.iReserved.setValue(arg_ref.MenloManageInfo.Parameters.config_param.iReserved);

            for (int i = 0; i < arg_ref.MenloManageInfo.Parameters.config_param.acReserved.length; i++)
            {
                remote_Menlo_Mgt_jni.MenloManageInfo.Parameters.config_param.acReserved.setElement(i, new Char((char)(arg_ref.MenloManageInfo.Parameters.config_param.acReserved[i] & 0x00FF)) );
            }

            remote_Menlo_Mgt_jni.MenloManageInfo.Parameters.info_param.InfoContext.setValue(arg_ref.MenloManageInfo.Parameters.info_param.InfoContext);
            remote_Menlo_Mgt_jni.MenloManageInfo.Parameters.info_param.InfoDataType.setValue(arg_ref.MenloManageInfo.Parameters.info_param.InfoDataType);
            remote_Menlo_Mgt_jni.MenloManageInfo.Parameters.info_param.iReserved.setValue(arg_ref.MenloManageInfo.Parameters.info_param.iReserved);
            remote_Menlo_Mgt_jni.MenloManageInfo.Parameters.info_param.Reserved.setValue(arg_ref.MenloManageInfo.Parameters.info_param.Reserved);
            remote_Menlo_Mgt_jni.MenloManageInfo.Parameters.info_param.acReserved.setValue((new String(arg_ref.MenloManageInfo.Parameters.info_param.acReserved)));
            
            remote_Menlo_Mgt_jni.MenloManageInfo.Parameters.memory_param.iReserved.setValue(arg_ref.MenloManageInfo.Parameters.memory_param.iReserved);
            remote_Menlo_Mgt_jni.MenloManageInfo.Parameters.memory_param.Reserved2.setValue(arg_ref.MenloManageInfo.Parameters.memory_param.Reserved2);
            remote_Menlo_Mgt_jni.MenloManageInfo.Parameters.memory_param.Reserved3.setValue(arg_ref.MenloManageInfo.Parameters.memory_param.Reserved3);
            remote_Menlo_Mgt_jni.MenloManageInfo.Parameters.memory_param.StartingAddr.setValue(arg_ref.MenloManageInfo.Parameters.memory_param.StartingAddr);
            remote_Menlo_Mgt_jni.MenloManageInfo.Parameters.memory_param.acReserved.setValue((new String(arg_ref.MenloManageInfo.Parameters.memory_param.acReserved)));
            
            remote_Menlo_Mgt_jni.MenloManageInfo.iReserved.setValue(arg_ref.MenloManageInfo.iReserved);
            remote_Menlo_Mgt_jni.MenloManageInfo.acReserved.setValue((new String(arg_ref.MenloManageInfo.acReserved)));
                            }
    }
    
    /**
     * Java-to-native firmware data chain. Data chars are masked to 8 bits, and each further node
     * is linked by address and cached in pNextCache.
     */
    private void copyREMOTE_MENLO_FW_DATA_JNIEntry(REMOTE_MENLO_FW_DATA arg_ref,REMOTE_MENLO_FW_DATA_jni remote_Menlo_Fw_Data_jni)
    {
        REMOTE_MENLO_FW_DATA aEntry = null;
        REMOTE_MENLO_FW_DATA_jni ajniEntry = null;
        
        remote_Menlo_Fw_Data_jni.iType.setValue(arg_ref.iType);
        remote_Menlo_Fw_Data_jni.iSize.setValue(arg_ref.iSize);
        
        for (int i = 0; i < arg_ref.data.length; i++)
        {
            remote_Menlo_Fw_Data_jni.data.setElement(i, new Char((char)(arg_ref.data[i] & 0x00FF)) );
        }
        
        remote_Menlo_Fw_Data_jni.iReserved.setValue(arg_ref.iReserved);
        remote_Menlo_Fw_Data_jni.acReserved.setValue((new String(arg_ref.acReserved)));
        
        if(arg_ref.next != null)
        {
            aEntry = arg_ref.next;
            ajniEntry = new REMOTE_MENLO_FW_DATA_jni();
            Pointer ptr = new Pointer(ajniEntry);
            ptr.asVoidPointer(remote_Menlo_Fw_Data_jni.next);
            remote_Menlo_Fw_Data_jni.pNextCache = ajniEntry;
            copyREMOTE_MENLO_FW_DATA_JNIEntry(aEntry , ajniEntry);
        }
        else
        {
            remote_Menlo_Fw_Data_jni.next.setValue(0L);
        }        
    }

    /**
     * Sends the management request and copies the status. acReserved is re-encoded with
     * String.getBytes and masked into the existing char array, which must be long enough for those
     * bytes.
     */
    public PStatus getMenloFWVersion_1(REMOTE_MENLO_MGT arg_ref) throws IOException {
            REMOTE_MENLO_MGT_jni param = new REMOTE_MENLO_MGT_jni();
            PStatus retval  = new PStatus();
            retval.value = new Status();
            Status_jni ret = new Status_jni();

            String name = "getmenlofwversion_1";

            name = updateFunctionName(name);

            copyREMOTE_MENLO_MGTJNIEntry(arg_ref,param);
            
            Function function = m_Library.getFunction(name);

            function.setCallingConvention((byte) 1);

            Pointer p_param = new Pointer(param);
            Pointer pp_ret = new Pointer(new Pointer(ret));

            function.invoke(pp_ret, p_param);
            
            retval.value.iStatus = (int)ret.iStatus.getValue();
            retval.value.iReserved = (int)ret.iReserved.getValue();
            
            byte[] bData = ret.acReserved.getValue().getBytes();

            for (int i = 0; i < bData.length; i++)
                {
                retval.value.acReserved[i] = (char)(bData[i] & 0xff);
                }

            retval.value.acStatus = ret.acStatus.getValue().toCharArray();
            
            return retval;
    }

    /**
     * Firmware update through the same management request; the reply is a status only.
     */
    public PStatus updateMenloFW_1(REMOTE_MENLO_MGT arg_ref) throws IOException {
            REMOTE_MENLO_MGT_jni param = new REMOTE_MENLO_MGT_jni();
            PStatus retval  = new PStatus();
            retval.value = new Status();
            Status_jni ret = new Status_jni();

            String name = "updatemenlofw_1";

            name = updateFunctionName(name);

            copyREMOTE_MENLO_MGTJNIEntry(arg_ref,param);
            
            Function function = m_Library.getFunction(name);

            function.setCallingConvention((byte) 1);

            Pointer p_param = new Pointer(param);
            Pointer pp_ret = new Pointer(new Pointer(ret));

            function.invoke(pp_ret, p_param);
            
            retval.value.iStatus = (int)ret.iStatus.getValue();
            retval.value.iReserved = (int)ret.iReserved.getValue();
            retval.value.acReserved = ret.acReserved.getValue().toCharArray();
            retval.value.acStatus = ret.acStatus.getValue().toCharArray();
            
            return retval;
    }

    /**
     * Sends a management request and copies the full reply struct back through
     * copyREMOTE_MENLO_MGT.
     */
    public com.rennemex.qms.hba.rpc.P_REMOTE_MENLO_MGT mgtMenlo_1( com.rennemex.qms.hba.rpc.REMOTE_MENLO_MGT  arg_ref)
            throws java.io.IOException {

	REMOTE_MENLO_MGT_jni param = new REMOTE_MENLO_MGT_jni();
	P_REMOTE_MENLO_MGT retval = new P_REMOTE_MENLO_MGT();
	retval.value = new REMOTE_MENLO_MGT ();
	REMOTE_MENLO_MGT_jni ret = new REMOTE_MENLO_MGT_jni();

	String name = "mgtmenlo_1";

	name = updateFunctionName (name);

	copyREMOTE_MENLO_MGTJNIEntry (arg_ref, param);

	Function function = m_Library.getFunction(name);
	function.setCallingConvention((byte) 1);
	Pointer p_param = new Pointer(param);
	Pointer pp_ret = new Pointer(new Pointer(ret));
	function.invoke(pp_ret, p_param);
	copyREMOTE_MENLO_MGT (ret, retval.value);

	return retval;
    }

    /**
     * Copies the common fields and the MenloManageInfo block from the reply. The reset, version
     * and update blocks are not copied back. DataBytes and the config reserved bytes go into
     * existing arrays.
     */
    private void copyREMOTE_MENLO_MGT (REMOTE_MENLO_MGT_jni source, REMOTE_MENLO_MGT dest)
    {
	int i;
	byte [] bData = null;

	dest.iAdapter = (int)source.iAdapter.getValue();
	dest.iParam = (int)source.iParam.getValue();
	dest.iReserved = (int)source.iReserved.getValue();
	dest.acReserved =source.acReserved.getValue().toCharArray();
	dest.MenloManageInfo.iReserved = (int)source.MenloManageInfo.iReserved.getValue();
	dest.MenloManageInfo.Operation = (short)((int)source.MenloManageInfo.Operation.getValue());
	dest.MenloManageInfo.Reserved = (short)((int)source.MenloManageInfo.Reserved.getValue());
	dest.MenloManageInfo.TotalByteCount = (short)((int)source.MenloManageInfo.TotalByteCount.getValue());
	dest.MenloManageInfo.acReserved =source.MenloManageInfo.acReserved.getValue().toCharArray();

	bData = source.MenloManageInfo.DataBytes.getBytes();
	for (i = 0; i < bData.length; i++) {
	    dest.MenloManageInfo.DataBytes[i] = bData[i];
	}

	dest.MenloManageInfo.Parameters.iParam = (int)source.MenloManageInfo.Parameters.iParam.getValue();
	dest.MenloManageInfo.Parameters.iReserved = (int)source.MenloManageInfo.Parameters.iReserved.getValue();
	dest.MenloManageInfo.Parameters.acReserved =source.MenloManageInfo.Parameters.acReserved.getValue().toCharArray();

	dest.MenloManageInfo.Parameters.config_param.ConfigParamData0 = (int)source.MenloManageInfo.Parameters.config_param.ConfigParamData0.getValue();
	dest.MenloManageInfo.Parameters.config_param.ConfigParamData1 = (int)source.MenloManageInfo.Parameters.config_param.ConfigParamData1.getValue();
	dest.MenloManageInfo.Parameters.config_param.ConfigParamID = (int)source.MenloManageInfo.Parameters.config_param.ConfigParamID.getValue();
	dest.MenloManageInfo.Parameters.config_param.iReserved = (int)source.MenloManageInfo.Parameters.config_param.iReserved.getValue();

	bData = source.MenloManageInfo.Parameters.config_param.acReserved.getBytes();
	for (i = 0; i < bData.length; i++) {
	    dest.MenloManageInfo.Parameters.config_param.acReserved[i] = (char)(bData[i] & 0xff);
	}

	dest.MenloManageInfo.Parameters.info_param.InfoContext= (int)source.MenloManageInfo.Parameters.info_param.InfoContext.getValue();
	dest.MenloManageInfo.Parameters.info_param.InfoDataType= (int)source.MenloManageInfo.Parameters.info_param.InfoDataType.getValue();
	dest.MenloManageInfo.Parameters.info_param.Reserved= (int)source.MenloManageInfo.Parameters.info_param.Reserved.getValue();
	dest.MenloManageInfo.Parameters.info_param.iReserved= (int)source.MenloManageInfo.Parameters.info_param.iReserved.getValue();
	dest.MenloManageInfo.Parameters.info_param.acReserved=source.MenloManageInfo.Parameters.info_param.acReserved.getValue().toCharArray();

	dest.MenloManageInfo.Parameters.memory_param.Reserved2= (int)source.MenloManageInfo.Parameters.memory_param.Reserved2.getValue();
	dest.MenloManageInfo.Parameters.memory_param.Reserved3= (int)source.MenloManageInfo.Parameters.memory_param.Reserved3.getValue();
	dest.MenloManageInfo.Parameters.memory_param.StartingAddr= (int)source.MenloManageInfo.Parameters.memory_param.StartingAddr.getValue();
	dest.MenloManageInfo.Parameters.memory_param.iReserved= (int)source.MenloManageInfo.Parameters.memory_param.iReserved.getValue();
	dest.MenloManageInfo.Parameters.memory_param.acReserved=source.MenloManageInfo.Parameters.memory_param.acReserved.getValue().toCharArray();
    }


    /**
     * Requests parameters for one adapter. If the reply's DCBXData pointer is set and non-zero,
     * only the first data node's bytes and size are copied; otherwise the result's DCBXData,
     * created here, is replaced by null.
     */
    public com.rennemex.qms.hba.rpc.PDCBXResponse getDCBXParameters_1(com.rennemex.qms.hba.rpc.DCBXRequest  arg_ref)
            throws java.io.IOException {
	int i;
	byte [] bData = null;

	DCBXRequest_jni param = new DCBXRequest_jni();
	PDCBXResponse retval = new PDCBXResponse();
	retval.value = new DCBXResponse();
	retval.value.DCBXData = new DCBXData();
	DCBXResponse_jni ret = new DCBXResponse_jni();

	String name = "getdcbxparameters_1";

	name = updateFunctionName (name);

	copyREMOTEDCBXRequestJNIEntry (arg_ref, param);

	Function function = m_Library.getFunction(name);
	function.setCallingConvention((byte) 1);
	Pointer p_param = new Pointer(param);
	Pointer pp_ret = new Pointer(new Pointer(ret));
	function.invoke(pp_ret, p_param);

	retval.value.iSize = (int)ret.iSize.getValue();
	DCBXData_jni aEntry = null;
	if ((ret.DCBXData != null) && !ret.DCBXData.isNull() &&
	    (ret.DCBXData.getValue() != 0)) {
	    Pointer nextEntryPointer = new Pointer(new DCBXData_jni());
	    try {
		ret.DCBXData.asTypedPointer(nextEntryPointer);
	    } catch (Exception ex) {
		Trace.warn("Got Exception:  "+ex.toString()+".");
		ex.printStackTrace();
	    }
	    if ((nextEntryPointer != null) && !nextEntryPointer.isNull()) {
		aEntry = (DCBXData_jni)nextEntryPointer.getReferencedObject();
		
		if (aEntry != null) {
		    bData = aEntry.data.getBytes();
		    for (i = 0; i < bData.length; i++) {
			retval.value.DCBXData.data[i] = bData[i];
		    }
		    retval.value.DCBXData.iSize = (int)aEntry.iSize.getValue();
		} else {
		    retval.value.DCBXData = null;
		}
	    } else {
		retval.value.DCBXData = null;
	    }
	} else {
	    retval.value.DCBXData = null;
	}

	retval.value.iReserved = (int)ret.iReserved.getValue();
	retval.value.acReserved = ret.acReserved.getValue().toCharArray();
	retval.value.status.iStatus= (int)ret.status.iStatus.getValue();
	retval.value.status.iReserved= (int)ret.status.iReserved.getValue();
	retval.value.status.acReserved=ret.status.acReserved.getValue().toCharArray();
	retval.value.status.acStatus=ret.status.acStatus.getValue().toCharArray();

	return retval;
    }

    private void copyREMOTEDCBXRequestJNIEntry (DCBXRequest source, DCBXRequest_jni dest)
    {
	dest.iAdapter.setValue(source.iAdapter);
	dest.iSize.setValue(source.iSize);
	dest.iSequenceNumber.setValue(source.iSequenceNumber);
	dest.iReserved.setValue(source.iReserved);
	dest.acReserved.setValue(new String(source.acReserved));
    }


    /**
     * Requests parameters for one adapter. The embedded data block is copied field by field, with
     * the address and reserved byte arrays masked into existing char arrays.
     */
    public com.rennemex.qms.hba.rpc.PFCoEResponse getFCoEParameters_1(com.rennemex.qms.hba.rpc.FCoERequest  arg_ref)
	throws java.io.IOException {
	int i;
	byte [] bData = null;

	FCoERequest_jni param = new FCoERequest_jni();
	PFCoEResponse retval = new PFCoEResponse();
	retval.value = new FCoEResponse();
	FCoEResponse_jni ret = new FCoEResponse_jni();

	String name = "getfcoeparameters_1";

	name = updateFunctionName (name);

	copyREMOTEFCoERequestJNIEntry (arg_ref, param);

	Function function = m_Library.getFunction(name);
	function.setCallingConvention((byte) 1);
	Pointer p_param = new Pointer(param);
	Pointer pp_ret = new Pointer(new Pointer(ret));
	function.invoke(pp_ret, p_param);

	retval.value.iSize = (int)ret.iSize.getValue();

	bData = ret.fcoeData.acVNPortMAC.getBytes();
	for (i = 0; i < bData.length; i++) {
	    retval.value.fcoeData.acVNPortMAC[i] = (char)(bData[i] & 0xff);
	}

	retval.value.fcoeData.iAddressType= (int)ret.fcoeData.iAddressType.getValue();
	retval.value.fcoeData.iVLANID= (int)ret.fcoeData.iVLANID.getValue();

	retval.value.iReserved= (int)ret.iReserved.getValue();
	retval.value.acReserved=ret.acReserved.getValue().toCharArray();
	retval.value.fcoeData.iReserved= (int)ret.fcoeData.iReserved.getValue();
	retval.value.fcoeData.iReserved1= (int)ret.fcoeData.iReserved1.getValue();
	retval.value.fcoeData.iReserved2= (int)ret.fcoeData.iReserved2.getValue();
	retval.value.fcoeData.iReserved3= (int)ret.fcoeData.iReserved3.getValue();
	retval.value.fcoeData.iReserved4= (int)ret.fcoeData.iReserved4.getValue();
	retval.value.fcoeData.iReserved5= (int)ret.fcoeData.iReserved5.getValue();

	bData = ret.fcoeData.acReserved.getBytes();
	for (i = 0; i < bData.length; i++) {
	    retval.value.fcoeData.acReserved[i] = (char)(bData[i] & 0xff);
	}

	bData = ret.fcoeData.acReserved1.getBytes();
	for (i = 0; i < bData.length; i++) {
	    retval.value.fcoeData.acReserved1[i] = (char)(bData[i] & 0xff);
	}

	bData = ret.fcoeData.acReserved2.getBytes();
	for (i = 0; i < bData.length; i++) {
	    retval.value.fcoeData.acReserved2[i] = (char)(bData[i] & 0xff);
	}

	bData = ret.fcoeData.acReserved3.getBytes();
	for (i = 0; i < bData.length; i++) {
	    retval.value.fcoeData.acReserved3[i] = (char)(bData[i] & 0xff);
	}

	bData = ret.fcoeData.acReserved4.getBytes();
	for (i = 0; i < bData.length; i++) {
	    retval.value.fcoeData.acReserved4[i] = (char)(bData[i] & 0xff);
	}

	bData = ret.fcoeData.acReserved5.getBytes();
	for (i = 0; i < bData.length; i++) {
	    retval.value.fcoeData.acReserved5[i] = (char)(bData[i] & 0xff);
	}

	retval.value.status.iStatus= (int)ret.status.iStatus.getValue();
	retval.value.status.iReserved= (int)ret.status.iReserved.getValue();
	retval.value.status.acReserved=ret.status.acReserved.getValue().toCharArray();
	retval.value.status.acStatus=ret.status.acStatus.getValue().toCharArray();

	return retval;
    }

    private void copyREMOTEFCoERequestJNIEntry (FCoERequest source, FCoERequest_jni dest)
    {
	dest.iAdapter.setValue(source.iAdapter);
	dest.iSize.setValue(source.iSize);
	dest.iSequenceNumber.setValue(source.iSequenceNumber);
	dest.iReserved.setValue(source.iReserved);
	dest.acReserved.setValue(new String(source.acReserved));
    }

    /**
     * Native-to-Java chain of persistent LUN names. Each name is copied as masked bytes, and next
     * is followed with the three-part check by recursion.
     */
    private void copyLUN_PERSISTENT_NAME_LIST(LUN_PERSISTENT_NAME_LIST_jni listInfo_jni, LUN_PERSISTENT_NAME_LIST listInfo)
    {
        byte[] bData = listInfo_jni.acLunName.getBytes();

        for (int i = 0; i < bData.length; i++)
            {
            listInfo.acLunName[i] = (char)(bData[i] & 0xff);

            }
        
        LUN_PERSISTENT_NAME_LIST_jni aEntry = null;
        
        if(listInfo_jni.next != null && !listInfo_jni.next.isNull() && listInfo_jni.next.getValue() != 0) 
            {
                            
            Pointer nextEntryPointer = new Pointer(new LUN_PERSISTENT_NAME_LIST_jni());
            
            try
                    {
                listInfo_jni.next.asTypedPointer(nextEntryPointer);
                    }
                    catch (Exception ex)
                    {
            Trace.warn("Got Exception:  " + ex.toString() + ".");
            ex.printStackTrace();
        }
            
            if(nextEntryPointer != null && !nextEntryPointer.isNull())
        {
                aEntry = (LUN_PERSISTENT_NAME_LIST_jni)nextEntryPointer.getReferencedObject();                
                
                if(aEntry != null)
        {
                    listInfo.next = new LUN_PERSISTENT_NAME_LIST();
                    copyLUN_PERSISTENT_NAME_LIST(aEntry, listInfo.next);
                }
                else
        {
                    listInfo.next = null;
        }
            }
            else
            {
                listInfo.next = null;
            }
        }
        else
        {
            listInfo.next = null;
        }
    }
    /**
     * Reads the persistent names of a LUN through the native library.
     */
    public P_LUN_PERSISTENT_NAME_LIST getLunPersistentNames_1(LUN_PERSISTENT_NAME_REQUEST arg_ref)
        throws java.io.IOException
    {
        // Builds the request with copyLunPersistentNameRequest, calls the native entry and copies
        // the returned name chain, starting from ret itself.
        P_LUN_PERSISTENT_NAME_LIST retval = new P_LUN_PERSISTENT_NAME_LIST();
        retval.value = new LUN_PERSISTENT_NAME_LIST();
        LUN_PERSISTENT_NAME_LIST_jni ret = new LUN_PERSISTENT_NAME_LIST_jni();

        Function function = m_Library.getFunction(updateFunctionName("getlunpersistentnames_1"));
        function.setCallingConvention((byte) 1);
        function.invoke(new Pointer(new Pointer(ret)), new Pointer(copyLunPersistentNameRequest(arg_ref)));

        copyLUN_PERSISTENT_NAME_LIST(ret, retval.value);
        return retval;
    }

    /**
     * Adds a name through the shared request and status-only reply in lunPersistentNameCall.
     */
    public PStatus addLunPersistentName_1(LUN_PERSISTENT_NAME_REQUEST arg_ref) throws java.io.IOException
    {
        return lunPersistentNameCall("addlunpersistentname_1", arg_ref);
    }

    /**
     * Removes a name through the same shared helper.
     */
    public PStatus removeLunPersistentName_1(LUN_PERSISTENT_NAME_REQUEST arg_ref) throws java.io.IOException
    {
        return lunPersistentNameCall("removelunpersistentname_1", arg_ref);
    }

    /**
     * Shared body for the add and remove calls. It looks up the named entry through
     * updateFunctionName, sends the converted request and copies back the four status fields.
     */
    private PStatus lunPersistentNameCall(String name, LUN_PERSISTENT_NAME_REQUEST arg_ref)
    {
        PStatus retval = new PStatus();
        retval.value = new Status();
        Status_jni ret = new Status_jni();

        Function function = m_Library.getFunction(updateFunctionName(name));
        function.setCallingConvention((byte) 1);
        function.invoke(new Pointer(new Pointer(ret)), new Pointer(copyLunPersistentNameRequest(arg_ref)));

        retval.value.iStatus = (int) ret.iStatus.getValue();
        retval.value.iReserved = (int) ret.iReserved.getValue();
        retval.value.acReserved = ret.acReserved.getValue().toCharArray();
        retval.value.acStatus = ret.acStatus.getValue().toCharArray();
        return retval;
    }

    /**
     * Converts the name request. The name loop stops at whichever is shorter, the Java array or
     * the native array, so an over-long name is cut rather than overrunning the field. The
     * password loop has no such bound and must fit its native field.
     */
    private LUN_PERSISTENT_NAME_REQUEST_jni copyLunPersistentNameRequest(LUN_PERSISTENT_NAME_REQUEST source)
    {
        LUN_PERSISTENT_NAME_REQUEST_jni param = new LUN_PERSISTENT_NAME_REQUEST_jni();
        param.iAdapter.setValue(source.iAdapter);
        param.iTargetID.setValue(source.iTargetID);
        param.iLUN.setValue(source.iLUN);
        for (int i = 0; i < source.acLunName.length && i < param.acLunName.getElementCount(); i++)
            param.acLunName.setElement(i, new Char((char) (source.acLunName[i] & 0xFF)));
        for (int i = 0; i < source.security.acPassword.length; i++)
            param.security.acPassword.setElement(i, new Char((char) (source.security.acPassword[i] & 0xFF)));
        param.iReserved.setValue(source.iReserved);
        param.acReserved.setValue(new String(source.acReserved));
        return param;
    }

}
