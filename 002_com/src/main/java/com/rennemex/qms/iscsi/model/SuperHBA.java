package com.rennemex.qms.iscsi.model;

import com.rennemex.qms.iscsi.iSCSIConstants;
import com.rennemex.qms.iscsi.util.IUtils;

import java.awt.Color;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.StringTokenizer;

/**
 * This class groups the HBA ports that share one serial number.
 * 
 */
public class SuperHBA implements Serializable {

	/**
	 * Changing this value makes previously serialized SuperHBA data fail to deserialize.
	 */
	static final long serialVersionUID = 3506158316129118990L;

	// this arraylist holds a list of all HBA ports associated with this SuperHBA:
	private ArrayList m_HBAList = new ArrayList();

	// serial number, which is the key for this SuperHBA:
	private String m_SerialNumber;

	// this is the instance number for use by the Tree:
	private int m_Instance;

	// this is the Host reference, or null if it's a standalone:
	private Host m_Host;

	// properties associated for the tree and for status:
	private static final String ISCSI_HBA_TREE_PREFIX = iSCSIConstants
			.getExtString("iscsi.tree.prefix.hba");

	public static final String ISCSI_HBA_TREE_INST_SEP = iSCSIConstants
			.getExtString("iscsi.tree.prefix.hba.inst.sep", "):");

	public static final String ISCSI_HBA_TREE_MODEL_SEP = iSCSIConstants
			.getExtString("iscsi.tree.prefix.hba.model.sep", ":");

	/**
	 * Comma-separated status items that getState() drops from the tree text.
	 */
	private static final String HBA_STATUS_ITEMS_TO_REMOVE = iSCSIConstants
			.getExtString("iscsi.tree.hba.status.remove.items",
					"Link up,Link down");

	private static ArrayList HBA_STATUS_TO_REMOVE_LIST = new ArrayList();

	static {
		// Tokens are not trimmed, so a space after a comma in the property stops that item from
		// matching in getState().
		StringTokenizer st = new StringTokenizer(HBA_STATUS_ITEMS_TO_REMOVE,
				",");
		st.countTokens();

		while (st.hasMoreTokens()) {
			HBA_STATUS_TO_REMOVE_LIST.add(st.nextToken());
		}
	}

	// ------------------- Constructors -----------------//
	public SuperHBA(Host host, HBA hba, int instance) {
		// host must be non-null, and this SuperHBA registers itself with it. Unlike addHBA(), the
		// first port is not given setSuperHBA(this).
		m_HBAList.add(hba);

		m_SerialNumber = hba.getSerialNumberStr();

		m_Instance = instance;

		// set the host referennce, and also add the current SuperHBA to it:
		m_Host = host;
		m_Host.addSuperHBA(this);
	}

	public SuperHBA(HBA hba, int instance) {
		// Standalone form: m_Host stays null until setFullHost() is called.
		m_HBAList.add(hba);

		m_SerialNumber = hba.getSerialNumberStr();

		m_Instance = instance;
	}

	// -- functional methods -- //

	/**
	 * Sorts the HBA port arraylist by MAC address.
	 * 
	 * 
	 */
	public void sortHBAPorts() {
		// Only ports 0 and 1 are compared, so ports from index 2 onward keep their order. MAC
		// addresses are compared as strings, which gives lexicographic order.
		if (m_HBAList.size() > 1) {
			int compare = ((HBA) m_HBAList.get(0)).getMACAddressString()
					.compareTo(((HBA) m_HBAList.get(1)).getMACAddressString());

			if (compare > 0) {
				// swap ports if port 0 is greater than port1:
				HBA hbaTempPort = new HBA(0, m_Host);
				// Contents are swapped through copy(), so both HBA objects stay in place and only
				// their data moves. References held elsewhere see the other port's data
				// afterwards.
				hbaTempPort.copy((HBA) m_HBAList.get(0));

				((HBA) m_HBAList.get(0)).copy((HBA) m_HBAList.get(1));
				((HBA) m_HBAList.get(1)).copy(hbaTempPort);

				// reset the instance numbers here:
				((HBA) m_HBAList.get(0)).setPortInstance(0);
				((HBA) m_HBAList.get(1)).setPortInstance(1);
			}
		}
	}

	/**
	 * Compares a specific field to decide if two SuperHBAs are equal (in the
	 * GUI sense).
	 * 
	 * @param shba
	 *            - SuperHBA to compare to.
	 * @return true if they are equal, false otherwise.
	 */
	public boolean basicEquals(SuperHBA shba) {
		// Tree equality depends on the serial number alone. A null serial number on this object
		// throws NullPointerException.
		if (this.getSerialNumberStr().equals(shba.getSerialNumberStr())) {
			return true;
		}

		return false;
	}

	/**
	 * Compares a non-volatile fields of the "other" SuperHBA (sHba) to the
	 * current object to decide if two SuperHBAs are equal.
	 * 
	 * @param sHba -
	 *            SuperHBA to compare to.
	 * @return true if they are equal, false otherwise.
	 */
	public boolean compareEquals(SuperHBA sHba) {
		// Both the port lists and the serial number must match.
		if (IUtils.objectArrayEqualsHBA(this.getHBAList(), sHba.getHBAList(),
				true)
				&& this.m_SerialNumber.equals(sHba.getSerialNumberStr())) {
			return true;
		}

		return false;
	}

	/**
	 * Copy operation which duplicates "shba" data into "this" object.
	 * 
	 * @param shba
	 *            - SuperHBA to copy from.
	 */
	public void copy(SuperHBA shba) {
		// copy port entries from shba into this:
		HBA[] hbas = shba.getHBAList();
		// shba must have at least one port, because getHBAList() returns null for an empty list.
		// Each port is rebuilt as a new HBA with the source's instance number and host. This
		// object's m_Host is left unchanged.
		HBA newHba = null;

		if (m_HBAList == null) {
			m_HBAList = new ArrayList();
		} else {
			// clear existing, if any:
			m_HBAList.clear();
		}

		for (int i = 0; i < hbas.length; i++) {
			newHba = new HBA(hbas[i].getInstanceNumber(), hbas[i].getHost());
			newHba.copy(hbas[i]);

			m_HBAList.add(newHba);
		}

		m_Instance = shba.getInstance();
		m_SerialNumber = shba.getSerialNumberStr();
	}

	/**
	 * Keeps the port's back reference to this SuperHBA in step with the list.
	 */
	public void addHBA(HBA hba) {
		m_HBAList.add(hba);
		hba.setSuperHBA(this);
	}

	// ------------ Accessor methods --------------//
	/**
	 * This method returns a list of all HBAs associated with this SuperHBA.
	 * 
	 * @return array of HBA ports, or null if there are none.
	 */
	public HBA[] getHBAList() {
		// Returns null, not an empty array, when there are no ports. The elements are the stored
		// HBA objects, not copies, so the setters below change the ports directly.
		HBA[] returnHBAs = null;

		if (m_HBAList != null && m_HBAList.size() > 0) {
			int numHBAs = m_HBAList.size();

			returnHBAs = new HBA[numHBAs];

			Object[] hbaArray = m_HBAList.toArray();

			for (int ii = 0; ii < numHBAs; ii++) {
				returnHBAs[ii] = (HBA) hbaArray[ii];
			}
		}

		return returnHBAs;
	}

	/**
	 * This method returns the serial number for the current SuperHBA.
	 * 
	 * @return serial number string.
	 */
	public String getSerialNumberStr() {
		return m_SerialNumber;
	}

	/**
	 * This method returns the alias for the current SuperHBA.
	 * 
	 * @return alias string.
	 */
	public String getHbaAlias() {
		// The group-level getters read the primary port only and return "" or -1 when there are no
		// ports. The matching setters write every non-null port.
		String alias = "";

		HBA primeHBA = getPrimaryHBA();

		if (primeHBA != null) {
			alias = primeHBA.getHBA_Level_Alias();
		}

		return alias;
	}

	/**
	 * This method sets all ports to the supplied alias.
	 */
	public void setHbaAlias(String alias) {
		HBA[] hbaList = getHBAList();

		if (hbaList != null && hbaList.length > 0) {
			for (int ii = 0; ii < hbaList.length; ii++) {
				if (hbaList[ii] != null) {
					hbaList[ii].setHBA_Level_Alias(alias);
				}
			}
		}
	}

	/**
	 * This method returns the TCP max window size for the current SuperHBA.
	 * 
	 * @return TCP max window size.
	 */
	public int getHBA_TCPMaxWindowSize() {
		int maxWinSize = -1;

		HBA primeHBA = getPrimaryHBA();

		if (primeHBA != null) {
			maxWinSize = primeHBA.getHBA_Level_TCPMaxWindowSize();
		}

		return maxWinSize;
	}

	/**
	 * This method sets all ports to the supplied max window size.
	 */
	public void setHBA_TCPMaxWindowSize(int maxWinSize) {
		HBA[] hbaList = getHBAList();

		if (hbaList != null && hbaList.length > 0) {
			for (int ii = 0; ii < hbaList.length; ii++) {
				if (hbaList[ii] != null) {
					hbaList[ii].setHBA_Level_TCPMaxWindowSize(maxWinSize);
				}
			}
		}
	}

	/**
	 * This method returns the fragment reassembly timeout for the current
	 * SuperHBA.
	 * 
	 * @return fragment reassembly timeout.
	 */
	public int getHBA_FragmentReassemblyTimeout() {
		int fragmentReassemblyTimeout = -1;

		HBA primeHBA = getPrimaryHBA();

		if (primeHBA != null) {
			fragmentReassemblyTimeout = primeHBA
					.getHBA_Level_FragmentReassemblyTimeout();
		}

		return fragmentReassemblyTimeout;
	}

	/**
	 * This method sets all ports to the supplied frag timeout.
	 */
	public void setHBA_FragmentReassemblyTimeout(int fragmentReassemblyTimeout) {
		HBA[] hbaList = getHBAList();

		if (hbaList != null && hbaList.length > 0) {
			for (int ii = 0; ii < hbaList.length; ii++) {
				if (hbaList[ii] != null) {
					hbaList[ii]
							.setHBA_Level_FragmentReassemblyTimeout(fragmentReassemblyTimeout);
				}
			}
		}
	}

	/**
	 * This method returns the reserved TCP config for the current SuperHBA.
	 * 
	 * @return reserved TCP config.
	 */
	public long getHBA_ReservedTCPConfig() {
		long reservedTCPConfig = -1;

		HBA primeHBA = getPrimaryHBA();

		if (primeHBA != null) {
			reservedTCPConfig = primeHBA.getHBA_Level_ReservedTCPConfig();
		}

		return reservedTCPConfig;
	}

	/**
	 * This method sets all ports to the supplied reserved tcp config.
	 */
	public void setHBA_ReservedTCPConfig(long reservedTCPConfig) {
		HBA[] hbaList = getHBAList();

		if (hbaList != null && hbaList.length > 0) {
			for (int ii = 0; ii < hbaList.length; ii++) {
				if (hbaList[ii] != null) {
					hbaList[ii]
							.setHBA_Level_ReservedTCPConfig(reservedTCPConfig);
				}
			}
		}
	}

	/**
	 * This method returns the first HBA entry in the list.
	 * 
	 * @return HBA port or null if not found.
	 */
	public HBA getPrimaryHBA() {
		// After sortHBAPorts(), this is the port whose MAC address string sorts first.
		HBA hba = null;

		HBA[] hbaList = getHBAList();

		if (hbaList != null && hbaList.length > 0) {
			hba = hbaList[0];
		}

		return hba;
	}

	/**
	 * This method returns a color based on the status of the HBA ports that
	 * make up the current SuperHBA.
	 */
	public Color getStateColor() {
		// Priority runs light blue, then red, then yellow, then green, and a port can only raise
		// the result. Example: ports green, red, yellow give red. No ports, or only unrecognized
		// colors, give green.
		int lightBlueRGB = 0xAAAAFF;

		Color lightBlue = new Color(lightBlueRGB);
		Color thisSuperHBAColor = Color.green;

		// get all ports from the current SuperHBA and determine color:
		HBA[] hbaList = getHBAList();

		if (hbaList != null && hbaList.length > 0) {
			for (int ii = 0; ii < hbaList.length; ii++) {
				Color thisPortColor = hbaList[ii].getStateColor();

				if (isColorEqual(thisPortColor, Color.green)
						&& !isColorEqual(thisSuperHBAColor, Color.yellow)
						&& !isColorEqual(thisSuperHBAColor, Color.red)
						&& !isColorEqual(thisSuperHBAColor, lightBlue)) {
					thisSuperHBAColor = Color.green;
				} else if (isColorEqual(thisPortColor, Color.yellow)
						&& !isColorEqual(thisSuperHBAColor, Color.red)
						&& !isColorEqual(thisSuperHBAColor, lightBlue)) {
					thisSuperHBAColor = Color.yellow;
				} else if (isColorEqual(thisPortColor, Color.red)
						&& !isColorEqual(thisSuperHBAColor, lightBlue)) {
					thisSuperHBAColor = Color.red;
				} else if (isColorEqual(thisPortColor, lightBlue)) {
					thisSuperHBAColor = lightBlue;
				}
			}
		}

		return thisSuperHBAColor;
	}

	/**
	 * This method returns a list including each port's iSCSI name, surrounded
	 * by prefix and suffix strings passed in to this method.
	 * 
	 * @param prefix -
	 *            string to prepend to each iSCSI name
	 * @param suffix -
	 *            string to append to each iSCSI name (before next name starts)
	 * @return string of iSCSI names, each wrapped in prefix and suffix.
	 */
	public String getiSCSINameAllHBAPorts(String prefix, String suffix) {
		StringBuffer aliasList = new StringBuffer();

		HBA[] hbaList = getHBAList();

		if (hbaList != null && hbaList.length > 0) {
			for (int ii = 0; ii < hbaList.length; ii++) {
				// Names are joined with nothing but prefix and suffix. No ports give "".
				aliasList.append(prefix + hbaList[ii].getNodeInfo().getiSCSIName() + suffix);
			}
		}

		return aliasList.toString();
	}

	// ...............helper methods .........................
	private boolean isColorEqual(Color firstColor, Color secondColor) {
		boolean isEqual = false;

		// Compares packed ARGB values, so equal RGB with a different alpha is not a match.
		int firsRGB = firstColor.getRGB();
		int secondRGB = secondColor.getRGB();

		if (firsRGB == secondRGB) {
			isEqual = true;
		}

		return isEqual;
	}

	/**
	 * This method returns the status strings for ports on the current
	 * SuperHBA.
	 * 
	 * @return status string of all valid HBA ports on the current SuperHBA.
	 */
	public String getState() {
		String separator = "";
		StringBuffer stateStringBuffer = new StringBuffer();

		// get all ports from the current SuperHBA and get the statuses:
		HBA[] hbaList = getHBAList();

		if (hbaList != null && hbaList.length > 0) {
			for (int ii = 0; ii < hbaList.length; ii++) {
				// Each port's status is a comma-separated list. Items are merged across ports in
				// first-seen order.
				String originalStateString = hbaList[ii].getStateString().trim();

				StringTokenizer st = new StringTokenizer(originalStateString, ",");

				while (st.hasMoreTokens()) {
					String thisState = st.nextToken();

					// The removal check uses the untrimmed token, so " Link up" after a comma is
					// kept. Duplicates are found by substring search of the text so far, so a
					// state contained in an earlier one is also dropped: "Not Busy" already
					// present hides a later "Busy". Example: "Ready,Link up" and "Ready" give
					// "Ready".
					if (!HBA_STATUS_TO_REMOVE_LIST.contains(thisState)
							&& (stateStringBuffer.toString().indexOf(thisState.trim()) == -1)) {
						stateStringBuffer.append(separator + thisState.trim());
						separator = ",";
					}
				}
			}
		}

		return stateStringBuffer.toString();
	}

	/**
	 * This method returns the name that goes in the tree for this SuperHBA.
	 * 
	 * @return name of this SuperHBA for the tree
	 */
	public String getHBATreeNameNoState() {
		String HBATreeNodeName = "";

		if (getPrimaryHBA() != null) {
			String instanceString = Integer.toString(m_Instance).trim();

			// Layout: tree prefix + instance + instance separator + trimmed board model.
			HBATreeNodeName = new StringBuffer().append(ISCSI_HBA_TREE_PREFIX).append(instanceString)
					.append(ISCSI_HBA_TREE_INST_SEP).append(getPrimaryHBA().getBoardModel().trim()).toString();
		}

		return HBATreeNodeName;
	}

	/**
	 * This method returns the name that goes in the tree for this SuperHBA.
	 * 
	 * @return name of this SuperHBA for the tree
	 */
	public String getHBATreeName() {
		String HBATreeNodeName = "";

		if (getPrimaryHBA() != null) {
			String instanceString = Integer.toString(m_Instance).trim();

			// Appends model separator + alias + model separator + state, so the name changes
			// whenever the alias or status changes.
			HBATreeNodeName = new StringBuffer().append(getHBATreeNameNoState()).append(ISCSI_HBA_TREE_MODEL_SEP)
					.append(getHbaAlias()).append(ISCSI_HBA_TREE_MODEL_SEP).append(getState()).toString();
		}

		return HBATreeNodeName;
	}

	/**
	 * This method returns the name that goes in the tree for this SuperHBA.
	 * 
	 * @return name of this SuperHBA for the tree
	 */
	public String getCompareTreeName() {
		String HBATreeNodeName = "";

		if (getPrimaryHBA() != null) {
			String instanceString = Integer.toString(m_Instance).trim();

			// Equals getHBATreeNameNoState() plus the model separator, so it matches the start of
			// getHBATreeName() whatever the alias and state are.
			HBATreeNodeName = new StringBuffer().append(ISCSI_HBA_TREE_PREFIX).append(instanceString)
					.append(ISCSI_HBA_TREE_INST_SEP).append(getPrimaryHBA().getBoardModel().trim()).append(ISCSI_HBA_TREE_MODEL_SEP).toString();
		}

		return HBATreeNodeName;
	}

	/**
	 * This method sets the instance number for the current SuperHBA.
	 * 
	 * @param m_Instance -
	 *            new instance number
	 */
	public void setInstance(int m_Instance) {
		this.m_Instance = m_Instance;
	}

	/**
	 * This method returns the instance number for the current SuperHBA.
	 * 
	 * @return number - current instance number
	 */
	public int getInstance() {
		return this.m_Instance;
	}

	/**
	 * This method sets the host associated with the current SuperHBA.
	 * 
	 * @param host -
	 *            to associate with the current SuperHBA
	 */
	public void setFullHost(Host host) {
		// Only sets the reference. Unlike the constructor taking a Host, it does not call
		// host.addSuperHBA().
		this.m_Host = host;
	}

	/**
	 * This method returns the host associated with the current SuperHBA.
	 * 
	 * @return host - associated with current SuperHBA, or null if not found.
	 */
	public Host getHost() {
		return m_Host;
	}

	/**
	 * This method returns true if ANY ports are resetting on this SuperHBA
	 * 
	 * @return true if ANY port is resetting, false if still idle.
	 */
	public boolean isResetting() {
		boolean returnVal = false;

		HBA[] hbaList = getHBAList();

		if (hbaList != null && hbaList.length > 0) {
			for (int ii = 0; ii < hbaList.length; ii++) {
				// Every port is checked, with no early exit.
				returnVal |= hbaList[ii].isResetting();
			}
		}

		return returnVal;
	}

	/**
	 * This method returns true if ANY other ports have changes pending.
	 * 
	 * @param hba -
	 *            calling port (which won't be checked for changes)
	 * @return true if ANY other port from above has changes pending, false if ALL
	 *         are idle.
	 */
	public boolean isOtherPortUnsavedChanges(HBA hba) {
		boolean changesFound = false;

		HBA[] hbaList = getHBAList();

		if (hbaList != null && hbaList.length > 0) {
			for (int ii = 0; ii < hbaList.length; ii++) {
				// Ports matching hba by equalsSimple() are skipped. A GUI or target settings
				// change on any other port counts.
				if (hbaList[ii].equalsSimple(hba)) {
					continue;
				}

				if ((hbaList[ii].getGuiSettingsChanged() || hbaList[ii].getTargetSettingsChanged())) {
					changesFound = true;
				}
			}
		}

		return changesFound;
	}

	/**
	 * This method determines if any HBA ports on the current SuperHBA instance
	 * require reset protection of the boot code.
	 * 
	 * @return true if any port is requesting reset protect, false
	 *         otherwise.
	 */
	public boolean getResetProtectBiosRequired() {
		boolean resetProtectionRequired = false;

		HBA[] hbaList = getHBAList();

		if (hbaList != null && hbaList.length > 0) {
			for (int ii = 0; ii < hbaList.length; ii++) {
				// Null port entries are skipped.
				if (hbaList[ii] != null) {
					if (hbaList[ii].getBootInfo().getResetProtectBootCodeRequired()) {
						resetProtectionRequired = true;
					}
				}
			}
		}

		return resetProtectionRequired;
	}
}
