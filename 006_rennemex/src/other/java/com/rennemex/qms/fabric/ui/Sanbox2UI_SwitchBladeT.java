/*
 * SwitchBlade UI variant that reports node type 25 and uses the SwitchBladeT faceplate and
 * renderer; its flags and status icons come from Sanbox2UI_SwitchBlade.
 */
package com.rennemex.qms.fabric.ui;

import com.rennemex.device.fcfabric.SwitchBlade;
import com.rennemex.qms.fabric.AbstractFaceplate;
import com.rennemex.qms.fabric.FcSwitchRenderer;
import com.rennemex.qms.fabric.SwitchBladeTFaceplate;
import com.rennemex.qms.fabric.SwitchBladeTRenderer;

class Sanbox2UI_SwitchBladeT extends Sanbox2UI_SwitchBlade {
    public Sanbox2UI_SwitchBladeT( SwitchBlade sb ) {
        super(sb);
    }

    public int getSansurferNodeType() {
        return 25;
    }

    public AbstractFaceplate createFaceplate() {
        // Builds a new faceplate on each call, bound to the inherited switchBlade field.
        return new SwitchBladeTFaceplate(switchBlade);
    }


    public FcSwitchRenderer createSwitchRenderer() {
        return new SwitchBladeTRenderer();
    }
}
