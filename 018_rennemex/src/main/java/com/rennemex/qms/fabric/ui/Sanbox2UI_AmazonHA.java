/*
 * Amazon UI whose backplate is an AmazonHABackplate; node type 24, the faceplate and the backplate
 * flag are inherited from Sanbox2UI_Amazon.
 */
package com.rennemex.qms.fabric.ui;

import com.rennemex.device.fcfabric.Amazon;
import com.rennemex.qms.fabric.AbstractFaceplate;
import com.rennemex.qms.fabric.AmazonHABackplate;

class Sanbox2UI_AmazonHA extends Sanbox2UI_Amazon
{
	public Sanbox2UI_AmazonHA(Amazon chassis)
	{
		super(chassis);
	}
	
	public AbstractFaceplate createBackplate() {
		return new AmazonHABackplate((Amazon)sanbox2);
	}
}
