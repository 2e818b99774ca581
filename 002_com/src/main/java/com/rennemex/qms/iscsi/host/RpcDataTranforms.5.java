package com.rennemex.qms.iscsi.host;
import com.rennemex.qms.iscsi.model.BootInfo;
import com.rennemex.qms.iscsi.model.DevDBEntry;
import com.rennemex.qms.iscsi.model.HBA;
import com.rennemex.qms.iscsi.model.IPAddr;
import com.rennemex.qms.iscsi.model.InitFW;
import com.rennemex.qms.iscsi.model.LUN;
import com.rennemex.qms.iscsi.model.NodeInfo;
import com.rennemex.qms.iscsi.model.SCSIInqInfo;
import com.rennemex.qms.iscsi.model.SourceAddress;
import com.rennemex.qms.iscsi.model.Target;
import com.rennemex.qms.iscsi.rpc.DeviceEntry;
import com.rennemex.qms.iscsi.rpc.DeviceEntryV3;
import com.rennemex.qms.iscsi.rpc.HBAParameters;
import com.rennemex.qms.iscsi.rpc.HBAParametersV3;
import com.rennemex.qms.iscsi.rpc.LUNEntry;
import com.rennemex.qms.iscsi.rpc.Status;
import com.rennemex.util.Trace;

public class RpcDataTranforms {
	/**
	 * Allocates a fresh NodeInfo and fills it; the two-argument form fills a caller-supplied one.
	 */
	public NodeInfo RPC_HBAParametersV32NodeInfo(HBAParametersV3 deviceEntry){
		NodeInfo ipNode = new NodeInfo();
		RPC_HBAParametersV32NodeInfo(deviceEntry,ipNode);
		return ipNode;
	}


	public void RPC_HBAParametersV32NodeInfo(HBAParametersV3 deviceEntry, NodeInfo ipNode) {
		ipNode.getIPV4IPAddress().setType(deviceEntry.IPv4Addr.wType);
		ipNode.getIPV4IPAddress().setAddress(deviceEntry.IPv4Addr.wIPAddress);
		// Runs after type and address are set so the cleanup sees the values from the RPC
		// structure.
		ipNode.getIPV4IPAddress().cleanUpIPv4Address();
		ipNode.setiSCSIName(new String(deviceEntry.aciSCSIName).trim());
		ipNode.setAlias(new String(deviceEntry.acAlias).trim());
		ipNode.setACBSupported(deviceEntry.bACBSupported);
		// Depends on the ACB flag stored on the previous line, so that assignment must stay first.
		// The address states below are copied whether or not this block runs.
		if (ipNode.isIPV6SupportedAndACB()) {
			ipNode.getIPV6LinkLocalAddr().setAddress(deviceEntry.IPv6LinkLocal.wIPAddress);
			ipNode.getIPV6LinkLocalAddr().setType(1); // link-local type is set to a fixed value
			ipNode.getIPV6RoutableAddr1().setAddress(deviceEntry.IPv6RoutableAddress1.wIPAddress);
			ipNode.getIPV6RoutableAddr1().setType(deviceEntry.IPv6RoutableAddress1.wType);
			ipNode.getIPV6RoutableAddr2().setAddress(deviceEntry.IPv6RoutableAddress2.wIPAddress);
			ipNode.getIPV6RoutableAddr2().setType(deviceEntry.IPv6RoutableAddress2.wType);
			ipNode.getIPV6RouterAddress().setAddress(deviceEntry.IPv6DefaultRouter.wIPAddress);
			ipNode.getIPV6RouterAddress().setType(deviceEntry.IPv6DefaultRouter.wType);
		}
		ipNode.setIPv4AddressState(deviceEntry.IPv4AddrState);
		ipNode.setIPv6LinkLocalState(deviceEntry.IPv6LinkLocalState);
		ipNode.setIPv6RoutableAddress1State(deviceEntry.IPv6RoutableAddress1State);
		ipNode.setIPv6RoutableAddress2State(deviceEntry.IPv6RoutableAddress2State);
		ipNode.setIPv6DefaultRouterState(deviceEntry.IPv6DefaultRouterState);
		ipNode.setIPv6RouterAdvertisedMTU(deviceEntry.IPv6RouterAdverMTU);
		trace_NodeInfoV3(ipNode);
	}




	/**
	 * Allocates a fresh InitFW and delegates to the two-argument form.
	 */
	public InitFW RPC_HBAParametersV32InitFW(HBAParametersV3 deviceEntry){
		InitFW initfw = new InitFW();
		RPC_HBAParametersV32InitFW (deviceEntry,initfw);
		return initfw;
	}

	public void RPC_HBAParametersV32InitFW(HBAParametersV3 deviceEntry, InitFW initfw) {
		initfw.setVersion((byte) deviceEntry.cVersion);
		initfw.setACBVersion(deviceEntry.wACBVersion);
		initfw.setFWOptions(deviceEntry.wFWOptions);
		initfw.setAddFWOptions(deviceEntry.wAddFWOptions);
		initfw.setIPv6AddFWOptions(deviceEntry.wIPv6AddFWOptions);
		initfw.setWakeupThreshold(deviceEntry.wWakeupThreshold);
		RPC_iSCSIDeviceV32DevEntry(deviceEntry.DeviceInfo, initfw.getDevEntry());
		initfw.setJumboPacketSize(deviceEntry.iJumboSize);

		// Set after the device conversion above, so these scale factors take effect over anything
		// that conversion wrote into the same DevEntry.
		initfw.getDevEntry().setRxTCPWindowScale((short) deviceEntry.cIPv4RxTCPWinScaleFactor);
		initfw.getDevEntry().setIPv6RxTCPWindowScale((short) deviceEntry.cIPv6RxTCPWinScaleFactor);
		initfw.setControl(deviceEntry.wControl);
		initfw.setHeartBeat(deviceEntry.wHeartBeat);
		initfw.setInitFWInstance(deviceEntry.wInstance);
		initfw.setEphemeralPortMax(deviceEntry.iEphemeralPortMax);
		initfw.setEphemeralPortMin(deviceEntry.iEphemeralPortMin);
		initfw.setTargetPortalGroup(deviceEntry.iTargPortalGroup);
		initfw.setAbortTimer(deviceEntry.wAbortTimer);
		initfw.setVLAN_TCI_TO_InitFW(deviceEntry.wIPv4VLAN_TCI);
		initfw.setIPv6VLAN_TCI_TO_InitFW(deviceEntry.wIPv6VLAN_TCI);
		initfw.setIPv6NDReachableTime( uint2Long(deviceEntry.iIPv6NDReachableTime));
		initfw.setIPv6NDReXmitTime(uint2Long(deviceEntry.iIPv6NDReXmitTime));
		initfw.setIPv6NDStaleTimeout(uint2Long(deviceEntry.iIPv6NDStaleTimeout));
		initfw.setIPv6DADCount(deviceEntry.wIPv6DADCount);
		initfw.setIPv6CacheID(deviceEntry.iIPv6CacheID);
		initfw.setIPv6HopLimit(deviceEntry.wIPv6HopLimit);
	}

	/**
	 * Allocates a fresh InitFW and delegates to the two-argument form.
	 */
	public InitFW RPC_HBAParameters2InitFW(HBAParameters deviceEntry){
		InitFW initfw = new InitFW();
		RPC_HBAParameters2InitFW (deviceEntry,initfw);
		return initfw;
	}

	/**
	 * The older parameter block keeps VLAN_TCI as two separate bytes, which are combined below
	 * before being stored.
	 */
	public void RPC_HBAParameters2InitFW(HBAParameters deviceEntry, InitFW initfw){
		int iVLAN_TCI;	  // full VLAN_TCI
		int iVLAN_TCI_Lower; // lower half of VLAN_TCI
		int iVLAN_TCI_Upper; // upper half of VLAN_TCI
		initfw.setFWOptions(deviceEntry.wFWOptions);
		initfw.setWakeupThreshold(deviceEntry.wWakeupThreshold);
		initfw.setAddFWOptions(deviceEntry.wAddFWOptions);
		RPC_iSCSIDevice2DevEntry(deviceEntry.DeviceInfo, initfw.getDevEntry());
		initfw.setVersion((byte) deviceEntry.cVersion);
		initfw.setJumboPacketSize(deviceEntry.iJumboSize);

		iVLAN_TCI_Lower = unSignedChar2Int(deviceEntry.acVLAN_TCI[0]);
		iVLAN_TCI_Upper = unSignedChar2Int(deviceEntry.acVLAN_TCI[1]);
		// The low byte comes first in the array. For example, acVLAN_TCI {0x34, 0x12} gives upper
		// 0x12 and lower 0x34, so iVLAN_TCI is 0x1234.
		iVLAN_TCI = (iVLAN_TCI_Upper << 8);
		iVLAN_TCI = iVLAN_TCI + iVLAN_TCI_Lower;

		Trace.traceAt(500,"RPC_HBAParameters2InitFW: \n" + "   HBAParameters.VLAN_TCI - 0x" + Integer.toHexString(iVLAN_TCI) + ", 0x" + Integer.toHexString(iVLAN_TCI_Upper) + ":" + Integer.toHexString(iVLAN_TCI_Lower));


		initfw.setVLAN_TCI_TO_InitFW(iVLAN_TCI);
		initfw.getDevEntry().setRxTCPWindowScale((short) deviceEntry.cRxTCPWinScaleFactor);
		Trace.traceAt(500,"RPC_HBAParameters2InitFW: \n" + "   HBAParameters.iJumboSize - " + deviceEntry.iJumboSize);
		Trace.traceAt(500,"HBAParameters.cRxTCPWindowScale: 0x" + Integer.toHexString((short)deviceEntry.cRxTCPWinScaleFactor));
		Trace.traceAt(500,"HBAParameters.wFWOptions: 0x" + Integer.toHexString(deviceEntry.wFWOptions));
		Trace.traceAt(500,"HBAParameters.wWakeupThreshold: " + deviceEntry.wWakeupThreshold);
		Trace.traceAt(500,"HBAParameters.wAddFWOptions: 0x" + Integer.toHexString(deviceEntry.wAddFWOptions));
		Trace.traceAt(500,"HBAParameters.cVersion: 0x" + Integer.toHexString(deviceEntry.cVersion));
	}


	/**
	 * Allocates a fresh SCSIInqInfo and delegates to the two-argument form.
	 */
	public SCSIInqInfo RPC_DeviceEntry2SCSIInqInfo(DeviceEntry deviceEntry){
		SCSIInqInfo inqInfo = new SCSIInqInfo();
		RPC_DeviceEntry2SCSIInqInfo(deviceEntry,inqInfo);
		return inqInfo; 	
	}
	/**
	 * String.trim drops leading and trailing characters at or below U+0020, which removes NUL and
	 * space padding from the fixed-size arrays.
	 */
	public void RPC_DeviceEntry2SCSIInqInfo(DeviceEntry deviceEntry, SCSIInqInfo inqInfo){
		inqInfo.setProductID(new String(deviceEntry.acProductId).trim());
		inqInfo.setVendorID(new String(deviceEntry.acVendorId).trim());
		inqInfo.setRevision(new String(deviceEntry.acProductRevision).trim());
	}
	/**
	 * Same conversion as for DeviceEntry, applied to the V3 structure.
	 */
	public void RPC_DeviceEntryV32SCSIInqInfo(DeviceEntryV3 deviceEntry, SCSIInqInfo inqInfo){
		inqInfo.setProductID(new String(deviceEntry.acProductId).trim());
		inqInfo.setVendorID(new String(deviceEntry.acVendorId).trim());
		inqInfo.setRevision(new String(deviceEntry.acProductRevision).trim());
	}

	/**
	 * Builds a singly linked DeviceEntry list with one node per element of entries, in the same
	 * order, and returns its head. It returns null when entries is null or empty. options is
	 * indexed in step with entries, so it needs at least entries.length elements.
	 */
	public DeviceEntry RPC_DevDBEntry2_DeviceEntry(int adapterNumber, Target[] modelTargets, DevDBEntry[] entries,int[] options,HBA thisHBA){
		DeviceEntry target=null;
		DeviceEntry targetHead=null;
		DeviceEntry priorTarget=null;
		Target currentModelTarget=null;
		boolean bootEnabled = false;
		BootInfo thisBootInfo = null;

		if (thisHBA != null) { // if we were passed in an HBA, let's check the boot information at this point
			if(thisHBA.getBootInfo() != null) {
				thisBootInfo = thisHBA.getBootInfo();
				bootEnabled = thisBootInfo.getEnabled();
			}
		}
		if (entries!=null && entries.length>0) {
			for (int ii=0; ii < entries.length; ii++) { 
				currentModelTarget = getFullHost().findTarget(modelTargets,entries[ii].getNodeInfo().getiSCSIName());
				target = new DeviceEntry();
				// Only the first node is kept as the head; later nodes are reached through
				// priorTarget.next.
				if (ii==0) { // then we are the first in the list
					targetHead = target;
				}
				// When no model target matches the entry's iSCSI name, the inquiry strings, bus,
				// target and LUN fields keep their DeviceEntry defaults and no LUN list is
				// attached.
				if (modelTargets!=null && currentModelTarget != null) {
					target.acProductId = string2CharArray(currentModelTarget.getSCSIInqInfo().getProductID(),target.acProductId.length);
					target.acProductRevision = string2CharArray(currentModelTarget.getSCSIInqInfo().getRevision(),target.acProductRevision.length);
					target.acVendorId = string2CharArray(currentModelTarget.getSCSIInqInfo().getVendorID(),target.acVendorId.length);
					target.iBus=currentModelTarget.getTargetInfo().getBus();
					target.iTarget=currentModelTarget.getTargetInfo().getTargetID();
					target.iLun=currentModelTarget.getTargetInfo().getLUN();
					LUN[] modelLUNs = currentModelTarget.getLUNList();
					if ((modelLUNs!=null) && (modelLUNs.length>0)) {
						LUNEntry pCurrentLUN;
						target.LUNList = new LUNEntry();
						pCurrentLUN=target.LUNList;
						for (int jj=0; jj< modelLUNs.length; jj++) {
							RPC_LUN2LUNEntry(modelLUNs[jj],pCurrentLUN);
							// A next node is allocated only while LUNs remain, so 3 model LUNs
							// give exactly 3 nodes and the last one ends the list.
							if (jj<modelLUNs.length-1) {
								pCurrentLUN.next = new LUNEntry();
								pCurrentLUN=pCurrentLUN.next;
							}
							else {
								pCurrentLUN.next=null;
							}
						}
					}
					else {
						target.LUNList = null;
					}
				}
				else {
					target.LUNList = null;
				}
				target.iConnectionOpts = options[ii];
				target.iNewTargetID = entries[ii].getOtherTargetID();
				target.iDDBLink = entries[ii].getDDBLink();
				// The V2 structure holds options and control in a char, so only the low 16 bits
				// reach it.
				target.cOptions = (char) entries[ii].getOptions();
				target.cControl = (char) entries[ii].getControl();
				target.iExeCount = entries[ii].getExeCount();
				target.iTargetSessID = entries[ii].getTargetSessionID();
				target.wInitiatorSessID = entries[ii].getInitiatorSessionID();
				target.DeviceInfo = getRPC_setISCSIDevice(entries[ii].getDeviceEntry());
				target.cTxTCPWinScaleFactor = (char) entries[ii].getDeviceEntry().getTxTCPWindowScale();
				target.cRxTCPWinScaleFactor = (char) entries[ii].getDeviceEntry().getRxTCPWindowScale();
				target.TargetPortalIPAddr.wIPAddress = entries[ii].getNodeInfo().getTargetIPAddress().getAddress(target.TargetPortalIPAddr.wIPAddress);
				target.TargetPortalIPAddr.wType = (short) entries[ii].getNodeInfo().getTargetIPAddress().getType();
				// The name and alias fields are fixed at 256 and 32 characters here, while the
				// inquiry strings above are sized from the existing array length of each RPC
				// field.
				target.aciSCSIName = string2CharArray(entries[ii].getNodeInfo().getiSCSIName(),256);
				target.acAlias = string2CharArray(entries[ii].getNodeInfo().getAlias(),32);
				target.iTargetID = entries[ii].getTargetID();
				target.iLogicalIndex = entries[ii].getIndex();
				target.iDeviceState = entries[ii].getState();
				target.iReservedFlags = entries[ii].getReservedFlags();
				target.iCHAPTableIndex = entries[ii].getChapIndex();

				target.iMaxTxDataSegmentLen = entries[ii].getMaxTxDataSegmentLen();
				target.iTargetPortalGroupID = entries[ii].getTargetPortalGroupID();

				// An entry is marked as a boot device only when the HBA has boot info, boot is
				// enabled, and isBootableDevice does not return -1.
				if (bootEnabled && (entries[ii].isBootableDevice(thisBootInfo) != -1)) { 	
					// Is this a boot device?
					target.iMiscOptions |= 1; // label it as being a boot device
				} else {
					// Clearing the bit explicitly means a non-boot entry never carries the boot
					// flag, whatever the field's initial value.
					target.iMiscOptions &= ~1;
				}
				target.status = new Status();
				target.next=null;
				this.traceDeviceEntry(target);
				if (priorTarget!=null) {
					priorTarget.next=target;
				}
				priorTarget=target;
			}
		}
		return targetHead;
	}


	/**
	 * V3 counterpart of the list builder. It also carries 16-bit options, the IPv6 source address
	 * and the source TCP port. thisHBA is dereferenced below without a check, so a non-empty
	 * entries array needs a non-null HBA.
	 */
	public DeviceEntryV3 RPC_DevDBEntryV32_DeviceEntry(int adapterNumber, Target[] modelTargets, DevDBEntry[] entries,int[] options,HBA thisHBA){
		DeviceEntryV3 target=null;
		DeviceEntryV3 targetHead=null;
		DeviceEntryV3 priorTarget=null;
		Target currentModelTarget=null;
		boolean bootEnabled = false;
		BootInfo thisBootInfo = null;

		if (thisHBA != null) { // if we were passed in an HBA, let's check the boot information at this point
			if(thisHBA.getBootInfo() != null) {
				thisBootInfo = thisHBA.getBootInfo();
				bootEnabled = thisBootInfo.getEnabled();
			}
		}
		if (entries!=null && entries.length>0) {
			for (int ii=0; ii < entries.length; ii++) { 
				currentModelTarget = getFullHost().findTarget(modelTargets,entries[ii].getNodeInfo().getiSCSIName());
				target = new DeviceEntryV3();
				if (ii==0) { // then we are the first in the list
					targetHead = target;
				}
				if (modelTargets!=null && currentModelTarget != null) {
					target.acProductId = string2CharArray(currentModelTarget.getSCSIInqInfo().getProductID(),target.acProductId.length);
					target.acProductRevision = string2CharArray(currentModelTarget.getSCSIInqInfo().getRevision(),target.acProductRevision.length);
					target.acVendorId = string2CharArray(currentModelTarget.getSCSIInqInfo().getVendorID(),target.acVendorId.length);
					target.iBus=currentModelTarget.getTargetInfo().getBus();
					target.iTarget=currentModelTarget.getTargetInfo().getTargetID();
					target.iLun=currentModelTarget.getTargetInfo().getLUN();
					LUN[] modelLUNs = currentModelTarget.getLUNList();
					if ((modelLUNs!=null) && (modelLUNs.length>0)) {
						LUNEntry pCurrentLUN;
						target.LUNList = new LUNEntry();
						pCurrentLUN=target.LUNList;
						for (int jj=0; jj< modelLUNs.length; jj++) {
							RPC_LUN2LUNEntry(modelLUNs[jj],pCurrentLUN);
							if (jj<modelLUNs.length-1) {
								pCurrentLUN.next = new LUNEntry();
								pCurrentLUN=pCurrentLUN.next;
							}
							else {
								pCurrentLUN.next=null;
							}
						}
					}
					else {
						target.LUNList = null;
					}
				}
				else {
					target.LUNList = null;
				}
				target.iConnectionOpts = options[ii];
				target.iNewTargetID = entries[ii].getOtherTargetID();
				target.iDDBLink = entries[ii].getDDBLink();
				// software initiator with a type 1 target address: set option flag 0x100
				if (thisHBA.is_SW_INITIATOR() &&
						entries[ii].getNodeInfo().getTargetIPAddress().getType() == 1)
					entries[ii].setOptions ((short) (entries[ii].getOptions() | 0x100));
				target.wOptions = entries[ii].getOptions();
				target.cControl = (char) entries[ii].getControl();
				target.iExeCount = entries[ii].getExeCount();
				target.iTargetSessID = entries[ii].getTargetSessionID();
				target.wInitiatorSessID = entries[ii].getInitiatorSessionID();
				// adjust the required parameters for the isdmapi set operation
				entries[ii].fixISDMAPISetOperation();

				target.DeviceInfo = getRPC_setISCSIDeviceV3(entries[ii].getDeviceEntry());
				target.cTxTCPWinScaleFactor = (char) entries[ii].getDeviceEntry().getTxTCPWindowScale();
				target.cRxTCPWinScaleFactor = (char) entries[ii].getDeviceEntry().getRxTCPWindowScale();
				target.TargetPortalIPAddr.wIPAddress = entries[ii].getNodeInfo().getTargetIPAddress().getAddress(target.TargetPortalIPAddr.wIPAddress);
				target.TargetPortalIPAddr.wType = (short) entries[ii].getNodeInfo().getTargetIPAddress().getType();
				// without option flag 0x100, make sure address bytes 4..15 are zeroed
				if ((target.wOptions & 0x100) == 0) {
					for (int i = 4; i < 16; i++)
						target.TargetPortalIPAddr.wIPAddress[i] = 0;
				}
				// The IPv6 source address is resolved from its ID against this HBA rather than
				// copied from the entry.
				IPAddr thisSrcAddr = SourceAddress.getSrcIPAddrFromID(entries[ii].getIPv6SourceIPAddressID(), thisHBA);
				target.IPv6SourceIPAddress.wIPAddress = thisSrcAddr.getAddress(target.IPv6SourceIPAddress.wIPAddress);
				target.IPv6SourceIPAddress.wType = (short) thisSrcAddr.getType();
				target.iIPv6SourceTCPPortNumber = entries[ii].getIPv6SourceTCPPortNumber();
				target.aciSCSIName = string2CharArray(entries[ii].getNodeInfo().getiSCSIName(),256);
				target.acAlias = string2CharArray(entries[ii].getNodeInfo().getAlias(),32);
				target.iTargetID = entries[ii].getTargetID();
				target.iLogicalIndex = entries[ii].getIndex();
				target.iDeviceState = entries[ii].getState();
				target.iReservedFlags = entries[ii].getReservedFlags();
				target.iCHAPTableIndex = entries[ii].getChapIndex();
				target.iMaxTxDataSegmentLen = entries[ii].getMaxTxDataSegmentLen();
				target.iTargetPortalGroupID = entries[ii].getTargetPortalGroupID();

				if (bootEnabled && (entries[ii].isBootableDevice(thisBootInfo) != -1)) { 	
					// Is this a boot device?
					target.iMiscOptions |= 1; // label it as being a boot device
				} else {
					target.iMiscOptions &= ~1;
				}
				target.status = new Status();
				target.next=null;
				this.traceDeviceEntryV3(target);
				if (priorTarget!=null) {
					priorTarget.next=target;
				}
				priorTarget=target;
			}
		}
		return targetHead;
	}


	/**
	 * Fills an already allocated node and leaves its next link untouched; the caller builds the
	 * chain.
	 */
	public void RPC_LUN2LUNEntry(LUN modelLUN, LUNEntry lunEntry) {
		lunEntry.iLogicalBlockAddress=(int)modelLUN.getLogicalBlockAddress();
		lunEntry.iBytesPerBlock=(int)modelLUN.getBytesPerBlock();
		lunEntry.iLun=modelLUN.getInstance();
		lunEntry.iBus=modelLUN.getTargetInfo().getBus();
		lunEntry.iTarget=modelLUN.getTargetInfo().getTargetID();
		lunEntry.acProductId = string2CharArray(modelLUN.getSCSIInqInfo().getProductID(),lunEntry.acProductId.length);
		lunEntry.acProductRevision = string2CharArray(modelLUN.getSCSIInqInfo().getRevision(),lunEntry.acProductRevision.length);
		lunEntry.acVendorId = string2CharArray(modelLUN.getSCSIInqInfo().getVendorID(),lunEntry.acVendorId.length);
	}


	
}
