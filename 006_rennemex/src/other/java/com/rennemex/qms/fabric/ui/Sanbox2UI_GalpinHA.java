/*
 * For chassis type 53: an Amazon UI with the GalpinHA faceplate and Galpin renderer, keeping node
 * type 24.
 */
package com.rennemex.qms.fabric.ui;

import com.rennemex.device.fcfabric.Amazon;
import com.rennemex.qms.fabric.AbstractFaceplate;
import com.rennemex.qms.fabric.FcSwitchRenderer;
import com.rennemex.qms.fabric.GalpinHAFaceplate;
import com.rennemex.qms.fabric.GalpinRenderer;

class Sanbox2UI_GalpinHA extends Sanbox2UI_Amazon {
	public Sanbox2UI_GalpinHA(Amazon amazon)
	{
		super(amazon);
	}
	
	protected void setHaves() {
		super.setHaves();
		// Clears the 10G port menu item set by super.setHaves(), so it must come after that call.
		setHas(TenGPortPropertiesMenuItem, false);
	}
	
	public AbstractFaceplate createFaceplate() {
		return new GalpinHAFaceplate(amazon);
	}
	
	public FcSwitchRenderer createSwitchRenderer() {
		return new GalpinRenderer();
	}
}
