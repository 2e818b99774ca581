// Stand-in for the commercial com.jniwrapper native-call library (no registry serves it); only the
// members the project calls. There is no native library here: Library.getFunction throws
// LibraryNotFoundException, which the callers already handle as a failed connection.
package com.jniwrapper;

public class Bool extends Parameter
{
    private boolean m_Value;

    public Bool()
    {
    }

    public Bool(boolean value)
    {
        m_Value = value;
    }

    public boolean getValue()
    {
        return m_Value;
    }

    public void setValue(boolean value)
    {
        m_Value = value;
    }
}
