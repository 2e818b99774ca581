/*
 * Reads and writes the switch's threshold trap settings over SML, using the Sanbox2 object as the
 * store for the values. Reading relies on the superclass, which is given the key list
 * updateStrings and the event ids. saveResponse receives each reply: a read reply is unpacked into
 * Sanbox2 by saveTrapInfo and followed by UPDATE_COMPLETE_EVENT, while a set reply only fires
 * event 275. apply() goes the other way, turning the values held in Sanbox2 into one admin-wrapped
 * set command. Each trap kind uses the same index in both directions.
 */
package com.rennemex.device.fcfabric.switchAttributes;

import com.rennemex.device.fcfabric.Sanbox2;
import com.rennemex.device.fcfabric.util.UtilMsgSml;

public class AlarmThresholdsAttr extends SwitchAttribute 
{
   /**
    * Equal to 343 in decimal. It is fired after a read reply and also when the switch lacks the
    * threshold feature.
    */
   public static final int UPDATE_COMPLETE_EVENT = 0x157;

   // While set, threshold values read from the switch are not stored
   protected boolean editingTrapConfig = false;
   Sanbox2 sanbox2;
//----------------------------------------------------------------
// Threshold settings read during update
//----------------------------------------------------------------
   private static final String []updateStrings =
   {                      
      "Config.Threshold.AllEnable",
      "Config.Threshold.LoginEnable",
      "Config.Threshold.LoginRising",
      "Config.Threshold.LoginFalling",
      "Config.Threshold.LoginWindow",
      "Config.Threshold.LogoutEnable",
      "Config.Threshold.LogoutRising",
      "Config.Threshold.LogoutFalling",
      "Config.Threshold.LogoutWindow",
      "Config.Threshold.CRCEnable",
      "Config.Threshold.CRCRising",
      "Config.Threshold.CRCFalling",
      "Config.Threshold.CRCWindow",
      "Config.Threshold.LOSEnable",
      "Config.Threshold.LOSRising",
      "Config.Threshold.LOSFalling",
      "Config.Threshold.LOSWindow",
      "Config.Threshold.DecodeEnable",
      "Config.Threshold.DecodeRising",
      "Config.Threshold.DecodeFalling",
      "Config.Threshold.DecodeWindow",
      "Config.Threshold.ISLEnable",
      "Config.Threshold.ISLRising",
      "Config.Threshold.ISLFalling",
      "Config.Threshold.ISLWindow"
	   };

   public AlarmThresholdsAttr(Sanbox2 s) 
   { 
      // 275 is also the event id that saveResponse fires for set-command replies.
      super(s, UPDATE_COMPLETE_EVENT, updateStrings, 275, null);
      sanbox2 = s;
   }

   public boolean update()
   {
      // Without the feature nothing is sent, but listeners still get the completion event, with
      // null data and false.
      if(!sanbox2.getFeatureSet().getThresholdFeature())
      {
         sanbox2.getEventHandler().fireChassisEvent(UPDATE_COMPLETE_EVENT, null, false);
         return false;
      }
      else
         return super.update();
   }
   
   public void setEditingTrapConfig(boolean edit)
   {
      // While this is true, saveTrapInfo drops read values, so values in Sanbox2 are not replaced
      // by a read that completes mid-edit.
      editingTrapConfig = edit;
   }
   
   protected void saveResponse(Object event)
   {
      UtilMsgSml msg = (UtilMsgSml)event;
      // apply() marks its messages with setSetCommand, which sends their replies here; any other
      // reply is treated as a read of updateStrings.
      if(msg.getIsSetCommand())
      {
         sanbox2.getEventHandler().fireChassisEvent(275, null, msg.getErrorType());
      }
      else
      {
         saveTrapInfo(msg);
         // This fires even when saveTrapInfo stored nothing, either because a response failed or
         // because editing was on.
         sanbox2.getEventHandler().fireChassisEvent(UPDATE_COMPLETE_EVENT, null, msg.getErrorType());
      }
      
   }
   
   private void saveTrapInfo(UtilMsgSml msg)
   {
      // Responses are consumed strictly in updateStrings order. Response 0 is the global enable,
      // then each trap takes four in a row: 1-4 login, 5-8 logout, 9-12 CRC, 13-16 LOS, 17-20
      // decode, 21-24 ISL. Reordering updateStrings needs the same change here.
      int responsePointer = 0;
      // Nothing is stored unless every response succeeded.
      if(msg.AllResponsesOk() && editingTrapConfig == false)
      {
         // Only the exact text "True" counts as enabled. The Integer.parseInt calls below throw
         // NumberFormatException on non-numeric text.
         sanbox2.setTrapsEnabled(msg.getResponse(responsePointer++).getResponse().equals("True"));
         
         boolean loginEnable = msg.getResponse(responsePointer++).getResponse().equals("True");
         int loginRising = Integer.parseInt(msg.getResponse(responsePointer++).getResponse());
         int loginFalling = Integer.parseInt(msg.getResponse(responsePointer++).getResponse());
         int loginWindow = Integer.parseInt(msg.getResponse(responsePointer++).getResponse());
         // The trap indices are login 3, logout 4, CRC 0, LOS 5, decode 1 and ISL 2, the same ones
         // apply() reads back.
         sanbox2.setTrapConfig(3, loginRising, loginFalling, loginWindow, loginEnable);
         
         boolean logoutEnable = msg.getResponse(responsePointer++).getResponse().equals("True");
         int logoutRising = Integer.parseInt(msg.getResponse(responsePointer++).getResponse());
         int logoutFalling = Integer.parseInt(msg.getResponse(responsePointer++).getResponse());
         int logoutWindow = Integer.parseInt(msg.getResponse(responsePointer++).getResponse());
         sanbox2.setTrapConfig(4, logoutRising, logoutFalling, logoutWindow, logoutEnable);
         
         boolean crcEnable = msg.getResponse(responsePointer++).getResponse().equals("True");
         int crcRising = Integer.parseInt(msg.getResponse(responsePointer++).getResponse());
         int crcFalling = Integer.parseInt(msg.getResponse(responsePointer++).getResponse());
         int crcWindow = Integer.parseInt(msg.getResponse(responsePointer++).getResponse());
         sanbox2.setTrapConfig(0, crcRising, crcFalling, crcWindow, crcEnable);
         
         boolean losEnable = msg.getResponse(responsePointer++).getResponse().equals("True");
         int losRising = Integer.parseInt(msg.getResponse(responsePointer++).getResponse());
         int losFalling = Integer.parseInt(msg.getResponse(responsePointer++).getResponse());
         int losWindow = Integer.parseInt(msg.getResponse(responsePointer++).getResponse());
         sanbox2.setTrapConfig(5, losRising, losFalling, losWindow, losEnable);
         
         boolean decodeEnable = msg.getResponse(responsePointer++).getResponse().equals("True");
         int decodeRising = Integer.parseInt(msg.getResponse(responsePointer++).getResponse());
         int decodeFalling = Integer.parseInt(msg.getResponse(responsePointer++).getResponse());
         int decodeWindow = Integer.parseInt(msg.getResponse(responsePointer++).getResponse());
         sanbox2.setTrapConfig(1, decodeRising, decodeFalling, decodeWindow, decodeEnable);
         
         boolean islEnable = msg.getResponse(responsePointer++).getResponse().equals("True");
         int islRising = Integer.parseInt(msg.getResponse(responsePointer++).getResponse());
         int islFalling = Integer.parseInt(msg.getResponse(responsePointer++).getResponse());
         int islWindow = Integer.parseInt(msg.getResponse(responsePointer++).getResponse());
         sanbox2.setTrapConfig(2, islRising, islFalling, islWindow, islEnable);
      }
   }
   
   /** Sends the threshold configuration, saves and activates it
    *  @returns boolean success - true if no error
    */
   public boolean apply()
   {
      return apply(true);
   }
    
   /** Sends the threshold configuration and saves it
    *  @param SaveAndActivate - true if the configuration should also be activated
    *  @returns boolean success - true if no error
    */
   public boolean apply(boolean SaveAndActivate)
   {
      // Builds a single set command: admin request and edit mode first, then all 25 settings as
      // "<key>.<value>", then save, an optional activate, and admin release last. For example, a
      // login rising threshold of 5 becomes "Config.Threshold.LoginRising.5".
      UtilMsgSml smlMsg;  
      smlMsg = new UtilMsgSml(sanbox2, this);
      smlMsg.setSetCommand();
      smlMsg.addSmlCommand("Cmd.Switch.ReqAdmin");
      smlMsg.addSmlCommand("Cmd.Switch.EditConfig");
      // These keys are the updateStrings entries in the same order, each with the current value
      // from Sanbox2 appended.
      smlMsg.addSmlCommand("Config.Threshold.AllEnable." + boolFlag(sanbox2.getTrapsEnabled()));
      smlMsg.addSmlCommand("Config.Threshold.LoginEnable." + boolFlag(sanbox2.getTrapEnable(3)));
      smlMsg.addSmlCommand("Config.Threshold.LoginRising." + sanbox2.getTrapRisingThreadhold(3));
      smlMsg.addSmlCommand("Config.Threshold.LoginFalling." + sanbox2.getTrapFallingThreadhold(3));
      smlMsg.addSmlCommand("Config.Threshold.LoginWindow." + sanbox2.getTrapSampleInterval(3));
      smlMsg.addSmlCommand("Config.Threshold.LogoutEnable." + boolFlag(sanbox2.getTrapEnable(4)));
      smlMsg.addSmlCommand("Config.Threshold.LogoutRising." + sanbox2.getTrapRisingThreadhold(4));
      smlMsg.addSmlCommand("Config.Threshold.LogoutFalling." + sanbox2.getTrapFallingThreadhold(4));
      smlMsg.addSmlCommand("Config.Threshold.LogoutWindow." + sanbox2.getTrapSampleInterval(4));
      smlMsg.addSmlCommand("Config.Threshold.CRCEnable." + boolFlag(sanbox2.getTrapEnable(0)));
      smlMsg.addSmlCommand("Config.Threshold.CRCRising." + sanbox2.getTrapRisingThreadhold(0));
      smlMsg.addSmlCommand("Config.Threshold.CRCFalling." + sanbox2.getTrapFallingThreadhold(0));
      smlMsg.addSmlCommand("Config.Threshold.CRCWindow." + sanbox2.getTrapSampleInterval(0));
      smlMsg.addSmlCommand("Config.Threshold.LOSEnable." + boolFlag(sanbox2.getTrapEnable(5)));
      smlMsg.addSmlCommand("Config.Threshold.LOSRising." + sanbox2.getTrapRisingThreadhold(5));
      smlMsg.addSmlCommand("Config.Threshold.LOSFalling." + sanbox2.getTrapFallingThreadhold(5));
      smlMsg.addSmlCommand("Config.Threshold.LOSWindow." + sanbox2.getTrapSampleInterval(5));
      smlMsg.addSmlCommand("Config.Threshold.DecodeEnable." + boolFlag(sanbox2.getTrapEnable(1)));
      smlMsg.addSmlCommand("Config.Threshold.DecodeRising." + sanbox2.getTrapRisingThreadhold(1));
      smlMsg.addSmlCommand("Config.Threshold.DecodeFalling." + sanbox2.getTrapFallingThreadhold(1));
      smlMsg.addSmlCommand("Config.Threshold.DecodeWindow." + sanbox2.getTrapSampleInterval(1));
      smlMsg.addSmlCommand("Config.Threshold.ISLEnable." + boolFlag(sanbox2.getTrapEnable(2)));
      smlMsg.addSmlCommand("Config.Threshold.ISLRising." + sanbox2.getTrapRisingThreadhold(2));
      smlMsg.addSmlCommand("Config.Threshold.ISLFalling." + sanbox2.getTrapFallingThreadhold(2));
      smlMsg.addSmlCommand("Config.Threshold.ISLWindow." + sanbox2.getTrapSampleInterval(2));
      smlMsg.addSmlCommand("Cmd.Switch.SaveConfig");
      // With false, the configuration is saved on the switch but ActConfig is left out.
      if(SaveAndActivate)
         smlMsg.addSmlCommand("Cmd.Switch.ActConfig");
      smlMsg.addSmlCommand("Cmd.Switch.RelAdmin");
      // The result is whatever sendSml reports. The reply is a set command, so saveResponse
      // answers it with event 275.
      return sanbox2.getUtilAgent().sendSml(smlMsg);               
   }

   /**
    * These spellings match the "True" that saveTrapInfo tests for when reading values back.
    */
   private String boolFlag(boolean value)
   {
      if(value)
         return "True";
      else
         return "False";
   }

}
