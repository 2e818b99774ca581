/*
 * Holds the SCSI inquiry and capacity data for one LUN: its instance number, block size, block
 * count or MB size, inquiry info, target info, enable and configured flags, and a world-wide
 * unique LUN number. The constructor creates its own inquiry and target objects, and the setters
 * for those copy values into the existing objects rather than replacing them. The three comparison
 * methods check different sets of fields, and two of them log each differing field through Trace.
 * getSize turns the block size and count into gigabytes, and isUnConfigured uses that size to
 * update the configured flag.
 */
package com.rennemex.qms.iscsi.model;

import com.rennemex.qms.iscsi.iSCSIConstants;
import com.rennemex.util.Trace;

import java.io.Serializable;

//LUN Object

//specification for LUN related SCSI Inquiry and Capacity information

public class LUN implements Serializable
{
	static final long serialVersionUID = 1540661482834312334L;

	private int m_Instance = 0;
	private long m_BytesPerBlock;
	/**
	 * Holds either a logical block count or a size in MB; getSize treats it as MB only when
	 * m_BytesPerBlock is 1.
	 */
	private long m_LBAorMBSize;
	private SCSIInqInfo m_SCSIInqInfo;
	private TargetInfo m_TargetInfo;
	private boolean m_Enabled = true;
	private boolean m_isUnConfigured = false;	// means configured by default

	/**
	 * Both owned objects must exist before the ID is stored, because the ID also goes into the
	 * target info, which getTreeName reads.
	 */
	public LUN(int lunID)
	{
		m_SCSIInqInfo = new SCSIInqInfo();
		m_TargetInfo = new TargetInfo();
		setInstance(lunID);
		m_TargetInfo.setLUN(lunID);
	}

	/**
	 * Copies the instance, block size, count, inquiry and target info; the enabled flag, the
	 * configured flag and the WWULN object keep their current values.
	 */
	public void copy(LUN lun)
	{
		m_Instance = lun.getInstance();
		m_BytesPerBlock = lun.getBytesPerBlock();
		m_LBAorMBSize = lun.getLogicalBlockAddress();
		m_SCSIInqInfo.copy(lun.getSCSIInqInfo());
		m_TargetInfo.copy(lun.getTargetInfo());
	}

	// Is LUN Equal
	public boolean basicEquals(LUN lun)
	{
		// The LUNs are equal only if the vendor ID, product ID and target info are the same
		if
				(
				(this.getSCSIInqInfo().getVendorID().equals(lun.getSCSIInqInfo().getVendorID()))	 &&
						(this.getSCSIInqInfo().getProductID().equals(lun.getSCSIInqInfo().getProductID())) &&
						(m_TargetInfo.equals(lun.getTargetInfo()))
				)
			return true;
		return false;
	}


	/**
	 * Leaves out the target info that equals checks, and uses the inquiry info's compareEquals
	 * rather than its equals.
	 */
	public boolean compareEquals(LUN lun)
	{
		boolean returnValue = false;
		if((m_Instance 			              == lun.getInstance())          &&
				(m_BytesPerBlock 	          == lun.getBytesPerBlock())     &&
				(m_LBAorMBSize 		          == lun.getLogicalBlockAddress()) &&
				(m_SCSIInqInfo.compareEquals(lun.getSCSIInqInfo())))
		{
			returnValue = true;
		}
		if (!returnValue)
			traceUnEqualCompareValues(lun);
		return returnValue;
	}


	/**
	 * Takes a LUN rather than an Object, so it overloads Object.equals instead of overriding it;
	 * callers holding an Object reference get identity equality.
	 */
	public boolean equals(LUN lun)
	{
		boolean returnValue = false;
		if((m_Instance 			== lun.getInstance()) &&               /* LUN Instance */
				(m_BytesPerBlock 	== lun.getBytesPerBlock()) &&
				(m_LBAorMBSize 		== lun.getLogicalBlockAddress()) &&
				(m_SCSIInqInfo.equals(lun.getSCSIInqInfo())) &&
				(m_TargetInfo.equals(lun.getTargetInfo())))
		{
			returnValue = true;
		}
		if (!returnValue)
			traceUnEqualValues(lun);
		return returnValue;
	}

	/**
	 * Re-runs each test from equals and logs only the fields that differ, between banner lines.
	 */
	public void traceUnEqualValues(LUN lun)
	{
		Trace.warn("******************************************");
		Trace.warn("                Un-Equal Objects At LUN List Level, LUN Instance - " + m_Instance + " : ");
		traceUnEqualValue("Instance Number", m_Instance == lun.getInstance());
		traceUnEqualValue("BytesPerBlock", m_BytesPerBlock == lun.getBytesPerBlock());
		traceUnEqualValue("LogicalBlockAddress", m_LBAorMBSize == lun.getLogicalBlockAddress());
		traceUnEqualValue("SCSIInqInfo", m_SCSIInqInfo.equals(lun.getSCSIInqInfo()));
		traceUnEqualValue("TargetInfo", m_TargetInfo.equals(lun.getTargetInfo()));
		Trace.warn("******************************************");
		Trace.warn("\n ");
	}

	/**
	 * Mirrors compareEquals, so target info is not reported.
	 */
	public void traceUnEqualCompareValues(LUN lun)
	{
		Trace.warn("******************************************");
		Trace.warn("                Un-Equal Objects At LUN List Level, LUN Instance - " + m_Instance + " : ");
		traceUnEqualValue("Instance Number", m_Instance == lun.getInstance());
		traceUnEqualValue("BytesPerBlock", m_BytesPerBlock == lun.getBytesPerBlock());
		traceUnEqualValue("LogicalBlockAddress or MB Size", m_LBAorMBSize == lun.getLogicalBlockAddress());
		traceUnEqualValue("SCSIInqInfo", m_SCSIInqInfo.compareEquals(lun.getSCSIInqInfo()));
		Trace.warn("******************************************");
		Trace.warn("\n ");
	}

	private void traceUnEqualValue(String message, boolean equal)
	{
		if (!equal)
			Trace.warn("                " + message + " Are Not Equal");
	}

	public int getInstance()
	{
		return m_Instance;
	}

	public void setInstance(int instance)
	{
		m_Instance = instance;
	}

	public long getBytesPerBlock()
	{
		return m_BytesPerBlock;
	}

	public void setBytesPerBlock(long bytes)
	{
		m_BytesPerBlock = bytes;
	}

	public long getLogicalBlockAddress()
	{
		return m_LBAorMBSize;
	}

	public void setLogicalBlockAddress(long address)
	{
		m_LBAorMBSize = address;
	}

	// The stored value is either in MB or LBA depending on the bytes per block:
	// a bytes per block of 1 means the value is in MB.
	// Returns the size in GB, or -1 if both values are unknown.
	public double getSize()
	{
		long returnSize = 0;
		double size = 0;
		// Returns -1 only when both fields hold the unknown sentinel. Example: 512 bytes per block
		// and 2097152 blocks gives 2097152/1073741824*512 = 1.0 GB; 1 byte per block with 2048 MB
		// gives 2048/1024 = 2.0 GB.
		if (m_BytesPerBlock ==LUN_INFO_UNKNOWN_VALUE && m_LBAorMBSize == LUN_INFO_UNKNOWN_VALUE)
		{
	  		returnSize = -1;
			size = (double)returnSize;
		}
		else
		{
			double bpb = m_BytesPerBlock;
			double addr = m_LBAorMBSize;
			if (m_BytesPerBlock == 1)
			{
				size = (addr/(double) (1024)) * bpb;
			}
			else
				size = (addr/(double)(1024*1024*1024)) * bpb;
		}
		return size;
	}

	public SCSIInqInfo getSCSIInqInfo()
	{
		return m_SCSIInqInfo;
	}

	public void setSCSIInqInfo(SCSIInqInfo inqInfo)
	{
		m_SCSIInqInfo.copy(inqInfo);
	}

	public TargetInfo getTargetInfo()
	{
		return m_TargetInfo;
	}

	public void setTargetInfo(TargetInfo tgtInfo)
	{
		m_TargetInfo.copy(tgtInfo);
	}

	public boolean isEnabled()
	{
		return m_Enabled;
	}

	public void setEnabled(boolean enable)
	{
		m_Enabled = enable;
	}

	// Sets the flag when the LUN has a size or inquiry data, then returns it
	public boolean isUnConfigured()
	{
		boolean configured = false;
	    // Once the size is nonzero (the -1 for unknown counts) or inquiry data exists, the flag is
	    // set to false (configured). Otherwise the stored flag is returned.
	    if(this.getSize() != 0 || this.getSCSIInqInfo().hasData())
		{
	           configured = true;
		   m_isUnConfigured = !configured;
		}
		// When neither test holds, the flag keeps the value setConfigured last stored, so this
		// method never sets it back to true.
		return m_isUnConfigured;
	}

	public void setConfigured(boolean configured)
	{
		
		m_isUnConfigured = !configured;
	}

	/**
	 * Built through uint2Long so that the 32-bit pattern is read as an unsigned value, not as a
	 * sign-extended negative long.
	 */
	private final long LUN_INFO_UNKNOWN_VALUE = uint2Long(0xFEFEFEFE);
	private static long uint2Long(int unsignedInt)
	{
		int tmpInt1 = unsignedInt;                
		// The top byte and the low 24 bits are masked separately and then joined, which gives a
		// result between 0 and 2^32-1, the same as unsignedInt & 0xFFFFFFFFL.
		long tmpLong1 = ((tmpInt1 >>> 24) & 0xFF);
		long tmpLong2 = (unsignedInt&0x00FFFFFF);
		return (tmpLong2|(tmpLong1<<24));
	}

	private static final String ISCSI_LUN_PREFIX = iSCSIConstants.getExtString("iscsi.tree.prefix.lun");
	
	/**
	 * Example: with a target LUN of 3, the result is the prefix followed by "LUN 3)".
	 */
	public String getTreeName()
	{
		StringBuffer buffer = new StringBuffer();
		
		buffer.delete(0, buffer.length());

		buffer.append("LUN ")
              .append(getTargetInfo().getLUN());

		return ISCSI_LUN_PREFIX + buffer.toString() + ")";
	}

	public String toString()
	{
		return getTreeName();
	}

	private WWUniqueLunNumber m_WWULN = new WWUniqueLunNumber();

	public WWUniqueLunNumber getWWULNObject() { return m_WWULN; }

	/**
	 * Builds a new object from the array, unlike the inquiry and target setters, which copy into
	 * the objects they already hold.
	 */
	public void setWWULNObject(short[] wwuln) { m_WWULN = new WWUniqueLunNumber(wwuln); }
}
