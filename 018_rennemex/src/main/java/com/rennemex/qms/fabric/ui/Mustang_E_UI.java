/*
 * Variant of the Mustang telco UI for a MustangE device: it overrides the faceplate with the E
 * faceplate and keeps the SwitchBladeT20_4Gb renderer and the port-map menu items.
 */
package com.rennemex.qms.fabric.ui;

import com.rennemex.device.fcfabric.MustangE;
import com.rennemex.qms.fabric.AbstractFaceplate;
import com.rennemex.qms.fabric.FcSwitchRenderer;
import com.rennemex.qms.fabric.MustangEFaceplate;
import com.rennemex.qms.fabric.SwitchBladeT20_4GbRenderer;

class Mustang_E_UI extends Mustang_T_UI
{
    /**
     * This field hides the parent's field of the same name and holds the MustangE type that the E
     * faceplate constructor takes.
     */
    MustangE mustang;

    public Mustang_E_UI(MustangE sw)
    {
        super(sw);
        mustang = sw;
    }

    public AbstractFaceplate createFaceplate()
    {
        return new MustangEFaceplate(mustang);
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
