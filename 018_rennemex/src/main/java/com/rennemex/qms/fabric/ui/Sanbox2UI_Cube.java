/*
 * UI for a Cube chassis, built on the Amber UI. It overrides the node type, faceplate and
 * renderer, so the only thing it takes from Amber is the shared base flag logic.
 */
package com.rennemex.qms.fabric.ui;

import com.rennemex.device.fcfabric.Cube;
import com.rennemex.qms.fabric.AbstractFaceplate;
import com.rennemex.qms.fabric.CubeFaceplate;
import com.rennemex.qms.fabric.CubeRenderer;
import com.rennemex.qms.fabric.FcSwitchRenderer;

class Sanbox2UI_Cube extends Sanbox2UI_Amber
{
	public Sanbox2UI_Cube(Cube chassis)
	{
		super(chassis);
	}
	
	/**
	 * Drops the extended-credit wizard that the base turns on, and adds the internal port view and
	 * its dialog.
	 */
	protected void setHaves()
	{
		super.setHaves();
		setHas(ExtCreditWizardMenuItem, false);
		setHas(InternalPorts, true);
		setHas(InternalPortsDialog, true);
		
	}
	
	/**
	 * Returning true also makes the inherited setHaves enable MovePortMenuItem in every host
	 * application.
	 */
	public boolean isBlade()
	{
		return true;
	}

	public int getSansurferNodeType()
	{
		return 31;
	}
	
	public AbstractFaceplate createFaceplate() {
		return new CubeFaceplate(sanbox2);
	}
	
	public FcSwitchRenderer createSwitchRenderer() {
		return new CubeRenderer();
	}	
}
