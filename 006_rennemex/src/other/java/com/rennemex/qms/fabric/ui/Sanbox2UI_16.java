/*
 * Chosen by factoryChassisUI for chassis type 16; it keeps all Sanbox2UI features and icons,
 * reports node type 4, and builds a Sanbox2_16Faceplate and Sanbox2_16Renderer once each through
 * ChassisUI's lazy getters.
 */
package com.rennemex.qms.fabric.ui;

import com.rennemex.device.fcfabric.Sanbox2;
import com.rennemex.qms.fabric.AbstractFaceplate;
import com.rennemex.qms.fabric.FcSwitchRenderer;
import com.rennemex.qms.fabric.Sanbox2_16Faceplate;
import com.rennemex.qms.fabric.Sanbox2_16Renderer;

class Sanbox2UI_16 extends Sanbox2UI
{
    
    public Sanbox2UI_16(Sanbox2 sw)
    {
        super(sw);
    }

    public int getSansurferNodeType() {
        return 4;
    }

    public AbstractFaceplate createFaceplate() {
		return  new Sanbox2_16Faceplate(sanbox2);
	}

	public FcSwitchRenderer createSwitchRenderer() {
		return new Sanbox2_16Renderer();
	}
}
