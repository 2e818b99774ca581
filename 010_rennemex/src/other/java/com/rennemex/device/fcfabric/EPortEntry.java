/*
 * Holds one switch's topology record as received over an E_Port. The record carries the switch's
 * identity (world wide name, domain, IP address, symbolic name), its routing figures (outgoing
 * port, hops, cost, age, incarnation) and a Vector of EPortLink objects. linkCount is a plain
 * stored number set by the constructor or setter. getLinkResponseCount counts the links that have
 * actually been added, and nothing keeps the two equal. toString writes a one-line header followed
 * by one indented line per link.
 */
package com.rennemex.device.fcfabric;

import java.net.InetAddress;
import java.util.Vector;

/**
 * An EPortEntry is received when a SANbox requests Topology information from 
 * another SANbox via an E_Port.
 */
public class EPortEntry
{
    private WorldWideName wwn;
    private int domainId;
    private InetAddress ipAddr;
    private String swSymbolicName;
    private int portOut;
    private int hops;
    private int cost;
    private int age;
    private int incarnation;
    private int linkCount;
    private Vector links;
    private int type;
    private int recordCount;

    /**
     * Leaves wwn null, so setWWName must be called before toString, which dereferences it.
     */
    public EPortEntry() {
        super();
        this.links = new Vector();
    }

    /**
     * The parameter order differs from the field order: domainId comes first, then wwn. type and
     * recordCount stay 0 until their setters are called.
     */
    public EPortEntry(int domainId, WorldWideName wwn, int hops, int portOut, 
            int cost, int age, int incarnation, int linkCount, 
            InetAddress ipAddr, String swSymbolicName) {
        super();
        this.domainId = domainId;
        this.wwn = wwn;
        this.hops = hops;
        this.portOut = portOut;
        this.cost = cost;
        this.age = age;
        this.incarnation = incarnation;
        this.linkCount = linkCount;
        this.ipAddr = ipAddr;
        this.swSymbolicName = swSymbolicName;
        this.links = new Vector();
    }

    public WorldWideName getWWName() {
        return wwn;
    }

    public void setWWName(WorldWideName wwn) {
        this.wwn = wwn;
    }

    public int getDomainId() {
        return domainId;
    }

    public void setDomainId(int domainId) {
        this.domainId = domainId;
    }

    public InetAddress getIpAddr() {
        return ipAddr;
    }

    public void setIpAddr(InetAddress ipAddr) {
        this.ipAddr = ipAddr;
    }

    public String getSymbolicName() {
        return this.swSymbolicName;
    }
    public void setSymbolicName(String name) {
        this.swSymbolicName = name;
    }

    public int getPortOut() {
        return portOut;
    }

    public void setPortOut(int portOut) {
        this.portOut = portOut;
    }

    public int getHops() {
        return hops;
    }

    public void setHops(int hops) {
        this.hops = hops;
    }

    public int getCost() {
        return cost;
    }

    public void setCost(int cost) {
        this.cost = cost;
    }

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public int getIncarnation() {
        return incarnation;
    }

    public void setIncarnation(int incarnation) {
        this.incarnation = incarnation;
    }

    public int getLinkCount() {
        return linkCount;
    }

    public void setLinkCount(int linkCount) {
        this.linkCount = linkCount;
    }
    
    /**
     * Size of the links Vector, which can differ from getLinkCount.
     */
    public int getLinkResponseCount() {
        return this.links.size();
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
    
    public int getRecordCount() {
        return this.recordCount;
    }
    public void setRecordCount(int c) {
        this.recordCount = c;
    }
	
	/**
	 * Adds the link unless it is already present.
	 */
	public boolean addLink(EPortLink link) {
		// Duplicates are judged by EPortLink.equals through indexOf; a repeated link is not added
		// and the method returns false.
		if (links.indexOf(link) == -1) {
		    return links.add(link);
		}
		return false;
	}
	
	/**
	 * Throws ArrayIndexOutOfBoundsException for x outside 0 to getLinkResponseCount() minus 1.
	 */
	public EPortLink getLinkAt(int x) {
		return (EPortLink)links.elementAt(x);
	}
	
	/**
	 * Removes the first equal link and returns false if none was present.
	 */
	public boolean removeLink(EPortLink link) {
		return links.remove(link);
	}
	
	public String toString() {
		StringBuffer sBuf = new StringBuffer();
		
		sBuf.append("EPortEntry: wwName=")
			.append(wwn.delimit())
			.append(" domainId=")
			.append(domainId)
			.append(" linkCount=")
			.append(linkCount)
			.append(" recordCount=")
			.append(recordCount)
			.append(" type=")
			.append(type)
			.append(" age=")
			.append(age)
			.append(" hops=")
			.append(hops)
			.append("\n");
		
		int size = links.size();
		EPortLink link;
		for (int x = 0; x < size; x++) {
			link = (EPortLink)links.elementAt(x);
			sBuf.append("   ")
				.append(link.toString())
				.append("\n");
		}
		
		return sBuf.toString();
	}
}
