/*
 * For chassis type 43: reuses the Amazon UI but reports node type 28 and has its own faceplate and
 * renderer.
 */
package com.rennemex.qms.fabric.ui;

import com.rennemex.device.fcfabric.Amazon;
import com.rennemex.qms.fabric.AbstractFaceplate;
import com.rennemex.qms.fabric.AmberFaceplate;
import com.rennemex.qms.fabric.AmberRenderer;
import com.rennemex.qms.fabric.FcSwitchRenderer;

class Sanbox2UI_Amber extends Sanbox2UI_Amazon {
	public Sanbox2UI_Amber(Amazon amazon)
	{
		super(amazon);
	}
	protected void setHaves() {
		super.setHaves();
		// Runs after super.setHaves(), so it removes the 10G port menu item that Sanbox2UI_Amazon
		// just added.
		setHas(TenGPortPropertiesMenuItem, false);
	}
    public int getSansurferNodeType() {
        return 28;
    }
    public AbstractFaceplate createFaceplate() {
		return new AmberFaceplate(amazon);
	}
	public FcSwitchRenderer createSwitchRenderer() {
		return new AmberRenderer();
	}

}
