package com.rennemex.device.fcfabric.switchAttributes;

import com.rennemex.device.fcfabric.FdmiNode;
import com.rennemex.device.fcfabric.FdmiPortNode;
import com.rennemex.device.fcfabric.Sanbox2;
import com.rennemex.device.fcfabric.WorldWideName;
import com.rennemex.device.fcfabric.util.UtilAgent;
import com.rennemex.device.fcfabric.util.UtilMsgSml;

import java.util.Vector;

/**
 * Builds the FDMI HBA list through a chain of asynchronous SML reads. It reads the HBA id list in
 * blocks, then the details of each HBA, then each HBA's port list, then port details one HBA at a
 * time. The group key of each reply picks the handler. UPDATE_COMPLETE_EVENT with true is fired
 * only after the list has been set in the switch.
 */
public class FDMIHbaListAttr extends SwitchAttribute {
    private Sanbox2 sanbox2;
    //
    //-- group keys that determine what type of response is saved
    protected static final int SML_HBA_ENTRY_LIST = 1;
    protected static final int SML_HBA_ENTRY = 2;
    protected static final int SML_PORT_ENTRY_LIST = 3;
    protected static final int SML_PORT_ENTRY = 4;

    //
    //-- private states within the attribute
    //
    protected static final int INACTIVE_STATE = 0;
    protected static final int HBA_LIST_STATE = 1;
    protected static final int HBA_INFO_STATE = 2;
    protected static final int PORT_LISTS_STATE = 3;
    protected static final int PORT_INFO_STATE = 4;
    protected static final int COMPLETE_STATE = 5;

    //
    //-- event to indicate completion.  When this event is received, the list
    //--  stored here can be retrieved
    //
    public static final int UPDATE_COMPLETE_EVENT = 388;

    //
    //-- used to send sml commands to get the info
    //
    protected UtilAgent utilAgent;

    //
    //-- The list stored here.
    //
    protected Vector fdmiNodeList;
    //
    //-- count of FdmiNodes in the list
    //--  and current count for fdmi node queries
    //
    protected int totalFdmiNodeCount;
    protected int curFdmiNodeCount;
    //
    //-- what state this attribute is in.  update can be called multiple
    //--  times and is run asynchronously.  State starts at INACTIVE_STATE
    //--  and changes as the update proceeds
    //
    protected int state = INACTIVE_STATE;

    /**
     * First block of the HBA list. A later block is requested by appending "." plus the last wwn
     * already read.
     */
    private static final String[] updateStrings = {
            "Oper.Fdmi.Hba.HbaEntryList.1000",
    };

    public FDMIHbaListAttr(Sanbox2 sbox2) {
        super(sbox2, UPDATE_COMPLETE_EVENT);
        setUpdateCommands(updateStrings);
        sanbox2 = sbox2;
        utilAgent = (UtilAgent) sanbox2.getComAgent();
        totalFdmiNodeCount = 0;
        curFdmiNodeCount = 0;

        fdmiNodeList = new Vector();
    }

    /**
     * Resets the counters and swaps in a new list, so a restarted update drops partial results
     * from an earlier run.
     */
    public boolean update() {
        totalFdmiNodeCount = 0;
        curFdmiNodeCount = 0;
        fdmiNodeList = new Vector();
        state = HBA_LIST_STATE;
        UtilMsgSml msg = new UtilMsgSml(sanbox2, this);
        msg.setGroupKey(SML_HBA_ENTRY_LIST);
        msg.setGetCommand();
        msg.addSmlCommand(updateStrings[0]);
        return utilAgent.sendSml(msg);
    }

    /**
     * The twelve reads must stay in this order. saveHbaEntry reads the responses by index 0..11,
     * and finds the node from request word 4, which is the wwn after IdWwn.
     */
    public boolean updateHbaEntry(String wwn) {
        UtilMsgSml msg = new UtilMsgSml(sanbox2, this);
        msg.setGroupKey(SML_HBA_ENTRY);
        msg.setGetCommand();
        String ow = "Oper.Fdmi.Hba.IdWwn." + wwn + ".";
        msg.addSmlCommand(ow + "Manufacturer");
        msg.addSmlCommand(ow + "SerialNumber");
        msg.addSmlCommand(ow + "Model");
        msg.addSmlCommand(ow + "ModelDescr");
        msg.addSmlCommand(ow + "NodeWwn");
        msg.addSmlCommand(ow + "HardwareVer");
        msg.addSmlCommand(ow + "DriverVer");
        msg.addSmlCommand(ow + "OptionROMVer");
        msg.addSmlCommand(ow + "FirmwareVer");
        msg.addSmlCommand(ow + "OSSystemName");
        msg.addSmlCommand(ow + "MaxCTPayload");
        msg.addSmlCommand(ow + "PortEntries");
        return utilAgent.sendSml(msg);
    }

    /**
     * savePortEntryList takes the HBA wwn from request word 4 and reuses it to build a
     * continuation key.
     */
    public boolean updateHbaPortList(String wwn) {
        UtilMsgSml msg = new UtilMsgSml(sanbox2, this);
        msg.setGroupKey(SML_PORT_ENTRY_LIST);
        msg.setGetCommand();
        String ow = "Oper.Fdmi.Hba.IdWwn." + wwn + ".";
        msg.addSmlCommand(ow + "PortEntryList.1000");
        return utilAgent.sendSml(msg);
    }

    /**
     * Sends seven commands per port in a fixed order, because savePortEntry reads response i*7+k.
     * For example, the third port (i=2) has its MaxFrameSize at 2*7+3=17 and its name-server
     * PortID at 2*7+6=20.
     */
    public boolean updateHbaPortEntry(Vector v) {
        UtilMsgSml msg = new UtilMsgSml(sanbox2, this);
        msg.setGroupKey(SML_PORT_ENTRY);
        msg.setGetCommand();
        String ow = "Oper.Fdmi.Hba.PortWwn.";
        int len = v.size();
        for (int i = 0; i < len; i++) {
            String wwn = (String) v.elementAt(i);
            String innerOw = ow + wwn + ".";
            msg.addSmlCommand(innerOw + "SupportedFC4List");
            msg.addSmlCommand(innerOw + "SupportedSpeed");
            msg.addSmlCommand(innerOw + "CurrentSpeed");
            msg.addSmlCommand(innerOw + "MaxFrameSize");
            msg.addSmlCommand(innerOw + "OSDeviceName");
            msg.addSmlCommand(innerOw + "HostName");
            msg.addSmlCommand("Oper.Lookup.NsPortWwn." + wwn + ".PortID");
        }
        return utilAgent.sendSml(msg);
    }

    public boolean apply(int c) {
        throw new UnsupportedOperationException();
    }

    /**
     * Replies with any other group key are ignored.
     */
    public void handleResponse(Object obj) {
        UtilMsgSml umSml = (UtilMsgSml) obj;
        switch (umSml.getGroupKey()) {
            case SML_HBA_ENTRY_LIST:
                saveHbaEntryList(umSml);
                break;
            case SML_HBA_ENTRY:
                saveHbaEntry(umSml);
                break;
            case SML_PORT_ENTRY_LIST:
                savePortEntryList(umSml);
                break;
            case SML_PORT_ENTRY:
                savePortEntry(umSml);
                break;
        }
    }

    /**
     * Each comma-separated wwn becomes a node. A trailing comma means the block was full, so the
     * next block is requested and details are not read until the last block is in. That keeps
     * totalFdmiNodeCount covering all blocks.
     */
    protected void saveHbaEntryList(UtilMsgSml umSml) {
        //
        //-- check for error condition, if so just fire a
        //--  completion event and return
        //
        if (!umSml.AllResponsesOk()) {
            state = COMPLETE_STATE;
            sanbox2.eventHandler.fireChassisEvent(UPDATE_COMPLETE_EVENT,
                    null, false);
            return;
        }

        String rsp = umSml.getResponse(0).getResponse();

        //
        //-- if the list is empty, set the empty list in the switch and
        //--  fire an event indicating the update is completed
        //
        if (rsp.trim().length() == 0 && totalFdmiNodeCount == 0) {
            sanbox2.setFdmiList(fdmiNodeList);
            sanbox2.eventHandler.fireChassisEvent(UPDATE_COMPLETE_EVENT,
                    null, true);
            return;
        }

        //
        // parse the List
        //
        String wwn;
        int startIndex = 0;
        // For "A,B": index 0 yields A, and the comma is found at 1. Index 2 yields B, no further
        // comma is found, and the loop stops. A blank field returns null and also stops it.
        while ((wwn = getNextWwn(rsp, startIndex)) != null) {
            fdmiNodeList.add(new FdmiNode(new WorldWideName(wwn)));
            totalFdmiNodeCount++;
            startIndex = rsp.indexOf(',', startIndex);
            if (startIndex == -1) {
                break;
            }
            startIndex++;
        }

        //--  if more, this means a 1000 entry block is filled, need to
        //--  read next block
        //
        if (rsp.endsWith(",")) {
            //-- get the realnode that was just added, send in the
            //--  address of the last element as long as the block is max
            //
            UtilMsgSml msg = new UtilMsgSml(sanbox2, this);
            msg.setGroupKey(SML_HBA_ENTRY_LIST);
            msg.setGetCommand();
            FdmiNode lastNode = (FdmiNode)
                    fdmiNodeList.elementAt(fdmiNodeList.size() - 1);
            if (lastNode != null) {
                String newWWN = lastNode.getWorldWideName().toString();
                msg.addSmlCommand(updateStrings[0] + "." + newWWN);
                utilAgent.sendSml(msg);
            }
            return;
        }
        //
        //-- now loop thru each fdmi node in the list and fill in details
        //
        state = HBA_INFO_STATE;
        curFdmiNodeCount = 0;
        for (int i = 0; i < totalFdmiNodeCount; i++) {
            updateHbaEntry(((FdmiNode) fdmiNodeList.
                    elementAt(i)).getWorldWideName().toString());
        }
    }

    //
    //-- helper method, takes response string and returns next word
    //
    protected String getNextWwn(String rsp, int index) {
        // Returns the trimmed text from index up to the next comma after it, or to the end. Blank
        // text gives null.
        int next = rsp.indexOf(",", index + 1);
        String rawWwn = next == -1 ? rsp.substring(index) :
                rsp.substring(index, next);
        String newWwn = rawWwn.trim();
        if (newWwn.length() == 0) {
            return null;
        }
        return newWwn;
    }

    //
    //-- helper method, updates the fdmi node in the list
    //
    protected void saveHbaEntry(UtilMsgSml umSml) {
        FdmiNode realNode;
        realNode = getFdmiNode(umSml.getRequest(0).getRequestWord(4));

        if (realNode == null) {
            return;
        }

        // The node is counted before the response check. A failed reply fires a false completion
        // and returns before the stage check below, so the next stage is not started from that
        // reply.
        curFdmiNodeCount++;

        //--  bad resp, just let caller trigger again
        //
        if (!umSml.AllResponsesOk() || realNode == null) {
            sanbox2.eventHandler.fireChassisEvent(UPDATE_COMPLETE_EVENT,
                    null, false);
            return;
        }

        //--  set the details in the real node
        //
        realNode.setManufacturer(umSml.getResponse(0).getResponse());
        realNode.setSerialNumber(umSml.getResponse(1).getResponse());
        realNode.setModel(umSml.getResponse(2).getResponse());
        realNode.setModelDescription(umSml.getResponse(3).getResponse());
        realNode.setNodeWwn(new WorldWideName(umSml.getResponse(4).getResponse()));
        realNode.setHardwareVersion(umSml.getResponse(5).getResponse());
        realNode.setDriverVersion(umSml.getResponse(6).getResponse());
        realNode.setOptionROMVersion(umSml.getResponse(7).getResponse());
        realNode.setFirmwareVersion(umSml.getResponse(8).getResponse());
        realNode.setOSSystemName(umSml.getResponse(9).getResponse());
        // A blank MaxCTPayload leaves the value unset. A non-numeric one ends the update with a
        // false completion.
        try {
            if (umSml.getResponse(10).getResponse().length() > 0) {
                realNode.setMaxCTPayload(
                        Long.parseLong(umSml.getResponse(10).getResponse()));
            }
        }
        catch (Exception e) {
            sanbox2.eventHandler.fireChassisEvent(UPDATE_COMPLETE_EVENT,
                    null, false);
            return;
        }
        try {
            // PortEntries sets getPortEntryCount, which later decides how many port wwns are taken
            // from this node's list.
            if (umSml.getResponse(11).getResponse().length() > 0) {
                realNode.setPortEntryCount(
                        Integer.parseInt(umSml.getResponse(11).getResponse()));
            }
        }
        catch (Exception e) {
            sanbox2.eventHandler.fireChassisEvent(UPDATE_COMPLETE_EVENT,
                    null, false);
            return;
        }

        //--  if done with all entries, move to next step of getting
        //--  list of port entries for each
        //
        if (state == HBA_INFO_STATE &&
                curFdmiNodeCount == totalFdmiNodeCount) {
            state = PORT_LISTS_STATE;
            curFdmiNodeCount = 0;
            for (int i = 0; i < totalFdmiNodeCount; i++) {
                updateHbaPortList(((FdmiNode) fdmiNodeList.
                        elementAt(i)).getWorldWideName().toString());
            }
        }
    }

    //
    //-- helper method to save the port entry list of hba
    //
    protected void savePortEntryList(UtilMsgSml umSml) {
        if (!umSml.AllResponsesOk()) {
            sanbox2.eventHandler.fireChassisEvent(UPDATE_COMPLETE_EVENT,
                    null, false);
            return;
        }
        // Word 4 is the HBA wwn after IdWwn.
        String req = umSml.getRequest(0).getRequestWord(4);
        FdmiNode realFdmiNode = getFdmiNode(req);
        if (realFdmiNode == null) {
            return;
        }
        // Port nodes are appended to the HBA's own list. If the node or list is missing, the reply
        // is dropped without counting.
        Vector portEntries = realFdmiNode.getPortEntryList();
        if (portEntries == null) {
            return;
        }
        String rsp = umSml.getResponse(0).getResponse();

        //
        // parse the List
        //
        String wwn;
        int startIndex = 0;
        while ((wwn = getNextWwn(rsp, startIndex)) != null) {
            portEntries.add(new FdmiPortNode(new WorldWideName(wwn)));
            startIndex = rsp.indexOf(',', startIndex);
            if (startIndex == -1) {
                break;
            }
            startIndex++;
        }
        //--  if more, this means a 1000 entry block is filled, need to
        //--  read next block
        //
        if (rsp.endsWith(",")) {
            //-- get the realnode that was just added, send in the
            //--  address of the last element as long as the block is max
            //
            UtilMsgSml msg = new UtilMsgSml(sanbox2, this);
            msg.setGroupKey(SML_PORT_ENTRY_LIST);
            msg.setGetCommand();
            FdmiPortNode lastNode = (FdmiPortNode)
                    portEntries.elementAt(portEntries.size() - 1);
            if (lastNode != null) {
                String newWWN = lastNode.getWorldWideName().toString();
                msg.addSmlCommand("Oper.Fdmi.Hba.IdWwn." + req + ".PortEntryList." + newWWN);
                utilAgent.sendSml(msg);
            }
            return;
        }
        curFdmiNodeCount++;

        //
        //-- last step is to get the port entry info for each of the
        //--  node in set
        //
        if (state == PORT_LISTS_STATE &&
                curFdmiNodeCount == totalFdmiNodeCount) {
            startPortListUpdate();
        }
    }

    //
    //-- helper method to kick off port list update
    //
    protected void startPortListUpdate() {
        //
        //-- get the port info for the first node that has port entries
        //
        state = PORT_INFO_STATE;
        curFdmiNodeCount = 0;
        Vector currentBlockWwns = new Vector();
        int pCount = 0;
        for (int i = 0; i < totalFdmiNodeCount; i++) {
            FdmiNode node = (FdmiNode) fdmiNodeList.elementAt(i);
            if (node.getPortEntryCount() > 0) {
                pCount++;
                curFdmiNodeCount = i;
                for (int j = 0; j < node.getPortEntryCount(); j++) {
                    currentBlockWwns.add(
                            ((FdmiPortNode)
                                    node.getPortEntryList().elementAt(j)).
                                    getWorldWideName().toString());
                }
                updateHbaPortEntry(currentBlockWwns);
                return;
            }
        }
        //--  there are no nodes with port entries, so stop trying
        //
        if (pCount == 0) {
            sanbox2.setFdmiList(fdmiNodeList);
            sanbox2.eventHandler.fireChassisEvent(UPDATE_COMPLETE_EVENT,
                    null, true);
        }
    }

    //
    //-- helper method to save the port entry
    //
    protected void savePortEntry(UtilMsgSml umSml) {
        //
        //-- get the current hba node
        //
        if (curFdmiNodeCount >= fdmiNodeList.size()) {
            return;
        }
        FdmiNode node = (FdmiNode) fdmiNodeList.elementAt(curFdmiNodeCount);
        if (node == null) {
            return;
        }
        node.getWorldWideName().toString();
        curFdmiNodeCount++;
        FdmiPortNode currentNode = null;
        //-- each port entry has 7 responses
        for (int i = 0; i < node.getPortEntryCount(); i++) {
            // Guards only the first of the seven responses for port i. At least i*7+1 responses
            // must exist.
            if (umSml.getNumberOfResponses() < (i * 7) + 1) {
                sanbox2.eventHandler.fireChassisEvent(UPDATE_COMPLETE_EVENT,
                        null, false);
                return;
            }
            if ((umSml.getResponse((i * 7) + 0).getErrorCode() != 0)) {
                sanbox2.eventHandler.fireChassisEvent(UPDATE_COMPLETE_EVENT,
                        null, false);
                return;
            }
            // The port is matched by request word 4 of its SupportedFC4List request, the wwn after
            // PortWwn.
            currentNode =
                    getFdmiPortNode(node,
                            umSml.getRequest((i * 7) + 0).getRequestWord(4));
            if (currentNode == null) {
                return;
            }

            currentNode.setFc4Bitmap(
                    umSml.getResponse((i * 7) + 0).getResponse());
            if ((umSml.getResponse((i * 7) + 1).getErrorCode() != 0)) {
                sanbox2.eventHandler.fireChassisEvent(UPDATE_COMPLETE_EVENT,
                        null, false);
                return;
            }
            currentNode.setSupportedSpeed(
                    umSml.getResponse((i * 7) + 1).getResponse());
            if ((umSml.getResponse((i * 7) + 2).getErrorCode() != 0)) {
                sanbox2.eventHandler.fireChassisEvent(UPDATE_COMPLETE_EVENT,
                        null, false);
                return;
            }
            currentNode.setCurrentSpeed(
                    umSml.getResponse((i * 7) + 2).getResponse());
            if ((umSml.getResponse((i * 7) + 3).getErrorCode() != 0)) {
                sanbox2.eventHandler.fireChassisEvent(UPDATE_COMPLETE_EVENT,
                        null, false);
                return;
            }
            try {
                if (umSml.getResponse((i * 7) + 3).getResponse().length() > 0) {
                    currentNode.setMaxFrameSize(
                            Integer.parseInt(umSml.getResponse((i * 7) + 3)
                                    .getResponse()));
                }
            }
            catch (Exception e) {
                sanbox2.eventHandler.fireChassisEvent(UPDATE_COMPLETE_EVENT,
                        null, false);
                return;
            }
            if ((umSml.getResponse((i * 7) + 4).getErrorCode() != 0)) {
                sanbox2.eventHandler.fireChassisEvent(UPDATE_COMPLETE_EVENT,
                        null, false);
                return;
            }
            currentNode.setOSDeviceName(
                    umSml.getResponse((i * 7) + 4).getResponse());

            //--  this param is optional
            if (umSml.getResponse((i * 7) + 5).getErrorCode() != 0) {
                if (umSml.getResponse((i * 7) + 5).getErrorCode() == 4) {
                    currentNode.setHostName("");
                }
                else {
                    sanbox2.eventHandler.fireChassisEvent(UPDATE_COMPLETE_EVENT,
                            null, false);
                    return;
                }
            }
            else {
                currentNode.setHostName(
                        umSml.getResponse((i * 7) + 5).getResponse());
            }

            //--  ns lookup is optional
            if (umSml.getResponse((i * 7) + 6).getErrorCode() != 0) {
                if (umSml.getResponse((i * 7) + 6).getErrorCode() != 3) {
                    sanbox2.eventHandler.fireChassisEvent(UPDATE_COMPLETE_EVENT,
                            null, false);
                    return;
                }
            }
            else {
                currentNode.setFcAddress(
                        Integer.parseInt(umSml.getResponse((i * 7) + 6).
                                getResponse(), 16));
            }
        }

        //
        //-- at last, if all entries have been saved, set the this node
        //--  in the list in the switch and get the next one
        //
        if (state == PORT_INFO_STATE &&
                curFdmiNodeCount == totalFdmiNodeCount) {

            // set the list because all entries have been gathered
            sanbox2.setFdmiList(fdmiNodeList);
            sanbox2.eventHandler.fireChassisEvent(UPDATE_COMPLETE_EVENT,
                    null, true);
        }
        else {
            Vector currentBlockWwns = new Vector();
            int pCount = 0;
            // Searches forward from the next index. currentBlockWwns holds only that HBA's port
            // wwns.
            for (int i = curFdmiNodeCount; i < totalFdmiNodeCount; i++) {
                FdmiNode tmpNode = (FdmiNode) fdmiNodeList.elementAt(i);
                if (tmpNode.getPortEntryCount() > 0) {
                    curFdmiNodeCount = i;
                    for (int j = 0; j < tmpNode.getPortEntryCount(); j++) {
                        currentBlockWwns.add(
                                ((FdmiPortNode)
                                        tmpNode.getPortEntryList().elementAt(j)).
                                        getWorldWideName().toString());
                    }
                    pCount++;
                    updateHbaPortEntry(currentBlockWwns);
                    return;
                }
            }
            //--  there are no nodes with port entries, so stop trying
            //
            if (pCount == 0) {
                sanbox2.setFdmiList(fdmiNodeList);
                sanbox2.eventHandler.fireChassisEvent(UPDATE_COMPLETE_EVENT,
                        null, true);
            }
        }
    }

    //
    //-- unimplemented abstract class method
    //
    protected void saveResponse(Object o) {
    }

    //
    //-- helper method to get a fdmi node
    //
    protected FdmiNode getFdmiNode(String word) {
        FdmiNode node;
        int size = fdmiNodeList.size();
        for (int i = 0; i < size; i++) {
            node = (FdmiNode) fdmiNodeList.elementAt(i);
            if (node.getWorldWideName().toString().equals(word)) {
                return node;
            }
        }
        return null;
    }

    //
    //-- helper method to get a fdmi port node
    //
    protected FdmiPortNode getFdmiPortNode(FdmiNode parent, String word) {
        FdmiPortNode node;
        Vector portEntries = parent.getPortEntryList();
        int size = portEntries.size();
        for (int i = 0; i < size; i++) {
            node = (FdmiPortNode) portEntries.elementAt(i);
            if (node.getWorldWideName().toString().equals(word)) {
                return node;
            }
        }
        return null;
    }

    public String toString() {
        return "FDMIHbaListAttr: switch=" + theSwitch.getChassisName();
    }

}
