package com.rennemex.qms.bridge;

import com.rennemex.util.Trace;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.util.Arrays;
import java.util.Vector;

/**
 * Drag-and-drop carrier for a LUN; equals is identity only, so Vector lookups and removals find
 * this exact object, not an equal copy.
 */
public class BridgeLUN implements Transferable {
	public static final int INVALID_DISK_NUMBER = -1;

	protected int m_iPortNumber = 0;

	// This TargetNumber comes from the LUN's Target Device ID
	protected int m_iTargetNumber = -1;

	protected int m_iTargetType = 0;

	protected int m_iLunNumber = 0;

	// if not discovered, then presented
	protected boolean m_isDiscovered = true;

	protected boolean m_isFCLun = true;

	protected String m_VendorID = "";

	protected String m_ProductID = "";

	protected String m_RevisionLevel = "";

	protected String m_SerialNumber = "";

	protected String m_WWLUN = "";

	protected long m_LunSize = 0;

	protected BridgeTarget m_Target;

	protected BridgePort m_PresentedPort; // The mapped port to this LUN

	protected BridgeTarget m_PresentedTarget; // The mapped target to this
												// LUN

	protected Vector m_InitiatorList = new Vector();

	/**
	 * A JVM-local object reference flavor, so a transfer hands over this same object rather than a
	 * serialized copy.
	 */
	public static final DataFlavor LUN_FLAVOR = new DataFlavor(
			"application/x-java-jvm-local-objectref", "LUN");

	private DataFlavor flavors[] = { LUN_FLAVOR };

	private int m_Status = 0;

	/**
	 * Only the two numbers, the discovered and FC flags, and the attached target are set here; the
	 * LUN number, identity strings and size keep their defaults until set or copied.
	 */
	public BridgeLUN(int targetNumber, int portNumber, boolean isDiscovered,
			boolean isFCLun, BridgeTarget target) {
		Trace.traceAt(Trace.LEVEL_TRACE, "In BridgeTarget");

		m_iTargetNumber = targetNumber;

		m_iPortNumber = portNumber;

		m_isDiscovered = isDiscovered;

		m_Target = target;

		m_isFCLun = isFCLun;

		Trace.traceAt(Trace.LEVEL_TRACE, "Out BridgeTarget - Created");
	}

	public boolean isFibreLun() {
		return m_isFCLun;
	}

	public boolean isISCSILun() {
		return !m_isFCLun;
	}

	/**
	 * Only the low bit is kept, so the status is always 0 or 1.
	 */
	public int getLUNStatus() {
		return (m_Status & 1);
	}

	/**
	 * Higher bits are dropped: 3 stores 1, and 2 stores 0.
	 */
	public void setLUNStatus(int status) {
		m_Status = (status & 1);
	}

	// Used by BridgeTarget.getLUNList()
	public void copy(BridgeLUN lun) {
		// Shallow: the initiator Vector, the attached and presented targets and the presented port
		// are shared with the source, so edits to that Vector show in both LUNs.
		boolean returnEqual = false;

		this.m_iTargetNumber = lun.getTargetNumber(); // Target Number
														// (DeviceID)
		this.m_iLunNumber = lun.getLunNumber(); // LUN Number
		this.m_iPortNumber = lun.getPortNumber();
		this.m_isDiscovered = lun.isDiscovered();
		this.m_isFCLun = lun.isFibreLun();
		this.m_VendorID = lun.getVendorID();
		this.m_ProductID = lun.getProductID();
		this.m_RevisionLevel = lun.getRevisionLevel();
		this.m_SerialNumber = lun.getSerialNumber();
		this.m_WWLUN = lun.getWWLUN();
		this.m_LunSize = lun.getLunSize();
		this.m_VendorID = lun.getVendorID();
		this.m_PresentedPort = lun.getPresentedPort();
		this.m_Target = lun.getAttachedTarget();
		this.m_InitiatorList = lun.getRealInitiatorList();
		this.m_PresentedTarget = lun.getPresentedTarget();
		this.m_Status = lun.getLUNStatus();
	}

	// Parts of complete LUN Equals
	public boolean basicEquals(BridgeLUN lun) {
		boolean returnEqual = false;

		// Identity fields only; vendor, serial, WWLUN, size and mappings are not compared.
		if ((this.m_iTargetNumber == lun.getTargetNumber())
				&& // Target Number
				// (DeviceID)
				(this.m_iLunNumber == lun.getLunNumber()) // LUN Number
				&& (this.m_iPortNumber == lun.getPortNumber())
				&& (this.m_isDiscovered == lun.isDiscovered())
				&& (this.m_isFCLun == lun.isFibreLun())) {
			returnEqual = true;
		}
		return returnEqual;
	}

	/**
	 * Returns the live Vector, not a copy.
	 */
	public Vector getRealInitiatorList() {
		return m_InitiatorList;
	}

	// Returns only the initiators that are mapped to this LUN
	public BridgeInitiator[] getMappedInitiatorList() {
		BridgeInitiator[] InitiatorList = null;

		// Every element must be a BridgeInitiator, or the casts below throw ClassCastException.
		Object[] objectArray = m_InitiatorList.toArray();

		if (objectArray != null && objectArray.length > 0) {
			int iNumMapped = 0;

			for (int ii = 0; ii < objectArray.length; ii++) {
				if (((BridgeInitiator) objectArray[ii]).isMapped())
					iNumMapped++;

			}

			// Counting first sizes the array exactly to the mapped initiators.
			InitiatorList = new BridgeInitiator[iNumMapped];

			iNumMapped = 0;
			for (int ii = 0; ii < objectArray.length; ii++) {
				if (((BridgeInitiator) objectArray[ii]).isMapped()) {
					InitiatorList[iNumMapped++] = (BridgeInitiator) objectArray[ii];
				}
			}
		}

		// Returns null when the list is empty and an empty array when none are mapped; both cases
		// log a warning.
		if (InitiatorList == null || InitiatorList.length == 0) {
			Trace
					.warn("Bridge.getInitiatorList - No Initiators Mapped to this LUN ");
		}

		return InitiatorList;
	}

	public void setRealInitiatorList(Vector initiatorList) {
		m_InitiatorList = initiatorList;
	}

	/**
	 * hashCode is inherited too, so both stay identity-based and consistent.
	 */
	public boolean equals(Object obj) {
		// Identity comparison only; use basicEquals for field comparison
		if (obj == this)
			return true;
		return false;
	}

	public int getPortNumber() {
		return m_iPortNumber;
	}

	public void setPresentedPort(BridgePort port) {
		m_PresentedPort = port;
	}

	public void setPresentedTarget(BridgeTarget target) {
		m_PresentedTarget = target;
	}

	public BridgePort getPresentedPort() {
		return m_PresentedPort;
	}

	public BridgeTarget getPresentedTarget() {
		return m_PresentedTarget;
	}

	public void setAttachedTarget(BridgeTarget target) {
		m_Target = target;
	}

	public BridgeTarget getAttachedTarget() {
		return m_Target;
	}

	public int getTargetNumber() {
		return m_iTargetNumber;
	}

	public void setTargetNumber(int instance) {
		m_iTargetNumber = instance;
	}

	public void setLunNumber(int m_iLunNumber) {
		this.m_iLunNumber = m_iLunNumber;
	}

	public int getLunNumber() {
		return m_iLunNumber;
	}

	public void setDiscovered(boolean m_isDiscovered) {
		this.m_isDiscovered = m_isDiscovered;
	}

	public boolean isDiscovered() {
		return m_isDiscovered;
	}

	public void setVendorID(String m_VendorID) {
		this.m_VendorID = m_VendorID;
	}

	public String getVendorID() {
		return m_VendorID;
	}

	public void setProductID(String m_ProductID) {
		this.m_ProductID = m_ProductID;
	}

	public String getProductID() {
		return m_ProductID;
	}

	public void setRevisionLevel(String m_RevisionLevel) {
		this.m_RevisionLevel = m_RevisionLevel;
	}

	public String getRevisionLevel() {
		return m_RevisionLevel;
	}

	public void setSerialNumber(String m_SerialNumber) {
		this.m_SerialNumber = m_SerialNumber;
	}

	public String getSerialNumber() {
		return m_SerialNumber;
	}

	public void setWWLUN(String m_WWLUN) {
		this.m_WWLUN = m_WWLUN;
	}

	public String getWWLUN() {
		return m_WWLUN;
	}

	public void setLunSize(long m_LunSize) {
		this.m_LunSize = m_LunSize;
	}

	public long getLunSize() {
		return m_LunSize;
	}

	public void setTargetType(int m_iTargetType) {
		this.m_iTargetType = m_iTargetType;
	}

	public int getTargetType() {
		return m_iTargetType;
	}

	/**
	 * Finds the FC initiator in this LUN's initiator list that matches the given one; handles the case where there is no list.
	 * 
	 * @param otherInit
	 *            the initiator to look for
	 * @return the matched initiator, or null if none matches
	 */
	public FCBridgeInitiator findFCInitiatorMatch(FCBridgeInitiator otherInit) {
		FCBridgeInitiator returnInit = null;

		// Entries that are not FCBridgeInitiator are skipped; the first simpleEquals match wins.
		if (m_InitiatorList != null && m_InitiatorList.size() > 0) {
			for (int ii = 0; ii < m_InitiatorList.size(); ii++) {
				if (m_InitiatorList.get(ii) instanceof FCBridgeInitiator
						&& ((FCBridgeInitiator) m_InitiatorList.get(ii))
								.simpleEquals(otherInit)) {
					returnInit = (FCBridgeInitiator) m_InitiatorList.get(ii);
					break;
				}
			}
		}
		return returnInit;
	}

	public IscsiInitiator findIscsiInitiatorMatch(IscsiInitiator otherInit) {
		IscsiInitiator returnInit = null;

		if (m_InitiatorList != null && m_InitiatorList.size() > 0) {
			for (int ii = 0; ii < m_InitiatorList.size(); ii++) {
				// This cast runs before the instanceof test, so every entry must be a
				// BridgeInitiator.
				BridgeInitiator thisInit = (BridgeInitiator)m_InitiatorList.get(ii);
				if (m_InitiatorList.get(ii) instanceof IscsiInitiator
						&& ((IscsiInitiator) thisInit).simpleEquals(otherInit)) {
					returnInit = (IscsiInitiator) m_InitiatorList.get(ii);
					break;
				}
			}
		}
		return returnInit;
	}

	// No-op: the LUN type can not be changed this way
	public void setIsFCLun(boolean m_isFCLun) {
	}

	public void setTarget(BridgeTarget m_Target) {
		this.m_Target = m_Target;
	}

	public BridgeTarget getM_Target() {
		return m_Target;
	}

	// Transferable implementation //////////////////////////////////////////////

	/**
	 * Returns an array of DataFlavor objects indicating the flavors the data can be provided in.
	 * 
	 * @return an array of data flavors in which this data can be transferred
	 */
	public DataFlavor[] getTransferDataFlavors() {
		return flavors;
	}

	/**
	 * Returns whether or not the specified data flavor is supported for this object.
	 * 
	 * @param flavor
	 *            the requested flavor for the data
	 * @return boolean indicating whether or not the data flavor is supported
	 */
	public boolean isDataFlavorSupported(DataFlavor flavor) {
		// Matched with DataFlavor.equals.
		return Arrays.asList(flavors).contains(flavor);
	}

	/**
	 * Returns this LUN if the LUN flavor is requested, otherwise null.
	 * 
	 * @param flavor
	 *            the requested flavor for the data
	 */
	public Object getTransferData(DataFlavor flavor) {
		// Compared with DataFlavor.equals, as in isDataFlavorSupported; any other
		// flavor gets null.
		if (LUN_FLAVOR.equals(flavor))
			return this;
		return null;
	}

}
