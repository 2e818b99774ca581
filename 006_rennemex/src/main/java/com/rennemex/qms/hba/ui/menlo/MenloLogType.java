/*
 * Holds the description of one log as public fields: its offset, number of entries, id, entry
 * size, name and type. Setters exist only for the count, id, size and name. Offset and type are
 * set through the constructor or by writing the fields directly.
 */
package com.rennemex.qms.hba.ui.menlo;

public class MenloLogType {
	public int  m_NumEntries;
	public int  m_LogID;
	public int  m_EntrySize;
	public String m_LogName;
	public int    m_iOffset;
    public int    m_iType;

	public MenloLogType() {};

	/**
	 * The argument order differs from the field order: offset comes first, then count, id, entry
	 * size, name and type.
	 */
	public MenloLogType(int iOffset, int iNumEntries, int iLogID, int iEntrySize, String LogName, int iType) {
		m_iOffset  = iOffset;
		m_NumEntries  = iNumEntries;
		m_LogID       = iLogID;
		m_EntrySize   = iEntrySize;
		m_LogName     = LogName;
        m_iType       = iType;
	};
	
	public void setNumEntries(int iNumEntries) {
		m_NumEntries = iNumEntries;
	};

	public void setLogID(int iLogID) {
		m_LogID = iLogID;
	};

	public void setEntrySize(int iEntrySize) {
		m_EntrySize = iEntrySize;
	};

	public void setLogName(String LogName) {
		m_LogName = LogName;
	};

};
