/*
 * Collects a switch's name server entries through a chain of asynchronous SML requests sent via
 * the switch's UtilAgent, with each reply coming back to receiveMessage and choosing the next
 * request. update first asks for the name server and E-port change times plus the domain list.
 * Only when a time differs from the stored one does a scan restart: port IDs are then fetched per
 * domain in batches, continued from the last ID of any full batch, and eight attributes are read
 * for every collected ID. The finished entry list, or a failure, goes to the switch through
 * finishedScan. A fresh token object is attached to each scan's requests so replies from a
 * superseded scan are dropped.
 */
package com.rennemex.device.fcfabric.switchAttributes;

import com.rennemex.device.fcfabric.NameServerEntry;
import com.rennemex.device.fcfabric.Sanbox2;
import com.rennemex.device.fcfabric.WorldWideName;
import com.rennemex.device.fcfabric.util.UtilAgent;
import com.rennemex.device.fcfabric.util.UtilEventListener;
import com.rennemex.device.fcfabric.util.UtilMessage;
import com.rennemex.device.fcfabric.util.UtilMsgSml;

import java.util.LinkedList;
import java.util.ListIterator;
import java.util.Vector;

public class NameServerAttr extends SwitchAttribute implements UtilEventListener {

    /**
     * Count of port IDs asked for in each NsEntryList request; a reply holding exactly this many
     * IDs is treated as a full batch that may have more after it.
     */
    private final static int PORT_ID_REQ_NUM = 195;
    /**
     * Event number handed to the base class as this attribute's completion event.
     */
    public static final int UPDATE_COMPLETE_EVENT = 219;

    /**
     * Group keys set on each outgoing message; receiveMessage switches on them to tell which stage
     * of the scan a reply belongs to.
     */
    private final static int SML_GET_NS_TIMESTAMP = 1;
    private final static int SML_GET_NS_PORTIDS = 2;
    private final static int SML_GET_NS_INFO = 3;

    protected String nameServerDomainIds = null;
    /**
     * Name server and LSDB change times from the last timestamp reply; a null in either forces a
     * full scan on the next update.
     */
    protected String currentNameServerTimeStamp = null;
    protected String currentLsdbTimeStamp = null;

    /**
     * Port IDs collected during the current scan, kept in the order the attribute requests are
     * later built, so reply group k maps back to element k.
     */
    LinkedList portIds;

    Sanbox2 sanbox2;
    UtilAgent utilAgent;

    /**
     * Identity token attached to every request of the current scan; a reply is processed only if
     * it carries this exact object.
     */
    private Object currentScanObject = new Object();

    /** Guards portIds and currentScanObject, which is itself replaced on each new scan. */
    private final Object scanLock = new Object();

    public NameServerAttr(Sanbox2 sanbox2) {
        super(sanbox2, UPDATE_COMPLETE_EVENT);
        this.sanbox2 = sanbox2;
        utilAgent = (UtilAgent) this.sanbox2.getComAgent();
    }

    /**
     * Nulling both times makes the next timestamp reply differ from what is stored, so the next
     * update runs a full scan even if the switch reports no change.
     */
    public void clearTimeStamps() {
        currentNameServerTimeStamp = null;
        currentLsdbTimeStamp = null;
    }

    public void saveResponse(Object data) {
        // Rejects every call; this attribute takes its data from receiveMessage.
        throw new java.lang.UnsupportedOperationException();
    }

    /**
     *  Start updating this attribute
     */
    public boolean update() {
        // Switches not discovered by IP address are reported as failed at once and false is
        // returned; otherwise the result is whether the timestamp request was sent.
        boolean completed;

        if (!sanbox2.getDiscoveredByIpAddress()) {
            finishedScan(null, false);
            completed = false;
        } else {
            completed = updateNameServerTimeStamp();
        }
        return completed;
    }

    private boolean updateNameServerTimeStamp() {
        UtilMsgSml msg = new UtilMsgSml(sanbox2, this);
        msg.setGroupKey(SML_GET_NS_TIMESTAMP);
        // Replies come back in this order: response 0 is the name server time, 1 the E-port time
        // and 2 the domain ID list used to start the port ID scan.
        msg.addSmlCommand("Oper.NameServerAll.0.AllChangedTime");
        msg.addSmlCommand("Oper.Eport.ChangedTime");
        msg.addSmlCommand("Oper.Eport.LsdbRecordList.255");
        // Tagged with the token current at send time; if a new scan starts before the reply
        // arrives, the reply is dropped.
        msg.setObject(currentScanObject);
        return utilAgent.sendSml(msg);
    }

    /**
     * Replacing the token makes every reply still in flight from an older scan stale, and the port
     * ID list starts empty so this scan's IDs are not mixed with earlier ones.
     */
    protected void startNameServerScan() {
        synchronized (scanLock) {
            currentScanObject = new Object();
            sanbox2.setAcquiringNameServerInfo(true);
            portIds = new LinkedList();
        }
    }

    /**
     * Splits the comma list of domains and asks each for its first batch, e.g. "1,2" yields
     * requests for Oper.NameServerAll.1.NsEntryList.195 and Oper.NameServerAll.2.NsEntryList.195.
     */
    protected boolean getFirstNsPortIds(String domainIds) {
        UtilMsgSml msg = new UtilMsgSml(sanbox2, this);
        msg.setGroupKey(SML_GET_NS_PORTIDS);

        int start = 0;
        int end;
        String domain;

        while (start < domainIds.length()) {
            end = domainIds.indexOf(",", start);
            if (end < 0) {
                end = domainIds.length();
            }
            domain = domainIds.substring(start, end);

            msg.addSmlCommand(
                            "Oper.NameServerAll."
                            + domain
                            + ".NsEntryList."
                            + NameServerAttr.PORT_ID_REQ_NUM);

            start = end + 1;
        }
        // An empty domain string builds no requests, which is reported as a failed scan with false
        // returned.
        if (msg.getNumberOfRequests() == 0) {
            finishedScan(null, false);
            return false;
        }

        // set current Object for any responses
        msg.setObject(currentScanObject);
        return utilAgent.sendSml(msg);
    }

    /**
     * Each element is the last port ID of a full batch; its domain is the bits above the low 16,
     * so 0x010200 gives domain 1, and the port ID is appended in hex without leading zeros so the
     * switch resumes after it.
     */
    protected boolean getNextNsPortIds(Vector domainPortIds) {
        UtilMsgSml msg = new UtilMsgSml(sanbox2, this);
        msg.setGroupKey(SML_GET_NS_PORTIDS);
        Integer portId;
        int domain;
        for (int i = 0; i < domainPortIds.size(); i++) {
            portId = (Integer) domainPortIds.elementAt(i);
            domain = portId.intValue() >> 16;
            
            // Adjust domain id when the zoning merge mode is 2
            if((sanbox2.getZoningConfig().getMergeMode() == 2)) {
        	domain = domain - 96;
            }

            // The port ID becomes the sixth dotted word of this command; receiveMessage reads it
            // back to place the new IDs right after it.
            msg.addSmlCommand(
                            "Oper.NameServerAll."
                            + domain
                            + ".NsEntryList."
                            + NameServerAttr.PORT_ID_REQ_NUM
                            + "."
                            + Integer.toHexString(portId.intValue()));
        }
        // set current Object for any responses
        msg.setObject(currentScanObject);
        return utilAgent.sendSml(msg);
    }

    /**
     * Builds eight attribute requests per port ID, walking portIds from the front so the reply
     * groups line up with list positions; with no IDs the scan is reported as complete with an
     * empty entry list.
     */
    protected boolean getNameServerInfo() {
        if (portIds.size() > 0) {
            UtilMsgSml msg = new UtilMsgSml(sanbox2, this);
            msg.setGroupKey(SML_GET_NS_INFO);

            ListIterator iter = portIds.listIterator();
            Integer portId;
            int domain;
            String baseString;
            String portIdString;
            while (iter.hasNext()) {
                portId = (Integer) iter.next();
                domain = portId.intValue() >> 16;
                // Adjust domain id when the zoning merge mode is 2
                if (sanbox2.getZoningConfig().getMergeMode() == 2) {
                    domain = domain - 96;
                }
                baseString = "Oper.NameServerAll." + domain;
                portIdString =
                        baseString
                        + ".Entry."
                        + Integer.toHexString(portId.intValue())
                        + ".";

                // Request order is fixed; the parsing switch in receiveMessage reads offsets 0 to
                // 7 of each group in exactly this order.
                msg.addSmlCommand(portIdString + "PortType");
                msg.addSmlCommand(portIdString + "PortWwn");
                msg.addSmlCommand(portIdString + "SymPortName");
                msg.addSmlCommand(portIdString + "NodeWwn");
                msg.addSmlCommand(portIdString + "SymNodeName");
                msg.addSmlCommand(portIdString + "FC4TypeBitMap");
                msg.addSmlCommand(portIdString + "FC4DescrList");
                msg.addSmlCommand(portIdString + "FC4PortRole");
            }

            // set current Object for any responses
            msg.setObject(currentScanObject);
            return utilAgent.sendSml(msg);
        } else {
            finishedScan(new Vector(), true);
            return true;
        }
    }

    /**
     *
     * receiveMessage:
     *
     *
     * @param utilMsg
     *            UtilMessage - message received from agent
     */
    public void receiveMessage(UtilMessage utilMsg) {
        // Runs under scanLock so the token check, portIds changes and scan restarts happen as one
        // step; startNameServerScan relocks the same monitor, which Java allows for the thread
        // already holding it.
        synchronized (scanLock) {
            boolean scanCompleted = false;

            if (utilMsg instanceof UtilMsgSml) {
                UtilMsgSml msg = (UtilMsgSml) utilMsg;

                if (msg.getObject() != currentScanObject) {
                    // invalidated response
                    return;
                }

                switch (msg.getGroupKey()) {
                case SML_GET_NS_TIMESTAMP: {
                    // Any status other than 103 counts as a failed request; it is reported as a
                    // failure only when the switch is not already acquiring name server info, so a
                    // running scan is left to finish.
                    if (msg.getStatus() != 103) {
                        scanCompleted = sanbox2.getAcquiringNameServerInfo();
                        if (!scanCompleted) {
                            finishedScan(null, false);
                        }
                    } else if (msg.getResponse(0).getErrorCode() != 0) {
                        finishedScan(null, false);
                    } else {
                        String time = msg.getResponse(0).getResponse();
                        String lsdbTime = msg.getResponse(1).getResponse();
                        // A null stored time or a change in either time starts a new scan;
                        // otherwise the stored data is still current.
                        if ((currentNameServerTimeStamp == null)
                                || !currentNameServerTimeStamp.equals(time)
                                || (currentLsdbTimeStamp == null)
                                || !currentLsdbTimeStamp.equals(lsdbTime)) {
                            // Must come before getFirstNsPortIds so the new requests carry the new
                            // token and the port ID list is empty.
                            startNameServerScan();
                            currentNameServerTimeStamp = time;
                            currentLsdbTimeStamp = lsdbTime;
                            nameServerDomainIds = msg.getResponse(2)
                                .getResponse();
                            getFirstNsPortIds(nameServerDomainIds);
                        } else {
                            scanCompleted = sanbox2.getAcquiringNameServerInfo();
                            if (!scanCompleted) {
                                // finishedScan clears the name server time on failure; restoring
                                // it afterwards keeps the unchanged time, so the next update skips
                                // the scan again unless the switch reports a change.
                                String oldTime = currentNameServerTimeStamp;
                                finishedScan(null, false);
                                currentNameServerTimeStamp = oldTime;
                            }
                        }
                    }
                    break;
                }

                case SML_GET_NS_PORTIDS: {
                    if (msg.getStatus() != 103
                            || msg.getObject() != currentScanObject) {
                        finishedScan(null, false);
                    } else {
                        Vector iterationList = new Vector();
                        for (int i = 0; i < msg.getNumberOfResponses(); i++) {
                            UtilMsgSml.SmlResponse test = msg.getResponse(i);
                            if (test.getErrorCode() == 0) {
                                // New IDs are appended by default; for a continuation request the
                                // sixth request word holds the hex port ID it resumed after, and
                                // the new IDs are inserted right after that ID so the list keeps
                                // the switch's order.
                                int portIndex = portIds.size();
                                if (msg.getRequest(i).getRequestWord(5) != null) {
                                    Integer request = Integer.decode("0x"
                                                    + msg.getRequest(i)
                                                    .getRequestWord(5));
                                    portIndex = portIds.indexOf(request) + 1;
                                }
                                // Holds the last ID parsed from this reply and stays null when the
                                // reply has none; j counts the IDs parsed.
                                Integer foo = null;

                                String s = test.getResponse();
                                int j = 0;
                                int startOfPortId = 0;
                                int endOfPortId = startOfPortId + 6;
                                // Port IDs are six hex digits, each followed by one delimiter character
                                while ((endOfPortId - 1) < s.length()) {
                                    // For "010200,010300" the first pass reads 0x010200 from 0 to
                                    // 6, the next reads 0x010300 from 7 to 13, then the window 14
                                    // to 20 lies past the end and the loop stops.
                                    foo = Integer.decode("0x"
                                                + s.substring(startOfPortId, endOfPortId));
                                    portIds.add(portIndex, foo);
                                    portIndex++;
                                    j++;
                                    startOfPortId = endOfPortId + 1;
                                    endOfPortId = startOfPortId + 6;
                                }

                                // A trailing comma or a batch of exactly 195 IDs marks a batch
                                // that may continue, so its last ID is queued for a follow-up
                                // request.
                                if (s.endsWith(",")
                                        || j == NameServerAttr.PORT_ID_REQ_NUM) {
                                    iterationList.add(foo);
                                }
                            }
                        }
                        // Follow-ups for every unfinished domain go out together; only when no
                        // domain has more does the scan move on to reading entry attributes.
                        if (iterationList.size() > 0) {
                            getNextNsPortIds(iterationList);
                        } else {
                            getNameServerInfo();
                        }
                    }
                    break;
                }

                case SML_GET_NS_INFO: {
                    // Any failed response in the group fails the whole scan; partial results are
                    // not reported.
                    if (msg.AllResponsesOk()
                            && msg.getObject() == currentScanObject) {
                        Vector entries = new Vector();
                        String response;
                        for (int j = 0; j < msg.getNumberOfResponses(); j = j + 8) {
                            // Group j/8 belongs to the j/8-th port ID, which holds because
                            // getNameServerInfo built the groups in list order.
                            Integer key = (Integer) portIds.get(j / 8);
                            NameServerEntry entry = new NameServerEntry();
                            entry.setFcAddress(key);

                            for (int i = j; i < (j + 8); i++) {
                                response = msg.getResponse(i).getResponse();
                                switch (i - j) {
                                case 0: // node type
                                    // "n" maps to 1, "nl" to 2 and any other port type to 0,
                                    // ignoring case.
                                    int type = 0;
                                    if (response.equalsIgnoreCase("n")) {
                                        type = 1;
                                    } else if (response.equalsIgnoreCase("nl")) {
                                        type = 2;
                                    }

                                    entry.setNodePortType(type);
                                    break;
                                case 1: // port wwn
                                    entry.setPortWWName(new WorldWideName(
                                                    response));
                                    break;
                                case 2: // port symbolic name
                                    entry.setPortSymbolicName(response);
                                    break;
                                case 3: // node wwn
                                    entry.setNodeWWName(new WorldWideName(
                                                    response));
                                    break;
                                case 4: // node symbolic name
                                    entry.setNodeSymbolicName(response);
                                    break;
                                case 5: // fc types
                                    entry.setFc4Types(hexStr2LongArray(response));
                                    break;
                                case 6: // fc descriptions
                                    // Descriptors are set only for a non-empty value other than
                                    // "(NULL)" that still has text after the Unknown parts are
                                    // removed.
                                    if (response != null) {
                                        if (response.length() > 0) {
                                            if (!response.equals("(NULL)")) {
                                                String parsed = parseDescriptorString(response);
                                                if (parsed.length() > 0) {
                                                    entry.setFc4Descriptors(parsed);
                                                }
                                            }
                                        }
                                    }
                                    break;
                                case 7: // fc port role
                                    // Target gives 0, Initiator and NotApplicable both give 1,
                                    // Both gives 4; any other role leaves the entry's value
                                    // untouched by this code.
                                    if ("Target"
                                                    .equalsIgnoreCase(response)) {
                                        entry
                                        .setTargetInitiator(0);
                                    } else if ("Initiator"
                                                    .equalsIgnoreCase(response)) {
                                        entry
                                        .setTargetInitiator(1);
                                    } else if ("Both"
                                                    .equalsIgnoreCase(response)) {
                                        entry
                                        .setTargetInitiator(4);
                                    } else if ("NotApplicable"
                                                    .equalsIgnoreCase(response)) {
                                        entry
                                        .setTargetInitiator(1);
                                    }
                                    break;
                                }
                            }
                            entries.add(entry);
                        }
                        // Entries are reported in portIds order.
                        finishedScan(entries, true);
                    } else {
                        finishedScan(null, false);
                    }
                    break;
                }

                }
            }
        }
    }

    /**
     * Reads eight words of eight hex digits from the first 64 characters, each parsed as a long so
     * a word such as FFFFFFFF stays positive; a shorter string throws
     * StringIndexOutOfBoundsException.
     */
    private long[] hexStr2LongArray(String hexStr) {
        final int maxLen = 8;
        long[] types = new long[maxLen];
        for (int i = 0; i < maxLen * 8; i += 8) {
            types[i / 8] = Long.parseLong(hexStr.substring(i, i + 8), 16);
        }

        return types;
    }

    /**
     * Passes the result to the switch; on failure the name server time is cleared so the next
     * timestamp reply starts a full scan, while the LSDB time is kept.
     */
    protected void finishedScan(
            Vector nsEntries,
            boolean gotEntries) {
        sanbox2.finishedNameSeverScan(nsEntries, gotEntries);
        if (!gotEntries) {
            currentNameServerTimeStamp = null;
        }
    }

    /**
     * Each port can support 0 or more protocols and 0 or more descriptors. A
     * descriptor consists of the following 3 parts:
     *
     * Layer type description FC protocol
     *
     * (Layer type is always Unknown on Bladed systems.)
     *
     * For example:
     *
     * Unknown: IP over FC,Unknown,Unknown,SCSI - FCP Unknown:
     * IP over FC,LogicalUnit,ParallelSCSI,SCSI - FCP Unknown: IP over
     * FC,LogicalUnit,ParallelSCSI,unknown Unknown,LogicalUnit,ParallelSCSI,FC
     * Services Unknown,LogicalUnit,ParallelSCSI,Unknown
     * Unknown,LogicalUnit,ParallelSCSI,SCSI - FCP Unknown,LogicalUnit,Unknown,SCSI - FCP
     * Unknown,Unknown,Unknown,unknown
     *
     * In this case, we throw the word "Unknown" away, since we know nothing more
     * than that it is unknown, and return only a string with the known values.
     */
    private String parseDescriptorString(String s) {
        // Splits on commas and keeps each trimmed piece that does not contain "Unknown", joined
        // with ", "; e.g. "Unknown,LogicalUnit,ParallelSCSI,SCSI - FCP" becomes "LogicalUnit,
        // ParallelSCSI, SCSI - FCP". Without a comma the whole string is returned unless it equals
        // "Unknown", which gives an empty string.
        int start = 0;
        int end = s.indexOf(",", start);
        String descriptorStringParsed = "";
        String substring = "";

        s.trim();

        if (end > -1) {
            while (end > -1) {
                substring = s.substring(start, end).trim();
                if (substring.length() > 0) {
                    if (substring.indexOf("Unknown") <= -1) {
                        // Known!
                        if (!descriptorStringParsed.equals("")) {
                            descriptorStringParsed = descriptorStringParsed
                                            + ", ";
                        }
                        descriptorStringParsed = descriptorStringParsed
                                        + substring;
                    }
                }
                start = end + 1;
                end = s.indexOf(",", start);
            }
            // Make sure substring (FC protocol) isn't Unknown!
            int unknownPosition = s.indexOf("Unknown", start);
            substring = s.substring(start).trim();
            if (unknownPosition == -1 && substring.length() > 0) {
                if (!descriptorStringParsed.equals("")) {
                    descriptorStringParsed = descriptorStringParsed + ", ";
                }
                descriptorStringParsed = descriptorStringParsed + substring;
            }
        } else {
            // It is possible that there is just one non-Unknown layer.
            // We assume that in this case the layer is substring, not start, of
            // the string.
            if (!s.equals("Unknown")) {
                descriptorStringParsed = s;
            }
        }
        return descriptorStringParsed;
    }
}
