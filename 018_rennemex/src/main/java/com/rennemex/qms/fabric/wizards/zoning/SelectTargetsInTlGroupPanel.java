/*
 * Specializes the target-port selection panel for TL groups, changing only its heading.
 */
package com.rennemex.qms.fabric.wizards.zoning;

import com.rennemex.qms.fabric.FabricTreeControl;

import java.util.Vector;

public class SelectTargetsInTlGroupPanel extends SelectTargetPortsInGroupPanel
{
	public SelectTargetsInTlGroupPanel(ZoningWizard wiz, Vector targetList)
	{
		super(wiz, targetList);
	}
	
	protected void setLabel()
	{
		// The heading is the resource text, a space, then the name of the inherited current item,
		// so current must be non-null here.
		label.setText(
			FabricTreeControl.getResource("SelectTargetsInTlGroupPanel.line0")+
			" "+
			current.getName());
	}
}
