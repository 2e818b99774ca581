/*
 * Extends the SwitchBlade20 UI, keeping its node type 26 and every SwitchBlade flag. It replaces
 * only the faceplate and renderer, with 4Gb versions built from the same switchBlade field.
 */
package com.rennemex.qms.fabric.ui;

import com.rennemex.device.fcfabric.SwitchBlade;
import com.rennemex.qms.fabric.AbstractFaceplate;
import com.rennemex.qms.fabric.FcSwitchRenderer;
import com.rennemex.qms.fabric.SwitchBlade20_4GbFaceplate;
import com.rennemex.qms.fabric.SwitchBlade20_4GbRenderer;

class Sanbox2UI_SwitchBlade20_4Gb extends Sanbox2UI_SwitchBlade20 {
		public Sanbox2UI_SwitchBlade20_4Gb(SwitchBlade chassis)
		{
			super(chassis);
		}
		
		public AbstractFaceplate createFaceplate() {
			return new SwitchBlade20_4GbFaceplate(switchBlade);
		}
		
		public FcSwitchRenderer createSwitchRenderer() {
			return new SwitchBlade20_4GbRenderer();
		}
		
		
	
}
