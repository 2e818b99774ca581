/*
 * Chosen by factoryChassisUI for chassis type 30; it keeps all Sanbox2UI features and icons,
 * reports node type 16, and builds a Sanbox2_8C_Faceplate and Sanbox2_8CRenderer once each through
 * ChassisUI's lazy getters.
 */
package com.rennemex.qms.fabric.ui;

import com.rennemex.device.fcfabric.Sanbox2;
import com.rennemex.qms.fabric.AbstractFaceplate;
import com.rennemex.qms.fabric.FcSwitchRenderer;
import com.rennemex.qms.fabric.Sanbox2_8CRenderer;
import com.rennemex.qms.fabric.Sanbox2_8C_Faceplate;

class Sanbox2UI_8C extends Sanbox2UI
{
    
    public Sanbox2UI_8C(Sanbox2 sw)
    {
        super(sw);
    }

    public int getSansurferNodeType() {
        return 16;
    }

    public AbstractFaceplate createFaceplate() {
		return  new Sanbox2_8C_Faceplate(sanbox2);
	}

	public FcSwitchRenderer createSwitchRenderer() {
		return new Sanbox2_8CRenderer();
	}
}
