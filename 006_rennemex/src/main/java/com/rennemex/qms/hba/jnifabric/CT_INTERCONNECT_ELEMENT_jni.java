/*
 * Native layout of a fabric interconnect element: name, fabric name and serial arrays, one-char
 * type and ID fields, a port count, flags, and three pointers to the management address list, the
 * port list and the following element.
 */
package com.rennemex.qms.hba.jnifabric;

import com.jniwrapper.Char;
import com.jniwrapper.Int;
import com.jniwrapper.Parameter;
import com.jniwrapper.Pointer;
import com.jniwrapper.PrimitiveArray;
import com.jniwrapper.Structure;

public class CT_INTERCONNECT_ELEMENT_jni extends Structure
{

	public CT_INTERCONNECT_ELEMENT_jni()
	{
		// The order here is the native field order; the Parameters already exist because field
		// initializers run before the constructor body.
		init(new Parameter[]{
			Name, 
			iType,
	        iDomainID,
	        iManagementID,
	        FabricName,
	        NumberPorts,
	        Serial,
	        iBeaconControlFlags,
	        ManagementAddressName,
	        Ports,
	        next,
		}, (short) 4);
	}

    public PrimitiveArray Name = new PrimitiveArray(charClass == null ? charClass = classForName("com.jniwrapper.Char") : charClass, 8);
    public Char iType = new Char();
    public Char iDomainID = new Char();
    public Char iManagementID = new Char();
    public PrimitiveArray FabricName = new PrimitiveArray(charClass == null ? charClass = classForName("com.jniwrapper.Char") : charClass, 8);
    public Int NumberPorts = new Int();
    public PrimitiveArray Serial = new PrimitiveArray(charClass == null ? charClass = classForName("com.jniwrapper.Char") : charClass, 64);
	public Int iBeaconControlFlags = new Int();
    /**
     * Each pointer starts at address zero, which a walker reads as an empty list or as the last
     * element.
     */
    public Pointer.Void ManagementAddressName = new Pointer.Void(0);
    public Pointer.Void Ports = new Pointer.Void(0);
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
