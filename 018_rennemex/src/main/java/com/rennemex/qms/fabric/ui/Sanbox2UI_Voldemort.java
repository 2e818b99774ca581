/*
 * Reuses Sanbox2UI_Amazon for a blade variant, replacing only the faceplate, the renderer, the
 * blade flag and the backplate feature.
 */
package com.rennemex.qms.fabric.ui;

import com.rennemex.device.fcfabric.Amazon;
import com.rennemex.qms.fabric.AbstractFaceplate;
import com.rennemex.qms.fabric.FcSwitchRenderer;
import com.rennemex.qms.fabric.VoldemortFaceplate;
import com.rennemex.qms.fabric.VoldemortRenderer;

class Sanbox2UI_Voldemort extends Sanbox2UI_Amazon {

    public Sanbox2UI_Voldemort(Amazon g) {
        super(g);
    }

    @Override
    public AbstractFaceplate createFaceplate() {
        return new VoldemortFaceplate(sanbox2);
    }

    @Override
    public FcSwitchRenderer createSwitchRenderer() {
        return new VoldemortRenderer();
    }

    @Override
    public void setHaves() {
        // Runs before the change below, so the backplate setting is applied last and is not
        // overwritten by the parent's feature setup.
        super.setHaves();

        // no backplate view for this blade
        setHas(BackplateItem, false);
    }

    @Override
    public boolean isBlade() {
        return true;
    }
}
