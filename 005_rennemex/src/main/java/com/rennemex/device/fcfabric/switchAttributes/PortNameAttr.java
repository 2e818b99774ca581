/*
 * Keeps each viewable port's symbolic name in step with the switch. update queries the configured
 * and the default name of every viewable port as adjacent pairs, and saveResponse reads those
 * pairs back into the port objects. apply writes the configured name of one port.
 */
package com.rennemex.device.fcfabric.switchAttributes;

import com.rennemex.device.fcfabric.FCPort;
import com.rennemex.device.fcfabric.Sanbox2;
import com.rennemex.device.fcfabric.util.UtilMsgSml;
import com.rennemex.util.StringUtilities;

import java.util.ArrayList;

/**Port Names are an arbitrary string that can describe a port.
 * This class updates and applies the symbolic port names in the UserPort table.
 */
public class PortNameAttr extends SwitchAttribute
{
  public final static int UPDATE_COMPLETE_EVENT = 356;
  public final static int APPLY_COMPLETE_EVENT = 357;

  private final static String configUserPortStr = "Config.UserPort.0.";  //ConfigTbl
  private final static String defaultUserPortStr = "Default.UserPort.0.";  //DefaultTbl
  private final static String symPortNameStr = ".SymPortName";

  private String[] updateStrings;
  private Sanbox2 sanbox2;

  public PortNameAttr(Sanbox2 sw)
  {
    super(sw, 356, null, 357, null);
    this.sanbox2 = sw;
  }

  /**Reads the configured and the default symbolic name of every viewable port.
   */
  public boolean update()
  {
    int maxListSize = sanbox2.getOperMaxPorts();
    // There are two commands per port, so capacity is twice the maximum port count.
    ArrayList updateStringList = new ArrayList(maxListSize * 2);
    FCPort port = sanbox2.getFirstViewablePort();
    while(port != null)
    {
      int portNumber = port.getPortNumber();
      updateStringList.add("Config.UserPort.0." + Integer.toString(portNumber) + ".SymPortName");
      updateStringList.add("Default.UserPort.0." + Integer.toString(portNumber) + ".SymPortName");
      port = sanbox2.getNextViewablePort(port);
    }
    updateStringList.trimToSize();
    updateStrings = StringUtilities.arrayListToStringArray(updateStringList);
    setUpdateCommands(updateStrings);

    if (updateStrings.length == 0)
    {
      sanbox2.eventHandler.fireChassisEvent(UPDATE_COMPLETE_EVENT, null, true);
      // With no viewable ports nothing is sent; completion fires as success but the caller gets
      // false.
      return false;
    }
    else
    return super.update();
  }

  /**Sets the symbolic name of a single port. A null name is not sent.
   */
  public boolean apply(int userPortNumber, String name)
  {
    if (name == null)
    {
      return false;
    }
    UtilMsgSml msg = new UtilMsgSml(sanbox2, this);
    // The name is appended unchanged as the last token of the command, after the port number.
    msg.addSmlCommand("Config.UserPort.0." + userPortNumber + symPortNameStr + "." + name);
    msg.setSetCommand();
    return sanbox2.getUtilAgent().sendSml(msg);
  }

  protected void saveResponse(Object message)
  {
    UtilMsgSml msg = (UtilMsgSml) message;
    String cmd;
    int userPortNumber;
    int i = 0;
    // Index i holds the configured name and i+1 the default name for the same port, in the order
    // update added them.
    while(i < msg.getNumberOfResponses())
    {
      // Word 3 of "Config.UserPort.0.N.SymPortName" is the port number N.
      cmd = msg.getRequest(i).getRequestWord(3);
      userPortNumber = Integer.parseInt(cmd);
      FCPort port = sanbox2.getPort(userPortNumber);
      port.setPortName(msg.getResponse(i).getResponse());
      port.setDefaultPortName(msg.getResponse(i+1).getResponse());
      i+=2;
    }
  }

  public String toString() {
    return "PortNameAttr: switch=" + theSwitch.getChassisName();
  }
}
