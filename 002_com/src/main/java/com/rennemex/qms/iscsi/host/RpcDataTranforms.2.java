package com.rennemex.qms.iscsi.host;

import com.rennemex.qms.iscsi.IscsiTreeControl;
import com.rennemex.qms.iscsi.iSCSIConstants;
import com.rennemex.qms.iscsi.model.BootInfo;
import com.rennemex.qms.iscsi.model.CHAPTableEntry;
import com.rennemex.qms.iscsi.model.HBA;
import com.rennemex.qms.iscsi.model.SecurityPolicyEntry;
import com.rennemex.qms.iscsi.model.SuperHBA;
import com.rennemex.qms.iscsi.model.iSNSTarget;
import com.rennemex.qms.iscsi.rpc.AdapterEntryV4;
import com.rennemex.qms.iscsi.rpc.BIOSEntry;
import com.rennemex.qms.iscsi.rpc.CHAPEntry;
import com.rennemex.qms.iscsi.rpc.GetSecurityInfo;
import com.rennemex.qms.iscsi.rpc.ISNSEntry;
import com.rennemex.qms.iscsi.rpc.ISNSEntryV2;
import com.rennemex.qms.iscsi.rpc.SecPolicyEntry;
import com.rennemex.qms.iscsi.rpc.SecurityPolicyList;
import com.rennemex.qms.iscsi.util.Encryption;
import com.rennemex.util.Trace;
import java.util.ArrayList;
import javax.swing.JOptionPane;

/**
 * Converts RPC adapter, iSNS, BIOS, CHAP and security policy data into host model
 * objects and back, and writes trace output for those records.
 */
public class RpcDataTranforms
{
	// ****** Encryption usage
	private Encryption m_Encryption = null;

	
	/**
	 * @exclude
	 * This is an internal method. It is not part of the defined API.
	 * 
	 * @summary Convert AdapterEntryV4 to an HBA. 
	 */
	public void RPC_AdapterEntryV42HBA(AdapterEntryV4 tempAdapterEntry, HBA hba )
	{
			String strTmp = null;
			hba.setAdapterNumber(tempAdapterEntry.iAdapterNumber);
			hba.setLastTimeChanged(tempAdapterEntry.iTimeOfLastChange);
			hba.setNumberDiskTargets(tempAdapterEntry.iDeviceCount);
			// For example, adapter 3 yields the name "HBA 3".
			strTmp = new StringBuffer("HBA ").append(tempAdapterEntry.iAdapterNumber).toString();
			hba.setDeviceName(strTmp);
			
			// trim strips anything up to U+0020 at both ends, including NUL padding in the
			// fixed-size arrays.
			hba.setChipModel(new String(tempAdapterEntry.acHardwareType).trim());
			hba.setChipVersion(tempAdapterEntry.wChipVersion);
			hba.setiSCSIVersion(new String(tempAdapterEntry.acISCSIVersion).trim());
			hba.setBoardModel(new String(tempAdapterEntry.acBoardType).trim());			
			hba.setInteractiveSendTargetsSupported(tempAdapterEntry.wInterSendTargetSupport != 0);
			String HBALevelAlias = new String(tempAdapterEntry.acHBALevelAlias).trim();
			// The alias goes to the SuperHBA when one is attached; otherwise it goes to the HBA
			// itself.
			SuperHBA superHBA = hba.getSuperHBA();
			if(superHBA != null)
				superHBA.setHbaAlias(HBALevelAlias);
			else
				hba.setHBA_Level_Alias(HBALevelAlias);
			
			// Set Serial number and firmware versions.
			hba.setSerialNumberStr(new String(tempAdapterEntry.acSerialnumber).trim());
			hba.setFirmwareVersion(new String(tempAdapterEntry.acFirmwareVersion).trim());
			hba.setOptRomVersion(new String(tempAdapterEntry.acOptRomVersion).trim());
			hba.setDriverVersion(new String(tempAdapterEntry.acDeviceDriverVersion).trim());
			hba.setType(tempAdapterEntry.iMediaType);			
			hba.setRPCState(tempAdapterEntry.wState, true);
			
			// Get Various data structures from AdapterEntryV4
			RPC_HBAParametersV32NodeInfo(tempAdapterEntry.initFW, hba.getNodeInfo());
			RPC_HBAParametersV32InitFW(tempAdapterEntry.initFW, hba.getInitFW());
			
			// Save in HBA object.
			hba.setHbaResetTime(uint2Long(tempAdapterEntry.iBootTimeUpper), uint2Long(tempAdapterEntry.iBootTimeLower));
			hba.getVPDInfo().setVPDDataExists(tempAdapterEntry.initFW.wVPDInfoExists != 0);
			
			// Trace the HBA
			traceInitFWHbaParameters(hba, tempAdapterEntry.initFW);

			// Set HBA Level TCP Max Window Size
			int iTCPMaxWinSize = tempAdapterEntry.iHBATCPMaxWinSize;
			Trace.traceAt(500, "RPC_HBAParameters2InitFW: \n" +
							"   HBAParameters.TCPMaxWinSize - 0x" + Integer.toHexString(iTCPMaxWinSize) + ", " + "0x");			
			hba.setHBA_Level_TCPMaxWindowSize(iTCPMaxWinSize);
			hba.setHBA_Level_FragmentReassemblyTimeout(tempAdapterEntry.wFragReassemblyTO);	

			// Combine the lower 16 bits of both halves into one value
			long circ = tempAdapterEntry.iReservedTCPConfigUpper & 0x0000ffff;	
			long circ1 = tempAdapterEntry.iReservedTCPConfigLower & 0x0000ffff;	
			// Worked example: upper 0x00012345 keeps 0x2345 and lower 0xABCD1234 keeps 0x1234,
			// giving 0x23451234. The upper half's low 16 bits end up in bits 16-31.
			circ1 |= (circ << 16);
			// The cast to int keeps all 32 combined bits, so a value with bit 31 set becomes a
			// negative int before uint2Long receives it.
			hba.setHBA_Level_ReservedTCPConfig(uint2Long((int) circ1));			

			hba.portActiveOptionsCardToModel(tempAdapterEntry.initFW.iOptions);
			hba.portCfgOptionsCardToModel(tempAdapterEntry.initFW.iPortNVCFGOptions);			
		
			hba.setMACAddress(tempAdapterEntry.wMacAddress);

			hba.getNodeInfo().getIPV4IPAddress().setAddress(tempAdapterEntry.initFW.IPv4Addr.wIPAddress);		
			hba.getNodeInfo().getIPV4IPAddress().cleanUpIPv4Address();
			
			hba.getSubnetMask().setAddress(tempAdapterEntry.initFW.SubnetMask.wIPAddress);
			hba.getSubnetMask().cleanUpIPv4Address();
				
			hba.getGateway().setAddress(tempAdapterEntry.initFW.Gateway.wIPAddress);	
			hba.getGateway().cleanUpIPv4Address();
			
			hba.getiSNSDiscoveryConfig().setAutomaticDiscoveryFlag(tempAdapterEntry.initFW.bAutomaticiSNSDiscovery);
			hba.getiSNSDiscoveryConfig().setEnableiSNSDiscoveryFlag(tempAdapterEntry.initFW.bPerformiSNSDiscovery);
			hba.getiSNSDiscoveryConfig().setIPv4ServerIPAddress(
					tempAdapterEntry.initFW.iSNSIPv4Server.wIPAddress, 0);
			hba.getiSNSDiscoveryConfig().setIPv6ServerIPAddress(
					tempAdapterEntry.initFW.iSNSIPv6Server.wIPAddress, 1);
			hba.getiSNSDiscoveryConfig().setConfigIsnsServerIsIPv4(
	                tempAdapterEntry.initFW.bisIPv4ISNSActive);
			
			hba.getiSNSDiscoveryConfig().setISNSPort(tempAdapterEntry.initFW.iiSNSPort);
			
			// This flag is inverted: zero means iSNS is supported.
			hba.getiSNSDiscoveryConfig().setiSNS_IS_Supported(
					tempAdapterEntry.initFW.wiSNSIsNotSupported == 0);

			// Bit 0 of the feature word marks immediate config support and bit 1 marks server
			// status support.
			hba.getiSNSDiscoveryConfig().setImmediateISNSConfigSupport(
					(tempAdapterEntry.initFW.wiSNSFeatures & 0x0001) != 0);

			hba.getiSNSDiscoveryConfig().setiSNSServerStatusSupport(
					(tempAdapterEntry.initFW.wiSNSFeatures & 0x0002) != 0);
			
			hba.getiSNSDiscoveryConfig().setiSNSServerStatus(
					tempAdapterEntry.initFW.iiSNSStatus);		
							
			hba.getSlpDa().setAddress(tempAdapterEntry.initFW.SLPDaAddress.wIPAddress);
			// Conversion is needed only when bit 0 of iMiscFlags is clear.
			hba.setChapConversionNeeded((tempAdapterEntry.iMiscFlags & 
					1) == 0);
			hba.set_SW_INITIATOR(tempAdapterEntry.initFW.bisSWInitiator);

			// IPv4 counts as enabled when its option bit is set or the adapter has no ACB support
			boolean isIPV4ProtocolEnabled = 
				(iSCSIConstants.isBitSet(tempAdapterEntry.initFW.DeviceInfo.iIPOptions, 32768)) || 
				!hba.isACBSupported();
			
			hba.getNodeInfo().setIsIPV4Enabled(isIPV4ProtocolEnabled);
			hba.getNodeInfo().setIsIPV6Enabled(iSCSIConstants.isBitSet(
					tempAdapterEntry.initFW.DeviceInfo.iIPv6IPOptions, 32768));

			traceOutputAdapterEntryV4(tempAdapterEntry);
			
			// Get the iSNS Targets 
			RPC_iSNSDeviceListV22iSNSTargets(tempAdapterEntry.iSNSDeviceList, hba);
			// *** Get the CHAP Table Entries for this HBA
			if(tempAdapterEntry.CHAPList != null)
			{
				RPC_CHAPEntryList2CHAPTableEntries(tempAdapterEntry.CHAPList, hba);
			}

			// Get the Bios Parameters for this HBA
			if(tempAdapterEntry.biosData != null)
			{
				RPC_BIOSEntry2BootInfo(tempAdapterEntry.biosData, hba.getBootInfo());
			}
	}

	/**
	 * @exclude
	 * This is an internal method. It is not part of the defined API.
	 * 
	 * @summary Convert ISNSEntryV2 (list) to iSNSTargets (list)
	 */
	public void RPC_iSNSDeviceListV22iSNSTargets(ISNSEntryV2 rpcISNSEntry, HBA hba)
	{
				
		ISNSEntryV2 currentRPCiSNSEntry = rpcISNSEntry;
		iSNSTarget currentISNSTarget = null;
		
		// The target list is cleared first, so it mirrors only the RPC list. A null head leaves it
		// empty.
		hba.cleariSNSTargetList();

		while (currentRPCiSNSEntry != null)
		{
			currentISNSTarget = new iSNSTarget();
			currentISNSTarget.setiSCSIName(new String(currentRPCiSNSEntry.aciSCSIName).trim());
			currentISNSTarget.setiSCSIAlias(new String(currentRPCiSNSEntry.acAlias).trim());
			
			currentISNSTarget.getIPAddress().setType(currentRPCiSNSEntry.iSNSServerIPAddr.wType);
			currentISNSTarget.getIPAddress().setAddress(currentRPCiSNSEntry.iSNSServerIPAddr.wIPAddress);
			
			currentISNSTarget.setPort(currentRPCiSNSEntry.iIPPort);
			
			// The group ID is stored only when valid, but the validity flag is always copied.
			if (currentRPCiSNSEntry.bHasValidPGID)
			{
				currentISNSTarget.setTargetPortalGroupID(currentRPCiSNSEntry.iTargetPortalGroupID);
			}
			currentISNSTarget.setValidTargetPortalGroupID(currentRPCiSNSEntry.bHasValidPGID);
			hba.addiSNSTarget(currentISNSTarget);
			// An all-zero address is still added. The warning traces the whole list from its head,
			// not just this entry.
			if (currentISNSTarget.getIPAddress().toString().equals("0.0.0.0") )			
			{
				Trace.warn("INVALID ISNS ENTRY FROM AGENT: ");	
				traceISNSEntryV2(rpcISNSEntry, 1000);
			}
				
			currentRPCiSNSEntry = currentRPCiSNSEntry.next;
		}

		// Trace the iSNS entries to see that we did all this correctly.
		traceISNSEntryV2(rpcISNSEntry, 500);
	}
	

	/**
	 * @exclude
	 * This is an internal method. It is not part of the defined API.
	 * 
	 * @summary Convert ISNSEntry to iSNSTargets.
	 */
	public void RPC_iSNSDeviceList2iSNSTargets(ISNSEntry rpcISNSEntry, HBA hba)
	{
				
		ISNSEntry currentRPCiSNSEntry = rpcISNSEntry;
		iSNSTarget currentISNSTarget = null;
		
		// The target list is cleared first, so a null head leaves it empty. Unlike the V2 form, no
		// portal group ID is read.
		hba.cleariSNSTargetList();

		while (currentRPCiSNSEntry != null)
		{
			currentISNSTarget = new iSNSTarget();
			currentISNSTarget.setiSCSIName(new String(currentRPCiSNSEntry.aciSCSIName).trim());
			currentISNSTarget.setiSCSIAlias(new String(currentRPCiSNSEntry.acAlias).trim());
			
			currentISNSTarget.getIPAddress().setType(currentRPCiSNSEntry.iSNSServerIPAddr.wType);
			currentISNSTarget.getIPAddress().setAddress(currentRPCiSNSEntry.iSNSServerIPAddr.wIPAddress);

			currentISNSTarget.setPort(currentRPCiSNSEntry.iIPPort);
			
			hba.addiSNSTarget(currentISNSTarget);

			if (currentISNSTarget.getIPAddress().toString().equals("0.0.0.0"))				
			{
				Trace.warn("INVALID ISNS ENTRY FROM AGENT: ");	
				traceISNSEntry(rpcISNSEntry, 1000);
			}
				
			currentRPCiSNSEntry = currentRPCiSNSEntry.next;
		}

		// Trace the iSNS entries to see that we did all this correctly.
		traceISNSEntry(rpcISNSEntry, 500);
	}
	
	/**
	 * @exclude
	 * This is an internal method. It is not part of the defined API.
	 * 
	 * @summary Convert BIOSEntry to the host DataObject, BootInfo.
	 */
	public void RPC_BIOSEntry2BootInfo(BIOSEntry rpcBiosEntry, BootInfo bootInfo)
	{
 
		// Store the returned values into the host object 
		bootInfo.setBootCodeFlags(rpcBiosEntry.iFlags);
		bootInfo.setBootCodeValid(rpcBiosEntry.wBIOSValid );
		bootInfo.setPri_TgtInt(rpcBiosEntry.wPriID);
		bootInfo.setPri_Lun (rpcBiosEntry.PriLUN);
		bootInfo.setPri_valid(rpcBiosEntry.wPriIDValid != 0);
		bootInfo.setSec_TgtInt(rpcBiosEntry.wSecID);
		bootInfo.setSec_Lun(rpcBiosEntry.SecLUN);
		bootInfo.setSec_valid(rpcBiosEntry.wSecIDValid != 0);
		
		bootInfo.setMajorVersion((byte) rpcBiosEntry.wMajorVer);
		bootInfo.setMinorVersion((byte) rpcBiosEntry.wMinorVer);
		bootInfo.setBootCodeVersionString(new String(rpcBiosEntry.acBootVerString).trim());
		
		// Create Strings for the BootCode Variable Length values.
		bootInfo.setVendorID(new String(rpcBiosEntry.acVendorID, 0, rpcBiosEntry.cVendorIDLength));
		bootInfo.setAltClientID(new String(rpcBiosEntry.acAltClientID, 0, rpcBiosEntry.cAltClientIDLength));
		
		// Set the DHCP Boot Mode flags
		bootInfo.setDHCPBootMode(rpcBiosEntry.cDHCPModeType);
		
		// Trace above data.
		traceBIOSEntry(rpcBiosEntry);
		
	}

	/**
	 * @exclude
	 * This is an internal method. It is not part of the defined API.
	 * 
	 * @summary Convert a BootInfo object to the Bios Entry needed for RPC calls.
	 */
	public void RPC_BootInfo2BIOSEntry(BootInfo bootInfo, BIOSEntry rpcBiosEntry
			, HBA hba)
	{
		// Copy values into RPC Structure
		rpcBiosEntry.iAdapterNumber = 0;
		// With no HBA, adapter number 0 is sent.
		if (hba != null)
			rpcBiosEntry.iAdapterNumber = hba.getAdapterNumber();
		rpcBiosEntry.iFlags = bootInfo.getBootCodeFlags();
		
		// The boot flag is sent as 8 or 2, while the reading side stores wBIOSValid as received.
		if (bootInfo.getBootCodeValid())
		{	rpcBiosEntry.wBIOSValid = 8;
		}
		else
		{	rpcBiosEntry.wBIOSValid = 2;
		}

		// Only the low 6 bits survive, so the target is limited to 0-63. For example, 0x45 (69) is
		// sent as 5.
		rpcBiosEntry.wPriID = (short) (0x3F & bootInfo.getPri_Tgt());  // Clear upper bits.
		rpcBiosEntry.PriLUN = (int) bootInfo.getPri_Lun();
		// Valid is written as 0x0080. When reading back, any nonzero value counts as valid.
		if (bootInfo.getPri_valid())
		{	rpcBiosEntry.wPriIDValid = (short) 0x0080;
		}
		else
		{	rpcBiosEntry.wPriIDValid = 0;
		}
		
		rpcBiosEntry.wSecID = (short) (0x3F & bootInfo.getSec_Tgt());  // Clear upper bits.
		rpcBiosEntry.SecLUN = (int) bootInfo.getSec_Lun();
		if (bootInfo.getSec_valid())
		{	rpcBiosEntry.wSecIDValid = (short) 0x0080;
		}
		else
		{	rpcBiosEntry.wSecIDValid = 0;
		}
		
		rpcBiosEntry.wMajorVer = (short) bootInfo.getMajorVersion();
		rpcBiosEntry.wMinorVer = (short) bootInfo.getMinorVersion();

		// These assignments replace the two just above, so the byte-cast value is what is sent. If
		// a version exceeds the byte range it wraps; for example, 200 becomes -56.
		rpcBiosEntry.wMajorVer = (short) ((byte) bootInfo.getMajorVersion());
		rpcBiosEntry.wMinorVer = (short) ((byte) bootInfo.getMinorVersion());
		

		// The vendor ID length must not exceed the string's length or the capacity of acVendorID,
		// or arraycopy throws. Characters past that length are left as they were, so
		// cVendorIDLength alone marks how many are meaningful.
		System.arraycopy(bootInfo.getVendorID().toCharArray(), 0, rpcBiosEntry.acVendorID, 0, bootInfo.getVendorIDLength() );
		
		rpcBiosEntry.cVendorIDLength = (char) bootInfo.getVendorIDLength();
		
		// The AltClientID now holds all ClientIdentifier and ExtendedLaguageCode information
		System.arraycopy(bootInfo.getAltClientID().toCharArray(), 0, rpcBiosEntry.acAltClientID, 0, bootInfo.getAltClientIDLength() );
		rpcBiosEntry.cAltClientIDLength = (char) bootInfo.getAltClientIDLength();

		rpcBiosEntry.cDHCPModeType = (char)bootInfo.getDHCPBootMode();
		
		// Trace the completed Bios Entry
		traceBIOSEntry(rpcBiosEntry);
		
	}

	/**
	 * Writes every BIOSEntry field at trace level 500. The character arrays are printed untrimmed
	 * and in full.
	 */
	public void traceBIOSEntry(BIOSEntry rpcBiosEntry)
	{
		Trace.traceAt( 500, "\n\nRPC BIOSEntry Data: \n" 
			+ "  wBIOSValid:    "  + rpcBiosEntry.wBIOSValid + "\n" 
			+ "  cDHCPModeType: "  + Character.getNumericValue(rpcBiosEntry.cDHCPModeType)+ "\n"  // Trace as a number		
			+ "  iAdapterNumber:"  + rpcBiosEntry.iAdapterNumber + "\n" 
			+ "  wPriID:        "  + rpcBiosEntry.wPriID + "\n" 
			+ "  PriLUN:        "  + rpcBiosEntry.PriLUN + "\n" 
			+ "  wSecID:        "  + rpcBiosEntry.wSecID + "\n" 
			+ "  SecLUN:        "  + rpcBiosEntry.SecLUN + "\n" 
			+ "  wMajorVer:     "  + rpcBiosEntry.wMajorVer + "\n" 
			+ "  wMinorVer:     "  + rpcBiosEntry.wMinorVer + "\n" 
			+ "  iFlags:         0x" + Integer.toHexString(rpcBiosEntry.iFlags)
			+ "  VendorID:      " + new String(rpcBiosEntry.acVendorID)
			+ "  AltClientID:   " + new String(rpcBiosEntry.acAltClientID) + "\n"
			+ "  BootcodeVersion:" + new String(rpcBiosEntry.acBootVerString)  + "\n\n");	
	}

	/**
	 * @exclude
	 * This is an internal method. It is not part of the defined API.
	 * 
	 * @summary Convert the CHAPEntries to CHAPTableEntries.
	 */
	public void RPC_CHAPEntryList2CHAPTableEntries(CHAPEntry rpcCHAP, HBA hba)
	{
		CHAPEntry currentCHAPEntry = rpcCHAP;
		int index_CHAP = 0;
		CHAPTableEntry[] hbaChapList;
		CHAPTableEntry tempCHAPEntry = null;
		int hbaChapListLength = 0;
		
		// *** Get CHAP List as an Array
		hbaChapList = hba.getCHAPEntries();
		if (hbaChapList != null)
		{
			hbaChapListLength = hbaChapList.length;
		}
		else
		{
			Trace.traceAt(500, "\n\n****  CHAP  - NULL \n\n");
		}

		// *** Step through the CHAPEntries list
		while (currentCHAPEntry != null)
		{
			// Trace the CHAP Info
			traceCHAPEntry(currentCHAPEntry, hbaChapListLength, index_CHAP);

			// replace or add CHAP entry to HBA entry list
			if (index_CHAP >= hbaChapListLength)
			{
				// we're adding an entry				
				tempCHAPEntry = new CHAPTableEntry();
				RPC_CHAPEntry2CHAPTableEntry(currentCHAPEntry, tempCHAPEntry);
				// A flash index outside 0-0x7F (0-127) gets a new one chosen against the HBA's
				// current CHAP entries. On this path the new entry has not been added to those
				// entries yet.
				if((tempCHAPEntry.getFlashIndex() < 0) || (tempCHAPEntry.getFlashIndex() > 0x7F)) 
					tempCHAPEntry.setFlashIndexNext(hba.getCHAPEntries(), null);

				hba.addCHAPTableEntry(tempCHAPEntry);
			}
			else
			{
				// we're updating an entry
				RPC_CHAPEntry2CHAPTableEntry(currentCHAPEntry, hbaChapList[index_CHAP]);
				if((hbaChapList[index_CHAP].getFlashIndex() < 0) || (hbaChapList[index_CHAP].getFlashIndex() > 0x7F)) 
					hbaChapList[index_CHAP].setFlashIndexNext(hba.getCHAPEntries(), null);
				
			}	
			currentCHAPEntry = currentCHAPEntry.next;
			index_CHAP = index_CHAP + 1;
		}
		
		// *** Make sure any entries we did not handle are removed as we have fewer entries now.
		if (hbaChapListLength > index_CHAP)
		{
			// Existing entries past the last RPC position are removed by reference from the
			// snapshot, so entries appended during this call are kept.
			for (int ii = index_CHAP ; ii < hbaChapListLength; ii++)
			{
				hba.removeCHAPTableEntry(hbaChapList[ii]);	
			}
		}				
	}
	
	/**
	 * Builds an RPC SecPolicyEntry chain from the HBA's policies, in array order. It returns null
	 * when there are no policies, and also when encryption is not ready, after showing a dialog.
	 * The empty case returns before the encryption check.
	 */
	public SecPolicyEntry RPC_PolicyList2SecurityPolicyList(HBA hba)
	{
		int index_Policy = 0;
		SecurityPolicyList securityPolicyList = new SecurityPolicyList();
		SecurityPolicyEntry[] HbaPolicyArray;
		int hbaPolicyListLength = 0;
		SecPolicyEntry rpcPolicyHead = null;  // Head of the RPC policy list
		SecPolicyEntry rpcPolicyEntry = new SecPolicyEntry(); // Temporary Policy list element.
		
		HbaPolicyArray = hba.getSecurityPoliciesArray();
		
		// Decide if we have any policies?
		if (HbaPolicyArray == null || HbaPolicyArray.length <= 0)
		{
			return rpcPolicyHead;  // No policies so we are done
		}
		else
		{
			// The head node is filled in place on the first pass, so the chain has exactly one
			// node per policy.
			rpcPolicyHead = rpcPolicyEntry;  // First element is currently empty
		}
		hbaPolicyListLength = HbaPolicyArray.length;
		
		
		// *** Make sure the encryption is ready.
		
		if (!m_Encryption.isReady())
		{
			IscsiTreeControl.instance().showMessageDialogWithSyncLater(IscsiTreeControl.instance().getMainWindow(), 
					iSCSIConstants.getMsgString("iscsi.encrypt.not_ready"), 
					iSCSIConstants.getMsgString("iscsi.internal_error"), JOptionPane.OK_OPTION);

			return null;			
		} 
		
		// *** Step through the Policy List

		for (index_Policy = 0; index_Policy < hbaPolicyListLength; index_Policy++)
		{
			RPC_SecurityPolicyEntry2SecPolicyEntry(hba.getAdapterNumber(), 
					HbaPolicyArray[index_Policy],rpcPolicyEntry);

			// Trace it when we are done.
			traceSecPolicyEntry(rpcPolicyEntry, hbaPolicyListLength, index_Policy);
			
			// A new node is linked only while more policies remain, so the last node's next is
			// always null.
			if (index_Policy < (hbaPolicyListLength - 1)) 
			{
				rpcPolicyEntry.next = new SecPolicyEntry();
				rpcPolicyEntry = rpcPolicyEntry.next;  // go to the next Policy Entry				
			}
			else
			{
				rpcPolicyEntry.next = null;  // No more entries, all done.
			}
		}
		
		return rpcPolicyHead;

	}
	
	
	
	/**
	 * @exclude
	 * This is an internal method. It is not part of the defined API.
	 * 
	 * @summary Convert the SecPolicyEntry list to SecurityPolicyEntrys.
	 * 
	 * Replaces the HBA's list of SecurityPolicyEntrys with the entries of the RPC
	 * SecPolicyEntry list.
	 */
	public void RPC_SecurityPolicyList2SecurityPolicieEntrys(SecurityPolicyList policyList, HBA hba)
	{
		// A null head leaves the HBA's policy list empty after the clear below.
		SecPolicyEntry currentRPCPolicyEntry = policyList.value;
		int index_Policy = 0;
		ArrayList<SecurityPolicyEntry> hbaPolicyList;
		SecurityPolicyEntry tempPolicyEntry = null;
		
		// *** Get Security Policy List
		hbaPolicyList = hba.getSecurityPolicies();
		hbaPolicyList.clear(); // throw away old list

		// *** Step through the SecPolicyEntry list
		while (currentRPCPolicyEntry != null)
		{
			// Trace the Policy Info
			traceSecPolicyEntry(currentRPCPolicyEntry, -1, -1);
		
			// Add the Policy Entry to the HBA
			tempPolicyEntry = new SecurityPolicyEntry();
			RPC_SecPolicyEntry2SecurityPolicyEntry(tempPolicyEntry, currentRPCPolicyEntry);
			hbaPolicyList.add(tempPolicyEntry);
					
			currentRPCPolicyEntry = currentRPCPolicyEntry.next;
			index_Policy = index_Policy + 1;
		}
	}
	
	/**
	 * @exclude
	 * This is an internal method. It is not part of the defined API.
	 * 
	 * @summary Move security version info from rpc to hba object. 
	 */
	public void RPC_SecurityInfoResult2HBA(HBA hba, GetSecurityInfo secInfo)
	{
		hba.setSecurityFWVersion(new String(secInfo.acSecurityFWVersion).trim());
		hba.setSecurityIKEVersion(new String(secInfo.acSecurityIKEVersion).trim());
	}
	
}
