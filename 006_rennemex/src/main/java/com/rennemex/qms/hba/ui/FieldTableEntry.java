package com.rennemex.qms.hba.ui;

/**
 * One field of a raw data buffer: its offset, description, value lookup
 * table, length in bytes, display type, and an optional bit mask and decode
 * value, or the widths and names of the sub-fields of a composite field.
 */
public class FieldTableEntry
{
    public int      m_iOffset;
    public String   m_DescrString;
    public Object   m_LookupObject;
    public int      m_iLength;
    public int      m_iType;
    public int      m_iMask;
    public int      m_iDecode;
    public boolean  m_isComposite;
    public int      m_numFields;
    public int[]    m_fieldLengths;
    public String[] m_fieldNames;

    public FieldTableEntry(int iOffset, String descrString, Object lookupObject, int iLength, int iType)
    {
        m_iOffset      = iOffset;
        m_DescrString  = descrString;
        m_LookupObject = lookupObject;
        m_iLength      = iLength;
        m_iType        = iType;
    }

    public FieldTableEntry(int iOffset, String descrString, Object lookupObject, int iLength, int iType,
                           int iMask, int iDecode)
    {
        this(iOffset, descrString, lookupObject, iLength, iType);
        m_iMask   = iMask;
        m_iDecode = iDecode;
    }

    public FieldTableEntry(int iOffset, String descrString, Object lookupObject, int iLength, int iType,
                           boolean isComposite, int numFields, int[] fieldLengths, String[] fieldNames)
    {
        this(iOffset, descrString, lookupObject, iLength, iType);
        m_isComposite  = isComposite;
        m_numFields    = numFields;
        m_fieldLengths = fieldLengths;
        m_fieldNames   = fieldNames;
    }
}
