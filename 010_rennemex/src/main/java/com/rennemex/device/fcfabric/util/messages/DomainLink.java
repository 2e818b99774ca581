/*
 * Holds one link from this switch to a neighbor switch: the neighbor's domain id, the local and
 * remote port numbers, a link type and a cost, each zero until set. Equality and hashing use only
 * the neighbor domain id and the two ports. Two links that differ only in type or cost therefore
 * count as the same link in list searches and hashed collections.
 */
package com.rennemex.device.fcfabric.util.messages;

/**
 * contains data for a neighbor switch information: switch domain id,
 * ports and link type.
 */
public class DomainLink {
	private int  neighborDomainId = 0;
	private byte linkType         = 0;
	private byte localPort        = 0;
	private byte remotePort       = 0;
	private short cost            = 0;

	public DomainLink() {
	}

	/**
	 * @param domainId
	 */
	public DomainLink(int domainId) {
		neighborDomainId = domainId;
	}

	/** get the Neighbor's domain iD.
	 * @return
	 */
	public long getNeighborDomainId() {
		return neighborDomainId;
	}

	/** Set the domain id.
	 * @param domainId
	 */
	public void setNeighborDomainId(int domainId) {
		this.neighborDomainId = domainId;
	}

	public byte getLinkType() {
		return linkType;
	}

	public void setLinkType(byte type) {
		linkType = type;
	}

	public byte getLocalPort() {
		return localPort;
	}

	public void setLocalPort(byte port) {
		localPort = port;
	}

	public byte getRemotePort() {
		return remotePort;
	}

	public void setRemotePort(byte port) {
		remotePort = port;
	}

	public short getCost() {
		return cost;
	}

	public void setCost(short linkCost) {
		cost = linkCost;
	}

	/*
	@see java.lang.Object#equals(java.lang.Object)
	 */
	public boolean equals(Object rhs) {
		if (rhs == this) return true;
		if (!(rhs instanceof DomainLink)) return false;
		// getNeighborDomainId widens the int field to long, so this comparison matches exactly as
		// an int comparison would.
		if (((DomainLink)rhs).getNeighborDomainId() == this.neighborDomainId &&
		    ((DomainLink)rhs).getLocalPort()         == this.localPort &&
		    ((DomainLink)rhs).getRemotePort()        == this.remotePort)
			return true;

		return false;
	}

	/*
	@see java.lang.Object#hashCode()
	 */
	public int hashCode() {
		int result = 13;
		// Port bytes are signed, so a port stored as a byte above 127 adds a negative term. equals
		// compares the same signed values, so hash and equality stay consistent.
		result = 37 * result + neighborDomainId;
		result = 37 * result + localPort;
		result = 37 * result + remotePort;
		return result;
	}

	public String toString() {
		return "DomainLink: neighborDomainId="+neighborDomainId
		          +" localPort="+localPort
		          +" remotePort="+remotePort;
	}
}
