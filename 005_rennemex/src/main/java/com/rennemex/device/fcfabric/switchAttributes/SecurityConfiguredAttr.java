/*
 * Mirrors a switch's security configuration (sets, groups, group members and their authentication
 * settings) into a SecurityModel and writes an edited model back, both as chains of asynchronous
 * SML requests sent through UtilAgent. Every request carries a group key, and receiveMessage uses
 * that key to handle the response and send the next request, so each step is started from the
 * response of the one before it. A load builds tempSecurityDB and publishes it as securityDB at
 * the end or on cancel. A save sends the caller's model after opening an edit session, then saves
 * or cancels that session. Both chains share the securityState field, and a step returns false
 * once the state has moved on.
 */
package com.rennemex.device.fcfabric.switchAttributes;

import com.rennemex.device.fcfabric.FabricUtilities;
import com.rennemex.device.fcfabric.Sanbox2;
import com.rennemex.device.fcfabric.WorldWideName;
import com.rennemex.device.fcfabric.event.ChassisEventHandler;
import com.rennemex.device.fcfabric.event.ErrorType;
import com.rennemex.device.fcfabric.security.SecurityGroup;
import com.rennemex.device.fcfabric.security.SecurityGroupMember;
import com.rennemex.device.fcfabric.security.SecurityIslGroupMember;
import com.rennemex.device.fcfabric.security.SecurityModel;
import com.rennemex.device.fcfabric.security.SecurityMsGroupMember;
import com.rennemex.device.fcfabric.security.SecuritySet;
import com.rennemex.device.fcfabric.util.UtilAgent;
import com.rennemex.device.fcfabric.util.UtilEventListener;
import com.rennemex.device.fcfabric.util.UtilMessage;
import com.rennemex.device.fcfabric.util.UtilMsgSml;

import java.util.Vector;

/**
 * Each UtilMsgSml built here gets this object as its listener, so every response in both chains
 * comes back to receiveMessage.
 */
public class SecurityConfiguredAttr extends SwitchAttribute implements UtilEventListener {
    /**
     * Fired with the published model and true when a load completes, with null and false when a
     * load is canceled, and with null and true when update starts no load.
     */
    public static final int UPDATE_COMPLETE_EVENT = 386;

    /**
     * Group keys for the load chain. receiveMessage switches on the key stored in each response,
     * and each first/next pair shares one case because a page is handled the same way whichever
     * request fetched it.
     */
    private static final int SML_GET_FIRST_SECURITY_SET = 1;
    private static final int SML_GET_NEXT_SECURITY_SET = 2;
    private static final int SML_GET_FIRST_GROUP = 3;
    private static final int SML_GET_NEXT_GROUP = 4;
    private static final int SML_GET_FIRST_GROUP_IN_SET = 5;
    private static final int SML_GET_NEXT_GROUP_IN_SET = 6;
    private static final int SML_GET_FIRST_MEMBER_IN_SECURITY_GROUP = 7;
    private static final int SML_GET_NEXT_MEMBER_IN_SECURITY_GROUP = 8;
    private static final int SML_GET_MEMBER_INFO = 9;

    /**
     * Group keys for the save chain, whose requests are all marked as set commands so that a
     * failed reply records an apply error. SML_GET_SECURITY_GROUP_TYPE belongs to the load chain.
     */
    private static final int SML_START_SECURITY_SAVE = 10;
    private static final int SML_CREATE_SECURITY_SETS = 11;
    private static final int SML_CREATE_GROUPS = 12;
    private static final int SML_FILL_SECURITY_SET = 13;
    private static final int SML_FILL_SECURITY_GROUP = 14;
    private static final int SML_FINISH_SECURITY_SAVE = 15;
    private static final int SML_FINISH_SECURITY_APPLY_ABORT = 16;
    private static final int SML_GET_SECURITY_GROUP_TYPE = 17;

    /**
     * The timestamp request opens each load. The ping marks the end of the group member pass and
     * starts the pass over set contents.
     */
    private static final int SML_GET_SECURITY_INACTIVE_TIMESTAMP = 18;
    private static final int SML_PING = 19;

    Sanbox2 sanbox2;
    /*
     * Default limits; replaced by the limits the switch reports when the security configuration is loaded.
     */
    int maxSets = 64;
    int maxGroups = 256;
    int maxMembers = 4000;
    int maxMembersPerGroup = 2000;

    UtilAgent utilAgent;
    ChassisEventHandler eventHandler;
    /**
     * Error of the current apply. setApplyError keeps only the first one, and
     * finishedSavingSecurity reports it after an abort.
     */
    ErrorType applyErrorType = null;
    /**
     * Working model. A load fills it until it is published, and during a save it holds the
     * caller's model. It is replaced by an empty model when either ends.
     */
    SecurityModel tempSecurityDB = new SecurityModel();
    /**
     * Model returned by getSecurityDb and sent with the load-complete event. It is replaced whole
     * at the end of a load or by cancelSecurityLoad, and only its current-with-switch flag is
     * changed in place.
     */
    SecurityModel securityDB = new SecurityModel();

    /**
     * The event handler given here fires every event except the one in update, which gets its
     * handler from sanbox2 instead.
     */
    public SecurityConfiguredAttr(UtilAgent utilAgent, Sanbox2 sanbox2, ChassisEventHandler eventHandler) {
        super(sanbox2, UPDATE_COMPLETE_EVENT);
        this.utilAgent = utilAgent;
        this.sanbox2 = sanbox2;
        this.eventHandler = eventHandler;
    }

    /**
     * Responses arrive through receiveMessage, so this path always throws.
     */
    public void saveResponse(Object response) {
        throw new UnsupportedOperationException();
    }

    public SecurityModel getSecurityDb() {
        return securityDB;
    }

    /**
     * Routes each SML response, by its group key, to the handler of the step that sent it.
     * Messages that are not UtilMsgSml are ignored. Any response whose status is not 103, or that
     * has a failed reply, is first reported to sanbox2, and set commands also record the first
     * apply error. The switch below still runs for these responses, so each case checks
     * AllResponsesOk on its own.
     */
    public void receiveMessage(UtilMessage msg) {
        if (!(msg instanceof UtilMsgSml))
            return;

        UtilMsgSml sml = (UtilMsgSml) msg;
        if (msg.getStatus() != 103 || !sml.AllResponsesOk()) {
            if (msg.getIsSetCommand()) {
                setApplyError(sml.getErrorType());
                FabricUtilities.logMessage("Security set message failed" + msg.getDataTransfered());
            }
            sanbox2.updateStatusWithMsgResponse(sml);
        }

        switch (sml.getGroupKey()) {
        // A page of set names. A response ending in a comma means more names follow, and the next
        // page is requested after the last name handled. A name that fails verifyName is skipped
        // but marks the model as read with errors, and that flag later stops saveInactiveTimeStamp
        // from taking its shortcut.
        case SML_GET_FIRST_SECURITY_SET:
        case SML_GET_NEXT_SECURITY_SET:
            if (sml.AllResponsesOk()) {
                Vector setNames;
                UtilMsgSml smlResp;

                smlResp = sml;
                String respStr = smlResp.getResponse(0).getResponse();
                int nSetNames = 0;
                setNames = getResponseElementList(respStr);

                String elementStr = null;
                for (nSetNames = 0; nSetNames < setNames.size(); nSetNames++) {
                    elementStr = (String) setNames.elementAt(nSetNames);
                    if (!SecurityModel.verifyName(elementStr)) {
                        FabricUtilities.logMessage("received a bad security set name from the switch set->"
                                + elementStr + " util=" + msg.getDataTransfered());
                        tempSecurityDB.setErrorReading(true);
                        continue;
                    }
                    if (!addSecuritySet(elementStr)) {
                        FabricUtilities.logMessage("Failed addSecuritySet name=" + elementStr);
                        cancelSecurityLoad();
                    }
                }
                if (respStr.endsWith(",")) {
                    getNextSecuritySet(elementStr);
                } else {
                    if (!finishedGettingSets()) {
                        FabricUtilities.logMessage("Failed finishedGettingSets");
                        cancelSecurityLoad();
                    }
                }
            } else {
                // Error code 24 on the first reply is handled like the end of an empty list, so
                // loading moves on to groups. Any other failure cancels the load.
                if (sml.getNumberOfResponses() > 0 && sml.getResponse(0).getErrorCode() == 24) {
                    if (!finishedGettingSets()) {
                        FabricUtilities.logMessage("Failed finishedGettingSecuritySets");
                        cancelSecurityLoad();
                    }
                } else {
                    FabricUtilities.logMessage("canceled security load sml=" + sml.getDataTransfered());
                    cancelSecurityLoad();
                }
            }
            break;

        // Uses the same paging as the set list. After the last page, one request asks for every
        // group's type before any member is read, because getGroupMemberInfo picks its detail
        // items by type.
        case SML_GET_FIRST_GROUP:
        case SML_GET_NEXT_GROUP:
            if (sml.AllResponsesOk()) {
                Vector groupNames;
                UtilMsgSml smlResp;

                smlResp = sml;
                String respStr = smlResp.getResponse(0).getResponse();
                int nGroupNames = 0;
                groupNames = getResponseElementList(respStr);

                String elementStr = null;
                for (nGroupNames = 0; nGroupNames < groupNames.size(); nGroupNames++) {
                    elementStr = (String) groupNames.elementAt(nGroupNames);
                    if (!SecurityModel.verifyName(elementStr)) {
                        FabricUtilities.logMessage("received a bad group name from the switch group->" + elementStr
                                + " util=" + msg.getDataTransfered());
                        tempSecurityDB.setErrorReading(true);
                        continue;
                    }
                    if (!addSecurityGroup(elementStr)) {
                        FabricUtilities.logMessage("Failed addSecurityGroup name=" + elementStr);
                        cancelSecurityLoad();
                    }
                }
                if (respStr.endsWith(",")) {
                    getNextSecurityGroup(elementStr);
                } else {
                    // We need to get the group types here.
                    if (!getSecurityGroupTypes()) {
                        FabricUtilities.logMessage("Failed getSecurityGroupTypes");
                        cancelSecurityLoad();
                    }
                }
            } else {
                if (sml.getNumberOfResponses() > 0 && sml.getResponse(0).getErrorCode() == 24) {
                    if (!getSecurityGroupTypes()) {
                        FabricUtilities.logMessage("Failed getSecurityGroupTypes");
                        cancelSecurityLoad();
                    }
                } else {
                    FabricUtilities.logMessage("canceled security load sml=" + sml.getDataTransfered());
                    cancelSecurityLoad();
                }
            }

            break;
        // Group names for one set. Word 3 of the request, counting Oper as word 0, is the set
        // name, and it finds the set in the working model. When the list ends, or returns error
        // code 24, the next set in model order is read. After the last set the load completes.
        case SML_GET_FIRST_GROUP_IN_SET:
        case SML_GET_NEXT_GROUP_IN_SET: {
            boolean goToNextSet = false;
            String setName;
            SecuritySet set;

            setName = sml.getRequest(0).getRequestWord(3);
            set = tempSecurityDB.findSecuritySet(setName);
            if (set == null) {
                FabricUtilities.logMessage("Failed set=null SML_GET_NEXT_GROUP_IN_SET canceled security load sml="
                        + sml.getDataTransfered());
                cancelSecurityLoad();
            } else if (sml.AllResponsesOk()) {
                String respStr;
                Vector groupNames;
                int nGroupName = 0;
                String groupName = null;

                respStr = sml.getResponse(0).getResponse();
                groupNames = this.getResponseElementList(respStr);

                for (nGroupName = 0; nGroupName < groupNames.size(); nGroupName++) {
                    groupName = (String) groupNames.elementAt(nGroupName);
                    if (!addSecurityGroupToSet(set, groupName)) {
                        FabricUtilities.logMessage("Failed addSecurityGroupToSet set=" + set + " name=" + groupName);
                        cancelSecurityLoad();
                    }
                }
                if (respStr.endsWith(",")) {
                    getNextGroupInSet(set, groupName);
                } else
                    goToNextSet = true;
            } else {
                if (sml.getNumberOfResponses() > 0 && sml.getResponse(0).getErrorCode() == 24)
                    goToNextSet = true;
                else {
                    FabricUtilities.logMessage("canceled security load sml=" + sml.getDataTransfered());
                    cancelSecurityLoad();
                }
            }
            if (goToNextSet) {
                SecuritySet nextSet;

                nextSet = tempSecurityDB.getNextSecuritySet(set);
                if (nextSet != null) {
                    if (!getFirstGroupInSet(nextSet)) {
                        FabricUtilities.logMessage("Failed getFirstGroupInSet set=" + nextSet);
                        cancelSecurityLoad();
                    }
                } else {
                    if (!finishedLoadingSecuritySetMembers()) {
                        FabricUtilities.logMessage("Failed finishedLoadingSecuritySetMembers");
                        cancelSecurityLoad();
                    }
                }
            }
            break;
        }
        // Member names of one group, found by word 3 of the request. Each page sends a member info
        // request for its names, then asks for the next page without waiting for that reply, so
        // SML_GET_MEMBER_INFO responses can arrive while paging goes on. A trailing comma on an
        // empty page moves to the next group, because there is no last name to continue after.
        case SML_GET_FIRST_MEMBER_IN_SECURITY_GROUP:
        case SML_GET_NEXT_MEMBER_IN_SECURITY_GROUP: {
            SecurityGroup nextGroup;
            boolean goToNextGroup = false;

            String groupName = sml.getRequest(0).getRequestWord(3);
            SecurityGroup group = tempSecurityDB.findSecurityGroup(groupName);
            if (group == null) {
                FabricUtilities.logMessage("Failed group=null SML_GET_NEXT_MEMBER_IN_SECURITY_GROUP sml="
                        + sml.getDataTransfered());
                cancelSecurityLoad();
            } else if (sml.AllResponsesOk()) {
                String json;
                Vector memberList;
                json = sml.getResponse(0).getResponse();
                memberList = getResponseElementList(json);

                if (!getGroupMemberInfo(group, memberList)) {
                    FabricUtilities.logMessage("Failed getGroupMembersInfo group=" + group + " member=" + json);
                    cancelSecurityLoad();
                }
                if (json.endsWith(","))
                    if (memberList.size() > 0) {
                        getNextMemberInSecurityGroup(group, (String) memberList.elementAt(memberList.size() - 1));
                    } else
                        goToNextGroup = true;
                else
                    goToNextGroup = true;
            }
            // Not a fatal error.
            else if (sml.getNumberOfResponses() > 0 && sml.getResponse(0).getErrorCode() == 24) {
                goToNextGroup = true;
            } else {
                FabricUtilities.logMessage("canceled security load sml=" + sml.getDataTransfered());
                cancelSecurityLoad();
            }
            // After the last group the ping is sent instead of reading the sets directly. Set
            // contents are read only when the ping response arrives.
            if (goToNextGroup) {
                nextGroup = tempSecurityDB.getNextSecurityGroup(group);
                if (nextGroup != null) {
                    getFirstMemberInSecurityGroup(nextGroup);
                } else {
                    this.finishedLoadingGroupMembers();
                }
            }
            break;
        }
        // Member details for one page. A failed reply only marks the model as read with errors and
        // does not cancel, so the rest of the load continues.
        case SML_GET_MEMBER_INFO:
            if (sml.AllResponsesOk()) {
                if (!addGroupMembers(sml)) {
                    FabricUtilities.logMessage("Failed getGroupMembersInfo sml=" + sml.toString());
                    cancelSecurityLoad();
                }
            } else {
                FabricUtilities.logMessage("Failed member info sml=" + sml.getDataTransfered());
                tempSecurityDB.setErrorReading(true);
            }
            break;
        // Save chain. Each successful step sends the next one, and any failure records the first
        // error and sends the abort through cancelSecuritySave.
        case SML_START_SECURITY_SAVE:
            if (sml.AllResponsesOk() == false) {
                setApplyError(sml.getErrorType());
                FabricUtilities.logMessage("Failed SML_START_SECURITY_SAVE");
                cancelSecuritySave();
            } else {
                if (!createSecuritySets()) {
                    FabricUtilities.logMessage("Failed createSecuritySets msg ok");
                    cancelSecuritySave();
                }
            }
            break;
        case SML_CREATE_SECURITY_SETS:
            if (sml.AllResponsesOk() == false) {
                setApplyError(sml.getErrorType());
                FabricUtilities.logMessage("Failed SML_CREATE_SECURITY_SETS");
                cancelSecuritySave();
            } else {
                if (!finishedCreatingSecuritySets()) {
                    FabricUtilities.logMessage("Failed SML_CREATE_SECURITY_SETS msg ok");
                    cancelSecuritySave();
                }
            }
            break;
        case SML_CREATE_GROUPS:
            if (sml.AllResponsesOk() == false) {
                setApplyError(sml.getErrorType());
                FabricUtilities.logMessage("Failed SML_CREATE_SECURITY_GROUPS");
                cancelSecuritySave();
            } else {
                if (!finishedCreatingSecurityGroups()) {
                    FabricUtilities.logMessage("Failed SML_CREATE_SECURITY_GROUPS msg ok");
                    cancelSecuritySave();
                }
            }
            break;
        // Word 3 of the AddGroup request names the set just filled, and the set after it in the
        // working model is filled next. A null next set moves on to group members.
        case SML_FILL_SECURITY_SET: {
            String setName;
            SecuritySet set;

            setName = sml.getRequest(0).getRequestWord(3);
            set = tempSecurityDB.findSecuritySet(setName);
            if (sml.AllResponsesOk() == false) {
                setApplyError(sml.getErrorType());
                FabricUtilities.logMessage("Failed SML_FILL_SECURITY_SET");
                cancelSecuritySave();
            } else {
                if (!fillSecuritySet(tempSecurityDB.getNextSecuritySet(set))) {
                    FabricUtilities.logMessage("Failed SML_FILL_SECURITY_SET msg ok");
                    cancelSecuritySave();
                }
            }
            break;
        }
        // Word 3 of the member request names the group just filled, and the group after it is
        // filled next. A null next group leads to the final save.
        case SML_FILL_SECURITY_GROUP: {
            String groupName;
            SecurityGroup group;

            groupName = sml.getRequest(0).getRequestWord(3);
            group = tempSecurityDB.findSecurityGroup(groupName);
            if (sml.AllResponsesOk() == false) {
                setApplyError(sml.getErrorType());
                FabricUtilities.logMessage("Failed SML_FILL_SECURITY_GROUP");
                cancelSecuritySave();
            } else {
                if (!fillSecurityGroup(tempSecurityDB.getNextSecurityGroup(group))) {
                    FabricUtilities.logMessage("Failed SML_FILL_SECURITY_GROUP msg ok");
                    cancelSecuritySave();
                }
            }
            break;
        }
        // The error type of the save response is passed on as it is in the finish event.
        case SML_FINISH_SECURITY_SAVE: {
            finishedSavingSecurity(sml.getErrorType());
            break;
        }
        // After an abort, the first error recorded for this apply is reported instead of the error
        // of this message.
        case SML_FINISH_SECURITY_APPLY_ABORT: {
            finishedSavingSecurity(applyErrorType);
            break;
        }
        // Response i answers request i, and word 3 of request i is the group name. ISL, Port and
        // MS become types 0, 1 and 2. Any other text leaves the group's type unchanged, and a name
        // not found in the model is skipped.
        case SML_GET_SECURITY_GROUP_TYPE:
            if (sml.AllResponsesOk()) {
                String groupName;
                String typeName;
                SecurityGroup group;

                for (int i = 0; i < sml.getNumberOfResponses(); i++) {
                    groupName = sml.getRequest(i).getRequestWord(3);
                    typeName = sml.getResponse(i).getResponse();

                    group = tempSecurityDB.findSecurityGroup(groupName);
                    if (group != null) {
                        if (typeName.equals("ISL"))
                            group.setSecurityGroupType(0);
                        if (typeName.equals("Port"))
                            group.setSecurityGroupType(1);
                        if (typeName.equals("MS"))
                            group.setSecurityGroupType(2);
                    }
                }
                if (!finishedGettingSecurityGroupTypes()) {
                    FabricUtilities.logMessage("Failed finishedGettingSecurityGroupTypes");
                    cancelSecurityLoad();
                }
            } else {
                FabricUtilities.logMessage("canceled security load sml=" + sml.getDataTransfered());
                cancelSecurityLoad();
            }
            break;
        // Only the status is checked here. saveInactiveTimeStamp checks the error code of the
        // limit and fabric binding replies one by one.
        case SML_GET_SECURITY_INACTIVE_TIMESTAMP:
            if (sml.getStatus() == 103)
                saveInactiveTimeStamp(sml);
            else {
                FabricUtilities.logMessage("canceled security load sml=" + sml.getDataTransfered());
                cancelSecurityLoad();
            }
            break;
        // The set contents pass starts now that the member pass has finished its requests.
        case SML_PING: {
            receivedPing();
        }
        }
    }

    /**
     * Keeps the first error of an apply. Later errors, including those from the abort messages,
     * are dropped until resetApplyError is called.
     */
    public void setApplyError(ErrorType errType) {
        if (applyErrorType == null)
            applyErrorType = errType;

    }

    /**
     * Called at the start of each apply, so errors from an earlier apply are not reported.
     */
    public void resetApplyError() {
        applyErrorType = null;
    }

    // Starts loading security from the switch when idle and security is enabled.
    public boolean update() {
        // While a load or save is running, or when security is disabled, no load starts. In that
        // case the published model is marked current, the complete event fires at once with true,
        // and false is returned.
        if ((securityState == SECURITY_STATE_IDLE) && sanbox2.enableSecurity()) {
            newSecurityState(SECURITY_STATE_LOADING);
            // The result says whether the first request was sent, not whether the load succeeded.
            return getInactiveTimeStamp();
        } else {
            securityDB.setCurrentWithSwitch(true);

            sanbox2.getEventHandler().fireChassisEvent(UPDATE_COMPLETE_EVENT, null, true);
            return false;
        }
    }

    /**
     * One message asks for the items saveInactiveTimeStamp reads by position: reply 1 is the
     * timestamp, 2 the checksum, 3 to 6 the four limits and 7 fabric binding. Reply 0 is not read
     * there.
     */
    private boolean getInactiveTimeStamp() {
        UtilMsgSml sml = new UtilMsgSml(sanbox2, this);
        sml.setGroupKey(SML_GET_SECURITY_INACTIVE_TIMESTAMP);
        sml.addSmlCommand("Oper.Switch.SecurityFeature");
        sml.addSmlCommand("Oper.Security.InactiveTime");
        sml.addSmlCommand("Oper.Security.InactiveChecksum");
        sml.addSmlCommand("Oper.Security.MaxSecuritySets");
        sml.addSmlCommand("Oper.Security.MaxGroups");
        sml.addSmlCommand("Oper.Security.MaxMemPerGroup");
        sml.addSmlCommand("Oper.Security.MaxTotalMem");
        sml.addSmlCommand("Config.Security.FabricBinding");
        return utilAgent.sendSml(sml);
    }

    private void saveInactiveTimeStamp(UtilMsgSml sml) {
        String timeStamp = sml.getResponse(1).getResponse();
        String checkSum = sml.getResponse(2).getResponse();

        // A full reload is skipped only when the switch returns a non-empty checksum and
        // timestamp, both match the published model, and that model was read without errors. In
        // that case the old model is published again unchanged.
        if (checkSum.length() > 0 && securityDB.isChecksumTheSame(checkSum) && timeStamp.length() > 0
                && securityDB.isTimeStampTheSame(timeStamp) && securityDB.getErrorReading() == false) {
            finishedLoadingSecurity();
        } else {
            // The switch limits are used only if all four were read.
            if (sml.getResponse(3).getErrorCode() == 0
                    && sml.getResponse(4).getErrorCode() == 0
                    && sml.getResponse(5).getErrorCode() == 0
                    && sml.getResponse(6).getErrorCode() == 0) {
                // A reply that is not a number here throws NumberFormatException out of
                // receiveMessage. Reply 5 sets the per-group limit and reply 6 the total, matching
                // the order of the requests.
                maxSets = Integer.parseInt(sml.getResponse(3).getResponse());
                maxGroups = Integer.parseInt(sml.getResponse(4).getResponse());
                maxMembersPerGroup = Integer.parseInt(sml.getResponse(5).getResponse());
                maxMembers = Integer.parseInt(sml.getResponse(6).getResponse());
            }
            boolean fabricBinding = false;

            // Only the exact text True turns fabric binding on. A failed reply or any other text
            // leaves it off.
            if (sml.getResponse(7).getErrorCode() == 0)
                fabricBinding = sml.getResponse(7).getResponse().equals("True") ? true : false;

            // The limits come from the last load that read all four, or else the defaults. They
            // are not enforced while reading, so a switch holding more than the limits still loads
            // in full. finishedLoadingSecuritySetMembers turns enforcement back on.
            tempSecurityDB = new SecurityModel(maxSets, maxGroups, maxMembers, maxMembersPerGroup, fabricBinding);
            tempSecurityDB.setLimitsEnforced(false);
            // The timestamp is stored with the new model so the next update can compare it.
            tempSecurityDB.setTimeStamp(timeStamp);
            getFirstSecuritySet();
        }
    }

    /**
     * Ends a load early. The partial working model is published with its error flag set, so
     * callers see what was read and the next update reloads in full. Outside a load it only fires
     * the event. In either case the complete event carries null and false.
     */
    public void cancelSecurityLoad() {
        if (securityState == SECURITY_STATE_LOADING) {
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
     * Returns false outside a load, for a null name, or when createSecuritySet returns null. The
     * caller then cancels the load.
     */
    private boolean addSecuritySet(String setName) {
        if (securityState != SECURITY_STATE_LOADING)
            return false;
        if (setName != null)
            return tempSecurityDB.createSecuritySet(setName) != null;
        return false;
    }

    /**
     * All set names are in, so group names come next.
     */
    private boolean finishedGettingSets() {
        return getFirstSecurityGroup();
    }

    /**
     * Same rule as addSecuritySet, but an empty name is also refused.
     */
    private boolean addSecurityGroup(String groupName) {
        if (securityState != SECURITY_STATE_LOADING)
            return false;
        if (groupName != null && groupName.length() > 0)
            return tempSecurityDB.createSecurityGroup(groupName) != null;
        return false;
    }

    /**
     * Starts the member pass at the first group, or goes straight to the ping when the model has
     * no groups.
     */
    private boolean finishedGettingSecurityGroupTypes() {
        SecurityGroup securityGroup;

        securityGroup = tempSecurityDB.getFirstSecurityGroup();
        if (securityGroup != null)
            return getFirstMemberInSecurityGroup(securityGroup);
        return finishedLoadingGroupMembers();
    }

    /**
     * A one-item request used only for its response, which resumes the load in receivedPing.
     */
    private boolean finishedLoadingGroupMembers() {
        UtilMsgSml sml = new UtilMsgSml(sanbox2, this);
        sml.setGroupKey(SML_PING);
        sml.addSmlCommand("Oper.Switch.OperState");
        return utilAgent.sendSml(sml);
    }

    /**
     * Starts the set contents pass at the first set, or completes the load when there are no sets.
     */
    private boolean receivedPing() {
        SecuritySet securitySet;

        securitySet = tempSecurityDB.getFirstSecuritySet();
        if (securitySet != null)
            return getFirstGroupInSet(securitySet);
        return finishedLoadingSecuritySetMembers();
    }

    /**
     * Builds one message holding the detail items of every member on a page, in the order
     * addGroupMembers reads them back: Auth, then Binding for ISL groups only, Hash, HashSecondary
     * except for MS groups, Secret, and SecretSecondary except for MS groups. For example, an ISL
     * page of two members gives 12 items and an MS page of two gives 6. An empty page sends
     * nothing and returns true, and outside a load the method returns false.
     */
    private boolean getGroupMemberInfo(SecurityGroup group, Vector memberList) {
        if (securityState != SECURITY_STATE_LOADING) {
            return false;
        } else {
            if (memberList.size() > 0) {
                UtilMsgSml sml = new UtilMsgSml(sanbox2, this);
                sml.setGroupKey(SML_GET_MEMBER_INFO);

                for (int i = 0; i < memberList.size(); i++) {
                    String memberName;

                    memberName = (String) memberList.elementAt(i);
                    if (memberName != null) {
                        sml.addSmlCommand("Oper.Security.Group." + group.getName() + ".GroupMember." + memberName
                                + ".Auth");

                        // ISL group
                        if (group.getSecurityGroupType() == 0)
                            sml.addSmlCommand("Oper.Security.Group." + group.getName() + ".GroupMember." + memberName
                                    + ".Binding");

                        sml.addSmlCommand("Oper.Security.Group." + group.getName() + ".GroupMember." + memberName
                                + ".Hash");
                        // MS groups have no secondary hash or secret
                        if (group.getSecurityGroupType() != 2)
                            sml.addSmlCommand("Oper.Security.Group." + group.getName() + ".GroupMember." + memberName
                                    + ".HashSecondary");
                        sml.addSmlCommand("Oper.Security.Group." + group.getName() + ".GroupMember." + memberName
                                + ".Secret");
                        if (group.getSecurityGroupType() != 2)
                            sml.addSmlCommand("Oper.Security.Group." + group.getName() + ".GroupMember." + memberName
                                    + ".SecretSecondary");
                    }
                }
                return utilAgent.sendSml(sml);
            }
        }
        return true;
    }

    /**
     * Reads the replies of one member info message in the order getGroupMemberInfo wrote them,
     * with nResponse moving forward by one per item. Word 3 of the first request names the group,
     * and word 5 of each member's first request names the member. A member the model refuses, or a
     * name WorldWideName rejects, fails the whole page.
     */
    private boolean addGroupMembers(UtilMsgSml sml) {
        String groupName;
        SecurityGroup group;

        groupName = sml.getRequest(0).getRequestWord(3);
        group = tempSecurityDB.findSecurityGroup(groupName);

        if (group == null)
            return false;
        else {
            int nResponse;
            Vector securityGroupMembers = new Vector();

            for (nResponse = 0; nResponse < sml.getNumberOfResponses();) {
                String member;
                SecurityGroupMember securitygroupMember;

                member = sml.getRequest(nResponse).getRequestWord(5);
                // The Auth reply gives the authentication code, and 0 turns off reading the hash
                // and secret replies below.
                int authentication = translateAuth(sml.getResponse(nResponse++).getResponse());
                int domainIdBinding = 0;

                if (group.getSecurityGroupType() == 0) {
                    // An empty binding or None gives 0. Any other text must be a number.
                    String bin = sml.getResponse(nResponse++).getResponse();
                    if (bin.length() == 0)
                        domainIdBinding = 0;
                    else {
                        if (bin.equals("None") || bin.equals("None"))
                            domainIdBinding = 0;
                        else {
                            domainIdBinding = Integer.parseInt(bin);
                        }
                    }
                }
                int primaryHashType = 0;
                int secondaryHashType = 0;
                String primaryHashSecret = "";
                String secondaryHashSecret = "";

                // With authentication off, the hash and secret replies are skipped rather than
                // read: 2 items for an MS group and 4 otherwise. For example, an ISL member with
                // auth None uses reply 0 (Auth) and reply 1 (Binding), skips replies 2 to 5, and
                // the next member starts at 6.
                if (authentication != 0) {
                    // Hash replies also go through translateAuth, so MD5 gives 2 and SHA-1 gives
                    // 3.
                    primaryHashType = translateAuth(sml.getResponse(nResponse++).getResponse());
                    if (group.getSecurityGroupType() != 2) {
                        secondaryHashType = translateAuth(sml.getResponse(nResponse++).getResponse());
                    }
                    primaryHashSecret = sml.getResponse(nResponse++).getResponse();
                    if (group.getSecurityGroupType() != 2) {
                        secondaryHashSecret = sml.getResponse(nResponse++).getResponse();
                    }
                } else {
                    nResponse += 2;
                    if (group.getSecurityGroupType() != 2)
                        nResponse += 2;
                }

                securitygroupMember = null;
                try {
                    // The group type picks the member class. A type other than 0, 1 or 2 leaves
                    // the member null, which fails the page.
                    switch (group.getSecurityGroupType()) {
                    case 0:
                        securitygroupMember = tempSecurityDB.createSecurityIslGroupMember(new WorldWideName(member),
                                authentication, primaryHashType, primaryHashSecret, secondaryHashType,
                                secondaryHashSecret, domainIdBinding);
                        break;
                    case 2:
                        securitygroupMember = tempSecurityDB.createSecurityMsGroupMember(new WorldWideName(member),
                                authentication, primaryHashType, primaryHashSecret);
                        break;

                    case 1:
                        securitygroupMember = tempSecurityDB.createSecurityPortGroupMember(new WorldWideName(member),
                                authentication, primaryHashType, primaryHashSecret, secondaryHashType,
                                secondaryHashSecret);
                        break;
                    }
                } catch (IllegalArgumentException e) {
                    FabricUtilities.logMessage(e.toString());
                }
                if (securitygroupMember == null)
                    return false;
                securityGroupMembers.add(securitygroupMember);
            }
            // All members of the page are added in one call, and only a result of 0 counts as
            // success.
            if (securityGroupMembers.size() > 0) {
                if (tempSecurityDB.addSecurityGroupMembersToSecurityGroup(group, securityGroupMembers) == 0)
                    return true;
                else
                    return false;
            } else
                return true;
        }
    }

    /**
     * Maps the switch's auth and hash names to codes 0 to 4. The match is case-sensitive, and any
     * other text gives 0, the same as None.
     */
    static public int translateAuth(String auth) {
        int authentication = 0;
        if (auth.equals("None"))
            authentication = 0;
        if (auth.equals("Chap"))
            authentication = 1;
        if (auth.equals("MD5"))
            authentication = 2;
        if (auth.equals("SHA-1"))
            authentication = 3;
        if (auth.equals("SRP"))
            authentication = 4;
        return authentication;
    }

    /**
     * Gets the group through createSecurityGroup and links it to the set. A null group, or a
     * non-zero result from addSecurityGroupToSet, counts as failure.
     */
    private boolean addSecurityGroupToSet(SecuritySet set, String groupName) {
        if (securityState != SECURITY_STATE_LOADING)
            return false;
        if (groupName != null) {
            SecurityGroup securityGroup;
            securityGroup = tempSecurityDB.createSecurityGroup(groupName);
            if (securityGroup == null)
                return false;
            if (tempSecurityDB.addSecurityGroupToSet(securityGroup, set) == 0)
                return true;
            else
                return false;
        }
        return false;
    }

    /**
     * Final load step. Limits are enforced again, and the working model becomes the published one,
     * marked current. If the state has moved on, for example to saving after applySecurity
     * canceled this load, the step is treated as a cancel.
     */
    private boolean finishedLoadingSecuritySetMembers() {
        if (securityState == SECURITY_STATE_LOADING) {
            tempSecurityDB.setLimitsEnforced(true);
            securityDB = tempSecurityDB;
            tempSecurityDB = new SecurityModel();
            securityDB.setCurrentWithSwitch(true);
            return finishedLoadingSecurity();
        } else {
            cancelSecurityLoad();
            // canceled security load
            return true;
        }
    }

    /**
     * Fires the complete event with the published model and returns to idle. It is also the
     * shortcut taken when the switch's timestamp and checksum are unchanged.
     */
    public boolean finishedLoadingSecurity() {
        eventHandler.fireChassisEvent(UPDATE_COMPLETE_EVENT, securityDB, true);
        newSecurityState(SECURITY_STATE_IDLE);
        return true;
    }

    /**
     * List requests return pages. Each next request carries the last name received, so the switch
     * continues after that name.
     */
    private boolean getFirstSecuritySet() {
        UtilMsgSml sml = new UtilMsgSml(sanbox2, this);
        sml.setGroupKey(SML_GET_FIRST_SECURITY_SET);

        sml.addSmlCommand("Oper.Security.SecuritySetList.1400");
        return utilAgent.sendSml(sml);
    }

    private boolean getNextSecuritySet(String setName) {
        UtilMsgSml sml = new UtilMsgSml(sanbox2, this);
        sml.setGroupKey(SML_GET_NEXT_SECURITY_SET);
        sml.addSmlCommand("Oper.Security.SecuritySetList.1400." + setName);
        return utilAgent.sendSml(sml);
    }

    private boolean getFirstGroupInSet(SecuritySet set) {
        UtilMsgSml sml = new UtilMsgSml(sanbox2, this);
        sml.setGroupKey(SML_GET_FIRST_GROUP_IN_SET);
        sml.addSmlCommand("Oper.Security.SecuritySet." + set.getName() + ".GroupList.1400");
        return utilAgent.sendSml(sml);
    }

    private boolean getNextGroupInSet(SecuritySet set, String tempName) {
        UtilMsgSml sml = new UtilMsgSml(sanbox2, this);
        sml.setGroupKey(SML_GET_NEXT_GROUP_IN_SET);
        sml.addSmlCommand("Oper.Security.SecuritySet." + set.getName() + ".GroupList.1400." + tempName);
        return utilAgent.sendSml(sml);
    }

    private boolean getFirstSecurityGroup() {
        UtilMsgSml sml = new UtilMsgSml(sanbox2, this);
        sml.setGroupKey(SML_GET_FIRST_GROUP);
        sml.addSmlCommand("Oper.Security.GroupList.1400");
        return utilAgent.sendSml(sml);
    }

    private boolean getNextSecurityGroup(String tempName) {
        UtilMsgSml sml = new UtilMsgSml(sanbox2, this);
        sml.setGroupKey(SML_GET_NEXT_GROUP);
        sml.addSmlCommand("Oper.Security.GroupList.1400." + tempName);
        return utilAgent.sendSml(sml);
    }

    /**
     * All group types go in one message, one GroupType item per group in model order, so the
     * replies line up with the groups by index. With no groups the member pass starts at once.
     */
    private boolean getSecurityGroupTypes() {
        SecurityGroup group;

        if (tempSecurityDB.getNumberOfSecurityGroups() > 0) {
            UtilMsgSml sml = new UtilMsgSml(sanbox2, this);
            sml.setGroupKey(SML_GET_SECURITY_GROUP_TYPE);

            group = tempSecurityDB.getFirstSecurityGroup();
            while (group != null) {
                sml.addSmlCommand("Oper.Security.Group." + group.getName() + ".GroupType");
                group = tempSecurityDB.getNextSecurityGroup(group);
            }
            return utilAgent.sendSml(sml);
        } else
            return finishedGettingSecurityGroupTypes();
    }

    private boolean getFirstMemberInSecurityGroup(SecurityGroup group) {
        UtilMsgSml sml = new UtilMsgSml(sanbox2, this);
        sml.setGroupKey(SML_GET_FIRST_MEMBER_IN_SECURITY_GROUP);
        sml.addSmlCommand("Oper.Security.Group." + group.getName() + ".GroupMemberList.1400");
        return utilAgent.sendSml(sml);
    }

    private boolean getNextMemberInSecurityGroup(SecurityGroup group, String tempName) {
        UtilMsgSml sml = new UtilMsgSml(sanbox2, this);
        sml.setGroupKey(SML_GET_NEXT_MEMBER_IN_SECURITY_GROUP);
        sml.addSmlCommand("Oper.Security.Group." + group.getName() + ".GroupMemberList.1400." + tempName);
        return utilAgent.sendSml(sml);
    }

    /*
     * Here we deal with the save operations
     */
    public boolean applySecurity(SecurityModel connectedSecurity) {
        // From idle a save starts. A running load is canceled first, which publishes its partial
        // model. During a save or its cancel the call returns false.
        switch (securityState) {
        case SECURITY_STATE_IDLE:
            newSecurityState(SECURITY_STATE_SAVING);
            break;
        case SECURITY_STATE_LOADING:
            cancelSecurityLoad();
            newSecurityState(SECURITY_STATE_SAVING);
            break;
        default:
            // A save is already in progress.
            return false;
        }
        resetApplyError();
        // The caller's model is used by reference as the working model until the save ends.
        tempSecurityDB = connectedSecurity;
        return startSecuritySave();
    }

    /**
     * Aborts a save in progress. It does nothing outside SAVING, so a second failure during the
     * cancel sends no second abort.
     */
    public void cancelSecuritySave() {
        cancelSecurityChanges();
    }

    /*
     * Start the save operation. If it fails then send a cancel.
     */
    private boolean startSecuritySave() {
        UtilMsgSml sml = new UtilMsgSml(sanbox2, this);
        sml.setSetCommand();
        sml.setGroupKey(SML_START_SECURITY_SAVE);
        // The three items go out as one set command. The sets, groups and members sent afterwards
        // come only from the working model.
        sml.addSmlCommand("Cmd.Switch.ReqAdmin");
        sml.addSmlCommand("Cmd.Security.EditConfig");
        sml.addSmlCommand("Cmd.Security.ClearConfig");

        return utilAgent.sendSml(sml);
    }

    /**
     * Creates every set in one message. With no sets it moves straight to groups.
     */
    private boolean createSecuritySets() {
        SecuritySet set;

        if (securityState != SECURITY_STATE_SAVING) {
            return false;
        }

        set = tempSecurityDB.getFirstSecuritySet();
        if (set != null) {
            UtilMsgSml sml = new UtilMsgSml(sanbox2, this);
            sml.setSetCommand();
            sml.setGroupKey(SML_CREATE_SECURITY_SETS);
            while (set != null) {
                sml.addSmlCommand("Cmd.Security.SecuritySet." + set.getName() + ".Create");
                set = tempSecurityDB.getNextSecuritySet(set);
            }
            return utilAgent.sendSml(sml);
        } else
            return finishedCreatingSecuritySets();
    }

    private boolean finishedCreatingSecuritySets() {
        return createGroups();
    }

    /**
     * Each group gets a Create item followed by a GroupType item, and a type outside 0 to 2 sends
     * Create alone. For example, ISL group G gives Cmd.Security.Group.G.Create and then
     * Cmd.Security.Group.G.GroupType.ISL.
     */
    private boolean createGroups() {
        SecurityGroup group;

        if (securityState != SECURITY_STATE_SAVING)
            return false;
        group = tempSecurityDB.getFirstSecurityGroup();
        if (group != null) {
            UtilMsgSml sml = new UtilMsgSml(sanbox2, this);
            sml.setSetCommand();
            sml.setGroupKey(SML_CREATE_GROUPS);
            while (group != null) {
                sml.addSmlCommand("Cmd.Security.Group." + group.getName() + ".Create");
                String type = null;

                switch (group.getSecurityGroupType()) {
                case 0:
                    type = "ISL";
                    break;
                case 1:
                    type = "Port";
                    break;
                case 2:
                    type = "MS";
                    break;
                }
                if (type != null)
                    sml.addSmlCommand("Cmd.Security.Group." + group.getName() + ".GroupType." + type);
                group = tempSecurityDB.getNextSecurityGroup(group);
            }
            return utilAgent.sendSml(sml);
        } else
            return finishedCreatingSecurityGroups();
    }

    private boolean finishedCreatingSecurityGroups() {
        return fillSecuritySet(tempSecurityDB.getFirstSecuritySet());
    }

    /**
     * Sends one message per set, listing its groups. A set with no groups is skipped by recursing
     * to the next set, and the response handler moves past a set that was sent. After the last
     * set, group members are sent.
     */
    private boolean fillSecuritySet(SecuritySet set) {
        if (securityState != SECURITY_STATE_SAVING)
            return false;
        if (set != null) {
            SecurityGroup group;

            group = set.getFirstSecurityGroup();
            if (group != null) {
                UtilMsgSml sml = new UtilMsgSml(sanbox2, this);
                sml.setGroupKey(SML_FILL_SECURITY_SET);
                sml.setSetCommand();
                while (group != null) {
                    sml.addSmlCommand("Cmd.Security.SecuritySet." + set.getName() + ".AddGroup." + group.getName());
                    group = set.getNextSecurityGroup(group);
                }
                return utilAgent.sendSml(sml);
            } else
                return fillSecuritySet(tempSecurityDB.getNextSecuritySet(set));
        } else
            return finishedFillingSecuritySets();
    }

    private boolean finishedFillingSecuritySets() {
        return fillSecurityGroup(tempSecurityDB.getFirstSecurityGroup());
    }

    /**
     * Walks the groups the same way for their members. Each member gets AddGroupMember and Auth.
     * With authentication on it also gets Hash, then Secret if the hash is set, and for non-MS
     * members HashSecondary, then SecretSecondary if that hash is set. ISL members get Binding
     * whatever the authentication. For example, an ISL member with both hashes set sends 7 items.
     */
    private boolean fillSecurityGroup(SecurityGroup group) {
        SecurityGroupMember groupMember;

        if (securityState != SECURITY_STATE_SAVING)
            return false;

        if (group != null) {
            groupMember = group.getFirstMember();
            if (groupMember != null) {
                UtilMsgSml sml = new UtilMsgSml(sanbox2, this);
                sml.setGroupKey(SML_FILL_SECURITY_GROUP);
                sml.setSetCommand();
                while (groupMember != null) {
                    sml.addSmlCommand("Cmd.Security.Group." + group.getName() + ".AddGroupMember."
                            + groupMember.getMember().toString());
                    sml.addSmlCommand("Cmd.Security.Group." + group.getName() + ".GroupMember."
                            + groupMember.getMember().toString() + ".Auth." + groupMember.getAuthenticationStr());
                    if (groupMember.getAuthentication() != 0) {
                        sml.addSmlCommand("Cmd.Security.Group." + group.getName() + ".GroupMember."
                                + groupMember.getMember().toString() + ".Hash." + groupMember.getPrimaryHashStr());
                        if (groupMember.getPrimaryHash() != 0)
                            sml.addSmlCommand("Cmd.Security.Group." + group.getName() + ".GroupMember."
                                    + groupMember.getMember().toString() + ".Secret." + groupMember.getPrimarySecret());
                        if (!(groupMember instanceof SecurityMsGroupMember)) {
                            sml.addSmlCommand("Cmd.Security.Group." + group.getName() + ".GroupMember."
                                    + groupMember.getMember().toString() + ".HashSecondary."
                                    + groupMember.getSecondaryHashStr());
                            if (groupMember.getSecondaryHash() != 0)
                                sml.addSmlCommand("Cmd.Security.Group." + group.getName() + ".GroupMember."
                                        + groupMember.getMember().toString() + ".SecretSecondary."
                                        + groupMember.getSecondarySecret());
                        }
                    }
                    if (groupMember instanceof SecurityIslGroupMember) {
                        SecurityIslGroupMember islMember;
                        islMember = (SecurityIslGroupMember) groupMember;
                        sml.addSmlCommand("Cmd.Security.Group." + group.getName() + ".GroupMember."
                                + groupMember.getMember().toString() + ".Binding." + islMember.getDomainIdBinding());
                    }
                    groupMember = group.getNextMember(groupMember);
                }
                return utilAgent.sendSml(sml);
            } else
                return fillSecurityGroup(tempSecurityDB.getNextSecurityGroup(group));
        } else
            return finishedFillingGroups();
    }

    private boolean finishedFillingGroups() {
        return saveSecurityChanges();
    }

    /**
     * Moves to SAVING_CANCELING first, so steps still in flight return false and no second abort
     * is sent. Its response goes to finishedSavingSecurity with the recorded error.
     */
    private boolean cancelSecurityChanges() {
        if (securityState != SECURITY_STATE_SAVING)
            return false;
        newSecurityState(SECURITY_STATE_SAVING_CANCELING);
        UtilMsgSml sml = new UtilMsgSml(sanbox2, this);
        sml.setGroupKey(SML_FINISH_SECURITY_APPLY_ABORT);
        sml.setSetCommand();
        sml.addSmlCommand("Cmd.Security.CancelConfig");
        sml.addSmlCommand("Cmd.Switch.RelAdmin");
        return utilAgent.sendSml(sml);
    }

    /**
     * Final save step. It also returns false once the state has left SAVING, so a save is never
     * sent after an abort has started.
     */
    private boolean saveSecurityChanges() {
        if (securityState != SECURITY_STATE_SAVING)
            return false;
        eventHandler.fireChassisEvent(393, null, null);

        UtilMsgSml sml = new UtilMsgSml(sanbox2, this);
        sml.setGroupKey(SML_FINISH_SECURITY_SAVE);
        sml.setSetCommand();
        sml.addSmlCommand("Cmd.Security.SaveConfig");
        sml.addSmlCommand("Cmd.Switch.RelAdmin");
        return utilAgent.sendSml(sml);
    }

    /**
     * Ends a save either way. The working model is dropped, the state returns to idle, and the
     * finish event carries the error type, which after an abort is the first one recorded or null.
     */
    private void finishedSavingSecurity(ErrorType errorType) {
        tempSecurityDB = new SecurityModel();
        newSecurityState(SECURITY_STATE_IDLE);
        eventHandler.fireChassisEvent(387, null, errorType);
    }

    // All the main states
    private static final int SECURITY_STATE_IDLE = 0;
    private static final int SECURITY_STATE_LOADING = 1;
    private static final int SECURITY_STATE_SAVING = 3;
    private static final int SECURITY_STATE_SAVING_CANCELING = 4;

    /**
     * Shared by the load and save chains. Each step checks it, so responses that arrive after a
     * cancel, or after a switch to the other chain, are refused rather than applied.
     */
    private int securityState = SECURITY_STATE_IDLE;

    private void newSecurityState(int state) {
        securityState = state;
    }
}
