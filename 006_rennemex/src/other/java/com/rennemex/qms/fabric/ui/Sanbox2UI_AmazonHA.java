/*
 * For chassis type 49: the Amazon UI with an AmazonHAFaceplate, inheriting everything else
 * including node type 24.
 */
package com.rennemex.qms.fabric.ui;

import com.rennemex.device.fcfabric.Amazon;
import com.rennemex.qms.fabric.AbstractFaceplate;
import com.rennemex.qms.fabric.AmazonHAFaceplate;

class Sanbox2UI_AmazonHA extends Sanbox2UI_Amazon {
    public Sanbox2UI_AmazonHA(Amazon amazon)
    {
        super(amazon);
    }

	public AbstractFaceplate createFaceplate() {
		return new AmazonHAFaceplate(amazon);
	}
}
