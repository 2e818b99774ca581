package com.rennemex.qms.iscsi.host;

import com.rennemex.qms.iscsi.IscsiTreeControl;
import com.rennemex.qms.iscsi.iSCSIConstants;
import com.rennemex.qms.iscsi.model.HBA;
import com.rennemex.qms.iscsi.model.Host;
import com.rennemex.qms.iscsi.model.IPAddr;
import com.rennemex.qms.iscsi.rpc.HBAParametersV3;
import com.rennemex.qms.iscsi.rpc.ResetAdapterRequest;
import com.rennemex.qms.iscsi.rpc.RestoreDefaultRequest;
import com.rennemex.qms.iscsi.rpc.Security;
import com.rennemex.qms.iscsi.rpc.Status;
import com.rennemex.util.Trace;

/**
 * Turns HBA model state into RPC request objects for the card. Both request builders lock on
 * m_Host, so it must be set before they are called.
 */
public class RpcDataTranforms {

	private RpcHost m_RHost = null;
	/**
	 * Stays null until assigned. Synchronizing on a null reference throws NullPointerException, so
	 * the request builders fail until this is set.
	 */
	private Host m_Host = null;

	/**
	 * Message texts are looked up by key, with the English default used when the key is absent.
	 * The reset builder shows the "reset only" pair, the restore builder shows this pair, and both
	 * log this message.
	 */
	public static final String NO_HBA_RESET_FROM_BOOT_ENABLED_HBA_TITLE = iSCSIConstants
			.getMsgString("iscsi.bootcode.no_reset_on_boot_hba.title", "Boot Enabled HBA");
	public static final String NO_HBA_RESET_FROM_BOOT_ENABLED_HBA_MESSAGE = iSCSIConstants
			.getMsgString("iscsi.bootcode.no_reset_on_boot_hba.message", "Operation Not Allowed");
	
    public static final String NO_HBA_RESET_ONLY_FROM_BOOT_ENABLED_HBA_TITLE = iSCSIConstants
    .getMsgString("iscsi.bootcode.no_reset_only_on_boot_hba.title", "Boot Enabled HBA");	  
    public static final String NO_HBA_RESET_ONLY_FROM_BOOT_ENABLED_HBA_MESSAGE = iSCSIConstants
    .getMsgString("iscsi.bootcode.no_reset_only_on_boot_hba.message", "Operation Not Allowed");	      
	  
    
	public static final String NO_HBA_RESET_FROM_BIOS_W_OLDFW_HBA_TITLE = iSCSIConstants
			.getMsgString("iscsi.bootcode.no_reset_on_old_fw_w_bootcode_hba.title", "Old FW with BIOS on one HBA");
	public static final String NO_HBA_RESET_FROM_BIOS_W_OLDFW_HBA_MESSAGE = iSCSIConstants
			.getMsgString("iscsi.bootcode.no_reset_on_old_fw_w_bootcode_hba.message", "Operation Not Allowed");
	
	


	/**
	 * Convenience overload that fills a newly created parameter block.
	 */
	public HBAParametersV3 RPC_initFW2HBAParametersV3(HBA hba, boolean setiSCSIDefault) {
		HBAParametersV3 hbaParams = new HBAParametersV3();
		RPC_initFW2HBAParametersV3(hba, hbaParams, setiSCSIDefault);
		return hbaParams;
	}

	
	/**
	 * Fills the given block in place and returns that same object. Each address field's current
	 * value is handed to getAddress and replaced by its result, so the block's address fields must
	 * already exist.
	 */
	public HBAParametersV3 RPC_initFW2HBAParametersV3(HBA hba, HBAParametersV3 hbaParams, boolean setiSCSIDefault) {
		hbaParams.iAdapterNumber = hba.getAdapterNumber();
		
		// Narrowing to char keeps only the low 16 bits of the version.
		hbaParams.cVersion = (char) hba.getInitFW().getVersion();

		hbaParams.wACBVersion = hba.getInitFW().getACBVersion();
		hbaParams.wFWOptions = hba.getInitFW().getFWOptions();
		hbaParams.wAddFWOptions = hba.getInitFW().getAddFWOptions();
		hbaParams.wIPv6AddFWOptions = hba.getInitFW().getIPv6AddFWOptions();

		hbaParams.wWakeupThreshold = hba.getInitFW().getWakeupThreshold();

		hbaParams.IPv4Addr.wType = (short) hba.getIPAddress().getType();
		hbaParams.IPv4Addr.wIPAddress = hba.getIPAddress().getAddress(hbaParams.IPv4Addr.wIPAddress);
		hbaParams.IPv4AddrState = hba.getNodeInfo().getIPv4AddressState();
		hbaParams.SubnetMask.wIPAddress = hba.getSubnetMask().getAddress(hbaParams.SubnetMask.wIPAddress);
		hbaParams.Gateway.wIPAddress = hba.getGateway().getAddress(hbaParams.Gateway.wIPAddress);

		hbaParams.IPv6LinkLocal.wType = (short) hba.getNodeInfo().getIPV6LinkLocalAddr().getType();
		hbaParams.IPv6LinkLocal.wIPAddress = hba.getNodeInfo().getIPV6LinkLocalAddr().getAddress(
				hbaParams.IPv6LinkLocal.wIPAddress);
		hbaParams.IPv6LinkLocalState = hba.getNodeInfo().getIPv6LinkLocalState();
		hbaParams.IPv6RoutableAddress1.wType = (short) hba.getNodeInfo().getIPV6RoutableAddr1().getType();
		hbaParams.IPv6RoutableAddress1.wIPAddress = hba.getNodeInfo().getIPV6RoutableAddr1().getAddress(
				hbaParams.IPv6RoutableAddress1.wIPAddress);
		hbaParams.IPv6RoutableAddress1State =  hba.getNodeInfo().getIPv6RoutableAddress1State();
		hbaParams.IPv6RoutableAddress2.wType = (short) hba.getNodeInfo().getIPV6RoutableAddr2().getType();
		hbaParams.IPv6RoutableAddress2.wIPAddress = hba.getNodeInfo().getIPV6RoutableAddr2().getAddress(
				hbaParams.IPv6RoutableAddress2.wIPAddress);
		hbaParams.IPv6RoutableAddress2State = hba.getNodeInfo().getIPv6RoutableAddress2State();
		hbaParams.IPv6DefaultRouter.wType = (short) hba.getNodeInfo().getIPV6RouterAddress().getType();
		hbaParams.IPv6DefaultRouter.wIPAddress = hba.getNodeInfo().getIPV6RouterAddress().getAddress(
				hbaParams.IPv6DefaultRouter.wIPAddress);
		hbaParams.IPv6DefaultRouterState = hba.getNodeInfo().getIPv6DefaultRouterState();
		hbaParams.IPv6RouterAdverMTU =  hba.getNodeInfo().getIPv6RouterAdvertisedMTU();

		// Alias and iSCSI name are passed with fixed lengths of 32 and 256 characters.
		hbaParams.acAlias = string2CharArray(hba.getNodeInfo().getAlias(), 32);
		hbaParams.aciSCSIName = string2CharArray(hba.getNodeInfo().getiSCSIName(), 256);
		RPC_DevEntryV32ISCSIDevice(hba.getInitFW().getDevEntry(), hbaParams.DeviceInfo);
		hbaParams.bSetDefaults = setiSCSIDefault;
		hbaParams.bisSWInitiator = hba.is_SW_INITIATOR();

		hbaParams.bAutomaticiSNSDiscovery = hba.getiSNSDiscoveryConfig().getAutomaticDiscoveryFlag();
		hbaParams.bPerformiSNSDiscovery = hba.getiSNSDiscoveryConfig().getEnableiSNSDiscoveryFlag();
		hbaParams.bisIPv4ISNSActive = hba.getiSNSDiscoveryConfig().isConfigIsnsServerIsIPv4();
		hbaParams.iSNSIPv4Server.wIPAddress = hba.getiSNSDiscoveryConfig().getIPv4ServerIPAddress().getAddress(
				hbaParams.iSNSIPv4Server.wIPAddress);
		// iSNS server types are fixed: 0 for the IPv4 entry and 1 for the IPv6 entry. The trace
		// builds its IPAddr objects with the same codes.
		hbaParams.iSNSIPv4Server.wType = 0;

		hbaParams.iSNSIPv6Server.wIPAddress = hba.getiSNSDiscoveryConfig().getIPv6ServerIPAddress().getAddress(
				hbaParams.iSNSIPv6Server.wIPAddress);
		hbaParams.iSNSIPv6Server.wType = 1;

		hbaParams.iiSNSPort = hba.getiSNSDiscoveryConfig().getISNSPort();
		// the card expects 1 when iSNS is not supported, 0 otherwise
		int isNotSupported = 1;
		if (hba.getiSNSDiscoveryConfig().iSNS_IS_Supported())
			isNotSupported = 0;

		hbaParams.wiSNSIsNotSupported = (short) isNotSupported;
		hbaParams.SLPDaAddress.wIPAddress = hba.getSlpDa().getAddress(hbaParams.SLPDaAddress.wIPAddress);
		hbaParams.iJumboSize = hba.getInitFW().getJumboPacketSize();
		hbaParams.cIPv4RxTCPWinScaleFactor = (char) hba.getInitFW().getDevEntry().getRxTCPWindowScale();
		hbaParams.cIPv6RxTCPWinScaleFactor = (char) hba.getInitFW().getDevEntry().getIPv6RxTCPWindowScale();
		hbaParams.iOptions = hba.portActiveOptionsModelToCard();
		hbaParams.iPortNVCFGOptions = hba.portCfgOptionsModelToCard();
		// Keeps only the low 16 bits before narrowing to short. For example, 0x1ABCD becomes
		// 0xABCD, which reads back as -21555, so values of 0x8000 or more appear negative.
		hbaParams.wIPv4VLAN_TCI = (short)(0x0000ffff & hba.getInitFW().getVLAN_TCI());
		hbaParams.wIPv6VLAN_TCI = (short)(0x0000ffff & hba.getInitFW().getIPv6VLAN_TCI());
		// The long mask keeps the low 32 bits. For example, 0x100000005L becomes 5, and values
		// above 0x7FFFFFFF turn negative as an int.
		hbaParams.iIPv6NDReachableTime = (int)(0x00000000ffffffffL & hba.getInitFW().getIPv6NDReachableTime());
		hbaParams.iIPv6NDReXmitTime = (int)(0x00000000ffffffffL & hba.getInitFW().getIPv6NDReXmitTime());
		hbaParams.iIPv6NDStaleTimeout = (int)(0x00000000ffffffffL & hba.getInitFW().getIPv6NDStaleTimeout());
		hbaParams.wIPv6DADCount = hba.getInitFW().getIPv6DADCount();
		hbaParams.wIPv6HopLimit = hba.getInitFW().getIPv6HopLimit();
		hbaParams.bACBSupported = hba.getNodeInfo().isACBSupported();
		
		// ******* iSDMAPI FLOW THOUGH PARAMS **** //
		hbaParams.wControl = hba.getInitFW().getControl();
		hbaParams.wHeartBeat = hba.getInitFW().getHeartBeat();
		hbaParams.wInstance = hba.getInitFW().getInitFWInstance();
		hbaParams.iEphemeralPortMax =  hba.getInitFW().getEphemeralPortMax();
		hbaParams.iEphemeralPortMin = hba.getInitFW().getEphemeralPortMin();
		hbaParams.iTargPortalGroup = hba.getInitFW().getTargetPortalGroup();
		hbaParams.wAbortTimer =  hba.getInitFW().getAbortTimer();
		hbaParams.iIPv6CacheID = hba.getInitFW().getIPv6CacheID();	
						
		// Tracing runs before status is set. Any status the caller put in the block is then
		// replaced with a new Status.
		traceInitFWHbaParameters(hba, hbaParams);
		hbaParams.status = new Status();
		return hbaParams;
	}

	
	/**
	 * Rebuilds the iSNS addresses as typed IPAddr objects so they print as addresses. The second
	 * trace block reads from the model, not from the parameter block, and is skipped when hba is
	 * null.
	 */
	private void traceInitFWHbaParameters(HBA hba,HBAParametersV3 hbaParams) {

		IPAddr isnsv4IP = new IPAddr(0);
		IPAddr isnsv6IP = new IPAddr(1);
		isnsv4IP.setAddress(hbaParams.iSNSIPv4Server.wIPAddress);
		isnsv6IP.setAddress(hbaParams.iSNSIPv6Server.wIPAddress);
		Trace.traceAt(500, "RPC_initFW2HBAParameters: " + "\n\n" + "   HBAParameters.iAdapterNumber - "
				+ hbaParams.iAdapterNumber + "\n   HBAParameters.cVersion - 0x" + Integer.toHexString(hbaParams.cVersion)
				+ "\n   HBAParameters.wFWOptions - 0x" + Integer.toHexString(hbaParams.wFWOptions) + "\n"
				+ "   HBAParameters.wAddFWOptions - 0x" + Integer.toHexString(hbaParams.wAddFWOptions) + "\n"
				+ "   HBAParameters.wIPv6AddFWOptions - 0x" + Integer.toHexString(hbaParams.wIPv6AddFWOptions) + "\n"
				+ "   HBAParameters.wWakeupThreshold - " + hbaParams.wWakeupThreshold + "\n"
				+ "   HBAParameters.IPv4AddrState - " + hbaParams.IPv4AddrState + "\n"
				+ "   HBAParameters.IPv6LinkLocalState - " + hbaParams.IPv6LinkLocalState + "\n"
				+ "   HBAParameters.IPv6RoutableAddress1State - " + hbaParams.IPv6RoutableAddress1State + "\n"
				+ "   HBAParameters.IPv6RoutableAddress2State - " + hbaParams.IPv6RoutableAddress2State + "\n"
				+ "   HBAParameters.IPv6DefaultRouterState - " + hbaParams.IPv6DefaultRouterState + "\n"
				+ "   HBAParameters.IPv6RouterAdverMTU - " + hbaParams.IPv6RouterAdverMTU+ "\n"
				+ "   HBAParameters.bSetDefaults - " + hbaParams.bSetDefaults + "\n"
				+ "   HBAParameters.bAutomaticiSNSDiscovery - " + hbaParams.bAutomaticiSNSDiscovery + "\n"
				+ "   HBAParameters.bPerformiSNSDiscovery - " + hbaParams.bPerformiSNSDiscovery + "\n"
				+ "   HBAParameters.bisSWInitiator - " + hbaParams.bisSWInitiator + "\n"
				+ "   HBAParameters.iSNSIPv4Server - " + isnsv4IP.toString() + "\n"
				+ "   HBAParameters.iSNSIPv6Server - " + isnsv6IP.toString() + "\n"
				+ "   HBAParameters.iiSNSPort - " + hbaParams.iiSNSPort + "\n"
				+ "   HBAParameters.iJumboSize - " + hbaParams.iJumboSize + "\n"
				+ "   HBAParameters.cIPv4RxTCPWinScaleFactor - 0x" + Integer.toHexString((short)hbaParams.cIPv4RxTCPWinScaleFactor) + "\n"
				+ "   HBAParameters.cIPv6xTCPWinScaleFactor - 0x" + Integer.toHexString((short)hbaParams.cIPv6RxTCPWinScaleFactor) + "\n"
				+ "   HBAParameters.wIPv4VLAN_TCI - " + hbaParams.wIPv4VLAN_TCI + "\n"
				+ "   HBAParameters.wIPv6VLAN_TCI - " + hbaParams.wIPv6VLAN_TCI+ "\n"
				+ "   HBAParameters.iIPv6NDReachableTime - " + hbaParams.iIPv6NDReachableTime + "\n"
				+ "   HBAParameters.iIPv6NDReXmitTime - " + hbaParams.iIPv6NDReXmitTime + "\n"
				+ "   HBAParameters.iIPv6NDStaleTimeout - " + hbaParams.iIPv6NDStaleTimeout + "\n"
				+ "   HBAParameters.wIPv6DADCount - " + hbaParams.wIPv6DADCount + "\n"
				+ "   HBAParameters.wIPv6HopLimit - " + hbaParams.wIPv6HopLimit + "\n"
				+ "   HBAParameters.bACBSupported - " + hbaParams.bACBSupported + "\n"
				+ " ***** iSDMAPI FLOW THROUGH PARAMS:  *****" + "\n"
				+ "   HBAParameters.wControl - " + hbaParams.wControl + "\n"
				+ "   HBAParameters.wHeartBeat - " + hbaParams.wHeartBeat+ "\n"
 				+ "   HBAParameters.wInstance - " + hbaParams.wInstance + "\n"
 				+ "   HBAParameters.iEphemeralPortMax - " + hbaParams.iEphemeralPortMax + "\n"
 				+ "   HBAParameters.iEphemeralPortMin - " + hbaParams.iEphemeralPortMin + "\n"
 				+ "   HBAParameters.iTargPortalGroup - " + hbaParams.iTargPortalGroup + "\n" 			
				+ "   HBAParameters.wAbortTimer - " +  hbaParams.wAbortTimer
				);
		if (hba != null) {
			// These values come from the HBA model, so they show what was configured rather than
			// what was copied into hbaParams.
			Trace.traceAt(500, "RPC_initFW2HBAParameters-Continued: " + "\n\n"
					+ "   HBAParameters.hbaParams.IPAddr.wIPAddress - "
					+ hba.getNodeInfo().getIPV4IPAddress().toString() + "\n"

					+ "   HBAParameters.SubnetMask.wIPAddress - " + hba.getSubnetMask() + "\n"

					+ "   HBAParameters.Gateway.wIPAddress - " + hba.getGateway() + "\n"

    				+ "   HBAParameters.IPv6LocalLink.wIPAddress - " + hba.getNodeInfo().getIPV6LinkLocalAddr() + "\n"

    				+ "   HBAParameters.IPv6RoutableAddress1.wIPAddress - " + hba.getNodeInfo().getIPV6RoutableAddr1() + "\n"

    				+ "   HBAParameters.IPv6RoutableAddress2.wIPAddress - " + hba.getNodeInfo().getIPV6RoutableAddr2() + "\n"
    
    				+ "   HBAParameters.IPv6DefaultRouter.wIPAddress - " + hba.getNodeInfo().getIPV6RouterAddress() + "\n"
    
					+ "   HBAParameters.acAlias - \"" + hba.getNodeInfo().getAlias() + "\"" + "\n"

					+ "   HBAParameters.aciSCSIName - \"" + hba.getNodeInfo().getiSCSIName() + "\"" + "\n"

					+ "   HBAParameters.SLPDaAddress.wIPAddress - " + hba.getSlpDa());
		}
	}



	// --------------------------------------------------------------------------------------
	// Method Name: getRPC_ResetAdapterRequest
	// 
	// Description: Build and return ResetAdapterRequest to the Card. Reset includes:
	//			a)  Store current Sequence number from server
	//			b)  build rpc request object
	//			If the HBA requires BIOS reset protection, a warning is shown instead.
	//			
	// Arguments:   hba - the HBA object created in the Gui. The relevant value to look at here is iAdapterNumber.
	//
	// Return Value: a complete ResetAdapterRequest or null
	// --------------------------------------------------------------------------------------
	public ResetAdapterRequest getRPC_ResetAdapterRequest(HBA hba) {
		// Stays null when reset protection applies. Callers must handle a null return.
		ResetAdapterRequest adapterRequest = null;

		synchronized (m_Host) {
			// A protected HBA only gets a warning dialog and a log entry. No reset request is
			// built.
			if (hba.getSuperHBA().getResetProtectBiosRequired()){
				// can't alllow reset on boot enabled HBA on FW that support BIOS
				if (hba.getBootInfo().getNonSupportedFwVersion()){
					Trace.warn(RpcDataTranforms.NO_HBA_RESET_FROM_BOOT_ENABLED_HBA_MESSAGE);
					IscsiTreeControl
					.instance()
					.showMessageDialogWithSyncLater(
							IscsiTreeControl.instance().getMainWindow(),
							RpcDataTranforms.NO_HBA_RESET_FROM_BIOS_W_OLDFW_HBA_MESSAGE,
							RpcDataTranforms.NO_HBA_RESET_FROM_BIOS_W_OLDFW_HBA_TITLE,
							2);					
				} else {
					Trace.warn(RpcDataTranforms.NO_HBA_RESET_FROM_BOOT_ENABLED_HBA_MESSAGE);
					IscsiTreeControl
					.instance()
					.showMessageDialogWithSyncLater(
							IscsiTreeControl.instance().getMainWindow(),
							RpcDataTranforms.NO_HBA_RESET_ONLY_FROM_BOOT_ENABLED_HBA_MESSAGE,
							RpcDataTranforms.NO_HBA_RESET_ONLY_FROM_BOOT_ENABLED_HBA_TITLE,
							2);										
				}
				try {
					// The pause happens while holding the m_Host lock, so other requests on this
					// host wait as well. An interrupt is swallowed and the method just returns
					// null.
					Thread.sleep(5000);
				} catch (Exception e){}
			} else {
				adapterRequest = new ResetAdapterRequest();
				// Gives the host a default Security when it has none, before the request reads it.
				if (getFullHost().getSecurity() == null) 
					getFullHost().setSecurity(new Security());
				adapterRequest.security = getFullHost().getSecurity();
				// store current sequence number
				adapterRequest.iSequenceNumber =  m_RHost.getStoredSequenceNumber();
				// The adapter number is the value the card uses to choose which adapter to reset.
				adapterRequest.iAdapterNumber = hba.getAdapterNumber();
				traceResetAdapterRequest(adapterRequest);
			}
		}
		return adapterRequest;
	}


	
	/**
	 * Unlike the reset builder, this method always builds and returns a request, even for a
	 * protected HBA. In that case the request carries the commit value for "none" after the
	 * warning and pause.
	 */
	public RestoreDefaultRequest getRPC_RestoreDefaultRequest(HBA hba, int restoreRegionMask, int restoreDetailMask, int restoreDetailMask2, short version) {
		RestoreDefaultRequest adapterRequest = null;
		synchronized (m_Host) {
    		adapterRequest = new RestoreDefaultRequest();

			if (hba.getSuperHBA().getResetProtectBiosRequired()) {
				// A protected HBA still gets a request, but with the "none" commit value rather
				// than the normal save value.
				adapterRequest.iCommitValue = GetAdapterSaveCommitValue("none");
				// can't alllow reset on boot enabled HBA on FW that support BIOS
				if (hba.getBootInfo().getNonSupportedFwVersion()){
					Trace.warn(RpcDataTranforms.NO_HBA_RESET_FROM_BOOT_ENABLED_HBA_MESSAGE);
					IscsiTreeControl
					.instance()
					.showMessageDialogWithSyncLater(
							IscsiTreeControl.instance().getMainWindow(),
							RpcDataTranforms.NO_HBA_RESET_FROM_BIOS_W_OLDFW_HBA_MESSAGE,
							RpcDataTranforms.NO_HBA_RESET_FROM_BIOS_W_OLDFW_HBA_TITLE,
							2);					
				} else {
					Trace.warn(RpcDataTranforms.NO_HBA_RESET_FROM_BOOT_ENABLED_HBA_MESSAGE);
					IscsiTreeControl
					.instance()
					.showMessageDialogWithSyncLater(
							IscsiTreeControl.instance().getMainWindow(),
							RpcDataTranforms.NO_HBA_RESET_FROM_BOOT_ENABLED_HBA_MESSAGE,
							RpcDataTranforms.NO_HBA_RESET_FROM_BOOT_ENABLED_HBA_TITLE,
							2);										
				}
				try {
					// The m_Host lock is held during this 5 second pause. An interrupt is
					// swallowed and building continues.
					Thread.sleep(5000);
				} catch (Exception e){}
			} else {
				adapterRequest.iCommitValue = GetAdapterSaveCommitValue();
			}
			// Same lazy default as in the reset path, so both request types read their security
			// from the host.
			if (getFullHost().getSecurity() == null) 
				getFullHost().setSecurity(new Security());
			adapterRequest.security = getFullHost().getSecurity();
			// store current sequence number
			adapterRequest.iSequenceNumber =  m_RHost.getStoredSequenceNumber();
			adapterRequest.iAdapterNumber = hba.getAdapterNumber();

			adapterRequest.iRestoreScope = restoreRegionMask;
			adapterRequest.iRestoreDetail = restoreDetailMask;
			// Narrowing a short to char reinterprets the sign. For example, -1 becomes 0xFFFF.
			adapterRequest.acVersion = (char) version;
			adapterRequest.iRestoreDetail2 = restoreDetailMask2;
			traceRestoreDefaultRequest(adapterRequest);
		}
		return adapterRequest;

	}
	
}
