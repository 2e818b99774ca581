/*
 * Runs a worker thread that drains a UtilMessageParallelQueue, sends each message through a
 * TCPAgent, matches replies to sent messages by sequence number, and hands finished messages to a
 * UtilResponseThread that each constructor starts. The run method connects the UtilAgent, waits on
 * the queue's monitor while the queue is empty or the agent is disconnected, and reads pending
 * notify packets while idle. Dequeued messages sit in a HashMap send list until a reply, timeout,
 * failed send or flush removes them. Calling die stops both this loop and the response thread, and
 * run then closes the socket.
 */
package com.rennemex.device.fcfabric.util.messages;

import com.rennemex.device.fcfabric.FabricUtilities;

import java.util.HashMap;

public class UtilThread extends Thread
{
	/**
	 * UtilMessages are kept in and dequeued from a UtilMessageQueue.  This
	 * thread dequeues them and sends them out to the switch.  It then waits
	 * for reponse packets and hands the responses to the response thread.
	 *
	 */
	private static int instanceNumber = 0;
	private UtilAgent agent;
	private TCPAgent tcpAgent;
	private UtilMessageParallelQueue utilQueue;

	/**
	 * Cleared by die from another thread; volatile so that the run loop sees the change on its
	 * next check.
	 */
	volatile boolean shouldRun = true;
	UtilResponseThread responseThread;

	/**
	 * Earliest time in milliseconds at which sendMessagesThatNeedToBeSent may send again;
	 * sendMessage moves it forward when a message asks for a wait after sending.
	 */
	long sendAfterTime = System.currentTimeMillis();

	public UtilThread( UtilAgent _agent, TCPAgent _tcpAgent,
					   UtilMessageParallelQueue _utilQueue )
	{
		this.setName( "UtilThread-" + instanceNumber++ );

		agent = _agent;
		tcpAgent = _tcpAgent;
		utilQueue = _utilQueue;

		responseThread = new UtilResponseThread( agent );
		responseThread.start();
	}

	public UtilThread( String threadName, UtilAgent _agent, TCPAgent _tcpAgent,
					   UtilMessageParallelQueue _utilQueue )
	{
		this.setName( "UtilThread-" + instanceNumber++ + "-<" + threadName + ">" );

		agent = _agent;
		tcpAgent = _tcpAgent;
		utilQueue = _utilQueue;

		responseThread = new UtilResponseThread( threadName, agent );
		responseThread.start();
	}

	/**
	 * Only clears flags, so the run loop stops after its current wait (250 or 2000 ms) or current
	 * receive has finished.
	 */
	public void die()
	{
		shouldRun = false;
		responseThread.die();
	}

	public void setEntryKey(Object o)
	{
		utilQueue.setEntryKey(o);
	}

	public void run()
	{
		int receiveStatus;

		boolean loop = true;

		// One reply buffer is reused for every receive in the send loop; a matched message copies
		// its receive packet out of it.
		UtilMessage utilMessage = new UtilMsgVersionReq( null, null );

		// Holds messages that have been dequeued but not finished; dequeueMessages takes this map
		// and returns the map to keep using.
		HashMap sendList = new HashMap();
		int noReplyCount = 0;

		agent.connect();

		while ( shouldRun )
		{
			try
			{
				synchronized ( utilQueue )
				{
					// The wait releases the queue lock so enqueuers can notify; the interval is
					// longer while disconnected than while connected and idle.
					if ( utilQueue.getNumberInQueue() == 0 || !agent.isConnected() )
					{
						try
						{
							if ( agent.isConnected() == false )
							{
								utilQueue.wait( 2000 );
							}
							else
							{
								utilQueue.wait( 250 );
							}
						}
						catch ( InterruptedException e )
						{
							e.printStackTrace();
						}

						if ( !shouldRun )
							break;
					}
				}

				// Reconnects outside the lock; if the agent is still disconnected, every queued
				// message is flushed with reason 109 so callers still get a response.
				if ( !agent.isConnected() )
				{
					agent.connect();
				}

				if ( !agent.isConnected() )
				{
					flushTheQueue( 109 );
				}
				else
				{
					if ( utilQueue.getNumberInQueue() == 0 )  // get all notifies, then go back
					{
						// Each pass builds a fresh notify-type message and receives with 1 as the
						// second argument; the first nonzero status ends the drain, and only
						// packets with command code 1026 are handled.
						do
						{
							// using a loop to read any pending notify packets
							UtilMsgSml utilMsgSml = new UtilMsgSml( null, null );
							utilMsgSml.setNotifyCommand();

							receiveStatus = tcpAgent.receiveMessage( utilMsgSml, 1 );

							if ( receiveStatus != 0 )
							break;

							if ( utilMsgSml.getRecvCommandCode() == 1026 )
								handleNotifyPacket( utilMsgSml );
						}
						while ( true );
					}

					sendList = utilQueue.dequeueMessages( sendList );  // gets all the data

					while ( shouldRun && !( sendList.isEmpty() ) )  // each loop checks both queues
					{
						loop = true;
						noReplyCount = 0;

						while ( shouldRun && loop )
						{
							sendMessagesThatNeedToBeSent( sendList );

							// Starts at 1 so that an empty send list skips the receive and ends
							// the inner loop the same way case 1 does.
							receiveStatus = 1;
							if ( sendList.size() > 0 )
								receiveStatus = tcpAgent.receiveMessage( utilMessage, 100 );

							switch ( receiveStatus )
							{
								case 0:

									agent.setComAgentStatus( 1 );
									noReplyCount = 0;
									findMessageInSendListAndProcess( sendList, utilMessage );

									break;
								case 1:
									noReplyCount = 0;
									loop = false;
									break;
								// Eleven results of 2 in a row push noReplyCount to 11, which ends
								// this loop and triggers the flush below.
								case 2:
									noReplyCount++;
									if ( noReplyCount > 10 )
										loop = false;
									break;
								case 3:
									agent.setComAgentStatus( 2 );
									noReplyCount = 0;
									loop = false;
									break;
							}

							// Refilled on every pass so that messages enqueued in the meantime
							// join the current batch.
							sendList = utilQueue.dequeueMessages( sendList );  // gets all the data
							if ( sendList.size() == 0 )
								loop = false;
						}

						if ( noReplyCount > 10 )  // the switch is not talking to us,
						{
							// so empty the lists and put
							// on the responseQueue with a bad status
							flushList( sendList );
							flushTheQueue();
						}
					}
				}
			}
			catch ( Throwable t )
			{
				String exceptionString = FabricUtilities.stackTraceToString(t.getStackTrace());
				FabricUtilities.logMessage(toString() + " :" + t.toString() + "\n" + exceptionString);
			}
		}
		tcpAgent.closeTheSocket();
	}

	/**
	 * Returns the matched message, or null when the reply was a notify (code 1026), matched no
	 * sequence number, or caused a resend. Example: a message sent at 1000 and matched at 1040
	 * passes 40 to incMessagesReturned.
	 */
	private UtilMessage findMessageInSendListAndProcess( HashMap messageList, UtilMessage utilMessage )
	{
		UtilMessage msg = null;
		boolean messageFound = false;
		long matchTimeStamp;
		long time = System.currentTimeMillis();

		if ( utilMessage.getRecvCommandCode() == 1026 )
		{
			handleNotifyPacket( utilMessage );
			return null;
		}

		int msgSeqNum = utilMessage.getRecvSeqNumber();
		//loop through all the packets
		Object[] keysArray = messageList.keySet().toArray();

		// Keys are copied to an array first so that entries can be removed while scanning; the
		// scan stops at the first match.
		for ( int i = 0; i < keysArray.length && !messageFound; i++ )
		{
			Object key = keysArray[i];

			msg = (UtilMessage)messageList.get( key );
			if ( msg.getSequenceNumber() == msgSeqNum )
			{
				messageFound = true;

				msg.setReceivePacket( utilMessage.getReceivePacket() );

				msg.setStatus( 103 );

				try
				{
					msg.unpack();
				}
				catch ( Exception e )
				{
					FabricUtilities.logMessage( "Exception unpacking msg e=" + e + " msg=" + msg.getDataTransfered() );
					msg.setStatus( 105 );  // this is bad.  The packet came in with a problem.
				}

				matchTimeStamp = msg.getTimeSent(); // get the timestamp of the message sent

				// make the time be the difference in packet send to receive
				time = time - matchTimeStamp;

				agent.incMessagesReturned( time );

				// A resendable message gets its time reset and goes out again while staying in the
				// list; any other message leaves the list and goes to the response thread.
				if ( msg.getSendAgain() && msg.getStatus() == 103 )  // resend the packet if 103/ok status
				{
					msg.setTimeSent( -1 );
					sendMessage( messageList, msg );
					msg = null;
				}
				else
				{
					messageList.remove( key ); // remove from list
					responseThread.callResponse( msg ); // send the response
				}
			}
		}

		if ( messageFound )
			return msg;

		return null;
	}

	/**
	 * Does nothing and returns false while the post-send wait is still running. Messages with a
	 * negative send time are sent; already-sent messages whose destination reports a timeout are
	 * removed, answered and counted.
	 */
	private boolean sendMessagesThatNeedToBeSent( HashMap sendList )
	{
		UtilMessage msg;

		if ( sendAfterTime > System.currentTimeMillis() )
			return false;

		Object[] keysArray = sendList.keySet().toArray();

		for ( int i = 0; i < keysArray.length; i++ )
		{
			Object key = keysArray[i];

			msg = (UtilMessage)sendList.get( key );

			if ( msg != null )
			{
				if ( msg.getTimeSent() < 0 )
				{
					if ( sendMessage( sendList, msg ) == 5 )
					{
						agent.setComAgentStatus( 2 );
						flushList( sendList );
						flushTheQueue();
					}
				}
				else
				{
					if ( msg.getDestination().isTimedOut( msg ) )
					{
						sendList.remove( key );
						flushMessage( msg );
						agent.incMessagesTimedOut();
					}
				}
			}
		}
		return true;
	}

	/**
	 * Returns the TCPAgent result, and only 4 counts as sent; any other value answers the message
	 * and removes it at once. A message that expects no reply is dropped from the list either way.
	 */
	private int sendMessage( HashMap sendList, UtilMessage msg )
	{
		int retVal;

		retVal = tcpAgent.sendMessage( msg );

		if ( retVal != 4 )
		{
			flushMessage( msg );
			agent.incMessagesDiscards();
			sendList.remove( msg.getKey() );
		}
		else
		{
			if ( msg.getWaitAfterSend() > 0 )
				sendAfterTime = System.currentTimeMillis() + msg.getWaitAfterSend();
			agent.incMessagesSent();
			msg.setTimeSent( System.currentTimeMillis() );
		}

		if ( msg.getExpectReply() == false )
		{
			sendList.remove( msg.getKey() );
		}
		return retVal;
	}

	void flushTheQueue()
	{
		flushTheQueue( 107 );
	}

	/**
	 * Dequeues batches until the queue reports empty, flushing each batch with the given reason;
	 * the same map is reused between batches.
	 */
	void flushTheQueue( int reason )
	{
		HashMap cleanUp = new HashMap();

		while ( utilQueue.getNumberInQueue() > 0 )
		{
			cleanUp = utilQueue.dequeueMessages( cleanUp );

			flushList( cleanUp, reason );
		}
	}

	private void flushList( HashMap flushMe )
	{
		flushList( flushMe, 107 );
	}

	/**
	 * Statuses of 103 or above are kept and lower ones are replaced by the reason; each item is
	 * then answered, counted as a discard and removed.
	 */
	private void flushList( HashMap flushMe, int reason )
	{
		UtilMessage item;

		Object[] keysArray = flushMe.keySet().toArray();

		for ( int i = 0; i < keysArray.length; i++ )
		{
			Object key = keysArray[i];

			item = (UtilMessage)flushMe.get( key );

			if ( item.getStatus() < 103 )
				item.setStatus( reason );
			flushMessage( item );

			agent.incMessagesDiscards();

			flushMe.remove( key );
		}
	}

	private void flushMessage( UtilMessage message )
	{
		if ( message.getStatus() < 103 )
			message.setStatus( 107 );
		responseThread.callResponse( message );
	}

	/**
	 * Unpacks the raw packet into a new notify message. If unpack returns true, the notify is
	 * counted unless its first response contains NotifySwitchPing, acknowledged, and passed on.
	 * Exceptions are only logged.
	 */
	private void handleNotifyPacket( UtilMessage utilMessage )
	{
		UtilMsgNotifySml utilMsgNotifySml;

		utilMsgNotifySml = new UtilMsgNotifySml( null, null );
		utilMsgNotifySml.setNotifyCommand();
		utilMsgNotifySml.setReceivePacket( utilMessage.getReceivePacket() );
		try
		{
			if ( utilMsgNotifySml.unpack() )
			{
				if ( utilMsgNotifySml.getResponse( 0 ).getResponse().indexOf( "NotifySwitchPing" ) < 0 )
					agent.incNotifications();
				if ( utilMsgNotifySml.getResponse( 0 ).getResponse().indexOf( "(NOACK)" ) < 0 ) // ack the notify unless it is marked (NOACK)
					ackNotify( utilMsgNotifySml );
				responseThread.callResponse( utilMsgNotifySml );
			}
		}
		catch ( Exception e )
		{
			FabricUtilities.logMessage( "Exception unpacking notify e=" + e + " notify=" + utilMsgNotifySml.getDataTransfered() );
		}
	}

	/**
	 * Sends the notify back with its first response text as the tag, then restores the notify
	 * command and sets status 103 before the caller hands it on.
	 */
	private void ackNotify( UtilMsgNotifySml msg )
	{
		msg.setTag( msg.getResponse( 0 ).getResponse() );

		tcpAgent.sendMessage( msg );

		msg.setNotifyCommand();
		msg.setStatus( 103 );
	}

	public Thread getRepsonseThread()
	{
		return responseThread;
	}
}
