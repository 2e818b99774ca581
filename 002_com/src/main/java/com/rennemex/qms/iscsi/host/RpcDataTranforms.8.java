package com.rennemex.qms.iscsi.host;

import javax.swing.JOptionPane;

import com.rennemex.qms.iscsi.IscsiTreeControl;
import com.rennemex.qms.iscsi.iSCSIConstants;
import com.rennemex.qms.iscsi.model.CHAPTableEntry;
import com.rennemex.qms.iscsi.model.DevDBEntry;
import com.rennemex.qms.iscsi.model.DevEntry;
import com.rennemex.qms.iscsi.model.HBA;
import com.rennemex.qms.iscsi.model.Host;
import com.rennemex.qms.iscsi.rpc.BIOSEntry;
import com.rennemex.qms.iscsi.rpc.CHAPEntry;
import com.rennemex.qms.iscsi.rpc.HBAParameters;
import com.rennemex.qms.iscsi.rpc.HBAParametersV3;
import com.rennemex.qms.iscsi.rpc.ISCSIDevice;
import com.rennemex.qms.iscsi.rpc.ISCSIDeviceV3;
import com.rennemex.qms.iscsi.rpc.Security;
import com.rennemex.qms.iscsi.rpc.SetAdapterRequest;
import com.rennemex.qms.iscsi.rpc.SetAdapterRequestV3;
import com.rennemex.qms.iscsi.rpc.SetBIOS;
import com.rennemex.qms.iscsi.rpc.SetCHAP;
import com.rennemex.qms.iscsi.rpc.SetDeviceEntry;
import com.rennemex.qms.iscsi.rpc.SetDeviceEntryV3;
import com.rennemex.qms.iscsi.rpc.SetSecurityPolicyRequest;
import com.rennemex.qms.iscsi.util.Encryption;
import com.rennemex.util.Trace;
import com.rennemex.util.Utilities;

/**
 * Builds RPC request objects from the HBA model. Each request builder holds a lock while it fills
 * in the commit value, the security block and the stored sequence number.
 */
public class RpcDataTranforms {
	private Encryption m_Encryption = null;
	private RpcHost m_RHost = null;
	private Host m_Host = null;
	/**
	 * Read once when the class loads and defaults to "auto", so changing the property later has no
	 * effect on requests built afterwards.
	 */
	private static String ADAPTER_COMMIT_VALUE = Utilities.getProperty("iscsi.set.commit.type","auto");
    
    public static final String NO_HBA_RESET_FROM_BOOT_ENABLED_HBA_TITLE = iSCSIConstants.getMsgString("iscsi.bootcode.no_reset_on_boot_hba.title", "Boot Enabled HBA");
    public static final String NO_HBA_RESET_FROM_BOOT_ENABLED_HBA_MESSAGE = iSCSIConstants.getMsgString("iscsi.bootcode.no_reset_on_boot_hba.message", "Operation Not Allowed");
    public static final String NO_HBA_RESET_FROM_BIOS_W_OLDFW_HBA_TITLE = iSCSIConstants.getMsgString("iscsi.bootcode.no_reset_on_old_fw_w_bootcode_hba.title", "Old FW with BIOS on one HBA");
    public static final String NO_HBA_RESET_FROM_BIOS_W_OLDFW_HBA_MESSAGE = iSCSIConstants.getMsgString("iscsi.bootcode.no_reset_on_old_fw_w_bootcode_hba.message", "Operation Not Allowed");


    
	public SetAdapterRequestV3 getRPC_SetAdapterRequestV3(HBA hba, boolean setiSCSIDefault, boolean saveACB) {

		SetAdapterRequestV3 adapterRequest = null;

		synchronized (m_Host) {

			int connectOptions = 0;

			adapterRequest = new SetAdapterRequestV3();
			
			boolean resetProtectionTest = false;
			// When the ACB is being saved, the boot-info flag decides whether reset protection
			// applies. Otherwise the super HBA's BIOS flag decides.
			if (saveACB) {
				resetProtectionTest = hba.getBootInfo().getResetProtectBootCodeRequired();
			}
			else {
				resetProtectionTest = hba.getSuperHBA().getResetProtectBiosRequired();
			}
			
			// Under reset protection the commit is forced to "none" (2), whatever the configured
			// setting is.
			if (resetProtectionTest) {	
				adapterRequest.iCommitValue = GetAdapterSaveCommitValue("none");
				// Both branches log the boot-enabled message, and only the dialog text and title
				// differ.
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

				// Sleeps 5 seconds while still holding the m_Host lock, so every other builder
				// that locks m_Host waits that long. Interruption is swallowed and the request is
				// still built with commit value "none".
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

			adapterRequest.adapterEntryData       = RPC_HBAV32AdapterEntry(hba, setiSCSIDefault);

			traceOutputAdapterEntryV3(adapterRequest.adapterEntryData);

		}

		return adapterRequest;

	}


	/**
	 * Unlike the V3 builder, this one tests only the super HBA's BIOS flag.
	 */
	public SetAdapterRequest getRPC_SetAdapterRequest(HBA hba, 
			boolean setiSCSIDefault) {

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

	/**
	 * The CHAP list is attached as well, so device entries and CHAP changes travel in one request.
	 */
	public SetDeviceEntry getRPC_SetDeviceEntry(HBA hba, DevDBEntry entries[], int options[]) 
	{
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

			setDeviceEntryRequest.iAdapterNum = hba.getInstanceNumber();

			// go through and set each of the devices individually   
			setDeviceEntryRequest.deviceEntryData = RPC_DevDBEntry2_DeviceEntry(hba.getInstanceNumber(),null,entries,options,hba);

			setDeviceEntryRequest.chapEntryData = getRPC_SetCHAPList(hba);

		}

		return setDeviceEntryRequest;

	}

	public SetDeviceEntryV3 getRPC_SetDeviceEntryV3(HBA hba, DevDBEntry entries[], int options[]) 
	{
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
			setDeviceEntryRequest.chapEntryData = getRPC_SetCHAPList(hba);

		}

		return setDeviceEntryRequest;

	}


	public SetBIOS getRPC_BIOSRequestData(HBA hba) {
		
		SetBIOS setBIOSRequestData = null;
		hba.getBootInfo();

		synchronized (m_Host) {

			setBIOSRequestData = new SetBIOS();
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

		SetSecurityPolicyRequest setSecurityPolicyRequestData = null;

		synchronized (m_Host) {

			setSecurityPolicyRequestData 	   = new SetSecurityPolicyRequest();
			setSecurityPolicyRequestData.iCommitValue = GetAdapterSaveCommitValue();

			// get the security blocks
			if (getFullHost().getSecurity() == null) {
				getFullHost().setSecurity(new Security());			
			}
			setSecurityPolicyRequestData.security    	   = getFullHost().getSecurity();

			setSecurityPolicyRequestData.iSequenceNumber             = m_RHost.getStoredSequenceNumber();
			setSecurityPolicyRequestData.securityPolicyEntryData     = RPC_PolicyList2SecurityPolicyList(hba);
		}

		return setSecurityPolicyRequestData;

	}
            
    /**
     * A single static lock shared by every instance and every HBA. It serializes the index-127
     * check across all of them.
     */
    public static volatile Object m_fixChapSync = new Object();

	// When CHAP entries are set without any removal and none sits at flash index 127,
	// a removal of index 127 is queued.
	public static void checkAndFix4010CHAP(HBA hba)
	{
		// Exceptions are traced and swallowed, so callers continue even when the check fails.
		try{
			synchronized(m_fixChapSync){
				
				
				if (hba != null) {
					CHAPTableEntry[] chapAddTable = hba.getCHAPEntries();
					CHAPTableEntry[] chapRemoveTable = hba.getRemovedChaps();
					if ((chapAddTable != null) && (chapAddTable.length > 0) && 
							((chapRemoveTable == null) || (chapRemoveTable.length == 0))) {
						boolean addLastEntry = true;

						for (int ii = 0; ii < chapAddTable.length; ii++) {
							if (chapAddTable[ii].getFlashIndex() == 127) addLastEntry = false;
						}

						if (addLastEntry) {
							CHAPTableEntry dummyChap = new CHAPTableEntry();
							dummyChap.setFlashIndex(127);
							hba.addRemovedChapEntry(dummyChap);
						}
					}
				}
			}
		}
		catch (Exception e){
			Trace.warn("Error in checkAndFix4010CHAP(): " + e.getMessage());
			e.printStackTrace();
		}
		
	}

	public CHAPEntry getRPC_SetCHAPList(HBA hba) {

        CHAPEntry rpcCHAPEntry = new CHAPEntry();
        CHAPEntry rpcCHAPHead = null;
        
        String encryptedSecret = "";
        
        if (hba.is4010()) {
			// Must run before the add and remove tables are read below, so that any index-127
			// removal it queues is part of this same list.
			checkAndFix4010CHAP(hba);
        }
        
        // If there are any CHAP entries to be used, get them ready for the firmware
        CHAPTableEntry[] hbaChapList = hba.getCHAPEntries();
        int hbaChapListLength = 0;
        if (hbaChapList != null && hbaChapList.length > 0) {
            hbaChapListLength = hbaChapList.length;
            
            if (!m_Encryption.isReady()) {
				IscsiTreeControl.instance().showMessageDialogWithSyncLater(IscsiTreeControl.instance().getMainWindow(), 
						iSCSIConstants.getMsgString("iscsi.encrypt.not_ready"), iSCSIConstants.getMsgString("iscsi.internal_error"), JOptionPane.ERROR_MESSAGE);
				// Returns null when at least one entry exists but encryption is not ready. The
				// calling request builders then carry null CHAP data.
				return null;
			}
        }
        
        int chapSecretNonEncryptedLength = 0;
        int chapSecretEncryptedLength = 0;
        int rpcChapSecretNonEncryptedLength = 0;
        
        // Go through all the CHAP entries and prepare them for the firmware (in RPC entire form)
        for (int ii = 0; ii < hbaChapListLength; ii++){
            
            if (!hbaChapList[ii].getHasChanged()){
                continue;
            }
            
            // The first changed entry reuses the preallocated node, and each later one extends the
            // chain. When nothing has changed and nothing is removed, the head stays null.
            if (rpcCHAPHead != null) {
                rpcCHAPEntry.next = new CHAPEntry();
                rpcCHAPEntry = rpcCHAPEntry.next;
            }
            else {
                rpcCHAPHead = rpcCHAPEntry;
            }
        
            rpcCHAPEntry.acChapName = string2CharArray(hbaChapList[ii].getChapName(),256); 
            
            encryptedSecret = m_Encryption.encrypt(hbaChapList[ii].getChapSecret());
            
            String decryptedSecret = m_Encryption.decrypt(encryptedSecret);
            decryptedSecret = extractString(decryptedSecret);
            
            // Carries the length of the encrypted string, while the next field carries the length
            // of the raw secret. For example, a 12-byte secret gives 12 here only if its encrypted
            // form is also 12 characters long.
            rpcCHAPEntry.iChapSecretLength = encryptedSecret.length();
            rpcCHAPEntry.iChapUnEncryptSecretLength = hbaChapList[ii].getChapSecretLength();
            rpcCHAPEntry.iCHAPIndex = hbaChapList[ii].getFlashIndex();
            rpcCHAPEntry.acChapSecretStr       = string2CharArray(encryptedSecret,208);
            // Copies exactly getChapSecretLength() bytes, so the secret array must hold at least
            // that many, and wChapSecret must be large enough to receive them.
            System.arraycopy(hbaChapList[ii].getChapSecret(), 0, rpcCHAPEntry.wChapSecret, 0, hbaChapList[ii].getChapSecretLength());
            
            rpcCHAPEntry.iFlags     = hbaChapList[ii].getFlags();
            rpcCHAPEntry.iLink      = hbaChapList[ii].getLink();
            
            //Extra W data validation byte
            rpcCHAPEntry.acReserved[0] = 'K';
            traceCHAPEntry(rpcCHAPEntry,hbaChapListLength,ii);

            rpcCHAPEntry.next = null;
            
        }
        
        // If there any CHAP entries to be removed from the database, get these ready for the firmware        
        // Get the entries to be removed from the database
        hbaChapList = hba.getRemovedChaps();
        
        hbaChapListLength = 0;
        if (hbaChapList != null && hbaChapList.length > 0) {
            // The removal chain is linked after the last node written above. If no entry had
            // changed, that node is the unused preallocated one, which is skipped, and the head
            // becomes the first removal node.
            CHAPEntry rpcNextCHAPEntry = new CHAPEntry();
            
            rpcCHAPEntry.next = rpcNextCHAPEntry;
            
            hbaChapListLength = hbaChapList.length;
            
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
            rpcCHAPEntry.acChapSecretStr[0] = '\0';
            rpcCHAPEntry.iChapUnEncryptSecretLength  = 0;
            
            // A delete entry carries only its flash index. The name and secret are emptied by a
            // leading terminator, and the 'D' marker flags it as a delete, where set entries are
            // marked 'K'.
            rpcCHAPEntry.iCHAPIndex = hbaChapList[ii].getFlashIndex();
            
            //Extra W data validation byte - indicate that this entry is to be deleted
            rpcCHAPEntry.acReserved[0] = 'D';
            
            if (Trace.shouldOutput(500)){
                Trace.traceAt(500, "**** CHAP Entry to delete at index: " + hbaChapList[ii].getFlashIndex() + "\n"); 
            }

            // A new node is linked only between removals, so the last removal ends the list with a
            // null next.
            if (ii < hbaChapListLength-1) {
                rpcCHAPEntry.next = new CHAPEntry();
                rpcCHAPEntry = rpcCHAPEntry.next;
            }
            else {
                rpcCHAPEntry.next = null;
            }

        }         
        
		return rpcCHAPHead;
    }

	public SetCHAP getRPC_SetCHAP(HBA hba) {
    
        SetCHAP setCHAP = null;

		// Locks the HBA's own host rather than m_Host, unlike the other builders.
		synchronized(hba.getHost()) {
			setCHAP = new SetCHAP();

			setCHAP.iCommitValue = GetAdapterSaveCommitValue();

			// get the security blocks
			if (getFullHost().getSecurity() == null) {
				getFullHost().setSecurity(new Security());			
			}
			setCHAP.security = getFullHost().getSecurity();

			setCHAP.iSequenceNumber = m_RHost.getStoredSequenceNumber();
			setCHAP.iAdapterNumber = hba.getInstanceNumber();

			// Pass in the head of the list
			setCHAP.chapData = getRPC_SetCHAPList(hba);
		}
        
		return setCHAP;
    }
        
	public HBAParameters getRPC_SetHBAParameters(HBA hba, boolean setiSCSIDefault)
	{
		return RPC_initFW2HBAParameters(hba, setiSCSIDefault);	
	}

	public HBAParametersV3 getRPC_SetHBAParametersV3(HBA hba, boolean setiSCSIDefault)
	{
		return RPC_initFW2HBAParametersV3(hba, setiSCSIDefault);	
	}

	public ISCSIDevice getRPC_setISCSIDevice(DevEntry devEntry){
		return RPC_DevEntry2ISCSIDevice(devEntry);
	} 

	public ISCSIDeviceV3 getRPC_setISCSIDeviceV3(DevEntry devEntry){
		return RPC_DevEntryV32ISCSIDevice(devEntry);
	} 

	public int GetAdapterSaveCommitValue() {
		return GetAdapterSaveCommitValue("");
	}
	
	/**
	 * Maps the commit setting to the value the request carries: "force" gives 1, "none" gives 2,
	 * and anything else, including the default "auto", null or unknown text, gives 0. Case is
	 * ignored. A null or empty override falls back to the configured property.
	 */
	public int GetAdapterSaveCommitValue(String commitOverride) {
        
		int commitValue = 0;
		String strCommitDesired;
		
		 
		if (commitOverride != null && commitOverride.length() > 0) {
			strCommitDesired = commitOverride;
		} else {
			strCommitDesired = ADAPTER_COMMIT_VALUE;
		}
				 

		if (strCommitDesired == null || strCommitDesired.equals("")) {
			//Do nothing, already set;
		} else if (strCommitDesired.equalsIgnoreCase("force")) {
			commitValue = 1;
		} else if (strCommitDesired.equalsIgnoreCase("none")) {
			commitValue = 2;
		}
		
		return commitValue;
	}

}
