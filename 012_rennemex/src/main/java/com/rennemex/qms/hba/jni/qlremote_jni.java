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

/**
 * JNI bridge to the native agent library. Holds the driver update request
 * holders, the flag fields and the constants for remote operations, status
 * codes and HBA port values; sets up the native agent library and adjusts
 * function names for the running operating system.
 */
public class qlremote_jni
{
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
     * 1024 * 1024 * 2 = 2,097,152.
     */
    public static final int REMOTE_DRIVER_FILE_SIZE              = 1024 * 1024 * 2;
    /**
     * 1024 * 5 = 5,120.
     */
    public static final int REMOTE_INF_FILE_SIZE                 = 1024 * 5;
    public static final int REMOTE_MODE_INITIAL                  = 0;
    public static final int REMOTE_MODE_CURRENT                  = 1;
    /**
     * 1024 * 128 = 131,072.
     */
    public static final int REMOTE_BIOS_FILE_SIZE                = 1024 * 128;
    /**
     * 1024 * 192 = 196,608.
     */
    public static final int REMOTE_FCODE_FILE_SIZE               = 1024 * 192;
    public static final int REMOTE_NVRAM_FILE_SIZE               = 256;              // 0x0100
    public static final int REMOTE_NVRAM_EX_FILE_SIZE            = 4096;            // 0x1000
    public static final int REMOTE_MAX_PASSWORD_SIZE             = 128;
    public static final int DIAGNOSTICS_TEST_PATTERN_SIZE        = 8;
    public static final int DIAGNOSTICS_RESULT_MESSAGE_SIZE      = 64; 
    public static final int DIAGNOSTICS_MODE_STOP                = 0;
    public static final int DIAGNOSTICS_MODE_START               = 1;
    public static final int DIAGNOSTICS_MODE_CONTINUE            = 2;
    public static final int DIAGNOSTICS_MODE_ONCE                = 3;

    /**
     * This is a positive value, so it cannot collide with STATUS_GOOD (0) or with the negative
     * failure codes below.
     */
    public static final int STATUS_HOST_ALREADY_REGISTERED       = 1;

    public static final int REMOTE_BEACON_OFF                    = 0;
    public static final int REMOTE_BEACON_ON                     = 1;
    /**
     * This value lies outside the on/off pair, so a caller can tell "not supported" apart from
     * either state.
     */
    public static final int REMOTE_BEACON_UNSUPPORTED            = 100;



    public static final int UPDATE_DRIVER_INFINTE_WAIT           = 100;
    public static final int UPDATE_DRIVER_DEFAULT_WAIT           = 0;




    /**
     * Zero means success and every failure is negative, so a caller can test for success with
     * status == STATUS_GOOD or for failure with status < 0.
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

    public static final int MAX_REGISTRY_STRING_SIZE             = 256;
    public static final int DEFAULT_CHUNK_SIZE                   = 512;
    
    public static final int VI_TEST_STR_SIZE                    = 256;
    /**
     * The values from here through REMOTE_FEAT_NEW_ONLY each occupy a distinct bit, so they can be
     * ORed together. For example, PERSISTENT_NEW | BIND_BY_WWPN = 0x02 | 0x04 = 0x06.
     */
    public static final int REMOTE_FEAT_PERSISTENT_ONLY			=  0x01;
    public static final int REMOTE_FEAT_PERSISTENT_NEW			=  0x02;
    public static final int REMOTE_FEAT_NEW_ONLY				=  0x10;
    public static final int REMOTE_FEAT_BIND_BY_WWPN			=  0x04;
    public static final int REMOTE_FEAT_BIND_BY_PID				=  0x08;
    /**
     * The group, attribute and operation values reuse 0x00, 0x01 and 0x02 from the flags above, so
     * they belong to separate fields and must not be ORed into the same word as the feature flags.
     */
    public static final int REMOTE_FEAT_GROUP_NONE				=  0x00;
	public static final int REMOTE_FEAT_GROUP_BIND				=  0x01;
	public static final int REMOTE_FEAT_GROUP_PERSIST			=  0x02;
	/**
	 * The attribute values are distinct bits (0x01, 0x02, 0x10, 0x20, 0x40). For example,
	 * SRC_DRIVER | REBOOT = 0x42.
	 */
	public static final int REMOTE_FEAT_ATTR_SRC_SYSTEM			=  0x01;
	public static final int REMOTE_FEAT_ATTR_SRC_DRIVER			=  0x02;    
	public static final int REMOTE_FEAT_ATTR_EXIST				=  0x10;
	public static final int REMOTE_FEAT_ATTR_ALL				=  0x20;    
	public static final int REMOTE_FEAT_ATTR_REBOOT				=  0x40;    
	public static final int REMOTE_FEAT_OP_NOOP					=  0x00;
	public static final int REMOTE_FEAT_OP_REMOVE				=  0x01;   

	/**
	 * -1 serves as a sentinel for "no value", distinct from any non-negative setting.
	 */
	public static final int REMOTE_FEAT_VALUE_NON_EXIST			=  (-1);
	public static final int REMOTE_FEAT_DESCRIPTION_SIZE		= 16;

	public static final int MAX_SYS_FILE_SIZE                   = 512;
	/**
	 * 64 * 1024 = 65,536, which is 128 times MAX_SYS_FILE_SIZE.
	 */
	public static final int MAX_SYS_FILE_SIZE_V2                   = 64*1024;
    /**
     * 1024 * 64 = 65,536.
     */
    public static final int REMOTE_OPTIONROM_FILE_SIZE          = 1024 * 64;
    public static final int REMOTE_VPD_FILE_SIZE                = 512;
    public static final int REMOTE_DMI_A0_FILE_SIZE             = 256;
    public static final int REMOTE_DMI_A2_FILE_SIZE             = 256;
    public static final int REMOTE_STRING_SIZE             		= 256;



    

    // Internal and external API calls ---------------------------------------------
    public static final int registerHost                         = 1;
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
     * Switch and topology operations are numbered from 1000, separate from the 1-63 range above.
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
    public static final int   MAX_ATTACHED_PORT                  =  32;
    public static final int   MAX_INFORMATION_DESCRIPTOR         =  32;
    public static final int   MAX_INTERCONNECT_ELEMENT           =  32;
    public static final int   MAX_MANAGEMENT_ADDRESSES           =  32;



    public static final int   HBA_PORTTYPE_UNKNOWN               =  1;
    public static final int   HBA_PORTTYPE_OTHER                 =  2;
    public static final int   HBA_PORTTYPE_NOTPRESENT            =  3;

    public static final int   HBA_PORTTYPE_NPORT                 =  5;          // (fabric) 
    public static final int   HBA_PORTTYPE_NLPORT                =  6;
    public static final int   HBA_PORTTYPE_FLPORT                =  7;
    public static final int   HBA_PORTTYPE_FPORT                 =  8;
    public static final int   HBA_PORTTYPE_LPORT                 =  20;         // (Private loop direct attached) 
    public static final int   HBA_PORTTYPE_PTP                   =  21;         // (point to point) 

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
    public static final int   INTERCONNECT_ELEMENT_TYPE_PORT_SPEED_CAP_2GBS       = (0x4000);
    public static final int   INTERCONNECT_ELEMENT_TYPE_PORT_SPEED_CAP_4GBS       = (0x2000);
    public static final int   INTERCONNECT_ELEMENT_TYPE_PORT_SPEED_CAP_10GBS      = (0x1000);

    /**
     * These use the same bit values as the capability defines. Only the field they are read from
     * tells capability and operating speed apart.
     */
    public static final int   INTERCONNECT_ELEMENT_TYPE_PORT_OP_SPEED_1GBS        = (0x8000);
    public static final int   INTERCONNECT_ELEMENT_TYPE_PORT_OP_SPEED_2GBS        = (0x4000);
    public static final int   INTERCONNECT_ELEMENT_TYPE_PORT_OP_SPEED_4GBS        = (0x2000);
    public static final int   INTERCONNECT_ELEMENT_TYPE_PORT_OP_SPEED_10GBS       = (0x1000);
    
    // Interconnect Element Type Field Defines -------------------------------------
    public static final int   INTERCONNECT_ELEMENT_TYPE_UNKNOWN                   = (0);
    public static final int   INTERCONNECT_ELEMENT_TYPE_SWITCH                    = (1);
    public static final int   INTERCONNECT_ELEMENT_TYPE_HUB                       = (2);
    public static final int   INTERCONNECT_ELEMENT_TYPE_BRIDGE                    = (3);

    /**
     * This value lies far outside the 0-3 switch/hub/bridge range, so it cannot be confused with
     * those element types.
     */
    public static final int   INTERCONNECT_ELEMENT_TYPE_HBA                       = (0x63);

    // Port Module Type Field Defines ----------------------------------------------
    public static final int   INTERCONNECT_ELEMENT_PORT_MODULE_TYPE_UNKNOWN                = (1);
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
    public static final int   INTERCONNECT_ELEMENT_TX_PORT_TYPE_LWL               = (2);
    public static final int   INTERCONNECT_ELEMENT_TX_PORT_TYPE_SWL               = (3);
    public static final int   INTERCONNECT_ELEMENT_TX_PORT_TYPE_LC                = (4);
    public static final int   INTERCONNECT_ELEMENT_TX_PORT_TYPE_EL                = (5);

    // Port Type Field Defines -----------------------------------------------------
    public static final int   INTERCONNECT_ELEMENT_PORT_TYPE_UNKNOWN              = (0);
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
    public static final int   INTERCONNECT_ELEMENT_PORT_STATE_ONLINE              =  (1);
    public static final int   INTERCONNECT_ELEMENT_PORT_STATE_OFFLINE             =  (2);
    public static final int   INTERCONNECT_ELEMENT_PORT_STATE_TESTING             =  (3);
    public static final int   INTERCONNECT_ELEMENT_PORT_STATE_FAULT               =  (4);
    
    
    // QFL Status Fields Defines -----------------------------------------------------
    public static final int   REMOTE_QFL_SUCCESS						         =  0x00;	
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
    public static final int   REMOTE_QTARGET_UNKNOWN_ERROR							 =  0x01;
    public static final int   REMOTE_QTARGET_HBA_DISCOVERY_FAILED					 =  0x02;
    public static final int   REMOTE_QTARGET_INVALID_FIELD_IN_CDB					 =  0x03;
    public static final int   REMOTE_QTARGET_INVALID_FIELD_IN_PARAMETER_LIST		 =  0x04;
    public static final int   REMOTE_QTARGET_INTERNAL_TARGET_FAILURE				 =  0x05;
    public static final int   REMOTE_QTARGET_MISCOMPARE_DURING_VERIFY				 =  0x06;
    public static final int   REMOTE_QTARGET_RESERVATION_CONFLICT					 =  0x07;
    
    
    // QFL Application Defines
    public static final int   REMOTE_QFL_DEFAULT_IP_ADDRESS_SIZE					 =  256;
    public static final int   REMOTE_QFL_DEFAULT_MODEL_SIZE							 =  256;
    public static final int   REMOTE_QFL_DEFAULT_SERIAL_NO_SIZE						 =  256;
    public static final int   REMOTE_QFL_DEFAULT_IMAGE_PENDING_SIZE					 =  256;
    public static final int   REMOTE_QFL_DEFAULT_SYMBOLIC_NAME_SIZE					 =  256;
    public static final int   REMOTE_QFL_USER_NAME_SIZE								 =  16;
    public static final int   REMOTE_QFL_PASSWORD_SIZE								 =  21;
    public static final int   REMOTE_QFL_PORT_ID_SIZE								 =  3;

    Library m_Library = null;
    int m_Timeout = 60000;
    String[] m_Options = null;
    DriverUpdateRequest_jni duparam = null;
    DriverUpdateRequest_V2_jni duparam_v2 = null;
    boolean bInit = false;
    boolean bCleanup = false;
	
    static Object sem = new Object();	

    /**
     * Loads the native agent library and calls its exported "init" with a count and a pointer to
     * an array of string pointers. Each instance loads its own Library handle, but the native call
     * runs under the class-wide lock.
     */
    public void init(){
        m_Library = new Library("agent_library");
        
        // The lock object is static, so native init calls from every instance in the process run
        // one at a time, never overlapping.
        synchronized(sem){

        	Trace.warn("***Init Start");

	        Function function = m_Library.getFunction("init");
	        function.setCallingConvention((byte) 1); 
	
	        Parameter [] parameters;
	        // first parameter is the executable path, followed by any extra options
	        int nNumberOfParams = 1;         
	        if(m_Options != null){
	        	nNumberOfParams += m_Options.length;
	        }        
	        parameters =new Parameter[nNumberOfParams];
	        // The path is user_dir, then file_separator, then JNI_EXE_PATH, each resolved through
	        // HBAConstants keys. A system property that resolves to null is concatenated as the
	        // text "null" rather than failing.
	        parameters[0] = new Pointer(new AnsiString(System.getProperty(HBAConstants.getString("user_dir"))+  System.getProperty(HBAConstants.getString("file_separator"))+ HBAConstants.getString("JNI_EXE_PATH")));
	        // The options shift up by one slot: parameters[idx] holds m_Options[idx - 1], so the
	        // last option lands at parameters[nNumberOfParams - 1].
	        for(int idx = 1; idx < parameters.length; idx ++){        	
	        	// Each option string gets an explicit trailing "\0" before it is wrapped in a
	        	// pointer.
	        	parameters[idx] = new Pointer(new AnsiString(m_Options[idx-1]+"\0"));        	
	        }
	        
	        // The pointers are packed into one contiguous array so the native side can walk them
	        // by index up to the count.
	        ComplexArray array = new ComplexArray(parameters);
	
	        // Only the address of the array is passed, not the array by value.
	        Pointer pp_path = new Pointer(array);
	
	        Trace.warn("the passed working directory is:  " + System.getProperty(HBAConstants.getString("user_dir")) + System.getProperty(HBAConstants.getString("file_separator"))  +"qlremote.exe" + "." );
	        // No return value is read. The count goes first and the array pointer second, and this
	        // order has to match the native init signature.
	        function.invoke(null,new Int(nNumberOfParams),pp_path);

          Trace.warn("***Init Finished");    
        }
    }

    /**
     * Initializes with no extra options, so native init receives a count of 1 and only the
     * executable path.
     */
    public qlremote_jni() {
        init();
    }


    /**
     * Passes the given options to native init after the executable path. A null array behaves like
     * the no-argument constructor, and an empty array also gives a count of 1.
     */
    public qlremote_jni(String[] options_) {
        // This must be set before init() runs, because init() reads m_Options to size and fill the
        // parameter array.
        m_Options = options_;
        init();
    }

    /**
     * Replaces the default of 60000 held in m_Timeout. No range check is made, so zero or negative
     * values are stored as given.
     */
    public void SetTimeout(int iTimeout){
        m_Timeout = iTimeout;
    }

    /**
     * Returns the native export name for this OS. On an OS whose name starts with the Linux_Name
     * value, "_svc" is appended, so "getAdapters" becomes "getAdapters_svc". The name is returned
     * unchanged elsewhere.
     */
    public String updateFunctionName(String sFunctionName)
    {
        // If the property named by os_name is absent, getProperty returns null and startsWith
        // throws a NullPointerException.
        if (System.getProperty(HBAConstants.getString("os_name")).startsWith(HBAConstants.getString("Linux_Name")))
        {
            sFunctionName = sFunctionName + "_svc";
        }
           
        return sFunctionName;         
    }                   
}
