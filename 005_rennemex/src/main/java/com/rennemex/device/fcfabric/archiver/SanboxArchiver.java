/*
 * Saves and restores the configuration of a Sanbox switch by turning device state into XML
 * elements and XML elements back into device commands. Each apply step sends one command to the
 * Sanbox and then blocks in waitForEvent for a given event code, treating a non-null ErrorType as
 * failure. Those command/wait pairs run inside synchronized (this) blocks, so another synchronized
 * block on the same archiver cannot slip in between a command and its wait. The shared chassis,
 * port and network handling comes from the superclass, and this class adds trap configuration, the
 * trap log, extended credit mode, RSCN and auto-learn data.
 */
package com.rennemex.device.fcfabric.archiver;

import com.rennemex.device.fcfabric.DeviceUtilities;
import com.rennemex.device.fcfabric.FCPort;
import com.rennemex.device.fcfabric.IPInfo;
import com.rennemex.device.fcfabric.S43Port;
import com.rennemex.device.fcfabric.Sanbox;
import com.rennemex.device.fcfabric.SanboxChassis;
import com.rennemex.device.fcfabric.SnmpInfo;
import com.rennemex.device.fcfabric.archiver.events.ArchiverEvent;
import com.rennemex.device.fcfabric.event.ChassisEventListener;
import com.rennemex.device.fcfabric.event.ErrorType;
import com.rennemex.util.JElement;
import com.rennemex.util.StringUtilities;

import java.io.IOException;
import java.net.InetAddress;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class SanboxArchiver extends SanboxChassisArchiver implements ChassisEventListener {

    public SanboxArchiver() {
    }

    /**
     * Runs six command/wait steps in a fixed order: pending config, save pending, active config,
     * save active, port states, then admin port types. It returns the first error it gets, and no
     * later command is sent after that; a null result means every step reported success.
     */
    ErrorType applySwitchConfig(SanboxChassis sw, int noFullSegments, int unreachableTime, int interfaceErrorTime, int segmentationErrorTime, int segInfoTime, int[] port_fspf_cost, int[] port_bbcredit, int[] port_bbcredit_opt, int[] port_options, int lterm_enable, int persistPR, Element root, Element globConfig) throws IOException {
        // The monitor is held across the whole sequence, so no other synchronized block on this
        // archiver can run between these steps.
        synchronized (this) {
            Sanbox s = (Sanbox)sw;
            s.applySwitchConfig(noFullSegments, unreachableTime, interfaceErrorTime, segmentationErrorTime, segInfoTime, port_fspf_cost, port_bbcredit, port_bbcredit_opt, port_options, lterm_enable, persistPR);
            ErrorType e = waitForEvent(231);
            if (e != null) {
                return e;
            }
            // The pending config is saved only after event 231 confirms the pending apply.
            s.applySavePendingSwitchConfig();
            e = waitForEvent(266);
            if (e != null) {
                return e;
            }
            // The same values are sent again, this time to the active configuration, and this step
            // also waits on event 231.
            s.applyActiveSwitchConfig(noFullSegments, unreachableTime, interfaceErrorTime, segmentationErrorTime, segInfoTime, port_fspf_cost, port_bbcredit, port_bbcredit_opt, port_options, lterm_enable, persistPR);
            e = waitForEvent(231);
            if (e != null) {
                return e;
            }
            s.applySaveActiveSwitchConfig();
            e = waitForEvent(267);
            if (e != null) {
                return e;
            }
            s.updatePortStates();
            e = waitForEvent(269);
            if (e != null) {
                return e;
            }
            s.updateActiveAdminPortTypes();
            e = waitForEvent(300);
            if (e != null) {
                return e;
            }
        }
        return null;
    }

    /**
     * First sends the all-ports admin state command with false and waits for event 313. It then
     * builds a full RSCN array, overlays it with values from the XML Port entries, and applies it
     * as one command.
     */
    public ErrorType applyPortInfo(SanboxChassis sw, Element root, int updateFlags) throws IOException {
        synchronized (this) {
            Sanbox s = (Sanbox)sw;
            s.applyAllPortsAdminStates(false);
            ErrorType e = waitForEvent(313);
            if (e != null) {
                return e;
            }
            // The array starts from each port's current setting, so ports that have no Port entry
            // in the XML keep what they have now.
            boolean[] rscnSuppressed = new boolean[s.getPortCount()];
            for (int i = 0; i < s.getPortCount(); i++) {
                S43Port p = (S43Port)s.getPort(i);
                rscnSuppressed[i] = p.isRscnSuppressed();
            }
            for (Node n = root.getFirstChild(); n != null; n = n.getNextSibling()) {
                if (n.getNodeName().equals("Port")) {
                    Element node = (Element)n;
                    String tmp = (String)DeviceUtilities.getData(node, "Number");
                    int number = Integer.parseInt(tmp);
                    // Rejects numbers outside the switch's ports; on a 16-port switch, 0 through
                    // 15 pass and 16 throws.
                    if (number < 0 || number >= rscnSuppressed.length) {
                        throw new IOException("failed parsing <Port> tag");
                    }
                    sw.getPort(number);
                    // Only the exact string "True" counts as suppressed; any other text stores
                    // false. The RscnEnable values written by getPortConfigTag hold
                    // isRscnSuppressed, so a saved file reads back unchanged.
                    rscnSuppressed[number] = DeviceUtilities.getData(node, "RscnEnable").equals("True") ? true : false;
                }
            }
            s.applyRscn(rscnSuppressed);
            e = waitForEvent(298);
            if (e != null) {
                return e;
            }
        }
        return null;
    }

    public ErrorType applyNetworkParameters(SanboxChassis sw, SnmpInfo netInfoOnly, IPInfo netParams, Element globalConfigChange) throws IOException {
        // The trap address is set before the superclass runs. An unresolvable host makes getByName
        // throw UnknownHostException, which is an IOException.
        netInfoOnly.setTrapAddress(InetAddress.getByName(DeviceUtilities.getData(globalConfigChange, "snmpTrapAddress")));
        super.applyNetworkParameters(sw, netInfoOnly, netParams, globalConfigChange);
        synchronized (this) {
            // The switch is reset and event 252 is awaited before the communication agent's IP
            // address changes, so a failed reset leaves the agent on its old address.
            sw.reset();
            ErrorType e = waitForEvent(252);
            if (e != null) {
                return e;
            }
            sw.getComAgent().setIpAddress(netParams.getIpAddress());
        }
        return null;
    }

    public void setIgnoreNotifcations(SanboxChassis sanbox, boolean ignore) {
    }

    /**
     * Validates the Parameters, TrapConfig and Ports tags before changing anything on the switch.
     * It then restores traps and extended credits in two phases, bracketed by events 9509/9510 and
     * 9511/9512. Unlike the other apply methods, it goes on after a failed step and returns the
     * first error it saw.
     */
    public ErrorType restoreSwitchSpecificParameters(SanboxChassis sw, Element root) throws IOException {
        ErrorType e = null;
        fireEvent(new ArchiverEvent(this, 9509, true));
        Element params = DeviceUtilities.getSubElement(root, "Parameters");
        if (params == null) {
            throw new IOException("failed parsing <Parameters> tag");
        }
        Element trapConfigTag = DeviceUtilities.getSubElement(params, "TrapConfig");
        if (trapConfigTag == null) {
            throw new IOException("failed parsing <TrapConfig> tag");
        }
        Element portsTag = DeviceUtilities.getSubElement(root, "Ports");
        if (portsTag == null) {
            throw new IOException("failed parsing <Ports> tag");
        }
        Sanbox tbase = (Sanbox)sw;
        // Trap setters are staged in edit mode and reach the switch only when applyTrapConfig runs
        // below.
        tbase.setEditingTrapConfig(true);
        tbase.setNumberOfTraps(Integer.parseInt(DeviceUtilities.getData(trapConfigTag, "NumberOfTraps")));
        tbase.setTrapsEnabled(DeviceUtilities.getData(trapConfigTag, "TrapsEnabled").equals("True") ? true : false);
        tbase.setSampleInterval(Integer.parseInt(DeviceUtilities.getData(trapConfigTag, "SampleInterval")));
        for (Node n = trapConfigTag.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n.getNodeName().equals("Trap")) {
                Element node = (Element)n;
                int number = Integer.parseInt(DeviceUtilities.getData(node, "Number"));
                int fallingThreshold = Integer.parseInt(DeviceUtilities.getData(node, "FallingThreshold"));
                int risingThreshold = Integer.parseInt(DeviceUtilities.getData(node, "RisingThreshold"));
                boolean enabled = DeviceUtilities.getData(node, "Enabled").equals("True") ? true : false;
                // The rising threshold is passed before the falling one, the reverse of the order
                // they are read in.
                tbase.setTrapConfig(number, risingThreshold, fallingThreshold, enabled);
            }
        }
        synchronized (this) {
            tbase.applyTrapConfig();
            e = waitForEvent(275);
            // The trap-phase result, null or an error, goes to listeners and is kept in e for the
            // final return.
            fireEvent(new ArchiverEvent(this, 9510, e));
        }
        fireEvent(new ArchiverEvent(this, 9511, true));
        // extended credit mode is set per group of four ports
        int[] extCreditMode = new int[sw.getPortCount() / 4];
        // Holds the first port number of each four-port group. The division truncates, so an
        // 18-port switch gets 4 slots and ports 16 and 17 have none.
        int[] ports = new int[sw.getPortCount() / 4];
        int port = 0;
        // Stops once every slot is filled, so extra Port entries are ignored; slots fill in XML
        // order, not in port-number order.
        for (Node n = portsTag.getFirstChild(); n != null && port < extCreditMode.length; n = n.getNextSibling()) {
            if (n.getNodeName().equals("Port")) {
                Element node = (Element)n;
                String tmp = DeviceUtilities.getData(node, "Number");
                int number = Integer.parseInt(tmp);
                // Only group-leading ports count, such as 0, 4, 8 and 12 on a 16-port switch; the
                // ExtCreditMode of the other ports is not read.
                if (number % 4 == 0) {
                    ports[port] = number;
                    tmp = DeviceUtilities.getData(node, "ExtCreditMode");
                    extCreditMode[port] = Integer.parseInt(tmp);
                    ++port;
                }
            }
        }
        synchronized (this) {
            tbase.applyExtCredits(ports, extCreditMode);
            ErrorType vstateError = waitForEvent(301);
            // A new error replaces e only when no earlier error was recorded, so the first failure
            // wins.
            e = vstateError != null && e == null ? vstateError : e;
            tbase.applyActiveAdminPortTypesSave();
            vstateError = waitForEvent(302);
            e = vstateError != null && e == null ? vstateError : e;
        }
        fireEvent(new ArchiverEvent(this, 9512, e));
        return e;
    }

    public JElement getChassisTag(SanboxChassis sw) {
        // The extra elements are added after whatever the superclass already put in the chassis
        // tag.
        JElement chassisTag = super.getChassisTag(sw);
        Sanbox tbase = (Sanbox)sw;
        SnmpInfo snmpInfo = tbase.getSnmpInfo();
        chassisTag.addContent(new JElement("snmpTrapAddress", snmpInfo.getTrapAddress().getHostAddress()));
        chassisTag.addContent(new JElement("OperationalState", tbase.getChassisModeString()));
        chassisTag.addContent(this.getTrapConfigTag(tbase));
        chassisTag.addContent(this.getTrapLogTag(tbase));
        return chassisTag;
    }

    public JElement getPortConfigTag(SanboxChassis sw, FCPort port) {
        JElement portTag = super.getPortConfigTag(sw, port);
        Sanbox tbase = (Sanbox)sw;
        S43Port tport = (S43Port)port;
        // The credit mode is looked up by port number on the chassis, since it is stored there and
        // not on the port.
        portTag.addContent(new JElement("ExtCreditMode", Integer.toString(tbase.getExtCreditMode(port.getPortNumber()))));
        portTag.addContent(new JElement("RscnEnable", tport.isRscnSuppressed() ? "True" : "False"));
        portTag.addContent(new JElement("AutoLearnEnabled", tport.isAutoLearnEnabled() ? "True" : "False"));
        return portTag;
    }

    private JElement getTrapConfigTag(Sanbox tbase) {
        JElement trapConfigTag = new JElement("TrapConfig");
        trapConfigTag.addContent(new JElement("TrapsEnabled", tbase.getTrapsEnabled() ? "True" : "False"));
        trapConfigTag.addContent(new JElement("SampleInterval", Integer.toString(tbase.getSampleInterval())));
        trapConfigTag.addContent(new JElement("NumberOfTraps", Integer.toString(tbase.getNumberOfTraps())));
        // Writes one Trap element for each index from 0 to NumberOfTraps minus 1, with the index
        // as Number. On restore, only Number, Enabled and the two thresholds are read back from
        // each Trap.
        for (int i = 0; i < tbase.getNumberOfTraps(); ++i) {
            JElement trapTag = new JElement("Trap");
            trapTag.addContent(new JElement("Number", Integer.toString(i)));
            trapTag.addContent(new JElement("SampleInterval", tbase.getTrapDef(i)));
            trapTag.addContent(new JElement("Enabled", tbase.getTrapEnable(i) ? "True" : "False"));
            trapTag.addContent(new JElement("FallingThreshold", Integer.toString(tbase.getTrapFallingThreadhold(i))));
            trapTag.addContent(new JElement("RisingThreshold", Integer.toString(tbase.getTrapRisingThreadhold(i))));
            trapConfigTag.addContent(trapTag);
        }
        return trapConfigTag;
    }

    private JElement getTrapLogTag(Sanbox tbase) {
        JElement trapLog = new JElement("TrapLog");
        byte[] logData = tbase.getTrapLog().getData();
        // The raw trap log bytes are kept as text by joining them with ":" between entries.
        String data = StringUtilities.byteArrayToString(logData, 0, logData.length, ":");
        trapLog.addContent(data);
        return trapLog;
    }
}
