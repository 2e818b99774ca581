package com.rennemex.device.fcfabric;

/**
 * One inter-switch link of a link state record: the local E_Port of the domain, the neighbor
 * domain, the neighbor's port and the link cost.
 */
public class EPortLink {

    private int domainId;
    private int localPort;
    private int neighborDomainId;
    private int remotePort;
    private int linkCost;

    public EPortLink(int domainId, int localPort, int neighborDomainId, int remotePort, int linkCost) {
        this.domainId = domainId;
        this.localPort = localPort;
        this.neighborDomainId = neighborDomainId;
        this.remotePort = remotePort;
        this.linkCost = linkCost;
    }

    public int getDomainId() {
        return domainId;
    }

    public int getLocalPort() {
        return localPort;
    }

    public int getNeighborDomainID() {
        return neighborDomainId;
    }

    public int getRemotePort() {
        return remotePort;
    }

    public String toString() {
        return "Link domain " + domainId + " port " + localPort + " -> domain " + neighborDomainId
                + " port " + remotePort + " cost " + linkCost;
    }
}
