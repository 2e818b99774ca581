/*
 * UI for an Amazon chassis: it keeps the Sanbox2UI flags, adds the backplate item, and supplies
 * node type 24, a faceplate, a backplate and a renderer. Several other UI classes extend it and
 * inherit this flag set.
 */
package com.rennemex.qms.fabric.ui;

import com.rennemex.device.fcfabric.Amazon;
import com.rennemex.qms.fabric.AbstractFaceplate;
import com.rennemex.qms.fabric.AmazonBackplate;
import com.rennemex.qms.fabric.AmazonFaceplate;
import com.rennemex.qms.fabric.AmazonRenderer;
import com.rennemex.qms.fabric.FcSwitchRenderer;

class Sanbox2UI_Amazon extends Sanbox2UI
{
	public Sanbox2UI_Amazon(Amazon chassis)
	{
		super(chassis);
	}
	
	public int getSansurferNodeType()
	{
		return 24;
	}
	
	public AbstractFaceplate createFaceplate() {
		// The constructor accepts only an Amazon and the base stores it in sanbox2, which is why
		// this cast holds.
		return new AmazonFaceplate((Amazon)sanbox2);
	}
	
	public AbstractFaceplate createBackplate() {
		return new AmazonBackplate(sanbox2);
	}
	
	/**
	 * Runs the base flags first so BackplateItem is added on top of them rather than overwritten.
	 */
	public void setHaves()
	{
		super.setHaves();
		setHas(BackplateItem, true);
	}
	
	public FcSwitchRenderer createSwitchRenderer() {
		return new AmazonRenderer();
	}
	
}
