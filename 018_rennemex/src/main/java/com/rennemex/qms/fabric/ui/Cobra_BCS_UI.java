/*
 * Builds the UI for a Cobra BCS switch on top of the Mustang E variant, supplying the E faceplate
 * and the SwitchBladeT20_4Gb renderer.
 */
package com.rennemex.qms.fabric.ui;

import com.rennemex.device.fcfabric.CobraBCS;
import com.rennemex.qms.fabric.AbstractFaceplate;
import com.rennemex.qms.fabric.FcSwitchRenderer;
import com.rennemex.qms.fabric.MustangEFaceplate;
import com.rennemex.qms.fabric.SwitchBladeT20_4GbRenderer;

class Cobra_BCS_UI extends Mustang_E_UI
{
    CobraBCS cobra;
    public Cobra_BCS_UI(CobraBCS sw)
    {
        super(sw);
        cobra=sw;
    }

    public AbstractFaceplate createFaceplate()
    {
        return new MustangEFaceplate(cobra);
    }
    public FcSwitchRenderer createSwitchRenderer()
    {
        return new SwitchBladeT20_4GbRenderer();
    }

    protected void setHaves()
    {
        // Parent flags are set first, so these two settings are applied after anything the Mustang
        // E chain decided for the same items.
        super.setHaves();
        setHas(MapPortsMenuItem,true);
        setHas(ShowTHMapMenuItem,true);
    }

}
