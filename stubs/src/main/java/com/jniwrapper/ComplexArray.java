// Stand-in for the commercial com.jniwrapper native-call library (no registry serves it); only the
// members the project calls. There is no native library here: Library.getFunction throws
// LibraryNotFoundException, which the callers already handle as a failed connection.
package com.jniwrapper;

public class ComplexArray extends Parameter
{
    private final Parameter[] m_Elements;

    public ComplexArray(Parameter[] elements)
    {
        m_Elements = elements;
    }

    public int getLength()
    {
        return m_Elements.length * 4;
    }
}
