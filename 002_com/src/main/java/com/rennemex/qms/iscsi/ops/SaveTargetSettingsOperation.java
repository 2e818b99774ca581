/*
 * Saves an HBA's target (DDB) settings by one of two paths, picked from the host's active
 * interface. Interface 1 sends only the changed entries to the agent in batches through
 * setAllDDBData. Interface 0 writes the CHAP tables, logs out changed sessions, then writes static
 * and then dynamic DDBs one at a time. execute brackets either path with operation state 1 on the
 * HBA, set and cleared under a lock on the host object. Afterwards it optionally forces a host
 * poll, maps the raw result onto the status and the HBA's changed flag, and asks for a GUI
 * refresh.
 */
package com.rennemex.qms.iscsi.ops;

import com.rennemex.qms.iscsi.host.FullHost;
import com.rennemex.qms.iscsi.host.FullHostRepository;
import com.rennemex.qms.iscsi.host.HostInfoAPI;
import com.rennemex.qms.iscsi.host.RpcDataTranforms;
import com.rennemex.qms.iscsi.iSCSIConstants;
import com.rennemex.qms.iscsi.model.BootInfo;
import com.rennemex.qms.iscsi.model.CHAPTableEntry;
import com.rennemex.qms.iscsi.model.DevDBEntry;
import com.rennemex.qms.iscsi.model.HBA;
import com.rennemex.qms.iscsi.model.SecurityPolicyEntry;
import com.rennemex.util.Trace;

public class SaveTargetSettingsOperation extends Operation {
	
	/**
	 * Status codes passed to setStatus and returned by the save helpers; SAVE_OK is 0, so it also
	 * matches a zero return from the HostInfoAPI calls.
	 */
	public static final int SAVE_OK = 0;
	public static final int SAVE_ERROR = 1;
	public static final int OLD_FW_BIOS_ENABLED = 2;
	public static final int SAVE_ERROR_BAD_IP = 3;
	/**
	 * Target IDs at or above this value are treated as discovered targets when choosing relogin
	 * flags in saveJNIDDBsToHba.
	 */
	public static final int MAX_SAVED_DDBS = 64;
	
	private static int MAX_DDBS_PER_CALL = 20;
	
	// number of DDBs sent per RPC call, configurable through a property
	static {
		try {
			MAX_DDBS_PER_CALL = iSCSIConstants.getPropertyInt
			    ("iscsi.target_settings_op.ddbs_per_call.max", 20);
		} catch (Exception e) {
			// Any exception while reading the property falls back to the same default of 20.
			MAX_DDBS_PER_CALL = 20;
		}
	}

	/**
	 * Values for the skipLogoutInactiveTargets argument of logoutJNIDDBs and saveJNIDDBsToHba.
	 */
	public static final boolean SKIP_LOGOUT_INACTIVE_TARGETS = true;

	public static final boolean DONT_SKIP_LOGOUT_INACTIVE_TARGETS = false;

	/**
	 * Title text looked up from the message resources, with the given English text as the
	 * fallback.
	 */
	public static final String NO_HBA_RESET_FROM_BIOS_W_OLDFW_HBA_TITLE = iSCSIConstants
			.getMsgString("iscsi.bootcode.no_reset_on_old_fw_w_bootcode_hba.title",
					"Old FW with BIOS on one HBA");
	
	private HBA m_HBA;
	private FullHost m_RHost;
	// true if waiting for save to complete before continuing.
	private boolean m_waitForSave;
	/**
	 * When true, execute forces a host poll after the save and sleeps first to give the firmware
	 * time.
	 */
	private boolean m_DoRefreshAfter;
	boolean m_ExitAfter;
	/**
	 * Raw result code of the last execute, kept because the status is collapsed to SAVE_OK or
	 * SAVE_ERROR; callers can still tell, for example, SAVE_ERROR_BAD_IP apart.
	 */
	private int m_ExtendedResult = 0;
	
	/**
	 * When true, a failed dynamic (empty iSCSI name) or static DDB write in saveJNIDDBsToHba
	 * leaves the returned result unchanged.
	 */
	boolean m_IgnoreSendTargetsErrors;
	boolean m_IgnoreNonSendTargetsErrors;
	
	// used for discovered targeted logins
	boolean m_DiscoveredTargetLogins = false;
	/**
	 * Replaces the HBA's own entry lists in both save paths while m_DiscoveredTargetLogins is
	 * true.
	 */
	DevDBEntry[] m_DiscoveredTargetLoginDDBs;
    
	/**
	 * All flags stay false here: notifications are sent, no refresh follows, and errors are not
	 * ignored.
	 */
	public SaveTargetSettingsOperation(HBA _HBA)
	{
		m_HBA = _HBA;
		m_RHost =  m_HBA.getHost().getFullHost();
	}
	
	public SaveTargetSettingsOperation(HBA _HBA, boolean waitForSave, boolean doRefreshAfter, boolean exitAfter)
	{
		this(_HBA, waitForSave, doRefreshAfter, exitAfter, false, false);
	}
		
	public SaveTargetSettingsOperation(
	    HBA _HBA, boolean waitForSave, boolean doRefreshAfter, boolean exitAfter, boolean
	    ignoreNonSendTargetsErrors, boolean ignoreSendTargetsErrors)
	{
		this(_HBA, waitForSave, doRefreshAfter, exitAfter, ignoreNonSendTargetsErrors, ignoreSendTargetsErrors,
		false, null);
	}

		public SaveTargetSettingsOperation(
	    HBA _HBA, boolean waitForSave, boolean doRefreshAfter, boolean exitAfter, boolean
	    ignoreNonSendTargetsErrors, boolean ignoreSendTargetsErrors, boolean discoveredTargetLogins,
	    DevDBEntry[] targetsToLogin)
	{
		m_HBA = _HBA;
		m_RHost =  m_HBA.getHost().getFullHost();
		m_waitForSave = waitForSave;
		m_DoRefreshAfter = doRefreshAfter;
		m_ExitAfter = exitAfter;
		m_IgnoreNonSendTargetsErrors = ignoreNonSendTargetsErrors;
		m_IgnoreSendTargetsErrors = ignoreSendTargetsErrors;
		m_DiscoveredTargetLogins = discoveredTargetLogins;
		// Only the array is copied, and the entries stay the same objects; a null argument leaves
		// the field null.
		if (targetsToLogin != null) {
			m_DiscoveredTargetLoginDDBs = new DevDBEntry[targetsToLogin.length];
			for (int ii = 0; ii < targetsToLogin.length; ii++){
				m_DiscoveredTargetLoginDDBs[ii] = targetsToLogin[ii];
			}
		}
	}
	
	public HBA getHBA()
	{ return m_HBA;}
	
	public boolean getDoRefreshAfter()
	{ return m_DoRefreshAfter; }
	
	public boolean getExitAfter()
	{ return m_ExitAfter;} 
	
	/**
	 * Runs the save on the calling thread. An exception from a save path is printed and swallowed:
	 * the status keeps its earlier value, but the cleanup after the try block still runs.
	 */
	public void execute()
	{
		// The same host-object lock guards clearing this state bit and re-registering the host at
		// the end.
		synchronized (m_RHost.getHost()){
			m_HBA.setOperationState(1);
			FullHostRepository.getInstance().addFullHost(m_RHost);
		}

		int result = 0;
		if(!m_waitForSave)
			notifyStarted("Saving Target Settings...", 0);
		int handle = m_HBA.getInstanceNumber();

		try
		{
			// Any interface value other than 1 or 0 leaves result at 0, so it is reported as
			// SAVE_OK and the changed flag is cleared.
			if (m_RHost.getActiveInterface() == 1)
			{
				result = rpc_saveTargetSettingsOp(handle);
				// The RPC path waits 4 seconds only when refreshing without the caller waiting.
				if(!m_waitForSave && m_DoRefreshAfter)
					Thread.sleep(4000);

			}
			else if (m_RHost.getActiveInterface() == 0)
			{
				
				result = jni_saveTargetSettingsOp(handle);
	
		    	 // give the firmware time before the refresh
			       if(m_DoRefreshAfter)
			       	        Thread.sleep(1000) ;
			}
		
			
			if(m_DoRefreshAfter)
			{
				boolean force = true;
				m_RHost.triggerHostPoll(force);
			}	
			
			// The raw code is recorded before it is collapsed into the status.
			m_ExtendedResult = result;
			if(result == SAVE_OK )
			{
				setStatus( SAVE_OK );
				m_HBA.setTargetSettingsChanged(false);
			}
			else
			{
				Trace.warn("SaveTargetSettingsOperation.setDDBsData failed: "+Integer.toHexString(result));
				// On failure the changed flag stays set, so the settings still count as unsaved.
				m_HBA.setTargetSettingsChanged(true);
				setStatus(SAVE_ERROR);
			}
			
		}
		catch(Exception err)
		{
			err.printStackTrace();
		}
	
		if(!m_waitForSave)
			notifyComplete("Done.", 0);
		// Cleanup happens under the same lock as the setup, and also after an exception.
		synchronized (m_RHost.getHost())
		{
			
			m_HBA.clearOperationState(1);
			m_RHost.setRefreshIgnorePrompt(false);
		
			FullHostRepository.getInstance().addFullHost(m_RHost);
		}
		// The GUI refresh is requested whether the save succeeded or not.
		m_RHost.setGUIRefreshNeeded();
		m_RHost.refreshGuiforHost();
	}
	
	/**
	 * Passes every flash DDB entry, not only the changed ones (unless in discovered-login mode);
	 * saveJNIDDBsToHba then acts only on entries with a non-zero change bitmap. execute overwrites
	 * the status set here with SAVE_OK or SAVE_ERROR.
	 */
	private int jni_saveTargetSettingsOp(int handle)
	{
		DevDBEntry entries[] = null;
		// Do the Discovery LOGINS so we do not save everything
		if(m_DiscoveredTargetLogins)
		{
			entries = m_DiscoveredTargetLoginDDBs;
		} else {
			entries = m_HBA.getFlashDeviceDataBaseEntries();
		}

		if(m_HBA.is4010())
		{
			RpcDataTranforms.checkAndFix4010CHAP(m_HBA);
		}

		CHAPTableEntry [] ChapEntries = m_HBA.getCHAPEntriesChanged();
		CHAPTableEntry [] removedChapEntries = m_HBA.getRemovedChaps();

		// false means inactive or failed targets are still logged out; only BIOS entries are
		// skipped.
		int result = saveJNIDDBsToHba(m_HBA, entries, ChapEntries, removedChapEntries, false);

		if(result == SAVE_OK )
		{
			setStatus( SAVE_OK );
  		}
		else
		{
			Trace.warn("SaveTargetSettingsOperation.jni_saveTargetSettingsOp.setDDBsData failed: "+Integer.toHexString(result));
			setStatus(result);
		}
		
		 
		// Boot info is handled even when the DDB save failed: software initiators just drop the
		// changed flag, and other HBAs write NVRAM when something changed.
		if(m_HBA.is_SW_INITIATOR())
		{
			m_HBA.getBootInfo().setHasChanged(false);
		} 
		else
		{
			BootInfo bootInfo = m_HBA.getBootInfo();
		
			if(bootInfo.getHasChanged())
			{
				bootInfo.saveToNVRAM(m_HBA);
				bootInfo.setHasChanged(false);
				
			}

		}	
		return result;
	}

	/**
	 * Boot info goes first, unless in discovered-login mode. Its result is ORed into the return
	 * value together with each batch's result, so a failure can come back as a mix of codes;
	 * execute treats any non-zero value as failure.
	 */
	private int rpc_saveTargetSettingsOp(int handle)
	{
		DevDBEntry[] limitedEntries = null;
		int [] limitedConnOptions = null;
		
		int SaveResult = SAVE_OK;
		int tempSaveResult = SAVE_OK;
		
		// Do the Discovery LOGINS so we do not save everything
		DevDBEntry changedEntries[] = null;
		if(m_DiscoveredTargetLogins){
			changedEntries = m_DiscoveredTargetLoginDDBs;
		} else {
		// ONLY get the changed entries
		    changedEntries = m_HBA.getDDBsChangeList();
		}
		int[] connectionOptions = m_HBA.getDDBsConnectionOptions(changedEntries);
		Trace.traceAt(Trace.LEVEL_COM, "SaveTargetSettingsOperation - Total Number DDB Entries to Change="+changedEntries.length+", Current Number of ChapEntries Changed="+m_HBA.getCHAPEntriesChanged().length);
		
		if(!m_DiscoveredTargetLogins){
			if(m_HBA.is_SW_INITIATOR())
			{
				m_HBA.getBootInfo().setHasChanged(false);
			} 
			else
			{
				BootInfo bootInfo = m_HBA.getBootInfo();
				if(bootInfo.getHasChanged())
				{
					if (!m_HBA.is_SW_INITIATOR()) {
						boolean agentRebuildYes = false;
						SaveResult |= bootInfo.saveToNVRAM(m_HBA, agentRebuildYes);
						bootInfo.setHasChanged(false);
					}
				}	
			}
		} 
		// With 20 per call, 45 entries give 3 calls: group 2 (entries 40–44), group 1 (20–39),
		// group 0 (0–19). 40 entries also give 3 calls, where group 2 is empty but still sent. 0
		// entries give one empty call that still carries the refresh flag.
		int numberRPC_Calls = (changedEntries.length / MAX_DDBS_PER_CALL) + 1 ;
		// groups are sent from last to first so that only the final call (group 0) refreshes the agent
		for (int ii = numberRPC_Calls -1 ; ii >= 0; ii--){ 
			limitedEntries = getLimitedEntries(changedEntries, MAX_DDBS_PER_CALL, ii);	
			limitedConnOptions = getLimitedConnOptions(connectionOptions, MAX_DDBS_PER_CALL, ii);	
			Trace.traceAt(Trace.LEVEL_COM, "SaveTargetSettingsOperation - Processing Group="+ii+", NumEntries="+limitedEntries.length);
			for(int mm = 0; mm < limitedEntries.length; mm++){
				Trace.traceAt(Trace.LEVEL_COM, "DDB TIG="+limitedEntries[mm].getTargetID()+", Options=0x"+Integer.toHexString(limitedEntries[mm].getOptions())+", ChangeBitMap=0x"+Integer.toHexString(limitedEntries[mm].getChangeBitMap())+", connectionOptions=0x"+Integer.toHexString(limitedConnOptions[mm]));
			}
			boolean rpcRefreshAgent = false;
			// Only the final call, group 0, asks the agent to refresh.
			if(ii == 0) rpcRefreshAgent = true;
			
			tempSaveResult = HostInfoAPI.getInstance().setAllDDBData(limitedEntries, limitedConnOptions, m_HBA, m_RHost, rpcRefreshAgent);
			// A failing batch does not stop the loop; the remaining groups are still sent.
			if (tempSaveResult != SAVE_OK ){
				SaveResult |= tempSaveResult;
				Trace.traceAt(Trace.LEVEL_COM, "SaveTargetSettingsOperation- Bad Return Status from setAllDDBData, Group="+ii+", Return Status="+tempSaveResult);
			}
		}
		return(SaveResult);
	}

	/**
	 * Returns the slice [group*maxDDBs, min(group*maxDDBs+maxDDBs, length)); for example group 2,
	 * size 20 and 45 entries give indexes 40–44. The callers here keep groupNumber ≤
	 * length/maxDDBs, so the start index never passes the end.
	 */
	public DevDBEntry [] getLimitedEntries(DevDBEntry[] changedEntries, int maxDDBs, int groupNumber){
		DevDBEntry[] tempEntries = null;
		int minIndex = groupNumber * maxDDBs;
		int maxIndex = minIndex + maxDDBs;
		if (maxIndex > changedEntries.length) maxIndex = changedEntries.length;
		tempEntries = new DevDBEntry[(maxIndex - minIndex)];
		for (int ii = minIndex, jj = 0; ii < maxIndex; ii++, jj++){
			tempEntries[jj] = changedEntries[ii];
		}
		return(tempEntries);
	}
	 /**
	  * Slices the same way as getLimitedEntries, so option mm in a batch belongs to entry mm as
	  * long as the options array lines up with the entries array.
	  */
	 public int [] getLimitedConnOptions(int[] connectionOptions, int maxDDBs, int groupNumber){
		int[] tempOptions = null;
		int minIndex = groupNumber * maxDDBs;
		int maxIndex = minIndex + maxDDBs;
		if (maxIndex > connectionOptions.length) maxIndex = connectionOptions.length;
		tempOptions = new int[(maxIndex - minIndex)];
		for (int ii = minIndex, jj = 0; ii < maxIndex; ii++, jj++){
			tempOptions[jj] = connectionOptions[ii];
		}	
		return(tempOptions);
	 }
	 
	 // logs out the given targets, skipping BIOS entries
	 public int logoutJNIDDBs(HBA hba, DevDBEntry[] entries, int reloginFlag, boolean skipLogoutInactiveTargets)
	 {
		// Holds only the last logout call's return: earlier results are overwritten, and it stays
		// 0 when nothing is logged out.
		int ret = 0;

		// newTargetID and relogin are passed unchanged for every entry in this method.
		int newTargetID = -1;

		int result = SAVE_OK;
		int handle = hba.getInstanceNumber();
		int relogin = reloginFlag;
	    
		for(int i=0; i<entries.length; i++)
		{
			boolean biosEnabled = hba.getBootInfo().getValidAndEnabled();
			if(skipLogoutInactiveTargets)
			{
				// BIOS-editable entries are skipped whenever boot info is valid and enabled, in
				// both branches; with the skip flag, entries in state 6 or 1 are skipped as well.
				if ((biosEnabled && entries[i].getEditable(1)) // no change to BIOS devices
					|| entries[i].getState() == 6
					|| entries[i].getState() == 1) // no change to inactive/failed targets
				{
					Trace.traceAt(Trace.LEVEL_COM,"SaveDDBOp: skipping logout "+entries[i].getTargetID()+" BIOS/Failed/No Session ");
				} 
				else // no BIOS/Failed/No Session
				{
					Trace.traceAt(Trace.LEVEL_COM,"SaveTargetSettingsOperation.logoutDDB:"+entries[i].getTargetID()+ ", relogin=0x"+Integer.toHexString(relogin)+", newTargetID=0x"+Integer.toHexString(newTargetID));		 
					ret = HostInfoAPI.getInstance().logoutDDB(handle, entries[i].getTargetID(), relogin, newTargetID,  m_HBA, m_RHost);
				}
			}
			else
			{
				if (biosEnabled && entries[i].getEditable(1)) // no change to BIOS devices
				{
					Trace.traceAt(Trace.LEVEL_COM, "SaveDDBOp: skipping logout "+entries[i].getTargetID()+" BIOS ENTRY ");
				}
				else // NOT BIOS ENTRY
				{
					Trace.traceAt(Trace.LEVEL_COM, "SaveTargetSettingsOperation.logoutDDB:"+entries[i].getTargetID()+ ", relogin=0x"+Integer.toHexString(relogin)+", newTargetID=0x"+Integer.toHexString(newTargetID));
					ret = HostInfoAPI.getInstance().logoutDDB(handle, entries[i].getTargetID(), relogin, newTargetID, m_HBA, m_RHost);
				}
			}
		} // iterate through entries			
		return ret;
	}

	/**
	 * Validates every entry's IP first and returns SAVE_ERROR_BAD_IP before touching the HBA. It
	 * then sets CHAP, logs out changed sessions, writes static DDBs, then dynamic ones. The
	 * returned value is the last non-ignored failure code, or SAVE_OK.
	 */
	public int saveJNIDDBsToHba(HBA hba, DevDBEntry[] entries, CHAPTableEntry [] ChapEntries, CHAPTableEntry[] removedChapEntries, boolean skipLogoutInactiveTargets)
	{
		Integer index = new Integer(0);
		// No setDDBData call in this method asks the agent to refresh.
		boolean rpcRefreshAgent = false;

		for(int i=0; i<entries.length; i++) {
			// Runs on every entry, changed or not, before validation, so entries before an invalid
			// one have already been adjusted when the method returns early.
			entries[i].fixISDMAPISetOperation();
			// check that IP address in "correct format"
			if (!entries[i].getNodeInfo().getTargetIPAddress().validateAddress()
				&& (entries[i].getChangeBitMap() & 4) == 0) {
				// invalid IP addr on target -- so skip save and return with error
				return (SAVE_ERROR_BAD_IP);
			}
		}

		int newTargetID = -1;
		int result = SAVE_OK;
		int handle = hba.getInstanceNumber();
	

		// set the sendtargets CHAP before logging out
		Trace.traceAt(Trace.LEVEL_COM, "SaveTargetSettingsOperation.SetChapTableData");

		// Its return value is not checked, so a CHAP failure does not change the result.
		HostInfoAPI.getInstance().setCHAPTableData(hba, ChapEntries, removedChapEntries);
 
		// logout all changed sessions *before* setting DDB
 		for(int i=0; i<entries.length; i++)
     		{
			if( entries[i].getChangeBitMap() !=0)
			{
				int ret = 0;
				int relogin = 0;
				// Option bit 8 set with change bit 4 clear selects relogin 32768. Otherwise a
				// discovered target (ID ≥ 64) with another target ID gets relogin 8 and that ID;
				// for example target 70 with other ID 3 gives relogin 8 and newTargetID 3.
				// Anything else keeps relogin 0.
				if (((entries[i].getOptions()
                                      & 8) != 0) &&
				    	 ((entries[i].getChangeBitMap() & 4) == 0)) {
					relogin = 32768;
				} else if (entries[i].getTargetID() >= MAX_SAVED_DDBS) {
					// this is a discovered target
					if (entries[i].getOtherTargetID() != -1) {
						newTargetID = entries[i].getOtherTargetID();
						relogin = 8;
					}
				}
				boolean biosEnabled = hba.getBootInfo().getValidAndEnabled();
				if(skipLogoutInactiveTargets)
				{
					// The empty branch skips the logout without tracing.
					if ((biosEnabled && entries[i].getEditable(1)) // no change to BIOS devices
						|| entries[i].getState() == 6
						|| entries[i].getState() == 1) {// no change to inactive/failed targets
					} else {
					    Trace.traceAt(Trace.LEVEL_COM,"SaveTargetSettingsOperation.logoutDDB:"+entries[i].getTargetID()+ ", relogin=0x"+Integer.toHexString(relogin)+", newTargetID=0x"+Integer.toHexString(newTargetID));		 
					    ret = HostInfoAPI.getInstance().logoutDDB(handle, entries[i].getTargetID(), relogin, newTargetID,  m_HBA, m_RHost);
					}
				} else { 
					if (biosEnabled && entries[i].getEditable(1)) // no change to BIOS devices
					{
						System.out.println("SaveDDBOp: skipping logout "+entries[i].getTargetID()+" BIOS ENTRY ");
					} else {
					Trace.traceAt(Trace.LEVEL_COM, "SaveTargetSettingsOperation.logoutDDB:"+entries[i].getTargetID()+ ", relogin=0x"+Integer.toHexString(relogin)+", newTargetID=0x"+Integer.toHexString(newTargetID));
					ret = HostInfoAPI.getInstance().logoutDDB(handle, entries[i].getTargetID(), relogin, newTargetID, m_HBA, m_RHost);
					}
				}
			}
		} 


		for (int i = 0; i < entries.length; i++) {
			// Static entries are those with a non-empty iSCSI name; a later failure overwrites an
			// earlier one in result.
			if ((entries[i].getChangeBitMap() != 0)
				&& entries[i].getNodeInfo().getiSCSIName().length() != 0) { // for STATIC only
				int ret;
				if (entries[i].getEditable(1)) // BIOS entries - flash only
				{
					Trace.traceAt(Trace.LEVEL_COM,"SaveTargetSettingsOperation.setDDBData(flash):"+entries[i].getTargetID());
					ret = HostInfoAPI.getInstance().setDDBData(handle, entries[i], entries[i].getTargetID(), 8, m_HBA, m_RHost,rpcRefreshAgent);
				} 
				else // NON BIOS entries - flash/memory
				{
					Trace.traceAt(Trace.LEVEL_COM,"SaveTargetSettingsOperation.setDDBData(both):"+entries[i].getTargetID());
					ret = HostInfoAPI.getInstance().setDDBData(handle, entries[i], entries[i].getTargetID(), 1, m_HBA, m_RHost,rpcRefreshAgent);
				}
				if (ret != 0) 
				{
					if (!m_IgnoreNonSendTargetsErrors)
					{
					    result = ret;
					}
				}
			}
		} 
		// now do dynamic ones
		for (int i = 0; i < entries.length; i++) {
			// BIOS-editable entries with an empty name match neither this loop nor the static one,
			// so they are not written.
			if ((entries[i].getChangeBitMap() != 0)
				&& (entries[i].getNodeInfo().getiSCSIName().length() == 0)
				&& !(entries[i].getEditable(1))) {
				Trace.traceAt(Trace.LEVEL_COM, "SaveTargetSettingsOperation.setDDBData (login ST):" + entries[i].getTargetID());
				int ret = HostInfoAPI.getInstance().setDDBData(handle, entries[i], entries[i].getTargetID(), 1, m_HBA, m_RHost,rpcRefreshAgent);
				if (ret != 0 && !m_IgnoreSendTargetsErrors) {
				 	result = ret;
				}
			}
		}
		return result;
	} // end saveJNIDDBsToHba	
	
	/**
	 * Writes the HBA's security policy table through HostInfoAPI and returns its result; the save
	 * paths in this class do not call it.
	 */
	public int saveJNISecuritySettings(HBA hba) 
	{
		SecurityPolicyEntry [] policies = hba.getSecurityPoliciesArray(); 
		return HostInfoAPI.getInstance().setSecurityPoliciesTable(hba.getHost().getFullHost(), hba);
	}

	/**
	 * These flags are read by saveJNIDDBsToHba, so changes take effect on its next call.
	 */
	public void setIgnoreSendTargetsErrors(boolean IgnoreSendTargetsErrors) {
		this.m_IgnoreSendTargetsErrors = IgnoreSendTargetsErrors;
	}
	public boolean isIgnoreSendTargetsErrors() {
		return m_IgnoreSendTargetsErrors;
	}
	public void setIgnoreNonSendTargetsErrors(boolean IgnoreNonSendTargetsErrors) {
		this.m_IgnoreNonSendTargetsErrors = IgnoreNonSendTargetsErrors;
	}
	public boolean isIgnoreNonSendTargetsErrors() {
		return m_IgnoreNonSendTargetsErrors;
	}

	/**
	 * execute overwrites this value with the result of each save.
	 */
	public void setExtendedResult(int ExtendedResult) {
		this.m_ExtendedResult = ExtendedResult;
	}
	public int getExtendedResult() {
		return 	m_ExtendedResult;
	}
	
}
