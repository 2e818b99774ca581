/*
 * Builds the UI for a Cobra HT switch by extending the Mustang HT variant, with factories that
 * return the HT faceplate and the SwitchBladeT20_4Gb renderer.
 */
package com.rennemex.qms.fabric.ui;

import com.rennemex.device.fcfabric.CobraHT;
import com.rennemex.qms.fabric.AbstractFaceplate;
import com.rennemex.qms.fabric.FcSwitchRenderer;
import com.rennemex.qms.fabric.MustangHTFaceplate;
import com.rennemex.qms.fabric.SwitchBladeT20_4GbRenderer;

class Cobra_HT_UI extends Mustang_HT_UI
{
    /**
     * Narrower-typed reference to the same switch passed to super, used when constructing the
     * faceplate.
     */
    CobraHT cobra;
    public Cobra_HT_UI(CobraHT sw)
    {
        super(sw);
        cobra=sw;
    }

    public AbstractFaceplate createFaceplate()
    {
        return new MustangHTFaceplate(cobra);
    }

    public FcSwitchRenderer createSwitchRenderer()
    {
        return new SwitchBladeT20_4GbRenderer();
    }

    protected void setHaves()
    {
        super.setHaves();
        setHas(MapPortsMenuItem,true);
        setHas(ShowTHMapMenuItem,true);
    }
}
