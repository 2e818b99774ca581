/*
 * Models one device database entry, a target record of an iSCSI adapter, for GUI code to display
 * and edit. It holds flash-style control and option bytes, a nested DevEntry and NodeInfo, a
 * six-byte initiator session ID, source and redirect addresses, and transient UI state such as the
 * state text, state colour and selection flags. Entries are filled through setters or copy(), and
 * the fix...Operation methods pass them through DevEntry before or after a device get or set. They
 * are matched with several equality methods of different strictness and sorted with compareTo. The
 * attached HBA (m_HBA) is shared state that lets the source address ID, string and alias be
 * resolved lazily from the source IP address.
 */
package com.rennemex.qms.iscsi.model;

import com.rennemex.qms.iscsi.IscsiTreeControl;
import com.rennemex.qms.iscsi.iSCSIConstants;
import com.rennemex.qms.iscsi.util.IUtils;

import java.awt.Color;
import java.io.Serializable;

/**
 * Transient fields are skipped by serialization, so only the configuration-like fields survive a
 * round trip. compareTo takes a raw Object and ranks entries of other types with a fixed -2.
 */
public class DevDBEntry implements Serializable, Comparable {

    /**
     * A fixed serialVersionUID keeps previously serialized entries readable as long as the field
     * layout stays compatible.
     */
    static final long serialVersionUID = 1827296393539303716L;
    // DDB control fields - base on the values in flash
    public final static byte DDB_CTL_OWNNERSHIP        = (byte)0xc0; // bits 6 and 7
    public final static byte DDB_CTL_OWNNERSHIP_SHIFT  = (byte)4;
    public final static byte DDB_CTL_RESERVED          = (byte)0x20; // bit 5
    public final static byte DDB_CTL_RESERVED_SHIFT    = (byte)7;
    public final static byte DDB_CTL_SESSION_RECOVER   = (byte)0x10; // bit 4
    public final static byte DDB_CTL_TRANSMITTING      = (byte)0x08; // bit 3
    public final static byte DDB_CTL_LINKED2TX         = (byte)0x04; // bit 2
    public final static byte DDB_CTL_QAABORTED         = (byte)0x02; // bit 1
    public final static byte DDB_CTL_LOGGEDIN          = (byte)0x01; // bit 0

    // DDB option fields - based on the values in flash
    public final static byte DDB_OPTS_RESERVED         = (byte)0xf0; // bits 4, 5, 6, and 7
    public final static byte DDB_OPTS_RESERVED_SHIFT   = (byte)6;
    public final static byte DDB_OPTS_NOT_ACTIVE       = (byte)0x08; // bit 3
    public final static byte DDB_OPTS_ACCESS           = (byte)0x04; // bit 2
    public final static byte DDB_OPTS_TARGET           = (byte)0x02; // bit 1
    public final static byte DDB_OPTS_INITIATOR        = (byte)0x01; // bit 0

    /**
     * isBootableDevice returns one of NOT_BOOTABLE, BOOTABLE_PRIMARY, BOOTABLE_SECONDARY or
     * BOOTABLE_BOTH.
     */
    public static final int NOT_BOOTABLE 		= -1;
    public static final int BOOTABLE_PRIMARY 	= 1;
    public static final int BOOTABLE_SECONDARY 	= 2;
    public static final int BIDI_PRIMARY        = 3;	// bidi target
    public static final int BIDI_SECONDARY 	= 4;
    public static final int BOOTABLE_BOTH 	= 5;

    // DDB editable flags
    public static final int IS_EDITABLE				  = 0x00;
    /**
     * These are bit flags OR-ed together in m_Editable; IS_EDITABLE is zero, meaning no
     * restriction bit is set, and getEditable(int) tests any subset of them.
     */
    public static final int NOT_EDITABLE_BOOT_ENABLED = 0x01;
    public static final int NOT_EDITABLE_FW_NVRAM 	  = 0x02;
    public static final int NOT_EDITABLE_RESERVED 	  = 0x04;
    public static final int NOT_EDITABLE_FW_BIOS 	  = 0x08; 

    /**
     * These values are stored in m_RedirectState; REDIRECTED_BOTH equals REDIRECTED_TEMP |
     * REDIRECTED_PERM (1 | 2 = 3).
     */
    public static final int REDIRECTED_NONE = 0;
    public static final int REDIRECTED_TEMP = 1;
    public static final int REDIRECTED_PERM = 2;
    public static final int REDIRECTED_BOTH = 3;
    
    public static final long MAX_INTERACTIVE_WAIT_MILLISEC = 2000L;

    /**
     * This text is shared by setState(4095) and setNotConfigured, so both paths show the same
     * label.
     */
    public static final String DDB_NOT_SAVED_STATE = "Not Saved"; 

    /**
     * Creates new <code>DevDBEntry</code> instance.
     *
     */
    public DevDBEntry() {
        // The nested objects are created once here because copy(), setRedirectedIP and
        // setIPv6SourceIPAddress write into them instead of replacing them.
        m_NodeInfo        = new NodeInfo();
        m_DeviceEntry             = new DevEntry();
        m_IPv6SourceIPAddress = new IPAddr(1); // IPv6 address type
        // The six elements hold one ISID byte each, most significant first; setISID and getISID
        // derive their shifts from this length.
        m_InitiatorSessionID = new short[6];
        m_Editable		  = IS_EDITABLE; // Default Settings
        // -1 means the entry has not been matched to a position in a CHAP table yet;
        // findChapTableIndexAndString sets the real position.
        m_ChapTableIndex  = -1; 
        m_RedirectedIP = new IPAddr();
        m_GUIChapName	  = "";
        // A new entry starts with no new, modified or deleted bits set.
        m_StatusChangeBitMap = DevDBEntry.DDB_CHANGE_NONE;
    }

    /**
     * Copies field by field into this entry's existing nested objects, so references other code
     * holds to this entry's DevEntry, NodeInfo or IPAddr objects stay valid. m_HBA is shared
     * rather than copied, m_hasChapDataChanged is left as it is, and a null argument changes
     * nothing.
     */
    public void copy (DevDBEntry db) {

        if ( db != null ) {
            this.m_Control 		= db.getControl();
            this.m_Options 		= db.getOptions();
            this.m_ExeCount 	= db.getExeCount();
            this.m_Index 		= db.getIndex();
            this.m_State  		= db.getState();
            this.m_TargetID 	= db.getTargetID();
            this.m_OtherTargetID= db.getOtherTargetID();
            this.m_AccessID 	= db.getAccessID();
            this.m_TargetSessionID 	= db.getTargetSessionID();
            this.m_TargetPortalGroupID 	= db.getTargetPortalGroupID();
            this.m_ReservedFlags= db.getReservedFlags();
            this.m_StateStr 	= db.getStateString();
            this.m_StateColor	= db.getColorState();
            this.m_ChapIndex	= db.getChapIndex();
            this.m_DDBLink		= db.getDDBLink();
            this.m_Bind			= db.getBind();
            this.m_Editable		= db.getEditable();
            this.m_MaxTxDataSegmentLen = db.getMaxTxDataSegmentLen();
            this.m_StatusChangeBitMap = db.getChangeBitMap();

            // copy() is delegated to the nested objects so their own fields are copied in place
            // rather than the source's instances being shared.
            this.m_DeviceEntry.copy( db.getDeviceEntry());
            this.m_NodeInfo.copy(db.getNodeInfo());

            if (db.getInitiatorSessionID() != null) {
                // Both arrays are the six-element ones made by the constructor, because
                // setInitiatorSessionID copies into the array instead of replacing it, so the copy
                // length matches on both sides.
                System.arraycopy(db.getInitiatorSessionID(), 0, this.getInitiatorSessionID(), 0, this.m_InitiatorSessionID.length);
            }
            this.m_ChapTableIndex = db.getChapTableIndex();

            this.m_IPv6SourceIPAddress.copy(db.getIPv6SourceIPAddress());
            this.m_IPv6SourceIPAddressID = db.getIPv6SourceIPAddressID();
            this.setIPv6SourceTCPPortNumber(db.getIPv6SourceTCPPortNumber());

            // setRedirectedIP copies into this entry's own IPAddr, so the two entries do not end
            // up sharing one redirect address object.
            this.setRedirectedIP(db.getRedirectedIP());
            this.m_RedirectState = db.getRedirectState();

            this.m_DiscovTargetPersistSelected =  db.isDiscovTargetPersistSelected();
            this.m_DiscovTargetSelected = db.isDiscovTargetSelected();
            this.m_DiscovTargetEntry = db.isDiscovTargetEntry(); 
            this.m_GUIChapName = db.getGUIChapName();

            this.m_SourceAddressString = db.getSourceAddressString();
            this.m_SourceAddressAlias = db.getSourceAddressAlias();

            // The HBA reference is shared on purpose, since it is only used to look up source
            // address IDs, strings and aliases.
            this.m_HBA = db.getHBA();
        }
    }

    /**
     * This is the loosest identity check: the same iSCSI name, NodeInfo IP address and target ID
     * count as the same entry, whatever the state or settings; a null argument gives false.
     */
    public boolean basicEquals (DevDBEntry db) {
        if ( db != null ) {
            if (
                getNodeInfo().getiSCSIName().equals(db.getNodeInfo().getiSCSIName())
                    && getNodeInfo().getIPAddress().equals(db.getNodeInfo().getIPAddress())
                    && getTargetID() == db.getTargetID()
                ) {
                return true;
            }
        }
        return false;
    }

    // Fixes up the DDB after it was fetched by a get operation;
    // isJNI tells whether the data came through JNI.
    public void fixISDMAPIGetOperation (boolean isJNI) {
        // the DevEntry class also must be fixed up.
        this.m_DeviceEntry.fixISDMAPIGetOperation (isIPv6DDB(), isJNI);
    }

    // Fix up operations that should be done prior to the DDB structure being
    // used as an input to a set operation
    public void fixISDMAPISetOperation () {
        // DevEntry gets the IPv6 flag because its fix-up depends on the address family of this
        // DDB.
        this.m_DeviceEntry.fixISDMAPISetOperation (isIPv6DDB());  
    }

    // this equals function compares the fields of both entries.
    public boolean equals(DevDBEntry db) {
        // This compares nearly every field, runtime state included. The cheap primitive fields are
        // checked first so a mismatch skips the three larger groups below.
        boolean returnValue = false;
        if (
            db != null
                && this.m_Control       	== db.getControl()
                && this.m_Options       	== db.getOptions()
                && this.m_ExeCount      	== db.getExeCount()
                && this.m_Index         	== db.getIndex()
                && this.m_State         	== db.getState() 
                && this.m_ChapTableIndex   	== db.getChapTableIndex()
            ) {
            boolean fields1toXX = this.m_StateStr.equals(db.getStateString())
                && this.m_StateColor	    == db.getColorState()
                && this.m_ChapIndex         == db.getChapIndex()
                && this.m_DDBLink           == db.getDDBLink()
                && this.m_Bind		    == db.getBind()
                && this.m_MaxTxDataSegmentLen == db.getMaxTxDataSegmentLen()
                && this.m_StatusChangeBitMap == db.getChangeBitMap()
                && (m_DeviceEntry.equals( db.getDeviceEntry()))
                && (m_NodeInfo.equals ( db.getNodeInfo()))
                && IUtils.shortArrayEquals (m_InitiatorSessionID, db.getInitiatorSessionID())
                && (m_IPv6SourceIPAddress.equals(db.getIPv6SourceIPAddress()))
                && (m_IPv6SourceIPAddressID == db.getIPv6SourceIPAddressID())
                && (m_IPv6SourceTCPPortNumber == db.getIPv6SourceTCPPortNumber());

            // A null m_AccessID makes this group false, so two entries whose access IDs are both
            // null never compare equal here.
            boolean fields2toYY =
                m_TargetID      	  == db.getTargetID()
                && m_OtherTargetID    == db.getOtherTargetID()
                && m_AccessID != null && this.m_AccessID.equals(db.getAccessID())
                && m_TargetSessionID       == db.getTargetSessionID()
                && m_TargetPortalGroupID   == db.getTargetPortalGroupID()
                && m_ReservedFlags		   == db.getReservedFlags();
            
            // The ISIDs are compared as the combined long values that getISID rebuilds from the
            // byte arrays, not as array references.
            boolean fields3toZZ	= m_DiscovTargetPersistSelected ==  db.isDiscovTargetPersistSelected()
                && m_DiscovTargetSelected == db.isDiscovTargetSelected()
                && m_GUIChapName.equals(db.getGUIChapName())
                && m_SourceAddressString.equals(db.getSourceAddressString())
                && m_SourceAddressAlias.equals(db.getSourceAddressAlias())
                && this.getISID()== db.getISID();
        
            returnValue = fields1toXX && fields2toYY && fields3toZZ;
        }
        return returnValue;	  
    }

    /**
     * Checks only configuration fields such as target ID, CHAP index, link, bind, segment length,
     * nested objects and source address. State, control, options and the change bitmap are
     * ignored. db is dereferenced without a null check, so a null argument throws
     * NullPointerException.
     */
    public boolean compareEquals(DevDBEntry db) {
        boolean returnValue = false;

        if (
            m_TargetID      	  == db.getTargetID()
                && m_ChapIndex        == db.getChapIndex()
                && m_DDBLink          == db.getDDBLink()
                && m_Bind             == db.getBind()
                && m_MaxTxDataSegmentLen   == db.getMaxTxDataSegmentLen()
                && (m_DeviceEntry.equals( db.getDeviceEntry()))
                && (m_NodeInfo.equals ( db.getNodeInfo()))
                && (m_IPv6SourceIPAddress.equals(db.getIPv6SourceIPAddress()))
                && (m_IPv6SourceIPAddressID == db.getIPv6SourceIPAddressID())
                && (m_IPv6SourceTCPPortNumber == db.getIPv6SourceTCPPortNumber())
                && m_ChapIndex        == db.getChapIndex()
                && this.getISID()== db.getISID()
            ) {
            returnValue = true;
        }
        return returnValue;
    }

    // Discovered target entries sort by name, portal group, address type,
    // address and ISID; other entries sort by target ID.
    // Returns -2 if the object is not a DevDBEntry.
    public int compareTo (Object entry) {
        // The ordering branch is chosen only by this entry's discovered-target flag, so sorting a
        // mix of discovered and non-discovered entries uses both orderings.
        int tempCompare = 0;
        if (entry instanceof DevDBEntry) {
            DevDBEntry dbEntry = (DevDBEntry) entry;
            // For discovered targets the order is iSCSI name, portal group, address type, full
            // address string and then ISID; the first difference decides.
            if (isDiscovTargetEntry()) {
                tempCompare =  getNodeInfo().getiSCSIName().compareTo(
                    dbEntry.getNodeInfo().getiSCSIName());
                if (tempCompare != 0) { return tempCompare; }
                
                // A negative portal group ID sorts after any non-negative one. For example, -1
                // against 0 returns 1, and 0 against -1 returns -1; only two non-negative IDs are
                // then compared numerically.
                if (getTargetPortalGroupID() < 0 && dbEntry.getTargetPortalGroupID() >= 0) {
                    return 1;
                }
                if (getTargetPortalGroupID() >= 0 && dbEntry.getTargetPortalGroupID() < 0) {
                    return -1; 
                }
                if (getTargetPortalGroupID() < dbEntry.getTargetPortalGroupID()) {
                    return -1;
                } else if (getTargetPortalGroupID() > dbEntry.getTargetPortalGroupID()) {
                    return 1;
                }
                
                // By setIsTargetIPv6, type 0 is IPv4 and type 1 is IPv6, so IPv4 targets come
                // before IPv6 targets with the same name and portal group.
                if ( getNodeInfo().getTargetIPAddress().getType()
                     < dbEntry.getNodeInfo().getTargetIPAddress().getType() ) {
                    return -1;
                } else if ( getNodeInfo().getTargetIPAddress().getType()
                            > dbEntry.getNodeInfo().getTargetIPAddress().getType() ) {
                    return 1;
                }

                // The addresses are compared as plain strings, so this order is lexicographic on
                // toFullString output, not numeric.
                tempCompare =  getNodeInfo().getTargetIPAddress().toFullString().compareTo(
                    dbEntry.getNodeInfo().getTargetIPAddress().toFullString());
                if (tempCompare != 0) { return tempCompare; }
                
                // Compares the 48-bit ISIDs numerically as longs; they fit without sign issues
                // when each byte is 0 to 255, as setISID produces.
                if (getISID() < (dbEntry.getISID() ))
                    { return -1; } 
                else if(getISID() > (dbEntry.getISID() )) 
                    { return 1; }  
            } else {                
                // Entries that are not discovered targets order only by target ID; equal IDs give
                // 0.
                if (getTargetID() < dbEntry.getTargetID()) { return -1; }
                else if (getTargetID() > dbEntry.getTargetID()) { return 1; }
            }
            return 0;
        }
        // Any argument that is not a DevDBEntry, null included, gives -2 instead of an exception.
        return -2;
    }

    // Get/Set Methods

    public boolean getBind(){
        return  m_Bind;
    } 

    public void setBind(boolean b){
        m_Bind = b;
    }

    public int getChangeBitMap() {
        return m_StatusChangeBitMap;
    }

    public void setChangeBitMap(int map){
        m_StatusChangeBitMap = map;
    }

    /**
     * Sets or clears only the given bits. For example, a map of 0x01 with DDB_CHANGE_BIT_MODIFIED
     * (0x02) set becomes 0x03; clearing DDB_CHANGE_BIT_NEW (0x01) then leaves 0x02.
     */
    public void setChangeBitMap(int bit, boolean setBitTo) {
        if (setBitTo)
            m_StatusChangeBitMap = m_StatusChangeBitMap | bit;
	else
            m_StatusChangeBitMap = (m_StatusChangeBitMap & (~bit));
    }

    /**
     * <code>m_DDBLink</code>
     * @return <em>Linked DDB</em>
     */
    public int getDDBLink() { 
        return m_DDBLink;  
    }


    public void setDDBLink(int link) { 
        m_DDBLink = link;  
    }

    /**
     * <code>m_ChapIndex</code>
     * @return <em>Chap Key Index</em>
     */
    public int getChapIndex() { 
        return m_ChapIndex; 
    }

    // Sets the Chap Index and marks the chap data as changed if it differs
    public void setChapIndex(int index) { 
        // The flag is only ever raised in this class, never cleared, so once a different index is
        // set getHasChapDataChanged stays true for this object.
        if (m_ChapIndex!=index){
            m_hasChapDataChanged = true;
        }
        m_ChapIndex=index; 
    }

    public int getMaxTxDataSegmentLen() {
        return m_MaxTxDataSegmentLen;
    }

    public void setMaxTxDataSegmentLen (int max) {
        m_MaxTxDataSegmentLen = max;
    }

    /**
     * <code>m_Control</code>
     * @return <em>Control Bit States</em>
     */
    public byte getControl() { 
        return m_Control;
    }


    /**
     *
     * @param  control     <em>Control Bit States</em>
     */
    public void setControl(byte control) { 
        this.m_Control = control;
    }


    /**
     * <code>m_Options</code>
     * @return <em>Options Bit States</em>
     */
    public short getOptions() { 
        return m_Options;
    }


    /**
     *
     * @param  options     <em>Options Bit States</em>
     */
    public void setOptions(short options) { 
        this.m_Options = options;
    }

    /**
     * <code>m_DeviceEntry</code>
     * @return <em>CDevEntry information</em>
     */
    public DevEntry getDeviceEntry() { 
        return m_DeviceEntry;
    }


    /**
     *
     * @param  deviceEntry     <em>CDevEntry information</em>
     */
    public void setDeviceEntry(DevEntry  deviceEntry) { 
        this.m_DeviceEntry = deviceEntry;
    }


    /**
     * <code>m_ExeCount</code>
     * @return <em>Execution counter to determine current ownership</em>
     */
    public int getExeCount() { 
        return m_ExeCount;
    }


    /**
     *
     * @param  exeCount     <em>Execution counter to determine current ownership</em>
     */
    public void setExeCount(int exeCount) { 
        this.m_ExeCount = exeCount;
    }


    /**
     * <code>m_InitiatorSessionID</code>
     * @return <em>Initiator Session ID used only on send targets discovery</em>
     */
    public short[] getInitiatorSessionID() { 
        return m_InitiatorSessionID;
    }


    /**
     *
     * @param  id     <em>Initiator Session ID used only on send targets discovery</em>
     */
    public void setInitiatorSessionID(short[] id) { 
        // The ID is copied only when it has exactly six elements; null or any other length is
        // ignored, and the stored array keeps its identity.
        if ((id != null) && (id.length == m_InitiatorSessionID.length)) {
            for(int i = 0; i < id.length; i++)
                m_InitiatorSessionID[i] = id[i];
        }
    }


    /**
     * <code>m_Index</code>
     * @return <em>Index of DDB reflects user sort criteria</em>
     */
    public int getIndex() { 
        return m_Index;
    }


    /**
     *
     * @param  index     <em>Index of DDB reflects user sort criteria</em>
     */
    public void setIndex(int index) { 
        this.m_Index = index;
    }

    public int isBootableDevice() {
        // Boot info comes from the HBA port selected in the tree window, or else from the primary
        // HBA of the selected super HBA; with neither selected it stays null and the result is
        // NOT_BOOTABLE.
        BootInfo bootInfo = null;
        HBA hbaPort = IscsiTreeControl.instance().getIscsiWindow().getSelectedHBAPortInPath();
        SuperHBA hba = IscsiTreeControl.instance().getIscsiWindow().getSelectedSuperHBAinPath();
        if (hbaPort != null)
            bootInfo = hbaPort.getBootInfo();
        else if (hba != null)
            bootInfo = hba.getPrimaryHBA().getBootInfo();
        // Delegates the comparison so callers that already hold a BootInfo can skip the window
        // lookup.
        return isBootableDevice(bootInfo);
    }

    public int isBootableDevice(BootInfo binfo) {
        boolean priValid = false;
        boolean secValid = false;
        // -2 only seeds the locals; they are read only after a non-null BootInfo has overwritten
        // them.
        int priTgt = -2;
        int secTgt = -2;

        if ( binfo != null ) {
            priTgt = binfo.getPri_Tgt();
            priValid = binfo.getPri_valid();

            secTgt = binfo.getSec_Tgt();
            secValid = binfo.getSec_valid();

            // A slot counts only if its valid flag is set. For example, with target ID 3, primary
            // 3 valid and secondary 5, the result is BOOTABLE_PRIMARY; if both slots are 3 and
            // valid, it is BOOTABLE_BOTH.
            if ( m_TargetID == priTgt && priValid == true
                 && m_TargetID == secTgt && secValid == true ) {
                return BOOTABLE_BOTH;
            } else if ( m_TargetID == priTgt && priValid == true ) {
                return BOOTABLE_PRIMARY;
            } else if ( m_TargetID == secTgt && secValid == true ) {
                return BOOTABLE_SECONDARY;
            }
        }
        return NOT_BOOTABLE;
    }
    
    /**
     * <code>m_State</code>
     * @return <em>State values</em>
     */
    public int getState() { 
        return m_State; 
    }

    public Color getColorState() { 
        return m_StateColor; 
    }

    /**
     *
     * @param  state    <em>State values</em>
     */
    public void setState(int state) { 
    	int lightBlueRGB = 0xAAAAFF;
        Color lightBlue = new Color(lightBlueRGB);  
        // Light blue is the default colour, used by the states with no colour of their own,
        // including the default branch.
        m_StateColor = iSCSIConstants.LIGHT_BLUE_COLOR;
        m_State = state;
        // Each known state code sets the display text and colour that equals() and copy() also
        // carry; codes without a case show "Unknown".
        switch (m_State) {
        case 0:
            m_StateStr = "Unassigned" ;
            m_StateColor = Color.yellow;
            break;
        case 1:
            m_StateStr = "No Connection Active";
            m_StateColor = iSCSIConstants.LIGHT_BLUE_COLOR;
        	
            break;
        case 2:
            m_StateStr = "Discovery";
            m_StateColor = iSCSIConstants.LIGHT_BLUE_COLOR;
            break;
        case 3:
            m_StateStr = "No Session Active";
            m_StateColor = iSCSIConstants.LIGHT_BLUE_COLOR;
            break;
        case 4:
            m_StateStr = "Session Active";
            m_StateColor = Color.green;
            break;
        case 5:
            m_StateStr = "Logging Out";
            m_StateColor = iSCSIConstants.LIGHT_BLUE_COLOR;
            break;
        case 6:
            m_StateStr = "Session Failed";
            m_StateColor = Color.red;
            break;
        // Code 4095 shares DDB_NOT_SAVED_STATE with setNotConfigured, and 4103 is the only code
        // above 6 that has its own label.
        case 4095:
            m_StateStr = DDB_NOT_SAVED_STATE;
            m_StateColor = Color.yellow;
            break;
          case 4103:
              m_StateStr = "Offline";
              m_StateColor = iSCSIConstants.LIGHT_BLUE_COLOR;
              break;
        default:
            m_StateStr = "Unknown";
            m_StateColor = iSCSIConstants.LIGHT_BLUE_COLOR;
            break;
        }
    }


    /**
     * <code>m_TargetID</code>
     * @return <em>Target Identification reflects user sort criteria</em>
     */
    public int getTargetID() { 
        return m_TargetID; 
    }


    /**
     *
     * @param  targetID     <em>Target Identification reflects user sort criteria</em>
     */
    public void setTargetID(int targetID) { 
        m_TargetID = targetID;
    }
    
    /**
     * <em>Other Target Identification reflects user sort criteria</em>.
     */
    public int getOtherTargetID() { 
        return m_OtherTargetID; 
    }


    /**
     *
     * @param  otherTargetID     <em>Other Target Identification reflects user sort criteria</em>
     */
    public void setOtherTargetID(int otherTargetID) { 
        m_OtherTargetID = otherTargetID;
    }

    /**
     * <code>m_NodeInfo</code>
     * @return <em>CNodeInfo class</em>
     */
    public NodeInfo getNodeInfo() { 
        return m_NodeInfo; 
    }


    /**
     *
     * @param  nodeInfo     <em>CNodeInfo class</em>
     */
    public void setNodeInfo(NodeInfo nodeInfo) { 
        this.m_NodeInfo = nodeInfo;
    }


    // Added 4 GUI Display
    public String getAccessID() { 
        return m_AccessID; 
    }


    // Non persistent 0 (Online) or 1 (Offline) * AccessId
    public void setAccessID(String accessID) { 
        this.m_AccessID = accessID; 
    }


    public String toString(){
        StringBuffer buffer = new StringBuffer();
        buffer.append("TID=");
        buffer.append(getTargetID());
        buffer.append(", ");
        buffer.append(getNodeInfo().getTargetIPAddress().toString());
        buffer.append (',');
        buffer.append(getDeviceEntry().getPortNumber());
        buffer.append (',');
        buffer.append(getNodeInfo().getAlias());
        return buffer.toString();
    }

    public String toStringforChap(){
        StringBuffer buffer = new StringBuffer();
        String aliasString;
        if (getNodeInfo().getAlias()!= null && ! getNodeInfo().getAlias().equals("") )
            aliasString =  "  "+getNodeInfo().getAlias();
        else
            aliasString =  "  TID = "+ m_TargetID;
        buffer.append(aliasString);
        buffer.append(", ");
        buffer.append(getNodeInfo().getTargetIPAddress().toString());
        buffer.append (':');
        buffer.append(getDeviceEntry().getPortNumber());
        return buffer.toString();
    }

    // Target sessionID
    public int getTargetSessionID() { 
        return m_TargetSessionID; 
    }


    public void setTargetSessionID(int targetSessionID) { 
        this.m_TargetSessionID = targetSessionID; 
    }


    // Target portalGroupID
    public int getTargetPortalGroupID() { 
        return m_TargetPortalGroupID; 
    }


    public void setTargetPortalGroupID(int targetPortalGroupID) { 
        this.m_TargetPortalGroupID = targetPortalGroupID; 
    }


    // reserved flags in TheioctlStruct
    public int getReservedFlags() { 
        return m_ReservedFlags; 
    }


    public void setReservedFlags(int reservedFlags) { 
        this.m_ReservedFlags = reservedFlags; 
    }


    public String getStateString() { 
        return m_StateStr; 
    }


    public void setNotConfigured() { 
        // Only the text changes; m_State and the colour keep whatever setState last set.
        m_StateStr = DDB_NOT_SAVED_STATE; 
    }


    public void setNotApplicatble() { 
        m_StateStr = iSCSIConstants.getExtString("iscsi.hba.targetreserved");
    }


    public int getEditable() { 
        return m_Editable; 
    }


    public boolean getEditable( int ed ) { 
        // Returns true if any bit of ed is set. For example, with m_Editable 0x03, ed 0x02 gives
        // true and ed 0x08 gives false; passing IS_EDITABLE (0) always gives false.
        if ( 0 == (m_Editable & ed))
            return false;
        else
            return true;  
    }


    // List of Bitfield values
    public void setEditable( int ed ) { 
        m_Editable = ed; 
    }


    public void setEditable( int ed, boolean set ) { 
        // Changes only the bits in ed and leaves the other restriction flags as they are.
        if (set)
            m_Editable |= ed;
        else
            m_Editable &= ~ed;
    }

    public int getChapTableIndex() {
        return m_ChapTableIndex;
    }


    // Index if it is in ChapTable
    public void setChapTableIndex(int index) {
        if (m_ChapTableIndex!=index){
            m_hasChapDataChanged = true;
        }
        m_ChapTableIndex = index ;
    }

    public boolean getHasChapDataChanged(){
        // CHAP data also counts as changed when the nested DevEntry reports its own change, so
        // both levels are checked.
        return m_hasChapDataChanged || m_DeviceEntry.getHasChanged();
    }

    public void setChapEnable (boolean enableOnTarget){
        // This is a read-modify-write on the DevEntry iSCSI options. For example, options 0x05
        // with enable true become 0x85, and disabling then returns 0x05, leaving every other bit
        // alone.
        int options =  this.getDeviceEntry().getiSCSIOptions();
        // 0x80: CHAP option bit
        if (enableOnTarget)
            options |= 0x80;
        else
            options &= ~0x80;
        this.getDeviceEntry().setiSCSIOptions(options);
    }

    public void setBIDIChapEnable (boolean enableOnTarget){
        int options =  this.getDeviceEntry().getiSCSIOptions();
        // 0x10: bidirectional CHAP option bit
        if (enableOnTarget)
            options |= 0x10;
        else
            options &= ~0x10;
        this.getDeviceEntry().setiSCSIOptions(options);
    }
 
    public void setIPv6SourceIPAddressID (int IPv6SourceIPAddressID, HBA thisHBA) { 
        if ( null != thisHBA)
            m_HBA = thisHBA;
        // A null HBA keeps the previous m_HBA, but the string and alias below are still looked up
        // with the null that was passed in.
        m_IPv6SourceIPAddressID = IPv6SourceIPAddressID; 
        // Set the String and alias, too
        m_SourceAddressString = SourceAddress.srcAddrString(IPv6SourceIPAddressID,thisHBA);
        m_SourceAddressAlias = SourceAddress.getSrcAddrAlias (IPv6SourceIPAddressID,thisHBA);
    }

    // Interface Id that maps to Address
    public int getIPv6SourceIPAddressID () {
        // An ID of 0 is treated as unresolved. With a known source IP and an HBA, the getter looks
        // up the ID and caches it with its string and alias, so this getter can change state,
        // including when copy() calls it on the source entry.
        if (0 == m_IPv6SourceIPAddressID && (! m_IPv6SourceIPAddress.isUninitialized()) && (m_HBA != null)) {
            m_IPv6SourceIPAddressID = SourceAddress.getSrcAddrIdFromSrcIP(m_HBA, m_IPv6SourceIPAddress);
            m_SourceAddressString = SourceAddress.srcAddrString(m_IPv6SourceIPAddressID,m_HBA);
            m_SourceAddressAlias = SourceAddress.getSrcAddrAlias (m_IPv6SourceIPAddressID, m_HBA);
        }
        return m_IPv6SourceIPAddressID; 
    }

    public void setIPv6SourceTCPPortNumber (int IPv6SourceTCPPortNumber) { 
        m_IPv6SourceTCPPortNumber = IPv6SourceTCPPortNumber; 
    }

    public int getIPv6SourceTCPPortNumber () { 
        return m_IPv6SourceTCPPortNumber; 
    }
    
    // splits the long ISID into the array
    public void setISID(long ISID) {
        short tempISIDnum = 0;
        int bits = 0;
        // An ISID of 0 leaves the array as it was. Otherwise element 5 gets the lowest byte and
        // element 0 the sixth byte, so 0x010203040506 becomes {0x01,0x02,0x03,0x04,0x05,0x06};
        // bits above 48 are dropped.
        if ( ISID != 0 ) {
            // convert long into 6 short bytes then into array
            for( int i = (m_InitiatorSessionID.length - 1 ); i >= 0; i-- ) {
                // The shift for index i is (5 - i) * 8, so i = 5 shifts by 0 and i = 0 shifts by
                // 40; masking with 0xFF keeps each element in the range 0 to 255.
                tempISIDnum = (short)((ISID >> (((m_InitiatorSessionID.length - 1) - i) * 8)) & 0xFF);
                m_InitiatorSessionID[i] = tempISIDnum;
                bits += 1;
            }
        }
    }

    public long getISID () {
        long thisISID = 0;
        long tempLong = 0;
        int bits = 0;
        // This is the inverse of setISID: each element is shifted into place and OR-ed in, so
        // {0x01,0x02,0x03,0x04,0x05,0x06} gives 0x010203040506.
        if ( null != m_InitiatorSessionID  ) {
            for( int i = 0; i < m_InitiatorSessionID.length; i++ ) {
                tempLong = m_InitiatorSessionID[i];
                thisISID = thisISID | (tempLong << (((m_InitiatorSessionID.length - 1) - i) * 8));
                bits += 1;
            }
        }
        return thisISID;
    }

    public String getISIDHexString() {
        // Long.toHexString drops leading zeros, so an ISID of 0x000102030405 prints as
        // "102030405".
        return Long.toHexString(getISID());
    }
    

    public void setIPv6SourceIPAddress (IPAddr IPv6SourceIPAddress) { 
        setIPv6SourceIPAddress (IPv6SourceIPAddress, null);
    }

    public void setIPv6SourceIPAddress (IPAddr IPv6SourceIPAddress, HBA thisHBA) { 
        // The address is copied into the existing IPAddr. The one-argument overload passes a null
        // HBA, so it never resolves the ID.
        m_IPv6SourceIPAddress.copy(IPv6SourceIPAddress);
        if ( null != thisHBA )
            m_HBA = thisHBA;

        //computing the ID from Source Address 
        if(0 == m_IPv6SourceIPAddressID && (! m_IPv6SourceIPAddress.isUninitialized()) && ( null != thisHBA ) ) {
            // The ID is resolved only when it is still 0 and both a source IP and an HBA are
            // present; an ID that is already set is kept even if the address changed.
            m_IPv6SourceIPAddressID = SourceAddress.getSrcAddrIdFromSrcIP(thisHBA, m_IPv6SourceIPAddress);
            m_SourceAddressString = SourceAddress.srcAddrString(m_IPv6SourceIPAddressID,thisHBA);
            m_SourceAddressAlias = SourceAddress.getSrcAddrAlias (m_IPv6SourceIPAddressID,thisHBA);
        }
    }

    public IPAddr getIPv6SourceIPAddress () { 
        return m_IPv6SourceIPAddress; 
    }

    // using SourceAddress interface to lookup source address alias
    public String getIPv6SourceAddressString () { 
        // This returns the alias lookup for the current ID and HBA, not m_SourceAddressString.
        return SourceAddress.getSrcAddrAlias (m_IPv6SourceIPAddressID,m_HBA);
    }

    public void setRedirectedIP (IPAddr RedirectedIP) { 
        m_RedirectedIP.copy(RedirectedIP); 
    }

    public IPAddr getRedirectedIP () { 
        return m_RedirectedIP; 
    }

    public String getRedirectedIPString () { 
        String returnValue = "N/A";
	
        returnValue = m_RedirectedIP.toString();
        return returnValue;
    }

    public void setRedirectState(int RedirectState) { 
        m_RedirectState = RedirectState; 
    }

    public int getRedirectState () { 
        return m_RedirectState; 
    }

    public void setRedirectStateFromDDBOptions (int DDBOptions) { 
        // 512: temporary redirect bit, 1024: permanent redirect bit
        boolean isTempSet = iSCSIConstants.isBitSet(DDBOptions, 512);
        boolean isPermSet = iSCSIConstants.isBitSet(DDBOptions, 1024);

        // 512 is 0x200 and 1024 is 0x400. Options 0x600 give REDIRECTED_BOTH, 0x400 gives PERM and
        // 0x200 gives TEMP; the non-short-circuit & gives the same result as && on booleans.
        if ( isTempSet & isPermSet )
            m_RedirectState = REDIRECTED_BOTH;
        else if ( isPermSet )
            m_RedirectState = REDIRECTED_PERM;
        else if ( isTempSet )
            m_RedirectState = REDIRECTED_TEMP;
        else 
            m_RedirectState = REDIRECTED_NONE;
    }

    public String getRedirectStateString () { 
        String returnValue = "Not Redirected";

        // The literals 1, 2 and 3 match REDIRECTED_TEMP, REDIRECTED_PERM and REDIRECTED_BOTH;
        // every other value reads as not redirected.
        if (m_RedirectState == 1)
            returnValue = "Temporary Redirect";
        else if (m_RedirectState == 2)
            returnValue = "Permanent Redirect";
        else if (m_RedirectState == 3)
            returnValue = "Perm & Temp Redirect";

        return returnValue;
    }

    // address type 1 is IPv6, 0 is IPv4; option bit 0x100 marks an IPv6 target
    public void setIsTargetIPv6( boolean isIPv6 ) {
        // Three indicators are kept in step: the target address type, the NodeInfo address mode
        // and option bit 0x100 (256). isIPv6DDB reads the first and the last of these.
        if ( isIPv6 ) {
            m_NodeInfo.getTargetIPAddress().setType ( 1);
            m_NodeInfo.setIPV6Only();
            m_Options = iSCSIConstants.setBitsOn
                (m_Options, (short)256);
        } else {
            m_NodeInfo.getTargetIPAddress().setType ( 0);
            m_NodeInfo.setIPV4Only();
            m_Options = iSCSIConstants.setBitsOff
                (m_Options, (short)256);
        }
    }

    public boolean isIPv6DDB () {
        // Either the address type or option bit 0x100 is enough to make the entry count as IPv6,
        // so both must be cleared for IPv4; setIsTargetIPv6(false) does that.
        if (this.m_NodeInfo.getTargetIPAddress().getType() == 1 ||
            (m_Options & 0x100) != 0) {
            return true;
        }
        return false;
    }

    public void setMaxSegmentSize (int maxSegmentSize) { 
        // The segment size lives only in the DevEntry, so it travels with copy() and equality
        // through that object.
        m_DeviceEntry.setMaxSegmentSize( maxSegmentSize);
    }

    public int getMaxSegmentSize () { 
        return m_DeviceEntry.getMaxSegmentSize();
    }

    public void setDiscovTargetSelected (boolean DiscovTargetSelected) { 
        m_DiscovTargetSelected = DiscovTargetSelected; 
    }

    public boolean isDiscovTargetSelected () { 
        return m_DiscovTargetSelected; 
    }

    public void setDiscovTargetPersistSelected (boolean DiscovTargetPersistSelected) { 
        m_DiscovTargetPersistSelected = DiscovTargetPersistSelected; 
    }

    public boolean isDiscovTargetPersistSelected () { 
        return m_DiscovTargetPersistSelected; 
    }
    
    /**
     * These bit values are combined in m_StatusChangeBitMap through setChangeBitMap(bit, boolean),
     * so an entry can carry several of them at once.
     */
    public static final byte DDB_CHANGE_NONE            = 0x00;  // This is not new, nor changed, nor deleted
   /**
    * Sets the flag that is checked to determine whether a DDB changed requires an add/set of target info
    */
    public static final byte DDB_CHANGE_BIT_NEW         = 0x01;  // Used to set new bit in StatusChange bitField
   /**
    * Marks a DDB as modified
    */
    public static final byte DDB_CHANGE_BIT_MODIFIED    = 0x02;  // Used to set modified bit in StatusChange bitField   
   /**
    *  Sets the flag that is checked to determine whether a DDB changed requires a delete of target info
    */
    public static final byte DDB_CHANGE_BIT_DELETED     = 0x04;   // Used to set deleted bit in StatusChange bitField
   
    // Compares iSCSI name, target IP address and ISID
    public boolean equalsDiscoveredTgtDevDDB (DevDBEntry other) {
        boolean returnValue = false;

        // Matches discovered targets by name, target address and ISID only. other must be non-null
        // because it is dereferenced directly.
        if (
            this.getNodeInfo().getiSCSIName().equals(other.getNodeInfo().getiSCSIName())
                && this.getNodeInfo().getTargetIPAddress().equals(other.getNodeInfo().getTargetIPAddress())
                && this.getISID()== other.getISID()
            ) {
            returnValue = true;
        }
        return returnValue;
    }

    public void setDiscovTargetEntry (boolean DiscovTargetEntry) { 
        m_DiscovTargetEntry = DiscovTargetEntry; 
    }

    public boolean isDiscovTargetEntry () { 
        return m_DiscovTargetEntry; 
    }

    public void setGUIChapName (String GUIChapName) { 
        // Null is stored as "" so that equals() can call m_GUIChapName.equals without a null check
        // on this field.
        if (GUIChapName == null)
            GUIChapName = "";
        m_GUIChapName = GUIChapName;
    }

    public String getGUIChapName () { 
        return m_GUIChapName; 
    }


    public boolean findChapTableIndexAndString (CHAPTableEntry[] entries) {
        int thisChapEntryFlashIndex;
        CHAPTableEntry thisChapEntry;
        boolean foundIt = false;

        thisChapEntry = null;
        // This is a linear search for the first entry whose flash index equals m_ChapIndex. The
        // stored CHAP table index is the array position j, not the flash index. An empty array
        // returns false, and a null array throws NullPointerException.
        for (int j = 0; j < entries.length; j++) {
            thisChapEntry = entries[j];
            thisChapEntryFlashIndex = thisChapEntry.getFlashIndex();
            // On a match, setChapTableIndex may raise the CHAP changed flag. When nothing matches,
            // the index and name are left unchanged.
            if (thisChapEntryFlashIndex == this.getChapIndex()) {
                this.setChapTableIndex(j);
                this.setGUIChapName(thisChapEntry.getChapName());
                foundIt = true;
                    break;
            } 
        }
        return foundIt;
    }


    
    public void setSourceAddressString (String SourceAddressString) { 
        m_SourceAddressString = SourceAddressString; 
    }

    public String getSourceAddressString () { 
        return m_SourceAddressString; 
    }

    public void setSourceAddressAlias (String SourceAddressAlias) { 
        m_SourceAddressAlias = SourceAddressAlias; 
    }
    
    public String getSourceAddressAlias () { 
        return m_SourceAddressAlias; 
    }

    /**
     * @param m_HBA the m_HBA to set
     */
    public void setHBA(HBA m_HBA) {
        this.m_HBA = m_HBA;
    }


    public HBA getHBA() {
        return m_HBA;
    }

    // Instance Variables
    private boolean m_Bind;
    // Control field
    private transient byte          m_Control;	
    // Options field: Maintained by BIOS and Driver
    private short           		m_Options;
    // CDevEntry information
    private DevEntry            		m_DeviceEntry;
    // Execution counter to determine current ownership
    private transient int               m_ExeCount; 
    // Initiator Session ID used only on send targets discovery, 6 bytes in Flash
    private short[]				m_InitiatorSessionID;
    // Index of DDB reflects user sort criteria
    private int                 		m_Index;
    // State values
    private transient int                       m_State;
    // Target Identification reflects user sort criteria
    private int                 		m_TargetID;
    // CNodeInfo class
    private NodeInfo       		m_NodeInfo;
    // Access ID (considered online if empty, otherwise Offline
    private transient String                      m_AccessID  = " ";
    // NVRAM Chap Table Index. Note: Chap Index is COMPLETELY  !!! 
    //  different than Chap Table Index. 
    private int                                   m_ChapIndex; 
    // DDB points to next DDB (index).
    private int                                   m_DDBLink;
    // Max MPS HCA Specific: Max Tx Data Segment Length
    private int                                   m_MaxTxDataSegmentLen;
    // This is used for modifying Set Operations in NVRAM
    private int                                   m_StatusChangeBitMap;

    // IPv6Source Information
    private IPAddr                                m_IPv6SourceIPAddress;  // 16 bytes in Flash
    // The following IPAddressID is used for the UI Combo Box Selection
    private int                                   m_IPv6SourceIPAddressID;
    /**
     * Paired with m_IPv6SourceIPAddressID; copy() and both equality checks compare it, but
     * compareTo does not.
     */
    private int                                   m_IPv6SourceTCPPortNumber;
    
    /**
     * This is allocated once in the constructor and only written into through setRedirectedIP, so
     * its identity never changes.
     */
    private IPAddr                                m_RedirectedIP;
    /**
     * Holds one of the REDIRECTED_* values, usually derived from option bits by
     * setRedirectStateFromDDBOptions.
     */
    private int                                   m_RedirectState; 

    // GUI Chap Name
    private String			       m_GUIChapName;

    /*
     * Uses m_IPv6SourceTCPPortNumber from above and m_IPv6SourceIPAddressID
     * 
     * Source Address: the string and alias of the source address
     * as displayed in the UI.
     */
    private String                                m_SourceAddressString = "";
    private String                                m_SourceAddressAlias = "";

    // Non persistent internal fields
    // Target sessionID
    private transient int        		m_TargetSessionID;
    // Target portalGroupID
    private transient int        		m_TargetPortalGroupID;
    // reserved flags in TheioctlStruct
    private transient int        		m_ReservedFlags;

    /**
     * Being transient, this field is null rather than "" after deserialization, because field
     * initializers of a Serializable class do not run then; the same holds for m_AccessID and
     * m_StateColor.
     */
    private transient String                       m_StateStr = "";

    // DDB as used in GUI
    private transient int                              m_OtherTargetID = -1;
 
    // Index within the ChapTable, used for Update
    private transient int    			       m_ChapTableIndex;

    // has Chap data changed?
    private transient boolean 			m_hasChapDataChanged = false;

    /**
     * Blue shows only until setState runs, since every branch of setState assigns a colour.
     */
    private transient Color                          m_StateColor = Color.blue;

    // The Following variables are used only for discovery
    private transient boolean 			m_DiscovTargetEntry = false;
    /**
     * Both selection flags take part in equals() but not in compareEquals(), so selecting a
     * discovered target changes only the stricter comparison.
     */
    private transient boolean 			m_DiscovTargetSelected = false;
    private transient boolean 			m_DiscovTargetPersistSelected = false;

    // ddb Editable setting
    private transient int   			m_Editable;

    // HBA that this DDB is connected to
    private transient HBA                             m_HBA;

}
