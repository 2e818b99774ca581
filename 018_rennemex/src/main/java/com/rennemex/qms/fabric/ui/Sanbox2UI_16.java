/*
 * UI for the Sanbox2_16 chassis type: it keeps every Sanbox2UI flag and supplies node type 4, a
 * Sanbox2_16Faceplate bound to the chassis and a new Sanbox2_16Renderer.
 */
package com.rennemex.qms.fabric.ui;

import com.rennemex.device.fcfabric.Sanbox2;
import com.rennemex.qms.fabric.AbstractFaceplate;
import com.rennemex.qms.fabric.FcSwitchRenderer;
import com.rennemex.qms.fabric.Sanbox2_16Faceplate;
import com.rennemex.qms.fabric.Sanbox2_16Renderer;

class Sanbox2UI_16 extends Sanbox2UI
{
	public Sanbox2UI_16(Sanbox2 chassis)
	{
		super(chassis);
	}

	public int getSansurferNodeType()
	{
		return 4;
	}
	
	/**
	 * Sanbox2UI_8 inherits this faceplate, so a change here affects both.
	 */
	public AbstractFaceplate createFaceplate() {
		return new Sanbox2_16Faceplate(sanbox2);
	}
	
	public FcSwitchRenderer createSwitchRenderer() {
		return new Sanbox2_16Renderer();
	}
	
	
}
