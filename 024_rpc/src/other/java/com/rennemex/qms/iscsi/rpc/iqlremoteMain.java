package com.rennemex.qms.iscsi.rpc;

import JRPC.RPCError;

/**
 *
 * Class for processing onServer.
 * This class implements funtion of all RPC proc.
**/

public class iqlremoteMain extends iqlremote {
	
	/**
	 * The only step is to construct the server. Any RPC setup happens in the iqlremote
	 * constructor, not in main.
	 */
	public static void main(String args[]){
		try {
			new iqlremoteMain();
		} catch (RPCError E) {
			// A construction failure is reported by its message alone, without a stack trace. main
			// then returns normally instead of rethrowing.
			System.out.println(E.getMessage());
		}
		
	}
	
	/**
	 * super() must run first and may throw RPCError. That error propagates unchanged, so a caller
	 * never gets a partly built instance.
	 */
	public iqlremoteMain() throws RPCError{
		super();
	}

	/**
	 * This is the handler its trace text calls Proc(0). It takes no arguments and returns nothing,
	 * so its only effect is one line on standard output.
	 */
	public void ProcCall(){
		System.out.println("Call to Proc(0)");
	}
  
	/**
	*
    * Register host       
	*/
	public PStatus 
	registerHost(
	RegEntry reg 
	) 
	{
		/**
		 * Output Paramerters
		 */
		PStatus retStatus = new PStatus();;
		
		// The reply is a fresh PStatus from its no-argument constructor. reg is not read, so a
		// null entry gives the same reply.
		return retStatus;
	}//end of registerHost
	
	/**
	*
    * Deregister host       
	*/
	public PStatus 
	deregisterHost(
	RegEntry reg 
	) 
	{
		/**
		 * Output Paramerters
		 */
		PStatus retStatus = new PStatus();;
		
		return retStatus;
	}//end of deregisterHost
	
	/**
	*
    * Get polling interval 
	*/
	public PPollingInterval 
	getPollingInterval(
	) 
	{
		/**
		 * Output Paramerters
		 */
		PPollingInterval retPInterval = new PPollingInterval();
		
		// Each call builds a new PPollingInterval, so replies to separate calls never share one
		// object.
		return retPInterval;
	}//end of getPollingInterval
	
	/**
	*
    * Set polling interval 
	*/
	public PStatus 
	setPollingInterval(
	int PollingInterval 
	) 
	{
		/**
		 * Output Paramerters
		 */
		PStatus retStatus = new PStatus();;
		
		// PollingInterval is neither read nor range-checked here. Any int, including zero or a
		// negative value, gets the same default status.
		return retStatus;
	}//end of setPollingInterval
	
	/**
	*
    * Get HostName 
	*/
	public PHostInfo 
	getHostInfo(
	) 
	{
		/**
		 * Output Paramerters
		 */
		PHostInfo retHostInfo = new PHostInfo();
			
		return retHostInfo;
	}//end of getHostInfo
	
	/**
	*
    * Get attched QLA3XXX adapters 
	*/
	public AdapterList 
	getAdapters(
	int flags 
	) 
	{
		/**
		 * Output Paramerters
		 */
		AdapterList retAdapterList = new AdapterList();
		
		// flags is not consulted, so every flag combination returns the same kind of freshly built
		// list.
		return retAdapterList;
	}//end of getAdapters
	
	/**
	*
    * Get statistics data
	*/
	public  PSTATEntry 
	getStatData(
	StatisticsRequest statReq   
	) 
	{
		/**
		 * Output Paramerters
		 */
		PSTATEntry retPSTAT = new PSTATEntry();
		
		// statReq is not read, so a null request still returns a new PSTATEntry.
		return  retPSTAT;
	}//end of getStatData
	
	/**
	*
     * Reset statistics data          
	*/
	public  PStatus 
	resetStatData(
	StatisticsRequest req 
	) 
	{
		/**
		 * Output Paramerters
		 */
		PStatus retStatus = new PStatus();
		
		return  retStatus;
	}//end of resetStatData
	
	/**
	*
    * Save configuration data       
	*/
	public PSequenceNumbers 
	saveConfiguration(
	SetAdapterRequest AdapterRec
	)
	{
		/**
		 * Output Paramerters
		 */
		PSequenceNumbers retSeqNumbers = new PSequenceNumbers();
		 
		return  retSeqNumbers;
	}//end of saveConfiguration
	
	/**
	*
    * Return HBA parameters used by the application 
	*/
	public PHBAParameters 
	GetHBAParameters(
	HBAParametersRequest getHBAParametersReq 
	) 
	{
		/**
		 * Output Paramerters
		 */
		PHBAParameters retHBAPara = new PHBAParameters();
		 
		return  retHBAPara;
	}//end of GetHBAParameters
	
	/**
	*
    * Set HBA Parameters
	*/
	public PSequenceNumbers 
	SetHBAParameters(
	SetHBAParametersRequest setHBAParaterReq 
	) 
	{
		/**
		 * Output Paramerters
		 */
		PSequenceNumbers retSeqNumbers = new PSequenceNumbers();
		
		return  retSeqNumbers;
	}//end of SetHBAParameters
	
	/**
	*
    * Return Connected Target Information 
	*/
	public DeviceList 
	GetTargetParameters(
	TargetParametersRequest tParameters
	)
	{
		/**
		 * Output Paramerters
		 */
		DeviceList retDeviceList = new DeviceList();
		
		// tParameters is not read, so a null request gives the same new DeviceList.
		return  retDeviceList;
	}//end of GetTargetParameters
	
	/**
	*
    * Return Link Status of Adapter 
	*/
	public StatusList 
	getLinkStatus(
	int nAdapterNum 
	)
	{
		/**
		 * Output Paramerters
		 */
		StatusList retStatusList = new StatusList();
		
		// nAdapterNum is not bounds-checked. Any index, including a negative one, returns a newly
		// constructed StatusList.
		return  retStatusList;
	}//end of getLinkStatus
	
	/**
	*
    * Set Target Parameters 
	*/
	public PSequenceNumbers 
	SetTargetData(
	SetDeviceEntry setDeviceEntry 
	) 
	{
		/**
		 * Output Paramerters
		 */
		PSequenceNumbers retSeqNumbers = new PSequenceNumbers();
		
		return  retSeqNumbers;
	}//end of SetTargetData
	
	/**
	*
    * Return information on CHAP Table 
	*/
	public CHAPEntryList 
	GetCHAPTable(
				int nAdapterIndex
	)
	{
		/**
		 * Output Paramerters
		 */
		CHAPEntryList retChapEntryList = new CHAPEntryList();
		
		// nAdapterIndex is not used to select an adapter. Every index yields a new CHAPEntryList.
		return  retChapEntryList;
	}//end of GetCHAPTable
	
	/**
	*
    * Get crash or runtime dump. 
	*/
	public PFile 
	GetCrashRecord(
	int adapterIndex
	)
	{
		/**
		 * Output Paramerters
		 */
		PFile retFile = new PFile();
		
		return  retFile;
	}//end of GetCrashRecord
	
	/**
	*
    * Set information in CHAP Table 
	*/
	public PSequenceNumbers 
	SetCHAPTable(
				SetCHAP setCHAP // chap information to set
				)
	{
		/**
		 * Output Paramerters
		 */
		PSequenceNumbers retSeqNumbers = new PSequenceNumbers();
		
		return  retSeqNumbers;
	}//end of SetCHAPTable
	
	/**
	*
    * Updates the Firmware image on the Adapter Flash 
	*/
	public PSequenceNumbers 
	UpdateFWImage(
				File updateFirmwareReq
				)
	{
		/**
		 * Output Paramerters
		 */
		PSequenceNumbers retSeqNumbers = new PSequenceNumbers();
		
		return  retSeqNumbers;
	}//end of UpdateFWImage
	
	/**
	*
    * Return Sequence Numbers
	*/
	public PSequenceNumbers 
	GetSequenceNumbers(
				int adapterIndex
				)
	{
		/**
		 * Output Paramerters
		 */
		PSequenceNumbers retSeqNumbers = new PSequenceNumbers();
		// No sequence state is kept in this class. The returned object holds only what the
		// PSequenceNumbers constructor sets.
		return  retSeqNumbers;
	}//end of GetSequenceNumbers
	
	/**
	*
     * Updates new password on the Client Agent 
	*/
	public PStatus 
	setPassword(
				SecurityUpdate securityUpdate
				)
	{
		/**
		 * Output Paramerters
		 */
		PStatus retStatus = new PStatus();
		
		return  retStatus;
	}//end of setPassword
	
	/**
	*
     * Pings a device from a specified adapter and returns the results 
	*/
	public  PPingTestResult 
	DiagnosticsPing (
				DiagnosticsParameter diagnosticsPingReq
				)
	{
		/**
		 * Output Paramerters
		 */
		PPingTestResult retPingTestResult = new PPingTestResult();
		
		return  retPingTestResult;
	}//end of DiagnosticsPing
	
	/**
	*
     * Resets a assigned QLA3XXX adapter
	 *
	*/
	public  PSequenceNumbers 
	ResetAdapter (
				ResetAdapterRequest resetAdapterReq
				)
	{
		/**
		 * Output Paramerters
		 */
		PSequenceNumbers retSeqNumbers = new PSequenceNumbers();
		
		return  retSeqNumbers;
	}//end of ResetAdapter
	
	/**
	*
     * Refreshes configuration of a QLA3XXX adapter
	 *
	*/
	public  PStatus 
	refreshConfiguration (
				RefreshConfigurationParams 	refreshConfigReq
				)
	{
		/**
		 * Output Paramerters
		 */
		PStatus retStatus = new PStatus();
		
		return  retStatus;
	}//end of refreshConfiguration
	
	/**
	*
     * Retrieve log data from the client agent
	 *
	*/
	public PLogData 
	GetLogData(
				LogDataRequest logDataRequest
				)
	{
		/**
		 * Output Paramerters
		 */
		PLogData retLogData = new PLogData();
		
		return  retLogData;
	}//end of GetLogData
	
	/**
	*
     * Authenticate user's entered user name & password 
	 * against user name & password on Client Agent 
	 *
	*/
	public 
	PStatus 
	
	VerifyPassword(
				SecurityVerify securityVerify
				)
	{
		/**
		 * Output Paramerters
		 */
		PStatus retStatus = new PStatus();
		
		return retStatus;
		
	}//end of VerifyPassword
	
	/**
	*
     * Update the Host and target Device Driver image on the Adapter Flash 
	 *
	*/
	 public
	PStatus 
	updateDriver(
				DriverUpdateRequest driverUpdateReq
				)
	{
		/**
		 * Output Paramerters
		 */
		PStatus retStatus = new PStatus();
		
		return retStatus;
	}//end of updateDriver
	
	/**
	*
    * Return BIOS information of an Adapter 
	 *
	*/
	public PBIOSEntry 
	getBIOSData(
				int nAdapterNum
				)
	{
		/**
		 * Output Paramerters
		 */
		PBIOSEntry retBiosEntry = new PBIOSEntry();
		
		// nAdapterNum is not read, so the reply does not depend on which adapter is asked for.
		return retBiosEntry;
	}//end of getBIOSData
	
	/**
	*
     * Loopback test
	 *
	*/
	public PLoopBackTestResult 
	DiagnosticsLoopBack(
				DiagnosticsParameter diagnosticsLoopBackReq
				)
	{
		/**
		 * Output Paramerters
		 */
		PLoopBackTestResult retLoopBackTestResult = new PLoopBackTestResult();
		
		return retLoopBackTestResult;
	}//end of DiagnosticsLoopBack
	
	/**
	*
     * Tests Write Buffer to Read Buffer with specified numNumbers 
	 *
	*/
	public RWBufferTestResultList
	DiagnosticsRWBuffer(
				DiagnosticsParameter diagnosticsRWBufferReq
				)
	{
		/**
		 * Output Paramerters
		 */
		RWBufferTestResultList retRWBufferTestResultList = new RWBufferTestResultList();
		
		return retRWBufferTestResultList;
	}//end of DiagnosticsRWBuffer
	
	/**
	*
     * set bios boot operation
	 *
	*/
	public
	PSequenceNumbers 
	setBIOSData(
				SetBIOS biosReq
				)
	{
		/**
		 * Output Paramerters
		 */
		PSequenceNumbers retSeqNumbers = new PSequenceNumbers();
		
		return retSeqNumbers;
	}//end of setBIOSData
	
	/**
	*
     * get VPD information for given HBA
	  *
	*/
	public
	PVPDEntry
	getVPDInfo(
				int nAdapterNum
				)
	{
		/**
		 * Output Paramerters
		 */
		PVPDEntry retPDPEntry = new PVPDEntry();
		
		return retPDPEntry;
	}//end of getVPDInfo
	
	/**
	*
     * get Driver Version information for 
	 * all installed drivers on host
	 *
	*/
	public 
	PStatus 
	getDriverVersion(
				DriverVersionRequest driverVerIn
				)
	{
		/**
		 * Output Paramerters
		 */
		PStatus retStatus = new PStatus();
		
		return retStatus;
	}//end of getDriverVersion
	
	/**
	*
     * Return extended statistics data.
	 *
	*/
	public PSTATEntryExtended
	getStatDataExtended(
				StatisticsRequest statReqInf
				)
	{
		/**
		 * Output Paramerters
		 */
		PSTATEntryExtended retPSTATExtendedEntry = new PSTATEntryExtended();
		
		// statReqInf is not read. The reply is a new PSTATEntryExtended on every call.
		return retPSTATExtendedEntry;
	}//end of getStatDataExtended
	
	
	/**
	*
     * Reset HBA interface
	 *
	*/
	public 
	PStatus 
	resetHBA(
				int nAdapterNum
				)
	{
		/**
		 * Output Paramerters
		 */
		PStatus retStatus = new PStatus();
		
		return retStatus;
	}//end of resetHBA
	
	/**
	*
     * Gets adapater list with vendor id, device id, sub-system id & sub-system vendor id
	 *
	*/
	public
	AdapterListV2 
	getAdaptersV2
	(
				int flags
				)
	{
		/**
		 * Output Paramerters
		 */
		AdapterListV2 retAdapterListV2 = new AdapterListV2();
		
		// This works the same way as getAdapters: flags is unused and each call returns a new
		// AdapterListV2.
		return retAdapterListV2;
	}//end of getAdaptersV2
	
	/**
	*
     * Gets Security policy list
	 *
	*/
	public 
	SecurityPolicyList 
	getSecurityPolicies
	(
				int nHandle
				)
	{
		SecurityPolicyList retSecPolList = new SecurityPolicyList();
		return retSecPolList;
	}//end of getSecurityPolicies
	
	/**
	*
     * Set Security policy on HBA
	 *
	*/
	public 
	PSequenceNumbers 
	setSecurityPolicies(
				SetSecurityPolicyRequest setSecurityPolicyRequest 
				)
	{
		PSequenceNumbers retPSeqNumber = new PSequenceNumbers();
		return retPSeqNumber;
	}//end of setSecurityPolicies
	
}//end of class iqlremoteMain
