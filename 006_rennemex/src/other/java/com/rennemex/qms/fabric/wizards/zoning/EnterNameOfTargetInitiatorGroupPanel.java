/*
 * Configures the name-entry page for a target/initiator group, supplying its title, description
 * and prompt from resources, and reporting false from isThisNt so the existence check treats the
 * name as a non-NT group.
 */
package com.rennemex.qms.fabric.wizards.zoning;

import com.rennemex.qms.fabric.FabricTreeControl;

public class EnterNameOfTargetInitiatorGroupPanel extends EnterNameOfGroupPanel {

	public EnterNameOfTargetInitiatorGroupPanel(ZoningWizard zwiz){
		super(zwiz);
	}

	public boolean isThisNt() {
		return false;
	}
	
    String getDescription(){
		return FabricTreeControl.getResource("EnterNameOfTargetInitiatorGroupPanel.desc");
	}
	
    String getTitle(){
		return FabricTreeControl.getResource("EnterNameOfTargetInitiatorGroupPanel.title");
	}
	
    String getEnterNameLine(){
		return FabricTreeControl.getResource("EnterNameOfTargetInitiatorGroupPanel.enterName");
	}
}
