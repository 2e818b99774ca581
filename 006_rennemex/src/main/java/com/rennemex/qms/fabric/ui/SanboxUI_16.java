/*
 * Concrete Sanbox UI that reports node type 3 and builds the Sanbox16 faceplate and switch
 * renderer.
 */
package com.rennemex.qms.fabric.ui;

import com.rennemex.device.fcfabric.Sanbox;
import com.rennemex.qms.fabric.AbstractFaceplate;
import com.rennemex.qms.fabric.FcSwitchRenderer;
import com.rennemex.qms.fabric.Sanbox16Faceplate;
import com.rennemex.qms.fabric.Sanbox_16Renderer;

class SanboxUI_16 extends SanboxUI {
    public SanboxUI_16(Sanbox sb) {
        super(sb);
    }


    public int getSansurferNodeType() {
        return 3;
    }


    /**
     * Builds a new faceplate on each call from the sanbox field set by SanboxUI's constructor.
     */
    public AbstractFaceplate createFaceplate() {
        return new Sanbox16Faceplate(sanbox);
    }

    public FcSwitchRenderer createSwitchRenderer() {
        return new Sanbox_16Renderer();
    }
}
