/*
 * Supplies the localized title and instructions for the NtServer-group variant of the target-port
 * selection page, with a trailing space on each; the wizard and target list go unchanged to
 * SelectTargetPortsInGroupPanel.
 */
package com.rennemex.qms.fabric.wizards.zoning;

import com.rennemex.qms.fabric.FabricTreeControl;

import java.util.Vector;

public class SelectTargetPortsInNtServerGroupPanel extends SelectTargetPortsInGroupPanel
{
  public SelectTargetPortsInNtServerGroupPanel (ZoningWizard wizard, Vector targetList)
  {
    super (wizard, targetList);
  }
  
  protected String getTitle ()
  {
    return FabricTreeControl.getResource ("SelectTargetPortsInNtServerGroupPanel.title") + " ";
  }
  
  protected String getInstructions ()
  {
    return FabricTreeControl.getResource ("SelectTargetPortsInNtServerGroupPanel.line0") + " ";
  }
}
