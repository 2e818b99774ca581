package com.rennemex.qms.bridge;

import com.rennemex.util.Trace;

import java.util.StringTokenizer;

/** Class is to help define Target(fibre) information.
  */
public class FCBridgeTarget extends BridgeTarget {


	/** used to store the Target port WWN */
	private String m_PortWWN = "";

	/** used to store the Target node WWN */
	private String m_NodeWWN = "";

	/** used to store the Target port Id */
	private String m_PortID = "";

	/**
     *
	 * @param targetNumber 	- target number of the target in the target db
     * @param PortNumber 	- target host number
	 * @param isDiscovered - value is used to determine if the Target was
	 * discovered or manually added.
	 */
	public FCBridgeTarget(int targetNumber, int PortNumber, boolean isDiscovered){

		super(targetNumber, PortNumber, isDiscovered);
		Trace.traceAt(Trace.LEVEL_TRACE, "In FCBridgeTarget");
		Trace.traceAt(Trace.LEVEL_TRACE, "Out FCBridgeTarget - Created");

	}



	public boolean isFibreTarget(){
		return true;
	}

	public boolean isISCSITarget(){
		return false;
	}

	/**
	 * @param other
	 * @see com.rennemex.qms.bridge.BridgeTarget#copy(com.rennemex.qms.bridge.BridgeTarget)
	 */
	public void copy(FCBridgeTarget other) {
		super.copy(other);
		m_NodeWWN = other.getNodeWWN();
		m_PortWWN = other.getPortWWN();
		// The unique name follows the port WWN. It must be set after m_PortWWN is assigned so it
		// picks up the copied value.
		this.setUniqueName(m_PortWWN);
		m_PortID = other.getPortID();

	}



	/**
	 * This method is used to compare two Targets. The two are considered equal
	 * if all attributes match.
	 * @param target - Target to use in comparison with this Target.
	 */
	public boolean basicEquals(BridgeTarget target){

		boolean returnEqual = false;

		if ((target instanceof FCBridgeTarget) &&
		    (this.getTargetID() == target.getTargetID()) &&
			(this.m_iPortNumber == target.getPortNumber()) &&
			(this.m_isDiscovered == target.isDiscoveredTarget()) &&
			(this.isFibreTarget() == target.isFibreTarget()) &&
			sameString(this.getNodeWWN(), ((FCBridgeTarget)target).getNodeWWN()) &&
			sameString(this.getPortID(), ((FCBridgeTarget)target).getPortID()) &&
			sameString(this.getPortWWN(), ((FCBridgeTarget)target).getPortWWN())) {

			returnEqual = true;
		}//end if
		return returnEqual;
	}

	/** Compares two strings by content; two nulls are equal. */
	private static boolean sameString(String a, String b) {
		return (a == null) ? (b == null) : a.equals(b);
	}


	/**
	 * This method is used to compare two Targets. The two are considered equal
	 * only if they have the exact same memory location.
	 */
	public boolean equals(Object obj){

		// Identity only: targets with the same WWNs and IDs are not equal here; basicEquals
		// compares content.
		if (obj == this) {
			return true;
		}

		return false;
	}

	/**
	 * Packs eight Dash-delimited hex fields into eight chars, e.g. "20-00-00-E0-8B-01-02-03" gives
	 * {0x20, 0x00, 0x00, 0xE0, 0x8B, 0x01, 0x02, 0x03}. Fewer fields or a non-hex field throws.
	 */
	private static char[] getPackedWWN(String WWNString){
		char [] packedWWN = new char[8];
		String delims = BridgeConstants.getString("Dash");
		StringTokenizer tokenizer = new StringTokenizer(WWNString, delims);
		String digit = null;

		for (int i = 0; i < 8; i++) {
			digit = tokenizer.nextToken(delims);
			packedWWN[i] = (char) Integer.parseInt(digit, 16);
		}
		return packedWWN;
	}

	/**
	 * Element 0 is always 0 and elements 1..3 come from the first three hex fields, e.g.
	 * "01-02-03" gives {0, 1, 2, 3}.
	 */
	private static char[] getPackedPID(String PIDString){
		char [] packedPID = new char[4];
		String delims = BridgeConstants.getString("Dash");
		StringTokenizer tokenizer = new StringTokenizer(PIDString, delims);
		String digit = null;

		for (int i = 0; i < 4; i++)	{
			if (i == 0) {
				packedPID[i] = 0;
			}
			else{
				digit = tokenizer.nextToken(delims);
				packedPID[i] = (char) Integer.parseInt(digit, 16);

			}//end if
		}//end for
		return packedPID;
	}



	/**
	 * @param str2 the PortWWN to set
	 */
	public void setPortWWN(String str2) {
		m_PortWWN = str2;
		// Keeps the unique name in step with the port WWN; changing the node WWN or port ID never
		// touches it.
		this.setUniqueName(m_PortWWN);
	}

	/**
	 * @return the PortWWN
	 */
	public String getPortWWN() {
		return m_PortWWN;
	}

	/**
    *
	 * @return the PortWWN in char[] format.
    */
    public char[] getRawPortWWN()
    {
		return getPackedWWN(m_PortWWN);
    }


	/**
	 * @param str the NodeWWN to set
	 */
	public void setNodeWWN(String str) {
		m_NodeWWN = str;
	}
	/**
	 * @return the NodeWWN
	 */
	public String getNodeWWN() {
		return m_NodeWWN;
	}


	/**
	 *
	 * @return the NodeWWN in char[] format.
	 */
	public char[] getRawNodeWWN()
	{
		return getPackedWWN(m_NodeWWN);
	}

	/**
	 * @param str the PortID to set
	 */
	public void setPortID(String str) {
		m_PortID = str;
	}
	/**
	 * @return the PortID
	 */
	public String getPortID() {
		return m_PortID;
	}

	/** Returns the PID in Char[] format
	*/
	public char[] getRawPID()
	{
		return getPackedPID(m_PortID);
	}

   public String getPortNumberDisplayString(){
	     // Port numbers are shown one-based, e.g. port 0 gives the prefix followed by "1", which
	     // is "FC-1" with the default prefix.
	     String prefix = BridgeConstants.getString("prefix_fc_Device_Port",
					                                       "FC-");
	     return prefix+ (new Integer(getPortNumber()+1)).toString();
   }
}
