/*
 * Models one Fibre Channel switch port as a mutable record of mode, state, transceiver and link
 * settings, plus the list of nodes attached through it. Subclasses supply isPortSpeedSupported,
 * and this class answers null for getPortName and false for isStackingPort. The node-list mutators
 * lock the node list and then fire a chassis event through the owning chassis, so a chassis must
 * be set before any of them, and before equals, is called. setPortStates derives the E-port
 * connected state from the isolated reason held at that moment, so the reason should be updated
 * first. equals and hashCode both rest on the chassis plus the port number.
 */
package com.rennemex.device.fcfabric;

import com.rennemex.util.StringUtilities;

import java.util.List;
import java.util.Vector;

public abstract class FCPort {

    public static final int PMODE_UNKNOWN = 0;
    public static final int PMODE_FPORT = 1;
    public static final int PMODE_FLPORT = 2;
    public static final int PMODE_TPORT = 3;
    public static final int PMODE_SLPORT = 4;
    public static final int PMODE_TLPORT = 5;
    public static final int PMODE_DONOR_PORT = 6;
    /** extender port */
    public static final int PMODE_EPORT = 7;
    /** generic fport */
    public static final int PMODE_GPORT = 8;
    /** generic flport */
    public static final int PMODE_GLPORT = 9;
    public static final int PUBLIC_PORT = 1;
    public static final int PSPEED_UNKNOWN = 0;
    public static final int PSPEED_1G = 1;
    public static final int PSPEED_2G = 2;
    public static final int PSPEED_AUTO = 3;
    public static final int PSPEED_NOT_INSTALLED = 4;
    public static final int PSPEED_10G = 5;	 
    public static final int PSPEED_4G = 6;
    
    public static final int PSTATE_ONLINE = 1;
    public static final int PSTATE_OFFLINE = 2;
    public static final int PSTATE_TESTING = 3;
    public static final int PSTATE_FAILED = 4;
    public static final int PSTATE_NOT_INSTALLED = 5;
    public static final int PSTATE_ISOLATED = 6;

    // values for E_port connected state
    public static final int EP_CONN_STATE_UNKNOWN = -1;
    public static final int EP_CONN_STATE_NONE = 0;
    public static final int EP_CONN_STATE_CONNECTING = 1;
    public static final int EP_CONN_STATE_CONNECTED = 2;
    public static final int EP_CONN_STATE_ISOLATED = 3;

    // values for E_port isl security
    public static final int ISL_SECURITY_NONE = 0;
    public static final int ISL_SECURITY_INBOX = 1;
    public static final int ISL_SECURITY_ALL = 2;
    public static final int ISL_SECURITY_OURS = 3;

    // values for LinkFcaddr
    public static final int LINK_ADDR_GOOD = 1;
    public static final int LINK_ADDR_FAILED = 2;
    // values for gbic type
    public static final int GBIC_UNREAD = -1;
    public static final int GBIC_OPTICAL_SW0 = 0;
    public static final int GBIC_OPTICAL_LW0 = 1;
    public static final int GBIC_OPTICAL_SW1 = 2;
    public static final int GBIC_COPPER0 = 3;
    public static final int GBIC_OPTICAL_LW1 = 4;
    public static final int GBIC_COPPER1 = 5;
    public static final int GBIC_SERIAL = 6;
    public static final int GBIC_NONE_SB1 = 7;
    public static final int GBIC_BACK_PLANE_PORT = 8;
    public static final int GBIC_NOT_APPLICABLE = 9;
    public static final int GBIC_UNKNOWN = 98;
    public static final int GBIC_NONE = 99;

    // Port Types
    public static final int PT_UNKNOWN    = 0;
    public static final int PT_SFP        = 1;
    public static final int PT_XPAK       = 2;
    public static final int PT_INTERNAL   = 3;

    /**
     * Zero until a constructor or setPortNumber sets it; the FC-address constructor fills it from
     * the middle address byte.
     */
    protected int portNumber = 0;
    protected boolean backPlanePort;

    protected int fcAddress = 0;
    protected byte AL_PA = 0x00;
    protected int portMode = 0;
    protected int portState = 0;
    /** Vector of FCNodes attached to this port (Type FCNode) */
    protected Vector nodeList = new Vector(1);
    /**
     * Raised by addNode and addNodes and resynced by setNodeList; getNodeCount reads
     * nodeList.size() rather than this field.
     */
    protected int nodeCount = 0;
    /**
     * Starts as GBIC_UNREAD, which is distinct from GBIC_NONE, so a port whose transceiver type
     * has not yet been set can be told apart from one reported as having none.
     */
    protected int gbicType = GBIC_UNREAD;
    protected int linkSwitchFcAddr = 0;
    protected int linkPortNumber = 0;
    protected int portLinkStatus = 0;
    protected FCStatistics stats = null;
    protected PortStates portStates = null;
    protected WorldWideName portWwn = null;
    
    protected int physicalType;

    /**
     * Stays EP_CONN_STATE_UNKNOWN until setPortStates runs on a Sanbox chassis or
     * setEPortConnState is called.
     */
    protected int ePortConnState = EP_CONN_STATE_UNKNOWN;
    /**
     * The literal "N/A" is the marker setPortStates checks for; any other text makes the port
     * count as isolated.
     */
    protected String ePortIsolatedReason = "N/A";
    protected int adminState = 0;
    protected int alDisabled = 0;
    protected int mfsMode = 0;

    protected SanboxChassis chassis = null;

    /** E port security config state */
    protected int ePortSecurity = ISL_SECURITY_ALL;
    /** status index of a stacking port, -1 if not set */
    private int stackPortIndex = -1;

    /**
     * Leaves chassis null and portNumber zero, so setChassis is needed before the node-list
     * methods or equals, which dereference the chassis.
     */
    public FCPort(FCStatistics stats, boolean backPlanePort) {
        this.stats = stats;
        this.backPlanePort = backPlanePort;
    }

    /**
     * User does not know the Fcaddr, then use portnumber
     * @param port
     */
    public FCPort(int port, SanboxChassis chassis,
            FCStatistics stats, boolean backPlanePort) {
        this.portNumber = port;
        this.chassis = chassis;
        this.stats = stats;
        this.backPlanePort = backPlanePort;
    }
    
    /**
     * Same as the previous constructor, but also records the physical type, which the other
     * constructors leave at zero (PT_UNKNOWN).
     */
    public FCPort(int port, SanboxChassis chassis,
            FCStatistics stats, boolean backPlanePort, int physicalType) {
        this.portNumber = port;
        this.chassis = chassis;
        this.stats = stats;
        this.backPlanePort = backPlanePort;
        this.physicalType =  physicalType;
    }

    public int getStackPortIndex() {
        return stackPortIndex;
    }

    public void setStackPortIndex(int stackPortIndex) {
        this.stackPortIndex = stackPortIndex;
    }

    /**
    * Builds the port from its FC address
    *
    * @param FCAddress
    */
    public FCPort(SanboxChassis chassis, int FCAddress,
            FCStatistics stats, boolean backPlanePort) {
        this.fcAddress = FCAddress;
        this.chassis = chassis;
        //retrieving port number from FCAddress getting second two bytes and getting rid of the most significant two
        this.portNumber = (FCAddress & 0x003F00) >> 8;
        this.stats = stats;
        this.backPlanePort = backPlanePort;
    }

    public boolean isBackPlanePort() {
        return this.backPlanePort;
    }

    public int getGbicType(){
        return this.gbicType;
    }

    public void setGbicType(int type){
        this.gbicType = type;
    }

    public int getPhysicalType() {
    	return this.physicalType;  
    }
    
    public void setPhysicalType(int type) {
    	this.physicalType = type;
    }

    public String getPortName(){
        return null;
    }

    public PortStates getPortStates(){
        return portStates;
    }

    /**
     * On a Sanbox chassis, ePortConnState is recomputed before the states are stored: reason "N/A"
     * with port type PMODE_EPORT gives CONNECTED, "N/A" with any other type gives NONE, and any
     * other reason gives ISOLATED. Other chassis types keep the current value. On a Sanbox chassis
     * the argument must be non-null because its port type is read.
     */
    public void setPortStates(PortStates portState){
        if(chassis instanceof Sanbox){
            if(ePortIsolatedReason.equals("N/A")){
                if(portState.getPortType() == PMODE_EPORT)
                    ePortConnState = EP_CONN_STATE_CONNECTED;
                else
                    ePortConnState = EP_CONN_STATE_NONE;
            }
            else
                ePortConnState = EP_CONN_STATE_ISOLATED;
        }
        this.portStates = portState;
    }

    public int getEPortSecurity(){
        return ePortSecurity;
    }

    public void setEPortSecurity(int eportsecurity){
        this.ePortSecurity = eportsecurity;
    }

    public int getLinkSwitchFcAddr(){
        return linkSwitchFcAddr;
    }

    public void setLinkSwitchFcAddr(int linkSwitchFcAddr){
        this.linkSwitchFcAddr = linkSwitchFcAddr;
    }

    public int getEPortConnState(){
        return ePortConnState;
    }

    public void setEPortConnState(int connState){
        this.ePortConnState = connState;
    }

    public String getEPortIsolatedReason(){
        return ePortIsolatedReason;
    }

    public void setEPortIsolatedReason(String isolatedReason){
        this.ePortIsolatedReason = isolatedReason;
    }

    public int getLinkPortNumber(){
        return this.linkPortNumber;
    }

    public void setLinkPortNumber(int port){
        this.linkPortNumber = port;
    }

    public int getPortLinkStatus(){
        return portLinkStatus;
    }

    public void setPortLinkStatus(int status){
        this.portLinkStatus = status;
    }

     public int getPortNumber() {
            return this.portNumber;
    }
     
     public void setPortNumber(int port) {
         this.portNumber = port;
     }

     public int getFcAddress() {
            return this.fcAddress;
    }

    /**
     * Pads the lower-case hex form of fcAddress with leading zeros to six digits, so 0x10A00 gives
     * "010a00"; a string already six or more digits long is returned unchanged.
     */
    public String delimitFCAddress() {
        String fcAddrString = Integer.toHexString(fcAddress);
        int len = fcAddrString.length();
        StringBuffer sb = new StringBuffer(fcAddrString);
        if(len<6 ) {
            for ( int j=6; j>len;j--) {
                sb.insert(0,"0");
            }
        }

        return (sb.toString());
    }

     public void setFcAddress(int fcAddress){
         this.fcAddress = fcAddress;
     }

     public byte getAL_PA() {
            return this.AL_PA;
    }

    public void setAL_PA(byte al_pa){
      this.AL_PA = al_pa;
    }

    /**
     * Returns the live size of nodeList, not the nodeCount field.
     */
    public int getNodeCount(){
        return this.nodeList.size();
    }

    /**
     * <code>public int getPortMode( )</code>
     * @return port mode
     */
    public int getPortMode(){
        return this.portMode;
    }

    public void setPortMode(int mode){
        this.portMode = mode;
    }

    public int getAlDisabled(){
        return alDisabled;
    }
    public void setAlDisabled(int isAlDisabled){
        this.alDisabled = isAlDisabled;
    }

    public int getMfsMode(){
        return mfsMode;
    }

    public void setMfsMode(int isMfsMode){
        this.mfsMode = isMfsMode;
    }

    public int getAdminState(){
        return adminState;
    }

    public void setAdminState(int admin_state){
        this.adminState = admin_state;
    }

    public int getPortState(){
        return this.portState;
    }

    public void setPortState(int portState){
        this.portState = portState;
    }

    public SanboxChassis getChassis(){
        return this.chassis;
    }

    public void setChassis(SanboxChassis chassis){
        this.chassis = chassis;
    }

    public FCStatistics getStats(){
        return this.stats;
    }

    public void setStats(FCStatistics stats){
        this.stats = stats;
    }

    public WorldWideName getWwn() {
            return portWwn;
    }

    public void setWwn(WorldWideName portWwn) {
            this.portWwn = portWwn;
    }

    /**
     * Fires the chassis event (id 228, shared by the other node-list mutators) while still holding
     * the nodeList lock, so listeners run under that lock. nodeCount is not reset here.
     */
    public void clearNodeList() {
        //clear the node list to keep up with stacked nodes
        synchronized( this.nodeList ) {
                this.nodeList.removeAllElements();
                this.chassis.getEventHandler().fireChassisEvent(
                        228, this, true);
        }
    }

    /**
     * The FCNode is built before locking. A node already present by FCNode.equals is dropped
     * silently and fires no event.
     */
    public void addNode(NameServerEntry nameServerEntry) {
        FCNode newNode = new FCNode(nameServerEntry, this);

        synchronized( this.nodeList ) {
            if (!this.nodeList.contains(newNode)) {
                this.nodeList.add(newNode);
                ++this.nodeCount;
                this.chassis.getEventHandler().fireChassisEvent(
                        228, this, true);
            }
        }
    }

    /**
     * Each element must be an FCNode, or the cast fails partway through and leaves the earlier
     * nodes added. The event fires once after the loop, even when every node was a duplicate or
     * the list was empty.
     */
    public void addNodes(List nodes) {
        synchronized( this.nodeList ) {
            for (int i = 0, len = nodes.size(); i < len; ++i)
            {
                if (!this.nodeList.contains((FCNode)(nodes.get(i))))
                {
                    this.nodeList.add((FCNode)(nodes.get(i)));
                    ++this.nodeCount;
                }
            }

            this.chassis.getEventHandler().fireChassisEvent(
                    228, this, true);
        }
    }

    /**
     * Replaces the whole contents without duplicate checks, resets nodeCount to the new size and
     * then fires the event.
     */
    public void setNodeList(List lst) {
        synchronized( this.nodeList ) {
            this.nodeList.clear();
            this.nodeList.addAll(lst);
            this.nodeCount = this.nodeList.size();
            this.chassis.getEventHandler().fireChassisEvent(
                    228, this, true);
        }
    }

    public FCNode getNode(int index)
        throws InvalidIndexException {

        FCNode retVal = null;
        // The bounds check and the fetch happen under one lock, so a concurrent removal cannot
        // land between them.
        synchronized( this.nodeList ) {
            // out-of-range index yields null
            if ((index < 0) || (index >= this.nodeList.size())) {
            }else
                retVal = (FCNode)this.nodeList.elementAt(index);
        }

        return retVal;
    }

    /**
     * return true if this port is stacking port, otherwise false
     * only for Stack port
     * @return boolean
     */
    public boolean isStackingPort(){
	 return false;
    }

    public abstract boolean isPortSpeedSupported(int speed);

    @Override
    public boolean equals(Object obj) {
        // The instanceof test also rejects null.
        if (!(obj instanceof FCPort)) {
            return false;
        }
        FCPort port = (FCPort)obj;

        // Uses this port's chassis, so it must be non-null. Ports on different chassis never
        // match, even when they have the same number.
        if (this.chassis.equals(port.getChassis())) {
            if (portNumber == port.getPortNumber()) {
                return true;
            } else {
                return false;
            }


        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        // Built from the same chassis and port number that equals compares.
        return 31 * (chassis == null ? 0 : chassis.hashCode()) + portNumber;
    }


    /**
     * Takes the top byte of fcAddress as the domain. When the zoning config merge mode is 2, it
     * subtracts 96, so 0x610000 gives 97 and then 1. It needs a chassis that has a zoning config.
     */
    private int getDomainId() {
    	int domain = (fcAddress & 0xff0000) >> 16;
    		if(chassis.getZoningConfig().getMergeMode() == 2 ) {
    			domain = domain - 96; //remove the BASE,
    		}
    	return domain;
    }

    /**
     * @return two hex digits of the domain followed by two hex digits of the port
     */

     public String getZoningStr(){
        // Each part is hex, left-padded to at least two digits: domain 1 and port 5 give "0105",
        // and domain 0x20 with port 0x1A gives "201a". Values above 0xFF give longer parts.
        String domainStr = Integer.toHexString(getDomainId());
        while (domainStr.length() < 2) {
            domainStr = "0" + domainStr;
        }
        String portStr = Integer.toHexString(portNumber);
        while (portStr.length() < 2) {
            portStr = "0" + portStr;
        }
        return (domainStr + portStr);
     }

     /*
      * Describes the port by its domain and port number.
      */
     public String getDescription(){
             // Fills the "FCPort.domain" resource pattern with the domain and the port number as
             // decimal strings, the domain already adjusted by getDomainId.
             int domain = getDomainId();
             return(
                            new String(
                                   StringUtilities.formatString(
                                          DeviceUtilities.getResource( "FCPort.domain" ),
              		new Object[]{Integer.toString(domain), Integer.toString(this.portNumber)} ) ) );
     }

     public String toString(){
    	 // Formats the "FCPort.port" resource pattern with the port number only.
    	 int portNumber = this.getPortNumber();
    	 String format = DeviceUtilities.getResource("FCPort.port");
    	 return(StringUtilities.formatString(format,
    			 new Object[]{new Integer(portNumber)}));
     }
}
