package com.rennemex.qms.iscsi.host;

import com.rennemex.qms.iscsi.iSCSIConstants;
import com.rennemex.qms.iscsi.model.HBA;
import com.rennemex.qms.iscsi.model.Host;
import com.rennemex.qms.iscsi.model.SuperHBA;
import com.rennemex.qms.iscsi.rpc.AdapterEntry;
import com.rennemex.qms.iscsi.rpc.AdapterEntryV2;
import com.rennemex.qms.iscsi.rpc.AdapterEntryV3;
import com.rennemex.qms.iscsi.rpc.AdapterEntryV4;
import com.rennemex.util.Encryption;
import com.rennemex.util.Trace;
import com.rennemex.util.Utilities;
import com.rennemex.qms.iscsi.IscsiTreeControl;
import com.rennemex.qms.iscsi.model.BootInfo;
import com.rennemex.qms.iscsi.model.CHAPTableEntry;
import com.rennemex.qms.iscsi.model.SecurityPolicyEntry;
import com.rennemex.qms.iscsi.model.iSNSTarget;
import com.rennemex.qms.iscsi.rpc.BIOSEntry;
import com.rennemex.qms.iscsi.rpc.CHAPEntry;
import com.rennemex.qms.iscsi.rpc.GetSecurityInfo;
import com.rennemex.qms.iscsi.rpc.ISNSEntry;
import com.rennemex.qms.iscsi.rpc.ISNSEntryV2;
import com.rennemex.qms.iscsi.rpc.SecPolicyEntry;
import com.rennemex.qms.iscsi.rpc.SecurityPolicyList;
import java.util.ArrayList;
import javax.swing.JOptionPane;
import com.rennemex.qms.iscsi.model.DevDBEntry;
import com.rennemex.qms.iscsi.model.DevEntry;
import com.rennemex.qms.iscsi.model.SecurityTransform;
import com.rennemex.qms.iscsi.rpc.DeviceEntry;
import com.rennemex.qms.iscsi.rpc.ISCSIDevice;
import com.rennemex.qms.iscsi.rpc.ISCSIDeviceV3;
import com.rennemex.qms.iscsi.rpc.SecTransform;
import com.rennemex.qms.iscsi.rpc.Status;
import com.rennemex.qms.iscsi.model.IPAddr;
import com.rennemex.qms.iscsi.model.LUN;
import com.rennemex.qms.iscsi.model.NodeInfo;
import com.rennemex.qms.iscsi.model.SCSIInqInfo;
import com.rennemex.qms.iscsi.model.Target;
import com.rennemex.qms.iscsi.model.TargetInfo;
import com.rennemex.qms.iscsi.rpc.DeviceEntryV3;
import com.rennemex.qms.iscsi.rpc.HBAParameters;
import com.rennemex.qms.iscsi.rpc.LUNEntry;
import com.rennemex.qms.iscsi.model.InitFW;
import com.rennemex.qms.iscsi.model.SourceAddress;
import com.rennemex.qms.iscsi.rpc.HBAParametersV3;
import com.rennemex.qms.iscsi.rpc.ResetAdapterRequest;
import com.rennemex.qms.iscsi.rpc.RestoreDefaultRequest;
import com.rennemex.qms.iscsi.rpc.Security;
import com.rennemex.qms.iscsi.rpc.SetAdapterRequest;
import com.rennemex.qms.iscsi.rpc.SetAdapterRequestV3;
import com.rennemex.qms.iscsi.rpc.SetBIOS;
import com.rennemex.qms.iscsi.rpc.SetCHAP;
import com.rennemex.qms.iscsi.rpc.SetDeviceEntry;
import com.rennemex.qms.iscsi.rpc.SetDeviceEntryV3;
import com.rennemex.qms.iscsi.rpc.SetSecurityPolicyRequest;
import com.rennemex.qms.iscsi.model.iSCSIStats;
import com.rennemex.qms.iscsi.rpc.STATEntryExtendedV3;
import com.rennemex.qms.iscsi.LBParms;
import com.rennemex.qms.iscsi.RWBufferParms;
import com.rennemex.qms.iscsi.model.SecurityAssociationDetails;
import com.rennemex.qms.iscsi.model.SecurityStats;
import com.rennemex.qms.iscsi.rpc.DiagnosticsParameter;
import com.rennemex.qms.iscsi.rpc.HBASecuritySTAT;
import com.rennemex.qms.iscsi.rpc.SAInfoIKE;
import com.rennemex.qms.iscsi.rpc.SAInfoIKEResult;
import com.rennemex.qms.iscsi.rpc.SAInfoIPsec;
import com.rennemex.qms.iscsi.rpc.SAInfoIPsecResult;
import com.rennemex.qms.iscsi.rpc.STATEntry;
import com.rennemex.qms.iscsi.rpc.STATEntryExtended;
import java.net.InetAddress;
import com.rennemex.qms.iscsi.model.LoopbackTestResults;
import com.rennemex.qms.iscsi.model.RWBTestResults;
import com.rennemex.qms.iscsi.model.VPDInfo;
import com.rennemex.qms.iscsi.rpc.LoopBackTestResult;
import com.rennemex.qms.iscsi.rpc.RWBufferTestResultEntry;
import com.rennemex.qms.iscsi.rpc.VPDEntry;
import com.rennemex.qms.iscsi.model.MACAddress;
import com.rennemex.qms.iscsi.rpc.LinkStatusEntry;
import com.rennemex.qms.iscsi.rpc.StatusEntry;
import java.math.BigInteger;
/**
 * Holds no conversion state beyond its three instance fields. Most RPC_* methods read one
 * structure and write another in place, and each one-argument overload just allocates the target
 * and hands it to its two-argument twin, so a change belongs in the two-argument form.
 */
public class RpcDataTranforms 
{
	/**
	 * Encryption helper created in the constructor and kept for the life of the instance. CHAP
	 * secrets and IPsec pre-shared keys go through its encrypt on the way out and its decrypt on
	 * the way in. Several writers stop and show an error dialog when its isReady() returns false.
	 */
	private Encryption m_Encryption = null;
	/**
	 * The RpcHost this transform serves. It supplies the Host model, the FullHost used for target
	 * and HBA lookups and for the shared Security block, and the stored sequence number stamped
	 * into each request.
	 */
	private RpcHost m_RHost = null;
	/**
	 * Host model cached from the RpcHost by setRpcHost. New HBA objects are created against it,
	 * and the request builders synchronize on it, so it has to be the same object that other
	 * threads lock.
	 */
	private Host m_Host = null;

	/**
	 * System property read once, when the class loads, to pick the default commit mode for set
	 * requests.
	 */
	private static final String SAVE_COMMIT_KEY = "iscsi.set.commit.type";

	/**
	 * Commit mode read from the property above, with "auto" as the fallback.
	 * GetAdapterSaveCommitValue maps "force" to 1, "none" to 2 and anything else, "auto" included,
	 * to 0. The field is static and filled when the class loads, so changing the property
	 * afterwards does not change this value.
	 */
	private static String ADAPTER_COMMIT_VALUE = 
				Utilities.getProperty (SAVE_COMMIT_KEY, "auto");

	/**
	 * Flag text read once from iscsi.onreset.noupdate, with "false" as the fallback. It is only
	 * handed out by getOnResetNoUpdate and is never parsed in this class.
	 */
	private static final String ISCSI_ONRESET_NOUPDATE = Utilities.getProperty("iscsi.onreset.noupdate", "false");

	/**
	 * Dialog titles and texts for refused resets, looked up through iSCSIConstants with the
	 * English text as fallback. The reset, restore and set-adapter builders choose the OLDFW pair
	 * when the boot info reports an unsupported firmware version, and one of the other pairs
	 * otherwise. Their trace line logs the NO_HBA_RESET_FROM_BOOT_ENABLED message in either case.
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
	 * Masks for splitting a 32-bit int into 16-bit halves: 0x12345678 & KEEP_LOWER_WORD is 0x5678,
	 * and 0x12345678 & KEEP_UPPER_WORD is 0x12340000.
	 */
	public static final int  KEEP_LOWER_WORD = 0x0000ffff;
	public static final int  KEEP_UPPER_WORD = 0xffff0000;
	/**
	 * Static lock shared by every instance of this class, so the 4010 CHAP placeholder check runs
	 * for one caller at a time, whichever transform calls it.
	 */
	public static volatile Object m_fixChapSync = new Object();

	/**
	 * Binds the instance to its host before anything else. setRpcHost dereferences rhost at once,
	 * so a null host fails here with a NullPointerException rather than on a later call.
	 */
	public RpcDataTranforms(RpcHost rhost)
	{
		setRpcHost(rhost);
		m_Encryption = new Encryption();
	}

	/**
	 * Takes over another transform's RpcHost and, through setRpcHost, its Host model. This
	 * instance keeps its own Encryption object.
	 */
	public void copy(RpcDataTranforms xform)
	{
		setRpcHost(xform.getRpcHost());
	}

	/**
	 * Sets both host references together, so m_Host matches m_RHost.getHost() as of this call. If
	 * the RpcHost later hands out a different Host, this cached reference still points at the old
	 * one until setRpcHost runs again.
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

	/**
	 * Asks the RpcHost each time, so the FullHost is never cached here. Callers use it for
	 * findTarget, findHBA and the lazily created Security block.
	 */
	public FullHost getFullHost()
	{
		return m_RHost.getFullHost();
	}
	
	/**
	 * Creates an HBA numbered from the entry, bound to the cached Host model, and fills it through
	 * the two-argument overload below.
	 */
	public HBA RPC_AdapterEntry2HBA(AdapterEntry tempAdapterEntry)
	{
		HBA hba = new HBA(tempAdapterEntry.iAdapterNumber, m_Host);
	    RPC_AdapterEntry2HBA(tempAdapterEntry, hba);
		return hba;
	}
	
	/**
	 * Returns the raw property text. Callers have to compare it themselves, because nothing here
	 * turns it into a boolean.
	 */
	public String getOnResetNoUpdate()
	{
		return ISCSI_ONRESET_NOUPDATE;
	}
	
	/**
	 * Reads the oldest adapter layout into an existing HBA, overwriting identity, version strings,
	 * network settings, statistics and iSNS targets, and also CHAP and boot data when the agent
	 * sent them. The iSNS list is cleared and rebuilt on every call, while the CHAP table and boot
	 * info are left as they were when the agent sent none.
	 */
	public void RPC_AdapterEntry2HBA(AdapterEntry tempAdapterEntry, HBA hba)
	{
		hba.setAdapterNumber(tempAdapterEntry.iAdapterNumber);
	    hba.setLastTimeChanged(tempAdapterEntry.iTimeOfLastChange);
	    hba.setNumberDiskTargets(tempAdapterEntry.iDeviceCount);

	    // The display name is built here rather than read: adapter number 2 becomes "HBA 2".
	    hba.setDeviceName("HBA " + tempAdapterEntry.iAdapterNumber);
	    // The char arrays arrive NUL padded. String.trim drops every leading and trailing char at
	    // or below U+0020, NUL included, so "ABC\0\0" becomes "ABC". This is why almost every
	    // string read in this class is trimmed.
	    hba.setChipModel((new String(tempAdapterEntry.acHardwareType)).trim());
	    
	    String HBALevelAlias = (new String(tempAdapterEntry.acHBALevelAlias)).trim();

		final SuperHBA superHBA = hba.getSuperHBA();

		// When the HBA belongs to a SuperHBA, the alias is stored on the SuperHBA instead of on
		// the HBA, so the text lands on exactly one of the two objects.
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
	    
	    // The node info and the init-firmware block are both built from the same HBAParameters.
	    // The IP, mask and gateway below are then copied again from that block into the HBA's own
	    // address objects.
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
	    
	      
		// Bit 0x01 of iMiscFlags clear means CHAP conversion is needed: iMiscFlags 0x02 gives
		// true, and 0x03 gives false.
		hba.setChapConversionNeeded(!((tempAdapterEntry.iMiscFlags & 0x01) == 0x01));
	    traceOutputAdapterEntry(tempAdapterEntry);           
	    
	    // Only this oldest layout carries statistics inline. The V2 to V4 readers leave the HBA's
	    // stats as they were.
	    RPC_STATEntry2iSCSIStats(tempAdapterEntry.statData, hba.getStats());        
	    // Called even when the list is null: the walk clears the HBA's targets first, so an empty
	    // agent list leaves the HBA with no iSNS targets.
	    RPC_iSNSDeviceList2iSNSTargets(tempAdapterEntry.iSNSDeviceList, hba);

	    // A null CHAP list leaves the HBA's table as it is instead of clearing it. Only a non-null
	    // list triggers the positional update and trimming.
	    if (tempAdapterEntry.CHAPList != null)
	    {
		    RPC_CHAPEntryList2CHAPTableEntries(tempAdapterEntry.CHAPList, hba);
	    }
	    
	    // Boot info is likewise overwritten only when the agent includes BIOS data.
	    if (tempAdapterEntry.biosData != null)
	    {
	    	RPC_BIOSEntry2BootInfo(tempAdapterEntry.biosData, hba.getBootInfo());	    
	    }
	}
	
	/* -----V2 ---------------- */
	
	public HBA RPC_AdapterEntryV22HBA(AdapterEntryV2 tempAdapterEntry)
	{
		// V2 counterpart of the factory above: a new HBA numbered from the entry, then filled in
		// place.
		HBA hba = new HBA(tempAdapterEntry.iAdapterNumber, m_Host);
	    RPC_AdapterEntryV22HBA(tempAdapterEntry, hba);
		return hba;
	}
	
	/**
	 * Reads an AdapterEntryV2 into an existing HBA. Beyond the V1 fields it decodes the HBA-level
	 * TCP window from two bytes, turns the port control bits into flow control, duplex and link
	 * speed, and sets the software-initiator flag. This layout carries no statistics block.
	 */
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
	    // The two bytes form a little-endian pair: a low byte of 0x20 and a high byte of 0x40 give
	    // (0x40 << 8) + 0x20 = 0x4020 = 16416. unSignedChar2Int keeps only the low eight bits of
	    // each char, so stray high bits in the chars cannot reach the result.
	    int iTCPMaxWinSize        =  ((iTCPMaxWinSize_Upper << 8) + iTCPMaxWinSize_Lower); 
        Trace.traceAt(Trace.LEVEL_COM, "RPC_HBAParameters2InitFW: \n" +
             			"   HBAParameters.TCPMaxWinSize - 0x" + Integer.toHexString(iTCPMaxWinSize) +
						", 0x" + Integer.toHexString(iTCPMaxWinSize_Upper)  +
						":" + Integer.toHexString(iTCPMaxWinSize_Lower));
        hba.setHBA_Level_TCPMaxWindowSize(iTCPMaxWinSize);
	    
	    // Port control bits: 0x4000 is flow control, 0x3000 is the duplex field and 0x0F00 is the
	    // link speed field.
	    hba.setFlowControl((tempAdapterEntry.initFW.iPortControlOptions & 0x4000) != 0);

	    // Duplex has three values. A field of 0 gives -1, 0x2000 gives 1, and 0x1000 or 0x3000
	    // give 0. For iPortControlOptions 0x6200 this yields flow control on, duplex 1 and speed
	    // 2.
	    if((tempAdapterEntry.initFW.iPortControlOptions & 0x3000) == 0)
	      hba.setDuplex(-1);
	    else
	      hba.setDuplex((tempAdapterEntry.initFW.iPortControlOptions & 0x3000) == 0x2000 ? 1 : 0);
	    // Speed is the 0x0F00 nibble shifted down eight bits, so 0x0300 gives 3.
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
		// Same bit-0 rule as V1. Bit 0x02 of the same flags adds the software-initiator marker, so
		// iMiscFlags 0x02 means both conversion needed and software initiator.
		hba.setChapConversionNeeded(!((tempAdapterEntry.iMiscFlags & 0x01) == 0x01));
		hba.set_SW_INITIATOR((tempAdapterEntry.iMiscFlags & 0x02) == 0x02);
	    traceOutputAdapterEntryV2(tempAdapterEntry);      
	    // V2 still reads the V1 iSNS list layout. Only the V4 reader switches to ISNSEntryV2.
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
		// Factory for the V3 layout; it delegates the same way as the older factories.
		HBA hba = new HBA(tempAdapterEntry.iAdapterNumber, m_Host);
	    RPC_AdapterEntryV32HBA(tempAdapterEntry, hba);
		return hba;
	}
	
	
	/**
	 * Reads an AdapterEntryV3 into an existing HBA. V3 moves the address data into HBAParametersV3
	 * with IPv4 and IPv6 parts. It adds reset time, VPD presence, fragment timeout and reserved
	 * TCP settings, and splits iSNS into separate IPv4 and IPv6 servers with a port and a support
	 * flag.
	 */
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
	    // Any non-zero wInterSendTargetSupport counts as supported.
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
	    
	    // The node info is filled first. The IPv4 address stored on it is then set again and
	    // cleaned up below before it is copied to the HBA's own address object.
	    RPC_HBAParametersV32NodeInfo(tempAdapterEntry.initFW, hba.getNodeInfo());        

	    RPC_HBAParametersV32InitFW(tempAdapterEntry.initFW, hba.getInitFW());  

	    // Both halves pass through uint2Long, so a value with the top bit set stays positive: an
	    // iBootTimeUpper of -1 becomes 4294967295 rather than -1.
	    final long adapterBootTime = uint2Long(tempAdapterEntry.iBootTimeUpper);
	    final long adapterSystemTime = uint2Long(tempAdapterEntry.iBootTimeLower);
	    hba.setHbaResetTime(adapterBootTime, adapterSystemTime);
	    
	    // Any non-zero wVPDInfoExists marks VPD data as present, which is what later VPD queries
	    // check.
	    hba.getVPDInfo().setVPDDataExists(tempAdapterEntry.initFW.wVPDInfoExists != 0);
 
	    traceInitFWHbaParameters(hba, tempAdapterEntry.initFW);
	    // Unlike V2, V3 sends the window size as a single int, so no byte assembly is needed.
	    int iTCPMaxWinSize             =  tempAdapterEntry.iHBATCPMaxWinSize;
        Trace.traceAt(Trace.LEVEL_COM, "RPC_HBAParameters2InitFW: \n" +
             			"   HBAParameters.TCPMaxWinSize - 0x" + Integer.toHexString(iTCPMaxWinSize) + ", 0x");
        hba.setHBA_Level_TCPMaxWindowSize(iTCPMaxWinSize);

        hba.setHBA_Level_FragmentReassemblyTimeout(tempAdapterEntry.wFragReassemblyTO);   
        
        /* join the two 16-bit halves into one unsigned value */
        int iReservedTCPConfig = ((tempAdapterEntry.iReservedTCPConfigUpper & KEEP_LOWER_WORD) << 16) | (tempAdapterEntry.iReservedTCPConfigLower & KEEP_LOWER_WORD); 
        // Worked case: an upper half of 0x8001 and a lower half of 0x0002 join into 0x80010002,
        // which is a negative int. uint2Long turns it into 2147549186, so the model gets the
        // unsigned value.
        long lReservedTCPConfig         =  uint2Long(iReservedTCPConfig);
        hba.setHBA_Level_ReservedTCPConfig(lReservedTCPConfig);
        
        /* get PortActiveOptions */
        hba.portActiveOptionsCardToModel(tempAdapterEntry.initFW.iOptions);
        
        /* get PortCfgOptions */
        hba.portCfgOptionsCardToModel(tempAdapterEntry.initFW.iPortNVCFGOptions);
              
        hba.setMACAddress(tempAdapterEntry.wMacAddress);
        hba.getNodeInfo().getIPV4IPAddress().setAddress(tempAdapterEntry.initFW.IPv4Addr.wIPAddress);      
        // Must follow setAddress, since it acts on the address just stored. The HBA keeps the
        // same address, which the import wizard reads.
        hba.getNodeInfo().getIPV4IPAddress().cleanUpIPv4Address();      
        // The HBA's IPv4 address is copied from the node info only after the clean-up, so both
        // objects hold the same cleaned value. Swapping these two lines would give the HBA the raw
        // address.
        hba.getIPAddress().copy(hba.getNodeInfo().getIPV4IPAddress());
	    hba.getSubnetMask().setAddress(tempAdapterEntry.initFW.SubnetMask.wIPAddress);
	    // The mask and the gateway get the same clean-up as the address, each on its own object.
	    hba.getSubnetMask().cleanUpIPv4Address();
	    hba.getGateway().setAddress(tempAdapterEntry.initFW.Gateway.wIPAddress);
	    hba.getGateway().cleanUpIPv4Address();
	    hba.getiSNSDiscoveryConfig().setAutomaticDiscoveryFlag(tempAdapterEntry.initFW.bAutomaticiSNSDiscovery);		
	    hba.getiSNSDiscoveryConfig().setEnableiSNSDiscoveryFlag(tempAdapterEntry.initFW.bPerformiSNSDiscovery);	
	    // The IPv4 and IPv6 iSNS servers are stored with the fixed types 0 and 1, whatever type
	    // the card put in the structures. bisIPv4ISNSActive then records which of the two is in
	    // use.
	    hba.getiSNSDiscoveryConfig().setIPv4ServerIPAddress(tempAdapterEntry.initFW.iSNSIPv4Server.wIPAddress, 0);
	    hba.getiSNSDiscoveryConfig().setIPv6ServerIPAddress(tempAdapterEntry.initFW.iSNSIPv6Server.wIPAddress, 1);
	    hba.getiSNSDiscoveryConfig().setConfigIsnsServerIsIPv4(tempAdapterEntry.initFW.bisIPv4ISNSActive);
	    hba.getiSNSDiscoveryConfig().setISNSPort(tempAdapterEntry.initFW.iiSNSPort);	
	    // The card sends a negative flag: a wiSNSIsNotSupported of 0 means iSNS is supported, and
	    // any other value means it is not. RPC_initFW2HBAParametersV3 writes the flag back the
	    // same way.
	    hba.getiSNSDiscoveryConfig().setiSNS_IS_Supported(tempAdapterEntry.initFW.wiSNSIsNotSupported == 0);

	    hba.getSlpDa().setAddress(tempAdapterEntry.initFW.SLPDaAddress.wIPAddress);
	    
		// Same bit-0 conversion rule as the older layouts. The software-initiator flag now comes
		// from initFW.bisSWInitiator instead of from bit 0x02.
		hba.setChapConversionNeeded(!((tempAdapterEntry.iMiscFlags & 0x01) == 0x01));
		hba.set_SW_INITIATOR(tempAdapterEntry.initFW.bisSWInitiator);
        // IPv4 counts as enabled if the active bit is set in the card's IP options
        // or if the HBA has no ACB support.
		boolean isIPV4Enabled =
					iSCSIConstants.isBitSet(tempAdapterEntry.initFW.DeviceInfo.iIPOptions, 32768)
					|| !hba.isACBSupported();
		
        hba.getNodeInfo().setIsIPV4Enabled(isIPV4Enabled);
        // IPv6 has no ACB fallback: it is enabled only when bit 0x8000 of iIPv6IPOptions is set.
        hba.getNodeInfo().setIsIPV6Enabled(iSCSIConstants.isBitSet(tempAdapterEntry.initFW.DeviceInfo.iIPv6IPOptions, 32768));	        

	    traceOutputAdapterEntryV3(tempAdapterEntry);      
	    // Like V2, the V3 reader still uses the V1 iSNS list type.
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
		// Factory for the V4 layout; it delegates like the others.
		HBA hba = new HBA(tempAdapterEntry.iAdapterNumber, m_Host);
	    RPC_AdapterEntryV42HBA(tempAdapterEntry, hba);
		return hba;
	}

	
	/**
	 * @exclude
	 * This is an internal method. It is not part of the defined API.
	 * 
	 * @summary Convert AdapterEntryV4 to an HBA. 
	 */
	public void RPC_AdapterEntryV42HBA(AdapterEntryV4 tempAdapterEntry, HBA hba )
	{
			// The V4 reader repeats the V3 steps in the same order. It adds the iSNS feature bits
			// and server status, and reads the ISNSEntryV2 target list, which carries portal group
			// IDs. Strings are trimmed the same way as in the older readers.
			String strTmp = null;
			hba.setAdapterNumber(tempAdapterEntry.iAdapterNumber);
			hba.setLastTimeChanged(tempAdapterEntry.iTimeOfLastChange);
			hba.setNumberDiskTargets(tempAdapterEntry.iDeviceCount);
			// Same "HBA n" display name as the other readers, built with a StringBuffer.
			strTmp = new StringBuffer("HBA ").append(tempAdapterEntry.iAdapterNumber).toString();
			hba.setDeviceName(strTmp);
			
			hba.setChipModel(new String(tempAdapterEntry.acHardwareType).trim());
			hba.setChipVersion(tempAdapterEntry.wChipVersion);
			hba.setiSCSIVersion(new String(tempAdapterEntry.acISCSIVersion).trim());
			hba.setBoardModel(new String(tempAdapterEntry.acBoardType).trim());			
			hba.setInteractiveSendTargetsSupported(tempAdapterEntry.wInterSendTargetSupport != 0);
			String HBALevelAlias = new String(tempAdapterEntry.acHBALevelAlias).trim();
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
			// Reset time is converted to unsigned before storing, as in V3.
			hba.getVPDInfo().setVPDDataExists(tempAdapterEntry.initFW.wVPDInfoExists != 0);
			
			// Trace the HBA
			traceInitFWHbaParameters(hba, tempAdapterEntry.initFW);

			// Set HBA Level TCP Max Window Size
			int iTCPMaxWinSize = tempAdapterEntry.iHBATCPMaxWinSize;
			Trace.traceAt(Trace.LEVEL_COM, "RPC_HBAParameters2InitFW: \n" +
							"   HBAParameters.TCPMaxWinSize - 0x" + Integer.toHexString(iTCPMaxWinSize) + ", " + "0x");			
			// As in V3 the window size arrives as one int, and the fragment reassembly timeout is
			// stored next to it unchanged.
			hba.setHBA_Level_TCPMaxWindowSize(iTCPMaxWinSize);
			hba.setHBA_Level_FragmentReassemblyTimeout(tempAdapterEntry.wFragReassemblyTO);	

			// Combine the lower 16 bits of both halves into one value
			long circ = tempAdapterEntry.iReservedTCPConfigUpper & 0x0000ffff;	
			// Same join as in V3, done in longs: an upper half of 0x0001 and a lower half of
			// 0xFFFF give circ1 = 0x1FFFF = 131071. The int cast followed by uint2Long then keeps
			// results at or above 2^31 positive.
			long circ1 = tempAdapterEntry.iReservedTCPConfigLower & 0x0000ffff;	
			circ1 |= (circ << 16);
			hba.setHBA_Level_ReservedTCPConfig(uint2Long((int) circ1));			

			hba.portActiveOptionsCardToModel(tempAdapterEntry.initFW.iOptions);
			hba.portCfgOptionsCardToModel(tempAdapterEntry.initFW.iPortNVCFGOptions);			
		
			hba.setMACAddress(tempAdapterEntry.wMacAddress);

			// Set, clean up, then copy: the HBA's IPv4 address has to be copied from the node info
			// after the clean-up so both objects hold the same value.
			hba.getNodeInfo().getIPV4IPAddress().setAddress(tempAdapterEntry.initFW.IPv4Addr.wIPAddress);		
			hba.getNodeInfo().getIPV4IPAddress().cleanUpIPv4Address();
			hba.getIPAddress().copy(hba.getNodeInfo().getIPV4IPAddress());
			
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
			
			hba.getiSNSDiscoveryConfig().setiSNS_IS_Supported(
					tempAdapterEntry.initFW.wiSNSIsNotSupported == 0);

			// Bit 0x0001 of wiSNSFeatures marks support for immediate iSNS configuration, and bit
			// 0x0002 marks server status support. A value of 0x0003 sets both flags, while 0x0002
			// sets only the second.
			hba.getiSNSDiscoveryConfig().setImmediateISNSConfigSupport(
					(tempAdapterEntry.initFW.wiSNSFeatures & 0x0001) != 0);

			hba.getiSNSDiscoveryConfig().setiSNSServerStatusSupport(
					(tempAdapterEntry.initFW.wiSNSFeatures & 0x0002) != 0);
			
			// The server status is stored as sent, without first checking the 0x0002 feature bit.
			hba.getiSNSDiscoveryConfig().setiSNSServerStatus(
					tempAdapterEntry.initFW.iiSNSStatus);		
							
			hba.getSlpDa().setAddress(tempAdapterEntry.initFW.SLPDaAddress.wIPAddress);
			// Written as a plain comparison, but it is the same rule as the other readers: bit 0
			// clear means CHAP conversion is needed.
			hba.setChapConversionNeeded((tempAdapterEntry.iMiscFlags & 
					1) == 0);
			hba.set_SW_INITIATOR(tempAdapterEntry.initFW.bisSWInitiator);

			// IPv4 counts as enabled when its option bit is set or the adapter has no ACB support
			boolean isIPV4ProtocolEnabled = 
				(iSCSIConstants.isBitSet(tempAdapterEntry.initFW.DeviceInfo.iIPOptions, 32768)) || 
				!hba.isACBSupported();
			
			hba.getNodeInfo().setIsIPV4Enabled(isIPV4ProtocolEnabled);
			// As in V3, IPv6 enablement comes only from bit 0x8000 of iIPv6IPOptions.
			hba.getNodeInfo().setIsIPV6Enabled(iSCSIConstants.isBitSet(
					tempAdapterEntry.initFW.DeviceInfo.iIPv6IPOptions, 32768));

			traceOutputAdapterEntryV4(tempAdapterEntry);
			
			// Get the iSNS Targets 
			RPC_iSNSDeviceListV22iSNSTargets(tempAdapterEntry.iSNSDeviceList, hba);
			// *** Get the CHAP Table Entries for this HBA
			if(tempAdapterEntry.CHAPList != null)
			{
				// CHAP and BIOS data are applied only when present, so an absent list leaves the
				// HBA's current CHAP table and boot info as they were.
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
				
		// Walks the agent's singly linked ISNSEntryV2 list, creating one iSNSTarget per node,
		// after emptying the HBA's target list. A null head leaves the HBA with no targets.
		ISNSEntryV2 currentRPCiSNSEntry = rpcISNSEntry;
		iSNSTarget currentISNSTarget = null;
		
		hba.cleariSNSTargetList();

		while (currentRPCiSNSEntry != null)
		{
			// A new iSNSTarget for each node. None of the HBA's earlier targets survive this call.
			currentISNSTarget = new iSNSTarget();
			currentISNSTarget.setiSCSIName(new String(currentRPCiSNSEntry.aciSCSIName).trim());
			currentISNSTarget.setiSCSIAlias(new String(currentRPCiSNSEntry.acAlias).trim());
			
			currentISNSTarget.getIPAddress().setType(currentRPCiSNSEntry.iSNSServerIPAddr.wType);
			currentISNSTarget.getIPAddress().setAddress(currentRPCiSNSEntry.iSNSServerIPAddr.wIPAddress);
			
			currentISNSTarget.setPort(currentRPCiSNSEntry.iIPPort);
			
			// The portal group ID is copied only when the agent marks it valid, but the validity
			// flag is stored in every case. A node with bHasValidPGID false therefore keeps the
			// target's default ID and reports it as invalid.
			if (currentRPCiSNSEntry.bHasValidPGID)
			{
				currentISNSTarget.setTargetPortalGroupID(currentRPCiSNSEntry.iTargetPortalGroupID);
			}
			currentISNSTarget.setValidTargetPortalGroupID(currentRPCiSNSEntry.bHasValidPGID);
			hba.addiSNSTarget(currentISNSTarget);
			// An all-zero IPv4 text is treated as a bad entry from the agent. The target is still
			// added, but a warning is logged and the whole list is traced at level 1000 for
			// diagnosis.
			if (currentISNSTarget.getIPAddress().toString().equals("0.0.0.0") )			
			{
				Trace.warn("INVALID ISNS ENTRY FROM AGENT: ");	
				traceISNSEntryV2(rpcISNSEntry, 1000);
			}
				
			// Advances through next; the walk stops at the first null link.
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
				
		// Same walk for the V1 list layout, which has no portal group fields. The V1, V2 and V3
		// adapter readers use it.
		ISNSEntry currentRPCiSNSEntry = rpcISNSEntry;
		iSNSTarget currentISNSTarget = null;
		
		// The list is cleared before the walk, so targets are replaced wholesale rather than
		// merged.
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
		// The BIOS fields are copied as sent. Only the two ID-valid words are turned into
		// booleans, and any non-zero value counts as valid.
		bootInfo.setBootCodeValid(rpcBiosEntry.wBIOSValid );
		bootInfo.setPri_TgtInt(rpcBiosEntry.wPriID);
		bootInfo.setPri_Lun (rpcBiosEntry.PriLUN);
		bootInfo.setPri_valid(rpcBiosEntry.wPriIDValid != 0);
		bootInfo.setSec_TgtInt(rpcBiosEntry.wSecID);
		bootInfo.setSec_Lun(rpcBiosEntry.SecLUN);
		bootInfo.setSec_valid(rpcBiosEntry.wSecIDValid != 0);
		
		// The versions are narrowed to byte, so only the low eight bits survive: a wMajorVer of
		// 0x0102 is stored as 2.
		bootInfo.setMajorVersion((byte) rpcBiosEntry.wMajorVer);
		bootInfo.setMinorVersion((byte) rpcBiosEntry.wMinorVer);
		bootInfo.setBootCodeVersionString(new String(rpcBiosEntry.acBootVerString).trim());
		
		// Create Strings for the BootCode Variable Length values.
		bootInfo.setVendorID(new String(rpcBiosEntry.acVendorID, 0, rpcBiosEntry.cVendorIDLength));
		// The vendor ID and the alternate client ID are cut by their explicit length fields
		// instead of being trimmed, so spaces or NULs inside that length are kept. A length larger
		// than the array throws a StringIndexOutOfBoundsException.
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
		// The adapter number defaults to 0 when no HBA is given.
		if (hba != null)
			rpcBiosEntry.iAdapterNumber = hba.getAdapterNumber();
		// The flags go over unchanged. The valid flag below is not a boolean on the wire: it is
		// the value 8 when the boot code is valid and 2 when it is not.
		rpcBiosEntry.iFlags = bootInfo.getBootCodeFlags();
		
		if (bootInfo.getBootCodeValid())
		{	rpcBiosEntry.wBIOSValid = 8;
		}
		else
		{	rpcBiosEntry.wBIOSValid = 2;
		}

		// Target IDs keep only their low six bits: a Pri_Tgt of 70 (0x46) is sent as 6, so IDs
		// above 63 wrap.
		rpcBiosEntry.wPriID = (short) (0x3F & bootInfo.getPri_Tgt());  // Clear upper bits.
		rpcBiosEntry.PriLUN = (int) bootInfo.getPri_Lun();
		// The ID-valid words carry 0x0080 when valid and 0 otherwise. The reader accepts any
		// non-zero value as valid, so the round trip holds.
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

		// The byte cast sign-extends into the short: a major version of 200 becomes the byte -56
		// and is sent as -56, while versions 0 to 127 pass unchanged. This second pair of
		// assignments is the one that takes effect.
		rpcBiosEntry.wMajorVer = (short) ((byte) bootInfo.getMajorVersion());
		rpcBiosEntry.wMinorVer = (short) ((byte) bootInfo.getMinorVersion());
		

		// Copies exactly getVendorIDLength chars. That length must not exceed the vendor string or
		// the acVendorID array, or arraycopy throws an IndexOutOfBoundsException. Chars past the
		// length keep whatever the entry already held.
		System.arraycopy(bootInfo.getVendorID().toCharArray(), 0, rpcBiosEntry.acVendorID, 0, bootInfo.getVendorIDLength() );
		
		rpcBiosEntry.cVendorIDLength = (char) bootInfo.getVendorIDLength();
		
		// The AltClientID now holds all ClientIdentifier and ExtendedLaguageCode information
		System.arraycopy(bootInfo.getAltClientID().toCharArray(), 0, rpcBiosEntry.acAltClientID, 0, bootInfo.getAltClientIDLength() );
		// The length travels as a char, which the reader turns back into the count passed to new
		// String(array, 0, length).
		rpcBiosEntry.cAltClientIDLength = (char) bootInfo.getAltClientIDLength();

		// The DHCP boot mode is sent as a char holding the numeric mode, not as a digit character.
		rpcBiosEntry.cDHCPModeType = (char)bootInfo.getDHCPBootMode();
		
		// Trace the completed Bios Entry
		traceBIOSEntry(rpcBiosEntry);
		
	}

	/**
	 * Dumps a BIOSEntry at LEVEL_COM and is called at the end of both boot conversions. The vendor
	 * and client IDs are printed as full arrays, padding included.
	 */
	public void traceBIOSEntry(BIOSEntry rpcBiosEntry)
	{
		Trace.traceAt( Trace.LEVEL_COM, "\n\nRPC BIOSEntry Data: \n" 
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
		// Positional merge: the i-th node of the agent's list overwrites the i-th existing table
		// entry, extra nodes are appended, and existing entries past the end of the list are
		// removed. For example, a table of 3 entries and a list of 2 nodes updates entries 0 and 1
		// and removes entry 2.
		CHAPEntry currentCHAPEntry = rpcCHAP;
		int index_CHAP = 0;
		CHAPTableEntry[] hbaChapList;
		CHAPTableEntry tempCHAPEntry = null;
		int hbaChapListLength = 0;
		
		// *** Get CHAP List as an Array
		hbaChapList = hba.getCHAPEntries();
		// The array is read once, up front. Appends below do not change hbaChapListLength, so
		// appended entries are never mistaken for existing ones to update.
		if (hbaChapList != null)
		{
			hbaChapListLength = hbaChapList.length;
		}
		else
		{
			// A null table is treated as empty, so every node is appended.
			Trace.traceAt(Trace.LEVEL_COM, "\n\n****  CHAP  - NULL \n\n");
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
				// A flash index outside 0..127 (0x7F) is reassigned through setFlashIndexNext
				// against the HBA's current CHAP array, which by then includes the entries
				// appended earlier in this walk.
				if((tempCHAPEntry.getFlashIndex() < 0) || (tempCHAPEntry.getFlashIndex() > 0x7F)) 
					tempCHAPEntry.setFlashIndexNext(hba.getCHAPEntries(), null);

				// The entry is added only after its flash index has been settled.
				hba.addCHAPTableEntry(tempCHAPEntry);
			}
			else
			{
				// we're updating an entry
				RPC_CHAPEntry2CHAPTableEntry(currentCHAPEntry, hbaChapList[index_CHAP]);
				// An update reuses the existing table object, so anything already holding that
				// entry sees the new values. The same 0..127 flash index check applies.
				if((hbaChapList[index_CHAP].getFlashIndex() < 0) || (hbaChapList[index_CHAP].getFlashIndex() > 0x7F)) 
					hbaChapList[index_CHAP].setFlashIndexNext(hba.getCHAPEntries(), null);
				
			}	
			// The index and the node advance together, so index_CHAP ends equal to the number of
			// nodes processed.
			currentCHAPEntry = currentCHAPEntry.next;
			index_CHAP = index_CHAP + 1;
		}
		
		// *** Make sure any entries we did not handle are removed as we have fewer entries now.
		if (hbaChapListLength > index_CHAP)
		{
			// Removal uses the references captured before the walk: with 5 old entries and 3
			// nodes, old entries 3 and 4 are removed.
			for (int ii = index_CHAP ; ii < hbaChapListLength; ii++)
			{
				hba.removeCHAPTableEntry(hbaChapList[ii]);	
			}
		}				
	}
	
	/**
	 * Builds the outbound linked SecPolicyEntry list from the HBA's policy array, one node per
	 * policy in array order. Returns null when there are no policies, and also when encryption is
	 * not ready, after showing an error dialog through the tree control.
	 */
	public SecPolicyEntry RPC_PolicyList2SecurityPolicyList(HBA hba)
	{
		int index_Policy = 0;
		SecurityPolicyList securityPolicyList = new SecurityPolicyList();
		SecurityPolicyEntry[] HbaPolicyArray;
		int hbaPolicyListLength = 0;
		SecPolicyEntry rpcPolicyHead = null;  // Head of the RPC policy list
		// The first node is allocated before it is known to be needed. It becomes the head only
		// once at least one policy exists.
		SecPolicyEntry rpcPolicyEntry = new SecPolicyEntry(); // Temporary Policy list element.
		
		HbaPolicyArray = hba.getSecurityPoliciesArray();
		
		// Decide if we have any policies?
		if (HbaPolicyArray == null || HbaPolicyArray.length <= 0)
		{
			// rpcPolicyHead is still null here, so an HBA with no policies yields null rather than
			// an empty node.
			return rpcPolicyHead;  // No policies so we are done
		}
		else
		{
			rpcPolicyHead = rpcPolicyEntry;  // First element is currently empty
		}
		hbaPolicyListLength = HbaPolicyArray.length;
		
		
		// *** Make sure the encryption is ready.
		
		if (!m_Encryption.isReady())
		{
			// Pre-shared keys have to be encrypted, so an Encryption that is not ready aborts the
			// whole list. The dialog is raised through showMessageDialogWithSyncLater, and the
			// method then returns null.
			IscsiTreeControl.instance().showMessageDialogWithSyncLater(IscsiTreeControl.instance().getMainWindow(), 
					iSCSIConstants.getMsgString("iscsi.encrypt.not_ready"), 
					iSCSIConstants.getMsgString("iscsi.internal_error"), JOptionPane.OK_OPTION);

			return null;			
		} 
		
		// *** Step through the Policy List

		for (index_Policy = 0; index_Policy < hbaPolicyListLength; index_Policy++)
		{
			// Each policy is converted into the current tail node, and the adapter number is
			// stamped into every node.
			RPC_SecurityPolicyEntry2SecPolicyEntry(hba.getAdapterNumber(), 
					HbaPolicyArray[index_Policy],rpcPolicyEntry);

			// Trace it when we are done.
			traceSecPolicyEntry(rpcPolicyEntry, hbaPolicyListLength, index_Policy);
			
			// A next node is created only while more policies remain, so 3 policies yield exactly
			// 3 linked nodes, with the last node's next set to null.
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
	public void RPC_SecurityPolicyList2SecurityPolicyEntries(SecurityPolicyList policyList, HBA hba)
	{
		// Starts from policyList.value, the head of the agent's linked list. A null head leaves
		// the HBA with an empty policy list.
		SecPolicyEntry currentRPCPolicyEntry = policyList.value;
		int index_Policy = 0;
		ArrayList<SecurityPolicyEntry> hbaPolicyList;
		SecurityPolicyEntry tempPolicyEntry = null;
		
		// *** Get Security Policy List
		hbaPolicyList = hba.getSecurityPolicies();
		// The list is cleared before any conversion, so if a conversion below throws, the HBA
		// keeps only the entries added up to that point.
		hbaPolicyList.clear(); // throw away old list

		// *** Step through the SecPolicyEntry list
		while (currentRPCPolicyEntry != null)
		{
			// Trace the Policy Info
			traceSecPolicyEntry(currentRPCPolicyEntry, -1, -1);
		
			// Add the Policy Entry to the HBA
			tempPolicyEntry = new SecurityPolicyEntry();
			// Each RPC node becomes a new SecurityPolicyEntry, appended in list order. The trace
			// above passes -1 as both count and index because the total is not known in advance.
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
		// The version strings are trimmed of their NUL padding before they are stored.
		hba.setSecurityFWVersion(new String(secInfo.acSecurityFWVersion).trim());
		hba.setSecurityIKEVersion(new String(secInfo.acSecurityIKEVersion).trim());
	}

    /**
     * Writes one model policy into an RPC node: flags and priority, three addresses, action and
     * ports, IKE settings, the encrypted pre-shared key, the raw key material and a newly built
     * transform chain. The status field gets a new Status object.
     */
    public void RPC_SecurityPolicyEntry2SecPolicyEntry(int adapterNumber, SecurityPolicyEntry secPolicyEntry,
                                                       SecPolicyEntry rpc_secPolicyEntry) {
        //-- Set various flag bits for SecPolicyEntry
        rpc_secPolicyEntry.iAdapterNumber = adapterNumber;
        rpc_secPolicyEntry.iPolicyKind = secPolicyEntry.getKind();
        rpc_secPolicyEntry.iPriority = secPolicyEntry.getPriority();

        // Each address is written through getAddress, which receives the node's current array and
        // returns the array that is stored back into the field.
        rpc_secPolicyEntry.SourceAddr.wIPAddress         = secPolicyEntry.getSourceAddr().getAddress(rpc_secPolicyEntry.SourceAddr.wIPAddress);
        rpc_secPolicyEntry.DestStartAddr.wIPAddress      = secPolicyEntry.getDestStartAddr().getAddress(rpc_secPolicyEntry.DestStartAddr.wIPAddress);
        rpc_secPolicyEntry.DestEndAddr.wIPAddress        = secPolicyEntry.getDestEndAddr().getAddress(rpc_secPolicyEntry.DestEndAddr.wIPAddress);

        rpc_secPolicyEntry.iAction                       = secPolicyEntry.getAction();
        rpc_secPolicyEntry.iProtocol                     = secPolicyEntry.getProtocol();
        rpc_secPolicyEntry.iDestPort                     = secPolicyEntry.getPort();
        rpc_secPolicyEntry.iDestType                     = secPolicyEntry.getDestType();
        rpc_secPolicyEntry.iNumberOfTransforms           = secPolicyEntry.getNumTransforms();

        rpc_secPolicyEntry.iIKEMode                      = secPolicyEntry.getIKEMode();
        // Booleans become shorts: PFS true is sent as 1 and false as 0. The reader treats only 1
        // as true.
        rpc_secPolicyEntry.wIKEPFS                       = (short)(((secPolicyEntry.getIKEPFS()) ? 1 : 0));
        rpc_secPolicyEntry.wIKEDirection                 = (short)secPolicyEntry.getIKEDirection();

        int preSharedKeyNonEncryptedLength = 0;
        int preSharedKeyEncryptedLength = 0;
        int rpcPreSharedKeyNonEncryptedLength = 0;

        // Only the encrypted form of the pre-shared key is placed in acPreSharedKey. Its encrypted
        // length and the model's plain length travel in separate fields, so the reader can cut the
        // decrypted text back to size.
        String encryptedKey = m_Encryption.encrypt(secPolicyEntry.getPreSharedKey());

        String decryptedKey = m_Encryption.decrypt(encryptedKey);
        decryptedKey = extractString(decryptedKey);

        //-- Pre-shared key is sent in encrypted form
        rpc_secPolicyEntry.iEncryptedPreSharedKeyLen = encryptedKey.length();

        rpc_secPolicyEntry.iPreSharedKeyLen = secPolicyEntry.getPreSharedKeyLen();
        // Copies encryptedKey.length() chars into acPreSharedKey. An encrypted key longer than
        // that array makes arraycopy throw an IndexOutOfBoundsException.
        System.arraycopy(encryptedKey.toCharArray(), 0, rpc_secPolicyEntry.acPreSharedKey, 0, encryptedKey.length());

        // Auto IPsec uses the same 1/0 encoding as PFS.
        rpc_secPolicyEntry.wAutoIPSec                    = (short)((secPolicyEntry.getAutoIPSec()) ? 1 : 0);
        rpc_secPolicyEntry.iSourcePort                   = secPolicyEntry.getSourcePort();

        rpc_secPolicyEntry.iEncryptKeyLen                = secPolicyEntry.getEncryptKeyLen();
        // The encryption key, the IV and the authentication key are copied as plain chars, each up
        // to its model-declared length. Each declared length must not exceed either the model
        // string or the RPC array.
        System.arraycopy(secPolicyEntry.getEncryptKey().toCharArray(), 0, rpc_secPolicyEntry.acEncryptKey, 0,
                secPolicyEntry.getEncryptKeyLen());

        rpc_secPolicyEntry.iEncryptIVLen                 = secPolicyEntry.getEncryptIVLen();
        System.arraycopy(secPolicyEntry.getEncryptIV().toCharArray(), 0, rpc_secPolicyEntry.acEncryptIV, 0,
                secPolicyEntry.getEncryptIVLen());

        rpc_secPolicyEntry.iAuthKeyLen                   = secPolicyEntry.getAuthKeyLen();
        System.arraycopy(secPolicyEntry.getAuthKey().toCharArray(), 0, rpc_secPolicyEntry.acAuthKey, 0,
                secPolicyEntry.getAuthKeyLen());

        rpc_secPolicyEntry.iSPI                          = secPolicyEntry.getSPI();
        rpc_secPolicyEntry.iAssociatedIKEPolicy          = secPolicyEntry.getAssociatedIke();
        // The model's change bitmap is sent as it is. The reader resets it to 0 on the way back
        // in.
        rpc_secPolicyEntry.iChangeBitMap                 = secPolicyEntry.getStatusChangeBitMap();
        rpc_secPolicyEntry.TunnelIPAddr.wIPAddress       = secPolicyEntry.getTunnelIPAddr().getAddress(rpc_secPolicyEntry.TunnelIPAddr.wIPAddress);


        //-- Initialize and set status Field
        rpc_secPolicyEntry.status    = new Status();

        //-- Process Transform records
        SecTransform lastTransform   = null;
        // lastTransform tracks the tail of the chain: the first transform becomes TransformEntry,
        // and each later one is hung on the previous node's next.
        SecTransform currentTransform   = null;
        // Runs getNumTransforms times. With a count of 0 no transform nodes are built, and
        // TransformEntry keeps its prior value.
        for (int z = 0; z < secPolicyEntry.getNumTransforms(); z++)   {
            currentTransform = new SecTransform();

            if (lastTransform == null)   {
                rpc_secPolicyEntry.TransformEntry = currentTransform;
            }
            else    {
                lastTransform.next = currentTransform;
            }

            //-- This will set attributes in the transform entry
            RPC_SecurityTransform2SecTransform( secPolicyEntry.getTransform(z),
                    currentTransform);

            lastTransform = currentTransform;
        }
        // Terminates the chain explicitly: with 2 transforms, the second node's next is set to
        // null here.
        if (currentTransform != null) // If have at least one transform
        {
            currentTransform.next = null;
        }
    }


    /**
     * Reads one RPC policy node into a model entry. It decrypts the pre-shared key, cuts the raw
     * keys to their declared lengths, and appends one SecurityTransform for each node of the
     * TransformEntry chain.
     */
    public void RPC_SecPolicyEntry2SecurityPolicyEntry(SecurityPolicyEntry secPolicyEntry,
                                                       SecPolicyEntry rpc_secPolicyEntry) {
        //-- Take rpc data structure and build SecPolicy data
        //-- Set various flag bits for SecurityPolicyEntry
        secPolicyEntry.setKind(rpc_secPolicyEntry.iPolicyKind);
        secPolicyEntry.setPriority(rpc_secPolicyEntry.iPriority);
        //-- Set address values
        secPolicyEntry.getSourceAddr().setAddress(rpc_secPolicyEntry.SourceAddr.wIPAddress);
        secPolicyEntry.getDestStartAddr().setAddress(rpc_secPolicyEntry.DestStartAddr.wIPAddress);
        secPolicyEntry.getDestEndAddr().setAddress(rpc_secPolicyEntry.DestEndAddr.wIPAddress);

        //-- Fill out rest of Data Structure
        secPolicyEntry.setAction(rpc_secPolicyEntry.iAction);
        secPolicyEntry.setProtocol(rpc_secPolicyEntry.iProtocol);
        secPolicyEntry.setPort(rpc_secPolicyEntry.iDestPort);
        secPolicyEntry.setDestType(rpc_secPolicyEntry.iDestType);

        secPolicyEntry.setIKEMode(rpc_secPolicyEntry.iIKEMode);
        // Only the value 1 counts as true, so 2 or -1 read as false.
        secPolicyEntry.setIKEPFS((rpc_secPolicyEntry.wIKEPFS == 1) ? true : false);
        secPolicyEntry.setIKEDirection(rpc_secPolicyEntry.wIKEDirection);

        String encryptedKeyString = new String(rpc_secPolicyEntry.acPreSharedKey);
        // The encrypted key is cut to iEncryptedPreSharedKeyLen before decryption. A length larger
        // than the array throws a StringIndexOutOfBoundsException.
        encryptedKeyString = encryptedKeyString.substring(0, rpc_secPolicyEntry.iEncryptedPreSharedKeyLen);

        String decryptedKey = m_Encryption.decrypt(encryptedKeyString);

        // When iPreSharedKeyLen is positive and fits, the decrypted text is cut to that length.
        // Otherwise it is cut at its first NUL.
        if ((rpc_secPolicyEntry.iPreSharedKeyLen > 0) && (rpc_secPolicyEntry.iPreSharedKeyLen <= decryptedKey.length())) {
            //-- Use iPreSharedKeyLen if available...
            decryptedKey = decryptedKey.substring(0, rpc_secPolicyEntry.iPreSharedKeyLen);
        } else {
            decryptedKey = extractString(decryptedKey);
        }

        // Worked case: a decrypted "secret\0\0" (8 chars) gives "sec" when iPreSharedKeyLen is 3,
        // and gives "secret" when it is 0 or above 8.
        secPolicyEntry.setPreSharedKey(decryptedKey);
        secPolicyEntry.setAutoIPSec((rpc_secPolicyEntry.wAutoIPSec == 1) ? true : false);
        secPolicyEntry.setSourcePort(rpc_secPolicyEntry.iSourcePort);

        //-- Encryption and Authentication Keys
        String encryptString = new String(rpc_secPolicyEntry.acEncryptKey);

        // The raw keys are cut to their declared lengths without NUL trimming. A declared length
        // larger than the array throws a StringIndexOutOfBoundsException.
        encryptString = encryptString.substring(0, rpc_secPolicyEntry.iEncryptKeyLen);
        secPolicyEntry.setEncryptKey(encryptString);

        String encryptIVString = new String(rpc_secPolicyEntry.acEncryptIV);
        encryptIVString = encryptIVString.substring(0, rpc_secPolicyEntry.iEncryptIVLen);
        secPolicyEntry.setEncryptIV(encryptIVString);

        String authKeyString = new String(rpc_secPolicyEntry.acAuthKey);
        authKeyString = authKeyString.substring(0, rpc_secPolicyEntry.iAuthKeyLen);
        secPolicyEntry.setAuthKey(authKeyString);

        secPolicyEntry.setSPI(rpc_secPolicyEntry.iSPI);
        secPolicyEntry.setAssociatedIke(rpc_secPolicyEntry.iAssociatedIKEPolicy);
        // The change bitmap is reset to 0 here instead of copying iChangeBitMap, so a policy just
        // read from the card starts with no recorded changes.
        secPolicyEntry.setStatusChangeBitMap(0);
        secPolicyEntry.getTunnelIPAddr().setAddress(rpc_secPolicyEntry.TunnelIPAddr.wIPAddress);

        //-- Now process SecurityTransform
        SecTransform currentRpcTransformEntry = rpc_secPolicyEntry.TransformEntry;
        SecurityTransform secTransformEntry   = null;

        // Transforms are appended in chain order with addTransform, and the loop ends at the first
        // null next.
        while (currentRpcTransformEntry != null) {
            secTransformEntry = new SecurityTransform();
            //-- Transfrom Rpc List to transform data
            RPC_SecTransform2SecurityTransform(secTransformEntry, currentRpcTransformEntry);
            secPolicyEntry.addTransform(secTransformEntry);
            currentRpcTransformEntry = currentRpcTransformEntry.next;
        }
    }


    public void RPC_SecurityTransform2SecTransform(SecurityTransform secTransform,
                                                   SecTransform rpc_secTransform) {
        // Transform data structure to RPC data structure
        rpc_secTransform.wType = (short)secTransform.getType();
        rpc_secTransform.wEncryptAlgo = (short)secTransform.getEncryptAlgo();
        rpc_secTransform.wIPSecMode = (short)secTransform.getIPSecMode();
        rpc_secTransform.wAuthAlgo = (short)secTransform.getAuthAlgo();
        rpc_secTransform.iKBytesLife = secTransform.getKBytesLife();
        rpc_secTransform.iSecondsLife = secTransform.getSecondsLife();
        rpc_secTransform.wGroup = (short)secTransform.getGroup();
        rpc_secTransform.wIKEAuthMethod = (short)secTransform.getIKEAuthMethod();
    }

    public void RPC_SecTransform2SecurityTransform(SecurityTransform secTransform,
                                                   SecTransform rpc_secTransform) {
        //-- Transform one RPC record of data into one SecurityTransform

        //-- Fill out the Data Fields of the SecurityTransform
        secTransform.setType(rpc_secTransform.wType);
        // Inverse of the writer above: the short fields widen back into the model setters.
        secTransform.setEncryptAlgo(rpc_secTransform.wEncryptAlgo);
        secTransform.setIPSecMode(rpc_secTransform.wIPSecMode);
        secTransform.setAuthAlgo(rpc_secTransform.wAuthAlgo);
        secTransform.setKBytesLife(rpc_secTransform.iKBytesLife);
        secTransform.setSecondsLife(rpc_secTransform.iSecondsLife);
        secTransform.setGroup(rpc_secTransform.wGroup);
        secTransform.setIKEAuthMethod(rpc_secTransform.wIKEAuthMethod);
    }

    //-------------------------------------------------------------------------

    public DevEntry RPC_iSCSIDevice2DevEntry(ISCSIDevice rpc_iSCSIDevice) {
        // Allocates a DevEntry and fills it from a V1 device record.
        DevEntry devEntry  = new DevEntry();
        RPC_iSCSIDevice2DevEntry(rpc_iSCSIDevice, devEntry);
        return devEntry;
    }

    /**
     * Reads a V1 ISCSIDevice into a DevEntry field by field, then traces the record at level 500.
     */
    public void RPC_iSCSIDevice2DevEntry(ISCSIDevice rpc_iSCSIDevice, DevEntry devEntry) {
        //-- Translate from RPC data structure to DevEntry data structure
        devEntry.setDeviceType(rpc_iSCSIDevice.iDeviceType);                                // General Info
        devEntry.setExecutionThrottle(rpc_iSCSIDevice.iExeThrottle);                        // General Info
        devEntry.setReserved(rpc_iSCSIDevice.wReserved);                                    // General Info
        devEntry.setZIOCount(rpc_iSCSIDevice.wZIOCount);                                    // General Info
        devEntry.setRetryDelay(rpc_iSCSIDevice.wRetryDelay);                                // General Info
        devEntry.setiSCSIOptions(rpc_iSCSIDevice.wISCSIOptions);                            // iSCSI Info
        devEntry.setTCPOptions(rpc_iSCSIDevice.iTCPOptions);                                // TCP Parameters
        devEntry.setIPOptions(rpc_iSCSIDevice.iIPOptions);                                  // IP  Parameters
        devEntry.setMaxRxDataSegmentLen(rpc_iSCSIDevice.iMaxRxDataSegmentLen);              // iSCSI Information
        devEntry.setFirstBurstSize(rpc_iSCSIDevice.iFirstBurstSize);                        // iSCSI Information
        devEntry.setDefaultTime2Wait(rpc_iSCSIDevice.iDefaultTime2Wait);                    // iSCSI Information
        devEntry.setDefaultTime2Retain(rpc_iSCSIDevice.iDefaultTime2Retain);                // iSCSI Information

        devEntry.setMaxOutstandingR2T(rpc_iSCSIDevice.iMaxOutstandingR2T);                  // iSCSI Information
        devEntry.setKeepAliveTO(rpc_iSCSIDevice.iKeepAliveTimeout);                         // iSCSI Information

        // wMaxBurstSize is unsigned on the wire: (short)0xFFFF, which Java reads as -1, is stored
        // as 65535.
        devEntry.setMaxBurstSize(ushort2int(rpc_iSCSIDevice.wMaxBurstSize));                // iSCSI Information

        devEntry.setTaskManagementTimeout(rpc_iSCSIDevice.wTaskMngmntTimeout);              // iSCSI Information
        devEntry.setIPv4PortNumber(rpc_iSCSIDevice.iPortNumber);

        // V1 has a single port number, so it is stored as both the IPv4 and the IPv6 port. The V1
        // writer sends back only the value returned by getPortNumber.
        devEntry.setIPv6PortNumber(rpc_iSCSIDevice.iPortNumber);
        trace_iSCSIDevice(rpc_iSCSIDevice);
    }

    //-------------------------------------------------------------------------

    public DevEntry RPC_iSCSIDeviceV32DevEntry(ISCSIDeviceV3 rpc_ISCSIDeviceV3) {
        // Allocates a DevEntry and fills it from a V3 device record.
        DevEntry devEntry  = new DevEntry();
        RPC_iSCSIDeviceV32DevEntry(rpc_ISCSIDeviceV3, devEntry);
        return devEntry;
    }

    /**
     * V3 reader: the V1 fields plus retry count, separate IPv4 and IPv6 ports, target address,
     * segment size, type of service, TTL, traffic class, cache ID, flow label, IPv6 option words
     * and four window scale factors.
     */
    public void RPC_iSCSIDeviceV32DevEntry(ISCSIDeviceV3 rpc_ISCSIDeviceV3, DevEntry devEntry) {
        //-- Translate from RPC data structure to DevEntry data structure
        devEntry.setDeviceType(rpc_ISCSIDeviceV3.iDeviceType);                                // General Info
        devEntry.setExecutionThrottle(rpc_ISCSIDeviceV3.iExeThrottle);                      // General Info
        devEntry.setReserved(rpc_ISCSIDeviceV3.wReserved);                                    // General Info
        devEntry.setZIOCount(rpc_ISCSIDeviceV3.wZIOCount);                                  // General Info
        devEntry.setRetryDelay(rpc_ISCSIDeviceV3.wRetryDelay);                                // General Info
        devEntry.setRetryCount(rpc_ISCSIDeviceV3.wRetryCount);

        devEntry.setiSCSIOptions(rpc_ISCSIDeviceV3.wISCSIOptions);                          // iSCSI Info
        devEntry.setTCPOptions(rpc_ISCSIDeviceV3.iTCPOptions);                              // TCP Parameters
        devEntry.setIPOptions(rpc_ISCSIDeviceV3.iIPOptions);                                // IP  Parameters
        devEntry.setMaxRxDataSegmentLen(rpc_ISCSIDeviceV3.iMaxRxDataSegmentLen);            // iSCSI Information
        devEntry.setFirstBurstSize(rpc_ISCSIDeviceV3.iFirstBurstSize);                      // iSCSI Information
        devEntry.setDefaultTime2Wait(rpc_ISCSIDeviceV3.iDefaultTime2Wait);                    // iSCSI Information
        devEntry.setDefaultTime2Retain(rpc_ISCSIDeviceV3.iDefaultTime2Retain);                // iSCSI Information

        devEntry.setMaxOutstandingR2T(rpc_ISCSIDeviceV3.iMaxOutstandingR2T);                  // iSCSI Information
        devEntry.setKeepAliveTO(rpc_ISCSIDeviceV3.iKeepAliveTimeout);                         // iSCSI Information
        devEntry.setIPv4PortNumber(rpc_ISCSIDeviceV3.iIPv4PortNumber);
        devEntry.setIPv6PortNumber(rpc_ISCSIDeviceV3.iIPv6PortNumber);

        devEntry.setMaxBurstSize(ushort2int(rpc_ISCSIDeviceV3.wMaxBurstSize));                // iSCSI Information

        devEntry.setTaskManagementTimeout(rpc_ISCSIDeviceV3.wTaskMngmntTimeout);              // iSCSI Information
        // The target address array is kept whole, NUL padding included, unlike most strings in
        // this class, which are trimmed.
        devEntry.setTargetAddress(new String(rpc_ISCSIDeviceV3.acTargetAddr));
        devEntry.setMaxSegmentSize(rpc_ISCSIDeviceV3.iMaxSegmentSize);

        devEntry.setIPv4TypeOfService(rpc_ISCSIDeviceV3.wIPv4TypeOfService);
        devEntry.setIPv4TTL(rpc_ISCSIDeviceV3.wIPv4TTL);
        devEntry.setIPv6TC(rpc_ISCSIDeviceV3.wIPv6TC);
        devEntry.setCacheID(rpc_ISCSIDeviceV3.wCacheID);

        // Three bytes, most significant first: flow label bytes 0x01, 0x23 and 0x45 give 0x012345
        // = 74565. Each char is masked to its low byte before it is shifted.
        int IPv6FlowLabel = 0x000000FF & rpc_ISCSIDeviceV3.acIPv6FlowLabel[2] |
                (0x000000FF & rpc_ISCSIDeviceV3.acIPv6FlowLabel[1]) << 8 |
                (0x000000FF & rpc_ISCSIDeviceV3.acIPv6FlowLabel[0]) << 16 ;

        devEntry.setIPv6FlowLabel(IPv6FlowLabel);
        devEntry.setIPv6TCPOptions(rpc_ISCSIDeviceV3.iIPv6TCPOptions);
        devEntry.setIPv6IPOptions(rpc_ISCSIDeviceV3.iIPv6IPOptions);

        // The window scales are read here from the device record. On the HBA path
        // RPC_HBAParametersV32InitFW then overwrites both Rx values from the parameter block, and
        // on the DDB path the entry's own char fields overwrite the IPv4 Tx and Rx values.
        devEntry.setTxTCPWindowScale(rpc_ISCSIDeviceV3.wTCPTxWindowScaleFactor);
        devEntry.setRxTCPWindowScale(rpc_ISCSIDeviceV3.wTCPRxWindowScaleFactor);
        devEntry.setIPv6TxTCPWindowScale(rpc_ISCSIDeviceV3.wIPv6TCPTxWindowScale);
        devEntry.setIPv6RxTCPWindowScale(rpc_ISCSIDeviceV3.wIPv6TCPRxWindowScale);

        trace_iSCSIDeviceV3(rpc_ISCSIDeviceV3);
    }

    //============================================================================
    public String extractString(String formStr) {
        // Copies chars up to, but not including, the first NUL: "abc\0xyz" gives "abc", and null
        // or empty input gives "".
        StringBuffer sb = new StringBuffer();
        try {
            if (formStr != null && formStr.length() > 0) {
                char[] charArray = formStr.toCharArray();
                for (int i = 0; i < charArray.length; i++) {
                    if (charArray[i] == 0)
                        break;
                    sb.append(charArray[i]);
                }
            }
        } catch (Exception e) {
            // On any exception the original string is returned untouched instead of a partial
            // copy.
            Trace.warn("Error extracting String - " + e.getMessage() +
                    "\n   ... Returning Original String: " + formStr);
            return formStr;
        }
        return sb.toString();
    }

    /**
     * Decrypts one CHAP secret from the agent and fills a model entry. The encrypted text is
     * capped at 208 chars before decryption, and the plain secret at 100 chars after it. Its
     * length comes from iChapUnEncryptSecretLength when that value is positive and fits; otherwise
     * it is the length of the text before its first NUL.
     */
    public void RPC_CHAPEntry2CHAPTableEntry(CHAPEntry rpc_ChapEntry, CHAPTableEntry chapEntry) {
        int chapSecretNonEncryptedLength = 0;
        int chapSecretEncryptedLength = 0;
        int rpcChapSecretNonEncryptedLength = 0;
        String decryptedSecret = "";
        int rpcChapIndex = 0;

        chapSecretEncryptedLength       = rpc_ChapEntry.iChapSecretLength;
        rpcChapSecretNonEncryptedLength = rpc_ChapEntry.iChapUnEncryptSecretLength;
        rpcChapIndex                    = rpc_ChapEntry.iCHAPIndex;

        // 208 is the encrypted limit the warning describes as 2 * max + 8, which lines up with the
        // plain limit of 100 used below: 2 * 100 + 8.
        if (chapSecretEncryptedLength > 208) {
            Trace.warn("\n\n**** ERROR Encrypted (2*Max + 8) Chap Secret length too long " +
                    chapSecretEncryptedLength + ", truncating to - " +
                    208  );
            chapSecretEncryptedLength = 208;
        }

        String CHAPSecret = new String(rpc_ChapEntry.acChapSecretStr);
        // The array is cut to the capped encrypted length. An iChapSecretLength of 0 produces an
        // empty string, skips decryption and leaves the secret empty.
        CHAPSecret = CHAPSecret.substring(0, chapSecretEncryptedLength);

        if (CHAPSecret.length() > 0)  {
            try {
                //decrypt CHAP secret
                if (m_Encryption.isReady()) {
                    // When encryption is not ready, a dialog is shown and decryptedSecret stays
                    // "", so the entry ends up with an empty secret rather than the encrypted
                    // text.
                    decryptedSecret = m_Encryption.decrypt(CHAPSecret);

                } else {
                    //warn that encryption is not ready
                    IscsiTreeControl.instance().showMessageDialogWithSyncLater(IscsiTreeControl.instance().getMainWindow(),
                            iSCSIConstants.getMsgString("iscsi.encrypt.not_ready"),
                            iSCSIConstants.getMsgString("iscsi.internal_error"),
                            JOptionPane.ERROR_MESSAGE);
                }
                // When the agent's plain length is usable, the decrypted text is kept whole here
                // and cut further down. Otherwise it is trimmed at its first NUL, so padding does
                // not count toward its length.
                if (rpcChapSecretNonEncryptedLength > 0 && rpcChapSecretNonEncryptedLength <= decryptedSecret.length()) {
                    //-- Use rpcChapSecretNonEncryptedLength if available...
                } else {
                    decryptedSecret = extractString(decryptedSecret);
                }
            } catch (Exception e) {
                // A decryption failure is logged, and processing continues with whatever
                // decryptedSecret held, possibly "".
                Trace.warn("Error decrypting CHAP Secret \n  Error: " +
                        e.getMessage()  );
            }
        }

        // Worked cases: agent length 12 with 20 decrypted chars gives 12. Agent length 0 with
        // "pass\0\0" trimmed to "pass" gives 4. Agent length 30 against 20 decrypted chars falls
        // back to the trimmed length.
        if (rpcChapSecretNonEncryptedLength > 0 && rpcChapSecretNonEncryptedLength <= decryptedSecret.length()) {
            chapSecretNonEncryptedLength = rpcChapSecretNonEncryptedLength;
        } else {
            chapSecretNonEncryptedLength = decryptedSecret.length();
        }

        // Secrets longer than 100 chars are cut to 100 with a warning, so a length of 120 becomes
        // 100.
        if (chapSecretNonEncryptedLength > 100 ) {
            Trace.warn("\n\n**** ERROR Chap Secret length too long " +  chapSecretNonEncryptedLength +
                    ", truncating to - " + 100 );
            decryptedSecret = decryptedSecret.substring(0, 100);
            chapSecretNonEncryptedLength = 100;
        }

        // The name is trimmed at its first NUL rather than whitespace-trimmed, so leading or
        // trailing spaces in a CHAP name are kept.
        chapEntry.setChapName(extractString(new String(rpc_ChapEntry.acChapName)));
        chapEntry.setChapSecretStr(decryptedSecret.substring(0, chapSecretNonEncryptedLength));

        chapEntry.setFlags(rpc_ChapEntry.iFlags);
        chapEntry.setLink(rpc_ChapEntry.iLink);
        // The RPC CHAP index becomes the entry's flash index. The list walker reassigns it when it
        // falls outside 0..127.
        chapEntry.setFlashIndex(rpc_ChapEntry.iCHAPIndex);
    }


    //-------------------------------------------------------------------------


    public DevDBEntry RPC_DeviceEntry2DevDBEntry(DeviceEntry rpc_deviceEntry) {
        // Allocates a DevDBEntry and fills it from a V1 DeviceEntry.
        DevDBEntry devDBEntry = new DevDBEntry();
        RPC_DeviceEntry2DevDBEntry(rpc_deviceEntry, devDBEntry);
        return devDBEntry;
    }


    /**
     * Reads a V1 DeviceEntry (DDB) into a DevDBEntry. The device parameters come first, then
     * session and state fields, node info, index, link and window scales, and finally a trace of
     * each raw field.
     */
    public void RPC_DeviceEntry2DevDBEntry ( DeviceEntry deviceEntry, DevDBEntry devDBEntry) {
        RPC_iSCSIDevice2DevEntry(deviceEntry.DeviceInfo, devDBEntry.getDeviceEntry());
        // The cast to byte and then to short sign-extends the low byte of cOptions: 0x7F stays
        // 127, but 0x80 becomes -128, and any bits above the low byte are dropped.
        devDBEntry.setOptions((short) (byte) deviceEntry.cOptions);
        // The control value likewise keeps only its low byte, as a signed byte.
        devDBEntry.setControl((byte) deviceEntry.cControl);
        devDBEntry.setExeCount(deviceEntry.iExeCount);
        devDBEntry.setState(deviceEntry.iDeviceState);
        devDBEntry.setReservedFlags(deviceEntry.iReservedFlags);
        devDBEntry.setChapIndex(deviceEntry.iCHAPTableIndex);
        devDBEntry.setMaxTxDataSegmentLen(deviceEntry.iMaxTxDataSegmentLen);
        devDBEntry.setTargetID(deviceEntry.iTargetID);
        devDBEntry.setTargetPortalGroupID(deviceEntry.iTargetPortalGroupID);
        devDBEntry.setTargetSessionID(deviceEntry.iTargetSessID);
        devDBEntry.setInitiatorSessionID(deviceEntry.wInitiatorSessID);
        RPC_DeviceEntry2NodeInfo(deviceEntry, devDBEntry.getNodeInfo());
        devDBEntry.setIndex(deviceEntry.iLogicalIndex);
        devDBEntry.setDDBLink(deviceEntry.iDDBLink);
        // The DDB carries its window scale factors as chars, which are stored here as shorts on
        // the device entry.
        devDBEntry.getDeviceEntry().setTxTCPWindowScale((short)deviceEntry.cTxTCPWinScaleFactor);
        devDBEntry.getDeviceEntry().setRxTCPWindowScale((short)deviceEntry.cRxTCPWinScaleFactor);

        // Set the other target Id to some user impossible value
        devDBEntry.setOtherTargetID(-1);

        // Runs last, so the get-operation adjustment in DevDBEntry sees every field loaded above.
        devDBEntry.fixISDMAPIGetOperation(false);

        Trace.traceAt(Trace.LEVEL_COM, "\n");
        Trace.traceAt(Trace.LEVEL_COM,"deviceEntry.cOptions: 0x" + Integer.toHexString(deviceEntry.cOptions));
        Trace.traceAt(Trace.LEVEL_COM,"deviceEntry.cControl: " + (int) deviceEntry.cControl);
        Trace.traceAt(Trace.LEVEL_COM,"deviceEntry.iExeCount: " + deviceEntry.iExeCount);
        Trace.traceAt(Trace.LEVEL_COM,"deviceEntry.iDeviceState: " + deviceEntry.iDeviceState);
        Trace.traceAt(Trace.LEVEL_COM,"deviceEntry.iReservedFlags: " + deviceEntry.iReservedFlags);
        Trace.traceAt(Trace.LEVEL_COM,"deviceEntry.iCHAPTableIndex: " + deviceEntry.iCHAPTableIndex);
        Trace.traceAt(Trace.LEVEL_COM,"deviceEntry.iMaxTxDataSegmentLen: " + deviceEntry.iMaxTxDataSegmentLen);
        Trace.traceAt(Trace.LEVEL_COM,"deviceEntry.iTargetID: " + deviceEntry.iTargetID);
        Trace.traceAt(Trace.LEVEL_COM,"deviceEntry.iTargetPortalGroupID: " + deviceEntry.iTargetPortalGroupID);
        Trace.traceAt(Trace.LEVEL_COM,"deviceEntry.iTargetSessID: " + deviceEntry.iTargetSessID);
        Trace.traceAt(Trace.LEVEL_COM,"deviceEntry.iDDBLink: " + deviceEntry.iDDBLink);
        Trace.traceAt(Trace.LEVEL_COM,"deviceEntry.acTxTCPWinScaleFactor: " + (short) deviceEntry.cTxTCPWinScaleFactor);
        Trace.traceAt(Trace.LEVEL_COM,"deviceEntry.acRxTCPWinScaleFactor: " + (short) deviceEntry.cRxTCPWinScaleFactor);

        for (int jj = 0; jj < deviceEntry.wInitiatorSessID.length; jj++) {
            Trace.traceAt(Trace.LEVEL_COM,"deviceEntry.wInitiatorSessID[" + jj + "]: " +
                    deviceEntry.wInitiatorSessID[jj]);

        }
        Trace.traceAt(Trace.LEVEL_COM,"deviceEntry.iLogicalIndex: " + deviceEntry.iLogicalIndex);
    }

    /**
     * Creates a Target keyed by the entry's logical index and fills it.
     */
    public Target RPC_DeviceEntry2Target (DeviceEntry deviceEntry) {
        Target itarget = new Target(deviceEntry.iLogicalIndex);
        RPC_DeviceEntry2Target(deviceEntry, itarget);
        return itarget;
    }


    /**
     * Reads the target view of a V1 DeviceEntry: LUN count, portal group, session, node info, SCSI
     * inquiry strings, portal address and the bus/target/LUN triple.
     */
    public void RPC_DeviceEntry2Target(DeviceEntry deviceEntry, Target itarget) {
        itarget.setNodeCount(deviceEntry.iNumberLUNs);
        itarget.setPortalGroup(deviceEntry.iTargetPortalGroupID);
        itarget.setSessionID(deviceEntry.iTargetSessID);
        RPC_DeviceEntry2NodeInfo(deviceEntry, itarget.getNodeInfo());
        RPC_DeviceEntry2SCSIInqInfo(deviceEntry, itarget.getSCSIInqInfo());
        // The portal address is set on the Target's own IP object, in addition to the node info's
        // target address filled just above.
        itarget.getIPAddress().setAddress(deviceEntry.TargetPortalIPAddr.wIPAddress);

        //TarInf from RPC has to be copied to the TargetInfo object
        TargetInfo targetInfo = itarget.getTargetInfo();
        targetInfo.setBus(deviceEntry.iBus);
        targetInfo.setLUN(deviceEntry.iLun);
        targetInfo.setTargetID(deviceEntry.iTarget);
        // The instance is the logical index, while ddbTargetID is the DDB target ID: two different
        // numbers kept side by side.
        itarget.setInstance(deviceEntry.iLogicalIndex);
        itarget.setddbTargetID(deviceEntry.iTargetID);
    }

    /**
     * Allocates a DevDBEntry and fills it from a DeviceEntryV3.
     */
    public DevDBEntry RPC_DeviceEntryV32DevDBEntry (DeviceEntryV3 deviceEntry) {
        DevDBEntry devDBEntry = new DevDBEntry();
        RPC_DeviceEntryV32DevDBEntry(deviceEntry, devDBEntry);
        return devDBEntry;
    }

    /**
     * V3 DDB reader: like V1, but with a 16-bit option word, a redirect address, the IPv4/IPv6
     * decision, and an IPv6 source address and port.
     */
    public void RPC_DeviceEntryV32DevDBEntry ( DeviceEntryV3 deviceEntry,
            DevDBEntry devDBEntry) {

        RPC_iSCSIDeviceV32DevEntry (deviceEntry.DeviceInfo, devDBEntry.getDeviceEntry());

        // The V3 option word is stored whole, without the byte-level sign extension V1 needs.
        devDBEntry.setOptions (deviceEntry.wOptions);

        devDBEntry.setControl ((byte) deviceEntry.cControl);

        devDBEntry.setExeCount (deviceEntry.iExeCount);

        devDBEntry.setState (deviceEntry.iDeviceState);

        devDBEntry.setReservedFlags (deviceEntry.iReservedFlags);

        devDBEntry.setChapIndex (deviceEntry.iCHAPTableIndex);

        devDBEntry.setMaxTxDataSegmentLen (deviceEntry.iMaxTxDataSegmentLen);

        devDBEntry.setTargetID (deviceEntry.iTargetID);

        devDBEntry.setTargetPortalGroupID (deviceEntry.iTargetPortalGroupID);

        devDBEntry.setTargetSessionID (deviceEntry.iTargetSessID);

        devDBEntry.setInitiatorSessionID (deviceEntry.wInitiatorSessID);

        // The redirect address type is set from the agent here, but it is overwritten below by the
        // IPv6 decision.
        devDBEntry.getRedirectedIP().setType(deviceEntry.TargetRedirectIPAddr.wType);

        devDBEntry.getRedirectedIP().setAddress(deviceEntry.TargetRedirectIPAddr.wIPAddress);

        // Redirect state is derived from the same option word that was just stored.
        devDBEntry.setRedirectStateFromDDBOptions(deviceEntry.wOptions);

        RPC_DeviceEntryV32NodeInfo(deviceEntry, devDBEntry.getNodeInfo());

        // IPv6 when the portal address type is 1 or option bit 0x100 is set
        if ((deviceEntry.TargetPortalIPAddr.wType ==
                        1) ||
                ((deviceEntry.wOptions &
                        0x100) != 0)) {
            // IPv6 is chosen when the portal type is 1 or option bit 0x100 is set, so wOptions
            // 0x0100 with a type-0 portal still counts as IPv6.
            devDBEntry.setIsTargetIPv6(true);
            devDBEntry.getRedirectedIP().setType(1);
        } else {
            devDBEntry.setIsTargetIPv6(false);
            devDBEntry.getRedirectedIP().setType(0);
        }

        devDBEntry.setIndex (deviceEntry.iLogicalIndex);

        devDBEntry.setDDBLink (deviceEntry.iDDBLink);

        devDBEntry.getDeviceEntry().setTxTCPWindowScale ((short)deviceEntry.cTxTCPWinScaleFactor);
        devDBEntry.getDeviceEntry().setRxTCPWindowScale ((short)deviceEntry.cRxTCPWinScaleFactor);

        // Set the other target Id to some user impossible value
        devDBEntry.setOtherTargetID(-1);

        // Populate the IPv6 source address and TCP port
        IPAddr tempIP = new IPAddr(1);
        // The IPv6 source address is always wrapped in a type-1 IPAddr, whatever type field the
        // entry carries.
        tempIP.setAddress(deviceEntry.IPv6SourceIPAddress.wIPAddress);
        devDBEntry.setIPv6SourceIPAddress(tempIP,null);
        devDBEntry.setIPv6SourceTCPPortNumber(deviceEntry.iIPv6SourceTCPPortNumber);

        // Same last-step adjustment as in the V1 reader, made after all fields are in place.
        devDBEntry.fixISDMAPIGetOperation(false);

        Trace.traceAt(Trace.LEVEL_COM, "\n");
        Trace.traceAt(Trace.LEVEL_COM,"deviceEntry.wOptions: 0x" + Integer.toHexString(deviceEntry.wOptions));
        Trace.traceAt(Trace.LEVEL_COM,"deviceEntry.cControl: " + (int) deviceEntry.cControl);
        Trace.traceAt(Trace.LEVEL_COM,"deviceEntry.iExeCount: " + deviceEntry.iExeCount);
        Trace.traceAt(Trace.LEVEL_COM,"deviceEntry.iDeviceState: " + deviceEntry.iDeviceState);
        Trace.traceAt(Trace.LEVEL_COM,"deviceEntry.iReservedFlags: " + deviceEntry.iReservedFlags);
        Trace.traceAt(Trace.LEVEL_COM,"deviceEntry.iCHAPTableIndex: " + deviceEntry.iCHAPTableIndex);
        Trace.traceAt(Trace.LEVEL_COM,"deviceEntry.iMaxTxDataSegmentLen: " + deviceEntry.iMaxTxDataSegmentLen);
        Trace.traceAt(Trace.LEVEL_COM,"deviceEntry.iTargetID: " + deviceEntry.iTargetID);
        Trace.traceAt(Trace.LEVEL_COM,"deviceEntry.iTargetPortalGroupID: " + deviceEntry.iTargetPortalGroupID);
        Trace.traceAt(Trace.LEVEL_COM,"deviceEntry.iTargetSessID: " + deviceEntry.iTargetSessID);
        Trace.traceAt(Trace.LEVEL_COM,"deviceEntry.iDDBLink: " + deviceEntry.iDDBLink);
        Trace.traceAt(Trace.LEVEL_COM,"deviceEntry.acTxTCPWinScaleFactor: " + (short) deviceEntry.cTxTCPWinScaleFactor);
        Trace.traceAt(Trace.LEVEL_COM,"deviceEntry.acRxTCPWinScaleFactor: " + (short) deviceEntry.cRxTCPWinScaleFactor);
        Trace.traceAt(Trace.LEVEL_COM,"deviceEntry.iIPv6SourceTCPPortNumber: " + deviceEntry.iIPv6SourceTCPPortNumber);
        Trace.traceAt(Trace.LEVEL_COM,"deviceEntry.iMiscOptions: " + deviceEntry.iMiscOptions);

        for (int jj = 0; jj < deviceEntry.wInitiatorSessID.length; jj++) {
            Trace.traceAt(Trace.LEVEL_COM,"deviceEntry.wInitiatorSessID[" + jj + "]: " +
                    deviceEntry.wInitiatorSessID[jj]);

        }

        for (int jj = 0; jj < deviceEntry.IPv6SourceIPAddress.wIPAddress.length; jj++) {
            Trace.traceAt(Trace.LEVEL_COM,"deviceEntry.IPv6SourceIPAddress.wIPAddress[" + jj + "]: " +
                    deviceEntry.IPv6SourceIPAddress.wIPAddress[jj]);

        }

        Trace.traceAt(Trace.LEVEL_COM,"deviceEntry.iLogicalIndex: " + deviceEntry.iLogicalIndex);
    }

    /**
     * Creates a Target keyed by the V3 entry's logical index and fills it.
     */
    public Target RPC_DeviceEntryV32Target (DeviceEntryV3 deviceEntry) {
        Target itarget = new Target(deviceEntry.iLogicalIndex);
        RPC_DeviceEntryV32Target(deviceEntry, itarget);
        return itarget;
    }


    /**
     * V3 target reader. In the IPv4 case it zeroes bytes 4..15 of the entry's portal address
     * before copying it, which also changes the caller's DeviceEntryV3.
     */
    public void RPC_DeviceEntryV32Target ( DeviceEntryV3 deviceEntry, Target itarget) {

        itarget.setNodeCount (deviceEntry.iNumberLUNs);

        itarget.setPortalGroup (deviceEntry.iTargetPortalGroupID);

        itarget.setSessionID (deviceEntry.iTargetSessID);

        RPC_DeviceEntryV32NodeInfo (deviceEntry, itarget.getNodeInfo());

        RPC_DeviceEntryV32SCSIInqInfo (deviceEntry, itarget.getSCSIInqInfo());

        //Based on the IP address for the target update set and reset the flags
        //accordingly
        if ((deviceEntry.TargetPortalIPAddr.wType ==
                        1) ||
                ((deviceEntry.wOptions &
                        0x100) != 0)) {
            // Same IPv6 test as the DDB reader: portal type 1 or option 0x100.
            itarget.getNodeInfo().setIPV6Only();
            itarget.getIPAddress().setType(1);

        } else {
            itarget.getNodeInfo().setIPV4Only();
            itarget.getIPAddress().setType(0);
            // Only the first four bytes hold an IPv4 address, so anything the agent left in bytes
            // 4..15 is cleared before setAddress sees the array.
            for (int i = 4;i < 16;i++) {
                deviceEntry.TargetPortalIPAddr.wIPAddress[i] = 0;
            }
        }

        // Runs after the family decision, so in the IPv4 case the address is read with its tail
        // already zeroed.
        itarget.getIPAddress().setAddress(deviceEntry.TargetPortalIPAddr.wIPAddress);

        //TarInf from RPC has to be copied to the TargetInfo object
        TargetInfo targetInfo = itarget.getTargetInfo();
        targetInfo.setBus(deviceEntry.iBus);
        targetInfo.setLUN(deviceEntry.iLun);
        targetInfo.setTargetID(deviceEntry.iTarget);
        itarget.setInstance(deviceEntry.iLogicalIndex);
        itarget.setddbTargetID(deviceEntry.iTargetID);


    }

    // Convert an unsigned short to int
    public int ushort2int(short unsignedShort) {
        // Worked case: (short)0xFFFE, which Java reads as -2, gives an upper byte of 0xFF and a
        // lower byte of 0xFE, so the result is 65534. Non-negative shorts come back unchanged.
        int tmpInt1 = ((int) unsignedShort >>> 8) & 0xFF;
        int tmpInt2 = ((int) unsignedShort) & 0xFF;
        return tmpInt2 | (tmpInt1 << 8);
    }

    // Convert an unsigned int to long
    public long uint2Long(int unsignedInt) {

        // Same idea for 32 bits: the top byte and the low 24 bits are masked apart and rejoined in
        // a long. -1 gives (0xFF << 24) | 0xFFFFFF = 4294967295, and 0x80000000 gives 2147483648.
        long tmpLong1 = ((long) unsignedInt >>> 24) & 0xFF;
        long tmpLong2 = ((long) unsignedInt) & 0xFFFFFF;
        return tmpLong2 | (tmpLong1 << 24);
    }


    /**
     * The LUN is created with its disk number as identity, then filled.
     */
    public LUN RPC_LUNEntry2LUN(LUNEntry tempLUNEntry) {
        LUN lun = new LUN(tempLUNEntry.iDiskNumber);
        RPC_LUNEntry2LUN(tempLUNEntry, lun);
        return lun;
    }

    /**
     * Fills a LUN from the agent's entry: sizes made unsigned, the bus/target/LUN triple, inquiry
     * strings and WWULN, followed by a trace of the entry.
     */
    public void RPC_LUNEntry2LUN(LUNEntry tempLUNEntry, LUN lun) {
        //int => long conversions have to be added for the unsigned int to java integers
        lun.setBytesPerBlock(uint2Long(tempLUNEntry.iBytesPerBlock));
        // Block size and block address go through uint2Long, so values at or above 2^31 stay
        // positive.
        lun.setLogicalBlockAddress(uint2Long(tempLUNEntry.iLogicalBlockAddress));

        //TarInf from RPC has to be copied to the TargetInfo object
        TargetInfo targetInfo = lun.getTargetInfo();
        targetInfo.setBus(tempLUNEntry.iBus);
        targetInfo.setLUN(tempLUNEntry.iLun);
        targetInfo.setTargetID(tempLUNEntry.iTarget);
        // A LUN's instance is its LUN number, unlike a Target, whose instance is the logical
        // index.
        lun.setInstance(tempLUNEntry.iLun);

        // SCSIInqInfo of the LUN
        SCSIInqInfo inqInfo = lun.getSCSIInqInfo();

        //Fill in SCSIInqInfo
        inqInfo.setProductID(new String(tempLUNEntry.acProductId).trim());
        inqInfo.setVendorID(new String(tempLUNEntry.acVendorId).trim());
        inqInfo.setRevision(new String(tempLUNEntry.acProductRevision).trim());

        //This is WWULN array
        short[] WWULN = new short[8];
        // Up to 8 chars of the WWULN array are converted, each keeping only its low byte, so a
        // char of 0x1A5 lands as 0xA5 = 165.
        unSignedCharArray2ShortArray(WWULN, tempLUNEntry.acWWULN);

        lun.setWWULNObject(WWULN);
        traceLUNEntry(tempLUNEntry);
    }

    /**
     * Allocates a NodeInfo and fills it from a V1 DeviceEntry.
     */
    public NodeInfo RPC_DeviceEntry2NodeInfo (DeviceEntry deviceEntry) {
        NodeInfo ipNode = new NodeInfo();
        RPC_DeviceEntry2NodeInfo(deviceEntry, ipNode);
        return ipNode;
    }


    /**
     * Fills a node info from a V1 DeviceEntry: target portal address and type, iSCSI name, alias
     * and portal count, with a field trace at level 500.
     */
    public void RPC_DeviceEntry2NodeInfo(DeviceEntry deviceEntry, NodeInfo ipNode) {
        //Set the Target IP address
        ipNode.getTargetIPAddress().setAddress(deviceEntry.TargetPortalIPAddr.wIPAddress);
        ipNode.getTargetIPAddress().setType(deviceEntry.TargetPortalIPAddr.wType);
        ipNode.setiSCSIName (new String(deviceEntry.aciSCSIName).trim());
        // When the alias is empty, its last char is set to NUL as well. This writes into the
        // caller's array and needs acAlias to hold at least 32 chars.
        if (deviceEntry.acAlias[0] == 0) {
            deviceEntry.acAlias[31] = 0;
        }
        ipNode.setAlias(new String(deviceEntry.acAlias).trim());
        ipNode.setPortalCount(deviceEntry.wPortalCount);

        // The four trace lines build their strings only when level 500 tracing is on.
        if (Trace.shouldOutput(500)) {
            Trace.traceAt(Trace.LEVEL_COM,"deviceEntry.IPAddr.wIPAddress: " + ipNode.getTargetIPAddress().toString());
            Trace.traceAt(Trace.LEVEL_COM,"deviceEntry.aciSCSIName: " + new String(deviceEntry.aciSCSIName).trim());
            Trace.traceAt(Trace.LEVEL_COM,"deviceEntry.acAlias: " + new String(deviceEntry.acAlias).trim());
            Trace.traceAt(Trace.LEVEL_COM,"deviceEntry.wPortalCount: " + deviceEntry.wPortalCount);
        }
    }

    /**
     * Allocates a NodeInfo and fills it from a DeviceEntryV3.
     */
    public NodeInfo RPC_DeviceEntryV32NodeInfo (DeviceEntryV3 deviceEntry) {
        NodeInfo ipNode = new NodeInfo();
        RPC_DeviceEntryV32NodeInfo(deviceEntry, ipNode);
        return ipNode;
    }


    /**
     * V3 node info reader. It marks the node as a target node, picks IPv4 or IPv6 by the usual
     * type and 0x100 test, and in the IPv4 case zeroes bytes 4..15 of the caller's portal address
     * before storing it.
     */
    public void RPC_DeviceEntryV32NodeInfo (DeviceEntryV3 deviceEntry,
            NodeInfo ipNode) {

        // false marks this node info as a target's rather than an HBA's.
        ipNode.setHBANodeInfo(false);

        //Based on the IP address for the target update set and reset the flags
        //accordingly
        if ((deviceEntry.TargetPortalIPAddr.wType ==
                        1) ||
                ((deviceEntry.wOptions &
                        0x100) != 0)) {
            ipNode.setIsIPV6Enabled(true);
            ipNode.setIsIPV6Supported(true);
            ipNode.getTargetIPAddress().setType(1);

        } else {
            // In the IPv4 case only the IPv4 enable flag is raised, and IPv6 support is switched
            // off.
            ipNode.setIsIPV4Enabled(true);
            ipNode.setIsIPV6Supported(false);
            ipNode.getTargetIPAddress().setType(0);
            for (int i = 4;i < 16;i++) {
                deviceEntry.TargetPortalIPAddr.wIPAddress[i] = 0;
            }
        }

        // Set the Target IP address
        ipNode.getTargetIPAddress().setAddress(deviceEntry.TargetPortalIPAddr.wIPAddress);
        ipNode.setiSCSIName (new String(deviceEntry.aciSCSIName).trim());
        if (deviceEntry.acAlias[0] == 0) {
            deviceEntry.acAlias[31] = 0;
        }
        ipNode.setAlias(new String(deviceEntry.acAlias).trim());
        ipNode.setPortalCount(deviceEntry.wPortalCount);
        if (Trace.shouldOutput(500)) {
            Trace.traceAt(Trace.LEVEL_COM,"deviceEntry.IPAddr.wIPAddress: " + ipNode.getTargetIPAddress().toString());
            Trace.traceAt(Trace.LEVEL_COM,"deviceEntry.aciSCSIName: " + new String(deviceEntry.aciSCSIName).trim());
            Trace.traceAt(Trace.LEVEL_COM,"deviceEntry.acAlias: " + new String(deviceEntry.acAlias).trim());
            Trace.traceAt(Trace.LEVEL_COM,"deviceEntry.wPortalCount: " + deviceEntry.wPortalCount);
        }
    }

    /**
     * Allocates a NodeInfo and fills it from V1 HBA parameters.
     */
    public NodeInfo RPC_HBAParameters2NodeInfo (HBAParameters deviceEntry) {
        NodeInfo ipNode = new NodeInfo();
        RPC_HBAParameters2NodeInfo(deviceEntry, ipNode);
        return ipNode;
    }

    public void RPC_HBAParameters2NodeInfo(HBAParameters deviceEntry,
            NodeInfo ipNode) {
        // V1 HBA parameters carry only an IPv4 address, an iSCSI name and an alias; there is no
        // IPv6 data in this layout.
        ipNode.getIPAddress().setAddress(deviceEntry.IPv4Addr.wIPAddress);
        ipNode.getIPAddress().setType(deviceEntry.IPv4Addr.wType);
        ipNode.setiSCSIName (new String(deviceEntry.aciSCSIName).trim());
        ipNode.setAlias(new String(deviceEntry.acAlias).trim());
    }
	/**
	 * Allocates a NodeInfo and fills it from V3 HBA parameters.
	 */
	public NodeInfo RPC_HBAParametersV32NodeInfo(HBAParametersV3 deviceEntry){
		NodeInfo ipNode = new NodeInfo();
		RPC_HBAParametersV32NodeInfo(deviceEntry,ipNode);
		return ipNode;
	}


	/**
	 * V3 HBA node info: the IPv4 address cleaned up on the node itself, iSCSI name and alias, ACB
	 * support, the IPv6 addresses when supported, and every address state word.
	 */
	public void RPC_HBAParametersV32NodeInfo(HBAParametersV3 deviceEntry, NodeInfo ipNode) {
		ipNode.getIPV4IPAddress().setType(deviceEntry.IPv4Addr.wType);
		ipNode.getIPV4IPAddress().setAddress(deviceEntry.IPv4Addr.wIPAddress);
		ipNode.getIPV4IPAddress().cleanUpIPv4Address();
		ipNode.setiSCSIName(new String(deviceEntry.aciSCSIName).trim());
		ipNode.setAlias(new String(deviceEntry.acAlias).trim());
		// The port's IPv6 support comes with its ACB (the wire has no flag of its own)
		ipNode.setIsIPV6Supported(deviceEntry.bACBSupported);
		ipNode.setACBSupported(deviceEntry.bACBSupported);
		// The IPv6 addresses are copied only when IPv6 and ACB are both supported. Otherwise the
		// node keeps whatever IPv6 values it held before.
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
		// Address states and the router MTU are stored even when the IPv6 block above was skipped.
		ipNode.setIPv4AddressState(deviceEntry.IPv4AddrState);
		ipNode.setIPv6LinkLocalState(deviceEntry.IPv6LinkLocalState);
		ipNode.setIPv6RoutableAddress1State(deviceEntry.IPv6RoutableAddress1State);
		ipNode.setIPv6RoutableAddress2State(deviceEntry.IPv6RoutableAddress2State);
		ipNode.setIPv6DefaultRouterState(deviceEntry.IPv6DefaultRouterState);
		ipNode.setIPv6RouterAdvertisedMTU(deviceEntry.IPv6RouterAdverMTU);
		trace_NodeInfoV3(ipNode);
	}




	/**
	 * Allocates an InitFW and fills it from V3 HBA parameters.
	 */
	public InitFW RPC_HBAParametersV32InitFW(HBAParametersV3 deviceEntry){
		InitFW initfw = new InitFW();
		RPC_HBAParametersV32InitFW (deviceEntry,initfw);
		return initfw;
	}

	/**
	 * Fills an InitFW from V3 parameters: versions and option words, device record, jumbo size,
	 * window scales, control and heartbeat, ephemeral port range, VLAN tags, neighbour-discovery
	 * timers and hop settings.
	 */
	public void RPC_HBAParametersV32InitFW(HBAParametersV3 deviceEntry, InitFW initfw) {
		// cVersion is a char narrowed to byte, keeping its low eight bits.
		initfw.setVersion((byte) deviceEntry.cVersion);
		initfw.setACBVersion(deviceEntry.wACBVersion);
		initfw.setFWOptions(deviceEntry.wFWOptions);
		initfw.setAddFWOptions(deviceEntry.wAddFWOptions);
		initfw.setIPv6AddFWOptions(deviceEntry.wIPv6AddFWOptions);
		initfw.setWakeupThreshold(deviceEntry.wWakeupThreshold);
		RPC_iSCSIDeviceV32DevEntry(deviceEntry.DeviceInfo, initfw.getDevEntry());
		initfw.setJumboPacketSize(deviceEntry.iJumboSize);

		// The Rx scales from the parameter block replace the values RPC_iSCSIDeviceV32DevEntry
		// just copied from the device record, so the block's values are the ones kept.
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
		// The neighbour-discovery times go through uint2Long so large unsigned values stay
		// positive. The V3 writer masks them back with 0xffffffffL.
		initfw.setIPv6NDReachableTime( uint2Long(deviceEntry.iIPv6NDReachableTime));
		initfw.setIPv6NDReXmitTime(uint2Long(deviceEntry.iIPv6NDReXmitTime));
		initfw.setIPv6NDStaleTimeout(uint2Long(deviceEntry.iIPv6NDStaleTimeout));
		initfw.setIPv6DADCount(deviceEntry.wIPv6DADCount);
		initfw.setIPv6CacheID(deviceEntry.iIPv6CacheID);
		initfw.setIPv6HopLimit(deviceEntry.wIPv6HopLimit);
	}

	/**
	 * Allocates an InitFW and fills it from V1 HBA parameters.
	 */
	public InitFW RPC_HBAParameters2InitFW(HBAParameters deviceEntry){
		InitFW initfw = new InitFW();
		RPC_HBAParameters2InitFW (deviceEntry,initfw);
		return initfw;
	}

	/**
	 * V1 init-firmware reader: options, wakeup threshold, device record, version, jumbo size, a
	 * VLAN tag assembled from two bytes, and the Rx window scale.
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
		iVLAN_TCI = (iVLAN_TCI_Upper << 8);
		// A little-endian pair again: acVLAN_TCI {0x05, 0x10} gives (0x10 << 8) + 0x05 = 0x1005 =
		// 4101. RPC_initFW2HBAParameters splits the value back the same way.
		iVLAN_TCI = iVLAN_TCI + iVLAN_TCI_Lower;

		Trace.traceAt(Trace.LEVEL_COM,"RPC_HBAParameters2InitFW: \n" + "   HBAParameters.VLAN_TCI - 0x" + Integer.toHexString(iVLAN_TCI) + ", 0x" + Integer.toHexString(iVLAN_TCI_Upper) + ":" + Integer.toHexString(iVLAN_TCI_Lower));


		initfw.setVLAN_TCI_TO_InitFW(iVLAN_TCI);
		// The V1 parameter block has a single Rx window scale, which replaces the device record's
		// value.
		initfw.getDevEntry().setRxTCPWindowScale((short) deviceEntry.cRxTCPWinScaleFactor);
		Trace.traceAt(Trace.LEVEL_COM,"RPC_HBAParameters2InitFW: \n" + "   HBAParameters.iJumboSize - " + deviceEntry.iJumboSize);
		Trace.traceAt(Trace.LEVEL_COM,"HBAParameters.cRxTCPWindowScale: 0x" + Integer.toHexString((short)deviceEntry.cRxTCPWinScaleFactor));
		Trace.traceAt(Trace.LEVEL_COM,"HBAParameters.wFWOptions: 0x" + Integer.toHexString(deviceEntry.wFWOptions));
		Trace.traceAt(Trace.LEVEL_COM,"HBAParameters.wWakeupThreshold: " + deviceEntry.wWakeupThreshold);
		Trace.traceAt(Trace.LEVEL_COM,"HBAParameters.wAddFWOptions: 0x" + Integer.toHexString(deviceEntry.wAddFWOptions));
		Trace.traceAt(Trace.LEVEL_COM,"HBAParameters.cVersion: 0x" + Integer.toHexString(deviceEntry.cVersion));
	}


	/**
	 * Allocates a SCSIInqInfo and fills it from a V1 DeviceEntry.
	 */
	public SCSIInqInfo RPC_DeviceEntry2SCSIInqInfo(DeviceEntry deviceEntry){
		SCSIInqInfo inqInfo = new SCSIInqInfo();
		RPC_DeviceEntry2SCSIInqInfo(deviceEntry,inqInfo);
		return inqInfo; 	
	}
	/**
	 * Copies the three SCSI inquiry strings with their NUL padding trimmed. The V3 version below
	 * does the same for DeviceEntryV3.
	 */
	public void RPC_DeviceEntry2SCSIInqInfo(DeviceEntry deviceEntry, SCSIInqInfo inqInfo){
		inqInfo.setProductID(new String(deviceEntry.acProductId).trim());
		inqInfo.setVendorID(new String(deviceEntry.acVendorId).trim());
		inqInfo.setRevision(new String(deviceEntry.acProductRevision).trim());
	}
	public void RPC_DeviceEntryV32SCSIInqInfo(DeviceEntryV3 deviceEntry, SCSIInqInfo inqInfo){
		inqInfo.setProductID(new String(deviceEntry.acProductId).trim());
		inqInfo.setVendorID(new String(deviceEntry.acVendorId).trim());
		inqInfo.setRevision(new String(deviceEntry.acProductRevision).trim());
	}

	/**
	 * Builds the V1 outbound linked DeviceEntry list, one node per DevDBEntry in array order. For
	 * each entry it looks up the model target by iSCSI name to supply inquiry data and a LUN
	 * chain, copies the DDB fields, and marks boot devices. Returns null when entries is null or
	 * empty, and options must have at least entries.length elements.
	 */
	public DeviceEntry RPC_DevDBEntry2_DeviceEntry(int adapterNumber, Target[] modelTargets, DevDBEntry[] entries,int[] options,HBA thisHBA){
		DeviceEntry target=null;
		DeviceEntry targetHead=null;
		DeviceEntry priorTarget=null;
		Target currentModelTarget=null;
		boolean bootEnabled = false;
		BootInfo thisBootInfo = null;

		// Boot marking needs both an HBA and its boot info. Without them bootEnabled stays false
		// and no entry is flagged.
		if (thisHBA != null) { // if we were passed in an HBA, let's check the boot information at this point
			if(thisHBA.getBootInfo() != null) {
				thisBootInfo = thisHBA.getBootInfo();
				bootEnabled = thisBootInfo.getEnabled();
			}
		}
		if (entries!=null && entries.length>0) {
			for (int ii=0; ii < entries.length; ii++) { 
				// The lookup runs for every entry, even when modelTargets is null. Its result is
				// used only when modelTargets is also non-null.
				currentModelTarget = getFullHost().findTarget(modelTargets,entries[ii].getNodeInfo().getiSCSIName());
				target = new DeviceEntry();
				// The first node built becomes the head. Later nodes are linked from priorTarget
				// at the end of each pass.
				if (ii==0) { // then we are the first in the list
					targetHead = target;
				}
				if (modelTargets!=null && currentModelTarget != null) {
					// The inquiry strings are copied into arrays sized like the new entry's own,
					// NUL padded and cut when too long.
					target.acProductId = string2CharArray(currentModelTarget.getSCSIInqInfo().getProductID(),target.acProductId.length);
					target.acProductRevision = string2CharArray(currentModelTarget.getSCSIInqInfo().getRevision(),target.acProductRevision.length);
					target.acVendorId = string2CharArray(currentModelTarget.getSCSIInqInfo().getVendorID(),target.acVendorId.length);
					target.iBus=currentModelTarget.getTargetInfo().getBus();
					target.iTarget=currentModelTarget.getTargetInfo().getTargetID();
					target.iLun=currentModelTarget.getTargetInfo().getLUN();
					LUN[] modelLUNs = currentModelTarget.getLUNList();
					// The LUN chain mirrors the model target's LUN array: 3 LUNs build 3 linked
					// LUNEntry nodes, the last with a null next. No LUNs, or no matching target,
					// gives a null LUNList.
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
				// Connection options are taken by position, so options[ii] belongs to entries[ii].
				target.iConnectionOpts = options[ii];
				// iNewTargetID takes the model's other target ID, which the readers set to -1.
				target.iNewTargetID = entries[ii].getOtherTargetID();
				target.iDDBLink = entries[ii].getDDBLink();
				// cOptions is a char, so a negative option value such as -128 becomes 0xFF80.
				target.cOptions = (char) entries[ii].getOptions();
				target.cControl = (char) entries[ii].getControl();
				target.iExeCount = entries[ii].getExeCount();
				target.iTargetSessID = entries[ii].getTargetSessionID();
				target.wInitiatorSessID = entries[ii].getInitiatorSessionID();
				// Each entry gets a new ISCSIDevice built through getRPC_setISCSIDevice.
				target.DeviceInfo = getRPC_setISCSIDevice(entries[ii].getDeviceEntry());
				target.cTxTCPWinScaleFactor = (char) entries[ii].getDeviceEntry().getTxTCPWindowScale();
				target.cRxTCPWinScaleFactor = (char) entries[ii].getDeviceEntry().getRxTCPWindowScale();
				// getAddress is given the new entry's array, and its return value is stored back
				// into the same field.
				target.TargetPortalIPAddr.wIPAddress = entries[ii].getNodeInfo().getTargetIPAddress().getAddress(target.TargetPortalIPAddr.wIPAddress);
				target.TargetPortalIPAddr.wType = (short) entries[ii].getNodeInfo().getTargetIPAddress().getType();
				// The name and alias are padded to the fixed sizes 256 and 32.
				target.aciSCSIName = string2CharArray(entries[ii].getNodeInfo().getiSCSIName(),256);
				target.acAlias = string2CharArray(entries[ii].getNodeInfo().getAlias(),32);
				target.iTargetID = entries[ii].getTargetID();
				target.iLogicalIndex = entries[ii].getIndex();
				target.iDeviceState = entries[ii].getState();
				target.iReservedFlags = entries[ii].getReservedFlags();
				target.iCHAPTableIndex = entries[ii].getChapIndex();

				target.iMaxTxDataSegmentLen = entries[ii].getMaxTxDataSegmentLen();
				target.iTargetPortalGroupID = entries[ii].getTargetPortalGroupID();

				// Bit 1 of iMiscOptions marks a boot device. It is set when boot is enabled and
				// isBootableDevice returns anything other than -1, and cleared otherwise.
				if (bootEnabled && (entries[ii].isBootableDevice(thisBootInfo) != -1)) { 	
					// Is this a boot device?
					target.iMiscOptions |= 1; // label it as being a boot device
				} else {
					target.iMiscOptions &= ~1;
				}
				// Each node gets a new Status and a null next. It is linked to the list only after
				// it is complete.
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
	 * V3 version of the list builder. Beyond the V1 steps it can raise option 0x100 on the model
	 * entry, runs the set-operation adjustment, zeroes bytes 4..15 of IPv4 portal addresses, and
	 * resolves the IPv6 source address by its ID on the HBA.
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
				// Same per-entry lookup as in V1: the model target supplies inquiry data and the
				// LUN chain when both it and modelTargets exist.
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
				// options[ii] pairs with entries[ii], so a shorter options array throws an
				// ArrayIndexOutOfBoundsException.
				target.iConnectionOpts = options[ii];
				target.iNewTargetID = entries[ii].getOtherTargetID();
				target.iDDBLink = entries[ii].getDDBLink();
				// software initiator with a type 1 target address: set option flag 0x100
				if (thisHBA.is_SW_INITIATOR() &&
						entries[ii].getNodeInfo().getTargetIPAddress().getType() == 1)
					entries[ii].setOptions ((short) (entries[ii].getOptions() | 0x100));
				// The test just above calls thisHBA directly, so this builder needs a non-null HBA
				// whenever entries is non-empty. The raised 0x100 bit is written back into the
				// model entry, and that is the value copied here.
				target.wOptions = entries[ii].getOptions();
				target.cControl = (char) entries[ii].getControl();
				target.iExeCount = entries[ii].getExeCount();
				target.iTargetSessID = entries[ii].getTargetSessionID();
				target.wInitiatorSessID = entries[ii].getInitiatorSessionID();
				// adjust the required parameters for the isdmapi set operation
				entries[ii].fixISDMAPISetOperation();

				// The set-operation adjustment runs before the device record and the remaining
				// fields are read, so whatever it changes on the entry is what gets sent.
				target.DeviceInfo = getRPC_setISCSIDeviceV3(entries[ii].getDeviceEntry());
				target.cTxTCPWinScaleFactor = (char) entries[ii].getDeviceEntry().getTxTCPWindowScale();
				target.cRxTCPWinScaleFactor = (char) entries[ii].getDeviceEntry().getRxTCPWindowScale();
				// The 0x100 test that follows reads the options already copied into this node, so
				// a software initiator with a type-1 target keeps all 16 address bytes.
				target.TargetPortalIPAddr.wIPAddress = entries[ii].getNodeInfo().getTargetIPAddress().getAddress(target.TargetPortalIPAddr.wIPAddress);
				target.TargetPortalIPAddr.wType = (short) entries[ii].getNodeInfo().getTargetIPAddress().getType();
				// without option flag 0x100, make sure address bytes 4..15 are zeroed
				if ((target.wOptions & 0x100) == 0) {
					for (int i = 4; i < 16; i++)
						target.TargetPortalIPAddr.wIPAddress[i] = 0;
				}
				// The source address is looked up by the entry's stored ID on this HBA. getAddress
				// fills the node's array, and the type is copied alongside it.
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

				// Same boot-device bit as in the V1 builder.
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
		// Null when entries is null or empty; otherwise the head of a chain in entries order.
		return targetHead;
	}


	/**
	 * Writer counterpart of RPC_LUNEntry2LUN, used when building DDB LUN chains.
	 */
	public void RPC_LUN2LUNEntry(LUN modelLUN, LUNEntry lunEntry) {
		// Narrowing casts keep the low 32 bits: 4294967295 becomes -1, and uint2Long on the read
		// side restores it to 4294967295.
		lunEntry.iLogicalBlockAddress=(int)modelLUN.getLogicalBlockAddress();
		lunEntry.iBytesPerBlock=(int)modelLUN.getBytesPerBlock();
		// The LUN's instance supplies iLun, matching RPC_LUNEntry2LUN, which sets the instance
		// from iLun.
		lunEntry.iLun=modelLUN.getInstance();
		lunEntry.iBus=modelLUN.getTargetInfo().getBus();
		lunEntry.iTarget=modelLUN.getTargetInfo().getTargetID();
		lunEntry.acProductId = string2CharArray(modelLUN.getSCSIInqInfo().getProductID(),lunEntry.acProductId.length);
		lunEntry.acProductRevision = string2CharArray(modelLUN.getSCSIInqInfo().getRevision(),lunEntry.acProductRevision.length);
		lunEntry.acVendorId = string2CharArray(modelLUN.getSCSIInqInfo().getVendorID(),lunEntry.acVendorId.length);
	}


	// ======================================================================
	//  HBAV32A RPC ( Host -> HostAPI)
	// ======================================================================

	public AdapterEntryV3 RPC_HBAV32AdapterEntry(HBA hba, boolean setiSCSIDefault)	{
		// Returns null for a null HBA, otherwise a new AdapterEntryV3 filled by the overload
		// below.
		AdapterEntryV3 adapter = null;
		if (hba != null) {
			adapter = new AdapterEntryV3();
			RPC_HBAV32AdapterEntry(hba, adapter, setiSCSIDefault);			
		}
		return adapter;
	}
	
	/**
	 * Fills an AdapterEntryV3 from the HBA model for a set request: identity and version strings,
	 * MAC, state, HBA-level TCP settings, V3 parameters, operational and flash DDB lists, changed
	 * CHAP entries and BIOS data. Nothing is filled when either argument is null, and the adapter
	 * is returned either way.
	 */
	public AdapterEntryV3 RPC_HBAV32AdapterEntry(HBA hba, AdapterEntryV3 adapter, boolean setiSCSIDefault)	{
		if ((hba != null) && (adapter!= null)) {
			// TCP option bit 512 set and no address yet: use a placeholder address
			if( iSCSIConstants.isBitSet(hba.getInitFW().getDevEntry().getTCPOptions(),
					512)) {
				if (hba.getIPAddress().isUninitialized() ) {
					hba.getIPAddress().setAddress("1.1.1.1", true);
				}
			}

			// iHANDLE carries the instance number, while iAdapterNumber carries the adapter
			// number; both come from the HBA.
			adapter.iHANDLE = hba.getInstanceNumber();
			adapter.iAdapterNumber = hba.getAdapterNumber();
			// The interrupt level and the time of last change are sent as 0.
			adapter.InterruptLevel = 0;
			adapter.iDeviceCount = hba.getNumberDiskTargets();

			// TimeOfLastChange
			adapter.iTimeOfLastChange = 0;

			adapter.iMediaType = hba.getType();

			// Each string is padded or cut to the length of the new entry's array.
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
			// The MAC shorts are copied into the start of wMacAddress, up to the shorter of the
			// two lengths.
			setShortArray(adapter.wMacAddress, hba.getMACAddressShortArray());

			// Only the low 16 bits of the RPC state fit into wState.
			adapter.wState = (short) (hba.getRpcState() & 0xffff);

			// HBALevel, TCP TimeStamp and Window Scale Option
			adapter.iHBATCPMaxWinSize = 0xffff & hba.getHBA_Level_TCPMaxWindowSize(); // 16 bits
			// The window size and the fragment timeout are masked to 16 bits, so a window of
			// 0x1FFFF would be sent as 0xFFFF.
			adapter.wFragReassemblyTO = (short)( 0xffff & hba.getHBA_Level_FragmentReassemblyTimeout()); //16
			// Inverse of the reader's join: 0x00010002 splits into a lower half of 0x0002 and an
			// upper half of 0x0001.
			adapter.iReservedTCPConfigLower = (int)(  hba.getHBA_Level_ReservedTCPConfig() & 0xffffL); // Lo 16 bits
			adapter.iReservedTCPConfigUpper = (int)((hba.getHBA_Level_ReservedTCPConfig()>>16) & 0xffffL);  //Hi 16 bits

			// The V3 parameter block is built from the HBA's init firmware, and setiSCSIDefault
			// reaches it as bSetDefaults.
			adapter.initFW = getRPC_SetHBAParametersV3(hba, setiSCSIDefault);

			adapter.status = new Status();

			int[] ConnOptions;
			// Connection options are computed separately for the operational and the flash DDB
			// arrays, so each list is paired with the options of its own entries.
			ConnOptions = hba.getDDBsConnectionOptions(hba.getDeviceDataBaseEntries());
			adapter.OperationalDeviceList = RPC_DevDBEntryV32_DeviceEntry(hba.getInstanceNumber(),hba.getTargetList(), hba.getDeviceDataBaseEntries(), ConnOptions,hba);

			ConnOptions = hba.getDDBsConnectionOptions(hba.getFlashDeviceDataBaseEntries());
			adapter.StoredDeviceList = RPC_DevDBEntryV32_DeviceEntry(hba.getInstanceNumber(),hba.getTargetList(), hba.getFlashDeviceDataBaseEntries(),ConnOptions, hba);

			// Only changed CHAP entries plus pending removals go into this list. It is null when
			// there are none, or when encryption is not ready.
			adapter.CHAPList = getRPC_SetCHAPList(hba);

			// BIOS data is written into the adapter's existing biosData object.
			RPC_BootInfo2BIOSEntry(hba.getBootInfo(), adapter.biosData, hba);

			adapter.next = null;
		}
		return adapter;
	}
	
	// ======================================================================
	//  HBA RPC ( Host -> HostAPI)
	// ======================================================================

	public AdapterEntry RPC_HBA2AdapterEntry(HBA hba, boolean setiSCSIDefault)	{
		// Returns null for a null HBA, otherwise a new AdapterEntry filled by the overload below.
		AdapterEntry adapter = null;
		if (hba != null) {
			adapter = new AdapterEntry();
			RPC_HBA2AdapterEntry(hba, adapter, setiSCSIDefault);			
		}
		return adapter;
	}


	/**
	 * V1 adapter writer: the same steps as the V3 writer above, but with HBAParameters and the V1
	 * DDB builder, and without the HBA-level TCP fields.
	 */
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

			// The V1 parameter block carries the TCP window itself, as a byte pair.
			adapter.initFW = getRPC_SetHBAParameters(hba, setiSCSIDefault);

			adapter.status = new Status();


			int[] ConnOptions;
			ConnOptions = hba.getDDBsConnectionOptions(hba.getDeviceDataBaseEntries());
			// Operational and flash lists each get their own connection option array, as in V3.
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
		// Builds a linked AdapterEntry list for the whole host or for one adapter. An iAdapterID
		// of -1 converts every HBA in order, and any other value converts the HBA that findHBA
		// returns. Each node also carries that HBA's statistics.
		AdapterEntry adapterEntryHead = null;
		AdapterEntry adapter          = null;
		boolean setiSCSIDefault       = false;

		// Validate that we do have valid host and hba objects 
		if ((m_Host == null)) {
			// A missing Host model is reported on standard output and yields null.
			System.out.println(" ** Error Null host value for RPC_Host2AdapterEntry ** ");
			return null;
		}
		HBA[] allhbas = m_Host.getHBAList();
		// A host without HBAs also yields null.
		if ((allhbas== null)||(allhbas.length==0))  {
			return adapterEntryHead;
		}

		// The head exists before the adapter lookup, so an ID that matches no HBA still returns
		// one empty AdapterEntry rather than null.
		adapterEntryHead = new AdapterEntry();
		adapter = adapterEntryHead;

		// -1 selects all HBAs
		if (iAdapterID == -1) {
			for(int ii=0; ii<allhbas.length; ii++) {
				RPC_HBA2AdapterEntry(allhbas[ii], adapter, setiSCSIDefault);

				// Statistics
				RPC_iSCSIStats2STATEntry(adapter.statData, allhbas[ii].getStats());

				// Construct linked Adapter Entry
				if ((ii+1) < allhbas.length) {
					// A next node is allocated only while HBAs remain, so 3 HBAs give exactly 3
					// nodes.
					AdapterEntry adapterNew = new AdapterEntry();
					adapter.next = adapterNew;
					adapter = adapterNew;
				} else
					adapter.next = null;
			}

		} else {
			HBA thisHBA = getFullHost().findHBA(iAdapterID);

			if (thisHBA != null) {
				RPC_HBA2AdapterEntry(thisHBA, adapter, setiSCSIDefault);

				// Statistics
				RPC_iSCSIStats2STATEntry(adapter.statData, thisHBA.getStats());
			}
		}
		adapter.next = null;
		return adapterEntryHead;
	}

	// ======================================================================
	//  ISCSIDevice RPC ( Host -> HostAPI)
	// ======================================================================
	public ISCSIDevice RPC_DevEntry2ISCSIDevice(DevEntry devEntry)
	{
		// Allocates an ISCSIDevice and fills it from the DevEntry.
		ISCSIDevice deviceInfo = new ISCSIDevice();
		RPC_DevEntry2ISCSIDevice(devEntry, deviceInfo);
		return deviceInfo;
	}


	/**
	 * V1 device writer, the mirror of RPC_iSCSIDevice2DevEntry. It sends the single port number
	 * and traces the result.
	 */
	public ISCSIDevice RPC_DevEntry2ISCSIDevice(DevEntry devEntry, ISCSIDevice deviceInfo)
	{
		deviceInfo.iDeviceType = devEntry.getDeviceType();
		deviceInfo.iExeThrottle = devEntry.getExecutionThrottle();
		deviceInfo.wReserved = devEntry.getReserved();
		deviceInfo.wZIOCount = devEntry.getZIOCount();
		deviceInfo.wRetryDelay = devEntry.getRetryDelay();

		// Options and burst size are masked to 16 bits before the short cast: 65535 is sent as
		// (short)-1, which ushort2int reads back as 65535.
		deviceInfo.wISCSIOptions = (short)(0xffff & devEntry.getiSCSIOptions());
		deviceInfo.iTCPOptions = devEntry.getTCPOptions();
		deviceInfo.iIPOptions = devEntry.getIPOptions();

		deviceInfo.iMaxRxDataSegmentLen = devEntry.getMaxRxDataSegmentLen();
		deviceInfo.iFirstBurstSize = devEntry.getFirstBurstSize();
		deviceInfo.iDefaultTime2Wait = devEntry.getDefaultTime2Wait();
		deviceInfo.iDefaultTime2Retain = devEntry.getDefaultTime2Retain();
		deviceInfo.iMaxOutstandingR2T = devEntry.getMaxOutstandingR2T();
		deviceInfo.iKeepAliveTimeout = devEntry.getKeepAliveTO();

		// Only getPortNumber is sent. The IPv6 port the reader also set has no field in this
		// layout.
		deviceInfo.iPortNumber = devEntry.getPortNumber();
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
		// Allocates an ISCSIDeviceV3 and fills it from the DevEntry.
		ISCSIDeviceV3 deviceInfo = new ISCSIDeviceV3();
		RPC_DevEntryV32ISCSIDevice(devEntry, deviceInfo);
		return deviceInfo;
	}


	/**
	 * V3 device writer, the mirror of RPC_iSCSIDeviceV32DevEntry.
	 */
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

		// The IPv4 port comes from getPortNumber and the IPv6 port from getIPv6PortNumber.
		deviceInfo.iIPv4PortNumber = devEntry.getPortNumber();
		deviceInfo.iIPv6PortNumber = devEntry.getIPv6PortNumber();
		deviceInfo.wMaxBurstSize = (short)(0xffff & devEntry.getIntMaxBurstSize());

		deviceInfo.wTaskMngmntTimeout = devEntry.getTaskManagementTimeout();

		// The target address is padded or cut to 32 chars.
		deviceInfo.acTargetAddr = string2CharArray(devEntry.getTargetAddress(), 32);
		deviceInfo.iMaxSegmentSize = devEntry.getMaxSegmentSize();

		deviceInfo.wIPv4TypeOfService = (short)(0xffff & devEntry.getIPv4TypeOfService());
		deviceInfo.wIPv4TTL = devEntry.getIPv4TTL();
		deviceInfo.wIPv6TC = devEntry.getIPv6TC();
		deviceInfo.wCacheID = devEntry.getCacheID();
		// The flow label is split into three bytes with the most significant in [0]: 0x012345 goes
		// out as {0x01, 0x23, 0x45}, and bits above 24 are dropped.
		deviceInfo.acIPv6FlowLabel[2] = (char)(0xff & devEntry.getIPv6FlowLabel());
		deviceInfo.acIPv6FlowLabel[1] = (char)((0xff00 & devEntry.getIPv6FlowLabel())>>8);
		deviceInfo.acIPv6FlowLabel[0] = (char)((0xff0000 & devEntry.getIPv6FlowLabel())>>16);
		deviceInfo.iIPv6TCPOptions = devEntry.getIPv6TCPOptions();
		deviceInfo.iIPv6IPOptions = devEntry.getIPv6IPOptions();

		  // All four window scale factors are copied straight across.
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
		// Allocates an HBAParameters and fills it from the HBA.
		HBAParameters hbaParams = new HBAParameters();
		RPC_initFW2HBAParameters(hba, hbaParams, setiSCSIDefault);
		return hbaParams;
	}

	/**
	 * V1 HBA parameter writer: options, addresses, alias and name, device record, version, the
	 * defaults flag, SLP and iSNS servers, jumbo size, and the VLAN tag and TCP window as byte
	 * pairs, followed by a trace summary.
	 */
	public HBAParameters RPC_initFW2HBAParameters(HBA hba, HBAParameters hbaParams, boolean setiSCSIDefault)
	{
		hbaParams.iAdapterNumber = hba.getAdapterNumber();
		hbaParams.wFWOptions = hba.getInitFW().getFWOptions();
		hbaParams.wAddFWOptions = hba.getInitFW().getAddFWOptions();
		hbaParams.wWakeupThreshold = hba.getInitFW().getWakeupThreshold();

		// Each address object fills the parameter block's own array through getAddress, and the
		// result is stored back.
		hbaParams.IPv4Addr.wIPAddress = hba.getIPAddress().getAddress(hbaParams.IPv4Addr.wIPAddress);
		hbaParams.SubnetMask.wIPAddress = hba.getSubnetMask().getAddress(hbaParams.SubnetMask.wIPAddress);
		hbaParams.Gateway.wIPAddress = hba.getGateway().getAddress(hbaParams.Gateway.wIPAddress);


		hbaParams.acAlias = string2CharArray(hba.getNodeInfo().getAlias(), 32);
		hbaParams.aciSCSIName = string2CharArray(hba.getNodeInfo().getiSCSIName(), 256);

		RPC_DevEntry2ISCSIDevice(hba.getInitFW().getDevEntry(), hbaParams.DeviceInfo);
		hbaParams.cVersion = (char)hba.getInitFW().getVersion();
		// setiSCSIDefault is passed through unchanged as bSetDefaults.
		hbaParams.bSetDefaults = setiSCSIDefault;

		hbaParams.SLPDaAddress.wIPAddress = hba.getSlpDa().getAddress( hbaParams.SLPDaAddress.wIPAddress);
		hbaParams.iSNSSever.wIPAddress = hba.getiSNSDiscoveryConfig().getServerIPAddress().getAddress(hbaParams.iSNSSever.wIPAddress);

		hbaParams.bAutomaticiSNSDiscovery = hba.getiSNSDiscoveryConfig().getAutomaticDiscoveryFlag();
		hbaParams.bPerformiSNSDiscovery = hba.getiSNSDiscoveryConfig().getEnableiSNSDiscoveryFlag();

		hbaParams.iJumboSize = hba.getInitFW().getJumboPacketSize();

		int VLAN_TCI = hba.getInitFW().getVLAN_TCI();
		// The split puts the low byte first: a VLAN_TCI of 0x1005 gives [0] = 0x05 and [1] = 0x10,
		// and bits above 16 are dropped.
		hbaParams.acVLAN_TCI[0] = (char)(0xff & VLAN_TCI);
		hbaParams.acVLAN_TCI[1] = (char)((0xff00 & VLAN_TCI) >>>8);

		Trace.traceAt(Trace.LEVEL_COM,
				"RPC_InitFW2HBAParameters2: \n"+
						"   HBAParameters.VLAN_TCI - "+ "0x" +Integer.toHexString(VLAN_TCI)   + ", "+
						"0x" +Integer.toHexString(0xff & (int)hbaParams.acVLAN_TCI[1]) + ":" +
						Integer.toHexString(0xff &(int)hbaParams.acVLAN_TCI[0])  + ""
		);

		//TCPWinScale
		hbaParams.cRxTCPWinScaleFactor = (char) hba.getInitFW().getDevEntry().getRxTCPWindowScale();

		//TCPMaxWinSize
		int iTCPMaxWinSize = hba.getHBA_Level_TCPMaxWindowSize();
		// Same split for the window: 16416 (0x4020) gives [0] = 0x20 and [1] = 0x40, the pair the
		// V2 reader joins back.
		hbaParams.acHBATCPMaxWinSize[0] = (char)(0xff & iTCPMaxWinSize);
		hbaParams.acHBATCPMaxWinSize[1] =(char)((0xff00 & iTCPMaxWinSize)>>>8);
		Trace.traceAt(Trace.LEVEL_COM,
				"RPC_InitFW2HBAParameters2: \n"+
						"   HBAParameters.acHBATCPMaxWinSize - "+ "0x" + Integer.toHexString(iTCPMaxWinSize) + ", " +
						"0x" + Integer.toHexString(0xff & hbaParams.acHBATCPMaxWinSize[1]) + ":" +
						Integer.toHexString(0xff & (int)hbaParams.acHBATCPMaxWinSize[0])  + ""
		);



		// trace summary of the parameters
		{
			// The summary sits in its own block; its local copy of the scale factor exists only
			// for the hex print.
			short  cRxTCPWinScaleFactor = (short)hbaParams.cRxTCPWinScaleFactor;
			StringBuffer strBuf;
			strBuf= new StringBuffer();
			strBuf.append("RPC_initFW2HBAParameters: \n");
			strBuf.append("\n   HBAParameters.iAdapterNumber - "+hbaParams.iAdapterNumber);
			strBuf.append("\n   HBAParameters.cRxTCPWinScaleFactor - 0x"+Integer.toHexString(cRxTCPWinScaleFactor));
			strBuf.append("\n   HBAParameters.wFWOptions - 0x"+Integer.toHexString(hbaParams.wFWOptions));
			strBuf.append("\n   HBAParameters.wAddFWOptions - 0x"+Integer.toHexString(hbaParams.wAddFWOptions));
			strBuf.append("\n   HBAParameters.wWakeupThreshold - "+hbaParams.wWakeupThreshold);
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

			Trace.traceAt(Trace.LEVEL_COM, strBuf.toString());
		}


		// Each parameter block built here gets a new Status object.
		hbaParams.status = new Status();

		return hbaParams;
	}
	
	


	/**
	 * Allocates an HBAParametersV3 and fills it from the HBA.
	 */
	public HBAParametersV3 RPC_initFW2HBAParametersV3(HBA hba, boolean setiSCSIDefault) {
		HBAParametersV3 hbaParams = new HBAParametersV3();
		RPC_initFW2HBAParametersV3(hba, hbaParams, setiSCSIDefault);
		return hbaParams;
	}

	
	/**
	 * V3 HBA parameter writer, the mirror of the V3 readers: IPv4 and four IPv6 addresses with
	 * their types and states, name and alias, device record, iSNS settings, port options, VLAN
	 * tags, neighbour-discovery timers and the flow-through control fields, followed by a trace.
	 */
	public HBAParametersV3 RPC_initFW2HBAParametersV3(HBA hba, HBAParametersV3 hbaParams, boolean setiSCSIDefault) {
		hbaParams.iAdapterNumber = hba.getAdapterNumber();
		
		hbaParams.cVersion = (char) hba.getInitFW().getVersion();

		hbaParams.wACBVersion = hba.getInitFW().getACBVersion();
		hbaParams.wFWOptions = hba.getInitFW().getFWOptions();
		hbaParams.wAddFWOptions = hba.getInitFW().getAddFWOptions();
		hbaParams.wIPv6AddFWOptions = hba.getInitFW().getIPv6AddFWOptions();

		hbaParams.wWakeupThreshold = hba.getInitFW().getWakeupThreshold();

		// The IPv4 address comes from the HBA's own address object, the one the V3 and V4 readers
		// copy from the cleaned node info.
		hbaParams.IPv4Addr.wType = (short) hba.getIPAddress().getType();
		hbaParams.IPv4Addr.wIPAddress = hba.getIPAddress().getAddress(hbaParams.IPv4Addr.wIPAddress);
		hbaParams.IPv4AddrState = hba.getNodeInfo().getIPv4AddressState();
		hbaParams.SubnetMask.wIPAddress = hba.getSubnetMask().getAddress(hbaParams.SubnetMask.wIPAddress);
		hbaParams.Gateway.wIPAddress = hba.getGateway().getAddress(hbaParams.Gateway.wIPAddress);

		// Each IPv6 address sends its own type, its address bytes and its state.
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
		// The iSNS server types are fixed: 0 for the IPv4 server and 1 for the IPv6 server,
		// matching the types the readers store.
		hbaParams.iSNSIPv4Server.wType = 0;

		hbaParams.iSNSIPv6Server.wIPAddress = hba.getiSNSDiscoveryConfig().getIPv6ServerIPAddress().getAddress(
				hbaParams.iSNSIPv6Server.wIPAddress);
		hbaParams.iSNSIPv6Server.wType = 1;

		hbaParams.iiSNSPort = hba.getiSNSDiscoveryConfig().getISNSPort();
		// the card expects 1 when iSNS is not supported, 0 otherwise
		int isNotSupported = 1;
		// Inverse flag: a supported iSNS sends 0, and an unsupported one sends 1.
		if (hba.getiSNSDiscoveryConfig().iSNS_IS_Supported())
			isNotSupported = 0;

		hbaParams.wiSNSIsNotSupported = (short) isNotSupported;
		hbaParams.SLPDaAddress.wIPAddress = hba.getSlpDa().getAddress(hbaParams.SLPDaAddress.wIPAddress);
		hbaParams.iJumboSize = hba.getInitFW().getJumboPacketSize();
		hbaParams.cIPv4RxTCPWinScaleFactor = (char) hba.getInitFW().getDevEntry().getRxTCPWindowScale();
		hbaParams.cIPv6RxTCPWinScaleFactor = (char) hba.getInitFW().getDevEntry().getIPv6RxTCPWindowScale();
		// The port active and configured options are rebuilt from the model by the HBA, the
		// reverse of the card-to-model calls in the readers.
		hbaParams.iOptions = hba.portActiveOptionsModelToCard();
		hbaParams.iPortNVCFGOptions = hba.portCfgOptionsModelToCard();
		// The VLAN tags are masked to 16 bits before the short cast.
		hbaParams.wIPv4VLAN_TCI = (short)(0x0000ffff & hba.getInitFW().getVLAN_TCI());
		hbaParams.wIPv6VLAN_TCI = (short)(0x0000ffff & hba.getInitFW().getIPv6VLAN_TCI());
		// The ND timers keep their low 32 bits: 4294967295 becomes the int -1, which uint2Long
		// restores on the read side.
		hbaParams.iIPv6NDReachableTime = (int)(0x00000000ffffffffL & hba.getInitFW().getIPv6NDReachableTime());
		hbaParams.iIPv6NDReXmitTime = (int)(0x00000000ffffffffL & hba.getInitFW().getIPv6NDReXmitTime());
		hbaParams.iIPv6NDStaleTimeout = (int)(0x00000000ffffffffL & hba.getInitFW().getIPv6NDStaleTimeout());
		hbaParams.wIPv6DADCount = hba.getInitFW().getIPv6DADCount();
		hbaParams.wIPv6HopLimit = hba.getInitFW().getIPv6HopLimit();
		// ACB support is read back from the node info, where RPC_HBAParametersV32NodeInfo stored
		// it.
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
						
		traceInitFWHbaParameters(hba, hbaParams);
		hbaParams.status = new Status();
		return hbaParams;
	}

	
	/**
	 * Dumps a V3 parameter block and, when an HBA is given, its address and name fields. The iSNS
	 * servers are wrapped in IPAddr objects of type 0 and 1 so they print in readable form.
	 */
	private void traceInitFWHbaParameters(HBA hba,HBAParametersV3 hbaParams) {

		IPAddr isnsv4IP = new IPAddr(0);
		IPAddr isnsv6IP = new IPAddr(1);
		isnsv4IP.setAddress(hbaParams.iSNSIPv4Server.wIPAddress);
		isnsv6IP.setAddress(hbaParams.iSNSIPv6Server.wIPAddress);
		Trace.traceAt(Trace.LEVEL_COM, "RPC_initFW2HBAParameters: " + "\n\n" + "   HBAParameters.iAdapterNumber - "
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
		// A null HBA skips the second half of the dump. The readers and the V3 writer pass the HBA
		// they are working on.
		if (hba != null) {
			Trace.traceAt(Trace.LEVEL_COM, "RPC_initFW2HBAParameters-Continued: " + "\n\n"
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
		ResetAdapterRequest adapterRequest = null;

		// Locks the Host model for the whole build, including the dialog call and the 5-second
		// pause below, so other threads building requests on the same host wait that long as well.
		synchronized (m_Host) {
			// When the SuperHBA requires BIOS reset protection, no request is built: a warning is
			// traced, a dialog chosen by firmware support is shown, and the method returns null.
			if (hba.getSuperHBA().getResetProtectBiosRequired()){
				// can't alllow reset on boot enabled HBA on FW that support BIOS
				if (hba.getBootInfo().getNonSupportedFwVersion()){
					Trace.warn(RpcDataTranforms.NO_HBA_RESET_FROM_BOOT_ENABLED_HBA_MESSAGE);
					// The literal 2 passed as the message type equals JOptionPane.WARNING_MESSAGE.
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
					// Sleeps 5 seconds before returning null. An interruption cuts the pause short
					// and is swallowed.
					Thread.sleep(5000);
				} catch (Exception e){}
			} else {
				// Normal path: a new request carrying the host's shared Security block, the stored
				// sequence number and the adapter number.
				adapterRequest = new ResetAdapterRequest();
				// The FullHost's Security is created on first use and then reused by every request
				// built for that host.
				if (getFullHost().getSecurity() == null) 
					getFullHost().setSecurity(new Security());
				adapterRequest.security = getFullHost().getSecurity();
				// store current sequence number
				adapterRequest.iSequenceNumber =  m_RHost.getStoredSequenceNumber();
				adapterRequest.iAdapterNumber = hba.getAdapterNumber();
				traceResetAdapterRequest(adapterRequest);
			}
		}
		return adapterRequest;
	}


	
	public RestoreDefaultRequest getRPC_RestoreDefaultRequest(HBA hba, int restoreRegionMask, int restoreDetailMask, int restoreDetailMask2, short version) {
		// Builds a restore-defaults request with the given scope and detail masks and a version.
		RestoreDefaultRequest adapterRequest = null;
		synchronized (m_Host) {
    		// Unlike a reset, a restore request is always built. Protection only forces the commit
    		// value to "none", which maps to 2.
    		adapterRequest = new RestoreDefaultRequest();

			if (hba.getSuperHBA().getResetProtectBiosRequired()) {
				// Commit "none" gives 2, the same value the set requests use under protection.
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
					Thread.sleep(5000);
				} catch (Exception e){}
			} else {
				// Without protection, the commit value follows the configured property: 0 for
				// "auto", 1 for "force" and 2 for "none".
				adapterRequest.iCommitValue = GetAdapterSaveCommitValue();
			}
			if (getFullHost().getSecurity() == null) 
				getFullHost().setSecurity(new Security());
			adapterRequest.security = getFullHost().getSecurity();
			// store current sequence number
			adapterRequest.iSequenceNumber =  m_RHost.getStoredSequenceNumber();
			adapterRequest.iAdapterNumber = hba.getAdapterNumber();

			adapterRequest.iRestoreScope = restoreRegionMask;
			adapterRequest.iRestoreDetail = restoreDetailMask;
			// The version short is narrowed to a char, keeping its 16 bits, so values 0..32767
			// pass unchanged and negative values wrap.
			adapterRequest.acVersion = (char) version;
			adapterRequest.iRestoreDetail2 = restoreDetailMask2;
			traceRestoreDefaultRequest(adapterRequest);
		}
		return adapterRequest;

	}


    
	public SetAdapterRequestV3 getRPC_SetAdapterRequestV3(HBA hba, boolean setiSCSIDefault, boolean saveACB) {

		// Builds a V3 set-adapter request for the HBA; the request is returned whether or not
		// protection applies.
		SetAdapterRequestV3 adapterRequest = null;

		synchronized (m_Host) {

			int connectOptions = 0;

			adapterRequest = new SetAdapterRequestV3();
			
			// The request object always exists. Protection changes only the commit value, the
			// warning and the pause.
			boolean resetProtectionTest = false;
			// saveACB chooses which protection applies: the boot info's boot-code requirement when
			// saving ACB data, and the SuperHBA's BIOS requirement otherwise.
			if (saveACB) {
				resetProtectionTest = hba.getBootInfo().getResetProtectBootCodeRequired();
			}
			else {
				resetProtectionTest = hba.getSuperHBA().getResetProtectBiosRequired();
			}
			
			if (resetProtectionTest) {	
				adapterRequest.iCommitValue = GetAdapterSaveCommitValue("none");
				if (hba.getBootInfo().getNonSupportedFwVersion()) {
					Trace.warn(NO_HBA_RESET_FROM_BOOT_ENABLED_HBA_MESSAGE);
					IscsiTreeControl.instance().showMessageDialogWithSyncLater(IscsiTreeControl.instance().getMainWindow(), 
							NO_HBA_RESET_FROM_BIOS_W_OLDFW_HBA_MESSAGE, NO_HBA_RESET_FROM_BIOS_W_OLDFW_HBA_TITLE,JOptionPane.WARNING_MESSAGE);
				}
				else {
					Trace.warn(NO_HBA_RESET_FROM_BOOT_ENABLED_HBA_MESSAGE);
					IscsiTreeControl.instance().showMessageDialogWithSyncLater(IscsiTreeControl.instance().getMainWindow(), 
							NO_HBA_RESET_FROM_BOOT_ENABLED_HBA_MESSAGE, NO_HBA_RESET_FROM_BOOT_ENABLED_HBA_TITLE,JOptionPane.WARNING_MESSAGE);
				}

				// Same 5-second pause as the reset builder, taken while the Host lock is held.
				try{Thread.sleep(5000);} catch (Exception e){}
			}
			else {
				adapterRequest.iCommitValue = GetAdapterSaveCommitValue();
			}

			// get the security blocks
			if (getFullHost().getSecurity() == null) {
				getFullHost().setSecurity(new Security());			
			}
			adapterRequest.security 	 	   	  = getFullHost().getSecurity();

			adapterRequest.iSequenceNumber 	      = m_RHost.getStoredSequenceNumber();

			// The adapter entry is built inside the lock, so the HBA's DDB, CHAP and boot data are
			// read in one pass that excludes other holders of this lock.
			adapterRequest.adapterEntryData       = RPC_HBAV32AdapterEntry(hba, setiSCSIDefault);

			// Traces the V3 entry just built; its status is the new Status object set by the
			// writer.
			traceOutputAdapterEntryV3(adapterRequest.adapterEntryData);

		}

		return adapterRequest;

	}


	public SetAdapterRequest getRPC_SetAdapterRequest(HBA hba, 
			boolean setiSCSIDefault) {

		// V1 counterpart: protection is tested only through the SuperHBA, and the entry comes from
		// RPC_HBA2AdapterEntry.
		SetAdapterRequest adapterRequest = null;

		synchronized (m_Host) {

			int connectOptions = 0;

			adapterRequest = new SetAdapterRequest();

			if (hba.getSuperHBA().getResetProtectBiosRequired()) {
				adapterRequest.iCommitValue = GetAdapterSaveCommitValue("none");
				if (hba.getBootInfo().getNonSupportedFwVersion()) {
					Trace.warn(NO_HBA_RESET_FROM_BOOT_ENABLED_HBA_MESSAGE);
					IscsiTreeControl.instance().showMessageDialogWithSyncLater(IscsiTreeControl.instance().getMainWindow(), 
							NO_HBA_RESET_FROM_BIOS_W_OLDFW_HBA_MESSAGE, NO_HBA_RESET_FROM_BIOS_W_OLDFW_HBA_TITLE,JOptionPane.WARNING_MESSAGE);
				}
				else {
					Trace.warn(NO_HBA_RESET_FROM_BOOT_ENABLED_HBA_MESSAGE);
					IscsiTreeControl.instance().showMessageDialogWithSyncLater(IscsiTreeControl.instance().getMainWindow(), 
							NO_HBA_RESET_FROM_BOOT_ENABLED_HBA_MESSAGE, NO_HBA_RESET_FROM_BOOT_ENABLED_HBA_TITLE,JOptionPane.WARNING_MESSAGE);
				}

				try{Thread.sleep(5000);} catch (Exception e){}
			}
			else {
				adapterRequest.iCommitValue = GetAdapterSaveCommitValue();
			}

			// get the security blocks
			if (getFullHost().getSecurity() == null) {
				getFullHost().setSecurity(new Security());			
			}
			adapterRequest.security 	 	   	  = getFullHost().getSecurity();

			adapterRequest.iSequenceNumber 	      = m_RHost.getStoredSequenceNumber();

			adapterRequest.adapterEntryData       = RPC_HBA2AdapterEntry(hba, setiSCSIDefault);

			traceOutputAdapterEntry(adapterRequest.adapterEntryData);

		}

		return adapterRequest;

	}

	public SetDeviceEntry getRPC_SetDeviceEntry(HBA hba, DevDBEntry entries[], int options[]) 
	{
		// Builds a V1 set-device request for the given DDB entries and their connection options,
		// plus the HBA's changed CHAP list. No protection test is made here.
		SetDeviceEntry setDeviceEntryRequest = null;

		synchronized (m_Host) {

			setDeviceEntryRequest = new SetDeviceEntry();
			setDeviceEntryRequest.iCommitValue = GetAdapterSaveCommitValue();
			// get the security blocks
			if (getFullHost().getSecurity() == null) {
				getFullHost().setSecurity(new Security());			
			}
			setDeviceEntryRequest.security = getFullHost().getSecurity();

			setDeviceEntryRequest.iSequenceNumber = m_RHost.getStoredSequenceNumber();

			// The adapter is identified by its instance number in this request.
			setDeviceEntryRequest.iAdapterNum = hba.getInstanceNumber();

			// go through and set each of the devices individually   
			setDeviceEntryRequest.deviceEntryData = RPC_DevDBEntry2_DeviceEntry(hba.getInstanceNumber(),null,entries,options,hba);

			// Model targets were passed to the builder as null, so no inquiry data or LUN chains
			// are sent. The CHAP list travels alongside the device list.
			setDeviceEntryRequest.chapEntryData = getRPC_SetCHAPList(hba);

		}

		return setDeviceEntryRequest;

	}

	public SetDeviceEntryV3 getRPC_SetDeviceEntryV3(HBA hba, DevDBEntry entries[], int options[]) 
	{
		// V3 set-device request: same shape as V1, built with the V3 DDB builder.
		SetDeviceEntryV3 setDeviceEntryRequest = null;

		synchronized (m_Host) {

			setDeviceEntryRequest = new SetDeviceEntryV3();
			setDeviceEntryRequest.iCommitValue = GetAdapterSaveCommitValue();
			// get the security blocks
			if (getFullHost().getSecurity() == null) {
				getFullHost().setSecurity(new Security());			
			}
			setDeviceEntryRequest.security = getFullHost().getSecurity();

			setDeviceEntryRequest.iSequenceNumber = m_RHost.getStoredSequenceNumber();

			setDeviceEntryRequest.iAdapterNum = hba.getInstanceNumber();

			// go through and set each of the devices individually   
			setDeviceEntryRequest.deviceEntryData = RPC_DevDBEntryV32_DeviceEntry(hba.getInstanceNumber(),null,entries,options,hba);
			// As in V1, the model targets are null, so no LUN chains are sent; the V3 builder also
			// needs a non-null HBA.
			setDeviceEntryRequest.chapEntryData = getRPC_SetCHAPList(hba);

		}

		return setDeviceEntryRequest;

	}


	public SetBIOS getRPC_BIOSRequestData(HBA hba) {
		
		// Builds a set-BIOS request from the HBA's boot info, using the configured commit value.
		SetBIOS setBIOSRequestData = null;
		hba.getBootInfo();

		synchronized (m_Host) {

			setBIOSRequestData = new SetBIOS();
			// A new BIOSEntry receives the HBA's boot info. Fields the conversion does not touch
			// keep their default values.
			setBIOSRequestData.BIOSData = new BIOSEntry();

			setBIOSRequestData.iCommitValue = GetAdapterSaveCommitValue();

			// get the security blocks
			if (getFullHost().getSecurity() == null) {
				getFullHost().setSecurity(new Security());			
			}
			setBIOSRequestData.security = getFullHost().getSecurity();

			setBIOSRequestData.iSequenceNumber = m_RHost.getStoredSequenceNumber();
			setBIOSRequestData.iAdapterNum = hba.getInstanceNumber();
			RPC_BootInfo2BIOSEntry(hba.getBootInfo(),setBIOSRequestData.BIOSData,hba);

		}

		return setBIOSRequestData;
	}

	public SetSecurityPolicyRequest getRPC_SecurityPolicyRequestData(HBA hba) {

		// Builds a set-security-policy request from the HBA's policies.
		SetSecurityPolicyRequest setSecurityPolicyRequestData = null;

		synchronized (m_Host) {

			setSecurityPolicyRequestData 	   = new SetSecurityPolicyRequest();
			// Security policy requests use the configured commit value, with no protection test.
			setSecurityPolicyRequestData.iCommitValue = GetAdapterSaveCommitValue();

			// get the security blocks
			if (getFullHost().getSecurity() == null) {
				getFullHost().setSecurity(new Security());			
			}
			setSecurityPolicyRequestData.security    	   = getFullHost().getSecurity();

			setSecurityPolicyRequestData.iSequenceNumber             = m_RHost.getStoredSequenceNumber();
			// May be null, either for an HBA without policies or when encryption is not ready.
			setSecurityPolicyRequestData.securityPolicyEntryData     = RPC_PolicyList2SecurityPolicyList(hba);
		}

		return setSecurityPolicyRequestData;

	}

	// When CHAP entries are set without any removal and none sits at flash index 127,
	// a removal of index 127 is queued.
	public static void checkAndFix4010CHAP(HBA hba)
	{
		try{
			// Held on the static lock, so the check and the queued removal happen as one step with
			// respect to other callers.
			synchronized(m_fixChapSync){
				
				
				// Acts only when there are CHAP entries and nothing is queued for removal yet. A
				// null HBA does nothing.
				if (hba != null) {
					CHAPTableEntry[] chapAddTable = hba.getCHAPEntries();
					CHAPTableEntry[] chapRemoveTable = hba.getRemovedChaps();
					if ((chapAddTable != null) && (chapAddTable.length > 0) && 
							((chapRemoveTable == null) || (chapRemoveTable.length == 0))) {
						boolean addLastEntry = true;

						for (int ii = 0; ii < chapAddTable.length; ii++) {
							// Example: flash indexes 0, 1 and 5 with no removals queue a removal
							// at 127. If any entry already sits at 127, nothing is queued.
							if (chapAddTable[ii].getFlashIndex() == 127) addLastEntry = false;
						}

						if (addLastEntry) {
							// The placeholder carries only flash index 127. getRPC_SetCHAPList
							// turns it into a 'D' node for that index.
							CHAPTableEntry dummyChap = new CHAPTableEntry();
							dummyChap.setFlashIndex(127);
							hba.addRemovedChapEntry(dummyChap);
						}
					}
				}
			}
		}
		catch (Exception e){
			// Any exception is logged with its stack trace and swallowed, so the CHAP list is
			// still built afterwards.
			Trace.warn("Error in checkAndFix4010CHAP(): " + e.getMessage());
			e.printStackTrace();
		}
		
	}

	/**
	 * Builds the outbound CHAP list. It holds one node per changed entry, carrying the encrypted
	 * secret and its lengths and marked 'K', followed by one node per pending removal, carrying
	 * only the flash index and marked 'D'. Returns null when there is nothing to send, or when
	 * encryption is not ready while there is something to send.
	 */
	public CHAPEntry getRPC_SetCHAPList(HBA hba) {

        // The first node is allocated in advance. It becomes the head only if a changed entry uses
        // it.
        CHAPEntry rpcCHAPEntry = new CHAPEntry();
        CHAPEntry rpcCHAPHead = null;
        
        String encryptedSecret = "";
        
        // 4010 boards first go through the flash-index-127 placeholder check.
        if (hba.is4010()) {
			checkAndFix4010CHAP(hba);
        }
        
        // If there are any CHAP entries to be used, get them ready for the firmware
        CHAPTableEntry[] hbaChapList = hba.getCHAPEntries();
        int hbaChapListLength = 0;
        if (hbaChapList != null && hbaChapList.length > 0) {
            hbaChapListLength = hbaChapList.length;
            
            // With entries present but encryption not ready, a dialog is shown and null is
            // returned before any node is filled.
            if (!m_Encryption.isReady()) {
				IscsiTreeControl.instance().showMessageDialogWithSyncLater(IscsiTreeControl.instance().getMainWindow(), 
						iSCSIConstants.getMsgString("iscsi.encrypt.not_ready"), iSCSIConstants.getMsgString("iscsi.internal_error"), JOptionPane.ERROR_MESSAGE);
				return null;
			}
        }
        
        int chapSecretNonEncryptedLength = 0;
        int chapSecretEncryptedLength = 0;
        int rpcChapSecretNonEncryptedLength = 0;
        
        // Go through all the CHAP entries and prepare them for the firmware (in RPC entire form)
        for (int ii = 0; ii < hbaChapListLength; ii++){
            
            // Unchanged entries are skipped entirely, so a table of 4 entries with 1 change yields
            // a single node.
            if (!hbaChapList[ii].getHasChanged()){
                continue;
            }
            
            // The first changed entry fills the pre-allocated node. Later ones get a new node
            // linked from the current tail.
            if (rpcCHAPHead != null) {
                rpcCHAPEntry.next = new CHAPEntry();
                rpcCHAPEntry = rpcCHAPEntry.next;
            }
            else {
                rpcCHAPHead = rpcCHAPEntry;
            }
        
            rpcCHAPEntry.acChapName = string2CharArray(hbaChapList[ii].getChapName(),256); 
            
            // Only the encrypted secret goes into acChapSecretStr, padded or cut to 208 chars.
            // iChapSecretLength records its real length, and iChapUnEncryptSecretLength the plain
            // length the reader cuts back to.
            encryptedSecret = m_Encryption.encrypt(hbaChapList[ii].getChapSecret());
            
            String decryptedSecret = m_Encryption.decrypt(encryptedSecret);
            decryptedSecret = extractString(decryptedSecret);
            
            rpcCHAPEntry.iChapSecretLength = encryptedSecret.length();
            rpcCHAPEntry.iChapUnEncryptSecretLength = hbaChapList[ii].getChapSecretLength();
            rpcCHAPEntry.iCHAPIndex = hbaChapList[ii].getFlashIndex();
            rpcCHAPEntry.acChapSecretStr       = string2CharArray(encryptedSecret,208);
            // The plain secret is also copied into wChapSecret for getChapSecretLength elements.
            // That length must not exceed either the source or the RPC array.
            System.arraycopy(hbaChapList[ii].getChapSecret(), 0, rpcCHAPEntry.wChapSecret, 0, hbaChapList[ii].getChapSecretLength());
            
            rpcCHAPEntry.iFlags     = hbaChapList[ii].getFlags();
            rpcCHAPEntry.iLink      = hbaChapList[ii].getLink();
            
            //Extra W data validation byte
            rpcCHAPEntry.acReserved[0] = 'K';
            // The trace masks the secret and prints only its length.
            traceCHAPEntry(rpcCHAPEntry,hbaChapListLength,ii);

            // Each node is terminated as it is written, so the list is well formed even if no
            // removals follow.
            rpcCHAPEntry.next = null;
            
        }
        
        // If there any CHAP entries to be removed from the database, get these ready for the firmware        
        // Get the entries to be removed from the database
        hbaChapList = hba.getRemovedChaps();
        
        hbaChapListLength = 0;
        // Removals start a new node after the last changed entry. With no changed entries, the
        // pre-allocated node's next receives it and the new node becomes the head, so the
        // pre-allocated node is left out of the list.
        if (hbaChapList != null && hbaChapList.length > 0) {
            CHAPEntry rpcNextCHAPEntry = new CHAPEntry();
            
            rpcCHAPEntry.next = rpcNextCHAPEntry;
            
            hbaChapListLength = hbaChapList.length;
            
            // Encryption readiness is checked again for removals, even though their nodes carry no
            // secret.
            if (!m_Encryption.isReady()) {
				IscsiTreeControl.instance().showMessageDialogWithSyncLater(IscsiTreeControl.instance().getMainWindow(), 
						iSCSIConstants.getMsgString("iscsi.encrypt.not_ready"), iSCSIConstants.getMsgString("iscsi.internal_error"), JOptionPane.ERROR_MESSAGE);
				return null;
			}
            
            
            //set the sentinel counter to be the end of the list if has not already
            rpcCHAPEntry = rpcNextCHAPEntry;
            
            if (rpcCHAPHead == null) {
                rpcCHAPHead = rpcCHAPEntry;
            }
        }

        for (int ii = 0; ii < hbaChapListLength; ii++) {

            //Fill with zeros entries related to the chap secret to be deleted.
            rpcCHAPEntry.acChapName[0] = '\0';
            // A removal node clears the first char of the name and the secret, so both read as
            // empty strings, and sets the plain length to 0.
            rpcCHAPEntry.acChapSecretStr[0] = '\0';
            rpcCHAPEntry.iChapUnEncryptSecretLength  = 0;
            
            // Only the flash index identifies what to delete.
            rpcCHAPEntry.iCHAPIndex = hbaChapList[ii].getFlashIndex();
            
            //Extra W data validation byte - indicate that this entry is to be deleted
            rpcCHAPEntry.acReserved[0] = 'D';
            
            if (Trace.shouldOutput(500)){
                Trace.traceAt(Trace.LEVEL_COM, "**** CHAP Entry to delete at index: " + hbaChapList[ii].getFlashIndex() + "\n"); 
            }

            // A next node is created only while removals remain, and the last one gets a null
            // next.
            if (ii < hbaChapListLength-1) {
                rpcCHAPEntry.next = new CHAPEntry();
                rpcCHAPEntry = rpcCHAPEntry.next;
            }
            else {
                rpcCHAPEntry.next = null;
            }

        }         
        
		// Null when nothing changed and nothing is queued for removal.
		return rpcCHAPHead;
    }

	public SetCHAP getRPC_SetCHAP(HBA hba) {
    
        SetCHAP setCHAP = null;

		// Locks on the HBA's host rather than on m_Host; the two locks are the same object only
		// when the HBA belongs to this transform's host.
		synchronized(hba.getHost()) {
			setCHAP = new SetCHAP();

			setCHAP.iCommitValue = GetAdapterSaveCommitValue();

			// get the security blocks
			if (getFullHost().getSecurity() == null) {
				getFullHost().setSecurity(new Security());			
			}
			setCHAP.security = getFullHost().getSecurity();

			setCHAP.iSequenceNumber = m_RHost.getStoredSequenceNumber();
			// As in the device requests, the CHAP request identifies the adapter by its instance
			// number.
			setCHAP.iAdapterNumber = hba.getInstanceNumber();

			// Pass in the head of the list
			setCHAP.chapData = getRPC_SetCHAPList(hba);
		}
        
		return setCHAP;
    }
        
	public HBAParameters getRPC_SetHBAParameters(HBA hba, boolean setiSCSIDefault)
	{
		// Thin wrapper: a new V1 parameter block built from the HBA.
		return RPC_initFW2HBAParameters(hba, setiSCSIDefault);	
	}

	/**
	 * Thin wrapper: a new V3 parameter block built from the HBA.
	 */
	public HBAParametersV3 getRPC_SetHBAParametersV3(HBA hba, boolean setiSCSIDefault)
	{
		return RPC_initFW2HBAParametersV3(hba, setiSCSIDefault);	
	}

	/**
	 * Thin wrapper: a new V1 device record per call.
	 */
	public ISCSIDevice getRPC_setISCSIDevice(DevEntry devEntry){
		return RPC_DevEntry2ISCSIDevice(devEntry);
	}
 

	/**
	 * Thin wrapper: a new V3 device record per call.
	 */
	public ISCSIDeviceV3 getRPC_setISCSIDeviceV3(DevEntry devEntry){
		return RPC_DevEntryV32ISCSIDevice(devEntry);
	}
 

	/**
	 * Uses the configured commit mode; the empty override means no override.
	 */
	public int GetAdapterSaveCommitValue() {
		return GetAdapterSaveCommitValue("");
	}
	
	/**
	 * Maps a commit mode name to the value sent with a request. A non-empty override wins over the
	 * configured mode, and names are matched ignoring case. Examples: "NONE" gives 2, "Force"
	 * gives 1, and "auto" or any unknown word gives 0.
	 */
	public int GetAdapterSaveCommitValue(String commitOverride) {
        
		int commitValue = 0;
		String strCommitDesired;
		
		 
		if (commitOverride != null && commitOverride.length() > 0) {
			strCommitDesired = commitOverride;
		} else {
			strCommitDesired = ADAPTER_COMMIT_VALUE;
		}
				 

		// A null or empty mode keeps the default value of 0.
		if (strCommitDesired == null || strCommitDesired.equals("")) {
			//Do nothing, already set;
		} else if (strCommitDesired.equalsIgnoreCase("force")) {
			commitValue = 1;
		} else if (strCommitDesired.equalsIgnoreCase("none")) {
			commitValue = 2;
		}
		
		return commitValue;
	}

    // Copies counters from an extended V3 RPC statistics entry into an iSCSIStats object,
    // choosing the set of counters by board model.
    public boolean RPC_STATEntryExtendedV32iSCSIStats(STATEntryExtendedV3 rpcStatData, iSCSIStats iStats)
    {
        // Copies an extended V3 statistics block into the model. When HBA.is4052 or HBA.is4032
        // holds for the board, counters go by index in a fixed order that differs between the two;
        // for other boards they go through named setters and are traced. The flag returned is
        // false on every path.
        boolean error = false;
        int i = 0;
        // is4050 holds the result of HBA.is4052 and drives every model-specific skip below.
        boolean is4050 = HBA.is4052(iStats.getBoardModel());
        boolean is4032 = HBA.is4032(iStats.getBoardModel());

       // The index order is the contract with the model: inserting, removing or reordering a line
       // shifts every later counter into the wrong slot.
       if(is4050 || is4032)
       {
           //MAC statistics.
           iStats.setStatByIndex(rpcStatData.MACTxFramesCount, i++);
           iStats.setStatByIndex(rpcStatData.MACTxBytesCount, i++);
           iStats.setStatByIndex(rpcStatData.MACTxMultiCast, i++);
           iStats.setStatByIndex(rpcStatData.MACTxBroadcast, i++);
           iStats.setStatByIndex(rpcStatData.MACTxPauseFrames, i++);
           iStats.setStatByIndex(rpcStatData.MACTxControlFrames, i++);
           iStats.setStatByIndex(rpcStatData.MACTxDeferrals, i++);
           iStats.setStatByIndex(rpcStatData.MACTxExcessDeferrals, i++);
           iStats.setStatByIndex(rpcStatData.MACTxLateCollisions, i++);
           iStats.setStatByIndex(rpcStatData.MACTxAborts, i++);
           iStats.setStatByIndex(rpcStatData.MACTxSingleCollisions, i++);
           iStats.setStatByIndex(rpcStatData.MACTxMultipleCollisions, i++);
           iStats.setStatByIndex(rpcStatData.MACTxCollisions, i++);
           iStats.setStatByIndex(rpcStatData.MACTxFramesDropped, i++);
           iStats.setStatByIndex(rpcStatData.MACTxJumboFrames, i++);

           iStats.setStatByIndex(rpcStatData.MACRxFramesCount, i++);
           iStats.setStatByIndex(rpcStatData.MACRxBytesCount, i++);
           iStats.setStatByIndex(rpcStatData.MACRxUnknownControlFrames, i++);
           iStats.setStatByIndex(rpcStatData.MACRxPauseFrames, i++);
           iStats.setStatByIndex(rpcStatData.MACRxControlFrames, i++);
           iStats.setStatByIndex(rpcStatData.MACRxDribble, i++);
           iStats.setStatByIndex(rpcStatData.MACRxFrameLengthError, i++);
           iStats.setStatByIndex(rpcStatData.MACRxJabber, i++);
           iStats.setStatByIndex(rpcStatData.MACRxCarrierSenseError, i++);
           // First divergence: MACRxFramesDiscarded is stored only on the 4032 path.
           // MACRxFramesDropped therefore lands at index 25 there and at 24 on the 4052 path (15
           // Tx counters at 0..14, then the Rx counters from 15).
           if(!is4050)
               iStats.setStatByIndex(rpcStatData.MACRxFramesDiscarded, i++);
           iStats.setStatByIndex(rpcStatData.MACRxFramesDropped, i++);
           iStats.setStatByIndex(rpcStatData.MACCRCErrorCount, i++);
           iStats.setStatByIndex(rpcStatData.MACEncodingErrorCount, i++);
           iStats.setStatByIndex(rpcStatData.MACRxLengthErrorCountLarge, i++);
           iStats.setStatByIndex(rpcStatData.MACRxLengthErrorCountSmall, i++);
           iStats.setStatByIndex(rpcStatData.MACRxMulticast,  i++);
           iStats.setStatByIndex(rpcStatData.MACRxBroadcast,  i++);

           //IP statistics
           iStats.setStatByIndex(rpcStatData.IPTxPacketsCount, i++);
           iStats.setStatByIndex(rpcStatData.IPTxBytesCount, i++);
           iStats.setStatByIndex(rpcStatData.IPTxFragmentsCount, i++);

           iStats.setStatByIndex(rpcStatData.IPRxPacketsCount, i++);
           iStats.setStatByIndex(rpcStatData.IPRxBytesCount, i++);
           iStats.setStatByIndex(rpcStatData.IPRxFragmentsCount, i++);

           iStats.setStatByIndex(rpcStatData.IPDatagramReassemblyCount, i++);
           // The 4052 path replaces the IPv4 invalid-address counter with an IPv6 received-packet
           // counter in the same position.
           if(!is4050)
           iStats.setStatByIndex(rpcStatData.IPInvalidAddressErrorCount, i++);
           if(is4050)
           iStats.setStatByIndex(rpcStatData.IPv6RxPacketCount, i++);
           iStats.setStatByIndex(rpcStatData.IPRxPacketErrorCount, i++);
           iStats.setStatByIndex(rpcStatData.IPRxFragmentOverlapCount, i++);
           iStats.setStatByIndex(rpcStatData.IPRxFragmentOutOfOrderCount, i++);
           iStats.setStatByIndex(rpcStatData.IPFragmentReassemblyTimeout, i++);
           // The full block of twelve IPv6 counters is stored only on the 4032 path.
           if(!is4050)
           iStats.setStatByIndex(rpcStatData.IPv6TxPacketCount, i++);
           if(!is4050)
           iStats.setStatByIndex(rpcStatData.IPv6TxByteCount, i++);
           if(!is4050)
           iStats.setStatByIndex(rpcStatData.IPv6TxFragmentCount, i++);
           if(!is4050)
           iStats.setStatByIndex(rpcStatData.IPv6RxPacketCount, i++);
           if(!is4050)
           iStats.setStatByIndex(rpcStatData.IPv6RxByteCount, i++);
           if(!is4050)
           iStats.setStatByIndex(rpcStatData.IPv6RxFragmentCount, i++);
           if(!is4050)
           iStats.setStatByIndex(rpcStatData.IPv6DatagramReassemblyCount, i++);
           if(!is4050)
           iStats.setStatByIndex(rpcStatData.IPv6InvalidAddressErrorCount, i++);
           if(!is4050)
           iStats.setStatByIndex(rpcStatData.IPv6ErrorPacketCount, i++);
           if(!is4050)
           iStats.setStatByIndex(rpcStatData.IPv6FragmentRxOverlapCount, i++);
           if(!is4050)
           iStats.setStatByIndex(rpcStatData.IPv6RxOutOfOrderCount, i++);
           if(!is4050)
           iStats.setStatByIndex(rpcStatData.IPv6DatagramReassemblyTO, i++);

           // TCP statistics
           iStats.setStatByIndex(rpcStatData.TCPTxSegmentsCount, i++);
           iStats.setStatByIndex(rpcStatData.TCPTxBytesCount, i++);

           iStats.setStatByIndex(rpcStatData.TCPRxSegmentsCount, i++);
           iStats.setStatByIndex(rpcStatData.TCPRxBytesCount, i++);

           // The 4052 path stores the persist and retransmit timer counters here. The 4032 path
           // stores the duplicate-ACK retransmit and retransmit timer counters instead.
           if(is4050)
           iStats.setStatByIndex(rpcStatData.TCPPersistTimerExpiredCount, i++);
           if(is4050)
           iStats.setStatByIndex(rpcStatData.TCPRetransTimerExpiredCount, i++);
           if(!is4050)
           iStats.setStatByIndex(rpcStatData.TCPDuplicateACKReTxCount, i++);
           if(!is4050)
           iStats.setStatByIndex(rpcStatData.TCPReTxTimerExpiredCount, i++);

           iStats.setStatByIndex(rpcStatData.TCPRxDuplicateACKCount, i++);
           iStats.setStatByIndex(rpcStatData.TCPRxPureACKCount, i++);

           iStats.setStatByIndex(rpcStatData.TCPTxDelayedACKCount, i++);
           iStats.setStatByIndex(rpcStatData.TCPTxPureACKCount, i++);

           iStats.setStatByIndex(rpcStatData.TCPRxErrorSegmentCount, i++);
           iStats.setStatByIndex(rpcStatData.TCPRxOutOfOrderCount, i++);
           iStats.setStatByIndex(rpcStatData.TCPRxWindowProbeCount, i++);
           iStats.setStatByIndex(rpcStatData.TCPRxWindowUpdateCount, i++);
           // The window probe persist counter is stored only on the 4032 path.
           if(!is4050)
           iStats.setStatByIndex(rpcStatData.TCPTxWindProbePersistCount, i++);
           //ECC error correction count
           iStats.setStatByIndex(rpcStatData.ECCErrorCorrectionCount, i++);
            //iSCSI Statistics.
           iStats.setStatByIndex(rpcStatData.iSCSITxPDUCount, i++);
           // The iSCSI counters close the sequence on both boards.
           iStats.setStatByIndex(rpcStatData.iSCSITxBytesCount, i++);
           iStats.setStatByIndex(rpcStatData.iSCSIRxPDUCount, i++);
           iStats.setStatByIndex(rpcStatData.iSCSIRxBytesCount, i++);
           iStats.setStatByIndex(rpcStatData.iSCSICompleteIOsCount, i++);
           iStats.setStatByIndex(rpcStatData.iSCSIUnexpectedIORxCount, i++);
           iStats.setStatByIndex(rpcStatData.iSCSIFormatErrorCount, i++);
           iStats.setStatByIndex(rpcStatData.iSCSIHeaderDigestCount, i++);
           iStats.setStatByIndex(rpcStatData.iSCSIDataDigestErrorCount, i++);
           iStats.setStatByIndex(rpcStatData.iSCSISeqErrorCount, i++);
       }
       else
       {
            // Named setters for other boards. Only the counters these setters cover are copied,
            // and the extended MAC and IPv6 counters are ignored.
            iStats.setMACTxFramesCount(rpcStatData.MACTxFramesCount);
            iStats.setMACTxBytesCount(rpcStatData.MACTxBytesCount);
            iStats.setMACRxFramesCount(rpcStatData.MACRxFramesCount);
            iStats.setMACRxBytesCount(rpcStatData.MACRxBytesCount);
            iStats.setMACCRCErrorCount(rpcStatData.MACCRCErrorCount);
            iStats.setMACEncodingErrorCount(rpcStatData.MACEncodingErrorCount);

            iStats.setIPTxPacketsCount(rpcStatData.IPTxPacketsCount);
            iStats.setIPTxBytesCount(rpcStatData.IPTxBytesCount);
            iStats.setIPTxFragmentsCount(rpcStatData.IPTxFragmentsCount);
            iStats.setIPRxPacketsCount(rpcStatData.IPRxPacketsCount);
            iStats.setIPRxBytesCount(rpcStatData.IPRxBytesCount);
            iStats.setIPRxFragmentsCount(rpcStatData.IPRxFragmentsCount);
            iStats.setIPDatagramReassemblyCount(rpcStatData.IPDatagramReassemblyCount);
            iStats.setIPRxPacketErrorCount(rpcStatData.IPRxPacketErrorCount);
            // The fragment reassembly timeout feeds the model's datagram reassembly timeout count.
            iStats.setIPDatagramReassemTimeoutCount(rpcStatData.IPFragmentReassemblyTimeout);
            iStats.setIPFragRxOutOfOrderCount(rpcStatData.IPRxFragmentOutOfOrderCount);
            iStats.setIPFragRxOverlappedCount(rpcStatData.IPRxFragmentOverlapCount);


            iStats.setTCPTxSegmentsCount(rpcStatData.TCPTxSegmentsCount);
            iStats.setTCPTxBytesCount(rpcStatData.TCPTxBytesCount);

            iStats.setTCPRxSegmentsCount(rpcStatData.TCPRxSegmentsCount);
            iStats.setTCPRxBytesCount(rpcStatData.TCPRxBytesCount);
            iStats.setTCPReTxTimerExpiredCount(rpcStatData.TCPReTxTimerExpiredCount);
            iStats.setTCPPersistTimerExpiredCount(rpcStatData.TCPPersistTimerExpiredCount);
            iStats.setTCPRxPureACKCount(rpcStatData.TCPRxPureACKCount);
            iStats.setTCPRxDupACKCount(rpcStatData.TCPRxDuplicateACKCount);

            iStats.setTCPTxPureACKCount(rpcStatData.TCPTxPureACKCount);

            iStats.setTCPRxErrorSegmentCount(rpcStatData.TCPRxErrorSegmentCount);
            iStats.setTCPRxOutOfOrderCount(rpcStatData.TCPRxOutOfOrderCount);
            iStats.setTCPRxWindowUpdateCount(rpcStatData.TCPRxWindowUpdateCount);
            iStats.setTCPRxWindowProbeCount(rpcStatData.TCPRxWindowProbeCount);

            iStats.setiSCSITxPDUCount(rpcStatData.iSCSITxPDUCount);
            iStats.setiSCSITxBytesCount(rpcStatData.iSCSITxBytesCount);
            iStats.setiSCSIRxPDUCount(rpcStatData.iSCSIRxPDUCount);
            iStats.setiSCSIRxBytesCount(rpcStatData.iSCSIRxBytesCount);
            iStats.setiSCSICompleteIOsCount(rpcStatData.iSCSICompleteIOsCount);
            iStats.setiSCSIUnexpectedIORxCount(rpcStatData.iSCSIUnexpectedIORxCount);
            iStats.setiSCSIFormatErrorCount(rpcStatData.iSCSIFormatErrorCount);
            iStats.setiSCSIHeaderDigestCount(rpcStatData.iSCSIHeaderDigestCount);
            iStats.setiSCSIDataDigestErrorCount(rpcStatData.iSCSIDataDigestErrorCount);
            iStats.setiSCSISeqErrorCount(rpcStatData.iSCSISeqErrorCount);
            traceRPCStatDataExtendedV3(rpcStatData);
       }
       // error is never set, so callers always get false.
       return error;
    }

    /**
     * Same scheme for the older extended block: by index for 4052 and 4032 boards, with no
     * per-board skips, and through named setters with a trace for other boards.
     */
    public boolean RPC_STATEntryExtended2iSCSIStats(STATEntryExtended rpcStatData, iSCSIStats iStats) {
        int idx = 0;
        boolean error = false;

        if (HBA.is4052(iStats.getBoardModel()) || HBA.is4032(iStats.getBoardModel())) {
            /* The 4052/4032 boards take their counters by index, in this order */
            iStats.setStatByIndex(rpcStatData.MACTxFramesCount, idx++);
            iStats.setStatByIndex(rpcStatData.MACTxBytesCount, idx++);
            iStats.setStatByIndex(rpcStatData.MACTxMultiCast, idx++);
            iStats.setStatByIndex(rpcStatData.MACTxBroadcast, idx++);
            iStats.setStatByIndex(rpcStatData.MACTxPauseFrames, idx++);
            iStats.setStatByIndex(rpcStatData.MACTxControlFrames, idx++);
            iStats.setStatByIndex(rpcStatData.MACTxDeferrals, idx++);
            iStats.setStatByIndex(rpcStatData.MACTxExcessDeferrals, idx++);
            iStats.setStatByIndex(rpcStatData.MACTxLateCollisions, idx++);
            iStats.setStatByIndex(rpcStatData.MACTxAborts, idx++);
            iStats.setStatByIndex(rpcStatData.MACTxSingleCollisions, idx++);
            iStats.setStatByIndex(rpcStatData.MACTxMultipleCollisions, idx++);
            iStats.setStatByIndex(rpcStatData.MACTxCollisions, idx++);
            iStats.setStatByIndex(rpcStatData.MACTxFramesDropped, idx++);
            iStats.setStatByIndex(rpcStatData.MACTxJumboFrames, idx++);

            iStats.setStatByIndex(rpcStatData.MACRxFramesCount, idx++);
            iStats.setStatByIndex(rpcStatData.MACRxBytesCount, idx++);
            iStats.setStatByIndex(rpcStatData.MACRxUnknownControlFrames, idx++);
            iStats.setStatByIndex(rpcStatData.MACRxPauseFrames, idx++);
            iStats.setStatByIndex(rpcStatData.MACRxControlFrames, idx++);
            iStats.setStatByIndex(rpcStatData.MACRxDribble, idx++);
            iStats.setStatByIndex(rpcStatData.MACRxFrameLengthError, idx++);
            iStats.setStatByIndex(rpcStatData.MACRxJabber, idx++);
            iStats.setStatByIndex(rpcStatData.MACRxCarrierSenseError, idx++);
            iStats.setStatByIndex(rpcStatData.MACRxFramesDropped, idx++);
            iStats.setStatByIndex(rpcStatData.MACCRCErrorCount, idx++);
            iStats.setStatByIndex(rpcStatData.MACEncodingErrorCount, idx++);
            iStats.setStatByIndex(rpcStatData.MACRxLengthErrorCountLarge, idx++);
            iStats.setStatByIndex(rpcStatData.MACRxLengthErrorCountSmall, idx++);
            iStats.setStatByIndex(rpcStatData.MACRxMulticast, idx++);
            iStats.setStatByIndex(rpcStatData.MACRxBroadcast, idx++);

            iStats.setStatByIndex(rpcStatData.IPTxPacketsCount, idx++);
            iStats.setStatByIndex(rpcStatData.IPTxBytesCount, idx++);
            iStats.setStatByIndex(rpcStatData.IPTxFragmentsCount, idx++);

            iStats.setStatByIndex(rpcStatData.IPRxPacketsCount, idx++);
            iStats.setStatByIndex(rpcStatData.IPRxBytesCount, idx++);
            iStats.setStatByIndex(rpcStatData.IPRxFragmentsCount, idx++);
            iStats.setStatByIndex(rpcStatData.IPDatagramReassemblyCount, idx++);
            // This layout places an IPv6 received-packet counter right after datagram reassembly
            // for both boards.
            iStats.setStatByIndex(rpcStatData.IPv6RxPacketsCount, idx++);
            iStats.setStatByIndex(rpcStatData.IPRxPacketErrorCount, idx++);
            iStats.setStatByIndex(rpcStatData.IPRxFragmentOverlapCount, idx++);
            iStats.setStatByIndex(rpcStatData.IPRxFragmentOutOfOrderCount, idx++);
            // IPReassemblyErrorCount takes the slot that the V3 version fills with
            // IPFragmentReassemblyTimeout.
            iStats.setStatByIndex(rpcStatData.IPReassemblyErrorCount, idx++);

            iStats.setStatByIndex(rpcStatData.TCPTxSegmentsCount, idx++);
            iStats.setStatByIndex(rpcStatData.TCPTxBytesCount, idx++);
            iStats.setStatByIndex(rpcStatData.TCPRxSegmentsCount, idx++);
            iStats.setStatByIndex(rpcStatData.TCPRxBytesCount, idx++);
            iStats.setStatByIndex(rpcStatData.TCPPersistTimerExpiredCount, idx++);
            iStats.setStatByIndex(rpcStatData.TCPReTxTimerExpiredCount, idx++);
            iStats.setStatByIndex(rpcStatData.TCPRxDuplicateACKCount, idx++);
            iStats.setStatByIndex(rpcStatData.TCPRxPureACKCount, idx++);
            iStats.setStatByIndex(rpcStatData.TCPTxDelayedACKCount, idx++);
            iStats.setStatByIndex(rpcStatData.TCPTxPureACKCount, idx++);
            iStats.setStatByIndex(rpcStatData.TCPRxErrorSegmentCount, idx++);
            iStats.setStatByIndex(rpcStatData.TCPRxOutOfOrderCount, idx++);
            iStats.setStatByIndex(rpcStatData.TCPRxWindowProbeCount, idx++);
            iStats.setStatByIndex(rpcStatData.TCPRxWindowUpdateCount, idx++);

            // The ECC correction count sits between the TCP and iSCSI counters, as in the V3
            // order.
            iStats.setStatByIndex(rpcStatData.ECCErrorCorrectionCount, idx++);

            iStats.setStatByIndex(rpcStatData.iSCSITxPDUCount, idx++);
            iStats.setStatByIndex(rpcStatData.iSCSITxBytesCount, idx++);
            iStats.setStatByIndex(rpcStatData.iSCSIRxPDUCount, idx++);
            iStats.setStatByIndex(rpcStatData.iSCSIRxBytesCount, idx++);
            iStats.setStatByIndex(rpcStatData.iSCSICompleteIOsCount, idx++);

            iStats.setStatByIndex(rpcStatData.iSCSIUnexpectedIORxCount, idx++);
            iStats.setStatByIndex(rpcStatData.iSCSIFormatErrorCount, idx++);
            iStats.setStatByIndex(rpcStatData.iSCSIHeaderDigestCount, idx++);
            iStats.setStatByIndex(rpcStatData.iSCSIDataDigestErrorCount, idx++);
            iStats.setStatByIndex(rpcStatData.iSCSISeqErrorCount, idx++);
        } else /* all other boards get the named counters */
        {
            iStats.setMACTxFramesCount(rpcStatData.MACTxFramesCount);
            iStats.setMACTxBytesCount(rpcStatData.MACTxBytesCount);
            iStats.setMACRxFramesCount(rpcStatData.MACRxFramesCount);
            iStats.setMACRxBytesCount(rpcStatData.MACRxBytesCount);
            iStats.setMACCRCErrorCount(rpcStatData.MACCRCErrorCount);
            iStats.setMACEncodingErrorCount(rpcStatData.MACEncodingErrorCount);

            iStats.setIPTxPacketsCount(rpcStatData.IPTxPacketsCount);
            iStats.setIPTxBytesCount(rpcStatData.IPTxBytesCount);
            iStats.setIPTxFragmentsCount(rpcStatData.IPTxFragmentsCount);

            iStats.setIPRxPacketsCount(rpcStatData.IPRxPacketsCount);
            iStats.setIPRxBytesCount(rpcStatData.IPRxBytesCount);
            iStats.setIPRxFragmentsCount(rpcStatData.IPRxFragmentsCount);
            iStats.setIPDatagramReassemblyCount(rpcStatData.IPDatagramReassemblyCount);
            iStats.setIPRxPacketErrorCount(rpcStatData.IPRxPacketErrorCount);
            iStats
                    .setIPDatagramReassemTimeoutCount(rpcStatData.IPFragmentReassemblyTimeout /* the reassembly timeout is reported here */
                    );
            iStats.setIPFragRxOutOfOrderCount(rpcStatData.IPRxFragmentOutOfOrderCount);
            iStats.setIPFragRxOverlappedCount(rpcStatData.IPRxFragmentOverlapCount);

            iStats.setTCPTxSegmentsCount(rpcStatData.TCPTxSegmentsCount);
            iStats.setTCPTxBytesCount(rpcStatData.TCPTxBytesCount);
            iStats.setTCPRxSegmentsCount(rpcStatData.TCPRxSegmentsCount);
            iStats.setTCPRxBytesCount(rpcStatData.TCPRxBytesCount);
            iStats.setTCPReTxTimerExpiredCount(rpcStatData.TCPReTxTimerExpiredCount);
            iStats.setTCPPersistTimerExpiredCount(rpcStatData.TCPPersistTimerExpiredCount);
            iStats.setTCPRxPureACKCount(rpcStatData.TCPRxPureACKCount);
            iStats.setTCPRxDupACKCount(rpcStatData.TCPRxDuplicateACKCount);
            iStats.setTCPTxPureACKCount(rpcStatData.TCPTxPureACKCount);
            iStats.setTCPRxErrorSegmentCount(rpcStatData.TCPRxErrorSegmentCount);
            iStats.setTCPRxOutOfOrderCount(rpcStatData.TCPRxOutOfOrderCount);
            iStats.setTCPRxWindowUpdateCount(rpcStatData.TCPRxWindowUpdateCount);
            iStats.setTCPRxWindowProbeCount(rpcStatData.TCPRxWindowProbeCount);

            iStats.setiSCSITxPDUCount(rpcStatData.iSCSITxPDUCount);
            iStats.setiSCSITxBytesCount(rpcStatData.iSCSITxBytesCount);
            iStats.setiSCSIRxPDUCount(rpcStatData.iSCSIRxPDUCount);
            iStats.setiSCSIRxBytesCount(rpcStatData.iSCSIRxBytesCount);
            iStats.setiSCSICompleteIOsCount(rpcStatData.iSCSICompleteIOsCount);
            iStats.setiSCSIUnexpectedIORxCount(rpcStatData.iSCSIUnexpectedIORxCount);
            iStats.setiSCSIFormatErrorCount(rpcStatData.iSCSIFormatErrorCount);
            iStats.setiSCSIHeaderDigestCount(rpcStatData.iSCSIHeaderDigestCount);
            iStats.setiSCSIDataDigestErrorCount(rpcStatData.iSCSIDataDigestErrorCount);
            iStats.setiSCSISeqErrorCount(rpcStatData.iSCSISeqErrorCount);

            traceRPCStatDataExtended(rpcStatData);
        }
        // Always false, as in the V3 version.
        return error;
    }

    /**
     * Copies the basic statistics block field by field and traces it, with no board-specific
     * handling.
     */
    public boolean RPC_STATEntry2iSCSIStats(STATEntry rpcStatData, iSCSIStats iStats) {
        boolean error = false;

        iStats.setMACTxFramesCount(rpcStatData.MACTxFramesCount);
        iStats.setMACTxBytesCount(rpcStatData.MACTxBytesCount);
        iStats.setMACRxFramesCount(rpcStatData.MACRxFramesCount);
        iStats.setMACRxBytesCount(rpcStatData.MACRxBytesCount);
        iStats.setMACCRCErrorCount(rpcStatData.MACCRCErrorCount);
        iStats.setMACEncodingErrorCount(rpcStatData.MACEncodingErrorCount);

        iStats.setIPTxPacketsCount(rpcStatData.IPTxPacketsCount);
        iStats.setIPTxBytesCount(rpcStatData.IPTxBytesCount);
        iStats.setIPTxFragmentsCount(rpcStatData.IPTxFragmentsCount);

        iStats.setIPRxPacketsCount(rpcStatData.IPRxPacketsCount);
        iStats.setIPRxBytesCount(rpcStatData.IPRxBytesCount);
        iStats.setIPRxFragmentsCount(rpcStatData.IPRxFragmentsCount);
        iStats.setIPDatagramReassemblyCount(rpcStatData.IPDatagramReassemblyCount);
        iStats.setIPRxPacketErrorCount(rpcStatData.IPRxPacketErrorCount);
        iStats.setIPDatagramReassemTimeoutCount(rpcStatData.IPDatagramReassemTimeoutCount);
        iStats.setIPFragRxOutOfOrderCount(rpcStatData.IPFragRxOutOfOrderCount);
        iStats.setIPFragRxOverlappedCount(rpcStatData.IPFragRxOverlappedCount);

        iStats.setTCPTxSegmentsCount(rpcStatData.TCPTxSegmentsCount);
        iStats.setTCPTxBytesCount(rpcStatData.TCPTxBytesCount);
        iStats.setTCPRxSegmentsCount(rpcStatData.TCPRxSegmentsCount);
        iStats.setTCPRxBytesCount(rpcStatData.TCPRxBytesCount);
        iStats.setTCPReTxTimerExpiredCount(rpcStatData.TCPReTxTimerExpiredCount);
        iStats.setTCPPersistTimerExpiredCount(rpcStatData.TCPPersistTimerExpiredCount);
        iStats.setTCPRxPureACKCount(rpcStatData.TCPRxPureACKCount);
        iStats.setTCPRxDupACKCount(rpcStatData.TCPRxDupACKCount);
        iStats.setTCPTxPureACKCount(rpcStatData.TCPTxPureACKCount);
        // Unlike the extended blocks, this layout also carries a transmit duplicate-ACK counter.
        iStats.setTCPTxDupACKCount(rpcStatData.TCPTxDupACKCount);
        iStats.setTCPRxErrorSegmentCount(rpcStatData.TCPRxErrorSegmentCount);
        iStats.setTCPRxOutOfOrderCount(rpcStatData.TCPRxOutOfOrderCount);
        iStats.setTCPRxWindowUpdateCount(rpcStatData.TCPRxWindowUpdateCount);
        iStats.setTCPRxWindowProbeCount(rpcStatData.TCPRxWindowProbeCount);

        iStats.setiSCSITxPDUCount(rpcStatData.iSCSITxPDUCount);
        iStats.setiSCSITxBytesCount(rpcStatData.iSCSITxBytesCount);
        iStats.setiSCSIRxPDUCount(rpcStatData.iSCSIRxPDUCount);
        iStats.setiSCSIRxBytesCount(rpcStatData.iSCSIRxBytesCount);
        iStats.setiSCSICompleteIOsCount(rpcStatData.iSCSICompleteIOsCount);

        iStats.setiSCSIUnexpectedIORxCount(rpcStatData.iSCSIUnexpectedIORxCount);
        iStats.setiSCSIFormatErrorCount(rpcStatData.iSCSIFormatErrorCount);
        iStats.setiSCSIHeaderDigestCount(rpcStatData.iSCSIHeaderDigestCount);
        iStats.setiSCSIDataDigestErrorCount(rpcStatData.iSCSIDataDigestErrorCount);
        iStats.setiSCSISeqErrorCount(rpcStatData.iSCSISeqErrorCount);

        traceRPCStatData(rpcStatData);

        return error;
    }

    /* Security statistics are not converted; always reports success */
    public boolean RPC_HBASecuritySTAT2SecurityStatsGen(HBASecuritySTAT rpcStatData, SecurityStats javaStats) {
        boolean error = false;
        return error;
    }

    /* IKE security associations are not converted; always reports success */
    public boolean RPC_SAInfoIKEResult2SecurityAssociationDetails(SAInfoIKEResult rpcSAData,
            SecurityPolicyEntry[] policies) {
        boolean error = false;
        int loopCount = 0;
        return error;
    }

    /**
     * Returns false; neither argument is read or written.
     */
    public boolean RPC_SAInfoIKE2IKESA(SAInfoIKE rpcStatData, SecurityAssociationDetails javaStats) {
        boolean error = false;
        return error;
    }

    /* IPsec security associations are not converted; always reports success */
    public boolean RPC_SAInfoIPsecResult2SecurityAssociationDetails(SAInfoIPsecResult rpcSAData,
            SecurityPolicyEntry[] policies) {
        boolean error = false;
        int loopCount = 0;
        return error;
    }

    /**
     * Returns false; neither argument is read or written.
     */
    public boolean RPC_SAInfoIPsec2IPsecSA(SAInfoIPsec rpcStatData, SecurityAssociationDetails javaStats) {
        boolean error = false;
        return error;
    }

    /**
     * Builds a ping request: local host name, target address and type, adapter number, count,
     * source address ID and packet size, with a fixed test type of 0, a start code of 3, and no
     * stop-on-error or duration.
     */
    public DiagnosticsParameter getRPC_diagPingParms(HBA hba, IPAddr ipAddr, int count, int srcAddrID, int packetSize) {
        String localHostName = "";
        DiagnosticsParameter diagPingParm = new DiagnosticsParameter();
        // If the local host name cannot be resolved, a warning is logged and an empty name is
        // sent.
        try {
            localHostName = InetAddress.getLocalHost().getHostName();
        } catch (Exception e) {
            Trace.warn("Error Getting Local Hostname: " + e.getMessage());
        }

        // The host name is padded or cut to 64 chars.
        diagPingParm.acHost = string2CharArray(localHostName, 64);
        diagPingParm.DiagIPAddr.wIPAddress = ipAddr.getAddress(diagPingParm.DiagIPAddr.wIPAddress);
        diagPingParm.DiagIPAddr.wType = (short) ipAddr.getType();

        /* Now set up parameters */
        diagPingParm.iAdapterNumber = hba.getAdapterNumber();
        diagPingParm.iTestType = 0;
        diagPingParm.iNumberOfTest = count;
        diagPingParm.iTestContinuous_SrcAddrID = srcAddrID;
        diagPingParm.iPatternLength_PacketSize = packetSize;

        // The test data is a single space, padded with NULs to 128 chars.
        diagPingParm.acTestData = string2CharArray(" ", 128);

        diagPingParm.iStopOnError = 0;
        diagPingParm.iSeconds = 0;

        diagPingParm.iStart = 3;

        Trace.traceAt(Trace.LEVEL_COM, "Ping Command Issued: " + "\n  acHost:          " + new String(diagPingParm.acHost).trim()
                + "\n" + "  iAdapterNumber:  " + diagPingParm.iAdapterNumber + "\n" + "  wIPAddress:      " + ipAddr + "\n"
                + "  acTestData:      " + new String(diagPingParm.acTestData).trim() + "\n" + "  iStart:          "
                + diagPingParm.iStart + "\n" + "  iTestType:       " + diagPingParm.iTestType + "\n"
                + "  iNumberOfTest:   " + diagPingParm.iNumberOfTest + "\n" + "  iTestContinuous_SrcAddrID: "
                + diagPingParm.iTestContinuous_SrcAddrID + "\n" + "  iPatternLength_PacketSize:    "
                + diagPingParm.iPatternLength_PacketSize + "\n" + "  iSeconds:        " + diagPingParm.iSeconds
                + "\n");
        return diagPingParm;
    }

    /**
     * Builds a read/write buffer test request from the HBA's running parameters and its target
     * list.
     */
    public DiagnosticsParameter getRPC_diagRWBParms(HBA hba) {
        DiagnosticsParameter RWBParms = new DiagnosticsParameter();

        RWBufferParms parms = hba.getRunningRWBufferParms();

        // Copies acTestData.length chars from the pattern, so the stored pattern must be at least
        // that long.
        System.arraycopy(parms.acTestPattern, 0, RWBParms.acTestData, 0, RWBParms.acTestData.length);
        RWBParms.iAdapterNumber = hba.getInstanceNumber();

        RWBParms.iNumberOfTest = parms.iNumberOfTest;
        RWBParms.iPatternLength_PacketSize = parms.iPatternLength;
        RWBParms.iStopOnError = parms.iStopOnError;
        RWBParms.iTestContinuous_SrcAddrID = parms.iTestContinuous;

        Target[] targets = hba.getTargetList();

        /* Test all targets unless one has the buffer test disabled; then only the listed ones are tested */
        RWBParms.cTestAll = 1;
        // Starts as "test all" with no targets listed. Any target with the buffer test off clears
        // cTestAll, while each target with it on is added to acTargetList.
        RWBParms.cTargetCount = 0;

        for (int i = 0; i < targets.length; i++) {
            TargetInfo targetInfo = targets[i].getTargetInfo();
            if (targetInfo.getPerformBufferTest()) {
                // The DDB entry found by the target's instance supplies the target ID, and the
                // char cast keeps its low 16 bits.
                DevDBEntry ddbEntry = hba.findDeviceDataBaseEntry(targets[i].getInstance());
                // cTargetCount, a char, serves as the index: with 3 flagged targets the IDs land
                // in slots 0, 1 and 2, and the count ends at 3.
                RWBParms.acTargetList[RWBParms.cTargetCount] = (char) ddbEntry.getTargetID();
                RWBParms.cTargetCount++;
            } else {
                RWBParms.cTestAll = 0;
            }
        }

        return RWBParms;
    }

    /**
     * Builds a loopback request from the HBA's running parameters. Only the adapter, test type,
     * count, stop-on-error and continuous flag are set.
     */
    public DiagnosticsParameter getRPC_diagLoopbackParms(HBA hba) {
        DiagnosticsParameter loopbackParms = new DiagnosticsParameter();

        LBParms parms = hba.getRunningLoopbackParms();

        loopbackParms.iAdapterNumber = hba.getInstanceNumber();

        loopbackParms.iTestType = parms.iTestType;

        loopbackParms.iNumberOfTest = parms.iNumberOfTest;
        loopbackParms.iStopOnError = parms.iStopOnError;
        loopbackParms.iTestContinuous_SrcAddrID = parms.iTestContinuous;

        return loopbackParms;
    }
	
	/**
	 * Translate data object from RPC data structure.
	 * @param rpcStatData RPC data structure.
	 * @param iStats iSCSIStats object.
	 * @return error status..
	 */
	public boolean RPC_iSCSIStats2STATEntry(STATEntry rpcStatData, iSCSIStats iStats) {
		// Writes the model's BigInteger counters into the fixed byte arrays of a STATEntry, each
		// right-aligned by setByteArray. The flag returned is always false.
		boolean error = false;
		
		// toByteArray is big-endian, minimal two's complement: 300 gives {0x01, 0x2C}, which lands
		// in the last two bytes of the field. The leading bytes keep their prior contents.
		setByteArray(rpcStatData.MACTxFramesCount,          iStats.getMACTxFramesCount().toByteArray());
		setByteArray(rpcStatData.MACTxBytesCount,           iStats.getMACTxBytesCount().toByteArray());
		setByteArray(rpcStatData.MACRxFramesCount,          iStats.getMACRxFramesCount().toByteArray());
		setByteArray(rpcStatData.MACRxBytesCount,           iStats.getMACRxBytesCount().toByteArray());
		setByteArray(rpcStatData.MACCRCErrorCount,          iStats.getMACCRCErrorCount().toByteArray());
		setByteArray(rpcStatData.MACEncodingErrorCount,     iStats.getMACEncodingErrorCount().toByteArray());
		setByteArray(rpcStatData.IPTxPacketsCount,          iStats.getIPTxPacketsCount().toByteArray());
		setByteArray(rpcStatData.IPTxBytesCount,            iStats.getIPTxBytesCount().toByteArray());
		setByteArray(rpcStatData.IPTxFragmentsCount,        iStats.getIPTxFragmentsCount().toByteArray());
		setByteArray(rpcStatData.IPRxPacketsCount,          iStats.getIPRxPacketsCount().toByteArray());
		setByteArray(rpcStatData.IPRxBytesCount,            iStats.getIPRxBytesCount().toByteArray());
		setByteArray(rpcStatData.IPRxFragmentsCount,        iStats.getIPRxFragmentsCount().toByteArray());
		setByteArray(rpcStatData.IPDatagramReassemblyCount, iStats.getIPDatagramReassemblyCount().toByteArray());
		setByteArray(rpcStatData.IPRxPacketErrorCount,      iStats.getIPRxPacketErrorCount().toByteArray());
		setByteArray(rpcStatData.IPDatagramReassemTimeoutCount, iStats.getIPDatagramReassemTimeoutCount().toByteArray());
		setByteArray(rpcStatData.IPFragRxOutOfOrderCount,   iStats.getIPFragRxOutOfOrderCount().toByteArray());
		setByteArray(rpcStatData.IPFragRxOverlappedCount,   iStats.getIPFragRxOverlappedCount().toByteArray());
		setByteArray(rpcStatData.TCPTxSegmentsCount,        iStats.getTCPTxSegmentsCount().toByteArray());
		setByteArray(rpcStatData.TCPTxBytesCount,           iStats.getTCPTxBytesCount().toByteArray());
		setByteArray(rpcStatData.TCPRxSegmentsCount,        iStats.getTCPRxSegmentsCount().toByteArray());
		setByteArray(rpcStatData.TCPRxBytesCount,           iStats.getTCPRxBytesCount().toByteArray());
		setByteArray(rpcStatData.TCPReTxTimerExpiredCount,  iStats.getTCPReTxTimerExpiredCount().toByteArray());
		setByteArray(rpcStatData.TCPPersistTimerExpiredCount, iStats.getTCPPersistTimerExpiredCount().toByteArray());
		setByteArray(rpcStatData.TCPRxPureACKCount,         iStats.getTCPRxPureACKCount().toByteArray());
		setByteArray(rpcStatData.TCPRxDupACKCount,          iStats.getTCPRxDupACKCount().toByteArray());
		setByteArray(rpcStatData.TCPTxPureACKCount,         iStats.getTCPTxPureACKCount().toByteArray());
		setByteArray(rpcStatData.TCPTxDupACKCount,          iStats.getTCPTxDupACKCount().toByteArray());
		setByteArray(rpcStatData.TCPRxErrorSegmentCount,    iStats.getTCPRxErrorSegmentCount().toByteArray());
		setByteArray(rpcStatData.TCPRxOutOfOrderCount,      iStats.getTCPRxOutOfOrderCount().toByteArray());
		setByteArray(rpcStatData.TCPRxWindowUpdateCount,    iStats.getTCPRxWindowUpdateCount().toByteArray());
		setByteArray(rpcStatData.TCPRxWindowProbeCount,     iStats.getTCPRxWindowProbeCount().toByteArray());
		setByteArray(rpcStatData.iSCSITxPDUCount,           iStats.getiSCSITxPDUCount().toByteArray());
		setByteArray(rpcStatData.iSCSITxBytesCount,         iStats.getiSCSITxBytesCount().toByteArray());
		setByteArray(rpcStatData.iSCSIRxPDUCount,           iStats.getiSCSIRxPDUCount().toByteArray());
		setByteArray(rpcStatData.iSCSIRxBytesCount,         iStats.getiSCSIRxBytesCount().toByteArray());
		setByteArray(rpcStatData.iSCSICompleteIOsCount,     iStats.getiSCSICompleteIOsCount().toByteArray());
		setByteArray(rpcStatData.iSCSIUnexpectedIORxCount,  iStats.getiSCSIUnexpectedIORxCount().toByteArray());
		setByteArray(rpcStatData.iSCSIFormatErrorCount,     iStats.getiSCSIFormatErrorCount().toByteArray());
		setByteArray(rpcStatData.iSCSIHeaderDigestCount,    iStats.getiSCSIHeaderDigestCount().toByteArray());
		setByteArray(rpcStatData.iSCSIDataDigestErrorCount, iStats.getiSCSIDataDigestErrorCount().toByteArray());
		setByteArray(rpcStatData.iSCSISeqErrorCount,        iStats.getiSCSISeqErrorCount().toByteArray());
			
		return error;
	}
	
	/**
	 * Translate VPD Info object from RPC data structure.
	 * @param vpdEntry RPC data structure.
	 * @param vpdInfo VPDInfo object.
	 * @return VPDInfo object.
	 */
	public VPDInfo RPC_VPDEntry2VPDInfo(VPDEntry vpdEntry, VPDInfo vpdInfo) {
		// Each VPD string is trimmed of padding, and the filled object is also returned.
		vpdInfo.setProductDescription(new String(vpdEntry.acProductDescription).trim());
		vpdInfo.setPartNumber(new String(vpdEntry.acPartNumber).trim());
		vpdInfo.setECLevel(new String(vpdEntry.acEcLevel).trim());
		vpdInfo.setManufactureID(new String(vpdEntry.acManufactureID).trim());
		vpdInfo.setFRUNumber(new String(vpdEntry.acFRUNumber).trim());
		vpdInfo.setCCIN(new String(vpdEntry.acCCIN).trim());
		vpdInfo.setBrand(new String(vpdEntry.acBrand).trim());
		
		trace_VPDInfo(vpdInfo);
		return vpdInfo;
	}

	/**
	 * Transform S-Function structure to class instance.
	 * @param rpcResults S-Function data.
	 * @param testResult RWBTestResult object.
	 */
	public void RPC_RWBufferTestResult2RWBTestResults(RWBufferTestResultEntry rpcResults, RWBTestResults testResult) {
		testResult.setTargetName(new String(rpcResults.acInstanceAliasID).trim());
		testResult.setDataMiscompare(rpcResults.iDataMiscompare);
		// Each count is rebuilt from its upper and lower parts with twoInts2Long: an upper part of
		// 1 and a lower part of 5 give 65541.
		testResult.setDevicePortErrorCount(twoInts2Long(rpcResults.iDevicePortErrorCountUpper, rpcResults.iDevicePortErrorCountLower));
		testResult.setHBAPortErrorCount(twoInts2Long(rpcResults.iHBAPortErrorCountUpper, rpcResults.iHBAPortErrorCountLower));
		testResult.setInterruptCount(twoInts2Long(rpcResults.iInterruptCountUpper, rpcResults.iInterruptCountLower));
		testResult.setInvalidCRCCount(twoInts2Long(rpcResults.iInvalidCrcCountUpper, rpcResults.iInvalidCrcCountLower));
		testResult.setIoCount(twoInts2Long(rpcResults.iIoCountUpper, rpcResults.iIoCountLower));
		// The last pattern and the test status are copied as raw values.
		testResult.setLastPattern(rpcResults.wLastPattern);
		testResult.setLinkFailureCount(twoInts2Long(rpcResults.iLinkFailureCountUpper, rpcResults.iLinkFailureCountLower));
		testResult.setTargetID(rpcResults.iTargetID);
		testResult.setMBytesCount(twoInts2Long(rpcResults.iMBytesCountUpper, rpcResults.iMBytesCountLower));
		testResult.setReadWriteBufferTestStatus(rpcResults.iTestResult);
	}

	/**
	 * To transform a S-Function array structures.
	 * @param rpcResults RPC calls return data link list.
	 * @return RWBTestResults ArrayList.
	 */
	public ArrayList RPC_RWBufferTestList2RWBTestResultsArrayList(RWBufferTestResultEntry rpcResults) {
		
		// Walks the linked result list into a raw ArrayList of RWBTestResults in list order. A
		// null head gives an empty list.
		ArrayList resultsList = new ArrayList();
		
		RWBufferTestResultEntry thisRPCResult;
		for (thisRPCResult = rpcResults; thisRPCResult != null; thisRPCResult = thisRPCResult.next) {
			RWBTestResults newResultEntry = new RWBTestResults();
			RPC_RWBufferTestResult2RWBTestResults(thisRPCResult, newResultEntry);
			resultsList.add(newResultEntry);
		}			
		return resultsList;
	}

	/**
	 * Transform LoopBack S-Function structure to class instance.
	 * @param rpcResult Loopback S-Function data.
	 * @return LoopbackTestResults object.
	 */
	public LoopbackTestResults RPC_LoopBackTestResult2LoopbackTestResults(LoopBackTestResult rpcResult) {
		LoopbackTestResults result = new LoopbackTestResults();
		
		// The success and failure counts are read from the result's two reserved fields.
		result.setLoopbackSuccessCount(rpcResult.iReserved1);
		result.setLoopbackFailCount(rpcResult.iReserved2);
		
		return result;
	}

	/**
	 * Java don't have unsigned type. This is to convert the received C unsigned char to int type.
	 * @param unsignedChar unsigned char.
	 * @return  int data assume the same as C unsigned.
	 */
	public int unSignedChar2Int(char unsignedChar) {
		// Keeps only the low eight bits of the char: bit 7 and bits 0..6 are masked apart and
		// rejoined, so 0x00A5 gives 165 and 0x01A5 also gives 165.
		int tmpInputInt1 = (int)unsignedChar;
		int tmpInt1 = tmpInputInt1>>>7 & 0x00000001;
		int tmpInt2 = (int)unsignedChar & 0x0000007F;
		int tmpInt3 = tmpInt2 | (tmpInt1<<7);
		
		return tmpInt3;
	}
	
	/**
	 * To transform  unsigned char data string to short array type data
	 * that Java be same as C unsigned char data meaning.
	 * @param shortOutArray output short array (unsigned) buffer. 
	 * @param unsignedCharArray array of C unsigned char to be translated.
	 */
	public void unSignedCharArray2ShortArray(short[] shortOutArray, char[] unsignedCharArray) {
		if ((unsignedCharArray != null) && (shortOutArray != null)) {
			int maxLength = 0;
			// Converts only as many elements as the shorter array holds. A null for either array
			// does nothing.
			if (shortOutArray.length > unsignedCharArray.length) {
				maxLength = unsignedCharArray.length;
			} else {
				maxLength = shortOutArray.length;
			}
			
			for (int ii = 0; ii < maxLength; ii++) {
				shortOutArray[ii] = (short) unSignedChar2Int(unsignedCharArray[ii]);
			}
		}
	}

	/**
	 * To convert two int info to one long data.
	 * It supposes to be used for byte swapped data.
	 * 
	 * @param intUpper upper 16-bit value.
	 * @param intLower lower 16-bit vlaue.
	 * @return long value.
	 */
	public long twoInts2Long(int intUpper, int intLower) {
		// Upper is shifted by 16 and lower is added unmasked, so the result combines cleanly only
		// when intLower lies in 0..65535: an upper of 2 and a lower of 3 give 131075.
		long newLong = intUpper;
		newLong <<= 16;
		newLong += intLower;
		
		return newLong;
	}
	
	/**
	 * Because of byte array from RPC call is assume to be a C arrays style,
	 * we need to set it to array with the exact same size.
	 * To make it working in the case that the sending array size is less than the receiving array size,
	 * we have to make sure the same values will map to the same location.
	 * 
	 * @param setArray array to be set.
	 * @param srcArray array to set.
	 */
	public void setByteArray(byte[] setArray, byte[] srcArray) {
		// Right-aligns the source in the destination: a 2-byte source in an 8-byte array fills
		// indexes 6 and 7 and leaves 0..5 as they were.
		int minLength = (setArray.length > srcArray.length) ? srcArray.length : setArray.length;
		
		// When the source is longer than the destination, its first minLength bytes are the ones
		// copied.
		int startpos = setArray.length - minLength;
		System.arraycopy(srcArray, 0, setArray, startpos, minLength);
	}

	/**
	 * Copies the source array into the start of the array to be set,
	 * up to the length of the shorter of the two.
	 * 
	 * @param setArray array to be set.
	 * @param srcArray array to set.
	 */
	public void setShortArray(short[] setArray, short[] srcArray) {
		// Left-aligned copy of the shorter length: a 3-element source in a 6-element array leaves
		// indexes 3..5 with their prior values.
		int minLength = (setArray.length > srcArray.length) ? srcArray.length : setArray.length;
		
		int startpos = 0;
		System.arraycopy(srcArray, 0, setArray, startpos, minLength);
	}
	
	/**
	 * Reverses the byte order of RPC count data in place,
	 * using an 8-byte right-aligned copy of it.
	 * 
	 * @param count byte array to be swapped.
	 */
	public void swapRPC(byte[] count) {
		// Works on an 8-byte array: the array is copied right-aligned into temp and written back
		// in reverse, so {1,2,...,8} becomes {8,...,2,1}.
		byte [] temp = new byte[8];
		
		setByteArray(temp,count);
		
		for (int i = 0 ; i < count.length ; i++ ) {
			count[count.length-1-i] = temp[i];
		}	
		
	}
	
	/**
	 * Dump NodeIPInfo object to trace log.
	 * @param ipNode NodeInfo object to be dumped.
	 */
	public void trace_NodeInfoV3(NodeInfo ipNode) {
		// Each trace helper checks Trace.shouldOutput(500) first, so no strings are built when
		// that level is off.
		if (Trace.shouldOutput(500)) {
			Trace.traceAt(Trace.LEVEL_COM, "NodeInfoV3:");
			Trace.traceAt(Trace.LEVEL_COM, "ipNode.getIPAddress(): " + ipNode.getIPV4IPAddress());
			Trace.traceAt(Trace.LEVEL_COM, "ipNode.getiSCSIName(): " + ipNode.getiSCSIName());
			Trace.traceAt(Trace.LEVEL_COM, "ipNode.getAlias(): " + ipNode.getAlias());
			Trace.traceAt(Trace.LEVEL_COM, "ipNode.getIPV6LinkLocalAddr(): " + ipNode.getIPV6LinkLocalAddr());
			Trace.traceAt(Trace.LEVEL_COM, "ipNode.getIPV6RoutableAddr1(): " + ipNode.getIPV6RoutableAddr1());
			Trace.traceAt(Trace.LEVEL_COM, "ipNode.getIPV6RoutableAddr2(): " + ipNode.getIPV6RoutableAddr2());
			Trace.traceAt(Trace.LEVEL_COM, "ipNode.getIPV6RouterAddress(): " + ipNode.getIPV6RouterAddress());
			Trace.traceAt(Trace.LEVEL_COM, "ipNode.getACBSupported(): " + ipNode.isACBSupported());
			Trace.traceAt(Trace.LEVEL_COM, "ipNode.getIPv4AddressState(): " + ipNode.getIPv4AddressState());
			Trace.traceAt(Trace.LEVEL_COM, "ipNode.getIPv6LinkLocalState(): " + ipNode.getIPv6LinkLocalState());
			Trace.traceAt(Trace.LEVEL_COM, "ipNode.getIPv6RoutableAddress1State(): " + ipNode.getIPv6RoutableAddress1State());
			Trace.traceAt(Trace.LEVEL_COM, "ipNode.getIPv6RoutableAddress2State(): " + ipNode.getIPv6RoutableAddress2State());
			Trace.traceAt(Trace.LEVEL_COM, "ipNode.getIPv6RouterAdvertisedMTU(): " + ipNode.getIPv6RouterAdvertisedMTU());
		}
	}

	/**
	 * Dump ISCSIDevice object to trace log.
	 * @param iSCSIDevice ISCSIDevice object to be dumped.
	 */
	public void trace_iSCSIDevice(ISCSIDevice iSCSIDevice) {
		// Dumps every V1 device field, with the option words in hex.
		if (Trace.shouldOutput(500)) {
			Trace.traceAt(Trace.LEVEL_COM, "iSCSIDevice.iDeviceType: " + iSCSIDevice.iDeviceType);
			Trace.traceAt(Trace.LEVEL_COM, "iSCSIDevice.iExeThrottle: " + iSCSIDevice.iExeThrottle);
			Trace.traceAt(Trace.LEVEL_COM, "iSCSIDevice.wZIOCount: " + iSCSIDevice.wZIOCount);
			Trace.traceAt(Trace.LEVEL_COM, "iSCSIDevice.wRetryDelay: " + iSCSIDevice.wRetryDelay);
			Trace.traceAt(Trace.LEVEL_COM, "iSCSIDevice.wISCSIOptions: 0x" + Integer.toHexString(iSCSIDevice.wISCSIOptions));
			Trace.traceAt(Trace.LEVEL_COM, "iSCSIDevice.iIPOptions: 0x" + Integer.toHexString(iSCSIDevice.iIPOptions));
			Trace.traceAt(Trace.LEVEL_COM, "iSCSIDevice.iTCPOptions: 0x" + Integer.toHexString(iSCSIDevice.iTCPOptions));
			Trace.traceAt(Trace.LEVEL_COM, "iSCSIDevice.iMaxRxDataSegmentLen: " + iSCSIDevice.iMaxRxDataSegmentLen);
			Trace.traceAt(Trace.LEVEL_COM, "iSCSIDevice.iFirstBurstSize: " + iSCSIDevice.iFirstBurstSize);
			Trace.traceAt(Trace.LEVEL_COM, "iSCSIDevice.iDefaultTime2Wait: " + iSCSIDevice.iDefaultTime2Wait);
			Trace.traceAt(Trace.LEVEL_COM, "iSCSIDevice.iDefaultTime2Retain: " + iSCSIDevice.iDefaultTime2Retain);
			Trace.traceAt(Trace.LEVEL_COM, "iSCSIDevice.iMaxOutstandingR2T: " + iSCSIDevice.iMaxOutstandingR2T);
			Trace.traceAt(Trace.LEVEL_COM, "iSCSIDevice.iKeepAliveTimeout: " + iSCSIDevice.iKeepAliveTimeout);
			Trace.traceAt(Trace.LEVEL_COM, "iSCSIDevice.wMaxBurstSize: " + iSCSIDevice.wMaxBurstSize);
			Trace.traceAt(Trace.LEVEL_COM, "iSCSIDevice.wTaskMngmntTimeout: " + iSCSIDevice.wTaskMngmntTimeout);
			Trace.traceAt(Trace.LEVEL_COM, "iSCSIDevice.wReserved: " + iSCSIDevice.wReserved);
			Trace.traceAt(Trace.LEVEL_COM, "iSCSIDevice.iPortNumber: " + iSCSIDevice.iPortNumber);
		}
	}

	public void trace_iSCSIDeviceV3(ISCSIDeviceV3 iSCSIDevice) {
		// Dumps every V3 device field, with the flow label bytes and option words in hex.
		if (Trace.shouldOutput(500)){
		Trace.traceAt(Trace.LEVEL_COM, "iSCSIDevice.iDeviceType: "+iSCSIDevice.iDeviceType);
		Trace.traceAt(Trace.LEVEL_COM, "iSCSIDevice.iExeThrottle: "+iSCSIDevice.iExeThrottle);
		Trace.traceAt(Trace.LEVEL_COM, "iSCSIDevice.wReserved: "+iSCSIDevice.wReserved);
		Trace.traceAt(Trace.LEVEL_COM, "iSCSIDevice.wZIOCount: "+iSCSIDevice.wZIOCount);
		Trace.traceAt(Trace.LEVEL_COM, "iSCSIDevice.wRetryDelay: "+iSCSIDevice.wRetryDelay);
		Trace.traceAt(Trace.LEVEL_COM, "iSCSIDevice.wISCSIOptions: 0x"+Integer.toHexString(iSCSIDevice.wISCSIOptions));
		Trace.traceAt(Trace.LEVEL_COM, "iSCSIDevice.iTCPOptions: 0x"+Integer.toHexString(iSCSIDevice.iTCPOptions));
		Trace.traceAt(Trace.LEVEL_COM, "iSCSIDevice.iIPOptions: 0x"+Integer.toHexString(iSCSIDevice.iIPOptions));

		Trace.traceAt(Trace.LEVEL_COM, "iSCSIDevice.iMaxRxDataSegmentLen: "+iSCSIDevice.iMaxRxDataSegmentLen);
		Trace.traceAt(Trace.LEVEL_COM, "iSCSIDevice.iFirstBurstSize: "+iSCSIDevice.iFirstBurstSize);
		Trace.traceAt(Trace.LEVEL_COM, "iSCSIDevice.iDefaultTime2Wait: "+iSCSIDevice.iDefaultTime2Wait);
		Trace.traceAt(Trace.LEVEL_COM, "iSCSIDevice.iDefaultTime2Retain: "+iSCSIDevice.iDefaultTime2Retain);
		Trace.traceAt(Trace.LEVEL_COM, "iSCSIDevice.iMaxOutstandingR2T: "+iSCSIDevice.iMaxOutstandingR2T);
		Trace.traceAt(Trace.LEVEL_COM, "iSCSIDevice.iKeepAliveTimeout: "+iSCSIDevice.iKeepAliveTimeout);
		Trace.traceAt(Trace.LEVEL_COM, "iSCSIDevice.iIPv4PortNumber: "+iSCSIDevice.iIPv4PortNumber);
		Trace.traceAt(Trace.LEVEL_COM, "iSCSIDevice.iIPv6PortNumber: "+iSCSIDevice.iIPv6PortNumber);
		Trace.traceAt(Trace.LEVEL_COM, "iSCSIDevice.wMaxBurstSize: "+iSCSIDevice.wMaxBurstSize);
		Trace.traceAt(Trace.LEVEL_COM, "iSCSIDevice.wTaskMngmntTimeout: "+iSCSIDevice.wTaskMngmntTimeout);
		Trace.traceAt(Trace.LEVEL_COM, "iSCSIDevice.iMaxSegmentSize: "+iSCSIDevice.iMaxSegmentSize);
		Trace.traceAt(Trace.LEVEL_COM, "iSCSIDevice.wIPv4TypeOfService: "+iSCSIDevice.wIPv4TypeOfService);
		Trace.traceAt(Trace.LEVEL_COM, "iSCSIDevice.wIPv4TTL: "+iSCSIDevice.wIPv4TTL);
		Trace.traceAt(Trace.LEVEL_COM, "iSCSIDevice.wIPv6TC: "+iSCSIDevice.wIPv6TC);
		Trace.traceAt(Trace.LEVEL_COM, "iSCSIDevice.wCacheID: "+iSCSIDevice.wCacheID);
		Trace.traceAt(Trace.LEVEL_COM, "iSCSIDevice.iIPv6FlowLabel[0]: "+Integer.toHexString(iSCSIDevice.acIPv6FlowLabel[0]) );
		Trace.traceAt(Trace.LEVEL_COM, "iSCSIDevice.iIPv6FlowLabel[1]: "+Integer.toHexString(iSCSIDevice.acIPv6FlowLabel[1]) );
		Trace.traceAt(Trace.LEVEL_COM, "iSCSIDevice.iIPv6FlowLabel[2]: "+Integer.toHexString(iSCSIDevice.acIPv6FlowLabel[2]) );
		Trace.traceAt(Trace.LEVEL_COM, "iSCSIDevice.iIPv6TCPOptions: "+Integer.toHexString(iSCSIDevice.iIPv6TCPOptions) );
		Trace.traceAt(Trace.LEVEL_COM, "iSCSIDevice.iIPv6IPOptions: "+Integer.toHexString(iSCSIDevice.iIPv6IPOptions) );
		Trace.traceAt(Trace.LEVEL_COM, "iSCSIDevice.wRetryCount: "+iSCSIDevice.wRetryCount);
		Trace.traceAt(Trace.LEVEL_COM, "iSCSIDevice.wTCPTxWindowScaleFactor: "+iSCSIDevice.wTCPTxWindowScaleFactor);
		Trace.traceAt(Trace.LEVEL_COM, "iSCSIDevice.wTCPRxWindowScaleFactor: "+iSCSIDevice.wTCPRxWindowScaleFactor);
		Trace.traceAt(Trace.LEVEL_COM, "iSCSIDevice.wIPv6TCPTxWindowScale: "+iSCSIDevice.wIPv6TCPTxWindowScale);
		Trace.traceAt(Trace.LEVEL_COM, "iSCSIDevice.wIPv6TCPRxWindowScale: "+iSCSIDevice.wIPv6TCPRxWindowScale);
		
		// Prints the first fifteen chars of the target address as hex digits run together, with no
		// separators.
		Trace.traceAt(Trace.LEVEL_COM, "iSCSIDevice.acTargetAddr: "
				+Integer.toHexString(iSCSIDevice.acTargetAddr[0])
				+Integer.toHexString(iSCSIDevice.acTargetAddr[1])
				+Integer.toHexString(iSCSIDevice.acTargetAddr[2])
				+Integer.toHexString(iSCSIDevice.acTargetAddr[3])
				+Integer.toHexString(iSCSIDevice.acTargetAddr[4])
				+Integer.toHexString(iSCSIDevice.acTargetAddr[5])
				+Integer.toHexString(iSCSIDevice.acTargetAddr[6])
				+Integer.toHexString(iSCSIDevice.acTargetAddr[7])
				+Integer.toHexString(iSCSIDevice.acTargetAddr[8])
				+Integer.toHexString(iSCSIDevice.acTargetAddr[9])
				+Integer.toHexString(iSCSIDevice.acTargetAddr[10])
				+Integer.toHexString(iSCSIDevice.acTargetAddr[11])
				+Integer.toHexString(iSCSIDevice.acTargetAddr[12])
				+Integer.toHexString(iSCSIDevice.acTargetAddr[13])
				+Integer.toHexString(iSCSIDevice.acTargetAddr[14]) );
		}
	}

	public void traceCHAPEntry(CHAPEntry rpcCHAP, int numEntries,int index_CHAP){
		int jj;
		if (Trace.shouldOutput(500)){
			Trace.traceAt(Trace.LEVEL_COM, "**** Num CHAP Entries: "+numEntries+"\n");

		    StringBuffer traceOut = new StringBuffer("");
		    Trace.traceAt(Trace.LEVEL_COM, "**** CHAP rpcCHAP.iChapSecretLength: "+rpcCHAP.iChapSecretLength+"\n");
		    // Only the count of secret chars is traced, capped at 208 and shown as "**-" per char;
		    // the secret text itself is not printed by this method.
		    int chapSecretLength = rpcCHAP.iChapSecretLength;
		    if(chapSecretLength > 208)
		    	chapSecretLength = 208;
		    // secret bytes are masked, only their count is traced
		    for(jj = 0; jj < chapSecretLength; jj++){
		    	traceOut.append("**");
		    	traceOut.append("-");
		    }
			Trace.traceAt(Trace.LEVEL_COM, "CHAP Entries: \n"
  	    		+ "  acChapName:         " + new String(rpcCHAP.acChapName).trim() + "\n"
  	    		+ "  acChapSecretStr:    " + "********" + "\n"
  	    		+ "  iChapSecretLength:  " + rpcCHAP.iChapSecretLength + "\n"
  	    		+ "  wChapSecret:        " + traceOut + "\n"
  	    		+ "  iFlags:             " + rpcCHAP.iFlags + "\n"
  	    		+ "  iLink:              " + rpcCHAP.iLink + "\n"
  	    		+ "  Status:             " + rpcCHAP.status.iStatus + "\n"
  	    		+ "  acStatus:           " + new String(rpcCHAP.status.acStatus).trim() + "\n"
  	    		+ "  NumOrigCHAPEntries: " + numEntries + "\n"
				+ "  index_CHAP:         " + index_CHAP + "\n"
				);
			
		}
	}
	
	public void traceSecPolicyEntry(SecPolicyEntry rpcPolicy, int numEntries,int index_Policy){
		int jj;
		if (Trace.shouldOutput(500)){
			Trace.traceAt(Trace.LEVEL_COM, "**** Num Security Policy Entries: "+numEntries+"\n");

		    StringBuffer traceOut = new StringBuffer("");
		    Trace.traceAt(Trace.LEVEL_COM, "**** Pre-shared key length: "+rpcPolicy.iPreSharedKeyLen+"\n");
		    // Up to 32 chars of the encrypted pre-shared key are traced as hex, each followed by a
		    // dash.
		    int preSharedKeyLength = rpcPolicy.iPreSharedKeyLen;
		    if(preSharedKeyLength > 32)
		    	preSharedKeyLength = 32;
		    for(jj = 0; jj < preSharedKeyLength; jj++){
		    	traceOut.append(Integer.toHexString(rpcPolicy.acPreSharedKey[jj]));
		    	traceOut.append("-");
		    }
			Trace.traceAt(Trace.LEVEL_COM, "CHAP Entries: \n"
  	    		+ "  adapterNumber:         " + rpcPolicy.iAdapterNumber + "\n"
  	    		+ "  policyKind:    " + rpcPolicy.iPolicyKind + "\n"
  	    		+ "  priority:  " + rpcPolicy.iPriority + "\n"
  	    		+ "  SourceAddr:        " + rpcPolicy.SourceAddr.toString() + "\n"
  	    		+ "  DestStartAddr:        " + rpcPolicy.DestStartAddr.toString() + "\n"
  	    		+ "  DestEndAddr:        " + rpcPolicy.DestEndAddr.toString() + "\n"
  	    		+ "  Action:             " + rpcPolicy.iAction + "\n"
  	    		+ "  protocol:             " + rpcPolicy.iProtocol + "\n"
  	    		+ "  Port:              " + rpcPolicy.iDestPort + "\n"
  	    		+ "  DestType:             " + rpcPolicy.iDestType + "\n"
  	    		+ "  NumTransforms:           " + rpcPolicy.iNumberOfTransforms + "\n"
  	    		+ "  Ike Mode: " + rpcPolicy.iIKEMode + "\n"
  	    		+ "  PFS:         " + rpcPolicy.wIKEPFS + "\n"
  	    		+ "  Ike Direction:         " + rpcPolicy.wIKEDirection + "\n"
  	    		+ "  Pre-shared Key (Encrypted):        " + rpcPolicy.acPreSharedKey + "\n"
  	    		+ "  Pre-shared Key Length (Unencrypted): " + rpcPolicy.iPreSharedKeyLen + "\n"
  	    		+ "  Pre-shared Key Length (Encrypted): " + rpcPolicy.iEncryptedPreSharedKeyLen + "\n"
  	    		+ "  Source Port: " + rpcPolicy.iSourcePort + "\n"
  	    		+ "  Encrypt Key Length: " + rpcPolicy.iEncryptKeyLen + "\n"
  	    		+ "  Encrypt Key: " + "********" + "\n"
  	    		+ "  Encrypt IV Key Length: " + rpcPolicy.iEncryptIVLen + "\n"
  	    		+ "  Encrypt IV Key: " + new String(rpcPolicy.acEncryptIV) + "\n"
  	    		+ "  Auth Key Length: " + rpcPolicy.iAuthKeyLen + "\n"
  	    		+ "  SPI: " + rpcPolicy.iSPI + "\n"
  	    		+ "  Change Map: " + rpcPolicy.iChangeBitMap + "\n"
  	    		+ "  TunnelIP: " + rpcPolicy.TunnelIPAddr.toString() + "\n"
				);
			
		}
	}
	
	public void traceISNSEntry(ISNSEntry rpcISNSEntry,int traceLevel){
        ISNSEntry currentRPCiSNSEntry = rpcISNSEntry;
      int index_iSNSEntry = 0;
	    // Traces at the level it is given. The iSNS walks pass 500 after a complete walk and 1000
	    // after finding a bad entry.
	    if (Trace.shouldOutput(traceLevel)){
		    StringBuffer traceOut = new StringBuffer("");
	        while(currentRPCiSNSEntry != null){
				Trace.traceAt(traceLevel, "iSNS Entry: \n"
      	    		+ "  aciSCSIName:       " + new String(currentRPCiSNSEntry.aciSCSIName).trim() + "\n"
      	    		+ "  acAlias:           " + new String(currentRPCiSNSEntry.acAlias).trim() + "\n"
      	    		+ "  iIPPort:           " + currentRPCiSNSEntry.iSNSServerIPAddr.wIPAddress[0]
                                                        + " " + currentRPCiSNSEntry.iSNSServerIPAddr.wIPAddress[1]
                                                        + " " + currentRPCiSNSEntry.iSNSServerIPAddr.wIPAddress[2]
                                                        + " " + currentRPCiSNSEntry.iSNSServerIPAddr.wIPAddress[3] + "\n"
      	    		+ "  iIPPort:           " + currentRPCiSNSEntry.iIPPort + "\n"
					+ "  index_iSNSEntry:   " + index_iSNSEntry + "\n"
      	    		);
	            currentRPCiSNSEntry = currentRPCiSNSEntry.next;
	          } //end of while loop
	    }     //end of trace check if
	}
	public void traceISNSEntryV2(ISNSEntryV2 rpcISNSEntry,int traceLevel){
        ISNSEntryV2 currentRPCiSNSEntry = rpcISNSEntry;
      int index_iSNSEntry = 0;
	    if (Trace.shouldOutput(traceLevel)){
		    StringBuffer traceOut = new StringBuffer("");
	        while(currentRPCiSNSEntry != null){
			    // Prints all sixteen address bytes, the type, the port and the portal group fields
			    // for each node.
			    Trace.traceAt(traceLevel, "iSNS Entry: \n"
        	    		+ "  aciSCSIName:          " + new String(currentRPCiSNSEntry.aciSCSIName).trim() + "\n"
        	    		+ "  acAlias:              " + new String(currentRPCiSNSEntry.acAlias).trim() + "\n"
        	    		+ "  iIPAddress Type:      " + currentRPCiSNSEntry.iSNSServerIPAddr.wType + "\n"
        	    		+ "  iIPAddress:           " + currentRPCiSNSEntry.iSNSServerIPAddr.wIPAddress[0]
                                                          + " " + currentRPCiSNSEntry.iSNSServerIPAddr.wIPAddress[1]
        		                                          + " " + currentRPCiSNSEntry.iSNSServerIPAddr.wIPAddress[2]
        		                                          + " " + currentRPCiSNSEntry.iSNSServerIPAddr.wIPAddress[3]
                                                          + " " + currentRPCiSNSEntry.iSNSServerIPAddr.wIPAddress[4]
	                                                      + " " + currentRPCiSNSEntry.iSNSServerIPAddr.wIPAddress[5]
	                                                      + " " + currentRPCiSNSEntry.iSNSServerIPAddr.wIPAddress[6]
	                                                      + " " + currentRPCiSNSEntry.iSNSServerIPAddr.wIPAddress[7]
	                                                      + " " + currentRPCiSNSEntry.iSNSServerIPAddr.wIPAddress[8]
	                                                      + " " + currentRPCiSNSEntry.iSNSServerIPAddr.wIPAddress[9]
	                                                      + " " + currentRPCiSNSEntry.iSNSServerIPAddr.wIPAddress[10]
	                                                      + " " + currentRPCiSNSEntry.iSNSServerIPAddr.wIPAddress[11]
	                                                      + " " + currentRPCiSNSEntry.iSNSServerIPAddr.wIPAddress[12]
	                                                      + " " + currentRPCiSNSEntry.iSNSServerIPAddr.wIPAddress[13]
	                                                      + " " + currentRPCiSNSEntry.iSNSServerIPAddr.wIPAddress[14]
	                                                      + " " + currentRPCiSNSEntry.iSNSServerIPAddr.wIPAddress[15] + "\n"
                                                      
        	    		+ "  iIPPort:              " + currentRPCiSNSEntry.iIPPort + "\n"
        	    		+ "  bHasValidPGID:        " + currentRPCiSNSEntry.bHasValidPGID + "\n"
        	    		+ "  iTargetPortalGroupID: " + currentRPCiSNSEntry.iTargetPortalGroupID + "\n"
        	    		+ "  iReserved1:           " + currentRPCiSNSEntry.iReserved1 + "\n"
        	    		+ "  wReserved1:           " + currentRPCiSNSEntry.wReserved1 + "\n"
        	    		+ "  bReserved1:           " + currentRPCiSNSEntry.bReserved1 + "\n"
				        + "  index_iSNSEntry:      " + index_iSNSEntry + "\n");
	            
	            currentRPCiSNSEntry = currentRPCiSNSEntry.next;
	          } //end of while loop
	    }     //end of trace check if
	}

	/**
	 * Dumps the LUN entry's sizes, inquiry strings and path fields at level 500.
	 */
	public void traceLUNEntry(LUNEntry tempLUNEntry){
		if (Trace.shouldOutput(500)){
			Trace.traceAt(Trace.LEVEL_COM, "LUN Entry Values: ");
			Trace.traceAt(Trace.LEVEL_COM, "  LUNEntry.iBus: "+tempLUNEntry.iBus );
			Trace.traceAt(Trace.LEVEL_COM, "  LUNEntry.iTarget: "+tempLUNEntry.iTarget );
			Trace.traceAt(Trace.LEVEL_COM, "  LUNEntry.iLUN: "+tempLUNEntry.iLun );
			Trace.traceAt(Trace.LEVEL_COM, "  LUNEntry.iDiskNumber: "+tempLUNEntry.iDiskNumber );
			Trace.traceAt(Trace.LEVEL_COM, "  LUNEntry.iLogicalBlockAddress: "+tempLUNEntry.iLogicalBlockAddress );
			Trace.traceAt(Trace.LEVEL_COM, "  LUNEntry.iBytesPerBlock: "+tempLUNEntry.iBytesPerBlock );
			Trace.traceAt(Trace.LEVEL_COM, "  LUNEntry.acProductId: "+ (new String(tempLUNEntry.acProductId)).trim() );
			Trace.traceAt(Trace.LEVEL_COM, "  LUNEntry.acVendorId: "+ (new String(tempLUNEntry.acVendorId)).trim() );
			Trace.traceAt(Trace.LEVEL_COM, "  LUNEntry.acProductRevision: "+ (new String(tempLUNEntry.acProductRevision)).trim() );
			Trace.traceAt(Trace.LEVEL_COM, "  LUNEntry.iCurrentPath: "+tempLUNEntry.iCurrentPath );
			Trace.traceAt(Trace.LEVEL_COM, "  LUNEntry.bHasPhysicalPath: "+tempLUNEntry.bHasPhysicalPath );
			Trace.traceAt(Trace.LEVEL_COM, "  LUNEntry.wPhysicalPath: "+tempLUNEntry.wPhysicalPath );
			Trace.traceAt(Trace.LEVEL_COM, "  LUNEntry.acDriveLetterList: "+ (new String(tempLUNEntry.acDriveLetterList)).trim() );
			Trace.traceAt(Trace.LEVEL_COM, "  LUNEntry.cMultipathControl: - 0x"+Integer.toHexString(tempLUNEntry.cMultipathControl) );
			Trace.traceAt(Trace.LEVEL_COM, "  LUNEntry.iRaidLevel: "+tempLUNEntry.iRaidLevel );
		}
	}

	/**
	 * Dumps a V1 outbound DDB node; it reads wInitiatorSessID[0..5], so that array needs at least
	 * six elements.
	 */
	public void traceDeviceEntry(DeviceEntry tempDeviceEntry)
	{
		if (Trace.shouldOutput(500)) {
			Trace.traceAt(Trace.LEVEL_COM,
		  "DeviceEntry (DDB): \n"
			+"  acProductId:         "+new String(tempDeviceEntry.acProductId).trim()+"\n"
			+"  acVendorId:          "+new String(tempDeviceEntry.acVendorId).trim()+"\n"
			+"  acProductRevision:   "+new String(tempDeviceEntry.acProductRevision).trim()+"\n"
			+"  iBus:                "+tempDeviceEntry.iBus+"\n"
			+"  iTarget:             "+tempDeviceEntry.iTarget+"\n"
			+"  iLun:                "+tempDeviceEntry.iLun+"\n"
			+"  iNumberLUNs:         "+tempDeviceEntry.iNumberLUNs+"\n"
			+"  cOptions:            0x"+Integer.toHexString(tempDeviceEntry.cOptions)+"\n"
			+"  cControl:            0x"+Integer.toHexString(tempDeviceEntry.cControl)+"\n"
			+"  iExeCount:           "+tempDeviceEntry.iExeCount+"\n"
			+"  iTargetSessID:       "+tempDeviceEntry.iTargetSessID+"\n"
			+"  wInitiatorSessID:    "+tempDeviceEntry.wInitiatorSessID[0]+"-"+tempDeviceEntry.wInitiatorSessID[1]+"-"+tempDeviceEntry.wInitiatorSessID[2]+"-"+tempDeviceEntry.wInitiatorSessID[3]+"-"+tempDeviceEntry.wInitiatorSessID[4]+"-"+tempDeviceEntry.wInitiatorSessID[5]+"\n"
			+"  TargetPortalIPAddr:              "+tempDeviceEntry.TargetPortalIPAddr.wIPAddress[0]+"-"+tempDeviceEntry.TargetPortalIPAddr.wIPAddress[1]+"-"+tempDeviceEntry.TargetPortalIPAddr.wIPAddress[2]+"-"+tempDeviceEntry.TargetPortalIPAddr.wIPAddress[3]+"\n"
			+"  aciSCSIName:         "+new String(tempDeviceEntry.aciSCSIName).trim()+"\n"
			+"  acAlias:             "+new String(tempDeviceEntry.acAlias).trim()+"\n"
			+"  wPortalCount:        "+tempDeviceEntry.wPortalCount+"\n"
			+"  iTargetID:           "+tempDeviceEntry.iTargetID+"\n"
			+"  iNewTargetID:        "+tempDeviceEntry.iNewTargetID+"\n"
			+"  iLogicalIndex:       "+tempDeviceEntry.iTargetID+"\n"
			+"  iDeviceState:        "+tempDeviceEntry.iDeviceState+"\n"
			+"  iReservedFlags:      "+tempDeviceEntry.iReservedFlags+"\n"
			+"  iNextValid:          "+tempDeviceEntry.iNextValid+"\n"
			+"  iDDBLink:            "+tempDeviceEntry.iDDBLink+"\n"				
			+"  iCHAPTableIndex:     "+tempDeviceEntry.iCHAPTableIndex+"\n"					
			+"  iMaxTxDataSegmentLen:"+tempDeviceEntry.iMaxTxDataSegmentLen+"\n"				
			+"  iTargetPortalGroupID:"+tempDeviceEntry.iTargetPortalGroupID+"\n"
			+"  iConnectionOpts:     "+tempDeviceEntry.iConnectionOpts+"\n"					
			+"  cTxTCPWinScaleFactor:"+(short)tempDeviceEntry.cTxTCPWinScaleFactor+"\n"									
			+"  cRxTCPWinScaleFactor:"+(short)tempDeviceEntry.cRxTCPWinScaleFactor+"\n"				
			+"   Status... TBD"
			+"   LUNList... TBD"		  
			+"\n");	

			// The device record is dumped after the DDB fields, through the V1 device trace.
			trace_iSCSIDevice(tempDeviceEntry.DeviceInfo);
		}
	}
	
	/**
	 * V3 counterpart: sixteen portal and source address bytes, plus miscellaneous options and the
	 * source port.
	 */
	public void traceDeviceEntryV3(DeviceEntryV3 tempDeviceEntry)
	{
		if (Trace.shouldOutput(500)) {
			Trace.traceAt(Trace.LEVEL_COM,
		  "DeviceEntry (DDB): \n"
			+"  acProductId:         "+new String(tempDeviceEntry.acProductId).trim()+"\n"
			+"  acVendorId:          "+new String(tempDeviceEntry.acVendorId).trim()+"\n"
			+"  acProductRevision:   "+new String(tempDeviceEntry.acProductRevision).trim()+"\n"
			+"  iBus:                "+tempDeviceEntry.iBus+"\n"
			+"  iTarget:             "+tempDeviceEntry.iTarget+"\n"
			+"  iLun:                "+tempDeviceEntry.iLun+"\n"
			+"  iNumberLUNs:         "+tempDeviceEntry.iNumberLUNs+"\n"
			+"  wOptions:            0x"+Integer.toHexString(tempDeviceEntry.wOptions)+"\n"
			+"  cControl:            0x"+Integer.toHexString(tempDeviceEntry.cControl)+"\n"
			+"  iExeCount:           "+tempDeviceEntry.iExeCount+"\n"
			+"  iTargetSessID:       "+tempDeviceEntry.iTargetSessID+"\n"
			+"  wInitiatorSessID:    "+tempDeviceEntry.wInitiatorSessID[0]+"-"+tempDeviceEntry.wInitiatorSessID[1]+"-"+tempDeviceEntry.wInitiatorSessID[2]+"-"+tempDeviceEntry.wInitiatorSessID[3]+"-"+tempDeviceEntry.wInitiatorSessID[4]+"-"+tempDeviceEntry.wInitiatorSessID[5]+"\n"
			+"  TargetPortalIPAddr:              "+tempDeviceEntry.TargetPortalIPAddr.wIPAddress[0]+"-"+tempDeviceEntry.TargetPortalIPAddr.wIPAddress[1]+"-"+tempDeviceEntry.TargetPortalIPAddr.wIPAddress[2]+"-"+tempDeviceEntry.TargetPortalIPAddr.wIPAddress[3]+"-"+tempDeviceEntry.TargetPortalIPAddr.wIPAddress[4]+"-"+tempDeviceEntry.TargetPortalIPAddr.wIPAddress[5]+"-"+tempDeviceEntry.TargetPortalIPAddr.wIPAddress[6]+"-"+tempDeviceEntry.TargetPortalIPAddr.wIPAddress[7]+"-"+tempDeviceEntry.TargetPortalIPAddr.wIPAddress[8]+"-"+tempDeviceEntry.TargetPortalIPAddr.wIPAddress[9]+"-"+tempDeviceEntry.TargetPortalIPAddr.wIPAddress[10]+"-"+tempDeviceEntry.TargetPortalIPAddr.wIPAddress[11]+"-"+tempDeviceEntry.TargetPortalIPAddr.wIPAddress[12]+"-"+tempDeviceEntry.TargetPortalIPAddr.wIPAddress[13]+"-"+tempDeviceEntry.TargetPortalIPAddr.wIPAddress[14]+"-"+tempDeviceEntry.TargetPortalIPAddr.wIPAddress[15]+"\n"
			+"  aciSCSIName:         "+new String(tempDeviceEntry.aciSCSIName).trim()+"\n"
			+"  acAlias:             "+new String(tempDeviceEntry.acAlias).trim()+"\n"
			+"  wPortalCount:        "+tempDeviceEntry.wPortalCount+"\n"
			+"  iTargetID:           "+tempDeviceEntry.iTargetID+"\n"
			+"  iNewTargetID:        "+tempDeviceEntry.iNewTargetID+"\n"
			+"  iLogicalIndex:       "+tempDeviceEntry.iTargetID+"\n"
			+"  iDeviceState:        "+tempDeviceEntry.iDeviceState+"\n"
			+"  iReservedFlags:      "+tempDeviceEntry.iReservedFlags+"\n"
			+"  iNextValid:          "+tempDeviceEntry.iNextValid+"\n"
			+"  iDDBLink:            "+tempDeviceEntry.iDDBLink+"\n"				
			+"  iCHAPTableIndex:     "+tempDeviceEntry.iCHAPTableIndex+"\n"					
			+"  iMaxTxDataSegmentLen:"+tempDeviceEntry.iMaxTxDataSegmentLen+"\n"				
			+"  iTargetPortalGroupID:"+tempDeviceEntry.iTargetPortalGroupID+"\n"
			+"  iConnectionOpts:     "+tempDeviceEntry.iConnectionOpts+"\n"					
			+"  cTxTCPWinScaleFactor:"+(short)tempDeviceEntry.cTxTCPWinScaleFactor+"\n"									
			+"  cRxTCPWinScaleFactor:"+(short)tempDeviceEntry.cRxTCPWinScaleFactor+"\n"
			
			+"  IPv6SourceIPAddress: "+tempDeviceEntry.IPv6SourceIPAddress.wIPAddress[0]+"-"+tempDeviceEntry.IPv6SourceIPAddress.wIPAddress[1]+"-"+tempDeviceEntry.IPv6SourceIPAddress.wIPAddress[2]+"-"+tempDeviceEntry.IPv6SourceIPAddress.wIPAddress[3]+"-"+tempDeviceEntry.IPv6SourceIPAddress.wIPAddress[4]+"-"+tempDeviceEntry.IPv6SourceIPAddress.wIPAddress[5]+"-"+tempDeviceEntry.IPv6SourceIPAddress.wIPAddress[6]+"-"+tempDeviceEntry.IPv6SourceIPAddress.wIPAddress[7]+"-"+tempDeviceEntry.IPv6SourceIPAddress.wIPAddress[8]+"-"+tempDeviceEntry.IPv6SourceIPAddress.wIPAddress[9]+"-"+tempDeviceEntry.IPv6SourceIPAddress.wIPAddress[10]+"-"+tempDeviceEntry.IPv6SourceIPAddress.wIPAddress[11]+"-"+tempDeviceEntry.IPv6SourceIPAddress.wIPAddress[12]+"-"+tempDeviceEntry.IPv6SourceIPAddress.wIPAddress[13]+"-"+tempDeviceEntry.IPv6SourceIPAddress.wIPAddress[14]+"-"+tempDeviceEntry.IPv6SourceIPAddress.wIPAddress[15]+"\n"
			+"  iMiscOptions:       "+tempDeviceEntry.iMiscOptions+"\n"				
			+"  iIPv6SourceTCPPortNumber:       "+tempDeviceEntry.iIPv6SourceTCPPortNumber+"\n"
			+"   Status... TBD"
			+"   LUNList... TBD"		  
			+"\n");	

			// The device record follows through the V3 device trace.
			trace_iSCSIDeviceV3(tempDeviceEntry.DeviceInfo);
		}
	}

	public void traceRPCStatData(STATEntry rpcStatData)
	{
		if (Trace.shouldOutput(500)) {

			// Counters are printed through byteArrayBigInt2String, so an array whose top bit is
			// set shows as a negative number.
			Trace.traceAt(Trace.LEVEL_COM,
		  "STATEntry (rpcStatData): \n"				
			+"MACTxFramesCount: "+byteArrayBigInt2String(rpcStatData.MACTxFramesCount)+"\n"
			+"MACTxBytesCount"+": "+byteArrayBigInt2String(rpcStatData.MACTxBytesCount)+"\n"
			+"MACRxFramesCount"+": "+byteArrayBigInt2String(rpcStatData.MACRxFramesCount)+"\n"			
			+"MACRxBytesCount"+": "+byteArrayBigInt2String(rpcStatData.MACRxBytesCount)+"\n"
			+"MACCRCErrorCount"+": "+byteArrayBigInt2String(rpcStatData.MACCRCErrorCount)+"\n"
			+"MACEncodingErrorCount"+": "+byteArrayBigInt2String(rpcStatData.MACEncodingErrorCount)+"\n"
			+"IPTxPacketsCount"+": "+byteArrayBigInt2String(rpcStatData.IPTxPacketsCount)+"\n"					
			+"IPTxBytesCount"+": "+byteArrayBigInt2String(rpcStatData.IPTxBytesCount)+"\n"
			+"IPTxFragmentsCount"+": "+byteArrayBigInt2String(rpcStatData.IPTxFragmentsCount)+"\n"
			+"IPRxPacketsCount"+": "+byteArrayBigInt2String(rpcStatData.IPRxPacketsCount)+"\n"				
			+"IPRxBytesCount"+": "+byteArrayBigInt2String(rpcStatData.IPRxBytesCount)+"\n"	
			+"IPRxFragmentsCount"+": "+byteArrayBigInt2String(rpcStatData.IPRxFragmentsCount)+"\n"					
			+"IPDatagramReassemblyCount"+": "+byteArrayBigInt2String(rpcStatData.IPDatagramReassemblyCount)+"\n"	
			+"IPRxPacketErrorCount"+": "+byteArrayBigInt2String(rpcStatData.IPRxPacketErrorCount)+"\n"				
			+"IPDatagramReassemTimeoutCount"+": "+byteArrayBigInt2String(rpcStatData.IPDatagramReassemTimeoutCount)+"\n"					
			+"IPFragRxOutOfOrderCount"+": "+byteArrayBigInt2String(rpcStatData.IPFragRxOutOfOrderCount)+"\n"	
			+"IPFragRxOverlappedCount"+": "+byteArrayBigInt2String(rpcStatData.IPFragRxOverlappedCount)+"\n"				
			+"TCPTxSegmentsCount"+": "+byteArrayBigInt2String(rpcStatData.TCPTxSegmentsCount)+"\n"
			+"TCPTxBytesCount"+": "+byteArrayBigInt2String(rpcStatData.TCPTxBytesCount)+"\n"
			+"TCPRxSegmentsCount"+": "+byteArrayBigInt2String(rpcStatData.TCPRxSegmentsCount)+"\n"				
			+"TCPRxBytesCount"+": "+byteArrayBigInt2String(rpcStatData.TCPRxBytesCount)+"\n"	
			+"TCPReTxTimerExpiredCount"+": "+byteArrayBigInt2String(rpcStatData.TCPReTxTimerExpiredCount)+"\n"				
			+"TCPPersistTimerExpiredCount"+": "+byteArrayBigInt2String(rpcStatData.TCPPersistTimerExpiredCount)+"\n"		
			+"TCPRxPureACKCount"+": "+byteArrayBigInt2String(rpcStatData.TCPRxPureACKCount)+"\n"
			+"TCPRxDupACKCount"+": "+byteArrayBigInt2String(rpcStatData.TCPRxDupACKCount)+"\n"
			+"TCPTxPureACKCount"+": "+byteArrayBigInt2String(rpcStatData.TCPTxPureACKCount)+"\n"				
			+"TCPTxDupACKCount"+": "+byteArrayBigInt2String(rpcStatData.TCPTxDupACKCount)+"\n"	
			+"TCPRxErrorSegmentCount"+": "+byteArrayBigInt2String(rpcStatData.TCPRxErrorSegmentCount)+"\n"				
			+"TCPRxOutOfOrderCount"+": "+byteArrayBigInt2String(rpcStatData.TCPRxOutOfOrderCount)+"\n"		
			+"TCRxWindowUpdateCount"+": "+byteArrayBigInt2String(rpcStatData.TCPRxWindowUpdateCount)+"\n"
			+"TCPRxWindowProbeCount"+": "+byteArrayBigInt2String(rpcStatData.TCPRxWindowProbeCount)+"\n"
			+"iSCSITxPDUCount"+": "+byteArrayBigInt2String(rpcStatData.iSCSITxPDUCount)+"\n"				
			+"iSCSITxBytesCount"+": "+byteArrayBigInt2String(rpcStatData.iSCSITxBytesCount)+"\n"		
			+"iSCSIRxPDUCount"+": "+byteArrayBigInt2String(rpcStatData.iSCSIRxPDUCount)+"\n"
			+"iSCSIRxBytesCount"+": "+byteArrayBigInt2String(rpcStatData.iSCSIRxBytesCount)+"\n"
			+"iSCSICompleteIOsCount"+": "+byteArrayBigInt2String(rpcStatData.iSCSICompleteIOsCount)+"\n"				
			+"iSCSIUnexpectedIORxCount"+": "+byteArrayBigInt2String(rpcStatData.iSCSIUnexpectedIORxCount)+"\n"	
			+"iSCSIFormatErrorCount"+": "+byteArrayBigInt2String(rpcStatData.iSCSIFormatErrorCount)+"\n"				
			+"iSCSIHeaderDigestCount"+": "+byteArrayBigInt2String(rpcStatData.iSCSIHeaderDigestCount)+"\n"					
			+"iSCSIDataDigestErrorCount"+": "+byteArrayBigInt2String(rpcStatData.iSCSIDataDigestErrorCount)+"\n"	
			+"iSCSISeqErrorCount"+": "+byteArrayBigInt2String(rpcStatData.iSCSISeqErrorCount)+"\n"	
			+" ");
 		 }
	}

	/**
	 * Dumps the extended V3 counters by name, including those the index path skips for some
	 * boards.
	 */
	public void traceRPCStatDataExtendedV3(STATEntryExtendedV3 rpcStatData) {
		if (Trace.shouldOutput(500)) {
			Trace.traceAt(Trace.LEVEL_COM, 
			"STATEntryExtended (rpcStatData): \n"+
			"MACTxFramesCount: "+byteArrayBigInt2String(rpcStatData.MACTxFramesCount)+"\n"+
			"MACTxBytesCount: "+byteArrayBigInt2String(rpcStatData.MACTxBytesCount)+"\n"+
			"MACTxMultiCast: "+byteArrayBigInt2String(rpcStatData.MACTxMultiCast)+"\n"+
			"MACTxBroadcast: "+byteArrayBigInt2String(rpcStatData.MACTxBroadcast)+"\n"+
			"MACTxPauseFrames: "+byteArrayBigInt2String(rpcStatData.MACTxPauseFrames)+"\n"+
			"MACTxControlFrames: "+byteArrayBigInt2String(rpcStatData.MACTxControlFrames)+"\n"+
			"MACTxDeferrals: "+byteArrayBigInt2String(rpcStatData.MACTxDeferrals)+"\n"+
			"MACTxExcessDeferrals: "+byteArrayBigInt2String(rpcStatData.MACTxExcessDeferrals)+"\n"+
			"MACTxLateCollisions: "+byteArrayBigInt2String(rpcStatData.MACTxLateCollisions)+"\n"+
			"MACTxAborts: "+byteArrayBigInt2String(rpcStatData.MACTxAborts)+"\n"+
			"MACTxSingleCollisions: "+byteArrayBigInt2String(rpcStatData.MACTxSingleCollisions)+"\n"+
			"MACTxMultipleCollisions: "+byteArrayBigInt2String(rpcStatData.MACTxMultipleCollisions)+"\n"+
			"MACTxCollisions: "+byteArrayBigInt2String(rpcStatData.MACTxCollisions)+"\n"+
			"MACTxFramesDropped: "+byteArrayBigInt2String(rpcStatData.MACTxFramesDropped)+"\n"+
			"MACTxJumboFrames: "+byteArrayBigInt2String(rpcStatData.MACTxJumboFrames)+"\n"+
			"MACRxFramesCount: "+byteArrayBigInt2String(rpcStatData.MACRxFramesCount)+"\n"+
			"MACRxBytesCount: "+byteArrayBigInt2String(rpcStatData.MACRxBytesCount)+"\n"+
			"MACRxUnknownControlFrames: "+byteArrayBigInt2String(rpcStatData.MACRxUnknownControlFrames)+"\n"+
			"MACRxPauseFrames: "+byteArrayBigInt2String(rpcStatData.MACRxPauseFrames)+"\n"+
			"MACRxControlFrames: "+byteArrayBigInt2String(rpcStatData.MACRxControlFrames)+"\n"+
			"MACRxDribble: "+byteArrayBigInt2String(rpcStatData.MACRxDribble)+"\n"+
			"MACRxFrameLengthError: "+byteArrayBigInt2String(rpcStatData.MACRxFrameLengthError)+"\n"+
			"MACRxJabber: "+byteArrayBigInt2String(rpcStatData.MACRxJabber)+"\n"+
			"MACRxCarrierSenseError: "+byteArrayBigInt2String(rpcStatData.MACRxCarrierSenseError)+"\n"+
			"MACRxFramesDropped: "+byteArrayBigInt2String(rpcStatData.MACRxFramesDropped)+"\n"+
			"MACCRCErrorCount: "+byteArrayBigInt2String(rpcStatData.MACCRCErrorCount)+"\n"+
			"MACEncodingErrorCount: "+byteArrayBigInt2String(rpcStatData.MACEncodingErrorCount)+"\n"+
			"MACRxLengthErrorCountLarge: "+byteArrayBigInt2String(rpcStatData.MACRxLengthErrorCountLarge)+"\n"+
			"MACRxLengthErrorCountSmall: "+byteArrayBigInt2String(rpcStatData.MACRxLengthErrorCountSmall)+"\n"+
			"MACRxMulticast: "+byteArrayBigInt2String(rpcStatData.MACRxMulticast)+"\n"+
			"MACRxBroadcast: "+byteArrayBigInt2String(rpcStatData.MACRxBroadcast)+"\n"+
			"IPTxPacketsCount: "+byteArrayBigInt2String(rpcStatData.IPTxPacketsCount)+"\n"+
			"IPTxBytesCount: "+byteArrayBigInt2String(rpcStatData.IPTxBytesCount)+"\n"+
			"IPTxFragmentsCount: "+byteArrayBigInt2String(rpcStatData.IPTxFragmentsCount)+"\n"+
			"IPRxPacketsCount: "+byteArrayBigInt2String(rpcStatData.IPRxPacketsCount)+"\n"+
			"IPRxBytesCount: "+byteArrayBigInt2String(rpcStatData.IPRxBytesCount)+"\n"+
			"IPRxFragmentsCount: "+byteArrayBigInt2String(rpcStatData.IPRxFragmentsCount)+"\n"+
			"IPDatagramReassemblyCount: "+byteArrayBigInt2String(rpcStatData.IPDatagramReassemblyCount)+"\n"+
			"IPv6RxPacketCount: "+byteArrayBigInt2String(rpcStatData.IPv6RxPacketCount)+"\n"+
			"IPRxPacketErrorCount: "+byteArrayBigInt2String(rpcStatData.IPRxPacketErrorCount)+"\n"+
			"IPDatagramReassemTimeoutCount: "+byteArrayBigInt2String(rpcStatData.IPFragmentReassemblyTimeout)+"\n"+
			"IPFragRxOutOfOrderCount: "+byteArrayBigInt2String(rpcStatData.IPRxFragmentOutOfOrderCount)+"\n"+
			"IPFragRxOverlappedCount: "+byteArrayBigInt2String(rpcStatData.IPRxFragmentOverlapCount)+"\n"+
			"TCPTxSegmentsCount: "+byteArrayBigInt2String(rpcStatData.TCPTxSegmentsCount)+"\n"+
			"TCPTxBytesCount: "+byteArrayBigInt2String(rpcStatData.TCPTxBytesCount)+"\n"+
			"TCPRxSegmentsCount: "+byteArrayBigInt2String(rpcStatData.TCPRxSegmentsCount)+"\n"+
			"TCPRxBytesCount: "+byteArrayBigInt2String(rpcStatData.TCPRxBytesCount)+"\n"+
			"TCPReTxTimerExpiredCount: "+byteArrayBigInt2String(rpcStatData.TCPReTxTimerExpiredCount)+"\n"+
			"TCPPersistTimerExpiredCount: "+byteArrayBigInt2String(rpcStatData.TCPPersistTimerExpiredCount)+"\n"+
			"TCPRxPureACKCount: "+byteArrayBigInt2String(rpcStatData.TCPRxPureACKCount)+"\n"+
			"TCPTxPureACKCount: "+byteArrayBigInt2String(rpcStatData.TCPTxPureACKCount)+"\n"+
			"TCPRxErrorSegmentCount: "+byteArrayBigInt2String(rpcStatData.TCPRxErrorSegmentCount)+"\n"+
			"TCPRxOutOfOrderCount: "+byteArrayBigInt2String(rpcStatData.TCPRxOutOfOrderCount)+"\n"+
			"TCRxWindowUpdateCount: "+byteArrayBigInt2String(rpcStatData.TCPRxWindowUpdateCount)+"\n"+
			"TCPRxWindowProbeCount: "+byteArrayBigInt2String(rpcStatData.TCPRxWindowProbeCount)+"\n"+
			"iSCSITxPDUCount: "+byteArrayBigInt2String(rpcStatData.iSCSITxPDUCount)+"\n"+
			"iSCSITxBytesCount: "+byteArrayBigInt2String(rpcStatData.iSCSITxBytesCount)+"\n"+
			"iSCSIRxPDUCount: "+byteArrayBigInt2String(rpcStatData.iSCSIRxPDUCount)+"\n"+
			"iSCSIRxBytesCount: "+byteArrayBigInt2String(rpcStatData.iSCSIRxBytesCount)+"\n"+
			"iSCSICompleteIOsCount: "+byteArrayBigInt2String(rpcStatData.iSCSICompleteIOsCount)+"\n"+
			"iSCSIUnexpectedIORxCount: "+byteArrayBigInt2String(rpcStatData.iSCSIUnexpectedIORxCount)+"\n"+
			"iSCSIFormatErrorCount: "+byteArrayBigInt2String(rpcStatData.iSCSIFormatErrorCount)+"\n"+
			"iSCSIHeaderDigestCount: "+byteArrayBigInt2String(rpcStatData.iSCSIHeaderDigestCount)+"\n"+
			"iSCSIDataDigestErrorCount: "+byteArrayBigInt2String(rpcStatData.iSCSIDataDigestErrorCount)+"\n"+
			"iSCSISeqErrorCount: "+byteArrayBigInt2String(rpcStatData.iSCSISeqErrorCount)+"\n"+
			" "
			);
		}
	}
	
	
	/**
	 * Same dump for the older extended block.
	 */
	public void traceRPCStatDataExtended(STATEntryExtended rpcStatData) {
		if (Trace.shouldOutput(500)) {
			Trace.traceAt(Trace.LEVEL_COM, 
			"STATEntryExtended (rpcStatData): \n"+
			"MACTxFramesCount: "+byteArrayBigInt2String(rpcStatData.MACTxFramesCount)+"\n"+
			"MACTxBytesCount: "+byteArrayBigInt2String(rpcStatData.MACTxBytesCount)+"\n"+
			"MACTxMultiCast: "+byteArrayBigInt2String(rpcStatData.MACTxMultiCast)+"\n"+
			"MACTxBroadcast: "+byteArrayBigInt2String(rpcStatData.MACTxBroadcast)+"\n"+
			"MACTxPauseFrames: "+byteArrayBigInt2String(rpcStatData.MACTxPauseFrames)+"\n"+
			"MACTxControlFrames: "+byteArrayBigInt2String(rpcStatData.MACTxControlFrames)+"\n"+
			"MACTxDeferrals: "+byteArrayBigInt2String(rpcStatData.MACTxDeferrals)+"\n"+
			"MACTxExcessDeferrals: "+byteArrayBigInt2String(rpcStatData.MACTxExcessDeferrals)+"\n"+
			"MACTxLateCollisions: "+byteArrayBigInt2String(rpcStatData.MACTxLateCollisions)+"\n"+
			"MACTxAborts: "+byteArrayBigInt2String(rpcStatData.MACTxAborts)+"\n"+
			"MACTxSingleCollisions: "+byteArrayBigInt2String(rpcStatData.MACTxSingleCollisions)+"\n"+
			"MACTxMultipleCollisions: "+byteArrayBigInt2String(rpcStatData.MACTxMultipleCollisions)+"\n"+
			"MACTxCollisions: "+byteArrayBigInt2String(rpcStatData.MACTxCollisions)+"\n"+
			"MACTxFramesDropped: "+byteArrayBigInt2String(rpcStatData.MACTxFramesDropped)+"\n"+
			"MACTxJumboFrames: "+byteArrayBigInt2String(rpcStatData.MACTxJumboFrames)+"\n"+
			"MACRxFramesCount: "+byteArrayBigInt2String(rpcStatData.MACRxFramesCount)+"\n"+
			"MACRxBytesCount: "+byteArrayBigInt2String(rpcStatData.MACRxBytesCount)+"\n"+
			"MACRxUnknownControlFrames: "+byteArrayBigInt2String(rpcStatData.MACRxUnknownControlFrames)+"\n"+
			"MACRxPauseFrames: "+byteArrayBigInt2String(rpcStatData.MACRxPauseFrames)+"\n"+
			"MACRxControlFrames: "+byteArrayBigInt2String(rpcStatData.MACRxControlFrames)+"\n"+
			"MACRxDribble: "+byteArrayBigInt2String(rpcStatData.MACRxDribble)+"\n"+
			"MACRxFrameLengthError: "+byteArrayBigInt2String(rpcStatData.MACRxFrameLengthError)+"\n"+
			"MACRxJabber: "+byteArrayBigInt2String(rpcStatData.MACRxJabber)+"\n"+
			"MACRxCarrierSenseError: "+byteArrayBigInt2String(rpcStatData.MACRxCarrierSenseError)+"\n"+
			"MACRxFramesDropped: "+byteArrayBigInt2String(rpcStatData.MACRxFramesDropped)+"\n"+
			"MACCRCErrorCount: "+byteArrayBigInt2String(rpcStatData.MACCRCErrorCount)+"\n"+
			"MACEncodingErrorCount: "+byteArrayBigInt2String(rpcStatData.MACEncodingErrorCount)+"\n"+
			"MACRxLengthErrorCountLarge: "+byteArrayBigInt2String(rpcStatData.MACRxLengthErrorCountLarge)+"\n"+
			"MACRxLengthErrorCountSmall: "+byteArrayBigInt2String(rpcStatData.MACRxLengthErrorCountSmall)+"\n"+
			"MACRxMulticast: "+byteArrayBigInt2String(rpcStatData.MACRxMulticast)+"\n"+
			"MACRxBroadcast: "+byteArrayBigInt2String(rpcStatData.MACRxBroadcast)+"\n"+
			"IPTxPacketsCount: "+byteArrayBigInt2String(rpcStatData.IPTxPacketsCount)+"\n"+
			"IPTxBytesCount: "+byteArrayBigInt2String(rpcStatData.IPTxBytesCount)+"\n"+
			"IPTxFragmentsCount: "+byteArrayBigInt2String(rpcStatData.IPTxFragmentsCount)+"\n"+
			"IPRxPacketsCount: "+byteArrayBigInt2String(rpcStatData.IPRxPacketsCount)+"\n"+
			"IPRxBytesCount: "+byteArrayBigInt2String(rpcStatData.IPRxBytesCount)+"\n"+
			"IPRxFragmentsCount: "+byteArrayBigInt2String(rpcStatData.IPRxFragmentsCount)+"\n"+
			"IPDatagramReassemblyCount: "+byteArrayBigInt2String(rpcStatData.IPDatagramReassemblyCount)+"\n"+
			"IPv6RxPacketsCount: "+byteArrayBigInt2String(rpcStatData.IPv6RxPacketsCount)+"\n"+
			"IPRxPacketErrorCount: "+byteArrayBigInt2String(rpcStatData.IPRxPacketErrorCount)+"\n"+
			"IPDatagramReassemTimeoutCount: "+byteArrayBigInt2String(rpcStatData.IPFragmentReassemblyTimeout)+"\n"+
			"IPFragRxOutOfOrderCount: "+byteArrayBigInt2String(rpcStatData.IPRxFragmentOutOfOrderCount)+"\n"+
			"IPFragRxOverlappedCount: "+byteArrayBigInt2String(rpcStatData.IPRxFragmentOverlapCount)+"\n"+
			"TCPTxSegmentsCount: "+byteArrayBigInt2String(rpcStatData.TCPTxSegmentsCount)+"\n"+
			"TCPTxBytesCount: "+byteArrayBigInt2String(rpcStatData.TCPTxBytesCount)+"\n"+
			"TCPRxSegmentsCount: "+byteArrayBigInt2String(rpcStatData.TCPRxSegmentsCount)+"\n"+
			"TCPRxBytesCount: "+byteArrayBigInt2String(rpcStatData.TCPRxBytesCount)+"\n"+
			"TCPReTxTimerExpiredCount: "+byteArrayBigInt2String(rpcStatData.TCPReTxTimerExpiredCount)+"\n"+
			"TCPPersistTimerExpiredCount: "+byteArrayBigInt2String(rpcStatData.TCPPersistTimerExpiredCount)+"\n"+
			"TCPRxPureACKCount: "+byteArrayBigInt2String(rpcStatData.TCPRxPureACKCount)+"\n"+
			"TCPTxPureACKCount: "+byteArrayBigInt2String(rpcStatData.TCPTxPureACKCount)+"\n"+
			"TCPRxErrorSegmentCount: "+byteArrayBigInt2String(rpcStatData.TCPRxErrorSegmentCount)+"\n"+
			"TCPRxOutOfOrderCount: "+byteArrayBigInt2String(rpcStatData.TCPRxOutOfOrderCount)+"\n"+
			"TCRxWindowUpdateCount: "+byteArrayBigInt2String(rpcStatData.TCPRxWindowUpdateCount)+"\n"+
			"TCPRxWindowProbeCount: "+byteArrayBigInt2String(rpcStatData.TCPRxWindowProbeCount)+"\n"+
			"iSCSITxPDUCount: "+byteArrayBigInt2String(rpcStatData.iSCSITxPDUCount)+"\n"+
			"iSCSITxBytesCount: "+byteArrayBigInt2String(rpcStatData.iSCSITxBytesCount)+"\n"+
			"iSCSIRxPDUCount: "+byteArrayBigInt2String(rpcStatData.iSCSIRxPDUCount)+"\n"+
			"iSCSIRxBytesCount: "+byteArrayBigInt2String(rpcStatData.iSCSIRxBytesCount)+"\n"+
			"iSCSICompleteIOsCount: "+byteArrayBigInt2String(rpcStatData.iSCSICompleteIOsCount)+"\n"+
			"iSCSIUnexpectedIORxCount: "+byteArrayBigInt2String(rpcStatData.iSCSIUnexpectedIORxCount)+"\n"+
			"iSCSIFormatErrorCount: "+byteArrayBigInt2String(rpcStatData.iSCSIFormatErrorCount)+"\n"+
			"iSCSIHeaderDigestCount: "+byteArrayBigInt2String(rpcStatData.iSCSIHeaderDigestCount)+"\n"+
			"iSCSIDataDigestErrorCount: "+byteArrayBigInt2String(rpcStatData.iSCSIDataDigestErrorCount)+"\n"+
			"iSCSISeqErrorCount: "+byteArrayBigInt2String(rpcStatData.iSCSISeqErrorCount)+"\n"+
			" "
			);
		}
	}
    /**
     * This is a helper method intended to assist with 
     * debugging it formats ResetAdapterRequest into a 
     * string buffer and calls Trace function with a level 500
     * @param tempAdapterEntry
     */
    public void traceResetAdapterRequest(ResetAdapterRequest tempAdapterEntry)
    {
        // Only the adapter number and the sequence number are logged for a reset request.
        if (Trace.shouldOutput(500))
        {
            Trace.traceAt(Trace.LEVEL_COM,
                new StringBuffer().
                append("ResetAdapterRequest: \n").
                append("  AdapterNumber:      ").
                    append(tempAdapterEntry.iAdapterNumber).append("\n").
                append("  iSequenceNumber:    ").
                    append(tempAdapterEntry.iSequenceNumber).append("\n\n").
                toString());
        }
    }

    /**
     * This is a helper method intended to assist with 
     * debugging it formats RestoreDefaultRequest into a 
     * string buffer and calls Trace function with a level 500
     * @param tempRequest
     */
    public void traceRestoreDefaultRequest(RestoreDefaultRequest tempRequest)
    {
        // Logs scope, detail, commit value and sequence number; the second detail mask and the
        // version are not included.
        if (Trace.shouldOutput(500))
        {
            Trace.traceAt(Trace.LEVEL_COM,
                new StringBuffer().
                append("ResetAdapterRequest: \n").
                    append("  iAdapterNumber:      ").
                    append(tempRequest.iAdapterNumber).append("\n").
                    append("  iRestoreScope:      ").
                    append(tempRequest.iRestoreScope).append("\n").
                    append("  iRestoreDetail:      ").
                    append(tempRequest.iRestoreDetail).append("\n").
                    append("  iCommitValue:      ").
                    append(tempRequest.iCommitValue).append("\n").
                		append("  iSequenceNumber:    ").
                    append(tempRequest.iSequenceNumber).append("\n\n").
                toString());
        }
    }

    /**
     * This is a helper method intended to assist with 
     * debugging. It formats AdapterEntry into a 
     * string buffer and calls the Trace function with a level 500
     * @param tempAdapterEntry
     */
    public void traceOutputAdapterEntry(AdapterEntry tempAdapterEntry)
    {
        // Dereferences status and initFW, so both must be non-null. Addresses print as four dotted
        // bytes.
        if (Trace.shouldOutput(500))
        {
            Trace.traceAt(Trace.LEVEL_COM,
                new StringBuffer().
                append("AdapterEntry: \n").
                append("  AdapterNumber:      ").
                    append(tempAdapterEntry.iAdapterNumber).append("\n").
                append("  State:              ").
                    append(tempAdapterEntry.wState).append("\n").
                append("  TimeLastChange:     ").
                    append(tempAdapterEntry.iTimeOfLastChange).append("\n").
                append("  DeviceCount:        ").
                    append(tempAdapterEntry.iDeviceCount).append("\n").
                append("  Status:             ").
                    append(tempAdapterEntry.status.iStatus).append("\n").
                append("  acStatus:           ").
                    append(new String(tempAdapterEntry.status.acStatus).trim()).append("\n").
                append("  acHardwareType:     ").
                    append(new String(tempAdapterEntry.acHardwareType).trim()).append("\n").
                append("  acSerialnumber:     ").
                    append(new String(tempAdapterEntry.acSerialnumber).trim()).append("\n").
                append("  acFirmwareVersion:  ").
                    append(new String(tempAdapterEntry.acFirmwareVersion).trim()).append("\n").
                append("  acDeviceDriverVersion: ").
                   append(new String(tempAdapterEntry.acDeviceDriverVersion).trim()).append("\n").
                append("  acOptRomVersion:    ").
                    append(new String(tempAdapterEntry.acOptRomVersion).trim()).append("\n").
                append("  acISCSIVersion:     ").
                    append(new String(tempAdapterEntry.acISCSIVersion).trim()).append("\n").
                append("  acBoardType:        ").
                    append(new String(tempAdapterEntry.acBoardType).trim()).append("\n").
                append("  wChipVersion:       ").
                    append(tempAdapterEntry.wChipVersion).append("\n").
                append("  acHBALevelAlias:    ").
                    append(new String(tempAdapterEntry.acHBALevelAlias).trim()).append("\n").
                append("  iHANDLE:            ").
                    append(tempAdapterEntry.iHANDLE).append("\n").
                append("  iMediaType:         ").
                    append(tempAdapterEntry.iMediaType).append("\n").
                append("  InterruptLevel:     ").
                    append(tempAdapterEntry.InterruptLevel).append("\n").
                append("  wMacAddress:        ").
                    append(new MACAddress(tempAdapterEntry.wMacAddress).toString()).append("\n").
                append("  wFWOptions:         0x").
                    append(Integer.toHexString(tempAdapterEntry.initFW.wFWOptions)).append("\n").
                append("  wAddFWOptions:      0x").
                    append(Integer.toHexString(tempAdapterEntry.initFW.wAddFWOptions)).append("\n").
                append("  wWakeupThreshold:   ").
                    append(tempAdapterEntry.initFW.wWakeupThreshold).append("\n").
                append("  SubnetMask:         ").
                    append(tempAdapterEntry.initFW.SubnetMask.wIPAddress[0]).append(".").
                    append(tempAdapterEntry.initFW.SubnetMask.wIPAddress[1]).append(".").
                    append(tempAdapterEntry.initFW.SubnetMask.wIPAddress[2]).append(".").
                    append(tempAdapterEntry.initFW.SubnetMask.wIPAddress[3]).append("\n").
                append("  IPAddr:             ").
                    append(tempAdapterEntry.initFW.IPv4Addr.wIPAddress[0]).append(".").
                    append(tempAdapterEntry.initFW.IPv4Addr.wIPAddress[1]).append(".").
                    append(tempAdapterEntry.initFW.IPv4Addr.wIPAddress[2]).append(".").
                    append(tempAdapterEntry.initFW.IPv4Addr.wIPAddress[3]).append("\n").
                append("  SLPDaAddress:  ").
                    append(tempAdapterEntry.initFW.SLPDaAddress.wIPAddress[0]).append(".").
                    append(tempAdapterEntry.initFW.SLPDaAddress.wIPAddress[1]).append(".").
                    append(tempAdapterEntry.initFW.SLPDaAddress.wIPAddress[2]).append(".").
                    append(tempAdapterEntry.initFW.SLPDaAddress.wIPAddress[3]).append("\n").
                append("  iSNSSever:  ").
                    append(tempAdapterEntry.initFW.iSNSSever.wIPAddress[0]).append(".").
                    append(tempAdapterEntry.initFW.iSNSSever.wIPAddress[1]).append(".").
                    append(tempAdapterEntry.initFW.iSNSSever.wIPAddress[2]).append(".").
                    append(tempAdapterEntry.initFW.iSNSSever.wIPAddress[3]).append("\n").
                append("  bAutomaticiSNSDiscovery:       ").
                    append(tempAdapterEntry.initFW.bAutomaticiSNSDiscovery).append("\n").
                append("  bPerformiSNSDiscovery:       ").
                    append(tempAdapterEntry.initFW.bPerformiSNSDiscovery).append("\n").
                append("  bSetDefaults:       ").
                    append(tempAdapterEntry.initFW.bSetDefaults).append("\n").
                append("  cVersion:       - 0x").
                    append(Integer.toHexString(tempAdapterEntry.initFW.cVersion)).append("\n").
                append("  acAlias:            ").
                    append(new String(tempAdapterEntry.initFW.acAlias).trim()).append("\n").
                append("  aciSCSIName:        ").
                    append(new String(tempAdapterEntry.initFW.aciSCSIName).trim()).append("\n").
                append("  acReserved:         ").
                    append(new String(tempAdapterEntry.initFW.acReserved).trim()).append("\n").append("\n").
                toString());
        }
    }
    
    /**
     * This is a helper method intended to assist with 
     * debugging. It formats AdapterEntryV2 into a 
     * string buffer and calls the Trace function with a level 500
     * @param tempAdapterEntry
     */
    public void traceOutputAdapterEntryV2(AdapterEntryV2 tempAdapterEntry)
    {

        // V2 dump: the same fields as V1, plus the BIOS version string.
        if (Trace.shouldOutput(500))
        {
            Trace.traceAt(Trace.LEVEL_COM,
                new StringBuffer().
                append("AdapterEntry: \n").
                append("  AdapterNumber:      ").
                	append(tempAdapterEntry.iAdapterNumber).
                		append("\n").
                append("  State:              ").
                	append(tempAdapterEntry.wState).
                		append("\n").
                append("  TimeLastChange:     ").
                	append(tempAdapterEntry.iTimeOfLastChange).
                		append("\n").
                append("  DeviceCount:        ").
                	append(tempAdapterEntry.iDeviceCount).
                		append("\n").
                append("  Status:             ").
                	append(tempAdapterEntry.status.iStatus).
                		append("\n").
                append("  acStatus:           ").
                	append(new String(tempAdapterEntry.status.acStatus).trim()).
                		append("\n").
                append("  acHardwareType:     ").
                	append(new String(tempAdapterEntry.acHardwareType).trim()).
                		append("\n").
                append("  acSerialnumber:     ").
                	append(new String(tempAdapterEntry.acSerialnumber).trim()).
                		append("\n").
                append("  acFirmwareVersion:  ").
                	append(new String(tempAdapterEntry.acFirmwareVersion).trim()).
                		append("\n").
                append("  acBIOSVersion:      ").
                	append(new String(tempAdapterEntry.acBIOSVersion).trim()).
                		append("\n").
                append("  acDeviceDriverVersion: ").
                	append(new String(tempAdapterEntry.acDeviceDriverVersion).trim()).
                		append("\n").
                append("  acOptRomVersion:    ").
                	append(new String(tempAdapterEntry.acOptRomVersion).trim()).
                		append("\n").
                append("  acBIOSVersion:      ").
                	append(new String(tempAdapterEntry.acBIOSVersion).trim()).
                		append("\n").
                append("  acISCSIVersion:     ").
                	append(new String(tempAdapterEntry.acISCSIVersion).trim()).
                		append("\n").
                append("  acBoardType:        ").
                	append(new String(tempAdapterEntry.acBoardType).trim()).
                		append("\n").
                append("  wChipVersion:       ").
                	append(tempAdapterEntry.wChipVersion).append("\n").
                append("  acHBALevelAlias:    ").
                	append(new String(tempAdapterEntry.acHBALevelAlias).trim()).
                		append("\n").
                append("  iHANDLE:            ").
                	append(tempAdapterEntry.iHANDLE).
                		append("\n").
                append("  iMediaType:         ").
                	append(tempAdapterEntry.iMediaType).
                		append("\n").
                append("  InterruptLevel:     ").
                	append(tempAdapterEntry.InterruptLevel).
                		append("\n").
                append("  wMacAddress:        ").
                	append(new MACAddress(tempAdapterEntry.wMacAddress).toString()).
                		append("\n").
                append("  wFWOptions:         0x").
                	append(Integer.toHexString(tempAdapterEntry.initFW.wFWOptions)).
                		append("\n").
                append("  wAddFWOptions:      0x").
                	append(Integer.toHexString(tempAdapterEntry.initFW.wAddFWOptions)).
                		append("\n").
                append("  wWakeupThreshold:   ").
                	append(tempAdapterEntry.initFW.wWakeupThreshold).
                		append("\n").
                append("  SubnetMask:         ").
                	append(tempAdapterEntry.initFW.SubnetMask.wIPAddress[0]).
                		append(".").
                	append(tempAdapterEntry.initFW.SubnetMask.wIPAddress[1]).
                		append(".").
                	append(tempAdapterEntry.initFW.SubnetMask.wIPAddress[2]).
                		append(".").
                	append(tempAdapterEntry.initFW.SubnetMask.wIPAddress[3]).
                		append("\n").
                append("  IPAddr:             ").
                	append(tempAdapterEntry.initFW.IPv4Addr.wIPAddress[0]).
                		append(".").
                	append(tempAdapterEntry.initFW.IPv4Addr.wIPAddress[1]).
                		append(".").
                	append(tempAdapterEntry.initFW.IPv4Addr.wIPAddress[2]).
                		append(".").
                	append(tempAdapterEntry.initFW.IPv4Addr.wIPAddress[3]).
                		append("\n").
                append("  SLPDaAddress:  ").
                	append(tempAdapterEntry.initFW.SLPDaAddress.wIPAddress[0]).
                		append(".").
                	append(tempAdapterEntry.initFW.SLPDaAddress.wIPAddress[1]).
                		append(".").
                	append(tempAdapterEntry.initFW.SLPDaAddress.wIPAddress[2]).
                		append(".").
                	append(tempAdapterEntry.initFW.SLPDaAddress.wIPAddress[3]).
                		append("\n").
                append("  iSNSSever:  ").
                	append(tempAdapterEntry.initFW.iSNSSever.wIPAddress[0]).
                		append(".").
                	append(tempAdapterEntry.initFW.iSNSSever.wIPAddress[1]).
                		append(".").
                	append(tempAdapterEntry.initFW.iSNSSever.wIPAddress[2]).
                		append(".").
                append(tempAdapterEntry.initFW.iSNSSever.wIPAddress[3]).
                	append("\n").
                append("  bAutomaticiSNSDiscovery:       ").
                	append(tempAdapterEntry.initFW.bAutomaticiSNSDiscovery).
                		append("\n").
                append("  bPerformiSNSDiscovery:       ").
                	append(tempAdapterEntry.initFW.bPerformiSNSDiscovery).
                		append("\n").
                append("  bSetDefaults:       ").
                	append(tempAdapterEntry.initFW.bSetDefaults).
                		append("\n").
                append("  cVersion:       - 0x").
                	append(Integer.toHexString(tempAdapterEntry.initFW.cVersion)).
                		append("\n").
                append("  acAlias:            ").
                	append(new String(tempAdapterEntry.initFW.acAlias).trim()).
                		append("\n").
                append("  aciSCSIName:        ").
                	append(new String(tempAdapterEntry.initFW.aciSCSIName).trim()).
                		append("\n").
                append("  acReserved:         ").
                	append(new String(tempAdapterEntry.initFW.acReserved).trim()).
                		append("\n").
                append("\n").
                toString());
        }
    }

    /**
     * This is a helper method intended to assist with 
     * debugging it formats AdapterEntryV3 into a 
     * string buffer and calls the Trace function with a level 500
     * @param tempAdapterEntry
     */
    public void traceOutputAdapterEntryV3(AdapterEntryV3 tempAdapterEntry)
    {

        // V3 dump: the IPv4 iSNS server prints dotted, and the IPv6 one as sixteen decimal bytes
        // joined by colons.
        if (Trace.shouldOutput(500))
        {
            Trace.traceAt(Trace.LEVEL_COM,
                new StringBuffer().
                append("AdapterEntry: \n").
                append("  AdapterNumber:      ").
                	append(tempAdapterEntry.iAdapterNumber).
                		append("\n").
                append("  State:              ").
                	append(tempAdapterEntry.wState).
                		append("\n").
                append("  TimeLastChange:     ").
                	append(tempAdapterEntry.iTimeOfLastChange).
                		append("\n").
                append("  DeviceCount:        ").
                	append(tempAdapterEntry.iDeviceCount).
                		append("\n").
                append("  Status:             ").
                	append(tempAdapterEntry.status.iStatus).
                		append("\n").
                append("  acStatus:           ").
                	append(new String(tempAdapterEntry.status.acStatus).trim()).
                		append("\n").
                append("  acHardwareType:     ").
                	append(new String(tempAdapterEntry.acHardwareType).trim()).
                		append("\n").
                append("  acSerialnumber:     ").
                	append(new String(tempAdapterEntry.acSerialnumber).trim()).
                		append("\n").
                append("  acFirmwareVersion:  ").
                	append(new String(tempAdapterEntry.acFirmwareVersion).trim()).
                		append("\n").
                append("  acBIOSVersion:      ").
                	append(new String(tempAdapterEntry.acBIOSVersion).trim()).
                		append("\n").
                append("  acDeviceDriverVersion: ").
                	append(new String(tempAdapterEntry.acDeviceDriverVersion).trim()).
                		append("\n").
                append("  acOptRomVersion:    ").
                	append(new String(tempAdapterEntry.acOptRomVersion).trim()).
                		append("\n").
                append("  acBIOSVersion:      ").
                	append(new String(tempAdapterEntry.acBIOSVersion).trim()).
                		append("\n").
                append("  acISCSIVersion:     ").
                	append(new String(tempAdapterEntry.acISCSIVersion).trim()).
                		append("\n").
                append("  acBoardType:        ").
                	append(new String(tempAdapterEntry.acBoardType).trim()).
                		append("\n").
                append("  wChipVersion:       ").
                	append(tempAdapterEntry.wChipVersion).append("\n").
                append("  acHBALevelAlias:    ").
                	append(new String(tempAdapterEntry.acHBALevelAlias).trim()).
                		append("\n").
                append("  iHANDLE:            ").
                	append(tempAdapterEntry.iHANDLE).
                		append("\n").
                append("  iMediaType:         ").
                	append(tempAdapterEntry.iMediaType).
                		append("\n").
                append("  InterruptLevel:     ").
                	append(tempAdapterEntry.InterruptLevel).
                		append("\n").
                append("  wMacAddress:        ").
                	append(new MACAddress(tempAdapterEntry.wMacAddress).toString()).
                		append("\n").
                append("  wFWOptions:         0x").
                	append(Integer.toHexString(tempAdapterEntry.initFW.wFWOptions)).
                		append("\n").
                append("  wAddFWOptions:      0x").
                	append(Integer.toHexString(tempAdapterEntry.initFW.wAddFWOptions)).
                		append("\n").
                append("  wWakeupThreshold:   ").
                	append(tempAdapterEntry.initFW.wWakeupThreshold).
                		append("\n").
                append("  SubnetMask:         ").
                	append(tempAdapterEntry.initFW.SubnetMask.wIPAddress[0]).
                		append(".").
                	append(tempAdapterEntry.initFW.SubnetMask.wIPAddress[1]).
                		append(".").
                	append(tempAdapterEntry.initFW.SubnetMask.wIPAddress[2]).
                		append(".").
                	append(tempAdapterEntry.initFW.SubnetMask.wIPAddress[3]).
                		append("\n").
                append("  IPAddr:             ").
                	append(tempAdapterEntry.initFW.IPv4Addr.wIPAddress[0]).
                		append(".").
                	append(tempAdapterEntry.initFW.IPv4Addr.wIPAddress[1]).
                		append(".").
                	append(tempAdapterEntry.initFW.IPv4Addr.wIPAddress[2]).
                		append(".").
                	append(tempAdapterEntry.initFW.IPv4Addr.wIPAddress[3]).
                		append("\n").
                append("  SLPDaAddress:  ").
                	append(tempAdapterEntry.initFW.SLPDaAddress.wIPAddress[0]).
                		append(".").
                	append(tempAdapterEntry.initFW.SLPDaAddress.wIPAddress[1]).
                		append(".").
                	append(tempAdapterEntry.initFW.SLPDaAddress.wIPAddress[2]).
                		append(".").
                	append(tempAdapterEntry.initFW.SLPDaAddress.wIPAddress[3]).
                		append("\n").
                append("  iSNSSever:  ").
                	append(tempAdapterEntry.initFW.iSNSIPv4Server.wIPAddress[0]).
                		append(".").
                	append(tempAdapterEntry.initFW.iSNSIPv4Server.wIPAddress[1]).
                		append(".").
                	append(tempAdapterEntry.initFW.iSNSIPv4Server.wIPAddress[2]).
                		append(".").
                	append(tempAdapterEntry.initFW.iSNSIPv4Server.wIPAddress[3]).
                		append("\n").
                append("  iSNSSever:  ").
                	append(tempAdapterEntry.initFW.iSNSIPv6Server.wIPAddress[0]).
                		append(":").
                	append(tempAdapterEntry.initFW.iSNSIPv6Server.wIPAddress[1]).
                		append(":").
                	append(tempAdapterEntry.initFW.iSNSIPv6Server.wIPAddress[2]).
                		append(":").
                	append(tempAdapterEntry.initFW.iSNSIPv6Server.wIPAddress[3]).
                		append(":").
                	append(tempAdapterEntry.initFW.iSNSIPv6Server.wIPAddress[4]).
                		append(":").
                	append(tempAdapterEntry.initFW.iSNSIPv6Server.wIPAddress[5]).
                		append(":").
                	append(tempAdapterEntry.initFW.iSNSIPv6Server.wIPAddress[6]).
                		append(":").
                	append(tempAdapterEntry.initFW.iSNSIPv6Server.wIPAddress[7]).
                		append(":").
                	append(tempAdapterEntry.initFW.iSNSIPv6Server.wIPAddress[8]).
                		append(":").
                	append(tempAdapterEntry.initFW.iSNSIPv6Server.wIPAddress[9]).
                		append(":").
                	append(tempAdapterEntry.initFW.iSNSIPv6Server.wIPAddress[10]).
                		append(":").
                	append(tempAdapterEntry.initFW.iSNSIPv6Server.wIPAddress[11]).
                		append(":").
                	append(tempAdapterEntry.initFW.iSNSIPv6Server.wIPAddress[12]).
                		append(":").
                	append(tempAdapterEntry.initFW.iSNSIPv6Server.wIPAddress[13]).
                		append(":").
                	append(tempAdapterEntry.initFW.iSNSIPv6Server.wIPAddress[14]).
                		append(":").
                	append(tempAdapterEntry.initFW.iSNSIPv6Server.wIPAddress[15]).
                		append("\n").
                append("  bAutomaticiSNSDiscovery:       ").
                	append(tempAdapterEntry.initFW.bAutomaticiSNSDiscovery).
                		append("\n").
                append("  bPerformiSNSDiscovery:       ").
                	append(tempAdapterEntry.initFW.bPerformiSNSDiscovery).
                		append("\n").
                append("  iiSNSPort:       ").
                	append(tempAdapterEntry.initFW.iiSNSPort).
                		append("\n").
                append("  bSetDefaults:       ").
                	append(tempAdapterEntry.initFW.bSetDefaults).
                		append("\n").
                append("  cVersion:       - 0x").
                	append(Integer.toHexString(tempAdapterEntry.initFW.cVersion)).
                		append("\n").
                append("  acAlias:            ").
                	append(new String(tempAdapterEntry.initFW.acAlias).trim()).
                		append("\n").
                append("  aciSCSIName:        ").
                	append(new String(tempAdapterEntry.initFW.aciSCSIName).trim()).
                		append("\n").
                append("  acReserved:         ").
                	append(new String(tempAdapterEntry.initFW.acReserved1).trim()).
                		append("\n").
                append("\n").
                toString());
        }

    }

    public void traceOutputAdapterEntryV4( final AdapterEntryV4 tAE ) {
        if ( Trace.shouldOutput( 500 ) ) {

            // The V4 dump also shows the iSNS feature bits, the status and the port.
            Trace.traceAt( Trace.LEVEL_COM,
                "AdapterEntry: \n" +
                "  AdapterNumber:      " + tAE.iAdapterNumber + "\n" +
                "  State:              " + tAE.wState + "\n" +
                "  TimeLastChange:     " + tAE.iTimeOfLastChange + "\n" +
                "  DeviceCount:        " + tAE.iDeviceCount + "\n" +
                "  Status:             " + tAE.status.iStatus + "\n" +
                "  acStatus:           " + (new String(tAE.status.acStatus)).trim() + "\n" +
                "  acHardwareType:     " + (new String(tAE.acHardwareType)).trim() + "\n" +
                "  acSerialnumber:     " + (new String(tAE.acSerialnumber)).trim() + "\n" +
                "  acFirmwareVersion:  " + (new String(tAE.acFirmwareVersion)).trim() + "\n" +
                "  acBIOSVersion:      " + (new String(tAE.acBIOSVersion)).trim() + "\n" +
                "  acDeviceDriverVersion: " + (new String(tAE.acDeviceDriverVersion)).trim() + "\n" +
                "  acOptRomVersion:    " + (new String(tAE.acOptRomVersion)).trim() + "\n" +
                "  acBIOSVersion:      " + (new String(tAE.acBIOSVersion)).trim() + "\n" +
                "  acISCSIVersion:     " + (new String(tAE.acISCSIVersion)).trim() + "\n" +
                "  acBoardType:        " + (new String(tAE.acBoardType)).trim() + "\n" +
                "  wChipVersion:       " + tAE.wChipVersion + "\n" +
                "  acHBALevelAlias:    " + (new String(tAE.acHBALevelAlias)).trim() + "\n" +
                "  iHANDLE:            " + tAE.iHANDLE + "\n" +
                "  iMediaType:         " + tAE.iMediaType + "\n" +
                "  InterruptLevel:     " + tAE.InterruptLevel + "\n" +
                "  wMacAddress:        " + new MACAddress(tAE.wMacAddress).toString() + "\n" +
                "  wFWOptions:         0x" + Integer.toHexString(tAE.initFW.wFWOptions) + "\n" +
                "  wAddFWOptions:      0x" + Integer.toHexString(tAE.initFW.wAddFWOptions) + "\n" +
                "  wWakeupThreshold:   " + tAE.initFW.wWakeupThreshold + "\n" +
                "  SubnetMask:         " + (tAE.initFW.SubnetMask.wIPAddress[0]) + "." + (tAE.initFW.SubnetMask.wIPAddress[1]) + "." + (tAE.initFW.SubnetMask.wIPAddress[2]) + "." + (tAE.initFW.SubnetMask.wIPAddress[3]) + "\n" +
                "  IPAddr:             " + (tAE.initFW.IPv4Addr.wIPAddress[0]) + "." + (tAE.initFW.IPv4Addr.wIPAddress[1]) + "." + (tAE.initFW.IPv4Addr.wIPAddress[2]) + "." + (tAE.initFW.IPv4Addr.wIPAddress[3]) + "\n" +
                "  SLPDaAddress:  " + (tAE.initFW.SLPDaAddress.wIPAddress[0]) + "." + (tAE.initFW.SLPDaAddress.wIPAddress[1]) + "." + (tAE.initFW.SLPDaAddress.wIPAddress[2]) + "." + (tAE.initFW.SLPDaAddress.wIPAddress[3]) + "\n" +
                "  iSNSSever:  " + (tAE.initFW.iSNSIPv4Server.wIPAddress[0]) + "." + (tAE.initFW.iSNSIPv4Server.wIPAddress[1]) + "." + (tAE.initFW.iSNSIPv4Server.wIPAddress[2]) + "." + (tAE.initFW.iSNSIPv4Server.wIPAddress[3]) + "\n" +
                "  iSNSSever:  " + (tAE.initFW.iSNSIPv6Server.wIPAddress[0])+":"+(tAE.initFW.iSNSIPv6Server.wIPAddress[1])+":"+(tAE.initFW.iSNSIPv6Server.wIPAddress[2])+":"+(tAE.initFW.iSNSIPv6Server.wIPAddress[3])+":"+(tAE.initFW.iSNSIPv6Server.wIPAddress[4])+":"+(tAE.initFW.iSNSIPv6Server.wIPAddress[5])+":"+(tAE.initFW.iSNSIPv6Server.wIPAddress[6])+":"+(tAE.initFW.iSNSIPv6Server.wIPAddress[7])+":"+(tAE.initFW.iSNSIPv6Server.wIPAddress[8])+":"+(tAE.initFW.iSNSIPv6Server.wIPAddress[9])+":"+(tAE.initFW.iSNSIPv6Server.wIPAddress[10])+":"+(tAE.initFW.iSNSIPv6Server.wIPAddress[11])+":"+(tAE.initFW.iSNSIPv6Server.wIPAddress[12])+":"+(tAE.initFW.iSNSIPv6Server.wIPAddress[13])+":"+(tAE.initFW.iSNSIPv6Server.wIPAddress[14])+":"+(tAE.initFW.iSNSIPv6Server.wIPAddress[15]) + "\n" +
                "  bAutomaticiSNSDiscovery:       " + tAE.initFW.bAutomaticiSNSDiscovery + "\n" +
                "  bPerformiSNSDiscovery:         " + tAE.initFW.bPerformiSNSDiscovery + "\n" +
                "  wiSNSFeatures:                 " + tAE.initFW.wiSNSFeatures + "\n" +
                "  iiSNSStatus:                   " + tAE.initFW.iiSNSStatus + "\n" +
                "  iiSNSPort:                     " + tAE.initFW.iiSNSPort + "\n" +
                "  bSetDefaults:       " + tAE.initFW.bSetDefaults + "\n" +
                "  cVersion:       - 0x" + Integer.toHexString(tAE.initFW.cVersion) + "\n" +
                "  acAlias:            " + (new String(tAE.initFW.acAlias)).trim() + "\n" +
                "  aciSCSIName:        " + (new String(tAE.initFW.aciSCSIName)).trim() + "\n" +
                "  acReserved:         " + (new String(tAE.initFW.acReserved1)).trim() + "\n" +
                "\n"
            );
        }
    }



    /**
     * Unlike most trace helpers, this one and the link status helper log without checking
     * shouldOutput first.
     */
    public void traceStatusEntry( final StatusEntry statEntry, final int priorHBATOLC ) {
        Trace.traceAt( Trace.LEVEL_COM,
           "Link Status: \n" +
           "  AdapterNumber:      " + statEntry.iAdapterNumber + "\n" +
           "  State:              " + statEntry.iAdapterState + "\n" +
           "  TimeLastChange:     " + statEntry.iTimeOfLastChange + "\n" +
           "  PrevTimeLastChange: " + priorHBATOLC + "\n" +
           "  ChangeBitMap:       " + statEntry.iChangeBitMap + "\n" +
           "  Status:             " + statEntry.status.iStatus + "\n" +
           "  acStatus:           " + (new String(statEntry.status.acStatus)).trim()
        );
    }



    /**
     * Logs a target's link state and status unconditionally at LEVEL_COM.
     */
    public void traceLinkStatusEntry( final LinkStatusEntry targetLinkStat ) {
        Trace.traceAt( Trace.LEVEL_COM,
            "Link Status: \n" +
            "  TargetID:  " + targetLinkStat.wTargetID + "\n" +
            "  State:          " + targetLinkStat.iTargetState + "\n" +
            "  Status:         " + targetLinkStat.status.iStatus + "\n" +
            "  acStatus:       " + (new String(targetLinkStat.status.acStatus)).trim()
        );
    }



    /**
     * Dumps the seven VPD strings at level 500.
     */
    public void trace_VPDInfo( final VPDInfo vpdInfo ) {
        if ( Trace.shouldOutput( 500 ) ) {
            Trace.traceAt( Trace.LEVEL_COM , "VPDInfo.ProductDescription: " + vpdInfo.getProductDescription() );
            Trace.traceAt( Trace.LEVEL_COM , "VPDInfo.PartNumber: " + vpdInfo.getPartNumber() );
            Trace.traceAt( Trace.LEVEL_COM , "VPDInfo.ECLevel: " + vpdInfo.getECLevel() );
            Trace.traceAt( Trace.LEVEL_COM , "VPDInfo.ManufactureID: " + vpdInfo.getManufactureID() );
            Trace.traceAt( Trace.LEVEL_COM , "VPDInfo.FRUNumber: " + vpdInfo.getFRUNumber() );
            Trace.traceAt( Trace.LEVEL_COM , "VPDInfo.CCIN: " + vpdInfo.getCCIN() );
            Trace.traceAt( Trace.LEVEL_COM , "VPDInfo.Brand: " + vpdInfo.getBrand() );
        }
    }






    //
    //  Convenience functions
    //
    //////////////////////////////////////////////////////////////////////////

    public String byteArrayBigInt2String( final byte[] data ) {
        // BigInteger reads the bytes as big-endian two's complement: {0x01, 0x2C} gives "300" and
        // {0xFF} gives "-1". An empty array throws a NumberFormatException.
        final BigInteger bigInt = new BigInteger( data );
        return String.valueOf(bigInt.toString());
    }


    //
    //  Returns a char array from the given String object, ensuring that
    //  we are of the given length.  If the String object is null or is
    //  less than the given length, the returned char array will be padded
    //  with nulls.
    //
    public char[] string2CharArray( final String inputString, final int lengthLimit ) {

        // Always returns a new array of exactly lengthLimit chars, filled from the string and NUL
        // padded.
        final char[] outputChars = new char[lengthLimit];

        //
        //  Get a String object we're certain is non-null and won't error
        //  if we call String.length() on it.
        //
        String inputStringNonNull;
        if ( inputString == null ) {
            inputStringNonNull = "";
        }
        else {
            inputStringNonNull = inputString;
        }

        final char[] tempchar = inputStringNonNull.toCharArray();
        // Examples: ("ab", 4) gives {'a','b',0,0}; ("abcdef", 4) gives "abcd" with no trailing
        // NUL; null gives four NULs.
        final int length = Math.min( lengthLimit, inputStringNonNull.length() );

        //
        //  Copy the string over
        //
        for ( int ii = 0; ii < length; ii++ ) {
            outputChars[ii] = tempchar[ii];
        }

        //
        //  Pad the rest with nulls if necessary
        //
        if ( length < lengthLimit ) {
            for ( int ii = length; ii < lengthLimit; ii++ ) {
                outputChars[ii] = '\0';
            }
        }

        return outputChars;

    }
	
	
}
