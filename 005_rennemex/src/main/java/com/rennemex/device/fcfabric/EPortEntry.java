/*
 * EPortEntry records one switch reached over E-port links: its identity, addresses and routing
 * figures (hops, cost, age, incarnation), plus the EPortLink objects added for it. addLink,
 * removeLink and toString lock the link list, so duplicate checks and listing see a consistent
 * list.
 */
package com.rennemex.device.fcfabric;

import java.util.Vector;

/**
 * Represents the EportLinks to a particular Switch.
 */
public class EPortEntry {

    /**
     * addLink, removeLink and toString synchronize on this Vector itself.
     */
    private Vector links;
    private int domainId;
    private String ipAddr;
    private String ipv6Addr;
    private WorldWideName wwn;
    private int age;
    private int incarnation;
    /**
     * Set by the caller; it can differ from getLinkResponseCount, which counts the links actually
     * added.
     */
    private int linkCount;
    private String swSymbolicName;
    private int portOut;
    private int hops;
    private int cost;
    private int recordCount;
    private int type;

    /**
     * Constructor.
     */
    public EPortEntry() {
        links = new Vector();
    }

    /**
     * Constructor.
     */
    public EPortEntry(int domainId, WorldWideName wwn, int hops, int portOut, int cost,
                      int age, int incarnation, int linkCount, String ipAddr, String ipv6Addr,
                      String swSymbolicName) {
        this.domainId = domainId;
        this.wwn = wwn;
        this.hops = hops;
        this.portOut = portOut;
        this.cost = cost;
        this.age = age;
        this.incarnation = incarnation;
        this.linkCount = linkCount;
        this.ipAddr = ipAddr;
        this.ipv6Addr = ipv6Addr;
        this.swSymbolicName = swSymbolicName;
        links = new Vector();
    }

    public WorldWideName getWWName() {
        return this.wwn;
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

    public String getIpAddr() {
        return ipAddr;
    }

    public void setIpAddr(String ipAddr) {
        this.ipAddr = ipAddr;
    }
    
    public String getIpv6Addr() {
        return ipv6Addr;
    }

    public void setIpv6Addr(String ipv6Addr) {
        this.ipv6Addr = ipv6Addr;
    }    

    public String getSymbolicName() {
        return swSymbolicName;
    }

    public void setSymbolicName(String swSymbolicName) {
        this.swSymbolicName = swSymbolicName;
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
     * Counts links added through addLink, not the stored linkCount.
     */
    public int getLinkResponseCount() {
        return links.size();
    }


    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getRecordCount() {
        return recordCount;
    }

    public void setRecordCount(int recordCount) {
        this.recordCount = recordCount;
    }

    /**
     * Adds link.
     */
    public boolean addLink(EPortLink link) {
        synchronized(links) {
            if (links.indexOf(link) == -1)
                return links.add(link);
            else
                return false;
        }
    }

    /**
     * Valid indexes run from 0 to getLinkResponseCount() minus 1; others make elementAt throw
     * ArrayIndexOutOfBoundsException.
     */
    public EPortLink getLinkAt(int index) {
        return (EPortLink)links.elementAt(index);
    }

    /**
     * Removes link.
     */
    public boolean removeLink(EPortLink link) {
        synchronized(links) {
            return links.remove(link);
        }
    }

    /**
     * Writes a header line, then one indented line per link, holding the lock so links cannot
     * change during the walk.
     */
    public String toString() {
        StringBuffer strbuf = new StringBuffer("EPortEntry: wwName=" + wwn.delimit() + " domainId=" + domainId +
                            " linkCount=" + linkCount + " recordCount=" + recordCount + " type=" + type + " age=" + age + " hops=" + hops + "\n");
        EPortLink link;
        synchronized(links) {
            int size = links.size();
            for(int i = 0; i < size; i++) {
                link = (EPortLink)links.elementAt(i);
                strbuf.append("   " + link.toString() + "\n");
            }
        }
        return strbuf.toString();
    }
}
