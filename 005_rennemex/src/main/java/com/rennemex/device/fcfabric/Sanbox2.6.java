package com.rennemex.device.fcfabric;
import com.rennemex.device.fcfabric.event.ChassisEventHandler;
import com.rennemex.device.fcfabric.event.ComAgentEventListener;
import com.rennemex.device.fcfabric.event.ErrorType;
import com.rennemex.device.fcfabric.event.GuiError;
import com.rennemex.device.fcfabric.security.SecurityConfig;
import com.rennemex.device.fcfabric.security.SecurityModel;
import com.rennemex.device.fcfabric.security.SecuritySet;
import com.rennemex.device.fcfabric.switchAttributes.AlarmThresholdsAttr;
import com.rennemex.device.fcfabric.switchAttributes.AutoPerformanceTuningAttr;
import com.rennemex.device.fcfabric.switchAttributes.BroadcastSupportAttr;
import com.rennemex.device.fcfabric.switchAttributes.FeatureLogAttr;
import com.rennemex.device.fcfabric.switchAttributes.FeatureSetAttr;
import com.rennemex.device.fcfabric.switchAttributes.IpsecAttr;
import com.rennemex.device.fcfabric.switchAttributes.NTPAttr;
import com.rennemex.device.fcfabric.switchAttributes.NicknamesAttr;
import com.rennemex.device.fcfabric.switchAttributes.PortBindingAttr;
import com.rennemex.device.fcfabric.switchAttributes.PortInfoAttr;
import com.rennemex.device.fcfabric.switchAttributes.PortNameAttr;
import com.rennemex.device.fcfabric.switchAttributes.PortSpeedAttr;
import com.rennemex.device.fcfabric.switchAttributes.PortTapAttr;
import com.rennemex.device.fcfabric.switchAttributes.PrincipalSwitchAttr;
import com.rennemex.device.fcfabric.switchAttributes.RadiusServerAttr;
import com.rennemex.device.fcfabric.switchAttributes.SecurityActiveAttr;
import com.rennemex.device.fcfabric.switchAttributes.SecurityConfiguredAttr;
import com.rennemex.device.fcfabric.switchAttributes.SecurityParametersAttr;
import com.rennemex.device.fcfabric.switchAttributes.ServicesAttr;
import com.rennemex.device.fcfabric.switchAttributes.SessionTimerAttr;
import com.rennemex.device.fcfabric.switchAttributes.SwitchAttribute;
import com.rennemex.device.fcfabric.switchAttributes.SwitchBindingAttr;
import com.rennemex.device.fcfabric.switchAttributes.SyslogInfoAttr;
import com.rennemex.device.fcfabric.switchAttributes.TransparentModeAttr;
import com.rennemex.device.fcfabric.switchAttributes.TransparentPortMapAttr;
import com.rennemex.device.fcfabric.switchAttributes.ZoningActiveAttr;
import com.rennemex.device.fcfabric.switchAttributes.ZoningConfiguredAttr;
import com.rennemex.device.fcfabric.switchAttributes.ZoningParametersAttr;
import com.rennemex.device.fcfabric.util.UtilAgent;
import com.rennemex.device.fcfabric.util.UtilDestination;
import com.rennemex.device.fcfabric.util.UtilEventListener;
import com.rennemex.device.fcfabric.util.UtilMsgSml;
import com.rennemex.device.fcfabric.zoning.ZoneSet;
import com.rennemex.device.fcfabric.zoning.Zones;
import com.rennemex.device.fcfabric.zoning.ZoningConfig;
import java.util.List;
import java.util.Vector;

/**
 * Chassis facade for one switch. Most operations fetch the attribute object registered under a
 * group key with getAttr and delegate to it. The rest build a UtilMsgSml set command and hand it
 * to utilAgent. Each cast to a concrete attribute class relies on getUpdater returning that class
 * for the key. A different class throws ClassCastException, and a missing one throws
 * NullPointerException on the call.
 */
public class Sanbox2 implements Chassis, IPHost, Pollable, UtilDestination,
        UtilEventListener, ComAgentEventListener {


    /***************************************************************************
     * Switch Attributes
     **************************************************************************/
    // updaters/appliers
    public boolean applyAutoPerfTuning(int portNumber, int tuningMode, int tuningValue) {
        AutoPerformanceTuningAttr attr = (AutoPerformanceTuningAttr)getAttr(419);
        return attr.apply(portNumber, tuningMode, tuningValue);
    }

    public boolean updateAutoPerfTuning() {
        AutoPerformanceTuningAttr attr = (AutoPerformanceTuningAttr)getAttr(419);
        return attr.update();
    }

    public boolean applyPortName(int portNumber, String name) {
        PortNameAttr attr = (PortNameAttr)getAttr(356);
        return attr.apply(portNumber, name);
    }

    public boolean updatePortNames() {
        PortNameAttr attr = (PortNameAttr)getAttr(356);
        return attr.update();
    }

    public boolean applyPortBinding(int portNumber, boolean on, List addresses) {
        PortBindingAttr attr = (PortBindingAttr)getAttr(449);
        return attr.apply(portNumber, on, addresses);
    }

    public boolean applySwitchBindingState(boolean enabled, int state) {
        SwitchBindingAttr attr = (SwitchBindingAttr)getAttr(442);
        return attr.applyState(enabled, state);
    }

    public boolean applySwitchBindingList(List list) {
        SwitchBindingAttr attr = (SwitchBindingAttr)getAttr(442);
        return attr.applyList(list);
    }

    public boolean applyIpsec(Ipsec ipsec) {
        IpsecAttr attr = (IpsecAttr)getAttr(541);
        return attr.apply(ipsec);
    }

    public boolean applyBroadcastSupport(boolean on) {
        BroadcastSupportAttr attr = (BroadcastSupportAttr)getAttr(307);
        return attr.apply(on);
    }

    public boolean updateBroadcastSupport() {
        BroadcastSupportAttr attr = (BroadcastSupportAttr)getAttr(307);
        return attr.update();
    }

    public boolean applyPortSpeed(int portNumber, int portSpeed) {
        PortSpeedAttr attr = (PortSpeedAttr)getAttr(225);
        return attr.apply(portNumber, portSpeed);
    }

    public boolean cancelConfig() {
        // This chassis is passed for both constructor arguments; it implements UtilDestination and
        // UtilEventListener.
        UtilMsgSml msg = new UtilMsgSml(this, this);
        msg.setGroupKey(129);
        msg.addSmlCommand("Cmd.Switch.CancelConfig");
        msg.setSetCommand();
        
        return utilAgent.sendSml(msg);
    }

    public boolean editConfig() {
        UtilMsgSml msg = new UtilMsgSml(this, this);
        msg.setGroupKey(8);
        msg.addSmlCommand("Cmd.Switch.EditConfig");
        msg.setSetCommand();
        
        return utilAgent.sendSml(msg);
    }

    public boolean requestAdmin() {
        UtilMsgSml msg = new UtilMsgSml(this, this);
        msg.setGroupKey(9);
        msg.addSmlCommand("Cmd.Switch.ReqAdmin");
        msg.setSetCommand();
        
        return utilAgent.sendSml(msg);
    }

    public boolean releaseAdmin() {
        UtilMsgSml msg = new UtilMsgSml(this, this);
        msg.setGroupKey(10);
        msg.addSmlCommand("Cmd.Switch.RelAdmin");
        msg.setSetCommand();

        return utilAgent.sendSml(msg);
    }

    public boolean saveConfig() {
        UtilMsgSml msg = new UtilMsgSml(this, this);
        msg.setGroupKey(6);
        msg.addSmlCommand("Cmd.Switch.SaveConfig");
        msg.setSetCommand();

        return utilAgent.sendSml(msg);
    }

    public boolean startServicesSetup() {
        UtilMsgSml msg = new UtilMsgSml(this, this);
        msg.setGroupKey(134);
        msg.addSmlCommand("Cmd.Services.StartSetup");
        msg.setSetCommand();
        
        return utilAgent.sendSml(msg);
    }

    public boolean saveServicesSetup() {
        UtilMsgSml msg = new UtilMsgSml(this, this);
        msg.setGroupKey(135);
        msg.addSmlCommand("Cmd.Services.SaveSetup");
        msg.setSetCommand();

        return utilAgent.sendSml(msg);
    }

    public boolean activateServicesSetup() {
        UtilMsgSml msg = new UtilMsgSml(this, this);
        msg.setGroupKey(136);
        msg.addSmlCommand("Cmd.Services.ActSetup");
        msg.setSetCommand();

        return utilAgent.sendSml(msg);
    }

    public boolean applySyslogInfo(boolean enabled, String primaryServer) {
        // Defaults manufacturingLog to true.
        return applySyslogInfo(enabled, primaryServer, true);
    }

    public boolean applySyslogInfo(boolean enabled, String primaryServer, boolean manufacturingLog) {
        SyslogInfoAttr attr = (SyslogInfoAttr)getAttr(314);
        return attr.apply(enabled, primaryServer, manufacturingLog);
    }

    public boolean applySyslogInfo(boolean enabled, String primaryServer, boolean manufacturingLog, boolean timestamp) {
        SyslogInfoAttr attr = (SyslogInfoAttr)getAttr(314);
        return attr.apply(enabled, primaryServer, manufacturingLog, timestamp);
    }

    public boolean applyServices(boolean telnet, boolean http, boolean https, boolean snmp, boolean api,
            boolean cliEditConfig, boolean cliStartSetup, boolean cliActSetup, boolean cliSaveSetup,
            boolean cliActDelay, boolean cliCfgWzd) {


        ServicesAttr attr = (ServicesAttr)getAttr(426);
        return attr.apply(telnet,
                http,
                https,
                snmp,
                api,
                cliEditConfig,
                cliStartSetup,
                cliActSetup,
                cliSaveSetup,
                cliActDelay,
                cliCfgWzd);
    }

    public boolean updateServices() {
        ServicesAttr attr = (ServicesAttr)getAttr(426);
        return attr.update();
    }

    public boolean updatePrincipalSwitch() {
        PrincipalSwitchAttr attr = (PrincipalSwitchAttr)getAttr(438);
        return attr.update();
    }

    public boolean applyPortTap(FCPort edgePort, int deviceType, int flowType) {
        PortTapAttr attr = (PortTapAttr)getAttr(536);
        // Only the port number of edgePort is used; a null port throws NullPointerException here.
        return attr.apply(edgePort.getPortNumber(), deviceType, flowType);
    }

    public boolean applyNTP(boolean enable, String server, int tsOffset) {
        // Defaults useDhcp to true.
        return applyNTP(enable, server, tsOffset, true);
    }

    public boolean applyNTP(boolean enable, String server, int tsOffset, boolean useDhcp) {
        NTPAttr attr = (NTPAttr)getAttr(413);
        return attr.apply(enable, server, tsOffset, useDhcp);
    }

    public boolean updateNTP() {
        NTPAttr attr = (NTPAttr)getAttr(413);
        return attr.update();
    }

    public boolean applyActivateDelay(int delay) {
        // Only 0 to 30 inclusive is accepted, and the check runs before any message is built. For
        // example, 30 becomes "Cmd.Switch.ActDelay.30", while -1 or 31 throws and nothing is sent.
        if (!(delay >= 0 && delay <= 30))
            throw new IllegalArgumentException(delay + " < 0 " + "|| > " + 30);

        UtilMsgSml msg = new UtilMsgSml(this, this);
        msg.setGroupKey(138);
        msg.setSetCommand();
        // The delay travels inside the command string itself, so it must be range-checked above.
        msg.addSmlCommand("Cmd.Switch.ActDelay." + delay);



        return utilAgent.sendSml(msg);
    }

    public boolean activateConfig() {
        // Defaults to no admin wrapping.
        return activateConfig(false);
    }


    /**
     * Activate Config, optionally wrapped in a request and release of admin.
     */
    public boolean activateConfig(boolean withAdmin) {

        UtilMsgSml msg = new UtilMsgSml(this, this);
        msg.setGroupKey(7);
        // With withAdmin the single message carries ReqAdmin, ActConfig and RelAdmin in that
        // order. Without it only ActConfig is sent, and admin handling is left to the caller.
        if( withAdmin ) msg.addSmlCommand("Cmd.Switch.ReqAdmin");
        msg.addSmlCommand("Cmd.Switch.ActConfig");
        if( withAdmin ) msg.addSmlCommand("Cmd.Switch.RelAdmin");

        // A wait of 4000 is attached to this message in both variants.
        msg.setWaitAfterSend(4000);
        msg.setSetCommand();


        return utilAgent.sendSml(msg);
    }

    /**
     * Activate Config & Release Admin in one transaction.
     */
    public boolean activateConfigAndReleaseAdmin() {
        // The defaults handed on are a timeout of 10000 and a wait-after-send of 3000.
        return activateConfigAndReleaseAdmin(10000,3000);
    }

    public boolean activateConfigAndReleaseAdmin(int timeout, int waitAfterSend) {
        UtilMsgSml msg = new UtilMsgSml(this, this);
        // ActConfig is placed ahead of RelAdmin in one message, and no ReqAdmin is sent here.
        msg.setGroupKey(47);
        msg.addSmlCommand("Cmd.Switch.ActConfig");
        msg.addSmlCommand("Cmd.Switch.RelAdmin");
        msg.setWaitAfterSend(waitAfterSend);
        msg.setSetCommand();
        return utilAgent.sendSml(msg);
    }



    public void cancelEPortZoningLoad() {
        ZoningConfiguredAttr attr = (ZoningConfiguredAttr)getAttr(378);
        attr.cancelEPortZoningLoad();
    }
    
    public void cancelSecurityLoad() {
        SecurityConfiguredAttr attr = (SecurityConfiguredAttr)getAttr(386);
        attr.cancelSecurityLoad();
    }
    
    public void cancelActiveSecurityLoad() {
        SecurityActiveAttr attr = (SecurityActiveAttr)getAttr(389);
        attr.cancelSecurityLoad();
    }    

    public boolean applySecurity(SecurityModel security) {
        SecurityConfiguredAttr attr = (SecurityConfiguredAttr)getAttr(386);
        return attr.applySecurity(security);
    }

    public boolean applyEPortZoning(Zones eportZones, boolean fullySync) {
        ZoningConfiguredAttr attr = (ZoningConfiguredAttr)getAttr(378);

        //apply
        return attr.applyEPortZoningAndActivateSet(eportZones, fullySync, null);
    }

    public boolean applyEPortZoningAndActivateSet(Zones eportZones, boolean fullySync, ZoneSet set) {
        //get attr
        ZoningConfiguredAttr attr = (ZoningConfiguredAttr)getAttr(378);

        //apply
        return attr.applyEPortZoningAndActivateSet(eportZones, fullySync, set);
    }

    public boolean updateNicknames() {
        NicknamesAttr attr = (NicknamesAttr)getAttr(446);
        // Calls forceUpdate, unlike the other update methods, which call update.
        return attr.forceUpdate();
    }

    public boolean applyNicknames(Nicknames nicknames) {
        NicknamesAttr attr = (NicknamesAttr)getAttr(446);
        return attr.apply(nicknames);
    }

    public boolean cancelNicknamesSave() {
        NicknamesAttr attr = (NicknamesAttr)getAttr(446);
        return attr.cancelNicknamesSave();
    }

    public Nicknames getNicknames() {
        NicknamesAttr attr = (NicknamesAttr)getAttr(446);
        return attr.getNicknames();
    }

    public SecurityConfig getSecurityConfig() {
        SecurityParametersAttr attr = (SecurityParametersAttr)getAttr(391);
        return attr.getSecurityConfig();
    }

    public FeatureSet getFeatureSet() {
        FeatureSetAttr attr = (FeatureSetAttr)getAttr(403);

        return attr.getFeatureSet();
    }

    public boolean applySecurityConfig(SecurityConfig config, boolean noAdminRequired) {
        SecurityParametersAttr attr = (SecurityParametersAttr)getAttr(391);

        return attr.applySecurityConfig(config, noAdminRequired);
    }

    public boolean updateSecurityConfig() {
        SecurityParametersAttr attr = (SecurityParametersAttr)getAttr(391);

        return attr.update();
    }

    public boolean updateFeatureSet() {
        FeatureSetAttr attr = (FeatureSetAttr)getAttr(403);

        return attr.update();
    }

    



    
    /*
     * Applies the security config without getting or releasing admin.
     */
    public boolean applySecurityConfigWithoutGettingAdmin(SecurityConfig config) {
        SecurityParametersAttr attr = (SecurityParametersAttr)getAttr(391);
        
        return attr.applySecurityConfigWithoutGettingAdmin(config);
    }


    public boolean applyZoningConfig(ZoningConfig config) {
        // Defaults reqAdmin to true.
        return applyZoningConfig(config, true);
    }


    public boolean applyZoningCapture(int mode) {
        ZoningParametersAttr attr = (ZoningParametersAttr)getAttr(333);
        return( attr.applyZoningCapture(mode) );
    }

    public boolean applyZoningConfigZoningOnly(ZoningConfig config, ZoningConfig zoningOnlyConfig) {
        ZoningParametersAttr attr = (ZoningParametersAttr)getAttr(333);
        return( attr.applyZoningConfigZoningOnly(config, zoningOnlyConfig) );
    }

    public boolean applyZoningConfig(ZoningConfig config, boolean reqAdmin) {
        ZoningParametersAttr attr = (ZoningParametersAttr)getAttr(333);
        // The third argument is always true from this entry point.
        return attr.applyZoningConfig(config, reqAdmin, true);
    }


    /*
     * Applies the merge mode without getting or releasing admin.
     */
    public boolean applyMergeModeWithoutGettingAdmin(int mode, boolean bootChecked) {
        ZoningParametersAttr attr = (ZoningParametersAttr)getAttr(333);
        return attr.applyMergeModeWithoutGettingAdmin(mode, bootChecked);
    }
    
    public boolean applyRadiusInfo(RadiusServerInfo radius, boolean noAdminRequired) {
        RadiusServerAttr attr = (RadiusServerAttr)getAttr(401);
        return attr.applyRadiusServerInfo(radius, noAdminRequired);
    }

    public void cancelSecuritySave() {
        SecurityConfiguredAttr attr = (SecurityConfiguredAttr)getAttr(386);
        // The apply error is stored on the attribute before the cancel call, so it is already in
        // place while the cancel runs.
        attr.setApplyError(new GuiError(100));
        attr.cancelSecuritySave();
    }

    public void cancelEPortZoningSave() {
        ZoningConfiguredAttr attr = (ZoningConfiguredAttr)getAttr(378);
        // As with the security save, the error is recorded before cancelEPortZoningSave is called.
        attr.setApplyError(new GuiError(100));
        attr.cancelEPortZoningSave();
    }

    public boolean applyActivateZoneSet(ZoneSet zoneSet) {
        ZoningActiveAttr attr = (ZoningActiveAttr)getAttr(377);

        return attr.applyActivateZoneSet(zoneSet);
    }

    public boolean applyActivateSecuritySet(SecuritySet secSet) {
        SecurityActiveAttr attr = (SecurityActiveAttr)getAttr(389);

        return attr.applyActivateSecuritySet(secSet);
    }

    public boolean applyDeactivateZoneSet() {
        ZoningActiveAttr attr = (ZoningActiveAttr)getAttr(377);

        return attr.applyDeactivateZoneSet();
    }

    public boolean applyDeactivateSecuritySet() {
        SecurityActiveAttr attr = (SecurityActiveAttr)getAttr(389);

        return attr.applyDeactivateSecuritySet();
    }

    public boolean updateSessionTs() {
        SessionTimerAttr attr = (SessionTimerAttr)getAttr(318);
        return attr.update();
    }

    public boolean applySessionTimer(boolean enabled) {
        SessionTimerAttr attr = (SessionTimerAttr)getAttr(318);
        // The attribute takes a string array, so the flag is passed as a single element, "True" or
        // "False".
        return attr.apply(new String[]{enabled ? "True" : "False"});
    }

    public void setNumberOfLicensedFrontPorts(int numberOfLicensedFrontPorts) {
        licensedFrontPorts = numberOfLicensedFrontPorts;
    }

    public void setNumberOfLicensedBackPorts(int numberOfLicensedBackPorts) {
        licensedBackPorts = numberOfLicensedBackPorts;
    }

    public int getNumberOfLicensedFrontPorts() {
        return licensedFrontPorts;
    }

    public int getNumberOfLicensedBackPorts() {
        return licensedBackPorts;
    }
    

    public boolean applyMoveLicense(int fromPortNumber, int toPortNumber) {
        PortInfoAttr attr = (PortInfoAttr)getAttr(269);

        return attr.applyMoveLicense(fromPortNumber, toPortNumber);
    }
    
    public boolean updateAll() {
        // No attribute is queried here; the only action is firing chassis event 291. The result is
        // always true, so it says nothing about whether any refresh succeeded.
        eventHandler.fireChassisEvent( 291, null, true); 
        return true;
    } 
    
    public boolean applyTrapConfig() {
        // Defaults noAdminRequired to true.
        return applyTrapConfig(true);
    }
    
    public boolean applyTrapConfig(boolean noAdminRequired) {
        AlarmThresholdsAttr attr = (AlarmThresholdsAttr)getAttr(343);
        return attr.apply(noAdminRequired);
    }

    public void setEditingTrapConfig(boolean on) {
        AlarmThresholdsAttr attr = (AlarmThresholdsAttr)getAttr(343);
        attr.setEditingTrapConfig(on);
    }
    
    public boolean updateTrapInfo() {
        AlarmThresholdsAttr attr = (AlarmThresholdsAttr)getAttr(343);
        return attr.update();
    }

    public boolean unpackFwImage(String imageName) {
        UtilMsgSml msg = new UtilMsgSml(this, this);
        msg.setGroupKey(103);
        // ReqAdmin and RelAdmin bracket the unpack inside one message. imageName is appended to
        // the command text as given.
        msg.addSmlCommand("Cmd.Switch.ReqAdmin");
        msg.addSmlCommand("Cmd.Switch.UnpackImage." + imageName);
        msg.addSmlCommand("Cmd.Switch.RelAdmin");
        msg.setSetCommand();

        return utilAgent.sendSml(msg);
    }    
    
    public boolean cleanupFwImage() {
        UtilMsgSml msg = new UtilMsgSml(this, this);
        msg.setGroupKey(127);
        // Same admin bracketing as the unpack command, but the cleanup takes no argument.
        msg.addSmlCommand("Cmd.Switch.ReqAdmin");
        msg.addSmlCommand("Cmd.Switch.CleanupImage");
        msg.addSmlCommand("Cmd.Switch.RelAdmin");
        msg.setSetCommand();
        
        return utilAgent.sendSml(msg);
    }
    
    /*
     * Logoff
     */
    public boolean closeMgmtSession() {
        UtilMsgSml msg = new UtilMsgSml(this, this);
        msg.setSetCommand();
        msg.setGroupKey(108);
        msg.addSmlCommand("Cmd.Switch.CloseSession");
        // The flag set here asks the agent to send the close even when the switch is considered
        // unreachable.
        msg.sendEvenIfUnreachable(true);
       
        return utilAgent.sendSml(msg);
    }    

    public boolean cfgWizDone() {
        UtilMsgSml msg = new UtilMsgSml(this, this);
        msg.setSetCommand();
        msg.setGroupKey(133);
        // ReqAdmin goes in the same message, ahead of CfgWizardDone.
        msg.addSmlCommand("Cmd.Switch.ReqAdmin");
        msg.addSmlCommand("Cmd.Switch.CfgWizardDone");
        
        return utilAgent.sendSml(msg);
    }  
 
    public FeatureLog getFeatureLog() {
        FeatureLogAttr attr = (FeatureLogAttr)getAttr(405);
        return attr.getFeatureLog();
    }

    public boolean addFeatureKey(String featureKey) {
        FeatureLogAttr attr = (FeatureLogAttr)getAttr(405);
        return attr.applyAddFeatureKey(featureKey);
    }    

    public boolean updateFeatureDesc(String transId) {
        FeatureLogAttr attr = (FeatureLogAttr)getAttr(405);
        return attr.updateFeatureDesc(transId);
    }

    public String getFeatureDesc() {
        FeatureLogAttr attr = (FeatureLogAttr)getAttr(405);
        return attr.getFeatureDesc();
    }

    public ErrorType getFeatureDescError() {
        FeatureLogAttr attr = (FeatureLogAttr)getAttr(405);
        return attr.getFeatureDescError();
    }

    public boolean getFeatureResetRequired() {
        FeatureLogAttr attr = (FeatureLogAttr)getAttr(405);
        return attr.getFeatureResetRequired();
    }    

    /*
     * getters/setters
     */
    public UtilAgent getUtilAgent() {
        return utilAgent;
    }

    public List getSwitchBindingList() {
        return switchBindingList;
    }

    public void setSwitchBindingList(List switchBindingList) {
        // Stores the list reference as given without copying, and getSwitchBindingList returns
        // that same object.
        this.switchBindingList = switchBindingList;
    }

    public int getSwitchBindingMemberLimit() {
        return switchBindingMemberLimit;
    }

    public void setSwitchBindingMemberLimit(int switchBindingMemberLimit) {
        this.switchBindingMemberLimit = switchBindingMemberLimit;
    }

    public boolean isSwitchBindingEnabled() {
        return switchBindingEnabled;
    }

    public void setSwitchBindingEnabled(boolean switchBindingEnabled) {
        this.switchBindingEnabled = switchBindingEnabled;
    }

    public int getSwitchBindingState() {
        return switchBindingState;
    }

    public void setSwitchBindingState(int switchBindingState) {
        this.switchBindingState = switchBindingState;
    }

    // internal updater/applier utilities
    public SwitchAttribute getAttr(int groupKey) {
        // Returns the updater registered for the key as a SwitchAttribute. Callers cast further to
        // the class they expect for that key.
        return (SwitchAttribute)getUpdater(groupKey);
    }    

    public void clearPortCapabilities() {
        // Walks every port until getNextPort returns null; with no ports the loop body never runs.
        for (FCPort tempPort = getFirstPort(); 
             tempPort != null; 
             tempPort = getNextPort(tempPort)) {  
            // reset all port type information
            PortStates portType = tempPort.getPortStates();
            // Both the current and the configured port type are reset to 0, and the capabilities
            // are cleared, so every port starts with no type or capability data.
            portType.setPortType((byte)0);
            portType.setConfigPortType((byte)0);
            tempPort.clearPortCaps();
        }            
    }
    
    public void updatePortCapabilities() {
        for (FCPort tempPort = getFirstPort();
                tempPort != null;
                tempPort = getNextPort(tempPort)) {
            // Only ports whose capability info was already acquired are recomputed; the others
            // keep their current state.
            if ( tempPort.isPortCapInfoAcquired() ) {
                tempPort.updatePortCap();
            }
        }
    }

    public int getTransparentMode() {
        return transparentMode;
    }

    public void setTransparentMode(int transparentMode) {
        // Nothing happens when the value is unchanged, so repeated sets of the same mode fire no
        // event.
        if( transparentMode != this.transparentMode) {
            this.transparentMode = transparentMode;
            // Capabilities are recomputed before event 496 is fired, so listeners already see the
            // new port state.
            updatePortCapabilities();
            // Chassis transparent mode set event
            eventHandler.fireChassisEvent(496, null, true);
        }
    }
    
    public boolean applyTransparentMode (boolean enable) {
        TransparentModeAttr attr = (TransparentModeAttr)getAttr(491);
        return attr.apply(enable); 
    } 
    
    public TransparentPortMap getTransparentPortMap() {
        TransparentPortMapAttr attr = (TransparentPortMapAttr)getAttr(493);
        return attr.getPortMap();
    }
    
    public boolean applyTransparentPortMap(TransparentPortMap portMap) {
        // The port map may only be applied while the transparent mode is 1. Any other mode throws
        // before the attribute is touched.
        if (getTransparentMode() != 1) {
            throw new IllegalArgumentException();
        }
        TransparentPortMapAttr attr = (TransparentPortMapAttr)getAttr(493);
        return attr.applyPortMap(portMap);
    }
    
    public boolean applyTransparentPortMapWithoutGettingAdmin(TransparentPortMap portMap, List mappedPorts) {
        // Same mode check as applyTransparentPortMap, done before the attribute call.
        if (getTransparentMode() != 1) {
            throw new IllegalArgumentException();
        }
        TransparentPortMapAttr attr = (TransparentPortMapAttr)getAttr(493);
        return attr.applyPortMapWithoutAdmin(portMap, mappedPorts);
    }
    
    
    public Ipsec getIpsec() {
        IpsecAttr attr = (IpsecAttr)getAttr(541);
        return attr.getIpsec();
    }    

    /**
     * Used by updateAll and by setTransparentMode on a change of mode. It must be set before
     * either runs, or they throw NullPointerException.
     */
    public ChassisEventHandler eventHandler;
    UtilAgent utilAgent;
    
    /**
     * Both licensed counts start at 0 and change only through their setters, which store the value
     * unchecked.
     */
    private int licensedFrontPorts; //front ports
    private int licensedBackPorts;  //backports
    /**
     * Switch binding starts with an empty list, a member limit of 0, state 1 and binding disabled.
     */
    private List switchBindingList = new Vector();
    private int switchBindingMemberLimit = 0;
    private int switchBindingState = 1;
    private boolean switchBindingEnabled = false;
    /**
     * Starts at 0, so the transparent port map cannot be applied until the mode is set to 1.
     */
    private int transparentMode = 0;
    
}
