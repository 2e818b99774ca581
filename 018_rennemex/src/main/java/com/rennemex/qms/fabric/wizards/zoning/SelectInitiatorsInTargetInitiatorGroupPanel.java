/*
 * Initiator-selection step for a target-initiator group. It keeps the table, filtering and saving
 * behaviour of SelectInitiatorPortsInGroupPanel and only supplies its own title and description
 * from resources.
 */
package com.rennemex.qms.fabric.wizards.zoning;

import com.rennemex.qms.fabric.FabricTreeControl;

import java.util.Vector;

public class SelectInitiatorsInTargetInitiatorGroupPanel extends SelectInitiatorPortsInGroupPanel {
	
	public SelectInitiatorsInTargetInitiatorGroupPanel(ZoningWizard wiz,Vector initiatorList) {
		super(wiz,initiatorList);
	}

	public String getTitle() {
		return FabricTreeControl.getResource("SelectInitiatorsInTargetInitiatorGroupPanel.title");
	}
	
	public String getDesc() {
		return FabricTreeControl.getResource("SelectInitiatorsInTargetInitiatorGroupPanel.desc");
	}
}
