/*
 * UI for a Glacier chassis: it keeps the typed chassis for its faceplate, removes the
 * extended-credit wizard, adds the internal ports flag, and supplies node type 30 and a Glacier
 * renderer.
 */
package com.rennemex.qms.fabric.ui;

import com.rennemex.device.fcfabric.Glacier;
import com.rennemex.qms.fabric.AbstractFaceplate;
import com.rennemex.qms.fabric.FcSwitchRenderer;
import com.rennemex.qms.fabric.GlacierFaceplate;
import com.rennemex.qms.fabric.GlacierRenderer;

class Sanbox2UI_Glacier extends Sanbox2UI
{
	/**
	 * Same object as sanbox2, held with the Glacier type that GlacierFaceplate takes.
	 */
	Glacier glacier;
	
	public Sanbox2UI_Glacier(Glacier chassis)
	{
		super(chassis);
		glacier = chassis;
	}
	
	/**
	 * Unlike Cube, InternalPortsDialog is not set here, and isBlade keeps the base value of false.
	 */
	protected void setHaves()
	{
		super.setHaves();
		setHas(ExtCreditWizardMenuItem, false);
		setHas(InternalPorts, true);
		
	}
	
	public int getSansurferNodeType()
	{
		return 30;
	}

	
	public AbstractFaceplate createFaceplate() {
		return new GlacierFaceplate(glacier);
	}
	
	public FcSwitchRenderer createSwitchRenderer() {
		return new GlacierRenderer();
	}
	

}
