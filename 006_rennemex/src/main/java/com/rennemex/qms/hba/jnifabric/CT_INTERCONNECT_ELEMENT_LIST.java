/*
 * Holds the head of a linked list of interconnect elements; null means there are none.
 */
package com.rennemex.qms.hba.jnifabric;

public class CT_INTERCONNECT_ELEMENT_LIST {

	public CT_INTERCONNECT_ELEMENT Elements = null;

}
