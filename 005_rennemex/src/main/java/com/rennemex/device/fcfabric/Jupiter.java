/*
 * Models a bladed Fibre Channel switch with eight blades and 64 ports, extending Sanbox2 with
 * blade control. Blade commands are built as SML messages, each tagged with a group key, and sent
 * through utilAgent. The replies come back through receiveMessage, which uses the same group key
 * to pick the chassis event to fire. Blade admin states and IO module refreshes are delegated to
 * the JupiterBladeAttr stored as attribute 330, which createAttrs adds and registers as a required
 * updater. Test status on each blade moves to 2 when a test request is accepted and to 3 or 4 when
 * bladeTestDone reports the result.
 */
package com.rennemex.device.fcfabric;

import com.rennemex.device.fcfabric.archiver.JupiterArchiver;
import com.rennemex.device.fcfabric.archiver.Sanbox2Archiver;
import com.rennemex.device.fcfabric.switchAttributes.JupiterBladeAttr;
import com.rennemex.device.fcfabric.switchAttributes.TempMonitoringAttr;
import com.rennemex.device.fcfabric.util.UtilAgent;
import com.rennemex.device.fcfabric.util.UtilMessage;
import com.rennemex.device.fcfabric.util.UtilMsgNotifySml;
import com.rennemex.device.fcfabric.util.UtilMsgSml;
import com.rennemex.device.fcfabric.util.UtilMsgVersionReq;

import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.Set;
import java.util.Vector;

public class Jupiter extends Sanbox2 implements BladedSwitch {
	
/**
 * The index of each name equals the code translateOperState returns for it (Online 0, Offline 1,
 * Diagnostics 2, Down 3), and testBlades uses index 2 as the admin state to set before a test.
 */
public static final String[] bladeStates = {"Online", "Offline", "Diagnostics", "Down"};
	
private static final int NUMBER_OF_BLADES = 8;
	/**
	 * Filled by both constructors through initalizeBlades, so every slot holds a blade before
	 * getBlade is called; the index is the zero-based blade number, not the chassis slot.
	 */
	private JupiterBlade blades[] = new JupiterBlade[NUMBER_OF_BLADES];

	private JupiterArchiver jupiterArchiver = new JupiterArchiver();
	
    public Jupiter(UtilMsgVersionReq reply, UtilAgent utilAgent, int soFileStatus){
        super(reply, utilAgent, soFileStatus);
        initalizeBlades();
    }

    public Jupiter(String productDescription, WorldWideName deviceName,
                    int deviceState, UtilAgent utilAgent, int soFileStatus) {
        super(productDescription, deviceName, deviceState, utilAgent, soFileStatus);
        initalizeBlades();
    }

    public int getPhysicalPortCount() {
        return 64;
    }
    
    /**
     * Each blade first recomputes its overall status for the given timestamp, and only then are
     * its non-fault alerts merged into the caller's set, so the alerts reflect the fresh status.
     */
    public void checkSubClasses(Set alerts, Date timestamp) {
    	int numberOfBlades = getNumberOfBlades();
        for (int i = 0; i != numberOfBlades; ++i) {
            JupiterBlade thisBlade = (JupiterBlade) getBlade(i);
            thisBlade.calculateOverallBladeStatus(timestamp);
            alerts.addAll(thisBlade.getAlertList().getNonFaults());
        }
    }

    private void initalizeBlades()
	{
		for( int i = 0 ; i < NUMBER_OF_BLADES ; i++ )
			blades[i] = new JupiterBlade(this, i);
	}
    
	public int getNumberOfBlades()
	{ return(8); }
    
	public int getNumberOfIOBlades()
	{ return(8); }

    public Blade getBlade(int bladeNumber)
    { return blades[bladeNumber]; }
    
    // eight ports per blade
    public Blade getBlade(SwitchPort aPort)
    {
        // Integer division maps ports 0-7 to blade 0 and so on, e.g. port 19 gives 19/8 = 2; port
        // numbers must lie in 0..63 to stay inside the eight-entry array.
        return(blades[aPort.getPortNumber()/8]);
    }

	public boolean applyBladeConfigAdminStates(Vector bladesToSet, int state)
	{ return( applyBladeConfigAdminStates(bladesToSet, state, true) ); }

    /**
     * Repeats the single state once per blade so that the array overload can pair states[i] with
     * bladesToSet.elementAt(i); for three blades and state 1 the array is {1,1,1}.
     */
    public boolean applyBladeConfigAdminStates(Vector bladesToSet, int state, boolean set)
    {
        int[] states = new int[bladesToSet.size()];
        Arrays.fill(states, state);
        return( applyBladeConfigAdminStates(bladesToSet, states, set) );
    }

    public boolean applyBladeConfigAdminStates(Vector bladesToSet, int[] states)
	{ return( applyBladeConfigAdminStates(bladesToSet, states, true) ); }

    public boolean applyBladeConfigAdminStates(Vector bladesToSet, int[] states, boolean set)
    { return( ((JupiterBladeAttr)getAttr(330)).applyConfigAdminStates(bladesToSet, states, set)); }

    public boolean applyBladeOperAdminStates(Vector bladesToSet, int state)
    {
        int[] states = new int[bladesToSet.size()];
        Arrays.fill(states, state);
        return( ((JupiterBladeAttr)getAttr(330)).applyOperAdminStates(bladesToSet, states) );
    }

	public boolean applyBladeOperAdminStates(Vector bladesToSet, int[] states)
	{ return( ((JupiterBladeAttr)getAttr(330)).applyOperAdminStates(bladesToSet,states) ); }

	public boolean resetBlades(Vector bladesToReset)
	{
		// Reset commands are bracketed by ReqAdmin and RelAdmin, and group key 96 makes
		// receiveMessage answer the reply with chassis event 338.
		UtilMsgSml smlMsg = new UtilMsgSml(this, this);
		smlMsg.setGroupKey(96);
		smlMsg.addSmlCommand("Cmd.Switch.ReqAdmin");
		for( int i = 0 ; i < bladesToReset.size() ; i++ )
		{
			JupiterBlade blade = (JupiterBlade) bladesToReset.elementAt(i);
			smlMsg.addSmlCommand("Cmd.Blade." + blade.getSlotNumber() + ".Reset");
		}
		smlMsg.addSmlCommand("Cmd.Switch.RelAdmin");

		smlMsg.setSetCommand();
		return(utilAgent.sendSml(smlMsg));
	}
    
	public boolean testBlades(Vector blades)
	{
		// For each blade, the AdminState command is queued directly before its Test command. The
		// request list is therefore ReqAdmin, then one pair per blade, then RelAdmin, and
		// receiveMessage relies on that layout under key 97.
		UtilMsgSml smlMsg = new UtilMsgSml(this, this);
		smlMsg.setGroupKey(97);
		smlMsg.addSmlCommand("Cmd.Switch.ReqAdmin");
		for( int bladeNum = 0 ; bladeNum < blades.size() ; bladeNum++ )
		{
			JupiterBlade blade = (JupiterBlade) blades.elementAt(bladeNum);
			smlMsg.addSmlCommand("Cmd.Blade." + blade.getSlotNumber() + ".AdminState." + bladeStates[2]);
			smlMsg.addSmlCommand("Cmd.Blade." + blade.getSlotNumber() + ".Test");
			
		}
		smlMsg.addSmlCommand("Cmd.Switch.RelAdmin");

		smlMsg.setSetCommand();
		return(utilAgent.sendSml(smlMsg));
	}

	public void bladeTestDone(UtilMsgNotifySml smlNotify)
	{
		// Response 3 carries the chassis slot and response 5 the result text; the slot is
		// converted to a zero-based blade number before the lookup.
		int bladeSlot = Integer.parseInt(smlNotify.getResponse(3).getResponse());
		int bladeConvertedSlot = slotToBlade(bladeSlot);
		
		JupiterBlade blade = (JupiterBlade) getBlade(bladeConvertedSlot);
		String result = smlNotify.getResponse(5).getResponse();
		// Only the exact text "Passed" counts as success (status 3); any other result sets status
		// 4.
		blade.setBladeTestStatus(result.equals("Passed") ? 3 : 4);
		
		getEventHandler().fireChassisEvent(466, new Integer(bladeConvertedSlot), (result.equals("Passed")));
	}
	
	public void processBladeChange()
	{
		JupiterBladeAttr bladeAttr = (JupiterBladeAttr)getAttr(330);
	    eventHandler.fireChassisEvent(379, bladeAttr, true);
	}

	public Sanbox2Archiver getArchiver() {
		return jupiterArchiver;
	}

	protected void createAttrs() {
		super.createAttrs();
		// Removal works only if TempMonitoringAttr equality matches the instance the superclass
		// added. Sorting after the add keeps the list ordered for the base class, and the updater
		// for 330 can be fetched only once that attribute exists.
		attributes.remove(new TempMonitoringAttr(this));
		attributes.add(new JupiterBladeAttr(this));
		Collections.sort(attributes);
		initRequiredUpdaters();
	}

	private void initRequiredUpdaters() {
		requiredUpdaters.add(getUpdater(330));
	}

	public void receiveMessage(UtilMessage msg) {

		// The base class sees every message first; this override only adds the blade-specific
		// group keys.
		super.receiveMessage(msg);

		if (msg instanceof UtilMsgSml) {
			UtilMsgSml smlMsg = (UtilMsgSml) msg;
			switch (smlMsg.getGroupKey()) {
			case 96:
				eventHandler.fireChassisEvent(338, null,
						smlMsg.getErrorType());
				break;
			case 97:
				if (smlMsg.AllResponsesOk()) {
					// Index 0 is ReqAdmin and each blade holds two requests, so even indices from
					// 2 hit every Test command. With two blades there are 6 responses, so i takes
					// 2 and 4 and stops before RelAdmin; word 2 of "Cmd.Blade.<slot>.Test" is the
					// slot.
					for (int i = 2; i < smlMsg.getNumberOfResponses(); i += 2) {
						int slot = Integer.parseInt(smlMsg.getRequest(i).getRequestWord(2));
						int blade = slotToBlade(slot);
						JupiterBlade jupBlade = (JupiterBlade) getBlade(blade);
						jupBlade.setBladeTestStatus(2);
					}
				}
				eventHandler.fireChassisEvent(339, null, smlMsg.getErrorType());
				break;
			case 119:
				FabricUtilities.logMessage(smlMsg.getDataTransfered());
				eventHandler.fireChassisEvent(371, null,
						smlMsg.getErrorType());
				break;
			case 120:
				FabricUtilities.logMessage(smlMsg.getDataTransfered());
				eventHandler.fireChassisEvent(372, null,
						smlMsg.getErrorType());
				break;
			case 121:
				FabricUtilities.logMessage(smlMsg.getDataTransfered());
				eventHandler.fireChassisEvent(373, null,
						smlMsg.getErrorType());
				break;
			case 122:
				FabricUtilities.logMessage(smlMsg.getDataTransfered());
				eventHandler.fireChassisEvent(374, null,
						smlMsg.getErrorType());
				break;
			case 123:
				eventHandler.fireChassisEvent(
						375, null, smlMsg.getErrorType());
				break;
			case 130:
				FabricUtilities.logMessage(smlMsg.getDataTransfered());
				eventHandler.fireChassisEvent(
						415, null, smlMsg.getErrorType());
				break;
			case 131:
				FabricUtilities.logMessage(smlMsg.getDataTransfered());
				eventHandler.fireChassisEvent(
						416, null, smlMsg.getErrorType());
				break;
			} // switch
		} // if UtilMsgSml
	}
	
	/**
	 * Chassis slot 5 has no blade, so slots 1-4 map to blades 0-3 and slots 6-9 to blades 4-7,
	 * e.g. slot 7 gives 5; any other slot returns -1.
	 */
	public static int slotToBlade(int slot) {
		switch (slot) {
		case 1:
		case 2:
		case 3:
		case 4:
			return (slot - 1);
		case 6:
		case 7:
		case 8:
		case 9:
			return (slot - 2);
		default:
			return (-1);
		}
	}
	
	public boolean updateIOModules() 
	{ return ((JupiterBladeAttr)getAttr(330)).update();  }

	/**
	 * Unrecognized text yields 7, "Down" and "Downed" both yield 3, and a null state throws
	 * NullPointerException from equals.
	 */
	public static int translateOperState(String state){
		if(state.equals("Online"))
			return 0;
		else if(state.equals("Offline"))
			return 1;
		else if(state.equals("NotInstalled"))
			return 5;
		else if (state.equals("Diagnostics"))
	        return 2;
		else if(state.equals("Down") || state.equals("Downed"))
			return 3;
		else return 7;
		
	}
	
	/**
	 * Any text other than Good, Bad or NotInstalled falls through to 0.
	 */
	public static int translateBladeState(String state){
		if(state.equals("Good"))
			return 1;
		else if(state.equals("Bad"))
			return 2;
		else if(state.equals("NotInstalled"))
			return 3;
		else
			return 0;
		
	}
	public boolean applyBladeRemove(int slot) {
		// Removal takes the admin lock before the Remove command; its reply (key 119) is logged
		// and raises event 371.
		applySessionTimer(false);
		UtilMsgSml smlMsg = new UtilMsgSml(this, this);
		smlMsg.setGroupKey(119);
		smlMsg.addSmlCommand("Cmd.Switch.ReqAdminLock");
		smlMsg.addSmlCommand("Cmd.Blade." + slot + ".Remove");

		smlMsg.setSetCommand();
		return (utilAgent.sendSml(smlMsg));
	}
	
	/**
	 * Pass regainAdminLock=false to send Insert without asking for ReqAdminLock.
	 */
	public boolean applyBladeInsert(int slot, boolean regainAdminLock) {
		// With the lock requested, the order is ReqAdminLock then Insert; the reply under key 121
		// is logged and raises event 373.
		applySessionTimer(false);
		UtilMsgSml smlMsg = new UtilMsgSml(this, this);
		smlMsg.setGroupKey(121);
		if(regainAdminLock){
			smlMsg.addSmlCommand("Cmd.Switch.ReqAdminLock");
		}
		smlMsg.addSmlCommand("Cmd.Blade." + slot + ".Insert");

		smlMsg.setSetCommand();
		return (utilAgent.sendSml(smlMsg));
	}

	public boolean applyBladeCancelRemove(int slot) {
		// Cancelling sends no lock request; key 130 routes the reply to event 415 (131 and 416 for
		// the insert variant below).
		applySessionTimer(false);
		UtilMsgSml smlMsg = new UtilMsgSml(this, this);
		smlMsg.setGroupKey(130);
		smlMsg.addSmlCommand("Cmd.Blade." + slot + ".CancelRemove");
		smlMsg.setSetCommand();
		return (utilAgent.sendSml(smlMsg));
	}
	
	public boolean applyBladeCancelInsert(int slot) {
		applySessionTimer(false);
		UtilMsgSml smlMsg = new UtilMsgSml(this, this);
		smlMsg.setGroupKey(131);
		smlMsg.addSmlCommand("Cmd.Blade." + slot + ".CancelInsert");
		smlMsg.setSetCommand();
		return (utilAgent.sendSml(smlMsg));
	}
	
	public boolean applyBladeRemoved(int slot) {
		UtilMsgSml smlMsg = new UtilMsgSml(this, this);
		smlMsg.setGroupKey(120);
		smlMsg.addSmlCommand("Cmd.Blade." + slot + ".Removed");
		// The sender waits 8000 after this command before going on; the reply under key 120 raises
		// event 372, and the inserted variant uses key 122 and event 374.
		smlMsg.setWaitAfterSend(8000);
		smlMsg.setSetCommand();
		return (utilAgent.sendSml(smlMsg));
	}
	
	public boolean applyBladeInserted(int slot) {
		UtilMsgSml smlMsg = new UtilMsgSml(this, this);
		smlMsg.setGroupKey(122);
		smlMsg.addSmlCommand("Cmd.Blade." + slot + ".Inserted");
		smlMsg.setWaitAfterSend(8000);
		smlMsg.setSetCommand();
		return (utilAgent.sendSml(smlMsg));
	}
	
	public boolean updateBladeDiagnosticStatus(int slot) {
		UtilMsgSml smlMsg = new UtilMsgSml(this, this);
		smlMsg.setGroupKey(123);
		// Unlike the other blade commands, this is an Oper query with setSetCommand not called;
		// its reply under key 123 fires event 375 without logging.
		smlMsg.addSmlCommand("Oper.Blade." + slot + ".DiagStatus");
		return (utilAgent.sendSml(smlMsg));
	}

}
