/*
 * Supplies the localized title and instructions for the target-initiator-group variant of the
 * target selection page, each with a trailing space; everything else is left to
 * SelectTargetPortsInGroupPanel, which receives the wizard and target list.
 */
package com.rennemex.qms.fabric.wizards.zoning;

import com.rennemex.qms.fabric.FabricTreeControl;

import java.util.Vector;

public class SelectTargetsInTargetInitiatorGroupPanel extends SelectTargetPortsInGroupPanel
{
  public SelectTargetsInTargetInitiatorGroupPanel (ZoningWizard wizard, Vector targetList)
  {
    super (wizard, targetList);
  }
  
  protected String getTitle ()
  {
    return FabricTreeControl.getResource ("SelectTargetsInTargetInitiatorGroupPanel.title") + " ";
  }
  
  protected String getInstructions ()
  {
    return FabricTreeControl.getResource ("SelectTargetsInTargetInitiatorGroupPanel.line0") + " ";
  }
}
