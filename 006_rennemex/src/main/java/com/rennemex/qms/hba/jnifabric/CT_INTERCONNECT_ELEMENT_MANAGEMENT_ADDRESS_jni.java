/*
 * Native layout of a management address record: a one-char length, a 255-char name array and a
 * pointer to the following record, packed by JNIWrapper on 4-byte alignment.
 */
package com.rennemex.qms.hba.jnifabric;

import com.jniwrapper.Char;
import com.jniwrapper.Parameter;
import com.jniwrapper.Pointer;
import com.jniwrapper.PrimitiveArray;
import com.jniwrapper.Structure;

public class CT_INTERCONNECT_ELEMENT_MANAGEMENT_ADDRESS_jni extends Structure
{

	public CT_INTERCONNECT_ELEMENT_MANAGEMENT_ADDRESS_jni()
	{
		init (new Parameter[]
		{
                iLength,
                acName,
                next,
		}
		, (short) 4);
	}

	public Char iLength = new Char();
    public PrimitiveArray acName = new PrimitiveArray(charClass == null ? charClass = classForName("com.jniwrapper.Char") : charClass, 255);
    public Pointer.Void next = new Pointer.Void(0);

    static Class charClass;

    /**
     * Loads a class by name and turns a missing class into NoClassDefFoundError, so the field
     * initializers that call it need no checked exception handling.
     */
    static Class classForName(String type)
    {
        try
        {
            return Class.forName(type);
        }
        catch(ClassNotFoundException classnotfoundexception)
        {
            throw new NoClassDefFoundError(classnotfoundexception.getMessage());
        }
    }

}
