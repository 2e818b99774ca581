package com.rennemex.device.fcfabric;

import com.rennemex.device.fcfabric.event.ChassisEventHandler;
import com.rennemex.device.fcfabric.event.ChassisEventListener;
import com.rennemex.util.StringUtilities;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.Vector;

/**
 * This class represents all types of switches which are not RenneMex branded.
 */

public class ForeignSwitch implements Chassis {

    /**
     * Returned by getFeatureSet(); this class never modifies it.
     */
    private FeatureSet featureSet = new FeatureSet();
    protected Vector nodeList = new Vector();
    protected ChassisEventHandler eventHandler = null;
    protected ComAgent comAgent = null;
    protected WorldWideName WWName = null;
    protected int fcAddress = 0;
    protected int domainId = -1;
    protected String vendorName = "Non-RenneMex";
    private int discoveryReason;
    private AlertList alertList = new AlertList();
    private int overallStatus = 4;
    protected String ipv4Addr = null;
    protected String ipv6Addr = null;
    protected String swSymbolicName;
    private int principalSwitch = 0;

    /**
     * Order matters. The event handler must exist before setDiscoveryReason, because
     * calculateOverallStatus fires events through it.
     */
    public ForeignSwitch(int fcAddr, WorldWideName WWName, ComAgent comAgent, int discoveryReason)  {
        this.comAgent = comAgent;
        this.fcAddress = fcAddr;
        this.WWName = WWName;
        // Seeds the alert list with a severity-4 "unknown" entry so it is never empty before the
        // first merge.
        alertList.add(new AlertEntry(4, new Date(), "unknown"));
        eventHandler = new ChassisEventHandler(this);
        setDiscoveryReason(discoveryReason);
    }

    public ComAgent getComAgent() {
        return comAgent;
    }

    /**
     * Determine if this chassis was discovered by IP address
     * @return true if the connection WWN of the comAgent is not null and
     *         equal to the WWN of this chassis.
     */
    public boolean getDiscoveredByIpAddress() {
        // Requires a non-null comAgent; only a non-null connection WWN equal to this chassis's WWN
        // counts as discovery by IP.
        WorldWideName connectionWwn = getComAgent().getConnectionWwn();
        if (connectionWwn != null) {
            return connectionWwn.equals( getWWName() );
        }
        return false;
    }
    /**
     * Override equals in Object in order to implement a lookup by WWN  in
     * a Vector.
     *
     * @param o - Object being compared with this chassis
     * @return boolean - true if the object compared is a chassis with the same WWN
     */
    public boolean equals(Object o) {
        // Equality depends only on the WWN, so any Chassis implementation with the same WWN is
        // equal. This chassis's WWN must be non-null here.
        if (o != null && o instanceof Chassis) {
            Chassis chassis = (Chassis) o;
            return getWWName().equals(chassis.getWWName());
        }
        return false;
    }

    public int hashCode() {
        return (getWWName() == null) ? 0 : getWWName().hashCode();
    }
    /**
     * Compare the WWNs of two chassis.
     */
    public int compareTo(Object o) {
        // Throws ClassCastException for a non-Chassis argument; ordering is that of the WWNs.
        Chassis chassis = (Chassis) o;
        WorldWideName wwName = chassis.getWWName();
        return this.getWWName().compareTo(wwName);
    }

    public int getPortCount()           { return 0; }

    public FCPort getFirstPort() {
        return null;
    }

    public FCPort getNextPort(FCPort port) {
        return null;
    }

    public FeatureSet getFeatureSet() { return featureSet; }

    /**
     * This method returns the first device attached to this chassis.
     */
    public FCNode getFirstNode() {
        FCNode ret = null;

        // An empty node list yields null.
        if (nodeList.size() >0) {
            try {
                ret = (FCNode)(nodeList.firstElement());
            } catch (NoSuchElementException e) {
            }
        }
        return ret;
    }

    /**
     * This method returns the next devide that follows the input device.
     *
     * @param node FCdevice used to reference the next device.
     * @return pointer to the next FCdevice in the list.  Null will be
     * returned if there are no more devices.
     */
    public FCNode getNextNode(FCNode node) {
        FCNode ret = null;

        if (nodeList.size() >0) {
            // indexOf relies on FCNode.equals. An unknown node, or the last node, yields null.
            int index = nodeList.indexOf(node);
            if ((index >= 0) && (index+1 < nodeList.size())) {
                try {
                    ret = (FCNode)(nodeList.elementAt(index + 1));
                } catch (ArrayIndexOutOfBoundsException e) {
                    ret = null;
                }
            }
        }
        return ret;
    }

    public WorldWideName getWWName()    { return WWName; }

    public int getDomainId()      { return domainId; }
    public void setDomainId(int domainId) {
        this.domainId = domainId;
        // Fires event 204 on every call, even when the value is unchanged.
        getEventHandler().fireChassisEvent(204,null,true);
    }

    /**
     * This can be used to set the WWName of a new chassis when we finally
     * discover it.
     */
    public void setWWName(WorldWideName name)
    {
        WWName = name;
    }
    public String getIpv4Addr()   { return ipv4Addr; }
    public void setIpv4Addr(String ip)   { ipv4Addr = ip; }
    public String getIpv6Addr()   { return ipv6Addr; }
    public void setIpv6Addr(String ip)   { ipv6Addr = ip; }
    public String getSymbolicName() { return swSymbolicName; }
    public void setSymbolicName(String symbolicName) { swSymbolicName = symbolicName; }
    public int getChassisType() { return -1; }
    public int getChassisId() { return 0; }
    public ChassisEventHandler getEventHandler() { return eventHandler; }
    public void addChassisEventListener(ChassisEventListener cel) {
        getEventHandler().addChassisEventListener(cel);
    }
    public void removeChassisEventListener(ChassisEventListener cel) {
        getEventHandler().removeChassisEventListener(cel);
    }
    public int getFcAddress() { return fcAddress; }
    /**
     * This returns a delimited string containing the FC address.
     *
     * @return a String containing the FC address of the chassis
     * as a six digit hexadecimal number.
     */
    public String delimitFCAddress() {
        return StringUtilities.padHex(fcAddress, 6);
    }
    /**
     * This can be used to change the FC address of the chassis.
     */
    public void setFcAddress(int newAddr) {
        this.fcAddress = newAddr;
    }
    /**
     * The first port address of a foreign switch is not known.
     *
     * @return the resource string for an unknown first port address.
     */
    public String delimitFirstPortAddr() {
        return DeviceUtilities.getResource("FirstPortAddr.unknown");
    }

    public void dispose() {
    }
    public String getVendorName() { return vendorName; }
    public void setVendorName(String vendorName) {this.vendorName = vendorName;}
    public int getTemperature() { return 0; }
    public int getTemperatureStatus() { return 0; }
    public int getFanCount() { return 1; }
    public int getPowerSupplyCount() { return 1; }
    public int getFanDirection(int fan) { return 4; }
    public int getFanStatus(int fan) { return 0; }
    public int getPowerSupplyStatus(int powerSupply) { return 0; }
    public boolean isInOrderDeliverySet() { return true; }
    public boolean updateAll() { return false; }
    public boolean updateChassisStatistics() { return false; }

    public String toString() {
        // Display priority is symbolic name, then a non-zero IPv4 address, then an IPv6 address
        // other than the zero strings below, then the WWN, then a fixed text.
        if (getSymbolicName() != null) {
            return getSymbolicName();
        } else if (getIpv4Addr() != null && !getIpv4Addr().equals("0.0.0.0")) {
            return getIpv4Addr();
        } else if (getIpv6Addr() != null && !getIpv6Addr().equals( "0:0:0:0:0:0:0:0:0:0:0:0")
                && !getIpv6Addr().equals("0:0:0:0:0:0:0:0") ) {
            return getIpv6Addr();
        } else if (WWName != null) {
            return WWName.delimit();
        } else {
            return "Unidentified switch";
        }
    }
    public boolean updateChassisInfo() {
        return false;
    }

    /**
     * Replaces the alert reasons with the single reason derived from discoveryReason. Returns true
     * only when the merge reported a change.
     */
    public boolean calculateOverallStatus()
    {
        Date           now = new Date();
        List           reasons = new ArrayList(1);
        AlertEntry     newEntry;
        boolean        ret;
        int            oldLevel;

        // map the discovery reason to a single alert entry
        switch(discoveryReason) {
            case 1:
                newEntry = new AlertEntry(4,now, "loginFailure");
                reasons.add(newEntry);
                break;
            case 2:
                newEntry = new AlertEntry(4,now, "invalidLoginData");
                reasons.add(newEntry);
                break;
            case 3:
                newEntry = new AlertEntry(4,now, "maxSessions");
                reasons.add(newEntry);
                break;
            case 4:
                newEntry = new AlertEntry(4,now, "noResponse");
                reasons.add(newEntry);
                break;
            case 10:
                newEntry = new AlertEntry(4,now, "unsupportedTransparentMode");
                reasons.add(newEntry);
                break;
            case 6:
                // The key depends on the WWN's company name (see getNonRenneMexReason).
                newEntry = new AlertEntry(4,now, getNonRenneMexReason());
                reasons.add(newEntry);
                break;
            case 11:
                newEntry = new AlertEntry(4,now, "unsupportedFCMode");
                reasons.add(newEntry);
                break;
            default:
                newEntry = new AlertEntry(4,now, "unmanageable");
                reasons.add(newEntry);
                break;
        }
        ret = alertList.mergeAllReasons(reasons);
        oldLevel = overallStatus;
        if (alertList.isEmpty()) {
            overallStatus = 4;
        } else {
            // The status is taken from the first entry of the merged list.
            overallStatus = alertList.getEntry(0).getSeverity();
        }
        // Event 208 carries {old status, new status} and is fired only when the merge changed the
        // list.
        if (ret) {
            eventHandler.fireChassisEvent(208,
                                          new int[]{oldLevel, overallStatus},true);
        }
        return ret;
    }
    /**
     * This method sets the discovery reason and recalculates the overall status.
     *
     * @param discoveryReason int - reason that this object was created.
     */
    public void setDiscoveryReason(int discoveryReason)
    {
        // Every call recalculates the status and may fire event 208.
        this.discoveryReason = discoveryReason;
        calculateOverallStatus();
    }
    /**
     * Get the discoveryReason as defned in RenneMexConstants
     * @return discoveryReason as defned in RenneMexConstants
     */
    public int getDiscoveryReason() { return this.discoveryReason; }
    /**
     * Get an alerList which contains the entries which explain why <code>getOverallStatus()</code>
     * returned the value that it did.
     *
     * @return The AlertList for this ForeignSwitch
     */
    public AlertList getAlertList() { return alertList; }
    /**
     * Returns a string which explains the overall status of this ForeignSwitch.
     *
     * @return A String which explains the overall status of the switch.
     */
    public String getReasonForStatus()  { return alertList.getReasonString(); }
    /**
     * Status of this Foreign switch. Always reported as unknown.
     *
     * @return the unknown device state
     */
    public int getOverallStatus() { return 4; }
    /**
     * This method returns the reason key for a non-RenneMex switch, telling
     * whether it is a McDATA switch or another vendor's.
     *
     * @return String containing the reason key.
     */
    private String getNonRenneMexReason() {
        // This is a case-insensitive substring match on the company name; getCompanyName() must
        // not return null when a WWN is set.
        if (WWName != null && WWName.getCompanyName().toLowerCase().indexOf("mcdata") != -1) {
            return "nonRennemexMcDATA";
        }
        return "nonRennemexSwitch";
    }
    /**
     * A foreign switch is not pinged; it always reports success.
     *
     * @return true
     */
    public boolean pingChassis() { return true; }
    /**
     * This causes a switch to be set as not in the fabric.
     */
    public void setNotInFabric() {
        // A zero FC address makes isReachable() return false. setDomainId(0) also fires event 204.
        this.fcAddress = 0;
        setDomainId(0);
    }
    /**
     * This method saves the name server list contained in the vector, and
     * it creates new FCNode objects to contain the data, so that the listeners
     * for the different nodes don't get notice twice from a name server
     * query.
     *
     * @param nameServerList Vector containing a list of all NameServerEntry
     *        objects.
     */
    public void saveFabricNameServerList(Vector nameServerList) {
        int i;
        // The list must be non-null and hold only NameServerEntry objects, or a ClassCastException
        // is thrown.
        int size = nameServerList.size();
        boolean isChanged = false;
        Vector tempNodeList = new Vector();
        NameServerEntry entry;
        FCNode device;
        for(i=0; i < size; i++) {
            entry = (NameServerEntry)nameServerList.get(i);
            // Keeps only the domain byte of the entry's 24-bit address and compares it with this
            // switch's whole FC address. For example, entry 0x010203 masks to 0x010000 and matches
            // only a switch whose address is 0x010000.
            if ((entry.getFcAddress() & 0x00FF0000) == getFcAddress()) {
                // Fresh FCNode objects replace the old ones, so existing listeners are not
                // notified through the old nodes.
                device = new FCNode(entry,this);
                // Membership uses FCNode.equals.
                if (! nodeList.contains(device)) {
                    isChanged = true;
                }
                tempNodeList.add(device);
            }
        }
        // A pure reordering of the same nodes leaves the list and fires no event. Any new node or
        // a size change replaces the whole list and fires event 219.
        if ((isChanged) || (tempNodeList.size() != nodeList.size())) {
            nodeList = tempNodeList;
            eventHandler.fireChassisEvent(219, this, true);
        }
    }

    public FCPort getPort( int i ) {
        return null;
    }

    /**
     * Determine if this foreign switch is reachable. If the FC address is 0 then it cannot be reached.
     * @return true if the fc address is not 0x000000
     */
    public boolean isReachable() {
            if ( fcAddress != 0 )
                    return true;
            return false;
    }

    public boolean showSecurity() {
        return false;
    }

    public boolean enableSecurity() {
        return false;
    }

    public boolean showRadius() {
        return false;
    }

    public boolean enableRadius() {
        return false;
    }

    public boolean isStackableWith( Chassis ch ) {
        return false;
    }

    public int getPrincipalSwitch() {
        return this.principalSwitch;
    }
    public void setPrincipalSwitch( int metric ) {
        // The value is stored as given; nothing here interprets the metric.
        this.principalSwitch = metric;
    }
    
    public boolean isReadOnly() {
        return false;
    }

    public int isSuperUser() {
        // this is only for RenneMex switches
        return -1;
    }
}
