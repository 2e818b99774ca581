/*
 * SwitchBlade UI variant that extends Sanbox2UI_SwitchBlade directly rather than the T variant. It
 * returns node type 27 with a T20 faceplate and renderer; all flags and blade status are
 * inherited.
 */
package com.rennemex.qms.fabric.ui;

import com.rennemex.device.fcfabric.SwitchBlade;
import com.rennemex.qms.fabric.AbstractFaceplate;
import com.rennemex.qms.fabric.FcSwitchRenderer;
import com.rennemex.qms.fabric.SwitchBladeT20Faceplate;
import com.rennemex.qms.fabric.SwitchBladeT20Renderer;

class Sanbox2UI_SwitchBladeT20 extends Sanbox2UI_SwitchBlade {
		public Sanbox2UI_SwitchBladeT20(SwitchBlade chassis)
		{
			super(chassis);
		}
		

		/**
		 * Sanbox2UI_SwitchBladeT20_4Gb inherits this value unchanged.
		 */
		@Override
		public int getSansurferNodeType() {
			
			return 27;
		}

		public AbstractFaceplate createFaceplate() {
			return new SwitchBladeT20Faceplate(switchBlade);
		}
		
		public FcSwitchRenderer createSwitchRenderer() {
			return new SwitchBladeT20Renderer();
		}
	
}
