// Stand-in for the commercial com.jniwrapper native-call library (no registry serves it); only the
// members the project calls. There is no native library here: Library.getFunction throws
// LibraryNotFoundException, which the callers already handle as a failed connection.
package com.jniwrapper;

public class AnsiString extends Parameter
{
    private final int m_iSize;
    private String m_Value = "";

    public AnsiString()
    {
        m_iSize = 0;
    }

    public AnsiString(int size)
    {
        m_iSize = size;
    }

    public AnsiString(String value)
    {
        m_iSize = value.length() + 1;
        m_Value = value;
    }

    public String getValue()
    {
        return m_Value;
    }

    public void setValue(String value)
    {
        m_Value = value;
    }

    public byte[] getBytes()
    {
        byte[] bytes = new byte[m_iSize];
        for (int i = 0; i < m_Value.length() && i < m_iSize; i++)
            bytes[i] = (byte) m_Value.charAt(i);
        return bytes;
    }

    public int getLength()
    {
        return m_iSize;
    }

    public String toString()
    {
        return m_Value;
    }
}
