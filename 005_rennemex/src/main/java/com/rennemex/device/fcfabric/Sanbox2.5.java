package com.rennemex.device.fcfabric;

import com.rennemex.device.fcfabric.event.ChassisEventHandler;
import com.rennemex.device.fcfabric.event.ComAgentEventListener;
import com.rennemex.device.fcfabric.switchAttributes.AlarmLogAttr;
import com.rennemex.device.fcfabric.switchAttributes.BBCreditsAttr;
import com.rennemex.device.fcfabric.switchAttributes.CallHomeMsgQueueAttr;
import com.rennemex.device.fcfabric.switchAttributes.ChassisNameAttr;
import com.rennemex.device.fcfabric.switchAttributes.DateTimeAttr;
import com.rennemex.device.fcfabric.switchAttributes.DeviceScanAttr;
import com.rennemex.device.fcfabric.switchAttributes.DomainID239Attr;
import com.rennemex.device.fcfabric.switchAttributes.DomainIdLockAttr;
import com.rennemex.device.fcfabric.switchAttributes.FDMIEnableAttr;
import com.rennemex.device.fcfabric.switchAttributes.FDMIHbaEntryLimitAttr;
import com.rennemex.device.fcfabric.switchAttributes.FDMIHbaListAttr;
import com.rennemex.device.fcfabric.switchAttributes.FlashVersionAttr;
import com.rennemex.device.fcfabric.switchAttributes.InbandEnableAttr;
import com.rennemex.device.fcfabric.switchAttributes.LoopbackTestAttr;
import com.rennemex.device.fcfabric.switchAttributes.LsdbAttr;
import com.rennemex.device.fcfabric.switchAttributes.NameServerAttr;
import com.rennemex.device.fcfabric.switchAttributes.OBSecurityAttr;
import com.rennemex.device.fcfabric.switchAttributes.PortInfoAttr;
import com.rennemex.device.fcfabric.switchAttributes.PortStatisticsAttr;
import com.rennemex.device.fcfabric.switchAttributes.RscnAttr;
import com.rennemex.device.fcfabric.switchAttributes.SnmpInfoAttr;
import com.rennemex.device.fcfabric.switchAttributes.Snmpv3Attr;
import com.rennemex.device.fcfabric.switchAttributes.SwitchConfigAttr;
import com.rennemex.device.fcfabric.switchAttributes.SysDescAttr;
import com.rennemex.device.fcfabric.switchAttributes.SyslogInfoAttr;
import com.rennemex.device.fcfabric.switchAttributes.TempMonitoringAttr;
import com.rennemex.device.fcfabric.switchAttributes.TimeZoneAttr;
import com.rennemex.device.fcfabric.switchAttributes.UserAccountsAttr;
import com.rennemex.device.fcfabric.util.UtilAgent;
import com.rennemex.device.fcfabric.util.UtilDestination;
import com.rennemex.device.fcfabric.util.UtilEventListener;
import com.rennemex.device.fcfabric.util.UtilMsgSml;
import com.rennemex.util.StringUtilities;
import java.util.Vector;

/**
 * Thin front end for one switch chassis. Most operations look up an attribute object by its
 * numeric key through getAttr and delegate to it. Each key must map to the class it is cast to, or
 * the cast throws ClassCastException. The remaining operations build a UtilMsgSml command message
 * and return whatever utilAgent.sendSml reports.
 */
public class Sanbox2 implements Chassis, IPHost, Pollable, UtilDestination, UtilEventListener, ComAgentEventListener {
    UtilAgent utilAgent;
    protected String lsdbTs;
    public ChassisEventHandler eventHandler;
    private CallHomeMsgQueueAttr msgQueueAttr = null;

    public boolean applyChangeAdminAuthority(String name, boolean admin) {
		UserAccountsAttr ua = (UserAccountsAttr) this.getAttr(367);
		return ua.applyChangeAdminAuthority(name, admin);
	}

    public boolean applyDateTime(String dateTime){

        // The value must be exactly 12 characters (14 - 2). Any other length returns false before
        // the switch is contacted.
        if ( dateTime.length() != 14 - 2)
              return false;

        DateTimeAttr dt = (DateTimeAttr)getAttr(350);
        return dt.apply(dateTime);
    }

    public boolean applyPortConfig(int[] portNum, int[] newTxBBCredit){
        PortInfoAttr pi = (PortInfoAttr)getAttr(269);
        return pi.applyPortConfig(portNum, newTxBBCredit);
    }

    public boolean applyDomainId(int newId){
		SwitchConfigAttr sc = (SwitchConfigAttr)getAttr(230);
		return sc.applyDomainId(newId);
	}

	public boolean applySwitchConfig(int domainId, int priority, int autoReconnect, int suppressRcfEnable) {
		SwitchConfigAttr sc = (SwitchConfigAttr)getAttr(230);
		return sc.apply(priority, domainId, autoReconnect, suppressRcfEnable);
	}

	public boolean applyPortMode(int portNum, int newMode){
		PortInfoAttr pi = (PortInfoAttr)getAttr(269);
        return pi.applyPortMode(portNum, newMode);
	}

    public boolean applyPortState(int portNum, int newState){
        PortInfoAttr pi = (PortInfoAttr)getAttr(269);
        return pi.applyPortState(portNum, newState);
    }

	public boolean applyTempPortMode(int portNum, int newMode){
        PortInfoAttr pi = (PortInfoAttr)getAttr(269);
        return pi.applyTempPortMode(portNum, newMode);
    }

    public boolean applyTempPortState(int portNum, int newState){
        PortInfoAttr pi = (PortInfoAttr)getAttr(269);
        return pi.applyTempPortState(portNum, newState);
    }

	
	public boolean updateObSecurity(){
    	OBSecurityAttr sa = (OBSecurityAttr)getAttr(410);
        return sa.update();
    }

	public boolean applyObSecurity(int status)
	{
		// Defaults auto to true.
		return applyObSecurity(status, true);
	}

	public boolean applyObSecurity(int status, boolean auto)
	{
		OBSecurityAttr sec = (OBSecurityAttr)getAttr(410);
		return sec.apply(status, auto);
	}
	
    public boolean updateFirmwareVersion() {
		FlashVersionAttr fv = (FlashVersionAttr)getAttr(240);
		return fv.update();
	}
    
    public boolean resetDefaultZoning(){
        // Admin is requested and released around the send. The method returns true whatever
        // sendSml reports.
        requestAdmin();

        UtilMsgSml msgSml = new UtilMsgSml(this, this);
        msgSml.setGroupKey(52);
        msgSml.addSmlCommand("Cmd.Zoning.ResetConfig");
        msgSml.setSetCommand();
        utilAgent.sendSml(msgSml);
        releaseAdmin();
        return true;
    }
    
    public boolean resetToFactoryDefaults(){
    	// Defaults activate to true, so the reset configuration is activated before admin is
    	// released.
    	return resetToFactoryDefaults(true);
    }
    
    /**
     * Commands run in the order added. ReqAdmin must stay first and RelAdmin last so every reset
     * runs under one admin session that is released in the same message. Each optional reset is
     * queued only when the feature set reports that feature.
     */
    public boolean resetToFactoryDefaults(boolean activate){
    	UtilMsgSml msg = new UtilMsgSml(this, this);
        msg.setGroupKey(35);
        msg.setSetCommand();
        // Gives the switch a pause after sending before the call returns.
        msg.setWaitAfterSend(3000);
        msg.addSmlCommand("Cmd.Switch.ReqAdmin");
        msg.addSmlCommand("Cmd.System.ResetSetup");
        msg.addSmlCommand("Cmd.Switch.ResetConfig");
        FeatureSet fs = getFeatureSet();
        if( fs.getZoningFeature())
        	msg.addSmlCommand("Cmd.Zoning.ResetConfig");
        if( fs.getSNMPFeature())
        	msg.addSmlCommand("Cmd.Snmp.ResetSetup");
        if( fs.getSecurityFeature())
        	msg.addSmlCommand("Cmd.Security.ResetConfig");
        if( fs.getRadiusFeature())
        	msg.addSmlCommand("Cmd.Radius.ResetSetup");
        if( fs.getNicknameFeature())
        	msg.addSmlCommand("Cmd.Nicknames.ResetConfig");
        if( fs.getCIMFeature()){
    		// Firmware at V5_2 or later resets CIM with one command. Older firmware needs the
    		// edit, clear and save sequence, in that order.
    		if(getFirmwareVersion().ge(FwVersion.V5_2))
                msg.addSmlCommand("Cmd.Cim.ResetConfig");
    		else{
                msg.addSmlCommand("Cmd.Cim.EditConfig");
                msg.addSmlCommand("Cmd.Cim.ClearConfig");
                msg.addSmlCommand("Cmd.Cim.SaveConfig");
            }
        }
        if( fs.getCallHomeFeature() ){
        	msg.addSmlCommand("Cmd.Callhome.ResetSetup");
            msg.addSmlCommand("Cmd.Callhome.ActSetup");
        }
        if( fs.getServicesFeature())
        	msg.addSmlCommand("Cmd.Services.ResetSetup");
        // Without activate the resets are queued but ActConfig is skipped. It has to go before
        // RelAdmin.
        if( activate)
        	msg.addSmlCommand("Cmd.Switch.ActConfig");
        msg.addSmlCommand("Cmd.Switch.RelAdmin");
        return utilAgent.sendSml(msg);
    }

    public boolean applyFirmwareFallback(){
    	UtilMsgSml fallback = new UtilMsgSml(this, this);
        fallback.setGroupKey(105);
        fallback.setSetCommand();
        fallback.addSmlCommand("Cmd.Switch.Fallback");
        return utilAgent.sendSml(fallback);
    }

    public boolean applyCreateSupportFile(){
    	UtilMsgSml support = new UtilMsgSml(this, this);
        support.setGroupKey(132);
        support.setSetCommand();
        support.addSmlCommand("Cmd.Switch.DumpSupport");
        return utilAgent.sendSml(support);
    }

	public boolean applyName(String name)
    {
		ChassisNameAttr cn = (ChassisNameAttr)getAttr(253);
		return cn.apply(name);
    }

	public boolean updateName() 
    {
		ChassisNameAttr cn = (ChassisNameAttr)getAttr(253);
		return cn.update();
    }

	public boolean updateInbandEnable() 
    {
        InbandEnableAttr ea = (InbandEnableAttr) getAttr(348);
        return ea.update();
    }

    public boolean updateFdmiEnable() 
    {
        FDMIEnableAttr ea = (FDMIEnableAttr) getAttr(382);
        return ea.update();
    }

    public boolean updateFdmiHbaEntryLimit() 
    {
        FDMIHbaEntryLimitAttr la = (FDMIHbaEntryLimitAttr) getAttr(384);
        return la.update();
    }

    public boolean updateFdmiHbaList() 
    {
        FDMIHbaListAttr l = (FDMIHbaListAttr) getAttr(388);
        return l.update();
    }

	public boolean updateDateTime() {
		DateTimeAttr dt = (DateTimeAttr)getAttr(350);
        return dt.update();
	}

	public boolean applyInbandEnable(int status){
		InbandEnableAttr ea = (InbandEnableAttr) getAttr(348);
        return ea.apply(status);
	}
    
    public boolean applyFdmiEnable(int status) 
    {
        FDMIEnableAttr fe = (FDMIEnableAttr) getAttr(382);
        return fe.apply(status);
    }
    
    public boolean applyFdmiHbaEntryLimit(int limit) 
    {
        FDMIHbaEntryLimitAttr hl = (FDMIHbaEntryLimitAttr) getAttr(384);
        return hl.apply(limit);
    }
        
    public boolean updateTempMonitoring(){
    	TempMonitoringAttr tm = (TempMonitoringAttr)getAttr(358);
        return tm.update();
    }

	public boolean applyTempMonitoring(int low, int high, int enable){
		// Defaults perm to true.
		return applyTempMonitoring( low, high, enable, true);
	}
    
	public boolean applyTempMonitoring(int low, int high, int enable, boolean perm){
		TempMonitoringAttr tm = (TempMonitoringAttr)getAttr(358);
        return tm.apply(low, high, enable, perm);
    }

    public boolean applyDomainIdLock(int status){
		DomainIdLockAttr dil = (DomainIdLockAttr)getAttr(332);
        return dil.apply(status);
	}

	public boolean applyDomainID239Support(int status){
		DomainID239Attr dil = (DomainID239Attr)getAttr(448);
        return dil.apply(status);
	}

    public boolean updateCallHomeMsgQueue(){
        // Created lazily on first use, not fetched through getAttr. The same instance is reused on
        // later calls.
        if( msgQueueAttr == null )
            msgQueueAttr = new CallHomeMsgQueueAttr(this);
        return msgQueueAttr.update();
    }

	public boolean updateDomainIdLock(){
		DomainIdLockAttr dil = (DomainIdLockAttr)getAttr(332);
        return dil.update();
	}
	
	public boolean updateSwitchConfig(){
		SwitchConfigAttr ds = (SwitchConfigAttr)getAttr(230);
        return ds.update();
	}
    
    public boolean updateSyslogServerInfo(){
		SyslogInfoAttr sl = (SyslogInfoAttr)getAttr(314);
        return sl.update();
	}
    
    public boolean updateSysDesc() {
		SysDescAttr sd = (SysDescAttr)getAttr(337);
        return sd.update();
	}
    
    public boolean applySnmpv3Info(Snmpv3Info snmpv3Info)
    {
        // Defaults both enable and trigger to true.
        return applySnmpv3Info(snmpv3Info, true, true);
    }

	public boolean applySnmpv3Info(Snmpv3Info snmpv3Info, boolean enable, boolean trigger){
		Snmpv3Attr sa = (Snmpv3Attr)getAttr(544);
        return sa.apply( snmpv3Info, enable, trigger);        
	}
    
    public boolean updateSnmpv3Info(Snmpv3Info snmpv3Info, boolean enable, boolean trigger){
		Snmpv3Attr sa = (Snmpv3Attr)getAttr(544);
        return sa.update();        
	}

    public boolean applySnmpInfo(SnmpInfo info)
	{
        // Defaults enable to true.
        return applySnmpInfo(info, true);
    }

	public boolean applySnmpInfo(SnmpInfo info, boolean enable){
		SnmpInfoAttr sa = (SnmpInfoAttr)getAttr(213);
        return sa.apply(info, enable);
	}

	public boolean applyTempSwitchAdminState(int newState){
		UtilMsgSml cmdMsg = new UtilMsgSml(this, this);	
		cmdMsg.setGroupKey(137);	
	
        String state = null;
		// Only 1 (Online), 2 (Offline) and 3 (Diagnostics) are accepted. Any other value returns
		// false and nothing is sent.
		switch(newState){
			case 1:
                state = "Online";
				break;
			case 2:
                state = "Offline";
                break;
            case 3:
                state = "Diagnostics";
				break;
            default:
                return false;
		}

        cmdMsg.addSmlCommand("Cmd.Switch.AdminState." + state);
        cmdMsg.setSetCommand();
		return utilAgent.sendSml(cmdMsg);
	}

    /**
     * ReqAdmin and RelAdmin bracket the operation inside one message so the admin session never
     * outlives the command.
     */
    public boolean resetAllUserAccounts(){
        UtilMsgSml msg = new UtilMsgSml(this, this);
        msg.setGroupKey(157);
        msg.addSmlCommand("Cmd.Switch.ReqAdmin");
        msg.addSmlCommand("Cmd.Switch.ResetAccounts");
        msg.addSmlCommand("Cmd.Switch.RelAdmin");
        msg.setSetCommand();
        return utilAgent.sendSml(msg);
    }

    public boolean configBackup(){
        UtilMsgSml msg = new UtilMsgSml(this, this);
        msg.setGroupKey(155);
        msg.addSmlCommand("Cmd.Switch.ReqAdmin");
        msg.addSmlCommand("Cmd.Switch.BackupConfig");
        msg.addSmlCommand("Cmd.Switch.RelAdmin");
        msg.setSetCommand();
        return utilAgent.sendSml(msg);
    }

    public boolean configRestore(){
        UtilMsgSml msg = new UtilMsgSml(this, this);
        msg.setGroupKey(156);
        msg.addSmlCommand("Cmd.Switch.ReqAdmin");
        msg.addSmlCommand("Cmd.Switch.RestoreConfig");
        msg.addSmlCommand("Cmd.Switch.RelAdmin");
        msg.setSetCommand();
        return utilAgent.sendSml(msg);
    }

	public boolean reset(){
        // Uses reset mode 3 by default; hardReset and hotReset use 3 as well.
        return reset(3);
    }
    
	public boolean reset(int resetMode){
		// The mode is appended to the command text, so it is limited to 0..255. For example, 3
		// gives "Cmd.Switch.Reset.3".
		if(resetMode < 0 || resetMode > 255)
			throw new IllegalArgumentException(resetMode + " < 0 || > " + 255 );

		UtilMsgSml cmdMsg = new UtilMsgSml(this, this); 
		cmdMsg.setGroupKey(65);
		cmdMsg.addSmlCommand("Cmd.Switch.ReqAdmin");
		cmdMsg.addSmlCommand("Cmd.Switch.Reset." + resetMode);
        cmdMsg.addSmlCommand("Cmd.Switch.RelAdmin");
		cmdMsg.setSetCommand();
        // Waits after sending, since a reset takes the switch out of service for a while.
        cmdMsg.setWaitAfterSend(6000);
		return utilAgent.sendSml(cmdMsg);
	}

	public boolean hardReset() {
        return hardReset(3);
    }

    /**
     * Post reset. The mode contains last part of command 
     * to post/reset.
     */    
    public boolean hardReset(int mode){
        UtilMsgSml cmdMsg = new UtilMsgSml(this, this); 
        cmdMsg.setGroupKey(128);
        cmdMsg.addSmlCommand("Cmd.Switch.ReqAdmin");
        cmdMsg.addSmlCommand("Cmd.Switch.PostReset." + mode);
        cmdMsg.addSmlCommand("Cmd.Switch.RelAdmin");
        cmdMsg.setSetCommand();
        cmdMsg.setWaitAfterSend(6000);
        return utilAgent.sendSml(cmdMsg);
    }

    public boolean hotReset(){
    	return hotReset(3);
    }

    /**
     * Same admin wrapping and post-send wait as reset; the mode becomes the last part of
     * "Cmd.Switch.HotStart.".
     */
    public boolean hotReset(int mode){
    	UtilMsgSml cmdMsg = new UtilMsgSml(this, this); 
    	cmdMsg.setGroupKey(126);
        cmdMsg.addSmlCommand("Cmd.Switch.ReqAdmin");
        cmdMsg.addSmlCommand("Cmd.Switch.HotStart." + mode);
        cmdMsg.addSmlCommand("Cmd.Switch.RelAdmin");
        cmdMsg.setSetCommand();
        cmdMsg.setWaitAfterSend(6000);
        return utilAgent.sendSml(cmdMsg);
    }

    public boolean shutdownSwitch(){
        UtilMsgSml cmdMsg = new UtilMsgSml(this, this); 
        cmdMsg.setGroupKey(109);
        cmdMsg.addSmlCommand("Cmd.Switch.ReqAdmin");
        cmdMsg.addSmlCommand("Cmd.Switch.Shutdown");
        cmdMsg.addSmlCommand("Cmd.Switch.RelAdmin");
        cmdMsg.setSetCommand();
        return utilAgent.sendSml(cmdMsg);
    }

	public boolean resetPort(int portIdx) {
        UtilMsgSml msg = new UtilMsgSml(this, this); 
        msg.setGroupKey(44);
        msg.addSmlCommand("Cmd.Switch.ReqAdmin");
        // The port type picks the command form. An unknown type throws here; ReqAdmin is already
        // queued at that point, but the message is never sent, so the switch sees nothing.
        SwitchPort p = getSwitchPort(portIdx);
        if( p instanceof FCPort )
        	msg.addSmlCommand("Cmd.UserPort.0." + portIdx + ".Reset");
        else if( p instanceof ICCPort ){
        	ICCPort iccPort = (ICCPort)p;
            msg.addSmlCommand("Cmd.Blade." + iccPort.getBladeNumber()
                    + ".ResetICC." + iccPort.getICCPortNumber());
        }else
        	throw new IllegalArgumentException();
        msg.addSmlCommand("Cmd.Switch.RelAdmin");
        msg.setSetCommand();
		return utilAgent.sendSml(msg);
	}

    public boolean registerForFcPingNotification(boolean enable){
        UtilMsgSml msg = new UtilMsgSml(this, this); 
        msg.setGroupKey(141);
        msg.setSetCommand();
        // The enable flag is passed through, so the same call both registers and unregisters.
        msg.addSmlCommand( getRegString(91, true, enable));
        return utilAgent.sendSml(msg);
    }

    public boolean fcPing(WorldWideName destPortWwn, int numOfFrames, int frameSize){
        // Checks the WWN before it is turned into text for the command.
        if( !destPortWwn.isValid())
            throw new IllegalArgumentException("Invalid dest WWN");
        return fcPing( destPortWwn.toString(), numOfFrames, frameSize);
    }

    public boolean fcPing(int dest, int numOfFrames, int frameSize){
        // 3 << 1 is 6, the width passed to padHex, so a numeric address such as 0x0A0B0C is
        // written as six hex digits.
        return fcPing( StringUtilities.padHex(dest, 3 << 1), numOfFrames, frameSize);
    }

    private boolean fcPing(String dest, int numOfFrames, int frameSize){
        // The feature check comes first, so an unsupported switch throws even when the arguments
        // are in range.
        if(!getFeatureSet().getFcPingFeature())
            throw new UnsupportedOperationException("FC Ping not supported switch.");

        // Accepts numOfFrames 1..100 and frameSize 0..10, both inclusive. Out-of-range values
        // throw before a message is built.
        if( numOfFrames < 1 || numOfFrames > 100 || frameSize < 0 || frameSize > 10)
            throw new IllegalArgumentException("count or timeout out of range.");

        UtilMsgSml fcPing = new UtilMsgSml(this, this); 
        fcPing.setGroupKey(140);
        fcPing.setSetCommand();
        // The command is "Cmd.Switch.FCPing.<dest>.<frames>.<size>", e.g.
        // "Cmd.Switch.FCPing.0A0B0C.5.2".
        fcPing.addSmlCommand("Cmd.Switch.FCPing." + dest + "." + numOfFrames + "." + frameSize);
        return utilAgent.sendSml(fcPing);
    }

    public boolean registerForFcTraceNotification(boolean enable){
        UtilMsgSml msg = new UtilMsgSml(this, this); 
        msg.setGroupKey(142);
        msg.setSetCommand();
        msg.addSmlCommand( getRegString(92, true, enable));
        return utilAgent.sendSml(msg);
    }

    /**
     * Each public overload validates any WWN argument and formats any numeric one as six hex
     * digits. All of them then reach the private method that sends.
     */
    public boolean fcTraceRoute(WorldWideName source, WorldWideName dest, int maxHopCount){
        if( !source.isValid() || !dest.isValid())
            throw new IllegalArgumentException("Invalid src or dest WWN.");
        return fcTraceRoute( source.toString(), dest.toString(), maxHopCount);
    }

    public boolean fcTraceRoute(WorldWideName source, int dest, int maxHopCount){
        if( !source.isValid())
            throw new IllegalArgumentException("Invalid src WWN.");
        return fcTraceRoute( source.toString(), StringUtilities.padHex(dest, 3 << 1), maxHopCount);
    }

    public boolean fcTraceRoute(int source, WorldWideName dest, int maxHopCount){
        if( !dest.isValid())
            throw new IllegalArgumentException("Invalid dest WWN.");
        return fcTraceRoute( StringUtilities.padHex(source, 3 << 1), dest.toString(), maxHopCount);
    }

    public boolean fcTraceRoute(int source, int dest, int maxHopCount){
        return fcTraceRoute(StringUtilities.padHex(source, 3 << 1), 
                StringUtilities.padHex(dest, 3 << 1), maxHopCount);
    }

    private boolean fcTraceRoute(String source, String dest, int maxHopCount){
        // The feature check comes before the range check, as in fcPing.
        if(!getFeatureSet().getFcTraceRouteFeature())
            throw new UnsupportedOperationException("FC TraceRoute not supported by switch.");

        // Accepts maxHopCount 1..32 inclusive; anything else throws.
        if( maxHopCount < 1 || maxHopCount > 32)
            throw new IllegalArgumentException("maxHops out of range");

        UtilMsgSml cmd = new UtilMsgSml(this, this); 
                cmd.setGroupKey(139);
        cmd.setSetCommand();
        cmd.addSmlCommand("Cmd.Switch.FCTraceRoute." + source + "." + dest + "." + maxHopCount);
        return utilAgent.sendSml(cmd);
    }    

    /**
     * Delegates to the name server attribute, the same one updateNameServerInfo refreshes.
     */
    public void clearTimeStamps() {
        ((NameServerAttr)getAttr(219)).clearTimeStamps();
	}

    public boolean updateNameServerInfo() {
        return ((NameServerAttr)getAttr(219)).update();
    }

    
    public Vector getAlarmLog() {
		AlarmLogAttr al = (AlarmLogAttr)getAttr(277);
		return al.getAlarmLog();
	}

    public String getLsdbTs() {
        return lsdbTs;
    }

    public void setLsdbTs(String lsdbTs) {
        this.lsdbTs = lsdbTs;
    }

	public boolean updateLsdb(){
		LsdbAttr lsdb = (LsdbAttr)getAttr(232);
		return lsdb.update();
	}

	public boolean updateChassisStatistics(){
        return true;
    }
    
	/**
	 * This sends no request itself. It stores the port list on the attribute and then fires event
	 * 379 carrying that attribute. The list must be set before the event fires. The method always
	 * returns true.
	 */
	public boolean updatePortStatistics(int[] portsToBeUpdated){
		PortStatisticsAttr pa = (PortStatisticsAttr)getAttr(221);
		pa.setPortsToBeUpdated( portsToBeUpdated);
        eventHandler.fireChassisEvent(379,
                pa, true);
        return true;
    }
    
    public boolean updateSnmpInfo() {
		SnmpInfoAttr snmp = (SnmpInfoAttr)getAttr(213);
		return snmp.update();
	}

    /**
     * Apply Rscn
     */
    public boolean applyRscn(int delay, int period)
    {
		RscnAttr rscn = (RscnAttr)getAttr(297);
        return rscn.apply( delay, period);
    }

    /**
     * Apply new device scan
     * @return <B>true</B> if apply succeeded, else <B>false</B>
     */
    public boolean applyDeviceScan( int interval, boolean scan) {
		DeviceScanAttr da = (DeviceScanAttr)getAttr(354);
        return da.apply( interval, scan);
    }

    /**
     * Send new time zone to switch
     * @return <B>true</B> if new time zone was successfully send to switch,
     *                     else <B>false</B>
     */
    public boolean applyTimeZone(String timezone) {
		TimeZoneAttr za = (TimeZoneAttr)getAttr(432);
        return za.apply(timezone);
    }

    public boolean updateRscn() {
		RscnAttr rscn = (RscnAttr)getAttr(297);
        return rscn.update();
    }

    public boolean updateTimeZone() {
		TimeZoneAttr za = (TimeZoneAttr)getAttr(432);
        return za.update();
    }

    public long getTimeSinceLastDateTimeUpdate() {
		DateTimeAttr dt = (DateTimeAttr)getAttr(350);
        return dt.timeSinceLastUpdate();
    }
  	
    public boolean updateDeviceScan() {
		DeviceScanAttr da = (DeviceScanAttr)getAttr(354);
        return da.update();
    }

    public boolean updateLoopbackTestStatus() {
        LoopbackTestAttr lb = (LoopbackTestAttr)getAttr(285);
        return lb.update();
    }

	public boolean applyBBCredits(int groupId, int credits){
		// Accepts credits 0..255 only. Other values return false without touching the attribute.
		if(credits<0 || credits > 255)
			return false;
		BBCreditsAttr bc = (BBCreditsAttr)getAttr(257);
        return bc.apply( groupId, credits);
	}

    public boolean updateBBCredits(){
    	BBCreditsAttr bc = (BBCreditsAttr)getAttr(257);
        return bc.update();
    }

}
