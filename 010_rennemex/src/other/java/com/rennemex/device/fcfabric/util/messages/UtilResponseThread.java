package com.rennemex.device.fcfabric.util.messages;

import com.rennemex.device.fcfabric.FabricUtilities;

/**
 * The UtilResponseThread is a thread
 * responsible for queueing up responses for an agent.
 */
public class UtilResponseThread extends Thread
{
   /**
    * Numbers the thread names in construction order, starting at 0.
    */
   private static int instanceNumber = 0;

   /** The response queue. */
   UtilMessageQueue responseQueue;

   /**
    * The agent associated with this thread.
    */
   UtilAgent agent;

   /**
    * Control variable to cause the thread to terminate.
    */
   volatile boolean shouldRun = true;

   /**
    * Constructs a new response thread for the specified agent.
    * @param agent the agent associated with the thread.
    */
   public UtilResponseThread(UtilAgent agent)
   {
      responseQueue = new UtilMessageQueue();
      setName("UtilResponseThread-" + instanceNumber++);
      this.agent = agent;
   }

   /**
    * Constructs a new response thread with a name extension for the
    * specified agent.
    * @param nameExtension the name extension
    * @param agent the agent to associated with the thread.
    */
   public UtilResponseThread(String nameExtension, UtilAgent agent)
   {
      responseQueue = new UtilMessageQueue();
      setName("UtilResponseThread-" + instanceNumber++ + "-<" + 
              nameExtension + ">");
      this.agent = agent;
   }

   /**
    * Causes the thread to terminate.
    */
   public void die()
   {
      // The flag is cleared before notify, so a thread waiting in run re-checks shouldRun when it
      // wakes and leaves the loop. notify requires holding the monitor.
      shouldRun = false;
      synchronized(this) {
         notify();
      }
   }

  	/**
  	 * The response queue thread.
  	 */
  	public void run()
  	{
      while (shouldRun) {
         try {
            // A null result is treated as an empty queue.
            UtilMessage message = responseQueue.dequeueMessage();

            if (message != null) {

               UtilEventListener listener = message.getListener();

               // A listener takes precedence. Without one, only UtilMsgNotifySml messages reach
               // the agent as event 601, and any other message is dropped.
               if (listener != null) {
                  listener.receiveMessage(message);
               } else if (message instanceof com.rennemex.device.fcfabric.util.messages.UtilMsgNotifySml) {
                  agent.fireComAgentEvent(601, message);
               }
            } else { 
               synchronized(this) {
                  // The count is re-checked under the same lock that callResponse holds while
                  // enqueueing and notifying. A message added after the null dequeue therefore is
                  // not left waiting.
                  if (shouldRun && responseQueue.getNumberInQueue() == 0) {
                     try {
                        wait();
                     } catch (InterruptedException e) {
                        System.out.println("Repsonse thread interrupted.");
                     }
                  }
               }
            }
         } catch (Throwable e) {
            e.printStackTrace();
            String backTrace = 
               FabricUtilities.stackTraceToString(e.getStackTrace());
            FabricUtilities.logMessage(toString() + " :" +
                                       e.toString() + "\n" + backTrace);
         }
      }
   }

   /**
   * Place the response in a queue which is serviced by the UtilResponseThread.
   * @param response the response message that is to be queued up for servicing.
   */
  	public void callResponse(UtilMessage response) 
  	{        	
        boolean shouldPrintMessage = false;

        // With status 104, error codes 0, 5, 12 and 14 are not logged.
        if (response.getStatus() == 104) {
           switch(response.getErrorCode()) {
           case 0:
           case 5:
           case 12:
           case 14:
              break;
           default:
              shouldPrintMessage = true;
           }
        }
        if (response.getStatus() == 105) {
           if (response instanceof UtilMsgSml) {
              UtilMsgSml smlResponse = (UtilMsgSml) response;
              for (int i = 0; i < smlResponse.getNumberOfResponses(); ++i) {
                 // For an SML reply with status 105, only sub-responses with error codes other
                 // than 0 and 24 cause logging.
                 if (smlResponse.getResponse(i).getErrorCode() != 24 &&
                     smlResponse.getResponse(i).getErrorCode() != 0) {
                    shouldPrintMessage = true;
                 }
              }
           } else {
              shouldPrintMessage = true;
           }
        }
        
	// check if it's an SML set request
	if (response instanceof UtilMsgSml) {
            UtilMsgSml setRequest = (UtilMsgSml) response;
            if (setRequest.getIsSetCommand()) {
               if (setRequest.AllResponsesOk() == false ) {
                  shouldPrintMessage = true;
               }
            }
	}

           
        // Status 107 is never logged, whatever the checks above decided.
        if (shouldPrintMessage && response.getStatus() != 107) {
           FabricUtilities.logMessage(response.getDataTransfered());
        }

        // Logging happens on the caller's thread. The listener is invoked later, on this thread.
        synchronized (this) {

            responseQueue.queueMessage(response, false);

            this.notify();
        }
   }
}  // end class UtilResponseThread
