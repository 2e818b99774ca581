/*
 * SwitchBlade UI variant that shares node type 25 and the SwitchBladeTRenderer with
 * Sanbox2UI_SwitchBladeT, but builds its own generic T faceplate.
 */
package com.rennemex.qms.fabric.ui;

import com.rennemex.device.fcfabric.SwitchBlade;
import com.rennemex.qms.fabric.AbstractFaceplate;
import com.rennemex.qms.fabric.FcSwitchRenderer;
import com.rennemex.qms.fabric.SwitchBladeTGenericFaceplate;
import com.rennemex.qms.fabric.SwitchBladeTRenderer;

class Sanbox2UI_SwitchBladeTGeneric extends Sanbox2UI_SwitchBlade {
    public Sanbox2UI_SwitchBladeTGeneric( SwitchBlade sb ) {
        super(sb);
    }

    public int getSansurferNodeType() {
        return 25;
    }

    public AbstractFaceplate createFaceplate() {
        return new SwitchBladeTGenericFaceplate(switchBlade);
    }


    public FcSwitchRenderer createSwitchRenderer() {
        // Each call returns a new renderer of the same class the T variant uses.
        return new SwitchBladeTRenderer();
    }
}
