/*
 * Reads and sets LED and beacon state for the blades of a Thunder chassis through SML requests
 * sent by the chassis's util agent. update queues one beacon query per slot, followed by
 * State/Type query pairs for a fixed LED layout per slot. saveResponse reads the reply back in the
 * same positional order, taking slot and LED numbers from each request's text. The two apply
 * methods send Beacon set commands for one slot or for every installed slot. translateLedState,
 * translateLedBlinkCount and translateLedType turn reply text into the integer codes stored on
 * ThunderBlade.
 */
package com.rennemex.device.fcfabric.switchAttributes;

import com.rennemex.device.fcfabric.Thunder;
import com.rennemex.device.fcfabric.ThunderBlade;
import com.rennemex.device.fcfabric.util.UtilMsgSml;

public class ThunderLedAttr
  extends SwitchAttribute
{
  private Thunder thunder;

  public static final int
    UPDATE_COMPLETE_EVENT   = 480,
    APPLY_COMPLETE_EVENT    = 481;

  public ThunderLedAttr(Thunder aSwitch)
  {
    super(aSwitch,
      ThunderLedAttr.UPDATE_COMPLETE_EVENT,
      null,
      ThunderLedAttr.APPLY_COMPLETE_EVENT,
      null);

    thunder = aSwitch;
  }

  /**
   * Send the SML requests to get the states of the LEDs.
   */
  public boolean update()
  {
    UtilMsgSml
      sml = new UtilMsgSml(theSwitch, this);
    int  nNumSlots;

    nNumSlots = thunder.getNumberOfSlots();
    // One IsBeaconOn query per slot comes first; saveResponse treats exactly the first
    // getNumberOfSlots() responses as beacon answers.
    for (int ii = 0; ii < nNumSlots; ii++)
    {
      sml.addSmlCommand("Oper.Blade." + ii + ".IsBeaconOn");
    }

    // LED counts per slot are fixed here: 6 for slots 0 to 7, 8 for slots 8 and 9, 3 for slots 10
    // to 13 and 10 for slot 14, 86 LEDs in all. Each LED is queried as a State command immediately
    // followed by its Type command.
    for (int ii = 0; ii <= 7; ii++)
    {
      for(int jj = 0; jj < 6; jj++)
      {
        sml.addSmlCommand("Oper.Blade." + ii + ".LED." + jj + ".State");
        sml.addSmlCommand("Oper.Blade." + ii + ".LED." + jj + ".Type");
      }
    }

    for (int ii = 8; ii <= 9; ii++)
    {
      for(int jj = 0; jj < 8; jj++)
      {
        sml.addSmlCommand("Oper.Blade." + ii + ".LED." + jj + ".State");
        sml.addSmlCommand("Oper.Blade." + ii + ".LED." + jj + ".Type");
      }
    }

    for (int ii = 10; ii <= 11; ii++)
    {
      for(int jj = 0; jj < 3; jj++)
      {
        sml.addSmlCommand("Oper.Blade." + ii + ".LED." + jj + ".State");
        sml.addSmlCommand("Oper.Blade." + ii + ".LED." + jj + ".Type");
      }
    }

    for (int ii = 12; ii <= 13; ii++)
    {
      for(int jj = 0; jj < 3; jj++)
      {
        sml.addSmlCommand("Oper.Blade." + ii + ".LED." + jj + ".State");
        sml.addSmlCommand("Oper.Blade." + ii + ".LED." + jj + ".Type");
      }
    }

    for (int ii = 0; ii < 10; ii++)
    {
      sml.addSmlCommand("Oper.Blade." + 14 + ".LED." + ii + ".State");
      sml.addSmlCommand("Oper.Blade." + 14 + ".LED." + ii + ".Type");
    }

    return thunder.getUtilAgent().sendSml(sml);
  }

  /**
   * Send the SML requests to set the beacon states of the installed blades.
   * states is an array of flags, one entry per slot.  If the flag is 1,
   * the beacon for that blade is set to true; otherwise it is set to false.
   */
  public boolean apply(int[] states)
  {
    UtilMsgSml
      sml = new UtilMsgSml(thunder, this);
    int         numberOfSlots;

    sml.setSetCommand();

    numberOfSlots = thunder.getNumberOfSlots();
    // states is indexed by slot and needs at least getNumberOfSlots() entries. Slots without an
    // installed blade get no command, and their entries are never read.
    for (int ii = 0; ii < numberOfSlots; ii++)
    {
      ThunderBlade blade = (ThunderBlade) thunder.getBlade(ii);
      if (blade.isInstalled())
      {
        if(states[ii] == 1)
        {
        	sml.addSmlCommand("Cmd.Blade." + ii + ".Beacon." + "True");
        }
        else
        {
          sml.addSmlCommand("Cmd.Blade." + ii + ".Beacon." + "False");
        }
      }
    }

    return thunder.getUtilAgent().sendSml(sml);
  }

  /**
   * Send the SML requests to set the beacon of the selected blade.
   * slot is the slot# of the blade to set.
   * state indicates whether the beacon for that blade is
   * set to true (1) or false (any other value).
   */
  public boolean apply(int slot, int state)
  {
    UtilMsgSml
      sml = new UtilMsgSml(thunder, this);

    sml.setSetCommand();
    if(state == 1)
    {
    	sml.addSmlCommand("Cmd.Blade." + slot + ".Beacon." + "True");
    }
    else
    {
      sml.addSmlCommand("Cmd.Blade." + slot + ".Beacon." + "False");
    }
    return thunder.getUtilAgent().sendSml(sml);
  }

  protected void saveResponse(Object resp)
  {
    UtilMsgSml
      sml = (UtilMsgSml) resp;
    int         nSlot, nLedIndex;
    ThunderBlade blade;
    String      aVal;
    int         numberOfSlots,
                respPos;

    numberOfSlots = thunder.getNumberOfSlots();
    respPos = 0;

    // respPos equals ii on every pass, so both index the same beacon response. A beacon answer
    // other than True or False is printed, and the stored status is kept.
    for (int ii = 0; ii < numberOfSlots; ii++)
    {
      blade = (ThunderBlade) thunder.getBlade(ii);

      // IsBeaconOn attribute.
      if (sml.getResponse(respPos).getErrorCode() == 0)
      {
        aVal = sml.getResponse(ii).getResponse();
        if(aVal.equalsIgnoreCase("True"))
        {
          blade.setBeaconStatus(1);
        }
        else if(aVal.equalsIgnoreCase("False"))
        {
          blade.setBeaconStatus(0);
        }
        else
        {
          System.out.println("Unknown beacon state " + aVal);
        }
      }
      respPos++;
    }

    // Each pass consumes two responses, the State at ii and the Type at ii+1 via the extra
    // increment below, so the list must alternate exactly as update builds it.
    for(int ii = respPos; ii < sml.getNumberOfResponses(); ii++)
    {
      /* Obtain the Slot# and LED# from the request. */
      String req = sml.getRequest(ii).getRequestWord(2);
      // The slot and LED numbers are words 2 and 4 of the request, which in
      // Oper.Blade.3.LED.5.State are 3 and 5.
      nSlot = Integer.parseInt(req);
      req = sml.getRequest(ii).getRequestWord(4);
      nLedIndex = Integer.parseInt(req);
      blade = (ThunderBlade) thunder.getBlade(nSlot);

      if (sml.getResponse(ii).getErrorCode() == 0)
      {
        aVal = sml.getResponse(ii).getResponse();
        int state = translateLedState(aVal);
        blade.setLedState(nLedIndex, state);
        // Only blink states (code 2) carry a count. The text must then be Blink or Blink1 to
        // Blink5, or translateLedBlinkCount throws.
        if (state == 2)
        {
          int blinkCount = translateLedBlinkCount(aVal);
          blade.setLedBlinkCount(nLedIndex, blinkCount);
        }
      }
      ii++;

      /* Check the type. */
      req = sml.getRequest(ii).getRequestWord(2);
      // The Type step reuses the blade from the State step; the slot parsed here is not used to
      // look it up again.
      nSlot = Integer.parseInt(req);
      req = sml.getRequest(ii).getRequestWord(4);
      nLedIndex = Integer.parseInt(req);
      if (sml.getResponse(ii).getErrorCode() == 0)
      {
        aVal = sml.getResponse(ii).getResponse();
        blade.setLedType(nLedIndex, translateLedType(aVal));
      }
    }
  }

  /**
   * Order matters: BlinkFast is caught by the first test and returns 1 before the Blink prefix
   * test could return 2. Unrecognised text throws IllegalArgumentException, which saveResponse
   * does not catch.
   */
  public int translateLedState(String state)
  {
    if (state.equalsIgnoreCase("On") || state.startsWith("Flash") || state.equalsIgnoreCase("BlinkFast"))
    {
      return 1;
    }
    else if (state.equalsIgnoreCase("Off"))
    {
      return 0;
    }
    else if (state.startsWith("Blink") )
    {
      return 2;
    }
    else
      throw new IllegalArgumentException("Unknown LED state " + state);
  }

  public int translateLedBlinkCount(String blinkState)
  {
    if ("Blink".equals(blinkState))
    {
      return 0;
    }
    else if ("Blink1".equals(blinkState))
    {
      return 1;
    }
    else if ("Blink2".equals(blinkState))
    {
      return 2;
    }
    else if ("Blink3".equals(blinkState))
    {
      return 3;
    }
    else if ("Blink4".equals(blinkState))
    {
      return 4;
    }
    else if ("Blink5".equals(blinkState))
    {
      return 5;
    }
    else
      throw new IllegalArgumentException("Unknown LED blink state " + blinkState);
  }

  /**
   * Maps LED type names to codes by exact, case-sensitive match. The two CPU spare LEDs use codes
   * 15 and 16, numbered after the generic names. Unknown names throw IllegalArgumentException.
   */
  public int translateLedType(String type)
  {
    if ("Beacon".equals(type))
    {
      return 0;
    }
    if("CPU0_ModuleGood".equals(type))
    {
      return 1;
    }
    if("CPU0_Primary".equals(type))
    {
      return 2;
    }
    if("CPU0_Heartbeat".equals(type))
    {
      return 3;
    }
    if("CPU0_Spare".equals(type))
    {
      return 15;
    }
    if("CPU1_ModuleGood".equals(type))
    {
      return 4;
    }
    if("CPU1_Primary".equals(type))
    {
      return 5;
    }
    if("CPU1_Heartbeat".equals(type))
    {
      return 6;
    }
    if("CPU1_Spare".equals(type))
    {
      return 16;
    }
    if("Fault".equals(type))
    {
      return 7;
    }
    if("Heartbeat".equals(type))
    {
      return 8;
    }
    if("ChassisGood".equals(type))
    {
      return 9;
    }
    if("ModuleGood".equals(type))
    {
      return 10;
    }
    if("PowerGood".equals(type))
    {
      return 11;
    }
    if("Primary".equals(type))
    {
      return 12;
    }
    if("Removable".equals(type))
    {
      return 13;
    }
    if("Spare".equals(type))
    {
      return 14;
    }

    throw new IllegalArgumentException("Unknown LED type " + type);
  }

  public String toString()
  {
    return "ThunderBeaconAttr: switch=" + thunder.getChassisName();
  }
}
