/*
 * One zoning group built by the wizard: a name, an NT server flag, and ordered Vectors of FCNode
 * for targets and initiators. The Vectors do no duplicate check, so adding a node twice stores it
 * twice; removal and lookup rely on FCNode.equals. addToSummary turns the members into display
 * lines, initiators first and then targets, each through a resource format that uses getDescStr.
 */
package com.rennemex.qms.fabric.wizards.zoning;

import com.rennemex.device.fcfabric.Chassis;
import com.rennemex.device.fcfabric.FCNode;
import com.rennemex.qms.fabric.FabricTreeControl;
import com.rennemex.util.StringUtilities;

import java.util.Vector;

public class ZoningGroup
{
  String name;
  Vector targets, initiators;
  boolean ntServer;
  
  /**
   * A new group has an empty name, no members and the NT server flag off.
   */
  public ZoningGroup()
  {
    name = "";
    targets = new Vector();
    initiators = new Vector();
    ntServer = false;
  }

  /**
   * Appends to the caller's list one formatted line per initiator, then one per target; an empty
   * group adds nothing.
   */
  void addToSummary(Vector summaryList)
  {
    String pres;
    for(int i=0; i<initiators.size(); i++)
    {
      FCNode init = (FCNode)(initiators.elementAt(i));
      pres = StringUtilities.formatString(
        FabricTreeControl.getResource("ZoningGroup.initiator"), 
          new Object[]{getDescStr(init)});
      summaryList.add(pres);
    }
    for(int i=0; i<targets.size(); i++)
    {
      FCNode targ = (FCNode)(targets.elementAt(i));
      pres = StringUtilities.formatString(
        FabricTreeControl.getResource("ZoningGroup.target"), 
          new Object[]{getDescStr(targ)});
      summaryList.add(pres);
    }
  }
  
  /**
   * Formats a node from three arguments: its nickname or delimited WWN, its delimited FC address,
   * and its chassis text.
   */
  public static String getDescStr(FCNode pe)
  {
    Chassis ch = pe.getChassis();

    return StringUtilities.formatString(
      FabricTreeControl.getResource("ZoningGroup.getDesc"), 
        new Object[]{pe.getPortWWName().nicknameOrDelimit(),
                   pe.delimitFCAddress(),
                   ch.toString()});
  }
  
  public boolean isNtServerGroup()
  {
    return ntServer;
  }
  public void setNtServer(boolean ntServer)
  {
    this.ntServer = ntServer;
  }
  
  public String getName()
  {
    return name;
  }
  
  public void setName(String name)
  {
    this.name = name;
  }
  
  
  public void addTarget(FCNode p)
  {
    targets.add(p);
  }
  /**
   * Vector.remove drops only the first equal entry and leaves the list unchanged if the node is
   * absent.
   */
  public void removeTarget(FCNode p)
  {
    targets.remove(p);
  }
  
  public void removeAllTargets()
  {
    targets.removeAllElements();
  }
  
  /**
   * An index outside 0 to getNumberOfTargets()-1 makes elementAt throw
   * ArrayIndexOutOfBoundsException.
   */
  public FCNode getTarget(int i)
  {
    return (FCNode)(targets.elementAt(i));
  }
  
  public int getNumberOfTargets()
  {
    return targets.size();
  }
  
  /**
   * Returns -1 when the node is absent; the selection panel checks a row when the result is >= 0.
   */
  public int indexOfTarget(FCNode p)
  {
    return targets.indexOf(p);
  }
  
  
  public void addInitiator(FCNode p)
  {
    initiators.add(p);
  }
  
  public void removeInitiator(FCNode p)
  {
    initiators.remove(p);
  }
  
  public void removeAllInitiators()
  {
    initiators.removeAllElements();
  }
  
  public FCNode getInitiator(int i)
  {
    return (FCNode)(initiators.elementAt(i));
  }
  
  public int getNumberOfInitiators()
  {
    return initiators.size();
  }
  
  public int indexOfInitiator(FCNode p)
  {
    return initiators.indexOf(p);
  }
}
