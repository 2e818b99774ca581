/*
 * Rebuilds or refreshes the in-memory model of the local iSCSI host through the native
 * HostInfoAPI. It works either for the whole host or for one adapter chosen in the tree. execute
 * wraps execute_details between started and completed notifications. In whole-host mode,
 * execute_details probes device indices 0 to 31 for adapters and reads driver, firmware, chip and
 * default DDB data for each. It then calls getHBAData per adapter, which fills targets through
 * getTargetList and getTargetData and builds flash DDB copies through getFlashDDBData. Failed
 * native calls set HBA_DATA_ERROR and add a line to m_Details instead of throwing. The static
 * flags m_FirstDiscovery and m_useAENs are shared by every instance.
 */
package com.rennemex.qms.iscsi.ops;

import com.rennemex.qms.iscsi.IscsiTreeControl;
import com.rennemex.qms.iscsi.host.FullHost;
import com.rennemex.qms.iscsi.host.HostID;
import com.rennemex.qms.iscsi.host.HostInfoAPI;
import com.rennemex.qms.iscsi.iSCSITreeNode;
import com.rennemex.qms.iscsi.jni.ApiWrapper;
import com.rennemex.qms.iscsi.model.BootInfo;
import com.rennemex.qms.iscsi.model.DevDBEntry;
import com.rennemex.qms.iscsi.model.HBA;
import com.rennemex.qms.iscsi.model.Host;
import com.rennemex.qms.iscsi.model.LUN;
import com.rennemex.qms.iscsi.model.Target;
import com.rennemex.qms.iscsi.model.VPDInfo;
import com.rennemex.qms.iscsi.util.IUtils;
import com.rennemex.util.Trace;
import com.rennemex.util.Utilities;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.StringTokenizer;

import javax.swing.JOptionPane;

/**
 * Operation that has two modes, chosen by the constructor: a full host refresh with optional
 * rediscovery, or a refresh of one HBA tied to a tree node.
 */
public class GetLocalHostInfoOperation extends Operation
{
    /**
     * Status codes handed to setStatus. NO_ERROR and STATS_ERROR are also the only two values
     * m_StatStatus can hold after getHBAData runs.
     */
    public static final int NO_ERROR = 0;
    public static final int HBA_DATA_ERROR = 1;
    public static final int TARGET_DATA_ERROR = 2;
    public static final int LUN_DATA_ERROR = 3;
    public static final int STATS_ERROR = 4;
    public static final int CHAP_TABLE_MIN = 5;
    
    /**
     * Host whose HBA list is probed, cleared or refreshed. The full-host constructor calls
     * getFullHost on it, so it must be non-null there.
     */
    private Host m_Host;
    
    /**
     * Set only by the full-host constructor, from a property. In single-HBA mode it stays false,
     * so the IOCTL install path can never run.
     */
    private boolean m_AutoIOCTLDiscoveryEnabled = false;
    
    /**
     * True for the full-host constructor and false for the HBA-and-node constructor;
     * fullHostUpdate() reports it.
     */
    private boolean m_fullHostUpdate = false;
    
    /**
     * Collects one text line per failed step, for example "HBA: 2 refresh failed.\n", and
     * getDetails returns it as a single string.
     */
    private StringBuffer m_Details;
    /**
     * Overwritten by every getHBAData call, so when several adapters are refreshed it reflects
     * only the last adapter's statistics query.
     */
    private int m_StatStatus;

    /**
     * A null value selects whole-host discovery in execute_details; a non-null value selects the
     * single-adapter refresh.
     */
    private HBA m_HBA = null;
    /**
     * Tree node whose type and name form the completion text in single-adapter mode;
     * execute_details dereferences it there, so it must be non-null.
     */
    private iSCSITreeNode m_Node;
    /**
     * Both constructors set it to true. When it is false, getTargetList returns -1 before it
     * queries the first target.
     */
    private boolean m_QueryTarget;
    /**
     * Static, so the first-discovery IOCTL handling runs at most once per class load, no matter
     * how many operations are created.
     */
    private static boolean m_FirstDiscovery = true;
    /**
     * Static and overwritten by each full-host constructor from the host setting. The first failed
     * enableAENsForHBA clears it for every later adapter and instance.
     */
    private static boolean m_useAENs = false;
    /**
     * Both property keys default to "false"; a value counts as enabled only when its trimmed text
     * equals "true", ignoring case.
     */
    private static final String LINUX_LOCAL_HOST_AUTO_IOCTL_UPDATE_KEY = "iscsi.locallinuxhost.autoupdate.ioctl";
    private static final String LINUX_LOCAL_HOST_AUTO_IOCTL_SLES11_FIX = "iscsi.locallinuxhost.sles11fix.ioctl";
    /**
     * Relative directory, so the install and uninstall scripts resolve against the process working
     * directory.
     */
    private static final String IOCTL_INSTALL_DIR = "./qisioctl";
    // for IOCTL driver
    private static final String IOCTL_UNINSTALL_FILENAME = "qisioctl-dkms-install.sh";
    private static final String IOCTL_INSTALL_FILENAME = "installqisioctl.sh";
    private static final String IOCTL_UNINSTALL_LOGFILENAME = "auto_ioctl_install.log";
    /**
     * The uninstall command is built as directory + "/" + uninstall script + this text + log name
     * + " 2>&1", which gives "./qisioctl/qisioctl-dkms-install.sh -u > auto_ioctl_install.log
     * 2>&1".
     */
    private static final String IOCTL_UNINSTALL_CMDS = " -u > ";
    /**
     * File scanned for a line that starts with IOCTL_OS_PARAM_NAME followed by a
     * whitespace-separated integer value.
     */
    private static final String IOCTL_OS_CONFIG_FILE = "/etc/modprobe.d/unsupported-modules";
    private static final String IOCTL_OS_PARAM_NAME = "allow_unsupported_modules";
    /**
     * Gates the scan of IOCTL_OS_CONFIG_FILE; it is read from a property in the full-host
     * constructor only.
     */
    private boolean m_SLES11FixEnabled = false;

    /**
     * Full-host constructor. Because m_useAENs is static, this overwrites the AEN choice for all
     * existing instances with the host's current setting.
     */
    public GetLocalHostInfoOperation(Host host)
    {
        m_Host = host;
        m_fullHostUpdate = true;
        setStatus(NO_ERROR);
        m_Details = new StringBuffer();
        m_QueryTarget = true;
        m_useAENs = m_Host.getFullHost().getAENSupportEnabled();
        // The auto-update property is read on each construction, so a changed property takes
        // effect on the next full refresh without a restart.
        String strAutoUpdate = Utilities.getProperty(LINUX_LOCAL_HOST_AUTO_IOCTL_UPDATE_KEY, "false");
        
        m_AutoIOCTLDiscoveryEnabled = strAutoUpdate.trim().equalsIgnoreCase("true");
        
        Trace.traceAt(Trace.LEVEL_COM, "From Local Properties File: m_AutoIOCTLDiscoveryEnabled=" + m_AutoIOCTLDiscoveryEnabled );
        String strSLES11_Fix = Utilities.getProperty(LINUX_LOCAL_HOST_AUTO_IOCTL_SLES11_FIX, "false");
        m_SLES11FixEnabled = strSLES11_Fix.trim().equalsIgnoreCase("true");

    }

    /**
     * Single-adapter constructor. It reads no properties and leaves m_useAENs alone, so AEN
     * enabling follows whatever the last full-host constructor set.
     */
    public GetLocalHostInfoOperation(Host host, HBA hba, iSCSITreeNode node)
    {
        m_Host = host;
        m_HBA = hba;
        m_Node = node;
        m_fullHostUpdate = false;
        setStatus(NO_ERROR);
        m_Details = new StringBuffer();
        m_QueryTarget = true;
    }
    
    
    public boolean fullHostUpdate()
    {
        return m_fullHostUpdate;
    }
    
    public Host getHost()
    {
        return m_Host;
    }
    
    public HBA getHba()
    {
        return m_HBA;
    }

    public String getDetails()
    {
        return m_Details.toString();
    }

    /**
     * Returns NO_ERROR or STATS_ERROR from the most recent getHBAData, or 0 when no refresh has
     * run yet.
     */
    public int getStatStatus()
    {
        return m_StatStatus;
    }
    
    /**
     * Re-reads everything for one adapter through a chain of native calls. Adapter info gates chip
     * info, and chip info gates HBA data, the target list, flash DDBs, firmware data and iSNS. The
     * CHAP table and statistics are then read regardless of earlier failures. The returned code
     * comes from getCHAPTableData only, so callers cannot use it to tell whether the earlier steps
     * worked; those outcomes go to setStatus and m_Details.
     */
    private int getHBAData(HBA hba)
    {
        HostInfoAPI api = HostInfoAPI.getInstance();

        int handle = hba.getInstanceNumber();
        int result;
        
        // The six entry lists are cleared first, so entries from a previous refresh cannot mix
        // with entries re-read from the adapter below.
        hba.clearDeviceDataBaseEntries();
        hba.clearFlashDeviceDataBaseEntries();
        hba.clearPriorRemovedDataBaseEntries();
        hba.clearRemovedChapEntries();
        hba.clearInProcessAddedEntries();
        hba.clearInProcessRemovedEntries();
        
        System.out.println("");
        
        // Local host identity with 0 as its second argument, passed to every native query in this
        // method.
        HostID ihostID = new HostID(m_Host.getHostName(), 0);
        //Update BootInfo
        hba.getBootInfo().loadBootInfo(hba);
        
        
        // When adapter info fails, every later step down to the CHAP table is skipped and the
        // refresh is reported as failed.
        result = api.getiSCSIAdapterInfo(hba, hba.getNodeInfo(), ihostID);

        if(result == 0)
        {
            result = api.getChipInfo(handle, hba, ihostID);
            
            if(result == 0)
            {
                // An HBA data failure is recorded but does not stop the target list, flash DDB and
                // firmware steps that follow.
                result = api.getiSCSIHBAData(handle, hba, ihostID);
                
                if(!(result == 0))
                {
                    Trace.warn("Error Getting JNI getiSCSIHBAData for " +
                            "HBA Instance: "+handle+", Model: "+
                            hba.getBoardModel()+
                            ", RC=0x" + Integer.toHexString(result));
                    setStatus(HBA_DATA_ERROR);
                }
                
                // getTargetList returns -1 when it stops before reaching the full target count;
                // the targets it already added stay on the adapter.
                result = getTargetList(hba, ihostID);
                
                if(result != 0)
                {
                    System.out.println("getTargetList failed...  0x" + Integer.toHexString(result));
                    setStatus(HBA_DATA_ERROR);
                    m_Details.append("HBA: " + hba.getInstanceNumber() + " Target list refresh failed.\n");
                }
                    
                //Get DDBs from Flash
                getFlashDDBData(hba, m_Host.getFullHost());

                System.out.println("");
                
                // result still holds the code from getTargetList here, so this branch fires on the
                // same condition as the check just above.
                if(!(result == 0))
                {
                    Trace.warn("Error Getting JNI getiSNSDiscoveryConfig() for " +
                            "HBA Instance: "+handle+", Model: "+
                            hba.getBoardModel()+
                            ", RC=0x" + Integer.toHexString(result));
                    setStatus(HBA_DATA_ERROR);
                }
                
                // A firmware data failure appends "firmware settings unavailable" for this adapter
                // but does not stop the iSNS steps.
                result = api.getFWData(handle, hba, ihostID);
                if(result != 0)
                {
                    System.out.println("getFWData failed: " + result);
                    setStatus(HBA_DATA_ERROR);
                    m_Details.append("HBA: " + hba.getInstanceNumber() + " firmware settings unavailable.\n");
                }

                // When iSNS is not enabled for the platform, result keeps the getFWData code, and
                // the warning below is driven by that value.
                if(hba.is_iSNSEnabledForPlatform())
                	result = api.getiSNSDiscoveryConfig(handle, hba.getiSNSDiscoveryConfig(), hba, ihostID);
                
                if(!(result == 0))
                {
                    Trace.warn("Error Getting JNI getiSNSDiscoveryConfig() for " +
                            "HBA Instance: "+handle+", Model: "+
                            hba.getBoardModel()+
                            ", RC=0x" + Integer.toHexString(result));
                }
                        
                // iSNS targets are fetched only when the card supports iSNS and discovery is
                // switched on; otherwise the list is cleared so that no stale iSNS targets remain.
                if(hba.is_iSNSEnabledForCard() && hba.getiSNSDiscoveryConfig().getEnableiSNSDiscoveryFlag())            	
                {
                	result = api.getiSNSTargets(handle, hba, ihostID);
                }
                else
                {
                	hba.cleariSNSTargetList();
                }
                
                if (!(result == 0))
                {
                    Trace.warn("Error Getting JNI getiSNSTargets() for " +
                            "HBA Instance: "+handle+", Model: "+
                            hba.getBoardModel()+
                            ", RC=0x" + Integer.toHexString(result));
                }
                
            }
            else
            {
                System.out.println("getChipInfo failed: " + result);
                setStatus(HBA_DATA_ERROR);
                m_Details.append("HBA: " + hba.getInstanceNumber() + " refresh failed.\n");
            }
        }
        else
        {
            System.out.println("getiSCSIAdapterInfo failed: " + result);
            setStatus(HBA_DATA_ERROR);
            m_Details.append("HBA: " + hba.getInstanceNumber() + " refresh failed.\n");
        }

        // The CHAP table is emptied and reloaded on every refresh, even when adapter or chip info
        // failed above.
        hba.clearCHAPDataBaseTable();
        result = api.getCHAPTableData(m_Host.getFullHost(), hba, ihostID);
        if(result==0)
        {
            hba.setChapConversionNeeded(false);
        }
        else
        {
            // This one specific return code is not treated as a failure; it marks the adapter as
            // needing CHAP conversion. Any other nonzero code is only printed.
            if (result==536871038)
            {
                hba.setChapConversionNeeded(true);
            }
            else
            {
                System.out.println("getCHAPTableData failed: " + result);
            }
        }
        // The native statistics code is reduced to two values: 0 maps to NO_ERROR and anything
        // else maps to STATS_ERROR.
        m_StatStatus = api.getiSCSIStatistics(handle, hba.getStats(),
                m_Host.getFullHost(), hba);
        if (m_StatStatus == 0)
        {
            m_StatStatus=NO_ERROR;
        }
        else
        {
            m_StatStatus = STATS_ERROR;
        }
        
        
        return result;
    }
    
    /**
     * Fills one target through a chain: target data, then SCSI inquiry, then REPORT LUNS, then
     * per-LUN data. Every path returns 0, and a failure only prints and leaves placeholders or
     * empty lists.
     */
    private int getTargetData(HBA hba, Target target,
            DevDBEntry ddbEntry, HostID ihostID)
    {
        HostInfoAPI api = HostInfoAPI.getInstance();

        int handle = hba.getInstanceNumber();
        
        int result = api.getiSCSITargetData(handle, hba, target, ihostID);
        if(result == 0)
        {
        	// When the low bit of the entry options is set, the inquiry and LUN queries are
        	// skipped and the inquiry fields are set to "Not Available".
        	if((ddbEntry.getOptions() & 1) != 0)
        	{
        	    target.getSCSIInqInfo().setVendorID("Not Available");
	            target.getSCSIInqInfo().setProductID("Not Available");
	            target.getSCSIInqInfo().setRevision("Not Available");
	            return 0;
        	}
        	
            result = api.getScsiInquiryData(hba,
                    target.getTargetInfo(), target.getSCSIInqInfo(), ihostID);
            if(result == 0)
            {
                result = api.getScsiReportLUNsData(handle, hba, target, ihostID);
                if(result == 0)
                {
                    LUN[] luns = target.getLUNList();
                    // Each LUN is queried separately, so one LUN failing is printed and the loop
                    // still goes on to the rest.
                    for(int i = 0; i < luns.length; i++)
                    {
                        result = api.getiSCSILunData(hba, luns[i], ihostID);
                        if(result == 0)
                        {
                            if(!(result == 0))
                            {
                                System.out.println("getScsiReadCapacityData failed: " + result);
                            }
                        }
                        else
                        {
                            System.out.println("getiSCSILunData failed: " + result);
                        }
                    }                                                
                }
                else
                {
                    System.out.println("getScsiReportLUNsData failed: " + result);
                    // When REPORT LUNS fails, the LUN list is emptied and the node count set to 0,
                    // so the target shows no stale LUNs.
                    target.clearLUNList();
                    target.setNodeCount(0);
                }
            }
            else
            {
                System.out.println("getScsiInquiryData failed: " + result);
                // An inquiry failure leaves the same "Not Available" placeholders as the skipped
                // case above, and the LUN steps do not run.
                target.getSCSIInqInfo().setVendorID("Not Available");
                target.getSCSIInqInfo().setProductID("Not Available");
                target.getSCSIInqInfo().setRevision("Not Available");
            }
        }
        else
        {
            System.out.println("getiSCSITargetData failed: " + result);
        }
        
        
        return 0;
    }
    
    /**
     * Creates one Target per disk target and adds it to the adapter after querying its data. When
     * the counts match, target IDs come from the DDB entries. Otherwise the loop index is used and
     * the loop ends at the last entry. Example: 3 targets and 2 entries give targets 0 and 1, and
     * the method then returns -1 at i = 2. With 3 targets and 3 entries, each target takes the ID
     * of its entry.
     */
    private int getTargetList(HBA hba, HostID ihostID)
    {
        int numTargets = hba.getNumberDiskTargets();
        DevDBEntry[] dbEntries = hba.getDeviceDataBaseEntries();

        // When the target count differs from the number of ddb entries,
        // the loop index is used as the target ID
        boolean useDefault = (numTargets != dbEntries.length);
                              
        // An exception for one target is caught inside the loop, so it is logged and the next
        // index is still processed.
        for (int i = 0; i < numTargets; i++)
        {
            try
            {    
                Target target = new Target(i);

                // ignore if index is greater than dbEntries
                if (useDefault)
                {
                    target.getTargetInfo().setDDBTargetID(i); 
                    target.getTargetInfo().setTargetID(i);
                    target.setInstance(i);
                    if (i < dbEntries.length)
                    {
                        if (dbEntries.length > 0)
                        {
                            dbEntries[i].setIndex(i);
                        }
                    }
                }
                else
                {
                    // Matched counts, so dbEntries[i] always exists here and supplies both the DDB
                    // target ID and the target ID.
                    dbEntries[i].setIndex(i);
                    target.setInstance(i);
                    target.getTargetInfo().setDDBTargetID(dbEntries[i].getTargetID());    
                    target.getTargetInfo().setTargetID(dbEntries[i].getTargetID());
                }

                // Checked after the IDs are set but before the query and add, so a target at an
                // index with no DDB entry is never added to the adapter.
                if ( (!m_QueryTarget) || (i >= dbEntries.length))
                {
                    return -1;
                }                            
                getTargetData(hba, target, dbEntries[i], ihostID);
                hba.addTarget(target);              
            }
            catch (Exception ex)
            {
                ex.printStackTrace();
                Trace.warn("Error Getting JNI Target list: " +
                        ex.getMessage());
            }
        } 

        return 0; 
    }
    
    /**
     * Builds the flash list from the adapter's RAM DDB entries, in the same order. Each entry is
     * copied first. Where the DDB link is 0xFFFF, the copy is overwritten from getInitialDDBEntry
     * and marked bound. The copy is added whether or not that call succeeds; a failure only adds a
     * detail message.
     */
    private void getFlashDDBData(HBA hba, FullHost rhost)
    {
        HostInfoAPI api = HostInfoAPI.getInstance();
        
        int result = 0;
        String alias = null;
        DevDBEntry flashEntry;
        DevDBEntry ramEntry;
        
        DevDBEntry[] ramEntries = hba.getDeviceDataBaseEntries();
        
        int handle = hba.getInstanceNumber();
        int adapterNum = hba.getAdapterNumber();
        
        
        for(int i = 0; i < ramEntries.length; i++)
        {
            // result is reset for each entry, so a failure message refers only to the entry being
            // processed.
            result = 0;
            flashEntry = new DevDBEntry();
            ramEntry = ramEntries[i];
            flashEntry.copy(ramEntry);
            alias = null;
            if(ramEntry.getDDBLink() == 0xFFFF)
            {
                // The alias from the RAM copy is saved before the native call and put back after
                // it, so a non-null alias survives the overwrite.
                if (flashEntry.getNodeInfo().getAlias() != null) 
                {
                    alias = flashEntry.getNodeInfo().getAlias();
                }
                
                result = api.getInitialDDBEntry(handle, flashEntry,
                        flashEntry.getTargetID(), adapterNum, rhost);
                
                flashEntry.setBind(true);
                if (alias != null) 
                {
                    flashEntry.getNodeInfo().setAlias(alias);
                }

            }
            
            if(result != 0)
            {
                // unable to pull flash entry
                m_Details.append("HBA " + handle + ", Target " +
                        flashEntry.getTargetID() +
                        " failed to collect initial data.");              
            }
                        
            // Both the RAM entry and its flash copy get the same adjustment before the copy is
            // stored.
            ramEntry.fixISDMAPIGetOperation(true);
            flashEntry.fixISDMAPIGetOperation(true);
            
            hba.addFlashDeviceDataBaseEntry(flashEntry);
        }

        
    }
    
    /**
     * Two passes over the host's adapters. The first pass resets the protect flag, records whether
     * any adapter has valid boot code, and collects the chip models that do. The second pass
     * depends on that complete set. For adapters with valid boot code, entries for a valid primary
     * or secondary boot target get editable flag 1 when BIOS is enabled, and flag 2 when NVRAM
     * writes are unsupported; all other entries have flag 1 cleared. Example: two adapters of one
     * chip model, one with valid boot code and one whose boot code is unsupported, give the second
     * adapter flag 8 on every entry.
     */
    private void protectBIOSDDBs()
    {
        DevDBEntry[] Entries;
        HBA[] hbaList = m_Host.getHBAList();
        int tid;
        if (hbaList!=null && hbaList.length > 0) {
            boolean anyValidBios = false;
            for (int ii =0; ii < hbaList.length; ++ii) {
                hbaList[ii].determineBootSupportLevel();
                anyValidBios |= (hbaList[ii].getBootInfo().getBootCodeValid());
                hbaList[ii].getBootInfo().setProtectBootCodeRequired(false);
                if (hbaList[ii].getBootInfo().getBootCodeValid()) {
                    m_Host.addValidBootcodeChipID(hbaList[ii].getChipModel());
                }
            }
            // Set after the whole first pass, so it is true if any adapter reported valid boot
            // code.
            m_Host.setAtLeastOneValidBootcode(anyValidBios);
            for (int ii =0; ii < hbaList.length; ++ii) {
                BootInfo binfo;
                binfo = hbaList[ii].getBootInfo();
                if (binfo.getBootCodeValid()) {
                    boolean BIOSenabled;
                    boolean NVRAMWriteSupported;
                    BIOSenabled = binfo.getValidAndEnabled();
                    NVRAMWriteSupported = hbaList[ii].isWriteNVRAMSupported();
                    if (BIOSenabled) {
                        binfo.setProtectBootCodeRequired(true);
                    }
                    Entries = hbaList[ii].getDeviceDataBaseEntries();
                    DevDBEntry[] flashEntries = hbaList[ii].getFlashDeviceDataBaseEntries();
                    int priTgt = binfo.getPri_Tgt();
                    boolean priValid = binfo.getPri_valid();
                    int secTgt = binfo.getSec_Tgt();
                    boolean secValid = binfo.getSec_valid();
                    for (int i=0; i<Entries.length; ++i) {
                        tid = Entries[i].getTargetID();
                        // Only DDB target IDs matching a valid boot target are marked; an invalid
                        // primary or secondary slot never matches, even when its ID coincides.
                        if ( ((tid == priTgt) && (priValid))||( (tid == secTgt) && (secValid) ) ) {
                            if (BIOSenabled)
                                Entries[i].setEditable(1, true);
                            if (!(NVRAMWriteSupported)) {
                                Entries[i].setEditable(2, true);
                            }
                        } else {
                            // not a boot target
                            Entries[i].setEditable(1, false);
                        }
                    }
                    for (int i=0; i<flashEntries.length; ++i) {
                        tid = flashEntries[i].getTargetID();
                        if ( ((tid == priTgt) && (priValid))||( (tid == secTgt) && (secValid) ) ) {
                            if (BIOSenabled)
                                flashEntries[i].setEditable(1, true);
                            if (!(NVRAMWriteSupported)) {
                                flashEntries[i].setEditable(2, true);
                            }
                        } else {
                            // not a boot target
                            flashEntries[i].setEditable(1, false);
                        }
                    }
                } else {
                    // Check if this is a chip that the bootcode is supported on
                    // And that at least one HBA is supported on this host.  Also
                    // make sure its not a SWI driver before saying something
                    if ((!hbaList[ii].is_SW_INITIATOR()) &&
                         (!binfo.getBootCodeValid()) &&
                         (m_Host.containsValidBootcodeChipID(
                               hbaList[ii].getChipModel())) &&
                         (!hbaList[ii].isBootcodeSupported())) {
                        binfo.setProtectBootCodeRequired(true);
                        binfo.setNonSupportedFwVersion(true);
                        Entries = hbaList[ii].getDeviceDataBaseEntries();
                        DevDBEntry[] flashEntries = hbaList[ii].getFlashDeviceDataBaseEntries();
                        for (int i=0; i<Entries.length; ++i) {
                            Entries[i].setEditable(8, true);
                        }
                        for (int i=0; i<flashEntries.length; ++i) {
                            flashEntries[i].setEditable(8, true);
                        }
                    }
                }
            }
        }

    }
    
    /**
     * Refreshes without forcing rediscovery, so adapters are probed only when the host has none or
     * no single HBA was given.
     */
    public int execute_details()
    {
        return execute_details(false);
    }
    
    /**
     * Returns -1 when m_Host is null, when the host has no adapters, and always in single-adapter
     * mode, because result is assigned only in the per-adapter loop. In whole-host mode it returns
     * the last native code from that loop, which belongs to the last adapter. Any exception is
     * printed and the current result is returned, so BootInfo.addBootCodeProtection is skipped in
     * that case.
     */
    public int execute_details(boolean reDiscoverHBAs)
    {
        StringBuffer buffer = new StringBuffer();
        buffer.delete(0, buffer.length());
        int result = -1;
        HostInfoAPI api = HostInfoAPI.getInstance();
        try
        {
            if(m_HBA == null || reDiscoverHBAs)
            {
                if(m_Host == null)
                {
                    return result;
                }
                
                HostID ihostID = new HostID(m_Host.getHostName(), 0);
                
                
                //need to find local hba's
                boolean force = false;
                // Host info is read without forcing, before the lock on m_Host is taken.
                api.getHostInfo(m_Host, force);
                // The close, clear and reprobe sequence runs while holding the host's monitor, so
                // other code synchronizing on the same Host does not see a half-built adapter
                // list.
                synchronized(m_Host)
                {
                    // On rediscovery the open adapters are closed without unloading the library,
                    // and both adapter lists are emptied before probing, so no instance number is
                    // added twice.
                    if(m_Host != null && m_Host.getHBACount() > 0 && reDiscoverHBAs)
                    {
                        HBA[] hbas = m_Host.getHBAList();
                        boolean unloadLibrary = false;
                        HostInfoAPI.getInstance().closeLocalHost(hbas, m_Host.getFullHost(), unloadLibrary, m_useAENs);
                        m_Host.clearHBAList();
                        m_Host.clearSuperHBAList();
                    }
                    
                    // Probing also happens without reDiscoverHBAs when the host currently has no
                    // adapters.
                    if(m_Host.getHBACount() == 0 || reDiscoverHBAs)
                    {
                        HBA currentHBA = null;
                        
                        // Native API tracing is configured from the wrapper settings before any
                        // openDevice call below.
                        if(ApiWrapper.getInstance() != null &&
                                ApiWrapper.getInstance().getiSDMAPILoggingEnabled())
                        {
                            int maxFileSize = ApiWrapper.getInstance().getMaxIsdmapiFileSizeKB();
                            int traceFlags = ApiWrapper.getInstance().getiSDMAPILoggingOptions();
                            String filename = ApiWrapper.getInstance().getIsdmapiTraceFilename();
                            api.enableSdmTrace (m_Host.getFullHost(),
                                    maxFileSize, traceFlags, filename);
                        }
                        
                        // Indices 0 to 31 are tried. Each index that opens becomes an HBA whose
                        // instance number is that index, and the later native calls use that
                        // number as the handle.
                        for(int i = 0; i < 32; i++)
                        {
                            if(api.openDevice(i))
                            {
                                currentHBA = new HBA(i, m_Host);
                                m_Host.addHBA(currentHBA);
                                
                                // After the first failure, AENs are disabled both in the static
                                // flag and on FullHost, so later adapters are not tried and the
                                // manual scan method is used.
                                if (m_useAENs)
                                {
                                    int returnStatus = api.enableAENsForHBA(currentHBA);
                                    if (returnStatus != 0)
                                    {
                                        m_useAENs = false;
                                        m_Host.getFullHost().setAENSupportEnabled(false);
                                        Trace.warn("***AENs Not Supported for the Driver on this Host, Using Manual Scan Method");
                                    }
                                }
                                
                            }
                        }
                        
                        //If this is a Linux K26 system, then at the initial discovery check if no HBAs were found
                        //If none were found, then try to install the IOCTL to be able find HBAs
                        if(m_FirstDiscovery && m_Host.isLinuxK26())
                        {
                            // Cleared before the adapter count is checked, so this block runs only
                            // once even when no adapters are found and the install does not help.
                            m_FirstDiscovery = false;
                            Trace.traceAt(Trace.LEVEL_COM, "Just After First Discovery of HBAs");
                            if(m_Host.getHBACount() == 0)
                            {
                                Trace.traceAt(Trace.LEVEL_COM, "** No HBAs Were Discovered");
                                // Load up the saved Local Host OS Boot Time and Driver Version
                                m_Host.getSavedAutoUpdateIOCTLInfo();
                                if(m_AutoIOCTLDiscoveryEnabled)
                                {
                                    boolean initialBadValue = false;

                                    //Check OS specific file for a specific parameter that is required
                                    //for installing the RenneMex iSCSI driver IOCTL module, this really is only required for SLES 11.
                                    File osConfigFile = new File(IOCTL_OS_CONFIG_FILE);
                                    boolean os_config_file_exists = osConfigFile.exists();
                                    // The file is scanned only when the fix property is enabled
                                    // and the file exists; otherwise initialBadValue stays false.
                                    if(m_SLES11FixEnabled && os_config_file_exists)
                                    {
                                        
                                        // Opened outside the try, but the finally block closes it
                                        // after the scan loop, whether or not the loop throws.
                                        BufferedReader  osFile = new BufferedReader(new FileReader(osConfigFile));
                                        String line = " ";
                                        
                                        //Scan the file until the first entry that sets the parameter is found
                                        int intParamValue = 1;
                                        boolean valueFound = false;
                                        try
                                        {
                                        // Reading stops at end of file or at the first line whose
                                        // value parses.
                                        while(line != null && !valueFound)
                                        {
                                            line = osFile.readLine();
                                            
                                            if(line == null)
                                                break;
                                            
                                            //Some OS's have a space preceding the keyword
                                            int thisIndex = line.trim().indexOf(IOCTL_OS_PARAM_NAME);
                                            Trace.traceAt(Trace.LEVEL_COM, "Index=" + thisIndex + " , Line: " + line.trim());
                                            // Only lines whose trimmed text starts with the
                                            // parameter name are tokenized on whitespace.
                                            // "allow_unsupported_modules 0" yields the name and
                                            // "0", giving 0. "allow_unsupported_modules=0" yields
                                            // one token that is not equal to the name, so the line
                                            // is skipped.
                                            if(thisIndex == 0)
                                            {
                                                StringTokenizer st = new StringTokenizer(line);
                                                Trace.traceAt(Trace.LEVEL_COM, "File:" + IOCTL_OS_CONFIG_FILE + " Line: " + line);
                                                String thisStrToken = "";
                                                if(st.hasMoreTokens())
                                                {
                                                    thisStrToken = st.nextToken().trim();
                                                    Trace.traceAt(Trace.LEVEL_COM, "thisStrToken:" + thisStrToken + " IOCTL_OS_PARAM_NAME: " + IOCTL_OS_PARAM_NAME);
                                                    if(thisStrToken.equals(IOCTL_OS_PARAM_NAME))
                                                    {
                                                        //The next token should contain the value
                                                        if(st.hasMoreTokens())
                                                        {
                                                            String strValue = st.nextToken().trim();
                                                            Trace.traceAt(Trace.LEVEL_COM, "Parameter value - strValue:" + strValue);
                                                            try
                                                            {
                                                                // A value that does not parse is logged, and the
                                                                // scan continues with later lines.
                                                                intParamValue = Integer.parseInt(strValue);
                                                                valueFound = true;
                                                                break;
                                                            }
                                                            catch(Exception ex)
                                                            {
                                                                Trace.warn("Unable to parse IOCTL_OS_PARAM_NAME value of:" + strValue);
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                            Trace.traceAt(Trace.LEVEL_COM, "ValueFound:" + valueFound + " , intParamValue=" + intParamValue);
                                            
                                        }//While reading the OS specific config file
                                        }
                                        finally
                                        {
                                            osFile.close();
                                        }
                                            
                                        //If the parameter was set to disable unsupported modules then
                                        //need to put up message that this should be set to "1" in order
                                        //for the IOCTL module to be installed.
                                        if(valueFound && intParamValue == 0)
                                        {
                                            initialBadValue = true;
                                            //Need to pause here and ask user to make update.
                                            IscsiTreeControl.instance().showMessageDialogWithSyncWait(IscsiTreeControl.instance().getMainWindow(), 
                                                    "A parameter in a system file needs to be updated to allow installation\n" +
                                                    "of the RenneMex iSCSI driver IOCTL module which will enable discovery of iSCSI HBAs.\n" +
                                                    "The file \"" + IOCTL_OS_CONFIG_FILE + "\" has a parameter \"allow_unsupported_modules\"\n" + 
                                                    "That needs to be set to \"1\" instead of \"0\". Please update the parameter save the file.\n\n" +
                                                    "When the done saving the file press okay to continue.", "iSCSI IOCTL Module Update Needed", JOptionPane.INFORMATION_MESSAGE);
                                            
                                        }
                                        


                                    }//if parameter checking is enabled
                                    else if(m_SLES11FixEnabled)
                                    {
                                        Trace.traceAt(Trace.LEVEL_COM, "OS Config file not found on this system: " + IOCTL_OS_CONFIG_FILE);                                            
                                    }
                                    //First Uninstall, then Install the IOCTL Driver
                                    Trace.traceAt(Trace.LEVEL_COM, "** Auto IOCTL Module Update Enabled");

                                    // Resolves to "./qisioctl/installqisioctl.sh" relative to the
                                    // working directory.
                                    String installFilename = IOCTL_INSTALL_DIR + "/" + IOCTL_INSTALL_FILENAME;
                                    Trace.traceAt(Trace.LEVEL_COM, "** Install File Location: " + installFilename);

                                    File installFile = new File(installFilename);
                                    
                                    boolean installFileExists = installFile.exists();
                                    // True only when the current boot time exceeds the saved one
                                    // by more than 90. With 1000 saved, 1091 gives true and 1090
                                    // gives false, so small differences do not trigger a
                                    // reinstall.
                                    boolean diffBootTime = (m_Host.getCurrentLinuxLocalHostOSBootTime() > (m_Host.getLastLinuxLocalHostOSBootTime() + 90));
                                    // Versions are compared after trimming both sides, so
                                    // whitespace alone never counts as a driver change.
                                    boolean diffDriver = !m_Host.getCurrentLinuxLocalHostDriverVersion().trim().equals(m_Host.getLastLinuxLocalHostDriverVersion().trim());
                                     
                                    Trace.traceAt(Trace.LEVEL_COM, "\n installFileExists=" + installFileExists +
                                            "\n diffBootTime=" + diffBootTime + 
                                            "\n m_Host.getCurrentLinuxLocalHostOSBootTime() =" + m_Host.getCurrentLinuxLocalHostOSBootTime() + 
                                            "\n m_Host.getLastLinuxLocalHostOSBootTime()=    " + m_Host.getLastLinuxLocalHostOSBootTime() + 
                                            "\n diffDriver: " + diffDriver + 
                                            "\n m_Host.getCurrentLinuxLocalHostDriverVersion()=\"" + m_Host.getCurrentLinuxLocalHostDriverVersion() + "\"" +
                                            "\n m_Host.getLastLinuxLocalHostDriverVersion()=   \"" + m_Host.getLastLinuxLocalHostDriverVersion() + "\"");
                                            
                                    // The install script must exist, plus at least one reason: a
                                    // later boot, a different driver version, or a bad parameter
                                    // value.
                                    if(installFileExists && (diffBootTime || diffDriver || initialBadValue))
                                    {
                                        IscsiTreeControl.instance().showMessageDialogWithSyncLater(IscsiTreeControl.instance().getMainWindow(), 
                                                "An attempt to update the RenneMex iSCSI IOCTL module on this system\n" +
                                                "is in progress. This will take up to a couple of minutes.", "iSCSI IOCTL Module Update", JOptionPane.INFORMATION_MESSAGE);

                                        // first execute the uinstall command
                                        String uninstallCmd = IOCTL_INSTALL_DIR + "/" + IOCTL_UNINSTALL_FILENAME + IOCTL_UNINSTALL_CMDS + IOCTL_UNINSTALL_LOGFILENAME + " 2>&1";
                                        Trace.traceAt(Trace.LEVEL_COM, "Starting IOCTL UnInstaller Command First: " + uninstallCmd);
                                        boolean bWait = true;
                                        // Run with wait set to true, so the install command starts
                                        // only after the uninstall has finished. A nonzero
                                        // uninstall code is only logged, and the install is still
                                        // attempted.
                                        int returnCode = IUtils.run(uninstallCmd, bWait);
                                        if (returnCode != 0)
                                            Trace.warn("Error Running IOCTL Uninstaller Command: 0x" + Integer.toHexString(returnCode));
                                        Trace.traceAt(Trace.LEVEL_COM, "Uninstall Operation Return Code: 0x" + Integer.toHexString(returnCode));
                                                                        
                                        //Then, execute the install command.
                                        String fullCommand = IOCTL_INSTALL_DIR + "/" + IOCTL_INSTALL_FILENAME + " . ";
                                        // Runs "./qisioctl/installqisioctl.sh . " and also waits;
                                        // a nonzero code is only logged before the adapters are
                                        // probed again.
                                        Trace.traceAt(Trace.LEVEL_COM, "Starting IOCTL Installer Command: " + fullCommand);
                                        bWait = true;
                                        returnCode = IUtils.run(fullCommand, bWait);
                                        if (returnCode != 0)
                                            Trace.warn("Error Running IOCTL Installer Command: 0x" + Integer.toHexString(returnCode));
                                        Trace.traceAt(Trace.LEVEL_COM, "Install Operation Return Code: 0x" + Integer.toHexString(returnCode));

                                        //After the install command goes through, try and discover the HBAs again.
                                        Trace.traceAt(Trace.LEVEL_COM, "Now Will Attempt to Discover HBAs Again ... ");

                                        IscsiTreeControl.instance().showMessageDialogWithSyncLater(IscsiTreeControl.instance().getMainWindow(),
                                                "The IOCTL module update attempt is complete.\n" + "Now re-attempting to discover iSCSI HBAs on this system.",
                                                "iSCSI IOCTL Module Update", JOptionPane.INFORMATION_MESSAGE);

                                        // Same probe over indices 0 to 31 as above, adding to the
                                        // same list, which was empty when this branch was entered.
                                        // AEN enabling follows the same one-failure rule.
                                        for(int i = 0; i < 32; i++)
                                        {
                                            if(api.openDevice(i))
                                            {
                                                currentHBA = new HBA(i, m_Host);
                                                m_Host.addHBA(currentHBA);

                                                if (m_useAENs)
                                                {
                                                    int returnStatus = api.enableAENsForHBA(currentHBA);
                                                    if (returnStatus != 0)
                                                    {
                                                        m_useAENs = false;
                                                        m_Host.getFullHost().setAENSupportEnabled(false);
                                                        Trace.warn("***AENs Not Supported for the Driver on this Host, Using Manual Scan Method");
                                                    }
                                                }
                                            }
                                        }//Try again to discover HBAs        
                                        //Save the latest good driver version
                                        m_Host.SaveLinuxLocalHostDriverVersion(m_Host.getCurrentLinuxLocalHostDriverVersion());
                                    }//if reboot occurred
                                }//if Auto IOCTL Driver update enabled
                            }//if HBAs not found on this host
                            else
                            {
                                //HBAs were found - save the latest good driver version
                                m_Host.SaveLinuxLocalHostDriverVersion(m_Host.getCurrentLinuxLocalHostDriverVersion());
                            }
                            //Save the latest OS Boot Time, so that next discovery the OS Boot time can be checked against the this
                            //time to determine if an OS reboot has occurred
                            m_Host.saveLinuxLocalHostOSBootTime(m_Host.getCurrentLinuxLocalHostOSBootTime());
                        }//if first discovery run
                    }
                }
                
                // Uses the adapter list after the lock is released and fills in driver, firmware
                // and chip info for each adapter. Each step runs only when the one before it
                // returned 0.
                HBA[] hbas = m_Host.getHBAList();
                IscsiTreeControl.instance();
                for(int i = 0; i < hbas.length; i++)
                {
                    int handle = hbas[i].getInstanceNumber();
                    
                    result = api.getiSCSIDriverInfo(handle, hbas[i], ihostID);
                    if(result == 0)
                    {
                        result = api.getiSCSIFWInfo(handle, hbas[i], ihostID);
                        if(result == 0)
                        {
                            result = api.getChipInfo(handle, hbas[i], ihostID);
                            if(result != 0)
                            {
                                System.out.println("getChipInfo failed: " + result);
                                setStatus(HBA_DATA_ERROR);
                                m_Details.append("HBA: " + 
                                        hbas[i].getInstanceNumber() + " refresh failed.\n");
                            }
                            
                        }
                        else
                        {
                            System.out.println("getiSCSIFWInfo failed: " + result);
                            setStatus(HBA_DATA_ERROR);
                            m_Details.append("HBA: " + hbas[i].getInstanceNumber() +
                                    " refresh failed.\n");
                        }
                    }
                    else
                    {
                        System.out.println("getiSCSIDriverInfo failed: " + result);
                        setStatus(HBA_DATA_ERROR);
                        m_Details.append("HBA: " + hbas[i].getInstanceNumber() + 
                                " refresh failed.\n");
                    }
                    
                    // The IPv4 default DDB is requested first. The IPv6 one is requested only for
                    // adapters that support IPv6 with ACB. The prior-issue flag is reset before
                    // each request, and a null result leaves the previously stored default in
                    // place.
                    boolean isIPv6 = false;
                    hbas[i].setPriorIssueRequestingDefaultDDB(false);
                    DevDBEntry defaultDDB = HostInfoAPI.getInstance().getDefaultDDBEntry(hbas[i], isIPv6, 0L);
                    if (defaultDDB !=null) {
                        defaultDDB.fixISDMAPIGetOperation(true);
                        hbas[i].setDefaultDBEntry(defaultDDB);
                    }
                    if (hbas[i].getNodeInfo().isIPV6SupportedAndACB()) {
                        isIPv6 = true;
                        hbas[i].setPriorIssueRequestingDefaultDDB(false);
                        DevDBEntry defaultDDBIPv6 =  HostInfoAPI.getInstance().getDefaultDDBEntry(hbas[i], isIPv6, 0L);
                        if (defaultDDBIPv6 != null) {
                            defaultDDBIPv6.setIsTargetIPv6(true);
                            defaultDDBIPv6.fixISDMAPIGetOperation(true);
                            hbas[i].setIPv6DefaultDBEntry(defaultDDBIPv6);
                        }
                    }
                    
                    // Capability checks run after driver, firmware and chip info have been read
                    // for this adapter.
                    hbas[i].determineSerialTaskMgmtSupported();
                    hbas[i].determinAdvDiagSupport();
                    hbas[i].determinBootWriteSupport();
                    hbas[i].determineSecurityPolicySupport();
                }
                // Data refresh is a second loop, so every adapter already has its basic info. The
                // target list is cleared first because getTargetList only adds targets.
                for(int i = 0; i < hbas.length; i++)
                {
                    hbas[i].clearTargetList();
                    getHBAData(hbas[i]);
                    // When the VPD query fails, the VPD is set to null so stale data is dropped;
                    // adapters without VPD support are left untouched.
                    hbas[i].determinVPDSupport();
                    if (hbas[i].isVPD_Supported()) {
                        VPDInfo vpdInfo = new VPDInfo();
                        if (HostInfoAPI.getInstance().getIBMVPD(hbas[i].getHost().getFullHost(), hbas[i], vpdInfo) != 0) {
                            hbas[i].setVPDInfo(null);
                        }
                        else {
                            hbas[i].setVPDInfo(vpdInfo);
                        }
                        
                    }
                }
            
                // The label uses the node currently selected in the tree window. Node types other
                // than the four listed get the name with no prefix.
                iSCSITreeNode node = IscsiTreeControl.instance().getIscsiWindow().getSelectedNode();
                if(node != null)
                {
                    switch(node.getType())
                    {
                        case iSCSITreeNode.HBA_NODE:
                            buffer.append("HBA:  ");
                            break;
                        case iSCSITreeNode.PORT_NODE:
                            buffer.append("HBA Port:  ");
                            break;
                        case iSCSITreeNode.TARGET_NODE:
                            buffer.append("Target:  ");
                            break;
                        case iSCSITreeNode.LUN_NODE:
                            buffer.append("LUN:  ");
                            break;
                    }

                    buffer.append(node.getName());

                }

            }
            else
            {
                // Single-adapter mode refreshes only m_HBA through getHBAData. It makes no driver,
                // firmware, chip or default DDB queries and does no probing.
                m_HBA.clearTargetList();
                getHBAData(m_HBA);
                m_Host.getHBAList();
                switch(m_Node.getType())
                {
                    case iSCSITreeNode.HBA_NODE:
                        buffer.append("HBA:  ");
                        break;
                    case iSCSITreeNode.PORT_NODE:
                        buffer.append("HBA Port:  ");
                        break;
                    case iSCSITreeNode.TARGET_NODE:
                        buffer.append("Target:  ");
                        break;
                    case iSCSITreeNode.LUN_NODE:
                        buffer.append("LUN:  ");
                        break;
                }

                buffer.append(m_Node.getName());
                // Reports a label such as "Target:  " followed by the node name. execute then
                // sends its own completion notice after this method returns.
                notifyComplete(buffer.toString(), 0);
            }
            
            // Applies boot code protection across the whole host after either mode; it is skipped
            // when an exception occurred above.
            BootInfo.addBootCodeProtection(m_Host);
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
        return result;
    }
    
    /**
     * Brackets execute_details with start and completion notices naming the host. The return code
     * is dropped, so callers read the outcome through the status, getDetails and getStatStatus.
     */
    public void execute()
    {
        notifyStarted("Refreshing..." + m_Host.getHostName(), 0 );
     	execute_details();
        notifyComplete("Done Refreshing " + m_Host.getHostName(), 0);
    }
}
