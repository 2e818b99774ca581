/*
 * Fills in the device-specific hooks left by Sanbox2UI_SwitchBlade: it returns node type 25, a
 * SwitchBladeTGenericFaceplate built on the inherited switchBlade field, and a new
 * SwitchBladeTRenderer on each call.
 */
package com.rennemex.qms.fabric.ui;

import com.rennemex.device.fcfabric.SwitchBlade;
import com.rennemex.qms.fabric.AbstractFaceplate;
import com.rennemex.qms.fabric.FcSwitchRenderer;
import com.rennemex.qms.fabric.SwitchBladeTGenericFaceplate;
import com.rennemex.qms.fabric.SwitchBladeTRenderer;

class Sanbox2UI_SwitchBladeTGeneric extends Sanbox2UI_SwitchBlade {

    public Sanbox2UI_SwitchBladeTGeneric(SwitchBlade sg) {
        super(sg);
    }

    public int getSansurferNodeType() {
        return 25;
    }

    public AbstractFaceplate createFaceplate() {
        return new SwitchBladeTGenericFaceplate(switchBlade);
    }

    public FcSwitchRenderer createSwitchRenderer() {
        return new SwitchBladeTRenderer();
    }
}
