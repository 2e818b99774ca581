/*
 * Java-side copy of a fabric interconnect element; its management addresses, its port list and the
 * following element are each held as the head of a linked list, null when absent.
 */
package com.rennemex.qms.hba.jnifabric;

public class CT_INTERCONNECT_ELEMENT {

    public char[] Name;
    public int iType;
    public int iDomainID;
    public int iManagementID;
    public char[] FabricName;
    public int NumberPorts;
    public char[] Serial;
    public int iBeaconControlFlags;

    public CT_INTERCONNECT_ELEMENT_MANAGEMENT_ADDRESS ManagementAddressNames = null;
    public CT_PORT_DESCRIPTOR Ports = null;
    public CT_INTERCONNECT_ELEMENT next = null;

    public CT_INTERCONNECT_ELEMENT()
	{
		super();
		Name = new char[8];
		FabricName = new char[8];
		Serial = new char[64];
	}

}
