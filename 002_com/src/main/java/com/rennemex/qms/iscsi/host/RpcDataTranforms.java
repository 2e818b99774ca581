package com.rennemex.qms.iscsi.host;
import com.rennemex.qms.iscsi.iSCSIConstants;
import com.rennemex.qms.iscsi.model.HBA;
import com.rennemex.qms.iscsi.model.Host;
import com.rennemex.qms.iscsi.model.SuperHBA;
import com.rennemex.qms.iscsi.rpc.AdapterEntry;
import com.rennemex.qms.iscsi.rpc.AdapterEntryV2;
import com.rennemex.qms.iscsi.rpc.AdapterEntryV3;
import com.rennemex.qms.iscsi.rpc.AdapterEntryV4;
import com.rennemex.qms.iscsi.util.Encryption;
import com.rennemex.util.Trace;
import com.rennemex.util.Utilities;

/**
 * Converts RPC adapter entries of each layout version into HBA model objects for the host bound
 * through setRpcHost.
 */
public class RpcDataTranforms 
{
	private Encryption m_Encryption = null;
	private RpcHost m_RHost = null;
	private Host m_Host = null;

	private static final String SAVE_COMMIT_KEY = "iscsi.set.commit.type";

	/**
	 * Read once at class load, defaulting to "auto".
	 */
	private static String ADAPTER_COMMIT_VALUE = 
				Utilities.getProperty (SAVE_COMMIT_KEY, "auto");

	/**
	 * Read once at class load and returned as the raw string, never parsed.
	 */
	private static final String ISCSI_ONRESET_NOUPDATE = Utilities.getProperty("iscsi.onreset.noupdate", "false");

	/**
	 * These texts are resolved once at class load, with the given fallbacks.
	 */
	public static final String NO_HBA_RESET_FROM_BOOT_ENABLED_HBA_TITLE 
							= iSCSIConstants.getMsgString("iscsi.bootcode.no_reset_on_boot_hba.title", 
																	"Boot Enabled HBA");
	
	public static final String NO_HBA_RESET_FROM_BOOT_ENABLED_HBA_MESSAGE 
							= iSCSIConstants.getMsgString("iscsi.bootcode.no_reset_on_boot_hba.message", 
																	"Operation Not Allowed");
	

	public static final String NO_HBA_RESET_ONLY_FROM_BOOT_ENABLED_HBA_TITLE 
							= iSCSIConstants.getMsgString("iscsi.bootcode.no_reset_only_on_boot_hba.title", 
																	"Boot Enabled HBA");
	public static final String NO_HBA_RESET_ONLY_FROM_BOOT_ENABLED_HBA_MESSAGE
							= iSCSIConstants.getMsgString("iscsi.bootcode.no_reset_only_on_boot_hba.message", 
																"Operation Not Allowed");

	public static final String NO_HBA_RESET_FROM_BIOS_W_OLDFW_HBA_TITLE 
									= iSCSIConstants.getMsgString("iscsi.bootcode.no_reset_on_old_fw_w_bootcode_hba.title", "Old FW with BIOS on one HBA");
	public static final String NO_HBA_RESET_FROM_BIOS_W_OLDFW_HBA_MESSAGE
									= iSCSIConstants.getMsgString("iscsi.bootcode.no_reset_on_old_fw_w_bootcode_hba.message", 
																	"Operation Not Allowed");

	/**
	 * Masks for the 16-bit halves of an int. Masking the lower half keeps stray high bits from
	 * being ORed into the upper half.
	 */
	public static final int  KEEP_LOWER_WORD = 0x0000ffff;
	public static final int  KEEP_UPPER_WORD = 0xffff0000;
	public static volatile Object m_fixChapSync = new Object();

	public RpcDataTranforms(RpcHost rhost)
	{
		setRpcHost(rhost);
		m_Encryption = new Encryption();
	}

	/**
	 * Takes over only the RpcHost; this object keeps its own Encryption instance.
	 */
	public void copy(RpcDataTranforms xform)
	{
		setRpcHost(xform.getRpcHost());
	}

	/**
	 * rhost must not be null. The host is read once here, and later HBAs use this cached value.
	 */
	public void setRpcHost(RpcHost rhost)
	{
		m_RHost = rhost;
		m_Host = rhost.getHost();
	}
	
	public RpcHost getRpcHost()
	{
		return m_RHost;
	}

	public FullHost getFullHost()
	{
		return m_RHost.getFullHost();
	}
	
	public HBA RPC_AdapterEntry2HBA(AdapterEntry tempAdapterEntry)
	{
		// The HBA is bound to the host cached at the last setRpcHost call.
		HBA hba = new HBA(tempAdapterEntry.iAdapterNumber, m_Host);
	    RPC_AdapterEntry2HBA(tempAdapterEntry, hba);
		return hba;
	}
	
	public String getOnResetNoUpadate()
	{
		return ISCSI_ONRESET_NOUPDATE;
	}
	
	/**
	 * Sets every field from the entry, including the adapter number, so an existing HBA can be
	 * refreshed in place.
	 */
	public void RPC_AdapterEntry2HBA(AdapterEntry tempAdapterEntry, HBA hba)
	{
		hba.setAdapterNumber(tempAdapterEntry.iAdapterNumber);
	    hba.setLastTimeChanged(tempAdapterEntry.iTimeOfLastChange);
	    hba.setNumberDiskTargets(tempAdapterEntry.iDeviceCount);

	    // For example, adapter number 3 gives "HBA 3".
	    hba.setDeviceName("HBA " + tempAdapterEntry.iAdapterNumber);
	    // trim() strips leading and trailing chars up to U+0020, NUL included, so padding in the
	    // fixed-size fields is dropped.
	    hba.setChipModel((new String(tempAdapterEntry.acHardwareType)).trim());
	    
	    String HBALevelAlias = (new String(tempAdapterEntry.acHBALevelAlias)).trim();

		final SuperHBA superHBA = hba.getSuperHBA();

		// When the HBA belongs to a SuperHBA, the alias is set only there and the HBA's own alias
		// is left untouched.
		if(superHBA != null)
		{
			superHBA.setHbaAlias(HBALevelAlias);
		}
		else
		{
		    hba.setHBA_Level_Alias(HBALevelAlias);
		}
	    
	    hba.setSerialNumberStr((new String(tempAdapterEntry.acSerialnumber)).trim());        
	    hba.setFirmwareVersion((new String(tempAdapterEntry.acFirmwareVersion)).trim());
	    hba.setOptRomVersion((new String(tempAdapterEntry.acOptRomVersion)).trim());
	    hba.setDriverVersion((new String(tempAdapterEntry.acDeviceDriverVersion)).trim());
	    hba.setType(tempAdapterEntry.iMediaType);
	    hba.setRPCState(tempAdapterEntry.wState, true);       
	    
	    RPC_HBAParameters2NodeInfo(tempAdapterEntry.initFW, hba.getNodeInfo());        

	    RPC_HBAParameters2InitFW(tempAdapterEntry.initFW, hba.getInitFW());        
	    hba.setMACAddress(tempAdapterEntry.wMacAddress);
	    hba.getIPAddress().setAddress(tempAdapterEntry.initFW.IPv4Addr.wIPAddress);
	    hba.getSubnetMask().setAddress(tempAdapterEntry.initFW.SubnetMask.wIPAddress);
	    hba.getGateway().setAddress(tempAdapterEntry.initFW.Gateway.wIPAddress);
	    hba.setChipVersion(tempAdapterEntry.wChipVersion);
	    hba.setiSCSIVersion((new String(tempAdapterEntry.acISCSIVersion)).trim());
	    hba.setBoardModel((new String(tempAdapterEntry.acBoardType)).trim());
	    hba.getiSNSDiscoveryConfig().setAutomaticDiscoveryFlag(tempAdapterEntry.initFW.bAutomaticiSNSDiscovery);		
	    hba.getiSNSDiscoveryConfig().setEnableiSNSDiscoveryFlag(tempAdapterEntry.initFW.bPerformiSNSDiscovery);	
	    hba.getiSNSDiscoveryConfig().setServerIPAddress(tempAdapterEntry.initFW.iSNSSever.wIPAddress, tempAdapterEntry.initFW.iSNSSever.wType);
	    hba.getSlpDa().setAddress(tempAdapterEntry.initFW.SLPDaAddress.wIPAddress);
	    
	      
		// Bit 0 set means no conversion is needed, so conversion is flagged only when that bit is
		// clear.
		hba.setChapConversionNeeded(!((tempAdapterEntry.iMiscFlags & 0x01) == 0x01));
	    traceOutputAdapterEntry(tempAdapterEntry);           
	    
	    // Only the V1 entry carries statistics; V2 and V3 do not convert any.
	    RPC_STATEntry2iSCSIStats(tempAdapterEntry.statData, hba.getStats());        
	    RPC_iSNSDeviceList2iSNSTargets(tempAdapterEntry.iSNSDeviceList, hba);

	    // With no CHAP list, the HBA's existing CHAP entries are left unchanged. The BIOS data
	    // below is handled the same way.
	    if (tempAdapterEntry.CHAPList != null)
	    {
		    RPC_CHAPEntryList2CHAPTableEntries(tempAdapterEntry.CHAPList, hba);
	    }
	    
	    if (tempAdapterEntry.biosData != null)
	    {
	    	RPC_BIOSEntry2BootInfo(tempAdapterEntry.biosData, hba.getBootInfo());	    
	    }
	}
	
	/* -----V2 ---------------- */
	
	public HBA RPC_AdapterEntryV22HBA(AdapterEntryV2 tempAdapterEntry)
	{
		HBA hba = new HBA(tempAdapterEntry.iAdapterNumber, m_Host);
	    RPC_AdapterEntryV22HBA(tempAdapterEntry, hba);
		return hba;
	}
	
	public void RPC_AdapterEntryV22HBA(AdapterEntryV2 tempAdapterEntry, HBA hba)
	{
		hba.setAdapterNumber(tempAdapterEntry.iAdapterNumber);
	    hba.setLastTimeChanged(tempAdapterEntry.iTimeOfLastChange);
	    hba.setNumberDiskTargets(tempAdapterEntry.iDeviceCount);
	    
	    hba.setDeviceName("HBA " + tempAdapterEntry.iAdapterNumber);
	    hba.setChipModel((new String(tempAdapterEntry.acHardwareType)).trim());
	    
	    String HBALevelAlias = (new String(tempAdapterEntry.acHBALevelAlias)).trim();

		final SuperHBA superHBA = hba.getSuperHBA();

		if(superHBA != null)
		{
			superHBA.setHbaAlias(HBALevelAlias);
		}
		else
		{
		    hba.setHBA_Level_Alias(HBALevelAlias);
		}
	    
	    hba.setSerialNumberStr((new String(tempAdapterEntry.acSerialnumber)).trim());        
	    hba.setFirmwareVersion((new String(tempAdapterEntry.acFirmwareVersion)).trim());
	    hba.setOptRomVersion((new String(tempAdapterEntry.acOptRomVersion)).trim());
	    hba.setDriverVersion((new String(tempAdapterEntry.acDeviceDriverVersion)).trim());
	    hba.setType(tempAdapterEntry.iMediaType);
	    hba.setRPCState(tempAdapterEntry.wState, true);       
	    
	    RPC_HBAParameters2NodeInfo(tempAdapterEntry.initFW, hba.getNodeInfo());        

	    RPC_HBAParameters2InitFW(tempAdapterEntry.initFW, hba.getInitFW());
	    /* TCP max window size comes as two bytes, lower byte first */
	    int iTCPMaxWinSize_Lower =  unSignedChar2Int(tempAdapterEntry.initFW.acHBATCPMaxWinSize[0]);
	    int iTCPMaxWinSize_Upper =  unSignedChar2Int(tempAdapterEntry.initFW.acHBATCPMaxWinSize[1]); 
	    // The upper byte is shifted into bits 8-15 and the lower byte fills bits 0-7. For example,
	    // lower 0x10 and upper 0x20 give 0x2010, which is 8208.
	    int iTCPMaxWinSize        =  ((iTCPMaxWinSize_Upper << 8) + iTCPMaxWinSize_Lower); 
        Trace.traceAt(500, "RPC_HBAParameters2InitFW: \n" +
             			"   HBAParameters.TCPMaxWinSize - 0x" + Integer.toHexString(iTCPMaxWinSize) +
						", 0x" + Integer.toHexString(iTCPMaxWinSize_Upper)  +
						":" + Integer.toHexString(iTCPMaxWinSize_Lower));
        hba.setHBA_Level_TCPMaxWindowSize(iTCPMaxWinSize);
	    
	    // Flow control is on only when bit 14 (0x4000) is set.
	    hba.setFlowControl((tempAdapterEntry.initFW.iPortControlOptions & 0x4000) != 0);

	    // Duplex comes from bits 12-13. 0 maps to -1, 0x2000 maps to 1, and 0x1000 or 0x3000 map
	    // to 0.
	    if((tempAdapterEntry.initFW.iPortControlOptions & 0x3000) == 0)
	      hba.setDuplex(-1);
	    else
	      hba.setDuplex((tempAdapterEntry.initFW.iPortControlOptions & 0x3000) == 0x2000 ? 1 : 0);
	    // Link speed is bits 8-11 moved down to 0-15. For example, 0x0300 gives 3.
	    hba.setLinkSpeed((tempAdapterEntry.initFW.iPortControlOptions & 0x0F00)>>8);
        hba.setMACAddress(tempAdapterEntry.wMacAddress);
	    hba.getIPAddress().setAddress(tempAdapterEntry.initFW.IPv4Addr.wIPAddress);
	    hba.getSubnetMask().setAddress(tempAdapterEntry.initFW.SubnetMask.wIPAddress);
	    hba.getGateway().setAddress(tempAdapterEntry.initFW.Gateway.wIPAddress);
	    hba.setChipVersion(tempAdapterEntry.wChipVersion);
	    hba.setiSCSIVersion((new String(tempAdapterEntry.acISCSIVersion)).trim());
	    hba.setBoardModel((new String(tempAdapterEntry.acBoardType)).trim());
	    hba.getiSNSDiscoveryConfig().setAutomaticDiscoveryFlag(tempAdapterEntry.initFW.bAutomaticiSNSDiscovery);		
	    hba.getiSNSDiscoveryConfig().setEnableiSNSDiscoveryFlag(tempAdapterEntry.initFW.bPerformiSNSDiscovery);	
	    hba.getiSNSDiscoveryConfig().setServerIPAddress(tempAdapterEntry.initFW.iSNSSever.wIPAddress, tempAdapterEntry.initFW.iSNSSever.wType);
	    hba.getSlpDa().setAddress(tempAdapterEntry.initFW.SLPDaAddress.wIPAddress);
		hba.setChapConversionNeeded(!((tempAdapterEntry.iMiscFlags & 0x01) == 0x01));
		// In V2 the software-initiator flag is bit 1 of iMiscFlags. V3 reads it from initFW
		// instead.
		hba.set_SW_INITIATOR((tempAdapterEntry.iMiscFlags & 0x02) == 0x02);
	    traceOutputAdapterEntryV2(tempAdapterEntry);      
	    RPC_iSNSDeviceList2iSNSTargets(tempAdapterEntry.iSNSDeviceList, hba);

	    if (tempAdapterEntry.CHAPList != null)
	    {
		    RPC_CHAPEntryList2CHAPTableEntries(tempAdapterEntry.CHAPList, hba);
	    }
	    
	    if (tempAdapterEntry.biosData != null)
	    {
	    	RPC_BIOSEntry2BootInfo(tempAdapterEntry.biosData, hba.getBootInfo());	    
	    }
	}
	
	
	
	/* --------V3 ----------- */
	
	public HBA RPC_AdapterEntryV32HBA(AdapterEntryV3 tempAdapterEntry)
	{
		HBA hba = new HBA(tempAdapterEntry.iAdapterNumber, m_Host);
	    RPC_AdapterEntryV32HBA(tempAdapterEntry, hba);
		return hba;
	}
	
	
	public void RPC_AdapterEntryV32HBA(AdapterEntryV3 tempAdapterEntry, HBA hba)
	{
		hba.setAdapterNumber(tempAdapterEntry.iAdapterNumber);
	    hba.setLastTimeChanged(tempAdapterEntry.iTimeOfLastChange);
		hba.setNumberDiskTargets(tempAdapterEntry.iDeviceCount);
	    
	    hba.setDeviceName("HBA " + tempAdapterEntry.iAdapterNumber);
	    hba.setChipModel((new String(tempAdapterEntry.acHardwareType)).trim());
	    hba.setChipVersion(tempAdapterEntry.wChipVersion);
	    hba.setiSCSIVersion((new String(tempAdapterEntry.acISCSIVersion)).trim());
	    hba.setBoardModel((new String(tempAdapterEntry.acBoardType)).trim());
	    // Any nonzero value means interactive SendTargets is supported.
	    hba.setInteractiveSendTargetsSupported(tempAdapterEntry.wInterSendTargetSupport != 0);

	    String HBALevelAlias = (new String(tempAdapterEntry.acHBALevelAlias)).trim();

		final SuperHBA superHBA = hba.getSuperHBA();

		if(superHBA != null)
		{
			superHBA.setHbaAlias(HBALevelAlias);
		}
		else
		{
		    hba.setHBA_Level_Alias(HBALevelAlias);
		}
	    
	    hba.setSerialNumberStr((new String(tempAdapterEntry.acSerialnumber)).trim());        
	    hba.setFirmwareVersion((new String(tempAdapterEntry.acFirmwareVersion)).trim());
	    hba.setOptRomVersion((new String(tempAdapterEntry.acOptRomVersion)).trim());
	    hba.setDriverVersion((new String(tempAdapterEntry.acDeviceDriverVersion)).trim());
	    hba.setType(tempAdapterEntry.iMediaType);
	    hba.setRPCState(tempAdapterEntry.wState, true);       
	    
	    RPC_HBAParametersV32NodeInfo(tempAdapterEntry.initFW, hba.getNodeInfo());        

	    RPC_HBAParametersV32InitFW(tempAdapterEntry.initFW, hba.getInitFW());  

	    // The upper boot-time field is passed first and the lower one second; swapping them
	    // changes what setHbaResetTime receives.
	    final long adapterBootTime = uint2Long(tempAdapterEntry.iBootTimeUpper);
	    final long adapterSystemTime = uint2Long(tempAdapterEntry.iBootTimeLower);
	    hba.setHbaResetTime(adapterBootTime, adapterSystemTime);
	    
	    // Any nonzero value means VPD data exists.
	    hba.getVPDInfo().setVPDDataExists(tempAdapterEntry.initFW.wVPDInfoExists != 0);
 
	    traceInitFWHbaParameters(hba, tempAdapterEntry.initFW);
	    // V3 carries the window size as one int field, not as two bytes in initFW.
	    int iTCPMaxWinSize             =  tempAdapterEntry.iHBATCPMaxWinSize;
        Trace.traceAt(500, "RPC_HBAParameters2InitFW: \n" +
             			"   HBAParameters.TCPMaxWinSize - 0x" + Integer.toHexString(iTCPMaxWinSize) + ", 0x");
        hba.setHBA_Level_TCPMaxWindowSize(iTCPMaxWinSize);

        hba.setHBA_Level_FragmentReassemblyTimeout(tempAdapterEntry.wFragReassemblyTO);   
        
        /* join the two 16-bit halves into one unsigned value */
        int iReservedTCPConfig = ((tempAdapterEntry.iReservedTCPConfigUpper & KEEP_LOWER_WORD) << 16) | (tempAdapterEntry.iReservedTCPConfigLower & KEEP_LOWER_WORD); 
        // The shifted upper half lands in the sign bit whenever it is 0x8000 or more, so the int
        // can be negative. For example, upper 0xABCD and lower 0x0001 give 0xABCD0001. The value
        // goes through uint2Long before it reaches the model.
        long lReservedTCPConfig         =  uint2Long(iReservedTCPConfig);
        hba.setHBA_Level_ReservedTCPConfig(lReservedTCPConfig);
        
        /* get PortActiveOptions */
        hba.portActiveOptionsCardToModel(tempAdapterEntry.initFW.iOptions);
        
        /* get PortCfgOptions */
        hba.portCfgOptionsCardToModel(tempAdapterEntry.initFW.iPortNVCFGOptions);
              
        hba.setMACAddress(tempAdapterEntry.wMacAddress);
        hba.getNodeInfo().getIPV4IPAddress().setAddress(tempAdapterEntry.initFW.IPv4Addr.wIPAddress);      
        // Must follow setAddress, since it acts on the address just stored. Only V3 does this, and
        // it stores the IP in NodeInfo rather than in hba.getIPAddress().
        hba.getNodeInfo().getIPV4IPAddress().cleanUpIPv4Address();      
	    hba.getSubnetMask().setAddress(tempAdapterEntry.initFW.SubnetMask.wIPAddress);
	    hba.getSubnetMask().cleanUpIPv4Address();
	    hba.getGateway().setAddress(tempAdapterEntry.initFW.Gateway.wIPAddress);
	    hba.getGateway().cleanUpIPv4Address();
	    hba.getiSNSDiscoveryConfig().setAutomaticDiscoveryFlag(tempAdapterEntry.initFW.bAutomaticiSNSDiscovery);		
	    hba.getiSNSDiscoveryConfig().setEnableiSNSDiscoveryFlag(tempAdapterEntry.initFW.bPerformiSNSDiscovery);	
	    // V3 passes fixed 0 and 1 as the second argument for IPv4 and IPv6. V1 and V2 pass the
	    // wire wType instead.
	    hba.getiSNSDiscoveryConfig().setIPv4ServerIPAddress(tempAdapterEntry.initFW.iSNSIPv4Server.wIPAddress, 0);
	    hba.getiSNSDiscoveryConfig().setIPv6ServerIPAddress(tempAdapterEntry.initFW.iSNSIPv6Server.wIPAddress, 1);
	    hba.getiSNSDiscoveryConfig().setConfigIsnsServerIsIPv4(tempAdapterEntry.initFW.bisIPv4ISNSActive);
	    hba.getiSNSDiscoveryConfig().setISNSPort(tempAdapterEntry.initFW.iiSNSPort);	
	    // The wire flag is inverted: zero means iSNS is supported.
	    hba.getiSNSDiscoveryConfig().setiSNS_IS_Supported(tempAdapterEntry.initFW.wiSNSIsNotSupported == 0);

	    hba.getSlpDa().setAddress(tempAdapterEntry.initFW.SLPDaAddress.wIPAddress);
	    
		hba.setChapConversionNeeded(!((tempAdapterEntry.iMiscFlags & 0x01) == 0x01));
		hba.set_SW_INITIATOR(tempAdapterEntry.initFW.bisSWInitiator);
        // IPv4 counts as enabled if the active bit is set in the card's IP options
        // or if the HBA has no ACB support.
		boolean isIPV4Enabled =
					iSCSIConstants.isBitSet(tempAdapterEntry.initFW.DeviceInfo.iIPOptions, 32768)
					|| !hba.isACBSupported();
		
        hba.getNodeInfo().setIsIPV4Enabled(isIPV4Enabled);
        // 32768 is bit 15 (0x8000). Unlike IPv4, IPv6 has no fallback for HBAs without ACB
        // support.
        hba.getNodeInfo().setIsIPV6Enabled(iSCSIConstants.isBitSet(tempAdapterEntry.initFW.DeviceInfo.iIPv6IPOptions, 32768));	        

	    traceOutputAdapterEntryV3(tempAdapterEntry);      
	    RPC_iSNSDeviceList2iSNSTargets(tempAdapterEntry.iSNSDeviceList, hba);

	    if (tempAdapterEntry.CHAPList != null)
	    {
		    RPC_CHAPEntryList2CHAPTableEntries(tempAdapterEntry.CHAPList, hba);	    
	    }
	    
	    if (tempAdapterEntry.biosData != null)
	    {
	    	RPC_BIOSEntry2BootInfo(tempAdapterEntry.biosData, hba.getBootInfo());   
	    }
	}

	
	/* --------V4 ----------- */
	
	public HBA RPC_AdapterEntryV42HBA(AdapterEntryV4 tempAdapterEntry)
	{
		HBA hba = new HBA(tempAdapterEntry.iAdapterNumber, m_Host);
	    RPC_AdapterEntryV42HBA(tempAdapterEntry, hba);
		return hba;
	}
	
	
}
