/*
 * For chassis type 40: the Amazon UI without the 10G port properties menu, with Laguna16 faceplate
 * and renderer and inherited node type 24.
 */
package com.rennemex.qms.fabric.ui;

import com.rennemex.device.fcfabric.Amazon;
import com.rennemex.qms.fabric.AbstractFaceplate;
import com.rennemex.qms.fabric.FcSwitchRenderer;
import com.rennemex.qms.fabric.Laguna16Faceplate;
import com.rennemex.qms.fabric.Laguna16Renderer;

class Sanbox2UI_Laguna16 extends Sanbox2UI_Amazon {
    public Sanbox2UI_Laguna16(Amazon amazon)
    {
        super(amazon);
    }

    protected void setHaves() {
        super.setHaves();
        
        // Must follow super.setHaves(), which set this flag true.
        setHas(TenGPortPropertiesMenuItem, false);
    }

	public AbstractFaceplate createFaceplate() {
		return new Laguna16Faceplate(amazon);
	}

	public FcSwitchRenderer createSwitchRenderer() {
		return new Laguna16Renderer();
	}
}
