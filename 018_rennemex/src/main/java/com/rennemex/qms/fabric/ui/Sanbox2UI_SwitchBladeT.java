/*
 * SwitchBlade UI variant with node type 25 and its own faceplate and renderer. Blade status,
 * internal ports, their dialog and the extended-credit wizard are all inherited from
 * Sanbox2UI_SwitchBlade.
 */
package com.rennemex.qms.fabric.ui;

import com.rennemex.device.fcfabric.SwitchBlade;
import com.rennemex.qms.fabric.AbstractFaceplate;
import com.rennemex.qms.fabric.FcSwitchRenderer;
import com.rennemex.qms.fabric.SwitchBladeTFaceplate;
import com.rennemex.qms.fabric.SwitchBladeTRenderer;

class Sanbox2UI_SwitchBladeT extends Sanbox2UI_SwitchBlade {
		public Sanbox2UI_SwitchBladeT(SwitchBlade chassis)
		{
			super(chassis);
		}
		

		@Override
		public int getSansurferNodeType() {
			
			return 25;
		}

		public AbstractFaceplate createFaceplate() {
			return new SwitchBladeTFaceplate(switchBlade);
		}
		
		public FcSwitchRenderer createSwitchRenderer() {
			return new SwitchBladeTRenderer();
		}
	
}
