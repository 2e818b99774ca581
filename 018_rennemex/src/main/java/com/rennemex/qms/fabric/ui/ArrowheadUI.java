/*
 * Gives Arrowhead switches, which the ChassisUI factory builds for chassis types 71, 81, 82 and
 * 73, their UI behaviour on top of the Sanbox2 UI. It enables switch-test and backplate items and
 * supplies an Arrowhead faceplate and renderer.
 */
package com.rennemex.qms.fabric.ui;

import com.rennemex.device.fcfabric.Arrowhead;
import com.rennemex.qms.fabric.AbstractFaceplate;
import com.rennemex.qms.fabric.AmazonHABackplate;
import com.rennemex.qms.fabric.ArrowheadFaceplate;
import com.rennemex.qms.fabric.ArrowheadRenderer;
import com.rennemex.qms.fabric.FcSwitchRenderer;
import com.rennemex.qms.fabric.StingrayBackplate;

public class ArrowheadUI extends Sanbox2UI
{
    public ArrowheadUI(Arrowhead sw)
    {
        super(sw);
    }
    /**
     * Keeps the superclass items and adds two more; setHas with true is idempotent, so repeated
     * factory calls leave the same set.
     */
    protected void setHaves()
    {
        super.setHaves();
        setHas(SwitchTestMenuItem,true);
        setHas(BackplateItem,true);
    }

    public int getSansurferNodeType()
    {
        return 24;
    }

    public boolean isCoreSwitch()
    {
        return false;
    }

    public AbstractFaceplate createFaceplate()
    {
        return new ArrowheadFaceplate((Arrowhead)sanbox2);
    }

    /**
     * Picks the backplate from the live chassis type. Each of the four types the factory routes
     * here hits a case: 73 gives a StingrayBackplate and 71, 81 or 82 an AmazonHABackplate. Any
     * other value throws.
     */
    public AbstractFaceplate createBackplate()
    {
        int chassis=sanbox2.getChassisType();
        switch(chassis)
        {
            default:
                throw new IllegalArgumentException("chassis type=" + chassis);
            case 71:
            case 81:
            case 82:
                return new AmazonHABackplate(sanbox2);

            case 73:
                return new StingrayBackplate(sanbox2);
        }
    }

    public FcSwitchRenderer createSwitchRenderer()
    {
        return new ArrowheadRenderer();
    }
}
