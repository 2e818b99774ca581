/*
 * Holds one adapter's boot-code settings: primary and secondary boot target and LUN slots, a
 * packed flag word, version numbers and protection flags. The flag word has two encodings, and
 * m_UseBootCodeV2Mode picks which one getEnabled reads. The legacy encoding uses the enabled and
 * disabled bits; the v2 encoding uses a mode byte in bits 8-15. loadBootInfo fills the object
 * through HostInfoAPI, edits mark it changed, and saveToNVRAM clears the bits of the unused
 * encoding, syncs the DHCP bit from the adapter and writes it back. The static
 * addBootCodeProtection walks every adapter of a host and sets protection flags and per-entry edit
 * flags on their device database entries.
 */
package com.rennemex.qms.iscsi.model;

import com.rennemex.qms.iscsi.host.HostInfoAPI;

import java.io.Serializable;

public class BootInfo implements Serializable
{
	/**
	 * A fixed value keeps serialized instances readable by Java serialization as long as it stays
	 * unchanged.
	 */
	static final long serialVersionUID = -6277414477350894654L;
	private boolean m_enabled;
	private boolean m_spin_delay;
	private boolean m_Pri_valid;
	private int m_Pri_Tgt;
	private long m_Pri_Lun;
	private boolean m_Sec_valid;
	private int m_Sec_Tgt;
	private long m_Sec_Lun;
	private long m_Sec_Lun2; // not used
	private int m_MajorVersion;
	private int m_MinorVersion;
	private boolean m_BootCodeValid = false;
	private boolean m_ProtectBootCodeRequired = false;
	private boolean m_ResetProtectBootCodeRequired = false;
	private boolean m_OldFirmwareVersion = false;
	/**
	 * Set to true by removeBootDevice, and by setBiosHBAIpDhcpOn when the bit actually flips;
	 * cleared in saveToNVRAM after the write call.
	 */
	private boolean m_hasChanged = false;
	/**
	 * Bit layout: bit 0 spin delay, bit 1 legacy disabled, bit 3 legacy enabled, bit 4 DHCP
	 * duplicate, bit 7 optional boot mode, bits 8-15 v2 mode byte. The default 2 reads as disabled
	 * under either encoding, because the mode byte is 0.
	 */
	private int m_BootCodeFlags = 2; // BIOS_DISABLED
	/**
	 * These are per-instance fields, not constants; their values are 8 and 2.
	 */
	private int BIOS_BOOT_ENABLED = (1<<3);
	private int BIOS_DISABLED = (1<<1);
	private boolean m_is4010;
	private boolean m_isFCode = false;
	private boolean m_BootCodeInitialized = false;	
	
	/**
	 * Mode values stored in bits 8-15 of the flag word through setBootCodeV2Mode.
	 */
	public static final int BIOS_MODE_DISABLED = 0;
	public static final int BIOS_MODE_MANUAL = 1;
	public static final int BIOS_MODE_DHCP = 2;
	public static final int BIOS_MODE_SYSTEM = 3;
	public static final int BIOS_MODE_AUTO = 4;
	public static final int OPT_BOOT_MODE_FLAG = 0x80;
	/**
	 * Bit 4 (0x10), which saveToNVRAM sets from the adapter's DHCP state before writing.
	 */
	public static final int BIOS_DHCP_DUPLICATE_BIT = 0x10;
		
	/**
	 * When true, getEnabled reads the mode byte, saveToNVRAM clears the legacy bits and setEnabled
	 * throws.
	 */
	private boolean m_UseBootCodeV2Mode;
	private boolean m_UseBootCodeV2ModeBasic;
	private String m_VendorID = new String();
	private String m_AltClientID = new String();

	public BootInfo()
	{
		   m_Pri_valid = false;
		   m_Pri_Tgt = 0;
		   m_Pri_Lun = 0;
		   m_Sec_valid = false;
		   m_Sec_Tgt = 0;
		   m_Sec_Lun = 0;
		   m_BootCodeValid = false;
	}

	/**
	 * Versions are assigned straight to the fields, bypassing setMajorVersion and setMinorVersion,
	 * which would force the initialized flag. That flag is therefore copied explicitly on the last
	 * line. m_Sec_Lun2 and m_isNetworkFCode are not copied.
	 */
	public void copy(BootInfo binfo)
	{
		m_enabled = binfo.getEnabled();
		m_Pri_valid = binfo.getPri_valid();
		m_Pri_Tgt = binfo.getPri_Tgt();
		m_Pri_Lun = binfo.getPri_Lun();
		m_Sec_valid = binfo.getSec_valid();
		m_Sec_Tgt = binfo.getSec_Tgt();
		m_Sec_Lun = binfo.getSec_Lun();
		m_BootCodeFlags = binfo.getBootCodeFlags();
		m_MajorVersion = binfo.getMajorVersion();
		m_MinorVersion = binfo.getMinorVersion();
		m_BootCodeValid = binfo.getBootCodeValid();
		m_ProtectBootCodeRequired = binfo.getProtectBootCodeRequired();
		m_ResetProtectBootCodeRequired = binfo.getResetProtectBootCodeRequired();
		m_OldFirmwareVersion = binfo.getNonSupportedFwVersion();
		setUseBootCodeV2Mode(binfo.useBootCodeV2Mode());
		setUseBootCodeV2ModeBasic(binfo.useBootCodeV2ModeBasic());
		setVendorID(binfo.getVendorID());
		setAltClientID(binfo.getAltClientID());
		setis4010(binfo.is4010());
		m_isFCode = binfo.isFCode();
		m_hasChanged = binfo.getHasChanged();
		m_DHCPBootMode = binfo.getDHCPBootMode();
		m_BootCodeVersionString = binfo.getBootCodeVersionString();
		setBootCodeInitialized(binfo.isBootCodeInitialized());
	}

	/**
	 * This overloads rather than overrides Object.equals, so it runs only where the argument's
	 * static type is BootInfo. It does not compare m_hasChanged, m_DHCPBootMode or the version
	 * string.
	 */
	public boolean equals(BootInfo binfo)
	{
		boolean isEqual = false;
		if(binfo == null)
			return isEqual;
		
		isEqual = (m_Pri_valid == binfo.getPri_valid() && 
					m_Pri_Tgt == binfo.getPri_Tgt() && 
					getEnabled() == binfo.getEnabled() && 
					m_OldFirmwareVersion == binfo.getNonSupportedFwVersion() &&
					m_ResetProtectBootCodeRequired == binfo.getResetProtectBootCodeRequired() &&
					m_isFCode == binfo.isFCode() &&
					m_is4010 == binfo.is4010() &&
					m_MajorVersion == binfo.getMajorVersion() &&
					m_MinorVersion == binfo.getMinorVersion() &&
					m_UseBootCodeV2Mode == binfo.useBootCodeV2Mode() &&
					getBootCodeV2Mode() == binfo.getBootCodeV2Mode() &&
					m_ProtectBootCodeRequired == binfo.getProtectBootCodeRequired() &&
					m_UseBootCodeV2ModeBasic == binfo.useBootCodeV2ModeBasic() &&
					m_BootCodeInitialized == binfo.isBootCodeInitialized() &&
	        	    m_Pri_Lun == binfo.getPri_Lun() && 
	        	    m_Sec_valid == binfo.getSec_valid() &&
	        	    m_Sec_Tgt == binfo.getSec_Tgt() &&
	        	    m_Sec_Lun == binfo.getSec_Lun() &&
	        	    m_BootCodeFlags == binfo.getBootCodeFlags() &&
	        	    m_BootCodeValid == binfo.m_BootCodeValid &&
	        	    m_VendorID.equals(binfo.getVendorID()) &&
	        	    m_AltClientID.equals(binfo.getAltClientID()));
		return isEqual;	
	}
	
	/**
	 * Reads from the agent only when the host's active interface is 0; otherwise this object is
	 * left as it was.
	 */
	public void loadBootInfo(HBA hba)
	{
		if((hba.getHost().getFullHost().getActiveInterface() == 0))
		{	
			HostInfoAPI.getInstance().getBootInfo(hba.getHost().getFullHost(), hba, this);
		}
		return;		
	}

	/**
	 * Only the valid flags are cleared; the target and LUN values stay. When both slots hold
	 * targetID, both are cleared, and the object is marked changed even when neither matches.
	 */
	public void removeBootDevice(int targetID)
	{
		if(m_Pri_Tgt == targetID)
			setPri_valid(false);
		if(m_Sec_Tgt == targetID)
			setSec_valid(false);
		
		m_hasChanged = true;
	}
	/**
	 * Legacy encoding only. Example: flags 2 with se true gives 2|8 = 10, then 10 & ~2 = 8.
	 */
	public void setEnabled(boolean se) {
		// only use this for older version (4010 and <1.04 for 4022)
		if(useBootCodeV2Mode())
			throw new AssertionError("Program Error (BootInfo: setEnabled): this function should" +
					                 " only be used for older versions of BIOS (4010 or <1.04 for 4022)");
		if (se)
		{
			m_BootCodeFlags |= BIOS_BOOT_ENABLED;
			m_BootCodeFlags &= ~BIOS_DISABLED;
		}
		else
		{
			m_BootCodeFlags |= BIOS_DISABLED;
			m_BootCodeFlags &= ~BIOS_BOOT_ENABLED;
		}
	}
	
	/**
	 * In v2 mode any nonzero mode byte counts as enabled; for example, 0x0410 gives mode 4, which
	 * is enabled. In legacy mode the enabled bit must be set and the disabled bit clear, so flags
	 * 10 reads as disabled.
	 */
	public boolean getEnabled() {
		boolean returnEnabled = false;
		if(useBootCodeV2Mode()) // v2 or higher
		{
			int tempFlag = ((( m_BootCodeFlags & 0xFF00) >> 8) & 0xFF);
			if(tempFlag != BIOS_MODE_DISABLED)
				returnEnabled = true;
			return returnEnabled;
		}
		// 4010
		returnEnabled = (m_BootCodeFlags & BIOS_BOOT_ENABLED) != 0 && 
                     	(m_BootCodeFlags & BIOS_DISABLED) == 0;
		return returnEnabled;
	}
	
	/**
	 * Only bits 8-15 are replaced, so the mode must fit in a byte. Example: flags 0x0418 with mode
	 * 2 becomes 0x0018 | 0x0200 = 0x0218.
	 */
	public void setBootCodeV2Mode(int mode)
	{
		// only use this for BIOS 1.04 or higher
			mode = mode << 8;
			m_BootCodeFlags &= ~(0xFF00); // clear upper byte so we can set cleanly
			m_BootCodeFlags |= mode;
	}
	
	public int getBootCodeV2Mode()
	{
		// The unsigned shift after the mask gives a result between 0 and 255.
		return (( m_BootCodeFlags & 0xFF00) >>> 8);
	}
	
	public void setUseBootCodeV2Mode(boolean use)
	{
		m_UseBootCodeV2Mode = use;
	}
	public boolean useBootCodeV2Mode()
	{
		return m_UseBootCodeV2Mode;
	}
	
	public void setUseBootCodeV2ModeBasic(boolean use)
	{
		m_UseBootCodeV2ModeBasic = use;
	}
	public boolean useBootCodeV2ModeBasic()
	{
		return m_UseBootCodeV2ModeBasic;
	}	
	public boolean getValidAndEnabled()
	{
		return m_BootCodeValid && getEnabled();
	}
	
	public void setResetProtectBootCodeRequired(boolean protect)
	{
		m_ResetProtectBootCodeRequired = protect;
	}
	public boolean getResetProtectBootCodeRequired()
	{
		return m_ResetProtectBootCodeRequired;
	}		
	
	public void setProtectBootCodeRequired(boolean protect)
	{
		m_ProtectBootCodeRequired = protect;
	}
	public boolean getProtectBootCodeRequired()
	{
		return m_ProtectBootCodeRequired;
	}	
	
	public void setNonSupportedFwVersion(boolean oldFW)
	{
		m_OldFirmwareVersion = oldFW;
	}
	public boolean getNonSupportedFwVersion()
	{
		return m_OldFirmwareVersion;
	}		
	
	public void setBootCodeFlags(int flags) {
		m_BootCodeFlags = flags;
	}

	/**
	 * Changes the bit and marks the object changed only when the state differs. Example: flags
	 * 0x0412 turned off becomes 0x0402.
	 */
	public void setBiosHBAIpDhcpOn(boolean turnOn) {
		if (turnOn) {
			if (!isBiosHBAIpDhcpOn()) {
				m_BootCodeFlags |= BIOS_DHCP_DUPLICATE_BIT;
				m_hasChanged = true;
			}
		} 
		else {
			if (isBiosHBAIpDhcpOn()) {
				int mask = 0xFFFFFFEF; // makes a mask of  ~(BIOS_DHCP_DUPLICATE_BIT)
				m_BootCodeFlags &= mask;
				m_hasChanged = true;
			}
		}
	}	
	
	public boolean isBiosHBAIpDhcpOn() {
		boolean isOn = false;
		if( (m_BootCodeFlags & BIOS_DHCP_DUPLICATE_BIT) != 0)
			isOn = true;
		return isOn;
		
	}
	
	public boolean isTargetDhcpBootOn() {
		boolean isOn = false;
		// Reads the mode byte whatever m_UseBootCodeV2Mode says, so a legacy-mode object with
		// stale high bits can still report DHCP.
		int tempValue = m_BootCodeFlags >>> 8;
		tempValue &= 0x000000FF;
		if(tempValue == BIOS_MODE_DHCP)
			isOn = true;
		return isOn;
	}		
	
	public int getBootCodeFlags() {
		return m_BootCodeFlags;
	}

	public boolean getOptBootMode() {
		return ((m_BootCodeFlags & OPT_BOOT_MODE_FLAG) != 0);
	}
	
	public void setSpin_delay(boolean sd) {
		// Spin delay lives in bit 0 of the flag word.
		if (sd)
			m_BootCodeFlags |= 0x01;
		else
			m_BootCodeFlags &= ~0x01;
	}	
	
	public boolean getSpin_delay() {
		return ((m_BootCodeFlags & 0x01) != 0);
	}
	
	public void setPri_valid(boolean pv) {
		m_Pri_valid = pv;
	}
	public boolean getPri_valid() {
		return m_Pri_valid;
	}

	/**
	 * The byte is sign-extended, so a target byte of 0x80 is stored as -128; setPri_TgtInt takes
	 * the full int.
	 */
	public void setPri_Tgt(byte pt) {
		m_Pri_Tgt = pt;
	}	
	public void setPri_TgtInt(int pt) {
		m_Pri_Tgt = pt;
	}	
	
	public int getPri_Tgt() {
		return m_Pri_Tgt;
	}

	public void setPri_Lun(long pl) {
		m_Pri_Lun = pl;
	}
	public long getPri_Lun() {
		return m_Pri_Lun;
	}

	public void setSec_valid(boolean pv) {
		m_Sec_valid = pv;
	}
	public boolean getSec_valid() {
		return m_Sec_valid;
	}

	/**
	 * The byte is sign-extended in the same way as in setPri_Tgt.
	 */
	public void setSec_Tgt(byte st) {
		m_Sec_Tgt = st;
	}
	
	public void setSec_TgtInt(int pt) {
		m_Sec_Tgt = pt;
	}
	
	public int getSec_Tgt() {
		return m_Sec_Tgt;
	}

	public void setSec_Lun(long sl) {
		m_Sec_Lun = sl;
	}
	
	public long getSec_Lun() {
		return m_Sec_Lun;
	}

	public void setMajorVersion(byte mv) {
		// Setting either version number marks the boot code as initialized.
		setBootCodeInitialized(true);
		m_MajorVersion = mv;
	}

	public int getMajorVersion() {
		return m_MajorVersion;
	}

	public void setMinorVersion(byte mv) {
		setBootCodeInitialized(true);		
		m_MinorVersion = mv;
	}

	public int getMinorVersion() {
		return m_MinorVersion;
	}
	
	public boolean getBootCodeValid() {
		return m_BootCodeValid;
	}
	public void setBootCodeValid(boolean valid) {
		m_BootCodeValid = valid;
	}		
	
	// bios_type 0 = no bios, 1 = rcbiosb (BIOS), 2 = fcode
	public void setBootCodeValid(int type) {
		// Type 1 counts as valid only for BIOS code and type 2 only for FCode, so setIsFCode must
		// be called before this. A type that does not match the code kind, or any other number,
		// leaves the code invalid.
		if (type == 0)
	    {
			m_BootCodeValid = false;
	    }
	    else if ((type == 1) && isBIOS())
	    {
	    	m_BootCodeValid = true;
	    }
	    else if ((type == 2) && isFCode())
	    {
	    	m_BootCodeValid = true;
	    }
	    else
	    {
	    	m_BootCodeValid = false;
	    }
	}
	
	public int saveToNVRAM(HBA hba)
	{
		// Delegates with the rebuild request turned on.
		return saveToNVRAM(hba, true);
	}

	/**
	 * rebuildAgentYes false asks the agent to skip rebuilding its configuration after the write.
	 */
	public int saveToNVRAM(HBA hba, boolean rebuildAgentYes)
	{
		// Returns -1 for a null adapter without touching the flags.
		if(hba == null)
			return -1;
		
		hba.getInstanceNumber();
		int returnValue = 0;
		
			// Each branch clears the bits of the encoding not in use before writing. Example: in
			// v2 mode, 0x040A becomes 0x0400; in legacy mode, 0x040A becomes 0x000A.
			if(hba.isWriteNVRAMSupported())
			{
				if(useBootCodeV2Mode())
				{
					int mask = 0x0000000A; // BIOS_BOOT_ENABLED | BIOS_DISABLED
					m_BootCodeFlags &= ~(mask);
				}
				else
				{
					int mask = 0x0000FF00;
					m_BootCodeFlags &= ~(mask); // default 4010 or <1.04 4022
				}
				// This may set m_hasChanged, but the line after the write clears it again.
				setBiosHBAIpDhcpOn(hba.isDHCPModeOn());			
				returnValue = HostInfoAPI.getInstance().setBootInfo(hba.getHost().getFullHost(), hba, this, rebuildAgentYes);
				// Cleared whatever setBootInfo returns.
				m_hasChanged = false;
			}
			else
				returnValue = 536871014; // NVRAM write not supported
		return returnValue;
	}
	
	public boolean getHasChanged() {
		return m_hasChanged;
	}
	
	public void setHasChanged(boolean change) {
		m_hasChanged = change;
	}
	
	public String getVendorID() {
		return m_VendorID;
	}

	public void setVendorID(String vendorID) {
		this.m_VendorID = vendorID;
	}

	public int getVendorIDLength() {
		return m_VendorID.length();
	}
	
	public String getAltClientID() {
		return m_AltClientID;
	}

	public void setAltClientID(String clientID) {
		this.m_AltClientID = clientID;
	}

	public int getAltClientIDLength() {
		return m_AltClientID.length();
	}

	/**
	 * The minor number is zero-padded to two digits: 1 and 4 give "1.04", and 2 and 12 give
	 * "2.12". Invalid boot code gives "NA".
	 */
	public String getVersionString()
	{
		if(m_BootCodeValid) {
			String version = null;
			if(getMinorVersion() < 10) {
				version = Integer.toString(getMajorVersion()) + ".0" + Integer.toString(getMinorVersion());
			} 
			else {
				version = Integer.toString(getMajorVersion()) + "." + Integer.toString(getMinorVersion());
			}
			return version;
		}
		else {
			return "NA";
		}
	}	
	
	/**
	 * Synchronized on the class, so two calls cannot interleave their resets and flag updates. A
	 * host with no adapters is left untouched.
	 */
	public static synchronized void addBootCodeProtection(Host host)
	{
		HBA[] hbaList = host.getHBAList();
		
		if(hbaList != null && hbaList.length > 0)
		{
			boolean anyValidBios = false;
			boolean anyEnabledBios = false;
			// aggregate valid and enabled
			for(int ii = 0; ii < hbaList.length; ii++)
			{
				// The first pass gathers whether any adapter has valid boot code and resets every
				// protection flag, so the second pass starts from false.
				anyValidBios |= hbaList[ii].getBootInfo().getBootCodeValid();
				anyEnabledBios |= hbaList[ii].getBootInfo().getEnabled(); 
				
				// make sure for each instance we start clean
				hbaList[ii].getBootInfo().setProtectBootCodeRequired(false);
				hbaList[ii].getBootInfo().setResetProtectBootCodeRequired(false);				
			}
			// save aggregate in host
			host.setAtLeastOneValidBootcode(anyValidBios);
			
			for(int ii = 0; ii < hbaList.length; ii++)
			{
				
				BootInfo binfo = hbaList[ii].getBootInfo();
				// Called before the checks below on each adapter, whether or not its boot code is
				// valid.
				hbaList[ii].determineBootSupportLevel();
				if(!binfo.getBootCodeValid())
				{
					// An adapter without boot code is protected only if another adapter on the
					// host has valid code, its firmware boot check fails and its board model
					// supports BIOS; then index 8 is made editable on every entry in both lists.
					if(!binfo.getBootCodeValid() && host.getAtLeastOneValidBootcode() && // if has not bootcode and host does have at least 
						!hbaList[ii].checkFWBootSupport() &&					// 1 functioning bios and has fw < min and
						hbaList[ii].isBiosSupportedForBoardModel())		// firmware supports bios instance we are looking at
					{
					// if here, we know there is no bios but there are bioses in 
					// other parts of host so we will check the firmware
					binfo.setProtectBootCodeRequired(true);
					binfo.setResetProtectBootCodeRequired(true);
					binfo.setNonSupportedFwVersion(true);
					DevDBEntry[] Entries = hbaList[ii].getDeviceDataBaseEntries();
					DevDBEntry[] flashEntries = hbaList[ii].getFlashDeviceDataBaseEntries();
					
					for(int i = 0; i < Entries.length; i++)
					{	
						Entries[i].setEditable(8,true);
					}
                    for(int i = 0; i < flashEntries.length; i++)
					{	
						flashEntries[i].setEditable(8,true);
					}    
					}
				}  
				else 
				{
					// shows the deviceDB list cannot be edited for the boot target unless bios disabled (for bios to target)
					boolean BIOSenabled = binfo.getValidAndEnabled();
					boolean NVRAMWriteSupported = hbaList[ii].isWriteNVRAMSupported();
					
					if(BIOSenabled) {
						binfo.setProtectBootCodeRequired(true);
						binfo.setResetProtectBootCodeRequired(true);
						}
					
					
					DevDBEntry[] Entries = hbaList[ii].getDeviceDataBaseEntries();
					DevDBEntry[] flashEntries = hbaList[ii].getFlashDeviceDataBaseEntries();
	
					int priTgt = binfo.getPri_Tgt();
					boolean priValid = binfo.getPri_valid();
					int secTgt = binfo.getSec_Tgt();
					boolean secValid = binfo.getSec_valid();
					
					for(int i = 0; i < Entries.length; i++)
					{	
						int tid = Entries[i].getTargetID();
						// Entries match a boot slot by target ID alone, and only while that slot
						// is valid; the LUN is not compared.
						if ((tid == priTgt && priValid) || (tid == secTgt && secValid))
	                	{
	                        // For a matched entry, index 1 follows the enabled state and index 2
	                        // is true only when the NVRAM write is unsupported. Unmatched entries
	                        // get index 1 set to false and index 2 left as it was.
	                        if(BIOSenabled) {
	                            Entries[i].setEditable(1, true);
	                        } else {
	                        	Entries[i].setEditable(1, false);                      	
	                         }
	                        
	                        if(!NVRAMWriteSupported)
	                        {
	                            Entries[i].setEditable(2, true);
	                        }
	                        else {
	                            Entries[i].setEditable(2, false);
	                        }
	                       
	                	}
						else {Entries[i].setEditable(1, false);}
					}
                    // Flash entries follow the same rules as the entries above.
                    for(int i = 0; i < flashEntries.length; i++)
					{	
						int tid = flashEntries[i].getTargetID();
						if ((tid == priTgt && priValid) || (tid == secTgt && secValid))
	                	{
	                        if(BIOSenabled) {
	                            flashEntries[i].setEditable(1, true);
	                        } else {
	                        	flashEntries[i].setEditable(1, false);
	                        }
	                        
	                        if(!NVRAMWriteSupported)
	                        {
	                            flashEntries[i].setEditable(2, true);
	                        }
	                        else {
	                            flashEntries[i].setEditable(2, false);
	                        }
	                       
	                	}
						else {flashEntries[i].setEditable(1, false);}
					}    
				}
			}
		}
	}	

	public void setis4010(boolean is4010) {
		m_is4010 = is4010;
	}
	
	public boolean is4010() {
		return m_is4010;
	}

	public void setIsFCode(boolean isFCode) {
		m_isFCode = isFCode;
	}
	
	public boolean isFCode() {
		return m_isFCode;
	}
	
	/**
	 * Any code that is not FCode counts as BIOS, including code that is not present at all.
	 */
	public boolean isBIOS() {
		return !m_isFCode;
	}

	public void setBootCodeInitialized(boolean bootCodeInitialized) {
		m_BootCodeInitialized = bootCodeInitialized;
	}

	public boolean isBootCodeInitialized() {
		return m_BootCodeInitialized;
	}
	

	/**
	 * Declared after the methods but copied by copy and, for the DHCP mode, by cloneSettings.
	 */
	private int m_DHCPBootMode;
	private String m_BootCodeVersionString = "";
	private boolean m_isNetworkFCode = false;

	public int getDHCPBootMode() {
		return m_DHCPBootMode;
	}

	public void setDHCPBootMode(int mode) {
		m_DHCPBootMode = mode;
	}

	public String getBootCodeVersionString() {
		return m_BootCodeVersionString;
	}

	public void setBootCodeVersionString(String version) {
		m_BootCodeVersionString = version;
	}

	public boolean isNetworkFCode() {
		return m_isNetworkFCode;
	}

	/**
	 * Copies the boot targets and the boot mode of another adapter's boot code. The advanced
	 * settings (mode byte, DHCP type, vendor and client IDs) come along only between adapters of
	 * the same model class that both run advanced boot code; otherwise only on/off carries over.
	 */
	public void cloneSettings(BootInfo src, boolean sameModelClass, boolean srcAdvBootSupport, boolean tgtAdvBootSupport) {
		// The boot slots are always copied, whichever branch runs below.
		m_Pri_valid = src.getPri_valid();
		m_Pri_Tgt = src.getPri_Tgt();
		m_Pri_Lun = src.getPri_Lun();
		m_Sec_valid = src.getSec_valid();
		m_Sec_Tgt = src.getSec_Tgt();
		m_Sec_Lun = src.getSec_Lun();
		// Copies the whole flag word, including spin delay, DHCP and the optional-mode bits,
		// together with the DHCP mode and the IDs.
		if (sameModelClass && srcAdvBootSupport && tgtAdvBootSupport) {
			m_BootCodeFlags = src.getBootCodeFlags();
			m_DHCPBootMode = src.getDHCPBootMode();
			setVendorID(src.getVendorID());
			setAltClientID(src.getAltClientID());
		} else if (tgtAdvBootSupport) {
			// Reads the source through its own encoding and maps it to AUTO or DISABLED, keeping
			// this object's other flag bits.
			setBootCodeV2Mode(src.getEnabled() ? BIOS_MODE_AUTO : BIOS_MODE_DISABLED);
		} else if (!useBootCodeV2Mode()) {
			// Guarded by useBootCodeV2Mode because setEnabled throws in v2 mode; a target in v2
			// mode without advanced support receives only the boot slots.
			setEnabled(src.getEnabled());
		}
	}
}
