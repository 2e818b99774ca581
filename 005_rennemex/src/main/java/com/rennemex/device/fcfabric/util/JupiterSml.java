/*
 * Models a chassis that holds eight blades and turns blade operations into SML command batches:
 * admin and operational state changes, reset, test, remove and insert. Each apply, reset or test
 * method builds a UtilMsgSml, tags it with a group key, adds its commands in order and hands it to
 * the util agent. When the reply comes back, receiveMessage matches the same group key to fire the
 * right chassis event. Blade objects are created once per constructor and looked up by blade
 * number (0-7), while commands address blades by slot number, so slotToBlade converts between the
 * two.
 */
package com.rennemex.device.fcfabric.util;

import com.rennemex.device.fcfabric.FabricUtilities;
import com.rennemex.device.fcfabric.Jupiter;
import com.rennemex.device.fcfabric.JupiterBlade;
import com.rennemex.device.fcfabric.WorldWideName;
import com.rennemex.device.fcfabric.archiver.JupiterArchiver;
import com.rennemex.device.fcfabric.archiver.SanboxChassisArchiver;
import com.rennemex.device.fcfabric.switchAttributes.IoModulesAttr;
import com.rennemex.device.fcfabric.switchAttributes.TempMonitoringAttr;
import com.rennemex.device.fcfabric.util.messages.UtilAgent;
import com.rennemex.device.fcfabric.util.messages.UtilMessage;
import com.rennemex.device.fcfabric.util.messages.UtilMsgNotifySml;
import com.rennemex.device.fcfabric.util.messages.UtilMsgSml;
import com.rennemex.device.fcfabric.util.messages.UtilMsgVersionReq;

import java.util.Arrays;
import java.util.Collections;
import java.util.Vector;

public class JupiterSml extends Sanbox2Sml implements Jupiter {
    private static final int NUMBER_OF_BLADES = 8;
    /**
     * Index 2, "Diagnostics", is the admin state that testBlades puts a blade into before testing
     * it.
     */
    public static final String[] bladeStates = { "Online", "Offline", "Diagnostics", "Down" };

    /**
     * Indexed by blade number, not slot number; getBlade indexes it directly, so an out-of-range
     * number such as the -1 from slotToBlade throws ArrayIndexOutOfBoundsException.
     */
    private JupiterBlade blades[] = new JupiterBlade[NUMBER_OF_BLADES];
    private JupiterArchiver jupiterArchiver = new JupiterArchiver();


    public JupiterSml(UtilMsgVersionReq versionMsg, UtilAgent utilAgent, String version){
        super(versionMsg, utilAgent,version);
        initalizeBlades();
	}

    public JupiterSml(String address, WorldWideName ww, int port, UtilAgent utilAgent, String version){
        super(address, ww,port, utilAgent, version);
        initalizeBlades();
	}

    private void initalizeBlades(){
        int i;
        for(i=0; i<NUMBER_OF_BLADES; i++){
            blades[i] = new JupiterBlade(this, i);
        }
    }

    public int getNumberOfBlades(){
        return NUMBER_OF_BLADES;
    }
    
    public JupiterBlade getBlade(int bladeNum){
        return blades[bladeNum];
    }    
    /**
     * Repeats the one state for every blade so the attribute gets one state per element; for
     * example, 3 blades with state 1 give {1, 1, 1}.
     */
    public boolean applyBladeConfigAdminStates(Vector blades, int state) {
        int[] states = new int[blades.size()];
        Arrays.fill(states, state);
        // Depends on getAttr(330) returning the IoModulesAttr that createAttrs adds; the cast
        // fails for any other attribute type.
        IoModulesAttr bladesAttr = (IoModulesAttr)getAttr(330); 
        return bladesAttr.applyConfigAdminStates(blades, states);
    }

    /**
     * The caller supplies the per-blade states; the single-state overload builds an array of this
     * shape, one entry per blade.
     */
    public boolean applyBladeConfigAdminStates(Vector blades, int[] states) {
        IoModulesAttr bladesAttr = (IoModulesAttr)getAttr(330); 
        return bladesAttr.applyConfigAdminStates(blades, states);
    }

    public boolean applyBladeOperAdminStates(Vector blades, int state) {
        int[] states = new int[blades.size()];
        Arrays.fill(states, state);
        IoModulesAttr bladesAttr = (IoModulesAttr)getAttr(330); 
        return bladesAttr.applyOperAdminStates(blades, states);
    }

    public boolean applyBladeOperAdminStates(Vector blades, int[] states) {
        IoModulesAttr bladesAttr = (IoModulesAttr)getAttr(330); 
        return bladesAttr.applyOperAdminStates(blades, states);
    }

    /**
     * Commands go out in this order: ReqAdmin, one Reset per blade, then RelAdmin. Group key 96
     * makes receiveMessage fire event 338 when the reply arrives. The return value is sendSml's
     * result for the send, not the reply.
     */
    public boolean resetBlades(Vector blades) {
        JupiterBlade blade;
        UtilMsgSml sml = new UtilMsgSml(this, this);

        sml.setGroupKey(96);

        sml.addSmlCommand("Cmd.Switch.ReqAdmin");

        int bladeIndex;
        for (bladeIndex = 0; bladeIndex < blades.size(); bladeIndex++) {
            blade = (JupiterBlade)blades.elementAt(bladeIndex);
            // Addresses the blade by its slot number, not by its index in the blades array.
            sml.addSmlCommand("Cmd.Blade." + blade.getSlotNumber() + ".Reset");
        }

        sml.addSmlCommand("Cmd.Switch.RelAdmin");
        sml.setSetCommand();

        return super.utilAgent.sendSml(sml);
    }



    /**
     * For two blades, the batch is [ReqAdmin, AdminState(s1), Test(s1), AdminState(s2), Test(s2),
     * RelAdmin], which puts the Test commands at indices 2 and 4. The group-97 branch of
     * receiveMessage walks exactly those indices, so changing the order or adding commands breaks
     * that lookup.
     */
    public boolean testBlades(Vector blades) {
        JupiterBlade blade;
        UtilMsgSml sml = new UtilMsgSml(this, this);

        sml.setGroupKey(97);
		
        sml.addSmlCommand("Cmd.Switch.ReqAdmin");

        int bladeIndex;
        for (bladeIndex = 0; bladeIndex < blades.size(); bladeIndex++) {
            blade = (JupiterBlade)blades.elementAt(bladeIndex);
            // put the blade into the "Diagnostics" state before testing it
            sml.addSmlCommand("Cmd.Blade." + blade.getSlotNumber() + ".AdminState." + JupiterSml.bladeStates[2]);
            sml.addSmlCommand("Cmd.Blade." + blade.getSlotNumber() + ".Test");
        }

        sml.addSmlCommand("Cmd.Switch.RelAdmin");
        sml.setSetCommand();

        return super.utilAgent.sendSml(sml);
    }


    public void bladeTestDone(UtilMsgNotifySml notification) {

        // Response 3 carries the slot number and response 5 the result; a slot that holds no blade
        // maps to -1, and getBlade then throws.
        int bladeNo = slotToBlade(Integer.parseInt(notification.getResponse(3).getResponse()));
        JupiterBlade blade = getBlade(bladeNo);
        String result = (notification.getResponse(5).getResponse());

        // Status 3 is set only for the exact text "Passed"; any other result gives 4. Event 341
        // carries the blade number and the same pass flag.
        blade.setBladeTestStatus(result.equals("Passed") ? 3 : 4);

        getEventHandler().fireChassisEvent(341, new Integer(bladeNo),
                result.equals("Passed"));
    }

    /**
     * Returns archiver for jupiter
     */
    public SanboxChassisArchiver getArchiver() {
        return jupiterArchiver;
    }

    /**
     * remove() matches by equals against a fresh TempMonitoringAttr. Sorting after the add keeps
     * the attribute list ordered for the rest of the base code.
     */
    protected void createAttrs() {
        super.createAttrs();

        super.attributes.remove(new TempMonitoringAttr(this));
        super.attributes.add(new IoModulesAttr(this));

        Collections.sort(super.attributes);
    }


    /** Called by util agent set command receives message */
    public void receiveMessage(UtilMessage utilMessage) {
        // Base class handling runs first for every message; the switch below adds the
        // Jupiter-specific events.
        super.receiveMessage(utilMessage);

        JupiterBlade blade;

        if (utilMessage instanceof UtilMsgSml) {
            UtilMsgSml sml = (UtilMsgSml) utilMessage;

            // The group key is the one set by the method that built the batch, so it identifies
            // which request this reply answers.
            switch (sml.getGroupKey()) {
                // blade test done
                case 97:
                    {
                        // Blade test status is set to 2 only when every response is OK; event 339
                        // fires in either case, carrying the error type.
                        if (sml.AllResponsesOk()) {
                            int responseIdx = 2; // after the admin request, requests come in pairs; the second of each pair is the test command
                            while (responseIdx < sml.getNumberOfResponses()) {
                                // Request word 2 is parsed as the slot, matching its position in
                                // "Cmd.Blade.<slot>.Test", then converted to a blade number.
                                blade = getBlade(slotToBlade(Integer.parseInt(sml.getRequest(responseIdx).getRequestWord(2))));
                                blade.setBladeTestStatus(2);
                                responseIdx += 2;
                            }
                        }

                        eventHandler.fireChassisEvent(339, null, sml.getErrorType());
                        break;
                    }

                case 96:
                    {
                        eventHandler.fireChassisEvent(338, null, sml.getErrorType());
                        break;
                    }

                // Keys 119, 130, 120, 121, 131 and 122 come from the remove, cancel-remove,
                // removed, insert, cancel-insert and inserted methods. Each of them logs the
                // transferred data before firing its event; key 123 does not log.
                case 119:
                    {
                        FabricUtilities.logMessage(sml.getDataTransfered());
                        eventHandler.fireChassisEvent(371, null, sml.getErrorType());
                        break;
                    }
                case 130:
                    {
                        FabricUtilities.logMessage(sml.getDataTransfered());
                        eventHandler.fireChassisEvent(415, null, sml.getErrorType());
                        break;
                    }
                case 120:
                    {
                        FabricUtilities.logMessage(sml.getDataTransfered());
                        eventHandler.fireChassisEvent(372, null, sml.getErrorType());
                        break;
                    }
                case 121:
                    {
                        FabricUtilities.logMessage(sml.getDataTransfered());
                        eventHandler.fireChassisEvent(373, null, sml.getErrorType());
                        break;
                    }
                case 131:
                    {
                        FabricUtilities.logMessage(sml.getDataTransfered());
                        eventHandler.fireChassisEvent(416, null, sml.getErrorType());
                        break;
                    }
                case 122:
                    {
                        FabricUtilities.logMessage(sml.getDataTransfered());
                        eventHandler.fireChassisEvent(374, null, sml.getErrorType());
                        break;
                    }
                case 123:
                    {
                        eventHandler.fireChassisEvent(375, null, sml.getErrorType());
                        break;
                    }
                // Replies with any other group key get only the base class handling.
                default:
                    break;
            }
        }
    }


    /**
     * (blades are at slots 1,2,3,4,6,7,8,9 and numbered 0, 1, 2, 3, 4, 5, 6, 7) <br>
     * Gets slot index, returns corresponding blade number
     * @param slotIdx slot index
     * @return blade number, or -1 if the slot holds no blade
     */
    public static int slotToBlade(int slotIdx) {
        // Slot 5 holds no blade, so slots 6-9 shift down by two. For example, slot 7 gives blade
        // 5, slot 3 gives blade 2, and slots 0, 5 or 10 give -1.
        switch(slotIdx){
        case 1: 
        case 2:
        case 3:
        case 4:
            return slotIdx - 1;
        case 6: 
        case 7: 
        case 8: 
        case 9: 
            return slotIdx - 2;
        default:
            return -1;
        }
    }
    
    public boolean updateIOModules() {
        // Asks the IoModulesAttr that createAttrs registers to refresh its data.
        IoModulesAttr attr = (IoModulesAttr)getAttr(330);
        return attr.update();
    }


    /**
     * "Down" and "Downed" both map to 3, and any unknown text maps to 5. A null argument throws
     * NullPointerException, as it does in the other translate methods.
     */
    public static int translateOperState(String state) {
		if (state.equals("Online")) return 0;
		if (state.equals("Offline")) return 1;
		if (state.equals("NotInstalled")) return 4;
		if (state.equals("Diagnostics")) return 2;
		if (state.equals("Downed") || state.equals("Down")) return 3;
		
		return 5;
	}

	public static int translateDiagStatus(String status) {
		// Text outside the three known values maps to 0.
		if (status.equals("Passed")) return 1;
		if (status.equals("Failed")) return 2;
		if (status.equals("Compromised")) return 3;
		return 0;
	}

	//"Normal", "Warm" and "Overheating"
	public static int translateTempStatus(String status) {
		if (status.equals("Normal")) return 1;
		if (status.equals("Warm")) return 2;
		if (status.equals("Overheating")) return 3;
		return 0;
	}

	public static int translateBladeState(String state) {
		// Text outside Good, Bad and NotInstalled maps to 0.
		if (state.equals("Good")) return 1;
		if (state.equals("Bad")) return 2;
		if (state.equals("NotInstalled")) return 3;
		return 0;
	}

	public boolean applyBladeRemove(int slot) {
        // Calls applySessionTimer(false) before building the batch, as cancel-remove, insert and
        // cancel-insert also do. The batch always requests the admin lock, unlike
        // applyBladeInsert, where the lock is optional.
        applySessionTimer(false);
        UtilMsgSml sml = new UtilMsgSml(this,this);
        sml.setGroupKey(119);
        sml.addSmlCommand("Cmd.Switch.ReqAdminLock");
        sml.addSmlCommand("Cmd.Blade." + slot + ".Remove");
		
        sml.setSetCommand();
        return super.utilAgent.sendSml(sml);
	}


	/**
	 * admLock decides whether ReqAdminLock goes before the Insert command. The reply comes back
	 * under group key 121, which fires event 373.
	 */
	public boolean applyBladeInsert(int slot, boolean admLock) {
		applySessionTimer(false);
		UtilMsgSml sml = new UtilMsgSml(this,this);
		sml.setGroupKey(121);
		if(admLock)
		    sml.addSmlCommand("Cmd.Switch.ReqAdminLock");
		sml.addSmlCommand("Cmd.Blade." + slot + ".Insert");
		
        sml.setSetCommand();
        return super.utilAgent.sendSml(sml);
	}
	
    /**
     * Sends no admin request and no lock, only CancelRemove for the slot. The reply under key 130
     * fires event 415.
     */
    public boolean applyBladeCancelRemove(int slot) {
        applySessionTimer(false);
        UtilMsgSml sml = new UtilMsgSml(this,this);
        sml.setGroupKey(130);
		sml.addSmlCommand("Cmd.Blade." + slot + ".CancelRemove");
	
		sml.setSetCommand();
		return super.utilAgent.sendSml(sml);
    }

    
    /**
     * Like cancel-remove, this sends the bare command; the reply under key 131 fires event 416.
     */
    public boolean applyBladeCancelInsert(int slot) {
        applySessionTimer(false);
		UtilMsgSml sml = new UtilMsgSml(this,this);
		sml.setGroupKey(131);
		sml.addSmlCommand("Cmd.Blade." + slot + ".CancelInsert");
		
		sml.setSetCommand();
		return super.utilAgent.sendSml(sml);
    }

    

	public boolean applyBladeRemoved(int slot) {
        UtilMsgSml sml = new UtilMsgSml(this,this);
        sml.setGroupKey(120);
		sml.addSmlCommand("Cmd.Blade." + slot + ".Removed");
		// 8000 ms (1000 * 8) is passed to setWaitAfterSend before sending; applyBladeInserted uses
		// the same value.
		int smlTimeout = 1000*8;
	        
		sml.setWaitAfterSend(smlTimeout);
		sml.setSetCommand();
		return super.utilAgent.sendSml(sml);
	}

	public boolean applyBladeInserted(int slot) {
        UtilMsgSml sml = new UtilMsgSml(this,this);
        sml.setGroupKey(122);
		sml.addSmlCommand("Cmd.Blade." + slot + ".Inserted");
		int smlTimeout = 1000*8;
	        
		sml.setWaitAfterSend(smlTimeout);
		sml.setSetCommand();
		return super.utilAgent.sendSml(sml);
	}

	/**
	 * Unlike the other builders, this never calls setSetCommand and reads the Oper.Blade entry;
	 * its reply under key 123 fires event 375 with no logging.
	 */
	public boolean updateBladeDiagnosticStatus(int slot) {
		UtilMsgSml sml = new UtilMsgSml(this, this);
		sml.setGroupKey(123);
		sml.addSmlCommand("Oper.Blade." + slot + ".DiagStatus");
		return super.utilAgent.sendSml(sml);
	}

	
}
