/*
 * For chassis type 51: the Amazon UI with an AmazonHAFaceplate; features, renderer and node type
 * 24 are inherited.
 */
package com.rennemex.qms.fabric.ui;

import com.rennemex.device.fcfabric.Amazon;
import com.rennemex.qms.fabric.AbstractFaceplate;
import com.rennemex.qms.fabric.AmazonHAFaceplate;

class Sanbox2UI_Amazon4HA extends Sanbox2UI_Amazon {
    public Sanbox2UI_Amazon4HA(Amazon amazon)
    {
        super(amazon);
    }
    public AbstractFaceplate createFaceplate() {
		return new AmazonHAFaceplate(amazon);
	}

}
