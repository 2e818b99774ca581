/*
 * Models an eight-blade chassis on top of Sanbox2Sml, keeping one Sanbox8000Blade per blade index
 * and driving the device by building UtilMsgSml command lists and handing them to
 * utilAgent.sendSml. Each outgoing message carries a group key. Replies come back asynchronously
 * through receiveMessage, which dispatches on that key to store results on blades or to fire a
 * chassis event. An updater added in createUpdaters polls blade states under key 87, and each
 * stored state triggers a per-blade detail query under key 88, whose reply fires event 334. Blade
 * indexes 0–7 differ from device slot numbers, so slotToBlade and Sanbox8000Blade.bladeToSlot
 * convert between them.
 */
package com.rennemex.device.fcfabric.util;

import com.rennemex.device.fcfabric.FabricUtilities;
import com.rennemex.device.fcfabric.Sanbox8000;
import com.rennemex.device.fcfabric.Sanbox8000Blade;
import com.rennemex.device.fcfabric.Updater;
import com.rennemex.device.fcfabric.WorldWideName;
import com.rennemex.device.fcfabric.archiver.Sanbox8000Archiver;
import com.rennemex.device.fcfabric.archiver.SanboxChassisArchiver;
import com.rennemex.device.fcfabric.util.messages.UtilAgent;
import com.rennemex.device.fcfabric.util.messages.UtilMessage;
import com.rennemex.device.fcfabric.util.messages.UtilMsgNotifySml;
import com.rennemex.device.fcfabric.util.messages.UtilMsgSml;
import com.rennemex.device.fcfabric.util.messages.UtilMsgVersionReq;

import java.util.Vector;

public class Sanbox8000Sml extends Sanbox2Sml implements Sanbox8000
{                         

  /**
   * Order matters: callers pass integer states 0–3 that index this array to pick the word sent in
   * an AdminState command, e.g. 2 selects Diagnostics.
   */
  private static final String[] bladeStates = {"Online", "Offline", "Diagnostics", "Down"};
  private static final int NUMBER_OF_BLADES = 8;
  
  /**
   * Indexed by blade number 0–7, not by slot; both constructors fill every entry after the
   * superclass constructor returns.
   */
  private Sanbox8000Blade[] blades = new Sanbox8000Blade[NUMBER_OF_BLADES];
  
  private Sanbox8000Archiver sanbox8000Archiver = new Sanbox8000Archiver();

  public Sanbox8000Sml(UtilMsgVersionReq request, UtilAgent agent)
  {
    super(request, agent);
    initalizeBlades();
  }

  public Sanbox8000Sml(String managementNetName, WorldWideName chassisWwn,
                    int apiVersion, UtilAgent agent)
  {
    super(managementNetName, chassisWwn, apiVersion, agent);
    initalizeBlades();
  }

  private void initalizeBlades()
  {
    for (int i = 0; i < NUMBER_OF_BLADES; i++)
      blades[i] = new Sanbox8000Blade(this, i);
  }

  public int getNumberOfBlades()
  {
    return NUMBER_OF_BLADES;
  }

  public Sanbox8000Blade getBlade(int i)
  {
    return blades[i];
  }

  /**
   * Expands one state into an array as long as bladesV, e.g. three blades with state 1 become
   * {1,1,1}, so the array overload sets every listed blade Offline.
   */
  public boolean applyBladeConfigAdminStates(Vector bladesV, int state)
  {
    int[] states = new int[bladesV.size()];
    for (int j = 0; j < states.length; j++)
      states[j] = state;

    return applyBladeConfigAdminStates(bladesV, states);
  }

  /**
   * Builds a config change inside a ReqAdmin/RelAdmin pair: EditConfig, one Config.Blade line per
   * blade, then SaveConfig and ActConfig. states[i] pairs with the i-th element of bladesV and
   * indexes bladeStates. The return value only reports whether sending succeeded; the device reply
   * arrives later in receiveMessage under key 99, which fires event 346.
   */
  public boolean applyBladeConfigAdminStates(Vector bladesV, int[] states)
  {
    UtilMsgSml msg = new UtilMsgSml(this, this);

    msg.setGroupKey(99);
    msg.addSmlCommand("Cmd.Switch.ReqAdmin");
    msg.addSmlCommand("Cmd.Switch.EditConfig");
    for (int i = 0; i < bladesV.size(); i++)
    {
      Sanbox8000Blade blade = (Sanbox8000Blade)bladesV.elementAt(i);
      msg.addSmlCommand("Config.Blade." + blade.getSlotNumber() + ".AdminState." 
                        + bladeStates[states[i]]);
    }
    msg.addSmlCommand("Cmd.Switch.SaveConfig");
    msg.addSmlCommand("Cmd.Switch.ActConfig");
    msg.addSmlCommand("Cmd.Switch.RelAdmin");

    msg.setTimeoutValue(5000);
    msg.setSetCommand();
    return utilAgent.sendSml(msg);
  }

  public boolean applyBladeOperAdminStates(Vector bladesV, int state)
  {
    int[] states = new int[bladesV.size()];
    for (int j = 0; j < states.length; j++)
      states[j] = state;

    return applyBladeOperAdminStates(bladesV, states);
  }

  /**
   * Sends immediate Cmd.Blade AdminState commands rather than Config.Blade edits, with no save or
   * activate step; reply key 98 fires event 344.
   */
  public boolean applyBladeOperAdminStates(Vector bladesV, int[] states)
  {
    UtilMsgSml msg = new UtilMsgSml(this, this);

    msg.setGroupKey(98);
    msg.addSmlCommand("Cmd.Switch.ReqAdmin");
    for (int i = 0; i < bladesV.size(); i++)
    {
      Sanbox8000Blade blade = (Sanbox8000Blade)bladesV.elementAt(i);
      // A state of 4 or more makes the method return false before anything is sent.
      if (states[i] >= bladeStates.length)
        return false;
      msg.addSmlCommand("Cmd.Blade." + blade.getSlotNumber() + ".AdminState." +
                         bladeStates[states[i]]);
    }
    msg.addSmlCommand("Cmd.Switch.RelAdmin");

    msg.setSetCommand();
    return utilAgent.sendSml(msg);
  }

  /**
   * One Reset command per listed blade inside the admin request/release pair; reply key 96 fires
   * event 342.
   */
  public boolean resetBlades(Vector bladesV)
  {
    UtilMsgSml msg = new UtilMsgSml(this, this);

    msg.setGroupKey(96);
    msg.addSmlCommand("Cmd.Switch.ReqAdmin");
    for (int i = 0; i < bladesV.size(); i++)
    {
      Sanbox8000Blade blade = (Sanbox8000Blade)bladesV.elementAt(i);
      msg.addSmlCommand("Cmd.Blade." + blade.getSlotNumber() + ".Reset");
    }
    msg.addSmlCommand("Cmd.Switch.RelAdmin");

    msg.setSetCommand();
    return utilAgent.sendSml(msg);
  }

  /**
   * Each blade gets two requests, AdminState Diagnostics then Test, so requests sit at 0 for
   * ReqAdmin, 1 and 2 for the first blade, 3 and 4 for the second, and so on; the key-97 branch of
   * receiveMessage relies on this layout.
   */
  public boolean testBlades(Vector bladesV)
  {
    UtilMsgSml msg = new UtilMsgSml(this, this);
    msg.setGroupKey(97);
    msg.addSmlCommand("Cmd.Switch.ReqAdmin");

    for (int i = 0; i < bladesV.size(); i++)
    {
      Sanbox8000Blade blade = (Sanbox8000Blade)bladesV.elementAt(i);
      msg.addSmlCommand("Cmd.Blade." + blade.getSlotNumber() + ".AdminState." + 
                        bladeStates[2]);
      msg.addSmlCommand("Cmd.Blade." + blade.getSlotNumber() + ".Test");
    }
    msg.addSmlCommand("Cmd.Switch.RelAdmin");

    msg.setSetCommand();
    return utilAgent.sendSml(msg);
  }

  /**
   * Handles the completion notice of a blade test: response 3 holds the slot number and response 5
   * the result word. Any word other than Passed counts as a failure. Event 345 carries the blade
   * index and the pass flag.
   */
  public void bladeTestDone(UtilMsgNotifySml notification)
  {
    int slotNumber = Integer.parseInt(notification.getResponse(3).getResponse());
    int bladeNumber = slotToBlade(slotNumber);
    Sanbox8000Blade blade = getBlade(bladeNumber);
    String result = notification.getResponse(5).getResponse();

    // 3 = test passed, 4 = test failed.
    blade.setBladeTestStatus(result.equals("Passed") ? 3 : 4);
    getEventHandler().fireChassisEvent(345, new Integer(bladeNumber), 
                                                      result.equals("Passed"));
  }

  public boolean calculateOverallStatus()
  {
    return super.calculateOverallStatus();
  }

  public SanboxChassisArchiver getArchiver()
  {
    return sanbox8000Archiver;
  }

  /**
   * Adds an updater after the inherited ones; its update sends the key-87 poll and it reports
   * event 334, the same event that saveIoModuleInfo and a failed poll fire.
   */
  protected void createUpdaters()
  {
    super.createUpdaters();

    updaters.add(new Updater() 
                 {
                   public boolean update()
                   {
                     return updateIOModules();
                   }

                   public int getEvent()
                   {
                     return 334;
                   }
                 });
  }

  /**
   * The superclass handles the message first; only UtilMsgSml replies are dispatched here, by the
   * group key set when the message was built.
   */
  public void receiveMessage(UtilMessage msg)
  {
    super.receiveMessage(msg);
    if (!(msg instanceof UtilMsgSml))
      return;

    UtilMsgSml sml = (UtilMsgSml)msg;

    switch (sml.getGroupKey())
    {
      case 87: // Update IO modules status.
        saveIoModulesStatus(sml);
        break;
      case 88: // Update an IO module.
        saveIoModuleInfo(sml);
        break;
      case 96: // Reset Blades.
        eventHandler.fireChassisEvent(342, null, 
                                                    sml.getErrorType());
        break;
      case 97: // Test Blade.
        if (sml.AllResponsesOk())
        {
          // Starts at 2 and steps by 2 to visit only the Test requests built by testBlades; with
          // two blades there are six responses and i takes 2 and 4. Word 2 of each request is the
          // slot number, converted to a blade index before marking that blade.
          for (int i = 2; i < sml.getNumberOfResponses(); i+=2)
          {
            int bNum = Integer.parseInt(sml.getRequest(i).getRequestWord(2));
            int slot = slotToBlade(bNum);
            Sanbox8000Blade blade = getBlade(slot);
            // 2 = test in progress.
            blade.setBladeTestStatus(2);
          }
        }
        // Fired whether or not all responses were ok; the error type carries the outcome to
        // listeners.
        eventHandler.fireChassisEvent(343, null,sml.getErrorType());
        break;
      case 98: // Set blades admin oper.
        eventHandler.fireChassisEvent(344, null, 
                                                      sml.getErrorType());
        break;
      case 99: // Set blades admin config.
        eventHandler.fireChassisEvent(346, null, 
                                                    sml.getErrorType());
        break;
      case 111: // Remove blades.
        // Remove and insert replies (keys 111 to 114) each log the transferred data before firing
        // their own event.
        FabricUtilities.logMessage(sml.getDataTransfered());
        eventHandler.fireChassisEvent(360, null,sml.getErrorType());
        break;
      case 112: // Remove blades.
        FabricUtilities.logMessage(sml.getDataTransfered());
        eventHandler.fireChassisEvent(361, null,sml.getErrorType());
        break;
      case 113: // Insert blades.
        FabricUtilities.logMessage(sml.getDataTransfered());
        eventHandler.fireChassisEvent(362, null,sml.getErrorType());
        break;
      case 114: // Insert blades.
        FabricUtilities.logMessage(sml.getDataTransfered());
        eventHandler.fireChassisEvent(363, null,sml.getErrorType());
        break;
      case 115: // Update blade diagnostic status.
        eventHandler.fireChassisEvent(364, null,sml.getErrorType());
        break;
    }
  }

  /**
   * Maps a device slot to a blade index by skipping slots 0 and 5: slot 3 gives 2, slot 7 gives 5,
   * and slot 0, 5 or anything above 9 gives -1.
   */
  private int slotToBlade(int slotNumber)
  {
    switch (slotNumber)
    {
      case 1:
      case 2:
      case 3:
      case 4:
        return slotNumber - 1; // Account for slot 0.
      case 6:
      case 7:
      case 8:
      case 9:
        return slotNumber - 2; // Account for slot 0 and 5.
      default:
        return -1;
    }
  }

  /**
   * Asks for the State of every blade in one message, request i holding slot bladeToSlot(i);
   * saveIoModulesStatus later reads the reply by the same index.
   */
  public boolean updateIOModules()
  {
    UtilMsgSml msg = new UtilMsgSml(this, this);
    msg.setGroupKey(87);

    // Update all IO module status.
    for (int i = 0; i < NUMBER_OF_BLADES; i++)
    {
      int slot = Sanbox8000Blade.bladeToSlot(i);
      msg.addSmlCommand("Oper.Blade." + slot + ".State");
    }

    return utilAgent.sendSml(msg);
  }

  /**
   * saveIoModuleInfo reads the six responses back in exactly this order, so adding or reordering a
   * request here needs the same change there.
   */
  private void updateBlade(Sanbox8000Blade blade)
  {
    UtilMsgSml smlMsg = new UtilMsgSml(this, this);
    smlMsg.setGroupKey(88);
    int slotNumber = blade.getSlotNumber();

    smlMsg.addSmlCommand("Config.Blade." + slotNumber + ".AdminState"); 
    smlMsg.addSmlCommand("Oper.Blade."   + slotNumber + ".OperState");
    smlMsg.addSmlCommand("Oper.Blade."   + slotNumber + ".DiagStatus");  
    smlMsg.addSmlCommand("Oper.Blade."   + slotNumber + ".TempStatus");
    smlMsg.addSmlCommand("Oper.Blade."   + slotNumber + ".BoardTemp.0");  
    smlMsg.addSmlCommand("Oper.Blade."   + slotNumber + ".CreditPool");

    utilAgent.sendSml(smlMsg);
  }

  /**
   * A non-success status fires event 334 as failed and stores nothing.
   */
  private void saveIoModulesStatus(UtilMsgSml sml)
  {
    // 103 = SML success.
    if (sml.getStatus() != 103)
    {
      eventHandler.fireChassisEvent(334, null, false);
      return;
    }

    for (int i = 0; i < NUMBER_OF_BLADES; i++)
    {
      int bladeNum = Integer.parseInt(sml.getRequest(i).getRequestWord(2));
      int slotNumber = slotToBlade(bladeNum);
      // Skips any entry whose slot does not map back to index i, so a response is applied only to
      // the blade that request i targeted.
      if (slotNumber != i)
        continue;
      Sanbox8000Blade blade = getBlade(slotNumber);
      blade.getBladeState();
      
      String newStateS = sml.getResponse(i).getResponse();
      // Each blade whose state is stored also gets a key-88 detail query, so one poll can lead to
      // up to eight further messages.
      blade.setBladeState(translateBladeState(newStateS));
      updateBlade(blade);
    }
  }

  private void saveIoModuleInfo(UtilMsgSml sml)
  {
    boolean success = false;

    // Requires both overall success and every individual response ok; otherwise event 334 fires
    // with false.
    if (sml.getStatus() == 103 && sml.AllResponsesOk())
    {
      // The first request is Config.Blade.<slot>.AdminState, so word 2 is the slot.
      int slotNumber = Integer.parseInt(sml.getRequest(0).getRequestWord(2));
      int bladeNumber = slotToBlade(slotNumber);

      if (bladeNumber != -1)
      {
        Sanbox8000Blade blade = getBlade(bladeNumber);
        int i = 0;

        // The configured admin state goes through the same word-to-number translation as the oper
        // state.
        blade.setBladeConfigState(translasteOperState(sml.getResponse(i++).getResponse()));
        blade.setBladeOperState(translasteOperState(sml.getResponse(i++).getResponse()));
        blade.setDiagStatus(translasteDiagStatus(sml.getResponse(i++).getResponse()));
        blade.setTempStatus(translasteTempStatus(sml.getResponse(i++).getResponse()));
        blade.setBoardTemp(Integer.parseInt(sml.getResponse(i++).getResponse()));
        blade.setUnusedCreditPool(Integer.parseInt(sml.getResponse(i++).getResponse()));
      
        success = true;
      }
    }
    eventHandler.fireChassisEvent(334, null, success);
  }

  /**
   * Online, Offline and Diagnostics get the same numbers as their positions in bladeStates; any
   * unrecognised word gives 5.
   */
  private int translasteOperState(String state)
  {
    if (state.equals("Online"))
      return 0;
    else if (state.equals("Offline"))
      return 1;
    else if (state.equals("NotInstalled"))
      return 4;
    else if (state.equals("Diagnostics"))
      return 2;
    else if (state.equals("Downed"))
      return 3;
    else
      return 5;
  }

  /**
   * In this translator and the two below, an unrecognised word gives 0 and known values start at
   * 1.
   */
  private int translasteDiagStatus(String status)
  {
    if (status.equals("Passed"))
      return 1;
    else if (status.equals("Failed"))
      return 2;
    else if (status.equals("Compromised"))
      return 3;
    else
      return 0;
  }

  private int translasteTempStatus(String status)
  {
    if (status.equals("Normal"))
      return 1;
    else if (status.equals("Warm"))
      return 2;
    else if (status.equals("Overheating"))
      return 3;
    else
      return 0;
  }

  private int translateBladeState(String state)
  {
    if (state.equals("Good"))
      return 1;
    else if (state.equals("Bad"))
      return 2;
    else if (state.equals("NotInstalled"))
      return 3;
    else
      return 0;
  }

  /**
   * Turns the session timer off, then takes the admin lock and removes the given slot in one
   * message; the parameter is used as a slot number as is. Reply key 111 fires event 360.
   */
  public boolean applyBladeRemove(int bladeSlot)
  {
    applySessionTimer(false);
    UtilMsgSml msg = new UtilMsgSml(this, this);
    msg.setGroupKey(111);
    msg.addSmlCommand("Cmd.Switch.ReqAdminLock");
    msg.addSmlCommand("Cmd.Blade." + bladeSlot + ".Remove");
    
    msg.setTimeoutValue(5000);
    msg.setSetCommand();
    return utilAgent.sendSml(msg);

  }

  /**
   * Same steps as applyBladeRemove with the Insert command; reply key 113 fires event 362.
   */
  public boolean applyBladeInsert(int bladeSlot)
  {
    applySessionTimer(false);
    UtilMsgSml msg = new UtilMsgSml(this, this);
    msg.setGroupKey(113);
    msg.addSmlCommand("Cmd.Switch.ReqAdminLock");
    msg.addSmlCommand("Cmd.Blade." + bladeSlot + ".Insert");
    
    msg.setTimeoutValue(5000);
    msg.setSetCommand();
    return utilAgent.sendSml(msg);
  }
  
  /**
   * Sends only the Removed command, with a wait after sending set in addition to the timeout;
   * reply key 112 fires event 361.
   */
  public boolean applyBladeRemoved(int bladeSlot)
  {
    UtilMsgSml msg = new UtilMsgSml(this, this);
    msg.setGroupKey(112);
    msg.addSmlCommand("Cmd.Blade." + bladeSlot + ".Removed");
    
    msg.setTimeoutValue(5000);
    msg.setWaitAfterSend(8000);
    msg.setSetCommand();
    boolean test = utilAgent.sendSml(msg);
    return test;

  }

  /**
   * Insert counterpart of applyBladeRemoved; reply key 114 fires event 363.
   */
  public boolean applyBladeInserted(int bladeSlot)
  {
    UtilMsgSml msg = new UtilMsgSml(this, this);
    msg.setGroupKey(114);
    msg.addSmlCommand("Cmd.Blade." + bladeSlot + ".Inserted");
    
    msg.setTimeoutValue(5000);
    msg.setWaitAfterSend(8000);
    msg.setSetCommand();
    return utilAgent.sendSml(msg);
  }
  
  /**
   * The argument goes straight into the command as a slot number without bladeToSlot conversion;
   * the reply under key 115 only fires event 364 and stores nothing on a blade.
   */
  public boolean updateBladeDiagnosticStatus(int bladeNumber)
  {
    UtilMsgSml msg = new UtilMsgSml(Sanbox8000Sml.this, Sanbox8000Sml.this);

    msg.setGroupKey(115);
    msg.addSmlCommand("Oper.Blade." + bladeNumber + ".DiagStatus");
    
    msg.setTimeoutValue(5000);
    return utilAgent.sendSml(msg);
  }
}
