/*
 * Amazon-family UI variant that turns off the TenGPortPropertiesMenuItem flag and supplies the
 * Laguna8 faceplate and switch renderer.
 */
package com.rennemex.qms.fabric.ui;

import com.rennemex.device.fcfabric.Amazon;
import com.rennemex.qms.fabric.AbstractFaceplate;
import com.rennemex.qms.fabric.FcSwitchRenderer;
import com.rennemex.qms.fabric.Laguna8Faceplate;
import com.rennemex.qms.fabric.Laguna8Renderer;

class Sanbox2UI_Laguna8 extends Sanbox2UI_Amazon {

    public Sanbox2UI_Laguna8(Amazon chassis) {
        super(chassis);
    }

    protected void setHaves() {
        super.setHaves();
        // This runs after super.setHaves(), so false is the last value written for this flag,
        // whatever the parent set.
        setHas(TenGPortPropertiesMenuItem, false);
    }

    public AbstractFaceplate createFaceplate() {
        // Each call returns a new faceplate built on the inherited amazon reference.
        return new Laguna8Faceplate(amazon);
    }

    public FcSwitchRenderer createSwitchRenderer() {
        return new Laguna8Renderer();
    }

}
