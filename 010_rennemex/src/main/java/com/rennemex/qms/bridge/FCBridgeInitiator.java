package com.rennemex.qms.bridge;

import com.rennemex.util.Trace;

import java.util.StringTokenizer;

/** Class is to help define Initiator(fibre) information.
  */
public class FCBridgeInitiator extends  BridgeInitiator {

	/** used to store the Initiator port WWN */
	private String m_PortWWN = "";

	/** used to store the Initiator node WWN */
	private String m_NodeWWN = "";

	/** used to store the Initiator port Id */
	private String m_PortID = "";


	/**
	 * @param iPort - port number of the Adapter this Initiator is connected to
	 * @param iDiscoveredMethod - the discovery method
	 * @param iOperationalStatus - the operational status
	 * @param isDiscovered - value is used to determine if the Initiator was
	 * discovered or manually added.
	 */
	public FCBridgeInitiator(int iPort, 
							 int iDiscoveredMethod, 
							 int iOperationalStatus,
							 boolean isDiscovered){

		super(iPort, iDiscoveredMethod, iOperationalStatus, isDiscovered);
		Trace.traceAt(Trace.LEVEL_TRACE, "In FCBridgeInitiator");
		Trace.traceAt(Trace.LEVEL_TRACE, "Out FCBridgeInitiator - Created");

	}


	public boolean isFibreInitiator(){
		return true;
	}


	public boolean isISCSIInitiator(){
		return false;
	}

 	/**
 	 * Packs a WWN string of eight hex fields separated by the "Dash" delimiter into one char per
 	 * field, e.g. "20-00-00-E0-8B-01-02-03" gives {0x20, 0x00, 0x00, 0xE0, 0x8B, 0x01, 0x02,
 	 * 0x03}. Fewer than eight fields throws NoSuchElementException, and a non-hex field throws
 	 * NumberFormatException.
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
     * Element 0 is always 0 and elements 1..3 come from the first three hex fields, so "01-02-03"
     * gives {0, 1, 2, 3}. Any fields after the third are ignored.
     */
    private static char[] getPackedPID(String PIDString)
    {
        char [] packedPID = new char[4];
        String delims = BridgeConstants.getString("Dash");
		StringTokenizer tokenizer = new StringTokenizer(PIDString, delims);
		String digit = null;

        for (int i = 0; i < 4; i++)
        {
            if (i == 0)
            {
                packedPID[i] = 0;
            }
            else
            {
                digit = tokenizer.nextToken(delims);
    			packedPID[i] = (char) Integer.parseInt(digit, 16);
            }
        }
        return packedPID;
    }

	/**
	 * @param other
	 * @see com.rennemex.qms.bridge.BridgeInitiator#copy(com.rennemex.qms.bridge.BridgeInitiator)
	 */
	public void copy(FCBridgeInitiator other) {

		// Base fields are copied before the FC fields. The WWN and port ID String references are
		// shared with the other initiator.
		super.copy(other);

		m_NodeWWN = other.getNodeWWN();
		m_PortWWN = other.getPortWWN();
		m_PortID = other.getPortID();
	}

	/**
	 * This method is used to compare two Initiators. The two are considered equal
	 * if all attributes match.
	 * @param initiator - initiator to use in comparison with this initiator.
	 *
	 */
	public boolean basicEquals(BridgeInitiator initiator){

		boolean returnEqual = false;

		if ((initiator instanceof FCBridgeInitiator) &&
        	(m_isDiscovered == initiator.isDiscoveredInitiator()) &&
            (isFibreInitiator() == initiator.isFibreInitiator()) &&
			sameText(this.getNodeWWN(), ((FCBridgeInitiator)initiator).getNodeWWN()) &&
			sameText(this.getPortID(), ((FCBridgeInitiator)initiator).getPortID()) &&
			sameText(this.getPortWWN(), ((FCBridgeInitiator)initiator).getPortWWN())) {
			returnEqual = true;
		}
		return returnEqual;
	}

	private static boolean sameText(String a, String b) {
		return (a == null) ? (b == null) : a.equals(b);
	}


	/**
	 * Compares WWNN and WWPN of two Initiators, returns
	 * true if they are equal, ignoring case.
	 * @param initiator - initator to use in comparison with this initiator.
	 */
	public boolean simpleEquals(BridgeInitiator initiator){

		boolean returnEqual = false;
		// A non-FC initiator never matches. Case is ignored, so WWNs stored in upper and lower
		// case still compare equal.
		if (initiator instanceof FCBridgeInitiator) {
			String nwwn = ((FCBridgeInitiator)initiator).getNodeWWN();
			String pwwn = ((FCBridgeInitiator)initiator).getPortWWN();
			if( getNodeWWN().equalsIgnoreCase(nwwn) &&
				getPortWWN().equalsIgnoreCase(pwwn) ){

				returnEqual = true;
			}
		}
		return returnEqual;
	}


	/**
	 * This method is used to compare two Initiators. The two are considered equal
	 * only if they have the exact same memory location.
	 */
	public boolean equals(Object obj){

		// Identity only: two initiators holding the same WWNs are not equal here, so content
		// comparisons go through simpleEquals or basicEquals.
		if (obj == this) {
			return true;
		}

		return false;
	}

	/**
	 * @param str2 the PortWWN to set
	 */
	public void setPortWWN(String str2) {
		m_PortWWN = str2;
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
		// The string is parsed on every call, so this throws unless the port WWN holds eight
		// delimited hex fields.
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

	/**return name
	 */
	public String getName(){
		// The node WWN doubles as the initiator's display name.
		return getNodeWWN();
	}


}
