// Stand-in for the commercial com.jniwrapper native-call library (no registry serves it); only the
// members the project calls. There is no native library here: Library.getFunction throws
// LibraryNotFoundException, which the callers already handle as a failed connection.
package com.jniwrapper;

public class ShortInt extends Parameter
{
    private short m_Value;

    public ShortInt()
    {
    }

    public short getValue()
    {
        return m_Value;
    }

    public void setValue(long value)
    {
        m_Value = (short) value;
    }

    public int getLength()
    {
        return 2;
    }
}
