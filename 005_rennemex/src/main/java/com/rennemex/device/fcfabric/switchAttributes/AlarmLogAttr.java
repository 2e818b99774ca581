/*
 * Loads a switch's alarm log one entry at a time over SML. update asks for the first entry, and
 * each reply reaches receiveMessage, which passes the entry text to getNextAlarmLogEntry to store
 * it and request the following entry by its bracketed index. When a reply is empty, a send fails
 * or a reply has errors, the collected entries become alarmLog and chassis event 277 is fired. The
 * loadingAlarmLog flag stops a second walk from starting while one runs.
 */
package com.rennemex.device.fcfabric.switchAttributes;

import com.rennemex.device.fcfabric.Sanbox2;
import com.rennemex.device.fcfabric.event.ChassisEventHandler;
import com.rennemex.device.fcfabric.util.UtilAgent;
import com.rennemex.device.fcfabric.util.UtilEventListener;
import com.rennemex.device.fcfabric.util.UtilMessage;
import com.rennemex.device.fcfabric.util.UtilMsgSml;

import java.util.Vector;

public class AlarmLogAttr extends SwitchAttribute implements UtilEventListener
{ 
   Sanbox2 sanbox2;
   static final int SML_GET_FIRST_ALARM_LOG_ENTRY = 50;
   static final int SML_GET_NEXT_ALARM_LOG_ENTRY  = 51;
   
   /**
    * True from the first request until the walk ends, so overlapping updates don't reset the
    * buffers mid-walk.
    */
   boolean loadingAlarmLog = false;
   UtilAgent utilAgent;
   ChassisEventHandler eventHandler;

   protected Vector alarmLog = new Vector();
   /**
    * Collects entries during a walk and is published as alarmLog only when the walk ends.
    */
   private Vector tempAlarmLog;

   //----------------------- Constructors ----------------------
   public AlarmLogAttr(Sanbox2 s) 
   {
      super(s, 277);
      sanbox2 = s;
      eventHandler = sanbox2.getEventHandler();
      utilAgent = (UtilAgent)sanbox2.getComAgent();
   }

   public Vector getAlarmLog() 
   { 
      return alarmLog; 
   }

   public void saveResponse(Object o)
   {
      throw new UnsupportedOperationException();
   }

   //----------------------- Update ---------------------------
   public boolean update()
   {
      boolean result;
      if(loadingAlarmLog == false) 
      {
         loadingAlarmLog = true;
         // Readers of getAlarmLog see an empty list until the walk finishes.
         alarmLog = new Vector();
         tempAlarmLog = new Vector();
         UtilMsgSml utilMsg = new UtilMsgSml(sanbox2, this);
         utilMsg.addSmlCommand("Oper.Switch.FirstAlarmEntry");
         utilMsg.setGroupKey(SML_GET_FIRST_ALARM_LOG_ENTRY);
         result = utilAgent.sendSml(utilMsg);      
         // Clearing the flag lets a later update retry after a failed send.
         if(result == false)
            loadingAlarmLog = false;
      }
      else
          result = true;
      return result;
   }
   
   //------------------------ Request the entry after the current one --------------
   public boolean getNextAlarmLogEntry(String currentEntry)
   {
      if(currentEntry != null && currentEntry.length() > 0)
      {
         // The entry is stored before the next request, so it is kept even if that request fails.
         tempAlarmLog.add(currentEntry);
         // For "[12] text", indexOf('[') + 1 is 1 and indexOf(']') is 3, giving "12".
         String nextEntryIndex = currentEntry.substring(currentEntry.indexOf('[') + 1, currentEntry.indexOf(']'));
         UtilMsgSml utilMsg = new UtilMsgSml(sanbox2, this);
         utilMsg.addSmlCommand("Oper.Switch.NextAlarmEntry." + nextEntryIndex);
         utilMsg.setGroupKey(SML_GET_NEXT_ALARM_LOG_ENTRY);
         return utilAgent.sendSml(utilMsg);
      }
      return false;
   }
   
   //------------------------ Receive a Message and handle it ---------------
   public void receiveMessage (UtilMessage utilMsg)
   { 
      if(utilMsg instanceof UtilMsgSml)
      {
         UtilMsgSml msg = (UtilMsgSml)utilMsg;
         switch(msg.getGroupKey())
         {
            case SML_GET_FIRST_ALARM_LOG_ENTRY:
            case SML_GET_NEXT_ALARM_LOG_ENTRY:
               if(msg.AllResponsesOk())
               {
                  // False means an empty entry or a failed send, either of which ends the walk.
                  if(getNextAlarmLogEntry(msg.getResponse(0).getResponse()) == false)
                  {
                     loadingAlarmLog = false;
                     alarmLog = tempAlarmLog;
                     eventHandler.fireChassisEvent(277, alarmLog, msg.getErrorType());
                  }
               }
               else
               {
                  loadingAlarmLog = false;
                  alarmLog = tempAlarmLog;
                  // Status 103 with error code 24 passes true to the event in place of the
                  // message's error type.
                  if(msg.getStatus() == 103 && msg.getResponse(0).getErrorCode() == 24)
                     eventHandler.fireChassisEvent(277, alarmLog, true);
                  else
                     eventHandler.fireChassisEvent(277, alarmLog, msg.getErrorType());
               }
               break;
         }
      }
   }
}
