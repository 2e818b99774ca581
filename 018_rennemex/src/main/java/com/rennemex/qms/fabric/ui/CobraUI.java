/*
 * Adapts the Mustang switch UI to a Cobra device, reusing the Mustang faceplate and the
 * SwitchBlade20_4Gb renderer and keeping the port-map menu items enabled.
 */
package com.rennemex.qms.fabric.ui;

import com.rennemex.device.fcfabric.Cobra;
import com.rennemex.qms.fabric.AbstractFaceplate;
import com.rennemex.qms.fabric.FcSwitchRenderer;
import com.rennemex.qms.fabric.MustangFaceplate;
import com.rennemex.qms.fabric.SwitchBlade20_4GbRenderer;

class CobraUI extends MustangUI
{
    /**
     * Same object handed to the superclass, kept here under its own Cobra type so the faceplate
     * factory can receive it.
     */
    Cobra cobra;
    public CobraUI(Cobra sw)
    {
        super(sw);
        cobra=sw;
    }

    public AbstractFaceplate createFaceplate()
    {
        return new MustangFaceplate(cobra);
    }
    public FcSwitchRenderer createSwitchRenderer()
    {
        return new SwitchBlade20_4GbRenderer();     // same as Mustang ...
    }

    protected void setHaves()
    {
        super.setHaves();   
        setHas(MapPortsMenuItem,true);
        setHas(ShowTHMapMenuItem,true);
    }

}
