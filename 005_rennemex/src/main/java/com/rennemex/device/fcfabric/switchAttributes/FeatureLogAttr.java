/*
 * Reads a switch's manufacturer and customer feature logs into a FeatureLog, adds feature keys and
 * fetches a key's description, all as asynchronous SML requests whose replies come back through
 * receiveMessage. update() asks for the two entry counts. The reply to that request resets the
 * log, and when either count is non-zero, getLogDetail asks for every entry, whose reply fills the
 * log. Each request carries a group key that receiveMessage switches on. Each finished request is
 * reported by firing a chassis event rather than by a return value, and each description reply
 * overwrites descRec, descError and resetReq.
 */
package com.rennemex.device.fcfabric.switchAttributes;

import com.rennemex.device.fcfabric.FabricUtilities;
import com.rennemex.device.fcfabric.FeatureLog;
import com.rennemex.device.fcfabric.Sanbox2;
import com.rennemex.device.fcfabric.event.ChassisEventHandler;
import com.rennemex.device.fcfabric.event.ErrorType;
import com.rennemex.device.fcfabric.util.UtilAgent;
import com.rennemex.device.fcfabric.util.UtilEventListener;
import com.rennemex.device.fcfabric.util.UtilMessage;
import com.rennemex.device.fcfabric.util.UtilMsgSml;

public class FeatureLogAttr extends SwitchAttribute implements UtilEventListener {

    /**
     * Event id fired when a log read finishes: true on success, including when both counts are
     * zero, and false when a reply had failed responses.
     */
    public static final int UPDATE_COMPLETE_EVENT = 405;
    /**
     * Group keys tag each outgoing message so receiveMessage can tell which request a reply
     * answers, so they must stay distinct.
     */
    private static final int SML_GET_FEATURE_LOGS_HEADER = 1;
    private static final int SML_GET_FEATURE_LOGS = 2;
    private static final int SML_APPLY_ADD_FEATURE = 3;
    private static final int SML_GET_FEATURE_DESC = 4;

    Sanbox2 sanbox2;
    UtilAgent utilAgent;
    ChassisEventHandler eventHandler;
    /**
     * Replaced with a new empty log on each successful header reply, so entries from an earlier
     * read are dropped before the detail request goes out.
     */
    FeatureLog featureLog;
    /**
     * Set only by a description reply, which leaves either descRec or descError null; both are
     * null before any reply.
     */
    String descRec;
    ErrorType descError;
    /**
     * Stays false until a description reply arrives; it becomes true when the switch answers
     * "True" or when the reset query itself fails.
     */
    boolean resetReq;

    public FeatureLogAttr(Sanbox2 pSanbox2) {
        super(pSanbox2, UPDATE_COMPLETE_EVENT);
        featureLog = new FeatureLog();
        descRec = null;
        descError = null;
        resetReq = false;
        sanbox2 = pSanbox2;
        // The cast requires the switch's communication agent to be a UtilAgent, since every
        // request in this class is sent through it.
        utilAgent = (UtilAgent) sanbox2.getComAgent();
        eventHandler = sanbox2.getEventHandler();
    }

    /**
     * Returns null both before any description reply and after a failed one; getFeatureDescError
     * tells the two apart.
     */
    public String getFeatureDesc() {
        if (descError == null) {
            return descRec;
        } else {
            return null;
        }
    }

    public ErrorType getFeatureDescError() {
        return descError;
    }

    public boolean getFeatureResetRequired() {
        return resetReq;
    }

    /**
     * Replies arrive through receiveMessage instead, so this hook is not supported.
     */
    @Override
    public void saveResponse(Object obj) {

        throw new UnsupportedOperationException();
    }

    /**
     * Routes every SML reply to its request by group key; messages of any other type are ignored.
     */
    @Override
    public void receiveMessage(UtilMessage utilMessage) {
        UtilMsgSml smlMessage;
        int mfgCount, custCount;
        String reqstr, resp, keyId;

        if (!(utilMessage instanceof UtilMsgSml)) {
            return;
        }

        smlMessage = (UtilMsgSml) utilMessage;

        // check for responses with not ok status or gui errors
        if ((utilMessage.getStatus() != 103) || !smlMessage.AllResponsesOk()) {
            // Failed set commands are logged, and every reply with a status other than 103 or a
            // failed response updates the switch status, then still goes on to the group-key
            // handling below.
            if (utilMessage.getIsSetCommand()) {
                FabricUtilities.logMessage("FeatureLogAttr.set failed"
                        + utilMessage.getDataTransfered());
            }
            sanbox2.updateStatusWithMsgResponse(smlMessage);
        }

        switch (smlMessage.getGroupKey()) {

            case SML_GET_FEATURE_LOGS_HEADER:
                if (smlMessage.AllResponsesOk()) {
                    // Response 0 is the manufacturer count and response 1 the customer count, the
                    // order in which update() adds the commands; a non-numeric value throws
                    // NumberFormatException out of this method.
                    mfgCount = Integer.parseInt(smlMessage.getResponse(0).getResponse());
                    custCount = Integer.parseInt(smlMessage.getResponse(1).getResponse());
                    // clear feature log
                    featureLog = new FeatureLog();
                    // With no entries there is nothing to fetch, so completion is reported at once
                    // with true.
                    if ((mfgCount + custCount) > 0) {
                        getLogDetail(mfgCount, custCount);
                    } else {
                        eventHandler.fireChassisEvent(UPDATE_COMPLETE_EVENT, null, true);
                    }
                } else { // not all responses ok
                    eventHandler.fireChassisEvent(UPDATE_COMPLETE_EVENT, null, false);
                }
                break;

            case SML_GET_FEATURE_LOGS:
                if (smlMessage.AllResponsesOk()) {
                    // Customer entries arrive as log/key pairs, so the loop advances x an extra
                    // step to take the key. For example, counts 1 and 2 give five responses: Mfg.0
                    // is added with a null key, CustLog.0 takes key response 2 and CustLog.1 takes
                    // key response 4, giving three entries.
                    for (int x = 0; x < smlMessage.getNumberOfResponses(); x++) {
                        reqstr = smlMessage.getRequest(x).getReqStr();
                        resp = smlMessage.getResponse(x).getResponse();
                        keyId = null;

                        // A key request is never reached here because the log request before it
                        // already consumed its response.
                        if (reqstr.indexOf("Cust") > 0) {
                            x++;
                            keyId = smlMessage.getResponse(x).getResponse();
                        }
                        featureLog.addEntry(resp, keyId);
                    }
                    eventHandler.fireChassisEvent(UPDATE_COMPLETE_EVENT, null, true);
                } else {
                    eventHandler.fireChassisEvent(UPDATE_COMPLETE_EVENT, null, false);
                }
                break;

            case SML_APPLY_ADD_FEATURE:
                // The reply's error type is passed as the event data, so listeners of event 407
                // learn success or failure from it.
                eventHandler.fireChassisEvent(407, null, smlMessage.getErrorType());
                break;

            case SML_GET_FEATURE_DESC:

                // The text and the reset flag are judged separately: response 0 gives the
                // description and response 1 the reset flag.
                if (smlMessage.getResponse(0).getErrorCode() == 0) {
                    descRec = smlMessage.getResponse(0).getResponse();
                    // get rid of any extraneous prompts to user
                    while ((descRec.length() > 0)
                            && (!Character.isLetterOrDigit(descRec.charAt(0)))) {
                        // For example, a reply "> Feature X" loses its leading "> " and becomes
                        // "Feature X"; a reply with no letter or digit ends as an empty string.
                        descRec = descRec.substring(1);
                    }
                    descError = null;
                } else {
                    descError = smlMessage.getErrorType();
                    descRec = null;
                }
                if (smlMessage.getResponse(1).getErrorCode() == 0) {
                    // Only the exact string "True" counts as required; any other successful answer
                    // means no reset.
                    resetReq = smlMessage.getResponse(1).getResponse().equals("True");
                } else {
                    // assume reset required, forcing user to take action
                    resetReq = true;
                }
                // Event 406 carries whether the whole message status was 103, independent of the
                // per-response checks above.
                eventHandler.fireChassisEvent(406, null, (smlMessage.getStatus() == 103));
                break;

            default:
                break;
        }
    }

    // -------PUBLIC FUNCTIONS-----------------------------

    public FeatureLog getFeatureLog() {
        return featureLog;
    }

    /**
     * Adds one request per manufacturer entry, followed by a log and key pair per customer entry,
     * in that order, because receiveMessage relies on this order to pair keys with logs. The
     * result is sendSml's return value.
     */
    public boolean getLogDetail(int mfgCount, int custCount) {
        UtilMsgSml smlMessage;
        int x;

        smlMessage = new UtilMsgSml(sanbox2, this);
        smlMessage.setGroupKey(SML_GET_FEATURE_LOGS);

        for (x = 0; x < mfgCount; x++) {
            smlMessage.addSmlCommand("Oper.Switch.MfgFeatureLog." + x);
        }
        for (x = 0; x < custCount; x++) {
            smlMessage.addSmlCommand("Oper.Switch.CustFeatureLog." + x);
            smlMessage.addSmlCommand("Oper.Switch.CustFeatureKey." + x);
        }
        return (utilAgent.sendSml(smlMessage));
    }

    /**
     * Starts a log refresh; completion is reported by event, and the return value is only
     * sendSml's result.
     */
    @Override
    public boolean update() {
        UtilMsgSml smlMessage = new UtilMsgSml(sanbox2, this);
        smlMessage.setGroupKey(SML_GET_FEATURE_LOGS_HEADER);
        smlMessage.addSmlCommand("Oper.Switch.MfgFeatureEntries");
        smlMessage.addSmlCommand("Oper.Switch.CustFeatureEntries");
        return (utilAgent.sendSml(smlMessage));
    }

    /**
     * Send the command to add a feature key.
     *
     * @param key new feature key
     * @return false if the message cannot be sent
     */
    public boolean applyAddFeatureKey(String key) {
        UtilMsgSml smlMessage = new UtilMsgSml(sanbox2, this);

        smlMessage.setSetCommand();
        smlMessage.setGroupKey(SML_APPLY_ADD_FEATURE);
        smlMessage.addSmlCommand("Cmd.Switch.ReqAdmin");
        smlMessage.addSmlCommand("Cmd.Switch.AddFeature." + key);
        smlMessage.addSmlCommand("Cmd.Switch.RelAdmin");
        return (utilAgent.sendSml(smlMessage));
    }

    /**
     * Request feature description and whether feature reset is necessary for a
     * given feature key
     *
     * @param key string key id
     * @return false if update cannot be started, otherwise true
     */
    public boolean updateFeatureDesc(String key) {
        UtilMsgSml smlMessage = new UtilMsgSml(sanbox2, this);

        smlMessage.setGroupKey(SML_GET_FEATURE_DESC);
        smlMessage.addSmlCommand("Oper.Switch.CustFeatureCheck." + key);
        smlMessage.addSmlCommand("Oper.Switch.CustFeatureReset");
        return (utilAgent.sendSml(smlMessage));
    }
}
