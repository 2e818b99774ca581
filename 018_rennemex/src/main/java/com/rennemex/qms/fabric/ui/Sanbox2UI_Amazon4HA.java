/*
 * Adds nothing to Sanbox2UI_AmazonHA; it only gives that behaviour its own type.
 */
package com.rennemex.qms.fabric.ui;

import com.rennemex.device.fcfabric.Amazon;

class Sanbox2UI_Amazon4HA extends Sanbox2UI_AmazonHA
{
	public Sanbox2UI_Amazon4HA(Amazon chassis)
	{
		super(chassis);
	}
	
}
