// Stand-in for the commercial com.jniwrapper native-call library (no registry serves it); only the
// members the project calls. There is no native library here: Library.getFunction throws
// LibraryNotFoundException, which the callers already handle as a failed connection.
package com.jniwrapper;

public class Int8 extends Parameter
{
    private byte m_Value;

    public Int8()
    {
    }

    public Int8(byte value)
    {
        m_Value = value;
    }

    public byte getValue()
    {
        return m_Value;
    }

    public void setValue(long value)
    {
        m_Value = (byte) value;
    }

    public int getLength()
    {
        return 1;
    }
}
