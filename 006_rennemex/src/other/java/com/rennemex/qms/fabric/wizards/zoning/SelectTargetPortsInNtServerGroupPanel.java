/*
 * Selection page for NT server groups: it adds only its title and instruction text, each read from
 * resources with a space appended.
 */
package com.rennemex.qms.fabric.wizards.zoning;

import com.rennemex.qms.fabric.FabricTreeControl;

import java.util.Vector;

public class SelectTargetPortsInNtServerGroupPanel 
  extends SelectTargetPortsInGroupPanel
{
  public SelectTargetPortsInNtServerGroupPanel(ZoningWizard wiz, Vector targetList)
  {
    super(wiz, targetList);
  }
  
  protected String getTitle()
  {
    return FabricTreeControl.getResource("SelectTargetPortsInNtServerGroupPanel.title") + " ";
  }

  protected String getInstructions()
  {
    return FabricTreeControl.getResource("SelectTargetPortsInNtServerGroupPanel.line0") + " ";
  }
}
