/*
 * Collects the transparent router device entries of every licensed port in mode 13 through a chain
 * of asynchronous requests. update picks the first such port and asks for its first entry id; each
 * reply comes back through handleResponse to saveResponse, which asks for that entry's details and
 * then for the next id. Error 24 moves the walk to the next mode 13 port, and when ports run out
 * the gathered list replaces the published one. The walk shares port, portId, newEntries and
 * updating across calls, so only one walk may run at a time.
 */
package com.rennemex.device.fcfabric.switchAttributes;

import com.rennemex.device.fcfabric.FCPort;
import com.rennemex.device.fcfabric.Sanbox2;
import com.rennemex.device.fcfabric.TRDeviceEntry;
import com.rennemex.device.fcfabric.WorldWideName;
import com.rennemex.device.fcfabric.event.ErrorType;
import com.rennemex.device.fcfabric.util.UtilMsgSml;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class TRDevicesAttr extends SwitchAttribute {
    public static final int UPDATE_COMPLETE_EVENT = 547;

    private static final String CMD_BASE = "Oper.Topology.0.";
    private static final String CMD_GET_FIRST = ".FirstTRDeviceEntry";
    private static final String CMD_GET_NEXT = ".NextTRDeviceEntry.";
    private static final String CMD_GET_ENTRY = ".TRDeviceEntry.";

    private static final String CMD_PORT_WWN = ".PortWwn"; 
    private static final String CMD_FC4_PORT_ROLE  = ".FC4PortRole"; 

    /**
     * Group keys tag each request so saveResponse can tell which step a reply answers.
     */
    private static final int GK_GET_FIRST = 0;
    private static final int GK_GET_NEXT = 1;
    private static final int GK_GET_ENTRY = 2;

    /**
     * Blocks a second walk while one is running; every ending path (saveEntries, sendFailed,
     * errorExit, a failed first send) clears it.
     */
    private boolean updating;

    private FCPort port;
    private String portId;
    private List newEntries;
    /**
     * Starts as an empty unmodifiable list so getEntries never returns null before the first walk
     * completes.
     */
    private List entries = Collections.unmodifiableList(new ArrayList());

    public TRDevicesAttr(Sanbox2 theSwitch) {
        super(theSwitch, TRDevicesAttr.UPDATE_COMPLETE_EVENT);
    }

    public boolean apply(String[] values) {
        throw new UnsupportedOperationException();
    }

    public boolean isUpdateInProgress() {
        return updating;
    }

    /**
     * Returns false without firing any event when a walk is running, the feature is off, or no
     * port is in mode 13.
     */
    public synchronized boolean update() {
        if(updating || !theSwitch.getFeatureSet().getTransparentRouterFeature()) {
            return false;
        }
        // Resets the cursor and collector so a new walk never appends to the last one's entries.
        portId = null;
        newEntries = new ArrayList();
        port = getFirstTrPort();
        if(port == null) {
            return false;
        } else {
            updating = true;
            if(!getFirst()) {
                updating = false;
                return false;
            }
            return true;
        }
    }

    public void handleResponse(Object result) {
        UtilMsgSml smlObj = (UtilMsgSml) result;
        if(!smlObj.AllResponsesOk()) {
            // error 24: no more entries on this port
            if(smlObj.getErrorType().getError() == 24) {
                nextPort();
            } else {
                errorExit(smlObj.getErrorType());
            }
        } else {
            saveResponse(result);
        }
    }

    /**
     * Ids from the first and next steps become the cursor; an entry reply adds one record and then
     * asks for the id after it.
     */
    protected void saveResponse(Object result) {
        UtilMsgSml smlObj = (UtilMsgSml) result;
        int gKey = smlObj.getGroupKey();
        switch(gKey) {
            case GK_GET_FIRST:
            case GK_GET_NEXT:
                portId = smlObj.getResponse(0).getResponse();
                if(!getEntry()) {
                    sendFailed();
                }
                break;
            case GK_GET_ENTRY:
                // The WWN reply is read as hexadecimal into a long.
                WorldWideName portWwn = new WorldWideName(Long.parseLong( smlObj.getResponse(0).getResponse(),16 ));
                // portId is hexadecimal, so an id of "1A" is stored as 26.
                TRDeviceEntry entry = new TRDeviceEntry( port.getPortNumber(), Integer.parseInt(portId,16), portWwn, 
                                                         smlObj.getResponse(1).getResponse());
                newEntries.add(entry);
                if(!getNext()) {
                    sendFailed();
                }
                break;
        }
    }

    private boolean getFirst() {
        UtilMsgSml cmd = new UtilMsgSml(theSwitch, this);
        cmd.addSmlCommand(CMD_BASE + port.getPortNumber() + CMD_GET_FIRST);
        cmd.setGroupKey(GK_GET_FIRST);
        return theSwitch.getUtilAgent().sendSml(cmd);
    }

    private boolean getNext() {
        UtilMsgSml cmd = new UtilMsgSml(theSwitch, this);
        // The last id read serves as the cursor, so the device returns the entry after it.
        cmd.addSmlCommand(CMD_BASE + port.getPortNumber() + CMD_GET_NEXT + portId);
        cmd.setGroupKey(GK_GET_NEXT);
        return theSwitch.getUtilAgent().sendSml(cmd);
    }

    private boolean getEntry() {
        UtilMsgSml cmd = new UtilMsgSml(theSwitch, this);
        cmd.setGroupKey(GK_GET_ENTRY);
        // Both items go in one message, so reply 0 is the WWN and reply 1 is the FC4 role, as
        // saveResponse reads them.
        String entry = CMD_BASE + port.getPortNumber() + CMD_GET_ENTRY + portId;
        cmd.addSmlCommand(entry + CMD_PORT_WWN);
        cmd.addSmlCommand(entry + CMD_FC4_PORT_ROLE);
        return theSwitch.getUtilAgent().sendSml(cmd);
    }

    // port mode 13 = transparent router port
    private FCPort getFirstTrPort() {
        FCPort trPort = theSwitch.getFirstLicensedPort();
        if(trPort == null) {
                return null;
        }
        else if(trPort.getPortMode() == 13) {
                return trPort;
        } 
        else 
            return getNextTrPort(trPort);
    }

    private FCPort getNextTrPort(FCPort currentPort) {
        FCPort trPort = currentPort;
        // Returns null once the licensed ports run out without another mode 13 port.
        while((trPort = theSwitch.getNextLicensedPort(trPort)) != null) {
            if(trPort.getPortMode() == 13) {
                break;
            }
        }
        return trPort;
    }

    /**
     * With no port left, the walk ends by publishing what was gathered; otherwise it restarts on
     * the new port with a first-entry request.
     */
    private void nextPort() {
        port = getNextTrPort(port);
        if(port == null) {
            saveEntries();
        } else if(!getFirst()) {
            sendFailed();
        }
    }

    /**
     * Ends the walk with a false result and leaves the published list as it was.
     */
    private void sendFailed() {
        updating = false;
        theSwitch.eventHandler.fireChassisEvent(UPDATE_COMPLETE_EVENT, null, false);
    }

    /**
     * Synchronized with getEntries so a reader sees either the old list or the whole new one; this
     * is the only path that fires completion with true.
     */
    private synchronized void saveEntries() {
        entries = Collections.unmodifiableList(newEntries);
        updating = false;
        theSwitch.eventHandler.fireChassisEvent(UPDATE_COMPLETE_EVENT, null, true);
    }

    public synchronized List getEntries() {
        return entries;
    }

    /**
     * Passes the device's error type to listeners instead of a true/false result.
     */
    protected void errorExit(ErrorType err) {
        updating = false;
        theSwitch.eventHandler.fireChassisEvent(TRDevicesAttr.UPDATE_COMPLETE_EVENT, null, err);
    }
}
