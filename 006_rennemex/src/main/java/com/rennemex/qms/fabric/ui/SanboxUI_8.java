/*
 * Concrete Sanbox UI that reports node type 2 and builds the Sanbox8 faceplate and switch
 * renderer.
 */
package com.rennemex.qms.fabric.ui;

import com.rennemex.device.fcfabric.Sanbox;
import com.rennemex.qms.fabric.AbstractFaceplate;
import com.rennemex.qms.fabric.FcSwitchRenderer;
import com.rennemex.qms.fabric.Sanbox8Faceplate;
import com.rennemex.qms.fabric.Sanbox_8Renderer;

class SanboxUI_8 extends SanboxUI {
    public SanboxUI_8( Sanbox sb ) {
        super(sb);
    }

    public int getSansurferNodeType() {
        return 2;
    }

    /**
     * Builds a new faceplate on each call from the sanbox field set by SanboxUI's constructor.
     */
    public AbstractFaceplate createFaceplate() {
        return new Sanbox8Faceplate(sanbox);
    }

    public FcSwitchRenderer createSwitchRenderer() {
        return new Sanbox_8Renderer();
    }
}
