/*
 * Holds the settings of one iSCSI device entry: retry and timer values, burst and segment sizes,
 * TCP/IP option words, target address and port, plus IPv4, IPv6 and TCP window-scale values. copy
 * pulls every stored setting from another entry through its getters. equals and compare check the
 * same core subset of fields. m_hasChanged records changes made through the two iSCSI option
 * setters. The two fixISDMAPI methods move port, TCP/IP options and window scales between the
 * shared fields and the IPv6 fields, and only when the entry is IPv6.
 */
package com.rennemex.qms.iscsi.model;

import java.io.Serializable;
import java.util.Objects;

/**
 * Serializable, so every non-transient field below is written out, m_hasChanged included.
 */
public class DevEntry implements Serializable {
	// short: 	 16 bits (2 bytes)
	// int	 32 bits (4 bytes)

	public   static final int DEFAULT_PORT = 3260;
	private short m_RetryCount; 			// 02 bytes
	private short m_ZIOCount; 			// 02 bytes
	private short m_RetryDelay; 			// 02 bytes
	private int m_DeviceType; 			// 04 bytes
	private int m_ExecThrottle; 			// 04 bytes
	private int m_FirstBurstSize; 		// 04 bytes
	private int m_IPOptions; 			// 04 bytes IP Options Flags
	private int m_KeepAliveTO; 			// 04 bytes
	private int m_DefaultTime2Retain; 	// 04 bytes
	private int m_DefaultTime2Wait; 		// 04 bytes
	private int m_MaxOutstandingR2T; 		// 04 bytes
	private int m_MaxRxDataSegmentLen; 	// 04 bytes
	private int m_TCPOptions; 			// 04 bytes
	/**
	 * Starts as an empty string, not null, because equals calls m_TargetAddress.equals directly
	 * and would throw NullPointerException on null; setTargetAddress and copy can still store
	 * null.
	 */
	private String m_TargetAddress = "";
	/**
	 * The constructor sets this to DEFAULT_PORT (3260); the IPv6 port gets the same default from
	 * its initializer further down.
	 */
	private int m_PortNumber;
	private short m_iSCSIOptions; 	// 02 bytes
	private short m_TaskManagementTimeout; 	// 02 bytes
	private short m_MaxBurstSize; 	// 02 bytes
	private short m_Reserved; 		// 02 bytes
	/**
	 * No method here clears this flag, and copy does not transfer it, so once true it stays true
	 * for the life of the object.
	 */
	private boolean m_hasChanged = false; // set 'true' when the iSCSI options are changed.

	// iSCSI option bits
	public static final short DEV_ENTRY_ISCSIOPTS_ENABLE_BIDI = (short)0x0010;
	/**
	 * Single-bit masks meant for setiSCSIOptions(short, boolean); 0x0010 and 0x0080 do not
	 * overlap, so each can be set or cleared on its own.
	 */
	public static final short DEV_ENTRY_ISCSIOPTS_ENABLE_CHAP = (short)0x0080;

	public DevEntry()
	{
		// Every other numeric field keeps Java's default of zero until set, except
		// m_IPv6PortNumber, which also starts at 3260.
		m_PortNumber = DEFAULT_PORT;
	}

	/**
	 * Copies field by field through the source's getters, overwriting every stored setting except
	 * m_hasChanged; a null source throws NullPointerException on the first getter.
	 */
	public void copy(DevEntry devEntry)
	{
		m_RetryCount = devEntry.getRetryCount();
		m_ZIOCount = devEntry.getZIOCount();
		m_RetryDelay = devEntry.getRetryDelay();
		m_DeviceType = devEntry.getDeviceType();
		m_ExecThrottle = devEntry.getExecutionThrottle();
		m_FirstBurstSize = devEntry.getFirstBurstSize();
		m_IPOptions = devEntry.getIPOptions();
		m_KeepAliveTO = devEntry.getKeepAliveTO();
		m_DefaultTime2Retain = devEntry.getDefaultTime2Retain();
		m_DefaultTime2Wait = devEntry.getDefaultTime2Wait();
		m_MaxOutstandingR2T = devEntry.getMaxOutstandingR2T();
		m_MaxRxDataSegmentLen = devEntry.getMaxRxDataSegmentLen();
		m_TCPOptions = devEntry.getTCPOptions();
		m_TargetAddress = devEntry.getTargetAddress();
		m_PortNumber = devEntry.getPortNumber();
		m_iSCSIOptions = devEntry.getiSCSIOptions();
		m_TaskManagementTimeout = devEntry.getTaskManagementTimeout();
		m_MaxBurstSize = devEntry.getMaxBurstSize();
		m_Reserved = devEntry.getReserved();
		// The fields declared after the accessors (from m_CacheID on) are copied too, even though
		// equals and compare ignore them.
		m_CacheID = devEntry.getCacheID();
		m_IPv4TTL = devEntry.getIPv4TTL();
		m_IPv4TypeOfService = devEntry.getIPv4TypeOfService();
		m_IPv6FlowLabel = devEntry.getIPv6FlowLabel();
		m_IPv6IPOptions = devEntry.getIPv6IPOptions();
		m_IPv6PortNumber = devEntry.getIPv6PortNumber();
		m_IPv6TCPOptions = devEntry.getIPv6TCPOptions();
		m_IPv6TC = devEntry.getIPv6TC();
		m_IPv6RxTCPWindowScale = devEntry.getIPv6RxTCPWindowScale();
		m_IPv6TxTCPWindowScale = devEntry.getIPv6TxTCPWindowScale();
		m_RxTCPWindowScale = devEntry.getRxTCPWindowScale();
		m_TxTCPWindowScale = devEntry.getTxTCPWindowScale();
		m_MaxSegmentSize = devEntry.getMaxSegmentSize();
		m_SourceTCPPortNumber = devEntry.getSourceTCPPortNumber();
	}

	/**
	    Compares the device entry settings for equality
	**/
	public boolean equals(DevEntry dev)
	{
		// This overloads rather than overrides Object.equals(Object), and hashCode is not
		// overridden, so collections and Objects.equals will not call it.
		boolean returnValue = false;
		// Leaves out retry count, retry delay and every field declared from m_CacheID on, but does
		// include m_Reserved, unlike compare.
		if(		m_ZIOCount == dev.getZIOCount() &&
				m_DeviceType == dev.getDeviceType() &&
				m_ExecThrottle == dev.getExecutionThrottle() &&
				m_FirstBurstSize == dev.getFirstBurstSize() &&
				m_IPOptions == dev.getIPOptions() &&
				m_KeepAliveTO == dev.getKeepAliveTO() &&
				m_DefaultTime2Retain == dev.getDefaultTime2Retain() &&
				m_DefaultTime2Wait == dev.getDefaultTime2Wait() &&
				m_MaxOutstandingR2T == dev.getMaxOutstandingR2T() &&
				m_MaxRxDataSegmentLen == dev.getMaxRxDataSegmentLen() &&
				m_TCPOptions == dev.getTCPOptions() &&
				m_TargetAddress.equals(dev.getTargetAddress()) &&
				m_PortNumber == dev.getPortNumber() &&
				m_iSCSIOptions == dev.getiSCSIOptions() &&
				m_TaskManagementTimeout == dev.getTaskManagementTimeout() &&
				m_MaxBurstSize == dev.getMaxBurstSize() &&
				m_Reserved == dev.getReserved() )
		{
			returnValue = true;
		}
		return returnValue;
	}



	/** compare isCSI properties from two given devEntry objects */
	public boolean compare(DevEntry pTemplate,DevEntry pTarget)
	{
		// Ignores this object and compares the two arguments; it returns false at the first
		// differing field and checks the same fields as equals, minus m_Reserved.
		if(pTemplate.getZIOCount() != pTarget.getZIOCount()) return false;
		if(pTemplate.getDeviceType() != pTarget.getDeviceType()) return false;
		if(pTemplate.getExecutionThrottle() != pTarget.getExecutionThrottle()) return false;
		if(pTemplate.getFirstBurstSize() != pTarget.getFirstBurstSize()) return false;
		if(pTemplate.getIPOptions() != pTarget.getIPOptions()) return false;
		if(pTemplate.getKeepAliveTO() != pTarget.getKeepAliveTO()) return false;
		if(pTemplate.getDefaultTime2Retain() != pTarget.getDefaultTime2Retain()) return false;
		if(pTemplate.getDefaultTime2Wait() != pTarget.getDefaultTime2Wait()) return false;
		if(pTemplate.getMaxOutstandingR2T() != pTarget.getMaxOutstandingR2T()) return false;
		if(pTemplate.getMaxRxDataSegmentLen() != pTarget.getMaxRxDataSegmentLen()) return false;
		if(pTemplate.getTCPOptions() != pTarget.getTCPOptions()) return false;
		// Objects.equals treats two null addresses as equal and a single null as different, so
		// unlike equals this check never throws on a null address.
		if(!Objects.equals(pTemplate.getTargetAddress(), pTarget.getTargetAddress())) return false;
		if(pTemplate.getPortNumber() != pTarget.getPortNumber()) return false;
		if(pTemplate.getiSCSIOptions() != pTarget.getiSCSIOptions()) return false;
		if(pTemplate.getTaskManagementTimeout() != pTarget.getTaskManagementTimeout()) return false;
		if(pTemplate.getMaxBurstSize() != pTarget.getMaxBurstSize()) return false;
		return true;
	}


	public short getRetryCount()
	{
		return this.m_RetryCount;
	}

	public void setRetryCount(short retryCount)
	{
		this.m_RetryCount = retryCount;
	}

	public short getRetryDelay()
	{
		return this.m_RetryDelay;
	}

	public void setRetryDelay(short retryDelay)
	{
		this.m_RetryDelay = retryDelay;
	}

	public int getDeviceType()
	{
		return this.m_DeviceType;
	}

	public void setDeviceType(int deviceType)
	{
		this.m_DeviceType = deviceType;
	}

	public int getExecutionThrottle()
	{
		return this.m_ExecThrottle;
	}

	public void setExecutionThrottle(int execThrottle)
	{
		this.m_ExecThrottle = execThrottle;
	}

	public int getFirstBurstSize()
	{
		return this.m_FirstBurstSize;
	}

	public void setFirstBurstSize(int burstSize)
	{
		this.m_FirstBurstSize = burstSize;
	}

	public int getIPOptions()
	{
		return this.m_IPOptions;
	}

	public void setIPOptions(int ipOptions)
	{
		this.m_IPOptions = ipOptions;
	}

	public int getKeepAliveTO()
	{
		return this.m_KeepAliveTO;
	}

	public void setKeepAliveTO(int keepAliveTO)
	{
		this.m_KeepAliveTO = keepAliveTO;
	}

	public int getDefaultTime2Retain()
	{
		return this.m_DefaultTime2Retain;
	}

	public void setDefaultTime2Retain(int time)
	{
		this.m_DefaultTime2Retain = time;
	}

	public int getDefaultTime2Wait()
	{
		return this.m_DefaultTime2Wait;
	}

	public void setDefaultTime2Wait(int time)
	{
		this.m_DefaultTime2Wait = time;
	}

	public int getMaxOutstandingR2T()
	{
		return this.m_MaxOutstandingR2T;
	}

	public void setMaxOutstandingR2T(int max)
	{
		this.m_MaxOutstandingR2T = max;
	}

	public int getMaxRxDataSegmentLen()
	{
		return this.m_MaxRxDataSegmentLen;
	}

	public void setMaxRxDataSegmentLen(int max)
	{
		this.m_MaxRxDataSegmentLen = max;
	}

	public int getTCPOptions()
	{
		return this.m_TCPOptions;
	}

	public void setTCPOptions(int tcpOptions)
	{
		this.m_TCPOptions = tcpOptions;
	}

	public String getTargetAddress()
	{
		return this.m_TargetAddress;
	}

	public void setTargetAddress(String targetAddress)
	{
		this.m_TargetAddress = targetAddress;
	}

	public int getPortNumber()
	{
		return this.m_PortNumber;
	}

	public void setPortNumber(int port)
	{
		this.m_PortNumber = port;
	}

	public short getiSCSIOptions()
	{
		return this.m_iSCSIOptions;
	}

	public void setiSCSIOptions(int options)
	{
		// The flag is raised only when the low 16 bits actually differ; setting the same value
		// again leaves it unchanged.
		if( m_iSCSIOptions != (short) options )
			m_hasChanged = true;

		// The cast keeps only the low 16 bits: for example, 0x10080 is stored as 0x0080.
		this.m_iSCSIOptions = (short) options;
	}

	/**
	 * Sets or clears the bits of one mask and leaves all other bits as they were.
	 */
	public void setiSCSIOptions(short option, boolean setOptionTo)
	{
		// Raised on every call, even when the bit already had the requested state.
		m_hasChanged = true;
		// Example: from 0x0010, passing ENABLE_CHAP with true gives 0x0010 | 0x0080 = 0x0090; then
		// passing ENABLE_BIDI with false gives 0x0090 & ~0x0010 = 0x0080.
		if (setOptionTo)
			m_iSCSIOptions = (short) (m_iSCSIOptions | option);
		else
			m_iSCSIOptions = (short) (m_iSCSIOptions & (~option));
	}

	public short getTaskManagementTimeout()
	{
		return this.m_TaskManagementTimeout;
	}

	public void setTaskManagementTimeout(short timeout)
	{
		this.m_TaskManagementTimeout = timeout;
	}

	public short getMaxBurstSize()
	{
		return this.m_MaxBurstSize;
	}

	public void setMaxBurstSize(int max)
	{
		// Truncates to 16 bits: 65535 is stored as (short)-1, so getMaxBurstSize returns -1 while
		// getIntMaxBurstSize masks it with 0xffff back to 65535.
		this.m_MaxBurstSize = (short) max;
	}

	public short getReserved()
	{
		return this.m_Reserved;
	}

	public void setReserved(short reserved)
	{
		this.m_Reserved = reserved;
	}

	/**
	 * Returns whether the iSCSI options were changed.
	 * 
	 * @return true if the iSCSI options were changed.
	 */
	public boolean getHasChanged()
	{
		// Only the two setiSCSIOptions overloads set this; every other setter leaves it alone.
		return m_hasChanged;
	}

	public void setZIOCount(short ZIOCount)
	{
		this.m_ZIOCount = ZIOCount;
	}

	public short getZIOCount()
	{
		return m_ZIOCount;
	}

	/**
	 * These fields start at zero, except the IPv6 port; copy carries all of them, while equals and
	 * compare skip them.
	 */
	private short m_CacheID;
	private short m_IPv4TTL;
	private int m_IPv4TypeOfService;
	private int m_IPv6FlowLabel;
	private int m_IPv6IPOptions;
	/**
	 * Gives a new entry 3260 in both port fields, so the two agree before any set.
	 */
	private int m_IPv6PortNumber = DEFAULT_PORT;
	private int m_IPv6TCPOptions;
	private short m_IPv6TC;
	private short m_IPv6RxTCPWindowScale;
	private short m_IPv6TxTCPWindowScale;
	private short m_RxTCPWindowScale;
	private short m_TxTCPWindowScale;
	private int m_MaxSegmentSize;
	private int m_SourceTCPPortNumber;

	public short getCacheID() { return m_CacheID; }
	public void setCacheID(short cacheID) { m_CacheID = cacheID; }
	public short getIPv4TTL() { return m_IPv4TTL; }
	public void setIPv4TTL(short ttl) { m_IPv4TTL = ttl; }
	public int getIPv4TypeOfService() { return m_IPv4TypeOfService; }
	public void setIPv4TypeOfService(int tos) { m_IPv4TypeOfService = tos; }
	/** The IPv4 port is the entry's port number. */
	public void setIPv4PortNumber(int port) { setPortNumber(port); }
	public int getIPv6FlowLabel() { return m_IPv6FlowLabel; }
	public void setIPv6FlowLabel(int label) { m_IPv6FlowLabel = label; }
	public int getIPv6IPOptions() { return m_IPv6IPOptions; }
	public void setIPv6IPOptions(int options) { m_IPv6IPOptions = options; }
	public int getIPv6PortNumber() { return m_IPv6PortNumber; }
	public void setIPv6PortNumber(int port) { m_IPv6PortNumber = port; }
	public int getIPv6TCPOptions() { return m_IPv6TCPOptions; }
	public void setIPv6TCPOptions(int options) { m_IPv6TCPOptions = options; }
	public short getIPv6TC() { return m_IPv6TC; }
	public void setIPv6TC(short tc) { m_IPv6TC = tc; }
	public short getIPv6RxTCPWindowScale() { return m_IPv6RxTCPWindowScale; }
	public void setIPv6RxTCPWindowScale(short scale) { m_IPv6RxTCPWindowScale = scale; }
	public short getIPv6TxTCPWindowScale() { return m_IPv6TxTCPWindowScale; }
	public void setIPv6TxTCPWindowScale(short scale) { m_IPv6TxTCPWindowScale = scale; }
	public short getRxTCPWindowScale() { return m_RxTCPWindowScale; }
	public void setRxTCPWindowScale(short scale) { m_RxTCPWindowScale = scale; }
	public short getTxTCPWindowScale() { return m_TxTCPWindowScale; }
	public void setTxTCPWindowScale(short scale) { m_TxTCPWindowScale = scale; }
	public int getMaxSegmentSize() { return m_MaxSegmentSize; }
	public void setMaxSegmentSize(int size) { m_MaxSegmentSize = size; }
	public int getSourceTCPPortNumber() { return m_SourceTCPPortNumber; }
	public void setSourceTCPPortNumber(int port) { m_SourceTCPPortNumber = port; }
	/** The burst size read as the unsigned 16-bit value it is on the adapter. */
	public int getIntMaxBurstSize() { return 0xffff & m_MaxBurstSize; }

	/**
	 * The adapter keeps one port and one set of TCP/IP options per entry. After a get, an IPv6
	 * entry's values are mirrored into the IPv6 fields the screens show.
	 */
	public void fixISDMAPIGetOperation(boolean isIPv6DDB, boolean isJNI) {
		// For an IPv6 entry, the shared port, option words and window scales overwrite the five
		// IPv6 fields. For any other entry nothing changes, and isJNI has no effect on the result.
		if (isIPv6DDB) {
			m_IPv6PortNumber = m_PortNumber;
			m_IPv6TCPOptions = m_TCPOptions;
			m_IPv6IPOptions = m_IPOptions;
			m_IPv6RxTCPWindowScale = m_RxTCPWindowScale;
			m_IPv6TxTCPWindowScale = m_TxTCPWindowScale;
		}
	}

	/** Before a set, an IPv6 entry's IPv6 values go back into the entry's one port and options. */
	public void fixISDMAPISetOperation(boolean isIPv6DDB) {
		// The reverse of the get fix-up: the IPv6 fields overwrite the shared port, option words
		// and window scales, so call it after editing the IPv6 values and before writing. Non-IPv6
		// entries keep their shared values untouched.
		if (isIPv6DDB) {
			m_PortNumber = m_IPv6PortNumber;
			m_TCPOptions = m_IPv6TCPOptions;
			m_IPOptions = m_IPv6IPOptions;
			m_RxTCPWindowScale = m_IPv6RxTCPWindowScale;
			m_TxTCPWindowScale = m_IPv6TxTCPWindowScale;
		}
	}
}
