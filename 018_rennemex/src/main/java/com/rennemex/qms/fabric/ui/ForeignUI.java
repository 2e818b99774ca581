/*
 * Handles switches that the factory recognizes only as ForeignSwitch instances of an unlisted
 * chassis type. It shows an unsupported-switch faceplate and an unmanageable-switch renderer, with
 * at most two tabs enabled.
 */
package com.rennemex.qms.fabric.ui;

import com.rennemex.device.fcfabric.DeviceUtilities;
import com.rennemex.device.fcfabric.ForeignSwitch;
import com.rennemex.qms.fabric.AbstractFaceplate;
import com.rennemex.qms.fabric.FcSwitchRenderer;
import com.rennemex.qms.fabric.UnmanageableSw_Renderer;
import com.rennemex.qms.fabric.UnsupportedSwitchFaceplate;

class ForeignUI extends ChassisUI
{
    public ForeignUI(ForeignSwitch sw)
    {
        super(sw);
    }
    protected void setHaves()
    {
        // The devices tab is left out when running as a transparent applet; the indexed display
        // tab is enabled in both cases.
        if (!DeviceUtilities.isTransparentApplet())
        {
            setHas(ChassisUI.DevicesTab,true);
        }
        setHas(ChassisUI.IndexedSwitchDisplayTab,true);
    }
    public int getSansurferNodeType()
    {
        return 99;
    }
    public AbstractFaceplate createFaceplate()
    {
        return new UnsupportedSwitchFaceplate(sw);
    }
    public FcSwitchRenderer createSwitchRenderer()
    {
        return new UnmanageableSw_Renderer();
    }

}
