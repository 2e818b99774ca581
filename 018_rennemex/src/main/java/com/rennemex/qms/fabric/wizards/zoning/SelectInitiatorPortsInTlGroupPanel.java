/*
 * Specializes the inherited initiator-port selection panel for TL groups by replacing its heading
 * text and the filter that decides which nodes it offers.
 */
package com.rennemex.qms.fabric.wizards.zoning;

import com.rennemex.device.fcfabric.FCNode;
import com.rennemex.device.fcfabric.FCPort;
import com.rennemex.device.fcfabric.S16Port;
import com.rennemex.qms.fabric.FabricTreeControl;

import java.util.Vector;

public class SelectInitiatorPortsInTlGroupPanel extends SelectInitiatorPortsInGroupPanel
{
	public SelectInitiatorPortsInTlGroupPanel(ZoningWizard wiz, Vector initiatorList)
	{
		super(wiz, initiatorList);
	}
	
	public String getLine0()
	{
		return FabricTreeControl.getResource("SelectInitiatorPortsInTlGroupPanel.line0");
	}

	public boolean includeNode(FCNode node)
	{
		//only nodes on S16 ports in TL mode 2 are listed
		FCPort p=node.getPort();
		// A node whose port is not an S16Port, including a null port, fails this instanceof test
		// and is left out.
		if(p instanceof S16Port)
		{
			S16Port sp=(S16Port)p;
			if(sp.getTLMode()==2)
				return true;
		}
		return false;
	}
}
