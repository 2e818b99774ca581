/*
 * UI for a Phantom blade chassis: after the base flags it removes the extended-credit wizard and
 * enables internal ports and their dialog. It then supplies node type 34, a Phantom faceplate
 * built from the typed chassis field and a Phantom renderer.
 */
package com.rennemex.qms.fabric.ui;

import com.rennemex.device.fcfabric.Phantom;
import com.rennemex.qms.fabric.AbstractFaceplate;
import com.rennemex.qms.fabric.FcSwitchRenderer;
import com.rennemex.qms.fabric.PhantomFaceplate;
import com.rennemex.qms.fabric.PhantomRenderer;

class Sanbox2UI_Phantom extends Sanbox2UI {
		Phantom phantom;
		
		public Sanbox2UI_Phantom(Phantom chassis)
		{
			super(chassis);
			phantom = chassis;
		}
		
		/**
		 * Returning true makes the base setHaves enable MovePortMenuItem whatever the host
		 * application.
		 */
		public boolean isBlade()
		{
			return true;
		}

		/**
		 * The base flags must be set first; calling super afterwards would turn the
		 * extended-credit wizard back on.
		 */
		protected void setHaves()
		{
			super.setHaves();
			setHas(ExtCreditWizardMenuItem, false);
			setHas(InternalPorts, true);
			setHas(InternalPortsDialog, true);
		}

		public int getSansurferNodeType()
		{
			return 34;
		}
		
		public AbstractFaceplate createFaceplate() {
			return new PhantomFaceplate(phantom);
		}
		
		public FcSwitchRenderer createSwitchRenderer() {
			return new PhantomRenderer();
		}
}
