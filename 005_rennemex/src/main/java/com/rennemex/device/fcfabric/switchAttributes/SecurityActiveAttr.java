/*
 * Reads the switch's active security configuration into a SecurityModel and runs activation and
 * deactivation of security sets, all through asynchronous SML requests whose replies come back to
 * receiveMessage and are dispatched by group key. A load starts in update and fetches, in order,
 * the timestamp, checksum and limits, then the active set, its groups one at a time, their types,
 * each group's member list in pages and each member's details. It ends with a ping whose reply
 * swaps the filled tempSecurityDB in as securityDB. securityState keeps loading, activation and
 * deactivation apart, and an update asked for while busy is deferred through updateNeeded and
 * restarted when the state returns to idle. Activation is confirmed by polling the active set name
 * once a second, bounded by a 60 second deadline.
 */
package com.rennemex.device.fcfabric.switchAttributes;

import com.rennemex.device.fcfabric.FabricUtilities;
import com.rennemex.device.fcfabric.Sanbox2;
import com.rennemex.device.fcfabric.WorldWideName;
import com.rennemex.device.fcfabric.event.ChassisEventHandler;
import com.rennemex.device.fcfabric.event.ErrorType;
import com.rennemex.device.fcfabric.event.GuiError;
import com.rennemex.device.fcfabric.security.SecurityGroup;
import com.rennemex.device.fcfabric.security.SecurityGroupMember;
import com.rennemex.device.fcfabric.security.SecurityModel;
import com.rennemex.device.fcfabric.security.SecuritySet;
import com.rennemex.device.fcfabric.util.UtilAgent;
import com.rennemex.device.fcfabric.util.UtilEventListener;
import com.rennemex.device.fcfabric.util.UtilMessage;
import com.rennemex.device.fcfabric.util.UtilMsgSml;

import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

/**
 * Loads and maintains the security model.
 * A temporary model is first constructed and then
 * exchanged with the existing model when loading is complete.
 */
public class SecurityActiveAttr extends SwitchAttribute implements UtilEventListener {
	// events
	public static final int UPDATE_COMPLETE_EVENT = 389;

	// sml command groups
	private static final int SML_GET_ACTIVE_SECURITY_SET = 1;
	/**
	 * Each key is set on an outgoing request and comes back on its reply, where receiveMessage
	 * switches on it to pick the stage handler, so the keys must stay distinct.
	 */
	private static final int SML_GET_FIRST_GROUP = 3;
	private static final int SML_GET_NEXT_GROUP = 4;
	private static final int SML_GET_FIRST_MEMBER_IN_SECURITY_GROUP = 7;
	private static final int SML_GET_NEXT_MEMBER_IN_SECURITY_GROUP = 8;
	private static final int SML_GET_MEMBER_INFO = 9;
	private static final int SML_GET_SECURITY_GROUP_TYPE = 17;
	private static final int SML_GET_SECURITY_ACTIVE_TIMESTAMP = 18;
	private static final int SML_PING = 19;
	private static final int SML_ACTIVATE_SECURITY_SET = 20;
	private static final int SML_DEACTIVATE_SECURITY_SET = 21;
	private static final int SML_POLL_ACTIVE_SECURITY_SET = 22;
	/**
	 * Set when update is called while a load, activation or deactivation is running;
	 * newSecurityState checks it on each return to idle and starts a fresh load.
	 */
	private boolean updateNeeded = false;
	Sanbox2 sanbox2;
	/**
	 * Limits used to size tempSecurityDB. They are overwritten from the MaxGroups, MaxMemPerGroup
	 * and MaxTotalMem replies when all three succeed, and otherwise keep the values from the last
	 * successful read or these defaults.
	 */
	int maxSets = 1;
	int maxGroups = 256;
	int maxMembers = 4000;
	int maxMembersPerGroup = 2000;
	UtilAgent utilAgent;	
	ChassisEventHandler eventHandler;
	ErrorType applyErrorType = null;
	/**
	 * Error built from a security alarm during deactivation. It is held until the deactivation
	 * reply so it can go out with event 396, and is then cleared.
	 */
	GuiError deactivateError = null;
	
	// active security model
	SecurityModel tempSecurityDB = new SecurityModel();
	/**
	 * Model handed to callers. tempSecurityDB, declared above, collects a load in progress and
	 * replaces this reference when the load finishes or is cancelled.
	 */
	SecurityModel securityDB = new SecurityModel();

	// security activation states
	private static final int SECURITY_STATE_IDLE = 0;
	private static final int SECURITY_STATE_LOADING = 1;
	private static final int SECURITY_STATE_ACTIVATION = 2;
	private static final int SECURITY_STATE_DEACTIVATION = 3;
	/**
	 * Holds one of the four SECURITY_STATE values. Every write goes through newSecurityState,
	 * which is where a deferred update is restarted.
	 */
	private int securityState = SECURITY_STATE_IDLE;
	/**
	 * Created anew by each pollActiveSecuritySet and cancelled by finishedActivation or by its own
	 * task after its 61st run.
	 */
	Timer pollingTimer;
	/**
	 * Name of the set whose activation was requested; a poll reply equal to it confirms the
	 * activation.
	 */
	String setActivated = null;
	/**
	 * Wall-clock deadline in ms, set to request time plus 60 000. It is 0 when no activation is
	 * pending.
	 */
	long activateTimeOut = 0;
	/**
	 * Serves both as the activation deadline in seconds and as the run limit of PollActiveSet,
	 * which runs once per second.
	 */
	private final static int SECURITY_ACTIVATION_TIME_OUT_SECONDS = 60;


	/**
	 * Registers with the superclass under UPDATE_COMPLETE_EVENT. No request is sent until update
	 * or an apply method is called.
	 */
	public SecurityActiveAttr(UtilAgent utilAgent, Sanbox2 sanbox2, ChassisEventHandler eventHandler) {
		super(sanbox2, UPDATE_COMPLETE_EVENT);
		this.utilAgent = utilAgent;
		this.sanbox2 = sanbox2;
		this.eventHandler = eventHandler;
		}


	/**
	 * Always throws, because this attribute takes its data from SML replies delivered to
	 * receiveMessage.
	 */
	public void saveResponse(Object fcAttribute) {
		throw new UnsupportedOperationException();
		}


	/**
	 * Returns the current reference. Each finished or cancelled load assigns a new model, so a
	 * caller holding an earlier reference keeps the older model.
	 */
	public SecurityModel getActiveSecurityDb() {
		return securityDB;
		}


	/**
	 * Single callback for every request built here, since each UtilMsgSml is created with this as
	 * its listener; non-SML messages are ignored. The group key selects the stage. Loading-stage
	 * replies that arrive while securityState is not loading are mostly handled as a failed load.
	 */
	public void receiveMessage(UtilMessage message) {
		if(!(message instanceof UtilMsgSml))
			return;
		UtilMsgSml sml = (UtilMsgSml) message;

		// A reply whose status is not 103, or that has any failed response, is first reported to
		// sanbox2 before the stage handler runs.
		if(message.getStatus() != 103 || !sml.AllResponsesOk())
			sanbox2.updateStatusWithMsgResponse(sml);

		switch(sml.getGroupKey()) {
		case SML_GET_ACTIVE_SECURITY_SET : {
			// Error code 24 on the first response is not treated as a failure: the load moves on
			// to the group listing instead of cancelling.
			if(!sml.AllResponsesOk() || securityState != SECURITY_STATE_LOADING) {
					if(sml.getNumberOfResponses() > 0 && sml.getResponse(0).getErrorCode() == 24) {
						if(!finishedGettingSets()) {
							FabricUtilities.logMessage("Failed active finishedGettingSecuritySets");
							cancelSecurityLoad();
							}
						}
					else {
						FabricUtilities.logMessage("canceled active security load sml=" + sml.getDataTransfered());
						cancelSecurityLoad();
						}
					}
			else {
				String setName = sml.getResponse(0).getResponse();
				// An empty name skips the group stages. A freshly built tempSecurityDB has no
				// groups, so this leads straight to the closing ping.
				if(setName == null || setName.length() == 0) {
					// no active security set
					finishedGettingSecurityGroupTypes();
					}
				else {
					if(!SecurityModel.verifyName(setName)) {
						FabricUtilities.logMessage("received a bad active security set name from the switch set->" + setName +
								" util=" + message.getDataTransfered());
						tempSecurityDB.setErrorReading(true);
						cancelSecurityLoad();
						}
					else {
						if(!addSecuritySet(setName)) {
							FabricUtilities.logMessage("Failed active addSecuritySet name=" + setName);
							cancelSecurityLoad();
							}
						}
					if(!finishedGettingSets()) {
						FabricUtilities.logMessage("Failed active finishedGettingSets");
						cancelSecurityLoad();
						}
					}

				}
			break;
			}

		case SML_GET_FIRST_GROUP :
		case SML_GET_NEXT_GROUP : {
			// Groups are read one per reply: FirstGroup, then NextGroup with the previous name.
			// Error code 24 on the first response moves on to fetching group types rather than
			// cancelling.
			if(!sml.AllResponsesOk() || securityState != SECURITY_STATE_LOADING) {
					if(sml.getNumberOfResponses() > 0 && sml.getResponse(0).getErrorCode() == 24) {
						if(!getSecurityGroupTypes()) {
							FabricUtilities.logMessage("Failed active getSecurityGroupTypes");
							cancelSecurityLoad();
							}
						}
					else {
						FabricUtilities.logMessage("canceled active security load sml=" + sml.getDataTransfered());
						cancelSecurityLoad();
						}
					}
			else {
				String groupName = sml.getResponse(0).getResponse();
				if(!SecurityModel.verifyName(groupName)) {
					FabricUtilities.logMessage("received a bad active group name from the switch group->" + groupName +
							" util=" + message.getDataTransfered());
					// skip bad name - keep processing
					tempSecurityDB.setErrorReading(true);
					}
				else {
					if(!addSecurityGroup(groupName)) {
						FabricUtilities.logMessage("Failed active addSecurityGroup name=" + groupName);
						cancelSecurityLoad();
						}
					}

				// The name just received is the cursor for the next request.
				if(groupName.length() > 0) {
					// keep processing groups
					getNextSecurityGroup(groupName);
					}
				else if(!getSecurityGroupTypes()) {
					// no more active groups
					FabricUtilities.logMessage("Failed active getSecurityGroupTypes");
					cancelSecurityLoad();
					}
				}
			break;
			}

		case SML_GET_FIRST_MEMBER_IN_SECURITY_GROUP :
		case SML_GET_NEXT_MEMBER_IN_SECURITY_GROUP : {
			// A member-list reply outside loading cancels, which also fires UPDATE_COMPLETE_EVENT
			// with failure.
			if(securityState == SECURITY_STATE_LOADING) {
				boolean finishedLoadingMembers = false;
				int cmdCnt = 0;
				// Word 3 matches where the group name sits in the commands built by the
				// member-list request methods, so the reply is tied to its group without extra
				// state.
				String groupName = sml.getRequest(0).getRequestWord(3);
				SecurityGroup group = tempSecurityDB.findSecurityGroup(groupName);
				if(group == null) {
					FabricUtilities.logMessage("Failed active group=null SML_GET_NEXT_MEMBER_IN_SECURITY_GROUP sml=" +
							sml.getDataTransfered());
					cancelSecurityLoad();
					}
				else if(!sml.AllResponsesOk()) {
					// Error code 24 ends this group's member list without failing the load.
					if(sml.getNumberOfResponses() > 0 && sml.getResponse(0).getErrorCode() == 24) {
						finishedLoadingMembers = true;
						}
					else {
						FabricUtilities.logMessage("canceled active security load sml=" + sml.getDataTransfered());
						cancelSecurityLoad();
						}
					}
				else {
					String memberWwn = sml.getResponse(cmdCnt++).getResponse();
					// Details for this page are requested before the next page, so every
					// member-info request is queued ahead of the final ping.
					Vector memberList = getResponseElementList(memberWwn);
					if(!getGroupMemberInfo(group, memberList)) {
						FabricUtilities.logMessage("Failed active getGroupMembersInfo group=" + group +
								" member=" + memberWwn);
						cancelSecurityLoad();
						}
					// A trailing comma marks the page as cut short, and the next request resumes
					// after the last element returned. With no trailing comma, or with an empty
					// list, the group is done.
					if(memberWwn.endsWith(",")) {
						if(memberList.size() > 0)
							getNextMemberInSecurityGroup(group, (String) memberList.elementAt(memberList.size() - 1));
						else
							finishedLoadingMembers = true;
						}
					else
						finishedLoadingMembers = true;
					}

				// Groups are walked in tempSecurityDB order, and after the last group the closing
				// ping is sent.
				if(finishedLoadingMembers) {
					SecurityGroup nextGroup = tempSecurityDB.getNextSecurityGroup(group);
					if(nextGroup != null)
						getFirstMemberInSecurityGroup(nextGroup);
					else
						finishedLoadingGroupMembers();
					}
				}
			else
				cancelSecurityLoad();
			break;
			}

		case SML_GET_MEMBER_INFO : {
			// A failed member-info reply only flags the model as read with errors, and the load
			// continues. A good reply is parsed by addGroupMembers, and a parse failure cancels.
			if(!sml.AllResponsesOk() && securityState == SECURITY_STATE_LOADING) {
				FabricUtilities.logMessage("Failed active member info sml=" + sml.getDataTransfered());
				tempSecurityDB.setErrorReading(true);
				}
			if(sml.AllResponsesOk() && securityState == SECURITY_STATE_LOADING) {
				if(!addGroupMembers(sml)) {
					FabricUtilities.logMessage("Failed active getGroupMembersInfo sml=" + sml.toString());
					cancelSecurityLoad();
					}
				}
			break;
			}

		case SML_GET_SECURITY_GROUP_TYPE : {
			// Responses come in the order of the commands built by getSecurityGroupTypes, so
			// response i belongs to the group named in request i.
			if(sml.AllResponsesOk() && securityState == SECURITY_STATE_LOADING) {
				for(int index = 0; index < sml.getNumberOfResponses(); index++) {
					String groupName = sml.getRequest(index).getRequestWord(3);
					String groupType = sml.getResponse(index).getResponse();
					SecurityGroup group = tempSecurityDB.findSecurityGroup(groupName);
					if(group != null) {
						// ISL, Port and MS map to types 0, 1 and 2; any other text leaves the type
						// as it was.
						if(groupType.equals("ISL"))
							group.setSecurityGroupType(0);
						if(groupType.equals("Port"))
							group.setSecurityGroupType(1);
						if(groupType.equals("MS"))
							group.setSecurityGroupType(2);
						}
					tempSecurityDB.addSecurityGroupToSet(group, tempSecurityDB.getActiveSecuritySet());
					}

				// Member loading then starts from the first group.
				if(!finishedGettingSecurityGroupTypes()) {
					FabricUtilities.logMessage("Failed active finishedGettingSecurityGroupTypes");
					cancelSecurityLoad();
					}
				}
			else {
				FabricUtilities.logMessage("canceled active security load sml=" + sml.getDataTransfered());
				cancelSecurityLoad();
				}
			break;
			}

		case SML_GET_SECURITY_ACTIVE_TIMESTAMP : {
			// The timestamp reply is the first stage of a load. Only status 103 proceeds, and
			// anything else ends the load through cancelSecurityLoad.
			if(sml.getStatus() == 103 && securityState == SECURITY_STATE_LOADING)
				saveActiveTimeStamp(sml);
			else {
				FabricUtilities.logMessage("canceled active security load sml=" + sml.getDataTransfered());
				cancelSecurityLoad();
				}
			break;
			}

		// The ping reply marks the end of a load and is acted on only while loading.
		case SML_PING : {
			if(securityState == SECURITY_STATE_LOADING)
				receivedLastPing();
			}
			break;

		// A successful activate reply only means the switch accepted the command; confirmation
		// comes from polling the active set name. A rejected command ends activation at once with
		// the reply's error type.
		case SML_ACTIVATE_SECURITY_SET : {
			if(sml.AllResponsesOk())
				pollActiveSecuritySet();
			else
				finishedActivation(sml.getErrorType());
			break;
			}

		// Deactivation is not polled, so its reply alone ends it.
		case SML_DEACTIVATE_SECURITY_SET : {
			finishedDeactivation(sml.getErrorType());
			break;
			}

		// Poll replies outside activation are dropped, which covers polls still in flight after
		// finishedActivation. Example: if the request was sent at t and no reply names the set by
		// t+60 000 ms, the next unconfirmed reply ends activation with GuiError 108.
		case SML_POLL_ACTIVE_SECURITY_SET : {
			if(securityState == SECURITY_STATE_ACTIVATION) {
				boolean setConfirmed = false;
				if(sml.AllResponsesOk()) {
					if(sml.getResponse(0).getResponse().equals(setActivated)) {
						setConfirmed = true;
						finishedActivation(null);
						}
					}
				if(!setConfirmed && System.currentTimeMillis() > activateTimeOut) {
					finishedActivation(new GuiError(108));
					}
				}
			break;
			}

		}
		}


	/**
	 * Timer task that asks the switch for its active set name once per run. The replies go to the
	 * SML_POLL_ACTIVE_SECURITY_SET case.
	 */
	class PollActiveSet extends TimerTask {
		int  polled = 0;

		public PollActiveSet() {
			}


		public void run() {
			// On run 61, about 60 s after the first at one run per second, the timer is cancelled.
			// Timer.cancel called inside a task lets the current run finish, so this run still
			// sends its poll and at most 61 polls go out.
			polled++;
			if(polled > SECURITY_ACTIVATION_TIME_OUT_SECONDS)
				pollingTimer.cancel();
			UtilMsgSml sml = new UtilMsgSml(sanbox2, SecurityActiveAttr.this);
			sml.setGroupKey(SML_POLL_ACTIVE_SECURITY_SET);
			sml.addSmlCommand("Oper.Security.ActiveSecuritySet");
			utilAgent.sendSml(sml);
			}

		}


	/**
	 * Polling is cancelled first, even when the state has already moved on, so the timer stops
	 * either way. Only a running activation is reset to idle and reported with event 395, and a
	 * null errorType means success.
	 */
	void finishedActivation(ErrorType errorType) {
		if(pollingTimer != null)
			pollingTimer.cancel();
		if(securityState != SECURITY_STATE_ACTIVATION)
			return;
		newSecurityState(SECURITY_STATE_IDLE);
		setActivated = null;
		activateTimeOut = 0;
		eventHandler.fireChassisEvent(
				395, null, errorType);
		}


	/**
	 * Fires event 396 with any alarm error stored during deactivation plus the reply's error type,
	 * then clears the stored error. Replies outside deactivation are ignored.
	 */
	private void finishedDeactivation(ErrorType errorType) {
		if(securityState == SECURITY_STATE_DEACTIVATION) {
			newSecurityState(SECURITY_STATE_IDLE);
			eventHandler.fireChassisEvent(
					396, deactivateError, errorType);
			if(deactivateError != null)
				deactivateError = null;
			}
		}


	/**
	 * Starts a new timer with no initial delay and a 1000 ms period, and always returns true.
	 */
	private boolean pollActiveSecuritySet() {
		pollingTimer = new Timer();
		pollingTimer.schedule(new PollActiveSet(), 0, 1000);
		return true;
		}

		
	/**
	 * Returns false without loading when security is disabled, after marking the current model in
	 * step and firing a failed completion event. It also returns false when a load or apply is
	 * already running, and the load is then deferred until idle. Otherwise the result is whether
	 * the first request was sent.
	 */
	public boolean update() {
		if(!sanbox2.enableSecurity()) {
			securityDB.setCurrentWithSwitch(true);
			sanbox2.getEventHandler().fireChassisEvent(UPDATE_COMPLETE_EVENT, null, false);
			return false;
			}

		if(securityState != SECURITY_STATE_IDLE) {
			updateNeeded = true;
			return false;
			}
		
		newSecurityState(SECURITY_STATE_LOADING);
		return updateActive();
		}

	
	/**
	 * Clearing updateNeeded before the first request keeps newSecurityState from starting a second
	 * load for the same call. Setting LOADING again matters when newSecurityState calls this just
	 * after entering idle.
	 */
	private boolean updateActive() {
		updateNeeded = false;
		newSecurityState(SECURITY_STATE_LOADING);
		return getActiveTimeStamp();
		}
	

	/**
	 * Responses 0 to 5 are read by index in saveActiveTimeStamp, so the command order must not
	 * change.
	 */
	private boolean getActiveTimeStamp() {
		UtilMsgSml sml = new UtilMsgSml(sanbox2, this);
		sml.setGroupKey(SML_GET_SECURITY_ACTIVE_TIMESTAMP);
		sml.addSmlCommand("Oper.Security.ActiveTime");
		sml.addSmlCommand("Oper.Security.ActiveChecksum");
		sml.addSmlCommand("Oper.Security.MaxGroups");
		sml.addSmlCommand("Oper.Security.MaxMemPerGroup");
		sml.addSmlCommand("Oper.Security.MaxTotalMem");
		sml.addSmlCommand("Config.Security.FabricBinding");
		return utilAgent.sendSml(sml);
		}


	/**
	 * When both timestamp and checksum are non-empty and match securityDB, and securityDB has no
	 * read error, the existing model is kept and the load ends without fetching anything more.
	 */
	private void saveActiveTimeStamp(UtilMsgSml sml) {
		String setTimeStamp = sml.getResponse(0).getResponse();
		String setCheckSum = sml.getResponse(1).getResponse();

		// see if we can use the current model
		if(setTimeStamp.length() > 0 && setCheckSum.length() > 0 &&
				securityDB.isChecksumTheSame(setCheckSum) &&
				securityDB.isTimeStampTheSame(setTimeStamp) &&
				!securityDB.getErrorReading()) {
			finishedLoadingSecurity();
			}

		else {
			// Limits are taken only when all three limit replies succeeded; otherwise the previous
			// values stay.
			if(sml.getResponse(2).getErrorCode() == 0 &&
					sml.getResponse(3).getErrorCode() == 0 &&
					sml.getResponse(4).getErrorCode() == 0) {
				maxSets = 1;
				maxGroups = Integer.parseInt(sml.getResponse(2).getResponse());
				maxMembersPerGroup = Integer.parseInt(sml.getResponse(3).getResponse());
				maxMembers = Integer.parseInt(sml.getResponse(4).getResponse());
				}

			// Fabric binding is on only for the exact text True, and a failed reply leaves it off.
			boolean fabricBinding = false;
			if(sml.getResponse(5).getErrorCode() == 0)
				fabricBinding = sml.getResponse(5).getResponse().equals("True");

			tempSecurityDB = new SecurityModel(maxSets, maxGroups, maxMembers, maxMembersPerGroup, fabricBinding);
			// Limits are relaxed while the switch contents are copied in. They are enforced again
			// when the model is swapped in by receivedLastPing or cancelSecurityLoad.
			tempSecurityDB.setLimitsEnforced(false);
			tempSecurityDB.setTimeStamp(setTimeStamp);
			tempSecurityDB.setChecksum(setCheckSum);
			getSecuritySet();
			}
		}


	/**
	 * During a load the partial model is still published: it is flagged as read with errors, which
	 * is the flag saveActiveTimeStamp checks before reusing a model, and it replaces securityDB.
	 * Outside a load only the failed completion event is fired.
	 */
	public void cancelSecurityLoad() {
		if(securityState == SECURITY_STATE_LOADING) {
			tempSecurityDB.setErrorReading(true);
			tempSecurityDB.setLimitsEnforced(true);
			tempSecurityDB.setCurrentWithSwitch(true);
			securityDB = tempSecurityDB;
			tempSecurityDB = new SecurityModel();
			newSecurityState(SECURITY_STATE_IDLE);
			}

		eventHandler.fireChassisEvent(UPDATE_COMPLETE_EVENT, null, false);
		}

	
	/**
	 * Creates the active set in tempSecurityDB. It returns false when not loading, for a null
	 * name, or when the model refuses to create the set.
	 */
	private boolean addSecuritySet(String activeSetName) {
		if(securityState != SECURITY_STATE_LOADING)
			return false;
		if(activeSetName != null) {
			SecuritySet activeSet = tempSecurityDB.createSecuritySet(activeSetName);
			if(activeSet != null)
				tempSecurityDB.setActiveSecuritySet(activeSet);
			return activeSet != null;
			}
		return false;
		}
	
	
	private boolean finishedGettingSets() {
		return getFirstSecurityGroup();
		}


	/**
	 * Creates the group in tempSecurityDB. The group joins the active set later, when its type
	 * reply is handled.
	 */
	private boolean addSecurityGroup(String groupName) {
		if(securityState != SECURITY_STATE_LOADING)
			return false;
		if(groupName != null && groupName.length() > 0) {
			SecurityGroup group = tempSecurityDB.createSecurityGroup(groupName);
			if(group != null)
				tempSecurityDB.getActiveSecuritySet();
			return group != null;
			}
		
		return false;
		}
	
	
	/**
	 * Entry point for member loading; with no groups it goes straight to the closing ping.
	 */
	private boolean finishedGettingSecurityGroupTypes() {
		SecurityGroup group = tempSecurityDB.getFirstSecurityGroup();
		if(group != null)
			return getFirstMemberInSecurityGroup(group);
		else
			return finishedLoadingGroupMembers();
		}


	/**
	 * The reply to this request carries no data used here. It is sent after every member-list and
	 * member-info request of the load, and its reply triggers receivedLastPing.
	 */
	private boolean finishedLoadingGroupMembers() {
		UtilMsgSml sml = new UtilMsgSml(sanbox2, this);
		sml.setGroupKey(SML_PING);
		sml.addSmlCommand("Oper.Switch.OperState");
		return utilAgent.sendSml(sml);
		}


	/**
	 * Makes the loaded model current: limits are enforced again, the model replaces securityDB, a
	 * fresh temporary model is started, and the completion event reports success.
	 */
	private boolean receivedLastPing() {
		tempSecurityDB.setLimitsEnforced(true);
		securityDB = tempSecurityDB;
		tempSecurityDB = new SecurityModel();
		securityDB.setCurrentWithSwitch(true);
		return finishedLoadingSecurity();
		}

	
	/**
	 * Builds one request for a page of members. Each member gets Auth, Binding for type 0 groups
	 * only, Hash, HashSecondary, Secret and SecretSecondary, so five or six commands, and
	 * addGroupMembers reads the replies in exactly this order. An empty page sends nothing and
	 * returns true.
	 */
	private boolean getGroupMemberInfo(SecurityGroup group, Vector memberList) {
		if(securityState != SECURITY_STATE_LOADING)
			return false;
		if(memberList.size() > 0) {
			UtilMsgSml sml = new UtilMsgSml(sanbox2, this);
			sml.setGroupKey(SML_GET_MEMBER_INFO);
			for(int index = 0; index < memberList.size(); index++) {
				String member = (String) memberList.elementAt(index);
				if(member != null) {
					sml.addSmlCommand("Oper.Security.ActiveGroup." + group.getName() +
							".GroupMember." + member + ".Auth");
					if(group.getSecurityGroupType() == 0)
						sml.addSmlCommand("Oper.Security.ActiveGroup." + group.getName() +
								".GroupMember." + member+ ".Binding");
					sml.addSmlCommand("Oper.Security.ActiveGroup." + group.getName() +
							".GroupMember." + member + ".Hash");
					sml.addSmlCommand("Oper.Security.ActiveGroup." + group.getName() +
							".GroupMember." + member + ".HashSecondary");
					sml.addSmlCommand("Oper.Security.ActiveGroup." + group.getName() +
							".GroupMember." + member + ".Secret");
					sml.addSmlCommand("Oper.Security.ActiveGroup." + group.getName() +
							".GroupMember." + member + ".SecretSecondary");
					}
				}
			return utilAgent.sendSml(sml);
			}
		else
			return true;
		}

	
	/**
	 * Walks the replies with cmdCnt in the order getGroupMemberInfo built them, taking the member
	 * name from word 5 of each member's first request. Example: in a type 0 group each member uses
	 * six responses, so two members take indexes 0 to 5 and 6 to 11; other types use five each.
	 * The group type must be the same as when the request was built, or the indexes slip.
	 */
	private boolean addGroupMembers(UtilMsgSml sml) {
		String groupName = sml.getRequest(0).getRequestWord(3);
		SecurityGroup group = tempSecurityDB.findSecurityGroup(groupName);
		if(group == null)
			return false;
		Vector groupMembers = new Vector();
		int cmdCnt = 0;
		while(cmdCnt < sml.getNumberOfResponses()) {
			String memberWwn = sml.getRequest(cmdCnt).getRequestWord(5);
			int auth = SecurityConfiguredAttr.translateAuth(
					sml.getResponse(cmdCnt++).getResponse());
			int osBinding = 0;
			if(group.getSecurityGroupType() == 0) {
				String binding = sml.getResponse(cmdCnt++).getResponse();
				// Empty text or None means no binding (0); any other text must parse as an
				// integer.
				if(binding.length() == 0)
					osBinding = 0;
				else if(binding.equals("None") || binding.equals("None"))
					osBinding = 0;
				else
					osBinding = Integer.parseInt(binding);
				}
			int hash = SecurityConfiguredAttr.translateAuth(
					sml.getResponse(cmdCnt++).getResponse());
			int hashAuth = SecurityConfiguredAttr.translateAuth(
					sml.getResponse(cmdCnt++).getResponse());
			String secretKey = sml.getResponse(cmdCnt++).getResponse();
			String secret2Key = sml.getResponse(cmdCnt++).getResponse();
			SecurityGroupMember member = null;
			try {
				// Types 0, 1 and 2 build ISL, Port and MS members. An unknown type leaves member
				// null, which fails the whole reply.
				switch(group.getSecurityGroupType()) {
				case 0 : {
					member = tempSecurityDB.createSecurityIslGroupMember(
							new WorldWideName(memberWwn), auth, hash, secretKey,
							hashAuth, secret2Key, osBinding);
					break;
					}

				case 1 : {
					member = tempSecurityDB.createSecurityPortGroupMember(
							new WorldWideName(memberWwn), auth, hash, secretKey, hashAuth, secret2Key);
					break;
					}

				case 2 : {
					member = tempSecurityDB.createSecurityMsGroupMember(
							new WorldWideName(memberWwn), auth, hash, secretKey);
					break;
					}

				default : {
					break;
					}
				}
			}

			catch(IllegalArgumentException ia) {
				FabricUtilities.logMessage(ia.toString());
				member = null;
				}

			if(member == null)
				return false;
			groupMembers.add(member);
			}

		// Members are added as one batch, and a nonzero result counts as failure.
		if(groupMembers.size() > 0)
			return tempSecurityDB.addSecurityGroupMembersToSecurityGroup(
					group, groupMembers) == 0;
		else
			return true;
		}

	
	private boolean addSecurityGroupToSet(SecuritySet set, String groupName) {
		if(securityState != SECURITY_STATE_LOADING)
			return false;
		if(groupName != null) {
			SecurityGroup group = tempSecurityDB.createSecurityGroup(groupName);
			if(group == null)
				return false;
			return tempSecurityDB.addSecurityGroupToSet(group, set) == 0;
			}
		
		return false;
		}


	/**
	 * Reports securityDB as the result before going idle. Going idle may start a deferred load at
	 * once.
	 */
	public boolean finishedLoadingSecurity() {
		eventHandler.fireChassisEvent(UPDATE_COMPLETE_EVENT, securityDB, true);
		newSecurityState(SECURITY_STATE_IDLE);
		return true;
		}


	private boolean getSecuritySet() {
		UtilMsgSml sml = new UtilMsgSml(sanbox2, this);
		sml.setGroupKey(SML_GET_ACTIVE_SECURITY_SET);
		sml.addSmlCommand("Oper.Security.ActiveSecuritySet");
		return utilAgent.sendSml(sml);
		}


	private boolean getFirstSecurityGroup() {
		UtilMsgSml sml = new UtilMsgSml(sanbox2, this);
		sml.setGroupKey(SML_GET_FIRST_GROUP);
		sml.addSmlCommand("Oper.Security.ActiveSecuritySet.FirstGroup");
		return utilAgent.sendSml(sml);
		}


	/**
	 * The group just received is the cursor, and the switch answers with the one after it.
	 */
	private boolean getNextSecurityGroup(String groupName) {
		UtilMsgSml sml = new UtilMsgSml(sanbox2, this);
		sml.setGroupKey(SML_GET_NEXT_GROUP);
		sml.addSmlCommand("Oper.Security.ActiveSecuritySet.NextGroup." + groupName);
		return utilAgent.sendSml(sml);
		}


	/**
	 * Asks for all group types in one request, one command per group in model order. With no
	 * groups it skips to member loading.
	 */
	private boolean getSecurityGroupTypes() {
		if(tempSecurityDB.getNumberOfSecurityGroups() > 0) {
			UtilMsgSml sml = new UtilMsgSml(sanbox2, this);
			sml.setGroupKey(SML_GET_SECURITY_GROUP_TYPE);
			SecurityGroup group = tempSecurityDB.getFirstSecurityGroup();
			while(group != null) {
				sml.addSmlCommand("Oper.Security.ActiveGroup." + group.getName() +
						".GroupType");
				group = tempSecurityDB.getNextSecurityGroup(group);
				}
			return utilAgent.sendSml(sml);
			}
		else
			return finishedGettingSecurityGroupTypes();
		}


	/**
	 * Requests the first page of the group's member list; the reply is handled in the member-list
	 * case.
	 */
	private boolean getFirstMemberInSecurityGroup(SecurityGroup group) {
		UtilMsgSml sml = new UtilMsgSml(sanbox2, this);
		sml.setGroupKey(SML_GET_FIRST_MEMBER_IN_SECURITY_GROUP);
		sml.addSmlCommand("Oper.Security.ActiveGroup." + group.getName() +
				".GroupMemberList.1400");
		return utilAgent.sendSml(sml);
		}


	/**
	 * Asks for the page that follows member, which is the last element of the previous page.
	 */
	private boolean getNextMemberInSecurityGroup(SecurityGroup group, String member) {
		UtilMsgSml sml = new UtilMsgSml(sanbox2, this);
		sml.setGroupKey(SML_GET_NEXT_MEMBER_IN_SECURITY_GROUP);
		sml.addSmlCommand("Oper.Security.ActiveGroup." + group.getName() +
				".GroupMemberList.1400." + member);
		return utilAgent.sendSml(sml);
		}


	/**
	 * Allowed from idle or loading, and a running load is cancelled first and published as
	 * incomplete. The deactivate command is wrapped in ReqAdmin and RelAdmin within one set
	 * request. If sending fails, the state returns to idle and false is returned; otherwise the
	 * outcome arrives later as event 396.
	 */
	public boolean applyDeactivateSecuritySet() {
		switch(securityState) {
		case SECURITY_STATE_IDLE : {
			newSecurityState(SECURITY_STATE_DEACTIVATION);
			break;
			}
			
		case SECURITY_STATE_LOADING : {
			cancelSecurityLoad();
			newSecurityState(SECURITY_STATE_DEACTIVATION);
			break;
			}
			
		default : {
			return false;
			}
		}
		
		UtilMsgSml sml = new UtilMsgSml(sanbox2, this);
		sml.setGroupKey(SML_DEACTIVATE_SECURITY_SET);
		sml.setSetCommand();
		sml.addSmlCommand("Cmd.Switch.ReqAdmin");
		sml.addSmlCommand("Cmd.Security.SecuritySet.Deactivate");
		sml.addSmlCommand("Cmd.Switch.RelAdmin");
		if(utilAgent.sendSml(sml))
			return true;
		newSecurityState(SECURITY_STATE_IDLE);
		return false;
		}
	

	/**
	 * Works like deactivation, plus recording the set name and a deadline for the polling that
	 * follows a successful reply. A null set or a busy state returns false. Example: called at 1
	 * 000 000 ms, activateTimeOut becomes 1 060 000.
	 */
	public boolean applyActivateSecuritySet(SecuritySet activeSet) {
		if(activeSet != null) {
			switch(securityState) {
			case SECURITY_STATE_IDLE : {
				newSecurityState(SECURITY_STATE_ACTIVATION);
				break;
				}
				
			case SECURITY_STATE_LOADING : {
				cancelSecurityLoad();
				newSecurityState(SECURITY_STATE_ACTIVATION);
				break;
				}
				
			default : {
				return false;
				}
			}
			
			UtilMsgSml sml = new UtilMsgSml(sanbox2, this);
			sml.setGroupKey(SML_ACTIVATE_SECURITY_SET);
			sml.setSetCommand();
			sml.addSmlCommand("Cmd.Switch.ReqAdmin");
			sml.addSmlCommand("Cmd.Security.SecuritySet." +
					activeSet.getName() + ".Activate");
			sml.addSmlCommand("Cmd.Switch.RelAdmin");
			setActivated = activeSet.getName();
			activateTimeOut = System.currentTimeMillis() + (SECURITY_ACTIVATION_TIME_OUT_SECONDS * 1000);
			if(utilAgent.sendSml(sml))
				return true;
			else {
				setActivated = null;
				activateTimeOut = 0;
				newSecurityState(SECURITY_STATE_IDLE);
				}
		}
		
		return false;	
		}
	

	/**
	 * Acts only while activating or deactivating. The message is the text after the last '[' up to
	 * but not including the final two characters; for example a[bc]x gives bc. During activation
	 * it is reported at once as event 397, and during deactivation it is kept for the 396 event.
	 */
	public void receivedSecurityAlarm(String alert) {
		if((securityState == SECURITY_STATE_ACTIVATION) ||
				(securityState == SECURITY_STATE_DEACTIVATION)) {
			int fruIndex = alert.length() - 1;
			while(fruIndex >= 0) {
				if(alert.charAt(fruIndex) == '[')
					break;
				fruIndex--;
				}
			if(fruIndex >= 0)
				alert = alert.substring(fruIndex + 1, alert.length() - 2);
			if(securityState == SECURITY_STATE_ACTIVATION)
				eventHandler.fireChassisEvent(
						397, null,
						new GuiError(104,  alert));
			else
				deactivateError = new GuiError(104,  alert);
			}
		}

		
	/**
	 * Entering idle with updateNeeded set starts the deferred load at once, so callers must not
	 * assume the state is still idle afterwards.
	 */
	private void newSecurityState(int newState) {
		securityState = newState;
		if(securityState == SECURITY_STATE_IDLE && updateNeeded)
			updateActive();
		}

}
