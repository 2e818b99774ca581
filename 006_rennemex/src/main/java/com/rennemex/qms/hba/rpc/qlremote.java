/*
 * Turns Java method calls into single remote procedure calls against one XDR-based RPC program,
 * through the client that clnt_create holds. Every method follows the same steps. It wraps an int
 * argument in an XDRint, or uses a fresh XDRvoid when there is no argument. It creates an empty
 * object of the reply type and passes the procedure's constant, the argument and that object to
 * GetClient().Call. It then returns the object. The class keeps no state beyond what its
 * superclass holds, so a caller only needs to construct it before making calls. The int constants
 * at the end give the program number, the version and each procedure number.
 */
package com.rennemex.qms.hba.rpc;

import JRPC.RPCError;
import JRPC.XDRint;
import JRPC.XDRvoid;
import JRPC.clnt_create;
import JRPC.clnt_generic;

import java.io.IOException;
import java.net.InetAddress;

/**
 * This is the client stub for program QLREMOTE, version QLREMOTEVERS, the HBA agent on a host.
 * Each method whose name ends in _1 (and setOptionROMEx_2) calls one remote procedure of version 1;
 * the procedure numbers are the Com request codes that RPCThread hands to these methods.
 */
public class qlremote extends clnt_create {

	/**
	 * Opens a client for program QLREMOTE, version QLREMOTEVERS, on the given host over the named
	 * transport. An RPCError from the superclass is passed on, so no instance is created when the
	 * client cannot be set up.
	 */
	public qlremote(InetAddress host, String transport) throws RPCError {
		super(host, QLREMOTE, QLREMOTEVERS, transport);
	}

	/**
	 * Wraps a client that has already been built. This constructor names neither a program nor a
	 * version, so every call goes to whatever program and version that client carries.
	 */
	public qlremote(clnt_generic protocol) {
		super(protocol);
	}

	/**
	 * Each method makes a new result object per call, so replies never share state between calls.
	 * An RPCError or IOException thrown by Call reaches the caller unchanged, and the result
	 * object is not returned in that case.
	 */
	public PStatus registerHost_1(RegEntry arg_ref) throws RPCError, IOException {
		PStatus retval = new PStatus();
		GetClient().Call(registerHost, arg_ref, retval);
		return retval;
	}

	/**
	 * Takes the same RegEntry argument type as registerHost_1 but uses procedure 2. Both answer
	 * only a PStatus, so any outcome the agent reports comes back inside that object.
	 */
	public PStatus deregisterHost_1(RegEntry arg_ref) throws RPCError, IOException {
		PStatus retval = new PStatus();
		GetClient().Call(deregisterHost, arg_ref, retval);
		return retval;
	}

	public PPollingInterval getPollingInterval_1() throws RPCError, IOException {
		PPollingInterval retval = new PPollingInterval();
		// This procedure takes no argument, so a new XDRvoid fills the argument position of Call.
		// The other no-argument methods do the same.
		GetClient().Call(getPollingInterval, new XDRvoid(), retval);
		return retval;
	}

	public PStatus setPollingInterval_1(int arg) throws RPCError, IOException {
		// The plain int is wrapped in an XDRint because Call is given XDR objects here rather than
		// Java primitives. Every int-argument method below repeats this wrapping.
		XDRint argument = new XDRint();
		argument.value = arg;
		PStatus retval = new PStatus();
		GetClient().Call(setPollingInterval, argument, retval);
		return retval;
	}

	public PHostInfo getHostInfo_1() throws RPCError, IOException {
		PHostInfo retval = new PHostInfo();
		GetClient().Call(getHostInfo, new XDRvoid(), retval);
		return retval;
	}

	/**
	 * An AdapterList is both the reply here and the argument of saveConfiguration_1 and
	 * applyConfiguration_1, so a list read from this call has the type those two procedures
	 * accept.
	 */
	public AdapterList getAdapters_1() throws RPCError, IOException {
		AdapterList retval = new AdapterList();
		GetClient().Call(getAdapters, new XDRvoid(), retval);
		return retval;
	}

	/**
	 * getStatData_1 and resetStatData_1 take the same StatisticsRequest. The reset answers only a
	 * PStatus, not the statistics themselves.
	 */
	public PSTATEntry getStatData_1(StatisticsRequest arg_ref) throws RPCError, IOException {
		PSTATEntry retval = new PSTATEntry();
		GetClient().Call(getStatData, arg_ref, retval);
		return retval;
	}

	public PStatus resetStatData_1(StatisticsRequest arg_ref) throws RPCError, IOException {
		PStatus retval = new PStatus();
		GetClient().Call(resetStatData, arg_ref, retval);
		return retval;
	}

	public PStatus saveConfiguration_1(AdapterList arg_ref) throws RPCError, IOException {
		PStatus retval = new PStatus();
		GetClient().Call(saveConfiguration, arg_ref, retval);
		return retval;
	}

	public PStatus applyConfiguration_1(AdapterList arg_ref) throws RPCError, IOException {
		PStatus retval = new PStatus();
		GetClient().Call(applyConfiguration, arg_ref, retval);
		return retval;
	}

	/**
	 * The adapter list is answered as a WWNList, and deleteAdapterFromPersistenanceList_1 takes a
	 * single WWNEntry. The device pair at procedures 26 and 27 uses the same two types.
	 */
	public WWNList getAdapterPersistenanceList_1() throws RPCError, IOException {
		WWNList retval = new WWNList();
		GetClient().Call(getAdapterPersistenanceList, new XDRvoid(), retval);
		return retval;
	}

	public PStatus deleteAdapterFromPersistenanceList_1(WWNEntry arg_ref) throws RPCError, IOException {
		PStatus retval = new PStatus();
		GetClient().Call(deleteAdapterFromPersistenanceList, arg_ref, retval);
		return retval;
	}

	/**
	 * Takes a wrapped int and answers a whole LinkStatusList rather than a PStatus.
	 */
	public LinkStatusList getLinkStatus_1(int arg) throws RPCError, IOException {
		XDRint argument = new XDRint();
		argument.value = arg;
		LinkStatusList retval = new LinkStatusList();
		GetClient().Call(getLinkStatus, argument, retval);
		return retval;
	}

	/**
	 * Reading answers a PFibreNVRAM. setFibreNVRAM_1, setRawFibreNVRAM_1 and setRawFibreNVRAMEx_1
	 * all answer a PNVRAMSequence instead, so a write does not return the structure it sent.
	 */
	public PFibreNVRAM getFibreNVRAM_1(NVRAMRequest arg_ref) throws RPCError, IOException {
		PFibreNVRAM retval = new PFibreNVRAM();
		GetClient().Call(getFibreNVRAM, arg_ref, retval);
		return retval;
	}

	public PNVRAMSequence setFibreNVRAM_1(FibreNVRAM arg_ref) throws RPCError, IOException {
		PNVRAMSequence retval = new PNVRAMSequence();
		GetClient().Call(setFibreNVRAM, arg_ref, retval);
		return retval;
	}

	public PNVRAMSequence setRawFibreNVRAM_1(RawFibreNVRAM arg_ref) throws RPCError, IOException {
		PNVRAMSequence retval = new PNVRAMSequence();
		GetClient().Call(setRawFibreNVRAM, arg_ref, retval);
		return retval;
	}

	/**
	 * Answers the same PFlashSequence type that getFlashSequence_1 returns for an int argument.
	 * setRawFCode_1 and both option ROM setters reply with this type too.
	 */
	public PFlashSequence setRawFlash_1(RawFlash arg_ref) throws RPCError, IOException {
		PFlashSequence retval = new PFlashSequence();
		GetClient().Call(setRawFlash, arg_ref, retval);
		return retval;
	}

	public PFlashSequence getFlashSequence_1(int arg) throws RPCError, IOException {
		XDRint argument = new XDRint();
		argument.value = arg;
		PFlashSequence retval = new PFlashSequence();
		GetClient().Call(getFlashSequence, argument, retval);
		return retval;
	}

	public PStatus replaceDevice_1(DeviceReplacementRequest arg_ref) throws RPCError, IOException {
		PStatus retval = new PStatus();
		GetClient().Call(replaceDevice, arg_ref, retval);
		return retval;
	}

	/**
	 * The SecurityUpdate argument is encoded as given; the only reply is a PStatus.
	 */
	public PStatus setPassword_1(SecurityUpdate arg_ref) throws RPCError, IOException {
		PStatus retval = new PStatus();
		GetClient().Call(setPassword, arg_ref, retval);
		return retval;
	}

	public FOSTATEntryList getFOStatData_1() throws RPCError, IOException {
		FOSTATEntryList retval = new FOSTATEntryList();
		GetClient().Call(getFOStatData, new XDRvoid(), retval);
		return retval;
	}

	/**
	 * Both diagnostics procedures take the same DiagnosticsParameter but answer different result
	 * list types, so each must be called on its own.
	 */
	public LoopbackTestResultList diagnosticsLoopbackTest_1(DiagnosticsParameter arg_ref) throws RPCError, IOException {
		LoopbackTestResultList retval = new LoopbackTestResultList();
		GetClient().Call(diagnosticsLoopbackTest, arg_ref, retval);
		return retval;
	}

	public ReadWriteBufferTestResultList diagnosticsReadWriteBufferTest_1(DiagnosticsParameter arg_ref) throws RPCError, IOException {
		ReadWriteBufferTestResultList retval = new ReadWriteBufferTestResultList();
		GetClient().Call(diagnosticsReadWriteBufferTest, arg_ref, retval);
		return retval;
	}

	/**
	 * The procedure constant FOSetCurrentPath has the same spelling as the method minus the _1
	 * suffix, as with every other method here.
	 */
	public PStatus FOSetCurrentPath_1(CurrentPath arg_ref) throws RPCError, IOException {
		PStatus retval = new PStatus();
		GetClient().Call(FOSetCurrentPath, arg_ref, retval);
		return retval;
	}

	public PStatus refreshConfiguration_1(RefreshConfigurationParams arg_ref) throws RPCError, IOException {
		PStatus retval = new PStatus();
		GetClient().Call(refreshConfiguration, arg_ref, retval);
		return retval;
	}

	/**
	 * No argument. It answers a WWNList, like getAdapterPersistenanceList_1 but under procedure
	 * 26.
	 */
	public WWNList getDevicePersistenanceList_1() throws RPCError, IOException {
		WWNList retval = new WWNList();
		GetClient().Call(getDevicePersistenanceList, new XDRvoid(), retval);
		return retval;
	}

	public PStatus deleteDeviceFromPersistenanceList_1(WWNEntry arg_ref) throws RPCError, IOException {
		PStatus retval = new PStatus();
		GetClient().Call(deleteDeviceFromPersistenanceList, arg_ref, retval);
		return retval;
	}

	public PFlashSequence setRawFCode_1(RawFCode arg_ref) throws RPCError, IOException {
		PFlashSequence retval = new PFlashSequence();
		GetClient().Call(setRawFCode, arg_ref, retval);
		return retval;
	}

	/**
	 * The argument and the reply share the type PWindowsVIRegistry, but the reply is a separate
	 * object created here, so callers must read the returned object and not the one they passed
	 * in.
	 */
	public PWindowsVIRegistry getHostVI_1(PWindowsVIRegistry arg_ref) throws RPCError, IOException {
		PWindowsVIRegistry retval = new PWindowsVIRegistry();
		GetClient().Call(getHostVI, arg_ref, retval);
		return retval;
	}

	public PStatus setHostVI_1(PWindowsVIRegistry arg_ref) throws RPCError, IOException {
		PStatus retval = new PStatus();
		GetClient().Call(setHostVI, arg_ref, retval);
		return retval;
	}

	/**
	 * getHostFile_1 answers a PHostFile, while setHostFile_1 takes a HostFile. By type, a reply
	 * therefore cannot be handed straight back to the setter.
	 */
	public PHostFile getHostFile_1() throws RPCError, IOException {
		PHostFile retval = new PHostFile();
		GetClient().Call(getHostFile, new XDRvoid(), retval);
		return retval;
	}

	public PStatus setHostFile_1(HostFile arg_ref) throws RPCError, IOException {
		PStatus retval = new PStatus();
		GetClient().Call(setHostFile, arg_ref, retval);
		return retval;
	}

	/**
	 * Same pattern as getHostVI_1: a PAdapterVIRegEntry goes out, and a new PAdapterVIRegEntry is
	 * returned.
	 */
	public PAdapterVIRegEntry getHbaVI_1(PAdapterVIRegEntry arg_ref) throws RPCError, IOException {
		PAdapterVIRegEntry retval = new PAdapterVIRegEntry();
		GetClient().Call(getHbaVI, arg_ref, retval);
		return retval;
	}

	public PStatus setHbaVI_1(PAdapterVIRegEntry arg_ref) throws RPCError, IOException {
		PStatus retval = new PStatus();
		GetClient().Call(setHbaVI, arg_ref, retval);
		return retval;
	}

	public PStatus setControlBeacon_1(BeaconRequest arg_ref) throws RPCError, IOException {
		PStatus retval = new PStatus();
		GetClient().Call(setControlBeacon, arg_ref, retval);
		return retval;
	}

	/**
	 * Takes a VITestRequest and answers a PVITestResults. The call returns only when Call returns.
	 */
	public PVITestResults startVITest_1(VITestRequest arg_ref) throws RPCError, IOException {
		PVITestResults retval = new PVITestResults();
		GetClient().Call(startVITest, arg_ref, retval);
		return retval;
	}

	/**
	 * getRawFCode_1, getRawFlash_1, getRawFibreNVRAM_1 and getRawFibreNVRAMEx_1 all take a
	 * RawAdapterRequest, and each has its own reply type.
	 */
	public PRawFCodeReply getRawFCode_1(RawAdapterRequest arg_ref) throws RPCError, IOException {
		PRawFCodeReply retval = new PRawFCodeReply();
		GetClient().Call(getRawFCode, arg_ref, retval);
		return retval;
	}

	public PRawFlashReply getRawFlash_1(RawAdapterRequest arg_ref) throws RPCError, IOException {
		PRawFlashReply retval = new PRawFlashReply();
		GetClient().Call(getRawFlash, arg_ref, retval);
		return retval;
	}

	public PRawFibreNVRAMReply getRawFibreNVRAM_1(RawAdapterRequest arg_ref) throws RPCError, IOException {
		PRawFibreNVRAMReply retval = new PRawFibreNVRAMReply();
		GetClient().Call(getRawFibreNVRAM, arg_ref, retval);
		return retval;
	}

	/**
	 * Driver and agent updates answer only a PStatus. The later driver update at procedure 63
	 * takes a DriverUpdateRequest_V2 instead of this type.
	 */
	public PStatus updateDriver_1(DriverUpdateRequest arg_ref) throws RPCError, IOException {
		PStatus retval = new PStatus();
		GetClient().Call(updateDriver, arg_ref, retval);
		return retval;
	}

	public PStatus updateAgent_1(AgentUpdateRequest arg_ref) throws RPCError, IOException {
		PStatus retval = new PStatus();
		GetClient().Call(updateAgent, arg_ref, retval);
		return retval;
	}

	public FeatureGetList getFeatures_1(FeatureGetRequest arg_ref) throws RPCError, IOException {
		FeatureGetList retval = new FeatureGetList();
		GetClient().Call(getFeatures, arg_ref, retval);
		return retval;
	}

	public PStatus setFeatures_1(FeatureSetRequest arg_ref) throws RPCError, IOException {
		PStatus retval = new PStatus();
		GetClient().Call(setFeatures, arg_ref, retval);
		return retval;
	}

	/**
	 * Answers a PStatus rather than a dedicated version type. getDriverVersion_V2_1 and
	 * getAgentVersion_1 do the same.
	 */
	public PStatus getDriverVersion_1(DriverVersionRequest arg_ref) throws RPCError, IOException {
		PStatus retval = new PStatus();
		GetClient().Call(getDriverVersion, arg_ref, retval);
		return retval;
	}

	/**
	 * Reading and writing the option ROM share OptionROMRequest as the argument. The write answers
	 * a PFlashSequence.
	 */
	public POptionROMResponse getOptionROMEx_1(OptionROMRequest arg_ref) throws RPCError, IOException {
		POptionROMResponse retval = new POptionROMResponse();
		GetClient().Call(getOptionROMEx, arg_ref, retval);
		return retval;
	}

	public PFlashSequence setOptionROMEx_1(OptionROMRequest arg_ref) throws RPCError, IOException {
		PFlashSequence retval = new PFlashSequence();
		GetClient().Call(setOptionROMEx, arg_ref, retval);
		return retval;
	}

	/**
	 * The int is wrapped as usual, and the reply is a POptionROMVersionData.
	 */
	public POptionROMVersionData getOptionROMVersions_1(int arg) throws RPCError, IOException {
		XDRint argument = new XDRint();
		argument.value = arg;
		POptionROMVersionData retval = new POptionROMVersionData();
		GetClient().Call(getOptionROMVersions, argument, retval);
		return retval;
	}

	/**
	 * Uses a TargetBeaconRequest, unlike setControlBeacon_1's BeaconRequest and ControlBeacon_1's
	 * REMOTE_CT_INTERCONNECT_ELEMENT. These are three separate procedures: 48, 35 and 1001.
	 */
	public PStatus setTargetControlBeacon_1(TargetBeaconRequest arg_ref) throws RPCError, IOException {
		PStatus retval = new PStatus();
		GetClient().Call(setTargetControlBeacon, arg_ref, retval);
		return retval;
	}

	public PStatus validateTargetPath_1(TargetPathRequest arg_ref) throws RPCError, IOException {
		PStatus retval = new PStatus();
		GetClient().Call(validateTargetPath, arg_ref, retval);
		return retval;
	}

	public PNVRAMSequence setRawFibreNVRAMEx_1(RawFibreNVRAMEx arg_ref) throws RPCError, IOException {
		PNVRAMSequence retval = new PNVRAMSequence();
		GetClient().Call(setRawFibreNVRAMEx, arg_ref, retval);
		return retval;
	}

	public PRawFibreNVRAMExReply getRawFibreNVRAMEx_1(RawAdapterRequest arg_ref) throws RPCError, IOException {
		PRawFibreNVRAMExReply retval = new PRawFibreNVRAMExReply();
		GetClient().Call(getRawFibreNVRAMEx, arg_ref, retval);
		return retval;
	}

	/**
	 * VPD data is read with an int and written with a RawVPDRequest, which answers a PVPDSequence.
	 * The LB pair below follows the same shape with PRawLBReply and PLBSequence.
	 */
	public PRawVPDReply getVPDData_1(int arg) throws RPCError, IOException {
		XDRint argument = new XDRint();
		argument.value = arg;
		PRawVPDReply retval = new PRawVPDReply();
		GetClient().Call(getVPDData, argument, retval);
		return retval;
	}

	public PVPDSequence setVPDData_1(RawVPDRequest arg_ref) throws RPCError, IOException {
		PVPDSequence retval = new PVPDSequence();
		GetClient().Call(setVPDData, arg_ref, retval);
		return retval;
	}

	public PRawLBReply getLBInfo_1(int arg) throws RPCError, IOException {
		XDRint argument = new XDRint();
		argument.value = arg;
		PRawLBReply retval = new PRawLBReply();
		GetClient().Call(getLBInfo, argument, retval);
		return retval;
	}

	public PLBSequence setLBInfo_1(RawLBRequest arg_ref) throws RPCError, IOException {
		PLBSequence retval = new PLBSequence();
		GetClient().Call(setLBInfo, arg_ref, retval);
		return retval;
	}

	/**
	 * Takes the same AgentUpdateRequest as updateAgent_1 and answers a PStatus. The agent update
	 * wizard sends such a request as request 56 and reads the version text from the status's
	 * acStatus.
	 */
	public PStatus getAgentVersion_1(AgentUpdateRequest arg_ref) throws RPCError, IOException {
		PStatus retval = new PStatus();
		GetClient().Call(getAgentVersion, arg_ref, retval);
		return retval;
	}

	public PRawDMIReply getDMIData_1(int arg) throws RPCError, IOException {
		XDRint argument = new XDRint();
		argument.value = arg;
		PRawDMIReply retval = new PRawDMIReply();
		GetClient().Call(getDMIData, argument, retval);
		return retval;
	}

	/**
	 * Both properties-file procedures take an RPCString. Only the getter answers a PRPCString; the
	 * setter answers a PStatus.
	 */
	public PRPCString getStringFromPropertiesFile_1(RPCString arg_ref) throws RPCError, IOException {
		PRPCString retval = new PRPCString();
		GetClient().Call(getStringFromPropertiesFile, arg_ref, retval);
		return retval;
	}

	public PStatus setStringIntoPropertiesFile_1(RPCString arg_ref) throws RPCError, IOException {
		PStatus retval = new PStatus();
		GetClient().Call(setStringIntoPropertiesFile, arg_ref, retval);
		return retval;
	}

	public PStatus getDriverVersion_V2_1(DriverVersionRequest_V2 arg_ref) throws RPCError, IOException {
		PStatus retval = new PStatus();
		GetClient().Call(getDriverVersion_V2, arg_ref, retval);
		return retval;
	}

	/**
	 * Getting and setting the target link speed both send a REMOTE_TARGET_PORT_LINK_SPEED and
	 * answer a PREMOTE_TARGET_PORT_LINK_SPEED, so a setter reply has the same shape as a getter
	 * reply.
	 */
	public PREMOTE_TARGET_PORT_LINK_SPEED getTargetLinkSpeed_1(REMOTE_TARGET_PORT_LINK_SPEED arg_ref) throws RPCError, IOException {
		PREMOTE_TARGET_PORT_LINK_SPEED retval = new PREMOTE_TARGET_PORT_LINK_SPEED();
		GetClient().Call(getTargetLinkSpeed, arg_ref, retval);
		return retval;
	}

	public PREMOTE_TARGET_PORT_LINK_SPEED setTargetLinkSpeed_1(REMOTE_TARGET_PORT_LINK_SPEED arg_ref) throws RPCError, IOException {
		PREMOTE_TARGET_PORT_LINK_SPEED retval = new PREMOTE_TARGET_PORT_LINK_SPEED();
		GetClient().Call(setTargetLinkSpeed, arg_ref, retval);
		return retval;
	}

	public PStatus updateDriver_V2_1(DriverUpdateRequest_V2 arg_ref) throws RPCError, IOException {
		PStatus retval = new PStatus();
		GetClient().Call(updateDriver_V2, arg_ref, retval);
		return retval;
	}

	/**
	 * The PCI, firmware table and serdes table reads each take one wrapped int. Their procedure
	 * numbers are 64, 65 and 67.
	 */
	public P_REMOTE_PCI_INFO getPCIInfo_1(int arg) throws RPCError, IOException {
		XDRint argument = new XDRint();
		argument.value = arg;
		P_REMOTE_PCI_INFO retval = new P_REMOTE_PCI_INFO();
		GetClient().Call(getPCIInfo, argument, retval);
		return retval;
	}

	public P_REMOTE_FW_TABLE getFWTable_1(int arg) throws RPCError, IOException {
		XDRint argument = new XDRint();
		argument.value = arg;
		P_REMOTE_FW_TABLE retval = new P_REMOTE_FW_TABLE();
		GetClient().Call(getFWTable, argument, retval);
		return retval;
	}

	public P_REMOTE_SERDES_TABLE getSerdesTable_1(int arg) throws RPCError, IOException {
		XDRint argument = new XDRint();
		argument.value = arg;
		P_REMOTE_SERDES_TABLE retval = new P_REMOTE_SERDES_TABLE();
		GetClient().Call(getSerdesTable, argument, retval);
		return retval;
	}

	/**
	 * Has the same argument and reply types as setOptionROMEx_1 but calls procedure 68 instead of
	 * 46. The two methods cannot be swapped by changing only their types.
	 */
	public PFlashSequence setOptionROMEx_2(OptionROMRequest arg_ref) throws RPCError, IOException {
		PFlashSequence retval = new PFlashSequence();
		GetClient().Call(setOptionROMEx_2, arg_ref, retval);
		return retval;
	}

	/**
	 * Getting, adding and removing LUN persistent names all send a LUN_PERSISTENT_NAME_REQUEST.
	 * Only the getter answers with a list.
	 */
	public P_LUN_PERSISTENT_NAME_LIST getLunPersistentNames_1(LUN_PERSISTENT_NAME_REQUEST arg_ref) throws RPCError, IOException {
		P_LUN_PERSISTENT_NAME_LIST retval = new P_LUN_PERSISTENT_NAME_LIST();
		GetClient().Call(getLunPersistentNames, arg_ref, retval);
		return retval;
	}

	public PStatus addLunPersistentName_1(LUN_PERSISTENT_NAME_REQUEST arg_ref) throws RPCError, IOException {
		PStatus retval = new PStatus();
		GetClient().Call(addLunPersistentName, arg_ref, retval);
		return retval;
	}

	public PStatus removeLunPersistentName_1(LUN_PERSISTENT_NAME_REQUEST arg_ref) throws RPCError, IOException {
		PStatus retval = new PStatus();
		GetClient().Call(removeLunPersistentName, arg_ref, retval);
		return retval;
	}

	public PDCBXResponse getDCBXParameters_1(DCBXRequest arg_ref) throws RPCError, IOException {
		PDCBXResponse retval = new PDCBXResponse();
		GetClient().Call(getDCBXParameters, arg_ref, retval);
		return retval;
	}

	public PFCoEResponse getFCoEParameters_1(FCoERequest arg_ref) throws RPCError, IOException {
		PFCoEResponse retval = new PFCoEResponse();
		GetClient().Call(getFCoEParameters, arg_ref, retval);
		return retval;
	}

	/**
	 * Takes a wrapped int and answers a P_REMOTE_CT_INTERCONNECT_ELEMENT_LIST.
	 */
	public P_REMOTE_CT_INTERCONNECT_ELEMENT_LIST getTopology_1(int arg) throws RPCError, IOException {
		XDRint argument = new XDRint();
		argument.value = arg;
		P_REMOTE_CT_INTERCONNECT_ELEMENT_LIST retval = new P_REMOTE_CT_INTERCONNECT_ELEMENT_LIST();
		GetClient().Call(getTopology, argument, retval);
		return retval;
	}

	/**
	 * Takes a single REMOTE_CT_INTERCONNECT_ELEMENT and answers a PStatus.
	 */
	public PStatus ControlBeacon_1(REMOTE_CT_INTERCONNECT_ELEMENT arg_ref) throws RPCError, IOException {
		PStatus retval = new PStatus();
		GetClient().Call(ControlBeacon, arg_ref, retval);
		return retval;
	}

	/**
	 * Every switch procedure from 1002 to 1009 takes a Remote_SwitchCommonInput. Only
	 * switchGetAttributes_1 answers something other than a PStatus.
	 */
	public PStatus loadFirmwareImage_1(Remote_SwitchCommonInput arg_ref) throws RPCError, IOException {
		PStatus retval = new PStatus();
		GetClient().Call(loadFirmwareImage, arg_ref, retval);
		return retval;
	}

	public P_Remote_SwitchAttributes switchGetAttributes_1(Remote_SwitchCommonInput arg_ref) throws RPCError, IOException {
		P_Remote_SwitchAttributes retval = new P_Remote_SwitchAttributes();
		GetClient().Call(switchGetAttributes, arg_ref, retval);
		return retval;
	}

	public PStatus switchSetIPAddress_1(Remote_SwitchCommonInput arg_ref) throws RPCError, IOException {
		PStatus retval = new PStatus();
		GetClient().Call(switchSetIPAddress, arg_ref, retval);
		return retval;
	}

	public PStatus switchAddNewUser_1(Remote_SwitchCommonInput arg_ref) throws RPCError, IOException {
		PStatus retval = new PStatus();
		GetClient().Call(switchAddNewUser, arg_ref, retval);
		return retval;
	}

	public PStatus switchChangePassword_1(Remote_SwitchCommonInput arg_ref) throws RPCError, IOException {
		PStatus retval = new PStatus();
		GetClient().Call(switchChangePassword, arg_ref, retval);
		return retval;
	}

	public PStatus switchSetSymbolicName_1(Remote_SwitchCommonInput arg_ref) throws RPCError, IOException {
		PStatus retval = new PStatus();
		GetClient().Call(switchSetSymbolicName, arg_ref, retval);
		return retval;
	}

	public PStatus switchVerifyDomainID_1(Remote_SwitchCommonInput arg_ref) throws RPCError, IOException {
		PStatus retval = new PStatus();
		GetClient().Call(switchVerifyDomainID, arg_ref, retval);
		return retval;
	}

	public PStatus switchSetDomainID_1(Remote_SwitchCommonInput arg_ref) throws RPCError, IOException {
		PStatus retval = new PStatus();
		GetClient().Call(switchSetDomainID, arg_ref, retval);
		return retval;
	}

	/**
	 * Creating a virtual port takes a RemoteHBAVirtualPortInfo. The other port and VSAN procedures
	 * take a RemoteHBAVSANVPort, and the two create procedures answer number types rather than a
	 * PStatus.
	 */
	public PRemoteHBAVirtualPortNumber createHBAVirtualPort_1(RemoteHBAVirtualPortInfo arg_ref) throws RPCError, IOException {
		PRemoteHBAVirtualPortNumber retval = new PRemoteHBAVirtualPortNumber();
		GetClient().Call(createHBAVirtualPort, arg_ref, retval);
		return retval;
	}

	public PStatus deleteHBAVirtualPort_1(RemoteHBAVSANVPort arg_ref) throws RPCError, IOException {
		PStatus retval = new PStatus();
		GetClient().Call(deleteHBAVirtualPort, arg_ref, retval);
		return retval;
	}

	public PRemoteVirtualSANNumber createVirtualSAN_1(RemoteHBAVSANVPort arg_ref) throws RPCError, IOException {
		PRemoteVirtualSANNumber retval = new PRemoteVirtualSANNumber();
		GetClient().Call(createVirtualSAN, arg_ref, retval);
		return retval;
	}

	public PStatus deleteVirtualSAN_1(RemoteHBAVSANVPort arg_ref) throws RPCError, IOException {
		PStatus retval = new PStatus();
		GetClient().Call(deleteVirtualSAN, arg_ref, retval);
		return retval;
	}

	public PStatus bindHBAVPortToVSAN_1(RemoteHBAVSANVPort arg_ref) throws RPCError, IOException {
		PStatus retval = new PStatus();
		GetClient().Call(bindHBAVPortToVSAN, arg_ref, retval);
		return retval;
	}

	public PStatus unbindHBAVPortFromVSAN_1(RemoteHBAVSANVPort arg_ref) throws RPCError, IOException {
		PStatus retval = new PStatus();
		GetClient().Call(unbindHBAVPortFromVSAN, arg_ref, retval);
		return retval;
	}

	/**
	 * Shares the RemoteHBAVSANVPort argument with the create, delete, bind and unbind procedures
	 * and answers a PRemoteVSANInfoList.
	 */
	public PRemoteVSANInfoList getVirtualSANInfo_1(RemoteHBAVSANVPort arg_ref) throws RPCError, IOException {
		PRemoteVSANInfoList retval = new PRemoteVSANInfoList();
		GetClient().Call(getVirtualSANInfo, arg_ref, retval);
		return retval;
	}

	public PStatus updateQoS_1(RemoteQoS arg_ref) throws RPCError, IOException {
		PStatus retval = new PStatus();
		GetClient().Call(updateQoS, arg_ref, retval);
		return retval;
	}

	/**
	 * All four Menlo procedures take a REMOTE_MENLO_MGT. Only mgtMenlo_1 answers a
	 * P_REMOTE_MENLO_MGT; getMenloFWVersion_1 returns a PStatus.
	 */
	public PStatus resetMenlo_1(REMOTE_MENLO_MGT arg_ref) throws RPCError, IOException {
		PStatus retval = new PStatus();
		GetClient().Call(resetMenlo, arg_ref, retval);
		return retval;
	}

	public PStatus getMenloFWVersion_1(REMOTE_MENLO_MGT arg_ref) throws RPCError, IOException {
		PStatus retval = new PStatus();
		GetClient().Call(getMenloFWVersion, arg_ref, retval);
		return retval;
	}

	public PStatus updateMenloFW_1(REMOTE_MENLO_MGT arg_ref) throws RPCError, IOException {
		PStatus retval = new PStatus();
		GetClient().Call(updateMenloFW, arg_ref, retval);
		return retval;
	}

	public P_REMOTE_MENLO_MGT mgtMenlo_1(REMOTE_MENLO_MGT arg_ref) throws RPCError, IOException {
		P_REMOTE_MENLO_MGT retval = new P_REMOTE_MENLO_MGT();
		GetClient().Call(mgtMenlo, arg_ref, retval);
		return retval;
	}

	/**
	 * The host constructor passes the program number and version to the superclass. Both values go
	 * on the wire, so changing either one sends every call to a different program or version.
	 */
	public static final int QLREMOTE = (0x0000112d);
	public static final int QLREMOTEVERS = (0x00000001);

	/**
	 * Procedure numbers passed to Call. They are sparse: 66, 69 and 70 have no constant here, so a
	 * value cannot be worked out from a constant's position in the list.
	 */
	public static final int registerHost = 1;
	public static final int deregisterHost = 2;
	public static final int getPollingInterval = 3;
	public static final int setPollingInterval = 4;
	public static final int getHostInfo = 5;
	public static final int getAdapters = 6;
	public static final int getStatData = 7;
	public static final int resetStatData = 8;
	public static final int saveConfiguration = 9;
	public static final int applyConfiguration = 10;
	public static final int getAdapterPersistenanceList = 11;
	public static final int deleteAdapterFromPersistenanceList = 12;
	public static final int getLinkStatus = 13;
	public static final int getFibreNVRAM = 14;
	public static final int setFibreNVRAM = 15;
	public static final int setRawFibreNVRAM = 16;
	public static final int setRawFlash = 17;
	public static final int getFlashSequence = 18;
	public static final int replaceDevice = 19;
	public static final int setPassword = 20;
	public static final int getFOStatData = 21;
	public static final int diagnosticsLoopbackTest = 22;
	public static final int diagnosticsReadWriteBufferTest = 23;
	public static final int FOSetCurrentPath = 24;
	public static final int refreshConfiguration = 25;
	public static final int getDevicePersistenanceList = 26;
	public static final int deleteDeviceFromPersistenanceList = 27;
	public static final int setRawFCode = 28;
	public static final int getHostVI = 29;
	public static final int setHostVI = 30;
	public static final int getHostFile = 31;
	public static final int setHostFile = 32;
	public static final int getHbaVI = 33;
	public static final int setHbaVI = 34;
	public static final int setControlBeacon = 35;
	public static final int startVITest = 36;
	public static final int getRawFCode = 37;
	public static final int getRawFlash = 38;
	public static final int getRawFibreNVRAM = 39;
	public static final int updateDriver = 40;
	public static final int updateAgent = 41;
	public static final int getFeatures = 42;
	public static final int setFeatures = 43;
	public static final int getDriverVersion = 44;
	public static final int getOptionROMEx = 45;
	public static final int setOptionROMEx = 46;
	public static final int getOptionROMVersions = 47;
	public static final int setTargetControlBeacon = 48;
	public static final int validateTargetPath = 49;
	public static final int setRawFibreNVRAMEx = 50;
	public static final int getRawFibreNVRAMEx = 51;
	public static final int getVPDData = 52;
	public static final int setVPDData = 53;
	public static final int getLBInfo = 54;
	public static final int setLBInfo = 55;
	public static final int getAgentVersion = 56;
	public static final int getDMIData = 57;
	public static final int getStringFromPropertiesFile = 58;
	public static final int setStringIntoPropertiesFile = 59;
	public static final int getDriverVersion_V2 = 60;
	public static final int getTargetLinkSpeed = 61;
	public static final int setTargetLinkSpeed = 62;
	public static final int updateDriver_V2 = 63;
	public static final int getPCIInfo = 64;
	public static final int getFWTable = 65;
	public static final int getSerdesTable = 67;
	public static final int setOptionROMEx_2 = 68;
	public static final int getLunPersistentNames = 71;
	public static final int addLunPersistentName = 72;
	public static final int removeLunPersistentName = 73;
	public static final int getDCBXParameters = 74;
	public static final int getFCoEParameters = 75;
	/**
	 * From here the numbers jump to blocks that start at 1000, 2000 and 3000 instead of continuing
	 * after 75.
	 */
	public static final int getTopology = 1000;
	public static final int ControlBeacon = 1001;
	public static final int loadFirmwareImage = 1002;
	public static final int switchGetAttributes = 1003;
	public static final int switchSetIPAddress = 1004;
	public static final int switchAddNewUser = 1005;
	public static final int switchChangePassword = 1006;
	public static final int switchSetSymbolicName = 1007;
	public static final int switchVerifyDomainID = 1008;
	public static final int switchSetDomainID = 1009;
	public static final int createHBAVirtualPort = 2000;
	public static final int deleteHBAVirtualPort = 2001;
	public static final int createVirtualSAN = 2002;
	public static final int deleteVirtualSAN = 2003;
	public static final int bindHBAVPortToVSAN = 2004;
	public static final int unbindHBAVPortFromVSAN = 2005;
	public static final int getVirtualSANInfo = 2006;
	public static final int updateQoS = 2007;
	public static final int resetMenlo = 3000;
	public static final int getMenloFWVersion = 3001;
	public static final int updateMenloFW = 3002;
	public static final int mgtMenlo = 3003;
}
