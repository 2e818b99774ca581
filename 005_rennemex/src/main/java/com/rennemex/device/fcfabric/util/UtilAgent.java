package com.rennemex.device.fcfabric.util;

import com.rennemex.device.fcfabric.ComAgent;
import com.rennemex.device.fcfabric.User;
import com.rennemex.device.fcfabric.WorldWideName;
import com.rennemex.device.fcfabric.event.ComAgentEvent;
import com.rennemex.device.fcfabric.event.ComAgentEventListener;
import com.rennemex.util.CertificateChecker;
import com.rennemex.util.UtilAgentOwner;

import java.net.InetAddress;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;

/**
 * UtilMsg communication agent.
 *
 */
public class UtilAgent implements ComAgent{

 private WorldWideName connectionWwn;
 private User loginInfo = new User("","",-1);
 /**
  * Starts at 2, the same value connect() sets after a failed attempt, so a new agent reads as not
  * connected.
  */
 private int agentStatus = 2;
 

 long startTime;
 int messagesSent; //messages sent
 int messagesReturned; //messages returned
 int messagesTimedOut; //messages timed out
 int messagesDiscards; //messages discarded
 int messagesResent;
 double aveMessagesPerSec=0.0;
 int lastMessagesSent = 0;
 long lastTime = System.currentTimeMillis();

 int notifications; //Notifications received
 double aveTime;

 UtilMessageParallelQueue messageQueue = null;



 TCPAgent tcpAgent = null;
 UtilThread utilThread = null;


 /**
  * The message thread is created here but not started; call startMessageThread() before queued
  * messages can be sent.
  */
 public UtilAgent(InetAddress ipAddress, UtilAgentOwner owner, CertificateChecker certChecker) {
	 // A certificate checker is required, and it is checked before any queue, TCP agent or thread
	 // is created.
	 if (certChecker == null)throw new IllegalArgumentException("Null Cert Checker passed");
	 startTime = System.currentTimeMillis();
     messageQueue = new UtilMessageParallelQueue();
     tcpAgent = new TCPAgent(Arrays.asList(new Object[]{ipAddress}),owner,certChecker ); 
     utilThread = new UtilThread( this,  tcpAgent,messageQueue);
 }
/**
 * Constructor
 * @param name The name given to the tread. Typically the I/F address or the fabric name.
 * @param ipAddresses IP address to use
 * @param owner Object to callback with status
 * @param certChecker certificate checker for this agent to use
 */
 public UtilAgent(String name, List ipAddresses, UtilAgentOwner owner, CertificateChecker certChecker) {
	 if (certChecker == null)throw new IllegalArgumentException("Null Cert Checker passed");
	 
	 startTime = System.currentTimeMillis();
     messageQueue = new UtilMessageParallelQueue();
     tcpAgent = new TCPAgent(ipAddresses, owner,certChecker);
                 utilThread = new UtilThread( name, this,  tcpAgent,messageQueue);
 }
 /**
  * Constructor
  * @param name name to be used for the thread
  * @param ipAddress ip address to use
  * @param owner to callback with status
  * @param certChecker cert checker to use for this agent.
  */
 public UtilAgent(String name, InetAddress ipAddress, UtilAgentOwner owner, CertificateChecker certChecker) {
	 this(name, Arrays.asList(new Object[]{ipAddress}),owner,certChecker); 
 }
    /***********************************
    *  General control 
    ************************************/

    /**
     * Cert Checker
     * @return Returns the certChecker.
     */
    public CertificateChecker getCertChecker() {
        return tcpAgent.getCertChecker();
    }
    /***
     * Is the connection ssl 
     * @return boolean yes if ssl.
     */
    public boolean isSslConnection(){
    	return tcpAgent.isSslConnection();
    }
    /**
     * Get the current connection error code.
     * @return int with code
     */
    public int getConnectionErrorCode(){
    	return tcpAgent.getConnectionErrorCode();
    }

 /**
  * Kill the UtilAgent.
  */
 public void die()
 {
            utilThread.die();
 }

 /**
  * Disable the reconnect capability.
  */
 public void disableReconnect()
 {
     tcpAgent.disableReconnect();
 }
 /**
  * Reenable the reconnect capability.
  *
  */
 public void enableReconnect()
 {
     tcpAgent.enableReconnect();
 }

 public boolean isConnected()
 {
    return tcpAgent.isConnected();
 }

/**
* Attempt Connection setup, updating the agent status.
* @returns boolen true if connected.
*/
  public boolean connect()
  {
	  // Status goes to 3 for the duration of the attempt, so listeners receive event 603 before
	  // and after it. It ends at 1 on success or 2 on failure.
	  setComAgentStatus(3);
      if( tcpAgent.connect()){
          setComAgentStatus(1);
          return true;
      }else{
    	  setComAgentStatus(2);
    	  return false;
      }
  }

 /**
  * sets the UtilThread to look for msgs to a certain entry key.
  * @param entryKey
  */
 public void setEntryKey(Object entryKey)
 {
         utilThread.setEntryKey(entryKey);
 }

 /**
  *
  * @return true if the passed tread is the thread that will process the responses for this object.
  */
 public boolean isThisThreadTheResponseThread(Thread t)
 {
     return (t == this.utilThread.getRepsonseThread());
 }
 /**
  * 
  * @return Get the world wide name fo this agent.
  */
public WorldWideName getConnectionWwn(){
    return connectionWwn;
}
 
 /**
 * Sets the connection WWN and uses the FC address as the entry key.
 */
public void setConnectionWwnAndFcAddress(WorldWideName specn,int fcAddress) {
	this.connectionWwn = specn;
    // The FC address is boxed and used as the thread's entry key, replacing any key set earlier
    // through setEntryKey.
    utilThread.setEntryKey(new Integer(fcAddress));
}

 public void flushTheQueue()
 {
     utilThread.flushTheQueue();
 }
 public User getLoginInfo() { return loginInfo; }
 public int getMessagesInSendQueue() { return  messageQueue.getNumberInQueue(); }
 public int getMessagesInResponseQueue() { return utilThread.responseThread.responseQueue.getNumberInQueue(); }
 public int getMessagesTimedOut() { return messagesTimedOut; }
 public int getMessagesDiscards() { return messagesDiscards; }
 public int getMessagesSent() { return messagesSent; }
 public double getMessagesSentPerSecond() { 
	 long currentTime = System.currentTimeMillis();
	 long timeInRun = currentTime - lastTime;
	 if( timeInRun > 0 ){
		 // Rate since the previous call, for example 50 messages over 2000 ms gives 25 per second.
		 // The check above skips calls less than 1 ms apart, so there is no division by zero.
		 double msgsSentPerSec = 1000.0 * (messagesSent - lastMessagesSent) / timeInRun;
		 // Smoothed with weight 0.1, for example a previous average of 10 and a new rate of 25
		 // gives 11.5. Each call resets the baseline, so the result depends on how often this is
		 // polled.
		 aveMessagesPerSec = aveMessagesPerSec * 0.9 + msgsSentPerSec * 0.1;
		 lastMessagesSent = messagesSent;
		 lastTime = currentTime;		 
	 }
	 
	 return aveMessagesPerSec; 
 }
 public int getMessagesResent() { return messagesResent; }
 public int getNotifications() { return notifications; }

 public double getAveTime() { return aveTime; }

 
 /* (non-Javadoc)
* @see com.rennemex.device.fcfabric.ComAgent#getComAgentStatus()
*/
public int getComAgentStatus() {
     return agentStatus;
 }
 /* (non-Javadoc)
* @see com.rennemex.device.fcfabric.ComAgent#setComAgentStatus(int)
*/
public void setComAgentStatus(int i) {
     // Event 603 is fired only when the value changes, so setting the same status twice notifies
     // once.
     boolean statusChanged = (i != this.agentStatus);
     this.agentStatus = i;
     if( statusChanged )fireComAgentEvent(603, new Integer(i));
 }

 void incMessagesSent() { this.messagesSent++;}
 void incMessagesResent() { this.messagesResent++;}
 void incMessagesReturned(long timeMS)
 {
     this.messagesReturned++;
     // Running average with weight 0.001 starting from 0, so it climbs slowly. For example 0 and a
     // 100 ms reply gives 0.1.
     aveTime = aveTime * .999 + (timeMS * .001);
 }
 void incMessagesDiscards() { this.messagesDiscards++;}
 void incMessagesTimedOut() { this.messagesTimedOut++;}
 void incNotifications() { this.notifications++;}
 public int getMessagesReturned() { return messagesReturned; }


 public void startMessageThread()
 {
         this.utilThread.start();
 }


 /*******************************************************************
 ********************     Messages
 ********************************************************************/
 public boolean getVersion(UtilDestination dest, UtilEventListener listener_in){

	 UtilMsgVersionReq versionMsg = new UtilMsgVersionReq(dest, listener_in);

	 return  (messageQueue.queueMessage(versionMsg,true));
	 
	
 }
 /**
  * 
  * @param dest destination for this packet
  * @param listener_in UtilEventListener for the responses to this message.
  * @param username for login
  * @param password for login
  * @param type login type
  * @param timeoutValue timeout for the message
  * @return boolean true if able to queue the message
  */
 public boolean sendLoginRequest(
 		UtilDestination dest, 
 		UtilEventListener listener_in,
 		String username, String password,int type,
        int timeoutValue){

	 UtilMsgLoginRequest loginRequest = new UtilMsgLoginRequest(dest, listener_in, username, password, type,this);
	 loginRequest.setTimeoutValue(timeoutValue);
	 

	 return  (messageQueue.queueMessage(loginRequest,true));
 }

 /**
  * 
  * @param dest destination for this packet
  * @param listener_in UtilEventListener for the responses to this message.
  * @return boolean true if able to queue the message
  */
 public boolean getSmlCommands(
 		UtilDestination dest, 
 		UtilEventListener listener_in, 
 		Vector commands){

	 UtilMsgSml capMsg = new UtilMsgSml(dest, listener_in);
	 capMsg.addSmlCommands(commands);
	 return  (messageQueue.queueMessage(capMsg,true));
 }

 /**
  *
  * @return boolean true if able to queue the message
  */
 public boolean sendSml(UtilMsgSml smlMsg){
	 
	 // A message with no requests is only logged with a stack trace and is still queued.
	 if( smlMsg.getNumberOfRequests() < 1 )
	 {
		System.out.println("Blank SML=" + this.toString());
		new Exception("Blank SML").printStackTrace();
	 }
	 return  (messageQueue.queueMessage(smlMsg,true));
 }

public boolean loadFirmware(UtilMsgFlashLoad flashMsg){
	 
	 return  (messageQueue.queueMessage(flashMsg,true));
}

/**
 * Set a new IP address/list..
 * @param ipAddresses a List of IAddress
 */
public void setIpAddresses(List ipAddresses){	
	tcpAgent.setIpAddresses(ipAddresses);
}

/**
 * Change the certficate checker used for this agent.
 * @param mgrCertificateChecker CertificateChecker to use
 */
public void setCertificateChecker(CertificateChecker mgrCertificateChecker){	
	tcpAgent.setCertificateChecker(mgrCertificateChecker);
}

/**
 * Get the IP adddress currently in use
 * @return InetAddress null if not connected
 */
public InetAddress getCurrentIpAddress(){	
 	return tcpAgent.getCurrentIp();
}

/**
 * Get the IP addresses of this agent
 * @return List of IP addresses
 */
public List getIpAddresses(){	
 	return tcpAgent.getIpAddresses();
}
@Override
public String toString(){
	 if(tcpAgent.getCurrentIp() !=null)return "Connection to:" + tcpAgent.getCurrentIp().getHostAddress();
	 else return "Not Connected.";
}
/**
 * Vector that compares elements by identity.
 */
static class EqualsVector extends Vector
{
    public synchronized boolean contains(Object elem)
    {
        for (int i = 0 ; i < size(); i++)
            if (elementAt(i) == elem)
                return true;
        return false;
    }
    public synchronized boolean removeElement(Object elem)
    {
        for (int i = 0 ; i < size(); i++)
            if (elementAt(i) == elem) {
                removeElementAt(i);
                return true;
            }
        return false;
    }
}
  EqualsVector listeners = new EqualsVector();

	public int getQueueSize() {
		
		return messageQueue.getNumberInQueue();
	}
  /**
   * The same listener instance is never added twice.
   */
  public synchronized void addComAgentListener(ComAgentEventListener l) {         
	 if( !listeners.contains(l))listeners.addElement(l);
	 }
	  
     
  public synchronized void removeComAgentListener(ComAgentEventListener l) {
	  if( listeners.contains(l))listeners.removeElement(l);
  }
	  
  public void fireComAgentEvent(int type,Object o){
		  Vector targets;
		  ComAgentEvent event = new ComAgentEvent(this,type,o );
		  synchronized (this) {
			      // The list is copied under the lock and listeners are called outside it.
			      // Listeners can therefore add or remove listeners during delivery; the change
			      // takes effect from the next event.
			      targets = (Vector) listeners.clone();
		  }

			      // walk through the listener list and
			      // call receiveEvent on each
			      for (int i = 0; i < targets.size(); i++) {
			    	  	ComAgentEventListener target = (ComAgentEventListener) targets.elementAt(i);			    	  
			    	  	// An exception thrown by one listener stops delivery to the listeners
			    	  	// after it.
			    	  	target.receiveEvent(event);
			      }
		
		  }
}
