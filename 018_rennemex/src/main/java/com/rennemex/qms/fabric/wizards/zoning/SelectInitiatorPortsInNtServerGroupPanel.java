/*
 * Initiator-selection step for an NT server group. It keeps the table, filtering and saving
 * behaviour of SelectInitiatorPortsInGroupPanel and only supplies its own title and description
 * from resources.
 */
package com.rennemex.qms.fabric.wizards.zoning;

import com.rennemex.qms.fabric.FabricTreeControl;

import java.util.Vector;

public class SelectInitiatorPortsInNtServerGroupPanel extends SelectInitiatorPortsInGroupPanel {
	
	public SelectInitiatorPortsInNtServerGroupPanel(ZoningWizard wiz,Vector initiatorList) {
		super(wiz,initiatorList);
	}
	
	public String getTitle() {
		return FabricTreeControl.getResource("SelectInitiatorPortsInNtServerGroupPanel.title");
	}
	
	public String getDesc() {
		return FabricTreeControl.getResource("SelectInitiatorPortsInNtServerGroupPanel.desc");
	}
}
