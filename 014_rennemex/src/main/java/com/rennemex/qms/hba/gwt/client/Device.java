package com.rennemex.qms.hba.gwt.client;

import com.google.gwt.user.client.rpc.IsSerializable;
import com.rennemex.qms.hba.gwt.client.rpc.fc.DeviceEntry;
import com.rennemex.qms.hba.gwt.client.util.GeneralUtils;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Vector;

/**
 * Object to contain storage device element data
 *
 */
public class Device implements StatusElement, Serializable, IsSerializable {

	static final long serialVersionUID = 1148094938962700200L;

	public static String[] LB_NAMES = {"None", "Least I/O", "Least Service Time"};

	int m_iBus = 0;

	int m_iTarget = 0;

	int m_iLun = 0;

	int m_iLoopId = 0;

	int m_iType = 0;

	/**
	 * 0xFF means no pending load-balancing change. Any other value overrides m_iLBType in
	 * isLBEnabled, getLBType and getLBtypeString.
	 */
	int m_iNewLBType = 0xFF;
	
	int m_iLBType = 0;
	
	String m_VendorIdString = null;

	String m_ProductIdString = null;

	String m_ProductRevisionString = null;

	char m_PortID[]	= null;

	char m_NodeName[] = null;

	char m_PortName[]	= null;

	char m_SerialNumber[] = null;

	char m_PortName2[]	= null;

	/**
	 * Left null by the default constructor, so getNumberLUN, getLUNList, equals and hashCode throw
	 * until the extended constructor has run.
	 */
	Vector m_LUNList = null;

	int m_iStatus = 2;

	char m_cMultipathControl = 0;

	public final static short SAFTE_DEVICE_TYPE = 0x0D;
	public final static short TAPE_DEVICE_TYPE = 0x01;
	public final static short CDROM_DEVICE_TYPE = 0x05;
	public final static short WRITE_ONCE_DEVICE_TYPE = 0x04;
	public final static short OPTICAL_MEMORY_DEVICE_TYPE = 0x07;
	public final static short TAPE_ROBOT_DEVICE_TYPE = 0x08;
	public final static short DISK_DEVICE_TYPE = 0x00;
	public final static short RAID_DEVICE_TYPE = 0x0C;

	/**
	 * device is present
	 *
	 */
	public final static short DEV_PRESENT_FLAG = 0x0001;

	/**
	 * device is public device
	 *
	 */
	public final static short DEV_PUBLIC_DEVICE_FLAG = 0x0002;

	// device settings flags
	public final static short NEW_DEVICE_FLAG = 0x0001;

	/**
	 * KNOWN_DEVICE_FLAG shares bit 0x0002 with DEV_PUBLIC_DEVICE_FLAG, and NEW_DEVICE_FLAG shares
	 * 0x0001 with DEV_PRESENT_FLAG. The two sets can only be told apart by the field they are
	 * tested on.
	 */
	public final static short KNOWN_DEVICE_FLAG = 0x0002;

	public final static short PUBLIC_DEVICE_FLAG = 0x0004;

	public final static short EXISTING_DEVICE_FLAG = 0x0008;

	public final static short PORT_HAS_LUN_MASK_FLAG = 0x0010;

	public final static short PORT_SAVE_LUN_MASK_FLAG = 0x0020;

	public final static short HAS_NEW_LUN_MASK_FLAG = 0x0040;

	public final static short DEVICE_MARK_DELETED_FLAG = (short)0x0080;

	public final static short DEVICE_NO_NEW_BIND = (short)0x00FF;

	public final static short DEVICE_NO_NEW_LB = (short)0x00FF;

	public final static short INVALID_BOOT_DEVICE_TARGET_ID = -1;
	
	public final static short INVALID_IIDMA = -1;

	short m_wFlags;

	short m_lDeviceFlags;

	private Adapter m_Adapter;

	private int m_pathCountAvail = 0;

	private int m_pathCountUsed = 0;

	private int m_iLastDataMiscompare = 0;

	private int m_iLastLinkFailure = 0;

	private int m_iLastSyncLoss = 0;

	private int m_iLastInvalidCRC = 0;

	private boolean m_Separable = false;

	private boolean m_bSelected = true;

	/**
	 * 0xFF means no pending bind change, 1 a pending bind and 0 a pending unbind. isBound prefers
	 * it over m_bBind.
	 */
	private int m_iNewBind = 0xFF;

	private boolean m_bBind = false;

	public final static int INVALID_TARGET_ID = -1;
	
	private int m_iTargetID = INVALID_TARGET_ID;
	
	private HashMap m_ComboMap = new HashMap();
	
	private boolean m_bEnableFailoverConfig = false;
	
	protected int m_iBeaconControl = 0;
	
	/**
	 * Transient, so Java serialization does not write it. A deserialized copy holds null here,
	 * because field initializers do not run then.
	 */
	transient Vector clients = new Vector();
	private boolean bFirstLUN = true;
	private int m_iiDMA = INVALID_IIDMA;
	private int m_iNewiiDMA = INVALID_IIDMA;
    private String portNameString = null;
	/**
	 * Default Constructor.
	 *
	 */
	public Device() {
	}

	/**
	 * Extended Constructor: overloads the Default Constructor with the Device values
	 * as parameters.
	 *
	 */
	public Device(int iBus, int iTarget, int iLun, int iLoopId, int iType, String VendorIdString,
		String ProductIdString, String ProductRevisionString, char PortID[],
		char NodeName[], char PortName[], char cMultipathControl, char cNewMultipathControl,
		short wFlags, short lDeviceFlags, int iBound, short lBeaconFlags, char SerialNumber[])
	{
		m_iBus = iBus;
		m_iTarget = iTarget;
		m_iLun = iLun;
		m_iLoopId = iLoopId;
		m_iType = iType;
		m_VendorIdString = GeneralUtils.stripChars(VendorIdString);
		m_ProductIdString = GeneralUtils.stripChars(ProductIdString);
		m_ProductRevisionString = GeneralUtils.stripChars(ProductRevisionString);
		m_LUNList = new Vector();
		m_PortID = PortID;
		m_NodeName = NodeName;
		m_PortName = PortName;
		// new String throws NullPointerException on a null SerialNumber array. If stripChars
		// returns null, m_SerialNumber stays null and getSerialNumber returns an empty string.
		String SN = GeneralUtils.stripChars(new String(SerialNumber));
		if( SN != null)
		    m_SerialNumber = SN.toCharArray();
		// Keeps only the low 8 bits; for example, 0x1A5 becomes 0xA5.
		m_cMultipathControl = (char) (cMultipathControl & 0xff);
		m_PortName2 = null;
		m_wFlags = wFlags;
		m_lDeviceFlags = lDeviceFlags;
		m_bBind = (iBound != 0);
		m_iBeaconControl = lBeaconFlags;
		// Cached once from m_PortName, so this must stay after m_PortName is set; later changes to
		// the contents of that array do not show in getPortNameString.
		portNameString = getPortName();
	}

	public boolean isiSCSIDevice(){
	  return false;
	}
	
	/**
	 * Returns true if load balancing is enabled
	 */
	public boolean isLBEnabled(){
		if (m_iNewLBType != 255){
			if (m_iNewLBType > 0) return true;
			else return false;
		}
		if (m_iLBType > 0) return true;
		else return false;
	}

	/**
	 * Get the Load balancing type
	 */
	public int getLBType(){
	  int iLBType;
	  
	  if (m_iNewLBType != 255) 
	    iLBType = m_iNewLBType;
	   else
	    iLBType = m_iLBType;
	    
	  return iLBType;
	}
	
	public void setLBType(int iLBType){
		m_iNewLBType = iLBType;
	}

	public boolean hasNewiiDMA(){
		// A pending value counts as new only when it differs from the applied one, so picking the
		// current value again is not a change.
		if (m_iNewiiDMA != -1 && m_iNewiiDMA != m_iiDMA )
			return true;
		return false;
	}

	public void applyiiDMA(){
		if (m_iNewiiDMA != -1) 
			m_iiDMA = m_iNewiiDMA;
		// The pending value is always cleared, whether or not one was set.
		m_iNewiiDMA = -1;
	}

	public void	canceliiDMA(){
		m_iNewiiDMA = -1;
	}

	public int getiiDMA(){
	  int iiDMA;
	  if (m_iNewiiDMA != -1) 
		iiDMA = m_iNewiiDMA;
	   else
		iiDMA = m_iiDMA;
	    
	  return iiDMA;
	}

	public void setiiDMA(int iiDMA, boolean bInitial){
		
			// The initial load sets the applied value directly. Later edits only stage a pending
			// value, which getiiDMA returns until it is applied or cancelled.
			if( bInitial == false)
				m_iNewiiDMA = iiDMA;
			else
				m_iiDMA = iiDMA;		
 	}
	
	/**
	 * Set the initial Loadbalance type
	 * 
	 * @param iLBType
	 */
	public void setInitialType(int iLBType){
		// An incoming 1 is stored as 0, so it reads as "None" and leaves load balancing disabled.
		if (iLBType == 1) iLBType--;
		m_iLBType = iLBType;
	}
	
	public void cancelLB(){
		m_iNewLBType = 0xFF;
	}
	
	public void applyLB(){
		if (m_iNewLBType != 0xFF) m_iLBType = m_iNewLBType;
	}
	
	public String  getLBtypeString(){
		// type values 2 and above map one slot lower in LB_NAMES
		if (m_iNewLBType != 0xFF){
			// The pending value wins over the applied one. Valid values are 0, 2 and 3: 2 gives
			// "Least I/O" and 3 gives "Least Service Time". 1 also reads "Least I/O", and anything
			// below 0 or above 3 throws ArrayIndexOutOfBoundsException.
			int iValue = m_iNewLBType;
			if (iValue >= 2) iValue--;
			return (LB_NAMES[iValue]);
		}
		else{
			int iValue = m_iLBType;
			if (iValue >= 2) iValue--;
			return (LB_NAMES[iValue]);
		}
	}
	
	public int getLBTypeFromString(String Value){
		int iValue = 0;
		for (int i = 0; i < LB_NAMES.length; i++){
			if (Value.equalsIgnoreCase(LB_NAMES[i])){
				// Inverse of getLBtypeString: "None" gives 0, "Least I/O" gives 2 and "Least
				// Service Time" gives 3. An unmatched name also gives 0, and a null Value throws.
				// Changing i here is harmless because the loop breaks at once.
				if (i >= 1) ++i;
				iValue = i;
				break;
			}
		}
		return iValue;
	}
	
	public boolean hasNewLB(){
		if (m_iNewLBType != 0xFF) return true;
		return false;
	}
	
	/**
	 * returns true if a device is flashing its selection
	 */
	public boolean isBeaconFlashing(){
		// Only the value 1 counts as flashing; other nonzero values do not.
		if (m_iBeaconControl == 1)
			return true;
		else
			return false;
	}
	
	public void setBeaconFlashing(int iControl){
		m_iBeaconControl = iControl;
	}
	/**
	 * method to get the Device Type string
	 *
	 * @return type of device that is connected
	 */
	public String getDevicetypeString() {
		String typeString;

			// Codes follow the SCSI peripheral device type. 0x0A and 0x0B share one text, and
			// anything above 0x11 is "Unknown".
			switch (getType()) {
				case 0x00: /* standard SBC */
					typeString = "SBC-2 Direct access block device (e.g., magnetic disk)";
					break;
				case 0x01: /* Tape SSC */
					typeString = "SSC-2 Sequential-access device (e.g., magnetic tape)";
					break;
				case 0x02: /* printer SSC */
					typeString = "SSC Printer device";
					break;
				case 0x03:
					typeString = "PC-2 Processor device";
					break;
				case 0x04: /* Optical Drive SBC */
					typeString = "SBC Write-once device (e.g., some optical disks)";
					break;
				case 0x05:
					typeString = "MMC-4 CD/DVD device";
					break;
				case 0x06:
					typeString = "Scanner device (obsolete)";
					break;
				case 0x07: /* 0ptical  SBC  MMO */
					typeString = "SBC Optical memory device (e.g., some optical disks)";
					break;
				case 0x08:
					typeString = "SMC-2 Medium changer device (e.g., jukeboxes)";
					break;
				case 0x09:
					typeString = "Communications device (obsolete)";
					break;
				case 0x0A:
				case 0x0B:
					typeString = "Obsolete";
					break;
				case 0x0C:
					typeString = "SCC-2 Storage array controller device (e.g., RAID)";
					break;
				case Device.SAFTE_DEVICE_TYPE:
					typeString = "SES Enclosure services device";
					break;
				case 0x0E:
					typeString = "RBC Simplified direct-access device (e.g., magnetic disk)";
					break;
				case 0x0F:
					typeString = "OCRW Optical card reader/writer device";
					break;
				case 0x10:
					typeString = "BCC Bridge Controller Commands";
					break;
				case 0x11:
					typeString = "OSD Object-based Storage Device";
					break;
				default:
					typeString = "Unknown";
					break;
			}

		return typeString;
	}

	/**
	 * method to get the Readable String of Device Type
	 *
	 * @return readable type of the device
	 */
	public String gettypeString() {
		String typeString;

		// RAID controllers are shown as disks, and write-once devices as optical.
		if (getType() == Device.SAFTE_DEVICE_TYPE)
			typeString = HBAConstants.getString("SAF_TE__");
		else if (getType() == Device.TAPE_ROBOT_DEVICE_TYPE)
			typeString = HBAConstants.getString("TapeRobot__");
		else if (getType() == Device.TAPE_DEVICE_TYPE)
			typeString = HBAConstants.getString("Tape__");
		else if ((getType() == Device.DISK_DEVICE_TYPE) || (getType() == Device.RAID_DEVICE_TYPE))
			typeString = HBAConstants.getString("Disk__");
		else if (getType() == Device.CDROM_DEVICE_TYPE)
			typeString = HBAConstants.getString("CD_ROM__");
		else if ((getType() == Device.OPTICAL_MEMORY_DEVICE_TYPE) || (getType() == Device.WRITE_ONCE_DEVICE_TYPE))
			typeString = HBAConstants.getString("Optical__");
		else
			typeString = HBAConstants.getString("Device__");

		return typeString;
	}

	public static String getWWNString(char[] packedWWN){

		String zero = HBAConstants.getString("Zero");
		String dash = HBAConstants.getString("Dash");

		// packedWWN needs at least 8 elements. Each char is masked to its low byte and padded to
		// two hex digits, so {0x20, 0x1, 0x1A5, ...} starts "20-01-A5" in the documented format.
		String b0 = Integer.toHexString(packedWWN[0] & 0xFF);
		String b1 = Integer.toHexString(packedWWN[1] & 0xFF);
		String b2 = Integer.toHexString(packedWWN[2] & 0xFF);
		String b3 = Integer.toHexString(packedWWN[3] & 0xFF);
		String b4 = Integer.toHexString(packedWWN[4] & 0xFF);
		String b5 = Integer.toHexString(packedWWN[5] & 0xFF);
		String b6 = Integer.toHexString(packedWWN[6] & 0xFF);
		String b7 = Integer.toHexString(packedWWN[7] & 0xFF);

		if (b0.length() == 1) b0 = zero + b0;
		if (b1.length() == 1) b1 = zero + b1;
		if (b2.length() == 1) b2 = zero + b2;
		if (b3.length() == 1) b3 = zero + b3;
		if (b4.length() == 1) b4 = zero + b4;
		if (b5.length() == 1) b5 = zero + b5;
		if (b6.length() == 1) b6 = zero + b6;
		if (b7.length() == 1) b7 = zero + b7;

		String PN = b0 + dash + b1 + dash + b2 + dash + b3 + dash + b4 + dash + b5 + dash + b6 + dash +b7;
		PN = PN.toUpperCase();

		return PN;
	}
	
	public boolean isEnableFailoverConfig() {
		return m_bEnableFailoverConfig;
	}

	public void setEnableFailoverConfig(boolean bEnableFialoverConfig) {
		m_bEnableFailoverConfig = bEnableFialoverConfig;
	}

	/**
	 * returns true if the target ID is bound to a target
	 */
	public boolean isBound() {
		boolean bBound;
		if (m_iNewBind == 255)
			bBound = m_bBind;
		else {
			if (m_iNewBind == 0)
				bBound = false;
			else
				bBound = true;
		}
		return bBound;
	}
	
	/**
	 * returns a new target ID to be assigned to this device or INVALID_TARGET_ID for unspecified
	 */
	public int getTargetID(){
		return m_iTargetID;
	}
	
	/**
	 * sets a new target ID to be assigned to this device
	 * @param iTargetID
	 */
	public void setTargetID(int iTargetID){
		m_iTargetID = iTargetID;
	}

	/**
	 * true if the target id has been changed 
	 */
	public boolean isTargetIDChanged(){
		boolean bChanged = false;
		// Both an unspecified ID (-1) and one equal to the current target count as unchanged.
		if (m_iTargetID != INVALID_TARGET_ID && m_iTargetID != m_iTarget)
			bChanged = true;
		return bChanged;
	}

	/**
	 * method to set the Target ID bound state for this device
	 *
	 * @param bind bound state
	 */
	public void setBound(boolean bind) {
		if (bind)
			m_iNewBind = 1;
		else
			m_iNewBind = 0;

		// A request equal to the applied state drops back to 0xFF, so hasNewBind only reports a
		// real change.
		if ((m_iNewBind == 1) && (m_bBind == true))
			m_iNewBind = 0xFF;
		if ((m_iNewBind == 0) && (m_bBind == false))
			m_iNewBind = 0xFF;
	}

	/**
	 * cancels a bind operation in progress
	 */
	public void cancelBind() {
		m_iNewBind = 0xFF;
	}


	/**
	 * applies an outstanding bind operation
	 */
	public void applyBind() {
		if( m_iNewBind != 0xFF) {
			if( m_iNewBind == 1)
				m_bBind = true;
			else
				m_bBind = false;
		}
		m_iNewBind = 0xFF;
	}

	/**
	 * Returns a true or false result corresponding to the selection state of the lun that
	 * the device object is representing.
	 *
	 * @return boolean
	 */
	public boolean isSelected() {
		return m_bSelected;
	}
	/**
	 * method to set the device selection state
	 *
	 * @param bSelected device selection state
	 */
	public void setSelected(boolean bSelected)
	{
		m_bSelected = bSelected;
	}
	/**
	 * Releases the references held by this device when it is garbage collected.
	 */

	protected void finalize() throws Throwable {
		m_LUNList.removeAllElements();
		m_LUNList = null;
		m_Adapter = null;
		m_VendorIdString = null;
		m_ProductIdString = null;
		m_ProductRevisionString = null;
		m_PortID = null;
		m_NodeName = null;
		m_PortName = null;
		m_PortName2 = null;
		m_ComboMap = null;
		super.finalize();
	}

	public int getLastDataMiscompare() {
		return m_iLastDataMiscompare;
	}

	public void setLastDataMiscompare(int iLastDataMiscompare) {
		m_iLastDataMiscompare = iLastDataMiscompare;
	}

	public int getLastLinkFailure() {
		return m_iLastLinkFailure;
	}

	public void setLastLinkFailure(int iLastLinkFailure) {
		m_iLastLinkFailure = iLastLinkFailure;
	}

	public int getLastSyncLoss() {
		return m_iLastSyncLoss;
	}

	public void setLastSyncLoss(int iLastSyncLoss) {
		m_iLastSyncLoss = iLastSyncLoss;
	}

	public int getLastInvalidCRC() {
		return m_iLastInvalidCRC;
	}

	public void setLastInvalidCRC(int iLastInvalidCRC) {
		m_iLastInvalidCRC = iLastInvalidCRC;
	}
	/**
	 * method to get Device Status
	 *
	 * @return status device status
	 */
	public int getStatus() {
		return m_iStatus;
	}

	public Object[] getLUNList() {
		return m_LUNList.toArray();
	}

	public Adapter getAdapter() {
		return m_Adapter;
	}
	/**
	 * set method to set the Parent Adapter member
	 *
	 * @param adapter
	 *            The parent Adapter object.
	 */
	public void setAdapter(Adapter adapter) {
		m_Adapter = adapter;
	}

	/**
	 * gets the bus for this device
	 *
	 * @return bus number
	 */
	public int getBus() {
		return m_iBus;
	}

	public void setBus(int iBus) {
		m_iBus = iBus;
	}

	public int getNumberLUN() {
		return m_LUNList.size();
	}

	/**
	 * gets the target for this device
	 *
	 * @return target number
	 */
	public int getTarget() {
		return m_iTarget;
	}

	public void setTarget(int iTarget) {
		m_iTarget = iTarget;
	}

	/**
	 * gets the lun for this device
	 *
	 * @return lun number
	 */
	public int getLun() {
		return m_iLun;
	}

	/**
	 * gets the loop id for this device
	 *
	 * @return loop id number
	 */
	public int getLoopId() {
		return m_iLoopId;
	}

	/**
	 * method to get the Device Type
	 *
	 * @return the Device Type
	 */
	public int getType() {
		return m_iType;
	}

	/**
	 * method to return the member Product Identification string
	 *
	 * @return product identification string
	 */
	public String getProductId() {
		return m_ProductIdString;
	}

	public void setProductId(String productIdString) {
		m_ProductIdString = productIdString;
	}

	/**
	 * method to return the member Vendor Identification string
	 *
	 * @return vendor identification string
	 */
	public String getVendorId() {
		return m_VendorIdString;
	}

	public void setVendorId(String vendorIdString) {
		m_VendorIdString = vendorIdString;
	}

	/**
	 * method to return the member Firmware Product Revision string
	 *
	 * @return product revision string
	 */
	public String getProductRevision() {
		return m_ProductRevisionString;
	}

	public void setProductRevision(String productRevisionString) {
		m_ProductRevisionString = productRevisionString;
	}

	public char[] getRawPortID() {
		return m_PortID;
	}

	/**
	 * returns the current Port ID
	 * @return current Port ID
	 */
	public String getPortID()
	{
		// m_PortID needs at least 3 elements. {0x1, 0xA, 0xEF} gives "01-0A-EF", in the same
		// format as getWWNString.
		String b0 = Integer.toHexString(m_PortID[0] & 0xFF);
		String b1 = Integer.toHexString(m_PortID[1] & 0xFF);
		String b2 = Integer.toHexString(m_PortID[2] & 0xFF);

		String zero = HBAConstants.getString("Zero");
		String dash = HBAConstants.getString("Dash");

		if (b0.length() == 1) b0 = zero + b0;
		if (b1.length() == 1) b1 = zero + b1;
		if (b2.length() == 1) b2 = zero + b2;

		String PN = b0 + dash + b1 + dash + b2;
		PN = PN.toUpperCase();

		return PN;
	}

	/**
	 * Returns the Node Name
	 *
	 * @see getWWNString
	 *
	 * @return WWN string format "00-00-00-00-00-00-00-00"
	 */
	public String getNodeName()
	{
		String b0 = Integer.toHexString(m_NodeName[0] & 0xFF);
		String b1 = Integer.toHexString(m_NodeName[1] & 0xFF);
		String b2 = Integer.toHexString(m_NodeName[2] & 0xFF);
		String b3 = Integer.toHexString(m_NodeName[3] & 0xFF);
		String b4 = Integer.toHexString(m_NodeName[4] & 0xFF);
		String b5 = Integer.toHexString(m_NodeName[5] & 0xFF);
		String b6 = Integer.toHexString(m_NodeName[6] & 0xFF);
		String b7 = Integer.toHexString(m_NodeName[7] & 0xFF);

		String zero = HBAConstants.getString("Zero");
		String dash = HBAConstants.getString("Dash");

		if (b0.length() == 1) b0 = zero + b0;
		if (b1.length() == 1) b1 = zero + b1;
		if (b2.length() == 1) b2 = zero + b2;
		if (b3.length() == 1) b3 = zero + b3;
		if (b4.length() == 1) b4 = zero + b4;
		if (b5.length() == 1) b5 = zero + b5;
		if (b6.length() == 1) b6 = zero + b6;
		if (b7.length() == 1) b7 = zero + b7;

		String PN = b0 + dash + b1 + dash + b2 + dash + b3 + dash + b4 + dash + b5 + dash + b6 + dash +b7;
		PN = PN.toUpperCase();

		return PN;
	}

	public void setPortName(int port, char[] portName) {
		// Only port 2 is stored. Any other port number only prints a message and leaves the names
		// unchanged.
		if( port == 2 ) {
			m_PortName2 = portName;
		}
		else
			System.out.println("setPortName currently does not support setting port 1");
	}

	/**
	 * gets the serial number for this device
	 *
	 * @return serial number
	 */
	public String getSerialNumber()
	{
		String SN = "";
		if( m_SerialNumber != null) {
            // blank out everything from the first NUL character on
            boolean bClear = false;
            // Overwrites m_SerialNumber in place, so the stored array keeps the zeroed tail after
            // this call.
            for(int i = 0; i< m_SerialNumber.length;i++) {
		        if( m_SerialNumber[i] == 0)
				        bClear = true;
			        if( bClear)
				        m_SerialNumber[i]=0;
		        }
	        SN = new String(m_SerialNumber);
            SN = SN.trim();
		    // A serial number that is all blanks or NULs is shown as the "n_a" resource string
		    // rather than as an empty string.
		    if( SN.length() == 0)
			    SN = HBAConstants.getString("n_a");
            return SN;
	        }
		    return SN;
	        }

	/**
	 *	Returns the device Port Name string
	 *
	 * @see getWWNString
	 *
	 *	@return WWN string "00-00-00-00-00-00-00-00"
	 */
	public String getPortName() {
		return getPortName(1);
	}
	
	public String getPortNameString(){
	    return portNameString;
	}

	public String getPortName(int port)
	{

		String b0, b1, b2, b3, b4, b5, b6, b7;

		// Port 1 reads m_PortName. Every other port number reads m_PortName2 and returns null
		// while that is unset.
		if( port == 1) {
			b0 = Integer.toHexString(m_PortName[0] & 0xFF);
		    b1 = Integer.toHexString(m_PortName[1] & 0xFF);
		    b2 = Integer.toHexString(m_PortName[2] & 0xFF);
			b3 = Integer.toHexString(m_PortName[3] & 0xFF);
			b4 = Integer.toHexString(m_PortName[4] & 0xFF);
		    b5 = Integer.toHexString(m_PortName[5] & 0xFF);
			b6 = Integer.toHexString(m_PortName[6] & 0xFF);
			b7 = Integer.toHexString(m_PortName[7] & 0xFF);
		}
		else {
			if( m_PortName2 == null)
				return null;
			b0 = Integer.toHexString(m_PortName2[0] & 0xFF);
	        b1 = Integer.toHexString(m_PortName2[1] & 0xFF);
            b2 = Integer.toHexString(m_PortName2[2] & 0xFF);
			b3 = Integer.toHexString(m_PortName2[3] & 0xFF);
			b4 = Integer.toHexString(m_PortName2[4] & 0xFF);
            b5 = Integer.toHexString(m_PortName2[5] & 0xFF);
			b6 = Integer.toHexString(m_PortName2[6] & 0xFF);
			b7 = Integer.toHexString(m_PortName2[7] & 0xFF);
		}

		String zero = HBAConstants.getString("Zero");
		String dash = HBAConstants.getString("Dash");

		if (b0.length() == 1) b0 = zero + b0;
		if (b1.length() == 1) b1 = zero + b1;
		if (b2.length() == 1) b2 = zero + b2;
		if (b3.length() == 1) b3 = zero + b3;
		if (b4.length() == 1) b4 = zero + b4;
		if (b5.length() == 1) b5 = zero + b5;
		if (b6.length() == 1) b6 = zero + b6;
		if (b7.length() == 1) b7 = zero + b7;

		String PN = b0 + dash + b1 + dash + b2 + dash + b3 + dash + b4 + dash + b5 + dash + b6 + dash +b7;
		PN = PN.toUpperCase();

		return PN;
	}


	public void setAvailablePathCount(int count) {
		m_pathCountAvail = count;
	}

	public int getAvailablePathCount() {
		return m_pathCountAvail;
	}

	public void setUsedPathCount(int count) {
		m_pathCountUsed = count;
	}

	public int getUsedPathCount() {
		return m_pathCountUsed;
	}

	/**
	 *	Compare this device with another device based
	 *	on the Node Name, Port Name and Port ID
	 *
	 *	@param device the Device object to compare
	 *
	 *	@return true if Node Name, Port Name and Port ID are the same, false otherwise
	 */
	public boolean basicEquals(Device device)
	{
		// Compares the formatted strings, so it throws if either device lacks its node name, port
		// name or port ID array.
		if( (getNodeName().equalsIgnoreCase(device.getNodeName()) ) &&
	    	(getPortName().equalsIgnoreCase(device.getPortName()) ) &&
	    	(getPortID().equalsIgnoreCase(device.getPortID()) ) ) {
			return true;
	    	}
	    else
			return false;
	}

	/**
	 *
	 * @param obj The Object to be compared to this Object.
	 *
	 * @return boolean true if they are equal else false;
	 *
	 */
	public boolean equals(Object obj)
	{
		// First make sure the object is the correct type
		if( !(obj instanceof Device) )
			return false;

		Device device = (Device)obj;

	    // Always true here, since instanceof already returned false for null.
	    if ( device != null ) {



	    	// Throws NullPointerException if either device has a null product, vendor or revision
	    	// string, or unset name or port ID arrays.
	    	if(  (getNodeName().equalsIgnoreCase(device.getNodeName()) ) &&
	            (getPortName().equalsIgnoreCase(device.getPortName()) ) &&
	    	    (getProductId().equalsIgnoreCase(device.getProductId()) ) &&
	    	    (getVendorId().equalsIgnoreCase(device.getVendorId()) ) &&
		    	(getProductRevision().equalsIgnoreCase(device.getProductRevision()) ) &&
                (getNumberLUN() == device.getNumberLUN()) &&
		    	(getPortID().equalsIgnoreCase(device.getPortID()) ) )
		    	return true;
	   		else
		    return false;
	    }
	    else
	    	return false;
	}

	public boolean isLocalPort()
	{
		String locStr = HBAConstants.getString("Port_ID_Loop_Topo");

		// The check runs on the formatted, uppercased port ID, so its result depends on the Zero
		// and Dash resources as well as on this prefix.
		return getPortID().startsWith( locStr );
	}

	public char getRawMultiPathControl() {
		return m_cMultipathControl;
	}

	public boolean hasNewBind(){
		if( m_iNewBind != 0xFF)
			return true;
		return false;
	}
	
	public void applyNewTargetID() {
		// After this, isTargetIDChanged returns false because both IDs match.
		if (m_iTargetID != INVALID_TARGET_ID && m_iTargetID != m_iTarget)
			m_iTarget = m_iTargetID;
	}

	public boolean isActiveAndUnBound() {
		if( ((m_lDeviceFlags & DEV_PRESENT_FLAG) == DEV_PRESENT_FLAG) && (isBound() == false))
	        return true;
	    return false;
	}

	/**
	 * returns true if a device is present
	 */
	public boolean isActive(){
		// Present whenever the DEV_PRESENT_FLAG bit of m_lDeviceFlags is set, whatever the other
		// bits hold.
		if( (m_lDeviceFlags & DEV_PRESENT_FLAG) == DEV_PRESENT_FLAG)
			return true;
		return false;
	}

	public void setSeparable(boolean flag) {
		m_Separable = flag;
	}

	public boolean isSeparable() {
		return m_Separable;
	}

	public char[] getRawNodeName() {
		return m_NodeName;
	}

	public char[] getRawPortName() {
		return m_PortName;
	}

	/**
	 * convert a Device Object back to DeviceEntry.
  	 */
	public DeviceEntry convertToDeviceEntry()  {
			DeviceEntry newDeviceEntry = new DeviceEntry();
			newDeviceEntry.iType = m_iType;
			newDeviceEntry.iBus = m_iBus;
			newDeviceEntry.iTarget = m_iTarget;
			newDeviceEntry.iLun = m_iLun;
			newDeviceEntry.iLoopId = m_iLoopId;
			// The LUN count and base LUN number are always sent as 0. The ID arrays are handed
			// over by reference, so a change to them through either object shows in both.
			newDeviceEntry.iNumberLUNs = 0;
			newDeviceEntry.wFlags = m_wFlags;
			newDeviceEntry.cMultipathControl = m_cMultipathControl;
			newDeviceEntry.wBaseLunNumber = 0;
			newDeviceEntry.lDeviceFlags = m_lDeviceFlags;
			newDeviceEntry.acPortId = m_PortID;
			newDeviceEntry.acNodeName = m_NodeName;
			newDeviceEntry.acPortName = m_PortName;
			newDeviceEntry.next = null;
			return newDeviceEntry;
	}

	// devices report no alarms
	public boolean newAlarmsExist() {
		return false;
	}
	public void acknowledgeAlarms() {
	}
	
   /**
	 * overrides hashCode with a custom implementation to compare
	 * things consistently with Equals
	 */
	public int hashCode(){
		// All three inputs are also compared by equals, and port name and port ID come back
		// uppercased, so the case-insensitive equals stays consistent with this hash. The LUN
		// count is part of it, so the hash changes whenever the LUN list grows or shrinks. With no
		// LUNs the first step gives 1 * 17 + 0 = 17.
		int h = 1;
		h = h * 17 +  getNumberLUN();
		h = h * 31 + getPortName().hashCode();
		h = h * 13 + getPortID().hashCode();
		return h;
	}


}
