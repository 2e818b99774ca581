/*
 * Models a bladed switch chassis with fifteen blade slots: slots 0–7 carry FC ports, with sixteen
 * port numbers per slot, and slots 8 and 9 (CPU_0 and CPU_1) own the four inter-chassis (ICC)
 * ports. createPortList builds the blade array and a 2x2 ICC port grid, and the lookup and status
 * methods walk that grid through getFirstICCPort and getNextICCPort. Maintenance actions such as
 * resets, failover and temporary admin state are sent as SML messages tagged with a group key.
 * receiveMessage later matches those same keys to fire chassis events for the replies. Tests and
 * blade, LED and beacon settings go through attribute objects, and the *TestDone callbacks turn
 * notification responses into TestResult events.
 */
package com.rennemex.device.fcfabric;

import com.rennemex.device.fcfabric.archiver.Sanbox2Archiver;
import com.rennemex.device.fcfabric.archiver.ThunderArchiver;
import com.rennemex.device.fcfabric.event.ChassisEvent;
import com.rennemex.device.fcfabric.event.ChassisEventListener;
import com.rennemex.device.fcfabric.switchAttributes.EnhancedBladeTestAttr;
import com.rennemex.device.fcfabric.switchAttributes.EnhancedDiagStatusAttr;
import com.rennemex.device.fcfabric.switchAttributes.EnhancedPortTestAttr;
import com.rennemex.device.fcfabric.switchAttributes.EnhancedSwitchTestAttr;
import com.rennemex.device.fcfabric.switchAttributes.FaultListAttr;
import com.rennemex.device.fcfabric.switchAttributes.ICCPortInfoAttr;
import com.rennemex.device.fcfabric.switchAttributes.ThunderBladeAttr;
import com.rennemex.device.fcfabric.switchAttributes.ThunderLedAttr;
import com.rennemex.device.fcfabric.util.UtilAgent;
import com.rennemex.device.fcfabric.util.UtilMessage;
import com.rennemex.device.fcfabric.util.UtilMsgNotifySml;
import com.rennemex.device.fcfabric.util.UtilMsgSml;
import com.rennemex.device.fcfabric.util.UtilMsgVersionReq;

import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.Set;
import java.util.Vector;

public class Thunder extends Sanbox2 implements BladedSwitch, ChassisEventListener {

    /**
     * Slot indices into the blade array: IO slots 0–7, then the CPU, PS and FAN pairs, and MP at
     * 14. The fifteen values match NUMBER_OF_BLADES, and each is the index passed to the
     * ThunderBlade constructor.
     */
    public static final int IO_0 = 0;
    public static final int IO_1 = 1;
    public static final int IO_2 = 2;
    public static final int IO_3 = 3;
    public static final int IO_4 = 4;
    public static final int IO_5 = 5;
    public static final int IO_6 = 6;
    public static final int IO_7 = 7;
    public static final int CPU_0 = 8;
    public static final int CPU_1 = 9;
    public static final int PS_0 = 10;
    public static final int PS_1 = 11;
    public static final int FAN_0 = 12;
    public static final int FAN_1 = 13;
    public static final int MP = 14;

    /**
     * Only slots below this bound hold FC ports; getPortCount, getNextIOBlade and receiveEvent all
     * stop here.
     */
    private static final int NUMBER_OF_IO_BLADES = 8;
    private static final int NUMBER_OF_BLADES = 15;
    /**
     * Indexed by the slot constants above. Every entry is created in createPortList whether
     * installed or not, so getBlade returns a blade for 0–14 once the port list exists.
     */
    private ThunderBlade blades[];
    /**
     * checkSubClasses walks slots through getBlade, so this value must not exceed the blade array
     * length.
     */
    private static final int NUMBER_OF_SLOTS = 15;
    /**
     * Stays -1 until setPrimaryCPUSlot is called. While it is unset, isPrimaryCPU is false for
     * both CPU slots and getSecondaryCPUSlot reports CPU_0.
     */
    private int primaryCPU = -1;
    private int secondaryCPUStatus = 0;
    private int failoverReason = 0;
    /**
     * Keeps the resource text for an unknown status until setFailoverTimestamp replaces it.
     */
    private String failoverTimestamp = DeviceUtilities.getResource("Status.unknown");
    /**
     * -1 means the count has not been set yet.
     */
    private int numberFailovers = -1;
    /**
     * Both MAC address fields start as the unknown-status resource text until their setters are
     * called.
     */
    protected String cpu0MacAddress = DeviceUtilities.getResource("Status.unknown");
    protected String cpu1MacAddress = DeviceUtilities.getResource("Status.unknown");

    /**
     * Rows are the CPU slot minus CPU_0 (0 for slot 8, 1 for slot 9), and columns are the ICC port
     * number 0 or 1. The grid is null until createPortList runs, and getICCPortCount and the
     * walkers dereference it.
     */
    private ICCPort[][] iccPort;
    /**
     * Eight IO blades times sixteen port numbers each, matching the portNumber / 16 blade mapping
     * in createPort and getBlade.
     */
    private static final int NUMBER_OF_USER_PORTS = 128;
    /**
     * getArchiver returns this in place of the superclass archiver.
     */
    private ThunderArchiver thunderArchiver = new ThunderArchiver();

    /**
     * Both constructors register this object for chassis events so that receiveEvent gets called.
     */
    public Thunder(UtilMsgVersionReq msg, UtilAgent u, int openMode) {
        super(msg, u, openMode);
        addChassisEventListener(this);
    }

    public Thunder(String nickName, WorldWideName wwn, int fabricClientHandle, UtilAgent utilAgent, int portCount) {
        super(nickName, wwn, fabricClientHandle, utilAgent, portCount);
        addChassisEventListener(this);
    }

    public Sanbox2Archiver getArchiver() {
        return thunderArchiver;
    }

    /**
     * Sums only the FC port counts the IO blades report, so it follows what each blade holds,
     * unlike getPhysicalPortCount, which is fixed at 128. It needs createPortList to have filled
     * the blade array first.
     */
    public int getPortCount() {
        int portCount = 0;
        for (int bladeCount = 0; bladeCount < getNumberOfIOBlades(); bladeCount++) {
            portCount += getBlade(bladeCount).getFcPortCount();
        }
        return portCount;
    }

    /**
     * Linear search, in walk order, over the four ICC ports for the one whose port number equals
     * thunderID, such as 0x1010. Returns null when nothing matches.
     */
    public ICCPort getICCPort(int thunderID) {
        ICCPort tPort = getFirstICCPort();
        while (tPort != null) {
            if (tPort.getPortNumber() == thunderID) {
                return tPort;
            } else {
                tPort = getNextICCPort(tPort);
            }
        }
        return null;
    }

    public int getICCPortCount() {
        // Once createPortList has built the 2x2 grid this is 4.
        return iccPort.length * iccPort[0].length;
    }

    public ICCPort getICCPort(int slot, int port) {
        // Callers pass the chassis slot (CPU_0 or CPU_1), not the row. For example, (9, 1) becomes
        // row 1 and yields iccPort[1][1]. Any other slot, or a port outside 0–1, throws
        // ArrayIndexOutOfBoundsException.
        slot -= CPU_0;
        return iccPort[slot][port];
    }

    public ICCPort getFirstICCPort() {
        return iccPort[0][0];
    }

    /**
     * Walk order is [0][0], [0][1], [1][0], [1][1], then null. ICC port 0 moves to its sibling,
     * port 1 of the first CPU moves to the second CPU's port 0, and port 1 of the second CPU ends
     * the walk. This relies on each port's blade number being CPU_0 or CPU_1, as set in
     * createPortList.
     */
    public ICCPort getNextICCPort(ICCPort port) {
        int slot = port.getBladeNumber() - CPU_0;
        if (port.getICCPortNumber() == 0) {
            return iccPort[slot][1];
        } else {
            if (slot == 0) {
                return iccPort[1][0];
            }
            return null;
        }
    }

    public int getPhysicalPortCount() {
        return NUMBER_OF_USER_PORTS;
    }

    protected void createPortList() {
        // All fifteen blades are created first because createPort reads this array by portNumber /
        // 16, so it has to be filled before any port is built; which blades are installed is
        // sorted out later.
        blades = new ThunderBlade[NUMBER_OF_BLADES];
        for (int bladeCount = 0; bladeCount < NUMBER_OF_BLADES; bladeCount++) {
            //we don't know yet so create as empty and remove/add as necessary
            blades[bladeCount] = new ThunderBlade(this, bladeCount);
        }

        //create the port list 
        super.createPortList();
        //create the Inter Chassis communi port list
        iccPort = new ICCPort[2][2];
        //create the port for cpu in slot 8 an port 0
        iccPort[0][0] = new ICCPort(this, CPU_0, 0);
        // Each ICC port gets a distinct number above the FC port range so that getICCPort(int) can
        // find it by exact match; changing these values changes what callers must pass.
        iccPort[0][0].setPortNumber(0x1000);
        //create the port for cpu in slot 8 and port 1
        iccPort[0][1] = new ICCPort(this, CPU_0, 1);
        iccPort[0][1].setPortNumber(0x1001);
        //create the port for cpu in slot 9 arnd port 0
        iccPort[1][0] = new ICCPort(this, CPU_1, 0);
        iccPort[1][0].setPortNumber(0x1010);
        //create the port for cpu in slot 9 an port 1
        iccPort[1][1] = new ICCPort(this, CPU_1, 1);
        iccPort[1][1].setPortNumber(0x1011);

    }

    public FCPort createPort(int portNumber) {
        // Every port number gets a port object; the blade check below only decides whether it is
        // manageable.
        FCPort fcPort = new FCPort(portNumber, this, 1);

        //find the blade and determine whether port is manageable
        ThunderBlade blade = (ThunderBlade) getBlade(portNumber / 16);
        // Port 37 belongs to blade 37 / 16 = 2. If blade 2 started at 32 with 4 FC ports, then 32
        // + 4 = 36, so ports 32–35 stay manageable and 36–47 are marked unmanageable.
        if (portNumber >= blade.getFirstFcPortIndex() + blade.getFcPortCount()) {
            fcPort.setManageable(false);
        }
        return fcPort;
    }

    public int getEthernetStatus(int port) {
        // 4 is returned when the IP info has not been fetched yet.
        IPInfo ipInfo = getIpInfo();
        if (ipInfo == null) {
            // Return message saying "not available until object model is fetched"
            return 4;
        }
        // Ports 0 and 1 report the superclass status only when useFrontPort is not 2 and CPU_0 or
        // CPU_1, respectively, is primary. Ports 2 and 3 need useFrontPort not 1, and they first
        // return 6 if their CPU blade is not installed. Every other mismatch returns 5, and a port
        // outside 0–3 throws. Example: with primary CPU_1 and useFrontPort 1, port 0 gives 5, port
        // 1 the superclass status, and an installed port 3 gives 5.
        switch (port) {
            case 0:
                if (ipInfo.useFrontPort != 2
                        && getPrimaryCPUSlot() == CPU_0) {
                    return super.getEthernetStatus(port);
                } else {
                    return 5;
                }
            case 1:
                if (ipInfo.useFrontPort != 2
                        && getPrimaryCPUSlot() == CPU_1) {
                    return super.getEthernetStatus(port);
                } else {
                    return 5;
                }
            case 2:
                if (!((ThunderBlade) getBlade(CPU_0)).isInstalled()) {
                    return 6;
                } else if (ipInfo.useFrontPort != 1
                        && getPrimaryCPUSlot() == CPU_0) {
                    return super.getEthernetStatus(port);
                } else {
                    return 5;
                }
            case 3:
                if (!((ThunderBlade) getBlade(CPU_1)).isInstalled()) {
                    return 6;
                } else if (ipInfo.useFrontPort != 1
                        && getPrimaryCPUSlot() == CPU_1) {
                    return super.getEthernetStatus(port);
                } else {
                    return 5;
                }
            default:
                throw new IllegalArgumentException(Integer.toString(port));
        }
    }

    public void setPrimaryCPUSlot(int slot) {
        primaryCPU = slot;
    }

    public int getPrimaryCPUSlot() {
        return primaryCPU;
    }

    public int getSecondaryCPUSlot() {
        // Any value other than CPU_0 gives CPU_0, including the initial -1 before
        // setPrimaryCPUSlot is called.
        return (getPrimaryCPUSlot() == CPU_0 ? CPU_1 : CPU_0);
    }

    public boolean isPrimaryCPU(int slot) {
        return slot == primaryCPU;
    }

    public void setSecondaryCPUStatus(int stat) {
        // Accepts any int; stringToSecondaryCPUStatus produces the codes that
        // secondaryCPUStatusToTag maps for display.
        secondaryCPUStatus = stat;
    }

    public int getSecondaryCPUStatus() {
        return secondaryCPUStatus;
    }

    public void setFailoverReason(int reason) {
        failoverReason = reason;
    }

    public int getFailoverReason() {
        return failoverReason;
    }

    public void setFailoverTimestamp(String timeStamp) {
        failoverTimestamp = timeStamp;
    }

    public String getFailoverTimestamp() {
        return failoverTimestamp;
    }

    public void setNumberOfFailovers(int numFailovers) {
        numberFailovers = numFailovers;
    }

    public int getNumberOfFailovers() {
        return numberFailovers;
    }

    public String getCpu0MacAddress() {
        return cpu0MacAddress;
    }

    public void setCpu0MacAddress(String cpu0MacAddress) {
        this.cpu0MacAddress = cpu0MacAddress;
    }

    public String getCpu1MacAddress() {
        return cpu1MacAddress;
    }

    public void setCpu1MacAddress(String cpu1MacAddress) {
        this.cpu1MacAddress = cpu1MacAddress;
    }

    public boolean supportsPortTestOnAutoBlades() {
        // Returns false only for firmware major 6, minor 2; every other major.minor pair returns
        // true.
        FwVersion v = getFirmwareVersion();
        return (v.getMajor() != 6 || v.getMinor() != 2);
    }

    public void checkSubClasses(Set s, Date curDate) {
        // Adds to s the non-fault alerts of each blade of type 1 or 2 whose recomputed overall
        // status is 1 or 2, then appends the ICC alerts. Blades of any other type are not
        // recalculated here.
        for (int i = 0; i < getNumberOfSlots(); i++) {
            ThunderBlade blade = (ThunderBlade) getBlade(i);
            int bladeType = blade.getBladeType();
            if (bladeType == 1
                    || bladeType == 2) {
                blade.calculateOverallBladeStatus(curDate);
                int status = blade.getOverallStatus();
                if (status == 1
                        || status == 2) {
                    // Alerts are taken from the last index to the first. One is skipped when any
                    // entry already in s has the same description, so the first blade to report a
                    // given text wins; each check is a linear scan of s.
                    AlertList alerts = blade.getAlertList()
                            .getNonFaults();
                    for (int j = alerts.size() - 1; j >= 0; j--) {
                        AlertEntry alertEntry = alerts.getEntry(j);
                        boolean add = true;
                        Iterator iter = s.iterator();
                        while (iter.hasNext()) {
                            AlertEntry entry = (AlertEntry) iter.next();
                            if (entry.getDescription()
                                    .equals(alertEntry.getDescription())) {
                                add = false;
                                break;
                            }
                        }
                        if (add) {
                            s.add(alertEntry);
                        }
                    }
                }
            }
        }

        // ICC alerts are added without the description check, so whether duplicates arise there
        // depends on the Set's own equality.
        overallStatusFromICCs(s, curDate);
    }

    public void overallStatusFromICCs(Set s, Date curDate) {
        // Walks the four ICC ports and adds an AlertEntry built with 1, the date and a resource
        // key for each offline, isolated or compromised port. Status text is compared ignoring
        // case, and any other status adds nothing.
        ICCPort iccPort = getFirstICCPort();
        String status;

        while (iccPort != null) {
            status = iccPort.getPortStatusString();
            if ("Offline".equalsIgnoreCase(status)) {
                s.add(new AlertEntry(1, curDate,
                        "iccOffline"));
            } else if ("Isolated".equalsIgnoreCase(status)) {
                s.add(new AlertEntry(1, curDate,
                        "iccIsolated"));
            } else if ("Compromised".equalsIgnoreCase(status)) {
                s.add(new AlertEntry(1, curDate,
                        "iccCompromised"));
            }
            iccPort = getNextICCPort(iccPort);
        }
    }

    public int getNumberOfIOBlades() {
        return NUMBER_OF_IO_BLADES;
    }

    public int getNumberOfBlades() {
        return NUMBER_OF_BLADES;
    }

    public int getNumberOfSlots() {
        return NUMBER_OF_SLOTS;
    }

    public Blade getBlade(int i) {
        return blades[i];
    }

    public Blade getNextIOBlade(ThunderBlade blade) {
        // Returns the next IO slot, or null after slot 7, so CPU and other slots are never
        // reached. For example, slot 3 gives blade 4, and slot 7 gives null.
        int nextVal = blade.getSlotNumber() + 1;
        if (nextVal >= NUMBER_OF_IO_BLADES) {
            return null;
        }
        return getBlade(nextVal);
    }

    /**
     * Given a SwitchPort of any type, return the corresponding Blade.
     *
     * @param port The port whose Blade should be returned.
     * @return Blade corresponding to the given port.
     */
    public Blade getBlade(SwitchPort port) {
        // FC ports map by number / 16 (port 37 to blade 2), and ICC ports by their blade number,
        // CPU_0 or CPU_1. Any other port type gives null, which isPortInstalled treats as not
        // installed.
        if (port instanceof FCPort) {
            return getBlade(port.getPortNumber() / 16);
        } else if (port instanceof ICCPort) {
            return getBlade(((ICCPort) port).getBladeNumber());
        }
        return null;
    }

    public boolean isPortInstalled(SwitchPort port) {
        ThunderBlade blade = (ThunderBlade) getBlade(port);
        return (blade == null) ? false : blade.isInstalled();
    }

    public int getTempSensorCount() {
        return 0;
    }

    public boolean applyBeacon(int slot, int beaconMode) {
        // The beacon, blade-state and FRU methods delegate to attributes looked up by number: 480
        // is cast to ThunderLedAttr and 467 to ThunderBladeAttr. Those ids must keep holding those
        // types or the casts throw.
        return ((ThunderLedAttr) getAttr(480)).apply(slot, beaconMode);
    }

    public boolean applyBeacon(int[] beaconModes) {
        return ((ThunderLedAttr) getAttr(480)).apply(beaconModes);
    }

    public boolean updateSlotBeacons() {
        return ((ThunderLedAttr) getAttr(480)).update();
    }

    public boolean applyBladeAdminState(ThunderBlade tb, int state) {
        return ((ThunderBladeAttr) getAttr(467)).applyBladeState(tb,
                state);
    }

    public boolean applyBladeAdminStates(ThunderBlade[] thunderBlades, int[] adminStates) {
        return ((ThunderBladeAttr) getAttr(467)).applyBladeStates(thunderBlades, adminStates);
    }

    public boolean applyFRUType(ThunderBlade tb, int fruType) {
        return ((ThunderBladeAttr) getAttr(467)).applyFRUType(tb,
                fruType);
    }

    public boolean applyFRUTypes(ThunderBlade[] thunderBlades, int[] fruTypes) {
        return ((ThunderBladeAttr) getAttr(467)).applyFRUTypes(thunderBlades, fruTypes);
    }

    public boolean applyFTFailover() {
        // Sends one SML set message whose three commands run in order: take the admin lock,
        // request the failover, release the lock. Group key 151 lets receiveMessage recognise the
        // reply, set failoverImminent when all responses are ok, and fire event 514. The method
        // returns sendSml's result.
        UtilMsgSml smlMessage = new UtilMsgSml(this, this);
        smlMessage.setGroupKey(151);

        /* Get admin lock*/
        smlMessage.addSmlCommand("Cmd.Switch.ReqAdmin");

        /* Send failover command */
        smlMessage.addSmlCommand("Cmd.Switch.FTFailover");

        /* Release the admin lock */
        smlMessage.addSmlCommand("Cmd.Switch.RelAdmin");

        smlMessage.setSetCommand();

        return utilAgent.sendSml(smlMessage);
    }

    public boolean resetBlade(int slot) {
        // Uses the same lock, command, unlock layout as applyFTFailover; slot 3 gives
        // Cmd.Blade.3.Reset. Group key 145 makes receiveMessage fire event 477 for the reply.
        UtilMsgSml smlMessage = new UtilMsgSml(this, this);
        smlMessage.setGroupKey(145);

        /* Get admin lock*/
        smlMessage.addSmlCommand("Cmd.Switch.ReqAdmin");

        smlMessage.addSmlCommand("Cmd.Blade." + Integer.toString(slot) + ".Reset");

        /* Release the admin lock */
        smlMessage.addSmlCommand("Cmd.Switch.RelAdmin");

        smlMessage.setSetCommand();

        return utilAgent.sendSml(smlMessage);
    }

    public boolean resetBlades(Vector blades) {
        // Puts every blade's reset into one message between a single lock and release: slots 2 and
        // 5 give ReqAdmin, Cmd.Blade.2.Reset, Cmd.Blade.5.Reset, RelAdmin. The Vector must hold
        // only ThunderBlade objects or the cast throws ClassCastException, and an empty Vector
        // sends just the lock and release. Group key 96 leads to event 338.
        UtilMsgSml smlMessage = new UtilMsgSml(this, this);
        smlMessage.setGroupKey(96);

        /* Get admin lock*/
        smlMessage.addSmlCommand("Cmd.Switch.ReqAdmin");

        for (int i = 0; i < blades.size(); i++) {
            ThunderBlade tb = (ThunderBlade) blades.elementAt(i);

            smlMessage.addSmlCommand("Cmd.Blade."
                    + Integer.toString(tb.getSlotNumber()) + ".Reset");
        }

        /* Release the admin lock */
        smlMessage.addSmlCommand("Cmd.Switch.RelAdmin");

        smlMessage.setSetCommand();

        return utilAgent.sendSml(smlMessage);
    }

    public boolean hardResetBlade(int slot) {
        // Single-blade PostReset under key 148, which receiveMessage groups with 145 and 150 under
        // event 477.
        UtilMsgSml smlMessage = new UtilMsgSml(this, this);
        smlMessage.setGroupKey(148);

        /* Get admin lock*/
        smlMessage.addSmlCommand("Cmd.Switch.ReqAdmin");

        smlMessage.addSmlCommand("Cmd.Blade." + Integer.toString(slot)
                + ".PostReset");

        /* Release the admin lock */
        smlMessage.addSmlCommand("Cmd.Switch.RelAdmin");

        smlMessage.setSetCommand();

        return utilAgent.sendSml(smlMessage);
    }

    public boolean hardResetBlades(Vector blades) {
        // Multi-blade PostReset under key 147, answered with event 338 like the other multi-blade
        // resets; the same Vector rules as in resetBlades apply.
        UtilMsgSml smlMessage = new UtilMsgSml(this, this);
        smlMessage.setGroupKey(147);

        /* Get admin lock*/
        smlMessage.addSmlCommand("Cmd.Switch.ReqAdmin");

        for (int i = 0; i < blades.size(); i++) {
            ThunderBlade tb = (ThunderBlade) blades.elementAt(i);

            smlMessage.addSmlCommand("Cmd.Blade."
                    + Integer.toString(tb.getSlotNumber()) + ".PostReset");
        }

        /* Release the admin lock */
        smlMessage.addSmlCommand("Cmd.Switch.RelAdmin");

        smlMessage.setSetCommand();

        return utilAgent.sendSml(smlMessage);
    }

    public boolean resetBladePorts(int slot) {
        // ResetPorts for one slot under key 150, which leads to event 477.
        UtilMsgSml smlMessage = new UtilMsgSml(this, this);
        smlMessage.setGroupKey(150);

        /* Get admin lock*/
        smlMessage.addSmlCommand("Cmd.Switch.ReqAdmin");

        smlMessage.addSmlCommand("Cmd.Blade." + Integer.toString(slot)
                + ".ResetPorts");

        /* Release the admin lock */
        smlMessage.addSmlCommand("Cmd.Switch.RelAdmin");

        smlMessage.setSetCommand();

        return utilAgent.sendSml(smlMessage);
    }

    public boolean resetBladePorts(Vector blades) {
        // ResetPorts for several blades under key 149, which leads to event 338.
        UtilMsgSml smlMessage = new UtilMsgSml(this, this);
        smlMessage.setGroupKey(149);

        /* Get admin lock*/
        smlMessage.addSmlCommand("Cmd.Switch.ReqAdmin");

        for (int i = 0; i < blades.size(); i++) {
            ThunderBlade tb = (ThunderBlade) blades.elementAt(i);

            smlMessage.addSmlCommand("Cmd.Blade."
                    + Integer.toString(tb.getSlotNumber()) + ".ResetPorts");
        }

        /* Release the admin lock */
        smlMessage.addSmlCommand("Cmd.Switch.RelAdmin");

        smlMessage.setSetCommand();

        return utilAgent.sendSml(smlMessage);
    }

    public boolean applyTempBladeState(int slot, int value) {
        UtilMsgSml msg = new UtilMsgSml(this, this);
        msg.setGroupKey(146);
        String path = null;
        // Builds Cmd.Blade.<slot>.AdminState.<name>, where ThunderBlade.translateBladeState(value)
        // supplies the name. Key 146 makes receiveMessage fire event 478.
        msg.addSmlCommand("Cmd.Blade." + Integer.toString(slot) + ".AdminState." + ThunderBlade.translateBladeState(value));
        msg.setSetCommand();

        return utilAgent.sendSml(msg); // send the sml	

    }

    /**
     * Apply the switch test.
     *
     * @param testType Type of test.
     * @return true if the apply succeeded, false otherwise.
     */
    public boolean applySwitchTest(int testType) {
        // Each switch test call builds a new EnhancedSwitchTestAttr rather than using a registered
        // attribute. Only updateSwitchDiagStatus goes through the stored attribute 487.
        return new EnhancedSwitchTestAttr(this).applyStartTest(testType);
    }

    /**
     * Apply the switch test.
     *
     * @param repeat Whether the test should be repeated.
     * @param period Period of the test.
     * @param count Number of repetitions.
     * @param duration Duration of the test.
     * @param zoneOnly Whether the test applies to an existing zone only or the
     * entire switch.
     * @param testType Type of test.
     * @return true if the apply succeeded, false otherwise.
     */
    public boolean applySwitchTest(boolean repeat, long period, int count,
            long duration, boolean zoneOnly, int testType) {
        return new EnhancedSwitchTestAttr(this).applyStartTest(repeat, period, count, duration, zoneOnly, testType);
    }

    public boolean applySwitchTest(boolean repeat, long period, int count,
            boolean zoneOnly, int testType) {
        return new EnhancedSwitchTestAttr(this).applyStartTest(repeat, period, count, zoneOnly, testType);
    }

    public boolean updateSwitchTestStatus() {
        return new EnhancedSwitchTestAttr(this).update();
    }

    public boolean updateSwitchDiagStatus() {
        return ((EnhancedDiagStatusAttr) getAttr(487)).update();
    }

    public boolean applyStopSwitchTest() {
        return new EnhancedSwitchTestAttr(this).applyStopTest();
    }

    public boolean applyBladeTest(int slot, int testType) {
        // Blade and port tests follow the same pattern: a new test attribute per call, addressed
        // by slot number or by port number.
        return new EnhancedBladeTestAttr(this).applyStartTest(slot, testType);
    }

    public boolean applyBladeTest(int slot, boolean repeat, long period, int count,
            long duration, boolean zoneOnly, int testType) {
        return new EnhancedBladeTestAttr(this).applyStartTest(slot, repeat, period, count, duration, zoneOnly, testType);
    }

    public boolean applyBladeTest(int slot, boolean repeat, long period, int count,
            boolean zoneOnly, int testType) {
        return new EnhancedBladeTestAttr(this).applyStartTest(slot, repeat, period, count, zoneOnly, testType);
    }

    public boolean applyStopBladeTest(int slot) {
        return new EnhancedBladeTestAttr(this).applyStopTest(slot);
    }

    public boolean updateBladeTestStatus(ThunderBlade tb) {
        return new EnhancedBladeTestAttr(this).update(tb.getSlotNumber());
    }

    public boolean applyPortTest(int port, int testType) {
        return new EnhancedPortTestAttr(this).applyStartTest(port, testType);
    }

    public boolean applyPortTest(int port, boolean repeat, long period, int count,
            long duration, boolean zoneOnly, int testType) {
        return new EnhancedPortTestAttr(this).applyStartTest(port, repeat, period, count, duration, zoneOnly, testType);
    }

    public boolean applyPortTest(int port, boolean repeat, long period, int count,
            boolean zoneOnly, int testType) {
        return new EnhancedPortTestAttr(this).applyStartTest(port, repeat, period, count, zoneOnly, testType);
    }

    public boolean applyStopPortTest(int port) {
        return new EnhancedPortTestAttr(this).applyStopTest(port);
    }

    public boolean updatePortTestStatus(FCPort fcPort) {
        return new EnhancedPortTestAttr(this).update(fcPort.getPortNumber());
    }

    /**
     * Send event when blade test is done.
     *
     * @param msg A UtilMsgNotifySml object.
     */
    public void bladeTestDone(UtilMsgNotifySml msg) {
        // Response 3 holds the slot number and response 5 the status text. parseInt throws
        // NumberFormatException if the slot text is not a decimal integer.
        int slotNumber = Integer.parseInt(msg.getResponse(3).getResponse());

        ThunderBlade tb = (ThunderBlade) getBlade(slotNumber);

        String status = msg.getResponse(5).getResponse();
        // Only the exact, case-sensitive text "Passed" counts as success; the raw text is still
        // stored as the test status.
        boolean result = (status.equals("Passed") ? true : false);

        TestResult trp = new TestResult(result);
        trp.setTestTargetType(1);
        trp.setTestTarget(tb);

        // Keep status
        trp.setTestDone(true);
        trp.setTestStatus(status);

        trp.setTestCompleteNotification(true);

        // Fires event 466 with the result and the message's error type. It then fires event 379
        // carrying the ThunderBladeAttr registered under 467.
        eventHandler.fireChassisEvent(466,
                trp, msg.getErrorType());

        // Update blade attribute
        ThunderBladeAttr attr = (ThunderBladeAttr) getAttr(467);

        eventHandler.fireChassisEvent(
                379, attr,
                true);
    }

    /**
     * Store port test results.
     *
     * @param msg A UtilMsgNotifySml object.
     */
    public void portTestDone(UtilMsgNotifySml msg) {
        // The port number comes from response 4, not 3 as for blades. Status is response 5 with
        // the same "Passed" rule, and the result goes out as event 473 with target type 0.
        int portNumber = Integer.parseInt(msg.getResponse(4).getResponse());

        FCPort fcPort = getPort(portNumber);

        String status = msg.getResponse(5).getResponse();
        boolean result = (status.equals("Passed") ? true : false);

        TestResult trp = new TestResult(result);
        trp.setTestTargetType(0);
        trp.setTestTarget(fcPort);

        // Keep status
        trp.setTestDone(true);
        trp.setTestStatus(status);
        trp.setTestCompleteNotification(true);

        eventHandler.fireChassisEvent(473,
                trp, msg.getErrorType());
    }

    /**
     * Send event when switch test is done.
     *
     * @param msg A UtilMsgNotifySml object.
     */
    public void switchTestDone(UtilMsgNotifySml msg) {
        // Only response 5 is read, since the target is the switch itself (target type 2). After
        // event 462, the stored diagnostic status attribute 487 is updated.
        String status = msg.getResponse(5).getResponse();
        boolean result = (status.equals("Passed") ? true : false);

        TestResult trp = new TestResult(result);
        trp.setTestTargetType(2);
        trp.setTestTarget(this);

        // Keep status
        trp.setTestDone(true);
        trp.setTestStatus(status);

        trp.setTestCompleteNotification(true);

        eventHandler.fireChassisEvent(
                462,
                trp, msg.getErrorType());

        updateSwitchDiagStatus();
    }

    public void processBladeChange() {
        // Fires event 379 three times, for attributes 467, 480 and 515 in that order.
        eventHandler.fireChassisEvent(
                379,
                getAttr(467), true);

        eventHandler.fireChassisEvent(
                379,
                getAttr(480), true);

        eventHandler.fireChassisEvent(
                379,
                getAttr(515), true);
    }

    protected void createAttrs() {
        // Superclass attributes come first, then the five added here. The whole list is sorted by
        // the attributes' natural ordering, and only after that is the updater for 467 registered.
        super.createAttrs();
        attributes.add(new EnhancedDiagStatusAttr(this));
        attributes.add(new ThunderBladeAttr(this));
        attributes.add(new ThunderLedAttr(this));
        attributes.add(new ICCPortInfoAttr(this));
        attributes.add(new FaultListAttr(this));

        Collections.sort(attributes);
        initRequiredUpdaters();
    }

    private void initRequiredUpdaters() {
        requiredUpdaters.add(getUpdater(467));
    }

    public void receiveEvent(ChassisEvent ce) {
        // Only event 412 is handled, by calling updateBladeCap on each of the eight IO blades;
        // every other event type is ignored.
        switch (ce.getEventType()) {
            case 412:

                for (int i = 0; i < NUMBER_OF_IO_BLADES; i++) {
                    ((ThunderBlade) getBlade(i)).updateBladeCap();
                }

                break;
        }

    }

    public void receiveMessage(UtilMessage utilMessage) {
        // processed starts true for any SML message and is reset in the default branch. So non-SML
        // messages, and SML messages whose group key is not listed here, both go to the
        // superclass.
        boolean processed = false;
        if (utilMessage instanceof UtilMsgSml) {
            UtilMsgSml m = (UtilMsgSml) utilMessage;
            processed = true;

            switch (m.getGroupKey()) {
                // The single-slot reset keys (145, 148, 150) share event 477.
                case 148:
                case 145:
                case 150:
                    eventHandler.fireChassisEvent(
                            477,
                            null, m.getErrorType());
                    break;

                // The multi-blade reset keys (96, 147, 149) share event 338.
                case 149:
                case 147:
                case 96:
                    eventHandler.fireChassisEvent(
                            338, null,
                            m.getErrorType());
                    break;

                case 146:
                    eventHandler.fireChassisEvent(
                            478, null,
                            m.getErrorType());
                    break;

                case 151:
                    // failoverImminent is set only when every response succeeded, but event 514
                    // fires either way with the message's error type.
                    if (m.AllResponsesOk()) {
                        failoverImminent = true;
                    }
                    eventHandler.fireChassisEvent(
                            514, null,
                            m.getErrorType());
                    break;

                default:
                    // not a Thunder message, let the superclass handle it
                    processed = false;
                    break;
            }
        }
        if (!processed) {
            super.receiveMessage(utilMessage);
        }
    }

    public static int slotToBlade(int slot) {
        // Maps slot numbers 1–4 and 6–9 onto IO_0 through IO_7, skipping 5. For example, slot 6
        // gives IO_4, while slot 5, 0 or anything above 9 gives -1.
        switch (slot) {
            case 9:
                return IO_7;
            case 8:
                return IO_6;
            case 7:
                return IO_5;
            case 6:
                return IO_4;
            case 4:
                return IO_3;
            case 3:
                return IO_2;
            case 2:
                return IO_1;
            case 1:
                return IO_0;
            default:
                return -1;
        }
    }

    public boolean updateThunderBlades() {
        return ((ThunderBladeAttr) getAttr(467)).update();
    }

    public static int translateTempStatus(String tempStatus) {
        // Matching is exact and case-sensitive: Normal gives 2, Warm 3, Overheating 4, and
        // anything else 0. A null argument throws NullPointerException.
        if (tempStatus.equals("Normal")) {
            return 2;
        }
        if (tempStatus.equals("Warm")) {
            return 3;
        }
        if (tempStatus.equals("Overheating")) {
            return 4;
        }

        return 0;
    }

    public static int translateFailoverReason(String reason) {
        // Exact matches map None, Administrative, Faulted, CPURemoval and LatchOpen to 1 through
        // 5; unrecognised text gives 0.
        if (reason.equals("None")) {
            return 1;
        }
        if (reason.equals("Administrative")) {
            return 2;
        }
        if (reason.equals("Faulted")) {
            return 3;
        }
        if (reason.equals("CPURemoval")) {
            return 4;
        }
        if (reason.equals("LatchOpen")) {
            return 5;
        }

        return 0;
    }

    public static int stringToSecondaryCPUStatus(String status) {
        // The codes do not follow the test order: HotStandby gives 2, ColdStandby 1, Inactive 3,
        // Faulted 4, and anything else 0. Code 5 is never produced here, though
        // secondaryCPUStatusToTag accepts it.
        if (status.equals("HotStandby")) {
            return 2;
        }
        if (status.equals("ColdStandby")) {
            return 1;
        }
        if (status.equals("Inactive")) {
            return 3;
        }
        if (status.equals("Faulted")) {
            return 4;
        }
        return 0;
    }

    public static String secondaryCPUStatusToTag(int code) {
        // Returns a resource key, not display text. Codes outside 1–5, including 0, give the plain
        // key "unknown".
        switch (code) {
            case 2:
                return "secondaryCpu.HotStandby";
            case 1:
                return "secondaryCpu.ColdStandby";
            case 3:
                return "secondaryCpu.Inactive";
            case 4:
                return "secondaryCpu.Faulted";
            case 5:
                return "secondaryCpu.NotApplicable";
            default:
                return "unknown";
        }
    }

    public static String secondaryCPUStatusToString(int code) {
        // Resolves the tag through DeviceUtilities.getResource, so code 0 looks up the key
        // "unknown".
        return DeviceUtilities.getResource(secondaryCPUStatusToTag(code));
    }

    public String getFwImageFilePattern() {
        return DeviceUtilities.getResource("ImageFileFilter.thunder");
    }

    public int getFwFileType() {
        return 84;
    }

}
