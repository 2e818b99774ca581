/*
 * Presents Director chassis as core switches with no faceplate and no enabled items, drawn by
 * Director_Renderer.
 */
package com.rennemex.qms.fabric.ui;

import com.rennemex.device.fcfabric.Director;
import com.rennemex.qms.fabric.AbstractFaceplate;
import com.rennemex.qms.fabric.Director_Renderer;
import com.rennemex.qms.fabric.FcSwitchRenderer;

class DirectorUI extends ChassisUI
{

    public DirectorUI(Director sw)
    {
        super(sw);
    }
    /**
     * An empty table makes has return false for every item.
     */
    protected void setHaves()
    {
        // no tabs for director 
    }
    public int getSansurferNodeType()
    {
        return 15;
    }
    public boolean isCoreSwitch()
    {
        return true;
    }

    public AbstractFaceplate createFaceplate()
    {
        // Because null is not cached, getFaceplate calls this on every request and returns null
        // each time.
        return null;        // the Director has no faceplate. 
    }
    public FcSwitchRenderer createSwitchRenderer()
    {
        return new Director_Renderer();
    }
}
