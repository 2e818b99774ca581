/*
 * SwitchBlade UI variant with node type 26 and its own faceplate and renderer. Flags, blade status
 * and the extended-credit wizard come unchanged from Sanbox2UI_SwitchBlade.
 */
package com.rennemex.qms.fabric.ui;

import com.rennemex.device.fcfabric.SwitchBlade;
import com.rennemex.qms.fabric.AbstractFaceplate;
import com.rennemex.qms.fabric.FcSwitchRenderer;
import com.rennemex.qms.fabric.SwitchBlade20Faceplate;
import com.rennemex.qms.fabric.SwitchBlade20Renderer;

class Sanbox2UI_SwitchBlade20 extends Sanbox2UI_SwitchBlade {
		public Sanbox2UI_SwitchBlade20(SwitchBlade chassis)
		{
			super(chassis);
		}

		/**
		 * Sanbox2UI_SwitchBladeGeneric also returns 26, so the two share one node type.
		 */
		@Override
		public int getSansurferNodeType() {
			
			return 26;
		}

		public AbstractFaceplate createFaceplate() {
			return new SwitchBlade20Faceplate(switchBlade);
		}
		
		public FcSwitchRenderer createSwitchRenderer() {
			return new SwitchBlade20Renderer();
		}
	
}
