/*
 * Java-side copy of one management address: a length, a 255-char name buffer and the next address
 * in the chain.
 */
package com.rennemex.qms.hba.jnifabric;

import com.jniwrapper.Structure;

public class CT_INTERCONNECT_ELEMENT_MANAGEMENT_ADDRESS extends Structure {

    public int iLength;
    public char[] acName;

    public CT_INTERCONNECT_ELEMENT_MANAGEMENT_ADDRESS next = null;
   
    public CT_INTERCONNECT_ELEMENT_MANAGEMENT_ADDRESS() {
		super();
		acName = new char[255];
	}

}
