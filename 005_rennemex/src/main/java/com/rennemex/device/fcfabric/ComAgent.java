package com.rennemex.device.fcfabric;

import com.rennemex.device.fcfabric.event.ComAgentEventListener;
import com.rennemex.util.CertificateChecker;

import java.net.InetAddress;
import java.util.List;

/**
 * Interface for the class that handles all communication over
 * an IPAddress connection.  The implementation of the interface will handle
 * the retries and timeouts of packets, and will handle state changes from 
 * online to offline to online, etc.
 *
 */
public interface ComAgent 
{	
	/**
	 * These are the values returned by getComAgentStatus. They start at 1, so 0 is not one of
	 * them.
	 */
	public static final int COM_STATUS_CONNECTED = 1;
	public static final int COM_STATUS_NOT_CONNECTED  = 2;
	public static final int COM_STATUS_CONNECTING = 3;
	
	/**
	 * These are the codes returned by getConnectionErrorCode. OK is -1 because 0 already means not
	 * connected. No constant uses 1.
	 */
	public static final int CONNECTION_ERROR_OK = -1; // connection status is ok
	public static final int CONNECTION_ERROR_NOT_CONNECTED = 0; // Com Agent not connected (thread terminated).
	public static final int CONNECTION_ERROR_REJECTED_CERT = 2;	// User rejected the certificate
	public static final int CONNECTION_ERROR_INVALID_CERT = 3;	// The certificate is not valid for this ipaddress.
	/**
	 * Reported when the connection's certificate is the one generated at the factory, even though
	 * the name says expired.
	 */
	public static final int CONNECTION_ERROR_EXPIRED_CERT = 4;	// The certificate used for the ssl connection is the certificate generated at factory.
	public static final int CONNECTION_ERROR_UNABLE_OPEN_SOCKET = 5; //	Unable open socket
	public static final int CONNECTION_ERROR_SSL_HANDSHAKE_FAILURE = 6; // Server and client couldn't negotiadte protocol/cipher auites
	/**
	 * Numbered in sequence after the CONNECTION_ERROR codes, despite its different prefix. New
	 * codes must not reuse 7.
	 */
	public static final int USER_DENIED_NON_SSL_CONNECTION_ERROR = 7; // User rejected the non-secure connection to the device
	
	/**
	 * Return the current IpAddress used by the comagent.
	 * 
	 * @return
	 */
	public InetAddress getCurrentIpAddress();
	
	/**
	 * Method to set a list of IPAddresses on the agent. The agent 
	 * will attempt to connect/reconnect to these IPAddresses if a connection
	 * is lost.
	 * 
	 * @param addr2Connect IPAddresses to use to connect to the switch
	 */
	public void setIpAddresses(List addr2Connect);
	
	/**
	 * Method to get a list of IPAddresses on the agent. The agent 
	 * will attempt to connect/reconnect to these IPAddresses if a connection
	 * is lost.
	 * 
	 * @return list of IPAddresses to use to connect to the switch
	 */
	public List getIpAddresses();
	
	/**
	 * Gets the User instance that holds information about the user, password,
	 * login level, role etc.
	 * 
	 * @return the user data for logging onto a switch
	 */
	public User getLoginInfo();
	
	/**
	 * Returns the current status of the connection to the switch this comagent is used for.
	 * 
	 * @return one of COM_STATUS_NOT_CONNECTED, COM_STATUS_CONNECTED, COM_STATUS_CONNECTING
	 */
	public int getComAgentStatus();
	
	/**
	 * Returns the instance of the certifcate checking class for the ComAgent.
	 * 
	 * @return object used to read and generate certificate information for the connection made by this comagent
	 */
	public CertificateChecker getCertChecker();
	
	/**
	 * Returns the latest connection error encountered by this comagent. This method
	 * will return -1 if the connection to the switch is fine and no error has occured
	 * on this comagent. Other wise it will return one of the CONNECTION_ERROR... fields
	 * that have integer values that indicate the error condition.
	 * This Field will be populated with the latest relevant error
	 * That has been encountered by this instance of the comagent.
	 *  
	 * @return one of the CONNECTION_ERROR _... constants
	 */
	public int getConnectionErrorCode();
	
	/**
	 * Starts the connection routine in the comAgent 
	 * The IP addresses and the certificate checker
	 * must be set prior to this call.
      * 
	 * @return boolean indicating if the comagent thread was started.
	 * 		Note that the thread will proceed to connect immediately and this return value only refers to if the thread was started.
	 * 
	 */
	public boolean connect();	
	
	/**
	 * Adds the specified eventListener to this ComAgent as
	 * an entity that will be notified of events of its
	 * designated type.
	 * 
	 */
	public void addComAgentListener(ComAgentEventListener l);
	
	/**
	 * Removes the specified eventListener from this
	 * ComAgent as an entity that will be notified of
	 * events of its designated type.
	 */
	public void removeComAgentListener(ComAgentEventListener l);
	
	/**
	 * Gets the current number of messages in the send queue that have
	 * chosen to be "inspected".
	 * 
	 * @return number of inspectable messages that have been sent
	 */
	public int getMessagesInSendQueue();
	
	/**
	 * Gets the current number of messages that have not been
	 * responded to from the switch. 
	 * 
	 * @return number of messages in response queue
	 */
	public int getMessagesInResponseQueue();
	
	/**
	 * Gets the number of messages this server has sent to
	 * this switch, since this server was connected.
	 * @return number of total messages sent since connection
	 */
	public int getMessagesSent();
	
	/**
	 * Gets the number of messages that were successfully sent per second.
	 * 
	 * @return number of messages sent per second
	 */
	public double getMessagesSentPerSecond();
	
	/**
	 * This gets the number of messages that were resent because
	 * a response message was not received from the switch 
	 * within a time period.
	 * 
	 * @return number of messages resent to the switch
	 */
	public int getMessagesResent();
	
	/**
	 * Gets the number of messages that were created by the server
	 * but were never sent to the switch for various reasons.
	 * 
	 * @return number of messages that were not sent to the switch
	 */
	public int getMessagesDiscards();
	
	/**
	 * Get the number of messages that took too long to be 
	 * responded back to and therefore were taken out of the
	 * response queue and never received a response.
	 * 
	 * @return number of messages that timed out
	 */
	public int getMessagesTimedOut();
	
	/**
	 * Get the number of messages responses that were responded to by the switch.
	 * 
	 * @return number of response messages that were returned from the switch
	 */
	public int getMessagesReturned();
	
	/**
	 * Gets the average time it took for the switch to respond
	 * to an inspectable message.
	 * 
	 * @return average milliseconds that a message took to respond from the switch
	 */
	public double getAveTime();
	
	/**
	 * Gets the number of notifications that the switch has sent.
	 * 
	 * @return number of notification messages that were received from the switch
	 */
	public int getNotifications();
	
	/**
	 * Takes an event type and an arbitrary data object. Its meaning depends on the event type.
	 */
	public void fireComAgentEvent(int eventType,Object data);
	 
	/**
	 * Kill this ComAgent.
	 */
	public void die();
	
	/**
	 * Sync the object 
	 * @param connWwn
	 * @param fcAddress
	 */
	public void setConnectionWwnAndFcAddress(WorldWideName connWwn,int fcAddress);
	
	/**
	 * Return the connection wwn.
	 * @return connection wwn
	 */
	public WorldWideName getConnectionWwn();
	
	/**
	 * Sets the key under which this connection manager will
	 * be stored in a map. The type of object is up to the
	 * implementation object.
	 * @param key
	 */
	public void setEntryKey(Object key);
	
	/**
	 * Removes any messages that are sitting in the queue to be executed.
	 */
	 public void flushTheQueue();
	 
	/**
	 * Checks if the connection made by this comagent is secure
	 * @return boolean value whether the connection is secure or not.
	 */ 
	public boolean isSslConnection();
	
	/**
	 * The connect contract requires a checker to be set before connect() is called, together with
	 * setIpAddresses.
	 */
	public void setCertificateChecker(CertificateChecker certChecker);
	
	/**
	 * Disable auto reconnect.
	 */
	public void disableReconnect();
	
	/**
	 * Enable auto reconnect.
	 */
	public void enableReconnect();
}
