/*
 * Variant of Sanbox2UI_16 that changes only the node type, to 14, and the renderer; its faceplate
 * comes from the parent's createFaceplate.
 */
package com.rennemex.qms.fabric.ui;

import com.rennemex.device.fcfabric.Sanbox2;
import com.rennemex.qms.fabric.FcSwitchRenderer;
import com.rennemex.qms.fabric.Sanbox2_8Renderer;

class Sanbox2UI_8 extends Sanbox2UI_16
{
	public Sanbox2UI_8(Sanbox2 chassis)
	{
		super(chassis);
	}
	
	
	public int getSansurferNodeType()
	{
		return 14;
	}

	
	public FcSwitchRenderer createSwitchRenderer() {
		return new Sanbox2_8Renderer();
	}
}
