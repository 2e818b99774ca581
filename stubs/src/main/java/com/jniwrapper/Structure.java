// Stand-in for the commercial com.jniwrapper native-call library (no registry serves it); only the
// members the project calls. There is no native library here: Library.getFunction throws
// LibraryNotFoundException, which the callers already handle as a failed connection.
package com.jniwrapper;

public class Structure extends Parameter
{
    private Parameter[] m_Members = new Parameter[0];

    protected void init(Parameter[] members, short alignment)
    {
        m_Members = members;
    }

    public int getLength()
    {
        int length = 0;
        for (int i = 0; i < m_Members.length; i++)
            if (m_Members[i] != null)
                length += m_Members[i].getLength();
        return length;
    }
}
