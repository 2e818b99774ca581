/*
 * SwitchBlade UI variant that reports node type 27 with the SwitchBladeT20 faceplate and renderer;
 * its flags and status icons are inherited.
 */
package com.rennemex.qms.fabric.ui;

import com.rennemex.device.fcfabric.SwitchBlade;
import com.rennemex.qms.fabric.AbstractFaceplate;
import com.rennemex.qms.fabric.FcSwitchRenderer;
import com.rennemex.qms.fabric.SwitchBladeT20Faceplate;
import com.rennemex.qms.fabric.SwitchBladeT20Renderer;

class Sanbox2UI_SwitchBladeT20 extends Sanbox2UI_SwitchBlade {
    public Sanbox2UI_SwitchBladeT20( SwitchBlade sb ) {
        super(sb);
    }

    public int getSansurferNodeType() {
        return 27;
    }

    public AbstractFaceplate createFaceplate() {
        // Builds a new faceplate on each call from the switchBlade reference set by the parent
        // constructor.
        return new SwitchBladeT20Faceplate(switchBlade);
    }


    public FcSwitchRenderer createSwitchRenderer() {
        return new SwitchBladeT20Renderer();
    }
}
