/*
 * Selection page for target/initiator groups: it adds only its title and instruction text, each
 * read from resources with a space appended.
 */
package com.rennemex.qms.fabric.wizards.zoning;

import com.rennemex.qms.fabric.FabricTreeControl;

import java.util.Vector;

public class SelectTargetsInTargetInitiatorGroupPanel 
  extends  SelectTargetPortsInGroupPanel
{
  public SelectTargetsInTargetInitiatorGroupPanel(ZoningWizard wiz, Vector targetList)
  {
    super(wiz, targetList);
  }
  
  protected String getTitle()
  {
    return FabricTreeControl.getResource("SelectTargetsInTargetInitiatorGroupPanel.title") + " ";
  }

  protected String getInstructions()
  {
    return FabricTreeControl.getResource("SelectTargetsInTargetInitiatorGroupPanel.line0") + " ";
  }  
}
