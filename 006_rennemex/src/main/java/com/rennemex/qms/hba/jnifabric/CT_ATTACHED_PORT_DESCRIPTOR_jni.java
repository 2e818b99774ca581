/*
 * Native layout of an attached port descriptor for JNIWrapper: fixed char arrays for the names,
 * vendor, product, version and serial, three one-char type fields, a flags int and a pointer to
 * the following descriptor.
 */
package com.rennemex.qms.hba.jnifabric;

import com.jniwrapper.Char;
import com.jniwrapper.Int;
import com.jniwrapper.Parameter;
import com.jniwrapper.Pointer;
import com.jniwrapper.PrimitiveArray;
import com.jniwrapper.Structure;

public class CT_ATTACHED_PORT_DESCRIPTOR_jni extends Structure {	
	public CT_ATTACHED_PORT_DESCRIPTOR_jni()
	{
		// Field initializers run before this body, so every Parameter is already built; the array
		// order sets the native field order and the short packs fields on 4-byte alignment.
		init (new Parameter[]
		{
			acPortName,
			acNodeName,
			iType,
			iTypeQual,
			iTypeMod,
			Vendor,
			Product,
			Version,
			Serial,
			iBeaconControlFlags,
			next,
		}
		, (short) 4);		
	}

	/**
	 * The first array initializer loads the Char class and stores it in charClass; later
	 * initializers reuse the stored class.
	 */
	public PrimitiveArray acPortName = new PrimitiveArray(charClass == null ? charClass = classForName("com.jniwrapper.Char") : charClass, 8);
    public PrimitiveArray acNodeName = new PrimitiveArray(charClass == null ? charClass = classForName("com.jniwrapper.Char") : charClass, 8);
	public Char iType = new Char();
	public Char iTypeQual = new Char();
	public Char iTypeMod = new Char();
    public PrimitiveArray Vendor = new PrimitiveArray(charClass == null ? charClass = classForName("com.jniwrapper.Char") : charClass, 8);
    public PrimitiveArray Product = new PrimitiveArray(charClass == null ? charClass = classForName("com.jniwrapper.Char") : charClass, 16);
    public PrimitiveArray Version = new PrimitiveArray(charClass == null ? charClass = classForName("com.jniwrapper.Char") : charClass, 4);
    public PrimitiveArray Serial = new PrimitiveArray(charClass == null ? charClass = classForName("com.jniwrapper.Char") : charClass, 64);
	public Int iBeaconControlFlags = new Int();
    /**
     * Address zero marks no following descriptor.
     */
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
