/*
 * Discovers a Fibre Channel switch through a UtilAgent: it logs in, asks for the version, builds a
 * Chassis from the reply and, for a Sanbox2, runs each required attribute updater in turn. Every
 * request is asynchronous; replies come back through receiveMessage and receiveEvent, which store
 * them in the volatile fields and notify notifyLock, while getChassis holds that lock and waits.
 * die clears shouldRun and wakes any waiter. The public DiscoverSwitch methods are synchronized,
 * so only one discovery at a time uses the shared fields.
 */
package com.rennemex.device.fcfabric;

import com.rennemex.device.fcfabric.event.ChassisEvent;
import com.rennemex.device.fcfabric.event.ChassisEventListener;
import com.rennemex.device.fcfabric.event.ErrorType;
import com.rennemex.device.fcfabric.event.UtilError;
import com.rennemex.device.fcfabric.switchAttributes.SwitchAttribute;
import com.rennemex.device.fcfabric.util.UtilAgent;
import com.rennemex.device.fcfabric.util.UtilDestination;
import com.rennemex.device.fcfabric.util.UtilEventListener;
import com.rennemex.device.fcfabric.util.UtilMessage;
import com.rennemex.device.fcfabric.util.UtilMsgLoginRequest;
import com.rennemex.device.fcfabric.util.UtilMsgSml;
import com.rennemex.device.fcfabric.util.UtilMsgVersionReq;
import com.rennemex.util.OperMode;

import java.util.Iterator;

public class FCDiscoverer
	implements
		UtilDestination,
		UtilEventListener,
		ChassisEventListener
{

	
	/**
	 * Address being discovered, set by locateTheSwitch before login; 0xFFFFFD equals 16777213, the
	 * value setLoginLevel checks for.
	 */
	int  fcAddress = 0xFFFFFD;
	/**
	 * Passed to sendLoginRequest; each DiscoverSwitch overwrites it (1260000 or 2000) before
	 * logging in.
	 */
	int  loginTimeout = 2000;
	
	
	Chassis  newSwitch = null;
	/**
	 * Set by receiveMessage or die and polled by the wait loops; cleared before each request.
	 */
	volatile UtilMessage messageReceived = null;
	/**
	 * Event type the current updater waits for; receiveEvent resets it to -1 to end the wait.
	 */
	volatile int eventTypeExpected = -1;
	volatile ErrorType errorReturned = null;
	Thread waitingThread = null;
	volatile Object notifyLock = new Object();
	volatile boolean shouldRun = true;


	public boolean isReachable() {
		return true;
	}
	
	/**
	 * Times out only when elapsed time exceeds the limit: sent at 1000 with timeout 500, it is
	 * false at 1500 and true at 1600.
	 */
	public boolean isTimedOut(UtilMessage message) {
		if ((System.currentTimeMillis()-message.getTimeSent())>message.getTimeoutValue())
			return true;
		return false;
	}


	/**
	 * Uses address 16777213 and checks the WWN only when OperMode.getOperMode() is false. Only a
	 * login failure or invalid login data is wrapped in a ForeignSwitch with an unknown WWN; any
	 * other result is returned as it is.
	 */
	public synchronized FCDiscovery DiscoverSwitch(
		ComAgent agent, int loginMode)
	{
		loginTimeout = 1260000;
		
		FCDiscovery returnSwitch =
			locateTheSwitch(
				16777213, agent, loginMode, !OperMode.getOperMode());
		if (!(returnSwitch.getErrorCode() == FCDiscovery.DISCOVERY_LOGIN_FAILURE) &&
			!(returnSwitch.getErrorCode() == FCDiscovery.DISCOVERY_INVALID_LOGIN_DATA))
		{
			return returnSwitch;
		}
		
		ForeignSwitch sw =
			new ForeignSwitch(
				16777213, WorldWideName.getUnknownRennemexWwn(),
				agent, returnSwitch.getErrorCode());
		returnSwitch= new FCDiscovery(sw, returnSwitch.getErrorCode());
		return returnSwitch;
	}



	/**
	 * Unlike the overload, any result without a chassis is wrapped in a ForeignSwitch built from
	 * the caller's address and WWN.
	 */
	public synchronized FCDiscovery DiscoverSwitch(
		int addr,
		WorldWideName wwn,
		ComAgent agent,
		int loginMode)
	{

		loginTimeout = 2000;
		
		FCDiscovery chassisInfo = locateTheSwitch(addr, agent, loginMode, false);
		
		if (chassisInfo.getChassis() == null) 
			return new FCDiscovery(
				new ForeignSwitch(addr, wwn, agent, chassisInfo.getErrorCode()),
				chassisInfo.getErrorCode());
			
		return chassisInfo;
	}


	private FCDiscovery locateTheSwitch(
		int addr, ComAgent agent, int loginMode, boolean checkWwn)
	{
		if (agent instanceof UtilAgent) {
			UtilAgent agentU = (UtilAgent) agent;

			// Waiting on the agent's response thread would block the thread that has to deliver
			// the reply, so it fails at once.
			if (agentU.isThisThreadTheResponseThread(Thread.currentThread())) {
				System.err.println(
					"DiscoverSwitch called from inside ComAgent's worker thread -> no response");
				return new FCDiscovery(null, FCDiscovery.DISCOVERY_NO_RESPONSE);
			}

		} else                 
			return new FCDiscovery(null, FCDiscovery.DISCOVERY_UNSUPPORTED_CHASSIS);
		
		// Must be set before login, because setLoginLevel compares it.
		fcAddress = addr;
		return
			getChassis((UtilAgent) agent, loginMode, checkWwn);
	}




	private FCDiscovery getChassis(
		UtilAgent utilAgent, int loginMode, boolean checkWwn)
	{
		FCDiscovery chassisInfo = null;

		// The lock is held across login and every wait; wait releases it so receiveMessage and
		// receiveEvent can store replies, and calling login inside this block makes its own wait
		// legal.
		synchronized (notifyLock) {

			int loginStatus = login(utilAgent, loginMode);
			if (loginStatus != 0)
				return new FCDiscovery(null, loginStatus);

			// Clearing first keeps the earlier login reply from ending this wait.
			messageReceived = null;
			utilAgent.getVersion(this, this);
			while (shouldRun && messageReceived == null)
				try {
					notifyLock.wait();
				} catch (InterruptedException e) {
					e.printStackTrace();
				}

			if (!(messageReceived instanceof UtilMsgVersionReq))
				return new FCDiscovery(null, FCDiscovery.DISCOVERY_NO_RESPONSE);
			
			// Status 103 is the only success; 109 maps to a connection failure and anything else
			// to no response.
			if (messageReceived.getStatus() != 103)
			{
				if (messageReceived.getStatus() == 109)
					return new FCDiscovery(
						null, FCDiscovery.DISCOVERY_UNABLE_TO_ESTABLISH_CONNECTION);
				return new FCDiscovery(null, FCDiscovery.DISCOVERY_NO_RESPONSE);
			}
			
			// when requested, only the demo switch is accepted
			if (checkWwn && ((UtilMsgVersionReq) messageReceived).getWWName() != 1152922332948381066L)
				return new FCDiscovery(null, FCDiscovery.DISCOVERY_NON_DEMO_SWITCH);
			
			chassisInfo = createChassis((UtilMsgVersionReq) messageReceived, utilAgent, loginMode);
	
			if (chassisInfo.getChassis() != null) {
				if (chassisInfo.getChassis() instanceof Sanbox2) {
					Sanbox2 newChassis = (Sanbox2) chassisInfo.getChassis();
					// Registered before the updaters run so their events reach receiveEvent; every
					// exit path below removes it again.
					newChassis.addChassisEventListener(this);
					newChassis.establishSession();
	
					Iterator it = newChassis.getRequiredUpdaters().iterator();
					while (it.hasNext()) {
						SwitchAttribute sa = (SwitchAttribute) it.next();
						// Set and cleared before update() so that an event arriving at once is
						// still matched.
						eventTypeExpected = sa.getEvent();
						errorReturned = null;
						sa.update();
	
						try {
							while (shouldRun && eventTypeExpected == sa.getEvent()) { 
								notifyLock.wait();
							}
							// Only a UtilError fails discovery; any other error type lets the next
							// updater run.
							if (errorReturned instanceof UtilError) {
								newChassis.removeChassisEventListener(this);
								return
									new FCDiscovery(
										null, FCDiscovery.DISCOVERY_NO_RESPONSE);
							} 
						} catch (InterruptedException e) {
								e.printStackTrace();
								// Restores the interrupt flag that catching the exception cleared.
								Thread.currentThread().interrupt();
								newChassis.removeChassisEventListener(this);
								return new FCDiscovery(null, FCDiscovery.DISCOVERY_NO_RESPONSE);
						}
					}
					newChassis.removeChassisEventListener(this);
					// A transparent mode other than 1 is rejected only when
					// DeviceUtilities.isTransparentApplet() is true.
					if (newChassis.getTransparentMode() != 1) {
						if (DeviceUtilities.isTransparentApplet())
							return
								new FCDiscovery(
									null,
									FCDiscovery.DISCOVERY_UNSUPPORTED_FC_MODE);
					}
				}
			}
		}

		return chassisInfo;
	}

	public void receiveEvent(ChassisEvent eventReceived) {
		synchronized (notifyLock) {
			// Events of other types are ignored, so the updater loop keeps waiting.
			if (eventReceived.getEventType() == eventTypeExpected) {
				errorReturned = eventReceived.getErrorType();
				eventTypeExpected = -1;
				notifyLock.notify();
			}
		}
	}
	
	public void die() {
		synchronized (notifyLock) {
			shouldRun = false;
			// A UtilMsgSml matches neither reply type, so a pending login or version step ends and
			// reports failure.
			messageReceived = new UtilMsgSml(this, this);
			notifyLock.notify();
		}
	}



	/**
	 * Returns 0 on success, otherwise an FCDiscovery code. An interrupted wait only prints the
	 * stack trace and keeps waiting.
	 */
	private int login(UtilAgent utilAgent, int mode) {

		messageReceived = null;

		User user = utilAgent.getLoginInfo();

		utilAgent.sendLoginRequest(
			this,
			this,
			user.getUserName(),
			user.getPassword(),
			mode,
			loginTimeout);
		while (shouldRun && messageReceived == null) {
			try {
				notifyLock.wait();
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		
		if (messageReceived instanceof UtilMsgLoginRequest) {
			UtilMsgLoginRequest loginResp = (UtilMsgLoginRequest) messageReceived;
			// Status 103 is the transport reply; 0 and 6 in the login status mean accepted and
			// invalid credentials.
			if (loginResp.getStatus() == 103) {
				if (loginResp.getLoginStatus() == 0) {
					setLoginLevel(utilAgent, user, loginResp.getLoginLevel());
					return 0;
				}

				if (loginResp.getLoginStatus() == 6) {
					setLoginLevel(utilAgent, user, -2);
				    return FCDiscovery.DISCOVERY_INVALID_LOGIN_DATA;
				}   
			} else {
				if (loginResp.getStatus() == 107)
					return FCDiscovery.DISCOVERY_NO_RESPONSE;
				
				// For example, status 109 with connection error 3 gives the invalid-certificate
				// code; unlisted codes such as 1 break out of the switch and end as a login
				// failure.
				if (loginResp.getStatus() == 109)
					switch (utilAgent.getConnectionErrorCode())
					{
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

						default:
							break;
					}
						
				if (loginResp.getStatus() == 104) {
					// Error codes 5 and 9 both mean the session limit is reached.
					switch (loginResp.getErrorCode()) {
						case 0x5:
						case 0x9:
							return FCDiscovery.DISCOVERY_MAX_SESSIONS;
						case 16:
							return FCDiscovery.DISCOVERY_NON_RENNEMEX_SWITCH;
						case 17:
							return FCDiscovery.DISCOVERY_LOGIN_FAILURE;
						default:
							break;
					}
				}
			}
		}

		// Every unmatched reply, including a missing or wrong-typed one, resets the level to -2
		// and reports a login failure.
		setLoginLevel(utilAgent, user, -2);
		return FCDiscovery.DISCOVERY_LOGIN_FAILURE;
	}



	private void setLoginLevel(UtilAgent utilAgent, User info, int level) {
		
		// Applies only to address 16777213, and fires event 604 only when the stored level
		// actually changes.
		if (this.fcAddress == 16777213) {
			boolean change = (info.getLevel() != level);
			info.setLoginLevel(level);
			if (change)
				utilAgent.fireComAgentEvent(604, null);
		}
	}


	
	
	/**
	 * Marks a Sanbox2 with chassis status 1; a null from Sanbox2.createChassis means the chassis
	 * is unsupported.
	 */
	private static FCDiscovery createChassis(
		UtilMsgVersionReq versionMsg, UtilAgent utilAgent, int mode) {
			Chassis newSwitch = Sanbox2.createChassis(versionMsg, utilAgent, mode);			
			if (newSwitch!=null) {
				if (newSwitch instanceof Sanbox2)
					((Sanbox2)newSwitch).setChassisStatus(1);
				return new FCDiscovery(newSwitch, FCDiscovery.DISCOVERY_OK);
			} else
				return new FCDiscovery(null, FCDiscovery.DISCOVERY_UNSUPPORTED_CHASSIS);
				
	}




	public void receiveMessage(UtilMessage message) {
		synchronized (notifyLock) {
			// Stored under the lock so the waiting thread sees it once notify wakes it.
			messageReceived = message;
			notifyLock.notify();
		}
	}




	public boolean useVersion_0() {
		return false;
	}




	public int getFcAddress() {
		return fcAddress;
	}

}
