/*
 * Builds grouped SML command batches for the blades of a Thunder chassis and turns the replies
 * back into blade and chassis state. The apply methods queue set commands for blade admin state or
 * FRU type, tag the batch with a group key and hand it to the switch's util agent. update() queues
 * one read query per blade for each CMD_STRINGS entry, followed by ten chassis-wide queries. When
 * replies arrive, handleResponse dispatches on the group key and fires a chassis event; for an
 * update batch it may first copy the values into the blades and the Thunder through saveResponse.
 * saveResponse relies on the responses coming back in exactly the order update() added the
 * commands.
 */
package com.rennemex.device.fcfabric.switchAttributes;

import com.rennemex.device.fcfabric.DeviceUtilities;
import com.rennemex.device.fcfabric.Sanbox2;
import com.rennemex.device.fcfabric.Thunder;
import com.rennemex.device.fcfabric.ThunderBlade;
import com.rennemex.device.fcfabric.util.UtilMsgSml;
import com.rennemex.util.StringUtilities;

import java.util.Iterator;
import java.util.Vector;

public class ThunderBladeAttr
  extends SwitchAttribute
{
  /**
   * Slot numbers of the two CPU blades. update() queries latch status and MAC address at these
   * slots, and saveResponse looks the blades up with the same numbers.
   */
  private int   CPU_0_SLOT = 8,
                CPU_1_SLOT = 9;
  /**
   * Kept alongside the inherited switch reference so blade lookups and chassis setters can use
   * Thunder-specific methods without casting.
   */
  Thunder thunder;

  /**
   * Group keys stored on each batch so handleResponse can tell which kind of request a reply
   * belongs to.
   */
  private static final int
    SML_APPLY_BLADE_STATE = 1,
    SML_APPLY_FRU_TYPE = 2,
    SML_UPDATE_BLADE_INFO = 3;

  /**
   * Event id passed to the superclass and fired by handleResponse once an update batch has been
   * processed.
   */
  public static final int
    UPDATE_COMPLETE_EVENT = 467;

  /**
   * Per-blade query templates, sent by update() for each blade in this order. saveResponse reads
   * each blade's 20 replies by position in the same order, so adding, removing or reordering an
   * entry must be mirrored there.
   */
  private static final String[] CMD_STRINGS = {
    "Oper.Blade.{0}.AdminState",
    "Oper.Blade.{0}.OperState",
    "Config.Blade.{0}.AdminState",
    "Oper.Blade.{0}.FRUType",
    "Config.Blade.{0}.FRUType",
    "Oper.Blade.{0}.BoardSerialNum",
    "Oper.Blade.{0}.PlanarPartNum",
    "Oper.Blade.{0}.BootVersion",
    "Oper.Blade.{0}.BootVerCode",
    "Oper.Blade.{0}.BootTimestamp",
    "Oper.Blade.{0}.DiagFaultCode",
    "Oper.Blade.{0}.DiagStatus",
    "Oper.Blade.{0}.TestFaultCode",
    "Oper.Blade.{0}.TestStatus",
    "Oper.Blade.{0}.TempStatus",
    "Oper.Blade.{0}.VoltageStatus",
    "Oper.Blade.{0}.ResetReason",
    "Oper.Blade.{0}.FaultList",
    "Oper.Blade.{0}.PresenceIndicator",
    "Oper.Blade.{0}.OperStateReason",
  };

  public ThunderBladeAttr(Thunder theThunder)
  {
    super(theThunder,
      ThunderBladeAttr.UPDATE_COMPLETE_EVENT);
    thunder = theThunder;
  }

  /**
   * Sends one batched set command per blade, pairing blades[ii] with states[ii]. Mismatched array
   * lengths return false before anything is sent, while empty arrays still send an empty batch.
   * Otherwise the result is whatever sendSml returns.
   */
  public boolean applyBladeStates(ThunderBlade[] blades, int[] states)
  {
    int
      count = blades.length;

    if (count != states.length)
      return false;

    UtilMsgSml sml = new UtilMsgSml(thunder, this);

    for (int ii = 0; ii < count; ii++)
    {
      int slot = blades[ii].getSlotNumber();
      String
        state = ThunderBlade.translateBladeState(states[ii]);

      // The translated name "Downed" is sent as "Down", and other names pass through unchanged.
      // For example, a slot 3 blade set to that state yields the command
      // Config.Blade.3.AdminState.Down.
      if (state.equals("Downed"))
        state = "Down";
      sml.addSmlCommand("Config.Blade." + slot + ".AdminState." + state);
    }

    // Marks the batch as a set; update() never calls this, so its batch stays a query.
    sml.setSetCommand();
    sml.setGroupKey(SML_APPLY_BLADE_STATE);

    return theSwitch.getUtilAgent().sendSml(sml);
  }

  /**
   * Single-blade form of applyBladeStates. It produces the same command text and group key, so its
   * reply fires the same chassis event.
   */
  public boolean applyBladeState(ThunderBlade blade, int state)
  {
    UtilMsgSml sml = new UtilMsgSml(thunder, this);

    String stateName = ThunderBlade.translateBladeState(state);

    if (stateName.equals("Downed"))
      stateName = "Down";
    sml.addSmlCommand("Config.Blade." + blade.getSlotNumber() +
      ".AdminState." + stateName);
    sml.setSetCommand();
    sml.setGroupKey(SML_APPLY_BLADE_STATE);
    return theSwitch.getUtilAgent().sendSml(sml);
  }

  /**
   * Pairs blades[ii] with types[ii] and sends one FRUType set command per blade. A length mismatch
   * returns false without sending.
   */
  public boolean applyFRUTypes(ThunderBlade[] blades, int[] types)
  {
    int count = blades.length;

    if (count != types.length)
      return false;

    UtilMsgSml sml = new UtilMsgSml(thunder, this);

    for (int ii = 0; ii < count; ii++)
    {
      int slot = blades[ii].getSlotNumber();
      sml.addSmlCommand("Config.Blade." + slot +
        ".FRUType." + ThunderBlade.translateFruType(types[ii]));
    }

    sml.setSetCommand();
    sml.setGroupKey(SML_APPLY_FRU_TYPE);
    return theSwitch.getUtilAgent().sendSml(sml);
  }

  public boolean applyFRUType(ThunderBlade blade, int type)
  {
    UtilMsgSml sml = new UtilMsgSml(thunder, this);

    sml.addSmlCommand("Config.Blade." + blade.getSlotNumber() +
        ".FRUType." +
        ThunderBlade.translateFruType(type));
    sml.setSetCommand();
    sml.setGroupKey(SML_APPLY_FRU_TYPE);
    return theSwitch.getUtilAgent().sendSml(sml);
  }

  /**
   * Queues CMD_STRINGS.length queries per blade index, then the chassis-wide queries. With 10
   * blades that is 200 blade queries at response positions 0 to 199, and the ten extra queries at
   * 200 to 209.
   */
  public boolean update()
  {
    UtilMsgSml sml = new UtilMsgSml(theSwitch, this);

    for (int ii = 0; ii < thunder.getNumberOfBlades(); ii++)
    {
      for (int jj = 0; jj != CMD_STRINGS.length; jj++)
      {
        // The {0} placeholder is filled with the blade index ii, not with a slot number read from
        // the blade.
        sml.addSmlCommand(StringUtilities.formatString1(CMD_STRINGS[jj],
          String.valueOf(ii)));
      }
    }
    // These ten queries must stay in this order, since saveResponse consumes their replies one
    // after another right after the per-blade block.
    sml.addSmlCommand("Oper.Switch.LogBlade");
    sml.addSmlCommand("Oper.Blade." + CPU_0_SLOT + ".LatchStatus");
    sml.addSmlCommand("Oper.Blade." + CPU_1_SLOT + ".LatchStatus");
    sml.addSmlCommand("Oper.Switch.PrimaryCPU");
    sml.addSmlCommand("Oper.Switch.FTSecondaryStatus");
    sml.addSmlCommand("Oper.Switch.FTFailoverReason");
    sml.addSmlCommand("Oper.Switch.FTFailoverTimestamp");
    sml.addSmlCommand("Oper.Switch.FTFailovers");
    sml.addSmlCommand("Oper.Blade." + CPU_0_SLOT + ".MAC.0");
    sml.addSmlCommand("Oper.Blade." + CPU_1_SLOT + ".MAC.0");
    sml.setGroupKey(SML_UPDATE_BLADE_INFO);

    return theSwitch.getUtilAgent().sendSml(sml);
  }

  /**
   * Callback for a completed batch. Each of the three group keys maps to one chassis event, and a
   * batch with any other key fires nothing.
   */
  public void handleResponse(Object req)
  {
    UtilMsgSml sml = (UtilMsgSml) req;

    switch (sml.getGroupKey())
    {
      case ThunderBladeAttr.SML_APPLY_BLADE_STATE:
        theSwitch.eventHandler
          .fireChassisEvent(468,
          null, sml.getErrorType());
        break;

      case ThunderBladeAttr.SML_APPLY_FRU_TYPE:
        theSwitch.eventHandler
          .fireChassisEvent(469,
          null, sml.getErrorType());
        break;

      case ThunderBladeAttr.SML_UPDATE_BLADE_INFO:
      {
        // Status 103 is the only case that copies the replies into the model. The copy happens
        // before the completion event, so listeners see the updated values.
        if(sml.getStatus() == 103)
        {
          saveResponse(req);
        }

        if (sml.AllResponsesOk())
        {
          theSwitch.eventHandler.fireChassisEvent(
            ThunderBladeAttr.UPDATE_COMPLETE_EVENT, null, true);
        }
        else
        {
          // When not all responses are OK, the batch still counts as successful if each error code
          // is 0 or 143. The first other code causes the batch's error type to be sent with the
          // event instead of true.
          boolean errorFound = false;
          int numResp = sml.getNumberOfResponses();
          for (int ii = 0; ii < numResp; ii++)
          {
            int errCode = sml.getResponse(ii).getErrorCode();
            // Error code 143 is not treated as a failure.
            if (errCode != 0 && errCode != 143)
            {
              errorFound = true;
              break;
            }
          }

          if (errorFound)
          {
            theSwitch.eventHandler.fireChassisEvent(
              ThunderBladeAttr.UPDATE_COMPLETE_EVENT, sml, sml.getErrorType());
          }
          else
          {
            theSwitch.eventHandler.fireChassisEvent(
              ThunderBladeAttr.UPDATE_COMPLETE_EVENT, sml, true);
          }
        }
      }
      break;
    }
  }

  /**
   * Walks the responses with a running index that must match update()'s command order: per blade
   * the 20 CMD_STRINGS replies, then LogBlade, the two latch statuses, primary CPU, secondary
   * status, failover reason, timestamp and count, and the two MAC addresses. A setter is skipped
   * when its reply has a nonzero error code, so the previous value stays, except where an else
   * branch writes a fallback.
   */
  protected void saveResponse(Object reqResp)
  {
    UtilMsgSml sml = (UtilMsgSml) reqResp;

    int respIndex = 0;

    for (int ii = 0; ii < thunder.getNumberOfBlades(); ii++)
    {
      ThunderBlade blade = (ThunderBlade) thunder.getBlade(ii);

      // Recomputes the start of this blade's block (blade 2 starts at 40), so a miscount inside
      // one blade cannot shift the next.
      respIndex = ii * CMD_STRINGS.length;

      // Status
      if (sml.getResponse(respIndex).getErrorCode() == 0)
      {
        // Oper Admin State
        String stateString = sml.getResponse(respIndex).getResponse();
        int state = ThunderBlade.translateBladeState(stateString); 
      

        blade.setOperAdminBladeState(state);
      }  
        respIndex++;
      
      if (sml.getResponse(respIndex).getErrorCode() == 0)
      {
        String stateString = sml.getResponse(respIndex).getResponse();
        int state = ThunderBlade.translateBladeState(stateString); 
        blade.setBladeOperState(state);
      }
      else
        blade.setBladeOperState(8);

      respIndex++;

      if (sml.getResponse(respIndex).getErrorCode() == 0)
      {
        String stateString = sml.getResponse(respIndex).getResponse();
        int state = ThunderBlade.translateBladeState(stateString); 
        blade.setBladeConfigState(state);
      }
      respIndex++;

      // FRU type
      int operFRUType = 0;
      int configFRUType = 0;

      if (sml.getResponse(respIndex).getErrorCode() == 0)
      {
        String fruString = sml.getResponse(respIndex).getResponse();
        operFRUType = ThunderBlade.translateFruType(fruString);
      }
      respIndex++;
      if (sml.getResponse(respIndex).getErrorCode() == 0)
      {
        String fruString = sml.getResponse(respIndex).getResponse();
        configFRUType = ThunderBlade.translateFruType(fruString);
      }
      respIndex++;

      blade.setFruTypes(operFRUType, configFRUType);

      if (sml.getResponse(respIndex).getErrorCode() == 0)
      {
        String response = sml.getResponse(respIndex).getResponse();
        // Blank or null text is replaced with the localized "Status.none" resource. The same rule
        // applies to the planar part number and the three boot fields below.
        if (response == null || response.trim().length() == 0)
        {
          blade.setSerialNumber(DeviceUtilities.getResource("Status.none"));
        }
        else
        {
          blade.setSerialNumber(response);
        }
      }
      respIndex++;

      if (sml.getResponse(respIndex).getErrorCode() == 0)
      {
        String response = sml.getResponse(respIndex).getResponse();
        if(response == null || response.trim().length() == 0)
        {
          blade.setPlanarPartNumber(DeviceUtilities.getResource("Status.none"));
        }
        else
        {
          blade.setPlanarPartNumber(response);
        }
      }
      respIndex++;

      if (sml.getResponse(respIndex).getErrorCode() == 0)
      {
        String response = sml.getResponse(respIndex).getResponse();
        if(response == null || response.trim().length() == 0)
        {
          blade.setBootVersion(DeviceUtilities.getResource("Status.none"));
        }
        else

          blade.setBootVersion(response);
      }
      respIndex++;
      if (sml.getResponse(respIndex).getErrorCode() == 0)
      {
        String response = sml.getResponse(respIndex).getResponse();
        if(response == null || response.trim().length() == 0)
        {
          blade.setBootVersionCode(DeviceUtilities.getResource("Status.none"));
        }
        else
          blade.setBootVersionCode(response);
      }
      respIndex++;
      if (sml.getResponse(respIndex).getErrorCode() == 0)
      {
        String response = sml.getResponse(respIndex).getResponse();
        if(response == null || response.trim().length() == 0)
        {
          blade.setBootTimestamp(DeviceUtilities.getResource("Status.none"));
        }
        else
          blade.setBootTimestamp(response);
      }
      respIndex++;
      if (sml.getResponse(respIndex).getErrorCode() == 0)
        blade.setDiagFaultCode(sml.getResponse(respIndex).getResponse());
      respIndex++;
      if (sml.getResponse(respIndex).getErrorCode() == 0)
      {
        int diagStatus = Sanbox2.translateDiagStatus(sml.getResponse
          (respIndex).getResponse());
        blade.setDiagStatus(diagStatus);
      }
      respIndex++;
      if (sml.getResponse(respIndex).getErrorCode() == 0)
        blade.setTestFaultCode(sml.getResponse(respIndex).getResponse());
      respIndex++;
      if (sml.getResponse(respIndex).getErrorCode() == 0)
      {
        int testStatus = Sanbox2.translateTestStatus(sml.getResponse
          (respIndex).getResponse());
        blade.setTestStatus(testStatus);
      }
        respIndex++;
      if (sml.getResponse(respIndex).getErrorCode() == 0)
        blade.setTempStatus(ThunderBlade.translateTempStatus(
          sml.getResponse(respIndex).getResponse()));
      respIndex++;
      if (sml.getResponse(respIndex).getErrorCode() == 0)
        blade.setVoltageStatus(ThunderBlade.translateVoltageStatus(
          sml.getResponse(respIndex).getResponse()));
      respIndex++;
      if (sml.getResponse(respIndex).getErrorCode() == 0)
        blade.setResetReason(sml.getResponse(respIndex).getResponse());
      respIndex++;
      if (sml.getResponse(respIndex).getErrorCode() == 0)
      {
        blade.setCurrentFaults(sml.getResponse(respIndex).getResponse());
      }

      respIndex++;
      if (sml.getResponse(respIndex).getErrorCode() == 0)
      {
        String indicator = sml.getResponse(respIndex).getResponse();
        blade.setPresenceIndicator(ThunderBlade.translatePresenceIndicator
          (indicator));
      }

      respIndex++;
      if (sml.getResponse(respIndex).getErrorCode() == 0)
      {
        String reason = sml.getResponse(respIndex).getResponse();
        blade.setStatusReason(reason);
      }
      else
        blade.setStatusReason(DeviceUtilities.getResource("Status.unknown"));
      respIndex++;
    }

    // After the loop respIndex equals the number of blades times 20, which is the position of the
    // LogBlade reply; with no blades it stays 0.
    if(sml.getResponse(respIndex).getErrorCode() == 0)
    {
      // Logging status
      String loggingStatus = sml.getResponse(respIndex).getResponse();
      // Every blade index below getNumberOfSlots() is first marked with logging status 1, then
      // only the slots listed in the reply are set to 0. A blank reply therefore leaves all of
      // them at 1.
      for (int ii = 0; ii < thunder.getNumberOfSlots(); ii++)
      {
        ThunderBlade blade = (ThunderBlade) thunder.getBlade(ii);

        blade.setLoggingStatus(1);
      }
      if (loggingStatus != null && loggingStatus.trim().length() > 0)
      {
        Vector slotV = parseLoggingResponse(loggingStatus);

        if (slotV != null)
        {
          Iterator iter = slotV.iterator();
          while (iter.hasNext())
          {
            int nSlot = ((Integer) iter.next()).intValue();
            ThunderBlade blade = (ThunderBlade) thunder.getBlade(nSlot);

            // Exceptions from an individual slot are ignored, so the remaining listed slots are
            // still processed.
            try
            {
              blade.setLoggingStatus(0);
            }
            catch (Exception ex)
            {
            }
          }
        }
      }
    }
    respIndex++;

    // latch status
    if (sml.getResponse(respIndex).getErrorCode() == 0)
    {
      ThunderBlade cpu_0_blade = (ThunderBlade) thunder.getBlade(CPU_0_SLOT);
      String response = sml.getResponse(respIndex).getResponse();
      cpu_0_blade.setLatchStatus(ThunderBlade.translateLatchStatus(response));
    }
    respIndex++;

    if (sml.getResponse(respIndex).getErrorCode() == 0)
    {
      ThunderBlade cpu_1_blade = (ThunderBlade) thunder.getBlade(CPU_1_SLOT);
      String response = sml.getResponse(respIndex).getResponse();
      cpu_1_blade.setLatchStatus(ThunderBlade.translateLatchStatus(response));
    }
    respIndex++;

    // A reply that is not an integer is ignored, and the previous primary slot is kept.
    if (sml.getResponse(respIndex).getErrorCode() == 0)
    {
      try
      {
        thunder.setPrimaryCPUSlot(
          Integer.parseInt(sml.getResponse(respIndex).getResponse()));
      }
      catch (Exception ex)
      {
      }
    }
    respIndex++;

    if (sml.getResponse(respIndex).getErrorCode() == 0)
    {
      String status = sml.getResponse(respIndex).getResponse();
      thunder.setSecondaryCPUStatus(Thunder.stringToSecondaryCPUStatus(status));
    }
    else if (sml.getResponse(respIndex).getErrorCode() ==
    	      4)
    {
      thunder.setSecondaryCPUStatus(5);
    }
    respIndex++;
    
    if (sml.getResponse(respIndex).getErrorCode() == 0)
    {
      String failoverReason = sml.getResponse(respIndex).getResponse();
      try
      {

        thunder.setFailoverReason(
          Thunder.translateFailoverReason(failoverReason));
      }
      catch (Exception ex)
      {
      }
    }
    respIndex++;

    if (sml.getResponse(respIndex).getErrorCode() == 0)
    {
      try
      {
        thunder.setFailoverTimestamp(sml.getResponse(respIndex).getResponse());
      }
      catch (Exception ex)
      {
      }
    }
    respIndex++;

    // Non-numeric count text is swallowed by the catch, keeping the old count.
    if (sml.getResponse(respIndex).getErrorCode() == 0)
    {
      try
      {
        int failoverCount = Integer.parseInt(sml.getResponse
          (respIndex).getResponse());
        thunder.setNumberOfFailovers(failoverCount);
      }
      catch (Exception ex)
      {
      }
    }
    respIndex++;

    if (sml.getResponse(respIndex).getErrorCode() == 0)
    {
      try
      {
        thunder.setCpu0MacAddress(sml.getResponse(respIndex).getResponse());
      }
      catch (Exception ex)
      {
      }
    }
    respIndex++;

    if (sml.getResponse(respIndex).getErrorCode() == 0)
    {
      try
      {
        thunder.setCpu1MacAddress(sml.getResponse(respIndex).getResponse());
      }
      catch (Exception ex)
      {
      }
    }
    respIndex++;
  }

  /**
   * parse the Logging status response string into a vector containing
   * numbers of the slots being logged.
   */
  private Vector parseLoggingResponse(String response)
  {
    // Tokens are split on single spaces. For "3 5", getNextNumber returns "3", position moves past
    // the space to 2, getNextNumber returns "5", and indexOf finds no further space, so the result
    // is [3, 5]. A non-numeric token makes new Integer throw NumberFormatException.
    Vector numbers = new Vector();
    String aVal;
    int position = 0;

    while ((aVal = getNextNumber(response, position)) != null)
    {
      numbers.addElement(new Integer(aVal));
      position = response.indexOf(' ', position);
      if (position == -1)
        break;
      position++;
    }
    return numbers;
  }

  /* -------------------------------------------------------------------*
 * Method:
 *   getNextNumber
 * Description:
 *   get the next number in List command
 * Parameters:
 *   String str: response of List command
 *   int    index: current position in the response string
 * Return:  String
 * --------------------------------------------------------------------*/
  protected String getNextNumber(String str, int index)
  {
    String aVal;
    // Searching from index + 1 lets a token start at index even if that character is a space,
    // since trimming drops it. With no later space, the rest of the string is taken.
    int nextBreak = str.indexOf(" ", index + 1);

    if (nextBreak == -1)
    {
      aVal = str.substring(index);
    }
    else
    {
      aVal = str.substring(index, nextBreak);
    }

    aVal = aVal.trim();
    // A token that is empty after trimming returns null, which ends the caller's loop. For "3 "
    // the second call takes substring(2), which is empty.
    if (aVal.length() == 0)
      return null;
    else
      return aVal;
  }
}
