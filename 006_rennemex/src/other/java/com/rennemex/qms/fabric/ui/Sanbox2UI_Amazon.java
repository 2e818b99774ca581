/*
 * Base UI for the Amazon family: factoryChassisUI uses it directly for chassis types 35 and 36,
 * and its subclasses cover other Amazon types. It adds the 10G port properties menu item to the
 * Sanbox2 features and keeps the chassis typed as Amazon so subclass faceplates can take it.
 */
package com.rennemex.qms.fabric.ui;

import com.rennemex.device.fcfabric.Amazon;
import com.rennemex.device.fcfabric.Sanbox2;
import com.rennemex.qms.fabric.AbstractFaceplate;
import com.rennemex.qms.fabric.AmazonFaceplate;
import com.rennemex.qms.fabric.AmazonRenderer;
import com.rennemex.qms.fabric.FcSwitchRenderer;

class Sanbox2UI_Amazon extends Sanbox2UI {
    protected Amazon amazon = null;

    public Sanbox2UI_Amazon(Amazon amazon)
    {
        super((Sanbox2) amazon);
        this.amazon = amazon;
    }

    protected void setHaves() {
        super.setHaves();
        
        setHas(TenGPortPropertiesMenuItem, true);
    }

    public int getSansurferNodeType() {
        return 24;
    }

    public AbstractFaceplate createFaceplate() {
		return new AmazonFaceplate(amazon);
	}

	public FcSwitchRenderer createSwitchRenderer() {
		return new AmazonRenderer();
	}
}
