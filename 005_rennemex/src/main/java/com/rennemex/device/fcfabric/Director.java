/*
 * Director tracks one fabric switch reached through a UtilAgent: its normalized world wide name,
 * 24-bit FC address, chassis type, status and the FC nodes attached to it. The second constructor
 * and receiveMessage feed version-request replies into saveVersionRequest, which fills in address,
 * type and WWN and fires event 212. receiveMessage also moves the status field, which
 * calculateOverallStatus turns into a reason string merged into the alert list.
 * saveFabricNameServerList rebuilds the node list from name server entries and fires event 219
 * when it changes. Most hardware queries return fixed values.
 */
package com.rennemex.device.fcfabric;

import com.rennemex.device.fcfabric.event.ChassisEventHandler;
import com.rennemex.device.fcfabric.event.ChassisEventListener;
import com.rennemex.device.fcfabric.util.UtilAgent;
import com.rennemex.device.fcfabric.util.UtilDestination;
import com.rennemex.device.fcfabric.util.UtilEventListener;
import com.rennemex.device.fcfabric.util.UtilMessage;
import com.rennemex.device.fcfabric.util.UtilMsgVersionReq;
import com.rennemex.util.StringUtilities;

import java.util.ArrayList;
import java.util.Vector;

/**
 * Director is an implementation of the Chassis interface.
 * An object on this class represents the networking aspects of
 * a director.
 */

public class Director implements Chassis, UtilDestination, UtilEventListener {

    /**
     * Both constructors create this before anything that can fire events, since saveVersionRequest
     * reports through it.
     */
    private ChassisEventHandler eventHandler;
    private FeatureSet featureSet;

    /**
     * Replaced as a whole by saveFabricNameServerList rather than edited in place; read through
     * getFirstNode and getNextNode.
     */
    private Vector nodeList;

    protected UtilAgent utilAgent = null;
    protected WorldWideName WWName = null;
    protected int fcAddress = 0;
    protected int domainId = -1;
    protected String vendorName = null;
    private boolean discoveredByIpAddress = false;
    /**
     * Starts at 1 and is moved by receiveMessage; calculateOverallStatus maps 1, 2 and 3 to named
     * reasons and any other value to "unmanageable".
     */
    private int status =            1;
    private int chassisType;
    private int portCount;
    private int principalSwitch = 0;

    private AlertList alertList;

    /**
     * WWName must not be null, because setWWName reads its value; the stored name is a normalized
     * copy, not the argument.
     */
    public Director(int fcAddress, WorldWideName WWName, UtilAgent utilAgent) {
        this.featureSet = new FeatureSet();
        this.nodeList = new Vector();
        this.alertList = new AlertList( 1 );

        this.vendorName = "RenneMex Director";
        this.utilAgent = utilAgent;
        this.fcAddress = fcAddress;
        setWWName(WWName);

        eventHandler = new ChassisEventHandler(this);
    }

    /**
     * The FC address, chassis type and WWN come only from the reply, so they stay at their
     * defaults when its status is not 103.
     */
    public Director(UtilMsgVersionReq msg, UtilAgent utilAgent) {
	this.featureSet = new FeatureSet();
        this.nodeList = new Vector();
        this.alertList = new AlertList( 1 );

        this.vendorName = "RenneMex Director";
        this.utilAgent = utilAgent;
        // Must precede saveVersionRequest, which fires events through the handler.
        eventHandler = new ChassisEventHandler(this);
        saveVersionRequest(msg);
    }

    public boolean useVersion_0() {
        return false;
    }

    public ComAgent getComAgent() {
        return utilAgent;
    }

    public FeatureSet getFeatureSet() {
        return featureSet;
    }

    /**
     * True when the agent's connection WWN equals this chassis's normalized WWN; throws if the
     * agent is null.
     */
    public boolean getDiscoveredByIpAddress() {
        return getComAgent().getConnectionWwn().equals(this.getWWName());
    }

    /**
     * Status 103 counts as success; any other status fires event 212 with false and leaves every
     * field unchanged.
     */
    protected void saveVersionRequest(UtilMsgVersionReq msg) {
        if (msg.getStatus() != 103) {
            eventHandler.fireChassisEvent(212, null, false);
            return;
        }

        // Keeps only the low 24 bits, e.g. 0xFF610A00 becomes 0x610A00.
        this.fcAddress = (msg.getResponseFcAddress() & 0x00FFFFFF);

        saveChassisType( msg.getChassisType() );

        long wwName = msg.getWWName();
        setWWName( new WorldWideName( wwName ));

        // Fired only after the address, type and WWN are stored, so listeners read the new values.
        eventHandler.fireChassisEvent(212, null, true);
    }

    /**
     * Only types 3 to 6 are recognized, each with 64 ports; any other value keeps the previous
     * type and port count, which start at 0.
     */
    protected void saveChassisType(int chassisType){

        switch(chassisType){

            case 3:
                this.chassisType = 3;
                this.portCount = 64;
            break;
            case 4:
                this.chassisType = 4;
                this.portCount = 64;
            break;
            case 5:
                this.chassisType = 5;
                this.portCount = 64;
            break;
            case 6:
                this.chassisType = 6;
                this.portCount = 64;
            break;
        }
    }

    /**
     * Any Chassis with an equal WWN counts as equal; a director whose WWN is null equals only
     * itself.
     */
    public boolean equals( Object obj ) {
        if (obj == this) {
            return true;
        }

        if ( !(obj instanceof Chassis) ) {
            return false;
        }

        Chassis otherChassis = (Chassis)obj;
        WorldWideName myWwn = this.getWWName();
        return myWwn != null && myWwn.equals(otherChassis.getWWName());
    }

    /**
     * Hashes the WWN alone, matching equals; a null WWN hashes to 0.
     */
    public int hashCode() {
        return (getWWName() == null) ? 0 : getWWName().hashCode();
    }

    /**
     * Casts without a check, so a non-Chassis argument throws ClassCastException; a null WWN sorts
     * before any non-null one and two nulls compare equal.
     */
    public int compareTo( Object obj ) {
        Chassis otherChassis = (Chassis) obj;
        WorldWideName wwn = otherChassis.getWWName();
        WorldWideName myWwn = this.getWWName();
        if (myWwn == null || wwn == null) {
            return (myWwn == null) ? ((wwn == null) ? 0 : -1) : 1;
        }
        return myWwn.compareTo( wwn );
    }

    public int getPortCount() { return 0; }

    public FCPort getFirstPort() { return null; }

    public FCPort getNextPort(FCPort port) { return null; }

    public WorldWideName getWWName() { return WWName; }

    public FCNode getFirstNode() {
        if (nodeList.size() > 0) {
            return (FCNode)nodeList.firstElement();
        }
        return null;
    }

    /**
     * Finds the given node with indexOf, which uses equals, and returns the entry after it;
     * returns null when the node is absent or last.
     */
    public FCNode getNextNode(FCNode node) {
        if (nodeList.size() > 0) {
            int nodePos = nodeList.indexOf(node);
            if ( (nodePos >= 0) && ( (nodePos + 1) < nodeList.size()) ) {
                return (FCNode)nodeList.elementAt(nodePos + 1);
            }
        }
        return null;
    }

    public int getDomainId() { return domainId; }

    public void setDomainId(int val) {
        domainId = val;
    }

    /**
     * Keeps the low 48 bits and forces the top four bits to 1, e.g. 0x2000006069123456 becomes
     * 0x1000006069123456.
     */
    public void setWWName( WorldWideName WWName ) {

        long tempWWN = WWName.getWWName();

        // Turn on the naming authority for this WWN.
        // (This may be different then the naming authority returned  by the WorldWideName wwn.
        // For example our SF2xxx uses the IEEE naming authority, however the naming authority is
        // not set.
        tempWWN = 0x1000000000000000L |  ( tempWWN & 0x0000FFFFFFFFFFFFL);

            this.WWName = new WorldWideName( tempWWN );
    }

    /**
     * Get the type of this chassis.
     *
     * @return An int indicating the type of this chassis.
     */
    public int getChassisType() {
        return chassisType;
    }

    public int getChassisId() {
        // return which chassis ID the host is at...
        return 0;
    }

    public ChassisEventHandler getEventHandler() {
        return eventHandler;
    }

    public void addChassisEventListener(ChassisEventListener listener) {
        getEventHandler().addChassisEventListener(listener);
    }

    public void removeChassisEventListener(ChassisEventListener listener) {
        getEventHandler().removeChassisEventListener(listener);
    }

    public int getFcAddress() {
        return fcAddress;
    }

    public String delimitFCAddress() {
        // Passes width 6 to padHex, matching the 24-bit address.
        return (StringUtilities.padHex(fcAddress, 6));
    }

    public String delimitFirstPortAddr() {
        return DeviceUtilities.getResource("FirstPortAddr.unknown");
    }

    public void dispose() {

    }

    // Set the chassis's FC Address.
    public void setFcAddress(int firstPortAddr) {
        this.fcAddress = firstPortAddr;
    }

    public String getVendorName() {
        return vendorName;
    }

    public void setVendorName(String name) {
       vendorName = name;
    }

    public int getTemperature() { return 0; }

    public int getTemperatureStatus() {
        return 4;
    }

    public int getFanCount() {
	return 1;
    }

    public int getPowerSupplyCount() {
	return 1;
    }

    public int getFanDirection(int index) {
        return 4;
    }

    public int getFanStatus(int index) {
        return 4;
    }

    public int getPowerSupplyStatus(int index) {
        return  4;
    }
    public boolean isInOrderDeliverySet() {return true;}
    public boolean updateAll() {return false;}

    public boolean updateChassisStatistics() { return false; }

    public String toString() {
      if (WWName != null) {
        // Uses the company name from the WWN as the vendor, not vendorName.
        return "<html><font size=-2>Vendor=" + WWName.getCompanyName() +" WWN=" + WWName.delimit() ;
      }
      else {
       return "Non-RenneMex switch";
      }
    }

    public boolean updateChassisInfo() { return false; }

    /**
     * Exactly one reason is chosen from the status, then merged into the alert list; the result is
     * whatever mergeAllReasons reports.
     */
    public boolean calculateOverallStatus() {

      ArrayList ar = new ArrayList();

      switch (status) {
        case 1:
          ar.add("none");
          break;

        case 2:
          ar.add("unreachable");
          break;

        case 3:
          ar.add("noResponse");
          break;

         default:
          ar.add("unmanageable");
          break;
      }

      return (alertList.mergeAllReasons(ar));
    }

    public String getReasonForStatus() {
      return alertList.getReasonString();
    }

    public AlertList getAlertList() {
      return alertList;
    }

    public int getOverallStatus() { return 4; }

    public boolean pingChassis() {
        // The reply is not returned here; it reaches receiveMessage later, because this object is
        // passed as both destination and listener.
        return updateVersion();
    }

    public boolean isTimedOut(UtilMessage msg) {
        // Timed out only when the elapsed time strictly exceeds the message's timeout value.
        return (System.currentTimeMillis() - msg.getTimeSent() > msg.getTimeoutValue());
    }

    public boolean updateVersion() {
        return utilAgent.getVersion(this,this);
    }

    /**
     * A zero address makes isReachable return false.
     */
    public void setNotInFabric() {
        this.fcAddress = 0;
        this.setDomainId(0);
    }

    public boolean isReachable() {
        if(fcAddress != 0){
            return true;
        } else {
            return false;
        }
    }

    /**
     * Only the first matching rule applies: 103 sets 1; 107 sets 3; error 12 sets 2; errors 5 or
     * 14 set 4. Status 4 ignores 107 and 12, but 103 resets it, e.g. status 4 with a 107 reply
     * stays 4.
     */
    public void receiveMessage(UtilMessage msg) {
        int msgStatus = msg.getStatus();
        int msgErrorCode = msg.getErrorCode();

        if (msgStatus == 103 &&
            getChassisStatus() != 1) {
            setChassisStatus(1);
        } else if (msgStatus == 107 &&
                 getChassisStatus() != 3 &&
                 getChassisStatus() != 4) {
                setChassisStatus(3);
        } else if (msgErrorCode == 12 &&
                 getChassisStatus() != 2 &&
                 getChassisStatus() != 4) {
                setChassisStatus(2);
        } else if ((msgErrorCode == 5 ||
                   msgErrorCode == 14) &&
                  getChassisStatus() != 4) {
                setChassisStatus(4);
        }

        // Was this a version request?
        if (msg instanceof UtilMsgVersionReq) {
            saveVersionRequest((UtilMsgVersionReq)msg);
        }
    }

    // Set the chassis status
    public void setChassisStatus(int status ) {
        this.status = status;
       }

    /**
     * Gets the chassis's status.
     *
     * @return An int indicating the status of this chassis.
     */
    public int getChassisStatus() {
        return status;
    }

    /**
     * Builds fresh FCNode objects for each call; equality with existing nodes decides whether
     * anything changed.
     */
    public void saveFabricNameServerList(Vector nsList) {
        boolean doUpdate = false;
        FCNode newNode;
        int count = nsList.size();
        Vector newList = new Vector();

        for(int i = 0; i < count; i++) {
            NameServerEntry entry = (NameServerEntry)nsList.get(i);
            // Compares the masked domain byte with the whole FC address, so an entry matches only
            // when this address has zero in its low 16 bits, e.g. address 0x610000 keeps entry
            // 0x610A00.
            if((entry.getFcAddress() & 0xFF0000) == this.getFcAddress()) {
                newNode = new FCNode(entry, this);
                // is this node in our list?
                if(!nodeList.contains(newNode)) {
                    doUpdate = true;
                }
                newList.add(newNode);
            }
        }
        // A new node or a change in count replaces the list and fires event 219; an unchanged set
        // fires nothing.
        if(doUpdate || newList.size() != nodeList.size()) {
                nodeList = newList;
                eventHandler.fireChassisEvent(219, this, true);
        }
    }

    public boolean showSecurity() { return false; }
    public boolean enableSecurity() { return false; }
    public boolean showRadius() { return false; }
    public boolean enableRadius() { return false; }
    public boolean isStackableWith(Chassis c) { return false; }

    public int getPrincipalSwitch() {
      return principalSwitch;
    }

    public void setPrincipalSwitch(int newValue) {
      principalSwitch = newValue;
    }
    public boolean isReadOnly() { return false; }
    public int isSuperUser() { return -1; }

}
