/*
 * Java-side copy of one port descriptor: eight-char node and port names, type and state values,
 * flags, the list of attached ports and the next port.
 */
package com.rennemex.qms.hba.jnifabric;

import com.jniwrapper.Structure;

public class CT_PORT_DESCRIPTOR extends Structure {

    public char[] acNodeName;
    public char[] acPortName;
    public int iPortModuleType;
    public int iPortTXType;
    public int iPortType;
    public int iPortState;
    public int iPhyscalPortNumber;
    public int iBeaconControlFlags;

    public CT_ATTACHED_PORT_DESCRIPTOR AttachedPorts = null;
    public CT_PORT_DESCRIPTOR next = null;
 
    public CT_PORT_DESCRIPTOR() {
   		acNodeName = new char[8];
   		acPortName = new char[8];
	}
    

}
