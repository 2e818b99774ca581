/*
 * SwitchBlade UI variant that reports node type 26 and swaps in the SwitchBlade20 faceplate and
 * renderer, keeping the parent's flags and status icons.
 */
package com.rennemex.qms.fabric.ui;

import com.rennemex.device.fcfabric.SwitchBlade;
import com.rennemex.qms.fabric.AbstractFaceplate;
import com.rennemex.qms.fabric.FcSwitchRenderer;
import com.rennemex.qms.fabric.SwitchBlade20Faceplate;
import com.rennemex.qms.fabric.SwitchBlade20Renderer;

class Sanbox2UI_SwitchBlade20 extends Sanbox2UI_SwitchBlade {
    public Sanbox2UI_SwitchBlade20( SwitchBlade sb ) {
        super(sb);
    }

    public int getSansurferNodeType() {
        return 26;
    }

    public AbstractFaceplate createFaceplate() {
        // Each call returns a new faceplate built on the inherited switchBlade reference.
        return new SwitchBlade20Faceplate(switchBlade);
    }


    public FcSwitchRenderer createSwitchRenderer() {
        return new SwitchBlade20Renderer();
    }
}
