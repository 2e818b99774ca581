/*
 * UI for a SwitchBlade chassis and the root of the SwitchBlade UI subclasses, which inherit its
 * blade status, its flag set and the typed switchBlade field. It adds internal ports and their
 * dialog, keeps the extended-credit wizard on, and supplies node type 18.
 */
package com.rennemex.qms.fabric.ui;

import com.rennemex.device.fcfabric.SwitchBlade;
import com.rennemex.qms.fabric.AbstractFaceplate;
import com.rennemex.qms.fabric.FcSwitchRenderer;
import com.rennemex.qms.fabric.SwitchBladeFaceplate;
import com.rennemex.qms.fabric.SwitchBladeRenderer;

class Sanbox2UI_SwitchBlade extends Sanbox2UI {
		/**
		 * Same object as sanbox2; subclasses pass it to their own faceplates.
		 */
		SwitchBlade switchBlade;
		
		public Sanbox2UI_SwitchBlade(SwitchBlade chassis)
		{
			super(chassis);
			switchBlade = chassis;
		}
		
		public boolean isBlade()
		{
			return true;
		}

		protected void setHaves()
		{
			super.setHaves();
			// The base already sets this flag to true; setting it again here keeps the wizard on
			// for every SwitchBlade subclass.
			setHas(ExtCreditWizardMenuItem, true);
			setHas(InternalPorts, true);
			setHas(InternalPortsDialog, true);
		}
		
		public int getSansurferNodeType()
		{
			return 18;
		}

		public AbstractFaceplate createFaceplate() {
			return new SwitchBladeFaceplate(switchBlade);
		}
		
		public FcSwitchRenderer createSwitchRenderer() {
			return new SwitchBladeRenderer();
		}	
}
