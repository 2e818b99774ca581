/*
 * Amazon UI that swaps in a Laguna16Renderer and otherwise inherits everything, including node
 * type 24, the faceplate, the backplate and the backplate flag.
 */
package com.rennemex.qms.fabric.ui;

import com.rennemex.device.fcfabric.Amazon;
import com.rennemex.qms.fabric.FcSwitchRenderer;
import com.rennemex.qms.fabric.Laguna16Renderer;

class Sanbox2UI_Laguna16 extends Sanbox2UI_Amazon
{
	public Sanbox2UI_Laguna16(Amazon chassis)
	{
		super(chassis);
	}
	
	public FcSwitchRenderer createSwitchRenderer() {
		return new Laguna16Renderer();
	}

}
