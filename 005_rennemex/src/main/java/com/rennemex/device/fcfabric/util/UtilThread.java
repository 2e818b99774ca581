package com.rennemex.device.fcfabric.util;

import com.rennemex.device.fcfabric.FabricUtilities;

import java.util.HashMap;

/**
 * This class connects to the fabric through the utilAgent and sends messages that come through the utilAgent's
 * UtilMessageParallelQueue.
 */


public class UtilThread extends Thread {
    /**
     * Shared counter that gives each thread a distinct name suffix, e.g. "UtilThread-0", then
     * "UtilThread-1".
     */
    private static int instanceNumber = 0;
    private UtilAgent agent;
    private TCPAgent tcpAgent;
    UtilResponseThread responseThread;

    /**
     * Volatile so that a die() call from another thread is seen by the run loop without further
     * locking.
     */
    volatile boolean shouldRun = true;

    /**
     * Starts at construction time, so the first send is never held back. sendMessage moves it
     * forward when a message asks for a wait after sending.
     */
    long sendAfterTime = System.currentTimeMillis();

    private UtilMessageParallelQueue utilQueue;



    /**
     * The response thread is started here, before this thread runs, so callbacks can be delivered
     * as soon as messages are processed.
     */
    public UtilThread(UtilAgent util, TCPAgent tcp, UtilMessageParallelQueue parallelQueue) {
        super();
        setName("UtilThread-" + instanceNumber++);
        agent = util;
        tcpAgent = tcp;
        utilQueue = parallelQueue;
        responseThread = new UtilResponseThread(agent);
        responseThread.start();
    }


    /**
     * Same as the other constructor, but the given string is added to this thread's name and
     * passed to the response thread.
     */
    public UtilThread(String string, UtilAgent util, TCPAgent tcp, UtilMessageParallelQueue parallelQueue) {
        super();
        setName("UtilThread-" + instanceNumber++ + "-<" + string + ">");
        agent = util;
        tcpAgent = tcp;
        utilQueue = parallelQueue;
        responseThread = new UtilResponseThread(string, agent);
        responseThread.start();
    }


    /**
     * Tell this thread to terminate, but do not wait for it to actually die 
     */
    public void die() {
        // run() sees this only at its next check, which can be up to a wait or receive timeout
        // later. The socket is closed by run() on exit, not here.
        shouldRun = false;
        responseThread.die();
    }



    public void setEntryKey(Object key) {
        utilQueue.setEntryKey(key);
    }


    public Object getEntryKey() {
        return utilQueue.getEntryKey();
    }

    /**
     * Main run method.  This keeps things running until shouldRun gets set false
     */
    public void run() {
        // One request object is reused as the receive buffer for every reply.
        // findMessageInSendListAndProcess copies its packet into the matching sent message before
        // the next receive overwrites it.
        UtilMsgVersionReq msgRequest = new UtilMsgVersionReq(null, null);
        // Maps message key to UtilMessage for everything sent or waiting to be sent. It is kept
        // across loop passes so replies can still be matched later.
        HashMap messagesSent = new HashMap();

        while (shouldRun) {
            try {
                
                
                // wait() needs this monitor. The timed waits also wake the loop without any
                // notify, so the connection and notify packets are polled regularly.
                synchronized (utilQueue) {
                    //check the queue, if it is empty then sleep
                    if ((utilQueue.getNumberInQueue() == 0)|| (!agent.isConnected())) {
                        //if we are not connected then wait for 2 seconds
                        try {
                            if (!agent.isConnected()) {
                                // While disconnected, back off 2 s between reconnect attempts; an
                                // empty queue while connected is polled every 250 ms instead.
                                utilQueue.wait(2000);
                            } else {
                                utilQueue.wait(250);
                            }
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        if (!shouldRun) {
                            // Leaves the outer loop directly, so closeTheSocket at the end of
                            // run() still executes.
                            break;
                        }

                    }
                        
                } // end of synchronized section for checking queue

                if (!agent.isConnected()) {
                    agent.connect();
                }

                if (!agent.isConnected()) {
                    // Messages cannot be sent without a connection, so everything queued is failed
                    // with status 109 rather than left waiting.
                    flushTheQueue(109);
                    continue;
                }

                // Idle time is used to drain notify packets. Each receive has a timeout of 1, and
                // any nonzero result ends the drain.
                if (utilQueue.getNumberInQueue() == 0) {
                    //no messages in the queue, so handle any notify packets that came in
                    while (true) {
                        UtilMsgSml notifyMsgPkt = new UtilMsgSml(null, null);
                        notifyMsgPkt.setNotifyCommand();
                        if (tcpAgent.receiveMessage(notifyMsgPkt, 1) != 0) {
                            break;
                        } else {
                            // Only command code 1026 goes to handleNotifyPacket. Any other packet
                            // received here is dropped.
                            if (notifyMsgPkt.getRecvCommandCode() == 1026) {
                                handleNotifyPacket(notifyMsgPkt);
                            }
                        }
                    }
                    // Still nothing to send, so go back to waiting on the queue.
                    if (utilQueue.getNumberInQueue()==0) {
                        continue;
                    }
                }

                // update the sendMessages list with new messages accumulated by the queue
                messagesSent = utilQueue.dequeueMessages(messagesSent);
                // process messages for a moment
                boolean dequeueThread = true;
                while (shouldRun && !messagesSent.isEmpty()) {
                    dequeueThread = true;

                    while (shouldRun && dequeueThread) {


                        // Sends unsent messages and drops timed-out ones. Either can empty the
                        // map, which then skips the receive below.
                        sendMessagesThatNeedToBeSent(messagesSent);
                        // Defaults to 1 ("dequeue") so an empty map leaves the inner loop without
                        // waiting on a receive.
                        int result = 1;
                        //if we still have messages then do the receive!
                        if (!messagesSent.isEmpty()) {
                            result = tcpAgent.receiveMessage(msgRequest, 100);
                        }
                        switch (result) {
                            //Successful
                            case 0: {
                                // Status 1 is set on every good receive; status 2 is set when the
                                // connection is found lost.
                                agent.setComAgentStatus(1);
                                UtilMessage receiveMsg = msgRequest;
                                findMessageInSendListAndProcess(messagesSent, receiveMsg);
                                break;
                            }
                            //Dequeue
                            case 1:
                                dequeueThread = false;
                                break;

                            //General Error
                            case 2:
                                // If there was an error we may have to clear the list
                                if (!tcpAgent.isConnected()) {
                                    // The connection is gone, so both in-flight and queued
                                    // messages are failed, each with status 107 unless already 103
                                    // or higher.
                                    flushList(messagesSent);
                                    flushTheQueue();
                                    agent.setComAgentStatus(2);
                                }
                                else {
                                    //if we are still connected only flush the current messages
                                    flushList(messagesSent);
                                }
                                dequeueThread = false;
                                break;
                            //Keep going
                            default:
                                // Any other result just loops again to send and receive.
                                break;
                        }

                        //get the list again and get ready to process everything
                        messagesSent = utilQueue.dequeueMessages(messagesSent);
                        if (messagesSent.size() == 0) {
                            dequeueThread = false;
                        }
                    }
                }
            } catch (Throwable e) {
            	// Catches everything so that a single bad message or packet cannot end the thread.
            	// The loop continues after logging.
            	String stackTrace = FabricUtilities.stackTraceToString(e.getStackTrace());
            	FabricUtilities.logMessage(toString() + " :" + e.toString()+"\n"+stackTrace);
            }
        }// end of shouldRun loop

        // Runs only after shouldRun is false, including after the break above.
        tcpAgent.closeTheSocket();
    } //end of method run

    /**
     * This method loops through the list of sent messages and will compare them against
     * the response that was just received
     */
    private UtilMessage findMessageInSendListAndProcess(HashMap messagesSent, UtilMessage responseMsg) {

        // Taken before unpacking, so the round-trip time excludes unpack cost.
        long timeReceivedPacket = System.currentTimeMillis();
        UtilMessage sendMsg;
        int responseSeqNo;

        // Notify packets can arrive while a reply is awaited. They are handled here and never
        // matched against sent messages.
        if (responseMsg.getRecvCommandCode() == 1026) {
            handleNotifyPacket(responseMsg);
            return null;
        }

        responseSeqNo = responseMsg.getRecvSeqNumber();

        // Keys are copied to an array because the map is changed inside the loop, by remove or by
        // sendMessage.
        Object[] keysToDelete = messagesSent.keySet().toArray();
        for (int i = 0; i < keysToDelete.length; i++) {
            Object key = keysToDelete[i];
            sendMsg = (UtilMessage) messagesSent.get(key);
            // Matched on sequence number only. The first match is processed and the method returns
            // at once.
            if (sendMsg.getSequenceNumber() ==  responseSeqNo) {
                //found it so set the status and packet and 
                //mark it as received finally unpack it
                sendMsg.setReceivePacket(responseMsg.getReceivePacket());
                // 103 marks the message as answered. flushList and flushMessage keep any status of
                // 103 or above, so 103 and 105 are never overwritten later.
                sendMsg.setStatus(103);
                try {
                    sendMsg.unpack();
                } catch (Exception e) {
                    FabricUtilities.logMessage("Exception unpacking msg e=" + e + " msg=" + sendMsg.getDataTransfered());
                    sendMsg.setStatus(105);
                }

                // Round-trip time in ms, e.g. sent at 1000 and received at 1040 gives 40.
                agent.incMessagesReturned(timeReceivedPacket - sendMsg.getTimeSent());

                // A repeating message that unpacked cleanly is sent again and stays in the map. It
                // gets no response callback here, and the method returns null for it.
                if (sendMsg.getSendAgain() && sendMsg.getStatus() == 103) {
                    //make it think that it is just being sent for the first time by setting the time to -1
                    //so keep it in the sendQueue incase we need to send again
                    sendMsg.setTimeSent(-1);
                    // On a failed send, sendMessage removes the message and flushes it, which does
                    // deliver a callback. While the hold-off runs, the next send pass sends it.
                    if (sendAfterTime <= System.currentTimeMillis()) {
                        sendMessage(messagesSent, sendMsg);
                    }
                    sendMsg = null;
                }
                else {
                    messagesSent.remove(key);
                }

                if (sendMsg != null) {
                    responseThread.callResponse(sendMsg);
                }
                return sendMsg;
            }
        }
        // A reply with no matching sequence number is dropped.
        return null;
    }

    private boolean sendMessagesThatNeedToBeSent(HashMap messagesSent) {
        boolean messageWasSent = false;
        long systemCurrentTimeMillis = System.currentTimeMillis();
        // The hold-off blocks every message, not only the one that set it.
        if (sendAfterTime > systemCurrentTimeMillis) {
            // The "wait after send" for this device hasn't expired yet
            //we can't send any messages at all (even to other devices)
            return messageWasSent;
        }

        Object[] keysToDelete = messagesSent.keySet().toArray();
        Object entryKey = utilQueue.getEntryKey();
        //check to see if we have a bulk ordered message if so then send it first
        processMessageInList(messagesSent, entryKey);
        for (int i = 0; i < keysToDelete.length; i++) {
            Object key = keysToDelete[i];
            //skip the ordered queue because we will process that first
            if (!key.equals(utilQueue.getEntryKey())) {
                processMessageInList(messagesSent, key);
            }
        } // end of iteration through list to send/timeout

        // True only means the hold-off had passed. It does not mean that any message was actually
        // sent.
        return true;
    }

    private void processMessageInList(HashMap messagesSent, Object key) {
        if (key==null) {
            return;
        }

        UtilMessage messageToSend = (UtilMessage) messagesSent.get(key);
        // Earlier calls in the same pass may already have removed this key, for example after a
        // result-4 flush emptied the map.
        if (messageToSend == null) {
            return;
        }

        // A negative send time means not sent yet; this includes repeating messages reset to -1
        // after a reply.
        if (messageToSend.getTimeSent() < 0) {
            //we have not sent the message yet so lets send it!
            if (sendMessage(messagesSent, messageToSend) == 4) {
                // Result 4 fails the whole map and the queue with status 107, and sets the
                // communication status to 2.
                agent.setComAgentStatus(2);
                flushList(messagesSent);
                flushTheQueue();
            }

        } else { //check to see if it has timed out
            //if it has timed out remove it from the list
            if (messageToSend.getDestination().isTimedOut(messageToSend)) {

                messagesSent.remove(key);
                flushMessage(messageToSend);
                agent.incMessagesTimedOut();
            }
        }

    }


    /**
     * Sends the message and updates the list of sent messages with the result.
     * @return the result of the send
     */
    private int sendMessage(HashMap messagesSent, UtilMessage sendMsg) {
        int sendMessageResponse;
        // Result 3 is the only success value. Any other result fails and drops the message.
        sendMessageResponse = tcpAgent.sendMessage(sendMsg);
        //always remove it if it was not a success
        if (sendMessageResponse != 3) {
            //there was some sort of error
            flushMessage(sendMsg);
            agent.incMessagesDiscards();
            messagesSent.remove(sendMsg.getKey());
        }
        else { //must have been successful
            //check to see if we need to set a time to wait before sending messages again
            if (sendMsg.getWaitAfterSend() > 0) {
                // Pushes back all further sends, e.g. a wait of 500 sent at time T blocks sending
                // until T+500.
                sendAfterTime = System.currentTimeMillis() + sendMsg.getWaitAfterSend();
            }
            agent.incMessagesSent();
            // A non-negative send time is what makes processMessageInList check timeouts instead
            // of sending again.
            sendMsg.setTimeSent(System.currentTimeMillis());
        }
        
        //if it was just a send message then no replies are expected so we can just  remove it
        if (!sendMsg.getExpectReply()) {
            // Reply-less messages leave the map even after a successful send. A successful one-way
            // send gets no response callback.
            messagesSent.remove(sendMsg.getKey());
        }
        return sendMessageResponse;
        
    }
    
    
    /**
     * Dequeues and flushes all open messages with a 107
     *
     */
    void flushTheQueue() {
    	// Uses 107 as the default reason.
    	flushTheQueue(107);
    }
    /**
     * flushes all remaining messages with the given status
     *
     */
    void flushTheQueue(int reason) {
        // One map is reused: flushList empties it each time, and the loop runs until the queue
        // reports nothing left.
        HashMap tempMessages= new HashMap();
        while (utilQueue.getNumberInQueue() > 0){
            tempMessages = utilQueue.dequeueMessages(tempMessages);
            flushList(tempMessages, reason);
        }
    }
    
    private void flushList(HashMap messagesToFlush) {
    	// Uses 107 as the default reason.
    	flushList(messagesToFlush, 107);
    }
    private void flushList(HashMap messagesToFlush,int reason) {
    	int status;
        Object[] keysToDelete = messagesToFlush.keySet().toArray();

        for (int i = 0; i < keysToDelete.length; i++) {
            Object key = keysToDelete[i];
            UtilMessage sendMsg = (UtilMessage) messagesToFlush.get(key);
            status = sendMsg.getStatus();
            // A status of 103 or above is a final result and is kept. Only lower statuses take the
            // given reason, e.g. 109. flushMessage then leaves 109 unchanged.
            if (status<103) {
                sendMsg.setStatus(reason);
            }            
            flushMessage(sendMsg);
            agent.incMessagesDiscards();
            // Safe during the loop because keys were copied to an array first. The map is empty
            // afterwards.
            messagesToFlush.remove(key);  

        }
    }
    
    private void flushMessage(UtilMessage messageToFlush) {
        // The same rule as flushList, applied with a fixed 107, so a result already recorded is
        // kept.
        if ((messageToFlush.getStatus()<103)) {
            messageToFlush.setStatus(107);
        }
        // Every flushed message still gets a callback, so its caller learns of the failure.
        responseThread.callResponse(messageToFlush);        
    }    
    
    

    private void handleNotifyPacket(UtilMessage notifyMsg) {
        UtilMsgNotifySml utilMsgNotifySml = new UtilMsgNotifySml(null, null);
        utilMsgNotifySml.setNotifyCommand();
        utilMsgNotifySml.setReceivePacket(notifyMsg.getReceivePacket());
        try {
            if (utilMsgNotifySml.unpack()) {
                // Switch pings are excluded from the notification count.
                if (utilMsgNotifySml.getResponse(0).getResponse().indexOf("NotifySwitchPing") < 0) {
                    agent.incNotifications();
                }
                // only ack the notify if it does not ask for no ack
                if (utilMsgNotifySml.getResponse(0).getResponse().indexOf("(NOACK)") < 0) {
                    ackNotify(utilMsgNotifySml, utilMsgNotifySml.getResponse(0).getResponse().indexOf("(405ACK)") >= 0);
                }
                // Delivered only when unpack returns true. The ack is already sent and the command
                // reset by this point.
                responseThread.callResponse(utilMsgNotifySml);                
            }
        } catch (Exception e) {
            // A notify that fails to unpack is logged and dropped, and no ack is sent.
            FabricUtilities.logMessage("Exception unpacking notify e=" + e + " notify=" + utilMsgNotifySml.getDataTransfered());
        }

    }


    private void ackNotify(UtilMsgNotifySml notifyToAck, boolean ack405) {
        // The ack carries the notify's own response text as its tag.
        notifyToAck.setTag(notifyToAck.getResponse(0).getResponse());
        notifyToAck.set405Ack(ack405);
        // The send result is ignored, so a failed ack is neither retried nor reported.
        tcpAgent.sendMessage(notifyToAck);
        //need to set the command back to a notify so that it may be processed when the answer comes in.
        notifyToAck.setNotifyCommand();
        notifyToAck.setStatus(103);
    }
    
    /**
     * Return access to the response thread
     * @return Thread, the response thread
     */
    public Thread getRepsonseThread() {
        return responseThread;
    }


}
