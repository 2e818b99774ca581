/*
 * Holds one switch's link state record: its world wide name, domain id, incarnation, age, counts
 * and link type, plus a growable list of DomainLink entries. Links are added through addLink and
 * read back by index through getLinkRecord, which returns null for an out-of-range index instead
 * of throwing. Identity rests on the world wide name and domain id alone, so equals and hashCode
 * ignore the links, age and counts.
 */
package com.rennemex.device.fcfabric.util.messages;

import java.util.Vector;

/**
 * Encapsulation of a single link state record.
 */
public class LinkStateRecord {
	private long   wwName = 0;
	private int    domainId = 0;
	private int    incarnation = 0;
	private short  age = 0;
	/**
	 * Set separately from linkList; nothing here keeps it equal to getLinkListLength, and toString
	 * prints this field alongside the links actually held.
	 */
	private short  linkCount = 0;
	private byte   linkType = 0;
	private short  recordCount = 0;

	private Vector linkList = new Vector();

	public LinkStateRecord() {
	}

	/**
	 * @param wwName
	 * @param domainId
	 */
	public LinkStateRecord(long wwName, int domainId) {
		this.wwName = wwName;
		this.domainId = domainId;
	}

	public long getWWName() {
		return wwName;
	}

	public void setWWName(long name) {
		wwName = name;
	}

	public int getDomainId() {
		return domainId;
	}

	public void setDomainId(int id) {
		domainId = id;
	}

	public int getIncarnation() {
		return incarnation;
	}

	public void setIncarnation(int value) {
		incarnation = value;
	}

	public short getAge() {
		return age;
	}

	public void setAge(short value) {
		age = value;
	}

	public short getLinkCount() {
		return linkCount;
	}

	public void setLinkCount(short count) {
		linkCount = count;
	}

	public byte getLinkType() {
		return linkType;
	}

	public void setLinkType(byte type) {
		linkType = type;
	}

	public short getRecordCount() {
		return recordCount;
	}

	public void setRecordCount(short count) {
		recordCount = count;
	}

	/**
	 * Returns the record's own list rather than a copy, so callers that add to or remove from it
	 * change this record.
	 */
	public Vector getLinkList() {
		return linkList;
	}

	/**
	 * @param dlink
	 */
	public void addLink(DomainLink dlink) {
		linkList.add(dlink);
	}

	public int getLinkListLength() {
		return linkList.size();
	}
	/**
	 * @param idx
	 * @return the link at idx, or null if idx is out of range
	 */
	public DomainLink getLinkRecord(int idx) {
		if (idx >= 0 && idx < linkList.size()) {
			return (DomainLink) linkList.elementAt(idx);
		}
		return null;
	}

	/*
	@see java.lang.Object#equals(java.lang.Object)
	 */
	public boolean equals(Object rhs) {
		if (rhs == this) return true;
		if (!(rhs instanceof LinkStateRecord)) return false;
		if (((LinkStateRecord)rhs).getWWName() == this.wwName &&
		    ((LinkStateRecord)rhs).getDomainId()            == this.domainId)
			return true;

		return false;
	}

	/*
	@see java.lang.Object#hashCode()
	 */
	public int hashCode() {
		int result = 13;
		// Folds the 64-bit name into an int by XORing its high and low halves. For example,
		// 0x0000000100000002 gives 0x100000003, which the cast truncates to 3.
		result = 37 * result + (int)(wwName ^ (wwName >>> 32));
		result = 37 * result + domainId;
		return result;
	}

	public String toString() {
		int idx = 0;
		StringBuffer sb = new StringBuffer("LinkStateRecord: wwName=");
		// Prints the name as unsigned hex without leading zeros; for example, 0x2000 prints as
		// 2000.
		sb.append(Long.toHexString(wwName))
		  .append(" domainId=")
		  .append(domainId)
		  .append(" linkCount=")
		  .append(linkCount)
		  .append(" recordCount=")
		  .append(recordCount)
		  .append("\n");

		// Print link list.
		int linklen = linkList.size();
		// Each link goes on its own indented line. A record with no links prints only the header
		// line with its newline.
		for (idx = 0; idx < linklen; idx++) {
			DomainLink link = (DomainLink)linkList.elementAt(idx);
			sb.append("   ")
			  .append(link.toString())
			  .append("\n");
		}
		return sb.toString();
	}
}
