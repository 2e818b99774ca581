/*
 * UI for a Mystic chassis treated as a blade: it drops the extended-credit wizard, adds internal
 * ports, and supplies node type 33 with a Mystic faceplate and renderer.
 */
package com.rennemex.qms.fabric.ui;

import com.rennemex.device.fcfabric.Mystic;
import com.rennemex.qms.fabric.AbstractFaceplate;
import com.rennemex.qms.fabric.FcSwitchRenderer;
import com.rennemex.qms.fabric.MysticFaceplate;
import com.rennemex.qms.fabric.MysticRenderer;

class Sanbox2UI_Mystic extends Sanbox2UI
{
	/**
	 * Same object as sanbox2, typed for MysticFaceplate.
	 */
	Mystic mystic;
	
	public Sanbox2UI_Mystic(Mystic chassis)
	{
		super(chassis);
		mystic = chassis;
	}
	
	/**
	 * Being a blade makes the base setHaves enable MovePortMenuItem in every host application.
	 */
	public boolean isBlade()
	{
		return true;
	}

	/**
	 * InternalPortsDialog is not set here.
	 */
	protected void setHaves()
	{
		super.setHaves();
		setHas(ExtCreditWizardMenuItem, false);
		setHas(InternalPorts, true);
	}
	
	public int getSansurferNodeType()
	{
		return 33;
	}
	
	public AbstractFaceplate createFaceplate() {
		return new MysticFaceplate(mystic);
	}
	
	public FcSwitchRenderer createSwitchRenderer() {
		return new MysticRenderer();
	}
	
}
