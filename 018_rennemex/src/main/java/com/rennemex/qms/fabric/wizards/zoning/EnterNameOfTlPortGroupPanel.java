/*
 * Reuses the group-name entry panel for the zoning wizard and changes only its prompt line, which
 * comes from a resource key.
 */
package com.rennemex.qms.fabric.wizards.zoning;

import com.rennemex.qms.fabric.FabricTreeControl;

public class EnterNameOfTlPortGroupPanel extends EnterNameOfGroupPanel
{


public EnterNameOfTlPortGroupPanel(ZoningWizard wiz)
{
	super(wiz);
}

String getEnterNameLine()
{
	return FabricTreeControl.getResource("EnterNameOfTlPortGroupPanel.enterName");
}

}
