package com.rennemex.device.fcfabric;
import com.rennemex.device.fcfabric.event.ChassisEventHandler;
import com.rennemex.device.fcfabric.event.ComAgentEvent;
import com.rennemex.device.fcfabric.event.ComAgentEventListener;
import com.rennemex.device.fcfabric.event.FwLoadError;
import com.rennemex.device.fcfabric.switchAttributes.CallHomeAttr;
import com.rennemex.device.fcfabric.switchAttributes.IpInfoAttr;
import com.rennemex.device.fcfabric.switchAttributes.MediaInfoAttr;
import com.rennemex.device.fcfabric.switchAttributes.NameServerAttr;
import com.rennemex.device.fcfabric.switchAttributes.SecurityActiveAttr;
import com.rennemex.device.fcfabric.switchAttributes.SwitchAttribute;
import com.rennemex.device.fcfabric.switchAttributes.SwitchLogAttr;
import com.rennemex.device.fcfabric.switchAttributes.ZoningActiveAttr;
import com.rennemex.device.fcfabric.util.UtilAgent;
import com.rennemex.device.fcfabric.util.UtilDestination;
import com.rennemex.device.fcfabric.util.UtilEventListener;
import com.rennemex.device.fcfabric.util.UtilMsgNotifySml;
import java.net.Inet4Address;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;

/**
 * Chassis that tracks switch state and turns agent notifications into chassis events. Fields
 * touched by the ping notification (lastPing, busyStatus, pingStatusNotNone) feed isReachable and
 * the overall status.
 */
public class Sanbox2 implements Chassis, IPHost, Pollable, UtilDestination, UtilEventListener, ComAgentEventListener {
    /**
     * Starts at 1, the same value a "None" ping status sets, so a fresh chassis counts as not
     * busy.
     */
    protected int busyStatus = 1;
    /**
     * Counts consecutive pings whose status was "Waiting" or "Busy"; a "None" ping resets it to 0.
     */
    protected long pingStatusNotNone = 0;
    protected boolean ignoreNotifications = false;
    protected boolean failoverImminent;
    UtilAgent utilAgent;
    private String notifyTag;
    /**
     * Set at construction, so a new chassis has 20 seconds to deliver its first ping before
     * isReachable marks it unreachable.
     */
    private long lastPing = System.currentTimeMillis();
    private int status = 2;
    protected FwVersion firmwareVersion = FwVersion.UNKNOWN;
    public ChassisEventHandler eventHandler;

    /**
     * Handles only event type 601; every other type is ignored. The first response must look like
     * "tag(name)", for example "abc(Foo)" gives tag "abc" and name "Foo". Notifications whose tag
     * differs from notifyTag are dropped.
     */
    public void receiveEvent(ComAgentEvent event) {
        int eventType = event.getEventType();
        if (eventType == 601) {
            UtilMsgNotifySml sml = (UtilMsgNotifySml) event.getValue();
            String msgType = sml.getResponse(0).getResponse();
            int open = msgType.indexOf("(");
            int close = msgType.indexOf(")");
            // Needs an opening bracket and a closing bracket after it; otherwise the notification
            // is logged and dropped.
            if ((open < 0) || (close <= open)) {
                FabricUtilities.logMessage("Bad Notification:" + sml.getDataTransfered());
                return;
            }
            String tag = msgType.substring(0, open);
            String auName = msgType.substring(open + 1, close);
            if (notifyTag.equals(tag) == false) {
                return;
            }
            // Index of the name in the notify command table, or -1 when it is not listed. -1
            // reaches the default case and returns without firing anything.
            int auType = -1;
            for (int i = 0; i < UtilMsgNotifySml.notifySmlCommands.length; i++) {
                if (auName.equals(UtilMsgNotifySml.getNotifySmlTag(i))) {
                    auType = i;
                    break;
                }
            }
            String notifyText = sml.getResponseStr();
            // The text must contain at least two ';' separators or it is logged and dropped. For
            // example "A;X;B" becomes "A;B".
            int startOfDate = notifyText.indexOf(';');
            int endOfDate = notifyText.indexOf(';', startOfDate + 1);
            if ((startOfDate < 0) || (endOfDate <= startOfDate)) {
                FabricUtilities.logMessage("Bad Notification:" + sml.getDataTransfered());
                return;
            }
            // drop the date field between the first two separators
            notifyText = notifyText.substring(0, startOfDate + 1) + notifyText.substring(endOfDate + 1);
            // while notifications are ignored, only ping status and received alarms get through
            if (ignoreNotifications == true && auType != 51) {
                if (sml.isReceivedAlarm(auType) == false) {
                    return;
                }
            }

            int respFcAddr = sml.getResponseFcAddress();
            // The address is replaced only when the current one is nonzero and differs, so a zero
            // address is never overwritten here.
            if ((respFcAddr != getFcAddress()) && (getFcAddress() != 0)) {
                setFcAddress(respFcAddr);
            }

            SwitchAttribute attr;
            String value;

            // Almost every case returns. Only the cases that break (2, 35, 36) go on to the
            // attribute 378 update after the switch.
            switch (auType) {
                case 2:
                    attr = getAttr(377);
                    eventHandler.fireChassisEvent(379, attr, true);
                    break;

                case 3:
                case 53:
                case 65:
                case 66:
                    requestNameServerUpdate();
                    return;

                case 4:
                    eventHandler.fireChassisEvent(244, null, true);
                    return;

                case 5:
                case 6:
                case 7:
                case 11:
                case 31:
                case 67:
                    updateAll();
                    return;

                case 8:
                case 40:
                    processBladeChange();
                    eventHandler.fireChassisEvent(484, null, true);
                    return;

                case 9:
                    attr = getAttr(225);
                    eventHandler.fireChassisEvent(379, attr, true);

                    attr = getAttr(269);
                    eventHandler.fireChassisEvent(379, attr, true);

                    // Only a Thunder with the ICC feature refreshes attribute 515, and only when
                    // that attribute exists.
                    if (this instanceof Thunder) {
                        FeatureSet featureSet = getFeatureSet();
                        if (featureSet.getICCFeature()) {
                            attr = getAttr(515);
                            if (attr != null) {
                                eventHandler.fireChassisEvent(379, attr, true);
                            }
                        }
                    }
                    eventHandler.fireChassisEvent(483, null, true);
                    return;

                case 10:
                    attr = getAttr(225);
                    eventHandler.fireChassisEvent(379, attr, true);
                    attr = getAttr(269);
                    eventHandler.fireChassisEvent(379, attr, true);
                    if (this instanceof Thunder) {
                        FeatureSet featureSet = getFeatureSet();
                        if (featureSet.getICCFeature()) {
                            attr = getAttr(515);
                            if (attr != null) {
                                eventHandler.fireChassisEvent(379, attr, true);
                            }
                        }
                    }
                    return;

                case 12:
                    attr = getAttr(213);
                    eventHandler.fireChassisEvent(379, attr, true);
                    return;

                case 13:
                    // Both the zoning and the security attributes get the text with the date field
                    // already removed.
                    attr = getAttr(377);
                    ((ZoningActiveAttr) attr).receivedZoningMergeAlarm(notifyText);
                    attr = getAttr(389);
                    ((SecurityActiveAttr) attr).receivedSecurityAlarm(notifyText);
                    eventHandler.fireChassisEvent(262, notifyText, true);
                    return;

                // 70 and 71 run the blade change, then the attribute 200 refresh, then the text
                // event 262. 18 to 24 skip only the blade change.
                case 70:
                case 71:
                    processBladeChange();
                    // falls through

                case 18:
                case 19:
                case 20:
                case 21:
                case 22:
                case 23:
                case 24:
                    attr = getAttr(200);
                    eventHandler.fireChassisEvent(379, attr, true);
                    // falls through

                case 14:
                case 15:
                case 17:
                case 25:
                case 26:
                case 27:
                case 28:
                case 29:
                case 30:
                case 58:
                case 68:
                case 69:
                case 72:
                case 73:
                case 74:
                case 76:
                case 77:
                case 78:
                case 79:
                case 80:
                case 81:
                case 82:
                case 83:
                    eventHandler.fireChassisEvent(262, notifyText, true);
                    return;

                case 16:
                    eventHandler.fireChassisEvent(437, notifyText, true);
                    eventHandler.fireChassisEvent(262, notifyText, true);
                    return;

                case 32: {
                    // Response 4 carries the port number; a non-numeric value makes parseInt throw
                    // out of this method.
                    String portString = sml.getResponse(4).getResponse();
                    FCPort port = getPort(Integer.parseInt(portString));
                    if ((port != null) && port.isViewable()) {
                        eventHandler.fireChassisEvent(336, Integer.valueOf(portString), true);

                        attr = getAttr(269);
                        eventHandler.fireChassisEvent(379, attr, true);
                        if (this instanceof Thunder) {
                            FeatureSet featureSet = getFeatureSet();
                            if (featureSet.getICCFeature()) {
                                attr = getAttr(515);
                                if (attr != null) {
                                    eventHandler.fireChassisEvent(379, attr, true);
                                }
                            }
                        }
                    }
                }
                    return;

                case 33: {
                    String response = sml.getResponse(4).getResponse();
                    int portNumber = Integer.parseInt(response);
                    FCPort port = getPort(portNumber);
                    // Only configurable ports report a result. The test counts as passed only on
                    // the exact text "Passed", and the raw text is kept as the status.
                    if ((port != null) && port.isConfigurable()) {
                        // extract remainder of the notification data
                        response = sml.getResponse(5).getResponse();
                        boolean result = response.equals("Passed");

                        // now we can create the result object
                        LoopbackPortTestResult testResult = new LoopbackPortTestResult(portNumber, result);
                        testResult.setTestDone(true);
                        testResult.setTestStatus(response);
                        testResult.setTestCompleteNotification(true);

                        // finally we alert those interested that a test has completed
                        eventHandler.fireChassisEvent(279, testResult, sml.getErrorType());
                    }
                }
                    return;

                case 34:
                    attr = getAttr(333);
                    eventHandler.fireChassisEvent(379, attr, true);
                    return;

                case 35:
                case 36:
                    break;

                case 37: {
                    FwLoadError fwErr = new FwLoadError(sml.getResponse(5).getResponse());
                    // Error code 1 refreshes attribute 240 and reports event 281 with no error
                    // object. Any other code passes the parsed error along.
                    if (fwErr.getError() == 1) {
                        attr = getAttr(240);
                        eventHandler.fireChassisEvent(379, attr, true);
                        fwErr = null;
                    }
                    eventHandler.fireChassisEvent(281, null, fwErr);
                }
                    return;

                case 38:
                case 114:
                case 115:
                    // Acts only when the agent's connection WWN is this chassis's WWN. Responses
                    // from index 5 on are addresses. Any exception abandons the whole update, so
                    // no address is applied.
                    try {
                        if (utilAgent.getConnectionWwn().equals(getWWName())) {
                            ArrayList<InetAddress> addresses = new ArrayList<InetAddress>();
                            for (int i = 5; i < sml.getNumberOfResponses(); i++) {
                                String address = sml.getResponse(i).getResponse();
                                addresses.add(InetAddress.getByName(SwitchAttribute.smlToIP(address)));
                            }
                            addressChanged(addresses);
                        }
                    } catch (Exception e) {
                        System.err.println("switch=" + this.getChassisName() + ": exception thrown handling notification");
                    }
                    return;

                case 39:
                    bladeTestDone(sml);
                    return;

                case 41: {
                    long[] perfData = extractPerfMonValues(sml);
                    eventHandler.fireChassisEvent(321, perfData, true);
                }
                    return;

                case 42: {
                    long[] perfData = extractPerfMonValues(sml);
                    eventHandler.fireChassisEvent(322, perfData, true);
                }
                    return;

                case 43: {
                    long[] perfData = extractPerfMonValues(sml);
                    eventHandler.fireChassisEvent(323, perfData, true);
                }
                    return;

                case 44: {
                    long[] perfData = extractPerfMonValues(sml);
                    eventHandler.fireChassisEvent(324, perfData, true);
                }
                    return;

                case 45: {
                    long[] perfData = extractPerfMonValues(sml);
                    eventHandler.fireChassisEvent(325, perfData, true);
                }
                    return;

                case 46: {
                    long[] perfData = extractPerfMonValues(sml);
                    eventHandler.fireChassisEvent(326, perfData, true);
                }
                    return;

                case 47: {
                    long[] perfData = extractPerfMonValues(sml);
                    eventHandler.fireChassisEvent(327, perfData, true);
                }
                    return;

                case 48: {
                    String strPort = sml.getResponse(4).getResponse();
                    FCPort fc_port = getPort(Integer.parseInt(strPort));
                    if ((fc_port != null) && (fc_port.isViewable())) {
                        int[] ports = new int[1];
                        ports[0] = new Integer(strPort).intValue();
                        updatePortStatistics(ports);
                    }
                }
                    return;

                case 49:
                    attr = getAttr(343);
                    eventHandler.fireChassisEvent(379, attr, true);
                    return;

                case 50: {
                    FwLoadError fwErr = null;
                    // Same as case 37 for code 1. Any other code is reported as a new error with
                    // code 99 carrying the raw text.
                    if (new FwLoadError(sml.getResponse(5).getResponse()).getError() == 1) {
                        attr = getAttr(240);
                        eventHandler.fireChassisEvent(379, attr, true);
                    } else {
                        fwErr = new FwLoadError(99, sml.getResponse(5).getResponse());
                    }
                    eventHandler.fireChassisEvent(281, null, fwErr);
                }
                    return;

                case 51: {
                    // Updated before the length check, so any ping keeps the chassis reachable
                    // even without a status field.
                    lastPing = System.currentTimeMillis();

                    if (sml.getNumberOfResponses() > 5) {
                        int oldBusyStatus = busyStatus;

                        value = sml.getResponse(5).getResponse();
                        // A status word other than these three leaves both busyStatus and the
                        // counter unchanged.
                        if (value.equals("None")) {
                            pingStatusNotNone = 0;
                            busyStatus = 1;
                        } else if (value.equals("Waiting")) {
                            pingStatusNotNone++;
                            busyStatus = 3;
                        } else if (value.equals("Busy")) {
                            pingStatusNotNone++;
                            busyStatus = 2;
                        }

                        // Fired on every ping that carries a status, even when the state has not
                        // changed.
                        eventHandler.fireChassisEvent(434, new Integer(busyStatus), true);

                        // Recalculates when the state changes, or from the fourth consecutive
                        // non-"None" ping on, every time.
                        if ((pingStatusNotNone > 3) || (busyStatus != oldBusyStatus)) {
                            calculateOverallStatus();
                        }
                    }
                }
                    return;

                case 52:
                    attr = getAttr(367);
                    eventHandler.fireChassisEvent(379, attr, true);
                    return;

                case 54:
                case 55:
                case 56: {
                    Fabric fabric = FabricList.getFabric(this);
                    // Only the fabric's connection switch with firmware V3_0 or later refreshes
                    // attribute 388.
                    if ((fabric != null) && equals(fabric.getConnectionSwitch()) && (firmwareVersion.compareTo(FwVersion.V3_0) >= 0)) {
                        attr = getAttr(388);
                        eventHandler.fireChassisEvent(379, attr, true);
                    }
                }
                    return;

                // 59 refreshes 391 and 389, then falls into 62 and 63 for 386.
                case 59:
                    attr = getAttr(391);
                    eventHandler.fireChassisEvent(379, attr, true);
                    attr = getAttr(389);
                    eventHandler.fireChassisEvent(379, attr, true);
                    // falls through

                case 62:
                case 63:
                    attr = getAttr(386);
                    eventHandler.fireChassisEvent(379, attr, true);
                    return;

                case 60:
                    attr = getAttr(389);
                    ((SecurityActiveAttr) attr).receivedSecurityAlarm(notifyText);
                    eventHandler.fireChassisEvent(262, notifyText, true);
                    return;

                case 61:
                    attr = getAttr(391);
                    eventHandler.fireChassisEvent(379, attr, true);
                    attr = getAttr(449);
                    eventHandler.fireChassisEvent(379, attr, true);
                    attr = getAttr(442);
                    eventHandler.fireChassisEvent(379, attr, true);
                    return;

                case 64:
                    attr = getAttr(401);
                    eventHandler.fireChassisEvent(379, attr, true);
                    return;

                case 84:
                    eventHandler.fireChassisEvent(420, null, sml.getResponse(5).getResponse().equals("Passed"));
                    return;

                case 85:
                    attr = getAttr(424);
                    eventHandler.fireChassisEvent(379, attr, true);
                    return;

                case 86:
                    // The log is reset before the event, so listeners see the reset attribute.
                    attr = getAttr(424);
                    ((SwitchLogAttr) attr).resetSwitchLog();
                    eventHandler.fireChassisEvent(379, attr, true);
                    return;

                case 87:
                    // The full update runs before event 425 fires.
                    updateAll();
                    eventHandler.fireChassisEvent(425, null, true);
                    return;

                case 88:
                    attr = getAttr(426);
                    eventHandler.fireChassisEvent(379, attr, true);
                    return;

                case 89:
                    attr = getAttr(432);
                    eventHandler.fireChassisEvent(379, attr, true);
                    return;

                case 90:
                    attr = getAttr(446);
                    eventHandler.fireChassisEvent(379, attr, true);
                    return;

                case 91: {
                    FCPingResult pingResult = new FCPingResult(sml);
                    eventHandler.fireChassisEvent(454, pingResult, pingResult.wasSuccessful());
                }
                    return;

                case 92: {
                    FCTraceResult traceResult = new FCTraceResult(sml);
                    eventHandler.fireChassisEvent(456, traceResult, traceResult.wasSuccessful());
                }
                    return;

                case 93:
                    attr = getAttr(403);
                    eventHandler.fireChassisEvent(379, attr, true);
                    attr = getAttr(269);
                    eventHandler.fireChassisEvent(379, attr, true);
                    if (this instanceof Thunder) {
                        FeatureSet featureSet = getFeatureSet();
                        if (featureSet.getICCFeature()) {
                            attr = getAttr(515);
                            if (attr != null) {
                                eventHandler.fireChassisEvent(379, attr, true);
                            }
                        }
                    }
                    return;

                case 94: {
                    int portNumber = Integer.parseInt(sml.getResponse(4).getResponse());
                    FCPort port = getPort(portNumber);
                    if ((port != null) && port.isViewable()) {
                        MediaInfoAttr mediaAttr = new MediaInfoAttr(this, portNumber);
                        eventHandler.fireChassisEvent(379, mediaAttr, true);
                    }
                }
                    return;

                case 95:
                    ((MediaInfoAttr) getAttr(451)).saveDDMRefreshSml(sml);
                    eventHandler.fireChassisEvent(476, null, true);
                    return;

                case 96:
                    switchTestDone(sml);
                    return;

                case 97:
                    portTestDone(sml);

                    attr = getAttr(269);
                    eventHandler.fireChassisEvent(379, attr, true);
                    return;

                case 98:
                    attr = getAttr(489);
                    eventHandler.fireChassisEvent(379, attr, true);
                    return;

                case 99:
                    // Only set here, never cleared in this class.
                    failoverImminent = true;
                    eventHandler.fireChassisEvent(262, notifyText, true);
                    return;

                case 101:
                    attr = getAttr(517);
                    eventHandler.fireChassisEvent(379, attr, true);
                    return;

                case 102:
                    attr = getAttr(519);
                    eventHandler.fireChassisEvent(379, attr, true);
                    return;

                case 103: {
                    String status1 = sml.getResponse(5).getResponse();
                    String status2 = sml.getResponse(6).getResponse();
                    ((CallHomeAttr) getAttr(517)).applyComplete(status1, status2, null);
                }
                    return;

                case 104:
                    attr = getAttr(523);
                    eventHandler.fireChassisEvent(379, attr, true);
                    return;

                case 105: {
                    String[] expPerfData = extractExpPerfMonValues(sml);
                    eventHandler.fireChassisEvent(529, expPerfData, true);
                }
                    return;

                case 106: {
                    String[] expPerfData = extractExpPerfMonValues(sml);
                    eventHandler.fireChassisEvent(530, expPerfData, true);
                }
                    return;

                case 107: {
                    String[] expPerfData = extractExpPerfMonValues(sml);
                    eventHandler.fireChassisEvent(531, expPerfData, true);
                }
                    return;

                case 108: {
                    String[] expPerfData = extractExpPerfMonValues(sml);
                    eventHandler.fireChassisEvent(532, expPerfData, true);
                }
                    return;

                case 109: {
                    String[] expPerfData = extractExpPerfMonValues(sml);
                    eventHandler.fireChassisEvent(533, expPerfData, true);
                }
                    return;

                case 110: {
                    String[] expPerfData = extractExpPerfMonValues(sml);
                    eventHandler.fireChassisEvent(534, expPerfData, true);
                }
                    return;

                case 111: {
                    String[] expPerfData = extractExpPerfMonValues(sml);
                    eventHandler.fireChassisEvent(535, expPerfData, true);
                }
                    return;

                case 112:
                case 113:
                    attr = getAttr(541);
                    eventHandler.fireChassisEvent(379, attr, true);
                    return;

                case 116:
                    attr = getAttr(201);
                    eventHandler.fireChassisEvent(379, attr, true);
                    return;

                case 117:
                    attr = getAttr(544);
                    eventHandler.fireChassisEvent(379, attr, true);
                    return;

                case 118:
                    attr = getAttr(548);
                    eventHandler.fireChassisEvent(379, attr, true);
                    return;

                default:
                    return;
            }
            // Reached only by the cases that break.
            attr = getAttr(378);
            eventHandler.fireChassisEvent(379, attr, true);
            return;
        }
    }

    /**
     * Replaces addresses per family. Only families present in the new list drop their old entries.
     * Old {v4 A, v6 B} with new {v4 C} gives {v6 B, v4 C}. An empty list changes nothing but still
     * fires the attribute event. Elements must be InetAddress or the cast fails.
     */
    public void addressChanged(List addresses) {
        boolean foundIpv4 = false;
        boolean foundIpv6 = false;

        List ipAddresses = utilAgent.getIpAddresses();

        // what are we being sent?
        for (int i = 0; i < addresses.size(); i++) {
            InetAddress addr = (InetAddress) addresses.get(i);
            if (addr instanceof Inet4Address)
                foundIpv4 = true;
            if (addr instanceof Inet6Address)
                foundIpv6 = true;
        }

        // drop the old addresses of each family that is being replaced
        for (int i = ipAddresses.size() - 1; i >= 0; i--) {
            Object o = ipAddresses.get(i);
            if (foundIpv4 && o instanceof Inet4Address) {
                ipAddresses.remove(i);
            } else if (foundIpv6 && o instanceof Inet6Address) {
                ipAddresses.remove(i);
            }
        }

        // add our new addresses to the old set
        for (int i = 0; i < addresses.size(); i++) {
            InetAddress addr = (InetAddress) addresses.get(i);
            ipAddresses.add(addr);
        }

        // hand the updated list back to the agent
        utilAgent.setIpAddresses(ipAddresses);

        // and fire that we did so
        IpInfoAttr attr = (IpInfoAttr) getAttr(201);
        eventHandler.fireChassisEvent(379, attr, true);
    }

    /**
     * Clears the timestamps first, then fires the name server attribute 219.
     */
    public void requestNameServerUpdate() {
        clearTimeStamps();
        NameServerAttr attr = (NameServerAttr) getAttr(219);
        eventHandler.fireChassisEvent(379, attr, true);
    }

    /**
     * Only status 1 can be reachable. More than 20 000 ms since the last ping sets the chassis
     * status to 3 and reports unreachable. For example, a last ping 20 001 ms ago fails.
     */
    public boolean isReachable() {
        if (status != 1) {
            return (false);
        }
        long past = System.currentTimeMillis();
        if (past - lastPing > 1000 * 20) {
            setChassisStatus(3);
            return (false);
        }
        return (true);
    }

}
