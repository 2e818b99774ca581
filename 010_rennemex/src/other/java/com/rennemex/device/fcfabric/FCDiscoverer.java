package com.rennemex.device.fcfabric;

import com.rennemex.device.fcfabric.event.ChassisEvent;
import com.rennemex.device.fcfabric.event.ChassisEventListener;
import com.rennemex.device.fcfabric.util.Sanbox2Sml;
import com.rennemex.device.fcfabric.util.messages.UtilAgent;
import com.rennemex.device.fcfabric.util.messages.UtilDestination;
import com.rennemex.device.fcfabric.util.messages.UtilEventListener;
import com.rennemex.device.fcfabric.util.messages.UtilMessage;
import com.rennemex.device.fcfabric.util.messages.UtilMsgLoginRequest;
import com.rennemex.device.fcfabric.util.messages.UtilMsgVersionReq;

/**
 * A loader for creating Chassis objects.  The result is returned as a FCDiscovery,
 * which holds either the discovered Chassis or an error code.
 */
public class FCDiscoverer implements UtilDestination, UtilEventListener,
		ChassisEventListener {
	/**
	 * 0xFFFFFD marks the switch the comAgent itself is connected to; setLoginLevel only updates
	 * login info for that address.
	 */
	int fcAddress = 0xFFFFFD;
	int loginTimeout = 2000;
	
	Chassis newSwitch = null;	
	/**
	 * Handshake state between the discovery thread, which waits on notifyLock, and receiveMessage
	 * and receiveEvent, which set these fields and notify.
	 */
	volatile UtilMessage messageReceived = null;
	volatile int eventTypeExpected = -1;
	Thread waitingThread = null;
	volatile Object notifyLock = new Object();
	
	/** 
	 * Used to satisfy comagent during discovery
	 * @see UtilDestination#useVersion_0()
	 */
	public boolean useVersion_0() {
		return false;
	}
	
	/** 
	 * Used to satisfy comagent during discovery
	 * @see UtilDestination#isReachable()
	 */
	public boolean isReachable() {
		return true;
	}
	
	/**
	 * Used to satisfy comagent during discovery
	 * @see UtilDestination#isTimedOut(UtilMessage aMessage)
	 */
	public boolean isTimedOut(UtilMessage message) {
		if (((System.currentTimeMillis() - message.getTimeSent()) > message.getTimeoutValue())) {
			return true;
		}

		return false;
	}
	
	/**
	 * Returns a FCDiscovery for the switch the comAgent is connected to, which will contain
	 * either a Chassis or an error code explaining why no chassis is available
	 *  
	 * @param comAgent
	 * @param connectionType
	 * @return 
	 */
	public synchronized FCDiscovery DiscoverSwitch(ComAgent comAgent, int connectionType) {
		// The connected switch gets 1,260,000 ms (21 minutes) to log in; other addresses get 2000
		// ms.
		loginTimeout = 1260000;
		
		FCDiscovery discovery = this.locateTheSwitch(0xFFFFFD, comAgent, connectionType);
		
		// Only login errors are wrapped in a ForeignSwitch here; other errors come back with no
		// chassis.
		if (discovery.getErrorCode() == FCDiscovery.DISCOVERY_INVALID_LOGIN_DATA || 
		    discovery.getErrorCode() == FCDiscovery.DISCOVERY_LOGIN_FAILURE) 
		{
			discovery = new FCDiscovery(
					new ForeignSwitch(0xFFFFFD, WorldWideName.getUnknownRennemexWwn(), 
                                      comAgent, discovery.getErrorCode()), 
                        discovery.getErrorCode());
		}
		return discovery;
	}

	/**
	 * Returns a FCDiscovery for the device at the provided address which will contain either a
	 * Chassis or an error code explaining why no chassis is available
	 *  
	 * @param address : 6 hex digit FC address in standard FC format
	 * @param wwn
	 * @param comAgent
	 * @param connectionType
	 * @return 
	 */
	public synchronized FCDiscovery DiscoverSwitch(
	        int address, 
	        WorldWideName wwn,
	        ComAgent comAgent, 
	        int connectionType) 
    {
	    loginTimeout = 2000;
	    FCDiscovery discovery = this.locateTheSwitch(address, comAgent, connectionType);
	    
	    // Any failure still yields a chassis: a ForeignSwitch built from the caller's address and
	    // wwn, carrying the error code.
	    if (discovery.getChassis() == null) {
	        return new FCDiscovery(
	                 new ForeignSwitch(address, wwn, comAgent, 
                                       discovery.getErrorCode()),
                     discovery.getErrorCode());
	    }
	    
	    return discovery;
	}
	
	
	/**
	 * Locates the switch at the given address through the comAgent.
	 * Returns a discovery with no chassis when called from the comAgent's response thread.
	 * 
	 * @param address
	 * @param comAgent
	 * @param connectionType
	 * @return
	 */
	private FCDiscovery locateTheSwitch(int address, ComAgent comAgent, int connectionType) {
		if (comAgent instanceof UtilAgent) {
			UtilAgent utilAgent = (UtilAgent) comAgent;
			// Replies arrive through receiveMessage; if they are delivered on this same thread,
			// the waits below could never end.
			if (utilAgent.isThisThreadTheReponseThread(Thread.currentThread())) {
				System.err.println("DiscoverSwitch called from inside ComAgent's worker thread -> returning no chassis");
				return new FCDiscovery(null, FCDiscovery.DISCOVERY_NO_RESPONSE);
			}
	
			// Set before login so setLoginLevel can tell whether the target is the connected
			// switch.
			this.fcAddress = address;
			return getChassis(utilAgent, connectionType);
		
		} else {
			return new FCDiscovery(null, FCDiscovery.DISCOVERY_UNSUPPORTED_CHASSIS);
		}
	}
	
	/**
	 * Login and request the switch's version info
	 * Callback when requestComplete's are received, retrieve the switch info
	 * 
	 * @param comAgent
	 * @param connectionType
	 * @return
	 */
	private FCDiscovery getChassis(UtilAgent comAgent, int connectionType) {
		// Holding notifyLock from request to wait means the callbacks, which also lock it, can
		// only store and notify once wait releases it, so no reply is lost in between.
		synchronized (notifyLock) {
			// Login before we're allowed to poll the switch.
			int loginResult = login(comAgent, connectionType);
			if (loginResult == FCDiscovery.DISCOVERY_OK) {
				// Request version info from the switch
				messageReceived = null;
				comAgent.getVersion(this, this);
				
				// The loop absorbs spurious wakeups; an interrupt is logged and the wait resumes,
				// so it ends only when a message is stored.
				while (messageReceived == null) {
					try {
						notifyLock.wait();
					} catch (InterruptedException ie){
						ie.printStackTrace();
					}
				}
				
				// Process the version info
				if (messageReceived instanceof UtilMsgVersionReq) {
					// Status 103 goes on to build a chassis and 109 maps to a connection error;
					// any other status or message type falls through to DISCOVERY_NO_RESPONSE.
					if (messageReceived.getStatus() == 103) {
						// Got version info. Try to construct a chassis.
						FCDiscovery discovery = createChassis((UtilMsgVersionReq) messageReceived, comAgent, connectionType);

						if ((discovery.sw != null) && (discovery.sw instanceof Sanbox2Sml)) {

							// Set up ChassisEvent listener		
							Sanbox2Sml smlSwitch = (Sanbox2Sml) discovery.sw;
							smlSwitch.addChassisEventListener(this);
				
							// Attributes are fetched one at a time: eventTypeExpected names the
							// pending one, and receiveEvent resets it to -1 when it arrives,
							// ending the inner wait. An interrupt abandons the current attribute
							// and moves to the next.
							int[] attrsRequired = smlSwitch.getRequiredAttrs();
							for (int i = 0; i < attrsRequired.length; i++) {
								eventTypeExpected = attrsRequired[i];
								
								// Start asynchronous calls to get these attributes...
								smlSwitch.getAttr(eventTypeExpected).update();
								
								while (eventTypeExpected == attrsRequired[i]) {
									// ...We'll get a ChassisEvent when the attribute is retrieved.
									try {
										notifyLock.wait();
									} catch (InterruptedException ie){
										ie.printStackTrace();
										break;
									}
								}
							}
							
							// The listener is registered only for this fetch.
							smlSwitch.removeChassisEventListener(this);
						}
						
						return discovery;
						
					} else 	if (messageReceived.getStatus() == 109) {
						return new FCDiscovery(null, FCDiscovery.DISCOVERY_UNABLE_TO_ESTABLISH_CONNECTION);
					}
				}
			
				return new FCDiscovery(null, FCDiscovery.DISCOVERY_NO_RESPONSE);
			}
			
			// Login failed.
			return new FCDiscovery(null, loginResult);
		}
	}
	
	/**
	 * Events of other types are ignored, so only the awaited attribute wakes the discovery thread.
	 */
	public void receiveEvent(ChassisEvent anEvent) {
		synchronized(notifyLock) {
			if (anEvent.getEventType() == eventTypeExpected) {
				eventTypeExpected = -1;
				notifyLock.notify();
			}
		}
	}
	
	/**
	 * Blocking call to log in to the device using the login information from the comAgent.
	 * The login info will be modified to include the most recent security level if the
	 * address matches the Switch that the comAgent is connected to.
	 * 
	 * @param comAgent
	 * @param connectionType
	 * @return a DISCOVERY_ code
	 */
	private int login(UtilAgent comAgent, int connectionType) {
		// Reset so the wait below stops only for the reply to this login request.
		messageReceived = null;
		User loginInfo = comAgent.getLoginInfo();
		
		comAgent.sendLoginRequest(this, this, loginInfo.getUserName(), loginInfo.getPassword(), connectionType, loginTimeout);
		
		while (messageReceived == null) {
			try {
				notifyLock.wait();
			} catch (InterruptedException ie){
				ie.printStackTrace();
			}
		}
		
		if (messageReceived == null) {
			setLoginLevel(comAgent, loginInfo, -2);
			return FCDiscovery.DISCOVERY_NO_RESPONSE;
		}
		
		if (messageReceived instanceof UtilMsgLoginRequest) {
			UtilMsgLoginRequest loginReq = (UtilMsgLoginRequest) messageReceived;
			
			// Status 103 with login status 0 succeeds and records the granted level; login status
			// 6 is invalid login data. Status 109 maps the agent's connection error and 104 maps
			// the reply's error code. Status 107 and the mapped 109 and 104 cases leave the login
			// level untouched; anything unmatched ends as a login failure with level -2.
			if (loginReq.getStatus() == 103) {
	
				if ( loginReq.getLoginStatus() == 0) {
					setLoginLevel(comAgent, loginInfo, loginReq.getLoginLevel());
					return FCDiscovery.DISCOVERY_OK;
				
				} else if ( loginReq.getLoginStatus() == 6) {
					setLoginLevel(comAgent, loginInfo, -2);
					return FCDiscovery.DISCOVERY_INVALID_LOGIN_DATA;
				}
			
			} else if ( loginReq.getStatus() == 107) {
				return FCDiscovery.DISCOVERY_NO_RESPONSE;
			
			} else if ( loginReq.getStatus() == 109) {
				// Map the comAgent's connection error to a discovery error.
				switch(comAgent.getConnectionErrorCode()) {
					case -1:
						return FCDiscovery.DISCOVERY_NO_RESPONSE;
						
					case 0:
					case 5:
						return FCDiscovery.DISCOVERY_UNABLE_TO_ESTABLISH_CONNECTION;
						
					case 2:
					case 3:
					case 4:
						return FCDiscovery.DISCOVERY_UNABLE_TO_ESTABLISH_SSL_CONNECTION_INVALID_CERT;
					
					case 6:
					case 7:
						return FCDiscovery.DISCOVERY_UNABLE_TO_ESTABLISH_SSL_CONNECTION;
				}
			
			} else if ( loginReq.getStatus() == 104) {
				switch (loginReq.getErrorCode()) {
					case 5 :
					case 9 :
						return FCDiscovery.DISCOVERY_MAX_SESSIONS;
					case 16 :
						return FCDiscovery.DISCOVERY_NON_RENNEMEX_SWITCH;
					case 17 :
						return FCDiscovery.DISCOVERY_LOGIN_FAILURE;
				}
			}
		}
		
		setLoginLevel(comAgent, loginInfo, -2);
		return FCDiscovery.DISCOVERY_LOGIN_FAILURE;
	}
	
	/**
	 * Modify the loginInfo's level to match that of the current user if the address
	 * we're trying to login to matches that of the comAgent.  If the level changes 
	 * an event is fired on the comAgent.
	 * 
	 * @param comAgent
	 * @param loginInfo
	 * @param loginLevel
	 */
	private void setLoginLevel(UtilAgent comAgent, User loginInfo, int loginLevel) {
		// Only the connected switch's login info changes, and event 604 fires only when the level
		// really differs, e.g. -2 replacing a previously granted level.
		if (fcAddress == 0xFFFFFD) {
			boolean originalLevelChanged = (loginInfo.getLevel() != loginLevel);
		 
			loginInfo.setLoginLevel(loginLevel);
				
			if (originalLevelChanged) {
				comAgent.fireComAgentEvent(604, null);
			}
		}
	}

	/**
	 * Create a Chassis instance from the provided UtilMsgVersionReq.
	 * 
	 * @param versionReq
	 * @return
	 */
	private static FCDiscovery createChassis(UtilMsgVersionReq versionReq, UtilAgent comAgent, int aConnectionType) {	
		Chassis newSwitch = SanboxChassis.createChassis(versionReq, comAgent, aConnectionType);
		if (newSwitch != null) {
		    // Only SanboxChassis instances get their status set to 1.
		    if (newSwitch instanceof SanboxChassis) {
		        ((SanboxChassis) newSwitch).setChassisStatus(1);
		    }
			return new FCDiscovery(newSwitch, FCDiscovery.DISCOVERY_OK);
		} else {
			return new FCDiscovery(null, FCDiscovery.DISCOVERY_UNSUPPORTED_CHASSIS);
		}
	}
	
	/**
	 * Message call back: stores the received message and wakes the waiting thread.
	 */
	public void receiveMessage(UtilMessage message) {
		synchronized(notifyLock) {
			// Any message replaces the stored one; the waiter checks its type afterwards.
			messageReceived = message;
			notifyLock.notify();
		}
	}
	
	public int getFcAddress() {
		return fcAddress;
	}
}
