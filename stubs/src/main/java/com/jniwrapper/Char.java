// Stand-in for the commercial com.jniwrapper native-call library (no registry serves it); only the
// members the project calls. There is no native library here: Library.getFunction throws
// LibraryNotFoundException, which the callers already handle as a failed connection.
package com.jniwrapper;

public class Char extends Parameter
{
    private char m_Value;

    public Char()
    {
    }

    public Char(char value)
    {
        m_Value = value;
    }

    public char getValue()
    {
        return m_Value;
    }

    public void setValue(char value)
    {
        m_Value = value;
    }

    public int getLength()
    {
        return 1;
    }
}
