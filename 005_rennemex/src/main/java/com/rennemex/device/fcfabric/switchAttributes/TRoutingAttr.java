/*
 * Reads the transparent routing table in two steps: first the table's incarnation and entry count,
 * then every entry in one message of thirteen items per entry. An unchanged incarnation ends the
 * update without rereading. If any entry reports an incarnation other than the one just read, the
 * partial result is dropped and the read restarts from the first step. A complete read replaces
 * the published list, and every ending goes through exit, which clears updating and fires
 * UPDATE_COMPLETE_EVENT.
 */
package com.rennemex.device.fcfabric.switchAttributes;

import com.rennemex.device.fcfabric.Sanbox2;
import com.rennemex.device.fcfabric.TransparentRoute;
import com.rennemex.device.fcfabric.WorldWideName;
import com.rennemex.device.fcfabric.event.ErrorType;
import com.rennemex.device.fcfabric.event.UtilError;
import com.rennemex.device.fcfabric.util.UtilMsgSml;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

public class TRoutingAttr extends SwitchAttribute {
    public static final int UPDATE_COMPLETE_EVENT = 548;

    private static final int GK_INCARNATION_AND_COUNT = 0;
    private static final int GK_ENTRIES = 1;

    /**
     * Order matters: reply 0 is read as the incarnation and reply 1 as the entry count.
     */
    private static final Vector INCARNATION_CMDS =
            new Vector (Arrays.asList (new String [] {
                "Oper.Trouting.Incarnation",
                "Oper.Trouting.Entries"
            }));

    private static final String INCARNATION = "Incarnation";
    private static final String STATE = "State";
    private static final String STATUS = "GeneralStatus";
    private static final String PORT_WWN_A = "PortWwnA";
    private static final String TR_PORT_WWN_A = "TrPortWwnA";
    private static final String STATUS_A = "StatusA";
    private static final String PORT_WWN_B = "PortWwnB";
    private static final String TR_PORT_WWN_B = "TrPortWwnB";
    private static final String STATUS_B = "StatusB";
    private static final String IFZ_TR_PORT_WWN_1 = "IFZTrPortWwn1";
    private static final String IFZ_TR_PORT_WWN_1_LOCAL = "IFZTrPortWwn1IsLocal";
    private static final String IFZ_TR_PORT_WWN_2 = "IFZTrPortWwn2";
    private static final String IFZ_TR_PORT_WWN_2_LOCAL = "IFZTrPortWwn2IsLocal";

    // Entry Commands
    private static final String ENTRY_CMD = "Oper.Trouting.Entry.";
    /**
     * The position of each item here is its offset inside an entry's block of replies, and the
     * list's size, 13, is the block length used to step through replies.
     */
    private static final List ENTRY_ITEMS = Arrays.asList(
            INCARNATION, STATE, STATUS, PORT_WWN_A, 
            TR_PORT_WWN_A, STATUS_A, PORT_WWN_B, TR_PORT_WWN_B, STATUS_B,
            IFZ_TR_PORT_WWN_1, IFZ_TR_PORT_WWN_1_LOCAL, 
            IFZ_TR_PORT_WWN_2, IFZ_TR_PORT_WWN_2_LOCAL);

    /**
     * Starts at 0, so if the device reports incarnation 0 on the first update no entries are read
     * and the list stays empty.
     */
    private int incarnation;
    private List entries = Collections.unmodifiableList(new ArrayList());
    private boolean updating;

    public TRoutingAttr( Sanbox2 theSwitch) {
        super( theSwitch, UPDATE_COMPLETE_EVENT);
    }

    public boolean apply(String[] newValue) {
        throw new UnsupportedOperationException();
    }

    /**
     * A refused update fires completion with false, and a failed send ends with UtilError 108.
     */
    public synchronized boolean update() {
        if(updating || !theSwitch.getFeatureSet().getTransparentRouterFeature()) {
            theSwitch.getEventHandler().fireChassisEvent(UPDATE_COMPLETE_EVENT,null, false);
            return false;
        }
        updating = true;
        if(! readIncarnationAndCount()) {
            exit(new UtilError(108));
            return false;
        }
        return true;
    }

    /**
     * A null error marks a normal ending, used both when the table is unchanged and after a new
     * list is saved.
     */
    private void exit(ErrorType err) {
        updating = false;
        theSwitch.eventHandler.fireChassisEvent(UPDATE_COMPLETE_EVENT,null, err);
    }

    private boolean readIncarnationAndCount() {
        UtilMsgSml cmd = new UtilMsgSml(theSwitch, this);
        cmd.setGroupKey(GK_INCARNATION_AND_COUNT);
        cmd.addSmlCommands(INCARNATION_CMDS);
        return theSwitch.getUtilAgent().sendSml(cmd);
    }

    /**
     * A count of 0 publishes an empty list at once and returns true without sending anything.
     */
    private boolean readEntries(int count) {
        if(count == 0) {
            saveEntries(new ArrayList(0));
        } else {
            UtilMsgSml cmd = new UtilMsgSml(theSwitch, this);
            cmd.setGroupKey(GK_ENTRIES);
            // Builds count × 13 commands, such as "Oper.Trouting.Entry.2.State"; a count of 3
            // sends 39 in one message.
            for(int i = 0; i != count; ++i) {
                Iterator it = ENTRY_ITEMS.iterator();
                while(it.hasNext()) {
                    cmd.addSmlCommand(ENTRY_CMD + i + '.' + it.next());
                }
            }
            return theSwitch.getUtilAgent().sendSml(cmd);
        }
        return true;
    }

    public void handleResponse(Object result) {
        UtilMsgSml smlObj = (UtilMsgSml) result;
        if(! smlObj.AllResponsesOk()) {
            exit(smlObj.getErrorType());
        } else {
            saveResponse(result);
        }
    }

    protected void saveResponse(Object result) {
        UtilMsgSml smlObj = (UtilMsgSml) result;
        switch(smlObj.getGroupKey()) {
            case GK_INCARNATION_AND_COUNT: {
                int newIncar = Integer.parseInt(smlObj.getResponse(0).getResponse()); 
                // An unchanged incarnation keeps the current list and ends the update here.
                if(newIncar == incarnation) {
                    exit(null);
                    break;
                }
                // Stored before the entries are read so each entry's own incarnation can be
                // checked against it.
                incarnation = newIncar;
                if(! readEntries(Integer.parseInt(smlObj.getResponse(1).getResponse())))
                    exit(new UtilError(108)); 
                break;
            }
            case GK_ENTRIES: {
                List tmpEntries = new ArrayList(smlObj.getNumberOfResponses() / ENTRY_ITEMS.size());
                // i steps by 13 to the start of each entry's block: for the third entry i is 26,
                // so its STATE reply is at 26 + 1 = 27; entriesRead numbers routes from 1.
                for(int i = 0, entriesRead = 1; i < smlObj.getNumberOfResponses(); i += ENTRY_ITEMS.size()) {
                    // A differing incarnation means the table changed during the read; nulling
                    // tmpEntries keeps the partial list from being saved while the count step runs
                    // again.
                    if(Integer.parseInt(smlObj.getResponse(entryIndex(INCARNATION, i)).getResponse()) != incarnation) {
                        tmpEntries = null;
                        if(! readIncarnationAndCount())
                            exit(new UtilError(108));
                        break;
                    } else {
                        String state = smlObj.getResponse(entryIndex(STATE, i)).getResponse();
                        String generalStatus = smlObj.getResponse(entryIndex(STATUS, i)).getResponse();
                        WorldWideName trDevicePortA = new WorldWideName(
                                smlObj.getResponse(entryIndex(PORT_WWN_A, i)).getResponse());
                        WorldWideName trDeviceVirtPortA = new WorldWideName(
                                smlObj.getResponse(entryIndex(TR_PORT_WWN_A, i)).getResponse());
                        String opStatusA = smlObj.getResponse(entryIndex(STATUS_A, i)).getResponse();
                        WorldWideName trDevicePortB = new WorldWideName(
                                smlObj.getResponse(entryIndex(PORT_WWN_B, i)).getResponse());
                        WorldWideName trDeviceVirtPortB = new WorldWideName(
                                smlObj.getResponse(entryIndex(TR_PORT_WWN_B, i)).getResponse());
                        String opStatusB = smlObj.getResponse(entryIndex(STATUS_B, i)).getResponse();
                        WorldWideName ifz1TrPortWwn = new WorldWideName(
                                smlObj.getResponse(entryIndex(IFZ_TR_PORT_WWN_1, i)).getResponse());
                        // Boolean.valueOf gives true only for "true" in any case; any other reply
                        // reads as false.
                        Boolean ifz1TrPortWwnIsLocal = Boolean.valueOf(smlObj.getResponse(entryIndex(IFZ_TR_PORT_WWN_1_LOCAL, i)).getResponse());
                        WorldWideName ifz2TrPortWwn = new WorldWideName(
                                smlObj.getResponse(entryIndex(IFZ_TR_PORT_WWN_2, i)).getResponse());
                        Boolean ifz2TrPortWwnIsLocal = Boolean.valueOf(smlObj.getResponse(entryIndex(IFZ_TR_PORT_WWN_2_LOCAL, i)).getResponse());

                        tmpEntries.add(new TransparentRoute(entriesRead++, state, generalStatus, trDevicePortA, trDeviceVirtPortA,
                                opStatusA, trDevicePortB, trDeviceVirtPortB,opStatusB,
                                ifz1TrPortWwn, ifz1TrPortWwnIsLocal.booleanValue(),
                                ifz2TrPortWwn, ifz2TrPortWwnIsLocal.booleanValue()));
                    }
                }
                if(tmpEntries != null) {
                    saveEntries(tmpEntries);
                }
                break;
            }
        }
    }

    /**
     * Adds the item's offset within ENTRY_ITEMS to the entry's base index.
     */
    private int entryIndex(String item, int entryBase) {
        return ENTRY_ITEMS.indexOf(item) + entryBase;
    }

    /**
     * Returns the last published list, which is unmodifiable and never null.
     */
    public synchronized List getEntries() {
        return entries;
    }

    /**
     * Synchronized with getEntries so readers never see a half-made swap; exit(null) then reports
     * success.
     */
    private synchronized void saveEntries(List newEntries) {
        entries = Collections.unmodifiableList(newEntries);
        exit(null);
    }
}
