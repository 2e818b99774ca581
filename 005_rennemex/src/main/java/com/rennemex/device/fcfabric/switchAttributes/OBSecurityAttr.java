/*
 * Reads and sets the switch's OBSecEnable setting. The inherited update queries the one command in
 * updCmds, saveResponse stores the reply as a 0/1/2 code on the switch, and apply writes a new
 * value through a locked setup sequence.
 */
package com.rennemex.device.fcfabric.switchAttributes;

import com.rennemex.device.fcfabric.Sanbox2;
import com.rennemex.device.fcfabric.util.UtilMsgSml;

public class OBSecurityAttr extends SwitchAttribute
{
  public final static int UPDATE_COMPLETE_EVENT = 410;
  public final static int APPLY_COMPLETE_EVENT = 411;

  private final static String[] updCmds = {"Config.System.OBSecEnable"};

  public OBSecurityAttr(Sanbox2 sw)
  {
    super(sw, 410, updCmds, 411, null);
  }

  public boolean apply(int userAuthenticationEnabled,
        boolean shouldActivate)
  {
    // 0 = unknown, 1 = disabled, 2 = enabled
    if (userAuthenticationEnabled == 0)
    {
      // 0 cannot be written back. Any value other than 2, including a negative one, sends False.
      throw new IllegalArgumentException();
    }

    // Commands run in this order inside one message: lock, open setup, write, save, optionally
    // activate, unlock.
    UtilMsgSml msg = new  UtilMsgSml(theSwitch, this);
    msg.addSmlCommand("Cmd.Switch.ReqAdmin"); // get lock
    msg.addSmlCommand("Cmd.System.StartSetup"); // clear setup
    msg.addSmlCommand("Config.System.OBSecEnable."
            + ((userAuthenticationEnabled==2) ? "True" : "False")); // disable or enable
    msg.addSmlCommand("Cmd.System.SaveSetup");

    if(shouldActivate) msg.addSmlCommand("Cmd.System.ActSetup");

    msg.addSmlCommand("Cmd.Switch.RelAdmin"); // release lock
    msg.setSetCommand();
    return theSwitch.getUtilAgent().sendSml(msg);
  }

  protected void saveResponse(Object message)
  {
    // Only the first response is read, because update sends one query.
    String respStr = ((UtilMsgSml)message).getResponse(0).getResponse();
    if("True".equals(respStr))
    {
      theSwitch.setUserAuthenticationEnabled(2);
    }
    else if("False".equals(respStr))
    {
      theSwitch.setUserAuthenticationEnabled(1);
    }
    else
    {
      theSwitch.setUserAuthenticationEnabled(0);
    }
    
  }
}
