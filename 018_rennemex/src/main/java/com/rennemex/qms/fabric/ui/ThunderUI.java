/*
 * Specializes Sanbox2UI for a Thunder device, which it reports as a core switch. On top of the
 * inherited features it enables the blade info tab, the switch test menu item, the backplate item
 * and the secondary CPU item. It also builds the Thunder faceplate, backplate and renderer
 * objects. The faceplate and backplate cast the inherited sanbox2 field to Thunder, so they rely
 * on it holding the device passed to the constructor.
 */
package com.rennemex.qms.fabric.ui;

import com.rennemex.device.fcfabric.Thunder;
import com.rennemex.qms.fabric.AbstractFaceplate;
import com.rennemex.qms.fabric.FcSwitchRenderer;
import com.rennemex.qms.fabric.ThunderBackplate;
import com.rennemex.qms.fabric.ThunderFaceplate;
import com.rennemex.qms.fabric.ThunderRenderer;

/**
 * Subclass of Sanbox2UI to support Core switches.
 */
public class ThunderUI extends Sanbox2UI {
    public ThunderUI(Thunder t) {
        super(t);
    }

    protected void setHaves() {
        super.setHaves();

        setHas(BladeInfoTab, true);
        setHas(SwitchTestMenuItem, true);
        setHas(BackplateItem, true);
        setHas(SecondaryCpuItem, true);
    }

    @Override
    public int getSansurferNodeType() {
        return 24;

    }

    @Override
    public boolean isCoreSwitch() {
        return true;
    }

    @Override
    public AbstractFaceplate createFaceplate() {
        return new ThunderFaceplate((Thunder) sanbox2);
    }

    @Override
    public AbstractFaceplate createBackplate() {
        return new ThunderBackplate((Thunder) sanbox2);
    }

    @Override
    public FcSwitchRenderer createSwitchRenderer() {
        return new ThunderRenderer();
    }
}
