/*
 * Telco Mustang UI on the Sanbox2 SwitchBladeT20_4Gb base; the E, HT and Cobra telco UIs subclass
 * it, override its faceplate factory and keep its renderer choice.
 */
package com.rennemex.qms.fabric.ui;

import com.rennemex.device.fcfabric.MustangTelco;
import com.rennemex.qms.fabric.AbstractFaceplate;
import com.rennemex.qms.fabric.FcSwitchRenderer;
import com.rennemex.qms.fabric.MustangTFaceplate;
import com.rennemex.qms.fabric.SwitchBladeT20_4GbRenderer;

class Mustang_T_UI extends Sanbox2UI_SwitchBladeT20_4Gb
{
    MustangTelco mustang;
    public Mustang_T_UI(MustangTelco sw)
    {
        super(sw);
        mustang=sw;
    }
    /**
     * Each call builds a new faceplate bound to the telco device given at construction.
     */
    public AbstractFaceplate createFaceplate()
    {
        return new MustangTFaceplate(mustang);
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
