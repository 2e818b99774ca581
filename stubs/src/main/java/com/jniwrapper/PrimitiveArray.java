// Stand-in for the commercial com.jniwrapper native-call library (no registry serves it); only the
// members the project calls. There is no native library here: Library.getFunction throws
// LibraryNotFoundException, which the callers already handle as a failed connection.
package com.jniwrapper;

public class PrimitiveArray extends Parameter
{
    private final Parameter[] m_Elements;

    public PrimitiveArray(Class elementType, int count)
    {
        m_Elements = new Parameter[count];
        try
        {
            for (int i = 0; i < count; i++)
                m_Elements[i] = (Parameter) elementType.newInstance();
        }
        catch (Exception e)
        {
            throw new IllegalArgumentException(e.toString());
        }
    }

    /** An array of count elements of the prototype's type. */
    public PrimitiveArray(Parameter prototype, int count)
    {
        this(prototype.getClass(), count);
    }

    /** An array of Int8 elements holding the given bytes. */
    public PrimitiveArray(byte[] bytes)
    {
        this(Int8.class, bytes.length);
        for (int i = 0; i < bytes.length; i++)
            m_Elements[i] = new Int8(bytes[i]);
    }

    public Parameter getElement(int index)
    {
        return m_Elements[index];
    }

    public void setElement(int index, Parameter value)
    {
        m_Elements[index] = value;
    }

    public int getElementCount()
    {
        return m_Elements.length;
    }

    public byte[] getBytes()
    {
        byte[] bytes = new byte[m_Elements.length];
        for (int i = 0; i < bytes.length; i++)
        {
            Parameter p = m_Elements[i];
            if (p instanceof Char)
                bytes[i] = (byte) ((Char) p).getValue();
            else if (p instanceof Int8)
                bytes[i] = ((Int8) p).getValue();
            else if (p instanceof ShortInt)
                bytes[i] = (byte) ((ShortInt) p).getValue();
        }
        return bytes;
    }

    public int getLength()
    {
        return m_Elements.length * (m_Elements.length == 0 ? 0 : m_Elements[0].getLength());
    }
}
