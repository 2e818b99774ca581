/*
 * UI for an Amber chassis: it keeps every Sanbox2UI flag unchanged and supplies node type 28, an
 * AmberFaceplate and an AmberRenderer. Sanbox2UI_Cube extends it and replaces each of these.
 */
package com.rennemex.qms.fabric.ui;

import com.rennemex.device.fcfabric.Amber;
import com.rennemex.qms.fabric.AbstractFaceplate;
import com.rennemex.qms.fabric.AmberFaceplate;
import com.rennemex.qms.fabric.AmberRenderer;
import com.rennemex.qms.fabric.FcSwitchRenderer;

class Sanbox2UI_Amber extends Sanbox2UI
{
	public Sanbox2UI_Amber(Amber chassis)
	{
		super(chassis);
	}


	public int getSansurferNodeType()
	{
		return 28;
	}
	
	public AbstractFaceplate createFaceplate() {
		return new AmberFaceplate((Amber)sanbox2);
	}
	
	public FcSwitchRenderer createSwitchRenderer() {
		return new AmberRenderer();
	}
	
}
