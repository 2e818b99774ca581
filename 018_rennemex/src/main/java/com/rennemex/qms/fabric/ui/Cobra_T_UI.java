/*
 * Telco Cobra UI layered on the Mustang telco UI: it creates the T faceplate from the Cobra telco
 * device, uses the SwitchBladeT20_4Gb renderer and enables the port-map menu items.
 */
package com.rennemex.qms.fabric.ui;

import com.rennemex.device.fcfabric.CobraTelco;
import com.rennemex.qms.fabric.AbstractFaceplate;
import com.rennemex.qms.fabric.FcSwitchRenderer;
import com.rennemex.qms.fabric.MustangTFaceplate;
import com.rennemex.qms.fabric.SwitchBladeT20_4GbRenderer;

class Cobra_T_UI extends Mustang_T_UI
{
    CobraTelco cobra;
    public Cobra_T_UI(CobraTelco sw)
    {
        super(sw);
        cobra=sw;
    }

    public AbstractFaceplate createFaceplate()
    {
        return new MustangTFaceplate(cobra);
    }

    /**
     * A new renderer instance is returned on each call, and none is cached here.
     */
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
