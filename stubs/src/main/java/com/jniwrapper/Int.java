// Stand-in for the commercial com.jniwrapper native-call library (no registry serves it); only the
// members the project calls. There is no native library here: Library.getFunction throws
// LibraryNotFoundException, which the callers already handle as a failed connection.
package com.jniwrapper;

public class Int extends Parameter
{
    private long m_Value;

    public Int()
    {
    }

    public Int(long value)
    {
        m_Value = value;
    }

    public Int(Int value)
    {
        m_Value = value.getValue();
    }

    public long getValue()
    {
        return m_Value;
    }

    public void setValue(long value)
    {
        m_Value = value;
    }
}
