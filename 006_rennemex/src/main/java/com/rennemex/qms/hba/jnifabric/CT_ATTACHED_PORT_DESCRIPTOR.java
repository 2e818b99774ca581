/*
 * Java-side copy of an attached port descriptor, chained through next; the array sizes set in the
 * constructor match the native arrays in CT_ATTACHED_PORT_DESCRIPTOR_jni, such as 64 for Serial.
 */
package com.rennemex.qms.hba.jnifabric;

public class CT_ATTACHED_PORT_DESCRIPTOR {
    public char[] acPortName;
    public char[] acNodeName;
    public int iType;
    public int iTypeQual;
    public int iTypeMod;
    public char[] Vendor;
    public char[] Product;
    public char[] Version;
    public char[] Serial;
    public int iBeaconControlFlags;

    public CT_ATTACHED_PORT_DESCRIPTOR next = null;

    public CT_ATTACHED_PORT_DESCRIPTOR()
	{	
		acPortName = new char[8];
    	acNodeName = new char[8];	
		Vendor = new char[8];
		Product = new char[16];
		Version = new char[4];
		Serial = new char[64];
    }
}
