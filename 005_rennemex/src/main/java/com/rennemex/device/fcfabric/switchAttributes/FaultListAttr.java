/*
 * Gathers the current faults of a switch and its blades in two asynchronous SML rounds. readCounts
 * asks for the switch fault count and one count per blade. saveResponse parses those counts and
 * readFaults then requests each fault by index. saveFaults turns the answers into AlertEntry
 * objects and merges them into the switch's alert list. The idle flag is shared by all steps so
 * that only one round runs at a time.
 */
package com.rennemex.device.fcfabric.switchAttributes;

import com.rennemex.device.fcfabric.AlertEntry;
import com.rennemex.device.fcfabric.AlertList;
import com.rennemex.device.fcfabric.FabricUtilities;
import com.rennemex.device.fcfabric.Thunder;
import com.rennemex.device.fcfabric.util.UtilMsgSml;

import java.text.ParseException;
import java.util.ArrayList;

/*
 *	Update the alertList with all current faults
 */


public class FaultListAttr extends SwitchAttribute {
    public static final int UPDATE_COMPLETE_EVENT = 523;

    private static final int READING_COUNTS = 0;
    private static final int READING_FAULTS = 1;
    private Thunder thunder;

    /**
     * Counts from the last READING_COUNTS reply; readFaults and saveFaults use them to size the
     * request and to walk the responses in the same order.
     */
    private int switchFaultCount;
    private int[] bladeFaultCounts;
    private int totalBladeFaultCount;
    /**
     * True when no round is in progress; update refuses to start another while it is false.
     */
    private boolean idle = true;

    public FaultListAttr (Thunder thunder) {
        super(thunder, UPDATE_COMPLETE_EVENT);
        this.thunder = thunder;
    }

    /**
     * Returns true only when the count request was sent. Without the enhanced fault monitoring
     * feature it fires the completion event at once and sends nothing, so listeners still learn
     * that the update ended.
     */
    synchronized public boolean update () {
        if (idle) {
            if (theSwitch.getFeatureSet().getEnhFaultMonFeature()) {
                idle = false;
                boolean sent = readCounts();
                if (!sent)
                    idle = true;
                return sent;
            } else {
                theSwitch.eventHandler.fireChassisEvent(UPDATE_COMPLETE_EVENT, null, true);
                return false;
            }
        } else {
            return false;
        }
    }

    /**
     * Response 0 is the switch count and response i+1 is blade i, the layout saveResponse relies
     * on.
     */
    private boolean readCounts () {
        UtilMsgSml msg = new UtilMsgSml(theSwitch, this);
        msg.setGroupKey(READING_COUNTS);
        msg.addSmlCommand("Oper.Switch.FaultCount");
        int numberOfBlades = thunder.getNumberOfBlades();
        for (int i = 0; i < numberOfBlades; i++) {
            msg.addSmlCommand("Oper.Blade." + i + ".FaultCount");
        }
        return theSwitch.getUtilAgent().sendSml(msg);
    }

    private boolean readFaults () {
        UtilMsgSml msg = new UtilMsgSml(theSwitch, this);
        msg.setGroupKey(READING_FAULTS);
        for (int i = 0; i < switchFaultCount; i++)
            msg.addSmlCommand("Oper.Switch.Fault." + i);
        for (int i = 0; i < bladeFaultCounts.length; i++) {
            for (int j = 0; j < bladeFaultCounts[i]; j++) {
                msg.addSmlCommand("Oper.Blade." + i + ".Fault." + j);
            }
        }
        // With no faults anywhere, no request is sent; the alert list is merged with an empty
        // AlertList instead, and event 524 fires only when mergeAllFaults returns true.
        if (msg.getNumberOfRequests() == 0) {
            theSwitch.eventHandler.fireChassisEvent(UPDATE_COMPLETE_EVENT, null, true);
            if (theSwitch.getAlertList().mergeAllFaults(new AlertList())) {
                theSwitch.eventHandler.fireChassisEvent(524, null, true);
            }
            idle = true;
            return false;
        }
        return theSwitch.getUtilAgent().sendSml(msg);
    }

    /**
     * Any failed response ends the round by marking it idle before the base class handles the
     * message.
     */
    public void handleResponse (Object msg) {
        if (!((UtilMsgSml)msg).AllResponsesOk())
            idle = true;
        super.handleResponse(msg);
    }

    protected void saveResponse (Object msg) {
        UtilMsgSml umSml = (UtilMsgSml)msg;
        switch(umSml.getGroupKey()) {
            case READING_COUNTS:
                bladeFaultCounts = new int[thunder.getNumberOfBlades()];
                totalBladeFaultCount = 0;
                for (int i = 0; i < bladeFaultCounts.length; i++) {
                    // Blade i's count is at response i+1 because response 0 holds the switch
                    // count.
                    bladeFaultCounts[i] = Integer.parseInt(umSml.getResponse(i+1).getResponse());
                    totalBladeFaultCount += bladeFaultCounts[i];
                }
                switchFaultCount = Integer.parseInt(umSml.getResponse(0).getResponse());
                // If the fault request was not sent, the round ends here so a later update can
                // start again.
                if (!readFaults())
                    idle = true;
                break;
            case READING_FAULTS:
                saveFaults(umSml);
                break;
        }
    }

    /**
     * Responses follow readFaults' order: switch faults first, then each blade's faults in turn,
     * so index i keeps counting across blades. For example, a switch count of 1, blade 0 with none
     * and blade 1 with two gives responses 0 (switch), then 1 and 2 (blade 1 faults 0 and 1).
     * Entries that fail to parse are logged and left out rather than ending the round.
     */
    private void saveFaults (UtilMsgSml msg) {
        ArrayList list = new ArrayList(switchFaultCount + totalBladeFaultCount);
        int i = 0;
        for (i = 0; i < switchFaultCount; i++) {
            String alertInfo = msg.getResponse(i).getResponse();
            try {
                list.add(new AlertEntry(alertInfo));
            } catch (ParseException pe) {
                FabricUtilities.logMessage(pe + " parsing \"" + alertInfo + "\"");
            }
        }
        for (int bladeNum = 0; bladeNum < bladeFaultCounts.length; bladeNum++) {
            for (int faultNum = 0; faultNum < bladeFaultCounts[bladeNum]; faultNum++) {
                String alertInfo = msg.getResponse(i).getResponse();
                try {
                    list.add(new AlertEntry(bladeNum, alertInfo));
                } catch (ParseException pe) {
                    FabricUtilities.logMessage(pe + " parsing \"" + alertInfo + "\"");
                }
                i++;
            }
        }
        if (theSwitch.getAlertList().mergeAllFaults(new AlertList(list))) {
            theSwitch.eventHandler.fireChassisEvent(524, null, true);
        }
        idle = true;
    }
}
