package com.rennemex.qms.iscsi.host;
import com.rennemex.qms.iscsi.iSCSIConstants;
import com.rennemex.qms.iscsi.model.DevEntry;
import com.rennemex.qms.iscsi.model.HBA;
import com.rennemex.qms.iscsi.model.Host;
import com.rennemex.qms.iscsi.rpc.AdapterEntry;
import com.rennemex.qms.iscsi.rpc.AdapterEntryV3;
import com.rennemex.qms.iscsi.rpc.HBAParameters;
import com.rennemex.qms.iscsi.rpc.ISCSIDevice;
import com.rennemex.qms.iscsi.rpc.ISCSIDeviceV3;
import com.rennemex.qms.iscsi.rpc.Status;
import com.rennemex.util.Trace;

/**
 * Converts the host's HBA and DevEntry model objects into the RPC structures (AdapterEntry,
 * AdapterEntryV3, ISCSIDevice, ISCSIDeviceV3, HBAParameters). Each converter comes as a pair: one
 * overload allocates the target, and the other fills a target the caller supplies.
 */
public class RpcDataTranforms {

	private Host	m_Host = null;


	// ======================================================================
	//  HBAV32A RPC ( Host -> HostAPI)
	// ======================================================================

	public AdapterEntryV3 RPC_HBAV32AdapterEntry(HBA hba, boolean setiSCSIDefault)	{
		// A null hba yields null, not an empty entry.
		AdapterEntryV3 adapter = null;
		if (hba != null) {
			adapter = new AdapterEntryV3();
			RPC_HBAV32AdapterEntry(hba, adapter, setiSCSIDefault);			
		}
		return adapter;
	}
	
	/**
	 * Returns the adapter untouched if either argument is null. Otherwise this also writes to hba:
	 * the placeholder IP set below stays in the model after the call.
	 */
	public AdapterEntryV3 RPC_HBAV32AdapterEntry(HBA hba, AdapterEntryV3 adapter, boolean setiSCSIDefault)	{
		if ((hba != null) && (adapter!= null)) {
			// TCP option bit 512 set and no address yet: use a placeholder address
			if( iSCSIConstants.isBitSet(hba.getInitFW().getDevEntry().getTCPOptions(),
					512)) {
				if (hba.getIPAddress().isUninitialized() ) {
					// This changes the model object, so later getIPAddress() reads and the
					// HBAParameters built below see this address.
					hba.getIPAddress().setAddress("1.1.1.1", true);
				}
			}

			adapter.iHANDLE = hba.getInstanceNumber();
			adapter.iAdapterNumber = hba.getAdapterNumber();
			adapter.InterruptLevel = 0;
			adapter.iDeviceCount = hba.getNumberDiskTargets();

			// TimeOfLastChange
			adapter.iTimeOfLastChange = 0;

			adapter.iMediaType = hba.getType();

			// Each text field is rebuilt using the current length of the array it replaces as the
			// size.
			adapter.acHardwareType  = string2CharArray(hba.getChipModel(), adapter.acHardwareType.length);
			adapter.acSerialnumber  = string2CharArray(hba.getSerialNumberStr(), adapter.acSerialnumber.length );
			adapter.acFirmwareVersion = string2CharArray(hba.getFirmwareVersion(), adapter.acFirmwareVersion.length);
			adapter.acOptRomVersion = string2CharArray(hba.getOptRomVersion(), adapter.acOptRomVersion.length);
			adapter.acDeviceDriverVersion = string2CharArray(hba.getDriverVersion(), adapter.acDeviceDriverVersion.length);
			adapter.acISCSIVersion = string2CharArray(hba.getiSCSIVersion(), adapter.acISCSIVersion.length);
			adapter.acBoardType = string2CharArray(hba.getBoardModel(), adapter.acBoardType.length);
			adapter.acSerialnumber = string2CharArray(hba.getSerialNumberStr(), adapter.acSerialnumber.length);
			adapter.acHBALevelAlias = string2CharArray(hba.getHBA_Level_Alias(), adapter.acHBALevelAlias.length);
			adapter.wChipVersion = (short)hba.getChipVersion();
			setShortArray(adapter.wMacAddress, hba.getMACAddressShortArray());

			// Keeps the low 16 bits. For example, 0x12345 becomes 0x2345, and values of 0x8000 or
			// more become negative shorts with the same bit pattern.
			adapter.wState = (short) (hba.getRpcState() & 0xffff);

			// HBALevel, TCP TimeStamp and Window Scale Option
			adapter.iHBATCPMaxWinSize = 0xffff & hba.getHBA_Level_TCPMaxWindowSize(); // 16 bits
			adapter.wFragReassemblyTO = (short)( 0xffff & hba.getHBA_Level_FragmentReassemblyTimeout()); //16
			// Splits the value into two 16-bit halves. For example, 0x12345678 gives lower 0x5678
			// and upper 0x1234. Any bits above 31 are dropped.
			adapter.iReservedTCPConfigLower = (int)(  hba.getHBA_Level_ReservedTCPConfig() & 0xffffL); // Lo 16 bits
			adapter.iReservedTCPConfigUpper = (int)((hba.getHBA_Level_ReservedTCPConfig()>>16) & 0xffffL);  //Hi 16 bits

			// The V3 entry takes the V3 parameter block; RPC_HBA2AdapterEntry uses the non-V3 one.
			adapter.initFW = getRPC_SetHBAParametersV3(hba, setiSCSIDefault);

			adapter.status = new Status();

			int[] ConnOptions;
			// Connection options are derived per list, so they must be recomputed before the flash
			// list is converted.
			ConnOptions = hba.getDDBsConnectionOptions(hba.getDeviceDataBaseEntries());
			adapter.OperationalDeviceList = RPC_DevDBEntryV32_DeviceEntry(hba.getInstanceNumber(),hba.getTargetList(), hba.getDeviceDataBaseEntries(), ConnOptions,hba);

			ConnOptions = hba.getDDBsConnectionOptions(hba.getFlashDeviceDataBaseEntries());
			adapter.StoredDeviceList = RPC_DevDBEntryV32_DeviceEntry(hba.getInstanceNumber(),hba.getTargetList(), hba.getFlashDeviceDataBaseEntries(),ConnOptions, hba);

			adapter.CHAPList = getRPC_SetCHAPList(hba);

			// Fills adapter.biosData in place, so the entry must already hold that object.
			RPC_BootInfo2BIOSEntry(hba.getBootInfo(), adapter.biosData, hba);

			// A single adapter is a one-node list; RPC_Host2All_AdapterEntry relinks nodes itself.
			adapter.next = null;
		}
		return adapter;
	}
	
	// ======================================================================
	//  HBA RPC ( Host -> HostAPI)
	// ======================================================================

	public AdapterEntry RPC_HBA2AdapterEntry(HBA hba, boolean setiSCSIDefault)	{
		AdapterEntry adapter = null;
		if (hba != null) {
			adapter = new AdapterEntry();
			RPC_HBA2AdapterEntry(hba, adapter, setiSCSIDefault);			
		}
		return adapter;
	}


	public AdapterEntry RPC_HBA2AdapterEntry(HBA hba, AdapterEntry adapter, boolean setiSCSIDefault)	{

		if ((hba != null) && (adapter!= null)) {
			// TCP option bit 512 set and no address yet: use a placeholder address
			if( iSCSIConstants.isBitSet(hba.getInitFW().getDevEntry().getTCPOptions(),
					512)) {
				if (hba.getIPAddress().isUninitialized() ) {
					hba.getIPAddress().setAddress("1.1.1.1", true);
				}
			}

			adapter.iHANDLE = hba.getInstanceNumber();
			adapter.iAdapterNumber = hba.getAdapterNumber();
			adapter.InterruptLevel = 0;
			adapter.iDeviceCount = hba.getNumberDiskTargets();

			// TimeOfLastChange
			adapter.iTimeOfLastChange = 0;

			adapter.iMediaType = hba.getType();

			adapter.acHardwareType  = string2CharArray(hba.getChipModel(), adapter.acHardwareType.length);
			adapter.acSerialnumber  = string2CharArray(hba.getSerialNumberStr(), adapter.acSerialnumber.length );
			adapter.acFirmwareVersion = string2CharArray(hba.getFirmwareVersion(), adapter.acFirmwareVersion.length);
			adapter.acOptRomVersion = string2CharArray(hba.getOptRomVersion(), adapter.acOptRomVersion.length);
			adapter.acDeviceDriverVersion = string2CharArray(hba.getDriverVersion(), adapter.acDeviceDriverVersion.length);
			adapter.acISCSIVersion = string2CharArray(hba.getiSCSIVersion(), adapter.acISCSIVersion.length);
			adapter.acBoardType = string2CharArray(hba.getBoardModel(), adapter.acBoardType.length);
			adapter.acSerialnumber = string2CharArray(hba.getSerialNumberStr(), adapter.acSerialnumber.length);
			adapter.acHBALevelAlias = string2CharArray(hba.getHBA_Level_Alias(), adapter.acHBALevelAlias.length);
			adapter.wChipVersion = (short)hba.getChipVersion();
			setShortArray(adapter.wMacAddress, hba.getMACAddressShortArray());

			adapter.wState = (short) (hba.getRpcState() & 0xffff);

			adapter.initFW = getRPC_SetHBAParameters(hba, setiSCSIDefault);

			adapter.status = new Status();


			int[] ConnOptions;
			ConnOptions = hba.getDDBsConnectionOptions(hba.getDeviceDataBaseEntries());
			adapter.OperationalDeviceList = RPC_DevDBEntry2_DeviceEntry(hba.getInstanceNumber(),hba.getTargetList(), hba.getDeviceDataBaseEntries(), ConnOptions,hba);

			ConnOptions = hba.getDDBsConnectionOptions(hba.getFlashDeviceDataBaseEntries());
			adapter.StoredDeviceList = RPC_DevDBEntry2_DeviceEntry(hba.getInstanceNumber(),hba.getTargetList(), hba.getFlashDeviceDataBaseEntries(),ConnOptions, hba);

			adapter.CHAPList = getRPC_SetCHAPList(hba);

			RPC_BootInfo2BIOSEntry(hba.getBootInfo(), adapter.biosData, hba);

			adapter.next = null;
		}
		return adapter;
	}


	// ======================================================================
	//  HBAS RPC ( HostWide, All In One)
	// ======================================================================
	public AdapterEntry RPC_Host2All_AdapterEntry(int iAdapterID) {
		AdapterEntry adapterEntryHead = null;
		AdapterEntry adapter          = null;
		// Host-wide queries never ask for iSCSI defaults.
		boolean setiSCSIDefault       = false;

		// Validate that we do have valid host and hba objects 
		if ((m_Host == null)) {
			System.out.println(" ** Error Null host value for RPC_Host2AdapterEntry ** ");
			return null;
		}
		HBA[] allhbas = m_Host.getHBAList();
		if ((allhbas== null)||(allhbas.length==0))  {
			return adapterEntryHead;
		}

		adapterEntryHead = new AdapterEntry();
		adapter = adapterEntryHead;

		// -1 selects all HBAs
		if (iAdapterID == -1) {
			for(int ii=0; ii<allhbas.length; ii++) {
				// The node is filled in place before its statistics are added.
				RPC_HBA2AdapterEntry(allhbas[ii], adapter, setiSCSIDefault);

				// Statistics
				RPC_iSCSIStats2STATEntry(adapter.statData, allhbas[ii].getStats());

				// Construct linked Adapter Entry
				if ((ii+1) < allhbas.length) {
					// A new node is added only when another HBA follows, so the list never ends
					// with a blank node.
					AdapterEntry adapterNew = new AdapterEntry();
					adapter.next = adapterNew;
					adapter = adapterNew;
				} else
					adapter.next = null;
			}

		} else {
			HBA thisHBA = getFullHost().findHBA(iAdapterID);

			// If no HBA matches, the blank head entry is still returned rather than null.
			if (thisHBA != null) {
				RPC_HBA2AdapterEntry(thisHBA, adapter, setiSCSIDefault);

				// Statistics
				RPC_iSCSIStats2STATEntry(adapter.statData, thisHBA.getStats());
			}
		}
		// Terminates the list in both the all-HBA and single-HBA paths.
		adapter.next = null;
		return adapterEntryHead;
	}

	// ======================================================================
	//  ISCSIDevice RPC ( Host -> HostAPI)
	// ======================================================================
	public ISCSIDevice RPC_DevEntry2ISCSIDevice(DevEntry devEntry)
	{
		ISCSIDevice deviceInfo = new ISCSIDevice();
		RPC_DevEntry2ISCSIDevice(devEntry, deviceInfo);
		return deviceInfo;
	}


	/**
	 * devEntry and deviceInfo must be non-null; neither is checked before it is dereferenced.
	 */
	public ISCSIDevice RPC_DevEntry2ISCSIDevice(DevEntry devEntry, ISCSIDevice deviceInfo)
	{
		deviceInfo.iDeviceType = devEntry.getDeviceType();
		deviceInfo.iExeThrottle = devEntry.getExecutionThrottle();
		deviceInfo.wReserved = devEntry.getReserved();
		deviceInfo.wZIOCount = devEntry.getZIOCount();
		deviceInfo.wRetryDelay = devEntry.getRetryDelay();

		deviceInfo.wISCSIOptions = (short)(0xffff & devEntry.getiSCSIOptions());
		deviceInfo.iTCPOptions = devEntry.getTCPOptions();
		deviceInfo.iIPOptions = devEntry.getIPOptions();

		deviceInfo.iMaxRxDataSegmentLen = devEntry.getMaxRxDataSegmentLen();
		deviceInfo.iFirstBurstSize = devEntry.getFirstBurstSize();
		deviceInfo.iDefaultTime2Wait = devEntry.getDefaultTime2Wait();
		deviceInfo.iDefaultTime2Retain = devEntry.getDefaultTime2Retain();
		deviceInfo.iMaxOutstandingR2T = devEntry.getMaxOutstandingR2T();
		deviceInfo.iKeepAliveTimeout = devEntry.getKeepAliveTO();

		deviceInfo.iPortNumber = devEntry.getPortNumber();
		// Values above 0xffff lose their high bits. For example, 0x12000 is sent as 0x2000.
		deviceInfo.wMaxBurstSize = (short)(0xffff & devEntry.getIntMaxBurstSize());

		deviceInfo.wTaskMngmntTimeout = devEntry.getTaskManagementTimeout();

		trace_iSCSIDevice(deviceInfo);

		return deviceInfo;
	}


	// ======================================================================
	//  ISCSIDeviceV3 RPC ( Host -> HostAPI)
	// ======================================================================
	public ISCSIDeviceV3 RPC_DevEntryV32ISCSIDevice(DevEntry devEntry)
	{
		ISCSIDeviceV3 deviceInfo = new ISCSIDeviceV3();
		RPC_DevEntryV32ISCSIDevice(devEntry, deviceInfo);
		return deviceInfo;
	}


	public ISCSIDeviceV3 RPC_DevEntryV32ISCSIDevice(DevEntry devEntry, ISCSIDeviceV3 deviceInfo)
	{
		deviceInfo.iDeviceType = devEntry.getDeviceType();
		deviceInfo.iExeThrottle = devEntry.getExecutionThrottle();
		deviceInfo.wReserved = devEntry.getReserved();
		deviceInfo.wZIOCount = devEntry.getZIOCount();
		deviceInfo.wRetryDelay = devEntry.getRetryDelay();
		deviceInfo.wRetryCount = devEntry.getRetryCount();

		deviceInfo.wISCSIOptions = (short)(0xffff & devEntry.getiSCSIOptions());
		deviceInfo.iTCPOptions = devEntry.getTCPOptions();
		deviceInfo.iIPOptions = devEntry.getIPOptions();

		deviceInfo.iMaxRxDataSegmentLen = devEntry.getMaxRxDataSegmentLen();
		deviceInfo.iFirstBurstSize = devEntry.getFirstBurstSize();
		deviceInfo.iDefaultTime2Wait = devEntry.getDefaultTime2Wait();
		deviceInfo.iDefaultTime2Retain = devEntry.getDefaultTime2Retain();
		deviceInfo.iMaxOutstandingR2T = devEntry.getMaxOutstandingR2T();
		deviceInfo.iKeepAliveTimeout = devEntry.getKeepAliveTO();

		deviceInfo.iIPv4PortNumber = devEntry.getPortNumber();
		deviceInfo.iIPv6PortNumber = devEntry.getIPv6PortNumber();
		deviceInfo.wMaxBurstSize = (short)(0xffff & devEntry.getIntMaxBurstSize());

		deviceInfo.wTaskMngmntTimeout = devEntry.getTaskManagementTimeout();

		// The target address is packed into a fixed 32-char field.
		deviceInfo.acTargetAddr = string2CharArray(devEntry.getTargetAddress(), 32);
		deviceInfo.iMaxSegmentSize = devEntry.getMaxSegmentSize();

		deviceInfo.wIPv4TypeOfService = (short)(0xffff & devEntry.getIPv4TypeOfService());
		deviceInfo.wIPv4TTL = devEntry.getIPv4TTL();
		deviceInfo.wIPv6TC = devEntry.getIPv6TC();
		deviceInfo.wCacheID = devEntry.getCacheID();
		// The 20-bit flow label is split high byte first: index 0 holds bits 16-23. For example,
		// 0xABCDE gives {0x0A, 0xBC, 0xDE}. This is the opposite byte order from the VLAN and
		// window-size arrays below.
		deviceInfo.acIPv6FlowLabel[2] = (char)(0xff & devEntry.getIPv6FlowLabel());
		deviceInfo.acIPv6FlowLabel[1] = (char)((0xff00 & devEntry.getIPv6FlowLabel())>>8);
		deviceInfo.acIPv6FlowLabel[0] = (char)((0xff0000 & devEntry.getIPv6FlowLabel())>>16);
		deviceInfo.iIPv6TCPOptions = devEntry.getIPv6TCPOptions();
		deviceInfo.iIPv6IPOptions = devEntry.getIPv6IPOptions();

		  deviceInfo.wTCPTxWindowScaleFactor = devEntry.getTxTCPWindowScale(); 
		  deviceInfo.wTCPRxWindowScaleFactor = devEntry.getRxTCPWindowScale();
		  deviceInfo.wIPv6TCPTxWindowScale = devEntry.getIPv6TxTCPWindowScale();
		  deviceInfo.wIPv6TCPRxWindowScale = devEntry.getIPv6RxTCPWindowScale();

		trace_iSCSIDeviceV3(deviceInfo);

		return deviceInfo;
	}

	// ======================================================================
	//  HBAParameters RPC ( Host -> HostAPI)
	// ======================================================================
	public HBAParameters RPC_initFW2HBAParameters(HBA hba, boolean setiSCSIDefault)
	{
		HBAParameters hbaParams = new HBAParameters();
		RPC_initFW2HBAParameters(hba, hbaParams, setiSCSIDefault);
		return hbaParams;
	}

	public HBAParameters RPC_initFW2HBAParameters(HBA hba, HBAParameters hbaParams, boolean setiSCSIDefault)
	{
		// hba and hbaParams must be non-null, and so must hba's init-FW block and node info.
		hbaParams.iAdapterNumber = hba.getAdapterNumber();
		hbaParams.wFWOptions = hba.getInitFW().getFWOptions();
		hbaParams.wAddFWOptions = hba.getInitFW().getAddFWOptions();
		hbaParams.wWakeupThreshold = hba.getInitFW().getWakeupThreshold();

		// The existing address array is passed to getAddress and the result replaces the field.
		hbaParams.IPv4Addr.wIPAddress = hba.getIPAddress().getAddress(hbaParams.IPv4Addr.wIPAddress);
		hbaParams.SubnetMask.wIPAddress = hba.getSubnetMask().getAddress(hbaParams.SubnetMask.wIPAddress);
		hbaParams.Gateway.wIPAddress = hba.getGateway().getAddress(hbaParams.Gateway.wIPAddress);


		// The alias is sized to 32 chars and the iSCSI name to 256 chars.
		hbaParams.acAlias = string2CharArray(hba.getNodeInfo().getAlias(), 32);
		hbaParams.aciSCSIName = string2CharArray(hba.getNodeInfo().getiSCSIName(), 256);

		// Fills hbaParams.DeviceInfo in place, so it must already exist.
		RPC_DevEntry2ISCSIDevice(hba.getInitFW().getDevEntry(), hbaParams.DeviceInfo);
		// The char cast keeps only the low 16 bits of the version.
		hbaParams.cVersion = (char)hba.getInitFW().getVersion();
		hbaParams.bSetDefaults = setiSCSIDefault;

		hbaParams.SLPDaAddress.wIPAddress = hba.getSlpDa().getAddress( hbaParams.SLPDaAddress.wIPAddress);
		hbaParams.iSNSSever.wIPAddress = hba.getiSNSDiscoveryConfig().getServerIPAddress().getAddress(hbaParams.iSNSSever.wIPAddress);

		hbaParams.bAutomaticiSNSDiscovery = hba.getiSNSDiscoveryConfig().getAutomaticDiscoveryFlag();
		hbaParams.bPerformiSNSDiscovery = hba.getiSNSDiscoveryConfig().getEnableiSNSDiscoveryFlag();

		hbaParams.iJumboSize = hba.getInitFW().getJumboPacketSize();

		int VLAN_TCI = hba.getInitFW().getVLAN_TCI();
		// The TCI is split low byte first, and bits above 15 are dropped. For example, 0x2064
		// gives [0]=0x64 and [1]=0x20.
		hbaParams.acVLAN_TCI[0] = (char)(0xff & VLAN_TCI);
		hbaParams.acVLAN_TCI[1] = (char)((0xff00 & VLAN_TCI) >>>8);

		Trace.traceAt(500,
				"RPC_InitFW2HBAParameters2: \n"+
						"   HBAParameters.VLAN_TCI - "+ "0x" +Integer.toHexString((int)VLAN_TCI)   + ", "+
						"0x" +Integer.toHexString(0xff & (int)hbaParams.acVLAN_TCI[1]) + ":" +
						Integer.toHexString((int)0xff &(int)hbaParams.acVLAN_TCI[0])  + ""
		);

		//TCPWinScale
		hbaParams.cRxTCPWinScaleFactor = (char) hba.getInitFW().getDevEntry().getRxTCPWindowScale();

		//TCPMaxWinSize
		int iTCPMaxWinSize = hba.getHBA_Level_TCPMaxWindowSize();
		// Same low-byte-first split as the VLAN TCI. For example, 0xFFFF gives [0]=0xFF and
		// [1]=0xFF. AdapterEntryV3 carries this value as a masked int instead.
		hbaParams.acHBATCPMaxWinSize[0] = (char)(0xff & iTCPMaxWinSize);
		hbaParams.acHBATCPMaxWinSize[1] =(char)((0xff00 & iTCPMaxWinSize)>>>8);
		Trace.traceAt(500,
				"RPC_InitFW2HBAParameters2: \n"+
						"   HBAParameters.acHBATCPMaxWinSize - "+ "0x" + Integer.toHexString((int)iTCPMaxWinSize) + ", " +
						"0x" + Integer.toHexString((int)0xff & hbaParams.acHBATCPMaxWinSize[1]) + ":" +
						Integer.toHexString((int)0xff & (int)hbaParams.acHBATCPMaxWinSize[0])  + ""
		);



		// trace summary of the parameters
		{
			// The char is widened so Integer.toHexString prints its numeric value.
			short  cRxTCPWinScaleFactor = (short)hbaParams.cRxTCPWinScaleFactor;
			StringBuffer strBuf;
			strBuf= new StringBuffer();
			strBuf.append("RPC_initFW2HBAParameters: \n");
			strBuf.append("\n   HBAParameters.iAdapterNumber - "+hbaParams.iAdapterNumber);
			strBuf.append("\n   HBAParameters.cRxTCPWinScaleFactor - 0x"+Integer.toHexString(cRxTCPWinScaleFactor));
			strBuf.append("\n   HBAParameters.wFWOptions - 0x"+Integer.toHexString(hbaParams.wFWOptions));
			strBuf.append("\n   HBAParameters.wAddFWOptions - 0x"+Integer.toHexString(hbaParams.wAddFWOptions));
			strBuf.append("\n   HBAParameters.wWakeupThreshold - "+hbaParams.wWakeupThreshold);
			// The address lines log the model objects' string form, not the arrays copied above.
			strBuf.append("\n   HBAParameters.hbaParams.IPAddr.wIPAddress - "+ hba.getIPAddress());
			strBuf.append("\n   HBAParameters.SubnetMask.wIPAddress - "+ hba.getSubnetMask());
			strBuf.append("\n   HBAParameters.Gateway.wIPAddress - "+ hba.getGateway());
			strBuf.append("\n   HBAParameters.acAlias - \"" + hba.getNodeInfo().getAlias() + "\"");
			strBuf.append("\n   HBAParameters.aciSCSIName - \"" + hba.getNodeInfo().getiSCSIName()+ "\"");
			strBuf.append("\n   HBAParameters.cVersion - 0x"+Integer.toHexString(hbaParams.cVersion));
			strBuf.append("\n   HBAParameters.bSetDefaults - "+ hbaParams.bSetDefaults);
			strBuf.append("\n   HBAParameters.SLPDaAddress.wIPAddress - "+ hba.getSlpDa() );
			strBuf.append("\n   HBAParameters.iSNSSever.wIPAddress - " + hba.getiSNSDiscoveryConfig().getServerIPAddress());
			strBuf.append("\n   HBAParameters.bAutomaticiSNSDiscovery - "+ hbaParams.bAutomaticiSNSDiscovery);
			strBuf.append("\n   HBAParameters.bPerformiSNSDiscovery - "+ hbaParams.bPerformiSNSDiscovery);
			strBuf.append("\n   HBAParameters.iJumboSize - "+ hbaParams.iJumboSize);				

			Trace.traceAt(500, strBuf.toString());
		}


		// Each conversion gets a fresh Status; nothing from an earlier call is carried over.
		hbaParams.status = new Status();

		return hbaParams;
	}








}
