package com.rennemex.qms.fabric.wizards.zoning;

import com.rennemex.qms.fabric.FabricTreeControl;

public class MoreTlPortsPanel extends MoreGroupsPanel
{


protected String getTitle()
{
	return FabricTreeControl.getResource("MoreTlPortsPanel.title");
}

/**
 * Keys resolve to MoreTlPortsPanel.line0 and MoreTlPortsPanel.line1.
 */
protected String getLine(int i)
{
	return FabricTreeControl.getResource("MoreTlPortsPanel.line"+i);
}
}
