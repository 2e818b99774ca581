/*
 * Configures the name-entry page for an NT server group, supplying its resource texts and
 * reporting true from isThisNt so the existence check treats the name as an NT group.
 */
package com.rennemex.qms.fabric.wizards.zoning;

import com.rennemex.qms.fabric.FabricTreeControl;

public class EnterNameOfNtServerPanel extends EnterNameOfGroupPanel {
	EnterNameOfNtServerPanel(ZoningWizard zwiz){
		super(zwiz);
	}

	public boolean isThisNt() {
		return true;
	}
	
    String getDescription(){
		return FabricTreeControl.getResource("EnterNameOfNtServerPanel.desc");
	}
	
    String getTitle(){
		return FabricTreeControl.getResource("EnterNameOfNtServerPanel.title");
	}
	
    String getEnterNameLine(){
		return FabricTreeControl.getResource("EnterNameOfNtServerPanel.enterName");
	}
}
