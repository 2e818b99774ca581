/*
 * The Amazon UI, used unchanged by the chassis factory for chassis type 50.
 */
package com.rennemex.qms.fabric.ui;

import com.rennemex.device.fcfabric.Amazon;

class Sanbox2UI_Amazon4 extends Sanbox2UI_Amazon {
    public Sanbox2UI_Amazon4(Amazon amazon)
    {
        super(amazon);
    }
}
