// Stand-in for the commercial com.jniwrapper native-call library (no registry serves it); only the
// members the project calls. There is no native library here: Library.getFunction throws
// LibraryNotFoundException, which the callers already handle as a failed connection.
package com.jniwrapper;

public class Pointer extends Parameter
{
    private Parameter m_Referenced;

    public Pointer(Parameter referenced)
    {
        m_Referenced = referenced;
    }

    public Parameter getReferencedObject()
    {
        return m_Referenced;
    }

    public void setNull(boolean isNull)
    {
        if (isNull)
            m_Referenced = null;
    }

    public boolean isNull()
    {
        return m_Referenced == null;
    }

    /** With no native memory here, the untyped pointer keeps no address. */
    public void asVoidPointer(Void pointer)
    {
    }

    /** An untyped pointer; with no native memory here it is always null. */
    public static class Void extends Parameter
    {
        public Void()
        {
        }

        public Void(long address)
        {
            m_Address = address;
        }

        private long m_Address;

        public boolean isNull()
        {
            return m_Address == 0;
        }

        public long getValue()
        {
            return m_Address;
        }

        public void setValue(long address)
        {
            m_Address = address;
        }

        public void asTypedPointer(Pointer pointer)
        {
        }
    }
}
