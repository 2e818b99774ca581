/*
 * HT variant of the Mustang telco UI: it builds the HT faceplate from a MustangHT device and keeps
 * the SwitchBladeT20_4Gb renderer and the two port-map menu items.
 */
package com.rennemex.qms.fabric.ui;

import com.rennemex.device.fcfabric.MustangHT;
import com.rennemex.qms.fabric.AbstractFaceplate;
import com.rennemex.qms.fabric.FcSwitchRenderer;
import com.rennemex.qms.fabric.MustangHTFaceplate;
import com.rennemex.qms.fabric.SwitchBladeT20_4GbRenderer;

class Mustang_HT_UI extends Mustang_T_UI
{
    MustangHT mustang;
    public Mustang_HT_UI(MustangHT sw)
    {
        super(sw);
        mustang=sw;
    }
    public AbstractFaceplate createFaceplate()
    {
        return new MustangHTFaceplate(mustang);
    }

    public FcSwitchRenderer createSwitchRenderer()
    {
        return new SwitchBladeT20_4GbRenderer();
    }

   protected void setHaves()
    {
        // Calling super first lets the telco chain set its flags before these two are applied.
        super.setHaves();
        setHas(MapPortsMenuItem,true);
        setHas(ShowTHMapMenuItem,true);
    }
}
