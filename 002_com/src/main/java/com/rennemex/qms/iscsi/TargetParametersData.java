/*
 * Moves one target's iSCSI, TCP and IP session settings between a DevDBEntry and a flat set of
 * boxed fields that callers can read and edit. setData unpacks bits from the entry's options,
 * iSCSI-options and TCP-options words into Booleans and masks numeric values to their unsigned
 * width. getData packs them back with read-modify-write, so bits this class does not model keep
 * their values. setData alone assigns m_HBAModel and m_HBA, and getData dereferences m_HBA, so
 * setData must run first on each instance.
 */
package com.rennemex.qms.iscsi;

import com.rennemex.qms.iscsi.model.DevDBEntry;
import com.rennemex.qms.iscsi.model.HBA;
import com.rennemex.qms.iscsi.model.IPAddr;
import com.rennemex.qms.iscsi.model.SourceAddress;

public class TargetParametersData {

	private String m_TargetStr;
	private Integer m_TargetID;
	private Boolean m_Discovered; // Whether device is discovered or not
	private Boolean m_Bind;
	private Boolean m_Enable;
	private Boolean m_SnackDisable;
	private Boolean m_InitialR2T;
	private Boolean m_ImmediateData;
	private Integer m_ExecThrottle;
	private Integer m_MaxBurst;
	private Integer m_FirstBurst;
	private Integer m_MaxOutstandingR2T;
	private Integer m_DefaultTimeout;
	private Boolean m_EnableLogout;
	private Integer m_KeepAliveTimeout;
	private Boolean m_HeaderDigest;
	private Boolean m_DataDigest;
	private Integer m_ErrRecoveryLevel;
	private Integer m_RxTCPWindowScale;
	private Boolean m_Nagle;
	private Boolean m_DisableWindowScale;
	private Boolean m_StrictLogin;
	private Boolean m_Timestamps;
	private Boolean m_DelayedACK;
	/**
	 * Kept as a primitive int and copied both ways without any change.
	 */
	private int m_Editable;
	private Integer m_Port;
  private Long m_ISID;
  private Integer m_IPV6SourceAddressID;
  private Integer m_IPV6MaxSegmentSize;
  private Integer m_IPV6FlowLabel;
	private Boolean m_ForceNegotIscsiKeys;
  private Integer m_IPv4TOS;
  private Integer m_IPv6TC;
  /**
   * Decides which IPv6 values setData zeroes and whether getData writes the IPv6 traffic class or
   * the IPv4 type of service.
   */
  private boolean m_isIPv6DDB;
  /**
   * Holds the entry's change bitmap; getData writes it back unchanged unless a caller has replaced
   * it.
   */
  private Integer m_StatusChangeBitMap;

  /**
   * The model string and adapter decide which adapter-specific fields (delayed ACK, IPv4 TOS, IPv6
   * block) are read and written.
   */
  private String m_HBAModel;
  private HBA    m_HBA;

	/**
	 * Captures the adapter, then fills every field from ddbEntry; a field in a branch that is not
	 * taken keeps its earlier value, which is null on a new object.
	 */
	public void setData(DevDBEntry ddbEntry, String HBAModel, HBA hba) {
    m_HBAModel = HBAModel;
    m_HBA = hba;
    setIsIPv6DDB(ddbEntry.isIPv6DDB());
    setChangeState(new Integer(ddbEntry.getChangeBitMap()));
    setTargetStr(ddbEntry.toString());
		// Discovered is true for any DDB link value except 0xFFFF.
		if (ddbEntry.getDDBLink() != 0xFFFF)
			setDiscovered(Boolean.TRUE);
		else
			setDiscovered(Boolean.FALSE);
    setTargetID(new Integer(ddbEntry.getTargetID()));
    if (ddbEntry.getBind())
			setBind(Boolean.TRUE);
		else
			setBind(Boolean.FALSE);
                
		// The sense is inverted: bit 0x0008 set means disabled, so options 0x0008 gives Enable
		// FALSE and 0x0000 gives TRUE.
		if ((ddbEntry.getOptions() & 0x0008) != 0x0000)
			setEnable(Boolean.FALSE);
		else
			setEnable(Boolean.TRUE);
                
		if ((ddbEntry.getDeviceEntry().getiSCSIOptions() & 0x0040) == 0x0040)
			setSnackDisable(Boolean.TRUE);
		else
			setSnackDisable(Boolean.FALSE);
                
		if ((ddbEntry.getDeviceEntry().getiSCSIOptions() & 0x0400) == 0x0400)
			setInitialR2T(Boolean.TRUE);
		else
			setInitialR2T(Boolean.FALSE);
                
		if ((ddbEntry.getDeviceEntry().getiSCSIOptions() & 0x0800) == 0x0800)
			setImmediateData(Boolean.TRUE);
		else
			setImmediateData(Boolean.FALSE);      
                
		if ((ddbEntry.getDeviceEntry().getiSCSIOptions() & 0x2000) == 0x2000)
			setHeaderDigest(Boolean.TRUE);
		else
			setHeaderDigest(Boolean.FALSE); 
                
		if ((ddbEntry.getDeviceEntry().getiSCSIOptions() & 0x1000) == 0x1000)       
			setDataDigest(Boolean.TRUE);
		else
			setDataDigest(Boolean.FALSE); 

		// Also inverted: TCP-options bit 0x0020 set means Nagle is off.
		if ((ddbEntry.getDeviceEntry().getTCPOptions() & 0x0020) == 0x0020)
			setNagle(Boolean.FALSE);
		else			
			setNagle(Boolean.TRUE);
                
		if ((ddbEntry.getDeviceEntry().getTCPOptions() & 0x0010) == 0x0010)
			setDisableWindowScale(Boolean.TRUE);
		else			
			setDisableWindowScale(Boolean.FALSE);

		if ((ddbEntry.getDeviceEntry().getiSCSIOptions() & 0x0004) == 0x0004)
			setStrictLogin(Boolean.TRUE);
		else			
			setStrictLogin(Boolean.FALSE);

		if ((ddbEntry.getDeviceEntry().getTCPOptions() & 0x0001) == 0x0001)
			setTimestamps(Boolean.TRUE);
		else			
			setTimestamps(Boolean.FALSE);

		// The low two bits hold the error recovery level, giving 0 to 3; iSCSI options 0x2C02
		// yield 2.
		int tmpValue = (int)ddbEntry.getDeviceEntry().getiSCSIOptions() & 0x0003;
		setErrRecoveryLevel(new Integer(tmpValue));
    // The masks read the stored values as unsigned, so a stored -1 becomes 255 here and 65535
    // under 0xFFFF on the following lines.
    setRxTCPWindowScale(new Integer(((ddbEntry.getDeviceEntry().getRxTCPWindowScale()) & 0xFF)));
    setExecThrottle(new Integer(((ddbEntry.getDeviceEntry().getExecutionThrottle()) & 0xFFFF)));
    setMaxBurst(new Integer(ddbEntry.getDeviceEntry().getIntMaxBurstSize() & 0xFFFF));
    setFirstBurst(new Integer(((ddbEntry.getDeviceEntry().getFirstBurstSize()) & 0xFFFF)));
    setMaxOutstandingR2T(new Integer(
        ((ddbEntry.getDeviceEntry().getMaxOutstandingR2T()) & 0xFFFF)));
    setDefaultTimeout(new Integer(((ddbEntry.getDeviceEntry()
        .getTaskManagementTimeout()) & 0xFFFF)));

		if ((ddbEntry.getDeviceEntry().getiSCSIOptions() & 0x0020) == 0x0020)
			setEnableLogout(Boolean.TRUE);
		else			
			setEnableLogout(Boolean.FALSE);
                
		if ((ddbEntry.getDeviceEntry().getiSCSIOptions() & 0x8000) == 0x8000)
			setForceNegotIscsiKeys(Boolean.TRUE);
		else			
			setForceNegotIscsiKeys(Boolean.FALSE);
                
		// Stored without a mask, unlike the neighbouring numeric values.
		setKeepAliveTimeout(new Integer(ddbEntry.getDeviceEntry().getKeepAliveTO()));
		setEditable(ddbEntry.getEditable());
		// Delayed ACK is read only for these adapter kinds; getData tests the same condition, so
		// it never reads this field when it was not filled.
		if(HBA.is4052(m_HBAModel) || HBA.is4032(m_HBAModel) || m_HBA.is_SW_INITIATOR()) {
			if ((ddbEntry.getDeviceEntry().getTCPOptions() & 0x8000) == 0x8000)
				setDelayedACK(Boolean.TRUE);
			else			
				setDelayedACK(Boolean.FALSE);
		}

    setPort(new Integer(ddbEntry.getDeviceEntry().getPortNumber()));
    setISID(new Long(ddbEntry.getISID()));
    if (m_HBA.getNodeInfo().isIPV6SupportedAndACB() || m_HBA.is_SW_INITIATOR()) {
      int thisSrcAddrID = 0;
      if (m_HBA != null) {
        thisSrcAddrID = SourceAddress.getSrcAddrIdFromSrcIP(m_HBA, ddbEntry.getIPv6SourceIPAddress());
      }
      else {
        thisSrcAddrID = getIPV6SourceAddressID();
      }    
      // IPv4 entries get the source address ID 255 instead of the looked-up ID.
      if (ddbEntry.isIPv6DDB()) {
        setIPV6SourceAddressID(new Integer(thisSrcAddrID));
      }
      else {
        setIPV6SourceAddressID(new Integer(255));
      }
      setIPV6MaxSegmentSize(new Integer(ddbEntry.getDeviceEntry().getMaxSegmentSize()));
      setIPV6FlowLabel(new Integer(ddbEntry.getDeviceEntry().getIPv6FlowLabel()));
      // For IPv4 entries the flow label read above is overwritten with 0, and the traffic class is
      // also set to 0.
      if (ddbEntry.isIPv6DDB()) {
  			setIPv6TC(new Integer(ddbEntry.getDeviceEntry().getIPv6TC() & 0xFFFF));
      }
      else {
        setIPV6FlowLabel(new Integer(0));
        setIPv6TC(new Integer(0));
      }
    }
    // The type of service is filled only for these adapters, masked to 16 bits.
    if(HBA.is4052(m_HBAModel) || HBA.is4032(m_HBAModel) || m_HBA.is_SW_INITIATOR()) {
      setIPv4TOS(new Integer(ddbEntry
              .getDeviceEntry().getIPv4TypeOfService() & 0xFFFF));
    }
	}

	/**
	 * Writes the fields back into ddbEntry; each Boolean is unboxed, so a null field throws
	 * NullPointerException at its test.
	 */
	public void getData(DevDBEntry ddbEntry) {
		ddbEntry.setEditable(getEditable());
		ddbEntry.setChangeBitMap(getChangeState().intValue());
    ddbEntry.setTargetID(getTargetID());

		if (getBind())
			ddbEntry.setBind(true);
		else
			ddbEntry.setBind(false);
                
		// Reverses setData: enabling clears bit 0x0008 with mask 0xFFF7, and disabling sets it.
		if (getEnable()) {
			short opts = ddbEntry.getOptions();
			opts &= 0xFFF7;
			ddbEntry.setOptions(opts);
		}
		else {
			short opts = ddbEntry.getOptions();
			opts |= 0x0008;
			ddbEntry.setOptions(opts);
		}
                
		// Each flag re-reads the iSCSI options, so every step builds on the previous write;
		// options 0x0000 with SnackDisable true become 0x0040, and each clear mask has only its
		// own bit off.
		int tmpValue = (int)ddbEntry.getDeviceEntry().getiSCSIOptions();
		if (getSnackDisable())
			tmpValue |= 0x0040;
		else
			tmpValue &= 0xFFBF;
		ddbEntry.getDeviceEntry().setiSCSIOptions(tmpValue);

		tmpValue = (int)ddbEntry.getDeviceEntry().getiSCSIOptions();
		if (getInitialR2T())
			tmpValue |= 0x0400;
		else
			tmpValue &= 0xFBFF;
		ddbEntry.getDeviceEntry().setiSCSIOptions(tmpValue);
                
		tmpValue = (int)ddbEntry.getDeviceEntry().getiSCSIOptions();
		if (getImmediateData())
			tmpValue |= 0x0800;
		else
			tmpValue &= 0xF7FF;
		ddbEntry.getDeviceEntry().setiSCSIOptions(tmpValue);                
                
		tmpValue = (int)ddbEntry.getDeviceEntry().getiSCSIOptions();
		if (getHeaderDigest())
			tmpValue |= 0x2000;
		else
			tmpValue &= 0xDFFF;
		ddbEntry.getDeviceEntry().setiSCSIOptions(tmpValue);     
                
		tmpValue = (int)ddbEntry.getDeviceEntry().getiSCSIOptions();
		if (getDataDigest())
			tmpValue |= 0x1000;
		else
			tmpValue &= 0xEFFF;
		ddbEntry.getDeviceEntry().setiSCSIOptions(tmpValue);     
                
		tmpValue = (int)ddbEntry.getDeviceEntry().getiSCSIOptions();
		if (getStrictLogin())
			tmpValue |= 0x0004;
		else
			tmpValue &= 0xFFFB;
		ddbEntry.getDeviceEntry().setiSCSIOptions(tmpValue);

		// TCP options are handled the same way, with Nagle inverted again: Nagle false sets
		// 0x0020. The value is narrowed to short, so bit 0x8000 becomes the sign bit but keeps the
		// same 16 bits.
		tmpValue = ddbEntry.getDeviceEntry().getTCPOptions();
		if (!getNagle())
			tmpValue |= 0x0020;
		else
			tmpValue &= 0xFFDF;
		ddbEntry.getDeviceEntry().setTCPOptions((short) tmpValue);

		tmpValue = ddbEntry.getDeviceEntry().getTCPOptions();
		if (getDisableWindowScale())
			tmpValue |= 0x0010;
		else
			tmpValue &= 0xFFEF;
		ddbEntry.getDeviceEntry().setTCPOptions((short) tmpValue);

		tmpValue = ddbEntry.getDeviceEntry().getTCPOptions();
		if (getTimestamps())
			tmpValue |= 0x0001;
		else
			tmpValue &= 0xFFFE;
		ddbEntry.getDeviceEntry().setTCPOptions((short) tmpValue);

		// Same adapter test as in setData, so getDelayedACK is unboxed only when setData filled
		// it.
		if(HBA.is4052(m_HBAModel) || HBA.is4032(m_HBAModel) || m_HBA.is_SW_INITIATOR()) {
			tmpValue = ddbEntry.getDeviceEntry().getTCPOptions();
			if (getDelayedACK())
				tmpValue |= 0x8000;
			else
				tmpValue &= 0x7FFF;
			ddbEntry.getDeviceEntry().setTCPOptions((short) tmpValue);
		}
                
		tmpValue = (int)ddbEntry.getDeviceEntry().getiSCSIOptions();
    // Replaces only the low two bits: options 0x2C01 with level 2 give (0x2C01 & 0xFFFC) | 2 =
    // 0x2C02.
    tmpValue = (tmpValue&0xFFFC) | (getErrRecoveryLevel().shortValue()&0x3);
		ddbEntry.getDeviceEntry().setiSCSIOptions(tmpValue);
                
		// Narrowing to short keeps the low 16 bits, so 65535 read by setData is stored again as
		// the same bit pattern.
		ddbEntry.getDeviceEntry().setRxTCPWindowScale(getRxTCPWindowScale().shortValue());
		ddbEntry.getDeviceEntry().setExecutionThrottle(getExecThrottle());
		ddbEntry.getDeviceEntry().setMaxBurstSize(getMaxBurst().intValue());
		ddbEntry.getDeviceEntry().setFirstBurstSize(getFirstBurst());
		ddbEntry.getDeviceEntry().setMaxOutstandingR2T(getMaxOutstandingR2T());
		ddbEntry.getDeviceEntry().setTaskManagementTimeout(getDefaultTimeout().shortValue());
                
		tmpValue = (int)ddbEntry.getDeviceEntry().getiSCSIOptions();
		if (getEnableLogout())
			tmpValue |= 0x0020;
		else
			tmpValue &= 0xFFDF;
		ddbEntry.getDeviceEntry().setiSCSIOptions(tmpValue);

		ddbEntry.getDeviceEntry().setKeepAliveTO(getKeepAliveTimeout());
    ddbEntry.getDeviceEntry().setPortNumber(getPort());

		tmpValue = (int)ddbEntry.getDeviceEntry().getiSCSIOptions();
		if (getForceNegotIscsiKeys())
			tmpValue |= 0x8000;
		else
			tmpValue &= 0x7FFF;
		ddbEntry.getDeviceEntry().setiSCSIOptions(tmpValue);

		ddbEntry.setISID(getISID());
    // Writes the source address ID, then resolves that ID to an address through SourceAddress and
    // writes the address as well; both setters receive the adapter.
    if (m_HBA.getNodeInfo().isIPV6SupportedAndACB() || m_HBA.is_SW_INITIATOR()) {
      ddbEntry.setIPv6SourceIPAddressID(getIPV6SourceAddressID().intValue(), m_HBA);
      IPAddr thisSrcIPAddr = new IPAddr(1);
      if (this.m_HBA != null) {
        thisSrcIPAddr = SourceAddress.getSrcIPAddrFromID(getIPV6SourceAddressID(), this.m_HBA);
      }
      ddbEntry.setIPv6SourceIPAddress(thisSrcIPAddr, this.m_HBA);
      ddbEntry.getDeviceEntry().setMaxSegmentSize(getIPV6MaxSegmentSize());
      ddbEntry.getDeviceEntry().setIPv6FlowLabel(getIPV6FlowLabel().intValue());
      // The traffic class is written only for IPv6 entries; for IPv4 entries the zero set by
      // setData is not stored.
      if (m_isIPv6DDB) {
        ddbEntry.getDeviceEntry().setIPv6TC(getIPv6TC().shortValue());
      }
    }
    // IPv4 type of service is written only for non-IPv6 entries on these adapters, and IP-options
    // bit 0x4000 follows it: TOS 0x10 sets the bit, and TOS 0 clears it with mask 0xBFFF.
    if ((!m_isIPv6DDB) && 
        (HBA.is4052(m_HBAModel) || HBA.is4032(m_HBAModel)|| m_HBA.is_SW_INITIATOR())) {
			ddbEntry.getDeviceEntry().setIPv4TypeOfService(getIPv4TOS());
			tmpValue = ddbEntry.getDeviceEntry().getIPOptions();
			if (getIPv4TOS().intValue()!=0) {
        tmpValue |= 0x4000;
      }
			else {
        tmpValue &= 0xBFFF;
      }
      ddbEntry.getDeviceEntry().setIPOptions(tmpValue);
    }
	}
	/**
	 * Returns the change bitmap that setData copied, or a value a caller set later.
	 */
	public Integer getChangeState()
	{
		return m_StatusChangeBitMap;
	}

	public String getTargetStr()
	{
		return m_TargetStr;
	}
	public Boolean getSnackDisable()
	{
		return m_SnackDisable;
	}
	public Boolean getDiscovered()
	{
		return m_Discovered;
	}
	public Boolean getBind()
	{
		return m_Bind;
	}
	public Boolean getEnable()
	{
		return m_Enable;
	}
	public Boolean getInitialR2T()
	{
		return m_InitialR2T;
	}
	public Boolean getImmediateData()
	{
		return m_ImmediateData;
	}
	public Integer getExecThrottle()
	{
		return m_ExecThrottle;
	}
	public Integer getMaxBurst()
	{
		return m_MaxBurst;
	}
	public Integer getFirstBurst()
	{
		return m_FirstBurst;
	}
	public Integer getMaxOutstandingR2T()
	{
		return m_MaxOutstandingR2T;
	}
	public Integer getDefaultTimeout()
	{
		return m_DefaultTimeout;
	}
	public Boolean getEnableLogout()
	{
		return m_EnableLogout;
	}
	public Integer getKeepAliveTimeout()
	{
		return m_KeepAliveTimeout;
	}
	public Integer getTargetID()
	{
		return m_TargetID;
	}
	public int getEditable()
	{
		return m_Editable;
	}
	public Boolean getHeaderDigest()
	{
		return m_HeaderDigest;
	}
	public Boolean getNagle()
	{
		return m_Nagle;
	}
	public Boolean getStrictLogin()
	{
		return m_StrictLogin;
	}
	public Boolean getTimestamps()
	{
		return m_Timestamps;
	}
	public Boolean getDelayedACK()
	{
		return m_DelayedACK;
	}
	public Boolean getDataDigest()
	{
		return m_DataDigest;
	}
	public Integer getErrRecoveryLevel()
	{
		return m_ErrRecoveryLevel;
	}
	public Integer getRxTCPWindowScale()
	{
		return m_RxTCPWindowScale;
	}
	public void setTargetStr(String s)
	{
		 m_TargetStr = s;
	}
	public void setSnackDisable(Boolean s)
	{
		 m_SnackDisable = s;
	}
	public void setDiscovered(Boolean s)
	{
		 m_Discovered = s;
	}
	public void setBind(Boolean s)
	{
		 m_Bind = s;
	}
	public void setEnable(Boolean s)
	{
		 m_Enable = s;
	}
	public void setInitialR2T(Boolean s)
	{
		 m_InitialR2T = s;
	}
	public void setImmediateData(Boolean s)
	{
		 m_ImmediateData = s;
	}
	public void setExecThrottle(Integer s)
	{
		 m_ExecThrottle = s;
	}
	public void setMaxBurst(Integer s)
	{
		 m_MaxBurst = s;
	}
	public void setFirstBurst(Integer s)
	{
		 m_FirstBurst = s;
	}
	public void setMaxOutstandingR2T(Integer s)
	{
		 m_MaxOutstandingR2T = s;
	}
	public void setDefaultTimeout(Integer s)
	{
		 m_DefaultTimeout = s;
	}
	public void setEnableLogout(Boolean s)
	{
		 m_EnableLogout = s;
	}
	public void setKeepAliveTimeout(Integer s)
	{
		 m_KeepAliveTimeout = s;
	}
	/**
	 * getData calls intValue on this value, so a null here throws there.
	 */
	public void setChangeState(Integer s)
	{
		 m_StatusChangeBitMap = s;
	}
	public void setTargetID(Integer s)
	{
		 m_TargetID = s;
	}
	public void setHeaderDigest(Boolean s)
	{
		 m_HeaderDigest = s;
	}
	public void setDataDigest(Boolean s)
	{
		 m_DataDigest = s;
	}
	public void setErrRecoveryLevel(Integer s)
	{
		 m_ErrRecoveryLevel = s;
	}
	public void setRxTCPWindowScale(Integer s)
	{
		 m_RxTCPWindowScale = s;
	}
	public void setNagle(Boolean s)
	{
		 m_Nagle = s;
	}
	public void setStrictLogin(Boolean s)
	{
		 m_StrictLogin = s;
	}
	public void setTimestamps(Boolean s)
	{
		 m_Timestamps = s;
	}
	public void setDelayedACK(Boolean s)
	{
		 m_DelayedACK = s;
	}
	/**
	 * Written back by getData as is; no range is checked.
	 */
	public void setEditable(int b)
	{
		m_Editable = b;
	}
	public void setDisableWindowScale(Boolean s)
	{
		 m_DisableWindowScale = s;
	}
	public Boolean getDisableWindowScale()
	{
		return m_DisableWindowScale;
	}

	public void setPort(Integer Port) 
	{ 
		m_Port = Port; 
	}

	public Integer getPort() 
	{ 
		return m_Port; 
	}


	/**
	 * setData stores 255 here for IPv4 entries; getData passes the stored ID both to the entry and
	 * to the ID-to-address lookup.
	 */
	public void setIPV6SourceAddressID(Integer IPV6SourceAddressID) 
	{ 
		m_IPV6SourceAddressID = IPV6SourceAddressID; 
	}

	public Integer getIPV6SourceAddressID() 
	{ 
		return m_IPV6SourceAddressID; 
	}

	public void setIPV6MaxSegmentSize(Integer IPV6MaxSegmentSize) 
	{ 
		m_IPV6MaxSegmentSize = IPV6MaxSegmentSize; 
	}

	public Integer getIPV6MaxSegmentSize() 
	{ 
		return m_IPV6MaxSegmentSize; 
	}

	public void setIPV6FlowLabel(Integer IPV6FlowLabel) 
	{ 
		m_IPV6FlowLabel = IPV6FlowLabel; 
	}
	public Integer getIPV6FlowLabel() 
	{
		return m_IPV6FlowLabel; 
	}

	public void setISID(Long ISID) 
	{ 
		m_ISID = ISID; 
	}

	public Long getISID() 
	{ 
		return m_ISID; 
	}

	/**
	 * Set by setData from the entry; changing it alters which branches getData takes for the
	 * traffic class and the type of service.
	 */
	public void setIsIPv6DDB(boolean isIPv6DDB) 
	{ 
		m_isIPv6DDB = isIPv6DDB; 
	}

	public boolean isIPv6DDB() 
  { 
    return m_isIPv6DDB; 
  }

	/**
	 * getData sets or clears iSCSI-options bit 0x8000 from this value.
	 */
	public void setForceNegotIscsiKeys(Boolean ForceNegotIscsiKeys) 
	{ 
		m_ForceNegotIscsiKeys = ForceNegotIscsiKeys; 
	}

	public Boolean getForceNegotIscsiKeys() 
	{ 
		return m_ForceNegotIscsiKeys; 
	}

	/**
	 * Must be non-null before getData when the entry is IPv4 on a matching adapter, because
	 * getData calls intValue on it.
	 */
	public void setIPv4TOS(Integer IPv4TOS) 
	{ 
		m_IPv4TOS = IPv4TOS; 
	}

	public Integer getIPv4TOS() 
	{ 
		return m_IPv4TOS; 
	}


	/**
	 * Read by getData only for IPv6 entries, narrowed to short.
	 */
	public void setIPv6TC(Integer IPv6TC) 
	{ 
		m_IPv6TC = IPv6TC; 
	}

	public Integer getIPv6TC() 
	{ 
		return m_IPv6TC; 
	}

}
