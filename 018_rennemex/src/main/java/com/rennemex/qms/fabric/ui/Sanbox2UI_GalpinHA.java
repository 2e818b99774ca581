/*
 * UI for an Amazon-type chassis shown with an Amazon faceplate, an HA backplate and a Galpin
 * renderer. It keeps node type 24 from Sanbox2UI_Amazon.
 */
package com.rennemex.qms.fabric.ui;

import com.rennemex.device.fcfabric.Amazon;
import com.rennemex.qms.fabric.AbstractFaceplate;
import com.rennemex.qms.fabric.AmazonFaceplate;
import com.rennemex.qms.fabric.AmazonHABackplate;
import com.rennemex.qms.fabric.FcSwitchRenderer;
import com.rennemex.qms.fabric.GalpinRenderer;

class Sanbox2UI_GalpinHA extends Sanbox2UI_Amazon
{
	public Sanbox2UI_GalpinHA(Amazon chassis)
	{
		super(chassis);
	}
	
	/**
	 * Builds the same faceplate type as the inherited createFaceplate.
	 */
	public AbstractFaceplate createFaceplate() {
		return new AmazonFaceplate((Amazon)sanbox2);
	}
	
	public AbstractFaceplate createBackplate() {
		return new AmazonHABackplate((Amazon)sanbox2);
	}
	
	public FcSwitchRenderer createSwitchRenderer() {
		return new GalpinRenderer();
	}
	
	/**
	 * Sanbox2UI_Amazon.setHaves already sets BackplateItem to true, so calling it again after
	 * super leaves the flag true.
	 */
	public void setHaves()
	{
		super.setHaves();
		setHas(BackplateItem, true);
	}	
}
