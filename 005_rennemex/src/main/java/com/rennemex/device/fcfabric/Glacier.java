/*
 * Models a switch of the Amazon family with a fixed 14 physical ports. Its two constructors
 * forward to Amazon, and createPort builds each port as a GlacierPort.
 */
package com.rennemex.device.fcfabric;

import com.rennemex.device.fcfabric.util.UtilAgent;
import com.rennemex.device.fcfabric.util.UtilMsgVersionReq;

/**
* Represents a Glacier switch.
*/

public class Glacier extends Amazon
{

  public Glacier(UtilMsgVersionReq vmResp, UtilAgent agent, int sessionNumber)
  {
    super(vmResp, agent, sessionNumber);
  }

  public Glacier(String swname, WorldWideName node, int thisSwitch,
                  UtilAgent agent, int sessionNumber)

  {
    super(swname, node, thisSwitch, agent, sessionNumber);
  }

  /**
   * Return the fixed total number of physical ports.
   */
  public int getPhysicalPortCount() 
  {
    return 14;
  }

  protected FCPort createPort(int i)
  {
    // Port indexes 0 to 9 get 3 as the third GlacierPort argument, and indexes 10 and up get 1.
    if (i < 10)
      return new GlacierPort(i, this, 3);
    else
      return new GlacierPort(i, this, 1);
  }

  public String getPortString(FCPort p)
  {
    // Throws ClassCastException if p is not a GlacierPort.
    return ((GlacierPort)p).toString();
  }
}
