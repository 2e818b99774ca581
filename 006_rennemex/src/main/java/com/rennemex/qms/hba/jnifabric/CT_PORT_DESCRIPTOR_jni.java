/*
 * Native layout of a port descriptor: eight-char node and port name arrays, four one-char type and
 * state fields, a physical port number, flags, and pointers to the attached port list and the
 * following descriptor.
 */
package com.rennemex.qms.hba.jnifabric;

import com.jniwrapper.Char;
import com.jniwrapper.Int;
import com.jniwrapper.Parameter;
import com.jniwrapper.Pointer;
import com.jniwrapper.PrimitiveArray;
import com.jniwrapper.Structure;

public class CT_PORT_DESCRIPTOR_jni extends Structure
{
	public CT_PORT_DESCRIPTOR_jni()
	{
		// Fields are listed in native order and packed on 4-byte alignment; reordering this array
		// changes the layout that native code reads.
		init (new Parameter[]
		{
                acNodeName,
                acPortName,
                iPortModuleType,
                iPortTXType,
                iPortType,
                iPortState,
                iPhyscalPortNumber,
                iBeaconControlFlags,
                AttachedPorts,
                next,
		}
		, (short) 4);
	}

    /**
     * The first initializer fills charClass and the second reuses it.
     */
    public PrimitiveArray acNodeName = new PrimitiveArray(charClass == null ? charClass = classForName("com.jniwrapper.Char") : charClass, 8);
    public PrimitiveArray acPortName = new PrimitiveArray(charClass == null ? charClass = classForName("com.jniwrapper.Char") : charClass, 8);
    public Char iPortModuleType = new Char();
    public Char iPortTXType = new Char();
    public Char iPortType = new Char();
    public Char iPortState = new Char();
    public Int iPhyscalPortNumber = new Int();
	public Int iBeaconControlFlags = new Int();

    /**
     * Zero addresses mean no attached ports and no following descriptor.
     */
    public Pointer.Void AttachedPorts = new Pointer.Void(0);
    public Pointer.Void next = new Pointer.Void(0);

    static Class charClass;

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
