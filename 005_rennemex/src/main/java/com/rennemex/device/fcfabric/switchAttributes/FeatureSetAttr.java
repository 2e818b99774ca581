/*
 * Keeps a local copy of a switch's feature flags in step with the switch. update() builds one SML
 * request whose commands are added in a fixed order and hands it to the agent. receiveMessage()
 * later takes the reply and walks the responses with an index that advances in that same order. It
 * writes each value into the shared FeatureSet, the switch object's port count and the agent's
 * login info, and falls back to a per-item default whenever a response carries an error. It then
 * fires a completion event, plus a second event when any value changed or when this is the first
 * reply.
 */
package com.rennemex.device.fcfabric.switchAttributes;

import com.rennemex.device.fcfabric.Amazon;
import com.rennemex.device.fcfabric.FabricUtilities;
import com.rennemex.device.fcfabric.FeatureSet;
import com.rennemex.device.fcfabric.FwVersion;
import com.rennemex.device.fcfabric.Sanbox2;
import com.rennemex.device.fcfabric.event.ChassisEventHandler;
import com.rennemex.device.fcfabric.util.UtilAgent;
import com.rennemex.device.fcfabric.util.UtilEventListener;
import com.rennemex.device.fcfabric.util.UtilMessage;
import com.rennemex.device.fcfabric.util.UtilMsgSml;

/**
 * Obtains the feature settings on the switch
 */
public class FeatureSetAttr extends SwitchAttribute implements UtilEventListener {

    /**
     * Event id fired after every SML_GET_PARAMS reply, valid or not; it is also handed to the
     * superclass constructor.
     */
    public static final int UPDATE_COMPLETE_EVENT = 403;

    //SML group private commands
    private static final int SML_GET_PARAMS = 1;

    /**
     * Sends the request and supplies the login info; the user name from that login info is built
     * into one command path, and its password-change flag is updated from the reply.
     */
    private UtilAgent utilAgent;
    /**
     * The switch object: source of the firmware version, licensed port count and discovery mode,
     * and target of the port count and status updates.
     */
    private Sanbox2 sanbox2;
    /**
     * Receives both the completion event and the change event fired at the end of each
     * SML_GET_PARAMS reply.
     */
    private ChassisEventHandler eventHandler;
    /**
     * Created once and changed in place by each reply, so a reference obtained from getFeatureSet
     * sees later updates; its previous values are what each reply is compared against to detect
     * changes.
     */
    private FeatureSet featureSet = new FeatureSet();
    /**
     * False until the first SML_GET_PARAMS reply is handled; while false, the change event fires
     * even if no value differs.
     */
    private boolean initializedFlag;

    /**
     * Only stores its collaborators; nothing is requested from the switch until update() is
     * called.
     */
    public FeatureSetAttr(UtilAgent utilAgent, Sanbox2 sanbox, ChassisEventHandler eventHandler){
        super(sanbox, UPDATE_COMPLETE_EVENT);
        this.utilAgent = utilAgent;
        this.sanbox2=sanbox;
        this.eventHandler=eventHandler;
        initializedFlag=false;
    }

    /**
     * @return the initializedFlag
     */
    public boolean getInitializedFlag() {
        // Becomes true after the first reply is processed, even if that reply failed, so it marks
        // that a reply arrived rather than that the flags hold switch values.
        return initializedFlag;
    }

    /**
     * @return the featureSet
     */
    public FeatureSet getFeatureSet() {
        // Returns the live instance rather than a snapshot; its contents stay at FeatureSet's own
        // initial values until a reply with status 103 is parsed.
        return featureSet;
    }

    /**
     * Always throws; replies for this attribute are delivered through receiveMessage instead.
     */
    @Override
    public void saveResponse(Object o) {
        throw new UnsupportedOperationException();
    }

    /**
     * Callback for replies to the request built by update(). Responses are read by position, so
     * the index used here must follow the order of the addSmlCommand calls there exactly.
     */
    public void receiveMessage(UtilMessage m) {
        // Other message types are ignored without touching state or firing events.
        if(!(m instanceof UtilMsgSml))
            return;
        UtilMsgSml smlMsg = (UtilMsgSml)m;
        // 103: message completed
        if(m.getStatus() != 103 || !smlMsg.AllResponsesOk()){
            // A failed or partly failed reply is logged only when it was a set command, but the
            // switch status is updated from it in every such case; processing then continues, so
            // the per-response defaults below cover individual errors.
            if(m.getIsSetCommand())
                FabricUtilities.logMessage("FeatureSetAttr.set failed" +m.getDataTransfered());
            sanbox2.updateStatusWithMsgResponse(smlMsg);
        }


        // Routes by the group key set in update(); any other key falls through with no events
        // fired.
        switch(smlMsg.getGroupKey()){
            case FeatureSetAttr.SML_GET_PARAMS:{
                int response_i;
                // Stays false unless the status is 103 and every item has been read; it is passed
                // with both events and decides whether the switch's pending-update mark is
                // cleared.
                boolean _validResponse = false;
                response_i=0;
                // Used as a flag: each item ORs in 1 when its new value differs from the stored
                // one, so a single change anywhere leaves it at 1.
                int needEventFired=0;
                // Only a completed reply is parsed; a status-103 reply where some responses failed
                // still enters here and relies on each item's error-code default.
                if (smlMsg.getStatus() == 103){
                    response_i=0;
                    int portCount=0;
                    boolean featureEnabled=false;
                    // MaxPorts is parsed as a decimal integer with Integer.parseInt, which throws
                    // NumberFormatException for non-numeric text; on a response error the count
                    // falls back to 8.
                    if(smlMsg.getResponse(response_i).getErrorCode()==0)
                        portCount=Integer.parseInt(smlMsg.getResponse(response_i).getResponse());
                    else
                        portCount=8;
                    // This count may be replaced later in the same reply when the port license
                    // scheme resolves to 2.
                    sanbox2.setPortCount(portCount);

                    // From here on, each item advances response_i by one before reading, so index
                    // 1 is ZoningFeature, the second command added in update().
                    response_i++;
                    // Pattern for each flag below: read it with a default that applies only on a
                    // response error, record whether it differs from the stored value, then store
                    // it.
                    featureEnabled=isResponseTrue(smlMsg, response_i, true); //zoning feature. default to true.
                    needEventFired|=(featureSet.getZoningFeature() != featureEnabled) ? 1 : 0;
                    featureSet.setZoningFeature(featureEnabled);

                    response_i++;
                    // Flags that default to true on error are zoning, NS, SNMP, Threshold,
                    // TwoImage, IOSG and IPv4; NDCLA's default depends on firmware; every other
                    // flag read through isResponseTrue defaults to false.
                    featureEnabled=isResponseTrue(smlMsg, response_i, false); //Security Feature
                    needEventFired|=(featureSet.getSecurityFeature() != featureEnabled) ? 1 : 0;
                    featureSet.setSecurityFeature(featureEnabled);

                    response_i++;
                    featureEnabled=isResponseTrue(smlMsg, response_i, false); //CIM Feature
                    needEventFired|=(featureSet.getCIMFeature() != featureEnabled) ? 1 : 0;
                    featureSet.setCIMFeature(featureEnabled);

                    response_i++;
                    // On a response error, a switch whose firmware is at least V2_0 gets true and
                    // an older one gets false.
                    featureEnabled=isResponseTrue(smlMsg, response_i, sanbox2.getFirmwareVersion().ge(FwVersion.V2_0)); //NDCLA Feature. default true for firmware 2.0 and later
                    needEventFired|=(featureSet.getNDCLAFeature() != featureEnabled) ? 1 : 0;
                    featureSet.setNDCLAFeature(featureEnabled);

                    response_i++;
                    featureEnabled=isResponseTrue(smlMsg, response_i, true);//NS Feature. default to true.
                    needEventFired|=(featureSet.getNSFeature() != featureEnabled) ? 1 : 0;
                    featureSet.setNSFeature(featureEnabled);

                    response_i++;
                    featureEnabled=isResponseTrue(smlMsg, response_i, false); //FDMI Feature
                    needEventFired|=(featureSet.getFDMIFeature() != featureEnabled) ? 1 : 0;
                    featureSet.setFDMIFeature(featureEnabled);

                    response_i++;
                    featureEnabled=isResponseTrue(smlMsg, response_i, false); //NTPClient Feature
                    needEventFired|=(featureSet.getNTPFeature() != featureEnabled) ? 1 : 0;
                    featureSet.setNTPFeature(featureEnabled);

                    response_i++;
                    featureEnabled=isResponseTrue(smlMsg, response_i, true); //SNMP Feature. default to true.
                    needEventFired|=(featureSet.getSNMPFeature() != featureEnabled) ? 1 : 0;
                    featureSet.setSNMPFeature(featureEnabled);

                    response_i++;
                    featureEnabled=isResponseTrue(smlMsg, response_i, true); //Threshold. default to true.
                    needEventFired|=(featureSet.getThresholdFeature() != featureEnabled) ? 1 : 0;
                    featureSet.setThresholdFeature(featureEnabled);

                    response_i++;
                    featureEnabled=isResponseTrue(smlMsg, response_i, false); //SymNames Feature
                    needEventFired|=(featureSet.getSymNamesFeature() != featureEnabled) ? 1 : 0;
                    featureSet.setSymNamesFeature(featureEnabled);

                    response_i++;
                    featureEnabled = isResponseTrue(smlMsg, response_i, false); //MS Feature
                    needEventFired|=(featureSet.getMSFeature() != featureEnabled) ? 1 : 0;
                    featureSet.setMSFeature(featureEnabled);

                    response_i++;
                    featureEnabled=isResponseTrue(smlMsg, response_i, false); //IPFC Feature
                    needEventFired|=(featureSet.getIPFCFeature() != featureEnabled) ? 1 : 0;
                    featureSet.setIPFCFeature(featureEnabled);

                    response_i++;
                    featureEnabled=isResponseTrue(smlMsg, response_i, false); //Radius Feature
                    needEventFired|=(featureSet.getRadiusFeature() != featureEnabled) ? 1 : 0;
                    featureSet.setRadiusFeature(featureEnabled);

                    response_i++;
                    featureEnabled=isResponseTrue(smlMsg, response_i, false); //SSL Feature
                    needEventFired|=(featureSet.getSSLFeature() != featureEnabled) ? 1 : 0;
                    featureSet.setSSLFeature(featureEnabled);

                    response_i++;
                    featureEnabled=isResponseTrue(smlMsg, response_i, false); //SSH Feature
                    needEventFired|=(featureSet.getSSHFeature() != featureEnabled) ? 1 : 0;
                    featureSet.setSSHFeature(featureEnabled);

                    response_i++;
                    featureEnabled=isResponseTrue(smlMsg, response_i, false); //Feature Feature
                    needEventFired|=(featureSet.getFeatureFeature() != featureEnabled) ? 1 : 0;
                    featureSet.setFeatureFeature(featureEnabled);

                    response_i++;
                    featureEnabled=isResponseTrue(smlMsg, response_i, false); //Temp Config Feature
                    needEventFired|=(featureSet.getTempConfigFeature() != featureEnabled) ? 1 : 0;
                    featureSet.setTempConfigFeature(featureEnabled);

                    response_i++;
                    featureEnabled=isResponseTrue(smlMsg, response_i, true); //TwoImage Feature
                    needEventFired|=(featureSet.getTwoImageFeature() != featureEnabled) ? 1 : 0;
                    featureSet.setTwoImageFeature(featureEnabled);

                    response_i++;
                    featureEnabled=isResponseTrue(smlMsg, response_i, false); //TwoDirFan Feature
                    needEventFired|=(featureSet.getTwoDirFanFeature() != featureEnabled) ? 1 : 0;
                    featureSet.setTwoDirFanFeature(featureEnabled);

                    response_i++;
                    featureEnabled=isResponseTrue(smlMsg, response_i, false); //Support Feature
                    needEventFired|=(featureSet.getSupportFeature() != featureEnabled) ? 1 : 0;
                    featureSet.setSupportFeature(featureEnabled);

                    response_i++;
                    featureEnabled=isResponseTrue(smlMsg, response_i, false); //Services
                    needEventFired|=(featureSet.getServicesFeature() != featureEnabled) ? 1 : 0;
                    featureSet.setServicesFeature(featureEnabled);

                    response_i++;
                    featureEnabled=isResponseTrue(smlMsg, response_i, false); //Interop_2
                    needEventFired|=(featureSet.getInterop_2Feature() != featureEnabled) ? 1 : 0;
                    featureSet.setInterop_2Feature(featureEnabled);

                    // Interop_1 is read directly instead of through isResponseTrue: error code 4
                    // counts as enabled, any other nonzero code as disabled, and on success the
                    // text is compared with True case-sensitively, unlike isResponseTrue.
                    featureEnabled=false;
                    response_i++;
                    if (smlMsg.getResponse(response_i).getErrorCode() == 0){
                        featureEnabled=(smlMsg.getResponse(response_i).getResponse().equals("True"));
                    }
                    else if (smlMsg.getResponse(response_i).getErrorCode() == 4) {
                        featureEnabled=true;
                    }
                    needEventFired|= (featureSet.getInterop_1Feature() != featureEnabled) ? 1 : 0;
                    featureSet.setInterop_1Feature(featureEnabled);

                    response_i++;
                    featureEnabled=isResponseTrue(smlMsg, response_i, false); //EmbeddedGUIFeature
                    needEventFired|=(featureSet.getEmbeddedGUIFeature() != featureEnabled) ? 1 : 0;
                    featureSet.setEmbeddedGUIFeature(featureEnabled);

                    response_i++;
                    featureEnabled=isResponseTrue(smlMsg, response_i, false); //402Ack
                    needEventFired|=(featureSet.get405AckFeature() != featureEnabled) ? 1 : 0;
                    featureSet.set405AckFeature(featureEnabled);

                    response_i++;
                    featureEnabled=isResponseTrue(smlMsg, response_i, false); //AutoIOSG
                    needEventFired|=(featureSet.getAutoIOSGFeature() != featureEnabled) ? 1 : 0;
                    featureSet.setAutoIOSGFeature(featureEnabled);

                    response_i++;
                    featureEnabled=isResponseTrue(smlMsg, response_i, true); //IOSG
                    needEventFired|=(featureSet.getIOSGFeature() != featureEnabled) ? 1 : 0;
                    featureSet.setIOSGFeature(featureEnabled);

                    response_i++;
                    featureEnabled=isResponseTrue(smlMsg, response_i, false); //extCredit
                    needEventFired|=(featureSet.getExtCreditFeature() != featureEnabled) ? 1 : 0;
                    featureSet.setExtCreditFeature(featureEnabled);

                    response_i++;
                    // MergeMode is kept as raw text, or null if its query failed; it is not stored
                    // in the feature set and only supplies the fallbacks for the next three items.
                    String mergeModeConfig=null;
                    if (smlMsg.getResponse(response_i).getErrorCode() == 0)
                        mergeModeConfig=smlMsg.getResponse(response_i).getResponse();

                    boolean useMergeModeConfig;
                    response_i++;
                    // On error, default visibility is true unless the merge mode text is exactly
                    // Interop_2; a null merge mode also gives true because the literal is the
                    // receiver of equals.
                    if (smlMsg.getResponse(response_i).getErrorCode() == 0)
                        useMergeModeConfig=(smlMsg.getResponse(response_i).getResponse().equals("True"));
                    else
                        useMergeModeConfig = !("Interop_2".equals(mergeModeConfig));
                    needEventFired|=(featureSet.getDefaultVisibilityFeature() != useMergeModeConfig) ? 1 : 0;
                    // useMergeModeConfig is reused as a scratch value for the next two items as
                    // well; each branch assigns it fully before it is compared and stored.
                    featureSet.setDefaultVisibilityFeature(useMergeModeConfig);

                    response_i++;
                    // Fallback when the DefaultZone query fails: firmware major below 5 gives
                    // false, exactly 5.0 gives true only when merge mode is Interop_2, and 5.1 or
                    // any later version gives true. For example, firmware 5.0 with a null merge
                    // mode gives false.
                    if (smlMsg.getResponse(response_i).getErrorCode() == 0)
                        useMergeModeConfig=(smlMsg.getResponse(response_i).getResponse().equals("True"));
                    else if (this.sanbox2.getFirmwareVersion().getMajor() < 5)
                        useMergeModeConfig = false;
                    else if (this.sanbox2.getFirmwareVersion().getMajor() == 5 && this.sanbox2.getFirmwareVersion().getMinor() == 0){
                        useMergeModeConfig = "Interop_2".equals(mergeModeConfig);
                    }
                    else
                        useMergeModeConfig = true;

                    needEventFired|=(featureSet.getDefaultZoneFeature() != useMergeModeConfig) ? 1 : 0;
                    featureSet.setDefaultZoneFeature(useMergeModeConfig);

                    response_i++;
                    // On error, discard-inactive is false only when merge mode equals one of the
                    // two strings named here; any other text, including a null merge mode, gives
                    // true.
                    if (smlMsg.getResponse(response_i).getErrorCode() == 0)
                        useMergeModeConfig=(smlMsg.getResponse(response_i).getResponse().equals("True"));
                    else
                        useMergeModeConfig = !("Brocade".equals(mergeModeConfig) || "NonSW2".equals(mergeModeConfig));
                    needEventFired|=(featureSet.getDiscardInactiveFeature() != useMergeModeConfig) ? 1 : 0;
                    featureSet.setDiscardInactiveFeature(useMergeModeConfig);

                    response_i++;
                    // Reads the HZAllFeature response into the implicit hard zone flag.
                    featureEnabled=isResponseTrue(smlMsg, response_i, false); //ImplicitHardZoneAll
                    needEventFired|=(featureSet.getImplicitHardZoneFeature() != featureEnabled) ? 1 : 0;
                    featureSet.setImplicitHardZoneFeature(featureEnabled);

                    // Defaults to false, so a failed PasswordState query reads as no change
                    // needed.
                    boolean needsNewPW=false;
                    response_i++;
                    if (smlMsg.getResponse(response_i).getErrorCode() == 0)
                        needsNewPW=(smlMsg.getResponse(response_i).getResponse().equals("NeedsNew"));
                    // The comparison counts toward the change event even when the stored flag is
                    // left untouched below.
                    needEventFired|=(utilAgent.getLoginInfo().getPasswordNeedsChange() != needsNewPW) ? 1 : 0;
                    // The login info is updated only for switches that were discovered by IP
                    // address.
                    if(sanbox2.getDiscoveredByIpAddress())
                        utilAgent.getLoginInfo().setPasswordNeedsChange(needsNewPW);

                    // The index still advances past PasswordState whether or not its value was
                    // stored, which keeps the later items aligned.
                    response_i++;
                    featureEnabled=isResponseTrue(smlMsg, response_i, false);//Nicknames
                    needEventFired|=(featureSet.getNicknameFeature() != featureEnabled) ? 1 : 0;
                    featureSet.setNicknameFeature(featureEnabled);

                    response_i++;
                    featureEnabled=isResponseTrue(smlMsg, response_i, false);//Media DDM
                    needEventFired|=(featureSet.getMediaDDMFeature() != featureEnabled) ? 1 : 0;
                    featureSet.setMediaDDMFeature(featureEnabled);

                    response_i++;
                    featureEnabled=isResponseTrue(smlMsg, response_i, false); //Port binding
                    needEventFired|=(featureSet.getPortBindingFeature() != featureEnabled) ? 1 : 0;
                    featureSet.setPortBindingFeature(featureEnabled);

                    response_i++;
                    featureEnabled=isResponseTrue(smlMsg, response_i, false); //McDATA239 feature
                    needEventFired|=(featureSet.getMcDATA239Feature() != featureEnabled) ? 1 : 0;
                    featureSet.setMcDATA239Feature(featureEnabled);

                    response_i++;
                    featureEnabled=isResponseTrue(smlMsg, response_i, false);//FC Ping
                    needEventFired|=(featureSet.getFcPingFeature() != featureEnabled) ? 1 : 0;
                    featureSet.setFcPingFeature(featureEnabled);

                    response_i++;
                    featureEnabled=isResponseTrue(smlMsg, response_i, false);//FC TraceRoute
                    needEventFired|=(featureSet.getFcTraceRouteFeature() != featureEnabled) ? 1 : 0;
                    featureSet.setFcTraceRouteFeature(featureEnabled);

                    response_i++;
                    // schemes: 1 configurable, 2 incremental, 3 dynamic, 4 fixed; Amazon defaults to incremental
                    int scheme = (sanbox2 instanceof Amazon) ? 2 : 0;
                    // The four checks are exact and case-sensitive; text matching none of them, or
                    // a response error, leaves the default from the line above, so a switch that
                    // is not that subclass ends at 0.
                    if (smlMsg.getResponse(response_i).getErrorCode() == 0){
                        if (smlMsg.getResponse(response_i).getResponse().equals("Configurable"))
                            scheme = 1;
                        if (smlMsg.getResponse(response_i).getResponse().equals("Incremental"))
                            scheme = 2;
                        if (smlMsg.getResponse(response_i).getResponse().equals("Dynamic"))
                            scheme = 3;
                        if (smlMsg.getResponse(response_i).getResponse().equals("Fixed"))
                            scheme = 4;
                    }
                    needEventFired|=(featureSet.getPortLicenseScheme() != scheme) ? 1 : 0;
                    featureSet.setPortLicenseScheme(scheme);
                    // Replaces the MaxPorts-derived count set near the top of this branch, so
                    // under scheme 2 only the licensed count remains.
                    if (scheme == 2)
                        sanbox2.setPortCount(sanbox2.getLicensedPortCount());  // use the licensed port count

                    response_i++;
                    featureEnabled=isResponseTrue(smlMsg, response_i, false);//SNMPProxy
                    needEventFired|=(featureSet.getSNMPProxyFeature() != featureEnabled) ? 1 : 0;
                    featureSet.setSNMPProxyFeature(featureEnabled);

                    response_i++;
                    featureEnabled=isResponseTrue(smlMsg, response_i, false);//bbCreditR
                    needEventFired|=(featureSet.getBBCreditRFeature() != featureEnabled) ? 1 : 0;
                    featureSet.setBBCreditRFeature(featureEnabled);

                    response_i++;
                    featureEnabled=isResponseTrue(smlMsg, response_i, false);//switchBinding
                    needEventFired|=(featureSet.getSwitchBindingFeature() != featureEnabled) ? 1 : 0;
                    featureSet.setSwitchBindingFeature(featureEnabled);

                    response_i++;
                    featureEnabled=isResponseTrue(smlMsg, response_i, false);//10GDonor
                    needEventFired|=(featureSet.getTenGbDonorFeature() != featureEnabled) ? 1 : 0;
                    featureSet.setTenGbDonorFeature(featureEnabled);

                    response_i++;
                    featureEnabled=isResponseTrue(smlMsg, response_i, false);//parallelHotReset
                    needEventFired|=(featureSet.getParallelHotResetFeature() != featureEnabled) ? 1 : 0;
                    featureSet.setParallelHotResetFeature(featureEnabled);

                    response_i++;
                    featureEnabled=isResponseTrue(smlMsg, response_i, false);//tmLicensed
                    needEventFired|=(featureSet.getTMLicensedFeature() != featureEnabled) ? 1 : 0;
                    featureSet.setTMLicensedFeature(featureEnabled);

                    response_i++;
                    featureEnabled=isResponseTrue(smlMsg, response_i, false);//ft
                    needEventFired|=(featureSet.getFTFeature() != featureEnabled) ? 1 : 0;
                    featureSet.setFTFeature(featureEnabled);

                    response_i++;
                    featureEnabled=isResponseTrue(smlMsg, response_i, false);//icc
                    needEventFired|=(featureSet.getICCFeature() != featureEnabled) ? 1 : 0;
                    featureSet.setICCFeature(featureEnabled);

                    response_i++;
                    featureEnabled=isResponseTrue(smlMsg, response_i, false);//callhome
                    needEventFired|=(featureSet.getCallHomeFeature() != featureEnabled) ? 1 : 0;
                    featureSet.setCallHomeFeature(featureEnabled);

                    response_i++;
                    featureEnabled=isResponseTrue(smlMsg, response_i, false);//callhomeTech
                    needEventFired|=(featureSet.getCallHomeTechFeature() != featureEnabled) ? 1 : 0;
                    featureSet.setCallHomeTechFeature(featureEnabled);

                    response_i++;
                    featureEnabled=isResponseTrue(smlMsg, response_i, false);//qfs
                    needEventFired|=(featureSet.getQFSFeature() != featureEnabled) ? 1 : 0;
                    featureSet.setQFSFeature(featureEnabled);

                    response_i++;
                    featureEnabled=isResponseTrue(smlMsg, response_i, false);//zoningContext
                    needEventFired|=(featureSet.getZoningContextFeature() != featureEnabled) ? 1 : 0;
                    featureSet.setZoningContextFeature(featureEnabled);

                    response_i++;
                    featureEnabled=isResponseTrue(smlMsg, response_i, false);//EnhFaultMon
                    needEventFired|=(featureSet.getEnhFaultMonFeature() != featureEnabled) ? 1 : 0;
                    featureSet.setEnhFaultMonFeature(featureEnabled);

                    response_i++;
                    featureEnabled=isResponseTrue(smlMsg, response_i, false);//EnhancedDiags
                    needEventFired|=(featureSet.getEnhancedDiagsFeature() != featureEnabled) ? 1 : 0;
                    featureSet.setEnhancedDiagsFeature(featureEnabled);

                    response_i++;
                    featureEnabled=isResponseTrue(smlMsg, response_i, false);//8glic
                    needEventFired|=(featureSet.getEightGLicenseFeature() != featureEnabled) ? 1 : 0;
                    featureSet.setEightGLicenseFeature(featureEnabled);

                    response_i++;
                    featureEnabled=isResponseTrue(smlMsg, response_i, false);//ipsec
                    needEventFired|=(featureSet.getIpsecFeature() != featureEnabled) ? 1 : 0;
                    featureSet.setIpsecFeature(featureEnabled);

                    response_i++;
                    featureEnabled=isResponseTrue(smlMsg, response_i, true);//ipv4 default to true
                    needEventFired|=(featureSet.getIpv4Feature() != featureEnabled) ? 1 : 0;
                    featureSet.setIpv4Feature(featureEnabled);

                    response_i++;
                    featureEnabled=isResponseTrue(smlMsg, response_i, false);//ipv6
                    needEventFired|=(featureSet.getIpv6Feature() != featureEnabled) ? 1 : 0;
                    featureSet.setIpv6Feature(featureEnabled);

                    response_i++;
                    featureEnabled=isResponseTrue(smlMsg, response_i, false);//DNS
                    needEventFired|=(featureSet.getDnsFeature() != featureEnabled) ? 1 : 0;
                    featureSet.setDnsFeature(featureEnabled);

                    response_i++;
                    featureEnabled=isResponseTrue(smlMsg, response_i, false);//IKE
                    needEventFired|=(featureSet.getIKEFeature() != featureEnabled) ? 1 : 0;
                    featureSet.setIKEFeature(featureEnabled);

                    response_i++;
                    featureEnabled=isResponseTrue(smlMsg, response_i, false);//exp port performance
                    needEventFired|=(featureSet.getExpPortPerfFeature() != featureEnabled) ? 1 : 0;
                    featureSet.setExpPortPerfFeature(featureEnabled);

                    response_i++;
                    featureEnabled=isResponseTrue(smlMsg, response_i, false);//Port Tap
                    needEventFired|=(featureSet.getPortTapFeature() != featureEnabled) ? 1 : 0;
                    featureSet.setPortTapFeature(featureEnabled);

                    response_i++;
                    featureEnabled=isResponseTrue(smlMsg, response_i, false);//SNMP comm per trap destination
                    needEventFired|=(featureSet.getSNMPCommPerTrapDestFeature() != featureEnabled) ? 1 : 0;
                    featureSet.setSNMPCommPerTrapDestFeature(featureEnabled);

                    response_i++;
                    featureEnabled=isResponseTrue(smlMsg, response_i, false);//SNMPv3 feature
                    needEventFired|=(featureSet.getSNMPv3Feature() != featureEnabled) ? 1 : 0;
                    featureSet.setSNMPv3Feature(featureEnabled);

                    response_i++;
                    featureEnabled=isResponseTrue(smlMsg, response_i, false);//Transparent Router Mode
                    needEventFired|=(featureSet.getTransparentRouterFeature() != featureEnabled) ? 1 : 0;
                    featureSet.setTransparentRouterFeature(featureEnabled);
                    
                    response_i++;
                    // Reached only after every item was read without throwing; response_i now sits
                    // one past the last index, equal to the number of commands sent.
                    _validResponse=true;
                }//endif
                // Fired after every SML_GET_PARAMS reply, failed ones included, and carries
                // whether the parse completed.
                eventHandler.fireChassisEvent(UPDATE_COMPLETE_EVENT, null, _validResponse);
                // On a failed reply needEventFired stays 0, so this second event then fires only
                // if it is the first reply.
                if(needEventFired > 0 || !initializedFlag)
                    eventHandler.fireChassisEvent(412, null, _validResponse);
                // Set whether or not the reply was valid, so a failed first reply still keeps
                // later replies with no changes from firing the second event.
                initializedFlag=true;
                // The switch's pending feature-set update mark is cleared only after a complete
                // parse and stays set after a failed one.
                if(_validResponse) {
                    sanbox2.needsFeatureSetUpdate(false);
                }
                break;
            }
        }//end switch
    }

    /**
     * Interrogates the message at the given response_i and returns the boolean value.
     * If the error code on the response is 0, then the boolean value is returned appropriately.
     * If an error is encountered then the default value is returned.
     * @param smlMsg
     * @param response_i
     * @param defaultValue
     * @return boolean value per given response
     */
    private boolean isResponseTrue(UtilMsgSml smlMsg, int response_i, boolean defaultValue) {
        // Example: error code 0 with the text TRUE or true gives true, and any other text gives
        // false; a nonzero error code returns defaultValue without reading the text.
        boolean featureEnabled = defaultValue;
        if (smlMsg.getResponse(response_i).getErrorCode() == 0){
            featureEnabled=(smlMsg.getResponse(response_i).getResponse().equalsIgnoreCase("True"));
        }
        return featureEnabled;
    }

    /**
     * Returns the agent's result for sending the message; featureSet and the events change only
     * later, when receiveMessage handles the reply.
     */
    public boolean update() {
        boolean msgQueued;
            //Get Sml Parameters
            UtilMsgSml smlMsg=new UtilMsgSml(sanbox2, this);
            // The group key lets receiveMessage route the reply. The command order below is the
            // order in which responses are read, so adding, removing or reordering a command needs
            // the same change in receiveMessage.
            smlMsg.setGroupKey(FeatureSetAttr.SML_GET_PARAMS);
            // Response index 0; it is parsed as an integer port count, not as True or False.
            smlMsg.addSmlCommand("Oper.Switch.MaxPorts");
            smlMsg.addSmlCommand("Oper.Switch.ZoningFeature");
            smlMsg.addSmlCommand("Oper.Switch.SecurityFeature");
            smlMsg.addSmlCommand("Oper.Switch.CIMFeature");
            smlMsg.addSmlCommand("Oper.Switch.NDCLAFeature");
            smlMsg.addSmlCommand("Oper.Switch.NSFeature");
            smlMsg.addSmlCommand("Oper.Switch.FDMIFeature");
            smlMsg.addSmlCommand("Oper.Switch.NTPClientFeature");
            smlMsg.addSmlCommand("Oper.Switch.SNMPFeature");
            smlMsg.addSmlCommand("Oper.Switch.ThresholdFeature");
            smlMsg.addSmlCommand("Oper.Switch.SymNamesFeature");
            smlMsg.addSmlCommand("Oper.Switch.MSFeature");
            smlMsg.addSmlCommand("Oper.Switch.IPFCFeature");
            smlMsg.addSmlCommand("Oper.Switch.RadiusFeature");
            smlMsg.addSmlCommand("Oper.Switch.SSLFeature");
            smlMsg.addSmlCommand("Oper.Switch.SSHFeature");
            smlMsg.addSmlCommand("Oper.Switch.FeatureFeature");
            smlMsg.addSmlCommand("Oper.Switch.TempConfigFeature");
            smlMsg.addSmlCommand("Oper.Switch.TwoImageFeature");
            smlMsg.addSmlCommand("Oper.Switch.TwoDirFanFeature");
            smlMsg.addSmlCommand("Oper.Switch.SupportFeature");
            smlMsg.addSmlCommand("Oper.Switch.ServicesFeature");
            smlMsg.addSmlCommand("Oper.Switch.Interop_2Feature");
            smlMsg.addSmlCommand("Oper.Switch.Interop_1Feature");
            smlMsg.addSmlCommand("Oper.Switch.EmbeddedGUIFeature");
            smlMsg.addSmlCommand("Oper.Switch.402AckFeature");
            smlMsg.addSmlCommand("Oper.Switch.AutoIOSGFeature");
            smlMsg.addSmlCommand("Oper.Switch.IOSGFeature");
            smlMsg.addSmlCommand("Oper.Switch.ExtCreditFeature");
            // MergeMode is a configuration value, not a feature flag; its text supplies the
            // fallbacks for the three commands that follow it.
            smlMsg.addSmlCommand("Config.Zoning.MergeMode");
            smlMsg.addSmlCommand("Oper.Switch.DefaultVisibilityFeature");
            smlMsg.addSmlCommand("Oper.Switch.DefaultZoneFeature");
            smlMsg.addSmlCommand("Oper.Switch.DiscardInactiveFeature");
            smlMsg.addSmlCommand("Oper.Switch.HZAllFeature");
            // The logged-in user's name is spliced into the path, so this response reports that
            // user's password state, matched against NeedsNew.
            smlMsg.addSmlCommand("Oper.Switch.User." + utilAgent.getLoginInfo().getUserName() + ".PasswordState");
            smlMsg.addSmlCommand("Oper.Switch.NicknamesFeature");
            smlMsg.addSmlCommand("Oper.Switch.MediaDDMFeature");
            smlMsg.addSmlCommand("Oper.Switch.PortBindingFeature");
            smlMsg.addSmlCommand("Oper.Switch.McDATA239Feature");
            smlMsg.addSmlCommand("Oper.Switch.FCPingFeature");
            smlMsg.addSmlCommand("Oper.Switch.FCTraceRouteFeature");
            // Answered with a scheme name such as Incremental rather than True or False.
            smlMsg.addSmlCommand("Oper.Switch.PortLicenseScheme");
            smlMsg.addSmlCommand("Oper.Switch.SNMPProxyFeature");
            smlMsg.addSmlCommand("Oper.Switch.BBCreditRFeature");
            smlMsg.addSmlCommand("Oper.Switch.SwitchBindingFeature");
            smlMsg.addSmlCommand("Oper.Switch.10GDonorFeature");
            smlMsg.addSmlCommand("Oper.Switch.ParallelHotResetFeature");
            smlMsg.addSmlCommand("Oper.Switch.TMLicensedFeature");
            smlMsg.addSmlCommand("Oper.Switch.FTFeature");
            smlMsg.addSmlCommand("Oper.Switch.ICCFeature");
            smlMsg.addSmlCommand("Oper.Switch.CallhomeFeature");
            smlMsg.addSmlCommand("Oper.Switch.CallhomeTechFeature");
            smlMsg.addSmlCommand("Oper.Switch.QFSFeature");
            smlMsg.addSmlCommand("Oper.Switch.ZoningContextFeature");
            smlMsg.addSmlCommand("Oper.Switch.EnhFaultMonFeature");
            smlMsg.addSmlCommand("Oper.Switch.EnhancedDiagsFeature");
            smlMsg.addSmlCommand("Oper.Switch.8GLicenseEnable");
            smlMsg.addSmlCommand("Oper.Switch.IPsecFeature");
            smlMsg.addSmlCommand("Oper.Switch.IPv4Feature");
            smlMsg.addSmlCommand("Oper.Switch.IPv6Feature");
            smlMsg.addSmlCommand("Oper.Switch.DNSFeature");
            smlMsg.addSmlCommand("Oper.Switch.IKEFeature");
            smlMsg.addSmlCommand("Oper.Switch.ExpPortPerformanceFeature");
            smlMsg.addSmlCommand("Oper.Switch.PortTapFeature");
            smlMsg.addSmlCommand("Oper.Switch.SNMPCommPerTrapDestFeature");
            smlMsg.addSmlCommand("Oper.Switch.SNMPV3Feature");
            smlMsg.addSmlCommand("Oper.Switch.TransparentRouterFeature");

            // Only the send result is returned; the parsed values arrive asynchronously through
            // receiveMessage.
            msgQueued=utilAgent.sendSml(smlMsg);

        return msgQueued;
    }
}
