/*
 * SwitchBlade UI with node type 26 and a generic faceplate. It does not override
 * createSwitchRenderer, so it uses the SwitchBladeRenderer from Sanbox2UI_SwitchBlade.
 */
package com.rennemex.qms.fabric.ui;

import com.rennemex.device.fcfabric.SwitchBlade;
import com.rennemex.qms.fabric.AbstractFaceplate;
import com.rennemex.qms.fabric.SwitchBladeGenericFaceplate;

class Sanbox2UI_SwitchBladeGeneric extends Sanbox2UI_SwitchBlade {
		public Sanbox2UI_SwitchBladeGeneric(SwitchBlade chassis)
		{
			super(chassis);
		}
		

		@Override
		public int getSansurferNodeType() {
			
			return 26;
		}



	public AbstractFaceplate createFaceplate() {
		return new SwitchBladeGenericFaceplate(switchBlade);
	}
		
	
}
