/*
 * Switch UI for a Mustang device built on the Sanbox2 SwitchBlade20_4Gb base, supplying its
 * faceplate and renderer and deciding which menu items it offers.
 */
package com.rennemex.qms.fabric.ui;

import com.rennemex.device.fcfabric.Mustang;
import com.rennemex.qms.fabric.AbstractFaceplate;
import com.rennemex.qms.fabric.FcSwitchRenderer;
import com.rennemex.qms.fabric.MustangFaceplate;
import com.rennemex.qms.fabric.SwitchBlade20_4GbRenderer;

class MustangUI extends Sanbox2UI_SwitchBlade20_4Gb
{
    Mustang mustang;
    public MustangUI(Mustang sw)
    {
        super(sw);
        mustang=sw;
    }
    public AbstractFaceplate createFaceplate()
    {
        return new MustangFaceplate(mustang);
    }
    public FcSwitchRenderer createSwitchRenderer()
    {
        return new SwitchBlade20_4GbRenderer();
    }

    protected void setHaves()
    {
        super.setHaves();
        // The switch test item is turned on only when the device's feature set reports enhanced
        // diagnostics; otherwise it keeps whatever setting the parent chain gave it.
        if(sw.getFeatureSet().getEnhancedDiagsFeature())
        {
            setHas(SwitchTestMenuItem,true);
        }
        setHas(MapPortsMenuItem,true);
        setHas(ShowTHMapMenuItem,true);
    }
}
